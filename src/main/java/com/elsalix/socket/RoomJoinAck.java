/*
 * Handles the acknowledgement of a room join on the co-browse socket. The first acknowledgement
 * argument becomes the room id, which is stored and then used as the name of the event this class
 * listens on. Each message on that event carries an event code at position 1, either as text or as
 * an integer that rtcKeeper maps back to a name, followed by positional arguments. Join records
 * agent and emit ids, share obtains consent and starts screen capture, draw_canvas overlays agent
 * images, key and pointer actions are injected into the app, and stop ends the session. All state
 * is shared through fields of the ChatSocketManager passed in, chiefly ack and
 * screenShareAccepted.
 */
package com.elsalix.socket;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Build;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;

import androidx.appcompat.app.AlertDialog;

import com.elsalix.AcquireApp;
import com.elsalix.sdk.activities.AQR_BaseActivity;

import io.socket.client.Ack;
import io.socket.emitter.Emitter;

import org.json.JSONObject;

/**
 * Acknowledgement callback for a room join; autoAccept decides how a later share request from the
 * agent is answered.
 */
class RoomJoinAck implements Ack {

    /**
     * Holder of every piece of session state this callback reads and writes, including the socket,
     * rtcKeeper, capture sizes and flags.
     */
    final ChatSocketManager manager;
    /**
     * When true, a share request is acknowledged with true at once; when false, the user is asked
     * through a dialog.
     */
    final boolean autoAccept;

    RoomJoinAck(ChatSocketManager manager, boolean autoAccept) {
        this.manager = manager;
        this.autoAccept = autoAccept;
    }

