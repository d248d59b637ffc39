package de.torvatec.connected.lib.alexa.audioplayer;

import de.torvatec.connected.lib.common.lifecycle.LifecycleAware;

/**
 * Passes volume changes on while initialised.
 */
public interface AudioVolumeNotificationHandler extends LifecycleAware {
}
