package com.valratia.user.bean;

/**
 * A first-level category shown as a goods tab of the home page; levelId 0 is the picked goods tab.
 */
public class OneLevelClassifyBean {

    private int levelId;
    private String levelName;

    public int getLevelId() {
        return levelId;
    }

    public String getLevelName() {
        return levelName;
    }
}
