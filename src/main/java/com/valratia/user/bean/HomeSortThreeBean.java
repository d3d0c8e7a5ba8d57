/*
 * Forms the leaf of the category tree and is held in HomeSortTwoBean.onThreeLevels; it has no
 * children, and its id, name and picture are read-only.
 */
package com.valratia.user.bean;

import java.io.Serializable;

/**
 * A third-level goods category.
 */
public class HomeSortThreeBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;
    private String threeName;
    private String picUrl;

    public Integer getId() {
        return id;
    }

    public String getThreeName() {
        return threeName;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
