/*
 * Holds the detail payload for one goods item: identity and shop data, titles, a picture list, a
 * price range, SKU values, cart and sales counts, sharing and activity flags, and a block of spike
 * fields. Gson binds each field to the JSON key in its annotation. The class only stores values,
 * so choices such as which price range to show or how to treat checkStatus and spikeCheck are made
 * by callers. It is Serializable with a fixed version id, and Java serialization of an instance
 * succeeds only if the list element types are Serializable too.
 */
package com.valratia.user.bean;

import com.google.gson.annotations.SerializedName;
import com.valratia.user.db.orm.GoodsPicNewBean;

import java.io.Serializable;
import java.util.List;

public class GoodsDetailNewBean implements Serializable {
    /**
     * goodsId (long, optional): 商品ID ,
     * shopId (long, optional): 店铺ID ,
     * shopName (string, optional): 店铺名称,
     * subTitle (string, optional): 商品副标题 ,
     * goodsName: 商品标题 ,
     * goodsPicUrl: 商品详情图 ,
     * type: 商品类型：1普通商品2称重商品 ,
     * minPrice: 商品最低价 ,
     * maxPrice: 商品最高价 ,
     * equalPrice: 是否相等 ,
     * goodsNo: 所有规格的商品号，以/进行拼接的 ,
     * detail: string 详情,
     * skuValueList: 可选的规格值,
     * cartCnt: 购物车数量 ,
     * bonus: 活动奖励金额 ,
     * shareUrl: 分享出去的链接 ,
     * saleCnt: 销售数量 ,
     * blackUser: 是否黑名单 ,
     * shareActivityState: 是否展示双百分活动(true显示false不显示) ,
     * shopPicUrl: 店铺logo ,
     * bothCoupon: 是否展示赠券,
     * minSpikePrice: 秒杀最低价 ,
     * maxSpikePrice: 秒杀最高价 ,
     * equalSpikePrice: 秒杀是否相等 ,
     * currentTime: 当前时间 ,
     * endTime: 结束时间 ,
     * checkStatus: 校验状态（0:正常、1:未登录、2:黑名单、3:未到开始时间、4:已过结束时间）
     * spikeId: 秒杀活动unique_id
     * spikeCheck: 秒杀校验结果0没有秒杀活动,1入口密码已失效,2进入普通商品页面
     */

    private static final long serialVersionUID = -7982470335912352745L;
    /**
     * Ids are Long wrappers, so a missing id is null rather than 0.
     */
    @SerializedName("goodsId")
    private Long goodsId;
    @SerializedName("shopId")
    private Long shopId;
    @SerializedName("shopName")
    private String shopName;
    @SerializedName("subTitle")
    private String subTitle;
    @SerializedName("goodsName")
    private String goodsName;
    /**
     * The element type comes from the db.orm package rather than this bean package; Gson fills the
     * list from the JSON array, and the list is null when the key is absent.
     */
    @SerializedName("goodsPicUrl")
    private List<GoodsPicNewBean> goodsPicUrl;
    /**
     * Holds the goods type code; as an Integer it should be compared with equals, or unboxed only
     * after a null check.
     */
    @SerializedName("type")
    private Integer type;
    /**
     * The price range is two separate Doubles; nothing here keeps min at or below max, and
     * floating-point values need rounding before they are shown as money.
     */
    @SerializedName("minPrice")
    private Double minPrice;
    @SerializedName("maxPrice")
    private Double maxPrice;
    @SerializedName("equalPrice")
    private Double equalPrice;
    @SerializedName("goodsNo")
    private String goodsNo;
    @SerializedName("detail")
    private String detail;
    /**
     * skuValueList and the single skuName String below are independent fields; skuName is not
     * derived from the list, and both are null when their keys are missing.
     */
    @SerializedName("skuValueList")
    private List<SkuValueList> skuValueList;
    @SerializedName("skuName")
    private String skuName;
    /**
     * Integer cart count that is null when the JSON omits it, so callers adding to it must guard
     * first.
     */
    @SerializedName("cartCnt")
    private Integer cartCnt;
    @SerializedName("bonus")
    private Double bonus;
    @SerializedName("shareUrl")
    private String shareUrl;
    /**
     * The sales count is a Long while the cart count is an Integer; unboxing either when null
     * throws.
     */
    @SerializedName("saleCnt")
    private Long saleCnt;
    /**
     * blackUser, shareActivityState and bothCoupon are Boolean wrappers with three states: true,
     * false, and null when the key is absent.
     */
    @SerializedName("blackUser")
    private Boolean blackUser;
    @SerializedName("shareActivityState")
    private Boolean shareActivityState;
    @SerializedName("shopPicUrl")
    private String shopPicUrl;
    @SerializedName("bothCoupon")
    private Boolean bothCoupon;//true展示赠券 false不展示

