/*
 * Owns one AudioPlayerService whose player is injected from the given provider. It publishes that
 * player as a stream and passes play, stop and release calls straight to it.
 */
package de.torvatec.connected.lib.alexa.audioplayer;

import de.torvatec.connected.lib.alexa.audioitem.AlexaAudioItem;
import de.torvatec.connected.lib.apis.avs.model.AvsAudioItem;
import de.torvatec.connected.lib.apis.avs.model.AvsPlaybackStatus;
import de.torvatec.connected.lib.audio.model.PlayerAction;
import de.torvatec.connected.lib.audio.model.PlayerCommand;
import de.torvatec.connected.lib.audio.player.AudioPlayer;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import javax.inject.Provider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Creates the {@link AudioPlayerService}, has its player injected from the provider and publishes
 * that player; new subscribers get the latest player.
 */
public final class AlexaAudioPlayerServiceHandler implements AudioPlayerServiceHandler {

    private final Logger logger = LoggerFactory.getLogger("app");

    private final AudioPlayerService service = new AudioPlayerService();
    private final BehaviorSubject<AudioPlayer> players;

    public AlexaAudioPlayerServiceHandler(Provider<AudioPlayer> playerProvider) {
        // Injection has to come before createDefault, which captures service.player as it is at
        // that moment.
        AudioPlayerMembersInjector.create(playerProvider).injectMembers(service);
        players = BehaviorSubject.createDefault(service.player);
    }

    @Override
    public Observable<AudioPlayer> observePlayer() {
        // hide() keeps callers from pushing players into the subject. Nothing here emits another
        // player, so subscribers get the injected one.
        return players.hide();
    }

    /**
     * Replaces the player's queue with the one URL and plays it.
     */
    @Override
    public void playUrl(String url) {
        // Order matters. The command stops playback and empties the queue at index 0, enqueue then
        // makes the new item current, and dispatch plays it. The item has no texts, no image and
        // zero duration.
        service.player.execute(PlayerCommand.PLAY_REPLACE_ALL);
        service.player.enqueue(new AlexaAudioItem(new AvsAudioItem(null, null, null, url, 0)));
        service.player.dispatch(new PlayerAction.Play(AvsPlaybackStatus.Name.PLAY));
    }

    @Override
    public void releasePlayer() {
        service.player.release();
    }

    @Override
    public void stopPlayback(String reason) {
        logger.info("Stopping playback: " + reason);
        // Resets the media player and turns a PLAYING state into STOPPED; the queue is kept.
        service.player.dispatchStop(new PlayerAction.Play(AvsPlaybackStatus.Name.STOP));
    }
}
