/*
 * Serves a fixed list of inflated guide pages to a ViewPager. Each page is added to the pager when
 * it is created and removed when it is destroyed. Creating the last page attaches
 * GuideStartClickListener to its start button.
 */
package com.ralrotix.kongchepei.dispatcher.main;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;

import com.ralrotix.kongchepei.dispatcher.R;

import java.util.List;

class GuidePagerAdapter extends PagerAdapter {
	private final List pages;
	final DispatcherGuideActivity guideActivity;

	public GuidePagerAdapter(DispatcherGuideActivity guideActivity, List pages) {
		this.guideActivity = guideActivity;
		this.pages = pages;
	}

	@Override
	public int getCount() {
		// A null list gives zero pages instead of throwing.
		return pages != null ? pages.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView((View) pages.get(position), 0);
		// The start button is looked up through the container, which finds it only once the last
		// page is attached, e.g. position 3 of 4 pages.
		if (position == pages.size() - 1) {
			ImageButton  startupButton = (ImageButton) container.findViewById(R.id.start_btn);
			startupButton.setOnClickListener(new GuideStartClickListener(this));
		}
		return pages.get(position);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) pages.get(position));
	}
}
