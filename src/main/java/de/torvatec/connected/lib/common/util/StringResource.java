package de.torvatec.connected.lib.common.util;

/**
 * A string looked up from the app's resources.
 */
public final class StringResource {
}
