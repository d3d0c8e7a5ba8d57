/*
 * Runs a shop's goods search screen. The user either types a keyword or arrives with a category,
 * brand or coupon already fixed by the fragment arguments, and results load ten at a time into a
 * refreshable list. onActivityCreated reads the arguments, binds views, picks the first screen and
 * attaches listeners, in that order, because each step reads fields that the one before it sets.
 * Typed text goes through OptionSearch, whose callback switches among three panels: history with
 * hot words, suggestions, and results. Filter fields, the page number and the result list are
 * shared by every request builder. Tapping a result fetches SKU info and opens a spec dialog,
 * whose callback either adds to the cart or builds a pre-order.
 */
package com.valratia.user.ui.search;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.callback.ChooseCallback;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.easypermissions.AfterPermissionGranted;
import com.valratia.easypermissions.EasyPermissions;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.adapters.GoodsLinkSearchAdapter;
import com.valratia.user.adapters.SearchGoodsResultAdapter;
import com.valratia.user.bean.AddCartRequestBean;
import com.valratia.user.bean.BrandBean;
import com.valratia.user.bean.GoodsDetailSkuInfoBean;
import com.valratia.user.bean.PreOrderRequestBean;
import com.valratia.user.bean.PreOrderResultBean;
import com.valratia.user.bean.SearchLevelBean;
import com.valratia.user.bean.SearchResultBean;
import com.valratia.user.callback.SelectSpecCallback;
import com.valratia.user.db.orm.GoodsSearchHistoryBean;
import com.valratia.user.db.orm.GoodsSearchHistoryTotalBean;
import com.valratia.user.dialog.DialogHelp;
import com.valratia.user.dialog.NewSelectSpecDialog;
import com.valratia.user.util.OptionSearch;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.PrefUtil;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.BrandTabView;
import com.valratia.view.EmptyLayout;
import com.valratia.view.RankTypeTabView;
import com.valratia.view.RecyclerRefreshLayout;
import com.valratia.view.SortTabView;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.FlowLayoutManager;
import com.valratia.view.recyclerview.RecycleViewDivider;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Acts as the one click listener for the back, scan, clear-history, search and cart views and the
 * four filter tabs; onClick dispatches on the view id.
 */
