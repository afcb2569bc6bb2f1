package testsupport;

import org.junit.rules.ExternalResource;

import standin.StandInServer;

/**
 * Starts the stand-in server (once per JVM) and clears what it stored before each test.
 */
public class StandInRule extends ExternalResource
{
    @Override
    protected void before()
    {
        // Nothing is stopped after a test; the server lives for the whole JVM.
        StandInServer.start();
        StandInServer.reset();
    }
}
