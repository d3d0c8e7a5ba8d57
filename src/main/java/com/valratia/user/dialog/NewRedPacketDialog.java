/*
 * Shows a bottom-anchored list of order coupons and reports the one the user taps. The constructor
 * builds a RedPacketAdapter over the given list, and the adapter preselects a coupon by the passed
 * id. A tap on any of a row's three click targets marks that row, dismisses the dialog and passes
 * the row's coupon to the callback set through setCallBack. Touches that reach the root view,
 * rather than being consumed by a child, dismiss the dialog without any callback.
 */
package com.valratia.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.valratia.callback.ChooseCallback;
import com.valratia.user.bean.OrderCouponBean;
import com.valratia.utils.Arith;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 红包弹框
 */
public class NewRedPacketDialog extends Dialog implements DialogInterface.OnDismissListener {

    private Context mContext;

    /**
     * Id of the coupon to show as selected when the list opens; when it is null, no coupon is
     * matched by id.
     */
    private Integer mIntRedPacketId;
    private ChooseCallback mChooseRedPacketCallback;
    private RecyclerView mRvMain;
    private List<OrderCouponBean> mListRedPacketBean;
    private RedPacketAdapter mRedPacketAdapter;
    /**
     * Last coupon marked, either by the adapter's preselection or by a tap.
     */
    private OrderCouponBean mOrderCouponBeanSelect;

    public void setCallBack(ChooseCallback callBack) {
        this.mChooseRedPacketCallback = callBack;
    }

    private NewRedPacketDialog(Context context, int defResStyle) {
        super(context, defResStyle);
        View view = View.inflate(context, R.layout.dialog_redpacket, null);
        initView(view);
        initListener();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Returns true and dismisses on every touch event the root view receives, not only on a
        // completed tap.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });
        super.setContentView(view);
    }

    public NewRedPacketDialog(Context context, Integer intRedPacketId, List<OrderCouponBean> listRedPacketBean) {
        this(context, R.style.DialogStyleBottom);
        this.mContext = context;
        this.mIntRedPacketId = intRedPacketId;
        this.mListRedPacketBean = listRedPacketBean;
        initData();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the width is forced to the full display width; the height comes from the layout.
        getWindow().setGravity(Gravity.BOTTOM);
        // 2.获取当前屏幕信息
        Display d = getWindow()
                .getWindowManager()
                .getDefaultDisplay();
        // 3.获取dialog的窗口参数
        WindowManager.LayoutParams p = getWindow()
                .getAttributes();
        // 4.设置窗口的宽
        p.width = d.getWidth();
        getWindow().setAttributes(p);
    }

    private void initView(View view) {
        mRvMain = (RecyclerView) view.findViewById(R.id.rv_red_packet);
        mRvMain.setLayoutManager(new LinearLayoutManager(mContext));
    }

    private void initListener() {
        setOnDismissListener(this);
    }

    private void initData() {
        mRedPacketAdapter = new RedPacketAdapter(mContext, mListRedPacketBean);
        mRvMain.setAdapter(mRedPacketAdapter);
    }

