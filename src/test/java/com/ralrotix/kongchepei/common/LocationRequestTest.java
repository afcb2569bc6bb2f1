package com.ralrotix.kongchepei.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.igexin.slavesdk.MessageManager;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.location.services.JFBaiduPlaceUpdateService;
import com.ralrotix.kongchepei.model.JFUserDispatcher;
import com.ralrotix.kongchepei.model.JFUserDriver;
import com.ralrotix.kongchepei.model.common.JFPlate;
import com.ralrotix.kongchepei.model.common.JFUserLightInfo;
import com.ralrotix.kongchepei.model.pushmessage.JFAskLocationMessage;
import com.ralrotix.kongchepei.model.pushmessage.JFPushMessageFactory;
import com.ralrotix.kongchepei.model.pushmessage.parse.JFParseMessageImpl;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import testsupport.Accounts;
import testsupport.FreshProcessApplication;
import testsupport.StandInRule;
import testsupport.Wait;

/**
 * A "where are you" push reaches the location-task receiver, which with no fix yet starts
 * the place-update service. (The answer cannot run: the receiver reads the request back by message
 * id, and after the next fix lists the pending requests by type and state, and both where-clauses of
 * PushMessageStoreImpl are built around hidden strings.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshProcessApplication.class)
public class LocationRequestTest
{
    @Rule
    public StandInRule server = new StandInRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void withoutAFixTheRequestStartsThePlaceUpdateService() throws Exception
    {
        // The asker's phone and plate are set before the light info is built from him in the pack
        // call below.
        JFUserDriver asker = (JFUserDriver) Accounts.signUp(JFUserDriver.class, "SD13900139017");
        asker.setMobileNo("13900139017");
        asker.setTruckPlate(new JFPlate(0, 1, "A1234"));
        Accounts.signUp(JFUserDispatcher.class, "SP13800138017");
        // The message is made by the push message factory, the same way the app makes one, not
        // constructed directly.
        JFAskLocationMessage msg = (JFAskLocationMessage) JFPushMessageFactory.getInstance().createMessage(JFAskLocationMessage.class);
        // The request is addressed to the logged-in user, the dispatcher signed up just above.
        msg.setReceiver(JFUserFactory.getInstance().getCurrentLoginUser());
        ((JFParseMessageImpl) msg).pack(new JFUserLightInfo(asker));
        // The message's JSON goes through the push SDK as UTF-8 bytes, so the app's own receiver
        // parses it.
        MessageManager.getInstance().deliverPayload(app, "task-ql", msg.getData().toString().getBytes("UTF-8"));

        // The receiver starts the service asynchronously, so the test waits for it.
        Wait.until("the place-update service", () -> shadowOf(app).peekNextStartedService() != null);
        // getNextStartedService removes the intent it returns; the peek above leaves it in place.
        assertEquals(JFBaiduPlaceUpdateService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
