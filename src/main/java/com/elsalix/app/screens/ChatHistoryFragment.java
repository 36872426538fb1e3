/*
 * Shows the message thread of one visitor. The visitor id comes in through the newInstance
 * arguments, and onCreateView copies it into visitorId. onViewCreated then posts it, with the
 * device time zone as a header, to fetch the first page of messages. A successful response is
 * parsed into ChatDetails objects with Gson, stored in threadMessages and shown through a new
 * FeedbackAdapter. The request starts only after recyclerView is assigned, because the response
 * handler writes to it.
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
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elsalix.AcquireApp;
import com.elsalix.app.R;
import com.elsalix.app.Util.ChatListener;
import com.elsalix.app.Util.SharedPreferenceHelper;
import com.elsalix.app.adapters.FeedbackAdapter;
import com.elsalix.app.model.ChatDetails;
import com.google.gson.Gson;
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
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatHistoryFragment extends Fragment implements ChatListener {

    private static final String ARG_SECTION_NUMBER = "section_number";
    private static final String ARG_VISITOR_ID = "visitor_id";
    private RecyclerView recyclerView;

    /**
     * Handed to FeedbackAdapter. Each successful response clears and refills it, so a later
     * response replaces the rows instead of appending to them.
     */
    private List<ChatDetails> threadMessages = new ArrayList<>();

    private FeedbackAdapter threadAdapter;

    /**
     * Stays empty when the fragment has no arguments, and is sent as the visitor_id form field
     * either way.
     */
    private String visitorId = "";

    /**
     * Takes the default time zone's offset at the current moment, so daylight saving is included.
     * Example: 19800000 ms gives 19800000 / 3600000 = 5 hours, and 19800000 / 60000 = 330 minutes,
     * 330 % 60 = 30, so "05:30". For -12600000 ms, integer division gives -3 and -30, which
     * Math.abs makes positive. The result looks like
     * {"timezone":"Asia/Kolkata","offset":"+05:30"}.
     */
    private String buildTimezoneJson() {
        TimeZone timeZone = TimeZone.getDefault();

        int millis = timeZone.getOffset(GregorianCalendar.getInstance(timeZone).getTimeInMillis());
        String offsetString =
                String.format("%02d:%02d", Math.abs(millis / (int) DateUtils.HOUR_IN_MILLIS),
                        Math.abs((millis / (int) DateUtils.MINUTE_IN_MILLIS) % 60));

        // The sign is restored here from millis because both parts were made non-negative above.
        // An offset of exactly zero gets "+".
        offsetString = (millis >= 0 ? "+" : "-") + offsetString;

        return "{\"timezone\":\""
                + timeZone.getID()
                + "\",\"offset\":\""
                + offsetString
                + "\"}";
    }


    public ChatHistoryFragment() {

    }

    /**
     * The section number is stored but not read in this class; only the visitor id is used.
     */
    public static ChatHistoryFragment newInstance(int sectionNumber, String visitorId) {
        ChatHistoryFragment fragment = new ChatHistoryFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        args.putString(ARG_VISITOR_ID, visitorId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (getArguments() != null) {
            visitorId = getArguments().getString(ARG_VISITOR_ID);
        }
        return inflater.inflate(R.layout.fragment_chat_history, container, false);
    }

    @Override
    @SuppressLint("StaticFieldLeak")
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must be set before the request below starts, since the response handler sets the layout
        // manager and adapter on it.
        recyclerView = view.findViewById(R.id.rvChatHistory);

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


        // Asks for page 1 with a limit of 10, so at most the first ten messages are fetched; no
        // later pages are requested here.
        AndroidNetworking.post(AccountInfo.url("https://app.helpdesk.example/api/profile/message/thread"))
                .setTag("profile/message/thread")
                .setOkHttpClient(mOkHttpClient)
                .addHeaders("Content-Type", "application/x-www-form-urlencoded")
                .addHeaders("zone", buildTimezoneJson())
                .setContentType("application/x-www-form-urlencoded")
                .setPriority(Priority.MEDIUM)
                .addBodyParameter("visitor_id", visitorId)
                .addBodyParameter("limit", "10")
                .addBodyParameter("page", "1")
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // When success is false or missing, a toast is shown and the list
                            // keeps its previous contents.
                            if (response.optBoolean("success")) {
                                AcquireApp.showErrorLog("REsponse thread " + response.toString());
                                JSONObject data = response.optJSONObject("data");

                                // If data or messages is absent, the call on null throws. The
                                // catch below only prints the trace, so the list stays as it was.
                                JSONArray jsonArray = data.optJSONArray("messages");
                                ChatDetails chatDetails;

                                Gson gson = new Gson();
                                threadMessages.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // Each element is turned back into a string and parsed by Gson
                                    // into a ChatDetails, with JSON keys matched to field names.
                                    chatDetails = gson.fromJson(jsonArray.optJSONObject(i).toString(), ChatDetails.class);
                                    threadMessages.add(chatDetails);
                                }

                                AcquireApp.showErrorLog("threadOVList sizde " + threadMessages.size());
                                // Each successful response gets a new adapter and layout manager
                                // instead of notifying the old adapter.
                                threadAdapter = new FeedbackAdapter(getActivity(), threadMessages);
                                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                                recyclerView.setAdapter(threadAdapter);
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
}
