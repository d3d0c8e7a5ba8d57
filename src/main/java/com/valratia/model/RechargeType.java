/*
 * String tags separating three kinds of top-up (balance, deposit and account recharge) as
 * lowercase snake_case keys.
 */
package com.valratia.model;

public class RechargeType {
    /**
     * 余额充值
     */
    public static final String  BalanceRecharge = "balance_recharge";
    /**
     * 保证金充值
     */
    public static final String BondRecharge  = "bond_recharge";

    /**
     * 用户账户充值
     */
    public static final String AccountRecharge  = "account_recharge";

}
