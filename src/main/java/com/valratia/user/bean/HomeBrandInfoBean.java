package com.valratia.user.bean;

import java.io.Serializable;

/**
 * A brand entry of the older home data (HomeTotalBean.brandInfo). Nothing reads its fields yet.
 */
public class HomeBrandInfoBean implements Serializable {

    private static final long serialVersionUID = 1L;
}
