/*
 * Drives the DispatcherManagerAuthor activity under Robolectric against the StandInServer, after
 * company() has registered three dispatchers and given companies to two of them, the last being
 * the one the screen acts for. Invitations go in through invite(), which types a phone into the
 * number field and clicks add. Outcomes are read from Companies.lastAlert(), the latest dialog,
 * the screen's adapter, and the push records that pushes() and push(int) take from the server
 * store and decode. Server calls, list loads and pushes finish asynchronously, so each result is
 * polled for with Wait.until before it is asserted.
 */
package com.ralrotix.kongchepei.dispatcher.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrotix.kongchepei.dispatcher.R;
import com.ralrotix.kongchepei.model.JFLogisticGroup;
import com.ralrotix.kongchepei.model.JFUserDispatcher;
import com.ralrotix.kongchepei.model.common.JFLogisticGroupTeamManagerMapping;
import com.ralrotix.kongchepei.model.common.JFUserLightInfo;
import com.ralrotix.kongchepei.model.parse.JFLogisticGroupProxy;
import com.ralrotix.kongchepei.model.pushmessage.JFInviteDispatcherToLogisticGroupMessage;
import com.ralrotix.kongchepei.model.pushmessage.JFPushMessageFactory;
import com.ralrotix.kongchepei.model.pushmessage.JFPushMessageType;
import com.ralrotix.kongchepei.model.pushmessage.JFReplyDispatcherToLogisticGroupMessage;
import com.ralrotix.kongchepei.model.pushmessage.parse.JFParseMessageImpl;
import com.ralrotix.kongchepei.pushservice.PushMessage;
import com.ralrotix.kongchepei.pushservice.PushReplyState;
import com.igexin.slavesdk.MessageManager;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.PushApi;
import standin.StandInServer;
import testsupport.StandInRule;
import testsupport.Wait;

/**
 * The managers screen (DispatcherManagerAuthor): the list, an invitation by phone pushed
 * to the invitee, each refusal, and removing a manager.
 */
@RunWith(RobolectricTestRunner.class)
public class ManagerAuthorTest
{
    /**
     * Wraps each test; what the screen sends is read back from StandInServer.store(), both the
     * push records and the saved company.
     */
    @Rule
    public StandInRule server = new StandInRule();

    /**
     * Registered and in no company, this is the dispatcher the first test invites successfully;
     * the removal test lists him as a manager first.
     */
    private JFUserDispatcher invitee;
    /**
     * The dispatcher the screen acts for and owner of group; inviting his own phone is refused.
     */
    private JFUserDispatcher me;
    /**
     * Its object id and name are what the invitation push must carry.
     */
    private JFLogisticGroup group;

    @Before
    public void company()
    {
        // These request fields are static and outlive an activity, so they are nulled before each
        // test builds its screen.
        DispatcherManagerAuthor.inviteRequests = null;
        DispatcherManagerAuthor.removeRequests = null;
        invitee = Companies.dispatcher("13900139000");
        // a dispatcher who runs another company
        Companies.create(Companies.dispatcher("13700137000"), "顺达物流");
        me = Companies.dispatcher("13800138001");
        group = Companies.create(me, "华运物流");
    }

    private static List<Object> pushes()
    {
        // All push records in the order the server stored them; each is a JSONObject, as the casts
        // below assume.
        return StandInServer.store().records(PushApi.RECORDS);
    }

    private static PushMessage push(int i) throws Exception
    {
        JSONObject push = (JSONObject) pushes().get(i);
        // The message body is the record's transmissionContent string; decoding it with a null
        // message id rebuilds the typed message that was sent.
        return JFPushMessageFactory.getInstance().decodeMessage(null, new JSONObject(push.getString("transmissionContent")));
    }

    /**
     * Typing and clicking run synchronously, but most outcomes of the click arrive later, so
     * callers wait for the alert afterwards; the already-listed refusal is the one read at once.
     */
    private static void invite(DispatcherManagerAuthor screen, String phone)
    {
        ((EditText) screen.findViewById(R.id.number)).setText(phone);
        screen.findViewById(R.id.add).performClick();
    }

    @Test
    public void invitationIsPushedToTheRegisteredDispatcher() throws Exception
    {
        // setup() takes the activity through create, start and resume before the invitation is
        // typed.
        DispatcherManagerAuthor screen = Robolectric.buildActivity(DispatcherManagerAuthor.class).setup().get();
        invite(screen, "13900139000");

        String done = screen.getString(R.string.label_invite_manager_finish, "13900139000");
        // Waiting for the finish alert first lets the push-count check below run without a wait of
        // its own.
        Wait.until("the invitation", () -> done.equals(Companies.lastAlert()));
        assertEquals(1, pushes().size());
        // The push goes to one device: for phone 13900139000 the expected clientId is
        // cid13900139000.
        assertEquals("cid13900139000", ((JSONObject) pushes().get(0)).getString("clientId"));
        // The cast fails unless the decoded payload is an invitation message.
        JFInviteDispatcherToLogisticGroupMessage msg = (JFInviteDispatcherToLogisticGroupMessage) push(0);
        assertSame(JFPushMessageType.InviteP2L, msg.getMessageType());
        assertEquals(group.getObjectId(), msg.getLogisticGroupInfo().getGroupObjectId());
        assertEquals("华运物流", msg.getLogisticGroupInfo().getGroupName());
        // a manager of every team, chief of none
        for (int team = 0; team < 9; team++)
        {
            assertTrue(msg.getLogisticGroupTeamManagerMapping().isManagerOfTeam(team));
            assertFalse(msg.getLogisticGroupTeamManagerMapping().isChiefManagerOfTeam(team));
        }
    }

