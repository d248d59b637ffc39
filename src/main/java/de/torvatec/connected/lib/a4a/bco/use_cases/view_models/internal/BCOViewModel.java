package de.torvatec.connected.lib.a4a.bco.use_cases.view_models.internal;

import rx.Observer;

/**
 * Base of the BCO view models.
 */
public abstract class BCOViewModel {

    /**
     * An observer that ignores what it gets, for streams whose work is done in their side effects.
     */
    protected <T> Observer<T> getEmptyObserver() {
        return new Observer<T>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(T t) {
            }
        };
    }
}
