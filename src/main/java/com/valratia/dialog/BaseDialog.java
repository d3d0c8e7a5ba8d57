/*
 * Shows a centred, full-width message dialog with a title, body text and one confirm button. A
 * confirm tap is reported as callBack(0) on a CommonCallBack, and then the dialog dismisses. The
 * private constructor inflates dialog_base, looks up the three text views and registers the click
 * listener. The public constructor then stores the strings and copies only the non-empty ones into
 * the views, so empty or null arguments keep the text the layout already has.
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

public class BaseDialog extends Dialog implements View.OnClickListener {

    private final static String TAG = "BaseDialog";
    private Context mContext;

    private boolean mIsServiceOpen;
    //UI
    private TextView mTvTitle;
    private String mStrTitle;
    private TextView mTvContent;
    private String mStrContent;
    private TextView mTvConfirm;
    private String mStrConfirm;

    private CommonCallBack mCommonCallBack;

    public void setCallBack(CommonCallBack commonCallBack) {
        this.mCommonCallBack = commonCallBack;
    }

    /**
     * initListener must run after initView, because it uses mTvConfirm, which initView finds.
     */
    private BaseDialog(Context context, int theme) {
        super(context, theme);
        View contentView = View.inflate(context, R.layout.dialog_base, null);
        initView(contentView);
        initListener();
        contentView.findViewById(R.id.tv_confirm).setOnClickListener(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(contentView);
    }

    public BaseDialog(Context context, String title, String content, String confirm) {
        // Uses dialog_style rather than the bottom-sheet style used by the picker dialogs.
        this(context, R.style.dialog_style);
        mContext = context;
        mStrTitle = title;
        mStrContent = content;
        mStrConfirm = confirm;
        initData();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Centres the window and forces its width to the display width. The height keeps the value
        // from the layout.
        getWindow().setGravity(Gravity.CENTER);
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = d.getWidth();
        getWindow().setAttributes(lp);
    }

    private void initView(View contentView) {
        mTvTitle = contentView.findViewById(R.id.tv_title);
        mTvContent = contentView.findViewById(R.id.tv_content);
        mTvConfirm = contentView.findViewById(R.id.tv_confirm);
    }

    private void initListener() {
        mTvConfirm.setOnClickListener(this);
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so either one keeps the layout's default text
     * for that view.
     */
    private void initData() {
        if (!TextUtils.isEmpty(mStrTitle)) {
            mTvTitle.setText(mStrTitle);
        }
        if (!TextUtils.isEmpty(mStrContent)) {
            mTvContent.setText(mStrContent);
        }
        if (!TextUtils.isEmpty(mStrConfirm)) {
            mTvConfirm.setText(mStrConfirm);
        }
    }

    @Override
    public void onClick(View v) {
        // tv_confirm is the only id handled. Any other view routed here does nothing.
        switch (v.getId()) {
            case R.id.tv_confirm:
                // setCallBack must be called before confirm is tapped. The callback fires before
                // the dialog closes.
                mCommonCallBack.callBack(0);
                dismiss();
                break;
        }
    }
}
