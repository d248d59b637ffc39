package de.torvatec.connected.lib.common.rx;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Scheduling shared by the app's observables.
 */
public final class ObservableExtensions {

    private ObservableExtensions() {
    }

    /**
     * Does the work on the io scheduler and delivers the results on the main thread.
     */
    public static <T> Observable<T> prepare(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
