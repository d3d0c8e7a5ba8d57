package com.valratia.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dingapp.andriod.consumer.R;
import com.valratia.callback.ChooseCallback;

/**
 * Asks one question: a title over a confirm button and a cancel button. The confirm button may
 * carry the value itself (e.g. title "客服电话", confirm text the phone number).
 */
public class CommonRequiryDialog extends Dialog implements View.OnClickListener {

    private TextView mTvTitle;
    private TextView mTvConfirm;
    private TextView mTvCancel;
    private ChooseCallback mChooseCallback;

    public void setCallBack(ChooseCallback chooseCallback) {
        this.mChooseCallback = chooseCallback;
    }

    private CommonRequiryDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        View rootView = View.inflate(context, R.layout.dialog_common_requiry, null);
        mTvTitle = rootView.findViewById(R.id.tv_title);
        mTvConfirm = rootView.findViewById(R.id.tv_confirm);
        mTvCancel = rootView.findViewById(R.id.tv_cancel);
        mTvConfirm.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(rootView);
    }

    public CommonRequiryDialog(Context context, String title, String confirm, String cancel) {
        this(context, R.style.DialogStyleBottom);
        mTvTitle.setText(title);
        mTvConfirm.setText(confirm);
        mTvCancel.setText(cancel);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = display.getWidth();
        getWindow().setAttributes(p);
    }

    /**
     * Confirm hands its own text to the callback, then closes; cancel only closes. The callback
     * may be set after show(), but before confirm is tapped.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                mChooseCallback.myXuanZeResult(mTvConfirm.getText().toString());
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }
}
