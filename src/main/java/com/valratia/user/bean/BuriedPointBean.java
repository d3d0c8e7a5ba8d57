package com.valratia.user.bean;

/**
 * Body of a user operation report: the operation, the member role and the data it carries.
 */
public class BuriedPointBean {

    private String operation;
    private String role;
    private Object result;

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setResult(Object result) {
        this.result = result;
    }
}
