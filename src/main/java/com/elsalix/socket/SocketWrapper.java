/*
 * Wraps a socket.io client Socket aimed at a Sails server, using only the websocket transport and
 * logging every emit, ack and listener change. One constructor targets the chat path and the other
 * the signaling path; both append "/socket.io" in visitor mode. Registering a listener replaces
 * any earlier one for that event. After disconnect(true) the socket is null, so no other method
 * may be called.
 */
package com.elsalix.socket;

import android.app.Application;

import com.elsalix.AcquireApp;
import com.elsalix.Utils.AccountInfo;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.util.Arrays;

public class SocketWrapper {

    private Application application;
    private Socket socket;
    private boolean connectRequested;

    SocketWrapper(Application application, String path) {
        this.application = application;
        try {
            IO.Options options = new IO.Options();
            options.transports = new String[]{"websocket"};
            // Path "x" gives "/a-x" for an agent and "/a-x/socket.io" for a visitor.
            options.path = "/a-" + path +
                    (AcquireApp.getInstance().isVisitor()?"/socket.io":"");
            // forceNew gives each wrapper its own connection manager; reconnection lets the client
            // reconnect on its own after a drop.
            options.forceNew = true;
            options.reconnection = true;
            options.query = "__sails_io_sdk_version=0.11.0&__sails_io_sdk_platform=android&__sails_io_sdk_language=java";
            socket = IO.socket(AccountInfo.serverUrl, options);
            AcquireApp.showLogs("ACQUIRE PATH " + AccountInfo.serverUrl + options.path);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    SocketWrapper(String path) {
        try {
            IO.Options options = new IO.Options();
            options.transports = new String[]{"websocket"};
            // Path "x" gives "/signaling/a-x", with the same visitor suffix; this constructor does
            // not set application.
            options.path = "/signaling/a-" + path +
                    (AcquireApp.getInstance().isVisitor() ? "/socket.io" : "");
            options.forceNew = true;
            options.reconnection = true;
            options.query = "__sails_io_sdk_version=0.11.0&__sails_io_sdk_platform=android&__sails_io_sdk_language=java";
            socket = IO.socket(AccountInfo.serverUrl, options);
            AcquireApp.showLogs("ACQUIRE SGNL_SOCKET_API_PATH " + AccountInfo.serverUrl + options.path);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Synchronized, so emits through one wrapper never overlap. The given ack is wrapped so the
     * server's reply is logged before it is passed on.
     */
    public synchronized SocketWrapper emit(final String event, final Ack ack, Object... args) {
        AcquireApp.showLogs("###EMIT### " + event + " " + Arrays.toString(args));
        if (ack != null) {
            socket.emit(event, args, new Ack() {
                @Override
                public void call(Object... args) {
                    AcquireApp.showLogs("Response  " + event + " " + Arrays.toString(args));
                    ack.call(args);
                }
            });
        } else {
            socket.emit(event, args);
        }
        return this;
    }

    public boolean isConnected() {
        return socket.connected();
    }

    public SocketWrapper off(String event) {
        socket.off(event);
        AcquireApp.showLogs("OFF EVENT " + event + " unRegistered");
        return this;
    }

    public SocketWrapper on(String event, Emitter.Listener function) {
        // Removing first leaves at most one listener per event, so registering the same event
        // again replaces the old handler.
        socket.off(event);
        socket.on(event, function);
        AcquireApp.showLogs("ON EVENT " + event + " Registered");
        return this;
    }

    public void connect() {
        socket.connect();
        connectRequested = true;
    }

    /**
     * Without deleteSocket the socket can connect again; with it, the socket is closed and
     * dropped.
     */
    public void disconnect(boolean deleteSocket) {
        connectRequested = false;
        socket.disconnect();
        if (deleteSocket) {
            socket.close();
        }
        if (deleteSocket) {
            socket = null;
        }
    }
}
