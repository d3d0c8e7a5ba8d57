/*
 * Single-method listener that receives a selected entry's id, name and shipping fee, all passed as
 * strings.
 */
package com.valratia.user.callback;

public interface AddressSelectCallback {
    void callback(String id,String name,String shipping_fee);

}
