/*
 * Packs a fixed list of files into one zip archive at a given path, each stored under its bare
 * file name. zip2 opens the output stream once and passes it to addFileToZip for every file in
 * turn. addFileToZip copies each file in 1024-byte chunks and reports failure if the count runs
 * past the file's length plus one buffer, in which case zip2 deletes the archive and returns null.
 * The byte counter is an instance field reset at the start of every entry, so calls on one
 * instance must not overlap.
 */
package com.welvador.passivesdk.helper;

import com.welvador.passivesdk.logging.SdkLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipArchiver {
    private static String logTag = "p";
    private File[] files;
    private String outputPath;
    /**
     * Running byte count for the entry being written; it only covers the current file.
     */
    private long bytesWritten = 0;

    public ZipArchiver(File[] files, String outputPath) {
        this.files = files;
        this.outputPath = outputPath;
    }

    // Returns false only when more bytes were read than the file's size allows.
    private boolean addFileToZip(String filePath, ZipOutputStream zos) {
        boolean success = true;
        bytesWritten = 0;
        try {
            SdkLogger.debug2(logTag, "Writing '" + filePath + "' to zip file");
            final File file = new File(filePath);
            final long actualSize = file.length();
            // Only the bare name is kept, so two files with the same name in different folders
            // make putNextEntry throw; the catch below logs it and success stays true.
            final ZipEntry zipEntry = new ZipEntry(file.getName());
            zos.putNextEntry(zipEntry);
            byte[] buffer = new byte[1024];
            int len = 0;
            boolean isRead = true;
            try (FileInputStream fis = new FileInputStream(file)) {
                do {
                    len = fis.read(buffer);
                    if (len < 0) {
                        break;
                    }
                    zos.write(buffer, 0, len);
                    SdkLogger.debug2(logTag, "actualSize " + actualSize + " BIGDATA length" + len);
                    bytesWritten += len;
                    // For a 2000-byte file the limit is 3024; a normal read reaches 2000 and
                    // breaks at -1, so this only trips when a file grows by over 1024 bytes while
                    // being read.
                    if (bytesWritten > actualSize + 1024) {
                        bytesWritten = 0;
                        isRead = false;
                    } else {
                        isRead = true;
                    }

                } while (isRead);
                if (!isRead) {
                    success = false;
                }
            }
            zos.closeEntry();
        } catch (IOException e) {
            SdkLogger.error2(logTag, e.getMessage());
        } catch (Exception e) {
            SdkLogger.error2(logTag, e.getMessage());
        }
        return success;
    }

    public final File zip2() {
        File f = null;
        boolean success = true;
        try {
            f = new File(outputPath);
            // Closing the stream writes the archive's central directory; one failing file does not
            // stop the remaining files from being added.
            try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(f))) {
                for (File file : files) {
                    if (!addFileToZip(file.getAbsolutePath(), out)) {
                        success = false;
                    }
                }
            }
        } catch (Exception e) {
            SdkLogger.error2(logTag, "Exception in zip() : " + e.getMessage());
        }
        // Any size-overrun entry discards the whole archive rather than returning a partial one.
        if (f != null && !success) {
            boolean isDelete = f.delete();
            SdkLogger.info2(logTag, "zip: isDelete : " + isDelete);
            return null;
        } else {
            return f;
        }
    }
}
