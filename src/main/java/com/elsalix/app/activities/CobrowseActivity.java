/*
 * Hosts a WebView that loads a cobrowse page and drives it through javascript: URLs. When that
 * exact page finishes loading, it calls android_init with the stored account uid, email and key.
 * It then calls android_cobrowse_chat with the chat_id intent extra, and every argument is escaped
 * by jsString. The page can call back through a JavaScript interface named "interface" and through
 * custom-scheme links, and both show toasts; console output is routed to AcquireApp.showLogs. The
 * Presenter callbacks are left empty.
 */
package com.elsalix.app.activities;

import com.elsalix.Utils.AccountInfo;
import android.annotation.SuppressLint;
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

import androidx.appcompat.widget.Toolbar;

import com.elsalix.AcquireApp;
import com.elsalix.app.R;
import com.elsalix.app.Util.Presenter;
import com.elsalix.app.Util.SharedPreferenceHelper;
import com.elsalix.sdk.model.ChatObj;
import com.elsalix.sdk.model.Visitor;

import java.util.Locale;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

public class CobrowseActivity extends AppBaseActivity implements Presenter {
    /**
     * Assigned in onCreate; the click handlers and the page client both dereference it, so they
     * rely on onCreate having run first.
     */
    private WebView webView;

    /**
     * Calls the page's callFromApp with the argument 3 and ignores any result.
     */
    public void onButtonClick(View view) {
        webView.loadUrl("javascript:callFromApp(3);");
    }

    @Override
    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cobrowse);

        Toolbar toolbar = findViewById(R.id.cobToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        webView = findViewById(R.id.wvCob);
        webView.getSettings().setJavaScriptEnabled(true);
        // Replaces the whole default user-agent string instead of appending to it.
        webView.getSettings().setUserAgentString("VendorSDK");
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDisplayZoomControls(true);
        webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        webView.setWebViewClient(new CobrowseWebViewClient());
        // Exposes JavascriptBridge's @JavascriptInterface methods to page script as the global
        // object "interface", for example interface.callFromJS().
        webView.addJavascriptInterface(new JavascriptBridge(), "interface");
        webView.loadUrl(AccountInfo.url("https://app.chatvendor.example/bare-backend-android.html"));

        // Remote WebView debugging is switched on only for API 19 and later, and only when the
        // FLAG_DEBUGGABLE bit is set in the application flags.
        if (Build.VERSION.SDK_INT >= 19 && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
            WebView.setWebContentsDebuggingEnabled(true);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage cmsg) {

                AcquireApp.showLogs("Cobrowse web " + cmsg.message());

                // Returning true marks the console message as handled, so WebView does not log it
                // again itself.
                return true;
            }
        });
    }

    /**
     * On API 19 and later, evaluateJavascript delivers the script's return value JSON-encoded on
     * the UI thread, so a string result is toasted with its surrounding quotes.
     */
    public void onFunctionValue(View view) {

        //JavaScript function return value examples
        if (Build.VERSION.SDK_INT >= 19)
            webView.evaluateJavascript("javascript:callFromAppWithReturn();", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    Toast.makeText(CobrowseActivity.this, s, Toast.LENGTH_LONG).show();
                }
            });
        else
            Toast.makeText(this, "evaluateJavascript call require api level 19 (KitKat)", Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, so no menu selection reaches the superclass.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return true;
    }

    /**
     * These Presenter callbacks are empty, so this screen ignores agent, visitor, chat and counter
     * updates.
     */
    @Override
    public void onAgentChanges() {

    }

    @Override
    public void onVisitorChanges(Vector<Visitor> vector, String curr_chat_id) {

    }

    @Override
    public void onChatChange(CopyOnWriteArrayList<ChatObj> chatArray, int type) {

    }

    @Override
    public void updateCounter(String newCount, String chatID) {

    }

    private class CobrowseWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            // An exact match on the start page; any other URL that finishes loading later skips
            // initialisation.
            if (url.equals(AccountInfo.url("https://app.chatvendor.example/bare-backend-android.html"))) {
                // Missing preferences are sent as empty strings; init is issued before the chat
                // call on the next line.
                webView.loadUrl("javascript:android_init(" + jsString(SharedPreferenceHelper.getString("acc_uid", "")) + "," + jsString(SharedPreferenceHelper.getString("auth-email", "")) + "," + jsString(SharedPreferenceHelper.getString("auth-key", "")) + ");");
                // getStringExtra returns null when chat_id is absent, and String.valueOf in
                // jsString turns that into the four-character text 'null'.
                webView.loadUrl("javascript:android_cobrowse_chat(" + jsString(getIntent().getStringExtra("chat_id")) + ");");
            }
        }

        private String jsString(String value) {
            String text = String.valueOf(value);
            StringBuilder sb = new StringBuilder("'");
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                    sb.append(c);
                } else {
                    // Works per UTF-16 char, so a character outside the basic plane becomes two
                    // escapes that JavaScript reads back as the same surrogate pair.
                    sb.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
                }
            }
            return sb.append('\'').toString();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true cancels navigation for the custom scheme; false lets WebView load
            // every other URL itself.
            if (url.startsWith("exampleapp://")) {
                Toast.makeText(CobrowseActivity.this, "Custom protocol call", Toast.LENGTH_LONG).show();
                return true;
            }
            return false;
        }
    }

    private class JavascriptBridge {

        @JavascriptInterface
        public void callFromJS() {

            // Triggered when the page calls interface.callFromJS().
            Toast.makeText(CobrowseActivity.this, "JavaScript interface call", Toast.LENGTH_LONG).show();
        }
    }
}
