/*
 * Drives the pay centre activity and then checks what it saved in the server store that
 * StandInServer.store() exposes: Pay records with status P or S, Balance sheets, and fields of the
 * _User record. dispatcher() and mainOnTradeTab() prepare a funded dispatcher and the main screen,
 * and insurancePay() builds the pay centre intent used for insurance. payThroughAlipay() clicks
 * through the method page to the Alipay screen and feeds that screen's result back by hand.
 * Alipay's answer is set for each round with a_2.setPaid and reset after every test.
 */
package com.ralrotix.kongchepei.view;

import static org.junit.Assert.assertEquals;
import static testsupport.Accounts.save;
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
 * The balance on the trade tab, the pay centre (from the balance, or a pending
 * payment paid through Alipay, which answers unpaid unless the test itself pays) and the guarantee
 * card bought through it.
 */
@RunWith(RobolectricTestRunner.class)
public class PayCenterTest
{
    /**
     * Public as JUnit requires; the store that the assertions read is reached through
     * StandInServer.store().
     */
    @Rule
    public StandInRule server = new StandInRule();

    /**
     * Runs after each test, so a test that set paid to true cannot leave a later test with Alipay
     * paying.
     */
    @After
    public void unpay()
    {
        a_2.setPaid(false);
    }


    /** A dispatcher with the given balance, logged in. */
    static JFUser dispatcher(String phone, double balance)
    {
        // The sign-up name is "SP" plus the phone number, and the same number is then set as the
        // mobile number.
        JFUser me = Accounts.signUp(JFUserDispatcher.class, "SP" + phone);
        me.setMobileNo(phone);
        // The balance is added to the account's remaining credit and saved, so the server copy
        // read by storedUser carries it.
        me.increaseRemainingCredit(balance);
        save(me);
        return me;
    }

    static JSONObject storedUser(JFUser user)
    {
        // Reads the server's copy of the user from _User rather than the in-memory JFUser, so the
        // tests see only what was actually saved.
        return StandInServer.store().object("_User", user.getObjectId());
    }

    /** The main screen on its trade tab (which shows the balance and is told of its changes). */
    static DispatcherMainActivity mainOnTradeTab()
    {
        // The tab is switched by calling onTabChanged(2) directly; the balance view exists only
        // once the trade tab's content is built, hence the wait.
        DispatcherMainActivity main = Robolectric.buildActivity(DispatcherMainActivity.class).setup().get();
        main.onTabChanged(2);
        Wait.until("trade tab", () -> main.findViewById(R.id.text_account_balance) != null);
        return main;
    }

