/*
 * Runs a support-chat SDK from one static entry point. An init method stores the Application,
 * creates the single AcquireApp instance, registers EventReceiver for in-app broadcasts, starts
 * SocketBackgroundService and installs activity lifecycle callbacks. Most state lives in static
 * fields shared with ChatSocketManager, VisitorData, AccountInfo and AQR_BaseActivity, so an init
 * call must come before methods that read application. The current activity is tracked in
 * AQR_BaseActivity.activity, which the callbacks update on each resume. Socket-side broadcasts
 * drive the floating button, unread counts and notification replies, and instance methods route
 * user requests to chat, call or cobrowse screens after checking agents and account settings.
 */
package com.elsalix;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.app.RemoteInput;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.OnLifecycleEvent;

import com.elsalix.Utils.AccountInfo;
import com.elsalix.Utils.FileUtils;
import com.elsalix.builder.CoBrowse;
import com.elsalix.builder.SupportFAB;
import com.elsalix.call.CallManager;
import com.elsalix.call2.AppUtils;
import com.elsalix.call2.EmojiManager;
import com.elsalix.call2.ViewMaskManager;
import com.elsalix.callbacks.OnCoBrowseEvent;
import com.elsalix.callbacks.OnSessionEvents;
import com.elsalix.callbacks.UnreadMessageCount;
import com.elsalix.callbacks.UploadFileListener;
import com.elsalix.sdk.activities.AQR_BaseActivity;
import com.elsalix.sdk.activities.AQR_ChatActivity;
import com.elsalix.sdk.activities.AQR_ChatListActivity;
import com.elsalix.sdk.activities.CobOnlyActivity;
import com.elsalix.sdk.enums.CallType;
import com.elsalix.sdk.model.VisitorData;
import com.elsalix.socket.ChatSocketManager;
import com.elsalix.socket.SocketBackgroundService;
import com.elsalix.socket.SocketEvents;
import com.elsalix.widget.CounterFab;
import com.elsalix.widget.RippleBackground;

import io.socket.client.Ack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds SDK configuration and entry points; the only instance is created through the private
 * constructor by init or initAgent and is returned by getInstance until logOut sets it back to
 * null.
 */
public class AcquireApp implements SocketEvents {

    public static OnSessionEvents onSessionEvents;
    public static CoBrowse coBrowse;
    public static SupportFAB supportFAB;
    /**
     * True after init and false after initAgent; it selects visitor or agent behaviour, such as
     * the "sdk"/"app" client tag and whether the call dialog is reshown on resume.
     */
    public static boolean IS_VISITOR = false;
    public static MutableLiveData<Bundle> bundleMutableLiveData = new MutableLiveData<>();
    public static Application application;
    /**
     * Set by setShowDefaultFAB; when false, addFAB removes any existing button and adds nothing.
     */
    private static boolean showDefaultFAB;
    /**
     * Read from the "isDebugApp" default shared preference during init; gates every showLogs,
     * showErrorLog and showWarningLog call.
     */
    private static boolean isDeveloper = false;
    public static boolean isChatStart;
    public static boolean isChatRunning;
    public static UnreadMessageCount mUnreadMessageCount;
    /**
     * Becomes true the first time addFAB actually inflates the button, which lets
     * onActivityResumed re-add it on later activities.
     */
    private static boolean isFABadded;
    private static String ACQUIRE_TAG = "##ACQUIREAPP##";
    private static AcquireApp INSTANCE;
    private static Application.ActivityLifecycleCallbacks mActivityLifecycleCallbacks;
    private static CounterFab floatingActionButton;
    public boolean hideMinBtn;
    public boolean hideEndBtn;
    /**
     * Video frame sizes are kept in dp and converted to pixels by the getters, so the setters
     * below expect dp values.
     */
    private static int vMainWidth = 115;
    private static int vMainHeight = 65;
    private static int vSecWidth = 30;
    private static int vSecHeight = 40;
    /**
     * Captured by EventReceiver when it posts the reply confirmation, and used by logOut to cancel
     * all notifications.
     */
    private static NotificationManager notificationManager;
    private static EventReceiver eventReceiver;
    public OnCoBrowseEvent coBrowseEvent;
    private boolean hideChatList;
    private boolean isThisCobrowseOnly = false;
    private boolean disableWait = false;
    private boolean disableNoAgent = false;
    /**
     * Pointer icon resource returned by getMouseIcon; setMouseIcon replaces this default drawable.
     */
    private int mouse_icon = R.drawable.mouse_icon_aqr;

    public AcquireApp() {
    }

