/*
 * Calls manualRefresh on the host fragment of the receiver when the posted task runs.
 */
package com.ralrotix.kongchepei.dispatcher.motorcade;

class RefreshRunnable implements Runnable {
	final RefreshReceiver receiver;
	
	RefreshRunnable(RefreshReceiver refreshreceiver) {
		receiver = refreshreceiver;
	}
	
	@Override
	public void run() {
		receiver.host.manualRefresh();
	}
}
