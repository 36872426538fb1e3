/*
 * Gives each test a fresh StandInServer with an agent chat peer and a signalling peer connected to
 * it, and ends the SDK session before closing them in reverse order of creation.
 */
package com.elsalix.socket;

import com.elsalix.app.StandInServer;

import org.junit.After;
import org.junit.Before;

/** SDK tests whose agent is the test's own pair of sockets (chat and signalling) on a stand-in server of their own. */
public abstract class AgentPeers {
    protected StandInServer server;
    protected TestPeer agentChat;
    protected TestPeer agentSignal;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer();
        agentChat = new TestPeer(server.url, "/a-ACC101");
        agentSignal = new TestPeer(server.url, "/signaling/a-ACC101");
    }

    @After
    public void tearDown() throws Exception {
        TestPeer.endSession();
        agentSignal.close();
        agentChat.close();
        server.close();
    }
}
