/*
 * Keeps downloaded images as files in one folder, each named by the hash of its URL. The folder is
 * cache/WaDuanZi under external storage when it is mounted, or under the app's internal cache
 * folder otherwise, and the constructor creates it. addToFileCache streams bytes into the file
 * that getFromFileCache names for a URL. getImageFromFileCache decodes that same file into a
 * Bitmap sized for the screen, and clearCache deletes the folder's files.
 */
package com.norralia.waduanzi.Cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.norralia.waduanzi.util.DeviceInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileCache {

    private static final String LOG_TAG = FileCache.class.getSimpleName();

    private static final String CACHDIR = "cache/WaDuanZi";
    private File cacheDir;

    /**
     * Joins the storage root and CACHDIR, then strips "/mnt" when the path starts with it, so
     * "/mnt/sdcard" gives "/sdcard/cache/WaDuanZi". String.replace removes every "/mnt" in the
     * path, not just the leading one. The joined path always has the four characters that
     * substring needs.
     */
    private String getDirectory(Context context) {
        String SDPath = getSDPath(context);
        String fullPath = SDPath + "/" + CACHDIR;
        if (fullPath.substring(0, 4).equals("/mnt")) {
            fullPath = fullPath.replace("/mnt", "");
        }
        return fullPath;
    }

    /**
     * Returns the external storage root when its state is MEDIA_MOUNTED, otherwise the app's
     * internal cache folder, and an empty string if that is null.
     */
    public String getSDPath(Context context) {
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        File sdDir = null;
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();
        } else {
            sdDir = context.getCacheDir();
        }
        if (sdDir != null) {
            return sdDir.toString();
        } else {
            return "";
        }
    }

    public FileCache(Context context) {
        super();
        cacheDir = new File(getDirectory(context));
        System.out.println("" + cacheDir.toString());
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    /**
     * Writes the whole stream into the URL's cache file, replacing any earlier contents; the input
     * stream is not closed here.
     */
    public void addToFileCache(String url, InputStream is) {

        OutputStream os = null;
        try {
            try {
                os = new FileOutputStream(getFromFileCache(url));
                copyStream(is, os);
            } catch (IOException e) {
                // A copy cut short leaves no partial file behind to be read as the image.
                e.printStackTrace();
                getFromFileCache(url).delete();
            }
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public File getFromFileCache(String url) {
        String fileName = urlToFileName(url);
        File f = new File(cacheDir, fileName);
        System.out.println(f.toString());
        return f;
    }

    /**
     * Decode bounds are twice the screen size held in DeviceInfo; a null result comes from an
     * OutOfMemoryError caught in createBitmap or from BitmapUtil itself.
     */
    public Bitmap getImageFromFileCache(String url) {
        String fileName = cacheDir + "/" + urlToFileName(url);
        System.out.println("FileCache getImageFromFileCache=" + fileName);
        return FileCache.createBitmap(fileName, DeviceInfo.screenWidth * 2,
                DeviceInfo.screenHeight * 2);
    }

    public static Bitmap createBitmap(String src, int dstWidth, int dstHeight) {
        try {
            return BitmapUtil.createBitmap(src, dstWidth, dstHeight);
        } catch (OutOfMemoryError e) {
            System.out.println("OOM:" + e);
        }
        return null;
    }

    public void clearCache() {
        File[] files = cacheDir.listFiles();
        if (files != null)
            for (File f : files)
                f.delete();
    }

    /**
     * Uses the decimal hashCode, which may carry a minus sign, so URLs with equal hash codes share
     * one file.
     */
    private String urlToFileName(String url) {
        return String.valueOf(url.hashCode());
    }

    private void copyStream(InputStream is, OutputStream os) throws IOException {
        final int buffer_size = 1024;
        byte[] bytes = new byte[buffer_size];
        for (; ; ) {
            // Reads in 1 KB chunks until end of stream; a read or write error ends the copy and
            // goes to the caller.
            int count = is.read(bytes, 0, buffer_size);
            if (count == -1) {
                break;
            }
            os.write(bytes, 0, count);
        }
    }
}
