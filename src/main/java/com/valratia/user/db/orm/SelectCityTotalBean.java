/*
 * Serializable wrapper that Gson fills from a JSON object holding two arrays. The array under
 * "regions" goes into the city list and the array under "history" goes into the history list.
 */
package com.valratia.user.db.orm;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SelectCityTotalBean implements Serializable {
    private static final long serialVersionUID = 7743101685658969095L;
    /**
     * The annotation binds the JSON key regions to a field with a different name. The field can be
     * renamed freely, but changing the annotation breaks parsing.
     */
    @SerializedName("regions")
    private List<SelectCityListBean> selectCityListBean;
    /**
     * Likewise, the JSON key history is bound here, and this list is null if that key is absent.
     */
    @SerializedName("history")
    private List<SelectCityHistoryBean> selectCityHistoryBean;

    public List<SelectCityListBean> getSelectCityListBean() {
        return selectCityListBean;
    }

    public void setSelectCityListBean(List<SelectCityListBean> selectCityListBean) {
        this.selectCityListBean = selectCityListBean;
    }

    public List<SelectCityHistoryBean> getSelectCityHistoryBean() {
        return selectCityHistoryBean;
    }

    public void setSelectCityHistoryBean(List<SelectCityHistoryBean> selectCityHistoryBean) {
        this.selectCityHistoryBean = selectCityHistoryBean;
    }
}
