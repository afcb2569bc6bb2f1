package com.ralrotix.kongchepei.location;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 
 * Base class for variations in saving location preferences using different OS versions
 *
 */
public abstract class SettingsSaver {
	   protected Context context;
	    protected SettingsSaver(Context context) {
	        this.context = context;
	    }

	    /**
	     * The default does nothing, so subclasses must persist the editor. None of the savers here
	     * reads withBackup.
	     */
	    public void save(SharedPreferences.Editor editor, boolean withBackup) {}
}
