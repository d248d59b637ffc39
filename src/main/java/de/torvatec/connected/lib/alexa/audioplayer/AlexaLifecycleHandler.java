/*
 * Drives the Alexa audio player's lifecycle around the car connection. start reads the Alexa
 * feature toggle once and only when it is on connects the communicator service, attaches the audio
 * source handler, initializes the directive, event and volume handlers, and registers four
 * long-running subscriptions in the shared CompositeDisposable. stop undoes that setup, but only
 * when start found the toggle on, releasing the player and clearing the subscriptions. The active
 * flag is the only state linking the two calls. A stop before any start does nothing, and a toggle
 * change between start and stop does not alter which teardown runs.
 */
package de.torvatec.connected.lib.alexa.audioplayer;

import com.sysalio.connected.CarContext;

import de.torvatec.connected.lib.a4a.alexa.IBonAlexaCommunicatorService;
import de.torvatec.connected.lib.common.events.EventsProvider;
import de.torvatec.connected.lib.common.rx.ObservableExtensions;
import de.torvatec.connected.lib.featuretoggle.FeatureToggleManager;
import de.torvatec.connected.lib.featuretoggle.toggles.FeatureToggle;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * intended to manage the audiosource and play event subscriptions as well as all information
 * which has to be diverted from the app to Alexa sdk
 */
public final class AlexaLifecycleHandler implements AlexaLifecycleListener {

    private final Logger logger = LoggerFactory.getLogger("app");

    private final FeatureToggleManager featureToggleManager;
    private final IBonAlexaCommunicatorService bonAlexaCommunicatorService;
    private final AudioPlayerDirectiveHandler audioPlayerDirectiveHandler;
    private final AudioPlayerServiceHandler audioPlayerServiceHandler;
    private final AvsAudioPlayerEventHandler avsAudioPlayerEventHandler;
    private final ErrorMessagePlayer alexaPlaybackErrorHandlerService;
    private final AudioVolumeNotificationHandler audioVolumeNotificationHandler;
    private final EventsProvider eventsProvider;
    /**
     * Injected container for every subscription made in start; stop empties it with clear() rather
     * than dispose(), so the same container can still accept subscriptions on a later start.
     */
    private final CompositeDisposable disposables;

    private final AudioSourceHandler audioSourceHandler;

    /**
     * Snapshot of the Alexa toggle taken in start; stop checks this instead of rereading the
     * toggle, so teardown runs exactly when setup ran.
     */
    private boolean active;

    /**
     * constructor for {@link AlexaLifecycleHandler}.
     *
     * @param featureToggleManager             the feature toggle manager to get the alexa feature from.
     * @param bonAlexaCommunicatorService      the alexa com service to communicate with.
     * @param audioPlayerDirectiveHandler      the directive handler to handle.
     * @param audioPlayerServiceHandler        the handler to communicate with service.
     * @param avsAudioPlayerEventHandler       the avsAudioPlayerEventHandler to get events from.
     * @param alexaPlaybackErrorHandlerService the {@link ErrorMessagePlayer} for playbackErrors.
     * @param audioVolumeNotificationHandler   the audioVolumeNotificationHandler.
     * @param eventsProvider                   eventsProvider to get events from (like login/logout etc).
     * @param audioSourceHandler               audioSourceHandler to handle audioSourceSwitching.
     * @param disposables                      to keep subscriptions.
     */
    public AlexaLifecycleHandler(FeatureToggleManager featureToggleManager,
                                 IBonAlexaCommunicatorService bonAlexaCommunicatorService,
                                 AudioPlayerDirectiveHandler audioPlayerDirectiveHandler,
                                 AudioPlayerServiceHandler audioPlayerServiceHandler,
                                 AvsAudioPlayerEventHandler avsAudioPlayerEventHandler,
                                 ErrorMessagePlayer alexaPlaybackErrorHandlerService,
                                 AudioVolumeNotificationHandler audioVolumeNotificationHandler,
                                 EventsProvider eventsProvider,
                                 AudioSourceHandler audioSourceHandler,
                                 CompositeDisposable disposables) {
        this.featureToggleManager = featureToggleManager;
        this.bonAlexaCommunicatorService = bonAlexaCommunicatorService;
        this.audioPlayerDirectiveHandler = audioPlayerDirectiveHandler;
        this.audioPlayerServiceHandler = audioPlayerServiceHandler;
        this.avsAudioPlayerEventHandler = avsAudioPlayerEventHandler;
        this.alexaPlaybackErrorHandlerService = alexaPlaybackErrorHandlerService;
        this.audioVolumeNotificationHandler = audioVolumeNotificationHandler;
        this.eventsProvider = eventsProvider;
        this.audioSourceHandler = audioSourceHandler;
        this.disposables = disposables;
    }

