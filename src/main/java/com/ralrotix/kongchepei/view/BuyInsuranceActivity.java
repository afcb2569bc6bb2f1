/*
 * Lets the logged-in user pick guarantee and insurance items for one waybill, sends them to a
 * payment screen, then records the purchased insurances. onCreate resolves the waybill, either
 * from the object held by FreightHolder or from a background fetch whose results arrive in
 * onQueryResult. It also registers the waybill id as pending with WayBillListActivity and wires
 * the check boxes and detail views. The finish button turns the checked boxes into PayItem entries
 * and starts PayCenterActivity with request code 7. onActivityResult passes that result to
 * processPayResult, which builds JFInsuranceTransaction records, fills in the carrier details held
 * in shared fields, and hands the records to JFParseHelper.purchaseInsurances.
 */
package com.ralrotix.kongchepei.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Toast;

import com.ralrotix.kongchepei.LayoutRes;
import com.ralrotix.kongchepei.StringResources;
import com.ralrotix.kongchepei.ViewIds;
import com.ralrotix.kongchepei.common.AppLogger;
import com.ralrotix.kongchepei.common.FreightHolder;
import com.ralrotix.kongchepei.common.PayItem;
import com.ralrotix.kongchepei.controller.JFException;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.model.JFInsuranceTransaction;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.JFUserDispatcher;
import com.ralrotix.kongchepei.model.JFUserDriver;
import com.ralrotix.kongchepei.model.JFUserShipper;
import com.ralrotix.kongchepei.model.JFWayBill;
import com.ralrotix.kongchepei.model.JFWayBill.ConfirmationState;
import com.ralrotix.kongchepei.model.JFWayBill.WayBillType;
import com.ralrotix.kongchepei.model.parse.JFParseHelper;
import com.ralrotix.kongchepei.widget.CarrierInfoCallback;
import com.ralrotix.kongchepei.widget.ConfirmDialog;
import com.ralrotix.kongchepei.widget.DriverInfoCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the query listener for the waybill fetch, and as the callback that receives carrier and
 * driver details entered for the lost and duty items.
 */
