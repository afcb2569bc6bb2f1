/*
 * Shows a notification message, passed in the launching intent's extras, as a borderless dialog
 * holding one line of white text prefixed by the app name. onCreate builds the whole view by hand
 * and registers the activity itself as both click and touch listener on that line, so either
 * callback closes it.
 */
package com.crittercism;

import ui.metrics.Dimensions;

import com.crittercism.app.AppInfo;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Single-use Activity used to display a Crittercism notification.
 */
public class NotificationActivity extends Activity implements View.OnClickListener,
		View.OnTouchListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		// Without the notification extra no layout is built and no content view is set.
		if (extras != null && extras.containsKey("com.crittercism.notification")) {
			setTheme(android.R.style.Theme_Dialog);
			// Window features have to be requested before setContentView, so this comes before the
			// layout is attached.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			String message = extras.getString("com.crittercism.notification");
			Dimensions dm = AppInfo.getDimensions();
			LinearLayout titleBar = new LinearLayout(this);
			titleBar.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			titleBar.setOrientation(LinearLayout.HORIZONTAL);
			int singlePadding = dm.getSpacing();
			titleBar.setPadding(singlePadding, singlePadding, singlePadding, singlePadding);
			titleBar.setId(13);
			titleBar.setOnClickListener(this);
			titleBar.setOnTouchListener(this);

			TextView title = new TextView(this);
			LinearLayout.LayoutParams titleLP = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			titleLP.setMargins(0, 0, dm.getSpacing(), 0);
			title.setLayoutParams(titleLP);
			title.setTextSize(16);
			title.setTextColor(Color.WHITE);
			title.setId(51);
			String appName = AppInfo.getAppName();
			title.setText(appName + ": " + message);
			titleBar.addView(title);

			setContentView(titleBar);
		}

	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true consumes the touch, so the view's own click handling is not reached and
		// the activity finishes here on the first touch.
		finish();
		return true;
	}

}
