package com.ralrotix.kongchepei.widget;

/**
 * Told when a refreshable list has scrolled to its last item.
 */
public interface OnLastItemVisibleListener {
    void onLastItemVisible();
}
