package com.ralrotix.kongchepei.dispatcher.freight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFIOException;
import com.ralrotix.kongchepei.controller.JFObjectFactory;
import com.ralrotix.kongchepei.controller.JFUserException;
import com.ralrotix.kongchepei.dispatcher.R;
import com.ralrotix.kongchepei.dispatcher.main.DispatcherMainActivity;
import com.ralrotix.kongchepei.location.impl.LocationPrefs;
import com.ralrotix.kongchepei.model.JFFreight;
import com.ralrotix.kongchepei.model.JFObject;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.JFUserDispatcher;
import com.ralrotix.kongchepei.model.JFUserShipper;
import com.ralrotix.kongchepei.dispatcher.settings.DispatcherUserDetailActivity;
import com.ralrotix.kongchepei.dispatcher.waybill.DispatcherSession;
import com.ralrotix.kongchepei.model.JFLogisticGroup;
import com.ralrotix.kongchepei.model.JFTeamMemberDriver;
import com.ralrotix.kongchepei.model.JFUserDriver;
import com.ralrotix.kongchepei.model.common.JFGeoLocation;
import com.ralrotix.kongchepei.model.common.JFLogisticGroupTeamLightInfo;
import com.ralrotix.kongchepei.model.common.JFPlate;
import com.ralrotix.kongchepei.model.parse.JFLogisticGroupProxy;
import com.ralrotix.kongchepei.model.parse.JFUserDriverProxy;
import com.ralrotix.kongchepei.view.MapActivity;
import com.ralrotix.kongchepei.view.ShipperDetailAcivity;
import android.widget.EditText;
import android.widget.ListView;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.PushApi;
import standin.StandInServer;
import testsupport.Accounts;
import testsupport.StandInRule;
import testsupport.Wait;

