/*
 * Checks that AlexaLanguageStorage and ErrorSyncTimeStorage keep their values in SharedPreferences
 * rather than in object fields. Values written through one wrapper are read back by fresh
 * instances over the same "alexa" preferences.
 */
package de.torvatec.connected.lib.alexa.audioplayer;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import de.torvatec.connected.lib.common.preferences.SharedPreferencesWrapper;

import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlexaStoragesTest {

    @Test
    public void languageAndSyncTimeSurviveANewInstance() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("alexa", Context.MODE_PRIVATE);
        new AlexaLanguageStorage(new SharedPreferencesWrapper(prefs)).setLanguage(Locale.GERMANY);
        // Date(1234L) is 1234 ms after the epoch, an exact millisecond value that must come back
        // unchanged.
        new ErrorSyncTimeStorage(new SharedPreferencesWrapper(prefs)).setLastCheckedOn(new Date(1234L));

        assertEquals(Locale.GERMANY, new AlexaLanguageStorage(new SharedPreferencesWrapper(prefs)).getLanguage());
        assertEquals(new Date(1234L), new ErrorSyncTimeStorage(new SharedPreferencesWrapper(prefs)).getLastCheckedOn());
    }
}
