/*
 * Feeds a list of second-level categories for one first-level category inside a shop. Each row
 * carries a title, a "more" link and a nested grid of third-level categories. setData swaps in the
 * rows, first-level id and banner URL, then refreshes the list. getView binds each row with a new
 * grid adapter and wires the clicks. Every click fills a Bundle with integer category ids,
 * isSearch false and the shop id, then asks the host fragment to open
 * "store_classification_search".
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dingapp.andriod.consumer.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.Constants;
import com.valratia.user.bean.HomeSortThreeBean;
import com.valratia.user.bean.HomeSortTwoBean;
import com.valratia.user.util.GlideUtils;
import com.valratia.utils.DensityUtils;
import com.valratia.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class StoreClassificationRightAdapter extends BaseAdapter {
    private List<HomeSortTwoBean> mListHomeSortTwoBean = new ArrayList<>();
    private Context mContext;
    private int mIntOneLevelId;
    private BaseFragment fragment;
    /**
     * Zero unless the three-argument constructor is used; it is passed as shopId on every click.
     */
    private long mShopId;
    private String picUrl;  //一级分类图片


    public StoreClassificationRightAdapter(Context context, BaseFragment fragment) {
        this.fragment = fragment;
        mContext = context;
    }

    public StoreClassificationRightAdapter(Context context, BaseFragment fragment, long shopId) {
        this.fragment = fragment;
        mContext = context;
        mShopId= shopId;
    }

    /**
     * A non-null list is kept by reference. A null list clears the current one instead of storing
     * null. A null or empty picUrl hides the row-0 banner.
     */
    public void setData(int intOneLevelId, List<HomeSortTwoBean> beanList,String picUrl) {
        if (beanList != null) {
            this.mListHomeSortTwoBean = beanList;
        } else {
            this.mListHomeSortTwoBean.clear();
        }
        mIntOneLevelId = intOneLevelId;
        this.picUrl = picUrl;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mListHomeSortTwoBean == null ? 0 : mListHomeSortTwoBean.size();
    }

    @Override
    public HomeSortTwoBean getItem(int position) {
        // Indexes the list directly, so position must be below getCount().
        return mListHomeSortTwoBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Inflates once per view and keeps the found child views in a holder tag for reuse.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_home_category_right, null);
            viewHolder.mLlPic= convertView.findViewById(R.id.ll_pic);
            viewHolder.mIvPic= convertView.findViewById(R.id.iv_pic);
            viewHolder.mTvTitle = convertView.findViewById(R.id.tv_name);
            viewHolder.mLlMore = convertView.findViewById(R.id.ll_category_more);
            viewHolder.mGvMain = convertView.findViewById(R.id.gv_category);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Hidden first because a recycled view that showed row 0 may now be bound to another row.
        viewHolder.mLlPic.setVisibility(View.GONE);
        if(position==0){        //更新图片
            if(!TextUtils.isEmpty(picUrl)){
                viewHolder.mLlPic.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams = viewHolder.mIvPic.getLayoutParams();
                // Width is the screen width minus 112dp, and height keeps a 263:89 ratio with
                // integer division. For example, width 744 gives height 744*89/263 = 251.
                layoutParams.width= Constants.getScreenWidth()-DensityUtils.dip2px(112);
                layoutParams.height= layoutParams.width*89/263;
                viewHolder.mIvPic.setLayoutParams(layoutParams);
                GlideUtils.displayNativeWithFitXY(viewHolder.mIvPic,picUrl);
            }
        }
        // Final so the grid click listener can add this row's second-level id.
        final HomeSortTwoBean twoBean = getItem(position);
        // Prefixing "" shows a null name as the text "null".
        String sortName =""+twoBean.getTwoName();
        viewHolder.mTvTitle.setText(sortName);
        // A fresh grid adapter per bind, captured so clicks read from this row's third-level list.
        final MyGridViewAdapter myGridViewAdapter = new MyGridViewAdapter(mContext, twoBean.getOnThreeLevels());
        viewHolder.mGvMain.setAdapter(myGridViewAdapter);
        viewHolder.mGvMain.setTag(viewHolder);
        viewHolder.mGvMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                HomeSortThreeBean threeBean = myGridViewAdapter.getItem(position);
                // A grid cell click passes all three category levels as ints, unlike the other two
                // click targets, which pass fewer levels.
                bundle.putInt("oneLevelId",mIntOneLevelId);
                bundle.putInt("twoLevelId",twoBean.getId());
                bundle.putInt("threeLevelId",threeBean.getId());
                bundle.putBoolean("isSearch",false);
                bundle.putLong("shopId",mShopId);
                fragment.openPage("store_classification_search",bundle,true);
            }
        });
        // Updated on every bind so the shared listeners find the row a recycled view currently
        // shows.
        viewHolder.itemPos = position;
        initListener(viewHolder);
        return convertView;
    }

    /**
     * Tags both targets with the holder and reattaches their listeners on each bind. The row is
     * looked up through itemPos at click time.
     */
    private void initListener(final ViewHolder viewHolder){
        viewHolder.mLlMore.setTag(viewHolder);
        viewHolder.mLlMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object o = v.getTag();
                int itemPos = -1;
                if (o instanceof ViewHolder) {
                    ViewHolder tempViewHolder = (ViewHolder) o;
                    itemPos = tempViewHolder.itemPos;
                }
                // itemPos stays -1 only if the tag is not a ViewHolder; the click is then ignored.
                if (itemPos == -1) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("oneLevelId",mIntOneLevelId);
                // The "more" link searches the whole second-level category: it passes first- and
                // second-level ids, but no third-level id.
                HomeSortTwoBean bean = getItem(itemPos);
                bundle.putInt("twoLevelId",bean.getId());
                bundle.putBoolean("isSearch",false);
                bundle.putLong("shopId",mShopId);
                fragment.openPage("store_classification_search",bundle,true);
            }
        });
        viewHolder.mLlPic.setTag(viewHolder);
        viewHolder.mLlPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object o = v.getTag();
                int itemPos = -1;
                if (o instanceof ViewHolder) {
                    ViewHolder tempViewHolder = (ViewHolder) o;
                    itemPos = tempViewHolder.itemPos;
                }
                if (itemPos == -1) {
                    return;
                }
                // A banner click passes only the first-level id with the shop id.
                Bundle bundle = new Bundle();
                bundle.putInt("oneLevelId",mIntOneLevelId);
                bundle.putBoolean("isSearch",false);
                bundle.putLong("shopId",mShopId);
                fragment.openPage("store_classification_search",bundle,true);
            }
        });
    }

    /**
     * Cached row views and the position the row is bound to.
     */
    private class ViewHolder {
        private TextView mTvTitle;
        private ImageView mIvPic;
        private LinearLayout mLlMore,mLlPic;
        private MyGridView mGvMain;
        private int itemPos;
    }

    /**
     * Grid adapter over one row's third-level list, held by reference; a null list gives no cells.
     */
    private class MyGridViewAdapter extends BaseAdapter {
        private Context context;
        private List<HomeSortThreeBean> mListHomeSortThreeBean = new ArrayList<>();

        public MyGridViewAdapter(Context context, List<HomeSortThreeBean> listHomeSortThreeBean) {
            super();
            this.context = context;
            this.mListHomeSortThreeBean = listHomeSortThreeBean;
        }

        public int getCount() {
            return mListHomeSortThreeBean == null ? 0 : mListHomeSortThreeBean.size();
        }

        public HomeSortThreeBean getItem(int position) {
            return mListHomeSortThreeBean.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            MyViewHolder holder = null;
            if (convertView == null) {
                holder = new MyViewHolder();
                convertView = View.inflate(context, R.layout.item_home_category_gv, null);
                holder.mIvPic = (SimpleDraweeView) convertView.findViewById(R.id.iv_pic);
                holder.mTvTitle = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            } else {
                holder = (MyViewHolder) convertView.getTag();
            }
            HomeSortThreeBean bean = getItem(position);
            // A null entry skips binding. An empty picture URL falls back to the default_list_fail
            // drawable.
            if (bean != null) {
                holder.mTvTitle.setText(bean.getThreeName());
                if(!TextUtils.isEmpty(bean.getPicUrl())){
                    holder.mIvPic.setImageURI(bean.getPicUrl());
                }else{
                    holder.mIvPic.setImageResource(R.drawable.default_list_fail);
                }
            }
            return convertView;
        }

        private class MyViewHolder {
            private SimpleDraweeView mIvPic;
            private TextView mTvTitle;
        }
    }

}
