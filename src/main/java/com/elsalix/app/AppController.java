/*
 * Application class that sets up error reporting, networking, the notification channel and the
 * emoji list at launch, and receives agent callbacks from the chat SDK. A static foreground flag
 * combines with AQR_BaseActivity.activity to decide how a visitor event is shown. The flag is set
 * through markForeground and markBackground and cleared by onTrimMemory. A new-chat event either
 * plays a sound while the dashboard is showing or posts a system notification keyed by chat id,
 * and per-chat collections suppress repeats. Logout clears stored preferences, closes the current
 * activity and returns to the login screen.
 */
package com.elsalix.app;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.multidex.MultiDexApplication;

import com.androidnetworking.AndroidNetworking;
import com.elsalix.AcquireApp;
import com.elsalix.Utils.SoundPlayer;
import com.elsalix.app.Util.SharedPreferenceHelper;
import com.elsalix.app.activities.DashboardActivity;
import com.elsalix.app.activities.LiveChatActivity;
import com.elsalix.app.activities.LoginActivity;
import com.elsalix.app.model.Option;
import com.elsalix.callbacks.AgentCallBacks;
import com.elsalix.call2.EmojiManager;
import com.elsalix.sdk.activities.AQR_BaseActivity;
import com.elsalix.sdk.model.ChatObj;
import com.elsalix.sdk.model.Visitor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import io.sentry.Sentry;
import io.sentry.android.AndroidSentryClientFactory;

public class AppController extends MultiDexApplication implements AgentCallBacks {
    /**
     * Overwritten with the numeric chat id before each notification is posted, so 100 is only the
     * starting value.
     */
    private int notificationId = 100;
    public NotificationManager notificationManager;
    /**
     * Maps chat id to the last message posted as a notification for that chat; a repeat of the
     * same non-empty text for a chat is dropped.
     */
    private HashMap<String, String> lastMessages = new HashMap<>();
    /**
     * Chats that already played the new-chat sound on the dashboard; this class only ever adds to
     * it, so each chat sounds there at most once per process.
     */
    private ArrayList<String> notifiedChatIds = new ArrayList<>();
    private ArrayList<String> emojiNames = new ArrayList<>();
    /**
     * Assigned only in the dashboard branch of showVisitorNotification and reused afterwards as
     * the notification sound.
     */
    private Uri soundUri;
    private EmojiManager messageFormatter;
    /**
     * Static, so it is shared by every caller; written by the mark methods and onTrimMemory and
     * read together with the current activity.
     */
    private static boolean foreground = false;
    private static Context appContext;
    private static AppController instance;
    private static final String CHANNEL_NAME = "ElsaLixChannel";
    private static final String CHANNEL_DESCRIPTION = "This is a channel for Acquire IO chat";

    public Option[] accounts;

    public static void markBackground() {
        foreground = false;
    }

    public static void markForeground() {
        foreground = true;
    }

    /**
     * Casts the application context, so it throws ClassCastException if the running application
     * class is not AppController.
     */
    public static AppController getInstance(Context context) {
        return getAppFromContext(context);
    }


