package com.valratia.callback;

/**
 * Hands a piece of text back to the caller, e.g. what the user typed into an input dialog.
 */
public interface StringCallback {

    void callBack(String content);
}
