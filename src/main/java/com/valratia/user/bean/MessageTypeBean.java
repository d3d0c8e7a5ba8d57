/*
 * Holds one entry of a message list read from JSON by Gson: a title, content text, a numeric
 * lastDate and an unread count, each exposed through a plain getter and setter with no checks.
 */
package com.valratia.user.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MessageTypeBean implements Serializable{
    private static final long serialVersionUID = 3813942513939411818L;

    @SerializedName("title")
    private String title;

    @SerializedName("content")
    private String content;

    /**
     * Boxed Long here and boxed Integer below are both null when their key is missing, so unboxing
     * them without a null check throws NullPointerException.
     */
    @SerializedName("lastDate")
    private Long lastDate;

    @SerializedName("unReadCount")
    private Integer unReadCount;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getLastDate() {
        return lastDate;
    }

    public void setLastDate(Long lastDate) {
        this.lastDate = lastDate;
    }

    public Integer getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(Integer unReadCount) {
        this.unReadCount = unReadCount;
    }
}
