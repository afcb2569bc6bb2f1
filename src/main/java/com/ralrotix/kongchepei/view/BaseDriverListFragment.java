/*
 * A base list fragment that shows query results in a pull-to-refresh expandable list, with paging,
 * optional search, a loading dialog and shake-to-scroll. A refresh posts queryData to the
 * activity's work handler with the fragment as listener. onQueryResult or onQueryFailed then
 * update the adapter and post UI changes through the fragment's handler. The endReached and
 * loadingMore flags decide whether a last-item callback fetches another page. Subclasses supply
 * the layouts, row binding, click handling and queries. The accelerometer listener is registered
 * in onResume and removed in onPause.
 */
package com.ralrotix.kongchepei.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.ralrotix.kongchepei.DrawableIds;
import com.ralrotix.kongchepei.LayoutRes;
import com.ralrotix.kongchepei.StyleRes;
import com.ralrotix.kongchepei.ViewIds;
import com.ralrotix.kongchepei.common.AppLogger;
import com.ralrotix.kongchepei.common.ShakeSoundPlayer;
import com.ralrotix.kongchepei.controller.JFException;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.model.JFObject;
import com.ralrotix.kongchepei.widget.PullToRefreshExpandableListView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDriverListFragment extends MenuListFragment implements SensorEventListener, JFQueryResultListener {
   /**
    * Created in onActivityCreated; onQueryResult replaces its items list wholesale, and that
    * list's size drives the paging decisions.
    */
   public GroupedListAdapter adapter;
   protected LinearLayout emptyLayout;
   protected LinearLayout listLayout;
   /**
    * Created on the thread that runs onActivityCreated; query callbacks post their UI work through
    * it, so it has to exist before the first refresh.
    */
   public Handler handler;
   private SensorManager sensorManager;
   private Sensor accelerometer;
   /**
    * Time in milliseconds of the last accepted shake; it starts at 0, so the first qualifying
    * shake always passes the 2000 ms gap.
    */
   private long lastShakeTime;
   private View searchLayout;
   private EditText searchText;
   ExpandableListView listView;
   PullToRefreshExpandableListView refreshList;
   private Dialog loadingDialog;
   /**
    * Off by default; shake scrolling does nothing until setSensorEnabled(true) is called.
    */
   boolean sensorEnabled = false;
   private boolean shakeArmed = false;
   /**
    * Set by loadMore before posting, so repeated last-item callbacks don't start another page
    * while one is pending.
    */
   boolean loadingMore = false;
   /**
    * Set once a refresh ends with fewer than 10 items; only the pull-to-refresh listener clears
    * it.
    */
   boolean endReached = false;
   boolean showGroupHeader = false;

   protected BaseDriverListFragment(Class clazz) {
   }

   // the arguments are not used; the result is always 50dp in pixels
   private int dpToPixels(int listHeight, int dividerHeight, int visibleRows) {
      float density = this.getAppContext().getResources().getDisplayMetrics().density;
      // Adding 0.5 before the int cast rounds to the nearest pixel: at density 1.5, 75.0 becomes
      // 75; at density 1.33, 66.5 + 0.5 becomes 67.
      return (int)(50.0F * density + 0.5F);
   }

   String getSearchText() {
      // Returns null when search is off, so callers must handle null as well as empty text.
      return this.isSearchEnabled()?this.searchText.getText().toString():null;
   }

   /**
    * Resets the footer to state 1 and empties the search box, then runs queryData on the
    * activity's work handler; the activity must be a BaseActivity, or the cast throws
    * ClassCastException.
    */
   void doRefresh() {
      if(this.refreshList != null) {
         this.refreshList.setFooter(1);
      }

      this.clearSearch();
      ((BaseActivity)this.getActivity()).sWorkHandler.post(new QueryRunnable2(this));
   }

   void loadMore() {
      // Paging is skipped when the end was reached, a page is already loading, or the list is
      // empty, since there is nothing to page after.
      if(!this.endReached && !this.loadingMore && this.adapter.items.size() != 0) {
         this.loadingMore = true;
         ((BaseActivity)this.getActivity()).sWorkHandler.post(new QueryMoreRunnable(this));
      }

   }

   /**
    * Touches views, so it is reached through UpdateEmptyStateRunnable posted on handler rather
    * than called from the query thread.
    */
   void updateEmptyState() {
      if(this.adapter.getGroupCount() == 0) {
         this.emptyLayout.setVisibility(View.VISIBLE);
         this.listLayout.setVisibility(View.GONE);
      } else {
         if(this.refreshList != null) {
            this.refreshList.onRefreshComplete();
            // A first page of 7 items sets endReached and footer 1, so later loadMore calls return
            // at once; 10 or more items leave paging open with footer 2.
            if(this.adapter.items.size() >= 10) {
               this.refreshList.setFooter(2);
            } else {
               this.endReached = true;
               this.refreshList.setFooter(1);
            }
         }

         this.emptyLayout.setVisibility(View.GONE);
         this.listLayout.setVisibility(View.VISIBLE);
      }

   }

   protected abstract int getItemLayoutId();

   protected abstract String getItemKey(JFObject object);

   protected abstract void onChildClicked(int groupPosition, int childPosition);

   protected abstract void queryData(JFQueryResultListener listener);

   protected abstract void bindRow(ListRowHolder holder, int groupPosition, int childPosition, JFObject object);

   /**
    * The default accepts every object; subclasses override it to narrow results when search is
    * enabled.
    */
   protected boolean matchesSearch(String text, JFObject object) {
      return true;
   }

   /**
    * Load-more requests go through this hook; the default body does nothing, so a subclass must
    * override it for paging to fetch anything.
    */
   protected void prepareQuery(JFQueryResultListener listener) {
   }

   public void setGrouped(boolean grouped) {
      this.showGroupHeader = grouped;
   }

   public void setSensorEnabled(boolean enabled) {
      this.sensorEnabled = enabled;
   }

   /**
    * searchText is only looked up when this returns true, which is why getSearchText and
    * clearSearch check it before touching the field.
    */
   protected boolean isSearchEnabled() {
      return false;
   }

   @Override
   public int getLayoutResId() {
      return LayoutRes.frag_expandablelistview;
   }

   public void setRefreshing(boolean refreshing) {
   }

   protected abstract int getEmptyLayoutId();

   protected abstract Integer[] getViewIds();

   /**
    * Shows the refresh spinner and then starts the same query a pull gesture starts; unlike the
    * pull path, it leaves endReached as it is.
    */
   public void refresh() {
      if(this.refreshList != null) {
         this.refreshList.setRefreshing(true);
      }

      this.doRefresh();
   }

   public void onAccuracyChanged(Sensor sensor, int accuracy) {
   }

   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      this.refreshList = (PullToRefreshExpandableListView)this.getView().findViewById(ViewIds.pull_refresh_list);
      if(this.refreshList != null) {
         this.refreshList.setOnRefreshListener(new RefreshListener(this));
         this.refreshList.setOnLastItemVisibleListener(new LastItemVisibleListener2(this));
      }

      this.emptyLayout = (LinearLayout)this.getView().findViewById(ViewIds.empty_layout);
      View emptyView;
      // An id of 0 means no empty view is inflated or added.
      if(this.getEmptyLayoutId() != 0) {
         emptyView = LayoutInflater.from(this.getActivity()).inflate(this.getEmptyLayoutId(), this.emptyLayout, false);
         this.emptyLayout.addView(emptyView);
      }

      this.listLayout = (LinearLayout)this.getView().findViewById(ViewIds.list_layout);
      this.listView = (ExpandableListView)this.getView().findViewById(android.R.id.list);
      Drawable divider = this.getResources().getDrawable(DrawableIds.list_divider);
      this.listView.setChildDivider(divider);
      this.listView.setDividerHeight(10);
      int itemHeight = this.dpToPixels(this.listView.getMeasuredHeight(), this.listView.getDividerHeight(), 7);
      this.adapter = new GroupedListAdapter(this, this.listView.getContext(), itemHeight);
      this.listView.setAdapter(this.adapter);
      this.listView.setGroupIndicator((Drawable)null);

      int i;
      // Expands the groups the new adapter reports at this moment; GroupClickListener then keeps
      // taps from toggling them.
      for(i = 0; i < this.adapter.getGroupCount(); ++i) {
         this.listView.expandGroup(i);
      }

      this.listView.setOnGroupClickListener(new GroupClickListener(this));
      this.listView.setOnChildClickListener(new ChildClickListener(this));
      if(this.isSearchEnabled()) {
         this.searchLayout = this.getView().findViewById(ViewIds.search_layout);
         this.searchText = (EditText)this.getView().findViewById(ViewIds.search_txt);
         this.searchText.addTextChangedListener(new SearchTextWatcher(this));
         this.searchLayout.setVisibility(View.VISIBLE);
      }

      // Created before refresh() below because the query callbacks post through it.
      this.handler = new Handler();
      this.refresh();
      this.sensorManager = (SensorManager)this.getActivity().getSystemService(Context.SENSOR_SERVICE);
      // Type 1 is Sensor.TYPE_ACCELEROMETER; registration happens in onResume, which runs after
      // this method, so sensorManager is set in time.
      this.accelerometer = this.sensorManager.getDefaultSensor(1);
   }

   public void onPause() {
      super.onPause();
      // Stops accelerometer events while paused; onResume registers the listener again.
      this.sensorManager.unregisterListener(this);
   }

   /**
    * May run on the query's thread, so the view changes are posted to handler.
    */
   public void onQueryFailed(JFException e) {
      AppLogger.error("doRefresh onQueryFailed", e);
      this.handler.post(new RefreshFailedRunnable(this));
   }

   public void onQueryResult(List list) {
      AppLogger.debug("doRefresh onQueryResult size=" + (list == null?0:list.size()));
      if(list != null) {
         this.adapter.items = list;
      } else {
         // A null result becomes an empty list, so the size checks in updateEmptyState and
         // loadMore don't fail.
         this.adapter.items = new ArrayList();
      }

      this.adapter.refreshGroups();
      this.handler.post(new UpdateEmptyStateRunnable(this));
   }

   public void onResume() {
      super.onResume();
      // 0 is View.VISIBLE: if the empty view was showing, the data is fetched again on each
      // resume.
      if(this.emptyLayout.getVisibility() == 0) {
         this.refresh();
      }

      this.sensorManager.registerListener(this, this.accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
   }

   public void onSensorChanged(SensorEvent event) {
      int offset = 0;
      // values[0] is the acceleration along the device x axis in m/s².
      float tilt = event.values[0];
      // a strong shake scrolls the list by one visible page
      if(this.sensorEnabled && System.currentTimeMillis() - this.lastShakeTime >= 2000L && this.listView.getCount() >= 10) {
         if(tilt > 10.0F) {
            // The offset is the last visible position minus the first; for example, rows 3 to 9
            // visible gives 6.
            offset = this.listView.getLastVisiblePosition() - this.listView.getFirstVisiblePosition();
         } else if(tilt < -10.0F) {
            offset = this.listView.getLastVisiblePosition() - this.listView.getFirstVisiblePosition();
         }

         // The offset stays 0 when the tilt is within ±10 or only one row is visible, so nothing
         // plays or scrolls.
         if(offset != 0) {
            ShakeSoundPlayer.playShakeSound();
            this.lastShakeTime = System.currentTimeMillis();
            // The scroll runs 500 ms later on handler, and the lastShakeTime set above blocks
            // further shakes for 2000 ms.
            this.handler.postDelayed(new ShakeScrollRunnable(this, offset), 500L);
         }
      }

   }

   public void showLoading() {
      // A dialog is built and shown only when none is held, so repeated calls produce a single
      // dialog.
      if(this.loadingDialog == null) {
         this.loadingDialog = new Dialog(this.getActivity(), StyleRes.Dialog);
         this.loadingDialog.setContentView(LayoutRes.kcp_loading_dialog);
         this.loadingDialog.show();
         this.loadingDialog.setCancelable(true);
         this.loadingDialog.setOnCancelListener(new DialogCancelListener2(this));
      }

   }

   public void hideLoading() {
      try {
         if(this.loadingDialog != null) {
            this.loadingDialog.cancel();
            // Clearing the reference lets the next showLoading build a new dialog.
            this.loadingDialog = null;
         }
      } catch (Exception e) {
         ;
      }

   }

   protected void clearSearch() {
      if(this.isSearchEnabled()) {
         this.searchText.setText("");
      }

   }

   protected ListRowHolder createViewCache() {
      // Each call builds a new holder; its id map is filled from getViewIds on first use.
      return new DefaultViewCache(this);
   }
}
