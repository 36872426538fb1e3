/*
 * Shows the co-browse screen: a heading, instructions and the visitor's co-browse code, all read
 * from VisitorData, plus a way to share that code as plain text. initStatusBar runs before the
 * layout is inflated. It reads the saved background colour and works out a contrasting text
 * colour. initView applies those colours only when one was saved.
 */
package com.elsalix.sdk.activities;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.elsalix.AppResources;
import com.elsalix.Utils.ColorUtils;
import com.elsalix.Utils.Preferences;
import com.elsalix.sdk.model.VisitorData;
import com.elsalix.socket.SocketEvents;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public class CobOnlyActivity extends AppCompatActivity implements SocketEvents {
    private TextView cob_text_int, txtSupport, cob_code;
    private Button cob_share;
    private ImageView imgDownAqr;

    /**
     * Set only when a colour was configured; otherwise initView keeps the layout's defaults.
     */
    private boolean bgColorSet;

    /**
     * Set by initStatusBar. bgColor and textColor keep their defaults when no colour was saved.
     */
    public int bgColor = -1, colorGrey, textColor = -1;

    private int scr_height;
    private int scr_width;

    private void initStatusBar() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Only API 21 and above use the saved colour. Older versions keep bgColorSet
                // false, so the layout's defaults stay.
                Preferences preferences = new Preferences("main_aqr");

                if (preferences.getBackgroundColor() != null) {
                    // parseColor throws on a malformed string, and the catch below then leaves the
                    // colours unapplied.
                    bgColor = Color.parseColor(preferences.getBackgroundColor());
                    final boolean isDark = ColorUtils.isDark(bgColor);
                    colorGrey = Color.parseColor("#555555");
                    // Dark backgrounds get white text; light ones get grey #555555.
                    textColor = isDark ? Color.WHITE : colorGrey;
                    // Set before the window calls, so if those fail, initView still tints the
                    // views.
                    bgColorSet = true;

                    Window window = getWindow();
// clear FLAG_TRANSLUCENT_STATUS flag:
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

// add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

// finally change the color
                    window.setStatusBarColor(bgColor);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // A light background gets dark status-bar icons, which needs API 23.
                        if (!isDark) {
                            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        cob_text_int = findViewById(AppResources.id.cob_text_int);
        txtSupport = findViewById(AppResources.id.txtSupport);
        cob_code = findViewById(AppResources.id.cob_code);
        imgDownAqr = findViewById(AppResources.id.imgDownAqr);
        cob_share = findViewById(AppResources.id.cob_share);
        RelativeLayout rlToolBarCobAqr = findViewById(AppResources.id.rlToolBarAqr);
        Toolbar toolBarCob = findViewById(AppResources.id.toolBarCob);

        // The toolbar, the share button and the header all take the saved colour, with text and
        // icon in the contrasting colour.
        if (bgColorSet) {
            rlToolBarCobAqr.setBackgroundColor(bgColor);


            cob_share.setBackgroundColor(bgColor);
            toolBarCob.setBackgroundColor(bgColor);

            cob_share.setTextColor(textColor);
            txtSupport.setTextColor(textColor);
            imgDownAqr.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
        }


        txtSupport.setText(VisitorData.mAccount.getSettings().getCobrowseHeading());
        cob_text_int.setText(VisitorData.mAccount.getSettings().getCobrowseInst());
        cob_code.setText(VisitorData.cob_code);

        imgDownAqr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Finishing again after super makes sure the screen closes.
        finish();
    }

    /*
     * Activity lifecycle events
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initStatusBar();
        setContentView(AppResources.layout.activity_cob_only);
        initView();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Takes a View, so it can be bound as a click handler. The send intent carries
     * VisitorData.cob_code as plain text to any app that accepts it.
     */
    public void shareCobCode(View view) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, VisitorData.cob_code);
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }
}