/**
 * The freight market (tab 1, jobs 19 and 20) against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FreightMarketTest {

    @Rule
    public StandInRule server = new StandInRule();

    static final JFGeoLocation BEIJING = new JFGeoLocation(39.904, 116.407);
    static final JFGeoLocation SHANGHAI = new JFGeoLocation(31.23, 121.47);

    static void save(JFObject obj) {
        final AtomicReference<Object> box = new AtomicReference<Object>();
        obj.saveInBackground(new JFCallback() {
            public void onSuccess() { box.set(Boolean.TRUE); }
            public void onUserError(JFUserException e) { box.set(e); }
            public void onServerError(JFIOException e) { box.set(e); }
        });
        Wait.until("save", () -> box.get() != null);
        assertEquals(Boolean.TRUE, box.get());
    }

    /** The device's last fix, as the location receiver stores it. */
    static void hereAt(JFGeoLocation here) {
        RuntimeEnvironment.getApplication().getSharedPreferences(LocationPrefs.PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putString(LocationPrefs.LOCATION_KEY, here.toSearchableString())
                .putLong(LocationPrefs.TIME_KEY, System.currentTimeMillis()).commit();
    }

    /** A shipper who published the given freights from Beijing (as the shipper app saves them). */
    static JFUserShipper shipper(String phone, Object[]... freights) {
        JFUserShipper s = (JFUserShipper) Accounts.signUp(JFUserShipper.class, phone);
        s.setMobileNo(phone);
        hereAt(BEIJING);
        save(s);
        for (Object[] f : freights) {
            JFFreight freight = (JFFreight) JFObjectFactory.getInstance().createScratchObject(JFFreight.class);
            freight.setPublisher(s);
            freight.setDepartureCity(BEIJING.getNearestCity());
            freight.setDepartureLocation(BEIJING);
            freight.setDestinationCity(((JFGeoLocation) f[0]).getNearestCity());
            freight.setDestinationAddress((String) f[1]);
            freight.setDescription((String) f[1]);
            freight.setFreightType(1);
            freight.setWeight(10);
            freight.setVolume(30);
            freight.setPrice((Integer) f[2]);
            freight.setStatus((JFFreight.Status) f[3]);
            save(freight);
        }
        return s;
    }

    static JFUser dispatcher(String phone) {
        JFUser me = Accounts.signUp(JFUserDispatcher.class, phone);
        me.setMobileNo(phone);
        hereAt(BEIJING);
        save(me);
        return me;
    }

    static List<String> texts(View root, int id) {
        List<String> found = new ArrayList<String>();
        if (root.getId() == id && root instanceof TextView && root.isShown())
            found.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                found.addAll(texts(((ViewGroup) root).getChildAt(i), id));
        return found;
    }

    /** The main screen with the freight tab chosen by its tab button. */
    static DispatcherMainActivity freightTab() {
        DispatcherMainActivity main = Robolectric.buildActivity(DispatcherMainActivity.class).setup().get();
        TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
        tabs.getTabWidget().getChildAt(1).performClick();
        return main;
    }

    @Test
    public void freightTabListsOpenFreightsFromMyCity() {
        shipper("13700000001",
                new Object[] { SHANGHAI, "上海浦东", 3000, JFFreight.Status.Open },
                new Object[] { SHANGHAI, "上海闵行", 0, JFFreight.Status.Closed });
        dispatcher("13800000001");

        DispatcherMainActivity main = freightTab();
        View root = main.getWindow().getDecorView();
        Wait.until("freight rows", () -> !texts(root, R.id.logistics).isEmpty());
        assertEquals(1, texts(root, R.id.logistics).size());
        assertEquals("3000元", texts(root, R.id.logistics).get(0));
        assertTrue(texts(root, R.id.shipment_detail).get(0).contains("10吨"));
    }

    /** A driver of the dispatcher's company, at the given place (as the driver app saves him). */
    static JFUserDriver teamDriver(String phone, String plate, JFGeoLocation at) {
        JFUserDriver d = (JFUserDriver) Accounts.signUp(JFUserDriver.class, phone);
        d.setMobileNo(phone);
        d.setTruckPlate(new JFPlate(0, 1, plate));
        hereAt(at);
        save(d);
        return d;
    }

    /** The dispatcher makes his company on the company screen, and the drivers join its first team. */
    static JFLogisticGroup company(String phone, JFUserDriver... drivers) {
        dispatcher(phone);
        DispatcherSession.clearCurrentGroup();
        DispatcherUserDetailActivity screen = Robolectric.buildActivity(DispatcherUserDetailActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.co_name)).setText("顺达物流");
        screen.onOkClicked(null);
        Wait.until("company", () -> DispatcherSession.getCurrentGroup() != null);
        JFLogisticGroup group = DispatcherSession.getCurrentGroup();
        JFLogisticGroupTeamLightInfo info = (JFLogisticGroupTeamLightInfo) group.getTeamLightInfos().get(0);
        for (JFUserDriver d : drivers) {
            ((JFUserDriverProxy) d).putMap(JFUserDriver.DriverProps.MemberGroupInfos.toString(),
                    group.getObjectId(), info.getJson());
            ((JFUserDriverProxy) d).addLogisticGroupObjId(group.getObjectId());
            hereAt(d.getLocation());
            save(d);
            ((JFLogisticGroupProxy) group).addDriver(d);
            JFTeamMemberDriver row = (JFTeamMemberDriver) JFObjectFactory.getInstance()
                    .createScratchObject(JFTeamMemberDriver.class);
            row.setDriverTeamMapping(d, info);
            save(row);
        }
        save(group);
        hereAt(BEIJING);
        return group;
    }

    /** Taps the first freight row of the tab and opens the detail screen it starts. */
    static DispatcherFreightDetailActivity openFirstFreight(DispatcherMainActivity main) {
        View root = main.getWindow().getDecorView();
        Wait.until("freight rows", () -> !texts(root, R.id.logistics).isEmpty());
        View row = find(root, R.id.logistics);
        while (!(row.getParent() instanceof ListView))
            row = (View) row.getParent();
        ListView list = (ListView) row.getParent();
        int position = list.getPositionForView(row);
        while (shadowOf(main).getNextStartedActivity() != null)
            ;
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(DispatcherFreightDetailActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(DispatcherFreightDetailActivity.class, started).setup().get();
    }

    static View find(View root, int id) {
        if (root.getId() == id && root.isShown())
            return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), id);
                if (found != null)
                    return found;
            }
        return null;
    }

    static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void freightDetailShowsTheFreightTheShipperAndHisPlace() {
        JFUserShipper s = shipper("13700000002", new Object[] { SHANGHAI, "上海浦东", 2500, JFFreight.Status.Open });
        dispatcher("13800000002");
        DispatcherFreightDetailActivity detail = openFirstFreight(freightTab());

        assertEquals("2500元", text(detail, R.id.price_view));
        assertEquals("10吨", text(detail, R.id.weight_view));
        assertEquals("30方", text(detail, R.id.volumn_label));

        detail.makeLocation(null);
        Intent map = shadowOf(detail).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(BEIJING.getLatitude(), map.getDoubleExtra("latitude", 0), 0.001);

        detail.onDetailButton(null);
        Intent about = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShipperDetailAcivity.class.getName(), about.getComponent().getClassName());
        assertEquals(s.getObjectId(), about.getStringExtra("objectId"));
    }

    @Test
    public void freightDetailOfAFreightThatIsGoneCloses() {
        dispatcher("13800000003");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DispatcherFreightDetailActivity.class)
                .putExtra("objectId", "nosuchfreight");
        DispatcherFreightDetailActivity detail = Robolectric.buildActivity(DispatcherFreightDetailActivity.class, intent).setup().get();
        Wait.until("detail closes", () -> detail.isFinishing());
    }

    static JSONObject lastPush() {
        List<Object> pushes = StandInServer.store().records(PushApi.RECORDS);
        return pushes.isEmpty() ? null : (JSONObject) pushes.get(pushes.size() - 1);
    }

    /** The create-waybill screen as the freight detail's create button opens it, drivers loaded. */
    static DispatcherCreateWaybillActivity createWaybillScreen(DispatcherFreightDetailActivity detail) {
        detail.onCreateOrder(null);
        Intent started = shadowOf(detail).getNextStartedActivity();
        assertEquals(DispatcherCreateWaybillActivity.class.getName(), started.getComponent().getClassName());
        DispatcherCreateWaybillActivity form = Robolectric.buildActivity(DispatcherCreateWaybillActivity.class, started).setup().get();
        Wait.until("team drivers", () -> form.driverIds != null);
        return form;
    }

    @Test
    public void waybillForAFreightGoesToItsShipperWithTheNearestDriver() throws Exception {
        JFUserShipper s = shipper("13700000004", new Object[] { SHANGHAI, "上海浦东", 3000, JFFreight.Status.Open });
        JFUserDriver far = teamDriver("13900000001", "11111", SHANGHAI);
        JFUserDriver near = teamDriver("13900000002", "22222", new JFGeoLocation(39.95, 116.40));
        company("13800000004", far, near);
        DispatcherCreateWaybillActivity form = createWaybillScreen(openFirstFreight(freightTab()));

        assertEquals(near.getObjectId(), form.driverIds.get(0));
        ((EditText) form.findViewById(R.id.input_shipment_price)).setText("2800");
        form.onCreateWill(null);

        Wait.until("invitation push", () -> lastPush() != null);
        List<JSONObject> bills = StandInServer.store().objects("Waybill");
        assertEquals(1, bills.size());
        String bill = bills.get(0).toString();
        assertTrue(bill, bill.contains(s.getObjectId()) && bill.contains(near.getObjectId()) && bill.contains("2800"));
        assertTrue(lastPush().toString(), lastPush().toString().contains(bills.get(0).getString("objectId")));
    }
}
