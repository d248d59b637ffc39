/*
 * Null-safe emptiness check. A string of only whitespace counts as non-empty.
 */
package de.torvatec.connected.lib.common.utils;

/**
 * String helpers.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
