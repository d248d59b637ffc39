package de.torvatec.connected.lib.contacts.service;

import de.torvatec.connected.lib.contacts.model.Contact;

import java.util.List;

/**
 * Looks up the phone's contacts.
 */
public interface ContactService {

    /**
     * The contacts with this email address; empty when there are none.
     */
    List<Contact> findContactsByEmail(String email);
}
