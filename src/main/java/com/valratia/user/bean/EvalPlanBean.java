package com.valratia.user.bean;

import com.valratia.view.photopickup.Image;
import com.valratia.view.photopickup.SelectImageBean;

import java.util.ArrayList;

/**
 * A goods item of an order waiting for its evaluation. The rating, comment and pictures are
 * filled in on the publish page; the two picture lists are page state only and are not sent.
 */
public class EvalPlanBean {

    private Long orderId;
    private Long orderDetailId;
    private Long goodsId;
    private String goodsName;
    private String skuName;
    private String picUrl;
    /** Null until the member rates the item. */
    private Integer goodsStarLevel;
    private String content;
    private String picIds;
    private transient ArrayList<Image> listImage;
    private transient ArrayList<SelectImageBean> listSelectImages;

    public Long getOrderId() {
        return orderId;
    }

    public Long getOrderDetailId() {
        return orderDetailId;
    }

    public Long getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getSkuName() {
        return skuName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public Integer getGoodsStarLevel() {
        return goodsStarLevel;
    }

    public void setGoodsStarLevel(Integer goodsStarLevel) {
        this.goodsStarLevel = goodsStarLevel;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPicIds() {
        return picIds;
    }

    public void setPicIds(String picIds) {
        this.picIds = picIds;
    }

    public ArrayList<Image> getListImage() {
        return listImage;
    }

    public void setListImage(ArrayList<Image> listImage) {
        this.listImage = listImage;
    }

    public ArrayList<SelectImageBean> getListSelectImages() {
        return listSelectImages;
    }

    public void setListSelectImages(ArrayList<SelectImageBean> listSelectImages) {
        this.listSelectImages = listSelectImages;
    }
}
