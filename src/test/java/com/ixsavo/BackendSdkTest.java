/*
 * Runs the SDK classes against the server the StandInRule starts, initializing RemoteService
 * before each test as the app does. Calls that answer through a callback put {result, exception}
 * into an AtomicReference, and await keeps idling the main looper until it is set, failing after
 * 20 seconds. The save, find and freight helpers wrap those callback forms for the tests. The
 * tests check field round trips, references by id, queries and counts, the user session across a
 * re-initialization, and server error codes reaching the callback.
 */
package com.ixsavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.backend.BackendUser;
import com.d.cv;
import com.d.e_2;
import com.d.ek;
import com.d.el;
import com.d.i;
import com.d.p;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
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
 * The SDK against the stand-in server, started as the app starts it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BackendSdkTest
{
    /**
     * Applied by JUnit around each test method.
     */
    @Rule
    public StandInRule server = new StandInRule();

    @Before
    public void start()
    {
        // Runs before each test; the user test calls it again to act as an app restart.
        RemoteService.initialize(RuntimeEnvironment.getApplication(), "", "");
    }

    /** Waits for a callback on the main looper; the box holds {result, exception}. */
    private static Object[] await(AtomicReference<Object[]> box) throws InterruptedException
    {
        long end = System.currentTimeMillis() + 20000;
        while (box.get() == null)
        {
            if (System.currentTimeMillis() > end)
                fail("no callback");
            // Idling runs the callback once it is posted to the main thread; the short sleep gives
            // background threads time to post it.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return box.get();
    }

    private static BackendException save(BackendObject obj) throws InterruptedException
    {
        final AtomicReference<Object[]> box = new AtomicReference<Object[]>();
        obj.a(new ek() {
            public void done(BackendException e) {
                // If the callback runs on another thread, this assertion throws before the box is
                // set, so await ends in "no callback".
                assertTrue(Looper.getMainLooper().isCurrentThread());
                box.set(new Object[] {null, e});
            }
        });
        // Returns only the exception part; null means the callback reported no error.
        return (BackendException) await(box)[1];
    }

    private static List find(cv query) throws InterruptedException
    {
        final AtomicReference<Object[]> box = new AtomicReference<Object[]>();
        query.a(new i() {
            public void done(List objects, BackendException e) {
                box.set(new Object[] {objects, e});
            }
        });
        Object[] out = await(box);
        // Any error fails the test here, before the results are read.
        assertNull(out[1]);
        List<String> names = new ArrayList<String>();
        // Each result is reduced to its "Name" value, so tests can compare ordered name lists.
        for (Object obj : (List) out[0])
            names.add(((BackendObject) obj).e("Name"));
        return names;
    }

    private static BackendObject freight(String name, String city, double lat, double price) throws Exception
    {
        BackendObject obj = BackendObject.c("Freight");
        obj.a("Name", (Object) name);
        obj.a("City", (Object) city);
        // Longitude is fixed at 116.0, so latitude alone sets the distance from the origin used in
        // the query test.
        obj.a("DepartGeoLoc", new DummyLocationMarker(lat, 116.0));
        obj.a("Price", (Object) price);
        obj.o();
        return obj;
    }

    @Test
    public void savesAndFetchesPointerDateListAndGeoPoint() throws Exception
    {
        BackendObject creator = BackendObject.c("Company");
        creator.a("Name", (Object) "Acme");
        BackendObject freight = BackendObject.c("Freight");
        // The 123 milliseconds check that sub-second precision survives the round trip.
        Date departs = new Date(1700000000123L);
        freight.a("Creator", creator);
        freight.a("DepartAt", departs);
        freight.a("Cities", Arrays.asList("Beijing", "Tianjin"));
        freight.a("DepartGeoLoc", new DummyLocationMarker(39.9, 116.4));
        freight.a("Seats", Integer.valueOf(2));
        assertNull(save(freight));

        BackendObject fetched = BackendObject.a("Freight", freight.j()).s();
        // Only freight was passed to save, so the creator it points to must have gained its j()
        // value during that same call.
        assertEquals(creator.j(), fetched.p("Creator").j());
        assertEquals("Acme", fetched.p("Creator").s().e("Name"));
        assertEquals(departs, fetched.o("DepartAt"));
        assertEquals(Arrays.asList("Beijing", "Tianjin"), fetched.h("Cities"));
        assertEquals(39.9, fetched.q("DepartGeoLoc").getLatitude(), 1e-9);
        assertEquals(116.4, fetched.q("DepartGeoLoc").getLongitude(), 1e-9);
        assertEquals(2, fetched.k("Seats"));
        assertNotNull(fetched.f());
    }

    @Test
    public void anObjectKnownByIdIsSavedWithTheObjectPointingToIt() throws Exception
    {
        BackendObject creator = BackendObject.c("Company");
        creator.a("Name", (Object) "Acme");
        creator.o();

        // A second object built from the class name and the creator's j() value; its changed Name
        // must reach the server when the object pointing to it is saved.
        BackendObject byId = BackendObject.a("Company", creator.j());
        byId.a("Name", (Object) "Acme Freight");
        BackendObject freight = BackendObject.c("Freight");
        freight.a("Creator", byId);
        assertNull(save(freight));

        assertEquals("Acme Freight", BackendObject.a("Company", creator.j()).s().e("Name"));
    }

    @Test
    public void queriesWithConstraintsOrderPagingRelationsAndCount() throws Exception
    {
        BackendObject far = freight("far", "Beijing", 45.0, 300);
        BackendObject near = freight("near", "Beijing", 40.1, 100);
        BackendObject mid = freight("mid", "Tianjin", 41.0, 200);
        freight("other", "Shanghai", 40.0, 50);
        BackendObject group = BackendObject.c("LGroup");
        group.r("Members").a(far);
        group.r("Members").a(mid);
        group.o();

        DummyLocationMarker origin = new DummyLocationMarker(40.0, 116.0);
        cv nearby = new cv("Freight").a("City", Arrays.asList("Beijing", "Tianjin")).a("DepartGeoLoc", origin, 1000);
        // From (40.0, 116.0), near is about 11 km away, mid about 111 km and far about 555 km,
        // which gives the expected order; "other" is removed by the City list.
        assertEquals(Arrays.asList("near", "mid", "far"), find(nearby));
        assertEquals(Arrays.asList("mid"), find(new cv("Freight").whereEqualTo("City", "Tianjin")));

        cv beijing = new cv("Freight").whereEqualTo("City", "Beijing");
        cv shanghai = new cv("Freight").whereEqualTo("City", "Shanghai");
        // The matches are far, near and other, priced 300, 100 and 50; ordered from high to low,
        // skipping one and taking two leaves near and other.
        cv either = cv.a(Arrays.asList(beijing, shanghai)).b("Price").b(1).a(2);
        assertEquals(Arrays.asList("near", "other"), find(either));

        // Only far and mid were added to the relation, and "far" sorts before "mid".
        assertEquals(Arrays.asList("far", "mid"), find(group.r("Members").a().orderByAscending("Name")));

        final AtomicReference<Object[]> box = new AtomicReference<Object[]>();
        new cv("Freight").c("Price", (Object) Double.valueOf(90)).a(new e_2() {
            public void done(int count, BackendException e) {
                box.set(new Object[] {count, e});
            }
        });
        // Of the prices 300, 100, 200 and 50, three are above 90.
        assertEquals(3, await(box)[0]);
    }

    @Test
    public void signsUpLogsInKeepsCurrentUserAcrossRestartAndLogsOut() throws Exception
    {
        BackendUser user = new BackendUser();
        user.a("13800138000");
        user.t("secret");
        final AtomicReference<Object[]> signedUp = new AtomicReference<Object[]>();
        user.a(new el() {
            public void done(BackendException e) {
                signedUp.set(new Object[] {null, e});
            }
        });
        assertNull(await(signedUp)[1]);
        assertTrue(user.b());

        RemoteService.initialize(RuntimeEnvironment.getApplication(), "", "");
        BackendUser restarted = BackendUser.C();
        // Re-initializing yields a different instance with the same values, so the current user is
        // rebuilt from stored state.
        assertNotSame(user, restarted);
        assertEquals(user.j(), restarted.j());
        assertEquals("13800138000", restarted.A());
        assertTrue(restarted.b());

        // After E() the stored user is gone and C() returns null until the login below.
        BackendUser.E();
        assertNull(BackendUser.C());

        final AtomicReference<Object[]> loggedIn = new AtomicReference<Object[]>();
        BackendUser.a("13800138000", "secret", new p() {
            public void done(BackendUser u, BackendException e) {
                loggedIn.set(new Object[] {u, e});
            }
        });
        Object[] login = await(loggedIn);
        assertNull(login[1]);
        assertEquals(user.j(), ((BackendUser) login[0]).j());
        assertEquals(user.j(), BackendUser.C().j());
        assertTrue(BackendUser.C().b());

        BackendUser twin = new BackendUser();
        twin.a("13800138000");
        twin.t("other");
        final AtomicReference<Object[]> taken = new AtomicReference<Object[]>();
        twin.a(new el() {
            public void done(BackendException e) {
                taken.set(new Object[] {null, e});
            }
        });
        BackendException e = (BackendException) await(taken)[1];
        // A second sign-up with the same number must fail with code 202.
        assertEquals(202, e.a());
    }

    @Test
    public void serverErrorReachesCallbackWithItsCode() throws Exception
    {
        // The server knows no object by this id, so its error code 101 must come back unchanged
        // through the callback.
        BackendObject gone = BackendObject.a("Freight", "nosuchid");
        gone.a("Price", (Object) Double.valueOf(1));
        BackendException e = save(gone);
        assertEquals(101, e.a());
    }
}
