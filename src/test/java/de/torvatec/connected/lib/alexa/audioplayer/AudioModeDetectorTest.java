/*
 * Sets each AudioManager mode on Robolectric's AudioManager and checks that the detector returns
 * the AudioMode constant at the same index. The test therefore ties AudioMode's declaration order
 * to the order of the modes array.
 */
package de.torvatec.connected.lib.alexa.audioplayer;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.media.AudioManager;

import de.torvatec.connected.lib.alexa.audioplayer.AudioModeProvider.AudioMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AudioModeDetectorTest {

    @Test
    public void mapsEachAudioManagerMode() {
        Context context = RuntimeEnvironment.getApplication();
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        AudioModeDetector detector = new AudioModeDetector(context);
        // Five modes, so AudioMode needs at least five constants in this order; for example,
        // MODE_IN_CALL at index 1 must map to values()[1].
        int[] modes = {AudioManager.MODE_NORMAL, AudioManager.MODE_IN_CALL,
                AudioManager.MODE_IN_COMMUNICATION, AudioManager.MODE_RINGTONE,
                AudioManager.MODE_CALL_SCREENING};
        for (int i = 0; i < modes.length; i++) {
            audioManager.setMode(modes[i]);
            assertEquals(AudioMode.values()[i], detector.getAudioMode());
        }
    }
}
