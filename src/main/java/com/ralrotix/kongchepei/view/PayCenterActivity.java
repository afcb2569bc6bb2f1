/*
 * Shows a checkout screen built from PayItem parcels in the launching intent, lets the user change
 * item counts and pick fast or web payment, and returns the chosen items, method and order data as
 * the activity result. onCreate reads the extras and the logged-in user's remaining credit, then
 * initViews inflates one row per item, sums totalPrice and fills the account and need-pay fields.
 * On confirm, a credit that covers the total (with payReqCode not 6) leads to saveBalanceSheet;
 * otherwise a pending JFPaymentTransaction is saved. onActivityResult handles request codes 10 and
 * 9, credits the user and marks the transaction successful or re-fetches it.
 */
package com.ralrotix.kongchepei.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralrotix.kongchepei.LayoutRes;
import com.ralrotix.kongchepei.StringResources;
import com.ralrotix.kongchepei.ViewIds;
import com.ralrotix.kongchepei.common.FreightHolder;
import com.ralrotix.kongchepei.common.PayItem;
import com.ralrotix.kongchepei.controller.JFObjectFactory;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.model.JFBalanceSheet;
import com.ralrotix.kongchepei.model.JFPaymentTransaction;
import com.ralrotix.kongchepei.model.JFUser;

