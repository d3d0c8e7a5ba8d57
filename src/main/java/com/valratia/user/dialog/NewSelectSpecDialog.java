/*
 * Shows a bottom-sheet dialog where the user picks a goods spec (SKU), then a unit inside it, then
 * a quantity, and turns that choice into a PreOrderRequestBean handed to a SelectSpecCallback when
 * the dialog closes. The private constructor inflates the layout, binds the views and wires the
 * listeners. A public constructor then stores the goods bean and calls initData. That builds the
 * SKU tags; picking a SKU runs refreshData, which builds the unit tags, and picking a unit runs
 * refreshUnitData, which sets stock, price, purchase limit and coupon state. onClick and onDismiss
 * read those same fields, and every dismissal ends in onDismiss, which calls the callback without
 * a null check, so setCallBack must run before the dialog can close.
 */
package com.valratia.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.lujun.androidtagview.TagContainerLayout;

import com.dingapp.andriod.consumer.R;
import com.valratia.core.util.UIUtil;
import com.valratia.user.bean.GoodsDetailSkuInfoBean;
import com.valratia.user.bean.PreOrderRequestBean;
import com.valratia.user.bean.SelectSpecRequestBean;
import com.valratia.user.bean.SkuValueList;
import com.valratia.user.callback.SelectSpecCallback;
import com.valratia.user.util.GlideUtils;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.TextViewUtils;
import com.valratia.view.flowlayout.FlowLayout;
import com.valratia.view.flowlayout.TagAdapter;
import com.valratia.view.flowlayout.TagFlowLayout;
import com.valratia.view.photopickup.SelectImageBean;
import com.valratia.view.photopickup.intent.PhotoPreviewIntent;
import com.valratia.view.textview.LastInputEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as both click and dismiss listener, so all button handling goes through onClick
 * and all closing paths go through onDismiss.
 */
public class NewSelectSpecDialog extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener {
    private static final String TAG = "SelectSpecDialog";
    private LinearLayout mLlClose;
    private ImageView mIvHead;
    private TextView mTvGoodsName;
    private TextView mTvPrice;
    private TextView mTvSpecial;
    private TextView mTvInventory;
    private LinearLayout mLlCoupon;
    private TagContainerLayout mTagCoupon;
    private TextView mTvNoCoupon;
    private TagFlowLayout mFlowLayout;
    private TagFlowLayout mFlowUnit;
    private ImageView mIvReduce;
    private ImageView mIvAdd;
    private LastInputEditText mEtNum;
    private TextView mTvLimit;
    private TextView mTvConfirm;
    private LinearLayout mLlMultiBtn;
    private TextView mTvAddCart;
    private TextView mTvBuy;
    private TagAdapter mTagAdapter;
    private TagAdapter mTagUnitAdapter;
    private List<GoodsDetailSkuInfoBean.SkuInfoDTO.UnitListDTO> mUnitList;
    private Context mContext;
    private GoodsDetailSkuInfoBean mGoodsDetailNewBean;
    private List<String> labelList = new ArrayList<>();
    /**
     * mIntGoodsChooseNum is the quantity and starts at 1. mIntGoodsCnt is the selected unit's
     * stock, the upper bound the add button and btnOperate check against.
     */
    private int mIntGoodsChooseNum = 1,mIntGoodsCnt;
    /**
     * 0 shows the add-to-cart and buy-now pair, and any other value shows the single confirm
     * button. Add-to-cart overwrites it with 1 and buy-now with 2, and it is passed to the
     * callback so the caller knows which action closed the dialog.
     */
    private int mIntTag;
    private String mStrCurrentGoodsName,mStrCurrentPic;
    private long mLongShopId,mLongGoodsId; //商家id，商品id
    /**
     * Boxed values that stay null until a SKU and unit have been refreshed, and are sent as-is in
     * the pre-order bean.
     */
    private Long mLongBarcodeId,mLongShopSkuId;
    private double mDoubleSelectPrice; //商品算总价价格
    private double mGoodsPrice;// 保存普通商品价格
    private double mSpecialPrice;//保存特价商品价格
    private String mStrSkuName,mStrSkuUnitName; //规格名称
    private boolean isUseCoupon; //是否用优惠券
    /**
     * -1 means no limit applies. refreshUnitData resets it to -1 for every unit and sets it only
     * for limited special offers.
     */
    private int mIntLimitNum = -1; // 每人限量
    private int mIntLimitBuyNum = 0; //已经购买的件数
    private String mStrSpecialType = "COMMON"; //是否为特价商品，COMMON  SPECIAL
    private List<GoodsDetailSkuInfoBean.SkuInfoDTO> mListSkuValueList;
    private SelectSpecCallback mSelectSpecCallback;
    /**
     * Stays true unless btnOperate passes validation, so closing by the close button or any other
     * path reports a cancellation.
     */
    private boolean mIsCancel = true;
    /**
     * Index into mUnitList of the selected unit, read by the quantity buttons to recompute coupon
     * eligibility.
     */
    private int mIntUnitPos = 0 ;
    private SelectSpecRequestBean mSelectSpecRequestBean;

