/*
 * Hosts the SSO sign-in page in a WebView and turns the finished web session into stored agent
 * credentials. onCreate enables JavaScript and DOM storage, adds a JS bridge, and loads the base
 * URL followed by the selType and uid extras from SSOLoginActivity. After each page load the
 * WebViewClient calls the page's callFromApp(). When the URL is under the base URL, the returned
 * JSON is parsed and its token and user fields are written to SharedPreferenceHelper; the agent
 * SDK is then initialised and DashboardActivity replaces this screen. The two public View methods
 * call page scripts directly, and one of them shows the returned value in a toast.
 */
package com.elsalix.app.activities;

import com.elsalix.Utils.AccountInfo;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.Toolbar;

import com.elsalix.AcquireApp;
import com.elsalix.app.AppController;
import com.elsalix.app.R;
import com.elsalix.app.Util.Presenter;
import com.elsalix.app.Util.SharedPreferenceHelper;
import com.elsalix.sdk.activities.AQR_BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class SSOWebActivity extends AQR_BaseActivity implements Presenter {
    private WebView webView;

    public void onButtonClick(View view) {
        // Calls the page's callFromApp with argument 3 through a javascript: URL, so no return
        // value comes back.
        webView.loadUrl("javascript:callFromApp(3);");
    }

    @Override
    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_cobrowse);
        this.setSupportActionBar((Toolbar) this.findViewById(R.id.cobToolbar));
        ((Toolbar) this.findViewById(R.id.cobToolbar)).setTitle("SSO Login");
        this.getSupportActionBar().setHomeButtonEnabled(true);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.webView = (WebView) this.findViewById(R.id.wvCob);
        this.webView.getSettings().setJavaScriptEnabled(true);
        // Replaces the whole user agent string, so pages see this fixed value instead of the
        // WebView default.
        this.webView.getSettings().setUserAgentString("AcquireSDK");
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.getSettings().setDisplayZoomControls(true);
        this.webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        this.webView.setWebViewClient(new SSOWebActivity.SSOWebViewClient());
        // Exposes SSOJavaScriptInterface to page scripts as window.interface; only its
        // @JavascriptInterface methods can be called.
        this.webView.addJavascriptInterface(new SSOWebActivity.SSOJavaScriptInterface(), "interface");
        // Example: with selType "abc" and uid "42", the loaded address is the base URL followed by
        // abc?account_uid=42.
        this.webView.loadUrl(AccountInfo.url("https://app.acquire.io/") + this.getIntent().getStringExtra("selType") + "?account_uid=" + this.getIntent().getStringExtra("uid"));
        // Remote WebView debugging is turned on only for debuggable builds on API 19 or later.
        if (Build.VERSION.SDK_INT >= 19 && (this.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        this.webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onConsoleMessage(ConsoleMessage message) {
                AcquireApp.showLogs("SSO web " + message.message());
                // Returning true marks console messages as handled, so they go only to
                // AcquireApp.showLogs.
                return true;
            }
        });
    }

    public void onFunctionValue(View view) {
        // evaluateJavascript exists from API 19; older devices get a toast instead.
        if (Build.VERSION.SDK_INT >= 19) {
            this.webView.evaluateJavascript("javascript:callFromAppWithReturn();", new ValueCallback<String>() {

                @Override
                public void onReceiveValue(String value) {
                    // value is the JSON-encoded result of the script, so a returned string arrives
                    // wrapped in quotes.
                    Toast.makeText(SSOWebActivity.this, value, Toast.LENGTH_LONG).show();
                }
            });
        } else {
            Toast.makeText(this, "evaluateJavascript call require api level 19 (KitKat)", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
        }

        // Returns true for every item, so no item is passed on to the superclass.
        return true;
    }

    private class SSOJavaScriptInterface {

        @JavascriptInterface
        public void callFromJS() {
            Toast.makeText(SSOWebActivity.this, "JavaScript interface call", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A non-static inner class, so the callbacks can reach the activity's webView and start the
     * next screen.
     */
    private class SSOWebViewClient extends WebViewClient {

        // Reads the signed-in session from the page and stores the agent credentials
        @Override
        @RequiresApi(
                api = 19
        )
        public void onPageFinished(WebView view, final String url) {
            // onPageFinished fires for every page in the flow, so callFromApp runs each time; only
            // the URL test below decides whether the result is used.
            SSOWebActivity.this.webView.evaluateJavascript("javascript:callFromApp()", new ValueCallback<String>() {

                @Override
                public void onReceiveValue(String result) {
                    // Results from pages whose URL does not start with the base URL are ignored.
                    if (url.startsWith(AccountInfo.url("https://app.acquire.io/"))) {
                        AcquireApp.showErrorLog("callFromApp() result received");

                        try {
                            // result is the JSON text returned by the script; if the page returns
                            // nothing usable, the text is not an object and parsing throws into
                            // the catch.
                            JSONObject session = new JSONObject(result);
                            AcquireApp.showErrorLog("token received " + !session.getString("api_token").isEmpty());
                            // currentUser is a JSON string nested inside the session, so it is
                            // parsed a second time.
                            JSONObject currentUser = new JSONObject(session.getString("currentUser"));
                            // All five values are stored before initAgent, which reads email and
                            // key back from preferences.
                            SharedPreferenceHelper.putString("auth-email", currentUser.getString("email"));
                            SharedPreferenceHelper.putString("auth-key", currentUser.getString("key"));
                            SharedPreferenceHelper.putString("auth-token", session.getString("api_token"));
                            SharedPreferenceHelper.putString("acc_uid", currentUser.getString("account_uid"));
                            SharedPreferenceHelper.putString("agent_name", currentUser.getString("username"));
                            AcquireApp.initAgent(AppController.getInstance(), currentUser.getString("account_uid"), SharedPreferenceHelper.getString("auth-email", ""), SharedPreferenceHelper.getString("auth-key", ""));
                            // CLEAR_TOP together with finish keeps the sign-in page off the back
                            // stack once the dashboard opens.
                            SSOWebActivity.this.startActivity((new Intent(SSOWebActivity.this, DashboardActivity.class)).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            SSOWebActivity.this.finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
            });
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load every navigation itself, so redirects stay
            // inside this view.
            return false;
        }
    }
}
