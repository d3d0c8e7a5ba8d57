/*
 * A goods search screen. It takes a keyword with search history, hot terms and live suggestions,
 * then shows a paged goods list filtered by category, brand and sort order, with the device
 * location attached, and lets the user add an item to the cart. onActivityCreated runs a fixed
 * order: read arguments, bind views, configure location, build adapters and fire the category and
 * brand loads, then attach listeners. Each search path ends in requestInitDataNew, which reads
 * shared filter fields (keyword, level ids, brand id, sort, coordinates) at call time. Results
 * arrive through downListener for page 1 and upListener for later pages. When no coordinates are
 * known, a search first goes through the permission check, then a location fix or a 5-second
 * timeout.
 */
package com.valratia.user.ui.goods;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.dingapp.andriod.consumer.R;
import com.google.gson.Gson;
import com.valratia.AppConstants;
import com.valratia.callback.ChooseSkuCallback;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.AppContext;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.NewCommonDialog;
import com.valratia.easypermissions.AfterPermissionGranted;
import com.valratia.easypermissions.EasyPermissions;
import com.valratia.handler.HandlerSafe;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.adapters.GoodsHotSearchAdapter;
import com.valratia.user.adapters.GoodsLinkSearchAdapter;
import com.valratia.user.bean.BrandLinkLevelBean;
import com.valratia.user.bean.GoodsDetailNewBean;
import com.valratia.user.bean.GoodsDetailSkuInfoBean;
import com.valratia.user.bean.GoodsLinkSearchBean;
import com.valratia.user.bean.HomeSortOneBean;
import com.valratia.user.bean.HomeSortThreeBean;
import com.valratia.user.bean.SelectBrandHeaderBean;
import com.valratia.user.bean.SelectBrandListBean;
import com.valratia.user.bean.SkuValueList;
import com.valratia.user.db.orm.GoodsSearchHistoryBean;
import com.valratia.user.db.orm.GoodsSearchHistoryTotalBean;
import com.valratia.user.db.orm.GoodsSearchListTotalBean;
import com.valratia.user.db.orm.GoodsSearchNewBean;
import com.valratia.user.dialog.LocationDeniedDialog;
import com.valratia.user.dialog.SelectGoodsSkuDialog;
import com.valratia.user.util.OptionSearch;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.MyTextUtils;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.ClearEditText;
import com.valratia.view.EmptyLayout;
import com.valratia.view.indexlib.IndexBar.bean.BaseIndexPinyinBean;
import com.valratia.view.indexlib.IndexBar.widget.IndexBar;
import com.valratia.view.indexlib.utils.HeaderRecyclerAndFooterWrapperAdapter;
import com.valratia.view.indexlib.utils.OnItemClickListener;
import com.valratia.view.indexlib.utils.ViewHolder;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.FlowLayoutManager;
import com.valratia.view.recyclerview.MultiItemTypeAdapter;
import com.valratia.view.recyclerview.RecycleViewDivider;
import com.valratia.view.wrecycleview.WRecyclerView;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;
import com.valratia.view.wrecycleview.base.BaseViewHolder;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 商品搜索
 */
