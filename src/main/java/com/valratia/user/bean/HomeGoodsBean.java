package com.valratia.user.bean;

import java.io.Serializable;

/**
 * A goods entry of the older home data (HomeTotalBean.goods). Nothing reads its fields yet.
 */
public class HomeGoodsBean implements Serializable {

    private static final long serialVersionUID = 1L;
}
