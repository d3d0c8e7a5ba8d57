package com.valratia.http.request;

import android.os.Handler;
import android.os.Looper;

import com.valratia.http.OkHttpUtils;
import com.valratia.http.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A built request. execute(callback) enqueues it on the shared client; the body is parsed on
 * OkHttp's worker thread by callback.parseNetworkResponse, and onResponse or onError then run
 * on the main thread, where callers touch their views. A non-2xx answer goes to onError.
 */
public class RequestCall {

    /** No caller numbers its requests, so every callback receives id 0. */
    private static final int ID = 0;

    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    public void execute(Callback<?> callback) {
        enqueue(callback);
    }

    private <T> void enqueue(final Callback<T> callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        OkHttpUtils.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(mainHandler, callback, call, e);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        postError(mainHandler, callback, call,
                                new IOException("HTTP " + response.code() + " from " + request.url()));
                        return;
                    }
                    final T result = callback.parseNetworkResponse(response, ID);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, ID);
                        }
                    });
                } catch (Exception e) {
                    postError(mainHandler, callback, call, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void postError(Handler mainHandler, final Callback<?> callback, final Call call, final Exception e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, ID);
            }
        });
    }
}
