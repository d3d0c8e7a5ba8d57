package com.valratia.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One picture in the upload request. Gson writes the list of these as the request body.
 */
public class UploadPicsRequestBean {

    /**
     * The encoded picture from BitmapUtils, posted to AppConstants.upload_base64.
     */
    @SerializedName("body")
    private String body;
    @SerializedName("type")
    private String type;
    @SerializedName("originalName")
    private String originalName;

    public void setBody(String body) {
        this.body = body;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setOriginalName(String originalName) {
        this.originalName = originalName;
    }
}
