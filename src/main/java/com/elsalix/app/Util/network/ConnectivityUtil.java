/*
 * Checks connectivity through the active network of ConnectivityManager, and registers
 * ConnectivityWatcher receivers for change broadcasts. Every register must be paired with the
 * watcher's unregister on the same context.
 */
package com.elsalix.app.Util.network;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Reads and watches the device's network connection.
 */
public class ConnectivityUtil {

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // No active network gives false, and so does a network that exists but is not yet
        // connected.
        return network != null && network.isConnected();
    }

    /**
     * The listener hears of every connectivity change until the returned watcher is unregistered.
     */
    public static ConnectivityWatcher register(Context context, ConnectivityListener listener) {
        ConnectivityWatcher watcher = new ConnectivityWatcher(context, listener);
        // The receiver is registered on the context passed in, which the watcher also keeps so it
        // can unregister itself later.
        context.registerReceiver(watcher, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        return watcher;
    }
}
