package com.ralrotix.kongchepei.view;

/**
 * Listener for list item dismissals, keyed by the item's position.
 */
public interface OnItemDismissListener {

	/**
	 * Called when the item at the given position has been dismissed.
	 * 
	 * @param position
	 *            The position of the dismissed item.
	 */
	public void onItemDismissed(int position);
}
