/*
 * Shows a list of the given accounts and, when one is tapped, asks the server to switch the
 * session to that account. onCreate fills the list from the Option array. A tap closes the list,
 * shows a LoadingDialog and calls switchAccount with the tapped position, which indexes the same
 * array. switchAccount posts the account key with the stored bearer token. On an HTTP success it
 * calls AcquireApp.logOut with a LiveData, and once that LiveData reports true it stores the new
 * credentials and reopens DashboardActivity. The loadingDialog field is shared between the tap
 * handler and every response path, and each path dismisses it when it is set.
 */
package com.elsalix.app.dialogs;

import com.elsalix.Utils.AccountInfo;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.elsalix.AcquireApp;
import com.elsalix.app.AppController;
import com.elsalix.app.R;
import com.elsalix.app.Util.ChatListener;
import com.elsalix.app.Util.LoadingDialog;
import com.elsalix.app.Util.Presenter;
import com.elsalix.app.Util.SharedPreferenceHelper;
import com.elsalix.app.activities.DashboardActivity;
import com.elsalix.app.model.Option;

import okhttp3.Callback;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;

import org.json.JSONObject;

public class MultiAccountDialog extends Dialog implements Presenter, ChatListener {

    /**
     * The host activity runs all UI work posted from OkHttp threads, must be a LifecycleOwner for
     * the logout observer, and is finished after a successful switch.
     */
    private final Activity activity;
    /**
     * Created on each tap and dismissed by whichever response path finishes; it is null until the
     * first tap, hence the null checks before dismiss.
     */
    LoadingDialog loadingDialog;
    /**
     * Each Option supplies a key (sent as account_id and stored as cur_acc_id), a value (stored as
     * acc_uid and passed to initAgent) and a label (shown in the list and stored as agent_name).
     */
    private Option[] accounts;
    private ListView accountList;

    public  MultiAccountDialog(Activity activity, Option[] accounts) {
        super(activity);
        this.activity=activity;
        this.accounts=accounts;
    }

