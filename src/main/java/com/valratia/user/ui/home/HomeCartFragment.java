/*
 * Runs the shopping-cart screen: it loads the member's cart, flattens it into one list of shop
 * rows each followed by its goods rows, and lets the user select, edit, delete, share and settle
 * goods. Selection changes go through refreshSettlePrice, which sums chosen goods into mTotalMoney
 * and then asks the server through getCouponMoney for the discount shown beside the total. Count,
 * spec and delete actions are sent to the server and answered by a full reload through
 * handleCartData. An empty cart switches to a paged recommendation grid whose items open a spec
 * dialog that adds to the cart.
 */
package com.valratia.user.ui.home;

import android.graphics.Color;
import android.graphics.Rect;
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.popu.CartCouponDetailPop;
import com.valratia.user.adapters.HomeCartAdapter;
import com.valratia.user.adapters.HomeGoodsListAdapter;
import com.valratia.user.bean.CartCouponDetailBean;
import com.valratia.user.bean.CartGoodsBean;
import com.valratia.user.bean.CartShareBean;
import com.valratia.user.bean.CartShareResultBean;
import com.valratia.user.bean.CartShopBean;
import com.valratia.user.bean.GoodsDetailSkuInfoBean;
import com.valratia.user.bean.HomeGoodsNewBean;
import com.valratia.user.bean.PreOrderRequestBean;
import com.valratia.user.bean.PreOrderResultBean;
import com.valratia.user.callback.CartCallback;
import com.valratia.user.callback.SelectSpecCallback;
import com.valratia.user.dialog.CartShareDialog;
import com.valratia.user.dialog.EditCartCntDialog;
import com.valratia.user.dialog.NewSelectSpecDialog;
import com.valratia.user.dialog.UserGetCouponDialog;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;
import com.valratia.view.ObservableNestedScrollView;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Serves as the cart adapter's CartCallback, so row taps arrive here with positions into
 * mListTotalData. It is also the click listener for the header and bottom-bar views.
 */
