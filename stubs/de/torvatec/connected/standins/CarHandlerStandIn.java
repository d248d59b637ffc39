// Stand-in for the car-side AVS event and volume handlers (the car is not available): keeps whether it is initialised.
package de.torvatec.connected.standins;

import de.torvatec.connected.lib.alexa.audioplayer.AudioVolumeNotificationHandler;
import de.torvatec.connected.lib.alexa.audioplayer.AvsAudioPlayerEventHandler;

/**
 * One instance each for the AVS player events and the volume notifications.
 */
public final class CarHandlerStandIn implements AvsAudioPlayerEventHandler, AudioVolumeNotificationHandler {

    private boolean initialised;

    @Override
    public void init() {
        initialised = true;
    }

    @Override
    public void deinit() {
        initialised = false;
    }

    public boolean isInitialised() {
        return initialised;
    }
}
