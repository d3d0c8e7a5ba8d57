/*
 * Shows the shopping cart screen: it loads the cart from the server, lets the user select, edit,
 * delete, share and settle goods, and switches to a paged grid of recommended goods when the cart
 * is empty. onActivityCreated wires the views, adapters and WeChat API, then starts the cart,
 * notice, unread-message and coupon requests; onHiddenChanged repeats those requests each time the
 * fragment is shown again. Every cart response is flattened into mListTotalData, and adapter
 * callbacks address items by their position in that list, with selection kept in each item's
 * isChoose flag. Selection changes feed refreshSettlePrice, which totals the chosen SALE items and
 * then asks the server for the coupon discount and prepares a share thumbnail. Quantity, spec, add
 * and delete changes go to the server, and on success the whole cart is reloaded rather than
 * patched locally.
 */
package com.valratia.user.ui.home;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dingapp.andriod.consumer.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.bean.CardPacketResultBean;
import com.valratia.callback.ChooseCallback;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.NewCommonDialog;
import com.valratia.handler.WxBitmapAsyncTask;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.popu.CartCouponDetailPop;
import com.valratia.user.adapters.HomeCartNewAdapter;
import com.valratia.user.adapters.HomeCartRecommendAdapter;
import com.valratia.user.bean.AddCartRequestBean;
import com.valratia.user.bean.CartCouponDetailBean;
import com.valratia.user.bean.CartGoodsBean;
import com.valratia.user.bean.CartShareBean;
import com.valratia.user.bean.CartShareResultBean;
import com.valratia.user.bean.CartShopBean;
import com.valratia.user.bean.GoodsDetailSkuInfoBean;
import com.valratia.user.bean.HomeGoodsNewBean;
import com.valratia.user.bean.PreOrderRequestBean;
import com.valratia.user.bean.PreOrderResultBean;
import com.valratia.user.callback.CartGoodsCallBack;
import com.valratia.user.callback.SelectSpecCallback;
import com.valratia.user.dialog.CartShareDialog;
import com.valratia.user.dialog.EditCartCntDialog;
import com.valratia.user.dialog.NewSelectSpecDialog;
import com.valratia.user.dialog.UserGetCouponDialog;
import com.valratia.user.util.GlideUtils;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.StatusBarCompat;
import com.valratia.utils.Util;
import com.valratia.view.EmptyLayout;
import com.valratia.view.RecyclerRefreshLayout;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 购物车
 */
public class HomeCartNewFragment extends BaseFragment implements View.OnClickListener, CartGoodsCallBack, ChooseCallback {

    /**
     * Log tag used by onHiddenChanged.
     */
    private static final String TAG = "HomeCartNewFragment";
    /**
     * Flat list of every cart item across all shops from the last cart response; positions
     * reported by HomeCartNewAdapter callbacks index into it, and parseCartData clears and refills
     * it on each load.
     */
    private ArrayList<CartGoodsBean> mListTotalData = new ArrayList<>();
    /**
     * Recommended goods shown while the cart is empty; page 1 responses replace it and later pages
     * are appended.
     */
    private ArrayList<HomeGoodsNewBean> mListRecommendData = new ArrayList<>();

    /**
     * mIvWxShare is not part of the layout; initData creates it so Glide can load a share image
     * into it and shareMini can fall back to its drawable as the thumbnail.
     */
    private ImageView mIvBack, mIvMsg, mIvWxShare;
    private TextView mTvEdit;

    private LinearLayout mLlCartShare;
    private CheckBox mCbShopAll;
    private TextView mTvShopName, mTvCartCoupon;
    private RecyclerView mRvCartGoods;

    private RecyclerView mRvRecommendGoods;
    private LinearLayout mLlSettleAccount;
    private CheckBox mCbSettleAll;
    private TextView mTvPayMoney, mTvCouponPrice,mTvCouponDetail, mTvSettleAccount;

    private RelativeLayout mRlDelete;
    private CheckBox mCbDeleteAll;
    private TextView mTvDelete;


    private EmptyLayout mEmptyLayout;
    private HomeCartNewAdapter mHomeCartAdapter;
    private HomeCartRecommendAdapter mCartRecommendAdapter;
    // 通过home页过来的不显示左上角返回按钮
    private boolean isFormHome = true;

    /**
     * False while the settle bar is shown and true while the delete bar is shown; setEditStatus
     * receives the current value and switches to the other mode.
     */
    private boolean isEdit = false;
    private View mLayoutCartRecommend, mLayoutHomeCart;
    /**
     * Recommendation list container: pull-to-refresh reloads the cart itself, and load-more
     * requests the next recommendation page.
     */
    private RecyclerRefreshLayout mSvRecommend;
    private SwipeRefreshLayout mSrlCart;

    /**
     * WeChat API handle created and registered in initWeiXin; shareMini needs it before sending.
     */
    private IWXAPI wxApi;
    /**
     * Last recommendation page that loaded with content; reset to 1 for a first-page load and only
     * advanced when a later page returns items.
     */
    private int mIntPage = 1;

    /**
     * Shop id used for sharing, coupon money, pre-order and the spec dialog; parseCartData sets it
     * from the last shop in the response, and myXuanZeResult overwrites it with a recommended
     * item's shop.
     */
    private long mLongShopId;
    /**
     * mLongGoodsId, mLongShuId, mLongBarcodeId and mIntCnt are working values for the current add
     * or change, shared between the request methods and the dialog callbacks that complete them.
     */
    private long mLongGoodsId;
    private long mLongShuId;
    private long mLongBarcodeId;
    private int mIntCnt;

    /**
     * Pre-coupon sum of the chosen SALE items as last computed by refreshSettlePrice;
     * getCouponMoney subtracts the discount from it for display and the coupon detail popup shows
     * it.
     */
    private double mTotalMoney = 0.00;

