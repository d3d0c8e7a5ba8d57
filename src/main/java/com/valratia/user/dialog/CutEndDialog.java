/*
 * Shows a full-screen, centered dialog built from dialog_cut_end with a single confirm button.
 * Tapping it reports code 1 to the CommonCallBack given through setCallBack and then closes the
 * dialog.
 */
package com.valratia.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dingapp.andriod.consumer.R;
import com.valratia.callback.CommonCallBack;

public class CutEndDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private CommonCallBack mCommonCallBack;

    public void setCallBack(CommonCallBack chooseCallback) {
        mCommonCallBack = chooseCallback;
    }

    private CutEndDialog(final Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        final View contentView = View.inflate(context, R.layout.dialog_cut_end, null);
        contentView.findViewById(R.id.tv_confirm).setOnClickListener(this);
        //去掉系统自带的 标题
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The content is set only after the title feature is requested, because window features
        // must be requested before any content is added.
        super.setContentView(contentView);
    }

    public CutEndDialog(final Context context) {
        this(context, R.style.DialogStyleGrey);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        //获取对话框当前的参数值
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = -1;    //宽度为屏幕的宽
        lp.height = -1; //高度为屏幕的高
        getWindow().setAttributes(lp);
        applyCompat();

    }

    private void applyCompat() {
        // Below API 19 the window is left as it is; from 19 on, FLAG_FULLSCREEN hides the status
        // bar while the dialog is shown.
        if (Build.VERSION.SDK_INT < 19) {//4.4
            return;
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onClick(View view) {
        int vId = view.getId();
        // Only the confirm view uses this listener, so this branch runs on every click. The
        // callback must be set before the confirm tap, since it is called without a null check.
        if (vId == R.id.tv_confirm) {
            mCommonCallBack.callBack(1);

        }
        dismiss();
    }
}
