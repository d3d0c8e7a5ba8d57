/*
 * Shows, in a full-width bottom sheet, each goods line of the order being placed, with the total
 * piece count as the title. The private constructor inflates the layout and prepares the list. The
 * public constructor then sums the counts and attaches the adapter. onCreate pins the window to
 * the bottom edge at full display width. The nested adapter draws each line's picture, price and
 * count.
 */
package com.valratia.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.valratia.user.bean.PreOrderResultBean;
import com.valratia.utils.Arith;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * Bottom sheet listing every goods line of the order being placed, under the piece count.
 */
public class OrderAllGoodsDialog extends Dialog {

    private TextView mTvTitle;
    private RecyclerView mRvGoods;

    /**
     * Only reachable through the public constructor, which always passes the bottom-sheet style.
     */
    private OrderAllGoodsDialog(Context context, int themeResId) {
        super(context, themeResId);
        View rootView = View.inflate(context, R.layout.dialog_order_all_goods, null);
        mTvTitle = rootView.findViewById(R.id.tv_title);
        mRvGoods = rootView.findViewById(R.id.rv_goods);
        mRvGoods.setLayoutManager(new LinearLayoutManager(context));
        // Must come before setContentView; Android refuses window features requested after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(rootView);
    }

    public OrderAllGoodsDialog(Context context, List<PreOrderResultBean.OrderGoodsBean> goodsList) {
        this(context, R.style.DialogStyleBottom);
        // Pieces, not lines: counts 2 and 1 give "共3件".
        int total = 0;
        for (PreOrderResultBean.OrderGoodsBean bean : goodsList) {
            // A line whose count is null adds nothing, so counts 2, null and 3 give a title of 5
            // pieces.
            total += bean.getGoodsCnt() == null ? 0 : bean.getGoodsCnt();
        }
        mTvTitle.setText(String.format("共%1$s件", total));
        mRvGoods.setAdapter(new GoodsAdapter(context, goodsList));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window attributes can be changed here because the window exists once onCreate runs;
        // the width is set to the full display width so the sheet spans the screen.
        getWindow().setGravity(Gravity.BOTTOM);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = display.getWidth();
        getWindow().setAttributes(p);
    }

    /**
     * Static, so it holds no reference to the dialog; it only needs the row data passed in.
     */
    private static class GoodsAdapter extends CommonAdapter<PreOrderResultBean.OrderGoodsBean> {

        GoodsAdapter(Context context, List<PreOrderResultBean.OrderGoodsBean> datas) {
            super(context, R.layout.item_order_all_goods, datas);
        }

        @Override
        public void convert(ViewHolder holder, PreOrderResultBean.OrderGoodsBean bean, int position) {
            holder.setSimpleDraweeViewByUrl(R.id.sdv_goods, bean.getPicUrl());
            // A null price leaves the field blank; otherwise the value is converted to double and
            // formatted by Arith with a "¥" prefix.
            holder.setText(R.id.tv_goods_price, bean.getPrice() == null ? "" : "¥" + Arith.doubleToString(bean.getPrice().doubleValue()));
            // The count is shown exactly as stored, with no null replacement as in the title sum.
            holder.setText(R.id.tv_goods_num, "x" + bean.getGoodsCnt());
        }
    }
}
