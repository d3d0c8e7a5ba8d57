/*
 * Shows a centred dialog from the dialog_paysuccessful_redmoney layout that displays an amount and
 * a minimum-spend line, both filled once in the constructor. Tapping the envelope frame closes it.
 */
package com.valratia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dingapp.andriod.consumer.R;
import com.valratia.callback.CommonCallBack;

/**
 * 支付成功红包
 */
public class PaySuccessfulRedMoneyDialog extends Dialog {
    private FrameLayout mIvOpenRedenvelope;
    private TextView mTvNum;
    private TextView mTvExplain;
    private CommonCallBack mCommonCallBack;

    public void setCallBack(CommonCallBack callBack) {
        this.mCommonCallBack = callBack;
    }

    public PaySuccessfulRedMoneyDialog(Context context, String num, String explain) {
        super(context, R.style.dialog_style);
        View contentView = View.inflate(context, R.layout.dialog_paysuccessful_redmoney, null);
        initView(contentView);
        initData(num, explain);
        // Must come before setContentView, because window features cannot be requested once
        // content is attached.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(contentView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only gravity is set here; unlike the other dialogs, the width is left to the theme and
        // layout.
        super.onCreate(savedInstanceState);
        //位于屏幕正中
        getWindow().setGravity(Gravity.CENTER);
    }

    private void initView(View view) {
        mIvOpenRedenvelope = view.findViewById(R.id.lay_paysuccessful_redenvelope);
        mTvNum = view.findViewById(R.id.tv_num);
        mTvExplain = view.findViewById(R.id.tv_explain);

        // The whole envelope frame acts as the close target.
        mIvOpenRedenvelope.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });



    }

    private void initData(String num, String explain){
        mTvNum.setText(num);
        // The explain value is wrapped in fixed text, so "50" is shown as "满50元可用"; num is shown
        // unchanged.
        mTvExplain.setText("满" + explain + "元可用");
    }


}
