package com.ralrotix.kongchepei.view;

import android.os.Bundle;
import android.view.View;

import com.ralrotix.kongchepei.LayoutRes;
import com.ralrotix.kongchepei.StringResources;

/**
 * "Check licence": a tap on the page sends the user to the certificate checking site
 * (LicenseLinkListener).
 */
public class CheckLisence extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View content = getLayoutInflater().inflate(LayoutRes.check_lisence, null);
		setContentView(content);
		setTopTitle(StringResources.label_trade_check_license);
		content.setOnClickListener(new LicenseLinkListener(this));
	}
}
