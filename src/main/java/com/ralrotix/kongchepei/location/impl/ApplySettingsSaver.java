package com.ralrotix.kongchepei.location.impl;

import android.content.Context;
import android.content.SharedPreferences;

/**
 *
 * Android 2.3 or later.
 * Uses apply() instead of commit() to process location updates.
 *
 */
public class ApplySettingsSaver extends BackupSettingsSaver {

    public ApplySettingsSaver(Context context) {
        super(context);
    }

    @Override
	public void save(SharedPreferences.Editor editor, boolean withBackup) {
    	// apply writes asynchronously instead of blocking like commit. super is not called, so no
    	// commit runs as well.
    	editor.apply();
        backupManager.dataChanged();
    }
}