    //秒杀活动使用
    @SerializedName("minSpikePrice")
    private Double minSpikePrice;//秒杀最低价
    /**
     * The spike min and max prices mirror the normal min/max pair and, as wrappers, are null
     * whenever the JSON omits them.
     */
    @SerializedName("maxSpikePrice")
    private Double maxSpikePrice;//秒杀最高价
    @SerializedName("equalSpikePrice")
    private Double equalSpikePrice;//秒杀是否相等
    /**
     * currentTime and endTime are Long values with no unit stated here; their difference gives the
     * time left in the server's unit, for example 5000 minus 2000 gives 3000.
     */
    @SerializedName("currentTime")
    private Long currentTime;
    @SerializedName("endTime")
    private Long endTime;
    /**
     * Integer, so null is distinct from 0, and a missing value must not be read as status 0.
     */
    @SerializedName("checkStatus")
    private Integer checkStatus;
    @SerializedName("spikeId")
    private Long spikeId;//秒杀活动unique_id
    /**
     * Primitive int, unlike most fields here: if the key is absent Gson leaves it at 0, which
     * matches code 0 in the list above.
     */
    @SerializedName("spikeCheck")
    private int spikeCheck;
    /**
     * Kept as a String, not a Long like endTime, so it cannot be compared numerically with endTime
     * without parsing.
     */
    @SerializedName("preSpikeTime")
    private String preSpikeTime;

    public Long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(Long goodsId) {
        this.goodsId = goodsId;
    }

    public Long getShopId() {
        return shopId;
    }

    public void setShopId(Long shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public Integer getCartCnt() {
        return cartCnt;
    }

    public void setCartCnt(Integer cartCnt) {
        this.cartCnt = cartCnt;
    }

    public Long getSaleCnt() {
        return saleCnt;
    }

    public void setSaleCnt(Long saleCnt) {
        this.saleCnt = saleCnt;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public List<SkuValueList> getSkuValueList() {
        return skuValueList;
    }

    public void setSkuValueList(List<SkuValueList> skuValueList) {
        this.skuValueList = skuValueList;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public List<GoodsPicNewBean> getGoodsPicUrl() {
        return goodsPicUrl;
    }

    public void setGoodsPicUrl(List<GoodsPicNewBean> goodsPicUrl) {
        this.goodsPicUrl = goodsPicUrl;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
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

    public Double getEqualPrice() {
        return equalPrice;
    }

    public void setEqualPrice(Double equalPrice) {
        this.equalPrice = equalPrice;
    }

    public String getGoodsNo() {
        return goodsNo;
    }

    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }

    public Double getBonus() {
        return bonus;
    }

    public void setBonus(Double bonus) {
        this.bonus = bonus;
    }

    public Boolean getBlackUser() {
        return blackUser;
    }

    public void setBlackUser(Boolean blackUser) {
        this.blackUser = blackUser;
    }

    public Boolean getShareActivityState() {
        return shareActivityState;
    }

    public void setShareActivityState(Boolean shareActivityState) {
        this.shareActivityState = shareActivityState;
    }

    public String getShopPicUrl() {
        return shopPicUrl;
    }

    public void setShopPicUrl(String shopPicUrl) {
        this.shopPicUrl = shopPicUrl;
    }

    public Boolean getBothCoupon() {
        return bothCoupon;
    }

    public void setBothCoupon(Boolean bothCoupon) {
        this.bothCoupon = bothCoupon;
    }

    public Double getMinSpikePrice() {
        return minSpikePrice;
    }

    public void setMinSpikePrice(Double minSpikePrice) {
        this.minSpikePrice = minSpikePrice;
    }

    public Double getMaxSpikePrice() {
        return maxSpikePrice;
    }

    public void setMaxSpikePrice(Double maxSpikePrice) {
        this.maxSpikePrice = maxSpikePrice;
    }

    public Double getEqualSpikePrice() {
        return equalSpikePrice;
    }

    public void setEqualSpikePrice(Double equalSpikePrice) {
        this.equalSpikePrice = equalSpikePrice;
    }

    public Long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(Long currentTime) {
        this.currentTime = currentTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public Integer getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(Integer checkStatus) {
        this.checkStatus = checkStatus;
    }

    public Long getSpikeId() {
        return spikeId;
    }

    public void setSpikeId(Long spikeId) {
        this.spikeId = spikeId;
    }

    /**
     * Returns 0 rather than null when unset, so callers cannot tell an absent value from an
     * explicit 0.
     */
    public int getSpikeCheck() {
        return spikeCheck;
    }

    public void setSpikeCheck(int spikeCheck) {
        this.spikeCheck = spikeCheck;
    }

    public String getPreSpikeTime() {
        return preSpikeTime;
    }

    public void setPreSpikeTime(String preSpikeTime) {
        this.preSpikeTime = preSpikeTime;
    }
}
