package de.torvatec.connected.lib.common.util;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs the work of a stream on the io scheduler with its results on the main thread, and retries
 * failed streams a few times.
 */
public final class RxUtils {

    /**
     * Resubscriptions after the first attempt, so at most 4 subscriptions in total; the fourth
     * failure is passed on.
     */
    private static final int RETRIES = 3;

    private RxUtils() {
    }

    public static <T> Observable<T> applyScheduling(Observable<T> observable) {
        // The source runs off the main thread, and each result is then handed to the main thread.
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Resubscribes up to three times when the stream fails.
     */
    public static <T> Observable<T> applyObservableRetry(Observable<T> observable) {
        return observable.retry(RETRIES);
    }

    /**
     * Runs the single on the io scheduler and resubscribes up to three times when it fails.
     */
    public static <T> Single<T> applyRetry(Single<T> single) {
        return single.subscribeOn(Schedulers.io()).retry(RETRIES);
    }
}
