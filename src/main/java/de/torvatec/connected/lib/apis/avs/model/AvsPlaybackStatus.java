package de.torvatec.connected.lib.apis.avs.model;

/**
 * An AVS audio player directive: its name, its queue behavior, the audio item to play and the
 * metadata to render; each may be absent.
 */
public final class AvsPlaybackStatus extends AvsPlaybackRequest {

    /**
     * The directive names the player handles.
     */
    public enum Name {
        /**
         * PLAY and STOP also name the PlayerAction.Play that AlexaAudioPlayerServiceHandler
         * dispatches.
         */
        PLAY,
        STOP,
        CLEAR_QUEUE,
        RENDER_PLAYER_INFO
    }

    /**
     * How a Play or ClearQueue directive treats the queue.
     */
    public enum Behavior {
        /**
         * The first three apply to Play; the CLEAR_ values apply to ClearQueue.
         */
        REPLACE_ALL,
        ENQUEUE,
        REPLACE_ENQUEUED,
        CLEAR_ALL,
        CLEAR_ENQUEUED
    }

    /**
     * What a RenderPlayerInfo directive shows for the current item.
     */
    public static final class Metadata {

        private final String title;
        private final String subtitle;
        private final String imageUrl;

        public Metadata(String title, String subtitle, String imageUrl) {
            this.title = title;
            this.subtitle = subtitle;
            this.imageUrl = imageUrl;
        }

        @Override
        public String toString() {
            return "Metadata(title=" + title + ", subtitle=" + subtitle + ", imageUrl=" + imageUrl + ")";
        }
    }

    private final Name name;
    private final Behavior behavior;
    private final AvsAudioItem audioItem;
    private final Metadata metadata;

    /**
     * Nothing is checked here; AudioPlayerStateValidator requires only that a Play carry an audio
     * item with a content URL.
     */
    public AvsPlaybackStatus(Name name, Behavior behavior, AvsAudioItem audioItem, Metadata metadata) {
        this.name = name;
        this.behavior = behavior;
        this.audioItem = audioItem;
        this.metadata = metadata;
    }

    public Name getName() {
        return name;
    }

    public Behavior getBehavior() {
        return behavior;
    }

    public AvsAudioItem getAudioItem() {
        return audioItem;
    }

    public Metadata getMetadata() {
        return metadata;
    }

    @Override
    public String toString() {
        // Nested parts print through their own toString, or as "null" when absent.
        return "AvsPlaybackStatus(name=" + name + ", behavior=" + behavior + ", audioItem=" + audioItem
                + ", metadata=" + metadata + ")";
    }
}