    /**
     * Cart item targeted by the current quantity or spec change; handleCartParamsChange reads its
     * cartDetailId, so it must be set before that call.
     */
    private CartGoodsBean mCartGoodsBean;
    private TextView mTvMsgCount;
    private TextView mTvAct;
    private TextView mTvShareCount;
    private CartCouponDetailPop mDetailPop;
    /**
     * Last SKU info response, reused when the spec dialog is opened.
     */
    private GoodsDetailSkuInfoBean mGoodsDetailSkuInfoBean;
    /**
     * SKU and barcode of the cart item whose spec is being edited, used by skuInfoData to
     * preselect the current choice.
     */
    private Long mFirstShopSkuId;
    private Long mFirstBarcodeId;
    /**
     * Last coupon calculation result; starts as an empty bean and getCouponMoney replaces it on
     * each successful response.
     */
    private CartCouponDetailBean couponDetailBean;
    /**
     * Reduced share thumbnail produced by WxBitmapAsyncTask in getShareBitMap; shareMini prefers
     * it over the icon drawable.
     */
    private Bitmap mBitmapMiNi;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_cart_layout, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The same status bar styling is applied again from onHiddenChanged whenever the fragment
        // becomes visible.
        setStatusBar();
    }

    /**
     * Sets a white status bar colour and then applies StatusBarCompat's dark background setting to
     * the hosting activity.
     */
    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: arguments come first because initData reads isFormHome, views are bound
        // before initData and initListener use them, and the adapters created in initData must
        // exist before the cart response reaches parseCartData.
        initBundleData();
        initView(getView());
        initWeiXin();
        initData();
        initListener();
        // Four independent requests follow; their responses can arrive in any order and each only
        // updates its own views.
        handleCartData();
        getCartContent();//获取购物车活动公告
        requestUnReadMsgCountData();
        getCartCoupon();
    }

    /**
     * When the arguments are missing or lack "isFrom", isFormHome keeps its default of true and
     * the back button stays hidden.
     */
    private void initBundleData() {
        Bundle mBundle = getArguments();
        if (mBundle != null && mBundle.containsKey("isFrom")) {
            isFormHome = mBundle.getBoolean("isFrom");
        }
    }

    /**
     * Binds every view used by the fragment; other methods assume these fields are non-null, so
     * this must run before initData and initListener.
     */
    private void initView(View mRootView) {
        mIvBack = mRootView.findViewById(R.id.iv_back);
        mTvEdit = mRootView.findViewById(R.id.tv_edit);
        mIvMsg = mRootView.findViewById(R.id.iv_msg);
        mTvMsgCount = mRootView.findViewById(R.id.tv_msg_count);
        mTvAct = mRootView.findViewById(R.id.tv_act_notice);
        mEmptyLayout = mRootView.findViewById(R.id.view_empty_layout);
        mLayoutHomeCart = mRootView.findViewById(R.id.home_cart);
        mSrlCart = mRootView.findViewById(R.id.srl_cart);
        mLlCartShare = mRootView.findViewById(R.id.ll_cart_share);
        mTvShareCount = mRootView.findViewById(R.id.tv_share_goods_num);
        mCbShopAll = mRootView.findViewById(R.id.cb_shop_all_select);
        mTvShopName = mRootView.findViewById(R.id.tv_shop_name);
        mTvCartCoupon = mRootView.findViewById(R.id.tv_coupon);
        mRvCartGoods = mRootView.findViewById(R.id.rv_cart_goods);

        mLayoutCartRecommend = mRootView.findViewById(R.id.home_cart_recommend_goods);
        mSvRecommend = mRootView.findViewById(R.id.sv_recommend_goods);
        mRvRecommendGoods = mRootView.findViewById(R.id.rv_recommend_goods);

        mLlSettleAccount = mRootView.findViewById(R.id.ll_settle_account);
        mCbSettleAll = mRootView.findViewById(R.id.cb_cart_all_select);
        mTvPayMoney = mRootView.findViewById(R.id.tv_total_price);
        mTvCouponPrice = mRootView.findViewById(R.id.tv_coupon_price);
        mTvCouponDetail = mRootView.findViewById(R.id.tv_coupon_detail);
        mTvSettleAccount = mRootView.findViewById(R.id.tv_settle_account);

        mRlDelete = mRootView.findViewById(R.id.rl_delete);
        mCbDeleteAll = mRootView.findViewById(R.id.cb_delete_all_select);
        mTvDelete = mRootView.findViewById(R.id.tv_delete);

    }

    /**
     * Configures the static UI: back button visibility, the empty-layout and refresh listeners,
     * both adapters, the coupon detail popup and the share image holder.
     */
    private void initData() {
        // A fragment opened from the home tabs has no back button; one opened with isFrom=false
        // shows it.
        if (isFormHome) {
            mIvBack.setVisibility(View.GONE);
        } else {
            mIvBack.setVisibility(View.VISIBLE);
        }
        // TextView only runs marquee scrolling while it is selected, so the activity notice is
        // marked selected here.
        mTvAct.setSelected(true);
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the empty layout opens the login page when its error state equals 6; in
                // any other state it shows loading and retries the cart request.
                if (mEmptyLayout.getErrorState() == 6) {
                    openPage("login", null, true);
                } else {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                    handleCartData();
                }
            }
        });
        // Pull-to-refresh on the cart list reloads the whole cart from the server.
        mSrlCart.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                handleCartData();
            }
        });
        mSvRecommend.setSuperRefreshLayoutListener(new RecyclerRefreshLayout.SuperRefreshLayoutListener() {
            // Refreshing the recommendation grid reloads the cart: if the cart is still empty,
            // parseCartData then reloads recommendation page 1, and if goods now exist it switches
            // back to the cart view.
            @Override
            public void onRefreshing() {
                // 刷新购物车数据
                handleCartData();
            }

            @Override
            public void onLoadMore() {
                // Requests the page after the last successful one; for example with mIntPage at 2
                // it asks for page 3, and if page 3 is empty mIntPage stays 2, so the next
                // load-more asks for page 3 again.
                handleRecommendData(upListener, mIntPage + 1);
            }
        });

        // 购物车商品
        mRvCartGoods.setLayoutManager(new LinearLayoutManager(getContext()));
        // The cart adapter reports selection, parameter and content clicks back through the
        // CartGoodsCallBack methods below.
        mHomeCartAdapter = new HomeCartNewAdapter(getContext());
        mRvCartGoods.setAdapter(mHomeCartAdapter);
        mHomeCartAdapter.setCallBack(this);

        // 空购物车时的推荐商品
        mRvRecommendGoods.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // Recommended items are laid out two per row; a tap on one comes back through
        // myXuanZeResult.
        mCartRecommendAdapter = new HomeCartRecommendAdapter(getContext(), this);
        mRvRecommendGoods.setAdapter(mCartRecommendAdapter);
        // Grid spacing of 5 dp around each item; see ItemDecoration for the first-item case.
        mRvRecommendGoods.addItemDecoration(new ItemDecoration(DensityUtils.dip2px(5)));
        mCartRecommendAdapter.setChooseCallback(this);


        //结算详情 弹窗
        mDetailPop = new CartCouponDetailPop(getMyActivity(), getMyActivity(), mLlSettleAccount);

        //优惠券弹窗javabean
        couponDetailBean = new CartCouponDetailBean();

        // The holder starts with the app icon, so a share sent before any goods image has loaded
        // still has a thumbnail.
        mIvWxShare = new ImageView(getActivity());
        mIvWxShare.setImageResource(R.mipmap.ic_hgd_icon_corner);

    }

    private void initWeiXin() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        wxApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID", true);

        // 将应用的appId注册到微信
        wxApi.registerApp("YOUR_WX_APP_ID");
    }

    /**
     * Every clickable view routes to onClick below; the checkboxes are handled on click, not on
     * checked-change, so calling setChecked in code does not re-enter these handlers.
     */
    private void initListener() {
        mIvBack.setOnClickListener(this);
        mIvMsg.setOnClickListener(this);
        mTvEdit.setOnClickListener(this);
        mLlCartShare.setOnClickListener(this);
        mCbShopAll.setOnClickListener(this);
        mCbSettleAll.setOnClickListener(this);
        mCbDeleteAll.setOnClickListener(this);
        mTvShopName.setOnClickListener(this);
        mTvCartCoupon.setOnClickListener(this);
        mTvCouponDetail.setOnClickListener(this);
        mTvDelete.setOnClickListener(this);
        mTvSettleAccount.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Dispatches every clickable view of the cart screen by its view id.
        switch (v.getId()) {
            case R.id.iv_back: // 返回
                popBack(null);
                break;
            case R.id.iv_msg: // 消息
                Bundle mBundle = new Bundle();
                mBundle.putInt(AppConstants.KEY, 0);
                openPage("message_center", mBundle, true);
                break;
            case R.id.tv_edit: // 编辑 & 完成
                // Passing the current isEdit makes setEditStatus switch modes; every item is then
                // deselected so a selection made in one mode does not carry into the other.
                setEditStatus(isEdit);
                hasChooseAll(false);
                break;
            case R.id.ll_cart_share: // 分享
                // Sharing needs at least one chosen item; only chosen items whose SKU status is
                // SALE are copied into the share request.
                if (!hasGoodsChoose()) {
                    UIUtil.showToast("选择商品后再分享");
                    return;
                }
                CartShareBean mCartShareBean = new CartShareBean();
                List<CartShareBean.ShareGoodsBean> shareGoodsBeans = new ArrayList<>();
                mCartShareBean.setShopId(mLongShopId);
                // Builds the share body from the shop id plus each chosen SALE item's goods, SKU,
                // barcode and count; shareCartGoods posts it and opens the share dialog on
                // success.
                for (int i = 0; i < mListTotalData.size(); i++) {
                    CartShareBean.ShareGoodsBean mShareGoodsBean = new CartShareBean.ShareGoodsBean();
                    CartGoodsBean mItem = mListTotalData.get(i);
                    if (mItem.isChoose() && "SALE".equals(mItem.getSkuStatus())) {
                        mShareGoodsBean.setGoodsId(mItem.getGoodsId());
                        mShareGoodsBean.setShopSkuId(mItem.getShopSkuId());
                        mShareGoodsBean.setBarcodeId(mItem.getBarcodeId());
                        mShareGoodsBean.setCnt((long) mItem.getCnt());
                        shareGoodsBeans.add(mShareGoodsBean);
                    }
                }
                mCartShareBean.setGoodsInfo(shareGoodsBeans);
                shareCartGoods(mCartShareBean);
                break;
            case R.id.tv_shop_name: // 查看门店
                Bundle bundle = new Bundle();
                // Opens the store page for the cart's shop together with the member's saved
                // coordinates.
                bundle.putLong("shopId", mLongShopId);
                bundle.putString("longitude", AppConstants.member.getLongitude());
                bundle.putString("latitude", AppConstants.member.getLatitude());
                openPage("door_detail", bundle, true);
                break;
            case R.id.tv_coupon://领取优惠券
                // Refreshes whether the coupon entry should be shown and opens the coupon dialog
                // at once; the dialog does not wait for that request.
                getCartCoupon();
                CartCouponDialog();
                break;
            case R.id.cb_shop_all_select: // 全选
                // The shop-level select-all applies to every item and mirrors onto the delete or
                // settle checkbox for the current mode; the price is recalculated only in settle
                // mode.
                hasChooseAll(mCbShopAll.isChecked());
                if (isEdit) {
                    mCbDeleteAll.setChecked(mCbShopAll.isChecked());
                } else {
                    mCbSettleAll.setChecked(mCbShopAll.isChecked());
                    refreshSettlePrice();
                }
                break;
            case R.id.cb_cart_all_select: // 结算全选
                // Selects or clears every item, keeps the shop checkbox in sync, and recalculates
                // the price 50 ms later through a Handler on the main thread.
                hasChooseAll(mCbSettleAll.isChecked());
                mCbShopAll.setChecked(mCbSettleAll.isChecked());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshSettlePrice();
                    }
                }, 50);
                break;
            case R.id.tv_coupon_detail://查看选择优惠券结算详情
                // With nothing chosen the popup gets a zero total and an empty coupon bean;
                // otherwise it gets the last computed total and coupon result.
                if (!hasGoodsChoose()){
                    mDetailPop.upData(0.0, new CartCouponDetailBean());
                }else {
                    mDetailPop.upData(mTotalMoney,couponDetailBean);
                }
                break;
            case R.id.tv_settle_account: // 结算
                // Settling needs at least one chosen item; settleAccount sends only the chosen
                // SALE items.
                if (!hasGoodsChoose()) {
                    UIUtil.showToast("请选择商品");
                    return;
                }
                settleAccount();
                break;
            case R.id.cb_delete_all_select: // 删除全选
                // The delete-mode select-all also keeps the shop checkbox in sync; no price
                // recalculation is needed in this mode.
                hasChooseAll(mCbDeleteAll.isChecked());
                mCbShopAll.setChecked(mCbDeleteAll.isChecked());
                break;
            case R.id.tv_delete: // 删除
                if (!hasGoodsChoose()) {
                    UIUtil.showToast("请选择商品");
                    return;
                }
                // Collects the cartDetailId of every chosen item regardless of status and joins
                // them with commas; for example ids 11, 12 and 15 give "11,12,15", and the confirm
                // message states the count, here 3.
                StringBuilder sb = new StringBuilder();
                List<CartGoodsBean> deleteList = new ArrayList<>();
                for (int k = 0; k < mListTotalData.size(); k++) {
                    CartGoodsBean mItem = mListTotalData.get(k);
                    if (mItem.isChoose()) {
                        deleteList.add(mItem);
                    }
                }
                for (int l = 0; l < deleteList.size(); l++) {
                    sb.append(deleteList.get(l).getCartDetailId());
                    // A comma goes only between ids, never after the last one.
                    if (l != deleteList.size() - 1) {
                        sb.append(",");
                    }
                }
                showCartDelDialog("确定要删除这" + deleteList.size() + "件商品吗?", sb.toString());
                break;
        }
    }

    /**
     * Returns true as soon as any item is chosen, whatever its SKU status; an empty cart returns
     * false.
     */
    private boolean hasGoodsChoose() {
        boolean flag = false;
        for (int i = 0; i < mListTotalData.size(); i++) {
            if (mListTotalData.get(i).isChoose()) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * Sets every item's choose flag to the same value and redraws; in edit mode the share count
     * label shows either the full item count or 0, and because that label is written inside the
     * loop an empty list leaves it unchanged.
     */
    private void hasChooseAll(boolean isChoose) {
        for (int i = 0; i < mListTotalData.size(); i++) {
            mListTotalData.get(i).setChoose(isChoose);
            if(isEdit){
                if(isChoose){
                    mTvShareCount.setText("(已选："+mListTotalData.size()+")");
                }else {
                    mTvShareCount.setText("(已选：0)");
                }
            }
        }
        mHomeCartAdapter.setData(mListTotalData);
        mHomeCartAdapter.notifyDataSetChanged();
    }

    /**
     * 刷新总价
     */
    private void refreshSettlePrice() {
        // Totals only chosen items whose SKU status is SALE: for example 3.50 × 2 plus 10.00 × 1
        // gives 17.00 with a chosen count of 2, since the count is of cart lines, not units; each
        // line's price times count is a plain double product before Arith.add accumulates it.
        double mDoubleTotalMoney = 0.00;
        int mIntChooseCount = 0;
        for (int i = 0; i < mListTotalData.size(); i++) {
            CartGoodsBean mItem = mListTotalData.get(i);
            if (mItem.isChoose() && "SALE".equals(mItem.getSkuStatus())) {
                mIntChooseCount += 1;
                int mIntCurrentCount = mItem.getCnt();
                mDoubleTotalMoney = Arith.add(mDoubleTotalMoney, mItem.getBuyPrice().doubleValue() * mIntCurrentCount);
            }
        }
        // Kept so getCouponMoney can subtract the discount from it and the coupon detail popup can
        // show it.
        mTotalMoney = mDoubleTotalMoney;
        mTvPayMoney.setText(Arith.doubleToString(mDoubleTotalMoney));
        mTvShareCount.setText(String.format("(已选：%1$s)", mIntChooseCount));
        // 50 ms later the coupon discount is requested for the current selection and the share
        // thumbnail is rebuilt from the first chosen item.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getCouponMoney();//获取优惠券金额
                getShareBitMap();
            }
        }, 50);

    }

    /**
     * 设置编辑状态
     *
     * @param isEdittingStatus 是否是编辑中
     */
    private void setEditStatus(boolean isEdittingStatus) {
        // The argument is the mode being left: false enters delete mode, showing the delete bar
        // and hiding the settle bar, while true returns to settle mode; the share bar stays
        // visible either way.
        if (!isEdittingStatus) {
            isEdit = true;
            mTvEdit.setText("完成");
            mRlDelete.setVisibility(View.VISIBLE);
            mLlSettleAccount.setVisibility(View.GONE);
            mLlCartShare.setVisibility(View.VISIBLE);
        } else {
            isEdit = false;
            mTvEdit.setText("编辑");
            mRlDelete.setVisibility(View.GONE);
            mLlSettleAccount.setVisibility(View.VISIBLE);
            mLlCartShare.setVisibility(View.VISIBLE);
        }
        // All three select-all boxes and the share count are reset; item choose flags are not
        // touched here, so callers clear them when needed.
        mCbShopAll.setChecked(false);
        mCbSettleAll.setChecked(false);
        mCbDeleteAll.setChecked(false);
        mHomeCartAdapter.setEdit(isEdit);
        mTvShareCount.setText("(已选：0)");
        mHomeCartAdapter.notifyDataSetChanged();
    }

    /**
     * Cart list response handler: both paths stop the refresh spinner and the wait dialog; a
     * network failure shows the network error state.
     */
    private StringCallback mCallbackCart = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            mSrlCart.setRefreshing(false);
            hideWaitDialog();
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            mSrlCart.setRefreshing(false);
            hideWaitDialog();
            parseCartData(response);
        }
    };

    /**
     * Handler for recommendation page 1: it ends the grid's refresh animation, and a failure shows
     * the network error state.
     */
    private StringCallback downListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            if (mSvRecommend != null) {
                mSvRecommend.onComplete();
            }
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            if (mSvRecommend != null) {
                mSvRecommend.onComplete();
            }
            parserListData(response, MODE.DOWN);
        }
    };

    /**
     * Handler for later recommendation pages: a failure only ends the loading indicator and leaves
     * the loaded items in place.
     */
    private StringCallback upListener = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int id) {
            if (mSvRecommend != null) {
                mSvRecommend.onComplete();
            }
        }

        @Override
        public void onResponse(String response, int id) {
            if (mSvRecommend != null) {
                mSvRecommend.onComplete();
            }
            parserListData(response, MODE.UP);
        }
    };

    // 获取购物车列表，修改数据
    private void handleCartData() {
        // Loads the cart for the member's shop. When requestDataNew returns true no response is
        // awaited here: the spinner stops, the edit button hides and the empty layout shows
        // NO_LOGIN.
        showWaitDialog();
        HashMap<String, String> mHashMapParams = new HashMap<>();
        mHashMapParams.put("shopId", AppConstants.member.getShopId() + "");
        if (HgdApi.getRequestInstance().requestDataNew(mCallbackCart, mHashMapParams, AppConstants.HOME_CART_LISTNEW, "true")) {
            hideWaitDialog();
            mSrlCart.setRefreshing(false);
            mTvEdit.setVisibility(View.GONE);
            mEmptyLayout.setErrorType(EmptyLayout.NO_LOGIN);
        }
    }

    /**
     * 解析购物车数据
     *
     * @param response 相应的数据结果
     */
    private void parseCartData(String response) {
        // Parses the cart JSON and switches between the cart view and the recommendation view
        // depending on whether any shop is returned.
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean mSuccess = jsonObject.getBoolean("success");
            Gson mGson = new Gson();
            // The empty layout is hidden and the item list cleared before success is checked, so
            // after a failed response mListTotalData is empty.
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            mListTotalData.clear();
            if (mSuccess) {
                List<CartShopBean> mCartShopBeans = mGson.fromJson(jsonObject.getString("items"),
                        new TypeToken<List<CartShopBean>>() {
                        }.getType());
                if (mCartShopBeans != null && mCartShopBeans.size() > 0) {
                    // 有商品
                    mLayoutHomeCart.setVisibility(View.VISIBLE);
                    mLayoutCartRecommend.setVisibility(View.GONE);
                    mTvEdit.setVisibility(View.VISIBLE);
                    mTvPayMoney.setText("0.00");
                    mTvCouponPrice.setText("0.00");
                    // Each shop's goods are stamped with that shop's id and name and appended in
                    // order; the shop name label and mLongShopId end up holding the last shop's
                    // values, so for shops A then B the label shows B.
                    for (CartShopBean mItem : mCartShopBeans) {
                        mTvShopName.setText(mItem.getShopName());
                        // A missing shop id is stored as 0.
                        mLongShopId = mItem.getShopId() == null ? 0L : mItem.getShopId();
                        if (mItem.getCartListGoods() != null) {
                            // 设置数据
                            for (CartGoodsBean cartGoodsBean : mItem.getCartListGoods()) {
                                cartGoodsBean.setShopId(mItem.getShopId());
                                cartGoodsBean.setShopName(mItem.getShopName());
                            }
                            mListTotalData.addAll(mItem.getCartListGoods());
                        }
                    }
                    mTvShareCount.setText("(已选：0)");
                    mHomeCartAdapter.setData(mListTotalData);

                    // The redraw is posted 50 ms later, and the three select-all boxes are cleared
                    // together with it.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mHomeCartAdapter.notifyDataSetChanged();
                            mCbShopAll.setChecked(false);
                            mCbSettleAll.setChecked(false);
                            mCbDeleteAll.setChecked(false);
                        }
                    }, 50);
                } else {
                    // 无商品，设置数据，刷新，判断
                    mHomeCartAdapter.setData(mListTotalData);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mHomeCartAdapter.notifyDataSetChanged();
                            isEdit = true;
                            setEditStatus(isEdit);
                            mTvEdit.setVisibility(View.GONE);
                            mLayoutHomeCart.setVisibility(View.GONE);
                            mLayoutCartRecommend.setVisibility(View.VISIBLE);
                            mIntPage = 1;
                            handleRecommendData(downListener, mIntPage);
                            setNewsGone(3);
                        }
                    }, 50);
                }
            } else {
                // A server-side failure hides the edit button and shows the network error state,
                // then CommonMethod handles the error body.
                mTvEdit.setVisibility(View.GONE);
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                CommonMethod.handleApiException(getMyActivity(), jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any parse or type error, including a missing "success" or "items" field, shows the
            // network error state.
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    /**
     * 获取推荐商品列表
     *
     * @param mStringCallback 数据回调
     * @param mPage           页面
     */
    private void handleRecommendData(StringCallback mStringCallback, int mPage) {
        // Requests one page of 20 recommended goods for the member's shop; the callback decides
        // whether the result replaces or extends the list.
        HashMap<String, String> mHashMapParams = new HashMap<>();
        mHashMapParams.put("shopId", "" + AppConstants.member.getShopId());
        mHashMapParams.put("page", "" + mPage);
        mHashMapParams.put("pageSize", "20");
        HgdApi.getRequestInstance().requestDataNew(mStringCallback, mHashMapParams, "/api/v4/index/indexRecommendGoodsListNew", "normal");
    }

    /**
     * 解析推荐数据
     *
     * @param jsonResult 接口返回的数据
     * @param mMODE      下拉刷新或上拉加载
     */
    private void parserListData(final String jsonResult, final MODE mMODE) {
        // DOWN resets the page to 1 and clears the list before adding; UP advances the page only
        // when items came back and otherwise shows a toast. For example, after page 1 a load-more
        // returning 20 items sets mIntPage to 2, while one returning none leaves it at 1.
        try {
            JSONObject jsonObject = new JSONObject(jsonResult);
            boolean mSuccess = jsonObject.getBoolean("success");
            Gson mGson = new Gson();
            if (mSuccess) {
                List<HomeGoodsNewBean> mTempList = mGson.fromJson(jsonObject.getString("items"),
                        new TypeToken<List<HomeGoodsNewBean>>() {
                        }.getType());
                if (mMODE == MODE.DOWN) {
                    mIntPage = 1;
                    mListRecommendData.clear();
                } else if (mMODE == MODE.UP) {
                    if (mTempList != null && mTempList.size() > 0) {
                        mIntPage++;
                    } else {
                        UIUtil.showToast(getMyActivity(), "暂无更多数据");
                    }
                }
                if (mTempList != null) {
                    mListRecommendData.addAll(mTempList);
                }
                mCartRecommendAdapter.setData(mListRecommendData);
                mCartRecommendAdapter.notifyDataSetChanged();

                // The empty layout is hidden only once there is at least one recommended item to
                // show.
                if (mListRecommendData != null && mListRecommendData.size() > 0) {
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                }
            } else {
                // A failed later page leaves the current grid and empty layout untouched; only a
                // failed first page shows the network error state.
                if (mMODE == MODE.DOWN) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                }
                CommonMethod.handleApiException(getMyActivity(), jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A parse error on page 1 shows the network error state, while on later pages it only
            // shows a toast.
            if (mMODE == MODE.DOWN) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            } else {
                UIUtil.showToast(getActivity(), "获取数据失败");
            }
        }
    }

    @Override
    public void expandGoodsCheckChangeListener(int position, boolean isChoose) {
        mListTotalData.get(position).setChoose(isChoose);
        mHomeCartAdapter.setData(mListTotalData);
        mHomeCartAdapter.notifyDataSetChanged();
        refreshSettlePrice();
    }

    @Override
    public void expandChildParamsChangeListener(int position, int type) {
        mCartGoodsBean = mListTotalData.get(position);
        requestCartParamsChange(position, mCartGoodsBean, type);
    }

    @Override
    public void myXuanZeResult(Object result) {
        HomeGoodsNewBean mGoodsBean = (HomeGoodsNewBean) result;
        if (mGoodsBean != null) {
            mLongShopId = mGoodsBean.getShopId();
            mLongGoodsId = mGoodsBean.getGoodsId();
            getSkuInfoData(mLongShopId, mLongGoodsId, 1, false);
        }
    }

    @Override
    public void childContentClick(int position) {
        mCartGoodsBean = mListTotalData.get(position);
        Bundle bundle = new Bundle();
        if (mCartGoodsBean.getGoodsId() != null) {
            bundle.putLong("goodsId", mCartGoodsBean.getGoodsId());
        }
        if (mCartGoodsBean.getShopId() != null) {
            bundle.putLong("shopId", mCartGoodsBean.getShopId());
        }
        openPage("goods_detail_new", bundle, true);
    }

    /**
     * @param position 当前点击Item的位置
     * @param type     1:加号  2:减号  3:修改数量  4:编辑规格  5:删除
     */
    private void requestCartParamsChange(int position, CartGoodsBean mItem, int type) {
        // Plus and minus send the item's current count changed by one together with its current
        // SKU and barcode, for example 3 becomes 4 or 2; case 3 waits for the amount dialog, case
        // 4 loads SKU info for a spec change, and case 5 deletes the single item without a
        // confirmation dialog.
        mIntCnt = mItem.getCnt();
        switch (type) {
            case 1: // 加
                mIntCnt = mIntCnt + 1;
                mLongShuId = mItem.getShopSkuId();
                mLongBarcodeId = mItem.getBarcodeId();
                handleCartParamsChange(mIntCnt, mLongShuId, mLongBarcodeId);
                break;
            case 2: // 减
                mIntCnt = mIntCnt - 1;
                mLongShuId = mItem.getShopSkuId();
                mLongBarcodeId = mItem.getBarcodeId();
                handleCartParamsChange(mIntCnt, mLongShuId, mLongBarcodeId);
                break;
            case 3:// 修改数量
                showEditAmountWindow(mItem);
                break;
            case 4: // 修改规格
                mFirstShopSkuId = mItem.getShopSkuId();
                mFirstBarcodeId = mItem.getBarcodeId();
                mLongGoodsId = mItem.getGoodsId();
                // The spec lookup uses mLongShopId, which holds the last shop from the cart
                // response, and carries the item's count into the dialog.
                getSkuInfoData(mLongShopId, mLongGoodsId, mIntCnt, true);
                break;
            case 5: // 删除
                handleCartDel(mItem.getCartDetailId() + "");
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        LoggerUtil.d(TAG, "hidden=" + hidden);
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setStatusBar();
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            handleCartData();
            getCartContent();//获取购物车活动公告
            requestUnReadMsgCountData();
            getCartCoupon();
        }
    }

    /**
     * 编辑商品的数量
     *
     * @param mItem 要修改数量的购物车商品
     */
    private void showEditAmountWindow(CartGoodsBean mItem) {
        // The dialog cannot be dismissed by back or outside touch; a result of -1 is ignored here,
        // and any other result closes it and sends that value as the new count for the same item.
        EditCartCntDialog dialog = new EditCartCntDialog(getMyActivity(), mItem);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int result) {
                if (result != -1) {
                    Log.d("HomeCartNewFragment", "result=" + result);
                    dialog.dismiss();
                    mLongShuId = mItem.getShopSkuId();
                    mLongBarcodeId = mItem.getBarcodeId();
                    mIntCnt = result;
                    handleCartParamsChange(result, mLongShuId, mLongBarcodeId);
                }
            }
        });
    }

    /**
     * 规格弹窗
     *
     * @param mGoodsDetailSkuInfoBean sku数据
     * @param isSkuEdit               是否是编辑sku
     */
    private void showSpecSelectDialog(GoodsDetailSkuInfoBean mGoodsDetailSkuInfoBean, boolean isSkuEdit) {
        // Edit mode sends the chosen SKU, barcode and count as a change to the existing cart line
        // in mCartGoodsBean; add mode records a C_ADD_CART event and then adds a new cart line.
        // Only the first entry of the returned goods list is used.
        NewSelectSpecDialog dialog = new NewSelectSpecDialog(getMyActivity(), mLongShopId, mLongGoodsId, mGoodsDetailSkuInfoBean, 1);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setCallBack(new SelectSpecCallback() {
            @Override
            public void callback(PreOrderRequestBean requestBean, int HomeGoodsBeanType, boolean isCanceled) {
                if (!isCanceled) {
                    mLongShuId = requestBean.getGoodsInfos().get(0).getShopSkuId();
                    mLongBarcodeId = requestBean.getGoodsInfos().get(0).getBarcodeId();
                    mIntCnt = requestBean.getGoodsInfos().get(0).getGoodsCnt();
                    if (isSkuEdit) {
                        // 编辑规格
                        handleCartParamsChange(mIntCnt, mLongShuId, mLongBarcodeId);
                    } else {
                        AddCartRequestBean addCartRequestBean = new AddCartRequestBean();
                        addCartRequestBean.setGoodsId(mLongGoodsId);
                        addCartRequestBean.setShopId(mLongShopId);
                        addCartRequestBean.setShopSkuId(mLongShuId);
                        addCartRequestBean.setCnt(mIntCnt);
                        addCartRequestBean.setBarcodeId(mLongBarcodeId);
                        HgdApi.getRequestInstance().buriedPoint("C_ADD_CART", addCartRequestBean);
                        // 添加新规格
                        requestAddCart(mLongGoodsId, mLongShopId, mLongShuId, mLongBarcodeId, mIntCnt);
                    }
                }
            }
        });
    }

    /**
     * 优惠券领取
     */
    private void CartCouponDialog() {
        // Opens the coupon-claim dialog for the member's shop with the "CARTCOUPON" type.
        UserGetCouponDialog dialog = new UserGetCouponDialog(getMyActivity(), AppConstants.member.getShopId(), "CARTCOUPON");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 删除确认弹窗
     */
    private void showCartDelDialog(String str, String mStrDelContent) {
        // A result of 1 from the confirm dialog sends the comma-joined ids for deletion; any other
        // result does nothing.
        NewCommonDialog dialog = new NewCommonDialog(getMyActivity(), str);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int result) {
                if (result == 1) {
                    handleCartDel(mStrDelContent);
                }
            }
        });
    }

    /**
     * 分享Dialog
     *
     * @param mBean 分享购物车接口返回的数据
     */
    private void CartShareDialog(CartShareResultBean mBean) {
        // The dialog gets the cart id and share URL from the shareCart response and returns the
        // cart id, which shareMini puts into the mini program path.
        CartShareDialog dialog = new CartShareDialog(getMyActivity(), mBean.getCartId(), mBean.getShareUrl());
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object cartId) {
                if (cartId != null) {
                    // The cast only succeeds when the dialog delivers a Long.
                    long longCartId = (long) cartId;
                    shareMini(longCartId);
                }
            }
        });
        dialog.show();
    }

    /**
     * Spaces the recommendation grid: the first adapter position gets only a 10 dp top offset, and
     * every other item gets the given space on all four sides.
     */
    public class ItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public ItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = DensityUtils.dip2px(10);
            } else {
                if (parent.getChildAdapterPosition(view) != 0) {
                    outRect.top = space;
                    outRect.left = space;
                    outRect.right = space;
                    outRect.bottom = space;
                }
            }
        }
    }

    /**
     * 请求商品规格信息
     */
    private void getSkuInfoData(long mLongShopId, long mLongGoodsId, int mIntCnt, boolean isSkuEdit) {
        // The parameters shadow the fields of the same names. A network error shows the network
        // error state; a response goes to skuInfoData, which also closes the wait dialog.
        showWaitDialog();
        HashMap<String, String> mHashMapParams = new HashMap<String, String>();
        mHashMapParams.put("goodsId", "" + mLongGoodsId);
        mHashMapParams.put("shopId", "" + mLongShopId);
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                hideWaitDialog();
            }

            @Override
            public void onResponse(final String response, int id) {
                skuInfoData(response, mIntCnt, isSkuEdit);
            }
        }, mHashMapParams, "/api/v4/goods/detail/getSkuInfo", "normal");
    }

    /**
     * 解析数据
     */
    protected void skuInfoData(final String jsonResult, int mIntCnt, boolean isSkuEdit) {
        // Edit mode marks the SKU whose shopSkuId matches the cart line, checks its unit with the
        // matching barcode and sets every unit of that SKU to the current count; add mode checks
        // the first SKU and the first unit of every SKU. For SKUs A(a1,a2) and B(b1) in add mode,
        // A, a1 and b1 end up checked.
        hideWaitDialog();
        try {
            JSONObject jsonObject = new JSONObject(jsonResult);
            boolean mSuccess = jsonObject.getBoolean("success");
            Gson mGson = new Gson();
            if (mSuccess) {
                String data = jsonObject.getString("data");
                mGoodsDetailSkuInfoBean = mGson.fromJson(data, GoodsDetailSkuInfoBean.class);
                if (mGoodsDetailSkuInfoBean != null) {
                    for (int i = 0; i < mGoodsDetailSkuInfoBean.getSkuInfo().size(); i++) {
                        if (isSkuEdit) {
                            // 编辑规格需要赋值默认值
                            for (int j = 0; j < mGoodsDetailSkuInfoBean.getSkuInfo().get(i).getUnitList().size(); j++) {
                                // The SKU match is tested inside the unit loop, so a SKU with an
                                // empty unit list is never marked checked in edit mode.
                                if (mFirstShopSkuId.longValue() == mGoodsDetailSkuInfoBean.getSkuInfo().get(i).getShopSkuId().longValue()) {
                                    mGoodsDetailSkuInfoBean.getSkuInfo().get(i).setChecked(true);
                                    if (mFirstBarcodeId.longValue() == mGoodsDetailSkuInfoBean.getSkuInfo().get(i).getUnitList().get(j).getBarcodeId().longValue()) {
                                        mGoodsDetailSkuInfoBean.getSkuInfo().get(i).getUnitList().get(j).setChecked(true);
                                    }
                                    mGoodsDetailSkuInfoBean.getSkuInfo().get(i).getUnitList().get(j).setEditCnt(mIntCnt);
                                }
                            }
                        } else {
                            // 默认选中第一条数据
                            mGoodsDetailSkuInfoBean.getSkuInfo().get(0).setChecked(true);
                            // In add mode a SKU with no units throws here, and the catch below
                            // shows the network error state instead of the dialog.
                            mGoodsDetailSkuInfoBean.getSkuInfo().get(i).getUnitList().get(0).setChecked(true);
                        }
                    }
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    showSpecSelectDialog(mGoodsDetailSkuInfoBean, isSkuEdit);
                }
            } else {
                UIUtil.showToast("获取规格弹框失败!");
            }
        } catch (Exception e) {
            // Parse or indexing errors are logged and shown as a network error instead of opening
            // the dialog.
            LoggerUtil.d("HomeCartNewFragment", "parseData=" + Log.getStackTraceString(e));
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }


    /*********************************************
     * 接口请求
     **********************************************/
    //请求购物车商品内容的活动公告声明
    private void getCartContent() {
        // Fetches the cart's activity notice: on success it is shown with a prefix, on a server
        // failure it is hidden, and on a network error the previous state remains.
        HashMap<String, String> mHashMapParams = new HashMap<>();
        mHashMapParams.put("shopId", AppConstants.member.getShopId() + "");

        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean mSuccess = jsonObject.getBoolean("success");
                    Gson mGson = new Gson();
                    if (mSuccess) {
                        String data = jsonObject.getString("data");
                        JSONObject jsonObject2 = new JSONObject(data);
                        String content = jsonObject2.getString("content");

                        mTvAct.setVisibility(View.VISIBLE);
                        mTvAct.setText("活动公告：" + content);

                    } else {
                        mTvAct.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, mHashMapParams, "/api/v4/cart/getCartContent", "normal");
    }


    /**
     * Adds a new cart line; on success it reloads the cart and sets the badge from the returned
     * count, capped so that 12 shows "9+" and 4 shows "4". On failure the badge is hidden and the
     * error is reported; network errors are ignored.
     */
    private void requestAddCart(long mGoodsId, long mShopId, long mShopSkuId, long mBarcodeId, int cnt) {
        String add_cart_url = AppConstants.cart_add;
        HashMap<String, String> mHashMapParams = new HashMap<String, String>();
        mHashMapParams.put("goodsId", "" + mGoodsId);
        mHashMapParams.put("shopId", "" + mShopId);
        mHashMapParams.put("shopSkuId", "" + mShopSkuId);
        mHashMapParams.put("cnt", "" + cnt);
        mHashMapParams.put("barcodeId", "" + mBarcodeId);
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        UIUtil.showToast(getActivity(), "加入购物车成功！");
                        handleCartData();
                        int data = jsonObject.getInt("data");
                        if (data > 9) {
                            setNewsVisible(3, "9+");
                        } else {
                            setNewsVisible(3, data + "");
                        }
                    } else {
                        setNewsGone(3);
                        CommonMethod.handleApiException(getActivity(), jsonObject, "加入购物车失败！");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    UIUtil.showToast(getActivity(), "加入购物车失败！");
                }
            }
        }, mHashMapParams, add_cart_url, "true");
    }

    /**
     * The wait dialog opened by handleCartParamsChange is closed on both paths before the result
     * is parsed.
     */
    private StringCallback mCallbackCartModify = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parserCartModify(response);
        }
    };

    /**
     * 解析购物车修改数据
     *
     * @param jsonResult JsonStr
     */
    private void parserCartModify(String jsonResult) {
        // Success reloads the whole cart; failure shows the server's message when present and
        // non-empty, otherwise a generic failure toast.
        try {
            JSONObject jsonObject = new JSONObject(jsonResult);
            boolean mSuccess = jsonObject.getBoolean("success");
            if (mSuccess) {
                handleCartData();
            } else {
                String mMessage = "";
                if (jsonObject.has("message")) {
                    mMessage = jsonObject.getString("message");
                }
                if (!TextUtils.isEmpty(mMessage)) {
                    UIUtil.showToast(mMessage);
                } else {
                    UIUtil.showToast("购物车修改失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast("购物车修改失败");
        }
    }

    // 修改数量，更换规格调用的接口
    private void handleCartParamsChange(int cnt, Long mShuId, Long mBarcodeId) {
        // Changes the line held in mCartGoodsBean; the SKU and barcode are sent only when
        // non-null, so a quantity-only change can omit them.
        showWaitDialog();
        HashMap<String, String> mHashMapParams = new HashMap<String, String>();
        mHashMapParams.put("cartDetailId", "" + mCartGoodsBean.getCartDetailId());
        mHashMapParams.put("cnt", "" + cnt);
        if (mShuId != null) {
            mHashMapParams.put("shopSkuId", "" + mShuId);
        }
        if (mBarcodeId != null) {
            mHashMapParams.put("barcodeId", "" + mBarcodeId);
        }
        HgdApi.getRequestInstance().requestDataNew(mCallbackCartModify, mHashMapParams, AppConstants.cart_modify, "normal");
    }

    /**
     * On a response the wait dialog is left open on success, because handleCartData shows its own
     * and closes it when the cart arrives; the failure branches close it.
     */
    private StringCallback mCallbackCartDel = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
        }

        @Override
        public void onResponse(String response, int id) {
            parserCartDel(response);
        }
    };

    // 删除购物车
    private void handleCartDel(String cartDetailIds) {
        // Takes one cartDetailId or a comma-joined list; when requestDataNew returns true the wait
        // dialog is closed at once.
        showWaitDialog();
        HashMap<String, String> mHashMapParams = new HashMap<String, String>();
        mHashMapParams.put("cartDetailIds", cartDetailIds);
        if (HgdApi.getRequestInstance().requestDataNew(mCallbackCartDel, mHashMapParams, AppConstants.cart_del, "true")) {
            hideWaitDialog();
        }
    }

    // 解析删除数据
    private void parserCartDel(String jsonResult) {
        try {
            JSONObject jsonObject = new JSONObject(jsonResult);
            boolean mSuccess = jsonObject.getBoolean("success");
            if (mSuccess) {
                handleCartData();
            } else {
                hideWaitDialog();
                // getString throws when "message" is absent, so that case falls into the catch and
                // shows the generic failure toast.
                String mMessage = jsonObject.getString("message");
                if (!TextUtils.isEmpty(mMessage)) {
                    UIUtil.showToast(mMessage);
                } else {
                    UIUtil.showToast("删除失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideWaitDialog();
            UIUtil.showToast("删除失败");
        }
    }

    /**
     * 获取未读消息总数
     */
    private void requestUnReadMsgCountData() {
        // The unread-count request is posted 500 ms later, so it runs after the first requests of
        // this screen have been sent.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> mHashMapParams = new HashMap<>();
                mHashMapParams.put("msgPushRole", "personal");
                HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            boolean mSuccess = jsonObject.getBoolean("success");
                            if (mSuccess) {
                                // optJSONObject returns null when "data" is missing; the has call
                                // then throws, and the catch hides the badge.
                                JSONObject mObjectData = jsonObject.optJSONObject("data");
                                Long unReadAllMsgCount = 0L;
                                if (mObjectData.has("unReadAllMsgCount")) {
                                    unReadAllMsgCount = mObjectData.getLong("unReadAllMsgCount");
                                }
                                // Zero hides the badge; 1 to 9 are shown as is and anything above
                                // 9 shows "9+".
                                if (unReadAllMsgCount > 0) {
                                    mTvMsgCount.setVisibility(View.VISIBLE);
                                    if (unReadAllMsgCount > 9) {
                                        mTvMsgCount.setText("9+");
                                    } else {
                                        mTvMsgCount.setText(unReadAllMsgCount + "");
                                    }
                                } else {
                                    mTvMsgCount.setVisibility(View.GONE);
                                }
                            } else {
                                mTvMsgCount.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mTvMsgCount.setVisibility(View.GONE);
                        }
                    }
                }, mHashMapParams, AppConstants.url_msg_count, "true");
            }
        }, 500);
    }

    /**
     * 请求购物车有未领取的优惠券
     */
    private void getCartCoupon() {
        // Shows the coupon entry only when the shop has at least one coupon available; a server
        // failure toasts its message and a network error changes nothing.
        HashMap<String, String> params = new HashMap<>();
        params.put("shopId", "" + AppConstants.member.getShopId());
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    Gson gson = new Gson();
                    if (success) {
                        List<CardPacketResultBean> couponList = gson.fromJson(jsonObject.getString("items"), new TypeToken<List<CardPacketResultBean>>() {
                        }.getType());
                        if (couponList != null && couponList.size() > 0) {
                            mTvCartCoupon.setVisibility(View.VISIBLE);
                        } else {
                            mTvCartCoupon.setVisibility(View.GONE);
                        }

                    } else {
                        UIUtil.showToast(getContext(), jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, params, "/api/v4/newCoupon/getAvailableCoupons", "normal");
    }


    /**
     * 获取选中商品的优惠券金额
     */
    private void getCouponMoney() {
        // Sends the chosen SALE items with their price, count and use-coupon flag; the returned
        // price is the discount, so a 17.00 total with a 3.00 discount shows 3.00 off and 14.00 to
        // pay. With nothing chosen the goods list is sent empty.
        showWaitDialog();
        PreOrderRequestBean bean = new PreOrderRequestBean();
        List<PreOrderRequestBean.GoodsBean> mGoodsList = new ArrayList<>();
        bean.setShopId(mLongShopId);
        for (int i = 0; i < mListTotalData.size(); i++) {
            CartGoodsBean mItem = mListTotalData.get(i);
            if (mItem.isChoose() && "SALE".equals(mItem.getSkuStatus())) {
                PreOrderRequestBean.GoodsBean mGoodsBean = new PreOrderRequestBean.GoodsBean();
                mGoodsBean.setGoodsId(mItem.getGoodsId());
                mGoodsBean.setBarcodeId(mItem.getBarcodeId());
                mGoodsBean.setGoodsCnt(mItem.getCnt());
                mGoodsBean.setPrice(mItem.getBuyPrice().doubleValue());
                mGoodsBean.setShopSkuId(mItem.getShopSkuId());
                mGoodsBean.setUseCoupon(mItem.getUseCoupon());
                mGoodsList.add(mGoodsBean);
            }
        }
        bean.setGoodsInfos(mGoodsList);

        Gson gson = new Gson();
        String json = gson.toJson(bean);
        HgdApi.getRequestInstance().requestDataWithJson(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    Gson mGson = new Gson();
                    if (success) {
                        hideWaitDialog();
                        CartCouponDetailBean resultBean = mGson.fromJson(jsonObject.getString("data"), CartCouponDetailBean.class);
                        if (resultBean != null) {
                            // The result is kept for the coupon detail popup opened from
                            // tv_coupon_detail.
                            couponDetailBean = resultBean;
                            mTvCouponPrice.setText(Arith.doubleToString(resultBean.getPrice().doubleValue()));
                            mTvPayMoney.setText(Arith.doubleToString(mTotalMoney - resultBean.getPrice().doubleValue()));
                        }
                    } else {
                        hideWaitDialog();
                        String message = "";
                        if (jsonObject.has("message")) {
                            message = jsonObject.getString("message");
                        }
                        // The message defaults to an empty string when the response has none.
                        UIUtil.showToast(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    hideWaitDialog();
                }
            }
        }, json, "/api/v4/newCoupon/getCouponMoney", "true");
    }

    private void settleAccount() {
        // Builds the pre-order from chosen SALE items, summing price times count with plain double
        // arithmetic, and adds the member's coordinates; on success the result goes to the
        // submit_order page with source 2.
        showWaitDialog();
        PreOrderRequestBean bean = new PreOrderRequestBean();
        List<PreOrderRequestBean.GoodsBean> mGoodsList = new ArrayList<>();
        double actualPayMoney = 0.00;
        bean.setShopId(mLongShopId);
        for (int i = 0; i < mListTotalData.size(); i++) {
            CartGoodsBean mItem = mListTotalData.get(i);
            if (mItem.isChoose() && "SALE".equals(mItem.getSkuStatus())) {
                PreOrderRequestBean.GoodsBean mGoodsBean = new PreOrderRequestBean.GoodsBean();
                actualPayMoney += (mItem.getBuyPrice().doubleValue() * mItem.getCnt());
                mGoodsBean.setGoodsId(mItem.getGoodsId());
                mGoodsBean.setBarcodeId(mItem.getBarcodeId());
                mGoodsBean.setGoodsCnt(mItem.getCnt());

                mGoodsBean.setGoodsName(mItem.getGoodsName());
                mGoodsBean.setPrice(mItem.getBuyPrice().doubleValue());
                mGoodsBean.setShopSkuId(mItem.getShopSkuId());
                mGoodsBean.setSkuName(mItem.getSkuName());
                mGoodsBean.setUnitName(mItem.getUnitName());

                mGoodsBean.setShopActivityType(mItem.getBuyActType());
                mGoodsBean.setUseCoupon(mItem.getUseCoupon());
                mGoodsList.add(mGoodsBean);
            }
        }
        bean.setPayMoney(actualPayMoney);
        bean.setLatitude(AppConstants.member.getLatitude());
        bean.setLongitude(AppConstants.member.getLongitude());
        bean.setGoodsInfos(mGoodsList);

        Gson gson = new Gson();
        String json = gson.toJson(bean);
        HgdApi.getRequestInstance().requestDataWithJson(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    Gson mGson = new Gson();
                    if (success) {

                        hideWaitDialog();
                        PreOrderResultBean resultBean = mGson.fromJson(jsonObject.getString("data"), PreOrderResultBean.class);

                        if (resultBean != null) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("PreOrderData", resultBean);
                            bundle.putInt("source", 2);
                            // 去结算页面
                            openPage("submit_order", bundle, false);
                        }
                    } else {
                        hideWaitDialog();
                        String message = "";
                        if (jsonObject.has("message")) {
                            message = jsonObject.getString("message");
                        }
                        UIUtil.showToast(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    hideWaitDialog();
                }
            }
        }, json, "/api/v4/order/preSaveOrderNew", "true");
    }

    private void shareCartGoods(CartShareBean bean) {
        // Posts the share body built in onClick; on success the returned cart id and URL open
        // CartShareDialog, and an unparsable response shows a generic error toast.
        showWaitDialog();
        Gson gson = new Gson();
        String json = gson.toJson(bean);
        HgdApi.getRequestInstance().requestDataWithJson(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                hideWaitDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    Gson mGson = new Gson();
                    if (success) {
                        CartShareResultBean resultBean = mGson.fromJson(jsonObject.getString("data"), CartShareResultBean.class);
                        if (resultBean != null) {
                            CartShareDialog(resultBean);
                        }
                    } else {
                        CommonMethod.handleApiException(getMyActivity(), jsonObject);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    UIUtil.showToast(R.string.OtherException);
                }
            }
        }, json, "/api/v4/cart/shareCart", "normal");
    }

    private void getShareBitMap() {

        for (int i = 0; i < mListTotalData.size(); i++) {
            if (mListTotalData.get(i).isChoose()) {
                String shareImg = mListTotalData.get(i).getSkuPicUrl();
                GlideUtils.displayNativeWithBitmap(mIvWxShare, shareImg, new ChooseCallback() {
                    @Override
                    public void myXuanZeResult(Object o) {
                        if (o instanceof Bitmap) {
                            Bitmap bitmap = (Bitmap) o;
                            WxBitmapAsyncTask task = new WxBitmapAsyncTask(getMyActivity(), bitmap);
                            task.setCallBack((originalBitmap, miniBitmap) -> mBitmapMiNi = miniBitmap);
                            task.execute();
                        }
                    }
                });
                break;
            }
        }

    }

    /**
     * 直接分享微信小程序
     */
    private void shareMini(long cartId) {
        // Without WeChat installed only a toast is shown; otherwise the message is built and sent
        // from a new background thread.
        if (!wxApi.isWXAppInstalled()) {
            UIUtil.showToast(getActivity(), "未安装微信");
        } else {
            try {
                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                        miniProgramObj.webpageUrl = "https://www.shop.example"; // 兼容低版本的网页链接
                        miniProgramObj.miniprogramType = AppConstants.getMiNiType();// 正式版:0，测试版:1，体验版:2
                        miniProgramObj.userName = "YOUR_WX_MINI_PROGRAM_ID"; // 小程序原始id

                        // The cart id follows the scene=cartId= query, so cart 42 ends the path
                        // with scene=cartId=42.
                        String mPathParams = "pages/shareShoppingCartList/shareShoppingCartList?scene=cartId=" + cartId;
                        miniProgramObj.path = mPathParams; //小程序页面路径
                        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                        msg.title = "我分享了一些精选商品给你，赶快看看吧>>!";
                        // The thumbnail is the reduced goods image when one is ready, otherwise
                        // the holder's current drawable, either the icon or the last image Glide
                        // loaded, encoded by Util.bitmapBytes with 128 and false.
                        BitmapDrawable mBitmapDrawable = (BitmapDrawable) mIvWxShare.getDrawable();
                        msg.thumbData = Util.bitmapBytes(mBitmapMiNi != null ? mBitmapMiNi : mBitmapDrawable.getBitmap(), 128, false);
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        // The current time in milliseconds gives each request its own transaction
                        // string.
                        req.transaction = String.valueOf(System.currentTimeMillis());
                        req.message = msg;
                        // WXSceneSession sends the mini program card to a WeChat chat rather than
                        // to Moments.
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                        wxApi.sendReq(req);
                    }
                };
                thread.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
