/*
 * Holds one piece of pending media for a form, which is either a captured photo file, a captured
 * video file or an existing GroupPhoto, and lets callers preview, open, discard or upload it.
 * Setting a file deletes the previous file of that kind and builds a thumbnail bitmap that
 * showThumbnail displays. With no local file, previews come from the server through the
 * PhotoLoader. upload hands the local file to a new GroupPhoto, deletes it, drops caches for the
 * old entry and starts a PhotoUploadTask. The thumbnail bitmap is owned here and is freed by
 * releaseBitmap or clear.
 */
package com.ralrotix.kongchepei.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.ralrotix.kongchepei.DrawableIds;
import com.ralrotix.kongchepei.StyleRes;
import com.ralrotix.kongchepei.common.AppConfig;
import com.ralrotix.kongchepei.common.FreightHolder;
import com.ralrotix.kongchepei.image.BitmapCreator;
import com.ralrotix.kongchepei.media.BitmapSize;
import com.ralrotix.kongchepei.image.GroupPhoto;
import com.ralrotix.kongchepei.media.MediaTypeResolver;
import com.ralrotix.kongchepei.image.PhotoLoader;
import com.ralrotix.kongchepei.image.PhotoUploadListener;
import com.ralrotix.kongchepei.image.PhotoUploadTask;
import com.ralrotix.kongchepei.view.VideoActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class MediaUploadWatcher
{
  public MediaUploadWatcher(Context context,
                            PhotoLoader imageLoader,
                            MediaTypeResolver mediaTypeResolver)
  {
    this.context = context;
    this.imageLoader = imageLoader;
    this.typeResolver = mediaTypeResolver;
  }
  
  public boolean hasCaptureFile()
  {
    return ((captureFile != null) && captureFile.exists());
  }
  
  public boolean hasVideoFile()
  {
    return ((videoFile != null) && videoFile.exists());
  }
  
  public void releaseBitmap()
  {
    if (thumbnail != null) {
      thumbnail.recycle();
      thumbnail = null;
    }
  }
  
  public String getCapturePath()
  {   
    return hasCaptureFile() ? captureFile.getAbsolutePath() : null;
  }
  
  public String getVideoPath()
  {
    return hasVideoFile() ? videoFile.getAbsolutePath() : null;
  }
  
  /**
   * True for a captured video or a server entry flagged as video; a captured photo alone does not
   * count.
   */
  public boolean hasContent()
  {
    return hasVideoFile() || ((imageInfo != null) && imageInfo.isVideo); 
  }
  
  /**
   * Returns 2 for a local video and the resolver's type for a server video. It returns 0 when
   * neither is present, and that includes the case where only a photo is pending.
   */
  public int getMediaType()
  {
    if (hasVideoFile())
      return 2;
    else if ((imageInfo != null) && imageInfo.isVideo)
      return typeResolver.getMediaType(imageInfo.getVideoFullUrl());
    return 0;
  }
  
  public GroupPhoto getImageInfo()
  {
    return imageInfo;
  }
  
  /**
   * Accepts only an existing file and deletes the previous capture before replacing it.
   * generateThumbnail then rewrites the new file as a downscaled JPEG; if decoding fails, that
   * method deletes the file, so hasCaptureFile turns false. A null or missing file only logs an
   * error.
   */
  public void setCaptureFile(File file)
  {
    if ((file != null) && file.exists()) {
      if (hasCaptureFile())
        captureFile.delete();
      captureFile = file;
      generateThumbnail();
    }
    else
      Log.e("JFUploadMediaWatcher", "setNewCaptureFile error!");
  }
  
  /**
   * Same replace-and-delete rule as setCaptureFile. generateThumbnail checks captureFile first, so
   * while a capture file reference is set, the thumbnail still comes from the photo.
   */
  public void setVideoFile(File file)
  {
    if ((file != null) && file.exists()) {
      if (hasVideoFile())
        videoFile.delete();
      videoFile = file;
      generateThumbnail();
    }
    else
      Log.e("JFUploadMediaWatcher", "setNewVideoFile error!");
  }
  
  /**
   * Display mode 0 makes showThumbnail use the loadImage overload without a mode.
   */
  public void setImageInfo(GroupPhoto info, int displayMode)
  {
    imageInfo = info;
    this.displayMode = displayMode;
  }
  
  /**
   * Puts the loader's default bitmap in place first, then shows either the local thumbnail,
   * center-cropped, or a loader request for the 98 by 102 server URL. The server branch reads
   * imageInfo, so it has to be set whenever no local file exists.
   */
  public void showThumbnail(ImageView targetImageView)
  {
    if (imageLoader.getDefaultBitmap() != null)
      targetImageView.setImageBitmap(imageLoader.getDefaultBitmap());

    if (hasCaptureFile()
             || hasVideoFile()) {
      targetImageView.setImageBitmap(thumbnail);
      targetImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }
    else {
      imageLoader.setFadeIn(false);
      if (displayMode != 0)
        imageLoader.loadImage(imageInfo.getUrl(thumbWidth, thumbHeight),
                              targetImageView, displayMode);
      else {
        imageLoader.loadImage(imageInfo.getUrl(thumbWidth,
                                               thumbHeight), targetImageView);
      }
    }
  }
  
  /**
   * Opens the full view of the pending media. "Empty" means no local file and no server entry with
   * a non-empty prefix. Photos go to the details viewer or to a zoomable dialog, and videos go to
   * VideoActivity. Only server video types 0 and 1 return true; every other path returns false,
   * even after something has been shown.
   */
  public boolean showFullInfo(final ProgressBar loadingSpinner,
                              final ImageView errorImage)
  {
    boolean empty = !(hasCaptureFile() ||
                      hasVideoFile() || 
                      ((imageInfo != null) && 
                          !TextUtils.isEmpty(imageInfo.getPrefix())));
    boolean isCaptureVideo = hasVideoFile();
    boolean isServerVideo = ((imageInfo != null) && imageInfo.isVideo);

    if (empty) {
      Log.e("JFUploadMediaWatcher", "showOnClickFullInfo failed: empty file");
      return false;
    }
    // show full photo
    else if (!(isCaptureVideo || isServerVideo)) {
      // When this flag is set, the details viewer gets the path, time and formatted location, and
      // the local capture is preferred over the server entry.
      if (AppConfig.enableCrashReport) {
        String path = null;
        String time = null;
        String loction = null;
        
        if ((captureFile != null) && captureFile.exists()) {
          path = captureFile.getAbsolutePath();
          time = captureTime;
          if (location != null)
            loction = FreightHolder.formatGeoPoint(location);
        }
        else {
          path = imageInfo.getFullUrl();
          time = imageInfo.time;
          if (imageInfo.geoPoint != null)
            loction = FreightHolder.formatGeoPoint(imageInfo.geoPoint);
        }
        
        if (!TextUtils.isEmpty(path))
          FreightHolder.openThumbViewWithDetails(context, path, time, loction);
      }
      else {
        final Dialog dialog;
        final ImageView photoView;
        
        photoView = new ImageView(context);
        dialog = new Dialog(context, StyleRes.Dialog);
        // now show bitmap if captured file existed
        if ((captureFile != null) && captureFile.exists()) {
          // Decoded from the (already downscaled) capture file; BitmapRecycleListener frees it
          // when the dialog is dismissed.
          Bitmap bitmap = BitmapFactory.decodeFile(captureFile.getAbsolutePath());
          if (bitmap == null) return false;
          photoView.setImageBitmap(bitmap);
          dialog.setOnDismissListener(new BitmapRecycleListener(this, bitmap));
        } // now sync from server
        else if (imageInfo != null) {
          // The loader's fullSize flag is raised for this load, and ResetFlagListener lowers it
          // again on dismiss.
          imageLoader.fullSize = true;
          imageLoader.setFadeIn(false);
          imageLoader.loadImage(imageInfo.getUrl(thumbWidth, thumbHeight),
                                photoView, DrawableIds.ic_refresh_inverse);
          dialog.setOnDismissListener(new ResetFlagListener(this));
        }
        else {
          return false;
        }
        
        dialog.setContentView(photoView);
        dialog.show();
        photoView.requestFocus();
        
        // The matrix scale type leaves the image transform to the touch listener, which closes the
        // dialog through DismissClickListener.
        photoView.setScaleType(ImageView.ScaleType.MATRIX);
        photoView.setOnTouchListener(new ImageZoomListener(new DismissClickListener(this, dialog)));
      }
    }
    else {
      Intent intent = new Intent(context, VideoActivity.class);
      if (isCaptureVideo) {
        Uri uri = Uri.parse(videoFile.getAbsolutePath());
        if (captureTime != null)
          intent.putExtra("time", captureTime);
        if (location != null)
          intent.putExtra("loc", FreightHolder.formatGeoPoint(location));
        intent.setDataAndType(uri, "video/mp4");
        context.startActivity(intent);
      }
      else {
        // The resolver's type picks the action. Type 0 starts a download with the spinner and
        // error image, type 1 returns at once, and type 2 plays imageInfo's local video file with
        // time and location extras. Any other value ends in false.
        int type = typeResolver.getMediaType(imageInfo.getVideoFullUrl());
        switch (type) {
          case 0:
              typeResolver.startDownload(imageInfo.getVideoFullUrl(),
                                         loadingSpinner, errorImage, 0);
            return true;
          case 1:
            return true;
          case 2:
            Uri uri = Uri.parse(imageInfo.getVideoFile().getAbsolutePath());
            if (imageInfo.time != null)
              intent.putExtra("time", imageInfo.time);
            if (imageInfo.geoPoint != null)
              intent.putExtra("loc", FreightHolder.formatGeoPoint(imageInfo.geoPoint));
            intent.setDataAndType(uri, "video/mp4");
            context.startActivity(intent);
            break;
        }
      }
    }
    return false;
  }
  
  /**
   * Frees the thumbnail and deletes any pending files; the File references and imageInfo are kept,
   * but the has-file checks now return false.
   */
  public void clear()
  {
    releaseBitmap();
    // remove the pending file
    if (hasCaptureFile())
      captureFile.delete();
    if (hasVideoFile())
      videoFile.delete();
  }
  
  /**
   * Does nothing unless a new entry is given and a local file is pending. Cached URLs of the
   * previous entry are dropped and its video is deleted. The new entry then saves the photo if one
   * is pending, otherwise the video, and that file is deleted and its reference cleared before the
   * task starts. With both files pending, only the photo is uploaded and the video stays pending.
   */
  public void upload(GroupPhoto imageInfo, String user, PhotoUploadListener listener)
  {
    if (imageInfo == null) {
      Log.e("JFUploadMediaWatcher", "upload failed: mImageInfo null");
      return;
    }
    else if (!hasCaptureFile() && !hasVideoFile())
      return;
    
    if (this.imageInfo != null) {
      String key = this.imageInfo.getUrl(thumbWidth, thumbHeight);
      imageLoader.removeCache(key);
      GroupPhoto.removeCached(key);
      key = this.imageInfo.getFullUrl();
      imageLoader.removeCache(key);
      if (this.imageInfo.isVideo)
        this.imageInfo.deleteVideo();
    }
    
    this.imageInfo = imageInfo;
    if (hasCaptureFile()) {
      this.imageInfo.saveImage(captureFile.getAbsolutePath());
      if (captureFile.exists())
        captureFile.delete();
      captureFile = null;
    }
    else if (hasVideoFile()) {
      this.imageInfo.saveVideo(videoFile.getAbsolutePath());
      if (videoFile.exists())
        videoFile.delete();
      videoFile = null;
    }       
    
    (new PhotoUploadTask(context, user, this.imageInfo, listener)).execute();
  }
  
  /**
   * Builds the thumbnail from the capture file when one is referenced, otherwise from the video,
   * and returns whether that worked. A photo is decoded at BitmapSize.Little, kept as the
   * thumbnail and written back over the file as JPEG quality 80. A video uses a MINI_KIND frame.
   * On failure the source file is deleted, and an old thumbnail is recycled only after a new one
   * exists.
   */
  @SuppressWarnings("ResultOfMethodCallIgnored")  private boolean generateThumbnail()
  {
    boolean valid = true;
    // downscale the captured photo, keep it as thumbnail and write it back
    if (captureFile != null) {
      Bitmap bitmap = BitmapCreator.createBitmap(captureFile.getAbsolutePath(), BitmapSize.Little);
      if (bitmap != null) {
        if (thumbnail != null)
          thumbnail.recycle();
        thumbnail = bitmap;
        captureFile.delete();
        OutputStream os;    
        try {
          os = new FileOutputStream(captureFile);
          bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
          os.close();
        } catch (FileNotFoundException e) {
          e.printStackTrace();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      else {
        captureFile.delete();
        valid = false;
      }
    }
    else if (videoFile != null) {
      Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoFile.getAbsolutePath(),
                                                          MediaStore.Images.Thumbnails.MINI_KIND);
      if (bitmap != null) {
        if (thumbnail != null)
          thumbnail.recycle();
        thumbnail = bitmap;
      }
      else {
        videoFile.delete();
        valid = false;
      }
    }
    else
      valid = false;

    return valid;
  }
  
  /**
   * Thumbnail size used for server URLs in showThumbnail and showFullInfo, and for upload's cache
   * keys.
   */
  private int thumbWidth = 98, thumbHeight = 102;
  private int displayMode = 0;
  
  /**
   * Package-visible so ResetFlagListener can clear its fullSize flag.
   */
  final PhotoLoader imageLoader;
  private File captureFile;
  private Bitmap thumbnail;
  private GroupPhoto imageInfo;
  private String captureTime;
  private GeoPoint location;
  private final Context context;
  private final MediaTypeResolver typeResolver;
  
  private File videoFile;
}
