/*
 * Immutable contact holding name, email and phone number, each set once by the constructor.
 * AndroidContactService passes null as the phone number when it finds none.
 */
package de.torvatec.connected.lib.contacts.model;

/**
 * A contact from the phone's contacts.
 */
public class Contact {

    private final String name;
    private final String email;
    private final String phoneNumber;

    public Contact(String name, String email, String phoneNumber) {
        this.name = name;
        this.email = email;
        this.phoneNumber = phoneNumber;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
