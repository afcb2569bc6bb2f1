/*
 * Adapts a list's item clicks to the ShakeRefreshListActivity, passing parent, view, position and
 * id unchanged to its onListItemClick method.
 */
package com.ralrotix.kongchepei.view;

class ItemClickDelegate implements android.widget.AdapterView.OnItemClickListener {
	
	ItemClickDelegate(ShakeRefreshListActivity activity) {
		this.activity = activity;
	}

	final ShakeRefreshListActivity activity;

	@Override
	public void onItemClick(android.widget.AdapterView adapterview, android.view.View view, int position, long id) {
		activity.onListItemClick(adapterview, view, position, id);
	}
}
