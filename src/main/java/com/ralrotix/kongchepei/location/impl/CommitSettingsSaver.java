/*
 * Base saver that writes preference edits synchronously with commit; the backup and apply savers
 * build on it.
 */
package com.ralrotix.kongchepei.location.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralrotix.kongchepei.location.SettingsSaver;

/**
 *
 * For Android 2.1.
 * Uses commit().
 *
 */
public class CommitSettingsSaver extends SettingsSaver {
    public CommitSettingsSaver(Context context) {
        super(context);
    }

    @Override
    public void save(SharedPreferences.Editor editor, boolean withBackup) {
        // Blocks until the edit is written.
        editor.commit();
    }
}
