package com.yalantis.ucrop.dialog;

import android.app.Dialog;

/**
 * Wait-dialog operations that an activity offers to code that only holds this interface.
 */
public interface DialogControl {
    /**
     * 显示默认的等待层
     */
    Dialog showWaitDialog();

    /**
     * 显示等待层
     *
     * @param resid
     *            资源文件
     */
    Dialog showWaitDialog(int resid);

    /**
     * 显示等待层
     *
     * @param message
     *            文字
     */
    Dialog showWaitDialog(String message);

    /** 隐藏等待层 */
    void hideWaitDialog();
}
