package testsupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/**
 * Runs the main looper until a condition holds (replies of the stand-in server arrive on
 * background threads and reach the app through the main looper); fails after 20 seconds.
 */
public final class Wait
{
    private Wait()
    {
    }

    public static void until(String what, BooleanSupplier condition)
    {
        // This uses wall-clock time, so the 20000 ms limit is real time and does not depend on the
        // looper.
        long end = System.currentTimeMillis() + 20000;
        while (true)
        {
            // Queued work runs before the first check, so a condition it already meets returns
            // without sleeping.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            // The deadline is checked after the condition, so the last idle still counts at
            // time-out.
            if (System.currentTimeMillis() > end)
                fail("timed out waiting for " + what);
            try { Thread.sleep(5); } catch (InterruptedException e) { throw new IllegalStateException(e); }
        }
    }
}
