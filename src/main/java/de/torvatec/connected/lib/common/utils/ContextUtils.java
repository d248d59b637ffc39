package de.torvatec.connected.lib.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

/**
 * Helpers around the app's Context.
 */
public final class ContextUtils {

    private ContextUtils() {
    }

    /**
     * UI setup (fonts and the like) is only needed in the app's main process; any other process
     * of the app, such as a service's own process, skips it.
     */
    public static boolean shouldSkipUiSetup(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : activityManager.getRunningAppProcesses()) {
            if (process.pid == Process.myPid()) {
                // The main process has the name in applicationInfo.processName; a suffixed name
                // such as ":nfc" means another process.
                return !context.getApplicationInfo().processName.equals(process.processName);
            }
        }
        // If the own pid is not listed, UI setup runs.
        return false;
    }
}
