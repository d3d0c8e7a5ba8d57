/*
 * Gson-mapped trade record holding time, type, amount, payment mode, serial number and state, plus
 * a type description and preformatted money text. A copy constructor lets subclasses build from an
 * existing bill or from null. Every field also has a getter and setter, and the first six fields
 * are public.
 */
package com.valratia.user.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SellerTradeBill implements Serializable {


    private static final long serialVersionUID = 1269829114941400043L;

    /**
     * 交易时间
     */
    @SerializedName("createTime")
    public long createTime;

    /**
     * 交易类型
     */
    @SerializedName("type")
    public String tradeType;

    /**
     * Boxed Double, so a missing amount stays null, while createTime, being a primitive long,
     * defaults to 0.
     */
    @SerializedName("money")
        public Double tradeMoney;//交易金额

    @SerializedName("mode")
     public PayTypeBean payMode;//交易方式


    @SerializedName("no")
     public String tradeNo;//流水号


    @SerializedName("state")
    public String tradeState;


    @SerializedName("typeDesc")
    private String typeDesc;
    @SerializedName("moneyText")
    private  String moneyText;



    /**
     * The no-argument constructor leaves every field at its default; Gson uses it when it is
     * present.
     */
    public SellerTradeBill()
    {

    }

    /**
     * Copies all eight fields from bean; a null bean returns early and leaves the defaults (0 for
     * createTime, null elsewhere). payMode is assigned by reference, so both bills share the same
     * PayTypeBean object.
     */
    public SellerTradeBill( SellerTradeBill bean )
    {
        if ( bean == null ) return;

        this.createTime = bean.createTime;
        this.tradeType = bean.tradeType;
        this.tradeState = bean.tradeState;

        this.tradeMoney = bean.tradeMoney;
        this.payMode = bean.payMode;
        this.tradeNo = bean.tradeNo;

        this.typeDesc = bean.typeDesc;
        this.moneyText = bean.moneyText;
    }


    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getTradeType() {
        return tradeType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public String getTradeState() {
        return tradeState;
    }

    public void setTradeState(String tradeState) {
        this.tradeState = tradeState;
    }

    public Double getTradeMoney() {
        return tradeMoney;
    }

    public void setTradeMoney(Double tradeMoney) {
        this.tradeMoney = tradeMoney;
    }

    public PayTypeBean getPayMode() {
        return payMode;
    }

    public void setPayMode(PayTypeBean payMode) {
        this.payMode = payMode;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public void setTypeDesc(String typeDesc) {
        this.typeDesc = typeDesc;
    }

    public String getMoneyText() {
        return moneyText;
    }

    public void setMoneyText(String moneyText) {
        this.moneyText = moneyText;
    }
}
