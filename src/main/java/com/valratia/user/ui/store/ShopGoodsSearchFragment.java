/*
 * Runs a shop's goods search screen. It has a keyword box backed by server-side search history, a
 * paged goods list filtered by goods type, brand and sort order, and an add-to-cart path through a
 * spec picker dialog. onActivityCreated calls initBundleData, initView, initData and initListener
 * in that order, because each step uses the views or adapters the one before it set up. The fields
 * mStrTitle, mStrSort, mIntBrandId, goodsType and mIntPage are shared filter state that
 * requestInitDataNew copies into every list request. Replies return through downListener or
 * upListener, and both hand off to parseListDataNew with a mode that says whether to replace or
 * append.
 */
package com.valratia.user.ui.store;

import android.content.Context;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.callback.ChooseSkuCallback;
import com.valratia.callback.CommonCallBack;
import com.valratia.callback.SoftKeyboardStateHelper;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.NewCommonDialog;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.adapters.StoreBrandAdapter;
import com.valratia.user.bean.GoodsDetailNewBean;
import com.valratia.user.bean.GoodsDetailSkuInfoBean;
import com.valratia.user.bean.SkuValueList;
import com.valratia.user.bean.StoreBrandBean;
import com.valratia.user.db.orm.GoodsSearchHistoryBean;
import com.valratia.user.db.orm.GoodsSearchHistoryTotalBean;
import com.valratia.user.db.orm.GoodsSearchListTotalBean;
import com.valratia.user.db.orm.GoodsSearchNewBean;
import com.valratia.user.dialog.SelectGoodsSkuDialog;
import com.valratia.user.util.OptionSearch;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.ClearEditText;
import com.valratia.view.EmptyLayout;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.FlowLayoutManager;
import com.valratia.view.recyclerview.MultiItemTypeAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;
import com.valratia.view.wrecycleview.WRecyclerView;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;
import com.valratia.view.wrecycleview.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 门店商品搜索页面
 */
