// Stand-in for the car SDK's AppType (the SDK is not available).
package com.sysalio.connected;

/**
 * The regional flavours of the app.
 */
public enum AppType {
    REST_OF_THE_WORLD,
    CHINA
}
