package de.torvatec.connected.lib.common.schedulers;

import rx.Scheduler;

/**
 * The schedulers work runs on.
 */
public interface SchedulerProvider {

    /**
     * Returns an RxJava 1 Scheduler, so io.reactivex streams cannot use it.
     */
    Scheduler backgroundScheduler();
}
