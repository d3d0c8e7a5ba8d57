package com.valratia.user.db.orm;

/**
 * A shop's recommended goods: the same data as ShopGoodsBean, under the name its adapter uses.
 */
public class ShopRecommendGoodsBean extends ShopGoodsBean {
}
