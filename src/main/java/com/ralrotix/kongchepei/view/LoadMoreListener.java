/*
 * Result handler for a load-more query of BaseListFragment. It appends the fetched rows to the
 * adapter, decides whether more rows remain, clears loadingMore and sets the list footer state.
 */
package com.ralrotix.kongchepei.view;

import com.ralrotix.kongchepei.common.AppLogger;
import com.ralrotix.kongchepei.controller.JFException;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;

import java.util.List;

class LoadMoreListener implements JFQueryResultListener {

	final LoadMoreRunnable2 owner;
	
	LoadMoreListener(LoadMoreRunnable2 r2) {
		this.owner = r2;
	}
	
	@Override
	public void onQueryFailed(JFException exception) {
		AppLogger.error("doMoreData onQueryFailed", exception);
		// Clearing the flag lets a later scroll start another load-more; footer state 3 is used on
		// failure.
		owner.owner.loadingMore = false;
		owner.owner.refreshList.setFooter(3);
		
	}

	@Override
	public void onQueryResult(List result) {
		AppLogger.debug("doMoreData onQueryResult size=" + (result == null ? 0 : result.size()));
		if(result != null && result.size() > 0) {
			owner.owner.adapter.addItems(result);
			// A batch of fewer than 10 rows ends paging: e.g. 7 rows are appended, noMoreData
			// becomes true and the footer is set to 1, while exactly 10 keeps footer 2.
			if(result.size() < 10)
				owner.owner.noMoreData = true;
		}
		else
			owner.owner.noMoreData = true;
		
		owner.owner.loadingMore = false;
		if(owner.owner.noMoreData) {
			owner.owner.refreshList.setFooter(1);
		}
		else {
			owner.owner.refreshList.setFooter(2);	
		}
	}

}
