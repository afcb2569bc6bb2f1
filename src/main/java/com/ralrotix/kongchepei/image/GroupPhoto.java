/*
 * Names, addresses and caches the media attached to a record, such as a photo or a video with its
 * thumbnail. Each item is identified by a key built as prefix + type code + index + optional
 * suffix, where the suffix is "_<millis>_<latE6>_<lonE6>" and a video adds "_VIDEO". The static
 * helpers build and parse those keys and turn server URLs back into the relative form the cache
 * uses. Instances turn their key into download URLs and into disk-cache entries for the image and
 * its "thumb" entry. saveImage and saveVideo write the captured files into those entries.
 */
package com.ralrotix.kongchepei.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.ralrotix.kongchepei.ActivityRegistry;
import com.ralrotix.kongchepei.StringResources;
import com.ralrotix.kongchepei.common.AppConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class GroupPhoto {

    private final Context context;
    /**
     * Shared disk cache whose journal holds the image and thumbnail entries; the journal may be
     * null until open() is called, so each method checks it.
     */
    public DiskCache diskCache;

    /**
     * Changing the prefix through setPrefix changes every key, URL and cache entry this object
     * resolves to.
     */
    private String prefix;
    public PhotoType type;
    public int index;

    /**
     * Capture time in milliseconds as text, taken from the key suffix; parseKey sets it to null
     * when it has fewer than 13 digits.
     */
    public String time;
    public GeoPoint geoPoint;
    public String extra;
    /**
     * Everything after prefix + type code + index, without any "_VIDEO" ending; getKey and
     * getVideoKey append it when it is non-empty.
     */
    public String suffix;
    public boolean isVideo = false;
    /**
     * The captured file of a photo whose owner has no object id yet; it is saved once the prefix is
     * known.
     */
    public String localPath;

    public GroupPhoto(Context context, String prefix, PhotoType type, int index) {
        this.context = context;
        this.prefix = prefix;
        this.type = type;
        this.index = index;
        diskCache = DiskCache.getInstance(context);
    }

    /**
     * Rebuilds an existing item from its stored key, so the suffix, time, location and video flag
     * come back from the string.
     */
    public GroupPhoto(Context context, String prefix, PhotoType type, int index, String key) {
        this.context = context;
        this.prefix = prefix;
        this.type = type;
        this.index = index;
        parseKey(key);
        diskCache = DiskCache.getInstance(context);
    }

    /**
     * The text from the first "_" onward starts with "_", so split leaves an empty vals[0] and the
     * time is vals[1]. For "ab111_1234567890123_1_2" the result is 1234567890123. A prefix that
     * contains "_" would shift these fields.
     */
    public static long parseTime(String key) {
        long time = 0l;
        if (!TextUtils.isEmpty(key)) {
            boolean isVideo = key.endsWith("_VIDEO");
            int index = key.indexOf("_");
            if (index == -1) {
                return 0;
            }
            String info = isVideo ? key.substring(index, key.length() - "_VIDEO".length()) : key.substring(index, key.length());
            String[] vals = info.split("_");
            if (vals == null) {
                return 0;
            }
            if (vals.length >= 1) {
                String timeStr = vals[1];
                // A millisecond timestamp has 13 digits, so a shorter field is treated as no time
                // and 0 is returned.
                if (timeStr.length() < 13) {
                    return 0;
                }
                try {
                    time = Long.parseLong(timeStr);
                } catch (Exception e) {
                }
                return time;
            }
        }
        return 0l;
    }

    /**
     * The width and height parameters are added only when AppConfig.enableCrashReport is set.
     * Otherwise the plain download URL comes back for any size.
     */
    public static String getImageUrl(Context context, String diskUrl, int w, int h) {
        String diskUrlFull = com.ralrotix.network.http.AppConfig.getInstance().getHttpUrl() + context.getResources().getString(StringResources.DownloadFileServiceURL, diskUrl);
        if( AppConfig.enableCrashReport ) {
            if (w > 0) {
                diskUrlFull += "&width=" + w;
            }
            if (h > 0) {
                diskUrlFull += "&height=" + h;
            }
        }
        return diskUrlFull;
    }

    public static String buildPointSuffix(GeoPoint geoPoint) {
        return buildTimeSuffix() + formatPoint(geoPoint);
    }

    /**
     * Example: prefix "ab", DriverPic and index 0 give "ab120", with no time or location suffix.
     */
    public static String buildKey(String prefix, PhotoType type, int index) {
        return prefix + type.getCode() + index;
    }

    public static String buildKeyWithPoint(String prefix, PhotoType type, int index,
                                           GeoPoint geoPoint) {
        return prefix + type.getCode() + index + buildPointSuffix(geoPoint);
    }

    /**
     * Uses the same field layout as parseTime: vals[2] is latitudeE6 and vals[3] is longitudeE6.
     * Any parse failure leaves the result null.
     */
    public static GeoPoint parseGeoPoint(String key) {
        GeoPoint point = null;
        if (key != null) {
            boolean isVideo = key.endsWith("_VIDEO");
            int index = key.indexOf("_");
            if (index == -1) {
                return null;
            }
            String info = isVideo ? key.substring(index, key.length() - "_VIDEO".length()) : key.substring(index, key.length());
            String[] vals = info.split("_");
            if (vals == null) {
                return null;
            }
            if( vals.length >= 3 ) {
                try {
                    String la = vals[2];
                    String lo = vals[3];
                    point = new GeoPoint(Integer.parseInt(la), Integer.parseInt(lo));
                }catch (Exception e){}
            }
        }
        return point;
    }

    public static String buildTimeSuffix() {
        String suffix = "_" + Long.toString(System.currentTimeMillis());
        return suffix;
    }

    public static String formatPoint(GeoPoint geoPoint) {
        String point = "";
        if (geoPoint == null) {
            // A missing point still produces two separators, so the key ends "_<millis>__" and the
            // empty fields fail integer parsing when the key is read back.
            point = "__";
        } else {
            point += "_" + geoPoint.getLatitudeE6();
            point += "_" + geoPoint.getLongitudeE6();
        }
        return point;
    }

    public static String buildVideoKey(String prefix, PhotoType type, int index, GeoPoint geoPoint) {
        return prefix + type.getCode() + index + buildPointSuffix(geoPoint) + "_VIDEO";
    }

    /**
     * The download-service path is formatted with an empty argument and searched for in an
     * absolute URL. Everything before it (scheme and host) is dropped, so the result matches what
     * getRelativeUrl produces and the cache keys agree.
     */
    public static String toRelativeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (url.startsWith("http")) {
            String host = ActivityRegistry.getAppContext().getResources().getString(StringResources.DownloadFileServiceURL, "");
            int hostPos = url.indexOf(host);
            if (hostPos != -1) {
                return url.substring(hostPos);
            }
        }
        return url;
    }

    /**
     * Drops the size parameters and appends "thumb" to match the key that getThumbFile and
     * saveThumb use. A URL without "&width=" is returned unchanged.
     */
    public static String toThumbUrl(String url) {
        String relativeUrl = toRelativeUrl(url);
        int pos = relativeUrl.indexOf("&width=");
        if( pos != -1 ){
            relativeUrl = relativeUrl.substring(0, pos) + "thumb";
        }
        return relativeUrl;
    }

    /**
     * Drops the size parameters so the key matches the full-image entry that getCacheUrl names.
     */
    public static String toOriginalUrl(String url) {
        String relativeUrl = toRelativeUrl(url);
        int pos = relativeUrl.indexOf("&width=");
        if( pos != -1 ){
            relativeUrl = relativeUrl.substring(0, pos);
        }
        return relativeUrl;
    }

    public static String toVideoRelativeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String host = ActivityRegistry.getAppContext().getResources().getString(StringResources.DownloadVideoServiceURL, "");
        if (url.startsWith("http")) {
            int hostPos = url.indexOf(host);
            if (hostPos != -1) {
                return url.substring(hostPos);
            }
        }
        return url;
    }

    public static String toCacheKey(String url){
        // calculate the KEY
        return UrlUtils.normalizeUrl(url);
    }

    /**
     * The file a server video (its full download URL) is kept in, the one getVideoFile names.
     */
    public static File getVideoCacheFile(String videoFullUrl) {
        return FileUtils.getFile(toCacheKey(toVideoRelativeUrl(videoFullUrl)));
    }

    /**
     * Removes both the full-image entry and the thumbnail entry for a server URL from the shared
     * cache. Each removal is skipped when no cache or journal is available.
     */
    public static void removeCached(String url){
        String key = toCacheKey(toOriginalUrl(url));
        DiskCache diskCache = DiskCache.getInstance(null);
        if( diskCache != null ){
            try {
                if (diskCache.journal != null) {
                    diskCache.journal.remove(key);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        String thumbKey = toCacheKey(toThumbUrl(url));
        DiskCache diskCacheThumb = DiskCache.getInstance(null);
        if( diskCacheThumb != null ){
            try {
                if (diskCacheThumb.journal != null) {
                    diskCacheThumb.journal.remove(thumbKey);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * At this point suffix is still unset, so getKey() is just prefix + code + index and its
     * length marks where the suffix starts. After this, getKey() reproduces the whole key, minus
     * any "_VIDEO".
     */
    private void parseKey(String key){
        if( !TextUtils.isEmpty(key) ) {
            isVideo = key.endsWith("_VIDEO");
            int pos = getKey().length();
            // The remainder must be longer than "_VIDEO"; otherwise no suffix is taken and the
            // item keeps the bare key.
            if( pos < key.length() - "_VIDEO".length() ){
                if (isVideo) {
                    suffix = key.substring(pos, key.length() - "_VIDEO".length());
                }else{
                    suffix = key.substring(pos, key.length());
                }
                // The sufs array has the same layout as in parseTime, with an empty first element,
                // then the time, latitude and longitude.
                if( suffix.startsWith("_") ){
                    String[] sufs = suffix.split("_");
                    if( sufs != null && sufs.length >= 3 ){
                        String la = sufs[2];
                        String lo = sufs[3];
                        try {
                            geoPoint = new GeoPoint(Integer.parseInt(la), Integer.parseInt(lo));
                        }catch (Exception e){}
                    }
                    if( sufs != null && sufs.length >= 1 ){
                        time = sufs[1];
                        if( time.length() < 13 ){
                            time = null;
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes a MINI_KIND frame of the video as a JPEG into a new image file. If no frame can be
     * made, the stream still creates the file, empty, so its path is returned anyway.
     */
    private String saveVideoThumb(String videoPath) {
        File thumbFile = AppConfig.getInstance().newImageFile();
        Bitmap image = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(thumbFile);
            if (image != null) {
                image.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            }
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            if (fos != null) {
                fos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return thumbFile.exists() ? thumbFile.getAbsolutePath() : null;
    }

    public String getKey() {
        return !TextUtils.isEmpty(suffix) ? prefix + type.getCode() + index + suffix: prefix + type.getCode() + index;
    }

    /**
     * Video items use the key with "_VIDEO", so their image URL points at the thumbnail image
     * saved by saveVideo.
     */
    public String getUrl(int w, int h) {
        String diskUrl;
        if (isVideo) {
            diskUrl = com.ralrotix.network.http.AppConfig.getInstance().getHttpUrl() + context.getResources().getString(StringResources.DownloadFileServiceURL, getVideoKey());
        } else {
            diskUrl = com.ralrotix.network.http.AppConfig.getInstance().getHttpUrl() + context.getResources().getString(StringResources.DownloadFileServiceURL, getKey());
        }
        if( AppConfig.enableCrashReport ) {
            if (w > 0) {
                diskUrl += "&width=" + w;
            }
            if (h > 0) {
                diskUrl += "&height=" + h;
            }
        }
        return diskUrl;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    /**
     * 获得相对的URL
     */
    String getRelativeUrl() {
        String diskUrl;
        if (isVideo) {
            diskUrl = context.getResources().getString(StringResources.DownloadFileServiceURL, getVideoKey());
        } else {
            diskUrl = context.getResources().getString(StringResources.DownloadFileServiceURL, getKey());
        }
        return diskUrl;
    }

    public String getFullUrl() {
        String diskUrl;
        if (isVideo) {
            diskUrl = com.ralrotix.network.http.AppConfig.getInstance().getHttpUrl() + context.getResources().getString(StringResources.DownloadFileServiceURL, getVideoKey());
        } else {
            diskUrl = com.ralrotix.network.http.AppConfig.getInstance().getHttpUrl() + context.getResources().getString(StringResources.DownloadFileServiceURL, getKey());
        }
        return diskUrl;
    }

    public String getCacheUrl() {
        return UrlUtils.normalizeUrl(getRelativeUrl());
    }

    /**
     * Returns the first file of the cache entry, or null when the journal is not open.
     */
    public File getFile() {
        File file = null;
        if (diskCache.journal != null) {
            String diskUrl = getCacheUrl();
            file = diskCache.journal.getFiles(diskUrl)[0];
        }
        return file;
    }

    /**
     * Removes the thumbnail too, so a replaced image never leaves a stale thumbnail behind.
     */
    public void deleteFile() {
        String diskUrl = getCacheUrl();
        try {
            if (diskCache.journal != null) {
                diskCache.journal.remove(diskUrl);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        deleteThumb();
    }

    public File getThumbFile() {
        File file = null;
        if (diskCache.journal != null) {
            String diskUrl = getRelativeUrl();
            // The thumbnail entry uses the relative URL followed by "thumb", the same form
            // toThumbUrl derives from a server URL.
            diskUrl = UrlUtils.normalizeUrl(diskUrl + "thumb");
            file = diskCache.journal.getFiles(diskUrl)[0];
        }
        return file;
    }

    public void deleteThumb() {
        String diskUrl = getRelativeUrl();
        diskUrl = UrlUtils.normalizeUrl(diskUrl + "thumb");
        try {
            if (diskCache.journal != null) {
                diskCache.journal.remove(diskUrl);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing unless AppConfig.enableCrashReport is set.
     */
    public void saveThumb(String imgUrl) {
        if (AppConfig.enableCrashReport) {
            // The old entry is removed first because a new one is written only when get() finds no
            // entry for the key.
            deleteThumb();
            DiskEditor editor = null;
            OutputStream out = null;
            try {
                if (diskCache.journal == null) {
                    diskCache.open();
                }
                String diskUrl = getRelativeUrl();
                diskUrl = UrlUtils.normalizeUrl(diskUrl + "thumb");

                // write to disk cache
                if (diskCache.journal != null) {
                    if (diskCache.journal.get(diskUrl) == null) {
                        editor = diskCache.journal.edit(diskUrl);
                        if (editor != null) {
                            out = editor.newOutputStream(0);
                            // A failed thumbnail leaves no entry, because commit is reached only
                            // after a bitmap is written.
                            Bitmap bitmap = BitmapCreator.createThumbnail(imgUrl, 89);
                            if (bitmap != null) {
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                editor.commit();
                                out.close();
                            } else {
                                Log.e("ImageLoader", "create Bitmap failed!");
                            }
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                    }
                }
            }
            File file = getThumbFile();
            if (file != null && file.exists()) {
                // Stamps the new thumbnail with the current time.
                FileTimestamps.touch(file.getAbsolutePath(), System.currentTimeMillis());
            }
        }
    }

    public String getVideoKey() {
        return !TextUtils.isEmpty(suffix) ? prefix + type.getCode() + index + suffix + "_VIDEO" : prefix + type.getCode() + index + "_VIDEO";
    }

    /**
     * Order matters: the thumbnail is made from imgFile before the full image is committed,
     * because a successful commit deletes imgFile. deleteFile clears both old entries, so the
     * get() == null checks let both writes go ahead.
     */
    public void saveImage(String imgFile) {
        deleteFile();
        saveThumb(imgFile);
        String diskUrl = getCacheUrl();
        DiskEditor editor = null;
        OutputStream out = null;
        try {
            if (diskCache.journal == null) {
                diskCache.open();
            }
            // write to disk cache
            if (diskCache.journal != null) {
                if (diskCache.journal.get(diskUrl) == null) {
                    editor = diskCache.journal.edit(diskUrl);
                    if (editor != null) {
                        out = editor.newOutputStream(0);
                        // The source is decoded at full size and re-encoded as JPEG at quality
                        // 100. An OutOfMemoryError here is caught, and then no entry is written.
                        Bitmap bitmap = BitmapFactory.decodeFile(imgFile);
                        if (bitmap != null) {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            editor.commit();
                            out.close();
                            //delete the originl file
                            new File(imgFile).delete();
                        } else {
                            Log.e("ImageLoader", "create Bitmap failed!");
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
        File file = getFile();
        if (file != null && file.exists()) {
            FileTimestamps.touch(file.getAbsolutePath(), System.currentTimeMillis());
        }
    }

    public String getVideoUrl() {
        return context.getResources().getString(StringResources.DownloadVideoServiceURL, getVideoKey());
    }

    /**
     * isVideo is set first, so the thumbnail image is cached under the "_VIDEO" key. The recorded
     * file is then moved to the file named by getVideoCacheUrl, where getVideoFile and
     * getVideoCacheFile find it.
     */
    public void saveVideo(String videoFile) {
        isVideo = true;
        String imgFile = saveVideoThumb(videoFile);
        saveImage(imgFile);

        // getVideoCacheUrl normalizes the relative download-video URL, the same key
        // toCacheKey(toVideoRelativeUrl(...)) gives for a server video URL.
        String diskUrl = getVideoCacheUrl();
        deleteVideo();
        File file = FileUtils.getFile(diskUrl);
        file.delete();
        new File(videoFile).renameTo(file);
    }

    public String getVideoFullUrl() {
        String diskUrl = com.ralrotix.network.http.AppConfig.getInstance().getHttpUrl() + context.getResources().getString(StringResources.DownloadVideoServiceURL, getVideoKey());
        return diskUrl;
    }

    /**
     * Used as a file key by FileUtils, not as a journal entry like the images.
     */
    public String getVideoCacheUrl() {
        return UrlUtils.normalizeUrl(getVideoUrl());
    }

    public void deleteVideo() {
        FileUtils.deleteFile(getVideoCacheUrl());
    }

    public File getVideoFile() {
        File file = FileUtils.getFile(getVideoCacheUrl());
        return file;
    }
}
