/*
 * Exposes a cell's map from view id to child view.
 */
package com.ralrotix.kongchepei.widget;

import android.util.SparseArray;

public interface ViewHolder {
	
	SparseArray getViews();
}
