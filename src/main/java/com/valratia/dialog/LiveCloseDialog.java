/*
 * Shows an optional title, a message and two buttons, reporting which button was tapped and then
 * closing. The private constructor inflates the layout and wires tv_confirm, tv_cancel and a
 * dismiss-on-touch listener on the content. The public constructors store the strings and call
 * initData. tv_cancel reports 0 and tv_confirm reports 1, while a touch on the content outside
 * them closes the dialog with no report.
 */
package com.valratia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dingapp.andriod.consumer.R;
import com.valratia.callback.CommonCallBack;

/**
 * Description: 自定义两个按钮弹窗，标题可选
 */
public class LiveCloseDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private String mStrTitle, mStrContent, mStrLeftBtn, mStrRightBtn;
    private TextView mTvTitle, mTvContent, mTvLeftBtn, mTvRightBtn;
    private CommonCallBack mCommonCallBack;

    public void setCallBack(CommonCallBack callBack) {
        this.mCommonCallBack = callBack;
    }

    private LiveCloseDialog(Context context, int theme) {
        super(context, theme);
        View contentView = View.inflate(context, R.layout.dialog_live_logout, null);
        initView(contentView);
        contentView.findViewById(R.id.tv_confirm).setOnClickListener(this);
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Returning true consumes the touch, so the dialog closes on the first event that reaches
        // the root and the callback is not called.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });
        super.setContentView(contentView);
    }

    public LiveCloseDialog(Context context, String content) {
        this(context, R.style.DialogStyleBottom);
        this.mContext = context;
        this.mStrContent = content;
        initData();
    }

    public LiveCloseDialog(Context context, String content, String leftBtn, String rightBtn) {
        this(context, R.style.DialogStyleBottom);
        this.mContext = context;
        this.mStrContent = content;
        this.mStrLeftBtn = leftBtn;
        this.mStrRightBtn = rightBtn;
        initData();
    }

    /**
     * Only this constructor sets a title; the others leave it null, so initData hides the title
     * view.
     */
    public LiveCloseDialog(Context context, String title, String content, String leftBtn, String rightBtn) {
        this(context, R.style.DialogStyleBottom);
        this.mContext = context;
        this.mStrTitle = title;
        this.mStrContent = content;
        this.mStrLeftBtn = leftBtn;
        this.mStrRightBtn = rightBtn;
        initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        Display d = window.getWindowManager().getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
        p.width = d.getWidth() ;  //宽度设置为全屏
        window.setAttributes(p);
    }

    private void initView(View view) {
        mTvTitle = view.findViewById(R.id.tv_title);
        mTvContent = view.findViewById(R.id.tv_content);
        // The left label goes on tv_confirm and the right label on tv_cancel. A tap on the button
        // showing leftBtn therefore reports 1, and the one showing rightBtn reports 0.
        mTvLeftBtn = view.findViewById(R.id.tv_confirm);
        mTvRightBtn = view.findViewById(R.id.tv_cancel);
    }

    private void initData() {
        if (!TextUtils.isEmpty(mStrTitle)) {
            mTvTitle.setText(mStrTitle);
            mTvTitle.setVisibility(View.VISIBLE);
        } else {
            // GONE hides the title and also removes it from layout, so it takes up no space.
            mTvTitle.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mStrContent)) {
            mTvContent.setText(mStrContent);
        }
        if (!TextUtils.isEmpty(mStrLeftBtn)) {
            mTvLeftBtn.setText(mStrLeftBtn);
        }
        if (!TextUtils.isEmpty(mStrRightBtn)) {
            mTvRightBtn.setText(mStrRightBtn);
        }
    }

    @Override
    public void onClick(View v) {
        // The callback must be set before any tap; the dismiss after the switch runs for both
        // buttons.
        switch (v.getId()) {
            case R.id.tv_cancel:
                mCommonCallBack.callBack(0);
                break;
            case R.id.tv_confirm:
                mCommonCallBack.callBack(1);
                break;
        }
        dismiss();
    }
}
