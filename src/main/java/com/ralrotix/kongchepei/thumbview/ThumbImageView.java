/*
 * ImageView that cancels its ThumbActivity's loading dialog before each bitmap is set, so the
 * dialog closes whenever an image arrives, locally or remotely.
 */
package com.ralrotix.kongchepei.thumbview;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

public class ThumbImageView extends ImageView {

	final ThumbActivity activity;

	public ThumbImageView(ThumbActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		activity.cancelProgressDialog();
		super.setImageBitmap(bm);

	}
}
