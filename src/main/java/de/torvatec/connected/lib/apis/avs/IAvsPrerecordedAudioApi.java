package de.torvatec.connected.lib.apis.avs;

import io.reactivex.Single;

import okhttp3.ResponseBody;

/**
 * The AVS backend's prerecorded error messages, as one zip file.
 */
public interface IAvsPrerecordedAudioApi {

    /**
     * OkHttp requires the consumer to close the ResponseBody to free the connection.
     */
    Single<ResponseBody> getZipFile();
}
