/*
 * Drives the app's Alexa lifecycle through the objects held by the application's StandIns.
 * Connecting a car greets the BON side with that CarContext, attaches it to the audio source,
 * initialises the event and volume handlers, starts automatic switching and syncs the error
 * recordings into the files dir. Logout clears the token, and disconnect undoes the connection. A
 * second connection repeats the greeting and switching and voices a failed directive. With the
 * Alexa feature toggle off, connect and disconnect leave everything untouched.
 */
package de.torvatec.connected.lib.alexa.audioplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.sysalio.connected.CarContext;

import de.torvatec.connected.lib.a4a.alexa.model.IpaDirective;
import de.torvatec.connected.lib.a4a.application.BaseA4AApplication;
import de.torvatec.connected.standins.StandIns;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AlexaLifecycleHandlerTest {

    @Rule
    public TemporaryFolder recordings = new TemporaryFolder();

    /**
     * The Robolectric application is cast to BaseA4AApplication; the assertions read the objects
     * that getStandIns returns from it.
     */
    private final BaseA4AApplication app = (BaseA4AApplication) RuntimeEnvironment.getApplication();
    private final StandIns car = app.getStandIns();

    @Before
    public void setUp() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // A one-byte en_US recording gives the sync that runs on connect exactly one file to
        // unpack.
        Files.write(recordings.newFile("alexa_error_en_US.mp3").toPath(), new byte[] {1});
        System.setProperty("avs.recordings.dir", recordings.getRoot().getPath());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    @Test
    public void connectLogoutDisconnectAndConnectAgain() {
        CarContext firstCar = car.carConnection.connect("first car");
        // Idling the main looper runs the work that start posted before the assertions read its
        // results.
        ShadowLooper.idleMainLooper();

        assertSame(firstCar, car.bonApp.getLastHighFive());
        assertSame(firstCar, car.audioSourceHandler.getAttachedCar());
        assertTrue(car.audioPlayerEventHandler.isInitialised() && car.audioVolumeNotificationHandler.isInitialised());
        assertTrue(car.audioSourceHandler.isSwitching());
        assertTrue(new File(app.getFilesDir(), "errorRecordings/alexa_error_en_US.mp3").exists());

        car.signIn.logOut();
        ShadowLooper.idleMainLooper();
        assertTrue(car.bonApp.isTokenCleared());

        car.carConnection.disconnect();
        // No looper idle is needed here: the disconnect effects are visible right after the call.
        assertTrue(car.bonApp.isMoppedUp());
        assertNull(car.audioSourceHandler.getAttachedCar());
        assertFalse(car.audioPlayerEventHandler.isInitialised() || car.audioVolumeNotificationHandler.isInitialised());
        assertFalse(car.audioSourceHandler.isSwitching());

        CarContext secondCar = car.carConnection.connect("second car");
        ShadowLooper.idleMainLooper();
        assertSame(secondCar, car.bonApp.getLastHighFive());
        assertTrue(car.audioSourceHandler.isSwitching());
        // A directive whose payload can't be fetched is voiced: the car switches to Bluetooth.
        car.bonApp.pushDirective(new IpaDirective(new IpaDirective.IpaThirdParty(
                new IpaDirective.DirectivePayload("unknown", Locale.US))));
        ShadowLooper.idleMainLooper();
        // One switch on the second connection shows that the error-message path is active again
        // after the disconnect.
        assertEquals(1, car.audioSourceService.getBluetoothSwitches());
    }

    @Test
    public void doesNothingWithTheAlexaToggleOff() {
        // commit writes synchronously, so the toggle is already off when connect runs.
        app.getSharedPreferences("a4a", 0).edit().putBoolean("feature_toggle_alexa", false).commit();

        car.carConnection.connect("car");
        car.carConnection.disconnect();

        assertNull(car.bonApp.getLastHighFive());
        assertNull(car.audioSourceHandler.getAttachedCar());
        assertFalse(car.audioSourceHandler.isSwitching());
        assertFalse(car.bonApp.isMoppedUp());
    }
}
