package com.valratia.user.bean;

import java.util.List;

/**
 * Detail of a goods item: its pictures, name, brand, sales, web detail and share link.
 */
public class GoodsDetailBean {

    private List<String> picUrl;
    private String goodsName;
    private String brandName;
    private int sale;
    /** HTML of the goods detail. */
    private String detail;
    private String shareUrl;
    private String shopMobile;

    public List<String> getPicUrl() {
        return picUrl;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getBrandName() {
        return brandName;
    }

    public int getSale() {
        return sale;
    }

    public String getDetail() {
        return detail;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShopMobile() {
        return shopMobile;
    }
}
