/*
 * Tests whether a colour is dark by its relative luminance, and picks palette colours by shade and
 * index.
 */
package com.elsalix.Utils;

import android.graphics.Color;

import java.util.Collections;
import java.util.Map;

/** Colour helpers: dark/light test and the Material palette by shade. */
public class ColorUtils {

    /** Shade -> red, pink, purple, deep purple, indigo, blue, light blue, cyan, teal, green, light green. */
    private static final Map<String, String[]> PALETTE = Collections.singletonMap("300", new String[]{"#E57373",
            "#F06292", "#BA68C8", "#9575CD", "#7986CB", "#64B5F6", "#4FC3F7", "#4DD0E1", "#4DB6AC", "#81C784", "#AED581"});

    public static boolean isDark(int color) {
        // Luminance under 0.5 counts as dark, on the 0 (black) to 1 (white) scale that
        // calculateLuminance gives.
        return androidx.core.graphics.ColorUtils.calculateLuminance(color) < 0.5;
    }

    public static int getColor(String shade, int index) {
        // Only shade "300" is in the map, and index must lie in 0..10. For example,
        // getColor("300", 5) parses the sixth entry, blue.
        return Color.parseColor(PALETTE.get(shade)[index]);
    }
}