    /**
     * Inflates the floating chat button into the current activity's content view and styles it
     * from supportFAB; without a supportFAB only the ripple animation is started.
     */
    @SuppressLint("RestrictedApi")
    private static void addFAB() {

        // Clearing the old button first keeps repeated calls, such as one per resumed activity,
        // from stacking several buttons in the same layout.
        removeFAB();

        if (!showDefaultFAB)
            return;

        isFABadded = true;
        FrameLayout layout = AQR_BaseActivity.activity.findViewById(android.R.id.content);
        View.inflate(AQR_BaseActivity.activity, R.layout.activity_base_aqr, layout);
        floatingActionButton = (CounterFab) layout.findViewById(R.id.tagoveFAB);
        RippleBackground rippleBackground = (RippleBackground) layout.findViewById(R.id.rippleFAB);

        if (supportFAB != null) {

            // A value of -1 means the option was not set, so the layout's default colour, icon or
            // tint is kept.
            if (supportFAB.getFabColor() != -1)
                floatingActionButton.setBackgroundTintList(ColorStateList.valueOf(supportFAB.getFabColor()));
            if (supportFAB.getFabIcon() != -1)
                floatingActionButton.setImageResource(supportFAB.getFabIcon());
            if (supportFAB.getFabIconColor() != -1)
                floatingActionButton.getDrawable().mutate().setColorFilter(supportFAB.getFabIconColor(), PorterDuff.Mode.SRC_IN);

            if (supportFAB.isfabAnimation()) {
                rippleBackground.startAnimation();
            }

            FrameLayout.LayoutParams rippleLayoutParams = (FrameLayout.LayoutParams) rippleBackground.getLayoutParams();
            // The margins come from static fields on SupportFAB, so they are shared by every
            // button rather than per supportFAB object.
            rippleLayoutParams.setMargins(SupportFAB.left, SupportFAB.top, SupportFAB.right, SupportFAB.bottom);
            // Any position other than BOTTOM_LEFT, including an unset one, places the button at
            // the bottom right.
            if (supportFAB.getFabIconPosition() == SupportFAB.FAB_POSITION.BOTTOM_LEFT) {
                rippleLayoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
            } else {
                rippleLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            }
            rippleBackground.setLayoutParams(rippleLayoutParams);

            if (supportFAB.getFabText() != null && !supportFAB.getFabText().isEmpty()) {

                // Text is cut to at most 10 characters; for example a 15-character label keeps
                // only its first 10 before any upper-casing.
                String tempText = supportFAB.getFabText().substring(0, Math.min(10, supportFAB.getFabText().length()));
                if (supportFAB.isFabTextAllCaps())
                    tempText = tempText.toUpperCase();
                // The label is drawn into a bitmap at 20 dp and shown as the button image,
                // replacing any icon set just above.
                Bitmap textBitmap = textAsBitmap(tempText, getDPvalue(20), supportFAB.getFabTextColor());
                floatingActionButton.setImageBitmap(textBitmap);
            }

            floatingActionButton.setSize(supportFAB.getFabSize());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                floatingActionButton.setElevation(supportFAB.getFabElevation());
            }

        } else {
            rippleBackground.startAnimation();
        }

        floatingActionButton.setVisibility(View.VISIBLE);

