// Stand-in for the analytics service: logs each event instead of sending it.
package de.torvatec.connected.standins;

import de.torvatec.connected.lib.analytics.AnalyticsSender;
import de.torvatec.connected.lib.analytics.model.AnalyticsEvent;
import de.torvatec.connected.lib.analytics.model.AnalyticsKey;

import java.util.Arrays;

import kotlin.Pair;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Logs each analytics event with its key/value parameters.
 */
public final class AnalyticsLogger implements AnalyticsSender {

    private final Logger logger = LoggerFactory.getLogger("analytics");

    @Override
    @SafeVarargs
    public final void send(AnalyticsEvent event, Pair<AnalyticsKey, ?>... parameters) {
        logger.info("Analytics event " + event + " " + Arrays.toString(parameters));
    }
}