    @Override
    public void start(CarContext carContext) {
        // The cast and unboxing into the primitive field require the toggle's value to be a
        // non-null Boolean, otherwise start throws before doing any setup.
        this.active = (Boolean) featureToggleManager.get(FeatureToggle.Alexa.INSTANCE).getValue();

        // With the toggle off, nothing is initialized and no subscription is added, leaving active
        // false for the matching stop.
        if (this.active) {
            bonAlexaCommunicatorService.highFive(carContext);
            audioSourceHandler.attach(carContext);
            audioPlayerDirectiveHandler.init();
            avsAudioPlayerEventHandler.init();
            audioVolumeNotificationHandler.init();

            // Each subscription's callbacks only log, so a completion or error ends that
            // subscription for the rest of the session without restarting it.
            disposables.addAll(
                    subscribeAlexaErrors(),
                    subscribePlaybackErrors(),
                    subscribeLogouts(),
                    subscribeAudioSourceSwitching());
        }

    }

    @Override
    public void stop() {
        if (active) {
            logger.debug("A4A terminated so unsubscribing from Alexa");

            // Teardown mirrors start: the communicator service and audio source go first, then the
            // player is released before the three handlers are deinitialized.
            bonAlexaCommunicatorService.mopUp();
            audioSourceHandler.detach();
            audioPlayerServiceHandler.releasePlayer();
            audioPlayerDirectiveHandler.deinit();
            avsAudioPlayerEventHandler.deinit();
            audioVolumeNotificationHandler.deinit();

            // Disposes the four subscriptions added in start and leaves the container usable for
            // the next start.
            disposables.clear();
        }
    }

    /**
     * One-shot synchronization of error recordings: success is logged at info, failure only at
     * warn, and neither outcome affects the other subscriptions.
     */
    private Disposable subscribeAlexaErrors() {
        return alexaPlaybackErrorHandlerService.syncErrorRecordings().subscribe(() ->
                logger.info("Alexa Error files synchronized"), (Throwable error) ->
                logger.warn("Error synchronizing Alexa Error files", error)
        );
    }

    /**
     * Meant to stay alive for the whole session, which is why a completion is logged as
     * unexpected.
     */
    private Disposable subscribePlaybackErrors() {
        return alexaPlaybackErrorHandlerService.playErrorMessageOnPlaybackError().subscribe(
                () -> logger.warn("Subscribing to playback errors completed unexpectedly"),
                (error) -> logger.error("Handling playback errors failed", error));
    }

    /**
     * For each logout event, playback is stopped and then the user authentication is cleared.
     * flatMapCompletable merges these per-event completables, so an error from any one of them
     * terminates the whole subscription and later logouts go unhandled.
     */
    private Disposable subscribeLogouts() {
        return ObservableExtensions.prepare(eventsProvider.userLoggedOut())
                .flatMapCompletable(it -> {
                    // Runs synchronously inside the mapping function, so playback is already
                    // stopped before the returned clearing completable is subscribed.
                    audioPlayerServiceHandler.stopPlayback("user logout");
                    return bonAlexaCommunicatorService.clearUserAuthentication();
                })
                .subscribe(() -> logger.info("Clearing Alexa BON token because user logged out"),
                        (error) -> logger.error("Handling user logout of Alexa failed", error));

    }

    /**
     * Automatic switching is expected to run until stop disposes it; completion or failure only
     * logs and does not resubscribe.
     */
    private Disposable subscribeAudioSourceSwitching() {
        return audioSourceHandler.switchAudioSourceAutomatically().subscribe(() ->
                        logger.warn("Automatic audio source switching completed unexpectedly"),
                (throwable) ->
                        logger.error("Automatic audio source switching failed", throwable));
    }
}
