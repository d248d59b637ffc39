package de.torvatec.connected.lib.alexa.audioplayer;

import de.torvatec.connected.lib.audio.player.AudioPlayer;

/**
 * Holds the audio player that {@link AudioPlayerMembersInjector} injects.
 */
public final class AudioPlayerService {

    /**
     * Package-private and not final so the injector can set it; it is null until then.
     */
    AudioPlayer player;
}
