// Stand-in for the AVS backend's directive payloads: a run stores the payloads it wants fetched.
package de.torvatec.connected.standins;

import de.torvatec.connected.lib.apis.avs.IAvsApi;
import de.torvatec.connected.lib.apis.avs.model.AvsDirectiveResponse;

import io.reactivex.Single;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Answers a payload fetch with the response stored under its ID; an unknown ID fails.
 */
public final class AvsApiStandIn implements IAvsApi {

    private final Map<String, AvsDirectiveResponse> payloads = new ConcurrentHashMap<>();

    public void putPayload(String id, AvsDirectiveResponse response) {
        payloads.put(id, response);
    }

    @Override
    public Single<AvsDirectiveResponse> fetchDirectiveForPayloadId(String payloadId) {
        return Single.fromCallable(() -> {
            AvsDirectiveResponse response = payloads.get(payloadId);
            if (response == null) {
                throw new IOException("No payload with ID " + payloadId);
            }
            return response;
        });
    }
}
