package de.torvatec.connected.lib.common.schedulers;

import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * Runs background work on the io scheduler.
 */
public class AndroidSchedulerProvider implements SchedulerProvider {

    /**
     * Returns an RxJava 1 scheduler (rx package), not the io.reactivex one used by RxUtils.
     */
    @Override
    public Scheduler backgroundScheduler() {
        return Schedulers.io();
    }
}
