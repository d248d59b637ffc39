package de.torvatec.connected.lib.common.helpers;

import com.sysalio.connected.AppType;

import java.util.Locale;

/**
 * Maps a build flavour name, such as "rest_of_the_world", to its AppType.
 */
public final class AppTypeMapper {

    private AppTypeMapper() {
    }

    public static AppType fromFlavor(String flavor) {
        // Locale.ROOT keeps casing independent of the device language; an unknown name throws
        // IllegalArgumentException.
        return AppType.valueOf(flavor.toUpperCase(Locale.ROOT));
    }
}
