/*
 * Runs on the main thread after a failed refresh to end the pull-to-refresh animation and set
 * footer state 3; it is skipped when there is no refresh list.
 */
package com.ralrotix.kongchepei.view;

class RefreshFailedRunnable2 implements Runnable {

	final BaseListFragment owner;

	RefreshFailedRunnable2(BaseListFragment baselistfragment) {
		owner = baselistfragment;
	}
	
	@Override
	public void run(){
		if (owner.refreshList != null) {
			owner.refreshList.onRefreshComplete();
			owner.refreshList
					.setFooter(3);
		}
	}

}
