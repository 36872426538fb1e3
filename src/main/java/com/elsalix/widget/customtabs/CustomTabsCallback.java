/*
 * Opens a URI with a plain ACTION_VIEW intent, so whichever installed app handles that URI shows
 * it.
 */
package com.elsalix.widget.customtabs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Fallback for CustomTabsHelper.openCustomTab when no browser on the device supports Custom Tabs:
 * the link opens with a plain ACTION_VIEW intent.
 */
public class CustomTabsCallback {

    public void openUri(Activity activity, Uri uri) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
