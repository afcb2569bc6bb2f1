/*
 * Drives the dispatcher settings menu tab. onCreate registers the fragment with its host, which
 * must be a DispatcherMainActivity or the cast fails. onResume then wires the menu rows to this
 * fragment's onClick and the about row to AboutClickListener2, and refreshes the notification red
 * dot. onClick maps the tapped row's id to the screen to open, running network and super manager
 * permission checks first for some rows and opening nothing when a check fails.
 */
package com.ralrotix.kongchepei.dispatcher.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.ralrotix.kongchepei.common.FreightHolder;
import com.ralrotix.kongchepei.dispatcher.R;
import com.ralrotix.kongchepei.dispatcher.main.DispatcherMainActivity;
import com.ralrotix.kongchepei.dispatcher.motorcade.DispatcherInviteDriverActivity;
import com.ralrotix.kongchepei.dispatcher.waybill.DispatcherSession;
import com.ralrotix.kongchepei.pushservice.PushServiceManager;
import com.ralrotix.kongchepei.view.ComplainActivity;
import com.ralrotix.kongchepei.view.CreditScoreActivity;
import com.ralrotix.kongchepei.view.MenuListFragment;
import com.ralrotix.kongchepei.view.MoneyRuleActivity;
import com.ralrotix.kongchepei.view.SystemNotifactionSetting;

public class SettingsFragment extends MenuListFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	
	private boolean isBound=false;
	
	/**
	 * Looks the id up in the fragment's root view and skips ids the layout lacks. getView must
	 * already be non-null, so this is only called from onResume.
	 */
	private void bindClickListener(int id){
		View view = getView().findViewById(id);
		if (view != null) {
			view.setOnClickListener(this);
		}
	}
	
	/**
	 * Shows the dot when the push message store holds at least one message and removes it from
	 * layout otherwise. The dot is found through the host activity, not the fragment view.
	 */
	public void updateRedDot(){
		ImageView img = (ImageView) getActivity().findViewById(R.id.notifaction_reddot);
		if(PushServiceManager.getInstance().getMessageStore().count() > 0){
			img.setVisibility(View.VISIBLE);
		}else{
			img.setVisibility(View.GONE);
		}
	}
	/**
	 * Same as above but driven by a given count: num 3 shows the dot, while 0 or a negative value
	 * hides it.
	 */
	public void updateRedDot(int num){
		ImageView img = (ImageView) getActivity().findViewById(R.id.notifaction_reddot);
		if(num > 0){
			img.setVisibility(View.VISIBLE);
		}else{
			img.setVisibility(View.GONE);
		}
	}

	@Override
	public int getLayoutResId() {
		return R.layout.application_setting;
	}

	@Override
	public void onCheckedChanged(CompoundButton cb, boolean isChecked) {
		
	}
	
	@Override
	public void onClick(View v) {
		// The intent starts with no target and each case sets one; the default case returns, so no
		// untargeted intent is started.
		Intent intent=new Intent();
		switch(v.getId()){
			case R.id.truck_credibility_view:
				if(!FreightHolder.isNetworkAvailable(getActivity())){
					Toast.makeText(getActivity(), R.string.no_network_connection_toast, Toast.LENGTH_LONG).show();
					return;
				}
				intent.setClass(getActivity(), CreditScoreActivity.class);
				break;
				
			case R.id.co_info_view:
				if(!FreightHolder.isNetworkAvailable(getActivity())){
					Toast.makeText(getActivity(), R.string.no_network_connection_toast, Toast.LENGTH_LONG).show();
					return;
				}
				
				intent.setClass(getActivity(), DispatcherUserDetailActivity.class);
				intent.putExtra("isFinish", true);
				break;
			case R.id.referrer_phone:
				if(!FreightHolder.isNetworkAvailable(getActivity())){
					Toast.makeText(getActivity(), R.string.no_network_connection_toast, Toast.LENGTH_LONG).show();
					return;
				}
				
				// The network is checked first, so offline taps show the toast and never reach the
				// permission check.
				if(!DispatcherSession.checkSuperManagerPermission(getActivity())){
					return;
				}
				
				intent.setClass(getActivity(), DispatcherReferrerActivity.class);
				break;
				
			case R.id.invent_truck_view:
				// Short-circuit order: when checkNetwork fails, the permission check is skipped.
				if(!DispatcherSession.checkNetwork(getActivity()) || !DispatcherSession.checkSuperManagerPermission(getActivity())){
					return;
				}
				
				intent.setClass(getActivity(), DispatcherInviteDriverActivity.class);
				break;
				
			case R.id.manager_author_view:
				if(!DispatcherSession.checkNetwork(getActivity()) || !DispatcherSession.checkSuperManagerPermission(getActivity())){
					return;
				}
				
				intent.setClass(getActivity(), DispatcherManagerAuthor.class);
				break;
				
			// These four rows open with no network or permission check.
			case R.id.customer_promise_view:
				intent.setClass(getActivity(), DispatcherPromiseActivity.class);
				break;

			case R.id.notifaction_view:
				intent.setClass(getActivity(), SystemNotifactionSetting.class);
			break;
			
			case R.id.complain_view:
				intent.setClass(getActivity(), ComplainActivity.class);
				break;
			case R.id.my_money_tree_view:
				intent.setClass(getActivity(), MoneyRuleActivity.class);
				break;
			default:
				return;
		}
		getActivity().startActivity(intent);
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DispatcherMainActivity activity = (DispatcherMainActivity) getActivity();
		activity.setSettingsTab(this);
	}
	
	@Override
	public void onResume() {
		// Listeners are set again on every resume; setOnClickListener replaces the previous one,
		// so repeats do not stack.
		super.onResume();
		// Click listener
		bindClickListener(R.id.truck_credibility_view);
		bindClickListener(R.id.co_info_view);
		
		bindClickListener(R.id.invent_truck_view);
		bindClickListener(R.id.manager_author_view);
		bindClickListener(R.id.customer_promise_view);
		
		bindClickListener(R.id.notifaction_view);
		bindClickListener(R.id.complain_view);
		bindClickListener(R.id.my_money_tree_view);
		
		bindClickListener(R.id.referrer_phone);
		// The about row must be a ViewGroup in the layout, or this cast throws.
		ViewGroup aboutView=(ViewGroup) getView().findViewById(R.id.about_view);
		aboutView.setOnClickListener(new AboutClickListener2(this));
		updateRedDot();
	}


}
