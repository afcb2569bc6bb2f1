package com.ralrotix.kongchepei.view;

import android.os.Bundle;

import com.ralrotix.kongchepei.LayoutRes;
import com.ralrotix.kongchepei.StringResources;

/**
 * How a guarantee-card holder claims insurance: the claims page.
 */
public class ClaimsForCrownUserActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.claims_for_crown_user);
		setTopTitle(StringResources.claims_activity_title);
	}
}
