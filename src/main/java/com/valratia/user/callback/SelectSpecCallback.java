/*
 * Listener that returns a PreOrderRequestBean together with an int position and a boolean
 * argument.
 */
package com.valratia.user.callback;

import com.valratia.user.bean.PreOrderRequestBean;

public interface SelectSpecCallback {
    void callback(PreOrderRequestBean preOrderRequestBean, int childPosition, boolean groupPosition);

}
