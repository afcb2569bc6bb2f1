package com.ralrotix.kongchepei.widget;

/**
 * Told when the user pulls a refreshable list far enough to refresh it.
 */
public interface RefreshCallback {
    void onRefresh();
}
