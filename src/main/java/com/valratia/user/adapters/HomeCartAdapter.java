/*
 * Renders a shopping cart as one flat list in which CartShopBean objects act as shop headers and
 * CartGoodsBean objects as goods rows. The view type is chosen by the element's class. Binding
 * fills the views from the bean and also writes state back into the bean: it clears the choice of
 * unsellable goods and sets each goods bean's buy activity type. Every user action is forwarded to
 * the CartCallback with the bound position, and the callback is expected to change the data and
 * refresh. The adapter also keeps track of the one sliding row menu that is open.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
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
import com.valratia.core.util.UIUtil;
import com.valratia.user.bean.CartGoodsBean;
import com.valratia.user.bean.CartShopBean;
import com.valratia.user.callback.CartCallback;
import com.valratia.user.util.GlideUtils;
import com.valratia.utils.Arith;
import com.valratia.utils.TextViewUtils;
import com.valratia.view.CartSlidingMenu;

import java.util.ArrayList;

public class HomeCartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemViewType maps each element to one of these two constants by its class. The list must
     * hold only CartShopBean and CartGoodsBean, since any other object yields -1 and
     * onCreateViewHolder then returns null.
     */
    public static final int VIEW_TYPE_SHOP = 0xff01;
    public static final int VIEW_TYPE_GOODS = 0xff02;

    /**
     * 数据集合
     */
    private ArrayList<Object> mDataArrayList = new ArrayList<>();
    //上下文
    private Context mContext;

    /**
     * 是否是编辑状态标识
     */
    private boolean isEdit = false;
    /**
     * Controls the coupon entry on every shop header; a change shows only after the rows are
     * rebound.
     */
    private boolean isHasCoupon = false;

    private boolean isSingleLine = true;

    /**
     * The row menu recorded by holdOpenMenu. closeOpenMenu closes and forgets it only when it is
     * still open.
     */
    private CartSlidingMenu mOpenMenu;
    /**
     * Only stored and handed back through the getter and setter; nothing else in the adapter reads
     * it.
     */
    private CartSlidingMenu mScrollingMenu;

    private CartCallback mCartCallback;

    public HomeCartAdapter(Context context) {
        this.mContext = context;
    }

    public CartSlidingMenu getScrollingMenu() {
        return mScrollingMenu;
    }

    public void setScrollingMenu(CartSlidingMenu scrollView) {
        this.mScrollingMenu = scrollView;
    }

    public void holdOpenMenu(CartSlidingMenu view) {
        this.mOpenMenu = view;
    }

    /**
     * Also called before a delete is forwarded, so the swiped-open row is closed and no longer
     * tracked.
     */
    public void closeOpenMenu() {
        if (mOpenMenu != null && mOpenMenu.isOpen()) {
            mOpenMenu.closeMenu();
            mOpenMenu = null;
        }
    }

    /**
     * Stores the caller's list itself rather than a copy, so later edits to that list show up
     * here. The caller must notify the adapter after setting it.
     */
    public void setData(ArrayList<Object> mDataArrayList) {
        this.mDataArrayList = mDataArrayList;
    }

    public boolean isEdit() {
        return isEdit;
    }

    /**
     * In edit mode bindType2 keeps the checkbox of unsellable goods enabled so they can be
     * selected. The flag takes effect on the next bind.
     */
    public void setEdit(boolean edit) {
        this.isEdit = edit;
    }

    public boolean isHasCoupon() {
        return isHasCoupon;
    }

    public void setHasCoupon(boolean hasCoupon) {
        isHasCoupon = hasCoupon;
    }

    public void setCartCallback(CartCallback cartCallback) {
        this.mCartCallback = cartCallback;
    }

    /**
     * Inflating with attachToRoot false leaves adding the row to RecyclerView. The view type
     * decides between the shop header layout and the goods row layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case VIEW_TYPE_SHOP:
                viewHolder = new MyViewHolder1(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_cart_group_new,
                        parent, false));
                break;
            case VIEW_TYPE_GOODS:
                viewHolder = new MyViewHolder2(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_cart_child_new,
                        parent, false));
                break;
            default:
                Log.d("error", "viewholder is null");
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class, which onCreateViewHolder chose from the same view
        // type, so each holder's cast in the bind methods matches the data at that position.
        if (holder instanceof MyViewHolder1)
            bindType1((MyViewHolder1) holder, position);
        else if (holder instanceof MyViewHolder2)
            bindType2((MyViewHolder2) holder, position);
    }


    @Override
    public int getItemCount() {
        return mDataArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        int type = -1;
        if (isGroupShop(position)) {
            type = VIEW_TYPE_SHOP;
        } else if (isGroupGoods(position)) {
            type = VIEW_TYPE_GOODS;
        }
        return type;
    }

    /**
     * 判断是否是商家项
     */
    private boolean isGroupShop(int position) {
        if (mDataArrayList.get(position) instanceof CartShopBean) {
            return true;

        } else {
            return false;
        }
    }

    /**
     * 判断是否是商品项
     */
    private boolean isGroupGoods(int position) {
        if (mDataArrayList.get(position) instanceof CartGoodsBean) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The listeners capture the position as of this bind and report it to the callback. After
     * items are inserted or removed, the rows must be rebound for the reported indexes to stay
     * right.
     */
    private void bindType1(final MyViewHolder1 holder, final int position) {
        final CartShopBean bean = (CartShopBean) mDataArrayList.get(position);
        holder.mTvShopName.setText(bean.getShopName());

        holder.mCbGroup.setChecked(bean.isChoose());
        holder.mTvCoupon.setVisibility(isHasCoupon ? View.VISIBLE : View.GONE);

        holder.mCbGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the inverted current choice and does not change the bean. The callback
                // updates the shop and its goods and refreshes.
                mCartCallback.expandGroupCheckChangeListener(position, !bean.isChoose());
            }
        });

        holder.mTvShopName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCartCallback.groupContentClick(position);
            }
        });

        holder.mTvCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCartCallback.groupCouponClick();
            }
        });
    }


    private void bindType2(MyViewHolder2 holder, final int position) {

        // The cast relies on getItemViewType having routed only CartGoodsBean positions to this
        // holder type.
        final CartGoodsBean bean = (CartGoodsBean) mDataArrayList.get(position);
        holder.mTvGoodsName.setText(bean.getGoodsName());

        // Clearing the drawable when there is no URL keeps a recycled row from showing the
        // previous item's picture.
        if (!TextUtils.isEmpty(bean.getSkuPicUrl())) {
            GlideUtils.displayNativeWithUrl(holder.mIvPic, bean.getSkuPicUrl());
        } else {
            holder.mIvPic.setImageDrawable(null);
        }

        // The failure label appears for every status other than "SALE", including null, because
        // the literal is the receiver of equals.
        holder.mLayGoodsFailure.setVisibility(
                "SALE".equals(bean.getSkuStatus()) ? View.GONE : View.VISIBLE);

        // Unsellable goods outside edit mode are unchecked and disabled, and setChoose(false)
        // writes back to the bean. That way a product that was chosen before it went off sale is
        // no longer counted as chosen.
        if ("SALE".equals(bean.getSkuStatus()) || isEdit) {
            holder.mCbChild.setEnabled(true);
            holder.mCbChild.setChecked(bean.isChoose());
        } else {
            holder.mCbChild.setChecked(false);
            holder.mCbChild.setEnabled(false);
            bean.setChoose(false);
        }

        // INVISIBLE hides the spec row but keeps its space, so the row layout does not shift.
        if (bean.isSingleSkuSingleUnit()) {
            holder.mTvSpecEdit.setText("");
            holder.mLlSpecEdit.setVisibility(View.INVISIBLE);
        } else {
            holder.mLlSpecEdit.setVisibility(View.VISIBLE);
            // With SKU name "500g" and unit "bag" the text is "500g/bag"; a null unit gives just
            // "500g".
            String unit = bean.getUnitName() == null ? "" : "/" + bean.getUnitName();
            holder.mTvSpecEdit.setText(bean.getSkuName() + unit);
        }

        //特殊购买类型下判断是否超购
        if (bean.getActivityType().equals("SPECIAL")) {
            if (bean.getSpecialInfo().getBuyLimit().equals("LIMIT")) {
                // The special price holds only while the amount already bought plus the cart count
                // stays within the limit. With a limit of 3 and 1 already bought, a count of 2
                // gives 3 and keeps the special price, while a count of 3 gives 4 and falls back
                // to the regular price with type "COMMON".
                if (bean.getCnt() + bean.getSpecialInfo().getBuyNum() > bean.getSpecialInfo().getLimitNum()) {
                    holder.mTvLimitNum.setVisibility(View.INVISIBLE);
                    holder.mTvGoodsPrice.setTextColor(Color.parseColor("#111111"));
                    String goodsPrice = Arith.doubleToString(bean.getGoodsPrice());
                    TextViewUtils.ChangeTextSize(holder.mTvGoodsPrice, "¥" + goodsPrice);
                    bean.setBuyActType("COMMON");
                } else {
                    holder.mTvLimitNum.setVisibility(View.VISIBLE);
                    holder.mTvGoodsPrice.setTextColor(Color.parseColor("#EA5504"));
                    String specialPrice = Arith.doubleToString(bean.getSpecialInfo().getSpecialPrice());
                    TextViewUtils.ChangeTextSize(holder.mTvGoodsPrice, "¥" + specialPrice);
                    // The arguments fill in the limit, then the amount already bought, then the
                    // limit again, so a limit of 3 with 1 bought reads 限购3件(1/3).
                    String str = String.format("限购%1$s件(%2$s/%3$s)", bean.getSpecialInfo().getLimitNum(), bean.getSpecialInfo().getBuyNum(), bean.getSpecialInfo().getLimitNum());
                    holder.mTvLimitNum.setText(str);
                    bean.setBuyActType("SPECIAL");
                }
            } else if (bean.getSpecialInfo().getBuyLimit().equals("UNLIMIT")) {
                // Without a per-person limit, the special price applies while the cart count does
                // not exceed the remaining special stock. With 5 left, a count of 6 switches to
                // the regular price. The limit label stays hidden either way.
                if (bean.getCnt() > bean.getSpecialInfo().getSurplusNum()) {
                    holder.mTvLimitNum.setVisibility(View.INVISIBLE);
                    holder.mTvGoodsPrice.setTextColor(Color.parseColor("#111111"));
                    String goodsPrice = Arith.doubleToString(bean.getGoodsPrice());
                    TextViewUtils.ChangeTextSize(holder.mTvGoodsPrice, "¥" + goodsPrice);
                    bean.setBuyActType("COMMON");
                } else {
                    holder.mTvLimitNum.setVisibility(View.INVISIBLE);
                    holder.mTvGoodsPrice.setTextColor(Color.parseColor("#EA5504"));
                    String specialPrice = Arith.doubleToString(bean.getSpecialInfo().getSpecialPrice());
                    TextViewUtils.ChangeTextSize(holder.mTvGoodsPrice, "¥" + specialPrice);
                    bean.setBuyActType("SPECIAL");
                }
            }

        } else {
            // Goods outside a special activity always show the regular price and are marked
            // "COMMON".
            holder.mTvLimitNum.setVisibility(View.INVISIBLE);
            holder.mTvGoodsPrice.setTextColor(Color.parseColor("#111111"));
            String goodsPrice = Arith.doubleToString(bean.getGoodsPrice());
            TextViewUtils.ChangeTextSize(holder.mTvGoodsPrice, "¥" + goodsPrice);
            bean.setBuyActType("COMMON");
        }

        // Concatenating with an empty string converts the int count to text, since setText with a
        // bare int would be taken as a resource id.
        holder.mTvAmountEdit.setText("" + bean.getCnt());

        // 特殊判断条件
        if (bean.getActivityType().equals("SPECIAL")) {
            holder.mTvIsUseCoupon.setVisibility(bean.getSpecialInfo().isInnerOtherDis() ?
                    View.GONE : View.VISIBLE);
        } else {
            holder.mTvIsUseCoupon.setVisibility(bean.getUseCoupon() ?
                    View.GONE : View.VISIBLE);
        }

        holder.mCbChild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCartCallback.expandChildCheckChangeListener(position, !bean.isChoose());
            }
        });
        holder.mIvMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The minus button does nothing at a count of 1 or less, so this control never
                // asks to go below one. Action code 2 means decrease.
                if (bean.getCnt() <= 1) {
                    return;
                }
                mCartCallback.expandChildParamsChangeListener(position, 2);
            }
        });
        holder.mIvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The next count is checked before anything is sent. A special item with a nonzero
                // limit only gets a warning toast when already bought plus next count exceeds the
                // limit, and the increase still goes through. With stock 5 and count 5, the next
                // count 6 exceeds the stock, so a toast is shown and nothing is sent.
                int cnt = bean.getCnt() + 1;
                if (bean.getActivityType().equals("SPECIAL")) {
                    int iLimitNum = bean.getSpecialInfo().getLimitNum();
                    int iBuyNum = bean.getSpecialInfo().getBuyNum();
                    if (iLimitNum != 0) {
                        if (iBuyNum + cnt > iLimitNum) {
                            UIUtil.showToast(String.format("该特价商品每人限购%1$s件，超过数量将以零售价购买", iLimitNum));
                        }

                    }

                }
                if (cnt > bean.getSkuCnt()) {
                    UIUtil.showToast("此商品库存不足");
                    return;
                }
                // The action codes passed to the callback are 1 for plus, 2 for minus, 3 for
                // tapping the amount, 4 for tapping the spec and 5 for delete.
                mCartCallback.expandChildParamsChangeListener(position, 1);
            }
        });
        holder.mTvAmountEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCartCallback.expandChildParamsChangeListener(position, 3);
            }
        });
        holder.mLlSpecEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCartCallback.expandChildParamsChangeListener(position, 4);
            }
        });
        holder.mBtnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the open sliding menu first means the row is not left open or tracked
                // once the item is removed.
                closeOpenMenu();
                // 删除此项商品
                mCartCallback.expandChildParamsChangeListener(position, 5);

            }
        });
        holder.mLlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCartCallback.childContentClick(position);
            }
        });
    }

    /**
     * Holds the views of a shop header row: select checkbox, shop name and coupon entry.
     */
    public class MyViewHolder1 extends RecyclerView.ViewHolder {
        private CheckBox mCbGroup;
        private TextView mTvShopName;
        private TextView mTvCoupon;

        public MyViewHolder1(View itemView) {
            super(itemView);
            mCbGroup = (CheckBox) itemView.findViewById(R.id.iv_shop_select);
            mTvShopName = (TextView) itemView.findViewById(R.id.tv_shop_name);
            mTvCoupon = (TextView) itemView.findViewById(R.id.tv_coupon);
        }
    }

    /**
     * Holds the views of a goods row. Every field is looked up once when the holder is created and
     * reused on each rebind.
     */
    public class MyViewHolder2 extends RecyclerView.ViewHolder {
        private LinearLayout mLlContent;
        private CheckBox mCbChild;
        private ImageView mIvPic;
        private TextView mTvGoodsName;
        private TextView mTvGoodsPrice;
        private ImageView mIvMinus;
        private LinearLayout mLlSpecEdit;
        private TextView mTvAmountEdit;
        private ImageView mIvAdd;
        private TextView mTvSpecEdit;
        private Button mBtnDel;
        private TextView mLayGoodsFailure;
        private TagContainerLayout mTagView;
        private TextView mTvOmit;
        private TextView mTvLimitNum;
        private TextView mTvIsUseCoupon;

        public MyViewHolder2(View itemView) {
            super(itemView);
            mLlContent = (LinearLayout) itemView.findViewById(R.id.ll_content);
            mCbChild = (CheckBox) itemView.findViewById(R.id.iv_goods_select);
            mIvPic = (ImageView) itemView.findViewById(R.id.iv_goods_pic);
            mTvGoodsName = (TextView) itemView.findViewById(R.id.tv_goods_name);
            mTvGoodsPrice = (TextView) itemView.findViewById(R.id.tv_price);
            mIvMinus = (ImageView) itemView.findViewById(R.id.iv_minus);
            mLlSpecEdit = (LinearLayout) itemView.findViewById(R.id.ll_spec_edit);
            mTvAmountEdit = (TextView) itemView.findViewById(R.id.tv_amount);
            mIvAdd = (ImageView) itemView.findViewById(R.id.iv_add);
            mTvSpecEdit = (TextView) itemView.findViewById(R.id.tv_spec);
            mBtnDel = (Button) itemView.findViewById(R.id.btn_delete);
            mLayGoodsFailure = (TextView) itemView.findViewById(R.id.lay_goods_failure);
            mTagView = (TagContainerLayout) itemView.findViewById(R.id.tag_view);
            mTvOmit = (TextView) itemView.findViewById(R.id.tv_omit);
            mTvLimitNum = (TextView) itemView.findViewById(R.id.tv_limit_num);
            mTvIsUseCoupon = (TextView) itemView.findViewById(R.id.tv_unuse_coupon);
        }
    }

}
