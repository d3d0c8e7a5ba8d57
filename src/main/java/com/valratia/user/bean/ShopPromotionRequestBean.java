/*
 * Top-level promotion request: a list of per-shop entries written under items, each holding a shop
 * id, its goods lines and a coupon amount.
 */
package com.valratia.user.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ShopPromotionRequestBean implements Serializable {


    private static final long serialVersionUID = -8453614281792268409L;
    @SerializedName("items")
    private List<ShopPromotionShopRequestBean> items;


    public List<ShopPromotionShopRequestBean> getItems() {
        return items;
    }

    public void setItems(List<ShopPromotionShopRequestBean> items) {
        this.items = items;
    }
}
