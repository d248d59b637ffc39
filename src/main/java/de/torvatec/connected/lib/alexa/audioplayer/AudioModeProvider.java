package de.torvatec.connected.lib.alexa.audioplayer;

/**
 * Tells what the phone's audio is currently used for.
 */
public interface AudioModeProvider {

    AudioMode getAudioMode();

    /**
     * The audio modes Alexa playback cares about; UNKNOWN for any other.
     */
    enum AudioMode {
        NORMAL,
        IN_PHONE_CALL,
        IN_VOIP_CALL,
        PLAYING_RINGTONE,
        /**
         * Every mode not listed maps here, so callers must handle it.
         */
        UNKNOWN
    }
}
