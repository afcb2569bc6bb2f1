/*
 * Pull-to-refresh callback that clears noMoreData so load-more works again, then starts the
 * refresh work without calling setRefreshing as startRefresh does.
 */
package com.ralrotix.kongchepei.view;

import com.ralrotix.kongchepei.widget.RefreshCallback;

class RefreshListener2 implements RefreshCallback {
final BaseListFragment owner;

RefreshListener2(BaseListFragment baselistfragment) {
	this.owner = baselistfragment;
}

@Override
public void onRefresh() {
	owner.noMoreData = false;
	BaseListFragment.triggerRefresh(owner);
}

}
