/*
 * Shows one waybill to the logged-in shipper, driver or dispatcher and lets them answer it, pick
 * insurance add-ons, attach receipt photos or videos, close the trip and rate the other party.
 * onCreate takes the waybill from FreightHolder when its objectId matches the intent, otherwise
 * fetches it and receives it in onQueryResult. refreshWayBillView then redraws every section from
 * the wayBill field and the user's role. Replies go out directly through replyWayBill, through
 * PayCenterActivity when add-ons are ticked, or as a queued WayBillReplyTask when
 * AppConfig.enableAnimation is set. Captured media add keys to the waybill's paper-copy URL map,
 * the waybill is saved with this activity as callback, and onSuccess then uploads the files.
 */
package com.ralrotix.kongchepei.view;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Criteria;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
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
import com.ralrotix.kongchepei.common.AppLogger;
import com.ralrotix.kongchepei.common.CommandExecutor;
import com.ralrotix.kongchepei.common.FreightHolder;
import com.ralrotix.kongchepei.common.PayItem;
import com.ralrotix.kongchepei.common.WayBillReplyTask;
import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFException;
import com.ralrotix.kongchepei.controller.JFIOException;
import com.ralrotix.kongchepei.controller.JFObjectFactory;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.controller.JFUserException;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.location.LocationProvider;
import com.ralrotix.kongchepei.model.JFInsuranceTransaction;
import com.ralrotix.kongchepei.model.JFReview;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.JFUserDispatcher;
import com.ralrotix.kongchepei.model.JFUserDriver;
import com.ralrotix.kongchepei.model.JFUserShipper;
import com.ralrotix.kongchepei.model.JFWayBill;
import com.ralrotix.kongchepei.model.JFWayBillByLogisticGroup;
import com.ralrotix.kongchepei.model.JFWayBillLogisticGroupToDriver;
import com.ralrotix.kongchepei.model.JFWayBillLogisticGroupToShipper;
import com.ralrotix.kongchepei.model.JFWayBillShipperToDriver;
import com.ralrotix.kongchepei.model.JFWayBillShipperToLogisticGroup;
import com.ralrotix.kongchepei.model.common.JFCityLocation;
import com.ralrotix.kongchepei.model.common.JFDriverLightInfo;
import com.ralrotix.kongchepei.model.common.JFGeoLocation;
import com.ralrotix.kongchepei.model.common.JFPlate;
import com.ralrotix.kongchepei.model.common.JFUserLightInfo;
import com.ralrotix.kongchepei.model.parse.JFObjectProxy;
import com.ralrotix.kongchepei.model.parse.JFWayBillLogisticGroupToDriverProxy;
import com.ralrotix.kongchepei.image.GroupPhoto;
import com.ralrotix.kongchepei.image.PhotoLoader;
import com.ralrotix.kongchepei.media.MediaTypeResolver;
import com.ralrotix.kongchepei.image.PhotoType;
import com.ralrotix.kongchepei.pushservice.PushMessageStatus;
import com.ralrotix.kongchepei.pushservice.PushServiceManager;
import com.ralrotix.kongchepei.widget.ConfirmDialog;
import com.ralrotix.kongchepei.widget.DriverInfoCallback;
import com.ralrotix.kongchepei.widget.MediaActionListener;
import com.ralrotix.kongchepei.widget.UploadMediaAdapter;
import com.ralrotix.kongchepei.widget.MediaUploadWatcher;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/* 卡车货主、司机和调度看的运单详情界面 */
public class WayBillDetailActivity extends BaseActivity2 implements JFCallback, JFQueryResultListener, DriverInfoCallback, MediaActionListener {

    private static final String LOG_TAG = WayBillDetailActivity.class.getSimpleName();

    /**
     * Set once by initWeixinApi during onCreate and read only by onConfirmToFinishBtnClick and
     * sendWeixinShare.
     */
    private com.tencent.mm.sdk.openapi.e weixinApi;

    private TextView statusText = null;
    /**
     * True for a shipper opening a pushed waybill, or set by updateStatusViews for a pending
     * logistic-group-to-shipper waybill; on accept, onBtnClick then copies the text of
     * deliveryAddressEdit into the waybill's destination address.
     */
    boolean canEditDestination = false;
    View receiptView;
    GridView mediaGrid;
    UploadMediaAdapter mediaAdapter;
    /**
     * wayBill stays null until it is taken from FreightHolder or arrives in onQueryResult, and
     * most methods test for that. When originalWayBill is non-null, setMyAppraisalVisible and
     * saveOrFetchOriginal use it in place of wayBill.
     */
    JFWayBill wayBill, originalWayBill;
    JFUser currentUser;

    /**
     * Starts true and is cleared in onSaveInstanceState; onDestroy calls releaseBitmap on each
     * media watcher while it is still true and clear otherwise.
     */
    private boolean activityVisible = true;

    /**
     * Intent extra of the push message that opened this screen; it is marked Read in onCreate and
     * handed on to WayBillReplyTask and PayCenterActivity.
     */
    String messageId;
    /**
     * True only when the last accepted onBtnClick was confirm_ok; the payment branch there runs
     * only for an accept, so a deny with ticked boxes skips payment.
     */
    boolean confirmed = false;

    /**
     * Output file handed to the camera; its path survives recreation under "cache_image_path", and
     * it is set back to null once consumed or cancelled so a later result cannot reuse it.
     */
    private File capturedImageFile;

    /**
     * Same role as capturedImageFile for the video recorder, saved under "cache_video_path";
     * recordings over the size limit in saveCapturedMedia are deleted.
     */
    private File capturedVideoFile;

    private PhotoLoader imageLoader;
    private MediaTypeResolver uploadHandler;

    /**
     * Grid slot and URL-map key for the capture in flight. It is set before the camera starts and
     * saved as "capture_idx", because the result can arrive after the activity is recreated.
     */
    private int captureIndex = 0;

    /**
     * Set only for drivers, from the last non-dummy location of LocationProvider;
     * saveCapturedMedia turns it into geoPoint for the media key, and geoPoint is null when no
     * location is known.
     */
    JFGeoLocation driverLocation = null;

    private GeoPoint geoPoint = null;
    private LocationManager locationManager = null;
    /**
     * Registered by updateDriverLocation only when no location was available at all, and removed
     * in onDestroy.
     */
    private DriverLocationListener driverLocationListener = null;

    private EditText deliveryAddressEdit = null;
    /**
     * Whether the edited destination was written into wayBill but not yet saved; it travels into
     * WayBillReplyTask, which receives it together with the waybill.
     */
    private boolean updateDestAddress;

    /**
     * isPushWayBill comes from the intent and is cleared after the fetched waybill is cached;
     * isDriverWayBillFlow is set whenever the loaded waybill is logistic-group-to-driver or
     * shipper-to-driver.
     */
    private boolean isPushWayBill = false, isDriverWayBillFlow = false;
    /**
     * Carrier label for group waybills; it is not reset in refreshWayBillView, so for other
     * waybill types it keeps whatever an earlier refresh stored.
     */
    private String groupName = null;

    /**
     * Set when a driver opens a pushed waybill of type L2D; addPendingDriverWayBill consumes it
     * exactly once.
     */
    boolean pendingDriverAdd = false;
    /**
     * Reply chosen in onBtnClick. It stays Pending until a button is pressed, and
     * submitConfirmation and handlePayResult read it after returning from other screens.
     */
    private JFWayBill.ConfirmationState pendingState = JFWayBill.ConfirmationState.Pending;
    /**
     * Null means no driver is known; then a paid guaranty card leaves guarantyCheck unticked and
     * onInfoEntered does nothing.
     */
    JFUserDriver driverUser = null;

    /**
     * Rebound in setInsuranceVisible on every refresh whether the section is visible or not,
     * because onBtnClick reads every one of them to build the pay items.
     */
    private CheckBox guarantyCheck, lostInsuranceCheck, damageInsuranceCheck, otherInsuranceCheck;

    private CheckBox fruitInsuranceCheck, driverInsuranceCheck;
    private boolean disableWayBillInsurance;

    /**
     * Bound in setOtherAppraisalVisible on every refresh. The first ticked box, in the order best,
     * better, good, decides the review credit: Satisfied, Neutral or Dissatisfied.
     */
    CheckBox bestAppraisalCheck, betterAppraisalCheck, goodAppraisalCheck;

    /**
     * Bound only when setFinishWayBillVisible shows the finish section.
     */
    private CheckBox shareToWeixinCheck;

    /**
     * Restored local media paths indexed by grid slot; refreshReceiptPhotos reattaches them to
     * newly created watchers by file suffix.
     */
    private ArrayList savedMediaPaths;

    /**
     * Receives the close-waybill broadcast; it is registered first in onCreate and unconditionally
     * unregistered in onDestroy.
     */
    private WayBillDetailFinishReceiver closeReceiver;

    /**
     * From the intent: marks the destination as arrived and lets a driver see the finish section
     * even before the waybill reports arrival.
     */
    private boolean remindCloseWayBill = false;

    /**
     * From the intent; when set, onQueryResult stores the fetched waybill in the push service's
     * waybill cache.
     */
    private boolean userAutoAppraise = false;

