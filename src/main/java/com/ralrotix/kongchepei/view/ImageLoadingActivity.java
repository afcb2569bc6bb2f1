/*
 * The base tabbed activity that hosts pages in a ViewPager driven by a TabHost, with back-press
 * handling and a shared photo loader. onCreate wires the TabHost through a LocalActivityManager
 * and adds the subclass's tabs to a TabPagerAdapter. It then builds the loader with an HTTP source
 * and posts a daily update check. The lifecycle methods enable, flush and release the loader in
 * step with pause, resume and destroy. The current tab tag is saved for restoring after
 * recreation.
 */
package com.ralrotix.kongchepei.view;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.Toast;

import com.ralrotix.kongchepei.DrawableIds;
import com.ralrotix.kongchepei.LayoutRes;
import com.ralrotix.kongchepei.StringResources;
import com.ralrotix.kongchepei.ViewIds;
import com.ralrotix.kongchepei.common.AppConfig;
import com.ralrotix.kongchepei.common.AppLogger;
import com.ralrotix.kongchepei.image.HttpPhotoSource;
import com.ralrotix.kongchepei.image.PhotoLoader;
import com.ralrotix.kongchepei.view.tabs.TabItem;

public abstract class ImageLoadingActivity extends BaseActivity {
   protected TabHost tabHost;
   protected TabPagerAdapter tabManager;
   protected ViewPager pager;
   protected PhotoLoader imageLoader;
   private int tabCounter = 0;
   private long lastBackPressTime = 0L;

   public void onTabChanged(int index) {
   }

   /**
    * Returns true only when the view is an ImageView and its load was handed to the loader;
    * anything else is logged and returns false.
    */
   public boolean loadPhoto(View view, String url) {
      boolean loaded = false;
      if(view != null && view instanceof ImageView) {
         this.imageLoader.loadImage(url, (ImageView)view);
         loaded = true;
      } else {
         AppLogger.debug("viewLoadPhoto failed, image=" + view);
      }

      return loaded;
   }

   protected abstract TabItem[] getTabs();

   public void setPlaceholder(int id) {
      this.imageLoader.setPlaceholder(id);
   }

   public void setCacheSize(int size) {
      this.imageLoader.setSize(size);
   }

   protected void selectFirstTab() {
      this.tabHost.setCurrentTab(0);
   }

   /**
    * Each call gives a new tag built from the class's simple name and a per-instance counter, such
    * as SomeActivity0 and then SomeActivity1.
    */
   protected String generateTag() {
      int index = this.tabCounter++;
      return this.getClass().getSimpleName() + index;
   }

   /**
    * Only the fragment of the current tab receives the forwarded result.
    */
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      Fragment fragment = this.tabManager.getCurrentFragment();
      if(fragment != null) {
         fragment.onActivityResult(requestCode, resultCode, data);
      }

   }

   public void onBackPressed() {
      // The exit check runs only when popCurrentTab returns false.
      if(!this.tabManager.popCurrentTab()) {
         // a second press within two seconds exits
         long elapsed = System.currentTimeMillis() - this.lastBackPressTime;
         // For example, presses 1.5 s apart mean the second one finishes the activity; presses 2.5
         // s apart mean the second shows the tip again and restarts the wait.
         if(elapsed > 2000L) {
            Toast.makeText(this.getApplicationContext(), StringResources.exit_tip, Toast.LENGTH_SHORT).show();
            this.lastBackPressTime = System.currentTimeMillis();
         } else {
            this.finish();
         }
      }

   }

   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(LayoutRes.act_fragment_tabs_pager);
      this.tabHost = (TabHost)this.findViewById(android.R.id.tabhost);
      // TabHost.setup is given this manager, and dispatchCreate first passes the saved state to
      // it.
      LocalActivityManager manager = new LocalActivityManager(this, false);
      manager.dispatchCreate(savedInstanceState);
      this.tabHost.setup(manager);
      this.tabHost.getTabWidget().setBackgroundResource(DrawableIds.bg_bottom_bar);
      this.tabHost.getTabWidget().setDividerDrawable((Drawable)null);
      this.pager = (ViewPager)this.findViewById(ViewIds.pager);
      // Keeps up to four pages on each side of the current one alive.
      this.pager.setOffscreenPageLimit(4);
      this.pager.requestDisallowInterceptTouchEvent(true);
      this.tabManager = new TabPagerAdapter(this, this.tabHost, this.pager);
      TabItem[] tabs = this.getTabs();
      TabItem[] tabArray = tabs;
      int count = tabs.length;

      for(int i = 0; i < count; ++i) {
         TabItem tab = tabArray[i];
         this.tabManager.addTab(tab);
      }

      // The tag read here is the one onSaveInstanceState stores under tag_tab; on a fresh start,
      // the image directory is cleared instead.
      if(savedInstanceState != null) {
         this.tabHost.setCurrentTabByTag(savedInstanceState.getString("tag_tab"));
      } else {
         AppConfig.getInstance().clearImageDir();
      }

      this.selectFirstTab();
      this.imageLoader = new PhotoLoader(this, 100, 100);
      HttpPhotoSource source = new HttpPhotoSource(this, "http");
      this.imageLoader.addSource(source);
      // The update check runs after onCreate returns, through the main handler.
      this.mMainHandler.post(new UpdateCheckRunnable(this));
   }

   protected void onDestroy() {
      super.onDestroy();
      this.imageLoader.release();
   }

   protected void onPause() {
      super.onPause();
      this.imageLoader.setEnabled(false);
      // Disabled and flushed while paused; onResume enables the loader again and onDestroy
      // releases it.
      this.imageLoader.flush();
   }

   protected void onResume() {
      super.onResume();
      this.imageLoader.setEnabled(true);
   }

   protected void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      // Guarded because tabHost is null until onCreate sets it.
      if(this.tabHost != null) {
         outState.putString("tag_tab", this.tabHost.getCurrentTabTag());
      }

   }
}
