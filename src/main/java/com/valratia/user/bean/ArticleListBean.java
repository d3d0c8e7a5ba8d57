package com.valratia.user.bean;

/**
 * An entry of the find list. status 1 is an article; any other status is a video.
 */
public class ArticleListBean {

    private long articleId;
    private String title;
    private String picUrl;
    private String createTime;
    private int viewCount;
    private int likeNum;
    private Integer status;

    public long getArticleId() {
        return articleId;
    }

    public String getTitle() {
        return title;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getViewCount() {
        return viewCount;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public Integer getStatus() {
        return status;
    }
}
