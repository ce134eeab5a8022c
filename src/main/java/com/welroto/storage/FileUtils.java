/*
 * Checks whether a path names an existing regular file, tolerating null.
 */
package com.welroto.storage;

import java.io.File;

public final class FileUtils {
    private FileUtils() {
    }

    public static boolean isFileExists(String path) {
        // A null path gives false instead of failing, and a directory also gives false because
        // isFile is used.
        return path != null && new File(path).isFile();
    }
}
