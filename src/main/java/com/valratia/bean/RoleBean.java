package com.valratia.bean;

import java.io.Serializable;

/**
 * One entry of ShopIsRegisterBean.roleList. No caller reads its fields yet.
 */
public class RoleBean implements Serializable {

    private static final long serialVersionUID = 3520532623146686110L;
}
