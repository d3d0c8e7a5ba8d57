package com.valratia.http;

import com.valratia.http.builder.GetBuilder;
import com.valratia.http.builder.PostFormBuilder;
import com.valratia.http.builder.PostStringBuilder;

import okhttp3.OkHttpClient;

/**
 * Entry point of the app's request builders. All requests share one client, so they share its
 * connection pool; each builder's build().execute(callback) runs its request asynchronously
 * and hands the result to the callback on the main thread.
 */
public class OkHttpUtils {

    private static final OkHttpClient sOkHttpClient = new OkHttpClient();

    public static OkHttpClient getOkHttpClient() {
        return sOkHttpClient;
    }

    /** A GET whose params go into the query string. */
    public static GetBuilder get() {
        return new GetBuilder();
    }

    /** A form POST; with files added it is sent as multipart/form-data. */
    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    /** A POST whose body is one string of the given media type, e.g. JSON. */
    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }
}
