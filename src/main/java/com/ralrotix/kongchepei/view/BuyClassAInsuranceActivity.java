/*
 * Runs the insurance selection and purchase screen for a waybill. setReady binds the checkboxes,
 * getPayItems turns the checked ones into PayItem entries, and onInfoEntered stores the carrier
 * name and id typed for the lost and driver items. When a result with request code 7 comes back,
 * purchaseSelectedItems reads the chosen items from its "payitems" extra and builds insurance
 * records. It then sends them to JFParseHelper.purchaseInsurances. If nothing is bought, the
 * waybill's objectId is removed from WayBillListActivity's pending list and cleared.
 */
package com.ralrotix.kongchepei.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Toast;

import com.ralrotix.kongchepei.LayoutRes;
import com.ralrotix.kongchepei.StringResources;
import com.ralrotix.kongchepei.ViewIds;
import com.ralrotix.kongchepei.common.AppLogger;
import com.ralrotix.kongchepei.common.PayItem;
import com.ralrotix.kongchepei.model.JFInsuranceTransaction;
import com.ralrotix.kongchepei.model.JFUserDriver;
import com.ralrotix.kongchepei.model.parse.JFParseHelper;
import com.ralrotix.kongchepei.widget.ConfirmDialog;
import com.ralrotix.kongchepei.widget.DriverInfoCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements DriverInfoCallback so that carrier details entered elsewhere come back through
 * onInfoEntered.
 */
public class BuyClassAInsuranceActivity extends WayBillInsuranceActivity implements DriverInfoCallback {

	private CheckBox guaranteeCheckBox;
	CheckBox lostCheckBox;
	CheckBox damageCheckBox;
	CheckBox fruitCheckBox;
	CheckBox driverCheckBox;
	/**
	 * Carrier details attached to the lost-goods insurance (code 100003); onInfoEntered writes
	 * them in LOST_CARRIER_MODE.
	 */
	String carrierName;
	String carrierId;

	/**
	 * Carrier details attached to the driver insurance (code 100006); onInfoEntered writes them in
	 * DRIVER_CARRIER_MODE.
	 */
	String driverCarrierName;
	String driverCarrierId;

	private JFUserDriver driver = null;

	static int LOST_CARRIER_MODE = 1;
	static int DRIVER_CARRIER_MODE = 2;
	/**
	 * Tells onInfoEntered which checkbox the next entered name and id belong to; 0 means neither,
	 * and onInfoEntered resets it to 0 after each call.
	 */
	int pendingCarrierMode = 0;

	/**
	 * Returns true only when at least one insurance record was handed to purchaseInsurances; on
	 * every other path the pending objectId is released here.
	 */
	private boolean purchaseSelectedItems(Intent data) {
		boolean hasPurchases = false;

		canUserHandleBill(user, bill);

		// No result data means nothing was paid for, so the waybill stops being pending.
		if (data == null) {
			WayBillListActivity.removePendingObjectId(objectId);
			objectId = null;
			return hasPurchases;
		}
		Bundle extras = data.getExtras();

		// Get items selected from the Parcelable.
		PayItem[] payItems = null;
		// Items arrive as a Parcelable array and each element is cast to PayItem; a missing array
		// leaves payItems null and takes the final else branch.
		Parcelable[] pItems = extras.getParcelableArray("payitems");
		if (pItems != null) {
			payItems = new PayItem[pItems.length];
			for (int i = 0; i < pItems.length; i++) {
				payItems[i] = (PayItem) pItems[i];
			}
		}

		List insurances = new ArrayList();

		JFInsuranceTransaction newInsurance = null;
		if (payItems != null && insurances != null) {
			boolean recipientGuaranteeRequested = false;

			for (PayItem payItem : payItems) {
				
				// The guarantee item creates no insurance record; it only adds the user's guaranty
				// card to the bill and is silently skipped when the user has none.
				if (payItem.getCode().equals("100002")) {
					String guarantyCard = user.getGuarantyCard();
					if (!TextUtils.isEmpty(guarantyCard)) {
						// Attach the user's guaranty card to the waybill.
						bill.addRecipientGuarantyCard(guarantyCard);
						recipientGuaranteeRequested = true;
					}
				} else {
					// Items for which createInsurance returns null are left out of the purchase.
					newInsurance = payItem.createInsurance(user, bill);
					if (newInsurance != null) {
						// Additional info for carrier related insurances.
						if (payItem.getCode().equals("100003")) {
							newInsurance.setCarrierId(carrierId);
							newInsurance.setCarrierName(carrierName);
						} else if (payItem.getCode().equals("100006")) {
							newInsurance.setCarrierId(driverCarrierId);
							newInsurance.setCarrierName(driverCarrierName);
						}

						insurances.add(newInsurance);
						AppLogger.debug("Insurance to be purchased with object-id: " + newInsurance.getObjectId());
					}
				}
			}

			// Example: items 100002 and 100004 give one record, so the purchase starts and true is
			// returned; 100002 alone gives an empty list and the else branch runs.
			if (insurances.size() > 0) {
				hasPurchases = true;
				// Save the purchased insurances
				JFParseHelper.purchaseInsurances(insurances, new SaveOrderCallback(this, bill
						.getObjectId()));
			} else {
				// With no insurance records, the guaranty card is the only change, so the bill is
				// saved directly.
				if (recipientGuaranteeRequested) {
					// Save the waybill with the recipient guaranty card.
					bill.saveInBackground(null);
				}
				WayBillListActivity.removePendingObjectId(objectId);
				objectId = null;
			}
		} else {
			WayBillListActivity.removePendingObjectId(objectId);
			objectId = null;
		}
		return hasPurchases;
	}

