/*
 * Saves model objects made by JFObjectFactory.createScratchObject to the server, then reads them
 * back through JFParseHelper, JFModelHelper, JFObjectFactory and JFQuery. Every save and query
 * reports to a callback that fills an AtomicReference. await polls that reference while idling the
 * main looper, so each step finishes before the next one starts. start sets up the AppConfig
 * values, city data and RemoteService that the model layer needs before any object is created.
 */
package com.ralrotix.kongchepei.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ixsavo.RemoteService;
import com.ralrotix.kongchepei.citydata.CityLookup;
import com.ralrotix.kongchepei.common.AppConfig;
import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFException;
import com.ralrotix.kongchepei.controller.JFIOException;
import com.ralrotix.kongchepei.controller.JFObjectFactory;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.controller.JFUserException;
import com.ralrotix.kongchepei.model.common.JFCityLocation;
import com.ralrotix.kongchepei.model.filter.JFFreightFilter;
import com.ralrotix.kongchepei.model.filter.JFLogisticGroupFilter;
import com.ralrotix.kongchepei.model.filter.OrderBy;
import com.ralrotix.kongchepei.model.parse.JFLogisticGroupProxy;
import com.ralrotix.kongchepei.model.parse.JFParseHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import testsupport.StandInRule;

/**
 * The model objects saved through their proxies and read back through JFObjectFactory / JFQuery
 * from the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ModelStoreTest
{
    @Rule
    public StandInRule server = new StandInRule();

    @Before
    public void start()
    {
        // what ActivityRegistry.onCreate sets up for the model layer
        Application app = RuntimeEnvironment.getApplication();
        AppConfig.setPackageName("com.ralrotix.kongchepei.dispatcher");
        AppConfig.setUserType(JFUser.UserType.Dispatcher);
        AppConfig.setAppContext(app);
        CityLookup.init(app);
        RemoteService.initialize(app, "", "");
    }

    /**
     * Polls for up to 20000 ms, idling the main looper and sleeping 5 ms each round so that
     * callbacks posted to it can run. A callback that never comes fails with "no callback", and a
     * JFException in the box is raised as an AssertionError.
     */
    private static Object await(AtomicReference<Object> box)
    {
        long end = System.currentTimeMillis() + 20000;
        while (box.get() == null)
        {
            if (System.currentTimeMillis() > end)
                fail("no callback");
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(5); } catch (InterruptedException e) { throw new IllegalStateException(e); }
        }
        if (box.get() instanceof JFException)
            throw new AssertionError(box.get());
        return box.get();
    }

    private static void save(JFObject obj)
    {
        // Success stores Boolean.TRUE and either error stores the exception, so the box is never
        // left null once the callback has run and await stops waiting.
        final AtomicReference<Object> box = new AtomicReference<Object>();
        obj.saveInBackground(new JFCallback() {
            public void onSuccess() { box.set(Boolean.TRUE); }
            public void onUserError(JFUserException e) { box.set(e); }
            public void onServerError(JFIOException e) { box.set(e); }
        });
        await(box);
    }

    /**
     * Adapts a query listener to the box: the results list on success, the JFException on failure.
     */
    private static JFQueryResultListener into(final AtomicReference<Object> box)
    {
        return new JFQueryResultListener() {
            public void onQueryResult(List results) { box.set(results); }
            public void onQueryFailed(JFException e) { box.set(e); }
        };
    }

    private static JFFreight freight(JFCityLocation from, int price, String desc)
    {
        // Each freight is open with urgency 0 and is saved before it is returned, so a query run
        // afterwards can find it.
        JFFreight f = (JFFreight) JFObjectFactory.getInstance().createScratchObject(JFFreight.class);
        f.setDepartureCity(from);
        f.setPrice(price);
        f.setDescription(desc);
        f.setStatus(JFFreight.Status.Open);
        f.setUrgentLevel(0);
        save(f);
        return f;
    }

    @Test
    public void freightsAreFoundByDepartureCityInPriceOrder()
    {
        JFCityLocation beijing = new JFCityLocation(0, 0);
        freight(beijing, 900, "dear");
        freight(new JFCityLocation(8, 0), 100, "elsewhere");
        // Two of the three freights leave from the same location, priced 900 and 300; the one from
        // the other location must be left out of the results.
        freight(beijing, 300, "cheap");

        JFFreightFilter filter = new JFFreightFilter();
        filter.setSearchType(JFFreightFilter.SEARCH_BY_DEPARTURE_CITY);
        filter.setStartCity(beijing);
        filter.setOrderBy(new OrderBy[] { JFFreightFilter.ORDER_BY_PRICE_LOW_HIGH });
        AtomicReference<Object> box = new AtomicReference<Object>();
        JFParseHelper.queryNearbyFreights(null, filter, into(box), false);

        List found = (List) await(box);
        // Low-to-high price order puts the 300 freight "cheap" first and the 900 one second.
        assertEquals(2, found.size());
        assertEquals("cheap", ((JFFreight) found.get(0)).getDescription());
        assertEquals(Integer.valueOf(900), ((JFFreight) found.get(1)).getPrice());
    }

    @Test
    public void logisticGroupIsReadBackWithItsTeamsInOrder()
    {
        JFLogisticGroup group = (JFLogisticGroup) JFObjectFactory.getInstance().createScratchObject(JFLogisticGroup.class);
        group.setGroupName("华运物流");
        List teams = new ArrayList();
        for (String name : new String[] { "一队", "二队" })
        {
            JFLogisticGroupTeam team = (JFLogisticGroupTeam) JFObjectFactory.getInstance().createScratchObject(JFLogisticGroupTeam.class);
            team.setTeamName(name);
            teams.add(team);
        }
        ((JFLogisticGroupProxy) group).addTeams(teams);
        save(group);

        AtomicReference<Object> box = new AtomicReference<Object>();
        JFModelHelper.getInstance().queryLogisticGroup(new JFLogisticGroupFilter(), into(box));

        List found = (List) await(box);
        assertEquals(1, found.size());
        JFLogisticGroup back = (JFLogisticGroup) found.get(0);
        assertEquals(group.getObjectId(), back.getObjectId());
        assertEquals("华运物流", back.getGroupName());
        List<JFLogisticGroupTeam> backTeams = back.getTeams();
        assertEquals(2, backTeams.size());
        for (int i = 0; i < 2; i++)
        {
            assertEquals(Integer.valueOf(i), backTeams.get(i).getTeamIndex());
            assertEquals("华运物流", backTeams.get(i).getGroupName());
        }
        assertEquals("二队", backTeams.get(1).getTeamName());
    }

    @Test
    public void waybillOfEachTypeIsReadBackAsItsOwnInterface()
    {
        Map<String, JFWayBill.WayBillType> saved = new HashMap<String, JFWayBill.WayBillType>();
        // One waybill per WayBillType, each created from its type's class and remembered by object
        // id so that the fetched objects can be matched to their type.
        for (JFWayBill.WayBillType type : JFWayBill.WayBillType.values())
        {
            JFWayBill wb = (JFWayBill) JFObjectFactory.getInstance().createScratchObject(type.getWayBillTypeClass());
            wb.setDescription("bill " + type);
            wb.setPrice(100);
            wb.setConfirmationState(JFWayBill.ConfirmationState.Accepted);
            save(wb);
            saved.put(wb.getObjectId(), type);
        }

        AtomicReference<Object> box = new AtomicReference<Object>();
        // Fetching through the base JFWayBill class with all saved ids must still give each result
        // the interface of its own type.
        JFObjectFactory.getInstance().fetchObjectIgnoreCache(JFWayBill.class,
                saved.keySet().toArray(new String[0]), into(box));

        List found = (List) await(box);
        // The fetch returns one result per saved waybill, so the expected four means one per
        // WayBillType value.
        assertEquals(4, found.size());
        for (Object o : found)
        {
            JFWayBill wb = (JFWayBill) o;
            JFWayBill.WayBillType type = saved.get(wb.getObjectId());
            assertTrue(type.getWayBillTypeClass().isInstance(wb));
            assertEquals(type, wb.getWayBillType());
            assertEquals("bill " + type, wb.getDescription());
            assertEquals(JFWayBill.ConfirmationState.Accepted, wb.getConfirmationState());
            // A waybill saved without paper-copy photos reads back an empty list, not null.
            assertTrue(wb.getPaperCopyPhotoUrls().isEmpty());
        }

        // a query on one type finds only the waybills of that type
        box.set(null);
        new com.ralrotix.kongchepei.model.parse.JFQuery(JFWayBillShipperToDriver.class,
                new com.ralrotix.kongchepei.model.filter.JFWayBillFilter()).findInBackground(into(box));
        List s2d = (List) await(box);
        // The loop saved exactly one waybill of each type, so the type query must find just one.
        assertEquals(1, s2d.size());
        assertTrue(s2d.get(0) instanceof JFWayBillShipperToDriver);
    }
}
