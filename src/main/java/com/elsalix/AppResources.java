package com.elsalix;

/** The SDK's resource ids under the names its code reads them by; each stands for the R id aapt makes. */
public final class AppResources {
    private AppResources() {
    }

    public static final class DrawableIds {
        public static final int ic_chat_aqr = R.drawable.ic_chat_aqr;
    }
}
