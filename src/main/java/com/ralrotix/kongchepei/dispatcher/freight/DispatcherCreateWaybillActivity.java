/*
 * Screen where a dispatcher turns a shipper's freight into a waybill issued by the current
 * logistic group. onCreate takes the freight from FreightHolder when its id matches the intent's
 * objectId; otherwise it posts FreightFetchTask to load the freight, and onQueryResult takes the
 * first freight of a query result. refreshFreightViews fills the form and binds the insurance
 * checkboxes. onCreateWill checks the group and the selected drivers, builds the waybill from the
 * form, and then either opens PayCenterActivity for the checked items or issues the waybill at
 * once. Driver, route, guarantee and insurance sub-screens report back through onActivityResult,
 * keyed by the REQ_ constants.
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

import com.ralrotix.kongchepei.common.AppConfig;
import com.ralrotix.kongchepei.common.AppLogger;
import com.ralrotix.kongchepei.common.CommandExecutor;
import com.ralrotix.kongchepei.common.FreightHolder;
import com.ralrotix.kongchepei.common.PayItem;
import com.ralrotix.kongchepei.controller.JFException;
import com.ralrotix.kongchepei.controller.JFObjectFactory;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.dispatcher.R;
import com.ralrotix.kongchepei.dispatcher.waybill.DispatcherSession;
import com.ralrotix.kongchepei.dispatcher.waybill.IssueWaybillToShipper;
import com.ralrotix.kongchepei.model.JFFreight;
import com.ralrotix.kongchepei.model.JFLogisticGroup;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.JFUserDriver;
import com.ralrotix.kongchepei.model.JFUserShipper;
import com.ralrotix.kongchepei.model.JFWayBillLogisticGroupToShipper;
import com.ralrotix.kongchepei.model.common.JFCityLocation;
import com.ralrotix.kongchepei.model.common.JFUserLightInfo;
import com.ralrotix.kongchepei.model.filter.JFTeamMemberDriverFilter;
import com.ralrotix.kongchepei.model.filter.OrderBy;
import com.ralrotix.kongchepei.view.BaseActivity;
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
import java.util.List;

public class DispatcherCreateWaybillActivity extends BaseActivity implements
		JFQueryResultListener, DriverInfoCallback {
	/**
	 * Request codes passed to startActivityForResult, and onActivityResult branches on them. The
	 * two payment codes also go to PayCenterActivity as the payReqCode extra.
	 */
	private static final int REQ_SELECT_DRIVERS = 1;
	private static final int REQ_SELECT_SRCDST = 2;
	private static final int REQ_BUY_INSURANCE_GUARATEE = 3;
	private static final int REQ_BUY_GUARATEE_FOR_PUBLISHER = 6;
	private static final int REQ_INSURANCE_PAY_FOR_WAYBILL = 7;
	private static final int REQ_DRIVER_INFO_FOR_ISSUE = 9;
	private static final int REQ_INSURANCE_LOST = 1301;
	private static final int REQ_INSURANCE_DAMAGE = 1302;
	private static final int REQ_INSURANCE_FRUIT = 1303;
	private static final int REQ_INSURANCE_DRIVER = 1304;
	/**
	 * Built fresh on each create tap in onCreateWill. issueWaybill and handlePayResult read it
	 * later, so they must run after a create tap has set it.
	 */
	JFWayBillLogisticGroupToShipper waybill;
	/**
	 * Route chosen in SrcDstActivity. When non-null, each value overrides the freight's own city,
	 * both on screen and in the built waybill.
	 */
	private JFCityLocation customDepartCity;
	private JFCityLocation customDestCity;
	private CheckBox guaranteeCheckBox;
	private CheckBox lostInsuranceCheckBox;
	private CheckBox damageInsuranceCheckBox;
	private CheckBox otherInsuranceCheckBox;
	private CheckBox fruitInsuranceCheckBox;
	private CheckBox driverInsuranceCheckBox;
	JFLogisticGroup logisticGroup = null;
	JFFreight freight = null;
	/**
	 * Selected driver object ids as strings, taken from DispatcherNearbyDriverListActivity's
	 * "drivers" extra. findSelectedDriver compares them with the object ids in driverList.
	 */
	ArrayList driverIds = null;
	ArrayList driverList = null;
	/**
	 * Label of the first selected truck, shown in the license text.
	 */
	String firstTruck = null;
	private Spinner shipmentTypeSpinner = null;
	private EditText volumeInput = null;
	private EditText weightInput = null;
	private EditText priceInput = null;
	ConfirmDialog resultDialog = null;
	/**
	 * Set once the waybill goes out through the direct, non-command path. After that, a later
	 * create tap only calls createDialog again instead of issuing a second time.
	 */
	boolean waybillIssued = false;
	/**
	 * True between onStart and onStop. showResultDialog checks it, so the result dialog only
	 * appears while the activity is started.
	 */
	private boolean started = false;
		
	/**
	 * Shows a plain confirm dialog with the given message. onCreateWill uses it for its validation
	 * notices.
	 */
	private void showMessageDialog(int messageResId) {
		ConfirmDialog dialog = new ConfirmDialog(this, R.string.confirm, 0, 0,
				false);
		dialog.setMessage(messageResId);
		dialog.show();
	}
	
    /**
     * The checkbox fields are assigned only here. Code that reads them, such as onCreateWill,
     * onInfoEntered and onActivityResult, therefore depends on refreshFreightViews having run with
     * a non-null freight first. Each call looks the views up again and replaces their listeners.
     */
    private void updateInsuranceViews(boolean needToShowInsurance) {
    	View insuranceBuyLayout;
		insuranceBuyLayout = (View) findViewById(R.id.insurance_buy_view);
    	guaranteeCheckBox = (CheckBox) findViewById(R.id.bill_guaratee_cb);
    	lostInsuranceCheckBox = (CheckBox) findViewById(R.id.insurance_lost_cb);
    	damageInsuranceCheckBox = (CheckBox) findViewById(R.id.insurance_damage_cb);
    	otherInsuranceCheckBox = (CheckBox) findViewById(R.id.insurance_other_cb);
    	fruitInsuranceCheckBox = (CheckBox) findViewById(R.id.insurance_fruit_cb);
    	driverInsuranceCheckBox = (CheckBox) findViewById(R.id.insurance_driver_cb);
    	if (needToShowInsurance) {
    		insuranceBuyLayout.setVisibility(View.VISIBLE);
    	} else {
    		insuranceBuyLayout.setVisibility(View.GONE);
    	}
		JFUser publisher = JFUserFactory.getInstance().getCurrentLoginUser();
		
    	// Only the guarantee box and the lost-goods box get listeners here. The damage, fruit,
    	// driver and other boxes get none.
    	guaranteeCheckBox.setOnCheckedChangeListener(new FreightGuarantyCheckListener(this, publisher));
    	lostInsuranceCheckBox.setOnCheckedChangeListener(new DriverInfoCheckListener(this));
    }

	/**
	 * Builds a success or failure dialog whose OK listener and cancel listener both receive the
	 * same result flag. While the activity is stopped, nothing is shown.
	 */
	final void showResultDialog(boolean result) {
		if (started) {
			resultDialog = new ConfirmDialog(DispatcherCreateWaybillActivity.this,
					R.string.confirm, 0, 0,
					false);
			if (result) {
				resultDialog.setMessage(R.string.label_create_waybill_success);
			} else {
				resultDialog.setMessage(R.string.label_create_waybill_fail);
			}
			resultDialog.setOkClickListener(new ResultOkClickListener(this, result));
			
			resultDialog.setOnCancelListener(new FinishOnCancelListener(this, result));
			resultDialog.show();
		}
	}
	/**
	 * Fills the form from freight, using the custom cities and selected drivers where set. The
	 * first call in onCreate runs while freight is still null. That branch only blanks text views,
	 * because the spinner and the inputs have not been looked up yet at that point.
	 */
	final void refreshFreightViews() {
		TextView srcDstTV = (TextView) findViewById(R.id.src_dst_view);
		TextView timePlaceTV = (TextView) findViewById(R.id.time_place);
		TextView shipperNameView = (TextView) findViewById(R.id.shipper_name_view);
		TextView shipperCompanyView = (TextView) findViewById(R.id.shipper_campany_view);
		TextView driverCompanyView = (TextView) findViewById(R.id.driver_company_view);
		TextView licenseTV = (TextView) findViewById(R.id.license_txt); 
		TextView freightDesc = (TextView) findViewById(R.id.freight_name_view);
		if (freight == null) {
			srcDstTV.setText("");
			timePlaceTV.setText(null);
			shipperNameView.setText("");
			shipperCompanyView.setText("");
			driverCompanyView.setText("");
			licenseTV.setText("");
			freightDesc.setText("");
		} else {
			
			// Example: with three selected ids and firstTruck "T1" the label reads "(T1...)". With
			// one id it reads "(T1)", and with none a fixed placeholder is shown.
			if (driverIds != null && driverIds.size() > 0) {
				if (driverIds.size()  > 1) {
					licenseTV.setText("(" + firstTruck + "...)");
				} else {
					licenseTV.setText("(" + firstTruck + ")");
				}
			} else {
				licenseTV.setText("(无)");
			}
			
			JFCityLocation departCity = freight.getDepartureCity();
			if (customDepartCity != null) {
				departCity = customDepartCity;
			}
			
			JFCityLocation destCity = freight.getDestinationCity();
			if (customDestCity != null) {
				destCity = customDestCity;
			}
			
			String departCityText = "";
			// A negative city index means no city and gives empty text. That empty text still goes
			// through formatName into the route string.
			if (departCity != null && departCity.getCityIdx() >= 0) {
				departCityText = CityQueryText.getCityName(departCity);
			}
			String destCityText = "";
			if (destCity != null && destCity.getCityIdx() >= 0) {
				destCityText = CityQueryText.getCityName(destCity);
			}
			
			String srcDstText = getString(R.string.route_label_1, 
					 CityQueryText.formatName(departCityText),
					 CityQueryText.formatName(destCityText));
			srcDstTV.setText(srcDstText);
			
			freightDesc.setText(freight.getDescription());
			
			// A negative type leaves the spinner's current selection as it is. A zero or negative
			// volume, weight or price leaves the matching input blank rather than showing 0.
			int freightType = freight.getFreightType();
			if (freightType >= 0) {
				shipmentTypeSpinner.setSelection(freightType);
			}
			
			int volume = freight.getVolume();
			if (volume > 0) {
				volumeInput.setText("" + volume);
			} else {
				volumeInput.setText("");
			}
			
			int weight = freight.getWeight();
			if (weight > 0) {
				weightInput.setText("" + weight);
			} else {
				weightInput.setText("");
			}
			int price = freight.getPrice();
			if (price > 0) {
				priceInput.setText("" + price);
			} else {
				priceInput.setText("");
			}
			
			Date updateTime = freight.getLastUpdateAt();
			// Shows the freight's last update time formatted as year, month and day.
			SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
			String dateText = format.format(updateTime);
			timePlaceTV.setText(dateText);
			if (logisticGroup != null) {
				driverCompanyView.setText(logisticGroup.getGroupName());
			}
			// The publisher is cast to JFUserShipper. The nickname view is hidden when the
			// nickname is empty. An empty company gets a placeholder only when the nickname is
			// hidden too, so at least one of the two shows text.
			JFUserShipper shipper = (JFUserShipper) freight.getPublisher();
			if (shipper != null) {
				String nick = shipper.getNickname();
				if (nick != null && !nick.equals("")) {
					shipperNameView.setVisibility(View.VISIBLE);
					shipperNameView.setText(nick);
				} else {
					shipperNameView.setVisibility(View.GONE);
				}
				
				String company = shipper.getCompanyName();
				if (company == null || company.equals("")) {
					if (shipperNameView.getVisibility() == View.GONE) {
						company = "未填";
					}
				}
				shipperCompanyView.setText(company);
			}
			
			// Runs on every refresh that has a freight, including each onResume. This makes the
			// insurance area visible and rebinds the checkboxes.
			updateInsuranceViews(true);
		}
		
	}
	
	/**
	 * Defers LoadDriversTask to the main handler instead of running it inline.
	 */
	final void refreshLater() {
		getMainHandler().post(new LoadDriversTask(this));
	}
	
	/**
	 * Asks the group for its team member drivers, sorted by ORDERBY_DISTANCE, and
	 * DriverQueryListener receives the results. Requires a non-null logisticGroup, which onCreate
	 * checks before calling.
	 */
	final void queryDrivers() {
		JFTeamMemberDriverFilter filter = new JFTeamMemberDriverFilter();
		filter.setOrderBy(new OrderBy[] {JFTeamMemberDriverFilter.ORDERBY_DISTANCE});
		JFQueryResultListener listener = new DriverQueryListener(DispatcherCreateWaybillActivity.this);
		logisticGroup.queryTeamMemberDrivers(filter, listener);
	}
	
	/**
	 * Actually create a waybill for this freight.
	 * 
	 */
	void issueWaybill() {
		// With enableAnimation on, issuing is handed to CommandExecutor and the screen closes at
		// once with result true, without waiting for the outcome. Otherwise the group issues
		// directly with CreateWaybillCallback, and waybillIssued stops another create tap from
		// issuing again.
		if (AppConfig.enableAnimation) {
			CommandExecutor.getInstance().post(new IssueWaybillToShipper(logisticGroup, waybill));
			Intent returnIntent = new Intent();
			returnIntent.putExtra("result", true);
			setResult(RESULT_OK, returnIntent);
			finish();
		} else {
			logisticGroup.issueWayBillToShipper(waybill, new CreateWaybillCallback(DispatcherCreateWaybillActivity.this));
			createDialog();
			waybillIssued = true;
		}
	}

	/**
	 * Handler for payment.
	 */
	void handlePayResult(Intent data) {
		// Pay items come back as a Parcelable array, which cannot be cast to PayItem[] as a whole.
		// Each element is therefore cast in turn. A missing array leaves payItems null.
		Bundle extras = data.getExtras();
		Parcelable[] parcelables = extras.getParcelableArray("payitems");
		PayItem[] payItems = null;
		if (parcelables != null) {
			payItems = new PayItem[parcelables.length];
			for (int i=0; i<parcelables.length; i++) {
				payItems[i] = (PayItem) parcelables[i];
			}
		}
		boolean payMethod = extras.getBoolean("payMethod");
		String payOrder = extras.getString("payOrder");
		String balanceSheetId = extras.getString("balanceSheetId");
		// Issuing with the paid items and the balance sheet id is queued on CommandExecutor. The
		// screen then closes with result true without waiting for the command.
		CommandExecutor.getInstance().post(new IssueWaybillToShipper(logisticGroup, this.waybill, payItems, balanceSheetId));

		Intent returnIntent = new Intent();
		returnIntent.putExtra("result", true);
		setResult(RESULT_OK, returnIntent);

		finish();
	}

	/**
	 * Receives the name and id card entered for the selected driver. If the driver lacks a name or
	 * a card and the matching entry is non-empty, both fields are overwritten with the entries and
	 * saved in the background. Example: a driver with a name but no card gets both replaced.
	 * Otherwise, the lost-goods box is unchecked when either entry is empty.
	 */
	@Override
	public void onInfoEntered(String realName, String idcard) {
		JFUserDriver selectedDriver = findSelectedDriver();
		if (selectedDriver != null) {
			String name = selectedDriver.getRealname();
			String card = selectedDriver.getIdCardId();
			boolean needToUpdate = false;
			if (TextUtils.isEmpty(name) && !TextUtils.isEmpty(realName)) {
				needToUpdate = true;
			}
			if (TextUtils.isEmpty(card) && !TextUtils.isEmpty(idcard)) {
				needToUpdate = true;
			}
			if (needToUpdate) {
				selectedDriver.setRealname(realName);
				selectedDriver.setIdCardId(idcard);
				selectedDriver.saveInBackground(null);
			} else {
				if (TextUtils.isEmpty(realName) || TextUtils.isEmpty(idcard)) {
					lostInsuranceCheckBox.setChecked(false);
				}
			}
		}
	}
	
	/**
	 * Returns the first selected driver that is found among the team member drivers.
	 */
	JFUserDriver findSelectedDriver() {
		// Walks driverIds in order and scans driverList for each one. The first match wins, and
		// later ids are not checked. Each id passed over without a match is logged, and null is
		// returned when none match.
		JFUserDriver selectedDriver = null;
		int i, j;
		for (i=0; i<driverIds.size(); i++) {
			JFUserDriver driver;
			for (j=0; j<driverList.size(); j++) {
				driver = (JFUserDriver) driverList.get(j);
				if (driver.getObjectId().equals(driverIds.get(i))) {
					selectedDriver = driver;
					break;
				}
			}
			if (selectedDriver != null) {
				break;
			}
			AppLogger.error("WARNING.... the driver's lightInfo was not found " + driverIds.get(i), null);
		}
		return selectedDriver;
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The stored ids and truck label reach the screen through onResume, which runs after
		// onActivityResult and calls refreshFreightViews.
		if (requestCode == REQ_SELECT_DRIVERS) {
			if (resultCode == RESULT_OK) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					driverIds = extras.getStringArrayList("drivers");
					firstTruck = extras.getString("firstTruck");
				}
			}

		} else if (requestCode == REQ_SELECT_SRCDST) {
			if (resultCode == RESULT_OK) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					// getInt gives 0 for any missing index. When extras are present, both custom
					// cities are therefore replaced together.
					int departStateIdx = extras.getInt("departStateIdx");
					int departCityIdx = extras.getInt("departCityIdx");
					int destStateIdx = extras.getInt("destStateIdx");
					int destCityIdx = extras.getInt("destCityIdx");
					
					customDepartCity = new JFCityLocation(Integer.valueOf(departStateIdx), Integer.valueOf(departCityIdx));
					customDestCity = new JFCityLocation(Integer.valueOf(destStateIdx), Integer.valueOf(destCityIdx));
				}
			}
			
		} else if (requestCode == REQ_BUY_INSURANCE_GUARATEE) {
			// Agreement accepted: opens payment for a single guarantee item of 500.0. Its outcome
			// comes back under REQ_BUY_GUARATEE_FOR_PUBLISHER.
			if (resultCode == RESULT_OK) {
				Intent insuranceIntent = new Intent(this, PayCenterActivity.class);
				PayItem[] payitems = new PayItem[1];
				payitems[0] = new PayItem("100001", getString(R.string.pay_item_guaratee_total),
						500.0F,
						1,
						1);
				insuranceIntent.putExtra("payitems", payitems);
				insuranceIntent.putExtra("paydesc", getString(R.string.pay_item_guaratee_total_desc));
				insuranceIntent.putExtra("payReqCode", REQ_BUY_GUARATEE_FOR_PUBLISHER);
				startActivityForResult(insuranceIntent, REQ_BUY_GUARATEE_FOR_PUBLISHER);
			}
			
		} else if (requestCode == REQ_BUY_GUARATEE_FOR_PUBLISHER) {
			if (resultCode == RESULT_OK) {
				// The payOrder from payment becomes the logged-in user's guaranty card. The
				// checkbox is then set from the freight publisher's card, not the user's. It is
				// cleared, with a notice, when that card is null, and cleared silently when there
				// is no freight or no publisher.
				JFUser publisher = JFUserFactory.getInstance().getCurrentLoginUser();
				Bundle extras = data.getExtras();
				String guaratee = extras.getString("payOrder");
				if (!TextUtils.isEmpty(guaratee)) {
					publisher.setGuarantyCard(guaratee);
					publisher.saveInBackground(null);
				}
				if (freight != null) {
					publisher = freight.getPublisher();
					if (publisher != null) {
						if (publisher.getGuarantyCard() == null) {
							ConfirmDialog dialog = new ConfirmDialog(this, R.string.confirm, 0, 0,
									false);
							dialog.setMessage(R.string.notice_guarantycard_first);
							dialog.show();
							guaranteeCheckBox.setChecked(false);
						} else {
							guaranteeCheckBox.setChecked(true);
						}
					} else {
						guaranteeCheckBox.setChecked(false);
					}
				} else {
					guaranteeCheckBox.setChecked(false);
				}
			} else if (resultCode == RESULT_CANCELED) {
				guaranteeCheckBox.setChecked(false);
			}
			
		} else if (requestCode == REQ_INSURANCE_DAMAGE) {
			// Agreement screens only confirm. An OK result checks the matching box, and any other
			// result leaves it as it was.
			if (resultCode == RESULT_OK) {
				damageInsuranceCheckBox.setChecked(true);
			}
			
		} else if (requestCode == REQ_INSURANCE_FRUIT) {
			if (resultCode == RESULT_OK) {
				fruitInsuranceCheckBox.setChecked(true);
			}
			
		} else if (requestCode == REQ_INSURANCE_DRIVER) {
			if (resultCode == RESULT_OK) {
				driverInsuranceCheckBox.setChecked(true);
			}

		} else if (requestCode == REQ_INSURANCE_LOST) {
			if (resultCode == RESULT_OK) {
				lostInsuranceCheckBox.setChecked(true);
			}
			
		} else if (requestCode == REQ_INSURANCE_PAY_FOR_WAYBILL) {
			// Payment for the waybill's insurance items succeeded, so handlePayResult issues the
			// waybill and closes the screen.
			if (resultCode == RESULT_OK) {
				handlePayResult(data);
			}
		} else if (requestCode == REQ_DRIVER_INFO_FOR_ISSUE) {
			// An OK result here goes straight to issueWaybill with no payment step.
			if (resultCode == RESULT_OK) {
				issueWaybill();
			}
		}
	}

	/**
	 * This button only shows a toast saying the component is unavailable.
	 */
	public void onBuyInsurance(View v) {
		Toast.makeText(this, R.string.toast_component_unavaliable, Toast.LENGTH_LONG).show();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dispatcher_create_waybill);

		refreshFreightViews();
		
		pageTitle.setVisibility(View.VISIBLE);
		pageTitle.setText(R.string.label_create_waybill);
		pulldownMenu.setVisibility(View.INVISIBLE);
		shipmentTypeSpinner = (Spinner) findViewById(R.id.spinner_shippment_type);
		volumeInput = (EditText) findViewById(R.id.input_shipment_volume);
		
		weightInput = (EditText) findViewById(R.id.input_shipment_weight);
		priceInput = (EditText) findViewById(R.id.input_shipment_price);
		// The group comes from DispatcherSession and is refreshed in the background. queryDrivers
		// and both issuing paths rely on it being non-null.
		logisticGroup = DispatcherSession.getCurrentGroup();
		
		if (logisticGroup != null) {
			logisticGroup.refreshInBackground(new DriverCompanyCallback(this, "Refresh group for info."));
		}

		// A held object is used only if it is a JFFreight whose objectId equals the intent's
		// objectId. The holder is then cleared. Any other held object is ignored, and
		// FreightFetchTask is posted instead.
		Object holdObject = FreightHolder.getReferencedObject();
		if (holdObject != null && ( holdObject instanceof JFFreight ) ) {
			freight = (JFFreight) holdObject;
			String freightId = getIntent().getStringExtra("objectId");
			if (freight.getObjectId() != null && freight.getObjectId().equals(freightId)) {
				// Clear the holder.
				FreightHolder.clearWeakRef();
			} else {
				freight = null;
			}
		}
		
		// With both a freight and a group, drivers are queried first. With a freight but no group,
		// the form is filled right away.
		if (freight != null) {
			if (logisticGroup != null) {
				queryDrivers();
			} else {
				refreshFreightViews();
			}
		} else {
			mMainHandler.post(new FreightFetchTask(this));
		}

		JFUser logonUser = JFUserFactory.getInstance().getCurrentLoginUser();
		// Refreshes the logged-in user in the background without a callback.
		logonUser.refreshInBackground(null);
	}
	
	public void onCreateWill(View v) {
		if (waybillIssued) {
			createDialog();
			
		} else {
			// Checks run only when DispatcherSession reports a login. A group and at least one
			// selected driver are required before the waybill is built.
			if (DispatcherSession.isLoggedIn(this)) {
				if (logisticGroup == null) {
					showMessageDialog(R.string.label_create_waybill_input_group);
				} else if (driverIds == null || driverIds.size() == 0) {
					showMessageDialog(R.string.label_select_drivers);
				} else {
					// Blank volume, weight or price fields count as 0.
					int shipmentType = shipmentTypeSpinner.getSelectedItemPosition();
					String volumeStr = volumeInput.getText().toString();
					int volume = 0;
					if (volumeStr != null && !volumeStr.equals("")) {
						volume = Integer.parseInt(volumeStr);
					}
					String weightStr = weightInput.getText().toString();
					int weight = 0;
					if (weightStr != null && !weightStr.equals("")) {
						weight = Integer.parseInt(weightStr);
					}
					String priceStr = priceInput.getText().toString();
					int price = 0;
					if (priceStr != null && !priceStr.equals("")) {
						price = Integer.parseInt(priceStr);
					}
					
					// A scratch waybill takes its recipient and shipper info from the freight's
					// publisher, the custom route where one was chosen, and the form values. The
					// driver is set only if a selected id matches an entry in driverList.
					waybill = (JFWayBillLogisticGroupToShipper) JFObjectFactory.getInstance()
							.createScratchObject(JFWayBillLogisticGroupToShipper.class);
					waybill.setRecipient((JFUserShipper) freight.getPublisher());
					waybill.setShipperInfo(new JFUserLightInfo((JFUserShipper) freight.getPublisher()));
					
					if (customDepartCity == null) {
						waybill.setDepartCity(freight.getDepartureCity());
					} else {
						waybill.setDepartCity(customDepartCity);
					}
					if (customDestCity == null) {
						waybill.setDestinationCity(freight.getDestinationCity());
					} else {
						waybill.setDestinationCity(customDestCity);
					}
					waybill.setDescription(freight.getDescription());
					waybill.setFreightType(shipmentType);
					waybill.setPrice(price);
					waybill.setVolume(volume);
					waybill.setWeight(weight);
					JFUserDriver selectedDriver = findSelectedDriver();
					if (selectedDriver != null) {
						waybill.setDriver(selectedDriver);
					}
					
					// Each checked box adds one pay item with its own code, in the order listed
					// here, which is also the order of the payitems array sent to
					// PayCenterActivity. With nothing checked, the waybill is issued without
					// payment.
					List payItemList = new ArrayList();
					if (guaranteeCheckBox.isChecked()) {
						payItemList.add(new PayItem("100002", getString(R.string.pay_item_guaratee_single), 
								PayItem.freightDamageRate, 1, 1));
					}
					if (lostInsuranceCheckBox.isChecked()) {
						payItemList.add(new PayItem("100003", getString(R.string.pay_item_insurance_lost),
								PayItem.fullTruckLoseRate, 1, 10, 100000));
					}
					if (damageInsuranceCheckBox.isChecked()) {
						payItemList.add(new PayItem("100004", getString(R.string.pay_item_insurance_damage),
								PayItem.freightFruitRate, 1, 50, 100000));
					}
					if (fruitInsuranceCheckBox.isChecked()) {
						payItemList.add(new PayItem("100005", getString(R.string.pay_item_insurance_fruit),
								PayItem.freightLtlRate, 1, 20, 100000));
					}
					if (driverInsuranceCheckBox.isChecked()) {
						payItemList.add(new PayItem("100006", getString(R.string.pay_item_insurance_driver),
								PayItem.driverRespRate, 1, 2, 10000));
					}
					if (payItemList.size() > 0) {
						Intent payIntent = new Intent(this, PayCenterActivity.class);
						payIntent.putExtra("payitems", (PayItem[]) payItemList.toArray(new PayItem[payItemList.size()]));
						payIntent.putExtra("paydesc", getString(R.string.pay_item_insurance_desc));
						payIntent.putExtra("objectId", waybill.getObjectId());
						payIntent.putExtra("useSys", true);
						payIntent.putExtra("payReqCode", REQ_INSURANCE_PAY_FOR_WAYBILL);
						startActivityForResult(payIntent, REQ_INSURANCE_PAY_FOR_WAYBILL);
					} else {
						issueWaybill();
					}
				}
			}
			
		}
	}

	/**
	 * Each detail link opens its agreement screen. Insurance types 1 to 4 go to the lost, damage,
	 * fruit and driver screens, and an OK result checks the matching box. The guarantee link
	 * sends, as the payReqCode extra, whether the logged-in user already has a guaranty card.
	 */
	public void onDetailClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.bill_guaratee_tv) {
			Intent intent = new Intent();
			intent.setClass(this, GuarateeAgreementActivity.class);
			JFUser publisher = JFUserFactory.getInstance().getCurrentLoginUser();
			boolean hasGuaratee = false;
			if (publisher != null) {
				if (publisher.getGuarantyCard() != null) {
					hasGuaratee = true;
				}
			}
			intent.putExtra("payReqCode", hasGuaratee);
			startActivityForResult(intent, REQ_BUY_INSURANCE_GUARATEE);
			
		} else if (viewId == R.id.insurance_lost_tv) {
			Intent intent = new Intent();
			intent.setClass(this, InsuranceBuyAgreementActivity.class);
			intent.putExtra("type", 1);
			startActivityForResult(intent, REQ_INSURANCE_LOST);
			
		} else if (viewId == R.id.insurance_damage_tv) {
			Intent intent = new Intent();
			intent.setClass(this, InsuranceBuyAgreementActivity.class);
			intent.putExtra("type", 2);
			startActivityForResult(intent, REQ_INSURANCE_DAMAGE);
			
		} else if (viewId == R.id.insurance_fruit_tv) {
			Intent intent = new Intent(this, InsuranceBuyAgreementActivity.class);
			intent.putExtra("type", 3);
			startActivityForResult(intent, REQ_INSURANCE_FRUIT);
			
		} else if (viewId == R.id.insurance_driver_tv) {
			Intent intent = new Intent(this, InsuranceBuyAgreementActivity.class);
			intent.putExtra("type", 4);
			startActivityForResult(intent, REQ_INSURANCE_DRIVER);
			
		} else if (viewId == R.id.insurance_other_tv) {
			Toast.makeText(this, R.string.other_insurance_toast, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * The failure handling is posted to mMainHandler instead of running inline.
	 */
	public void onQueryFailed(JFException exception) {
		mMainHandler.post(new FinishRunnable2(DispatcherCreateWaybillActivity.this));
	}
	
	/**
	 * A null or empty result closes the screen. Otherwise the first item becomes the freight, and
	 * LoadDataRunnable is posted to the main handler.
	 */
	public void onQueryResult(List resultList) {
		if (resultList == null || resultList.size() == 0) {
			finish();
			
		} else {
			freight = (JFFreight) resultList.get(0);
			mMainHandler.post(new LoadDataRunnable(DispatcherCreateWaybillActivity.this));
		}
	}
	
	protected void onResume() {
		super.onResume();
		// Refills the form on every return to the screen. This is how picker results stored in
		// onActivityResult become visible.
		refreshFreightViews();
	}

	public void onSelectAnotherTrucks(View v) {
		Intent intent = new Intent(this, DispatcherNearbyDriverListActivity.class);
		// Only the first selected driver id is passed to the picker.
		if (driverIds != null && driverIds.size() > 0) {
			intent.putExtra("drivers", (String) driverIds.get(0));
		}
		startActivityForResult(intent, REQ_SELECT_DRIVERS);
	}

	public void onSelectSrcDst(View v) {
		Intent intent = new Intent(this, SrcDstActivity.class);
		intent.putExtra("title_id", R.string.label_change_luxian);
		
		// Starts the route picker from the current route: the custom cities if chosen, otherwise
		// the freight's. Requires a non-null freight.
		JFCityLocation departCity = freight.getDepartureCity();
		if (customDepartCity != null) {
			departCity = customDepartCity;
		}
		
		JFCityLocation destCity = freight.getDestinationCity();
		if (customDestCity != null) {
			destCity = customDestCity;
		}
		
		if (departCity != null) {
			intent.putExtra("departStateIdx", departCity.getStateIdx());
			intent.putExtra("departCityIdx", departCity.getCityIdx());
		}
		if (destCity != null) {
			intent.putExtra("destStateIdx", destCity.getStateIdx());
			intent.putExtra("destCityIdx", destCity.getCityIdx());
		}
		
		startActivityForResult(intent, REQ_SELECT_SRCDST);
	}
	
    protected void onStart() {
    	super.onStart();
    	started = true;
    }

    protected void onStop() {
    	super.onStop();
    	started = false;
    }

}
