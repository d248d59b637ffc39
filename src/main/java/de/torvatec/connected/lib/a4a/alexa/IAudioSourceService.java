package de.torvatec.connected.lib.a4a.alexa;

import io.reactivex.Completable;

/**
 * Switches the car's audio source.
 */
public interface IAudioSourceService {

    /**
     * Only completion or an error comes back, never a value.
     */
    Completable switchAutomaticallyToBluetooth();
}
