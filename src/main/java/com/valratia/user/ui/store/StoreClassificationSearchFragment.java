/*
 * Shows a store's product list, filtered by the shop and by up to three category levels taken from
 * the fragment arguments, with drop-down panels that filter by goods type, by brand and by sort
 * order, and lets the user add a product to the cart. On activity creation it reads the arguments,
 * binds the views, sends the first page request and the cart-count request, then wires the
 * listeners. Each filter change resets paging to 1 and calls requestInitDataNew, whose reply
 * reaches parseListDataNew through downListener, which replaces the list, or upListener, which
 * appends a page. The filter fields are shared state read only when a request is built, so each
 * handler sets its field before it sends the request. Adding to the cart runs from a row's cart
 * icon through getSkuInfoData, skuInfoData and the spec dialog to requestAddCart, and
 * parseCartData then updates the badge.
 */
package com.valratia.user.ui.store;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.adapters.StoreBrandAdapter;
import com.valratia.user.bean.GoodsDetailNewBean;
import com.valratia.user.bean.GoodsDetailSkuInfoBean;
import com.valratia.user.bean.SkuValueList;
import com.valratia.user.bean.StoreBrandBean;
import com.valratia.user.bean.StoreCategoryBean;
import com.valratia.user.db.orm.GoodsSearchNewBean;
import com.valratia.user.dialog.SelectGoodsSkuDialog;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;
import com.valratia.view.recyclerview.MultiItemTypeAdapter;
import com.valratia.view.wrecycleview.WRecyclerView;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;
import com.valratia.view.wrecycleview.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 商城模块分类搜索
 */
