package com.valratia.user.bean;

import java.util.List;

/**
 * One shop of the cart with its goods. choose is set only by the app, for the shop check box.
 */
public class CartShopBean {

    private Long shopId;
    private String shopName;
    private List<CartGoodsBean> cartListGoods;
    private boolean choose;

    public Long getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public List<CartGoodsBean> getCartListGoods() {
        return cartListGoods;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
