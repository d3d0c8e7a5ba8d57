/*
 * Shows a bottom-anchored dialog where the user picks a product spec and then one of that spec's
 * units, updating the picture, price, stock and selected-spec label along the way. A private
 * constructor inflates the layout and wires clicks, and each public constructor stores its input
 * and then calls initData, which fills the header and builds the spec tags. Tapping a spec tag
 * runs refreshData, which rebuilds the unit tags for that spec, and tapping a unit runs
 * refreshUnitData. Confirm hands the spec last passed to refreshData to the callback given through
 * setCallBack.
 */
package com.valratia.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dingapp.andriod.consumer.R;
import com.valratia.callback.ChooseCallback;
import com.valratia.core.util.UIUtil;
import com.valratia.user.bean.CartGoodsBean;
import com.valratia.user.bean.GoodsDetailSkuInfoBean;
import com.valratia.user.bean.SpecNameBean;
import com.valratia.user.db.orm.GoodsPicNewBean;
import com.valratia.user.util.GlideUtils;
import com.valratia.utils.CommonMethod;
import com.valratia.view.flowlayout.FlowLayout;
import com.valratia.view.flowlayout.TagAdapter;
import com.valratia.view.flowlayout.TagFlowLayout;
import com.valratia.view.photopickup.SelectImageBean;
import com.valratia.view.photopickup.intent.PhotoPreviewIntent;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择规格
 */
