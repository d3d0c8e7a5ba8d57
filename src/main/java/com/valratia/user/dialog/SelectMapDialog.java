/*
 * A bottom dialog offering three map choices and a cancel button. Tapping a choice sends a numeric
 * code to the CommonCallBack given to setCallBack and closes the dialog. The dialog spans the
 * screen width, and any touch that reaches the root view closes it without a callback.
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
import android.widget.TextView;

import com.dingapp.andriod.consumer.R;
import com.valratia.callback.CommonCallBack;

public class SelectMapDialog extends Dialog implements View.OnClickListener {
    private Context mContext;

    private TextView mTvBaiDu; //百度地图
    private TextView mTvGaoDe; //高德地图
    private TextView mTvTencent; //腾讯地图
    private TextView mTvCancel; //取消

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
        Display d = getWindow().getWindowManager().getDefaultDisplay(); //获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = getWindow().getAttributes(); //获取对话框当前的参数值
        // Only the width is changed; the height stays as the theme and layout set it.
        p.width = d.getWidth(); //宽度设置为屏幕
        getWindow().setAttributes(p);
    }


    public void setCallBack(CommonCallBack callBack) {
        mCommonCallBack = callBack;
    }

    /**
     * Must be set before a map option is tapped; cancel and touches on the background never use
     * it.
     */
    private CommonCallBack mCommonCallBack;


    private SelectMapDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        View view = View.inflate(context, R.layout.dialog_select_map, null);
        initView(view);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Returning true consumes the event, so the first touch on the root view, not on one of
        // the buttons, closes the dialog.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });
        super.setContentView(view);
    }

    public SelectMapDialog(Context context) {
        this(context, R.style.DialogStyleBottom);
        this.mContext = context;
    }

    private void initView(View view) {
        mTvBaiDu = (TextView) view.findViewById(R.id.tv_baidu);
        mTvGaoDe = (TextView) view.findViewById(R.id.tv_gaode);
        mTvTencent = (TextView) view.findViewById(R.id.tv_tencent);
        mTvCancel = (TextView) view.findViewById(R.id.tv_cancel);

        mTvBaiDu.setOnClickListener(this);
        mTvGaoDe.setOnClickListener(this);
        mTvTencent.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            //百度地图
            case R.id.tv_baidu:
                // The codes follow the case order: 1 for the first option, 2 and 3 for the next
                // two. The receiver tells the choices apart only by this number.
                mCommonCallBack.callBack(1);
                dismiss();
                break;
            //高德地图
            case R.id.tv_gaode:
                mCommonCallBack.callBack(2);
                dismiss();
                break;
            //腾讯地图
            case R.id.tv_tencent:
                mCommonCallBack.callBack(3);
                dismiss();
                break;
            // Cancel closes the dialog without calling the callback.
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }
}
