/*
 * Runs the agent's main screen: a toolbar with a navigation drawer, a two-tab pager of visitor and
 * placeholder fragments, an online/offline status control, and drawer actions for profile, status,
 * notifications, accounts, support, logout and exit. onCreate builds the layout, registers
 * AppController for agent events, and reopens a pending visitor chat whose id was left in
 * preferences. It then wires the drawer through setupDrawer and setupNavListeners, which also
 * start the account-config and profile requests. Status is read and written over the
 * ChatSocketManager socket with the "status_get" and "status_set" events, and each acknowledgement
 * leads back to refreshStatus so the label shows what the server reports. The binding and
 * drawerToggle fields are set in onCreate and must exist before onPostCreate and any listener
 * runs.
 */
package com.elsalix.app.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Observer;
import androidx.lifecycle.MutableLiveData;
import androidx.transition.ChangeBounds;
import androidx.transition.Fade;
import androidx.transition.Slide;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interceptors.HttpLoggingInterceptor;

import com.elsalix.AcquireApp;
import com.elsalix.Utils.AccountInfo;
import com.elsalix.Utils.PicassoProvider;
import com.elsalix.app.AppController;
import com.elsalix.app.R;
import com.elsalix.app.Util.SharedPreferenceHelper;
import com.elsalix.app.Util.LoadingDialog;
import com.elsalix.app.Util.ChatListener;
import com.elsalix.app.Util.Presenter;
import com.elsalix.app.databinding.ActivityDashboardBinding;
import com.elsalix.app.dialogs.MultiAccountDialog;
import com.elsalix.app.dialogs.StatusDialog;
import com.elsalix.app.model.Option;
import com.elsalix.app.screens.ComingSoonFragment;
import com.elsalix.app.screens.VisitorListFragment;
import com.elsalix.socket.ChatSocketManager;
import com.elsalix.sdk.model.ChatObj;
import com.elsalix.sdk.model.Visitor;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;
import okhttp3.OkHttpClient;
import okhttp3.Authenticator;

