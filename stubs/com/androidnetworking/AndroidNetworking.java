// Stand-in for Fast Android Networking (com.amitshekhar.android:android-networking), which no
// registry we reach serves. Own code, written from the app's calls: initialize, enableLogging and
// post. Requests run on the served OkHttp 3.12; callbacks come on the main looper.
package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.interceptors.HttpLoggingInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class AndroidNetworking {

    private static OkHttpClient client = new OkHttpClient();

    /** Builds the shared client (60 s timeouts) used by requests without their own client. */
    public static void initialize(Context context) {
        // The context is ignored in this stub, unlike Fast Android Networking, which uses it to
        // set up its client's cache.
        client = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    /** Logs the requests of the shared client at the given level. */
    public static void enableLogging(HttpLoggingInterceptor.Level level) {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(level);
        client = client.newBuilder().addInterceptor(interceptor).build();
    }

    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }

    /** The shared client, for requests that set none. */
    public static OkHttpClient getClient() {
        return client;
    }
}
