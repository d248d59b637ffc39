package de.torvatec.connected.lib.audio.model;

/**
 * The playback state of an item: position and buffered position in milliseconds, a state code and
 * an error message; the position values and the message may be absent.
 */
public final class PlaybackState {

    /**
     * Boxed so that an absent position is null, distinct from a real position of 0 ms.
     */
    private final Long position;
    private final Long bufferedPosition;
    private final int state;
    private final String errorMessage;

    public PlaybackState(Long position, Long bufferedPosition, int state, String errorMessage) {
        this.position = position;
        this.bufferedPosition = bufferedPosition;
        this.state = state;
        this.errorMessage = errorMessage;
    }
}
