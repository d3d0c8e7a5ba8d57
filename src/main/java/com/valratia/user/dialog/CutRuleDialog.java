/*
 * Shows the bargain rules from the fixed dialog_cut_rule layout as a centered, full-screen dialog
 * that loads no data at runtime. The close icon and any touch that reaches the root view both
 * dismiss it.
 */
package com.valratia.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dingapp.andriod.consumer.R;
import com.valratia.callback.CommonCallBack;

public class CutRuleDialog extends Dialog implements View.OnClickListener {

    private Context mContext;

    private CommonCallBack mCommonCallBack;

    public void setCallBack(CommonCallBack chooseCallback) {
        mCommonCallBack = chooseCallback;
    }

    private CutRuleDialog(final Context context, int themeResId) {
        super(context, themeResId);
        final View contentView = View.inflate(context, R.layout.dialog_cut_rule, null);
        initView(contentView);
        contentView.findViewById(R.id.iv_close).setOnClickListener(this);
        //去掉系统自带的 标题
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //触摸等其他地方关闭dialog
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch, so the dialog closes on the first event that
                // reaches the root view rather than a child.
                dismiss();
                return true;
            }
        });
        super.setContentView(contentView);
    }

    public CutRuleDialog(final Context context) {
        this(context, R.style.DialogStyleGrey);
        mContext = context;
        initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        //获取对话框当前的参数值
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Both sizes use -1, the value of MATCH_PARENT, so the window is as large as the screen
        // allows.
        lp.width = -1;    //宽度为屏幕的宽
        lp.height = -1; //高度为屏幕的高
        getWindow().setAttributes(lp);
        applyCompat();

    }

    private void initView(View contentView) {
    }

    private void initData() {
    }

    private void applyCompat() {
        // Below API 19 the window keeps the status bar; from 19 on, the fullscreen flag hides it
        // while the dialog is shown.
        if (Build.VERSION.SDK_INT < 19) {//4.4
            return;
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    /**
     * The close icon is the only view that uses this listener, so a click on it simply dismisses
     * the dialog.
     */
    @Override
    public void onClick(View view) {
        dismiss();
    }

}
