/*
 * Shows one freight listing to a dispatcher: cargo type, size, price, distance, route, truck
 * needs, shipper name and company, photo and up to three call buttons. The freight comes from
 * FreightHolder when its objectId matches the intent's "objectId" extra. Otherwise
 * FetchFreightRunnable loads it, and the result arrives in onQueryResult, which posts
 * RefreshViewsRunnable, or in onQueryFailed, which posts FinishRunnable. The freight and its
 * cached shipper are shared by all handlers, and each handler checks them for null first. A
 * waybill is started for result, and this screen closes when that result reports success.
 */
package com.ralrotix.kongchepei.dispatcher.freight;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrotix.kongchepei.common.CallHelper;
import com.ralrotix.kongchepei.common.FreightHolder;
import com.ralrotix.kongchepei.controller.JFException;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.image.GroupPhoto;
import com.ralrotix.kongchepei.image.PhotoType;
import com.ralrotix.kongchepei.dispatcher.R;
import com.ralrotix.kongchepei.dispatcher.waybill.DispatcherSession;
import com.ralrotix.kongchepei.model.JFFreight;
import com.ralrotix.kongchepei.model.JFUserShipper;
import com.ralrotix.kongchepei.model.common.JFCityLocation;
import com.ralrotix.kongchepei.model.common.JFGeoLocation;
import com.ralrotix.kongchepei.view.BaseActivity2;
import com.ralrotix.kongchepei.view.CityQueryText;
import com.ralrotix.kongchepei.view.MapActivity;
import com.ralrotix.kongchepei.view.ShipperDetailAcivity;
import com.ralrotix.kongchepei.widget.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DispatcherFreightDetailActivity extends  BaseActivity2 implements JFQueryResultListener {
    /**
     * Stays null until it is resolved from the holder or from a fetch, so every method here guards
     * on it.
     */
    private JFFreight freight = null;
    /**
     * Holds the freight's publisher. It is filled lazily from freight.getPublisher() by
     * refreshViews, makeCall and makeLocation when still null.
     */
    private JFUserShipper shipper = null;


    /**
     * Redraws every field from the current freight and can be called repeatedly. onCreate calls it
     * before and after the freight is resolved, and RefreshViewsRunnable calls it after a fetch.
     */
    final void refreshViews() {
        TextView typeLabel = (TextView) findViewById(R.id.type_label);
        TextView volLabel = (TextView) findViewById(R.id.volumn_label);
        TextView weightView = (TextView) findViewById(R.id.weight_view);
        TextView pView = (TextView) findViewById(R.id.price_view);
        TextView distanceView = (TextView) findViewById(R.id.feright_distance_time_view);
        TextView detailContentView = (TextView) findViewById(R.id.detail_content);
        TextView routeView = (TextView) findViewById(R.id.route_view);
        TextView freightName = (TextView) findViewById(R.id.freight_name_view);
        TextView hosterView = (TextView) findViewById(R.id.hoster_view);
        TextView companyView = (TextView) findViewById(R.id.company_view);
        // Runs before the null check because showContactPhones does its own freight null check.
        showContactPhones();

        // With no freight yet, all text is blanked, and the route gets the route_content string
        // filled with an empty argument.
        if(freight == null){
            typeLabel.setText("");
            volLabel.setText("");
            weightView.setText("");
            pView.setText("");
            distanceView.setText("");
            detailContentView.setText("");
            routeView.setText(getString(R.string.route_content,""));
            freightName.setText("");
            hosterView.setText("");
            companyView.setText("");
            return;

        }


        {
            LinearLayout credit = (LinearLayout) findViewById(R.id.credit_score);
            // Old icons are removed first so that repeated refreshes do not stack duplicate credit
            // icons.
            credit.removeAllViews();
            CityQueryText.addCreditIcons(credit, this, freight.getPublisher(), true, false);
        }

        // A missing freight type defaults to 0, which shows the first entry of the shipmentType
        // array.
        int freightType = 0;
        Integer freightTypeParam = freight.getFreightType();
        if (freightTypeParam != null){
            freightType = freightTypeParam.intValue();
        }
        if (freightType >= 0 )
            typeLabel.setText(getResources().getStringArray(R.array.shipmentType)[freightType]);

        volLabel.setText(freight.getVolume().intValue()+"方");
        //重量
        weightView.setText(freight.getWeight().intValue()+"吨");
        int price = freight.getPrice();
        // A price of zero counts as not given and shows price_null. A price of 1500 shows "1500元".
        if(price == 0){
            pView.setText(R.string.price_null);
        }else{
            pView.setText(price+"元");
        }



        double distance = freight.getDistance();
        String timeTag = CityQueryText.getTimeAgo(freight.getLastUpdateAt());
        // An infinite distance or one equal to MAX_VALUE marks an unknown distance, so unknown_dis
        // is shown next to the time tag.
        if(distance == Double.MAX_VALUE || distance == Double.POSITIVE_INFINITY || distance == Double.NEGATIVE_INFINITY) {
            distanceView.setText(getString(R.string.label_truck_distance_time1,getString(R.string.unknown_dis), timeTag));
        } else {
            distance = distance + 0.5;
            // The text is freight.getDistance() formatted with no decimals using half-up rounding,
            // so 12.5 shows as "13".
            distanceView.setText(getString(R.string.label_truck_distance_time,String.format("%.0f",freight.getDistance()), timeTag));
        }

        // 出发地
        JFCityLocation departure = freight.getDepartureCity();
        JFCityLocation destination = freight.getDestinationCity();
        String departureString = "";
        String destinationString = "";
        if (departure != null)
            departureString = CityQueryText.getCityName(departure);
        if (destination != null)
            destinationString = CityQueryText.getCityName(destination);
        // When both cities are known, the route_label string joins their formatted names. With
        // only a departure city, its raw name is shown. Otherwise the route is blank.
        if (!TextUtils.isEmpty(departureString) && !TextUtils.isEmpty(destinationString))
            routeView.setText(getString(R.string.route_label, CityQueryText.formatName(departureString),
                    CityQueryText.formatName(destinationString)));
        else {
            if (!TextUtils.isEmpty(departureString))
                routeView.setText(departureString);
            else
                routeView.setText("");
        }

        if(freight.getDescription() != null && freight.getDescription().length()>0) {
            freightName.setText(freight.getDescription());
        } else {
            freightName.setText("未填");
        }
        // With no publisher, the truck requirements, names and photo keep whatever they showed
        // before.
        if (shipper == null) {
            shipper = freight.getPublisher();
            if (shipper == null)
                return;
        }

        if (shipper != null) {
            loadHostPhoto();
            String sontentString = "";
            Integer truckType = freight.getTruckType();
            Integer truckLen = freight.getTruckLen();
            // Both values zero mean no requirement. Otherwise each non-negative index selects an
            // array entry, so length 2 and type 1 give truck_length[2] + "," + truck_type[1].
            if(truckType == 0 && truckLen == 0){
                sontentString = "不限";
            }else{
                if (truckLen>=0)
                    sontentString = getResources().getStringArray(R.array.truck_length)[truckLen.intValue()] + ",";
                if (truckType >= 0)
                    sontentString += getResources().getStringArray(R.array.truck_type)[truckType.intValue()] ;
            }

            detailContentView.setText(sontentString);
            String name = shipper.getNickname();
            // The nickname view is hidden when the nickname is empty, and that hidden state drives
            // the company fallback below.
            if(name!= null && !name.equals("")){
                hosterView.setVisibility(View.VISIBLE);
                hosterView.setText(name);
            }else{
                hosterView.setVisibility(View.GONE);
            }

            // "未填" replaces an empty company name only when no nickname is shown. With a nickname
            // visible, the company view gets the empty or null value as is.
            name = shipper.getCompanyName();
            if (name == null || name.equals(""))
                if (hosterView.getVisibility() == View.GONE) {
                    name = "未填";
                }
            companyView.setText(name);
        }
    }

    /**
     * Fills the three fixed phone buttons and stores each number in the view's tag for makeCall.
     * The freight's own contact phones come first; if it has none, the shipper's mobile number is
     * used. For example, five phones show the first three, and one phone shows the first button
     * and hides the other two.
     */
    void showContactPhones() {
        if (freight == null)
            return;

        List<String> phones = new ArrayList<String>(0);
        List<String> freightPhones = freight.getContactPhones();
        if( freightPhones != null && freightPhones.size() > 0) {
            phones.addAll(freightPhones);
        } else if (shipper != null) {
            phones.add(shipper.getMobileNo());
        }

        int[] fixedPhoneIds = {R.id.freight_phone_1, R.id.freight_phone_2, R.id.freight_phone_3};
        int phoneCount = phones.size();
        phoneCount= (phoneCount > fixedPhoneIds.length)? fixedPhoneIds.length: phoneCount;
        int i = 0;
        while (i < phoneCount) {
            View phoneView = (View) findViewById(fixedPhoneIds[i]);
            if (phoneView != null) {
                phoneView.setVisibility(View.VISIBLE);
                phoneView.setTag(phones.get(i));
            }
            i++;
        }
        // Continues from the first unused slot and hides the remaining buttons.
        while (i < fixedPhoneIds.length) {
            View freightPhoneView = (View) findViewById(fixedPhoneIds[i]);
            if (freightPhoneView != null) {
                freightPhoneView.setVisibility(View.GONE);
            }
            i++;
        }
    }

    /**
     * Uses the shipper's photo stored under key "0", which may be null, to build a 98x102 image
     * URL from the publisher's objectId, with a default drawable as fallback. Callers must ensure
     * shipper and the freight's publisher are non-null.
     */
    public void loadHostPhoto() {
        Map<String, String> photos = shipper.getPhotoUrls();
        String key = Integer.toString(0);
        String url = null;
        if (photos != null)
            url = photos.get(key);

        loadPhotoByIdWithSize(R.id.host_photo, new GroupPhoto(this, this.freight.getPublisher().getObjectId(),
                        PhotoType.ShipperPic,
                        0, url).getUrl(98 , 102),
                R.drawable.ic_default_no_photo);
    }

    /**
     * Works only when the dispatcher belongs to a group. The number comes from the tapped view's
     * tag set by showContactPhones, and an empty tag does nothing.
     */
    public void makeCall(View v) {
        if (DispatcherSession.hasGroup(this) && freight != null) {
            if (shipper == null) {
                shipper = freight.getPublisher();
                if (shipper == null)
                    return;
            }

            String alterPhone = (String) v.getTag();
            if (!TextUtils.isEmpty(alterPhone)) {
                CallHelper.callNumber(shipper, alterPhone);
            }
        }
    }

    /**
     * Opens MapActivity with title, latitude and longitude extras, and passes the shipper through
     * FreightHolder's weak reference. Nothing happens when the shipper has no location.
     */
    public void makeLocation(View v) {
        if (freight != null) {
            if (shipper == null) {
                shipper = freight.getPublisher();
                if (shipper == null)
                    return;
            }


            JFGeoLocation mloc = shipper.getLocation();
            if (mloc != null) {
                Intent intent = new Intent(this, MapActivity.class);
                String name = getString(R.string.title_shipper_location);
                intent.putExtra("title",name);
                intent.putExtra("latitude", mloc.getLatitude());
                intent.putExtra("longitude", mloc.getLongitude());
                FreightHolder.setWeakRef(shipper);
                startActivity(intent);
            }
        }
    }

    /**
     * Identifies the waybill creation request in onActivityResult.
     */
    private static final int REQCODE_CREATE_WAYBILL = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The screen closes only on RESULT_OK whose extras carry a true "result"; a missing key
        // reads as false.
        if (requestCode == REQCODE_CREATE_WAYBILL) {
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    if (bundle.getBoolean("result")) {
                        finish();
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dispatcher_freight_detail);
        // The first call blanks the views while the freight is still null.
        refreshViews();

        pageTitle.setVisibility(View.VISIBLE);
        pageTitle.setText(R.string.source_title);
        pulldownMenu.setVisibility(View.INVISIBLE);

        // The handed-over object is accepted only if it is a JFFreight whose objectId equals the
        // intent's extra. It is then cleared from the holder. A mismatch discards it and triggers
        // a fetch.
        Object o = FreightHolder.getReferencedObject();
        if (o != null && o instanceof JFFreight) {
            freight = (JFFreight)o;
            String objectId = getIntent().getStringExtra("objectId");
            if ((freight.getObjectId() != null) && freight.getObjectId().equals(objectId)) 	{
                FreightHolder.clearWeakRef();
            } else {
                freight = null;
            }
        }
        if (freight != null) {
            shipper = freight.getPublisher();
            refreshViews();
        } else {

            refreshViews();
            // The fetch is posted to the main handler, and its outcome comes back through
            // onQueryResult or onQueryFailed.
            mMainHandler.post(new FetchFreightRunnable(this));
        }
    }

    /**
     * Requires a logged-in dispatcher with a group. It refuses with a dialog when the group has no
     * member drivers, and otherwise passes the freight both as the "objectId" extra and through
     * FreightHolder.
     */
    public void onCreateOrder(View v) {
        if (DispatcherSession.isLoggedIn(this) && DispatcherSession.hasGroup(this)) {
            // 判断是否有司机可以派单
            Integer count = DispatcherSession.getCurrentGroup().getNumberOfMemberDrivers();
            if (count.intValue() <= 0) { // 没有司机,不能创建订单
                ConfirmDialog dlg = new ConfirmDialog(this, R.string.button_ok, 0, 0, false);
                dlg.setMessageRes(R.string.msg_no_driver_for_waybill);
                dlg.show();
                return;
            }

            if (freight != null) {
                Intent intent = new Intent(this, DispatcherCreateWaybillActivity.class);
                String freightId = freight.getObjectId();
                intent.putExtra("objectId", freightId);

                FreightHolder.setWeakRef(freight);
                startActivityForResult(intent, REQCODE_CREATE_WAYBILL);
            }
        }
    }

    /**
     * Opens the shipper detail with the publisher's objectId. When the shipper is cached, it also
     * sends "desc" and a one-slot "pictrues" array holding photo "0" resized to 98x102; that slot
     * stays null when there is no photo.
     */
    public void onDetailButton(View v)  {
        if (freight != null && freight.getPublisher() != null) {
            Intent intent = new Intent(this, ShipperDetailAcivity.class);
            if (shipper != null) {
                String aboutme = shipper.getAboutme();
                intent.putExtra("desc", aboutme);
                Map<String, String> photos = shipper.getPhotoUrls();
                String[] imgUrls = new String[1];
                for(int i = 0; i< 1; i++) {
                    String url = null;
                    if (photos != null) {
                        String key = Integer.toString(i);
                        url = photos.get(key);
                    }
                    if (url != null){
                        url = GroupPhoto.getImageUrl(this, url, 98 , 102);
                        imgUrls[i] = url;
                    }

                }
                if (imgUrls != null)
                    intent.putExtra("pictrues", imgUrls);
            }
            intent.putExtra("objectId", freight.getPublisher().getObjectId());
            startActivity(intent);
        }
    }

    @Override
    public void onQueryFailed(JFException exception) {
        // Posting the finish defers it to the main handler instead of running it in the callback.
        mMainHandler.post(new FinishRunnable(this));
    }

    @Override
    public void onQueryResult(List result) {
        // Only the first element is used. A null or empty result finishes at once, while a refresh
        // is posted to the main handler.
        if (result != null && result.size() !=0) {
            freight = (JFFreight)result.get(0);
            shipper = freight.getPublisher();
            mMainHandler.post(new RefreshViewsRunnable(this));
        } else {
            finish();
        }
    }
}
