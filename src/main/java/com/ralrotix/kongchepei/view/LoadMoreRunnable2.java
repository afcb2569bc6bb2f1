/*
 * Starts a load-more query on the fragment, with a LoadMoreListener receiving the rows.
 */
package com.ralrotix.kongchepei.view;

class LoadMoreRunnable2 implements Runnable {

	final BaseListFragment owner;
	
	LoadMoreRunnable2(BaseListFragment lf) {
		this.owner = lf;
	}
	
	@Override
	public void run() {
		owner.loadData(new LoadMoreListener(this));
	}

}
