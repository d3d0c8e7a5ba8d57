/*
 * Two-button centred dialog fragment that turns the user's answer into a number for one callback.
 * setStyle in onCreate removes the title. onCreateView wires both buttons. onStart stretches the
 * window to full width once the dialog exists. Each click reports its code, if a callback is set,
 * and then always dismisses.
 */
package com.valratia.user.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import com.dingapp.andriod.consumer.R;
import com.valratia.callback.CommonCallBack;

/**
 * Asked on coming back from paying outside the app: "pay again" reports 0, "payment done"
 * reports 1 (the page then asks the server for the result). Either closes the dialog.
 */
public class PayCompleteDialog extends DialogFragment implements View.OnClickListener {

    private CommonCallBack mCommonCallBack;

    /**
     * Plain factory with no arguments; the callback is attached afterwards with setCallBack.
     */
    public static PayCompleteDialog getInstance() {
        return new PayCompleteDialog();
    }

    public void setCallBack(CommonCallBack commonCallBack) {
        this.mCommonCallBack = commonCallBack;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the fragment builds its dialog, which happens after onCreate,
        // so it cannot move later.
        setStyle(STYLE_NO_TITLE, R.style.dialog_style);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_pay_complete, container, false);
        view.findViewById(R.id.tv_pay_again).setOnClickListener(this);
        view.findViewById(R.id.tv_pay_complete).setOnClickListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart because getDialog() and its window exist only by then; the width is
        // MATCH_PARENT and the window is centred.
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setGravity(Gravity.CENTER);
        getDialog().getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        // With no callback set, either button still dismisses; the answer is simply not reported.
        switch (v.getId()) {
            case R.id.tv_pay_again:
                if (mCommonCallBack != null) {
                    mCommonCallBack.callBack(0);
                }
                break;
            case R.id.tv_pay_complete:
                if (mCommonCallBack != null) {
                    mCommonCallBack.callBack(1);
                }
                break;
            default:
                break;
        }
        // Runs for every click, including ids that fall to the default branch.
        dismiss();
    }
}
