package com.elsalix.callbacks;

import com.elsalix.sdk.model.ChatObj;
import com.elsalix.sdk.model.Visitor;

import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

/** Agent-side socket updates: agents, chats, visitors, counters and logout. */
public interface AgentCallBacks {

    void onAgentChanges();

    void onChatChange(CopyOnWriteArrayList<ChatObj> chatObjs, int notifyIndex);

    void onLogout();

    void onVisitorChanges(Vector<Visitor> visitors, String type);

    void updateCounter(String type, String value);
}
