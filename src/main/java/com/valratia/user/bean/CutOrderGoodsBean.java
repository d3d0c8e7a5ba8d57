package com.valratia.user.bean;

/**
 * The goods of a bargain order (CutOrderShopBean.goodsInfo). It carries the same data as a goods
 * line of an ordinary order, so it reuses OrderGoodsBean.
 */
public class CutOrderGoodsBean extends OrderGoodsBean {

    private static final long serialVersionUID = 1L;
}
