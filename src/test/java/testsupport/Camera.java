package testsupport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.Robolectric;

/**
 * The camera app a screen's ACTION_IMAGE_CAPTURE reaches: answers the last started capture by
 * writing a small JPEG into the file named in EXTRA_OUTPUT and returning RESULT_OK. Starting a
 * capture with a file URI (the app targets an sdk below 30) makes Android ask the system's media
 * provider to scan the file and take the URI it answers; {@link #install()} puts a media provider
 * in its place that answers each file with its own file URI.
 */
public final class Camera
{
    private Camera()
    {
    }

    /**
     * Call this before the screen starts a capture. The provider is registered under the media
     * authority for the current test only.
     */
    public static void install()
    {
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }

    /** Answers the capture the screen started last; returns the photo file. */
    public static File answer(Activity screen) throws IOException
    {
        // This takes the intent off Robolectric's queue of started activities, so a second answer
        // reads the next capture. With none started, the intent is null and getAction throws.
        Intent capture = shadowOf(screen).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // EXTRA_OUTPUT has to be a file URI, since only its path is used.
        File file = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // The folder may not exist yet. mkdirs does nothing when it does.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file))
        {
            // Any decodable JPEG will do: an all-zero 40x30 bitmap at quality 90.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // No data intent is returned; the screen finds the photo in the EXTRA_OUTPUT file.
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
        return file;
    }

    public static class MediaProvider extends ContentProvider
    {
        /**
         * The method name and extras are ignored. arg is always read as a file path and answered
         * with that file's URI under EXTRA_STREAM.
         */
        @Override
        public Bundle call(String method, String arg, Bundle extras)
        {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }

        @Override
        public String getType(Uri uri) { return null; }

        @Override
        public Uri insert(Uri uri, ContentValues values) { return null; }

        @Override
        public int delete(Uri uri, String selection, String[] args) { return 0; }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
