/*
 * Saves, checks and opens files by name in the Context's cache directory. BitmapDownloader calls
 * exists before downloading, save to store the bytes and open to read them back. The singleton
 * holds no state of its own, so every call resolves the directory again from the given Context.
 */
package com.ad.android.sdk.core.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileCache {

    private static FileCache instance;

    public static FileCache getInstance() {
        if (instance == null) {
            instance = (new FileCache());
        }
        return instance;
    }

    public boolean exists(Context context, String fileName) {
        File cacheDir = context.getCacheDir();
        File cacheFile = new File(cacheDir, fileName);
        return cacheFile.exists();
    }

    /**
     * Copies the stream in 128-byte chunks, overwriting any file with the same name. Copy errors
     * are logged, not thrown, and the input stream is closed.
     */
    public void save(Context context, String fileName, InputStream is) {
        FileOutputStream os = null;
        File cacheDir = null;
        File cacheFile = null;

        Logger.debug("cacheImage start");
        try {
            cacheDir = context.getCacheDir();
            cacheFile = new File(cacheDir, fileName);
            os = new FileOutputStream(cacheFile);
            byte[] bs = new byte[128];
            int read;
            while ((read = is.read(bs)) != -1) {
                os.write(bs, 0, read);
            }
        } catch (Exception ex) {
            Logger.error(ex.toString());
        } finally {
            try {
                is.close();
                os.close();
            } catch (IOException ex) {
                Logger.error(ex.toString());
            }
        }
        Logger.debug("cacheImage end");
    }

    /**
     * Returns null when the file is missing, so callers must check for null rather than catch an
     * exception.
     */
    public InputStream open(Context context, String fileName) {
        File cacheDir = context.getCacheDir();

        InputStream in = null;
        try {
            in = new FileInputStream(cacheDir.getPath() + "/" + fileName);
        } catch (FileNotFoundException ex) {
            Logger.error(ex.toString());
        }

        return in;
    }

}
