package de.torvatec.connected.lib.alexa.audioplayer;

import de.torvatec.connected.lib.apis.avs.model.AvsAudioItem;
import de.torvatec.connected.lib.audio.model.AudioItem;

/**
 * Creates audio items for avs audio items.
 */
public interface AlexaAudioItemFactory {

    /**
     * @param audioItem the audio item to create the wrapper around.
     *
     * @return a wrapper around the avs domain model.
     */
    AudioItem createAudioItemPlayer(AvsAudioItem audioItem);
}
