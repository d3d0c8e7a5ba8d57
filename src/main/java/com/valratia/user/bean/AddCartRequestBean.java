package com.valratia.user.bean;

/**
 * The goods put into the cart, sent as the result of the "C_ADD_CART" buried point.
 */
public class AddCartRequestBean {

    private Long goodsId;
    private Long shopId;
    private Long shopSkuId;
    private Long barcodeId;
    private int cnt;

    public void setGoodsId(Long goodsId) {
        this.goodsId = goodsId;
    }

    public void setShopId(Long shopId) {
        this.shopId = shopId;
    }

    public void setShopSkuId(Long shopSkuId) {
        this.shopSkuId = shopSkuId;
    }

    public void setBarcodeId(Long barcodeId) {
        this.barcodeId = barcodeId;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }
}
