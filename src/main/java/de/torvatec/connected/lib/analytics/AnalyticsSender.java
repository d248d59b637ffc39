package de.torvatec.connected.lib.analytics;

import de.torvatec.connected.lib.analytics.model.AnalyticsEvent;
import de.torvatec.connected.lib.analytics.model.AnalyticsKey;

import kotlin.Pair;

/**
 * Sends an analytics event with its key/value parameters.
 */
public interface AnalyticsSender {

    /**
     * Zero pairs is allowed; each pair holds a key and a value of any type.
     */
    @SuppressWarnings("unchecked")
    void send(AnalyticsEvent event, Pair<AnalyticsKey, ?>... parameters);
}
