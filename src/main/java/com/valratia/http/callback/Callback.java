package com.valratia.http.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Receives the result of a RequestCall. parseNetworkResponse runs on OkHttp's worker thread
 * for a 2xx answer; onResponse and onError run on the main thread.
 */
public abstract class Callback<T> {

    /** Turns a successful response into the result; a thrown exception goes to onError. */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    /** No answer, a non-2xx answer, or a failure while reading the body. */
    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
