package de.torvatec.connected.lib.apis.avs.model;

import java.util.List;

/**
 * The directives the AVS backend stored under one payload ID, in the order they are executed.
 */
public final class AvsDirectiveResponse {

    private final List<AvsPlaybackStatus> directives;

    /**
     * The list is kept as passed and not copied, so later changes by its owner show through.
     */
    public AvsDirectiveResponse(List<AvsPlaybackStatus> directives) {
        this.directives = directives;
    }

    public List<AvsPlaybackStatus> getDirectives() {
        return directives;
    }

    @Override
    public String toString() {
        return "AvsDirectiveResponse(directives=" + directives + ")";
    }
}
