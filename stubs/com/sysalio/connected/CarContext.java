// Stand-in for the car SDK's CarContext (the SDK is not available): names the connected car.
package com.sysalio.connected;

/**
 * The connected car, as the car connection hands it to its listeners.
 */
public final class CarContext {

    private final String carName;

    public CarContext(String carName) {
        this.carName = carName;
    }

    @Override
    public String toString() {
        return "CarContext(" + carName + ")";
    }
}
