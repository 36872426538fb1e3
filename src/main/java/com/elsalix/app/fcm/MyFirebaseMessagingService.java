/*
 * Handles Firebase Cloud Messaging callbacks. The data of an incoming message is only logged. A
 * refreshed registration token is saved in shared preferences under fb_token, then passed to
 * AcquireApp.setFireBaseToken when notifications are enabled and a ChatSocketManager instance
 * exists. Private helpers can queue a one-off MyWorker job and post a notification that opens
 * DashboardActivity.
 */
package com.elsalix.app.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.elsalix.AcquireApp;
import com.elsalix.app.R;
import com.elsalix.app.Util.SharedPreferenceHelper;
import com.elsalix.app.activities.DashboardActivity;
import com.elsalix.socket.ChatSocketManager;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e(TAG, "Message data payload: " + remoteMessage.getData());
    }

    private void scheduleOneTimeWork() {
        // No constraints are set on the request, so WorkManager may run the job as soon as it can.
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(MyWorker.class).build();
        WorkManager.getInstance().beginWith(workRequest).enqueue();
    }


    private void logShortTaskDone() {
        Log.d(TAG, "Short lived task is done.");
    }


    private void showNotification(String body) {

        // CLEAR_TOP removes any activities above an existing DashboardActivity in the task when
        // the notification is opened.
        final Intent intent = new Intent(this, DashboardActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // FLAG_ONE_SHOT allows the pending intent to be sent only once; request code 0 is the same
        // on every call.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "My_channel")
                .setSmallIcon(R.drawable.ic_acquire_icon)
                .setContentTitle("title")
                .setContentText(body)
                .setAutoCancel(true)
                .setSound(soundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Notification channels exist from API 26. The id My_channel must match the id given to
        // the builder, and creating a channel that already exists has no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("My_channel", "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // The fixed id 0 makes each new notification replace the previous one instead of adding
        // another.
        notificationManager.notify(0, notificationBuilder.build());
    }


    @Override
    public void onNewToken(String token) {
        Log.e(TAG, "Refreshed token");


        // Saving reg id to shared preferences
        SharedPreferenceHelper.saveString("fb_token", token);

        // The token is saved before sending, so it stays stored even when it cannot be sent now.
        sendRegistrationToServer(token);
    }

    /**
     * showNotification defaults to true, so notifications count as on until that preference is set
     * to false.
     */
    private void sendRegistrationToServer(String token) {
        // As the Notifications switch sends it when on; without a session the token goes at the
        // next session start.
        if (SharedPreferenceHelper.getBoolean("showNotification", true) && ChatSocketManager.getInstance() != null)
            AcquireApp.setFireBaseToken(token, null);
    }
}
