package com.valratia.user.db.orm;

import com.google.gson.annotations.SerializedName;
import com.valratia.view.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.io.Serializable;

/**
 * A city of the city list (SelectCityTotalBean "regions"), indexed by its name. The index fields of
 * the base class are filled by the index bar and are not kept by Java serialization.
 */
public class SelectCityListBean extends BaseIndexPinyinBean implements Serializable {

    private static final long serialVersionUID = -3312845093360174263L;

    @SerializedName("code")
    private String code;
    @SerializedName("name")
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getTarget() {
        return name;
    }
}
