/*
 * Streams the active audio player and lets callers play a URL, stop with a reason, or release the
 * player.
 */
package de.torvatec.connected.lib.alexa.audioplayer;

import de.torvatec.connected.lib.audio.player.AudioPlayer;

import io.reactivex.Observable;

public interface AudioPlayerServiceHandler {

    Observable<AudioPlayer> observePlayer();

    void playUrl(String url);

    void releasePlayer();

    void stopPlayback(String reason);

}
