package com.elsalix.app.login;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.lifecycle.ViewModel;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.OkHttpResponseListener;
import com.elsalix.AcquireApp;
import com.elsalix.Utils.AccountInfo;
import com.elsalix.app.AppController;
import com.elsalix.app.Util.LoadingDialog;
import com.elsalix.app.Util.SharedPreferenceHelper;
import com.elsalix.app.activities.SSOLoginActivity;
import com.elsalix.app.callback.ItemCallback;
import com.elsalix.app.model.LoginForm;
import com.elsalix.app.model.Option;

import java.io.IOException;
import java.util.function.Consumer;

import okhttp3.Authenticator;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * View model of the email and password sign-in (activity_main). The field watchers fill a
 * LoginForm; onLoginClick checks it and signs in, storing the session as the Google sign-in does,
 * and reports through the ItemCallback: onError with the reason, or onLoaded with the accounts.
 */
public class LoginViewModel extends ViewModel {

    private final ItemCallback callback;
    private final LoginForm loginForm = new LoginForm();

    public LoginViewModel(ItemCallback callback) {
        this.callback = callback;
    }

    public TextWatcher createEmailWatcher() {
        return watcher(loginForm::setEmail);
    }

    public TextWatcher createPasswordWatcher() {
        return watcher(loginForm::setPassword);
    }

    /** A watcher that copies the field's text into the form after each change. */
    private static TextWatcher watcher(final Consumer<String> formField) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                formField.accept(s.toString());
            }
        };
    }

    /**
     * Nothing is sent unless LoginForm.validate() passes; its first failure is reported instead.
     */
    public void onLoginClick(View view) {
        switch (loginForm.validate()) {
            case 1:
                callback.onError("Email cannot be blank");
                return;
            case 2:
                callback.onError("Please enter a valid email");
                return;
            case 3:
                callback.onError("Password should be at least 6 characters long");
                return;
        }
        LoadingDialog progressDialog = new LoadingDialog(view.getContext());
        progressDialog.setCancelable(false);
        progressDialog.show();
        signIn(progressDialog);
    }

    public void onSsoLoginClick(View view) {
        view.getContext().startActivity(new Intent(view.getContext(), SSOLoginActivity.class));
    }

    /**
     * Like the Google sign-in, the session comes back in the auth-user (email, key) and auth-token
     * response headers.
     */
    private void signIn(final LoadingDialog progressDialog) {
        AndroidNetworking.post(AccountInfo.url("https://app.service.example/api/auth/sign-in"))
                .addBodyParameter("email", loginForm.getEmail())
                .addBodyParameter("password", loginForm.getPassword())
                .setTag("auth/sign-in")
                .setContentType("application/x-www-form-urlencoded")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsOkHttpResponse(new OkHttpResponseListener() {
                    @Override
                    public void onError(ANError anError) {
                        progressDialog.dismiss();
                        callback.onError("Please try again");
                    }

                    @Override
                    public void onResponse(Response response) {
                        String authUser = response.header("auth-user");
                        if (!response.isSuccessful() || authUser == null) {
                            progressDialog.dismiss();
                            callback.onError("Error while logging in");
                            return;
                        }
                        try {
                            JSONObject loginResult = new JSONObject(authUser);
                            SharedPreferenceHelper.putString("auth-email", loginResult.getString("email"));
                            SharedPreferenceHelper.putString("auth-key", loginResult.getString("key"));
                            // Stored before loadConfig, whose authenticator reads it.
                            SharedPreferenceHelper.putString("auth-token", response.header("auth-token"));
                            loadConfig(progressDialog);
                        } catch (JSONException e) {
                            progressDialog.dismiss();
                            callback.onError("Error while logging in");
                        }
                    }
                });
    }

    /**
     * Loads the accounts and the current account, starts the agent and hands the accounts on.
     */
    private void loadConfig(final LoadingDialog progressDialog) {
        OkHttpClient client = new OkHttpClient.Builder()
                .authenticator(new Authenticator() {
                    @Override
                    public Request authenticate(Route route, Response response) throws IOException {
                        return response.request().newBuilder()
                                .header("Authorization", "Bearer " + SharedPreferenceHelper.getString("auth-token", ""))
                                .build();
                    }
                })
                .build();
        AndroidNetworking.post(AccountInfo.url("https://app.service.example/api/config/init"))
                .setOkHttpClient(client)
                .setTag("config/init")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onError(ANError error) {
                        progressDialog.dismiss();
                        callback.onError("Please try again");
                    }

                    @Override
                    public void onResponse(JSONObject json) {
                        progressDialog.dismiss();
                        try {
                            JSONObject config = json.getJSONObject("data").getJSONObject("config");
                            JSONArray accounts = config.getJSONArray("account");
                            JSONObject account = config.getJSONObject("currentAccount");
                            // Label is the name, value the uid and key the account_id, as
                            // LoginActivity and DashboardActivity fill them.
                            Option[] options = new Option[accounts.length()];
                            for (int index = 0; index < accounts.length(); index++) {
                                options[index] = new Option();
                                options[index].setLabel(accounts.optJSONObject(index).optString("name"));
                                options[index].setValue(accounts.optJSONObject(index).optString("uid"));
                                options[index].setKey(accounts.optJSONObject(index).optString("account_id"));
                            }
                            AppController.getInstance().accounts = options;
                            SharedPreferenceHelper.putString("acc_uid", account.getString("uid"));
                            SharedPreferenceHelper.putString("agent_name", account.getString("name"));
                            AcquireApp.initAgent(AppController.getInstance(), account.getString("uid"), SharedPreferenceHelper.getString("auth-email", ""), SharedPreferenceHelper.getString("auth-key", ""));
                            callback.onLoaded(options);
                        } catch (JSONException e) {
                            callback.onError("Error while logging in");
                        }
                    }
                });
    }
}
