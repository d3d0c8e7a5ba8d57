package com.valratia.view.photopickup;

import java.io.Serializable;

/**
 * A photo picked on the device. path is the local file; id and url are set once the photo has
 * been uploaded, so a photo that already has an id is not uploaded again. time is when the photo
 * was taken or saved, in milliseconds (0 when unknown).
 */
public class Image implements Serializable {

    private String path;
    private String name;
    private long time;
    private Long id;
    private String url;
    /** Id the server gave the uploaded photo. */
    private String uid;

    public Image() {
    }

    public Image(String path, String name, long time) {
        this.path = path;
        this.name = name;
        this.time = time;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
