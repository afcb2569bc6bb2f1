/*
 * Lists the logged-in user's waybills for the confirmation states set in the waybillState intent
 * bit mask. It chooses the page title, a row layout for each waybill and what each row's info icon
 * does. queryData builds a state filter and routes it by role: a dispatcher's first logistic
 * group, a shipper's issued bills or a driver's received bills, and it posts a result runnable to
 * the main handler on failure. For a driver's fulfilled list the icon starts a camera capture; the
 * result adds a receipt key to selectedWayBill and saves it in background, and onSuccess then
 * stores and uploads the photo.
 */
package com.ralrotix.kongchepei.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.ralrotix.kongchepei.ActivityRegistry;
import com.ralrotix.kongchepei.DrawableIds;
import com.ralrotix.kongchepei.LayoutRes;
import com.ralrotix.kongchepei.ResourceIds;
import com.ralrotix.kongchepei.StringResources;
import com.ralrotix.kongchepei.ViewIds;
import com.ralrotix.kongchepei.citydata.CityLookup;
import com.ralrotix.kongchepei.common.AppConfig;
import com.ralrotix.kongchepei.common.FreightHolder;
import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFIOException;
import com.ralrotix.kongchepei.controller.JFObjectFactory;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.controller.JFUserException;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.location.LocationProvider;
import com.ralrotix.kongchepei.model.JFLogisticGroup;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.JFUserDispatcher;
import com.ralrotix.kongchepei.model.JFUserDriver;
import com.ralrotix.kongchepei.model.JFUserShipper;
import com.ralrotix.kongchepei.model.JFWayBill;
import com.ralrotix.kongchepei.model.common.JFGeoLocation;
import com.ralrotix.kongchepei.model.common.JFUserLightInfo;
import com.ralrotix.kongchepei.model.filter.JFUserFilter;
import com.ralrotix.kongchepei.model.filter.JFWayBillFilter;
import com.ralrotix.kongchepei.model.filter.OrderBy;
import com.ralrotix.kongchepei.model.parse.JFWayBillLogisticGroupToDriverProxy;
import com.ralrotix.kongchepei.image.GroupPhoto;
import com.ralrotix.kongchepei.image.PhotoType;
import com.ralrotix.kongchepei.image.PhotoUploadTask;
import com.ralrotix.kongchepei.view.tabs.MenuEntry;
import com.ralrotix.kongchepei.widget.UploadImageWatcher;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Also serves as the JFCallback for saveInBackground in saveReceiptPhoto, so onSuccess,
 * onServerError and onUserError follow a receipt save.
 */
public class WayBillListActivity extends BaseListActivity implements JFCallback {
	// Bit mask of listed states: 1 pending, 2 accepted, 8 fulfilled.
	protected int waybillState;

	/**
	 * Login user read once in onCreate; its runtime type (driver, shipper or dispatcher) picks the
	 * titles, the query path, the click extras and the icon behaviour.
	 */
	protected JFUser currentUser;
	/**
	 * Last filter built by queryData, kept after the query starts.
	 */
	protected JFWayBillFilter waybillFilter;
	/**
	 * Waybill whose receipt is being captured; set by the receipt listeners and read by
	 * bindReceiptPhoto, saveReceiptPhoto and onSuccess.
	 */
	protected JFWayBill selectedWayBill;
	/**
	 * Set by updateCurrentLocation from the location provider; while it is null, receipt keys
	 * carry no point.
	 */
	JFGeoLocation currentLocation = null;
	/**
	 * Obtained lazily from the app context and paired with locationListener, which onPause
	 * unregisters and clears.
	 */
	private LocationManager locationManager = null;
	private LocationListener locationListener = null;
	/**
	 * Request codes that onActivityResult uses to tell results apart; they must stay distinct.
	 */
	private static final int CAMERA_REQUEST = 1224;
	private static final int PICTURE_REQUEST = 1225;
	private static final int WAYBILL_DETAIL_ID = 1227;
	private static final int CALL_POLICE_REQ = 1228;
	/**
	 * File the camera app writes to; created in startReceiptCapture and handed to
	 * receiptPhotoHelper on a successful result.
	 */
	protected File photoFile;
	/**
	 * Created fresh for each capture and bound to the tapped icon; it is null until the first
	 * capture, hence the checks in onDestroy and onActivityResult.
	 */
	protected UploadImageWatcher receiptPhotoHelper;
	/**
	 * Non-null while the call-police screen is open; startCallPolice does nothing until a
	 * CALL_POLICE_REQ or WAYBILL_DETAIL_ID result clears it.
	 */
	protected JFWayBill purchasingWayBill = null;
	protected String purchasingWayBillObjectId = null;
	protected ImageView photoView;

