/*
 * A bottom dialog where the user picks a product spec, then a unit within that spec, then a
 * quantity, and the choice goes to a ChooseSkuCallback on confirm. Construction inflates the
 * layout and wires the clicks. initData then fills the header picture and price from the sku list
 * and builds the spec tags. Tapping a spec marks it and its first unit as checked and calls
 * refreshData, which rebuilds the unit tags and, through refreshUnitData, updates the stock, price
 * and spec text and resets the quantity to 1. The fields mSkuValueList, mStrSupSkuValue and
 * skuValueCnt carry the current selection into the quantity and confirm handlers.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dingapp.andriod.consumer.R;
import com.valratia.callback.ChooseSkuCallback;
import com.valratia.core.util.UIUtil;
import com.valratia.user.bean.GoodsDetailNewBean;
import com.valratia.user.bean.GoodsDetailSkuInfoBean;
import com.valratia.user.util.GlideUtils;
import com.valratia.utils.CommonMethod;
import com.valratia.view.flowlayout.FlowLayout;
import com.valratia.view.flowlayout.TagAdapter;
import com.valratia.view.flowlayout.TagFlowLayout;
import com.valratia.view.photopickup.SelectImageBean;
import com.valratia.view.photopickup.intent.PhotoPreviewIntent;
import com.valratia.view.textview.LastInputEditText;

import java.util.ArrayList;
import java.util.List;

public class SelectGoodsSkuDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "SelectGoodsSkuDialog";
    private Context mContext;
    private LinearLayout mLlClose; //关闭
    private ImageView mIvHead; //图片
    private TextView mTvPrice; //商品价格
    private TextView mTvSpecName; //规格描述
    private TagFlowLayout mFlowLayout; //标签布局
    private TagFlowLayout mFlowUnit; //单位布局
    private ImageView mIvReduce; //减
    private ImageView mIvAdd; //加
    private LastInputEditText mEtNum; //商品数量
    private TextView mTvInventory; //库存显示
    private TextView mTvConfirm; //确定

    /**
     * Working copy of the quantity; every handler parses it again from mEtNum before changing it,
     * so a typed value is what gets stepped or confirmed.
     */
    private int mIntGoodsChooseNum = 1;//选中商品数量

    /**
     * 规格标签适配器
     */
    private TagAdapter mTagAdapter;
    /**
     * The single spec last passed to refreshData; it is the object handed to the callback on
     * confirm.
     */
    private GoodsDetailSkuInfoBean.SkuInfoDTO mSkuValueList;
    /**
     * Units of the selected spec; unit tag clicks set their checked flags in place.
     */
    private List<GoodsDetailSkuInfoBean.SkuInfoDTO.UnitListDTO> mUnitList;
    private TagAdapter<GoodsDetailSkuInfoBean.SkuInfoDTO.UnitListDTO> mTagUnitAdapter;
    private GoodsDetailSkuInfoBean mGoodsDetailNewBean;
    private List<GoodsDetailSkuInfoBean.SkuInfoDTO> mListSkuValueList;
    private String mStrCurrentPic;
    private String mStrCurrentGoodsName;
    /**
     * Name of the selected spec; it stays empty until refreshData runs, which is how confirm knows
     * no spec has been picked yet.
     */
    private String mStrSupSkuValue;
    /**
     * Stock of the selected unit; while it is null, the add and confirm stock checks are skipped.
     */
    private Integer skuValueCnt;

    private ChooseSkuCallback mChooseSkuCallback;//选中数据接口

    public void setCallBack(ChooseSkuCallback callBack) {
        mChooseSkuCallback = callBack;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
        Display d = getWindow().getWindowManager().getDefaultDisplay(); //获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = getWindow().getAttributes(); //获取对话框当前的参数值
        p.width = d.getWidth(); //宽度设置为屏幕
        // The multiplication happens before the integer division, so a 1921-pixel screen gives
        // 5763 / 4 = 1440.
        p.height = 3 * d.getHeight() / 4; //高度设置为屏幕的3/4
        getWindow().setAttributes(p);
    }

    private SelectGoodsSkuDialog(Context context, int themeResId) {
        super(context, themeResId);
        View view = View.inflate(context, R.layout.dialog_select_goods_sku, null);
        initView(view);
        initListener();
        // Android requires window features to be requested before content is added, so this comes
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(view);
    }

    /**
     * @param mGoodsDetailNewBean 商品详情信息
     */
    public SelectGoodsSkuDialog(Context context, GoodsDetailNewBean mGoodsDetailNewBean) {
        this(context, R.style.DialogStyleBottom);
        this.mContext = context;
        initData();
    }

    /**
     * @param mGoodsDetailNewBean 商品详情信息
     */
    public SelectGoodsSkuDialog(Context context, GoodsDetailSkuInfoBean mGoodsDetailNewBean) {
        // mContext and the bean are only assigned after the private constructor returns, and
        // initData reads both, so it must be called here.
        this(context, R.style.DialogStyleBottom);
        this.mContext = context;
        this.mGoodsDetailNewBean = mGoodsDetailNewBean;
        initData();
    }

    private void initView(View view) {
        mLlClose = (LinearLayout) view.findViewById(R.id.ll_close);
        mIvHead = (ImageView) view.findViewById(R.id.iv_pic);
        mTvPrice = (TextView) view.findViewById(R.id.tv_price);
        mTvSpecName = (TextView) view.findViewById(R.id.tv_spec_name);
        mTvInventory = (TextView) view.findViewById(R.id.tv_inventory);
        mFlowLayout = (TagFlowLayout) view.findViewById(R.id.rv_main);
        mFlowUnit = (TagFlowLayout) view.findViewById(R.id.rv_unit);
        mIvReduce = (ImageView) view.findViewById(R.id.tv_reduce);
        mIvAdd = (ImageView) view.findViewById(R.id.tv_add);
        mEtNum = (LastInputEditText) view.findViewById(R.id.et_num);
        mTvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
    }


    private void initListener() {
        mLlClose.setOnClickListener(this);
        mIvHead.setOnClickListener(this);
        mIvAdd.setOnClickListener(this);
        mIvReduce.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
    }


    private void initData() {
        // The first sku seeds the preview title, so tapping the picture before choosing anything
        // still has a name.
        mStrCurrentGoodsName = mGoodsDetailNewBean.getSkuInfo().get(0).getSkuName();
        mListSkuValueList = mGoodsDetailNewBean.getSkuInfo();
        //初始化规格图片
        if (mGoodsDetailNewBean.getSkuInfo().get(0).getPicUrl() != null && mGoodsDetailNewBean.getSkuInfo().size() > 0) {
            GlideUtils.displayNativeWithFitXY(mIvHead, mGoodsDetailNewBean.getSkuInfo().get(0).getPicUrl());
            mStrCurrentPic = mGoodsDetailNewBean.getSkuInfo().get(0).getPicUrl();
        }
        // 初始化商品价格

        if (mGoodsDetailNewBean.getMaxPrice() != null && mGoodsDetailNewBean.getMinPrice() != null) {
            if (mGoodsDetailNewBean.getMaxPrice().compareTo(mGoodsDetailNewBean.getMinPrice()) == 0) {
                mTvPrice.setText("价格：¥" + mGoodsDetailNewBean.getMaxPrice());
            }else {
                mTvPrice.setText("价格：¥" + mGoodsDetailNewBean.getMinPrice() + " — ¥" + mGoodsDetailNewBean.getMaxPrice());

            }
        }else {
            mTvPrice.setText("价格：¥" + getMin(mListSkuValueList) + " — ¥" + getMax(mListSkuValueList));
        }
        mTvSpecName.setText("请选择规格");
        mEtNum.setText(mIntGoodsChooseNum + "");

        // Tags are built last because refreshData, run for any pre-checked sku, overwrites the
        // placeholder price and spec text set above.
        initGoodsPropertyData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_close:
                dismiss();
                break;
            case R.id.iv_pic:
                String tileName = "";
                ArrayList<SelectImageBean> photos = new ArrayList<>();
                // Without a current picture the tap does nothing; otherwise a one-photo preview
                // opens, titled with the spec name or an empty string.
                if (!TextUtils.isEmpty(mStrCurrentPic)) {
                    SelectImageBean selectImage = new SelectImageBean();
                    selectImage.setName(TextUtils.isEmpty(mStrCurrentGoodsName) ? tileName : mStrCurrentGoodsName);
                    selectImage.setUrl(mStrCurrentPic);
                    photos.add(selectImage);
                    PhotoPreviewIntent intent = new PhotoPreviewIntent(mContext, true, true);
                    intent.setCurrentItemSave(0);
                    // One photo gives 1 - 1 = 0 extra pages to keep off screen.
                    intent.setOffscreenPageLimit(photos.size() - 1);
                    intent.setPhotoImagesSave(photos);
                    mContext.startActivity(intent);
                }
                break;
            case R.id.tv_add:
                if (TextUtils.isEmpty(mEtNum.getText().toString())) {
                    UIUtil.showToast(mContext, "请输入商品数量");
                    return;
                }
                mIntGoodsChooseNum = Integer.parseInt(mEtNum.getText().toString());
                // The check runs before the increment with >=, so with 5 in the field and a stock
                // of 5 the tap is refused, and this button never pushes the value past the stock.
                if (skuValueCnt != null && Integer.parseInt(mEtNum.getText().toString()) >= skuValueCnt) {
                    UIUtil.showToast(mContext, "商品库存不足");
                    return;
                }
                // A hard ceiling of 9999 applies even when the stock is unknown or larger.
                if (mIntGoodsChooseNum + 1 > 9999) {
                    UIUtil.showToast(mContext, "亲，该宝贝不能购买更多哦");
                    return;
                }
                mIntGoodsChooseNum = mIntGoodsChooseNum + 1;
                mEtNum.setText(mIntGoodsChooseNum + "");
                break;
            case R.id.tv_confirm:
                // Returns without doing anything whenever CommonMethod.isClickable reports false.
                if (!CommonMethod.isClickable()) {
                    return;
                }
                if (TextUtils.isEmpty(mStrSupSkuValue)) {
                    UIUtil.showToast(mContext, "请选择规格");
                    return;
                }
                // An empty field, 0 or a negative value is rejected before the stock check.
                if (TextUtils.isEmpty(mEtNum.getText().toString()) || Integer.parseInt(mEtNum.getText().toString()) <= 0) {
                    UIUtil.showToast(mContext, "请输入商品数量");
                    return;
                }
                // Strict > here, unlike the add button, so a typed quantity equal to the stock is
                // accepted.
                if (skuValueCnt != null && Integer.parseInt(mEtNum.getText().toString()) > skuValueCnt) {
                    UIUtil.showToast(mContext, "商品库存不足");
                    return;
                }
                mIntGoodsChooseNum = Integer.parseInt(mEtNum.getText().toString());
                mChooseSkuCallback.chooseResult(mIntGoodsChooseNum, mSkuValueList);
                dismiss();
                break;
            case R.id.tv_reduce:
                if (TextUtils.isEmpty(mEtNum.getText().toString())) {
                    UIUtil.showToast(mContext, "请输入商品数量");
                    return;
                }
                mIntGoodsChooseNum = Integer.parseInt(mEtNum.getText().toString());
                // The floor is 1, so a field showing 1 stays at 1.
                if (mIntGoodsChooseNum <= 1) {
                    UIUtil.showToast(mContext, "商品不能为0");
                    return;
                }
                mIntGoodsChooseNum = mIntGoodsChooseNum - 1;
                mEtNum.setText(mIntGoodsChooseNum + "");
                break;
        }
    }

    private void initGoodsPropertyData() {
        // Each spec is shown as a tag with its name; the adapter wraps mListSkuValueList itself,
        // not a copy of it.
        mTagAdapter = new TagAdapter<GoodsDetailSkuInfoBean.SkuInfoDTO>(mListSkuValueList) {
            @Override
            public View getView(FlowLayout parent, int position, GoodsDetailSkuInfoBean.SkuInfoDTO skuValueListDTO) {
                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_spec_new, mFlowLayout, false);
                tv.setText(skuValueListDTO.getSkuName() + "");
                return tv;
            }
        };
        mFlowLayout.setAdapter(mTagAdapter);
        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Single choice: the tapped spec and its first unit become checked, and every
                // other spec and all its units are cleared. With three specs and a tap at 1, only
                // spec 1 and its unit 0 end up checked.
                for (int i = 0; i < mListSkuValueList.size(); i++) {
                    if (position == i) {
                        mListSkuValueList.get(i).setChecked(true);
                        for (int j = 0; j < mListSkuValueList.get(i).getUnitList().size(); j++) {
                            mListSkuValueList.get(i).getUnitList().get(j).setChecked(j == 0);
                        }
                    } else {
                        mListSkuValueList.get(i).setChecked(false);

                        for (int j = 0; j < mListSkuValueList.get(i).getUnitList().size(); j++) {
                            mListSkuValueList.get(i).getUnitList().get(j).setChecked(false);
                        }

                    }
                }
                // Because unit 0 was just checked, refreshData's scan picks it up and fills in the
                // stock and price straight away.
                refreshData(mListSkuValueList.get(position));
                return true;
            }
        });

        // Restores any spec already marked checked in the data. If several are checked, each is
        // refreshed in turn and the last one's values stay in the fields.
        for (int i = 0; i < mListSkuValueList.size(); i++) {
            if (mListSkuValueList.get(i).isChecked()) {
                refreshData(mListSkuValueList.get(i));
                mTagAdapter.setSelectedList(i);
            }
        }
    }

    /**
     * 选择规格刷新订单规格
     *
     * @param skuValueListDTO 规格对象
     */
    private void refreshData(GoodsDetailSkuInfoBean.SkuInfoDTO skuValueListDTO) {
        // Makes this spec the current selection (picture, name, object) and rebuilds the unit tags
        // for its unit list.
        GlideUtils.displayNativeWithFitXY(mIvHead, skuValueListDTO.getPicUrl());
        mStrCurrentPic = skuValueListDTO.getPicUrl();
        mStrCurrentGoodsName = skuValueListDTO.getSkuName();
        mStrSupSkuValue = skuValueListDTO.getSkuName();
        mSkuValueList = skuValueListDTO;
        mUnitList = skuValueListDTO.getUnitList();
        // A new unit adapter is created on every spec change, so the unit tags always belong to
        // the current spec.
        mTagUnitAdapter = new TagAdapter<GoodsDetailSkuInfoBean.SkuInfoDTO.UnitListDTO>(skuValueListDTO.getUnitList()) {
            @Override
            public View getView(FlowLayout parent, int position, GoodsDetailSkuInfoBean.SkuInfoDTO.UnitListDTO unitListDTO) {
                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_spec_new, mFlowUnit, false);
                tv.setText(unitListDTO.getUnitName() + "");
                return tv;
            }
        };
        mFlowUnit.setAdapter(mTagUnitAdapter);
        mFlowUnit.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Single choice among units: only the tapped one stays checked before its stock
                // and price are shown.
                for (int i = 0; i < mUnitList.size(); i++) {
                    if (i == position) {
                        mUnitList.get(i).setChecked(true);
                    } else {
                        mUnitList.get(i).setChecked(false);
                    }
                }
                refreshUnitData(mUnitList.get(position));
                return true;
            }
        }, mUnitList);

        // Shows the checked unit if there is one. When none is checked, for example with an empty
        // unit list, refreshUnitData is not called and skuValueCnt keeps its earlier value.
        for (int i = 0; i < skuValueListDTO.getUnitList().size(); i++) {
            if (skuValueListDTO.getUnitList().get(i).isChecked()) {
                mTagUnitAdapter.setSelectedList(i);
                refreshUnitData(mUnitList.get(i));
            }
        }
    }


    /**
     * 选择单位刷新
     *
     * @param unitListDTO 单位对象
     */
    private void refreshUnitData(GoodsDetailSkuInfoBean.SkuInfoDTO.UnitListDTO unitListDTO) {
        // The field is reset to "1" but mIntGoodsChooseNum is not; the next add, reduce or confirm
        // parses it again from the field.
        skuValueCnt = unitListDTO.getCnt();
        mEtNum.setText("1");
        mTvInventory.setText("库存: " + unitListDTO.getCnt());
        mTvPrice.setText("价格：¥" + unitListDTO.getPrice());
        mTvSpecName.setText("已选：" + mStrSupSkuValue + "/" + unitListDTO.getUnitName());
    }


    /**
     * 最大值
     *
     * @param data 数据
     * @return 最大值
     */
    public static double getMax(List<GoodsDetailSkuInfoBean.SkuInfoDTO> data) {
        // Linear scan that starts with element 0 as the candidate, so the list must not be empty.
        // For max prices 12.0, 30.5 and 18.0 the index moves to 1 and 30.5 is returned.
        int max = 0;
        for (int i = 1; i < data.size(); i++) {
            if (data.get(i).getMaxPrice() > data.get(max).getMaxPrice()) {
                max = i;
            }
        }
        return data.get(max).getMaxPrice();
    }

    /**
     * 最小值
     *
     * @param data 数据
     * @return 最小值
     */
    public static double getMin(List<GoodsDetailSkuInfoBean.SkuInfoDTO> data) {
        // Same scan as getMax but keeps the smallest min price. For 12.0, 30.5 and 8.0 the index
        // moves to 2 and 8.0 is returned.
        int min = 0;
        for (int i = 1; i < data.size(); i++) {
            if (data.get(i).getMinPrice() < data.get(min).getMinPrice()) {
                min = i;
            }
        }
        return data.get(min).getMinPrice();
    }
    

}
