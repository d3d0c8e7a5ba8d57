/*
 * Shows a bottom sheet for sharing a cart, with an optional QR code image, a share button and a
 * cancel button. The public constructor runs the private one to bind the views, then initData
 * shows or hides the QR code section and keeps the cart id. Tapping share hands that id to the
 * ChooseCallback set by setCallBack and then dismisses; cancel only dismisses.
 */
package com.valratia.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dingapp.andriod.consumer.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valratia.callback.ChooseCallback;

/**
 * 购物车分享弹框Dialog
 */
public class CartShareDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private LinearLayout mLlQrCode;
    private SimpleDraweeView mIvQrCode;
    private TextView mTvWxShare;
    private TextView mTvCancel;
    private long mCartId = 0L;
    private String mStrShareUrl ="";

    private ChooseCallback chooseCallback;

    public void setCallBack(ChooseCallback chooseCallback) {
        this.chooseCallback = chooseCallback;
    }

    private CartShareDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        View mRootView = View.inflate(context, R.layout.dialog_cart_share, null);
        initView(mRootView);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(mRootView);
    }

    public CartShareDialog(Context context, long cartId, String qrCodeUrl){
        this(context, R.style.DialogStyleBottom);
        mContext = context;
        initData(cartId, qrCodeUrl);
    }

    private void initView(View rootView){
        mLlQrCode = rootView.findViewById(R.id.ll_qr_code);
        mIvQrCode = rootView.findViewById(R.id.sdv_qr_code);
        mTvWxShare = rootView.findViewById(R.id.tv_wx_share);
        mTvCancel = rootView.findViewById(R.id.tv_cancel);
        mTvWxShare.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
    }

    /**
     * A null or empty URL hides the whole QR code section; otherwise the SimpleDraweeView loads
     * the image from the URL. The cart id is stored as given, with no check.
     */
    private void initData(long cartId, String qrCodeUrl){
        if (TextUtils.isEmpty(qrCodeUrl)){
            mLlQrCode.setVisibility(View.GONE);
        } else {
            mLlQrCode.setVisibility(View.VISIBLE);
            mIvQrCode.setImageURI(qrCodeUrl);
        }
        mCartId  = cartId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = display.getWidth();
        // Width and height both take the full display size.
        p.height = display.getHeight();
        getWindow().setAttributes(p);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_wx_share:
                // The callback receives the cart id stored in initData, which is 0 if the dialog
                // was built with 0.
                chooseCallback.myXuanZeResult(mCartId);
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }
}
