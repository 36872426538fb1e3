/*
 * Shows two choices that set the agent's status to online or offline over the shared chat socket.
 * Each button calls sendStatus, which emits a status_set event together with an Ack. When that Ack
 * runs, it closes the dialog and calls the optional OnDoneListener.
 */
package com.elsalix.app.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.elsalix.app.R;
import com.elsalix.sdk.activities.AQR_BaseActivity;
import com.elsalix.socket.ChatSocketManager;

import io.socket.client.Ack;

public class StatusDialog extends Dialog {
    private AQR_BaseActivity activity;
    private OnDoneListener callback;
    private TextView statusText;
    private Window window;

    /**
     * listener may be null; it is checked before each use.
     */
    public StatusDialog(AQR_BaseActivity activity, OnDoneListener listener) {
        super(activity);
        callback = listener;
        this.activity=activity;
    }

    /**
     * With no activity the dialog just closes and nothing is sent.
     */
    private void sendStatus(String status) {
        if (activity != null) {
            ChatSocketManager.getInstance().socketClient.emit("status_set", new Ack() {
                @Override
                public void call(Object... args) {
                    // The dialog stays open until the Ack runs; dismissal and onComplete both
                    // happen here, in that order.
                    StatusDialog.this.dismiss();
                    if (callback != null) {
                        callback.onComplete();
                    }
                }
            }, status);
        }
          else
                dismiss();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_change_status);
        window = getWindow();
        // A transparent window background lets the layout's own shape show, and the window spans
        // the full width but is only as tall as its content.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        findViewById(R.id.onlineStatus).setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                sendStatus("online");
            }
        });
        findViewById(R.id.offlineStatus).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sendStatus("offline");
            }
        });

    }

    /**
     * Called from the status_set Ack, after the dialog has been dismissed.
     */
    public interface OnDoneListener {
        void onComplete();
    }
}
