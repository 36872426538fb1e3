/*
 * Routes the app at startup. onCreate starts HelperService and runs an AsyncTask that, when an
 * account uid is stored, checks the saved token with the server off the main thread. An invalid
 * session shows the server's error and logs out through AppController. Otherwise the Intent's
 * extras are saved, and after 500 ms the app opens the dashboard or the login screen and this
 * activity finishes. A music.action.main launch while the background task is still alive skips all
 * of this and brings back the activity held in AQR_BaseActivity.activity. errorMessage is written
 * by checkServerInit on the worker thread and read in onPostExecute.
 */
package com.elsalix.app.activities;

import com.elsalix.Utils.AccountInfo;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;

import androidx.core.view.ViewCompat;

import com.elsalix.AcquireApp;
import com.elsalix.app.AppController;
import com.elsalix.app.HelperService;
import com.elsalix.app.R;
import com.elsalix.app.Util.Presenter;
import com.elsalix.app.Util.SharedPreferenceHelper;
import com.elsalix.sdk.activities.AQR_BaseActivity;
import com.elsalix.socket.SocketBackgroundService;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Silences the lint check for the anonymous AsyncTask and Handler runnable inside, both of which
 * reference this activity.
 */
@SuppressLint("StaticFieldLeak")
public class SplashActivity extends AppCompatActivity implements Presenter {
    /**
     * Filled from the server's error field only when the token check fails, then shown as the
     * toast.
     */
    private String errorMessage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        startService(new Intent(getBaseContext(), HelperService.class));

        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // onPreExecute runs on the main thread before doInBackground, so this early exit
                // happens without any network call.
                if (getIntent() != null && getIntent().getAction() != null) {
                    if (getIntent().getAction().equals("music.action.main") && !SocketBackgroundService.taskRemoved) {
                        startActivity(new Intent(SplashActivity.this, AQR_BaseActivity.activity.getClass()).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        // cancel(true) stops onPostExecute from running, so no second screen is
                        // started.
                        this.cancel(true);
                        finish();
                    }
                }

            }

            @Override
            protected Boolean doInBackground(Void... voids) {
                // With no stored uid there is nothing to validate, so true lets the flow continue
                // to the login screen below.
                return (SharedPreferenceHelper.getString("acc_uid", null)!=null) ? checkServerInit() : true;
            }

            @Override
            protected void onPostExecute(final Boolean sessionValid) {
                super.onPostExecute(sessionValid);
                // false comes only from a server reply whose success field reads false.
                if (!sessionValid) {
                    Toast.makeText(SplashActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                    AppController.getInstance().onLogout();
                } else {
                    final ImageView logoView = SplashActivity.this.findViewById(R.id.imgSplashLogo);
                    // These are extras from a notification launch: visitorId is saved (null if
                    // absent) and each key and value is logged.
                    if (getIntent().getExtras() != null) {
                        Bundle bundle = getIntent().getExtras();
                        if (bundle != null) {

                            SharedPreferenceHelper.putString("visitorId", bundle.getString("visitorId"));

                            for (String key : bundle.keySet()) {
                                Log.e("FCM MSG", "Bundle Contains: key= " + key);
                                Log.e("FCM MSG", "Bundle Contains: value= " + bundle.get(key));
                            }
                        } else
                            Log.e("FCM MSG", "onCreate: BUNDLE is null");

                    } else
                        Log.e("FCM MSG", "onCreate: INTENT is null");
                    // The 500 ms delay keeps the splash visible before navigating; the uid is read
                    // again here instead of reusing doInBackground's check.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (SharedPreferenceHelper.getString("acc_uid", null) != null) {
                                AcquireApp.showErrorLog("MusicConstants.ACTION.MAIN_ACTION " + getIntent().getAction());
                                // A music.action.main launch restarts the agent only when
                                // taskRemoved is set; otherwise no screen is started and the
                                // splash just finishes.
                                if (getIntent() != null && getIntent().getAction() != null && getIntent().getAction().equals("music.action.main")) {

                                    if (SocketBackgroundService.taskRemoved) {
                                        // Reset before restarting, so the next launch with this
                                        // action takes the early return in onPreExecute.
                                        SocketBackgroundService.taskRemoved = false;

                                        AcquireApp.initAgent(AppController.getInstance(), SharedPreferenceHelper.getString("acc_uid", ""), SharedPreferenceHelper.getString("auth-email", ""), SharedPreferenceHelper.getString("auth-key", ""));
                                        startActivity(new Intent(SplashActivity.this, DashboardActivity.class).setAction("music.action.main").setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

                                    }


                                } else {
                                    AcquireApp.initAgent(AppController.getInstance(), SharedPreferenceHelper.getString("acc_uid", ""), SharedPreferenceHelper.getString("auth-email", ""), SharedPreferenceHelper.getString("auth-key", ""));
                                    startActivity(new Intent(SplashActivity.this, DashboardActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                }


                            } else {
                                Intent intent = new Intent(SplashActivity.this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                ActivityOptionsCompat.makeSceneTransitionAnimation(SplashActivity.this, logoView, ViewCompat.getTransitionName(logoView));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                startActivity(intent);
                            }

                            // Applies the fade pair to the outgoing transition, then finish
                            // removes the splash from the back stack.
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            finish();

                        }
                    }, 500);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    // Validates the stored auth token against the server's init endpoint
    private Boolean checkServerInit() {
        URL url;
        HttpURLConnection urlConnection = null;
        // Stays false only when the server reports failure. A network or parse failure returns
        // true, so the stored session is kept.
        Boolean responseStatus = false;

        try {
            url = new URL(AccountInfo.url("https://app.acquire.io/api/config/init"));
            urlConnection = (HttpURLConnection) url.openConnection();
            // Sends the stored token as a Bearer header; an empty token is sent when none is
            // saved.
            urlConnection.setRequestProperty("Authorization", "Bearer " + SharedPreferenceHelper.getString("auth-token", ""));
            InputStream in;
            // Non-200 replies are still read, from the error stream, because their JSON body
            // carries the error message; a null error stream throws and the catch returns true.
            if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK)
                in = urlConnection.getErrorStream();
            else
                in = urlConnection.getInputStream();

            InputStreamReader isw = new InputStreamReader(in);

            // Appends each character until read returns -1 at the end of the stream.
            int data = isw.read();
            StringBuilder responseString = new StringBuilder();
            while (data != -1) {
                char current = (char) data;
                data = isw.read();
                responseString.append(current);
            }
            AcquireApp.showErrorLog("response  " + responseString);
            JSONObject obj = new JSONObject(responseString.toString());
            // optString gives "false" whether success is the boolean or the string; a missing
            // field gives an empty string and counts as success.
            if (obj.optString("success").equals("false")) {
                responseStatus = false;
                errorMessage = obj.optString("error");
            } else {
                responseStatus = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
            responseStatus = true;
        } finally {
            // Runs on every path, so the connection is released even after an exception.
            if (urlConnection != null)
                urlConnection.disconnect();
        }
        return responseStatus;
    }
}
