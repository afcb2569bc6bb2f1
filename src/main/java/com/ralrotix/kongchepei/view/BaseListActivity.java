/*
 * List-activity counterpart of the photo helpers. The constructor sets a target size (100 by 100
 * by default), and onCreate builds a PhotoLoader of that size with an HTTP source. The load
 * methods then pass a URI and an ImageView to it. The loader is disabled and flushed in onPause
 * and enabled again in onResume. It is null before onCreate, so the helpers must not run earlier.
 */
package com.ralrotix.kongchepei.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ralrotix.kongchepei.common.AppLogger;
import com.ralrotix.kongchepei.image.HttpPhotoSource;
import com.ralrotix.kongchepei.image.PhotoLoader;

public abstract class BaseListActivity extends ShakeRefreshListActivity {
	protected PhotoLoader photoLoader;
	private int width = 100;
	private int height = 100;
	
	public BaseListActivity() {
		this(100, 100);
	}
	
	public BaseListActivity(int width, int height) {
		super();
		this.width = width;
		this.height = height;
	}
	public void setPlaceholder(int id) {
		photoLoader.setPlaceholder(id);
	}
	 
	public boolean loadPhoto(View image, String downloadUri) {
		boolean ok = false;
		
		if (image != null && image instanceof ImageView) {
			if (TextUtils.isEmpty(downloadUri)) {
				AppLogger.debug("viewLoadPhoto failed, empty downloadUri");
				return ok;
			}
			photoLoader.loadImage(downloadUri, (ImageView)image);
			ok = true;
		} else {
			AppLogger.debug("viewLoadPhoto failed, image="+image);
		}
		return ok;		
	}
	
	/**
	 * Unlike loadPhoto, this method checks only the view and not the URI. A null view or a
	 * non-ImageView is logged and yields false.
	 */
	public boolean loadPhotoWithSize(View image, String downloadUri, int placeHolderId) {
		boolean ok = false;
		
		if (image != null && image instanceof ImageView) {
			photoLoader.loadImage(downloadUri, (ImageView)image, placeHolderId);
			ok = true;
		} else {
			AppLogger.debug("viewLoadPhoto failed, image="+image);
		}
		return ok;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// create the image loader
		photoLoader = new PhotoLoader(this,width, height);
		
		// register the image source
		final HttpPhotoSource httpSrc = new HttpPhotoSource(this, "http");
		
		
		photoLoader.addSource(httpSrc);
		
        
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		// stop processor, so no requests will be processed
        photoLoader.setEnabled(false);
		// Loading is stopped on pause, and onResume restarts it.
		photoLoader.flush();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		photoLoader.setEnabled(true);
    }
}
