/*
 * Runs a goods search inside one shop. It has a keyword box, a filter bar for category, brand,
 * sort and goods type, a paged result list, and panels for past and suggested keywords. Every text
 * change goes to mOptionSearch, whose listener shows the history panel for an empty keyword and
 * the suggestion panel otherwise. The keyboard search action, the search button, refresh, retry
 * and every filter choice call searchGoodsResult, which reads all filter fields and rebuilds or
 * extends mDataArrayList. A result-adapter callback fetches SKU info and opens
 * NewSelectSpecDialog, whose callback either adds the item to the cart or pre-saves an order and
 * opens the submit page. The filter and selection fields are shared state: callbacks write them
 * and request builders read them, and onActivityCreated must run initBundleData, initView and
 * initListener in that order before the first requests.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * One onClick switch handles the back, scan, search, cart and clear-history views plus the four
 * filter bars, all registered in initListener. Each filter bar click first hides the other three
 * dropdown views.
 */
public class PurchaseGoodsSearchFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Log tag used by the scan permission check and by SKU-info parse failures.
     */
    private static final String TAG = "PurchaseGoodsSearchFragment";

    private ImageView mIvBack;

    private ImageView mIvScan;

    /**
     * Keyword source. Its trimmed text is sent as keyword by searchGoodsResult and getBrandList
     * only when non-empty, and each change is forwarded to mOptionSearch.
     */
    private EditText mEtGoods;

    private TextView mTvSearch;

    private ImageView mIvCart;

    private TextView mTvCartCount;

    /**
     * Panel holding the history and hot-search lists. mLlLinkSearch and mLlGoods are the other two
     * panels, and each place that switches these panels leaves exactly one of the three visible.
     */
    private LinearLayout mLlSearch;
    private TextView mTvClearRecord;

    /**
     * History sub-section inside mLlSearch; its visibility follows the history and clear-history
     * responses.
     */
    private LinearLayout mLlHistory;

    private RecyclerView mRvHistorySearch;

    private RecyclerView mRvHotSearch;

    private LinearLayout mLlLinkSearch;
    private RecyclerView mRvLinkSearch;

    private LinearLayout mLlGoods;

    /**
     * Created in initListener. It receives each trimmed text change and reports a keyword back
     * through getKeyword, which picks the panel.
     */
    private OptionSearch mOptionSearch;

    private GoodsSearchRecordAdapter mGoodsSearchHistoryAdapter;

    private GoodsSearchRecordAdapter mGoodsHotSearchAdapter;

    private GoodsLinkSearchAdapter mGoodsLinkSearchAdapter;

    /**
     * Replaced with a new list on each history response or clear, never edited in place, and
     * handed to the history adapter.
     */
    private List<GoodsSearchHistoryBean> mListGoodsSearchHistoryBean = new ArrayList<GoodsSearchHistoryBean>();

    private SearchGoodsResultAdapter mGoodsAdapter;

    private RecyclerRefreshLayout mSrlMain;

    private RecyclerView mRvGoods;

    private EmptyLayout mEmptyLayout;

    /**
     * Results of all pages loaded so far. A successful DOWN search clears it before adding page 1,
     * an UP search appends to it, and the same list instance is passed to the adapter each time.
     */
    private List<SearchResultBean> mDataArrayList = new ArrayList<>();

    private RankTypeTabView mRankTab;
    private SortTabView mSortTab;
    private BrandTabView mBrandTab;
    private RankTypeTabView mTypeTab;


    private LinearLayout mLlSort;
    private TextView mTvSort;

    private LinearLayout mLlRank;
    private TextView mTvRank;

    private LinearLayout mLlBrand;
    private TextView mTvBrand;

    private LinearLayout mLlType;
    private TextView mTvType;

    /**
     * Sort key sent as sort on every search while non-null. It starts as DEFAULT and is replaced
     * by the type chosen in the rank dropdown.
     */
    private String  mStrSort = "DEFAULT" ;

   //分页数
    private int mIntPage = 1;

    private List<SearchLevelBean> mSortList = new ArrayList<SearchLevelBean>();

    /**
     * Request code shared by the permission request and the AfterPermissionGranted annotation on
     * startScanActivity.
     */
    private static final int REQUEST_SCAN = 100;
    /**
     * Shop from the fragment arguments, 0 when absent. The search, category and brand requests
     * send it as shopId, while the cart count and the scanner use the member's shop id instead.
     */
    private long mShopId;

    /**
     * Category filter ids, where 0 means no filter and the id is left out of requests. The sort
     * dropdown sets oneLevelId and threeLevelId together.
     */
    private long oneLevelId;

    private long secondLevelId;

    private long threeLevelId;

    /**
     * Brand id string from the brand dropdown, sent as brandIds when non-empty; null or empty
     * means no brand filter.
     */
    private String brandIds;

    /**
     * Sent as couponId only when non-zero.
     */
    private long couponId;

    /**
     * The dialog is built by showSelectSpecDialog only once getSkuInfoData has filled
     * mGoodsDetailSkuInfoBean. The bean is replaced on each SKU fetch.
     */
    private NewSelectSpecDialog mDialogSpec;
    private GoodsDetailSkuInfoBean mGoodsDetailSkuInfoBean;

    /**
     * Selection state for the cart request. Shop and goods ids come from the result-adapter
     * callback, and SKU, barcode and count come from the spec dialog callback. requestAddCart and
     * the add-cart event both read them.
     */
    private long mLongShopId;
    private long mLongGoodsId;
    private long mLongSkuId;
    private long mLongBarcodeId;
    private int mInGoodsCnt;
    /**
     * Goods type chosen in the type dropdown. It is null until then, and once set the search and
     * brand requests send it as goodsType.
     */
    private String mStrGoodsType;

    /**
     * True when the brand list must be fetched before the brand dropdown opens. It is cleared
     * after a brand list loads and set again when the category changes or is cleared.
     */
    private boolean isBrandChange = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root, the layout_* attributes on the layout's root element are not turned
        // into layout parameters.
        return inflater.inflate(R.layout.fragment_purchase_goods_search_layout, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Status bar styling runs once the view exists.
        setStatusBar();
    }

    private void setStatusBar() {
        // Sets the hosting activity's status bar to white.
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters here. mShopId must be read before the first search, and views must be
        // bound before initListener attaches to them. The first search has an empty keyword and no
        // filters, so it sends only shopId, sort DEFAULT, page 1 and pageSize 20.
        initBundleData();
        initView(getView());
        initListener();
        searchGoodsResult(MODE.DOWN);
        requestCartCnt();
    }

    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing argument leaves 0, which is then sent as the text 0.
            mShopId = bundle.getLong("shopId", 0);
        }
    }

    private void initView(View v) {
        mIvBack = v.findViewById(R.id.iv_back);
        mIvScan = v.findViewById(R.id.iv_scan);
        mEtGoods = v.findViewById(R.id.et_search_name);
        mTvSearch = v.findViewById(R.id.tv_search);
        mIvCart = v.findViewById(R.id.iv_cart);
        mTvCartCount = v.findViewById(R.id.tv_cart_count);
        mLlSearch = v.findViewById(R.id.ll_search);
        mTvClearRecord = v.findViewById(R.id.tv_clear_history);
        mLlHistory = v.findViewById(R.id.ll_history_search);
        mRvHistorySearch = v.findViewById(R.id.rv_history_search);
        mRvHotSearch = v.findViewById(R.id.rv_hot_search);
        mLlLinkSearch = v.findViewById(R.id.ll_link_search);
        mRvLinkSearch = v.findViewById(R.id.rv_link_search);

        mLlGoods = v.findViewById(R.id.ll_goods_list);

        mLlSort = v.findViewById(R.id.ll_sort);
        mTvSort = v.findViewById(R.id.tv_sort);
        mLlRank = v.findViewById(R.id.ll_rank);
        mTvRank = v.findViewById(R.id.tv_rank);
        mLlBrand = v.findViewById(R.id.ll_brand);
        mTvBrand = v.findViewById(R.id.tv_brand);
        mLlType = v.findViewById(R.id.ll_type);
        mTvType = v.findViewById(R.id.tv_type);

        mSrlMain = v.findViewById(R.id.sv_main);
        mRvGoods = v.findViewById(R.id.rv_goods_list);
        mEmptyLayout = (EmptyLayout) v.findViewById(R.id.empty_layout);
        mSortTab = v.findViewById(R.id.sort_tab);
        mBrandTab = v.findViewById(R.id.brand_tab);
        mRankTab = v.findViewById(R.id.rank_tab);
        mTypeTab = v.findViewById(R.id.type_tab);

        //已搜索列表
        mGoodsSearchHistoryAdapter = new GoodsSearchRecordAdapter(getMyActivity(), null);
        // Flow layout spaced by HistoryItemDecoration. Both keyword lists start with a null data
        // list and are filled later through updata.
        mRvHistorySearch.addItemDecoration(new HistoryItemDecoration(getMyActivity()));
        mRvHistorySearch.setLayoutManager(new FlowLayoutManager());
        mRvHistorySearch.setAdapter(mGoodsSearchHistoryAdapter);
        //热门搜索列表
        mGoodsHotSearchAdapter = new GoodsSearchRecordAdapter(getMyActivity(), null);
        mRvHotSearch.addItemDecoration(new HistoryItemDecoration(getMyActivity()));
        mRvHotSearch.setLayoutManager(new FlowLayoutManager());
        mRvHotSearch.setAdapter(mGoodsHotSearchAdapter);
        //联想搜索列表
        mGoodsLinkSearchAdapter = new GoodsLinkSearchAdapter(getMyActivity(), null);
        // Suggestions use a vertical list with a 1dp divider.
        mRvLinkSearch.addItemDecoration(new RecycleViewDivider(getMyActivity(),LinearLayoutManager.VERTICAL, DensityUtils.dip2px(getMyActivity(),1), Color.parseColor("#FFE6E9EE")));
        mRvLinkSearch.setLayoutManager(new LinearLayoutManager(getMyActivity()));
        mRvLinkSearch.setAdapter(mGoodsLinkSearchAdapter);
        //搜索结果列表
        mGoodsAdapter = new SearchGoodsResultAdapter(getContext(), this, "purchase");
        // The result adapter gets the fragment and the purchase mode string. mDataArrayList is
        // handed to it after each successful search.
        mRvGoods.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvGoods.setAdapter(mGoodsAdapter);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mIvScan.setOnClickListener(this);
        mTvSearch.setOnClickListener(this);
        mTvClearRecord.setOnClickListener(this);
        mIvCart.setOnClickListener(this);
        mLlSort.setOnClickListener(this);
        mLlRank.setOnClickListener(this);
        mLlBrand.setOnClickListener(this);
        mLlType.setOnClickListener(this);

        // onActivityCreated runs on the main thread, so this passes the main looper to
        // OptionSearch.
        mOptionSearch = new OptionSearch(Looper.myLooper());
        mOptionSearch.setListener(new OptionSearch.IFinishListener() {
            @Override
            public void getKeyword(String keyword) {
                // An empty keyword shows the history panel and fetches history again. Any other
                // keyword shows the suggestion panel and fetches suggestions for it. Neither path
                // searches goods.
                if (TextUtils.isEmpty(keyword)) {
                    mLlSearch.setVisibility(View.VISIBLE);
                    mLlLinkSearch.setVisibility(View.GONE);
                    mLlGoods.setVisibility(View.GONE);
                    requestSearchRecord();
                } else {
                    mLlSearch.setVisibility(View.GONE);
                    mLlLinkSearch.setVisibility(View.VISIBLE);
                    mLlGoods.setVisibility(View.GONE);
                    requestLinkSearch(keyword);
                }
            }
        });


        mEtGoods.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a search. Returning false leaves the
                // event unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (getActivity() != null) {
                        UIUtil.hideKeyboard(getActivity());
                    }
                    mLlSearch.setVisibility(View.GONE);
                    mLlLinkSearch.setVisibility(View.GONE);
                    mLlGoods.setVisibility(View.VISIBLE);
                    // A keyboard search always starts from page 1 with the current filters.
                    mIntPage = 1;
                    searchGoodsResult(MODE.DOWN);
                }
                return false;
            }
        });

        mEtGoods.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming makes a whitespace-only entry count as empty, which returns to the
                // history panel.
                mOptionSearch.optionSearch(s.toString().trim());
            }
        });

        //网络加载错误时，重新加载
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty layout doubles as a retry button. It switches to the loading state and
                // repeats the page-1 search with the current filters.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                mIntPage = 1;
                searchGoodsResult(MODE.DOWN);
            }
        });

        mSrlMain.setSuperRefreshLayoutListener(new RecyclerRefreshLayout.SuperRefreshLayoutListener() {
            @Override
            public void onRefreshing() {
                mIntPage = 1;
                searchGoodsResult(MODE.DOWN);
            }

            // Load more goes through MODE.UP, which asks for mIntPage + 1.
            @Override
            public void onLoadMore() {
                // The page is advanced only after the next page has loaded.
                searchGoodsResult(MODE.UP);

            }
        });

        //热门搜索点击回调
        mGoodsHotSearchAdapter.setCallBack(new ChooseCallback() {
            // Each keyword adapter reports the tapped keyword as a String. setText fires the
            // TextWatcher, so a chosen keyword goes through mOptionSearch like typed text instead
            // of searching directly.
            @Override
            public void myXuanZeResult(Object obj) {
                String keyWord = (String) obj;
                mEtGoods.setText(keyWord);
            }
        });

        //已搜索点击回调
        mGoodsSearchHistoryAdapter.setCallBack(new ChooseCallback() {
            // Same handling as the hot-search list.
            @Override
            public void myXuanZeResult(Object obj) {
                String keyWord = (String) obj;
                mEtGoods.setText(keyWord);
            }
        });

        //联想搜索点击回调
        mGoodsLinkSearchAdapter.setCallBack(new ChooseCallback() {
            // A tapped suggestion also only fills the box.
            @Override
            public void myXuanZeResult(Object obj) {
                String keyWord = (String) obj;
                mEtGoods.setText(keyWord);
            }
        });

        //商品选规格回调
        mGoodsAdapter.setCallback(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object obj) {
                // The chosen result's shop and goods ids are kept for the later cart request. The
                // SKU fetch then opens the spec dialog.
                if (obj != null){
                    SearchResultBean bean = (SearchResultBean) obj;
                    mLongShopId = bean.getShopId();
                    mLongGoodsId = bean.getGoodsId();
                    getSkuInfoData(mLongGoodsId,mLongShopId);
               }
            }
        });

        //分类条点击回调
        mSortTab.setCallBack(new SortTabView.ChooseLevelCallBack() {
            // i and j equal to -1 mean the category was cleared; otherwise j indexes the
            // third-level entry inside oneBean. A different third level resets the brand filter
            // and marks the brand list stale, since getBrandList sends the level ids; the same one
            // keeps the brand filter. The comparison must run before threeLevelId is overwritten.
            @Override
            public void selectResult(int i, SearchLevelBean oneBean, int j) {
                mSortTab.setVisibility(View.GONE);
                if (i != -1 && j != -1){
                    mTvSort.setSelected(true);
                    mTvSort.setText(oneBean.getOnThreeLevels().get(j).getThreeName());
                    if (threeLevelId != oneBean.getOnThreeLevels().get(j).getId()){
                        isBrandChange = true;
                        mTvBrand.setSelected(false);
                        mTvBrand.setText("品牌");
                        brandIds = "";
                    }
                    oneLevelId = oneBean.getId();
                    threeLevelId = oneBean.getOnThreeLevels().get(j).getId();
                }else {
                    // Clearing drops both level ids from later requests and forces a brand refetch
                    // on the next brand bar click.
                    mTvSort.setSelected(false);
                    mTvSort.setText("分类");
                    isBrandChange = true;
                    oneLevelId = 0;
                    threeLevelId = 0;
                }

                mIntPage = 1;
                searchGoodsResult(MODE.DOWN);
            }
        });

        //品牌条点击回调
        mBrandTab.setCallBack(new BrandTabView.ChooseLevelCallBack() {
            @Override
            public void selectResult(String brandId, String brandName) {
                // An empty brand id means all brands. The label resets and brandIds becomes empty,
                // so it is left out of the search.
                mBrandTab.setVisibility(View.GONE);
                if (TextUtils.isEmpty(brandId)){
                    mTvBrand.setSelected(false);
                    mTvBrand.setText("品牌");
                    brandIds = "";
                }else {
                    mTvBrand.setSelected(true);
                    mTvBrand.setText(brandName);
                    brandIds = brandId;
                }


                mIntPage = 1;
                searchGoodsResult(MODE.DOWN);
            }
        });

        //排序条点击回调
        mRankTab.setCallBack(new RankTypeTabView.ChooseLevelCallBack() {
            @Override
            public void selectResult(String obj, String type) {
               mRankTab.setVisibility(View.GONE);
               mTvRank.setSelected(true);
               mTvRank.setText(obj);
               mStrSort = type;

                mIntPage = 1;
                searchGoodsResult(MODE.DOWN);

            }
        });

        //类型条点击回调
        mTypeTab.setCallBack(new RankTypeTabView.ChooseLevelCallBack() {
            @Override
            public void selectResult(String obj, String type) {
                // Same pattern as sorting. The label is shown, and the search and brand requests
                // send type as goodsType.
                mTypeTab.setVisibility(View.GONE);
                mTvType.setSelected(true);
                mTvType.setText(obj);
                mStrGoodsType = type;

                mIntPage = 1;
                searchGoodsResult(MODE.DOWN);

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cart:
                Bundle bundle = new Bundle();
                // The cart page is opened with isFrom set to false.
                bundle.putBoolean("isFrom", false);
                openPage("home_cart", bundle, true);
                break;
            case R.id.iv_scan://扫一扫
                startScanActivity();
                break;
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.tv_search:
                // Same switch to the results panel as the keyboard search action, from page 1.
                mLlSearch.setVisibility(View.GONE);
                mLlLinkSearch.setVisibility(View.GONE);
                mLlGoods.setVisibility(View.VISIBLE);
                mIntPage = 1;
                searchGoodsResult(MODE.DOWN);
                break;
            case R.id.tv_clear_history:
                requestClearSearchRecord();
                break;
            case R.id.ll_sort://分类条点击
                // The category list is fetched again on every click, and getLevelList's response
                // fills its dropdown.
                mRankTab.setVisibility(View.GONE);
                mBrandTab.setVisibility(View.GONE);
                mTypeTab.setVisibility(View.GONE);
                getLevelList();
                break;
            case R.id.ll_rank://排序条点击
                mSortTab.setVisibility(View.GONE);
                mBrandTab.setVisibility(View.GONE);
                mTypeTab.setVisibility(View.GONE);
                // The rank and type dropdowns get their options through upData with a mode string,
                // with no request from this class.
                mRankTab.upData("purchase");
                break;
            case R.id.ll_type://类型条点击
                mSortTab.setVisibility(View.GONE);
                mRankTab.setVisibility(View.GONE);
                mBrandTab.setVisibility(View.GONE);
                mTypeTab.upData("type");
                break;
            case R.id.ll_brand://品牌条点击
                mSortTab.setVisibility(View.GONE);
                mRankTab.setVisibility(View.GONE);
                mTypeTab.setVisibility(View.GONE);
                // The brand list is fetched only while isBrandChange is set. Otherwise the already
                // loaded brand view is shown again.
                if (isBrandChange){
                    getBrandList();
                }else {
                    mBrandTab.showTabView();
                }
                break;
            default:
                break;
        }
    }

    private void showSelectSpecDialog(int type, final long mGoodsId, final long mShopId) {

        // When the bean is null, this fetches SKU info and returns. getSkuInfoData calls back here
        // only with a non-null bean, so the two do not loop. getSkuInfoData always passes type 0.
        if (mGoodsDetailSkuInfoBean == null){
            getSkuInfoData(mGoodsId,mShopId);
            return;
        }
        mDialogSpec = new NewSelectSpecDialog(getMyActivity(),mShopId,mGoodsId, mGoodsDetailSkuInfoBean, type);
        // The dialog closes on back and on a touch outside it.
        mDialogSpec.setCancelable(true);
        mDialogSpec.setCanceledOnTouchOutside(true);
        mDialogSpec.show();

        //选规格回调接口
        mDialogSpec.setCallBack(new SelectSpecCallback() {
            // The callback's type chooses the action. Type 1 logs an add-cart event and adds to
            // the cart, and type 2 pre-saves an order. Any other value, or a null request, does
            // nothing.
            @Override
            public void callback(PreOrderRequestBean request, int type, boolean dismiss) {
                if (request != null){
                    // Only the first goods entry of the request is read. Sku and barcode ids are
                    // boxed and copied only when present, because unboxing null would throw; when
                    // absent, the fields are 0 and are left out of the cart request.
                    mLongSkuId = 0;
                    mLongBarcodeId = 0;
                    if (request.getGoodsInfos().get(0).getShopSkuId() != null){
                        mLongSkuId = request.getGoodsInfos().get(0).getShopSkuId();
                    }
                    if (request.getGoodsInfos().get(0).getBarcodeId() != null){
                        mLongBarcodeId = request.getGoodsInfos().get(0).getBarcodeId();
                    }
                    // requestAddCart sends this count as it is, even when it is zero.
                    mInGoodsCnt = request.getGoodsInfos().get(0).getGoodsCnt();
                    //加入购物车
                    if  (type == 1){
                        //加入购物车埋点
                        AddCartRequestBean bean2 = new AddCartRequestBean();
                        // The event bean carries the same ids and count that requestAddCart sends
                        // next, with absent ids as 0.
                        bean2.setGoodsId(mLongGoodsId);
                        bean2.setShopId(mLongShopId);
                        bean2.setShopSkuId(mLongSkuId);
                        bean2.setCnt(mInGoodsCnt);
                        bean2.setBarcodeId(mLongBarcodeId);
                        HgdApi.getRequestInstance().buriedPoint("C_ADD_CART",bean2);

                        requestAddCart();
                    }else if (type ==2){
                        buyNow(request);
                    }
                }
            }
        });
    }


    /**
     * On failure the history section is made visible and the field is reset to an empty list. The
     * adapter is not updated here, so it keeps its previous items.
     */
    private StringCallback recordListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            mLlHistory.setVisibility(View.VISIBLE);
            mListGoodsSearchHistoryBean = new ArrayList<GoodsSearchHistoryBean>();
        }

        @Override
        public void onResponse(String response, int id) {
            parserSearchRecordData(response);
        }
    };

    private void requestSearchRecord() {
        // History is requested for the GOODS type, and recordListener handles both outcomes.
        HashMap<String,String> params = new HashMap<String,String>();
        params.put("type", "GOODS");
        HgdApi.getRequestInstance().requestDataNew(this.recordListener, params,  AppConstants.goods_search_history_new, "normal");
    }

    /**
     * Reads success first. A true value maps the whole response to GoodsSearchHistoryTotalBean and
     * shows the history section only when items is non-empty; the adapter gets the list even when
     * it is null. A false value, a missing success key or any parse error hides the section.
     */
    private void parserSearchRecordData(String result){
        try {
            JSONObject json = new JSONObject(result);
            boolean bool = json.getBoolean("success");
            Gson gson = new Gson();
            if (bool) {
                GoodsSearchHistoryTotalBean historyTotalBean = gson.fromJson(result, GoodsSearchHistoryTotalBean.class);
                mListGoodsSearchHistoryBean = historyTotalBean.getItems();
                if (mListGoodsSearchHistoryBean != null && mListGoodsSearchHistoryBean.size() > 0){
                    mLlHistory.setVisibility(View.VISIBLE);
                }else{
                    mLlHistory.setVisibility(View.GONE);
                }
                mGoodsSearchHistoryAdapter.updata(mListGoodsSearchHistoryBean);
            }else{
                mLlHistory.setVisibility(View.GONE);
            }

        }catch (Exception e){
            e.printStackTrace();
            mLlHistory.setVisibility(View.GONE);
        }
    }

    //热门搜索
    private void requestHotRecord() {
        // Hot searches use the same GOODS type and response shape as history. hotSearchListener
        // ignores request failures.
        HashMap<String,String> params = new HashMap<String,String>();
        params.put("type", "GOODS");
        HgdApi.getRequestInstance().requestDataNew(this.hotSearchListener, params,  "/api/v4/goods/history/hotSearch", "normal");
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
     * Only a non-empty list replaces the hot-search items, so an empty or null result keeps the
     * ones already shown. A false success toasts message; if the message key is missing, the
     * exception is only printed.
     */
    private void parserHotSearchData(String result){
        try {
            JSONObject json = new JSONObject(result);
            boolean bool = json.getBoolean("success");
            Gson gson = new Gson();
            if (bool) {
                GoodsSearchHistoryTotalBean historyTotalBean = gson.fromJson(result, GoodsSearchHistoryTotalBean.class);
                List<GoodsSearchHistoryBean> hotList = historyTotalBean.getItems();
                if (hotList != null && hotList.size() > 0){
                    mGoodsHotSearchAdapter.updata(hotList);
                }
            }else {
                UIUtil.showToast(getMyActivity(), json.getString("message"));
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //联想搜索
    private void requestLinkSearch(final String keyWord) {
        // Only getKeyword calls this, and only with a non-empty keyword. The source value 2 is
        // sent with it unchanged.
        HashMap<String,String> params = new HashMap<String,String>();
        params.put("keyword", ""+keyWord);
        params.put("source","2");
        HgdApi.getRequestInstance().requestDataNew(this.linkSearchListener, params,  AppConstants.goods_link_search, "normal");
    }

    private StringCallback linkSearchListener = new StringCallback() {
        @Override
        public void onResponse(String response, int id) {
            parserLinkSearchData(response);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
        }
    };

    /**
     * message defaults to an empty string when absent, so a failed response may toast empty text.
     * items must be a JSON array of strings.
     */
    private void parserLinkSearchData(String result){
        try {
            JSONObject json = new JSONObject(result);
            boolean bool = json.getBoolean("success");
            Gson gson = new Gson();
            String message = "";
            if (json.has("message")){
                message = json.getString("message");
            }
            if (bool) {
                List<String> linkLists = gson.fromJson(json.getString("items"),new TypeToken<List<String>>(){}.getType());
                // A null or empty suggestion list clears the previous suggestions.
                if(linkLists != null && linkLists.size() > 0){
                    mGoodsLinkSearchAdapter.updata(linkLists);
                }else{
                    mGoodsLinkSearchAdapter.updata(new ArrayList<String>());
                }
            }else{
                UIUtil.showToast(getMyActivity(),message);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 清空搜索记录
     */
    private void requestClearSearchRecord() {
        // Both callbacks close the wait dialog before anything else.
        showWaitDialog();
        HashMap<String,String> params = new HashMap<String,String>();
        params.put("type", "GOODS");
        HgdApi.getRequestInstance().requestDataNew(this.clearListener, params,  AppConstants.clear_search_history, "true");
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
     * Success empties the local history and hides the section without asking the server again.
     * Failure shows the server message, falling back to clear_history_fail when it is empty. A
     * missing message key throws and reaches the same fallback through the catch.
     */
    private void parserClearSearchRecordData(String result){
        try {
            JSONObject json = new JSONObject(result);
            boolean bool = json.getBoolean("success");
            if (bool) {
                mListGoodsSearchHistoryBean = new ArrayList<GoodsSearchHistoryBean>();
                mGoodsSearchHistoryAdapter.updata(mListGoodsSearchHistoryBean);
                mLlHistory.setVisibility(View.GONE);
            }else{
                String errMsg = json.getString("message");
                if(!TextUtils.isEmpty(errMsg)){
                    UIUtil.showToast(errMsg);
                }else{
                    UIUtil.showToast(R.string.clear_history_fail);
                }
            }

        }catch (Exception e){
            e.printStackTrace();
            UIUtil.showToast(R.string.clear_history_fail);
        }
    }

    //获取分类列表
    private void getLevelList(){
        // Fetched on every category bar click, with only shopId. A non-null items list goes to
        // mSortTab. A null list, a failure or a parse error leaves the dropdown unchanged, and the
        // wait dialog is hidden in both callbacks.
        showWaitDialog();
        HashMap<String,String> paramMap = new HashMap<>();
        paramMap.put("shopId", "" + mShopId);

        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                hideWaitDialog();

                try {
                    JSONObject json = new JSONObject(response);
                    boolean bool = json.getBoolean("success");
                    Gson gson = new Gson();
                    if (bool) {
                        List<SearchLevelBean> mList = gson.fromJson(json.getString("items"), new TypeToken<List<SearchLevelBean>>(){}.getType());
                        if(mList != null){
                            mSortTab.upData(mList);
                        }
                    }else{
                        String errMsg = "";
                        if (json.has("message")){
                            errMsg = json.getString("message");
                        }
                        if(!TextUtils.isEmpty(errMsg)){
                            UIUtil.showToast(errMsg);
                        }
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        },paramMap, "/api/v4/brandManage/getLevels", "normal");
    }

    //获取品牌列表
    private void getBrandList(){
        // Brand options are requested for the current keyword, category level ids and goods type;
        // the brand, sort, second-level and coupon filters are not sent. isBrandChange is cleared
        // only after a non-null list reaches mBrandTab, so any failure makes the next brand click
        // fetch again.
        showWaitDialog();
        HashMap<String,String> paramMap = new HashMap<>();
        paramMap.put("shopId", "" + mShopId);
        if (!mEtGoods.getText().toString().trim().isEmpty()){
            paramMap.put("keyword",mEtGoods.getText().toString().trim());
        }
        if (oneLevelId != 0){
            paramMap.put("oneLevelId",""+oneLevelId);
        }
        if (threeLevelId != 0){
            paramMap.put("threeLevelId",""+threeLevelId);
        }
        if (mStrGoodsType != null ){
            paramMap.put("goodsType",""+mStrGoodsType);
        }

        if (!mEtGoods.getText().toString().trim().isEmpty()){
            paramMap.put("keyword",mEtGoods.getText().toString().trim());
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
                    JSONObject json = new JSONObject(response);
                    boolean bool = json.getBoolean("success");
                    Gson gson = new Gson();
                    if (bool) {
                        List<BrandBean> mList = gson.fromJson(json.getString("items"), new TypeToken<List<BrandBean>>(){}.getType());
                        if(mList != null){
                           mBrandTab.upData(mList);
                           isBrandChange = false;
                        }
                    }else{
                        String errMsg = "";
                        if (json.has("message")){
                            errMsg = json.getString("message");
                        }
                        if(!TextUtils.isEmpty(errMsg)){
                            UIUtil.showToast(errMsg);
                        }
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        },paramMap, "/api/v4/brandManage/getFrequentlyInventoryBrandByLevel", "normal");
    }

    /**
     * 搜索商品
     */
    private void searchGoodsResult(final MODE mode){
        // Builds the request from every filter field, skipping zero ids, an empty keyword or
        // brandIds, and a null sort or goods type. mIntPage is the last page loaded: DOWN sends it
        // as it stands (it starts at 1 and callers reset it to 1 first), and UP sends the next
        // page. Example: with mIntPage 3, UP asks for page 4. A non-empty page 4 sets mIntPage to
        // 4 and appends; an empty one keeps 3 and toasts that there is no more data.
        showWaitDialog();

        HashMap<String,String> paramMap = new HashMap<>();
        paramMap.put("shopId", "" + mShopId);
        if (!mEtGoods.getText().toString().trim().isEmpty()){
            paramMap.put("keyword",mEtGoods.getText().toString().trim());
        }
        if (oneLevelId != 0){
            paramMap.put("oneLevelId",""+oneLevelId);
        }
        if (secondLevelId != 0){
            paramMap.put("secondLevelId",""+secondLevelId);
        }
        if (threeLevelId != 0){
            paramMap.put("threeLevelId",""+threeLevelId);
        }
        if (couponId != 0){
            paramMap.put("couponId",""+couponId);
        }
        if (!TextUtils.isEmpty(brandIds)){
            paramMap.put("brandIds",brandIds);
        }
        if (mStrSort != null ){
            paramMap.put("sort",mStrSort);
        }
        if (mStrGoodsType != null ){
            paramMap.put("goodsType",mStrGoodsType);
        }

        paramMap.put("page", (mode == MODE.UP ? mIntPage + 1 : mIntPage) + "");
        // Each page holds up to 20 results.
        paramMap.put("pageSize", 20 + "");

        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
                // Both callbacks call onComplete on the refresh layout first, whatever the
                // outcome.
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
                    JSONObject json = new JSONObject(response);
                    boolean bool = json.getBoolean("success");
                    // code is optional and is only checked when success is false.
                    String code = "";
                    if (json.has("code")){
                        code = json.getString("code");
                    }
                    Gson gson = new Gson();
                    if (bool) {
                        List<SearchResultBean> mList = gson.fromJson(json.getString("items"), new TypeToken<List<SearchResultBean>>(){}.getType());
                        // Clearing happens only on a successful DOWN response, so a failed refresh
                        // keeps the old results on screen.
                        if(mode == MODE.DOWN){//下拉刷新
                            mIntPage = 1;
                            mDataArrayList.clear();
                        }else if (mode == MODE.UP){
                            if(mList != null && mList.size() > 0){
                                mIntPage ++;
                            }else{
                                UIUtil.showToast(getMyActivity(), "暂无更多数据");
                            }
                        }
                        // A null items list adds nothing. After a DOWN, that leaves the list empty
                        // and shows the NO_ORDER state.
                        if(mList != null){
                            mDataArrayList.addAll(mList);
                        }
                        mGoodsAdapter.setData(mDataArrayList);
                        mGoodsAdapter.notifyDataSetChanged();
                        // The empty state depends on the whole accumulated list, so an empty UP
                        // page never hides results already shown.
                        if (mDataArrayList != null && mDataArrayList.size() > 0){
                            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                        } else {
                            mEmptyLayout.setErrorType(EmptyLayout.NO_ORDER);
                        }

                    }else{
                        // A failed DOWN replaces the list area with the network error state, while
                        // a failed UP keeps the current list.
                        if (mode == MODE.DOWN){
                            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        }
                        if (!TextUtils.isEmpty(code) && TextUtils.equals(code,"1001")){
                            //重新登录
                            openPage("login", null, true);
                        }
                    }

                }catch (Exception e){
                    e.printStackTrace();
                    // Parse errors follow the same split: DOWN shows the error state and UP only
                    // toasts.
                    if (mode == MODE.DOWN){
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    }else {
                        UIUtil.showToast(getActivity(),"获取数据失败");
                    }

                }
            }
        },paramMap, "/api/v4/goods/frequentInventoryList", "normal");
    }

    /**
     * 查询购物车各种商品数量
     */
    private void requestCartCnt(){
        // Uses the member's shop id rather than the fragment's shopId argument.
        HashMap<String,String> params = new HashMap();
        params.put("shopId",AppConstants.member.getShopId()+"");
        HgdApi.getRequestInstance().requestDataNew(this.mScCartCnt, params, "/api/v4/cart/cartListTotalNew", "true");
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
     * Counts above 9 are capped: 12 shows 9+ and 5 shows 5. A false success hides the badge and
     * toasts the server message or a fixed fallback.
     */
    private void parseCartCnt(String result) {
        try{
            JSONObject json = new JSONObject(result);
            boolean bool = json.getBoolean("success");
            if(bool){
                int total = json.optInt("data", 0);
                if(total > 0){
                    mTvCartCount.setVisibility(View.VISIBLE);
                    if(total> 9){
                        mTvCartCount.setText("9+");
                    }else{
                        mTvCartCount.setText(total + "");
                    }
                }else{
                    mTvCartCount.setVisibility(View.GONE);
                }
            }else{
                mTvCartCount.setVisibility(View.GONE);
                String errMsg = "";
                if (json.has("message")){
                    errMsg = json.getString("message");
                }
                if(!TextUtils.isEmpty(errMsg)){
                    UIUtil.showToast(errMsg);
                }else {
                    UIUtil.showToast("查询购物车数量失败!");
                }
            }

        }catch (Exception e){
            mTvCartCount.setVisibility(View.GONE);
            e.printStackTrace();
            UIUtil.showToast(getActivity(), "查询购物车数量失败！");
        }
    }

    private void getSkuInfoData(final long mGoodsId, final long mShopId) {
        // Fetches SKU info for one goods item in one shop. On success with a non-null bean, it
        // marks the first SKU checked and, for every SKU, the first unit in its unit list, then
        // opens the spec dialog with type 0. A null SKU list or an SKU with no units throws, which
        // is caught and only logged, so no dialog appears.
        showWaitDialog();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("goodsId", "" + mGoodsId);
        params.put("shopId", "" + mShopId);
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                hideWaitDialog();
                try {
                    JSONObject json = new JSONObject(response);
                    boolean bool = json.getBoolean("success");
                    Gson gson = new Gson();
                    if (bool) {
                        String data = json.getString("data");
                        // Kept in the field because showSelectSpecDialog reads the bean from
                        // there, not from a parameter.
                        mGoodsDetailSkuInfoBean = gson.fromJson(data, GoodsDetailSkuInfoBean.class);
                        if (mGoodsDetailSkuInfoBean != null) {
                            for (int i = 0; i < mGoodsDetailSkuInfoBean.getSkuInfo().size(); i++) {
                                mGoodsDetailSkuInfoBean.getSkuInfo().get(0).setChecked(true);
                                mGoodsDetailSkuInfoBean.getSkuInfo().get(i).getUnitList().get(0).setChecked(true);
                            }
                            // Type 0 is passed unchanged to NewSelectSpecDialog.
                            showSelectSpecDialog(0,mGoodsId,mShopId);
                        }
                    } else {
                        UIUtil.showToast("获取规格信息失败!");
                    }

                } catch (Exception e) {
                    // Parse failures go to the debug log with the full stack trace, and nothing is
                    // shown to the user.
                    LoggerUtil.d(TAG, "parseData=" + Log.getStackTraceString(e));
                }
            }
        }, params, "/api/v4/goods/detail/getSkuInfo", "normal");
    }

    private void requestAddCart() {
        // Ids equal to 0 are left out of the request, but cnt is always sent. The ids come from
        // the last result picked and the last spec dialog choice.
        String url = AppConstants.cart_add;
        HashMap<String,String> params = new HashMap();
        if (mLongGoodsId != 0){
            params.put("goodsId",mLongGoodsId+"");
        }
        if (mLongShopId != 0){
            params.put("shopId",mLongShopId+"");
        }
        if (mLongSkuId != 0){
            params.put("shopSkuId",mLongSkuId+"");
        }
            params.put("cnt",mInGoodsCnt+"");
        if (mLongBarcodeId != 0){
            params.put("barcodeId",mLongBarcodeId+"");
        }

        // cartListener turns the response into a toast and the count passed to setNewsVisible.
        HgdApi.getRequestInstance().requestDataNew(this.cartListener, params, url, "true");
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
     * 解析购物车请求返回数据
     * @param result
     */
    protected void parseCartData(String result){
        // On success, data holds the cart count, passed to setNewsVisible with 3 as text capped at
        // 9+. A missing or non-integer data value throws after the success toast, so the catch
        // adds a failure toast. On failure, setNewsGone gets 3 and handleApiException gets the
        // response with a fallback message.
        try {
            JSONObject resultJson = new JSONObject(result);
            boolean success = resultJson.getBoolean("success");
            if (success) {
                UIUtil.showToast(getActivity(), "加入购物车成功！");
                int carCartNum = resultJson.getInt("data");
                if (carCartNum > 9){
                    setNewsVisible(3, "9+");

                }else {
                    setNewsVisible(3, carCartNum + "");
                }


            }else{
                setNewsGone(3);
                CommonMethod.handleApiException(getActivity(), resultJson, "加入购物车失败！");
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast(getActivity(), "加入购物车失败！");
        }
    }

    private void buyNow(PreOrderRequestBean request) {
        // The passed request is changed in place with the member's latitude and longitude, then
        // serialized with Gson and posted as JSON. On success, data becomes a PreOrderResultBean
        // passed as PreOrderData with source 1 to the submit_order page; a null result opens
        // nothing. Every branch hides the wait dialog, including parse errors and request
        // failures.
        showWaitDialog();
        Gson gson = new Gson();
        //添加定位参数
        request.setLatitude(AppConstants.member.getLatitude());
        request.setLongitude(AppConstants.member.getLongitude());
        String str = gson.toJson(request);
        HgdApi.getRequestInstance().requestDataWithJson(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject json = new JSONObject(response);
                    boolean bool = json.getBoolean("success");
                    Gson gson = new Gson();
                    if (bool) {
                        hideWaitDialog();
                        PreOrderResultBean result = gson.fromJson(json.getString("data"), PreOrderResultBean.class);
                        if (result != null) {
                            Bundle mExtra = new Bundle();
                            mExtra.putSerializable("PreOrderData", result);
                            mExtra.putInt("source", 1);
                            openPage("submit_order", mExtra, false);
                        }
                    } else {
                        hideWaitDialog();
                        String errMsg = "";
                        if (json.has("message")){
                            errMsg = json.getString("message");
                        }
                        UIUtil.showToast(errMsg);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    hideWaitDialog();
                }
            }
        }, str, "/api/v4/order/preSaveOrderNew", "true");
    }

    /**
     * The annotation runs this again once REQUEST_SCAN is granted. With camera permission, the
     * scanner page opens with the member's shop id and the fixed ScanMode value. Without it,
     * isRequestPermissions decides between an explanation dialog that can request the permission
     * and a toast pointing to the system settings.
     */
    @AfterPermissionGranted(REQUEST_SCAN)
    private void startScanActivity() {
        String[] perms = {"android.permission.CAMERA"};
        if (EasyPermissions.hasPermissions(getMyActivity(), perms)) {
            // Have permission, do the thing!
            LoggerUtil.d(TAG, "hasPermissions");
            Bundle bundle = new Bundle();
            bundle.putBoolean("isFromHome", false);
            bundle.putLong("shopId", AppConstants.member.getShopId());
            bundle.putInt("ScanMode", 768);
            openPage("scan_goods_code", bundle, true);
        } else {
            boolean isRequest = CommonMethod.isRequestPermissions(PrefUtil.getInstance(getMyActivity()), "CAMERA");
            if (isRequest){
                String message = getString(R.string.scan_permission_denied);
                DialogHelp.getConfirmDialog(getMyActivity(), "权限申请",
                        message, "确定", "拒绝",
                        new DialogInterface.OnClickListener() {

                            // Confirming requests the camera permission under REQUEST_SCAN, using
                            // the same rationale string the dialog showed.
                            public void onClick(DialogInterface dialog, int which) {
                                // 无权限，申请权限
                                EasyPermissions.requestPermissions(PurchaseGoodsSearchFragment.this, getResources().getString(R.string.scan_permission_denied),
                                        REQUEST_SCAN, perms);
                            }
                        }, new DialogInterface.OnClickListener() {

                            // Refusing only tells the user where to grant the permission by hand.
                            public void onClick(DialogInterface dialog, int which) {
                                UIUtil.showToast(getMyActivity(),"请在设置-应用-示例应用权限中设置相机权限");
                            }
                        }).show();
            }else {
                UIUtil.showToast(getMyActivity(),"请在设置-应用-示例应用权限中设置相机权限");
            }
        }
    }
    /**
     * Binds each history or hot-search entry to a text item, and a tap reports its keyword through
     * mCallBack. The callback must be set before the first tap because it is called without a null
     * check; both instances get theirs in initListener.
     */
    public class GoodsSearchRecordAdapter extends CommonAdapter<GoodsSearchHistoryBean> {

        private static final String TAG = "GoodsSearchHistoryAdapter";

        private ChooseCallback mCallBack;
        public void setCallBack(ChooseCallback callBack) {
            this.mCallBack = callBack;
        }

        public GoodsSearchRecordAdapter(Context context, List<GoodsSearchHistoryBean> listBean) {
            super(context, R.layout.item_search_record_new, listBean);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Only delegates to CommonAdapter.
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void convert(ViewHolder holder, final GoodsSearchHistoryBean itemBean, int position) {
            // String concatenation shows a null keyword as the text null.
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
     * Gives every item 12dp below and 15dp on the left, converted to pixels for the given context.
     * The top and right offsets are not set here.
     */
    public class HistoryItemDecoration extends RecyclerView.ItemDecoration {

        private int space;
        private Context mContext;
        public HistoryItemDecoration(Context context){
            this.mContext = context;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            outRect.bottom = DensityUtils.dip2px(mContext,12);
            outRect.left = DensityUtils.dip2px(mContext,15);
        }
    }



}
