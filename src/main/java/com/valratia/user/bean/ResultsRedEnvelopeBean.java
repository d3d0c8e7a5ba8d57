/*
 * Holds a red-envelope result as Gson parses it from JSON: a freeOrder flag, a list of ListDTO
 * entries and a style number. Each ListDTO describes one coupon through its @SerializedName
 * fields, many of them typed Object. The accessors only read and write fields.
 */
package com.valratia.user.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResultsRedEnvelopeBean {
    @SerializedName("freeOrder")
    private Boolean freeOrder;
    @SerializedName("list")
    private List<ListDTO> list;
    private int style;


    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    /**
     * isFreeOrder returns a boxed Boolean despite the is prefix. It is null when the key is
     * missing, and using it directly in a condition then throws NullPointerException.
     */
    public Boolean isFreeOrder() {
        return freeOrder;
    }

    public void setFreeOrder(Boolean freeOrder) {
        this.freeOrder = freeOrder;
    }

    public List<ListDTO> getList() {
        return list;
    }

    public void setList(List<ListDTO> list) {
        this.list = list;
    }

    public static class ListDTO {
        @SerializedName("id")
        private Integer id;
        @SerializedName("describe")
        private String describe;
        /**
         * Fields typed Object receive whatever Gson's default Object handling builds from the JSON
         * value: a number becomes a Double, a string a String, an object a LinkedTreeMap and an
         * array an ArrayList, while null stays null. For example, a type of 3 arrives as Double
         * 3.0, so casting it to Integer throws ClassCastException; read it as Number and call
         * intValue() instead.
         */
        @SerializedName("type")
        private Object type;
        /**
         * couponId is an Integer, so an id above 2147483647 in the JSON cannot be read into it.
         */
        @SerializedName("couponId")
        private Integer couponId;
        /**
         * couponMoney and limitMoney are Integer, so Gson accepts only whole-number JSON values
         * here; an amount such as 5.5 makes parsing fail with JsonSyntaxException.
         */
        @SerializedName("couponMoney")
        private Integer couponMoney;
        /**
         * startTime and endTime are kept as the raw strings from the JSON; nothing here parses or
         * checks them.
         */
        @SerializedName("startTime")
        private String startTime;
        @SerializedName("endTime")
        private String endTime;
        @SerializedName("limitMoney")
        private Integer limitMoney;
        @SerializedName("state")
        private String state;
        @SerializedName("role")
        private String role;
        /**
         * sourceName, shopId, supId, range, memberId, mobile and the remaining Object fields
         * follow the same Gson mapping as type, so an id such as shopId 12 arrives as Double 12.0
         * rather than Long.
         */
        @SerializedName("sourceName")
        private Object sourceName;
        @SerializedName("shopId")
        private Object shopId;
        @SerializedName("supId")
        private Object supId;
        @SerializedName("range")
        private Object range;
        @SerializedName("memberId")
        private Object memberId;
        @SerializedName("mobile")
        private Object mobile;
        @SerializedName("typeIdNames")
        private Object typeIdNames;
        @SerializedName("brandNames")
        private Object brandNames;
        @SerializedName("goodsIdNames")
        private Object goodsIdNames;
        @SerializedName("simplyName")
        private Object simplyName;
        @SerializedName("createTime")
        private Object createTime;
        @SerializedName("couponCreateTime")
        private Object couponCreateTime;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public Object getType() {
            return type;
        }

        public void setType(Object type) {
            this.type = type;
        }

        public Integer getCouponId() {
            return couponId;
        }

        public void setCouponId(Integer couponId) {
            this.couponId = couponId;
        }

        public Integer getCouponMoney() {
            return couponMoney;
        }

        public void setCouponMoney(Integer couponMoney) {
            this.couponMoney = couponMoney;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public Integer getLimitMoney() {
            return limitMoney;
        }

        public void setLimitMoney(Integer limitMoney) {
            this.limitMoney = limitMoney;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getRole() {
            return role;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public Object getSourceName() {
            return sourceName;
        }

        public void setSourceName(Object sourceName) {
            this.sourceName = sourceName;
        }

        public Object getShopId() {
            return shopId;
        }

        public void setShopId(Object shopId) {
            this.shopId = shopId;
        }

        public Object getSupId() {
            return supId;
        }

        public void setSupId(Object supId) {
            this.supId = supId;
        }

        public Object getRange() {
            return range;
        }

        public void setRange(Object range) {
            this.range = range;
        }

        public Object getMemberId() {
            return memberId;
        }

        public void setMemberId(Object memberId) {
            this.memberId = memberId;
        }

        public Object getMobile() {
            return mobile;
        }

        public void setMobile(Object mobile) {
            this.mobile = mobile;
        }

        public Object getTypeIdNames() {
            return typeIdNames;
        }

        public void setTypeIdNames(Object typeIdNames) {
            this.typeIdNames = typeIdNames;
        }

        public Object getBrandNames() {
            return brandNames;
        }

        public void setBrandNames(Object brandNames) {
            this.brandNames = brandNames;
        }

        public Object getGoodsIdNames() {
            return goodsIdNames;
        }

        public void setGoodsIdNames(Object goodsIdNames) {
            this.goodsIdNames = goodsIdNames;
        }

        public Object getSimplyName() {
            return simplyName;
        }

        public void setSimplyName(Object simplyName) {
            this.simplyName = simplyName;
        }

        public Object getCreateTime() {
            return createTime;
        }

        public void setCreateTime(Object createTime) {
            this.createTime = createTime;
        }

        public Object getCouponCreateTime() {
            return couponCreateTime;
        }

        public void setCouponCreateTime(Object couponCreateTime) {
            this.couponCreateTime = couponCreateTime;
        }
    }
}
