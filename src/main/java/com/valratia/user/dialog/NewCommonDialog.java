package com.valratia.user.dialog;

import android.content.Context;

import com.valratia.callback.ChooseCallback;
import com.valratia.callback.CommonCallBack;

/**
 * The shared two-button dialog of com.valratia.dialog with a title and a message, for callers
 * that only want to hear about confirm.
 */
public class NewCommonDialog extends com.valratia.dialog.NewCommonDialog {

    /**
     * Both buttons keep their layout text.
     */
    public NewCommonDialog(Context context, String title, String content) {
        super(context, title, content, null, null);
    }

    /**
     * Confirm reports 1 to the callback; cancel and outside touches only close.
     */
    public void setCallBack(final ChooseCallback chooseCallback) {
        setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int result) {
                if (result == 1) {
                    chooseCallback.myXuanZeResult(result);
                }
            }
        });
    }
}
