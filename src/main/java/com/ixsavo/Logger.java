/*
 * Wraps Android logging and keeps cached strings as UTF-8 files in the com.ixsavo folder of the
 * app's cache directory; until a context is set, saving and clearing do nothing and loading
 * returns null.
 */
package com.ixsavo;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Log output of the SDK and its disk cache of query results (one file per cache key under the
 * app's cache folder).
 */
class Logger
{
    static void debug(String tag, String msg)
    {
        Log.d(tag, msg);
    }

    static void info(String tag, String msg)
    {
        Log.i(tag, msg);
    }

    private static File cacheFile(String key)
    {
        Context context = RemoteService.getContext();
        if (context == null)
            return null;
        File dir = new File(context.getCacheDir(), "com.ixsavo");
        // Created on each call so the folder exists before a file in it is written.
        dir.mkdirs();
        // The file name is the key's hash in hex plus its length: key "ab" has hash 3105, so its
        // file is c21_2.
        return new File(dir, Integer.toHexString(key.hashCode()) + "_" + key.length());
    }

    static void saveToCache(String key, String value)
    {
        File file = cacheFile(key);
        if (file == null)
            return;
        try
        {
            OutputStream out = new FileOutputStream(file);
            try
            {
                out.write(value.getBytes("UTF-8"));
            }
            finally
            {
                out.close();
            }
        }
        catch (IOException e)
        {
            // A failed write is only logged; the caller is not told.
            Log.w("com.ixsavo", "cannot write the cache", e);
        }
    }

    static String loadFromCache(String key)
    {
        File file = cacheFile(key);
        if (file == null || !file.exists())
            return null;
        try
        {
            InputStream in = new FileInputStream(file);
            try
            {
                byte[] bytes = new byte[(int) file.length()];
                int n = 0;
                // read may return fewer bytes than asked, so this loops until the buffer is full
                // or the stream ends; n counts the bytes actually read.
                while (n < bytes.length)
                {
                    int r = in.read(bytes, n, bytes.length - n);
                    if (r < 0)
                        break;
                    n += r;
                }
                return new String(bytes, 0, n, "UTF-8");
            }
            finally
            {
                in.close();
            }
        }
        catch (IOException e)
        {
            // An unreadable file is treated like a missing one.
            return null;
        }
    }

    static void clearFromCache(String key)
    {
        File file = cacheFile(key);
        if (file != null)
            file.delete();
    }
}
