package de.torvatec.connected.lib.audio.model;

/**
 * The state of the audio player: nothing played yet, playing, stopped, or the queue played to its
 * end.
 */
public enum PlayerState {
    IDLE,
    PLAYING,
    /**
     * Entered only from PLAYING; stopping an idle or finished player keeps its state.
     */
    STOPPED,
    FINISHED
}
