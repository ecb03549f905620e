package com.talvario.sdk.util;

import com.talvario.sdk.CLog;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorOutputStream;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers of the log and trip stores.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Logs the files of a directory with their sizes.
     */
    public static void dumpDirList(String tag, File dir, String label) {
        File[] files = dir.listFiles();
        if (files == null || files.length == 0) {
            CLog.i(tag, label + ": " + dir + " is empty");
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (File file : files) {
            sb.append(' ').append(file.getName()).append('(').append(file.length()).append(')');
        }
        CLog.i(tag, label + ": " + dir + sb);
    }

    /**
     * Deletes the files of a directory (not its subdirectories).
     *
     * @return how many were deleted
     */
    public static int cleanDir(String tag, File dir) {
        File[] files = dir.listFiles();
        int deleted = 0;
        if (files == null) {
            return 0;
        }
        for (File file : files) {
            if (file.isFile()) {
                if (file.delete()) {
                    deleted++;
                } else {
                    CLog.w(tag, "cannot delete " + file);
                }
            }
        }
        return deleted;
    }

    /**
     * Writes src bzip2-compressed to dst.
     *
     * @return false when it failed (dst is then removed)
     */
    public static boolean compressFile(String tag, File src, File dst, int bufferSize) {
        byte[] buffer = new byte[bufferSize];
        try (InputStream in = new BufferedInputStream(new FileInputStream(src), bufferSize);
             OutputStream out = new BZip2CompressorOutputStream(new FileOutputStream(dst))) {
            int read;
            while ((read = in.read(buffer)) >= 0) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            CLog.e(tag, "compressFile " + src + " failed", e);
            dst.delete();
            return false;
        }
    }
}
