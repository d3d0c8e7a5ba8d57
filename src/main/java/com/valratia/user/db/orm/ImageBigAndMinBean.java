package com.valratia.user.db.orm;

/**
 * A picture of an article or of a goods item recommended in one. Like the article beans, the
 * field names are the JSON keys.
 */
public class ImageBigAndMinBean {

    /**
     * URL of the full-size picture.
     */
    private String detail_url;

    public String getDetail_url() {
        return detail_url;
    }
}