	@Override
	protected int getLayoutId() {
		return LayoutRes.buy_insurance;
	}

	@Override
	public void onInfoEntered(String name, String id) {
		// Both fields are stored even when empty, and the matching checkbox is checked only when
		// both name and id are non-empty, so a blank entry unticks it.
		if (pendingCarrierMode == LOST_CARRIER_MODE) {
			carrierName = name;
			carrierId = id;
			if (!TextUtils.isEmpty(carrierName) && !TextUtils.isEmpty(carrierId)) {
				lostCheckBox.setChecked(true);
			} else {
				lostCheckBox.setChecked(false);
			}
		} else if (pendingCarrierMode == DRIVER_CARRIER_MODE) {

			driverCarrierName = name;
			driverCarrierId = id;

			if (!TextUtils.isEmpty(driverCarrierName) && !TextUtils.isEmpty(driverCarrierId)) {
				driverCheckBox.setChecked(true);
			} else {
				driverCheckBox.setChecked(false);
			}

		}
		// Resetting prevents a later callback from being applied to the wrong checkbox.
		pendingCarrierMode = 0;
	}

	@Override
	protected void setReady(boolean isOwnBill) {
		View oneOffView = findViewById(ViewIds.insurance_buy_view);
		guaranteeCheckBox = (CheckBox)findViewById(ViewIds.bill_guaratee_cb);
		lostCheckBox = (CheckBox)findViewById(ViewIds.insurance_lost_cb);
		damageCheckBox = (CheckBox)findViewById(ViewIds.insurance_damage_cb);
		fruitCheckBox = (CheckBox)findViewById(ViewIds.insurance_fruit_cb);
		driverCheckBox = (CheckBox)findViewById(ViewIds.insurance_driver_cb);

		// Change listeners for the lost and driver checkboxes are attached only for the user's own
		// bill; for other bills the purchase section is hidden.
		if (!isOwnBill) {
			oneOffView.setVisibility(View.GONE);

		} else {
			oneOffView.setVisibility(View.VISIBLE);

			lostCheckBox.setOnCheckedChangeListener(new LostCheckedListener(this));
			driverCheckBox.setOnCheckedChangeListener(new DriverCheckedListener(this));
		}

		ViewGroup lostLayout = (ViewGroup) findViewById(ViewIds.lost_insurance_view);
		ViewGroup damageLayout = (ViewGroup) findViewById(ViewIds.damage_insurance_view);
		ViewGroup fruitLayout = (ViewGroup) findViewById(ViewIds.fruit_insurance_view);
		ViewGroup carrierTypeLayout = (ViewGroup) findViewById(ViewIds.carrier_insurance_view);

		// Each row layout may be absent from the inflated layout, so listeners are attached only
		// to rows that exist.
		if (lostLayout != null)
			lostLayout.setOnClickListener(new LostClickListener(this));

		if (damageLayout != null)
			damageLayout.setOnClickListener(new DamageClickListener(this));

		if (fruitLayout != null)
			fruitLayout.setOnClickListener(new FruitClickListener(this));
		
		if (carrierTypeLayout != null)
			carrierTypeLayout.setOnClickListener(new CarrierClickListener(this));
	}

