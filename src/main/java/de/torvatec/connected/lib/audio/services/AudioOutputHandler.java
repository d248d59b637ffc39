package de.torvatec.connected.lib.audio.services;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;

/**
 * Tells whether the phone can play audio to a Bluetooth A2DP device such as the car.
 */
public final class AudioOutputHandler {

    private final AudioManager audioManager;

    public AudioOutputHandler(Context context) {
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * @return true when an A2DP output device is connected.
     */
    public boolean isBluetoothAvailable() {
        // Only outputs are scanned and only the A2DP type matches, so a device connected just for
        // calls (SCO) gives false.
        for (AudioDeviceInfo device : audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
            if (device.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP) {
                return true;
            }
        }
        return false;
    }
}
