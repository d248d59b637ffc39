// Stand-in for the car SDK's CarBrand (the SDK is not available).
package com.sysalio.connected;

/**
 * The brands of car the app can connect to.
 */
public enum CarBrand {
    BMW("BMW");

    private final String brand;

    CarBrand(String brand) {
        this.brand = brand;
    }

    public String getBrand() {
        return brand;
    }
}