	@Override
	protected List getPayItems() {
		// Builds one PayItem per checked box, in the fixed order 100002, 100003, 100004, 100005,
		// 100006; for example, ticking guarantee and driver gives [100002, 100006].
		List payItems = new ArrayList();
		if (guaranteeCheckBox.isChecked()) {
			payItems.add(new PayItem("100002", getString(StringResources.pay_item_guaratee_single), PayItem.freightDamageRate, 1, 1));
		}
		if (lostCheckBox.isChecked()) {
			payItems.add(new PayItem("100003",
					getString(StringResources.pay_item_insurance_lost), PayItem.fullTruckLoseRate, 1, 10, 100000));
		}
		if (damageCheckBox.isChecked()) {
			payItems.add(new PayItem("100004",
					getString(StringResources.pay_item_insurance_damage), PayItem.freightFruitRate, 1, 50, 100000));
		}
		if (fruitCheckBox.isChecked()) {
			payItems.add(new PayItem("100005", getString(StringResources.pay_item_insurance_fruit),
					PayItem.freightLtlRate, 1, 20, 100000));
		}
		if (driverCheckBox.isChecked()) {
			payItems.add(new PayItem("100006",
					getString(StringResources.pay_item_insurance_driver), PayItem.driverRespRate, 1, 2, 10000));
		}
		return payItems;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes 1301 to 1304 match the agreement screens opened in onDetailClick.
		// RESULT_OK ticks the box, RESULT_CANCELED unticks it, and any other result code leaves it
		// unchanged.
		if (requestCode == 1302) {
			if (resultCode == Activity.RESULT_OK) {
				damageCheckBox.setChecked(true);
			} else if (resultCode == Activity.RESULT_CANCELED) {
				damageCheckBox.setChecked(false);
			}
		} else if (requestCode == 1301) {
			if (resultCode == Activity.RESULT_OK) {
				lostCheckBox.setChecked(true);
			} else if (resultCode == Activity.RESULT_CANCELED) {
				lostCheckBox.setChecked(false);
			}
		} else if (requestCode == 1303) {
			if (resultCode == Activity.RESULT_OK) {
				fruitCheckBox.setChecked(true);
			} else if (resultCode == Activity.RESULT_CANCELED) {
				fruitCheckBox.setChecked(false);
			}
		} else if (requestCode == 1304) {
			if (resultCode == Activity.RESULT_OK) {
				driverCheckBox.setChecked(true);
			} else if (resultCode == Activity.RESULT_CANCELED) {
				driverCheckBox.setChecked(false);
			}
		} else if (requestCode == 7) {
			// Request code 7 carries the paid items. The success dialog is shown only when a
			// purchase was started; otherwise the screen closes at once.
			if (resultCode == Activity.RESULT_OK) {
				if (purchaseSelectedItems(data)) {
					ConfirmDialog dialog = new ConfirmDialog(this, StringResources.confirm, 0, 0, false);
					dialog.setTitle(StringResources.notify_insurance_succ_title);
					dialog.setContent(StringResources.notify_insurance_succ);
					dialog.setOnCancelListener(new DialogCancelListenerA(this));
					dialog.show();
				} else {
					finishWithResult(0);
					finish();
				}
			} else {
				// A cancelled or failed payment releases the pending waybill without buying
				// anything.
				WayBillListActivity.removePendingObjectId(objectId);
				objectId = null;
			}
		}
	}

	public void onConfirmToFinishBtnClick(View view) {
		// Delegates to the inherited checkAndFinish.
		checkAndFinish();
	}

	// ////////////////////////////////////////////////////////////////////////////////////////////
	//
	// Activity lifecycle
	//
	// ////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	// ////////////////////////////////////////////////////////////////////////////////////////////
	//
	// UI listeners
	//
	// ////////////////////////////////////////////////////////////////////////////////////////////

	protected void onDetailClick(View view) {
		// Opens the agreement screen for the tapped detail view. The "type" extra 1 to 4 selects
		// lost, damage, fruit or driver terms. The guarantee terms use request code 3, which
		// onActivityResult here does not handle, so returning from them changes no checkbox.
		int id = view.getId();
		if (id == ViewIds.bill_guaratee_tv) {
			Intent intent = new Intent(this, GuarateeAgreementActivity.class);
			startActivityForResult(intent, 3);

		} else if (id == ViewIds.insurance_lost_img) {
			Intent intent = new Intent(this, InsuranceBuyAgreementActivity.class);
			intent.putExtra("type", 1);
			startActivityForResult(intent, 1301);
		} else if (id == ViewIds.insurance_damage_img) {
			Intent intent = new Intent(this, InsuranceBuyAgreementActivity.class);
			intent.putExtra("type", 2);
			startActivityForResult(intent, 1302);
		} else if (id == ViewIds.insurance_fruit_img) {
			Intent intent = new Intent(this, InsuranceBuyAgreementActivity.class);
			intent.putExtra("type", 3);
			startActivityForResult(intent, 1303);
		} else if (id == ViewIds.insurance_driver_img) {
			Intent intent = new Intent(this, InsuranceBuyAgreementActivity.class);
			intent.putExtra("type", 4);
			startActivityForResult(intent, 1304);
		} else if (id == ViewIds.insurance_other_tv) {
			// The other-insurance entry opens nothing and only shows a toast.
			Toast.makeText(this, StringResources.other_insurance_toast, Toast.LENGTH_LONG).show();
		} 
	}

}
