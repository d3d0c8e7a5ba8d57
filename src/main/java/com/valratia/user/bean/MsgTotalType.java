package com.valratia.user.bean;

/**
 * Constant order fixes ordinal(), so reordering changes any value derived from ordinals.
 */
public enum MsgTotalType {

        purchaseOrder(),/**采购订单*/
        saleOrder(),/**销售订单*/
        advice(),/**系统建议*/
        cOrder(),/**消费者订单*/
        activity()/**活动*/

}
