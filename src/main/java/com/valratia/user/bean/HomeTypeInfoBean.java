package com.valratia.user.bean;

import java.io.Serializable;

/**
 * A type entry of the older home data (HomeTotalBean.typeInfo). Nothing reads its fields yet.
 */
public class HomeTypeInfoBean implements Serializable {

    private static final long serialVersionUID = 1L;
}
