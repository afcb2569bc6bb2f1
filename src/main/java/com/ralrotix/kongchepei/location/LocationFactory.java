/*
 * Picks the location updater and preference saver classes from SDK level flags in AppConfig, so
 * callers only work against LocationUpdater and SettingsSaver.
 */
package com.ralrotix.kongchepei.location;

import android.content.Context;
import android.location.LocationManager;

import com.ralrotix.kongchepei.common.AppConfig;
import com.ralrotix.kongchepei.location.impl.ApplySettingsSaver;
import com.ralrotix.kongchepei.location.impl.BackupSettingsSaver;
import com.ralrotix.kongchepei.location.impl.CommitSettingsSaver;
import com.ralrotix.kongchepei.location.impl.CriteriaLocationUpdater;
import com.ralrotix.kongchepei.location.impl.PassiveLocationUpdater;

/***
 * 
 * Based on different Android versions, determines which location updater (criteria-based or passive)
 * and Settings saver (commit, apply, or backupmanager) to use.
 *
 */
public class LocationFactory {
	 /**
	  * Gingerbread or later gets the criteria-based updater; older systems get the passive one,
	  * whose criteria overload makes no request.
	  */
	 public static LocationUpdater createUpdater(LocationManager Manager) {
	        if (AppConfig.sdkAtLeastGingerbread)
	            return new CriteriaLocationUpdater(Manager);
	        else
	            return new PassiveLocationUpdater(Manager);
	    }

	    public static SettingsSaver createSaver(Context context) {
	        // Checks run newest first, so on Gingerbread the apply saver wins even though the
	        // Froyo flag would also hold; Froyo gets commit plus backup notification, and anything
	        // older gets plain commit.
	        if (AppConfig.sdkAtLeastGingerbread)
	            return new ApplySettingsSaver(context);
	        else if (AppConfig.sdkAtLeastFroyo)
	            return new BackupSettingsSaver(context);
	        else
	            return new CommitSettingsSaver(context);
	    }
}
