/*
 * create takes a provider of AudioPlayer, and injectMembers sets the service's player field to the
 * instance that provider returns, which is checked by identity.
 */
package de.torvatec.connected.lib.alexa.audioplayer;

import static org.junit.Assert.assertSame;

import de.torvatec.connected.lib.audio.player.AudioPlayer;

import org.junit.Test;

public class AudioPlayerMembersInjectorTest {

    @Test
    public void injectsProvidersPlayer() {
        AudioPlayer player = new AudioPlayer();
        AudioPlayerService service = new AudioPlayerService();
        AudioPlayerMembersInjector.create(() -> player).injectMembers(service);
        assertSame(player, service.player);
    }
}
