/*
 * Asks Robolectric's package manager which services of this package handle the off-host APDU
 * action. Exactly one must match: SecureElementOffHostApduService, guarded by BIND_NFC_SERVICE and
 * carrying the off-host meta-data entry. Binding a created instance must return null.
 */
package de.torvatec.connected.app.secure_element;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.nfc.cardemulation.OffHostApduService;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SecureElementOffHostApduServiceTest {

    @Test
    public void resolvesForTheOffHostActionAndBindsToNull() {
        Intent intent = new Intent(OffHostApduService.SERVICE_INTERFACE)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Without GET_META_DATA, serviceInfo.metaData would be null.
        List<ResolveInfo> services = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentServices(intent, PackageManager.GET_META_DATA);

        assertEquals(1, services.size());
        assertEquals(SecureElementOffHostApduService.class.getName(), services.get(0).serviceInfo.name);
        assertEquals("android.permission.BIND_NFC_SERVICE", services.get(0).serviceInfo.permission);
        // Compares only the first meta-data key, so the off-host entry must come first.
        assertEquals(OffHostApduService.SERVICE_META_DATA,
                services.get(0).serviceInfo.metaData.keySet().iterator().next());
        assertNull(Robolectric.setupService(SecureElementOffHostApduService.class).onBind(intent));
    }
}
