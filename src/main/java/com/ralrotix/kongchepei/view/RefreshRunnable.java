/*
 * Reruns the fragment's query, with the fragment itself passed as the receiver of the results.
 */
package com.ralrotix.kongchepei.view;

class RefreshRunnable implements Runnable {

	final BaseListFragment owner;
	
	RefreshRunnable(BaseListFragment lf) {
		this.owner = lf;
	}
	
	@Override
	public void run() {
		owner.queryData(owner);
	}

}