public class PayCenterActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Filled from the "payitems" extra or restored state; initViews and updateTotals iterate over
	 * it, so it must be non-null before they run.
	 */
	PayItem[] payItems = null;
	/**
	 * Sum over items of unitPrice * units * scale; for example 2 units at 50.0 with scale 1.0 give
	 * 100.0.
	 */
	float totalPrice = 0.0f;
	/**
	 * Read from the logged-in user in onCreate and compared with totalPrice to choose between
	 * paying from the account and creating a payment transaction.
	 */
	float remainingCredit = 0.0f;

	private ViewGroup payItemContainer;
	private TextView sysAccountTv;
	private TextView totalPriceTv;
	private TextView needPayTv;
	private RadioButton fastPayButton;
	private RadioButton webPayButton;
	private String payDesc;
	/**
	 * Comes from the "useSys" extra, which defaults to true; when false, the account views are
	 * hidden and sysAccountTv and needPayTv stay null, so every use of them checks this flag
	 * first.
	 */
	private boolean useSysAccount = false;

	/**
	 * Taken from the "payReqCode" extra, which defaults to 8; the values 6 and 7 pick branches in
	 * saveBalanceSheet, onClick and onActivityResult.
	 */
	int payReqCode;
	String payOrderId = null;
	boolean payByWeb = false;

	String objectId = null;
	JFPaymentTransaction paymentTransaction = null;
	String curPaymentId = null;
	JFBalanceSheet balanceSheet = null;

	/**
	 * Set when a payment starts, so further confirm taps are ignored; failure paths set it back to
	 * false.
	 */
	boolean paying = false;

	private PayProcessor payTask = null;

	/**
	 * Ids not found in the inflated layout are skipped rather than failing.
	 */
	private void bindClick(int viewResId) {
		View clickView = findViewById(viewResId);
		if (clickView != null)
			clickView.setOnClickListener(this);
	}

	/**
	 * Needs payItems, payByWeb and useSysAccount already set, so it runs at the end of onCreate.
	 */
	private void initViews() {

		fastPayButton = (RadioButton) findViewById(ViewIds.pay_method_fast_btn);
		webPayButton = (RadioButton) findViewById(ViewIds.pay_method_web_btn);

		// default to use fast pay
		if (payByWeb) {
			webPayButton.setChecked(true);
			fastPayButton.setChecked(false);
		} else {
			webPayButton.setChecked(false);
			fastPayButton.setChecked(true);
		}

		// clicks for pay order page
		bindClick(ViewIds.pay_method_fast_view);
		bindClick(ViewIds.pay_method_web_view);
		bindClick(ViewIds.confirm_btn);

		bindClick(ViewIds.pay_confirm_btn);

		// setup system account
		if (!useSysAccount) {
			findViewById(ViewIds.system_account_view).setVisibility(View.GONE);
			findViewById(ViewIds.need_pay_view).setVisibility(View.GONE);
		} else {
			sysAccountTv = (TextView) findViewById(ViewIds.sys_ac_tv);
			needPayTv = (TextView) findViewById(ViewIds.need_pay_tv);
		}

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		payItemContainer = (ViewGroup) findViewById(ViewIds.payitem_viewgroup);
		// This local total shadows the field and is copied into it only after every row is built.
		float totalPrice = 0.0f;
		for (PayItem item : payItems) {
			View iv = getLayoutInflater().inflate(
					LayoutRes.paylist_item_ex,
					null);

			TextView itemName = (TextView) iv.findViewById(ViewIds.item_name_tv);
			itemName.setText(item.getName());

			TextView itemNamePrompt = (TextView) iv
					.findViewById(ViewIds.item_name_prompt);
			if (itemNamePrompt != null) {
				String itemAmountText = item.getAmountText();
				// The prompt is filled only when the item has amount text; the unit price is cast
				// to int, so 12.8 shows as 12.
				if (itemAmountText != null) {
					String promptText = getString(
							StringResources.pay_insurance_item_prompt,
							Integer.toString((int) item.getUnitPrice()),
							itemAmountText, item.getPeriod());
					itemNamePrompt.setText(promptText);
				}
			}

			TextView itemPrice = (TextView) iv
					.findViewById(ViewIds.item_price_tv);

			EditText itemCount = (EditText) iv.findViewById(ViewIds.cnt_tv);
			String countStr = Integer.toString(item.getUnits());
			itemCount.setText(countStr);
			// Puts the cursor after the prefilled count, so typing extends it.
			itemCount.setSelection(countStr.length());

			// Example: unit price 30.0, 3 units and scale 0.5 give 45.0, shown as "45.00".
			float productTotalPrice = (item.getUnitPrice() * item.getUnits())
					* item.getScale();
			totalPrice += productTotalPrice;
			itemPrice.setText(String.format("%.2f", productTotalPrice));

			// Only items whose period is above 1 get add and remove buttons; the others hide the
			// count controls, but their count field still gets the watcher.
			if (item.getPeriod() > 1) {
				ImageButton addItemBtn = (ImageButton) iv
						.findViewById(ViewIds.add_item_btn);
				addItemBtn.setOnClickListener(new AddItemListener(this, item,
						itemCount, itemPrice));
				ImageButton delItemBtn = (ImageButton) iv
						.findViewById(ViewIds.del_item_btn);
				delItemBtn.setOnClickListener(new DelItemListener(this, item,
						itemCount, itemPrice));
			} else {
				iv.findViewById(ViewIds.change_cnt_view).setVisibility(
						View.GONE);
			}
			itemCount.addTextChangedListener(new ItemCountWatcher(this,
					itemCount, item, itemPrice));
			payItemContainer.addView(iv, lp);
		}
		this.totalPrice = totalPrice;

		// The tail row holding the total is added hidden; totalPriceTv is still kept current by
		// updateTotals.
		View v = getLayoutInflater()
				.inflate(LayoutRes.paylist_tail, null);
		v.setVisibility(View.GONE);
		totalPriceTv = (TextView) v.findViewById(ViewIds.item_price_tv);
		totalPriceTv.setText(String.format("%.2f", totalPrice));
		payItemContainer.addView(v, lp);

		if (useSysAccount) {
			// With total 120 and credit 50, the account shows 50.0 and 70.00 remains to pay; with
			// total 30 and credit 50, the account shows 30.0 and need-pay is clamped to 0.00.
			float needPay = this.totalPrice - remainingCredit;
			if (needPay <= 0) {
				sysAccountTv.setText(totalPrice + "");
			} else {
				sysAccountTv.setText(remainingCredit + "");
			}
			if (needPay < 0)
				needPay = 0;
			needPayTv.setText(String.format("%.2f", needPay));
		}

		TextView descTv = (TextView) findViewById(ViewIds.desc_tv);
		descTv.setText(payDesc);
	}

	/**
	 * Returns RESULT_OK with the items, the method flag, the order id and, if one was created, the
	 * balance sheet id, adding them to the launching intent.
	 */
	final void returnWithOrder() {
		Bundle bundle = new Bundle();
		bundle.putParcelableArray("payitems", payItems);
		bundle.putBoolean("payMethod", payByWeb);
		bundle.putString("payOrder", payOrderId);
		if (balanceSheet != null)
			bundle.putString("balanceSheetId", balanceSheet.getObjectId());
		setResult(Activity.RESULT_OK, getIntent().putExtras(bundle));
		finish();
	}

	/**
	 * Same as returnWithOrder, except that "payOrder" is an empty string.
	 */
	final void returnResult() {
		Bundle bundle = new Bundle();
		bundle.putParcelableArray("payitems", payItems);
		bundle.putBoolean("payMethod", payByWeb);
		bundle.putString("payOrder", "");
		if (balanceSheet != null)
			bundle.putString("balanceSheetId", balanceSheet.getObjectId());
		setResult(Activity.RESULT_OK, getIntent().putExtras(bundle));
		finish();
	}

	/**
	 * Creates the PayProcessor on first use and reuses it afterwards; the result is whatever
	 * startPolling reports.
	 */
	final boolean startPayTask() {
		if (payTask == null)
			payTask = new PayProcessor(this);
		return payTask != null ? payTask.startPolling() : false;
	}

	/**
	 * Fetches the transaction by curPaymentId; the result is handled in PaymentFetchCallback.
	 */
	final void fetchPaymentTransaction() {
		JFObjectFactory.getInstance().fetchObject(JFPaymentTransaction.class,
				new String[] { curPaymentId }, new PaymentFetchCallback(this));
	}

	/**
	 * When payReqCode is 7, debits the full total from the account (a total of 80 gives an amount
	 * of -80.0), attaches the user's guaranty card if there is one, links objectId as the waybill
	 * and saves through BalanceSheetSaveCallback. If no scratch object can be made, it clears
	 * paying and the dialog and returns without an order.
	 */
	private void saveBalanceSheet() {
		JFUser currentLoginUser = JFUserFactory.getInstance()
				.getCurrentLoginUser();
		if (currentLoginUser == null) {

		}
		if (payReqCode == 7) {
			balanceSheet = (JFBalanceSheet) JFObjectFactory.getInstance()
					.createScratchObject(JFBalanceSheet.class);
			if (balanceSheet != null) {
				JFUser shipperUser = JFUserFactory.getInstance()
						.getCurrentLoginUser();
				balanceSheet.setUserId(shipperUser.getObjectId());
				balanceSheet.setAmount(-(double) totalPrice);
				String guarantyCardId = shipperUser.getGuarantyCard();
				if (!TextUtils.isEmpty(guarantyCardId))
					balanceSheet.setGuarantyCardId(guarantyCardId);
				if (payReqCode == 6)
					balanceSheet.setWayBillId(objectId);
				else if (payReqCode == 7)
					balanceSheet.setWayBillId(objectId);

				balanceSheet
						.saveInBackground(new BalanceSheetSaveCallback(this));
			} else {
				paying = false;
				cancelDialog();
				returnResult();
			}
		}
	}

	/**
	 * Recomputes the total from the current unit counts; unlike initViews, it writes the raw float
	 * text, such as "100.0" rather than "100.00".
	 */
	public void updateTotals() {
		totalPrice = 0.0f;
		for (PayItem item : payItems)
			totalPrice += (item.getUnitPrice() * item.getUnits())
					* item.getScale();
		totalPriceTv.setText(totalPrice + "");
		if (useSysAccount) {
			float needPay = this.totalPrice - remainingCredit;
			if (needPay <= 0) {
				sysAccountTv.setText(totalPrice + "");
			} else {
				sysAccountTv.setText(remainingCredit + "");
			}
			if (needPay < 0)
				needPay = 0;
			needPayTv.setText(needPay + "");
		}
	}

	/**
	 * Stops polling and drops the processor, so the next startPayTask builds a new one.
	 */
	public void cancelPayTask() {
		if (payTask != null) {
			payTask.stopPolling();
			payTask = null;
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			Intent data) {

		// Maps request code 10 to 6 and 9 to 7; any other code leaves 0.
		int ret = 0;
		if (requestCode == 10)
			ret = 6;
		else if (requestCode == 9)
			ret = 7;

		if (ret == payReqCode) { // only process expected return code
			if (resultCode == Activity.RESULT_OK) {
				JFUser currentLoginUser = JFUserFactory.getInstance()
						.getCurrentLoginUser();
				if (currentLoginUser != null) {
					// For 7, the credit grows by the part not covered by the account (total 120,
					// credit 50 gives 70); for 6, the review credit grows by a fixed 500.
					if (ret != 6) {
						FreightHolder
								.increaseCredit(currentLoginUser, Double.valueOf(totalPrice - remainingCredit));
						currentLoginUser.saveInBackground(null);
					} else {
						currentLoginUser.increaseReviewCreditByGauaranteeCard(500);
						currentLoginUser.saveInBackground(null);
					}
				}

				// A live transaction is updated with the amount and Suc status. If only its id is
				// known, for example after a restore that saved just curPaymentId, it is fetched
				// first. With neither, the order is returned at once.
				if (paymentTransaction != null) {
					createDialog("\u6b63\u5728\u5904\u7406...");
					paymentTransaction.setAmount((double) totalPrice
							- remainingCredit);
					paymentTransaction
							.setPayStatus(JFPaymentTransaction.PayStatus.Suc);
					paymentTransaction
							.saveInBackground(new PaymentSaveCallback(this));
				} else if (curPaymentId != null) {
					createDialog("\u6b63\u5728\u5904\u7406...");
					fetchPaymentTransaction();
				} else
					returnWithOrder();
			} else {
				// On a cancelled or failed web payment that was already started, the transaction
				// is re-fetched to learn its state; otherwise the screen closes as cancelled.
				if (payByWeb) {
					if (paymentTransaction != null || curPaymentId != null) {
						// current pay has already been initiated
						createDialog("\u6b63\u5728\u5904\u7406...");
						fetchPaymentTransaction();
					} else {
						setResult(Activity.RESULT_CANCELED);
						finish();
					}
				} else {
					setResult(Activity.RESULT_CANCELED);
					finish();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		if (id == ViewIds.pay_method_fast_view) {
			fastPayButton.setChecked(true);
			webPayButton.setChecked(false);
			payByWeb = false;
		} else if (id == ViewIds.pay_method_web_view) {
			fastPayButton.setChecked(false);
			webPayButton.setChecked(true);
			payByWeb = true;
		} else if (id == ViewIds.pay_confirm_btn) {
			if (!paying) {
				paying = true;
				createDialog("\u6b63\u5728\u5904\u7406...");

				// Credit covering the total pays from the account, except for payReqCode 6, which
				// always goes through a payment transaction; for example credit 100, total 80 and
				// code 7 lead to saveBalanceSheet.
				if (remainingCredit >= totalPrice && payReqCode != 6) {
					saveBalanceSheet();
				} else {
					paymentTransaction = (JFPaymentTransaction) JFObjectFactory
							.getInstance().createScratchObject(
									JFPaymentTransaction.class);
					// A pending transaction with the payer's id is saved; the next steps run in
					// PendingPaymentSaveCallback.
					if (paymentTransaction != null) {
						JFUser shipperUser = JFUserFactory.getInstance()
								.getCurrentLoginUser();
						paymentTransaction.setPayerObjectId(shipperUser
								.getObjectId());
						paymentTransaction
								.setPayStatus(JFPaymentTransaction.PayStatus.Pending);
						paymentTransaction
								.saveInBackground(new PendingPaymentSaveCallback(this));
					} else {
						// Clears the flag so the user can tap confirm again.
						paying = false;
						cancelDialog();
					}
				}
			}
		} else if (id == ViewIds.confirm_btn) {
			// Either pays from the account or swaps the unit-selection page for the pay-method
			// page; returnButtonEvent reverses that swap.
			if (remainingCredit >= totalPrice && payReqCode != 6) {
				if (!paying) {
					paying = true;
					createDialog("\u6b63\u5728\u5904\u7406...");
					saveBalanceSheet();
				}
			} else {
				ViewGroup pay_method_insurance_unit_view = (ViewGroup) findViewById(ViewIds.insurance_unit_selection_view);
				ViewGroup pay_method_selection_view = (ViewGroup) findViewById(ViewIds.pay_method_view);

				pay_method_insurance_unit_view.setVisibility(View.GONE);
				pay_method_selection_view.setVisibility(View.VISIBLE);

				pageTitle.setText(StringResources.pay_method_selection_title);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.paycenter_ex);
		pulldownMenu.setVisibility(View.INVISIBLE);
		pageTitle.setVisibility(View.VISIBLE);
		pageTitle.setText(StringResources.pay_center);

		Parcelable[] itemsParcel = getIntent().getParcelableArrayExtra(
				"payitems");
		if (itemsParcel != null) {
			payItems = new PayItem[itemsParcel.length];
			for (int i = 0; i < itemsParcel.length; i++)
				payItems[i] = (PayItem) itemsParcel[i];
		}

		payDesc = getIntent().getStringExtra("paydesc");
		// Without extras, the account is used and payReqCode is 8.
		useSysAccount = getIntent().getBooleanExtra("useSys", true);
		payReqCode = getIntent().getIntExtra("payReqCode", 8);
		payOrderId = getIntent().getStringExtra("payOrder");
		objectId = getIntent().getStringExtra("objectId");

		JFUser currentLoginUser = JFUserFactory.getInstance()
				.getCurrentLoginUser();
		// Assumes a logged-in user; the Double credit is narrowed to float.
		remainingCredit = (float) currentLoginUser.getRemainingCredit()
				.doubleValue();

		initViews();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean consumed;
		// Back is taken on key up and routed to returnButtonEvent, so it can step back between
		// pages instead of closing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			returnButtonEvent();
			consumed = true;
		} else {
			consumed = super.onKeyUp(keyCode, event);
		}
		return consumed;
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Only the method, payment id and items are restored; paymentTransaction is not, so
		// onActivityResult then fetches it by curPaymentId. updateTotals relies on totalPriceTv,
		// which initViews set during onCreate.
		payByWeb = savedInstanceState.getBoolean("pay_method");
		curPaymentId = savedInstanceState.getString("cur_payment_id");
		Parcelable[] itemsParcel = savedInstanceState
				.getParcelableArray("all_pay_items");
		if (itemsParcel != null) {
			payItems = new PayItem[itemsParcel.length];
			for (int i = 0; i < itemsParcel.length; i++)
				payItems[i] = (PayItem) itemsParcel[i];
		}
		updateTotals();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("pay_method", payByWeb);
		outState.putString("cur_payment_id", curPaymentId);
		outState.putParcelableArray("all_pay_items", payItems);
	}

	@Override
	public void returnButtonEvent() {
		ViewGroup pay_method_selection_view = (ViewGroup) findViewById(ViewIds.pay_method_view);
		// When the pay-method page is showing, back returns to unit selection; otherwise it
		// cancels and defers to the base class.
		if (pay_method_selection_view.getVisibility() == View.VISIBLE) {
			ViewGroup pay_method_insurance_unit_view = (ViewGroup) findViewById(ViewIds.insurance_unit_selection_view);
			pay_method_insurance_unit_view.setVisibility(View.VISIBLE);
			pay_method_selection_view.setVisibility(View.GONE);
			pageTitle.setText(StringResources.pay_center);
		} else {
			setResult(Activity.RESULT_CANCELED);
			super.returnButtonEvent();
		}
	}

}
