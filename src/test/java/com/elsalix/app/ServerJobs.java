/*
 * JUnit runs startServer once before a subclass's tests and stopServer after them, while setUp and
 * tearDown wrap each single test, so server.url stays valid throughout.
 */
package com.elsalix.app;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

/** The agent app's REST job tests: one stand-in server a class, the app's services and session reset a test. */
public abstract class ServerJobs {
    protected static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer();
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    @Before
    public void setUp() {
        AppDriver.setUp();
    }

    @After
    public void tearDown() {
        AppDriver.tearDown();
    }
}
