// Stand-in for the phone's contacts provider (ContactsContract), which the host does not have.
package de.torvatec.connected.standins;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;

/**
 * Keeps contacts as email and phone data rows in an in-memory SQLite table and answers queries on
 * the email and phone data URIs.
 */
public class ContactsProviderStandIn extends ContentProvider {

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        // Only these four columns exist, so a projection or selection naming any other Data column
        // fails here, unlike the real contacts provider; Phone.NUMBER and Email.ADDRESS both map
        // to data1, so they still work.
        db.execSQL("CREATE TABLE data (" + Data.CONTACT_ID + " INTEGER, " + Data.DISPLAY_NAME + " TEXT, "
                + Data.MIMETYPE + " TEXT, " + Data.DATA1 + " TEXT)");
        return true;
    }

    /**
     * Adds a contact with one email address and one phone number.
     */
    public void addContact(long id, String name, String email, String phoneNumber) {
        addRow(id, name, Email.CONTENT_ITEM_TYPE, email);
        addRow(id, name, Phone.CONTENT_ITEM_TYPE, phoneNumber);
    }

    private void addRow(long id, String name, String mimeType, String value) {
        ContentValues row = new ContentValues();
        row.put(Data.CONTACT_ID, id);
        row.put(Data.DISPLAY_NAME, name);
        row.put(Data.MIMETYPE, mimeType);
        row.put(Data.DATA1, value);
        db.insert("data", null, row);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("data");
        builder.appendWhere(Data.MIMETYPE + " = ");
        builder.appendWhereEscapeString(mimeTypeOf(uri));
        return builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
    }

    private static String mimeTypeOf(Uri uri) {
        if (uri.equals(Email.CONTENT_URI)) {
            return Email.CONTENT_ITEM_TYPE;
        }
        if (uri.equals(Phone.CONTENT_URI)) {
            return Phone.CONTENT_ITEM_TYPE;
        }
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Every write throws here, while the real contacts provider accepts inserts, updates and
        // deletes.
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
