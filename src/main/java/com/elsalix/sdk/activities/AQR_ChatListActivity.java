/*
 * Lists the visitor's chat threads and opens a chat screen when one is picked. getThreadMessages
 * asks for the threads over the socket on every resume, on a new intent and on a "msg_rcv"
 * broadcast. It merges them into the socket manager's shared thread map and list, recomputes
 * AccountInfo.unseenTotal and refreshes the adapter on the UI thread. An empty result gets a
 * placeholder row and opens a new chat once. When forceSingleThread is "1", the first row is
 * clicked automatically and the list finishes after it opens a chat. onCreate needs a
 * ChatSocketManager instance and finishes before any setup without one.
 */
package com.elsalix.sdk.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.provider.FontRequest;
import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.FontRequestEmojiCompatConfig;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.elsalix.AcquireApp;
import com.elsalix.AppResources;
import com.elsalix.Utils.AccountInfo;
import com.elsalix.Utils.ChatStrings;
import com.elsalix.callbacks.OnSessionEvents;
import com.elsalix.callbacks.OnThreadEvent;
import com.elsalix.callbacks.UnreadMessageCount;
import com.elsalix.call2.ThreadMerger;
import com.elsalix.sdk.adapters.ThreadAdapter;
import com.google.gson.Gson;
import com.elsalix.sdk.model.ThreadItem;
import com.elsalix.sdk.model.VisitorData;
import com.elsalix.socket.ChatSocketManager;