import io.socket.client.Ack;
import io.sentry.Sentry;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DashboardActivity extends AppBaseActivity
        implements View.OnClickListener, Presenter, ChatListener {

    /**
     * Names of the hidden AppOpsManager field and method that checkNotificationPermission looks up
     * by reflection.
     */
    private static final String OP_POST_NOTIFICATION_NAME = "OP_POST_NOTIFICATION";
    private static final String CHECK_OP_METHOD_NAME = "checkOpNoThrow";
    private ActivityDashboardBinding binding;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Kept as a field because the delayed runnable in onCreate reads it two seconds after it is
     * loaded from preferences.
     */
    private String visitorId = "";
    /**
     * Shared by the profile-image click listener and the reset runnable it posts; both run on the
     * main thread.
     */
    private int tapCount = 0;

    /**
     * accounts stays null until loadAccountConfig's response arrives, so the user is asked to
     * wait. The picker opens only for two or more accounts; an empty account list also gets the
     * "only one account" toast.
     */
    private void showAccountsDialog() {
        binding.drawerLayout.closeDrawers();
        if (AppController.getInstance().accounts == null) {
            Toast.makeText(DashboardActivity.this, "Please wait...", Toast.LENGTH_SHORT).show();
            return;
        }
        if (AppController.getInstance().accounts.length > 1) {
            Dialog d = new MultiAccountDialog(this, AppController.getInstance().accounts);
            d.setCancelable(true);
            d.show();
            Window window = d.getWindow();
            if (window != null)
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        } else {
            Toast.makeText(DashboardActivity.this, "You have only one account.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fills the drawer header from the profile endpoint: email goes to preferences as
     * "agent_email", first_name to agName, photo to userSelfImage. On any parse error or request
     * error the header keeps whatever it showed before. onActivityResult calls this again after a
     * successful profile edit.
     */
    private void loadUserProfile() {
        // OkHttp calls the authenticator when the server answers with an authentication challenge;
        // it retries the same request with the stored "auth-token" as a Bearer header.
        OkHttpClient client = new OkHttpClient.Builder().authenticator(new Authenticator() {
            @Override
            public Request authenticate(Route route, Response response) throws IOException {
                Request original = response.request();

                return original.newBuilder()
                        .header("Authorization", "Bearer " + SharedPreferenceHelper.getString("auth-token", ""))
                        .build();
            }
        }).build();

        AndroidNetworking.post(AccountInfo.url("https://app.chatdesk.example/api/user/profile/get-details"))
                .setTag("user/profile/get-details").setOkHttpClient(client)
                .setContentType("application/x-www-form-urlencoded").setPriority(Priority.MEDIUM)
                .build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject data = response.getJSONObject("data");
                    String email = data.optString("email");
                    String name = data.optString("first_name");
                    String image = data.optString("photo");
                    SharedPreferenceHelper.putString("agent_email", email);
                    binding.agName.setText(name);
                    // Selecting the TextView lets a marquee-ellipsized name scroll.
                    binding.agName.setSelected(true);
                    // A JSON null photo comes back from optString as the text "null", so that
                    // value and blank strings are skipped and the current image stays.
                    if (image != null && !image.equals("null") && !image.trim().isEmpty())
                        PicassoProvider.getPicasso().load(AccountInfo.photoBaseUrl + image).into(binding.userSelfImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ANError error) {

            }
        });
    }

    /**
     * Called once from setupDrawer. It starts both network loads, fills the username line, and
     * binds the status panel, the notification switch and every drawer item that onClick handles.
     */
    private void setupNavListeners() {

        // Carries the Boolean result for the push-token change below; it is handed to
        // AcquireApp.setFireBaseToken, and the observer turns each value into a toast.
        MutableLiveData pushStatus = new MutableLiveData<>();

        // Fills AppController accounts, which showAccountsDialog depends on.
        loadAccountConfig();

        // Shows "name (uid)"; with nothing stored this reads "Agent ()".
        binding.username.setText(String.format("%s (%s)",
                SharedPreferenceHelper.getString("agent_name", "Agent"),
                SharedPreferenceHelper.getString("acc_uid", "")));
        binding.username.setSelected(true);
        loadUserProfile();
        binding.llOnline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel closes before the status is sent, so the arrow and card animate back
                // at once while the socket acknowledgement arrives later.
                collapseStatusPanel();
                setUserStatus("online");
            }
        });
        binding.llOffline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collapseStatusPanel();
                setUserStatus("offline");
            }
        });

        // Observed with this activity as lifecycle owner, so toasts appear only while it is at
        // least started. true means push was turned off, false means on.
        pushStatus.observe(DashboardActivity.this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean)
                    Toast.makeText(DashboardActivity.this, "Push Notifications are turned off.", Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(DashboardActivity.this, "Push Notifications are turned on.", Toast.LENGTH_SHORT).show();
            }
        });

        // The stored state is applied before the listener is attached, so restoring the switch
        // does not call setFireBaseToken.
        binding.notificationSwitch.setChecked(SharedPreferenceHelper.getBoolean("showNotification", true));
        binding.notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                SharedPreferenceHelper.putBoolean("showNotification", b);
                // Turning the switch off sends a null token; turning it on sends the "fb_token"
                // saved in the default shared preferences, or "" if none.
                if (!b) {
                    AcquireApp.setFireBaseToken(null, pushStatus);
                } else {
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(AcquireApp.application);
                    AcquireApp.setFireBaseToken(preferences.getString("fb_token", ""), pushStatus);
                }
            }
        });

        // All these items route to this activity's onClick, which switches on the view id.
        binding.navItemLayout
                .findViewById(R.id.navbar_item__layout_notification)
                .setOnClickListener(this);
        binding.navItemLayout
                .findViewById(R.id.navbar_item_status)
                .setOnClickListener(this);
        binding.navItemLayout
                .findViewById(R.id.navbar_item_profile)
                .setOnClickListener(this);
        binding.navItemLayout
                .findViewById(R.id.navbar_item_support)
                .setOnClickListener(this);
        binding.navItemLayout
                .findViewById(R.id.navbar_item_twitter)
                .setOnClickListener(this);
        binding.navItemLayout
                .findViewById(R.id.navbar_item_blog)
                .setOnClickListener(this);
        binding.navItemLayout
                .findViewById(R.id.navbar_item_review)
                .setOnClickListener(this);
        binding.navItemLayout
                .findViewById(R.id.navbar_item_logout)
                .setOnClickListener(this);
        binding.navItemLayout
                .findViewById(R.id.navbar_item_exit)
                .setOnClickListener(this);

        binding.navItemLayout
                .findViewById(R.id.llStatus)
                .setOnClickListener(this);


    }

    /**
     * isReverse true loads rotate_up and is used when the status card closes; false loads
     * rotate_down for opening. The linear interpolator set here replaces any interpolator given in
     * the animation resource.
     */
    private Animation createRotateAnimation(boolean isReverse) {
        Animation rotation;
        if (isReverse) {
            rotation = AnimationUtils.loadAnimation(this, R.anim.rotate_up);
        } else {
            rotation = AnimationUtils.loadAnimation(this, R.anim.rotate_down);
        }
        rotation.setInterpolator(new LinearInterpolator());

        return rotation;
    }

    /**
     * The acknowledgement calls refreshStatus(false), so the label is redrawn from the status the
     * server then reports, not from the value requested here.
     */
    private void setUserStatus(String status) {
        ChatSocketManager.getInstance().socketClient.emit("status_set", new Ack() {
            @Override
            public void call(Object... args) {
                refreshStatus(false);
            }
        }, status);
    }

    /**
     * Does nothing when the user turned notifications off in the drawer switch. Otherwise it reads
     * the hidden OP_POST_NOTIFICATION op code, asks checkOpNoThrow for this app's uid and package,
     * and toasts when the mode is MODE_ALLOWED. Any other mode opens the app's notification
     * settings, but only on API 26 and above; older versions get no feedback. Any reflection
     * failure is printed and nothing is shown.
     */
    private void checkNotificationPermission() {
        if (!SharedPreferenceHelper.getBoolean("showNotification", true))
            return;
        AppOpsManager mAppOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = getApplicationInfo();
        String pkg = getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        Class<?> appOpsClass = null;
        try {
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_METHOD_NAME, Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION_NAME);

            // The field is static, so the object argument to get is ignored and the op code is
            // read from the class.
            int value = (int) opPostNotificationValue.get(Integer.class);
            int mode = (Integer) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg);

            if (mode == AppOpsManager.MODE_ALLOWED) {
                Toast.makeText(this, "Notifications are enabled", Toast.LENGTH_SHORT).show();
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startActivity(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName()));
                }
            }
        } catch (ClassNotFoundException | NoSuchMethodException | NoSuchFieldException | InvocationTargetException | IllegalAccessException e) {
            e.printStackTrace();
        }

    }


    /**
     * Same closing animation as the else branch of the llStatus case in onClick. Used after the
     * user picks online or offline.
     */
    private void collapseStatusPanel() {
        Animation rotation = createRotateAnimation(true);
        binding.imgArrow.startAnimation(rotation);

        TransitionSet set = new TransitionSet()
                .addTransition(new ChangeBounds())
                // Changing visibility of a View Group will be animated using Fade
                .addTransition(new Fade(Fade.MODE_OUT).setDuration(150))
                .addTransition(new Slide(Gravity.TOP).setDuration(300))
                .setInterpolator(new AccelerateInterpolator());

        // beginDelayedTransition must run before the visibility change so the transition records
        // the card's start state. Setting GONE first would make the card vanish with no animation.
        TransitionManager.beginDelayedTransition((ViewGroup) binding.cardChangeStatus.getParent(), set);
        binding.cardChangeStatus.setVisibility(View.GONE);
    }

    /**
     * Must run in onCreate before onPostCreate, which calls drawerToggle.syncState.
     */
    private void setupDrawer() {
        drawerToggle = new ActionBarDrawerToggle(this, binding.drawerLayout, R.string.open, R.string.close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // Rebuilding the options menu on each open and close makes onPrepareOptionsPanel
                // run again for the new state.
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                invalidateOptionsMenu();
            }
        };
        binding.drawerLayout.addDrawerListener(drawerToggle);
        setupNavListeners();
        binding.llUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAccountsDialog();
            }
        });
        drawerToggle.setDrawerIndicatorEnabled(true);
        binding.drawerLayout.closeDrawers();
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's navigation button opens the drawer from the start edge; the
                // toggle's own indicator click is replaced by this listener.
                binding.drawerLayout.openDrawer(Gravity.START);
            }
        });
    }

    /**
     * On success the accounts array is replaced with one Option per account: label = name, value
     * = uid, key = account_id. For example, three entries give a length of 3, and the account
     * picker then opens. On failure the error is only logged and accounts keeps its previous
     * value.
     */
    private void loadAccountConfig() {
        OkHttpClient client = new OkHttpClient.Builder().authenticator(new Authenticator() {
            @Override
            public Request authenticate(Route route, Response response) throws IOException {
                Request original = response.request();

                return original.newBuilder()
                        .header("Authorization", "Bearer " + SharedPreferenceHelper.getString("auth-token", ""))
                        .build();
            }
        }).build();

        // Turns on basic request logging for the whole networking library, not only this call.
        AndroidNetworking.enableLogging(HttpLoggingInterceptor.Level.BASIC);
        AndroidNetworking.post(AccountInfo.url("https://app.chatdesk.example/api/config/init"))
                .setOkHttpClient(client).setTag("config/init")
                .setPriority(Priority.MEDIUM).build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onError(ANError error) {
                AcquireApp.showErrorLog("AndroidNetworking ANError " + Arrays.toString(error.getStackTrace()));
            }

            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject data = response.getJSONObject("data");
                    data = data.getJSONObject("config");

                    JSONArray array = data.getJSONArray("account");
                    // The array is replaced, not appended to. If a parse error happens inside the
                    // loop, later slots stay null while the length already counts them.
                    AppController.getInstance().accounts = new Option[array.length()];
                    for (int i = 0; i < array.length(); i++) {
                        AppController.getInstance().accounts[i] = new Option();
                        AppController.getInstance().accounts[i].setLabel(array.optJSONObject(i).optString("name"));
                        AppController.getInstance().accounts[i].setValue(array.optJSONObject(i).optString("uid"));
                        AppController.getInstance().accounts[i].setKey(array.optJSONObject(i).optString("account_id"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 103 is the request code used when EditProfileActivity is started from the profile drawer
        // item, so a saved edit refreshes the header.
        if (resultCode == RESULT_OK && requestCode == 103)
            loadUserProfile();
    }

    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this)
                .setTitle("Exit Chatdesk")
                .setMessage("Are you sure you want to exit this app?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DashboardActivity.super.onBackPressed();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();

    }

    /**
     * Handles clicks on the navigation drawer items and the status toggle.
     */
    @Override
    public void onClick(View view) {
        // Drawer actions first close the drawer. Profile and exit then wait 250 ms, so the
        // drawer's closing animation is not cut off by the new screen or dialog.
        switch (view.getId()) {
            case R.id.navbar_item_status:
                StatusDialog dlg = new StatusDialog(this, new StatusDialog.OnDoneListener() {
                    @Override
                    public void onComplete() {
                        // After the dialog reports it is done, the label is reloaded from the
                        // server with no forced online.
                        refreshStatus(false);
                    }
                });
                dlg.show();
                dlg.setCancelable(true);
                break;
            case R.id.navbar_item_profile: {
                binding.drawerLayout.closeDrawers();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 103 is matched in onActivityResult to reload the profile after a
                        // successful edit.
                        startActivityForResult(new Intent(DashboardActivity.this, EditProfileActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), 103);
                    }
                }, 250);

                break;
            }
            // Blog, review and twitter items only close the drawer.
            case R.id.navbar_item_blog:
                binding.drawerLayout.closeDrawers();
                break;
            case R.id.navbar_item_review:
                binding.drawerLayout.closeDrawers();
                break;
            case R.id.navbar_item_support:
                binding.drawerLayout.closeDrawers();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://chatdesk.example/"));
                startActivity(intent);
                break;
            case R.id.navbar_item_twitter:
                binding.drawerLayout.closeDrawers();
                break;
            case R.id.navbar_item_logout:
                binding.drawerLayout.closeDrawers();
                // logout is inherited from AppBaseActivity.
                logout();
                break;

            case R.id.navbar_item_exit:
                binding.drawerLayout.closeDrawers();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        new AlertDialog.Builder(DashboardActivity.this)
                                .setTitle("Exit Chatdesk")
                                .setMessage("Are you sure you want to exit this app?")
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // DashboardActivity.super.onBackPressed calls the
                                        // Activity's default back handling, not the override
                                        // above. That way "Yes" finishes the screen instead of
                                        // opening a second confirmation dialog.
                                        DashboardActivity.super.onBackPressed();
                                    }
                                })
                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                    }
                }, 250);
                break;
            // Toggles the status card. When it is hidden, it fades in over 500 ms and slides over
            // 200 ms, both together, with the arrow rotating down. Otherwise it closes with the
            // same transition as collapseStatusPanel.
            case R.id.llStatus:
                if (binding.cardChangeStatus.getVisibility() == View.GONE) {
                    Animation rotation = createRotateAnimation(false);
                    binding.imgArrow.startAnimation(rotation);
                    TransitionSet set = new TransitionSet()
                            .addTransition(new ChangeBounds())
                            // Changing visibility of a View Group will be animated using Fade
                            .addTransition(new Fade(Fade.MODE_IN).setDuration(500))
                            .addTransition(new Slide(Gravity.TOP).setDuration(200))
                            .setOrdering(TransitionSet.ORDERING_TOGETHER)
                            .setInterpolator(new AccelerateDecelerateInterpolator());
                    TransitionManager.beginDelayedTransition((ViewGroup) binding.cardChangeStatus.getParent(), set);
                    binding.cardChangeStatus.setVisibility(View.VISIBLE);
                } else {
                    Animation rotation = createRotateAnimation(true);
                    binding.imgArrow.startAnimation(rotation);

                    TransitionSet set = new TransitionSet()
                            .addTransition(new ChangeBounds())
                            // Changing visibility of a View Group will be animated using Fade
                            .addTransition(new Fade(Fade.MODE_OUT).setDuration(150))
                            .addTransition(new Slide(Gravity.TOP).setDuration(300))
                            .setInterpolator(new AccelerateInterpolator());

                    TransitionManager.beginDelayedTransition((ViewGroup) binding.cardChangeStatus.getParent(), set);
                    binding.cardChangeStatus.setVisibility(View.GONE);
                }

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must be set before anything else, because every listener and helper below
        // reaches views through it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_dashboard);
        binding.setPresenter(this);

        // ChatSocketManager.getInstance can return null here, so AppController is registered for
        // agent events only when a manager exists.
        if (ChatSocketManager.getInstance() != null)
            ChatSocketManager.getInstance().addAgentCallback(AppController.getInstance());

        // Tapping the profile image ten times within three seconds enables debug logs
        binding.userSelfImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: the first tap posts a reset of the count to 0 three seconds later. Taps
                // 2 to 9 only count up. The tenth tap (count 10 > 9) sets "isDebugApp" and shows
                // the toast, and so does each later tap before the reset.
                tapCount++;
                if (tapCount > 9) {
                    SharedPreferenceHelper.putBoolean("isDebugApp", true);
                    Toast.makeText(DashboardActivity.this, "Debug logs are enabled\nPlease Restart app", Toast.LENGTH_SHORT).show();
                } else {
                    if (tapCount == 1) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                tapCount = 0;
                            }
                        }, 3000);
                    }
                }
            }
        });

        // A non-empty "visitorId" in preferences marks a visitor chat that should open as soon as
        // the dashboard starts.
        visitorId = SharedPreferenceHelper.getString("visitorId", "");
        if (!visitorId.isEmpty()) {
            LoadingDialog loadingDialog = new LoadingDialog(this);
            loadingDialog.show();
            // Waits 2000 ms behind a loading dialog so the socket manager has time to fill its
            // visitor list before the search; nothing is retried if the visitor has not arrived by
            // then.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadingDialog.dismiss();
                    if (ChatSocketManager.getInstance() == null) return;

                    Visitor match = null;
                    for (int i = 0; i < ChatSocketManager.getInstance().visitors.size(); i++) {
                        // The ids are compared case-insensitively, and the first match wins.
                        if (ChatSocketManager.getInstance().visitors.get(i).getId().equalsIgnoreCase(visitorId)) {
                            match = ChatSocketManager.getInstance().visitors.get(i);
                            break;
                        }
                    }
                    if (match == null) {
                        // An unknown visitor clears the pending id, so it is not searched again on
                        // the next start.
                        SharedPreferenceHelper.putString("visitorId", "");
                    } else {
                        // A visitor with a thread but no chat opens the running thread, using the
                        // open chat id for that thread. In this branch the pending id stays in
                        // preferences. Otherwise the chat is opened as accepted from a
                        // notification, and the pending id is cleared.
                        if (match.chatId == null && match.threadId != null) {
                            startActivity(new Intent(DashboardActivity.this, LiveChatActivity.class)
                                    .putExtra("is_offline", match.getDisabled())
                                    .putExtra("thread_id", match.threadId)
                                    .putExtra("is_active", true)
                                    .putExtra("chat_id", ChatSocketManager.getInstance().getOpenChatId(match.threadId))
                                    .putExtra("visitor_id", match.getId()).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        } else {
                            Intent i = new Intent(DashboardActivity.this, LiveChatActivity.class).
                                    putExtra("chat_accept_id", match.chatId)
                                    .putExtra("is_offline", match.getDisabled())
                                    .putExtra("from_notification", true)
                                    .putExtra("visitor_id", match.getId()).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                            SharedPreferenceHelper.putString("visitorId", "");
                        }
                    }
                }
            }, 2000);
        }
        // Records the logged-in account uid and the email saved by an earlier profile load as an
        // event with the error-reporting library.
        Sentry.capture("Logged in user " + SharedPreferenceHelper.getString("acc_uid", "") + " Email " + SharedPreferenceHelper.getString("agent_email", ""));

        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setupDrawer();
        // true makes refreshStatus send "status_set" online once the server reports the agent as
        // online.
        refreshStatus(true);
        DashboardTabsAdapter tabsAdapter = new DashboardTabsAdapter(getSupportFragmentManager());
        binding.viewPager.setAdapter(tabsAdapter);
        binding.tabLayout.setupWithViewPager(binding.viewPager);

    }

    /**
     * Sends "status_get" and redraws llStatus and the status text from the first acknowledgement
     * argument: "online" in any letter case gives the online look, and any other value gives
     * offline. setOnline is true only from onCreate; setUserStatus and the StatusDialog callback
     * pass false. Socket acknowledgements do not arrive on the main thread, so the view updates
     * are posted with runOnUiThread.
     */
    private void refreshStatus(boolean setOnline) {
        try {
            if (ChatSocketManager.getInstance() == null || ChatSocketManager.getInstance().socketClient == null)
                finish();
            ChatSocketManager.getInstance().socketClient.emit("status_get", new Ack() {
                @Override
                public void call(final Object... args) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (args[0].toString().equalsIgnoreCase("online")) {
                                binding.llStatus.setBackground(getResources().getDrawable(R.drawable.online_bg));
                                binding.status.setText("Online");
                                if (setOnline)
                                    ChatSocketManager.getInstance().socketClient.emit("status_set", new Ack() {
                                        @Override
                                        public void call(Object... args) {

                                        }
                                    }, "online");
                            } else {
                                binding.llStatus.setBackground(getResources().getDrawable(R.drawable.offline_bg));
                                binding.status.setText("Offline");
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            fileList();
        }
    }

    /**
     * Runs each non-null compound drawable of the status text through a drawable level animation
     * from 0 to 10000, the full range of a drawable level. The listener methods are empty, so
     * nothing happens at the start or end.
     */
    private void animateStatusIcons(boolean b) {
        for (Drawable d : binding.status.getCompoundDrawables()) {
            if (d != null) {
                ObjectAnimator obj = ObjectAnimator.ofInt(d, "level", 0, 10000);
                obj.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation, boolean isReverse) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation, boolean isReverse) {
                    }
                });
                obj.start();
            }
        }
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }

    /**
     * Two fixed pages: position 0 is the "Live" visitor list and position 1 is the placeholder
     * titled "Profile". newInstance gets the position plus one, so 1 and 2.
     */
    class DashboardTabsAdapter extends FragmentPagerAdapter {

        DashboardTabsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            if (i == 0) {
                return VisitorListFragment.newInstance(i + 1);
            } else if (i == 1) {
                return ComingSoonFragment.newInstance(i + 1);
            }
            // getCount is 2, so the pager asks only for positions 0 and 1 and never reaches this
            // null.
            return null;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            switch (position) {
                case 0:
                    return "Live";
                case 1:
                    return "Profile";
            }
            return "";
        }
    }

    /**
     * These ChatListener callbacks have empty bodies, so counter, visitor, agent and chat updates
     * delivered to this activity change nothing on the dashboard.
     */
    @Override
    public void updateCounter(String key, String count) {

    }

    @Override
    public void onVisitorChanges(final Vector<Visitor> visitor1, final String id) {

    }

    @Override
    public void onAgentChanges() {
    }

    @Override
    public void onChatChange(final CopyOnWriteArrayList<ChatObj> chat, int status) {

    }

    /**
     * Makes icons show in the overflow menu. It calls the hidden setOptionalIconsVisible(true) on
     * the menu by reflection, but only when the menu's class is named MenuBuilder. A failure is
     * logged, and the default preparation still runs.
     */
    @Override
    @SuppressLint("RestrictedApi")
    protected boolean onPrepareOptionsPanel(View view, Menu menu) {
        if (menu != null) {
            if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
                try {
                    Method method = menu.getClass().getDeclaredMethod(
                            "setOptionalIconsVisible", Boolean.TYPE);
                    method.setAccessible(true);
                    method.invoke(menu, true);
                } catch (Exception e) {
                    Log.e(DashboardActivity.class.getSimpleName(),
                            "onMenuOpened...unable to set icons for overflow menu",
                            e);
                }
            }
        }
        return super.onPrepareOptionsPanel(view, menu);
    }

    /**
     * Each time the dashboard comes to the front, all notifications posted through AppController's
     * notification manager are cleared. Nothing happens when that manager is null, and any failure
     * is only printed.
     */
    @Override
    protected void onResume() {
        super.onResume();

        try {
            if (AppController.getInstance().notificationManager != null)
                AppController.getInstance().notificationManager.cancelAll();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
