/*
 * Shows the outcome of a share request on a simple untitled screen. onCreate and onNewIntent each
 * hand the current intent to api.a, with this activity as the f callback. The a(b_2) callback then
 * writes a success or failure message into R.id.message. On success it also credits the logged-in
 * user and saves in the background.
 */
package com.ralrotix.kongchepei.dispatcher.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.dispatcher.R;
import com.ralrotix.kongchepei.model.JFUser;
import com.tencent.mm.sdk.openapi.a_2;
import com.tencent.mm.sdk.openapi.b_2;
import com.tencent.mm.sdk.openapi.e;
import com.tencent.mm.sdk.openapi.f;
import com.tencent.mm.sdk.openapi.n;

public class WXEntryActivity extends Activity implements f{
    private e api;

	@Override
	public void a(a_2 req) {
		switch (req.a()) {
		default:
			break;
		}
	}

	@Override
	public void a(b_2 resp) {
		TextView messageTextView= (TextView) findViewById(R.id.message);
		// Only 0 counts as success; -4, -2 and any other value show the same failure string.
		switch (resp.a) {
		case -4:
			messageTextView.setText(R.string.msg_share_to_weixin_fail);
			break;
		case -2:
			messageTextView.setText(R.string.msg_share_to_weixin_fail);
			break;
		case 0:
			messageTextView.setText(R.string.msg_share_to_weixin_succ);
			JFUser currentUser = JFUserFactory.getInstance().getCurrentLoginUser();
			currentUser.increaseReviewByWayBill(5);
			currentUser.saveInBackground(null);
			break;
		default:
			messageTextView.setText(R.string.msg_share_to_weixin_fail);
			break;
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.entry);		

		api = n.a(this, "", false);
        api.a("");
		api.a(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the latest intent before it is handed on.
		setIntent(intent);
		api.a(intent, this);
	}
	  
	/**
	 * Has the public void (View) shape that an android:onClick layout attribute requires.
	 */
	public void onOkButton(final View v) {
		finish();
	}
}