    @Override
    public void onVisitorChanges(Vector<Visitor> visitors, String type) {
        // Each visitor is handled by its own type code: 1 goes to the notification path, 2 may
        // only play a sound, and any other code is ignored.
        for (int i = 0; i < visitors.size(); i++) {
            switch (visitors.get(i).type) {
                case 1:
                    showVisitorNotification(visitors.get(i));
                    break;
                case 2:
                    // The message sound plays only when the app is marked background, the last
                    // tracked activity is the live chat screen and the event type is addMessage,
                    // compared case-insensitively.
                    if (!foreground && AQR_BaseActivity.activity instanceof LiveChatActivity) {
                        if (type.equalsIgnoreCase("addMessage")) {
                            Uri messageSoundUri = Uri.parse("android.resource://" + AQR_BaseActivity.activity.getPackageName() + "/raw/new_message");
                            new SoundPlayer(AppController.appContext, messageSoundUri).play(false);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * No-op: chat list, agent and counter updates from the SDK are not handled by the application
     * object.
     */
    @Override
    public void onChatChange(CopyOnWriteArrayList<ChatObj> chats, int i) {

    }

    @Override
    public void onAgentChanges() {

    }

    @Override
    public void updateCounter(String type, String action) {

    }

    private void showVisitorNotification(Visitor visitor) {
        // A missing preference counts as true, so notifications stay on until the preference is
        // set to false.
        if (!SharedPreferenceHelper.getBoolean("showNotification", true))
            return;
        // Example: chat 7 was last notified with hi and now reports hi again, so the method
        // returns; a stored empty message never suppresses.
        if (lastMessages.get(visitor.chatId) != null && !lastMessages.get(visitor.chatId).isEmpty() && lastMessages.get(visitor.chatId).equals(visitor.message))
            return;

        // On the dashboard no system notification is posted and lastMessages is left unchanged, so
        // a later background event with the same text still notifies.
        if (isDashboardInForeground()) {
            if (!notifiedChatIds.contains(visitor.chatId)) {
                String packageName = getPackageName();
                soundUri = Uri.parse("android.resource://" + packageName + "/raw/new_chat_added");
                new SoundPlayer(appContext, soundUri).play(false);
                notifiedChatIds.add(visitor.chatId);
            }
            return;
        }

        // chatId must be decimal integer text or parseInt throws; using it as the id makes later
        // messages for a chat replace that chat's notification, e.g. chat 42 always posts as id
        // 42.
        notificationId = Integer.parseInt(visitor.chatId);
        lastMessages.put(visitor.chatId, visitor.message);
        SharedPreferenceHelper.putString("visitorId", visitor.getId());

        Intent openIntent = new Intent(AQR_BaseActivity.activity, DashboardActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A distinct action per chat makes each Intent compare unequal, so with request code 0 and
        // FLAG_UPDATE_CURRENT each chat keeps its own PendingIntent instead of overwriting
        // another's.
        openIntent.setAction("dummy_action_" + notificationId);

        // Adds the dashboard's declared parent activities beneath it, so Back from the opened
        // screen passes through them.
        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this);
        taskStackBuilder.addNextIntentWithParentStack(openIntent);
        PendingIntent pendingIntent = taskStackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        // The channel id ElsaLix matches the channel created in onCreate on Android O and later;
        // setOnlyAlertOnce keeps re-posts under the same id from alerting again.
        NotificationCompat.Builder notifBuilder =
                new NotificationCompat.Builder(
                        appContext,
                        "ElsaLix")
                        .setSmallIcon(R.drawable.chat_icon_aqr_white)
                        .setContentTitle(visitor.getDetails().getName())
                        .setContentText(messageFormatter.decodeEmoji(visitor.message))
                        .setAutoCancel(true)
                        .setOnlyAlertOnce(true)
                        .setContentIntent(pendingIntent);

        notifBuilder.setSound(soundUri);

        // Fetched lazily here because onCreate sets the manager only on Android O and later.
        if (notificationManager != null) {
            notificationManager.notify(notificationId, notifBuilder.build());
        } else {
            notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(notificationId, notifBuilder.build());
        }
    }

    private static AppController getAppFromContext(Context context) {
        return (AppController) context.getApplicationContext();
    }

    public static Context getAppContext() {
        return AppController.appContext;
    }

    public static AppController getInstance() {
        return instance;
    }

    public static boolean isDashboardInForeground() {
        return foreground && AQR_BaseActivity.activity instanceof DashboardActivity;
    }

    public ArrayList<String> getEmojiNames() {
        return emojiNames;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Error reporting is started before the rest of the launch setup.
        Sentry.init("https://PUBLIC_KEY@sentry.io/PROJECT_ID", new AndroidSentryClientFactory(AppController.this));

        AndroidNetworking.initialize(getApplicationContext());
        // Static handles are set before appContext is read below; getInstance() returns null until
        // this runs.
        instance = this;
        appContext = this;
        messageFormatter = new EmojiManager();

        //Create channel for notification
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only on Android O and later; earlier versions leave
            // notificationManager null until the first notification.
            notificationManager = (NotificationManager)
                    appContext.getSystemService(Context.NOTIFICATION_SERVICE);

            // IMPORTANCE_HIGH lets notifications on this channel make sound and appear as
            // heads-up.
            NotificationChannel notificationChannel = new NotificationChannel("ElsaLix",
                    CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_HIGH);

            notificationChannel.setDescription(CHANNEL_DESCRIPTION);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);

            AudioAttributes teleAudioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build();

            notificationChannel.setSound(soundUri, teleAudioAttributes);
            // Android reads the array as alternating wait and vibrate times in milliseconds: wait
            // 100, vibrate 200, pause 300, vibrate 400, and so on.
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }

        try {
            // Lists file names in the emoji assets folder; if the call fails or returns null, the
            // list stays empty.
            String[] emojis = getAssets().list("emoji");
            if (emojis != null) {
                emojiNames = new ArrayList<>(Arrays.asList(emojis));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLogout() {
        // Preferences are cleared first, so flags such as showNotification fall back to their
        // defaults.
        SharedPreferenceHelper.clear();
        Activity activity = AQR_BaseActivity.activity;
        if (activity != null) {
            activity.finish();
        }
        // The SDK logout runs only when its instance exists.
        if (AcquireApp.getInstance() != null) {
            AcquireApp.logOut(null);
        }
        Intent intent = new Intent(this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // NEW_TASK is required because the activity is started from the application context rather
        // than from an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Log.e("onTrimMemory", "App paused");
        // The level is not checked, so every trim callback marks the app as background until
        // markForeground runs again.
        foreground = false;
    }


}
