/*
 * Shows an app update prompt built from an AppUpdateData record: its message, plus either a single
 * forced-update button or separate update and cancel buttons. Both update buttons report 0 to the
 * CommonCallBack and close the dialog; cancel only closes it. Views are found and wired in the
 * private constructor, then the public constructor fills them. The record must therefore be
 * non-null, and setCallBack must be called before an update button is tapped.
 */
package com.valratia.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dingapp.andriod.consumer.R;
import com.valratia.callback.CommonCallBack;
import com.valratia.user.db.orm.AppUpdateData;

/**
 * 软件更新dialog
 *
 */
public class UpdateSoftwareDialog extends Dialog implements View.OnClickListener {

    private TextView mTvContent, mTvForceConfirm, mTvConfirm, mTvCancel;
    private CommonCallBack mCommonCallBack;
    private Context mContext;
    private AppUpdateData mAppUpdateData;

    public void setCallBack(CommonCallBack commonCallBack) {

        mCommonCallBack = commonCallBack;
    }

    private UpdateSoftwareDialog(Context context, int theme) {
        super(context, theme);

        View view = View.inflate(context, R.layout.dialog_update_software_new, null);
        // The views must exist before initData fills them from the record.
        initView(view);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.setContentView(view);
    }

    public UpdateSoftwareDialog(Context context, AppUpdateData updateData) {

        this(context, R.style.dialog_style);
        mContext = context;
        mAppUpdateData = updateData;
        // Fills the text and picks the buttons from the record once, at construction.
        initData();

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();

        window.setGravity(Gravity.CENTER);
        WindowManager m = getWindow().getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams walp = getWindow().getAttributes();
        // Width is set to the full display width; the height keeps the layout's value.
        walp.width = d.getWidth();
        getWindow().setAttributes(walp);

    }

    private void initView(View view) {
        mTvContent = view.findViewById(R.id.tv_update_software_content);
        mTvForceConfirm = view.findViewById(R.id.tv_force_update_software_confirm);
        mTvCancel = view.findViewById(R.id.tv_update_software_cancel);
        mTvConfirm = view.findViewById(R.id.tv_update_software_confirm);

        mTvForceConfirm.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);

    }

    private void initData() {

        // A null or empty message keeps the layout's default text; a non-empty one can scroll when
        // it is longer than the view.
        if (!TextUtils.isEmpty(mAppUpdateData.getUpdateMsg())) {

            mTvContent.setText(mAppUpdateData.getUpdateMsg());
            mTvContent.setMovementMethod(ScrollingMovementMethod.getInstance());

        }

        // Only isForce equal to 1 forces the update: it shows the single forced button and hides
        // cancel; any other value offers update and cancel.
        if (mAppUpdateData.getIsForce() == 1) {

            mTvForceConfirm.setVisibility(View.VISIBLE);
            mTvCancel.setVisibility(View.GONE);
            mTvConfirm.setVisibility(View.GONE);
        } else {

            mTvForceConfirm.setVisibility(View.GONE);
            mTvCancel.setVisibility(View.VISIBLE);
            mTvConfirm.setVisibility(View.VISIBLE);

        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_force_update_software_confirm://强制更新
            case R.id.tv_update_software_confirm://不强制更新
                // Both update buttons report 0; starting the update is left to the callback.
                mCommonCallBack.callBack(0);
                dismiss();
                break;
            case R.id.tv_update_software_cancel://取消更新
                // Cancel closes the dialog without calling the callback.
                dismiss();
                break;
        }
    }

}
