/*
 * Writes review counters straight into the server's _User row, opens the credit score screen
 * through the main screen's settings tab, and polls the shown texts until they match. The first
 * test expects the total to be the sum of the three counters, with each counter also on its own
 * line. The second gives a manager a group created by another dispatcher and expects the creator's
 * counters in the total, not the manager's.
 */
package com.ralrotix.kongchepei.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ralrotix.kongchepei.controller.JFObjectFactory;
import com.ralrotix.kongchepei.dispatcher.R;
import com.ralrotix.kongchepei.dispatcher.main.DispatcherMainActivity;
import com.ralrotix.kongchepei.model.JFLogisticGroup;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.JFUserDispatcher;
import com.ralrotix.kongchepei.model.parse.JFObjectProxy;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import testsupport.Accounts;
import testsupport.StandInRule;
import testsupport.Wait;

/**
 * The credit score screen from the settings tab, with the score as the server holds it:
 * the user's own, or for a manager who created no company, the company creator's.
 */
@RunWith(RobolectricTestRunner.class)
public class CreditScoreTest
{
    @Rule
    public StandInRule server = new StandInRule();

    /** The review counters the server holds for a user (given there by reviews and purchases). */
    static void reviews(JFUser user, int company, int card, int waybills) throws Exception
    {
        // The update goes to the server store directly rather than through the client, so the
        // screen can only show these values by fetching them.
        StandInServer.store().update("_User", user.getObjectId(), new org.json.JSONObject()
                .put(JFUser.Props.ReviewByJoiningCompany.toString(), company)
                .put(JFUser.Props.ReviewByGauaranteeCard.toString(), card)
                .put(JFUser.Props.ReviewByWaybill.toString(), waybills));
    }

    static CreditScoreActivity openFromSettings()
    {
        DispatcherMainActivity main = Robolectric.buildActivity(DispatcherMainActivity.class).setup().get();
        // Tab 3 is selected through onTabChanged rather than a tap. Its views may not exist yet,
        // hence the wait for the control before clicking it.
        main.onTabChanged(3);
        Wait.until("settings tab", () -> main.findViewById(R.id.truck_credibility_view) != null);
        main.findViewById(R.id.truck_credibility_view).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(CreditScoreActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(CreditScoreActivity.class, started).setup().get();
    }

    static String shown(CreditScoreActivity screen, int id)
    {
        // Returns the text of the first view carrying this id, using the pay-centre test's helper.
        return PayCenterTest.texts(screen, id).get(0);
    }

    @Test
    public void ownScoreIsTheSumOfTheServersReviewCounters() throws Exception
    {
        JFUser me = PayCenterTest.dispatcher("13800138301", 0);
        reviews(me, 3, 500, 7);
        CreditScoreActivity screen = openFromSettings();
        // The total is 3 + 500 + 7 = 510. It is polled because the counters arrive from the server
        // after setup, and the three parts are checked only once it shows.
        Wait.until("score", () -> screen.getString(R.string.freight_credit_score, 510).equals(shown(screen, R.id.score_total)));
        assertEquals(screen.getString(R.string.freight_credit_score, 3), shown(screen, R.id.score_company));
        assertEquals(screen.getString(R.string.freight_credit_score, 500), shown(screen, R.id.score_insurance));
        assertEquals(screen.getString(R.string.freight_credit_score, 7), shown(screen, R.id.score_bill));
    }

    @Test
    public void managerSeesTheCompanyCreatorsScore() throws Exception
    {
        JFUserDispatcher creator = (JFUserDispatcher) PayCenterTest.dispatcher("13800138302", 0);
        JFLogisticGroup group = (JFLogisticGroup) JFObjectFactory.getInstance().createScratchObject(JFLogisticGroup.class);
        group.setGroupName("顺达物流");
        ((com.ralrotix.kongchepei.model.parse.JFLogisticGroupProxy) group).setCreatorObjectId(creator);
        Accounts.save(group);
        reviews(creator, 2, 500, 0);

        JFUser manager = PayCenterTest.dispatcher("13800138303", 0);
        reviews(manager, 0, 0, 1);
        ((JFObjectProxy) manager).addPointerToFirst(JFUserDispatcher.Props.ManagedGroups.toString(), group);
        Accounts.save(manager);
        CreditScoreActivity screen = openFromSettings();
        // The creator's 2 + 500 + 0 = 502 is expected. The manager's own 0 + 0 + 1 = 1 would give
        // a different total, so 502 shows that the creator's counters were used.
        Wait.until("score", () -> screen.getString(R.string.freight_credit_score, 502).equals(shown(screen, R.id.score_total)));
    }
}
