package de.torvatec.connected.lib.analytics.model;

/**
 * The analytics events the app sends.
 */
public enum AnalyticsEvent {
    ALEXA_IN_CAR_PLAYBACK_ERROR,
    ALEXA_IN_CAR_RECEIVED_PAYLOAD_ID,
    ALEXA_IN_CAR_RECEIVED_PAYLOAD_VALID,
    ALEXA_IN_CAR_RECEIVED_PAYLOAD_INVALID,
    ALEXA_IN_CAR_EXECUTE_DIRECTIVE_FAILED
}