public class BuyInsuranceActivity extends BaseActivity implements 
        JFQueryResultListener,
        CarrierInfoCallback,
        DriverInfoCallback {
    private final String TAG = "BuyInsuranceActivity";

    /**
     * Marker values compared with pendingInfoType in the two-argument onInfoEntered to decide
     * which carrier pair the entered details belong to.
     */
    static int LOST_INFO_TYPE = 1;
    private static int DUTY_INFO_TYPE = 2;

    /**
     * Current login user captured in onCreate; processPayResult reads its guaranty card and passes
     * it to createInsurance.
     */
    private JFUser user;
    /**
     * Null until onCreate or onQueryResult resolves it; onQueryResult replaces it with the first
     * fetched result.
     */
    private JFWayBill wayBill;
    private JFUserDriver driver = null;

    /**
     * Carrier details attached to the 100003 transaction in processPayResult; set by onInfoEntered
     * when LOST_INFO_TYPE is pending and kept across recreation by the instance-state methods.
     */
    String lostInsuranceName;
    String lostInsuranceId;

    /**
     * Duty carrier details attached to the 100007 transaction; onCreate seeds them from default
     * SharedPreferences and the three-argument onInfoEntered overwrites and persists them.
     */
    String dutyInsuranceName;
    String dutyInsuranceId;
    String roadPermitId;

    /**
     * Id from the objectId extra, registered as pending in onCreate; each path that removes it
     * from WayBillListActivity sets this to null so onDestroy does not remove it a second time.
     */
    String waybillId;
    Class objectClass;

    /**
     * Assigned in setupInsuranceViews, so buildPayItems and the callbacks that tick these boxes
     * depend on that setup having run.
     */
    private CheckBox guaranteeCheckBox;
    CheckBox lostCheckBox;
    CheckBox damageCheckBox;
    CheckBox fruitCheckBox;
    CheckBox driverCheckBox;
    CheckBox dutyCheckBox;

    /**
     * Zero means no details request is outstanding; the two-argument onInfoEntered resets it to
     * zero after each use.
     */
    int pendingInfoType = 0;

    /**
     * Read by onDestroy: when true, the pending waybill id is left registered.
     */
    private boolean resultOk = false;

    /**
     * Keeps resultOk in step with the code passed to setResult, so onDestroy can tell whether the
     * activity ended with RESULT_OK.
     */
    void setActivityResultCode(int code) {
        if(code == RESULT_OK) {
            resultOk = true;
        } else {
            resultOk = false;
        }

        setResult(code);
    }
    
    /**
     * Check box references are assigned whether or not clickable is true; with clickable false the
     * buy layout is hidden and no checked-change listeners are attached. Each detail view is
     * null-checked before a click listener is set, so a layout that omits one of them still works.
     */
    private void setupInsuranceViews(boolean clickable) {
        View insuranceBuyLayout = findViewById(ViewIds.insurance_buy_view);

        guaranteeCheckBox = (CheckBox)findViewById(ViewIds.bill_guaratee_cb);
        lostCheckBox = (CheckBox)findViewById(ViewIds.insurance_lost_cb);
        damageCheckBox = (CheckBox)findViewById(ViewIds.insurance_damage_cb);
        fruitCheckBox = (CheckBox)findViewById(ViewIds.insurance_fruit_cb);
        driverCheckBox = (CheckBox)findViewById(ViewIds.insurance_driver_cb);
        dutyCheckBox = (CheckBox)findViewById(ViewIds.insurance_duty_cb);

        if(!clickable) {
            insuranceBuyLayout.setVisibility(View.GONE);
        } else {
            insuranceBuyLayout.setVisibility(View.VISIBLE);
            lostCheckBox.setOnCheckedChangeListener(new LostCheckChangeListener(this));
            dutyCheckBox.setOnCheckedChangeListener(new DutyCheckChangeListener(this));
        }

        ViewGroup lostInsuranceView = (ViewGroup)findViewById(
                ViewIds.lost_insurance_view);
        ViewGroup damageInsuranceView = (ViewGroup)findViewById(
                ViewIds.damage_insurance_view);
        ViewGroup fruitInsuranceView = (ViewGroup)findViewById(
                ViewIds.fruit_insurance_view);
        ViewGroup carrierInsuranceView = (ViewGroup)findViewById(
                ViewIds.carrier_insurance_view);
        ViewGroup carrierDutyInsuranceView = (ViewGroup)findViewById(
                ViewIds.carrier_duty_insurance_view);

        if(lostInsuranceView != null) {
            lostInsuranceView.setOnClickListener(new LostViewClickListener(this));
        }

        if(damageInsuranceView != null) {
            damageInsuranceView.setOnClickListener(new DamageViewClickListener(this));
        }

        if(fruitInsuranceView != null) {
            fruitInsuranceView.setOnClickListener(new FruitViewClickListener(this));
        }

        if(carrierInsuranceView != null) {
            carrierInsuranceView.setOnClickListener(new CarrierViewClickListener(this));
        }

        if(carrierDutyInsuranceView != null) {
            carrierDutyInsuranceView.setOnClickListener(new CarrierDutyViewClickListener(this));
        }
    }

    /**
     * Returns true only when at least one transaction was handed to purchaseInsurances; in that
     * case the pending id stays registered. On each false path the pending id is removed and
     * waybillId cleared. Example: a result with only the guarantee item and a non-empty guaranty
     * card adds the card to the waybill, saves it, and returns false. The caller then sets
     * RESULT_CANCELED and finishes.
     */
    private boolean processPayResult(Intent intent) {
        boolean retVal = false;
        isUserEligible(user, wayBill);

        if(intent == null) {
            WayBillListActivity.removePendingObjectId(waybillId);
            waybillId = null;
        } else {
            Bundle bundle = intent.getExtras();
            // Elements are cast one by one because the unparcelled array has runtime type
            // Parcelable[], so casting the whole array to PayItem[] would fail.
            Parcelable[] parray = bundle.getParcelableArray("payitems");
            PayItem payItems[] = null;

            if(parray != null) {
                payItems = new PayItem[parray.length];

                for(int i = 0; i < parray.length; ++i) {
                    payItems[i] = (PayItem)parray[i];
                }
            }

            List<JFInsuranceTransaction> insurances = new ArrayList<JFInsuranceTransaction>();
            PayItem payItem;
            JFInsuranceTransaction insurance;
            String objectId;
            String guarantyCard;
            boolean updateWayBill = false;

            if( (payItems != null) &&
                    (insurances != null) ) {
                int size = payItems.length;

                for(int index = 0; index < size; ++index) {
                    payItem = payItems[index];

                    // The guarantee code built in buildPayItems creates no transaction. It
                    // attaches the user's guaranty card to the waybill, and only when the card is
                    // non-empty.
                    if(payItem.getCode().equals("100002")) {
                        guarantyCard = user.getGuarantyCard();

                        if(!TextUtils.isEmpty(guarantyCard)) {
                            wayBill.addRecipientGuarantyCard(guarantyCard);
                            updateWayBill = true;
                        }
                    } else {
                        // Items for which createInsurance returns null are skipped and do not
                        // count toward the size check below.
                        insurance = payItem.createInsurance(user, wayBill);

                        if(insurance != null) {
                    
                            // Only the lost item (100003) and the duty item (100007) receive
                            // carrier details, and only the duty item also gets the road permit.
                            if(payItem.getCode().equals("100003")) {
                                insurance.setCarrierId(lostInsuranceId);
                                insurance.setCarrierName(lostInsuranceName);
                            } else if(payItem.getCode().equals("100007")) {
                                insurance.setCarrierId(dutyInsuranceId); 
                                insurance.setCarrierName(dutyInsuranceName);
                                insurance.setCarrierRoadPermit(roadPermitId);
                            }

                            insurances.add(insurance);
                            AppLogger.debug("Insurance to be purchased with object-id: " +
                                    insurance.getObjectId());
                        }
                    }
                }

                if(insurances.size() > 0) {
                    objectId = wayBill.getObjectId();
                    // The callback gets the transaction list and the waybill's object id.
                    JFParseHelper.purchaseInsurances(
                            insurances,
                            new PurchaseInsurancesCallback(
                                this,
                                insurances,
                                objectId));
                    retVal = true;
                } else {
                    // The waybill is saved only when a guaranty card was added, because that is
                    // the only change made to it when no insurance is bought.
                    if(updateWayBill) {
                        wayBill.saveInBackground(null);
                    }

                    WayBillListActivity.removePendingObjectId(waybillId);
                    waybillId = null;
                }
            } else {
                WayBillListActivity.removePendingObjectId(waybillId);
                waybillId = null;
            }
        }

        return retVal;
    }

    /**
     * Treats the waybill as already insured when either type list is non-null; an empty list still
     * counts, because only null is tested.
     */
    private boolean hasInsuranceTypes(JFWayBill wayBill) {
        List<String> type4Creator = wayBill.getCreatorInstancesTypes();
        List<String> type4Recipient = wayBill.getRecipientInstancesTypes();

        return (type4Creator != null) ||
            (type4Recipient != null);
    }

    /**
     * Adds one PayItem per checked box, in a fixed order; the codes match those tested in
     * processPayResult. Example: with lost and duty checked, the list holds 100003 then 100007. An
     * empty list makes the finish button cancel and close.
     */
    protected List<PayItem> buildPayItems() {
        List<PayItem> items = new ArrayList<PayItem>();

        if(guaranteeCheckBox.isChecked()) {
            items.add(new PayItem("100002",
                        getString(StringResources.pay_item_guaratee_single),
                        PayItem.freightDamageRate,
                        1,
                        1));
        }

        if(lostCheckBox.isChecked()) {
            items.add(new PayItem("100003",
                        getString(StringResources.pay_item_insurance_lost), 
                        PayItem.fullTruckLoseRate,
                        1,
                        10,
                        100000));
        }

        if(damageCheckBox.isChecked()) {
            items.add(new PayItem("100004",
                        getString(StringResources.pay_item_insurance_damage),
                        PayItem.freightFruitRate,
                        1,
                        50,
                        100000));
        }

        if(fruitCheckBox.isChecked()) {
            items.add(new PayItem("100005",
                        getString(StringResources.pay_item_insurance_fruit),
                        PayItem.freightLtlRate,
                        1,
                        20,
                        100000));
        }

        if(driverCheckBox.isChecked()) {
            items.add(new PayItem("100006",
                        getString(StringResources.pay_item_insurance_driver),
                        PayItem.driverRespRate,
                        1,
                        2,
                        10000));
        }

        if(dutyCheckBox.isChecked()) {
            items.add(new PayItem("100007",
                        getString(StringResources.pay_item_insurance_carrier_duty),
                        PayItem.insuranceBaseRate,
                        1,
                        30,
                        100000));

        }

        return items;
    }

    /**
     * The pending type selects which name and id pair to fill. The matching box is ticked only
     * when both values are non-empty, otherwise it is unticked. Resetting to zero makes a later
     * call without a new request leave both pairs unchanged.
     */
    @Override
    public void onInfoEntered(String name, String id) {
        if(pendingInfoType == LOST_INFO_TYPE) {
            lostInsuranceName = name;
            lostInsuranceId = id;

            if(!TextUtils.isEmpty(lostInsuranceName) && !TextUtils.isEmpty(lostInsuranceId)) {
                lostCheckBox.setChecked(true);
            } else {
                lostCheckBox.setChecked(false);
            }
        } else if(pendingInfoType == DUTY_INFO_TYPE) {
            dutyInsuranceName = name;
            dutyInsuranceId = id;

            if(!TextUtils.isEmpty(dutyInsuranceName) && !TextUtils.isEmpty(dutyInsuranceId)) {
                dutyCheckBox.setChecked(true);
            } else {
                dutyCheckBox.setChecked(false);
            }
        }

        pendingInfoType = 0;
    }

    /**
     * Always applies to the duty item and needs all three values non-empty to tick the box. The
     * values are written to default SharedPreferences with commit even when empty, so the next
     * onCreate reloads exactly what was entered last.
     */
    @Override
    public void onInfoEntered(String name, String id, String permitId) {
        dutyInsuranceName = name;
        dutyInsuranceId = id;
        roadPermitId = permitId;

        if(!TextUtils.isEmpty(dutyInsuranceName) && !TextUtils.isEmpty(dutyInsuranceId) &&
                !TextUtils.isEmpty(roadPermitId)) {
            dutyCheckBox.setChecked(true);
        } else {
            dutyCheckBox.setChecked(false);
        }

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = preferences.edit();
        
        editor.putString("spCarrierDutyInsuranceInfoCompanyName",
                dutyInsuranceName);
        editor.putString("spCarrierDutyInsuranceInfoCompanyId",
                dutyInsuranceId);
        editor.putString("spCarrierDutyInsuranceInfoRoadPermitId",
                roadPermitId);
        editor.commit(); 
    }

    /**
     * Waybill types L2D and L2S require a JFUserDispatcher, and S2D and S2L require a
     * JFUserShipper. Any other type, or a null type, gives false.
     */
    boolean isUserEligible(JFUser theUser, JFWayBill theBill) {
        boolean retVal = false;
        WayBillType type = theBill.getWayBillType();

        if(type == WayBillType.L2D) {
            retVal = (theUser instanceof JFUserDispatcher);
        } else if(type == WayBillType.L2S) {
            retVal = (theUser instanceof JFUserDispatcher);
        } else if(type == WayBillType.S2D) {
            retVal = (theUser instanceof JFUserShipper);
        } else if(type == WayBillType.S2L) {
            retVal = (theUser instanceof JFUserShipper);
        }

        return retVal;
    }

    /**
     * Request codes 1301 to 1306 match the agreement screens started in onDetailClick. RESULT_OK
     * ticks the matching box, RESULT_CANCELED unticks it, and any other result code leaves it
     * unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == 1302) {
            if(resultCode == RESULT_OK) {
                damageCheckBox.setChecked(true);
            } else if(resultCode == RESULT_CANCELED) {
                damageCheckBox.setChecked(false);
            }
        } else if(requestCode == 1301) {
            if(resultCode == RESULT_OK) {
                lostCheckBox.setChecked(true);
            } else if(resultCode == RESULT_CANCELED) {
                lostCheckBox.setChecked(false);
            }
        } else if(requestCode == 1303) {
            if(resultCode == RESULT_OK) {
                fruitCheckBox.setChecked(true);
            } else if(resultCode == RESULT_CANCELED) {
                fruitCheckBox.setChecked(false);
            }
        } else if(requestCode == 1304) {
            if(resultCode == RESULT_OK) {
                driverCheckBox.setChecked(true);
            } else if(resultCode == RESULT_CANCELED) {
                driverCheckBox.setChecked(false);
            }
        } else if(requestCode == 1306) {
            if(resultCode == RESULT_OK) {
                dutyCheckBox.setChecked(true);
            } else if(resultCode == RESULT_CANCELED) {
                dutyCheckBox.setChecked(false);
            }
        } else if(requestCode == 7) {
            if(resultCode == RESULT_OK) {
                AppLogger.debugWithTag("Payment succeed", TAG);

                // When insurance purchase was started, a success dialog is shown and its cancel
                // listener handles what happens next. Otherwise the activity closes with
                // RESULT_CANCELED.
                if(processPayResult(data)) {
                    AppLogger.debugWithTag("Purchasing insurance going", TAG);
                    ConfirmDialog infoDlg = new ConfirmDialog(this,
                            StringResources.confirm, 0, 0, false);
                    infoDlg.setTitle(StringResources.notify_insurance_succ_title);
                    infoDlg.setContentText(StringResources.notify_insurance_succ);
                    infoDlg.setOnCancelListener(new PayCancelDialogListener(this));
                    infoDlg.show();
                } else {
                    setActivityResultCode(RESULT_CANCELED);
                    finish();
                }
            } else {
                // A failed or cancelled payment releases the pending id but keeps the activity
                // open, so the user can change the selection and pay again.
                AppLogger.debugWithTag("Payment cancelled", TAG);
                WayBillListActivity.removePendingObjectId(waybillId);
                waybillId = null;
            }
        }
    }

    /**
     * Payment is blocked when the waybill is already insured, expired, or fulfilled. The message
     * is chosen in that order of checks: insurance types first, then Fulfilled, and Expire
     * otherwise. A null waybill or an empty selection releases the pending id and closes with
     * RESULT_CANCELED.
     */
    public void onConfirmToFinishBtnClick(View view) {
        if(wayBill != null) {
            if(hasInsuranceTypes(wayBill) ||
                    (wayBill.getConfirmationState() == ConfirmationState.Expire) ||
                    (wayBill.getConfirmationState() == ConfirmationState.Fulfilled)) {
                ConfirmDialog infoDlg = new ConfirmDialog(this,
                        android.R.string.ok, 0, 0, false);

                if(hasInsuranceTypes(wayBill)) {
                    infoDlg.setContentText("运单已购买保险!");
                } else if(wayBill.getConfirmationState() == ConfirmationState.Fulfilled) {
                    infoDlg.setContentText("该运单已处理!");
                } else {
                    infoDlg.setContentText("运单已失效!");
                }

                infoDlg.setOnConfirmListener(new ConfirmDialogListener(this, infoDlg));
                infoDlg.setOnCancelListener(new ConfirmDialogCancelListener(this, infoDlg));
                infoDlg.show();
            } else {
                List<PayItem> payItems = buildPayItems();

                if(payItems.size() > 0) {
                    Intent iIntent = new Intent(this, PayCenterActivity.class);

                    // The list is copied into a PayItem[] so it can be passed as a Parcelable
                    // array; processPayResult reads the same "payitems" key from the result
                    // intent.
                    iIntent.putExtra("payitems", (Parcelable[])payItems.toArray(new PayItem[payItems.size()]));
                    iIntent.putExtra("paydesc", getString(StringResources.pay_item_insurance_desc));
                    iIntent.putExtra("objectId", wayBill.getObjectId());
                    iIntent.putExtra("useSys", true);
                    // Matches the request code passed to startActivityForResult and the code 7
                    // branch in onActivityResult.
                    iIntent.putExtra("payReqCode", 7);
                    startActivityForResult(iIntent, 7);
                } else {
                    WayBillListActivity.removePendingObjectId(waybillId);
                    waybillId = null;
                    setActivityResultCode(RESULT_CANCELED);
                    finish();
                }
            }
        } else {
            WayBillListActivity.removePendingObjectId(waybillId);
            waybillId = null;
            setActivityResultCode(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.buy_insurance);
        pageTitle.setVisibility(View.VISIBLE);
        pageTitle.setText(StringResources.buy_insurance_text);
        pulldownMenu.setVisibility(View.INVISIBLE);
        user = JFUserFactory.getInstance().getCurrentLoginUser();
        waybillId = getIntent().getStringExtra("objectId");
        WayBillListActivity.addPendingObjectId(waybillId);

        // The held object is used only when it is a JFWayBill whose object id equals the objectId
        // extra. A match clears the held reference; a mismatch discards the object and falls back
        // to a fetch.
        Object object = FreightHolder.getReferencedObject();
        if(object != null) {
            if(object instanceof JFWayBill) {
                wayBill = (JFWayBill)object;
                String objectId = getIntent().getStringExtra("objectId");

                if(wayBill.getObjectId() == null ||
                        !wayBill.getObjectId().equals(objectId)) {
                    wayBill = null;
                } else {
                    FreightHolder.clearWeakRef();
                }
            }
        }

        objectClass = (Class)getIntent().getSerializableExtra("objectClass");

        if(wayBill == null) {
            // No usable waybill yet: the fetch is posted, and its result arrives in onQueryResult
            // or onQueryFailed.
            mMainHandler.post(new WayBillFetchRunnable(this));
        } else if(hasInsuranceTypes(wayBill)) {
            WayBillListActivity.removePendingObjectId(waybillId);
            waybillId = null;
            setActivityResultCode(RESULT_OK);
            finish();
            return;
        } else if(wayBill != null) {
            wayBill.refreshInBackground(null);
        }

        setupInsuranceViews(true);

        boolean dialogShow =
            getIntent().getBooleanExtra("purchasingInsuranceDlgShow", false);

        if(dialogShow) {
            // Posted to mMainHandler rather than run inline, so it runs after onCreate has
            // returned.
            mMainHandler.post(new ShowPurchaseDialogRunnable(this));
        }

        // Loaded after setup with empty defaults. On recreation, onRestoreInstanceState runs after
        // onCreate and overwrites these with the saved values.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        dutyInsuranceName =
            preferences.getString("spCarrierDutyInsuranceInfoCompanyName", "");
        dutyInsuranceId =
            preferences.getString("spCarrierDutyInsuranceInfoCompanyId", "");
        roadPermitId =
             preferences.getString("spCarrierDutyInsuranceInfoRoadPermitId", "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Only when the activity did not end with RESULT_OK is the pending id still registered
        // here and then removed.
        if(!resultOk) {
            if(waybillId != null) {
                WayBillListActivity.removePendingObjectId(waybillId);
            }
        }
    }

    /**
     * Each agreement screen gets a type from 1 to 5 and a request code that onActivityResult maps
     * back to its check box. The guarantee screen uses request code 3, which onActivityResult does
     * not handle, so the guarantee box is not changed by its result.
     */
    public void onDetailClick(View view) {
        int viewId = view.getId();
        Intent intent;

        if(viewId == ViewIds.bill_guaratee_tv) {
            intent = new Intent(this, GuarateeAgreementActivity.class);
            startActivityForResult(intent, 3);
        } else if(viewId == ViewIds.insurance_lost_img) {
            intent = new Intent(this, InsuranceBuyAgreementActivity.class);
            intent.putExtra("type", 1);
            startActivityForResult(intent, 1301);
        } else if(viewId == ViewIds.insurance_damage_img) {
            intent = new Intent(this, InsuranceBuyAgreementActivity.class);
            intent.putExtra("type", 2);
            startActivityForResult(intent, 1302);
        } else if(viewId == ViewIds.insurance_fruit_img) {
            intent = new Intent(this, InsuranceBuyAgreementActivity.class);
            intent.putExtra("type", 3);
            startActivityForResult(intent, 1303);
        } else if(viewId == ViewIds.insurance_driver_img) {
            intent = new Intent(this, InsuranceBuyAgreementActivity.class);
            intent.putExtra("type", 4);
            startActivityForResult(intent, 1304);
        } else if(viewId == ViewIds.insurance_duty_img) {
            intent = new Intent(this, InsuranceBuyAgreementActivity.class);
            intent.putExtra("type", 5);
            startActivityForResult(intent, 1306);
        } else if(viewId == ViewIds.insurance_other_tv) {
            Toast.makeText(this, StringResources.other_insurance_toast,
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The failure handling is posted to mMainHandler instead of being run in the callback.
     */
    @Override
    public void onQueryFailed(JFException exception) {
        mMainHandler.post(new QueryFailedRunnable(this));
    }

    @Override
    public void onQueryResult(List results) {
        // A null or empty result list posts the no-waybill handling. Otherwise only the first
        // element is used, and the waybill type is assumed to be JFWayBill.
        if((results == null) || (results.size() == 0)) {
            mMainHandler.post(new NoWayBillRunnable(this));
        } else {
            wayBill = (JFWayBill)results.get(0);

            // Mirrors the already-insured check in onCreate for a waybill that was fetched instead
            // of handed over.
            if(hasInsuranceTypes(wayBill)) {
                mMainHandler.post(new ShowInsuranceRunnable(this));
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        lostInsuranceName = savedInstanceState.getString("name4Lost");
        lostInsuranceId = savedInstanceState.getString("id4Lost");
        dutyInsuranceName = savedInstanceState.getString("name4Duty");
        dutyInsuranceId = savedInstanceState.getString("id4Duty");
        roadPermitId = savedInstanceState.getString("roadId4Duty");
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putString("name4Lost", lostInsuranceName);
        savedInstanceState.putString("id4Lost", lostInsuranceId);
        savedInstanceState.putString("name4Duty", dutyInsuranceName);
        savedInstanceState.putString("id4Duty", dutyInsuranceId);
        savedInstanceState.putString("roadId4Duty", roadPermitId);
    }
}
