/*
 * Keeps the Alexa language as a Locale, persisted as a language tag under the "alexa_language"
 * preference and cached in memory. The first getLanguage call with an empty cache parses the
 * stored tag and caches it; setLanguage updates both the cache and the preference.
 */
package de.torvatec.connected.lib.alexa.audioplayer;

import de.torvatec.connected.lib.common.preferences.SharedPreferencesWrapper;

import java.util.Locale;

public final class AlexaLanguageStorage implements LanguageStorage {

    private final SharedPreferencesWrapper sharedPreferences;

    private Locale language;

    public AlexaLanguageStorage(SharedPreferencesWrapper sharedPreferencesWrapper) {
        this.sharedPreferences = sharedPreferencesWrapper;
    }

    @Override
    public Locale getLanguage() {
        Locale temp = language;
        if (temp == null) {
            return readLanguage();
        }

        return temp;
    }

    @Override
    public synchronized void setLanguage(Locale value) {
        language = value;

        String languageTag = value.toLanguageTag();
        if (languageTag == null) {
            languageTag = "";
        }
        sharedPreferences.putString("alexa_language", languageTag);
    }

    private final synchronized Locale readLanguage() {
        String languageTag = sharedPreferences.getString("alexa_language");
        // Locale.forLanguageTag returns a non-null Locale even for an empty or malformed tag, so
        // the cache is filled after the first read.
        Locale value = Locale.forLanguageTag(languageTag);
        language = value;

        return value;
    }

}
