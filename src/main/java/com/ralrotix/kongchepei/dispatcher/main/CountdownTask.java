/*
 * Timer task that, on each firing, posts a CountdownTick to the signup activity's main handler, so
 * the tick runs through that handler rather than on the timer's thread.
 */
package com.ralrotix.kongchepei.dispatcher.main;

import android.widget.EditText;

import java.util.TimerTask;

class CountdownTask extends TimerTask {

	final DispatcherSignupActivity activity;

	final EditText editText;

	CountdownTask(DispatcherSignupActivity activity, EditText editText) {
		this.activity = activity;
		this.editText = editText;
	}

	@Override
	public void run() {
		this.activity.mMainHandler.post(new CountdownTick(this));
	}
}
