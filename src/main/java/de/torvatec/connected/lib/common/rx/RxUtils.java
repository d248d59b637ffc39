/*
 * Wraps Completable, Observable and Single streams with subscribeOn or observeOn, on either the io
 * scheduler or the Android main thread. subscribeOn decides where subscription and the upstream
 * work start, wherever it sits in the chain. observeOn moves only the operators and subscriber
 * below the point where it is applied, so callers must wrap the stream at the right place.
 */
package de.torvatec.connected.lib.common.rx;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Puts subscription or observation of a stream on the io scheduler or on the main thread.
 */
public final class RxUtils {

    private RxUtils() {
    }

    public static Completable subscribeOnIo(Completable completable) {
        return completable.subscribeOn(Schedulers.io());
    }

    public static Completable observeOnIo(Completable completable) {
        return completable.observeOn(Schedulers.io());
    }

    public static <T> Observable<T> observeOnIo(Observable<T> observable) {
        return observable.observeOn(Schedulers.io());
    }

    public static <T> Single<T> observeOnIo(Single<T> single) {
        return single.observeOn(Schedulers.io());
    }

    public static <T> Single<T> subscribeOnMainThread(Single<T> single) {
        return single.subscribeOn(AndroidSchedulers.mainThread());
    }

    public static <T> Single<T> observeOnMainThread(Single<T> single) {
        return single.observeOn(AndroidSchedulers.mainThread());
    }
}
