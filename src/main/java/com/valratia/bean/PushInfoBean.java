/*
 * A plain holder of string fields, each null until set. Only turnType, articleId and status have
 * setters, so just those three can be changed after the object is built.
 */
package com.valratia.bean;

/**
 * The jump data of a push message or a deep link: which page to open and with what.
 */
public class PushInfoBean {

    private String userRole;
    private String msgType;
    private String turnType;
    private String turnUrl;
    private String msgTitle;
    private String articleId;
    private String status;
    private String urlParams;

    public String getUserRole() {
        return userRole;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getTurnType() {
        return turnType;
    }

    public void setTurnType(String turnType) {
        this.turnType = turnType;
    }

    public String getTurnUrl() {
        return turnUrl;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUrlParams() {
        return urlParams;
    }

    @Override
    public String toString() {
        // Prints only the three settable fields; userRole, msgType, turnUrl, msgTitle and
        // urlParams are left out.
        return "PushInfoBean{turnType=" + turnType + ", articleId=" + articleId + ", status=" + status + "}";
    }
}
