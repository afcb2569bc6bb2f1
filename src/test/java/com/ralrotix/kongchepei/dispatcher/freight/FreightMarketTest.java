/*
 * Drives the dispatcher app's freight screens under Robolectric against the server that
 * StandInRule runs. Helpers seed shippers with freights, dispatchers, team drivers and a company,
 * then open the main activity on its freight tab and search the view tree by id. The tests cover
 * listing, destination filtering and paging, and the freight detail with its call, map and shipper
 * links. They also cover waybills created from a freight with driver choice and insurance rules,
 * and waybills dispatched straight to a driver with SMS, push and an insurance offer. Results are
 * read from the views, Robolectric's activity, dialog and toast shadows, and StandInServer's
 * stored objects and records.
 */
package com.ralrotix.kongchepei.dispatcher.freight;

import static org.junit.Assert.assertEquals;
import static testsupport.Accounts.save;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.ralrotix.kongchepei.ViewIds;
import com.ralrotix.kongchepei.common.FreightHolder;
import com.ralrotix.kongchepei.common.PayItem;
import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFIOException;
import com.ralrotix.kongchepei.controller.JFObjectFactory;
import com.ralrotix.kongchepei.controller.JFUserException;
import com.ralrotix.kongchepei.dispatcher.R;
import com.ralrotix.kongchepei.dispatcher.main.DispatcherMainActivity;
import com.ralrotix.kongchepei.dispatcher.motorcade.DispatcherDriverUserDetailActivity;
import com.ralrotix.kongchepei.dispatcher.settings.DispatcherUserDetailActivity;
import com.ralrotix.kongchepei.dispatcher.waybill.DispatcherSession;
import com.ralrotix.kongchepei.location.impl.LocationPrefs;
import com.ralrotix.kongchepei.model.JFFreight;
import com.ralrotix.kongchepei.model.JFLogisticGroup;
import com.ralrotix.kongchepei.model.JFObject;
import com.ralrotix.kongchepei.model.JFTeamMemberDriver;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.JFUserDispatcher;
import com.ralrotix.kongchepei.model.JFUserDriver;
import com.ralrotix.kongchepei.model.JFUserShipper;
import com.ralrotix.kongchepei.model.JFWayBill;
import com.ralrotix.kongchepei.model.common.JFGeoLocation;
import com.ralrotix.kongchepei.model.common.JFLogisticGroupTeamLightInfo;
import com.ralrotix.kongchepei.model.common.JFPlate;
import com.ralrotix.kongchepei.model.parse.JFLogisticGroupProxy;
import com.ralrotix.kongchepei.model.parse.JFUserDriverProxy;
import com.ralrotix.kongchepei.view.BuyInsuranceActivity;
import com.ralrotix.kongchepei.view.MapActivity;
import com.ralrotix.kongchepei.view.PayCenterActivity;
import com.ralrotix.kongchepei.view.ShipperDetailAcivity;
import com.ralrotix.kongchepei.view.SrcDstActivityEx4;
import com.ralrotix.kongchepei.widget.RefreshableListBase;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.PushApi;
import standin.SmsApi;
import standin.StandInServer;
import testsupport.Accounts;
import testsupport.FreshProcessApplication;
import testsupport.StandInRule;
import testsupport.Wait;

/**
 * The freight market (tab 1) and the waybills issued from it, against the stand-in: browse and
 * filter freights, a freight and its shipper, a waybill for a freight to its shipper and a
 * waybill dispatched to a fleet driver.
 */
@RunWith(RobolectricTestRunner.class)
public class FreightMarketTest {

    @Rule
    public StandInRule server = new StandInRule();

    /**
     * The freight tab keeps the chosen route in static fields, which Robolectric keeps from one
     * test to the next in the same JVM; a new process starts with no route chosen.
     */
    @Before
    public void noRouteChosen() throws ReflectiveOperationException {
        // The fields are looked up by name through reflection, so renaming any of them makes
        // getDeclaredField throw and fails every test at setup.
        Field none = DispatcherFreightFragment.class.getDeclaredField("noCity");
        none.setAccessible(true);
        for (String name : new String[] { "departCity", "destCity" }) {
            Field f = DispatcherFreightFragment.class.getDeclaredField(name);
            f.setAccessible(true);
            // The receiver is null because the fields are static, and both route fields receive
            // the same noCity value.
            f.set(null, none.get(null));
        }
    }

