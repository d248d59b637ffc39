package de.torvatec.connected.lib.audio.model;

import de.torvatec.connected.lib.apis.avs.model.AvsPlaybackStatus;

/**
 * An action dispatched to the audio player.
 */
public abstract class PlayerAction {

    /**
     * Private, so only nested classes can extend it; Play is the only one.
     */
    private PlayerAction() {
    }

    /**
     * Starts or stops playback of the current item; carries the name of the directive that asked
     * for it.
     */
    public static final class Play extends PlayerAction {

        /**
         * Only toString reads the name; AudioPlayer starts or stops depending on whether dispatch
         * or dispatchStop gets the action.
         */
        private final AvsPlaybackStatus.Name name;

        public Play(AvsPlaybackStatus.Name name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return "Play(" + name + ")";
        }
    }
}
