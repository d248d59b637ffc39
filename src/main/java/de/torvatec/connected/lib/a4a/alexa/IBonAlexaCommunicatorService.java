package de.torvatec.connected.lib.a4a.alexa;

import com.sysalio.connected.CarContext;

import de.torvatec.connected.lib.a4a.alexa.model.IpaDirective;

import io.reactivex.Completable;
import io.reactivex.Observable;

/**
 * Talks to the BON app in the car: its Alexa directives, the greeting, clean-up, the Alexa token
 * and announcements.
 */
public interface IBonAlexaCommunicatorService {

    /**
     * Each IpaDirective names a payload ID held at the AVS backend and the Alexa language.
     */
    Observable<IpaDirective> directivesObservable();

    void highFive(CarContext carContext);

    void mopUp();

    Completable clearUserAuthentication();

    Completable sendNoBluetoothAudioFound();
}
