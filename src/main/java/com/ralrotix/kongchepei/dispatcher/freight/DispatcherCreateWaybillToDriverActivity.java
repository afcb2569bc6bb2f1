/*
 * Runs the screen on which a dispatcher assigns a waybill to one driver. It fills the form from
 * the driver, or from a freight when one is set, checks the input, builds a scratch waybill, and
 * then either issues it at once or first sends the chosen guarantee and insurance items to the pay
 * center. The waybill being built sits in the static waybillMap under its toString() key, and only
 * that key is kept in saved state, so results from later screens can find the object again. Form
 * values live in fields between lifecycle steps: onSaveInstanceState gathers them with
 * collectInput(false), onRestoreInstanceState reads them back, and onResume writes them into the
 * views through restoreFields.
 */
package com.ralrotix.kongchepei.dispatcher.freight;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrotix.kongchepei.ResourceIds;
import com.ralrotix.kongchepei.common.AppLogger;
import com.ralrotix.kongchepei.common.CommandExecutor;
import com.ralrotix.kongchepei.common.FreightHolder;
import com.ralrotix.kongchepei.common.PayItem;
import com.ralrotix.kongchepei.common.PhoneNumberValidator;
import com.ralrotix.kongchepei.controller.JFException;
import com.ralrotix.kongchepei.controller.JFObjectFactory;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.dispatcher.R;
import com.ralrotix.kongchepei.dispatcher.waybill.DispatcherSession;
import com.ralrotix.kongchepei.dispatcher.waybill.IssueWaybillToDriver;
import com.ralrotix.kongchepei.model.JFFreight;
import com.ralrotix.kongchepei.model.JFLogisticGroup;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.JFUserDispatcher;
import com.ralrotix.kongchepei.model.JFUserDriver;
import com.ralrotix.kongchepei.model.JFWayBillLogisticGroupToDriver;
import com.ralrotix.kongchepei.model.common.JFCityLocation;
import com.ralrotix.kongchepei.model.common.JFUserLightInfo;
import com.ralrotix.kongchepei.image.GroupPhoto;
import com.ralrotix.kongchepei.image.PhotoType;
import com.ralrotix.kongchepei.view.BaseActivity;
import com.ralrotix.kongchepei.view.BuyInsuranceActivity;
import com.ralrotix.kongchepei.view.CityQueryText;
import com.ralrotix.kongchepei.view.GuarateeAgreementActivity;
import com.ralrotix.kongchepei.view.InsuranceBuyAgreementActivity;
import com.ralrotix.kongchepei.view.PayCenterActivity;
import com.ralrotix.kongchepei.view.SrcDstActivity;
import com.ralrotix.kongchepei.widget.ConfirmDialog;
import com.ralrotix.kongchepei.widget.DriverInfoCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class DispatcherCreateWaybillToDriverActivity extends BaseActivity
		implements JFQueryResultListener, DriverInfoCallback {
	/**
	 * The six checkbox fields are assigned only in setInsuranceVisible, so they stay null until
	 * fillViews has run with a driver; onCreateWayBill and the onActivityResult branches read
	 * them.
	 */
	private CheckBox guaranteeCheckBox;
	private CheckBox lostInsuranceCheckBox;
	private CheckBox damageInsuranceCheckBox;
	private CheckBox otherInsuranceCheckBox;
	private CheckBox fruitInsuranceCheckBox;
	private CheckBox driverInsuranceCheckBox;

	private String[] truckTypes;
	/**
	 * Number of entries in the truck type array; fillViews uses it to clamp a freight's type to a
	 * valid spinner position.
	 */
	private int truckTypeCount;

	/**
	 * Null means no route end is chosen yet; onCreateWayBill refuses to build a waybill until both
	 * cities are non-null.
	 */
	private JFCityLocation departCity = null;
	private JFCityLocation destCity = null;
	private int freightTypeIndex = 0;
	private float volumeValue = 0;
	/**
	 * The raw text of volume, weight and price is kept beside the parsed value so it can be saved
	 * in the bundle and written back into the inputs; null means nothing has been entered yet.
	 */
	private String volumeText = null;
	private float weightValue = 0;
	private String weightText = null;
	private float priceValue = 0;
	private String priceText = null;
	private String description = "";
	/**
	 * Hours offset taken from the effective-time spinner; the shown effective date is always now
	 * plus this offset plus one hour.
	 */
	private int effectiveHours = 0;
	private Date effectiveDate = null;
	private String departAddress = "";
	private String destAddress = "";
	private String recipientPhone = "";

	private JFUserDispatcher dispatcher = null;
	JFLogisticGroup logisticGroup = null;
	JFUserDriver driver = null;
	private JFFreight freight = null;
	private TextView routeView = null;
	private Spinner freightTypeSpinner = null;
	private EditText volumeInput = null;
	private EditText weightInput = null;
	private EditText priceInput = null;
	private EditText descriptionInput = null;
	private EditText departAddressInput = null;
	private EditText destAddressInput = null;
	private EditText phoneInput = null;
	private TextView effectiveTimeView = null;
	private Spinner effectiveTimeSpinner = null;
	ConfirmDialog confirmDialog = null;

	/**
	 * Set just before the issue callback starts and cleared when it throws; while true,
	 * onCreateWayBill ignores further taps. It is also saved and restored with the form.
	 */
	public boolean issuing = false;
	/**
	 * True only between onStart and onStop, so showPublishResult shows its dialog only while the
	 * screen is visible.
	 */
	private boolean started = false;

	// waybills being issued, keyed by their toString()
	public static HashMap waybillMap = new HashMap();
	/**
	 * Key of this screen's waybill in waybillMap; it is kept in the saved state under "wbObjId" so
	 * the pay and insurance results can find the waybill after the activity is recreated.
	 */
	private String waybillHashKey = null;
	public Boolean pendingAction = null;
	public Boolean pendingResult = null;

	/**
	 * Writes the dispatcher and driver details into the form. With a freight, the route, type,
	 * sizes, price and description come from the freight; without one, cities already chosen are
	 * kept and any missing city falls back to the driver's start or end city. A city whose name
	 * resolves empty is reset to null, so the route shows the placeholder text and a city must
	 * still be chosen before submitting.
	 */
	void fillViews() {
		TextView shipperView = (TextView) findViewById(R.id.shipper_name_view);
		TextView driverView = (TextView) findViewById(R.id.driver_view);

		String nickname, contact_desc;
		if (dispatcher != null) {
			nickname = dispatcher.getNickname();
			if (TextUtils.isEmpty(nickname))
				nickname = "";
			contact_desc = dispatcher.getCompanyName();
			if (TextUtils.isEmpty(contact_desc))
				contact_desc = "";

			// Nickname goes on the first line and company on the second. For example, nickname "A"
			// with no company gives "A\n"; if both are empty, the content_empty string is shown
			// instead.
			if (!TextUtils.isEmpty(nickname))
				contact_desc = nickname + "\n" + contact_desc;

			contact_desc = TextUtils.isEmpty(contact_desc) ? getString(R.string.content_empty)
					: contact_desc;
			shipperView.setText(contact_desc);
		}

		if (driver != null) {
			String truckLoad = driver.getTruckPlate().toString();
			// When the plate text is null, a fixed fallback label is shown in place of the
			// formatted truck owner text.
			String driverName = truckLoad == null ? "无" : getString(
					R.string.truck_owner, truckLoad);
			driverView.setText(driverName);
			if (freight != null) {
				departCity = freight.getDepartureCity();
				destCity = freight.getDestinationCity();
				String src = CityQueryText.getCityName(departCity);
				String dst = CityQueryText.getCityName(destCity);
				if (TextUtils.isEmpty(src)) {
					src = "待定";
					departCity = null;
				}
				if (TextUtils.isEmpty(dst)) {
					dst = "待定";
					destCity = null;
				}
				String fromText = CityQueryText.formatName(src);
				String toText = CityQueryText.formatName(dst);

				routeView.setText(getString(R.string.route_label_1, fromText, toText));

				int freightType = freight.getFreightType();
				// A type outside the array falls back to the last position; with five truck types,
				// a type of 7 or -1 selects position 4.
				if (freightType < 0 || freightType >= truckTypeCount)
					freightType = truckTypeCount - 1;
				freightTypeSpinner.setSelection(freightType);

				int volume = freight.getVolume();
				volumeInput.setText(volume + "");

				int weight = freight.getWeight();
				weightInput.setText(weight + "");

				int price = freight.getPrice();
				priceInput.setText(price + "");

				String desc = freight.getDescription();
				if (desc != null) {
					descriptionInput.setText(desc);
				}
			} else {
				if (departCity == null) {
					departCity = driver.getStartCity();
				}
				if (destCity == null) {
					destCity = driver.getEndCity();
				}

				String src = departCity != null ? CityQueryText.getCityName(departCity)
						: null;
				String dst = destCity != null ? CityQueryText.getCityName(destCity)
						: null;
				if (TextUtils.isEmpty(src)) {
					src = "待定";
					departCity = null;
				}
				if (TextUtils.isEmpty(dst)) {
					dst = "待定";
					destCity = null;
				}
				String fromText = CityQueryText.formatName(src);
				String toText = CityQueryText.formatName(dst);

				routeView.setText(getString(R.string.route_label_1, fromText, toText));

				freightTypeSpinner.setSelection(freightTypeIndex);
			}
			// The insurance block is shown, and its checkboxes are bound, only when a driver is
			// known.
			setInsuranceVisible(true);
		} else {
			routeView.setText("");
		}
	}

	private void showMessage(int msgId) {
		ConfirmDialog dialog = new ConfirmDialog(this, R.string.confirm, 0, 0, false);
		dialog.setMessage(msgId);
		dialog.show();
	}

	/**
	 * Looks up a waybill put in the static map by any instance of this screen; a null key, or a
	 * key with no entry, gives null.
	 */
	public static JFWayBillLogisticGroupToDriver getWaybill(String hashKey) {
		JFWayBillLogisticGroupToDriver result = null;
		if (hashKey != null) {
			Object tmp = waybillMap.get(hashKey);
			result = (JFWayBillLogisticGroupToDriver) tmp;
		}

		return result;
	}

	public static void removeWaybill(String hashKey) {
		if (hashKey != null) {
			waybillMap.remove(hashKey);
		}
	}

	/**
	 * A null waybill is ignored, so getWaybill can only return an object that was stored here.
	 */
	public static void putWaybill(String hashKey, JFWayBillLogisticGroupToDriver wb) {
		if (wb != null) {
			waybillMap.put(hashKey, wb);
		}
	}

	/**
	 * Looks up all six checkboxes again on each call and hands the guarantee listener the
	 * dispatcher and driver as they are at this moment; a driver fetched later is not seen by a
	 * listener bound earlier.
	 */
	private void setInsuranceVisible(boolean visible) {
		View insuranceBlock = findViewById(R.id.insurance_buy_view);
		guaranteeCheckBox = (CheckBox) findViewById(R.id.bill_guaratee_cb);
		lostInsuranceCheckBox = (CheckBox) findViewById(R.id.insurance_lost_cb);
		damageInsuranceCheckBox = (CheckBox) findViewById(R.id.insurance_damage_cb);
		otherInsuranceCheckBox = (CheckBox) findViewById(R.id.insurance_other_cb);
		fruitInsuranceCheckBox = (CheckBox) findViewById(R.id.insurance_fruit_cb);
		driverInsuranceCheckBox = (CheckBox) findViewById(R.id.insurance_driver_cb);

		if (visible) {
			insuranceBlock.setVisibility(View.VISIBLE);
		} else {
			insuranceBlock.setVisibility(View.GONE);
		}

		final JFUserDispatcher tmpDispatcher = dispatcher;
		final JFUserDriver tmpDriver = driver;
		guaranteeCheckBox.setOnCheckedChangeListener(new DriverGuarantyCheckListener(this, tmpDispatcher, tmpDriver));
		lostInsuranceCheckBox.setOnCheckedChangeListener(new DriverInfoToggleListener(this));
	}

	/**
	 * Called from onResume to write saved field values back into the inputs. Only non-null texts
	 * overwrite a view, and the numeric fields are parsed again so the values match the restored
	 * text.
	 */
	private void restoreFields() {
		freightTypeSpinner.setSelection(freightTypeIndex);
		if (volumeText != null) {
			volumeInput.setText(volumeText);
			volumeValue = Float.parseFloat(volumeText);
		}

		if (weightText != null) {
			weightInput.setText(weightText);
			weightValue = Float.parseFloat(weightText);
		}

		if (priceText != null) {
			priceInput.setText(priceText);
			priceValue = Float.parseFloat(priceText);
		}
		if (description != null) {
			descriptionInput.setText(description);
		}
		// The effective date is recomputed from the current time on every resume, so it moves
		// forward while the hours offset stays the same.
		setEffectiveTime(effectiveHours);
		if (departAddress != null) {
			departAddressInput.setText(departAddress);
		}
		if (destAddress != null) {
			destAddressInput.setText(destAddress);
		}
		if (recipientPhone != null) {
			phoneInput.setText(recipientPhone);
		}
	}

	/**
	 * Adds hours plus one whole hours to the current time. For example, hours = 2 adds 3 *
	 * 3,600,000 = 10,800,000 ms. The product is computed in int before it is added to the long
	 * time.
	 */
	private void setEffectiveTime(int hours) {
		effectiveDate = new Date();
		long addedTime = (hours + 1) * 1000 * 3600
				+ effectiveDate.getTime();
		effectiveDate = new Date(addedTime);

		SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日HH时mm分");
		String effectiveDateText = df.format(effectiveDate);
		effectiveTimeView.setText(effectiveDateText);
	}

	/**
	 * The effective-time spinner's position is the hours offset: it is kept (and saved with the
	 * form) and the effective date shown is recomputed from it.
	 */
	void generateWaybillAndSetGui(int position) {
		effectiveHours = position;
		setEffectiveTime(effectiveHours);
	}

	/**
	 * Shows the success or failure dialog only while the activity is started; its confirm listener
	 * is given the outcome.
	 */
	void showPublishResult(boolean successed) {
		if (started) {
			confirmDialog = new ConfirmDialog(this, R.string.confirm, 0, 0, false);
			int resId = successed ? R.string.label_create_waybill_success
					: R.string.label_create_waybill_fail;
			confirmDialog.setMessage(resId);
			confirmDialog.setOnConfirmListener(new DriverResultOkClickListener(this, successed));
			confirmDialog.show();
		}
	}

	/**
	 * Opens the insurance purchase screen for the waybill stored under the given key, passing its
	 * object id and the interface class name from JFObjectFactory. The map entry is removed once
	 * the screen is started, so later lookups with this key return null. The result comes back
	 * under request 1227, which finishes this activity.
	 */
	void startInsurancePurchase(String l2dWaybillHash) {
		AppLogger.debugWithTag("Get waybill from hash map with hash key:"
				+ l2dWaybillHash, "dispatcher-issue-waybill-to-driver");
		JFWayBillLogisticGroupToDriver wb = getWaybill(l2dWaybillHash);
		if (wb != null) {
			AppLogger.debugWithTag("Buy insurance with obj-id:" + wb.getObjectId(),
					"dispatcher-issue-waybill-to-driver");
			Intent busInsurance = new Intent(
					DispatcherCreateWaybillToDriverActivity.this,
					BuyInsuranceActivity.class);
			busInsurance.putExtra("objectId", wb.getObjectId());
			busInsurance.putExtra("objectClass",
					JFObjectFactory.getInstance().implToInterface(
							wb.getClass()));
			startActivityForResult(busInsurance, 1227);
			AppLogger.debugWithTag("Remove waybill from hash map with hash key:"
					+ l2dWaybillHash, "dispatcher-issue-waybill-to-driver");

			removeWaybill(l2dWaybillHash);
		} else {
			AppLogger.debugWithTag("Buy insurance with null",
					"dispatcher-issue-waybill-to-driver");
		}
	}

	/**
	 * Copies the form into fields. It returns false after showing a message when requireInput is
	 * true and the description is empty, the phone has fewer than 11 characters, or
	 * PhoneNumberValidator rejects it. With requireInput false, as in onSaveInstanceState, nothing
	 * is checked and the method always returns true.
	 */
	private boolean collectInput(boolean requireInput) {
		boolean result = false;
		String shipmentDesc = descriptionInput.getText().toString();
		// description could not be empty
		if (requireInput && TextUtils.isEmpty(shipmentDesc)) {
			showMessage(R.string.label_create_waybill_input_desc);
			return result;
		}

		String destContact = phoneInput.getText().toString();
		if (requireInput) {
			if (destContact == null || destContact.length() < 11) {
				showMessage(R.string.toast_mobile_number_invalid);
				return result;
			} else if (!PhoneNumberValidator
					.isValidPhoneNumber(destContact)) {
				showMessage(R.string.input_phone_tip);
				return result;
			}
		}
		recipientPhone = destContact;
		freightTypeIndex = freightTypeSpinner.getSelectedItemPosition();
		String volumeText_temp = volumeInput.getText().toString();
		// An empty input sets the value to 0 but leaves the earlier saved text as it was;
		// non-empty text is parsed as an integer, so the float holds a whole number.
		if (volumeText_temp == null || volumeText_temp.equals(""))
			volumeValue = 0;
		else {
			volumeValue = Integer.parseInt(volumeText_temp);
			volumeText = volumeText_temp;
		}
		String weightText_temp = weightInput.getText().toString();
		if (weightText_temp == null || weightText_temp.equals(""))
			weightValue = 0;
		else {
			weightValue = Integer.parseInt(weightText_temp);
			weightText = weightText_temp;
		}
		String priceText_temp = priceInput.getText().toString();
		if (priceText_temp == null || priceText_temp.equals(""))
			priceValue = 0;
		else {
			priceValue = Integer.parseInt(priceText_temp);
			priceText = priceText_temp;
		}
		description = shipmentDesc;
		departAddress = departAddressInput.getText().toString();
		destAddress = destAddressInput.getText().toString();
		result = true;
		return result;
	}

	/**
	 * Request code used when the route screen is opened in onSelectSrcDst and matched in
	 * onActivityResult.
	 */
	public final int srcDstRequestCode = 2;

	/**
	 * Handles the pay center result for the insurance items (request 7). It copies the parcelable
	 * array into PayItem objects, takes the waybill from the map by waybillHashKey, and posts an
	 * IssueWaybillToDriver command with the group, waybill, items and balance sheet id. It then
	 * returns RESULT_OK with "result" true and finishes. The waybill passed on is null if the key
	 * has no entry.
	 */
	void handlePayResult(Intent data) {
		Bundle b = data.getExtras();
		Parcelable[] items = b.getParcelableArray("payitems");
		PayItem[] payItems = null;
		if (items != null) {
			payItems = new PayItem[items.length];
			for (int i = 0; i < items.length; i++) {
				payItems[i] = (PayItem) items[i];
			}
		}

		boolean payResult = b.getBoolean("payMethod");
		String payOrder = b.getString("payOrder");
		String balanceSheetId = b.getString("balanceSheetId");
		AppLogger.debugWithTag("Get waybill from hash map with hash key:"
				+ waybillHashKey, "dispatcher-issue-waybill-to-driver");
		JFWayBillLogisticGroupToDriver waybill = getWaybill(waybillHashKey);

		CommandExecutor.getInstance().post(
				new IssueWaybillToDriver(logisticGroup, waybill, payItems,
						balanceSheetId));
		Intent result = new Intent();
		result.putExtra("result", true);
		setResult(RESULT_OK, result);
		finish();
	}

	/**
	 * Shows the progress dialog and marks issuing before the push and SMS details are taken from
	 * the driver and sent. Any exception is shown as a toast, and issuing is cleared.
	 */
	void issueWaybill(JFWayBillLogisticGroupToDriver l2dWaybill) {
		IssueWaybillCallback temp = new IssueWaybillCallback(this, l2dWaybill);
		try {
			createDialog("正在处理...");
			issuing = true;
			IssueWaybillToDriverCallback callback = new IssueWaybillToDriverCallback(
					this, l2dWaybill);
			if (callback != null) {
				callback.setPushEnabled(driver.getPushChannel());
				callback.setSmsSender(driver.getInstallationId());
				callback.setPhone(driver.getMobileNo());
				// The SMS text fills the template with the group name and the waybill's departure
				// and destination city names.
				callback.setSmsText(getResources().getString(
						R.string.waybill_push_sms_msg,
						logisticGroup.getGroupName(),
						CityQueryText.getCityName(l2dWaybill.getDepartCity()),
						CityQueryText.getCityName(l2dWaybill
								.getDestinationCity())));
				callback.issueWayBill();
			}
		} catch (Exception e) {
			e.printStackTrace();
			issuing = false;
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Saves the driver only when a real name or ID card number was empty before and is now given;
	 * both fields are then overwritten together. For example, a driver with a name but no ID who
	 * enters an ID is saved. If nothing new is filled in and either entered value is empty, the
	 * lost-goods checkbox is cleared.
	 */
	@Override
	public void onInfoEntered(String realName, String idCardNo) {
		if (driver != null) {
			boolean isUpdated = false;
			String oldRealname = driver.getRealname();
			String oldCardNo = driver.getIdCardId();
			if (TextUtils.isEmpty(oldRealname)
					&& !TextUtils.isEmpty(realName)) {
				isUpdated = true;
			}
			if (TextUtils.isEmpty(oldCardNo)
					&& !TextUtils.isEmpty(idCardNo)) {
				isUpdated = true;
			}
			if (isUpdated) {
				driver.setRealname(realName);
				driver.setIdCardId(idCardNo);
				driver.saveInBackground(null);
			} else {
				if (TextUtils.isEmpty(realName) || TextUtils.isEmpty(idCardNo)) {
					// uncheck the lost-goods insurance
					lostInsuranceCheckBox.setChecked(false);
				}
			}
		}
	}

	/**
	 * Dispatches on the request code. Route results only set the cities, and onResume, which runs
	 * after this, redraws the route text. Agreement screens 1301 to 1304 tick their checkbox when
	 * they return OK. Code 3 leads to a guarantee payment under code 6, code 7 issues through
	 * handlePayResult, and code 9 issues the stored waybill directly.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1305) {
			if (resultCode == RESULT_OK) {
				Bundle b = data.getExtras();
				// The waybill key comes from the result extras here, not from waybillHashKey.
				String l2dWaybillHash = b.getString("l2dWaybillHash");
				startInsurancePurchase(l2dWaybillHash);
			}
		} else if (1227 == requestCode) {
			finish();
		} else if (requestCode == srcDstRequestCode) {
			if (resultCode == RESULT_OK) {
				Bundle b = data.getExtras();
				if (b != null) {
					int dstate_idx = b.getInt("departStateIdx");
					int dcity_idx = b.getInt("departCityIdx");
					int tstate_idx = b.getInt("destStateIdx");
					int tcity_idx = b.getInt("destCityIdx");

					// The cities are built from the state and city indexes returned by the route
					// screen; indexes left out of the bundle read as 0.
					departCity = new JFCityLocation(dstate_idx, dcity_idx);
					destCity = new JFCityLocation(tstate_idx, tcity_idx);
				}
			}
		} else if (requestCode == 3) {
			if (resultCode == RESULT_OK) {
				Intent payIntent = new Intent(
						DispatcherCreateWaybillToDriverActivity.this,
						PayCenterActivity.class);
				// A single pay item with a fixed amount of 500.0F is sent, and the payment result
				// returns under request 6.
				PayItem[] items = new PayItem[1];
				PayItem itemTotal = new PayItem("100001",
						getString(R.string.pay_item_guaratee_total), 500.0F, 1, 1);
				items[0] = itemTotal;
				payIntent.putExtra("payitems", items);
				payIntent.putExtra("paydesc",
						getString(R.string.pay_item_guaratee_total_desc));
				payIntent.putExtra("payReqCode", 6);
				this.startActivityForResult(payIntent, 6);
			}
		} else if (requestCode == 7) {
			if (resultCode == RESULT_OK) {
				handlePayResult(data);
			}
		} else if (requestCode == 6) {
			if (resultCode == RESULT_OK) {
				Bundle b = data.getExtras();
				String payOrder = b.getString("payOrder");
				// The pay order from the guarantee payment is stored on the dispatcher as its
				// guaranty card and saved in the background. The guarantee box is ticked only when
				// the driver also has a guaranty card; otherwise a notice is shown and the box is
				// cleared.
				dispatcher.setGuarantyCard(payOrder);
				dispatcher.saveInBackground(null);
				if (driver != null) {
					if (driver.getGuarantyCard() == null) {
						ConfirmDialog dialog = new ConfirmDialog(this,
								R.string.confirm, 0, 0, false);
						dialog.setMessage(R.string.notice_guarantycard_first);
						dialog.show();
						guaranteeCheckBox.setChecked(false);
					} else {
						guaranteeCheckBox.setChecked(true);
					}
				} else {
					guaranteeCheckBox.setChecked(false);
				}
			} else if (resultCode == RESULT_CANCELED) {
				// A cancelled payment clears the guarantee box so it never stays ticked without a
				// paid card.
				guaranteeCheckBox.setChecked(false);
			}
		} else if (requestCode == 1302) {
			if (resultCode == RESULT_OK) {
				damageInsuranceCheckBox.setChecked(true);
			}
		} else if (requestCode == 1301) {
			if (resultCode == RESULT_OK) {
				lostInsuranceCheckBox.setChecked(true);
			}
		} else if (requestCode == 1303) {
			if (resultCode == RESULT_OK) {
				fruitInsuranceCheckBox.setChecked(true);
			}
		} else if (requestCode == 1304) {
			if (resultCode == RESULT_OK) {
				driverInsuranceCheckBox.setChecked(true);
			}
		} else if (requestCode == 9) {
			if (resultCode == RESULT_OK) {
				AppLogger.debugWithTag("Get waybill from hash map with hash key:"
						+ waybillHashKey, "dispatcher-issue-waybill-to-driver");
				JFWayBillLogisticGroupToDriver waybill = getWaybill(waybillHashKey);
				issueWaybill(waybill);
			}
		}
	}

	/**
	 * Binds the views before fillViews runs, because fillViews writes into them and clamps the
	 * freight type with truckTypeCount. The driver comes from FreightHolder when its object id
	 * matches the intent's "objectId" extra; otherwise the held object is discarded and
	 * FetchDriverTask is posted to the main handler.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dispatcher_create_waybill_for_driver);
		pageTitle.setVisibility(View.VISIBLE);
		pageTitle.setText(R.string.label_assign_waybill);
		pulldownMenu.setVisibility(View.INVISIBLE);
		routeView = (TextView) findViewById(R.id.src_dst_view);
		truckTypes = getResources().getStringArray(ResourceIds.truck_type);
		truckTypeCount = truckTypes.length;
		freightTypeSpinner = (Spinner) findViewById(R.id.spinner_shippment_type);
		volumeInput = (EditText) findViewById(R.id.input_shipment_volume);
		weightInput = (EditText) findViewById(R.id.input_shipment_weight);
		priceInput = (EditText) findViewById(R.id.input_shipment_price);
		departAddressInput = (EditText) findViewById(R.id.wb_depart_addr);
		destAddressInput = (EditText) findViewById(R.id.wb_dst_addr);
		phoneInput = (EditText) findViewById(R.id.wb_recipient_phone);
		effectiveTimeView = (TextView) findViewById(R.id.wb_effective_time);
		descriptionInput = (EditText) findViewById(R.id.input_shipment_description);

		effectiveTimeSpinner = (Spinner) findViewById(R.id.spinner_shippment_time);
		effectiveTimeSpinner
				.setOnItemSelectedListener(new DriverSpinnerSelectListener(this));

		createDialog();
		JFUser currentUser = JFUserFactory.getInstance().getCurrentLoginUser();
		// The current login user is cast to a dispatcher; later code calls dispatcher methods
		// without a null check.
		dispatcher = (JFUserDispatcher) currentUser;

		logisticGroup = DispatcherSession.getCurrentGroup();

		// Take the driver handed over by the previous screen
		Object info = FreightHolder.getReferencedObject();
		if (info != null && info instanceof JFUserDriver) {
			driver = (JFUserDriver) info;
			String objectIdFromIntent = getIntent().getStringExtra("objectId");
			if (driver.getObjectId() == null
					|| !driver.getObjectId().equals(objectIdFromIntent)) {
				driver = null;
			} else {
				// The held reference is cleared only when it is accepted; a mismatched object is
				// left in FreightHolder.
				FreightHolder.clearWeakRef();
				fillViews();
			}
		}
		if (driver == null) {
			mMainHandler.post(new FetchDriverTask(this));
		}
		dispatcher.refreshInBackground(null);
		AppLogger.debugWithTag("onCreate called", "dispatcher-issue-waybill-to-driver");
	}

	/**
	 * Builds and submits the waybill when the Create button is tapped. It does nothing without a
	 * driver or while issuing, and it stops when no route is chosen or collectInput(true) fails.
	 * The waybill is stored in waybillMap before any other screen is started so the result
	 * handlers can get it back. If any guarantee or insurance box is ticked, the items go to the
	 * pay center under request 7; otherwise the waybill is issued at once.
	 */
	public void onCreateWayBill(View view) {
		if (driver == null || issuing) {
			return;
		} else {
			if (departCity == null || destCity == null) {
				showMessage(R.string.label_create_waybill_select_srcdst);
				return;
			}

			if (!collectInput(true))
				return;
			JFWayBillLogisticGroupToDriver waybill = (JFWayBillLogisticGroupToDriver) JFObjectFactory
					.getInstance().createScratchObject(
							JFWayBillLogisticGroupToDriver.class);
			if (waybill == null)
				return;
			// The waybill's toString() is the map key; two waybills whose toString() is equal
			// would share one entry.
			waybillHashKey = waybill.toString();

			AppLogger.debugWithTag("Add waybill to hash map with hash key:"
					+ waybillHashKey, "dispatcher-issue-waybill-to-driver");
			putWaybill(waybillHashKey, waybill);
			waybill.setRecipient(driver);

			if (departCity != null)
				waybill.setDepartCity(departCity);
			if (destCity != null)
				waybill.setDestinationCity(destCity);

			JFUserLightInfo shipperInfo = new JFUserLightInfo(dispatcher);
			waybill.setShipperInfo(shipperInfo);
			waybill.setDescription(description);
			waybill.setFreightType(freightTypeIndex);
			// The float values are cast to int, so any fraction is dropped.
			waybill.setPrice((int) priceValue);
			waybill.setVolume((int) volumeValue);
			waybill.setWeight((int) weightValue);

			if (!TextUtils.isEmpty(departAddress))
				waybill.setDepartAddress(departAddress);

			if (!TextUtils.isEmpty(destAddress))
				waybill.setDestAddress(destAddress);

			if (!TextUtils.isEmpty(recipientPhone))
				waybill.setFreightRecipientPhone(recipientPhone);

			waybill.setEffetiveDate(effectiveDate);
			// When the freight has an icon, slot "0" of the photo map points at the freight's
			// first freight-picture key.
			if (freight != null && !TextUtils.isEmpty(freight.getIcon())) {
				waybill.getFreightPhotoUrls().put("0", GroupPhoto.buildKey(
						freight.getObjectId(),
						PhotoType.FerightPic, 0));
			}
			// Each ticked box adds one pay item with its own code, rate and count arguments;
			// unticked boxes add nothing, so the list may be empty.
			List<PayItem> itemList = new ArrayList<PayItem>();
			if (guaranteeCheckBox.isChecked()) {
				PayItem item1 = new PayItem("100002",
						getString(R.string.pay_item_guaratee_single),
						PayItem.freightDamageRate, 1, 1);
				itemList.add(item1);
			}
			if (lostInsuranceCheckBox.isChecked()) {
				PayItem item2 = new PayItem("100003",
						getString(R.string.pay_item_insurance_lost),
						PayItem.fullTruckLoseRate, 1, 10, 100000);
				itemList.add(item2);
			}
			if (damageInsuranceCheckBox.isChecked()) {
				PayItem item3 = new PayItem("100004",
						getString(R.string.pay_item_insurance_damage),
						PayItem.freightFruitRate, 1, 50, 100000);
				itemList.add(item3);
			}
			if (fruitInsuranceCheckBox.isChecked()) {
				PayItem item4 = new PayItem("100005",
						getString(R.string.pay_item_insurance_fruit),
						PayItem.freightLtlRate, 1, 20, 100000);
				itemList.add(item4);
			}
			if (driverInsuranceCheckBox.isChecked()) {
				PayItem item5 = new PayItem("100006",
						getString(R.string.pay_item_insurance_driver),
						PayItem.driverRespRate, 1, 2, 10000);
				itemList.add(item5);
			}
			if (itemList.size() > 0) {
				Intent payIntent = new Intent(
						DispatcherCreateWaybillToDriverActivity.this,
						PayCenterActivity.class);
				PayItem[] items = new PayItem[itemList.size()];
				itemList.toArray(items);
				payIntent.putExtra("payitems", items);
				payIntent.putExtra("paydesc",
						getString(R.string.pay_item_insurance_desc));
				payIntent.putExtra("objectId", waybill.getObjectId());
				payIntent.putExtra("useSys", true);
				payIntent.putExtra("payReqCode", 7);
				this.startActivityForResult(payIntent, 7);
			} else {
				issueWaybill(waybill);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppLogger.debugWithTag("onDestroy called", "dispatcher-issue-waybill-to-driver");
	}

	/**
	 * Opens the agreement screen for the tapped label. The guarantee agreement gets a boolean
	 * "payReqCode" extra that is true when the current user already has a guaranty card, and it
	 * returns under request 3. The lost, damage, fruit and driver insurances pass types 1 to 4 and
	 * use request codes 1301 to 1304.
	 */
	public void onDetailClick(View view) {
		int id = view.getId();
		if (id == R.id.bill_guaratee_tv) {
			Intent intent = new Intent();
			intent.setClass(this, GuarateeAgreementActivity.class);
			JFUser user = JFUserFactory.getInstance().getCurrentLoginUser();
			if (user != null && user.getGuarantyCard() != null)
				intent.putExtra("payReqCode", true);
			else
				intent.putExtra("payReqCode", false);
			startActivityForResult(intent, 3);
		} else if (id == R.id.insurance_lost_tv) {
			Intent intent = new Intent();
			intent.setClass(this, InsuranceBuyAgreementActivity.class);
			intent.putExtra("type", 1);
			startActivityForResult(intent, 1301);
		} else if (id == R.id.insurance_damage_tv) {
			Intent intent = new Intent();
			intent.setClass(this, InsuranceBuyAgreementActivity.class);
			intent.putExtra("type", 2);
			startActivityForResult(intent, 1302);
		} else if (id == R.id.insurance_fruit_tv) {
			Intent intent = new Intent();
			intent.setClass(this, InsuranceBuyAgreementActivity.class);
			intent.putExtra("type", 3);
			startActivityForResult(intent, 1303);
		} else if (id == R.id.insurance_driver_tv) {
			Intent intent = new Intent();
			intent.setClass(this, InsuranceBuyAgreementActivity.class);
			intent.putExtra("type", 4);
			startActivityForResult(intent, 1304);
		} else if (id == R.id.insurance_other_tv) {
			Toast.makeText(this, R.string.other_insurance_toast,
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Always shows the unavailable toast and starts nothing.
	 */
	public void onInsuranceClick(View view) {
		Toast.makeText(this, R.string.toast_component_unavaliable,
				Toast.LENGTH_LONG).show();
		return;
	}

	@Override
	public void onPause() {
		super.onPause();
		AppLogger.debugWithTag("onPause called", "dispatcher-issue-waybill-to-driver");
	}

	/**
	 * A failed driver query closes the screen through a runnable posted on the main handler.
	 */
	@Override
	public void onQueryFailed(JFException e) {
		mMainHandler.post(new FinishActivityRunnable(this));
	}

	/**
	 * An empty or null driver query result finishes the screen. Otherwise the first element
	 * becomes the driver and ReissueWaybillRunnable is posted on the main handler.
	 */
	@Override
	public void onQueryResult(List arg0) {
		if (arg0 == null || arg0.size() == 0) {
			finish();
			return;
		}

		driver = (JFUserDriver) arg0.get(0);
		mMainHandler.post(new ReissueWaybillRunnable(this));
	}

	/**
	 * Reads back the keys written in onSaveInstanceState. Android calls this after onStart and
	 * before onResume, so restoreFields in onResume then puts the values into the views. Keys that
	 * were not saved read as null, or 0 for the ints.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		departCity = savedInstanceState.getParcelable("wbDepartCity");
		if (departCity != null) {
			AppLogger.debugWithTag("Depart city:" + departCity.toString(),
					"dispatcher-issue-waybill-to-driver");
		} else {
			AppLogger.debugWithTag("Depart city:", "dispatcher-issue-waybill-to-driver");
		}
		destCity = savedInstanceState.getParcelable("wbDstCity");
		if (destCity != null) {
			AppLogger.debugWithTag("Destination city:" + destCity.toString(),
					"dispatcher-issue-waybill-to-driver");
		} else {
			AppLogger.debugWithTag("Destination city:",
					"dispatcher-issue-waybill-to-driver");
		}
		freightTypeIndex = savedInstanceState.getInt("wbFreightType");
		AppLogger.debugWithTag("Freight type:" + freightTypeIndex,
				"dispatcher-issue-waybill-to-driver");
		volumeText = savedInstanceState.getString("wbVolume");
		if (volumeText != null) {
			AppLogger.debugWithTag("Freight volume:" + volumeText,
					"dispatcher-issue-waybill-to-driver");
		} else {
			AppLogger.debugWithTag("Freight volume:", "dispatcher-issue-waybill-to-driver");
		}
		weightText = savedInstanceState.getString("wbWeight");
		if (weightText != null) {
			AppLogger.debugWithTag("Freight weight:" + weightText,
					"dispatcher-issue-waybill-to-driver");
		} else {
			AppLogger.debugWithTag("Freight weight:", "dispatcher-issue-waybill-to-driver");
		}
		priceText = savedInstanceState.getString("wbPrice");
		if (priceText != null) {
			AppLogger.debugWithTag("Freight price:" + priceText,
					"dispatcher-issue-waybill-to-driver");
		} else {
			AppLogger.debugWithTag("Freight price:" + priceText,
					"dispatcher-issue-waybill-to-driver");
		}
		description = savedInstanceState.getString("wbDescription");
		if (description != null) {
			AppLogger.debugWithTag("Freight description:" + description,
					"dispatcher-issue-waybill-to-driver");
		} else {
			AppLogger.debugWithTag("Freight description:" + description,
					"dispatcher-issue-waybill-to-driver");
		}
		effectiveHours = savedInstanceState.getInt("wbEffectiveDate");
		AppLogger.debugWithTag("Shipping hours after:" + effectiveHours,
				"dispatcher-issue-waybill-to-driver");
		departAddress = savedInstanceState.getString("wbDepartAddr");
		if (departAddress != null) {
			AppLogger.debugWithTag("Freight department address:" + departAddress,
					"dispatcher-issue-waybill-to-driver");
		} else {
			AppLogger.debugWithTag("Freight department address:",
					"dispatcher-issue-waybill-to-driver");
		}
		destAddress = savedInstanceState.getString("wbDstAddr");
		if (destAddress != null) {
			AppLogger.debugWithTag("Freight destination address:" + destAddress,
					"dispatcher-issue-waybill-to-driver");
		} else {
			AppLogger.debugWithTag("Freight destination address:",
					"dispatcher-issue-waybill-to-driver");
		}
		recipientPhone = savedInstanceState.getString("wbRecipientPhone");
		if (recipientPhone != null) {
			AppLogger.debugWithTag("Freight recipient phone:" + recipientPhone,
					"dispatcher-issue-waybill-to-driver");
		} else {
			AppLogger.debugWithTag("Freight recipient phone:",
					"dispatcher-issue-waybill-to-driver");
		}
		// The issuing flag is restored too, so a screen recreated during issuing keeps ignoring
		// the Create button.
		issuing = savedInstanceState.getBoolean("wbIssuing");
		AppLogger.debugWithTag("Is issuing waybill to driver:" + issuing,
				"dispatcher-issue-waybill-to-driver");
		waybillHashKey = savedInstanceState.getString("wbObjId");
		if (waybillHashKey != null) {
			AppLogger.debugWithTag("Issuing waybill hash key:" + waybillHashKey,
					"dispatcher-issue-waybill-to-driver");
		} else {
			AppLogger.debugWithTag("Issuing waybill hash key:",
					"dispatcher-issue-waybill-to-driver");
		}
		AppLogger.debugWithTag("onRestoreInstanceState called",
				"dispatcher-issue-waybill-to-driver");
	}

	/**
	 * Redraws the route only when both cities are set, replacing a city whose name resolves empty
	 * with the placeholder and clearing it, and then writes the saved field values back into the
	 * inputs.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (departCity != null && destCity != null) {
			String src = CityQueryText.getCityName(departCity);
			String dst = CityQueryText.getCityName(destCity);
			if (TextUtils.isEmpty(src)) {
				src = "待定";
				departCity = null;
			}
			if (TextUtils.isEmpty(dst)) {
				dst = "待定";
				destCity = null;
			}
			String fromText = CityQueryText.formatName(src);
			String toText = CityQueryText.formatName(dst);

			routeView.setText(getString(R.string.route_label_1, fromText, toText));
		}
		restoreFields();
		AppLogger.debugWithTag("onResume called", "dispatcher-issue-waybill-to-driver");
	}

	/**
	 * Calls collectInput(false) first, so the current form text is saved without showing any
	 * validation messages. The cities and the waybill key are written only when non-null, so a
	 * restore reads null for them when they were never set.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		collectInput(false);
		if (departCity != null)
			outState.putParcelable("wbDepartCity", departCity);
		if (departCity != null) {
			AppLogger.debugWithTag("Depart city:" + departCity.toString(),
					"dispatcher-issue-waybill-to-driver");
		} else {
			AppLogger.debugWithTag("Depart city:", "dispatcher-issue-waybill-to-driver");
		}
		if (destCity != null)
			outState.putParcelable("wbDstCity", destCity);
		if (destCity != null) {
			AppLogger.debugWithTag("Destination city:" + destCity.toString(),
					"dispatcher-issue-waybill-to-driver");
		} else {
			AppLogger.debugWithTag("Destination city:",
					"dispatcher-issue-waybill-to-driver");
		}
		outState.putInt("wbFreightType", freightTypeIndex);
		AppLogger.debugWithTag("Freight type:" + freightTypeIndex,
				"dispatcher-issue-waybill-to-driver");
		outState.putString("wbVolume", volumeText);
		if (volumeText != null) {
			AppLogger.debugWithTag("Freight volume:" + volumeText,
					"dispatcher-issue-waybill-to-driver");
		} else {
			AppLogger.debugWithTag("Freight volume:", "dispatcher-issue-waybill-to-driver");
		}
		outState.putString("wbWeight", weightText);
		if (weightText != null) {
			AppLogger.debugWithTag("Freight weight:" + weightText,
					"dispatcher-issue-waybill-to-driver");
		} else {
			AppLogger.debugWithTag("Freight weight:", "dispatcher-issue-waybill-to-driver");
		}
		outState.putString("wbPrice", priceText);
		if (priceText != null) {
			AppLogger.debugWithTag("Freight price:" + priceText,
					"dispatcher-issue-waybill-to-driver");
		} else {
			AppLogger.debugWithTag("Freight price:" + priceText,
					"dispatcher-issue-waybill-to-driver");
		}
		outState.putString("wbDescription", description);
		if (description != null) {
			AppLogger.debugWithTag("Freight description:" + description,
					"dispatcher-issue-waybill-to-driver");
		} else {
			AppLogger.debugWithTag("Freight description:" + description,
					"dispatcher-issue-waybill-to-driver");
		}
		outState.putInt("wbEffectiveDate", effectiveHours);
		AppLogger.debugWithTag("Shipping hours after:" + effectiveHours,
				"dispatcher-issue-waybill-to-driver");
		outState.putString("wbDepartAddr", departAddress);
		if (departAddress != null) {
			AppLogger.debugWithTag("Freight department address:" + departAddress,
					"dispatcher-issue-waybill-to-driver");
		} else {
			AppLogger.debugWithTag("Freight department address:",
					"dispatcher-issue-waybill-to-driver");
		}
		outState.putString("wbDstAddr", destAddress);
		if (destAddress != null) {
			AppLogger.debugWithTag("Freight destination address:" + destAddress,
					"dispatcher-issue-waybill-to-driver");
		} else {
			AppLogger.debugWithTag("Freight destination address:",
					"dispatcher-issue-waybill-to-driver");
		}
		outState.putString("wbRecipientPhone", recipientPhone);
		if (recipientPhone != null) {
			AppLogger.debugWithTag("Freight recipient phone:" + recipientPhone,
					"dispatcher-issue-waybill-to-driver");
		} else {
			AppLogger.debugWithTag("Freight recipient phone:",
					"dispatcher-issue-waybill-to-driver");
		}
		outState.putBoolean("wbIssuing", issuing);
		AppLogger.debugWithTag("Is issuing waybill to driver:" + issuing,
				"dispatcher-issue-waybill-to-driver");
		if (waybillHashKey != null) {
			outState.putString("wbObjId", waybillHashKey);
		}

		if (waybillHashKey != null) {
			AppLogger.debugWithTag("Issuing waybill obj-id:" + waybillHashKey,
					"dispatcher-issue-waybill-to-driver");
		} else {
			AppLogger.debugWithTag("Issuing waybill obj-id:",
					"dispatcher-issue-waybill-to-driver");
		}
		AppLogger.debugWithTag("onSaveInstanceState called",
				"dispatcher-issue-waybill-to-driver");
	}

	/**
	 * Opens the route picker; its indexes come back in onActivityResult under srcDstRequestCode.
	 */
	public void onSelectSrcDst(View arg0) {
		Intent intent = new Intent(this, SrcDstActivity.class);
		intent.putExtra("title_id", R.string.label_change_luxian);
		startActivityForResult(intent, srcDstRequestCode);
	}

	/**
	 * The started flag set here and cleared in onStop controls whether showPublishResult may show
	 * its dialog.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		started = true;
		AppLogger.debugWithTag("onStart called", "dispatcher-issue-waybill-to-driver");
	}

	@Override
	protected void onStop() {
		super.onStop();
		started = false;
		AppLogger.debugWithTag("onStop called", "dispatcher-issue-waybill-to-driver");
	}
}
