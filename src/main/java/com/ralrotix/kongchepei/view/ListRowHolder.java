/*
 * Gives access to a row's child views, keyed by view id.
 */
package com.ralrotix.kongchepei.view;

import android.util.SparseArray;

public interface ListRowHolder {
    public SparseArray getViewIds();
}
