package com.valratia.http.builder;

import com.valratia.http.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * What every builder shares: the url and the headers. A header added twice keeps the last
 * value, and a null value is left out.
 */
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {

    protected String url;
    protected Map<String, String> headers = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T addHeader(String key, String val) {
        headers.put(key, val);
        return (T) this;
    }

    /** A builder for the url and headers; subclasses set the method and body. */
    protected Request.Builder requestBuilder(String url) {
        Request.Builder builder = new Request.Builder().url(url);
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if (entry.getValue() != null) {
                builder.header(entry.getKey(), entry.getValue());
            }
        }
        return builder;
    }

    public abstract RequestCall build();
}
