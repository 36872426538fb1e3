/*
 * Wraps one private SharedPreferences file ("main_aqr" unless another name is given), opened
 * through the application object, with typed getters and setters for account, session and display
 * values. Most setters write synchronously with commit and return whether the write succeeded,
 * while clear uses asynchronous apply. Several getters turn an empty stored string into null, so
 * their callers must check for null rather than for an empty string.
 */
package com.elsalix.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.elsalix.AcquireApp;

public class Preferences {
    private SharedPreferences prefs;

    private void openPrefs(String preferences) {
        // AcquireApp.application must already be set when any Preferences is constructed.
        this.prefs = AcquireApp.application.getSharedPreferences(preferences, Context.MODE_PRIVATE);
    }

    public Preferences() {
        this("main_aqr");
    }

    public Preferences(String preferences) {
        openPrefs(preferences);
    }

    public void clear() {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * The token is read before clear and written back afterwards, so it is the only value that
     * survives.
     */
    public void clearKeepingGcmToken() {
        String token = getString("gcmToken", "");
        clear();
        putString2("gcmToken", token);
    }

    public boolean setName(String name) {
        boolean isDeveloper;
        // Flags the developer account
        if ("developer@mail.example".equalsIgnoreCase(getEmail()) || "5d03c".equalsIgnoreCase(getAccount())) {
            isDeveloper = true;
        } else {
            isDeveloper = false;
        }
        putBoolean2("_isDeveloper", isDeveloper);
        return putString2("name", name);
    }

    public boolean setNotificationStatus(boolean notificationStatus) {
        return this.prefs.edit().putBoolean("notification_status", notificationStatus).commit();
    }

    public boolean getNotificationStatus() {
        return this.prefs.getBoolean("notification_status", false);
    }

    public boolean setCobStatus(String cobStatus) {
        return putString2("cob_status", cobStatus);
    }

    public boolean setSellerId(String sellerId) {
        return putString2("seller_id", sellerId);
    }

    public boolean setVisitorHash(String visitorHash) {
        return putString2("visitorHash", visitorHash);
    }

    public boolean setVisitHash(String visitHash) {
        return putString2("visitHash", visitHash);
    }

    public boolean setCallStatus(String callStatus) {
        return putString2("call_status", callStatus);
    }

    public boolean setDebugKey(String debugKey) {
        return putString2("debugKey", debugKey);
    }

    public String getCobStatus() {
        return getString("cob_status", "");
    }

    public String getVisitorHash() {
        return getString("visitorHash", "");
    }

    public String getVisitHash() {
        return getString("visitHash", "");
    }

    public String getCallStatus() {
        return getString("call_status", "");
    }

    public String getDebugKey() {
        // A missing key reads as "", so the result is never null.
        return getString("debugKey", "") != null ? getString("debugKey", "") : "";
    }

    public String getAccount() {
        // A missing key and an empty stored account both give null.
        return getString("account", "").equals("") ? null : getString("account", "");
    }

    public boolean setAccount(String account) {
        return putString2("account", account);
    }

    public String getName() {
        return getString("name", "");
    }

    public String getAuthKey() {
        return getString("authKey", "").equals("") ? null : getString("authKey", "");
    }

    public boolean setAuthKey(String authKey) {
        return putString2("authKey", authKey);
    }

    public String getAuthToken() {
        return getString("auth_token", "").equals("") ? null : getString("auth_token", "");
    }

    public boolean setAuthToken(String authToken) {
        return putString2("auth_token", authToken);
    }

    public String getBackgroundColor() {
        // Besides the empty and missing cases, the literal text "null" in any case, such as
        // "NULL", also gives null.
        return (getString("background_color", "").equals("") || getString("background_color", "").equalsIgnoreCase("null")) ? null : getString("background_color", "");
    }

    public boolean setBackgroundColor(String backgroundColor) {
        return putString2("background_color", backgroundColor);
    }

    public void setInt(String key, int value) {
        putInt2(key, value);
    }

    public int getInt(String key) {
        // A missing key reads as 0.
        return getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        return this.prefs.getInt(key, defaultValue);
    }

    public boolean putInt2(String key, int value) {
        // Written with commit, so the write finishes before the call returns, and the result tells
        // whether it succeeded.
        return this.prefs.edit().putInt(key, value).commit();
    }

    public String getString(String key, String defaultValue) {
        return this.prefs.getString(key, defaultValue);
    }

    public boolean putString2(String key, String value) {
        return this.prefs.edit().putString(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return this.prefs.getBoolean(key, defaultValue);
    }

    public boolean putBoolean2(String key, boolean value) {
        return this.prefs.edit().putBoolean(key, value).commit();
    }

    public String getEmail() {
        return getString("email", "").equals("") ? null : getString("email", "");
    }

    public boolean setEmail(String email) {
        return putString2("email", email);
    }

    public String getSellerId() {
        return getString("seller_id", "").equals("") ? null : getString("seller_id", "");
    }
}
