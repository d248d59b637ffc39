// Stand-in for the AVS backend's prerecorded-audio API: zips the .mp3 files of the folder named by the system property avs.recordings.dir.
package de.torvatec.connected.standins;

import de.torvatec.connected.lib.apis.avs.IAvsPrerecordedAudioApi;

import io.reactivex.Single;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

/**
 * Serves, at each call, a zip of the recordings (.mp3 files) in the folder that the system
 * property {@code avs.recordings.dir} names.
 */
public final class AvsPrerecordedAudioApiStandIn implements IAvsPrerecordedAudioApi {

    public static final String RECORDINGS_DIR_PROPERTY = "avs.recordings.dir";

    @Override
    public Single<ResponseBody> getZipFile() {
        return Single.fromCallable(() -> {
            File folder = new File(System.getProperty(RECORDINGS_DIR_PROPERTY));
            File[] recordings = folder.listFiles((dir, name) -> name.endsWith(".mp3"));
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                for (File recording : recordings) {
                    zip.putNextEntry(new ZipEntry(recording.getName()));
                    zip.write(Files.readAllBytes(recording.toPath()));
                    zip.closeEntry();
                }
            }

            return ResponseBody.create(MediaType.get("application/zip"), bytes.toByteArray());
        });
    }
}