    /**
     * Must be called before the dialog is dismissed, because onDismiss invokes the callback
     * unconditionally.
     */
    public void setCallBack(SelectSpecCallback callback){
        this.mSelectSpecCallback = callback;
    }

    /**
     * Used when the caller knows shop and goods ids. These are written into the pre-order bean and
     * passed to the coupon dialog.
     */
    public NewSelectSpecDialog(Context context, long shopId, long goodsId, GoodsDetailSkuInfoBean bean, int tag) {
        this(context, R.style.DialogStyleBottom);
        mContext = context;
        this.mGoodsDetailNewBean = bean;
        this.mIntTag = tag;
        this.mLongShopId = shopId;
        this.mLongGoodsId = goodsId;
        initData();
    }

    /**
     * Leaves mLongShopId and mLongGoodsId at 0, which is what onDismiss and showGetCouponDialog
     * will then send.
     */
    public NewSelectSpecDialog(Context context, GoodsDetailSkuInfoBean bean, int tag) {
        // 主题资源 ID
        this(context, R.style.DialogStyleBottom);
        mContext = context;
        this.mGoodsDetailNewBean = bean;
        this.mIntTag = tag;
        initData();
    }


    /**
     * Runs before the public constructors' bodies, so every view field exists by the time initData
     * touches them. requestWindowFeature has to come before setContentView, because Android
     * rejects window features once content has been added.
     */
    private NewSelectSpecDialog(Context context, int themeResId) {
        super(context, themeResId);
        View view = View.inflate(context, R.layout.dialog_select_spec_new, null);
        initView(view);
        initListener();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(view);
    }

    /**
     * 设置Dialog显示底部
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Anchors the dialog to the bottom edge.
        getWindow().setGravity(Gravity.BOTTOM);
        Display d = getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值,改变宽高
        // Full screen width, and three quarters of the screen height, e.g. a 1920 px tall display
        // gives a 1440 px dialog.
        p.width = d.getWidth();
        p.height = d.getHeight() * 3 / 4; //高度设置为屏幕的3/4
        getWindow().setAttributes(p); // 设置生效
    }

    private void initView(View view) {
        mLlClose = (LinearLayout) view.findViewById(R.id.ll_close);
        mIvHead = (ImageView) view.findViewById(R.id.iv_pic);
        mTvGoodsName = (TextView) view.findViewById(R.id.tv_goods_name);
        mTvPrice = (TextView) view.findViewById(R.id.tv_price);
        mTvSpecial = (TextView) view.findViewById(R.id.tv_special);
        mTvInventory = (TextView) view.findViewById(R.id.tv_inventory);
        mLlCoupon = (LinearLayout) view.findViewById(R.id.ll_coupon);
        mTagCoupon = (TagContainerLayout) view.findViewById(R.id.tag_view_coupon);
        mTvNoCoupon = (TextView) view.findViewById(R.id.tv_no_coupon);
        mFlowLayout = (TagFlowLayout) view.findViewById(R.id.rv_main);
        mFlowUnit = (TagFlowLayout) view.findViewById(R.id.rv_unit);
        mIvReduce = (ImageView) view.findViewById(R.id.tv_reduce);
        mIvAdd = (ImageView) view.findViewById(R.id.tv_add);
        mEtNum = (LastInputEditText) view.findViewById(R.id.et_num);
        mTvLimit = (TextView) view.findViewById(R.id.tv_special_limit);
        mTvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
        mLlMultiBtn = (LinearLayout) view.findViewById(R.id.ll_multi_btn);
        mTvAddCart = (TextView) view.findViewById(R.id.tv_add_cart);
        mTvBuy = (TextView) view.findViewById(R.id.tv_buy_now);
    }

    /**
     * The same handler serves every clickable view and dispatches on view id.
     */
    private void initListener() {
        setOnDismissListener(this);
        mLlClose.setOnClickListener(this);
        mIvHead.setOnClickListener(this);
        mLlCoupon.setOnClickListener(this);
        mIvAdd.setOnClickListener(this);
        mIvReduce.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
        mTvAddCart.setOnClickListener(this);
        mTvBuy.setOnClickListener(this);
    }

