/*
 * Row cache whose SparseArray maps view ids to the views of an inflated row.
 */
package com.ralrotix.kongchepei.view;

import android.util.SparseArray;

public interface ItemViewHolder {
	SparseArray getViewIds();
}
