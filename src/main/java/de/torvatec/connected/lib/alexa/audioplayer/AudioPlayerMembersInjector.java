/*
 * Sets the player field of an AudioPlayerService to a value taken from the injected provider. Each
 * injectMembers call asks the provider again, and a null instance is rejected with
 * NullPointerException.
 */
package de.torvatec.connected.lib.alexa.audioplayer;

import dagger.MembersInjector;
import de.torvatec.connected.lib.audio.player.AudioPlayer;

import javax.inject.Provider;

public final class AudioPlayerMembersInjector implements MembersInjector<AudioPlayerService> {
    private final Provider<AudioPlayer> playerProvider;

    public AudioPlayerMembersInjector(Provider<AudioPlayer> playerProvider) {
        // Checked only when assertions are enabled; otherwise a null provider fails later in
        // injectMembers.
        assert playerProvider != null;
        this.playerProvider = playerProvider;
    }

    public static MembersInjector<AudioPlayerService> create(Provider<AudioPlayer> playerProvider) {
        return new AudioPlayerMembersInjector(playerProvider);
    }

    @Override
    public void injectMembers(AudioPlayerService instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.player = playerProvider.get();
        }
    }
}
