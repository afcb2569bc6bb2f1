/*
 * Forwards a list row click to owner.onItemClicked, with the position and the adapter's item there
 * cast to JFObject.
 */
package com.ralrotix.kongchepei.view;

import android.view.View;
import android.widget.AdapterView;

import com.ralrotix.kongchepei.model.JFObject;

class ItemClickListener implements AdapterView.OnItemClickListener {
	final BaseListFragment owner;

	ItemClickListener(BaseListFragment baselistfragment) {
		owner = baselistfragment;
	}
	
	@Override
	public void onItemClick(AdapterView adapterview, View view, int i, long l) {
		JFObject o = (JFObject) owner.adapter.getItem(i);
		owner.onItemClicked(i, o);
	}
}
