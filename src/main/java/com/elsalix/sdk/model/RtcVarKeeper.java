/*
 * Keeps per-session values for a real-time connection: room, agent and emit ids, plus a map from
 * event keys to event names that can be searched in either direction.
 */
package com.elsalix.sdk.model;

import com.elsalix.AcquireApp;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class RtcVarKeeper {

    private String roomId;
    private String agentId;
    private String sEmitId;
    public HashSet<String> arrEmitIds = new HashSet<String>();
    /**
     * Keys must parse as integers for getEventIdifExist, which runs Integer.parseInt on the key it
     * finds.
     */
    private Map<String, String> mEventsMap = new HashMap<String, String>();

    public String getAgentId() { return agentId; }
    public String getRoomId() { return roomId; }
    public String getsEmitId() {
        AcquireApp.showErrorLog("retrning emit id ===  "+sEmitId);
        return sEmitId;
    }
    public Map<String, String> getmEventsMap() { return mEventsMap; }

    public void setAgentId(String agentId) { this.agentId = agentId; }
    public void setRoomId(String roomId) { this.roomId = roomId; }
    public void setsEmitId(String s) { sEmitId = s; }
    public void setmEventsMap(Map<String, String> m) { mEventsMap = m; }

    /**
     * Overwrites the name already stored for an existing key.
     */
    public void addRTCEvent(String s1, String s2){getmEventsMap().put(s1, s2);}

    public String getEventName(String nKey) { return getmEventsMap().get(nKey); }

    /**
     * Returns 0 when no key maps to sVal; when several keys share that value, the first one found
     * in HashMap iteration order wins.
     */
    public int  getEventIdifExist(String sVal) {
        if (getmEventsMap().containsValue(sVal)) {
            return Integer.parseInt(getKeysByValue(getmEventsMap(), sVal));
        }
        return 0;
    }

    /**
     * Linear scan that returns null when the value is absent and throws NullPointerException if
     * value is null.
     */
    public static String getKeysByValue(Map<String, String> map, String value) {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (value.equals(entry.getValue())) {
                return entry.getKey();
            }
        }
        return null;
    }
}
