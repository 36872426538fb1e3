/*
 * Keeps account and server values in mutable static fields shared by all callers. The URL fields
 * are built once through url() when the class initializes, so setting the elsalix.server property
 * after that point does not change them.
 */
package com.elsalix.Utils;

import java.net.URI;

/**
 * Account and server values shared by the SDK and the agent app. The base URLs are set when the
 * class loads; each literal server URL in the code passes through url().
 */
public class AccountInfo {

    public static String accountId = "";
    public static String accountKey = "";
    public static String account = "";
    public static String serverUrl = url("https://app.chatvendor.example");
    public static String uploadUrl = url("https://app.chatvendor.example/api/upload/");
    public static String imageBaseUrl = url("https://app.chatvendor.example/");
    public static String fileBaseUrl = url("https://app.chatvendor.example/");
    public static String photoBaseUrl = url("https://app.chatvendor.example/");
    public static int unreadCount;
    public static int unseenTotal;

    /**
     * With the system property elsalix.server set (e.g. http://127.0.0.1:8080), gives the URL with
     * its scheme, host and port replaced by the property's; unset, the URL as written.
     */
    public static String url(String url) {
        String server = System.getProperty("elsalix.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        // The property must be a valid URI, otherwise URI.create throws; because the static fields
        // call url(), that would happen while the class loads.
        URI base = URI.create(server);
        int path = url.indexOf('/', url.indexOf("://") + 3);
        return base.getScheme() + "://" + base.getRawAuthority() + (path < 0 ? "" : url.substring(path));
    }
}
