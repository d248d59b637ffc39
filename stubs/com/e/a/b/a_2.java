// Stand-in for the tracking SDK's entry point (the SDK is not available): records the calls, sends nothing.
package com.e.a.b;

import android.app.Application;
import android.content.Context;

/**
 * The tracking SDK: set up with the application, optionally in developer mode, then started.
 */
public final class a_2 {

    private static Application application;
    private static boolean developerMode;
    private static boolean started;

    private a_2() {
    }

    public static void setup(Context context, Application app) {
        application = app;
        started = false;
    }

    public static void setDeveloperMode(boolean enabled) {
        developerMode = enabled;
    }

    public static void start() {
        started = application != null;
    }

    public static Application getApplication() {
        return application;
    }

    public static boolean isDeveloperMode() {
        return developerMode;
    }

    public static boolean isStarted() {
        return started;
    }
}
