/*
 * Hosts the dispatcher's four-tab main screen (motorcade, freight, trade, settings) and changes
 * the shared top bar as tabs change. Fragments register themselves through the set*Tab methods,
 * and those fields may still be null when a tab event arrives, so each use checks for null first.
 * Push broadcasts are received only between onResume and onPause; each one recounts unread
 * messages and updates the settings badge, the trade tab credit and the settings red dot. The
 * activity is also recorded in ActivityRegistry for as long as it exists.
 */
package com.ralrotix.kongchepei.dispatcher.main;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TabWidget;

import com.ralrotix.kongchepei.ActivityRegistry;
import com.ralrotix.kongchepei.dispatcher.R;
import com.ralrotix.kongchepei.dispatcher.freight.DispatcherFreightFragment;
import com.ralrotix.kongchepei.dispatcher.freight.ListFragmentHost;
import com.ralrotix.kongchepei.dispatcher.motorcade.DriverListFragment;
import com.ralrotix.kongchepei.dispatcher.motorcade.DispatcherPageListener;
import com.ralrotix.kongchepei.dispatcher.settings.SettingsFragment;
import com.ralrotix.kongchepei.dispatcher.trade.TradeManagementFragment;
import com.ralrotix.kongchepei.pushservice.PushServiceManager;
import com.ralrotix.kongchepei.view.ImageLoadingActivity;
import com.ralrotix.kongchepei.view.tabs.ContentTab;
import com.ralrotix.kongchepei.view.tabs.TabItem;

public class DispatcherMainActivity extends ImageLoadingActivity {
	private SettingsFragment settingsTab;
	private TradeManagementFragment tradeExchangeTab;
	/**
	 * Set by the fragment through setMotorcadeTab; it stays null until that fragment is attached.
	 */
	DispatcherPageListener motorcadeTab;
	ListFragmentHost freightTab;
	/**
	 * Created in onCreate, registered in onResume and unregistered in onPause; a push that arrives
	 * while paused is still counted by the handlePushIntent call in onResume.
	 */
	PushReceiver pushReceiver;

	/**
	 * The intent is not read, so onResume can pass null; the unread total is taken from the push
	 * message store instead.
	 */
	void handlePushIntent(Intent intent) {
		int unread = PushServiceManager.getInstance().getMessageStore().count();
		
		// Index 3 is the settings tab, the fourth ContentTab in getTabs.
		TabBadgeHelper.setBadgeCount(3, unread);
		
		if(tradeExchangeTab != null){
			tradeExchangeTab.onCreditUpdated();
		}
		
		if (settingsTab != null){
			settingsTab.updateRedDot(unread);
		}
	}

	/**
	 * Keeps the pager in step with the tab host, runs each tab's own hooks, then switches the
	 * motorcade sensor, the freight loading state and the top-bar click handlers to match the new
	 * tab.
	 */
	@Override
	public void onTabChanged(int tabIndex) {
		if (topBarView == null)
			return;
		// Passing false switches pages without animation, and the check stops a redundant set when
		// the pager already shows this tab.
		if (pager.getCurrentItem() != tabIndex)
			pager.setCurrentItem(tabIndex, false);
		switch (tabIndex) {
		case 0:
			if (freightTab != null)
				freightTab.onFilterCleared();
			
			if (motorcadeTab != null)
				motorcadeTab.onTabSelected();
			
			break;
		case 1:
			if (motorcadeTab != null)
				motorcadeTab.onTabUnselected();
			
			if (freightTab != null)
				freightTab.refreshTopBar();

			break;
		// The trade and settings tabs each set their own title and give the return button a finish
		// listener, but hide that button and both menus.
		case 2:
			setTopTitle(R.string.pay_managemenet_title);
			setReturnButtonIcon();
			returnButton.setOnClickListener(new FinishClickListener(this));
			setMenuVisible(false);
			rightButton.setVisibility(View.INVISIBLE);
			pulldownMenu.setVisibility(View.INVISIBLE);
			returnButton.setVisibility(View.INVISIBLE);
			break;
		case 3:
			setTopTitle(R.string.tab_shipper_settings);
			setReturnButtonIcon();
			returnButton.setOnClickListener(new FinishClickListener(this));
			setMenuVisible(false);
			rightButton.setVisibility(View.INVISIBLE);
			pulldownMenu.setVisibility(View.INVISIBLE);
			returnButton.setVisibility(View.INVISIBLE);				

			
			break;
		}
		
		// Only tab 0 has the sensor on; for example, moving to tab 2 turns it off.
		if (motorcadeTab != null) {
			if (tabIndex == 0)
				motorcadeTab.setSensorEnabled(true);
			else
				motorcadeTab.setSensorEnabled(false);
		} else {
			if (tabIndex == 0) // Motorcade tab not attached yet: select it again after a delay
				mMainHandler.postDelayed(new MainTabSelectRunnable(this), 1000); 
		}

		// Loading is on only while tab 1 is showing; setFreightTab applies the same rule when the
		// fragment registers late.
		if (freightTab != null) {
			if (tabIndex == 1)
				freightTab.setLoading(true);
			else
				freightTab.setLoading(false);
		}
		
		// Taps on the top bar or title scroll the freight list to the top only while tab 1 is
		// showing; on other tabs the top-bar listener is removed.
		if (tabIndex == 1) {
			// Freight tab
			topBarView.setClickable(true);
			topBarView.setOnClickListener(new FreightTabScrollClickListener(this));
			pageTitle.setClickable(true);
			pageTitle.setOnClickListener(new ScrollToTopTitleClickListener(this));
		} else {
			topBarView.setClickable(false);
			topBarView.setOnClickListener(null);
			if (tabIndex != 0) {
				pageTitle.setClickable(true);
				pageTitle.setOnClickListener(null);
			}
			editTxt.setVisibility(View.INVISIBLE);
		}
	}