public class GoodsSearchFragment extends BaseFragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * Log tag passed to every LoggerUtil call in the fragment. The nested adapter classes declare
     * their own tags with the same name.
     */
    private static final String TAG = "GoodsSearchFragment";
    private static final int ACCESS_COARSE_LOCATION = 1;

    /**
     * View references filled by initView. They are null until onActivityCreated has run, so no
     * listener or parser may use them earlier.
     */
    private LinearLayout mLlRoot,mLlGoodsCategory,mLlNoCategory,mLlGoodSort,mLlGoodsBrand,mLlNoBrand,mLlLinkSearch,mLlCategory,mLlBrand,mLlEmptyCategory,mLlEmptyBrand,mLlSearch,mLlHistorySearch,mLlNoHistory,mLlSort,mLlSortDefault,mLlSaleVolume,mLlPriceLow,mLlPriceHigh,mLlEmptySort;
    private TextView mTvCategoryName,mTvBrandName,mTvSortName,mTvSideBarHint,mTvSearchTitle,mTvClearSearch,mTvSortDefault,mTvSalesVolume,mTvPriceLow,mTvPriceHigh,mTvSearch;
    private ImageView mIvBack,mIvCategory,mIvBrand,mIvSortArrow,mIvSortDefault,mIvSalesVolume,mIvPriceLow,mIvPriceHigh;
    private RecyclerView mRvCategoryLeft,mRvCategoryRight,mRvHotSearch,mRvSearchRecord,mRvLinkSearch,mRvBrand;
    private EmptyLayout mFlEmptyData;
    private ClearEditText mEtSearch;
    private HeaderRecyclerAndFooterWrapperAdapter mTotalAdapter;
    private GoodsSearchAdapter mGoodsSearchAdapter;
    /**
     * Every goods item received since the last page-1 load. It is cleared on page 1 and on each
     * sort change, and grows with each non-empty later page.
     */
    private List<GoodsSearchNewBean> mListTotalGoodsInfoBean = new ArrayList<>();
    /**
     * Items of the most recent page only, replaced on each successful list response. It can be
     * null when the response has no items.
     */
    private List<GoodsSearchNewBean> mListGoodsInfoBean = new ArrayList<>();
    private CategoryLeftAdapter mCategoryAdapterLeft;
    private CategoryRightAdapter mCategoryAdapterRight;
    /**
     * Third-level categories of the selected first-level entry, flattened across all of its second
     * levels. This is the data shown in the right-hand category list.
     */
    private List<HomeSortThreeBean> onThreeLevelsTotal;
    /**
     * One flag per first-level category, parallel to the left adapter's data. After a click
     * exactly one flag is true, and the left adapter enables only that row.
     */
    private List<Boolean> isClicksCategoryLeft;
    private GoodsSearchHistoryAdapter mGoodsSearchHistoryAdapter;
    private GoodsHotSearchAdapter mGoodsHotSearchAdapter;
    private GoodsLinkSearchAdapter mGoodsLinkSearchAdapter;
    private List<GoodsSearchHistoryBean> mListGoodsSearchHistoryBean = new ArrayList<>();
    /**
     * Sort key sent as "sort". onClick sets it to distance, sale, minprice or maxprice, and it
     * starts at distance to match the default option that initView pre-selects.
     */
    private String mStrSort = "distance";
    /**
     * Current keyword. Every edit in the search box rewrites it, and so does a history, hot or
     * suggestion tap, so a later refresh or sort change uses whatever text was last typed, even if
     * it was never submitted.
     */
    private String mStrTitle="";
    /**
     * Boxed ids where null means "no filter". requestInitDataNew omits null ids. mIntLevelId holds
     * the most specific level chosen by getLevelId, and the two Request fields record the brand
     * and level in effect when the category and brand data were last applied.
     */
    private Integer mIntOneLevelId,mIntTwoLevelId,mIntThreeLevelId,mIntLevelId,mIntBrandId,mIntRequestLevelId,mIntRequestBrandId,mIntSuggestId;
    private String isHomeSearch = "false";
    /**
     * Brand label default, replaced by the "brand_title" argument when it is present.
     */
    private String mStrBrandName = "品牌";
    /**
     * Number of the last page merged into the list. A new query resets it to 1, and it advances
     * only after a load-more response that returns items.
     */
    private int mIntPage = 1;
    /**
     * Taken from the "isSearch" argument. True opens with history, hot terms and the keyboard.
     * False hides the input panels and searches at once with the arguments' filters.
     */
    private boolean mIsSearch = false;

    private List<SelectBrandHeaderBean> mHeaderDatas;
    private List<BaseIndexPinyinBean> mSourceDatas;
    private List<SelectBrandListBean> mBodyDatas;
    private SelectBrandAdapter mSelectBrandAdapter;
    private SelectHotBrandAdapter mSelectHotBrandAdapter;
    private List<SelectBrandListBean> mListUnHotBrandBean = new ArrayList<>();
    private List<SelectBrandListBean> mListHotBrandBean = new ArrayList<>();
    private List<HomeSortOneBean> mListHomeSortOneBean;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * mShouldScroll and mToPosition hold a pending second step of smoothMoveToPosition.
     * isShowCategory and isShowBrand are set by tab taps so that the arriving data opens its
     * panel; the initial loads leave them false, so panels stay closed. isLinkSearch marks a
     * keyword that came from a suggestion.
     */
    private boolean mShouldScroll,isShowBrand=false,isShowCategory=false,isLinkSearch=false;
    private int mToPosition;
    private WRecyclerView mRvMain;
    private IndexBar mIndexBar;
    private LocationClient mLocationClient;
    /**
     * Coordinates as strings. They stay empty until a location callback sets them, and the timeout
     * path does not set them, so requests after a timeout carry no location.
     */
    private String mStrLongitude,mStrLatitude;
    /**
     * Shared guard between the location callback and timeout message 0. The first one to run sets
     * it and issues the list request, and the other then does nothing.
     */
    private boolean mIsLocSuccess;
    /**
     * Message code of the location timeout. It must equal the case 0 label in mHandlerSafe's
     * handleMessage.
     */
    private static final int mIntBaiDuLocationTimeOut = 0;
    /**
     * Toggled by taps on the title button. It only switches that button's background and text
     * colour before a page-1 reload, and it is not added to any request parameters.
     */
    private boolean isPressActivity = false;
    /**
     * Receives each trimmed text change and later reports a keyword back through getKeyword.
     * initData creates it on the current looper.
     */
    private OptionSearch mOptionSearch;

    /**
     * Receives three kinds of message: the location timeout (code 0), and the success and failure
     * results of the hot-term and suggestion requests, which HgdApi posts with their payload in
     * msg.obj.
     */
    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // The timeout wins only if no location has arrived. It stops the client and
                    // requests page 1 with whatever coordinates are already stored, possibly none.
                    if (!mIsLocSuccess){
                        mIsLocSuccess = true;
                        if (mLocationClient != null) mLocationClient.stop();
                        requestInitDataNew(downListener,mIntPage=1);
                    }
                    break;
                case HgdApi.HOT_SEEK_INFO_FAIL:
                    String error_message = (String) msg.obj;
                    if (!TextUtils.isEmpty(error_message)) {
                        UIUtil.showToast(error_message);
                    }
                    break;
                case HgdApi.HOT_SEEK_INFO_SUCCESSFUL: //热度检索
                    // The hot-term payload is a list of strings, cast without checking and handed
                    // whole to the adapter.
                    List<String> lists = (List<String>) msg.obj;
                    mGoodsHotSearchAdapter.updata(lists);
                    break;

                case HgdApi.LINK_SEARCH_FAIL:
                    String error_message3 = (String) msg.obj;
                    if (!TextUtils.isEmpty(error_message3)) {
                        UIUtil.showToast(error_message3);
                    }
                    break;
                case HgdApi.LINK_SEARCH_SUCCESSFUL: //联想检索
                    GoodsLinkSearchBean goodsLinkSearchBean = (GoodsLinkSearchBean) msg.obj;
                    // The suggestion id is stored even when there are no suggestions.
                    // requestInitDataNew sends it only while isLinkSearch is true.
                    mIntSuggestId = goodsLinkSearchBean.getSuggestId();
                    if (goodsLinkSearchBean.getSuggests()!=null)mGoodsLinkSearchAdapter.updata(goodsLinkSearchBean.getSuggests());
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Result handler for page-1 loads (new search, refresh, filter or sort change). A network
     * error shows the error state of the empty layout instead of the list.
     */
    private StringCallback downListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if (mRvMain != null)mRvMain.stopRefreshAndLoadMore();
            mFlEmptyData.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            if (mRvMain != null)mRvMain.stopRefreshAndLoadMore();
            parseListDataNew(response, MODE.DOWN);
        }
    };

    /**
     * Result handler for load-more requests. A failure marks the adapter's load-more as failed,
     * and mIntPage is left unchanged, so the same page number is asked for again.
     */
    private StringCallback upListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if (mRvMain != null)mRvMain.stopRefreshAndLoadMore();
            mGoodsSearchAdapter.loadMoreFail();
        }

        @Override
        public void onResponse(String response, int id) {
            if (mRvMain != null)mRvMain.stopRefreshAndLoadMore();
            parseListDataNew(response, MODE.UP);
        }
    };

    /**
     * Category data callback. The wait dialog is hidden in both outcomes, because a tab tap shows
     * it before requesting.
     */
    private StringCallback mScCategory = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast(R.string.OtherException);
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parseCategoryData(response);
        }
    };

    /**
     * Brand data callback. It mirrors the category callback but goes to parseBrandData.
     */
    private StringCallback mScBrand = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast(R.string.OtherException);
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parseBrandData(response);
        }
    };

    /**
     * Adding a history entry is fire-and-forget: both outcomes are ignored.
     */
    private StringCallback mScAddHistory = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {}

        @Override
        public void onResponse(String response, int id) {}
    };

    /**
     * A failed history fetch shows the empty-history view and clears the adapter, as a non-success
     * response does.
     */
    private StringCallback recordListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            mLlNoHistory.setVisibility(View.VISIBLE);
            mListGoodsSearchHistoryBean.clear();
            mGoodsSearchHistoryAdapter.updata(mListGoodsSearchHistoryBean);
        }

        @Override
        public void onResponse(String response, int id) {
            parserSearchRecordData(response);
        }
    };

    /**
     * Result of clearing history. The wait dialog shown by requestClearSearchRecord is hidden
     * first.
     */
    private StringCallback clearListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast("清空历史记录失败");
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parserClearSearchRecordData(response);
        }
    };
    /**
     * Spec data for the goods being added to the cart, kept after skuInfoData so that
     * showSpecSelectDialog can check it.
     */
    private GoodsDetailSkuInfoBean mGoodsDetailSkuInfoBean;

    /**
     * Goods id, shop id, goods number and quantity of the item whose cart button was last tapped.
     * myViewClick writes them, and the sku and cart requests read them back.
     */
    private Long mLongGoodsId;
    private Long mLongShopId;
    private String mStrGoodsNo;
    private int mIntGoodsCnt;

    /**
     * Goods-detail callback used by requestSkuGoods. The result goes to parseSkuGoods and may
     * reach a direct cart request.
     */
    private StringCallback mScFindSkuGoods = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast(R.string.OtherException);
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parseSkuGoods(response);
        }
    };


    /**
     * Set true for the duration of parseCartData and false after it. cartListener drops any
     * response that arrives while the flag is true.
     */
    private boolean mFlagCart = false;
    private StringCallback cartListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            UIUtil.showToast(getActivity(), "加入购物车失败！");
        }

        @Override
        public void onResponse(String response, int id) {
            if (mFlagCart)return;
            parseCartData(response);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The layout is inflated without a parent, so its root gets no layout parameters from the
     * container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(getActivity(), R.layout.fragment_goods_search, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The white status bar with dark content is set here and again in onHiddenChanged each
        // time the fragment becomes visible.
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    /**
     * The order matters. Views must exist before initData attaches adapters to them. initLocation
     * must precede initData, because initData may call startSearch, which can start the location
     * client. initData must precede initListener, which registers listeners on the adapters that
     * initData creates.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initBundleData();
        initView(getView());
        initLocation();//初始化定位
        initData();
        initListener();
    }

    /**
     * Each key is read only if present, so missing arguments keep the field defaults. Integer ids
     * are boxed from getInt, which makes a present key always a non-null filter.
     */
    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null){
            if (bundle.containsKey("oneLevelId"))mIntOneLevelId = bundle.getInt("oneLevelId");
            if (bundle.containsKey("twoLevelId"))mIntTwoLevelId = bundle.getInt("twoLevelId");
            if (bundle.containsKey("threeLevelId")){
                mIntThreeLevelId = bundle.getInt("threeLevelId");
                LoggerUtil.d(TAG,"mIntThreeLevelId="+ mIntThreeLevelId);
            }
            if (bundle.containsKey("brand_id"))mIntBrandId = getArguments().getInt("brand_id");
            if (bundle.containsKey("brand_title"))mStrBrandName = getArguments().getString("brand_title");
            if (bundle.containsKey("home_search"))isHomeSearch = bundle.getString("home_search");
            if (bundle.containsKey("isSearch"))mIsSearch = bundle.getBoolean("isSearch",false);
        }
    }

    private void initView(View view) {
        mLlRoot = view.findViewById(R.id.ll_root);
        mIvBack = view.findViewById(R.id.iv_back);

        mLlSearch = view.findViewById(R.id.ll_search);
        mEtSearch = view.findViewById(R.id.et_search_name);
        mTvSearch = view.findViewById(R.id.tv_search_name);

        mLlHistorySearch = view.findViewById(R.id.ll_history_search);
        mLlNoHistory = view.findViewById(R.id.ll_no_history);
        mTvClearSearch = view.findViewById(R.id.tv_clear_history);
        mRvSearchRecord = view.findViewById(R.id.rv_history_search);
        // History and hot terms use a flow layout with the 12dp/15dp spacing from
        // HistoryItemDecoration.
        mRvSearchRecord.addItemDecoration(new HistoryItemDecoration(getMyActivity()));
        mRvSearchRecord.setLayoutManager(new FlowLayoutManager());
        mRvHotSearch = view.findViewById(R.id.rv_hot_search);
        mRvHotSearch.addItemDecoration(new HistoryItemDecoration(getMyActivity()));
        mRvHotSearch.setLayoutManager(new FlowLayoutManager());
        mLlLinkSearch = view.findViewById(R.id.ll_link_search);
        mRvLinkSearch = view.findViewById(R.id.rv_link_search);
        // Suggestions are a vertical list with a 1dp divider.
        mRvLinkSearch.addItemDecoration(new RecycleViewDivider(getMyActivity(), LinearLayoutManager.VERTICAL, DensityUtils.dip2px(getMyActivity(), 1), Color.parseColor("#FFE6E9EE")));
        mRvLinkSearch.setLayoutManager(new LinearLayoutManager(getMyActivity()));

        //筛选区域
        mLlGoodsCategory = view.findViewById(R.id.ll_goods_category);
        mLlNoCategory = view.findViewById(R.id.ll_no_category);
        mTvCategoryName = view.findViewById(R.id.tv_category_name);
        mIvCategory = view.findViewById(R.id.iv_category);
        mLlGoodSort = view.findViewById(R.id.ll_goods_sort);
        mTvSortName = view.findViewById(R.id.tv_sort_name);
        mIvSortArrow = view.findViewById(R.id.iv_sort);
        mLlGoodsBrand = view.findViewById(R.id.ll_goods_brand);
        mLlNoBrand = view.findViewById(R.id.ll_no_brand);
        mIvBrand = view.findViewById(R.id.iv_brand);
        mTvBrandName = view.findViewById(R.id.tv_brand_name);
        mTvSearchTitle = view.findViewById(R.id.tv_search_title);

        mRvMain = view.findViewById(R.id.rv_goods_list);
        mRvMain.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayout.VERTICAL, false));
        mRvMain.addItemDecoration(new RecycleViewDivider(getMyActivity(), LinearLayoutManager.VERTICAL, DensityUtils.dip2px(getMyActivity(), 1), Color.parseColor("#FFEFEFEF")));

        //分类布局区域
        mLlCategory = view.findViewById(R.id.ll_category);
        mRvCategoryLeft = view.findViewById(R.id.rv_category_left);
        mRvCategoryRight = view.findViewById(R.id.rv_category_right);
        mLlEmptyCategory = view.findViewById(R.id.ll_empty_category);

        //品牌布局区域
        mLlBrand = view.findViewById(R.id.ll_brand);
        mRvBrand = view.findViewById(R.id.rv_brand);
        mLinearLayoutManager = new LinearLayoutManager(getMyActivity());
        mRvBrand.setLayoutManager(mLinearLayoutManager);
        mTvSideBarHint = view.findViewById(R.id.tv_letter_hint);
        mIndexBar = view.findViewById(R.id.index_bar);
        mLlEmptyBrand = view.findViewById(R.id.ll_empty_brand);

        mLlSort = view.findViewById(R.id.ll_sort);
        mLlSortDefault = view.findViewById(R.id.ll_sort_default);
        mTvSortDefault = view.findViewById(R.id.tv_sort_default);
        // Marks the default sort option as chosen, matching the initial mStrSort value.
        mTvSortDefault.setSelected(true);
        mIvSortDefault = view.findViewById(R.id.iv_sort_default);
        mLlSaleVolume = view.findViewById(R.id.ll_sales_volume);
        mTvSalesVolume = view.findViewById(R.id.tv_sales_volume);
        mIvSalesVolume = view.findViewById(R.id.iv_sales_volume);
        mLlPriceLow = view.findViewById(R.id.ll_price_low);
        mTvPriceLow = view.findViewById(R.id.tv_price_low);
        mIvPriceLow = view.findViewById(R.id.iv_price_low);
        mLlPriceHigh = view.findViewById(R.id.ll_price_high);
        mTvPriceHigh = view.findViewById(R.id.tv_price_high);
        mIvPriceHigh = view.findViewById(R.id.iv_price_high);
        mLlEmptySort = view.findViewById(R.id.ll_empty_sort);

        mFlEmptyData = view.findViewById(R.id.fl_empty_layout);
    }

    private void initListener() {
        mTvClearSearch.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mLlGoodsCategory.setOnClickListener(this);
        mLlGoodsBrand.setOnClickListener(this);
        mLlGoodSort.setOnClickListener(this);
        mLlEmptyCategory.setOnClickListener(this);
        mLlEmptyBrand.setOnClickListener(this);
        mLlSortDefault.setOnClickListener(this);
        mLlSaleVolume.setOnClickListener(this);
        mLlPriceLow.setOnClickListener(this);
        mLlPriceHigh.setOnClickListener(this);
        mLlEmptySort.setOnClickListener(this);

        // A left-column tap clears the second-level id. It keeps the third-level id only when the
        // same first-level id is tapped again, so re-selecting keeps the right-side highlight. It
        // then makes this row the single selected one and fills the right list, without requesting
        // goods. initCategoryData also calls this listener directly, with a null holder.
        mCategoryAdapterLeft.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                HomeSortOneBean homeSortOneBean = mCategoryAdapterLeft.getItem(position);
                if (homeSortOneBean == null)return;
                mIntTwoLevelId = null;
                if (homeSortOneBean.getId()!=null && !homeSortOneBean.getId().equals(mIntOneLevelId)){
                    mIntThreeLevelId = null;
                }
                mIntOneLevelId = homeSortOneBean.getId();
                for (int intData = 0; intData < isClicksCategoryLeft.size(); intData++) {
                    isClicksCategoryLeft.set(intData, false);
                }
                // All flags were just cleared, so this toggle always sets the tapped position to
                // true.
                isClicksCategoryLeft.set(position, !isClicksCategoryLeft.get(position));
                mCategoryAdapterLeft.setClickData(isClicksCategoryLeft);
                mCategoryAdapterLeft.notifyDataSetChanged();
                onThreeLevelsTotal.clear();
                // Third levels from every non-null second level are appended in order. A first
                // level with no second levels leaves the right list empty.
                if (homeSortOneBean.getOnTwoLevels()!=null && homeSortOneBean.getOnTwoLevels().size()>0){
                    for (int intSize = 0; intSize < homeSortOneBean.getOnTwoLevels().size(); intSize++) {
                        if (homeSortOneBean.getOnTwoLevels().get(intSize)!=null && homeSortOneBean.getOnTwoLevels().get(intSize).getOnThreeLevels()!=null){
                            onThreeLevelsTotal.addAll(homeSortOneBean.getOnTwoLevels().get(intSize).getOnThreeLevels());
                        }
                    }
                }
                mCategoryAdapterRight.updata(onThreeLevelsTotal);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // A right-column tap closes the panels before the null check, so a null item still closes
        // them. The first-level id from the left selection stays set, so the list request carries
        // both firstcategoryId and thirdCategoryId.
        mCategoryAdapterRight.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                HomeSortThreeBean bean = mCategoryAdapterRight.getItem(position);
                mySetShowArrow(0, true);
                if (bean ==null)return;
                mIntTwoLevelId = null;
                mIntThreeLevelId = bean.getId();
                mCategoryAdapterRight.notifyDataSetChanged();
                requestInitDataNew(downListener,mIntPage=1);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // A brand tap in the indexed body list sets the brand filter. The whole wrapper is redrawn
        // so that the highlight moves, and page 1 is reloaded.
        mSelectBrandAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                LoggerUtil.d(TAG,"品牌普通点击position="+position);
                SelectBrandListBean selectBrandListBean = mSelectBrandAdapter.getItem(position);
                mySetShowArrow(0, true);
                if (selectBrandListBean ==null)return;
                mIntBrandId = selectBrandListBean.getBrandId();
                mTotalAdapter.notifyDataSetChanged();
                requestInitDataNew(downListener,mIntPage=1);

            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                return false;
            }
        });

        // A history tap uses the stored keyword directly. isLinkSearch is cleared so that no
        // suggestion id is sent. The label replaces the edit box and the input panels close before
        // the search starts.
        mGoodsSearchHistoryAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (mGoodsSearchHistoryAdapter != null) {
                    isLinkSearch = false;
                    GoodsSearchHistoryBean bean = (GoodsSearchHistoryBean) mGoodsSearchHistoryAdapter.getItem(position);
                    mStrTitle = bean.getKeyword();
                    mEtSearch.setVisibility(View.GONE);
                    mTvSearch.setVisibility(View.VISIBLE);
                    mTvSearch.setText(mStrTitle);
                    mLlHistorySearch.setVisibility(View.GONE);
                    mLlLinkSearch.setVisibility(View.GONE);
                    startSearch();

                    if (getActivity() != null)
                        UIUtil.hideKeyboard(getActivity());
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // A hot-term tap works like a history tap, except that the adapter item is the keyword
        // string itself.
        mGoodsHotSearchAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (mGoodsHotSearchAdapter != null) {
                    isLinkSearch = false;
                    mStrTitle = (String) mGoodsHotSearchAdapter.getItem(position);
                    mEtSearch.setVisibility(View.GONE);
                    mTvSearch.setVisibility(View.VISIBLE);
                    mTvSearch.setText(mStrTitle);
                    mLlHistorySearch.setVisibility(View.GONE);
                    mLlLinkSearch.setVisibility(View.GONE);
                    startSearch();

                    if (getActivity() != null)
                        UIUtil.hideKeyboard(getActivity());
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // Touching the suggestion list drops focus and hides the keyboard. Returning false lets
        // scrolling and item clicks proceed normally.
        mRvLinkSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (getActivity() != null) {
                    mEtSearch.clearFocus();
                    UIUtil.hideKeyboard(getActivity());
                }
                return false;
            }
        });

        // The suggestion text is applied to the label with setHtmlText, and the keyword is read
        // back from the label's displayed text. The search therefore uses the text the label
        // shows, not the raw item string.
        mGoodsLinkSearchAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (mGoodsLinkSearchAdapter != null) {
                    isLinkSearch = true;
                    mStrTitle = (String) mGoodsLinkSearchAdapter.getItem(position);
                    mEtSearch.setVisibility(View.GONE);
                    mTvSearch.setVisibility(View.VISIBLE);
                    MyTextUtils.setHtmlText(mTvSearch, mStrTitle);
                    mStrTitle = mTvSearch.getText().toString().trim();
                    LoggerUtil.d(TAG,"mStrTitle="+mStrTitle);
                    mLlHistorySearch.setVisibility(View.GONE);
                    mLlLinkSearch.setVisibility(View.GONE);
                    startSearch();

                    if (getActivity() != null)
                        UIUtil.hideKeyboard(getActivity());
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // Tapping the label swaps back to the edit box with the cursor at the end. setText fires
        // the TextWatcher, so suggestions for the current keyword are requested again. The
        // keyboard is requested 500 ms later.
        mTvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTvSearch.setVisibility(View.GONE);
                mEtSearch.setVisibility(View.VISIBLE);
                mEtSearch.setText(mStrTitle);
                mEtSearch.setSelection(mEtSearch.getText().length());

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CommonMethod.showSoftInputFromWindow(getMyActivity(), mEtSearch);
                    }
                }, 500);
            }
        });

        // Only the IME search action triggers a search. Returning false leaves the editor's
        // default action handling in place.
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    initSearch();

                    if (getActivity() != null)
                        UIUtil.hideKeyboard(getActivity());
                }
                return false;
            }
        });


        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mStrTitle = s.toString().trim();

                mOptionSearch.optionSearch(mStrTitle);

            }
        });

        // Tapping the empty or error layout shows the loading state and reruns startSearch, which
        // also re-adds the keyword to history.
        mFlEmptyData.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mFlEmptyData.setErrorType(EmptyLayout.NETWORK_LOADING);
                startSearch();
            }
        });

        mRvMain.setXRecyclerViewListener(new WRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                mIntPage=1;
                requestInitDataNew(downListener,mIntPage);
            }
        });

        // Load-more asks for mIntPage+1 without changing mIntPage. For example, after page 1 it
        // requests 2. If page 2 returns items, parseListDataNew moves mIntPage to 2; if it fails,
        // the next attempt requests 2 again.
        mGoodsSearchAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                requestInitDataNew(upListener,mIntPage+1);
            }
        });

        // Completes a scroll that smoothMoveToPosition could only start. When the first scroll
        // changes state, the method runs once more, and the target is then within the visible
        // range.
        mRvBrand.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (mShouldScroll){
                    mShouldScroll = false;
                    smoothMoveToPosition(mRvBrand,mToPosition);
                }
            }
        });
        mTvSearchTitle.setOnClickListener(this);
    }

    /**
     * mOptionSearch is created before any listener can feed it text. An empty keyword shows
     * history and hot terms and fetches both; any other keyword shows the suggestion panel and
     * fetches suggestions.
     */
    private void initData() {
        onThreeLevelsTotal = new ArrayList<>();
        mOptionSearch = new OptionSearch(Looper.myLooper());
        mOptionSearch.setListener(new OptionSearch.IFinishListener() {
            @Override
            public void getKeyword(String keyword) {
                if (TextUtils.isEmpty(keyword)){
                    mLlLinkSearch.setVisibility(View.GONE);
                    mLlHistorySearch.setVisibility(View.VISIBLE);
                    requestSearchRecord();
                    requestHotRecord();
                }else {
                    mLlLinkSearch.setVisibility(View.VISIBLE);
                    mLlHistorySearch.setVisibility(View.GONE);
                    requestLinkSearch(keyword);
                }
            }
        });

        mRvCategoryLeft.setLayoutManager(new LinearLayoutManager(getMyActivity()));
        mCategoryAdapterLeft = new CategoryLeftAdapter(getMyActivity(), null);
        mRvCategoryLeft.setAdapter(mCategoryAdapterLeft);

        mRvCategoryRight.setLayoutManager(new LinearLayoutManager(getMyActivity()));
        mCategoryAdapterRight = new CategoryRightAdapter(getMyActivity(), null);
        mRvCategoryRight.setAdapter(mCategoryAdapterRight);

        // Until brand data arrives, the header holds one placeholder brand with id -1. That header
        // bean is also the first entry of the index bar's source data.
        mSourceDatas = new ArrayList<>();
        mHeaderDatas = new ArrayList<>();
        List<SelectBrandListBean> listBeans = new ArrayList<>();
        SelectBrandListBean brandListBean = new SelectBrandListBean();
        brandListBean.setBrandName("获取中");
        brandListBean.setBrandId(-1);
        listBeans.add(brandListBean);

        SelectBrandHeaderBean selectBrandHeaderBean1 = new SelectBrandHeaderBean(listBeans, "热销", "热销");
        mHeaderDatas.add(selectBrandHeaderBean1);
        mSourceDatas.addAll(mHeaderDatas);

        // mBodyDatas is still null here. The body list gets its data later from initBrandData
        // through setDatas.
        mSelectBrandAdapter = new SelectBrandAdapter(getMyActivity(), mBodyDatas);
        // Each header bind builds a new hot-brand adapter and stores it in mSelectHotBrandAdapter.
        // The field, and the click handler reading from it, always refer to the most recently
        // bound header. A hot-brand tap sets the brand filter and reloads page 1.
        mTotalAdapter = new HeaderRecyclerAndFooterWrapperAdapter(mSelectBrandAdapter) {
            @Override
            protected void onBindHeaderHolder(ViewHolder holder, int headerPos, int layoutId, Object o) {
                if (layoutId == R.layout.layout_select_brand) {
                    final SelectBrandHeaderBean bean = (SelectBrandHeaderBean) o;
                    RecyclerView recyclerView = holder.getView(R.id.rv_brand);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getMyActivity()));
                    mSelectHotBrandAdapter = new SelectHotBrandAdapter(getMyActivity(), bean.getBrandList());
                    recyclerView.setAdapter(mSelectHotBrandAdapter);

                    mSelectHotBrandAdapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                            LoggerUtil.d(TAG,"热销点击position="+position);
                            SelectBrandListBean selectBrandHotListBean = mSelectHotBrandAdapter.getItem(position);
                            mySetShowArrow(0, true);
                            if (selectBrandHotListBean ==null)return;
                            mIntBrandId = selectBrandHotListBean.getBrandId();
                            mTotalAdapter.notifyDataSetChanged();
                            requestInitDataNew(downListener,mIntPage=1);
                        }

                        @Override
                        public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                            return false;
                        }
                    });
                }
            }
        };
        // A single header at index 0, bound to the first header bean. initBrandData later swaps
        // that bean's brand list.
        mTotalAdapter.setHeaderView(0, R.layout.layout_select_brand, mHeaderDatas.get(0));
        mRvBrand.setAdapter(mTotalAdapter);

        // The header offset passed to the index bar is the wrapper's header count minus the number
        // of header beans. The header beans are themselves index entries in mSourceDatas, so they
        // must not be counted again as an offset.
        mIndexBar.setPressedShowTextView(mTvSideBarHint)
                .setNeedRealIndex(true)
                .setLayoutManager(mLinearLayoutManager)
                .setHeaderViewCount(mTotalAdapter.getHeaderViewCount() - mHeaderDatas.size());

        mGoodsSearchAdapter = new GoodsSearchAdapter(getMyActivity(), null);
        mRvMain.setAdapter(mGoodsSearchAdapter);

        mGoodsSearchHistoryAdapter = new GoodsSearchHistoryAdapter(getMyActivity(), null);
        mRvSearchRecord.setAdapter(mGoodsSearchHistoryAdapter);

        mGoodsHotSearchAdapter = new GoodsHotSearchAdapter(getMyActivity(), null);
        mRvHotSearch.setAdapter(mGoodsHotSearchAdapter);

        mGoodsLinkSearchAdapter = new GoodsLinkSearchAdapter(getMyActivity(), null);
        mRvLinkSearch.setAdapter(mGoodsLinkSearchAdapter);

        // Both filter data sets are fetched up front with the show flags false, so only the
        // adapters fill. Preselected ids from the arguments are then marked and scrolled to
        // without opening a panel.
        requestCategoryData();
        requestBrandData();

        // Search mode waits for input. Otherwise the label replaces the edit box and the list
        // loads immediately with the arguments' filters and an empty keyword.
        if (mIsSearch) {
            requestSearchRecord();
            requestHotRecord();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    CommonMethod.showSoftInputFromWindow(getMyActivity(),mEtSearch);
                }
            }, 500);
        }else {
            mLlHistorySearch.setVisibility(View.GONE);
            mLlLinkSearch.setVisibility(View.GONE);
            mTvSearch.setVisibility(View.VISIBLE);
            mEtSearch.setVisibility(View.GONE);
            startSearch();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_clear_history:
                // The dialog callback clears the server history only on confirmation.
                showCommonDialog("确定删除全部历史记录");
                break;
            case R.id.iv_back: //返回按钮
                popBack(null);
                break;
            case R.id.tv_search_title: //搜索按钮
                // The title button toggles between two styles and always reloads page 1, showing
                // the loading state first.
                if (isPressActivity) {
                    isPressActivity = false;
                    mTvSearchTitle.setBackgroundResource(R.drawable.bac_search_title_default);
                    mTvSearchTitle.setTextColor(Color.parseColor("#FF6900"));
                } else {
                    isPressActivity = true;
                    mTvSearchTitle.setBackgroundResource(R.drawable.bac_search_title_press);
                    mTvSearchTitle.setTextColor(Color.parseColor("#FFFFFF"));
                }
                mFlEmptyData.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestInitDataNew(downListener,mIntPage=1);
                break;

            // The category tab closes its panel if it is open. Otherwise it refetches, filtered by
            // the current brand, and sets isShowCategory so that parseCategoryData opens the
            // panel.
            case R.id.ll_goods_category:
                if (mLlCategory.getVisibility() == View.VISIBLE) {
                    mySetShowArrow(0, true);
                } else {
                    isShowCategory = true;
                    showWaitDialog();
                    requestCategoryData();
                }
                break;

            // The brand tab works the same way. Its request is filtered by the most specific
            // category level chosen, so each panel is narrowed by the other panel's selection.
            case R.id.ll_goods_brand:
                if (mLlBrand.getVisibility() == View.VISIBLE) {
                    mySetShowArrow(0, true);
                } else {
                    isShowBrand = true;
                    showWaitDialog();
                    requestBrandData();
                }
                break;

            case R.id.ll_goods_sort:
                if (mLlSort.getVisibility() == View.VISIBLE) {
                    mySetShowArrow(0, true);
                } else {
                    mySetShowArrow(3, true);
                }
                break;

            case R.id.ll_empty_brand:
            case R.id.ll_empty_category:
            case R.id.ll_empty_sort:
                mySetShowArrow(0, true);
                break;

            // Each sort option clears the accumulated items, sets its key, reloads page 1, then
            // marks itself chosen and closes the sort panel.
            case R.id.ll_sort_default:
                mListTotalGoodsInfoBean.clear();
                mStrSort = "distance";
                requestInitDataNew(downListener,mIntPage=1);
                setSortData(mIvSortDefault, mTvSortDefault);
                break;
            case R.id.ll_sales_volume:
                mListTotalGoodsInfoBean.clear();
                mStrSort = "sale";
                requestInitDataNew(downListener,mIntPage=1);
                setSortData(mIvSalesVolume, mTvSalesVolume);
                break;
            case R.id.ll_price_low:
                mListTotalGoodsInfoBean.clear();
                mStrSort = "minprice";
                requestInitDataNew(downListener,mIntPage=1);
                setSortData(mIvPriceLow, mTvPriceLow);
                break;
            case R.id.ll_price_high:
                mListTotalGoodsInfoBean.clear();
                mStrSort = "maxprice";
                requestInitDataNew(downListener,mIntPage=1);
                setSortData(mIvPriceHigh, mTvPriceHigh);
                break;

            default:
                break;
        }
    }

    /**
     * The confirmation dialog can be dismissed by back or outside touch. Only callback result 1
     * triggers the clear request.
     */
    private void showCommonDialog(String message) {
        NewCommonDialog commonDialog = new NewCommonDialog(getMyActivity(), message);
        commonDialog.setCancelable(true);
        commonDialog.setCanceledOnTouchOutside(true);
        commonDialog.show();
        commonDialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int result) {
                if (result == 1) {
                    requestClearSearchRecord();
                }
            }
        });
    }

    /**
     * Both coarse and fine location are required. If either is missing, the request goes out with
     * the rationale string. A full grant re-runs this method through the annotation, and a partial
     * result goes to onPermissionsDenied.
     */
    @AfterPermissionGranted(ACCESS_COARSE_LOCATION)
    private void startLocationByPermissions() {
        String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        if (EasyPermissions.hasPermissions(getMyActivity(), perms)) {
            LoggerUtil.log("hasPermissions");
            requestDataWithLoc();
        } else {
            LoggerUtil.log("NoPermissions");
            EasyPermissions.requestPermissions(this, getResources().getString(R.string.location_permission_denied), ACCESS_COARSE_LOCATION, perms);
        }
    }

    /**
     * The guard is reset, the client is started if it exists, and the 5-second timeout is queued.
     * If client construction failed, only the timeout fires, and the list loads without a new
     * location.
     */
    private void requestDataWithLoc() {
        mIsLocSuccess = false;
        if (mLocationClient != null) mLocationClient.start();
        mHandlerSafe.sendEmptyMessageDelayed(mIntBaiDuLocationTimeOut, 5000);
    }

    /**
     * If the client cannot be constructed, the method returns with the field null. No listener is
     * registered and every later start call is skipped.
     */
    private void initLocation() {
        try {
            mLocationClient = new LocationClient(AppContext.getAppContext());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                LoggerUtil.d(TAG, "onReceiveLocation");
                // The success flag is checked and set before anything else. When timeout message 0
                // fires later, it sees the flag and does not issue a second list request.
                if (mIsLocSuccess) return;
                mIsLocSuccess = true;
                mLocationClient.stop();
                // With no location object, a fixed fallback coordinate pair is used so that the
                // list still loads with a location.
                if (bdLocation == null) {
                    LoggerUtil.d(TAG, "location == null");
                    mStrLongitude = "120.036591";
                    mStrLatitude = "30.24698";
                    requestInitDataNew(downListener,mIntPage=1);
                    return;
                }

                // The doubles are turned into strings here and kept in that form for the
                // "location" parameter.
                mStrLongitude = bdLocation.getLongitude() + "";
                mStrLatitude = bdLocation.getLatitude() + "";

                // A coordinate whose string form is 4.9E-324 (how Java prints Double.MIN_VALUE)
                // counts as no fix, and the same fallback pair replaces both values.
                if (TextUtils.isEmpty(mStrLongitude) || TextUtils.isEmpty(mStrLatitude)
                        || "4.9E-324".equalsIgnoreCase(mStrLongitude) || "4.9E-324".equalsIgnoreCase(mStrLatitude)) {
                    LoggerUtil.d(TAG, "mStrLongitude == null");
                    mStrLongitude = "120.036591";
                    mStrLatitude = "30.24698";
                }

                requestInitDataNew(downListener,mIntPage=1);
            }
        });
    }

    /**
     * 数据加载
     *
     * @param response
     * @param mode
     */
    protected void parseListDataNew(String response, MODE mode) {
        // The "success" flag decides the path. Any parse exception, including a missing flag, is
        // handled like a failed request for the given mode: an error state for page 1, a load-more
        // failure for later pages.
        try {
            JSONObject json = new JSONObject(response);
            boolean result = json.getBoolean("success");
            Gson gson = new Gson();
            if (result) {
                mFlEmptyData.setErrorType(EmptyLayout.HIDE_LAYOUT);
                mListGoodsInfoBean = gson.fromJson(response, GoodsSearchListTotalBean.class).getItems();

                // A page-1 response replaces the adapter data and resets mIntPage. After
                // HIDE_LAYOUT, a null or empty page shows the no-data state instead.
                if (mode == MODE.DOWN) {
                    mIntPage=1;
                    mListTotalGoodsInfoBean.clear();
                    mGoodsSearchAdapter.setNewData(mListGoodsInfoBean);
                    if (mListGoodsInfoBean == null || mListGoodsInfoBean.size() <= 0) {
                        mFlEmptyData.setErrorType(EmptyLayout.NO_DATA);
                    }
                } else if (mode == MODE.UP) {
                    // An empty later page ends load-more. A non-empty one advances mIntPage and
                    // appends.
                    if (mListGoodsInfoBean == null || mListGoodsInfoBean.size() <= 0) {
                        mGoodsSearchAdapter.loadMoreEnd();
                    } else {
                        mIntPage++;
                        mGoodsSearchAdapter.addData(mListGoodsInfoBean);
                        mGoodsSearchAdapter.loadMoreComplete();
                    }
                }
                // For page 1 the total list was cleared above, so it ends up equal to that page.
                // For later pages it grows by the appended items.
                if (mListGoodsInfoBean != null && mListGoodsInfoBean.size() > 0) mListTotalGoodsInfoBean.addAll(mListGoodsInfoBean);
            } else {
                if (mode == MODE.DOWN) {
                    mFlEmptyData.setErrorType(EmptyLayout.NETWORK_ERROR);
                } else {
                    mGoodsSearchAdapter.loadMoreFail();
                }
                // Non-success responses are passed whole to handleApiException after the list
                // state is updated.
                CommonMethod.handleApiException(getMyActivity(), json);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mode == MODE.DOWN) {
                mFlEmptyData.setErrorType(EmptyLayout.NETWORK_ERROR);
            } else {
                mGoodsSearchAdapter.loadMoreFail();
            }
        }
    }

    /**
     * The brand filter narrows the categories offered. Category and brand data come from the same
     * endpoint, and the two parsers read different parts of the "data" object.
     */
    private void requestCategoryData() {
        HashMap<String, String> params = new HashMap<>();
        if (mIntBrandId != null) params.put("brandId", mIntBrandId + "");

        String url = AppConstants.merchant_detail_category;

        HgdApi.getRequestInstance().requestDataNew(mScCategory, params, url, "normal");
    }

    /**
     * The most specific non-null level wins, and the choice is also written to mIntLevelId. For
     * example, one=3, two=null, three=17 gives 17; with all three null, the result is null and no
     * "level" parameter is sent.
     */
    private Integer getLevelId() {
        if (mIntThreeLevelId != null) {
            mIntLevelId = mIntThreeLevelId;
        } else if (mIntTwoLevelId != null) {
            mIntLevelId = mIntTwoLevelId;
        } else if (mIntOneLevelId != null) {
            mIntLevelId = mIntOneLevelId;
        } else {
            mIntLevelId = null;
        }
        return mIntLevelId;
    }

    private void requestBrandData() {
        HashMap<String, String> params = new HashMap<>();
        mIntLevelId = getLevelId();
        if (mIntLevelId != null) params.put("level", mIntLevelId + "");

        String url = AppConstants.merchant_detail_category;
        HgdApi.getRequestInstance().requestDataNew(mScBrand, params, url, "normal");
    }

    /**
     * The first-level tree is read from data.levels. A failure shows the server message if there
     * is one. A parse exception is only logged, so the panel does not open.
     */
    protected void parseCategoryData(String response) {
        try {
            JSONObject json = new JSONObject(response);
            boolean result = json.getBoolean("success");
            Gson gson = new Gson();
            if (result) {
                mListHomeSortOneBean = gson.fromJson(json.getString("data"), BrandLinkLevelBean.class).getLevels();
                initCategoryData();
            } else {
                String res_msg = "";
                if (json.has("message")) res_msg = json.getString("message");
                if (!TextUtils.isEmpty(res_msg)) {
                    UIUtil.showToast(getActivity(), res_msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hot and non-hot brand lists are read from the same "data" object and applied together by
     * initBrandData. A failure follows the category pattern.
     */
    protected void parseBrandData(String response) {
        try {
            JSONObject json = new JSONObject(response);
            boolean result = json.getBoolean("success");
            Gson gson = new Gson();
            if (result) {
                BrandLinkLevelBean brandLinkLevelBean = gson.fromJson(json.getString("data"), BrandLinkLevelBean.class);

                //未热销品牌列表
                mListUnHotBrandBean = brandLinkLevelBean.getUnSellHot();
                //热销品牌列表
                mListHotBrandBean = brandLinkLevelBean.getSellHot();
                initBrandData();
            } else {
                String res_msg = "";
                if (json.has("message")) res_msg = json.getString("message");
                if (!TextUtils.isEmpty(res_msg)) {
                    UIUtil.showToast(getActivity(), res_msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Flags are rebuilt to match the new data. If the first-level id from a tap or the arguments
     * is found, the registered left-click listener is invoked for that row; the id matches, so the
     * third-level id is kept. If the id is not found, the right list shows the first entry's third
     * levels while no left row is enabled.
     */
    private void initCategoryData() {
        if (mListHomeSortOneBean != null && mListHomeSortOneBean.size() != 0) {
            isClicksCategoryLeft = new ArrayList<>();
            int curSortOnePos = 0;
            boolean isFind = false;

            for (int intData = 0; intData < mListHomeSortOneBean.size(); intData++) {
                isClicksCategoryLeft.add(intData, false);
                // When an id occurs more than once, every match is flagged, and the last match is
                // the row that gets clicked.
                if (mIntOneLevelId != null && mIntOneLevelId.equals(mListHomeSortOneBean.get(intData).getId())) {
                    isClicksCategoryLeft.set(intData, true);
                    curSortOnePos = intData;
                    isFind = true;
                }
            }
            mCategoryAdapterLeft.setClickData(isClicksCategoryLeft);
            mCategoryAdapterLeft.updata(mListHomeSortOneBean);
            if (isFind){
                MultiItemTypeAdapter.OnItemClickListener listener = mCategoryAdapterLeft.getOnItemClickListener();
                if (listener!=null)listener.onItemClick(mRvCategoryLeft,null,curSortOnePos);
            }else{

                onThreeLevelsTotal.clear();
                if (mListHomeSortOneBean.get(0).getOnTwoLevels()!=null && mListHomeSortOneBean.get(0).getOnTwoLevels().size()>0){
                    for (int intSize = 0; intSize < mListHomeSortOneBean.get(0).getOnTwoLevels().size(); intSize++) {
                        if (mListHomeSortOneBean.get(0).getOnTwoLevels().get(intSize)!=null && mListHomeSortOneBean.get(0).getOnTwoLevels().get(intSize).getOnThreeLevels()!=null){
                            onThreeLevelsTotal.addAll(mListHomeSortOneBean.get(0).getOnTwoLevels().get(intSize).getOnThreeLevels());
                        }
                    }
                }
                mCategoryAdapterRight.updata(onThreeLevelsTotal);
            }
            mIntRequestBrandId = mIntBrandId;

            if (isShowCategory) mySetShowArrow(1, true);

        } else {
            // Empty or missing levels open the panel with its no-category view, but only when a
            // tab tap asked for it.
            if (isShowCategory) mySetShowArrow(1, false);
        }
    }

    /**
     * If both brand lists are null or empty, only the brand panel's empty view is shown, when
     * requested. Otherwise nulls become empty lists, the non-hot brands are sorted by the index
     * bar's helper into the body, and the hot brands go into the header.
     */
    private void initBrandData() {
        if ((mListUnHotBrandBean == null || mListUnHotBrandBean.size() <= 0)
                && (mListHotBrandBean == null || mListHotBrandBean.size() == 0)) {
            if (isShowBrand) mySetShowArrow(2, false);
            return;
        }
        if (mListUnHotBrandBean == null) mListUnHotBrandBean = new ArrayList<>();
        if (mListHotBrandBean == null) mListHotBrandBean = new ArrayList<>();
        mBodyDatas = mListUnHotBrandBean;
        mIndexBar.setNeedRealIndex(true);
        mIndexBar.getDataHelper().sortSourceDatas(mBodyDatas);

        mSelectBrandAdapter.setDatas(mBodyDatas);
        mTotalAdapter.notifyDataSetChanged();
        mSourceDatas.clear();
        mSourceDatas.addAll(mHeaderDatas);
        mSourceDatas.addAll(mBodyDatas);
        // Without hot brands the index bar sees only the body. With them it also sees the header
        // bean, matching the offset configured in initData.
        if (mListHotBrandBean == null || mListHotBrandBean.size() == 0) {
            mIndexBar.setSourceDatas(mBodyDatas).invalidate();
        } else {
            mIndexBar.setSourceDatas(mSourceDatas).invalidate();
        }

        // Swapping the header bean's list and rebinding row 0 makes onBindHeaderHolder build a
        // fresh hot-brand adapter with the new list.
        mHeaderDatas.get(0).setBrandList(mListHotBrandBean);
        mTotalAdapter.notifyItemRangeChanged(0, 1);

        List<SelectBrandListBean> lists = new ArrayList<>();
        lists.addAll(mListHotBrandBean);
        lists.addAll(mListUnHotBrandBean);
        boolean isFind = false;
        int mIntPosition = 0;
        for (int i = 0; i < lists.size(); i++) {
            if (mIntBrandId != null && mIntBrandId.equals(lists.get(i).getBrandId())) {
                mIntPosition = i;
                isFind = true;
            }
        }

        // The search runs over hot brands followed by ordinary brands. A match in the hot part
        // scrolls to the header at 0. Otherwise the hot count is subtracted and the header row
        // added: with 3 hot brands and a match at index 7, the target is 7 - 3 + 1 = 5. When the
        // brand id appears more than once, the last match wins.
        if (isFind) {
            LoggerUtil.d(TAG, "mIntPosition=" + mIntPosition);
            //把选中的品牌滚动到可见位置
            if (mIntPosition < mListHotBrandBean.size()) {
                smoothMoveToPosition(mRvBrand, 0);
            } else {
                smoothMoveToPosition(mRvBrand, mIntPosition - mListHotBrandBean.size() + mTotalAdapter.getHeaderViewCount());
            }
        }

        mIntRequestLevelId = mIntLevelId;
        if (isShowBrand) mySetShowArrow(2, true);
    }

    /**
     * Scrolls so that the target row becomes the top visible row. For example, with rows 4 to 10
     * visible, a target of 7 scrolls by the top offset of the fourth child. A target of 15 is
     * first scrolled into view at the bottom, and the pending flag makes the scroll listener
     * finish the move.
     */
    private void smoothMoveToPosition(RecyclerView mRecyclerView, final int position) {
        // 第一个可见位置
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        // 最后一个可见位置
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        if (position < firstItem) {
            // 目标在第一个可见项之前，直接滚动过去
            mRecyclerView.smoothScrollToPosition(position);

        } else if (position <= lastItem) {
            // 目标在可见范围内，按其顶部偏移平滑滚动
            int movePosition = position - firstItem;
            // The index must map to an attached child; otherwise no scroll happens.
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            // 目标在最后一个可见项之后，先滚动使其可见，滚动状态变化时再定位到顶部
            mRecyclerView.smoothScrollToPosition(position);
            mToPosition = position;
            mShouldScroll = true;
        }
    }

    /**
     * 商品列表请求
     *
     * @param page
     */
    private void requestInitDataNew(StringCallback listener, int page) {
        // Parameters are built from the shared fields at call time. Null ids and empty strings are
        // omitted. Location is sent as "longitude,latitude", for example "120.1,30.2", and only
        // when both parts are present.
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(mStrTitle)) params.put("keyword", mStrTitle);

        if (mIntOneLevelId != null) params.put("firstcategoryId", mIntOneLevelId + "");
        if (mIntTwoLevelId != null) params.put("secondCategoryId", mIntTwoLevelId + "");
        if (mIntThreeLevelId != null) params.put("thirdCategoryId", mIntThreeLevelId + "");
        if (mIntBrandId != null) params.put("brandId", mIntBrandId + "");

        if (!TextUtils.isEmpty(mStrSort)) params.put("sort", mStrSort);

        if (!TextUtils.isEmpty(mStrLongitude) && !TextUtils.isEmpty(mStrLatitude)) {
            params.put("location", mStrLongitude + "," + mStrLatitude);
        }

        // A received suggestion id is added to list requests only while the search came from a
        // suggestion.
        if (isLinkSearch && mIntSuggestId != null) params.put("suggestId", mIntSuggestId + "");
        // The page number is always sent, with 1 for every fresh query.
        params.put("page", page + "");

        String url = AppConstants.prd_list_new;
        HgdApi.getRequestInstance().requestDataNew(listener, params, url, "normal");
    }

    private void clearSearchParams() {
        // Sets a non-null first-level id of -1, so a later list request would include
        // firstcategoryId=-1.
        mIntOneLevelId = -1;
    }


    /**
     * 添加历史搜索
     *
     * @param title
     */
    private void requestAddHistoryRecord(String title) {
        // The keyword is posted under "history", and mScAddHistory ignores the result.
        HashMap<String, String> params = new HashMap<>();
        params.put("history", title);

        String url = AppConstants.goods_search_add_history;
        HgdApi.getRequestInstance().requestDataNew(mScAddHistory, params, url, "normal");
    }

    /**
     * 获取历史搜索
     */
    private void requestSearchRecord() {
        // History is fetched for type GOODS. recordListener and parserSearchRecordData handle the
        // result.
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "GOODS");

        String url = AppConstants.goods_search_history_new;
        HgdApi.getRequestInstance().requestDataNew(recordListener, params, url, "normal");
    }

    /**
     * 解析历史搜索数据
     */
    private void parserSearchRecordData(String response) {
        // Items come from the top-level "items" of the response. Null or empty shows the
        // no-history view. Non-success and parse errors also show it and empty the adapter.
        try {
            JSONObject json = new JSONObject(response);
            boolean result = json.getBoolean("success");
            Gson gson = new Gson();
            if (result) {
                mListGoodsSearchHistoryBean = gson.fromJson(response, GoodsSearchHistoryTotalBean.class).getItems();

                if (mListGoodsSearchHistoryBean != null && mListGoodsSearchHistoryBean.size() > 0) {
                    mLlNoHistory.setVisibility(View.GONE);
                } else {
                    mLlNoHistory.setVisibility(View.VISIBLE);
                }
                mGoodsSearchHistoryAdapter.updata(mListGoodsSearchHistoryBean);
            } else {
                mLlNoHistory.setVisibility(View.VISIBLE);
                mListGoodsSearchHistoryBean.clear();
                mGoodsSearchHistoryAdapter.updata(mListGoodsSearchHistoryBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mLlNoHistory.setVisibility(View.VISIBLE);
            if (mListGoodsSearchHistoryBean != null) {
                mListGoodsSearchHistoryBean.clear();
                mGoodsSearchHistoryAdapter.updata(mListGoodsSearchHistoryBean);
            }
        }
    }

    /**
     * 热度检索
     */
    private void requestHotRecord() {
        // Hot terms are requested with the fixed "APPC" argument. HgdApi delivers the result to
        // mHandlerSafe as a HOT_SEEK_INFO message.
        HgdApi.getRequestInstance().hotSeekInfo("APPC", mHandlerSafe);
    }

    /**
     * 清空搜索记录
     */
    private void requestClearSearchRecord() {
        // This is the only request sent with "true" as the last argument; the others pass
        // "normal".
        showWaitDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "GOODS");

        String url = AppConstants.clear_search_history;
        HgdApi.getRequestInstance().requestDataNew(clearListener, params, url, "true");
    }

    private void parserClearSearchRecordData(String response) {
        try {
            JSONObject json = new JSONObject(response);
            boolean result = json.getBoolean("success");

            if (result) {
                // A fresh empty list replaces the old one before the adapter update, so the
                // adapter no longer holds the previous entries.
                mListGoodsSearchHistoryBean = new ArrayList<>();
                mGoodsSearchHistoryAdapter.updata(mListGoodsSearchHistoryBean);
                mLlNoHistory.setVisibility(View.VISIBLE);
            } else {
                // getString throws when "message" is absent, and the catch then shows the generic
                // failure text.
                String string = json.getString("message");
                if (!TextUtils.isEmpty(string)) {
                    UIUtil.showToast(string);
                } else {
                    UIUtil.showToast(R.string.clear_history_fail);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast(R.string.clear_history_fail);
        }
    }

    /**
     * 联想检索
     *
     * @param currKeyWord
     */
    private void requestLinkSearch(String currKeyWord) {
        // Suggestions go through HgdApi to mHandlerSafe, which updates the adapter and stores the
        // suggestion id.
        HgdApi.getRequestInstance().linkSearch(currKeyWord, AppConstants.goods_link_search, mHandlerSafe);
    }

    /**
     * A typed submit clears isLinkSearch, so no suggestion id is sent. An empty box only shows a
     * prompt and does not search.
     */
    protected void initSearch() {
        mStrTitle = mEtSearch.getText().toString().trim();
        if (!TextUtils.isEmpty(mStrTitle)) {
            isLinkSearch = false;
            mEtSearch.setVisibility(View.GONE);
            mTvSearch.setVisibility(View.VISIBLE);
            mTvSearch.setText(mStrTitle);
            mLlHistorySearch.setVisibility(View.GONE);
            mLlLinkSearch.setVisibility(View.GONE);
            startSearch();
        } else {
            UIUtil.showToast(getActivity(), "请输入搜索内容！");
        }
    }

    /**
     * The keyword is recorded in history when it is non-empty. With stored coordinates, page 1 is
     * requested at once. Otherwise the permission and location path runs, and the location
     * callback or the 5-second timeout issues the request. After a timeout, coordinates stay
     * empty, so the next search locates again.
     */
    private void startSearch() {
        if (!TextUtils.isEmpty(mStrTitle)) requestAddHistoryRecord(mStrTitle);

        //有坐标请求查询数据，否则需要定位
        if (!TextUtils.isEmpty(mStrLongitude) && !TextUtils.isEmpty(mStrLatitude)) {
            requestInitDataNew(downListener,mIntPage=1);
        } else {
            startLocationByPermissions();
        }
    }

    /**
     * All four indicators and labels are reset before the chosen pair is marked, so exactly one
     * option is shown as chosen. The tab label goes grey with a small down arrow, and the sort
     * panel closes.
     */
    private void setSortData(ImageView iv, TextView tv) {
        mIvSortDefault.setVisibility(View.INVISIBLE);
        mIvSalesVolume.setVisibility(View.INVISIBLE);
        mIvPriceLow.setVisibility(View.INVISIBLE);
        mIvPriceHigh.setVisibility(View.INVISIBLE);

        mTvSortDefault.setSelected(false);
        mTvSalesVolume.setSelected(false);
        mTvPriceHigh.setSelected(false);
        mTvPriceLow.setSelected(false);

        iv.setVisibility(View.VISIBLE);
        tv.setSelected(true);

        mTvSortName.setTextColor(Color.parseColor("#838383"));
        mIvSortArrow.setImageResource(R.mipmap.arrow_down_grey_small);

        mLlSort.setVisibility(View.GONE);
    }

    /**
     * Code 0 closes all panels. Codes 1, 2 and 3 open category, brand or sort respectively and
     * close the others, with the opened tab's label coloured and its arrow pointing up. recordYes
     * false shows the no-data overlay inside the category or brand panel. Other codes do nothing.
     */
    private void mySetShowArrow(int yes, boolean recordYes) {
        switch (yes) {
            case 0:
                mLlCategory.setVisibility(View.GONE);
                mLlBrand.setVisibility(View.GONE);
                mLlSort.setVisibility(View.GONE);
                mTvCategoryName.setTextColor(Color.parseColor("#333333"));
                mIvCategory.setImageResource(R.mipmap.arrow_down);
                mTvBrandName.setTextColor(Color.parseColor("#333333"));
                mIvBrand.setImageResource(R.mipmap.arrow_down);
                mTvSortName.setTextColor(Color.parseColor("#333333"));
                mIvSortArrow.setImageResource(R.mipmap.arrow_down);
                break;
            case 1:
                mLlCategory.setVisibility(View.VISIBLE);
                if (recordYes) {
                    mLlNoCategory.setVisibility(View.GONE);
                } else {
                    mLlNoCategory.setVisibility(View.VISIBLE);
                }
                mLlBrand.setVisibility(View.GONE);
                mLlSort.setVisibility(View.GONE);
                mTvCategoryName.setTextColor(Color.parseColor("#EF4D1C"));
                mIvCategory.setImageResource(R.mipmap.arrow_up);
                mTvBrandName.setTextColor(Color.parseColor("#333333"));
                mIvBrand.setImageResource(R.mipmap.arrow_down);
                mTvSortName.setTextColor(Color.parseColor("#333333"));
                mIvSortArrow.setImageResource(R.mipmap.arrow_down);
                break;
            case 2:
                mLlCategory.setVisibility(View.GONE);
                mLlBrand.setVisibility(View.VISIBLE);
                if (recordYes) {
                    mLlNoBrand.setVisibility(View.GONE);
                } else {
                    mLlNoBrand.setVisibility(View.VISIBLE);
                }
                mLlSort.setVisibility(View.GONE);
                mTvCategoryName.setTextColor(Color.parseColor("#333333"));
                mIvCategory.setImageResource(R.mipmap.arrow_down);
                mTvBrandName.setTextColor(Color.parseColor("#EF4D1C"));
                mIvBrand.setImageResource(R.mipmap.arrow_up);
                mTvSortName.setTextColor(Color.parseColor("#333333"));
                mIvSortArrow.setImageResource(R.mipmap.arrow_down);
                break;
            case 3:
                mLlCategory.setVisibility(View.GONE);
                mLlBrand.setVisibility(View.GONE);
                mLlSort.setVisibility(View.VISIBLE);
                mTvCategoryName.setTextColor(Color.parseColor("#333333"));
                mIvCategory.setImageResource(R.mipmap.arrow_down);
                mTvBrandName.setTextColor(Color.parseColor("#333333"));
                mIvBrand.setImageResource(R.mipmap.arrow_down);
                mTvSortName.setTextColor(Color.parseColor("#EF4D1C"));
                mIvSortArrow.setImageResource(R.mipmap.arrow_up);
                break;
            default:
                break;
        }
    }

    /**
     * Left-column adapter. A row is highlighted by enabling its item view. The flags list must
     * hold an entry for each position, which initCategoryData guarantees by building one flag per
     * item; with no flags every row is disabled.
     */
    public class CategoryLeftAdapter extends CommonAdapter<HomeSortOneBean> {
        private static final String TAG = "CategoryLeftAdapter";
        private List<Boolean> isClicks;

        public void setClickData(List<Boolean> isClicks) {
            this.isClicks = isClicks;
        }

        public CategoryLeftAdapter(Context context, List<HomeSortOneBean> datas) {
            super(context, R.layout.item_store_catalog, datas);
        }

        @Override
        public com.valratia.view.recyclerview.base.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void convert(com.valratia.view.recyclerview.base.ViewHolder holder, HomeSortOneBean t, int position) {
            holder.setText(R.id.tv_name, t.getOneName() + "");

            if (isClicks != null) {
                if (isClicks.get(position)) {
                    holder.setEnabled(R.id.ll_item, true);
                } else {
                    holder.setEnabled(R.id.ll_item, false);
                }
            } else {
                holder.setEnabled(R.id.ll_item, false);
            }
        }
    }

    /**
     * Right-column adapter. The highlight compares each item with the fragment's current
     * mIntThreeLevelId, so a notifyDataSetChanged after changing that id is enough to move it.
     */
    public class CategoryRightAdapter extends CommonAdapter<HomeSortThreeBean> {
        private static final String TAG = "CategoryRightAdapter";

        public CategoryRightAdapter(Context context, List<HomeSortThreeBean> datas) {
            super(context, R.layout.item_search_catalog_right, datas);
        }

        @Override
        public com.valratia.view.recyclerview.base.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void convert(com.valratia.view.recyclerview.base.ViewHolder holder, HomeSortThreeBean t, int position) {
            holder.setText(R.id.tv_name, t.getThreeName() + "");

            if (mIntThreeLevelId != null && mIntThreeLevelId.equals(t.getId())) {
                holder.setTextColor(R.id.tv_name, Color.parseColor("#FFFF7915"));
            } else {
                holder.setTextColor(R.id.tv_name, Color.parseColor("#313131"));
            }
        }
    }

    /**
     * Hot-brand rows in the header. Only the first row shows the hint label. The highlight follows
     * mIntBrandId like the body list.
     */
    public class SelectHotBrandAdapter extends com.valratia.view.indexlib.utils.CommonAdapter<SelectBrandListBean> {
        public SelectHotBrandAdapter(Context context, List<SelectBrandListBean> datas) {
            super(context, R.layout.item_select_brand, datas);
        }

        @Override
        public void convert(ViewHolder holder, SelectBrandListBean t, int position) {
            if (position == 0) {
                holder.setVisible(R.id.tv_hint, View.VISIBLE);
            } else {
                holder.setVisible(R.id.tv_hint, View.INVISIBLE);
            }
            holder.setSimpleDraweeViewByUrl(R.id.iv_pic, t.getPicUrl());
            holder.setText(R.id.tv_name, t.getBrandName() + "");
            if (mIntBrandId!=null && mIntBrandId.equals(t.getBrandId())) {
                holder.setTextColor(R.id.tv_name, Color.parseColor("#FFFF7915"));
            } else {
                holder.setTextColor(R.id.tv_name, Color.parseColor("#ff343434"));
            }
        }
    }

    /**
     * Body brand rows. The letter hint shows on the first row and wherever the tag differs,
     * ignoring case, from the previous row; an empty tag hides it. For example, tags A, a, B show,
     * hide, show. Picture loading is skipped for an empty URL.
     */
    public class SelectBrandAdapter extends com.valratia.view.indexlib.utils.CommonAdapter<SelectBrandListBean> {

        public SelectBrandAdapter(Context context, List<SelectBrandListBean> datas) {
            super(context, R.layout.item_select_brand, datas);
        }

        @Override
        public void convert(ViewHolder holder, SelectBrandListBean s, int position) {
            holder.setText(R.id.tv_hint, s.getSuspensionTag() + "     ");
            if (position == 0) {
                holder.setVisible(R.id.tv_hint, View.VISIBLE);
            } else {
                if (TextUtils.isEmpty(s.getSuspensionTag()) || s.getSuspensionTag().equalsIgnoreCase(((SelectBrandListBean) getDatas().get(position - 1)).getSuspensionTag())) {
                    holder.setVisible(R.id.tv_hint, View.INVISIBLE);
                } else {
                    holder.setVisible(R.id.tv_hint, View.VISIBLE);
                }
            }

            if (!TextUtils.isEmpty(s.getPicUrl())){
                holder.setSimpleDraweeViewByUrl(R.id.iv_pic, s.getPicUrl());
            }
            holder.setText(R.id.tv_name, s.getBrandName() + "");

            if (mIntBrandId != null && mIntBrandId.equals(s.getBrandId())) {
                holder.setTextColor(R.id.tv_name, Color.parseColor("#FFFF7915"));
            } else {
                holder.setTextColor(R.id.tv_name, Color.parseColor("#ff343434"));
            }
        }
    }

    /**
     * Flow-layout chips for history entries, one keyword per chip.
     */
    public class GoodsSearchHistoryAdapter extends CommonAdapter<GoodsSearchHistoryBean> {
        private static final String TAG = "GoodsSearchHistoryAdapter";

        public GoodsSearchHistoryAdapter(Context context, List<GoodsSearchHistoryBean> datas) {
            super(context, R.layout.item_search_record_new, datas);
        }

        @Override
        public com.valratia.view.recyclerview.base.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void convert(com.valratia.view.recyclerview.base.ViewHolder holder, GoodsSearchHistoryBean t, int position) {
            holder.setText(R.id.tv_name, t.getKeyword() + "");
        }
    }

    /**
     * Goods list adapter with built-in load-more, fed by parseListDataNew. Each bind also attaches
     * this row's click handlers through myViewClick.
     */
    class GoodsSearchAdapter extends BaseQuickAdapter<GoodsSearchNewBean, BaseViewHolder> {
        private static final String TAG = "GoodsSearchAdapter";

        public GoodsSearchAdapter(Context context, List<GoodsSearchNewBean> datas) {
            super(R.layout.item_goods_search_new, datas);
        }

        @Override
        public void convert(BaseViewHolder holder, GoodsSearchNewBean t) {
            holder.setImageByUrl(R.id.iv_content, t.getPictureUrl());
            if (TextUtils.isEmpty(t.getIconPicUrl())) {
                holder.setText(R.id.tv_name, t.getTitle() + "");
            } else {
                // With an icon URL, the title is prefixed with an image tag built from that URL
                // and rendered by setTagText.
                holder.setTagText(R.id.tv_name, "![](" + t.getIconPicUrl() + ") " + t.getTitle());
            }
            holder.setText(R.id.tv_price, "¥" + Arith.doubleToString(t.getPrice()));
            holder.setText(R.id.tv_address, t.getShopName() + "");

            // Distances over 1000 are divided by 1000 and shown in km with at most two fraction
            // digits; for example, 1534 shows as 1.53km in a locale using a dot separator. Other
            // values, including 0, are shown with an m suffix. A null distance leaves the field as
            // bound before.
            if (t.getDistance() != null) {
                if (t.getDistance().getValue() != 0) {
                    if (t.getDistance().getValue() > 1000) {
                        NumberFormat format = NumberFormat.getNumberInstance();
                        format.setMaximumFractionDigits(2);
                        holder.setText(R.id.tv_distance, format.format(t.getDistance().getValue() / 1000.0) + "km");
                    } else {
                        holder.setText(R.id.tv_distance, t.getDistance().getValue() + "m");
                    }
                } else {
                    holder.setText(R.id.tv_distance, t.getDistance().getValue() + "m");
                }
            }

            myViewClick(holder, t);
        }

        /**
         * The cart button sends users without a session id to the login page. Otherwise it stores
         * this row's goods in the shared fields with quantity 1 and fetches its specs. The shop
         * and detail buttons open pages with ids taken from the row's bean.
         */
        public void myViewClick(BaseViewHolder holder, GoodsSearchNewBean mGoodsSearchNewBean) {
            holder.setOnClickListener(R.id.iv_join_cart, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(AppConstants.member.getSessionId())){
                        openPage("login",null,true);
                    }else{
                        mIntGoodsCnt = 1;
                        mLongGoodsId = mGoodsSearchNewBean.getId();
                        mStrGoodsNo = mGoodsSearchNewBean.getGoodsNo();
                        mLongShopId = mGoodsSearchNewBean.getShopId();
                        getSkuInfoData();
                    }
                }
            });
            holder.setOnClickListener(R.id.tv_enter_shop, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoggerUtil.d(TAG, "进入门店");
                    Bundle bundle = new Bundle();
                    bundle.putLong("shopId", mGoodsSearchNewBean.getShopId());
                    openPage("door_detail", bundle,false);
                }
            });

            holder.setOnClickListener(R.id.cl_main, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoggerUtil.d(TAG, "进入商品详情");
                    Bundle bundle = new Bundle();
                    if (mGoodsSearchNewBean.getId()!=null)bundle.putLong("goodsId", mGoodsSearchNewBean.getId());
                    if (mGoodsSearchNewBean.getShopId()!=null)bundle.putLong("shopId", mGoodsSearchNewBean.getShopId());
                    if (!TextUtils.isEmpty(mGoodsSearchNewBean.getGoodsNo()))bundle.putString("goodsNo", mGoodsSearchNewBean.getGoodsNo());
                    openPage("goods_detail", bundle,true);
                }
            });
        }
    }

    /**
     * Requests goods detail for the stored goods with a wait dialog. The response goes through
     * parseSkuGoods, which adds to the cart directly when there is a single sku value.
     */
    private void requestSkuGoods(){
        showWaitDialog();
        HashMap<String, String> params = new HashMap<>();
        if (mLongGoodsId!=null)params.put("goodsId", mLongGoodsId + "");
        if (mLongShopId!=null)params.put("shopId", mLongShopId + "");
        if (!TextUtils.isEmpty(mStrGoodsNo))params.put("goodsNo", mStrGoodsNo);

        String url = AppConstants.goods_detail;
        HgdApi.getRequestInstance().requestDataNew(mScFindSkuGoods, params, url, "normal");
    }

    /**
     * Needs a non-null sku value list in the detail data; otherwise it shows the generic error.
     */
    private void parseSkuGoods(String response){
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                GoodsDetailNewBean goodsDetailNewBean = gson.fromJson(jsonObject.getString("data"), GoodsDetailNewBean.class);
                if (goodsDetailNewBean!=null && goodsDetailNewBean.getSkuValueList()!=null){
                    handleSpecInfo(goodsDetailNewBean,goodsDetailNewBean.getSkuValueList());
                }else {
                    UIUtil.showToast(R.string.OtherException);
                }
            }  else {
                CommonMethod.handleApiException(getMyActivity(), jsonObject);
            }
        } catch (Exception e){
            e.printStackTrace();
            UIUtil.showToast(R.string.OtherException);
        }

    }
    /**
     * Fetches spec data for the stored goods from a fixed path. onError does nothing, and a
     * response goes to skuInfoData.
     */
    private void getSkuInfoData() {
        HashMap<String, String> params = new HashMap<>();
        if (mLongGoodsId!=null) params.put("goodsId", mLongGoodsId+"");
        if (mLongShopId!=null) params.put("shopId", mLongShopId+"");
        if (!TextUtils.isEmpty(mStrGoodsNo)) params.put("goodsNo", mStrGoodsNo);

        String url = "/api/v4/goods/detail/getSkuInfo";
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                skuInfoData(response);
            }
        }, params, url, "normal");
    }

    /**
     * 解析规格信息
     *
     * @param response
     */
    protected void skuInfoData(String response) {
        // At least one sku with at least one unit is required. The first sku and its first unit
        // are pre-checked so that the dialog opens with a selection. Parse errors are only logged.
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                mGoodsDetailSkuInfoBean = gson.fromJson(jsonObject.getString("data"), GoodsDetailSkuInfoBean.class);
                if (mGoodsDetailSkuInfoBean!=null){
                    if (mGoodsDetailSkuInfoBean.getSkuInfo() == null || mGoodsDetailSkuInfoBean.getSkuInfo().isEmpty()
                            || mGoodsDetailSkuInfoBean.getSkuInfo().get(0).getUnitList() == null
                            || mGoodsDetailSkuInfoBean.getSkuInfo().get(0).getUnitList().isEmpty()) {
                        UIUtil.showToast("获取规格信息失败!");
                        return;
                    }
                    mGoodsDetailSkuInfoBean.getSkuInfo().get(0).setChecked(true);
                    mGoodsDetailSkuInfoBean.getSkuInfo().get(0).getUnitList().get(0).setChecked(true);
                    showSpecSelectDialog(mGoodsDetailSkuInfoBean);
                }
            } else {
                UIUtil.showToast("获取规格信息失败!");
            }
        } catch (Exception e) {
            LoggerUtil.d(TAG, "parseData=" + Log.getStackTraceString(e));
        }
    }

    /**
     * A goods item with exactly one sku value is added to the cart without a dialog. Any other
     * count does nothing here.
     */
    private void handleSpecInfo(GoodsDetailNewBean datas, List<SkuValueList> skuValueList) {

        if (skuValueList.size() == 1) {
            requestAddCart(skuValueList.get(0));
        }
    }


    /**
     * 选择规格弹窗
     *
     * @param skuInfoBean
     */
    private void showSpecSelectDialog(GoodsDetailSkuInfoBean skuInfoBean) {
        // The stored spec field is checked, not the parameter, and a missing one triggers a
        // refetch instead of the dialog.
        if (mGoodsDetailSkuInfoBean == null){
            getSkuInfoData();
            return;
        }
        SelectGoodsSkuDialog mSelectSpecDialog = new SelectGoodsSkuDialog(getMyActivity(), skuInfoBean);
        mSelectSpecDialog.setCancelable(true);
        mSelectSpecDialog.setCanceledOnTouchOutside(true);
        mSelectSpecDialog.show();
        mSelectSpecDialog.setCallBack(new ChooseSkuCallback() {
            @Override
            public void chooseResult(int count, Object objOne) {
                // A chosen SkuValueList is added with the dialog's count. A chosen SkuInfoDTO
                // causes one cart request for each checked unit, each built from the sku name,
                // shop sku id and that unit's barcode.
                if (objOne instanceof SkuValueList) {
                    mIntGoodsCnt = count;
                    SkuValueList skuValueList = (SkuValueList) objOne;
                    requestAddCart(skuValueList);
                } else if (objOne instanceof GoodsDetailSkuInfoBean.SkuInfoDTO){
                    GoodsDetailSkuInfoBean.SkuInfoDTO skuInfoDTO = (GoodsDetailSkuInfoBean.SkuInfoDTO) objOne;
                    for (GoodsDetailSkuInfoBean.SkuInfoDTO.UnitListDTO unitListDTO : skuInfoDTO.getUnitList()) {
                        if (unitListDTO.isChecked()){
                            mIntGoodsCnt = count;
                            SkuValueList skuValueList = new SkuValueList();
                            skuValueList.setSupSkuValue(skuInfoDTO.getSkuName());
                            skuValueList.setShopGoodsSkuId(skuInfoDTO.getShopSkuId());
                            skuValueList.setBarcodeId(unitListDTO.getBarcodeId());
                            skuValueList.setSupSkuValue(skuInfoDTO.getSkuName());
                            requestAddCart(skuValueList);
                        }
                    }

                }

            }
        });
    }

    /**
     * Goods, shop and number come from the shared fields; barcode and sku ids come from the chosen
     * value. The shop sku id is sent under both shopSkuId and shopGoodsSkuId. specName is always
     * sent, as the text "null" when absent.
     */
    private void requestAddCart(SkuValueList skuValueList) {
        String cartUrl = AppConstants.cart_add;
        HashMap<String, String> params = new HashMap<>();

        if (mLongGoodsId!=null) params.put("goodsId", mLongGoodsId+"");
        if (mLongShopId!=null) params.put("shopId", mLongShopId+"");
        if (skuValueList.getBarcodeId() != null) params.put("barcodeId", skuValueList.getBarcodeId() + "");
        if (skuValueList.getShopGoodsSkuId() != null) params.put("shopSkuId", skuValueList.getShopGoodsSkuId() + "");
        params.put("cnt", mIntGoodsCnt + "");
        params.put("specName", skuValueList.getSupSkuValue() + "");
        if (skuValueList.getShopGoodsSkuId()!=null) params.put("shopGoodsSkuId", skuValueList.getShopGoodsSkuId()+"");
        if (!TextUtils.isEmpty(mStrGoodsNo)) params.put("goodsNo", mStrGoodsNo+"");
        if (!TextUtils.isEmpty(skuValueList.getGoodsSkuNo())) params.put("goodsSkuNo", skuValueList.getGoodsSkuNo()+"");

        HgdApi.getRequestInstance().requestDataNew(cartListener, params, cartUrl, "normal");
    }


    /**
     * 解析加入购物车结果
     *
     * @param response
     */
    protected void parseCartData(String response) {
        // getString("data") throws when data is missing, so a success response without data shows
        // the failure toast.
        mFlagCart = true;
        try {
            JSONObject json = new JSONObject(response);
            boolean result = json.getBoolean("success");
            Gson gson = new Gson();
            if (result) {
                json.getString("data");
                UIUtil.showToast("加入购物车成功!");
            } else {
                CommonMethod.handleApiException(getActivity(), json, "加入购物车失败！");
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast(getActivity(), "加入购物车失败！");
        }
        mFlagCart = false;
    }

    /**
     * Gives each chip 12dp below and 15dp to its left, converted to pixels for the given context.
     */
    public class HistoryItemDecoration extends RecyclerView.ItemDecoration {
        private int space;
        private Context mContext;

        public HistoryItemDecoration(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = DensityUtils.dip2px(mContext, 12);
            outRect.left = DensityUtils.dip2px(mContext, 15);
        }
    }

    /**
     * The dialog cannot be dismissed without a choice. 0 and unknown results retry location. 1
     * opens location source settings, or general settings when no activity handles that. 2 opens
     * this app's details page. The settings requests use codes 1001 to 1003, which
     * onActivityResult handles.
     */
    private void showLocationDeniedWindow(final boolean isPermissionDenied){
        LoggerUtil.d(TAG,"showLocationDeniedWindow");
        LocationDeniedDialog mLocationDeniedDialog = new LocationDeniedDialog(getActivity(),isPermissionDenied);
        mLocationDeniedDialog.setCancelable(false);
        mLocationDeniedDialog.setCanceledOnTouchOutside(false);
        mLocationDeniedDialog.show();
        mLocationDeniedDialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int result) {
                LoggerUtil.d(TAG, "result="+result);
                switch (result){
                    case 0:
                        requestDataWithLoc();
                        break;
                    case 1: //跳转定位总开关
                        LoggerUtil.d(TAG, "跳转定位总开关");
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        try {
                            startActivityForResult(intent, 1001);
                        }catch (ActivityNotFoundException e){
                            intent.setAction(Settings.ACTION_SETTINGS);
                            try {
                                startActivityForResult(intent, 1002);
                            }catch (Exception e1){
                                e1.printStackTrace();
                            }
                        }
                        break;
                    case 2: //跳转应用设置
                        LoggerUtil.d(TAG, "跳转应用设置");
                        Intent localIntent = new Intent();
                        // The first branch covers every SDK level of 9 and above; the second only
                        // applies at 8 or below.
                        if (Build.VERSION.SDK_INT >= 9) {
                            localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            LoggerUtil.d("getPackageName()="+ getMyActivity().getPackageName());
                            localIntent.setData(Uri.fromParts("package", getMyActivity().getPackageName(), null));
                        } else if (Build.VERSION.SDK_INT <= 8) {
                            localIntent.setAction(Intent.ACTION_VIEW);
                            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                            localIntent.putExtra("com.android.settings.ApplicationPkgName", getMyActivity().getPackageName());
                        }
                        startActivityForResult(localIntent, 1003);
                        break;
                    default:
                        requestDataWithLoc();
                        break;
                }
            }
        });
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        LoggerUtil.d(TAG, "perms=" + perms.toString());
        LoggerUtil.d(TAG, "onPermissionsGranted requestCode=" + requestCode);
        // Location is not started here: a full grant starts it through the annotated method, a
        // partial one through onPermissionsDenied.
    }

    /**
     * A permanent denial opens the settings dialog. Any other denial still starts location, so the
     * 5-second timeout guarantees that a list request follows.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        LoggerUtil.d(TAG, "onPermissionsDenied");
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            LoggerUtil.d(TAG, "somePermissionPermanentlyDenied");
            showLocationDeniedWindow(true);
        } else {
            requestDataWithLoc();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to EasyPermissions, which calls the granted or denied callback and
        // re-runs the annotated method on a full grant.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        LoggerUtil.d(TAG,"requestCode="+requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        // After location settings (1001 or 1002), permissions are checked again. After app
        // settings (1003), location starts directly.
        switch (requestCode){
            case 1001:
            case 1002:
                startLocationByPermissions();
                break;
            case 1003:
                requestDataWithLoc();
                break;

            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Lists are released, the location client is stopped, and pending handler messages are
        // removed, so a queued timeout or search result cannot reach the views after destruction.
        if (mListHomeSortOneBean!=null)mListHomeSortOneBean=null;
        if (mListHotBrandBean!=null)mListHotBrandBean=null;
        if (mListUnHotBrandBean!=null)mListUnHotBrandBean=null;
        if (mLocationClient!=null)mLocationClient.stop();
        if (mHandlerSafe!=null)mHandlerSafe.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The status bar colours are set again each time the fragment becomes visible.
        if (!hidden) setStatusBar();
    }
}
