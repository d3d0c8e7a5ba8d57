/*
 * Binds each helper record to a row: the avatar from its picture URL, the member's mobile number
 * and a sentence stating the amount they cut, with the amount drawn in a highlight colour.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.dingapp.andriod.consumer.R;
import com.valratia.user.bean.CutPersonRecordBean;
import com.valratia.utils.Arith;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;
import com.valratia.view.wrecycleview.base.BaseViewHolder;

import java.util.List;

public class CutPersonRecordAdapter extends BaseQuickAdapter<CutPersonRecordBean, BaseViewHolder> {
    private static final String TAG = "CutPersonRecordAdapter";


    public CutPersonRecordAdapter(Context context, List<CutPersonRecordBean> data) {
        super(R.layout.item_cut_person, data);


    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, CutPersonRecordBean bean) {
        baseViewHolder.setSimpleDraweeViewByUrl(R.id.iv_content, bean.getPicUrl());
        baseViewHolder.setText(R.id.tv_mobile, "" + bean.getMemberMobile());
        TextView textView = baseViewHolder.getView(R.id.tv_bargain_price);
        String totalText = "给你砍了" + Arith.doubleToString(bean.getBargainPrice()) + "元";
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(totalText);
        // The span runs from just after the first 了 up to the first 元, covering only the amount:
        // for an amount text of 2.5 the string 给你砍了2.5元 gets indices 4 to 7.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFF6C00")), totalText.indexOf("了") + 1, totalText.indexOf("元"), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(spannableStringBuilder);
        // myViewClick is an empty hook called at the end of every bind; a subclass can override it
        // to attach listeners to the row.
        myViewClick(baseViewHolder, bean);

    }


    public void myViewClick(BaseViewHolder holder, CutPersonRecordBean item) {

    }


}
