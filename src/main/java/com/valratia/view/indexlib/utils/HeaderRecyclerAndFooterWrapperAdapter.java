package com.valratia.view.indexlib.utils;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts header rows above a list adapter's rows. Each header is a layout with a data object; its
 * view type is the layout id, and {@link #onBindHeaderHolder} fills it. The inner rows keep
 * their own positions.
 */
public abstract class HeaderRecyclerAndFooterWrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    @SuppressWarnings("rawtypes")
    private final RecyclerView.Adapter mInnerAdapter;
    /** header position -> layout id */
    private final SparseIntArray mHeaderLayouts = new SparseIntArray();
    /** header position -> data */
    private final SparseArray<Object> mHeaderDatas = new SparseArray<>();

    @SuppressWarnings("rawtypes")
    public HeaderRecyclerAndFooterWrapperAdapter(RecyclerView.Adapter innerAdapter) {
        mInnerAdapter = innerAdapter;
    }

    /**
     * Fills a header row: headerPos is its place among the headers, layoutId its layout.
     */
    protected abstract void onBindHeaderHolder(ViewHolder holder, int headerPos, int layoutId, Object o);

    /**
     * Sets the header at this header position (0 is the top one).
     */
    public HeaderRecyclerAndFooterWrapperAdapter setHeaderView(int headerPos, int layoutId, Object data) {
        mHeaderLayouts.put(headerPos, layoutId);
        mHeaderDatas.put(headerPos, data);
        return this;
    }

    public int getHeaderViewCount() {
        return mHeaderLayouts.size();
    }

    private boolean isHeaderPos(int position) {
        return position < getHeaderViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPos(position)) {
            return mHeaderLayouts.valueAt(position);
        }
        return mInnerAdapter.getItemViewType(position - getHeaderViewCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mHeaderLayouts.indexOfValue(viewType) >= 0) {
            return ViewHolder.get(parent.getContext(), parent, viewType);
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeaderPos(position)) {
            onBindHeaderHolder((ViewHolder) holder, position, mHeaderLayouts.valueAt(position),
                    mHeaderDatas.valueAt(position));
            return;
        }
        mInnerAdapter.onBindViewHolder(holder, position - getHeaderViewCount());
    }

    @Override
    public int getItemCount() {
        return getHeaderViewCount() + mInnerAdapter.getItemCount();
    }
}
