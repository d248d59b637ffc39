package de.torvatec.connected.lib.alexa.audioplayer;

import com.sysalio.connected.CarContext;

/**
 * Told when a car connects (start) and disconnects (stop).
 */
public interface AlexaLifecycleListener {

    void start(CarContext carContext);

    void stop();
}
