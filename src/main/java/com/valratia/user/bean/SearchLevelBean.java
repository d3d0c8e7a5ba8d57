package com.valratia.user.bean;

import java.util.List;

/**
 * A first-level category of the category filter, with its third levels.
 */
public class SearchLevelBean {

    private long id;
    private String oneName;
    private List<HomeSortThreeBean> onThreeLevels;

    public long getId() {
        return id;
    }

    public String getOneName() {
        return oneName;
    }

    public List<HomeSortThreeBean> getOnThreeLevels() {
        return onThreeLevels;
    }
}
