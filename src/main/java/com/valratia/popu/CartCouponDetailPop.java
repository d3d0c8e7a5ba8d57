/*
 * Bottom-anchored popup that breaks a cart total down into red packet, coupon, platform subsidy
 * and total discount amounts. The constructor inflates the layout and configures the window.
 * upData fills the five labels from a CartCouponDetailBean and then shows the popup, so nothing
 * appears until upData is called.
 */
package com.valratia.popu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dingapp.andriod.consumer.R;
import com.valratia.user.bean.CartCouponDetailBean;
import com.valratia.utils.Arith;
import com.valratia.utils.DensityUtils;

public class CartCouponDetailPop {
    private Context mContext;
    private Activity mActivity;
    private View mVBottomView;
    public PopupWindow popupWindow;
    private LayoutInflater inflater;
    private View mInflaterView;
    private ImageView mIvClose;
    private TextView mTvTotalMoney;
    private TextView mTvRedPacketMoney;
    private TextView mTvCouponMoney;
    private TextView mTvPlatformMoney;
    private TextView mTvTotalCoupon;

    public CartCouponDetailPop(Activity activity, Context context, View view) {
        mActivity = activity;
        mContext = context;
        mVBottomView = view;
        // initWinDow must run first, because setData attaches the close listener to mIvClose and
        // configures popupWindow, both of which are created there.
        initWinDow();
        setData();
    }

    private void initWinDow() {
        inflater = LayoutInflater.from(mContext.getApplicationContext());
        mInflaterView = inflater.inflate(R.layout.cart_coupon_detail, null);
        popupWindow = new PopupWindow(mInflaterView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mIvClose = mInflaterView.findViewById(R.id.iv_close);
        mTvRedPacketMoney = mInflaterView.findViewById(R.id.tv_redpacket_money);
        mTvCouponMoney = mInflaterView.findViewById(R.id.tv_coupon_money);
        mTvPlatformMoney = mInflaterView.findViewById(R.id.tv_paltform_money);
        mTvTotalMoney = mInflaterView.findViewById(R.id.tv_total_money);
        mTvTotalCoupon = mInflaterView.findViewById(R.id.tv_total_coupon);
    }

    private void setData() {
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Semi-transparent black background. A non-null background together with focus and outside
        // touch lets a tap outside the popup dismiss it.
        ColorDrawable dw = new ColorDrawable(0x80000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);//设置PopupWindow可触摸
        popupWindow.setOutsideTouchable(true);//设置非PopupWindow区域可触摸
        // Fixed 300dp height replaces the WRAP_CONTENT height given when the window was created.
        popupWindow.setHeight(DensityUtils.dip2px(300));
    }
    /**
     * Expects a non-null bean. The total is always formatted from doubleTotalMoney, while each of
     * the four deduction labels falls back to -¥0.00 when its amount is null.
     */
    public void upData(Double doubleTotalMoney, CartCouponDetailBean cartCouponDetailBean) {
        mTvTotalMoney.setText("¥"+Arith.doubleToString(doubleTotalMoney));
        if(cartCouponDetailBean.getRedPacketMoney()!=null){
            mTvRedPacketMoney.setText("-¥"+Arith.doubleToString(cartCouponDetailBean.getRedPacketMoney().doubleValue()));
        }else{
            mTvRedPacketMoney.setText("-¥0.00");
        }

        if(cartCouponDetailBean.getCouponMoney()!=null){
            mTvCouponMoney.setText("-¥"+Arith.doubleToString(cartCouponDetailBean.getCouponMoney().doubleValue()));
        }else{
            mTvCouponMoney.setText("-¥0.00");
        }

        if(cartCouponDetailBean.getSubsidyMoney()!=null){
            mTvPlatformMoney.setText("-¥"+Arith.doubleToString(cartCouponDetailBean.getSubsidyMoney().doubleValue()));
        }else{
            mTvPlatformMoney.setText("-¥0.00");
        }

        if(cartCouponDetailBean.getPrice()!=null){
            mTvTotalCoupon.setText("-¥"+Arith.doubleToString(cartCouponDetailBean.getPrice().doubleValue()));
        }else{
            mTvTotalCoupon.setText("-¥0.00");
        }
        // Offset -370dp with the 300dp height puts the popup's bottom edge 70dp above the anchor's
        // bottom edge (-370 + 300 = -70).
        popupWindow.showAsDropDown(mVBottomView, 0, -DensityUtils.dip2px(370));

    }

    /**
     * Alternative show helper. On API 24 and later it first sizes the window to fill the screen
     * below the anchor: for example, a display height of 1920px with the anchor's visible bottom
     * at 400px gives a height of 1520px.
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
}
