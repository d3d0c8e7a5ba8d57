/*
 * ListView adapter for recommended goods that keeps its own copy of the rows, replaced wholesale
 * by setList. getView inflates a row only when no convert view is given and otherwise reuses the
 * ViewHolder kept in the row tag. Price text is built in layers: goods_price first, then
 * percent_price when it differs, then vip_price when is_vip is "true". The VIP step runs last and
 * wins when both apply.
 */
package com.valratia.user.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dingapp.andriod.consumer.R;
import com.valratia.user.db.orm.ArticleRecGoodsBean;
import com.valratia.user.util.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class FindDetailGoodsAdapter extends BaseAdapter {
    private Context context;

    /**
     * Owned list: setList copies entries into it, so a later change to the caller's list does not
     * show until setList is called again.
     */
    private List<ArticleRecGoodsBean> list = new ArrayList<>();

    public FindDetailGoodsAdapter(Context context) {
        this.context = context;
    }


    /**
     * A null argument keeps the current rows but still triggers a refresh.
     */
    public void setList(List<ArticleRecGoodsBean> list) {
        if (list != null) {
            this.list.clear();
            this.list.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so it changes when rows move.
        return position;
    }


    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated with a null parent, so layout_* attributes on the item root are not
            // resolved against the ListView.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_find_detail_goods, null);
            viewHolder.tv_price = convertView.findViewById(R.id.tv_item_finddetail_goodsprice);
            viewHolder.tv_name = convertView.findViewById(R.id.tv_item_finddetail_goods);
            viewHolder.iv_focus = convertView.findViewById(R.id.iv_item_finddetail_goods);
            viewHolder.iv_vip_tag = convertView.findViewById(R.id.img_pic_vip_tag);
            viewHolder.tv_normal_price = convertView.findViewById(R.id.tv_nomal_price);
            // The tag carries the holder so recycled rows skip the findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ArticleRecGoodsBean item = (ArticleRecGoodsBean) getItem(position);

        if (item != null) {
            viewHolder.tv_name.setText(item.getGoods_name());
            viewHolder.tv_price.setText("¥" + item.getGoods_price());
            // Tag and second price are reset to GONE on every bind because a recycled row may
            // still show them from an earlier item.
            viewHolder.iv_vip_tag.setVisibility(View.GONE);
            viewHolder.tv_normal_price.setVisibility(View.GONE);
            // When goods_img is null, no image load is issued.
            if (item.getGoods_img() != null) {
                GlideUtils.displayNativeWithUrl(viewHolder.iv_focus, item.getGoods_img().getDetail_url());
            }
            //会员专享价 和 普通商品的价格的处理
            if (item.getPercent_price() != item.getGoods_price()) {
                // Example: goods_price 100 and percent_price 80 show ¥80 as the main price with
                // ¥100 in the second field.
                viewHolder.tv_normal_price.setVisibility(View.VISIBLE);
                viewHolder.tv_normal_price.setText("¥" + item.getGoods_price());
                viewHolder.tv_price.setText("¥" + item.getPercent_price());
            }
            //是否是会员专享商品
            if (item.getIs_vip() != null && item.getIs_vip().equals("true")) {
                // Only the exact string "true" counts, and this overwrites the main price set
                // above with vip_price.
                viewHolder.iv_vip_tag.setVisibility(View.VISIBLE);
                viewHolder.tv_normal_price.setVisibility(View.VISIBLE);
                viewHolder.tv_normal_price.setText("¥" + item.getGoods_price());
                viewHolder.tv_price.setText("¥" + item.getVip_price());
            }

        }
        return convertView;

    }


    //    缓存
    static class ViewHolder {
        /**
         * Views looked up once per inflated row and kept for reuse.
         */
        private TextView tv_name;
        private TextView tv_price;
        private ImageView iv_focus;
        private ImageView iv_vip_tag;
        private TextView tv_normal_price;

    }

}
