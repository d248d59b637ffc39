package de.torvatec.connected.lib.alexa.audioplayer;

import de.torvatec.connected.lib.common.lifecycle.LifecycleAware;

/**
 * Reports the audio player's events to AVS while initialised.
 */
public interface AvsAudioPlayerEventHandler extends LifecycleAware {
}
