/*
 * Shows bank card rows, each with a background picture loaded from a URL, the bank name, the card
 * number and an icon. Rows carry no click handling.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dingapp.andriod.consumer.R;
import com.valratia.bean.BankManageDetailBean;
import com.valratia.user.util.GlideUtils;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 银行卡管理列表adapter
 */
public class BankManageAdapter extends CommonAdapter<BankManageDetailBean> {

    private static final String TAG = "BankManageAdapter";

    public BankManageAdapter(Context context,
                             List<BankManageDetailBean> datas) {
        super(context, R.layout.item_bank_manage, datas);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void convert(ViewHolder holder, final BankManageDetailBean itemBean, int position) {
        LinearLayout llMain = (LinearLayout) holder.getView(R.id.ll_main);
        // The card picture becomes the ll_main background, loaded through GlideUtils with that
        // view's own context.
        GlideUtils.LoadImgToBackground(llMain.getContext(), itemBean.getPicUrl(), llMain);
        // Appending an empty string makes a null field show as the text null instead of throwing.
        holder.setText(R.id.tv_bank_name, itemBean.getBankName() + "");
        holder.setText(R.id.tv_bank_no, itemBean.getBankCardCode() + "");
        // The same concatenation applies to the icon URL, so a null icon is passed on as the
        // string null.
        holder.setSimpleDraweeViewByUrl(R.id.iv_pic, itemBean.getIcon() + "");
    }


}
