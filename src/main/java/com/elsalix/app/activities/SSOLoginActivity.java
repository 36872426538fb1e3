/*
 * Single sign-on entry screen. The user picks a provider from a spinner and types an account id or
 * email, and the submit button posts both to the server to look up the account uid. The spinner
 * listener keeps selectedType (the visible label) and ssoType (the server's user-type string) in
 * step, and the submit handler reads both later. On HTTP 200 with a data object, the uid and the
 * lowercased label go to SSOWebActivity; other outcomes show a toast or nothing. The other button
 * leaves for the regular LoginActivity.
 */
package com.elsalix.app.activities;

import com.elsalix.Utils.AccountInfo;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.elsalix.AcquireApp;
import com.elsalix.app.R;
import com.elsalix.app.databinding.ActivitySsoLoginBinding;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SSOLoginActivity extends AppCompatActivity {
    ActivitySsoLoginBinding binding;
    private String ssoType;
    private String selectedType;

    /**
     * Maps each spinner label to the type string sent in the request; a label with no entry makes
     * get return null.
     */
    HashMap<String, String> ssoTypeToUser = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_sso_login);

        // Keys must match the spinner item texts exactly, because lookups use
        // getSelectedItem().toString().
        ssoTypeToUser.put("ADFS", "ADFS_user");
        ssoTypeToUser.put("OKTA", "OKTA-SAML-USER");
        ssoTypeToUser.put("AD", "AD-SAML-USER");
        ssoTypeToUser.put("Salesforce", "Salesforce-SAML-USER");
        ssoTypeToUser.put("OneLogin", "ONELOGIN-SAML-USER");

        binding.primaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SSOLoginActivity.this, LoginActivity.class));
                finish();
            }
        });

        // Android calls onItemSelected for the initial selection after layout, so both fields are
        // normally set before the user can submit.
        binding.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedType = binding.spinner.getSelectedItem().toString();
                // The label is looked up again instead of reusing selectedType; both come from the
                // same selected item.
                ssoType = ssoTypeToUser.get(binding.spinner.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        binding.secondaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only length is checked: an id of 5 or more characters passes, while a
                // 4-character id shows the toast and sends nothing.
                if (binding.inputField.getText().toString().length() < 5) {
                    Toast.makeText(SSOLoginActivity.this, "Account Id should be atleast 5 characters long", Toast.LENGTH_LONG).show();
                } else {
                    // A new client is built on each click; enqueue runs the call on OkHttp's
                    // dispatcher threads, so the callbacks below run off the main thread.
                    OkHttpClient client = new OkHttpClient();
                    // The id goes through JSONObject.quote, which adds the surrounding quotes and
                    // escapes it, while ssoType is inserted between literal quotes as is.
                    RequestBody body = RequestBody.create(MediaType.parse("application/json"), " {\"type\": \"" + ssoType + "\",\"emailORID\": " + JSONObject.quote(binding.inputField.getText().toString()) + "}");
                    Request request = new Request.Builder()
                            .url(AccountInfo.url("https://app.acquire.io/api/saml/sso/get-account-uid"))
                            .post(body)
                            .addHeader("content-type", "application/json")
                            .addHeader("cache-control", "no-cache")
                            .build();

                    // Callback methods run on a background thread, which is why each toast is
                    // wrapped in runOnUiThread.
                    client.newCall(request).enqueue(new Callback() {
                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // Only status 200 counts as success; every other code goes to the else
                            // branch below.
                            if (response.code() == 200) {
                                if (response.body() != null) {
                                    // body().string() consumes the stream, so the text is kept in
                                    // resp for both the log and the parse.
                                    String resp = response.body().string();
                                    AcquireApp.showErrorLog("response SSO " + resp);
                                    JSONObject obj;
                                    try {
                                        obj = new JSONObject(resp);

                                        // optJSONObject returns null when data is missing or is
                                        // not an object, whereas getJSONObject would throw in that
                                        // case.
                                        if (obj.optJSONObject("data") != null) {
                                            if (obj.getJSONObject("data") != null) {
                                                JSONObject object = obj.getJSONObject("data");
                                                // getString throws JSONException when uid is absent,
                                                // which lands in the catch below without a toast.
                                                String uid = object.getString("uid");
                                                // selType carries the lowercased spinner label;
                                                // SSOWebActivity appends it to its base URL before
                                                // the account_uid query.
                                                startActivity(new Intent(SSOLoginActivity.this, SSOWebActivity.class).putExtra("uid", uid).putExtra("selType", selectedType.toLowerCase()));
                                            } else {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Toast.makeText(SSOLoginActivity.this, "Account not found", Toast.LENGTH_LONG).show();
                                                    }
                                                });
                                            }
                                        } else {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(SSOLoginActivity.this, "Account not found", Toast.LENGTH_LONG).show();
                                                }
                                            });
                                        }
                                    } catch (JSONException e) {
                                        // A body that fails to parse is only printed as a stack
                                        // trace; the screen shows no message.
                                        e.printStackTrace();
                                    }


                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(SSOLoginActivity.this, "Account not found", Toast.LENGTH_LONG).show();
                                        }
                                    });
                                }

                            } else {
                                // A non-200 reply with a body shows the raw body text as the
                                // toast; with no body nothing is shown.
                                if (response.body() != null) {
                                    // The body is read on the callback thread and captured as a
                                    // final String so the UI Runnable can use it.
                                    final String errorBody = response.body().string();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(SSOLoginActivity.this, errorBody, Toast.LENGTH_LONG).show();
                                        }
                                    });
                                }

                            }
                        }

                        // A network failure leaves the screen unchanged and shows no message.
                        @Override
                        public void onFailure(Call call, IOException e) {

                        }
                    });

                }
            }
        });
    }
}
