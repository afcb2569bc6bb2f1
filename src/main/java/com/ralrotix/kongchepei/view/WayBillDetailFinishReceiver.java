/*
 * Broadcast receiver that finishes the waybill detail activity it was built with whenever any
 * broadcast arrives. The intent's action and extras are not inspected.
 */
package com.ralrotix.kongchepei.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WayBillDetailFinishReceiver extends BroadcastReceiver {
	final WayBillDetailActivity activity;
	public WayBillDetailFinishReceiver(WayBillDetailActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
	}
}
