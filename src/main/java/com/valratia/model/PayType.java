/*
 * String tags that label which kind of order or payment a request concerns, each a lowercase
 * snake_case key.
 */
package com.valratia.model;

public class PayType {
    /**
     *  用户订单
     */
    public static final String UserOrder ="user_order";
    /**
     * 关闭所有
     */
    public static final String  CloseAll="close_all";
    /***
     * 补贴单
     */
    public static final String SwellOrder = "swell_order";

    /**
     * 卖家的入库单
     */
    public static final String SellerOrder="seller_order";
    /**
     *  卖家的补贴单(卖家抢单日销售单)
     */
    public static final String SellerSwellOrder="seller_swell_order";
    /**
     *合同协议缴纳保证金
     */
    public static final String  ContractManagement = "contract_management" ;

}
