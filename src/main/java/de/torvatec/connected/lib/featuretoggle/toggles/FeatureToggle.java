package de.torvatec.connected.lib.featuretoggle.toggles;

/**
 * A feature that can be switched on or off: its settings key and its default value.
 */
public abstract class FeatureToggle {

    private final String key;
    private final Object defaultValue;

    /**
     * FeatureToggleManager returns the stored value in place of this default without checking its
     * type.
     */
    protected FeatureToggle(String key, Object defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public final String getKey() {
        return key;
    }

    public final Object getDefaultValue() {
        return defaultValue;
    }

    /**
     * Alexa in the car; on by default.
     */
    public static final class Alexa extends FeatureToggle {

        /**
         * The only instance; the private constructor allows no other.
         */
        public static final Alexa INSTANCE = new Alexa();

        private Alexa() {
            super("feature_toggle_alexa", true);
        }
    }
}
