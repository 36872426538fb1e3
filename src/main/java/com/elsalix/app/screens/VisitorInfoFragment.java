/*
 * Shows and edits the details of the visitor in one active chat: name initials, contact fields,
 * most recent visited page, country flag, browser/device/OS icons, tags and form-defined custom
 * fields. onCreate picks the visitor whose id matches the active chat at the argument index,
 * starts a tag-suggestion request and registers for socket callbacks. onCreateView then builds the
 * UI from that visitor. Every user edit (the details dialog, tag tokens or a custom field control)
 * first changes the shared Visitor's details and then emits the whole details payload over the
 * chat socket. Live visitor updates re-read the visitor from the socket manager's shared list and
 * redraw the text views on the UI thread.
 */
package com.elsalix.app.screens;

import com.elsalix.Utils.AccountInfo;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.elsalix.AcquireApp;
import com.elsalix.Utils.PicassoProvider;
import com.elsalix.Utils.TimeStamp;
import com.elsalix.app.R;
import com.elsalix.app.Util.AssetIconResolver;
import com.elsalix.app.Util.ChatListener;
import com.elsalix.app.Util.SharedPreferenceHelper;
import com.elsalix.app.activities.LiveChatActivity;
import com.elsalix.app.adapters.ValueSuggestionAdapter;
import com.elsalix.app.autocomplete.TokenCompleteTextView;
import com.elsalix.app.databinding.InfoFragmentBinding;
import com.elsalix.callbacks.AgentCallBacks;
import com.google.gson.Gson;
import com.elsalix.sdk.model.ChatObj;
import com.elsalix.sdk.model.OnlineFormCustomField;
import com.elsalix.sdk.model.Value;
import com.elsalix.sdk.model.VisitObj;
import com.elsalix.sdk.model.Visitor;
import com.elsalix.socket.ChatSocketManager;
import com.google.android.material.appbar.AppBarLayout;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;
import okhttp3.OkHttpClient;
import okhttp3.Authenticator;

import io.socket.client.Ack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that acts as the socket callback target, the chat listener, the tag token listener and
 * the app-bar offset listener, so all these events reach the same visitor and binding fields.
 */
public class VisitorInfoFragment extends Fragment implements AgentCallBacks, ChatListener, TokenCompleteTextView.TokenListener<String>, AppBarLayout.OnOffsetChangedListener {

    /**
     * Argument key for the index into the socket manager's active chats; newInstance writes it and
     * onCreate reads it into chatIndex.
     */
    private static final String SECTION_NUMBER_KEY = "section_number";
    /**
     * Collapse percentage of the app bar at which the avatar views in onOffsetChanged are scaled
     * out or back in.
     */
    private static final int SCROLL_THRESHOLD_PERCENT = 5;
    /**
     * Resolved in onCreate from the shared visitor list; it stays null when no visitor matches the
     * active chat, and onCreateView then removes the fragment.
     */
    private Visitor visitor;
    InfoFragmentBinding binding;
    /**
     * Position of this visitor's chat in getActiveChats(); it is used to copy edited details back
     * onto that chat and to refresh that row in the activity.
     */
    private int chatIndex = 0;
    /**
     * Tag suggestions offered by the autocomplete view. Names already present as tokens are kept
     * out, and the token callbacks move a name between this set and the token list.
     */
    private HashSet<String> tags = new HashSet<>();
    private ValueSuggestionAdapter tagAdapter;
    /**
     * Cached from the app bar in onCreateView; it may still be 0 before layout, so onOffsetChanged
     * fills it in lazily.
     */
    private int totalScrollRange;
    /**
     * True while the avatar views are at full scale, so each animation starts only when the offset
     * crosses the threshold and not on every scroll event.
     */
    private boolean fabShown = true;
    /**
     * Id of the visitor chosen in onCreate, kept so later refreshes can find the current Visitor
     * object again in the shared list.
     */
    private String visitorId;
    public VisitorInfoFragment() {
    }

