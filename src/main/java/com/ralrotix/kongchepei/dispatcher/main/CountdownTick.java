/*
 * Advances the signup activity's SMS resend countdown by one on each run and shows the seconds
 * left. At 60 it re-enables the input and send button, hides the timer text, resets the count and
 * cancels the timer.
 */
package com.ralrotix.kongchepei.dispatcher.main;

import android.view.View;

import com.ralrotix.kongchepei.dispatcher.R;

class CountdownTick implements Runnable {

	final CountdownTask task;

	CountdownTick(CountdownTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		this.task.activity.countdown++;
		// Resend becomes available again after 60 seconds
		if (this.task.activity.countdown >= 60) {
			this.task.editText.setEnabled(true);
			this.task.activity.sendSmsButton.setEnabled(true);
			this.task.activity.sendSmsButton.setVisibility(View.VISIBLE);
			this.task.activity.timerText.setVisibility(View.GONE);
			this.task.activity.countdown = 0;
			this.task.activity.countdownTimer.cancel();
			this.task.activity.countdownTimer = null;
		} else {
			// For example, at a countdown of 15 the text is formatted with 45.
			this.task.activity.timerText.setText(this.task.activity.getString(R.string.sms_reg_resend_time, Integer.valueOf(60 - this.task.activity.countdown)));
		}
	}
}
