package com.torvolio.app02.common.utils;

import java.io.File;

/**
 * External storage helpers.
 */
public class SDCardUtils {

    /**
     * Creates the directory (and its parents) when it does not exist yet, and returns its path.
     */
    public static String checkDirPath(String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dirPath;
    }
}
