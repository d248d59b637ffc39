package de.torvatec.connected.lib.featuretoggle;

import android.content.SharedPreferences;

import de.torvatec.connected.lib.featuretoggle.toggles.FeatureToggle;

/**
 * Gives a feature toggle's value: the one the app's settings hold under the toggle's key, else its
 * default.
 */
public final class FeatureToggleManager {

    private final SharedPreferences settings;

    public FeatureToggleManager(SharedPreferences settings) {
        this.settings = settings;
    }

    public Value get(FeatureToggle toggle) {
        // getAll() does not check types, so a value stored under another type than the default is
        // returned as is.
        Object value = settings.getAll().get(toggle.getKey());
        // Only an absent key falls back to the toggle's default.
        return new Value(value != null ? value : toggle.getDefaultValue());
    }

    /**
     * The value of one toggle.
     */
    public static final class Value {

        private final Object value;

        Value(Object value) {
            this.value = value;
        }

        public Object getValue() {
            return value;
        }
    }
}
