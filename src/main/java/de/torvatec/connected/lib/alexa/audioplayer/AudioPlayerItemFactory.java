package de.torvatec.connected.lib.alexa.audioplayer;

import de.torvatec.connected.lib.alexa.audioitem.AlexaAudioItem;
import de.torvatec.connected.lib.apis.avs.model.AvsAudioItem;
import de.torvatec.connected.lib.audio.model.AudioItem;
import de.torvatec.connected.lib.common.util.Preconditions;

/**
 * This factory provides implementation of {@link AlexaAudioItemFactory} using the {@link AlexaAudioItem} as the implementation.
 */
public final class AudioPlayerItemFactory implements AlexaAudioItemFactory {

    @Override
    public AudioItem createAudioItemPlayer(AvsAudioItem avsAudioItem) {
        // A null item fails here with the given message before any AlexaAudioItem is built.
        return new AlexaAudioItem(Preconditions.checkNotNull(avsAudioItem, "Expecting audio item to be non-null value"));
    }
}
