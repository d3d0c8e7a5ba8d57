/*
 * A full-screen overlay that shows one placeholder state at a time over a white background: a
 * loading animation, a load or network error, or one of several "nothing here" messages, each with
 * its own image and text. Callers pick the state with setErrorType and hide the overlay with
 * dismiss or setVisibility(GONE). The last state shown is kept in mErrorState for the query
 * methods. While clicks are enabled, taps on the image or the text go to the CommonCallBack set
 * through setCallBack, always with NETWORK_ERROR as the argument.
 */
package com.valratia.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dingapp.andriod.consumer.R;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.util.LoggerUtil;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.TDvice;

import pl.droidsonroids.gif.GifImageView;

public class NewEmptyLayout extends FrameLayout implements View.OnClickListener {
    /**
     * State codes accepted by setErrorType and returned by getErrorState; 5 is unused, and
     * HIDE_LAYOUT is also what the state becomes whenever the view is set to GONE.
     */
    public static final int HIDE_LAYOUT = 4;
    public static final int NETWORK_ERROR = 1;
    public static final int NETWORK_LOADING = 2;
    public static final int NO_DATA = 3;
    public static final int NO_LOGIN = 6;
    public static final int NO_HISTORY = 7;
    public static final int NO_WHITE_BAR = 8;
    public static final int NO_RED_PACKET = 9;
    public static final int NO_COUPON = 10;
    public static final int NO_COLLECT = 11;
    public static final int NO_ORDER = 12;
    public static final int NO_SHOP = 13;
    public static final int NO_EVALUATE = 14;
    public static final int NO_CUT_ACTIVITY = 15;
    public static final int NO_REFUND = 16;
    public static final int NO_COMMENT = 17;

    private static final String TAG = "EmptyLayout";
    private View.OnClickListener listener;
    private String strNoDataContent = "";
    public ImageView img;
    private TextView tv;
    private LinearLayout mLlLoading;
    private GifImageView mIvLoading;
    /**
     * Starts at 0, which matches no constant, so getErrorState returns 0 and both isLoadError and
     * isLoading return false until a state has been set.
     */
    private int mErrorState;
    /**
     * Turned off only by the loading state, so taps during loading are ignored; every other state
     * that setErrorType lays out turns it back on.
     */
    private boolean clickEnable = true;
    private final Context context;

    private GestureDetector mGestureDetector;
    private CommonCallBack mCommonCallBack;

