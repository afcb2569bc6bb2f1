/*
 * Dialog activity that keeps the objectId and l2dWaybillHash extras it was started with. When
 * button1 is pressed and objectId was given, it returns RESULT_OK with both extras in its intent.
 */
package com.ralrotix.kongchepei.dispatcher.freight;

import android.os.Bundle;
import android.view.View;

import com.ralrotix.kongchepei.ViewIds;
import com.ralrotix.kongchepei.view.AlertActivity;

public class DispatcherBuyInsuranceActivity extends AlertActivity {

	private String objectId = null;
	private String waybillHash = null;
	
	public void onClick(View v) {
		if (v.getId() == ViewIds.button1) {
			if (objectId != null) {
				Bundle data = new Bundle();
				data.putString("objectId", objectId);
				data.putString("l2dWaybillHash", waybillHash);
				this.setResult(RESULT_OK, getIntent().putExtras(data));
			} else {
				this.setResult(RESULT_OK);
			}
		}
		
		// Any click closes the dialog. A click on a view other than button1 sets no result, so the
		// caller gets Android's default RESULT_CANCELED.
		this.finish();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		objectId = getIntent().getStringExtra("objectId");
		waybillHash = getIntent().getStringExtra("l2dWaybillHash");
	}
	
}