    private void initData() {
        // Tag 0 means the dialog offers both cart and buy actions, and any other tag shows only
        // the confirm button.
        if (mIntTag == 0) {
            mLlMultiBtn.setVisibility(View.VISIBLE);
            mTvConfirm.setVisibility(View.GONE);
        } else {
            mLlMultiBtn.setVisibility(View.GONE);
            mTvConfirm.setVisibility(View.VISIBLE);
        }
        // The bean's own SKU list is kept and mutated; its checked flags decide which SKU and unit
        // start selected.
        mListSkuValueList = mGoodsDetailNewBean.getSkuInfo();
        mEtNum.setText(""+mIntGoodsChooseNum);
        mStrCurrentGoodsName = mGoodsDetailNewBean.getGoodsName(); //保存当前的商品名称
        mTvGoodsName.setText(mGoodsDetailNewBean.getGoodsName() != null ? mGoodsDetailNewBean.getGoodsName() : "");
        initGoodsPropertyData();
    }

    /**
     * Quantity buttons re-read the number from the edit field first, because the user may also
     * type into it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_pic: //商品图片放大
                ArrayList<SelectImageBean> photoImages = new ArrayList<>();
                // The preview opens only when a picture URL was set by refreshData, and it always
                // holds a single image, so the offscreen page limit works out to 0.
                if(!TextUtils.isEmpty(mStrCurrentPic)){
                    SelectImageBean imageBean = new SelectImageBean();
                    imageBean.setName(!TextUtils.isEmpty(mStrCurrentGoodsName) ? mStrCurrentGoodsName : "");
                    imageBean.setUrl(mStrCurrentPic);
                    photoImages.add(imageBean);
                    PhotoPreviewIntent photoPreviewIntent = new PhotoPreviewIntent(mContext, true, true);
                    photoPreviewIntent.setCurrentItemSave(0);
                    photoPreviewIntent.setOffscreenPageLimit(photoImages.size() - 1);
                    photoPreviewIntent.setPhotoImagesSave(photoImages);
                    mContext.startActivity(photoPreviewIntent);
                }
                break;
            case R.id.tv_reduce: //数量减
                if(TextUtils.isEmpty(mEtNum.getText().toString())){
                    UIUtil.showToast(mContext,"请输入商品数量");
                    return;
                }else{
                    mIntGoodsChooseNum = Integer.parseInt(mEtNum.getText().toString());
                }
                // The quantity cannot drop below 1.
                if(mIntGoodsChooseNum <= 1){
                    UIUtil.showToast(mContext,"商品不能为0");
                    return;
                }
                mIntGoodsChooseNum -= 1;
                mEtNum.setText(""+mIntGoodsChooseNum);
                // For a limited special offer, the quantity plus earlier purchases decides the
                // price. For example, with limit 3 and 1 already bought, going from 3 down to 2
                // gives 3, which is not over the limit, so the special price, the special labels
                // and the special coupon rule come back.
                if(mIntLimitNum != -1 && mStrSpecialType.equals("SPECIAL")){
                    if (mIntGoodsChooseNum +  mIntLimitBuyNum> mIntLimitNum) {
                        mDoubleSelectPrice = mGoodsPrice;
                        mTvPrice.setText("¥" + Arith.doubleToString(mDoubleSelectPrice));
                        mTvLimit.setVisibility(View.GONE);
                        mTvSpecial.setVisibility(View.GONE);
                        // At the regular price, coupon eligibility comes from the unit's useCoupon
                        // flag; at the special price, it comes from the special info's
                        // innerOtherDis flag. The coupon row is shown only when coupons are
                        // allowed and the unit has labels.
                        isUseCoupon = mUnitList.get(mIntUnitPos).isUseCoupon();
                        mLlCoupon.setVisibility(isUseCoupon && !mUnitList.get(mIntUnitPos).getLabelList().isEmpty() ? View.VISIBLE : View.GONE);
                        mTvNoCoupon.setVisibility(isUseCoupon ? View.GONE : View.VISIBLE);
                    } else {
                        mDoubleSelectPrice = mSpecialPrice;
                        mTvPrice.setText("¥" + Arith.doubleToString(mDoubleSelectPrice));
                        mTvLimit.setVisibility(View.VISIBLE);
                        mTvSpecial.setVisibility(View.VISIBLE);
                        isUseCoupon = mUnitList.get(mIntUnitPos).getSpecialInfo().isInnerOtherDis();
                        mLlCoupon.setVisibility(isUseCoupon && !mUnitList.get(mIntUnitPos).getLabelList().isEmpty() ? View.VISIBLE : View.GONE);
                        mTvNoCoupon.setVisibility(isUseCoupon ? View.GONE : View.VISIBLE);
                    }
                }
                break;
            case R.id.tv_add: //数量加
                if(TextUtils.isEmpty(mEtNum.getText().toString())){
                    UIUtil.showToast(mContext,"请输入商品数量");
                    return;
                }else{
                    mIntGoodsChooseNum = Integer.parseInt(mEtNum.getText().toString());
                }
                // Adding is refused once the field already equals or exceeds stock, e.g. stock 5
                // and field 5 shows the stock toast and leaves 5.
                if (Integer.parseInt(mEtNum.getText().toString()) >= mIntGoodsCnt) {
                    UIUtil.showToast(mContext, "商品库存不足");
                    return;
                }
                mIntGoodsChooseNum += 1;
                mEtNum.setText(""+mIntGoodsChooseNum);
                if(mIntLimitNum != -1 && mStrSpecialType.equals("SPECIAL")){
                    // Crossing the limit switches to the regular price and warns the user. For
                    // example, with limit 2 and 1 bought, going from 1 to 2 gives 3, which is over
                    // 2, so the regular price is shown and the limit and special labels are
                    // hidden.
                    if (mIntGoodsChooseNum +  mIntLimitBuyNum> mIntLimitNum) {
                        UIUtil.showToast(mContext,String.format(mContext.getString(R.string.special_over_limit),mIntLimitNum));
                        mDoubleSelectPrice = mGoodsPrice;
                        mTvPrice.setText("¥" + Arith.doubleToString(mDoubleSelectPrice));
                        mTvLimit.setVisibility(View.GONE);
                        mTvSpecial.setVisibility(View.GONE);
                        isUseCoupon = mUnitList.get(mIntUnitPos).isUseCoupon();
                        mLlCoupon.setVisibility(isUseCoupon && !mUnitList.get(mIntUnitPos).getLabelList().isEmpty() ? View.VISIBLE : View.GONE);
                        mTvNoCoupon.setVisibility(isUseCoupon ? View.GONE : View.VISIBLE);
                    } else {
                        mDoubleSelectPrice = mSpecialPrice;
                        mTvPrice.setText("¥" + Arith.doubleToString(mDoubleSelectPrice));
                        mTvLimit.setVisibility(View.VISIBLE);
                        mTvSpecial.setVisibility(View.VISIBLE);
                        isUseCoupon = mUnitList.get(mIntUnitPos).getSpecialInfo().isInnerOtherDis();
                        mLlCoupon.setVisibility(isUseCoupon && !mUnitList.get(mIntUnitPos).getLabelList().isEmpty() ? View.VISIBLE : View.GONE);
                        mTvNoCoupon.setVisibility(isUseCoupon ? View.GONE : View.VISIBLE);
                    }
                }
                break;
            case R.id.ll_close: //关闭弹窗
                // Marked as cancelled so the callback can ignore this close.
                mIsCancel = true;
                dismiss();
                break;
            case R.id.ll_coupon: //优惠券信息
                showGetCouponDialog();
                break;
            case R.id.tv_confirm: //确定
                // Confirm keeps the tag passed in at construction and only closes once validation
                // passes.
                if(btnOperate()) return;
                dismiss();
                break;
            case R.id.tv_add_cart: //加入购物车
                if(btnOperate()) return;
                // The tag is changed only after validation, so a rejected click leaves it
                // untouched.
                mIntTag = 1;
                dismiss();
                break;
            case R.id.tv_buy_now: //立即购买
                if(btnOperate()) return;
                mIntTag = 2;
                dismiss();
                break;
        }
    }

    /**
     * Returns true when the click must be ignored: a throttled click, no SKU chosen, a missing or
     * non-positive quantity, or a quantity above stock. The purchase-limit check only shows a
     * toast and does not abort. On success it clears the cancel flag and takes the quantity from
     * the field, which onDismiss then uses.
     */
    private boolean btnOperate(){
        if (!CommonMethod.isClickable()) {
            return true;
        }
        if(TextUtils.isEmpty(mStrSkuName)){
            UIUtil.showToast(mContext,"请选择规格");
            return true;
        }
        if(TextUtils.isEmpty(mEtNum.getText().toString()) || Integer.parseInt(mEtNum.getText().toString()) <=0){
            UIUtil.showToast(mContext,"请输入商品数量");
            return true;
        }
        if (Integer.parseInt(mEtNum.getText().toString()) > mIntGoodsCnt) {
            UIUtil.showToast(mContext, "商品库存不足");
            return true;
        }
        if ((mIntLimitNum != -1 && mStrSpecialType.equals("SPECIAL")) && mIntGoodsChooseNum >= mIntLimitNum) {
            UIUtil.showToast(mContext, String.format(mContext.getString(R.string.special_over_limit), mIntLimitNum));
        }
        mIsCancel = false;
        mIntGoodsChooseNum = Integer.parseInt(mEtNum.getText().toString());
        return false;
    }

