/*
 * Manages one image slot: it shows the loader's default bitmap, a locally captured photo, or a
 * remote GroupPhoto loaded through PhotoLoader, and a pending capture takes priority over the
 * bound info for display and preview. setCaptureFile scales the capture down, shows it and
 * rewrites the file in place; upload later moves that file into a GroupPhoto, evicts cache keys of
 * the previous photo, deletes the local file and starts a PhotoUploadTask. Tapping the image opens
 * a preview, either through FreightHolder or in a zoomable dialog whose dismiss listener releases
 * the decoded bitmap or resets the loader's fullSize flag.
 */
package com.ralrotix.kongchepei.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.ralrotix.kongchepei.common.AppConfig;
import com.ralrotix.kongchepei.common.FreightHolder;
import com.ralrotix.kongchepei.image.BitmapCreator;
import com.ralrotix.kongchepei.image.GroupPhoto;
import com.ralrotix.kongchepei.media.BitmapSize;
import com.ralrotix.kongchepei.image.PhotoLoader;
import com.ralrotix.kongchepei.image.PhotoUploadListener;
import com.ralrotix.kongchepei.image.PhotoUploadTask;
import com.ralrotix.kongchepei.DrawableIds;
import com.ralrotix.kongchepei.StyleRes;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class UploadImageWatcher implements View.OnClickListener{

	private final Context context;
	private final ImageView imageView;
	
	/**
	 * Zero in the first constructor; both go into getUrl, so they shape the thumbnail URL and thus
	 * its cache key.
	 */
	private int thumbWidth = 0; 
	private int thumbHeight = 0;
	
	private File captureFile;
	/**
	 * Package-visible so DismissResetListener can clear fullSize on it.
	 */
	final PhotoLoader mediaWatcher;
	
	/**
	 * Scaled bitmap of the latest capture, owned here: recycled when replaced, in recycleThumbnail
	 * and in discard.
	 */
	private Bitmap thumbnail;
	private GroupPhoto imageInfo;
	
	public UploadImageWatcher(Context context, ImageView imageView, PhotoLoader mediaWatcher) {
		
		this.context = context;
		this.imageView = imageView;
		this.mediaWatcher = mediaWatcher;
		
		if (this.mediaWatcher.getDefaultBitmap() != null) {
			this.imageView.setImageBitmap(this.mediaWatcher.getDefaultBitmap());
		}
		
		thumbWidth = 0;
		thumbHeight = 0;
	}
	
	public UploadImageWatcher(Context context, ImageView imageView, PhotoLoader mediaWatcher, int width, int height) {
		this.context = context;
		this.imageView = imageView;
		this.mediaWatcher = mediaWatcher;
		
		if (this.mediaWatcher.getDefaultBitmap() != null) {
			this.imageView.setImageBitmap(this.mediaWatcher.getDefaultBitmap());
		}
		
		thumbWidth = width;
		thumbHeight = height;
	}

	// Scales the captured picture down, shows it and rewrites the file as JPEG.
	private boolean compressCaptureFile() {
	
		boolean done;
		// Decoded at BitmapSize.Little; null means the file could not be decoded.
		Bitmap bitmap = BitmapCreator.createBitmap(captureFile.getAbsolutePath(), BitmapSize.Little);
		
		if (bitmap != null) {
			
			// Recycle the old capture's bitmap before replacing it so repeated captures do not
			// keep old pixel buffers alive.
			if (thumbnail != null)
				thumbnail.recycle();
			
			thumbnail = bitmap;
			imageView.setImageBitmap(thumbnail);
			
			// The original is deleted and the same path rewritten as JPEG at quality 80, so later
			// previews and uploads use the downscaled image; write errors are only printed.
			captureFile.delete();
			try {
				OutputStream outputStream = new FileOutputStream(captureFile);
				bitmap.compress(Bitmap.CompressFormat.JPEG,80, outputStream);
				outputStream.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			done = true;
			
		} else {
			// Removing the undecodable file makes hasCaptureFile false, so the slot falls back to
			// any bound remote image.
			captureFile.delete();
			done = false;
		}
		
		return done;
	}
	
	public String getCapturePath() {
		
		String path;
		if (captureFile != null && captureFile.exists()) {
			path = captureFile.getAbsolutePath();
		} else {
			path = null;
		}
		return path;
	}
	
	public void bindImageInfo(GroupPhoto info) {
	
		imageInfo = info;
		imageView.setTag(imageInfo);
		
		// A pending capture keeps its local preview; the remote thumbnail is loaded only when
		// there is none.
		if (!hasCaptureFile()) {
			mediaWatcher.loadImage(imageInfo.getUrl(thumbWidth, thumbHeight), imageView);
		}
		imageView.setOnClickListener(this);
	}
	
	public void bindImageInfoSized(GroupPhoto info, int defaultRes) {
		
		imageInfo = info;
		imageView.setTag(imageInfo);
		
		if (!hasCaptureFile()) {
			// With no full URL nothing is loaded and the view keeps whatever it shows.
			if (!TextUtils.isEmpty(imageInfo.getFullUrl())) {
				mediaWatcher.loadImage(imageInfo.getUrl(thumbWidth, thumbHeight), imageView, defaultRes);
			}
		}
		imageView.setOnClickListener(this);
	}
	
	public void upload(GroupPhoto info, String waybillNo, PhotoUploadListener callback) {
		
		if (info == null) {
			Log.e("JFUploadImageWatcher", "upload failed: mImageInfo null");
			return;
		}
		
		// Without a pending capture the call does nothing; only new captures are uploaded.
		if (hasCaptureFile()) {
			
			// Drops cache entries of the previously bound photo under its thumbnail and full URL
			// keys so the replaced image is not served again.
			if (imageInfo != null) {
				String key = imageInfo.getUrl(thumbWidth, thumbHeight);
				mediaWatcher.removeCache(key);
				GroupPhoto.removeCached(key);
				
				key = imageInfo.getFullUrl();
				mediaWatcher.removeCache(key);
			}
			
			imageInfo = info;
			// Order matters: the capture path goes to the new GroupPhoto before the file is
			// deleted and captureFile cleared below.
			imageInfo.saveImage(captureFile.getAbsolutePath());
			
			if (captureFile != null) {
				if (captureFile.exists()) {
					captureFile.delete();
				}
				captureFile = null;
			}
			
			new PhotoUploadTask(context, waybillNo, imageInfo, callback).execute();
		}
	}
	
	public void setCaptureFile(File file) {
		
		// A null or missing file is only logged and the current capture stays in place.
		if (file != null && file.exists()) {
		
			// Deletes the previous capture so only the latest one stays on disk.
			if (captureFile != null && captureFile.exists()) {
				captureFile.delete();
			}
			
			captureFile = file;
			compressCaptureFile();

			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setOnClickListener(this);
			
		} else {
			Log.e("JFUploadImageWatcher", "setNewCaptureFile error!");
		}
	}

	public boolean hasCaptureFile() {
		
		boolean has = captureFile != null && captureFile.exists();
		return has;
	}
	
	public boolean hasImage() {
		
		boolean has = imageInfo != null || hasCaptureFile();
		return has;
	}
	
	/**
	 * Evicts only cache entries; GroupPhoto.removeCached is called for the thumbnail key alone.
	 */
	public void deleteRemoteImages() {
		
		if (imageInfo != null  && mediaWatcher != null) {
			
			String key = imageInfo.getUrl(thumbWidth, thumbHeight);
			mediaWatcher.removeCache(key);
			GroupPhoto.removeCached(key);
			
			key = imageInfo.getFullUrl();
			mediaWatcher.removeCache(key);
		}
	}
	
	public void recycleThumbnail() {
		
		if (this.thumbnail != null) {
			thumbnail.recycle();
			thumbnail = null;
		}
	}
	
	/**
	 * captureFile keeps its reference, but once the file is deleted hasCaptureFile reports false.
	 */
	public void discard() {
	
		recycleThumbnail();
			
		if (captureFile != null && captureFile.exists()) {
			captureFile.delete();
		}
	}
	
	@Override
	public void onClick(View view) {
		
		// Nothing to preview when there is neither a capture nor a remote full URL.
		if (!hasCaptureFile() && (imageInfo == null || TextUtils.isEmpty(imageInfo.getFullUrl())))
			return ;
		
		// With this flag set the preview is delegated to FreightHolder using the capture path or
		// the full URL; otherwise an in-app dialog is built.
		if (AppConfig.enableCrashReport) {
			
			String localPath;
			if (captureFile != null && captureFile.exists()) {
				
				localPath = captureFile.getAbsolutePath();
				
			} else {//imageInfo != null
				localPath = imageInfo.getFullUrl();
			}
			
			if (!TextUtils.isEmpty(localPath)) {
				FreightHolder.openThumbView(context, localPath);
			}
		}
		else {
			
			final ImageView imageView = new ImageView(context);
			final Dialog dialog = new Dialog(context, StyleRes.Dialog);
			
			if (captureFile != null && captureFile.exists()) {
				
				// Full decode of the rewritten JPEG; DismissRecycler recycles it when the dialog
				// closes.
				final Bitmap bitmap = BitmapFactory.decodeFile(captureFile.getAbsolutePath());
				if (bitmap == null) {
					return ;
				}
				
				imageView.setImageBitmap(bitmap);
				
				dialog.setOnDismissListener(new DismissRecycler(this, bitmap));
				
			} else { //imageInfo != null
				
				if (imageInfo == null) {
					return ;
				}
				
				// fullSize stays on until the dialog is dismissed, where DismissResetListener
				// turns it off.
				mediaWatcher.fullSize = true;
				mediaWatcher.setFadeIn(false);
				// The drawable argument fills the same default-resource slot used in
				// bindImageInfoSized.
				mediaWatcher.loadImage(imageInfo.getUrl(thumbWidth, thumbHeight), imageView, DrawableIds.ic_refresh_inverse);
				
				dialog.setOnDismissListener(new DismissResetListener(this));
			}

			dialog.setContentView(imageView);
			dialog.show();
			imageView.requestFocus();
			
			// MATRIX scale type draws the image through its matrix, which ImageZoomListener can
			// change; the listener also gets a DialogDismisser for this dialog.
			imageView.setScaleType(ImageView.ScaleType.MATRIX);
			imageView.setOnTouchListener(new ImageZoomListener(
					new DialogDismisser(this, dialog)));			
		}
	}
}
