/*
 * Turns playback directives into calls on an AudioPlayer. Directives arrive by two paths: the
 * bonAlexaCommunicator stream, and callers of playAudioItem. On the stream path, each item carries
 * a payload ID whose directives are fetched from the AVS API and paired with the latest player.
 * Every directive goes through executeDirective. There, a fetch failure becomes a voiced service
 * error, and a status directive is routed by name to play, stop, clear-queue or render-info
 * handling. Play handling is then split by behavior, after a Bluetooth check. The stream path
 * works only between init and deinit, which share the injected CompositeDisposable.
 */
package de.torvatec.connected.lib.alexa.audioplayer;

import de.torvatec.connected.lib.a4a.alexa.IBonAlexaCommunicatorService;
import de.torvatec.connected.lib.a4a.alexa.model.IpaDirective;
import de.torvatec.connected.lib.analytics.AnalyticsSender;
import de.torvatec.connected.lib.analytics.model.AnalyticsEvent;
import de.torvatec.connected.lib.analytics.model.AnalyticsKey;
import de.torvatec.connected.lib.apis.avs.IAvsApi;
import de.torvatec.connected.lib.apis.avs.model.AvsAudioItem;
import de.torvatec.connected.lib.apis.avs.model.AvsDirectiveResponse;
import de.torvatec.connected.lib.apis.avs.model.AvsPlaybackRequest;
import de.torvatec.connected.lib.apis.avs.model.AvsPlaybackStatus;
import de.torvatec.connected.lib.apis.avs.validation.AudioPlayerStateValidator;
import de.torvatec.connected.lib.audio.model.AudioItem;
import de.torvatec.connected.lib.audio.model.PlayerAction;
import de.torvatec.connected.lib.audio.model.PlayerCommand;
import de.torvatec.connected.lib.audio.model.PlayerState;
import de.torvatec.connected.lib.audio.player.AudioPlayer;
import de.torvatec.connected.lib.audio.player.PlayerError;
import de.torvatec.connected.lib.audio.services.AudioOutputHandler;
import de.torvatec.connected.lib.common.util.RxUtils;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.Callable;

