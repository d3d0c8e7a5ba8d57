package com.valratia.view.wrecycleview.adpater;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valratia.view.wrecycleview.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter with one row layout, optional header views above the rows and a "load more"
 * footer. The footer shows once a load-more listener is set and there are rows; when it comes
 * into view the listener is asked for the next page. The caller then reports the result with
 * {@link #loadMoreComplete()}, {@link #loadMoreEnd()} or {@link #loadMoreFail()}.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private static final int TYPE_ROW = 0;
    private static final int TYPE_LOAD_MORE = 0x10000111;
    private static final int TYPE_HEADER_BASE = 0x10000222;

    private static final int STATE_IDLE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_FAIL = 2;
    private static final int STATE_END = 3;

    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    protected int mLayoutResId;
    protected List<T> mData;

    private final List<View> mHeaderViews = new ArrayList<>();
    private RequestLoadMoreListener mRequestLoadMoreListener;
    private int mLoadMoreState = STATE_IDLE;
    private boolean mLoadMoreEndGone;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    /**
     * Fills one row with its item.
     */
    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    /**
     * The item at this index of the data list, or null when there is none.
     */
    public T getItem(int position) {
        if (position >= 0 && position < mData.size()) {
            return mData.get(position);
        }
        return null;
    }

    /**
     * Index of this item in the data list, or -1 when it is not there.
     */
    public int getCurrentPosition(T item) {
        return mData.indexOf(item);
    }

    /**
     * Replaces all rows (null means none) and lets load-more start again.
     */
    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mLoadMoreState = STATE_IDLE;
        mLoadMoreEndGone = false;
        notifyDataSetChanged();
    }

    /**
     * Appends a page of rows.
     */
    public void addData(List<T> newData) {
        if (newData == null || newData.isEmpty()) {
            return;
        }
        mData.addAll(newData);
        notifyDataSetChanged();
    }

    public void addHeaderView(View header) {
        mHeaderViews.add(header);
        notifyDataSetChanged();
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener requestLoadMoreListener) {
        mRequestLoadMoreListener = requestLoadMoreListener;
        notifyDataSetChanged();
    }

    /**
     * The requested page has arrived; the next page may be asked for.
     */
    public void loadMoreComplete() {
        setLoadMoreState(STATE_IDLE);
    }

    /**
     * There are no more pages; the footer says so.
     */
    public void loadMoreEnd() {
        loadMoreEnd(false);
    }

    /**
     * There are no more pages. With gone the footer is removed instead of saying so.
     */
    public void loadMoreEnd(boolean gone) {
        mLoadMoreEndGone = gone;
        mLoadMoreState = STATE_END;
        notifyDataSetChanged();
    }

    /**
     * The requested page failed; a tap on the footer asks for it again.
     */
    public void loadMoreFail() {
        setLoadMoreState(STATE_FAIL);
    }

    private void setLoadMoreState(int state) {
        mLoadMoreState = state;
        if (getLoadMoreViewCount() > 0) {
            notifyItemChanged(getItemCount() - 1);
        }
    }

    private int getLoadMoreViewCount() {
        if (mRequestLoadMoreListener == null || mData.isEmpty()) {
            return 0;
        }
        if (mLoadMoreState == STATE_END && mLoadMoreEndGone) {
            return 0;
        }
        return 1;
    }

    @Override
    public int getItemCount() {
        return mHeaderViews.size() + mData.size() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < mHeaderViews.size()) {
            return TYPE_HEADER_BASE + position;
        }
        if (position - mHeaderViews.size() < mData.size()) {
            return TYPE_ROW;
        }
        return TYPE_LOAD_MORE;
    }

    private boolean isFixedViewType(int viewType) {
        return viewType == TYPE_LOAD_MORE || viewType >= TYPE_HEADER_BASE;
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mContext == null) {
            mContext = parent.getContext();
        }
        if (mLayoutInflater == null) {
            mLayoutInflater = LayoutInflater.from(parent.getContext());
        }
        View view;
        if (viewType == TYPE_LOAD_MORE) {
            view = createLoadMoreView(parent.getContext());
        } else if (viewType >= TYPE_HEADER_BASE) {
            view = mHeaderViews.get(viewType - TYPE_HEADER_BASE);
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        } else {
            view = mLayoutInflater.inflate(mLayoutResId, parent, false);
        }
        return (K) new BaseViewHolder(view);
    }

    private View createLoadMoreView(Context context) {
        TextView tv = new TextView(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(padding, padding, padding, padding);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(13);
        tv.setTextColor(0xFF999999);
        tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLoadMoreState == STATE_FAIL) {
                    mLoadMoreState = STATE_IDLE;
                    notifyItemChanged(getItemCount() - 1);
                }
            }
        });
        return tv;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == TYPE_LOAD_MORE) {
            bindLoadMore(holder);
        } else if (viewType == TYPE_ROW) {
            convert(holder, mData.get(position - mHeaderViews.size()));
        }
    }

    private void bindLoadMore(K holder) {
        TextView tv = (TextView) holder.itemView;
        if (mLoadMoreState == STATE_IDLE) {
            // The footer came into view: ask for the next page, after this layout pass.
            mLoadMoreState = STATE_LOADING;
            holder.itemView.post(new Runnable() {
                @Override
                public void run() {
                    if (mRequestLoadMoreListener != null) {
                        mRequestLoadMoreListener.onLoadMoreRequested();
                    }
                }
            });
        }
        switch (mLoadMoreState) {
            case STATE_FAIL:
                tv.setText("加载失败，点击重试");
                break;
            case STATE_END:
                tv.setText("没有更多了");
                break;
            default:
                tv.setText("正在加载...");
                break;
        }
    }

    /**
     * Headers and the footer take a whole line in a grid.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup old = gridManager.getSpanSizeLookup();
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (isFixedViewType(getItemViewType(position))) {
                        return gridManager.getSpanCount();
                    }
                    return old.getSpanSize(position);
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(K holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams && isFixedViewType(holder.getItemViewType())) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
