/*
 * Shows a driver's truck details, distance, credit icons and document photos to a dispatcher. From
 * here the dispatcher can invite the driver into a team of the current logistic group, remove
 * them, call them, create a waybill for them, view their description or track them on a map.
 * onCreate takes the driver from FreightHolder, directly or through a team member, when its object
 * id matches the intent's objectId extra; otherwise it posts a fetch. The type extra picks the
 * invite or detail layout. Invite and remove share requestPending, and their results show only
 * while the activity is started.
 */
package com.ralrotix.kongchepei.dispatcher.motorcade;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralrotix.kongchepei.common.AppConfig;
import com.ralrotix.kongchepei.common.CallHelper;
import com.ralrotix.kongchepei.common.CommandExecutor;
import com.ralrotix.kongchepei.common.FreightHolder;
import com.ralrotix.kongchepei.controller.JFException;
import com.ralrotix.kongchepei.controller.JFObjectFactory;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.controller.JFUserException;
import com.ralrotix.kongchepei.image.GroupPhoto;
import com.ralrotix.kongchepei.dispatcher.R;
import com.ralrotix.kongchepei.dispatcher.freight.DispatcherCreateWaybillToDriverActivity;
import com.ralrotix.kongchepei.dispatcher.waybill.DispatcherSession;
import com.ralrotix.kongchepei.dispatcher.waybill.DriverInviteTask;
import com.ralrotix.kongchepei.location.LocationProvider;
import com.ralrotix.kongchepei.model.JFDefaultNoWaitCallback;
import com.ralrotix.kongchepei.model.JFLogisticGroup;
import com.ralrotix.kongchepei.model.JFObject;
import com.ralrotix.kongchepei.model.JFTeamMemberDriver;
import com.ralrotix.kongchepei.model.JFUserDriver;
import com.ralrotix.kongchepei.model.common.JFGeoLocation;
import com.ralrotix.kongchepei.model.common.JFLogisticGroupTeamLightInfo;
import com.ralrotix.kongchepei.view.BaseActivity2;
import com.ralrotix.kongchepei.view.CityQueryText;
import com.ralrotix.kongchepei.view.TrackingMapActivity;
import com.ralrotix.kongchepei.widget.ConfirmDialog;

import java.text.DecimalFormat;
import java.util.List;

public class DispatcherDriverUserDetailActivity extends BaseActivity2 implements JFQueryResultListener {

	/**
	 * Created in onCreate; onQueryResult posts the load runnable here, while the other query
	 * outcomes go through the inherited mMainHandler.
	 */
	private Handler handler;    
	/**
	 * Read from the intent's type extra. Type 1 differs from type 2 only by the right button's
	 * menu icon, and values outside 0 to 2 leave the layouts as inflated.
	 */
	private int type = 0; // 0: invite layout, 1 and 2: detail layout
	/**
	 * Set when the held or fetched object is a team member; driver and teamIdx are then taken from
	 * it.
	 */
	private JFTeamMemberDriver teamMember = null;
	JFUserDriver driver = null; 
	/**
	 * Spinner position to preselect. It comes from the team member, or from the intent's team
	 * extra when a driver is handed over directly.
	 */
	private int teamIdx = 0;

	/**
	 * Set once an invite or remove request is sent. While it is set, a repeat tap only calls
	 * createDialog again instead of sending a second request.
	 */
	boolean requestPending = false;

	JFLogisticGroup logisticGroup;
	/**
	 * The selected spinner position indexes straight into this list, so its order must match the
	 * spinner entries.
	 */
	private List teamLightInfos;

	/**
	 * Built in onCreate: removeDialog holds the remove button view, and removeConfirmDialog holds
	 * the removal title and message.
	 */
	ConfirmDialog removeConfirmDialog = null;
	Dialog removeDialog;

	ConfirmDialog resultDialog = null;
	/**
	 * True between onStart and onStop; results arriving while stopped show no dialog.
	 */
	private boolean resumed = false;

