/*
 * Renders each payment option row for an order. The option's value is matched case-insensitively
 * against SelectPayType names to pick an icon and an optional hint. The check image is then set.
 * The amount from setPayMoney drives the balance-shortfall hint and the bank-card limit tip, and
 * it forces those two options to show unchecked when the amount exceeds them. Otherwise the check
 * state comes from the isClicks list given to setClickData, indexed by row position. Both setters
 * only affect rows bound after they are called, since convert reads the fields at bind time.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.dingapp.andriod.consumer.R;
import com.valratia.bean.SelectPayType;
import com.valratia.callback.ChooseCallback;
import com.valratia.user.bean.PayTypeBean;
import com.valratia.utils.Arith;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 订单支付方式列表
 */

public class OrderPayTypeAdapter extends CommonAdapter<PayTypeBean> {
    private static final String TAG = "OrderPayTypeAdapter";
    /**
     * Order amount, read on every bind and compared against the item's balance and against the
     * 50000.00 bank-card limit.
     */
    private Double payMoney;
    private ChooseCallback mChooseCallback;
    /**
     * Per-position selection flags; when set, they need an entry for every bound position because
     * convert indexes them by row.
     */
    private List<Boolean> isClicks;

    public Double getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(Double payMoney) {
        this.payMoney = payMoney;
    }

    public void setCallBack(ChooseCallback mCallback) {
        this.mChooseCallback = mCallback;
    }

    public void setClickData(List<Boolean> list) {
        this.isClicks = list;
    }

    public OrderPayTypeAdapter(Context context, List<PayTypeBean> datas) {
        super(context, R.layout.item_pay_type_new, datas);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void convert(com.valratia.view.recyclerview.base.ViewHolder holder, final PayTypeBean itemBean, final int position) {
        holder.setText(R.id.tv_name, "" + itemBean.getText());
        // Reset on every bind because rows are recycled; only the bank-card branch turns this tip
        // back on.
        holder.setVisible(R.id.tv_bank_tips,false);

        //气泡提示
        if (itemBean.getValue().equalsIgnoreCase(SelectPayType.BALANCE.toString())) {
            holder.setImageResource(R.id.iv_pic, R.mipmap.ic_pay_balance);

            holder.setVisible(R.id.tv_hint, true);
            // A compareTo result of 1 is taken as the amount exceeding the balance; e.g. amount
            // 120.00 against balance 100.00 appends the shortfall note to the hint.
            if (Arith.compareTo(payMoney, itemBean.getBalance()) == 1) {//余额不足
                holder.setText(R.id.tv_hint, "(当前可用余额 ¥" + Arith.doubleToString(itemBean.getBalance()) + "，余额不足)");
            } else {
                holder.setText(R.id.tv_hint, "(当前可用余额 ¥" + Arith.doubleToString(itemBean.getBalance()) + ")");
            }
        } else if (itemBean.getValue().equalsIgnoreCase(SelectPayType.ALIPAY.toString())) {
            holder.setImageResource(R.id.iv_pic, R.mipmap.ic_pay_alipay);

            holder.setVisible(R.id.tv_hint, false);
        } else if (itemBean.getValue().equalsIgnoreCase(SelectPayType.WECHAT.toString())) {
            holder.setImageResource(R.id.iv_pic, R.mipmap.ic_pay_wechat);

            holder.setVisible(R.id.tv_hint, false);
        }else if (itemBean.getValue().equalsIgnoreCase(SelectPayType.PAYFORANOTHER.toString())) {
            holder.setImageResource(R.id.iv_pic, R.mipmap.ic_pay_wechat_friend);

            holder.setVisible(R.id.tv_hint, false);
        }else if (itemBean.getValue().equalsIgnoreCase(SelectPayType.BANKCARD.toString())) {
            holder.setImageResource(R.id.iv_pic, R.mipmap.ic_pay_bank);

            holder.setVisible(R.id.tv_hint, true);
            // The limit hint always shows for bank cards; the extra tip appears only when
            // compareTo reports the amount above 50000.00.
            holder.setText(R.id.tv_hint, "(银行卡单笔支付限额¥50000.00)");
            if (Arith.compareTo(payMoney, 50000.00) == 1) {//超出单笔限额
               holder.setVisible(R.id.tv_bank_tips,true);
            }
        } else {
            // Values matching no known type fall back to a placeholder image with no hint.
            holder.setImageResource(R.id.iv_pic, R.drawable.default_list_fail);

            holder.setVisible(R.id.tv_hint, false);
        }

        //选择状态
        if (itemBean.getValue().equalsIgnoreCase(SelectPayType.BALANCE.toString()) && Arith.compareTo(payMoney, itemBean.getBalance()) == 1) {
            holder.setImageResource(R.id.iv_select, R.mipmap.ic_cart_uncheck);
        }else if (itemBean.getValue().equalsIgnoreCase(SelectPayType.BANKCARD.toString()) && Arith.compareTo(payMoney,50000.00) == 1) {
            holder.setImageResource(R.id.iv_select, R.mipmap.ic_cart_uncheck);
        }else if (isClicks != null) {
            if (isClicks.get(position)) {
                holder.setImageResource(R.id.iv_select, R.mipmap.ic_cart_check);
            } else {
                holder.setImageResource(R.id.iv_select, R.mipmap.ic_cart_uncheck);
            }
        } else {
            holder.setImageResource(R.id.iv_select, R.mipmap.ic_cart_uncheck);
        }
    }

}
