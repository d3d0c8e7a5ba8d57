/*
 * Backs an AdapterView list of HomeSortOneBean top-level names and highlights one row. The list
 * given to the constructor is kept and refilled in place by setData and setNewData. In getView,
 * selectedPosition, which starts at 0, decides which row is enabled, bold and shows its marker
 * view. Rows are inflated once and then reused through a ViewHolder stored in the view's tag.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dingapp.andriod.consumer.R;
import com.valratia.user.bean.HomeSortOneBean;

import java.util.List;

public class SortCategoryLeftAdapter extends BaseAdapter {
    private Context context;
    private List<HomeSortOneBean> mListHomeSortOneBean;
    private int selectedPosition;

    public SortCategoryLeftAdapter(Context context, List<HomeSortOneBean> mListHomeSortOneBean) {
        this.context = context;
        this.mListHomeSortOneBean = mListHomeSortOneBean;
        selectedPosition = 0;//默认选中项
    }

    /**
     * Refills the list passed to the constructor in place, so the caller's list changes too. Null
     * data keeps the contents but still notifies the view.
     */
    public void setData(List<HomeSortOneBean> data) {
        if (data != null) {
            mListHomeSortOneBean.clear();
            mListHomeSortOneBean.addAll(data);
        }
        notifyDataSetChanged();
    }
    /**
     * Like setData, but does nothing at all on null data, not even a notification.
     */
    public void setNewData(List<HomeSortOneBean> data) {
        if (data != null) {
            mListHomeSortOneBean.clear();
            mListHomeSortOneBean.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * 设置选中的position
     */
    public void setSelectedPosition(int position) {
        // Only stores the index, with no range check, so the caller must refresh the list to see
        // the new highlight. An index outside the list highlights no row.
        selectedPosition = position;

    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getCount() {
        return mListHomeSortOneBean == null ? 0 : mListHomeSortOneBean.size();
    }

    @Override
    public HomeSortOneBean getItem(int position) {
        return mListHomeSortOneBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = null;
        // A null convertView means a new row: inflate it and cache its views in the tag. Otherwise
        // reuse the cached holder.
        if (convertView == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.item_home_category_left, null);
            holder.tv = view.findViewById(R.id.tv_name);
            holder.viewTag = view.findViewById(R.id.view_tag);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        HomeSortOneBean bean = getItem(position);
        holder.tv.setText(bean.getOneName());
        // Both branches set every style because rows are reused, so a row that was selected
        // earlier gets reset.
        if (selectedPosition == position) {
            view.setEnabled(true);
            holder.tv.setEnabled(true);
            holder.tv.setTypeface(null, Typeface.BOLD);
            holder.viewTag.setVisibility(View.VISIBLE);
        } else {
            view.setEnabled(false);
            holder.tv.setEnabled(false);
            holder.tv.setTypeface(null, Typeface.NORMAL);
            holder.viewTag.setVisibility(View.GONE);
        }
        return view;
    }


    class ViewHolder {
        private TextView tv;
        private View viewTag;
    }
}
