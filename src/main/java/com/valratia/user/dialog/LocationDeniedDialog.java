/*
 * Centered, full-width dialog shown when location access is denied, with a "not yet" button and a
 * "to settings" button. The isServiceOpen flag given to the public constructor decides both the
 * message text and the code sent to the callback. "Not yet" always sends 0, while "to settings"
 * sends 2 when the flag is true and 1 when it is false. Each button closes the dialog after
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
import android.widget.TextView;

import com.dingapp.andriod.consumer.R;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.AppContext;
import com.valratia.core.util.LoggerUtil;

/**
 * 描述：定位权限被拒弹框
 */
public class LocationDeniedDialog extends Dialog implements View.OnClickListener {

    private static final String TAG = "LocationDeniedDialog";
    private TextView mTvContent;
    private TextView mTvNotYet;
    private TextView mTvToSet;
    private CommonCallBack mCommonCallBack;
    private Context mContext;
    private boolean mIsServiceOpen;

    /**
     * Must be set before a button is tapped, since both click branches call it directly.
     */
    public void setCallBack(CommonCallBack mRefreshCallBack) {
        this.mCommonCallBack = mRefreshCallBack;
    }

    /**
     * Builds the view and binds the text fields before mIsServiceOpen is stored, so anything that
     * depends on the flag has to wait for initData.
     */
    private LocationDeniedDialog(Context context, int theme) {
        super(context, theme);
        View view = View.inflate(context, R.layout.dialog_location_denied, null);
        initView(view);
        view.findViewById(R.id.not_yet).setOnClickListener(this);
        view.findViewById(R.id.to_set).setOnClickListener(this);

        // Requested before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(view);

    }

    public LocationDeniedDialog(Context context, boolean isServiceOpen) {
        this(context, R.style.dialog_style);
        this.mContext = context;
        this.mIsServiceOpen = isServiceOpen;

        // Has to follow the flag assignment above; mTvContent was already bound by initView in the
        // private constructor.
        initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = display.getWidth(); //宽度
        getWindow().setAttributes(lp);
    }

    private void initView(View view){
        mTvContent = view.findViewById(R.id.tv_content);
        mTvNotYet = view.findViewById(R.id.not_yet);
        mTvToSet = view.findViewById(R.id.to_set);
    }

    private void initData(){
        // Only the true case replaces the text with the location_permission_denied string;
        // otherwise the layout's own text stays.
        if (mIsServiceOpen) {
            String permissionDeniedStr = AppContext.getInstance().getString(R.string.location_permission_denied);
            mTvContent.setText(permissionDeniedStr);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.not_yet) {
            // 不开启
            LoggerUtil.d(TAG, "not_yet");
            mCommonCallBack.callBack(0);
            dismiss();
        } else if (id == R.id.to_set) {
            // 去设置
            if (mIsServiceOpen) {
                mCommonCallBack.callBack(2);
            }else {
                mCommonCallBack.callBack(1);
            }
            dismiss();
        }
    }
}
