/*
 * Drives a row's height from a ValueAnimator in a DismissListView. Each animation frame writes the
 * animated value into the shared layout params and reapplies them to the view.
 */
package com.ralrotix.kongchepei.view;

import android.view.View;
import android.view.ViewGroup;

class HeightUpdateListener implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {
	final DismissListView owner;
	final ViewGroup.LayoutParams params;
	final View view;

	HeightUpdateListener(DismissListView owner, ViewGroup.LayoutParams params, View v) {
		this.owner = owner;
		this.params = params;
		this.view = v;
	}

	// Applies the animated height to the view on each animation step.
	@Override
	public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator valueAnimator) {
		// The animator must produce Integer values; any other type throws ClassCastException here.
		params.height = (Integer) valueAnimator.getAnimatedValue();
		view.setLayoutParams(params);
	}
}
