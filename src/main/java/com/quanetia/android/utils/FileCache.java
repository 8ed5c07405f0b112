package com.quanetia.android.utils;

import android.content.Context;

import java.io.File;

/**
 * Folder of downloaded images, in the app's cache directory. Each url maps to one file, named by
 * the url's hash code.
 */
public class FileCache {

    private static final String CACHE_DIR_NAME = "ImageCache";

    private final File cacheDir;

    public FileCache(Context context) {
        cacheDir = new File(context.getCacheDir(), CACHE_DIR_NAME);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    /**
     * @return the file for url; it exists only once the image has been saved there
     */
    public File getFile(String url) {
        return new File(cacheDir, String.valueOf(url.hashCode()));
    }

    /**
     * Deletes every cached image.
     */
    public void clear() {
        File[] files = cacheDir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            file.delete();
        }
    }
}
