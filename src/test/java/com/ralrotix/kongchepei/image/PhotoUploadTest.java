/*
 * Round-trips a JPEG through GroupPhoto, PhotoUploadTask and HttpPhotoSource. saveImage puts the
 * bytes in the photo's cache file, and the upload sends them to StandInServer under "file:" plus
 * the photo key. After removeCached deletes the cache file, fetch writes the bytes back into it. A
 * photo that was never saved fails both the upload and the fetch, and leaves nothing on the
 * server.
 */
package com.ralrotix.kongchepei.image;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;


import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import testsupport.StandInRule;
import testsupport.Wait;

/**
 * Photos go to the file server through the app's upload task and come back through its photo
 * source: the bytes kept by the server are the cached photo's, and a download fills the cache.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoUploadTest
{
    @Rule
    public StandInRule server = new StandInRule();

    private Application app;

    @Before
    public void start()
    {
        // the app's own start has initialised the backend and the disk cache
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Runs one PhotoUploadTask and blocks until its listener fires, then returns {succeed,
     * message}; the array is set only from the callback, so a null box means no result yet.
     */
    private Object[] upload(GroupPhoto photo)
    {
        final AtomicReference<Object[]> box = new AtomicReference<Object[]>();
        new PhotoUploadTask(app, "13800138000", photo, new PhotoUploadListener() {
            @Override
            public void onUploadResult(boolean succeed, String message)
            {
                box.set(new Object[] { succeed, message });
            }
        }).execute();
        Wait.until("the upload result", () -> box.get() != null);
        return box.get();
    }

    @Test
    public void uploadedPhotoIsKeptByTheServerAndDownloadedBack() throws Exception
    {
        // A 40 by 30 bitmap written as a JPEG at quality 90 gives a real image file for saveImage
        // to take in.
        File shot = new File(app.getCacheDir(), "shot.jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(shot))
        {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        GroupPhoto photo = new GroupPhoto(app, "13800138000", PhotoType.DispatcherPic, 0);
        photo.saveImage(shot.getAbsolutePath());
        // These cached bytes are the reference: the server copy and the downloaded copy must match
        // them exactly.
        byte[] cached = Files.readAllBytes(photo.getFile().toPath());

        Object[] result = upload(photo);
        assertEquals(Boolean.TRUE, result[0]);
        // On success the listener's message is the photo's full URL, the same address that fetch
        // uses below.
        assertEquals(photo.getFullUrl(), result[1]);
        assertArrayEquals(cached, (byte[]) StandInServer.store().get("file:" + photo.getKey()));

        // dropped from the cache, the photo is fetched from the server into it again
        GroupPhoto.removeCached(photo.getFullUrl());
        assertFalse(photo.getFile().exists());
        File fetched = new HttpPhotoSource(app, "http").fetch(photo.getFullUrl());
        assertArrayEquals(cached, Files.readAllBytes(fetched.toPath()));
        assertTrue(photo.getFile().exists());
    }

    @Test
    public void missingFilesFailBothWays()
    {
        // Index 1 is never passed to saveImage, so this photo has no cached file to send.
        GroupPhoto neverSaved = new GroupPhoto(app, "13800138000", PhotoType.DispatcherPic, 1);
        Object[] result = upload(neverSaved);
        assertEquals(Boolean.FALSE, result[0]);
        assertNull(StandInServer.store().get("file:" + neverSaved.getKey()));
        assertNull(new HttpPhotoSource(app, "http").fetch(neverSaved.getFullUrl()));
    }
}
