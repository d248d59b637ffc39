/*
 * Remembers when the error recordings were last synchronized, persisted as epoch milliseconds
 * under "alexa_lastCheckedOn" and cached as a Date. A read with an empty cache loads and caches
 * the stored value; setLastCheckedOn updates both, so after the first call the 24-hour check reads
 * memory.
 */
package de.torvatec.connected.lib.alexa.audioplayer;

import de.torvatec.connected.lib.common.preferences.SharedPreferencesWrapper;

import java.util.Date;

public final class ErrorSyncTimeStorage implements ErrorSyncStorage {

    private final SharedPreferencesWrapper sharedPreferences;

    private Date lastCheckedOn;

    public ErrorSyncTimeStorage(SharedPreferencesWrapper sharedPreferencesWrapper) {
        this.sharedPreferences = sharedPreferencesWrapper;
    }

    @Override
    public Date getLastCheckedOn() {
        Date temp = lastCheckedOn;
        if (temp == null) {
            return readLastCheckedOn();
        }

        return temp;
    }

    @Override
    public synchronized void setLastCheckedOn(Date value) {
        lastCheckedOn = value;
        sharedPreferences.putLong("alexa_lastCheckedOn", value.getTime());
    }

    private final synchronized Date readLastCheckedOn() {
        Date value = new Date(sharedPreferences.getLong("alexa_lastCheckedOn"));
        lastCheckedOn = value;

        return value;
    }
}
