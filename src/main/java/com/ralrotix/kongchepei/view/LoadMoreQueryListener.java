/*
 * Receives the result of a load-more query started by QueryMoreRunnable, appends the rows to the
 * fragment's adapter, clears the loading flag and sets the list footer.
 */
package com.ralrotix.kongchepei.view;

import com.ralrotix.kongchepei.common.AppLogger;
import com.ralrotix.kongchepei.controller.JFException;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;

import java.util.List;

class LoadMoreQueryListener implements JFQueryResultListener {

	final QueryMoreRunnable owner;

	LoadMoreQueryListener(QueryMoreRunnable queryMoreRunnable) {
		owner = queryMoreRunnable;
	}

	@Override
	public void onQueryFailed(JFException e) {
		AppLogger.error("doMoreData onQueryFailed", e);
		((BaseDriverListFragment)owner.outer).loadingMore = false;
		// The flag is cleared so a later last-item event can retry. The footer goes to state 3, as
		// after a failed refresh.
		owner.outer.refreshList.setFooter(3);
	}

	@Override
	public void onQueryResult(List data) {
		AppLogger.debug("doMoreData onQueryResult size=" + ((data==null) ? 0 : data.size()));
		
		// Fewer than 10 new rows, or none at all, marks the end so no further load-more runs.
		if (data != null && data.size() > 0) {
			owner.outer.adapter.addItems(data);
			
			if (data.size() < 10) {
				((BaseDriverListFragment)owner.outer).endReached = true;
			}
		} else {
			((BaseDriverListFragment)owner.outer).endReached = true;
		}
		
		((BaseDriverListFragment)owner.outer).loadingMore = false;
		
		// Footer 1 follows the end flag, and footer 2 when more rows may follow.
		if (((BaseDriverListFragment)owner.outer).endReached)
			owner.outer.refreshList.setFooter(1);
		else 
			owner.outer.refreshList.setFooter(2);
	}
}
