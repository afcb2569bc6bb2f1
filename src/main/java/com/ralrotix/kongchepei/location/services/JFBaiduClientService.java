/*
 * Schedules, once when the service is created, a repeating alarm that starts
 * JFBaiduPlaceUpdateService, and each start asks for a new location fix. onHandleIntent does
 * nothing, so the alarm is the only effect.
 */
package com.ralrotix.kongchepei.location.services;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.SystemClock;

import com.ralrotix.kongchepei.common.AppConfig;
import com.ralrotix.kongchepei.common.AppLogger;

public class JFBaiduClientService extends IntentService {
	public JFBaiduClientService() {
		super("JFBaiduClientService");
	}

	/**
	 * The IntentService calls this method from the default worker thread with
	 * the intent that started the service. Nothing is done here.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		AppLogger.debug(">>> onCreate JFBaiduClientService");
        Intent intent = new Intent(getApplicationContext(), JFBaiduPlaceUpdateService.class);

        // Request code 1 with FLAG_UPDATE_CURRENT yields an equal PendingIntent each time onCreate
        // runs, so setRepeating replaces the earlier alarm instead of adding a second one.
        PendingIntent pendingIntent = PendingIntent.getService(
                getApplicationContext(),
                1,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) getApplicationContext().getSystemService(ALARM_SERVICE);
        // The repeat interval is AppConfig.sessionTimeout, taken in milliseconds.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, SystemClock.elapsedRealtime(), AppConfig.sessionTimeout, pendingIntent);
	}
}