    /**
     * Blocks repeated presses of the reply buttons; set once a press gets past the initial checks
     * in onBtnClick and reset only when the insurance payment (request 7) is cancelled.
     */
    private boolean clickBusy = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppLogger.debug("Enter into WaybillDetailActivity onCreate.");
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.confirm_freight_detail);

        // Other components can close this screen by broadcasting this action.
        IntentFilter intentClose = new IntentFilter("kongchepei.INTENT_CLOSE_WAYBILL_ACTIVITY");

        closeReceiver = new WayBillDetailFinishReceiver(this);
        registerReceiver(closeReceiver, intentClose);

        initWeixinApi();

        pulldownMenu.setVisibility(View.INVISIBLE);
        pageTitle.setVisibility(View.VISIBLE);

        receiptView = findViewById(ViewIds.receipt);

        statusText = (TextView) findViewById(ViewIds.bill_stauts);

        currentUser = JFUserFactory.getInstance().getCurrentLoginUser();
        // The refresh runs with no callback, so the code below keeps using the user object as it
        // is now.
        currentUser.refreshInBackground(null);// refresh user details

        isPushWayBill = getIntent().getBooleanExtra("isPushWayBill", false);
        disableWayBillInsurance = getIntent().getBooleanExtra("disableWaybillInsurance", false);
        messageId = getIntent().getStringExtra("messageId");

        remindCloseWayBill = getIntent().getBooleanExtra("remindCloseWaybill", false);
        userAutoAppraise = getIntent().getBooleanExtra("userAutoAppraise", false);
        AppLogger.debug("WaybillActivity OnCreate gets shipper's auto appraisal flag: " + userAutoAppraise);

        // Opening the screen from a push notification marks that message as read in the push
        // message store.
        if (messageId != null) {
            PushServiceManager.getInstance().getMessageStore().updateStatus(messageId, PushMessageStatus.Read);
        }

        // Shippers get an editable destination on pushed waybills; drivers opening a pushed L2D
        // waybill have it queued for addPendingDriverWayBill.
        if (currentUser instanceof JFUserShipper) {
            if (isPushWayBill) {
                canEditDestination = true;
            }
        } else if (currentUser instanceof JFUserDriver) {
            if (isPushWayBill) {
                if (getIntent().getStringExtra("pushWayBillType").equals("L2D")) {
                    pendingDriverAdd = true;
                }
            }
        }

        // Runs before wayBill is assigned, so text fields get empty placeholders and every
        // role-dependent section evaluates against a null waybill and stays hidden.
        refreshWayBillView();

        // take over the cached waybill if it is the one passed in
        Object obj = FreightHolder.getReferencedObject();
        // The cached object is used only if it is a JFWayBill whose objectId equals the intent's
        // "objectId"; on a match the weak reference is cleared, otherwise the object is dropped
        // and fetched again.
        if (obj != null && obj instanceof JFWayBill) {
            wayBill = (JFWayBill) obj;
            String passIn = getIntent().getStringExtra("objectId");
            if (wayBill.getObjectId() != null && wayBill.getObjectId().equals(passIn)) {
                FreightHolder.clearWeakRef();
            } else
                wayBill = null;
        }

        activityVisible = true;

        // A cached waybill is usable at once: the carrier driver is fetched again and the screen
        // is redrawn. A proxy L2D waybill without an original waybill id is not added to the
        // driver's executing list.
        if (wayBill != null) {
            // Re-fetch driverInfo.
            wayBill.fetchCarrierDriver(new DriverResultListener(this));

            if (wayBill instanceof JFWayBillLogisticGroupToDriverProxy
                    && TextUtils.isEmpty(((JFWayBillLogisticGroupToDriverProxy) wayBill)
                    .getOrginalWayBillObjectId())) {
                pendingDriverAdd = false;
            }

            addPendingDriverWayBill();
            refreshWayBillView();
            fetchOriginalWayBill();
        } else {
            // With no cached waybill, FetchObjectRunnable runs on the main handler and the result
            // comes back through onQueryResult.
            mMainHandler.post(new FetchObjectRunnable(this));
        }

        // The arrival flag is set and cached here only when the waybill is already loaded;
        // otherwise onQueryResult sets the flag after the fetch.
        if (remindCloseWayBill) {
            if (wayBill != null) {
                wayBill.destinationArrived(true);
                PushServiceManager.getInstance().getWayBillCache().saveWayBill(wayBill);
            }
            mMainHandler.post(new RemindCloseWayBillRunnable(this));
        }

        // The restored paths must exist before initMediaGrid, because its refreshReceiptPhotos
        // call attaches them to the slots it creates. A missing "record_pathN" is restored as
        // null.
        if (savedInstanceState != null) {
            int recordCount = savedInstanceState.getInt("record_count");
            savedMediaPaths = new ArrayList(recordCount);
            for (int i = 0; i < recordCount; i++) {
                savedMediaPaths.add(i, savedInstanceState.getString("record_path" + i));
            }
            String cacheFilePath = savedInstanceState.getString("cache_image_path");
            if (cacheFilePath != null) {
                capturedImageFile = new File(cacheFilePath);
            }

            cacheFilePath = savedInstanceState.getString("cache_video_path");
            if (cacheFilePath != null) {
                capturedVideoFile = new File(cacheFilePath);
            }

            captureIndex = savedInstanceState.getInt("capture_idx", 0);
        }
        initMediaGrid();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call at the start of onCreate.
        unregisterReceiver(closeReceiver);
        if (locationManager != null && driverLocationListener != null) {
            locationManager.removeUpdates(driverLocationListener);
            driverLocationListener = null;
        }

        cancelDialog();

        // mediaAdapter is created by initMediaGrid at the end of onCreate, so it exists here for
        // every completed onCreate.
        for (int i = 0; i < mediaAdapter.getMediaCount(); i++) {
            MediaUploadWatcher item = (MediaUploadWatcher) mediaAdapter.getItem(i);

            if (activityVisible) {
                item.releaseBitmap();
            } else {
                item.clear();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        AppLogger.debug("Enter into WaybillDetailActivity onSaveInstanceState.");
        super.onSaveInstanceState(outState);
        // Each slot saves its video path when the watcher reports content and its capture path
        // otherwise, under "record_path" plus the slot index, so onCreate can rebuild the list in
        // order.
        int mCount = mediaAdapter.getMediaCount();
        outState.putInt("record_count", mCount);
        for (int i = 0; i < mCount; i++) {
            MediaUploadWatcher item = (MediaUploadWatcher) mediaAdapter.getItem(i);
            if (item != null) {
                if (item.hasContent()) {
                    outState.putString("record_path" + i, item.getVideoPath());
                } else {
                    outState.putString("record_path" + i, item.getCapturePath());
                }
            } else {
                // A null watcher leaves its key absent, which onCreate restores as a null path for
                // that slot.
                Log.e(LOG_TAG, "onSaveInstanceState: watcher " + i + " is Empty! Media count = " + mCount);
            }
        }
        if (capturedImageFile != null) {
            outState.putString("cache_image_path", capturedImageFile.getAbsolutePath());
        }
        if (capturedVideoFile != null) {
            outState.putString("cache_video_path", capturedVideoFile.getAbsolutePath());
        }
        // From here on onDestroy treats the teardown as a recreation and calls clear rather than
        // releaseBitmap.
        activityVisible = false;
        outState.putInt("capture_idx", captureIndex);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1225 is the photo request from onPictureRequested; on cancel the empty output file is
        // deleted so no stray file is left behind.
        if (1225 == requestCode) {
            if (resultCode != RESULT_OK) {
                AppLogger.debug("Enter into onActivityResult after Camera return with RESULT_CANCELED");
                if (capturedImageFile != null) {
                    capturedImageFile.delete();
                }
                capturedImageFile = null;
            } else {
                AppLogger.debug("Enter into onActivityResult after Camera return with RESULT_OK");
                saveCapturedMedia();
            }
        } else if (1226 == requestCode) {
            if (resultCode != RESULT_OK) {
                if (capturedVideoFile != null) {
                    capturedVideoFile.delete();
                }
                capturedVideoFile = null;
            } else {
                saveCapturedMedia();
            }
        } else if (1224 == requestCode) {
            if (resultCode != RESULT_OK) {
                if (capturedImageFile != null && capturedImageFile.exists()) {
                    capturedImageFile.delete();
                    capturedImageFile = null;
                }
            } else {
                MediaUploadWatcher item;
                if (captureIndex >= mediaAdapter.getMediaCount()) {
                    item = new MediaUploadWatcher(this, imageLoader, uploadHandler);
                } else {
                    item = (MediaUploadWatcher) mediaAdapter.getItem(captureIndex);
                }
                item.setCaptureFile(capturedImageFile);

                if (item.hasCaptureFile() && wayBill != null) {
                    Map urlMap = wayBill.getPaperCopyPhotoUrls();
                    String url = GroupPhoto.buildKeyWithPoint(wayBill.getObjectId(), PhotoType.WayBillReceipt,
                            captureIndex, geoPoint);
                    urlMap.put(Integer.toString(captureIndex), url);
                    createDialog();
                    wayBill.saveInBackground(this);
                }
                capturedImageFile = null;
            }
        } else if (requestCode == 3) {
            if (resultCode == RESULT_OK) {
                Intent intent = new Intent(this, PayCenterActivity.class);
                intent.putExtra("payitems",
                        new PayItem[]{new PayItem("100001",
                                getString(StringResources.pay_item_guaratee_total), 500.0F, 1, 1)});
                intent.putExtra("paydesc", getString(StringResources.pay_item_guaratee_total_desc));
                intent.putExtra("payReqCode", 6);
                startActivityForResult(intent, 6);
            }
        } else if (requestCode == 7) {
            if (resultCode == RESULT_OK) {
                handlePayResult(data);
            } else {
                clickBusy = false;
            }
        } else if (requestCode == 6) {
            if (resultCode == RESULT_OK) {
                String payOrder = data.getExtras().getString("payOrder");

                // This local shadows the currentUser field.
                JFUser currentUser = JFUserFactory.getInstance().getCurrentLoginUser();
                currentUser.setGuarantyCard(payOrder);
                currentUser.saveInBackground(null);

                if (driverUser != null) {
                    if (driverUser.getGuarantyCard() == null) {
                        ConfirmDialog cdialog = new ConfirmDialog(this, android.R.string.ok, 0, 0, false);
                        cdialog.setMessageRes(StringResources.notice_guarantycard_first);
                        cdialog.show();
                        guarantyCheck.setChecked(false);
                    } else {
                        guarantyCheck.setChecked(true);
                    }
                } else {
                    guarantyCheck.setChecked(false);
                }
            }
        } else if (requestCode == 1302) {
            if (resultCode == RESULT_OK) {
                damageInsuranceCheck.setChecked(true);
            }
        } else if (requestCode == 1301) {
            if (resultCode == RESULT_OK) {
                lostInsuranceCheck.setChecked(true);
            }
        } else if (requestCode == 1303) {
            if (resultCode == RESULT_OK) {
                fruitInsuranceCheck.setChecked(true);
            }
        } else if (requestCode == 1304) {
            if (resultCode == RESULT_OK) {
                driverInsuranceCheck.setChecked(true);
            }
        } else if (requestCode == 9) {
            if (resultCode == RESULT_OK) {
                submitConfirmation();
            }
        }
    }

    /**
     * Redraws the screen from wayBill and the user's role. The visibility steps at the end also
     * rebind the check box fields used by the click handlers, so this must run before those
     * handlers can be pressed.
     */
    final void refreshWayBillView() {
        TextView billNo = (TextView) findViewById(ViewIds.bill_no);
        TextView departCity = (TextView) findViewById(ViewIds.depart_city);
        TextView destCity = (TextView) findViewById(ViewIds.dest_city);
        TextView hostName = (TextView) findViewById(ViewIds.host_name_label);
        TextView carrierName = (TextView) findViewById(ViewIds.carrier_name_label);

        TextView shippingAddress = (TextView) findViewById(ViewIds.shipping_address);
        TextView freightType = (TextView) findViewById(ViewIds.freight_type);
        TextView freightVolumn = (TextView) findViewById(ViewIds.freight_volumn);
        TextView freightWeight = (TextView) findViewById(ViewIds.freight_weight);
        TextView freightCarrayPrice = (TextView) findViewById(ViewIds.freight_carray_price);
        TextView publishTime = (TextView) findViewById(ViewIds.time_place);
        TextView confirmTime = (TextView) findViewById(ViewIds.waybill_time_place);
        TextView detailLabel = (TextView) findViewById(ViewIds.detail_label);
        TextView waybillDepartAddress = (TextView) findViewById(ViewIds.wb_depart_addr);
        TextView waybillDestAddress = (TextView) findViewById(ViewIds.wb_dst_addr);
        TextView waybillRecipientPhone = (TextView) findViewById(ViewIds.wb_recipient_phone);
        TextView waybillEffectiveTime = (TextView) findViewById(ViewIds.wb_effective_time);
        //金融保险
        TextView insuranceContent = (TextView) findViewById(ViewIds.insurance_cotent);
        TextView insuranceName = (TextView) findViewById(ViewIds.insurance_label);

        // Add-on types from the creator's and the recipient's lists are merged into flags, so a
        // type bought by both sides is shown once.
        if (wayBill != null) {
            List<JFInsuranceTransaction.InsuranceType> creatorFreightCard = wayBill.getCreatorInstancesTypes();
            List<JFInsuranceTransaction.InsuranceType> recipientFreightCard = wayBill.getRecipientInstancesTypes();
            boolean LoseCard = false, damageCard = false, fruitCard = false, freightLtlCard = false, driverCard = false;

            if (creatorFreightCard != null) {
                for (JFInsuranceTransaction.InsuranceType type : creatorFreightCard) {
                    if (type == JFInsuranceTransaction.InsuranceType.FreightDamage)
                        damageCard = true;
                    if (type == JFInsuranceTransaction.InsuranceType.FullTruckLose)
                        LoseCard = true;
                    if (type == JFInsuranceTransaction.InsuranceType.FreightFruit)
                        fruitCard = true;
                    if (type == JFInsuranceTransaction.InsuranceType.DriverResp)
                        driverCard = true;
                    if (type == JFInsuranceTransaction.InsuranceType.FreightLTL)
                        freightLtlCard = true;
                }
            }
            if (recipientFreightCard != null) {
                for (JFInsuranceTransaction.InsuranceType type : recipientFreightCard) {
                    if (type == JFInsuranceTransaction.InsuranceType.FreightDamage)
                        damageCard = true;
                    if (type == JFInsuranceTransaction.InsuranceType.FullTruckLose)
                        LoseCard = true;
                    if (type == JFInsuranceTransaction.InsuranceType.FreightFruit)
                        fruitCard = true;
                    if (type == JFInsuranceTransaction.InsuranceType.DriverResp)
                        driverCard = true;
                    if (type == JFInsuranceTransaction.InsuranceType.FreightLTL)
                        freightLtlCard = true;
                }
            }
            // The guaranty card text comes first with no trailing space, and each add-on appends
            // its label plus a space; with damage and lost insurance the result is "<damage label>
            // <lost label> ".
            List<String> urls = wayBill.getCreatorGuarantyCard();
            String insuranceStr = "";
            if (urls != null && urls.size() > 0) {
                insuranceStr = insuranceStr + "运单保障卡";
            }
            if (damageCard) {
                insuranceStr = insuranceStr + getResources().getString(StringResources.freight_damage_insurance_text2);
                insuranceStr = insuranceStr + " ";
            }
            if (LoseCard) {
                insuranceStr = insuranceStr + getResources().getString(StringResources.freight_lost_insurance_text);
                insuranceStr = insuranceStr + " ";
            }
            if (fruitCard) {
                insuranceStr = insuranceStr + getResources().getString(StringResources.pay_item_insurance_fruit);
                insuranceStr = insuranceStr + " ";
            }
            if (freightLtlCard) {
                insuranceStr = insuranceStr + getResources().getString(StringResources.pay_item_insurance_driver);
                insuranceStr = insuranceStr + " ";
            }
            if (driverCard) {
                insuranceStr = insuranceStr + getResources().getString(StringResources.pay_item_insurance_carrier_duty);
                insuranceStr = insuranceStr + " ";
            }
            // The heading wording depends only on whether the waybill is still Pending; an empty
            // list shows insurance_buyed_text2 in place of the names.
            if (wayBill.getConfirmationState().equals(JFWayBill.ConfirmationState.Pending)) {
                insuranceName.setText(getString(StringResources.insurance_buyed_text));
            } else {
                insuranceName.setText(getString(StringResources.insurance_buyed_text1));
            }
            if (TextUtils.isEmpty(insuranceStr)) {
                insuranceContent.setText(getString(StringResources.insurance_buyed_text2));
            } else {
                insuranceContent.setText(insuranceStr);
            }
        }
        if (wayBill instanceof JFWayBillLogisticGroupToDriver) {
            isDriverWayBillFlow = true;
        } else if (wayBill instanceof JFWayBillShipperToDriver) {
            isDriverWayBillFlow = true;
        }

        // Looked up again on each refresh; it may be null if the layout lacks the field, so every
        // use below checks for null.
        deliveryAddressEdit = (EditText) findViewById(ViewIds.delivery_address_txt);

        if (wayBill == null) {
            hostName.setText("");
            carrierName.setText("");

            shippingAddress.setText("");
            freightType.setText("");
            freightVolumn.setText("");
            freightWeight.setText("");
            freightCarrayPrice.setText("");
            publishTime.setText(getString(StringResources.time_content, "", ""));
            confirmTime.setText(getString(StringResources.time_content, "", ""));
            detailLabel.setText(StringResources.label_empty);
            waybillDepartAddress.setText("");
            waybillDestAddress.setText("");
            waybillRecipientPhone.setText("");
            waybillEffectiveTime.setText("");
        } else {
            String waybillID = wayBill.getWayBillId();
            String departCityName, destCityName;

            billNo.setText(waybillID);
            // The depart city counts as known when its state index is not -1; the destination uses
            // isUnknown instead. An unknown city shows the content_empty placeholder.
            if (wayBill.getDepartCity() != null && wayBill.getDepartCity().getStateIdx() != -1) {
                CityLookup lookup = CityLookup.getInstance();
                departCityName = FreightHolder.formatNameSpaced(lookup.getCity((wayBill.getDepartCity())).getCityName());
                departCity.setText(departCityName);
            } else {
                departCity.setText(StringResources.content_empty);
            }

            if (wayBill.getDestinationCity() != null && !wayBill.getDestinationCity().isUnknown()) {
                destCityName = FreightHolder.formatNameSpaced(CityLookup.getInstance().getCity(
                        wayBill.getDestinationCity()).getCityName());
                destCity.setText(destCityName);
            } else {
                destCity.setText(StringResources.content_empty);
            }

            // The shipper label is the display name, then the company on a new line, either one
            // alone when the other is empty; for display name "A" and company "B" it reads "A\nB".
            JFUserLightInfo info = FreightHolder.getShipperInfo(wayBill);
            if (info != null) {
                String companyAndPerson = "";
                if (!TextUtils.isEmpty(info.getDisplayName())) {
                    companyAndPerson = info.getDisplayName();
                }
                if (!TextUtils.isEmpty(info.getCompanyName())) {
                    if (TextUtils.isEmpty(companyAndPerson)) {
                        companyAndPerson = info.getCompanyName();
                    } else {
                        companyAndPerson = companyAndPerson + "\n" + info.getCompanyName();
                    }
                }

                if (TextUtils.isEmpty(companyAndPerson)) {
                    hostName.setText(StringResources.content_empty);
                } else {
                    hostName.setText(companyAndPerson);
                }
            } else {
                hostName.setText(StringResources.content_empty);
            }

            // Group waybills take the carrier name from the group info, and shipper-to-group
            // waybills take it from the recipient's company.
            if (wayBill instanceof JFWayBillByLogisticGroup) {
                groupName = ((JFWayBillByLogisticGroup) wayBill).getGroupInfo().getGroupName();
            } else if (wayBill instanceof JFWayBillShipperToLogisticGroup) {
                groupName = wayBill.getRecipientInfo().getCompanyName();
            }

            carrierName.setText(groupName);
            // The label shows the group name with the truck plate below it in parentheses, such as
            // "G\n(P)", or the plate alone when there is no group name.
            JFDriverLightInfo driver = wayBill.getDriverInfo();
            JFPlate plate = new JFPlate(driver.getTruckPlateString());

            if (plate != null) {
                if (TextUtils.isEmpty(groupName)) {
                    carrierName.setText(plate.toString());
                } else {
                    carrierName.setText(groupName + "\n(" + plate.toString() + ")");
                }
            }

            if (!TextUtils.isEmpty(wayBill.getDestAddress())) {
                shippingAddress.setText(wayBill.getDestAddress());
                if (deliveryAddressEdit != null) {
                    deliveryAddressEdit.setText(wayBill.getDestAddress());
                }
            } else {
                shippingAddress.setText(StringResources.content_empty);
                if (deliveryAddressEdit != null) {
                    deliveryAddressEdit.setText("");
                }
            }

            // The freight type is an index into the shipmentType string array; a negative or too
            // large index leaves the field empty.
            String strFreightType = "";
            int intFreightType = wayBill.getFreightType();
            if (intFreightType >= 0) {
                String[] arrayFreightType = getResources().getStringArray(ResourceIds.shipmentType);
                if (intFreightType < arrayFreightType.length)
                    strFreightType = arrayFreightType[intFreightType];
            }

            // Volume and weight are cut to whole numbers, so 12.7 shows as "12方"; a price of 0
            // shows the price_null text instead of "0元".
            String strFreightVolumn = wayBill.getVolume().intValue() + "方";
            String strFreightWeight = wayBill.getWeight().intValue() + "吨";
            int intFreightCarrayPrice = wayBill.getPrice();
            String strFreightCarrayPrice = "";
            if (intFreightCarrayPrice == 0) {
                strFreightCarrayPrice = getString(StringResources.price_null);
            } else {
                strFreightCarrayPrice = intFreightCarrayPrice + "元";
            }

            freightType.setText(strFreightType);
            freightVolumn.setText(strFreightVolumn);
            freightWeight.setText(strFreightWeight);
            freightCarrayPrice.setText(strFreightCarrayPrice);

            String time, endTime;
            // Chinese date pattern down to minutes; dates that are null show as empty text.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH点mm分");
            if (wayBill.getLastUpdateAt() != null) {
                time = sdf.format(wayBill.getLastUpdateAt());
            } else {
                time = "";
            }

            if (wayBill.getLastUpdateAt() != null) {
                endTime = sdf.format(wayBill.getLastUpdateAt());
            } else {
                endTime = "";
            }
            publishTime.setText(time);
            confirmTime.setText(endTime);

            // An empty description leaves the label unchanged, which on the first load is the
            // label_empty set by the null-waybill branch.
            if (!TextUtils.isEmpty(wayBill.getDescription())) {
                detailLabel.setText(wayBill.getDescription());
            }

            Date date = wayBill.getEffectiveDate();
            if (date != null) {
                time = sdf.format(date);
            } else {
                time = "";
            }
            waybillEffectiveTime.setText(time);
            String departAddr = wayBill.getDepartAddress();
            if (departAddr != null) {
                waybillDepartAddress.setText(departAddr);
            } else {
                waybillDepartAddress.setText(getResources().getString(StringResources.label_empty));
            }
            String destAddr = wayBill.getDestAddress();
            if (destAddr != null) {
                waybillDestAddress.setText(destAddr);
            } else {
                waybillDestAddress.setText(getResources().getString(StringResources.label_empty));
            }
            String recipientPhone = wayBill.getFreightRecipientPhone();
            if (recipientPhone != null) {
                waybillRecipientPhone.setText(recipientPhone);
            } else {
                waybillRecipientPhone.setText(getResources().getString(StringResources.label_empty));
            }
        }

        // Every section is recomputed from the current waybill state, so calling this again after
        // a reply or save brings all panels up to date.
        setInsuranceVisible(isGuarantyShown());
        setMyAppraisalVisible(isAppraisalAllowed());
        setOtherAppraisalVisible(canConfirmFinish());

        setFinishWayBillVisible(canStartFinish());

        showMapButton();

        updateStatusViews();

        refreshReceiptPhotos();

        updateDriverLocation();
    }

    private void fetchOriginalWayBill() {
        // Only L2D waybills link to an original waybill, and the cast assumes every L2D waybill is
        // a JFWayBillLogisticGroupToDriverProxy.
        if (wayBill != null && wayBill.getWayBillType().toString().equals("L2D")) {
            String originalObjId = ((JFWayBillLogisticGroupToDriverProxy) wayBill).getOrginalWayBillObjectId();
            if (originalObjId != null) {
                JFObjectFactory factory = JFObjectFactory.getInstance();
                factory.fetchObject(JFWayBill.class, new String[]{originalObjId}, new WayBillFetchListener(this));
            }
        }
    }

    private void showMapButton() {
        // Shippers and dispatchers get a tracking map button once the waybill is Accepted; this
        // method never hides it again.
        if (!(currentUser instanceof JFUserDriver) && wayBill != null
                && wayBill.getConfirmationState().equals(JFWayBill.ConfirmationState.Accepted)) {
            rightButton.setImageResource(DrawableIds.bt_map_image);
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setOnClickListener(new TrackingClickListener(this));
        }
    }

    /**
     * Drivers only. A real last location from LocationProvider is used as is; otherwise a
     * low-power provider is looked up and updates are requested at most once, and only if that
     * provider has no last known location either.
     */
    private void updateDriverLocation() {
        if (currentUser instanceof JFUserDriver) {
            LocationProvider lp = LocationProvider.getInstance();
            JFGeoLocation geoLocation = lp.getLastLocation();
            if (!geoLocation.isDummyLocation()) {
                driverLocation = geoLocation;
            } else {
                if (locationManager == null)
                    locationManager = (LocationManager) ActivityRegistry.getAppContext()
                            .getSystemService(Context.LOCATION_SERVICE);

                if (locationManager != null) {

                    Criteria locCriteria = new Criteria();
                    locCriteria.setPowerRequirement(Criteria.POWER_LOW);
                    String bestProvider = locationManager.getBestProvider(locCriteria, true);
                    // ask for updates only when no last known location is available
                    if (bestProvider != null && driverLocationListener == null
                            && locationManager.getLastKnownLocation(bestProvider) == null) {
                        driverLocationListener = new DriverLocationListener(this);
                        locationManager.requestLocationUpdates(bestProvider, 0, 0, // minTime,
                                // minDistance
                                driverLocationListener);
                    }
                }
            }
        }
    }

    /**
     * Appends the current epoch milliseconds, so "text" becomes "text" followed by the digits; a
     * null prefix yields the digits alone.
     */
    private String appendTimestamp(String str) {
        if (str == null) {
            return String.valueOf(System.currentTimeMillis());
        } else {
            return str + System.currentTimeMillis();
        }
    }

    /**
     * Reviews go against the original waybill when it is loaded; an L2D waybill without an
     * original id is reviewed itself, and otherwise the original is fetched and
     * WayBillQueryListener continues. Waybill types other than L2D do nothing here.
     */
    void saveOrFetchOriginal(JFWayBill waybill) {
        if (originalWayBill != null) {
            submitReviews(originalWayBill, true);
        } else if (waybill.getWayBillType().toString().equals("L2D")) {
            String originalObjId = ((JFWayBillLogisticGroupToDriverProxy) waybill).getOrginalWayBillObjectId();
            if (originalObjId == null) {
                submitReviews(waybill, true);
            } else {
                JFObjectFactory factory = JFObjectFactory.getInstance();
                factory.fetchObject(JFWayBill.class, new String[]{originalObjId}, new WayBillQueryListener(this));
            }
        }
    }

    /**
     * Writes the review id and its credit points into the slot of the party being rated, then
     * saves with no callback.
     */
    void applyReview(JFWayBill waybill, JFReview review) {
        if (waybill != null) {
            JFUser currentUser = JFUserFactory.getInstance().getCurrentLoginUser();
            boolean needSave = true;
            // On group-to-shipper or shipper-to-group waybills a shipper's single review fills
            // both the driver and the dispatcher slots.
            if (waybill.getWayBillType().equals(JFWayBill.WayBillType.L2S)
                    || waybill.getWayBillType().equals(JFWayBill.WayBillType.S2L)) {
                needSave = true;
                if (currentUser instanceof JFUserShipper) {
                    waybill.setDriverReviewId(review.getObjectId());
                    waybill.setDriverReviewPoints(review.getCreditType().getPoints());

                    waybill.setDispatcherReviewId(review.getObjectId());
                    waybill.setDispatcherReviewPoints(review.getCreditType().getPoints());
                } else if (currentUser instanceof JFUserDriver) {
                    waybill.setShipperReviewId(review.getObjectId());
                    waybill.setShipperReviewPoints(review.getCreditType().getPoints());
                }
            } else if (waybill.getWayBillType().equals(JFWayBill.WayBillType.L2D)) {

                // A standalone L2D waybill has no shipper to rate, so nothing is written or saved.
                if (TextUtils.isEmpty(((JFWayBillLogisticGroupToDriverProxy) waybill).getOrginalWayBillObjectId())) {
                    needSave = false;
                } else {
                    needSave = true;
                    waybill.setShipperReviewId(review.getObjectId());
                    waybill.setShipperReviewPoints(review.getCreditType().getPoints());
                }
            } else if (waybill.getWayBillType().equals(JFWayBill.WayBillType.S2D)) {
                needSave = true;
                if (currentUser instanceof JFUserShipper) {
                    waybill.setDriverReviewId(review.getObjectId());
                    waybill.setDriverReviewPoints(review.getCreditType().getPoints());
                } else if (currentUser instanceof JFUserDriver) {
                    waybill.setShipperReviewId(review.getObjectId());
                    waybill.setShipperReviewPoints(review.getCreditType().getPoints());
                }
            }
            // Waybill types outside these branches keep needSave true and are saved unchanged.
            if (needSave)
                waybill.saveInBackground(null);
        }
    }

    /**
     * The share check box is bound only here, when the section is shown.
     */
    private void setFinishWayBillVisible(boolean visible) {
        View v = findViewById(ViewIds.finish_waybill_view);
        if (!visible) {
            v.setVisibility(View.GONE);
        } else {
            v.setVisibility(View.VISIBLE);
            shareToWeixinCheck = (CheckBox) findViewById(ViewIds.share_to_weixin_cb);
            shareToWeixinCheck.setOnCheckedChangeListener(new WayBillDetailNoOpCheckListener(this));
        }
    }

    /**
     * Returns false when no appraisal box is ticked, so callers can finish right away. Otherwise
     * it returns true at once, while the reviews are still saving, and WayBillSaveCallback gets
     * the ids of everyone rated.
     */
    boolean submitReviews(JFWayBill waybill, boolean doPop) {
        if (bestAppraisalCheck.isChecked() || betterAppraisalCheck.isChecked() || goodAppraisalCheck.isChecked()) {
            JFUser currentUser = JFUserFactory.getInstance().getCurrentLoginUser();
            List createdObjs = new ArrayList();

            if (createdObjs != null) {
                String driverObjectId = waybill.getDriverInfo().getUserObjectId();
                String shipperObjectId = waybill.getShipperInfo().getUserObjectId();
                String dispatcherObjectId = null;
                List<String> ignoreUsers = new ArrayList<String>();

                // Only a shipper on a group waybill rates the dispatcher too: the creator for L2S
                // and the recipient for S2L.
                if (currentUser instanceof JFUserShipper) {
                    if (waybill.getWayBillType().equals(JFWayBill.WayBillType.L2S)) {
                        dispatcherObjectId = waybill.getCreatorInfo().getUserObjectId();
                    } else if (waybill.getWayBillType().equals(JFWayBill.WayBillType.S2L)) {
                        dispatcherObjectId = waybill.getRecipientInfo().getUserObjectId();
                    }
                }

                JFReview userReview = (JFReview) JFObjectFactory.getInstance().createScratchObject(JFReview.class);
                userReview.setWayBillObjId(waybill.getObjectId());
                userReview.setUserId(currentUser.getObjectId());
                if (bestAppraisalCheck.isChecked())
                    userReview.setCreditType(JFReview.CreditType.Satisfied);
                else if (betterAppraisalCheck.isChecked())
                    userReview.setCreditType(JFReview.CreditType.Neutral);
                else if (goodAppraisalCheck.isChecked())
                    userReview.setCreditType(JFReview.CreditType.Dissatisfied);

                // A shipper rates the driver and a driver rates the shipper; for any other role
                // the reviewee stays unset and no id is added to ignoreUsers.
                if (currentUser instanceof JFUserShipper) {
                    userReview.setRevieweeId(driverObjectId);
                    ignoreUsers.add(driverObjectId);
                } else if (currentUser instanceof JFUserDriver) {
                    userReview.setRevieweeId(shipperObjectId);
                    ignoreUsers.add(shipperObjectId);
                }
                createdObjs.add(userReview);

                // The second review carries the same credit type as the first, aimed at the
                // dispatcher.
                if (dispatcherObjectId != null) {
                    ignoreUsers.add(dispatcherObjectId);
                    JFReview extraReview = (JFReview) JFObjectFactory.getInstance().createScratchObject(JFReview.class);
                    extraReview.setWayBillObjId(wayBill.getObjectId());
                    extraReview.setUserId(currentUser.getObjectId());
                    if (bestAppraisalCheck.isChecked())
                        extraReview.setCreditType(JFReview.CreditType.Satisfied);
                    else if (betterAppraisalCheck.isChecked())
                        extraReview.setCreditType(JFReview.CreditType.Neutral);
                    else if (goodAppraisalCheck.isChecked())
                        extraReview.setCreditType(JFReview.CreditType.Dissatisfied);
                    extraReview.setRevieweeId(dispatcherObjectId);
                    createdObjs.add(extraReview);
                }
                JFObjectProxy.saveAllInBackground(createdObjs, new WayBillSaveCallback(this, doPop, ignoreUsers, userReview, createdObjs, waybill));
            }
            return true;
        } else
            return false;
    }

    /**
     * Always false, so the purchase section stays hidden; setInsuranceVisible still binds the
     * check boxes.
     */
    private boolean isGuarantyShown() {
        return false;
    }

    /**
     * Only reached with a loaded waybill, because isAppraisalAllowed returns false for null. A
     * shipper sees the review stored on the shipper, other roles see the driver review of the
     * original waybill when loaded.
     */
    private void setMyAppraisalVisible(boolean visible) {
        View v = findViewById(ViewIds.my_appraisal_view);
        if (!visible) {
            v.setVisibility(View.GONE);
            AppLogger.debug("Hide my apparaisal.");
        } else {
            AppLogger.debug("Show my apparaisal.");
            v.setVisibility(View.VISIBLE);
            TextView appraisal = (TextView) findViewById(ViewIds.my_appraisal);
            if (currentUser instanceof JFUserShipper) {
                if (!TextUtils.isEmpty(wayBill.getShipperReviewId())) {
                    // Dissatisfied maps to the good title and Neutral to the better title; any
                    // other value of the points, Satisfied included, falls through to the best
                    // title.
                    JFReview.CreditType shipperResult = JFReview.CreditType.getEnum(wayBill.getShipperReviewPoints());
                    if (shipperResult == JFReview.CreditType.Dissatisfied) {
                        appraisal.setText(StringResources.good_appraisal_title);
                    } else if (shipperResult == JFReview.CreditType.Neutral) {
                        appraisal.setText(StringResources.better_appraisal_title);
                    } else
                        appraisal.setText(StringResources.best_appraisal_title);
                } else {
                    appraisal.setText(StringResources.none_appraisal_title);
                }
            } else {
                JFWayBill bill = originalWayBill != null ? originalWayBill : wayBill;
                if (!TextUtils.isEmpty(bill.getDriverReviewId())) {
                    JFReview.CreditType shipperResult = JFReview.CreditType.getEnum(bill.getDriverReviewPoints());
                    if (shipperResult == JFReview.CreditType.Dissatisfied) {
                        appraisal.setText(StringResources.good_appraisal_title);
                    } else if (shipperResult == JFReview.CreditType.Neutral) {
                        appraisal.setText(StringResources.better_appraisal_title);
                    } else
                        appraisal.setText(StringResources.best_appraisal_title);
                } else {
                    appraisal.setText(StringResources.none_appraisal_title);
                }
            }
        }
    }

    /**
     * The check boxes are bound even when hidden, because onConfirmToFinishBtnClick reads them;
     * listeners are attached only when the section shows.
     */
    private void setOtherAppraisalVisible(boolean visible) {
        View v = findViewById(ViewIds.other_appraisal_view);
        bestAppraisalCheck = (CheckBox) findViewById(ViewIds.best_appraisal_cb);
        betterAppraisalCheck = (CheckBox) findViewById(ViewIds.better_appraisal_cb);
        goodAppraisalCheck = (CheckBox) findViewById(ViewIds.good_appraisal_cb);

        if (!visible) {
            v.setVisibility(View.GONE);
            AppLogger.debug("Hide appraisal widget.");
        } else {
            AppLogger.debug("Show appraisal widget.");
            v.setVisibility(View.VISIBLE);
            bestAppraisalCheck.setOnCheckedChangeListener(new WayBillDetailBestAppraisalListener(this));
            betterAppraisalCheck.setOnCheckedChangeListener(new WayBillDetailBetterAppraisalListener(this));
            goodAppraisalCheck.setOnCheckedChangeListener(new WayBillDetailGoodAppraisalListener(this));
        }
    }

    /**
     * Only the guaranty and lost-goods boxes get listeners; the others change state only through
     * the results of the agreement screens.
     */
    private void setInsuranceVisible(boolean visible) {
        View v = findViewById(ViewIds.insurance_buy_view);
        guarantyCheck = (CheckBox) findViewById(ViewIds.bill_guaratee_cb);
        lostInsuranceCheck = (CheckBox) findViewById(ViewIds.insurance_lost_cb);
        damageInsuranceCheck = (CheckBox) findViewById(ViewIds.insurance_damage_cb);
        otherInsuranceCheck = (CheckBox) findViewById(ViewIds.insurance_other_cb);
        fruitInsuranceCheck = (CheckBox) findViewById(ViewIds.insurance_fruit_cb);
        driverInsuranceCheck = (CheckBox) findViewById(ViewIds.insurance_driver_cb);

        if (!visible) {
            v.setVisibility(View.GONE);
        } else {
            v.setVisibility(View.VISIBLE);
            guarantyCheck.setOnCheckedChangeListener(new WayBillDetailGuarantyCheckListener(this));
            lostInsuranceCheck.setOnCheckedChangeListener(new DriverIdentityCheckListener(this));
        }
    }

    /**
     * False with no waybill, for a driver on a standalone L2D waybill, and for trips within one
     * city, for example depart and destination both at state 3, city 5. Otherwise true once
     * Fulfilled, or for a driver when Accepted and marked arrived.
     */
    private boolean isAppraisalAllowed() {
        if (wayBill == null) {
            return false;
        }

        if (wayBill.getWayBillType().toString().equals("L2D")
                && (currentUser instanceof JFUserDriver)
                && (TextUtils.isEmpty(((JFWayBillLogisticGroupToDriverProxy) wayBill).getOrginalWayBillObjectId()))) {
            return false;
        }

        JFCityLocation depart = wayBill.getDepartCity();
        JFCityLocation destination = wayBill.getDestinationCity();

        if (depart.getStateIdx() == destination.getStateIdx() && depart.getCityIdx() == destination.getCityIdx())
            return false;

        if (wayBill.getConfirmationState() == JFWayBill.ConfirmationState.Fulfilled) {
            return true;
        } else {
            if (currentUser != null && (currentUser instanceof JFUserDriver)) {
                if (wayBill.getConfirmationState() == JFWayBill.ConfirmationState.Accepted
                        && wayBill.isDestinationArrived())
                    return true;
            }
            return false;
        }
    }

    /**
     * Dispatchers never rate. The L2D and same-city checks repeat here for every role; after them
     * the result is true while the user's own side has not yet reviewed, and true for any role not
     * covered.
     */
    private boolean canConfirmFinish() {
        if (currentUser instanceof JFUserDispatcher) {
            return false;
        }

        if (!isAppraisalAllowed()) {
            return false;
        }

        if (wayBill != null && currentUser != null) {
            if (wayBill.getWayBillType().toString().equals("L2D")
                    && TextUtils.isEmpty(((JFWayBillLogisticGroupToDriverProxy) wayBill).getOrginalWayBillObjectId())) {
                return false;
            }

            JFCityLocation depart = wayBill.getDepartCity();
            JFCityLocation destination = wayBill.getDestinationCity();

            if (depart.getStateIdx() == destination.getStateIdx() && depart.getCityIdx() == destination.getCityIdx())
                return false;

            if (currentUser instanceof JFUserShipper) {
                return TextUtils.isEmpty(wayBill.getDriverReviewId());
            } else if (currentUser instanceof JFUserDriver) {
                return TextUtils.isEmpty(wayBill.getShipperReviewId());
            }
        }
        return true;
    }

    /**
     * A Fulfilled waybill follows canConfirmFinish; before that, only a driver can finish, and
     * only after arrival on an Accepted waybill or when opened from the close reminder.
     */
    private boolean canStartFinish() {
        if (wayBill != null && wayBill.getConfirmationState() == JFWayBill.ConfirmationState.Fulfilled) {
            return canConfirmFinish();
        } else {
            if (wayBill != null && currentUser != null) {
                if (!(currentUser instanceof JFUserDriver)) {
                    return false;
                } else {
                    return (remindCloseWayBill || (wayBill.isDestinationArrived() && wayBill.getConfirmationState() == JFWayBill.ConfirmationState.Accepted));
                }
            }
            return false;
        }
    }

    /**
     * A driver at the destination of an Accepted waybill closes it through closeExecutingWayBill;
     * on a Fulfilled waybill any role submits reviews and the screen closes at once when none were
     * selected.
     */
    final void finishWayBillAction() {
        if (wayBill != null) {
            if (currentUser instanceof JFUserDriver) {
                if (wayBill.getConfirmationState() == JFWayBill.ConfirmationState.Accepted
                        && wayBill.isDestinationArrived()) {
                    ((JFUserDriver) currentUser).closeExecutingWayBill(wayBill, new RefreshCallback(this));
                } else if (wayBill.getConfirmationState() == JFWayBill.ConfirmationState.Fulfilled) {
                    saveOrFetchOriginal(wayBill);
                    if (!submitReviews(wayBill, false)) {
                        finish();
                    }
                }
            } else if (wayBill.getConfirmationState() == JFWayBill.ConfirmationState.Fulfilled) {
                saveOrFetchOriginal(wayBill);
                if (!submitReviews(wayBill, false)) {
                    finish();
                }
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * One-shot: the flag is cleared and the intent extra blanked, because getIntent keeps its
     * extras when the activity is recreated and onCreate would queue the waybill again. The cast
     * holds because only drivers set the flag.
     */
    void addPendingDriverWayBill() {
        if (pendingDriverAdd && wayBill != null && currentUser != null) {
            ((JFUserDriver) currentUser).addExecutingWayBill(wayBill);
            pendingDriverAdd = false;
            getIntent().putExtra("pushWayBillType", "");
        }
    }

    private void updateStatusViews() {
        if (wayBill != null) {
            View doBt = findViewById(ViewIds.array_btn);
            View confirmBt = findViewById(ViewIds.start_waybill);
            TextView receiptNotice = (TextView) findViewById(ViewIds.take_media_notice);

            // Accepted waybills get a status text chosen by waybill type, and by whether an L2D
            // waybill has an original.
            if (JFWayBill.ConfirmationState.Accepted.equals(wayBill.getConfirmationState())) {
                if (wayBill instanceof JFWayBillShipperToDriver) {
                    statusText.setText(StringResources.label_trade_bill_confirm1);
                } else if (wayBill instanceof JFWayBillLogisticGroupToDriver) {
                    if (!TextUtils.isEmpty(((JFWayBillLogisticGroupToDriverProxy) wayBill).getOrginalWayBillObjectId())) {
                        statusText.setText(StringResources.label_trade_bill_confirm);
                    } else {
                        statusText.setText(StringResources.label_trade_bill_confirm3);
                    }
                } else if (currentUser instanceof JFUserDriver) {
                    statusText.setText(StringResources.label_trade_bill_confirm2);
                } else
                    statusText.setText(StringResources.label_trade_bill_confirm);
            }

            if (currentUser instanceof JFUserDriver) {
                if (JFWayBill.ConfirmationState.Fulfilled.equals(wayBill.getConfirmationState())) {
                    pageTitle.setText(StringResources.label_trade_bill_finish_title);
                    statusText.setVisibility(View.GONE);
                    statusText.setText(StringResources.label_trade_bill_finish);
                } else if (JFWayBill.ConfirmationState.Accepted.equals(wayBill.getConfirmationState())) {
                    pageTitle.setText(StringResources.label_trade_bill_on_going_title);
                    statusText.setVisibility(View.GONE);
                    statusText.setText(StringResources.label_trade_bill_finish);
                } else if (JFWayBill.ConfirmationState.Pending.equals(wayBill.getConfirmationState())) {
                    // Pending waybills that await this user's answer hide the back button and show
                    // the action views, so the screen can only be left by answering; waybill types
                    // a role should never see are logged and the screen closes.
                    if (wayBill instanceof JFWayBillLogisticGroupToDriver) {
                        pageTitle.setText(StringResources.label_trade_bill_pending_title);
                        returnButton.setVisibility(View.INVISIBLE);

                        confirmBt.setVisibility(View.VISIBLE);
                        receiptNotice.setVisibility(View.VISIBLE);
                        receiptNotice.setText(StringResources.label_trade_bill_take_pending_waybill_pic_video);

                        if (TextUtils.isEmpty(((JFWayBillLogisticGroupToDriverProxy) wayBill)
                                .getOrginalWayBillObjectId())) {
                            statusText.setText(StringResources.label_trade_bill_confirm_manager);
                        } else {
                            statusText.setText(StringResources.bill_other_content);
                        }
                    } else if (wayBill instanceof JFWayBillShipperToDriver) {
                        pageTitle.setText(StringResources.label_trade_bill_confirm_shipper);
                        returnButton.setVisibility(View.INVISIBLE);

                        doBt.setVisibility(View.VISIBLE);
                        statusText.setText(StringResources.bill_other_content);
                    } else {
                        Log.e(LOG_TAG, "Wrong WayBill type for JFUserDriver! " + wayBill);
                        finish();
                    }
                }

            } else if (currentUser instanceof JFUserDispatcher) {
                if (JFWayBill.ConfirmationState.Fulfilled.equals(wayBill.getConfirmationState())) {
                    pageTitle.setText(StringResources.label_trade_bill_finish_title);
                    statusText.setVisibility(View.GONE);
                    statusText.setText(StringResources.label_trade_bill_finish);
                } else if (JFWayBill.ConfirmationState.Accepted.equals(wayBill.getConfirmationState())) {
                    pageTitle.setText(StringResources.label_trade_bill_freight_tracking_title);
                } else if (JFWayBill.ConfirmationState.Pending.equals(wayBill.getConfirmationState())) {
                    if (wayBill instanceof JFWayBillShipperToLogisticGroup) {
                        pageTitle.setText(StringResources.confirm_bill_detail_title);
                        returnButton.setVisibility(View.INVISIBLE);
                        statusText.setText(StringResources.label_trade_bill_confirm_shipper);
                        doBt.setVisibility(View.VISIBLE);
                    } else if (wayBill instanceof JFWayBillLogisticGroupToShipper) {
                        pageTitle.setText(StringResources.label_trade_on_wait_confirm);
                        statusText.setText(StringResources.label_trade_bill_manager_wait_shipper);
                    } else if (wayBill instanceof JFWayBillLogisticGroupToDriver) {
                        pageTitle.setText(StringResources.label_trade_bill_pending_title);
                        statusText.setText(StringResources.label_trade_bill_manager_wait_driver);

                        confirmBt.setVisibility(View.VISIBLE);
                        receiptNotice.setVisibility(View.VISIBLE);
                        receiptNotice.setText(StringResources.label_trade_bill_take_pending_waybill_pic_video);
                    } else {
                        Log.e(LOG_TAG, "Wrong WayBill type for JFUserDispatcher! " + wayBill);
                        finish();
                    }
                }

            } else if (currentUser instanceof JFUserShipper) {
                if (JFWayBill.ConfirmationState.Fulfilled.equals(wayBill.getConfirmationState())) {
                    pageTitle.setText(StringResources.label_trade_bill_finish_title);
                    statusText.setVisibility(View.GONE);
                    statusText.setText(StringResources.label_trade_bill_finish);
                } else if (JFWayBill.ConfirmationState.Accepted.equals(wayBill.getConfirmationState())) {
                    pageTitle.setText(StringResources.label_trade_bill_freight_tracking_title);
                } else if (JFWayBill.ConfirmationState.Pending.equals(wayBill.getConfirmationState())) {
                    if (wayBill instanceof JFWayBillLogisticGroupToShipper) {
                        canEditDestination = true;
                        pageTitle.setText(StringResources.label_trade_bill_confirm_manager);
                        returnButton.setVisibility(View.INVISIBLE);

                        doBt.setVisibility(View.VISIBLE);
                        statusText.setText(StringResources.label_trade_bill_confirm_manager);

                    } else if (wayBill instanceof JFWayBillShipperToLogisticGroup) {
                        pageTitle.setText(StringResources.label_trade_bill_wait_confirm_title);
                        statusText.setText(StringResources.label_trade_bill_shipper_wait_manager);
                    } else if (wayBill instanceof JFWayBillShipperToDriver) {
                        pageTitle.setText(StringResources.label_trade_bill_wait_confirm_title);
                        statusText.setText(StringResources.label_trade_bill_shipper_wait_driver);
                    } else {
                        Log.e(LOG_TAG, "Wrong WayBill type for JFUserShipper! " + wayBill);
                        finish();
                    }

                }
            }
            // Pushed waybills always show the confirm title, set last so it overrides the
            // role-based titles.
            if (isPushWayBill) {
                pageTitle.setText(StringResources.confirm_bill_detail_title);
            }
        }
    }

    /**
     * Each agreement screen returns under its own request code (3 and 1301 to 1304), and the type
     * extra 1 to 4 picks the agreement; onActivityResult ticks the matching box on acceptance.
     */
    public void onDetailClick(View v) {
        int id = v.getId();
        if (id == ViewIds.bill_guaratee_tv) {
            startActivityForResult(new Intent(this, GuarateeAgreementActivity.class), 3);
        } else if (id == ViewIds.insurance_lost_tv) {
            Intent intent = new Intent(this, InsuranceBuyAgreementActivity.class);
            intent.putExtra("type", 1);
            startActivityForResult(intent, 1301);
        } else if (id == ViewIds.insurance_damage_tv) {
            Intent intent = new Intent(this, InsuranceBuyAgreementActivity.class);
            intent.putExtra("type", 2);
            startActivityForResult(intent, 1302);
        } else if (id == ViewIds.insurance_fruit_tv) {
            Intent intent = new Intent(this, InsuranceBuyAgreementActivity.class);
            intent.putExtra("type", 3);
            startActivityForResult(intent, 1303);
        } else if (id == ViewIds.insurance_driver_tv) {
            Intent intent = new Intent(this, InsuranceBuyAgreementActivity.class);
            intent.putExtra("type", 4);
            startActivityForResult(intent, 1304);
        } else if (id == ViewIds.insurance_other_tv) {
            Toast.makeText(this, StringResources.other_insurance_toast, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    /**
     * The application id string depends on the user type code P, S or D from AppConfig, with a
     * default for any other; the same string is passed to both SDK calls.
     */
    private void initWeixinApi() {
        String APP_ID;
        if (AppConfig.getUserType().toString().equals("P")) {
            APP_ID = "WX_APP_ID_P";
        } else if (AppConfig.getUserType().toString().equals("S")) {
            APP_ID = "WX_APP_ID_S";
        } else if (AppConfig.getUserType().toString().equals("D")) {
            APP_ID = "WX_APP_ID_D";
        } else {
            APP_ID = "WX_APP_ID_DEFAULT";
        }

        weixinApi = com.tencent.mm.sdk.openapi.n.a(WayBillDetailActivity.this, APP_ID, false);
        weixinApi.a(APP_ID);
    }

    private void sendWeixinShare() {
        if (currentUser != null) {
            // Fallback text for roles other than the three checked below.
            String text = "欢迎使用快达通网络平台！";
            if (currentUser instanceof JFUserDriver) {
                text = getString(StringResources.weixin_msg_to_driver);
            } else if (currentUser instanceof JFUserShipper) {
                text = getString(StringResources.weixin_msg_to_shipper);
            } else if (currentUser instanceof JFUserDispatcher) {
                text = getString(StringResources.weixin_msg_to_dispatcher);
            }
            WXTextObject textObj = new WXTextObject();
            textObj.text = text;

            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = textObj;
            msg.description = text;

            // 构造一个Req
            com.tencent.mm.sdk.openapi.j req = new com.tencent.mm.sdk.openapi.j();
            // appendTimestamp makes this value differ on every share, as "text" followed by the
            // current milliseconds.
            req.a = appendTimestamp("text");
            req.b = msg;
            req.c = 1; // scene 0 -> session; 1 -> timeline

            weixinApi.a(req);
        }
    }

    /**
     * Reached from request 9. Without animation the edited address is saved first, a progress
     * dialog shows and OperationCallback handles the reply; with animation a WayBillReplyTask is
     * queued and the screen closes at once.
     */
    void submitConfirmation() {
        OperationCallback callback = new OperationCallback(this);

        if (!AppConfig.enableAnimation) {
            if (updateDestAddress)
                wayBill.saveInBackground(null);
            createDialog();
            currentUser.replyWayBill(wayBill, pendingState, callback);
        } else {
            CommandExecutor.getInstance().post(
                    new WayBillReplyTask(currentUser, wayBill, pendingState, updateDestAddress, messageId));
        }

        // cancel the new waybill notification
        NotificationManager notificationManager = (NotificationManager) getSystemService(
                android.content.Context.NOTIFICATION_SERVICE);
        // cancelAll clears every notification this app has posted, not just the one for this
        // waybill.
        notificationManager.cancelAll();

        if (AppConfig.enableAnimation) {
            finish();
        }
    }

    /**
     * The returned pay items are copied one by one, because getParcelableArray gives a
     * Parcelable[] that Java cannot cast to PayItem[] as a whole. If no items came back, null is
     * passed on.
     */
    void handlePayResult(Intent data) {
        Bundle extras = data.getExtras();
        Parcelable[] tmpItems = extras.getParcelableArray("payitems");
        PayItem[] retItems = null;
        if (tmpItems != null) {
            retItems = new PayItem[tmpItems.length];
            for (int i = 0; i < tmpItems.length; i++) {
                retItems[i] = (PayItem) tmpItems[i];
            }
        }

        String balanceSheetId = extras.getString("balanceSheetId");

        // After payment the reply always goes through a queued task, whatever enableAnimation
        // says, and the screen closes.
        CommandExecutor.getInstance().post(
                new WayBillReplyTask(currentUser, wayBill, pendingState, updateDestAddress, messageId, retItems,
                        balanceSheetId));
        // cancel the new waybill notification
        NotificationManager notificationManager = (NotificationManager) getSystemService(
                android.content.Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
        finish();
    }

    /**
     * confirm_ok means accept and any other button means deny. A waybill that is expired,
     * fulfilled or already in the chosen state shows a dialog instead of replying.
     */
    public void onBtnClick(View v) {
        if (clickBusy) {
            return;
        }

        // A missing messageId is only logged; the reply goes ahead anyway.
        if (getIntent().getStringExtra("messageId") == null) {
            Log.e(LOG_TAG, "messageId == null!!");
        }

        if (wayBill == null) {
            finish();
            return;
        }

        clickBusy = true;
        if (v.getId() == ViewIds.confirm_ok) {
            pendingState = JFWayBill.ConfirmationState.Accepted;
            confirmed = true;
        } else {
            pendingState = JFWayBill.ConfirmationState.Denied;
            confirmed = false;
        }

        if (wayBill.getConfirmationState() == JFWayBill.ConfirmationState.Expire
                || wayBill.getConfirmationState() == pendingState
                || wayBill.getConfirmationState() == JFWayBill.ConfirmationState.Fulfilled) {
            ConfirmDialog js = new ConfirmDialog(this, android.R.string.ok, 0, 0, false);
            if (wayBill.getConfirmationState() == pendingState) {
                js.setMessage("该运单已处理!");
            } else {
                js.setMessage("运单已失效!");
            }

            js.setOnOkListener(new CancelDialogFinishListener(this, js));

            js.setOnCancelListener(new DialogCancelListener3(this, js));
            js.show();
            return;
        }

        DriverOperationCallback replyCallback = new DriverOperationCallback(this);

        List<PayItem> purchaseItems = new ArrayList<PayItem>() ;

        // Each ticked box adds one pay item with its rate and numeric limits; for example,
        // guaranty and lost-goods boxes give two items and a two-entry pay array.
        if (guarantyCheck.isChecked()) {
            purchaseItems.add(new PayItem("100002", getString(StringResources.pay_item_guaratee_single),
                    PayItem.freightDamageRate, 1, 1));
        }
        if (lostInsuranceCheck.isChecked()) {
            purchaseItems.add(new PayItem("100003", getString(StringResources.pay_item_insurance_lost),
                    PayItem.fullTruckLoseRate, 1, 10, 100000));
        }
        if (damageInsuranceCheck.isChecked()) {
            purchaseItems.add(new PayItem("100004", getString(StringResources.pay_item_insurance_damage),
                    PayItem.freightFruitRate, 1, 50, 100000));
        }
        if (fruitInsuranceCheck.isChecked()) {
            purchaseItems.add(new PayItem("100005", getString(StringResources.pay_item_insurance_fruit),
                    PayItem.freightLtlRate, 1, 20, 100000));
        }
        if (driverInsuranceCheck.isChecked()) {
            purchaseItems.add(new PayItem("100006", getString(StringResources.pay_item_insurance_driver),
                    PayItem.driverRespRate, 1, 2, 10000));
        }

        // Paying for add-ons happens only on accept. The edited destination is set on the waybill
        // but not saved; updateDestAddress carries that through the pay center to handlePayResult.
        if (purchaseItems.size() > 0 && confirmed) {
            //buy insurance
            updateDestAddress = false;
            if (v.getId() == ViewIds.confirm_ok
                    && canEditDestination
                    && deliveryAddressEdit != null) {
                String destDetailedAddr = deliveryAddressEdit.getText()
                        .toString();
                wayBill.setDestAddress(destDetailedAddr);
                updateDestAddress = true;
            }
            Intent intent = new Intent(this, PayCenterActivity.class);
            intent.putExtra("payitems", purchaseItems.toArray(new PayItem[purchaseItems.size()]));
            intent.putExtra("paydesc", getString(StringResources.pay_item_insurance_desc));
            intent.putExtra("objectId", wayBill.getObjectId());
            intent.putExtra("useSys", true);
            intent.putExtra("messageId", messageId);
            intent.putExtra("payReqCode", 7);
            startActivityForResult(intent, 7);
        } else {
            // Without animation the edited address is saved right away and the reply waits behind
            // the progress dialog; with animation the task saves it later and the screen closes.
            if (!AppConfig.enableAnimation) {
                if (v.getId() == ViewIds.confirm_ok
                        && canEditDestination
                        && deliveryAddressEdit != null) {
                    String destDetailedAddr = deliveryAddressEdit.getText()
                            .toString();
                    wayBill.setDestAddress(destDetailedAddr);
                    wayBill.saveInBackground(null);
                }
                createDialog();
                currentUser.replyWayBill(wayBill, pendingState, replyCallback);
            } else {
                updateDestAddress = false;
                if (v.getId() == ViewIds.confirm_ok
                        && canEditDestination
                        && deliveryAddressEdit != null) {
                    String destDetailedAddr = deliveryAddressEdit.getText()
                            .toString();
                    wayBill.setDestAddress(destDetailedAddr);
                    updateDestAddress = true;
                }
                CommandExecutor.getInstance().post(
                        new WayBillReplyTask(currentUser, wayBill, pendingState, updateDestAddress, messageId));
            }

            // cancel the new waybill notification
            NotificationManager notificationManager = (NotificationManager) getSystemService(
                    android.content.Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();

            if (AppConfig.enableAnimation) {
                finish();
            }
        }
    }

    /**
     * Closing requires an appraisal while canConfirmFinish is true. When sharing is ticked, Weixin
     * must be installed and new enough for timeline posts, or a dialog stops the close.
     */
    public void onConfirmToFinishBtnClick(View view) {
        if (!bestAppraisalCheck.isChecked()
                && !betterAppraisalCheck.isChecked()
                && !goodAppraisalCheck.isChecked()
                && canConfirmFinish()) {
            ConfirmDialog js = new ConfirmDialog(this, android.R.string.ok, 0, 0, false);

            js.setMessageRes(StringResources.notice_appraisal_first);

            js.show();
            return;
        } else {
            if (shareToWeixinCheck.isChecked()) {
                if (!weixinApi.a()) {
                    ConfirmDialog js = new ConfirmDialog(this,
                            android.R.string.ok, 0, 0, false);

                    js.setMessageRes(StringResources.prompt_weixin_not_installed_title);

                    js.setOnOkListener(new DismissDialogClickListener(this, js));

                    js.show();
                    return;
                } else {
                    int wxSdkVersion = weixinApi.b();
                    // lowest API level that supports sharing to the timeline
                    if (wxSdkVersion < 0x21020001) {
                        ConfirmDialog js = new ConfirmDialog(this,
                                android.R.string.ok, 0, 0, false);

                        js.setMessageRes(StringResources.prompt_weixin_not_timeline_title);

                        js.setOnOkListener(new DismissDialogCallListener(this, js));

                        js.show();
                        return;
                    }

                    sendWeixinShare();

                }
            }

            // Reached when no appraisal is needed or one is ticked, after a share that passed both
            // checks, or when sharing is off.
            finishWayBillAction();
        }
    }

    /**
     * The next free slot equals the current media count, so saveCapturedMedia appends a new
     * watcher rather than replacing one.
     */
    public void onStartWaybill(View view) {
        onPictureRequested(mediaAdapter.getMediaCount());
    }

    /**
     * The entered values are saved only if they fill a field the driver is missing, and then both
     * fields are overwritten. If nothing is saved and either entry is empty, the lost-goods box is
     * unticked; for example, empty entries for a driver whose name and id are both set.
     */
    @Override
    public void onInfoEntered(String username, String idnumber) {
        if (driverUser != null) {
            String realname = driverUser.getRealname(), idnumb = driverUser.getIdCardId();
            boolean needSave = false;
            if (TextUtils.isEmpty(realname) && !TextUtils.isEmpty(username)) {
                needSave = true;
            }

            if (TextUtils.isEmpty(idnumb) && !TextUtils.isEmpty(idnumber)) {
                needSave = true;
            }

            if (needSave) {
                driverUser.setRealname(username);
                driverUser.setIdCardId(idnumber);
                driverUser.saveInBackground(null);
            } else if (TextUtils.isEmpty(username) || TextUtils.isEmpty(idnumber)) {
                lostInsuranceCheck.setChecked(false);
            }
        }
    }

    @Override
    public void onQueryResult(List result) {
        // An empty result is handled on the main thread by FinishActivityRunnable.
        if (result == null || result.size() == 0) {
            mMainHandler.post(new FinishActivityRunnable(this));
            return;
        }

        // Only the first result is used. A pushed or auto-appraised waybill is cached, and the
        // remind-close case sets the arrival flag without caching it again.
        wayBill = (JFWayBill) (result.get(0));

        if (wayBill != null) {
            fetchOriginalWayBill();
            if (isPushWayBill) {
                PushServiceManager.getInstance().getWayBillCache().saveWayBill(wayBill);
                isPushWayBill = false;
            }
            if (remindCloseWayBill) {
                wayBill.destinationArrived(true);
            }
            AppLogger.debug("WaybillActivity onQueryResult gets shipper's auto appraisal flag: " + userAutoAppraise);
            if (this.userAutoAppraise) {
                PushServiceManager.getInstance().getWayBillCache().saveWayBill(wayBill);
            }
            // Re-fetch driverInfo.
            wayBill.fetchCarrierDriver(new DriverQueryListener3(this));
        }

        // The follow-up is posted to the main handler rather than run here.
        mMainHandler.post(new ValidateWayBillRunnable(this));
    }

    @Override
    public void onQueryFailed(JFException e) {
    }

    @Override
    public void onPictureRequested(int index) {
        // The camera writes the full image into the EXTRA_OUTPUT file, and the result comes back
        // as request 1225.
        captureIndex = index;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        capturedImageFile = AppConfig.getInstance().newImageFile();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(capturedImageFile));
        startActivityForResult(intent, 1225);
    }

    @Override
    public void onVideoRequested(int index) {
        captureIndex = index;
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        capturedVideoFile = AppConfig.getInstance().newVideoFile();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(capturedVideoFile));
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 4);
        // EXTRA_DURATION_LIMIT is in seconds, so recordings stop after 5 seconds; the result comes
        // back as request 1226.
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 5);
        startActivityForResult(intent, 1226);
    }

    private void initMediaGrid() {
        receiptView = findViewById(ViewIds.receipt);
        // The adapter and loaders are built once; later calls only refresh the slots. Drivers also
        // get upload options and the capture notice.
        if (mediaGrid == null) {
            mediaGrid = (GridView) findViewById(android.R.id.list);
            imageLoader = new PhotoLoader(this, 98, 102);
            uploadHandler = new MediaTypeResolver(this);
            mediaAdapter = new UploadMediaAdapter(this, imageLoader, uploadHandler);
            mediaAdapter.setListener(this);
            if (currentUser instanceof JFUserDriver) {
                mediaAdapter.setUploadOptions(true, true);
            }
            mediaGrid.setAdapter(mediaAdapter);
            if (currentUser instanceof JFUserDriver) {
                TextView textView = (TextView) findViewById(ViewIds.take_media_notice);
                textView.setVisibility(View.VISIBLE);
            }
        }
        refreshReceiptPhotos();
    }

    private void refreshReceiptPhotos() {
        if (wayBill == null || mediaAdapter == null) {
            return;
        }

        // Receipt media show for Accepted or Fulfilled waybills and for pending L2D waybills; in
        // every other state the section is hidden and nothing is loaded.
        if (JFWayBill.ConfirmationState.Fulfilled.equals(wayBill.getConfirmationState())
                || JFWayBill.ConfirmationState.Accepted.equals(wayBill.getConfirmationState())
                || (wayBill instanceof JFWayBillLogisticGroupToDriver && JFWayBill.ConfirmationState.Pending.equals(wayBill
                .getConfirmationState()))) {
            receiptView.setVisibility(View.VISIBLE);
        } else {
            receiptView.setVisibility(View.GONE);
            return;
        }
        Map<String, String> photoUrls = wayBill.getPaperCopyPhotoUrls();
        if (photoUrls != null) {
            boolean changed = false;
            // Map keys are read as the strings "0", "1" and so on up to the map size. Slots that
            // already have image info are skipped, and slots beyond the adapter are created and
            // refilled from restored paths by their "mp4" or "jpg" suffix.
            for (int i = 0; i < photoUrls.size(); i++) {
                MediaUploadWatcher item;
                if (i < mediaAdapter.getMediaCount()) {
                    item = (MediaUploadWatcher) mediaAdapter.getItem(i);
                    if (item.getImageInfo() != null) {
                        continue;
                    }
                } else {
                    item = new MediaUploadWatcher(this, imageLoader, uploadHandler);

                    String tmpFile = null;
                    if (savedMediaPaths != null && i < savedMediaPaths.size()) {
                        tmpFile = (String) savedMediaPaths.get(i);
                    }
                    if (!TextUtils.isEmpty(tmpFile)) {
                        if (tmpFile.endsWith("mp4")) {
                            item.setVideoFile(new File((String) savedMediaPaths.get(i)));
                        } else if (tmpFile.endsWith("jpg")) {
                            item.setCaptureFile(new File((String) savedMediaPaths.get(i)));
                        } else {
                            Log.e(LOG_TAG, "updateMediaData setTmpFile failed: tmpFile=" + tmpFile);
                        }
                    }
                    mediaAdapter.addItem(item);
                }
                changed = true;

                String url = photoUrls.get(Integer.toString(i));
                String objectId = wayBill.getObjectId();
                // the first ten characters of the url name the object the photo belongs to
                String urlObjectId = url != null ? url.substring(0, 10) : null;
                // When the key prefix equals this waybill's id the photo is filed under it;
                // otherwise under the prefix, such as an original waybill's id.
                if (objectId.equals(urlObjectId)) {
                    item.setImageInfo(new GroupPhoto(this, objectId, PhotoType.WayBillReceipt, i, url),
                            DrawableIds.ic_default_waybill_nophoto_big);
                } else {
                    item.setImageInfo(new GroupPhoto(this, urlObjectId, PhotoType.WayBillReceipt, i, url),
                            DrawableIds.ic_default_waybill_nophoto_big);
                }
            }

            if (changed) {
                resizeMediaGrid();
            }
        }
    }

    /**
     * Four items per 80 dp row: with 5 items, (5-1)/4+1 = 2 rows, which at a density of 2.0 is 320
     * pixels.
     */
    private void resizeMediaGrid() {
        if (mediaAdapter != null) {
            if (mediaAdapter.getCount() > 0) {
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                // 80dp for each row of four items
                int
                        pixels =
                        (int) (dm.density * 80 * ((mediaAdapter.getCount() - 1) / 4 + 1 + 0));

                ViewGroup.LayoutParams params = mediaGrid.getLayoutParams();
                params.height = pixels;
                mediaGrid.setLayoutParams(params);
                mediaAdapter.notifyDataSetChanged();
            }
        }
    }

    final void saveCapturedMedia() {
        // Photos are checked before videos, so if both files exist only the photo is handled in
        // this call. An existing slot is replaced, and an index past the end appends a new one.
        if (wayBill == null) {
            // nothing is uploaded while no waybill is loaded
            AppLogger.debug("Saving photo but waybill null.");
        } else if (capturedImageFile != null && capturedImageFile.exists()) {
            MediaUploadWatcher item;
            if (captureIndex >= mediaAdapter.getMediaCount()) {
                item = new MediaUploadWatcher(this, imageLoader, uploadHandler);
                mediaAdapter.addItem(item);
            } else {
                item = (MediaUploadWatcher) mediaAdapter.getItem(captureIndex);
            }
            item.setCaptureFile(capturedImageFile);

            if (item.hasCaptureFile() && wayBill != null) {
                Map urlMap = wayBill.getPaperCopyPhotoUrls();

                // The location is refreshed just before the key is built, so the media key carries
                // the newest driver position or none.
                updateDriverLocation();
                if (driverLocation != null) {
                    geoPoint = driverLocation.getGeoPoint();
                } else {
                    geoPoint = null;
                }
                String url = GroupPhoto.buildKeyWithPoint(wayBill.getObjectId(), PhotoType.WayBillReceipt,
                        captureIndex, geoPoint);
                urlMap.put(Integer.toString(captureIndex), url);
                createDialog();
                // The URL map entry is saved first; onSuccess uploads the local file once the save
                // completes.
                wayBill.saveInBackground(this);
            }
            capturedImageFile = null;
            resizeMediaGrid();
        } else if (capturedVideoFile != null && capturedVideoFile.exists()) {
            // Videos over 10 MiB (10485760 bytes) are rejected and their file deleted, so the slot
            // stays unchanged.
            if (capturedVideoFile.length() > 10485760L) {
                Toast.makeText(this, StringResources.toast_video_size_too_large, Toast.LENGTH_LONG).show();
                capturedVideoFile.delete();
                capturedVideoFile = null;
            } else {
                MediaUploadWatcher item;
                if (captureIndex >= mediaAdapter.getMediaCount()) {
                    item = new MediaUploadWatcher(this, imageLoader, uploadHandler);
                    mediaAdapter.addItem(item);
                } else {
                    item = (MediaUploadWatcher) mediaAdapter.getItem(captureIndex);
                }
                item.setVideoFile(capturedVideoFile);

                if (item.hasVideoFile() && wayBill != null) {
                    Map urlMap = wayBill.getPaperCopyPhotoUrls();

                    updateDriverLocation();
                    if (driverLocation != null) {
                        geoPoint = driverLocation.getGeoPoint();
                    } else {
                        geoPoint = null;
                    }
                    String url = GroupPhoto.buildVideoKey(wayBill.getObjectId(), PhotoType.WayBillReceipt,
                            captureIndex, geoPoint);
                    urlMap.put(Integer.toString(captureIndex), url);
                    createDialog();
                    wayBill.saveInBackground(this);
                }
                capturedVideoFile = null;
                resizeMediaGrid();
            }
        }
    }

    /**
     * Callback for the waybill saves started by media capture: the dialog is closed and the grid
     * refreshed. Every slot holding a local photo or video is uploaded under its URL-map key with
     * the user's mobile number, and the collected keys go to
     * WayBillListActivity.fetchOriginalWayBillPhotos.
     */
    @Override
    public void onSuccess() {
        NoopCallback uploadCallback = new NoopCallback(this);
        cancelDialog();

        refreshReceiptPhotos();

        Map<String, String> photoUrls = wayBill.getPaperCopyPhotoUrls();
        String url = null;

        Map<String, String> originalPhotoUrls = new HashMap<String, String>();

        for (int i = 0; i < mediaAdapter.getMediaCount(); i++) {
            MediaUploadWatcher item = (MediaUploadWatcher) mediaAdapter.getItem(i);
            if (item.hasCaptureFile() || item.hasVideoFile()) {
                if (photoUrls != null) {
                    url = photoUrls.get(Integer.toString(i));
                }
                if (url != null) {
                    originalPhotoUrls.put(Integer.toString(i), url);
                }
                item.upload(new GroupPhoto(this, wayBill.getObjectId(), PhotoType.WayBillReceipt, i, url),
                        currentUser.getMobileNo(), uploadCallback);
            }
        }
        WayBillListActivity.fetchOriginalWayBillPhotos(wayBill, originalPhotoUrls);
    }

    @Override
    public void onUserError(JFUserException e) {
        // Save failures only close the dialog and toast; the URL-map entry added before the save
        // stays on the in-memory waybill.
        Toast.makeText(this, StringResources.operation_user_error, Toast.LENGTH_LONG).show();
        cancelDialog();
    }

    @Override
    public void onServerError(JFIOException e) {
        Toast.makeText(this, StringResources.operation_failed, Toast.LENGTH_LONG).show();
        cancelDialog();
    }

}
