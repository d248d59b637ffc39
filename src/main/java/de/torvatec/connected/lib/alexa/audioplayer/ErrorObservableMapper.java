package de.torvatec.connected.lib.alexa.audioplayer;

import de.torvatec.connected.lib.audio.player.AudioPlayer;

import io.reactivex.functions.Function;

/**
 * Maps an audio player to the observable of its errors.
 */
final class ErrorObservableMapper<T, R> implements Function {

    public static final ErrorObservableMapper INSTANCE = new ErrorObservableMapper();

    @Override
    public Object apply(Object o) {
        return ((AudioPlayer) o).getErrorObservable();
    }
}
