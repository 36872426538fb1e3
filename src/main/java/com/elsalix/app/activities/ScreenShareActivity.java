/*
 * Lets an agent ask a visitor to share their screen. onCreate reads chat_id and visitor from the
 * Intent, and the button sends a screen-share request through the shared ChatSocketManager
 * instance. The inherited chat, visitor, agent and counter callbacks do nothing here.
 */
package com.elsalix.app.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import com.elsalix.app.R;
import com.elsalix.sdk.model.ChatObj;
import com.elsalix.sdk.model.Visitor;
import com.elsalix.socket.ChatSocketManager;

import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

public class ScreenShareActivity extends AppBaseActivity {
    private Button shareButton;
    /**
     * Set once in onCreate from the launching Intent; either one is null when its extra is
     * missing.
     */
    private String chatId, visitorId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_share);
        chatId = getIntent().getStringExtra("chat_id");
        visitorId = getIntent().getStringExtra("visitor");
        setSupportActionBar((Toolbar) findViewById(R.id.cobToolbar));
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        shareButton = findViewById(R.id.btnRequestScreen);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target is the visitor id with the prefix visitor-, so id 17 becomes
                // visitor-17; each tap sends a new request.
                ChatSocketManager.getInstance().requestScreenShare(chatId, "visitor-"+visitorId);
            }
        });

    }

    @Override
    public void onChatChange(CopyOnWriteArrayList<ChatObj> chatObjs, int position) {

    }

    @Override
    public void onVisitorChanges(Vector<Visitor> visitors, String type) {

    }

    @Override
    public void onAgentChanges() {

    }

    @Override
    public void updateCounter(String msg, String from) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Always reports the item as handled, so no menu item reaches the superclass.
        return true;
    }
}
