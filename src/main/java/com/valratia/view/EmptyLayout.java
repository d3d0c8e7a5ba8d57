/*
 * A white overlay that fills its parent and shows one of several placeholder screens over a
 * content area: a loading animation, a load or network error, a not-logged-in prompt, or an
 * empty-list message with its own picture and text. The constructors inflate one child layout,
 * keep references to its image, message, login text and loading block, and record the message's
 * original size and padding. setErrorType chooses which children are visible, sets the picture and
 * text, records the state, and decides whether clicks reach the listener given to
 * setOnLayoutClickListener. Hiding through dismiss, HIDE_LAYOUT or setVisibility(GONE) records
 * HIDE_LAYOUT.
 */
package com.valratia.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dingapp.andriod.consumer.R;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.TDvice;

import pl.droidsonroids.gif.GifImageView;

public class EmptyLayout extends FrameLayout implements View.OnClickListener {

    /**
     * State codes passed to setErrorType and returned by getErrorState; 0x05 is not defined, and a
     * value with no matching case leaves the recorded state unchanged while still making the
     * layout visible.
     */
    public static final int NETWORK_ERROR = 0x01;
    public static final int NETWORK_LOADING = 0x02;
    public static final int NO_DATA = 0x03;
    public static final int HIDE_LAYOUT = 0x04;
    public static final int NO_LOGIN = 0x06;
    public static final int NO_HISTORY = 0x07;
    public static final int NO_WHITE_BAR = 0x08;
    public static final int NO_RED_PACKET = 0x09;
    public static final int NO_COUPON = 0x0a;
    public static final int NO_COLLECT = 0x0b;
    public static final int NO_ORDER = 0x0c;
    public static final int NO_SHOP = 0x0d;
    public static final int NO_EVALUATE = 0x0e;
    public static final int NO_CUT_ACTIVITY = 0x0f;
    public static final int NO_REFUND = 0x10;
    public static final int NO_GOODS = 0x11;
    public static final int NO_BANK = 0x12;
    public static final int NO_MESSAGE = 0x13;
    public static final int NO_INVOICE = 0x14;
    private final Context context;
    public ImageView img;
    /**
     * Gates forwarding from all three click handlers; only the loading state sets it false, so
     * taps during loading reach no listener.
     */
    private boolean clickEnable = true;
    private TextView tv, mTvLogin;
    /**
     * Starts at 0, which matches none of the codes, until setErrorType, dismiss or
     * setVisibility(GONE) sets it.
     */
    private int mErrorState;
    private LinearLayout mLlLoading;
    private GifImageView mIvLoading;
    /**
     * Receives clicks on the whole layout (v is this layout) and on the image or login text (v is
     * that child), so one callback can tell a retry tap from a login tap by checking v.
     */
    private OnClickListener listener;
    private String strNoDataContent = "";
    /**
     * Original message size in pixels and original padding, captured once in init so that every
     * state except NO_SHOP can undo the NO_SHOP styling.
     */
    private float mTvTextSize;
    private int mTvPaddingLeft, mTvPaddingTop, mTvPaddingRight, mTvPaddingBottom;

