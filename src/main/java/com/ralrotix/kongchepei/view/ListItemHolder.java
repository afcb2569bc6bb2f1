/*
 * Gives a row's child views as a SparseArray keyed by view id.
 */
package com.ralrotix.kongchepei.view;

import android.util.SparseArray;

public interface ListItemHolder {
   SparseArray getViews();
}
