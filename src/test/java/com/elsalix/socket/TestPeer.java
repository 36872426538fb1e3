/*
 * Wraps one socket.io client connection for tests. The constructor connects, and listen records
 * named events into received. call and await block the test thread, idling Robolectric's main
 * looper until an ack or a matching kept event arrives. Socket callbacks run on the client's own
 * threads, so kept events go into a copy-on-write list that await can scan while new ones arrive.
 * The static helpers post admin JSON to the server and undo the SDK's process-wide state between
 * tests.
 */
package com.elsalix.socket;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import io.socket.client.IO;
import io.socket.client.Socket;

import androidx.lifecycle.MutableLiveData;

import com.elsalix.AcquireApp;
import com.elsalix.app.StandInServer;
import com.elsalix.sdk.model.VisitorData;

import org.json.JSONObject;

/**
 * A visitor or agent played by a test: its own socket.io client (1.0.2) on a stand-in server path
 * ("/a-ACC101" agent chat, "/a-ACC101/socket.io" visitor chat, "/signaling/..." signalling). It
 * keeps what it receives; waits idle the paused main looper so the app's own work goes on.
 */
public final class TestPeer implements AutoCloseable {
    public final Socket socket;
    /** The events kept (see listen), each as {name, args...}. */
    public final List<Object[]> received = new CopyOnWriteArrayList<>();

    public TestPeer(String serverUrl, String path) throws Exception {
        IO.Options options = new IO.Options();
        // Websocket only and forceNew, so each peer opens its own connection instead of sharing
        // one with another peer on the same server URL.
        options.transports = new String[]{"websocket"};
        options.path = path;
        options.forceNew = true;
        socket = IO.socket(serverUrl, options);
        // connect returns at once; an event is kept only if listen registered for its name before
        // it arrived.
        socket.connect();
    }

    /** Keeps every event of these names as {name, args...}. */
    public TestPeer listen(String... names) {
        for (final String name : names) {
            socket.on(name, args -> {
                // For example, an event "x" with arguments (a, b) is kept as {"x", a, b}.
                Object[] event = new Object[args.length + 1];
                event[0] = name;
                System.arraycopy(args, 0, event, 1, args.length);
                received.add(event);
            });
        }
        return this;
    }

    /** Emits with an ack and gives the ack's arguments. */
    public Object[] call(String event, Object... args) {
        final Object[][] answer = new Object[1][];
        // The one-slot array carries the ack's reply from the socket's thread to the test thread;
        // an ack with no arguments still gives an empty, non-null array.
        socket.emit(event, args, reply -> answer[0] = reply);
        idleUntil(event + " answered", () -> answer[0] != null);
        return answer[0];
    }

    /** The first kept event of that name whose arguments match (event[0] is the name). */
    public Object[] await(String name, Predicate<Object[]> match) {
        final Object[][] found = new Object[1][];
        // Events kept before this call count too and are scanned in arrival order, so the
        // predicate must rule out earlier events of the same name that it should not match.
        idleUntil(name, () -> {
            for (Object[] event : received) {
                if (event[0].equals(name) && match.test(event)) {
                    found[0] = event;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Signs the agent in, starts its session on this (agent chat) socket and registers it on the signalling one. */
    public void startAgent(TestPeer signal, String email, String password) throws Exception {
        JSONObject user = StandInServer.signIn(email, password);
        // The ack's second argument holds myself.client, whose id and key the signalling socket
        // then registers with; the chat session must therefore start first.
        JSONObject client = ((JSONObject) call("start_session", new JSONObject().put("account", "ACC101").put("type", "agent")
                .put("email", email).put("key", user.getString("key")))[1]).getJSONObject("myself").getJSONObject("client");
        signal.call("register", client.getString("id"), client.getString("key"), new JSONObject());
    }

    @Override
    public void close() {
        socket.close();
    }

    /** Idles the main looper with short sleeps until the condition holds (20 s at most). */
    public static void idleUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // The looper is idled before each check, so work that the socket threads posted to the
            // main thread runs before the condition is read; past 20 s, fail throws an
            // AssertionError.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                // The sleep leaves the socket and network threads time to deliver between checks.
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * The test's own JSON POST, e.g. /admin/account (paid features are off unless a test asks);
     * gives the answer.
     */
    public static JSONObject post(String serverUrl, String path, JSONObject body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // HttpURLConnection throws an IOException here for an error status, so a refused request
        // fails the test; the answer must be a JSON object.
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /**
     * After a test, before its peers and server close: the SDK's own logout steps. Tests share one
     * process, so what a new process would not hold goes too: the call rooms' keepers (a new
     * stand-in server gives the same room ids again).
     */
    public static void endSession() throws Exception {
        for (String name : new String[]{"callKeepers", "emitIdsByRoom"}) {
            // Empties static maps of CallManager by reflection (get(null) reads a static field); a
            // renamed field makes getDeclaredField throw NoSuchFieldException.
            Field field = com.elsalix.call2.CallManager.class.getDeclaredField(name);
            field.setAccessible(true);
            ((Map<?, ?>) field.get(null)).clear();
        }
        endSocketSession();
        VisitorData.resetAll();
    }

    /**
     * The socket session's end, as logout ends it: its state cleared, its sockets closed for good.
     * Tests share one process, so the call requests go too: the last one posted and the observers
     * of the socket services earlier tests created (and never destroyed), which would each start
     * a call manager of their own for the next test's call.
     */
    public static void endSocketSession() {
        // The new live data leaves the observers of earlier socket services on the old object,
        // where later posts no longer reach them.
        AcquireApp.bundleMutableLiveData = new MutableLiveData<>();
        ChatSocketManager manager = ChatSocketManager.getInstance();
        // The null check covers a test that created no manager; resetUtils and then reset(true)
        // clear its state before the service instance is dropped.
        if (manager != null) {
            manager.resetUtils();
            manager.reset(true);
        }
        ChatSocketManager.clearServiceInstance();
        SocketBackgroundService.setConnected(false);
    }
}
