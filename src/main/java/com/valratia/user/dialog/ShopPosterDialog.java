/*
 * Shows a bottom dialog that fetches a shop poster bitmap from the server as soon as it is
 * constructed and displays it in an image view. The BitmapCallback field receives the result and
 * sets the EmptyLayout state: error, no data, or hidden once the image is shown. A poster wider
 * than the screen is scaled down to screen width first. Tapping the empty layout repeats the same
 * request, and the bottom bar passes the loaded bitmap to the ChooseCallback, so setCallBack must
 * be called before the user can tap it.
 */
package com.valratia.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dingapp.andriod.consumer.R;
import com.valratia.callback.ChooseCallback;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.BitmapCallback;
import com.valratia.net.HgdApi;
import com.valratia.utils.CommonMethod;
import com.valratia.view.EmptyLayout;

import java.util.HashMap;

import okhttp3.Call;

/**
 * 店铺海报dialog
 *
 */
public class ShopPosterDialog extends Dialog implements View.OnClickListener {

    private static final String TAG = "ShopPosterDialog";
    private ImageView mIvPoster, mIvClose;
    private ChooseCallback mCommonCallBack;
    /**
     * The downloaded bitmap at its original size; it stays null until a response arrives, and the
     * bottom button refuses to act while it is null.
     */
    private Bitmap mBitmapQRCode;
    private Context mContext;
    private Long mLongShopId;
    private LinearLayout mLlBottom;
    private EmptyLayout mEmptyLayout;

    public void setCallBack(ChooseCallback commonCallBack) {

        mCommonCallBack = commonCallBack;
    }

    private ShopPosterDialog(Context context, int theme) {
        super(context, theme);
        View view = View.inflate(context, R.layout.fragment_store_poster, null);


        mEmptyLayout = view.findViewById(R.id.empty_layout);
        mIvPoster = view.findViewById(R.id.iv_poster);
        mIvClose = view.findViewById(R.id.iv_close);
        mLlBottom = view.findViewById(R.id.ll_bottom);

        view.findViewById(R.id.iv_close).setOnClickListener(this);
        view.findViewById(R.id.ll_bottom).setOnClickListener(this);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Retry: shows the loading state and repeats the request; the answer arrives through
        // mScQRCode as before.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);

                requestShopPoster();
            }
        });
        super.setContentView(view);
    }

    public ShopPosterDialog(Context context, Long LongShopId) {

        // Running this() also runs the field initializers, so mScQRCode exists before initData
        // sends the request.
        this(context, R.style.DialogStyleBottom);
        mContext = context;
        mLongShopId = LongShopId;

        // The request starts at construction, before the dialog is shown.
        initData();

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();

        window.setGravity(Gravity.BOTTOM);
        WindowManager m = getWindow().getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams walp = getWindow().getAttributes();
        // Sizes the window to the full display width and height; it is anchored at the bottom.
        walp.width = d.getWidth();
        walp.height = d.getHeight();
        getWindow().setAttributes(walp);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close://关闭
                dismiss();
                break;
            case R.id.ll_bottom://生成海报
                if (mBitmapQRCode == null) {
                    UIUtil.showToast("请等待图片加载完成");

                    return;
                }
                // Hands over the original bitmap, not the scaled copy shown on screen; the dialog
                // stays open.
                mCommonCallBack.myXuanZeResult(mBitmapQRCode);
                break;
        }
    }


    private void initData() {

        requestShopPoster();

    }

    private BitmapCallback mScQRCode = new BitmapCallback() {
        @Override
        public void onError(Call call, Exception e, int ids) {

            // Shows the network error state, whose tap handler retries the request.
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(Bitmap response, int ids) {

            mBitmapQRCode = response;
            // A successful call with no bitmap shows the no-data state and leaves the bottom
            // button blocked.
            if (mBitmapQRCode == null) {
                mEmptyLayout.setErrorType(EmptyLayout.NO_DATA);
                return;
            }
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);

            int screenWidth = CommonMethod.getScreenWidth(getContext());

            // Narrower posters are shown as is and never enlarged. For example, 1440x2560 on a
            // 1080-pixel screen becomes 1080 by 1080*2560/1440 = 1920. Multiplying before dividing
            // keeps the integer rounding to the last step.
            if (mBitmapQRCode.getWidth() <= screenWidth) {
                LoggerUtil.d(TAG, "mBitmapQRCode.getWidth()=" + mBitmapQRCode.getWidth());
                mIvPoster.setImageBitmap(mBitmapQRCode);

            } else {
                // 按屏幕宽度等比缩放


                Bitmap newbitmap = Bitmap.createScaledBitmap(mBitmapQRCode, screenWidth,
                        screenWidth * mBitmapQRCode.getHeight() / mBitmapQRCode.getWidth(), true);

                mIvPoster.setImageBitmap(newbitmap);

            }

        }
    };

    private void requestShopPoster() {

        HashMap mapParams = new HashMap<>();
        // The shop id is sent as its text form.
        mapParams.put("shopId", mLongShopId + "");
        // Requests the shop poster endpoint; the reply is handled by mScQRCode.
        HgdApi.getRequestInstance().requestDataNew(mScQRCode, mapParams, "/api/v4/shop/shopPoster", "normal");

    }

}
