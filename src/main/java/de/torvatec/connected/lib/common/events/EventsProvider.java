package de.torvatec.connected.lib.common.events;

import io.reactivex.Observable;

import kotlin.Unit;

/**
 * Events of the user's session, such as a logout.
 */
public interface EventsProvider {

    /**
     * Emits Unit, which carries no data, on each logout.
     */
    Observable<Unit> userLoggedOut();
}
