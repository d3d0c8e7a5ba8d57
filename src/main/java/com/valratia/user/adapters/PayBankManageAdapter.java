/*
 * Shows bound bank cards, each with a bank name, account number, icon and a background image
 * loaded from the card's picture URL. When a holder is created, the layout's original background
 * is stored as a tag on ll_main. convert restores that background for cards with no picture, so a
 * recycled row does not keep an earlier card's image.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dingapp.andriod.consumer.R;
import com.valratia.bean.BindBankBean;
import com.valratia.user.util.GlideUtils;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 银行卡管理
 */

public class PayBankManageAdapter extends CommonAdapter<BindBankBean> {
    private static final String TAG = "BankManageAdapter";

    public PayBankManageAdapter(Context context, List<BindBankBean> datas) {
        super(context, R.layout.item_bank_manage, datas);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        LinearLayout ll = holder.getView(R.id.ll_main);
        // The view's own id serves as the tag key; convert reads the same key to restore this
        // drawable.
        ll.setTag(R.id.ll_main, ll.getBackground());
        return holder;
    }

    @Override
    public void convert(com.valratia.view.recyclerview.base.ViewHolder holder, final BindBankBean itemBean, final int position) {
        LinearLayout ll = holder.getView(R.id.ll_main);
        // The background is loaded only when a picture URL exists; otherwise the layout's own
        // background is restored.
        if (!TextUtils.isEmpty(itemBean.getPicUrl())) {
            GlideUtils.LoadImgToBackground(ll.getContext(), itemBean.getPicUrl(), ll);
        } else {
            ll.setBackgroundDrawable((Drawable) ll.getTag(R.id.ll_main));
        }
        // String concatenation hands setText a String for any value returned.
        holder.setText(R.id.tv_bank_name, "" + itemBean.getPlantBankName());
        holder.setText(R.id.tv_bank_no, "" + itemBean.getAccNo());
        holder.setSimpleDraweeViewByUrl(R.id.iv_pic, "" + itemBean.getIcon());

    }


}
