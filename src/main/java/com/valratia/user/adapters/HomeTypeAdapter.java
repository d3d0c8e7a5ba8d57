/*
 * Shows the home-page shortcut entries as a single grid row. convert loads each icon, picks a
 * caption from the entry's image type and forwards taps on the item to the choose callback.
 * onAttachedToRecyclerView makes the grid's column count follow the item count, so all entries
 * share one row.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.valratia.callback.ChooseCallback;
import com.valratia.user.bean.HomeCategoryInfoBean;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

public class HomeTypeAdapter extends CommonAdapter<HomeCategoryInfoBean> {

    /**
     * Set through setCallBack and read only when an item is tapped.
     */
    private ChooseCallback chooseCallback;

    public void setCallBack(ChooseCallback chooseCallback) {
        this.chooseCallback = chooseCallback;
    }

    public HomeTypeAdapter(Context context, List<HomeCategoryInfoBean> datas) {
        super(context, R.layout.item_home_type_layout, datas);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
        return viewHolder;
    }

    @Override
    public void convert(ViewHolder holder, HomeCategoryInfoBean bean, int position) {
        holder.setSimpleDraweeViewByUrl(R.id.sdv_home_type, bean.getPicUrl() + "");
        String strName = "";
        // A switch on a String throws NullPointerException when getImgType returns null. Four
        // known types get fixed captions and "iconCustomImg" uses the bean's content name. Any
        // other type leaves the caption empty.
        switch (bean.getImgType()) {
            case "iconClassifyImg":
                //分类
                strName = "分类";
                break;
            case "iconBrandImg":
                //品牌
                strName = "品牌";
                break;
            case "iconInventoryImg":
                //常购清单
                strName = "常购清单";
                break;
            case "iconScoreImg":
                //积分商城
                strName = "积分商城";
                break;
            case "iconCustomImg":
                //自定义
                strName = bean.getContentName();
                break;
        }
        holder.setText(R.id.tv_home_type, strName);
        holder.setOnClickListener(R.id.ll_item, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseCallback.myXuanZeResult(bean);
            }
        });

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The cast requires the RecyclerView to already use a GridLayoutManager when the adapter
        // is attached; any other manager throws ClassCastException here.
        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            // Each lookup resets the span count to the current item count and gives every item one
            // span. For example, with 5 entries the grid gets 5 columns and all of them fit in one
            // row.
            @Override
            public int getSpanSize(int position) {
                //列数与条目数一致
                layoutManager.setSpanCount(getItemCount());
                //设置问需要占的位置
                return 1;
            }
        });
    }
}