    public NewEmptyLayout(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public NewEmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public void setCallBack(CommonCallBack _callback) {
        this.mCommonCallBack = _callback;
    }

    /**
     * Inflates the placeholder layout without a parent and then adds it as this frame's only
     * child, so the image, text and loading views must be looked up on the inflated view before it
     * is added.
     */
    private void init() {
        View view = View.inflate(context, R.layout.view_error_layout, null);
        img = view.findViewById(R.id.view_error_layout_iv_refresh);
        tv = view.findViewById(R.id.view_error_layout_tv_content);
        mLlLoading = view.findViewById(R.id.view_error_layout_ll_loading);
        mIvLoading = view.findViewById(R.id.view_error_layout_iv_loading);
        setBackgroundColor(Color.WHITE);
        // Tapping the image or the text reports NETWORK_ERROR to the callback whatever the current
        // state is, for example NO_ORDER or NO_LOGIN; nothing is reported if no callback has been
        // set.
        img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickEnable) {
                    if (mCommonCallBack != null) {
                        mCommonCallBack.callBack(NETWORK_ERROR);
                    }
                }
            }
        });
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickEnable) {
                    if (mCommonCallBack != null) {
                        mCommonCallBack.callBack(NETWORK_ERROR);
                    }
                }
            }
        });
        addView(view);
        changeErrorLayoutBgMode(context);
    }


    /**
     * Works like setVisibility(GONE), since that override would set HIDE_LAYOUT anyway.
     */
    public void dismiss() {
        mErrorState = HIDE_LAYOUT;
        setVisibility(GONE);
    }

    public int getErrorState() {
        return mErrorState;
    }

    public boolean isLoadError() {
        return mErrorState == NETWORK_ERROR;
    }

    public boolean isLoading() {
        return mErrorState == NETWORK_LOADING;
    }

    /**
     * Forwards to listener only while clicks are enabled; this view is not registered as a click
     * listener in init.
     */
    @Override
    public void onClick(View v) {
        LoggerUtil.d(TAG, "点击事件");
        if (clickEnable)
            if (listener != null)
                listener.onClick(v);
    }

    /**
     * Only replaces the text; the next setErrorType call overwrites it with that state's string.
     */
    public void setErrorMessage(String msg) {
        tv.setText(msg);
    }

    /**
     * Sets the image source, which ImageView draws on top of the background that setErrorType
     * sets; an exception from the resource lookup is swallowed and the previous image stays.
     */
    public void setErrorImag(int imgResource) {
        try {
            img.setImageResource(imgResource);
        } catch (Exception e) {

        }
    }


    /**
     * Makes the overlay visible first, which leaves mErrorState unchanged because the override
     * only reacts to GONE, then lays out the chosen state.
     */
    public void setErrorType(int i) {
        setVisibility(View.VISIBLE);
        switch (i) {
            case NETWORK_ERROR:
                mErrorState = NETWORK_ERROR;
                // Both branches use the same image and change only the text, depending on whether
                // the device reports an internet connection.
                if (TDvice.hasInternet()) {
                    tv.setText(R.string.error_view_load_error_click_to_refresh);
                    img.setBackgroundResource(R.mipmap.error_no_net);
                } else {
                    tv.setText(R.string.error_view_network_error_click_to_refresh);
                    img.setBackgroundResource(R.mipmap.error_no_net);
                }
                img.setVisibility(View.VISIBLE);
                tv.setVisibility(View.VISIBLE);
                mLlLoading.setVisibility(View.GONE);
                clickEnable = true;
                break;
            // The text is set but hidden, so only the animated loading row is shown in this state.
            case NETWORK_LOADING:
                mErrorState = NETWORK_LOADING;
                mLlLoading.setVisibility(View.VISIBLE);
                img.setVisibility(View.GONE);
                tv.setText(R.string.error_view_loading);
                tv.setVisibility(View.GONE);
                clickEnable = false;
                break;
            case NO_DATA:
                mErrorState = NO_DATA;
                mLlLoading.setVisibility(View.GONE);
                img.setBackgroundResource(R.mipmap.error_no_order);
                img.setVisibility(View.VISIBLE);
                tv.setText(R.string.error_view_no_data);
                tv.setVisibility(View.VISIBLE);
                clickEnable = true;

                break;
            // Does not assign mErrorState here; the setVisibility(GONE) override sets it to
            // HIDE_LAYOUT.
            case HIDE_LAYOUT:
                setVisibility(View.GONE);
                break;

            case NO_LOGIN:
                mErrorState = NO_LOGIN;
                mLlLoading.setVisibility(View.GONE);
                img.setBackgroundResource(R.mipmap.click_to_refresh);
                img.setVisibility(View.VISIBLE);
                tv.setText(R.string.no_login);
                tv.setVisibility(View.VISIBLE);
                clickEnable = true;
                break;
            case NO_HISTORY:
                mErrorState = NO_HISTORY;
                mLlLoading.setVisibility(View.GONE);
                img.setBackgroundResource(R.mipmap.error_no_goods);
                img.setVisibility(View.VISIBLE);
                tv.setText(R.string.error_view_no_history);
                tv.setVisibility(View.VISIBLE);
                clickEnable = true;
                break;
            case NO_WHITE_BAR:
                mErrorState = NO_WHITE_BAR;
                mLlLoading.setVisibility(View.GONE);
                img.setBackgroundResource(R.mipmap.page_no_white_bar);
                img.setVisibility(View.VISIBLE);
                tv.setText(R.string.error_view_no_white_bar);
                tv.setVisibility(View.VISIBLE);
                clickEnable = true;
                break;
            case NO_RED_PACKET:
                mErrorState = NO_RED_PACKET;
                mLlLoading.setVisibility(View.GONE);
                img.setBackgroundResource(R.mipmap.error_no_red_packet);
                img.setVisibility(View.VISIBLE);
                tv.setText(R.string.error_view_no_red_packet);
                tv.setVisibility(View.VISIBLE);
                clickEnable = true;
                break;
            case NO_COUPON:
                mErrorState = NO_COUPON;
                mLlLoading.setVisibility(View.GONE);
                img.setBackgroundResource(R.mipmap.error_no_coupon);
                img.setVisibility(View.VISIBLE);
                tv.setText(R.string.error_view_no_coupon);
                tv.setVisibility(View.VISIBLE);
                clickEnable = true;
                break;
            case NO_COLLECT:
                mErrorState = NO_COLLECT;
                mLlLoading.setVisibility(View.GONE);
                img.setBackgroundResource(R.mipmap.error_no_collect);
                img.setVisibility(View.VISIBLE);
                tv.setText(R.string.error_view_no_collect);
                tv.setVisibility(View.VISIBLE);
                clickEnable = true;
                break;
            case NO_ORDER:
                mErrorState = NO_ORDER;
                mLlLoading.setVisibility(View.GONE);
                img.setBackgroundResource(R.mipmap.error_no_order);
                img.setVisibility(View.VISIBLE);
                tv.setText(R.string.error_view_no_order);
                tv.setVisibility(View.VISIBLE);
                clickEnable = true;
                break;
            case NO_SHOP:
                mErrorState = NO_SHOP;
                mLlLoading.setVisibility(View.GONE);
                img.setBackgroundResource(R.mipmap.error_no_order);
                img.setVisibility(View.VISIBLE);
                tv.setText(R.string.error_view_no_shop);
                // The 12sp text size and 20dp side padding are not reset by any other case, so
                // they carry over into every later state shown on this instance.
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tv.setVisibility(View.VISIBLE);
                tv.setPadding(DensityUtils.dip2px(20), 0, DensityUtils.dip2px(20), 0);
                clickEnable = true;
                break;
            case NO_EVALUATE:
                mErrorState = NO_EVALUATE;
                mLlLoading.setVisibility(View.GONE);
                img.setBackgroundResource(R.mipmap.error_no_evaluate);
                img.setVisibility(View.VISIBLE);
                tv.setText(R.string.error_view_no_evaluate);
                tv.setVisibility(View.VISIBLE);
                clickEnable = true;
                break;
            case NO_CUT_ACTIVITY:
                mErrorState = NO_CUT_ACTIVITY;
                mLlLoading.setVisibility(View.GONE);
                img.setBackgroundResource(R.mipmap.error_no_cut_activity);
                img.setVisibility(View.VISIBLE);
                tv.setText(R.string.error_view_no_cut_activity);
                tv.setVisibility(View.VISIBLE);
                clickEnable = true;
                break;
            case NO_REFUND:
                mErrorState = NO_REFUND;
                mLlLoading.setVisibility(View.GONE);
                img.setBackgroundResource(R.mipmap.error_no_refund);
                img.setVisibility(View.VISIBLE);
                tv.setText(R.string.error_view_no_refund);
                tv.setVisibility(View.VISIBLE);
                clickEnable = true;
                break;
            case NO_COMMENT:
                mErrorState = NO_COMMENT;
                mLlLoading.setVisibility(View.GONE);
                img.setBackgroundResource(R.mipmap.error_no_order);
                img.setVisibility(View.VISIBLE);
                // Uses a literal string instead of a string resource like the other cases.
                tv.setText("暂无评论");
                tv.setVisibility(View.VISIBLE);
                clickEnable = true;
                break;
            // An unknown code leaves the overlay visible with the previous image, text and
            // mErrorState, since the view was already made visible above.
            default:
                break;
        }
    }


    /**
     * Keeps mErrorState in step with visibility: hiding the view through any path, including
     * dismiss and HIDE_LAYOUT, records HIDE_LAYOUT, while VISIBLE and INVISIBLE leave the state
     * unchanged.
     */
    @Override
    public void setVisibility(int visibility) {
        if (visibility == View.GONE) mErrorState = HIDE_LAYOUT;

        super.setVisibility(visibility);
    }

    public void changeErrorLayoutBgMode(Context context) {
    }
}
