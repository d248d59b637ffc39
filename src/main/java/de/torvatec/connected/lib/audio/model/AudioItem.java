package de.torvatec.connected.lib.audio.model;

import android.graphics.Bitmap;

/**
 * Something the audio player can play: texts and cover art to show, the stream URL, its duration,
 * and its place in the playback queue.
 */
public interface AudioItem {

    String getTitle();

    String getSubtitle();

    String getImageUrl();

    String getContentUrl();

    void setCoverArt(Bitmap coverArt);

    Bitmap getCoverArt();

    long getDuration();

    PlaybackState getPlaybackState();

    /**
     * After each enqueue or clearEnqueued, AudioPlayer replaces this on every item, not just the
     * new one.
     */
    void setPlaybackQueue(PlaybackQueue playbackQueue);

    PlaybackQueue getPlaybackQueue();

    boolean hasNext();

    boolean hasPrevious();

    boolean isRepeating();
}
