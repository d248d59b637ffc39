/*
 * Supplier handed to Kotlin's lazy that looks up the audio system service from the stored context
 * when invoked.
 */
package de.torvatec.connected.lib.alexa.audioplayer;

import android.content.Context;
import android.media.AudioManager;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ContextAudioManagerSupplier extends Lambda<AudioManager> implements Function0<AudioManager> {

    /**
     * context to look up the audio service from.
     */
    final Context context;

    ContextAudioManagerSupplier(Context context) {
        // Arity zero matches Function0, since invoke takes no arguments.
        super(0);
        this.context = context;
    }

    @Override
    public AudioManager invoke() {
        // getSystemService may return null, which AudioModeDetector maps to UNKNOWN.
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

    }

}
