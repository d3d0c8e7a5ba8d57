package com.valratia.http.builder;

import com.valratia.http.request.RequestCall;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Form POST. Without files the params are sent url-encoded; once a file is added, params and
 * files go as multipart/form-data. Params with a null value are left out.
 */
public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {

    private Map<String, String> params;
    private final List<MultipartBody.Part> files = new ArrayList<>();

    public PostFormBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    /**
     * @param name     form field name
     * @param filename file name sent with the part
     * @param file     the file's content
     */
    public PostFormBuilder addFile(String name, String filename, File file) {
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        files.add(MultipartBody.Part.createFormData(name, filename, body));
        return this;
    }

    @Override
    public RequestCall build() {
        RequestBody body;
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (entry.getValue() != null) {
                        form.add(entry.getKey(), entry.getValue());
                    }
                }
            }
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (entry.getValue() != null) {
                        multipart.addFormDataPart(entry.getKey(), entry.getValue());
                    }
                }
            }
            for (MultipartBody.Part part : files) {
                multipart.addPart(part);
            }
            body = multipart.build();
        }
        return new RequestCall(requestBuilder(url).post(body).build());
    }
}
