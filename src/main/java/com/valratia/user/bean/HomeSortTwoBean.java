/*
 * Forms the middle of the category tree: it is listed in HomeSortOneBean.onTwoLevels and holds its
 * HomeSortThreeBean leaves in onThreeLevels; all its fields are read-only.
 */
package com.valratia.user.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A second-level goods category with its third levels.
 */
public class HomeSortTwoBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;
    private String twoName;
    private List<HomeSortThreeBean> onThreeLevels;

    public Integer getId() {
        return id;
    }

    public String getTwoName() {
        return twoName;
    }

    public List<HomeSortThreeBean> getOnThreeLevels() {
        return onThreeLevels;
    }
}
