/*
 * Binds each refundable goods item into a row with picture, gift badge, name, refund price,
 * spec/unit, the total count and the chosen count. The user can toggle selection and step the
 * chosen count. The type field is set once in the constructor and picks the mode. 1 shows the
 * select checkbox and the count stepper, 2 shows only the stepper, and 3 shows a read-only applied
 * count. Click handlers write straight into the item bean (select flag, selectNum) and then call
 * notifyDataSetChanged, so the next convert pass redraws from the beans, and the caller reads the
 * choices back from the same list.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dingapp.andriod.consumer.R;
import com.valratia.core.util.UIUtil;
import com.valratia.user.bean.RefundGoodsResultBean;
import com.valratia.utils.Arith;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.math.BigDecimal;
import java.util.List;

public class RefundGoodsAdapter extends CommonAdapter<RefundGoodsResultBean> {
    /**
     * Stays 1 when the two-argument constructor is used; a value other than 1, 2 or 3 hides the
     * checkbox, the stepper and the applied count together.
     */
    private int type = 1;

    public RefundGoodsAdapter(Context context, List<RefundGoodsResultBean> dataArrayList) {
        super(context, R.layout.item_refund_goods_layout, dataArrayList);
    }

    public RefundGoodsAdapter(Context context, List<RefundGoodsResultBean> dataArrayList, int type) {
        this(context, dataArrayList);
        this.type = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void convert(ViewHolder viewHolder, RefundGoodsResultBean itemBean, int position) {
        viewHolder.setSimpleDraweeViewByUrl(R.id.sdv_goods, itemBean.getPicUrl());
        // The null check comes first so equals is never called on a null type; only the exact
        // value "gift" shows the badge.
        viewHolder.setVisible(R.id.tv_gift, itemBean.getType() != null && itemBean.getType().equals("gift"));
        viewHolder.setText(R.id.tv_goods_name, itemBean.getGoodsName() != null ? itemBean.getGoodsName() : "——");
        viewHolder.setText(R.id.tv_goods_price, "¥" + Arith.doubleToString(itemBean.getRefundPrice()));
        viewHolder.setVisible(R.id.tv_sku_name, itemBean.getSkuName() != null);
        viewHolder.setText(R.id.tv_sku_name, "已选：" + itemBean.getSkuName() + "/" + itemBean.getUnitName());
        viewHolder.setVisible(R.id.iv_select_goods, type == 1);
        viewHolder.setImageResource(R.id.iv_select_goods, itemBean.isSelect() ? R.mipmap.ic_cart_check : R.mipmap.ic_cart_uncheck);
        viewHolder.setText(R.id.tv_refund_goods_num, "x" + itemBean.getNum().toString());
        viewHolder.setVisible(R.id.tv_apply_num, type == 3);
        viewHolder.setVisible(R.id.ll_et_num, (type == 1 || type == 2));
        viewHolder.setText(R.id.tv_apply_num, "申请数量：" + itemBean.getSelectNum().toString());
        viewHolder.setText(R.id.et_num, "" + itemBean.getSelectNum().toString());
        // Making the field unfocusable blocks typing, so the count changes only through the reduce
        // and add buttons, which read this text back.
        viewHolder.getView(R.id.et_num).setFocusable(false);
        myViewClick(viewHolder, itemBean);
    }

    /**
     * Called on every bind, so listeners are replaced each time and each closure captures the bean
     * now shown in a recycled holder, not an earlier one.
     */
    public void myViewClick(ViewHolder viewHolder, RefundGoodsResultBean itemBean) {
        viewHolder.setOnClickListener(R.id.iv_select_goods, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemBean.setSelect(!itemBean.isSelect());
                notifyDataSetChanged();
            }
        });
        viewHolder.setOnClickListener(R.id.tv_reduce, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current count comes from the field's text, which convert just set from
                // selectNum, so text and bean agree when the button is pressed.
                int number = Integer.parseInt(((EditText) viewHolder.getView(R.id.et_num)).getText().toString().trim()) - 1;
                // Example: text "1" gives 0, which is rejected with a toast, so the lowest count
                // that can be reached is 1.
                if (number < 0 || number == 0) {
                    UIUtil.showToast("商品数量不能小于0");
                    return;
                }
                itemBean.setSelectNum(BigDecimal.valueOf(number));
                notifyDataSetChanged();
            }
        });
        viewHolder.setOnClickListener(R.id.tv_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with getNum() at 3, text "3" gives 4, which is rejected; text "2" gives
                // 3, which is stored and redrawn.
                long number = Integer.parseInt(((EditText) viewHolder.getView(R.id.et_num)).getText().toString().trim()) + 1;
                if (number > itemBean.getNum().longValue()) {
                    UIUtil.showToast("超出商品数量");
                    return;
                }
                itemBean.setSelectNum(BigDecimal.valueOf(number));
                notifyDataSetChanged();
            }
        });
    }
}
