/*
 * Runs on the main thread after a successful refresh to end the pull-to-refresh animation and pick
 * the footer state.
 */
package com.ralrotix.kongchepei.view;

class RefreshDoneRunnable2 implements Runnable {

	final BaseListFragment owner;

	RefreshDoneRunnable2(BaseListFragment baselistfragment) {
		owner = baselistfragment;
	}
	
	@Override
	public void run() {
		if (owner.refreshList != null) {
			owner.refreshList.onRefreshComplete();
			
			// At least 10 rows means more may exist. Fewer sets noMoreData, which blocks load-more
			// until the next refresh.
			if (owner.adapter.items.size() >= 10) {
				owner.refreshList.setFooter(2);
			} else {
				owner.noMoreData = true;
				owner.refreshList.setFooter(1);
				
			}
		}
		
	}

}
