/*
 * Hosts the agent's live-chat screen: a tab strip and a ViewPager2 with one ChatFragment per
 * active chat, plus toolbar actions for calls, screen share, cobrowse, agent transfer and closing
 * a chat. The chats list is taken from the ChatSocketManager singleton, and socket events arrive
 * through onChatChange, onAgentChanges and updateCounter, each of which posts its UI work to the
 * main thread. Selecting a tab writes chatSessionId and threadId into the singleton, and the call,
 * close and share actions later read them back, so they act on the chat shown at that moment.
 * Pager setup runs in setupChatsRunnable, either at once for an "is_active" intent or on the first
 * onChatChange. A step delayed by 700 ms then picks the title and tab, or sets pendingChatRefresh
 * when no chat has loaded yet.
 */
package com.elsalix.app.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.PermissionChecker;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.elsalix.AcquireApp;
import com.elsalix.LocalizedStrings;
import me.saket.bettermovementmethod.BetterLinkMovementMethod;
import com.elsalix.Utils.CrashReporter;
import com.elsalix.Utils.FileUtils;
import com.elsalix.app.AppController;
import com.elsalix.app.R;
import com.elsalix.app.Util.LoadingDialog;
import com.elsalix.app.adapters.DividerItemDecoration;
import com.elsalix.app.adapters.UserListAdapter;
import com.elsalix.app.customviews.EmailLinkPopupMenu;
import com.elsalix.app.customviews.MapLinkPopupMenu;
import com.elsalix.app.customviews.PhoneLinkPopupMenu;
import com.elsalix.app.databinding.LiveChatActivityBinding;
import com.elsalix.app.model.AgentGroup;
import com.elsalix.app.screens.ChatFragment;
import com.elsalix.app.screens.VisitorInfoFragment;
import com.elsalix.call.CallManager;
import com.elsalix.call.ImageViewerFragment;
import com.elsalix.call2.DownloadTask;
import com.elsalix.callbacks.AgentCallBacks;
import com.elsalix.callbacks.ChatActivityDelegates;
import com.elsalix.sdk.enums.CallType;
import com.elsalix.sdk.model.AGentModel;
import com.elsalix.sdk.model.Agent;
import com.elsalix.sdk.model.ChatObj;
import com.elsalix.sdk.model.Visitor;
import com.elsalix.sdk.model.VisitorData;
import com.elsalix.socket.ChatSocketManager;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives chat and agent events from the socket layer through AgentCallBacks and
 * ChatActivityDelegates. Receives picks from the transfer bottom sheet through
 * UserListAdapter.OnUserSelectedListener.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class LiveChatActivity extends AppBaseActivity implements AgentCallBacks, ChatActivityDelegates, UserListAdapter.OnUserSelectedListener {

    /**
     * Generated from activity_live_chat. It holds the toolbar, the tab strip, the pager and
     * containerFrame, the overlay in which the visitor-info and image-viewer fragments are placed.
     */
    LiveChatActivityBinding binding;
    SparseArray<Fragment> fragments = new SparseArray<>();

    /**
     * Created only when the intent came from a notification. The delayed step in
     * setupChatsRunnable dismisses it once the chat list is non-empty.
     */
    private LoadingDialog loadingDialog;
    /**
     * The search field, list view and adapter are created by showTransferDialog; until then
     * agentAdapter is null and onAgentChanges skips its rebuild.
     */
    private EditText agentSearchField;
    private RecyclerView agentListView;
    private UserListAdapter agentAdapter;
    /**
     * Flattened rows for the transfer sheet: one header row per distinct department list, followed
     * by its agents, ordered by their position values.
     */
    private List<AgentGroup> agentItems = new ArrayList<>();

    /**
     * Last text typed in the agent search field, kept so onAgentChanges can re-apply the filter
     * after rebuilding the rows.
     */
    private String agentSearchText;

    /**
     * Set by startAudioCall and startVideoCall once their checks pass. The permission-result
     * handler starts a call only while this is false, and nothing in this class sets it back to
     * false.
     */
    private boolean callInitiated;
    /**
     * Set from the "from_notification" extra. The delayed setup step uses it to jump to the last
     * tab and dismiss the loading dialog, then clears it.
     */
    private boolean fromNotification;
    /**
     * Set from the "from_list" extra. The delayed setup step selects the last tab once, then
     * clears it.
     */
    private boolean fromChatList;
    /**
     * True when the intent carried "is_active" = true. Setup then runs at once, and the delayed
     * step selects the chat whose id matches the intent's "chat_id" extra.
     */
    private boolean isActiveChatIntent;

    /**
     * Reference to the socket manager's active chats, read by the pager's item count, the tab
     * titles and every index lookup here. A copy-on-write list lets readers iterate while socket
     * callbacks change it without a ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<ChatObj> chats = new CopyOnWriteArrayList<>();
    /**
     * Stays null until setupChatsRunnable runs. onChatChange uses that null to decide whether to
     * build the pager or only refresh it.
     */
    private ChatPagerAdapter chatAdapter;

    /**
     * The pending* fields keep the arguments of an openFile call that had to ask for storage
     * permission. The 1013 permission result replays openFile with them.
     */
    private String pendingFileUrl;
    private String pendingFileMsgId;
    private String pendingFileName;
    double pendingFileSize;

    private String pendingFilePath;
    private int pendingFileMessageId;

    boolean pendingFileIsLocal;

    /**
     * Set when the delayed setup step finds no chats yet. The next onChatChange then runs
     * setupChatsRunnable again and clears it.
     */
    private boolean pendingChatRefresh;

    private final BetterLinkMovementMethod.OnLinkClickListener linkClickListener = new BetterLinkMovementMethod.OnLinkClickListener() {
        @Override
        public boolean onClick(TextView view, String link) {
            if (isTelLink(link)) {
                new PhoneLinkPopupMenu(LiveChatActivity.this, view, link).show();
            } else if (isEmailLink(link)) {
                new EmailLinkPopupMenu(LiveChatActivity.this, view).show();
            } else if (isMapsLink(link)) {
                new MapLinkPopupMenu(LiveChatActivity.this, view).show();
            } else {
                Toast.makeText(LiveChatActivity.this, link, Toast.LENGTH_SHORT).show();
            }

            return true;
        }
    };
    /**
     * Any "@" anywhere counts, so a web URL containing "@" is also routed to the email menu.
     */
    private boolean isEmailLink(String link) {
        return (link.contains("@"));
    }
    /**
     * Plain substring test, so only short links of this form count; other map URLs fall through to
     * the toast.
     */
    private boolean isMapsLink(String link) {
        return (link.contains("goo.gl/maps"));
    }

    /**
     * Case-sensitive prefix test: "TEL:123" is not treated as a phone link.
     */
    private boolean isTelLink(String link) {
        return (link.startsWith("tel:"));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before anything else here, because the toolbar, the pager and
        // every later method reach their views through it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_live_chat);

        binding.toolbarLayout.toolbar.setNavigationIcon(R.drawable.ic_back);
        binding.toolbarLayout.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar back arrow follows the same path as the system back key, so it
                // closes an open overlay fragment before leaving the screen.
                onBackPressed();

            }
        });


        // Taken before handleIntent, because an "is_active" intent runs setupChatsRunnable at
        // once, and that code reads this list.
        chats = ChatSocketManager.getInstance().getActiveChats();

        BetterLinkMovementMethod.linkify(15, this).setOnLinkClickListener(linkClickListener);

        // Replaces the process-wide VM policy with an empty one, so from here on no VM-policy
        // check or penalty applies in this process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        // Intent handling runs before the call-button listeners are attached. onNewIntent calls
        // the same method again for later intents.
        handleIntent(getIntent());
        setListner();


    }

    /**
     * Applies one intent's requests: join a visitor's chat, accept a chat, build the pager for an
     * active chat, or show a loading dialog for a notification. The flags are only ever set to
     * true here; the delayed setup step clears them. If the ChatSocketManager singleton is
     * missing, the activity finishes before touching any intent extra.
     */
    private void handleIntent(Intent intent) {
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        if (ChatSocketManager.getInstance() == null) {
            finish();
            return;
        }
        if (intent.hasExtra("from_notification")) {
            fromNotification = true;
        }

        if (intent.hasExtra("from_list")) {
            fromChatList = true;
            // Asks the server to start a chat with the visitor. The target is a JSON array with
            // one "visitor-" prefixed id, so visitor_id "42" is sent as ["visitor-42"].
            ChatSocketManager.getInstance().socketClient.emit("chat_start", null, new JSONArray().put("visitor-" + intent.getExtras().getString("visitor_id")), "text", new JSONObject(), null, false);
        }
        setSupportActionBar(binding.toolbarLayout.toolbar);
        // The action bar must be set first, so that onCreateOptionsMenu fills this toolbar and the
        // overflow icon replacement applies to it.
        binding.toolbarLayout.toolbar.setOverflowIcon(getDrawable(R.drawable.ic_menu));

        if (intent.hasExtra("chat_accept_id")) {

            // Sends the raw "chat_accept_id" extra as the id of the chat to accept.
            ChatSocketManager.getInstance().socketClient.emit("chat_accept", null, intent.getStringExtra("chat_accept_id"));
        }

        if (intent.hasExtra("is_active")) {
            if (intent.getBooleanExtra("is_active", false)) {
                isActiveChatIntent = true;
                // Builds the pager at once instead of waiting for the first onChatChange. An
                // "is_active" extra set to false does nothing.
                setupChatsRunnable.run();
            }
        }


        try {
            if (fromNotification) {
                // The dialog is built on the application context. Any failure while showing it is
                // only logged, so the activity still opens.
                loadingDialog = new LoadingDialog(AppController.getInstance());
                loadingDialog.setCancelable(false);
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Scans the socket manager's visitors for a case-insensitive id match. On a match it zeros
     * both the visitor's unreadMsg and the unreadCount of the chat at index, then announces
     * "reset-" plus the id (for example "reset-v7"). Only the first match is changed. When no
     * visitor matches, the chat's counter is left as it was. The index must be valid in chats, or
     * get throws.
     */
    private synchronized void resetUnreadCounter(String id, int index) {
        for (int i = 0; i < ChatSocketManager.getInstance().visitors.size(); i++) {
            if (ChatSocketManager.getInstance().visitors.get(i).getId().equalsIgnoreCase(id)) {
                //found visitor
                AcquireApp.showErrorLog("resetCounter called");
                ChatSocketManager.getInstance().visitors.get(i).unreadMsg = 0;
                chats.get(index).unreadCount = 0;
                ChatSocketManager.getInstance().notifyVisitorChanges("reset-" + ChatSocketManager.getInstance().visitors.get(i).getId());

                break;
            }
        }
    }


    /**
     * Moves the pager to the newest chat, so with three chats it shows item 2. An empty list is a
     * no-op. The tab mediator then reports the change to the tab listener, which updates the
     * session ids and the title.
     */
    private synchronized void selectLastTab() {
        if (chats.size() > 0) {
            binding.viewPager.setCurrentItem(chats.size() - 1);
        }
    }


    /**
     * Returns the key of the first entry whose value equals the given one, or null when none does.
     * Objects.equals lets a null value match an entry holding null. HashMap iteration order is
     * unspecified, so when several keys share the value, which key is returned is not fixed.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String getKeyByValue(HashMap<String, String> map, String value) {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (Objects.equals(value, entry.getValue())) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * Wires the toolbar buttons. Both call buttons check for camera and microphone permission on
     * API 23 and above and ask for both when either is missing. Video uses request code 1110 and
     * audio uses 1111, and onRequestPermissionsResult tells them apart by that code. With
     * permission in place, a call starts only while the main emitter reports a connection;
     * otherwise the connection dialog is shown.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setListner() {

        binding.toolbarLayout.headerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


        binding.toolbarLayout.videoCallButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceType")
            @Override
            public void onClick(View view) {
                // video call implementation

                if (Build.VERSION.SDK_INT >= 23) {
                    // Both permissions are required even for a voice call, since the audio path
                    // checks the same pair.
                    if (ContextCompat.checkSelfPermission(LiveChatActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(LiveChatActivity.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO}, 1110);

                    } else {
                        // A call needs the live socket, because both start methods emit over it or
                        // post a bundle for the call layer.
                        if (ChatSocketManager.getInstance().getMainEmitter().isConnected()) {
                            startVideoCall();
                        } else {
                            showConnectionError();
                        }
                    }
                } else {
                    if (ChatSocketManager.getInstance().getMainEmitter().isConnected()) {
                        startVideoCall();
                    } else {
                        showConnectionError();
                    }
                }
            }
        });

        binding.toolbarLayout.audioCallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // audio call
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(LiveChatActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(LiveChatActivity.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        // The same two permissions as the video button, in the opposite order and
                        // under request code 1111.
                        requestPermissions(new String[]{android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CAMERA}, 1111);
                    } else {
                        if (ChatSocketManager.getInstance().getMainEmitter().isConnected()) {
                            startAudioCall();
                        } else {
                            showConnectionError();
                        }
                    }
                } else {
                    if (ChatSocketManager.getInstance().getMainEmitter().isConnected()) {
                        startAudioCall();
                    } else {
                        showConnectionError();
                    }
                }
            }
        });

    }


    /**
     * Modal notice used by every socket-dependent action when the main emitter is not connected.
     * OK only dismisses it; no retry is made.
     */
    public void showConnectionError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Not Connected");
        builder.setMessage("Error connecting with server\nTry again later");
        builder.setPositiveButton("OK", (dialog, which) -> dialog.dismiss());

        AlertDialog alert1 = builder.create();
        alert1.show();
    }

    /**
     * Empties the toolbar menu. inflateMenuIfEmpty puts it back.
     */
    public void clearMenu() {
        binding.toolbarLayout.toolbar.getMenu().clear();
    }

    /**
     * Tests for visible items, not for any items. A menu whose items are all hidden counts as
     * empty, and R.menu.menu is inflated again on top of it.
     */
    public void inflateMenuIfEmpty() {
        if (!binding.toolbarLayout.toolbar.getMenu().hasVisibleItems()) {
            binding.toolbarLayout.toolbar.inflateMenu(R.menu.menu);
        }
    }

    /**
     * Builds and shows the transfer and invite bottom sheet. Agents are grouped by their list of
     * department ids. Each group becomes a header row followed by its agent rows, and position
     * values keep that order after sorting. An agent row is enabled only when the socket manager
     * lists the agent as online. Its category starts as "Invite" and becomes "Active" or "Invited"
     * from the current chat's agentIds map. A header is enabled when at least one of its agents
     * is. Each call builds a new adapter and a new dialog and overwrites the view fields.
     */
    public void showTransferDialog() {
        View bottomSheetLayout = getLayoutInflater().inflate(R.layout.bottom_sheet_dialog, null);
        agentListView = bottomSheetLayout.findViewById(R.id.recycler_view);
        agentSearchField = bottomSheetLayout.findViewById(R.id.searchAgent);
        agentSearchField.setMaxWidth(Integer.MAX_VALUE);
        agentItems.clear();
        // Key is the printed list of department ids; value is the readable label. Agents with the
        // same id list, such as [3, 5], share one key "[3, 5]" with a label like "[Sales],
        // [Support]", so they share one header. HashMap order makes the order of the department
        // groups unspecified.
        Map<String, String> allAgents = new HashMap<>();
        for (Agent agent : VisitorData.mAccount.getAgents()) {
            StringBuilder departmentList = new StringBuilder();

            for (int i1 = 0; i1 < agent.getDepartments().size(); i1++) {
                // Each department id is looked up in the account's department map and wrapped in
                // brackets; separators go between entries and nothing follows the last. An agent
                // with no departments gets the key "[]" and an empty label.
                departmentList.append("[").append(VisitorData.mAccount.getDepartments().linkedHashMap.get(agent.getDepartments().get(i1)));
                if (i1 == agent.getDepartments().size() - 1) {
                    departmentList.append("]");
                } else {
                    departmentList.append("], ");
                }
            }
            allAgents.put(Arrays.toString(agent.getDepartments().toArray()), departmentList.toString());
        }

        // One counter numbers headers and agents together. For example, group "[1]" with agents A
        // and B gives header 0, A 1 and B 2, and the next header gets 3.
        int j = 0;
        for (String key : allAgents.keySet()) {
            // Header rows wrap a blank Agent. The fields set here mark the row as a department
            // heading.
            AgentGroup departments = new AgentGroup(new Agent());
            departments.departmentName = key;
            departments.departments = allAgents.get(key);
            departments.selectable = true;
            departments.category = "Chat Transfer";
            departments.position = j;
            j++;

            for (Agent agent : VisitorData.mAccount.getAgents()) {
                // Matches agents against the header key by comparing their printed department
                // lists, ignoring case.
                if (Arrays.toString(agent.getDepartments().toArray()).equalsIgnoreCase(departments.departmentName)) {
                    AgentGroup groupAgent = new AgentGroup(agent);
                    groupAgent.category = "Invite";
                    AGentModel agentModel = new AGentModel();
                    agentModel.setId(agent.getId());
                    // The lookup uses a new AGentModel carrying only the id, so contains and
                    // indexOf find the agent only as far as AGentModel equality matches on that
                    // id.
                    if (ChatSocketManager.getInstance().getAgents().contains(agentModel)) {
                        int index = ChatSocketManager.getInstance().getAgents().indexOf(agentModel);
                        if (ChatSocketManager.getInstance().getAgents().get(index).getState().equalsIgnoreCase("online")) {

                            // Agent status is read only from the chat stored under chatSessionId.
                            // Without that entry the agent keeps "Invite".
                            if (ChatSocketManager.getInstance().chatsById.get(ChatSocketManager.getInstance().chatSessionId) != null && Objects.requireNonNull(ChatSocketManager.getInstance().chatsById.get(ChatSocketManager.getInstance().chatSessionId)).agentIds.get(agentModel.getId().toString()) != null) {
                                if (Objects.requireNonNull(ChatSocketManager.getInstance().chatsById.get(ChatSocketManager.getInstance().chatSessionId)).agentIds.get(agentModel.getId().toString()).equalsIgnoreCase("active")) {
                                    groupAgent.category = "Active";
                                } else if (Objects.requireNonNull(ChatSocketManager.getInstance().chatsById.get(ChatSocketManager.getInstance().chatSessionId)).agentIds.get(agentModel.getId().toString()).equalsIgnoreCase("invited")) {
                                    groupAgent.category = "Invited";
                                }
                            }

                            // Reached only for online agents. Offline or unknown agents stay in
                            // the list but disabled.
                            groupAgent.isEnabled = true;
                            // Collects the ids of enabled agents under their header. A non-empty
                            // set below enables the header row.
                            departments.agentIds.add(groupAgent.getId().toString());
                            AcquireApp.showErrorLog("Enabled agent pos " + index + " ID " + ChatSocketManager.getInstance().getAgents().get(index).getId());
                        }

                    }
                    groupAgent.position = j;
                    // The agent row is added before its header; the sort by position puts the
                    // header first.
                    agentItems.add(groupAgent);
                    j++;

                }
            }
            if (departments.agentIds.size() > 0) {
                departments.isEnabled = true;
            }

            agentItems.add(departments);

            // Sorts by ascending position. Positions are small non-negative counters, so
            // subtraction cannot overflow. Sorting inside the loop leaves the same final order as
            // sorting once after it.
            Collections.sort(agentItems, new Comparator<AgentGroup>() {
                @Override
                public int compare(AgentGroup agentGroup, AgentGroup t1) {
                    return (agentGroup.position - t1.position);
                }
            });
        }

        // Passing this as the listener routes row taps to onUserSelected.
        agentAdapter = new UserListAdapter(this, agentItems, this);

        agentSearchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable != null) {
                    agentSearchText = editable.toString();
                    // Filters on every edit and keeps the text so onAgentChanges can apply it
                    // again after a rebuild.
                    agentAdapter.getFilter().filter(agentSearchText);
                }
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        agentListView.setLayoutManager(layoutManager);
        agentListView.setItemAnimator(new DefaultItemAnimator());
        // Divider decoration with an argument of 36 passed to the project's DividerItemDecoration.
        agentListView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL, 36));

        agentListView.setAdapter(agentAdapter);
        // A new sheet is made on every call. Earlier sheets are not tracked, and the fields now
        // point at the newest one.
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setContentView(bottomSheetLayout);
        dialog.show();
    }

    /**
     * The argument is not used; the whole pager is refreshed.
     */
    public synchronized void refreshChatAdapter(int selectedTabPosition) {
        chatAdapter.notifyDataSetChanged();
    }

    @Override
    public void onUserSelected(AgentGroup item) {
        // A pick only shows a toast with the agent's first name. No transfer or invite is sent
        // from here.
        Toast.makeText(LiveChatActivity.this, "agent " + item.getFirstName(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Hides the toolbar and tabs so a full-screen overlay, such as the image viewer from openFile,
     * has the whole screen. showToolbar undoes it.
     */
    public void hideToolbar() {
        binding.toolbarLayout.toolbar.setVisibility(View.GONE);
        binding.tabsLayout.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the transfer sheet's rows when the socket layer reports agent changes. The callback
     * may come from a socket thread, so the work runs on the UI thread. Nothing happens until
     * showTransferDialog has created the adapter. The grouping and numbering match
     * showTransferDialog, with two differences: an agent's category is read from every chat in
     * chatsById, not only the current one, and a failure on one agent skips only that agent.
     */
    @Override
    public void onAgentChanges() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (agentAdapter != null) {

                    // Prepare agent list
                    agentItems.clear();
                    Map<String, String> allAgents = new HashMap<>();
                    for (Agent agent : VisitorData.mAccount.getAgents()) {
                        StringBuilder departmentList = new StringBuilder();

                        for (int i1 = 0; i1 < agent.getDepartments().size(); i1++) {
                            departmentList.append("[").append(VisitorData.mAccount.getDepartments().linkedHashMap.get(agent.getDepartments().get(i1)));
                            if (i1 == agent.getDepartments().size() - 1) {
                                departmentList.append("]");
                            } else {
                                departmentList.append("], ");
                            }
                        }
                        allAgents.put(Arrays.toString(agent.getDepartments().toArray()), departmentList.toString());

                    }

                    int j = 0;
                    for (String key : allAgents.keySet()) {
                        AgentGroup departments = new AgentGroup(new Agent());
                        departments.departmentName = key;
                        departments.departments = allAgents.get(key);
                        departments.selectable = true;
                        departments.category = "Chat Transfer";
                        departments.position = j;
                        j++;


                        for (Agent agent : VisitorData.mAccount.getAgents()) {
                            try {
                                if (Arrays.toString(agent.getDepartments().toArray()).equalsIgnoreCase(departments.departmentName)) {

                                    AgentGroup groupAgent = new AgentGroup(agent);
                                    groupAgent.category = "Invite";
                                    AGentModel agentModel = new AGentModel();
                                    agentModel.setId(agent.getId());
                                    if (ChatSocketManager.getInstance().getAgents().contains(agentModel)) {
                                        int index = ChatSocketManager.getInstance().getAgents().indexOf(agentModel);
                                        if (ChatSocketManager.getInstance().getAgents().get(index).getState().equalsIgnoreCase("online")) {
                                            // When several chats list the same agent, the last
                                            // chat visited that marks it "active" or "invited"
                                            // decides the category, in the iteration order of
                                            // chatsById.
                                            for (String chatID : ChatSocketManager.getInstance().chatsById.keySet()) {
                                                if (Objects.requireNonNull(ChatSocketManager.getInstance().chatsById.get(chatID)).agentIds.get(agentModel.getId().toString()) != null) {

                                                    if (Objects.requireNonNull(ChatSocketManager.getInstance().chatsById.get(chatID)).agentIds.get(agentModel.getId().toString()).equalsIgnoreCase("active")) {
                                                        groupAgent.category = "Active";
                                                    } else if (Objects.requireNonNull(ChatSocketManager.getInstance().chatsById.get(chatID)).agentIds.get(agentModel.getId().toString()).equalsIgnoreCase("invited")) {
                                                        groupAgent.category = "Invited";
                                                    }
                                                }
                                            }
                                            groupAgent.isEnabled = true;
                                            departments.agentIds.add(groupAgent.getId().toString());
                                            AcquireApp.showErrorLog("Enabled agent pos " + index + " ID " + ChatSocketManager.getInstance().getAgents().get(index).getId());

                                        }
                                    }

                                    groupAgent.position = j;
                                    agentItems.add(groupAgent);
                                    j++;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (departments.agentIds.size() > 0) {
                            departments.isEnabled = true;
                        }

                        agentItems.add(departments);

                        Collections.sort(agentItems, new Comparator<AgentGroup>() {
                            @Override
                            public int compare(AgentGroup agentGroup, AgentGroup t1) {
                                return (agentGroup.position - t1.position);
                            }
                        });
                    }

                    // Refreshes the adapter, then applies a non-blank search again so the filtered
                    // view matches the new rows.
                    agentAdapter.notifyDataSetChanged();
                    if (agentSearchText != null && !agentSearchText.trim().isEmpty()) {
                        agentAdapter.getFilter().filter(agentSearchText);
                    }
                }

            }
        });

    }


    /**
     * Builds the chat pager: a new adapter, a tab mediator naming each tab after its chat's
     * visitor, and a tab listener that keeps the singleton's session and thread ids on the
     * selected chat. Each run makes a new adapter and mediator and adds another tab listener. It
     * must run on the UI thread, since it touches views and creates a Handler on the current
     * looper.
     */
    private Runnable setupChatsRunnable = new Runnable() {
        @Override
        public void run() {
            chatAdapter = new ChatPagerAdapter(LiveChatActivity.this);
            binding.viewPager.setAdapter(chatAdapter);
            // attach fills the tab strip from the adapter and keeps tabs and pages in step. Tab
            // titles are read from chats at the time each tab is made.
            TabLayoutMediator mediator = new TabLayoutMediator(binding.tabsLayout, binding.viewPager,
                    (tab, position) -> tab.setText(chats.get(position).getDetails().getName()));

            mediator.attach();


            // Keeps one page on each side of the current one alive, so the neighbouring
            // ChatFragments are not rebuilt when the agent swipes.
            binding.viewPager.setOffscreenPageLimit(1);
            binding.tabsLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    AcquireApp.showErrorLog("tab reselected " + tab.getPosition());
                }

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    AcquireApp.showErrorLog("tab selected " + tab.getPosition());
                    ChatSocketManager.getInstance().chatSessionId = chats.get(tab.getPosition()).curChatID;
                    ChatSocketManager.getInstance().threadId = chats.get(tab.getPosition()).getThreadId();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String name;

                            name = chats.get(tab.getPosition()).getDetails().getName();

                            // Names longer than 15 characters are cut to 12 plus an ellipsis:
                            // "abcdefghijklmnop" (16) becomes "abcdefghijkl…". A name of exactly
                            // 15 characters is kept whole.
                            if (name.length() > 15) {
                                name = name.subSequence(0, 12) + "…";

                            }
                            binding.toolbarLayout.titleText.setText(name);
                            binding.toolbarLayout.titleText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {


                                    // Visitor info needs the visitor id, which may not be known
                                    // yet; until then the tap only shows a wait message. The tab's
                                    // position is read when the title is tapped, not when the
                                    // listener is set.
                                    if (chats.get(tab.getPosition()).getVisitorId() == null) {

                                        Toast.makeText(LiveChatActivity.this, "Please wait", Toast.LENGTH_SHORT).show();
                                        return;
                                    }

                                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                                    transaction.setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right, 0, 0);
                                    // The info fragment goes into the overlay container.
                                    // onBackPressed removes it from there before leaving the
                                    // activity.
                                    transaction.replace(binding.containerFrame.getId(), VisitorInfoFragment.newInstance(tab.getPosition()));
                                    transaction.commit();
                                }
                            });

                            // Clears the badge only; the stored unread counts are reset by
                            // resetUnreadCounter.
                            binding.tabsLayout.setBadgeText(tab.getPosition(), null);

                        }
                    });

                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }
            });

            chatAdapter.notifyDataSetChanged();


            // Waits 700 ms before choosing the chat to show. With no chats it sets
            // pendingChatRefresh and returns early, skipping the notification and list handling,
            // so the loading dialog stays up until a later run. With one chat it targets chat 0.
            // With several chats, a tab is chosen here only for an "is_active" intent.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // First check if the chat array list is loaded or not notify refresh
                    if (chats.size() == 0) {
                        pendingChatRefresh = true;
                        return;
                    } else if (chats.size() == 1) {
                        // only one chat available
                        String name;

                        // Single-chat case: there is no tab change to fire the tab listener, so
                        // the title, the info tap, the session ids, the unread reset and the badge
                        // are all set here directly.
                        name = chats.get(0).getDetails().getName();

                        if (name.length() > 15) {
                            name = name.subSequence(0, 12) + "…";

                        }
                        binding.toolbarLayout.titleText.setText(name);
                        binding.toolbarLayout.titleText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {


                                if (chats.get(0).getVisitorId() == null) {

                                    Toast.makeText(LiveChatActivity.this, "Please wait", Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                                transaction.setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right, 0, 0);
                                transaction.replace(binding.containerFrame.getId(), VisitorInfoFragment.newInstance(0));
                                transaction.commit();
                            }
                        });


                        ChatSocketManager.getInstance().chatSessionId = chats.get(0).curChatID;
                        ChatSocketManager.getInstance().threadId = chats.get(0).getThreadId();
                        resetUnreadCounter(chats.get(0).getVisitorId(), 0);

                        binding.tabsLayout.setBadgeText(0, null);
                    } else {
                        // more chats available
                        int chatIndex = 0;


                        // If intent is active chat
                        if (isActiveChatIntent) {
                            // Finds the chat whose id matches the intent's "chat_id", ignoring
                            // case. When none matches, or the extra is absent, chatIndex stays 0
                            // and the first chat is shown.
                            for (int i = 0; i < chats.size(); i++) {
                                if (chats.get(i).curChatID.equalsIgnoreCase(getIntent().getStringExtra("chat_id"))) {
                                    chatIndex = i;
                                    break;
                                }
                            }
                            String name = chats.get(chatIndex).getDetails().getName();
                            if (name.length() > 15) {
                                name = name.subSequence(0, 12) + "…";

                            }
                            binding.toolbarLayout.titleText.setText(name);
                            // The listener needs an effectively final copy of the chosen index.
                            int finalChatIndex = chatIndex;
                            binding.toolbarLayout.titleText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {


                                    if (chats.get(finalChatIndex).getVisitorId() == null) {

                                        Toast.makeText(LiveChatActivity.this, "Please wait", Toast.LENGTH_SHORT).show();
                                        return;
                                    }

                                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                                    transaction.setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right, 0, 0);
                                    transaction.replace(binding.containerFrame.getId(), VisitorInfoFragment.newInstance(finalChatIndex));
                                    transaction.commit();
                                }
                            });

                            ChatSocketManager.getInstance().chatSessionId = chats.get(chatIndex).curChatID;
                            ChatSocketManager.getInstance().threadId = chats.get(chatIndex).getThreadId();
                            // Selecting the page after the ids are set also fires the tab
                            // listener, which writes the same ids again and sets the title from
                            // the tab.
                            binding.viewPager.setCurrentItem(chatIndex);

                            resetUnreadCounter(chats.get(chatIndex).getVisitorId(), chatIndex);

                            binding.tabsLayout.setBadgeText(chatIndex, null);

                        }

                    }


                    if (fromChatList) {
                        // Runs after any choice above, so opening from the list or from a
                        // notification always ends on the newest chat.
                        selectLastTab();
                        fromChatList = false;


                    }
                    if (fromNotification) {
                        // Debug log comparing the list size with the adapter's count.
                        AcquireApp.showErrorLog("chat array size " + chats.size() + "viewpager count " + chatAdapter.getItemCount());

                        selectLastTab();

                        AcquireApp.showErrorLog("viewpager selected  " + binding.viewPager.getCurrentItem());

                        fromNotification = false;

                        try {
                            if (loadingDialog != null) {
                                // The dialog exists only for notification intents that got this
                                // far. A failed dismiss is only logged.
                                loadingDialog.dismiss();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, 700);


            // Perfomed for notify new message
            for (int t = 0; t < chats.size(); t++) {
                // Sets each tab's unread badge from its chat's current count.
                updateCounter(chats.get(t).curChatID, chats.get(t).getThreadId());
            }
        }
    };


    /**
     * Page source for the pager: one ChatFragment per entry in chats. The chat id, thread id,
     * visitor id and page index are passed as arguments, and the index is passed as a string under
     * "pos". If building the arguments throws, the exception is logged and null is returned.
     */
    private class ChatPagerAdapter extends FragmentStateAdapter {
        public ChatPagerAdapter(@NonNull FragmentActivity fm) {
            super(fm.getSupportFragmentManager(), fm.getLifecycle());
        }

        @NonNull
        @Override
        public Fragment createFragment(int i) {
            Fragment fragment = null;
            try {
                Bundle b1 = new Bundle();
                b1.putString("chat_id", chats.get(i).curChatID);
                b1.putString("thread_id", chats.get(i).getThreadId());
                b1.putString("visitor_id", chats.get(i).getVisitorId());
                b1.putString("pos", String.valueOf(i));
                b1.putBoolean("is_offline", false);

                fragment = new ChatFragment();
                fragment.setArguments(b1);


            } catch (Exception e) {
                e.printStackTrace();
            }
            return fragment;


        }

        @Override
        public int getItemCount() {
            // Reads the live chats field, so the page count follows whichever list reference
            // onChatChange last stored.
            return chats.size();
        }

        /**
         * Removes a chat and refreshes the pager. When called on the UI thread, runOnUiThread runs
         * the block at once, so the removal has happened before this method returns.
         */
        public void removeChat(int i) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    chats.remove(i);
                    // Marks every page from i up to the new list size as changed, and then also
                    // refreshes the whole set.
                    notifyItemRangeChanged(i, outerActivity().chats.size());
                    notifyDataSetChanged();

                }
            });


        }

        /**
         * Lets code inside the adapter name the enclosing activity's fields explicitly.
         */
        final LiveChatActivity outerActivity() {
            return LiveChatActivity.this;
        }
    }

    /**
     * Back first closes an overlay in containerFrame, such as visitor info or the image viewer,
     * with the slide animation. With no overlay it brings up DashboardActivity with CLEAR_TOP,
     * then lets the default back handling finish this activity.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().findFragmentById(binding.containerFrame.getId()) != null) {
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right, 0, 0).remove(getSupportFragmentManager().findFragmentById(binding.containerFrame.getId())).commit();
        } else {
            startActivity(new Intent(LiveChatActivity.this, DashboardActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            super.onBackPressed();


        }

    }

    /**
     * Reacts to a change in the socket layer's chat list on the UI thread. If the pager exists, it
     * is refreshed. An empty incoming list finishes the activity; otherwise chats marked closed
     * are dropped, and the screen leaves when none remain or else moves to the newest tab. If the
     * pager does not exist yet, setup runs. Afterwards the list reference is taken again, and a
     * setup deferred for lack of chats is run once more.
     */
    @Override
    public void onChatChange(CopyOnWriteArrayList<ChatObj> chatObjs, int notifyIndex) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An "is_active" intent has already run setup, so for it chatAdapter is set when
                // this runs. Any failure inside is logged and the list is still refreshed below.
                if (isActiveChatIntent || chatAdapter != null) {
                    try {
                        chatAdapter.notifyDataSetChanged();
                        if (chatObjs.size() == 0) {
                            finish();
                        } else {

                            // for Removing all which are closed
                            for (int t = chats.size() - 1; t >= 0; t--) {
                                // Walks from the end so removing index t does not shift the chats
                                // still to be checked. For example, ids [10, -2, -2] remove index
                                // 2 and then index 1, leaving [10]. Closed chats carry the id
                                // "-2".
                                if (chats.get(t).curChatID.equals("-2")) {
                                    chatAdapter.removeChat(t);
                                }
                            }
                            if (chatAdapter.getItemCount() == 0) {
                                onBackPressed();
                            }else {
                                selectLastTab();
                            }

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                } else {
                    setupChatsRunnable.run();
                }
                // Takes the list again after any removals, so the pager and the index lookups read
                // the socket manager's current list.
                chats = ChatSocketManager.getInstance().getActiveChats();
                if (pendingChatRefresh) {
                    setupChatsRunnable.run();
                    pendingChatRefresh = false;
                }


            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        this.getMenuInflater().inflate(R.menu.menu, menu);
        // Inflates the shared toolbar menu, with its transfer, call, share, cobrowse and close
        // items, onto the action bar.
        return true;
    }

    /**
     * Leaving the screen clears AcquireApp.isChatStart and the singleton's selected session and
     * thread ids, so other screens do not act on a chat that is no longer shown. The super call is
     * in finally so it runs even if clearing throws.
     */
    @Override
    protected void onDestroy() {
        try {
            AcquireApp.isChatStart = false;
            if (ChatSocketManager.getInstance() != null) {
                ChatSocketManager.getInstance().chatSessionId = null;
                ChatSocketManager.getInstance().threadId = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            super.onDestroy();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first, because the delayed setup step reads the "chat_id" extra
        // through getIntent.
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * Handles toolbar menu items. The call items repeat the toolbar-button checks: both
     * permissions, then a live socket. Screen share and cobrowse need a live socket and a current
     * chat entry in chatsById. Close chat enforces the account's tag rule and asks for
     * confirmation. Every item, known or not, is reported as handled by returning true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            case R.id.addAgent:
                showTransferDialog();
                break;

            case R.id.audioCall:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(LiveChatActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(LiveChatActivity.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CAMERA}, 1111);
                    } else {
                        if (ChatSocketManager.getInstance().getMainEmitter().isConnected()) {
                            startAudioCall();
                        } else {
                            showConnectionError();
                        }
                    }
                } else {
                    if (ChatSocketManager.getInstance().getMainEmitter().isConnected()) {
                        startAudioCall();
                    } else {
                        showConnectionError();
                    }
                }
                break;

            case R.id.videoCall:
                if (Build.VERSION.SDK_INT >= 23) {
                    if (ContextCompat.checkSelfPermission(LiveChatActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(LiveChatActivity.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO}, 1110);

                    } else {
                        if (ChatSocketManager.getInstance().getMainEmitter().isConnected()) {
                            startVideoCall();
                        } else {
                            showConnectionError();
                        }
                    }
                } else {
                    if (ChatSocketManager.getInstance().getMainEmitter().isConnected()) {
                        startVideoCall();
                    } else {
                        showConnectionError();
                    }
                }
                break;

            case R.id.screenShare:
                try {
                    if (ChatSocketManager.getInstance().getMainEmitter().isConnected()) {
                        Intent intent = new Intent(LiveChatActivity.this, ScreenShareActivity.class);
                        intent.putExtra("chat_id", ChatSocketManager.getInstance().chatSessionId);
                        // If no chat is selected or chatsById has no entry for it, the lookup
                        // yields null and the call on it throws. The catch below turns that into
                        // the "Something went wrong" toast.
                        intent.putExtra("visitor", ChatSocketManager.getInstance().chatsById.get(ChatSocketManager.getInstance().chatSessionId).getVisitorId());
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);

                    } else {
                        showConnectionError();
                    }
                } catch (Exception e) {
                    Toast.makeText(LiveChatActivity.this, "Something went wrong.", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                break;

            case R.id.cobMenu:
                try {
                    if (ChatSocketManager.getInstance().getMainEmitter().isConnected()) {
                        Intent intent = new Intent(LiveChatActivity.this, CobrowseActivity.class);
                        // Cobrowse receives the chat object's own id, looked up through the
                        // current session id.
                        intent.putExtra("chat_id", ChatSocketManager.getInstance().chatsById.get(ChatSocketManager.getInstance().chatSessionId).getId());
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else {
                        showConnectionError();
                    }
                } catch (Exception e) {
                    Toast.makeText(LiveChatActivity.this, "Something went wrong.", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                break;


            case R.id.closeChat:

                int tagAvailable = 0;
                try {


                    // Check if visitor have a tag
                    Visitor visitor = null;
                    // Finds the visitor of the selected tab. With no tab selected the position is
                    // -1, so get throws and the catch below allows the close.
                    for (int i = 0; i < ChatSocketManager.getInstance().visitors.size(); i++) {
                        if (ChatSocketManager.getInstance().visitors.get(i).getId()
                                .equals(chats.get(binding.tabsLayout.getSelectedTabPosition()).getVisitorId())) {
                            visitor = ChatSocketManager.getInstance().visitors.get(i);
                            break;
                        }
                    }


                    // Tags are required only when the account setting equals "1"; in that case the
                    // visitor must be found and must have at least one tag. Any other value allows
                    // closing.
                    if (VisitorData.mAccount.getSettings().getChatCloseTagsRequired().equalsIgnoreCase("1")) {
                        if (visitor != null && visitor.tagsMap != null && visitor.tagsMap.size() > 0) {
                            tagAvailable = 1;
                        }
                    } else {
                        tagAvailable = 1;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // a failed tag lookup does not block closing the chat
                    tagAvailable = 1;
                } finally {


                    // The close decision runs in finally, after the tag check or its failure. A
                    // tag-required refusal shows only an alert.
                    if (tagAvailable == 0) {
                        new AlertDialog.Builder(this)
                                .setTitle("Tag Required")
                                .setMessage("Tag is required before closing chat.\nPlease add at least one tag and then close chat.")
                                .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();

                    } else {
                        if (ChatSocketManager.getInstance().chatSessionId == null) {
                            if (CallManager.inCall) {

                                // With no chat selected but a call in progress, message 11 is sent
                                // to CallManager.uiHandler right away, before any dialog.
                                CallManager.uiHandler.sendEmptyMessage(11);

                            }
                        }

                        // The call warning is shown only when the chat being closed is the one the
                        // call belongs to (currentSessionId). Closing a different chat uses the
                        // plain dialog.
                        if (CallManager.inCall && ChatSocketManager.getInstance().chatSessionId != null && ChatSocketManager.getInstance().chatSessionId.equalsIgnoreCase(ChatSocketManager.getInstance().currentSessionId)) {


                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setTitle("Confirm closing chat")
                                    .setMessage("You are about to close this conversation with call. Are you sure you want to continue?")
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            if (ChatSocketManager.getInstance().chatSessionId != null) {
                                                // Sends message 11 to the call handler before
                                                // emitting chat_end on the main emitter. If the emit
                                                // or the chat lookup throws, the activity finishes.
                                                CallManager.uiHandler.sendEmptyMessage(11);

                                                try {
                                                    ChatSocketManager.getInstance().getMainEmitter().emit("chat_end", null, ChatSocketManager.getInstance().chatsById.get(ChatSocketManager.getInstance().chatSessionId).getId());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    finish();
                                                }
                                            } else {
                                                Toast.makeText(LiveChatActivity.this, "Chat not stared yet", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    })
                                    .setNegativeButton("Cancel",

                                            (dialog, which) -> dialog.dismiss()).create().show();


                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setTitle("Confirm closing chat")
                                    .setMessage("You are about to close this conversation. Are you sure you want to continue?")
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (ChatSocketManager.getInstance().chatSessionId != null) {
                                                try {
                                                    // Emits chat_end with the current chat's id through
                                                    // socketClient. A missing chat entry makes
                                                    // requireNonNull throw, and the activity then
                                                    // finishes.
                                                    ChatSocketManager.getInstance().socketClient.emit("chat_end", null, Objects.requireNonNull(ChatSocketManager.getInstance().chatsById.get(ChatSocketManager.getInstance().chatSessionId)).getId());
                                                } catch (Exception e) {
                                                    finish();
                                                    e.printStackTrace();
                                                }

                                            } else {
                                                Toast.makeText(LiveChatActivity.this, "Chat not stared yet", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    })
                                    .setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss()).create().show();
                        }
                    }


                }


                break;
        }

        return true;
    }

    /**
     * Opens an attachment tapped in a chat. The extension is the text after the last "."; a URL
     * without a dot yields the whole URL, which matches no image type. JPG, JPEG, BMP and PNG in
     * any case, with size below 5 × 1,048,576 = 5,242,880, are shown in ImageViewerFragment over
     * the chat. Other files are opened from disk when local, or downloaded first. On API 23 and
     * above this needs storage permission, and the arguments are kept so the 1013 result can
     * replay the call.
     */
    @Override
    public void openFile(int chatMessageId, String msgId, String fileUrl, double size, String name, String path, boolean isLocal) {
        String extension = fileUrl.substring(fileUrl.lastIndexOf(".") + 1, fileUrl.length());
        if ((extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg") || extension.equalsIgnoreCase("bmp") || extension.equalsIgnoreCase("png")) && size < 5.0 * 1048576) {
            // Toolbar and tabs are hidden before the viewer is added, so it fills the screen;
            // showToolbar is the reverse.
            hideToolbar();
            Fragment viewer = new ImageViewerFragment();
            Bundle bundle = new Bundle();
            bundle.putString("url", fileUrl);
            viewer.setArguments(bundle);

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right, 0, 0);
            transaction.replace(binding.containerFrame.getId(), viewer);
            transaction.commit();


        } else {
            if (Build.VERSION.SDK_INT >= 23) {
                // Only WRITE_EXTERNAL_STORAGE is checked, but both read and write are requested,
                // so the 1013 result usually has two entries.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1013);
                    pendingFileUrl = fileUrl;
                    pendingFileName = name;
                    pendingFileSize = size;
                    pendingFileMsgId = msgId;
                    pendingFilePath = path;
                    pendingFileIsLocal = isLocal;
                    pendingFileMessageId = chatMessageId;
                } else {

                    if (isLocal) {
                        FileUtils.openFile(this, extension, new File(path), name);

                    } else {
                        // Downloads on the shared thread pool. On success the file is opened and
                        // chatMsgListener is told the message's local path, so later taps can open
                        // it from disk. A failure in either step is only logged, and onError does
                        // nothing.
                        new DownloadTask(LiveChatActivity.this, msgId, fileUrl, new DownloadTask.DownloadListener() {
                            @Override
                            public void onSuccess(File result) {

                                try {
                                    FileUtils.openFile(LiveChatActivity.this, extension, result, name);
                                    ChatSocketManager.getInstance().chatMsgListener.onNotifyFileDownload(chatMessageId, result.getAbsolutePath());

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                            }

                            @Override
                            public void onError(String message) {

                            }
                        }, size, name).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                    // Clears the pending request once the file is opened or the download started.
                    // The download callback uses its own captured values, so clearing here does
                    // not affect it.
                    pendingFileUrl = null;
                    pendingFileName = null;
                    pendingFileSize = 0.0;
                    pendingFileMsgId = null;
                    pendingFileMessageId = 0;
                }
            } else {
                if (isLocal) {
                    FileUtils.openFile(this, extension, new File(path), name);
                } else {
                    new DownloadTask(LiveChatActivity.this, msgId, fileUrl, new DownloadTask.DownloadListener() {
                        @Override
                        public void onSuccess(File result) {

                            try {
                                FileUtils.openFile(LiveChatActivity.this, extension, result, name);
                                ChatSocketManager.getInstance().chatMsgListener.onNotifyFileDownload(chatMessageId, result.getAbsolutePath());

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onError(String message) {

                        }
                    }, size, name).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                pendingFileUrl = null;
                pendingFileName = null;
                pendingFileSize = 0.0;
                pendingFileMsgId = null;
                pendingFileMessageId = 0;
            }
        }
    }


    /**
     * Dispatches permission results by the request codes used above: 1110 video, 1111 audio, 1011
     * storage and 1013 a deferred file open. For the calls, a denial shows a toast and stops the
     * loop. Each granted entry, when more than one result came back, starts the call while
     * callInitiated is false.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For example, results [granted, granted] for code 1110 call startVideoCall on the first
        // entry. If that start passes its checks, callInitiated is set and the second entry starts
        // nothing more.
        if (requestCode == 1110) {
            for (int result : grantResults) {
                if (result == PackageManager.PERMISSION_DENIED) {
                    Toast.makeText(LiveChatActivity.this, "Please give permissions to capture audio and video", Toast.LENGTH_LONG).show();
                    break;
                } else if (grantResults.length > 1) {
                    if (!callInitiated) startVideoCall();
                }
            }
        } else if (requestCode == 1111) {
            for (int result : grantResults) {
                if (result == PackageManager.PERMISSION_DENIED) {
                    Toast.makeText(LiveChatActivity.this, "Please give permissions to use microphone", Toast.LENGTH_LONG).show();
                    break;
                } else if (grantResults.length > 1) {
                    if (!callInitiated) startAudioCall();
                }
            }
        } else if (requestCode == 1011) {
            for (int result : grantResults) {
                if (result == PackageManager.PERMISSION_DENIED) {
                    Toast.makeText(LiveChatActivity.this, "Please give permissions to access storage", Toast.LENGTH_LONG).show();
                    break;
                }

            }
            if (Arrays.toString(permissions).contains(Manifest.permission.CAMERA)) {
                if (grantResults[0] == PermissionChecker.PERMISSION_GRANTED) {
                    if (grantResults[1] == PermissionChecker.PERMISSION_GRANTED) {
                        if (grantResults[2] == PermissionChecker.PERMISSION_GRANTED) {

                        }
                    }
                }
            }

        } else if (requestCode == 1013) {
            // The first granted entry replays openFile with the saved arguments. Permission is now
            // held, so that call clears pendingFileUrl, and a second granted entry skips the
            // replay. A denial shows a toast and stops the loop.
            for (int result : grantResults) {
                if (result == PackageManager.PERMISSION_DENIED) {
                    Toast.makeText(LiveChatActivity.this, "Please give permissions to access storage", Toast.LENGTH_LONG).show();
                    break;
                }
                if (pendingFileUrl != null) {
                    openFile(pendingFileMessageId, pendingFileMsgId, pendingFileUrl, pendingFileSize, pendingFileName, pendingFilePath, pendingFileIsLocal);
                }

            }
            if (Arrays.toString(permissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // When both storage permissions are granted, CrashReporter is installed as the
                // process's default uncaught-exception handler. This assumes the 1013 request
                // asked for both permissions, since index 1 is read.
                if (grantResults[0] == PermissionChecker.PERMISSION_GRANTED) {
                    if (grantResults[1] == PermissionChecker.PERMISSION_GRANTED) {
                        Thread.setDefaultUncaughtExceptionHandler(new CrashReporter(""));
                    }
                }
            }

        }
    }

    @Override
    public void onVisitorChanges(Vector<Visitor> visitors, String type) {

    }

    @Override
    public void showToolbar() {
        // Brings back the tabs and toolbar that hideToolbar removed.
        binding.tabsLayout.setVisibility(View.VISIBLE);
        binding.toolbarLayout.toolbar.setVisibility(View.VISIBLE);
    }


    /**
     * *************  Start Audio Call
     **/
    synchronized void startAudioCall() {
        // Requires a selected chat and no call in progress; each failed check only shows a
        // localized toast. On success it sets callInitiated and the global chatActive flag before
        // anything can fail. If no call room is known for the chat, it asks the server for one
        // with the payload {"params":{"modules":{"rtcroom":true}}}. Otherwise it posts a bundle
        // describing an outgoing audio call to AcquireApp.bundleMutableLiveData. postValue hands
        // the bundle to that LiveData's observers on the main thread.
        if (ChatSocketManager.getInstance().chatSessionId == null) {
            Toast.makeText(LiveChatActivity.this, LocalizedStrings.get("Start a conversation first"), Toast.LENGTH_SHORT).show();
        } else if (CallManager.inCall) {
            Toast.makeText(LiveChatActivity.this, LocalizedStrings.get("Another call is active.\nDisconnect and try again"), Toast.LENGTH_SHORT).show();
        } else {
            callInitiated = true;
            ChatSocketManager.chatActive = true;
            try {
                CallManager.callType = CallType.AUDIO;
                if (ChatSocketManager.getInstance().chatRoomIds.get(ChatSocketManager.getInstance().chatSessionId) == null) {
                    JSONObject data = new JSONObject();
                    JSONObject params = new JSONObject();
                    JSONObject modules = new JSONObject();
                    try {
                        modules.put("rtcroom", true);
                        params.put("modules", modules);
                        data.put("params", params);
                    } catch (JSONException j) {
                        j.printStackTrace();
                    }
                    // The session id is sent as a long, so a non-numeric id throws
                    // NumberFormatException. The outer catch only logs it, and callInitiated stays
                    // true.
                    ChatSocketManager.getInstance().socketClient.emit("so_event_chat", null, Long.parseLong(ChatSocketManager.getInstance().chatSessionId), "data", data);

                } else {
                    Bundle b = new Bundle();
                    b.putString("chat_id", ChatSocketManager.getInstance().chatSessionId);
                    b.putString("chat_room_id", ChatSocketManager.getInstance().chatRoomIds.get(ChatSocketManager.getInstance().chatSessionId));
                    b.putString("thread_id", ChatSocketManager.getInstance().threadId);
                    b.putString("call_type", "audio");
                    // outAudio marks the bundle as an outgoing audio call; the video bundle does
                    // not carry it.
                    b.putBoolean("outAudio", true);
                    AcquireApp.bundleMutableLiveData.postValue(b);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /********Start video call ****/
    synchronized void startVideoCall() {
        // Same checks, flags and room request as startAudioCall. With a known room, the bundle is
        // marked "video" and carries no outAudio flag.
        if (ChatSocketManager.getInstance().chatSessionId == null) {
            Toast.makeText(this, LocalizedStrings.get("Start a conversation first"), Toast.LENGTH_SHORT).show();
        } else if (CallManager.inCall) {
            Toast.makeText(this, LocalizedStrings.get("Another call is active.\nDisconnect and try again"), Toast.LENGTH_SHORT).show();
        } else {
            callInitiated = true;
            ChatSocketManager.chatActive = true;
            try {

                if (ChatSocketManager.getInstance().chatRoomIds.get(ChatSocketManager.getInstance().chatSessionId) == null) {
                    JSONObject data = new JSONObject();
                    JSONObject params = new JSONObject();
                    JSONObject modules = new JSONObject();
                    try {
                        modules.put("rtcroom", true);
                        params.put("modules", modules);
                        data.put("params", params);
                    } catch (JSONException j) {
                        j.printStackTrace();
                    }
                    // The same room request as for audio calls; the session id must parse as a
                    // long.
                    ChatSocketManager.getInstance().socketClient.emit("so_event_chat", null, Long.parseLong(ChatSocketManager.getInstance().chatSessionId), "data", data);

                } else {
                    Bundle b = new Bundle();
                    b.putString("chat_id", ChatSocketManager.getInstance().chatSessionId);
                    b.putString("chat_room_id", ChatSocketManager.getInstance().chatRoomIds.get(ChatSocketManager.getInstance().chatSessionId));
                    b.putString("thread_id", ChatSocketManager.getInstance().threadId);
                    b.putString("call_type", "video");
                    AcquireApp.bundleMutableLiveData.postValue(b);


                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void updateCounter(String chatId, String chatThreadId) {
        try {
            ChatObj obj = new ChatObj();
            obj.setCurChatID(chatId);

            int index = chats.indexOf(obj);
            if (index != -1) {
                runOnUiThread(() -> {
                    int count = chats.get(index).unreadCount;
                    // The count is read when the UI block runs, so an update made in the meantime
                    // is the one shown.
                    binding.tabsLayout.setBadgeText(index, count == 0 ? null : String.valueOf(count));
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLogout() {

    }
}
