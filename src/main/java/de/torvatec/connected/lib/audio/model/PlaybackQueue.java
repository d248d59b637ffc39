package de.torvatec.connected.lib.audio.model;

import de.torvatec.connected.lib.apis.avs.model.AvsNavigationDirection;

import java.util.List;

/**
 * An item's view of the playback queue: the directions in which the queue goes on from it.
 */
public final class PlaybackQueue {

    private final List<AvsNavigationDirection> availableDirections;

    /**
     * Empty for an item alone in the queue; AudioPlayer gives each item its own new list.
     */
    public PlaybackQueue(List<AvsNavigationDirection> availableDirections) {
        this.availableDirections = availableDirections;
    }

    public List<AvsNavigationDirection> getAvailableDirections() {
        return availableDirections;
    }
}
