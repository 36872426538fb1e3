/*
 * Starts the SDK's support chat once a session connects: onSessionConnected, from OnSessionEvents,
 * calls startSupportChat on the AcquireApp instance. Every other session, call, agent, tag and
 * chat callback is an empty override, and onCreate only runs the superclass setup, so no layout is
 * set here.
 */
package com.elsalix.app.activities;

import android.os.Bundle;

import com.elsalix.AcquireApp;
import com.elsalix.callbacks.OnSessionEvents;
import com.elsalix.sdk.enums.CallType;
import com.elsalix.sdk.model.ChatObj;
import com.elsalix.sdk.model.Visitor;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

public class SupportActivity extends AppBaseActivity implements OnSessionEvents {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }


    @Override
    public void onChatClosed() {

    }

    @Override
    public void onCallConnected(CallType callType) {

    }

    @Override
    public void onCallDIsconnected(CallType callType) {

    }

    @Override
    public void onWaitDialogAppear() {

    }

    @Override
    public void onWaitDialogDisappear() {

    }

    @Override
    public void onTriggerEvent(String message) {

    }

    @Override
    public void onChatWidgetClose() {

    }

    @Override
    public void onSessionConnected() {
        // Runs on each connect event, so a later reconnect calls startSupportChat again.
        AcquireApp.getInstance().startSupportChat();
    }

    @Override
    public void onSessionDisconnected(String reason) {

    }

    @Override
    public void callDisconnectWithReason(String reason) {

    }

    @Override
    public void onAgentOffline() {

    }

    @Override
    public void onAgentOnline() {

    }

    @Override
    public void onAgentAvailable() {

    }

    @Override
    public void noAgentAvailable() {

    }

    @Override
    public void onChatChange(CopyOnWriteArrayList<ChatObj> chatObjs, int position) {

    }

    @Override
    public void onVisitorChanges(Vector<Visitor> visitors, String type) {

    }

    @Override
    public void onTagChange(List<String> tags) {

    }

    @Override
    public void onAgentChanges() {

    }

    @Override
    public void updateCounter(String msg, String from) {

    }
}
