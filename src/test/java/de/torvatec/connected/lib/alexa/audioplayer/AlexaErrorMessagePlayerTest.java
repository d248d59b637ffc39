/*
 * Exercises the error-message player on Robolectric with all of its parts in place. Setup writes
 * small .mp3 recordings into a temporary folder and points the prerecorded-audio API at that
 * folder through a system property. It then syncs the recordings into a second folder and
 * subscribes the player to playback errors. Each test reports a PlayerError through the shared
 * AudioPlayer. It then checks which unpacked file a ShadowMediaPlayer was given, how many times
 * the car was switched to Bluetooth, and whether the player ended released.
 */
package de.torvatec.connected.lib.alexa.audioplayer;

import static de.torvatec.connected.lib.audio.player.PlayerError.PlayerErrorType.INTERNAL_CLIENT_ERROR;
import static de.torvatec.connected.lib.audio.player.PlayerError.PlayerErrorType.SERVICE_UNAVAILABLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import de.torvatec.connected.lib.audio.player.AudioPlayer;
import de.torvatec.connected.lib.audio.player.PlayerError;
import de.torvatec.connected.lib.common.preferences.SharedPreferencesWrapper;
import de.torvatec.connected.standins.AnalyticsLogger;
import de.torvatec.connected.standins.AudioSourceServiceStandIn;
import de.torvatec.connected.standins.AvsPrerecordedAudioApiStandIn;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AlexaErrorMessagePlayerTest {

    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Every ShadowMediaPlayer is collected here in creation order, so index 0 is the player for
     * the first error message voiced.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private final AudioPlayer audioPlayer = new AudioPlayer();
    private final AudioSourceServiceStandIn car = new AudioSourceServiceStandIn();
    /**
     * recordings is the folder the zip is built from; internal is where the sync unpacks into
     * errorRecordings/.
     */
    private File recordings, internal;
    private SharedPreferencesWrapper prefs;
    private AlexaLanguageStorage language;
    private AlexaErrorMessagePlayer errorPlayer;

    @Before
    public void setUp() throws Exception {
        // Trampoline runs io and main-thread work inline on the calling thread, so blockingAwait
        // and error() see their effects before the next line.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        // Registered before the sync and the subscription, so each MediaPlayer the error player
        // creates is captured.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        recordings = tmp.newFolder();
        internal = tmp.newFolder();
        recording("en_US");
        recording("de_DE");
        // The prerecorded-audio API reads this property at each zip request, so files written
        // later, such as fr_FR, are served by any later sync.
        System.setProperty("avs.recordings.dir", recordings.getPath());
        Context context = RuntimeEnvironment.getApplication();
        prefs = new SharedPreferencesWrapper(context.getSharedPreferences("alexa", Context.MODE_PRIVATE));
        language = new AlexaLanguageStorage(prefs);
        errorPlayer = new AlexaErrorMessagePlayer(internal, new AvsPrerecordedAudioApiStandIn(),
                new AlexaAudioPlayerServiceHandler(() -> audioPlayer), car, context,
                new ErrorSyncTimeStorage(prefs), language, new AnalyticsLogger());
        // This first sync stores the time it was checked; the second test relies on that stored
        // time to have an immediate re-sync skipped.
        errorPlayer.syncErrorRecordings().blockingAwait();
        errorPlayer.playErrorMessageOnPlaybackError().subscribe();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void syncsRecordingsAndPlaysTheStoredLanguageOnAPlayerError() {
        assertTrue(unpacked("en_US").exists() && unpacked("de_DE").exists());
        assertTrue(new ErrorSyncTimeStorage(prefs).getLastCheckedOn().getTime() > 0);

        language.setLanguage(Locale.forLanguageTag("de-DE"));
        error(SERVICE_UNAVAILABLE);
        // The stored German locale selects de_DE, and one Bluetooth switch accompanies the
        // message.
        assertEquals(1, car.getBluetoothSwitches());
        assertEquals(source("de_DE"), players.get(0).getDataSource());
        // One idle second is past the 500 ms duration each recording gets, so playback completes
        // and the player is released to END.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }

    @Test
    public void skipsARecentSyncFallsBackToEnglishAndThrottles() throws Exception {
        recording("fr_FR");
        // fr_FR is now in the served zip, but this sync comes right after the setup sync and
        // unpacks nothing.
        errorPlayer.syncErrorRecordings().blockingAwait();
        assertFalse(unpacked("fr_FR").exists());

        language.setLanguage(Locale.FRANCE);
        // French has no unpacked file, so English plays; the second error right after the first
        // creates no second player.
        error(SERVICE_UNAVAILABLE);
        error(SERVICE_UNAVAILABLE);
        assertEquals(1, players.size());
        assertEquals(source("en_US"), players.get(0).getDataSource());

        // Eleven seconds is past the throttle window, so the next error is handled again.
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        error(INTERNAL_CLIENT_ERROR);
        assertEquals(1, players.size());
        // Two switches over three errors while players stays at one: this INTERNAL_CLIENT_ERROR
        // leads to a switch but creates no MediaPlayer.
        assertEquals(2, car.getBluetoothSwitches());
    }

    @Test
    public void releasesThePlayerWhenTheFileFailsOrPlaybackTimesOut() {
        TestScheduler clock = new TestScheduler();
        // The computation scheduler becomes a manual clock, so the playback timeout fires only
        // when the clock is advanced.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        // setDataSource on en_US throws, and the assertion below expects the player released at
        // once rather than left open.
        ShadowMediaPlayer.addException(source("en_US"), new IOException("unreadable"));
        language.setLanguage(Locale.US);
        error(SERVICE_UNAVAILABLE);
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());

        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        // A 5000 ms duration means the 1 second idle below cannot complete playback, so END after
        // the 3 seconds on the test clock comes from the timeout.
        ShadowMediaPlayer.addMediaInfo(source("de_DE"), new ShadowMediaPlayer.MediaInfo(5000, 0));
        language.setLanguage(Locale.GERMANY);
        error(SERVICE_UNAVAILABLE);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        clock.advanceTimeBy(3, TimeUnit.SECONDS);
        assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());
    }

    private void recording(String language) throws Exception {
        // The file content is just the language code's bytes; the 500 ms media info lets playback
        // finish within one idle second.
        Files.write(new File(recordings, "alexa_error_" + language + ".mp3").toPath(), language.getBytes());
        ShadowMediaPlayer.addMediaInfo(source(language), new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    private File unpacked(String language) {
        return new File(internal, "errorRecordings/alexa_error_" + language + ".mp3");
    }

    private DataSource source(String language) {
        return DataSource.toDataSource(unpacked(language).getAbsolutePath());
    }

    private void error(PlayerError.PlayerErrorType type) {
        // The error comes from the PLAYING_STREAM source with a null third argument and false as
        // reportError's second argument.
        audioPlayer.reportError(new PlayerError(type, PlayerError.PlayerErrorSource.PLAYING_STREAM, null), false);
    }
}
