/*
 * Shows a single-button dialog with a title, content and confirm label, where the content can
 * carry a clickable span, and reports every close through one callback. The public constructors
 * chain to the private one, which inflates the layout, wires the listeners and sets the content
 * view. Only then do they store the strings and call initData, so the views always exist before
 * any text is applied. Tapping confirm or touching the content dismisses the dialog, and every
 * dismissal reaches onDismiss, which reports 1; the span, when enabled, reports 2.
 */
package com.valratia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.valratia.utils.TextViewUtils;

/**
 * Description: 自定义单个按钮弹窗,可点击的那种，上有标题，下有按钮
 */
public class CommonAllCloseDialog extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener {
    private static final String TAG = "SingleCommonDialog";
    private Context mContext;
    private String mStrTitle, mStrContent, mStrConfirm;
    private TextView mTvTitle, mTvContent, mTvConfirm;
    /**
     * Zero leaves the content as plain text. Any non-zero value, such as 1, makes initData pass
     * the content and the underLine, color, start and end fields to TextViewUtils.setSpan.
     */
    private int mIntCode = 0;
    private CommonCallBack mCommonCallBack;
    boolean underLine;
    private String color;
    int start, end;

    public void setCallBack(CommonCallBack callBack) {
        this.mCommonCallBack = callBack;
    }

    private CommonAllCloseDialog(Context context, int theme) {
        super(context, theme);
        View contentView = View.inflate(context, R.layout.dialog_single_yellow, null);
        initView(contentView);
        initListener();
        contentView.findViewById(R.id.tv_confirm).setOnClickListener(this);
        // requestWindowFeature has to come before setContentView, which the platform enforces by
        // throwing once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A touch that reaches the root without being consumed by a child closes the dialog on its
        // first event, and returning true consumes it. onDismiss then reports 1, just as it does
        // for the button.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });
        super.setContentView(contentView);
    }

    public CommonAllCloseDialog(Context context, String title, String content, String confirm) {
        this(context, R.style.dialog_style);
        this.mContext = context;
        this.mStrTitle = title;
        this.mStrContent = content;
        this.mStrConfirm = confirm;
        initData();
    }

    public CommonAllCloseDialog(Context context, String title, String content, String confirm, int code, boolean underLine, String color, int start, int end) {
        this(context, R.style.dialog_style);
        this.mContext = context;
        this.mStrTitle = title;
        this.mStrContent = content;
        this.mStrConfirm = confirm;
        this.mIntCode = code;
        this.underLine = underLine;
        this.color = color;
        this.start = start;
        this.end = end;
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
        mTvConfirm = view.findViewById(R.id.tv_confirm);
    }

    private void initListener() {
        setOnDismissListener(this);
        mTvConfirm.setOnClickListener(this);
    }

    private void initData() {
        // Null or empty strings are skipped, so the layout's own text stays in place for that
        // view.
        if (!TextUtils.isEmpty(mStrTitle)) {
            mTvTitle.setText(mStrTitle);
        }
        if (!TextUtils.isEmpty(mStrContent)) {
            mTvContent.setText(mStrContent);
        }
        if (!TextUtils.isEmpty(mStrConfirm)) {
            mTvConfirm.setText(mStrConfirm);
        }
        if (mIntCode != 0) {
            TextViewUtils.setSpan(mTvContent, mStrContent, underLine, color, start, end, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback is called directly, so setCallBack must run before the span can
                    // be tapped.
                    mCommonCallBack.callBack(2);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                // Confirm only dismisses; the value 1 comes from onDismiss.
                dismiss();
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Fires for every dismissal, whether from the button, a touch on the content or any other
        // dismiss call, so setCallBack must have been called before the dialog can close.
        mCommonCallBack.callBack(1);
    }
}
