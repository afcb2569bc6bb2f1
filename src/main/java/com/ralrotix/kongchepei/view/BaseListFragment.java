/*
 * Base list screen that loads rows through queryData on the shared BaseActivity work thread and
 * shows them in a ListView. It also supports optional pull-to-refresh, loading more when the last
 * row shows, a search bar and shake-to-scroll. Refresh and load-more runnables are posted to
 * BaseActivity.sWorkHandler. Results come back through the JFQueryResultListener methods, which
 * replace adapter.items and post RefreshDoneRunnable2 or RefreshFailedRunnable2 to the main-thread
 * handler. The loadingMore and noMoreData flags are shared with those helper classes and gate
 * further load-more requests. The accelerometer listener is registered in onResume and removed in
 * onPause.
 */
package com.ralrotix.kongchepei.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.ralrotix.kongchepei.LayoutRes;
import com.ralrotix.kongchepei.ViewIds;
import com.ralrotix.kongchepei.common.AppLogger;
import com.ralrotix.kongchepei.common.ShakeSoundPlayer;
import com.ralrotix.kongchepei.controller.JFException;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.model.JFObject;
import com.ralrotix.kongchepei.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListFragment extends MenuListFragment implements SensorEventListener, JFQueryResultListener{
	private SensorManager sensorManager;
    private Sensor accelerometer;
    /**
     * Time of the last accepted shake, compared with SHAKEDOWN_INTERVAL to ignore repeats.
     */
    private long lastShakeTime = 0L;
	/**
	 * Created in onActivityCreated on the main thread; query callbacks post widget updates through
	 * it.
	 */
	protected Handler handler;

	protected ListAdapter adapter;
	protected ListView listView;

	/**
	 * Null when the layout has no pull-to-refresh view, so most uses check it first.
	 */
	PullToRefreshListView refreshList;

	private View searchLayout;
	private ImageView searchIcon;
	private EditText searchInput;

	private Dialog loadingDialog;

	/**
	 * False by default, and onSensorChanged does nothing until it is set.
	 */
	private boolean shakeEnabled = false;
	
	protected BaseListFragment(Class cls) {

	}

	/**
	 * Package-level entry points that let the listener classes start the private work methods.
	 */
	static void triggerRefresh(BaseListFragment fragment) {
		fragment.startRefreshWork();
	}

	static void triggerLoadMore(BaseListFragment fragment) {
		fragment.startLoadMoreWork();
	}

	private void startRefreshWork() {
		if (refreshList != null)
			refreshList.setFooter(1);
		BaseActivity activity = (BaseActivity) getActivity();
		BaseActivity.sWorkHandler.post(new RefreshRunnable(this));
	}
	
	private void startLoadMoreWork() {
		// Drops the request while a load is running, after the end was reached, or when there are
		// no rows yet, so with 0 items a last-item event does nothing.
		if (noMoreData || loadingMore || adapter.items.size() == 0)
			return;
		
		// Set before posting, so a second last-item event that arrives before the work runs is
		// dropped.
		loadingMore = true;
		BaseActivity activity = (BaseActivity) getActivity();
		BaseActivity.sWorkHandler.post(new LoadMoreRunnable2(this));
	}

	protected abstract int getItemLayoutId();

	protected abstract void onItemClicked(int position, JFObject o);

	protected void onSearchClicked(View button) {
	}

	protected boolean isSearchEnabled() {
		return false;
	}

	/**
	 * Read and written by the helper listener and runnable classes in this package.
	 */
	boolean loadingMore = false;
	boolean noMoreData = false;
	protected abstract void queryData(JFQueryResultListener queryResultListener);
	
	protected void loadData(JFQueryResultListener queryResultListener){
		
	}

	public  void setAutoLoad(boolean autoload){
		
	}
	
	@Override
	public int getLayoutResId() {
		return LayoutRes.frag_listview;
	}

	protected abstract void bindItem(ItemViewHolder holder, int position,
			JFObject o);

	protected abstract Integer[] getViewIds();

	protected ItemViewHolder createViewCache() {
		return new ViewCacheHolder(this);
	}

	public void dismissLoadingDialog() {
		try {
			if (loadingDialog != null) {
				loadingDialog.cancel();
				loadingDialog = null;
			}

		} catch (Exception e) {

		}
	}

	public void startRefresh() {
		// A full refresh clears the end flag so load-more can run again on the new data.
		noMoreData = false;
		if (refreshList != null) {
			refreshList.setRefreshing(true);
		}
		startRefreshWork();
	}

	public ListView getListView() {
		return listView;
	}

	protected int getItemHeightPx() {
		Context context = getAppContext();
		Resources resources = context.getResources();
		float scaleRatio = resources.getDisplayMetrics().density;
		// Converts 100 dp to pixels, rounded to nearest: a density of 1.5 gives 150 + 0.5, which
		// the cast truncates to 150.
		int itemHeight = (int) ((100 * scaleRatio) + 0.5f);
		return itemHeight;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		refreshList = (PullToRefreshListView) getView().findViewById(
				ViewIds.pull_refresh_list);

		if (refreshList != null) {
			refreshList.setOnRefreshListener(new RefreshListener2(this));

			refreshList
					.setOnLastItemVisibleListener(new LastItemVisibleListener3(this));
		}

		listView = (ListView) getView().findViewById(android.R.id.list);
		final int itemHeightPx = getItemHeightPx();
		adapter = new ListAdapter(this, listView.getContext(), itemHeightPx);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ItemClickListener(this));

		searchLayout = getView().findViewById(ViewIds.search_layout);
		searchIcon = (ImageView) getView().findViewById(ViewIds.search_img);
		searchInput = (EditText) getView().findViewById(ViewIds.search_txt);

		if (isSearchEnabled()) {
			searchLayout.setVisibility(View.VISIBLE);
		}
		searchIcon.setOnClickListener(new SearchClickListener(this));

		// Created before startRefresh so query callbacks have a main-thread handler to post to.
		handler = new Handler();

		// The first load starts as soon as the views exist.
		startRefresh();
		
		sensorManager=(SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
	    // Looked up here, and registered with the listener in onResume, which runs after this.
	    accelerometer=sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
	}

	@Override
	public void onPause() {
		super.onPause();
		sensorManager.unregisterListener(this);
	}

	@Override
	public void onQueryFailed(JFException e) {
		AppLogger.error("doRefresh onQueryFailed", e);
		dismissLoadingDialog();
		handler.post(new RefreshFailedRunnable2(this));
	}
	
	@Override
	public void onQueryResult(List list) {
		AppLogger.debug("doRefresh onQueryResult size=" + ((list==null) ? 0 : list.size()));
		
		dismissLoadingDialog();

		// A null result becomes an empty list, so later size checks work and the list shows no
		// rows.
		if (list != null)
			adapter.items = list;
		else
			adapter.items = new ArrayList();
		adapter.refresh();

		// Ends the refresh widget later, on the main thread.
		handler.post(new RefreshDoneRunnable2(this));
	}
	
	@Override
    public void onResume() {
         super.onResume();
         sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
    }

	private static final long SHAKEDOWN_INTERVAL = 2000;  // in milliseconds

	@Override
	public void onSensorChanged(SensorEvent event) {
		int itemNum = 0;
		float xAccel = event.values[0];

		// Three checks must pass: shake is on, at least 2000 ms have passed since the last
		// accepted shake, and the list has at least 10 rows.
		if (shakeEnabled && System.currentTimeMillis() - lastShakeTime >= SHAKEDOWN_INTERVAL && listView.getCount() >= 10) {
			// Only sideways acceleration above 10 or below -10 counts, and both directions give
			// the same row count.
			if (xAccel > 10) {
				// Visible rows minus one: with rows 3 to 9 visible this gives 6.
				itemNum = listView.getLastVisiblePosition() - listView.getFirstVisiblePosition();
			} else if (xAccel < -10) {
				itemNum = listView.getLastVisiblePosition() - listView.getFirstVisiblePosition();
			}
			// Zero means there was no strong shake or only one row is visible, so nothing happens.
			if (itemNum != 0) {
	            ShakeSoundPlayer.playShakeSound();
	            lastShakeTime = System.currentTimeMillis();
	            // The scroll runs 500 ms later on the main thread.
	            handler.postDelayed(new ShakeScrollTask(this, itemNum), 500L);
			}
		}
	}



}
