/*
 * Links open in two steps: prepareIntent must run on the CustomTabsIntent's intent first, because
 * openCustomTab chooses between the Custom Tab and the fallback only by whether that intent
 * received a package. Both methods are static and keep no state of their own.
 */
package com.elsalix.widget.customtabs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;

/**
 * Opens links in a Custom Tab of a browser that supports them, else through the callback.
 */
public class CustomTabsHelper {

    /**
     * Points the intent at the package that provides Custom Tabs (the default browser first);
     * with none, the intent keeps no package.
     */
    public static void prepareIntent(Activity activity, Intent intent) {
        // The null argument passes no list of preferred packages, so the library chooses among the
        // providers it finds on the device.
        String packageName = CustomTabsClient.getPackageName(activity, null);
        if (packageName != null) {
            intent.setPackage(packageName);
        }
    }

    /**
     * A Custom Tabs intent left without a package by prepareIntent goes to the callback instead.
     */
    public static void openCustomTab(Activity activity, CustomTabsIntent customTabsIntent, Uri uri, CustomTabsCallback callback) {
        // A missing package sends the link to the callback. This also happens whenever
        // prepareIntent was never called on this intent.
        if (customTabsIntent.intent.getPackage() == null) {
            callback.openUri(activity, uri);
            return;
        }
        // Reached only with a package set, so the link opens in that browser's Custom Tab.
        customTabsIntent.launchUrl(activity, uri);
    }
}
