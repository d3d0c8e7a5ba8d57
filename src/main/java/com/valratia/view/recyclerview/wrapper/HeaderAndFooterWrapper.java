/*
 * Positions below the inner adapter's count go to it unchanged; later ones are footers. Footers
 * are told apart by view types counted up from BASE_ITEM_TYPE_FOOTER, which onCreateViewHolder
 * checks before falling back to the inner adapter.
 */
package com.valratia.view.recyclerview.wrapper;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Wraps a list adapter and shows fixed footer views after its rows. Rows keep the inner
 * adapter's positions. Call notifyDataSetChanged on the wrapper after the rows change.
 */
public class HeaderAndFooterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Footer types start here and must not clash with the inner adapter's view types, or an inner
     * row would be given a footer view.
     */
    private static final int BASE_ITEM_TYPE_FOOTER = 200000;

    private final SparseArray<View> mFootViews = new SparseArray<>();
    @SuppressWarnings("rawtypes")
    private final RecyclerView.Adapter mInnerAdapter;

    @SuppressWarnings("rawtypes")
    public HeaderAndFooterWrapper(RecyclerView.Adapter adapter) {
        mInnerAdapter = adapter;
    }

    public void addFootView(View view) {
        // Keys count up in the order added: the first footer gets 200000, the second 200001.
        mFootViews.put(mFootViews.size() + BASE_ITEM_TYPE_FOOTER, view);
    }

    private int getRealItemCount() {
        return mInnerAdapter.getItemCount();
    }

    private boolean isFooterViewPos(int position) {
        // E.g. 10 rows and 2 footers make positions 10 and 11 footers.
        return position >= getRealItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isFooterViewPos(position)) {
            // SparseArray keeps keys sorted, so keyAt(0) is the first footer added.
            return mFootViews.keyAt(position - getRealItemCount());
        }
        return mInnerAdapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View footer = mFootViews.get(viewType);
        if (footer != null) {
            // The footer view itself becomes the item view; nothing is inflated.
            return new RecyclerView.ViewHolder(footer) {
            };
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isFooterViewPos(position)) {
            // Footers are fixed views, so there is nothing to bind.
            return;
        }
        mInnerAdapter.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return getRealItemCount() + mFootViews.size();
    }
}
