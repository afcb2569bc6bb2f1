/*
 * Shows one photo full-size under a title and return button, with a time and location bar when a
 * "loc" extra is present. The image path comes from the "thumb_url" extra: an existing local file
 * is decoded at once, otherwise a loading dialog opens and loadPhoto is called with the view and
 * path. ThumbImageView closes that dialog whenever a bitmap is set on it. The return button and
 * the BackgroundClickListener given to ImageZoomListener both finish the activity, and onDestroy
 * releases the bar and the local bitmap.
 */
package com.ralrotix.kongchepei.thumbview;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralrotix.kongchepei.common.FreightHolder;
import com.ralrotix.kongchepei.LayoutRes;
import com.ralrotix.kongchepei.StringResources;
import com.ralrotix.kongchepei.StyleRes;
import com.ralrotix.kongchepei.ViewIds;
import com.ralrotix.kongchepei.view.BaseActivity2;
import com.ralrotix.kongchepei.widget.ImageZoomListener;
import com.ralrotix.kongchepei.widget.TimeLocationBar;

import java.io.File;

public class ThumbActivity extends BaseActivity2 {

	private String thumbUrl;

	private String time;
	private String loc;
	private TimeLocationBar timeLocationBar;

	/**
	 * Set only when the image is decoded from a local file.
	 */
	private Bitmap bitmap;

	/**
	 * Non-null while the loading dialog is open; the null check keeps createProgressDialog from
	 * opening a second one.
	 */
	private Dialog progressDialog;

	@Override
	public void cancelProgressDialog() {
		// Any exception from cancel is swallowed, and the field then stays non-null.
		try {
			if (progressDialog != null) {
				progressDialog.cancel();
				progressDialog = null;
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void createProgressDialog() {
		if (progressDialog == null) {
			progressDialog = new Dialog(this, StyleRes.Dialog);
			progressDialog.show();
			progressDialog.setContentView(LayoutRes.kcp_loading_dialog);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		returnButton.setVisibility(View.VISIBLE);
		returnButton.setOnClickListener(new ReturnClickListener(this));
		pulldownMenu.setVisibility(View.INVISIBLE);
		thumbUrl = getIntent().getStringExtra("thumb_url");
		time = getIntent().getStringExtra("time");
		loc = getIntent().getStringExtra("loc");
		pageTitle.setVisibility(View.VISIBLE);
		pageTitle.setText(StringResources.photo_preivew);

		setContentView(LayoutRes.thumb_view);
		RelativeLayout contentLayout = (RelativeLayout) findViewById(ViewIds.content_layout);

		// 时间地点
		View timeLocInfoView = findViewById(ViewIds.time_loc_info);
		// The bar is built only for a non-empty loc; time is passed as is and may be null.
		if (!TextUtils.isEmpty(loc)) {
			timeLocationBar = new TimeLocationBar(time, FreightHolder.parseGeoPoint(loc), timeLocInfoView, this);
			timeLocationBar.show();
		} else {
			timeLocInfoView.setVisibility(View.GONE);
		}

		ImageView thumbView = new ThumbImageView(this, this);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		contentLayout.addView(thumbView, layoutParams);
		thumbView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		thumbView.setOnTouchListener(new ImageZoomListener(new BackgroundClickListener(this)));

		// A missing "thumb_url" extra makes this constructor throw NullPointerException.
		File fileThumb = new File(thumbUrl);
		if (fileThumb.exists()) {
			bitmap = BitmapFactory.decodeFile(thumbUrl);
			// If decoding fails the view stays empty and no dialog is shown.
			if (bitmap != null) {
				thumbView.setImageBitmap(bitmap);
			}
		} else {
			// not a local file: load it remotely, the dialog is closed once the bitmap is set
			createProgressDialog();
			ThumbLoader.loadingRemote = true;
			loadPhoto(thumbView, thumbUrl);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (timeLocationBar != null)
			timeLocationBar.release();
		// bitmap stays null for remote loads, so only a locally decoded bitmap is recycled here.
		if (bitmap != null)
			bitmap.recycle();
	}
}
