/*
 * The setters only store content and mediaType; build turns them into the request body, sending an
 * empty body when content is null, and takes the url and headers from the base builder's
 * requestBuilder.
 */
package com.valratia.http.builder;

import com.valratia.http.request.RequestCall;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * POST whose body is the given string, sent with the given media type.
 */
public class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {

    private String content;
    private MediaType mediaType;

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    public PostStringBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    @Override
    public RequestCall build() {
        RequestBody body = RequestBody.create(mediaType, content == null ? "" : content);
        return new RequestCall(requestBuilder(url).post(body).build());
    }
}
