package de.torvatec.connected.lib.apis.avs.validation;

import de.torvatec.connected.lib.apis.avs.model.AvsAudioItem;
import de.torvatec.connected.lib.apis.avs.model.AvsPlaybackStatus;
import de.torvatec.connected.lib.common.utils.StringUtils;

/**
 * Rejects a directive whose own fields contradict each other: a Play must carry an audio item with
 * a content URL to play.
 */
public final class AudioPlayerStateValidator {

    /**
     * @param directive the directive to check.
     * @throws IllegalArgumentException if the directive is a Play without a content URL.
     */
    public void validate(AvsPlaybackStatus directive) {
        // Other names and a null name pass unchecked; a null directive throws NullPointerException
        // here.
        if (directive.getName() == AvsPlaybackStatus.Name.PLAY) {
            AvsAudioItem audioItem = directive.getAudioItem();
            // A missing item and an empty URL are rejected alike.
            if (audioItem == null || StringUtils.isNullOrEmpty(audioItem.getContentUrl())) {
                throw new IllegalArgumentException("Play directive without content URL: " + directive);
            }
        }
    }
}
