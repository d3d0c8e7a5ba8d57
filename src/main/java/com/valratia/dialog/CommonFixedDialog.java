/*
 * Shows a message and one button without a title, reports the button tap as 1 and then closes.
 * Unlike the sibling dialogs, it sets no touch listener on its content, so within the content only
 * the button closes it.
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

/**
 * Description: 自定义单个按钮弹窗,没有标题，只有内容和一个按钮
 */
public class CommonFixedDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private String mStrContent,mStrBtn;
    private TextView mTvContent, mTvBtn;
    private CommonCallBack mCommonCallBack;

    public void setCallBack(CommonCallBack callBack) {
        this.mCommonCallBack = callBack;
    }

    private CommonFixedDialog(Context context, int theme) {
        super(context, theme);
        View contentView = View.inflate(context, R.layout.dialog_common_fixed, null);
        initView(contentView);
        contentView.findViewById(R.id.tv_confirm).setOnClickListener(this);
        // Has to run before setContentView, which the platform requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(contentView);
    }

    public CommonFixedDialog(Context  context,  String content ) {
        this(context, R.style.DialogStyleBottom);
        this.mContext = context;
        this.mStrContent = content;
        initData();
    }
    /**
     * initData runs after the private constructor has found the views, so both text views exist
     * when it runs. A null or empty btn keeps the layout's label.
     */
    public CommonFixedDialog(Context  context,  String content,String btn ) {
        this(context, R.style.DialogStyleBottom);
        this.mContext = context;
        this.mStrContent = content;
        this.mStrBtn = btn;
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
        mTvContent = view.findViewById(R.id.tv_content);
        mTvBtn = view.findViewById(R.id.tv_confirm);
    }
    private void initData() {
        if (!TextUtils.isEmpty(mStrContent)) {
            mTvContent.setText(mStrContent);
        }
        if(!TextUtils.isEmpty(mStrBtn)){
            mTvBtn.setText(mStrBtn);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_confirm:
                // The callback is called without a check, so it must be set before the tap.
                // dismiss runs after the switch for any click this listener receives.
                mCommonCallBack.callBack(1);
                break;
        }
        dismiss();
    }
}
