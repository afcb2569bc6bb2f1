/*
 * Lets callers drive a list fragment: loading flag, top-bar refresh, filter reset, list access and
 * reload.
 */
package com.ralrotix.kongchepei.dispatcher.freight;

import android.widget.ListView;

public interface ListFragmentHost {
	void setLoading(boolean loading);

	void refreshTopBar();

	void onFilterCleared();

	ListView getListView();

	void reloadList();
}
