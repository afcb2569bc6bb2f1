/*
 * Supplies the dispatcher front page layout to the base menu fragment shown by
 * DispatcherFrontPageActivity.
 */
package com.ralrotix.kongchepei.dispatcher.main;

import com.ralrotix.kongchepei.dispatcher.R;
import com.ralrotix.kongchepei.view.BaseMenuFragment;

public class FrontPageFragment extends BaseMenuFragment {
	 
	@Override
	public int getLayoutResId() {
		return R.layout.dispatcher_frontpage;
	}
}
