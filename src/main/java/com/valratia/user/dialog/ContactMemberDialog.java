/*
 * Shows a bottom sheet offering chat, phone or cancel. The private constructor wires all three
 * clickable views to this dialog and makes a touch on the root view close it. onClick reports the
 * choice through the CommonCallBack set by setCallBack and then dismisses in every case.
 */
package com.valratia.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.dingapp.andriod.consumer.R;
import com.valratia.callback.CommonCallBack;

public class ContactMemberDialog extends Dialog implements View.OnClickListener {
    private Context mContext;

    private CommonCallBack mCommonCallBack;
    public void setCallBack(CommonCallBack commonCallBack) {
        mCommonCallBack = commonCallBack;
    }

    private ContactMemberDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        View mRootView = View.inflate(context, R.layout.contact_dialog, null);
        mRootView.findViewById(R.id.ll_chat_dialog).setOnClickListener(this);
        mRootView.findViewById(R.id.ll_phone_dialog).setOnClickListener(this);
        mRootView.findViewById(R.id.cancle_share).setOnClickListener(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A touch that reaches the root view, outside the three clickable views, dismisses the
        // dialog and is consumed.
        mRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });
        super.setContentView(mRootView);
    }

    public ContactMemberDialog(Context context){
        this(context, R.style.DialogStyleBottom);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets bottom gravity and full display width; the height is left to the style and layout.
        getWindow().setGravity(Gravity.BOTTOM);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = display.getWidth();
        getWindow().setAttributes(p);
    }

    /**
     * Chat reports 1 and phone reports 2; cancel and any other id report nothing. dismiss runs
     * after the switch for every id, so each tap here closes the dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_chat_dialog:
                mCommonCallBack.callBack(1);
                break;
            case R.id.ll_phone_dialog:
                mCommonCallBack.callBack(2);
                break;
            case R.id.cancle_share:
                break;
        }
        dismiss();
    }
}
