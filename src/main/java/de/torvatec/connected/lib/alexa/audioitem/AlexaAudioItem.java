/*
 * Adapts a service-side audio item to the app's generic AudioItem. Metadata getters delegate to
 * the wrapped item, while cover art, the playback queue and a fixed playback state live on this
 * wrapper. Next/previous availability comes from the directions the attached queue reports, so
 * both stay false until setPlaybackQueue supplies a queue that lists them.
 */
package de.torvatec.connected.lib.alexa.audioitem;

import android.graphics.Bitmap;

import de.torvatec.connected.lib.apis.avs.model.AvsAudioItem;
import de.torvatec.connected.lib.apis.avs.model.AvsNavigationDirection;
import de.torvatec.connected.lib.audio.model.AudioItem;
import de.torvatec.connected.lib.audio.model.PlaybackQueue;
import de.torvatec.connected.lib.audio.model.PlaybackState;

import java.util.List;

public final class AlexaAudioItem implements AudioItem {

    private final AvsAudioItem audioItem;

    /**
     * Built once with the constant arguments shown, so every getPlaybackState call returns this
     * same instance.
     */
    private final PlaybackState playbackState = new PlaybackState(null, null, 3, null);

    private PlaybackQueue playbackQueue;

    private Bitmap coverArt;

    public AlexaAudioItem(AvsAudioItem audioItem) {
        this.audioItem = audioItem;
    }

    @Override
    public String getTitle() {
        return audioItem.getTitle();
    }

    @Override
    public String getSubtitle() {
        return audioItem.getSubtitle();
    }

    @Override
    public String getImageUrl() {
        return audioItem.getImageUrl();
    }

    @Override
    public String getContentUrl() {
        return audioItem.getContentUrl();
    }

    @Override
    public void setCoverArt(Bitmap coverArt) {
        this.coverArt = coverArt;
    }

    @Override
    public Bitmap getCoverArt() {
        return coverArt;
    }

    @Override
    public long getDuration() {
        return audioItem.getDuration();
    }

    @Override
    public PlaybackState getPlaybackState() {
        return playbackState;
    }

    @Override
    public void setPlaybackQueue(PlaybackQueue playbackQueue) {
        this.playbackQueue = playbackQueue;
    }

    @Override
    public PlaybackQueue getPlaybackQueue() {
        return playbackQueue;
    }

    @Override
    public boolean hasNext() {
        return hasNavigationDirection(AvsNavigationDirection.NEXT);
    }

    @Override
    public boolean hasPrevious() {
        return hasNavigationDirection(AvsNavigationDirection.PREVIOUS);
    }

    /**
     * Returns false instead of throwing when no queue is attached or the queue gives no direction
     * list. For example, a queue reporting [NEXT] makes hasNext true and hasPrevious false.
     */
    private boolean hasNavigationDirection(AvsNavigationDirection direction) {
        List<AvsNavigationDirection> availableDirections;

        PlaybackQueue queue = getPlaybackQueue();
        // The assignment inside the condition runs only once the queue is known to be non-null,
        // because || short-circuits.
        if (queue == null || (availableDirections = queue.getAvailableDirections()) == null) {
            return false;
        }
        return availableDirections.contains(direction);
    }

    @Override
    public boolean isRepeating() {
        // Always false; repeat state is not taken from the queue.
        return false;
    }

    /**
     * Gives callers the underlying service model that the delegating getters read from.
     */
    public final AvsAudioItem getAudioItem() {
        return audioItem;
    }
}
