/*
 * Shows a two-button dialog from the dialog_common_yellow layout, with an optional title, a body
 * and optional button labels. The private constructor inflates and binds the views and wires both
 * buttons to this class's onClick. It also makes a touch on the root view dismiss the dialog. The
 * public constructors store their strings and then call initData to fill the views. tv_cancel
 * reports 0 and tv_confirm reports 1 to the callback from setCallBack, and every routed click
 * dismisses afterwards. The callback must be set before either button is tapped.
 */
package com.valratia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dingapp.andriod.consumer.R;
import com.valratia.callback.CommonCallBack;

public class NewCommonDialog extends Dialog implements View.OnClickListener {
    private Context mContext;

    private String mStrTitle;
    private String mStrContent;
    private String mStrLeftBtn;
    private String mStrRightBtn;

    private TextView mTvTitle;
    private TextView mTvContent;
    private TextView mTvLeftBtn;
    private TextView mTvRightBtn;
    private CommonCallBack mCommonCallBack;

    public void setCallBack(CommonCallBack callBack) {
        this.mCommonCallBack = callBack;
    }

    private NewCommonDialog(Context context, int themeResId) {
        super(context, themeResId);
        View contentView = View.inflate(context, R.layout.dialog_common_yellow, null);
        initView(contentView);
        contentView.findViewById(R.id.tv_confirm).setOnClickListener(this);
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A touch that no child consumes reaches this listener. Returning true consumes it, and
        // the dialog is dismissed on that first event without any callback.
        contentView.setOnTouchListener((v,event) ->{
            dismiss();
            return true;
        });
        super.setContentView(contentView);
    }

    /**
     * Only the body is set here, so both buttons keep the layout's labels and the title is hidden.
     */
    public NewCommonDialog(Context mContext, String strContent) {
        this(mContext, R.style.DialogStyleBottom);
        this.mContext = mContext;
        this.mStrContent = strContent;
        initData();
    }

    public NewCommonDialog(Context mContext, String strContent, String strLeftBtn, String strRightBtn) {
        this(mContext, R.style.DialogStyleBottom);
        this.mContext = mContext;
        this.mStrContent = strContent;
        this.mStrLeftBtn = strLeftBtn;
        this.mStrRightBtn = strRightBtn;
        initData();
    }

    public NewCommonDialog(Context mContext, String strTitle, String strContent, String strLeftBtn, String strRightBtn) {
        this(mContext, R.style.DialogStyleBottom);
        this.mContext = mContext;
        this.mStrTitle = strTitle;
        this.mStrContent = strContent;
        this.mStrLeftBtn = strLeftBtn;
        this.mStrRightBtn = strRightBtn;
        initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        //宽度全屏
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = display.getWidth();
        getWindow().setAttributes(p);
    }

    private void initView(View view) {
        mTvTitle = view.findViewById(R.id.tv_title);
        mTvContent = view.findViewById(R.id.tv_content);
        // The left label goes on tv_confirm and the right label on tv_cancel. So strLeftBtn names
        // the button that reports 1, and strRightBtn names the one that reports 0.
        mTvLeftBtn = view.findViewById(R.id.tv_confirm);
        mTvRightBtn = view.findViewById(R.id.tv_cancel);
    }

    private void initData() {
        // Unlike the body and buttons, an empty title is hidden with GONE, so the layout keeps no
        // space for it.
        if (!TextUtils.isEmpty(mStrTitle)){
            mTvTitle.setText(mStrTitle);
            mTvTitle.setVisibility(View.VISIBLE);
        } else  {
            mTvTitle.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mStrContent)){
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
        switch (v.getId()) {
            case R.id.tv_cancel:
                mCommonCallBack.callBack(0);
                break;
            case R.id.tv_confirm:
                mCommonCallBack.callBack(1);
                break;
        }
        // Runs for every click routed here after the callback, so the caller is notified before
        // the dialog closes.
        dismiss();
    }
}
