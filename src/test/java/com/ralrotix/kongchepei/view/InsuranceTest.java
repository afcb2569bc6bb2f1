/*
 * Covers three insurance paths for a dispatcher, with purchases and users seeded into the server
 * store. The history test saves three purchases and expects the list to show only the successful
 * one of code 100004, then opens the centre's detail, agreement and other-insurance controls. The
 * agent-id test types id pairs into the agent form and reads the toast for each rejected case,
 * then saves a valid pair and finds it upper-cased and locked on reopening. The waybill test runs
 * the buy screen through the pay centre twice, unpaid then paid, and expects exactly one Insur
 * row, saved only after payment.
 */
package com.ralrotix.kongchepei.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ralrotix.kongchepei.common.AppConfig;
import com.ralrotix.kongchepei.common.PayItem;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.dispatcher.R;
import com.ralrotix.kongchepei.model.JFInsuranceTransaction;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.JFUserDriver;
import com.ralrotix.kongchepei.model.JFWayBill;
import com.ralrotix.kongchepei.model.JFWayBillLogisticGroupToDriver;
import com.ralrotix.kongchepei.model.JFPaymentTransaction;
import com.ralrotix.kongchepei.model.parse.JFWayBillProxy;
import com.ralrotix.kongchepei.controller.JFObjectFactory;
import com.alipay.android.app.sdk.a_2;
import com.ralrotix.kongchepei.model.common.JFCityLocation;
import com.ralrotix.kongchepei.model.common.JFPlate;

import java.util.List;
import java.util.Properties;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.junit.After;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import testsupport.Accounts;
import testsupport.StandInRule;
import testsupport.Wait;

/**
 * The insurance centre with its purchase history from the server, and the CPIC
 * agent ids with their checks.
 */
@RunWith(RobolectricTestRunner.class)
public class InsuranceTest
{
    @Rule
    public StandInRule server = new StandInRule();

    /**
     * The flag the waybill test sets is reset after every test, so a paid setting cannot carry
     * into the next test.
     */
    @After
    public void unpay()
    {
        a_2.setPaid(false);
    }

    /** An insurance bought as the pay centre's item makes it, in the given state. */
    static void bought(JFUser me, String code, int units, JFInsuranceTransaction.InsurState state, String locator)
    {
        // The purchase is built from a PayItem, the way the pay centre builds it, and only then
        // given the state under test.
        JFInsuranceTransaction ins = new PayItem(code, "", 10, units, 20).createInsurance(me, null);
        ins.setState(state);
        ins.setLocatorId(locator);
        ins.setTruckPlate(new JFPlate(0, 1, "12345").toSearchableString());
        ins.setStartCity(new JFCityLocation(19, 0));
        Accounts.save(ins);
    }

