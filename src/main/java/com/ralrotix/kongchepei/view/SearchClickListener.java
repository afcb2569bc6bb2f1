/*
 * Forwards search icon clicks to the owner's onSearchClicked hook, which does nothing by default.
 */
package com.ralrotix.kongchepei.view;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
	final BaseListFragment owner;

	SearchClickListener(BaseListFragment baselistfragment) {
		owner = baselistfragment;
	}
	
	@Override
	public void onClick(View view) {
		owner.onSearchClicked(view);
	}
}
