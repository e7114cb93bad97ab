package com.torvolio.app02.common.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.security.MessageDigest;

/**
 * Disk cache of Serializable objects, one file per key in the "ACache" folder of the app's cache
 * directory. An entry may carry a lifetime in seconds; an expired entry reads as null and is
 * deleted on that read.
 */
public class ACache {
    private static ACache INSTANCE;
    private final File cacheDir;

    public static synchronized ACache get(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new ACache(new File(context.getCacheDir(), "ACache"));
        }
        return INSTANCE;
    }

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    /**
     * Stores value with no lifetime.
     */
    public void put(String key, Serializable value) {
        write(key, new Entry(value, 0L));
    }

    /**
     * Stores value for saveTime seconds.
     */
    public void put(String key, Serializable value, int saveTime) {
        write(key, new Entry(value, System.currentTimeMillis() + saveTime * 1000L));
    }

    /**
     * The stored object, or null when there is none, it has expired or it cannot be read.
     */
    public synchronized Object getAsObject(String key) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            Entry entry = (Entry) in.readObject();
            if (entry.expireAt != 0L && entry.expireAt < System.currentTimeMillis()) {
                file.delete();
                return null;
            }
            return entry.value;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public synchronized boolean remove(String key) {
        return fileOf(key).delete();
    }

    /**
     * Deletes every entry.
     */
    public synchronized void clear() {
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private synchronized void write(String key, Entry entry) {
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        File file = fileOf(key);
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(entry);
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
        }
    }

    /**
     * Keys hold URLs, so the file name is the MD5 of the key.
     */
    private File fileOf(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                name.append(String.format("%02x", b & 0xff));
            }
            return new File(cacheDir, name.toString());
        } catch (Exception e) {
            return new File(cacheDir, String.valueOf(key.hashCode()));
        }
    }

    private static class Entry implements Serializable {
        private static final long serialVersionUID = 1L;
        final Serializable value;
        final long expireAt;

        Entry(Serializable value, long expireAt) {
            this.value = value;
            this.expireAt = expireAt;
        }
    }
}
