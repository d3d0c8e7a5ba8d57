/*
 * Shows a full-screen guide overlay anchored to the top of the screen, with a close icon and a
 * login button. Tapping login reports code 1 through the CommonCallBack, and either button then
 * closes the dialog, so setCallBack must be called before login is tapped.
 */
package com.valratia.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dingapp.andriod.consumer.R;
import com.valratia.callback.CommonCallBack;

public class GuideMineDialog extends Dialog implements View.OnClickListener {

    private Context mContext;

    private CommonCallBack mCommonCallBack;

    public void setCallBack(CommonCallBack callBack) {
        mCommonCallBack = callBack;
    }

    /**
     * The title feature is requested before setContentView, which Android requires for window
     * features.
     */
    private GuideMineDialog(Context context, int themeResId) {
        super(context, themeResId);
        View view = View.inflate(context, R.layout.dialog_mine_guide, null);
        initView(view);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        view.findViewById(R.id.tv_login).setOnClickListener(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(view);
    }

    public GuideMineDialog(Context context) {
        this(context, R.style.DialogStyleGrey);
        mContext = context;
        initData();
    }

    /**
     * Makes the window fill the whole screen from the top edge, then hides the status bar through
     * applyCompat.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.TOP);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        applyCompat();
    }

    /**
     * On KitKat and later the window gets FLAG_FULLSCREEN, which hides the status bar while the
     * overlay is showing.
     */
    private void applyCompat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private void initView(View view) {

    }

    /**
     * Both registered views land here; only the login button triggers the callback, and both close
     * the dialog.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_login) {
            mCommonCallBack.callBack(1);
        }
        dismiss();
    }

    private void initData() {

    }
}
