package com.ralrotix.kongchepei.common;

import static org.junit.Assert.assertEquals;

import com.ralrotix.kongchepei.ActivityRegistry;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.JFUserDispatcher;
import com.ralrotix.kongchepei.model.JFUserDriver;
import com.ralrotix.kongchepei.view.tabs.Reloadable;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Accounts;
import testsupport.StandInRule;

/**
 * Balance and credit changes are made on the client: the amount is added to the user's remaining
 * credit, and only a change of the logged-in user's own balance makes the app's message handler
 * (the trade page) show it again.
 */
@RunWith(RobolectricTestRunner.class)
public class FreightHolderTest
{
    /**
     * Each test gets its own server state from this rule, so the accounts signed up below start
     * fresh.
     */
    @Rule
    public StandInRule server = new StandInRule();

    @Test
    public void feesAndPaymentsChangeTheBalanceAndOnlyOwnChangesAreShown()
    {
        JFUser other = Accounts.signUp(JFUserDriver.class, "SD13900139000");
        Accounts.signUp(JFUserDispatcher.class, "SP13800138000");
        // This user must not be `other`, or the last assertion could not tell own changes from
        // another user's.
        JFUser current = JFUserFactory.getInstance().getCurrentLoginUser();

        final AtomicInteger shown = new AtomicInteger();
        ActivityRegistry.setMessageHandler(new Reloadable() {
            public void reload() { shown.incrementAndGet(); }
        });

        double before = current.getRemainingCredit();
        // A negative amount lowers the remaining credit, so the same call books fees and payments.
        FreightHolder.increaseCredit(current, Double.valueOf(-PayItem.freightDamageRate));
        FreightHolder.increaseCredit(current, Double.valueOf(500));
        // Doubles are compared with a tolerance because the two sums may round differently.
        assertEquals(before - PayItem.freightDamageRate + 500, current.getRemainingCredit(), 0.001);
        // Each change to the logged-in user's own balance calls reload exactly once, so two
        // changes give 2.
        assertEquals(2, shown.get());

        // another user's balance changes without touching the screen
        double otherBefore = other.getRemainingCredit();
        FreightHolder.increaseCredit(other, Double.valueOf(-5));
        assertEquals(otherBefore - 5, other.getRemainingCredit(), 0.001);
        // Still 2: changing another user's credit must not call the handler.
        assertEquals(2, shown.get());
    }
}
