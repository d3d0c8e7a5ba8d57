/*
 * Mutable record of one selected specification: identifiers (barcode, shop SKU, SKU code), display
 * values (unit, spec value, current picture), the chosen count, two prices, a purchase limit, an
 * activity type, and cancel and coupon flags. It has only getters and setters; nothing is
 * computed, validated or kept in step, so callers set each field themselves.
 */
package com.valratia.user.bean;

public class SelectSpecResultBean {


    /**
     * The wrapper fields (Long, Integer, String) read null until set, unlike the primitive int,
     * double and boolean fields, which start at 0, 0.0 and false.
     */
    private Long barcodeId;

    private String unitName;


    /**
     * Its accessors are isCancel and setCancel, so JavaBeans-style tools see a property named
     * cancel, not isCancel.
     */
    private boolean isCancel;
    private Integer shopSkuId;
    private String goodsSkuNo;
    private String supSkuValue;
    private String currentPic;
    /**
     * Defaults to 0; no check against limitNum is made here.
     */
    private int goodsChooseNum;
    /**
     * 保存第一次加入购物车时 sku对应的价格
     */
    private double selectPrice;
    /**
     * 限购
     */
    private Integer limitNum;
    private String activityType;
    /**
     * A primitive double, so an unset special price reads 0.0 and can't be told from a real zero;
     * selectPrice behaves the same way.
     */
    private double specialPrice;
    /**
     * 是否使用优惠券
     */
    private boolean useCoupon;


    public Long getBarcodeId() {
        return barcodeId;
    }

    public void setBarcodeId(Long barcodeId) {
        this.barcodeId = barcodeId;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public boolean isCancel() {
        return isCancel;
    }

    public void setCancel(boolean cancel) {
        isCancel = cancel;
    }

    public Integer getShopSkuId() {
        return shopSkuId;
    }

    public void setShopSkuId(Integer shopSkuId) {
        this.shopSkuId = shopSkuId;
    }

    public String getGoodsSkuNo() {
        return goodsSkuNo;
    }

    public void setGoodsSkuNo(String goodsSkuNo) {
        this.goodsSkuNo = goodsSkuNo;
    }

    public String getSupSkuValue() {
        return supSkuValue;
    }

    public void setSupSkuValue(String supSkuValue) {
        this.supSkuValue = supSkuValue;
    }

    public String getCurrentPic() {
        return currentPic;
    }

    public void setCurrentPic(String currentPic) {
        this.currentPic = currentPic;
    }

    public int getGoodsChooseNum() {
        return goodsChooseNum;
    }

    public void setGoodsChooseNum(int goodsChooseNum) {
        this.goodsChooseNum = goodsChooseNum;
    }

    public double getSelectPrice() {
        return selectPrice;
    }

    public void setSelectPrice(double selectPrice) {
        this.selectPrice = selectPrice;
    }

    public Integer getLimitNum() {
        return limitNum;
    }

    public void setLimitNum(Integer limitNum) {
        this.limitNum = limitNum;
    }

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public double getSpecialPrice() {
        return specialPrice;
    }

    public void setSpecialPrice(double specialPrice) {
        this.specialPrice = specialPrice;
    }

    public boolean isUseCoupon() {
        return useCoupon;
    }

    public void setUseCoupon(boolean useCoupon) {
        this.useCoupon = useCoupon;
    }
}
