/*
 * Shows a four-page swipe guide inflated from fixed layouts and hosted in a ViewPager.
 * GuidePagerAdapter attaches the pages and wires the start button on the last page, and that
 * button leads on to sign-up.
 */
package com.ralrotix.kongchepei.dispatcher.main;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.ralrotix.kongchepei.dispatcher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the pager's page-change listener, but all three callbacks are empty.
 */
public class DispatcherGuideActivity extends Activity implements ViewPager.OnPageChangeListener {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);
		setupPager();
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int i) {
	}

	@Override
	public void onPageScrollStateChanged(int i) {
	}

	/**
	 * Pages are inflated with a null parent, so the pager's adapter adds them to the pager when
	 * they are needed.
	 */
	private void setupPager() {
		LayoutInflater inflater=LayoutInflater.from(this);

        List<View> views = new ArrayList<View>();
        views.add(inflater.inflate(R.layout.guide_page_1, null));
        views.add(inflater.inflate(R.layout.guide_page_2, null));
        views.add(inflater.inflate(R.layout.guide_page_3, null));
        // The order here sets the page order, and GuidePagerAdapter puts the start button on the
        // last entry, guide_page_4.
        views.add(inflater.inflate(R.layout.guide_page_4, null));

		GuidePagerAdapter pagerAdapter = new GuidePagerAdapter(this, views);
		
		ViewPager pager=(ViewPager)findViewById(R.id.pager);        
	    pager.setAdapter(pagerAdapter);
	    pager.setOnPageChangeListener(this);
	}

}