	/**
	 * Fills the views from driver, or resets them to placeholders when it is null. Type, load
	 * weight and length are each used as an index into a string array; an out-of-range index
	 * counts as 0, and 0 hides that view. For example, a type of 7 against a five-entry array
	 * becomes 0. When all three are 0, the type view is shown again with the empty-content text.
	 */
	final void refreshDetail() {
		TextView truckPlate = (TextView) findViewById(R.id.trunk_no_view);
		TextView truckTypeView = (TextView) findViewById(R.id.truck_type_view);
		TextView truckLoad = (TextView) findViewById(R.id.truck_load_view);
		TextView truckLength = (TextView) findViewById(R.id.truck_length_view);
		TextView truckXingyong = (TextView) findViewById(R.id.truck_xingyong_view);
		TextView truckDistance = (TextView) findViewById(R.id.truck_distance_time_view);
		Spinner truckSpinner = (Spinner) findViewById(R.id.truck_team_spinner);
		TextView truckDesc = (TextView) findViewById(R.id.truck_detail_view);

		if (driver == null) {
			truckPlate.setText(getString(R.string.label_truck_plate));
			truckTypeView.setText("");
			truckLoad.setText("");
			truckLength.setText("");
			truckXingyong.setText("");
			truckDistance.setText("");
			truckSpinner.setSelection(0);
			truckDesc.setText("");
		} else {
			truckPlate.setText(CityQueryText.getPlateText(driver.getTruckPlate()));

			int truckType = driver.getTruckType();
			String [] array = getResources().getStringArray(R.array.truck_type);
			truckType = (truckType < 0 || truckType >= array.length) ? 0 : truckType;
			if (truckType != 0) {
				truckTypeView.setVisibility(View.VISIBLE);
				truckTypeView.setText(array[truckType]);				

			} else {
				truckTypeView.setVisibility(View.GONE);				
			}

			int truckLoadWeight = driver.getTruckCapacity();
			array = getResources().getStringArray(R.array.truck_load_weight);
			truckLoadWeight = (truckLoadWeight < 0 || truckLoadWeight >= array.length) ? 0 : truckLoadWeight;
			if (truckLoadWeight != 0) {
				truckLoad.setVisibility(View.VISIBLE);
				truckLoad.setText(array[truckLoadWeight]);				

			} else {
				truckLoad.setVisibility(View.GONE);				
			}

			int truckLengthClass = driver.getTruckLength();
			array = getResources().getStringArray(R.array.truck_length);
			truckLengthClass = (truckLengthClass < 0 || truckLengthClass >= array.length) ? 0 : truckLengthClass;
			if (truckLengthClass != 0) {
				truckLength.setVisibility(View.VISIBLE);
				truckLength.setText(array[truckLengthClass]);				

			} else {
				truckLength.setVisibility(View.GONE);				
			}
			
			if (truckType == 0 && truckLoadWeight == 0 && truckLengthClass == 0) {
				truckTypeView.setVisibility(View.VISIBLE);				
				truckTypeView.setText(getString(R.string.content_empty));
			}

			truckDesc.setText(driver.getAboutme());
			// Double.MAX_VALUE means unknown and stays that way unless both positions exist and
			// the device location is not a dummy one.
			double distanceMeters = Double.MAX_VALUE;
			JFGeoLocation driverLocation = driver.getLocation();
			JFGeoLocation location = LocationProvider.getInstance()
			.getLastLocation();
			if (driverLocation != null && location != null && !location.isDummyLocation()) {
				com.ixsavo.DummyLocationMarker driverLoc = new com.ixsavo.DummyLocationMarker(
						driverLocation.getLatitude(), driverLocation.getLongitude());
				com.ixsavo.DummyLocationMarker myLoc = new com.ixsavo.DummyLocationMarker(location.getLatitude(),
						location.getLongitude());
				distanceMeters = myLoc.b(driverLoc);
				// Formatting with the # pattern and parsing back rounds to a whole number; for
				// example, 1234.6 becomes 1235.
				DecimalFormat decimalFormat = new DecimalFormat("#");
				distanceMeters = Double.valueOf(decimalFormat.format(distanceMeters));
			}

			// An unset or infinite value prints the unknown-distance text; otherwise the whole
			// number is shown with how long ago the driver last updated.
			truckDistance.setText(getString(R.string.label_truck_distance_time, 
					(distanceMeters == Double.MAX_VALUE || distanceMeters == Double.POSITIVE_INFINITY || 
							distanceMeters == Double.NEGATIVE_INFINITY) ? getString(R.string.unknown_dis) : String.format("%.0f", distanceMeters), 
					CityQueryText.getTimeAgo(driver.getLastUpdateAt())));

			truckSpinner.setSelection(teamIdx);

			// Set truck photo
			String truckPhotoUrl = driver.getTruckPhotoUrl();
			// Each photo loads at 98 by 102 only when its URL exists, with a type-specific default
			// image; a null URL leaves that view untouched.
			if (truckPhotoUrl != null) {
				this.loadPhotoByIdWithSize(R.id.truck, GroupPhoto.getImageUrl(this, truckPhotoUrl, 98, 102), R.drawable.ic_default_truck);
			}
			// Set ID card photo
			String idCardPhotoUrl = driver.getDriverIdCardPhotoUrl();
			if (idCardPhotoUrl != null) {
				this.loadPhotoByIdWithSize(R.id.idcard, GroupPhoto.getImageUrl(this, idCardPhotoUrl, 98, 102), R.drawable.ic_default_id);
			}
			// Set driver license photo
			String licensePhotoUrl = driver.getDriverLicensePhotoUrl();
			if (licensePhotoUrl != null) {
				this.loadPhotoByIdWithSize(R.id.license, GroupPhoto.getImageUrl(this, licensePhotoUrl, 98, 102), R.drawable.ic_default_driver_license);
			}
			// Set permit photo
			String permitPhotoUrl = driver.getDriverPermitPhotoUrl();
			if (permitPhotoUrl != null) {
				this.loadPhotoByIdWithSize(R.id.permit, GroupPhoto.getImageUrl(this, permitPhotoUrl, 98, 102), R.drawable.ic_default_permit);
			}
		}
	}