public class NewCartSpecDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private LinearLayout mLlClose;
    private List<GoodsPicNewBean> mListGoodsPic;
    private ImageView mIvHead;
    private TextView mTvPrice;
    private TextView mTvSpecName;
    private TextView mTvInventory;
    private CartGoodsBean mCartGoodsBean;
    private TagFlowLayout mFlowLayout;
    private TagFlowLayout mFlowUnit;
    private TagAdapter mTagAdapter;
    private TagAdapter mTagUnitAdapter;
    private TextView mTvConfirm;
    private Integer mIntShopSkuId;
    private double mDoublePrice;
    /**
     * Name of the chosen spec; confirm is refused while it is empty, so it also serves as the flag
     * that a spec has been chosen.
     */
    private String mStrSupSkuValue;
    private List<GoodsDetailSkuInfoBean.SkuInfoDTO.UnitListDTO> mUnitList;
    private String mStrCurrentPic;
    private String mStrCurrentGoodsName;
    private String mStrGoodsSkuNo;
    private GoodsDetailSkuInfoBean.SkuInfoDTO mSpecNameBean;
    private ChooseCallback mSelectSpecCallback;
    /**
     * Starts as an empty list so initGoodsPropertyData can iterate it when the dialog is built
     * from pictures or a cart item; only the GoodsDetailSkuInfoBean constructor replaces it with
     * that bean's SKU list.
     */
    List<GoodsDetailSkuInfoBean.SkuInfoDTO> mListSpecNameBean = new ArrayList<>();
    private GoodsDetailSkuInfoBean mGoodsDetailSkuInfoBean;

    public void setCallBack(ChooseCallback callBack) {
        this.mSelectSpecCallback = callBack;
    }

    /**
     * requestWindowFeature is called before setContentView, as the window feature must be
     * requested before content is set. mContext is still null here, since the public constructors
     * assign it only after this returns, so initView and initListener must not use it.
     */
    private NewCartSpecDialog(Context context, int defResStyle) {
        super(context, defResStyle);
        View view = View.inflate(context, R.layout.dialog_cart_spec_new, null);
        initView(view);
        initListener();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(view);
    }

    /**
     * Keeps shopsSkuId only when it is non-null and takes the header image from the pictures; the
     * spec list stays empty, so no spec tags are shown.
     */
    public NewCartSpecDialog(Context context, List<GoodsPicNewBean> listGoodsPic, Integer shopsSkuId, List<SpecNameBean> listSpecName) {
        this(context, R.style.DialogStyleBottom);
        this.mContext = context;
        if (shopsSkuId != null) {
            this.mIntShopSkuId = shopsSkuId;
        }
        this.mListGoodsPic = listGoodsPic;
        initData();
    }

    public NewCartSpecDialog(Context context, CartGoodsBean cartGoodsBean) {
        this(context, R.style.DialogStyleBottom);
        this.mContext = context;
        this.mCartGoodsBean = cartGoodsBean;


        initData();
    }

    public NewCartSpecDialog(Context context, GoodsDetailSkuInfoBean goodsBean) {
        this(context, R.style.DialogStyleBottom);
        this.mContext = context;

        this.mGoodsDetailSkuInfoBean = goodsBean;
        initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pins the window to the bottom at full display width and three quarters of the display
        // height; the multiplication runs before the integer division, so a 1921-pixel display
        // gives 1921*3/4 = 1440.
        getWindow().setGravity(Gravity.BOTTOM);
        // 2.获取当前屏幕信息
        Display d = getWindow()
                .getWindowManager()
                .getDefaultDisplay();
        // 3.获取dialog的窗口参数
        WindowManager.LayoutParams p = getWindow()
                .getAttributes();
        // 4.设置窗口的宽
        p.width = d.getWidth();
        // 5.设置窗口的高
        p.height = d.getHeight() * 3 / 4;
        getWindow().setAttributes(p);
    }

    private void initView(View view) {
        mLlClose = (LinearLayout) view.findViewById(R.id.ll_close);
        mIvHead = (ImageView) view.findViewById(R.id.iv_pic);
        mTvPrice = (TextView) view.findViewById(R.id.tv_price);
        mTvSpecName = (TextView) view.findViewById(R.id.tv_spec_name);
        mTvInventory = (TextView) view.findViewById(R.id.tv_inventory);
        mFlowLayout = (TagFlowLayout) view.findViewById(R.id.rv_main);
        mFlowUnit = (TagFlowLayout) view.findViewById(R.id.rv_unit);
        mTvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
    }

    private void initListener() {
        mIvHead.setOnClickListener(this);
        mLlClose.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
    }

    /**
     * The spec list has to be taken from the goods bean first, because the price range and the
     * tags below are built from it.
     */
    private void initData() {
        if (mGoodsDetailSkuInfoBean != null) {
            mListSpecNameBean = mGoodsDetailSkuInfoBean.getSkuInfo();
        }

        // Uses the first picture's detail URL for the header and remembers it for the preview; an
        // empty list or a blank URL leaves the image as it is.
        if (mListGoodsPic != null && mListGoodsPic.size() > 0) {
            if (!TextUtils.isEmpty(mListGoodsPic.get(0).getDetailUrl())) {
                GlideUtils.displayNativeWithUrl(mIvHead, mListGoodsPic.get(0).getDetailUrl());
                mStrCurrentPic = mListGoodsPic.get(0).getDetailUrl();
            }
        }

        // The non-empty check keeps getMin and getMax safe, since both read index 0. Specs with
        // minimum prices 12.5 and 9.9 and maximum prices 20 and 15 show ¥9.9 — ¥20.0.
        if (mListSpecNameBean != null && !mListSpecNameBean.isEmpty())
            mTvPrice.setText("¥" + getMin(mListSpecNameBean) + " — ¥" + getMax(mListSpecNameBean));
        mTvSpecName.setText("请选择规格");

        // 商品属性
        initGoodsPropertyData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_close:
                dismiss();
                break;
            case R.id.iv_pic:
                // Previews only the current picture as a one-item list, so the offscreen page
                // limit works out to 1 - 1 = 0; with no picture the tap does nothing.
                ArrayList<SelectImageBean> localBeans = new ArrayList<>();
                if (!TextUtils.isEmpty(mStrCurrentPic)) {
                    SelectImageBean bean = new SelectImageBean();
                    bean.setName(TextUtils.isEmpty(mStrCurrentGoodsName) ? "" : mStrCurrentGoodsName);
                    bean.setUrl(mStrCurrentPic);
                    localBeans.add(bean);
                    PhotoPreviewIntent intent = new PhotoPreviewIntent(mContext, true, true);
                    intent.setCurrentItemSave(0);
                    intent.setOffscreenPageLimit(localBeans.size() - 1);
                    intent.setPhotoImagesSave(localBeans);//加入轮播的图片
                    mContext.startActivity(intent);
                }
                break;
            case R.id.tv_confirm:
                if (!CommonMethod.isClickable()) {
                    return;
                }

                if (TextUtils.isEmpty(mStrSupSkuValue)) {
                    UIUtil.showToast(mContext, "请选择规格");
                    return;
                }

                // The callback is used without a null check, so setCallBack must be called before
                // the user can confirm.
                mSelectSpecCallback.myXuanZeResult(mSpecNameBean);
                dismiss();
                break;
        }
    }

    /**
     * 商品属性
     */
    private void initGoodsPropertyData() {
        mTagAdapter = new TagAdapter<GoodsDetailSkuInfoBean.SkuInfoDTO>(mListSpecNameBean) {
            @Override
            public View getView(FlowLayout parent, int position, GoodsDetailSkuInfoBean.SkuInfoDTO s) {
                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_spec_new,
                        mFlowLayout, false);
                tv.setText("" + s.getSkuName());
                return tv;
            }
        };
        mFlowLayout.setAdapter(mTagAdapter);
        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {

                // Leaves exactly one spec checked: the tapped spec is checked with only its first
                // unit checked, and every other spec is cleared together with all its units. With
                // three specs and a tap on position 1, spec 1 ends with units [true, false, ...]
                // and specs 0 and 2 are fully cleared, so refreshData then preselects unit 0.
                for (int i = 0; i < mListSpecNameBean.size(); i++) {
                    if (position == i) {
                        mListSpecNameBean.get(i).setChecked(true);
                        for (int j = 0; j < mListSpecNameBean.get(i).getUnitList().size(); j++) {
                            mListSpecNameBean.get(i).getUnitList().get(j).setChecked(j == 0);
                        }

                    } else {
                        mListSpecNameBean.get(i).setChecked(false);
                        for (int j = 0; j < mListSpecNameBean.get(i).getUnitList().size(); j++) {
                            mListSpecNameBean.get(i).getUnitList().get(j).setChecked(false);
                        }
                    }
                }

                refreshData(mListSpecNameBean.get(position));
                return true;
            }
        });

        // Restores a selection from checked flags already in the data; if several specs are
        // checked, each runs refreshData in turn and the last one overwrites the fields and the
        // selected tag.
        for (int i = 0; i < mListSpecNameBean.size(); i++) {
            if (mListSpecNameBean.get(i).isChecked()) {
                refreshData(mListSpecNameBean.get(i));
                mTagAdapter.setSelectedList(new int[]{i});
            }
        }


    }

    /**
     * Records the spec's id, name, picture, minimum price and bean, then replaces the unit adapter
     * with one over this spec's units, so the units of a previously chosen spec disappear.
     */
    private void refreshData(GoodsDetailSkuInfoBean.SkuInfoDTO specNameBean) {
        mIntShopSkuId = specNameBean.getShopSkuId();
        mStrSupSkuValue = specNameBean.getSkuName();
        mStrCurrentPic = specNameBean.getPicUrl();
        GlideUtils.displayNativeWithUrl(mIvHead, specNameBean.getPicUrl());
        mDoublePrice = specNameBean.getMinPrice();
        mSpecNameBean = specNameBean;

        mUnitList = specNameBean.getUnitList();
        mTagUnitAdapter = new TagAdapter<GoodsDetailSkuInfoBean.SkuInfoDTO.UnitListDTO>(specNameBean.getUnitList()) {
            @Override
            public View getView(FlowLayout parent, int position, GoodsDetailSkuInfoBean.SkuInfoDTO.UnitListDTO s) {
                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_spec_new,
                        mFlowUnit, false);
                tv.setText("" + s.getUnitName());
                return tv;
            }
        };
        mFlowUnit.setAdapter(mTagUnitAdapter);
        // Single-select over the units: the tapped unit is checked and all others cleared before
        // refreshUnitData shows its price and stock.
        mFlowUnit.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {

                for (int i = 0; i < mUnitList.size(); i++) {
                    if (i == position) {
                        mUnitList.get(i).setChecked(true);
                    } else {
                        mUnitList.get(i).setChecked(false);
                    }
                }
                refreshUnitData( mUnitList.get(position));
                return true;
            }
        }, mUnitList);

        // Preselects any unit already checked, which after a spec tap is unit 0; if none is
        // checked, the price label keeps its earlier text and the stock label is not updated.
        for (int i = 0; i < specNameBean.getUnitList().size(); i++) {
            if (specNameBean.getUnitList().get(i).isChecked()) {

                mTagUnitAdapter.setSelectedList(new int[]{i});
                refreshUnitData(mUnitList.get(i));
            }
        }
    }


    /**
     * Replaces the spec's minimum price with this unit's price; the label joins spec name and unit
     * name with a slash, so spec A with unit B shows 已选：A/B.
     */
    private void refreshUnitData(GoodsDetailSkuInfoBean.SkuInfoDTO.UnitListDTO dataDTO) {

        mDoublePrice = dataDTO.getPrice();
        mTvInventory.setText("库存: " + dataDTO.getCnt());
        mTvPrice.setText("价格：¥" + dataDTO.getPrice());
        mTvSpecName.setText("已选：" + mStrSupSkuValue + "/"+ dataDTO.getUnitName() );
    }


    /**
     * Linear scan for the largest maximum price; the strict comparison makes the earliest spec win
     * on ties. The list must be non-empty, because index 0 is read even when the loop does not
     * run.
     */
    public static double getMax(List<GoodsDetailSkuInfoBean.SkuInfoDTO> list) {
        int maxIndex = 0;
        for (int i = 1; i < list.size(); i++) {
            if (list.get(i).getMaxPrice() > list.get(maxIndex).getMaxPrice()) {
                maxIndex = i;
            }
        }
        return list.get(maxIndex).getMaxPrice();
    }

    /**
     * Same scan as getMax for the smallest minimum price and with the same non-empty precondition:
     * minimum prices 9.9, 5.0 and 5.0 stop at index 1 and return 5.0.
     */
    public static double getMin(List<GoodsDetailSkuInfoBean.SkuInfoDTO> list) {
        int minIndex = 0;
        for (int i = 1; i < list.size(); i++) {
            if (list.get(i).getMinPrice() < list.get(minIndex).getMinPrice()) {
                minIndex = i;
            }
        }
        return list.get(minIndex).getMinPrice();
    }
}
