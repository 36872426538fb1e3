/*
 * Signs an agent in with a Google account and opens the dashboard. onCreate builds a Google client
 * that requests an ID token and email, and signs out any cached account. A successful picker
 * result flows through handleSignInResult to authenticateWithGoogle, which trades the ID token for
 * credentials sent in the reply headers and stores them in SharedPreferenceHelper. loadConfig then
 * uses the stored token to fetch the accounts, publish them on AppController, start the agent SDK
 * and replace this screen with DashboardActivity.
 */
package com.elsalix.app.activities;

import com.elsalix.Utils.AccountInfo;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.OkHttpResponseListener;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;

import com.elsalix.AcquireApp;
import com.elsalix.app.AppController;
import com.elsalix.app.R;
import com.elsalix.app.Util.SharedPreferenceHelper;
import com.elsalix.app.Util.Presenter;
import com.elsalix.app.Util.LoadingDialog;
import com.elsalix.app.Util.ChatListener;
import com.elsalix.app.callback.ItemCallback;
import com.elsalix.app.databinding.MainActivityBinding;
import com.elsalix.app.login.LoginViewModel;
import com.elsalix.app.login.LoginViewModelFactory;
import com.elsalix.app.model.Option;
import com.elsalix.app.widgets.SignInTypeButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;
import okhttp3.OkHttpClient;
import okhttp3.Authenticator;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements ItemCallback, ChatListener, Presenter {

	MainActivityBinding binding;
	/**
	 * Request code that ties the Google picker's result back to onActivityResult.
	 */
	private static final int REQUEST_SIGN_IN = 9001;
	private GoogleSignInClient googleSignInClient;
	/**
	 * Created in handleSignInResult, so it is null until a Google result arrives; loadConfig's
	 * callbacks check for that.
	 */
	private LoadingDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
		// The view model is built through a factory that receives this activity.
		binding.setViewModel(ViewModelProviders.of(this, new LoginViewModelFactory(this)).get(LoginViewModel.class));

		// Requesting an ID token for the server client id is what gives authenticateWithGoogle a
		// token for the backend.
		GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
				.requestIdToken(getString(R.string.server_client_id))
				.requestEmail()
				.build();

		// Build a GoogleSignInClient with the options specified by gso.
		googleSignInClient = GoogleSignIn.getClient(this, gso);

		binding.googleSignInButton.setSize(SignInButton.SIZE_WIDE);
		binding.passwordField.setTypeface(Typeface.DEFAULT);
		binding.passwordField.setTransformationMethod(new PasswordTransformationMethod());
		styleGoogleButton(binding.googleSignInButton);
		// Signing out first makes the picker ask for an account again instead of reusing the last
		// one.
		googleSignInClient.signOut();
		binding.googleSignInButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				signINwithGoogle(v);
			}

		});
	}

	/**
	 * Restyles every TextView inside the Google button: fixed label, 14 sp, no capitals, the
	 * default typeface and a grey text color.
	 */
	public static void styleGoogleButton(SignInButton googleSignInButton) {

		for (int i = 0; i < googleSignInButton.getChildCount(); i++) {
			View v = googleSignInButton.getChildAt(i);

			if (v instanceof TextView) {
				TextView tv = (TextView) v;
				tv.setText("Sign in with Google");
				tv.setTextSize(14);
				tv.setAllCaps(false);
				tv.setTypeface(Typeface.DEFAULT);
				tv.setTextColor(Color.parseColor("#6a7a8e"));
			}
		}
	}

	/**
	 * Applies the same styling as styleGoogleButton, but returns after the first TextView, so any
	 * later ones keep their look.
	 */
	public static void styleSsoButton(SignInTypeButton ssoSignInButton) {
		for (int i = 0; i < ssoSignInButton.getChildCount(); i++) {
			View v = ssoSignInButton.getChildAt(i);

			if (v instanceof TextView) {
				TextView tv = (TextView) v;
				tv.setText("Sign in with SSO");
				tv.setTextSize(14);
				tv.setAllCaps(false);
				tv.setTypeface(Typeface.DEFAULT);
				tv.setTextColor(Color.parseColor("#6a7a8e"));
				return;
			}
		}
	}

	/**
	 * Shows a non-cancelable dialog, then getResult either gives the account or throws
	 * ApiException, whose status code is only logged.
	 */
	private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
		try {
			progressDialog = new LoadingDialog(this);
			progressDialog.setCancelable(false);
			progressDialog.show();

			GoogleSignInAccount account = completedTask.getResult(ApiException.class);
			// Signed in successfully
			Log.w("Google Sign-In ", account.getEmail());
			authenticateWithGoogle(account);
		} catch (ApiException e) {
			// The ApiException status code indicates the detailed failure reason.
			Log.w("Google Sign-In Failed", "signInResult:failed code=" + e.getStatusCode());
		}
	}

	private void authenticateWithGoogle(GoogleSignInAccount account) {
		// getAsOkHttpResponse is used because the credentials arrive in headers rather than in a
		// JSON body. No authenticator is attached because no token is stored yet at this point.
		AndroidNetworking.post(AccountInfo.url("https://app.service.example/api/auth/sign-in-google"))
				.addBodyParameter("idToken", account.getIdToken())
				.setTag("auth/sign-in-google")
				.setContentType("application/x-www-form-urlencoded")
				.setPriority(Priority.MEDIUM)
				.build()
				.getAsOkHttpResponse(new OkHttpResponseListener() {
					@Override
					public void onError(ANError anError) {
						progressDialog.dismiss();
						Toast.makeText(LoginActivity.this, "Please try again", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onResponse(Response response) {
						if (response.isSuccessful()) {

							Log.d("log_tag", "Headers received");
							// auth-user holds a JSON object; its email and key are stored and
							// later passed to AcquireApp.initAgent.
							String authUser = response.headers().get("auth-user");

							if (authUser == null) {
								Toast.makeText(LoginActivity.this, "Error while logging in", Toast.LENGTH_SHORT).show();
								progressDialog.dismiss();
								return;
							}

							try {
								JSONObject loginResult = new JSONObject(authUser);
								SharedPreferenceHelper.putString("auth-email", loginResult.getString("email"));
								SharedPreferenceHelper.putString("auth-key", loginResult.getString("key"));
							} catch (Exception e) {
								progressDialog.dismiss();
								e.printStackTrace();
								Toast.makeText(LoginActivity.this, "Error while logging in", Toast.LENGTH_SHORT).show();
								return;
							}

							// Stored under auth-token, where every authenticator in these screens
							// reads it.
							String authToken = response.headers().get("auth-token");
							SharedPreferenceHelper.putString("auth-token", authToken);

							try {
								// loadConfig only enqueues a request, so this catch covers
								// failures while building it; the reply is handled in its own
								// listener.
								loadConfig();
							} catch (Exception e) {
								progressDialog.dismiss();
								e.printStackTrace();
								Toast.makeText(LoginActivity.this, "Error while logging in", Toast.LENGTH_SHORT).show();
							}
						} else {
							progressDialog.dismiss();
							Toast.makeText(LoginActivity.this, "Error while logging in", Toast.LENGTH_SHORT).show();
						}
					}

				});
	}

	/**
	 * Fetches the configuration with the bearer token, rebuilds AppController's account options,
	 * saves the current account's uid and name, starts the agent SDK with the saved email and key,
	 * and opens the dashboard.
	 */
	private void loadConfig() {
		// Supplies the stored bearer token when the server asks for authentication
		OkHttpClient client = new OkHttpClient.Builder()
				.authenticator(new Authenticator() {
					@Override
					public Request authenticate(Route route, Response response) throws IOException {
						Request original = response.request();

						return original.newBuilder()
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

						if (progressDialog != null) {
							progressDialog.dismiss();
						}
					}

					@Override
					public void onResponse(JSONObject json) {
						try {
							if (progressDialog != null) {
								progressDialog.dismiss();
							}

							// Both the account array and currentAccount sit under data.config. A
							// missing level throws JSONException, which is only printed after the
							// dialog closes, leaving this screen open.
							JSONArray accounts = json.getJSONObject("data").getJSONObject("config").getJSONArray("account");
							JSONObject account = json.getJSONObject("data").getJSONObject("config").getJSONObject("currentAccount");
							// The shared accounts array is replaced with one Option per account:
							// the name as label, uid as value and account_id as key. An empty
							// account list leaves an empty array.
							AppController.getInstance().accounts = new Option[accounts.length()];
							for (int index = 0; index < accounts.length(); index++) {
								AppController.getInstance().accounts[index] = new Option();
								AppController.getInstance().accounts[index].setLabel(accounts.optJSONObject(index).optString("name"));
								AppController.getInstance().accounts[index].setValue(accounts.optJSONObject(index).optString("uid"));
								AppController.getInstance().accounts[index].setKey(accounts.optJSONObject(index).optString("account_id"));
							}
							// Saved so later screens can read acc_uid and agent_name.
							SharedPreferenceHelper.putString("acc_uid", account.getString("uid"));
							SharedPreferenceHelper.putString("agent_name", account.getString("name"));

							AcquireApp.initAgent(AppController.getInstance(), account.getString("uid"), SharedPreferenceHelper.getString("auth-email", ""), SharedPreferenceHelper.getString("auth-key",
									""));
							// finish() removes this screen, so going back from the dashboard does
							// not return to login.
							startActivity(new Intent(LoginActivity.this, DashboardActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
							finish();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});
	}

	/**
	 * This ItemCallback hook also goes straight to the dashboard, skipping the config step.
	 */
	@Override
	public void onLoaded(Option[] options) {
		startActivity(new Intent(this, DashboardActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		finish();
	}

	public void signINwithGoogle(View view) {
		startActivityForResult(googleSignInClient.getSignInIntent(), REQUEST_SIGN_IN);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Result returned from launching the Google sign-in Intent
		if (requestCode == REQUEST_SIGN_IN) {
			// The Task returned from this call is always completed, no need to attach a listener.
			if (resultCode == RESULT_OK) {
				// Reached only for RESULT_OK from the Google picker; a cancelled picker leaves the
				// screen as it was.
				Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
				handleSignInResult(task);
			}
		}
	}

	@Override
	public void onSuccess(String message) {

	}

	/**
	 * Presenter error messages are shown as a short toast.
	 */
	@Override
	public void onError(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}
}
