// Stand-in for the car's audio source service (the BON app): counts the switches to Bluetooth.
package de.torvatec.connected.standins;

import de.torvatec.connected.lib.a4a.alexa.IAudioSourceService;

import io.reactivex.Completable;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Records each automatic switch of the car's audio source to Bluetooth and completes.
 */
public final class AudioSourceServiceStandIn implements IAudioSourceService {

    private final AtomicInteger bluetoothSwitches = new AtomicInteger();

    @Override
    public Completable switchAutomaticallyToBluetooth() {
        return Completable.fromAction(bluetoothSwitches::incrementAndGet);
    }

    public int getBluetoothSwitches() {
        return bluetoothSwitches.get();
    }
}
