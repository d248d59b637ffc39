package de.torvatec.connected.lib.apis.avs.model;

/**
 * Base type of everything that asks the audio player to do something: the AVS directives and the
 * app's own requests extend it.
 */
public class AvsPlaybackRequest {
}
