package com.ralrotix.kongchepei.dispatcher.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.ralrotix.kongchepei.dispatcher.R;
import com.ralrotix.kongchepei.dispatcher.waybill.DispatcherSession;
import com.ralrotix.kongchepei.model.JFLogisticGroup;
import com.ralrotix.kongchepei.model.JFUserDispatcher;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import testsupport.Accounts;
import testsupport.Camera;
import testsupport.StandInRule;
import testsupport.Wait;

/**
 * Jobs 6 to 8 on the company screen (DispatcherUserDetailActivity, opened from the settings tab
 * in finish mode): a new company with its four photos and nine teams, the about text, dissolving.
 */
@RunWith(RobolectricTestRunner.class)
public class CompanyProfileTest
{
    @Rule
    public StandInRule server = new StandInRule();

    private JFUserDispatcher me;

    @Before
    public void signUp()
    {
        me = (JFUserDispatcher) Accounts.signUp(JFUserDispatcher.class, "SP13800138001");
        DispatcherSession.clearCurrentGroup();
        Camera.install();
    }

    private static DispatcherUserDetailActivity open()
    {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DispatcherUserDetailActivity.class);
        intent.putExtra("isFinish", true);
        return Robolectric.buildActivity(DispatcherUserDetailActivity.class, intent).setup().get();
    }

    private static JSONObject storedUser(JFUserDispatcher user)
    {
        return StandInServer.store().object("_User", user.getObjectId());
    }

    @Test
    public void newCompanyIsSavedWithNineTeamsAndItsFourPhotos() throws Exception
    {
        DispatcherUserDetailActivity screen = open();
        for (int slot : new int[] { R.id.my_photo_view, R.id.co_photo_view, R.id.co_license_photo, R.id.trans_permits_photo })
        {
            screen.findViewById(slot).performClick();
            Camera.answer(screen);
        }
        ((EditText) screen.findViewById(R.id.co_name)).setText(" 华运\n物流 ");
        ((EditText) screen.findViewById(R.id.co_addr)).setText("北京市朝阳区");
        screen.findViewById(R.id.argeeAgreement).performClick();

        Wait.until("the uploads to end", screen::isFinishing);
        List<JSONObject> groups = StandInServer.store().objects("LGroup");
        assertEquals(1, groups.size());
        JSONObject group = groups.get(0);
        assertEquals("华运 物流", group.getString(JFLogisticGroup.GroupProps.Name.toString()));
        assertEquals("北京市朝阳区", group.getString(JFLogisticGroup.GroupProps.Addr.toString()));
        assertEquals(9, StandInServer.store().objects("LTeam").size());
        JSONArray created = storedUser(me).getJSONArray(JFUserDispatcher.Props.CreatedGroups.toString());
        assertEquals(group.getString("objectId"), created.getJSONObject(0).getString("objectId"));
        // each photo field names the file the upload left on the file server
        for (JFLogisticGroup.GroupProps photo : new JFLogisticGroup.GroupProps[] { JFLogisticGroup.GroupProps.OwnerPhoto,
                JFLogisticGroup.GroupProps.StoreFrontPhoto, JFLogisticGroup.GroupProps.BizPermit, JFLogisticGroup.GroupProps.ShippingPermit })
        {
            String key = group.getString(photo.toString());
            assertTrue(key, key.startsWith(group.getString("objectId")));
            assertTrue(key, StandInServer.store().get("file:" + key) instanceof byte[]);
        }
    }
}
