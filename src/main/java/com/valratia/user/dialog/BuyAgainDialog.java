/*
 * Shows the outcome of re-adding an earlier order's goods to the cart as a bottom sheet with two
 * lists. The private constructor inflates the layout and binds the views. The public constructor
 * then splits the given goods by isAddSuccess into a success list and a fail list and attaches one
 * adapter to each. onCreate sizes the window; the close button only dismisses, while the pay
 * button reports to the ChooseCallback and then dismisses. setCallBack must be called before the
 * pay button is tapped, since onClick calls the callback directly.
 */
package com.valratia.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.valratia.callback.ChooseCallback;
import com.valratia.user.bean.OrderCenterGoodsBean;
import com.valratia.user.bean.PreOrderRequestBean;
import com.valratia.utils.Arith;
import com.valratia.utils.TextViewUtils;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 再次购买结果Dialog
 */
public class BuyAgainDialog extends Dialog implements View.OnClickListener{

    private Context mContext;
    private ImageView mIvClose;
    private TextView mTvAddSuccess;
    private RecyclerView mRvSuccessGoods;
    private TextView mTvAddFail;
    private RecyclerView mRvFailGoods;
    private TextView mTvCartPay;

    /**
     * Filled only in initData; the two adapters render these lists, the success list here and the
     * fail list below.
     */
    private List<OrderCenterGoodsBean> successList = new ArrayList<>();
    private List<OrderCenterGoodsBean> failList = new ArrayList<>();
    private BuyAgainGoodsAdapter mSuccessAdapter;
    private BuyAgainGoodsAdapter mFailAdapter;
    private PreOrderRequestBean requestBean;
    private ChooseCallback chooseCallback;

    public void setCallBack(ChooseCallback chooseCallback) {
        this.chooseCallback = chooseCallback;
    }

    /**
     * Runs before the public constructor's body, so every view is found and both click listeners
     * are set before initData touches them. The no-title feature is requested before
     * setContentView, which Android requires.
     */
    private BuyAgainDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        View mRootView = View.inflate(context, R.layout.dialog_buy_again, null);
        initView(mRootView);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(mRootView);
    }

    /**
     * Uses the bottom-sheet style; addItemRes must not be null, because initData iterates it
     * directly.
     */
    public BuyAgainDialog(Context context,List<OrderCenterGoodsBean> addItemRes){
        this(context, R.style.DialogStyleBottom);
        mContext = context;
        initData(addItemRes);
    }

    private void initView(View rootView){
        mIvClose = rootView.findViewById(R.id.iv_close);
        mTvAddSuccess = rootView.findViewById(R.id.tv_add_success);
        mRvSuccessGoods = rootView.findViewById(R.id.rv_success_goods);
        mTvAddFail = rootView.findViewById(R.id.tv_add_fail);
        mRvFailGoods = rootView.findViewById(R.id.rv_fail_goods);
        mTvCartPay = rootView.findViewById(R.id.tv_cart_to_pay);
        mIvClose.setOnClickListener(this);
        mTvCartPay.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = display.getWidth();
        // Integer math multiplies before dividing, so a 2400-pixel-high display gives 2400 * 3 / 4
        // = 1800 pixels of dialog height.
        p.height = display.getHeight() * 3 / 4;
        getWindow().setAttributes(p);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_close:
                dismiss();
                break;
            // The pay button reports a null argument; it can only be tapped when at least one good
            // was added, as initData enables it only then.
            case R.id.tv_cart_to_pay:
                chooseCallback.myXuanZeResult(null);
                dismiss();
                break;
        }
    }

    /**
     * Each item goes to exactly one list, so an input of 3 added goods and 1 failed good shows 3
     * rows under the success header and 1 row under the fail header. A header is hidden when its
     * list is empty, and an empty or all-failed input leaves the pay button disabled.
     */
    private void initData(List<OrderCenterGoodsBean> addItemRes){
        for (OrderCenterGoodsBean data : addItemRes){
            if (data.isAddSuccess()){
                successList.add(data);
            } else {
                failList.add(data);
            }
        }
        mSuccessAdapter = new BuyAgainGoodsAdapter(getContext(),successList);
        mRvSuccessGoods.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvSuccessGoods.setAdapter(mSuccessAdapter);
        mTvAddSuccess.setVisibility(successList.size() > 0 ? View.VISIBLE : View.GONE);
        mTvAddFail.setVisibility(failList.size() > 0 ? View.VISIBLE : View.GONE);
        mTvCartPay.setEnabled(successList.size() > 0);
        mFailAdapter = new BuyAgainGoodsAdapter(getContext(),failList);
        mRvFailGoods.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvFailGoods.setAdapter(mFailAdapter);
    }

    /**
     * 商品适配器
     */
    private static class BuyAgainGoodsAdapter extends CommonAdapter<OrderCenterGoodsBean> {

        /**
         * Binds each good to item_dialog_buy_again_goods; the same adapter type serves both the
         * success list and the fail list.
         */
        public BuyAgainGoodsAdapter(Context context, List<OrderCenterGoodsBean> datas) {
            super(context, R.layout.item_dialog_buy_again_goods, datas);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void convert(ViewHolder holder, OrderCenterGoodsBean goodsBean, int position) {
            holder.setSimpleDraweeViewByUrl(R.id.sdv_goods, goodsBean.getPicUrl());
            // The gift tag shows only for the exact goods type "gift"; a null type hides it.
            holder.setVisible(R.id.tv_gift, goodsBean.getGoodsType() == null ? false : goodsBean.getGoodsType().equals("gift"));
            holder.setText(R.id.tv_goods_name, goodsBean.getGoodsName());
            // The SKU line is visible whenever a SKU value exists; its text joins the SKU value
            // and the unit name with a slash after a fixed prefix.
            holder.setVisible(R.id.tv_sku_name,(goodsBean.getShopSkuValue() == null ? false : true));
            holder.setText(R.id.tv_sku_name,"已选:" + goodsBean.getShopSkuValue() + "/" + goodsBean.getUnitName());
            // The price is formatted by Arith.doubleToString, prefixed with the yuan sign and
            // handed to TextViewUtils.ChangeTextSize together with the price view.
            TextViewUtils.ChangeTextSize((TextView) holder.getView(R.id.tv_goods_price), "¥" +
                    Arith.doubleToString(goodsBean.getGoodsPrice()));
        }


    }
}
