/*
 * Lifecycle-aware source that plays the audio item a playback request describes, reporting the
 * result through a Completable.
 */
package de.torvatec.connected.lib.alexa.audioplayer;

import de.torvatec.connected.lib.apis.avs.model.AvsPlaybackRequest;
import de.torvatec.connected.lib.common.lifecycle.LifecycleAware;

import io.reactivex.Completable;

public interface AudioItemPlayerSource extends LifecycleAware {

    Completable playAudioItem(AvsPlaybackRequest playbackRequest);

}
