/*
 * Shows the dispatcher front page fragment and moves on to the splash screen by itself two seconds
 * after creation. On create it queues message 1 on the current looper through FrontPageHandler and
 * posts a GroupCheckRunnable to the shared work handler. Destroy removes any pending message 1, so
 * a closed page does not start the splash again.
 */
package com.ralrotix.kongchepei.dispatcher.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.ralrotix.kongchepei.view.BaseSingleFragmentActivity;

public class DispatcherFrontPageActivity extends BaseSingleFragmentActivity {
	private Handler dispatchHandler;

	@Override
	protected Class getFragmentClass() {
		return FrontPageFragment.class;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		dispatchHandler = new FrontPageHandler(this, Looper.myLooper());
		// The value 1 is the same `what` that onDestroy removes, and 2000 ms is the delay before
		// FrontPageHandler opens the splash.
		dispatchHandler.sendEmptyMessageDelayed(1, 2000);
		
		sWorkHandler.post(new GroupCheckRunnable(this));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		dispatchHandler.removeMessages(1);
	}

	public void onDispatcherButtonClick(View view) {
		Intent intent = new Intent(this, DispatcherSplashActivity.class);
		startActivity(intent);
		// Finishing here keeps the front page off the back stack once the splash is open.
		finish();
	}
}
