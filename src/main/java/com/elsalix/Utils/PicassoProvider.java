/*
 * Lazily builds one shared Picasso instance from the Application held in AcquireApp and returns it
 * on every call. The volatile field, checked once outside and once inside a lock on the class,
 * means the builder runs only once even when several threads call at the same time.
 */
package com.elsalix.Utils;

import android.annotation.SuppressLint;
import android.app.Application;

import com.elsalix.AcquireApp;
import com.squareup.picasso.Picasso;

public final class PicassoProvider {

    /**
     * Volatile so that a thread skipping the lock never sees a partly built instance.
     */
    @SuppressLint("StaticFieldLeak") private static volatile Picasso picasso;

    private PicassoProvider() {
        throw new AssertionError("No instances.");
    }

    public static Picasso getPicasso() {

        if (picasso == null) {
            synchronized (PicassoProvider.class) {
                if (picasso == null) {
                    Application application = AcquireApp.application;
                    if (application == null) {
                        // Calling before AcquireApp.application is set fails here and leaves the
                        // field null, so a later call can try again.
                        throw new NullPointerException("context == null");
                    } else {
                        picasso = new Picasso.Builder(application).build();
                    }
                }
            }
        }
        return picasso;
    }

}
