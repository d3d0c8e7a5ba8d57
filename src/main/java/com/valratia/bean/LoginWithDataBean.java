/*
 * Maps a small JSON object of jump settings (turn type, turn URL, role, message type and article
 * id) onto String fields through Gson SerializedName keys, with plain accessors and no logic.
 */
package com.valratia.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LoginWithDataBean implements Serializable {

    /**
     * turnType : inside
     * turnUrl : http://www.baidu.com
     * useRole : 20180523162139348781
     * msgType : A_PUSH
     * articleId : 11
     */

    @SerializedName("turnType")
    private String turnType;
    @SerializedName("turnUrl")
    private String turnUrl;
    @SerializedName("useRole")
    private String useRole;
    @SerializedName("msgType")
    private String msgType;
    /**
     * articleId is a String here, while PopupBean keeps its articleId as a Long, so moving a value
     * between them needs a parse such as Long.parseLong, which throws NumberFormatException on
     * non-numeric text.
     */
    @SerializedName("articleId")
    private String articleId;

    public String getTurnType() {
        return turnType;
    }

    public void setTurnType(String turnType) {
        this.turnType = turnType;
    }

    public String getTurnUrl() {
        return turnUrl;
    }

    public void setTurnUrl(String turnUrl) {
        this.turnUrl = turnUrl;
    }

    public String getUseRole() {
        return useRole;
    }

    public void setUseRole(String useRole) {
        this.useRole = useRole;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }
}
