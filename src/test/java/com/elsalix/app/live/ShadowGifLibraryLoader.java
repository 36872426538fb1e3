/*
 * Replaces the loader of the gif library's native code so the tests can run on the host JVM.
 */
package com.elsalix.app.live;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host shadow: gif-drawable's native library is built for Android ABIs only and can't load in the
 * test JVM; without it GifInfoHandle's native calls return Robolectric's defaults (no frames).
 */
@Implements(className = "pl.droidsonroids.gif.LibraryLoader")
public class ShadowGifLibraryLoader {
    /**
     * The empty body means no native load is attempted.
     */
    @Implementation
    protected static void loadLibrary() {
    }
}