	/**
	 * Delegates with an error code of -1 for callers that have none.
	 */
	void showInviteResult(boolean succeed) {
		showInviteResult(succeed, -1);
	}

	/**
	 * A success ignores the error code. A failure with the already-member code gets its own
	 * message, and any other code gets the generic failure text. Confirm and cancel go to
	 * DriverUserDetailCancelClickListener and DriverUserDetailCancelListener.
	 */
	void showInviteResult(boolean succeed, int errorCode) {
		if (resumed) {
			resultDialog = new ConfirmDialog(DispatcherDriverUserDetailActivity.this, 
					R.string.label_invite_truck_result_ok, 0, 0, false);

			if (succeed) { 
				resultDialog.setMessage(R.string.label_invite_truck_success);

			} else if (errorCode == JFUserException.ERR_USER_ALREADY_GROUP_MEMBER.intValue()) {
				resultDialog.setMessage(R.string.label_invite_truck_fail_already_in);

			} else {
				resultDialog.setMessage(R.string.label_invite_truck_fail);
			}

			resultDialog.setOnConfirmListener(new DriverUserDetailCancelClickListener(this));
			resultDialog.setOnCancelListener(new DriverUserDetailCancelListener(this));
			resultDialog.show();
		}
	}

	/**
	 * Like the invite result, except both listeners also receive the result so they can act on
	 * success or failure.
	 */
	final void showRemoveResult(boolean result) {
		if (resumed) {
			resultDialog = new ConfirmDialog(DispatcherDriverUserDetailActivity.this, 
					R.string.label_remove_truck_result_ok, 0, 0, false);
			resultDialog.setMessage(result ? R.string.label_remove_truck_success : 
				R.string.label_remove_truck_fail);
			resultDialog.setOnConfirmListener(new DriverUserDetailResultClickListener(this, result));
			resultDialog.setOnCancelListener(new DriverUserDetailResultCancelListener(this, result));
			resultDialog.show();
		}
	}

