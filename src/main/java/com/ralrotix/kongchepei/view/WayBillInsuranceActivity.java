/*
 * Base screen for buying insurance on one waybill named by the objectId intent extra. onCreate
 * registers that id as pending with WayBillListActivity and takes the bill from FreightHolder when
 * its id matches, or else fetches it. It leaves early with RESULT_OK if the bill is already
 * insured. checkAndFinish then does one of three things: shows why no purchase is possible, opens
 * PayCenterActivity with the subclass's pay items, or finishes as cancelled. Pending ids are
 * removed either directly, followed by nulling objectId, or by onDestroy while purchased is false.
 */
package com.ralrotix.kongchepei.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralrotix.kongchepei.StringResources;
import com.ralrotix.kongchepei.common.FreightHolder;
import com.ralrotix.kongchepei.common.PayItem;
import com.ralrotix.kongchepei.controller.JFException;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.JFUserDispatcher;
import com.ralrotix.kongchepei.model.JFUserShipper;
import com.ralrotix.kongchepei.model.JFWayBill;
import com.ralrotix.kongchepei.model.JFWayBill.ConfirmationState;
import com.ralrotix.kongchepei.model.JFWayBill.WayBillType;
import com.ralrotix.kongchepei.widget.ConfirmDialog;

import java.util.List;

public abstract class WayBillInsuranceActivity extends BaseActivity implements JFQueryResultListener {
    protected String objectId;
    protected JFWayBill bill;
    protected JFUser user;
    protected Class objectClass;
    /**
     * This is set only by finishWithResult; true means the last result was RESULT_OK, which stops
     * onDestroy from removing the pending id.
     */
    protected boolean purchased = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        pageTitle.setVisibility(View.VISIBLE);
        pageTitle.setText(StringResources.buy_insurance_text);
		pulldownMenu.setVisibility(View.INVISIBLE);
		
