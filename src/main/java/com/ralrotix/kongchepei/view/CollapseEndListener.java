/*
 * Completes a row collapse in a DismissListView. When the animation ends, it reports the position
 * to the list's dismiss listener. It then restores the row's alpha, horizontal offset and height
 * and clears the list's animating flag.
 */
package com.ralrotix.kongchepei.view;

import android.view.View;
import android.view.ViewGroup;

class CollapseEndListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {
	final DismissListView owner;
	final int position;
	final View view;
	final int originalHeight;

	CollapseEndListener(DismissListView owner, int position, View v,
			int originalHeight) {
		this.owner = owner;
		this.position = position;
		this.view = v;
		this.originalHeight = originalHeight;
	}

	// Called when the collapse animation ends.
	@Override
	public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
		if (owner.dismissListener != null)
			owner.dismissListener.onItemDismissed(position);

		// Reset view presentation
		com.nineoldandroids.view.ViewHelper.setAlpha(view, 1f);
		com.nineoldandroids.view.ViewHelper.setTranslationX(view, 0f);
		// The height is reset to the value captured before collapsing, so a reused row view does
		// not keep its collapsed height.
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		lp.height = originalHeight;
		view.setLayoutParams(lp);
		owner.animating = false;
	}
}
