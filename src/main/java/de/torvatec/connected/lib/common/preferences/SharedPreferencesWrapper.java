package de.torvatec.connected.lib.common.preferences;

import android.content.SharedPreferences;

/**
 * Reads and writes single values in shared preferences, with a default for absent keys: 0 for
 * longs, the empty string for strings.
 */
public final class SharedPreferencesWrapper {

    private final SharedPreferences sharedPreferences;

    public SharedPreferencesWrapper(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    public void putLong(String key, long value) {
        // apply() writes to disk in the background, but a get in this process sees the new value
        // at once.
        sharedPreferences.edit().putLong(key, value).apply();
    }

    public long getLong(String key) {
        return sharedPreferences.getLong(key, 0L);
    }

    public void putString(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        // A stored empty string and an absent key read the same.
        return sharedPreferences.getString(key, "");
    }
}