public class ShopGoodsSearchFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Tag for the LoggerUtil debug lines written by this fragment.
     */
    private static final String TAG = "ShopGoodsSearchFragment";
    private LinearLayout mLlRoot;   //最外层布局
    private ClearEditText mEtSearch;    //点击搜索那个搜索框
    private TextView mTvCancelSearch;
    private LinearLayout mLlHistorySearch;
    private RecyclerView mRvSearchRecord;
    private EmptyLayout mEmptyLayoutSearchRecord;
    private ImageView mIvClearHistory;

    private WRecyclerView mRvMain;    //商品列表
    private EmptyLayout mFlEmptyData;    //数据为空的界面布局
    private LinearLayout mLlGoodsClassify,mLlGoodsBrand,mLlGoodsSort;
    private TextView mTvClassify,mTvBrand,mTvSort;
    private LinearLayout mLlBrand,mLlBrandEmpty;
    private LinearLayout mLlSort,mLlSortEmpty;
    private LinearLayout mLlPriceHigh,mLlPriceLow,mLlSaleVolume;
    private ImageView mIvClassifyArrow,mIvBrandArrow,mIvSortArrow;
    private ImageView mIvSaleVolume,mIvPriceLow,mIvPriceHigh;
    private LinearLayout mLlClassify,mLlClassifyEmpty;
    private ImageView mIvClassifyAll,mIvClassifyMaster,mIvClassifySlave;
    private LinearLayout mLlClassifyAll,mLlClassifyMaster,mLlClassifySlave;
    private RecyclerView mRvBrand;
    private LinearLayout mLlSearch;

    private FrameLayout mFlCart;
    private TextView mTvCartCount;

    /**
     * Set from the "isSearch" argument. When true, the screen opens with the keyboard up and
     * history loaded, and an empty keyword reloads history instead of searching. When false, the
     * history panel is hidden and a search starts at once.
     */
    private boolean mIsSearch = true;//true:搜索时候默认情况需要加载历史数据  false:不需要

    /**
     * Adapter for the goods list; it receives each page through setNewData or addData in
     * parseListDataNew.
     */
    private DoorGoodsSearchAdapter mDoorGoodsSearchAdapter;
    private ShopSearchHistoryAdapter mGoodsSearchHistoryAdapter;

    /**
     * Collects the items received since the last first-page load. parseListDataNew clears it on a
     * refresh and appends each non-empty page, and the goods type and sort clicks in onClick also
     * clear it before asking for page one.
     */
    private List<GoodsSearchNewBean> mListTotalGoodsInfoBean = new ArrayList<>();
    /**
     * Items of the latest page only, replaced on every successful list reply; this is the list
     * handed to the adapter.
     */
    private List<GoodsSearchNewBean> mListGoodsInfoBean = new ArrayList<>();
    /**
     * Last history list parsed from the server, or an empty list after a successful clear.
     */
    private List<GoodsSearchHistoryBean> mListGoodsSearchHistoryBean = new ArrayList<>();

    /**
     * Sent as the "sort" parameter; the three sort rows in onClick switch it to sale, minprice or
     * maxprice.
     */
    private String mStrSort = "matching";//matching:综合排序  sale:销量最高  minprice: 价格最低  maxprice: 价格最高
    /**
     * Trimmed keyword currently searched. The text watcher, initSearch and history-item clicks set
     * it, and requestInitDataNew sends it as "keyword" only when it is non-empty.
     */
    private String mStrTitle = "";
    /**
     * Taken from the "home_search" argument; it keeps "false" when that key is absent.
     */
    private String isHomeSearch = "false";
    /**
     * Number of the last page shown in the list. Every fresh search resets it to 1, and it grows
     * by one only when a load-more reply brings items.
     */
    private int mIntPage = 1;
    /**
     * Goods type filter, sent as "goodsType" only when non-empty, so the empty default means no
     * type filter.
     */
    private String goodsType = "";//""：全部   MASTER   SLAVE

    private List<StoreBrandBean> mListStoreBrandBean = new ArrayList<>();
    private StoreBrandAdapter mStoreBrandAdapter;
    /**
     * A value of 0 means all brands: requestInitDataNew leaves brandId out in that case. The "全部"
     * entry that getBrandByLevel puts first also carries 0, so choosing it clears the brand
     * filter.
     */
    private Integer mIntBrandId = 0;

    /**
     * Receives every keyword change from the text watcher and calls the listener set in initData
     * with that keyword.
     */
    private OptionSearch mOptionSearch;

    /**
     * Shop id from the arguments, null when absent. The detail, spec and cart requests skip it
     * when null, while requestInitDataNew always concatenates it into "shopId".
     */
    private Long mLongShopId;
    /**
     * These three describe the goods being added to the cart. The adapter's cart button sets them
     * before getSkuInfoData runs, and the spec dialog callback may change the count.
     * requestAddCart reads all three.
     */
    private Long mLongGoodsId;
    private String mStrGoodsNo;
    private int mIntGoodsCnt;
    /**
     * Spec data parsed by skuInfoData; its first spec and first unit are pre-checked before the
     * dialog shows it.
     */
    private GoodsDetailSkuInfoBean mGoodsDetailSkuInfoBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout is built without the container's layout params;
        // the framework attaches the returned view.
        View view = View.inflate(getActivity(), R.layout.fragment_shop_goods_search, null);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Applied here for the first display; onHiddenChanged reapplies it whenever the fragment
        // is shown again after being hidden.
        setStatusBar();
    }

    private void setStatusBar() {
        // Sets the status bar to white and then applies the helper's dark styling to the same
        // activity.
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setStatusBar();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: initView must find the views before initData creates adapters for
        // them, and initListener attaches to those adapters.
        initBundleData();
        initView(getView());
        initData();
        initListener();
    }

    private void initBundleData() {
        // A key is read only when present, so missing keys leave the defaults: null shop id,
        // "false" for home search, and history mode on.
        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.containsKey("shopId")) {
                mLongShopId = arguments.getLong("shopId");
            }
            if(arguments.containsKey("home_search")){
                isHomeSearch = arguments.getString("home_search");
            }
            if (arguments.containsKey("isSearch")) {
                mIsSearch = arguments.getBoolean("isSearch", true);
            }
        }
    }

    private void initView(View view) {
        mLlRoot = (LinearLayout) view.findViewById(R.id.ll_root);
        mEtSearch = view.findViewById(R.id.et_search_name);
        mTvCancelSearch = view.findViewById(R.id.tv_cancel);
        mLlHistorySearch = view.findViewById(R.id.ll_history_search);
        mRvSearchRecord = view.findViewById(R.id.rv_history_search);
        // The flow layout wraps history keywords across rows. The decoration adds 13dp on all four
        // sides of each item, so neighbouring items sit 26dp apart.
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        mRvSearchRecord.addItemDecoration(new ItemDecoration(DensityUtils.dip2px(13)));
        mRvSearchRecord.setLayoutManager(flowLayoutManager);
        mEmptyLayoutSearchRecord = view.findViewById(R.id.fl_empty_history);
        mIvClearHistory = view.findViewById(R.id.iv_clear_history);


        mRvMain = view.findViewById(R.id.rv_main);
        mRvMain.setLayoutManager(new LinearLayoutManager(getMyActivity()));
        mFlEmptyData = view.findViewById(R.id.fl_empty_layout);

        // When the keyboard closes with a non-blank keyword in the box, that keyword is sent to
        // the server as a history entry. Closing the keyboard twice with the same text sends it
        // twice.
        new SoftKeyboardStateHelper(mLlRoot).addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
            }

            @Override
            public void onSoftKeyboardClosed() {
                LoggerUtil.d(TAG, "键盘收起了");
                // Trimmed first, so a box holding only spaces records nothing.
                String strKeyword = mEtSearch.getText().toString().trim();
                if (!TextUtils.isEmpty(strKeyword)) {
                    requestAddHistoryRecord(strKeyword);
                }
            }
        });

        //我的分类
        mLlGoodsClassify = view.findViewById(R.id.ll_goods_classify);
        mTvClassify = view.findViewById(R.id.tv_classify_name);
        mIvClassifyArrow = view.findViewById(R.id.iv_classify);

        //我的品牌
        mLlGoodsBrand = view.findViewById(R.id.ll_goods_brand);
        mTvBrand = view.findViewById(R.id.tv_brand_name);
        mIvBrandArrow = view.findViewById(R.id.iv_brand);

        //智能排序
        mLlGoodsSort = view.findViewById(R.id.ll_goods_sort);
        mTvSort = view.findViewById(R.id.tv_sort_name);
        mIvSortArrow = view.findViewById(R.id.iv_sort);

        //我的品牌布局
        mLlBrand = view.findViewById(R.id.ll_brand);
        mRvBrand = view.findViewById(R.id.rv_brand);
        mLlBrandEmpty = view.findViewById(R.id.ll_empty_brand);

        //智能排序布局
        mLlSort = view.findViewById(R.id.ll_sort);
        mLlSortEmpty = view.findViewById(R.id.ll_empty_sort);

        //我的分类布局
        mLlClassify = view.findViewById(R.id.ll_classify);
        mLlClassifyEmpty = view.findViewById(R.id.ll_empty_classify);

        mLlClassifyAll = view.findViewById(R.id.ll_classify_all);
        mLlClassifyMaster = view.findViewById(R.id.ll_classify_master);
        mLlClassifySlave = view.findViewById(R.id.ll_classify_slave);

        mIvClassifyAll = view.findViewById(R.id.iv_classify_all);
        mIvClassifyMaster = view.findViewById(R.id.iv_classify_master);
        mIvClassifySlave = view.findViewById(R.id.iv_classify_slave);

        //智能排序
        mLlSaleVolume = view.findViewById(R.id.ll_sales_volume);
        mIvSaleVolume = view.findViewById(R.id.iv_sales_volume);

        mLlPriceLow = view.findViewById(R.id.ll_price_low);
        mIvPriceLow = view.findViewById(R.id.iv_price_low);

        mLlPriceHigh = view.findViewById(R.id.ll_price_high);
        mIvPriceHigh = view.findViewById(R.id.iv_price_high);


    }


    private void initData() {
        // The brand panel gets a vertical list whose adapter starts with no data; getBrandByLevel
        // fills it when the panel opens.
        mRvBrand.setLayoutManager(new LinearLayoutManager(getMyActivity()));
        mStoreBrandAdapter = new StoreBrandAdapter(getMyActivity(), null);
        mRvBrand.setAdapter(mStoreBrandAdapter);

        // Bound to the looper of the calling thread; this runs from onActivityCreated, so that is
        // the main thread, and the listener below updates views.
        mOptionSearch = new OptionSearch(Looper.myLooper());
        // In history mode, a non-empty keyword searches and an empty one reloads the history list.
        // Without history mode, every change searches, so clearing the box lists the shop's goods
        // with no keyword.
        mOptionSearch.setListener(strInfo -> {
            if (mIsSearch) {//支持搜索历史记录
                if (!TextUtils.isEmpty(strInfo)) {
                    startSearch();
                } else {
                    requestSearchRecord();
                }

            } else {//不支持搜索历史记录
                startSearch();
            }
        });

        mStoreBrandAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Position 0 is the "全部" entry that getBrandByLevel inserts, so it puts the header
                // back to the generic "品牌" label. Any other row shows its brand name. setName lets
                // the adapter mark the chosen row on redraw.
                StoreBrandBean mStoreBrandBean = mStoreBrandAdapter.getItem(position);
                mStoreBrandAdapter.setName(mStoreBrandBean.getBrandName());
                mStoreBrandAdapter.notifyDataSetChanged();
                mLlBrand.setVisibility(View.GONE);
                if(position==0){
                    mTvBrand.setText("品牌");
                }else{
                    mTvBrand.setText(mStoreBrandBean.getBrandName());
                }
                // The brand id becomes part of the filter state, and the list restarts from page
                // one through the refresh path.
                mIntBrandId = mStoreBrandBean.getBrandId();
                mIntPage = 1;
                requestInitDataNew(downListener,mIntPage);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        mDoorGoodsSearchAdapter = new DoorGoodsSearchAdapter(getMyActivity(), null);
        mRvMain.setAdapter(mDoorGoodsSearchAdapter);

        mGoodsSearchHistoryAdapter = new ShopSearchHistoryAdapter(getMyActivity(), null);
        mRvSearchRecord.setAdapter(mGoodsSearchHistoryAdapter);


        // In history mode the keyboard is raised and saved keywords are fetched. Otherwise the
        // panel is hidden and the first page loads straight away with whatever filters are set.
        if (mIsSearch) {//支持搜索历史记录
            CommonMethod.showSoftInputFromWindow(getMyActivity(), mEtSearch);
            requestSearchRecord();
        } else {//不支持搜索历史记录
            mLlHistorySearch.setVisibility(View.GONE);
            startSearch();
        }

    }

    private void initListener() {
        // This fragment's onClick handles the cancel, clear-history, filter header, panel backdrop
        // and option rows.
        mTvCancelSearch.setOnClickListener(this);
        mIvClearHistory.setOnClickListener(this);
        mLlGoodsSort.setOnClickListener(this);
        mLlSortEmpty.setOnClickListener(this);
        mLlGoodsClassify.setOnClickListener(this);
        mLlGoodsBrand.setOnClickListener(this);
        mLlBrandEmpty.setOnClickListener(this);
        mLlClassifyEmpty.setOnClickListener(this);

        mLlClassifyAll.setOnClickListener(this);
        mLlClassifyMaster.setOnClickListener(this);
        mLlClassifySlave.setOnClickListener(this);

        mLlSaleVolume.setOnClickListener(this);
        mLlPriceLow.setOnClickListener(this);
        mLlPriceHigh.setOnClickListener(this);

        mGoodsSearchHistoryAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Setting the text fires afterTextChanged, which stores the keyword again and
                // passes it to mOptionSearch. That is what starts the search, so this handler
                // makes no request itself.
                mLlHistorySearch.setVisibility(View.GONE);//收起关键字列表
                if (mGoodsSearchHistoryAdapter != null) {
                    GoodsSearchHistoryBean mGoodsSearchHistoryBean = mGoodsSearchHistoryAdapter.getItem(position);
                    mStrTitle = mGoodsSearchHistoryBean.getKeyword();
                }
                mEtSearch.setText(mStrTitle);
                if (getActivity() != null) {
                    UIUtil.hideKeyboard(getActivity());
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled. Returning false leaves the editor's
                // default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    initSearch();
                    if (getActivity() != null) {
                        UIUtil.hideKeyboard(getActivity());
                    }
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
                // In history mode, an empty box brings the history panel back and drops focus and
                // the keyboard, and any text hides the panel. Without history mode, the panel
                // stays hidden either way.
                mStrTitle = s.toString().trim();
                if (mIsSearch) {//支持搜索历史记录
                    if (TextUtils.isEmpty(mStrTitle)) {
                        mLlHistorySearch.setVisibility(View.VISIBLE);//显示历史记录列表
                        mEtSearch.clearFocus();
                        UIUtil.hideKeyboard(getMyActivity());
                    } else {
                        mLlHistorySearch.setVisibility(View.GONE);//收起关键字列表
                    }
                } else {//不支持搜索历史记录
                    mLlHistorySearch.setVisibility(View.GONE);//收起关键字列表
                    if (TextUtils.isEmpty(mStrTitle)) {
                        mEtSearch.clearFocus();
                        UIUtil.hideKeyboard(getMyActivity());
                    }
                }
                // Every edit, including clearing the box, is forwarded, so the listener in
                // initData decides between searching and reloading history.
                mOptionSearch.optionSearch(mStrTitle);
            }
        });
        mFlEmptyData.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty or error layout shows the loading state and reloads page one
                // with the current filters.
                mFlEmptyData.setErrorType(EmptyLayout.NETWORK_LOADING);
                mIntPage = 1;
                requestInitDataNew(downListener,mIntPage);
            }
        });

        mRvMain.setXRecyclerViewListener(new WRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from page one; downListener replaces the list.
                mIntPage = 1;
                requestInitDataNew(downListener,mIntPage);
            }
        });
        mDoorGoodsSearchAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for the page after mIntPage but does not change it. parseListDataNew raises
                // it only when that page has items, so a failed load asks for the same page again.
                // Example: with page 2 shown, this requests 3; a 10-item reply makes mIntPage 3,
                // and an empty reply ends loading with it still at 2.
                requestInitDataNew(upListener,mIntPage+1);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_clear_history:
                showCommonDialog("确定删除全部历史记录");
                break;
            case R.id.tv_cancel:
                popBack(null);
                break;
            case R.id.ll_goods_sort:
                // Each filter header toggles its panel: if the panel is open, all panels close;
                // otherwise this one opens and the others close.
                if(mLlSort.getVisibility()==View.VISIBLE){
                    mySetShowArrow(0);
                }else{
                    mySetShowArrow(2);
                }
                break;
            case R.id.ll_empty_sort:
                mySetShowArrow(0);
                break;
            case R.id.ll_goods_classify:
                if(mLlClassify.getVisibility()==View.VISIBLE){
                    mySetShowArrow(0);
                }else{
                    mySetShowArrow(3);
                }
                break;
            case R.id.ll_empty_classify:
                mySetShowArrow(0);
                break;
            case R.id.ll_goods_brand:
                if(mLlBrand.getVisibility()==View.VISIBLE){
                    mySetShowArrow(0);
                }else{
                    mySetShowArrow(1);
                    // Brands are fetched again each time the brand panel opens, so the list
                    // reflects the server at that moment.
                    getBrandByLevel();
                }
                break;
            case R.id.ll_empty_brand:
                mySetShowArrow(0);
                break;
            // Each goods type row resets paging, clears the collected items, sets the type,
            // requests page one, then moves the tick to this row and closes the panel.
            case R.id.ll_classify_all:
                mIntPage = 1;
                mListTotalGoodsInfoBean.clear();
                goodsType = "";
                requestInitDataNew(downListener,mIntPage);
                setClassifyData(mIvClassifyAll);
                break;
            case R.id.ll_classify_master:
                mIntPage = 1;
                mListTotalGoodsInfoBean.clear();
                goodsType = "MASTER";
                requestInitDataNew(downListener,mIntPage);
                setClassifyData(mIvClassifyMaster);
                break;
            case R.id.ll_classify_slave:
                mIntPage = 1;
                mListTotalGoodsInfoBean.clear();
                goodsType = "SLAVE";
                requestInitDataNew(downListener,mIntPage);
                setClassifyData(mIvClassifySlave);
                break;
            // Each sort row follows the same steps as the type rows, but it changes mStrSort and
            // moves the sort tick.
            case R.id.ll_sales_volume://销量最高 提示:sort=sale
                mIntPage = 1;
                mListTotalGoodsInfoBean.clear();
                mStrSort = "sale";
                requestInitDataNew(downListener,mIntPage);
                setSortData(mIvSaleVolume);
                break;
            case R.id.ll_price_low:   //价格最低 提示:sort=minprice
                mIntPage = 1;
                mListTotalGoodsInfoBean.clear();
                mStrSort = "minprice";
                requestInitDataNew(downListener,mIntPage);
                setSortData(mIvPriceLow);
                break;
            case R.id.ll_price_high:  //价格最高 提示:sort=maxprice
                mIntPage = 1;
                mListTotalGoodsInfoBean.clear();
                mStrSort = "maxprice";
                requestInitDataNew(downListener,mIntPage);
                setSortData(mIvPriceHigh);
                break;
            default:
                break;
        }
    }

    //0:都隐藏   1:显示品牌   2:显示智能排序   3:显示分类
    private void mySetShowArrow(int showNum) {
        switch (showNum) {
            case 0:
                mLlBrand.setVisibility(View.GONE);
                mLlSort.setVisibility(View.GONE);
                mLlClassify.setVisibility(View.GONE);

                mTvClassify.setTextColor(Color.parseColor("#838383"));
                mIvClassifyArrow.setImageResource(R.mipmap.arrow_down_grey_small);
                mTvBrand.setTextColor(Color.parseColor("#838383"));
                mIvBrandArrow.setImageResource(R.mipmap.arrow_down_grey_small);
                mTvSort.setTextColor(Color.parseColor("#838383"));
                mIvSortArrow.setImageResource(R.mipmap.arrow_down_grey_small);
                break;
            case 1:
                mLlClassify.setVisibility(View.GONE);
                mLlBrand.setVisibility(View.VISIBLE);
                mLlSort.setVisibility(View.GONE);

                mTvClassify.setTextColor(Color.parseColor("#838383"));
                mIvClassifyArrow.setImageResource(R.mipmap.arrow_down_grey_small);
                mTvBrand.setTextColor(Color.parseColor("#FF7200"));
                mIvBrandArrow.setImageResource(R.mipmap.arrow_down_yellow_small);
                mTvSort.setTextColor(Color.parseColor("#838383"));
                mIvSortArrow.setImageResource(R.mipmap.arrow_down_grey_small);
                break;
            case 2:
                mLlClassify.setVisibility(View.GONE);
                mLlBrand.setVisibility(View.GONE);
                mLlSort.setVisibility(View.VISIBLE);

                mTvClassify.setTextColor(Color.parseColor("#838383"));
                mIvClassifyArrow.setImageResource(R.mipmap.arrow_down_grey_small);
                mTvBrand.setTextColor(Color.parseColor("#838383"));
                mIvBrandArrow.setImageResource(R.mipmap.arrow_down_grey_small);
                mTvSort.setTextColor(Color.parseColor("#FF7200"));
                mIvSortArrow.setImageResource(R.mipmap.arrow_down_yellow_small);
                break;
            case 3:
                mLlBrand.setVisibility(View.GONE);
                mLlSort.setVisibility(View.GONE);
                mLlClassify.setVisibility(View.VISIBLE);

                mTvClassify.setTextColor(Color.parseColor("#FF7200"));
                mIvClassifyArrow.setImageResource(R.mipmap.arrow_down_yellow_small);
                mTvBrand.setTextColor(Color.parseColor("#838383"));
                mIvBrandArrow.setImageResource(R.mipmap.arrow_down_grey_small);
                mTvSort.setTextColor(Color.parseColor("#838383"));
                mIvSortArrow.setImageResource(R.mipmap.arrow_down_grey_small);
                break;
            default:
                break;
        }
    }

    private void setSortData(ImageView iv) {
        // Only the chosen row's tick stays visible. INVISIBLE keeps the space of the hidden ticks,
        // so the rows do not shift.
        mIvSaleVolume.setVisibility(View.INVISIBLE);
        mIvPriceLow.setVisibility(View.INVISIBLE);
        mIvPriceHigh.setVisibility(View.INVISIBLE);

        iv.setVisibility(View.VISIBLE);

        // Greys the sort header and closes the panel, leaving the other two headers as they were.
        mTvSort.setTextColor(Color.parseColor("#838383"));
        mIvSortArrow.setImageResource(R.mipmap.arrow_down_grey_small);
        mLlSort.setVisibility(View.GONE);
    }
    /**
     * Moves the goods type tick to the chosen row, greys the type header and closes its panel,
     * like setSortData does for sorting.
     */
    private void setClassifyData(ImageView iv) {
        mIvClassifyAll.setVisibility(View.INVISIBLE);
        mIvClassifyMaster.setVisibility(View.INVISIBLE);
        mIvClassifySlave.setVisibility(View.INVISIBLE);

        iv.setVisibility(View.VISIBLE);

        mTvClassify.setTextColor(Color.parseColor("#838383"));
        mIvClassifyArrow.setImageResource(R.mipmap.arrow_down_grey_small);
        mLlClassify.setVisibility(View.GONE);
    }
    private void getBrandByLevel() {
        // The wait dialog is hidden in both callbacks. shopId is added only when known.
        showWaitDialog();
        HashMap<String, String> params = new HashMap<>();
        if (mLongShopId != null) {
            params.put("shopId", "" + mLongShopId);
        }
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
                UIUtil.showToast(R.string.OtherException);
            }

            @Override
            public void onResponse(String response, int id) {
                hideWaitDialog();
                try {
                    JSONObject main = new JSONObject(response);
                    // When the reply reports failure, the list is left unchanged and no message is
                    // shown.
                    if (main.getBoolean("success")) {
                        Gson gson = new Gson();
                        String data = main.getString("data");
                        JSONObject subdata = new JSONObject(data);
                        // The brand array sits under data.brands. A missing key throws, and the
                        // catch shows the generic error toast.
                        String addresses = subdata.getString("brands");
                        List<StoreBrandBean> mListAddressInfo = gson.fromJson(addresses, new TypeToken<List<StoreBrandBean>>() {
                        }.getType());

                        mListStoreBrandBean.clear();
                        // A "全部" entry with id 0 goes in at index 0, ahead of the server's brands.
                        // The click handler's position-0 check and the brandId omission in
                        // requestInitDataNew both rely on this.
                        StoreBrandBean mAddressInfo1 = new StoreBrandBean();
                        mAddressInfo1.setBrandId(0);
                        mAddressInfo1.setBrandName("全部");
                        mListStoreBrandBean.add(mAddressInfo1);

                        mListStoreBrandBean.addAll(mListAddressInfo);
                        // Replaces the adapter's rows with the rebuilt list.
                        mStoreBrandAdapter.updata(mListStoreBrandBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    UIUtil.showToast(R.string.OtherException);
                }
            }
        }, params, AppConstants.GETBRANDBYLEVEL, "normal");
    }

    /**
     * Handles first-page replies. It stops the refresh indicator either way, and a network error
     * replaces the list with the error layout, which reloads when tapped.
     */
    private StringCallback downListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            mFlEmptyData.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            parseListDataNew(response,MODE.DOWN);
        }
    };

    /**
     * Handles load-more replies. On error it tells the adapter the load failed and leaves mIntPage
     * unchanged, so the next attempt asks for the same page.
     */
    private StringCallback upListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            mDoorGoodsSearchAdapter.loadMoreFail();
        }

        @Override
        public void onResponse(String response, int id) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            parseListDataNew(response,MODE.UP);
        }
    };
    /**
     * Parses a list reply. A refresh replaces the adapter data, and a load-more appends it or
     * marks the end. In both cases non-empty pages are added to the collected items.
     */
    protected void parseListDataNew(String response,MODE mode) {
        try {
            JSONObject main = new JSONObject(response);

            if (main.getBoolean("success")) {
                Gson gson = new Gson();
                // The empty layout is hidden before branching, so a refresh that returns nothing
                // must set NO_DATA again after setNewData below.
                mFlEmptyData.setErrorType(EmptyLayout.HIDE_LAYOUT);
                // Items are read from the whole reply mapped to GoodsSearchListTotalBean. They may
                // be null, which both branches treat like an empty page.
                mListGoodsInfoBean = gson.fromJson(response, GoodsSearchListTotalBean.class).getItems();
                if (mode == MODE.DOWN) {//下拉刷新操作
                    // The list is cleared here as well as by the filter clicks, so a
                    // pull-to-refresh with no filter change also starts fresh.
                    mIntPage = 1;
                    mListTotalGoodsInfoBean.clear();
                    mDoorGoodsSearchAdapter.setNewData(mListGoodsInfoBean);
                    if (mListGoodsInfoBean == null || mListGoodsInfoBean.size() <= 0) {//刷新数据为空时，为空数据显示,需要放在adapter.setNewData(data)实例方法之后，即数据之后
                        mFlEmptyData.setErrorType(EmptyLayout.NO_DATA);
                    }
                } else if (mode == MODE.UP) {
                    // An empty page ends paging. Otherwise the page number advances by one and the
                    // items are appended. Example: mIntPage 3 and 10 items make mIntPage 4, and
                    // the adapter gains those 10 rows.
                    if(mListGoodsInfoBean==null||mListGoodsInfoBean.size()<=0){
                        mDoorGoodsSearchAdapter.loadMoreEnd();
                    }else{
                        mIntPage++;
                        mDoorGoodsSearchAdapter.addData(mListGoodsInfoBean);
                        mDoorGoodsSearchAdapter.loadMoreComplete();
                    }

                }
                // Runs for both modes after the branch above, so the collected list follows what
                // the adapter holds.
                if (mListGoodsInfoBean != null && mListGoodsInfoBean.size() > 0) {
                    mListTotalGoodsInfoBean.addAll(mListGoodsInfoBean);
                }

            } else {
                // When the server reports failure, only a refresh swaps in the error layout. In
                // both modes the reply is passed to handleApiException with "未知错误" as the fallback
                // text.
                if (mode == MODE.DOWN) {
                    mFlEmptyData.setErrorType(EmptyLayout.NETWORK_ERROR);
                }
                CommonMethod.handleApiException(getActivity(), main, "未知错误");
            }

        } catch (Exception e) {
            e.printStackTrace();
            // If the reply cannot be parsed, a refresh shows the error layout and a load-more
            // shows a toast.
            if (mode == MODE.DOWN) {
                mFlEmptyData.setErrorType(EmptyLayout.NETWORK_ERROR);
            } else {
                UIUtil.showToast(getActivity(), "获取数据失败");
            }
        }
    }
    /**
     * 获取商品列表
     */
    private void requestInitDataNew(StringCallback mScMain,int page) {
        // Builds the query from the shared filter state and the given page. Example: keyword
        // "milk", sort "sale", brand 0, empty type and page 2 send shopId, keyword, sort and page,
        // with no brandId or goodsType.
        HashMap<String, String> params = new HashMap<>();
        params.put("shopId", "" + mLongShopId);
        if (mStrTitle != null && !TextUtils.isEmpty(mStrTitle)) {
            params.put("keyword", mStrTitle);
        }
        if (mStrSort != null && !TextUtils.isEmpty(mStrSort)) {
            params.put("sort", mStrSort);
        }

        // brandId 0 stands for all brands and is left out.
        if (mIntBrandId != null && mIntBrandId != 0) {//全部品牌的brandId为0
            params.put("brandId", String.valueOf(mIntBrandId));
        }
        if (!TextUtils.isEmpty(goodsType)) {
            params.put("goodsType", goodsType);
        }
        // The page comes from the caller rather than mIntPage, so load-more can ask for mIntPage +
        // 1 before the counter changes.
        params.put("page", "" + page);
        HgdApi.getRequestInstance().requestDataNew(mScMain, params, AppConstants.prd_list_new, "normal");
    }

    /**
     * 执行搜索操作
     */
    protected void initSearch() {
        // Reads the box again instead of trusting mStrTitle, so the keyword searched matches what
        // is on screen when the search key is pressed.
        mStrTitle = mEtSearch.getText().toString().trim();
        if (!TextUtils.isEmpty(mStrTitle)) {
            mLlHistorySearch.setVisibility(View.GONE);//收起关键字列表
            mIntPage = 1;
            requestInitDataNew(downListener,1);
        } else {
            // An empty keyword shows a prompt and sends nothing.
            UIUtil.showToast(getActivity(), "请输入搜索内容！");
        }
    }


    /**
     * 执行搜索操作
     */
    private void startSearch() {
            // Does not check the keyword. With an empty mStrTitle the request has no keyword
            // parameter and lists goods using only the other filters.
            mIntPage = 1;
            requestInitDataNew(downListener,1);
    }

    /**
     * 添加搜索记录
     *
     * @param strKeyword
     */
    private void requestAddHistoryRecord(String strKeyword) {
        // Sends one keyword as "history"; the reply goes to mScAddHistory.
        HashMap<String, String> params = new HashMap<>();
        params.put("history", strKeyword);
        HgdApi.getRequestInstance().requestDataNew(mScAddHistory, params, AppConstants.goods_search_add_history, "normal");
    }

    /**
     * Both callbacks do nothing, so the history panel does not change until requestSearchRecord
     * runs again.
     */
    private StringCallback mScAddHistory = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {

        }

        @Override
        public void onResponse(String response, int id) {
        }
    };


    /**
     * 获取搜索历史记录
     */
    private void requestSearchRecord() {

        HashMap<String, String> params = new HashMap<>();
        // Asks for history of type "GOODS"; the reply is parsed by parserSearchRecordData.
        params.put("type", "GOODS");
        HgdApi.getRequestInstance().requestDataNew(recordListener, params, AppConstants.goods_search_history_new, "normal");
    }

    private StringCallback recordListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {

            // A network error shows the no-history state over the history list.
            mEmptyLayoutSearchRecord.setErrorType(EmptyLayout.NO_HISTORY);
        }

        @Override
        public void onResponse(String response, int id) {
            parserSearchRecordData(response);
        }
    };

    /**
     * On success the layout is hidden and the items are parsed. Only a non-empty list reaches the
     * adapter; an empty list, a failure flag or a parse error shows NO_HISTORY without touching
     * the adapter.
     */
    private void parserSearchRecordData(String response) {
        try {
            JSONObject main = new JSONObject(response);
            boolean success = main.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                mEmptyLayoutSearchRecord.setErrorType(EmptyLayout.HIDE_LAYOUT);
                mListGoodsSearchHistoryBean = gson.fromJson(response, GoodsSearchHistoryTotalBean.class).getItems();
                if (mListGoodsSearchHistoryBean != null && mListGoodsSearchHistoryBean.size() > 0) {
                    mGoodsSearchHistoryAdapter.updata(mListGoodsSearchHistoryBean);
                } else {
                    mEmptyLayoutSearchRecord.setErrorType(EmptyLayout.NO_HISTORY);
                }
            } else {
                mEmptyLayoutSearchRecord.setErrorType(EmptyLayout.NO_HISTORY);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mEmptyLayoutSearchRecord.setErrorType(EmptyLayout.NO_HISTORY);
        }
    }

    /**
     * 弹出确认对话框
     *
     * @param strInfo
     */
    private void showCommonDialog(String strInfo) {
        // The dialog can be dismissed by back or by an outside tap. Only result 1, the confirm
        // button, sends the clear request, and any other result does nothing.
        NewCommonDialog mDeleteDialog = new NewCommonDialog(getMyActivity(), strInfo);
        mDeleteDialog.setCancelable(true);
        mDeleteDialog.setCanceledOnTouchOutside(true);
        mDeleteDialog.show();
        mDeleteDialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int result) {
                if (result == 1) {//点击确定
                    requestClearSearchRecord();
                }
            }
        });
    }

    /**
     * 清空搜索历史记录
     */
    private void requestClearSearchRecord() {
        HashMap<String, String> params = new HashMap<>();
        // Clears history of the same "GOODS" type that requestSearchRecord loads.
        params.put("type", "GOODS");
        HgdApi.getRequestInstance().requestDataNew(clearListener, params, AppConstants.clear_search_history, "true");
    }

    private StringCallback clearListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            UIUtil.showToast("清空历史记录失败");
        }

        @Override
        public void onResponse(String response, int id) {
            parserClearSearchRecordData(response);
        }
    };

    /**
     * On success the adapter gets a new empty list and the no-history state appears. On failure
     * the server's message is shown, or the clear_history_fail string when the message is empty.
     */
    private void parserClearSearchRecordData(String response) {
        try {
            JSONObject main = new JSONObject(response);
            if (main.getBoolean("success")) {
                mListGoodsSearchHistoryBean = new ArrayList<>();
                mGoodsSearchHistoryAdapter.updata(mListGoodsSearchHistoryBean);
                mEmptyLayoutSearchRecord.setErrorType(EmptyLayout.NO_HISTORY);

            } else {
                String message = main.getString("message");
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(message);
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
     * Requests goods detail with whichever of goods id, shop id and goods number are set. The
     * reply goes to parseSkuGoods, which hides the wait dialog.
     */
    private void requestSkuGoods() {
        showWaitDialog();
        HashMap<String, String> params = new HashMap<>();
        if (mLongGoodsId != null) {
            params.put("goodsId", "" + mLongGoodsId);
        }
        if (mLongShopId != null) {
            params.put("shopId", "" + mLongShopId);
        }
        if (!TextUtils.isEmpty(mStrGoodsNo)) {
            params.put("goodsNo", mStrGoodsNo);
        }
        HgdApi.getRequestInstance().requestDataNew(mScFindSkuGoods, params, AppConstants.goods_detail, "normal");
    }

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
     * Needs a data object with a spec list. A missing spec list, a null detail or a parse error
     * shows the generic error toast, and a failure flag goes to handleApiException.
     */
    private void parseSkuGoods(String response) {
        try {
            JSONObject main = new JSONObject(response);
            boolean success = main.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                String data = main.getString("data");
                GoodsDetailNewBean mGoodsDetailNewBean = gson.fromJson(data, GoodsDetailNewBean.class);
                if (mGoodsDetailNewBean != null && mGoodsDetailNewBean.getSkuValueList() != null) {
                    //规格信息
                    handleSpecInfo(mGoodsDetailNewBean, mGoodsDetailNewBean.getSkuValueList());
                } else {
                    UIUtil.showToast(R.string.OtherException);
                }
            } else {
                CommonMethod.handleApiException(getMyActivity(), main);
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast(R.string.OtherException);
        }
    }


    /**
     * 获取sku详情
     */
    private void getSkuInfoData() {
        // Requests the spec info for the goods chosen by the adapter's cart button. A successful
        // reply goes to skuInfoData, and a network error shows nothing.
        HashMap<String, String> params = new HashMap<>();
        if (mLongGoodsId != null) {
            params.put("goodsId", "" + mLongGoodsId);
        }
        if (mLongShopId != null) {
            params.put("shopId", "" + mLongShopId);
        }
        if (!TextUtils.isEmpty(mStrGoodsNo)) {
            params.put("goodsNo", mStrGoodsNo);
        }
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                skuInfoData(response);
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        }, params, "/api/v4/goods/detail/getSkuInfo", "normal");
    }

    /**
     * Maps data to GoodsDetailSkuInfoBean and shows the spec dialog.
     */
    protected void skuInfoData(String response) {
        try {
            JSONObject main = new JSONObject(response);
            boolean success = main.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                String data = main.getString("data");
                mGoodsDetailSkuInfoBean = gson.fromJson(data, GoodsDetailSkuInfoBean.class);
                if (mGoodsDetailSkuInfoBean != null) {
                    // Checks the first spec and its first unit so the dialog opens with a default
                    // choice. If either list is empty, get(0) throws, the catch logs the trace,
                    // and no dialog appears.
                    mGoodsDetailSkuInfoBean.getSkuInfo().get(0).setChecked(true);
                    mGoodsDetailSkuInfoBean.getSkuInfo().get(0).getUnitList().get(0).setChecked(true);
                    showSpecSelectDialog(mGoodsDetailSkuInfoBean);
                }
            } else {
                // When the reply reports failure, a toast reports that spec info could not be
                // fetched.
                UIUtil.showToast("获取规格信息失败!");
            }
        } catch (Exception e) {
            LoggerUtil.d(TAG, "parseData=" + Log.getStackTraceString(e));
        }
    }

    /**
     * A goods item with exactly one spec is added to the cart straight away with that spec. With
     * any other number of specs this does nothing.
     */
    private void handleSpecInfo(GoodsDetailNewBean mGoodsDetailNewBean, List<SkuValueList> mListStorageDoorSkuInfoBean) {
        if (mListStorageDoorSkuInfoBean.size() == 1) {//规格数目只有一种时候，直接添加商品
            requestAddCart(mListStorageDoorSkuInfoBean.get(0));
        }
    }

    private void showSpecSelectDialog(GoodsDetailSkuInfoBean mGoodsDetailSkuInfoBean) {

        // The dialog gets the bean that skuInfoData pre-checked. It can be dismissed by back or by
        // an outside tap.
        SelectGoodsSkuDialog mSelectGoodsSkuDialog = new SelectGoodsSkuDialog(getMyActivity(), mGoodsDetailSkuInfoBean);
        mSelectGoodsSkuDialog.setCancelable(true);
        mSelectGoodsSkuDialog.setCanceledOnTouchOutside(true);
        mSelectGoodsSkuDialog.show();
        mSelectGoodsSkuDialog.setCallBack(new ChooseSkuCallback() {
            @Override
            public void chooseResult(int cnt, Object data) {
                // The dialog can return two kinds of result. A SkuValueList goes to the cart as it
                // is, and a SkuInfoDTO is turned into one SkuValueList per checked unit. In both
                // cases the chosen count replaces mIntGoodsCnt.
                if (data instanceof SkuValueList) {
                    mIntGoodsCnt = cnt;
                    SkuValueList mStorageDoorSkuInfoBean = (SkuValueList) data;
                    requestAddCart(mStorageDoorSkuInfoBean);
                } else if (data instanceof GoodsDetailSkuInfoBean.SkuInfoDTO) {
                    GoodsDetailSkuInfoBean.SkuInfoDTO mSkuList = (GoodsDetailSkuInfoBean.SkuInfoDTO) data;
                    List<GoodsDetailSkuInfoBean.SkuInfoDTO.UnitListDTO> mUnitListDTOList = mSkuList.getUnitList();
                    // One cart request is sent for each checked unit. Two checked units send two
                    // requests, each carrying the same spec name and shop sku id, its own barcode,
                    // and the same count.
                    for (GoodsDetailSkuInfoBean.SkuInfoDTO.UnitListDTO mUnitListDTO : mUnitListDTOList) {
                        if (mUnitListDTO.isChecked()) {
                            mIntGoodsCnt = cnt;
                            SkuValueList mAssembleSkuValueList = new SkuValueList();
                            mAssembleSkuValueList.setSupSkuValue(mSkuList.getSkuName());
                            mAssembleSkuValueList.setShopGoodsSkuId(mSkuList.getShopSkuId());
                            mAssembleSkuValueList.setBarcodeId(mUnitListDTO.getBarcodeId());
                            mAssembleSkuValueList.setSupSkuValue(mSkuList.getSkuName());

                            requestAddCart(mAssembleSkuValueList);
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds the add-to-cart request from the shared goods fields and the chosen spec. Optional
     * ids are left out when null or empty; the reply goes to cartListener.
     */
    private void requestAddCart(SkuValueList mStorageDoorSkuInfoBean) {
        String cart_add = AppConstants.cart_add;
        HashMap<String, String> params = new HashMap<>();
        if (mLongGoodsId != null) {
            params.put("goodsId", "" + mLongGoodsId);
        }
        if (mLongShopId != null) {
            params.put("shopId", "" + mLongShopId);
        }

        // The count is sent every time; the cart button sets it to 1, and the spec dialog can
        // change it.
        params.put("cnt", "" + mIntGoodsCnt);

        // Concatenation turns a null spec value into the text "null", because this field is sent
        // without a null check.
        params.put("specName", "" + mStorageDoorSkuInfoBean.getSupSkuValue());
        if (mStorageDoorSkuInfoBean.getBarcodeId() != null) {
            params.put("barcodeId", "" + mStorageDoorSkuInfoBean.getBarcodeId());
        }
        if (mStorageDoorSkuInfoBean.getShopGoodsSkuId() != null) {
            params.put("shopSkuId", "" + mStorageDoorSkuInfoBean.getShopGoodsSkuId());
        }
        if (!TextUtils.isEmpty(mStrGoodsNo)) {
            params.put("goodsNo", "" + mStrGoodsNo);
        }
        if (!TextUtils.isEmpty(mStorageDoorSkuInfoBean.getGoodsSkuNo())) {
            params.put("goodsSkuNo", "" + mStorageDoorSkuInfoBean.getGoodsSkuNo());
        }
        HgdApi.getRequestInstance().requestDataNew(cartListener, params, cart_add, "normal");
    }

    /**
     * Raised while parseCartData runs and lowered at its end; cartListener drops a reply that
     * arrives while it is raised.
     */
    private boolean mFlagCart = false;
    private StringCallback cartListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            UIUtil.showToast(getActivity(), "加入购物车失败！");
        }

        @Override
        public void onResponse(String response, int id) {
            if (mFlagCart) {
                return;
            }

            parseCartData(response);

        }
    };

    /**
     * On success a toast confirms the add. When the server reports failure, handleApiException
     * runs with the failure text, and a parse error shows the same text as a toast.
     */
    protected void parseCartData(String response) {
        mFlagCart = true;
        try {
            JSONObject main = new JSONObject(response);
            boolean success = main.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                String data = main.getString("data");
                UIUtil.showToast("加入购物车成功!");
            } else {
                CommonMethod.handleApiException(getActivity(), main, "加入购物车失败！");
            }

        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast(getActivity(), "加入购物车失败！");
        }
        mFlagCart = false;
    }


    /**
     * Inner class, so its click handlers can set the fragment's cart fields and call
     * getSkuInfoData and openPage.
     */
    public class DoorGoodsSearchAdapter extends BaseQuickAdapter<GoodsSearchNewBean, BaseViewHolder> {

        private static final String TAG = "DoorGoodsSearchAdapter";

        public DoorGoodsSearchAdapter(Context context, List<GoodsSearchNewBean> listData) {
            // The context argument is not passed on; the superclass takes only the row layout and
            // the initial data.
            super(R.layout.item_shop_goods_search, listData);
        }

        @Override
        public void convert(BaseViewHolder holder, GoodsSearchNewBean mGoodsSearchNewBean) {
            // Binds the picture URL, the title as HTML, the price with a "¥" prefix, and the sales
            // count formatted as "已售出N件".
            holder.setSimpleDraweeViewByUrl(R.id.iv_content, mGoodsSearchNewBean.getPictureUrl());//商品图片
            holder.setHtmlText(R.id.tv_name, mGoodsSearchNewBean.getTitle());//商品名称
            holder.setText(R.id.tv_price,"¥"+mGoodsSearchNewBean.getPrice());//商品价格
            holder.setText(R.id.tv_sale,"已售出"+mGoodsSearchNewBean.getSales()+"件");//商品销量
            myViewClick(holder,mGoodsSearchNewBean);

        }



        public void myViewClick(BaseViewHolder holder, GoodsSearchNewBean mGoodsSearchNewBean){

            // With no session id, the cart button opens the login page. Otherwise it sets the
            // count to 1, records this item's id and goods number, and fetches its spec info,
            // which leads to the spec dialog.
            holder.setOnClickListener(R.id.iv_join_cart, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (TextUtils.isEmpty(AppConstants.member.getSessionId())) {
                        openPage("login", null, true);
                    } else {
                        mIntGoodsCnt = 1;
                        mLongGoodsId = mGoodsSearchNewBean.getId();
                        mStrGoodsNo = mGoodsSearchNewBean.getGoodsNo();
                        getSkuInfoData();
                    }

                }
            });
            // Tapping the row opens goods detail, putting in the bundle only the id, shop id and
            // goods number that are present.
            holder.setOnClickListener(R.id.cl_main, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoggerUtil.d(TAG, "进入商品详情");
                    Bundle bd = new Bundle();
                    //这里用getId获取商品id
                    if(mGoodsSearchNewBean.getId()!=null){
                        bd.putLong("goodsId", mGoodsSearchNewBean.getId());
                    }
                    if(mGoodsSearchNewBean.getShopId()!=null){
                        bd.putLong("shopId", mGoodsSearchNewBean.getShopId());
                    }
                    if(!TextUtils.isEmpty(mGoodsSearchNewBean.getGoodsNo())){
                        bd.putString("goodsNo", mGoodsSearchNewBean.getGoodsNo());
                    }
                    openPage("goods_detail", bd, true);
                }
            });

        }



    }

    /**
     * Adapter for the flow-laid history keywords; clicks are handled by the listener set in
     * initListener.
     */
    public class ShopSearchHistoryAdapter extends CommonAdapter<GoodsSearchHistoryBean> {
        private static final String TAG = "GoodsSearchHistoryAdapter";

        public ShopSearchHistoryAdapter(Context context, List<GoodsSearchHistoryBean> mListData) {
            super(context, R.layout.item_search_record_new, mListData);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void convert(ViewHolder holder, GoodsSearchHistoryBean mGoodsSearchHistoryBean, int position) {

            // The empty-string prefix turns a null keyword into the text "null" instead of passing
            // null to setText.
            holder.setText(R.id.tv_name, "" + mGoodsSearchHistoryBean.getKeyword());

        }
    }

    /**
     * Adds the same gap on all four sides of each item; initView uses it for the history keywords.
     */
    public class ItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public ItemDecoration(int dividerWidth) {
            this.space = dividerWidth;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.top = space;
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;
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
}
