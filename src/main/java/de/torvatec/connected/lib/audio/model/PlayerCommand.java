package de.torvatec.connected.lib.audio.model;

/**
 * Commands that act on the audio player's whole queue.
 */
public enum PlayerCommand {
    /**
     * AudioPlayer.execute treats both alike: it stops, empties the queue and drops the metadata.
     */
    PLAY_REPLACE_ALL,
    CLEAR_QUEUE_COMMAND
}
