/*
 * Plain data holder for an article summary: id, title, three counters and an image bean. Each
 * getter returns the stored value or reference, and each setter stores its argument as is, with no
 * copying or checks.
 */
package com.valratia.user.db.orm;

public class ArticleBean {
    private int article_id;
    private String article_name;
    /**
     * The counters are primitive ints, so they read 0 until set, and an unset counter cannot be
     * told apart from a real zero.
     */
    private int article_read_cnt;
    private int article_collect_cnt;
    private int article_comment_cnt;
    /**
     * This is a reference field, so it stays null until setArticle_img is called.
     */
    private ImageBigAndMinBean article_img;//图片

    public int getArticle_id() {
        return article_id;
    }

    public void setArticle_id(int article_id) {
        this.article_id = article_id;
    }

    public String getArticle_name() {
        return article_name;
    }

    public void setArticle_name(String article_name) {
        this.article_name = article_name;
    }

    public int getArticle_read_cnt() {
        return article_read_cnt;
    }

    public void setArticle_read_cnt(int article_read_cnt) {
        this.article_read_cnt = article_read_cnt;
    }

    public int getArticle_collect_cnt() {
        return article_collect_cnt;
    }

    public void setArticle_collect_cnt(int article_collect_cnt) {
        this.article_collect_cnt = article_collect_cnt;
    }

    public int getArticle_comment_cnt() {
        return article_comment_cnt;
    }

    public void setArticle_comment_cnt(int article_comment_cnt) {
        this.article_comment_cnt = article_comment_cnt;
    }

    public ImageBigAndMinBean getArticle_img() {
        return article_img;
    }

    /**
     * Stores the given instance itself, so later changes made to that object show through this
     * getter.
     */
    public void setArticle_img(ImageBigAndMinBean article_img) {
        this.article_img = article_img;
    }
}
