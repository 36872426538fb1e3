/*
 * A support activity that finishes when Back is pressed. It also closes the whole task as soon as
 * it is created, unless the background service flagged taskRemoved.
 */
package com.elsalix.sdk.activities;

import android.os.Bundle;

import androidx.annotation.RequiresApi;

import com.elsalix.socket.SocketBackgroundService;

public class SupportActivity extends AQR_BaseActivity {

    public SupportActivity() {
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }

    @Override
    @RequiresApi(
            api = 16
    )
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finishAffinity closes this activity and those below it in the task.
        if (!SocketBackgroundService.taskRemoved)
            this.finishAffinity();

    }
}
