/*
 * Lists shop records with image, name, member-level icon, distance and address. Tapping a row
 * hands its record to a ChooseCallback. Callers must set that callback with setChooseCallback
 * before any row can be tapped, because the click handler uses it without a null check.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dingapp.andriod.consumer.R;
import com.valratia.callback.ChooseCallback;
import com.valratia.user.db.orm.DoorListTotalBean;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

public class DoorHomeLocAdapter extends CommonAdapter<DoorListTotalBean> {

    private static final String TAG = "DoorHomeLocAdapter";

    /**
     * Set only through setChooseCallback; it stays null until then.
     */
    private ChooseCallback mCallback;

    public DoorHomeLocAdapter(Context context, List<DoorListTotalBean> list) {
        super(context, R.layout.item_door_home_loc_new, list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(ViewHolder holder, DoorListTotalBean item, int position) {
        holder.setSimpleDraweeViewByUrl(R.id.iv_content, item.getShopImage());
        holder.setText(R.id.tv_name, item.getShopName());

        // 会员等级图标
        int res = 0;
        int rank = item.getRank();
        if (rank == 1) {
            res = R.mipmap.ic_vip_normal;
        } else if (rank == 2) {
            res = R.mipmap.ic_vip_high;
        } else if (rank == 3) {
            res = R.mipmap.ic_vip_super;
        } else if (rank == 4) {
            res = R.mipmap.ic_vip_honor;
        }
        holder.setImageResource(R.id.iv_member_level, res);

        holder.setText(R.id.tv_loc_content, item.getShopDistance());
        holder.setText(R.id.tv_address, "地址："+item.getShopAddress());

        // 添加点击事件
        myViewClick(holder, item);
    }

    /**
     * The listener is attached again on every bind and captures that bind's item. A recycled row
     * therefore reports the record it currently shows, not an earlier one.
     */
    public void myViewClick(ViewHolder holder, final DoorListTotalBean item) {
        // 整项点击
        holder.setOnClickListener(R.id.cl_main, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Throws NullPointerException if setChooseCallback was never called.
                mCallback.myXuanZeResult(item);
            }
        });
    }

    public void setChooseCallback(ChooseCallback callback) {
        this.mCallback = callback;
    }
}