    /**
     * Freights depart near BEIJING and most go to SHANGHAI. Map and geocoder results are later
     * compared with these latitudes within a tolerance.
     */
    static final JFGeoLocation BEIJING = new JFGeoLocation(39.904, 116.407);
    static final JFGeoLocation SHANGHAI = new JFGeoLocation(31.23, 121.47);


    /** The device's last fix, as the location receiver stores it. */
    static void hereAt(JFGeoLocation here) {
        // Writes the searchable form of the location plus the current time. commit writes
        // synchronously, so the value is in place before the next save runs.
        RuntimeEnvironment.getApplication().getSharedPreferences(LocationPrefs.PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putString(LocationPrefs.LOCATION_KEY, here.toSearchableString())
                .putLong(LocationPrefs.TIME_KEY, System.currentTimeMillis()).commit();
    }

    /** A shipper who published the given freights from Beijing (as the shipper app saves them). */
    static JFUserShipper shipper(String phone, Object[]... freights) {
        // The shipper is placed at Beijing before his own save.
        JFUserShipper s = (JFUserShipper) Accounts.signUp(JFUserShipper.class, phone);
        s.setMobileNo(phone);
        hereAt(BEIJING);
        save(s);
        // Each element is {destination JFGeoLocation, text used as both destination address and
        // description, Integer price, JFFreight.Status}. A wrong order fails with a
        // ClassCastException.
        for (Object[] f : freights) {
            JFFreight freight = (JFFreight) JFObjectFactory.getInstance().createScratchObject(JFFreight.class);
            freight.setPublisher(s);
            freight.setDepartureCity(BEIJING.getNearestCity());
            freight.setDepartureLocation(BEIJING);
            freight.setDestinationCity(((JFGeoLocation) f[0]).getNearestCity());
            freight.setDestinationAddress((String) f[1]);
            freight.setDescription((String) f[1]);
            // Type, weight 10 and volume 30 are the same for every freight. The list row and the
            // detail screen are checked against the 10 and the 30.
            freight.setFreightType(1);
            freight.setWeight(10);
            freight.setVolume(30);
            freight.setPrice((Integer) f[2]);
            freight.setStatus((JFFreight.Status) f[3]);
            save(freight);
        }
        return s;
    }

    /**
     * Signs up a dispatcher, places the device at Beijing and saves him.
     */
    static JFUser dispatcher(String phone) {
        JFUser me = Accounts.signUp(JFUserDispatcher.class, phone);
        me.setMobileNo(phone);
        hereAt(BEIJING);
        save(me);
        return me;
    }

    /**
     * Collects, depth-first in child order, the text of every shown TextView with the id. isShown
     * also checks ancestors, so rows inside a hidden container are not counted.
     */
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
        // setup takes the activity through create, start and resume. The click on the tab widget's
        // child at index 1 selects the freight tab as a user tap would.
        DispatcherMainActivity main = Robolectric.buildActivity(DispatcherMainActivity.class).setup().get();
        TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
        tabs.getTabWidget().getChildAt(1).performClick();
        return main;
    }

    @Test
    public void freightTabListsOpenFreightsFromMyCity() {
        // One Open freight at 3000 and one Closed freight. Only the open one may appear in the
        // list.
        shipper("13700000001",
                new Object[] { SHANGHAI, "上海浦东", 3000, JFFreight.Status.Open },
                new Object[] { SHANGHAI, "上海闵行", 0, JFFreight.Status.Closed });
        dispatcher("13800000001");

        DispatcherMainActivity main = freightTab();
        View root = main.getWindow().getDecorView();
        Wait.until("freight rows", () -> !texts(root, R.id.logistics).isEmpty());
        // Exactly one row, the 3000 freight, whose detail line mentions the 10-tonne weight set in
        // shipper().
        assertEquals(1, texts(root, R.id.logistics).size());
        assertEquals("3000元", texts(root, R.id.logistics).get(0));
        assertTrue(texts(root, R.id.shipment_detail).get(0).contains("10吨"));
    }