    public EmptyLayout(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        // Inflated without a parent, so the child's root layout_ attributes are dropped; addView
        // below gives it FrameLayout's default match-parent params.
        View view = View.inflate(context, R.layout.view_error_layout, null);
        img = (ImageView) view.findViewById(R.id.view_error_layout_iv_refresh);
        tv = (TextView) view.findViewById(R.id.view_error_layout_tv_content);
        mTvLogin = (TextView) view.findViewById(R.id.view_error_layout_tv_login);
        mLlLoading = (LinearLayout) view.findViewById(R.id.view_error_layout_ll_loading);
        mIvLoading = (GifImageView) view.findViewById(R.id.view_error_layout_iv_loading);
        // getTextSize returns pixels, which is why the restore in setErrorType uses
        // COMPLEX_UNIT_PX; reading it here, before any setErrorType call, captures the value from
        // the inflated layout.
        mTvTextSize = tv.getTextSize();
        mTvPaddingLeft = tv.getPaddingLeft();
        mTvPaddingTop = tv.getPaddingTop();
        mTvPaddingRight = tv.getPaddingRight();
        mTvPaddingBottom = tv.getPaddingBottom();

        setBackgroundColor(Color.WHITE);
        // Taps on the layout's own area come to onClick below; the image and login text get their
        // own handlers because, once clickable, they take their own taps instead of passing them
        // to this layout.
        setOnClickListener(this);
        img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickEnable) {
                    if (listener != null)
                        listener.onClick(v);
                }
            }
        });
        // Login taps reach the same listener as image taps, told apart only by the view passed as
        // v.
        mTvLogin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickEnable) {
                    if (listener != null)
                        listener.onClick(v);
                }
            }
        });
        addView(view);
        changeErrorLayoutBgMode(context);
    }

    /**
     * Same visible result as setErrorType(HIDE_LAYOUT), except that the message size and padding
     * are not reset.
     */
    public void dismiss() {
        mErrorState = HIDE_LAYOUT;
        setVisibility(View.GONE);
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

    @Override
    public void onClick(View v) {
        // Taps on the background are forwarded with this layout as v.
        if (clickEnable) {
            if (listener != null)
                listener.onClick(v);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        onSkinChanged();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setErrorMessage(String msg) {
        // The text lasts only until the next setErrorType with a listed state other than
        // HIDE_LAYOUT, which replaces it with that state's string.
        tv.setText(msg);
    }

    public void setErrorImag(int imgResource) {
        // Sets the foreground drawable, whereas setErrorType sets the background, so a picture set
        // here stays through later setErrorType calls; an exception such as an unknown resource id
        // is caught and ignored, leaving the old image in place.
        try {
            img.setImageResource(imgResource);
        } catch (Exception e) {
        }
    }

    /**
     * 根据type显示相应界面
     *
     * @param what
     */
    public void setErrorType(int what) {
        // Made visible first so every listed state, and any unlisted value, shows the layout; only
        // the HIDE_LAYOUT case hides it again.
        setVisibility(View.VISIBLE);
        switch (what) {
            case NETWORK_ERROR:
                mErrorState = NETWORK_ERROR;
                // Both branches use the same picture; only the message differs, naming a load
                // failure when a connection is reported and a network failure otherwise.
                if (TDvice.hasInternet()) {
                    tv.setText(R.string.error_view_load_error_click_to_refresh);
                    img.setBackgroundResource(R.mipmap.error_search_result);
                } else {
                    tv.setText(R.string.error_view_network_error_click_to_refresh);
                    img.setBackgroundResource(R.mipmap.error_search_result);
                }
                img.setVisibility(View.VISIBLE);
                tv.setVisibility(View.VISIBLE);
                mTvLogin.setVisibility(View.GONE);
                mLlLoading.setVisibility(View.GONE);
                clickEnable = true;
                break;
            // The loading text is set but kept hidden; only the animated loading block shows, and
            // clickEnable false stops taps from reaching the listener until another state is set.
            case NETWORK_LOADING:
                mErrorState = NETWORK_LOADING;
                mLlLoading.setVisibility(View.VISIBLE);
                img.setVisibility(View.GONE);
                tv.setText(R.string.error_view_loading);
                tv.setVisibility(View.GONE);
                mTvLogin.setVisibility(View.GONE);
                clickEnable = false;
                break;
            // The only state that shows the login text, whose taps reach the listener with that
            // text view as v.
            case NO_LOGIN:
                mErrorState = NO_LOGIN;
                mLlLoading.setVisibility(View.GONE);
                img.setBackgroundResource(R.mipmap.error_no_data);
                img.setVisibility(View.VISIBLE);
                tv.setText(R.string.cart_no_login);
                tv.setVisibility(View.VISIBLE);
                mTvLogin.setVisibility(View.VISIBLE);
                clickEnable = true;
                break;
            case NO_DATA:
                mErrorState = NO_DATA;
                mLlLoading.setVisibility(View.GONE);
                img.setBackgroundResource(R.mipmap.error_no_order);
                img.setVisibility(View.VISIBLE);
                tv.setText(R.string.error_view_no_data);
                tv.setVisibility(View.VISIBLE);
                mTvLogin.setVisibility(View.GONE);
                clickEnable = true;
                break;
            case NO_HISTORY:
                mErrorState = NO_HISTORY;
                mLlLoading.setVisibility(View.GONE);
                img.setBackgroundResource(R.mipmap.error_search_result);
                img.setVisibility(View.VISIBLE);
                tv.setText(R.string.error_view_no_history);
                tv.setVisibility(View.VISIBLE);
                mTvLogin.setVisibility(View.GONE);
                clickEnable = true;
                break;
            case NO_ORDER:
                mErrorState = NO_ORDER;
                mLlLoading.setVisibility(View.GONE);
                img.setBackgroundResource(R.mipmap.error_no_order);
                img.setVisibility(View.VISIBLE);
                tv.setText(R.string.error_view_no_order);
                tv.setVisibility(View.VISIBLE);
                mTvLogin.setVisibility(View.GONE);
                clickEnable = true;
                break;
            case NO_COUPON:
                mErrorState = NO_COUPON;
                mLlLoading.setVisibility(View.GONE);
                img.setBackgroundResource(R.mipmap.error_no_coupon);
                img.setVisibility(View.VISIBLE);
                tv.setText(R.string.error_view_no_coupon);
                tv.setVisibility(View.VISIBLE);
                mTvLogin.setVisibility(View.GONE);
                clickEnable = true;
                break;
            case NO_RED_PACKET:
                mErrorState = NO_RED_PACKET;
                mLlLoading.setVisibility(View.GONE);
                img.setBackgroundResource(R.mipmap.error_no_red_packet);
                img.setVisibility(View.VISIBLE);
                tv.setText(R.string.error_view_no_red_packet);
                tv.setVisibility(View.VISIBLE);
                mTvLogin.setVisibility(View.GONE);
                clickEnable = true;
                break;
            case NO_COLLECT:
                mErrorState = NO_COLLECT;
                mLlLoading.setVisibility(View.GONE);
                img.setBackgroundResource(R.mipmap.error_no_collect);
                img.setVisibility(View.VISIBLE);
                tv.setText(R.string.error_view_no_collect);
                tv.setVisibility(View.VISIBLE);
                mTvLogin.setVisibility(View.GONE);
                clickEnable = true;
                break;
            case NO_SHOP:
                mErrorState = NO_SHOP;
                mLlLoading.setVisibility(View.GONE);
                img.setBackgroundResource(R.mipmap.error_search_result);
                img.setVisibility(View.VISIBLE);
                tv.setText(R.string.error_view_no_shop);
                // The smaller text size and side padding are restored to tv's original values
                // after the switch for every other state.
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tv.setVisibility(View.VISIBLE);
                mTvLogin.setVisibility(View.GONE);
                // 20dp left and right padding with zero top and bottom replaces the captured
                // padding until a later setErrorType restores it.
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
                mTvLogin.setVisibility(View.GONE);
                clickEnable = true;
                break;
            case NO_CUT_ACTIVITY:
                mErrorState = NO_CUT_ACTIVITY;
                mLlLoading.setVisibility(View.GONE);
                img.setBackgroundResource(R.mipmap.error_no_cut_activity);
                img.setVisibility(View.VISIBLE);
                tv.setText(R.string.error_view_no_cut_activity);
                tv.setVisibility(View.VISIBLE);
                mTvLogin.setVisibility(View.GONE);
                clickEnable = true;
                break;
            case NO_REFUND:
                mErrorState = NO_REFUND;
                mLlLoading.setVisibility(View.GONE);
                img.setBackgroundResource(R.mipmap.error_no_refund);
                img.setVisibility(View.VISIBLE);
                tv.setText(R.string.error_view_no_refund);
                tv.setVisibility(View.VISIBLE);
                mTvLogin.setVisibility(View.GONE);
                clickEnable = true;
                break;
            case NO_GOODS:
                mErrorState = NO_GOODS;
                mLlLoading.setVisibility(View.GONE);
                img.setBackgroundResource(R.mipmap.error_search_result);
                img.setVisibility(View.VISIBLE);
                tv.setText(R.string.error_view_no_goods);
                tv.setVisibility(View.VISIBLE);
                mTvLogin.setVisibility(View.GONE);
                clickEnable = true;
                break;
            case NO_BANK:
                mErrorState = NO_BANK;
                mLlLoading.setVisibility(View.GONE);
                img.setBackgroundResource(R.mipmap.error_no_bank);
                img.setVisibility(View.VISIBLE);
                tv.setText(R.string.error_view_no_bank);
                tv.setVisibility(View.VISIBLE);
                mTvLogin.setVisibility(View.GONE);
                clickEnable = true;
                break;
            case NO_MESSAGE:
                mErrorState = NO_MESSAGE;
                mLlLoading.setVisibility(View.GONE);
                img.setBackgroundResource(R.mipmap.error_no_message);
                img.setVisibility(View.VISIBLE);
                tv.setText(R.string.error_view_no_message);
                tv.setVisibility(View.VISIBLE);
                mTvLogin.setVisibility(View.GONE);
                clickEnable = true;
                break;
            case NO_INVOICE:
                mErrorState = NO_INVOICE;
                mLlLoading.setVisibility(View.GONE);
                img.setBackgroundResource(R.mipmap.error_search_result);
                img.setVisibility(View.VISIBLE);
                tv.setText(R.string.error_view_no_invoice);
                tv.setVisibility(View.VISIBLE);
                mTvLogin.setVisibility(View.GONE);
                clickEnable = true;
                break;
            // setVisibility(GONE) also records HIDE_LAYOUT, so this case needs no explicit
            // assignment.
            case HIDE_LAYOUT:
                setVisibility(View.GONE);
                break;
        }
        // Runs after every case, including HIDE_LAYOUT; an unlisted value keeps the previous
        // state, so if that was NO_SHOP the 12sp text and shop padding remain.
        if (mErrorState != NO_SHOP) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTvTextSize);
            tv.setPadding(mTvPaddingLeft, mTvPaddingTop, mTvPaddingRight, mTvPaddingBottom);
        }
    }

    /**
     * Null is accepted and simply makes every click do nothing; a set listener is called only
     * while clickEnable is true.
     */
    public void setOnLayoutClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void setVisibility(int visibility) {
        // Keeps getErrorState in step when a caller hides the layout directly; VISIBLE and
        // INVISIBLE leave the recorded state as it was.
        if (visibility == View.GONE) {
            mErrorState = HIDE_LAYOUT;
        }
        super.setVisibility(visibility);
    }

    public void changeErrorLayoutBgMode(Context context) {
    }

    public void onSkinChanged() {
    }
}