public class StoreClassificationSearchFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "StoreGoodsListFragment";
    /**
     * mLongShopId comes from the arguments but is overwritten with the product's shop id when a
     * row's cart icon is tapped, so list and brand requests sent after that use the shop of the
     * last product tapped.
     */
    private Long mLongShopId, mLongGoodsId;
    /**
     * The category ids stay null when their argument is absent, and their request parameters are
     * then left out; a brand id of 0 means no brand filter and matches the "全部" entry placed first
     * in the brand list.
     */
    private Integer mOneLevelId, mTwoLevelId, mThreeLevelId,mIntBrandId=0;

    private EmptyLayout mEmptyLayoutGoods;
    private TextView mTvCategoryName;//分类名称

    private WRecyclerView mRvGoods;
    private GoodsSearchAdapter mGoodsSearchAdapter;//商品
    /**
     * Accumulates every page loaded since the last refresh: it is cleared by a first-page response
     * and when a type or sort option is picked, and each non-empty page is added to it.
     */
    private List<GoodsSearchNewBean> mListTotalGoodsInfoBean = new ArrayList<>();
    /**
     * Holds only the items of the most recent list response and is replaced on each parse.
     */
    private List<GoodsSearchNewBean> mListGoodsInfoBean = new ArrayList<>();//商品信息

    //筛选-品牌
    private LinearLayout mLlBrand, mLlBrandEmpty;
    private RecyclerView mRvBrand;
    private StoreBrandAdapter mStoreBrandAdapter;
    private List<StoreBrandBean> mListStoreBrandBean=new ArrayList<>();

    //筛选-排序
    private String mStrSort="matching";
    private LinearLayout mLlSort, mLlSortEmpty, mLlSaleVolume, mLlPriceLow, mLlPriceHigh;
    private ImageView mIvSaleVolume, mIvPriceLow, mIvPriceHigh;
    //筛选-分类
    private LinearLayout mLlClassify, mLlClassifyEmpty, mLlClassifyAll, mLlClassifyMaster, mLlClassifySlave;
    private ImageView mIvClassifyAll, mIvClassifyMaster, mIvClassifySlave;
    /**
     * An empty value sends no goodsType parameter; the classify panel sets it to "MASTER" or
     * "SLAVE".
     */
    private String goodsType="";


    //筛选
    private ImageView mIvClassifyArrow, mIvBrandArrow, mIvSortArrow, mIvBack;
    private LinearLayout mLlSearch,mLlGoodsClassify, mLlGoodsBrand, mLlGoodsSort;
    private TextView mTvClassify, mTvBrand, mTvSort, mTvCartCount;
    private FrameLayout mFlCart;
    /**
     * Last page loaded successfully. Load-more asks for mIntPage + 1, and only an UP response with
     * items advances it, so a failed or empty load-more leaves it as it was and the same page is
     * asked for next time.
     */
    private int mIntPage=1;
    /**
     * Callback for first-page loads, which covers the initial load, pull-to-refresh, retry and
     * every filter change.
     */
    private StringCallback downListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            mRvGoods.stopRefreshAndLoadMore();
            // A transport error on a first-page load swaps the list area for the network-error
            // layout.
            mEmptyLayoutGoods.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            if (null != mRvGoods) {
                mRvGoods.stopRefreshAndLoadMore();
            }
            parseListDataNew(response, MODE.DOWN);
        }
    };

    /**
     * Callback for load-more pages; its results are appended rather than replacing the list.
     */
    private StringCallback upListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if (null != mRvGoods) {
                mRvGoods.stopRefreshAndLoadMore();
            }
            // Marks the load-more footer as failed, so mIntPage stays put and the same page is
            // requested on the next attempt.
            mGoodsSearchAdapter.loadMoreFail();
        }

        @Override
        public void onResponse(String response, int id) {
            if (null != mRvGoods) {
                mRvGoods.stopRefreshAndLoadMore();
            }
            parseListDataNew(response, MODE.UP);
        }
    };

    /**
     * True while parseCartData is running; a cart response that arrives during that time is
     * dropped.
     */
    private boolean mFlagCart = false;
    private StringCallback cartListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            UIUtil.showToast(getActivity(), "加入购物车失败！");
        }

        @Override
        public void onResponse(String response, int id) {
            if (mFlagCart) return;
            parseCartData(response);
        }
    };

    /**
     * Only refreshes the cart badge; a failed request shows a toast and leaves the badge
     * unchanged.
     */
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

    //规格商品选择插件
    private String mStrGoodsNo;
    /**
     * Spec data of the product being added, filled by skuInfoData; showSpecSelectDialog fetches it
     * again when this is null.
     */
    private GoodsDetailSkuInfoBean mGoodsDetailSkuInfoBean;
    /**
     * Sent as "cnt"; reset to 1 on each cart tap and replaced by the quantity chosen in the spec
     * dialog.
     */
    private int mIntGoodsCnt;//加入购物车的商品数量
    private List<StoreCategoryBean> mListStoreCategoryTotalBean;//原始分类数据集

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without a parent, and onActivityCreated later reaches it through
        // getView().
        return View.inflate(getActivity(), R.layout.fragment_store_classification_search, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }


    /**
     * When the fragment is shown again it restores the white status bar and re-queries the cart
     * count, since the cart can change while this page is hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setStatusBar();
            //查询购物车数量
            requestCartCnt();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The order matters: the arguments must be read before initData sends the first request,
        // so the shop and category filters go with it, and the views must be bound before initData
        // and initListener attach adapters and listeners to them.
        super.onActivityCreated(savedInstanceState);
        initBundleData();//接收数据
        initView(getView());
        initData();
        initListener();
    }

    /**
     * Only keys that are present are read, so a missing key leaves its field null and the matching
     * parameter is skipped in later requests.
     */
    private void initBundleData() {
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            if (bundle.containsKey("shopId")) {
                mLongShopId = bundle.getLong("shopId");
            }
            if (bundle.containsKey("oneLevelId")) {
                mOneLevelId = bundle.getInt("oneLevelId");
            }
            if (bundle.containsKey("twoLevelId")) {
                mTwoLevelId = bundle.getInt("twoLevelId");
            }
            if (bundle.containsKey("threeLevelId")) {
                mThreeLevelId = bundle.getInt("threeLevelId");
            }
        }
    }

    private void initView(View view) {
        //头部
        mIvBack= view.findViewById(R.id.iv_back);
        mLlSearch = view.findViewById(R.id.ll_search);
        mFlCart = view.findViewById(R.id.fl_cart);
        mTvCartCount = view.findViewById(R.id.tv_cart_count);
        //商品列表-筛选元素
        mLlGoodsClassify = view.findViewById(R.id.ll_goods_classify);
        mTvClassify = view.findViewById(R.id.tv_classify_name);
        mIvClassifyArrow = view.findViewById(R.id.iv_classify);
        mLlGoodsBrand = view.findViewById(R.id.ll_goods_brand);
        mTvBrand = view.findViewById(R.id.tv_brand_name);
        mIvBrandArrow = view.findViewById(R.id.iv_brand);
        mLlGoodsSort = view.findViewById(R.id.ll_goods_sort);
        mTvSort = view.findViewById(R.id.tv_sort_name);
        mIvSortArrow = view.findViewById(R.id.iv_sort);
        //商品列表
        mEmptyLayoutGoods = view.findViewById(R.id.empty_layout_goods);
        mTvCategoryName = view.findViewById(R.id.tv_category_name);
        // The category name header stays hidden on this page.
        mTvCategoryName.setVisibility(View.GONE);//分类名称
        mRvGoods = view.findViewById(R.id.rv_goods);
        //筛选-品牌
        mLlBrand = view.findViewById(R.id.ll_brand);
        mRvBrand = view.findViewById(R.id.rv_brand);
        mLlBrandEmpty = view.findViewById(R.id.ll_empty_brand);
        //筛选-排序
        mLlSort = view.findViewById(R.id.ll_sort);
        mLlSortEmpty = view.findViewById(R.id.ll_empty_sort);
        //筛选-分类
        mLlClassify = view.findViewById(R.id.ll_classify);
        mLlClassifyEmpty = view.findViewById(R.id.ll_empty_classify);
        mLlClassifyAll = view.findViewById(R.id.ll_classify_all);
        mLlClassifyMaster = view.findViewById(R.id.ll_classify_master);
        mLlClassifySlave = view.findViewById(R.id.ll_classify_slave);
        mIvClassifyAll = view.findViewById(R.id.iv_classify_all);
        mIvClassifyMaster = view.findViewById(R.id.iv_classify_master);
        mIvClassifySlave = view.findViewById(R.id.iv_classify_slave);
        mLlSaleVolume = view.findViewById(R.id.ll_sales_volume);
        mIvSaleVolume = view.findViewById(R.id.iv_sales_volume);
        mLlPriceLow = view.findViewById(R.id.ll_price_low);
        mIvPriceLow = view.findViewById(R.id.iv_price_low);
        mLlPriceHigh = view.findViewById(R.id.ll_price_high);
        mIvPriceHigh = view.findViewById(R.id.iv_price_high);

    }

    private void initData() {
        //品牌
        mRvBrand.setLayoutManager(new LinearLayoutManager(getMyActivity()));
        // Both adapters start with a null list and are filled only when a response arrives.
        mStoreBrandAdapter = new StoreBrandAdapter(getMyActivity(), null);
        mRvBrand.setAdapter(mStoreBrandAdapter);
        //商品
        mRvGoods.setLayoutManager(new LinearLayoutManager(getMyActivity()));
        mGoodsSearchAdapter = new GoodsSearchAdapter(getMyActivity(), null);
        mRvGoods.setAdapter(mGoodsSearchAdapter);
        //查询商品列表
        int type=1;
        mIntPage = 1;
        // The page argument here is the local value 1, so the first request asks for page 1 with
        // the default sort "matching".
        requestInitDataNew(downListener, type);
        //查询购物车数量
        requestCartCnt();
    }


    /**
     * Header, filter-tab, dimmed-area and panel-option clicks all go to onClick through this
     * fragment; brand rows, retry, pull-to-refresh and load-more get listeners of their own.
     */
    private void initListener() {
        //头部
        mIvBack.setOnClickListener(this);
        mLlSearch.setOnClickListener(this);
        mFlCart.setOnClickListener(this);
        //商品列表-筛选元素
        mLlGoodsSort.setOnClickListener(this);
        mLlSortEmpty.setOnClickListener(this);
        mLlGoodsClassify.setOnClickListener(this);
        mLlGoodsBrand.setOnClickListener(this);
        mLlBrandEmpty.setOnClickListener(this);
        mLlClassifyEmpty.setOnClickListener(this);
        //公共
        mLlClassifyAll.setOnClickListener(this);
        mLlClassifyMaster.setOnClickListener(this);
        mLlClassifySlave.setOnClickListener(this);
        mLlSaleVolume.setOnClickListener(this);
        mLlPriceLow.setOnClickListener(this);
        mLlPriceHigh.setOnClickListener(this);
        //筛选-品牌点击事件
        mStoreBrandAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The adapter highlights the brand by name, the panel closes, and the tab shows
                // the brand name, or "品牌" for position 0, which is the "全部" entry with id 0, so
                // choosing it drops the brand filter.
                StoreBrandBean mStoreBrandBean = mStoreBrandAdapter.getItem(position);
                mStoreBrandAdapter.setName(mStoreBrandBean.getBrandName());
                mStoreBrandAdapter.notifyDataSetChanged();
                mLlBrand.setVisibility(View.GONE);
                if (position==0){
                    mTvBrand.setText("品牌");
                }else {
                    mTvBrand.setText(mStoreBrandBean.getBrandName());
                }
                mIntBrandId = mStoreBrandBean.getBrandId();
                mIntPage=1;
                // mIntPage was just set to 1, so this reloads the first page with the new brand
                // id.
                requestInitDataNew(downListener, mIntPage);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        //商品
        mEmptyLayoutGoods.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the error or empty layout shows the loading state and retries from page
                // 1.
                mEmptyLayoutGoods.setErrorType(EmptyLayout.NETWORK_LOADING);
                mIntPage=1;
                requestInitDataNew(downListener, mIntPage);
            }
        });
        mRvGoods.setXRecyclerViewListener(new WRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                mIntPage = 1;
                requestInitDataNew(downListener, mIntPage);
            }
        });

        mGoodsSearchAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for the page after the last one that loaded; parseListDataNew advances
                // mIntPage only when that page holds items.
                int nextPage = mIntPage + 1;
                requestInitDataNew(upListener, nextPage);
            }
        });

    }


    /**
     * The three filter tabs open or close their panels. Each panel option resets paging, clears
     * the running total and sets its filter field before it sends the request, so the new value
     * goes out, then marks its own check mark and closes the panel.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //头部
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.ll_search:
                Bundle bundle = new Bundle();
                // The search page gets the shop id when one is known.
                if (null != mLongShopId) {
                    bundle.putLong("shopId", mLongShopId);
                }
                bundle.putBoolean("isSearch", true);
                openPage("door_goods_search", bundle, true);
                break;
            case R.id.fl_cart:
                // An empty session id is treated as logged out, so both the cart and add-to-cart
                // paths open the login page first.
                if (TextUtils.isEmpty(AppConstants.member.getSessionId())) {
                    openPage("login", null, true);
                } else {
                    Bundle bundleCart = new Bundle();
                    bundleCart.putBoolean("isFrom", false);
                    openPage("home_cart", bundleCart, true);
                }
                break;
            //商品列表-筛选元素
            case R.id.ll_goods_sort:
                // Tapping the tab of an open panel closes every panel (0); otherwise the sort
                // panel opens (2), and the other tabs work the same way.
                if (mLlSort.getVisibility()==View.VISIBLE) {
                    mySetShowArrow(0);
                }else {
                    mySetShowArrow(2);
                }
                break;
            case R.id.ll_empty_sort:
                mySetShowArrow(0);
                break;
            case R.id.ll_goods_classify:
                if (mLlClassify.getVisibility()==View.VISIBLE) {
                    mySetShowArrow(0);
                }else {
                    mySetShowArrow(3);
                }
                break;
            case R.id.ll_goods_brand:
                if (mLlBrand.getVisibility()==View.VISIBLE) {
                    mySetShowArrow(0);
                }else {
                    mySetShowArrow(1);
                    // Brands are fetched again each time the brand panel opens, with the current
                    // category and shop ids.
                    getBrandByLevel();
                }
                break;
            // Tapping the dimmed area outside an open panel closes it.
            case R.id.ll_empty_brand:
            case R.id.ll_empty_classify:
                mySetShowArrow(0);
                break;
            //公共
            case R.id.ll_classify_all:
                mIntPage = 1;
                // Only the running total is cleared here; the visible list is replaced when the
                // DOWN response arrives.
                mListTotalGoodsInfoBean.clear();
                goodsType="";
                requestInitDataNew(downListener,mIntPage);
                setClassifyData(mIvClassifyAll);
                break;
            case R.id.ll_classify_master:
                mIntPage = 1;
                mListTotalGoodsInfoBean.clear();
                goodsType= "MASTER";
                requestInitDataNew(downListener,mIntPage);
                setClassifyData(mIvClassifyMaster);
                break;
            case R.id.ll_classify_slave:
                mIntPage = 1;
                mListTotalGoodsInfoBean.clear();
                goodsType= "SLAVE";
                requestInitDataNew(downListener,mIntPage);
                setClassifyData(mIvClassifySlave);
                break;
            case R.id.ll_sales_volume:
                mIntPage = 1;
                mListTotalGoodsInfoBean.clear();
                mStrSort="sale";
                requestInitDataNew(downListener,mIntPage);
                setSortData(mIvSaleVolume);
                break;
            case R.id.ll_price_low:
                mIntPage = 1;
                mListTotalGoodsInfoBean.clear();
                mStrSort="minprice";
                requestInitDataNew(downListener,mIntPage);
                setSortData(mIvPriceLow);
                break;
            case R.id.ll_price_high:
                mIntPage = 1;
                mListTotalGoodsInfoBean.clear();
                mStrSort="maxprice";
                requestInitDataNew(downListener,mIntPage);
                setSortData(mIvPriceHigh);
                break;
            default:
                break;
        }
    }

    /**
     * type picks the open panel: 0 closes all, 1 brand, 2 sort, 3 classify. The open tab's text
     * and arrow turn orange and the rest turn grey; any other value changes nothing.
     */
    private void mySetShowArrow(int type) {
        switch (type){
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

    /**
     * Shows the check mark only on the chosen sort row, hides the others with INVISIBLE so the
     * rows keep their layout, and closes the sort panel with its tab back in grey.
     */
    private void setSortData(ImageView mIvSort) {
        mIvSaleVolume.setVisibility(View.INVISIBLE);
        mIvPriceLow.setVisibility(View.INVISIBLE);
        mIvPriceHigh.setVisibility(View.INVISIBLE);
        mIvSort.setVisibility(View.VISIBLE);
        mTvSort.setTextColor(Color.parseColor("#838383"));
        mIvSortArrow.setImageResource(R.mipmap.arrow_down_grey_small);
        mLlSort.setVisibility(View.GONE);
    }

    /**
     * Same as setSortData, but for the goods type panel: it marks the chosen row and closes the
     * panel.
     */
    private void setClassifyData(ImageView mIvClassify) {
        mIvClassifyAll.setVisibility(View.INVISIBLE);
        mIvClassifyMaster.setVisibility(View.INVISIBLE);
        mIvClassifySlave.setVisibility(View.INVISIBLE);
        mIvClassify.setVisibility(View.VISIBLE);
        mTvClassify.setTextColor(Color.parseColor("#838383"));
        mIvClassifyArrow.setImageResource(R.mipmap.arrow_down_grey_small);
        mLlClassify.setVisibility(View.GONE);
    }



    /*****************************商品信息start*****************************************/

    private void requestInitDataNew(StringCallback callback, int page) {
        // Builds the list query from the current filter fields at call time. Null ids, brand id 0,
        // an empty sort and an empty goods type are left out; for example, shop 5 with no other
        // filters and page 2 sends shopId=5, sort=matching, page=2.
        HashMap<String, String> params = new HashMap<>();
        if (null != mLongShopId) {
            params.put("shopId", "" + mLongShopId);
        }

        if (null != mOneLevelId) {
            params.put("firstcategoryId", "" + mOneLevelId);
        }
        if (null != mTwoLevelId) {
            params.put("secondCategoryId", "" + mTwoLevelId);
        }
        if (null != mThreeLevelId) {
            params.put("thirdCategoryId", "" + mThreeLevelId);
        }
        if (null != mIntBrandId && 0!=mIntBrandId) {
            params.put("brandId",String.valueOf(mIntBrandId));
        }

        if (null!=mStrSort && !TextUtils.isEmpty(mStrSort)){
            params.put("sort",mStrSort);
        }

        params.put("page", "" + page);
        if (!TextUtils.isEmpty(goodsType)){
            params.put("goodsType","" + goodsType);
        }
        HgdApi.getRequestInstance().requestDataNew(callback, params, AppConstants.prd_list_new, "normal");
    }


    /**
     * Expects JSON with "success" and an "items" array. When success is false, or parsing throws,
     * a DOWN load shows the network-error layout and an UP load marks load-more as failed.
     */
    protected void parseListDataNew(String response, MODE mode) {
        try {
            JSONObject jObject = new JSONObject(response);
            boolean success = jObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                // Hidden first; for an empty first page the DOWN branch below then switches it to
                // the no-data state.
                mEmptyLayoutGoods.setErrorType(EmptyLayout.HIDE_LAYOUT);
                mListGoodsInfoBean = gson.fromJson(jObject.getString("items"), new TypeToken<List<GoodsSearchNewBean>>() {
                }.getType());//商品信息集
                if (mode == MODE.DOWN) {
                    //下拉刷新
                    mIntPage = 1;
                    // A refresh always leaves paging at page 1 and restarts the running total
                    // before this page is added back below.
                    mListTotalGoodsInfoBean.clear();
                    mGoodsSearchAdapter.setNewData(mListGoodsInfoBean);
                    if (null == mListGoodsInfoBean || mListGoodsInfoBean.size() <= 0) {
                        //数据为空
                        mEmptyLayoutGoods.setErrorType(EmptyLayout.NO_DATA);
                    }
                } else if (mode == MODE.UP) {
                    //上拉加载更多
                    if (null != mListGoodsInfoBean && mListGoodsInfoBean.size() > 0) {
                        // 有下一页
                        mIntPage ++;
                        // An UP page with items advances mIntPage and is appended; an empty UP
                        // page calls loadMoreEnd instead and leaves mIntPage as it was.
                        mGoodsSearchAdapter.addData(mListGoodsInfoBean);
                        mGoodsSearchAdapter.loadMoreComplete();
                    } else {
                        //无下一页
                        mGoodsSearchAdapter.loadMoreEnd();
                    }
                }

                // Runs for both modes and after the DOWN branch has cleared the total, so the
                // total matches what the adapter shows.
                if (null != mListGoodsInfoBean && mListGoodsInfoBean.size() > 0) {
                    mListTotalGoodsInfoBean.addAll(mListGoodsInfoBean);
                }
            } else {
                if (mode == MODE.DOWN) {
                    mEmptyLayoutGoods.setErrorType(EmptyLayout.NETWORK_ERROR);
                } else {
                    mGoodsSearchAdapter.loadMoreFail();
                }
                // The server's error details go to the shared handler after the list state has
                // been set.
                CommonMethod.handleApiException(getMyActivity(), jObject);

            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mode == MODE.DOWN) {
                mEmptyLayoutGoods.setErrorType(EmptyLayout.NETWORK_ERROR);
            } else {
                mGoodsSearchAdapter.loadMoreFail();
            }
        }
    }

    /**
     * Binds each product row: the picture URL, the title, the sold count as "已售出N件" and the price
     * with a "¥" prefix as formatted by Arith.doubleToString.
     */
    private class GoodsSearchAdapter extends BaseQuickAdapter<GoodsSearchNewBean, BaseViewHolder> {
        private static final String TAG = "GoodsSearchAdapter";

        public GoodsSearchAdapter(Context context, List<GoodsSearchNewBean> list) {
            super(R.layout.item_shop_goods, list);
        }

        @Override
        public void convert(BaseViewHolder helper, GoodsSearchNewBean mGoodsSearchNewBean) {
            helper.setSimpleDraweeViewByUrl(R.id.iv_content, mGoodsSearchNewBean.getPictureUrl());
            helper.setText(R.id.tv_name, "" + mGoodsSearchNewBean.getTitle());
            helper.setText(R.id.tv_sale, "已售出" + mGoodsSearchNewBean.getSales()+ "件");
            helper.setText(R.id.tv_price, "¥" + Arith.doubleToString(mGoodsSearchNewBean.getPrice()));
            // Listeners are set again on every bind, so each recycled row's handlers capture the
            // product now bound to it.
            myViewClick(helper, mGoodsSearchNewBean);
        }

        /**
         * The cart icon starts the add-to-cart flow for this product; a tap anywhere else on the
         * row opens the product detail page.
         */
        public void myViewClick(BaseViewHolder helper, GoodsSearchNewBean mGoodsSearchNewBean) {
            helper.setOnClickListener(R.id.iv_join_cart, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (TextUtils.isEmpty(AppConstants.member.getSessionId())) {
                        openPage("login", null, true);
                    } else {
                        // Stores the product in the shared fields that getSkuInfoData and
                        // requestAddCart read later; the quantity starts again at 1.
                        mIntGoodsCnt = 1;
                        mLongGoodsId = mGoodsSearchNewBean.getId();
                        mStrGoodsNo = mGoodsSearchNewBean.getGoodsNo();
                        mLongShopId=mGoodsSearchNewBean.getShopId();
                        getSkuInfoData();
                    }
                }
            });

            helper.setOnClickListener(R.id.cl_main, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoggerUtil.d(TAG, "进入商品详情");
                    Bundle b = new Bundle();
                    b.putLong("goodsId", mGoodsSearchNewBean.getId());
                    // The detail page gets the fragment's current shop id, not the shop of the
                    // row's product.
                    if (null != mLongShopId) {
                        b.putLong("shopId", mLongShopId);
                    }
                    openPage( "goods_detail", b, true);
                }
            });
        }
    }

    /*****************************商品信息end*****************************************/


    /*****************************购物车start*****************************************/

    //查询购物车数量
    private void requestCartCnt() {
        // Sends no parameters; the result comes back through mScCartCnt to parseCartCnt.
        HashMap<String, String> params = new HashMap<>();
        HgdApi.getRequestInstance().requestDataNew(mScCartCnt, params, "/api/v4/cart/cartListTotalNew", "true");
    }

    //查询购物车数量
    private void parseCartCnt(String response) {
        try {
            JSONObject jObject = new JSONObject(response);
            boolean success = jObject.getBoolean("success");
            if (success) {
                // A missing "data" counts as 0 and hides the badge. A positive count is shown,
                // capped at "9+": 12 shows "9+", 3 shows "3".
                int cartCount = jObject.optInt("data", 0);
                if (cartCount > 0) {
                    mTvCartCount.setVisibility(View.VISIBLE);
                    if (cartCount > 9) {
                        mTvCartCount.setText("9+");
                    } else {
                        mTvCartCount.setText("" + cartCount);
                    }
                } else {
                    mTvCartCount.setVisibility(View.GONE);
                }
            } else {
                // The toast uses the server's "message" when it is present and not empty, and a
                // fixed failure text otherwise.
                String message = "";
                if (jObject.has("message")) {
                    message = jObject.getString("message");
                }
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(message);
                } else {
                    UIUtil.showToast("查询购物车数量失败!");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast(getActivity(), "查询购物车数量失败！");
        }
    }


    /**
     * Loads the full goods detail for the current product and shop with a wait dialog, and passes
     * the result to parseSkuGoods.
     */
    private void requestSkuGoods() {
        showWaitDialog();
        HashMap<String, String> params = new HashMap<>();
        if (null != mLongGoodsId) {
            params.put("goodsId", "" + mLongGoodsId);
        }
        if (null != mLongShopId) {
            params.put("shopId", "" + mLongShopId);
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


    private void parseSkuGoods(String response) {
        try {
            JSONObject jObject = new JSONObject(response);
            boolean success = jObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                GoodsDetailNewBean mGoodsDetailNewBean = gson.fromJson(jObject.getString("data"), GoodsDetailNewBean.class);
                // A success reply with no detail or no SKU list shows the generic error instead of
                // going on.
                if (null == mGoodsDetailNewBean || null == mGoodsDetailNewBean.getSkuValueList()) {
                    UIUtil.showToast(R.string.OtherException);
                    return;
                }
                handleSpecInfo(mGoodsDetailNewBean, mGoodsDetailNewBean.getSkuValueList());
            } else {
                CommonMethod.handleApiException(getMyActivity(), jObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast(R.string.OtherException);
        }
    }

    /**
     * Adds to the cart directly only when the product has exactly one SKU; with any other number
     * of SKUs nothing happens here.
     */
    private void handleSpecInfo(GoodsDetailNewBean mGoodsDetailNewBean, List<SkuValueList> mListSkuValueList) {
        if (mListSkuValueList.size() == 1) {
            requestAddCart(mListSkuValueList.get(0));
        }
    }

    //显示规格选择弹窗
    private void showSpecSelectDialog(GoodsDetailSkuInfoBean mGoodsSkuInfoBean) {
        // The check is on the field, not the argument: with no spec data stored yet it fetches the
        // spec info, and skuInfoData then calls this method again.
        if (null == mGoodsDetailSkuInfoBean) {
            getSkuInfoData();
            return;
        }
        SelectGoodsSkuDialog mSelectGoodsSkuDialog = new SelectGoodsSkuDialog(getMyActivity(), mGoodsSkuInfoBean);
        mSelectGoodsSkuDialog.setCancelable(true);
        mSelectGoodsSkuDialog.setCanceledOnTouchOutside(true);
        mSelectGoodsSkuDialog.show();
        mSelectGoodsSkuDialog.setCallBack(new ChooseSkuCallback() {
            @Override
            public void chooseResult(int count, Object obtainObject) {
                // For the chosen SKU, each unit marked checked sends one add-to-cart request with
                // the dialog's count, the SKU name, the shop SKU id and that unit's barcode; any
                // other result type is ignored.
                if (obtainObject instanceof GoodsDetailSkuInfoBean.SkuInfoDTO) {
                    GoodsDetailSkuInfoBean.SkuInfoDTO mGoodsSkuInfoBean = (GoodsDetailSkuInfoBean.SkuInfoDTO) obtainObject;
                    List<GoodsDetailSkuInfoBean.SkuInfoDTO.UnitListDTO> unitList = mGoodsSkuInfoBean.getUnitList();
                    for (GoodsDetailSkuInfoBean.SkuInfoDTO.UnitListDTO unitListDTO : unitList) {
                        if (unitListDTO.isChecked()) {
                            mIntGoodsCnt = count;
                            SkuValueList mSkuValueList = new SkuValueList();
                            mSkuValueList.setSupSkuValue(mGoodsSkuInfoBean.getSkuName());
                            mSkuValueList.setShopGoodsSkuId(mGoodsSkuInfoBean.getShopSkuId());
                            mSkuValueList.setBarcodeId(unitListDTO.getBarcodeId());
                            mSkuValueList.setSupSkuValue(mGoodsSkuInfoBean.getSkuName());
                            requestAddCart(mSkuValueList);
                        }
                    }
                }
            }
        });
    }


    //加入购物车
    private void requestAddCart(SkuValueList sku_info) {
        // Sends the current product id, shop id and quantity with the chosen SKU. The shop SKU id
        // goes out as both "shopSkuId" and "shopGoodsSkuId", and the barcode and SKU number are
        // skipped when null or empty.
        String url = AppConstants.cart_add;
        HashMap<String, String> params = new HashMap<>();
        if (null != mLongGoodsId) {
            params.put("goodsId", "" + mLongGoodsId);
        }
        if (null != mLongShopId) {
            params.put("shopId", "" + mLongShopId);
        }
        if (null != sku_info.getBarcodeId()) {
            params.put("barcodeId", "" + sku_info.getBarcodeId());
        }
        if (null != sku_info.getShopGoodsSkuId()) {
            params.put("shopSkuId", "" + sku_info.getShopGoodsSkuId());
        }
        params.put("cnt", "" + mIntGoodsCnt);
        params.put("specName", "" + sku_info.getSupSkuValue());
        if (null != sku_info.getShopGoodsSkuId()) {
            params.put("shopGoodsSkuId", "" + sku_info.getShopGoodsSkuId());
        }
        if (!TextUtils.isEmpty(sku_info.getGoodsSkuNo())) {
            params.put("goodsSkuNo", "" + sku_info.getGoodsSkuNo());
        }

        HgdApi.getRequestInstance().requestDataNew(cartListener, params, url, "normal");
    }


    /**
     * On success it shows a toast and sets the badge from the returned count with the same "9+"
     * cap; a count of 0 leaves the badge as it was. On failure the shared handler shows its
     * default message.
     */
    protected void parseCartData(String response) {
        mFlagCart = true;
        try {
            JSONObject jObject = new JSONObject(response);
            boolean success = jObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                // getInt throws when "data" is missing or not numeric, and that ends in the catch
                // with the failure toast.
                int cart_count = jObject.getInt("data");
                UIUtil.showToast("加入购物车成功!");
                //更新购物车数量显示
                if (cart_count > 0) {
                    mTvCartCount.setVisibility(View.VISIBLE);
                    if (cart_count > 9) {
                        mTvCartCount.setText("9+");
                    } else {
                        mTvCartCount.setText("" + cart_count);
                    }
                }
            } else {
                CommonMethod.handleApiException(getActivity(), jObject, "加入购物车失败！");
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast(getActivity(), "加入购物车失败！");
        }
        // Cleared after both the normal and the exception paths, so later cart responses are
        // parsed again.
        mFlagCart = false;
    }

    /*****************************购物车end*****************************************/

    /*****************************
     品牌start
     *****************************************/

    private void getBrandByLevel() {
        // Fetches the brands for the current category levels and shop; the keys differ from the
        // list query (oneLevelId, secondLevelId, threeLevelId).
        showWaitDialog();
        HashMap<String, String> params = new HashMap<>();
        if (null != mOneLevelId) {
            params.put("oneLevelId", "" + mOneLevelId);
        }
        if (null != mTwoLevelId) {
            params.put("secondLevelId", "" + mTwoLevelId);
        }
        if (null != mThreeLevelId) {
            params.put("threeLevelId", "" + mThreeLevelId);
        }
        if (null != mLongShopId) {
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
                    JSONObject jObject = new JSONObject(response);
                    boolean success = jObject.getBoolean("success");
                    Gson gson = new Gson();
                    if (success) {
                        // "data" is itself a JSON object, and its "brands" array becomes the brand
                        // list; when success is false the old list stays and no message is shown.
                        String data = jObject.getString("data");
                        JSONObject mJSONObject = new JSONObject(data);
                        List<StoreBrandBean> mListBrand = gson.fromJson(mJSONObject.getString("brands"), new TypeToken<List<StoreBrandBean>>() {
                        }.getType());
                        mListStoreBrandBean.clear();
                        // A "全部" entry with id 0 is put at position 0, which the brand click
                        // handler reads as clearing the brand filter.
                        StoreBrandBean mStoreBrandBean = new StoreBrandBean();
                        mStoreBrandBean.setBrandId(0);
                        mStoreBrandBean.setBrandName("全部");
                        mListStoreBrandBean.add(mStoreBrandBean);
                        mListStoreBrandBean.addAll(mListBrand);
                        mStoreBrandAdapter.updata(mListStoreBrandBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    UIUtil.showToast(R.string.OtherException);
                }

            }
        }, params, AppConstants.GETBRANDBYLEVEL, "normal");
    }

    /*****************************品牌end*****************************************/

    /*****************************
     加入购物车start
     *****************************************/

    private void getSkuInfoData() {
        // Fetches spec info for the product stored by the last cart tap; goodsNo is sent only when
        // it is not empty, and the error callback does nothing.
        HashMap<String, String> params = new HashMap<>();
        if (null != mLongGoodsId) {
            params.put("goodsId", "" + mLongGoodsId);
        }
        if (null != mLongShopId) {
            params.put("shopId", "" + mLongShopId);
        }
        if (!TextUtils.isEmpty(mStrGoodsNo)) {
            params.put("goodsNo", mStrGoodsNo);
        }

        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String result, int id) {
                skuInfoData(result);
            }
        }, params, "/api/v4/goods/detail/getSkuInfo", "normal");
    }

    /**
     * On success it parses the spec data and opens the spec dialog. When success is false it shows
     * a toast. An empty SKU or unit list makes the get(0) calls throw, and the catch only logs the
     * stack trace.
     */
    protected void skuInfoData(String result) {
        try {
            JSONObject rootObject = new JSONObject(result);
            boolean status = rootObject.getBoolean("success");
            Gson gson = new Gson();
            if (status) {
                mGoodsDetailSkuInfoBean = gson.fromJson(rootObject.getString("data"), GoodsDetailSkuInfoBean.class);
                if (null != mGoodsDetailSkuInfoBean) {
                    //默认选中第一个规格及其第一个单位
                    mGoodsDetailSkuInfoBean.getSkuInfo().get(0).setChecked(true);
                    mGoodsDetailSkuInfoBean.getSkuInfo().get(0).getUnitList().get(0).setChecked(true);
                    // Because mGoodsDetailSkuInfoBean is set just above, showSpecSelectDialog
                    // opens the dialog at once instead of fetching again.
                    showSpecSelectDialog(mGoodsDetailSkuInfoBean);
                }
            } else {
                UIUtil.showToast("获取规格信息失败!");
            }
        } catch (Exception e) {
            LoggerUtil.d(TAG, "parseData=" + Log.getStackTraceString(e));
        }

    }

    /*****************************加入购物车end*****************************************/

}