	/**
	 * Sort order put into every filter queryData builds; defaults to created time.
	 */
	OrderBy orderBy = JFUserFilter.ORDER_BY_CREATED_TIME;

	/**
	 * Comes from the showFreight_loc extra; for accepted lists it switches the title and makes row
	 * clicks open the tracking map.
	 */
	protected boolean showFreightLocation = false;

	/**
	 * Ids of the row views; getItemIds returns them and bindWayBillView reads each one from the
	 * holder's view map, with red_dot allowed to be absent.
	 */
	protected final Integer[] viewIds = { ViewIds.freight_icon,
			ViewIds.depart_city, ViewIds.dest_city, ViewIds.waybill_detail,
			ViewIds.bill_no, ViewIds.date_view, ViewIds.info_icon,
			ViewIds.red_dot };

	@Override
	protected int getViewTypeCount() {
		return LayoutRes.driver_bill_brief_row;
	}

	@Override
	public MenuEntry[] getMenuEntries() {
		// Two sort entries, each with its own handler object built on this activity.
		MenuEntry[] menu = new MenuEntry[2];
		menu[0] = new MenuEntry(StringResources.menu_sort_by_lasttime,
				new WayBillListMenuAcceptHandler(this));
		menu[1] = new MenuEntry(StringResources.menu_sort_by_lastloc,
				new WayBillListMenuAlwaysTrueHandler(this));
		return menu;
	}

