package com.torvolio.app02.common.utils;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.torvolio.app02.application.UGirlApplication;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Where downloaded content lives and in which state it is. Files sit under the base directory by
 * category: "<base>/<category>/<id>.zip" is a downloaded archive, "<id>.zip_temp" one being
 * downloaded, "<id>_temp/" an archive being unzipped and "<id>/" the unzipped content, one file per
 * content item named by its content id (for example "1234.jpg").
 */
public class ContentManager {
    /** Nothing of the product is on the device. */
    private static final int STATUS_NONE = 0;
    /** The archive is being downloaded. */
    private static final int STATUS_DOWNLOADING = 1;
    /** The archive is downloaded and not unzipped yet. */
    private static final int STATUS_DOWNLOADED = 2;
    /** The archive is being unzipped. */
    private static final int STATUS_UNZIPPING = 3;
    /** The content is unzipped. */
    private static final int STATUS_UNZIPPED = 4;
    /** The archive is broken: it cannot be opened or holds a different number of items. */
    private static final int STATUS_BROKEN = 5;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final Set<String> unzipping = Collections.synchronizedSet(new HashSet<>());

    private static File categoryDir(int categoryId) {
        return new File(UGirlApplication.getInstance().getBaseDir(), String.valueOf(categoryId));
    }

    public static File getZipFilePath(String productId, int categoryId) {
        return new File(categoryDir(categoryId), productId + ".zip");
    }

    /**
     * The download target. UGDownloadCallBack renames it to getZipFilePath once complete.
     */
    public static File getZipFileTempPath(String productId, int categoryId) {
        return new File(categoryDir(categoryId), productId + ".zip_temp");
    }

    public static File getUnzipFilePath(int productId, int categoryId) {
        return new File(categoryDir(categoryId), String.valueOf(productId));
    }

    public static File getUnzipFileTempPath(String productId, int categoryId) {
        return new File(categoryDir(categoryId), productId + "_temp");
    }

    /**
     * One of the STATUS_ values. attachCount is the number of items the archive must hold; 0 skips
     * that check.
     */
    public static int downloadingStatus(int productId, int categoryId, int attachCount) {
        File unzipDir = getUnzipFilePath(productId, categoryId);
        File[] contents = unzipDir.listFiles();
        if (contents != null && contents.length > 0) {
            return STATUS_UNZIPPED;
        }
        File zipTemp = getZipFileTempPath(String.valueOf(productId), categoryId);
        if (UGirlApplication.getSession().downloading.containsKey(zipTemp.getAbsolutePath())) {
            return STATUS_DOWNLOADING;
        }
        File zip = getZipFilePath(String.valueOf(productId), categoryId);
        if (!zip.exists()) {
            return STATUS_NONE;
        }
        if (unzipping.contains(zip.getAbsolutePath())) {
            return STATUS_UNZIPPING;
        }
        int count = countContent(zip);
        if (count < 0 || (attachCount > 0 && count != attachCount)) {
            return STATUS_BROKEN;
        }
        return STATUS_DOWNLOADED;
    }

    /**
     * Unzips zip into dir on a background thread. Every item is written flat into dir under its own
     * file name. callback gets 0 on success and -1 on failure, on the main thread.
     */
    public static void startUnzip(final File zip, final File dir, final UGCallback<Integer> callback) {
        final String key = zip.getAbsolutePath();
        unzipping.add(key);
        new Thread(() -> {
            int result = unzip(zip, dir) ? 0 : -1;
            unzipping.remove(key);
            mainHandler.post(() -> {
                if (callback != null) {
                    callback.callback(result);
                }
            });
        }).start();
    }

    private static boolean unzip(File zip, File dir) {
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        try (ZipFile zipFile = new ZipFile(zip)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            byte[] buffer = new byte[8192];
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String name = new File(entry.getName()).getName();
                if (entry.isDirectory() || name.isEmpty() || name.startsWith(".")) {
                    continue;
                }
                try (InputStream in = zipFile.getInputStream(entry);
                     OutputStream out = new BufferedOutputStream(new FileOutputStream(new File(dir, name)))) {
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The number of content items in the archive, or -1 when it cannot be read.
     */
    private static int countContent(File zip) {
        try (ZipFile zipFile = new ZipFile(zip)) {
            int count = 0;
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String name = new File(entry.getName()).getName();
                if (!entry.isDirectory() && filterContentType(name)) {
                    count++;
                }
            }
            return count;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static void deleteDir(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        file.delete();
    }

    /**
     * True for the image files that make up content.
     */
    public static boolean filterContentType(String filename) {
        if (filename == null || filename.startsWith(".")) {
            return false;
        }
        String lower = filename.toLowerCase();
        return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png")
                || lower.endsWith(".webp") || lower.endsWith(".gif");
    }

    /**
     * The content id a content file is named by, from its path or file URI; 0 when the name is not
     * a number. For example ".../1000/42/1234.jpg" gives 1234.
     */
    public static int contentidAtPath(String path) {
        if (path == null) {
            return 0;
        }
        String name = Uri.parse(path).getLastPathSegment();
        if (name == null) {
            name = new File(path).getName();
        }
        int dot = name.lastIndexOf('.');
        if (dot >= 0) {
            name = name.substring(0, dot);
        }
        try {
            return Integer.parseInt(name);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
