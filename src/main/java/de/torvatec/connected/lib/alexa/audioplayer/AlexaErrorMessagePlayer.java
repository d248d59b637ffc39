/*
 * Plays a short prerecorded spoken error message after switching output to Bluetooth whenever the
 * current audio player reports a playback error. The recordings arrive as a zip from the
 * prerecorded-audio API and are unpacked into an errorRecordings subfolder, at most once per 24
 * hours unless the English fallback file is missing. Each playback builds a MediaPlayer plus an
 * active MediaSessionCompat on the main thread and plays the language-specific mp3, falling back
 * to en_US. Both are released afterwards. Attempts are throttled through nextAttemptTime under
 * this instance's monitor, so errors arriving inside the throttle window are ignored.
 */
package de.torvatec.connected.lib.alexa.audioplayer;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import de.torvatec.connected.lib.a4a.alexa.IAudioSourceService;
import de.torvatec.connected.lib.analytics.AnalyticsSender;
import de.torvatec.connected.lib.analytics.model.AnalyticsEvent;
import de.torvatec.connected.lib.analytics.model.AnalyticsKey;
import de.torvatec.connected.lib.apis.avs.IAvsPrerecordedAudioApi;
import de.torvatec.connected.lib.audio.player.PlayerError;
import de.torvatec.connected.lib.common.rx.RxUtils;
import de.torvatec.connected.lib.common.util.FileUtils;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.ResponseBody;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class AlexaErrorMessagePlayer implements ErrorMessagePlayer {

    /**
     * Shared helper for the recording file names and the uptime clock used by the throttle.
     */
    @Deprecated
    public static final ErrorFileNamer Companion = new ErrorFileNamer();

    public AlexaErrorMessagePlayer(File internalAppFolder, IAvsPrerecordedAudioApi
            avsPrerecordedAudioApi, AudioPlayerServiceHandler
            audioPlayerServiceHandler, IAudioSourceService audioSourceService,
            Context context, ErrorSyncStorage alexaErrorMessageLastSyncStorageService, LanguageStorage
            alexaLanguageStorageService, AnalyticsSender analyticsSender) {

        this.internalAppFolder = internalAppFolder;
        this.prerecordedAudioApi = avsPrerecordedAudioApi;
        this.audioPlayerServiceHandler = audioPlayerServiceHandler;
        this.audioSourceService = audioSourceService;
        this.context = context;
        this.errorSyncStorage = alexaErrorMessageLastSyncStorageService;
        this.languageStorage = alexaLanguageStorageService;
        this.analyticsSender = analyticsSender;
    }

    private final File internalAppFolder;

    private final IAvsPrerecordedAudioApi prerecordedAudioApi;
    private final AudioPlayerServiceHandler audioPlayerServiceHandler;
    private final IAudioSourceService audioSourceService;
    private final Context context;
    private final ErrorSyncStorage errorSyncStorage;
    private final LanguageStorage languageStorage;
    private final AnalyticsSender analyticsSender;

    /**
     * Logs under the logger name "app".
     */
    private final Logger logger = LoggerFactory.getLogger("app");

    /* Uptime in milliseconds before which no further error message is played */
    private long nextAttemptTime;

    /**
     * Resolved once on first access and reused by every later sync, lookup and playback.
     */
    private final Lazy<File> errorRecordingsFolder = LazyKt.lazy(new Function0<File>() {
        @Override
        public File invoke() {
            return FileUtils.getSubFolder(getInternalAppFolder(), ErrorFileNamer.ERROR_RECORDINGS_FOLDER);
        }
    });

    public final File getInternalAppFolder() {
        return internalAppFolder;
    }

    @Override
    public Completable syncErrorRecordings() {

        // Deferred, so needsSynchronization is checked when the Completable is subscribed rather
        // than when it is built, and runs on the IO scheduler.
        return RxUtils.subscribeOnIo(Completable.defer(new SyncErrorRecordings()));
    }

    @Override
    public Completable playErrorMessageOnPlaybackError() {
        // switchMap follows only the newest player's error stream; errors from a replaced player
        // are dropped.
        Observable source = audioPlayerServiceHandler.observePlayer().switchMap(ErrorObservableMapper.INSTANCE);

        return RxUtils.observeOnIo(source)
                .switchMapCompletable(new Function<PlayerError, CompletableSource>() {
                    @Override
                    public CompletableSource apply(PlayerError error) {
                        // Internal client errors complete without sound or an analytics event.
                        if (error.getType() == PlayerError.PlayerErrorType.INTERNAL_CLIENT_ERROR) {
                            logger.info("Not playing the no Internet error message for the internal problem");
                            return Completable.complete();
                        }

                        logger.info("Playing audio error message because of player error of type " + error.getType());
                        analyticsSender.send(AnalyticsEvent.ALEXA_IN_CAR_PLAYBACK_ERROR, TuplesKt.to(AnalyticsKey.REASON, error.toString()));

                        // Swallowing the failure keeps the outer stream alive; an error here would
                        // otherwise end all later error handling. switchMapCompletable disposes a
                        // playback still running when a newer error arrives, which releases it
                        // through doOnDispose.
                        return playErrorMessageOnBluetooth().onErrorComplete(new Predicate<Throwable>() {
                            @Override
                            public boolean test(Throwable throwable) {

                                logger.warn("Playing audio error message failed", throwable);
                                return true;
                            }
                        });
                    }
                });
    }

    public Completable playErrorMessageOnBluetooth() {

        // The audio source switch must finish before playback starts. The language is read when
        // this method is called, not when the Completable is subscribed.
        return RxUtils.observeOnIo(audioSourceService.switchAutomaticallyToBluetooth())
                .andThen(playErrorMessage(languageStorage.getLanguage()));
    }

    private Completable playErrorMessage(Locale alexaLanguage) {

        return Completable.defer(new PlayErrorMessage(alexaLanguage));
    }

    /**
     * Wrapped in fromCallable so construction happens at subscription, on the main thread chosen
     * by the caller.
     */
    private final Single<MediaPlayerWithSession> createPlayerAndSession() {

        return Single.fromCallable(new Callable<MediaPlayerWithSession>() {
            @Override
            public MediaPlayerWithSession call() {
                logger.debug("Creating audio player for audio error message");
                MediaSessionCompat mediaSession = new MediaSessionCompat(context,
                        "Streaming Failure Message");
                mediaSession.setActive(true);
                // Reports the session as playing at position 0 with speed 1 and offers no
                // transport actions.
                PlaybackStateCompat state = new PlaybackStateCompat.Builder().setState(PlaybackStateCompat.STATE_PLAYING, 0, 1).setActions(0).build();
                mediaSession.setPlaybackState(state);

                MediaPlayer mediaPlayer = new MediaPlayer();

                // Marks the output as media usage carrying speech content.
                AudioAttributes attributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build();
                mediaPlayer.setAudioAttributes(attributes);

                return new MediaPlayerWithSession(mediaPlayer, mediaSession);
            }
        });
    }

    /**
     * Returns a Single that succeeds with the same pair once playback completes. prepare runs
     * synchronously, so a bad file fails with an IOException. A failed or cancelled playback (the
     * timeout, a newer error) releases the pair here.
     */
    private final Function1<MediaPlayerWithSession, Single<MediaPlayerWithSession>> createPlaybackFunction(final String url) {

        return new Function1<MediaPlayerWithSession, Single<MediaPlayerWithSession>>() {
            @Override
            public final Single<MediaPlayerWithSession> invoke(final MediaPlayerWithSession mediaPlayerWithSession) {

                return Single.create(new SingleOnSubscribe<MediaPlayerWithSession>() {
                    @Override
                    public final void subscribe(final SingleEmitter<MediaPlayerWithSession> sessionEmitter) throws IOException {

                        logger.debug("Playing audio error message now");
                        MediaPlayer player = mediaPlayerWithSession.getMediaPlayer();
                        player.setDataSource(url);
                        // The listener is registered before prepare and start, so a completion
                        // cannot be missed.
                        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public final void onCompletion(MediaPlayer completedPlayer) {
                                sessionEmitter.onSuccess(mediaPlayerWithSession);
                            }

                        });

                        player.prepare();
                        player.start();
                    }
                }).doOnError(new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable throwable) {
                        // Releases on failure, for example when prepare throws an IOException.
                        // This release is never chained into the returned Single.
                        createReleaseFunction().invoke(mediaPlayerWithSession).subscribe();
                    }
                }).doOnDispose(new Action() {
                    @Override
                    public final void run() {
                        createReleaseFunction().invoke(mediaPlayerWithSession).subscribe();
                    }
                });
            }
        };
    }

    /**
     * Frees both the player and the session; it runs after every playback, successful or not, or
     * they leak.
     */
    private final Function1<MediaPlayerWithSession, Completable> createReleaseFunction() {

        return new Function1<MediaPlayerWithSession, Completable>() {
            @Override
            public final Completable invoke(final MediaPlayerWithSession mediaPlayerWithSession) {

                return Completable.fromCallable(new Callable<Unit>() {
                    @Override
                    public final Unit call() {

                        logger.debug("Playing the audio error message finished");

                        MediaPlayer player = mediaPlayerWithSession.getMediaPlayer();
                        // The player is released before the session. Both are released even though
                        // the log line above says "finished" on the failure paths too.
                        player.release();
                        MediaSessionCompat session = mediaPlayerWithSession.getMediaSession();
                        session.release();

                        return Unit.INSTANCE;
                    }
                });
            }
        };
    }

    public File getErrorFileForLanguage(Locale alexaLanguage) {
        // Locale.toString forms the name, e.g. Locale("de", "DE") gives alexa_error_de_DE.mp3.
        File attemptedFile = new File(getErrorRecordingsFolder(), Companion.getFileName(alexaLanguage));
        if (!attemptedFile.exists()) {
            logger.debug("Could not find the audio file in " + alexaLanguage.getDisplayLanguage() + ", falling back to " +
                    "English");

            // The fallback file may be absent as well; PlayErrorMessage checks exists before
            // playing.
            return new File(getErrorRecordingsFolder(), "alexa_error_en_US.mp3");
        }

        return attemptedFile;
    }

    /**
     * True when the last sync is older than 24 hours or the English fallback is missing. For
     * example, a last sync 30 hours ago triggers a download, and so does a sync one hour ago if
     * alexa_error_en_US.mp3 was deleted.
     */
    private boolean needsSynchronization() {
        Calendar oldestPermittedSynchronizationTime = Calendar.getInstance();
        oldestPermittedSynchronizationTime.add(Calendar.HOUR, -24);

        Date lastCheckedOn = errorSyncStorage.getLastCheckedOn();

        return lastCheckedOn.before(oldestPermittedSynchronizationTime.getTime()) ||
                !(new File(getErrorRecordingsFolder(), "alexa_error_en_US.mp3").exists());
    }

    private File getErrorRecordingsFolder() {
        return errorRecordingsFolder.getValue();
    }

    /**
     * Downloads and unpacks the recordings only when needsSynchronization says so.
     */
    private final class SyncErrorRecordings implements Callable<CompletableSource> {

        @Override
        public final CompletableSource call() {
            if (!needsSynchronization()) {
                logger.debug("Alexa Error files did not yet require a synchronization");
                return Completable.complete();
            }

            return prerecordedAudioApi.getZipFile().flatMapCompletable(new Function<ResponseBody, Completable>() {
                @Override
                public final Completable apply(ResponseBody responseBody) throws IOException {
                    FileUtils.unzip(responseBody.bytes(), getErrorRecordingsFolder());
                    // The timestamp is written only after unzip succeeds; if unzip throws, the
                    // sync fails and is attempted again next time.
                    errorSyncStorage.setLastCheckedOn(new Date());
                    logger.info("Alexa Error files were synchronized");
                    return Completable.complete();
                }
            }).hide();
        }
    }

    private final class PlayErrorMessage implements Callable<CompletableSource> {

        private final Locale alexaLanguage;

        public PlayErrorMessage(Locale alexaLanguage) {
            super();
            this.alexaLanguage = alexaLanguage;
        }

        @Override
        public CompletableSource call() {
            // The check and the update share one lock, so two errors arriving together cannot both
            // pass the throttle.
            synchronized (AlexaErrorMessagePlayer.this) {
                if (Companion.getUptimeMillis() < nextAttemptTime) {
                    return Completable.complete();
                }

                // Example: an error at uptime 50000 ms blocks further attempts until 60000 ms,
                // even if the file turns out to be missing.
                nextAttemptTime = Companion.getUptimeMillis() + 10000L;
            }

            // Chosen at subscription time from the language passed in.
            final File file = getErrorFileForLanguage(this.alexaLanguage);

            if (file.exists()) {
                Single<MediaPlayerWithSession> playerSingle =
                        RxUtils.observeOnIo(RxUtils.subscribeOnMainThread(createPlayerAndSession()));

                // The player is created on the main thread, and the flatMap downstream runs on IO,
                // where prepare runs synchronously.
                Single playbackSingle = playerSingle.flatMap(new FunctionWrapper(
                        createPlaybackFunction(file.getAbsolutePath())));

                // The 3000 ms limit covers player creation, preparation and playback together;
                // when it expires, the upstream is disposed, releasing the pair, and a
                // TimeoutException is emitted.
                Single timedSingle = playbackSingle.timeout(3000L, TimeUnit.MILLISECONDS);

                // Release is chained here on success; a timeout or playback error releases in the
                // playback function.
                return RxUtils.observeOnMainThread(timedSingle).flatMapCompletable(
                        new FunctionWrapper(createReleaseFunction()))
                        .doOnComplete(new Action() {
                            // Runs only after a successful playback and release.
                            @Override
                            public final void run() {
                                synchronized (AlexaErrorMessagePlayer.this) {
                                    // Shortens the window: playback ending at 52000 ms allows the
                                    // next message from 55000 ms, instead of the 60000 ms set at
                                    // the start.
                                    nextAttemptTime = Companion.getUptimeMillis() + 3000L;
                                }
                            }
                        });
            } else {
                logger.error("Audio error message file could not be found");
                return Completable.complete();
            }

        }

    }

    /**
     * Carries the player and its session together so playback and release handle them as one unit.
     */
    private static final class MediaPlayerWithSession {

        private final MediaPlayer mediaPlayer;

        private final MediaSessionCompat mediaSession;

        public MediaPlayerWithSession(MediaPlayer mediaPlayer, MediaSessionCompat mediaSession) {
            this.mediaPlayer = mediaPlayer;
            this.mediaSession = mediaSession;

        }

        public final MediaPlayer getMediaPlayer() {

            return this.mediaPlayer;
        }

        public final MediaSessionCompat getMediaSession() {

            return this.mediaSession;
        }

        /**
         * Value equality: two pairs are equal when both the player and the session are equal.
         */
        public boolean equals(Object other) {

            return this == other ||
                    (other instanceof MediaPlayerWithSession &&
                            Intrinsics.areEqual(this.mediaPlayer, ((MediaPlayerWithSession) other).mediaPlayer)
                            && Intrinsics.areEqual(this.mediaSession, ((MediaPlayerWithSession) other).mediaSession));
        }

        /**
         * Combines as 31 * hash(player) + hash(session), with 0 for a null member, e.g. hashes 2
         * and 5 give 67.
         */
        public int hashCode() {

            MediaPlayer mp = this.mediaPlayer;
            int result = (mp != null ? mp.hashCode() : 0) * 31;
            MediaSessionCompat ms = this.mediaSession;

            return (result + (ms != null ? ms.hashCode() : 0));
        }

        public String toString() {

            return "MediaPlayerWithSession(mediaPlayer=" + this.mediaPlayer + ", mediaSession=" + this.mediaSession + ")";
        }

    }

    /**
     * Derives recording file names from a locale and reads the uptime clock for throttling.
     */
    private static final class ErrorFileNamer {

        public static final String ERROR_RECORDINGS_FOLDER = "errorRecordings";

        private ErrorFileNamer() {
        }

        private final String getFileName(Locale locale) {

            return "alexa_error_" + locale + ".mp3";
        }

        /**
         * Uptime stops while the device sleeps, so the throttle windows measure awake time only.
         */
        private long getUptimeMillis() {
            return SystemClock.uptimeMillis();
        }
    }
}