	/**
	 * Sends the remove request for the team selected in the spinner, with TeamRemoveCallback
	 * receiving the outcome. Returns false only when not logged in. A pending request just reopens
	 * the dialog, and having no group returns true without sending anything.
	 */
	final boolean removeDriverFromTeam() {
		boolean result = true;
		if (!DispatcherSession.isLoggedIn(this)) {
			result = false;
		} else {
			if (requestPending) { // re-hit
				createDialog();
				return result;				
			}

			if(!DispatcherSession.hasGroup(this)) {
				return result;
			}

			// Current team user belongs
			Spinner spinner = (Spinner) findViewById(R.id.truck_team_spinner);
			int teamId = spinner.getSelectedItemPosition();

			// The group and team list are filled lazily, so a group missing at onCreate can still
			// be used here.
			if (logisticGroup == null) {
				logisticGroup = DispatcherSession.getCurrentGroup();
			}

			if (teamLightInfos == null) {
				teamLightInfos = logisticGroup.getTeamLightInfos();
			}

			JFLogisticGroupTeamLightInfo selectedTeam = (JFLogisticGroupTeamLightInfo)teamLightInfos.get(teamId);

			logisticGroup.removeDriver(this.driver, new TeamRemoveCallback(this, 
					selectedTeam));

			createDialog();
			requestPending = true;
		}
		return result;
	}

	/**
	 * Invites the driver into the selected team and returns false only when the session has no
	 * group. With AppConfig.enableAnimation set, it posts a DriverInviteTask to CommandExecutor
	 * and finishes at once. Otherwise it invites by the driver's mobile number with
	 * TeamJoinCallback, opens the dialog and sets requestPending.
	 */
	private boolean inviteDriver() {
		boolean result;
		if (requestPending) { // re-hit
			createDialog();
			return true;
		}

		if(!DispatcherSession.hasGroup(this)) {
			return false;
		}

		// Current team user belongs
		Spinner spinner = (Spinner) findViewById(R.id.truck_team_spinner);
		int teamId = spinner.getSelectedItemPosition();

		if (logisticGroup == null) {
			logisticGroup = DispatcherSession.getCurrentGroup();
		}
		if (teamLightInfos == null) {
			teamLightInfos = logisticGroup.getTeamLightInfos();
		}

		final JFLogisticGroupTeamLightInfo selectedTeam = (JFLogisticGroupTeamLightInfo)teamLightInfos.get(teamId);

		if(AppConfig.enableAnimation) {
			DriverInviteTask gotoCommand = new DriverInviteTask(logisticGroup, selectedTeam, driver);
			CommandExecutor.getInstance().post(gotoCommand);
			result = true;
			finish();
		} else {
			logisticGroup.inviteDriverToBeMemberDriver(this.driver.getMobileNo(), selectedTeam,
					new TeamJoinCallback(this, selectedTeam));

			createDialog();
			requestPending = true;
			result = true;
		}
		return result;
	}

	public void makeCall(View v) {
		if (this.driver != null) {
			CallHelper.callUser(this.driver);
		}
	}

	/**
	 * Click handler with an empty body.
	 */
	public void onCompanyList(View view) {

	}

