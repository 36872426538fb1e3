/*
 * Feeds a paged list of leads, turning each page from the lead list endpoint into Visitor objects.
 * loadInitial requests page 1 with 20 items and names 2 as the next key. Each loadAfter then
 * requests the page in its key and passes key + 1 onward until the server reports a total of 0.
 * Every request sends the device time zone in a zone header, and an OkHttp authenticator adds the
 * stored bearer token. networkState follows every request; initialState is set by loadInitial and
 * by loadAfter responses, but not by loadAfter errors.
 */
package com.elsalix.app.leads;

import com.elsalix.Utils.AccountInfo;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import androidx.paging.PageKeyedDataSource;

import com.elsalix.AcquireApp;
import com.elsalix.Utils.ColorUtils;
import com.elsalix.Utils.TimeStamp;
import com.elsalix.Utils.TimeUtils;
import com.elsalix.app.AppController;
import com.elsalix.app.Util.ChatListener;
import com.elsalix.app.Util.LoadState;
import com.elsalix.app.Util.SharedPreferenceHelper;
import com.elsalix.sdk.model.Browser;
import com.elsalix.sdk.model.Details;
import com.elsalix.sdk.model.Device;
import com.elsalix.sdk.model.Location;
import com.elsalix.sdk.model.Os;
import com.elsalix.sdk.model.Ua;
import com.elsalix.sdk.model.Visitor;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import okhttp3.Authenticator;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import java.io.IOException;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class LeadDataSource extends PageKeyedDataSource<Long, Visitor> implements ChatListener {

    private static final String TAG = "a";
    private AppController appController;
    /**
     * Set to LOADING when any request starts and to SUCCESS or FAILED when it ends.
     */
    private MutableLiveData<LoadState> networkState;
    /**
     * Set by loadInitial when it starts and ends, and to SUCCESS or FAILED by loadAfter responses;
     * loadAfter errors leave it unchanged.
     */
    private MutableLiveData<LoadState> initialState;

    /**
     * Both state holders start without a value until a load posts one.
     */
    public LeadDataSource(AppController application) {

        appController = application;
        networkState = new MutableLiveData<>();
        initialState = new MutableLiveData<>();
    }

    /**
     * Builds the zone header from the default time zone's offset at the current instant, so
     * daylight saving is included. For +19800000 ms the hours are 5 and the minutes 330 % 60 = 30,
     * giving "+05:30". For -12600000 ms the values -3 and -210 % 60 = -30 become 03 and 30 after
     * abs, giving "-03:30".
     */
    private String buildTimezoneJson() {
        String str;
        TimeZone timeZone = TimeZone.getDefault();
        int offset = timeZone.getOffset(GregorianCalendar.getInstance(timeZone).getTimeInMillis());
        Object[] objArr = new Object[2];
        // Math.abs is applied after division and modulo because Java keeps the sign of the
        // dividend; the sign is added back separately below.
        objArr[0] = Integer.valueOf(Math.abs(offset / 3600000));
        objArr[1] = Integer.valueOf(Math.abs((offset / 60000) % 60));
        String format = String.format("%02d:%02d", objArr);
        StringBuilder sb = new StringBuilder();
        sb.append(offset >= 0 ? "+" : "-");
        sb.append(format);
        str = sb.toString();
        // The result has the form {"timezone":"Europe/Paris","offset":"+01:00"}.
        return "{\"timezone\":\"" + timeZone.getID() + "\",\"offset\":\"" + str + "\"}";
    }


    /**
     * An exception while reading a lead skips that lead and the others are still returned. A
     * null array gives an empty list. Keys read with getString are required, since it throws when
     * a key is missing.
     */
    private List<Visitor> parseVisitors(JSONArray array) {
        List<Visitor> visitors = new ArrayList<>();
        try {

            // A null array makes array.length() throw, and the outer catch then returns the
            // still-empty list.
            for (int i = 0; i < array.length(); i++) {
                try {

                // The cast throws for an entry that is not a JSON object, and the inner catch
                // skips that entry.
                JSONObject object = (JSONObject) array.get(i);

                Visitor visitor = new Visitor();
                // The lead id also serves as the session id below.
                visitor.setId(object.getString("id"));
                // Each parse picks a fresh random index from 0 to 10, so a lead's colour can
                // change between loads.
                visitor.randColor = ColorUtils.getColor("300", new Random().nextInt(11));

                visitor.setSessionId(object.getString("id"));

                Details details = new Details();
                details.initialChar = "?";
                // A name starting with # uses its second character ("#12" gives "1"), and any
                // other name uses its first ("Ann" gives "A"). An empty name falls back to the
                // email's first character, and if both are empty the initial stays "?". A name of
                // just "#" throws at charAt(1), and the lead is skipped.
                if (!object.getString("name").isEmpty() && object.getString("name").charAt(0) == '#')
                    details.initialChar = String.valueOf(object.getString("name").charAt(1));
                else if (!object.getString("name").isEmpty())
                    details.initialChar = String.valueOf(object.getString("name").charAt(0));
                else if (!object.getString("email").isEmpty()) {
                    details.initialChar = String.valueOf(object.getString("email").charAt(0));
                }

                // An empty name is shown as # plus the id, so id 57 gives "#57".
                details.setName((object.getString("name").isEmpty()) ? "#" + object.getString("id") : object.getString("name"));

                details.setEmail(object.getString("email"));

                details.setPhone(object.getString("visitor_phone"));

                visitor.setDetails(details);

                Location location = new Location();

                // Only location_full_name, browser_name and browser_version are read with
                // optString and may be absent; the other location, OS and chat keys are required.
                location.setCountryFullName(object.optString("location_full_name"));
                location.setCountryCity(object.getString("city"));
                location.setCountryName(object.getString("country_name"));
                location.setCountryCode(object.getString("country_code"));

                visitor.setLocation(location);

                visitor.setIp(object.getString("ip"));

                visitor.threadId = object.getString("thread_id");
                visitor.chatId = object.getString("chat_id");
                // last_chatted is parsed into milliseconds and stored as relative text, so it
                // reflects the time of parsing rather than the time of display.
                visitor.last_chatted = TimeUtils.formatTimeAgo(AcquireApp.application, new TimeStamp(object.getString("last_chatted")).getTimeMillis());

                Ua ua = new Ua();
                Browser browser = new Browser();
                browser.setName(object.optString("browser_name"));
                browser.setVersion(object.optString("browser_version"));
                ua.setBrowser(browser);

                Os os = new Os();
                os.setName(object.getString("os_name"));
                os.setVersion(object.getString("os_version"));
                ua.setOs(os);

                Device device = new Device();
                try {
                    // Leads without a user agent are left out of the list
                    if (object.getString("ua") == null || object.getString("ua").equals("null")) {
                        // getString returns a JSON null as the text "null", which this check
                        // catches; continue skips the add below for this lead.
                        continue;
                    }
                    // The ua value is split on commas, and fields 5, 4 and 6 are taken as type,
                    // model and vendor. Too few fields throws inside this try, which leaves the
                    // device partly set, but the lead is still added.
                    device.setType(object.getString("ua").split(",")[5]);
                    device.setModel(object.getString("ua").split(",")[4]);
                    device.setVendor(object.getString("ua").split(",")[6]);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                ua.setDevice(device);
                visitor.setUa(ua);

                visitors.add(visitor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return visitors;
    }

    /**
     * Each source has its own pair of state holders, so observers must read them from the source
     * currently in use.
     */
    public MutableLiveData<LoadState> getInitialState() {
        return initialState;
    }

    public MutableLiveData<LoadState> getNetworkState() {
        return networkState;
    }

    /**
     * The requested sizes in params are not used; the first load always asks for 20 leads.
     */
    @Override
    public void loadInitial(@NonNull LoadInitialParams<Long> params, @NonNull LoadInitialCallback<Long, Visitor> callback) {

        // Both states go to LOADING, so screens watching either one see the first load start.
        initialState.postValue(LoadState.LOADING);
        networkState.postValue(LoadState.LOADING);

        String tag = "profile/lead/list";

        // Adds the bearer token when the server asks for authentication
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .authenticator(new Authenticator() {
                    @Override
                    public Request authenticate(Route route, Response response) throws IOException {
                        return response.request().newBuilder()
                                .header("Authorization", "Bearer " + SharedPreferenceHelper.getString("auth-token", ""))
                                .build();
                    }
                }).build();


        AndroidNetworking.post(AccountInfo.url("https://service.example/api/profile/lead/list"))
                .setTag(tag)
                .setOkHttpClient(okHttpClient)
                .addHeaders("Content-Type", "application/x-www-form-urlencoded")
                .addHeaders("zone", buildTimezoneJson())
                .setContentType("application/x-www-form-urlencoded")
                .setPriority(Priority.MEDIUM)
                .addBodyParameter("limit", "20")
                .addBodyParameter("page", "1")
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {

                            // When success is false, the failure is reported through both states
                            // with the server's error text, and the callback is not called.
                            if (jsonObject.optBoolean("success")) {

                                JSONObject data = jsonObject.getJSONObject("data");
                                // total must be present, because getInt throws when the key is
                                // missing.
                                AcquireApp.showErrorLog("data total " + data.getInt("total"));
                                JSONArray array = data.optJSONArray("data");

                                List<Visitor> visitors = parseVisitors(array);
                                // There is no previous key, since earlier pages are not loaded,
                                // and the next key is 2, so the first loadAfter asks for page 2.
                                callback.onResult(visitors, null, 2L);
                                initialState.postValue(LoadState.SUCCESS);
                                networkState.postValue(LoadState.SUCCESS);

                            } else {

                                initialState.postValue(new LoadState(LoadState.LoadStatus.FAILED, jsonObject.optString("error")));
                                networkState.postValue(new LoadState(LoadState.LoadStatus.FAILED, jsonObject.optString("error")));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // Both initialState and networkState get the failure.
                        initialState.postValue(new LoadState(LoadState.LoadStatus.FAILED, error.getErrorBody()));
                        networkState.postValue(new LoadState(LoadState.LoadStatus.FAILED, error.getErrorBody()));
                    }
                });


    }

    // Earlier pages are not loaded
    @Override
    public void loadBefore(@NonNull LoadParams<Long> params, @NonNull LoadCallback<Long, Visitor> callback) {


    }

    // Loads the page for params.key and hands on the following key
    @Override
    public void loadAfter(@NonNull LoadParams<Long> params, @NonNull LoadCallback<Long, Visitor> callback) {
        // params.key is the page number handed on by the previous load, starting at 2.
        Log.i(TAG, "Loading Rang " + params.key + " Count " + params.requestedLoadSize);
        // Only networkState goes to LOADING here; initialState keeps its earlier value until a
        // response arrives.
        networkState.postValue(LoadState.LOADING);

        String tag = "profile/lead/list";

        // Adds the bearer token when the server asks for authentication
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .authenticator(new Authenticator() {
                    @Override
                    public Request authenticate(Route route, Response response) throws IOException {
                        return response.request().newBuilder()
                                .header("Authorization", "Bearer " + SharedPreferenceHelper.getString("auth-token", ""))
                                .build();
                    }
                }).build();


        AndroidNetworking.post(AccountInfo.url("https://service.example/api/profile/lead/list"))
                .setTag(tag)
                .setOkHttpClient(okHttpClient)
                .addHeaders("Content-Type", "application/x-www-form-urlencoded")
                .addHeaders("zone", buildTimezoneJson())
                .setContentType("application/x-www-form-urlencoded")
                .setPriority(Priority.MEDIUM)
                .addBodyParameter("limit", String.valueOf(params.requestedLoadSize))
                .addBodyParameter("page", String.valueOf(params.key))
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {

                            if (jsonObject.optBoolean("success")) {

                                JSONObject data = jsonObject.getJSONObject("data");
                                int total = data.getInt("total");
                                JSONArray array = data.optJSONArray("data");

                                List<Visitor> visitors = parseVisitors(array);
                                // A total of 0 passes a null next key, which ends paging; any
                                // other total keeps paging, so key 2 hands on 3.
                                if (total == 0)
                                    callback.onResult(visitors, null);
                                else
                                    callback.onResult(visitors, params.key + 1);

                                // A later page also sets initialState, so after the first load it
                                // holds the result of the most recent response.
                                initialState.postValue(LoadState.SUCCESS);
                                networkState.postValue(LoadState.SUCCESS);

                            } else {

                                initialState.postValue(new LoadState(LoadState.LoadStatus.FAILED, jsonObject.optString("error")));
                                networkState.postValue(new LoadState(LoadState.LoadStatus.FAILED, jsonObject.optString("error")));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // Errors on a later page change only networkState, so initialState keeps
                        // its value.
                        networkState.postValue(new LoadState(LoadState.LoadStatus.FAILED, error.getErrorBody()));
                    }
                });

    }


}
