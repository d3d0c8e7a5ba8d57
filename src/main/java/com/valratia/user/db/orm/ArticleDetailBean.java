/*
 * Plain data holder for one article's full detail: its body text, publish time, share link and
 * collect state, plus two nested lists of recommended goods and comments. Each getter returns the
 * stored reference or value, and each setter stores its argument as is, with no copying or checks.
 */
package com.valratia.user.db.orm;

import java.util.List;

public class ArticleDetailBean {
    private int article_id;//id
    private ImageBigAndMinBean article_img;//图片
    private String article_name;//标题
    /**
     * answer_cnt is a primitive int, so it reads 0 if never set. The String and List fields read
     * null instead.
     */
    private int answer_cnt;//问答人数
    private String article_time;//发布时间
    private String article_detail;//文章内容
    private String share_url;//分享链接
    /**
     * Kept as a String rather than a boolean, so callers must compare its text; this class does
     * not fix the accepted values.
     */
    private String is_collect;//是否收藏
    /**
     * Both lists are null until set, so callers need to handle null as well as an empty list.
     */
    private List<ArticleRecGoodsBean> rec_goods;//推荐的相关商品
    private List<ArticleCommentBean> comment_info;//评论区

    public int getArticle_id() {
        return article_id;
    }

    public void setArticle_id(int article_id) {
        this.article_id = article_id;
    }

    public ImageBigAndMinBean getArticle_img() {
        return article_img;
    }

    public void setArticle_img(ImageBigAndMinBean article_img) {
        this.article_img = article_img;
    }

    public String getArticle_name() {
        return article_name;
    }

    public void setArticle_name(String article_name) {
        this.article_name = article_name;
    }

    public int getAnswer_cnt() {
        return answer_cnt;
    }

    public void setAnswer_cnt(int answer_cnt) {
        this.answer_cnt = answer_cnt;
    }

    public String getArticle_time() {
        return article_time;
    }

    public void setArticle_time(String article_time) {
        this.article_time = article_time;
    }

    public String getArticle_detail() {
        return article_detail;
    }

    public void setArticle_detail(String article_detail) {
        this.article_detail = article_detail;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(String is_collect) {
        this.is_collect = is_collect;
    }

    public List<ArticleRecGoodsBean> getRec_goods() {
        return rec_goods;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show here, and changes made
     * through the getter show there.
     */
    public void setRec_goods(List<ArticleRecGoodsBean> rec_goods) {
        this.rec_goods = rec_goods;
    }

    public List<ArticleCommentBean> getComment_info() {
        return comment_info;
    }

    public void setComment_info(List<ArticleCommentBean> comment_info) {
        this.comment_info = comment_info;
    }
}
