package com.ralrotix.kongchepei.dispatcher.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.igexin.slavesdk.MessageManager;
import com.ralrotix.kongchepei.dispatcher.R;
import com.ralrotix.kongchepei.model.JFLogisticGroup;
import com.ralrotix.kongchepei.model.JFUserDispatcher;
import com.ralrotix.kongchepei.model.common.JFLogisticGroupLightInfo;
import com.ralrotix.kongchepei.model.common.JFLogisticGroupTeamManagerMapping;
import com.ralrotix.kongchepei.model.common.JFUserLightInfo;
import com.ralrotix.kongchepei.model.pushmessage.JFInviteDispatcherToLogisticGroupMessage;
import com.ralrotix.kongchepei.model.pushmessage.JFPushMessageFactory;
import com.ralrotix.kongchepei.model.pushmessage.parse.JFParseMessageImpl;
import com.ralrotix.kongchepei.pushservice.PushMessage;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import testsupport.FreshProcessApplication;
import testsupport.StandInRule;
import testsupport.Wait;

/**
 * A manager invitation (InviteP2L) from the company's creator reaches the invited
 * dispatcher's app through Getui and opens the invitation screen. (The removal, and the
 * reply to the invitation first read the push back by message id, which the hidden strings of
 * PushMessageStoreImpl's where-clause keep from running.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshProcessApplication.class)
public class ManagerPushTest
{
    @Rule
    public StandInRule server = new StandInRule();

    private Application app;
    private JFUserDispatcher creator;
    private JFLogisticGroup group;
    private JFUserDispatcher me;

    @Before
    public void company()
    {
        // The same application delivers the push and records the activities it starts.
        app = RuntimeEnvironment.getApplication();
        // The creator is made first and owns the company; me is the dispatcher who receives the
        // invitation.
        creator = Companies.dispatcher("13800138001");
        group = Companies.create(creator, "华运物流");
        me = Companies.dispatcher("13900139000");
    }

    /** Packs the message as the creator's app sends it and hands it to the Getui stand-in. */
    private void deliver(PushMessage msg) throws Exception
    {
        // The receiver and the sender are both set before getData, which the payload is built
        // from.
        msg.setReceiver(me);
        ((JFParseMessageImpl) msg).pack(new JFUserLightInfo(creator));
        // The payload is the message data as UTF-8 bytes, in the form Getui hands it to the app.
        MessageManager.getInstance().deliverPayload(app, "push-1", msg.getData().toString().getBytes("UTF-8"));
    }

    private DispatcherManagerInventNotificationActivity invitation() throws Exception
    {
        JFInviteDispatcherToLogisticGroupMessage msg = (JFInviteDispatcherToLogisticGroupMessage)
                JFPushMessageFactory.getInstance().createMessage(JFInviteDispatcherToLogisticGroupMessage.class);
        msg.setLogisticGroupInfo(new JFLogisticGroupLightInfo(group));
        // Nine team entries, indexes 0 to 8, each mapped to false.
        Map teams = new HashMap();
        for (int i = 0; i < 9; i++)
            teams.put(i, false);
        msg.setLogisticGroupTeamManagerMapping(new JFLogisticGroupTeamManagerMapping(teams));
        deliver(msg);

        // A one-element array lets the lambda keep the intent it finds.
        final Intent[] opened = new Intent[1];
        Wait.until("the invitation screen", () -> {
            // Each call pops one started activity, so activities other than the invitation screen
            // are skipped until it appears.
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null && DispatcherManagerInventNotificationActivity.class.getName().equals(started.getComponent().getClassName()))
                opened[0] = started;
            return opened[0] != null;
        });
        DispatcherManagerInventNotificationActivity screen = Robolectric
                .buildActivity(DispatcherManagerInventNotificationActivity.class, opened[0]).setup().get();
        // On opening, the screen shows the invitation dialog naming the company.
        assertEquals(screen.getString(R.string.notice_manager_invent, "华运物流"), dialogMessage());
        return screen;
    }

    private static String dialogMessage()
    {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // There is no isShowing check, so the latest dialog is read even after it is dismissed.
        return ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString();
    }

    @Test
    public void invitationOpensTheScreenAndAcceptingAsksForConfirmation() throws Exception
    {
        DispatcherManagerInventNotificationActivity screen = invitation();
        // The left button accepts; the next dialog asks for confirmation.
        ShadowDialog.getLatestDialog().findViewById(R.id.left_button).performClick();
        assertEquals(screen.getString(R.string.notice_invent_accept, "华运物流"), dialogMessage());
        // the confirmation reads the invitation back by its message id (getMessageById), whose
        // where-clause is built around hidden strings: the reply and the join cannot run
    }
}
