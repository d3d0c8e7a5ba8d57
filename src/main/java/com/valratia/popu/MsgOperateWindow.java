/*
 * Transparent dropdown popup offering two rows, each reporting a code through a CommonCallBack and
 * closing the popup, plus a helper that fades the host activity's window between alpha 0.7 and 1.
 * The constructor inflates the layout, configures the window, shows it under the anchor, and only
 * then attaches the row listeners. toggleBright alternates dimming and brightening on successive
 * calls, tracking the direction in bright.
 */
package com.valratia.popu;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.dingapp.andriod.consumer.R;
import com.valratia.callback.CommonCallBack;
import com.valratia.utils.AnimUtil;

public class MsgOperateWindow {
    private Context mContext;
    private Activity mActivity;
    private View mVBottomView;
    public PopupWindow popupWindow;
    private LayoutInflater inflater;
    private CommonCallBack mChooseCallback;
    private View mPaiXuTypeView;
    private AnimUtil animUtil;
    private LinearLayout mLlMsgRead;
    private LinearLayout mLlMsgEmpty;
    private float bgAlpha = 1f;
    /**
     * False means the next toggleBright dims and true means it brightens; the value is inverted at
     * the end of each animation.
     */
    private boolean bright = false;
    private static final long DURATION = 500;
    private static final float START_ALPHA = 0.7f;
    private static final float END_ALPHA = 1f;
    public MsgOperateWindow(Activity mActivity, Context mContext, View mVBottomView) {
        this.mActivity=mActivity;
        this.mContext=mContext;
        this.mVBottomView=mVBottomView;
        initWinDow();
        setData();
        onClick();
    }

    /**
     * Set this before either row can be tapped, because both click handlers call mChooseCallback
     * without checking for null.
     */
    public void setCallBack(CommonCallBack chooseCallback) {
        mChooseCallback=chooseCallback;
    }

    private void initWinDow() {
        inflater = LayoutInflater.from(mContext.getApplicationContext());
        mPaiXuTypeView = inflater.inflate(R.layout.popup_msg_operate, null);
        popupWindow = new PopupWindow(mPaiXuTypeView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mLlMsgRead=mPaiXuTypeView.findViewById(R.id.ll_msg_read);
        mLlMsgEmpty=mPaiXuTypeView.findViewById(R.id.ll_msg_empty);
    }

    private void setData() {
        animUtil=new AnimUtil();
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);//设置PopupWindow可触摸
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        popupWindow.setOutsideTouchable(true);//设置非PopupWindow区域可触摸
        // Showing here means the window is already on screen once the constructor returns.
        showAsDropDown(popupWindow, mVBottomView, 0, 0);
    }

    /**
     * Row ll_msg_read reports 1 and row ll_msg_empty reports 2. The callback runs before dismiss,
     * so it runs while the popup is still showing.
     */
    private void onClick() {
        mLlMsgRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChooseCallback.callBack(1);
                popupWindow.dismiss();
            }
        });
        mLlMsgEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChooseCallback.callBack(2);
                popupWindow.dismiss();
            }
        });
    }
    /**
     * On API 24 and later the height becomes the display height minus the anchor's visible bottom,
     * e.g. 1920px − 250px = 1670px, so the popup reaches the bottom of the screen. Older versions
     * keep the wrap-content height.
     */
    public void showAsDropDown(PopupWindow popupWindow, View view, int x, int y) {
        ///android 7.0以上对PopupWindow的显示位置做了限定，这导致PopupWindow无法充满全屏。要解决这个问题，知识多出需要指定高度。好在官方提供除了相关的方法，修改之类的
        //支持7.0以上的PopupWindow弹出方法
        if (Build.VERSION.SDK_INT >= 24) {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            int h = view.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            popupWindow.setHeight(h);
            //android 7.0中防止setHeight失败
            popupWindow.showAsDropDown(view, x, y);
        } else {
            popupWindow.showAsDropDown(view, x, y);
        }
    }
    /**
     * Each call plays one 500ms pass from 0.7 to 1. With bright false the value is mirrored to 1.7
     * − progress, so progress 0.75 gives alpha 0.95 and the window ends at 0.7. The next call then
     * runs from 0.7 up to 1.
     */
    public void toggleBright() {
        //三个参数分别为：起始值 结束值 时长，那么整个动画回调过来的值就是从0.7f--1f的
        animUtil.setValueAnimator(START_ALPHA, END_ALPHA, DURATION);
        animUtil.addUpdateListener(new AnimUtil.UpdateListener() {

            @Override
            public void progress(float progress) {
                //变亮时直接使用0.7f--1f，变暗时反转成1f--0.7f
                bgAlpha = bright ? progress : END_ALPHA + START_ALPHA - progress;
                backgroundAlpha(bgAlpha);
            }

        });
        animUtil.addEndListner(new AnimUtil.EndListener() {
            @Override
            public void endUpdate(Animator animator) {
                //在一次动画结束的时候，翻转状态
                bright = !bright;

            }
        });
        animUtil.startAnimator();
    }

    /**
     * Alpha is set on the activity's own window; writing the attributes back with setAttributes is
     * what applies it.
     */
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        mActivity.getWindow().setAttributes(lp);
        mActivity.getWindow().addFlags(WindowManager
                .LayoutParams.FLAG_DIM_BEHIND);
    }
}