	public void refreshCredit() {
		if(tradeExchangeTab != null){
			tradeExchangeTab.updateCredit();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		pushReceiver = new PushReceiver(this);

		TabWidget tabs = (TabWidget) findViewById(android.R.id.tabs);
		
		// Clicks on tab views 0 and 1 are replaced so that tapping an already-selected tab can
		// refresh that tab instead of doing nothing.
		tabs.getChildAt(1).setOnClickListener(new SecondTabClickListener(this));

		tabs.getChildAt(0).setOnClickListener(new FirstTabClickListener(this));
		
		ActivityRegistry.setCurrentActivity(this);


	}
	
	@Override
	protected void onDestroy() {
		// Cleared before super.onDestroy so the registry does not keep pointing at an activity
		// being destroyed.
		ActivityRegistry.setCurrentActivity(null);
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		unregisterReceiver(pushReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();

		IntentFilter intentFilter = new IntentFilter("kongchepei.NEW_PUSH_NOTIFICATION_INTENT");
		registerReceiver(pushReceiver, intentFilter);

		// Counts the unread messages right away, which also covers pushes broadcast while the
		// receiver was unregistered.
		handlePushIntent(null);
	}

	public void setTradeExchangeTab(TradeManagementFragment tradeExchangeTab) {
		this.tradeExchangeTab = tradeExchangeTab;
	}

	/**
	 * This may be called after the tab was selected. It applies the loading state to match the
	 * current page, since onTabChanged skipped the null fragment.
	 */
	public void setFreightTab(ListFragmentHost freightTab) {
		this.freightTab = freightTab;
		if (freightTab == null || pager == null) {
			return;
		}
		
		if (pager.getCurrentItem() == 1) {
			freightTab.setLoading(true);
		} else {
			freightTab.setLoading(false);
		}
	}

	/**
	 * Like setFreightTab, applies the sensor state for the current page, because onTabChanged
	 * skipped the null field.
	 */
	public void setMotorcadeTab(DispatcherPageListener motorcadeTab) {
		this.motorcadeTab = motorcadeTab;
		if (motorcadeTab == null || pager == null) {
			return;
		}
		
		if (pager.getCurrentItem() == 0) {
			motorcadeTab.setSensorEnabled(true);
		} else {
			motorcadeTab.setSensorEnabled(false);
		}
	}

	public void setSettingsTab(SettingsFragment settingsTab) {
		this.settingsTab = settingsTab;
	}

	/**
	 * The array order sets the tab indexes used above: 0 motorcade, 1 freight, 2 trade, 3
	 * settings. Only the first ContentTab passes true in its fifth argument.
	 */
	@Override
	protected TabItem[] getTabs() {

		 Bundle settingsBundle = new Bundle();

		 Bundle transactionBundle = new Bundle();

		return new TabItem[] {				
				new ContentTab(generateTag(), R.drawable.tab_motorcade_status, R.drawable.tab_motorcade_status_selected,
						DriverListFragment.class, true, null),			
				new ContentTab(generateTag(), R.drawable.tab_search_freight, R.drawable.tab_search_freight_selected,
						DispatcherFreightFragment.class, false, null),					
				new ContentTab(generateTag(), R.drawable.tab_trade_exchange, R.drawable.tab_trade_exchange_selected,
							TradeManagementFragment.class, false, transactionBundle),
				new ContentTab(generateTag(), R.drawable.tab_setting, R.drawable.tab_setting_selected,
						SettingsFragment.class, false,settingsBundle),
								};
	}
}
