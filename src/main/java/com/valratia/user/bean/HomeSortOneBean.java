/*
 * Forms the top of a three-level category tree: this level holds HomeSortTwoBean children, and
 * each of those holds HomeSortThreeBean children. Unlike the lower levels, it has setters, so its
 * id, level, name and picture can be set after creation.
 */
package com.valratia.user.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A first-level goods category with its second levels.
 */
public class HomeSortOneBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Boxed, so an unset id is null rather than 0.
     */
    private Integer id;
    private int level;
    private String oneName;
    private String picUrl;
    private List<HomeSortTwoBean> onTwoLevels;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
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

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public List<HomeSortTwoBean> getOnTwoLevels() {
        return onTwoLevels;
    }
}
