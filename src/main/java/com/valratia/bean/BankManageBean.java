/*
 * Pairs a flag with a list of detail beans, both filled by Gson from the JSON keys of the same
 * names.
 */
package com.valratia.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BankManageBean implements Serializable {

    @SerializedName("bindStatus")
    private boolean bindStatus;
    @SerializedName("bindBankCardList")
    private List<BankManageDetailBean> bindBankCardList;

    private static final long serialVersionUID = -4723591345760231371L;

    public boolean isBindStatus() {
        return bindStatus;
    }

    public void setBindStatus(boolean bindStatus) {
        this.bindStatus = bindStatus;
    }

    public List<BankManageDetailBean> getBindBankCardList() {
        return bindBankCardList;
    }

    public void setBindBankCardList(List<BankManageDetailBean> bindBankCardList) {
        this.bindBankCardList = bindBankCardList;
    }

}
