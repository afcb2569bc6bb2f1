/*
 * Exercises the dispatcher app's waybill screens under Robolectric against the StandInServer. Each
 * test builds a Parties set with its own digit suffix so phones and plates don't clash, makes
 * waybills through Parties.shipperWayBill, then opens screens either from the main screen's trade
 * tab (openFromTradeTab, tapRow, openRow) or directly by intent (openDetail). Screens are read by
 * walking view trees with texts(), and results are checked through stored(), the server's RPC and
 * push records, toasts and the latest dialog. Pushes arriving on the device are simulated by
 * deliver(), which packs a message and hands its bytes to MessageManager. Saves, loads and replies
 * complete on other threads, so checks poll with Wait.until.
 */
package com.ralrotix.kongchepei.view;

import static org.junit.Assert.assertEquals;
import static testsupport.Accounts.save;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKPoiInfo;
import com.igexin.slavesdk.MessageManager;
import com.ralrotix.kongchepei.location.impl.LocationPrefs;
import com.ralrotix.kongchepei.model.JFInsuranceTransaction;
import com.ralrotix.kongchepei.model.JFWayBillLogisticGroupToDriver;
import com.ralrotix.kongchepei.model.common.JFGeoLocation;
import com.ralrotix.kongchepei.model.common.JFUserLightInfo;
import com.ralrotix.kongchepei.model.parse.JFWayBillLogisticGroupToDriverProxy;
import com.ralrotix.kongchepei.model.pushmessage.JFAskLocationMessage;
import com.ralrotix.kongchepei.model.pushmessage.JFInviteWayBillMessage;
import com.ralrotix.kongchepei.model.pushmessage.JFReplyCloseWayBillMessage;
import com.ralrotix.kongchepei.model.pushmessage.JFReplyWayBillMessage;
import com.ralrotix.kongchepei.pushservice.PushMessage;
import com.ralrotix.kongchepei.pushservice.PushReplyState;
import com.ralrotix.kongchepei.model.pushmessage.JFPushMessageFactory;
import com.ralrotix.kongchepei.model.pushmessage.parse.JFParseMessageImpl;

import java.io.File;
import java.io.RandomAccessFile;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Camera;
import testsupport.FreshProcessApplication;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrotix.kongchepei.ViewIds;
import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFIOException;
import com.ralrotix.kongchepei.controller.JFObjectFactory;
import com.ralrotix.kongchepei.controller.JFUserException;
import com.ralrotix.kongchepei.dispatcher.R;
import com.ralrotix.kongchepei.dispatcher.main.DispatcherMainActivity;
import com.ralrotix.kongchepei.dispatcher.settings.DispatcherUserDetailActivity;
import com.ralrotix.kongchepei.dispatcher.waybill.DispatcherSession;
import com.ralrotix.kongchepei.model.JFLogisticGroup;
import com.ralrotix.kongchepei.model.JFObject;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.JFUserDispatcher;
import com.ralrotix.kongchepei.model.JFUserDriver;
import com.ralrotix.kongchepei.model.JFUserShipper;
import com.ralrotix.kongchepei.model.JFWayBill;
import com.ralrotix.kongchepei.model.JFWayBillShipperToLogisticGroup;
import com.ralrotix.kongchepei.model.common.JFCityLocation;
import com.ralrotix.kongchepei.model.common.JFPlate;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.PushApi;
import standin.ReplyWayBillApi;
import standin.StandInServer;
import testsupport.Accounts;
import testsupport.StandInRule;
import testsupport.Wait;

