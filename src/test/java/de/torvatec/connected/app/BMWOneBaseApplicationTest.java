/*
 * Robolectric tests of the application class as the runner creates it from the manifest. The first
 * checks state after startup: its getters return objects, TextViews inflated through ViewPump get
 * the regular font, and the brand, flavour, build and disclaimer values match the build. The
 * second makes the app's pid appear under another process name, reruns onCreate, and checks that
 * font setup is skipped while startup still logs.
 */
package de.torvatec.connected.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.widget.TextView;

import com.e.a.b.a_2;
import com.sysalio.connected.AppType;
import com.sysalio.connected.CarBrand;

import io.github.inflationx.calligraphy3.TypefaceUtils;
import io.github.inflationx.viewpump.InflateRequest;
import io.github.inflationx.viewpump.ViewPump;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BMWOneBaseApplicationTest {

    /**
     * The cast fails if the manifest names a different application class.
     */
    private final BMWOneBaseApplication app = (BMWOneBaseApplication) RuntimeEnvironment.getApplication();

    @Test
    public void startsFromTheManifestWithTrackingFontsAndA4A() {
        assertSame(app, a_2.getApplication());
        assertTrue(a_2.isStarted());
        assertFalse(a_2.isDeveloperMode());
        assertNotNull(app.getStandIns());
        assertNotNull(app.getCallParticipantsViewModel());

        // The fallback creator builds a plain TextView, so any typeface on it can only come from
        // interceptors installed at startup.
        TextView view = (TextView) ViewPump.get().inflate(InflateRequest.builder().name("TextView").context(app)
                .attrs(Robolectric.buildAttributeSet().build())
                .fallbackViewCreator((parent, name, context, attrs) -> new TextView(context)).build()).view();
        assertSame(TypefaceUtils.load(app.getAssets(), "fonts/connected_font_family_regular.ttf"), view.getTypeface());

        assertArrayEquals(new String[] {"https://api.example.com", "https://content.example.com"}, app.getSslUrls());
        assertEquals(CarBrand.BMW, app.getCarBrand());
        assertEquals("BMW", app.getBrandType());
        assertEquals(AppType.REST_OF_THE_WORLD, app.getFlavorType());
        assertEquals("6.5.0.6411", app.getAppVersion());
        assertEquals("release", app.getBuildType());
        assertTrue(app.isLegalDisclaimerAccepted());
        assertFalse(app.isDebug());
    }

    @Test
    public void skipsFontsOutsideTheMainProcess() {
        // The only listed process has this pid but a name other than the package name. A
        // comparison like ContextUtils.shouldSkipUiSetup therefore sees a secondary process.
        ActivityManager.RunningAppProcessInfo otherProcess = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName() + ":nfc", Process.myPid(), null);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(otherProcess));
        // Drops the ViewPump setup from the first startup, so the empty interceptor list checked
        // below reflects only this onCreate.
        ViewPump.init(null);
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Captures standard error during onCreate and restores it in finally, so the redirection
        // cannot leak into later tests.
        System.setErr(new PrintStream(log, true));
        try {
            app.onCreate();
        } finally {
            System.setErr(err);
        }

        assertTrue(ViewPump.get().interceptors().isEmpty());
        assertTrue(a_2.isStarted());
        assertTrue(log.toString(), log.toString().contains("Initializing Connected app 6.5.0.6411/6411"));
    }
}
