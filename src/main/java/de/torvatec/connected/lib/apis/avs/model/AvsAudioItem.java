/*
 * Immutable holder for one audio item's display texts, image URL, content URL and duration. The
 * constructor checks nothing, so any string may be null.
 */
package de.torvatec.connected.lib.apis.avs.model;

/**
 * An audio item of an AVS Play directive: its texts, cover image, stream URL and duration in
 * milliseconds.
 */
public final class AvsAudioItem {

    private final String title;
    private final String subtitle;
    private final String imageUrl;
    private final String contentUrl;
    /**
     * In milliseconds. AlexaAudioPlayerServiceHandler passes 0 for a URL it plays directly.
     */
    private final long duration;

    public AvsAudioItem(String title, String subtitle, String imageUrl, String contentUrl, long duration) {
        this.title = title;
        this.subtitle = subtitle;
        this.imageUrl = imageUrl;
        this.contentUrl = contentUrl;
        this.duration = duration;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public long getDuration() {
        return duration;
    }

    @Override
    public String toString() {
        // Leaves out subtitle and image URL.
        return "AvsAudioItem(title=" + title + ", contentUrl=" + contentUrl + ", duration=" + duration + ")";
    }
}
