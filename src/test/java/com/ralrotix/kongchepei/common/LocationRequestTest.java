package com.ralrotix.kongchepei.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.baidu.location.LocationClient;
import com.igexin.slavesdk.MessageManager;
import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFIOException;
import com.ralrotix.kongchepei.controller.JFUserException;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.location.services.JFBaiduPlaceUpdateService;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.JFUserDispatcher;
import com.ralrotix.kongchepei.model.JFUserDriver;
import com.ralrotix.kongchepei.model.common.JFPlate;
import com.ralrotix.kongchepei.model.common.JFUserLightInfo;
import com.ralrotix.kongchepei.model.pushmessage.JFAnswerLocationMessage;
import com.ralrotix.kongchepei.model.pushmessage.JFAskLocationMessage;
import com.ralrotix.kongchepei.model.pushmessage.JFPushMessageFactory;
import com.ralrotix.kongchepei.model.pushmessage.parse.JFParseMessageImpl;
import com.ralrotix.kongchepei.pushservice.PushMessageStatus;
import com.ralrotix.kongchepei.pushservice.PushServiceManager;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.PushApi;
import standin.StandInServer;
import testsupport.Accounts;
import testsupport.FreshProcessApplication;
import testsupport.StandInRule;
import testsupport.Wait;

/**
 * Job 42: a "where are you" push is answered to the asker's device with this dispatcher's location,
 * at once from the stored fix or, with none, after the next fix.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshProcessApplication.class)
public class LocationRequestTest
{
    @Rule
    public StandInRule server = new StandInRule();

    private final Application app = RuntimeEnvironment.getApplication();
    private JFUserLightInfo asker;

    @Before
    public void askerAndMe()
    {
        JFUserDriver driver = (JFUserDriver) Accounts.signUp(JFUserDriver.class, "SD13900139017");
        driver.setMobileNo("13900139017");
        driver.setTruckPlate(new JFPlate(0, 1, "A1234"));
        driver.setPushChannel("cid-asker");
        final AtomicReference<Object> saved = new AtomicReference<Object>();
        driver.saveInBackground(new JFCallback() {
            public void onSuccess() { saved.set(Boolean.TRUE); }
            public void onUserError(JFUserException e) { saved.set(e); }
            public void onServerError(JFIOException e) { saved.set(e); }
        });
        Wait.until("the push channel", () -> saved.get() != null);
        assertEquals(Boolean.TRUE, saved.get());
        asker = new JFUserLightInfo(driver);
        Accounts.signUp(JFUserDispatcher.class, "SP13800138017").setMobileNo("13800138017");
    }

    @After
    public void noFix()
    {
        LocationClient.setLocation(null);
    }

    /** The Baidu fix taken by the place-update service (started from the given intent). */
    private void fix(Intent service, double lat, double lon)
    {
        LocationClient.setLocation(new double[] { lat, lon });
        Robolectric.buildService(JFBaiduPlaceUpdateService.class, service).create().startCommand(0, 1);
    }

    private String ask() throws Exception
    {
        JFAskLocationMessage msg = (JFAskLocationMessage) JFPushMessageFactory.getInstance().createMessage(JFAskLocationMessage.class);
        msg.setReceiver(JFUserFactory.getInstance().getCurrentLoginUser());
        ((JFParseMessageImpl) msg).pack(asker);
        MessageManager.getInstance().deliverPayload(app, "task-ql", msg.getData().toString().getBytes("UTF-8"));
        return msg.getData().toString();
    }

    /** The answer the stand-in push server got for the asker's device. */
    private JFAnswerLocationMessage answer() throws Exception
    {
        Wait.until("the answer push", () -> StandInServer.store().records(PushApi.RECORDS).size() > 0);
        List<Object> pushes = StandInServer.store().records(PushApi.RECORDS);
        assertEquals(1, pushes.size());
        JSONObject push = (JSONObject) pushes.get(0);
        assertEquals("pushMessageToSingleAction", push.getString("action"));
        assertEquals("cid-asker", push.getString("clientId"));
        return (JFAnswerLocationMessage) JFPushMessageFactory.getInstance().decodeMessage(null,
                new JSONObject(push.getString("transmissionContent")));
    }

    @Test
    public void requestIsAnsweredWithTheStoredFix() throws Exception
    {
        fix(new Intent(app, JFBaiduPlaceUpdateService.class), 30.5928, 114.3055);
        Wait.until("the fix", () -> !JFUserFactory.getInstance().getCurrentLoginUser().getLocation().isDummyLocation());

        ask();
        JFAnswerLocationMessage answer = answer();
        assertEquals(30.5928, answer.getLocationInfo().getLatitude(), 1e-6);
        assertEquals(114.3055, answer.getLocationInfo().getLongitude(), 1e-6);
        assertEquals(JFUserFactory.getInstance().getCurrentLoginUser().getObjectId(), answer.getSenderInfo().getUserObjectId());
        assertEquals(asker.getUserObjectId(), answer.getReceiverInfo().getUserObjectId());
        assertSame(PushMessageStatus.Read, ((JFParseMessageImpl) PushServiceManager.getInstance().getMessageStore()
                .getMessageById("1")).getMessageState());
    }

    @Test
    public void withoutAFixTheRequestIsAnsweredAfterTheNextOne() throws Exception
    {
        ask();
        Wait.until("the place-update service", () -> shadowOf(app).peekNextStartedService() != null);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(JFBaiduPlaceUpdateService.class.getName(), started.getComponent().getClassName());

        fix(started, 22.5431, 114.0579);
        JFAnswerLocationMessage answer = answer();
        assertEquals(22.5431, answer.getLocationInfo().getLatitude(), 1e-6);
        assertEquals(114.0579, answer.getLocationInfo().getLongitude(), 1e-6);
    }
}
