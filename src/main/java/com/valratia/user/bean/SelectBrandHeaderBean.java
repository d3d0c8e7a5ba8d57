package com.valratia.user.bean;

import com.valratia.view.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.util.List;

/**
 * Header of the brand lists holding the hot brands. It is not sorted by pinyin; suspensionTag is
 * the title of its section and indexBarTag its letter on the index bar.
 */
public class SelectBrandHeaderBean extends BaseIndexPinyinBean {

    private List<SelectBrandListBean> brandList;
    private String suspensionTag;

    public SelectBrandHeaderBean(List<SelectBrandListBean> brandList, String suspensionTag, String indexBarTag) {
        this.brandList = brandList;
        this.suspensionTag = suspensionTag;
        setBaseIndexTag(indexBarTag);
    }

    public List<SelectBrandListBean> getBrandList() {
        return brandList;
    }

    public void setBrandList(List<SelectBrandListBean> brandList) {
        this.brandList = brandList;
    }

    @Override
    public String getTarget() {
        return null;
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
