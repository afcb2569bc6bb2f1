/*
 * Base activity that applies the app theme, installs a custom top bar (return button, pull-down
 * menu, right button, title and title icon) and gives subclasses setters to switch those views.
 * onCreate sets AppConfig.themeStyle before super.onCreate, creates the main-thread handler,
 * inflates the top bar and starts the BaiduGeocoder singleton, which onDestroy stops. The
 * pull-down button opens a PopupMenu on API 11 and up, filled by the current TopBarMenuProvider,
 * or a PopupWindow list on older devices. Menu item ids are indices into the entries that
 * onPrepareTopBarMenu stored. One background HandlerThread, started when the class loads, is
 * shared by every subclass and by the list fragments for work off the main thread.
 */
package com.ralrotix.kongchepei.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.ralrotix.kongchepei.DrawableIds;
import com.ralrotix.kongchepei.LayoutRes;
import com.ralrotix.kongchepei.IdRes;
import com.ralrotix.kongchepei.StringResources;
import com.ralrotix.kongchepei.StyleRes;
import com.ralrotix.kongchepei.ViewIds;
import com.ralrotix.kongchepei.common.AppConfig;
import com.ralrotix.kongchepei.location.BaiduGeocoder;
import com.ralrotix.kongchepei.view.tabs.MenuEntry;
import com.ralrotix.kongchepei.view.tabs.MenuVisibilityAware;
import com.ralrotix.kongchepei.view.tabs.TopBarMenuProvider;
import com.ralrotix.kongchepei.widget.SlidCheckBox;

