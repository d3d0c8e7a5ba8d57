/*
 * Shows a centered confirm dialog with a title, a message and two buttons. Three constructors fill
 * some of four strings and then call initData, which replaces a layout text only when the matching
 * string is non-empty. A tap on cancel or confirm dismisses the dialog and then reports 2 or 1 to
 * the CommonCallBack, so setCallBack must be called before either button is tapped.
 */
package com.valratia.user.dialog;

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

import androidx.annotation.NonNull;

import com.dingapp.andriod.consumer.R;
import com.valratia.callback.CommonCallBack;

public class CommonDialog extends Dialog implements View.OnClickListener{

    private TextView mTvShow;
    private TextView mTvContent;
    private TextView mTvCancled;
    private TextView mTvConfirm;
    private CommonCallBack mCommonCallBack;
    private Context mContext;
    private String mStrTitle;
    private String mStrContent;
    private String mStrCancle;
    private String mStrEnsure;

    public void setCallBack(CommonCallBack commonCallBack) {
        this.mCommonCallBack = commonCallBack;
    }

    private CommonDialog(@NonNull Context context, int themeResId) {

        super(context, themeResId);
        View mRootView = View.inflate(context, R.layout.dialog_common, null);
        initView(mRootView);
        mRootView.findViewById(R.id.tv_cancled).setOnClickListener(this);
        mRootView.findViewById(R.id.tv_confirm).setOnClickListener(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A touch that reaches the root view closes the dialog and is consumed; touches taken by
        // the two buttons go to their click listeners instead.
        mRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });
        super.setContentView(mRootView);
    }

    /**
     * Sets the message only; the title and both button labels keep their layout texts.
     */
    public CommonDialog(Context context,String content){
        this(context, R.style.DialogStyleBottom);
        this.mContext = context;
        this.mStrContent = content;
        initData();
    }

    /**
     * Sets the title and the message; both button labels keep their layout texts.
     */
    public CommonDialog(Context context,String show,String content){
        this(context, R.style.DialogStyleBottom);
        this.mContext = context;
        this.mStrTitle = show;
        this.mStrContent = content;
        initData();
    }

    /**
     * Sets all four texts, but any null or empty one still falls back to the layout's text.
     */
    public CommonDialog(Context context,String show,String content,String cancle,String ensure){
        this(context, R.style.DialogStyleBottom);
        this.mContext = context;
        this.mStrTitle = show;
        this.mStrContent = content;
        this.mStrCancle = cancle;
        this.mStrEnsure = ensure;
        initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Gravity is centered even though the constructors pass DialogStyleBottom.
        getWindow().setGravity(Gravity.CENTER);
        Display d = getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高度
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框的布局
        p.width = d.getWidth(); // 宽度设置为屏幕的1.0
        getWindow().setAttributes(p); // 设置生效
    }

    private void initView(View rootView){

        mTvShow = rootView.findViewById(R.id.tv_show);
        mTvContent = rootView.findViewById(R.id.tv_content);
        mTvCancled = rootView.findViewById(R.id.tv_cancled);
        mTvConfirm = rootView.findViewById(R.id.tv_confirm);
    }

    /**
     * Each field is checked on its own, so passing an empty title with the message "x" keeps the
     * layout's title and shows "x".
     */
    private void initData(){
        if (!TextUtils.isEmpty(mStrTitle)){
            mTvShow.setText(mStrTitle);
        }

        if (!TextUtils.isEmpty(mStrContent)){
            mTvContent.setText(mStrContent);
        }
        if (!TextUtils.isEmpty(mStrCancle)){
            mTvCancled.setText(mStrCancle);
        }
        if (!TextUtils.isEmpty(mStrEnsure)){
            mTvConfirm.setText(mStrEnsure);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_cancled:
                dismiss();
                // Cancel reports 2 and confirm reports 1. Both call dismiss first, so the callback
                // runs after the dialog has already been asked to close.
                mCommonCallBack.callBack(2);
                break;
            case R.id.tv_confirm:
                dismiss();
                mCommonCallBack.callBack(1);
                break;
            default:
                break;
        }
    }
}
