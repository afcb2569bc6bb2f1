/*
 * Shows an alert whose title, message, up to three buttons, warning styling and auto-close come
 * from intent extras. A button appears only when its string resource id extra is non-zero, and
 * every button simply finishes the activity. With no buttons, or with "auto_finish" set, an
 * AlertFinishRunnable is posted to run after five seconds.
 */
package com.ralrotix.kongchepei.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralrotix.kongchepei.DrawableIds;
import com.ralrotix.kongchepei.LayoutRes;
import com.ralrotix.kongchepei.ViewIds;

public class AlertActivity extends Activity implements android.view.View.OnClickListener {
	Button leftButton;
	Button rightButton;
	Button middleButton;
	/**
	 * String resource ids; 0, the default for a missing extra, hides that button.
	 */
	private int leftTextId;
	private int rightTextId;
	private int middleTextId;
	private boolean warning;
	private String title;
	private String message;
	/**
	 * Read from the "message_alignment" extra; true puts the message at the left.
	 */
	private boolean messageLeftAligned = false;
	private boolean autoFinish = false;

	@Override
	public void onClick(View view) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.alert_dialog);

		leftTextId = getIntent().getIntExtra("left_id", 0);
		rightTextId = getIntent().getIntExtra("right_id", 0);
		middleTextId = getIntent().getIntExtra("middle_id", 0);
		warning = getIntent().getBooleanExtra("warning", false);
		messageLeftAligned = getIntent().getBooleanExtra("message_alignment", false);
		title = getIntent().getStringExtra("title");
		message = getIntent().getStringExtra("message");
		autoFinish = getIntent().getBooleanExtra("auto_finish", false);

		// An empty or missing title leaves the layout's own title text.
		if (!TextUtils.isEmpty(title)) {
			TextView titleTextView = (TextView) findViewById(ViewIds.alertTitle);
			titleTextView.setText(title);
		}

		if (!TextUtils.isEmpty(message)) {
			TextView messageView = (TextView) findViewById(ViewIds.message);
			// Otherwise the layout's own gravity applies.
			if (messageLeftAligned) {
				messageView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			}
			messageView.setText(message);
		}

		// Warning styling applies whether or not a title was given.
		if (warning) {
			View titlePanelView = findViewById(ViewIds.topPanel);
			titlePanelView.setBackgroundResource(DrawableIds.bg_alert_notice_title);
			TextView titleTextView = (TextView) findViewById(ViewIds.alertTitle);
			titleTextView.setTextColor(Color.WHITE);
		}

		leftButton = ((Button) findViewById(ViewIds.button1));
		if (leftTextId == 0) {
			leftButton.setVisibility(View.GONE);
		} else {
			leftButton.setVisibility(View.VISIBLE);
			leftButton.setText(leftTextId);
		}
		// The listener is set even on hidden buttons; each leads to onClick, which only finishes.
		leftButton.setOnClickListener(this);

		rightButton = ((Button) findViewById(ViewIds.button2));
		if (rightTextId == 0) {
			rightButton.setVisibility(View.GONE);
		} else {
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setText(rightTextId);
		}
		rightButton.setOnClickListener(this);
		
		middleButton = ((Button) findViewById(ViewIds.button3));
		if (middleTextId == 0) {
			middleButton.setVisibility(View.GONE);
		} else {
			middleButton.setVisibility(View.VISIBLE);
			middleButton.setText(middleTextId);
		}
		middleButton.setOnClickListener(this);

		// without any button the alert closes itself
		if (leftTextId == 0 && middleTextId == 0 && rightTextId == 0) {
			autoFinish = true;
			// The whole button row is hidden as well.
			findViewById(ViewIds.llButtons).setVisibility(View.GONE);
		}

		if (autoFinish) {
			// 5 * 1000 ms is five seconds; a Handler made in onCreate runs the runnable on the UI
			// thread.
			new Handler().postDelayed(new AlertFinishRunnable(this), 5 * 1000);
		}
	}

	@Override
	public void setTitle(int stringId) {
		((TextView) findViewById(ViewIds.alertTitle)).setText(getString(stringId));
	}
}
