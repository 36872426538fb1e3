/*
 * Shows one lead's profile and lets the user edit its tags as tokens. onViewCreated reads the
 * thread id and starts two independent POST requests. One loads up to 100 tag names into tagSet as
 * suggestions; the other loads the lead detail, which bindLeadDetail writes into the binding,
 * turning its tag names into tokens. tagSet holds names that are not current tokens, and the token
 * callbacks move a name out of it or back in, rebuilding the suggestion adapter each time. The two
 * responses can arrive in either order.
 */
package com.elsalix.app.screens;

import com.elsalix.Utils.AccountInfo;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.elsalix.AcquireApp;
import com.elsalix.app.R;
import com.elsalix.app.Util.AssetIconResolver;
import com.elsalix.app.Util.ChatListener;
import com.elsalix.app.Util.SharedPreferenceHelper;
import com.elsalix.app.adapters.ValueSuggestionAdapter;
import com.elsalix.app.autocomplete.TokenCompleteTextView;
import com.elsalix.app.databinding.CustomerProfileBinding;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;
import okhttp3.OkHttpClient;
import okhttp3.Authenticator;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerDetailFragment extends Fragment implements ChatListener,
        TokenCompleteTextView.TokenListener<String>  {

    private static final String ARG_SECTION_NUMBER = "section_number";
    private static final String ARG_THREAD_ID = "thread_id";
    private CustomerProfileBinding binding;

    private String threadId = "";

    String[] tags;
    /**
     * As a set, a name listed twice is kept once, and its order in the suggestion adapter is
     * unspecified.
     */
    private HashSet<String> tagSet = new HashSet<>();
    private ValueSuggestionAdapter tagAdapter;
    String[] tagNames;


    public CustomerDetailFragment() {

    }

    public static CustomerDetailFragment newInstance(int sectionNumber, String threadId) {
        CustomerDetailFragment fragment = new CustomerDetailFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        args.putString(ARG_THREAD_ID, threadId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Puts the removed name back among the suggestions. The adapter is rebuilt because it was made
     * from a snapshot array of tagSet, not the set itself.
     */
    @Override
    public void onTokenRemoved(String s) {
        tagSet.add(s);
        tagAdapter = new ValueSuggestionAdapter(getContext(), R.layout.tag_layout, tagSet.toArray(new String[tagSet.size()]));
        binding.searchView.setAdapter(tagAdapter);
    }

    @Override
    public void onTokenIgnored(String s) {

    }

    @Override
    public void onTokenAdded(String s) {
        // A name that became a token leaves tagSet so it is not suggested again. Removing a name
        // that is not present changes nothing.
        tagSet.remove(s);
        tagAdapter = new ValueSuggestionAdapter(getContext(), R.layout.tag_layout, tagSet.toArray(new String[tagSet.size()]));
        binding.searchView.setAdapter(tagAdapter);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Assigned here, before onViewCreated starts the requests whose handlers write to it.
        binding = DataBindingUtil.inflate(inflater, R.layout.frag_cust_pro, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without arguments, threadId stays empty and is still sent as the id field.
        if(getArguments()!= null)
        threadId = getArguments().getString(ARG_THREAD_ID);

        // Started first, but nothing waits for it. If the detail response arrives first, its
        // tokens already exist and are skipped when the tag list comes in.
        loadTagSuggestions();

        // Supplies the stored auth token when the server asks for authentication.
        OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
                .authenticator(new Authenticator() {
                    @Override
                    public Request authenticate(Route route, Response response) throws IOException {
                        return response.request()
                                .newBuilder()
                                .header("Authorization", "Bearer " + SharedPreferenceHelper.getString("auth-token", ""))
                                .build();
                    }
                })
                .build();

        // Sends the thread id as id, with lead_id fixed at "0" and the same zone header format as
        // the other screens. A false success flag shows a toast, and any exception thrown while
        // binding is caught and printed.
        AndroidNetworking.post(AccountInfo.url("https://app.helpdesk.example/api/profile/lead/detail"))
                .setTag("profile/lead/detail")
                .setOkHttpClient(mOkHttpClient)
                .addHeaders("Content-Type", "application/x-www-form-urlencoded")
                .addHeaders("zone", buildTimezoneJson())
                .setContentType("application/x-www-form-urlencoded")
                .setPriority(Priority.MEDIUM)
                .addBodyParameter("id", threadId)
                .addBodyParameter("lead_id", "0")
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.optBoolean("success")) {
                                AcquireApp.showErrorLog("REsponse  GET_LEAD_DETAIL" + response.toString());
                                bindLeadDetail(response);
                            } else
                                Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {

                    }
                });


    }

    /**
     * Reads every field with optString, which returns an empty string for a missing key, so absent
     * fields show as blank text. A missing data object makes the first read throw, and the
     * caller's catch handles it.
     */
    private void bindLeadDetail(JSONObject response) {

        JSONObject data = response.optJSONObject("data");
        binding.totalVisit.setText(data.optString("total_visit"));
        binding.pastChat.setText(data.optString("total_chat"));
        binding.lastSeen.setText(formatLastVisit(data.optString("last_visit")));
        binding.visitorName.setText(data.optString("visitor_name"));
        binding.phone.setText(data.optString("visitor_phone"));
        binding.email.setText(data.optString("visitor_email"));
        binding.remarks.setText(data.optString("visitor_remarks"));
        binding.address.setText(data.optString("visitor_address"));
        binding.browser.setText(data.optString("browser_name"));
        binding.osLabel.setText(data.optString("os_name"));
        binding.nameAssigned.setText(data.optString("agent_name"));
        // optString returns the text "null" for a JSON null value, so that case gets a readable
        // placeholder; a missing key still shows as empty.
        String source = data.optString("ref").equals("null") ? "No Reference Available" : data.optString("ref");
        binding.srcRef.setText(source);

        // A country code of "IN" becomes flags/in.png under the asset prefix, so flag files are
        // looked up by the lower-case code.
        String countryFlagFileName = "file:///android_asset/flags/" + data.optString("country_code").toLowerCase() + ".png";
        binding.address.loadDrawables(countryFlagFileName, null, null, null);

        // The path that AssetIconResolver finds in the ua-icons folder is appended to the asset
        // prefix. The OS icon below is resolved the same way, using the OS name.
        String browserFileName = "file:///android_asset/" + AssetIconResolver.findIconPath(binding.browser.getContext(), "ua-icons", data.optString("browser_name"));
        binding.browser.loadDrawables(browserFileName, null, null, null);

        String osFileName = "file:///android_asset/" + AssetIconResolver.findIconPath(binding.browser.getContext(), "ua-icons", data.optString("os_name"));
        binding.osLabel.loadDrawables(osFileName, null, null, null);

        // The suggestions are rebuilt from tagSet as it stands. The listener is attached before
        // the tokens are added, so any token callbacks fired by addObject reach onTokenAdded.
        tagAdapter = new ValueSuggestionAdapter(getContext(), R.layout.tag_layout, tagSet.toArray(new String[tagSet.size()]));
        binding.searchView.setAdapter(tagAdapter);
        binding.searchView.setTokenListener(this);
        // Both fields are comma-separated strings; only tag_name becomes tokens here. For example,
        // "a,b" yields two tokens.
        tagNames = data.optString("tag_name").split(",");
        tags = data.optString("tags").split(",");
        for (String s : tagNames) {
            binding.searchView.addObject(s);
        }

        // Specify the style of token selection.
        binding.searchView.setTokenClickStyle(TokenCompleteTextView.TokenClickStyle.Select);


    }


    private void initTagInput() {

    }

    /**
     * Builds the time zone header value as JSON.
     *
     * @return time zone id and UTC offset as JSON
     */
    private String buildTimezoneJson() {
        TimeZone timeZone = TimeZone.getDefault();

        // The offset is taken for the current instant, so daylight saving is counted when active.
        // For example, 19800000 ms gives 5 hours and 330 % 60 = 30 minutes, so "05:30".
        int millis = timeZone.getOffset(GregorianCalendar.getInstance(timeZone).getTimeInMillis());
        String offsetString =
                String.format("%02d:%02d", Math.abs(millis / (int) DateUtils.HOUR_IN_MILLIS),
                        Math.abs((millis / (int) DateUtils.MINUTE_IN_MILLIS) % 60));


        // Both parts were made non-negative above, so the sign comes from millis; zero counts as
        // "+".
        offsetString = (millis >= 0 ? "+" : "-") + offsetString;
        return "{\"timezone\":\""
                + timeZone.getID()
                + "\",\"offset\":\""
                + offsetString
                + "\"}";
    }

    /**
     * @param timeStamp time stamp in yyyy-MM-dd HH:mm:ss format
     * @return Last visit date in MMM d, yyyy format
     */
    @SuppressLint("SimpleDateFormat")
    private String formatLastVisit(String timeStamp) {

        // Parses in the default time zone. Text that does not match throws ParseException, which
        // is caught, and the method returns an empty string.
        SimpleDateFormat formatInput = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date;
        try {
            date = formatInput.parse(timeStamp);
        } catch (ParseException e) {
            date = null;
            e.printStackTrace();
        }


        if (date == null) {
            return "";
        }
        // The month is an abbreviation in the default locale, followed by the day without padding
        // and the four-digit year.
        SimpleDateFormat format = new SimpleDateFormat("MMM d, yyyy");
        return format.format(date);
    }

    /**
     * This function is for call the api and  getting the All tag suggestion list
     */
    private void loadTagSuggestions() {
        // Supplies the stored auth token when the server asks for authentication.
        OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
                .authenticator(new Authenticator() {
                    @Override
                    public Request authenticate(Route route, Response response) throws IOException {
                        return response.request()
                                .newBuilder()
                                .header("Authorization", "Bearer " + SharedPreferenceHelper.getString("auth-token", ""))
                                .build();
                    }
                })
                .build();

        // Asks for page 1 with limit 100 and an empty search, so at most 100 tags become
        // suggestions. Unlike the detail request, it sends no zone header.
        AndroidNetworking.post(AccountInfo.url("https://app.helpdesk.example/api/tag/list"))
                .setOkHttpClient(mOkHttpClient)
                .setTag("tag/list")
                .addBodyParameter("page", "1")
                .addBodyParameter("limit", "100")
                .addBodyParameter("search", "")
                .setContentType("application/x-www-form-urlencoded")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The response is parsed again from its string form, so the
                            // JSONException catch also covers this parse.
                            JSONObject jsonObject = new JSONObject(response.toString());
                            if (jsonObject.optBoolean("success")) {
                                AcquireApp.showLogs("talgs data" + jsonObject.optJSONObject("data").optJSONArray("data"));

                                JSONArray jsonArray = jsonObject.optJSONObject("data").optJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.optJSONObject(i);
                                    String name = object.optString("name");
                                    // Names already shown as tokens are skipped. This covers the
                                    // case where the lead detail arrived first and its tokens
                                    // already exist.
                                    if (!binding.searchView.getObjects().contains(name)) {
                                        tagSet.add(name);
                                    }
                                }


                                // tagSet is already filled at this point, so a detached fragment
                                // keeps the names and skips only the adapter update.
                                if (getActivity() == null) { return; }
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tagAdapter = new ValueSuggestionAdapter(getContext(), R.layout.tag_layout, tagSet.toArray(new String[tagSet.size()]));
                                        binding.searchView.setAdapter(tagAdapter);
                                        // A threshold of 1 shows suggestions after a single typed
                                        // character.
                                        binding.searchView.setThreshold(1);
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
}
