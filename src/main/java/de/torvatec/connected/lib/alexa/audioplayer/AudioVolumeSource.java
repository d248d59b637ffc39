/*
 * Lifecycle-aware source that streams volume changes as float values.
 */
package de.torvatec.connected.lib.alexa.audioplayer;

import de.torvatec.connected.lib.common.lifecycle.LifecycleAware;

import io.reactivex.Observable;

public interface AudioVolumeSource extends LifecycleAware {

    Observable<Float> observeVolume();
}
