/*
 * Binds cart goods to rows showing name, picture, spec, quantity and a price picked by the
 * special-offer rules, and writes the picked activity type, buy price and (for unavailable rows) a
 * cleared choose flag back into each CartGoodsBean while binding. Row controls never change the
 * data themselves: they report the bound position and an action code (1 add, 2 minus, 3 quantity,
 * 4 spec, 5 delete) or a toggled choose value to the CartGoodsCallBack, which must be set before
 * any click. The edit flag widens which checkboxes are enabled, and one open sliding menu is
 * remembered so delete can close it first.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.lujun.androidtagview.TagContainerLayout;

import com.dingapp.andriod.consumer.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valratia.core.util.UIUtil;
import com.valratia.user.bean.CartGoodsBean;
import com.valratia.user.callback.CartGoodsCallBack;
import com.valratia.utils.Arith;
import com.valratia.utils.TextViewUtils;
import com.valratia.view.CartNewSlidingMenu;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class HomeCartNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * When true, every row's checkbox is enabled whatever its sale status; setEdit does not rebind
     * rows, so the caller must notify the adapter after changing it.
     */
    private boolean isEdit = false;
    /**
     * Held by reference: setData stores the caller's list and getData returns it, so bean fields
     * set during binding (choose flag, buy price, activity type) are visible through the caller's
     * list too.
     */
    private ArrayList<CartGoodsBean> mDataArrayList = new ArrayList<>();
    private Context mContext;
    private CartGoodsCallBack mCartCallback;
    private CartNewSlidingMenu mScrollingMenu; //当前正在滑动的对象
    private CartNewSlidingMenu mOpenMenu; //当前处于打开的菜单

    public CartNewSlidingMenu getScrollingMenu() {
        return mScrollingMenu;
    }

    public void setScrollingMenu(CartNewSlidingMenu scrollingMenu) {
        mScrollingMenu = scrollingMenu;
    }

    /**
     * Only stores the reference; closeOpenMenu is what later closes it.
     */
    public void holdOpenMenu(CartNewSlidingMenu openMenu) {
        mOpenMenu = openMenu;
    }

    /**
     * Closes and forgets the menu only while it reports open; a menu that is already closed stays
     * referenced until replaced.
     */
    public void closeOpenMenu() {
        if (mOpenMenu != null && mOpenMenu.isOpen()) {
            mOpenMenu.closeMenu();
            mOpenMenu = null;
        }
    }

    public HomeCartNewAdapter(Context context){
        mContext =context;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public void setCallBack(CartGoodsCallBack callBack){
        mCartCallback = callBack;
    }


    /**
     * Does not notify the RecyclerView; a null list would make getItemCount throw a
     * NullPointerException.
     */
    public void setData(ArrayList<CartGoodsBean> dataArrayList){
        mDataArrayList = dataArrayList;
    }

    public ArrayList<CartGoodsBean> getData(){
        return  mDataArrayList;
    }

    @Override
    public int getItemCount() {
        return mDataArrayList.size();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored.
        return new CartGoodsHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_cart_goods_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast always holds because onCreateViewHolder creates only CartGoodsHolder.
            bindCartView((CartGoodsHolder) holder,position);
    }


    private void bindCartView(final CartGoodsHolder holder, final int position) {
        // The bean and position are captured as finals, so every listener below acts on this bean
        // and reports the position from this bind.
        final CartGoodsBean mCartGoodsBean = mDataArrayList.get(position);
        holder.mTvGoodsName.setText(mCartGoodsBean.getGoodsName());
        holder.mSdvPic.setImageURI(mCartGoodsBean.getSkuPicUrl());


        // The failure label shows for any status other than "SALE", including null, since equals
        // is called on the literal.
        holder.mLayGoodsFailure.setVisibility("SALE".equals(mCartGoodsBean.getSkuStatus())?View.GONE:View.VISIBLE);
        // saleOut 0 marks the item sold out; 1 is the available value tested below.
        holder.mTvSellOut.setVisibility((mCartGoodsBean.getSaleOut() == 0)?View.VISIBLE:View.GONE);

        // Outside edit mode only items on sale with saleOut 1 can be checked; any other row is
        // unchecked, disabled and has its choose flag cleared, so it cannot stay chosen after a
        // rebind.
        if(("SALE".equals(mCartGoodsBean.getSkuStatus()) && mCartGoodsBean.getSaleOut() == 1) || isEdit){
            holder.mCbSelect.setEnabled(true);
            holder.mCbSelect.setChecked(mCartGoodsBean.isChoose());

        }else{
            holder.mCbSelect.setChecked(false);
            holder.mCbSelect.setEnabled(false);
            mCartGoodsBean.setChoose(false);

        }

        // INVISIBLE keeps the spec area's space; the text is cleared because the holder may be
        // recycled from a row that showed a spec.
        if (mCartGoodsBean.isSingleSkuSingleUnit()) {
            holder.mTvSpecEdit.setText("");
            holder.mLlSpecEdit.setVisibility(View.INVISIBLE);
        } else {
            //复杂规格
            holder.mLlSpecEdit.setVisibility(View.VISIBLE);
            String beizhu = "";
            if (mCartGoodsBean.getUnitName() != null) {
                beizhu = "/" + mCartGoodsBean.getUnitName();
            }
            // Spec text is the sku name plus "/unit" when a unit name exists, e.g. sku "500g" with
            // unit "bag" shows "500g/bag".
            holder.mTvSpecEdit.setText(mCartGoodsBean.getSkuName() + beizhu);
        }

        // getActivityType must be non-null, and for "SPECIAL" items getSpecialInfo must be
        // non-null too, or these chained calls throw.
        if(mCartGoodsBean.getActivityType().equals("SPECIAL")){//特价商品
                if(mCartGoodsBean.getSpecialInfo().getBuyLimit().equals("LIMIT")){//限购
                    // Cart count plus the amount already bought is checked against the limit; with
                    // limit 3 and 1 bought, a count of 3 gives 4 > 3 and the whole row is priced
                    // normally, while a count of 2 gives 3 and keeps the special price.
                    if((mCartGoodsBean.getCnt() + mCartGoodsBean.getSpecialInfo().getBuyNum()) > mCartGoodsBean.getSpecialInfo().getLimitNum()){//足额,以正常价格购买
                        holder.mTvLimitNum.setVisibility(View.INVISIBLE);
                        holder.mTvGoodsPrice.setTextColor(Color.parseColor("#111111"));
                        String mPrice = Arith.doubleToString(mCartGoodsBean.getGoodsPrice());
                        TextViewUtils.ChangeTextSize(holder.mTvGoodsPrice, "¥" + mPrice);

                        mCartGoodsBean.setBuyActType("COMMON");
                        mCartGoodsBean.setBuyPrice(BigDecimal.valueOf(mCartGoodsBean.getGoodsPrice()));
                    }else{//未足额，以特价购买
                        holder.mTvLimitNum.setVisibility(View.VISIBLE);
                        holder.mTvGoodsPrice.setTextColor(Color.parseColor("#EA5504"));
                        String mPrice = Arith.doubleToString(mCartGoodsBean.getSpecialInfo().getSpecialPrice());
                        TextViewUtils.ChangeTextSize(holder.mTvGoodsPrice, "¥" + mPrice);

                        // Shows the limit and bought/limit, e.g. limit 3 with 1 bought gives
                        // "限购3件(1/3)".
                        String str = String.format("限购%1$s件(%2$s/%3$s)",
                                mCartGoodsBean.getSpecialInfo().getLimitNum(),mCartGoodsBean.getSpecialInfo().getBuyNum(),
                                mCartGoodsBean.getSpecialInfo().getLimitNum());
                        holder.mTvLimitNum.setText(str);

                        mCartGoodsBean.setBuyActType("SPECIAL");
                        // The special price is turned into a double before becoming the BigDecimal
                        // buy price.
                        mCartGoodsBean.setBuyPrice(BigDecimal.valueOf(mCartGoodsBean.getSpecialInfo().getSpecialPrice().doubleValue()));
                    }

                }else if(mCartGoodsBean.getSpecialInfo().getBuyLimit().equals("UNLIMIT")){//不限购
                    // Unlimited offers compare the cart count with the remaining special quantity;
                    // with surplusNum 5, a count of 6 is priced normally and a count of 5 stays
                    // special. The limit label is hidden in both branches.
                    if(mCartGoodsBean.getCnt() > mCartGoodsBean.getSpecialInfo().getSurplusNum()){//商品的数量大于特价商品可特价购买的数量，足额价购买
                        holder.mTvLimitNum.setVisibility(View.INVISIBLE);
                        holder.mTvGoodsPrice.setTextColor(Color.parseColor("#111111"));
                        String mPrice = Arith.doubleToString(mCartGoodsBean.getGoodsPrice());
                        TextViewUtils.ChangeTextSize(holder.mTvGoodsPrice, "¥" + mPrice);

                        mCartGoodsBean.setBuyActType("COMMON");
                        mCartGoodsBean.setBuyPrice(BigDecimal.valueOf(mCartGoodsBean.getGoodsPrice()));
                    }else{//特价购买
                        holder.mTvLimitNum.setVisibility(View.INVISIBLE);
                        holder.mTvGoodsPrice.setTextColor(Color.parseColor("#EA5504"));
                        String mPrice = Arith.doubleToString(mCartGoodsBean.getSpecialInfo().getSpecialPrice());
                        TextViewUtils.ChangeTextSize(holder.mTvGoodsPrice, "¥" + mPrice);

                        mCartGoodsBean.setBuyActType("SPECIAL");
                        mCartGoodsBean.setBuyPrice(BigDecimal.valueOf(mCartGoodsBean.getSpecialInfo().getSpecialPrice().doubleValue()));
                    }
                }

        }else{//正常商品
            holder.mTvLimitNum.setVisibility(View.INVISIBLE);
            holder.mTvGoodsPrice.setTextColor(Color.parseColor("#111111"));
            String mPrice = Arith.doubleToString(mCartGoodsBean.getGoodsPrice());
            TextViewUtils.ChangeTextSize(holder.mTvGoodsPrice, "¥" + mPrice);

            mCartGoodsBean.setBuyActType("COMMON");
            mCartGoodsBean.setBuyPrice(BigDecimal.valueOf(mCartGoodsBean.getGoodsPrice()));
        }



        Log.v("tag_buy_price","" + mCartGoodsBean.getBuyPrice());

        holder.mTvAmountEdit.setText(mCartGoodsBean.getCnt() + "");
        List<String> list  = new ArrayList<>();

        // Only special items get a tag, the single "特价" label; other rows hide the tag view.
        if(mCartGoodsBean.getActivityType().equals("SPECIAL")){//特价商品
            list.add("特价");
            holder.mTagView.setVisibility(View.VISIBLE);
            holder.mTagView.setTags(list);
        }else{
            holder.mTagView.setVisibility(View.GONE);

        }

        // The coupon hint is hidden when the item may combine with other discounts: for special
        // items this comes from innerOtherDis, otherwise from useCoupon.
        if(mCartGoodsBean.getActivityType().equals("SPECIAL")){
            holder.mTvIsUseCoupon.setVisibility(mCartGoodsBean.getSpecialInfo().isInnerOtherDis()?View.GONE:View.VISIBLE);
        }else{
            holder.mTvIsUseCoupon.setVisibility(mCartGoodsBean.getUseCoupon() ?View.GONE:View.VISIBLE);
        }


        //选择/反选
        holder.mCbSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the inverse of the bean's choose flag rather than the checkbox's own
                // state, so the callback decides the final value.
                mCartCallback.expandGoodsCheckChangeListener(position, !mCartGoodsBean.isChoose());
            }
        });

        //-
        holder.mIvMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts of 1 or less ignore the tap, so this control never asks for a quantity
                // below 1.
                if (mCartGoodsBean.getCnt() <= 1) {
                    return;
                }
                mCartCallback.expandChildParamsChangeListener(position, 2);
            }
        });

        //+
        holder.mIvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断库存：购物车中的商品数量加一，大于商品的库存，则提示“此商品库存不足”

                int buyNum = mCartGoodsBean.getCnt() + 1;

                if(mCartGoodsBean.getActivityType().equals("SPECIAL")){
                    int limitNum = mCartGoodsBean.getSpecialInfo().getLimitNum();
                    int goodsBuyNum =  mCartGoodsBean.getSpecialInfo().getBuyNum();

                    // A limitNum of 0 means no limit. Going over the limit only shows a warning
                    // toast and does not stop the increase; e.g. limit 2 with 1 bought and count 1
                    // gives 2 + 1 > 2, so the toast shows and the add still goes ahead to the
                    // stock check.
                    if(!(limitNum == 0)){//判断是否限购(有限购，并且有限购数量，或者不限购)
                        if(!((buyNum + goodsBuyNum) <=  limitNum)){//判断限购数量是否足额
                            UIUtil.showToast(String.format("该特价商品每人限购%1$s件，超过数量将以零售价购买",limitNum));
                        }
                    }

                }


                // Stock is the hard stop: with skuCnt 5 and count 5, buyNum 6 exceeds it, so a
                // toast shows and no callback is made.
                if (buyNum > mCartGoodsBean.getSkuCnt()) {
                    UIUtil.showToast("此商品库存不足");
                    return;
                }
                mCartCallback.expandChildParamsChangeListener(position, 1);
            }
        });



        //点击改商品数量
        holder.mTvAmountEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCartCallback.expandChildParamsChangeListener(position, 3);
            }
        });

        //点击原规格
        holder.mLlSpecEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCartCallback.expandChildParamsChangeListener(position, 4);
            }
        });

        //删除
        holder.mBtnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //无论是否已经开启侧滑，都关闭一遍
                closeOpenMenu();
                // The held sliding menu is closed and cleared before the callback handles the
                // delete.
                mCartCallback.expandChildParamsChangeListener(position,5);
            }
        });


        //点击商品
        holder.mSdvPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCartCallback.childContentClick(position);
            }
        });

    }


    /**
     * Looks up every child view once per inflated row so binding does no further lookups.
     */
    public static class CartGoodsHolder extends RecyclerView.ViewHolder {
        private LinearLayout mLlMain;
        private CheckBox mCbSelect;
        private SimpleDraweeView mSdvPic;
        private TextView mTvGoodsName;
        private TextView mTvGoodsPrice;
        private ImageView mIvMinus;
        private LinearLayout mLlSpecEdit;
        private TextView mTvAmountEdit;
        private ImageView mIvAdd;
        private TextView mTvSpecEdit;
        private Button mBtnDel;
        private TextView mLayGoodsFailure;  //这个标签表明这个商品失效了
        private TextView mTvSellOut;
        private TagContainerLayout mTagView;
        private TextView mTvOmit;
        private TextView mTvLimitNum;
        private TextView mTvIsUseCoupon;



        public CartGoodsHolder(View itemView) {
            super(itemView);
            mLlMain = itemView.findViewById(R.id.ll_main);
            mCbSelect = itemView.findViewById(R.id.cb_goods_select);
            mSdvPic = itemView.findViewById(R.id.sdv_goods_pic);
            mTvGoodsName = itemView.findViewById(R.id.tv_goods_name);
            mTvGoodsPrice = itemView.findViewById(R.id.tv_price);

            mIvMinus = itemView.findViewById(R.id.iv_minus);
            mLlSpecEdit = itemView.findViewById(R.id.ll_spec_edit);
            mTvAmountEdit = itemView.findViewById(R.id.tv_amount);
            mIvAdd = itemView.findViewById(R.id.iv_add);
            mTvSpecEdit = itemView.findViewById(R.id.tv_spec);
            mBtnDel = itemView.findViewById(R.id.btn_delete);
            mLayGoodsFailure = itemView.findViewById(R.id.lay_goods_failure);
            mTvSellOut = itemView.findViewById(R.id.tv_sell_out);
            mTagView = itemView.findViewById(R.id.tag_view);
            mTvOmit = itemView.findViewById(R.id.tv_omit);
            mTvLimitNum = itemView.findViewById(R.id.tv_limit_num);
            mTvIsUseCoupon = itemView.findViewById(R.id.tv_unuse_coupon);
        }
    }



}
