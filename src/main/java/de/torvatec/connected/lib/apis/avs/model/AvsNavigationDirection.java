package de.torvatec.connected.lib.apis.avs.model;

/**
 * A direction in which the playback queue can be moved from an item.
 */
public enum AvsNavigationDirection {
    /**
     * AudioPlayer gives the first queue item no PREVIOUS and the last item no NEXT.
     */
    NEXT,
    PREVIOUS
}
