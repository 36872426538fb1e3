/*
 * Keeps one shared chat socket manager alive for the process and shows foreground notifications
 * for incoming and ongoing calls. onCreate creates or reuses the static ChatSocketManager and
 * observes AcquireApp.bundleMutableLiveData, so each new bundle builds a fresh CallManager.
 * onStartCommand turns each intent action into a callState value and a rebuilt notification, or
 * into accepting, rejecting or ending the call. The notifications' buttons send their actions back
 * to this same service, so every user tap also arrives through onStartCommand. The static fields
 * outlive any single service instance and are read by other classes through the getters and
 * setters.
 */
package com.elsalix.socket;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.lifecycle.LifecycleService;
import androidx.lifecycle.Observer;

import com.elsalix.AcquireApp;
import com.elsalix.AppResources;
import com.elsalix.LocalizedStrings;
import com.elsalix.Utils.AccountInfo;
import com.elsalix.call.CallManager;
import com.elsalix.call2.AppUtils;
import com.elsalix.sdk.activities.AQR_BaseActivity;
import com.elsalix.sdk.enums.CallType;
import com.elsalix.sdk.model.ChatObj;

import java.lang.ref.WeakReference;

public class SocketBackgroundService extends LifecycleService {

    /**
     * Message code that ServiceHandler accepts without passing it on to the base Handler.
     */
    public static final int SERVICE_MSG_STOP = 1001;
    /**
     * The handler holds the service only through a WeakReference, so a queued message does not
     * keep a destroyed service in memory.
     */
    final Messenger messenger = new Messenger(new ServiceHandler(this));
    /**
     * Static and shared across service instances: created or reused in onCreate, and nulled by
     * stopRunnable when the service shuts itself down.
     */
    public static ChatSocketManager socketManager;
    /**
     * Replaced by startCallManager each time the observed bundle changes; the stop and reject
     * actions act on whichever instance is current.
     */
    static CallManager callManager;
    /**
     * Created while the service is being constructed, so it posts to the main thread's looper;
     * used to delay stopRunnable.
     */
    private final Handler handler = new Handler();
    /**
     * Stops onCreate from setting up the socket manager a second time in the same process;
     * onDestroy clears it.
     */
    private static boolean connected;
    /**
     * Set by onTaskRemoved; stopRunnable tears the service down only once this is true.
     */
    public static boolean taskRemoved;
    /**
     * The bundle from the last startCallManager call; both notification builders read "chat_id"
     * from it to find the caller's chat.
     */
    private static Bundle callBundle;
    private static final String CALL_CHANNEL_ID = "Acquire_Call";
    private static final String INCOMING_CHANNEL_ID = "Acquire_INCOMING_Call";
    /**
     * Set in onCreate; both builders use it to create channels, so neither may run before
     * onCreate.
     */
    private NotificationManager notificationManager;
    /**
     * Reposts the ongoing notification under the same id that startForeground uses, so it replaces
     * the shown notification in place instead of adding a second one.
     */
    private Runnable notifyRunnable = new Runnable() {
        @Override
        public void run() {
            notificationManager.notify(8466503, buildOngoingNotification());
        }
    };

    private static final String CLASS_NAME = SocketBackgroundService.class.getName();
    // Call state shown in the notification: 10 paused, 30 ongoing, 50 incoming
    private static int callState = 0;
    /**
     * Tears everything down only when the task was removed and no activity is in front. It resets
     * the socket manager, drops both static managers and stops the service, so the next onCreate
     * builds a new ChatSocketManager.
     */
    private Runnable stopRunnable = new Runnable() {
        @Override
        public void run() {
            if (taskRemoved && socketManager.findCurrentActivity() == null) {
                socketManager.reset(true);
                socketManager = null;
                callManager = null;
                stopSelf();
            }
        }
    };

