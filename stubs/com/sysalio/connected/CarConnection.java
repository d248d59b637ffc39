// Stand-in for the car SDK's connection to the car (the SDK and the car are not available): a run connects and disconnects a car.
package com.sysalio.connected;

import de.torvatec.connected.lib.alexa.audioplayer.AlexaLifecycleListener;

/**
 * Tells the registered lifecycle listener when a car connects and disconnects.
 */
public final class CarConnection {

    private AlexaLifecycleListener lifecycleListener;

    public void setLifecycleListener(AlexaLifecycleListener lifecycleListener) {
        this.lifecycleListener = lifecycleListener;
    }

    /**
     * Connects the named car: a new CarContext is handed to the listener's start.
     */
    public CarContext connect(String carName) {
        CarContext carContext = new CarContext(carName);
        lifecycleListener.start(carContext);
        return carContext;
    }

    public void disconnect() {
        lifecycleListener.stop();
    }
}