public class HomeCartFragment extends BaseFragment implements View.OnClickListener, CartCallback {
    private static final String TAG = "HomeCartFragment";
    private LinearLayout mLlAllChoose, mLlDelete, mLlSettleAccount, mLlEmpty, mLlMain, mLlCartShare;
    /**
     * Stays true unless the arguments carry isFrom=false. It decides whether the back arrow shows
     * and whether tapping a shop header switches tab or opens the shop page.
     */
    private boolean isFormHome = true;
    private RecyclerView mRvMain, mRvRecommend;
    private ImageView mIvAllChoose, mIvMsg, mIvBack;
    private HomeCartAdapter mHomeCartAdapter;
    /**
     * Holds the flattened rows for the cart adapter: each CartShopBean is followed directly by its
     * goods as CartGoodsBean, e.g. [shopA, a1, a2, shopB, b1]. The index arithmetic in
     * getCurGroup, isAllChoose and expandGroupCheckChangeListener depends on this order, and
     * parseCartData rebuilds the list from scratch on every load.
     */
    private ArrayList<Object> mListTotalData = new ArrayList<>();
    private CheckBox mCbAllSelect;
    /**
     * Mirrors whether every goods row is chosen. refreshTotalPrice recomputes it and the
     * all-choose click handler flips it.
     */
    private boolean isAllChoose = false;
    /**
     * Sum of buyPrice times count over chosen goods, before any coupon. refreshSettlePrice writes
     * it; getCouponMoney's reply and the coupon-detail popup read it.
     */
    private double mTotalMoney = 0d;
    private TextView mTvTotalPrice, mTvTotalCouponPrice, mTvCouponDetail, mTvSettleAccount, mTvDel, mTvEdit, mTvContent, mTvMsgCount, mTvSelectNum;
    /**
     * In edit mode the delete bar shows instead of the settle bar; setEditStatus flips this flag.
     */
    private boolean isEdit = false;
    /**
     * Last recommendation page loaded. It resets to 1 on a first-page load and advances only when
     * a load-more page comes back non-empty.
     */
    private int mIntPage = 1;
    private HomeGoodsListAdapter mHomeCartRecommendAdapter;
    private EmptyLayout mEmptyLayoutLoading;
    private SwipeRefreshLayout mSrlMain;
    /**
     * Row whose count or spec is being changed. handleCartParamsChange reads its cartDetailId, so
     * expandChildParamsChangeListener must set it before any modify request.
     */
    private CartGoodsBean mCartGoodsBean;
    /**
     * Count to send with the next modify or add request; requestCartParamsChange starts it from
     * the row's current count.
     */
    private int mIntCnt;
    private GoodsDetailSkuInfoBean.SkuInfoDTO mCartGoodsBean1;
    private GoodsDetailSkuInfoBean mGoodsDetailSkuInfoBean;
    private CartCouponDetailPop mDetailPop;
    /**
     * Last coupon breakdown returned by getCouponMoney, shown in the detail popup while goods are
     * chosen.
     */
    private CartCouponDetailBean couponDetailBean;
    private int mClickTag, mIntCurrentPosition;
    private ObservableNestedScrollView mSvMain;
    private String unitName, mSkuName;
    /**
     * mShopSkuId and mBarcodeId hold the spec to send next. mFirstShopSkuId and mFirstBarcodeId
     * hold the row's current spec so skuInfoData can preselect it in the dialog.
     */
    private Long mBarcodeId, mShopSkuId, mFirstBarcodeId, mFirstShopSkuId;
    /**
     * Shop and goods of the item whose spec dialog is open. requestAddCart uses them once the user
     * has picked a spec in add mode.
     */
    private long mLongShopId;
    private double mGoodsPrice;
    private long mLongGoodsId;
    /**
     * Available coupons from getCartCoupon, replaced only when the server returns a non-empty
     * list.
     */
    private List<CardPacketResultBean> mCouponList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_cart,
                null);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The status bar is set here and again in onHiddenChanged, so it is reapplied whenever the
        // fragment is shown after being hidden.
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initBundleData must run before initView, which reads isFormHome. initData creates the
        // adapters that initListener attaches callbacks to, so those two must also stay in this
        // order.
        initBundleData();
        initView(getView());
        initData();
        initListener();
        // Four independent requests follow: cart list, activity notice, unread-message badge (sent
        // after 500 ms) and available coupons. Their responses can arrive in any order.
        handleCartData();
        getCartContent();
        requestUnReadMsgCountData();
        getCartCoupon();
    }

    private void initBundleData() {
        Bundle bundle = getArguments();
        // Without an isFrom key the default true is kept.
        if (bundle != null && bundle.containsKey("isFrom")) {
            isFormHome = bundle.getBoolean("isFrom");
        }
    }


    private void initView(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        // As a home tab the arrow is hidden; opened as a page it is shown and pops back when
        // tapped.
        if (isFormHome) {
            mIvBack.setVisibility(View.GONE);
        } else {
            mIvBack.setVisibility(View.VISIBLE);
        }
        mTvContent = view.findViewById(R.id.tv_act_notice);

        mLlMain = view.findViewById(R.id.ll_main);
        mSvMain = view.findViewById(R.id.sv_main);
        mSrlMain = view.findViewById(R.id.srl_main);
        mTvEdit = view.findViewById(R.id.tv_edit);
        mIvMsg = view.findViewById(R.id.iv_msg);
        mTvMsgCount = view.findViewById(R.id.tv_msg_count);
        mRvMain = view.findViewById(R.id.rl_content);
        mLlEmpty = view.findViewById(R.id.ll_empty);
        mEmptyLayoutLoading = view.findViewById(R.id.view_empty_layout);
        mRvRecommend = view.findViewById(R.id.rv_recommend);
        mRvRecommend.setNestedScrollingEnabled(false);
        // Two-column grid for recommended goods. The decoration adds 5 dp, converted to pixels, on
        // all four sides of each cell.
        mRvRecommend.setLayoutManager(new GridLayoutManager(getMyActivity(), 2));
        mRvRecommend.addItemDecoration(new ItemDecoration(DensityUtils.dip2px(5F)));
        mLlAllChoose = view.findViewById(R.id.ll_all_choose);
        mIvAllChoose = view.findViewById(R.id.iv_all_select);
        mTvDel = view.findViewById(R.id.tv_del);
        mLlDelete = view.findViewById(R.id.ll_delete);
        mLlSettleAccount = view.findViewById(R.id.ll_settle_account);
        mCbAllSelect = view.findViewById(R.id.cb_all_select);
        mTvTotalPrice = view.findViewById(R.id.tv_total_price);
        mTvTotalCouponPrice = view.findViewById(R.id.tv_coupon_price);
        mTvCouponDetail = view.findViewById(R.id.tv_coupon_detail);
        mTvSettleAccount = view.findViewById(R.id.tv_settle_account);

        mLlCartShare = view.findViewById(R.id.ll_cart_share);
        mTvSelectNum = view.findViewById(R.id.tv_select_goods_num);
    }

    private void initData() {
        mTvContent.setSelected(true);
        mHomeCartAdapter = new HomeCartAdapter(getMyActivity());
        LinearLayoutManager manager = new LinearLayoutManager(getMyActivity());
        mRvMain.setLayoutManager(manager);
        mRvMain.setNestedScrollingEnabled(false);
        mRvMain.setAdapter(mHomeCartAdapter);

        // Recommendations use the home goods adapter. Tapping an item reaches the ChooseCallback
        // set in initListener.
        mHomeCartRecommendAdapter = new HomeGoodsListAdapter(getMyActivity(), this,null);
        mRvRecommend.setAdapter(mHomeCartRecommendAdapter);
        // The coupon-detail popup is built once and reused; each tap on tv_coupon_detail only
        // refreshes its data through upData.
        mDetailPop = new CartCouponDetailPop(getMyActivity(), getMyActivity(), mLlSettleAccount);
        // Starts empty so the popup has something to show before the first getCouponMoney reply.
        couponDetailBean = new CartCouponDetailBean();
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mSrlMain.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads only the cart and the coupons; the notice and message
                // badge stay as last loaded.
                handleCartData();
                getCartCoupon();
            }
        });

        mHomeCartRecommendAdapter.setOnLoadMoreListener(new
                                                                BaseQuickAdapter.RequestLoadMoreListener() {
                                                                    @Override
                                                                    public void onLoadMoreRequested() {
                                                                        // Asks for the page after mIntPage, while mIntPage
                                                                        // itself advances only in parserGoodsListData when
                                                                        // that page has items. Example: with mIntPage 1,
                                                                        // page 2 is requested and mIntPage becomes 2 on a
                                                                        // non-empty answer.
                                                                        handleRecommendData(upListener, mIntPage + 1);
                                                                    }
                                                                });

        mHomeCartRecommendAdapter.setChooseCallback(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object myXuanZe) {
                // A recommended item opens the spec dialog in add mode with count 1. The shop and
                // goods ids are kept in fields because requestAddCart reads them after the dialog
                // returns.
                HomeGoodsNewBean goodsListBean = (HomeGoodsNewBean) myXuanZe;
                if (null != goodsListBean) {
                    mLongShopId = goodsListBean.getShopId();
                    mLongGoodsId = goodsListBean.getGoodsId();
                    getSkuInfoData(mLongShopId, mLongGoodsId, 1, false);
                }
            }
        });

        mLlAllChoose.setOnClickListener(this);

        mTvEdit.setOnClickListener(this);

        mIvMsg.setOnClickListener(this);

        mTvDel.setOnClickListener(this);

        mCbAllSelect.setOnClickListener(this);

        mTvCouponDetail.setOnClickListener(this);

        mTvSettleAccount.setOnClickListener(this);

        mLlCartShare.setOnClickListener(this);

        // Row checkbox, count, spec and header taps from the adapter come back through the
        // CartCallback methods below.
        mHomeCartAdapter.setCartCallback(this);

        mEmptyLayoutLoading.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Error state 6 opens the login page; any other state shows loading and retries
                // the cart request.
                if (mEmptyLayoutLoading.getErrorState() == 6) {
                    openPage("login", null, true);
                } else {
                    mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_LOADING);
                    handleCartData();
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        LoggerUtil.d(TAG, "hidden=" + hidden);
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, the page scrolls back to the top, shows loading and
        // repeats all four requests made at start-up.
        if (!hidden) {
            setStatusBar();
            mSvMain.scrollTo(0, 0);
            mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_LOADING);
            handleCartData();
            getCartContent();
            requestUnReadMsgCountData();
            getCartCoupon();
        }
    }

    private void handleCartData() {
        Map<String, String> formBody = new HashMap<String, String>();
        formBody.put("shopId", AppConstants.member.getShopId() + "");
        // The request carries the member's shop id. When requestDataNew returns true, no list is
        // loaded: the wait dialog and spinner are cleared, Edit is hidden and the empty layout
        // shows its not-logged-in state.
        if (HgdApi.getRequestInstance().requestDataNew(mCallbackCart, formBody, AppConstants.HOME_CART_LISTNEW, "true")) {
            hideWaitDialog();
            mSrlMain.setRefreshing(false);
            mTvEdit.setVisibility(View.GONE);
            mEmptyLayoutLoading.setErrorType(EmptyLayout.NO_LOGIN);
        }
    }

    /**
     * Every cart reload shares this callback. Both paths stop the refresh spinner and close the
     * wait dialog, including the one a successful delete leaves open.
     */
    private StringCallback mCallbackCart = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int id) {
            // A network error shows the error overlay and leaves the current rows in place.
            mSrlMain.setRefreshing(false);
            hideWaitDialog();
            mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            mSrlMain.setRefreshing(false);
            hideWaitDialog();
            parseCartData(response);
        }
    };

    private void parseCartData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            // The loading overlay is hidden and the list cleared before success is checked. The
            // failure branches then put the error overlay back over an empty list.
            mEmptyLayoutLoading.setErrorType(EmptyLayout.HIDE_LAYOUT);
            mListTotalData.clear();
            if (success) {
                List<CartShopBean> mListShop = gson.fromJson(jsonObject.getString("items"), new TypeToken<List<CartShopBean>>() {
                }.getType());
                if (mListShop != null && mListShop.size() > 0) {
                    // The settle bar appears only outside edit mode. Both totals show 0.00 until
                    // selections are made.
                    mLlSettleAccount.setVisibility(isEdit ? View.GONE : View.VISIBLE);
                    mTvEdit.setVisibility(View.VISIBLE);
                    mLlEmpty.setVisibility(View.GONE);
                    mTvTotalPrice.setText("0.00");
                    mTvTotalCouponPrice.setText("0.00");
                    for (CartShopBean cartShopBean : mListShop) {
                        // Shops whose goods list is null are left out, header included.
                        if (null != cartShopBean.getCartListGoods()) {
                            mListTotalData.add(cartShopBean);
                            for (CartGoodsBean cartGoodsBean : cartShopBean.getCartListGoods()) {
                                // Each goods row copies its shop's id and name, because
                                // childContentClick reads the shop id from the goods row alone.
                                cartGoodsBean.setShopId(cartShopBean.getShopId());
                                cartGoodsBean.setShopName(cartShopBean.getShopName());
                            }
                            mListTotalData.addAll(cartShopBean.getCartListGoods());
                        }
                    }
                    mHomeCartAdapter.setData(mListTotalData);
                    // The data is set at once, but notifying the adapter, refreshing the
                    // all-choose icon and unchecking the box wait 50 ms on a Handler for the
                    // current thread. The same pattern follows each selection change below.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            mHomeCartAdapter.notifyDataSetChanged();
                            refreshTotalPrice();
                            mCbAllSelect.setChecked(false);
                        }
                    }, 50);
                } else {
                    mHomeCartAdapter.setData(mListTotalData);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            mHomeCartAdapter.notifyDataSetChanged();
                            // setEditStatus inverts its argument, so passing true forces normal,
                            // non-edit mode. The bars are then hidden for the empty view, and the
                            // recommendation grid loads page 1.
                            isEdit = true;
                            setEditStatus(isEdit);
                            mTvEdit.setVisibility(View.GONE);
                            mLlEmpty.setVisibility(View.VISIBLE);
                            mLlSettleAccount.setVisibility(View.GONE);
                            mLlDelete.setVisibility(View.GONE);
                            mIntPage = 1;
                            handleRecommendData(downListener, mIntPage);
                            // Badge slot 3 is the one requestAddCart fills with the count it gets
                            // back; an empty cart hides it.
                            HomeCartFragment.this.setNewsGone(3);
                        }
                    }, 50);
                }
            } else {
                // A failure response hides Edit, shows the network-error overlay and passes the
                // JSON to the shared API error handler.
                mTvEdit.setVisibility(View.GONE);
                mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_ERROR);
                CommonMethod.handleApiException(getMyActivity(), jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Parse errors, including a missing success or items key, also fall back to the error
            // overlay.
            mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    /**
     * Recommendations come 20 per page for the member's shop. The callback decides whether the
     * page replaces or extends the grid. The page parameter shadows the mIntPage field.
     */
    private void handleRecommendData(StringCallback callback, int mIntPage) {
        Map<String, String> formBody = new HashMap<String, String>();
        formBody.put("shopId", AppConstants.member.getShopId() + "");
        formBody.put("page", mIntPage + "");
        formBody.put("pageSize", "20");
        HgdApi.getRequestInstance().requestDataNew(callback, formBody, "/api/v4/index/indexRecommendGoodsList", "normal");
    }



    /**
     * First-page loader. Its result replaces the grid, and errors leave the grid unchanged.
     */
    private StringCallback downListener = new StringCallback() {

        @Override
        public void onResponse(String response, int id) {
            parserGoodsListData(response, MODE.DOWN);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
        }
    };
    /**
     * Load-more loader. A network failure marks the load-more attempt as failed on the adapter.
     */
    private StringCallback upListener = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int id) {
            mHomeCartRecommendAdapter.loadMoreFail();
        }

        @Override
        public void onResponse(String response, int id) {
            parserGoodsListData(response, MODE.UP);
        }
    };

    private void parserGoodsListData(String response, MODE mode) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                List<HomeGoodsNewBean> mListGoods = gson.fromJson(jsonObject.getString("items"), new TypeToken<List<HomeGoodsNewBean>>() {
                }.getType());
                // A first page resets mIntPage to 1. An empty first page keeps whatever the grid
                // already shows.
                if (mode == MODE.DOWN) {
                    mIntPage = 1;
                    if (mListGoods != null && mListGoods.size() > 0) {
                        mHomeCartRecommendAdapter.setNewData(mListGoods);
                    }
                } else if (mode == MODE.UP) {
                    // A non-empty page is appended and counted. An empty one ends load-more, so
                    // mIntPage stays at the last page that had items.
                    if (mListGoods != null && mListGoods.size() > 0) {
                        mIntPage = mIntPage + 1;
                        mHomeCartRecommendAdapter.addData(mListGoods);
                        mHomeCartRecommendAdapter.loadMoreComplete();
                    } else {
                        mHomeCartRecommendAdapter.loadMoreEnd();
                    }
                }
            } else {
                // The adapter needs a failure notice only for load-more; a failed first page just
                // reports the API error.
                if (mode != MODE.DOWN) {
                    mHomeCartRecommendAdapter.loadMoreFail();
                }
                CommonMethod.handleApiException(getMyActivity(), jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mode != MODE.DOWN) {
                mHomeCartRecommendAdapter.loadMoreFail();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_back) {
            popBack(null);

        } else if (i == R.id.tv_edit) {
            // setEditStatus toggles the mode from the current isEdit. Changing mode also clears
            // isAllChoose, shows the unchecked icon and clears the chosen flag on every shop and
            // goods row.
            setEditStatus(isEdit);
            // 全选取消
            isAllChoose = false;
            setAllChooseState(true);
            // 取消所有选中状态
            for (int i1 = 0; i1 < mListTotalData.size(); i1++) {
                if (mListTotalData.get(i1) instanceof CartShopBean) {
                    ((CartShopBean) mListTotalData.get(i1)).setChoose(false);
                } else if (mListTotalData.get(i1) instanceof CartGoodsBean) {
                    ((CartGoodsBean) mListTotalData.get(i1)).setChoose(false);
                }
            }

        } else if (i == R.id.iv_msg) {
            Bundle bundle = new Bundle();
            bundle.putInt(AppConstants.KEY, 0);
            // Opens the message centre with key value 0.
            openPage("message_center", bundle, true);

        } else if (i == R.id.ll_all_choose || i == R.id.cb_all_select) {
            // The icon is set from the old state before it flips. When everything was chosen, true
            // is passed, which shows the unchecked icon, and all rows are cleared; otherwise all
            // shop and goods rows are chosen.
            setAllChooseState(isAllChoose);
            if (isAllChoose) { // 当前全选状态，执行反选操作
                for (int i1 = 0; i1 < mListTotalData.size(); i1++) {
                    if (mListTotalData.get(i1) instanceof CartShopBean) {
                        ((CartShopBean) mListTotalData.get(i1)).setChoose(false);
                    } else if (mListTotalData.get(i1) instanceof CartGoodsBean) {
                        ((CartGoodsBean) mListTotalData.get(i1)).setChoose(false);
                    }
                }
                isAllChoose = false;
            } else {
                for (int i1 = 0; i1 < mListTotalData.size(); i1++) {
                    if (mListTotalData.get(i1) instanceof CartShopBean) {
                        ((CartShopBean) mListTotalData.get(i1)).setChoose(true);
                    } else if (mListTotalData.get(i1) instanceof CartGoodsBean) {
                        ((CartGoodsBean) mListTotalData.get(i1)).setChoose(true);
                    }
                }
                isAllChoose = true;
            }
            // 刷新价格
            for (int i1 = 0; i1 < mListTotalData.size(); i1++) {
                if (mListTotalData.get(i1) instanceof CartShopBean) {
                    // refreshSettlePrice sums the whole cart whatever its arguments, so each shop
                    // row repeats the same total and sends its own coupon request. The last reply
                    // to arrive sets the labels.
                    refreshSettlePrice(i1, (CartShopBean) mListTotalData.get(i1));
                }
            }
            // After 50 ms the rows redraw and refreshTotalPrice derives isAllChoose and the icon
            // from the rows again.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                        mHomeCartAdapter.notifyDataSetChanged();
                        refreshTotalPrice();
                }
            }, 50);

        } else if (i == R.id.tv_del) {
            // Delete needs at least one chosen goods row; chosen shop rows alone do not count.
            if (!hasGoodsChoose()) {
                UIUtil.showToast("您还没有选择宝贝哦！");
                return;
            }
            StringBuilder stringBuilder = new StringBuilder();
            List<CartGoodsBean> mListSelectGoods = new ArrayList<>();
            for (int i1 = 0; i1 < mListTotalData.size(); i1++) {
                if (mListTotalData.get(i1) instanceof CartGoodsBean) {
                    CartGoodsBean teachLearnHolidayChildBean = (CartGoodsBean) mListTotalData.get(i1);
                    if (teachLearnHolidayChildBean.isChoose()) {
                        mListSelectGoods.add(teachLearnHolidayChildBean);
                    }
                }
            }
            // Chosen ids are joined with commas: cartDetailIds 11, 12 and 15 become "11,12,15",
            // and the prompt shows the count 3.
            for (int i1 = 0; i1 < mListSelectGoods.size(); i1++) {
                stringBuilder.append(mListSelectGoods.get(i1).getCartDetailId());
                if (i1 != mListSelectGoods.size() - 1) {
                    stringBuilder.append(",");
                }
            }
            showCartDelDialog("确定要删除这" + mListSelectGoods.size() + "件商品吗?", stringBuilder.toString());

        } else if (i == R.id.tv_coupon_detail) {
            // With nothing chosen, the popup gets zero and an empty breakdown instead of the last
            // coupon reply.
            if (!hasGoodsChoose()) {
                mDetailPop.upData(0.0, new CartCouponDetailBean());
            } else {
                mDetailPop.upData(mTotalMoney, couponDetailBean);
            }
        } else if (i == R.id.tv_settle_account) {
            if (!hasGoodsChoose()) {
                UIUtil.showToast("请选择商品");
                return;
            }
            // Settling also requires a chosen goods row; the pre-order is built from the chosen
            // rows only.
            settleAccount();

        } else if (i == R.id.ll_cart_share) {
            if (!hasGoodsChoose()) {
                UIUtil.showToast("请选择商品");
                return;
            }
            // The share request lists each chosen goods row with its goods, sku, barcode and
            // count. shopId is set at every shop row, so it ends as the last shop's id even when
            // chosen goods span several shops.
            CartShareBean cartShareBean = new CartShareBean();
            List<CartShareBean.ShareGoodsBean> mListGoodsInfo = new ArrayList<>();
            for (int i1 = 0; i1 < mListTotalData.size(); i1++) {
                if (mListTotalData.get(i1) instanceof CartShopBean) {
                    cartShareBean.setShopId(((CartShopBean) mListTotalData.get(i1)).getShopId());
                }
                CartShareBean.ShareGoodsBean shareGoodsBean = new CartShareBean.ShareGoodsBean();
                if (mListTotalData.get(i1) instanceof CartGoodsBean) {
                    CartGoodsBean cartGoodsBean = (CartGoodsBean) mListTotalData.get(i1);
                    if (cartGoodsBean.isChoose()) {
                        shareGoodsBean.setGoodsId(cartGoodsBean.getGoodsId());
                        shareGoodsBean.setShopSkuId(cartGoodsBean.getShopSkuId());
                        shareGoodsBean.setBarcodeId(cartGoodsBean.getBarcodeId());
                        shareGoodsBean.setCnt((long) cartGoodsBean.getCnt());
                        mListGoodsInfo.add(shareGoodsBean);
                    }
                }
            }
            cartShareBean.setGoodsInfo(mListGoodsInfo);
            shareCartGoods(cartShareBean);
        }
    }

    /**
     * Inverts the passed mode. false enters edit mode (label 完成, delete bar shown); true leaves it
     * (label 编辑, settle bar shown). Callers pass the current isEdit to toggle it, and the adapter
     * is told the new mode and redrawn at once.
     */
    private void setEditStatus(boolean isEdit) {
        if (!isEdit) {
            HomeCartFragment.this.isEdit = true;
            mTvEdit.setText("完成");
            mLlDelete.setVisibility(View.VISIBLE);
            mLlSettleAccount.setVisibility(View.GONE);

        } else {
            HomeCartFragment.this.isEdit = false;
            mTvEdit.setText("编辑");
            mLlDelete.setVisibility(View.GONE);
            mLlSettleAccount.setVisibility(View.VISIBLE);
        }
        mHomeCartAdapter.setEdit(HomeCartFragment.this.isEdit);
        mHomeCartAdapter.notifyDataSetChanged();
    }

    private void setAllChooseState(boolean isAllChoose) {
        // The icon is the reverse of the argument: true shows ic_cart_uncheck and false shows
        // ic_cart_check. Callers therefore pass the negation of the state they want shown, as
        // refreshTotalPrice does.
        if (isAllChoose) {
            mIvAllChoose.setImageResource(R.mipmap.ic_cart_uncheck);
        } else {
            mIvAllChoose.setImageResource(R.mipmap.ic_cart_check);
        }
    }

    @Override
    public void expandChildCheckChangeListener(int position, boolean isChoosed) {
        // A toggled goods row finds its shop index. The shop is marked chosen only if all its
        // goods now are, and the bottom checkbox follows that shop's state. Example: with rows
        // [shopA, a1, a2], unchecking a2 at position 2 gives group 0 and leaves shopA unchosen.
        int curGroup = getCurGroup(position); // 获取组的索引
        CartGoodsBean mCartGoodsBean = (CartGoodsBean) mListTotalData.get(position);
        mCartGoodsBean.setChoose(isChoosed);
        mListTotalData.set(position, mCartGoodsBean);
        CartShopBean mCartShopBean = (CartShopBean) mListTotalData.get(curGroup);
        // 只要子条目中有一个未被选中，改变全选状态为false
        boolean allChoose = isAllChoose(true, curGroup, mCartShopBean);
        mCartShopBean.setChoose(allChoose);
        mCbAllSelect.setChecked(allChoose);
        // 刷新结算价格
        refreshSettlePrice(curGroup, mCartShopBean);
        mListTotalData.set(curGroup, mCartShopBean);
        mHomeCartAdapter.setData(mListTotalData);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                mHomeCartAdapter.notifyDataSetChanged();
                refreshTotalPrice();
            }
        }, 50);
    }

    /**
     * Starts from the passed flag and clears it if any of the shop's goods rows, positions
     * curGroup+1 through curGroup+size, is unchosen. For shopB at index 3 with one goods row, only
     * position 4 is checked. The goods rows must follow the shop with nothing in between.
     */
    private boolean isAllChoose(boolean isAllChoose, int curGroup, CartShopBean mCartShopBean) {
        for (int i1 = curGroup + 1; i1 > curGroup && i1 < mCartShopBean.getCartListGoods().size() + curGroup + 1; i1++) {
            if (!((CartGoodsBean) mListTotalData.get(i1)).isChoose()) {
                isAllChoose = false;
            }
        }
        return isAllChoose;
    }

    /**
     * 刷新结算价格
     *
     * @param curGroup
     * @param mCartShopBean
     */
    private void refreshSettlePrice(int curGroup, CartShopBean mCartShopBean) {
        // Sums buyPrice × cnt over the chosen goods of every shop, matching the goods that
        // getCouponMoney sends. For example, chosen rows at 2.50 × 3 and 4.00 × 1 give 11.50.
        // Unchosen rows are ignored. The sum goes to mTotalMoney and the price label, and
        // getCouponMoney later replaces the label with the sum minus the coupon.
        double allPrice = 0d; // 总价
        for (int i1 = 0; i1 < mListTotalData.size(); i1++) {
            if (!(mListTotalData.get(i1) instanceof CartGoodsBean)) {
                continue;
            }
            CartGoodsBean CartGoodsBean = (CartGoodsBean) mListTotalData.get(i1);
            if (CartGoodsBean.isChoose()) {
                int cnt = CartGoodsBean.getCnt(); // 获得商品数量
                allPrice = Arith.add(allPrice, CartGoodsBean.getBuyPrice().doubleValue() * cnt);
            }
        }
        mTotalMoney = allPrice;
        mTvTotalPrice.setText(Arith.doubleToString(Double.valueOf(allPrice)));
        // Each recompute also starts a coupon request, which opens a wait dialog until the reply
        // arrives.
        getCouponMoney();
    }

    /**
     * 根据传入的位置 获得组的索引
     *
     * @param position
     * @return
     */
    private int getCurGroup(int position) {
        // Returns the last shop row before position, which is the header of the goods row's group.
        // With [shopA, a1, a2, shopB, b1], position 4 gives 3 and position 2 gives 0; if no shop
        // row precedes it, 0 is returned.
        int curGroup = 0;
        for (int i = 0; i < position; i++) {
            if (isGroup(i)) {
                curGroup = i; // 第 i 条是 组布局
            }
        }
        return curGroup;
    }

    /**
     * 判断指定的位置是不是一个组元素
     *
     * @param index
     * @return
     */
    private boolean isGroup(int index) {
        if (mListTotalData.get(index) instanceof CartShopBean) {
            return true;
        }
        return false;
    }

    @Override
    public void expandGroupCheckChangeListener(int index, boolean isChoosed) {
        ((CartShopBean) mListTotalData.get(index)).setChoose(isChoosed);// 改变组元素的选中状态
        // Goods rows from index+1 to index+size take the header's new state, but only those whose
        // skuStatus is SALE; other rows keep their flag. A shop with no goods skips the loop.
        for (int i = index + 1; ((CartShopBean) mListTotalData.get(index)).getCartListGoods().size() > 0 && i > index && i < ((CartShopBean) mListTotalData.get(index)).getCartListGoods().size()
                + index + 1; i++) {// 从当前组开始遍历到下一组之前，将在售商品的选中状态与组元素的选中状态一致
            if (((CartGoodsBean) mListTotalData.get(i)).getSkuStatus().equals("SALE")) {
                ((CartGoodsBean) mListTotalData.get(i)).setChoose(isChoosed);
            }
        }
        // 刷新结算价格
        refreshSettlePrice(index, ((CartShopBean) mListTotalData.get(index)));
        mHomeCartAdapter.setData(mListTotalData);
        // The bottom checkbox takes this shop's new state. The all-choose icon is recomputed from
        // every row after the 50 ms delay.
        mCbAllSelect.setChecked(isChoosed);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                mHomeCartAdapter.notifyDataSetChanged();
                refreshTotalPrice();
            }
        }, 50);
    }

    @Override
    public void expandChildParamsChangeListener(int position, int tag) {
        Log.d(TAG, "expandChildParamsChangeListener tag=" + tag);
        // Records the row and the tag, then dispatches. mCartGoodsBean must be set here because
        // handleCartParamsChange takes the cartDetailId from it.
        mCartGoodsBean = (CartGoodsBean) mListTotalData.get(position);
        mIntCurrentPosition = position;
        mClickTag = tag;
        requestCartParamsChange(position, mCartGoodsBean, tag);
    }

    @Override
    public void childMixParamsChangeListener(int position, int tag) {

    }

    @Override
    public void groupSettleClick(int position) {

    }

    @Override
    public void groupContentClick(int position) {
        Bundle bundle = new Bundle();
        // Only shop header rows react. As a home tab the header jumps to tab 0; otherwise the shop
        // detail page opens with the shop id and the member's stored coordinates.
        if (mListTotalData.get(position) instanceof CartShopBean) {
            CartShopBean cartShopBean = (CartShopBean) mListTotalData.get(position);
            if (isFormHome) {
                switchTabColumTo(0, null);
            } else {
                bundle.putLong("shopId", cartShopBean.getShopId());
                bundle.putString("longitude", AppConstants.member.getLongitude());
                bundle.putString("latitude", AppConstants.member.getLatitude());
                openPage("door_detail", bundle, false);
            }
        }
    }

    @Override
    public void groupCouponClick() {
        // Offers the coupons for the member's current shop id under the CARTCOUPON type.
        UserGetCouponDialog userGetCouponDialog = new UserGetCouponDialog(getMyActivity(), AppConstants.member.getShopId().longValue(), "CARTCOUPON");
        userGetCouponDialog.setCancelable(true);
        userGetCouponDialog.setCanceledOnTouchOutside(true);
        userGetCouponDialog.show();
    }

    @Override
    public void childContentClick(int position) {
        Bundle bundle = new Bundle();
        if (mListTotalData.get(position) instanceof CartGoodsBean) {
            CartGoodsBean cartGoodsBean = (CartGoodsBean) mListTotalData.get(position);
            // Ids are added only when present, so a row lacking one still opens the detail page
            // without that key.
            if (cartGoodsBean.getGoodsId() != null) {
                bundle.putLong("goodsId", cartGoodsBean.getGoodsId());
            }
            if (cartGoodsBean.getShopId() != null) {
                bundle.putLong("shopId", cartGoodsBean.getShopId());
            }
            openPage("goods_detail_new", bundle, true);
        }
    }

    private boolean hasGoodsSettle(int curGroup, CartShopBean mCartShopBean) {
        boolean isChoose = false;
        for (int i1 = curGroup + 1; i1 > curGroup && i1 < mCartShopBean.getCartListGoods().size() + curGroup + 1; i1++) {
            if (((CartGoodsBean) mListTotalData.get(i1)).isChoose()) {
                isChoose = true;
            }
        }
        return isChoose;
    }

    private void requestCartParamsChange(int curGroup, CartGoodsBean mCartGoodsBean, int tag) {
        LoggerUtil.d(TAG, "requestCartParamsChange tag=" + tag);
        // The count starts from the row's current value. Tags: 1 adds one; 2 removes one, with no
        // lower bound here, so 1 becomes 0 and is sent; 3 opens the count editor; 4 opens the spec
        // dialog preset to the row's spec and count; 5 deletes the row. Other tags do nothing.
        mIntCnt = mCartGoodsBean.getCnt();
        switch (tag) {
            case 1:// 增加一个
                mIntCnt = mIntCnt + 1;
                mShopSkuId = mCartGoodsBean.getShopSkuId();
                mBarcodeId = mCartGoodsBean.getBarcodeId();
                handleCartParamsChange(mIntCnt, mShopSkuId, mBarcodeId);
                break;
            case 2:// 减少一个
                mIntCnt = mIntCnt - 1;
                mShopSkuId = mCartGoodsBean.getShopSkuId();
                mBarcodeId = mCartGoodsBean.getBarcodeId();
                handleCartParamsChange(mIntCnt, mShopSkuId, mBarcodeId);
                break;
            case 3:// 点击数字弹窗输入
                showEditAmountWindow(mCartGoodsBean);
                break;
            case 4: // 切换规格
                mFirstShopSkuId = mCartGoodsBean.getShopSkuId();
                mFirstBarcodeId = mCartGoodsBean.getBarcodeId();
                mLongShopId = mCartGoodsBean.getShopId();
                mLongGoodsId = mCartGoodsBean.getGoodsId();
                // The current spec is saved first so skuInfoData can preselect it. The dialog's
                // answer then modifies this same row.
                getSkuInfoData(mLongShopId, mLongGoodsId, mIntCnt, true);
                break;
            case 5:// 删除单个商品
                handleCartDel(mCartGoodsBean.getCartDetailId() + "");
                break;
        }
    }

    private boolean isAllDel(int curGroup, CartShopBean mCartShopBean) {
        LoggerUtil.d(TAG, "mCartShopBean.getCartListGoods().size()=" + mCartShopBean.getCartListGoods().size());
        boolean isDel = false;
        if (mCartShopBean.getCartListGoods().size() == 0) {
            isDel = true;
        } else {
            isDel = false;
        }
        return isDel;
    }

    private void handleCartParamsChange(int cnt, Long shopSkuId, Long barcodeId) {
        showWaitDialog();
        Map<String, String> map = new HashMap<>();
        // Sends the new count for the row in mCartGoodsBean, plus its sku and barcode when they
        // are not null; spec changes reuse this call with the new ids. A success reloads the whole
        // cart instead of patching the row.
        map.put("cartDetailId", mCartGoodsBean.getCartDetailId() + "");
        map.put("cnt", cnt + "");
        if (shopSkuId != null) {
            map.put("shopSkuId", shopSkuId + "");
        }
        if (barcodeId != null) {
            map.put("barcodeId", barcodeId + "");
        }
        HgdApi.getRequestInstance().requestDataNew(mCallbackCartModify, map, AppConstants.cart_modify, "normal");
    }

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

    private void parserCartModify(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            if (success) {
                handleCartData();
            } else {
                String message = "";
                // A missing or empty message falls back to the generic failure toast.
                if (jsonObject.has("message")) {
                    message = jsonObject.getString("message");
                }
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(message);
                } else {
                    UIUtil.showToast("购物车修改失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast("购物车修改失败");
        }
    }

    private void showEditAmountWindow(CartGoodsBean mCartGoodsBean) {
        EditCartCntDialog dialog = new EditCartCntDialog(getMyActivity(), mCartGoodsBean);
        // Back and outside touches do not dismiss the editor. Any result other than -1 closes it
        // and is sent as this row's new count.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int result) {
                if (result != -1) {
                    Log.d(TAG, "result=" + result);
                    dialog.dismiss();
                    mShopSkuId = mCartGoodsBean.getShopSkuId();
                    mBarcodeId = mCartGoodsBean.getBarcodeId();
                    mIntCnt = result;
                    handleCartParamsChange(result, mShopSkuId, mBarcodeId);
                }
            }
        });
    }

    /**
     * Both modes share this spec dialog. Its callback acts only when isClick is false and reads
     * the first entry of goodsInfos. Edit mode modifies the existing row; add mode calls
     * requestAddCart with the goods and shop ids kept in fields.
     */
    private void showSpecSelectDialog(GoodsDetailSkuInfoBean goodsDetailSkuInfoBean, boolean isSkuEdit) {
        NewSelectSpecDialog dialog = new NewSelectSpecDialog(getMyActivity(), goodsDetailSkuInfoBean, 1);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setCallBack(new SelectSpecCallback() {
            @Override
            public void callback(PreOrderRequestBean result, int count, boolean isClick) {
                if (!isClick) {
                    mShopSkuId = result.getGoodsInfos().get(0).getShopSkuId();
                    mBarcodeId = result.getGoodsInfos().get(0).getBarcodeId();
                    unitName = result.getGoodsInfos().get(0).getUnitName();
                    mSkuName = result.getGoodsInfos().get(0).getSkuName();
                    mGoodsPrice = result.getGoodsInfos().get(0).getPrice();
                    mIntCnt = result.getGoodsInfos().get(0).getGoodsCnt();
                    if (isSkuEdit) {
                        handleCartParamsChange(mIntCnt, mShopSkuId, mBarcodeId);
                    } else {
                        requestAddCart(mLongGoodsId, mLongShopId, mShopSkuId, mBarcodeId, mIntCnt);
                    }
                }
            }
        });
    }

    private void showCartDelDialog(String message, String mStrDelContent) {
        NewCommonDialog dialog = new NewCommonDialog(getMyActivity(), message);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int result) {
                // Only result 1 confirms. The id string goes to handleCartDel unchanged.
                if (result == 1) {
                    handleCartDel(mStrDelContent);
                }
            }
        });
    }

    /**
     * Accepts one id or several joined by commas. As in handleCartData, a true return from
     * requestDataNew closes the wait dialog straight away.
     */
    private void handleCartDel(String mStrDelContent) {
        showWaitDialog();
        Map<String, String> formBody = new HashMap<String, String>();
        formBody.put("cartDetailIds", mStrDelContent);
        if (HgdApi.getRequestInstance().requestDataNew(mCallbackCartDel, formBody, AppConstants.cart_del, "true")) {
            hideWaitDialog();
        }
    }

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

    private void parserCartDel(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            if (success) {
                // On success the wait dialog stays open until the cart reload in mCallbackCart
                // closes it. getString throws when message is absent; the catch then shows the
                // generic toast.
                handleCartData();
            } else {
                hideWaitDialog();
                String message = jsonObject.getString("message");
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(message);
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
     * Builds the pre-order from the chosen goods, each carrying ids, count, name, price, sku,
     * unit, activity type and coupon flag. payMoney sums price times count in plain double
     * arithmetic, e.g. 2.50 × 3 + 4.00 × 1 = 11.5. shopId ends as the last shop row seen, and the
     * member's coordinates are attached before the JSON is posted.
     */
    private void settleAccount() {
        showWaitDialog();
        PreOrderRequestBean goodsInfo = new PreOrderRequestBean();
        List<PreOrderRequestBean.GoodsBean> mListGoodsInfo = new ArrayList<>();
        double payMoney = 0d;
        for (int i1 = 0; i1 < mListTotalData.size(); i1++) {
            if (mListTotalData.get(i1) instanceof CartShopBean) {
                goodsInfo.setShopId(((CartShopBean) mListTotalData.get(i1)).getShopId());
            }
            if (mListTotalData.get(i1) instanceof CartGoodsBean) {
                CartGoodsBean cartGoodsBean = (CartGoodsBean) mListTotalData.get(i1);
                if (cartGoodsBean.isChoose()) {
                    PreOrderRequestBean.GoodsBean child = new PreOrderRequestBean.GoodsBean();
                    payMoney = payMoney + (cartGoodsBean.getBuyPrice().doubleValue() * cartGoodsBean.getCnt());
                    child.setGoodsId(cartGoodsBean.getGoodsId());
                    child.setBarcodeId(cartGoodsBean.getBarcodeId());
                    child.setGoodsCnt(cartGoodsBean.getCnt());
                    child.setGoodsName(cartGoodsBean.getGoodsName());
                    child.setPrice(cartGoodsBean.getBuyPrice().doubleValue());
                    child.setShopSkuId(cartGoodsBean.getShopSkuId());
                    child.setSkuName(cartGoodsBean.getSkuName());
                    child.setUnitName(cartGoodsBean.getUnitName());
                    child.setShopActivityType(cartGoodsBean.getBuyActType());
                    child.setUseCoupon(cartGoodsBean.getUseCoupon());
                    mListGoodsInfo.add(child);
                }
            }
        }
        goodsInfo.setPayMoney(payMoney);
        goodsInfo.setLatitude(AppConstants.member.getLatitude());
        goodsInfo.setLongitude(AppConstants.member.getLongitude());
        goodsInfo.setGoodsInfos(mListGoodsInfo);
        String json = new Gson().toJson(goodsInfo);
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
                    Gson gson = new Gson();
                    if (success) {
                        hideWaitDialog();
                        // On success the server's pre-order result opens submit_order with source
                        // 2; a null parse result opens nothing. A failure toasts the server
                        // message, or an empty string without one.
                        PreOrderResultBean mSettleAccountsBeans = gson.fromJson(jsonObject.getString("data"), PreOrderResultBean.class);
                        if (mSettleAccountsBeans != null) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("PreOrderData", mSettleAccountsBeans);
                            bundle.putInt("source", 2);
                            openPage("submit_order", bundle, false);
                        }
                    } else {
                        hideWaitDialog();
                        UIUtil.showToast(jsonObject.has("message") ? jsonObject.getString("message") : "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    hideWaitDialog();
                }
            }
        }, json, "/api/v4/order/preSaveOrderNew", "true");
    }

    /**
     * Sends the chosen goods with ids, count, price and coupon flag, and asks the server for the
     * coupon amount. As in settleAccount, shopId ends as the last shop row.
     */
    private void getCouponMoney() {
        showWaitDialog();
        PreOrderRequestBean goodsInfo = new PreOrderRequestBean();
        List<PreOrderRequestBean.GoodsBean> mListGoodsInfo = new ArrayList<>();
        for (int i1 = 0; i1 < mListTotalData.size(); i1++) {
            if (mListTotalData.get(i1) instanceof CartShopBean) {
                goodsInfo.setShopId(((CartShopBean) mListTotalData.get(i1)).getShopId());
            }
            if (mListTotalData.get(i1) instanceof CartGoodsBean) {
                CartGoodsBean cartGoodsBean = (CartGoodsBean) mListTotalData.get(i1);
                if (cartGoodsBean.isChoose()) {
                    PreOrderRequestBean.GoodsBean child = new PreOrderRequestBean.GoodsBean();
                    child.setGoodsId(cartGoodsBean.getGoodsId());
                    child.setBarcodeId(cartGoodsBean.getBarcodeId());
                    child.setGoodsCnt(cartGoodsBean.getCnt());
                    child.setPrice(cartGoodsBean.getBuyPrice().doubleValue());
                    child.setShopSkuId(cartGoodsBean.getShopSkuId());
                    child.setUseCoupon(cartGoodsBean.getUseCoupon());
                    mListGoodsInfo.add(child);
                }
            }
        }
        goodsInfo.setGoodsInfos(mListGoodsInfo);
        String json = new Gson().toJson(goodsInfo);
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
                    Gson gson = new Gson();
                    if (success) {
                        hideWaitDialog();
                        CartCouponDetailBean temp = gson.fromJson(jsonObject.getString("data"), CartCouponDetailBean.class);
                        if (temp != null) {
                            couponDetailBean = temp;
                            // The reply's price is the discount: with mTotalMoney 11.50 and price
                            // 2.00, the coupon label reads 2.00 and the total reads 9.50.
                            mTvTotalCouponPrice.setText(Arith.doubleToString(Double.valueOf(temp.getPrice().doubleValue())));
                            mTvTotalPrice.setText(Arith.doubleToString(Double.valueOf(mTotalMoney - temp.getPrice().doubleValue())));
                        }
                    } else {
                        hideWaitDialog();
                        UIUtil.showToast(jsonObject.has("message") ? jsonObject.getString("message") : "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    hideWaitDialog();
                }
            }
        }, json, "/api/v4/newCoupon/getCouponMoney", "true");
    }

    /**
     * Loads the activity notice for the member's shop. Success shows it with a fixed prefix and a
     * failure response hides it; network and parse errors leave it as it was.
     */
    private void getCartContent() {
        Map<String, String> map = new HashMap<>();
        map.put("shopId", AppConstants.member.getShopId() + "");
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
                        String data = jsonObject.getString("data");
                        String content = new JSONObject(data).getString("content");
                        mTvContent.setVisibility(View.VISIBLE);
                        mTvContent.setText("活动公告：" + content);
                    } else {
                        mTvContent.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, map, "/api/v4/cart/getCartContent", "normal");
    }

    /**
     * Fetches the available coupons for the member's shop, then tells the cart adapter whether any
     * exist and redraws it. An empty list keeps mCouponList's previous entries, and a failure
     * response toasts its message.
     */
    private void getCartCoupon() {
        Map<String, String> map = new HashMap<>();
        map.put("shopId", AppConstants.member.getShopId() + "");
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
                        List<CardPacketResultBean> list = gson.fromJson(jsonObject.getString("items"), new TypeToken<List<CardPacketResultBean>>() {
                        }.getType());
                        if (list != null && list.size() > 0) {
                            mCouponList.clear();
                            mCouponList.addAll(list);
                            mHomeCartAdapter.setHasCoupon(true);
                        } else {
                            mHomeCartAdapter.setHasCoupon(false);
                        }
                        mHomeCartAdapter.notifyDataSetChanged();
                    } else {
                        UIUtil.showToast((getContext()), jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, map, "/api/v4/newCoupon/getAvailableCoupons", "normal");
    }

    /**
     * 获取未读消息数
     */
    private void requestUnReadMsgCountData() {

        // The request waits 500 ms on a Handler for the current thread before it is sent.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<>();
                map.put("msgPushRole", "personal");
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
                                // optJSONObject returns null when data is missing or not an
                                // object. The resulting exception lands in the catch, which hides
                                // the badge.
                                JSONObject object = jsonObject.optJSONObject("data");
                                Long count = object.has("unReadAllMsgCount") ? object.getLong("unReadAllMsgCount") : 0L;
                                // Counts above 9 are capped: 12 shows 9+, 3 shows 3, and 0 hides
                                // the badge.
                                if (count > 0) {
                                    mTvMsgCount.setVisibility(View.VISIBLE);
                                    if (count > 9) {
                                        mTvMsgCount.setText("9+");
                                    } else {
                                        mTvMsgCount.setText(count + "");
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
                }, map, AppConstants.url_msg_count, "true");
            }
        }, 500);

    }

    /**
     * Posts the share bean as JSON. Success opens the share dialog with the returned cart id and
     * share URL; parse errors show the generic error string.
     */
    private void shareCartGoods(CartShareBean bean) {
        showWaitDialog();
        String json = new Gson().toJson(bean);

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
                    Gson gson = new Gson();
                    if (success) {
                        CartShareResultBean resultBean = gson.fromJson(jsonObject.getString("data"), CartShareResultBean.class);
                        CartShareDialog dialog = new CartShareDialog(getMyActivity(), resultBean.getCartId(), resultBean.getShareUrl());
                        dialog.setCancelable(true);
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.show();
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

    /**
     * True when at least one goods row is chosen. It scans the whole list without stopping at the
     * first hit, and shop rows do not count.
     */
    private boolean hasGoodsChoose() {
        boolean isChoose = false;
        for (int i1 = 0; i1 < mListTotalData.size(); i1++) {
            if (mListTotalData.get(i1) instanceof CartGoodsBean) {
                if (((CartGoodsBean) mListTotalData.get(i1)).isChoose()) {
                    isChoose = true;
                }
            }
        }
        return isChoose;
    }

    /**
     * 刷新对勾状态
     */
    private void refreshTotalPrice() {
        // 刷新对勾状态
        isAllChoose = true;
        // Only isAllChoose and the all-choose icon are updated here; no price is recomputed. Any
        // unchosen goods row clears the flag, and an empty list leaves it true.
        for (int i1 = 0; i1 < mListTotalData.size(); i1++) {
            if (mListTotalData.get(i1) instanceof CartGoodsBean) {
                if (!((CartGoodsBean) mListTotalData.get(i1)).isChoose()) {
                    isAllChoose = false;
                }
            }
        }
        // Passing the negation shows the checked icon when every goods row is chosen.
        setAllChooseState(!isAllChoose);
    }

    /**
     * Fetches the goods' spec list for the shop. cnt and isSkuEdit are carried to skuInfoData to
     * preset the dialog and to choose between modifying a row and adding to the cart.
     */
    private void getSkuInfoData(final long mLongShopId, final long mLongGoodsId, final int cnt, final boolean isSkuEdit) {
        showWaitDialog();
        Map<String, String> formBody = new HashMap<String, String>();
        formBody.put("goodsId", mLongGoodsId + "");
        formBody.put("shopId", mLongShopId + "");
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {

                                                       @Override
                                                       public void onError(Call call, Exception e, int id) {
                                                           // A network failure shows the page-level error
                                                           // overlay and closes the wait dialog.
                                                           mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_ERROR);
                                                           hideWaitDialog();
                                                       }

                                                       @Override
                                                       public void onResponse(String response, int id) {
                                                           skuInfoData(response, cnt, isSkuEdit);
                                                       }
                                                   }
                , formBody, "/api/v4/goods/detail/getSkuInfo", "normal");

    }


    protected void skuInfoData(String response, int cnt, boolean isSkuEdit) {
        hideWaitDialog();
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                mGoodsDetailSkuInfoBean = gson.fromJson(jsonObject.getString("data"), GoodsDetailSkuInfoBean.class);
                if (mGoodsDetailSkuInfoBean != null) {
                    for (int i = 0; i < mGoodsDetailSkuInfoBean.getSkuInfo().size(); i++) {
                        // In edit mode, the sku whose shopSkuId equals mFirstShopSkuId is checked,
                        // its unit with barcode mFirstBarcodeId is checked, and every unit of that
                        // sku gets the row's count. Example: a row on sku 7 with barcode 70 and
                        // count 3 marks sku 7 and its unit 70, and sets 3 on all sku-7 units. The
                        // sku match sits inside the unit loop, so a sku with no units stays
                        // unchecked.
                        if (isSkuEdit) {
                            for (int j = 0; j < mGoodsDetailSkuInfoBean.getSkuInfo().get(i)
                                    .getUnitList().size(); j++) {
                                if (mFirstShopSkuId.longValue() == mGoodsDetailSkuInfoBean
                                        .getSkuInfo().get(i).getShopSkuId().longValue()) {
                                    mGoodsDetailSkuInfoBean.getSkuInfo().get(i).setChecked(true);
                                    if (mFirstBarcodeId.longValue() == mGoodsDetailSkuInfoBean
                                            .getSkuInfo().get(i).getUnitList().get(j)
                                            .getBarcodeId().longValue()) {
                                        mGoodsDetailSkuInfoBean.getSkuInfo().get(i).getUnitList()
                                                .get(j).setChecked(true);
                                    }
                                    mGoodsDetailSkuInfoBean.getSkuInfo().get(i).getUnitList().get(j).setEditCnt(cnt);
                                }
                            }
                        } else {
                            // In add mode the first sku is checked, and for every sku its first
                            // unit is checked.
                            mGoodsDetailSkuInfoBean.getSkuInfo().get(0).setChecked(true);
                            mGoodsDetailSkuInfoBean.getSkuInfo().get(i).getUnitList().get(0)
                                    .setChecked(true);
                        }
                    }
                    mEmptyLayoutLoading.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    showSpecSelectDialog(mGoodsDetailSkuInfoBean, isSkuEdit);
                }
            } else {
                UIUtil.showToast("获取规格弹框失败!");
            }
        } catch (Exception e) {
            // Parse errors are logged with their stack trace and shown as the error overlay; no
            // dialog opens.
            LoggerUtil.d(TAG, "parseData=" + Log.getStackTraceString(e));
            mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    /**
     * Adds the chosen spec to the cart for the given goods and shop. On success the cart reloads
     * and badge 3 shows the returned data count, capped at 9+. On failure the badge hides and the
     * shared handler shows the error with a default text.
     */
    private void requestAddCart(long goodsId, long shopId, long shopSkuId, long barcodeId, int CartCnt) {
        String url = AppConstants.cart_add;
        Map<String, String> formBody = new HashMap<String, String>();
        formBody.put("goodsId", goodsId + "");
        formBody.put("shopId", shopId + "");
        formBody.put("shopSkuId", shopSkuId + "");
        formBody.put("cnt", CartCnt + "");
        formBody.put("barcodeId", barcodeId + "");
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

        }, formBody, url, "true");
    }


    /**
     * Adds the same space on all four sides of each grid cell. Neighbouring cells therefore end up
     * 2 × space apart, while the outer edges get one space.
     */
    public class ItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public ItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.top = space;
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;
        }
    }
}
