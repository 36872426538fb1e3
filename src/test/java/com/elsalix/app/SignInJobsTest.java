/*
 * Starts SplashActivity or LoginActivity directly and follows the app with AppDriver, checking the
 * next screen, toasts and stored preferences. Sign-in providers that cannot run here are answered
 * by the test itself: the Google result arrives as an activity result, and the SSO page is posted
 * with OkHttp, with its answer fed into the WebView's callbacks. Tests that point elsalix.server
 * elsewhere restore server.url in finally, because the server is shared across the class.
 */
package com.elsalix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.elsalix.app.Util.SharedPreferenceHelper;
import com.elsalix.app.activities.DashboardActivity;
import com.elsalix.app.activities.LoginActivity;
import com.elsalix.app.activities.SSOLoginActivity;
import com.elsalix.app.activities.SSOWebActivity;
import com.elsalix.app.activities.SplashActivity;
import com.elsalix.app.databinding.ActivitySsoLoginBinding;
import com.elsalix.app.databinding.MainActivityBinding;
import com.elsalix.socket.ChatSocketManager;
import com.elsalix.socket.SocketBackgroundService;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashSet;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * Splash routing and the Google and SSO sign-ins, against the stand-in server (the
 * email/password sign-in is in activities.LoginViewModelTest).
 */