	/**
	 * Order matters: the layout and header come first, then the background group refresh and
	 * driver lookup, then the fetch if needed, the layout for type, the remove dialogs and the
	 * credit icons. The first refreshDetail runs before the driver is known, so the views start
	 * empty.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dispatcher_driver_detail);

		refreshDetail();

		handler = new Handler();

		pageTitle.setVisibility(View.VISIBLE);
		pageTitle.setText(R.string.label_truck_detail);
		setMenuVisible(false);

		rightButton.setOnClickListener(new DriverUserDetailDialogClickListener(this));

		logisticGroup = DispatcherSession.getCurrentGroup();
		// Background refresh the group profile to get latest teams for invitation.
		if (logisticGroup != null) {
			logisticGroup.refreshInBackground(new JFDefaultNoWaitCallback("Refresh group for info."));
			// The team list is read from the group as it is now, without waiting for the refresh.
			teamLightInfos = logisticGroup.getTeamLightInfos();
		}

		Intent intent = getIntent();
		type = intent.getIntExtra("type", 0);
		Object o = FreightHolder.getReferencedObject();

		// A held team member must also match the objectId extra. On a match, the holder is cleared
		// and driver and teamIdx come from the member.
		if (o == null || !(o instanceof JFTeamMemberDriver)) {
			teamMember = null;
		} else {
			teamMember = (JFTeamMemberDriver)o;
			// Reuse the held object only when it is the one requested
			String objectIdToCheck = intent.getStringExtra("objectId");
			if (teamMember.getObjectId() == null || !teamMember.getObjectId().equals(objectIdToCheck)) {
				teamMember = null;
			} else {
				FreightHolder.clearWeakRef();
				driver = teamMember.getDriver();
				teamIdx = teamMember.getTeamIdx();
			}
		}

		if (o != null && o instanceof JFUserDriver) {
			// teamIdx is taken from the team extra (default 0) before the id check, so it is kept
			// even if the driver is then rejected.
			teamIdx = intent.getIntExtra("team", 0);
			driver = (JFUserDriver)o;
			// Reuse the held object only when it is the one requested
			String objectIdToCheck = intent.getStringExtra("objectId");
			if (driver.getObjectId() == null || !driver.getObjectId().equals(objectIdToCheck)) {
				driver = null;
			} else {
				FreightHolder.clearWeakRef(); 
			}
		}

		if (driver != null) {
			refreshDetail();
		} else {
			refreshDetail();

			// With no matching held object, a DriverUserDetailFetchRunnable is posted to obtain
			// the driver.
			mMainHandler.post(new DriverUserDetailFetchRunnable(this));
		}

		LinearLayout teamLayout = (LinearLayout) findViewById(R.id.team_spinner_layout);
		LinearLayout inviteLayout = (LinearLayout) findViewById(R.id.invite_layout);
		LinearLayout detailLayout = (LinearLayout) findViewById(R.id.detail_layout);

		// Type 0 shows the team spinner and invite section. Types 1 and 2 show the detail section,
		// and only type 1 sets the menu icon on the right button.
		switch (type) {
		case 0:
			teamLayout.setVisibility(View.VISIBLE);
			inviteLayout.setVisibility(View.VISIBLE);
			detailLayout.setVisibility(View.GONE);
			break;
		case 1:
			teamLayout.setVisibility(View.GONE);
			inviteLayout.setVisibility(View.GONE);
			detailLayout.setVisibility(View.VISIBLE);
			setRightButtonIcon(R.drawable.menu_about);
			break;
		case 2:
			teamLayout.setVisibility(View.GONE);
			inviteLayout.setVisibility(View.GONE);
			detailLayout.setVisibility(View.VISIBLE);
			break;
		}

		LayoutInflater inflater = LayoutInflater.from(DispatcherDriverUserDetailActivity.this);
		// Inflated without a parent. The remove image is handled by
		// DriverUserDetailConfirmClickListener, and the confirm dialog's confirm button by
		// DriverUserDetailDismissClickListener.
		View removeView = inflater.inflate(R.layout.dispatcher_driver_remove, null);
		ImageView removeImage = (ImageView)removeView.findViewById(R.id.btn_remove_driver);

		removeImage.setOnClickListener(new DriverUserDetailConfirmClickListener(this));

		removeDialog = (new AlertDialog.Builder(DispatcherDriverUserDetailActivity.this)).setView(removeView).create();
		removeConfirmDialog = new ConfirmDialog(DispatcherDriverUserDetailActivity.this, 
				R.string.label_detail_truck_remove_ok, R.string.label_detail_truck_remove_cancel, 0, true);

		removeConfirmDialog.setTitle(R.string.label_detail_truck_remove_title);
		removeConfirmDialog.setMessage(R.string.label_detail_truck_remove_msg);
		removeConfirmDialog.setOnConfirmListener(new DriverUserDetailDismissClickListener(this));

		LinearLayout xingyongLayout = (LinearLayout) findViewById(R.id.credit_score);
		// Uses driver as it stands at the end of onCreate, before any posted fetch has run.
		CityQueryText.addCreditIcons(xingyongLayout, this, driver, true, false);
	}
	
	/**
	 * Requires a login and a loaded driver. The driver goes through FreightHolder, with its object
	 * id and interface class as extras.
	 */
	public void onCreateOrder(View view) {
		if(DispatcherSession.isLoggedIn(this) && this.driver != null) {
			Intent intent = new Intent(DispatcherDriverUserDetailActivity.this, DispatcherCreateWaybillToDriverActivity.class);
			intent.putExtra("objectId", this.driver.getObjectId());
			intent.putExtra("objectClass", JFObjectFactory.getInstance().implToInterface(driver.getClass()));
			FreightHolder.setWeakRef(this.driver); // Use an object holder to pass the driver object
			startActivity(intent);
		} 
	}

