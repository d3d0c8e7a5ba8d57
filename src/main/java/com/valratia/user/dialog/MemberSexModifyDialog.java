/*
 * Bottom, full-width dialog for choosing a member's sex. Tapping male or female passes "male" or
 * "female" to the callback from setCallBack and closes the dialog, while cancel closes it without
 * reporting.
 */
package com.valratia.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dingapp.andriod.consumer.R;
import com.valratia.callback.ChooseCallback;

/**
 * 描述：会员性别选择的弹出框
 */
public class MemberSexModifyDialog extends Dialog implements View.OnClickListener {

    private ChooseCallback mSexCallback;
    private Context mContext;

    /**
     * Must be set before showing, because the male and female handlers call this callback
     * directly.
     */
    public void setCallBack(ChooseCallback mCallback) {
        this.mSexCallback = mCallback;
    }

    private MemberSexModifyDialog(Context context, int theme) {
        super(context, theme);
        View view = View.inflate(context, R.layout.dialog_member_sex_modify, null);

        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_male).setOnClickListener(this);
        view.findViewById(R.id.tv_female).setOnClickListener(this);
        // The no-title feature must be requested before setContentView, or Android rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(view);
    }

    public MemberSexModifyDialog(Context context) {
        this(context, R.style.DialogStyleBottom);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied in onCreate, once the window exists, to anchor the dialog at the bottom and span
        // the display width.
        getWindow().setGravity(Gravity.BOTTOM);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = display.getWidth(); //宽度
        getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        // Every branch dismisses the dialog, and only male and female report a value first.
        if (i == R.id.tv_cancel) {
            dismiss();

        } else if (i == R.id.tv_male) {
            mSexCallback.myXuanZeResult("male");
            dismiss();

        } else if (i == R.id.tv_female) {
            mSexCallback.myXuanZeResult("female");
            dismiss();


        }
    }
}
