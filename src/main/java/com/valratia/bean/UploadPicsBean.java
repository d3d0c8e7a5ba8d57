package com.valratia.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A picture stored by the upload request, one per uploaded file.
 */
public class UploadPicsBean {

    /**
     * Id of the stored picture, sent back when the picture is used.
     */
    @SerializedName("id")
    private Long id;
    @SerializedName("uid")
    private String uid;
    @SerializedName("url")
    private String url;

    public Long getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getUrl() {
        return url;
    }
}
