/*
 * Renders the history of score changes: a title and signed amount chosen by status, the first
 * goods name, and the completion time. Status "ADD" gives a plus sign and one text color, "DECR"
 * gives a minus sign and another. A row with any other or empty status leaves tv_title and
 * tv_count as the holder last had them. Each bind also registers a row click listener through
 * myViewClick.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.dingapp.andriod.consumer.R;
import com.valratia.user.bean.SellerScoreDetailBean;
import com.valratia.utils.MyTimeZoneUtil;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;
import com.valratia.view.wrecycleview.base.BaseViewHolder;

import java.util.List;

public class ScoreDetailAdapter extends BaseQuickAdapter<SellerScoreDetailBean, BaseViewHolder> {

    private static final String TAG = ScoreDetailAdapter.class.getSimpleName();

    public ScoreDetailAdapter(Context context, List<SellerScoreDetailBean> dataArrayList) {
        super(R.layout.item_score_change,dataArrayList);
    }

    @Override
    public void convert(BaseViewHolder viewHolder, SellerScoreDetailBean itemBean) {
        // The emptiness check comes first because a switch on a null String throws
        // NullPointerException.
        if (!TextUtils.isEmpty(itemBean.getStatus())) {
            switch (itemBean.getStatus()) {
                case "ADD":
                    viewHolder.setText(R.id.tv_title, "积分增加");
                    // Example: a score of 20 shows "+20"; the same score with "DECR" shows "-20"
                    // in the other color.
                    viewHolder.setText(R.id.tv_count, "+" + itemBean.getScoreNum());
                    viewHolder.setTextColor(R.id.tv_count, Color.parseColor("#FFFC7300"));
                    break;
                case "DECR":
                    viewHolder.setText(R.id.tv_title, "积分扣除");
                    viewHolder.setText(R.id.tv_count, "-" + itemBean.getScoreNum());
                    viewHolder.setTextColor(R.id.tv_count, Color.parseColor("#FF9A9A9A"));
                    break;
            }
        }
        // Shows only the first goods name. With no goods, tv_content is cleared.
        if (itemBean.getOrderGoodsInfo() != null && itemBean.getOrderGoodsInfo().size() > 0) {
            viewHolder.setText(R.id.tv_content, "" + itemBean.getOrderGoodsInfo().get(0).getGoodsName());
        } else {
            viewHolder.setText(R.id.tv_content, "");
        }
        // A null completion time shows placeholder text; otherwise the time is formatted by
        // MyTimeZoneUtil.getScoreTime.
        viewHolder.setText(R.id.tv_time, itemBean.getCompleteTime() != null ? "" + MyTimeZoneUtil.getScoreTime(itemBean.getCompleteTime()) : "暂无时间");
        myViewClick(viewHolder, itemBean);
    }

    public void myViewClick(BaseViewHolder viewHolder, SellerScoreDetailBean itemBean) {
        viewHolder.setOnClickListener(R.id.cl_main, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }
}
