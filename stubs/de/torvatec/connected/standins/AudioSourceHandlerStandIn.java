// Stand-in for the car's audio source (the car is not available): keeps which car it is attached to and whether automatic switching runs.
package de.torvatec.connected.standins;

import com.sysalio.connected.CarContext;

import de.torvatec.connected.lib.alexa.audioplayer.AudioSourceHandler;

import io.reactivex.Completable;

/**
 * Automatic switching runs from subscription until the subscription is disposed.
 */
public final class AudioSourceHandlerStandIn implements AudioSourceHandler {

    private CarContext attachedCar;
    private boolean switching;

    @Override
    public void attach(CarContext carContext) {
        attachedCar = carContext;
    }

    @Override
    public void detach() {
        attachedCar = null;
    }

    @Override
    public Completable switchAudioSourceAutomatically() {
        return Completable.never()
                .doOnSubscribe(disposable -> switching = true)
                .doOnDispose(() -> switching = false);
    }

    public CarContext getAttachedCar() {
        return attachedCar;
    }

    public boolean isSwitching() {
        return switching;
    }
}
