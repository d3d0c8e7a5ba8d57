package com.valratia.user.bean;

import java.io.Serializable;

/**
 * A first-level category of a shop. id 0 is the "hot" entry the goods list page adds.
 */
public class StoreCategoryBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private int level;
    private String oneName;
    private String picUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getOneName() {
        return oneName;
    }

    public void setOneName(String oneName) {
        this.oneName = oneName;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
