/*
 * Lists store first-level categories by name, marking the first row with a fire icon. A separate
 * flag list from setClickData enables or disables each row.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.dingapp.andriod.consumer.R;
import com.valratia.user.bean.StoreCategoryBean;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

public class StoreCategoryAdapter extends CommonAdapter<StoreCategoryBean> {
    private static final String TAG = "StoreCategoryAdapter";
    /**
     * Indexed by adapter position alongside the data list, so it must cover every bound position
     * and hold no null entries.
     */
    private List<Boolean> isClicks;

    public void setClickData(List<Boolean> isClicks) {
        this.isClicks = isClicks;
    }

    public StoreCategoryAdapter(Context context, List<StoreCategoryBean> data) {
        super(context, R.layout.item_store_catalog, data);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
        return viewHolder;
    }

    @Override
    public void convert(ViewHolder holder, StoreCategoryBean bean, final int position) {
        // Only position 0 shows iv_fire. Both branches are set so recycled views don't carry the
        // icon to other rows.
        if (position == 0) {
            holder.setVisible(R.id.iv_fire, true);
        } else {
            holder.setVisible(R.id.iv_fire, false);
        }
        holder.setText(R.id.tv_name, bean.getOneName() + "");
        // Without a flag list every row is disabled. With one, row n is enabled exactly when
        // isClicks.get(n) is true.
        if (isClicks != null) {
            if (isClicks.get(position)) {
                holder.setEnabled(R.id.ll_item, true);
            } else {
                holder.setEnabled(R.id.ll_item, false);
            }
        } else {
            holder.setEnabled(R.id.ll_item, false);
        }
    }

}
