/*
 * Loads the next page of waybills for the list activity, with the query chosen by the current
 * user's type. Dispatchers query their first managed logistic group, shippers their issued
 * waybills and drivers their received ones. Each query uses the activity's filter after
 * increaseSkip and reports to the given listener.
 */
package com.ralrotix.kongchepei.view;

import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.model.JFLogisticGroup;
import com.ralrotix.kongchepei.model.JFUserDispatcher;
import com.ralrotix.kongchepei.model.JFUserDriver;
import com.ralrotix.kongchepei.model.JFUserShipper;
import com.ralrotix.kongchepei.model.filter.JFWayBillFilter;

/*package*/ class WayBillListLoadMoreRunnable implements Runnable {
	final WayBillListActivity activity;
	final JFQueryResultListener listener;
	
	/*package*/ WayBillListLoadMoreRunnable(WayBillListActivity activity, JFQueryResultListener listener) {
		this.activity = activity;
		this.listener = listener;
	}
	
	@Override
	public void run() {
		// Without a filter the runnable returns and the listener is never called.
		if (activity.waybillFilter != null) {
			activity.waybillFilter.setClearCachedResult(false);
		} else {
			return;
		}
		
		// A user of none of the three types gets no query and no callback.
		if (activity.currentUser instanceof JFUserDispatcher) {
			final JFUserDispatcher me = (JFUserDispatcher)activity.currentUser;
			
			// This needs at least one managed group, because an empty list throws
			// IndexOutOfBoundsException.
			final JFLogisticGroup group = (JFLogisticGroup)me.getLogisticGroupsManagedByMe().get(0);

			group.queryGroupWayBills((JFWayBillFilter)activity.waybillFilter.increaseSkip(), listener);
		} else if (activity.currentUser instanceof JFUserShipper) {
			JFUserShipper me = (JFUserShipper)activity.currentUser;
			// if installation is not registered, then we have no shipper waybills to fetch
			if (!JFUserFactory.getInstance().isInstallationRegistered()) {
				// An unregistered installation reports a null result straight to the listener,
				// synchronously on this thread.
				listener.onQueryResult(null);
			} else {
				me.queryIssuedWayBill((JFWayBillFilter)activity.waybillFilter.increaseSkip(), listener);
			}
		} else if (activity.currentUser instanceof JFUserDriver) {
			JFUserDriver me = (JFUserDriver)activity.currentUser;
			// if installation is not registered, then we have no driver waybills to fetch
			if (JFUserFactory.getInstance().isInstallationRegistered()) {
				me.queryRecievedWayBill((JFWayBillFilter)activity.waybillFilter.increaseSkip(), listener);
			} else {
				listener.onQueryResult(null);
				return;
			}
		}
	}
}
