package com.valratia.view.indexlib.IndexBar.bean;

/**
 * A row of an indexed list (cities, brands). {@link #getTarget()} is the text it is sorted by:
 * its pinyin is kept in baseIndexPinyin and its initial (A-Z, or "#") in baseIndexTag, which the
 * IndexBar lists and the SuspensionDecoration shows as the group title.
 * A fixed row (e.g. a header entry) returns false from {@link #isNeedToPinyin()} and sets its own
 * baseIndexTag, and may show a longer title through {@link #getSuspensionTag()}.
 */
public abstract class BaseIndexPinyinBean {
    private String baseIndexTag;
    private String baseIndexPinyin;

    /**
     * The text to sort and index by, e.g. the city name.
     */
    public abstract String getTarget();

    public boolean isNeedToPinyin() {
        return true;
    }

    public String getBaseIndexTag() {
        return baseIndexTag;
    }

    public BaseIndexPinyinBean setBaseIndexTag(String baseIndexTag) {
        this.baseIndexTag = baseIndexTag;
        return this;
    }

    public String getBaseIndexPinyin() {
        return baseIndexPinyin;
    }

    public BaseIndexPinyinBean setBaseIndexPinyin(String baseIndexPinyin) {
        this.baseIndexPinyin = baseIndexPinyin;
        return this;
    }

    /**
     * The group title shown above the row's group; the index tag by default.
     */
    public String getSuspensionTag() {
        return baseIndexTag;
    }

    /**
     * Whether the row's group gets a title.
     */
    public boolean isShowSuspension() {
        return true;
    }
}
