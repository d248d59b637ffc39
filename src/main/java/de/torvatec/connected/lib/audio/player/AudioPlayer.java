package de.torvatec.connected.lib.audio.player;

import android.media.AudioAttributes;
import android.media.MediaPlayer;

import de.torvatec.connected.lib.apis.avs.model.AvsNavigationDirection;
import de.torvatec.connected.lib.apis.avs.model.AvsPlaybackStatus;
import de.torvatec.connected.lib.audio.model.AudioItem;
import de.torvatec.connected.lib.audio.model.PlaybackQueue;
import de.torvatec.connected.lib.audio.model.PlayerAction;
import de.torvatec.connected.lib.audio.model.PlayerCommand;
import de.torvatec.connected.lib.audio.model.PlayerState;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Plays a queue of audio items one after the other by streaming their content URLs through a
 * {@link MediaPlayer}. Items before the current one stay in the queue as played items; the items
 * after it are the enqueued ones. Errors are published on {@link #getErrorObservable()}.
 */
public final class AudioPlayer {

    private final Logger logger = LoggerFactory.getLogger("app");

    private final List<AudioItem> queue = new ArrayList<>();
    /**
     * Errors published before someone subscribes are lost to that subscriber.
     */
    private final PublishSubject<PlayerError> errors = PublishSubject.create();

    /**
     * Index of the current item in the queue; equal to the queue size when the queue is played to
     * its end or empty.
     */
    private int currentIndex;
    private PlayerState state = PlayerState.IDLE;
    private AvsPlaybackStatus.Metadata metadata;
    private MediaPlayer mediaPlayer;

    /**
     * Adds the item at the end of the queue; it becomes the current item when nothing is current.
     *
     * @return true when the item was added.
     */
    public synchronized boolean enqueue(AudioItem item) {
        // This does not start playback. After a finished queue of 2 (currentIndex 2), the new item
        // lands at index 2 and is current for the next dispatch.
        boolean added = queue.add(item);
        updatePlaybackQueues();
        return added;
    }

    /**
     * Replaces the items after the current one with the given item.
     *
     * @return true when the item was added.
     */
    public synchronized boolean replaceEnqueued(AudioItem item) {
        // Keeps the items up to and including the current one. Example: with 5 items and
        // currentIndex 1, 2 remain and the new item becomes the third.
        removeEnqueued();
        return enqueue(item);
    }

    /**
     * Removes the items after the current one; the current item keeps playing.
     */
    public synchronized void clearEnqueued() {
        removeEnqueued();
        updatePlaybackQueues();
    }

    /**
     * Both commands stop playback and empty the queue.
     */
    public synchronized void execute(PlayerCommand command) {
        logger.debug("Executing player command " + command);
        stop();
        queue.clear();
        // On the now empty queue, index 0 means nothing is current until the next enqueue.
        currentIndex = 0;
        metadata = null;
    }

    /**
     * Plays the current item from its start; does nothing but log when there is no current item.
     */
    public synchronized void dispatch(PlayerAction.Play action) {
        logger.debug("Dispatching " + action);
        playCurrentItem();
    }

    public synchronized void dispatchStop(PlayerAction.Play action) {
        logger.debug("Dispatching stop " + action);
        stop();
    }

    public synchronized PlayerState getState() {
        return state;
    }

    /**
     * Keeps the metadata to render for the current item until the current item changes.
     */
    public synchronized void renderMetadata(AvsPlaybackStatus.Metadata metadata) {
        logger.info("Rendering " + metadata);
        this.metadata = metadata;
    }

    /**
     * Publishes the error, after stopping playback when {@code stopPlayback} is set.
     */
    public synchronized void reportError(PlayerError error, boolean stopPlayback) {
        logger.warn("Player error: " + error);
        if (stopPlayback) {
            stop();
        }
        // PublishSubject delivers synchronously, so subscribers run on this thread while the lock
        // is held.
        errors.onNext(error);
    }

    public Observable<PlayerError> getErrorObservable() {
        return errors.hide();
    }

    /**
     * Frees the media player; a later dispatch creates a new one.
     */
    public synchronized void release() {
        // Stops first so that state leaves PLAYING before the media player goes.
        stop();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void playCurrentItem() {
        if (currentIndex >= queue.size()) {
            logger.warn("No audio item to play");
            return;
        }
        String url = queue.get(currentIndex).getContentUrl();
        if (mediaPlayer == null) {
            mediaPlayer = createMediaPlayer();
        } else {
            // reset returns a used media player to its idle state, the only state in which
            // setDataSource is allowed.
            mediaPlayer.reset();
        }
        try {
            mediaPlayer.setDataSource(url);
        } catch (IOException e) {
            // State keeps its old value here unless it was PLAYING.
            reportError(new PlayerError(PlayerError.PlayerErrorType.SERVICE_UNAVAILABLE,
                    PlayerError.PlayerErrorSource.PLAYING_STREAM, e), true);
            return;
        }
        logger.info("Playing " + url);
        // Set before prepareAsync so that onPrepared sees PLAYING and starts; a stop in between
        // clears it.
        state = PlayerState.PLAYING;
        mediaPlayer.prepareAsync();
    }

    private MediaPlayer createMediaPlayer() {
        MediaPlayer player = new MediaPlayer();
        player.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build());
        // These callbacks can come on a different thread from the callers, so the handlers are
        // synchronized too.
        player.setOnPreparedListener(this::onPrepared);
        player.setOnCompletionListener(this::onCompletion);
        player.setOnErrorListener(this::onError);
        return player;
    }

    private synchronized void onPrepared(MediaPlayer player) {
        // A stop while the stream was preparing leaves it unstarted.
        if (state == PlayerState.PLAYING) {
            player.start();
        }
    }

    private synchronized void onCompletion(MediaPlayer player) {
        currentIndex++;
        // The metadata belongs to the finished item, so it is dropped as the index moves on.
        metadata = null;
        if (currentIndex < queue.size()) {
            playCurrentItem();
        } else {
            // currentIndex now equals the queue size, so a later enqueue becomes current.
            logger.info("Playback queue finished");
            state = PlayerState.FINISHED;
        }
    }

    private synchronized boolean onError(MediaPlayer player, int what, int extra) {
        reportError(new PlayerError(PlayerError.PlayerErrorType.SERVICE_UNAVAILABLE,
                PlayerError.PlayerErrorSource.PLAYING_STREAM,
                new IOException("Media player error " + what + ", extra " + extra)), true);
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion and advance the queue.
        return true;
    }

    private void stop() {
        if (mediaPlayer != null) {
            // reset also abandons a prepare that is still in progress.
            mediaPlayer.reset();
        }
        if (state == PlayerState.PLAYING) {
            state = PlayerState.STOPPED;
        }
    }

    private void removeEnqueued() {
        // When currentIndex equals the size, nothing is removed.
        while (queue.size() > currentIndex + 1) {
            queue.remove(queue.size() - 1);
        }
    }

    /**
     * Gives each item the directions in which the queue goes on from it.
     */
    private void updatePlaybackQueues() {
        // Example with 3 items: [NEXT], [PREVIOUS, NEXT], [PREVIOUS].
        for (int i = 0; i < queue.size(); i++) {
            List<AvsNavigationDirection> directions = new ArrayList<>();
            if (i > 0) {
                directions.add(AvsNavigationDirection.PREVIOUS);
            }
            if (i < queue.size() - 1) {
                directions.add(AvsNavigationDirection.NEXT);
            }
            queue.get(i).setPlaybackQueue(new PlaybackQueue(directions));
        }
    }
}