    /**
     * Does nothing when no CallManager exists. endRequested is set before endCall. The finally
     * block schedules stopRunnable 500 ms later even if ending the call threw, so the service can
     * still stop itself after the task is gone.
     */
    private void endCall() {
        if (callManager != null) {
            try {
                if (socketManager.findCurrentActivity() != null)
                    CallManager.getInstance().removeDraggableFrame();
                if (CallManager.callDialog != null) {
                    CallManager.callDialog.dismiss();
                    CallManager.callDialog = null;
                }
                callManager.endRequested = true;
                callManager.endCall();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                handler.postDelayed(stopRunnable, 500);
            }
        }
    }

    /**
     * Returns the last state set by onStartCommand; onCreate resets it to 0.
     */
    public static int getCallState() {
        return callState;
    }

    /**
     * The bundle is stored first, so the notifications built later can resolve the chat for this
     * call.
     */
    private void startCallManager(Bundle bundle) {
        callBundle = bundle;
        callManager = new CallManager(bundle, AcquireApp.application, this);
    }

    public static boolean getConnected() {
        return connected;
    }

    // Builds the notification for an ongoing audio or video call
    private Notification buildOngoingNotification() {

        // On Android O and later the channel is created once, on first use. It is silent, does not
        // vibrate and has minimum importance, so rebuilding the notification during a call does
        // not disturb the user.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager.getNotificationChannel(CALL_CHANNEL_ID) == null) {
                NotificationChannel channel = new NotificationChannel(CALL_CHANNEL_ID, "OnGoing_Call", NotificationManager.IMPORTANCE_MIN);
                channel.setSound(null, null);
                channel.enableVibration(false);
                notificationManager.createNotificationChannel(channel);
            }
        }

        // Tapping the notification body opens the app's launcher activity. NEW_TASK is needed when
        // starting an activity from a service context, and CLEAR_TASK replaces any existing task.
        Intent notificationIntent = getPackageManager()
                .getLaunchIntentForPackage(AcquireApp.application.getPackageName());
        notificationIntent.setAction("music.action.main");
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // All three PendingIntents use request code 0 with FLAG_UPDATE_CURRENT. They still stay
        // distinct because Intent equality compares action and component: one targets an activity,
        // and the two service intents carry different actions.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent commandIntent = new Intent(this, SocketBackgroundService.class);
        commandIntent.setAction("music.action.pause");
        // Comes back to onStartCommand as the pause action, which rebuilds this notification with
        // callState 10.
        PendingIntent pauseIntent = PendingIntent.getService(this, 0,
                commandIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent cancelIntent = new Intent(this, SocketBackgroundService.class);
        cancelIntent.setAction("music.action.stop");
        // Wired to the close button; onStartCommand ends the call and removes the foreground
        // notification.
        PendingIntent cancelPendingIntent = PendingIntent.getService(this, 0,
                cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder;

        // The same layout is used for incoming calls; here the chronometer and call-type icon are
        // shown and both accept buttons are hidden.
        RemoteViews notificationLayout = new RemoteViews(getPackageName(), AppResources.Layout.radio_notification);
        notificationLayout.setOnClickPendingIntent(AppResources.IdRes.ui_notification_close_button, cancelPendingIntent);
        notificationLayout.setViewVisibility(AppResources.IdRes.ui_notification_chrono, View.VISIBLE);
        notificationLayout.setViewVisibility(AppResources.IdRes.ui_notification_call_type, View.VISIBLE);
        notificationLayout.setViewVisibility(AppResources.IdRes.ui_notification_video_button, View.GONE);
        notificationLayout.setViewVisibility(AppResources.IdRes.ui_notification_audio_button, View.GONE);
        // State 10 only sets the call-type icon. State 20 turns that icon into the pause button.
        // State 30 also starts the timer and fills in the caller. Any other value, such as 0,
        // leaves the layout's defaults.
        switch (callState) {
            case 10:
                notificationLayout.setViewVisibility(AppResources.IdRes.ui_notification_progress_bar, View.INVISIBLE);
                if (CallManager.callType == CallType.VIDEO) {
                    notificationLayout.setImageViewResource(AppResources.IdRes.ui_notification_call_type, AppResources.DrawableIds.bg_call_video);
                } else {
                    notificationLayout.setImageViewResource(AppResources.IdRes.ui_notification_call_type, AppResources.DrawableIds.bg_call_audio);
                }
                break;
            case 20:
                notificationLayout.setViewVisibility(AppResources.IdRes.ui_notification_progress_bar, View.INVISIBLE);
                notificationLayout.setOnClickPendingIntent(AppResources.IdRes.ui_notification_call_type, pauseIntent);
                break;
            case 30:
                notificationLayout.setViewVisibility(AppResources.IdRes.ui_notification_progress_bar, View.INVISIBLE);
                // The base is the current elapsedRealtime, so the timer counts from this rebuild.
                // Built at time t, it shows 00:00; 65 s later it shows 01:05. Each rebuild in
                // state 30 restarts it at zero.
                notificationLayout.setChronometer(AppResources.IdRes.ui_notification_chrono, SystemClock.elapsedRealtime(), null, true);
                if (CallManager.callType == CallType.VIDEO) {
                    notificationLayout.setImageViewResource(AppResources.IdRes.ui_notification_call_type, AppResources.DrawableIds.bg_call_video);
                } else {
                    notificationLayout.setImageViewResource(AppResources.IdRes.ui_notification_call_type, AppResources.DrawableIds.bg_call_audio);
                }
                // A null callBundle or a failed lookup throws here; the catch only logs, so the
                // notification is still built without a name or initials.
                try {
                    String initials = "";
                    ChatObj chatObj = ChatSocketManager.getInstance().chatsById.get(callBundle.getString("chat_id"));
                    if (chatObj != null && chatObj.getDetails() != null) {
                        // With two or more space-separated parts, the first letter found in each
                        // of the first two parts is used. For example, "Mary Ann Lee" gives "MA",
                        // and "#1 bob" gives "b", shown as "B". A single part gives its first
                        // letter. If no letter is found, "#" is used.
                        String[] split = chatObj.getDetails().getName().split(" ");
                        if (split.length > 1) {
                            for (int j = 0; j < split[0].toCharArray().length; j++) {
                                if (Character.isLetter(split[0].charAt(j))) {
                                    initials += split[0].charAt(j);
                                    break;
                                }
                            }
                            for (int j = 0; j < split[1].toCharArray().length; j++) {
                                if (Character.isLetter(split[1].charAt(j))) {
                                    initials += split[1].charAt(j);
                                    break;
                                }
                            }
                        } else {
                            for (int j = 0; j < chatObj.getDetails().getName().toCharArray().length; j++) {
                                if (Character.isLetter(chatObj.getDetails().getName().charAt(j))) {
                                    initials = chatObj.getDetails().getName().charAt(j) + "";
                                    break;
                                }
                            }
                        }
                        initials = initials.length() < 1 ? "#" : initials;
                        notificationLayout.setTextViewText(AppResources.IdRes.txtInitial, initials.toUpperCase());
                    }

                    // Falls back to the visitor id when the chat has no details; if the chat is
                    // not found, the name text is left unchanged.
                    if (chatObj != null && chatObj.getDetails() != null) {
                        notificationLayout.setTextViewText(AppResources.IdRes.ui_notification_call_name, LocalizedStrings.localize("Ongoing call with ") + chatObj.getDetails().getName());
                    } else if (chatObj != null) {
                        notificationLayout.setTextViewText(AppResources.IdRes.ui_notification_call_name, LocalizedStrings.localize("Ongoing call with ") + chatObj.getVisitorId());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

        }

        // From Android O on, a notification must name its channel; older versions use the
        // constructor without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(this, CALL_CHANNEL_ID);
        } else {
            builder = new NotificationCompat.Builder(this);
        }

        // Ongoing, and not auto-cancelled, so the user cannot swipe it away or dismiss it with a
        // tap. setOnlyAlertOnce keeps rebuilds under the same id from alerting again. The low
        // priority applies to versions before channels.
        builder.setContent(notificationLayout)
                .setSmallIcon(AppResources.Mipmap.ic_notification)
                .setCategory("event")
                .setOnlyAlertOnce(true)
                .setOngoing(true)
                .setAutoCancel(false)
                .setPriority(Notification.PRIORITY_LOW)
                .setContentIntent(pendingIntent);

        // Shows the full call content on the lock screen; setVisibility takes effect from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        }

        return builder.build();
    }

    public static void setConnected(boolean connected) {
        SocketBackgroundService.connected = connected;
    }

    // Builds the notification for an incoming call
    private Notification buildIncomingNotification() {
        // A high-importance channel, so the incoming call can appear as a heads-up alert; it has
        // no sound but does vibrate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager.getNotificationChannel(INCOMING_CHANNEL_ID) == null) {
                NotificationChannel channel = new NotificationChannel(INCOMING_CHANNEL_ID, "Incoming_Call", NotificationManager.IMPORTANCE_HIGH);
                channel.setSound(null, null);
                channel.enableVibration(true);
                notificationManager.createNotificationChannel(channel);
            }
        }

        Intent notificationIntent = getPackageManager()
                .getLaunchIntentForPackage(AcquireApp.application.getPackageName());
        notificationIntent.setAction("music.action.main");
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent commandIntent = new Intent(this, SocketBackgroundService.class);
        commandIntent.setAction("music.action.play");
        // Accepting with video sends the play action; the next intent accepts with audio only.
        // Both reach onStartCommand.
        PendingIntent acceptVideoIntent = PendingIntent.getService(this, 0,
                commandIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        commandIntent = new Intent(this, SocketBackgroundService.class);
        commandIntent.setAction("music.action.audio");
        PendingIntent audioIntent = PendingIntent.getService(this, 0,
                commandIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent cancelIntent = new Intent(this, SocketBackgroundService.class);
        cancelIntent.setAction("music.action.reject");
        // The close button on an incoming call sends reject, which declines the call on the server
        // before ending it locally.
        PendingIntent cancelIntentPending = PendingIntent.getService(this, 0,
                cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(this, INCOMING_CHANNEL_ID);
        } else {
            builder = new NotificationCompat.Builder(this);
        }
        // The inverse of the ongoing layout: the timer and call-type icon are hidden and both
        // accept buttons are shown.
        RemoteViews notificationLayout = new RemoteViews(getPackageName(), AppResources.Layout.radio_notification);
        notificationLayout.setOnClickPendingIntent(AppResources.IdRes.ui_notification_close_button, cancelIntentPending);
        notificationLayout.setOnClickPendingIntent(AppResources.IdRes.ui_notification_video_button, acceptVideoIntent);
        notificationLayout.setOnClickPendingIntent(AppResources.IdRes.ui_notification_audio_button, audioIntent);
        notificationLayout.setViewVisibility(AppResources.IdRes.ui_notification_chrono, View.GONE);
        notificationLayout.setViewVisibility(AppResources.IdRes.ui_notification_call_type, View.GONE);
        notificationLayout.setViewVisibility(AppResources.IdRes.ui_notification_video_button, View.VISIBLE);
        notificationLayout.setViewVisibility(AppResources.IdRes.ui_notification_audio_button, View.VISIBLE);

        try {
            String initials = "";
            // Uses the same initials rules as the ongoing notification; a null callBundle throws
            // and is caught below.
            ChatObj chatObj = ChatSocketManager.getInstance().chatsById.get(callBundle.getString("chat_id"));
            if (chatObj != null && chatObj.getDetails() != null) {
                String[] split = chatObj.getDetails().getName().split(" ");
                if (split.length > 1) {
                    for (int j = 0; j < split[0].toCharArray().length; j++) {
                        if (Character.isLetter(split[0].charAt(j))) {
                            initials += split[0].charAt(j);
                            break;
                        }
                    }
                    for (int j = 0; j < split[1].toCharArray().length; j++) {
                        if (Character.isLetter(split[1].charAt(j))) {
                            initials += split[1].charAt(j);
                            break;
                        }
                    }
                } else {
                    for (int j = 0; j < chatObj.getDetails().getName().toCharArray().length; j++) {
                        if (Character.isLetter(chatObj.getDetails().getName().charAt(j))) {
                            initials = chatObj.getDetails().getName().charAt(j) + "";
                            break;
                        }
                    }
                }
                initials = initials.length() < 1 ? "#" : initials;
                notificationLayout.setTextViewText(AppResources.IdRes.txtInitial, initials.toUpperCase());

            }

            // Builds "<name> Calling" and appends the unlocalized " with video" for video calls.
            // For example, "Mary Lee Calling with video" when the phrase is left unchanged by
            // localization.
            if (chatObj != null && chatObj.getDetails() != null) {
                StringBuilder text = new StringBuilder();

                text.append(chatObj.getDetails().getName()).append(" ").append(LocalizedStrings.localize("Calling"));
                if (CallManager.callType == CallType.VIDEO) {
                    text.append(" with video");
                }
                notificationLayout.setTextViewText(AppResources.IdRes.ui_notification_call_name,
                        text);
            } else if (chatObj != null) {
                StringBuilder text = new StringBuilder();

                text.append(chatObj.getVisitorId()).append(" ").append(LocalizedStrings.localize("Calling"));

                if (CallManager.callType == CallType.VIDEO) {
                    text.append(" with video");
                }

                notificationLayout.setTextViewText(AppResources.IdRes.ui_notification_call_name,
                        text);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The category here is "call", where the ongoing notification uses "event". No priority is
        // set, so on Android O and later the high-importance channel decides how it alerts.
        builder.setContent(notificationLayout)
                .setSmallIcon(AppResources.Mipmap.ic_notification)
                .setCategory("call")
                .setOnlyAlertOnce(true)
                .setOngoing(true)
                .setAutoCancel(false)
                .setContentIntent(pendingIntent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        }

        return builder.build();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AcquireApp.showLogs("socketClient====" + socketManager);

        // Connects only once per process and only with a non-blank account id. An existing
        // manager is reused and only gets its notification channel set up again.
        if (!connected && (AccountInfo.accountId != null && !AccountInfo.accountId.trim().isEmpty())) {
            if (socketManager != null) {
                socketManager.setupNotificationChannel();
            } else {
                socketManager = new ChatSocketManager();
            }
            // The shared connection-update listener from the base activity is attached each time
            // setup runs, whether the manager is new or reused.
            socketManager.setConnectionUpdates(AQR_BaseActivity.connectionUpdates);
            connected = true;
        }

        // The observer is tied to this service's lifecycle and is removed when it is destroyed.
        // LiveData sends its current value to a new observer, so a bundle posted earlier starts a
        // CallManager right away.
        AcquireApp.bundleMutableLiveData.observe(this, new Observer<Bundle>() {
            @Override
            public void onChanged(Bundle bundle) {
                startCallManager(bundle);
            }
        });

        // callState is static, so it is reset here; otherwise a notification could show state left
        // over from an earlier service instance.
        callState = 0;
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    static class ServiceHandler extends Handler {

        private final WeakReference<SocketBackgroundService> service;

        public ServiceHandler(SocketBackgroundService service) {
            this.service = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SERVICE_MSG_STOP:
                    break;
                case 0:
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Clearing the flag lets the next onCreate run setup again, reusing the static socket
        // manager if stopRunnable has not nulled it.
        connected = false;
        super.onDestroy();

    }

    @Override
    public void onRebind(Intent intent) {
        Log.e("###ACQUIRE###", "Service Rebind");
        super.onRebind(intent);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Ignored in visitor mode; otherwise it marks the task as gone, shrinks the call view to
        // fit if a call is active, and dismisses any call dialog.
        if (AcquireApp.IS_VISITOR) return;
        try {
            taskRemoved = true;
            if (CallManager.inCall) {
                CallManager.getInstance().toggleScreenSize(AppUtils.SCALE_FIT);
            }
            if (CallManager.callDialog != null) {
                CallManager.callDialog.dismiss();
                CallManager.callDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.e("###ACQUIRE###", "Service Unbind");
        // Returning true makes the system call onRebind, instead of onBind, when clients bind
        // again.
        return true;
    }

    // Handles the call actions sent from the notifications, such as accepting and rejecting a call
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // LifecycleService needs this super call to send its ON_START lifecycle event.
        super.onStartCommand(intent, flags, startId);
        AcquireApp.showLogs("intent====" + intent);
        AcquireApp.showLogs("intent.getAction====" + intent.getAction());
        AcquireApp.showLogs("IS_VISITOR====" + AcquireApp.IS_VISITOR);

        if (intent.getAction() != null) {
            // This action is only logged and then falls through to the switch below.
            if (intent.getAction().equals("action.init.agent")) {
                AcquireApp.showLogs("Agent init " + AccountInfo.accountKey);
            }

        }


        // Call actions are ignored in visitor mode and while screen sharing is active.
        if (intent.getAction() != null && !AcquireApp.IS_VISITOR && CallManager.callType != CallType.SCREEN_SHARING) {
            PackageManager manager = getPackageManager();

            switch (intent.getAction()) {
                // Every case shares notification id 8466503, so each new notification replaces the
                // previous one; for example, start swaps the incoming notification for the ongoing
                // one.
                case "music.action.start":
                    callState = 30;
                    startForeground(8466503, buildOngoingNotification());
                    break;
                case "music.action.incoming":
                    callState = 50;
                    startForeground(8466503, buildIncomingNotification());
                    break;
                // Sent by the call-type icon, which only gets this intent when the notification
                // was built in state 20.
                case "music.action.pause":
                    callState = 10;
                    startForeground(8466503, buildOngoingNotification());
                    break;
                case "music.action.play":
                    // Accepting simulates a tap on the in-app call view's accept-video button, so
                    // the call is accepted through the same path as in the app. The app is then
                    // brought forward, using the last base activity class if one is known.
                    CallManager.callView.findViewById(AppResources.IdRes.button_accept_video).performClick();
                    if (AQR_BaseActivity.activity != null) {
                        startActivity(new Intent(this, AQR_BaseActivity.activity.getClass()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    } else {
                        startActivity(manager.getLaunchIntentForPackage(AcquireApp.application.getPackageName()));
                    }
                    break;
                case "music.action.audio":
                    // Same as play, but taps the accept-audio button.
                    CallManager.callView.findViewById(AppResources.IdRes.button_accept_audio).performClick();
                    if (AQR_BaseActivity.activity != null) {
                        startActivity(new Intent(this, AQR_BaseActivity.activity.getClass()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    } else {
                        startActivity(manager.getLaunchIntentForPackage(AcquireApp.application.getPackageName()));
                    }
                    break;
                case "music.action.stop":
                    // Comes from the close button on the ongoing notification; endCall also
                    // schedules the delayed self-stop check.
                    endCall();
                    stopForeground(true);
                    break;
                case "music.action.reject":
                    // Sends "declined" through the socket manager's stored ack before ending the
                    // call locally.
                    ChatSocketManager.getInstance().ackCallback.call("declined");
                    callManager.endRequested = true;
                    callManager.endCall();
                    stopForeground(true);
                    break;
                case "action.cancel":
                // "action.cancel" and any unknown action only remove the foreground notification.
                default:
                    stopForeground(true);
            }
        }

        // START_NOT_STICKY means the system does not recreate the service with a null intent after
        // killing it.
        return START_NOT_STICKY;
    }


}