    @Override
    public void call(Object... args) {
        // The acknowledgement must carry at least one argument, since args[0] is read directly;
        // its text form is the room id.
        manager.rtcKeeper.setRoomId(args[0].toString());
        // Every later message for the room arrives through this listener, whose args shadow the
        // acknowledgement's args.
        manager.coBrowseSocket.on(args[0].toString(), new Emitter.Listener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void call(Object... args) {
                // Logs every positional argument with its index before any parsing.
                for (int i = 0; i < args.length; i++) {
                    AcquireApp.showLogs("sgnlSocket ON Room_id : " + Integer.toString(i) + " " + args[i]);
                }

                // Keeps -2 only if parsing fails, in which case the name for "-2" is looked up.
                int num = -2;
                // Reading args[1] requires at least two arguments; its text form is used as the
                // name unless it is an Integer.
                String eventCode = String.valueOf(args[1]);

                // An Integer code such as 7 becomes "7", parses back to 7, and is replaced by
                // whatever name getEventName returns for "7"; a String code is used unchanged.
                if (args[1] instanceof Integer) {
                    try {
                        num = Integer.parseInt(eventCode);
                    } catch (NumberFormatException nfe) {
                    }
                    eventCode = manager.rtcKeeper.getEventName(String.valueOf(num));
                }
                // An unknown code that maps to null skips this switch, but the action injection
                // further down still runs.
                if (eventCode != null) {

                    switch (eventCode) {
                        case "join":
                            // Walks the positions and acts only on 0, 2 and 3; any other position
                            // falls through unhandled.
                            for (int i = 0; i < args.length; i++) {
                                switch (i) {
                                    case 0:
                                        // The agent id is at position 0; if it contains "@", the
                                        // piece after the first "@" is kept, so "x@y" stores "y".
                                        String agentId = args[i].toString();
                                        if (agentId.contains("@")) {
                                            String[] agentDetails = agentId.split("@");
                                            manager.rtcKeeper.setAgentId(agentDetails[1]);
                                        } else {
                                            manager.rtcKeeper.setAgentId(agentId);
                                        }
                                        break;
                                    case 2:
                                        // The id at position 2 is later used as the event name
                                        // when screen dimensions are emitted.
                                        String sEmitId = args[i].toString();
                                        manager.rtcKeeper.setsEmitId(sEmitId);
                                        break;
                                    case 3:
                                        // A join that reaches position 3 while the share is
                                        // accepted restarts the capture without asking again.
                                        if (manager.screenShareAccepted) {
                                            // Records the current activity globally, then fills
                                            // the shared screenPoint with the full physical
                                            // display size from getRealSize.
                                            AQR_BaseActivity.activity = manager.findCurrentActivity();
                                            Display display = AQR_BaseActivity.activity.getWindowManager().getDefaultDisplay();
                                            display.getRealSize(ChatSocketManager.getInstance().screenPoint);
                                            manager.showStopButton();

                                            if (AcquireApp.getInstance().coBrowseEvent != null) {
                                                AcquireApp.getInstance().coBrowseEvent.onAgentConnected();
                                            }

                                            // Starts from the usable display area, which can be
                                            // smaller than the real size when system bars are
                                            // excluded.
                                            try {
                                                DisplayMetrics metrics = new DisplayMetrics();
                                                AQR_BaseActivity.activity.getWindowManager().getDefaultDisplay()
                                                        .getMetrics(metrics);

                                                manager.captureHeight = metrics.heightPixels;
                                                manager.captureWidth = metrics.widthPixels;

                                                display = AQR_BaseActivity.activity.getWindowManager()
                                                        .getDefaultDisplay();
                                                Point size = new Point();
                                                display.getRealSize(size);
                                                int width = size.x;
                                                int height = size.y;
                                                // The smaller of the two ratios keeps both
                                                // dimensions within the design size; with a design
                                                // of 720×1280 and a real size of 1080×2400, scaleX
                                                // is 0.667, scaleY is 0.533 and scale is 0.533.
                                                float scaleX = ChatSocketManager.designWidth / (float) width;
                                                float scaleY = ChatSocketManager.designHeight / (float) height;
                                                float scale = Math.min(scaleX, scaleY);
                                                ChatSocketManager.getInstance().scaleFactor = scale;
                                                // Continuing that example with a usable height of
                                                // 2200, captureHeight becomes 1173, height 1280 and
                                                // width 576.
                                                manager.captureHeight = Math.round(manager.captureHeight * scale);
                                                width = Math.round(width * scale);
                                                height = Math.round(height * scale);

                                                // The difference between scaled real and usable
                                                // heights, 1280 minus 1173 giving 107 above, becomes
                                                // captureHeight, and the scaled width becomes
                                                // captureWidth.
                                                manager.captureHeight = height - manager.captureHeight;
                                                manager.captureWidth = width;

                                                // Emits on the emit-id event with a null second
                                                // argument, then "app_screen" when getEventIdifExist
                                                // returns 0 or otherwise its id, then the scaled
                                                // width and height in that order.
                                                ChatSocketManager.getInstance().coBrowseSocket.emit(
                                                        manager.rtcKeeper.getsEmitId(), null,
                                                        manager.rtcKeeper.getEventIdifExist("app_screen") == 0 ?
                                                                "app_screen" :
                                                                manager.rtcKeeper.getEventIdifExist("app_screen"), width,
                                                        height);
                                                // removeOnDrawListener on an observer that is no
                                                // longer alive throws IllegalStateException, hence
                                                // the isAlive check before removing it.
                                                if (manager.viewTreeObserver != null &&
                                                        manager.viewTreeObserver.isAlive()) {
                                                    manager.viewTreeObserver.
                                                            removeOnDrawListener(manager.drawListener);
                                                }
                                                // The capture animation is shown before
                                                // scheduleUpdate starts the update cycle.
                                                manager.showCaptureAnimation();
                                                manager.scheduleUpdate();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                }
                            }
                            break;
                        case "share":
                            // A stored ack means a request is already pending or answered;
                            // returning here also leaves the listener, so the action injection
                            // below is skipped for this message.
                            if (manager.ack != null) {
                                return;
                            }
                            // Position 4 must hold the server's callback; it is stored before the
                            // accepted check, so an already accepted share keeps the new ack
                            // without answering it.
                            manager.ack = (Ack) args[4];
                            if (manager.screenShareAccepted) {
                                return;
                            }
                            if (autoAccept) {
                                // Answers true before marking the share accepted, then repeats the
                                // same display sizing and capture start as a join at position 3.
                                manager.ack.call(true);
                                manager.screenShareAccepted = true;
                                AQR_BaseActivity.activity = manager.findCurrentActivity();
                                Display display = AQR_BaseActivity.activity.getWindowManager().getDefaultDisplay();
                                display.getRealSize(ChatSocketManager.getInstance().screenPoint);
                                manager.showStopButton();

                                if (AcquireApp.getInstance().coBrowseEvent != null) {
                                    AcquireApp.getInstance().coBrowseEvent.onAgentConnected();
                                }

                                try {
                                    DisplayMetrics metrics = new DisplayMetrics();
                                    AQR_BaseActivity.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

                                    manager.captureHeight = metrics.heightPixels;
                                    manager.captureWidth = metrics.widthPixels;

                                    display = AQR_BaseActivity.activity.getWindowManager()
                                            .getDefaultDisplay();
                                    Point size = new Point();
                                    display.getRealSize(size);
                                    int width = size.x;
                                    int height = size.y;
                                    float scaleX = ChatSocketManager.designWidth / (float) width;
                                    float scaleY = ChatSocketManager.designHeight / (float) height;
                                    float scale = Math.min(scaleX, scaleY);
                                    ChatSocketManager.getInstance().scaleFactor = scale;
                                    manager.captureHeight = Math.round(manager.captureHeight * scale);
                                    width = Math.round(width * scale);
                                    height = Math.round(height * scale);

                                    manager.captureHeight = height - manager.captureHeight;
                                    manager.captureWidth = width;
                                    ChatSocketManager.getInstance().coBrowseSocket.emit(
                                            manager.rtcKeeper.getsEmitId(), null,
                                            manager.rtcKeeper.getEventIdifExist("app_screen") == 0 ?
                                                    "app_screen" :

                                                    manager.rtcKeeper.getEventIdifExist("app_screen"), width, height);
                                    if (manager.viewTreeObserver != null && manager.viewTreeObserver.isAlive()) {
                                        manager.viewTreeObserver.
                                                removeOnDrawListener(manager.drawListener);
                                    }
                                    manager.showCaptureAnimation();
                                    manager.scheduleUpdate();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // The dialog is built on the socket's thread but shown on the UI
                                // thread; title and message go through StringResolver while the
                                // button labels do not.
                                AlertDialog.Builder builder = new AlertDialog.Builder(manager.findCurrentActivity())
                                        .setTitle(com.elsalix.StringResolver.resolve("Share your android screen?"))
                                        .setMessage(com.elsalix.StringResolver.resolve("Agent wants to see your screen."))
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // A null ack means a stop or a cancel has already
                                                // cleared the request, so a late tap does nothing.
                                                if (manager.ack == null) return;

                                                // Same answer, sizing and capture start as the
                                                // automatic path.
                                                manager.ack.call(true);
                                                manager.screenShareAccepted = true;
                                                AQR_BaseActivity.activity = manager.findCurrentActivity();
                                                Display display = AQR_BaseActivity.activity.getWindowManager().getDefaultDisplay();
                                                display.getRealSize(ChatSocketManager.getInstance().screenPoint);
                                                manager.showStopButton();

                                                if (AcquireApp.getInstance().coBrowseEvent != null) {
                                                    AcquireApp.getInstance().coBrowseEvent.onAgentConnected();
                                                }

                                                try {
                                                    DisplayMetrics metrics = new DisplayMetrics();
                                                    AQR_BaseActivity.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

                                                    manager.captureHeight = metrics.heightPixels;
                                                    manager.captureWidth = metrics.widthPixels;

                                                    display = AQR_BaseActivity.activity.getWindowManager()
                                                            .getDefaultDisplay();
                                                    Point size = new Point();
                                                    display.getRealSize(size);
                                                    int width = size.x;
                                                    int height = size.y;
                                                    float scaleX = ChatSocketManager.designWidth / (float) width;
                                                    float scaleY = ChatSocketManager.designHeight / (float) height;
                                                    float scale = Math.min(scaleX, scaleY);
                                                    ChatSocketManager.getInstance().scaleFactor = scale;
                                                    manager.captureHeight = Math.round(manager.captureHeight * scale);
                                                    width = Math.round(width * scale);
                                                    height = Math.round(height * scale);

                                                    manager.captureHeight = height - manager.captureHeight;
                                                    manager.captureWidth = width;
                                                    ChatSocketManager.getInstance().coBrowseSocket.emit(
                                                            manager.rtcKeeper.getsEmitId(), null,
                                                            manager.rtcKeeper.getEventIdifExist("app_screen") == 0 ?
                                                                    "app_screen" :

                                                                    manager.rtcKeeper.getEventIdifExist("app_screen"), width, height);
                                                    manager.showCaptureAnimation();
                                                    manager.scheduleUpdate();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        })
                                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Answers false and clears ack, so the next share
                                                // request is handled rather than ignored.
                                                if (manager.ack == null) return;
                                                manager.ack.call(false);
                                                manager.ack = null;
                                            }
                                        });
                                // Showing a dialog needs the UI thread, while this listener runs
                                // on the socket's thread.
                                manager.findCurrentActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        builder.show();
                                    }
                                });
                            }
                            break;
                        case "draw_canvas":
                            try {
                                // Agent coordinates are in scaled units and are divided by
                                // scaleFactor, then truncated; with scale 0.533, x 101 gives 189.5
                                // and then 189. The y value also loses the status bar height and
                                // the capture height offset.
                                int x_coordinate = (int) ((int) args[4] / manager.scaleFactor);
                                int y_coordinate = (int) ((int) args[5] / manager.scaleFactor) - manager.getStatusBarHeight() - manager.getCaptureHeightOffset();
                                int bitmap_width = (int) ((int) args[6] / manager.scaleFactor);
                                int bitmap_height = (int) ((int) args[7] / manager.scaleFactor);
                                // Position 3 is a data URL, and the base64 text after its first
                                // comma is decoded; any cast, index or decode failure lands in the
                                // catch below.
                                byte[] decodedString = Base64.decode((((String) args[3]).split(",")[1]),
                                        Base64.DEFAULT);
                                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0,
                                        decodedString.length);
                                // The image is decoded in every case but scaled and shown only
                                // when a frame listener is set, as a single row of x, y, width and
                                // height.
                                if (manager.frameListener != null) {
                                    Bitmap bitmap = manager.scaleBitmap(decodedByte, bitmap_width, bitmap_height);

                                    manager.frameListener.showImage(bitmap, new float[][]{{x_coordinate, y_coordinate,
                                            bitmap_width, bitmap_height}});
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case "key-event":
                            // Key events are ignored until a share has been accepted.
                            if (!manager.screenShareAccepted) {
                                break;
                            }
                            JSONObject jsonObject = (JSONObject) args[4];
                            // "keyup" in any letter case sends true and any other text sends
                            // false; optString gives an empty key when the JSON has none.
                            if (args[3].toString().equalsIgnoreCase("keyup")) {
                                manager.dispatchKeyPress(true, jsonObject.optString("key"));
                            } else {
                                manager.dispatchKeyPress(false, jsonObject.optString("key"));
                            }
                            break;
                        case "stop":
                            // Clearing ack and the accepted flag lets the next share request run
                            // the full consent flow again.
                            manager.screenShareAccepted = false;
                            manager.ack = null;

                            manager.active = false;
                            // The stop button and cursor views are removed on the UI thread of the
                            // activity recorded when the share started.
                            AQR_BaseActivity.activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    manager.removeStopButton();
                                    manager.removeCursorView();
                                }
                            });
                            if (manager.viewTreeObserver != null && manager.viewTreeObserver.isAlive()) {
                                manager.viewTreeObserver.
                                        removeOnDrawListener(manager.drawListener);
                            }
                            // A null token removes every pending callback and message on the main
                            // handler, which stops any scheduled capture updates.
                            manager.mainHandler.removeCallbacksAndMessages(null);

                            if (AcquireApp.getInstance().coBrowseEvent != null) {
                                AcquireApp.getInstance().coBrowseEvent.onCoBrowseDisconnect("agent");
                            }

                            // Logs the end of co-browsing to the chat session through the main
                            // emitter.
                            ChatSocketManager.getInstance().getMainEmitter().emit("so_event_chat", null, manager.chatSessionId, "cobrowseEventLog", "end", null);
                            break;
                    }
                }

                //to inject any action
                if (manager.screenShareAccepted && args.length > 4 && args[3] != null && (args[3] instanceof String)) {
                    // Runs for every message, including ones with unknown or unmatched event
                    // codes, but only while the share is accepted and position 3 holds a string;
                    // after a stop the flag is false, so nothing is injected.
                    String actionCode = (String) args[3];
                    switch (actionCode) {
                        case "mouseover":
                            // Hovering only makes the cursor visible and injects no touch.
                            manager.showCursor();
                            break;
                        case "mousedown":
                            try {
                                // Between mousedown and mouseup, mousemove also injects move
                                // touches.
                                manager.agentMouseDown = true;
                                // Same conversion as draw_canvas; a missing position 5 or a
                                // non-Integer value is caught and printed.
                                int x = (int) ((int) args[4] / manager.scaleFactor);
                                int y = (int) ((int) args[5] / manager.scaleFactor) - manager.getStatusBarHeight() - manager.getCaptureHeightOffset();
                                manager.injectTouch(x, y, MotionEvent.ACTION_DOWN);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case "mouseup":
                            try {
                                // The flag is cleared before the up touch, so later moves only
                                // reposition the cursor.
                                manager.agentMouseDown = false;
                                int x = (int) ((int) args[4] / manager.scaleFactor);
                                int y = (int) ((int) args[5] / manager.scaleFactor) - manager.getStatusBarHeight() - manager.getCaptureHeightOffset();
                                manager.injectTouch(x, y, MotionEvent.ACTION_UP);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case "mousemove":
                            try {
                                int x = (int) ((int) args[4] / manager.scaleFactor);
                                int y = (int) ((int) args[5] / manager.scaleFactor) - manager.getStatusBarHeight() - manager.getCaptureHeightOffset();
                                // The cursor always follows the pointer, while a move touch is
                                // injected only between mousedown and mouseup.
                                manager.setCursorPosition(x, y);
                                if (manager.agentMouseDown) {
                                    manager.injectTouch(x, y, MotionEvent.ACTION_MOVE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                }
            }
        });
    }
}