    @Test
    public void selfUnregisteredOtherCompanysManagerAndListedManagerAreRefused() throws Exception
    {
        // a manager already in the list
        JFLogisticGroupProxy proxy = (JFLogisticGroupProxy) group;
        // An empty team map is enough to put the invitee in the group's manager list.
        proxy.addManagerTeamMap(new JFLogisticGroupTeamManagerMapping(new JFUserLightInfo(invitee), new HashMap()));
        // Saved before the screen is built, so the screen's first load shows him.
        Companies.save(group);

        DispatcherManagerAuthor screen = Robolectric.buildActivity(DispatcherManagerAuthor.class).setup().get();
        // Waiting for the one row means the list the screen loaded already holds the invitee when
        // his phone is tried.
        Wait.until("the list", () -> screen.adapter.getCount() == 1);
        invite(screen, "13900139000");
        // This refusal is read from the dialog straight after the click, with no wait, unlike the
        // three below.
        assertEquals(screen.getString(R.string.toast_authored_already), dialogMessage());

        String failed = screen.getString(R.string.label_invite_manager_fail);
        // The screen's own dispatcher.
        invite(screen, "13800138001");
        Wait.until("refusal of self", () -> failed.equals(Companies.lastAlert()));
        // A phone no account was registered with.
        invite(screen, "13600136000");
        Wait.until("refusal of a stranger", () -> failed.equals(Companies.lastAlert()));
        // The dispatcher who runs the other company.
        invite(screen, "13700137000");
        String forbidden = screen.getString(R.string.msg_manager_invitation_forbidden, "13700137000");
        Wait.until("refusal of another company's manager", () -> forbidden.equals(Companies.lastAlert()));
        // None of the four refusals sent a push.
        assertTrue(pushes().isEmpty());
    }

    @Test
    public void aClosedScreenNoLongerHearsReplies() throws Exception
    {
        // The first screen goes through its whole lifecycle to destroy before the second is built.
        ActivityController<DispatcherManagerAuthor> closed = Robolectric.buildActivity(DispatcherManagerAuthor.class).setup();
        closed.pause().stop().destroy();
        DispatcherManagerAuthor open = Robolectric.buildActivity(DispatcherManagerAuthor.class).setup().get();

        // An accept reply addressed to me and packed with the invitee as sender, as his device
        // would send it.
        JFReplyDispatcherToLogisticGroupMessage reply = (JFReplyDispatcherToLogisticGroupMessage)
                JFPushMessageFactory.getInstance().createMessage(JFReplyDispatcherToLogisticGroupMessage.class);
        reply.setReplyState(PushReplyState.Accept);
        reply.setReceiver(me);
        ((JFParseMessageImpl) reply).pack(new JFUserLightInfo(invitee));
        // Delivers the UTF-8 payload to the push SDK's MessageManager as received push data under
        // the task id push-reply.
        MessageManager.getInstance().deliverPayload(RuntimeEnvironment.getApplication(), "push-reply",
                reply.getData().toString().getBytes("UTF-8"));

        // the open screen registered after the closed one, so it hears the reply after it would
        Wait.until("the open screen hears the reply", () -> open.invitedCount == -1);
        // The destroyed screen's count is still 0 once the open one has reacted, so the reply no
        // longer reached it.
        assertEquals(0, closed.get().invitedCount);
    }

    private static String dialogMessage()
    {
        // Robolectric's most recent dialog, which may already be dismissed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog yields null, so a refusal shown earlier and closed cannot satisfy the
        // check.
        return dialog.isShowing() ? ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString() : null;
    }

    @Test
    public void removedManagerLeavesTheCompanyAndIsTold() throws Exception
    {
        ((JFLogisticGroupProxy) group).addManagerTeamMap(new JFLogisticGroupTeamManagerMapping(new JFUserLightInfo(invitee), new HashMap()));
        // Saved so the screen loads the invitee as its one manager.
        Companies.save(group);
        DispatcherManagerAuthor screen = Robolectric.buildActivity(DispatcherManagerAuthor.class).setup().get();
        Wait.until("the list", () -> screen.adapter.getCount() == 1);
        // Builds the first row straight from the adapter, with no recycled view and no parent.
        View row = screen.adapter.getView(0, null, null);
        assertEquals("13900139000", ((TextView) row.findViewById(R.id.number)).getText().toString());
        // Deleting acts on that row's manager, whose number is checked just above.
        row.findViewById(R.id.delete).performClick();

        String done = screen.getString(R.string.label_remove_manager_finish, "13900139000");
        Wait.until("the removal", () -> done.equals(Companies.lastAlert()));
        Wait.until("the removal push", () -> !pushes().isEmpty());
        // The stored manager-team mapping is keyed by user object id: the invitee's key is gone
        // while the owner's stays.
        JSONObject mapping = Companies.stored(group).getJSONObject(JFLogisticGroup.GroupProps.MgrTeamMapping.toString());
        assertFalse(mapping.has(invitee.getObjectId()));
        assertTrue(mapping.has(me.getObjectId()));
        // The push sent to the removed manager is of type RemoveP2L.
        assertSame(JFPushMessageType.RemoveP2L, push(0).getMessageType());
        // The owner's remaining mapping entry gives no row, so the reloaded list ends empty.
        Wait.until("the list to reload", () -> screen.adapter.getCount() == 0);
    }
}