    /**
     * The index is passed through the arguments Bundle and not a constructor, so it is read back
     * in onCreate each time the fragment is created.
     */
    public static VisitorInfoFragment newInstance(int sectionNumber) {
        VisitorInfoFragment fragment = new VisitorInfoFragment();
        Bundle args = new Bundle();
        args.putInt(SECTION_NUMBER_KEY, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    private void refreshVisitorViews() {
        // Looks the visitor up again by id, because live updates may replace the entry in the
        // shared list; if no entry matches, the previously held visitor is redrawn.
        for (int i = 0; i < ChatSocketManager.getInstance().visitors.size(); i++) {
            if (ChatSocketManager.getInstance().visitors.get(i).getId().equals(visitorId)) {
                visitor = ChatSocketManager.getInstance().visitors.get(i);
                break;
            }
        }
        // Initials come from the first letter of each of the first two space-separated words, e.g.
        // "anna maria lee" gives "am", shown as "AM". A single word uses its first letter, e.g.
        // "2bob" gives "b", shown as "B". If there is no letter at all the result is "#". With no
        // details it stays empty.
        StringBuilder initials = new StringBuilder();
        if (visitor.getDetails() != null) {
            String[] listName = visitor.getDetails().getName().split(" ");
            if (listName.length > 1) {
                for (int i = 0; i < listName[0].toCharArray().length; i++) {
                    if (Character.isLetter(listName[0].charAt(i))) {
                        initials.append(listName[0].charAt(i));
                        break;
                    }
                }
                for (int i = 0; i < listName[1].toCharArray().length; i++) {
                    if (Character.isLetter(listName[1].charAt(i))) {
                        initials.append(listName[1].charAt(i));
                        break;
                    }
                }
            } else {
                for (int i = 0; i < visitor.getDetails().getName().toCharArray().length; i++) {
                    if (Character.isLetter(visitor.getDetails().getName().charAt(i))) {
                        initials = new StringBuilder(visitor.getDetails().getName().charAt(i) + "");
                        break;
                    }
                }
            }
            if (initials.length() < 1) {
                initials = new StringBuilder("#");
            }
        }
        // The email, phone and remarks views are hidden when the value is null or only whitespace,
        // so blank rows take no space.
        if (visitor.getDetails() != null && visitor.getDetails().getEmail() != null && !visitor.getDetails().getEmail().trim().isEmpty()) {
            binding.titleSix.setVisibility(View.VISIBLE);
        } else {
            binding.titleSix.setVisibility(View.GONE);
        }
        if (visitor.getDetails() != null && visitor.getDetails().getPhone() != null && !visitor.getDetails().getPhone().trim().isEmpty()) {
            binding.titleTen.setVisibility(View.VISIBLE);
        } else {
            binding.titleTen.setVisibility(View.GONE);
        }
        if (visitor.getDetails() != null && visitor.getDetails().getRemarks() != null && !visitor.getDetails().getRemarks().trim().isEmpty()) {
            binding.layoutThree.setVisibility(View.VISIBLE);
        } else {
            binding.layoutThree.setVisibility(View.GONE);
        }
        // The setText calls are wrapped so that missing details or location during a live update
        // are logged instead of ending the app. onCreateView checks only for missing details.
        try {
            binding.titleOne.setText(initials.toString().toUpperCase());
            binding.titleSeven.setText(visitor.getIp());
            binding.titleTen.setText(visitor.getDetails().getPhone());
            binding.titleFour.setText(visitor.getDetails().getRemarks());
            binding.titleNine.setText(visitor.getDetails().getName());
            binding.titleEight.setText(visitor.getLocation().getCountryFullName());
            binding.titleSix.setText(visitor.getDetails().getEmail());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVisitorChanges(Vector<Visitor> visitors, String visitorId) {
        // A detached fragment has no activity to post to, so the update is dropped.
        if (getActivity() == null)
            return;
        // The visitor list and id passed in are ignored; refreshVisitorViews reads the shared list
        // itself. The call is posted to the UI thread because the callback may arrive off it and
        // the views must be touched on the main thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshVisitorViews();
            }
        });
    }

    @Override
    public void onTokenAdded(String token) {
        AcquireApp.showErrorLog("OnTokenADd   -----------------> " + token);
        // A token the user just added is no longer offered as a suggestion. The adapter is rebuilt
        // from an array snapshot of the set, so changing the set alone would not update the
        // dropdown.
        tags.remove(token);
        String[] tagArray = new String[tags.size()];
        tagAdapter = new ValueSuggestionAdapter(getContext(), R.layout.tag_layout, tags.toArray(tagArray));
        binding.contactsView.setAdapter(tagAdapter);
        // Emits the new token list at once; sendVisitorUpdate reads the tokens straight from the
        // view, so it includes the token just added.
        sendVisitorUpdate();
    }

    @Override
    public void onTokenRemoved(String token) {
        // A removed token goes back into the suggestions, the reverse of onTokenAdded, and the
        // change is emitted right away.
        tags.add(token);
        String[] tagArray = new String[tags.size()];
        tagAdapter = new ValueSuggestionAdapter(getContext(), R.layout.tag_layout, tags.toArray(tagArray));
        binding.contactsView.setAdapter(tagAdapter);
        sendVisitorUpdate();
    }

    /**
     * This callback and the next three are required by the implemented interfaces; typing, agent,
     * chat-list, logout and counter events do not change this screen.
     */
    @Override
    public void onUserTyping(String id) {

    }

    @Override
    public void onAgentChanges() {

    }

    @Override
    public void onChatChange(CopyOnWriteArrayList<ChatObj> chatList, int position) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void updateCounter(String count, String chatId) {

    }

    /**
     * Synchronized because it is called from many UI listeners and the token callbacks; each call
     * builds a full snapshot and does not send a diff.
     */
    private synchronized void sendVisitorUpdate() {
        JSONObject meta = new JSONObject();
        try {
            // On Android's org.json, putting a null value removes the key, so a null phone or
            // email is left out of the payload and not sent as null.
            meta.put("name", visitor.getDetails().getName());
            meta.put("phone", visitor.getDetails().getPhone());
            meta.put("email", visitor.getDetails().getEmail());
            meta.put("remarks", visitor.getDetails().getRemarks());
            // This local array shadows the suggestion field and holds the current tokens, not the
            // suggestions. It goes under both "tags" and "chat_tags".
            JSONArray tags = new JSONArray();
            for (String tag : binding.contactsView.getObjects()) {
                tags.put(tag);
            }
            meta.put("tags", tags);
            meta.put("chat_tags", tags);

            JSONObject fields = new JSONObject();
            // Copies every custom field value that the control listeners stored in fieldsMap. For
            // checkbox groups the value is a comma-joined string.
            for (String s : visitor.getDetails().fieldsMap.keySet()) {
                fields.put(s, visitor.getDetails().fieldsMap.get(s));
            }
            meta.put("fields", fields);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The payload is the chat session id, the action name "updateVisitorInfo" and meta; the
        // Ack here only logs whatever arguments it receives.
        ChatSocketManager.getInstance().socketClient.emit("so_event_chat", new Ack() {
            @Override
            public void call(Object... args) {
                AcquireApp.showLogs("updateVisitorInfo" + Arrays.toString(args));
            }
        }, ChatSocketManager.getInstance().chatSessionId, "updateVisitorInfo", meta);
    }

    /**
     * Returns {type, label} for the first custom field with this name, or a one-element array {""}
     * when none matches, so a caller must check the length before reading index 1.
     */
    private String[] getCustomFieldTypeAndLabel(String name) {
        for (int i = 0; i < ChatSocketManager.getInstance().formSettings.getOnlineFormCustomFields().size(); i++) {
            if (ChatSocketManager.getInstance().formSettings.getOnlineFormCustomFields().get(i).getName().equals(name)) {
                return new String[]{ChatSocketManager.getInstance().formSettings.getOnlineFormCustomFields().get(i).getType(), ChatSocketManager.getInstance().formSettings.getOnlineFormCustomFields().get(i).getLabel()};
            }
        }
        return new String[]{""};
    }

    /**
     * Returns the option list of the first custom field with this name, or null when no field
     * matches.
     */
    private List<Value> getCustomFieldValues(String name) {
        for (int i = 0; i < ChatSocketManager.getInstance().formSettings.getOnlineFormCustomFields().size(); i++) {
            if (ChatSocketManager.getInstance().formSettings.getOnlineFormCustomFields().get(i).getName().equals(name)) {
                return ChatSocketManager.getInstance().formSettings.getOnlineFormCustomFields().get(i).getValues();
            }
        }
        return null;
    }

    private void loadTagSuggestions() {
        // OkHttp calls an Authenticator only after the server answers with an auth challenge, so
        // the request first goes without a header and is retried with the stored bearer token, or
        // "Bearer " alone when no token is stored.
        OkHttpClient client = new OkHttpClient.Builder().authenticator(new Authenticator() {
            @Override
            public Request authenticate(Route route, Response response) throws IOException {
                return response.request().newBuilder().header("Authorization", "Bearer " + SharedPreferenceHelper.getString("auth-token", "")).build();
            }
        }).build();
        // Asks for the first page of at most 100 tags with an empty search, as a form-encoded
        // POST. onError is empty, so a failed request leaves the suggestions as they are.
        AndroidNetworking.post(AccountInfo.url("https://app.vendor.example/api/tag/list")).setOkHttpClient(client).setTag("tag/list").addBodyParameter("page", "1").addBodyParameter("limit", "100").addBodyParameter("search", "").setContentType("application/x-www-form-urlencoded").setPriority(Priority.MEDIUM).build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject responseObject = new JSONObject(response.toString());
                    // Only a response whose "success" is true is used; the tag objects are read
                    // from the nested data.data array, one name each.
                    if (responseObject.optBoolean("success")) {
                        JSONArray dataArray = responseObject.optJSONObject("data").optJSONArray("data");
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject jsonObject = dataArray.optJSONObject(i);
                            String tag = jsonObject.optString("name");
                            // Skips names already present as tokens, so a tag is either a token or
                            // a suggestion but not both. The set also drops duplicate names.
                            if (!binding.contactsView.getObjects().contains(tag))
                                tags.add(tag);
                        }
                        // The response may come after the fragment has detached; with no activity
                        // there is no UI thread to post the adapter update to.
                        if (VisitorInfoFragment.this.getActivity() == null)
                            return;
                        VisitorInfoFragment.this.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String[] tagArray = new String[tags.size()];
                                tagAdapter = new ValueSuggestionAdapter(getContext(), R.layout.tag_layout, tags.toArray(tagArray));
                                binding.contactsView.setAdapter(tagAdapter);
                                // A threshold of 1 opens the suggestion dropdown after the first
                                // typed character.
                                binding.contactsView.setThreshold(1);
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ANError anError) {

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is created before the visitor check so the field is set even on the
        // early-return path.
        binding = DataBindingUtil.inflate(inflater, R.layout.frag_info_new, container, false);
        View rootView = binding.getRoot();
        StringBuilder initials = new StringBuilder();
        // Without a matching visitor the fragment removes itself with the slide animation and
        // returns no view after showing a short toast.
        if (visitor == null) {
            Toast.makeText(getContext(), "Something went wrong.", Toast.LENGTH_SHORT).show();
            getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right, 0, 0).remove(this).commit();
            return null;
        }
        // Same initials and visibility rules as refreshVisitorViews, applied once when the view is
        // built.
        if (visitor.getDetails() != null) {
            String[] name = visitor.getDetails().getName().split(" ");
            if (name.length > 1) {
                for (int i = 0; i < name[0].toCharArray().length; i++) {
                    if (Character.isLetter(name[0].charAt(i))) {
                        initials.append(name[0].charAt(i));
                        break;
                    }
                }
                for (int i = 0; i < name[1].toCharArray().length; i++) {
                    if (Character.isLetter(name[1].charAt(i))) {
                        initials.append(name[1].charAt(i));
                        break;
                    }
                }
            } else {
                for (int i = 0; i < visitor.getDetails().getName().toCharArray().length; i++) {
                    if (Character.isLetter(visitor.getDetails().getName().charAt(i))) {
                        initials = new StringBuilder(visitor.getDetails().getName().charAt(i) + "");
                        break;
                    }
                }
            }
            if (initials.length() < 1) {
                initials = new StringBuilder("#");
            }
        }
        if (visitor.getDetails() != null && visitor.getDetails().getEmail() != null && !visitor.getDetails().getEmail().trim().isEmpty()) {
            binding.titleSix.setVisibility(View.VISIBLE);
        } else {
            binding.titleSix.setVisibility(View.GONE);
        }
        if (visitor.getDetails() != null && visitor.getDetails().getPhone() != null && !visitor.getDetails().getPhone().trim().isEmpty()) {
            binding.titleTen.setVisibility(View.VISIBLE);
        } else {
            binding.titleTen.setVisibility(View.GONE);
        }
        if (visitor.getDetails() != null && visitor.getDetails().getRemarks() != null && !visitor.getDetails().getRemarks().trim().isEmpty()) {
            binding.layoutThree.setVisibility(View.VISIBLE);
        } else {
            binding.layoutThree.setVisibility(View.GONE);
        }

        // The host must be an AppCompatActivity; this fragment's toolbar becomes its action bar,
        // with an up arrow that removes the fragment.
        AppCompatActivity activity = (AppCompatActivity) getActivity();

        activity.setSupportActionBar(binding.toolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right, 0, 0)
                        .remove(VisitorInfoFragment.this)
                        .commit();
            }
        });


        binding.toolbar.setTitle("");
        binding.appBar.addOnOffsetChangedListener(this);
        // This may read 0 if the app bar has not been laid out yet; onOffsetChanged handles that
        // case.
        totalScrollRange = binding.appBar.getTotalScrollRange();

        // Shows the most recent visit
        long miliSec = 0;
        String url = "";
        String dateTime = "";
        // Values of visitObjMap that are Maps are converted through Gson into VisitObj, and the
        // one with the latest date_created wins. For example, entries at 1000 ms and 3000 ms keep
        // the 3000 ms one. With no entries, the URL stays empty and the time view shows only "
        // UTC".
        for (Object t : visitor.visitObjMap.values()) {
            if (t instanceof Map) {
                Gson gson = new Gson();
                VisitObj visitObj = gson.fromJson(gson.toJsonTree(t), VisitObj.class);
                long visitTime = new TimeStamp(visitObj.date_created).getTimeMillis();
                if (miliSec < visitTime) {
                    url = visitObj.url;
                    dateTime = visitObj.date_created;
                    miliSec = visitTime;
                }
            }
        }
        binding.titleUrl.setText(url);
        binding.titleTwo.setText(dateTime + " UTC");
        // The flag comes from the app's assets, named after the lower-cased country code, so "DE"
        // loads flags/de.png; the path is also stored on the visitor.
        visitor.flagPath = "file:///android_asset/flags/" + visitor.getLocation().getCountryCode().toLowerCase() + ".png";
        PicassoProvider.getPicasso().load(visitor.flagPath).into(binding.imageTwo);
        // Icons are looked up in the ua-icons asset folder by browser name, device type and OS
        // name; only the browser icon has a fallback image when no match is found.
        String browserIcon = AssetIconResolver.findIconPath(getContext(), "ua-icons", visitor.getUa().getBrowser().getName());
        if (browserIcon == null)
            browserIcon = "ua-icons/browser-noimg.png";
        PicassoProvider.getPicasso().load("file:///android_asset/" + browserIcon).into(binding.imageOne);
        String deviceIcon = AssetIconResolver.findIconPath(getContext(), "ua-icons", visitor.getUa().getDevice().getType());
        PicassoProvider.getPicasso().load("file:///android_asset/" + deviceIcon).into(binding.imageThree);
        String osIcon = AssetIconResolver.findIconPath(getContext(), "ua-icons", visitor.getUa().getOs().getName());
        PicassoProvider.getPicasso().load("file:///android_asset/" + osIcon).into(binding.imageFour);
        // The adapter starts from whatever suggestions exist now; loadTagSuggestions replaces it
        // when its response arrives.
        String[] tagArray = new String[tags.size()];
        tagAdapter = new ValueSuggestionAdapter(getContext(), R.layout.tag_layout, tags.toArray(tagArray));
        binding.contactsView.setAdapter(tagAdapter);
        binding.contactsView.setTokenListener(this);
        // Each of the visitor's stored tags is added as a token, using the map's values and not
        // its keys.
        for (String tag : visitor.tagsMap.keySet()) {
            binding.contactsView.addObject(visitor.tagsMap.get(tag));
        }
        // With the Select click style, tapping a token selects it and does not remove it straight
        // away.
        binding.contactsView.setTokenClickStyle(TokenCompleteTextView.TokenClickStyle.Select);
        binding.titleOne.setText(initials.toString().toUpperCase());
        binding.titleSeven.setText(visitor.getIp());
        if (visitor.getDetails() != null) {
            binding.titleTen.setText(visitor.getDetails().getPhone());
            binding.titleFour.setText(visitor.getDetails().getRemarks());
            binding.titleNine.setText(visitor.getDetails().getName());
        }
        binding.titleEight.setText(visitor.getLocation().getCountryFullName());
        if (visitor.getDetails() != null)
            binding.titleSix.setText(visitor.getDetails().getEmail());
        // The floating button opens a dialog prefilled with the current name, email, phone and
        // remarks.
        binding.fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View dialogView = getLayoutInflater().inflate(R.layout.layout_edit_dialog, null);
                EditText nameEdit = dialogView.findViewById(R.id.etName);
                EditText emailEdit = dialogView.findViewById(R.id.etEmail);
                EditText phoneEdit = dialogView.findViewById(R.id.etPhone);
                EditText remarksEdit = dialogView.findViewById(R.id.etRemarks);
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(VisitorInfoFragment.this.getActivity(), R.style.AppTheme));
                nameEdit.setText(visitor.getDetails().getName());
                emailEdit.setText(visitor.getDetails().getEmail());
                phoneEdit.setText(visitor.getDetails().getPhone());
                remarksEdit.setText(visitor.getDetails().getRemarks());
                dialogBuilder.setView(dialogView);
                // Not cancelable, so it can only be closed with Cancel or Save.
                dialogBuilder.setCancelable(false);
                dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialogBuilder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Save writes the four edited values into the shared visitor's details,
                        // copies those details onto the active chat at chatIndex and then emits
                        // the update.
                        visitor.getDetails().setName(nameEdit.getText().toString());
                        visitor.getDetails().setEmail(emailEdit.getText().toString());
                        visitor.getDetails().setPhone(phoneEdit.getText().toString());
                        visitor.getDetails().setRemarks(remarksEdit.getText().toString());
                        ChatSocketManager.getInstance().getActiveChats().get(chatIndex).setDetails(visitor.getDetails());
                        // The cast assumes the host activity is LiveChatActivity; the call redraws
                        // only this chat's row.
                        if (VisitorInfoFragment.this.getActivity() != null)
                            ((LiveChatActivity) getActivity()).refreshChatAdapter(chatIndex);
                        sendVisitorUpdate();
                    }
                });
                AlertDialog dialog = dialogBuilder.create();
                dialog.show();
            }
        });
        /**
         *  *********** Bind Custom Fields *************
         **/
        if (ChatSocketManager.getInstance() != null && ChatSocketManager.getInstance().formSettings != null) {
            // Custom fields are built only when form settings and their field list exist. Each
            // field becomes one horizontal row added to layoutFour, label weight 1.5 and control
            // weight 3.5, so with zero widths the label gets 30% and the control 70%.
            if (ChatSocketManager.getInstance().formSettings.getOnlineFormCustomFields() != null) {
                for (int i = 0; i < ChatSocketManager.getInstance().formSettings.getOnlineFormCustomFields().size(); i++) {
                    final OnlineFormCustomField customField = ChatSocketManager.getInstance().formSettings.getOnlineFormCustomFields().get(i);
                    LinearLayout.LayoutParams rparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    LinearLayout mainLayout = new LinearLayout(getContext());
                    mainLayout.setBaselineAligned(false);
                    // A field type not listed below still creates a row layout, but that row is
                    // never added, so the field does not appear.
                    switch (customField.getType()) {
                        case "text":
                            mainLayout.setBaselineAligned(false);
                            rparams.topMargin = (int) getResources().getDimension(R.dimen.dmn_dp_10);
                            mainLayout.setLayoutParams(rparams);
                            TextView textLabel = new TextView(getContext());
                            LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.5f);
                            textParam.topMargin = (int) getResources().getDimension(R.dimen.dmn_dp_8);
                            textLabel.setLayoutParams(textParam);
                            textLabel.setTextColor(Color.parseColor("#313D4C"));
                            EditText textValue = new EditText(getContext());
                            LinearLayout.LayoutParams textValueParam = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 3.5f);
                            textValueParam.leftMargin = (int) getResources().getDimension(R.dimen.dmn_dp_5);
                            textValue.setLayoutParams(textValueParam);
                            // Single-line text with a Done key and sentence capitalization.
                            textValue.setImeOptions(EditorInfo.IME_ACTION_DONE);
                            textValue.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                            textValue.setLines(6);
                            textValue.setHorizontallyScrolling(true);
                            textValue.setSingleLine();
                            textValue.setTextColor(Color.parseColor("#313D4C"));
                            textValue.setTextSize(14);
                            textLabel.setText(customField.getLabel());
                            // The stored value is filled in before the watcher is attached, so
                            // showing the existing value does not emit an update.
                            if (visitor.getDetails().fieldsMap.get(customField.getName()) != null) {
                                textValue.setText(visitor.getDetails().fieldsMap.get(customField.getName()));
                            }
                            textValue.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                    // Every character change stores the full text in fieldsMap and
                                    // emits the whole payload, so typing "abc" sends three
                                    // updates.
                                    visitor.getDetails().fieldsMap.put(customField.getName(), s.toString());
                                    sendVisitorUpdate();
                                }

                                @Override
                                public void afterTextChanged(Editable s) {

                                }
                            });
                            mainLayout.addView(textLabel);
                            mainLayout.addView(textValue);
                            binding.layoutFour.addView(mainLayout);
                            break;
                        // Hidden fields are shown read-only with no listener, and "None" is shown
                        // when there is no stored value.
                        case "hidden":
                            rparams.topMargin = (int) getResources().getDimension(R.dimen.activity_vertical_margin);
                            mainLayout.setLayoutParams(rparams);
                            TextView hiddenLabel = new TextView(getContext());
                            hiddenLabel.setTextColor(Color.parseColor("#313D4C"));
                            LinearLayout.LayoutParams hiddenParam = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.5f);
                            hiddenLabel.setLayoutParams(hiddenParam);
                            TextView hiddenValue = new TextView(getContext());
                            LinearLayout.LayoutParams hiddenValueParam = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 3.5f);
                            hiddenValueParam.leftMargin = (int) getResources().getDimension(R.dimen.dmn_dp_10);
                            hiddenValue.setLayoutParams(hiddenValueParam);
                            hiddenValue.setTextColor(Color.parseColor("#313D4C"));
                            hiddenLabel.setText(customField.getLabel());
                            hiddenValue.setText(visitor.getDetails().fieldsMap.get(customField.getName()) == null ? "None" : visitor.getDetails().fieldsMap.get(customField.getName()));

                            mainLayout.addView(hiddenLabel);
                            mainLayout.addView(hiddenValue);
                            binding.layoutFour.addView(mainLayout);
                            break;

                        // Multi-line variant of the text case, with the same rule of prefill
                        // before the listener and an emit on each change.
                        case "textarea":
                            rparams.topMargin = (int) getResources().getDimension(R.dimen.dmn_dp_10);
                            mainLayout.setLayoutParams(rparams);
                            TextView areaLabel = new TextView(getContext());
                            LinearLayout.LayoutParams areaParam = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.5f);
                            areaParam.topMargin = (int) getResources().getDimension(R.dimen.dmn_dp_8);
                            areaLabel.setLayoutParams(areaParam);
                            areaLabel.setTextColor(Color.parseColor("#313D4C"));
                            EditText editTextArea = new EditText(getContext());
                            LinearLayout.LayoutParams areaValueParam = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 3.5f);
                            areaValueParam.leftMargin = (int) getResources().getDimension(R.dimen.dmn_dp_5);
                            editTextArea.setLayoutParams(areaValueParam);
                            editTextArea.setTextColor(Color.parseColor("#313D4C"));
                            editTextArea.setMinLines(3);
                            editTextArea.setTextSize(14);
                            areaLabel.setText(customField.getLabel());
                            if (visitor.getDetails().fieldsMap.get(customField.getName()) != null) {
                                editTextArea.setText(visitor.getDetails().fieldsMap.get(customField.getName()));
                            }
                            editTextArea.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                    visitor.getDetails().fieldsMap.put(customField.getName(), s.toString());
                                    sendVisitorUpdate();
                                }

                                @Override
                                public void afterTextChanged(Editable s) {

                                }
                            });
                            mainLayout.addView(areaLabel);
                            mainLayout.addView(editTextArea);
                            binding.layoutFour.addView(mainLayout);
                            break;

                        case "select":
                            rparams.topMargin = (int) getResources().getDimension(R.dimen.activity_vertical_margin);
                            mainLayout.setLayoutParams(rparams);

                            TextView spinLabel = new TextView(getContext());
                            LinearLayout.LayoutParams spinParam = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.5f);
                            spinLabel.setLayoutParams(spinParam);
                            spinLabel.setTextColor(Color.parseColor("#313D4C"));
                            spinLabel.setText(customField.getLabel());

                            Spinner spinValue = new Spinner(getContext());
                            LinearLayout.LayoutParams spinValueParam = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 3.5f);

                            spinValue.setLayoutParams(spinValueParam);
                            List<String> spinValues = new ArrayList<>();
                            // Position 0 is the "select" placeholder, so option j sits at position
                            // j+1. For example, options [Red, Blue] with stored "Blue" give
                            // selectedIndex 2.
                            spinValues.add("select");
                            int selectedIndex = 0;
                            for (int j = 0; j < customField.getValues().size(); j++) {
                                spinValues.add(customField.getValues().get(j).getValue());
                                if (visitor.getDetails().fieldsMap.get(customField.getName()) != null) {
                                    if (visitor.getDetails().fieldsMap.get(customField.getName()).equals(customField.getValues().get(j).getValue())) {
                                        selectedIndex = j + 1;
                                    }
                                }
                            }
                            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, spinValues);
                            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinValue.setAdapter(spinnerArrayAdapter);
                            // The selection is applied only when a value is stored; otherwise the
                            // spinner stays on the placeholder.
                            if (visitor.getDetails().fieldsMap.get(customField.getName()) != null) {
                                spinValue.setSelection(selectedIndex);
                            }
                            spinValue.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    // Choosing an option stores its value; choosing the
                                    // placeholder removes the key, so the emitted fields no longer
                                    // contain it.
                                    if (position > 0) {
                                        String selectedItem = parent.getItemAtPosition(position).toString();
                                        visitor.getDetails().fieldsMap.put(customField.getName(), selectedItem);
                                        sendVisitorUpdate();
                                    } else {
                                        visitor.getDetails().fieldsMap.remove(customField.getName());
                                        sendVisitorUpdate();
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                            mainLayout.addView(spinLabel);
                            mainLayout.addView(spinValue);
                            binding.layoutFour.addView(mainLayout);

                            break;

                        // Every option adds a label/checkbox pair to one shared horizontal row;
                        // only the first pair's label shows the field label, and later labels are
                        // empty placeholders.
                        case "checkbox-group":
                            mainLayout.setBaselineAligned(false);
                            rparams.topMargin = (int) getResources().getDimension(R.dimen.dmn_dp_10);
                            mainLayout.setLayoutParams(rparams);

                            for (int z = 0; z < customField.getValues().size(); z++) {
                                TextView checkBoxLabel = new TextView(getContext());
                                LinearLayout.LayoutParams checkboxParam = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.5f);
                                checkboxParam.topMargin = (int) getResources().getDimension(R.dimen.dmn_dp_3);
                                checkBoxLabel.setLayoutParams(checkboxParam);
                                checkBoxLabel.setTextColor(Color.parseColor("#313D4C"));
                                checkBoxLabel.setText(z == 0 ? customField.getLabel() : "");
                                mainLayout.addView(checkBoxLabel);

                                CheckBox checkBoxValue = new CheckBox(getContext());
                                LinearLayout.LayoutParams checkBoxValueParam = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 3.5f);
                                checkBoxValue.setLayoutParams(checkBoxValueParam);
                                checkBoxValue.setText(customField.getValues().get(z).getLabel());
                                // A box starts checked when the stored comma-joined string
                                // contains its option value.
                                if (visitor.getDetails().fieldsMap.get(customField.getName()) != null && visitor.getDetails().fieldsMap.get(customField.getName()).contains(customField.getValues().get(z).getValue())) {
                                    checkBoxValue.setChecked(true);
                                }
                                final int checkedIndex = z;
                                checkBoxValue.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The stored string is the field's value as a whole.
                                        // Checking appends "," plus this option's value, so "a"
                                        // becomes "a,b".
                                        StringBuilder values = new StringBuilder(visitor.getDetails().fieldsMap.get(customField.getName()) == null ? "" : visitor.getDetails().fieldsMap.get(customField.getName()));
                                        if (checkBoxValue.isChecked()) {
                                            visitor.getDetails().fieldsMap.put(customField.getName(), values + "," + customField.getValues().get(checkedIndex).getValue());
                                        } else {
                                            // Unchecking splits the stored string on commas and
                                            // rebuilds it from every entry not equal to this
                                            // option's value, each followed by a comma.
                                            String[] checkedValues = values.toString().split(",");
                                            StringBuilder finalValue = new StringBuilder();
                                            for (String s : checkedValues) {
                                                if (!s.equals(customField.getValues().get(checkedIndex).getValue())) {
                                                    finalValue.append(s).append(",");
                                                }
                                            }
                                            finalValue = new StringBuilder(finalValue.toString().replaceAll(", $", ""));
                                            visitor.getDetails().fieldsMap.put(customField.getName(), finalValue.toString());
                                        }
                                        sendVisitorUpdate();
                                    }
                                });
                                mainLayout.addView(checkBoxValue);

                            }
                            binding.layoutFour.addView(mainLayout);
                            break;

                        case "radio-group":
                            rparams.topMargin = (int) getResources().getDimension(R.dimen.activity_vertical_margin);
                            mainLayout.setLayoutParams(rparams);

                            TextView radioLabel = new TextView(getContext());
                            LinearLayout.LayoutParams radioParam = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.5f);
                            radioParam.topMargin = (int) getResources().getDimension(R.dimen.dmn_dp_3);
                            radioLabel.setLayoutParams(radioParam);
                            radioLabel.setTextColor(Color.parseColor("#313D4C"));
                            radioLabel.setText(customField.getLabel());
                            mainLayout.addView(radioLabel);

                            RadioGroup group = new RadioGroup(getContext());
                            LinearLayout.LayoutParams groupParam = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 3.5f);
                            group.setLayoutParams(groupParam);
                            group.setOrientation(LinearLayout.VERTICAL);

                            // Holds the id of the button whose value matches the stored one,
                            // compared without regard to case.
                            int checkedId = 0;
                            for (int j = 0; j < customField.getValues().size(); j++) {
                                RadioButton button = new RadioButton(getContext());
                                button.setText(customField.getValues().get(j).getLabel());
                                final int id = j;
                                button.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        visitor.getDetails().fieldsMap.put(customField.getName(), customField.getValues().get(id).getValue());
                                        sendVisitorUpdate();
                                    }
                                });
                                group.addView(button);
                                // The button's id is read after addView, because RadioGroup gives
                                // a generated id to a child added without one.
                                if (visitor.getDetails().fieldsMap.get(customField.getName()) != null && visitor.getDetails().fieldsMap.get(customField.getName()).equalsIgnoreCase(customField.getValues().get(j).getValue())) {
                                    checkedId = button.getId();
                                }
                            }
                            // Marks the matching button. Clicking a button stores its option value
                            // and emits the update.
                            group.check(checkedId);
                            mainLayout.addView(group);
                            binding.layoutFour.addView(mainLayout);

                            break;

                    }
                }
            }
        }

        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enables the options-menu callbacks, so onPrepareOptionsMenu can clear the menu while
        // this fragment is shown.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            // Without arguments chatIndex stays 0, the first active chat.
            chatIndex = getArguments().getInt(SECTION_NUMBER_KEY);
        }
        // The suggestion request starts here, before the view exists.
        loadTagSuggestions();
        // Finds the visitor whose id matches the visitor id of the active chat at chatIndex, and
        // keeps that id for later refreshes.
        for (int i = 0; i < ChatSocketManager.getInstance().visitors.size(); i++) {
            if (ChatSocketManager.getInstance().visitors.get(i).getId().equals(ChatSocketManager.getInstance().getActiveChats().get(chatIndex).getVisitorId())) {
                visitor = ChatSocketManager.getInstance().visitors.get(i);
                visitorId = visitor.getId();
                break;
            }
        }
        // Registers this fragment with the socket manager so it receives visitor changes through
        // onVisitorChanges.
        ChatSocketManager.getInstance().addAgentCallback(this);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Removes every item already in the menu, so none of the host's actions show while this
        // screen is up.
        menu.clear();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Handles a range that was 0 when read in onCreateView, before the app bar had been laid
        // out.
        if (totalScrollRange == 0) {
            totalScrollRange = appBarLayout.getTotalScrollRange();
        }
        int absVerticalOffset = Math.abs(verticalOffset);
        // The offset is negative while collapsing; e.g. a range of 400 and an offset of -40 give
        // 40*100/400 = 10 percent.
        int percentage = absVerticalOffset * 100 / totalScrollRange;

        // At or beyond 5 percent collapse, the two avatar views shrink to nothing over 200 ms,
        // once per crossing.
        if (percentage >= SCROLL_THRESHOLD_PERCENT && fabShown) {
            fabShown = false;
            binding.imageFive.animate().scaleY(0).scaleX(0).setDuration(200).start();
            binding.layoutTwo.animate().scaleY(0).scaleX(0).setDuration(200).start();
        }

        // Back at or under 5 percent, they scale back to full size with the default animation
        // duration.
        if (percentage <= SCROLL_THRESHOLD_PERCENT && !fabShown) {
            fabShown = true;
            binding.imageFive.animate().scaleY(1).scaleX(1).start();
            binding.layoutTwo.animate().scaleY(1).scaleX(1).start();
        }
    }
}
