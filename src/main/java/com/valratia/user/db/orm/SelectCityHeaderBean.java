package com.valratia.user.db.orm;

import com.valratia.view.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.util.List;

/**
 * Header row of the city list, holding the located and recently visited cities. It keeps the index
 * tag it is given instead of one made from pinyin, and shows its own title.
 */
public class SelectCityHeaderBean extends BaseIndexPinyinBean {

    private List<SelectCityHistoryBean> cityList;
    private String suspensionTag;

    public SelectCityHeaderBean(List<SelectCityHistoryBean> cityList, String suspensionTag, String indexBarTag) {
        this.cityList = cityList;
        this.suspensionTag = suspensionTag;
        setBaseIndexTag(indexBarTag);
    }

    public List<SelectCityHistoryBean> getCityList() {
        return cityList;
    }

    public void setCityList(List<SelectCityHistoryBean> cityList) {
        this.cityList = cityList;
    }

    @Override
    public String getTarget() {
        return suspensionTag;
    }

    @Override
    public boolean isNeedToPinyin() {
        return false;
    }

    @Override
    public String getSuspensionTag() {
        return suspensionTag;
    }
}
