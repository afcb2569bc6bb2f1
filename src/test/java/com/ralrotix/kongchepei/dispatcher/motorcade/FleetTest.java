/*
 * Builds a dispatcher with a company and drivers through the app's own model objects and save
 * calls, then drives the fleet tab of DispatcherMainActivity and the screens it opens: listing,
 * inviting, removing, push replies, call records, photo detail, sort orders and the map. The
 * location of each saved user comes from the last fix in LocationPrefs, which hereAt writes;
 * driver and join therefore set that fix before each save, and join puts the dispatcher's own fix
 * back afterwards. Views are found by walking the window's view tree (texts, rows, find, plates),
 * and results from background threads are awaited with Wait.until against StandInServer.store().
 */
package com.ralrotix.kongchepei.dispatcher.motorcade;

import static org.junit.Assert.assertEquals;
import static testsupport.Accounts.save;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.TransitionDrawable;
import android.app.Dialog;
import android.content.Intent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.provider.CallLog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFIOException;
import com.ralrotix.kongchepei.controller.JFObjectFactory;
import com.ralrotix.kongchepei.controller.JFUserException;
import com.ralrotix.kongchepei.dispatcher.R;
import com.ralrotix.kongchepei.ViewIds;
import com.ralrotix.kongchepei.dispatcher.main.DispatcherMainActivity;
import com.ralrotix.kongchepei.dispatcher.settings.DispatcherUserDetailActivity;
import com.ralrotix.kongchepei.dispatcher.waybill.DispatcherSession;
import com.ralrotix.kongchepei.image.GroupPhoto;
import com.ralrotix.kongchepei.image.PhotoType;
import com.ralrotix.kongchepei.image.PhotoUploadTask;
import com.ralrotix.kongchepei.location.LocationProvider;
import com.ralrotix.kongchepei.location.impl.LocationPrefs;
import com.ralrotix.kongchepei.model.JFLogisticGroup;
import com.ralrotix.kongchepei.model.JFObject;
import com.ralrotix.kongchepei.model.JFTeamMemberDriver;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.JFUserDispatcher;
import com.ralrotix.kongchepei.model.JFUserDriver;
import com.ralrotix.kongchepei.model.common.JFGeoLocation;
import com.ralrotix.kongchepei.model.common.JFLogisticGroupTeamLightInfo;
import com.ralrotix.kongchepei.model.common.JFPlate;
import com.ralrotix.kongchepei.model.parse.JFUserDriverProxy;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.igexin.slavesdk.MessageManager;
import com.ralrotix.kongchepei.model.common.JFUserLightInfo;
import com.ralrotix.kongchepei.model.pushmessage.JFReplyDriverToLogisticGroupMessage;
import com.ralrotix.kongchepei.model.pushmessage.parse.JFParseMessageImpl;
import com.ralrotix.kongchepei.model.pushmessage.JFPushMessageFactory;
import com.ralrotix.kongchepei.pushservice.PushReplyState;

import standin.PushApi;
import standin.SmsApi;
import standin.StandInServer;
import standin.Store;
import testsupport.Accounts;
import testsupport.StandInRule;
import testsupport.Wait;

