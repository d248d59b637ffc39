package de.torvatec.connected.lib.common.util;

/**
 * Argument checks that fail early with a given message.
 */
public final class Preconditions {

    private Preconditions() {
    }

    /**
     * @return the reference if it is not null.
     * @throws NullPointerException with the message if the reference is null.
     */
    public static <T> T checkNotNull(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        // Returning the reference lets callers check and assign in one expression.
        return reference;
    }
}
