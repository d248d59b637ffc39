/*
 * Caches whether READ_CONTACTS is granted. The value stays empty until refreshPermissions asks
 * ContextCompat. readContactsPermission returns that snapshot without checking again, so a later
 * grant or revoke is seen only after the next refresh.
 */
package de.torvatec.connected.lib.permissions;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.Optional;

/**
 * Reads the permissions from the Android permission system.
 */
public class AndroidPermissionsService implements PermissionsService {

    private final Context context;
    private Optional<Boolean> readContacts = Optional.empty();

    public AndroidPermissionsService(Context context) {
        this.context = context;
    }

    @Override
    public void refreshPermissions() {
        readContacts = Optional.of(ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED);
    }

    @Override
    public Optional<Boolean> readContactsPermission() {
        return readContacts;
    }
}
