/*
 * Groups goods entries under one shopId. Each entry holds goods, shop SKU and barcode ids plus a
 * count, all as Long, with no @SerializedName, so Gson keys follow the field names.
 */
package com.valratia.user.bean;

import java.util.List;

public class CartShareBean {

    private Long shopId;
    /**
     * Null until set; the getter returns this list itself, not a copy.
     */
    private List<ShareGoodsBean> goodsInfo;

    public Long getShopId() {
        return shopId;
    }

    public void setShopId(Long shopId) {
        this.shopId = shopId;
    }

    public List<ShareGoodsBean> getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(List<ShareGoodsBean> goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    /**
     * Like BuyAgainBean.GoodsBean minus shopId, which is held once on the outer bean here.
     */
    public static class ShareGoodsBean {

        private Long goodsId;
        private Long shopSkuId;
        private Long barcodeId;
        private Long cnt;

        public Long getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(Long goodsId) {
            this.goodsId = goodsId;
        }

        public Long getShopSkuId() {
            return shopSkuId;
        }

        public void setShopSkuId(Long shopSkuId) {
            this.shopSkuId = shopSkuId;
        }

        public Long getBarcodeId() {
            return barcodeId;
        }

        public void setBarcodeId(Long barcodeId) {
            this.barcodeId = barcodeId;
        }

        public Long getCnt() {
            return cnt;
        }

        public void setCnt(Long cnt) {
            this.cnt = cnt;
        }
    }
}
