/*
 * Represents one message or notice item, which Gson fills from SerializedName keys that each equal
 * the field name. Every field is boxed or a String, so absent keys leave nulls rather than
 * defaults. The class only stores values; it does not check or convert the jump and status codes
 * it documents.
 */
package com.valratia.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MessageBean implements Serializable{

    /**
     * A fixed version id, so Java serialization of stored messages does not depend on a computed
     * class version.
     */
    private static final long serialVersionUID = 1379617929881731171L;
    /**
     * 主键
     */
    @SerializedName("id")
    private Long id;
    /**
     * 类型（公告，活动）
     */
    @SerializedName("type")
    private String type;
    /**
     * 标题
     */
    @SerializedName("title")
    private String title;
    /**
     * 消息正文
     */
    @SerializedName("content")
    private String content;
    /**
     * 跳转url
     */
    @SerializedName("turnUrl")
    private String turnUrl;
    /**
     * 创建时间
     */
    @SerializedName("createTime")
    private Long createTime;
    /**
     * 跳转类型(0:系统；1：内部；2：外部)
     */
    @SerializedName("turnType")
    private String turnType;
    /**
     * url参数(0:不拼接；1：拼接)
     */
    @SerializedName("urlParams")
    private String urlParams;
    /**
     * 跳转Id
     */
    @SerializedName("turnId")
    private Long turnId;
    /**
     * 信息状态:1(有效）2（无效）
     */
    @SerializedName("articleStatus")
    private Integer articleStatus;
    /**
     * 是否已读
     */
    @SerializedName("read")
    private Boolean read;


    /**
     * Maps the pic key to a plain String; the URL form is not checked.
     */
    @SerializedName("pic")
    private String pic; //图片url

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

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

    public String getTurnUrl() {
        return turnUrl;
    }

    public void setTurnUrl(String turnUrl) {
        this.turnUrl = turnUrl;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    /**
     * The jump type codes are Strings, so test them with "1".equals(getTurnType()) rather than ==,
     * which compares references; null means the key was absent.
     */
    public String getTurnType() {
        return turnType;
    }

    public void setTurnType(String turnType) {
        this.turnType = turnType;
    }

    /**
     * Also a String flag, so "0" and "1" must be compared with equals; any other text is kept as
     * given.
     */
    public String getUrlParams() {
        return urlParams;
    }

    public void setUrlParams(String urlParams) {
        this.urlParams = urlParams;
    }

    public Long getTurnId() {
        return turnId;
    }

    public void setTurnId(Long turnId) {
        this.turnId = turnId;
    }

    /**
     * An Integer, so a missing status is null, and unboxing it into an int throws
     * NullPointerException.
     */
    public Integer getArticleStatus() {
        return articleStatus;
    }

    public void setArticleStatus(Integer articleStatus) {
        this.articleStatus = articleStatus;
    }

    /**
     * Returns null, not false, when the read key was absent; Boolean.TRUE.equals(getRead()) treats
     * that unknown case as unread.
     */
    public Boolean getRead() {
        return read;
    }

    public void setRead(Boolean read) {
        this.read = read;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
