// Stand-in for the WebRTC engine's NetworkMonitorAutoDetect (org.webrtc, not served for this
// build): the receiver type NetworkMonitor names; the stand-in never makes one.
package org.webrtc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetworkMonitorAutoDetect extends BroadcastReceiver {

    private NetworkMonitorAutoDetect() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void destroy() {
    }
}