public class ShopGoodsSearchFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "ShopGoodsSearchFragment";
    private static final int REQUEST_SCAN = 100;
    private ImageView mIvBack, mIvScan;
    private EditText mEtGoods;
    private TextView mTvSearch;
    private RelativeLayout mRlCart;
    private TextView mTvCartCount;
    private LinearLayout mLlSearch;
    private TextView mTvClearRecord;
    private RecyclerView mRvHistorySearch, mRvHotSearch;
    private LinearLayout mLlLinkSearch;
    private RecyclerView mRvLinkSearch;
    private LinearLayout mLlGoods;
    private LinearLayout mLlSort, mLlHistory;
    private TextView mTvSort;
    private LinearLayout mLlRank;
    private TextView mTvRank;
    private LinearLayout mLlBrand;
    private TextView mTvBrand;
    private LinearLayout mLlType;
    private TextView mTvType;
    /**
     * Reassigned, never mutated. The history parser stores the server's items here, which may be
     * null. The error callback and a successful clear each put a new empty list here.
     */
    private List<GoodsSearchHistoryBean> mListGoodsSearchHistoryBean = new ArrayList<>();
    /**
     * Two instances of the same inner adapter. They differ only in the callbacks set in
     * initListener, and only the history one sets isHistorySearch.
     */
    private GoodsSearchRecordAdapter mGoodsHotSearchAdapter, mGoodsSearchHistoryAdapter;
    private GoodsLinkSearchAdapter mGoodsLinkSearchAdapter;
    private SearchGoodsResultAdapter mGoodsAdapter;
    /**
     * Accumulates every loaded page. A successful page-one load clears it, every successful load
     * appends to it, and the same list object is handed to mGoodsAdapter each time.
     */
    private List<SearchResultBean> mDataArrayList = new ArrayList<>();
    private RecyclerRefreshLayout mSrlMain;
    private RecyclerView mRvGoods;
    private EmptyLayout mEmptyLayout;//空布局视图
    /**
     * Zero means no coupon. getLevelList, getBrandList and searchGoodsResult send couponId only
     * when it is nonzero.
     */
    private long couponId;// 优惠券ID
    /**
     * Empty means no brand filter, and an empty value is left out of requests. It starts as an
     * empty string and the brand callback calls equals on it.
     */
    private String brandIds = "";// 品牌id  多个
    /**
     * Sent as the sort parameter whenever it is non-null, so an empty value is sent until the rank
     * tab picks a type.
     */
    private String mStrSort = "";// 排序
    /**
     * Holds the last page shown. Every DOWN search runs while it is 1: the field starts at 1, and
     * each later DOWN caller sets it to 1 first.
     */
    private int mIntPage = 1;// 页数
    /**
     * Defaults to "search" when the argument key is absent. "sort", "brand" and "coupon" preload a
     * filter, and any value other than "search" opens straight onto the result list.
     */
    private String fromPage;// 来源
    private SortTabView mSortTab;
    private BrandTabView mBrandTab;
    private RankTypeTabView mRankTab;
    private RankTypeTabView mTypeTab;
    private List<SearchLevelBean> mSortList = new ArrayList<>();// 分级列表
    /**
     * Zero means unset for all three level ids, and a zero id is left out of every request.
     * secondLevelId is set only from the arguments, while the sort-tab callback changes oneLevelId
     * and threeLevelId.
     */
    private long oneLevelId;// 一级分类
    private long secondLevelId;//二级分类
    private long threeLevelId;// 三级分类
    private String mStrLevelName;// 级别名称
    private String mStrBrandName;// 品牌名称
    /**
     * Staleness flags for the two dropdown tabs. While a flag is true, the next tap fetches that
     * list again; a successful non-null fetch clears it. Each flag is set when the other filter
     * changes, because the level request is filtered by brandIds and the brand request by the
     * level ids.
     */
    private boolean isSortChange = true;// 分级数据变化
    private boolean isBrandChange = true;// 品牌数据变化
    //选规格使用
    private NewSelectSpecDialog mDialogSpec;
    /**
     * Holds the last fetched SKU info. showSelectSpecDialog fetches first when it is null, and
     * getSkuInfoData overwrites it on each successful fetch.
     */
    private GoodsDetailSkuInfoBean mGoodsDetailSkuInfoBean;
    /**
     * These ids and the count are filled from the tapped result and the spec dialog, then read by
     * requestAddCart; zero ids are left out of that request.
     */
    private long mLongSkuId;//skuId
    private long mLongGoodsId, mLongBarcodeId;//商品ID
    private long mLongShopId;//店铺ID
    private int mInGoodsCnt;//数量
    /**
     * Null until the type tab picks a value, and sent as goodsType only once it is non-null.
     */
    private String mStrGoodsType;
    /**
     * Set by a history chip tap. The OptionSearch keyword callback reads it to run a full search
     * instead of fetching suggestions, then resets it to false.
     */
    private boolean isHistorySearch = false;
    /**
     * Created in initListener. Every trimmed text change is handed to it, and its listener
     * receives the keyword.
     */
    private OptionSearch mOptionSearch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shop_goods_search_layout, null);
    }

    /**
     * 设置沉浸状态栏
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }


    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initData branches on the fromPage value set by initBundleData, and both
        // initData and initListener use view fields that initView binds.
        initBundleData();
        initView(getView());
        initData();
        initListener();
    }

    /**
     * Only the keys that match the fromPage value are read; every other field keeps its field
     * default.
     */
    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            fromPage = bundle.getString("fromPage", "search");// 来源;
            if (fromPage.equals("sort")) {
                oneLevelId = bundle.getLong("oneLevelId", 0);// 一级分类
                secondLevelId = bundle.getLong("twoLevelId", 0);//二级分类
                threeLevelId = bundle.getLong("threeLevelId", 0);// 三级分类
                mStrLevelName = bundle.getString("sortName", "");// 级别名称
            } else if (fromPage.equals("brand")) {
                brandIds = bundle.getString("brandId", "");// 品牌id
                mStrBrandName = bundle.getString("brandName", "");// 品牌名称
            } else if (fromPage.equals("coupon")) {
                if (bundle.containsKey("couponId")) {
                    couponId = bundle.getLong("couponId", 0);// 优惠券ID
                }
            }
        }
    }

    private void initData() {
        // Search mode shows the history panel and the search button and hides the result list and
        // the cart icon. Every other mode does the reverse, and the same four-view pairing recurs
        // in the keyword and search handlers.
        mLlSearch.setVisibility("search".equals(fromPage) ? View.VISIBLE : View.GONE);
        mLlGoods.setVisibility("search".equals(fromPage) ? View.GONE : View.VISIBLE);
        mTvSearch.setVisibility("search".equals(fromPage) ? View.VISIBLE : View.GONE);
        mRlCart.setVisibility("search".equals(fromPage) ? View.GONE : View.VISIBLE);
        // Search mode waits for input and loads history and hot words. Other modes search page one
        // at once, using the filter preloaded from the arguments.
        if (fromPage.equals("search")) {
            requestSearchRecord();
            requestHotRecord();
        } else {
            searchGoodsResult(MODE.DOWN);
        }
        // Requested in every mode, so the badge is already set when the cart icon becomes visible.
        requestCartCnt();
        // The filter fixed by the entry page is shown as chosen, its arrow drawable is removed and
        // its tab is disabled, so tapping it does not open that dropdown.
        if (fromPage.equals("sort")) {
            mTvSort.setText(mStrLevelName);
            mTvSort.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            mTvSort.setSelected(true);
            mLlSort.setEnabled(false);
        } else if (fromPage.equals("brand")) {
            mTvBrand.setText(mStrBrandName);
            mTvBrand.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            mTvBrand.setSelected(true);
            mLlBrand.setEnabled(false);
        }
    }


    /**
     * Binds views and sets up four lists. The history and hot chips share HistoryItemDecoration,
     * suggestions use a divider, and results use a plain vertical list; the three record and
     * suggestion adapters start with no data.
     */
    private void initView(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        mIvScan = view.findViewById(R.id.iv_scan);
        mEtGoods = view.findViewById(R.id.et_search_name);
        mTvSearch = view.findViewById(R.id.tv_seatch);
        mRlCart = view.findViewById(R.id.rl_cart);
        mTvCartCount = view.findViewById(R.id.tv_cart_count);
        mLlSearch = view.findViewById(R.id.ll_search);
        mTvClearRecord = view.findViewById(R.id.tv_clear_history);
        mLlHistory = view.findViewById(R.id.ll_history_search);
        mRvHistorySearch = view.findViewById(R.id.rv_history_search);
        mRvHotSearch = view.findViewById(R.id.rv_hot_search);
        mLlLinkSearch = view.findViewById(R.id.ll_link_search);
        mRvLinkSearch = view.findViewById(R.id.rv_link_search);
        mLlGoods = view.findViewById(R.id.ll_goods_list);
        mLlSort = view.findViewById(R.id.ll_sort);
        mTvSort = view.findViewById(R.id.tv_sort);
        mLlRank = view.findViewById(R.id.ll_rank);
        mTvRank = view.findViewById(R.id.tv_rank);
        mLlBrand = view.findViewById(R.id.ll_brand);
        mTvBrand = view.findViewById(R.id.tv_brand);
        mLlType = view.findViewById(R.id.ll_type);
        mTvType = view.findViewById(R.id.tv_type);
        mSrlMain = view.findViewById(R.id.sv_main);
        mRvGoods = view.findViewById(R.id.rv_goods_list);
        mEmptyLayout = view.findViewById(R.id.empty_layout);
        mSortTab = view.findViewById(R.id.sort_tab);
        mBrandTab = view.findViewById(R.id.brand_tab);
        mRankTab = view.findViewById(R.id.rank_tab);
        mTypeTab = view.findViewById(R.id.type_tab);

        // Starts with null data; updata fills it once the history request succeeds.
        mGoodsSearchHistoryAdapter = new GoodsSearchRecordAdapter(getMyActivity(), null);
        mRvHistorySearch.addItemDecoration(new HistoryItemDecoration(getMyActivity()));
        mRvHistorySearch.setLayoutManager(new FlowLayoutManager());
        mRvHistorySearch.setAdapter(mGoodsSearchHistoryAdapter);

        mGoodsHotSearchAdapter = new GoodsSearchRecordAdapter(getMyActivity(), null);
        mRvHotSearch.addItemDecoration(new HistoryItemDecoration(getMyActivity()));
        mRvHotSearch.setLayoutManager(new FlowLayoutManager());
        mRvHotSearch.setAdapter(mGoodsHotSearchAdapter);

        mGoodsLinkSearchAdapter = new GoodsLinkSearchAdapter(getMyActivity(), null);
        // Suggestion rows are separated by a divider of 1dp, converted to pixels for the device
        // density.
        mRvLinkSearch.addItemDecoration(new RecycleViewDivider(getMyActivity(), LinearLayoutManager.VERTICAL
                , DensityUtils.dip2px(getMyActivity(), 1), Color.parseColor("#FFE6E9EE")));
        mRvLinkSearch.setLayoutManager(new LinearLayoutManager(getMyActivity()));
        mRvLinkSearch.setAdapter(mGoodsLinkSearchAdapter);

        // The callback of this adapter, set in initListener, receives the tapped SearchResultBean.
        mGoodsAdapter = new SearchGoodsResultAdapter(getContext(), this, "searchGoods");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mRvGoods.setLayoutManager(linearLayoutManager);
        mRvGoods.setAdapter(mGoodsAdapter);
    }

    /**
     * Attaches every listener after initView. The search, keyboard, retry, refresh and tab
     * handlers each set mIntPage to 1 before a DOWN search, while load-more leaves it for the
     * response to advance.
     */
    private void initListener() {
        mIvBack.setOnClickListener(this);
        mIvScan.setOnClickListener(this);
        mTvClearRecord.setOnClickListener(this);
        mTvSearch.setOnClickListener(this);
        mRlCart.setOnClickListener(this);
        mLlSort.setOnClickListener(this);
        mLlRank.setOnClickListener(this);
        mLlBrand.setOnClickListener(this);
        mLlType.setOnClickListener(this);

        // OptionSearch is given the looper of the thread running onActivityCreated, which is the
        // main thread.
        mOptionSearch = new OptionSearch(Looper.myLooper());
        mOptionSearch.setListener(new OptionSearch.IFinishListener() {
            @Override
            public void getKeyword(String keyword) {
                // An empty or whitespace-only keyword returns to the history panel and requests
                // the history again.
                if (TextUtils.isEmpty(keyword)) {
                    mLlSearch.setVisibility(View.VISIBLE);
                    mLlLinkSearch.setVisibility(View.GONE);
                    mLlGoods.setVisibility(View.GONE);
                    mTvSearch.setVisibility(View.VISIBLE);
                    mRlCart.setVisibility(View.GONE);
                    requestSearchRecord();
                } else {
                    // A keyword set from a history chip runs a full page-one search. For example,
                    // tapping the chip "milk" puts "milk" in the box and shows results instead of
                    // suggestions.
                    if (isHistorySearch) {
                        mLlSearch.setVisibility(View.GONE);
                        mLlLinkSearch.setVisibility(View.GONE);
                        mLlGoods.setVisibility(View.VISIBLE);
                        mTvSearch.setVisibility(View.GONE);
                        mRlCart.setVisibility(View.VISIBLE);
                        mIntPage = 1;
                        searchGoodsResult(MODE.DOWN);
                        isHistorySearch = false;
                    } else {
                        mLlSearch.setVisibility(View.GONE);
                        mLlLinkSearch.setVisibility(View.VISIBLE);
                        mLlGoods.setVisibility(View.GONE);
                        mTvSearch.setVisibility(View.VISIBLE);
                        mRlCart.setVisibility(View.GONE);
                        requestLinkSearch(keyword);
                    }
                }
            }
        });

        mEtGoods.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a page-one search. The method returns
                // false in every case, so the editor's default handling for the action still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (getActivity() != null) {
                        UIUtil.hideKeyboard(getActivity());
                    }
                    mLlSearch.setVisibility(View.GONE);
                    mLlLinkSearch.setVisibility(View.GONE);
                    mLlGoods.setVisibility(View.VISIBLE);
                    mTvSearch.setVisibility(View.GONE);
                    mRlCart.setVisibility(View.VISIBLE);
                    mIntPage = 1;
                    searchGoodsResult(MODE.DOWN);
                }
                return false;


            }
        });

        mEtGoods.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit is trimmed before it is handed on, so a text of only spaces is treated
                // as empty.
                mOptionSearch.optionSearch(editable.toString().trim());
            }
        });
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty or error view shows the loading state and retries page one
                // with the current text and filters.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                mIntPage = 1;
                searchGoodsResult(MODE.DOWN);
            }
        });

        mSrlMain.setSuperRefreshLayoutListener(new RecyclerRefreshLayout.SuperRefreshLayoutListener() {
            @Override
            public void onRefreshing() {
                // The old rows stay on screen until this request succeeds, because the list is
                // cleared only in the success branch.
                mIntPage = 1;
                searchGoodsResult(MODE.DOWN);
            }

            @Override
            public void onLoadMore() {
                // The request asks for the next page number; mIntPage is advanced only after
                // that page has loaded. A pull-to-refresh always resets it to 1 first.
                searchGoodsResult(MODE.UP);
            }

        });

        // setText fires afterTextChanged, which passes the word to OptionSearch. With
        // isHistorySearch false, the callback then fetches suggestions rather than results; the
        // same holds for suggestion taps below.
        mGoodsHotSearchAdapter.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object object) {
                String keyword = (String) object;
                mEtGoods.setText(keyword);


            }
        });

        mGoodsSearchHistoryAdapter.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object object) {
                String keyword = (String) object;
                mEtGoods.setText(keyword);
                // The flag is set after setText; the OptionSearch callback reads it when it
                // delivers the keyword, then clears it.
                isHistorySearch = true;
            }
        });

        mGoodsLinkSearchAdapter.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object object) {
                String keyword = (String) object;
                mEtGoods.setText(keyword);
            }
        });

        mGoodsAdapter.setCallback(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object object) {
                // Keeps the shop and goods ids for a later cart request, then loads SKU info; a
                // successful load opens the spec dialog.
                if (object != null) {
                    SearchResultBean goodsBean = (SearchResultBean) object;// 商品
                    mLongShopId = goodsBean.getShopId();
                    mLongGoodsId = goodsBean.getGoodsId();
                    getSkuInfoData(mLongGoodsId, mLongShopId);
                }
            }
        });


        mSortTab.setCallBack(new SortTabView.ChooseLevelCallBack() {
            @Override
            public void selectResult(int id, SearchLevelBean bean, int position) {
                // The tab is hidden on every pick. An id or position of -1 means the category was
                // cleared: the label reverts, oneLevelId and threeLevelId go to 0, and the brand
                // list is marked stale.
                mSortTab.setVisibility(View.GONE);
                if (id != -1 && position != -1) {
                    mTvSort.setSelected(true);
                    mTvSort.setText(bean.getOnThreeLevels().get(position).getThreeName());
                    // Example: with threeLevelId 5, picking id 7 sets isBrandChange, so the next
                    // brand tap calls getBrandList with threeLevelId 7. Picking 5 again keeps the
                    // cached brand list.
                    if (threeLevelId != bean.getOnThreeLevels().get(position).getId()) {// 处理品牌刷新
                        isBrandChange = true;
                    }
                    oneLevelId = bean.getId();
                    threeLevelId = bean.getOnThreeLevels().get(position).getId();
                } else {
                    mTvSort.setSelected(false);
                    mTvSort.setText("分类");
                    isBrandChange = true;// 需要刷新品牌
                    oneLevelId = 0L;
                    threeLevelId = 0;
                }
                // Any pick or clear restarts the search from page one.
                mIntPage = 1;
                searchGoodsResult(MODE.DOWN);
            }
        });

        mBrandTab.setCallBack(new BrandTabView.ChooseLevelCallBack() {
            @Override
            public void selectResult(String ids, String name) {
                mBrandTab.setVisibility(View.GONE);
                // Empty ids clear the brand filter. Otherwise a changed id string marks the level
                // list stale, so the next category tap refetches it filtered by the new brands.
                // Picking the same ids reloads results but keeps the cached levels.
                if (TextUtils.isEmpty(ids)) {
                    mTvBrand.setSelected(false);
                    mTvBrand.setText("品牌");
                    brandIds = "";
                } else {
                    mTvBrand.setSelected(true);
                    mTvBrand.setText(name);
                    if (!brandIds.equals(ids)) {// 处理分级刷新
                        isSortChange = true;
                    }
                    brandIds = ids;
                }
                mIntPage = 1;
                searchGoodsResult(MODE.DOWN);
            }
        });

        mRankTab.setCallBack(new RankTypeTabView.ChooseLevelCallBack() {
            @Override
            public void selectResult(String name, String type) {
                mRankTab.setVisibility(View.GONE);
                mTvRank.setSelected(true);
                mTvRank.setText(name);
                // The chosen type string becomes the sort parameter of the page-one search.
                mStrSort = type;
                mIntPage = 1;
                searchGoodsResult(MODE.DOWN);
            }
        });

        mTypeTab.setCallBack(new RankTypeTabView.ChooseLevelCallBack() {
            @Override
            public void selectResult(String name, String type) {
                mTypeTab.setVisibility(View.GONE);
                mTvType.setSelected(true);
                mTvType.setText(name);
                // The chosen type becomes goodsType. From here it can only be changed, never reset
                // to null.
                mStrGoodsType = type;
                mIntPage = 1;
                searchGoodsResult(MODE.DOWN);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each branch keys on a view id registered in initListener.
        if (v.getId() == R.id.iv_back) {
            popBack(null);
        } else if (v.getId() == R.id.iv_scan) {
            startScanActivity();
        } else if (v.getId() == R.id.tv_clear_history) {  //清空搜索记录

            requestClearSearchRecord();
        } else if (v.getId() == R.id.tv_seatch) {  //搜索
            // Does the same as the keyboard search action: switches to the result panel and loads
            // page one with the current text and filters.
            mLlSearch.setVisibility(View.GONE);
            mLlLinkSearch.setVisibility(View.GONE);
            mLlGoods.setVisibility(View.VISIBLE);
            mTvSearch.setVisibility(View.GONE);
            mRlCart.setVisibility(View.VISIBLE);
            mIntPage = 1;
            searchGoodsResult(MODE.DOWN);
        } else if (v.getId() == R.id.rl_cart) {  // 购物车
            // Opens the cart page with isFrom set to false.
            Bundle bundle = new Bundle();
            bundle.putBoolean("isFrom", false);
            openPage("home_cart", bundle, true);
        } else if (v.getId() == R.id.ll_sort) {  // 分级
            // Opening one dropdown hides the other three, so at most one shows. A stale level list
            // is fetched first; otherwise the cached list is shown with showTabView.
            mRankTab.setVisibility(View.GONE);
            mBrandTab.setVisibility(View.GONE);
            mTypeTab.setVisibility(View.GONE);
            if (isSortChange)
                getLevelList();
            else
                mSortTab.showTabView();
        } else if (v.getId() == R.id.ll_rank) {  // 排序
            mSortTab.setVisibility(View.GONE);
            mBrandTab.setVisibility(View.GONE);
            mTypeTab.setVisibility(View.GONE);
            // The rank and type tabs are filled from a fixed key on each tap, with no network
            // request.
            mRankTab.upData("rank");
        } else if (v.getId() == R.id.ll_brand) {  // 品牌
            mSortTab.setVisibility(View.GONE);
            mRankTab.setVisibility(View.GONE);
            mTypeTab.setVisibility(View.GONE);
            if (isBrandChange)
                getBrandList();
            else
                mBrandTab.showTabView();
        } else if (v.getId() == R.id.ll_type) {
            mSortTab.setVisibility(View.GONE);
            mRankTab.setVisibility(View.GONE);
            mBrandTab.setVisibility(View.GONE);
            mTypeTab.upData("type");
        }
    }


    //显示规格选择的dialog
    private void showSelectSpecDialog(final int flag, final long goodsId, final long shopId) {
        // Called with flag 0 from getSkuInfoData once SKU info has loaded. While
        // mGoodsDetailSkuInfoBean is still null, it fetches instead. That fetch calls back here
        // only after setting the field, so the two methods do not keep calling each other.
        if (mGoodsDetailSkuInfoBean == null) {
            getSkuInfoData(goodsId, shopId);
        } else {
            // A new dialog is built on each call from the current SKU info; the field keeps only
            // the most recent one.
            mDialogSpec = new NewSelectSpecDialog(getMyActivity(), shopId, goodsId, mGoodsDetailSkuInfoBean, flag);
            mDialogSpec.setCancelable(true);
            mDialogSpec.setCanceledOnTouchOutside(true);
            mDialogSpec.show();
            mDialogSpec.setCallBack(new SelectSpecCallback() {
                @Override
                public void callback(PreOrderRequestBean preOrderSaveOrderBean, int flag, boolean loginIsFromHome) {
                    // A null result ends the callback without any request.
                    if (preOrderSaveOrderBean == null) {
                        return;
                    }

                    // Only the first goods entry of the dialog result is read. A null SKU or
                    // barcode id leaves the field at 0, so it is left out of the cart request.
                    mLongSkuId = 0;
                    mLongBarcodeId = 0;
                    if (preOrderSaveOrderBean.getGoodsInfos().get(0).getShopSkuId() != null) {
                        mLongSkuId = preOrderSaveOrderBean.getGoodsInfos().get(0).getShopSkuId();
                    }
                    if (preOrderSaveOrderBean.getGoodsInfos().get(0).getBarcodeId() != null) {
                        mLongBarcodeId = preOrderSaveOrderBean.getGoodsInfos().get(0).getBarcodeId();
                    }
                    // Example: a first entry with shopSkuId 12, no barcode and count 3 leaves
                    // mLongSkuId 12, mLongBarcodeId 0 and mInGoodsCnt 3. requestAddCart then sends
                    // shopSkuId and cnt but no barcodeId.
                    mInGoodsCnt = preOrderSaveOrderBean.getGoodsInfos().get(0).getGoodsCnt();
                    // Flags other than 1 and 2 do nothing. The switch reads the callback's own
                    // flag parameter, not the flag passed to showSelectSpecDialog.
                    switch (flag) {//点击事件 1加入购物车 2立即购买
                        case 1:
                            AddCartRequestBean bean = new AddCartRequestBean();
                            bean.setGoodsId(mLongGoodsId);
                            bean.setShopId(mLongShopId);
                            bean.setShopSkuId(mLongSkuId);
                            bean.setCnt(mInGoodsCnt);
                            bean.setBarcodeId(mLongBarcodeId);
                            // Reports "C_ADD_CART" with a bean holding the same values before the
                            // cart request is sent. requestAddCart builds that request separately,
                            // from the fields.
                            HgdApi.getRequestInstance().buriedPoint("C_ADD_CART", bean);
                            requestAddCart();
                            break;
                        case 2:
                            buyNow(preOrderSaveOrderBean);
                            break;
                    }
                }
            });

        }
    }


    //搜索记录
    private void requestSearchRecord() {

        HashMap<String, String> params = new HashMap<>();
        // Both the history request and the hot-word request ask for type GOODS.
        params.put("type", "GOODS");
        HgdApi.getRequestInstance().requestDataNew(recordListener, params, AppConstants.goods_search_history_new, "normal");
    }

    private StringCallback recordListener = new StringCallback() {
        @Override
        public void onResponse(String response, int id) {
            parserSearchRecordData(response);
        }

        // A failed history request shows the history section and replaces the stored list with an
        // empty one.
        @Override
        public void onError(Call call, Exception e, int id) {
            //请求异常后的回调
            mLlHistory.setVisibility(View.VISIBLE);
            mListGoodsSearchHistoryBean = new ArrayList<>();

        }
    };


    /**
     * A missing success key or malformed JSON throws; the exception is caught and the section is
     * hidden. A null or empty item list also hides the section, though the adapter is still given
     * that list.
     */
    private void parserSearchRecordData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                GoodsSearchHistoryTotalBean bean = gson.fromJson(response, GoodsSearchHistoryTotalBean.class);
                mListGoodsSearchHistoryBean = bean.getItems();
                if (mListGoodsSearchHistoryBean != null && mListGoodsSearchHistoryBean.size() > 0) {
                    mLlHistory.setVisibility(View.VISIBLE);

                } else {
                    mLlHistory.setVisibility(View.GONE);
                }

                mGoodsSearchHistoryAdapter.updata(mListGoodsSearchHistoryBean);

            } else {
                mLlHistory.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mLlHistory.setVisibility(View.GONE);
        }

    }


    //搜索热词
    private void requestHotRecord() {

        HashMap<String, String> params = new HashMap<>();
        params.put("type", "GOODS");
        HgdApi.getRequestInstance().requestDataNew(hotSearchListener, params, "/api/v4/goods/history/hotSearch", "normal");
    }

    private StringCallback hotSearchListener = new StringCallback() {
        @Override
        public void onResponse(String response, int id) {
            parserHotSearchData(response);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
        }
    };


    /**
     * The adapter is updated only for a non-empty list, so an empty reply leaves the previous hot
     * words. On failure the server message is shown; a missing message key throws and the
     * exception is only printed.
     */
    private void parserHotSearchData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                GoodsSearchHistoryTotalBean bean = gson.fromJson(response, GoodsSearchHistoryTotalBean.class);
                List<GoodsSearchHistoryBean> hotList = bean.getItems();
                if (hotList != null && hotList.size() > 0) {

                    mGoodsHotSearchAdapter.updata(hotList);
                }

            } else {
                String mess = jsonObject.getString("message");
                UIUtil.showToast(getMyActivity(), mess);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //搜索联想词
    private void requestLinkSearch(String keyword) {

        // The keyword and a fixed source value are the only parameters.
        HashMap map = new HashMap();
        map.put("keyword", "" + keyword);
        map.put("source", "2");
        HgdApi.getRequestInstance().requestDataNew(linkSearchListener, map, AppConstants.goods_link_search, "normal");
    }

    private StringCallback linkSearchListener = new StringCallback() {
        @Override
        public void onResponse(String response, int id) {
            parserLinkSearchData(response);
        }

        // Errors are ignored, so the previous suggestions stay on screen.
        @Override
        public void onError(Call call, Exception e, int id) {
        }
    };


    /**
     * Suggestions are replaced by the result; an empty or null result clears them. A
     * non-success response shows the server message, which is an empty string when the key is
     * absent.
     */
    private void parserLinkSearchData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            String mess = "";
            if (jsonObject.has("message")) {
                mess = jsonObject.getString("message");
            }
            if (success) {
                Type type = new TypeToken<List<String>>() {
                }.getType();
                // items must be a JSON array of strings. Any other shape throws and is caught
                // below, leaving the suggestions unchanged.
                List<String> resultList = gson.fromJson(jsonObject.getString("items"), type);
                if (resultList != null && resultList.size() > 0) {
                    mGoodsLinkSearchAdapter.updata(resultList);
                } else {
                    mGoodsLinkSearchAdapter.updata(new ArrayList<String>());
                }
            } else {

                UIUtil.showToast(getMyActivity(), mess);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //清空搜索记录
    private void requestClearSearchRecord() {
        // The wait dialog shown here is hidden by both callbacks, whatever the outcome.
        showWaitDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "GOODS");
        HgdApi.getRequestInstance().requestDataNew(clearListener, params, AppConstants.clear_search_history, "true");
    }

    private StringCallback clearListener = new StringCallback() {
        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parserClearSearchRecordData(response);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast("清空历史记录失败");
        }
    };


    /**
     * Success empties the stored list and the adapter, then hides the section. Failure shows the
     * server message, or the fallback string when that message is empty or its key is missing,
     * since getString then throws into the catch.
     */
    private void parserClearSearchRecordData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");

            if (success) {
                mListGoodsSearchHistoryBean = new ArrayList<>();
                mGoodsSearchHistoryAdapter.updata(mListGoodsSearchHistoryBean);
                mLlHistory.setVisibility(View.GONE);
            } else {
                String mess = jsonObject.getString("message");
                if (!TextUtils.isEmpty(mess)) {
                    UIUtil.showToast(mess);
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
     * 获取分级列表
     */
    private void getLevelList() {
        // Filters levels by shop, trimmed keyword, brands and coupon, but not by the current level
        // ids. The wait dialog is hidden as soon as any reply or error arrives.
        showWaitDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("shopId", "" + AppConstants.member.getShopId());
        if (!mEtGoods.getText().toString().trim().isEmpty()) {
            params.put("keyword", mEtGoods.getText().toString().trim());
        }
        if (!TextUtils.isEmpty(brandIds)) {
            params.put("brandIds", brandIds);
        }
        if (couponId != 0) {
            params.put("couponId", couponId + "");
        }
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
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
                        Type type = new TypeToken<List<SearchLevelBean>>() {
                        }.getType();
                        List<SearchLevelBean> list = gson.fromJson(jsonObject.getString("items"), type);
                        // A null list leaves isSortChange set, so the next category tap retries
                        // the request.
                        if (null != list) {
                            mSortTab.upData(list);
                            isSortChange = false;
                        }
                    } else {
                        String mess = jsonObject.has("message") ? jsonObject.getString("message") : "";
                        if (!TextUtils.isEmpty(mess)) {
                            UIUtil.showToast(mess);
                        }
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        }, params, "/api/v4/goods/levelList", "normal");

    }

    /**
     * 获取品牌列表
     */
    private void getBrandList() {
        // Mirrors getLevelList but filters by the three level ids instead of brandIds, so the
        // brand choices follow the current category.
        showWaitDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("shopId", "" + AppConstants.member.getShopId());
        if (!mEtGoods.getText().toString().trim().isEmpty()) {
            params.put("keyword", mEtGoods.getText().toString().trim());
        }
        if (oneLevelId != 0) {
            params.put("oneLevelId", oneLevelId + "");// 一级分类
        }
        if (secondLevelId != 0) {
            params.put("secondLevelId", secondLevelId + "");// 二级分类
        }
        if (threeLevelId != 0) {
            params.put("threeLevelId", threeLevelId + "");// 三级分类
        }
        if (couponId != 0) {
            params.put("couponId", couponId + "");
        }
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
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
                        Type type = new TypeToken<List<BrandBean>>() {
                        }.getType();
                        List<BrandBean> list = gson.fromJson(jsonObject.getString("items"), type);
                        // A null list leaves isBrandChange set, so the next brand tap fetches
                        // again.
                        if (null != list) {
                            mBrandTab.upData(list);
                            isBrandChange = false;
                        }
                    } else {
                        String mess = jsonObject.has("message") ? jsonObject.getString("message") : "";
                        if (!TextUtils.isEmpty(mess)) {
                            UIUtil.showToast(mess);
                        }
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        }, params, "/api/v4/brandManage/brandList", "normal");

    }

    /**
     * 搜索商品
     */
    private void searchGoodsResult(MODE mode) {
        // Builds every request from the shared fields, so callers only set fields and pick a mode:
        // DOWN replaces the list, and UP appends the next page. The wait dialog and the refresh
        // indicator are cleared on every reply or error.
        showWaitDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("shopId", "" + AppConstants.member.getShopId());
        if (!mEtGoods.getText().toString().trim().isEmpty()) {
            params.put("keyword", mEtGoods.getText().toString().trim());
        }
        if (oneLevelId != 0) {
            params.put("oneLevelId", oneLevelId + "");// 一级分类
        }
        if (secondLevelId != 0) {
            params.put("secondLevelId", secondLevelId + "");// 二级分类
        }
        if (threeLevelId != 0) {
            params.put("threeLevelId", threeLevelId + "");// 三级分类
        }
        if (couponId != 0) {
            params.put("couponId", couponId + "");
        }
        if (!TextUtils.isEmpty(brandIds)) {
            params.put("brandIds", brandIds);
        }
        // mStrSort starts as an empty string, so sort is always sent. goodsType is sent only after
        // the type tab sets mStrGoodsType.
        if (mStrSort != null) {
            params.put("sort", mStrSort);
        }
        if (mStrGoodsType != null) {
            params.put("goodsType", mStrGoodsType);
        }

        // Example: with two pages shown, mIntPage is 2 and load-more asks for page 3. Ten rows
        // raise mIntPage to 3; an empty reply leaves it at 2 and shows the no-more-data toast. The
        // page size is fixed at 10.
        params.put("page", (mode == MODE.UP ? mIntPage + 1 : mIntPage) + "");
        params.put("pageSize", "10");
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On a transport error, the list and the empty view keep their previous state.
                hideWaitDialog();
                if (mSrlMain != null) {
                    mSrlMain.onComplete();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                hideWaitDialog();
                if (mSrlMain != null) {
                    mSrlMain.onComplete();
                }

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    Gson gson = new Gson();
                    if (success) {
                        Type type = new TypeToken<List<SearchResultBean>>() {
                        }.getType();
                        List<SearchResultBean> list = gson.fromJson(jsonObject.getString("items"), type);
                        // The list is cleared only here, after a successful reply, so a failed
                        // refresh keeps the old rows.
                        if (mode == MODE.DOWN) {
                            mIntPage = 1;
                            mDataArrayList.clear();
                        } else if (mode == MODE.UP) {
                            if (list != null && list.size() > 0) {
                                mIntPage++;
                            } else {
                                UIUtil.showToast(getMyActivity(), "暂无更多数据");
                            }
                        }
                        if (list != null) {
                            mDataArrayList.addAll(list);
                        }
                        mGoodsAdapter.setData(mDataArrayList);
                        mGoodsAdapter.notifyDataSetChanged();

                        // The empty view follows the whole accumulated list, so an empty load-more
                        // after earlier pages still keeps it hidden.
                        if (mDataArrayList != null && mDataArrayList.size() > 0) {
                            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                        } else {
                            mEmptyLayout.setErrorType(EmptyLayout.NO_GOODS);
                        }

                    } else {
                        // A failed first-page load shows the network error view, and a failed
                        // load-more keeps the rows. In both cases the reply is passed to
                        // CommonMethod.handleApiException.
                        if (mode == MODE.DOWN) {
                            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        }
                        CommonMethod.handleApiException(getMyActivity(), jsonObject);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Malformed JSON or a missing items key lands here: DOWN shows the error view,
                    // and UP shows a toast.
                    if (mode == MODE.DOWN) {
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    } else {
                        UIUtil.showToast(getActivity(), "获取数据失败");
                    }

                }
            }
        }, params, "/api/v4/goods/appSearchGoods", "normal");

    }

    /**
     * 获取购物车数量
     */
    private void requestCartCnt() {
        // Sent with the "true" flag, as are the add-cart, clear-history and pre-order requests;
        // the search and list requests use "normal".
        HashMap<String, String> params = new HashMap<>();
        params.put("shopId", "" + AppConstants.member.getShopId());
        HgdApi.getRequestInstance().requestDataNew(mScCartCnt, params, "/api/v4/cart/cartListTotalNew", "true");
    }

    private StringCallback mScCartCnt = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            UIUtil.showToast(getActivity(), "查询购物车数量失败！");
        }

        @Override
        public void onResponse(String response, int id) {
            parseCartCnt(response);
        }
    };


    /**
     * data is read with optInt, so a missing or non-numeric value counts as 0 and hides the badge.
     * Example: 3 shows "3" and 12 shows "9+". A failed reply or an exception also hides the badge
     * and shows a toast.
     */
    private void parseCartCnt(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            if (success) {
                int count = jsonObject.optInt("data", 0);
                if (count > 0) {
                    mTvCartCount.setVisibility(View.VISIBLE);
                    if (count > 9) {
                        mTvCartCount.setText("9+");
                    } else {
                        mTvCartCount.setText("" + count);
                    }
                } else {
                    mTvCartCount.setVisibility(View.GONE);
                }
            } else {
                mTvCartCount.setVisibility(View.GONE);
                String msg = jsonObject.has("message") ? jsonObject.getString("message") : "";
                if (!TextUtils.isEmpty(msg)) {
                    UIUtil.showToast(msg);
                } else {
                    UIUtil.showToast("查询购物车数量失败!");
                }
            }
        } catch (Exception e) {
            mTvCartCount.setVisibility(View.GONE);
            e.printStackTrace();
            UIUtil.showToast(getActivity(), "查询购物车数量失败！");
        }
    }


    /**
     * 获取规格
     */
    private void getSkuInfoData(long goodsId, long shopId) {
        // Fetches SKU info for the tapped goods, stores it, preselects the defaults and opens the
        // spec dialog with flag 0. A non-success reply shows the server message, which is empty
        // when its key is absent.
        showWaitDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("goodsId", goodsId + "");
        params.put("shopId", shopId + "");
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                hideWaitDialog();
                try {
                    //json解析
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    Gson gson = new Gson();
                    String mess = jsonObject.has("message") ? jsonObject.getString("message") : "";
                    if (success) {
                        String data = jsonObject.getString("data");
                        mGoodsDetailSkuInfoBean = gson.fromJson(data, GoodsDetailSkuInfoBean.class);
                        if (mGoodsDetailSkuInfoBean != null) {
                            for (int i = 0; i < mGoodsDetailSkuInfoBean.getSkuInfo().size(); i++) {
                                // After the loop, the first SKU is checked along with the first
                                // unit of every SKU. An SKU without units makes get(0) throw; the
                                // exception is logged below and no dialog opens.
                                mGoodsDetailSkuInfoBean.getSkuInfo().get(0).setChecked(true);
                                mGoodsDetailSkuInfoBean.getSkuInfo().get(i).getUnitList().get(0).setChecked(true);
                            }
                            showSelectSpecDialog(0, goodsId, shopId);
                        }


                    } else {
                        UIUtil.showToast(mess);
                    }
                } catch (Exception e) {
                    LoggerUtil.d(TAG, "parseData=" + Log.getStackTraceString(e));
                }
            }
        }, params, "/api/v4/goods/detail/getSkuInfo", "normal");

    }


    /**
     * 请求加入购物车数据
     */
    private void requestAddCart() {
        // Zero ids are left out, while cnt is always sent, even when it is 0.
        String url = AppConstants.cart_add;
        HashMap<String, String> params = new HashMap<>();
        if (mLongGoodsId != 0) {
            params.put("goodsId", mLongGoodsId + "");
        }
        if (mLongShopId != 0) {
            params.put("shopId", mLongShopId + "");
        }
        if (mLongSkuId != 0) {
            params.put("shopSkuId", mLongSkuId + "");
        }
        params.put("cnt", mInGoodsCnt + "");
        if (mLongBarcodeId != 0) {
            params.put("barcodeId", mLongBarcodeId + "");
        }
        HgdApi.getRequestInstance().requestDataNew(cartListener, params, url, "true");
    }


    private StringCallback cartListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            UIUtil.showToast(getActivity(), "加入购物车失败！");

        }

        @Override
        public void onResponse(String response, int id) {
            parseCartData(response);
        }
    };


    /**
     * 处理加入购物车数据
     */
    protected void parseCartData(String response) {
        // On success, the new cart total from data goes to setNewsVisible, capped at "9+" as in
        // parseCartCnt; mTvCartCount is not changed here. On failure, setNewsGone is called and
        // the API error is handled with a fallback message.
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            if (success) {
                UIUtil.showToast(getActivity(), "加入购物车成功！");
                int count = jsonObject.getInt("data");
                if (count > 9) {
                    setNewsVisible(3, "9+");
                } else {
                    setNewsVisible(3, "" + count);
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


    //立即购买
    private void buyNow(PreOrderRequestBean bean) {
        // Stamps the member's latitude and longitude on the dialog's request bean and sends it as
        // a JSON body; on success it opens the submit page with the result. The wait dialog is
        // hidden on every path, including errors and parse failures.
        showWaitDialog();
        Gson gson = new Gson();
        bean.setLatitude(AppConstants.member.getLatitude());
        bean.setLongitude(AppConstants.member.getLongitude());
        String data = gson.toJson(bean);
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
                        PreOrderResultBean bean = gson.fromJson(jsonObject.getString("data"), PreOrderResultBean.class);
                        // A success reply without data opens nothing.
                        if (bean != null) {
                            Bundle bundler = new Bundle();// 提交订单
                            bundler.putSerializable("PreOrderData", bean);// 价格计算数据
                            bundler.putInt("source", 1);// 立即购买
                            openPage("submit_order", bundler, false);
                        }
                    } else {
                        hideWaitDialog();
                        String mess = jsonObject.has("message") ? jsonObject.getString("message") : "";
                        UIUtil.showToast(mess);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    hideWaitDialog();
                }
            }
        }, data, "/api/v4/order/preSaveOrderNew", "true");
    }


    //扫码点击事件
    @AfterPermissionGranted(REQUEST_SCAN)
    private void startScanActivity() {
        // With camera permission, the scan page opens for the member's shop. Without it, if
        // CommonMethod.isRequestPermissions returns true for the CAMERA key, an explanation dialog
        // appears and its confirm button requests the permission. Its reject button, and the
        // remaining case, show the settings hint toast.
        String[] perms = {"android.permission.CAMERA"};
        if (EasyPermissions.hasPermissions(getMyActivity(), perms)) {
            // Already have permission, do the thing
            LoggerUtil.d(TAG, "hasPermissions");
            Bundle bundle = new Bundle();
            bundle.putBoolean("isFromHome", false);
            bundle.putLong("shopId", AppConstants.member.getShopId());
            bundle.putInt("ScanMode", 768);
            openPage("scan_goods_code", bundle, true);
        } else if (CommonMethod.isRequestPermissions(PrefUtil.getInstance(getMyActivity()), "CAMERA")) {
            // Do not have permissions, request them now
            String str = getString(R.string.scan_permission_denied);
            // The confirm button passes REQUEST_SCAN, the same code that the annotation on this
            // method names.
            DialogHelp.getConfirmDialog(getMyActivity(), "权限申请", str, "确定", "拒绝", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    EasyPermissions.requestPermissions(ShopGoodsSearchFragment.this, getResources().getString(R.string.scan_permission_denied), REQUEST_SCAN, perms);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    UIUtil.showToast(getMyActivity(), "请在设置-应用-示例应用权限中设置相机权限");
                }
            }).show();
        } else {
            UIUtil.showToast(getMyActivity(), "请在设置-应用-示例应用权限中设置相机权限");
        }
    }


    /**
     * Inner adapter that shows each record's keyword as a tappable chip and hands that keyword to
     * the callback. mCallBack is called without a null check, so setCallBack must run before any
     * chip is tapped, as initListener does for both instances.
     */
    public class GoodsSearchRecordAdapter extends CommonAdapter<GoodsSearchHistoryBean> {
        private static final String TAG = "GoodsSearchHistoryAdapter";

        public void setCallBack(ChooseCallback callBack) {
            mCallBack = callBack;
        }

        private ChooseCallback mCallBack;

        public GoodsSearchRecordAdapter(Context context, List<GoodsSearchHistoryBean> data) {
            super(context, R.layout.item_search_record_new, data);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder holder = super.onCreateViewHolder(parent, viewType);

            return holder;
        }

        @Override
        public void convert(ViewHolder holder, final GoodsSearchHistoryBean itemBean, int position) {

            // String concatenation renders a null keyword as the text "null".
            holder.setText(R.id.tv_name, "" + itemBean.getKeyword());
            holder.setOnClickListener(R.id.tv_name, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallBack.myXuanZeResult(itemBean.getKeyword());

                }
            });

        }

    }

    /**
     * Gives every item, including the first, 12dp of space below and 15dp on the left, converted
     * to pixels on each layout pass.
     */
    public class HistoryItemDecoration extends RecyclerView.ItemDecoration {
        private Context mContext;

        public HistoryItemDecoration(Context context) {
            mContext = context;
        }

        private int space;

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            outRect.bottom = DensityUtils.dip2px(mContext, 12);
            outRect.left = DensityUtils.dip2px(mContext, 15);
        }
    }

}