    /**
     * index must be a valid position in accounts; it is read again inside the callbacks after the
     * response arrives.
     */
    private  void switchAccount(final int index){

        AcquireApp.showErrorLog("Switch account id "+accounts[index].getValue());
        OkHttpClient client = new OkHttpClient();

        // The body is the single form field account_id set to the account key.
        RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), "account_id=" + accounts[index].getKey());

        // The currently stored token authorizes the switch; it is replaced only after the switch
        // succeeds and logOut reports true.
        Request request = new Request.Builder()
                .url(AccountInfo.url("https://service.example/api/auth/login/switch"))
                .post(body)
                .addHeader("Authorization", "Bearer " + SharedPreferenceHelper.getString("auth-token", ""))
                .build();

        try {
            // enqueue returns at once and runs the callbacks on an OkHttp thread, which is why
            // every branch below goes back through runOnUiThread before touching dialogs or
            // toasts.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    AcquireApp.showErrorLog("response " + e.getCause());
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(loadingDialog!=null)
                                loadingDialog.dismiss();
                            Toast.makeText(activity,"Error while switching account",Toast.LENGTH_SHORT).show();
                        }
                    });

                }

                @Override
                public void onResponse(Call call,final Response response) {
                    try {
                        AcquireApp.showErrorLog("response " + response.header("auth-user"));
                        AcquireApp.showErrorLog("Switch response " +response.toString());

                        // A non-2xx status is handled like a network failure: the loading dialog
                        // closes, a toast shows and nothing is stored.
                        if (!response.isSuccessful()) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if(loadingDialog!=null)
                                        loadingDialog.dismiss();
                                    Toast.makeText(activity,"Error while switching account",Toast.LENGTH_SHORT).show();
                                }
                            });
                            return;
                        }

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // The new headers are written only after logOut reports back
                                // through this LiveData; the observer is registered before the
                                // call, so it is in place whatever logOut does with it.
                                MutableLiveData<Boolean> logout = new MutableLiveData<>();
                                // The cast requires the activity to implement LifecycleOwner, and
                                // observation stops when that lifecycle is destroyed.
                                logout.observe((LifecycleOwner) activity,new Observer<Boolean>(){
                                    @Override
                                    public void onChanged(Boolean aBoolean) {

                                        if(loadingDialog!=null)
                                            loadingDialog.dismiss();
                                        try {

                                            // On true the response headers replace the stored
                                            // session; on false nothing is written and the user is
                                            // asked to try again.
                                            if (aBoolean) {
                                                SharedPreferenceHelper.putString("auth-token", response.headers().get("auth-token"));
                                                // The auth-user header must hold a JSON object with
                                                // email and key; if either is missing, the
                                                // JSONException is caught below after auth-token has
                                                // already been written.
                                                JSONObject auth_user = new JSONObject(response.headers().get("auth-user"));

                                                SharedPreferenceHelper.putString("auth-email", auth_user.getString("email"));
                                                SharedPreferenceHelper.putString("auth-key", auth_user.getString("key"));
                                                SharedPreferenceHelper.putString("cur_acc_id",accounts[index].getKey());
                                                SharedPreferenceHelper.putString("acc_uid", accounts[index].getValue());
                                                SharedPreferenceHelper.putString("agent_name", accounts[index].getLabel());

                                                // Email and key are read back from preferences
                                                // written just above, so initAgent receives the new
                                                // account's values.
                                                AcquireApp.initAgent(AppController.getInstance(), accounts[index].getValue(), SharedPreferenceHelper.getString("auth-email", ""), SharedPreferenceHelper.getString("auth-key", ""));

                                                // When the current screen is the dashboard itself,
                                                // it is finished and a fresh one is started from the
                                                // application context. FLAG_ACTIVITY_NEW_TASK is
                                                // required because that context is not an activity,
                                                // and overridePendingTransition(0, 0) drops the exit
                                                // animation.
                                                if(activity instanceof DashboardActivity) {
                                                    activity.finish();
                                                    activity.overridePendingTransition(0, 0);
                                                    AppController.getInstance().startActivity(new Intent(AppController.getInstance(), DashboardActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                                }
                                                else {
                                                    // From any other screen, CLEAR_TOP reuses a
                                                    // dashboard already in the back stack and removes
                                                    // the activities above it before this one finishes.
                                                    activity.startActivity(new Intent(activity, DashboardActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                                    activity.finish();
                                                }
                                            } else {
                                                Toast.makeText(activity,"Try again",Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                        catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }});
                                // logOut is called only when AcquireApp has an instance; otherwise
                                // nothing here sets a value and the observer above does not run.
                                if (AcquireApp.getInstance() != null) {
                                    AcquireApp.logOut(logout);
                                }

                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_multi_accounts);
        accountList=findViewById(R.id.listUser);

        // One label per account, in array order, so a list position maps straight back to
        // accounts; for example, label "Sales" with key "12" shows as "Sales , 12".
        String[] labelArray = new String[accounts.length];

        for(int i = 0; i < accounts.length; i++) {
            labelArray[i] = accounts[i].getLabel() + " , "+ accounts[i].getKey();
        }

        // Each row inflates list_layout_accnt_user and writes its label into the userName view.
        ArrayAdapter arrayAdapter = new ArrayAdapter(getContext(), R.layout.list_layout_accnt_user, R.id.userName , labelArray);

        accountList.setAdapter(arrayAdapter);

        accountList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // The list closes before the request is made, and the loading dialog is built on
                // the activity because this dialog is being dismissed.
                dismiss();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog = new LoadingDialog(activity);
                        loadingDialog.show();
                    }
                });

                // position equals the index into accounts because labelArray mirrors the array's
                // order.
                switchAccount(position);


            }
        });

    }

}
