/*
 * Feeds AudioPlayer directives to AudioPlayerDirectiveHandler. A test stores a directive response
 * under a payload ID in AvsApiStandIn, pushes an IpaDirective naming that ID through
 * BonAlexaCommunicatorStandIn and idles the main looper. The handler fetches the payload and
 * plays, enqueues, clears or stops on the AudioPlayer emitted by AlexaAudioPlayerServiceHandler.
 * The most recent ShadowMediaPlayer shows what is playing. An A2DP output device is present by
 * default, and removing it drives the no-Bluetooth path. Analytics events are captured into a
 * list.
 */
package de.torvatec.connected.lib.alexa.audioplayer;

import static de.torvatec.connected.lib.apis.avs.model.AvsPlaybackStatus.Behavior.*;
import static de.torvatec.connected.lib.apis.avs.model.AvsPlaybackStatus.Name.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;

import de.torvatec.connected.lib.a4a.alexa.model.IpaDirective;
import de.torvatec.connected.lib.analytics.model.AnalyticsEvent;
import de.torvatec.connected.lib.apis.avs.model.*;
import de.torvatec.connected.lib.apis.avs.validation.AudioPlayerStateValidator;
import de.torvatec.connected.lib.audio.model.PlayerState;
import de.torvatec.connected.lib.audio.player.AudioPlayer;
import de.torvatec.connected.lib.audio.player.PlayerError;
import de.torvatec.connected.lib.audio.services.AudioOutputHandler;
import de.torvatec.connected.lib.common.preferences.SharedPreferencesWrapper;
import de.torvatec.connected.standins.AvsApiStandIn;
import de.torvatec.connected.standins.BonAlexaCommunicatorStandIn;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerDirectiveHandlerTest {

    private final BonAlexaCommunicatorStandIn bon = new BonAlexaCommunicatorStandIn();
    private final AvsApiStandIn avs = new AvsApiStandIn();
    private final List<AnalyticsEvent> events = new ArrayList<>();
    private final AudioDeviceInfo a2dp =
            AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BLUETOOTH_A2DP).build();
    private ShadowMediaPlayer media;
    private ShadowAudioManager audio;
    private SharedPreferencesWrapper prefs;
    private AudioPlayer player;
    private AudioPlayerDirectiveHandler handler;

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // Every source reports 1000 ms, so one idle second lets an item finish and the queue move
        // on.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Only the latest shadow is kept, so assertPlaying checks the most recently created
        // MediaPlayer.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> media = shadow);
        Context context = RuntimeEnvironment.getApplication();
        audio = shadowOf(context.getSystemService(AudioManager.class));
        audio.addOutputDevice(a2dp, false);
        prefs = new SharedPreferencesWrapper(context.getSharedPreferences("alexa", 0));
        AudioPlayerServiceHandler players = new AlexaAudioPlayerServiceHandler(() -> new AudioPlayer());
        // blockingFirst takes the player the service handler emits; the state assertions read this
        // same player.
        player = players.observePlayer().blockingFirst();
        handler = new AudioPlayerDirectiveHandler(bon, avs, players, new CompositeDisposable(),
                new AudioPlayerItemFactory(), new AudioPlayerStateValidator(), new AlexaLanguageStorage(prefs),
                (event, keys) -> events.add(event), new AudioOutputHandler(context));
        // directivesObservable is a PublishSubject with no replay, so directives pushed before
        // init would reach no subscriber.
        handler.init();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    @Test
    public void playReplaceAllPlaysFirstItemAndQueuesSecond() {
        push(play(REPLACE_ALL, "u1"), play(ENQUEUE, "u2"));
        assertPlaying("u1");
        // After a play the stored language is en-US, although send() passes a null locale.
        assertEquals(Locale.US, new AlexaLanguageStorage(prefs).getLanguage());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertPlaying("u2");
    }

    @Test
    public void queueStopMetadataAndErrorPaths() {
        // CLEAR_ENQUEUED drops u2, so after u1's 1000 ms the player is FINISHED instead of moving
        // on.
        push(play(REPLACE_ALL, "u1"), play(ENQUEUE, "u2"), status(CLEAR_QUEUE, CLEAR_ENQUEUED));
        assertPlaying("u1");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(PlayerState.FINISHED, player.getState());
        // An ENQUEUE on a finished player starts that item at once.
        push(play(ENQUEUE, "u3"));
        assertPlaying("u3");
        push(status(STOP, null));
        assertEquals(PlayerState.STOPPED, player.getState());
        push(status(RENDER_PLAYER_INFO, null));
        // RENDER_PLAYER_INFO is not carried out; the last analytics event recorded is the
        // execute-failed event.
        assertEquals(AnalyticsEvent.ALEXA_IN_CAR_EXECUTE_DIRECTIVE_FAILED, events.get(events.size() - 1));

        TestObserver<PlayerError> errors = player.getErrorObservable().test();
        // No response is stored under "unknown", so the fetch throws IOException and the first
        // error is SERVICE_UNAVAILABLE.
        send("unknown");
        audio.removeOutputDevice(a2dp, false);
        // With no A2DP device, the play gives INTERNAL_CLIENT_ERROR and one no-Bluetooth
        // announcement to the BON side.
        push(play(REPLACE_ALL, "u4"));
        assertEquals(PlayerError.PlayerErrorType.SERVICE_UNAVAILABLE, errors.values().get(0).getType());
        assertEquals(PlayerError.PlayerErrorType.INTERNAL_CLIENT_ERROR, errors.values().get(1).getType());
        assertEquals(1, bon.getNoBluetoothAnnouncements());

        audio.addOutputDevice(a2dp, false);
        // A play with a null URL pushed as a directive does not stop the next directive from
        // playing u6.
        push(play(REPLACE_ALL, null));
        push(play(REPLACE_ALL, "u6"));
        assertPlaying("u6");
        handler.playAudioItem(play(REPLACE_ALL, "u5")).subscribe();
        // Called directly, a play with a null URL fails with IllegalArgumentException, while the
        // valid call before it plays u5 once the looper runs.
        TestObserver<Void> invalid = handler.playAudioItem(play(REPLACE_ALL, null)).test();
        ShadowLooper.idleMainLooper();
        assertPlaying("u5");
        invalid.assertError(IllegalArgumentException.class);
    }

    private void push(AvsPlaybackStatus... directives) {
        // Each push stores under the same ID "p", replacing the previous response before it is
        // fetched.
        avs.putPayload("p", new AvsDirectiveResponse(List.of(directives)));
        send("p");
    }

    private void send(String payloadId) {
        bon.pushDirective(new IpaDirective(new IpaDirective.IpaThirdParty(
                new IpaDirective.DirectivePayload(payloadId, null))));
        ShadowLooper.idleMainLooper();
    }

    private void assertPlaying(String url) {
        assertEquals(PlayerState.PLAYING, player.getState());
        assertEquals(DataSource.toDataSource(url), media.getDataSource());
        assertTrue(media.isReallyPlaying());
    }

    private static AvsPlaybackStatus play(AvsPlaybackStatus.Behavior behavior, String url) {
        // The item has title "t", no subtitle or image, and a 1000 duration.
        return new AvsPlaybackStatus(PLAY, behavior, new AvsAudioItem("t", null, null, url, 1000), null);
    }

    private static AvsPlaybackStatus status(AvsPlaybackStatus.Name name, AvsPlaybackStatus.Behavior behavior) {
        return new AvsPlaybackStatus(name, behavior, null, null);
    }
}
