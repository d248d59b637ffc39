package de.torvatec.connected.lib.common.lifecycle;

/**
 * Something that is set up with init() and torn down with deinit().
 */
public interface LifecycleAware {

    void init();

    /**
     * Counterpart of init(); releases what init() set up.
     */
    void deinit();
}
