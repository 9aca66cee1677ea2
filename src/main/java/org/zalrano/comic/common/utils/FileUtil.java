/*
 * Measures disk usage of a file or a whole directory tree by recursing into the children and
 * summing file lengths.
 */
package org.zalrano.comic.common.utils;

import java.io.File;

/**
 * File helpers.
 */
public class FileUtil {

    private FileUtil() {
    }

    /**
     * Size in bytes: a file's length, a directory's total content; 0 for null or missing.
     */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles gives null for a directory that can't be read, and such a directory then
        // counts as 0 bytes.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }
}