    static <T extends Activity> T open(Activity from, int control, Class<T> expected)
    {
        from.findViewById(control).performClick();
        Intent started = shadowOf(from).getNextStartedActivity();
        // The started component is checked before building, so a control that opens the wrong
        // screen fails here rather than later with a cast error.
        assertEquals(expected.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(expected, started).setup().get();
    }

    @Test
    public void historyListsTheSuccessfulPurchasesOfOneType()
    {
        JFUser me = PayCenterTest.dispatcher("13800138201", 0);
        Properties config = AppConfig.getInstance().getConfigProperties();
        // The pending username and phone mirror me, so the install is registered to the buyer
        // whose history is listed.
        config.put(JFUserFactory.PENDING_USERNAME, me.getUsername());
        config.put(JFUserFactory.PENDING_PHONENO, "13800138201");
        JFUserFactory.getInstance().setInstallationRegistered();
        bought(me, "100004", 3, JFInsuranceTransaction.InsurState.Suc, "CPIC-1");
        bought(me, "100004", 1, JFInsuranceTransaction.InsurState.Pending, "CPIC-2");
        bought(me, "100003", 1, JFInsuranceTransaction.InsurState.Suc, "CPIC-3");

        InsuranceManagerActivity centre = Robolectric.buildActivity(InsuranceManagerActivity.class).setup().get();
        InsuranceHistoryListActivity history = open(centre, R.id.damage_buy_histroy_view, InsuranceHistoryListActivity.class);
        Wait.until("history", () -> PayCenterTest.texts(history, R.id.id_tv).size() > 0);
        // Only the first locator is listed: the second is still Pending and the third has code
        // 100003. The history therefore filters on both state and product code.
        assertEquals(List.of("CPIC-1"), PayCenterTest.texts(history, R.id.id_tv));
        // The count line shows the 3 units of that single listed purchase.
        assertEquals(history.getString(R.string.insurance_buy_cnt, 3), PayCenterTest.texts(history, R.id.cnt_tv).get(0));
        assertEquals("广\u3000州-待定", PayCenterTest.texts(history, R.id.route_tv).get(0));

        // the product's terms, read-only, and its agreement
        InsuranceBuyAgreementActivity detail = open(centre, R.id.damage_detail_view, InsuranceBuyAgreementActivity.class);
        // The detail screen is opened with type 2 for this product.
        assertEquals(2, detail.getIntent().getIntExtra("type", 0));
        open(centre, R.id.damage_agreement_view, RegisterAgreementActivity.class);
        centre.findViewById(R.id.other_insurance_view).performClick();
        // The other-insurance control only raises a toast and starts no screen.
        assertEquals(centre.getString(R.string.other_insurance_toast), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Fills the form's four fields (id, id again, life id, life id again), presses its button and
     * returns the latest toast, which is how each rejection is read. If the press shows no new
     * toast, the previous one is returned.
     */
    static String typeInto(Activity screen, String id, String again, String life, String lifeAgain)
    {
        ((EditText) screen.findViewById(R.id.cpic_id)).setText(id);
        ((EditText) screen.findViewById(R.id.cpic_id_1)).setText(again);
        ((EditText) screen.findViewById(R.id.cpic_life_id)).setText(life);
        ((EditText) screen.findViewById(R.id.cpic_life_id_1)).setText(lifeAgain);
        ((CpicTransactorInfoActivity) screen).onBtnClick(null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void agentIdsAreCheckedSavedUpperCasedAndThenReadOnly()
    {
        JFUser me = PayCenterTest.dispatcher("13800138202", 0);
        InsuranceManagerActivity centre = Robolectric.buildActivity(InsuranceManagerActivity.class).setup().get();
        CpicTransactorInfoActivity cpic = open(centre, R.id.cpic_info, CpicTransactorInfoActivity.class);
        // Traced in order: all blank gives the blank-input message, and a life id with no agent id
        // gives the must-input message. a1 against a2 is an agent-id mismatch. a1 against A1
        // passes that check, so the comparison ignores case, and then l1 against l2 fails the
        // life-id match.
        assertEquals(cpic.getString(R.string.none_blank_input_cpic_id), typeInto(cpic, "", "", "", ""));
        assertEquals(cpic.getString(R.string.must_input_cpic_id), typeInto(cpic, "", "", "l1", "l1"));
        assertEquals(cpic.getString(R.string.diffrent_input_cpic_id), typeInto(cpic, "a1", "a2", "", ""));
        assertEquals(cpic.getString(R.string.diffrent_input_cpic_life_insurance_id), typeInto(cpic, "a1", "A1", "l1", "l2"));
        // None of the rejected tries closes the form.
        assertFalse(cpic.isFinishing());

        // 上海, the second city
        ((CheckBox) PayCenterTest.views(cpic, R.id.city2_cb).get(0)).setChecked(true);
        // Pairs that match when case is ignored are accepted, and the form closes.
        typeInto(cpic, "ab12", "AB12", "lx9", "LX9");
        assertTrue(cpic.isFinishing());
        // The save reaches the server in the background, so the group code set by the second
        // city's checkbox, SH, is polled for before the ids are read.
        Wait.until("agent saved", () -> "SH".equals(PayCenterTest.storedUser(me).optString(JFUser.Props.InsuranceAgentGroup.toString())));
        JSONObject stored = PayCenterTest.storedUser(me);
        // The stored ids are the upper-cased forms of the typed text.
        assertEquals("AB12", stored.optString(JFUser.Props.InsuranceAgentId.toString()));
        assertEquals("LX9", stored.optString(JFUser.Props.InsuranceLifeAgentId.toString()));

        CpicTransactorInfoActivity again = open(centre, R.id.cpic_info, CpicTransactorInfoActivity.class);
        // Once the ids are saved, reopening shows the id field disabled and the repeat field gone.
        assertFalse(again.findViewById(R.id.cpic_id).isEnabled());
        assertEquals(View.GONE, again.findViewById(R.id.cpic_id_1).getVisibility());
    }

    static boolean fetched(BuyInsuranceActivity buy)
    {
        try
        {
            // wayBill is private, so reflection reads whether the screen has loaded the waybill. A
            // renamed field becomes an IllegalStateException.
            java.lang.reflect.Field f = BuyInsuranceActivity.class.getDeclaredField("wayBill");
            f.setAccessible(true);
            return f.get(buy) != null;
        }
        catch (ReflectiveOperationException e)
        {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void issuedDriverWaybillIsInsuredOnlyOnceAlipayPays()
    {
        // The driver with a plate becomes the waybill's driver, and the dispatcher becomes its
        // creator.
        JFUserDriver driver = (JFUserDriver) testsupport.Accounts.signUp(JFUserDriver.class, "13900138401");
        driver.setTruckPlate(new JFPlate(0, 1, "12345"));
        Accounts.save(driver);
        JFUser me = PayCenterTest.dispatcher("13800138401", 0);
        JFWayBillLogisticGroupToDriver wb = (JFWayBillLogisticGroupToDriver) JFObjectFactory.getInstance()
                .createScratchObject(JFWayBillLogisticGroupToDriver.class);
        ((JFWayBillProxy) wb).setCreator(me);
        wb.setDriver(driver);
        wb.setDepartCity(new JFCityLocation(19, 0));
        wb.setDestinationCity(new JFCityLocation(19, 1));
        wb.setConfirmationState(JFWayBill.ConfirmationState.Pending);
        Accounts.save(wb);
        PayCenterTest.mainOnTradeTab();

        // The first pass runs with the flag handed to a_2.setPaid false and the second with it
        // true; the same waybill is used both times.
        for (boolean paid : new boolean[] { false, true })
        {
            a_2.setPaid(paid);
            // as the waybill screen opens it after "buy insurance?"
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyInsuranceActivity.class);
            intent.putExtra("objectId", wb.getObjectId());
            intent.putExtra("objectClass", JFWayBillLogisticGroupToDriver.class);
            BuyInsuranceActivity buy = Robolectric.buildActivity(BuyInsuranceActivity.class, intent).setup().get();
            // The screen loads the waybill from objectId and objectClass after setup, so the
            // damage box is ticked only once the field is set.
            Wait.until("waybill", () -> fetched(buy));
            ((CheckBox) buy.findViewById(R.id.insurance_damage_cb)).setChecked(true);
            buy.onConfirmToFinishBtnClick(null);
            org.robolectric.shadows.ShadowActivity.IntentForResult toPay = shadowOf(buy).getNextStartedActivityForResult();
            // The pay centre must be started for a result under request code 7, which
            // receiveResult below delivers back.
            assertEquals(7, toPay.requestCode);
            PayCenterActivity pay = Robolectric.buildActivity(PayCenterActivity.class, toPay.intent).setup().get();
            PayCenterTest.payThroughAlipay(pay);
            Wait.until("pay centre", pay::isFinishing);
            // Results are not routed between activities in this test, so the pay centre's result
            // code and intent are handed back to the buy screen explicitly, matched by the
            // original intent.
            shadowOf(buy).receiveResult(toPay.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
            if (!paid)
            {
                // With the flag false no Insur row may exist. That try's single Pay row is
                // deleted, so the final check sees only the paid try's Pay row.
                assertTrue(StandInServer.store().objects("Insur").isEmpty());
                StandInServer.store().delete("Pay", StandInServer.store().objects("Pay").get(0).optString("objectId"));
            }
        }
        // After both passes there must be exactly one Insur row, tied to this waybill as
        // FreightDamage, and the remaining Pay row must have status S.
        Wait.until("insurance saved", () -> StandInServer.store().objects("Insur").size() == 1);
        JSONObject ins = StandInServer.store().objects("Insur").get(0);
        assertEquals(wb.getObjectId(), ins.optString(JFInsuranceTransaction.InsProps.WayBillId.toString()));
        assertEquals(JFInsuranceTransaction.InsuranceType.FreightDamage.toString(), ins.optString(JFInsuranceTransaction.InsProps.InsType.toString()));
        assertEquals("S", StandInServer.store().objects("Pay").get(0).optString(JFPaymentTransaction.Props.PayStatus.toString()));
    }
}
