/*
 * Shows a full-screen, centered sign-in prompt with a close icon and a sign image. Tapping the
 * sign image reports code 1 through the CommonCallBack. The close icon, the sign image and any
 * touch on the root view all close the dialog. setCallBack has to be called before the sign image
 * is tapped.
 */
package com.valratia.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dingapp.andriod.consumer.R;
import com.valratia.callback.CommonCallBack;

public class GuideSignDialog extends Dialog implements View.OnClickListener {

    private Context mContext;

    private CommonCallBack mCommonCallBack;

    public void setCallBack(CommonCallBack callBack) {
        mCommonCallBack = callBack;
    }

    private GuideSignDialog(Context context, int themeResId) {
        super(context, themeResId);
        View view = View.inflate(context, R.layout.dialog_home_sign, null);
        initView(view);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        view.findViewById(R.id.iv_sign).setOnClickListener(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Any touch that reaches the root view closes the dialog and is consumed. Taps on the two
        // clickable images go to their click listeners instead.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                dismiss();
                return true;
            }
        });
        super.setContentView(view);
    }

    public GuideSignDialog(Context context) {
        this(context, R.style.DialogStyleGrey);
        mContext = context;
        initData();
    }

    /**
     * Fills the screen with the window centered, then hides the status bar through applyCompat.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        applyCompat();
    }

    /**
     * FLAG_FULLSCREEN is applied only from KitKat onward; on older versions the status bar stays
     * visible.
     */
    private void applyCompat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private void initView(View view) {

    }

    /**
     * Only the sign image calls back, with code 1, and every path ends in dismiss.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_sign) {
            mCommonCallBack.callBack(1);
        }
        dismiss();
    }

    private void initData() {

    }
}
