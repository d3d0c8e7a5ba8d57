package com.valratia.user.bean;

/**
 * A picture of a review.
 */
public class PicUrlList {

    private String picUrl;

    public String getPicUrl() {
        return picUrl;
    }
}
