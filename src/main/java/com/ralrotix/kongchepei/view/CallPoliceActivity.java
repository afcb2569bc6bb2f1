package com.ralrotix.kongchepei.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.ralrotix.kongchepei.LayoutRes;
import com.ralrotix.kongchepei.StringResources;
import com.ralrotix.kongchepei.ViewIds;

/**
 * Reporting an accident of an insured waybill (objectId extra): the report page, whose "call
 * at once" button dials the insurer's number and closes the page.
 */
public class CallPoliceActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.call_police);
		setTopTitle(StringResources.call_police_title);
		findViewById(ViewIds.call_police_at_once_ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(StringResources.insurance_phone_no)));
		startActivity(dial);
		setResult(Activity.RESULT_OK);
		finish();
	}
}
