/*
 * Carries a list of goods entries, each naming a goods, shop SKU, shop and barcode id with a
 * count, all as Long. None of the fields carry @SerializedName, so when Gson converts them their
 * JSON keys follow the field names as written.
 */
package com.valratia.user.bean;

import java.util.List;

public class BuyAgainBean {

    /**
     * Null until set; getGoodsInfo hands back this same list, so edits made through it change the
     * bean.
     */
    private List<GoodsBean> goodsInfo;

    public List<GoodsBean> getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(List<GoodsBean> goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    public static class GoodsBean {
        private Long goodsId;
        private Long shopSkuId;
        private Long shopId;
        private Long barcodeId;
        /**
         * Boxed Long, so an absent count stays null rather than zero.
         */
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

        public Long getShopId() {
            return shopId;
        }

        public void setShopId(Long shopId) {
            this.shopId = shopId;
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
