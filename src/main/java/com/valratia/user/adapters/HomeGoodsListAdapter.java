/*
 * Binds home-page goods records into rows of a quick adapter. convert fills the picture, name,
 * label tags and price line, then calls myViewClick to wire the click handlers. Tapping the
 * picture opens the goods detail page through the fragment, and tapping the add-to-cart area
 * passes the item to the choose callback. The fragment and callback are only read when a tap
 * happens, so they must be set before rows are tapped.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import co.lujun.androidtagview.TagContainerLayout;

import com.dingapp.andriod.consumer.R;
import com.valratia.callback.ChooseCallback;
import com.valratia.core.app.BaseFragment;
import com.valratia.user.bean.HomeGoodsNewBean;
import com.valratia.utils.Arith;
import com.valratia.utils.TextViewUtils;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;
import com.valratia.view.wrecycleview.base.BaseViewHolder;

import java.util.List;

public class HomeGoodsListAdapter extends BaseQuickAdapter<HomeGoodsNewBean, BaseViewHolder> {

    private static final String TAG = "HomeGoodsListAdapter";
    /**
     * Set only by the three-argument constructor; the picture click calls openPage on it.
     */
    private BaseFragment fragment;
    private Context mContext;
    /**
     * Supplied through setChooseCallback; the add-to-cart click hands it the bound item rather
     * than a position.
     */
    private ChooseCallback chooseCallback;

    public void setChooseCallback(ChooseCallback chooseCallback) {
        this.chooseCallback = chooseCallback;
    }

    public HomeGoodsListAdapter(Context context, BaseFragment fragment, List<HomeGoodsNewBean> datas) {
        super(R.layout.item_home_goods_info_new, datas);
        this.mContext = context;
        this.fragment = fragment;
    }

    public HomeGoodsListAdapter(Context context, List<HomeGoodsNewBean> datas) {
        super(R.layout.item_home_goods_info_new, datas);
        this.mContext = context;
    }

    @Override
    public void convert(BaseViewHolder helper, HomeGoodsNewBean item) {
        helper.setSimpleDraweeViewByUrl(R.id.iv_content, item.getPicUrl());
        // Concatenating with an empty string turns a null name into the text "null" instead of
        // throwing.
        helper.setText(R.id.tv_goods_name, item.getGoodsName() + "");
        TagContainerLayout mTagContainerLayout = helper.getView(R.id.tag_view);
        // Tags show only when the label list is non-null and non-empty; otherwise the container
        // becomes INVISIBLE rather than GONE, so its space in the row is kept.
        if (item.getLabelList()!=null&&item.getLabelList().size()>0){
            mTagContainerLayout.setVisibility(View.VISIBLE);
            mTagContainerLayout.setMaxLines(1);
            mTagContainerLayout.setTags(item.getLabelList());
        }else {
            mTagContainerLayout.setVisibility(View.INVISIBLE);
        }

        // With unit name "kg" the line reads "¥", the formatted price, then "/kg"; with no unit
        // name the suffix stays empty.
        String strUnit = "";
        if (item.getUnitName() != null) {
            strUnit = "/" + item.getUnitName();
        }
        // The price is unboxed with doubleValue, so getGoodsPrice must not return null here.
        String strPrice = "¥" + Arith.doubleToString(item.getGoodsPrice().doubleValue()) + strUnit;
        TextViewUtils.ChangeTextSize((TextView) helper.getView(R.id.tv_price), strPrice);

        //单击事件
        myViewClick(helper, item);
    }

    public void myViewClick(BaseViewHolder helper, HomeGoodsNewBean item) {
        //商品详情
        helper.setOnClickListener(R.id.iv_content, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // Each id goes into the bundle only when present, so the detail page may receive
                // neither key.
                if (item.getGoodsId() != null) {
                    bundle.putLong("goodsId", item.getGoodsId());
                }
                if (item.getShopId() != null) {
                    bundle.putLong("shopId", item.getShopId());
                }
                fragment.openPage("goods_detail_new", bundle, true);
            }
        });

        //加入购物车
        helper.setOnClickListener(R.id.rl_add_cart, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseCallback.myXuanZeResult(item);
            }
        });
    }
}
