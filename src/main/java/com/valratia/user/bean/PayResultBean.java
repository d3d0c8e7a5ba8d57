package com.valratia.user.bean;

/**
 * State of a payment: "success", "paying" or "failure".
 */
public class PayResultBean {

    private String state;

    public String getState() {
        return state;
    }
}
