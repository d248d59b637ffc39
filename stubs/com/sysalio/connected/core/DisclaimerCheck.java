// Stand-in for the car SDK's DisclaimerCheck (the SDK is not available).
package com.sysalio.connected.core;

/**
 * Asked by the car SDK before it connects whether the user accepted the legal disclaimer.
 */
public interface DisclaimerCheck {

    boolean isLegalDisclaimerAccepted();
}
