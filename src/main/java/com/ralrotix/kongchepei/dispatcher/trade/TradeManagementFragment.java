/*
 * Shows the dispatcher's trade menu and balance and routes each entry to its screen.
 * onActivityCreated registers the fragment with the host and the registry, creates the handler,
 * finds the balance view, then runs initViews to wire clicks and start a server credit refresh.
 * The balance text is updated only through tasks posted to handler. Those tasks come from the
 * refresh callback, or from reload through updateCredit. The guarantee entry chains the agreement
 * screen into payment through onActivityResult.
 */
package com.ralrotix.kongchepei.dispatcher.trade;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrotix.kongchepei.ActivityRegistry;
import com.ralrotix.kongchepei.common.PayItem;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.dispatcher.R;
import com.ralrotix.kongchepei.dispatcher.main.DispatcherMainActivity;
import com.ralrotix.kongchepei.dispatcher.waybill.DispatcherSession;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.view.BaseActivity;
import com.ralrotix.kongchepei.view.BaseMenuFragment;
import com.ralrotix.kongchepei.view.CheckLisence;
import com.ralrotix.kongchepei.view.ContactHistoryListActivity;
import com.ralrotix.kongchepei.view.FullfilledWaybillListActivity;
import com.ralrotix.kongchepei.view.GuarateeAgreementActivity;
import com.ralrotix.kongchepei.view.InsuranceManagerActivity;
import com.ralrotix.kongchepei.view.PayCenterActivity;
import com.ralrotix.kongchepei.view.WayBillListActivity;
import com.ralrotix.kongchepei.view.tabs.Reloadable;

public class TradeManagementFragment extends BaseMenuFragment implements View.OnClickListener, Reloadable
{
	/**
	 * Found from the host activity in onActivityCreated. Both text tasks check it for null before
	 * writing.
	 */
	TextView balanceText = null;
	/**
	 * Written by updateCredit and by RefreshCreditCallback, and read by both text tasks. It starts
	 * at 0.
	 */
	double remainingCredit = 0;
    /**
     * Created in onActivityCreated on the main thread, so posted text tasks run there. It is null
     * before that, so updateCredit must not run earlier.
     */
    Handler handler;
    
    public TradeManagementFragment()
    {
    }
    
    private void setClickListenerById(int id)
    {
    	// Requires the fragment's view to exist. An id that is absent from the layout is skipped
    	// instead of failing.
    	View view = getView().findViewById(id);
    	if (view != null)
    		view.setOnClickListener(this);
    }
    
    private void openGuaranteeAgreement() {
    	Intent intent = new Intent();
    	intent.setClass(getActivity(), GuarateeAgreementActivity.class);
    	JFUser user = JFUserFactory.getInstance().getCurrentLoginUser();
    	
    	// payReqCode is true only for a logged-in user who already holds a guaranty card. No user,
    	// or no card, gives false.
    	if (user != null) {
    		if (user.getGuarantyCard() != null)
    		    intent.putExtra("payReqCode", true);
    		else
    		    intent.putExtra("payReqCode", false);
    	} else {
    		intent.putExtra("payReqCode", false);
    	}
		// Request code 3 returns to onActivityResult, which opens the pay center on RESULT_OK.
		startActivityForResult(intent, 3);
    }
    
    void refreshRemainingCredit() {
    	BaseActivity activity = (BaseActivity) getActivity();
    	// The refresh runs on the shared work handler, and its callback posts the text update back
    	// through handler.
    	BaseActivity.sWorkHandler.post(new RefreshCreditTask(this));
    }
    
    void initViews() {
        setClickListenerById(R.id.freight_location);
        setClickListenerById(R.id.on_wait_confirm);
        setClickListenerById(R.id.on_going_awb_view);
        setClickListenerById(R.id.awb_history);
        setClickListenerById(R.id.connect_history);
        setClickListenerById(R.id.check_license);
        setClickListenerById(R.id.guarantee_view);
        setClickListenerById(R.id.insurance_view);
        setClickListenerById(R.id.bill_guarantee_view);
        
        // Only starts the server refresh. The shown balance changes when the callback posts its
        // task.
        refreshRemainingCredit();
        onCreditUpdated();
    }

	@Override
	public int getLayoutResId() {
		return R.layout.trade_managerment;
	}
    
    public void onCreditUpdated()
    {
    }

