// Stand-in for Fast Android Networking's ANRequest and its PostRequestBuilder (see
// com.androidnetworking.AndroidNetworking): a form POST built from body parameters and headers,
// sent on OkHttp, its answer delivered on the main looper.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.OkHttpResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

public class ANRequest {

    private final OkHttpClient client;
    private final Request request;

    private ANRequest(PostRequestBuilder builder) {
        client = builder.client != null ? builder.client : AndroidNetworking.getClient();
        RequestBody body = builder.form.build();
        if (builder.contentType != null) {
            Buffer buffer = new Buffer();
            try {
                body.writeTo(buffer);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            body = RequestBody.create(MediaType.parse(builder.contentType), buffer.readByteString());
        }
        request = new Request.Builder()
                .url(builder.url)
                .headers(builder.headers.build())
                .tag(builder.tag)
                .post(body)
                .build();
    }

    /** Parses a 2xx/3xx body as a JSON object; an error status, a failed call or bad JSON is an ANError. */
    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(() -> listener.onError(new ANError(e)));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String text = response.body().string();
                    if (response.code() >= 400) {
                        deliver(() -> listener.onError(new ANError(response.code(), text)));
                        return;
                    }
                    JSONObject json = new JSONObject(text);
                    deliver(() -> listener.onResponse(json));
                } catch (IOException | JSONException e) {
                    deliver(() -> listener.onError(new ANError(e)));
                } finally {
                    response.close();
                }
            }
        });
    }

    /** Hands over the response of any status; only a failed call is an ANError. */
    public void getAsOkHttpResponse(final OkHttpResponseListener listener) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(() -> listener.onError(new ANError(e)));
            }

            @Override
            public void onResponse(Call call, Response response) {
                deliver(() -> listener.onResponse(response));
            }
        });
    }

    private static void deliver(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static class PostRequestBuilder {

        private final String url;
        private final FormBody.Builder form = new FormBody.Builder();
        private final Headers.Builder headers = new Headers.Builder();
        private Object tag;
        private OkHttpClient client;
        private String contentType;

        public PostRequestBuilder(String url) {
            this.url = url;
        }

        public PostRequestBuilder addBodyParameter(String key, String value) {
            form.add(key, value);
            return this;
        }

        public PostRequestBuilder addHeaders(String key, String value) {
            headers.add(key, value);
            return this;
        }

        public PostRequestBuilder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public PostRequestBuilder setOkHttpClient(OkHttpClient client) {
            this.client = client;
            return this;
        }

        /** The media type the form body is sent as. */
        public PostRequestBuilder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        /**
         * The priority is ignored in this stub, unlike Fast Android Networking, which orders its
         * queued requests by it.
         */
        public PostRequestBuilder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
