/*
 * Models one goods item being ordered, read from JSON by Gson, together with client-side fields
 * for the owning shop, editing and choice flags, a spec value string and an attached goods coupon
 * bean. All methods are plain getters and setters over these fields and nothing derives or
 * validates a value, so the coupon bean, the flags and the parsed fields stay consistent only
 * through what callers set.
 */
package com.valratia.user.bean;

import com.google.gson.annotations.SerializedName;
import com.valratia.user.db.orm.GoodsPicNewBean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of this bean also writes the nested coupon bean and the picture and spec
 * lists, so their types must be serializable or writing throws NotSerializableException.
 */
public class OrderGoodsBean implements Serializable {

    /**
     * 描述：订单下的商品
     */

    private static final long serialVersionUID = -966302005330721706L;

    @SerializedName("goodsId")
    private Long goodsId;//商品Id

    @SerializedName("barcodeId")
    private Long barcodeId;//商品条形码

    @SerializedName("unitName")
    private String unitName;//单位名称


    /**
     * cartId and shopSkuId are Integers, so Gson rejects a JSON number beyond the int range with
     * JsonSyntaxException instead of truncating it, while the ids declared as Long accept such
     * values.
     */
    @SerializedName("cartId")
    private Integer cartId;//购物车Id

    @SerializedName("shopSkuId")
    private Integer shopSkuId;//SKUId

    @SerializedName("spikeId")
    private Long spikeId;//秒杀Id

    @SerializedName("skuGoodsPicUrl")
    private String skuGoodsPicUrl;//商品规格图片地址

    @SerializedName("goodsName")
    private String goodsName;//商品名称

    @SerializedName("goodsPrice")
    private Double goodsPrice;//商品单价

    /**
     * Primitive int: a missing key leaves 0, and Gson also fails on a fractional value such as
     * 1.5, because it reads the value as an int and rejects any fraction.
     */
    @SerializedName("goodsCnt")
    private int goodsCnt;//商品数量

    /**
     * bothCoupon and isPromo are boxed Booleans that are null when the key is absent, so unboxing
     * either without a check throws NullPointerException.
     */
    @SerializedName("bothCoupon")
    private Boolean bothCoupon;//是否商品优惠券和供应商优惠券冲突 true是 false否

    @SerializedName("goodsCouponId")
    private Long goodsCouponId;//优惠券Id

    @SerializedName("goodsNo")
    private String goodsNo;//商品编号

    @SerializedName("goodsSkuNo")
    private String goodsSkuNo;//商品skuNo

    @SerializedName("goodsPicUrl")
    private List<GoodsPicNewBean> goodsPicUrl;//商品图片Url

    @SerializedName("isPromo")
    private Boolean isPromo;//是否是促销商品

    private List<SpecNameBean> specNameList;//商品规格名称

    @SerializedName("skuValueList")
    private List<SpecNameBean> skuValueList;//规格名称集合

    private Long shopId;//店铺Id
    /**
     * isEditing and isChoose use their is-prefixed field names as JSON keys, while the accessor
     * pairs isEditing/setEditing and isChoose/setChoose give the bean properties editing and
     * choose.
     */
    private boolean isEditing;//是否处于编辑状态
    private boolean isChoose;//是否被选中
    private String supSkuValue;
    private OrderGoodsCouponBean orderGoodsCouponBean;//商品优惠券bean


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

    public Integer getShopSkuId() {
        return shopSkuId;
    }

    public void setShopSkuId(Integer shopSkuId) {
        this.shopSkuId = shopSkuId;
    }

    public String getSkuGoodsPicUrl() {
        return skuGoodsPicUrl;
    }

    public void setSkuGoodsPicUrl(String skuGoodsPicUrl) {
        this.skuGoodsPicUrl = skuGoodsPicUrl;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public Double getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(Double goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public int getGoodsCnt() {
        return goodsCnt;
    }

    public void setGoodsCnt(int goodsCnt) {
        this.goodsCnt = goodsCnt;
    }

    public List<SpecNameBean> getSpecNameList() {
        return specNameList;
    }

    public void setSpecNameList(List<SpecNameBean> specNameList) {
        this.specNameList = specNameList;
    }

    public List<GoodsPicNewBean> getGoodsPicUrl() {
        return goodsPicUrl;
    }

    public void setGoodsPicUrl(List<GoodsPicNewBean> goodsPicUrl) {
        this.goodsPicUrl = goodsPicUrl;
    }

    public Long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(Long goodsId) {
        this.goodsId = goodsId;
    }

    public Integer getCartId() {
        return cartId;
    }

    public void setCartId(Integer cartId) {
        this.cartId = cartId;
    }

    public String getSupSkuValue() {
        return supSkuValue;
    }

    public void setSupSkuValue(String supSkuValue) {
        this.supSkuValue = supSkuValue;
    }

    public Long getShopId() {
        return shopId;
    }

    public void setShopId(Long shopId) {
        this.shopId = shopId;
    }

    public List<SpecNameBean> getSkuValueList() {
        return skuValueList;
    }

    public void setSkuValueList(List<SpecNameBean> skuValueList) {
        this.skuValueList = skuValueList;
    }

    public Boolean getBothCoupon() {
        return bothCoupon;
    }

    public void setBothCoupon(Boolean bothCoupon) {
        this.bothCoupon = bothCoupon;
    }

    public Long getGoodsCouponId() {
        return goodsCouponId;
    }

    public void setGoodsCouponId(Long goodsCouponId) {
        this.goodsCouponId = goodsCouponId;
    }

    public OrderGoodsCouponBean getOrderGoodsCouponBean() {
        return orderGoodsCouponBean;
    }

    public void setOrderGoodsCouponBean(OrderGoodsCouponBean orderGoodsCouponBean) {
        this.orderGoodsCouponBean = orderGoodsCouponBean;
    }

    public String getGoodsNo() {
        return goodsNo;
    }

    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }

    public String getGoodsSkuNo() {
        return goodsSkuNo;
    }

    public void setGoodsSkuNo(String goodsSkuNo) {
        this.goodsSkuNo = goodsSkuNo;
    }

    public Long getSpikeId() {
        return spikeId;
    }

    public void setSpikeId(Long spikeId) {
        this.spikeId = spikeId;
    }

    /**
     * Returns the boxed isPromo value as it is, null included, and this accessor pair gives the
     * JavaBean property name promo.
     */
    public Boolean getPromo() {
        return isPromo;
    }

    public void setPromo(Boolean promo) {
        isPromo = promo;
    }

    public boolean isEditing() {
        return isEditing;
    }

    public void setEditing(boolean editing) {
        isEditing = editing;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }
}
