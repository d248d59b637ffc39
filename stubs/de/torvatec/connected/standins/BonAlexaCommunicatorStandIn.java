// Stand-in for the BON app in the car (talked to through the car SDK): a run pushes Alexa directives and reads what the app told it.
package de.torvatec.connected.standins;

import com.sysalio.connected.CarContext;

import de.torvatec.connected.lib.a4a.alexa.IBonAlexaCommunicatorService;
import de.torvatec.connected.lib.a4a.alexa.model.IpaDirective;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Emits the directives a run pushes and records the greeting, the clean-up, the token clearing and
 * the no-Bluetooth announcements.
 */
public final class BonAlexaCommunicatorStandIn implements IBonAlexaCommunicatorService {

    private final PublishSubject<IpaDirective> directives = PublishSubject.create();
    private final AtomicInteger noBluetoothAnnouncements = new AtomicInteger();
    private volatile CarContext lastHighFive;
    private volatile boolean moppedUp;
    private volatile boolean tokenCleared;

    public void pushDirective(IpaDirective directive) {
        directives.onNext(directive);
    }

    @Override
    public Observable<IpaDirective> directivesObservable() {
        return directives;
    }

    @Override
    public void highFive(CarContext carContext) {
        lastHighFive = carContext;
    }

    @Override
    public void mopUp() {
        moppedUp = true;
    }

    @Override
    public Completable clearUserAuthentication() {
        return Completable.fromAction(() -> tokenCleared = true);
    }

    @Override
    public Completable sendNoBluetoothAudioFound() {
        return Completable.fromAction(noBluetoothAnnouncements::incrementAndGet);
    }

    public CarContext getLastHighFive() {
        return lastHighFive;
    }

    public boolean isMoppedUp() {
        return moppedUp;
    }

    public boolean isTokenCleared() {
        return tokenCleared;
    }

    public int getNoBluetoothAnnouncements() {
        return noBluetoothAnnouncements.get();
    }
}
