/*
 * Describes one popup entry parsed by Gson: a picture URL, a jump type and URL, an article id with
 * its state, and a status. It has only plain accessors and no checks on any code.
 */
package com.valratia.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PopupBean implements Serializable{

    private static final long serialVersionUID = 5127317763798944347L;
    /**
     * pictureUrl : http://img2.imgtn.bdimg.com/it/u=2641647269,3792306704&fm=206&gp=0.jpg
     * turnType : 0
     * turnUrl :
     * articleId : 1
     * articleState : 1
     * status : 1
     */

    @SerializedName("pictureUrl")
    private String pictureUrl;
    @SerializedName("turnType")
    private Integer turnType;
    @SerializedName("turnUrl")
    private String turnUrl;
    /**
     * A primitive int, so a missing key leaves 0 instead of null, unlike the boxed turnType and
     * articleState.
     */
    @SerializedName("status")
    private int status;
    /**
     * Has no SerializedName, so Gson falls back to the field name and still reads the articleId
     * key; renaming this field would change which key it reads.
     */
    private Long articleId;
    @SerializedName("articleState")
    private Integer articleState;

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public Integer getTurnType() {
        return turnType;
    }

    public void setTurnType(Integer turnType) {
        this.turnType = turnType;
    }

    public String getTurnUrl() {
        return turnUrl;
    }

    public void setTurnUrl(String turnUrl) {
        this.turnUrl = turnUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Long getArticleId() {
        return articleId;
    }

    public void setArticleId(Long articleId) {
        this.articleId = articleId;
    }

    public Integer getArticleState() {
        return articleState;
    }

    public void setArticleState(Integer articleState) {
        this.articleState = articleState;
    }
}
