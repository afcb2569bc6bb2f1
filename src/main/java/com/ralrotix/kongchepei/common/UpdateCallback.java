/*
 * Receives each update check's outcome: whether the check completed, whether a newer build exists
 * and its version.
 */
package com.ralrotix.kongchepei.common;

public interface UpdateCallback {
	abstract public void onUpdateStatus(boolean checked, boolean updateAvailable, String latestVersion, String message);
}
