/*
 * Binds each element of mDatas to a row inflated from one layout, and sends the row's clicks and
 * long clicks to an OnItemClickListener with the element and its data index. Subclasses fill the
 * row in convert. The adapter may sit inside a wrapper that adds header rows. Each bind therefore
 * records how far the holder's list position is from its data position, and each click subtracts
 * that offset, so the listener gets data indexes rather than header-shifted ones.
 */
package com.valratia.view.indexlib.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * One-layout list adapter of the indexed lists; subclasses fill a row in {@link #convert}.
 * Row clicks report the row's index in the data, also when the adapter is wrapped by a
 * {@link HeaderRecyclerAndFooterWrapperAdapter}.
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected Context mContext;
    protected int mLayoutId;
    protected List<T> mDatas;
    private OnItemClickListener mOnItemClickListener;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        mContext = context;
        mLayoutId = layoutId;
        mDatas = datas;
    }

    public abstract void convert(ViewHolder holder, T t, int position);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ViewHolder.get(mContext, parent, mLayoutId);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        convert(holder, mDatas.get(position), position);
        final int boundAdapterPosition = holder.getAdapterPosition();
        // Inside a wrapper with 2 headers, data position 3 is bound at list position 5, so offset
        // is 2. A holder with no position yet falls back to an offset of 0.
        final int offset = boundAdapterPosition == RecyclerView.NO_POSITION ? 0 : boundAdapterPosition - position;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, not at bind time, so a row shifted
                // by later inserts or removals still reports its current element.
                int current = dataPosition(holder, offset);
                if (mOnItemClickListener != null && current != RecyclerView.NO_POSITION) {
                    // The row's parent view is the list itself.
                    mOnItemClickListener.onItemClick((ViewGroup) v.getParent(), v, mDatas.get(current), current);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int current = dataPosition(holder, offset);
                // The long click counts as handled only when a listener exists, the position is
                // valid and the listener returns true.
                return mOnItemClickListener != null && current != RecyclerView.NO_POSITION
                        && mOnItemClickListener.onItemLongClick((ViewGroup) v.getParent(), v, mDatas.get(current), current);
            }
        });
    }

    private int dataPosition(ViewHolder holder, int offset) {
        int adapterPosition = holder.getAdapterPosition();
        if (adapterPosition == RecyclerView.NO_POSITION) {
            return RecyclerView.NO_POSITION;
        }
        int current = adapterPosition - offset;
        // A result outside the data, for example after the data shrank before a relayout, becomes
        // NO_POSITION instead of reaching mDatas.get.
        return current < 0 || current >= getItemCount() ? RecyclerView.NO_POSITION : current;
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public T getItem(int position) {
        return mDatas.get(position);
    }

    /**
     * Replaces the rows (null means none). The caller refreshes the list.
     */
    public CommonAdapter<T> setDatas(List<T> datas) {
        // Storing an empty list rather than null keeps onBindViewHolder and getItem from
        // dereferencing null.
        mDatas = datas == null ? new ArrayList<T>() : datas;
        return this;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
