/*
 * Shows a one-button notice dialog built from the dialog_base_yellow layout, with optional title,
 * body and button texts. When a non-zero code is given, it also shows a tappable styled range
 * inside the body. The private constructor inflates the layout, binds the views and attaches the
 * window content. Each public constructor then stores its arguments and calls initData, so the
 * views exist before any text is set. The confirm button reports 1 to the callback from
 * setCallBack and dismisses. The styled range reports 2 and leaves the dialog open. setCallBack
 * must run before the user taps, since both paths call the callback directly.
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
import com.valratia.utils.TextViewUtils;

public class NewBaseDialog extends Dialog implements View.OnClickListener{
    private static final String TAG = "NewBaseDialog";
    private Context mContext;

    private String mStrTitle;
    private String mStrContent;
    private String mStrConfirm;
    int start;
    int end;
    /**
     * Zero means no styled range. Any other value makes initData pass the body text, underline
     * flag, colour and the start/end range to TextViewUtils.setSpan.
     */
    private int mIntCode = 0;
    boolean underLine;
    private String color;

    private TextView mTvTitle;
    private TextView mTvContent;
    private TextView mTvConfirm;
    private CommonCallBack mCommonCallBack;

    public void setCallBack(CommonCallBack callBack) {
        this.mCommonCallBack = callBack;
    }

    private NewBaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        View contentView = View.inflate(context, R.layout.dialog_base_yellow, null);
        initView(contentView);
        initListener();
        contentView.findViewById(R.id.tv_confirm).setOnClickListener(this);
        // Window features must be requested before content is attached, so this call stays ahead
        // of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(contentView);
    }

    public NewBaseDialog(Context mContext, String strTitle, String strContent, String strConfirm) {
        this(mContext, R.style.dialog_style);
        this.mContext = mContext;
        this.mStrTitle = strTitle;
        this.mStrContent = strContent;
        this.mStrConfirm = strConfirm;
        // Runs after this(...) has inflated and bound the views, which initData dereferences.
        initData();
    }

    public NewBaseDialog(Context mContext, String strTitle, String strContent, String strConfirm, int intCode, boolean underLine, String color,int start,int end ) {
        this(mContext, R.style.dialog_style);
        this.mContext = mContext;
        this.mStrTitle = strTitle;
        this.mStrContent = strContent;
        this.mStrConfirm = strConfirm;
        this.mIntCode = intCode;
        this.underLine = underLine;
        this.color = color;
        this.start=start;
        this.end=end;
        initData();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        //宽度全屏
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Stretches the dialog to the full display width; the height stays as the theme and layout
        // define it.
        p.width = display.getWidth();
        getWindow().setAttributes(p);
    }

    private void initView(View view) {
        mTvTitle = view.findViewById(R.id.tv_title);
        mTvContent = view.findViewById(R.id.tv_content);
        mTvConfirm = view.findViewById(R.id.tv_confirm);
    }

    private void initListener() {
        mTvConfirm.setOnClickListener(this);
    }

    private void initData() {
        // A null or empty string leaves the layout's own text in place rather than clearing it.
        if (!TextUtils.isEmpty(mStrTitle)){
            mTvTitle.setText(mStrTitle);
        }
        if (!TextUtils.isEmpty(mStrContent)){
            mTvContent.setText(mStrContent);
        }
        if (!TextUtils.isEmpty(mStrConfirm)) {
            mTvConfirm.setText(mStrConfirm);
        }
        // Runs after the plain setText above and hands the same mStrContent to setSpan, so the
        // styled range is applied to that body text.
        if (mIntCode!=0){
            TextViewUtils.setSpan(mTvContent, mStrContent, underLine,color,start,end, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCommonCallBack.callBack(2);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Only tv_confirm is routed here. It reports 1 before dismissing, so the callback runs
        // while the dialog is still showing.
        switch (v.getId()) {
            case R.id.tv_confirm:
                mCommonCallBack.callBack(1);
                dismiss();
                break;
        }
    }
}
