/*
 * Callbacks for a whole support session as the host app sees it: the session and its chat, calls
 * with their CallType, the wait dialog, agent availability, and changes to chats, visitors, tags
 * and counters. Some events carry a reason or a message string; the others carry no data.
 */
package com.elsalix.callbacks;

import com.elsalix.sdk.enums.CallType;
import com.elsalix.sdk.model.ChatObj;
import com.elsalix.sdk.model.Visitor;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

/** Session events a host app listens for (AcquireApp.setSessionListner). */
public interface OnSessionEvents {

    void onChatClosed();

    void onCallConnected(CallType callType);

    void onCallDIsconnected(CallType callType);

    void onWaitDialogAppear();

    void onWaitDialogDisappear();

    void onTriggerEvent(String message);

    void onChatWidgetClose();

    void onSessionConnected();

    void onSessionDisconnected(String reason);

    void callDisconnectWithReason(String reason);

    void onAgentOffline();

    void onAgentOnline();

    void onAgentAvailable();

    void noAgentAvailable();

    /**
     * The list is a CopyOnWriteArrayList, so a listener can iterate it while the SDK changes it;
     * each iteration sees a snapshot.
     */
    void onChatChange(CopyOnWriteArrayList<ChatObj> chatObjs, int position);

    /**
     * A Vector, so each single call on it is synchronized; the type string says what kind of
     * change happened.
     */
    void onVisitorChanges(Vector<Visitor> visitors, String type);

    void onTagChange(List<String> tags);

    void onAgentChanges();

    void updateCounter(String msg, String from);
}
