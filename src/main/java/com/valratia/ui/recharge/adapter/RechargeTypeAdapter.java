/*
 * Binds PayTypeBean rows into item_recharge_type for a list of payment types. convert picks each
 * row's icon by comparing the bean value, ignoring case, with the SelectPayType names, and shows
 * the recharge note only for bank card. Selection marks come from a separate Boolean list given
 * through setClickData, read by row position alongside the data list. The divider is hidden on the
 * row whose position is the last index of that list.
 */
package com.valratia.ui.recharge.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.dingapp.andriod.consumer.R;
import com.valratia.bean.SelectPayType;
import com.valratia.user.bean.PayTypeBean;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

public class RechargeTypeAdapter extends CommonAdapter<PayTypeBean> {
    private static final String TAG = "RechargeTypeAdapter";

    /**
     * This parallels the data list by position. When set, it must have at least as many entries as
     * rows, or get(position) fails. When null, every row shows as unchecked.
     */
    private List<Boolean> isClicks;

    public void setClickData(List<Boolean> isClicks) {
        this.isClicks = isClicks;
    }

    public RechargeTypeAdapter(Context context, List<PayTypeBean> datas) {
        super(context, R.layout.item_recharge_type,datas);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void convert(ViewHolder holder, PayTypeBean bean, int position) {
        // The last row is found from the size of isClicks, not of the data. For example, with size
        // 3 the row at position 2 hides its divider. With a null list, every row keeps its
        // divider.
        if (isClicks != null && (position+1) == isClicks.size()) {
            holder.setVisible(R.id.view_line,false);
        } else {
            holder.setVisible(R.id.view_line,true);
        }
        holder.setText(R.id.tv_name,bean.getText());
        // The note is hidden before the type is matched, so a reused holder that last showed a
        // bank card row does not keep its note.
        holder.setVisible(R.id.tv_recharge_note,false);
        if(bean.getValue().equalsIgnoreCase(SelectPayType.BALANCE.toString())){
            holder.setImageResource(R.id.iv_pic,R.mipmap.ic_pay_balance);
        }else if(bean.getValue().equalsIgnoreCase(SelectPayType.ALIPAY.toString())){
            holder.setImageResource(R.id.iv_pic,R.mipmap.ic_pay_alipay);
        }else if(bean.getValue().equalsIgnoreCase(SelectPayType.WECHAT.toString())){
            holder.setImageResource(R.id.iv_pic,R.mipmap.ic_pay_wechat);
        }else if(bean.getValue().equalsIgnoreCase(SelectPayType.BANKCARD.toString())){
            holder.setImageResource(R.id.iv_pic,R.mipmap.ic_pay_bank);
            holder.setVisible(R.id.tv_recharge_note,true);
        }  else if(bean.getValue().equalsIgnoreCase(SelectPayType.WHITEBAR.toString())){
            holder.setImageResource(R.id.iv_pic,R.mipmap.ic_white_bar);
        }else{
            holder.setImageResource(R.id.iv_pic, R.drawable.default_list_fail);
            holder.setVisible(R.id.tv_recharge_note,false);
        }
        // The check icon is set on every bind, in both branches, so recycled rows never carry a
        // stale selection image.
        if(isClicks != null) {
            if (isClicks.get(position)) {
                holder.setImageResource(R.id.iv_select, R.mipmap.ic_cart_check);
            } else {
                holder.setImageResource(R.id.iv_select, R.mipmap.ic_cart_uncheck);
            }
        }else{
            holder.setImageResource(R.id.iv_select, R.mipmap.ic_cart_uncheck);
        }
    }
}
