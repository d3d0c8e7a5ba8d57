package com.valratia.callback;

/**
 * Hands back the chosen count and the chosen sku data.
 */
public interface ChooseSkuCallback {

    void chooseResult(int count, Object data);
}