import io.socket.client.Ack;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AQR_ChatListActivity extends AQR_BaseActivity implements OnThreadEvent {

    private RecyclerView rvChatList;
    private ThreadAdapter threadAdapter;
    /**
     * Thread id of the row opened last. It starts at "-2", the same id the new-chat button sends.
     */
    private String selThreadId = "-2";
    private TextView empty_view_aqr;
    /**
     * Set once the empty-list case has opened a new chat, so later fetches of an empty list don't
     * open it again.
     */
    private boolean autoRedirected;
    private ImageView btnNewChat;
    private RelativeLayout rlToolBarListAqr;
    private ImageView imgDownAqr;
    private TextView txtSupport;
    /**
     * Registered in onCreate and unregistered in onDestroy. It stays null when onCreate finishes
     * early, which is why onDestroy checks it.
     */
    EventReceiver eventReceiver;


    @RequiresApi(api = 19)
    public static String getKeyByValue(HashMap<String, String> map, String value) {

        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (Objects.equals(value, entry.getValue())) {
                return entry.getKey();
            }
        }
        return null;
    }

    private void getThreadMessages() {
        if (ChatSocketManager.getInstance() != null) {
            // The ack reads args[1] as a JSONArray of thread objects; anything else throws and
            // lands in the catch below.
            ChatSocketManager.getInstance().getMainEmitter().emit("visitor_threads", new Ack() {
                @Override
                public void call(Object... args) {
                    for (int i = 0; i < args.length; i++) {
                        AcquireApp.showLogs("VISITOR_THREADS : " + Integer.toString(i) + args[i]);
                    }

                    try {

                        // Only the flat list is cleared, not the map. Threads kept in the map from
                        // earlier fetches still return to the list when the map is copied back.
                        ChatSocketManager.getInstance().getThreadItems().clear();
                        // The total is rebuilt from scratch on each fetch. For example, unseen
                        // counts "2", null and "3" give 2 + 0 + 3 = 5.
                        AccountInfo.unseenTotal = 0;
                        for (int i = 0; i < ((JSONArray) args[1]).length(); i++) {
                            JSONObject threadJson = ((JSONArray) args[1]).optJSONObject(i);
                            ThreadItem item = new Gson().fromJson(threadJson.toString(), ThreadItem.class);
                            if (item.getUnseenCount() != null) {
                                AccountInfo.unseenTotal = AccountInfo.unseenTotal + Integer.parseInt(item.getUnseenCount());
                            } else {
                                AccountInfo.unseenTotal = AccountInfo.unseenTotal + Integer.parseInt("0");
                            }
                            // A thread new to the map is stored as is. A known thread is combined
                            // with the stored copy by ThreadMerger.merge, and the result replaces
                            // the entry.
                            if (ChatSocketManager.getInstance().getThreadItemMap().get(item.getThreadId()) == null) {
                                ChatSocketManager.getInstance().getThreadItemMap().put(item.getThreadId(), item);
                            } else {
                                ThreadItem previousThreadItem =
                                        ChatSocketManager.getInstance().getThreadItemMap().get(item.getThreadId());

                                ThreadItem latestThreadItem = ThreadMerger.merge(previousThreadItem, item);

                                ChatSocketManager.getInstance().getThreadItemMap().remove(item.getThreadId());

                                ChatSocketManager.getInstance().getThreadItemMap().put(item.getThreadId(), latestThreadItem);
                            }
                        }

                        // The shared list is rebuilt from every map value, so it follows the map's
                        // iteration order.
                        for (Map.Entry<String, ThreadItem> pair : ChatSocketManager.getInstance().getThreadItemMap().entrySet()) {
                            ChatSocketManager.getInstance().getThreadItems().add(pair.getValue());
                        }


                        // The ack may run off the main thread, and views may only be changed on
                        // the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // With no threads, startVirtualChat shows a placeholder row
                                // instead of the empty view.
                                if (ChatSocketManager.getInstance().getThreadItems().size() > 0) {
                                    empty_view_aqr.setVisibility(View.GONE);
                                    rvChatList.setVisibility(View.VISIBLE);
                                } else {
                                    startVirtualChat();
                                }

                                threadAdapter.updateList(ChatSocketManager.getInstance().getThreadItems());
                                // findViewHolderForAdapterPosition returns null until the row is
                                // laid out. The 50 ms delay lets the updated list bind before the
                                // first row is clicked in single-thread mode.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        if (VisitorData.mAccount.getSettings().getForceSingleThread().equals("1")) {
                                            RecyclerView.ViewHolder firstHolder = rvChatList.findViewHolderForAdapterPosition(0);
                                            if (firstHolder != null) {
                                                firstHolder.itemView.performClick();
                                            }
                                        }
                                    }
                                }, 50);
                            }
                        });


                    } catch (Exception e) {
                        // Any failure above, such as a non-numeric unseen count, ends here and
                        // skips the UI refresh.
                        e.printStackTrace();
                    }
                }
            }, null, null);
        }
    }

    /**
     * Runs from onCreate and again from onNewIntent. Each run creates a new adapter and replaces
     * every listener.
     */
    private void initView() {
        empty_view_aqr = findViewById(AppResources.id.empty_view_aqr);
        rvChatList = findViewById(AppResources.id.rvChatList);
        btnNewChat = findViewById(AppResources.id.btnNewChat);

        rlToolBarListAqr = findViewById(AppResources.id.rlToolBarListAqr);
        imgDownAqr = findViewById(AppResources.id.imgDownAqr);
        txtSupport = findViewById(AppResources.id.txtSupport);

        txtSupport.setText(ChatStrings.startConversationLabel);


        // In single-thread mode the visitor can't start extra threads, so the new-chat button is
        // hidden.
        if (VisitorData.mAccount.getSettings().getForceSingleThread().equals("1")) {
            btnNewChat.setVisibility(View.GONE);

        }

        imgDownAqr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);

        rvChatList.setLayoutManager(linearLayoutManager);

        threadAdapter = new ThreadAdapter();
        // Turning off change animations lets rows refreshed through updateList redraw in place
        // without a cross-fade.
        threadAdapter.setHasStableIds(true);
        rvChatList.setAdapter(threadAdapter);
        ((SimpleItemAnimator) rvChatList.getItemAnimator()).setSupportsChangeAnimations(false);


        threadAdapter.setOnClickListner(new ThreadAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ThreadItem item) {

                // The placeholder row goes through the new-chat button, so both paths share the
                // same start and the same single-thread finish.
                if (item.isDummyItem()) {
                    btnNewChat.performClick();
                } else {


                    selThreadId = item.getThreadId();

                    // A "seen" event is sent only when the unseen count is present and isn't "0".
                    if (item.getUnseenCount() != null && !item.getUnseenCount().equalsIgnoreCase("0")) {
                        ChatSocketManager.getInstance().
                                getMainEmitter().
                                emit("thread_event", null, "seen", "null", selThreadId, item.getUsers());
                    }

                    // A null count counts as 0. For example, a total of 5 minus a row's "2" leaves
                    // 3, which is passed to the listener if one is set.
                    AccountInfo.unseenTotal = AccountInfo.unseenTotal - Integer.parseInt(item.getUnseenCount() != null ? item.getUnseenCount() : "0");
                    UnreadMessageCount mUnreadMessageCount = AcquireApp.mUnreadMessageCount;
                    if (mUnreadMessageCount != null)
                        mUnreadMessageCount.updateUnreadMessageCount(AccountInfo.unseenTotal);


                    // CLEAR_TOP reuses an existing AQR_ChatActivity in the task and drops any
                    // activities above it. The chat id is looked up from the thread id.
                    startActivity(new Intent(AQR_ChatListActivity.this, AQR_ChatActivity.class).
                            putExtra("thread_id", selThreadId).
                            putExtra("chat_id", ChatSocketManager.getInstance().getOpenChatId(selThreadId)).
                            putExtra("visitor_id", item.getVisitorId()).
                            setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));


                    // In single-thread mode the list closes, so Back from the chat doesn't come
                    // back to it.
                    if (VisitorData.mAccount.getSettings().getForceSingleThread().equals("1")) {
                        finish();
                    }
                }

            }
        });


        // Without a configured background colour the default styling is kept.
        if (AcquireApp.application != null) if (bgColorSet) {
            // Colours come from the inherited bgColor and textColor fields. The toolbar text and
            // both icons are tinted alike so they stay readable on the background.
            rlToolBarListAqr.setBackgroundColor(bgColor);


            txtSupport.setTextColor(textColor);
            imgDownAqr.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
            btnNewChat.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);


        }

        btnNewChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens a chat with thread id "-2" and no chat_id or visitor_id extras.
                startActivity(new Intent(AQR_ChatListActivity.this, AQR_ChatActivity.class).
                        putExtra("thread_id", "-2").
                        setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                if (VisitorData.mAccount.getSettings().getForceSingleThread().equals("1")) {
                    finish();
                }
            }
        });
    }

    private void startChat(String name, String email, String phone, String message, String remarks,
                           String visitorId) {

        JSONObject jsonObjectItem = new JSONObject();
        try {
            jsonObjectItem.put("agent", null);
            jsonObjectItem.put("name", name);
            jsonObjectItem.put("email", email);
            jsonObjectItem.put("phone", phone);
            jsonObjectItem.put("message", message);
            jsonObjectItem.put("remarks", remarks);
            jsonObjectItem.put("page", "Android App Page");
            jsonObjectItem.put("thread_id", -1);
            jsonObjectItem.put("department", "");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        ChatSocketManager.getInstance().
                getMainEmitter().
                emit("chat_start", new Ack() {
                    @Override
                    public void call(Object... args) {
                    }
                }, new JSONArray(), visitorId, jsonObjectItem, message, false);

        startNewChat();
    }


    private void startNewChat() {
        ChatSocketManager.getInstance().
                getMainEmitter().
                emit("thread_message", new Ack() {
                    @Override
                    public void call(Object... args) {
                    }
                }, -1, "999999999998", -1);
    }


    /**
     * Adds a placeholder row marked as dummy, with unseen count "0" and the auto message. It is
     * added to the shared list that getThreadMessages clears on each fetch, so each fetch holds at
     * most one placeholder.
     */
    private void startVirtualChat() {
        ThreadItem item = new ThreadItem();
        item.setDummyItem(true);
        item.setUnseenCount("0");
        item.setMessage(VisitorData.AUTO_MESSAGE);

        ChatSocketManager.getInstance().getThreadItems().add(item);
        empty_view_aqr.setVisibility(View.GONE);
        rvChatList.setVisibility(View.VISIBLE);
        threadAdapter.updateList(ChatSocketManager.getInstance().getThreadItems());

        // getThreadMessages runs on every resume, so without this flag an empty list would open
        // the new chat again each time the user returns.
        if (!autoRedirected) {
            btnNewChat.performClick();
            autoRedirected = true;
        }
    }

    /**
     * Sends the VisitorData name, email, phone and fields to the server. The ack only logs the
     * reply. A JSONException only skips the keys that follow it.
     */
    private void visitorDetailsUpdate() {
        if (ChatSocketManager.getInstance() != null) {
            JSONObject visitorDetailsObject = new JSONObject();
            try {
                visitorDetailsObject.put("email", VisitorData.email);
                visitorDetailsObject.put("name", VisitorData.name);
                visitorDetailsObject.put("phone", VisitorData.phone);
                visitorDetailsObject.put("fields", VisitorData.fields);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ChatSocketManager.getInstance().getMainEmitter().emit("visitor_details_update", new Ack() {
                @Override
                public void call(Object... args) {
                    for (int i = 0; i < args.length; i++) {
                        AcquireApp.showLogs("VISITOR_DETAILS_UPDATE : " + Integer.toString(i) + args[i]);
                    }
                }
            }, visitorDetailsObject);
        }
    }

    @Override
    public void onBackPressed() {
        // The session listener hears that the widget closed only after the default back handling.
        super.onBackPressed();
        OnSessionEvents onSessionEvents = AcquireApp.onSessionEvents;
        if (onSessionEvents != null)
            onSessionEvents.onChatWidgetClose();
    }

    /*
     * Activity lifecycle events
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Called before setContentView, and initView later reads the colour fields it sets up.
        initStatusBar();

        // With no socket manager the activity finishes before registering the receiver or
        // inflating views, which is why onDestroy checks eventReceiver.
        if (ChatSocketManager.getInstance() == null) {
            finish();
            return;
        }


        IntentFilter filter = new IntentFilter();
        filter.addAction(EventReceiver.ACTION_PROCESS_EVENTS);
        eventReceiver = new EventReceiver();
        registerReceiver(eventReceiver, filter);

        //Noto Color Emoji Compat
        FontRequest fontRequest = new FontRequest(
                "com.google.android.gms.fonts",
                "com.google.android.gms",
                "Noto Color Emoji Compat",
                AppResources.array.com_google_android_gms_fonts_certs);

        FontRequestEmojiCompatConfig emojiConfig = new FontRequestEmojiCompatConfig(getApplicationContext(), fontRequest);
        // Starts EmojiCompat with a downloadable emoji font requested from the Google Play
        // services font provider. Both init callbacks are empty.
        EmojiCompat.init(emojiConfig.registerInitCallback(new EmojiCompat.InitCallback() {
            @Override
            public void onInitialized() {

            }

            @Override
            public void onFailed(@Nullable Throwable throwable) {

            }
        }));

        // The layout must be set before initView looks up views. setThreadEvent comes last, so
        // updatedThread finds the adapter already built.
        setContentView(AppResources.layout.activity_aqr__chat_list);
        visitorDetailsUpdate();
        initView();
        ChatSocketManager.getInstance().setThreadEvent(this);
    }

    @Override
    protected void onDestroy() {
        // Reverses the widget state and the isChatStart flag that onResume sets.
        changeWidgetState(false, "thread_chat.list");
        AcquireApp.isChatStart = false;
        if (eventReceiver != null)
            unregisterReceiver(eventReceiver);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Views and listeners are rebuilt for the new intent.
        initView();

        // The list is fetched again only when "isOnTop" is absent or false.
        if (intent.getBooleanExtra("isOnTop", false)) {

        } else {
            getThreadMessages();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Marks the chat as open and fetches the threads again on every resume, so the list
        // catches up with changes made while another screen was in front.
        AcquireApp.isChatStart = true;
        changeWidgetState(true, "thread_chat.list");
        getThreadMessages();
    }

    @Override
    public void updatedThread(ThreadItem item) {
        // Called through the socket manager's thread-event hook, so the refresh is posted to the
        // UI thread. The adapter is null until initView has run.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (threadAdapter != null)
                    threadAdapter.updateList(ChatSocketManager.getInstance().getThreadItems());
            }
        });
    }


    /**
     * Non-static, so it can call the activity's getThreadMessages and runOnUiThread.
     */
    public class EventReceiver extends BroadcastReceiver {

        public static final String ACTION_PROCESS_EVENTS = "com.elsalix.broadcast.action.PROCESS_EVENTS";

        private static final String TAG = "EventReceiver";

        public EventReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            String event_name;

            // Broadcasts with any other action are ignored.
            if (intent == null || !ACTION_PROCESS_EVENTS.equals(intent.getAction())) {
                return;
            }

            event_name = intent.getStringExtra("EVENT");

            // Reload the thread list when a new message arrives
            switch (event_name) {

                // Only "msg_rcv" reloads the thread list; other event names do nothing.
                case "msg_rcv":
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            getThreadMessages();
                        }
                    });

                    break;
            }
        }
    }

}
