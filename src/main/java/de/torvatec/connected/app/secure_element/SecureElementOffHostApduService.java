package de.torvatec.connected.app.secure_element;

import android.content.Intent;
import android.nfc.cardemulation.OffHostApduService;
import android.os.IBinder;

/**
 * This class is used to provide the system with the necessary classes to simulate the offhost
 * nfc element.
 */
public final class SecureElementOffHostApduService extends OffHostApduService {

    /**
     * Returning null means a bind request from a client never gets a binder.
     */
    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }
}
