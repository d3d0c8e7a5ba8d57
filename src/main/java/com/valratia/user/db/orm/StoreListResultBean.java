/*
 * Result holder for two lists of DoorListTotalBean, shopList and historyShopList. Unlike the
 * sibling beans, it is not Serializable and has no SerializedName annotations, so Gson matches
 * field names exactly.
 */
package com.valratia.user.db.orm;

import java.util.List;

public class StoreListResultBean {

    private List<DoorListTotalBean> shopList;
    private List<DoorListTotalBean> historyShopList;

    public List<DoorListTotalBean> getShopList() {
        return shopList;
    }

    public void setShopList(List<DoorListTotalBean> shopList) {
        this.shopList = shopList;
    }

    public List<DoorListTotalBean> getHistoryShopList() {
        return historyShopList;
    }

    public void setHistoryShopList(List<DoorListTotalBean> historyShopList) {
        this.historyShopList = historyShopList;
    }
}