        int unreadCount = AccountInfo.unreadCount;
        // A zero count leaves the badge unset; later msg_rcv broadcasts update it through the
        // stored floatingActionButton.
        if (unreadCount > 0) {
            floatingActionButton.setCount(unreadCount);
        }

        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks go through the shared instance, so they follow the same availability
                // checks as an app-initiated startSupportChat.
                AcquireApp.getInstance().startSupportChat();
            }
        });
    }

    /**
     * Converts dp to pixels with the current display density and truncates the fraction; for
     * example 115 dp at density 2.0 gives 230 px, and 65 dp at 1.5 gives 97 px.
     */
    public synchronized static int getDPvalue(int dp) {
        Resources r = application.getResources();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
        return (int) px;
    }

    /**
     * Returns null before any init call and after logOut has finished.
     */
    public synchronized static AcquireApp getInstance() {
        return INSTANCE;
    }

    public static int getMainVideoHeight() {
        return getDPvalue(vMainHeight);
    }

    public static int getMainVideoWidth() {
        return getDPvalue(vMainWidth);
    }

    public static int getSecVideoHeight() {
        return getDPvalue(vSecHeight);
    }

    public static int getSecVideoWidth() {
        return getDPvalue(vSecWidth);
    }

    /**
     * Initialises the SDK in visitor mode; any exception is printed and swallowed, so the returned
     * instance may be null if the failure happened before the instance was created.
     */
    public static AcquireApp init(Application application, String accountId) {

        try {

            // A CoBrowse passed in earlier, as initCobrowse does, is kept; only a missing one is
            // replaced by a default build.
            if (coBrowse == null)
                coBrowse = new CoBrowse.CobrowseBuilder().build();

            // The debug flag is read before the first showLogs call so this and later log calls
            // are gated correctly.
            isDeveloper = PreferenceManager.getDefaultSharedPreferences(application).getBoolean("isDebugApp", false);
            showLogs("Init account id " + accountId);

            // The private constructor sets IS_VISITOR to true and stores this object as INSTANCE.
            INSTANCE = new AcquireApp(true);
            AcquireApp.application = application;
            AccountInfo.accountId = accountId;
            IntentFilter intentFilter = new IntentFilter(EventReceiver.ACTION_PROCESS_EVENTS);
            eventReceiver = new EventReceiver();
            // Registered as not exported, so only broadcasts sent from inside this app reach
            // EventReceiver.
            application.registerReceiver(eventReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            application.startService(new Intent(application, SocketBackgroundService.class));
            // Lifecycle callbacks are registered again on every init call; each registration adds
            // another callback object.
            setUpActivityMonitor();

            Log.e("###ACQUIRE###", "Init Successful");

        } catch (Exception e) {
            e.printStackTrace();
        }

        return AcquireApp.INSTANCE;
    }

    /**
     * Initialises the SDK in agent mode: the socket service is started with the
     * "action.init.agent" action after the agent's email and account token are stored on
     * ChatSocketManager.
     */
    public static AcquireApp initAgent(Application application, String accountId, String authEmail, String accountToken) {

        try {

            if (coBrowse == null)
                coBrowse = new CoBrowse.CobrowseBuilder().build();
            AcquireApp.application = application;
            isDeveloper = PreferenceManager.getDefaultSharedPreferences(application).getBoolean("isDebugApp", false);
            // Passing false makes IS_VISITOR false before the remaining setup runs.
            INSTANCE = new AcquireApp(false);
            // Agents start with notification replies blocked, as turnOffNotifications describes.
            turnOffNotifications();
            AccountInfo.accountId = accountId;

            showLogs("Init account id " + accountId);
            IntentFilter intentFilter = new IntentFilter(EventReceiver.ACTION_PROCESS_EVENTS);
            eventReceiver = new EventReceiver();
            application.registerReceiver(eventReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            // Credentials must be stored before the service is started so the socket side can find
            // them when it handles the agent action.
            ChatSocketManager.authEmail = authEmail;
            ChatSocketManager.accountKey = accountToken;

            Intent socketIntent = new Intent(application, SocketBackgroundService.class);
            socketIntent.setAction("action.init.agent");
            application.startService(socketIntent);
            setUpActivityMonitor();

            Log.e("###ACQUIRE###", "Init Successful");

        } catch (Exception e) {
            e.printStackTrace();
        }

        return AcquireApp.INSTANCE;
    }

    /**
     * Stores the given CoBrowse before calling init, whose null check then keeps it instead of
     * building a default.
     */
    public static AcquireApp initCobrowse(Application application, String accountId, CoBrowse coBrowse) {
        AcquireApp.coBrowse = coBrowse;
        INSTANCE = init(application, accountId);
        return INSTANCE;
    }

    /**
     * Each flag is inverted into a hide flag; for example enableVideoCall false with
     * enableAudioCall true sets hideVideo true and hideAudio false.
     */
    public static AcquireApp initWithOptions(Application application, String accountId, boolean enableVideoCall, boolean enableAudioCall) {

        VisitorData.hideVideo = !enableVideoCall;
        VisitorData.hideAudio = !enableAudioCall;
        if (coBrowse == null)
            coBrowse = new CoBrowse.CobrowseBuilder().build();

        INSTANCE = init(application, accountId);

        return INSTANCE;
    }

    /**
     * Sets AccountInfo.serverUrl from the identifier before init, so the socket service started by
     * init sees the chosen server.
     */
    public static AcquireApp initWithServer(Application application, String serverIdentifier, String accountId) {

        AccountInfo.serverUrl = AccountInfo.url(serverIdentifier);
        if (coBrowse == null)
            coBrowse = new CoBrowse.CobrowseBuilder().build();

        INSTANCE = init(application, accountId);

        return INSTANCE;
    }

    public static boolean isShowDefaultFAB() {
        return showDefaultFAB;
    }

    /**
     * Logs out by first sending an update_meta that clears the push token; the teardown runs in an
     * observer only after the server acknowledges it, and resultLiveData finally receives true, or
     * false at once if no socket session exists.
     */
    public static void logOut(MutableLiveData<Boolean> resultLiveData) {

        if (ChatSocketManager.getInstance() == null) {
            if (resultLiveData != null)
                resultLiveData.postValue(false);
            return;
        }

        MutableLiveData<Boolean> mutableLiveData = new MutableLiveData<>();
        // LiveData observe must be called on the main thread, hence the runOnUiThread wrapper
        // around the registration.
        AQR_BaseActivity.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // setFireBaseToken(null, ...) posts true to this LiveData from its ack, which
                // triggers the teardown below.
                mutableLiveData.observe((LifecycleOwner) AQR_BaseActivity.activity, new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean logoutStatus) {

                        AcquireApp.getInstance().endCoBrowseSession();

                        if (notificationManager != null) {
                            notificationManager.cancelAll();
                        }

                        VisitorData.visitorHash = null;
                        VisitorData.resetAll();

                        // An active call is ended first so the peer sees the logout reason before
                        // the socket is reset.
                        if (CallManager.getInstance() != null && CallManager.inCall) {
                            CallManager.getInstance().peerCall.endCall("LogOut");
                            CallManager.uiHandler.sendEmptyMessage(11);
                        }

                        if (ChatSocketManager.getInstance() != null) {

                            ChatSocketManager.getInstance().resetUtils();
                            // Chat and chat-list screens are finished because they depend on the
                            // socket state being reset next.
                            if (ChatSocketManager.getInstance().findCurrentActivity() instanceof AQR_ChatActivity) {
                                ChatSocketManager.getInstance().findCurrentActivity().finish();
                            }
                            if (ChatSocketManager.getInstance().findCurrentActivity() instanceof AQR_ChatListActivity) {
                                ChatSocketManager.getInstance().findCurrentActivity().finish();
                            }

                            ChatSocketManager.getInstance().reset(true);
                            ChatSocketManager.clearServiceInstance();

                        }

                        showErrorLog("Observer get >>> " + logoutStatus);
                        // Clearing the account id and unregistering the receiver undo the matching
                        // steps of init.
                        AccountInfo.accountId = "";
                        application.unregisterReceiver(eventReceiver);
                        if (SocketBackgroundService.getConnected()) {
                            Intent socketIntent = new Intent(application, SocketBackgroundService.class);
                            application.stopService(socketIntent);
                        }

                        removeFAB();

                        // After this getInstance returns null until one of the init methods is
                        // called again.
                        INSTANCE = null;
                        if (resultLiveData != null)
                            resultLiveData.postValue(true);
                    }
                });
            }
        });
        setFireBaseToken(null, mutableLiveData);
    }

    /**
     * Removes the inflated rlContentAQR container from the current activity and forgets the button
     * reference so later count updates skip it.
     */
    public static void removeFAB() {

        FrameLayout layout = AQR_BaseActivity.activity.findViewById(android.R.id.content);
        if (layout != null) {

            layout.removeView(AQR_BaseActivity.activity.findViewById(R.id.rlContentAQR));
        }
        floatingActionButton = null;
    }

    /**
     * Sends the push token to the server as {"firebaseToken": {"token": ..., "client": "sdk" or
     * "app"}}, or {"firebaseToken": false} when the token is null; with no socket session it only
     * shows a toast and resultLiveData receives nothing.
     */
    public static void setFireBaseToken(String fireBaseToken, MutableLiveData<Boolean> resultLiveData) {

        if (ChatSocketManager.getInstance() != null) {

            JSONObject jsonObject = new JSONObject();
            JSONObject firebaseJson = new JSONObject();
            try {
                firebaseJson.put("token", fireBaseToken);
                firebaseJson.put("client", IS_VISITOR ? "sdk" : "app");
                // A null token sends false instead of the nested object, which is how logOut asks
                // the server to drop the device's token.
                jsonObject.put("firebaseToken", (fireBaseToken == null) ? false : firebaseJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ChatSocketManager.getInstance().getMainEmitter().emit("update_meta", new Ack() {
                @Override
                public void call(Object... args) {

                    showErrorLog("------------- get ackk -------------");
                    if (resultLiveData != null)
                        resultLiveData.postValue(fireBaseToken == null);
                }
            }, jsonObject);
            Log.e("Firebase ", "###EMIT### update_meta " + jsonObject.toString());

        } else {
            Toast.makeText(application, "Please connect session first", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Values are in dp; they are converted on each getter call, so a change affects frames created
     * afterwards.
     */
    public static void setMainVideoFrameSize(int width, int height) {
        vMainWidth = width;
        vMainHeight = height;
    }

    public static void setSecondaryVideoFrameSize(int width, int height) {
        vSecWidth = width;
        vSecHeight = height;
    }

    public static void setShowDefaultFAB(boolean shouldShow) {
        showDefaultFAB = shouldShow;
    }

    /**
     * Installs application-wide lifecycle callbacks that track the current activity, move the call
     * video frame between activities, re-add the floating button and notify the socket manager of
     * activity changes.
     */
    private static void setUpActivityMonitor() {

        mActivityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
            public void onActivityResumed(final Activity activity) {

                // Every SDK screen and dialog built from AQR_BaseActivity.activity uses whichever
                // activity resumed last.
                AQR_BaseActivity.activity = activity;
                // A detached video frame is reattached during a call and dropped otherwise. An
                // attached frame with AppUtils.callMinimised is first removed from the old activity.
                if (AQR_BaseActivity.AcquireFrameVideo != null && AQR_BaseActivity.AcquireFrameVideo.getParent() == null) {

                    if (CallManager.inCall)
                        CallManager.getInstance().moveToDraggableFrame();
                    else
                        AQR_BaseActivity.AcquireFrameVideo = null;

                } else if (AQR_BaseActivity.AcquireFrameVideo != null && AppUtils.callMinimised && AQR_BaseActivity.AcquireFrameVideo.getParent() != null) {

                    CallManager.getInstance().removeDraggableFrame();
                    if (CallManager.inCall)
                        CallManager.getInstance().moveToDraggableFrame();
                    else
                        AQR_BaseActivity.AcquireFrameVideo = null;
                }

                // Agents get the call dialog shown again here because onActivityPaused dismisses
                // it on every pause.
                if (!IS_VISITOR && CallManager.callDialog != null && !CallManager.callDialog.isShowing()) {

                    CallManager.callDialog.show();
                }
                // activitySwitching is set true on pause and cleared 1200 ms after a resume, so
                // brief pause/resume pairs during navigation are seen as one switch.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AQR_BaseActivity.activitySwitching = false;
                    }
                }, 1200);

                // The button is re-added only after addFAB has run once, only while the socket is
                // connected, and never over the chat or chat-list screens.
                if (!(activity instanceof AQR_ChatActivity) && !(activity instanceof AQR_ChatListActivity) && isFABadded && SocketBackgroundService.getConnected()) {
                    addFAB();
                }

                if (ChatSocketManager.getInstance() != null)
                    AQR_BaseActivity.activity.getWindowManager().getDefaultDisplay().getRealSize(ChatSocketManager.getInstance().screenPoint);
                if (ChatSocketManager.getInstance() != null && ChatSocketManager.getInstance().callbacks != null)
                    ChatSocketManager.getInstance().callbacks.onActivityChange();
            }

            @Override
            public void onActivityPaused(final Activity activity) {

                if (ChatSocketManager.getInstance() != null && ChatSocketManager.getInstance().callbacks != null)
                    ChatSocketManager.getInstance().callbacks.onActivityPaused();
                AQR_BaseActivity.activitySwitching = true;
                if (CallManager.callDialog != null)
                    CallManager.callDialog.dismiss();
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            public void onBackground() {

                showErrorLog("###########################App Backgrounded#####################");

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        };
        application.registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
    }

    /**
     * Stores visitor details with custom fields in VisitorData and sends them at once if a socket
     * session exists; otherwise they are only stored.
     */
    public static void setVisitorDetail(String name, String email, String phone, JSONObject fields) {

        VisitorData.email = email;
        VisitorData.name = name;
        VisitorData.phone = phone;
        VisitorData.fields = fields;
        if (ChatSocketManager.getInstance() != null) {
            ChatSocketManager.getInstance().sendVisitorDetails();
        }
    }

    /**
     * Stored in VisitorData; logOut later resets it to null.
     */
    public static void setVisitorHash(String hash) {
        VisitorData.visitorHash = hash;
    }

    public static void showErrorLog(String message) {

        if (isDeveloper) {
            Log.e(ACQUIRE_TAG, message);
        }
    }

    /**
     * With msgLength at Integer.MAX_VALUE, length / msgLength is 0 for any string, so the loop
     * runs once with start 0 and end clamped to the length, logging the whole message.
     */
    public static void showLogs(String message) {

        if (isDeveloper) {
            // logs the message in chunks of msgLength characters
            int msgLength = Integer.MAX_VALUE;
            for (int i = 0; i <= message.length() / msgLength; i++) {
                int start = i * msgLength;
                int end = (i + 1) * msgLength;
                end = end > message.length() ? message.length() : end;
                Log.d(ACQUIRE_TAG, message.substring(start, end));
            }
        }
    }

    /**
     * Shows a one-button alert saying no agent is available, unless disableNoAgentMsg was called;
     * the button only closes the dialog.
     */
    private void showNoAgentDialog() {

        if (disableNoAgent)
            return;
        AlertDialog.Builder builder;
        // From Lollipop on the Material alert theme is used; older versions get the activity's
        // default dialog theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(AQR_BaseActivity.activity, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(AQR_BaseActivity.activity);
        }
        final AlertDialog.Builder finalBuilder = builder.setTitle(Translator.translate("no agents are available at the moment."))
                .setMessage(Translator.translate("Sorry, there is no executive is available to pick this chat right now."))
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        // The builder is prepared on the calling thread but the dialog is created and shown on the
        // main thread, as Android requires.
        AQR_BaseActivity.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finalBuilder.create().show();
            }
        });

    }

    public static void showWarningLog(String message) {

        if (isDeveloper) {
            Log.w(ACQUIRE_TAG, message);
        }
    }

    /**
     * Renders text into a bitmap sized exactly to the measured text: width is the measured
     * advance, height is -ascent plus descent; for example ascent -37 and descent 10 give a 47 px
     * tall image with the baseline at y = 37.
     */
    private static Bitmap textAsBitmap(String text, float textSize, int textColor) {

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.LEFT);
        float baseline = -paint.ascent(); // ascent() is negative
        int width = (int) paint.measureText(text);
        int height = (int) (baseline + paint.descent());
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        canvas.drawText(text, 0, baseline, paint);
        return image;
    }

    /**
     * While notificationsOff is true, EventReceiver drops Notification_Reply broadcasts.
     */
    public static void turnOffNotifications() {
        ChatSocketManager.notificationsOff = true;
    }

    /**
     * Masking calls delegate to the ViewMaskManager singleton, so masked views and their colour
     * are shared across the app.
     */
    public void addMaskingView(View view) {
        ViewMaskManager.getInstance().addMaskedView(view);
    }

    /**
     * Finishes the current activity and all activities below it in the same task, but only when
     * the current one is an SDK screen.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void clearAcquireStack() {

        if (ChatSocketManager.getInstance() == null)
            return;
        if (ChatSocketManager.getInstance().findCurrentActivity() == null)
            return;
        if (ChatSocketManager.getInstance().findCurrentActivity() instanceof AQR_BaseActivity) {
            ChatSocketManager.getInstance().findCurrentActivity().finishAffinity();
        }
    }

    public void disableAttachment() {
        disableAttach = true;
    }

    public void disableNoAgentMsg() {
        disableNoAgent = true;
    }

    public void disableWaitDialog() {
        disableWait = true;
    }

    /**
     * Simulates a tap on the end-call button so the same shutdown path as a user tap runs.
     */
    public void endCallSession() {

        if (CallManager.getInstance() != null && CallManager.inCall) {
            CallManager.callView.findViewById(R.id.button_end_call).performClick();
        }
    }

    public void endCoBrowseSession() {
        ChatSocketManager.getInstance().stopCoBrowse();
    }

    /**
     * Returns 0 when no socket session exists instead of asking the socket manager.
     */
    public int getAvailableAgentCount() {
        return ChatSocketManager.getInstance() != null ? ChatSocketManager.getInstance().countOnlineAgents() : 0;
    }

    public String getConnectionStatus() {
        return ChatSocketManager.getInstance().connectionStatus;
    }

    public boolean getDisableAttachment() {
        return disableAttach;
    }

    public int getMaskingViewColor() {
        return ViewMaskManager.getInstance().getMaskColor();
    }

    public int getMouseIcon() {
        return mouse_icon;
    }

    public boolean isDisableNoAgent() {
        return disableNoAgent;
    }

    public boolean isDisableWait() {
        return disableWait;
    }

    public boolean isHideChatList() {
        return hideChatList;
    }

    public boolean isThisCobrowseOnly() {
        return isThisCobrowseOnly;
    }

    public boolean isVisitor() {
        return IS_VISITOR;
    }

    /**
     * Forwards activity results to the socket manager, which must already exist when this is
     * called.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        ChatSocketManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Lets the host app set the current activity directly, as onActivityResumed does, and shows
     * the floating image when a session exists.
     */
    public void registerCurrentActivity(Activity activity) {
        AQR_BaseActivity.activity = activity;
        if (ChatSocketManager.getInstance() != null) {
            ChatSocketManager.getInstance().showFloatingImage(activity);
        }
    }

    public void removeDisconnectButton() {
        hideEndBtn = true;
    }

    public void removeMaskingView(View view) {
        ViewMaskManager.getInstance().removeMaskedView(view);
    }

    public void removeMinimizeButton() {
        hideMinBtn = true;
    }

    public void setCoBrowseSessionListner(OnCoBrowseEvent coBrowseEvent) {
        this.coBrowseEvent = coBrowseEvent;
    }

    public void setMaskingViewColor(int color) {
        ViewMaskManager.getInstance().setMaskColor(color);
    }

    public void setMouseIcon(int pointerIconRes) {
        mouse_icon = pointerIconRes;
    }

    public void setSessionListner(OnSessionEvents onSessionEvents) {
        AcquireApp.onSessionEvents = onSessionEvents;
    }

    public void setUnreadCountListner(UnreadMessageCount unreadCountListner) {
        mUnreadMessageCount = unreadCountListner;
    }

    /**
     * Prefixes the id with "_id"; for example "42" is stored as "_id42".
     */
    public void setVisitorIdentifier(String visitorInternalId) {
        VisitorData.remark = "_id" + visitorInternalId;
    }

    /**
     * Opens the support screen after checks taken in order: with ENABLE_LEAVE_MSG empty and no
     * agent, a wait toast; with no session, nothing; with leave-message not "on" and no agent, the
     * no-agent callback and toast; a cobrowse-only account gets CobOnlyActivity, others the chat
     * list.
     */
    public void startSupportChat() {

        // Worked case: ENABLE_LEAVE_MSG "off" with no agent skips this branch and lands in the
        // no-agent branch; "on" with no agent falls through to opening a screen.
        if (VisitorData.ENABLE_LEAVE_MSG.isEmpty() && ChatSocketManager.getInstance() != null && !ChatSocketManager.getInstance().agentAvailable) {

            Toast.makeText(application, "Please wait...", Toast.LENGTH_SHORT).show();

        } else if (ChatSocketManager.getInstance() == null) {
            // no socket session yet, nothing to start
        } else if (!VisitorData.ENABLE_LEAVE_MSG.equalsIgnoreCase("on") && !ChatSocketManager.getInstance().agentAvailable) {

            if (onSessionEvents != null)
                onSessionEvents.noAgentAvailable();
            if (!disableNoAgent)
                Toast.makeText(application, Translator.translate("no agents are available at the moment."), Toast.LENGTH_SHORT).show();

        } else if (VisitorData.mAccount != null && VisitorData.mAccount.getSettings().getCobrowseOnly().equalsIgnoreCase("1")) {

            // NEW_TASK is required because the activity is started from the Application context
            // rather than from an activity.
            Intent intent = new Intent(application, CobOnlyActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            application.startActivity(intent);

        } else {

            Intent intent = new Intent(application, AQR_ChatListActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            application.startActivity(intent);
        }

    }

    /**
     * Opens a chat thread directly for the given department meta, bypassing the chat list, with
     * the same availability checks as startSupportChat; cobrowse-only accounts are refused with a
     * toast.
     */
    public void startThread(String filteringDept, String initialMessage) {

        // Set before the checks, so the chat list stays hidden even when no thread is opened.
        hideChatList = true;
        if (VisitorData.ENABLE_LEAVE_MSG.isEmpty() && ChatSocketManager.getInstance() != null && !ChatSocketManager.getInstance().agentAvailable) {

            Toast.makeText(application, "Please wait...", Toast.LENGTH_SHORT).show();

        } else if (ChatSocketManager.getInstance() == null) {
            // no socket session yet, nothing to start
        } else if (!VisitorData.ENABLE_LEAVE_MSG.equalsIgnoreCase("on") && !ChatSocketManager.getInstance().agentAvailable) {

            if (onSessionEvents != null)
                onSessionEvents.noAgentAvailable();
            if (!disableNoAgent)
                Toast.makeText(application, Translator.translate("no agents are available at the moment."), Toast.LENGTH_SHORT).show();

        } else if (VisitorData.mAccount != null && VisitorData.mAccount.getSettings().getCobrowseOnly().equalsIgnoreCase("1")) {

            Toast.makeText(application, "This API is not supported", Toast.LENGTH_SHORT).show();

        } else {

            // The thread is looked up by the meta string and its open chat id is passed along;
            // CLEAR_TOP reuses an existing chat screen instead of stacking another.
            String threadId = ChatSocketManager.getInstance().getThreadIdByMeta(filteringDept);
            application.startActivity(new Intent(application, AQR_ChatActivity.class).putExtra("thread_id", threadId).putExtra("meta_fields", filteringDept).putExtra("message", initialMessage).putExtra("chat_id", ChatSocketManager.getInstance().getOpenChatId(threadId)).putExtra("visitor_id", VisitorData.visitorId).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
    }

    /**
     * Delegates to FileUtils, which reports progress and result through the given listener.
     */
    public void uploadFileToAcquire(Activity activity, String realPath, UploadFileListener uploadFileListener) {
        FileUtils.uploadFile(activity, realPath, uploadFileListener);
    }

    private boolean disableAttach;

    /**
     * Both init paths go through here, so IS_VISITOR and INSTANCE are always replaced together.
     */
    private AcquireApp(boolean isVisitor) {
        IS_VISITOR = isVisitor;
        INSTANCE = this;
    }

    /**
     * Same as the other setVisitorDetail overload but stores a department string instead of custom
     * fields.
     */
    public static void setVisitorDetail(String name, String email, String phone, String dept) {

        VisitorData.email = email;
        VisitorData.name = name;
        VisitorData.phone = phone;
        VisitorData.dept = dept;
        if (ChatSocketManager.getInstance() != null) {
            ChatSocketManager.getInstance().sendVisitorDetails();
        }
    }

    /**
     * Starts a text, audio or video session; screen sharing is always refused. Audio and video
     * also require a full SDK setup, the matching plan feature and an online agent, otherwise a
     * toast or the no-agent dialog is shown.
     */
    public void startSupportChat(final AQR_BaseActivity currentActivity, CallType callType) {

        // no socket session yet, nothing to start
        if (ChatSocketManager.getInstance() == null)
            return;
        // Only an empty leave-message setting stops every call type here; with leave messages set,
        // text chat proceeds and calls hit the per-type agent check below.
        if (VisitorData.ENABLE_LEAVE_MSG.isEmpty() && !ChatSocketManager.getInstance().agentAvailable) {

            if (!isDisableNoAgent())
                Toast.makeText(application, Translator.translate("no agents are available at the moment."), Toast.LENGTH_SHORT).show();
            if (onSessionEvents != null)
                onSessionEvents.noAgentAvailable();
            return;

        } else if (callType == CallType.SCREEN_SHARING) {

            Toast.makeText(application, Translator.translate("Screen sharing is not available right now"), Toast.LENGTH_SHORT).show();
            return;
        }

        switch (callType) {

            case TEXT:
                startSupportChat();
                break;

            case AUDIO:

                if (isThisCobrowseOnly) {
                    Toast.makeText(application, Translator.translate("Please use core sdk for this feature."), Toast.LENGTH_SHORT).show();
                    return;
                }

                // The plan's enabled communications must contain "voice_call"; the video branch
                // checks "video_call" the same way.
                if (!VisitorData.mAccount.getSettings().getCommunicationEnable().contains("voice_call")) {
                    Toast.makeText(application, Translator.translate("Your plan does not include this feature."), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!ChatSocketManager.getInstance().agentAvailable) {
                    if (onSessionEvents != null)
                        onSessionEvents.noAgentAvailable();
                    // Calls use the dialog rather than the toast used for text chat, and both
                    // honour disableNoAgentMsg.
                    showNoAgentDialog();
                } else {
                    ChatSocketManager.getInstance().startAudioCall(currentActivity);
                }
                break;

            case VIDEO:

                if (isThisCobrowseOnly) {
                    Toast.makeText(application, Translator.translate("Please use core sdk for this feature."), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!VisitorData.mAccount.getSettings().getCommunicationEnable().contains("video_call")) {
                    Toast.makeText(application, Translator.translate("Your plan does not include this feature."), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!ChatSocketManager.getInstance().agentAvailable) {
                    if (onSessionEvents != null)
                        onSessionEvents.noAgentAvailable();
                    showNoAgentDialog();
                } else {
                    ChatSocketManager.getInstance().startVideoCall(currentActivity);
                }
                break;
        }
    }

    /**
     * Receives this app's PROCESS_EVENTS broadcasts and dispatches on the "EVENT" extra: session
     * start, message received, notification tap and inline notification reply.
     */
    public static class EventReceiver extends BroadcastReceiver {

        public static final String ACTION_PROCESS_EVENTS = "com.elsalix.broadcast.action.PROCESS_EVENTS";
        private static final String TAG = "EventReceiver";

        public EventReceiver() {
            super();
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            Log.e("###ACQUIRE###", "EventReceiver onReceive Successful");
            if (intent != null && ACTION_PROCESS_EVENTS.equals(intent.getAction())) {
                String event = intent.getStringExtra("EVENT");
                switch (event) {
                    case "start_session":
                        // Agents with the showNotification preference on, its default, resend the
                        // stored push token whenever a session starts.
                        if (!IS_VISITOR && PreferenceManager.getDefaultSharedPreferences(application).getBoolean("showNotification", true))
                            AcquireApp.setFireBaseToken(PreferenceManager.getDefaultSharedPreferences(application).getString("fb_token", ""), null);

                        // The button is added here, on session start, which also sets isFABadded
                        // so later resumes can re-add it.
                        if (showDefaultFAB)
                            addFAB();

                        if (onSessionEvents != null) {
                            onSessionEvents.onSessionConnected();
                        }
                        break;

                    case "msg_rcv":
                        if (mUnreadMessageCount != null) {
                            // Both the listener and the badge read AccountInfo.unreadCount, so
                            // that count must already be updated before this broadcast is sent.
                            mUnreadMessageCount.updateUnreadMessageCount(AccountInfo.unreadCount);
                        }

                        if (floatingActionButton != null) {
                            floatingActionButton.setCount(AccountInfo.unreadCount);
                        }
                        break;

                    case "Notification":
                        String chatId = intent.getStringExtra("chat_id");

                        // A chat id unknown to the socket manager ends handling without opening a
                        // screen.
                        if (ChatSocketManager.getInstance().chatsById.get(chatId) == null) {
                            return;
                        }
                        Intent intentChat = new Intent(application, AQR_ChatActivity.class).putExtra("thread_id", ChatSocketManager.getInstance().chatsById.get(chatId).getThreadId()).putExtra("chat_id", chatId).putExtra("is_offline", intent.getBooleanExtra("is_offline", false)).putExtra("visitor_id", VisitorData.visitorId).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        application.startActivity(intentChat);
                        break;

                    case "Notification_Reply":
                        // Replies are dropped while notificationsOff is set, which initAgent and
                        // turnOffNotifications do.
                        if (ChatSocketManager.notificationsOff)
                            return;
                        // The reply text is read from the RemoteInput result under the
                        // "NotificationReply" key.
                        CharSequence replyText = RemoteInput.getResultsFromIntent(intent).getCharSequence("NotificationReply");
                        EmojiManager emojiManager = new EmojiManager();
                        String chatId2 = intent.getStringExtra("chat_id");
                        // The reply is emoji-encoded and sent as an addMessage event for that chat
                        // without waiting for an ack.
                        ChatSocketManager.getInstance().getMainEmitter().emit("so_event_chat", null, chatId2, "addMessage", "message", emojiManager.encodeEmoji(String.valueOf(replyText)));
                        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "ElsaLix").setSmallIcon(android.R.drawable.ic_menu_info_details).setContentTitle("Reply Sent successfully");
                        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        if (notificationManager != null) {
                            // Using fixed id 200 means each new confirmation replaces the previous
                            // one instead of piling up.
                            notificationManager.notify(200, notificationBuilder.build());
                        }
                        break;
                }
            }
        }
    }
}
