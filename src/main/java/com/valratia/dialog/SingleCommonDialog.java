/*
 * Shows a centred dialog with a title, a message and one confirm button, and reports through a
 * CommonCallBack. Tapping confirm reports code 1 and closes the dialog; tapping a styled,
 * clickable range inside the message reports code 2. The private constructor inflates and wires
 * the views. The public constructors store the texts and options and then call initData, which
 * fills the views and applies the span only for a non-zero code.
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

public class SingleCommonDialog extends Dialog implements View.OnClickListener{
    private static final String TAG = "SingleCommonDialog";

    private TextView mTvTitle, mTvConfirm;
    private TextView mTvContent;

    private Context mContext;
    private String mStrTitle;
    private String mStrContent;
    private String mStrConfirm;
    /**
     * Zero leaves the message plain; any other value turns on the clickable span built from
     * underLine, color, start and end.
     */
    private int mIntCode = 0;

    /**
     * 回调接口
     */
    private CommonCallBack mCommonCallBack;
    /**
     * Span options, read only when mIntCode is non-zero; start and end are passed unchanged to
     * TextViewUtils.setSpan.
     */
    boolean underLine;
    private String color;
    int start;
    int end;

    public void setCallBack(CommonCallBack commonCallBack) {
        mCommonCallBack = commonCallBack;
    }

    private SingleCommonDialog(Context context, int style) {
        super(context, style);
        View main_view = View.inflate(context, R.layout.dialog_single_yellow, null);
        initView(main_view);
        initListener();
        main_view.findViewById(R.id.tv_confirm).setOnClickListener(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(main_view);
    }

    /**
     * 构造
     *
     * @param context
     */
    public SingleCommonDialog(Context context, String strTitle, String strContent, String strConfirm) {
        // Leaves mIntCode at 0, so this form never applies a span.
        this(context, R.style.dialog_style);

        mContext = context;
        mStrTitle = strTitle;
        mStrContent = strContent;
        mStrConfirm = strConfirm;
        initData();
    }

    /**
     * 构造
     *
     * @param code
     */
    public SingleCommonDialog(Context context, String strTitle, String strContent, String strConfirm, int code,boolean underLine,String color,int start,int end) {
        this(context, R.style.dialog_style);

        mContext = context;
        mStrTitle = strTitle;
        mStrContent = strContent;
        mStrConfirm = strConfirm;
        mIntCode = code;
        this.underLine=underLine;
        this.color=color;
        this.start=start;
        this.end=end;

        initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        Display d = getWindow().getWindowManager().getDefaultDisplay();// 获取屏幕宽、高用
        android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Width is set to the full display width, while height keeps its existing layout value.
        lp.width = d.getWidth();
        getWindow().setAttributes(lp);
    }

    private void initView(View view) {
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mTvContent = (TextView) view.findViewById(R.id.tv_content);
        mTvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
    }

    private void initListener() {
        mTvConfirm.setOnClickListener(this);
    }

    private void initData() {
        // Empty or null texts leave the layout's own text in place.
        if (!TextUtils.isEmpty(mStrTitle)) {
            mTvTitle.setText(mStrTitle);
        }
        if (!TextUtils.isEmpty(mStrContent)) {
            mTvContent.setText(mStrContent);
        }
        if (!TextUtils.isEmpty(mStrConfirm)) {
            mTvConfirm.setText(mStrConfirm);
        }

        // Runs after setText so that the span is built on the message text. Tapping the span
        // reports code 2 without closing the dialog.
        if(mIntCode!=0){
            TextViewUtils.setSpan(mTvContent, mStrContent, underLine, color, start, end, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mCommonCallBack.callBack(2);// 回调
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                // Confirm reports code 1, then closes the dialog.
                mCommonCallBack.callBack(1);
                dismiss();
                break;
        }

    }

}
