package de.torvatec.connected.lib.calendar.model;

/**
 * A participant of a calendar event.
 */
public class CalendarParticipant {

    /**
     * May be null; the view model's tests pass such participants.
     */
    private final String email;

    public CalendarParticipant(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
