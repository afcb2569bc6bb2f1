/*
 * Commits preference edits through the parent saver, then tells the backup manager that the app's
 * data changed so a backup can be scheduled.
 */
package com.ralrotix.kongchepei.location.impl;

import android.app.backup.BackupManager;
import android.content.Context;
import android.content.SharedPreferences;

/**
 *
 * For Android 2.2 - 2.2.2
 *
 */
public class BackupSettingsSaver extends CommitSettingsSaver {

	protected BackupManager backupManager;
	   
    public BackupSettingsSaver(Context context) {
        super(context);
        backupManager = new BackupManager(context);
    }

    @Override
    public void save(SharedPreferences.Editor editor, boolean withBackup) {
        // The values are written before the backup manager is notified.
        super.save(editor, withBackup);
        backupManager.dataChanged();
    }
}
