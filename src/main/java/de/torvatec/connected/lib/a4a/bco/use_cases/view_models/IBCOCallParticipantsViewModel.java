package de.torvatec.connected.lib.a4a.bco.use_cases.view_models;

import de.torvatec.connected.lib.calendar.model.CalendarParticipant;
import de.torvatec.connected.lib.common.helpers.Pair;
import de.torvatec.connected.lib.common.signals.Signal;

import java.util.List;

/**
 * The participants of a calendar event that can be called, as (name, phone number) pairs.
 */
public interface IBCOCallParticipantsViewModel {

    void setupLists(List<CalendarParticipant> queryParticipants);

    /**
     * These are RxJava 1 types (rx.Observable), not the io.reactivex types the Alexa classes use.
     */
    rx.Observable<List<Pair<String, String>>> listUpdate();

    rx.Observable<Signal> noContactPermission();
}
