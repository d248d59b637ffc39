/*
 * Exposes the current playback status as a stream and takes state updates from a playback
 * listener, inside the inherited lifecycle.
 */
package de.torvatec.connected.lib.alexa.audioplayer;

import de.torvatec.connected.lib.apis.avs.model.AvsPlaybackListener;
import de.torvatec.connected.lib.apis.avs.model.AvsPlaybackStatus;
import de.torvatec.connected.lib.common.lifecycle.LifecycleAware;

import io.reactivex.Observable;

public interface AlexaStateProvider extends LifecycleAware {

    Observable<AvsPlaybackStatus> observeState();

    void updateState(AvsPlaybackListener playbackListener);

}
