/*
 * Builds a GET RequestCall: it parses the inherited url, appends each non-null param as an encoded
 * query parameter, and passes the resulting url to requestBuilder.
 */
package com.valratia.http.builder;

import com.valratia.http.request.RequestCall;

import java.util.Map;

import okhttp3.HttpUrl;

/**
 * GET request; params are appended to the url's query string (null values are left out).
 */
public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {

    private Map<String, String> params;

    public GetBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    @Override
    public RequestCall build() {
        // HttpUrl.get throws IllegalArgumentException on a url it cannot parse.
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // For example, a url that already holds a=1, plus params b=2 and c=null, yields
                // the query a=1&b=2.
                if (entry.getValue() != null) {
                    urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
                }
            }
        }
        return new RequestCall(requestBuilder(urlBuilder.build().toString()).get().build());
    }
}
