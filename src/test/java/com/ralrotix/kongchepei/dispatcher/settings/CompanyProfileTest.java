package com.ralrotix.kongchepei.dispatcher.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.common.JFLogisticGroupTeamManagerMapping;
import com.ralrotix.kongchepei.model.common.JFUserLightInfo;
import com.ralrotix.kongchepei.model.common.JFUserMiniInfo;
import com.ralrotix.kongchepei.model.parse.JFLogisticGroupProxy;
import com.ralrotix.kongchepei.model.parse.JFUserDispatcherProxy;

import java.util.Arrays;
import java.util.HashMap;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.EditText;

import com.ralrotix.kongchepei.dispatcher.R;
import com.ralrotix.kongchepei.model.JFLogisticGroup;
import com.ralrotix.kongchepei.model.JFUserDispatcher;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import testsupport.Camera;
import testsupport.StandInRule;
import testsupport.Wait;

/**
 * The company screen (DispatcherUserDetailActivity, opened from the settings tab in
 * finish mode) with a new company's four photos and nine teams, the about text, dissolving, the
 * creator-only rule; and the service promise screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CompanyProfileTest
{
    @Rule
    public StandInRule server = new StandInRule();

    /**
     * The dispatcher from signUp; Companies.stored(me) reads his row from the "_User" table, where
     * the CreatedGroups and ManagedGroups pointer lists are checked.
     */
    private JFUserDispatcher me;

    @Before
    public void signUp()
    {
        // Companies.dispatcher saves the phone and push channel, then clears the session's current
        // group, so a screen opened now finds no company unless a test creates one.
        me = Companies.dispatcher("13800138001");
        Camera.install();
    }

    private static DispatcherUserDetailActivity open()
    {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DispatcherUserDetailActivity.class);
        // The class comment calls this extra finish mode; setup() below takes the activity through
        // create, start and resume, so its views and company data are in place when the test
        // touches them.
        intent.putExtra("isFinish", true);
        return Robolectric.buildActivity(DispatcherUserDetailActivity.class, intent).setup().get();
    }

    private static String dialogMessage()
    {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Gives null when the latest dialog was dismissed, so a stale dialog's text is never
        // mistaken for a new one.
        return dialog.isShowing() ? ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString() : null;
    }

    @Test
    public void newCompanyIsSavedWithNineTeamsAndItsFourPhotos() throws Exception
    {
        DispatcherUserDetailActivity screen = open();
        // a new company needs a name
        screen.findViewById(R.id.argeeAgreement).performClick();
        // An empty name on a new company stops at this notice: the screen stays open and nothing
        // is uploaded.
        assertEquals(screen.getString(R.string.notice_co_name_empty), dialogMessage());
        assertFalse(screen.isFinishing());

        // Each photo slot is clicked and answered with a picture; these four slots match the four
        // photo fields checked at the end.
        for (int slot : new int[] { R.id.my_photo_view, R.id.co_photo_view, R.id.co_license_photo, R.id.trans_permits_photo })
        {
            screen.findViewById(slot).performClick();
            Camera.answer(screen);
        }
        ((EditText) screen.findViewById(R.id.co_name)).setText(" 华运\n物流 ");
        ((EditText) screen.findViewById(R.id.co_addr)).setText("北京市朝阳区");
        screen.findViewById(R.id.argeeAgreement).performClick();

        // The screen closes only after the uploads end, so finishing is the signal that the store
        // can be read.
        Wait.until("the uploads to end", screen::isFinishing);
        List<JSONObject> groups = StandInServer.store().objects("LGroup");
        assertEquals(1, groups.size());
        JSONObject group = groups.get(0);
        // The stored name shows the input was cleaned: surrounding spaces dropped and the line
        // break turned into one space, " 华运\n物流 " becoming "华运 物流".
        assertEquals("华运 物流", group.getString(JFLogisticGroup.GroupProps.Name.toString()));
        assertEquals("北京市朝阳区", group.getString(JFLogisticGroup.GroupProps.Addr.toString()));
        // Nine team rows, the same count Companies.create builds, here made by the screen itself.
        assertEquals(9, StandInServer.store().objects("LTeam").size());
        assertEquals(Arrays.asList(group.getString("objectId")), Companies.ids(Companies.stored(me), JFUserDispatcher.Props.CreatedGroups));
        // each photo field names the file the upload left on the file server
        for (JFLogisticGroup.GroupProps photo : new JFLogisticGroup.GroupProps[] { JFLogisticGroup.GroupProps.OwnerPhoto,
                JFLogisticGroup.GroupProps.StoreFrontPhoto, JFLogisticGroup.GroupProps.BizPermit, JFLogisticGroup.GroupProps.ShippingPermit })
        {
            String key = group.getString(photo.toString());
            // The file key begins with the company's objectId, and the bytes sit in the store
            // under "file:" plus that key.
            assertTrue(key, key.startsWith(group.getString("objectId")));
            assertTrue(key, StandInServer.store().get("file:" + key) instanceof byte[]);
        }
    }

    @Test
    public void aboutTextAndStorePhotoComeBackToTheCompanyAndAreSaved() throws Exception
    {
        DispatcherUserDetailActivity screen = open();
        screen.findViewById(R.id.about_co_view).performClick();
        // Robolectric records a started activity without running it, so the about screen is built
        // here from the captured intent.
        Intent toAbout = shadowOf(screen).getNextStartedActivity();
        DispatcherAboutCompany about = Robolectric.buildActivity(DispatcherAboutCompany.class, toAbout).setup().get();
        ((EditText) about.findViewById(R.id.edit)).setText("专营京津冀零担");
        about.findViewById(R.id.work_photoBtn).performClick();
        Camera.answer(about);
        about.findViewById(R.id.argeeAgreement).performClick();
        assertTrue(about.isFinishing());
        // Hands the about screen's result back as onActivityResult would, which is how the text
        // and photo reach the company before it is saved.
        shadowOf(screen).receiveResult(toAbout, shadowOf(about).getResultCode(), shadowOf(about).getResultIntent());

        ((EditText) screen.findViewById(R.id.co_name)).setText("华运物流");
        screen.findViewById(R.id.argeeAgreement).performClick();

        Wait.until("the upload to end", screen::isFinishing);
        JSONObject group = StandInServer.store().objects("LGroup").get(0);
        assertEquals("专营京津冀零担", group.getString(JFLogisticGroup.GroupProps.Description.toString()));
        // StorePhotos is stored as a JSON object keyed by position, so the single photo taken is
        // under "0".
        String key = group.getJSONObject(JFLogisticGroup.GroupProps.StorePhotos.toString()).getString("0");
        assertTrue(key, StandInServer.store().get("file:" + key) instanceof byte[]);
    }

    @Test
    public void emptiedNameDissolvesAnEmptyCompany() throws Exception
    {
        JFLogisticGroup group = Companies.create(me, "华运物流");
        DispatcherUserDetailActivity screen = open();
        assertEquals("华运物流", ((EditText) screen.findViewById(R.id.co_name)).getText().toString());
        ((EditText) screen.findViewById(R.id.co_name)).setText("");
        screen.findViewById(R.id.argeeAgreement).performClick();
        assertEquals(screen.getString(R.string.notice_disolve_co_confirm), dialogMessage());
        // left_button is the confirming choice of the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.left_button).performClick();

        Wait.until("the screen to close", screen::isFinishing);
        JSONObject user = Companies.stored(me);
        assertTrue(Companies.ids(user, JFUserDispatcher.Props.CreatedGroups).isEmpty());
        // Dissolving drops the company from both pointer lists of the user.
        assertTrue(Companies.ids(user, JFUserDispatcher.Props.ManagedGroups).isEmpty());
        // the company record itself stays
        assertEquals("华运物流", Companies.stored(group).getString(JFLogisticGroup.GroupProps.Name.toString()));
    }

    @Test
    public void companyWithAnotherManagerOrADriverIsNotDissolved() throws Exception
    {
        JFLogisticGroup group = Companies.create(me, "华运物流");
        // A second dispatcher, known only by type, id "u-other" and phone, is added as a manager
        // with an empty team map so the company is no longer empty.
        JFUserLightInfo other = new JFUserLightInfo(new JSONObject()
                .put(JFUserMiniInfo.MiniProps.UserType.toString(), JFUser.UserType.Dispatcher.toString())
                .put(JFUserMiniInfo.MiniProps.UserObjectId.toString(), "u-other")
                .put(JFUserMiniInfo.MiniProps.PhoneNumber.toString(), "13800138009"));
        ((JFLogisticGroupProxy) group).addManagerTeamMap(new JFLogisticGroupTeamManagerMapping(other, new HashMap()));
        Companies.save(group);
        DispatcherUserDetailActivity screen = open();
        ((EditText) screen.findViewById(R.id.co_name)).setText("");
        screen.findViewById(R.id.argeeAgreement).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.left_button).performClick();

        // The screen sets hasTeamsNotEmpty when it refuses; the test polls that field because the
        // check runs in the background.
        Wait.until("the refusal", () -> screen.hasTeamsNotEmpty);
        assertEquals(screen.getString(R.string.notice_disolve_failed_not_empty), dialogMessage());
        assertFalse(screen.isFinishing());
        // The refusal leaves the creator's pointer to the company in place.
        assertEquals(1, Companies.ids(Companies.stored(me), JFUserDispatcher.Props.CreatedGroups).size());

        // the manager gone but a driver in the fleet: refused as well
        Companies.call(cb -> group.removeManager("u-other", cb));
        ((JFLogisticGroupProxy) group).increase(JFLogisticGroup.GroupProps.NumberOfDrivers.toString());
        // With the manager removed, the driver count raised by one is saved so the next check sees
        // a non-empty fleet.
        Companies.save(group);
        // The flag is reset before refreshGroupInfo reruns the check, otherwise the wait below
        // would pass on the first refusal.
        screen.hasTeamsNotEmpty = false;
        screen.refreshGroupInfo();
        Wait.until("the refusal", () -> screen.hasTeamsNotEmpty);
        assertEquals(1, Companies.ids(Companies.stored(me), JFUserDispatcher.Props.CreatedGroups).size());
    }

    @Test
    public void onlyTheCreatorMayEditTheCompany() throws Exception
    {
        JFLogisticGroup group = Companies.create(me, "华运物流");
        // The second dispatcher becomes the logged-in user; given only a ManagedGroups pointer, he
        // loads the company as a manager, not as its creator.
        JFUserDispatcher manager = Companies.dispatcher("13800138002");
        ((JFUserDispatcherProxy) manager).addPointerToFirst(JFUserDispatcher.Props.ManagedGroups.toString(), group);
        Companies.save(manager);

        DispatcherUserDetailActivity screen = open();
        assertEquals("华运物流", ((EditText) screen.findViewById(R.id.co_name)).getText().toString());
        assertFalse(screen.findViewById(R.id.co_name).isEnabled());
        assertFalse(screen.findViewById(R.id.co_addr).isEnabled());
        // With the save button gone, onOkClicked is called directly to show that the handler also
        // refuses a non-creator.
        assertEquals(View.GONE, screen.findViewById(R.id.argeeAgreement).getVisibility());
        screen.onOkClicked(null);
        assertEquals(screen.getString(R.string.super_manager_permission), dialogMessage());
    }

    @Test
    public void creatorSavesTheServicePromiseAndAManagerMayNot() throws Exception
    {
        JFLogisticGroup group = Companies.create(me, "华运物流");
        DispatcherPromiseActivity screen = Robolectric.buildActivity(DispatcherPromiseActivity.class).setup().get();
        EditText promise = (EditText) screen.findViewById(R.id.edit);
        promise.setText("24小时送达");
        ((ViewGroup) promise.getParent()).getChildAt(1).performClick();
        // The screen closes at once and saves in the background, so the test waits for the stored
        // field and then for the toast.
        assertTrue(screen.isFinishing());
        Wait.until("the promise saved", () -> "24小时送达".equals(
                Companies.stored(group).optString(JFLogisticGroup.GroupProps.ServiceAgreement.toString())));
        Wait.until("the toast", () -> screen.getString(R.string.operation_succeed).equals(ShadowToast.getTextOfLatestToast()));

        // Signing up again switches the logged-in user and clears the current group, so the next
        // promise screen loads the company through the manager pointer.
        JFUserDispatcher manager = Companies.dispatcher("13800138002");
        ((JFUserDispatcherProxy) manager).addPointerToFirst(JFUserDispatcher.Props.ManagedGroups.toString(), group);
        Companies.save(manager);
        DispatcherPromiseActivity other = Robolectric.buildActivity(DispatcherPromiseActivity.class).setup().get();
        promise = (EditText) other.findViewById(R.id.edit);
        // The manager's screen shows the creator's saved promise, proving it was read back from
        // the company.
        assertEquals("24小时送达", promise.getText().toString());
        promise.setText("随便");
        ((ViewGroup) promise.getParent()).getChildAt(1).performClick();
        assertEquals(other.getString(R.string.super_manager_permission), dialogMessage());
        // Refused, the screen stays open and the stored promise is not replaced.
        assertFalse(other.isFinishing());
    }
}
