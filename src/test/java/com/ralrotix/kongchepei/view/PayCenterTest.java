package com.ralrotix.kongchepei.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.android.app.sdk.a_2;
import com.ralrotix.kongchepei.common.PayItem;
import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFIOException;
import com.ralrotix.kongchepei.controller.JFUserException;
import com.ralrotix.kongchepei.dispatcher.R;
import com.ralrotix.kongchepei.dispatcher.main.DispatcherMainActivity;
import com.ralrotix.kongchepei.model.JFBalanceSheet;
import com.ralrotix.kongchepei.model.JFObject;
import com.ralrotix.kongchepei.model.JFPaymentTransaction;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.JFUserDispatcher;
import com.ralrotix.kongchepei.pay.AliPayApkActivity;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import testsupport.Accounts;
import testsupport.StandInRule;
import testsupport.Wait;

/**
 * Jobs 28 to 30: the balance on the trade tab, the pay centre (from the balance, or a pending
 * payment paid through Alipay, which answers unpaid unless the test itself pays) and the guarantee
 * card bought through it.
 */
@RunWith(RobolectricTestRunner.class)
public class PayCenterTest
{
    @Rule
    public StandInRule server = new StandInRule();

    @After
    public void unpay()
    {
        a_2.setPaid(false);
    }

    static void save(JFObject obj)
    {
        final AtomicReference<Object> box = new AtomicReference<Object>();
        obj.saveInBackground(new JFCallback() {
            public void onSuccess() { box.set(Boolean.TRUE); }
            public void onUserError(JFUserException e) { box.set(e); }
            public void onServerError(JFIOException e) { box.set(e); }
        });
        Wait.until("save", () -> box.get() != null);
        assertEquals(Boolean.TRUE, box.get());
    }

    /** A dispatcher with the given balance, logged in. */
    static JFUser dispatcher(String phone, double balance)
    {
        JFUser me = Accounts.signUp(JFUserDispatcher.class, "SP" + phone);
        me.setMobileNo(phone);
        me.increaseRemainingCredit(balance);
        save(me);
        return me;
    }

    static JSONObject storedUser(JFUser user)
    {
        return StandInServer.store().object("_User", user.getObjectId());
    }

    /** The insurance items the waybill screen sends to the pay centre (request 7). */
    static Intent insurancePay(String waybillId)
    {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayCenterActivity.class);
        intent.putExtra("payitems", new PayItem[] {
                new PayItem("100004", "货损险", 10, 1, 20, 10000),
                new PayItem("100007", "司机责任险", 5, 2, 2, 10000) });
        intent.putExtra("paydesc", "保险");
        intent.putExtra("objectId", waybillId);
        intent.putExtra("useSys", true);
        intent.putExtra("payReqCode", 7);
        return intent;
    }

    /**
     * Takes the pay centre through its method page to Alipay and back with Alipay's answer;
     * returns the Alipay screen's result code.
     */
    static int payThroughAlipay(PayCenterActivity pay)
    {
        pay.findViewById(R.id.confirm_btn).performClick();
        assertTrue(pay.findViewById(R.id.pay_method_view).isShown());
        pay.findViewById(R.id.pay_confirm_btn).performClick();
        // the pending payment is saved first, then Alipay starts
        Wait.until("alipay", () -> shadowOf(pay).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult toAlipay = shadowOf(pay).getNextStartedActivityForResult();
        assertEquals(AliPayApkActivity.class.getName(), toAlipay.intent.getComponent().getClassName());
        List<JSONObject> pending = StandInServer.store().objects("Pay");
        assertEquals(1, pending.size());
        assertEquals("P", pending.get(0).optString(JFPaymentTransaction.Props.PayStatus.toString()));

        AliPayApkActivity alipay = Robolectric.buildActivity(AliPayApkActivity.class, toAlipay.intent).setup().get();
        Wait.until("alipay answer", alipay::isFinishing);
        int answer = shadowOf(alipay).getResultCode();
        shadowOf(pay).receiveResult(toAlipay.intent, answer, shadowOf(alipay).getResultIntent());
        return answer;
    }

    @Test
    public void tradeTabShowsTheBalanceAndTheGuaranteeCardIsBoughtOnlyWhenAlipayPays()
    {
        JFUser me = dispatcher("13800138101", 120);
        DispatcherMainActivity main = Robolectric.buildActivity(DispatcherMainActivity.class).setup().get();
        main.onTabChanged(2);
        Wait.until("balance", () -> main.findViewById(R.id.text_account_balance) != null
                && "120.0元".equals(((TextView) main.findViewById(R.id.text_account_balance)).getText().toString()));

        for (boolean paid : new boolean[] { false, true })
        {
            a_2.setPaid(paid);
            main.findViewById(R.id.bill_guarantee_view).performClick();
            ShadowActivity.IntentForResult toAgreement = shadowOf(main).getNextStartedActivityForResult();
            GuarateeAgreementActivity agreement = Robolectric.buildActivity(GuarateeAgreementActivity.class, toAgreement.intent).setup().get();
            agreement.findViewById(R.id.agree_btn).performClick();
            shadowOf(main).receiveResult(toAgreement.intent, shadowOf(agreement).getResultCode(), shadowOf(agreement).getResultIntent());

            ShadowActivity.IntentForResult toPay = shadowOf(main).getNextStartedActivityForResult();
            PayCenterActivity pay = Robolectric.buildActivity(PayCenterActivity.class, toPay.intent).setup().get();
            // the balance covers the card, yet the card is paid through Alipay only
            int answer = payThroughAlipay(pay);
            Wait.until("pay centre", pay::isFinishing);
            shadowOf(main).receiveResult(toPay.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
            if (!paid)
            {
                assertEquals(Activity.RESULT_CANCELED, answer);
                assertEquals(Activity.RESULT_CANCELED, shadowOf(pay).getResultCode());
                assertEquals("P", StandInServer.store().objects("Pay").get(0).optString(JFPaymentTransaction.Props.PayStatus.toString()));
                assertTrue(StandInServer.store().objects("Balance").isEmpty());
                assertNull(me.getGuarantyCard());
                StandInServer.store().delete("Pay", StandInServer.store().objects("Pay").get(0).optString("objectId"));
            }
        }
        String paymentId = StandInServer.store().objects("Pay").get(0).optString("objectId");
        Wait.until("card saved", () -> paymentId.equals(storedUser(me).optString(JFUser.Props.GuarantyCard.toString())));
        JSONObject payment = StandInServer.store().object("Pay", paymentId);
        assertEquals("S", payment.optString(JFPaymentTransaction.Props.PayStatus.toString()));
        JSONObject sheet = StandInServer.store().objects("Balance").get(0);
        assertEquals(paymentId, sheet.optString(JFBalanceSheet.BalProps.PaymentId.toString()));
        assertEquals(500, storedUser(me).optInt(JFUser.Props.ReviewByGauaranteeCard.toString()));
        // the card leaves the balance as it was
        assertEquals(120.0, storedUser(me).optDouble(JFUser.Props.RemainingCredit.toString()), 0.001);
    }
}