    private void initGoodsPropertyData() {
        mTagAdapter = new TagAdapter<GoodsDetailSkuInfoBean.SkuInfoDTO>(mListSkuValueList) {
            @Override
            public View getView(FlowLayout parent, int position, GoodsDetailSkuInfoBean.SkuInfoDTO o) {
                FrameLayout layout = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.item_new_spec_tag_layout, mFlowLayout, false);
                TextView mTv = (TextView) layout.findViewById(R.id.tv_name);
                TextView mTvSellOut = (TextView) layout.findViewById(R.id.tv_sell_out);
                mTv.setText(o.getSkuName());
                // saleOut 0 marks a sold-out SKU: the sold-out label is shown and the name gets
                // the alternate color state list.
                mTvSellOut.setVisibility(o.getSaleOut() == 0 ? View.VISIBLE : View.GONE);
                if(o.getSaleOut() == 0){
                    mTv.setTextColor(NewSelectSpecDialog.this.getContext().getResources().getColorStateList(R.color.color_spec_tag_new, NewSelectSpecDialog.this.getContext().getTheme()));
                }
                return layout;
            }
        };
        mFlowLayout.setAdapter(mTagAdapter);
        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Checks the tapped SKU and its first unit, and unchecks every other SKU and all
                // of their units. This way refreshData finds exactly unit 0 checked, and the
                // tapped SKU's unit list must not be empty. The action buttons are enabled only
                // when saleOut is 1.
                for (int i = 0; i < mListSkuValueList.size(); i++) {
                    if(position == i){
                        mListSkuValueList.get(i).setChecked(true);
                        mListSkuValueList.get(i).getUnitList().get(0).setChecked(true);
                        mTvConfirm.setEnabled(mListSkuValueList.get(i).getSaleOut() == 1);
                        mTvAddCart.setEnabled(mListSkuValueList.get(i).getSaleOut() == 1);
                        mTvBuy.setEnabled(mListSkuValueList.get(i).getSaleOut() == 1);
                    }else {
                        mListSkuValueList.get(i).setChecked(false);
                        for (int j = 0; j < mListSkuValueList.get(i).getUnitList().size(); j++) {
                            mListSkuValueList.get(i).getUnitList().get(j).setChecked(false);
                        }
                    }
                }
                refreshData(mListSkuValueList.get(position));
                return true;
            }
        });
        // Applies the selection that arrived pre-checked in the bean. If several SKUs are checked,
        // each one is refreshed in turn, so the state fields end up holding the last one. A
        // sold-out pre-selection disables all three action buttons.
        for (int i = 0; i < mListSkuValueList.size(); i++) {
            if (mListSkuValueList.get(i).isChecked()) {
                refreshData(mListSkuValueList.get(i));
                mTagAdapter.setSelectedList(i);
                if(mListSkuValueList.get(i).getSaleOut() == 0){
                    mTvConfirm.setEnabled(false);
                    mTvAddCart.setEnabled(false);
                    mTvBuy.setEnabled(false);
                }
            }
        }
    }

    private void refreshData(GoodsDetailSkuInfoBean.SkuInfoDTO skuInfoDTO) {
        // Stores the picture, SKU id, SKU name and unit list that onDismiss and the image preview
        // read later. It then rebuilds the unit tags for this SKU.
        GlideUtils.displayNativeWithFitXY(mIvHead, skuInfoDTO.getPicUrl());
        mStrCurrentPic = skuInfoDTO.getPicUrl();
        mLongShopSkuId = (long) skuInfoDTO.getShopSkuId().intValue();
        mStrSkuName = skuInfoDTO.getSkuName();
        mUnitList = skuInfoDTO.getUnitList();
        mTagUnitAdapter = new TagAdapter<GoodsDetailSkuInfoBean.SkuInfoDTO.UnitListDTO>(skuInfoDTO.getUnitList()) {
            @Override
            public View getView(FlowLayout parent, int position, GoodsDetailSkuInfoBean.SkuInfoDTO.UnitListDTO o) {
                TextView mTv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_spec_new, mFlowUnit, false);
                mTv.setText("" + o.getUnitRatioDesc());
                return mTv;
            }
        };
        mFlowUnit.setAdapter(mTagUnitAdapter);
        mFlowUnit.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Only the tapped unit stays checked, and its index is remembered for the quantity
                // buttons before its data is applied.
                for (int i = 0; i < mUnitList.size(); i++) {
                    if(position == i){
                        mUnitList.get(i).setChecked(true);
                    }else {
                        mUnitList.get(i).setChecked(false);
                    }
                }
                mIntUnitPos = position;
                refreshUnitData(mUnitList.get(position));
                return true;
            }
        },mUnitList);
        // Selects and applies whichever unit is checked. After a SKU tap, that is unit 0.
        for (int i = 0 ; i < skuInfoDTO.getUnitList().size(); i++) {
            if (skuInfoDTO.getUnitList().get(i).isChecked()) {
                mTagUnitAdapter.setSelectedList(i);
                mIntUnitPos = i;
                refreshUnitData(mUnitList.get(i));
            }
        }
    }

    /**
     * Switching unit discards the previous quantity and limit state. The quantity returns to 1 and
     * the limit to -1 before the unit's own values are applied.
     */
    private void refreshUnitData(GoodsDetailSkuInfoBean.SkuInfoDTO.UnitListDTO dataDTO){
        mStrSkuUnitName = dataDTO.getUnitName();
        mLongBarcodeId = dataDTO.getBarcodeId();
        mIntGoodsCnt = dataDTO.getCnt();
        isUseCoupon = dataDTO.isUseCoupon();
        mIntGoodsChooseNum = 1;
        mEtNum.setText("1");
        // The stock label prefers saleCnt when present and falls back to cnt, while the add check
        // always uses cnt.
        mTvInventory.setText(dataDTO.getSaleCnt() != null ? String.format("库存: (%1$s)",dataDTO.getSaleCnt()) : "库存: (" + dataDTO.getCnt() + ")");
        mStrSpecialType = dataDTO.getActivityType();
        mIntLimitNum = -1;
        mIntLimitBuyNum = 0;
        mTvLimit.setVisibility(View.GONE);
        if (dataDTO.getActivityType().equals("SPECIAL")) {
            mTvSpecial.setVisibility(View.VISIBLE);
            // A limit applies only when buyLimit is "LIMIT" and limitNum is non-null and non-zero;
            // otherwise mIntLimitNum stays -1.
            if (dataDTO.getSpecialInfo().getBuyLimit().equals("LIMIT") && dataDTO.getSpecialInfo().getLimitNum() != null && dataDTO.getSpecialInfo().getLimitNum() != 0) {
                mIntLimitNum = dataDTO.getSpecialInfo().getLimitNum();
                mIntLimitBuyNum = dataDTO.getSpecialInfo().getBuyNum();
                mTvLimit.setVisibility(View.VISIBLE);
                mTvLimit.setText(String.format("特价限购%1$s件(%2$s/%3$s)",mIntLimitNum,dataDTO.getSpecialInfo().getBuyNum(),mIntLimitNum));
            }
            isUseCoupon = dataDTO.getSpecialInfo().isInnerOtherDis();
            mSpecialPrice = dataDTO.getSpecialInfo().getSpecialPrice();
            mGoodsPrice = dataDTO.getPrice();
            // The starting price is chosen with quantity 1. For example, with limit 5 and 4
            // bought, 1+4=5 is within the limit, so the special price is used; with 5 bought, 6
            // exceeds 5, so the regular price is used. With no limit, the special price is always
            // used.
            if (mIntLimitNum != -1 && mIntGoodsChooseNum + mIntLimitBuyNum <= mIntLimitNum) {
                mDoubleSelectPrice = dataDTO.getSpecialInfo().getSpecialPrice();
                TextViewUtils.ChangeTextSize(mTvPrice, "¥" + Arith.doubleToString(dataDTO.getSpecialInfo().getSpecialPrice()));
            }else if (mIntLimitNum == -1) {
                mDoubleSelectPrice = dataDTO.getSpecialInfo().getSpecialPrice();
                TextViewUtils.ChangeTextSize(mTvPrice, "¥" + Arith.doubleToString(dataDTO.getSpecialInfo().getSpecialPrice()));
            } else {
                mDoubleSelectPrice = dataDTO.getPrice();
                TextViewUtils.ChangeTextSize(mTvPrice, "¥" + Arith.doubleToString(dataDTO.getPrice()));
            }
        } else {
            mTvSpecial.setVisibility(View.GONE);
            mTvLimit.setVisibility(View.GONE);
            mDoubleSelectPrice = dataDTO.getPrice();
            TextViewUtils.ChangeTextSize(mTvPrice, "¥" + Arith.doubleToString(dataDTO.getPrice()));
        }
        // Reset for every unit, so onDismiss sends labels only when coupons are allowed and this
        // unit has some. Otherwise it sends an empty list.
        labelList = new ArrayList<>();
        if (isUseCoupon) {
            if(dataDTO.getLabelList() != null && dataDTO.getLabelList().size() > 0){
                mTagCoupon.setMaxLines(1);
                // Labels are shown on a single line of tags, and the row becomes tappable to open
                // the coupon dialog.
                mTagCoupon.setTags(dataDTO.getLabelList());
                mLlCoupon.setVisibility(View.VISIBLE);
                labelList = dataDTO.getLabelList();
            }else{
                mLlCoupon.setVisibility(View.GONE);
            }
            mTvNoCoupon.setVisibility(View.GONE);
        } else {
            mTvNoCoupon.setVisibility(View.VISIBLE);
            mLlCoupon.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on every dismissal, including the close button, and always builds the request.
     * mIsCancel tells the caller whether to act on it.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        PreOrderRequestBean preOrderRequestBean = new PreOrderRequestBean();
        preOrderRequestBean.setShopId(mLongShopId);
        // Total is quantity times the unit price currently chosen, e.g. 3 × 12.5 = 37.5. The unit
        // price is the regular or special price depending on the limit state.
        preOrderRequestBean.setPayMoney(mIntGoodsChooseNum * mDoubleSelectPrice);
        List<PreOrderRequestBean.GoodsBean> goodsBeanList = new ArrayList<>();
        PreOrderRequestBean.GoodsBean goodsBean = new PreOrderRequestBean.GoodsBean();
        goodsBean.setUseCoupon(isUseCoupon); // 是否使用优惠券
        goodsBean.setGoodsId(mLongGoodsId);//商品id
        goodsBean.setGoodsName(mStrCurrentGoodsName); //商品名称
        goodsBean.setGoodsCnt(mIntGoodsChooseNum);  //购买件数
        goodsBean.setPrice(mDoubleSelectPrice); //商品单价
        goodsBean.setShopActivityType(mStrSpecialType); //商家活动类型
        goodsBean.setUnitName(mStrSkuUnitName); //单位
        goodsBean.setShopSkuId(mLongShopSkuId); //商品属性ID
        goodsBean.setSkuName(mStrSkuName);  //商品属性名称
        goodsBean.setBarcodeId(mLongBarcodeId);
        goodsBean.setLimitNum(mIntLimitNum);
        // The special price is sent even for regular-priced goods, holding whatever the last
        // special unit set, or 0 if none was ever selected.
        goodsBean.setSpecialPrice(mSpecialPrice);
        goodsBean.setLabelList(labelList);
        goodsBeanList.add(goodsBean);
        preOrderRequestBean.setGoodsInfos(goodsBeanList);
        // mIntTag reports which button closed the dialog: the original tag for confirm, 1 for
        // cart, 2 for buy now.
        mSelectSpecCallback.callback(preOrderRequestBean,mIntTag,mIsCancel);
    }

    //以下是静态的getMax和getMin方法，可以通过类名直接调用
    public static double getMax(List<SkuValueList> skuValueLists) {
        // Linear scan keeping the index of the highest price. The first of equal maxima wins, and
        // the list must hold at least one element, because index 0 is read unconditionally.
        int temp = 0;

        for (int i = 1; i < skuValueLists.size(); i++) {
            if (skuValueLists.get(i).getPrice() > skuValueLists.get(temp).getPrice()) {
                temp = i;
            }
        }
        return skuValueLists.get(temp).getPrice();
    }

    public static double getMin(List<SkuValueList> skuValueLists) {
        // Same scan as getMax but keeps the lowest price. A single-element list returns its only
        // price.
        int temp = 0;

        for (int i = 1; i < skuValueLists.size(); i++) {
            if (skuValueLists.get(i).getPrice() < skuValueLists.get(temp).getPrice()) {
                temp = i;
            }
        }
        return skuValueLists.get(temp).getPrice();
    }

    private void showGetCouponDialog() {
        // Opens the goods-coupon dialog for the same shop and goods ids. It can only be closed
        // through its own controls, not by back press or an outside tap.
        UserGetCouponDialog dialog = new UserGetCouponDialog(mContext, mLongShopId, mLongGoodsId, "GOODSCOUPON");
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
