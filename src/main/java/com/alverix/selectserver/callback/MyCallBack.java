/*
 * Single no-argument hook the selection dialogs call after the active address changes.
 */
package com.alverix.selectserver.callback;

public interface MyCallBack {
    void sucess();
}
