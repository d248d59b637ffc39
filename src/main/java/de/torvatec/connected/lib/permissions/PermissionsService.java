package de.torvatec.connected.lib.permissions;

import java.util.Optional;

/**
 * The runtime permissions the app holds.
 */
public interface PermissionsService {

    /**
     * Re-reads the permissions.
     */
    void refreshPermissions();

    /**
     * Whether contacts may be read, as of the last refresh; empty before the first one.
     */
    Optional<Boolean> readContactsPermission();
}
