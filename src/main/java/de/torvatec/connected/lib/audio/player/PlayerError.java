package de.torvatec.connected.lib.audio.player;

/**
 * An error of the audio player: what kind, where it came from, and its cause (may be null).
 */
public final class PlayerError {

    /**
     * The kind of failure, kept apart from where it happened (PlayerErrorSource).
     */
    public enum PlayerErrorType {
        SERVICE_UNAVAILABLE,
        INTERNAL_CLIENT_ERROR
    }

    public enum PlayerErrorSource {
        FETCHING_DIRECTIVES,
        PLAYING_STREAM
    }

    private final PlayerErrorType type;
    private final PlayerErrorSource source;
    /**
     * May be null; toString then prints "cause=null".
     */
    private final Throwable cause;

    public PlayerError(PlayerErrorType type, PlayerErrorSource source, Throwable cause) {
        this.type = type;
        this.source = source;
        this.cause = cause;
    }

    public PlayerErrorType getType() {
        return type;
    }

    @Override
    public String toString() {
        return "PlayerError(type=" + type + ", source=" + source + ", cause=" + cause + ")";
    }
}