    /**
     * The app's message handler: a change of the user's balance shows here.
     */
    public void reload()
    {
        updateCredit();
    }

    public void updateCredit()
    {
        // Reads the current login user directly, so it throws NullPointerException when no one is
        // logged in.
        remainingCredit = JFUserFactory.getInstance().getCurrentLoginUser().getRemainingCredit();
        handler.post(new UpdateCreditTextTask(this));
    }
    
	@Override
    public void onActivityCreated(Bundle args) {
		super.onActivityCreated(args);
		((DispatcherMainActivity)getActivity()).setTradeExchangeTab(this);
		// Makes this fragment the registry's Reloadable, so reload calls from there redraw the
		// balance.
		ActivityRegistry.setMessageHandler(this);
		// handler and balanceText are set before initViews so that refresh callbacks have a target
		// and a view.
		handler = new Handler();
		balanceText = (TextView) getActivity().findViewById(R.id.text_account_balance);
		initViews();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// 3: guarantee agreement accepted, 6: payment finished
		if (requestCode == 3) {
			if (resultCode == Activity.RESULT_OK) {
				Intent i = new Intent();
				i.setClass(getActivity(), PayCenterActivity.class);
				// A single pay item is wrapped in an array for the pay center. payReqCode 6
				// matches the request code, so the result returns to the branch below.
				PayItem payItem = new PayItem("100001", getString(R.string.pay_item_guaratee_total), 500, 1, 1);
				PayItem [] items = new PayItem [1];
				items[0] = payItem;
				i.putExtra("payitems", items);
				i.putExtra("paydesc", getString(R.string.pay_item_guaratee_total_desc));
				i.putExtra("payReqCode", 6);
				startActivityForResult(i, 6);
			}
		} else if (requestCode == 6) {
			if (resultCode == Activity.RESULT_OK) {
				JFUser user = JFUserFactory.getInstance().getCurrentLoginUser();
				// On RESULT_OK the result intent must carry extras. An empty or missing payOrder
				// leaves the card unchanged.
				String payOrder = intent.getExtras().getString("payOrder");
				if (!TextUtils.isEmpty(payOrder)) {
				    // Storing the order as the guaranty card makes openGuaranteeAgreement pass
				    // true next time. The user is saved in the background without a callback.
				    user.setGuarantyCard(payOrder);
				    user.saveInBackground(null);
				}
			}
		}
	}
	
	@Override
	public void onClick(View view)
	{
		if(view.getId() == R.id.bill_guarantee_view)
		{
			// Only this entry checks login first. The agreement opens only when isLoggedIn returns
			// true.
			if (DispatcherSession.isLoggedIn(getActivity())) {
			    openGuaranteeAgreement();
			}
		}
		else
		{
			Intent intent = new Intent();
			// Each case picks the target activity and its extras. freight_location reuses
			// waybillState 2 from on_going_awb_view and adds showFreight_loc.
			switch (view.getId()) {
			    case R.id.on_wait_confirm:
			    	intent.setClass(getActivity(), WayBillListActivity.class);
			    	intent.putExtra("waybillState", 1);
			    	break;
			    case R.id.on_going_awb_view:
			    	intent.setClass(getActivity(), WayBillListActivity.class);
			    	intent.putExtra("waybillState", 2);
			    	break;
			    case R.id.awb_history:
			    	intent.setClass(getActivity(), FullfilledWaybillListActivity.class);
			    	intent.putExtra("waybillState", 8);
			    	break;
			    case R.id.freight_location:
			    	intent.setClass(getActivity(), WayBillListActivity.class);
			    	intent.putExtra("waybillState", 2);
			    	intent.putExtra("showFreight_loc", true);
			    	break;
			    case R.id.connect_history:
			    	intent.setClass(getActivity(), ContactHistoryListActivity.class);
			    	break;
			    case R.id.check_license:
			    	intent.setClass(getActivity(), CheckLisence.class);
			    	break;
			    case R.id.insurance_view:
			    	intent.setClass(getActivity(), InsuranceManagerActivity.class);
			    	break;
			    case R.id.guarantee_view:
			    	// Shows a toast and returns before startActivity.
			    	Toast.makeText(getActivity(), R.string.toast_component_unavaliable, Toast.LENGTH_LONG).show();
			    	return;
			    default:
			    	// Unknown ids return early, so startActivity never receives an intent without
			    	// a class.
			    	return;
			}
			startActivity(intent);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
