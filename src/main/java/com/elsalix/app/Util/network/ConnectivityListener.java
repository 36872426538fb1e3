/*
 * Receives the connected state each time a ConnectivityWatcher is told of a change.
 */
package com.elsalix.app.Util.network;

/**
 * Told when the device's network connection comes or goes.
 */
public interface ConnectivityListener {

    void onStateChanged(boolean isConnected);
}
