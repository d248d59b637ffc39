package de.torvatec.connected.lib.alexa.audioplayer;

import java.util.Locale;

/**
 * The language Alexa speaks.
 */
public interface LanguageStorage {

    Locale getLanguage();

    /**
     * Locale is immutable, so a stored value cannot change afterwards.
     */
    void setLanguage(Locale value);
}