	@Override
	protected Integer[] getItemIds() {
		return viewIds;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate, so any overridden method the base setup calls already sees
		// the user and the list mode.
		this.currentUser = JFUserFactory.getInstance().getCurrentLoginUser();

		// A missing extra gives 0: no bit is set, no title branch runs and queryData filters on an
		// empty state array.
		this.waybillState = getIntent().getIntExtra("waybillState", 0);
		this.showFreightLocation = getIntent().getBooleanExtra(
				"showFreight_loc", false);

		super.onCreate(savedInstanceState);

		// Bits are tested in the order 1, 2, 8, so a mask such as 3 gets the pending title even
		// though it also lists accepted bills.
		if ((waybillState & 1) != 0) {
			pageTitle.setText(StringResources.label_trade_on_wait_confirm);
			FreightHolder.resetFirstCounter();
		} else if ((waybillState & 2) != 0) {
			// Accepted lists show the ongoing title, worded differently for drivers and others,
			// unless the list was opened as the freight-location view.
			if (!this.showFreightLocation) {
				if (currentUser instanceof JFUserDriver) {
					pageTitle.setText(StringResources.label_trade_on_going_awb);
				} else {
					pageTitle
							.setText(StringResources.label_trade_on_going_tracking);
				}
				FreightHolder.resetFirstCounter();
			} else {
				pageTitle
						.setText(StringResources.label_trade_freight_location);
			}
		} else if ((waybillState & 8) != 0) {
			pageTitle.setText(StringResources.bill_history_title);
			FreightHolder.resetSecondCounter();
		}

		pageTitle.setVisibility(View.VISIBLE);
		if (currentUser instanceof JFUserDriver
				&& (waybillState & 8) != 0) {
			pulldownMenu.setVisibility(View.INVISIBLE);
		} else {
			pulldownMenu.setVisibility(View.INVISIBLE);
		}

		// Rows without a photo fall back to this drawable; photo loading is switched on for the
		// row icons.
		setPlaceholder(DrawableIds.ic_default_waybill_nophoto);
		photoLoader.setEnabled(true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismisses any progress dialog left from a receipt save; the watcher exists only after a
		// capture has started.
		cancelDialog();
		if (receiptPhotoHelper != null) {
			receiptPhotoHelper.discard();
		}
	}

	/**
	 * Duplicates are kept; add and remove share the class lock because the list is static and
	 * shared by all instances.
	 */
	public static synchronized void addPendingObjectId(String objectId) {
		pendingObjectIds.add(objectId);
	}

	/**
	 * Linear search for the first equal id; only that one entry is removed, and an absent id
	 * leaves the list unchanged. Example: [a, b, a] minus a gives [b, a].
	 */
	public static synchronized void removePendingObjectId(String objectId) {
		int i = 0;
		for (; i < pendingObjectIds.size(); ++i) {
			if (pendingObjectIds.get(i).equals(objectId)) {
				break;
			}
		}

		if (i < pendingObjectIds.size()) {
			pendingObjectIds.remove(i);
		}
	}

	/**
	 * Shared by every instance of the activity; touch it only through the synchronized add and
	 * remove methods.
	 */
	private static List pendingObjectIds = new ArrayList();
	
	/**
	 * Acts only on waybills whose type prints as L2D, which are cast to the
	 * logistic-group-to-driver proxy. When the proxy holds an original waybill id, that bill is
	 * fetched and handed, with the sender's mobile number, to a BillPhotoAddQueryListener; other
	 * types and empty ids do nothing.
	 */
	public static void fetchOriginalWayBill(final JFWayBill wb,
			final String senderMobileNo) {
		if (wb.getWayBillType().toString().equals("L2D")) {
			JFWayBillLogisticGroupToDriverProxy proxy = (JFWayBillLogisticGroupToDriverProxy) wb;
			String id = proxy.getOrginalWayBillObjectId();

			if (!TextUtils.isEmpty(id)) {
				JFObjectFactory.getInstance().fetchObject(JFWayBill.class,
						new String[] { id },
						new BillPhotoAddQueryListener(senderMobileNo));
			}
		}
	}

	/**
	 * Same L2D check and lookup as fetchOriginalWayBill, but the fetched original goes to a
	 * BillPhotoMergeQueryListener together with the caller's photo url map.
	 */
	public static void fetchOriginalWayBillPhotos(final JFWayBill wb,
			final Map photoUrls) {
		if (wb.getWayBillType().toString().equals("L2D")) {
			JFWayBillLogisticGroupToDriverProxy proxy = (JFWayBillLogisticGroupToDriverProxy) wb;
			String id = proxy.getOrginalWayBillObjectId();

			if (!TextUtils.isEmpty(id)) {
				JFObjectFactory.getInstance().fetchObject(JFWayBill.class,
						new String[] { id },
						new BillPhotoMergeQueryListener(photoUrls));
			}
		}
	}

	/**
	 * A null waybill gets the plain row. Drivers get the buy-insurance row for accepted L2S or S2L
	 * bills. In other cases, an accepted bill with either insurance type list present gets the
	 * has-insurance row, and everything else gets the plain row. Example: a shipper's accepted
	 * bill with only recipient types set uses has_insurance.
	 */
	protected int getRowLayoutId(JFWayBill wb) {
		if (wb == null) {
			return LayoutRes.driver_bill_brief_row;
		}

		int rowLayoutId;

		if (this.currentUser instanceof JFUserDriver
				&& (wb.getWayBillType() == JFWayBill.WayBillType.L2S || wb
						.getWayBillType() == JFWayBill.WayBillType.S2L)) {
			if (JFWayBill.ConfirmationState.Accepted.equals(wb
					.getConfirmationState())) {
				rowLayoutId = LayoutRes.driver_bill_brief_row_buy_insurance;
			} else {
				rowLayoutId = LayoutRes.driver_bill_brief_row;
			}
		} else if (JFWayBill.ConfirmationState.Accepted.equals(wb
				.getConfirmationState())) {
			List insuranceList = wb.getCreatorInstancesTypes();
			List insuranceList1 = wb.getRecipientInstancesTypes();

			if (insuranceList != null || insuranceList1 != null) {
				rowLayoutId = LayoutRes.driver_bill_brief_row_has_insurance;
			} else {
				rowLayoutId = LayoutRes.driver_bill_brief_row;
			}
		} else {
			rowLayoutId = LayoutRes.driver_bill_brief_row;
		}

		return rowLayoutId;
	}

	@Override
	protected int getItemViewType(Object item) {
		// Returns the layout id itself as the view type, which keeps view type and row layout in
		// step.
		return getRowLayoutId((JFWayBill) item);
	}

	@Override
	protected void onListItemClick(AdapterView parent, View view, int position, long id) {
		JFWayBill item = (JFWayBill) adapter.getItem(position);
		String objectId = item.getObjectId();
		Intent intent;
		// Freight-location lists open the tracking map; all other lists open the detail screen.
		if (showFreightLocation) {
			intent = new Intent(this, TrackingMapActivity.class);
		} else {
			intent = new Intent(this, WayBillDetailActivity.class);
			// Shippers and dispatchers who created the bill get the insurance option disabled on
			// the detail screen; the creator match compares object ids.
			if (currentUser != null && (currentUser instanceof JFUserShipper
					|| currentUser instanceof JFUserDispatcher)) {
				JFUserLightInfo creatorInfo = item.getCreatorInfo();
				if (creatorInfo != null && creatorInfo.getUserObjectId()
						.equals(currentUser.getObjectId())) {
					intent.putExtra("disableWaybillInsurance", true);
				}
			}
		}
		// Both target screens look the bill up by its object id and by the interface type that the
		// factory maps the implementation class to.
		intent.putExtra("objectId", objectId);
		intent.putExtra("objectClass", JFObjectFactory.getInstance()
				.implToInterface(item.getClass()));
		startActivity(intent);
	}

	@Override
	protected void queryData(JFQueryResultListener listener) {
		// Each failure path only sets err, so one WayBillListQueryResultRunnable is posted to the main
		// handler at the end instead of calling the listener inline.
		boolean err = false;
		// When offline, no filter is built and the error runnable is posted.
		if (!FreightHolder.isNetworkAvailable(this)) {
			err = true;
		} else {
			JFWayBillFilter wayBillFilter = new JFWayBillFilter();
			wayBillFilter
					.setSearchType(JFWayBillFilter.SEARCH_BY_STATE);

			// Turns each mask bit into a state. Example: waybillState 9 gives [Pending,
			// Fulfilled]; other bits such as 4 add nothing.
			ArrayList filterItems = new ArrayList();
			if ((waybillState & 1) != 0) {
				filterItems.add(JFWayBill.ConfirmationState.Pending);
			}
			if ((waybillState & 2) != 0) {
				filterItems.add(JFWayBill.ConfirmationState.Accepted);
			}
			if ((waybillState & 8) != 0) {
				filterItems.add(JFWayBill.ConfirmationState.Fulfilled);
			}

			JFWayBill.ConfirmationState[] items = new JFWayBill.ConfirmationState[filterItems
					.size()];
			for (int i = 0; i < filterItems.size(); ++i) {
				items[i] = (JFWayBill.ConfirmationState) filterItems.get(i);
			}
			wayBillFilter.setOrderBy(new OrderBy[] { orderBy });
			wayBillFilter.setWayBillStatus(items);
			// Every call starts from the first page and asks for the cached result to be cleared,
			// so the list is reloaded each time.
			wayBillFilter.setSkip(0);
			wayBillFilter.setClearCachedResult(true);
			this.waybillFilter = wayBillFilter;

			// Dispatchers query through their first managed group and fall back to the first group
			// they created; with neither, err is set.
			if (this.currentUser instanceof JFUserDispatcher) {
				JFUserDispatcher dispatcher = (JFUserDispatcher) this.currentUser;
				List managedGroupList = dispatcher
						.getLogisticGroupsManagedByMe();
				if (managedGroupList == null
						|| managedGroupList.size() == 0) {
					managedGroupList = dispatcher
							.getLogisticGroupsCreatedByMe();
					if (managedGroupList == null
							|| managedGroupList.size() == 0) {
						Log.e("WayillListActivity", "no groups found!!");
						err = true;
					}
				}
				if (!err) {
					((JFLogisticGroup) managedGroupList.get(0))
							.queryGroupWayBills(wayBillFilter, listener);
				}
			} else if (this.currentUser instanceof JFUserShipper) {
				// Shippers and drivers are queried only once the installation is registered;
				// otherwise err is set.
				if (!JFUserFactory.getInstance()
						.isInstallationRegistered()) {
					err = true;
				} else {
					JFUserShipper shipper = (JFUserShipper) this.currentUser;
					shipper.queryIssuedWayBill(wayBillFilter, listener);
				}

			} else if (this.currentUser instanceof JFUserDriver) {
				JFUserDriver driver = (JFUserDriver) this.currentUser;
				if (!JFUserFactory.getInstance()
						.isInstallationRegistered()) {
					err = true;
				} else {
					driver.queryRecievedWayBill(wayBillFilter, listener);
				}
			}
		}
		if (err) {
			mMainHandler.post(new WayBillListQueryResultRunnable(this, listener));
		}
	}

	@Override
	protected void prepareQuery(JFQueryResultListener listener) {
		// Posts a WayBillListQueryResultRunnable for the listener on the main handler, the same
		// runnable queryData posts on failure.
		mMainHandler.post(new WayBillListQueryResultRunnable(this, listener));
	}
	
	/**
	 * Fills one row. Unknown cities show the empty placeholder, and the detail line joins the
	 * shipper's name (left out for shippers), cargo type, weight and volume. The creation date
	 * uses a year-month-day pattern. The info icon and the red dot depend on the list state, the
	 * user type and the receipt photos.
	 */
	protected void bindWayBillView(final ListItemHolder holder, int position,
			final JFWayBill wayBill) {

		SparseArray views = holder.getViews();

		TextView viewById = (TextView) views.get(ViewIds.depart_city);
		if (!wayBill.getDepartCity().isUnknown()) {
			viewById.setText(FreightHolder.formatNameSpaced(CityLookup.getInstance()
					.getCity(wayBill.getDepartCity()).getCityName()));
		} else {
			viewById.setText(StringResources.content_empty);
		}

		TextView textView = (TextView) views.get(ViewIds.dest_city);
		if (!wayBill.getDestinationCity().isUnknown()) {
			textView.setText(FreightHolder.formatNameSpaced(CityLookup.getInstance()
					.getCity(wayBill.getDestinationCity()).getCityName()));
		} else {
			textView.setText(StringResources.content_empty);
		}

		int freightTypeCode = wayBill.getFreightType();
		String freightType = "";
		// Negative codes, or codes past the end of the shipmentType array, leave the type empty.
		// Example: with a 3-entry array, code 2 picks the third name and code 3 picks nothing.
		if (freightTypeCode >= 0) {
			String[] shipmentTypeNames = getResources().getStringArray(
					ResourceIds.shipmentType);
			if (freightTypeCode < shipmentTypeNames.length) {
				freightType = shipmentTypeNames[freightTypeCode];
			}
		}
		int volumeValue = wayBill.getVolume();

		String volume = getString(StringResources.volume_format, volumeValue);
		int weightValue = wayBill.getWeight();
		String weight = getString(StringResources.weight_format, weightValue);

		TextView waybillId = (TextView) views.get(ViewIds.bill_no);
		waybillId.setText(wayBill.getWayBillId());

		String contactInfo = "";
		// Shippers are themselves the shipper, so their own name is left out; other users get the
		// shipper's display name plus a trailing space.
		if (!(this.currentUser instanceof JFUserShipper)) {
			JFUserLightInfo shipperInfo = FreightHolder
					.getShipperInfo(wayBill);
			if (shipperInfo != null
					&& !TextUtils.isEmpty(shipperInfo.getDisplayName())) {
				contactInfo = contactInfo + shipperInfo.getDisplayName();
				contactInfo = contactInfo + " ";
			}
		}

		// Example: name N, type T, weight text W and volume text V give "N T W V"; an empty type
		// leaves two spaces after N.
		String str = contactInfo;
		if (freightType != null && !freightType.isEmpty())
			str = str + freightType;
		if (weight != null && !weight.isEmpty()) {
			str += " ";
			str += weight;
		}
		if (volume != null && !volume.isEmpty()) {
			str += " ";
			str += volume;
		}

		TextView waybillDetail = (TextView) views.get(ViewIds.waybill_detail);
		waybillDetail.setText(str);

		TextView schedule = (TextView) views.get(ViewIds.date_view);

		// The format is built for each row; a null creation date leaves the date view untouched.
		DateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
		Date date = wayBill.getCreatedAt();
		if (date != null) {
			schedule.setText(format.format(date));
		}

		ImageView infoIcon = (ImageView) views.get(ViewIds.info_icon);
		// On fulfilled lists, drivers can long-press the icon to capture a receipt. A driver whose
		// bill has no photo map gets a camera icon that captures on tap. Otherwise the last
		// receipt photo is shown as a thumbnail, sized 64 by 45 for drivers and 49 by 52 for
		// others.
		if ((waybillState & 8) != 0) {

			if (currentUser instanceof JFUserDriver) {
				infoIcon.setLongClickable(true);
				infoIcon.setOnLongClickListener(new ReceiptLongClickListener(this,
						wayBill, infoIcon));
			}

			if (currentUser instanceof JFUserDriver
					&& wayBill.getPaperCopyPhotoUrls() == null) {
				infoIcon.setImageResource(DrawableIds.bill_camera);
				infoIcon.setOnClickListener(new ReceiptCaptureClickListener(this,
						wayBill, infoIcon));
			} else {
				// Index -1 means the photo map is empty, so the no-photo drawable is shown.
				int lastPhotoIdx = getLastPhotoIndex(wayBill);
				if (lastPhotoIdx == -1) {
					infoIcon.setImageResource(DrawableIds.ic_default_waybill_nophoto);
				} else {
					Map photosMap = wayBill.getPaperCopyPhotoUrls();

					// Photo keys are decimal indexes stored as strings, counting up from "0", so
					// the last index names the newest receipt.
					String photoId = (String) photosMap.get(Integer
							.toString(lastPhotoIdx));
					if (currentUser instanceof JFUserDriver) {
						loadPhotoWithSize(infoIcon, GroupPhoto.getImageUrl(
								this, photoId, 64, 45), DrawableIds.bill_camera);
					} else {
						loadPhoto(infoIcon, GroupPhoto.getImageUrl(
								this, photoId, 49, 52));
					}
				}
			}
		} else if (JFWayBill.ConfirmationState.Accepted.equals(wayBill
				.getConfirmationState())) {
			// Accepted bills with either insurance type list present get a clickable call-police
			// button handled by WayBillListBillClickListener; bills without insurance show the
			// plain info icon.
			List insuranceList = wayBill.getCreatorInstancesTypes();
			List insuranceList1 = wayBill.getRecipientInstancesTypes();

			if (insuranceList == null && insuranceList1 == null) {
				infoIcon.setImageResource(DrawableIds.info_icon);
			} else {
				infoIcon.setClickable(true);
				infoIcon.setImageResource(DrawableIds.call_police_btn);
				infoIcon.setOnClickListener(new WayBillListBillClickListener(this,
						wayBill));
			}

		} else {
			infoIcon.setImageResource(DrawableIds.info_icon);
		}

		ImageView freightIcon = (ImageView) views.get(ViewIds.freight_icon);
		JFUserLightInfo shipper = wayBill.getShipperInfo();
		// The shipper icon is loaded at 225 by 225 with freight_icon as the fallback; an empty url
		// leaves the icon as it is.
		String iconUrl = shipper.getIconUrl();
		if (!TextUtils.isEmpty(iconUrl)) {
			loadPhotoWithSize(freightIcon, GroupPhoto.getImageUrl(this,
					iconUrl, 225, 225), DrawableIds.freight_icon);
		}

		ImageView alarmIcon = (ImageView) views.get(ViewIds.red_dot);
		// Only some row layouts contain the red dot; when it is present, it shows whenever the
		// bill has at least one receipt photo.
		if (alarmIcon != null) {
			Map photos = wayBill.getPaperCopyPhotoUrls();
			if (photos != null && photos.size() > 0) {
				alarmIcon.setVisibility(View.VISIBLE);
			} else {
				alarmIcon.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void bindViewHolder(ListItemHolder holder, int position, Object item) {
		bindWayBillView(holder, position, (JFWayBill) item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// CALL_POLICE_REQ clears the purchase guard whatever the result, which lets
		// startCallPolice run again.
		if (CALL_POLICE_REQ == requestCode) {
			// insurance activity
			this.purchasingWayBill = null;
			this.purchasingWayBillObjectId = null;

		} else if (PICTURE_REQUEST == requestCode) {
			// On a successful capture the written file goes to the watcher, and if the watcher
			// then holds a capture, saveReceiptPhoto adds the photo to selectedWayBill.
			if (resultCode == Activity.RESULT_OK) {
				if (receiptPhotoHelper != null) {
					receiptPhotoHelper.setCaptureFile(photoFile);
					if (receiptPhotoHelper.hasCaptureFile()) {
						saveReceiptPhoto();
					}
				}
			}
		} else if (CAMERA_REQUEST == requestCode) {
			if (resultCode == Activity.RESULT_OK) {
				if (receiptPhotoHelper != null) {
					receiptPhotoHelper.setCaptureFile(photoFile);
					if (receiptPhotoHelper.hasCaptureFile()) {
						saveReceiptPhoto();
					}
				}
			} else {
				// On a cancelled capture, the target file is deleted so it is not left behind.
				if (photoFile != null && photoFile.exists()) {
					photoFile.delete();
					photoFile = null;
				}
			}
		} else if (WAYBILL_DETAIL_ID == requestCode) {
			// If the detail screen reports a change, the rows are redrawn; the purchase guard is
			// cleared either way.
			if (resultCode == Activity.RESULT_OK) {
				adapter.notifyDataSetChanged();
			}

			this.purchasingWayBill = null;
			this.purchasingWayBillObjectId = null;
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Only the id survives recreation; purchasingWayBill itself comes back null.
		this.purchasingWayBillObjectId = savedInstanceState
				.getString("purchasingWaybillObjId");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The key is written only while a purchase is in progress; otherwise restore reads null.
		if (outState != null && this.purchasingWayBillObjectId != null) {
			outState.putString("purchasingWaybillObjId",
					this.purchasingWayBillObjectId);
		}
	}

	@Override
	public void onServerError(JFIOException e) {
		// Save failures show a toast and close the progress dialog opened by saveReceiptPhoto.
		Toast.makeText(this, StringResources.operation_failed,
				Toast.LENGTH_LONG).show();
		cancelDialog();
	}

	@Override
	public void onSuccess() {
		// Runs after saveInBackground succeeds. The just-added key sits at index size minus one;
		// for example, keys 0 to 2 give index 2. The captured image is saved locally under that
		// photo and shown in the icon, then uploaded with the user's mobile number.
		WayBillListPhotoUploadListener callback = new WayBillListPhotoUploadListener(this);
		cancelDialog();
		if (receiptPhotoHelper.hasCaptureFile()) {
			Map photos = this.selectedWayBill.getPaperCopyPhotoUrls();
			String fileId = (String) photos.get(Integer.toString(photos.size() - 1));
			GroupPhoto photo = new GroupPhoto(this, this.selectedWayBill.getObjectId(),
					PhotoType.WayBillReceipt, photos.size() - 1, fileId);
			photo.saveImage(receiptPhotoHelper.getCapturePath());
			receiptPhotoHelper.bindImageInfoSized(photo,
					DrawableIds.bill_camera);
			PhotoUploadTask task = new PhotoUploadTask(this, this.currentUser.getMobileNo(),
					photo, callback);
			task.execute();
		}
	}

	@Override
	public void onUserError(JFUserException e) {
		Toast.makeText(this, StringResources.operation_user_error,
				Toast.LENGTH_LONG).show();
		cancelDialog();
	}

	@Override
	protected boolean hasExtraHeader() {
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Pending lists reload every time the screen returns, and a location refresh is attempted
		// on each resume.
		if ((waybillState & 1) != 0) {
			refresh();
		}

		updateCurrentLocation();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops updates while paused and clears the listener, so updateCurrentLocation can
		// register a new one on resume.
		if (this.locationManager != null && this.locationListener != null) {
			this.locationManager.removeUpdates(this.locationListener);
			this.locationListener = null;
		}
	}

	private void updateCurrentLocation() {
		// Location matters only for a driver's fulfilled list, where receipt keys get a point.
		if (currentUser instanceof JFUserDriver && 
				(this.waybillState & 8) != 0) {
			JFGeoLocation location = LocationProvider.getInstance().getLastLocation();
			// A real cached fix is used directly; a dummy one falls through to the system location
			// service.
			if (!location.isDummyLocation()) {
				this.currentLocation = location;
			} else {
				if (this.locationManager == null) {
					this.locationManager = (LocationManager) ActivityRegistry.getAppContext()
							.getSystemService(Context.LOCATION_SERVICE);
				}
	
				if (this.locationManager != null) {
					// Uses low-power criteria over enabled providers only; when no such provider
					// exists, nothing is requested.
					Criteria locationCriteria = new Criteria();
					locationCriteria
							.setPowerRequirement(Criteria.POWER_LOW);
					String bestProvider = this.locationManager.getBestProvider(
							locationCriteria, true);
					if (bestProvider != null) {
						Location lastKnownLocation = this.locationManager
								.getLastKnownLocation(bestProvider);
						// Registers continuous updates (0 ms, 0 m) only when the provider has no
						// last fix and no listener is registered yet, so repeated calls do not
						// stack listeners.
						if (lastKnownLocation == null && this.locationListener == null) {
							this.locationListener = new LocationUpdateListener(this);
							this.locationManager.requestLocationUpdates(
									bestProvider, 0L, 0, this.locationListener);
						}
					}
				}
			}
		}
	}

	protected void startCallPolice(JFWayBill waybill) {
		// Acts as a guard: a second tap while the screen is open is ignored until onActivityResult
		// clears the field.
		if (this.purchasingWayBill == null) {
			this.purchasingWayBill = waybill;
			this.purchasingWayBillObjectId = purchasingWayBill.getObjectId();
			Intent intent = new Intent(this, CallPoliceActivity.class);
			intent.putExtra("objectId", this.purchasingWayBillObjectId);
			intent.putExtra("objectClass", JFObjectFactory.getInstance()
					.implToInterface(purchasingWayBill.getClass()));
			startActivityForResult(intent, CALL_POLICE_REQ);
		}
	}

	protected void startReceiptCapture(final ImageView v) {
		// A new watcher for each capture ties the result to the tapped icon; the current last
		// receipt is bound first so the icon has something to show.
		receiptPhotoHelper = new UploadImageWatcher(
				this, v, this.photoLoader);
		bindReceiptPhoto(v);

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes to this new file, and its result comes back under PICTURE_REQUEST.
		photoFile = AppConfig.getInstance().newImageFile();
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
		startActivityForResult(intent, PICTURE_REQUEST);
	}

	/**
	 * Takes the last photo index from the map size; for example, keys "0", "1", "2" give 2, and an
	 * empty map gives -1.
	 */
	protected int getLastPhotoIndex(JFWayBill waybill) {
		Map photosMap = waybill.getPaperCopyPhotoUrls();
		return photosMap.size() - 1;
	}

	private void bindReceiptPhoto(final ImageView view) {
		GroupPhoto tag = (GroupPhoto) view.getTag();
		// Runs only for an untagged icon; the tag set below makes later captures on the same view
		// skip this step.
		if (tag == null) {
			int lastPhotoIdx = getLastPhotoIndex(this.selectedWayBill);
			if (lastPhotoIdx == -1) {
				return;
			}
			
			Map photosMap = this.selectedWayBill.getPaperCopyPhotoUrls();

			String photoId = (String) photosMap.get(Integer
					.toString(lastPhotoIdx));
			GroupPhoto photo = new GroupPhoto(this, this.selectedWayBill.getObjectId(),
					PhotoType.WayBillReceipt, lastPhotoIdx, photoId);
			receiptPhotoHelper.bindImageInfoSized(photo, DrawableIds.bill_camera);
			view.setTag(photo);
		}
	}

	// Registers a new receipt photo entry on the waybill and saves it.
	private void saveReceiptPhoto() {
		// The new key index is the current size, so a bill with photo keys 0 and 1 gets key "2";
		// the key also carries the current point, which is null without a fix.
		Map photos = this.selectedWayBill.getPaperCopyPhotoUrls();
		int size = photos.size();

		updateCurrentLocation();
		GeoPoint currentPoint = null;
		if (this.currentLocation != null) {
			currentPoint = this.currentLocation.getGeoPoint();
		}
		String fileId = GroupPhoto.buildKeyWithPoint(this.selectedWayBill.getObjectId(),
				PhotoType.WayBillReceipt, size, currentPoint);
		photos.put(Integer.toString(size), fileId);

		// The dialog stays up until one of the JFCallback methods closes it.
		createDialog();
		this.selectedWayBill.saveInBackground(this);
	}

	@Override
	public void onConfigurationChanged(Configuration conf) {
		super.onConfigurationChanged(conf);
	}
	
	/**
	 * Long-press listener for the receipt icon; the identity check ignores any view other than the
	 * one it was built for, and it always returns true, which consumes the press.
	 */
	class ReceiptLongClickListener implements View.OnLongClickListener {
		private ImageView v;
		private JFWayBill waybill;
		ReceiptLongClickListener(WayBillListActivity activity,
				JFWayBill bill, final ImageView view) {
			this.v = view;
			this.waybill = bill;
			// selectedWayBill is set when the listener is created during row binding, and again
			// when the icon is long-pressed, so capture uses the clicked row.
			activity.selectedWayBill = bill;
		}
		
		@Override
		public boolean onLongClick(android.view.View v) {
			if (v == this.v) {
				WayBillListActivity.this.selectedWayBill = this.waybill;
				startReceiptCapture((ImageView)v);
			}
			return true;
		}
	}
	
	/**
	 * Tap counterpart of ReceiptLongClickListener, with the same identity check and the same
	 * selection step before starting the capture.
	 */
	class ReceiptCaptureClickListener implements View.OnClickListener {
		private ImageView v;
		private JFWayBill waybill;
		ReceiptCaptureClickListener(WayBillListActivity activity,
				JFWayBill bill, final ImageView view) {
			this.v = view;
			this.waybill = bill;
			activity.selectedWayBill = bill;
		}
		
		@Override
		public void onClick(android.view.View v) {
			if (v == this.v) {
				WayBillListActivity.this.selectedWayBill = this.waybill;
				startReceiptCapture((ImageView)v);
			}
		}

	}

}
