/*
 * Runs a reduced insurance purchase screen for a waybill, offering guarantee, lost, damage and
 * fruit items but no driver item and no carrier details. setReady binds the checkboxes and row
 * click listeners, and getPayItems turns checked boxes into PayItem entries. When a result with
 * request code 7 returns, purchaseSelectedItems builds an insurance record for each chosen item.
 * It passes the records to JFParseHelper.purchaseInsurances along with a PurchaseResultCallback
 * holding the same list.
 */
package com.ralrotix.kongchepei.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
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

import java.util.ArrayList;
import java.util.List;

public class BuyClassBInsuranceActivity extends WayBillInsuranceActivity {

	private CheckBox guaranteeCheckBox;
	CheckBox lostCheckBox;
	CheckBox damageCheckBox;
	CheckBox fruitCheckBox;

	private JFUserDriver driver = null;

	/**
	 * Unlike the A variant, every item, including 100002, goes through createInsurance. No bill
	 * field is changed and no pending objectId is released here. Returns true only when at least
	 * one record was created and sent for purchase.
	 */
	private boolean purchaseSelectedItems(Intent data) {
		boolean hasPurchases = false;

		Bundle extras = data.getExtras();

		// Get items selected from the Parcelable.
		PayItem[] payItems = null;
		// The chosen items come back under "payitems" and each element is cast to PayItem; a
		// missing array leaves payItems null and the method returns false.
		Parcelable[] pItems = extras
				.getParcelableArray("payitems");
		if (pItems != null) {
			payItems = new PayItem[pItems.length];
			for (int i = 0; i < pItems.length; i++) {
				payItems[i] = (PayItem) pItems[i];
			}
		}

		List insurances = new ArrayList();
		JFInsuranceTransaction newInsurance = null;
		if (payItems != null && insurances != null) {
			for (PayItem payItem : payItems) {
				// Items for which createInsurance returns null are skipped, so a result whose
				// items all give null counts as no purchase.
				newInsurance = payItem.createInsurance(user, bill);
				if (newInsurance != null) {
					insurances.add(newInsurance);
					AppLogger.debug("Insurance to be purchased with object-id: "
							+ newInsurance.getObjectId());
				}
			}
			if (insurances.size() > 0) {
				hasPurchases = true;
				// Save the purchased insurances
				JFParseHelper.purchaseInsurances(insurances,
						new PurchaseResultCallback(this, insurances));
			}
		}
		return hasPurchases;
	}

	@Override
	protected int getLayoutId() {
		return LayoutRes.buy_insurance;
	}

	@Override
	protected void setReady(boolean isOwnBill) {
		View oneOffView = findViewById(ViewIds.insurance_buy_view);
		guaranteeCheckBox = (CheckBox) findViewById(ViewIds.bill_guaratee_cb);
		lostCheckBox = (CheckBox) findViewById(ViewIds.insurance_lost_cb);
		damageCheckBox = (CheckBox) findViewById(ViewIds.insurance_damage_cb);
		fruitCheckBox = (CheckBox) findViewById(ViewIds.insurance_fruit_cb);

		if (!isOwnBill) {
			oneOffView.setVisibility(View.GONE);

		} else {
			oneOffView.setVisibility(View.VISIBLE);
		}

		ViewGroup lostLayout = (ViewGroup) findViewById(ViewIds.lost_insurance_view);
		ViewGroup damageLayout = (ViewGroup) findViewById(ViewIds.damage_insurance_view);
		ViewGroup fruitLayout = (ViewGroup) findViewById(ViewIds.fruit_insurance_view);

		// Rows missing from the layout get no click listener.
		if (lostLayout != null)
			lostLayout.setOnClickListener(new LostClickListenerB(this));

		if (damageLayout != null)
			damageLayout.setOnClickListener(new DamageClickListenerB(this));

		if (fruitLayout != null)
			fruitLayout.setOnClickListener(new FruitClickListenerB(this));
	}

	@Override
	protected List getPayItems() {
		// Adds one PayItem per checked box in the order 100002, 100003, 100004, 100005; for
		// example, ticking lost and fruit gives [100003, 100005].
		List payItems = new ArrayList();
		if (guaranteeCheckBox.isChecked()) {
			payItems.add(new PayItem("100002", getString(StringResources.pay_item_guaratee_single), PayItem.freightDamageRate, 1, 1 ));
		}
		if (lostCheckBox.isChecked()) {
			payItems.add(new PayItem(
					"100003",
					getString(StringResources.pay_item_insurance_lost),
					PayItem.fullTruckLoseRate, 1, 10, 100000 ));
		}
		if (damageCheckBox.isChecked()) {
			payItems.add(new PayItem(
					"100004",
					getString(StringResources.pay_item_insurance_damage),
					PayItem.freightFruitRate, 1, 50, 100000 ));
		}
		if (fruitCheckBox.isChecked()) {
			payItems.add(new PayItem("100005",
					getString(StringResources.pay_item_insurance_fruit),
					PayItem.freightLtlRate, 1, 20, 100000 ));
		}
		return payItems;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			// Only request code 7 is handled. Results from the agreement screens (1301 to 1303 and
			// 3) leave the checkboxes as they are, and a non-OK payment result does nothing.
			if (requestCode == 7) {
				if (resultCode == Activity.RESULT_OK) {
					if (purchaseSelectedItems(data)) {
						ConfirmDialog dialog = new ConfirmDialog(this,
								StringResources.confirm, 0, 0, false);
						dialog.setTitle(StringResources.notify_insurance_succ_title);
						dialog.setContent(StringResources.notify_insurance_succ);
						dialog.setOnCancelListener(new DialogCancelListenerB(this));
						dialog.show();
					} else {
						// No record was created, so the screen closes with result 0 instead of
						// showing the success dialog.
						finishWithResult(0);
						finish();
					}
				}
			}
	}

	public void onConfirmToFinishBtnClick(View view) {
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
		// Opens the agreement screen for the tapped detail view, with "type" 1 to 3 for lost,
		// damage and fruit terms; the other-insurance entry only shows a toast.
		int id = view.getId();
		if (id == ViewIds.bill_guaratee_tv) {
			Intent intent = new Intent(this, GuarateeAgreementActivity.class);
			startActivityForResult(intent, 3);

		} else if (id == ViewIds.insurance_lost_img) {
			Intent intent = new Intent(this,
					InsuranceBuyAgreementActivity.class);
			intent.putExtra("type", 1);
			startActivityForResult(intent, 1301);
		} else if (id == ViewIds.insurance_damage_img) {
			Intent intent = new Intent(this,
					InsuranceBuyAgreementActivity.class);
			intent.putExtra("type", 2);
			startActivityForResult(intent, 1302);
		} else if (id == ViewIds.insurance_fruit_img) {
			Intent intent = new Intent(this,
					InsuranceBuyAgreementActivity.class);
			intent.putExtra("type", 3);
			startActivityForResult(intent, 1303);
		} else if (id == ViewIds.insurance_other_tv) {
			Toast.makeText(this, StringResources.other_insurance_toast,
					Toast.LENGTH_LONG).show();
		}
	}
}
