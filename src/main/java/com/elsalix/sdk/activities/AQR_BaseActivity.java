/*
 * Process-wide static state shared by every screen built on this class: the resumed activity, the
 * floating call frame views and a LiveData with the socket status, next to per-screen colours.
 * initStatusBar reads the widget background from the "main_aqr" Preferences and picks text colour
 * by its darkness; changeWidgetState sends a "widget_state" event over the chat socket. activity
 * must be set before getRootViewAQR is used.
 */
package com.elsalix.sdk.activities;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.MutableLiveData;

import com.elsalix.Utils.ColorUtils;
import com.elsalix.Utils.Preferences;
import com.elsalix.socket.ChatSocketManager;
import com.elsalix.widget.RearrangeableLayout;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the SDK and agent screens: the resumed activity, the floating call frame shared across
 * screens, the colours from the account's widget settings and the widget state sent to the server.
 */
public class AQR_BaseActivity extends AppCompatActivity {

    /**
     * Static, so it is shared by every screen; getRootViewAQR reads it.
     */
    public static Activity activity;
    public static RelativeLayout AcquireFrameVideo;
    public static RelativeLayout AcquireRelativeLayout;
    public static ViewGroup AcquireDrageFrame;
    public static RearrangeableLayout.LayoutParams AcquireFrameParams;
    public static boolean activitySwitching;
    /** The chat socket's connection status ("connected", "disconnected", ...), posted by ChatSocketManager. */
    public static MutableLiveData<String> connectionUpdates = new MutableLiveData<>();

    /**
     * The colours stay -1 until initStatusBar finds a stored widget colour.
     */
    public int bgColor = -1;
    public int textColor = -1;
    public int colorGrey = -1;
    /** Set once a widget colour was read; -1 is also opaque white, so bgColor cannot tell. */
    public boolean bgColorSet;

    /** The content view of the resumed activity, where the floating call frame is added. */
    public static ViewGroup getRootViewAQR() {
        // Dereferences activity without a check, so it must be set first.
        return (ViewGroup) activity.findViewById(android.R.id.content);
    }

    /** Tints the status bar with the widget's background colour and picks white or grey text for it. */
    public void initStatusBar() {
        try {
            // Below Lollipop nothing changes, and the colours keep their -1 defaults.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Preferences preferences = new Preferences("main_aqr");
                // With no stored colour nothing changes and bgColorSet stays false.
                if (preferences.getBackgroundColor() != null) {
                    // A malformed colour string throws here, before any field or window change;
                    // the catch below leaves everything as it was.
                    bgColor = Color.parseColor(preferences.getBackgroundColor());
                    final boolean isDark = ColorUtils.isDark(bgColor);
                    colorGrey = Color.parseColor("#555555");
                    // A dark background gets white text; a light one gets #555555.
                    textColor = isDark ? Color.WHITE : colorGrey;
                    bgColorSet = true;
                    Window window = getWindow();
                    // Android applies setStatusBarColor only when the window draws system bar
                    // backgrounds and the status bar is not translucent.
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(bgColor);
                    // A light background on Android M or later gets dark status bar icons, so they
                    // stay readable.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !isDark) {
                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Tells the server which SDK screen is open (ui true) or closed, e.g. "thread_chat.list". */
    public void changeWidgetState(boolean ui, String status) {
        // With no socket manager the state is not sent.
        if (ChatSocketManager.getInstance() == null) {
            return;
        }
        try {
            // Example payload: {"status":"thread_chat.list","ui":true}, with null as the event's
            // second argument.
            ChatSocketManager.getInstance().getMainEmitter().emit("widget_state", null, new JSONObject().put("status", status).put("ui", ui));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