    /** A driver of the dispatcher's company, at the given place (as the driver app saves him). */
    static JFUserDriver teamDriver(String phone, String plate, JFGeoLocation at) {
        // The driver's saved location comes from hereAt(at) just before save. Later tests tell
        // near drivers from far ones by it.
        JFUserDriver d = (JFUserDriver) Accounts.signUp(JFUserDriver.class, phone);
        d.setMobileNo(phone);
        d.setTruckPlate(new JFPlate(0, 1, plate));
        hereAt(at);
        save(d);
        return d;
    }

    /** The dispatcher makes his company on the company screen, and the drivers join its first team. */
    static JFLogisticGroup company(String phone, JFUserDriver... drivers) {
        // clearCurrentGroup comes first so the wait below sees the group this screen creates, not
        // one left from earlier.
        dispatcher(phone);
        DispatcherSession.clearCurrentGroup();
        DispatcherUserDetailActivity screen = Robolectric.buildActivity(DispatcherUserDetailActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.co_name)).setText("顺达物流");
        // Called with a null view, as no click view is needed.
        screen.onOkClicked(null);
        Wait.until("company", () -> DispatcherSession.getCurrentGroup() != null);
        // the save's success starts the login screen and then shows its toast: wait for it too
        String succeeded = screen.getString(R.string.operation_succeed);
        Wait.until("the company's save", () -> succeeded.equals(ShadowToast.getTextOfLatestToast()));
        JFLogisticGroup group = DispatcherSession.getCurrentGroup();
        // Each driver is tied to the company's first team in four ways: the driver's
        // MemberGroupInfos map, the driver's group id list, the group's driver list and a
        // JFTeamMemberDriver mapping row.
        JFLogisticGroupTeamLightInfo info = (JFLogisticGroupTeamLightInfo) group.getTeamLightInfos().get(0);
        for (JFUserDriver d : drivers) {
            ((JFUserDriverProxy) d).putMap(JFUserDriver.DriverProps.MemberGroupInfos.toString(),
                    group.getObjectId(), info.getJson());
            ((JFUserDriverProxy) d).addLogisticGroupObjId(group.getObjectId());
            // The device is moved to the driver's own place before re-saving him, so the save
            // keeps that location rather than the one stored last.
            hereAt(d.getLocation());
            save(d);
            ((JFLogisticGroupProxy) group).addDriver(d);
            JFTeamMemberDriver row = (JFTeamMemberDriver) JFObjectFactory.getInstance()
                    .createScratchObject(JFTeamMemberDriver.class);
            row.setDriverTeamMapping(d, info);
            save(row);
        }
        // The group is saved once, after every driver is added. hereAt(BEIJING) then returns the
        // device to the dispatcher's city for the screens that follow.
        save(group);
        hereAt(BEIJING);
        return group;
    }

    /** Taps the first freight row of the tab and opens the detail screen it starts. */
    static DispatcherFreightDetailActivity openFirstFreight(DispatcherMainActivity main) {
        View root = main.getWindow().getDecorView();
        Wait.until("freight rows", () -> !texts(root, R.id.logistics).isEmpty());
        // Takes the first shown price label and climbs until its parent is the ListView, giving
        // the row view that item clicks expect.
        View row = find(root, R.id.logistics);
        while (!(row.getParent() instanceof ListView))
            row = (View) row.getParent();
        ListView list = (ListView) row.getParent();
        int position = list.getPositionForView(row);
        // Drains Robolectric's queue of started activities, so the read after the click returns
        // the intent the click started.
        while (shadowOf(main).getNextStartedActivity() != null)
            ;
        // performItemClick with the row's position and id runs the list's item listener as a tap
        // would.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(DispatcherFreightDetailActivity.class.getName(), started.getComponent().getClassName());
        // The intent must name DispatcherFreightDetailActivity, and the detail screen is built
        // from that exact intent, extras included.
        return Robolectric.buildActivity(DispatcherFreightDetailActivity.class, started).setup().get();
    }

    static View find(View root, int id) {
        return find(root, id, "");
    }

    /** The first shown view of the id (a text view: whose text contains the given text). */
    static View find(View root, int id, String text) {
        if (root.getId() == id && root.isShown()
                && (!(root instanceof TextView) || ((TextView) root).getText().toString().contains(text)))
            return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), id, text);
                if (found != null)
                    return found;
            }
        return null;
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Picks a route on the picker the search button opens (-1: all of China). */
    static void pickRoute(DispatcherMainActivity main, int destState, int destCity) {
        // Drains earlier started activities so the next read is the picker the search button
        // opens.
        while (shadowOf(main).getNextStartedActivity() != null)
            ;
        main.rightButton.performClick();
        Intent picker = shadowOf(main).getNextStartedActivity();
        assertEquals(SrcDstActivityEx4.class.getName(), picker.getComponent().getClassName());
        // The picker never runs; its result goes straight back through receiveResult. Departure is
        // always -1/-1 and only the destination indices vary.
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putExtra("departStateIdx", -1).putExtra("departCityIdx", -1)
                .putExtra("destStateIdx", destState).putExtra("destCityIdx", destCity));
    }

    @Test
    public void routePickerFiltersByDestinationAndShowsTheEmptyView() {
        // Two open freights, one to Shanghai at 3000 and one to the 23.13/113.26 location at 2000.
        // Both show until a route is picked.
        shipper("13700000003",
                new Object[] { SHANGHAI, "上海浦东", 3000, JFFreight.Status.Open },
                new Object[] { new JFGeoLocation(23.13, 113.26), "广州天河", 2000, JFFreight.Status.Open });
        dispatcher("13800000009");
        DispatcherMainActivity main = freightTab();
        View root = main.getWindow().getDecorView();
        Wait.until("both freights", () -> texts(root, R.id.logistics).size() == 2);

        // 广东 广州
        pickRoute(main, 19, 0);
        // Exactly the 2000 freight remains after the first pick.
        Wait.until("freights to Guangzhou", () -> texts(root, R.id.logistics).equals(Arrays.asList("2000元")));
        assertTrue(texts(root, R.id.description).get(0).contains("广州"));

        // 广东 深圳: none, the empty view
        pickRoute(main, 19, 1);
        // The second destination has no freight, so the fragment's empty view must show and no
        // price label remains.
        Wait.until("empty view", () -> main.findViewById(R.id.frag_refresh_empty).isShown());
        assertTrue(texts(root, R.id.logistics).isEmpty());

        // all of China again
        pickRoute(main, -1, -1);
        Wait.until("both again", () -> texts(root, R.id.logistics).size() == 2);
    }

    static int rowCount(ListView list) {
        // Subtracts header and footer views from the adapter count. With 10 freights, one header
        // and one footer, 12 − 1 − 1 gives 10.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        // Twelve open freights priced 1000 to 1011. The first page shows 10, which leaves 2 for
        // the next page.
        Object[][] freights = new Object[12][];
        for (int i = 0; i < freights.length; i++)
            freights[i] = new Object[] { SHANGHAI, "上海浦东", 1000 + i, JFFreight.Status.Open };
        shipper("13700000008", freights);
        dispatcher("13800000011");
        DispatcherMainActivity main = freightTab();
        View root = main.getWindow().getDecorView();
        Wait.until("first page", () -> !texts(root, R.id.logistics).isEmpty());
        View row = find(root, R.id.logistics);
        while (!(row instanceof ListView))
            row = (View) row.getParent();
        ListView list = (ListView) row;
        assertEquals(10, rowCount(list));

        // the list comes to rest with its last row in view
        for (int i = 0; i < 20; i++)
            list.scrollListBy(list.getHeight());
        shadowOf(Looper.getMainLooper()).idle();
        View pull = list;
        // Climbs from the ListView to its RefreshableListBase wrapper and reports
        // SCROLL_STATE_IDLE to it directly. The wait then expects all 12 rows.
        while (!(pull instanceof RefreshableListBase))
            pull = (View) pull.getParent();
        ((RefreshableListBase) pull).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        Wait.until("second page", () -> rowCount(list) == 12);
    }

    @Test
    @Config(application = FreshProcessApplication.class) // the call goes through this test's CallHelper
    public void freightDetailShowsTheFreightTheShipperAndHisPlace() {
        // The company gets no drivers because this test never creates a waybill.
        JFUserShipper s = shipper("13700000002", new Object[] { SHANGHAI, "上海浦东", 2500, JFFreight.Status.Open });
        company("13800000002");
        DispatcherFreightDetailActivity detail = openFirstFreight(freightTab());

        assertEquals("2500元", text(detail, R.id.price_view));
        assertEquals("10吨", text(detail, R.id.weight_view));
        assertEquals("30方", text(detail, R.id.volumn_label));

        // the freight has no contact phones of its own: the shipper's number is the first slot
        View phone = detail.findViewById(R.id.freight_phone_1);
        assertEquals(View.VISIBLE, phone.getVisibility());
        assertEquals("13700000002", phone.getTag());
        // The dial intent is read from the application's queue, so earlier entries there are
        // drained first.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null)
            ;
        phone.performClick();
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("tel:13700000002", call.getDataString());

        // makeLocation opens MapActivity with the freight's departure latitude, Beijing's, within
        // 0.001.
        detail.makeLocation(null);
        Intent map = shadowOf(detail).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(BEIJING.getLatitude(), map.getDoubleExtra("latitude", 0), 0.001);
        // the map follows the phone as it moves
        MapActivity mapScreen = Robolectric.buildActivity(MapActivity.class, map).setup().get();
        // A network-provider fix at Shanghai is fed through the LocationManager shadow. After
        // idling, the map centre's microdegree latitude divided by 1e6 must match Shanghai within
        // 1e-5.
        Location moved = new Location(LocationManager.NETWORK_PROVIDER);
        moved.setLatitude(SHANGHAI.getLatitude());
        moved.setLongitude(SHANGHAI.getLongitude());
        shadowOf((LocationManager) mapScreen.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(moved);
        shadowOf(Looper.getMainLooper()).idle();
        MapView mapView = (MapView) mapScreen.findViewById(ViewIds.bmapsView);
        assertEquals(SHANGHAI.getLatitude(), mapView.getMapCenter().getLatitudeE6() / 1e6, 1e-5);

        // The detail button opens the shipper's page keyed by the shipper's objectId.
        detail.onDetailButton(null);
        Intent about = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShipperDetailAcivity.class.getName(), about.getComponent().getClassName());
        assertEquals(s.getObjectId(), about.getStringExtra("objectId"));
    }

    @Test
    public void freightDetailOfAFreightThatIsGoneCloses() {
        dispatcher("13800000003");
        // An objectId the server does not hold. The detail screen must finish itself once its
        // lookup fails.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DispatcherFreightDetailActivity.class)
                .putExtra("objectId", "nosuchfreight");
        DispatcherFreightDetailActivity detail = Robolectric.buildActivity(DispatcherFreightDetailActivity.class, intent).setup().get();
        Wait.until("detail closes", () -> detail.isFinishing());
    }

    /**
     * The most recent push record, or null when none has been sent.
     */
    static JSONObject lastPush() {
        List<Object> pushes = StandInServer.store().records(PushApi.RECORDS);
        return pushes.isEmpty() ? null : (JSONObject) pushes.get(pushes.size() - 1);
    }

    /** The create-waybill screen as the freight detail's create button opens it, drivers loaded. */
    static DispatcherCreateWaybillActivity createWaybillScreen(DispatcherFreightDetailActivity detail) {
        // The create button must start DispatcherCreateWaybillActivity. The form counts as ready
        // once driverIds is non-null, which the wait below checks.
        detail.onCreateOrder(null);
        Intent started = shadowOf(detail).getNextStartedActivity();
        assertEquals(DispatcherCreateWaybillActivity.class.getName(), started.getComponent().getClassName());
        DispatcherCreateWaybillActivity form = Robolectric.buildActivity(DispatcherCreateWaybillActivity.class, started).setup().get();
        Wait.until("team drivers", () -> form.driverIds != null);
        return form;
    }

    @Test
    public void waybillForAFreightGoesToItsShipperWithTheDriverPicked() throws Exception {
        JFUserShipper s = shipper("13700000004", new Object[] { SHANGHAI, "上海浦东", 3000, JFFreight.Status.Open });
        // One driver at Shanghai and one just north of Beijing. Since company() leaves the device
        // at Beijing, the second driver is the nearer one.
        JFUserDriver far = teamDriver("13900000001", "11111", SHANGHAI);
        JFUserDriver near = teamDriver("13900000002", "22222", new JFGeoLocation(39.95, 116.40));
        company("13800000004", far, near);
        DispatcherCreateWaybillActivity form = createWaybillScreen(openFirstFreight(freightTab()));

        // the nearest driver comes preselected; the other one is picked from the team list
        assertEquals(near.getObjectId(), form.driverIds.get(0));
        // Opens the driver list and picks the far driver by his plate. The list's result intent is
        // passed back to the form through receiveResult.
        form.onSelectAnotherTrucks(null);
        Intent pick = shadowOf(form).getNextStartedActivity();
        DispatcherNearbyDriverListActivity list = Robolectric.buildActivity(DispatcherNearbyDriverListActivity.class, pick).setup().get();
        View listRoot = list.getWindow().getDecorView();
        Wait.until("team drivers", () -> texts(listRoot, R.id.license_text).size() == 2);
        // Climbs to the row under the ListView so the checkbox lookup stays within the far
        // driver's row.
        View farRow = find(listRoot, R.id.license_text, "11111");
        while (!(farRow.getParent() instanceof ListView))
            farRow = (View) farRow.getParent();
        find(farRow, R.id.select_cbx).performClick();
        list.onOkBtnEvent(null);
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        assertEquals(far.getObjectId(), form.driverIds.get(0));
        ((EditText) form.findViewById(R.id.input_shipment_price)).setText("2800");
        form.onCreateWill(null);

        // The invitation push arrives after the save. There must be exactly one Waybill, and the
        // push must mention its objectId.
        Wait.until("invitation push", () -> lastPush() != null);
        List<JSONObject> bills = StandInServer.store().objects("Waybill");
        assertEquals(1, bills.size());
        String bill = bills.get(0).toString();
        assertTrue(bill, bill.contains(s.getObjectId()) && bill.contains(far.getObjectId()) && bill.contains("2800"));
        assertTrue(lastPush().toString(), lastPush().toString().contains(bills.get(0).getString("objectId")));
        assertTrue(form.isFinishing());
        // Each poll takes the next activity the application started and stops at the one whose
        // message is the success text, skipping any others.
        Wait.until("result alert", () -> {
            Intent alert = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return alert != null && form.getString(R.string.label_create_waybill_success).equals(alert.getStringExtra("message"));
        });
    }

    /** The message of the dialog shown last, if it is showing. */
    static String dialogSays() {
        // null when no dialog exists, the latest one is hidden, or it has no shown message view.
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing())
            return null;
        List<String> m = texts(d.getWindow().getDecorView(), ViewIds.dialog_message);
        return m.isEmpty() ? null : m.get(0);
    }

    @Test
    public void waybillWithInsuranceGoesToThePayCentreAndIsNotIssuedUnpaid() {
        shipper("13700000005", new Object[] { SHANGHAI, "上海浦东", 3000, JFFreight.Status.Open });
        company("13800000005", teamDriver("13900000003", "33333", BEIJING));
        DispatcherCreateWaybillActivity form = createWaybillScreen(openFirstFreight(freightTab()));

        // the guarantee needs a card of my own first: the box does not stay ticked
        CheckBox guarantee = (CheckBox) form.findViewById(R.id.bill_guaratee_cb);
        // The check is refused, so a dialog asks for a guarantee card first and the box ends up
        // unticked.
        guarantee.setChecked(true);
        assertEquals(form.getString(R.string.buy_guarantycard_first), dialogSays());
        assertFalse(guarantee.isChecked());
        // Dismissed so the dialog does not remain the latest showing one.
        ShadowDialog.getLatestDialog().dismiss();

        ((CheckBox) form.findViewById(R.id.insurance_damage_cb)).setChecked(true);
        // With damage insurance ticked, create opens PayCenterActivity instead of issuing. The
        // request code and the first pay item's code are checked exactly.
        form.onCreateWill(null);
        Intent pay = shadowOf(form).getNextStartedActivity();
        assertEquals(PayCenterActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(7, pay.getIntExtra("payReqCode", 0));
        assertEquals("100004", ((PayItem) pay.getParcelableArrayExtra("payitems")[0]).getCode());
        // the Alipay stand-in leaves it unpaid: the pay centre returns no result, nothing is issued
        shadowOf(form).receiveResult(pay, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(StandInServer.store().objects("Waybill").isEmpty());
        assertFalse(form.isFinishing());
    }

    @Test
    public void lostGoodsInsuranceAsksForTheDriversNameAndIdCardAndKeepsThem() {
        shipper("13700000007", new Object[] { SHANGHAI, "上海浦东", 3000, JFFreight.Status.Open });
        JFUserDriver d = teamDriver("13900000006", "55555", BEIJING);
        company("13800000010", d);
        DispatcherCreateWaybillActivity form = createWaybillScreen(openFirstFreight(freightTab()));

        ((CheckBox) form.findViewById(R.id.insurance_lost_cb)).setChecked(true);
        Dialog ask = ShadowDialog.getLatestDialog();
        EditText name = (EditText) ask.findViewById(ViewIds.et_name);
        EditText id = (EditText) ask.findViewById(ViewIds.et_id);
        View ok = ask.findViewById(ViewIds.btn_ok);
        // Each tap of OK is checked against a toast in turn: no name, a 10-digit number that is
        // too short, then an 18-digit number the form rejects. The dialog stays open throughout.
        ok.performClick();
        assertEquals(form.getString(R.string.toast_name_null), ShadowToast.getTextOfLatestToast());
        name.setText("张三");
        id.setText("1101051949");
        ok.performClick();
        assertEquals(form.getString(R.string.toast_id_valid_length_18), ShadowToast.getTextOfLatestToast());
        id.setText("110105194912310021");
        ok.performClick();
        assertEquals(form.getString(R.string.toast_id_valid), ShadowToast.getTextOfLatestToast());
        assertTrue(ask.isShowing());

        // This number is accepted, so the dialog closes, the box stays ticked and the number is
        // saved in the driver's IdCardId field.
        id.setText("11010519491231002X");
        ok.performClick();
        assertFalse(ask.isShowing());
        assertTrue(((CheckBox) form.findViewById(R.id.insurance_lost_cb)).isChecked());
        Wait.until("driver record", () -> "11010519491231002X".equals(StandInServer.store()
                .object("_User", d.getObjectId()).optString(JFUserDriver.DriverProps.IdCardId.toString())));
    }

    @Test
    public void noWaybillForACompanyWithoutDrivers() {
        shipper("13700000006", new Object[] { SHANGHAI, "上海浦东", 3000, JFFreight.Status.Open });
        // A company with no drivers. Create shows the no-driver message and starts no activity.
        company("13800000006");
        DispatcherFreightDetailActivity detail = openFirstFreight(freightTab());
        detail.onCreateOrder(null);
        assertEquals(detail.getString(R.string.msg_no_driver_for_waybill), dialogSays());
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
    }

    /** The dispatch form as the driver detail's create button opens it. */
    static DispatcherCreateWaybillToDriverActivity dispatchForm(JFUserDriver d) {
        // Opens the driver detail with type 1 and the driver's objectId, after handing the driver
        // object to FreightHolder.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DispatcherDriverUserDetailActivity.class)
                .putExtra("type", 1).putExtra("objectId", d.getObjectId());
        FreightHolder.setWeakRef(d);
        DispatcherDriverUserDetailActivity detail = Robolectric.buildActivity(DispatcherDriverUserDetailActivity.class, intent).setup().get();
        detail.onCreateOrder(null);
        Intent started = shadowOf(detail).getNextStartedActivity();
        assertEquals(DispatcherCreateWaybillToDriverActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(DispatcherCreateWaybillToDriverActivity.class, started).setup().get();
    }

    static JFUserDriver routeDriver(String phone) {
        // On top of teamDriver's save, this sets a Beijing-to-Shanghai route and a push channel
        // such as "cid-13900000004", then saves again.
        JFUserDriver d = teamDriver(phone, "44444", BEIJING);
        d.setStartCity(BEIJING.getNearestCity());
        d.setEndCity(SHANGHAI.getNearestCity());
        d.setPushChannel("cid-" + phone);
        save(d);
        return d;
    }

    /**
     * Sets all five fields each time, with weight fixed at 12. Callers overwrite single fields
     * after fill.
     */
    static void fill(Activity form, String desc, String phone) {
        ((EditText) form.findViewById(R.id.input_shipment_description)).setText(desc);
        ((EditText) form.findViewById(R.id.wb_recipient_phone)).setText(phone);
        ((EditText) form.findViewById(R.id.input_shipment_weight)).setText("12");
        ((EditText) form.findViewById(R.id.wb_depart_addr)).setText("朝阳区建国路");
        ((EditText) form.findViewById(R.id.wb_dst_addr)).setText("上海市浦东新区");
    }

    @Test
    public void dispatchToADriverSavesTheWaybillSmsesPushesAndOffersInsurance() throws Exception {
        JFUserDriver d = routeDriver("13900000004");
        company("13800000007", d);
        DispatcherCreateWaybillToDriverActivity form = dispatchForm(d);

        fill(form, "钢材", "13600000001");
        // picked up on the way, in a city the geocoder tells apart from the destination
        ((EditText) form.findViewById(R.id.wb_depart_addr)).setText("石家庄市长安区");
        // Tapping twice must still leave exactly one stored waybill.
        form.onCreateWayBill(null);
        // a second tap while it is being issued does nothing
        form.onCreateWayBill(null);

        // The insurance question appears once the waybill is issued, so the store is read only
        // after it shows.
        Wait.until("insurance question", () ->
                form.getString(R.string.dispathcer_buy_insurance_confirmation_msg).equals(dialogSays()));
        List<JSONObject> bills = StandInServer.store().objects("Waybill");
        assertEquals(1, bills.size());
        String bill = bills.get(0).toString();
        assertTrue(bill, bill.contains(d.getObjectId()) && bill.contains("钢材") && bill.contains("13600000001"));
        // the address went through the geocoder before the save
        assertTrue(bill, bills.get(0).has(JFWayBill.WayBillProps.DestGeoLoc.toString()));
        // at the destination address, not the departure address
        JSONObject dest = bills.get(0).getJSONObject(JFWayBill.WayBillProps.DestGeoLoc.toString());
        // Half a degree of tolerance around Shanghai's latitude.
        assertEquals(SHANGHAI.getLatitude(), dest.getDouble("latitude"), 0.5);
        Wait.until("sms and push", () -> !StandInServer.store().records(SmsApi.RECORDS).isEmpty() && lastPush() != null);
        // The SMS goes to the driver's number and names the company created in company().
        JSONObject sms = (JSONObject) StandInServer.store().records(SmsApi.RECORDS).get(0);
        assertEquals("13900000004", sms.getString("phone"));
        assertTrue(sms.getString("msg"), sms.getString("msg").contains("顺达物流"));
        assertTrue(lastPush().toString().contains(bills.get(0).getString("objectId")));

        // yes: the insurance purchase screen for that waybill
        ShadowDialog.getLatestDialog().findViewById(ViewIds.left_button).performClick();
        Intent buy = shadowOf(form).getNextStartedActivity();
        assertEquals(BuyInsuranceActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals(bills.get(0).getString("objectId"), buy.getStringExtra("objectId"));
    }

    @Test
    public void dispatchFormChecksDescriptionAndPhone() {
        JFUserDriver d = routeDriver("13900000005");
        company("13800000008", d);
        DispatcherCreateWaybillToDriverActivity form = dispatchForm(d);

        // Three invalid inputs in turn: an empty description, a 7-digit phone, then an 11-digit
        // phone starting with 2. Each shows its own message, and no Waybill is ever stored.
        fill(form, "", "13600000001");
        form.onCreateWayBill(null);
        assertEquals(form.getString(R.string.label_create_waybill_input_desc), dialogSays());
        fill(form, "钢材", "1360000");
        form.onCreateWayBill(null);
        assertEquals(form.getString(R.string.toast_mobile_number_invalid), dialogSays());
        fill(form, "钢材", "23600000001");
        form.onCreateWayBill(null);
        assertEquals(form.getString(R.string.input_phone_tip), dialogSays());
        assertTrue(StandInServer.store().objects("Waybill").isEmpty());
    }
}
