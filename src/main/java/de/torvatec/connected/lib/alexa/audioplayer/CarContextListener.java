/*
 * Attaches to and detaches from a car context, and triggers error-recording synchronization.
 */
package de.torvatec.connected.lib.alexa.audioplayer;

import com.sysalio.connected.CarContext;

import io.reactivex.Completable;

public interface CarContextListener {

    void detach();

    void attach(CarContext carContext);

    Completable syncErrorRecordings();
}
