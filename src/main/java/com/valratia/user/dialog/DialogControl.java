/*
 * Contract for showing a wait dialog, by default, resource or text, and hiding it.
 */
package com.valratia.user.dialog;

import android.app.Dialog;

public interface DialogControl {
    Dialog showWaitDialog();

    Dialog showWaitDialog(int resid);

    Dialog showWaitDialog(String text);

    void hideWaitDialog();
}
