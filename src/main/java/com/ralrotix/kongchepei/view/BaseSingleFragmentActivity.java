/*
 * Activity that hosts one fragment, chosen through getFragmentClass, in the content area with the
 * action bar hidden. When the fragment is a BaseMenuFragment, this activity becomes its menu host
 * and top-bar menu, so a subclass that uses such fragments must also implement
 * MenuVisibilityAware.
 */
package com.ralrotix.kongchepei.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.ralrotix.kongchepei.view.tabs.MenuVisibilityAware;
import com.ralrotix.kongchepei.view.tabs.TabPage;

public abstract class BaseSingleFragmentActivity extends BaseActivity implements TabPage {
	protected FragmentManager fragmentManager;
	protected Fragment fragment;
	
	protected abstract Class getFragmentClass();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		fragmentManager = getSupportFragmentManager();
	
		getSupportActionBar().hide();
	
		// Skipped when a fragment already fills the content area, as after recreation, so no
		// duplicate is added. In that case the fragment field stays null.
		if (fragmentManager.findFragmentById(android.R.id.content) == null) {
			final Class fragmentClass = getFragmentClass();
			fragment = Fragment.instantiate(getApplicationContext(), fragmentClass.getName());
			if (fragment instanceof BaseMenuFragment) {
				((BaseMenuFragment)fragment).setMenuHost(this);
				((BaseMenuFragment)fragment).setTopBarMenu((MenuVisibilityAware)this);
			}
			fragmentManager.beginTransaction().add(android.R.id.content, fragment).commit();	
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
}