    /**
     * Dismisses before reporting; the callback is used without a null check, so setCallBack must
     * be called first.
     */
    public void onClickChoiseData(OrderCouponBean orderCouponBeanSelect) {
        dismiss();
        mChooseRedPacketCallback.myXuanZeResult(orderCouponBeanSelect);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    private class RedPacketAdapter extends CommonAdapter<OrderCouponBean> {
        /**
         * One selection flag per coupon, indexed like the data list; convert reads it to choose
         * the selected or unselected icon.
         */
        private List<Boolean> isClicksFaceValue;

        /**
         * Flags every coupon whose id equals mIntRedPacketId, the last such coupon becoming the
         * selection. When nothing matches and there are at least two coupons, index 1 is
         * preselected instead: ids [null, 7, 9] with no id passed select the coupon with id 7,
         * while a one-item list starts with nothing selected.
         */
        private void initData(List<OrderCouponBean> listData) {
            isClicksFaceValue = new ArrayList<>();
            boolean isSelect = false;
            for (int i = 0; i < listData.size(); i++) {
                isClicksFaceValue.add(i, false);
                if (mIntRedPacketId != null && mIntRedPacketId.equals(listData.get(i).getId())) {
                    isClicksFaceValue.set(i, true);
                    mOrderCouponBeanSelect = listData.get(i);
                    isSelect = true;
                }
            }
            if (!isSelect && listData.size() > 1) {
                isClicksFaceValue.set(1, true);
                mOrderCouponBeanSelect = listData.get(1);
            }
        }

        public RedPacketAdapter(Context context, List<OrderCouponBean> datas) {
            super(context, R.layout.item_redpacket_new, datas);
            initData(datas);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void convert(final ViewHolder holder, final OrderCouponBean item, final int position) {

            // A coupon with a null id is shown with the no-coupon layout instead of amount,
            // threshold, description and dates.
            if (item.getId() == null) {
                holder.setVisible(R.id.ll_no_red_packet, true);
                holder.setVisible(R.id.ll_has_red_packet, false);
            } else {
                holder.setVisible(R.id.ll_no_red_packet, false);
                holder.setVisible(R.id.ll_has_red_packet, true);

                holder.setText(R.id.tv_red_packet_money, "¥" + Arith.doubleToString(item.getCouponMoney()));
                // A limit that is non-null and compares equal to 0 is shown as usable without a
                // threshold; any other value, null included, falls through to the minimum-spend
                // text.
                if (item.getLimitMoney() != null && Arith.compareTo(item.getLimitMoney().doubleValue(), 0.0) == 0) {
                    holder.setText(R.id.tv_desc, "无门槛使用");
                } else {
                    holder.setText(R.id.tv_desc, "满" + Arith.doubleToString(item.getLimitMoney()) + "元红包");
                }
                holder.setText(R.id.tv_red_packet_name, "" + item.getDescribe());
                holder.setText(R.id.tv_date, item.getStartTime() + "-" + item.getEndTime());
            }

            // isClicksFaceValue needs an entry for every position, which holds only while the data
            // list keeps the length it had when the adapter was built.
            if (isClicksFaceValue.get(position)) {
                holder.setImageResource(R.id.iv_select, R.mipmap.cart_select);
            } else {
                holder.setImageResource(R.id.iv_select, R.mipmap.cart_unselect);
            }

            // Listeners are rebound on each bind, so they capture the position and item of the
            // current binding.
            myViewClick(holder, item, position);
        }

        /**
         * All three targets run the same steps: clear every flag, set the tapped one (after
         * clearing, the negation always yields true), refresh the list, record the coupon and hand
         * it to onClickChoiseData, which dismisses the dialog and reports the coupon.
         */
        public void myViewClick(final ViewHolder holder, final OrderCouponBean item, final int position) {
            holder.setOnClickListener(R.id.ll_has_red_packet, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < isClicksFaceValue.size(); i++) {
                        isClicksFaceValue.set(i, false);
                    }
                    isClicksFaceValue.set(position, !isClicksFaceValue.get(position));
                    notifyDataSetChanged();
                    mOrderCouponBeanSelect = item;
                    onClickChoiseData(mOrderCouponBeanSelect);
                }
            });
            holder.setOnClickListener(R.id.ll_no_red_packet, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < isClicksFaceValue.size(); i++) {
                        isClicksFaceValue.set(i, false);
                    }
                    isClicksFaceValue.set(position, !isClicksFaceValue.get(position));
                    notifyDataSetChanged();
                    mOrderCouponBeanSelect = item;
                    onClickChoiseData(mOrderCouponBeanSelect);
                }
            });
            holder.setOnClickListener(R.id.ll_point, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < isClicksFaceValue.size(); i++) {
                        isClicksFaceValue.set(i, false);
                    }
                    isClicksFaceValue.set(position, !isClicksFaceValue.get(position));
                    notifyDataSetChanged();
                    mOrderCouponBeanSelect = item;
                    onClickChoiseData(mOrderCouponBeanSelect);
                }
            });
        }
    }

}
