// Stand-in for the sign-in service (not rebuilt here): a run logs the user out.
package de.torvatec.connected.standins;

import de.torvatec.connected.lib.common.events.EventsProvider;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import kotlin.Unit;

/**
 * Emits a logout on userLoggedOut() each time a run calls logOut().
 */
public final class SignInStandIn implements EventsProvider {

    private final PublishSubject<Unit> loggedOut = PublishSubject.create();

    public void logOut() {
        loggedOut.onNext(Unit.INSTANCE);
    }

    @Override
    public Observable<Unit> userLoggedOut() {
        return loggedOut;
    }
}
