// Stand-in for Fast Android Networking's HttpLoggingInterceptor (see
// com.androidnetworking.AndroidNetworking): an OkHttp interceptor that logs each request line and
// the response status with its duration.
package com.androidnetworking.interceptors;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HttpLoggingInterceptor implements Interceptor {

    /**
     * The library's enum also has HEADERS and BODY.
     */
    public enum Level {
        NONE,
        BASIC
    }

    private volatile Level level = Level.NONE;

    public HttpLoggingInterceptor setLevel(Level level) {
        this.level = level;
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        Log.d("AndroidNetworking", "--> " + request.method() + " " + request.url());
        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            Log.d("AndroidNetworking", "<-- HTTP FAILED: " + e);
            throw e;
        }
        // The library's BASIC line also gives the reason phrase and the body size.
        Log.d("AndroidNetworking", "<-- " + response.code() + " " + response.request().url()
                + " (" + (System.nanoTime() - start) / 1000000 + "ms)");
        return response;
    }
}
