/*
 * Shows a centered, full-screen success dialog with an optional title and three actions. The
 * public constructor stores its arguments and then sets the title, relying on the chained
 * constructor having already found the title view. Tapping the poster or share button sends code 1
 * or 2 to the CommonCallBack before closing. The close icon or a touch on the root view only
 * closes the dialog.
 */
package com.valratia.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dingapp.andriod.consumer.R;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.BaseFragment;

public class CutSuccessDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private BaseFragment fragment;
    private String mStrTitle;
    private TextView mTvTitle;

    private CommonCallBack mCommonCallBack;

    public void setCallBack(CommonCallBack chooseCallback) {
        mCommonCallBack = chooseCallback;
    }

    private CutSuccessDialog(final Context context, int themeResId) {
        super(context, themeResId);
        final View contentView = View.inflate(context, R.layout.dialog_cut_sucess, null);
        initView(contentView);
        contentView.findViewById(R.id.iv_close).setOnClickListener(this);
        contentView.findViewById(R.id.tv_poster).setOnClickListener(this);
        contentView.findViewById(R.id.tv_share).setOnClickListener(this);
        //去掉系统自带的 标题
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //触摸等其他地方关闭dialog
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the event, so a touch that reaches the root view instead
                // of one of the three buttons dismisses the dialog without a callback.
                dismiss();
                return true;
            }
        });
        super.setContentView(contentView);
    }

    public CutSuccessDialog(final Context context, BaseFragment fragment, String mStrTitle) {
        this(context, R.style.DialogStyleGrey);
        mContext = context;
        this.fragment = fragment;
        this.mStrTitle = mStrTitle;
        initData();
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

    private void initView(View contentView) {
        mTvTitle = (TextView) contentView.findViewById(R.id.tv_title);
    }

    private void initData() {
        // A null or empty title leaves the text from the layout in place.
        if (!TextUtils.isEmpty(mStrTitle)) {
            mTvTitle.setText(mStrTitle);
        }
    }

    private void applyCompat() {
        // Below API 19 the window is left without the fullscreen flag.
        if (Build.VERSION.SDK_INT < 19) {//4.4
            return;
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    /**
     * The close icon matches neither branch, so it gets no callback. The callback must be set
     * before poster or share is tapped, since it is called without a null check. Every path ends
     * in dismiss, after any callback has run.
     */
    @Override
    public void onClick(View view) {
        int vId = view.getId();
        if (vId == R.id.tv_poster) {
            mCommonCallBack.callBack(1);
        } else if (vId == R.id.tv_share) {
            mCommonCallBack.callBack(2);
        }

        dismiss();
    }

}
