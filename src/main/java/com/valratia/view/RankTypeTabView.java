/*
 * A drop-down panel that lists one of three fixed sets of options (sort orders, product types,
 * purchase sort orders), each a label paired with a type code. upData fills the list and shows the
 * panel, a tap on an option marks it as the only selected one and reports its label and code to
 * the ChooseLevelCallBack, and a tap on the empty area hides the panel. The lists are built once
 * and reused, so the selection made in a list is still there the next time that list is shown.
 */
package com.valratia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.valratia.user.bean.TabBean;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class RankTypeTabView extends LinearLayout implements View.OnClickListener {


    /**
     * Each list keeps its TabBean objects for the life of the view, and the select flag on those
     * objects is the only record of which option was chosen.
     */
    private List<TabBean> mRankList, mTypeList, mPurchaseRankList;

    private View mViewEmpty;

    private RecyclerView mRvRankType;

    private RankTypeAdapter mAdapter;

    private ChooseLevelCallBack mChooseCallback;

    public void setCallBack(ChooseLevelCallBack _callback) {
        this.mChooseCallback = _callback;
    }

    /**
     * Only constructors that take attributes exist, so the view is created from a layout file.
     */
    public RankTypeTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RankTypeTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflates with this view as parent so the layout's children are attached here and can be
        // found by findViewById in initData.
        inflate(context, R.layout.rank_type_tab_view, this);
        initData();
    }

    private void initData() {
        mRankList = new ArrayList<>();
        mTypeList = new ArrayList<>();
        mPurchaseRankList = new ArrayList<>();
        mRvRankType = findViewById(R.id.rv_rank_type);
        mViewEmpty = findViewById(R.id.view_empty);
        // Starts with no data; rows appear only after upData hands the adapter one of the lists.
        mAdapter = new RankTypeAdapter(getContext(), null);
        mRvRankType.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvRankType.setAdapter(mAdapter);
        mRankList.add(new TabBean("默认排序", "DEFAULT"));
        mRankList.add(new TabBean("销量最高", "SALE_DESC"));
        mRankList.add(new TabBean("价格从低到高", "PRICE_ASC"));
        mRankList.add(new TabBean("价格从高到低", "PRICE_DESC"));
        mTypeList.add(new TabBean("全部", ""));
        mTypeList.add(new TabBean("配件", "SLAVE"));
        mTypeList.add(new TabBean("主机", "MASTER"));
        mPurchaseRankList.add(new TabBean("默认排序", "DEFAULT"));
        mPurchaseRankList.add(new TabBean("购买从高到低", "BUY_COUNT_DESC"));
        mPurchaseRankList.add(new TabBean("价格从低到高", "PRICE_ASC"));
        mPurchaseRankList.add(new TabBean("价格从高到低", "PRICE_DESC"));
        mViewEmpty.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.view_empty) {
            setVisibility(GONE);
        }
    }

    /**
     * The key must not be null; a key other than "rank", "type" or "purchase" still shows the
     * panel but keeps whatever list was shown last.
     */
    public void upData(String _tabType) {
        setVisibility(VISIBLE);
        if (_tabType.equals("rank")) {
            mAdapter.updata(mRankList);
        } else if (_tabType.equals("type")) {
            mAdapter.updata(mTypeList);
        } else if (_tabType.equals("purchase")) {
            mAdapter.updata(mPurchaseRankList);
        }
    }


    public interface ChooseLevelCallBack {
        void selectResult(String _level, String _levelId);
    }

    private class RankTypeAdapter extends CommonAdapter<TabBean> {


        public RankTypeAdapter(Context context, List<TabBean> datas) {
            super(context, R.layout.item_rank_type_layout, datas);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void convert(ViewHolder holder, TabBean rankBeans, int position) {
            // The check icon is made INVISIBLE rather than GONE, so it keeps its space and rows
            // line up whether selected or not.
            holder.setVisible(R.id.iv_check, rankBeans.isSelect() ? VISIBLE : INVISIBLE);
            holder.setSelected(R.id.tv_name, rankBeans.isSelect());
            holder.setText(R.id.tv_name, rankBeans.getName());
            myViewClick(holder, rankBeans, position);
        }

        public void myViewClick(ViewHolder holder, final TabBean item, final int position) {
            holder.setOnClickListener(R.id.ll_main, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears every other row and selects only the tapped one, for example a tap on
                    // position 2 of four rows leaves the flags false, false, true, false; the
                    // whole list is then redrawn.
                    for (int i = 0; i < mAdapter.getItemCount(); i++) {
                        mAdapter.getItem(i).setSelect(i == position);
                    }
                    mAdapter.notifyDataSetChanged();
                    // A callback must have been set before the user taps an option; the panel
                    // stays visible after the choice.
                    mChooseCallback.selectResult(item.getName(), item.getType());
                }
            });
        }
    }
}
