/*
 * Ties each screen to the chat socket manager's lifecycle and gives every subclass a logout
 * routine. On resume it marks the app as foreground and registers the activity for agent
 * callbacks, while pause and destroy remove it as a visitor listener. Logout sends an asynchronous
 * GET and, once any HTTP response arrives, clears the stored account keys. It then shows a loading
 * dialog and passes a fresh LiveData to AcquireApp.logOut, where a LogoutObserver bound to this
 * activity watches the result.
 */
package com.elsalix.app.activities;

import com.elsalix.Utils.AccountInfo;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.elsalix.AcquireApp;
import com.elsalix.app.AppController;
import com.elsalix.app.Util.LoadingDialog;
import com.elsalix.app.Util.SharedPreferenceHelper;
import com.elsalix.callbacks.AgentCallBacks;
import com.elsalix.sdk.activities.AQR_BaseActivity;
import com.elsalix.socket.ChatSocketManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public abstract class AppBaseActivity extends AQR_BaseActivity implements AgentCallBacks {

    /**
     * The try block means a failure while unregistering during pause or destroy is printed rather
     * than thrown out of the lifecycle callback.
     */
    private void detachSocketListener() {

        try {
            if (ChatSocketManager.getInstance() != null) {
                ChatSocketManager.getInstance().removeVisitorListener(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void logout() {

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(AccountInfo.url("https://app.chatvendor.example/api/auth/login/logout"))
                .get()
                .addHeader("cache-control", "no-cache")
                .build();

        // Because enqueue returns at once, logout itself never blocks the calling thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Callbacks run on a background thread; toasts must be shown on the UI thread
                runOnUiThread(() -> Toast.makeText(AppBaseActivity.this, "Error while logging out", Toast.LENGTH_SHORT).show());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // OkHttp calls onResponse for any HTTP status, so these keys are cleared whenever
                // the server answers at all, even with an error code; only a network-level failure
                // takes the onFailure path.
                SharedPreferenceHelper.remove("auth-key");
                SharedPreferenceHelper.remove("auth-email");
                SharedPreferenceHelper.remove("acc_uid");
                SharedPreferenceHelper.remove("auth-token");
                SharedPreferenceHelper.remove("agent_name");
                SharedPreferenceHelper.remove("agent_email");
                // After logout the notification flag is reset to true rather than removed like the
                // keys above.
                SharedPreferenceHelper.putBoolean("showNotification", true);
                // When AcquireApp has no instance, only the local preferences are cleared and no
                // dialog or SDK logout follows.
                if (AcquireApp.getInstance() != null)
                    runOnUiThread(() -> {
                        MutableLiveData<Boolean> _loginStatus = new MutableLiveData<>();
                        LoadingDialog loader = new LoadingDialog(activity);
                        loader.show();
                        // LiveData.observe must be called on the main thread, which is one reason
                        // this block is posted through runOnUiThread; using the activity as
                        // lifecycle owner stops delivery once it is destroyed.
                        _loginStatus.observe((LifecycleOwner) activity, new LogoutObserver(AppBaseActivity.this, loader));
                        AcquireApp.logOut(_loginStatus);
                    });
            }
        });
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        detachSocketListener();
    }

    @Override
    protected void onPause() {

        super.onPause();
        detachSocketListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppController.markForeground();
        // Registers this activity for agent events each time it returns to the foreground.
        ChatSocketManager.getInstance().addAgentCallback(this);
    }

    /**
     * Empty so subclasses get a no-op for the logout event unless they override it.
     */
    @Override
    public void onLogout() {

    }
}
