/*
 * Carries one refundable goods line between Android components as a Parcelable. writeToParcel
 * writes twelve values in a fixed order, and CREATOR.createFromParcel reads them back in exactly
 * that order, since a Parcel stores no field names; adding, removing or reordering a field means
 * changing both sides together. The two BigDecimal quantities travel as strings so their exact
 * digits and scale survive. A null quantity is written as the default its getter returns: 0 for
 * num and 1 for selectNum.
 */
package com.valratia.user.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.math.BigDecimal;

public class RefundGoodsResultBean implements Parcelable {

    /**
     * Android rebuilds instances through this public static CREATOR field; each read below must
     * have the same type and position as the matching write in writeToParcel.
     */
    public static final Parcelable.Creator<RefundGoodsResultBean> CREATOR = new Parcelable.Creator<RefundGoodsResultBean>() {


        @Override
        public RefundGoodsResultBean[] newArray(int size) {
            return new RefundGoodsResultBean[size];
        }

        @Override
        public RefundGoodsResultBean createFromParcel(Parcel source) {
            RefundGoodsResultBean bean = new RefundGoodsResultBean();
            bean.setGoodsId(source.readLong());
            bean.setShopSkuId(source.readLong());
            bean.setBarcodeId(source.readLong());
            bean.setGoodsName(source.readString());
            bean.setSkuName(source.readString());
            bean.setPicUrl(source.readString());
            bean.setUnitName(source.readString());
            // The string was produced by writeToParcel with null already mapped to "0", so
            // BigDecimal gets a parseable value; for example, num 2.50 is written as "2.50" and
            // read back with scale 2.
            bean.setNum(new BigDecimal(source.readString()));
            bean.setRefundPrice(source.readDouble());
            bean.setSelect(source.readBoolean());
            bean.setSelectNum(new BigDecimal(source.readString()));
            bean.setType(source.readString());
            return bean;
        }
    };
    private Long goodsId;
    private Long shopSkuId;
    private Long barcodeId;
    private String goodsName;
    private String skuName;
    private String picUrl;
    private String unitName;
    private BigDecimal num;
    private Double refundPrice;
    private boolean isSelect;
    private BigDecimal selectNum;
    private String type;//退款类型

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

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    /**
     * A null num reads as 0 here. writeToParcel writes a null num as "0", so after a parcel round
     * trip it still reads as 0.
     */
    public BigDecimal getNum() {
        if (this.num == null) {
            return BigDecimal.valueOf(0);
        }
        return num;
    }

    public void setNum(BigDecimal num) {
        this.num = num;
    }

    public Double getRefundPrice() {
        return refundPrice;
    }

    public void setRefundPrice(Double refundPrice) {
        this.refundPrice = refundPrice;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * An unset selectNum reads as 1, so a line that never had a quantity chosen counts as one
     * unit; writeToParcel sends "1" in that case, keeping the value after a round trip.
     */
    public BigDecimal getSelectNum() {
        if (this.selectNum == null) {
            return BigDecimal.valueOf(1);
        }
        return selectNum;
    }

    public void setSelectNum(BigDecimal selectNum) {
        this.selectNum = selectNum;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returning 0 declares that the parcel contains no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeLong and writeDouble take primitives, so goodsId, shopSkuId, barcodeId and
        // refundPrice are unboxed here. They must be non-null before the bean is parceled, or this
        // throws NullPointerException.
        dest.writeLong(goodsId);
        dest.writeLong(shopSkuId);
        dest.writeLong(barcodeId);
        dest.writeString(goodsName);
        dest.writeString(skuName);
        dest.writeString(picUrl);
        dest.writeString(unitName);
        // Concatenating a null reference gives the text "null", which getUnNullString turns into
        // the given default.
        dest.writeString(getUnNullString(num + "", "0"));
        dest.writeDouble(refundPrice);
        dest.writeBoolean(isSelect);
        dest.writeString(getUnNullString(selectNum + "", "1"));
        dest.writeString(type);
    }

    /**
     * Maps null, empty and the literal text "null" to defValue and passes anything else through;
     * with selectNum unset, the caller passes "null" and gets back "1".
     */
    private String getUnNullString(String value, String defValue) {
        if (value == null || TextUtils.isEmpty(value) || "null".equals(value)) {
            return defValue;
        }
        return value;
    }
}
