/*
 * One shared instance; the private constructor allows no other.
 */
package de.torvatec.connected.lib.common.signals;

/**
 * A value-less event.
 */
public final class Signal {

    public static final Signal INSTANCE = new Signal();

    private Signal() {
    }
}
