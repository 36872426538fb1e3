// Stand-in for Fast Android Networking's OkHttpResponseListener (see
// com.androidnetworking.AndroidNetworking). Called on the main looper with the response as OkHttp
// gave it, whatever its status.
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

import okhttp3.Response;

public interface OkHttpResponseListener {

    void onResponse(Response response);

    void onError(ANError anError);
}