public abstract class BaseActivity extends SherlockFragmentActivity
		implements TopBarMenuProvider, MenuVisibilityAware {

	/**
	 * Bound to the main looper because it is created in onCreate, so it is null before then.
	 */
	public Handler mMainHandler;

	protected PopupWindow mPopupWindow;
	/**
	 * Optional object that fills the pull-down menu instead of this activity; null means this
	 * activity does it.
	 */
	private TopBarMenuProvider mMenuProvider;
	/**
	 * Entries from the last onPrepareTopBarMenu call; a menu item's id is its index in this array.
	 */
	private MenuEntry[] mMenus;
	/**
	 * Built lazily and reused by both createDialog overloads, and cancelled again in onDestroy.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Custom-layout loading dialog kept apart from progressDialog; shown by createProgressDialog
	 * and hidden by cancelProgressDialog.
	 */
	private Dialog newProgressDialog;

	// TopBar 
	public EditText editTxt;
	public ImageView  returnButton;
	public ImageView  pulldownMenu;
	public ImageView  rightButton;
	protected  TextView  pageTitle ;
	public  SlidCheckBox pageIcon;
	protected View topBarView;
	
	/**
	 * Shared by all instances; tasks posted here run one at a time in posting order on the work
	 * thread, so a long task delays the rest.
	 */
	public static Handler sWorkHandler;
	protected static HandlerThread sWorkThread = new HandlerThread("work thread");
	static {
		// The thread must be started before getLooper, which returns null for a thread that has
		// not been started.
		sWorkThread.start();
		sWorkHandler = new Handler(sWorkThread.getLooper());
	}

	final int[] menuresourceId = {ViewIds.menu_text};
	
	
	// 屏蔽旧的进度框
	public void cancelDialog() {
		if (progressDialog != null)
			progressDialog.cancel();
	}
	
	
	/**
	 * Any exception from cancel is swallowed. The dialog object is kept, so createProgressDialog
	 * shows the same instance again.
	 */
	public void cancelProgressDialog() {
		try {
			if (newProgressDialog != null)
				newProgressDialog.cancel();
		} catch (Exception e) {

		}

	}

	/**
	 * The message is set only when the dialog is first built, so text set earlier by
	 * createDialog(String) stays.
	 */
	public void createDialog() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(this
					.getString(StringResources.operation));
		}
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}
	
	/**
	 * Shares its dialog with createDialog(), but does not call setCanceledOnTouchOutside, so that
	 * setting is whatever an earlier call left.
	 */
	public void createDialog(String str) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.setMessage(str);
		progressDialog.show();
	}
	
	public void createProgressDialog() {

		// Built on the first call with the Dialog style and loading layout; later calls only show
		// the same instance again.
		if (newProgressDialog == null) {
			newProgressDialog = new Dialog(this, StyleRes.Dialog);
			newProgressDialog.show();
			newProgressDialog.setContentView(LayoutRes.kcp_loading_dialog);
			newProgressDialog.setCanceledOnTouchOutside(false);
		} else {
			newProgressDialog.show();
		}

	}

	
	/**
	 * The default is no entries, so onPrepareTopBarMenu hides the pull-down button unless a
	 * subclass overrides this.
	 */
	@Override
	public MenuEntry[] getMenuEntries() {
	
		return new MenuEntry[0];
	}

	protected int getPullDownMenu() {
		return IdRes.activity_main;
	}
	
	public Integer getTopBarTitle() {
		return null;
	}

	public Integer getTopBarIcon() {
		return null;
	}
	
	public void dimissPopupWindow() {
		if (mPopupWindow != null && mPopupWindow.isShowing())
			mPopupWindow.dismiss();
	}
	
	public Handler getMainHandler() {
		return mMainHandler;
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Applied before super.onCreate so that the top bar inflated below uses this theme.
		this.setTheme(AppConfig.themeStyle);
		
		super.onCreate(savedInstanceState);

		mMainHandler = new Handler();	
		
		onCreateTopBar(); 
		
		// Started here and stopped in onDestroy, once per activity lifetime.
		BaiduGeocoder.getInstance().start();
	}

	public void onCreateTopBar() {
		// Inflated with no parent because the action bar takes it as its custom view.
		topBarView = LayoutInflater.from(this).inflate(LayoutRes.topbar_layout, null);
		// The action bar shows only this custom view: home, up and logo are all turned off below.
		getSupportActionBar().setCustomView(topBarView);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayUseLogoEnabled(false);
		
		editTxt = (EditText) topBarView.findViewById(ViewIds.address_input);
		rightButton = (ImageView)   topBarView.findViewById(ViewIds.icon_right);
		
		returnButton = (ImageView) topBarView.findViewById(ViewIds.menu_return);
		returnButton.setOnClickListener(new ReturnButtonClickListener(this));
		
		pulldownMenu = (ImageView) topBarView.findViewById(ViewIds.pulldown_menu);
		pulldownMenu.setOnClickListener(new PullDownClickListener(this));
		pageTitle = (TextView) topBarView.findViewById(ViewIds.page_title);
		pageIcon = (SlidCheckBox) topBarView.findViewById(ViewIds.page_icon);
		// Runs after every top bar field is bound; the default hides the title icon, and
		// subclasses may override it.
		pageIconStatus();
	}


	protected void pageIconStatus() {
		pageIcon.setVisibility(View.GONE);
		
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		BaiduGeocoder.getInstance().stop();
		
		if (progressDialog != null)
			progressDialog.cancel();
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		int itemId = item.getItemId();
		// The item id is the index assigned in onPrepareTopBarMenu, so entry i receives the click.
		// Its handler gets null for both arguments.
		mMenus[itemId].getHandler().handle(null, null);

		return true;
	}

	@Override
	protected void onPause() {

		super.onPause();

		// Closes the popup whenever the activity leaves the foreground.
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}


	@Override
	public void onPrepareTopBarMenu(Menu menu) {
		// Entries are read again on every preparation, so a subclass can change them between
		// openings.
		mMenus = getMenuEntries();
		if (mMenus == null || mMenus.length == 0) {
			// With no entries, the pull-down button is hidden and the menu is left empty.
			setMenuVisible(false);
			return;
		}
		
		for (int i=0; i<mMenus.length; i++) {
			// Item id and order are both the index i, which onMenuItemClick uses to find the
			// entry; the entry's getMenuId value is the title.
			menu.add(0, 0+i, 0+i, mMenus[i].getMenuId());
		}
		
	}
	
	public void setTopBarMenuProvider(TopBarMenuProvider provider) {
		mMenuProvider = provider;
	}
	
	public TopBarMenuProvider getTopBarMenuProvider() {
		// Falls back to this activity when no provider was set.
		return mMenuProvider != null ? mMenuProvider : this;
	}

	@Override
	public void setMenuVisible(boolean visible) {
		// The pull-down and right buttons share a slot. Showing the menu hides the right button.
		// Hiding the menu leaves the right button as it is and keeps the menu's space, because it
		// uses INVISIBLE.
		if (visible) {
			pulldownMenu.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.GONE);
		} else {
			pulldownMenu.setVisibility(View.INVISIBLE);
		}
	}

	protected void returnButtonEvent() {
		finish();
	}
	
	public void setMenuText(TextView first, TextView second){
		
	}
	
	protected void pulldownButtonEvent(View view, int id) {

		// PopupMenu exists only from API 11, so older devices get the PopupWindow list.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			
			PopupMenu popup = new PopupMenu(this, view);

			Menu menu = popup.getMenu();
			TopBarMenuProvider provider = this.getTopBarMenuProvider();
			// The provider fills the popup's menu; clicks come back to this activity's
			// onMenuItemClick.
			provider.onPrepareTopBarMenu(menu);
			popup.getMenuInflater();

			popup.setOnMenuItemClickListener(new MenuItemClickListener(this));

			popup.show();
		} else {
			showPopupWindow(view);
		}

	}

	public void setReturnButtonIcon(){
		setReturnButtonIcon(DrawableIds.menu_return);
	}
	
	public void setReturnButtonIcon(int drawID){
		returnButton.setImageResource(drawID);
	}
	
	/**
	 * Shows the right button and removes the pull-down button from the layout.
	 */
	public void setRightButtonIcon(int resId){
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setImageResource(resId);
		pulldownMenu.setVisibility(View.GONE);
		
	}
	
	/**
	 * Hides the text title and shows the title-icon widget in its place.
	 */
	public void setTopTitleIcon(int resId) {
		if (pageTitle != null)
			pageTitle.setVisibility(View.GONE);
		if (pageIcon != null) {
			pageIcon.setVisibility(View.VISIBLE);
			
		}
	}
	
	public void setTopTitle(int resId) {
		if (pageTitle != null) {
			pageTitle.setVisibility(View.VISIBLE);
			pageTitle.setText(resId);
		}
		if (pageIcon != null) {
			pageIcon.setVisibility(View.GONE);
			
		}
	}
	
	/**
	 * Clickability follows whether a listener is given, so passing null turns title clicks off.
	 */
	public void setTopTitleClickListener(View.OnClickListener clicker) {
		if (pageTitle != null) {
			if (clicker != null) {
				pageTitle.setClickable(true);
			} else {
				pageTitle.setClickable(false);
			}
			pageTitle.setOnClickListener(clicker);
		}
	}
	
	public void setTopTitle(SpannableString titleSpan) {
		if (pageTitle != null) {
			pageTitle.setVisibility(View.VISIBLE);
			pageTitle.setText(titleSpan);
		}
		if (pageIcon != null) {
			pageIcon.setVisibility(View.GONE);
		}
	}
	
	public void showPopupWindow(View anchorView) {

		// Once the window exists, each call toggles it: it is dismissed when showing and shown
		// again when hidden.
		if (mPopupWindow != null) {
			if (mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			} else {
				mPopupWindow.showAsDropDown(anchorView);
			}
			return;
		}

		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupWindow = mLayoutInflater.inflate(
				LayoutRes.popup_window_layout, null);

		
		// Width is a fixed 300 pixels; the height wraps the list.
		mPopupWindow = new PopupWindow(popupWindow, 300,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Lets touch events outside the window's bounds be delivered to it.
		mPopupWindow.setOutsideTouchable(true);
		ListView menuList = (ListView) popupWindow
				.findViewById(ViewIds.menu_list_view);
		// The list rows come from a TopBarMenuAdapter built on this activity.
		TopBarMenuAdapter adapter = new TopBarMenuAdapter(this);
		menuList.setAdapter(adapter);
		mPopupWindow.showAsDropDown(anchorView);
	}


	
	
}
