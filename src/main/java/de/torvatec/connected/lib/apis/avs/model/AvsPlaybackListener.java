package de.torvatec.connected.lib.apis.avs.model;

/**
 * Listens to the AVS playback status.
 */
public interface AvsPlaybackListener {
}
