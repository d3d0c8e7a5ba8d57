package com.valratia.callback;

import com.valratia.user.bean.OrderAddressNewBean;

/**
 * Taps on one row of the address list.
 */
public interface AddressCallback {

    /**
     * The edit button of the row.
     */
    void childParamsChangeListener(OrderAddressNewBean bean);

    /**
     * The delete button of the row.
     */
    void childDel(OrderAddressNewBean bean);

    /**
     * The row itself: the address is chosen.
     */
    void childContentClick(OrderAddressNewBean bean);
}
