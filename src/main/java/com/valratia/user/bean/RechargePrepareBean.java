package com.valratia.user.bean;

/**
 * The recharge order made before paying it.
 */
public class RechargePrepareBean {

    private String no;

    public String getNo() {
        return no;
    }
}
