/*
 * Maps the current Android AudioManager mode onto AudioModeProvider.AudioMode values. The
 * AudioManager is fetched lazily through ContextAudioManagerSupplier on the first query.
 */
package de.torvatec.connected.lib.alexa.audioplayer;

import android.content.Context;
import android.media.AudioManager;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class AudioModeDetector implements AudioModeProvider {

    private final Logger logger = LoggerFactory.getLogger("app");

    /**
     * Kotlin lazy runs the supplier once, on the first getAudioMode call, and reuses that result,
     * including a null, afterwards.
     */
    private final Lazy<AudioManager> audioManagerLazy;

    /**
     * constructor with supplied context.
     *
     * @param context to be used.
     */
    public AudioModeDetector(Context context) {
        audioManagerLazy = LazyKt.lazy(new ContextAudioManagerSupplier(context));
    }

    @Override
    public AudioModeProvider.AudioMode getAudioMode() {
        AudioManager audioManager = getAudioManager();
        AudioModeProvider.AudioMode mode;
        // A missing AudioManager yields a null mode, which fails every comparison below and ends
        // as UNKNOWN.
        Integer audioManagerMode = audioManager != null ? audioManager.getMode() : null;
        // Each level checks one constant: MODE_NORMAL gives NORMAL, MODE_IN_CALL gives
        // IN_PHONE_CALL, MODE_IN_COMMUNICATION gives IN_VOIP_CALL, and MODE_RINGTONE gives
        // PLAYING_RINGTONE. Any other value, for example MODE_CALL_SCREENING, is logged and
        // becomes UNKNOWN.
        if (audioManagerMode == null || audioManagerMode != AudioManager.MODE_NORMAL) {
            if (audioManagerMode == null || audioManagerMode != AudioManager.MODE_IN_CALL) {
                if (audioManagerMode == null || audioManagerMode != AudioManager.MODE_IN_COMMUNICATION) {
                    if (audioManagerMode != null && audioManagerMode == AudioManager.MODE_RINGTONE) {
                        mode = AudioModeProvider.AudioMode.PLAYING_RINGTONE;
                    } else {
                        logger.warn("Unknown audio mode: " + audioManagerMode);
                        mode = AudioModeProvider.AudioMode.UNKNOWN;
                    }
                } else {
                    mode = AudioModeProvider.AudioMode.IN_VOIP_CALL;
                }
            } else {
                mode = AudioModeProvider.AudioMode.IN_PHONE_CALL;
            }
        } else {
            mode = AudioModeProvider.AudioMode.NORMAL;
        }

        return mode;
    }

    private AudioManager getAudioManager() {
        return audioManagerLazy.getValue();
    }

}
