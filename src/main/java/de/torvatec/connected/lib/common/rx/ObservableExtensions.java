package de.torvatec.connected.lib.common.rx;

import de.torvatec.connected.lib.common.util.RxUtils;

import io.reactivex.Observable;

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
        // Uses util.RxUtils, not the same-named rx.RxUtils in this package.
        return RxUtils.applyScheduling(observable);
    }
}
