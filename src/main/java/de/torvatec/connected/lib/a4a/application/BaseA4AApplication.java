/*
 * Application base that, once configureA4A runs, builds the audio player, directive handling,
 * error-message playback and lifecycle handling around one shared player service handler. It then
 * registers the lifecycle handler on standIns.carConnection. Subclasses call configureA4A with
 * their brand, app type, launcher action and version, and give build and brand details through the
 * abstract getters. Until configureA4A has run, getStandIns and getCallParticipantsViewModel
 * return null.
 */
package de.torvatec.connected.lib.a4a.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.sysalio.connected.AppType;
import com.sysalio.connected.CarBrand;

import de.torvatec.connected.lib.a4a.bco.use_cases.view_models.BCOCallParticipantsViewModel;
import de.torvatec.connected.lib.a4a.bco.use_cases.view_models.IBCOCallParticipantsViewModel;
import de.torvatec.connected.lib.alexa.audioplayer.AlexaAudioPlayerServiceHandler;
import de.torvatec.connected.lib.alexa.audioplayer.AlexaErrorMessagePlayer;
import de.torvatec.connected.lib.alexa.audioplayer.AlexaLanguageStorage;
import de.torvatec.connected.lib.alexa.audioplayer.AlexaLifecycleHandler;
import de.torvatec.connected.lib.alexa.audioplayer.AudioPlayerDirectiveHandler;
import de.torvatec.connected.lib.alexa.audioplayer.AudioPlayerItemFactory;
import de.torvatec.connected.lib.alexa.audioplayer.AudioPlayerServiceHandler;
import de.torvatec.connected.lib.alexa.audioplayer.ErrorSyncTimeStorage;
import de.torvatec.connected.lib.apis.avs.validation.AudioPlayerStateValidator;
import de.torvatec.connected.lib.audio.player.AudioPlayer;
import de.torvatec.connected.lib.audio.services.AudioOutputHandler;
import de.torvatec.connected.lib.common.preferences.SharedPreferencesWrapper;
import de.torvatec.connected.lib.common.schedulers.AndroidSchedulerProvider;
import de.torvatec.connected.lib.contacts.service.AndroidContactService;
import de.torvatec.connected.lib.featuretoggle.FeatureToggleManager;
import de.torvatec.connected.lib.permissions.AndroidPermissionsService;
import de.torvatec.connected.standins.StandIns;

import io.reactivex.disposables.CompositeDisposable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base of the A4A (apps for automotive) applications: configureA4A builds the objects that serve
 * the connected car, and hands the Alexa lifecycle to the car connection.
 */
public abstract class BaseA4AApplication extends Application {

    /**
     * Logger named "a4a", handed to callers through getA4aLogger.
     */
    private final Logger a4aLogger = LoggerFactory.getLogger("a4a");

    /**
     * This field and the three below hold the values last passed to configureA4A.
     */
    private CarBrand carBrand;
    private AppType appType;
    private String launcherAction;
    private int a4aVersion;

    private StandIns standIns;
    private IBCOCallParticipantsViewModel callParticipantsViewModel;

    /**
     * Returns the Application object itself.
     */
    public Context getContext() {
        return this;
    }

    public Logger getA4aLogger() {
        return a4aLogger;
    }

    protected void configureA4A(CarBrand carBrand, AppType appType, String launcherAction, int a4aVersion) {
        this.carBrand = carBrand;
        this.appType = appType;
        this.launcherAction = launcherAction;
        this.a4aVersion = a4aVersion;
        a4aLogger.debug("Configuring A4A for {} ({}), launcher action {}, version {}", carBrand, appType,
                launcherAction, a4aVersion);

        // Each call builds a new StandIns and a new set of objects around it, replacing the ones
        // an earlier call stored.
        standIns = new StandIns();
        // One private preferences file named "a4a" backs the language storage, the error-sync time
        // storage and the feature toggles, so all three read and write the same store.
        SharedPreferences preferences = getSharedPreferences("a4a", Context.MODE_PRIVATE);
        SharedPreferencesWrapper preferencesWrapper = new SharedPreferencesWrapper(preferences);
        AlexaLanguageStorage languageStorage = new AlexaLanguageStorage(preferencesWrapper);
        // This one handler, with the AudioPlayer it gets through the AudioPlayer::new provider,
        // goes to the directive handler, the error-message player and the lifecycle handler, so
        // all three drive the same player.
        AudioPlayerServiceHandler audioPlayerServiceHandler = new AlexaAudioPlayerServiceHandler(AudioPlayer::new);

        // The directive handler and the lifecycle handler each get their own CompositeDisposable.
        // The directive handler shares the languageStorage instance with the error-message player
        // below.
        AudioPlayerDirectiveHandler audioPlayerDirectiveHandler = new AudioPlayerDirectiveHandler(standIns.bonApp,
                standIns.avsApi, audioPlayerServiceHandler, new CompositeDisposable(), new AudioPlayerItemFactory(),
                new AudioPlayerStateValidator(), languageStorage, standIns.analytics, new AudioOutputHandler(this));
        // The error-message player gets the app's files directory along with the prerecorded-audio
        // API, the shared player handler and the audio source service.
        AlexaErrorMessagePlayer errorMessagePlayer = new AlexaErrorMessagePlayer(getFilesDir(),
                standIns.avsPrerecordedAudioApi, audioPlayerServiceHandler, standIns.audioSourceService, this,
                new ErrorSyncTimeStorage(preferencesWrapper), languageStorage, standIns.analytics);
        // The lifecycle handler receives the objects built above, so registering it on
        // carConnection is the last step of the audio setup.
        standIns.carConnection.setLifecycleListener(new AlexaLifecycleHandler(new FeatureToggleManager(preferences),
                standIns.bonApp, audioPlayerDirectiveHandler, audioPlayerServiceHandler,
                standIns.audioPlayerEventHandler, errorMessagePlayer, standIns.audioVolumeNotificationHandler,
                standIns.signIn, standIns.audioSourceHandler, new CompositeDisposable()));

        // Built apart from the audio objects, from contact, permission and scheduler services
        // bound to this application.
        callParticipantsViewModel = new BCOCallParticipantsViewModel(new AndroidContactService(this),
                new AndroidPermissionsService(this), new AndroidSchedulerProvider());
    }

    /**
     * The car, AVS backend, analytics and sign-in stand-ins the A4A objects were built with.
     */
    public StandIns getStandIns() {
        return standIns;
    }

    public IBCOCallParticipantsViewModel getCallParticipantsViewModel() {
        return callParticipantsViewModel;
    }

    public abstract String[] getSslUrls();

    public abstract boolean isDebug();

    public abstract boolean isDebugRequestExternalWritableStorage();

    public abstract CarBrand getCarBrand();

    public abstract AppType getFlavorType();

    public abstract String getBrandType();

    public abstract String getAppVersion();

    public abstract String getBuildType();
}
