package de.torvatec.connected.lib.common.util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Folder and zip helpers for files the app keeps in its own storage.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Returns the folder {@code name} inside {@code parent}, creating it when it is missing.
     */
    public static File getSubFolder(File parent, String name) {
        File folder = new File(parent, name);
        if (!folder.isDirectory()) {
            // mkdirs also creates any missing parent folders.
            folder.mkdirs();
        }

        return folder;
    }

    /**
     * Unpacks the zip archive into {@code folder}, overwriting files of the same name.
     */
    public static void unzip(byte[] zipBytes, File folder) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(zipBytes))) {
            ZipEntry entry;
            // getNextEntry returns null after the last entry; entries are written in archive
            // order.
            while ((entry = zip.getNextEntry()) != null) {
                File target = new File(folder, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }

                // An entry can come without its directory entry before it, so its parent folder is
                // made here.
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    // read returns only the current entry's remaining bytes and -1 at its end, so
                    // each file gets just its own data.
                    while ((read = zip.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
            }
        }
    }
}
