/*
 * Finds contacts by exact email address in the Android contacts provider. It first queries the
 * email data rows, then runs one phone query for each matching row, keyed by that row's contact
 * id. Try-with-resources closes both cursors, including on exceptions.
 */
package de.torvatec.connected.lib.contacts.service;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import de.torvatec.connected.lib.contacts.model.Contact;

import java.util.ArrayList;
import java.util.List;

/**
 * Looks up contacts in the Android contacts provider.
 */
public class AndroidContactService implements ContactService {

    private final Context context;

    public AndroidContactService(Context context) {
        this.context = context;
    }

    /**
     * Each contact with the address, with its display name and its first phone number (null when
     * it has none).
     */
    @Override
    public List<Contact> findContactsByEmail(String email) {
        ContentResolver resolver = context.getContentResolver();
        List<Contact> contacts = new ArrayList<>();
        try (Cursor emails = resolver.query(Email.CONTENT_URI,
                new String[]{Email.CONTACT_ID, ContactsContract.Contacts.DISPLAY_NAME, Email.ADDRESS},
                Email.ADDRESS + " = ?", new String[]{email}, null)) {
            // The provider may return a null cursor. Try-with-resources skips closing a null
            // resource, and this check then gives an empty list instead of failing.
            while (emails != null && emails.moveToNext()) {
                // Column indexes follow the projection: 0 is the contact id, 1 the display name, 2
                // the address. A contact with two rows holding the same address is added twice.
                contacts.add(new Contact(emails.getString(1), emails.getString(2),
                        findPhoneNumber(resolver, emails.getString(0))));
            }
        }
        return contacts;
    }

    private String findPhoneNumber(ContentResolver resolver, String contactId) {
        try (Cursor phones = resolver.query(Phone.CONTENT_URI, new String[]{Phone.NUMBER},
                Phone.CONTACT_ID + " = ?", new String[]{contactId}, null)) {
            // Takes only the first phone row in the provider's default order, and returns null
            // when the contact has no number.
            return phones != null && phones.moveToFirst() ? phones.getString(0) : null;
        }
    }
}
