/*
 * Fetches the directives stored at the AVS backend under a payload ID, as one Single.
 */
package de.torvatec.connected.lib.apis.avs;

import de.torvatec.connected.lib.apis.avs.model.AvsDirectiveResponse;

import io.reactivex.Single;

/**
 * The AVS backend's directive payloads.
 */
public interface IAvsApi {

    Single<AvsDirectiveResponse> fetchDirectiveForPayloadId(String payloadId);
}
