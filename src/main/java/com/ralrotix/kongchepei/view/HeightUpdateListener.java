package com.ralrotix.kongchepei.view;

import android.view.View;
import android.view.ViewGroup;

class HeightUpdateListener implements com.c.a.x {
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
	public void a(com.c.a.q valueAnimator) {
		// The animated value must be an Integer height in pixels. setLayoutParams makes the view
		// lay out again at that height.
		params.height = (Integer) valueAnimator.f();
		view.setLayoutParams(params);
	}
}
