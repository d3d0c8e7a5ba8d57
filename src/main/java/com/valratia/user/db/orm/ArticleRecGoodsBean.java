package com.valratia.user.db.orm;

/**
 * A goods item recommended under an article (ArticleDetailBean.rec_goods).
 */
public class ArticleRecGoodsBean {

    private String goods_name;
    /**
     * Prices are primitives, so the adapter can compare them with != and a missing key reads
     * as 0.
     */
    private double goods_price;
    private double percent_price;
    private double vip_price;
    /**
     * "true" marks goods with a member price.
     */
    private String is_vip;
    private ImageBigAndMinBean goods_img;

    public String getGoods_name() {
        return goods_name;
    }

    public double getGoods_price() {
        return goods_price;
    }

    public double getPercent_price() {
        return percent_price;
    }

    public double getVip_price() {
        return vip_price;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public ImageBigAndMinBean getGoods_img() {
        return goods_img;
    }
}