        user = JFUserFactory.getInstance().getCurrentLoginUser();
		objectId = getIntent().getStringExtra("objectId");
		// Without an objectId, nothing is loaded or registered, but setReady(true) still runs.
		if (objectId != null) {
            WayBillListActivity.addPendingObjectId(objectId);
            // Reuse the bill handed over in memory if it is the one requested
            Object ob = FreightHolder.getReferencedObject();
            if (ob != null && ob instanceof JFWayBill) {
                bill = (JFWayBill) ob;
                String obId = getIntent().getStringExtra("objectId");
                // A held bill with a different or null id is dropped so the fetch below loads the
                // requested one; the weak reference is cleared only on a match.
                if (bill.getObjectId() != null && bill.getObjectId().equals(obId)) {
                    FreightHolder.clearWeakRef();
                } else {
                    bill = null;
                }
            }
            
            objectClass = (Class) getIntent().getSerializableExtra("objectClass");
		    if (bill == null) {
                // The fetch is posted rather than run inline, so it starts after onCreate returns;
                // objectClass has already been read from the intent by then.
                mMainHandler.post(new ObjectFetchRunnable(this));
            } else {
                // An already insured bill needs no purchase: the pending id is removed and the
                // screen closes with RESULT_OK, which skips setReady(true).
                if (isInsured(bill)) {
                    WayBillListActivity.removePendingObjectId(objectId);
                    objectId = null;
                    finishWithResult(Activity.RESULT_OK);
                    finish();
                    return;
                }
                if (bill != null) {
                    // The refresh is started with a null callback, and nothing here waits for it.
                    bill.refreshInBackground(null);
                }
            }
            
            // This is posted to the same handler after any fetch, so the prompt runs after the
            // fetch has been issued.
            if (getIntent().getBooleanExtra("purchasingInsuranceDlgShow", false)) {
                mMainHandler.post(new InsuranceDialogRunnable(this));
            }
		}
		setReady(true);
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only exits that are not purchased and still hold an id remove it here; paths that
        // already removed the id set objectId to null first, so it is not removed twice.
        if (!purchased && objectId != null) {
            WayBillListActivity.removePendingObjectId(objectId);
        }
    }
    
	protected abstract int getLayoutId();
	protected abstract void setReady(boolean ready);
	
    /**
     * L2D and L2S bills need a dispatcher, and S2D and S2L bills need a shipper; a null or other
     * type gives false. wayBill must not be null.
     */
    public boolean canUserHandleBill(JFUser currentUser, JFWayBill wayBill) {
        WayBillType type = wayBill.getWayBillType();
        if (type == WayBillType.L2D) {
            return currentUser instanceof JFUserDispatcher;
        } else if (type == WayBillType.L2S) {
            return currentUser instanceof JFUserDispatcher;
        } else if (type == WayBillType.S2D) {
            return currentUser instanceof JFUserShipper;
        } else if (type == WayBillType.S2L) {
            return currentUser instanceof JFUserShipper;
        }
        return false;
    }

	// A bill that carries insurance instance types has already been insured
	public boolean isInsured(JFWayBill bill) {
        List creatorInstances = bill.getCreatorInstancesTypes();
        List recipientInstances = bill.getRecipientInstancesTypes();
        // Either list being non-null counts, even an empty one: creator null with recipient an
        // empty list gives true.
        return creatorInstances != null || recipientInstances != null;
    }
	
	protected abstract List getPayItems();
	
	@Override
	public void onQueryResult(List objectList) {
	    // A missing bill ends the screen with RESULT_CANCELED.
	    if (objectList == null || objectList.size() == 0) {
	        mMainHandler.post(new ExitWithoutResultRunnable(this));
	    } else {
	        // Only the first result is used, cast to JFWayBill; an uninsured bill stays in bill
	        // for checkAndFinish to use.
	        bill = (JFWayBill)objectList.get(0);
	        if (isInsured(bill)) {
	            mMainHandler.post(new ExitWithSuccessRunnable(this));
	        }
	    }
	}
	
	@Override
	public void onQueryFailed(JFException exception) {
	    mMainHandler.post(new QueryFailedExitRunnable(this));
	}
	
    protected void checkAndFinish() {
        if (bill != null) {
            // Insured, expired or fulfilled bills block payment; the message is picked in the
            // order insured, fulfilled, then expired, so an insured and fulfilled bill gets the
            // insured message.
            if (isInsured(bill) || bill.getConfirmationState() == ConfirmationState.Expire 
                    || bill.getConfirmationState() == ConfirmationState.Fulfilled) {
                ConfirmDialog dlg = new ConfirmDialog(this, android.R.string.ok, 0, 0, false);
                if (isInsured(bill)) {
                    dlg.setMessageText("\u8fd0\u5355\u5df2\u8d2d\u4e70\u4fdd\u9669!");
                } else if (bill.getConfirmationState() == ConfirmationState.Fulfilled) {
                    dlg.setMessageText("\u8be5\u8fd0\u5355\u5df2\u5904\u7406!");
                } else {
                    dlg.setMessageText("\u8fd0\u5355\u5df2\u5931\u6548!");                        
                }
                // Both the OK button and cancelling close the activity without setting a result
                // here.
                dlg.setPositiveClickListener(new DialogFinishClickListener(this, dlg));
                dlg.setOnCancelListener(new DialogCancelListener(this, dlg));
                dlg.show();
                return;
            }
            
            List items = getPayItems();
            // Request code 7 is also sent as the payReqCode extra, so the pay screen carries the
            // same code.
            if (items.size() > 0) {
                Intent intent = new Intent(this, PayCenterActivity.class);
                intent.putExtra("payitems", (PayItem[])items.toArray(new PayItem[items.size()]));
                intent.putExtra("paydesc", getString(StringResources.pay_item_insurance_desc));
                intent.putExtra("objectId", bill.getObjectId());
                intent.putExtra("useSys", true);
                intent.putExtra("payReqCode", 7);
                startActivityForResult(intent, 7);
                return;
            } else {
                // With no pay items, the pending id is released here and the method falls through
                // to the cancelled finish.
                WayBillListActivity.removePendingObjectId(objectId);
                objectId = null;
            }
        } else {
            List items = getPayItems();
            if (items.size() > 0) {
                Intent intent = new Intent(this, PayCenterActivity.class);
                intent.putExtra("payitems", (PayItem[])items.toArray(new PayItem[items.size()]));
                intent.putExtra("paydesc", getString(StringResources.pay_item_insurance_desc));
                // Without a loaded bill, the id from the intent is sent instead of the bill's own
                // id.
                intent.putExtra("objectId", objectId);
                intent.putExtra("useSys", true);
                intent.putExtra("payReqCode", 7);
                startActivityForResult(intent, 7);
                return;
            }
        }
        
        // This is reached when there is nothing to pay; if bill was null, objectId is still set,
        // so onDestroy releases it.
        finishWithResult(Activity.RESULT_CANCELED);
        finish();
    }
    
    /**
     * Records in purchased whether the result is RESULT_OK before setting it; callers still have
     * to call finish() themselves.
     */
    protected void finishWithResult(int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            purchased = true;
        } else {
            purchased = false;
        }
        setResult(resultCode);
    }
}