/**
 * The fleet tab for a dispatcher whose company has drivers, against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FleetTest {

    @Rule
    public StandInRule server = new StandInRule();


    /** A driver who signed up on the driver app with his truck plate (京 + letter) and position. */
    static JFUserDriver driver(String phone, int plateCity, String number, double lat, double lon) {
        // The sign-up returns the new user, whose phone, plate and location are then filled in and
        // saved.
        JFUserDriver d = (JFUserDriver) Accounts.signUp(JFUserDriver.class, phone);
        d.setMobileNo(phone);
        // The first plate argument picks the province: 0 gives the 京 group in the sort test, and 1
        // gives 沪. The second picks the letter, so (0, 1) sorts after (0, 0).
        d.setTruckPlate(new JFPlate(0, plateCity, number));
        // a user's save stores the device's last fix as his location
        hereAt(new JFGeoLocation(lat, lon));
        save(d);
        return d;
    }

    /** Signs the dispatcher up and makes the company on the company screen (nine teams). */
    static JFLogisticGroup dispatcherWithCompany(String phone) {
        JFUser me = Accounts.signUp(JFUserDispatcher.class, phone);
        me.setMobileNo(phone);
        // DispatcherSession.clearCurrentGroup drops any company left in memory by an earlier test
        // in the same JVM.
        save(me);
        // a fresh start of the app: no company remembered from an earlier user
        DispatcherSession.clearCurrentGroup();
        DispatcherUserDetailActivity company = Robolectric.buildActivity(DispatcherUserDetailActivity.class).setup().get();
        ((EditText) company.findViewById(R.id.co_name)).setText("顺达物流");
        // Calls the OK handler directly with a null view, as a tap on the button would; the
        // company is created in the background and the session holds it once done.
        company.onOkClicked(null);
        Wait.until("company", () -> DispatcherSession.getCurrentGroup() != null);
        return DispatcherSession.getCurrentGroup();
    }

    /** What the driver's app stores when he accepts the invitation into the given team. */
    static void join(JFUserDriver d, JFLogisticGroup group, int team) {
        // team is an index into the company's team list, so 0 is the first team (shown as 1分队).
        JFLogisticGroupTeamLightInfo info = (JFLogisticGroupTeamLightInfo) group.getTeamLightInfos().get(team);
        ((JFUserDriverProxy) d).putMap(JFUserDriver.DriverProps.MemberGroupInfos.toString(),
                group.getObjectId(), info.getJson());
        ((JFUserDriverProxy) d).addLogisticGroupObjId(group.getObjectId());
        // Tests always call hereAt before join, so this is the dispatcher's own fix. The driver is
        // saved at his own location, and the dispatcher's fix is put back for the saves that
        // follow.
        JFGeoLocation mine = LocationProvider.getInstance().getLastLocation();
        hereAt(d.getLocation());
        save(d);
        hereAt(mine);
        ((com.ralrotix.kongchepei.model.parse.JFLogisticGroupProxy) group).addDriver(d);
        save(group);
        JFTeamMemberDriver row = (JFTeamMemberDriver) JFObjectFactory.getInstance()
                .createScratchObject(JFTeamMemberDriver.class);
        row.setDriverTeamMapping(d, info);
        save(row);
    }

    /** The dispatcher's own last fix, as the location receiver stores it. */
    static void hereAt(JFGeoLocation here) {
        // commit writes synchronously, so the next save or the next screen reads this fix. The
        // time is now, so the fix looks fresh.
        RuntimeEnvironment.getApplication().getSharedPreferences(LocationPrefs.PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putString(LocationPrefs.LOCATION_KEY, here.toSearchableString())
                .putLong(LocationPrefs.TIME_KEY, System.currentTimeMillis()).commit();
    }

    /**
     * Collects the text of every TextView with the given id, depth-first in child order, which for
     * a list is the order of its rows on screen.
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

    static List<String> rows(Activity main) {
        // Each fleet row shows its plate in license_text, so this gives one entry per visible
        // driver row.
        return texts(main.getWindow().getDecorView(), R.id.license_text);
    }

    @Test
    public void fleetListsDriversByTeamWithPlacesAndDistances() throws Exception {
        JFUserDriver near = driver("13900000001", 1, "12345", 39.95, 116.40);
        // near is about 5 km from the dispatcher's fix at 39.904, 116.407; far is the other city;
        // noFix has Double.MIN_VALUE coordinates, meaning no position.
        JFUserDriver far = driver("13900000002", 0, "54321", 38.04, 114.51);
        JFUserDriver noFix = driver("13900000009", 2, "99999", Double.MIN_VALUE, Double.MIN_VALUE);
        hereAt(new JFGeoLocation(39.904, 116.407));
        JFLogisticGroup group = dispatcherWithCompany("13800138001");
        // near goes into team index 1 and the other two into team index 0, in the order noFix then
        // far.
        join(near, group, 1);
        join(noFix, group, 0);
        join(far, group, 0);
        // the far driver's phone last reported four hours ago
        StandInServer.store().object("_User", far.getObjectId()).put("updatedAt",
                new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", java.util.Locale.US) {{
                    // The anonymous subclass sets GMT inside an instance initializer, so the
                    // literal 'Z' in the pattern is true; 4 * 3600 * 1000 is 14,400,000 ms, four
                    // hours.
                    setTimeZone(java.util.TimeZone.getTimeZone("GMT")); }}
                        .format(new java.util.Date(System.currentTimeMillis() - 4 * 3600 * 1000L)));

        DispatcherMainActivity main = Robolectric.buildActivity(DispatcherMainActivity.class).setup().get();
        // Rows can be drawn before the place names arrive, so the wait also needs the 北京 place to
        // be shown.
        Wait.until("fleet rows", () -> rows(main).size() == 3
                && texts(main.getWindow().getDecorView(), R.id.position_city).contains("北京"));

        View root = main.getWindow().getDecorView();
        // team order: 1分队 (no fix, far) before 2分队 (near); the server has no place for the
        // driver without a fix, and the places of the others stay with their own rows
        assertTrue(plates(main, "99999", "54321", "12345"));
        // Places are listed in row order; the no-fix driver's place is empty.
        assertEquals(java.util.Arrays.asList("", "河北石家庄", "北京"), texts(root, R.id.position_city));
        // 5 km rounds to 5, shown with the fragment's +0.5 as "6"; no fix, no distance
        assertEquals("6", texts(root, R.id.distance).get(2));
        // Row 0 is the no-fix driver, who shows the unknown-distance label; row 2 above is near.
        assertEquals(main.getString(R.string.unknown_dis), texts(root, R.id.distance).get(0));
        // a plate not updated for more than three hours is red
        assertEquals(0xFFE33917, ((TextView) find(root, R.id.license_text, "54321")).getCurrentTextColor());
        assertEquals(0xFF464646, ((TextView) find(root, R.id.license_text, "12345")).getCurrentTextColor());
    }

    static JSONObject lastPush() {
        List<Object> pushes = StandInServer.store().records(PushApi.RECORDS);
        // Records are kept in the order received, so the last entry is the newest push; null means
        // nothing was pushed.
        return pushes.isEmpty() ? null : (JSONObject) pushes.get(pushes.size() - 1);
    }

    /** The phone's call log (outside the app): the calls the phone logged, newest last. */
    public static class PhoneCallLog extends ContentProvider {
        /**
         * The columns the app reads from a call-log row; the test adds rows after the provider is
         * registered.
         */
        final MatrixCursor calls = new MatrixCursor(new String[] { "_id", "type", "number", "name", "duration", "date" });

        public boolean onCreate() { return true; }
        /**
         * Every query gets this same cursor whatever the arguments, so rows added to it later are
         * seen by the next query.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return calls; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** The invite screen as the fleet tab's "+" opens it. */
    static DispatcherInviteDriverActivity inviteScreen(DispatcherMainActivity main) {
        // the main screen selects the fleet tab once its fragment is attached (a second later)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Drains every intent started so far, so the next getNextStartedActivity can only be what
        // the button click started.
        while (shadowOf(main).getNextStartedActivity() != null)
            ;
        // rightButton is the fleet tab's "+"; the invite screen is then built from the intent it
        // started so it gets the same extras.
        main.rightButton.performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(DispatcherInviteDriverActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(DispatcherInviteDriverActivity.class, started).setup().get();
    }

    static void invite(DispatcherInviteDriverActivity screen, String number) {
        // Calls the OK handler directly with a null view, as a tap on OK would.
        screen.numberInput.setText(number);
        screen.onOkBtnEvent(null);
    }

    static String alertShown() {
        // Alerts are started as activities on the Application with the text in the message extra.
        // Each call consumes one started intent, so an intent that is not the alert is dropped
        // while a wait polls.
        Intent alert = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return alert == null ? null : alert.getStringExtra("message");
    }

    @Test
    public void invitingARegisteredDriverPushesTheInvitation() throws Exception {
        driver("13900000003", 2, "88888", 39.95, 116.40);
        hereAt(new JFGeoLocation(39.904, 116.407));
        dispatcherWithCompany("13800138002");
        DispatcherMainActivity main = Robolectric.buildActivity(DispatcherMainActivity.class).setup().get();
        DispatcherInviteDriverActivity screen = inviteScreen(main);

        // The driver is registered but in no team, so the invite is sent as a push.
        invite(screen, "13900000003");
        Wait.until("invitation push", () -> lastPush() != null);
        JSONObject push = lastPush();
        // The push content names the team label 1分队; the whole push is given as the failure
        // message.
        assertTrue(push.toString(), push.getString("transmissionContent").contains("1分队"));
        Wait.until("invite result", () -> {
            String alert = alertShown();
            return alert != null && alert.contains("13900000003");
        });
    }

    @Test
    public void inviteChecksTheNumberSmsesTheUnregisteredAndRefusesMembers() throws Exception {
        JFUserDriver member = driver("13900000004", 1, "66666", 39.95, 116.40);
        hereAt(new JFGeoLocation(39.904, 116.407));
        JFLogisticGroup group = dispatcherWithCompany("13800138003");
        join(member, group, 0);
        DispatcherMainActivity main = Robolectric.buildActivity(DispatcherMainActivity.class).setup().get();
        DispatcherInviteDriverActivity screen = inviteScreen(main);

        // fewer than 11 characters: the hint, no search
        invite(screen, "1390000");
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing());
        assertTrue(texts(hint.getWindow().getDecorView(), ViewIds.dialog_message)
                .contains(screen.getString(R.string.label_invite_truck_input_number)));

        // not registered: the error dialog, whose OK sends the invitation SMS through the server
        invite(screen, "13700000009");
        Wait.until("not registered", () -> screen.errorDialog.isShowing());
        screen.errorDialog.findViewById(ViewIds.left_button).performClick();
        Wait.until("invitation sms", () -> !StandInServer.store().records(SmsApi.RECORDS).isEmpty());
        JSONObject sms = (JSONObject) StandInServer.store().records(SmsApi.RECORDS).get(0);
        assertEquals("13700000009", sms.getString("phone"));
        // The SMS text is the company name followed by the invitation message.
        assertEquals("顺达物流" + screen.getString(R.string.msg_invent_driver), sms.getString("msg"));

        // already in the fleet: refused, nothing pushed
        invite(screen, "13900000004");
        String already = screen.getString(R.string.label_invite_truck_fail_already_in);
        Wait.until("refusal", () -> already.equals(alertShown()));
        assertEquals(null, lastPush());
    }

    /** Taps the fleet row of the given plate and opens the driver detail it starts. */
    static DispatcherDriverUserDetailActivity openDetail(DispatcherMainActivity main, String plateNumber) {
        // Rows load in the background, so the wait is for a row showing this plate.
        Wait.until("fleet row", () -> rows(main).stream().anyMatch(p -> p.contains(plateNumber)));
        View plate = find(main.getWindow().getDecorView(), R.id.license_text, plateNumber);
        View row = plate;
        // Climbs from the plate text to the view that is a direct child of the list, since
        // getPositionForView only knows the row views.
        while (!(row.getParent() instanceof ExpandableListView))
            row = (View) row.getParent();
        ExpandableListView list = (ExpandableListView) row.getParent();
        int position = list.getPositionForView(row);
        // Drains older intents so the next getNextStartedActivity is the detail the click started.
        while (shadowOf(main).getNextStartedActivity() != null)
            ;
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(DispatcherDriverUserDetailActivity.class.getName(), started.getComponent().getClassName());
        DispatcherDriverUserDetailActivity detail = Robolectric.buildActivity(DispatcherDriverUserDetailActivity.class, started).setup().get();
        // the driver comes with the tap or, when the holder has lost him, from the server
        Wait.until("driver detail", () -> ((TextView) detail.findViewById(R.id.trunk_no_view)).getText().toString().endsWith(plateNumber));
        return detail;
    }

    static View find(View root, int id, String text) {
        // Depth-first search for the first TextView with this id whose text contains the given
        // part; null if none matches.
        if (root.getId() == id && root instanceof TextView && ((TextView) root).getText().toString().contains(text))
            return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), id, text);
                if (found != null)
                    return found;
            }
        return null;
    }

    @Test
    public void removingADriverDropsHimFromTheTeamAndTellsHim() throws Exception {
        JFUserDriver gone = driver("13900000005", 3, "77777", 39.95, 116.40);
        hereAt(new JFGeoLocation(39.904, 116.407));
        JFLogisticGroup group = dispatcherWithCompany("13800138004");
        join(gone, group, 0);
        DispatcherMainActivity main = Robolectric.buildActivity(DispatcherMainActivity.class).setup().get();
        DispatcherDriverUserDetailActivity detail = openDetail(main, "77777");

        // Removing takes three taps: rightButton opens removeDialog, its remove button opens
        // removeConfirmDialog, and that dialog's left button confirms.
        detail.rightButton.performClick();
        detail.removeDialog.findViewById(R.id.btn_remove_driver).performClick();
        assertTrue(detail.removeConfirmDialog.isShowing());
        detail.removeConfirmDialog.findViewById(ViewIds.left_button).performClick();

        // The result dialog is created only after the server answers, hence the null check in the
        // wait.
        Wait.until("remove result", () -> detail.resultDialog != null && detail.resultDialog.isShowing());
        assertTrue(texts(detail.resultDialog.getWindow().getDecorView(), ViewIds.dialog_message)
                .contains(detail.getString(R.string.label_remove_truck_success)));
        Store store = StandInServer.store();
        // The team-membership row is deleted; no TeamUser objects remain.
        assertTrue(store.objects("TeamUser").isEmpty());
        // optInt yields 0 for a missing field as well as for a stored 0.
        assertEquals(0, store.object("LGroup", group.getObjectId()).optInt(JFLogisticGroup.GroupProps.NumberOfDrivers.toString()));
        // The driver's map of company memberships is left empty.
        assertTrue(store.object("_User", gone.getObjectId())
                .getJSONObject(JFUserDriver.DriverProps.MemberGroupInfos.toString()).length() == 0);
        JSONObject push = lastPush();
        // The last push must name the company the driver was removed from.
        assertTrue(push.toString(), push.getString("transmissionContent").contains(group.getObjectId()));
    }

    @Test
    public void aDriversReplyToTheInvitationReloadsTheFleet() throws Exception {
        JFUserDriver first = driver("13900000006", 1, "11111", 39.95, 116.40);
        JFUserDriver second = driver("13900000007", 2, "22222", 39.95, 116.40);
        hereAt(new JFGeoLocation(39.904, 116.407));
        JFLogisticGroup group = dispatcherWithCompany("13800138005");
        // The dispatcher, the user logged in now, becomes the receiver of the reply built below.
        JFUser me = com.ralrotix.kongchepei.controller.JFUserFactory.getInstance().getCurrentLoginUser();
        join(first, group, 0);
        DispatcherMainActivity main = Robolectric.buildActivity(DispatcherMainActivity.class).setup().get();
        // Only the first driver is listed before the reply arrives.
        Wait.until("first driver", () -> rows(main).size() == 1);

        // the second driver accepts on his phone, whose reply reaches this device as a push
        join(second, group, 0);
        JFReplyDriverToLogisticGroupMessage reply = (JFReplyDriverToLogisticGroupMessage) JFPushMessageFactory
                .getInstance().createMessage(JFReplyDriverToLogisticGroupMessage.class);
        reply.setReplyState(PushReplyState.Accept);
        reply.setReceiver(me);
        ((JFParseMessageImpl) reply).pack(new JFUserLightInfo(second));
        // Hands the reply's data as UTF-8 bytes to the push SDK's MessageManager, as if the reply
        // had arrived by push; the push id string is arbitrary.
        MessageManager.getInstance().deliverPayload(main, "push-9", reply.getData().toString().getBytes("UTF-8"));

        // A second row appears only once the fleet tab reloads from the server.
        Wait.until("fleet reloaded", () -> rows(main).size() == 2);
    }

    @Test
    public void callingADriverFromTheFleetSendsTheLoggedCallAsARecord() throws Exception {
        JFUserDriver called = driver("13900000008", 4, "33333", 39.95, 116.40);
        hereAt(new JFGeoLocation(39.904, 116.407));
        JFLogisticGroup group = dispatcherWithCompany("13800138006");
        join(called, group, 0);
        DispatcherMainActivity main = Robolectric.buildActivity(DispatcherMainActivity.class).setup().get();
        Wait.until("fleet row", () -> rows(main).size() == 1);
        // Drains earlier intents so the dial intent read below comes from this call button.
        while (shadowOf(main).getNextStartedActivity() != null)
            ;

        // The fleet has a single driver, so the first call button in the tree belongs to his row.
        main.getWindow().getDecorView().findViewById(R.id.btn_phonecall).performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        // The call intent dials the driver's number directly.
        assertEquals("tel:13900000008", dial.getDataString());

        // the phone logs the call of 42 s and tells the call log's observers
        PhoneCallLog log = Robolectric.setupContentProvider(PhoneCallLog.class, CallLog.AUTHORITY);
        // The row matches the column order above; its date lies one second after now, so the
        // logged call falls after the tap.
        log.calls.addRow(new Object[] { 1, CallLog.Calls.OUTGOING_TYPE, "13900000008", null, 42, System.currentTimeMillis() + 1000 });
        // Notifying the call log's content URI is what wakes the app's observers.
        main.getContentResolver().notifyChange(CallLog.Calls.CONTENT_URI, null);

        Wait.until("call record push", () -> lastPush() != null);
        JSONObject push = lastPush();
        String record = push.getString("transmissionContent");
        // The record sent as a push carries the driver's objectId and the call's 42 s duration.
        assertTrue(record, record.contains(called.getObjectId()) && record.contains("42"));
    }

    /** A photo the driver's app took and uploaded to the file server (not kept on this phone). */
    static GroupPhoto uploaded(JFUserDriver d, PhotoType type, int index) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Writes a 40 by 30 JPEG at quality 90 into the cache directory to serve as the photo the
        // driver took.
        File shot = new File(app.getCacheDir(), "shot.jpg");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        GroupPhoto photo = new GroupPhoto(app, d.getObjectId(), type, index);
        photo.saveImage(shot.getAbsolutePath());
        // The upload callback may run off the main thread; null means the upload has not finished,
        // otherwise the value says whether it worked.
        AtomicReference<Boolean> done = new AtomicReference<Boolean>();
        new PhotoUploadTask(app, d.getMobileNo(), photo, (succeed, message) -> done.set(succeed)).execute();
        Wait.until("upload", () -> done.get() != null);
        assertEquals(Boolean.TRUE, done.get());
        // Dropping the cached copy means the detail screen has to load the photo from the server.
        GroupPhoto.removeCached(photo.getFullUrl());
        return photo;
    }

    @Test
    public void driverDetailShowsTheTruckAndItsDescriptionWithPhotosFromTheServer() throws Exception {
        JFUserDriver d = driver("13900000010", 5, "45678", 39.95, 116.40);
        GroupPhoto truck = uploaded(d, PhotoType.TruckPic, 0);
        uploaded(d, PhotoType.DriverPic, 0);
        // The truck photo's key is saved on the driver so the detail screen can find it on the
        // server.
        d.setTruckPhotoUrl(truck.getKey());
        d.setAboutme("常跑京石线");
        save(d);
        hereAt(new JFGeoLocation(39.904, 116.407));
        JFLogisticGroup group = dispatcherWithCompany("13800138007");
        join(d, group, 0);
        DispatcherMainActivity main = Robolectric.buildActivity(DispatcherMainActivity.class).setup().get();

        DispatcherDriverUserDetailActivity detail = openDetail(main, "45678");
        // a loaded photo fades in over the placeholder
        Wait.until("truck photo from the server", () ->
                ((ImageView) detail.findViewById(R.id.truck)).getDrawable() instanceof TransitionDrawable);

        // Calls the description handler directly with a null view, then builds the screen from the
        // intent it started.
        detail.onDriverDescClick(null);
        Intent started = shadowOf(detail).getNextStartedActivity();
        DispatcherDriverDescActivity desc = Robolectric.buildActivity(DispatcherDriverDescActivity.class, started).setup().get();
        // The description text typed on the driver is shown as saved.
        assertEquals("常跑京石线", ((TextView) desc.findViewById(R.id.driver_desc)).getText().toString());
        Wait.until("driver photo from the server", () ->
                ((ImageView) desc.findViewById(R.id.driver_desc_photo1)).getDrawable() instanceof TransitionDrawable);
    }

    static DriverListFragment sortBy(DispatcherMainActivity main, int menuEntry) throws Exception {
        // motorcadeTab is read through reflection because the test has no other way to reach the
        // fleet fragment.
        Field tab = DispatcherMainActivity.class.getDeclaredField("motorcadeTab");
        tab.setAccessible(true);
        DriverListFragment fleet = (DriverListFragment) tab.get(main);
        // Runs the handler of the menu entry as a tap would, both arguments null; entry 0 sorts by
        // distance and entry 1 by plate.
        fleet.getMenuEntries()[menuEntry].getHandler().handle(null, null);
        return fleet;
    }

    static boolean plates(DispatcherMainActivity main, String... numbers) {
        List<String> shown = rows(main);
        // A different row count is an immediate mismatch; otherwise each row's plate must end with
        // the given number, in the given order.
        if (shown.size() != numbers.length)
            return false;
        for (int i = 0; i < numbers.length; i++)
            if (!shown.get(i).endsWith(numbers[i]))
                return false;
        return true;
    }

    @Test
    public void fleetSortsByTeamPlateAndDistanceAndTogglesTheMap() throws Exception {
        JFUserDriver far = driver("13900000011", 0, "10001", 38.04, 114.51);
        JFUserDriver mid = driver("13900000012", 1, "30003", 39.08, 117.20);
        JFUserDriver near = driver("13900000013", 0, "20002", 39.95, 116.40);
        // Moves near's plate to province 1 (沪), so near sorts last by plate while staying nearest
        // by distance.
        near.setTruckPlate(new JFPlate(1, 0, "20002"));
        save(near);
        hereAt(new JFGeoLocation(39.904, 116.407));
        JFLogisticGroup group = dispatcherWithCompany("13800138008");
        // far, mid and near join team indexes 2, 1 and 0, so team order lists near, mid, far.
        join(far, group, 2);
        join(mid, group, 1);
        join(near, group, 0);
        DispatcherMainActivity main = Robolectric.buildActivity(DispatcherMainActivity.class).setup().get();
        Wait.until("team order", () -> plates(main, "20002", "30003", "10001"));

        // plate order, grouped by the plate's province: 京A, 京B, then 沪A
        sortBy(main, 1);
        // By plate: far (京A 10001), mid (京B 30003), then near (沪A 20002), under the group titles 京
        // and 沪.
        Wait.until("plate order", () -> plates(main, "10001", "30003", "20002"));
        assertEquals(java.util.Arrays.asList("京", "沪"), texts(main.getWindow().getDecorView(), R.id.groud_title_txt));

        // distance order, nearest first, ungrouped
        sortBy(main, 0);
        // By distance from 39.904, 116.407: near about 5 km, mid at 39.08, 117.20 about 114 km,
        // far at 38.04, 114.51 about 263 km.
        Wait.until("distance order", () -> plates(main, "20002", "30003", "10001"));

        // the fleet tab opens on the map; the return button goes to the list and back
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View map = main.findViewById(R.id.bmapsView);
        assertEquals(View.VISIBLE, map.getVisibility());
        // Each tap of the return button swaps between the map and the list.
        main.returnButton.performClick();
        assertEquals(View.GONE, map.getVisibility());
        main.returnButton.performClick();
        assertEquals(View.VISIBLE, map.getVisibility());

        // panned to the nearest truck, a tap on its marker pops up its card, which opens its detail
        MapView mapView = (MapView) map;
        // GeoPoint takes microdegrees, so this centres the map on 39.95, 116.40, near's position.
        mapView.getController().setCenter(new GeoPoint(39950000, 116400000));
        shadowOf(Looper.getMainLooper()).idle();
        float x = mapView.getWidth() / 2f;
        // Taps the map centre raised by half the trunk marker's intrinsic height, which lands on
        // the marker of the truck at the centre.
        float y = mapView.getHeight() / 2f - main.getResources().getDrawable(R.drawable.trunk).getIntrinsicHeight() / 2f;
        mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        View plate = find(mapView, R.id.plate, "20002");
        // Climbs from the plate text to the card view that is a direct child of the map, since the
        // card is what handles the click.
        while (plate.getParent() != mapView)
            plate = (View) plate.getParent();
        while (shadowOf(main).getNextStartedActivity() != null)
            ;
        plate.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        // The detail intent carries the objectId of the truck tapped on the map.
        assertEquals(near.getObjectId(), detail.getStringExtra("objectId"));
    }

    @Test
    public void anEmptyFleetInDistanceOrderFallsBackToPlateOrder() throws Exception {
        hereAt(new JFGeoLocation(39.904, 116.407));
        dispatcherWithCompany("13800138009");
        DispatcherMainActivity main = Robolectric.buildActivity(DispatcherMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // With no drivers, asking for distance order (entry 0) ends with the fragment in sortMode
        // 2, which the test name ties to plate order; the switch happens in the background, hence
        // the wait.
        DriverListFragment fleet = sortBy(main, 0);
        Wait.until("plate order", () -> fleet.sortMode == 2);
    }
}