	/**
	 * DispatcherDriverDescActivity keeps the held driver only if its object id equals the objectId
	 * extra set here.
	 */
	public void onDriverDescClick(View view) {
		if (this.driver != null) {
			Intent intent = new Intent(DispatcherDriverUserDetailActivity.this, DispatcherDriverDescActivity.class);
			intent.putExtra("objectId", this.driver.getObjectId());
			FreightHolder.setWeakRef(this.driver); // Use an object holder to pass the driver object
			startActivity(intent);
		}
	}

	public void onInviteBtnEvent(View view) {
		if (this.driver != null) {
			inviteDriver();
		}
	}

	@Override
	public void onQueryFailed(JFException exception) {
		mMainHandler.post(new DriverUserDetailCloseRunnable(this));
	}

	/**
	 * An empty or null list posts DriverUserDetailFinishRunnable. Otherwise the first result sets
	 * driver, either directly or through a team member that also supplies teamIdx; a result of any
	 * other type leaves driver as it was. The load runnable then goes to this activity's own
	 * handler.
	 */
	@Override
	public void onQueryResult(List results) {
		if (results == null || results.size() == 0) {
			mMainHandler.post(new DriverUserDetailFinishRunnable(this));
		} else {		
			JFObject obj = (JFObject)results.get(0);

			if (obj instanceof JFTeamMemberDriver) {
				teamMember = (JFTeamMemberDriver)obj;
				driver = teamMember.getDriver();
				teamIdx = teamMember.getTeamIdx();
			} else if (obj instanceof JFUserDriver) {
				driver = (JFUserDriver)obj;
			}
			handler.post(new DriverUserDetailLoadRunnable(this));
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Marks the screen as started so result dialogs may show.
		resumed  = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		resumed  = false;
	}

	/**
	 * Opens TrackingMapActivity with type extra 1, passing the driver through FreightHolder along
	 * with its object id and interface class.
	 */
	public void startBaiduMap(View v) {
		if(driver != null) {
			Intent intent = new Intent(this, TrackingMapActivity.class);
			intent.putExtra("type", 1);
			intent.putExtra("objectId", driver.getObjectId());
			intent.putExtra("objectClass", JFObjectFactory.getInstance().implToInterface(driver.getClass()));
			FreightHolder.setWeakRef(driver);
			startActivity(intent);
		}
	}
}
