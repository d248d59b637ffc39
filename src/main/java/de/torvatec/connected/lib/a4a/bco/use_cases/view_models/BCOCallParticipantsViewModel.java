/*
 * Turns the participants of a calendar event into display-name and phone-number pairs by looking
 * up device contacts by email. The result goes out on two relays: listUpdate carries the list, or
 * an empty list on error or empty input, and noPermissions fires when contacts cannot be read.
 * PublishRelay does not replay, so callers must subscribe to listUpdate() and
 * noContactPermission() before calling setupLists, or they miss the result.
 */
package de.torvatec.connected.lib.a4a.bco.use_cases.view_models;

import android.annotation.SuppressLint;

import com.jakewharton.rxrelay.PublishRelay;

import de.torvatec.connected.lib.a4a.bco.use_cases.view_models.internal.BCOViewModel;
import de.torvatec.connected.lib.calendar.model.CalendarParticipant;
import de.torvatec.connected.lib.common.utils.StringUtils;
import de.torvatec.connected.lib.common.signals.Signal;
import de.torvatec.connected.lib.common.helpers.Pair;
import de.torvatec.connected.lib.common.schedulers.SchedulerProvider;
import de.torvatec.connected.lib.contacts.model.Contact;
import de.torvatec.connected.lib.contacts.service.ContactService;
import de.torvatec.connected.lib.permissions.PermissionsService;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class handles the retrieval of contact details for the participants in a Calendar Event.
 */
public class BCOCallParticipantsViewModel extends BCOViewModel
        implements IBCOCallParticipantsViewModel {
    private static final Logger LOGGER = LoggerFactory.getLogger("a4a");

    /**
     * Each setupLists call with participants emits at most once here, either the collected pairs
     * or an empty list.
     */
    private PublishRelay<List<Pair<String, String>>> listUpdate;
    private PublishRelay<Signal> noPermissions;
    private ContactService contactService;
    private SchedulerProvider schedulerProvider;
    private PermissionsService permissionsService;

    public BCOCallParticipantsViewModel(ContactService contactService,
                                        PermissionsService permissionsService,
                                        SchedulerProvider schedulerProvider) {
        listUpdate = PublishRelay.create();
        noPermissions = PublishRelay.create();
        this.contactService = contactService;
        this.schedulerProvider = schedulerProvider;
        this.permissionsService = permissionsService;
    }

    /**
     * Set up list of participants. For every participant look up the name and phone number of them. Give
     * back a list of name and phone number pairs.
     */
    @Override
    public void setupLists(List<CalendarParticipant> queryParticipants) {
        // Null or empty input emits an empty list right away, without checking permissions.
        if (queryParticipants != null && !queryParticipants.isEmpty()) {
            getParticipantsToCallFromQuery(queryParticipants);
        } else {
            listUpdate.call(new ArrayList<>());
        }
    }

    @SuppressLint("RxLeakedSubscription")
    private void getParticipantsToCallFromQuery(List<CalendarParticipant> queryParticipants) {
        //need a final object instance or the messy anonymous inner class syntax
        final List<Pair<String, String>> namePhoneNumberPair = new ArrayList<>();

        // Permissions are refreshed first so the read-contacts check below reflects the current
        // grant.
        permissionsService.refreshPermissions();

        // An absent permission value counts as not granted; only a present true value starts the
        // lookup.
        if (permissionsService.readContactsPermission().isPresent() && permissionsService.readContactsPermission().get()) {
            // The whole chain runs on the background scheduler, so listUpdate subscribers receive
            // the list on that thread unless they switch schedulers themselves.
            rx.Observable.from(queryParticipants)
                    .subscribeOn(schedulerProvider.backgroundScheduler())
                    .filter(new rx.functions.Func1<CalendarParticipant, Boolean>() {
                        @Override
                        public Boolean call(CalendarParticipant calendarParticipantDetail) {
                            // Participants without an email are dropped, because the lookup below
                            // works by email only.
                            return !StringUtils.isNullOrEmpty(calendarParticipantDetail.getEmail());
                        }
                    })
                    .map(new rx.functions.Func1<CalendarParticipant, List<Contact>>() {
                        @Override
                        public List<Contact> call(CalendarParticipant participant) {
                            LOGGER.warn("Looking for contact with email address " + participant.getEmail());
                            // One email can match zero, one or many contacts, and every match is
                            // handled below.
                            return contactService.findContactsByEmail(participant.getEmail());
                        }
                    })
                    .map(
                            new rx.functions.Func1<List<Contact>, Signal>() {
                                @Override
                                public Signal call(List<Contact> contacts) {
                                    // The contact name is preferred and the email is the fallback
                                    // label; contacts with neither are dropped, and duplicates are
                                    // kept. Example: matches (name "Ann", phone P1) and (no name,
                                    // email e, phone P2) yield the pairs (Ann, P1) and (e, P2).
                                    for (Contact contact : contacts) {
                                        if (!StringUtils.isNullOrEmpty(contact.getName())) {
                                            LOGGER.warn("Found: " + contact.getName());
                                            namePhoneNumberPair.add(
                                                    new Pair<String, String>(contact.getName(), contact.getPhoneNumber()));
                                        } else if (!StringUtils.isNullOrEmpty(contact.getEmail())) {
                                            LOGGER.warn("Did not found contact with name");
                                            namePhoneNumberPair.add(
                                                    new Pair<String, String>(contact.getEmail(), contact.getPhoneNumber()));
                                        }
                                    }
                                    // The Signal only marks the participant as done, because the
                                    // pairs are collected in the shared list.
                                    return Signal.INSTANCE;
                                }
                            })
                    .doOnError(new rx.functions.Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // On error, an empty list is emitted and any partly filled pairs are
                            // discarded, because doOnCompleted does not run after an error.
                            listUpdate.call(new ArrayList<>());
                            LOGGER.warn("Unable to get all phone numbers from the participants",
                                    throwable);
                        }
                    })
                    .doOnCompleted(new rx.functions.Action0() {
                        @Override
                        public void call() {
                            // The list is emitted once, after every participant has been
                            // processed, and is empty if no contact matched.
                            listUpdate.call(namePhoneNumberPair);
                        }
                    })
                    .subscribe(getEmptyObserver());
        } else {
            LOGGER.warn("Permission to read phone contacts was not granted.");
            // In this branch only the permission signal fires, and listUpdate stays silent.
            noPermissions.call(Signal.INSTANCE);
        }
    }

    @Override
    public rx.Observable<List<Pair<String, String>>> listUpdate() {
        // Returning the relay as an Observable lets callers subscribe but not push values into it.
        return listUpdate.asObservable();
    }

    @Override
    public rx.Observable<Signal> noContactPermission() {
        return noPermissions.asObservable();
    }
}
