package com.valratia.user.db.orm;

/**
 * One comment in ArticleDetailBean.comment_info. No caller reads its fields yet.
 */
public class ArticleCommentBean {
}