@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest extends ServerJobs {
    @Test
    public void splashWithoutAccountOpensLogin() throws Exception {
        // No session is stored, so the splash is expected to route to login.
        Robolectric.buildActivity(SplashActivity.class).setup();
        AppDriver.next(LoginActivity.class);
    }

    @Test
    public void splashWithValidTokenOpensDashboard() throws Exception {
        AppDriver.storeSession("anna@northwind.test", "secret1");
        Robolectric.buildActivity(SplashActivity.class).setup();
        // A request made while the socket still connects (as the Dashboard's, when it opens first)
        // is answered from the session.
        ChatSocketManager manager = AppDriver.await("the socket", () -> SocketBackgroundService.socketManager);
        CompletableFuture<Object[]> status = new CompletableFuture<>();
        // emit with a callback as its last argument requests an acknowledgement; complete receives
        // the acknowledgement's arguments, and element 0 is the status.
        manager.socketClient.emit("status_get", status::complete);
        // The acknowledgement arrives on the socket client's own thread, so blocking the test
        // thread for up to 10 seconds does not stall it.
        assertEquals("online", status.get(10, TimeUnit.SECONDS)[0]);
        DashboardActivity dashboard = AppDriver.next(DashboardActivity.class);
        AppDriver.await("agent name", () -> AppDriver.withText(dashboard.getWindow().getDecorView(), "Anna"));
        // The server holds the agent online from her session's start: the drawer says so.
        AppDriver.await("status Online", () -> "Online".contentEquals(((TextView) dashboard.findViewById(R.id.status)).getText()));
    }

    @Test
    public void splashWithRefusedTokenShowsServerErrorAndOpensLogin() throws Exception {
        SharedPreferenceHelper.putString("acc_uid", "ACC101");
        // A uid with a token the server refuses, so the splash has a session to check and clear.
        SharedPreferenceHelper.putString("auth-token", "expired");
        Robolectric.buildActivity(SplashActivity.class).setup();
        AppDriver.awaitToast("Your session has expired, please sign in again");
        AppDriver.next(LoginActivity.class);
        // The refused session is cleared, and the uid reads back as null.
        assertNull(SharedPreferenceHelper.getString("acc_uid", null));
    }

    @Test
    public void splashOfflineKeepsTheSessionAndOpensDashboard() throws Exception {
        AppDriver.storeSession("anna@northwind.test", "secret1");
        // Nothing listens on a port just given back.
        ServerSocket free = new ServerSocket(0);
        free.close();
        System.setProperty("elsalix.server", "http://127.0.0.1:" + free.getLocalPort());
        try {
            Robolectric.buildActivity(SplashActivity.class).setup();
            // The start is only inspected, not opened with next(), since the dashboard would
            // otherwise run against the unreachable address.
            Intent open = AppDriver.await("the next screen", () -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            assertEquals(DashboardActivity.class.getName(), open.getComponent().getClassName());
        } finally {
            System.setProperty("elsalix.server", server.url);
        }
        // The stored session survives the failed check.
        assertEquals("ACC101", SharedPreferenceHelper.getString("acc_uid", null));
    }

    @Test
    public void googleSignInStoresCredentialsAndOpensDashboard() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        deliverGoogleSignIn(login, "ben@northwind.test");
        AppDriver.next(DashboardActivity.class);
        assertEquals("ben@northwind.test", SharedPreferenceHelper.getString("auth-email", null));
        assertEquals("ACC101", SharedPreferenceHelper.getString("acc_uid", null));
    }

    @Test
    public void googleSignInOfUnknownAgentStaysOnLogin() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        deliverGoogleSignIn(login, "eve@elsewhere.test");
        AppDriver.awaitToast("Error while logging in");
        assertNull(SharedPreferenceHelper.getString("acc_uid", null));
    }

    @Test
    public void ssoSignInGetsAccountUidAndGoesThroughSsoWebToDashboard() throws Exception {
        ActivitySsoLoginBinding binding = openSsoLogin();
        binding.inputField.setText("anna@northwind.test");
        binding.secondaryButton.performClick();
        SSOWebActivity web = AppDriver.next(SSOWebActivity.class);
        assertEquals("ACC101", web.getIntent().getStringExtra("uid"));
        // The account uid and the selected type are passed from the SSO screen to the web screen
        // as intent extras.
        assertEquals("adfs", web.getIntent().getStringExtra("selType"));

        // The agent signs in on the provider's page; the WebView (which runs no script here) hands
        // the app what the page's callFromApp() returns.
        WebView page = web.findViewById(R.id.wvCob);
        // The WebView's last loaded URL is the provider page, and the test posts the sign-in form
        // to it itself.
        Request signIn = new Request.Builder().url(shadowOf(page).getLastLoadedUrl())
                .post(new FormBody.Builder().add("email", "anna@northwind.test").add("password", "secret1").build()).build();
        String html;
        try (Response response = new OkHttpClient().newCall(signIn).execute()) {
            html = response.body().string();
        }
        // onPageFinished is called by hand because the shadow WebView loads nothing; the app
        // responds with evaluateJavascript, whose callback the next line takes.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        // The regex keeps only the expression that callFromApp() returns in the page: "function
        // callFromApp(){return \"x\";}" yields "x" with its quotes. (?s) lets .* span line breaks,
        // and the lazy group stops at the first ";}". If nothing matches, the whole HTML is passed
        // on.
        shadowOf(page).getLastEvaluatedJavascriptCallback().onReceiveValue(html.replaceAll("(?s).*function callFromApp\\(\\)\\{return (.*?);}.*", "$1"));
        AppDriver.next(DashboardActivity.class);
    }

    @Test
    public void ssoSignInOfUnknownAccountIsRefused() throws Exception {
        ActivitySsoLoginBinding binding = openSsoLogin();
        binding.inputField.setText("NOSUCHACCOUNT");
        binding.secondaryButton.performClick();
        AppDriver.awaitToast("Account not found");
    }

    /** From the sign-in screen's SSO button to the SSO screen. */
    private static ActivitySsoLoginBinding openSsoLogin() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        MainActivityBinding binding = AppDriver.binding(login);
        // On the login layout, actionButton is the button that opens the SSO screen.
        binding.actionButton.performClick();
        return AppDriver.binding(AppDriver.next(SSOLoginActivity.class));
    }

    /**
     * Presses the Google button and answers the sign-in intent as Google's activity does: a result
     * carrying the signed-in account, whose id token names the email.
     */
    private static void deliverGoogleSignIn(LoginActivity login, String email) {
        MainActivityBinding binding = AppDriver.binding(login);
        // The click goes to the Google button's first child, not to the button container itself.
        binding.googleSignInButton.getChildAt(0).performClick();
        // The started intent is kept so receiveResult can match the result to it.
        Intent signIn = shadowOf(login).getNextStartedActivity();
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        // The token has three dot-separated parts: a URL-safe Base64 header and payload without
        // padding, then a fixed "sig" part. The payload carries only the email.
        String idToken = b64.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(("{\"email\":\"" + email + "\"}").getBytes(StandardCharsets.UTF_8)) + ".sig";
        // Google's own factory for a signed-in account (the library names it zaa).
        GoogleSignInAccount account = GoogleSignInAccount.zaa("1", idToken, email, null, null, null, null,
                Long.MAX_VALUE / 1000, "1", new HashSet<>());
        // The account is placed in the result under the extra googleSignInAccount.
        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
    }
}
