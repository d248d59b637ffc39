package de.torvatec.connected.lib.alexa.audioplayer;

import io.reactivex.Completable;

/**
 * Keeps the prerecorded error messages synced and plays one when the audio player fails.
 */
public interface ErrorMessagePlayer {

    /**
     * The Completable reports only when the sync is done or has failed.
     */
    Completable syncErrorRecordings();

    Completable playErrorMessageOnPlaybackError();
}