/**
 * The company's waybills: the trade tab's lists, the detail and the reply to a
 * shipper's waybill, against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshProcessApplication.class)
public class WayBillTest {

    /**
     * Each test's accounts, waybills and push records go through the server it provides.
     */
    @Rule
    public StandInRule server = new StandInRule();


    /** A driver and a shipper of the driver and shipper apps, then the dispatcher with his company. */
    static class Parties {
        JFUserDriver driver;
        JFUserShipper shipper;
        JFLogisticGroup group;
        JFUser me;

        /**
         * The suffix n keeps accounts apart between tests: n = "1" gives driver 13900000001,
         * shipper 13700000001, dispatcher 13800000001 and plate 12341.
         */
        Parties(String n) {
            driver = (JFUserDriver) Accounts.signUp(JFUserDriver.class, "1390000000" + n);
            driver.setMobileNo("1390000000" + n);
            driver.setTruckPlate(new JFPlate(0, 1, "1234" + n));
            // The driver's device channel; the tracking test expects its ask-location push at
            // cid-driver-7.
            driver.setPushChannel("cid-driver-" + n);
            // a user's save stores the device's last fix as his location: the driver is in Guangzhou
            hereAt(new JFGeoLocation(23.13, 113.26));
            save(driver);
            shipper = (JFUserShipper) Accounts.signUp(JFUserShipper.class, "1370000000" + n);
            shipper.setMobileNo("1370000000" + n);
            save(shipper);
            me = Accounts.signUp(JFUserDispatcher.class, "1380000000" + n);
            me.setMobileNo("1380000000" + n);
            save(me);
            // Clearing the cached group makes the wait below pass only once this company has been
            // created, not on an earlier test's group.
            DispatcherSession.clearCurrentGroup();
            DispatcherUserDetailActivity company = Robolectric.buildActivity(DispatcherUserDetailActivity.class).setup().get();
            ((EditText) company.findViewById(R.id.co_name)).setText("顺达物流");
            // Calls the OK handler directly, with a null view, instead of clicking a button.
            company.onOkClicked(null);
            Wait.until("company", () -> DispatcherSession.getCurrentGroup() != null);
            // The company that receives the shipper waybills and whose lists the tests open.
            group = DispatcherSession.getCurrentGroup();
        }

        /** A waybill the shipper's app sends to the company (Guangzhou to Shenzhen), carried by the driver. */
        JFWayBill shipperWayBill(JFWayBill.ConfirmationState state) {
            // A scratch object is filled in here and stored by the save at the end.
            JFWayBillShipperToLogisticGroup wb = (JFWayBillShipperToLogisticGroup) JFObjectFactory.getInstance()
                    .createScratchObject(JFWayBillShipperToLogisticGroup.class);
            ((com.ralrotix.kongchepei.model.parse.JFWayBillProxy) wb).setCreator(shipper);
            wb.setRecipient(group);
            wb.setDriver(driver);
            // City pair (19, 0) to (19, 1); the pending-list check expects the departure text to
            // contain 广.
            wb.setDepartCity(new JFCityLocation(19, 0));
            wb.setDestinationCity(new JFCityLocation(19, 1));
            wb.setFreightType(0);
            wb.setWeight(20);
            wb.setVolume(30);
            wb.setPrice(2000);
            // The only field that varies between calls, and the one the trade tab's lists are told
            // apart by in the tests.
            wb.setConfirmationState(state);
            // Saved so the list and detail screens find it on the server.
            save(wb);
            return wb;
        }
    }

    /**
     * Writes the fix as a searchable string with the current time under LocationPrefs' keys;
     * commit() writes synchronously, so the next user save already sees it.
     */
    static void hereAt(JFGeoLocation here) {
        RuntimeEnvironment.getApplication().getSharedPreferences(LocationPrefs.PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putString(LocationPrefs.LOCATION_KEY, here.toSearchableString())
                .putLong(LocationPrefs.TIME_KEY, System.currentTimeMillis()).commit();
    }

    /**
     * Depth-first walk collecting the text of each TextView with the given id, root first and
     * children in order; lists, rows and dialogs are all read with it.
     */
    static List<String> texts(View root, int id) {
        List<String> found = new ArrayList<String>();
        if (root.getId() == id && root instanceof TextView)
            found.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                found.addAll(texts(((ViewGroup) root).getChildAt(i), id));
        return found;
    }

    /** Taps a trade-tab entry of the main screen and opens the screen it starts. */
    static <T extends android.app.Activity> T openFromTradeTab(int entry, Class<T> expected) {
        // A fresh main screen each call, so the tab is always opened from the start.
        DispatcherMainActivity main = Robolectric.buildActivity(DispatcherMainActivity.class).setup().get();
        // Switches to tab index 2, the trade tab, without touching the tab bar.
        main.onTabChanged(2);
        // The entry may not exist right after the switch, so it is polled for.
        Wait.until("trade tab", () -> main.findViewById(entry) != null);
        // Drains starts queued by the main screen itself, so the next started activity read is the
        // one the click launches.
        while (shadowOf(main).getNextStartedActivity() != null)
            ;
        main.findViewById(entry).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(expected.getName(), started.getComponent().getClassName());
        // Built from the started intent, so the extras the main screen put there reach the new
        // screen.
        return Robolectric.buildActivity(expected, started).setup().get();
    }

    static List<String> billNos(android.app.Activity list) {
        // Only rows the list has laid out as views are counted.
        return texts(list.getWindow().getDecorView(), ViewIds.bill_no);
    }

    @Test
    public void tradeTabListsWaitingGoingAndFinishedWaybills() {
        Parties p = new Parties("1");
        JFWayBill waiting = p.shipperWayBill(JFWayBill.ConfirmationState.Pending);
        JFWayBill going = p.shipperWayBill(JFWayBill.ConfirmationState.Accepted);
        JFWayBill done = p.shipperWayBill(JFWayBill.ConfirmationState.Fulfilled);
        // A denied waybill, which none of the three lists shows, as the counts of one below
        // require.
        p.shipperWayBill(JFWayBill.ConfirmationState.Denied);

        WayBillListActivity pending = openFromTradeTab(R.id.on_wait_confirm, WayBillListActivity.class);
        Wait.until("waiting row", () -> billNos(pending).contains(waiting.getWayBillId()));
        assertEquals(1, billNos(pending).size());
        // The row shows the departure city text, here containing 广.
        assertTrue(texts(pending.getWindow().getDecorView(), ViewIds.depart_city).get(0).contains("广"));

        // The ongoing list holds only the accepted waybill.
        WayBillListActivity ongoing = openFromTradeTab(R.id.on_going_awb_view, WayBillListActivity.class);
        Wait.until("going row", () -> billNos(ongoing).contains(going.getWayBillId()));
        assertEquals(1, billNos(ongoing).size());

        // Fulfilled waybills go to a separate history screen class.
        FullfilledWaybillListActivity history = openFromTradeTab(R.id.awb_history, FullfilledWaybillListActivity.class);
        Wait.until("history row", () -> billNos(history).contains(done.getWayBillId()));
        assertEquals(1, billNos(history).size());
    }

    /** Taps the row of the waybill in the list and opens the detail it starts. */
    static WayBillDetailActivity openRow(WayBillListActivity list, JFWayBill wb) {
        Intent started = tapRow(list, wb);
        assertEquals(WayBillDetailActivity.class.getName(), started.getComponent().getClassName());
        WayBillDetailActivity detail = Robolectric.buildActivity(WayBillDetailActivity.class, started).setup().get();
        // detail.wayBill stays null until the detail's load finishes.
        Wait.until("waybill loaded", () -> detail.wayBill != null);
        return detail;
    }

    static Intent tapRow(WayBillListActivity list, JFWayBill wb) {
        // Rows fill in after the list's load, so the bill number is awaited first.
        Wait.until("row", () -> billNos(list).contains(wb.getWayBillId()));
        ListView view = list.listView;
        View row = null;
        // Scans the laid-out children for the one showing the bill number; with several matches
        // the last one wins.
        for (int i = 0; i < view.getChildCount(); i++)
            if (texts(view.getChildAt(i), ViewIds.bill_no).contains(wb.getWayBillId()))
                row = view.getChildAt(i);
        // getPositionForView turns the child view into its adapter position, which with the item
        // id is what performItemClick needs to fire the list's item listener.
        int position = view.getPositionForView(row);
        view.performItemClick(row, position, view.getItemIdAtPosition(position));
        // Whatever the tap started; openRow expects the detail, the tracking test a
        // TrackingMapActivity.
        return shadowOf(list).getNextStartedActivity();
    }

    static JSONObject stored(JFWayBill wb) {
        // The waybill's raw stored JSON from the Waybill class, keyed by object id.
        return StandInServer.store().object("Waybill", wb.getObjectId());
    }

    @Test
    public void acceptingAShippersWaybillSavesRepliesAndCallsTheServer() throws Exception {
        Parties p = new Parties("2");
        JFWayBill wb = p.shipperWayBill(JFWayBill.ConfirmationState.Pending);
        WayBillListActivity list = openFromTradeTab(R.id.on_wait_confirm, WayBillListActivity.class);
        WayBillDetailActivity detail = openRow(list, wb);
        // The reply button row is shown for a pending waybill.
        assertEquals(View.VISIBLE, detail.findViewById(ViewIds.array_btn).getVisibility());

        detail.findViewById(ViewIds.confirm_ok).performClick();
        // The reply RPC record is the signal that the accept went through.
        Wait.until("reply rpc", () -> !StandInServer.store().records(ReplyWayBillApi.RECORDS).isEmpty());
        // Once accepted, the stored WC field reads "A".
        assertEquals("A", stored(wb).getString("WC"));
        // the reply push goes out beside the rpc, on its own thread
        Wait.until("reply push", () -> StandInServer.store().records(PushApi.RECORDS).stream()
                .anyMatch(push -> ((JSONObject) push).optString("transmissionContent").contains(wb.getObjectId())));
        // The RPC was called with this waybill's object id as waybillid.
        assertEquals(wb.getObjectId(), ((JSONObject) StandInServer.store().records(ReplyWayBillApi.RECORDS).get(0)).getString("waybillid"));
        // The success toast may lag the RPC, so it is polled for too.
        Wait.until("toast", () -> detail.getString(R.string.operation_succeed).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The detail as the inbox or a push handler opens it. */
    static WayBillDetailActivity openDetail(JFWayBill wb) {
        // Object id and waybill class travel as extras, as the inbox and push handlers set them.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WayBillDetailActivity.class);
        intent.putExtra("objectId", wb.getObjectId());
        intent.putExtra("objectClass", wb.getWayBillType().getWayBillTypeClass());
        WayBillDetailActivity detail = Robolectric.buildActivity(WayBillDetailActivity.class, intent).setup().get();
        Wait.until("waybill loaded", () -> detail.wayBill != null);
        return detail;
    }

    static String dialogMessage() {
        // The first dialog_message text in the latest dialog's window; throws if that dialog has
        // none.
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ViewIds.dialog_message).get(0);
    }

    @Test
    public void handledOrExpiredWaybillsAreRefusedAndADenialRefundsTheShipper() throws Exception {
        Parties p = new Parties("3");
        WayBillDetailActivity expired = openDetail(p.shipperWayBill(JFWayBill.ConfirmationState.Expire));
        // Refusals show as a dialog at once, so they are read with no wait.
        expired.findViewById(ViewIds.confirm_ok).performClick();
        assertEquals("运单已失效!", dialogMessage());
        WayBillDetailActivity accepted = openDetail(p.shipperWayBill(JFWayBill.ConfirmationState.Accepted));
        accepted.findViewById(ViewIds.confirm_ok).performClick();
        assertEquals("该运单已处理!", dialogMessage());

        // the shipper bought insurance for 50 with his waybill; the denial gives it back to him
        JFInsuranceTransaction bought = (JFInsuranceTransaction) JFObjectFactory.getInstance()
                .createScratchObject(JFInsuranceTransaction.class);
        // The transaction belongs to the shipper and holds 50, the sum expected back.
        bought.setUserId(p.shipper.getObjectId());
        bought.setAmount(50.0);
        save(bought);
        JFWayBill wb = p.shipperWayBill(JFWayBill.ConfirmationState.Pending);
        // Linked to the waybill after its first save, so it is saved again with the link.
        wb.addCreatorInsurance(bought.getObjectId());
        save(wb);
        // The shipper's UxF before the denial; the refund must raise it by exactly 50, say from
        // 100.0 to 150.0.
        double before = StandInServer.store().object("_User", p.shipper.getObjectId()).getDouble("UxF");
        WayBillDetailActivity detail = openDetail(wb);
        ((ViewGroup) detail.findViewById(ViewIds.array_btn)).getChildAt(1).performClick();
        Wait.until("refund", () -> StandInServer.store().object("_User", p.shipper.getObjectId()).optDouble("UxF") == before + 50);
        assertEquals("D", stored(wb).getString("WC"));
        // The denial posts no reply RPC; only the refund and the stored WC change.
        assertTrue(StandInServer.store().records(ReplyWayBillApi.RECORDS).isEmpty());
    }

    @Test
    public void photosOfAPendingDriverWaybillAreUploadedAndCopiedToTheOriginal() throws Exception {
        Parties p = new Parties("4");
        JFWayBill original = p.shipperWayBill(JFWayBill.ConfirmationState.Accepted);
        // A company-to-driver waybill tied to the accepted shipper waybill as its original.
        JFWayBillLogisticGroupToDriver wb = (JFWayBillLogisticGroupToDriver) JFObjectFactory.getInstance()
                .createScratchObject(JFWayBillLogisticGroupToDriver.class);
        wb.setRecipient(p.driver);
        ((JFWayBillLogisticGroupToDriverProxy) wb).setOriginalWayBill(original);
        wb.setDepartCity(new JFCityLocation(19, 0));
        wb.setDestinationCity(new JFCityLocation(19, 1));
        wb.setShipperInfo(new JFUserLightInfo(p.shipper));
        // Issued through the group, and polled until its callback reports success.
        Wait.until("issue", issue(p.group, wb));
        Camera.install();
        WayBillDetailActivity detail = openDetail(wb);
        // For the issued driver waybill the start button is shown.
        assertEquals(View.VISIBLE, detail.findViewById(ViewIds.start_waybill).getVisibility());

        detail.findViewById(ViewIds.start_waybill).performClick();
        Camera.answer(detail);
        // WxA holds one entry once the photo's key is saved on the driver waybill.
        Wait.until("photo url", () -> stored(wb).optJSONObject("WxA") != null && stored(wb).optJSONObject("WxA").length() == 1);
        // The entry under "0" is the uploaded file's key.
        String key = stored(wb).getJSONObject("WxA").getString("0");
        // The file itself is stored under "file:" plus that key.
        Wait.until("upload", () -> StandInServer.store().get("file:" + key) != null);
        // The same key is written under "0" in the original shipper waybill's WxA.
        Wait.until("copied", () -> stored(original).optJSONObject("WxA") != null
                && key.equals(stored(original).optJSONObject("WxA").optString("0")));
    }

    static java.util.function.BooleanSupplier issue(JFLogisticGroup group, JFWayBillLogisticGroupToDriver wb) {
        // Started at once; the returned check reads TRUE only after onSuccess, so an error value
        // leaves it false until Wait.until gives up.
        final AtomicReference<Object> box = new AtomicReference<Object>();
        group.issueWayBillToDriver(wb, new JFCallback() {
            public void onSuccess() { box.set(Boolean.TRUE); }
            public void onUserError(JFUserException e) { box.set(e); }
            public void onServerError(JFIOException e) { box.set(e); }
        });
        return () -> Boolean.TRUE.equals(box.get());
    }

    @Test
    public void aTooLargeVideoIsRefused() throws Exception {
        Parties p = new Parties("5");
        JFWayBill wb = p.shipperWayBill(JFWayBill.ConfirmationState.Accepted);
        Camera.install();
        WayBillDetailActivity detail = openDetail(wb);
        // Asks for a video in slot 0; the capture intent it starts names the output file.
        detail.onVideoRequested(0);
        Intent capture = shadowOf(detail).getNextStartedActivity();
        File video = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // The parent directory may not exist yet; mkdirs makes it so the file can be created.
        video.getParentFile().mkdirs();
        try (RandomAccessFile f = new RandomAccessFile(video, "rw")) {
            // Sizes the file to 10485761 bytes without writing content, a size the screen must
            // reject.
            f.setLength(10485761L);
        }
        // Returns the capture as successful, as the camera app would.
        shadowOf(detail).receiveResult(capture, android.app.Activity.RESULT_OK, null);
        assertEquals(detail.getString(R.string.toast_video_size_too_large), ShadowToast.getTextOfLatestToast());
        // The rejected file is deleted, and nothing is added to the waybill's WxA.
        assertTrue(!video.exists());
        assertEquals(0, stored(wb).getJSONObject("WxA").length());
    }

    static void deliver(PushMessage msg, JFUser from) throws Exception {
        ((JFParseMessageImpl) msg).pack(new JFUserLightInfo(from));
        // nanoTime makes each delivery's task id distinct.
        MessageManager.getInstance().deliverPayload(RuntimeEnvironment.getApplication(), "task-" + System.nanoTime(),
                msg.getData().toString().getBytes("UTF-8"));
    }

    @Test
    public void waybillPushesOpenTheDetailOrRefreshTheLists() throws Exception {
        Parties p = new Parties("6");
        JFWayBill wb = p.shipperWayBill(JFWayBill.ConfirmationState.Pending);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Clears starts queued on the application so each wait below sees only what a push opened.
        while (app.getNextStartedActivity() != null)
            ;

        JFInviteWayBillMessage invite = (JFInviteWayBillMessage) JFPushMessageFactory.getInstance()
                .createMessage(JFInviteWayBillMessage.class);
        invite.setWayBill(wb);
        invite.setReceiver(p.me);
        // An invitation from the shipper opens the detail on its own.
        deliver(invite, p.shipper);
        // peek leaves the intent queued for the get that reads it.
        Wait.until("detail opened", () -> app.peekNextStartedActivity() != null);
        Intent opened = app.getNextStartedActivity();
        assertEquals(WayBillDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(wb.getObjectId(), opened.getStringExtra("objectId"));
        // The detail is told it was opened by a push.
        assertTrue(opened.getBooleanExtra("isPushWayBill", false));

        JFReplyCloseWayBillMessage close = (JFReplyCloseWayBillMessage) JFPushMessageFactory.getInstance()
                .createMessage(JFReplyCloseWayBillMessage.class);
        // Takes its receiver info from wb; the detail the close opens must be for wb's object id.
        close.copyReceiverInfo(wb, false);
        close.setReceiver(p.me);
        // A close reply from the driver also opens the detail.
        deliver(close, p.driver);
        Wait.until("detail opened", () -> app.peekNextStartedActivity() != null);
        assertEquals(wb.getObjectId(), app.getNextStartedActivity().getStringExtra("objectId"));

        JFReplyWayBillMessage reply = (JFReplyWayBillMessage) JFPushMessageFactory.getInstance()
                .createMessage(JFReplyWayBillMessage.class);
        reply.copyReceiverInfo(wb, false);
        reply.setReceiver(p.me);
        // An accept reply opens no screen; it broadcasts so the lists refresh.
        reply.setReplyState(PushReplyState.Accept);
        deliver(reply, p.driver);
        Wait.until("refresh broadcast", () -> app.getBroadcastIntents().stream()
                .anyMatch(i -> i.getBooleanExtra("isReplyWaybillMessage", false)));
        // No activity was started by the reply.
        assertEquals(null, app.peekNextStartedActivity());
    }

    @Test
    public void trackingShowsTheTruckAndAsksAStaleDriverWhereHeIs() throws Exception {
        Parties p = new Parties("7");
        JFWayBill wb = p.shipperWayBill(JFWayBill.ConfirmationState.Accepted);
        // The freight_location entry lists waybills whose row opens the tracking map.
        WayBillListActivity list = openFromTradeTab(R.id.freight_location, WayBillListActivity.class);
        Intent started = tapRow(list, wb);
        assertEquals(TrackingMapActivity.class.getName(), started.getComponent().getClassName());

        // the driver's last fix is a quarter of an hour old
        StandInServer.store().object("_User", p.driver.getObjectId())
                .put("updatedAt", isoAgo(15));
        // Counting first makes the ask push the record at index pushesBefore.
        int pushesBefore = StandInServer.store().records(PushApi.RECORDS).size();
        TrackingMapActivity map = Robolectric.buildActivity(TrackingMapActivity.class, started).setup().get();
        // The address lookup resolves the driver's stored fix; the text must name 广州.
        Wait.until("address", () -> ((TextView) map.findViewById(ViewIds.trunk_location)).getText().toString().contains("广州"));
        // Truck info includes plate 12347, from suffix 7 in Parties.
        assertTrue(((TextView) map.findViewById(ViewIds.trunk_info)).getText().toString().contains("12347"));
        MapView mapView = (MapView) map.findViewById(ViewIds.bmapsView);
        // Latitude in E6 units divided by 1e6 gives 23.13, the fix set by hereAt, within 1e-5.
        assertEquals(23.13, mapView.getMapCenter().getLatitudeE6() / 1e6, 1e-5);
        // a lookup whose list of places is empty keeps the street address
        MKAddrInfo street = new MKAddrInfo();
        street.strAddr = "天河路";
        street.poiList = new ArrayList<MKPoiInfo>();
        // The listener is fed directly, with error code 0 and an empty poiList.
        new AddressSearchListener2(map).onGetAddrResult(street, 0);
        // Runs the text update the listener posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        // The label becomes 在 followed by the street address.
        assertEquals("在天河路", ((TextView) map.findViewById(ViewIds.trunk_location)).getText().toString());

        // With the fix 15 minutes old, the screen pushes an ask-location message to the driver.
        Wait.until("where are you", () -> StandInServer.store().records(PushApi.RECORDS).size() > pushesBefore);
        JSONObject ask = (JSONObject) StandInServer.store().records(PushApi.RECORDS).get(pushesBefore);
        assertEquals("cid-driver-7", ask.getString("clientId"));
        assertTrue(JFPushMessageFactory.getInstance().decodeMessage(null,
                new JSONObject(ask.getString("transmissionContent"))) instanceof JFAskLocationMessage);
        // the driver's answer is read back by its message id (getMessageById), whose where-clause
        // is built around hidden strings: the map cannot move to the answered place
    }

    /**
     * Formats a time some minutes before now as UTC ISO-8601 with milliseconds; minutes * 60000L
     * is computed as long, so 15 gives 900000 ms.
     */
    static String isoAgo(int minutes) {
        java.text.SimpleDateFormat df = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", java.util.Locale.US);
        df.setTimeZone(java.util.TimeZone.getTimeZone("GMT"));
        return df.format(new java.util.Date(System.currentTimeMillis() - minutes * 60000L));
    }
}
