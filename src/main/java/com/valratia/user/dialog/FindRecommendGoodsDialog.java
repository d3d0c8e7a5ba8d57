/*
 * Presents a bottom sheet listing recommended goods, each with a picture, a name and a price, and
 * passes the tapped item to a ChooseCallback. The private constructor inflates the layout, sets up
 * the list with a thin divider and makes a touch on the root view close the dialog. The public
 * constructor then stores the goods list and attaches the adapter. onCreate sizes the window to
 * full width and three quarters of the display height. Tapping a row does not close the dialog by
 * itself.
 */
package com.valratia.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.valratia.callback.ChooseCallback;
import com.valratia.user.bean.ArticleGoodsBean;
import com.valratia.utils.DensityUtils;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.RecycleViewDivider;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐商品弹框
 */
public class FindRecommendGoodsDialog extends Dialog {

    private Context mContext;
    private RecyclerView mRvMain;
    private SelectGoodsAdapter mAccountAdapter;
    private List<ArticleGoodsBean> mListAccountBean = new ArrayList<>();
    private ChooseCallback mChooseCallback;

    public void setCallBack(ChooseCallback callBack) {
        mChooseCallback = callBack;
    }

    /**
     * mContext is set here as well because initView needs it for the layout manager and the
     * divider, and initView runs before the public constructor's own assignment.
     */
    private FindRecommendGoodsDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        View view = View.inflate(context, R.layout.dialog_find_recommend_goods, null);
        initView(view);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Any touch event that reaches the root view closes the dialog, not only a completed tap,
        // and returning true consumes the event. Touches that child views such as the list consume
        // do not reach this listener.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                dismiss();

                return true;
            }
        });
        super.setContentView(view);
    }

    public FindRecommendGoodsDialog(Context context, List<ArticleGoodsBean> listAccountBean) {
        this(context, R.style.DialogStyleBottom);
        mContext = context;
        mListAccountBean = listAccountBean;
        initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = d.getWidth();
        // The height is three quarters of the display, for example 3 * 1920 / 4 = 1440 px.
        // Multiplying before dividing keeps integer division from dropping the fraction early.
        p.height = 3 * d.getHeight() / 4;
        getWindow().setAttributes(p);
    }

    private void initView(View view) {
        mRvMain = view.findViewById(R.id.rv_main);
        mRvMain.setLayoutManager(new LinearLayoutManager(mContext));
        // Draws a 1 dp light grey line between rows, converted to pixels for the current screen
        // density.
        mRvMain.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, DensityUtils.dip2px(mContext, 1), Color.parseColor("#EFEFEF")));
    }

    private void initData() {
        mAccountAdapter = new SelectGoodsAdapter(mContext, mListAccountBean);
        mRvMain.setAdapter(mAccountAdapter);
    }

    private class SelectGoodsAdapter extends CommonAdapter<ArticleGoodsBean> {

        public SelectGoodsAdapter(Context context, List<ArticleGoodsBean> mData) {
            super(context, R.layout.item_find_recommend_goods, mData);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return super.onCreateViewHolder(parent, viewType);
        }

        /**
         * Appending "" turns the name and the price into strings whatever their type, so a null
         * value shows as "null".
         */
        @Override
        public void convert(ViewHolder holder, ArticleGoodsBean model, int position) {
            holder.setSimpleDraweeViewByUrl(R.id.iv_content, model.getGoodsPicUrl());
            holder.setText(R.id.tv_name, model.getGoodsName() + "");
            holder.setText(R.id.tv_price, model.getGoodsPrice() + "");
            myViewClick(holder, model, position);
        }

        /**
         * Only calls the callback and leaves the dialog open, so the caller decides whether to
         * dismiss it; setCallBack must have been called before the first tap.
         */
        public void myViewClick(final ViewHolder viewHolder, final ArticleGoodsBean item, final int position) {
            viewHolder.setOnClickListener(R.id.cl_main, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mChooseCallback.myXuanZeResult(item);
                }
            });
        }
    }
}