import kotlin.TuplesKt;
import kotlin.Unit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementation of a handler to handle incoming {@link AvsPlaybackRequest}s. Currently directives from the
 * BON App and directives passed to {@link #playAudioItem} are handled.
 */
public final class AudioPlayerDirectiveHandler implements AudioItemPlayerSource {
    private final IBonAlexaCommunicatorService bonAlexaCommunicator;
    private final AudioPlayerStateValidator audioPlayerStateValidator;
    private final IAvsApi avsApi;
    private final AudioPlayerServiceHandler audioPlayerServiceHandler;
    /**
     * Owned by the caller and shared. init adds the directive subscription to it,
     * announceNoBluetoothAudio adds announcement subscriptions, and deinit clears it.
     */
    private final CompositeDisposable disposables;
    private final AnalyticsSender analyticsSender;
    private final AudioOutputHandler audioOutputHandler;
    private final AlexaAudioItemFactory audioPlayerItemFactory;
    private final AlexaLanguageStorage alexaLanguageStorage;
    private final Logger logger = LoggerFactory.getLogger("app");

    /**
     * Only stores the collaborators; nothing is subscribed until init runs.
     */
    public AudioPlayerDirectiveHandler(IBonAlexaCommunicatorService bonAlexaCommunicatorService,
                                       IAvsApi avsApi,
                                       AudioPlayerServiceHandler audioPlayerServiceHandler,
                                       CompositeDisposable disposables,
                                       AlexaAudioItemFactory audioPlayerItemFactory,
                                       AudioPlayerStateValidator audioPlayerStateValidator,
                                       AlexaLanguageStorage alexaLanguageStorageService,
                                       AnalyticsSender analyticsSender,
                                       AudioOutputHandler audioOutputHandler) {
        this.bonAlexaCommunicator = bonAlexaCommunicatorService;
        this.avsApi = avsApi;
        this.audioPlayerServiceHandler = audioPlayerServiceHandler;
        this.disposables = disposables;
        this.audioPlayerItemFactory = audioPlayerItemFactory;
        this.audioPlayerStateValidator = audioPlayerStateValidator;
        this.alexaLanguageStorage = alexaLanguageStorageService;
        this.analyticsSender = analyticsSender;
        this.audioOutputHandler = audioOutputHandler;
    }

    @Override
    public void init() {
        // Starts observing directives; that subscription lives until deinit clears the composite.
        disposables.add(observeDirectives());
    }

    @Override
    public void deinit() {
        // Clearing the shared composite also cancels the announcement subscriptions added by
        // announceNoBluetoothAudio; the composite stays usable for the next init.
        disposables.clear();
    }

    /**
     * Nothing runs until the returned Completable is subscribed. switchMapCompletable runs the
     * directive once for each player the handler emits, and cancels the run for an older player
     * when a newer one arrives.
     */
    @Override
    public Completable playAudioItem(AvsPlaybackRequest directive) {
        return RxUtils.applyScheduling(audioPlayerServiceHandler.observePlayer())
                .switchMapCompletable(player -> {
                    logger.debug("Executing directive: " + directive);
                    return executeDirective(player, directive);
                });
    }

    /**
     * Observes the incoming directives from the BON App.
     *
     * @return the disposable to cancel the observation.
     */
    private Disposable observeDirectives() {
        // For each incoming item, the language is stored first and then the payload is fetched.
        // switchMap drops a fetch still in flight when a newer item arrives. withLatestFrom pairs
        // each fetched directive with the most recent player, so directives emitted before any
        // player has been emitted are dropped.
        return RxUtils.applyScheduling(RxUtils.applyObservableRetry(bonAlexaCommunicator.directivesObservable()
                .switchMap((IpaDirective omcDirective) -> {
                    Locale alexaLanguage = omcDirective.getIpaThirdParty().getDirectivePayload().getAlexaLanguage();
                    // A missing language falls back to Locale.US, so the storage always receives a
                    // non-null locale.
                    if (alexaLanguage == null) {
                        alexaLanguage = Locale.US;
                    }
                    alexaLanguageStorage.setLanguage(alexaLanguage);
                    // Turning a fetch error into a ClientErrorDirective keeps the stream alive and
                    // lets executeDirective voice the failure to the user.
                    return fetchDirectivePayload(omcDirective.getIpaThirdParty().getDirectivePayload().getId())
                            .onErrorReturn(error -> new ClientErrorDirective(error));
                })
                .withLatestFrom(audioPlayerServiceHandler.observePlayer(), (directive, audioPlayer) -> new AudioPlayerDirective(directive, audioPlayer))))
                    .flatMapCompletable(it -> {
                        logger.debug("Executing directive from the BON App: " + it.getDirective());
                        // One failed directive is logged; the stream goes on with the next one.
                        return executeDirective(it.getPlayer(), it.getDirective()).onErrorComplete(throwable -> {
                            logger.error("Error executing directive", throwable);
                            return true;
                        });
                    })
                .subscribe(() -> logger.error("Subscribing to BON directives completed unexpectedly"),
                        throwable -> logger.error("Error executing directive", throwable));
    }

    /**
     * Fetches the directives stored under the given payload ID, which are used to control the audio player.
     *
     * @param payloadId The payload ID.
     * @return an observable which emits the requested directives.
     */
    public Observable<AvsPlaybackRequest> fetchDirectivePayload(String payloadId) {
        // The fetch result is turned into a stream of single directives in list order. A response
        // with three directives emits three items, while a null or empty list emits none and just
        // completes. Analytics records the payload ID when the fetch is subscribed and records
        // valid or invalid once the response arrives.
        return RxUtils.applyRetry(avsApi.fetchDirectiveForPayloadId(payloadId)
                .doOnSubscribe(it -> {
                    logger.debug("Fetching payload with ID " + payloadId);
                    analyticsSender.send(AnalyticsEvent.ALEXA_IN_CAR_RECEIVED_PAYLOAD_ID,
                            TuplesKt.to(AnalyticsKey.ALEXA_IN_CAR_PAYLOAD_ID, payloadId));
                }))
                .toObservable()
                .doOnNext(avsDirectiveResponse -> {
                    // A null or empty directive list only logs and counts as invalid; the
                    // flatMapIterable below then emits nothing for a null or empty list.
                    final List<AvsPlaybackStatus> directives = avsDirectiveResponse != null ? avsDirectiveResponse.getDirectives() : null;
                    if (directives == null || directives.isEmpty()) {
                        logger.warn("No directives found at payload: " + avsDirectiveResponse);
                        analyticsSender.send(AnalyticsEvent.ALEXA_IN_CAR_RECEIVED_PAYLOAD_INVALID);
                    } else {
                        analyticsSender.send(AnalyticsEvent.ALEXA_IN_CAR_RECEIVED_PAYLOAD_VALID);
                    }
                })
                .flatMapIterable(avsDirectiveResponse -> avsDirectiveResponse.getDirectives() != null
                        ? avsDirectiveResponse.getDirectives() : Collections.<AvsPlaybackStatus>emptyList());
    }

    /**
     * Chooses by runtime type. A ClientErrorDirective reports SERVICE_UNAVAILABLE from
     * FETCHING_DIRECTIVES and completes at once. An AvsPlaybackStatus is dispatched lazily. Any
     * other type is logged and completed, so it never fails the caller.
     */
    private Completable executeDirective(AudioPlayer player, AvsPlaybackRequest directive) {
        if (directive instanceof ClientErrorDirective) {
            ClientErrorDirective clientError = (ClientErrorDirective) directive;
            logger.warn("Error fetching directive will be voiced to the user", clientError.getError());
            player.reportError(
                    new PlayerError(PlayerError.PlayerErrorType.SERVICE_UNAVAILABLE,
                            PlayerError.PlayerErrorSource.FETCHING_DIRECTIVES,
                            clientError.getError()), true);
            return Completable.complete();
        } else if (directive instanceof AvsPlaybackStatus) {
            // fromCallable delays dispatch until subscription and turns anything thrown, such as a
            // validation failure, into an onError. The stream path then logs it through
            // onErrorComplete.
            return Completable.fromCallable(new Callable<Object>() {
                @Override
                public Object call() {
                    dispatch();

                    // fromCallable ignores the returned value; Unit only satisfies the Callable
                    // signature.
                    return Unit.INSTANCE;
                }

                public final void dispatch() {
                    dispatchDirective((AvsPlaybackStatus) directive, player);
                }
            });
        }

        logger.error("Ignoring directive of unsupported type. Directive: " + directive);
        return Completable.complete();
    }

    /**
     * Validation runs before any routing, so a directive it rejects by throwing never reaches the
     * player. A null name, or a name outside the four handled cases, falls through to the log and
     * the "no_directive_type" analytics event.
     */
    private final void dispatchDirective(AvsPlaybackStatus directive, AudioPlayer audioPlayer) {
        audioPlayerStateValidator.validate(directive);
        if (directive.getName() != null) {
            switch (directive.getName()) {
                case PLAY:
                    play(audioPlayer, directive);
                    return;
                case STOP:
                    audioPlayer.dispatchStop(new PlayerAction.Play(directive.getName()));
                    return;
                case CLEAR_QUEUE:
                    clearQueue(audioPlayer, directive);
                    return;
                case RENDER_PLAYER_INFO:
                    renderPlayerInfo(audioPlayer, directive);
                    return;
            }
        }

        logger.error("Ignoring directive with invalid name: " + directive.getName());
        analyticsSender.send(AnalyticsEvent.ALEXA_IN_CAR_EXECUTE_DIRECTIVE_FAILED,
                TuplesKt.to(AnalyticsKey.ERROR, "no_directive_type"));
    }

    /**
     * The Bluetooth check comes first. Without Bluetooth audio the item is never enqueued, and no
     * behavior is looked at. A null or unhandled behavior is only logged, with no analytics event,
     * unlike an unknown directive name.
     */
    private final void play(AudioPlayer audioPlayer, AvsPlaybackStatus directive) {
        if(!audioOutputHandler.isBluetoothAvailable()) {
            logger.info("Ignoring play directive because of no Bluetooth audio!");
            audioPlayer.reportError(
                    new PlayerError(PlayerError.PlayerErrorType.INTERNAL_CLIENT_ERROR,
                            PlayerError.PlayerErrorSource.PLAYING_STREAM, null),true);
            // inform the user that music can't be played
            announceNoBluetoothAudio();
            return;
        }

        if (directive.getBehavior() != null) {
            switch (directive.getBehavior()) {
                case REPLACE_ALL:
                    replaceAll(audioPlayer, directive);
                    return;
                case ENQUEUE:
                    enqueue(audioPlayer, directive);
                    return;
                case REPLACE_ENQUEUED:
                    replaceEnqueued(audioPlayer, directive);
                    return;
            }
        }

        logger.warn("Ignoring play directive with invalid behavior: " + directive.getBehavior());
    }

    private final void announceNoBluetoothAudio() {
        // The subscription is kept in the shared composite, so deinit cancels an announcement
        // still pending. Finished subscriptions stay in the composite until it is cleared.
        disposables.add(bonAlexaCommunicator.sendNoBluetoothAudioFound().subscribe(
                () -> logger.info("Announced no Bluetooth audio"),
                throwable -> logger.error("Failure announcing no Bluetooth audio", throwable)
        ));
    }

    /**
     * Playback is resumed only when the player returns true for the replacement.
     */
    private final void replaceEnqueued(AudioPlayer audioPlayer, AvsPlaybackStatus directive) {
        if (audioPlayer.replaceEnqueued(createAudioItem(directive.getAudioItem()))) {
            resumePlayback(audioPlayer, directive);
        }
    }

    /**
     * Order matters here: PLAY_REPLACE_ALL is executed before the new item is enqueued. Play is
     * then dispatched whatever the player state, unlike enqueue and replaceEnqueued, which go
     * through resumePlayback.
     */
    private final void replaceAll(AudioPlayer audioPlayer, AvsPlaybackStatus directive) {
        audioPlayer.execute(PlayerCommand.PLAY_REPLACE_ALL);
        audioPlayer.enqueue(createAudioItem(directive.getAudioItem()));
        audioPlayer.dispatch(new PlayerAction.Play(directive.getName()));
    }

    /**
     * When the player returns false from enqueue, the directive ends here without touching
     * playback.
     */
    private final void enqueue(AudioPlayer audioPlayer, AvsPlaybackStatus directive) {
        if (audioPlayer.enqueue(createAudioItem(directive.getAudioItem()))) {
            resumePlayback(audioPlayer, directive);
        }
    }

    /**
     * Play is dispatched only from IDLE, FINISHED or STOPPED. For example, when an ENQUEUE arrives
     * while the player is in any other state, the item just waits in the queue and no Play action
     * is sent.
     */
    private final void resumePlayback(AudioPlayer audioPlayer, AvsPlaybackStatus directive) {
        PlayerState state = audioPlayer.getState();
        if (state == PlayerState.IDLE || state == PlayerState.FINISHED || state == PlayerState.STOPPED) {
            logger.info("Starting playback again because the player was in state " + state);
            audioPlayer.dispatch(new PlayerAction.Play(directive.getName()));
        }
    }

    /**
     * CLEAR_ALL goes through a player command, while CLEAR_ENQUEUED calls clearEnqueued directly.
     * Any other or null behavior is logged, with no analytics event.
     */
    private final void clearQueue(AudioPlayer audioPlayer, AvsPlaybackStatus directive) {
        if (directive.getBehavior() != null) {
            switch (directive.getBehavior()) {
                case CLEAR_ALL:
                    audioPlayer.execute(PlayerCommand.CLEAR_QUEUE_COMMAND);
                    return;
                case CLEAR_ENQUEUED:
                    audioPlayer.clearEnqueued();
                    return;
            }
        }

        logger.warn("Ignoring ClearQueue directive with invalid behavior: " + directive.getBehavior());
    }

    private final void renderPlayerInfo(AudioPlayer audioPlayer, AvsPlaybackStatus directive) {
        // Without metadata nothing is rendered, and the failure is counted under the "no_metadata"
        // analytics key.
        if (directive.getMetadata() != null) {
            audioPlayer.renderMetadata(directive.getMetadata());
        } else {
            logger.error("RenderPlayerInfo has no metadata: " + directive);
            analyticsSender.send(AnalyticsEvent.ALEXA_IN_CAR_EXECUTE_DIRECTIVE_FAILED,
                    TuplesKt.to(AnalyticsKey.ERROR, "no_metadata"));
        }
    }

    private final AudioItem createAudioItem(AvsAudioItem avsAudioItem) {
        // Whether a null audio item is accepted depends on the injected factory.
        return audioPlayerItemFactory.createAudioItemPlayer(avsAudioItem);
    }

    /**
     * Special type to signal that an error occurred when fetching the next directive.
     */
    static final class ClientErrorDirective extends AvsPlaybackRequest {
        /**
         * May be null; equals and hashCode both treat null as a value.
         */
        private final Throwable error;

        public ClientErrorDirective(Throwable error) {
            this.error = error;
        }

        public final Throwable getError() {
            return this.error;
        }

        @Override
        public boolean equals(Object other) {
            // Equality depends only on the wrapped error, which matches hashCode.
            if (this != other) {
                if (other instanceof AudioPlayerDirectiveHandler.ClientErrorDirective) {
                    AudioPlayerDirectiveHandler.ClientErrorDirective that = (AudioPlayerDirectiveHandler.ClientErrorDirective) other;
                    if (Objects.equals(this.error, that.error)) {
                        return true;
                    }

                    return false;
                }

                return false;
            } else {
                return true;
            }
        }

        @Override
        public int hashCode() {
            Throwable tx = this.error;
            // A null error hashes to 0, as in equals, where two null errors are equal.
            return tx != null ? tx.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "ClientErrorDirective(error=" + this.error + ")";
        }
    }

    /**
     * A directive together with the audio player it is executed on.
     */
    static final class AudioPlayerDirective {
        /**
         * The fetched directive and the player that was latest when the directive was emitted.
         */
        private final AvsPlaybackRequest directive;
        private final AudioPlayer player;

        public AudioPlayerDirective(AvsPlaybackRequest directive, AudioPlayer player) {
            this.directive = directive;
            this.player = player;
        }

        public final AvsPlaybackRequest getDirective() {
            return this.directive;
        }

        public final AudioPlayer getPlayer() {
            return this.player;
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof AudioPlayerDirectiveHandler.AudioPlayerDirective) {
                    AudioPlayerDirectiveHandler.AudioPlayerDirective that = (AudioPlayerDirectiveHandler.AudioPlayerDirective) other;
                    if (Objects.equals(this.directive, that.directive) && Objects.equals(this.player, that.player)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        @Override
        public int hashCode() {
            AvsPlaybackRequest currentDirective = this.directive;
            // The directive hash is multiplied by 31 and the player hash is added, with null
            // counting as 0. For example, hashes 2 and 5 give 2 * 31 + 5 = 67.
            int result = (currentDirective != null ? currentDirective.hashCode() : 0) * 31;
            AudioPlayer currentPlayer = this.player;
            return result + (currentPlayer != null ? currentPlayer.hashCode() : 0);
        }

        @Override
        public String toString() {
            return "AudioPlayerDirective(directive=" + this.directive + ", player=" + this.player + ")";
        }
    }
}
