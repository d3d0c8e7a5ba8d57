package com.valratia.view.recyclerview;

import android.content.Context;
import android.view.ViewGroup;

import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * Adapter whose rows all use one layout; subclasses fill a row in {@link #convert}.
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {
    protected int mLayoutId;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        super(context, datas);
        mLayoutId = layoutId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = ViewHolder.createViewHolder(mContext, parent, mLayoutId);
        setListener(holder);
        return holder;
    }
}
