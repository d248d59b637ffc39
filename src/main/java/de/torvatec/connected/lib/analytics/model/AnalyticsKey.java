package de.torvatec.connected.lib.analytics.model;

/**
 * The parameter keys of analytics events.
 */
public enum AnalyticsKey {
    REASON,
    ERROR,
    ALEXA_IN_CAR_PAYLOAD_ID
}
