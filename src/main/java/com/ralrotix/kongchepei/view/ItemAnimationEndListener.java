/*
 * When an item's animation ends, calls DismissListView.dismissItem with the list's
 * pendingPositions and this item's captured position.
 */
package com.ralrotix.kongchepei.view;

class ItemAnimationEndListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {
	final DismissListView owner;
	final int position;

	ItemAnimationEndListener(DismissListView owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	// Called when the animation ends.
	@Override
	public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
		owner.dismissItem(owner.pendingPositions, position);
	}
}