    /** The insurance items the waybill screen sends to the pay centre (request 7). */
    static Intent insurancePay(String waybillId)
    {
        // The PayItem arguments after id and name act as price, starting count and maximum count,
        // as the count test shows: 10 at count 1 with at most 20, and 5 at count 2 with at most 2.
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
        // confirm_btn leads to the method page, whose visibility is checked; pay_confirm_btn then
        // pays with the method selected by default, which opens the Alipay app screen.
        pay.findViewById(R.id.confirm_btn).performClick();
        assertTrue(pay.findViewById(R.id.pay_method_view).isShown());
        pay.findViewById(R.id.pay_confirm_btn).performClick();
        // the pending payment is saved first, then Alipay starts
        Wait.until("alipay", () -> shadowOf(pay).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult toAlipay = shadowOf(pay).getNextStartedActivityForResult();
        assertEquals(AliPayApkActivity.class.getName(), toAlipay.intent.getComponent().getClassName());
        // Exactly one pending Pay record must exist when Alipay starts; the looping tests delete
        // the unpaid record so that the next round also finds only one.
        List<JSONObject> pending = StandInServer.store().objects("Pay");
        assertEquals(1, pending.size());
        assertEquals("P", pending.get(0).optString(JFPaymentTransaction.Props.PayStatus.toString()));

        // The Alipay screen is built from the intent the pay centre sent and finishes by itself;
        // its result code and result intent are then delivered to the pay centre through the
        // shadow, as onActivityResult would receive them.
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
        DispatcherMainActivity main = mainOnTradeTab();
        // The balance is shown as a double followed by 元, so a balance of 120 reads "120.0元".
        Wait.until("balance", () -> "120.0元".equals(((TextView) main.findViewById(R.id.text_account_balance)).getText().toString()));

        // The unpaid round comes first and must leave no sheet and no card; its pending Pay is
        // then deleted, so the paid round again finds exactly one.
        for (boolean paid : new boolean[] { false, true })
        {
            a_2.setPaid(paid);
            // The card flow opens an agreement screen first; agreeing returns to main, which then
            // starts the pay centre, so both results are passed back by hand in that order.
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
        // After the paid round the only Pay left is the paid one, and the user's GuarantyCard
        // field becomes that payment's id once the save lands, so the wait polls the server copy.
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

    /** The views with the given id on a screen, in layout order. */
    static List<android.view.View> views(Activity screen, int id)
    {
        // Breadth-first walk from the decor view, so "layout order" means by depth and then by
        // child index; every view with a matching id is kept, including views nested under a
        // match.
        List<android.view.View> found = new java.util.ArrayList<android.view.View>();
        java.util.ArrayDeque<android.view.View> todo = new java.util.ArrayDeque<android.view.View>();
        todo.add(screen.getWindow().getDecorView());
        while (!todo.isEmpty())
        {
            android.view.View v = todo.poll();
            if (v.getId() == id)
                found.add(v);
            if (v instanceof android.view.ViewGroup)
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
                    todo.add(((android.view.ViewGroup) v).getChildAt(i));
        }
        return found;
    }

    static List<String> texts(Activity screen, int id)
    {
        List<String> found = new java.util.ArrayList<String>();
        // Every matching view must be a TextView, or the cast throws.
        for (android.view.View v : views(screen, id))
            found.add(((TextView) v).getText().toString());
        return found;
    }

    static String text(android.view.View root, int id)
    {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void insuranceWithinTheBalanceIsChargedToABalanceSheet()
    {
        // A balance of 100 covers the 20 in items, so need_pay shows 0.00 and confirm pays from
        // the balance without showing the method page.
        dispatcher("13800138102", 100);
        PayCenterActivity pay = Robolectric.buildActivity(PayCenterActivity.class, insurancePay("wb1")).setup().get();
        // 10 x 1 + 5 x 2, all of it from the balance
        assertEquals("20.0", text(pay.getWindow().getDecorView(), R.id.sys_ac_tv));
        assertEquals("0.00", text(pay.getWindow().getDecorView(), R.id.need_pay_tv));
        pay.findViewById(R.id.confirm_btn).performClick();
        // The pay centre finishes with OK once the sheet is saved: the sheet holds -20 against
        // wb1, its id comes back as balanceSheetId, and no Pay record is made.
        Wait.until("sheet saved", pay::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        JSONObject sheet = StandInServer.store().objects("Balance").get(0);
        assertEquals(-20.0, sheet.optDouble(JFBalanceSheet.BalProps.Amount.toString()), 0.001);
        assertEquals("wb1", sheet.optString(JFBalanceSheet.BalProps.WayBillId.toString()));
        assertEquals(shadowOf(pay).getResultIntent().getStringExtra("balanceSheetId"), sheet.optString("objectId"));
        assertTrue(StandInServer.store().objects("Pay").isEmpty());
    }

    @Test
    public void insuranceBeyondTheBalanceStaysPendingUntilAlipayPaysTheRest()
    {
        // A balance of 5 against 20 in items leaves 15 to pay; the main screen is opened first so
        // that its trade tab exists to be told of the balance change.
        JFUser me = dispatcher("13800138103", 5);
        mainOnTradeTab();
        for (boolean paid : new boolean[] { false, true })
        {
            a_2.setPaid(paid);
            PayCenterActivity pay = Robolectric.buildActivity(PayCenterActivity.class, insurancePay("wb2")).setup().get();
            assertEquals("15.00", text(pay.getWindow().getDecorView(), R.id.need_pay_tv));
            int answer = payThroughAlipay(pay);
            Wait.until("pay centre", pay::isFinishing);
            if (!paid)
            {
                assertEquals(Activity.RESULT_CANCELED, answer);
                assertEquals(Activity.RESULT_CANCELED, shadowOf(pay).getResultCode());
                JSONObject payment = StandInServer.store().objects("Pay").get(0);
                assertEquals("P", payment.optString(JFPaymentTransaction.Props.PayStatus.toString()));
                assertEquals(5.0, storedUser(me).optDouble(JFUser.Props.RemainingCredit.toString()), 0.001);
                assertTrue(StandInServer.store().objects("Balance").isEmpty());
                StandInServer.store().delete("Pay", payment.optString("objectId"));
            }
            else
            {
                // In the paid round the Pay record becomes S for 15 and its id comes back as
                // payOrder, and a positive sheet of 15 ties the payment to wb2; the credit then
                // reaches 5 + 15 = 20.
                assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
                JSONObject payment = StandInServer.store().objects("Pay").get(0);
                assertEquals("S", payment.optString(JFPaymentTransaction.Props.PayStatus.toString()));
                assertEquals(15.0, payment.optDouble(JFPaymentTransaction.Props.Amount.toString()), 0.001);
                assertEquals(payment.optString("objectId"), shadowOf(pay).getResultIntent().getStringExtra("payOrder"));
                JSONObject sheet = StandInServer.store().objects("Balance").get(0);
                assertEquals(15.0, sheet.optDouble(JFBalanceSheet.BalProps.Amount.toString()), 0.001);
                assertEquals(payment.optString("objectId"), sheet.optString(JFBalanceSheet.BalProps.PaymentId.toString()));
                assertEquals("wb2", sheet.optString(JFBalanceSheet.BalProps.WayBillId.toString()));
                // what Alipay paid is credited, so the balance now covers the items the caller charges
                Wait.until("balance saved", () -> storedUser(me).optDouble(JFUser.Props.RemainingCredit.toString()) == 20.0);
            }
        }
    }

    @Test
    public void itemCountsStayBetweenOneAndTheirPeriodAndTheTotalsFollow()
    {
        // With a balance of 0, need_pay equals the whole item total.
        dispatcher("13800138104", 0);
        PayCenterActivity pay = Robolectric.buildActivity(PayCenterActivity.class, insurancePay("wb3")).setup().get();
        android.view.ViewGroup rows = (android.view.ViewGroup) pay.findViewById(R.id.payitem_viewgroup);
        android.view.View damage = rows.getChildAt(0);
        android.view.View driver = rows.getChildAt(1);
        // Two adds take the damage item from 1 to 3: 3 x 10 = 30, so the total is 30 + 5 x 2 = 40.
        damage.findViewById(R.id.add_item_btn).performClick();
        damage.findViewById(R.id.add_item_btn).performClick();
        assertEquals("3", text(damage, R.id.cnt_tv));
        assertEquals("30.00", text(damage, R.id.item_price_tv));
        assertEquals("40.0", text(pay.getWindow().getDecorView(), R.id.need_pay_tv));
        // the driver item's period is 2: no third unit, and never fewer than one
        driver.findViewById(R.id.add_item_btn).performClick();
        assertEquals("2", text(driver, R.id.cnt_tv));
        // After the refused add, two deletes take the driver item from 2 to 1 and then hold it at
        // 1, so the total is 30 + 5 x 1 = 35.
        driver.findViewById(R.id.del_item_btn).performClick();
        driver.findViewById(R.id.del_item_btn).performClick();
        assertEquals("1", text(driver, R.id.cnt_tv));
        assertEquals("35.0", text(pay.getWindow().getDecorView(), R.id.need_pay_tv));
        // typed counts: zero becomes one, more than the period becomes the period
        ((EditText) damage.findViewById(R.id.cnt_tv)).setText("0");
        // setText fires the field's watcher at once, and the watcher shows the toast and writes
        // the corrected count back.
        assertEquals("购买的份数不能为零！", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(damage, R.id.cnt_tv));
        ((EditText) damage.findViewById(R.id.cnt_tv)).setText("25");
        assertEquals("超过可购买的最大份数！", ShadowToast.getTextOfLatestToast());
        assertEquals("20", text(damage, R.id.cnt_tv));
        // The damage count is capped at 20, so the total is 20 x 10 + 5 x 1 = 205.
        assertEquals("205.0", text(pay.getWindow().getDecorView(), R.id.need_pay_tv));
        // an item bought once has no count buttons
        Intent card = new Intent(RuntimeEnvironment.getApplication(), PayCenterActivity.class);
        // One unit priced 500 with a maximum count of 1, sent with request code 6 and no objectId
        // or paydesc.
        card.putExtra("payitems", new PayItem[] { new PayItem("100001", "保障卡", 500, 1, 1) });
        card.putExtra("payReqCode", 6);
        PayCenterActivity cardPay = Robolectric.buildActivity(PayCenterActivity.class, card).setup().get();
        assertFalse(((android.view.ViewGroup) cardPay.findViewById(R.id.payitem_viewgroup)).getChildAt(0)
                .findViewById(R.id.change_cnt_view).isShown());
    }

    static boolean polling(PayCenterActivity pay)
    {
        try
        {
            // payTask is private, so it is read by reflection; a null task, before any payment has
            // started, counts as not polling.
            java.lang.reflect.Field f = PayCenterActivity.class.getDeclaredField("payTask");
            f.setAccessible(true);
            PayProcessor poller = (PayProcessor) f.get(pay);
            return poller != null && poller.polling;
        }
        catch (ReflectiveOperationException e)
        {
            // A missing or inaccessible payTask field fails the test outright instead of reading
            // as false.
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void cancelledWebPaymentIsPolledWhileItStaysPending()
    {
        JFUser me = dispatcher("13800138105", 0);
        PayCenterActivity pay = Robolectric.buildActivity(PayCenterActivity.class, insurancePay("wb4")).setup().get();
        // pay_method_web_view picks the Alipay web page instead of the app before confirming.
        pay.findViewById(R.id.confirm_btn).performClick();
        pay.findViewById(R.id.pay_method_web_view).performClick();
        pay.findViewById(R.id.pay_confirm_btn).performClick();
        Wait.until("alipay page", () -> shadowOf(pay).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult toWeb = shadowOf(pay).getNextStartedActivityForResult();
        assertEquals(com.ralrotix.kongchepei.pay.AliPayWebActivity.class.getName(), toWeb.intent.getComponent().getClassName());
        // back from the page without paying: the payment is fetched again and, still pending, polled
        shadowOf(pay).receiveResult(toWeb.intent, Activity.RESULT_CANCELED, null);
        // While polling, the pay centre stays open, the Pay stays P, the credit stays 0 and no
        // sheet is made.
        Wait.until("polling", () -> polling(pay));
        assertFalse(pay.isFinishing());
        assertEquals("P", StandInServer.store().objects("Pay").get(0).optString(JFPaymentTransaction.Props.PayStatus.toString()));
        assertEquals(0.0, storedUser(me).optDouble(JFUser.Props.RemainingCredit.toString()), 0.001);
        assertTrue(StandInServer.store().objects("Balance").isEmpty());
        // Stops the poller so that it does not keep running after the test ends.
        pay.cancelPayTask();
    }
}
