package de.torvatec.connected.lib.alexa.audioplayer;

import com.sysalio.connected.CarContext;

import io.reactivex.Completable;

/**
 * The car's audio source for Alexa: attached to a car, and switched automatically while attached.
 */
public interface AudioSourceHandler {

    void attach(CarContext carContext);

    void detach();

    /**
     * The Completable reports only completion or an error.
     */
    Completable switchAudioSourceAutomatically();
}
