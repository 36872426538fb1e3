/*
 * Matches a browser, device or OS name against the file names in one asset folder by a normalized
 * key, and returns the path of the first file that matches.
 */
package com.elsalix.app.Util;

import android.content.Context;

import java.io.IOException;
import java.util.Locale;

/**
 * Finds the asset icon for a browser, device or OS name, e.g. "Mobile Safari" gives
 * "ua-icons/mobile-safari.png" when that file exists under ua-icons. Names are compared in lower
 * case with everything but letters and digits left out.
 */
public class AssetIconResolver {

    /**
     * Returns "dir/file" of the matching asset, or null when the name is empty or has no icon.
     */
    public static String findIconPath(Context context, String dir, String name) {
        // A name made only of spaces or punctuation normalizes to empty and is rejected before the
        // folder is listed.
        if (name == null || key(name).isEmpty()) {
            return null;
        }
        try {
            // list gives the names directly under dir. A folder that cannot be read logs the
            // IOException and falls through to null.
            String[] files = context.getAssets().list(dir);
            if (files != null) {
                for (String file : files) {
                    // dot > 0 strips the last extension but leaves a name that starts with its
                    // only dot whole; for example, Chrome.png is compared as Chrome.
                    int dot = file.lastIndexOf('.');
                    // The first listed file whose key matches wins, so files that differ only in
                    // case or punctuation are chosen by list order.
                    if (key(dot > 0 ? file.substring(0, dot) : file).equals(key(name))) {
                        return dir + "/" + file;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Another name for findIconPath.
     */
    public static String resolveIcon(Context context, String dir, String name) {
        return findIconPath(context, dir, name);
    }

    private static String key(String name) {
        // Locale.ROOT keeps lower-casing independent of the device language. Letters outside a-z,
        // such as accented ones, are dropped, so "Opera Mini" gives "operamini".
        return name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", "");
    }
}
