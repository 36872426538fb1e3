/*
 * Receives connectivity-change broadcasts and reports the current state to its single listener.
 */
package com.elsalix.app.Util.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A registered connectivity receiver; passes each change to its listener until unregistered.
 */
public class ConnectivityWatcher extends BroadcastReceiver {

    private final Context context;
    private final ConnectivityListener listener;

    ConnectivityWatcher(Context context, ConnectivityListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The state is read again from the stored context rather than from the intent, so the
        // listener gets whatever isConnected says at delivery time.
        listener.onStateChanged(ConnectivityUtil.isConnected(this.context));
    }

    public void unregister() {
        // Must run on the context the watcher was registered with. A second call makes
        // unregisterReceiver throw IllegalArgumentException.
        context.unregisterReceiver(this);
    }
}
