/*
 * Bottom-sheet dialog that shows the discount breakdown of an online order: a coupon row, a maling
 * row and a list of gift goods, or a single no-coupon panel when the order carries no discount.
 * The caller builds it, passes an OnlineOrderDetailBean to setCouponData and shows it.
 * setCouponData switches row visibility and fills the texts and the gift adapter. onCreate pins
 * the window to the bottom at full screen width, and both the close icon and the confirm button
 * only dismiss.
 */
package com.valratia.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.valratia.user.bean.OnlineOrderDetailBean;
import com.valratia.utils.Arith;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 优惠券补充 优惠明细
 */
public class AlternativeCouponDetailDialog extends Dialog implements View.OnClickListener {

    private Context mContext;

    private ImageView mIvClose;
    private LinearLayout mLlCoupon;
    private TextView mTvCouponType;
    private TextView mTvCouponMoney;
    private LinearLayout mLlMaling;
    private TextView mTvMalingMoney;
    private LinearLayout mLlGift;
    private RecyclerView mRvGift;
    private LinearLayout mLlNoCoupon;
    private TextView mTvConfirm;
    private GiftGoodsAdapter mGiftAdapter;

    /**
     * Inflates the layout, binds views and click listeners, then sets the content, so every view
     * field is ready once the constructor returns; it is private so callers use the one-argument
     * constructor, which supplies the bottom dialog style.
     */
    private AlternativeCouponDetailDialog(Context context, int themeResId) {
        super(context, themeResId);
        View view = View.inflate(context, R.layout.dialog_alternative_coupon_detail_layout, null);

        initView(view);
        initListener();

        super.setContentView(view);
    }


    public AlternativeCouponDetailDialog(Context context) {
        this(context, R.style.DialogStyleBottom);
        this.mContext = context;
    }

    private void initView(View view) {
        mIvClose = view.findViewById(R.id.iv_close);
        mLlCoupon = view.findViewById(R.id.ll_coupon);
        mTvCouponType = view.findViewById(R.id.tv_coupon_type);
        mTvCouponMoney = view.findViewById(R.id.tv_coupon_money);
        mLlMaling = view.findViewById(R.id.ll_maling);
        mTvMalingMoney = view.findViewById(R.id.tv_maling_money);
        mLlGift = view.findViewById(R.id.ll_gift);
        mRvGift = view.findViewById(R.id.rv_gift);
        mLlNoCoupon = view.findViewById(R.id.ll_no_coupon);

        mTvConfirm = view.findViewById(R.id.tv_confirm);

        /* 商品适配器 */
        mGiftAdapter = new GiftGoodsAdapter(getContext(), null);
        // The adapter starts with null data; rows appear only after setCouponData passes a
        // non-empty gift list to updata.
        mRvGift.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvGift.setAdapter(mGiftAdapter);

    }

    private void initListener() {
        mIvClose.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
    }

    /**
     * A null bean is ignored and the dialog keeps whatever it showed before. A missing or zero
     * discountPreferential shows only the no-coupon panel and leaves the coupon, maling and gift
     * rows as they were; otherwise each of those rows is set from the bean below.
     */
    public void setCouponData(OnlineOrderDetailBean orderDetailBean) {
        if (orderDetailBean == null) {
            return;
        }

        if (orderDetailBean.getDiscountPreferential() == null || orderDetailBean.getDiscountPreferential().doubleValue() == 0) {
            mLlNoCoupon.setVisibility(View.VISIBLE);
        } else {
            mLlNoCoupon.setVisibility(View.GONE);
            // Type 0 hides the coupon row. Type 1 shows discountValue as a fixed amount off. Type
            // 2 puts discountValue into the label as the rate, so 8.5 gives "整单8.5折", and shows
            // discountMoney as the amount off. Any other value leaves the row unchanged.
            switch (orderDetailBean.getDiscountType()) {
                case 0:
                    mLlCoupon.setVisibility(View.GONE);
                    break;
                case 1:
                    mLlCoupon.setVisibility(View.VISIBLE);
                    mTvCouponType.setText("整单优惠");
                    mTvCouponMoney.setText("-¥"+ Arith.doubleToString(orderDetailBean.getDiscountValue().doubleValue()));
                    break;
                case 2:
                    mLlCoupon.setVisibility(View.VISIBLE);
                    mTvCouponType.setText(String.format("整单%1$s折",orderDetailBean.getDiscountValue().toString()));
                    mTvCouponMoney.setText("-¥"+Arith.doubleToString(orderDetailBean.getDiscountMoney().doubleValue()));
                    break;
            }

            // The maling row is hidden only when malingType is 0; its text falls back to "-¥0.00"
            // when malingMoney is null.
            mLlMaling.setVisibility(orderDetailBean.getMalingType() == 0 ? View.GONE : View.VISIBLE);
            mTvMalingMoney.setText(orderDetailBean.getMalingMoney() != null ? "-¥" + Arith.doubleToString(orderDetailBean.getMalingMoney().doubleValue()) : "-¥0.00");

            // The gift section shows only for a non-empty list; a null or empty list hides it
            // without clearing the adapter.
            if (orderDetailBean.getGiftRes() != null && orderDetailBean.getGiftRes().size() > 0) {
                mLlGift.setVisibility(View.VISIBLE);
                mGiftAdapter.updata(orderDetailBean.getGiftRes());
            } else {
                mLlGift.setVisibility(View.GONE);
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Anchors the window to the bottom and sets its width to the display width; the height is
        // left as the layout and style give it.
        getWindow().setGravity(Gravity.BOTTOM);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();

        layoutParams.width = display.getWidth();

        getWindow().setAttributes(layoutParams);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_confirm:
                dismiss();
                break;
        }
    }

    /**
     * Binds each gift to the item layout: the goods name, and its money prefixed with "-¥", or
     * empty text when the money is null.
     */
    private static class GiftGoodsAdapter extends CommonAdapter<OnlineOrderDetailBean.giftBean> {

        public GiftGoodsAdapter(Context context, List<OnlineOrderDetailBean.giftBean> datas) {
            super(context, R.layout.item_gift_cash_goods_layout, datas);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        protected void convert(ViewHolder holder, OnlineOrderDetailBean.giftBean itemSubBean, int position) {
            holder.setText(R.id.tv_gift_name, itemSubBean.getGoodsName());
            if (itemSubBean.getMoney() != null) {
                holder.setText(R.id.tv_gift_money, "-¥" + Arith.doubleToString(itemSubBean.getMoney().doubleValue()));
            } else {
                holder.setText(R.id.tv_gift_money, "");
            }
        }

    }

}
