/*
 * Models the SKU picker data for one goods item as a three-level tree. At the top are the goods
 * name and a price range, then a list of SKUs, each SKU with a list of sale units, and each unit
 * with optional special-offer details. Gson maps every field to the JSON key in its annotation.
 * The SKU and unit levels also carry an isChecked flag, and units carry editCnt next to cnt;
 * nothing here keeps these in step with each other. The nested classes are static, so each can be
 * built on its own without an enclosing instance.
 */
package com.valratia.user.bean;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

public class GoodsDetailSkuInfoBean {
    /**
     * goodsName : 商品名称
     * minPrice : 最低价
     * maxPrice : 最高价
     * skuInfo : 规格列表
     */

    @SerializedName("goodsName")
    private String goodsName;
    /**
     * The top-level min and max are independent of the per-SKU ranges; nothing recomputes them
     * from skuInfo.
     */
    @SerializedName("minPrice")
    private Double minPrice;
    @SerializedName("maxPrice")
    private Double maxPrice;
    /**
     * Null when the key is absent and possibly empty, so callers must check it before picking a
     * default SKU.
     */
    @SerializedName("skuInfo")
    private List<SkuInfoDTO> skuInfo;

    public Double getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(Double minPrice) {
        this.minPrice = minPrice;
    }

    public Double getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(Double maxPrice) {
        this.maxPrice = maxPrice;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public List<SkuInfoDTO> getSkuInfo() {
        return skuInfo;
    }

    public void setSkuInfo(List<SkuInfoDTO> skuInfo) {
        this.skuInfo = skuInfo;
    }

    /**
     * One entry per selectable specification; being a static nested class, Gson can create it
     * directly.
     */
    public static class SkuInfoDTO {
        /**
         * picUrl : 规格图片地址
         * picId : 图片ID
         * skuName : 规格名称
         * minPrice : 最低价
         * maxPrice : 最高价
         * shopSkuId : 店铺规格ID
         */

        @SerializedName("picUrl")
        private String picUrl;
        /**
         * picId is text and shopSkuId an Integer wrapper; compare shopSkuId with equals, since ==
         * on Integer objects only matches cached small values.
         */
        @SerializedName("picId")
        private String picId;
        @SerializedName("skuName")
        private String skuName;
        @SerializedName("minPrice")
        private Double minPrice;
        @SerializedName("maxPrice")
        private Double maxPrice;
        @SerializedName("shopSkuId")
        private Integer shopSkuId;
        @SerializedName("unitList")
        private List<UnitListDTO> unitList;
        /**
         * Primitive int, so an absent saleOut reads as 0; this class gives non-zero values no
         * meaning.
         */
        @SerializedName("saleOut")
        private int saleOut;
        /**
         * Gson binds this field by its annotation, not through isChecked or setChecked, so the
         * accessor names do not affect the JSON key. Being primitive, a missing key leaves it
         * false.
         */
        @SerializedName("isChecked")
        private boolean isChecked;

        /**
         * Follows the boolean getter convention, and the setter likewise drops the "is" prefix.
         */
        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getPicId() {
            return picId;
        }

        public void setPicId(String picId) {
            this.picId = picId;
        }

        public String getSkuName() {
            return skuName;
        }

        public void setSkuName(String skuName) {
            this.skuName = skuName;
        }

        public Integer getShopSkuId() {
            return shopSkuId;
        }

        public void setShopSkuId(Integer shopSkuId) {
            this.shopSkuId = shopSkuId;
        }

        public Double getMinPrice() {
            return minPrice;
        }

        public void setMinPrice(Double minPrice) {
            this.minPrice = minPrice;
        }

        public Double getMaxPrice() {
            return maxPrice;
        }

        public void setMaxPrice(Double maxPrice) {
            this.maxPrice = maxPrice;
        }

        public List<UnitListDTO> getUnitList() {
            return unitList;
        }

        public void setUnitList(List<UnitListDTO> unitList) {
            this.unitList = unitList;
        }

        public int getSaleOut() {
            return saleOut;
        }

        public void setSaleOut(int saleOut) {
            this.saleOut = saleOut;
        }

        /**
         * One sale unit of a SKU, identified by barcodeId, with its own price, stock, labels and
         * optional special offer.
         */
        public static class UnitListDTO {
            /**
             * barcodeId : 条码ID
             * cnt : 加入购物车数量
             * price : 价格
             * unitName : 单位名称
             * labelList : 标签列表
             * specialInfo : 活动详情
             * activityType : 活动类型：0正常商品1限时特价2限时限购3限购4满赠（将会显示商品标签）
             * unitRatioDesc : 单位比例描述
             * stockCnt : 库存
             * saleCnt : 已售
             * editCnt : 修改的购物车数量
             * useCoupon : 是否使用优惠券
             * isChecked : 是否选中
             */

            @SerializedName("barcodeId")
            private Long barcodeId;
            /**
             * cnt is the cart quantity as received and editCnt holds the changed quantity; they
             * are separate fields and neither updates the other.
             */
            @SerializedName("cnt")
            private Integer cnt;
            /**
             * Double price; sums of unit prices can pick up floating-point error, for example 0.1
             * plus 0.2 gives 0.30000000000000004, so round totals before showing them.
             */
            @SerializedName("price")
            private Double price;
            @SerializedName("unitName")
            private String unitName;
            /**
             * Null when the key is absent; check it before iterating.
             */
            @SerializedName("labelList")
            private List<String> labelList;
            /**
             * Null when the JSON has no special-offer object for this unit, so check the result of
             * getSpecialInfo before reading from it.
             */
            @SerializedName("specialInfo")
            private specialInfoDTO specialInfo;
            /**
             * Held as a String although the listed codes are numbers, so compare it against text
             * such as "1", not the int 1.
             */
            @SerializedName("activityType")
            private String activityType;
            @SerializedName("unitRatioDesc")
            private String unitRatioDesc;
            /**
             * Stock is a Double, which allows fractional amounts, while saleCnt is a BigDecimal;
             * one must be converted before the two are compared.
             */
            @SerializedName("stockCnt")
            private Double stockCnt;
            @SerializedName("useCoupon")
            private boolean useCoupon;
            /**
             * Integer, so it stays null until set, unlike the primitive flags around it.
             */
            @SerializedName("editCnt")
            private Integer editCnt;
            /**
             * Same pattern as the SKU-level flag: the JSON key is isChecked and the accessors are
             * isChecked and setChecked.
             */
            @SerializedName("isChecked")
            private boolean isChecked;
            /**
             * BigDecimal keeps the sold count exact; compare values with compareTo, because equals
             * also checks scale, so 1.0 and 1.00 are not equal.
             */
            @SerializedName("saleCnt")
            private BigDecimal saleCnt;

            public Integer getEditCnt() {
                return editCnt;
            }

            public void setEditCnt(Integer editCnt) {
                this.editCnt = editCnt;
            }

            public boolean isChecked() {
                return isChecked;
            }

            public void setChecked(boolean checked) {
                isChecked = checked;
            }

            public Double getStockCnt() {
                return stockCnt;
            }

            public void setStockCnt(Double stockCnt) {
                this.stockCnt = stockCnt;
            }

            public String getUnitName() {
                return unitName;
            }

            public void setUnitName(String unitName) {
                this.unitName = unitName;
            }

            public Long getBarcodeId() {
                return barcodeId;
            }

            public void setBarcodeId(Long barcodeId) {
                this.barcodeId = barcodeId;
            }

            public Integer getCnt() {
                return cnt;
            }

            public void setCnt(Integer cnt) {
                this.cnt = cnt;
            }

            public Double getPrice() {
                return price;
            }

            public void setPrice(Double price) {
                this.price = price;
            }

            public boolean isUseCoupon() {
                return useCoupon;
            }

            public void setUseCoupon(boolean useCoupon) {
                this.useCoupon = useCoupon;
            }

            public String getActivityType() {
                return activityType;
            }

            public void setActivityType(String activityType) {
                this.activityType = activityType;
            }

            public specialInfoDTO getSpecialInfo() {
                return specialInfo;
            }

            public void setSpecialInfo(specialInfoDTO specialInfo) {
                this.specialInfo = specialInfo;
            }

            public List<String> getLabelList() {
                return labelList;
            }

            public void setLabelList(List<String> labelList) {
                this.labelList = labelList;
            }

            public String getUnitRatioDesc() {
                return unitRatioDesc;
            }

            public void setUnitRatioDesc(String unitRatioDesc) {
                this.unitRatioDesc = unitRatioDesc;
            }


            public BigDecimal getSaleCnt() {
                return saleCnt;
            }

            public void setSaleCnt(BigDecimal saleCnt) {
                this.saleCnt = saleCnt;
            }

            /**
             * Special-price and purchase-limit details of one unit, static so it can be built
             * without a UnitListDTO instance. Its specialPrice is separate from the unit's price,
             * and nothing here picks which one applies.
             */
            public static class specialInfoDTO {
                /**
                 * specialPrice : 特价价格
                 * buyLimit : 限购说明
                 * limitNum : 限购数量
                 * buyNum : 已购数量
                 * innerOtherDis : 是否会与其他折扣互斥
                 * num : 商品原数量
                 * surplusNum : 剩余数量
                 */

                @SerializedName("specialPrice")
                private Double specialPrice;
                @SerializedName("buyLimit")
                private String buyLimit;
                /**
                 * limitNum and buyNum are separate counts; once both are checked for null, the
                 * remaining allowance is limitNum minus buyNum, for example 5 minus 2 gives 3.
                 */
                @SerializedName("limitNum")
                private Integer limitNum;
                @SerializedName("buyNum")
                private Integer buyNum;
                /**
                 * Primitive boolean, so it is false when the key is absent.
                 */
                @SerializedName("innerOtherDis")
                private boolean innerOtherDis;
                /**
                 * num and surplusNum are also independent; nothing checks that surplusNum stays
                 * within num.
                 */
                @SerializedName("num")
                private Integer num;
                @SerializedName("surplusNum")
                private Integer surplusNum;

                public Double getSpecialPrice() {
                    return specialPrice;
                }

                public void setSpecialPrice(Double specialPrice) {
                    this.specialPrice = specialPrice;
                }

                public String getBuyLimit() {
                    return buyLimit;
                }

                public void setBuyLimit(String buyLimit) {
                    this.buyLimit = buyLimit;
                }

                public Integer getLimitNum() {
                    return limitNum;
                }

                public void setLimitNum(Integer limitNum) {
                    this.limitNum = limitNum;
                }

                public Integer getBuyNum() {
                    return buyNum;
                }

                public void setBuyNum(Integer buyNum) {
                    this.buyNum = buyNum;
                }

                public boolean isInnerOtherDis() {
                    return innerOtherDis;
                }

                public void setInnerOtherDis(boolean innerOtherDis) {
                    this.innerOtherDis = innerOtherDis;
                }

                public Integer getNum() {
                    return num;
                }

                public void setNum(Integer num) {
                    this.num = num;
                }

                public Integer getSurplusNum() {
                    return surplusNum;
                }

                public void setSurplusNum(Integer surplusNum) {
                    this.surplusNum = surplusNum;
                }
            }
        }
    }
}
