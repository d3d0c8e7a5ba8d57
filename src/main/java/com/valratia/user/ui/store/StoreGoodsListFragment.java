/*
 * Shows one shop's goods as a category column beside a paged goods list, which can be filtered by
 * brand and ordered by one of four sort keys. Start-up runs initBundleData, initView, initData and
 * initListener in that order, and initData asks for the shop's categories. parseCategoryData then
 * selects the first entry and loads page 1 of its goods. The fields mIntLevelId, mIntBrandId,
 * mStrSort and mIntPage hold the current filter and are read by requestInitDataNew on every list
 * load, so each click that changes a filter updates them before requesting again. Separate
 * requests fill the brand panel and the cart badge, and drive the add-to-cart flow, which fetches
 * a goods' SKUs and either adds the only SKU or lets the user choose one in a dialog.
 */
package com.valratia.user.ui.store;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.valratia.user.adapters.StoreCategoryAdapter;
import com.valratia.user.bean.CartAddBean;
import com.valratia.user.bean.GoodsDetailNewBean;
import com.valratia.user.bean.ShopGoodsSearchBean;
import com.valratia.user.bean.SkuValueList;
import com.valratia.user.bean.StoreBrandAndLevelBean;
import com.valratia.user.bean.StoreBrandBean;
import com.valratia.user.bean.StoreCategoryBean;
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
 * @Describe 商家店铺 商品列表 fragment
 */

public class StoreGoodsListFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "StoreGoodsListFragment";
    private ImageView mIvBack;
    private LinearLayout mLlSearch;
    private FrameLayout mFlCart;//购物车
    /**
     * Badge over the cart icon; parseCartParseCnt is not a thing here, so note that parseCartCnt
     * hides it for zero, and both parseCartCnt and parseCartData cap the text at "9+".
     */
    private TextView mTvCartCount;

    private LinearLayout mLlGoodsBrand;
    private TextView mTvBrand;
    /**
     * Arrow image swapped between the grey and yellow versions by mySetShowArrow and setSortData.
     */
    private ImageView mIvBrandArrow;

    private LinearLayout mLlGoodsSort;
    private TextView mTvSort;
    private ImageView mIvSortArrow;


    /**
     * Covers the whole page while categories load or fail; a tap on it requests the categories
     * again.
     */
    private EmptyLayout mEmptyLayoutMain;
    private RecyclerView mRvCategory;//分类
    private StoreCategoryAdapter mStoreCategoryAdapter;

    /**
     * Covers only the goods area; it shows loading, error or no-data for loads that replace the
     * list, and a tap on it reloads page 1.
     */
    private EmptyLayout mEmptyLayoutGoods;
    private TextView mTvCategoryName;

    /**
     * Goods list with pull-to-refresh; each list callback stops its refresh and load-more
     * indicators.
     */
    private WRecyclerView mRvGoods;
    private GoodsSearchAdapter mGoodsSearchAdapter;

    /**
     * Brand panel opened by mySetShowArrow(1); its rows come from getBrandByLevel.
     */
    private LinearLayout mLlBrand;//品牌container
    private RecyclerView mRvBrand;
    private StoreBrandAdapter mStoreBrandAdapter;
    /**
     * Area outside the brand rows; a tap on it closes both panels.
     */
    private LinearLayout mLlBrandEmpty; //品牌空白



    private LinearLayout mLlSort;  //排序container
    /**
     * Area outside the sort options; a tap on it closes both panels.
     */
    private LinearLayout mLlSortEmpty;  //排序空白
    /**
     * Check marks beside the sort options; setSortData leaves only the chosen one visible.
     */
    private ImageView mIvSaleVolume;   //销量
    private ImageView mIvPriceLow;     //低价优先
    private ImageView mIvPriceHigh;     //高价优先
    private LinearLayout mLlSaleVolume;   //销量
    private LinearLayout mLlPriceLow;     //低价优先
    private LinearLayout mLlPriceHigh;     //高价优先

    /**
     * One selection flag per entry of mListStoreCategoryTotalBean at the same index; exactly one
     * is true after initCategoryData or a category tap.
     */
    private List<Boolean> isClicksCategory;
    /**
     * Shop id from the fragment arguments; null when no "shopId" was passed.
     */
    private Long mLongShopId;
    /**
     * Id of the selected category, 0 for the synthetic 热销 entry that initCategoryData puts first;
     * null until categories arrive, and while null, levelId is left out of list requests.
     */
    private Integer mIntLevelId;//一级id
    /**
     * Selected brand; 0 stands for the synthetic 全部 entry, and it is also what requestInitDataNew
     * sends when this is null.
     */
    private Integer mIntBrandId=0;//品牌id
    /**
     * Goods loaded for the current filter across pages: it is cleared on loads that replace the
     * list and on sort changes, and appended after each non-empty response.
     */
    private List<ShopGoodsSearchBean> mListTotalGoodsInfoBean = new ArrayList<>();
    /**
     * Items of the most recent list response only.
     */
    private List<ShopGoodsSearchBean> mListGoodsInfoBean = new ArrayList<>();
    /**
     * Source of the brand panel; getBrandByLevel refills it with the 全部 entry at index 0.
     */
    private List<StoreBrandBean> mListStoreBrandBean = new ArrayList<>();
    /**
     * Categories exactly as the server returned them, before the 热销 entry is put in front.
     */
    private List<StoreCategoryBean> mListStoreCategoryBean;
    //热销+二级分类
    private List<StoreCategoryBean> mListStoreCategoryTotalBean;
    /**
     * Sort key sent as "sort"; it starts as "matching", and the sort clicks set "sale", "minprice"
     * or "maxprice".
     */
    private String mStrSort = "matching";

    /**
     * Last page that was loaded. Load-more asks for mIntPage + 1, and parseListDataNew advances
     * this only when that page has items: with page 3 loaded, load-more asks for 4, a non-empty
     * reply sets 4, and an empty one keeps 3 and ends loading.
     */
    private int mIntPage = 1;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, and the inflated view is returned as the fragment's root.
        return View.inflate(getActivity(), R.layout.fragment_store_goods_list, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Applied each time the view is created; onHiddenChanged applies it again when the
        // fragment reappears.
        setStatusBar();
    }

    /**
     * 设置状态栏黑色文字、图标
     */
    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only on becoming visible: the status bar style is applied again and a new cart count is
        // requested, so the badge matches the server after time spent on other pages.
        if (!hidden) {
            // 重新显示时
            setStatusBar();
            requestCartCnt();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters. The arguments must be read before initData sends requests that use
        // mLongShopId, the views must be found before initData configures them, and initListener
        // attaches to the adapters that initData creates.
        initBundleData();
        initView(getView());
        initData();
        initListener();
    }

    /**
     * getLong is called only when the key exists, so a missing key never becomes Bundle's default
     * of 0.
     */
    private void initBundleData() {
        // Without a "shopId" argument mLongShopId stays null, and the list, SKU and cart requests
        // and the pages opened from here then omit shopId.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            if (bundle.containsKey("shopId")) {
                this.mLongShopId = bundle.getLong("shopId");
            }
        }
    }

    private void initView(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        mLlSearch = view.findViewById(R.id.ll_search);
        mFlCart = view.findViewById(R.id.fl_cart);
        mTvCartCount = view.findViewById(R.id.tv_cart_count);

        mLlGoodsBrand = view.findViewById(R.id.ll_goods_brand);
        mTvBrand = view.findViewById(R.id.tv_brand_name);
        mIvBrandArrow = view.findViewById(R.id.iv_brand);

        mLlGoodsSort = view.findViewById(R.id.ll_goods_sort);
        mTvSort = view.findViewById(R.id.tv_sort_name);
        mIvSortArrow = view.findViewById(R.id.iv_sort);


        mEmptyLayoutMain = view.findViewById(R.id.fl_empty_main);
        mRvCategory = view.findViewById(R.id.rv_category);

        mEmptyLayoutGoods = view.findViewById(R.id.empty_layout_goods);
        mTvCategoryName = view.findViewById(R.id.tv_category_name);
        mRvGoods = view.findViewById(R.id.rv_goods);

        //品牌数据源
        mLlBrand = view.findViewById(R.id.ll_brand);
        mRvBrand = view.findViewById(R.id.rv_brand);
        mLlBrandEmpty = view.findViewById(R.id.ll_empty_brand);

        //排序数据源
        mLlSort = view.findViewById(R.id.ll_sort);
        mLlSortEmpty = view.findViewById(R.id.ll_empty_sort);

        mLlSaleVolume = view.findViewById(R.id.ll_sales_volume);
        mIvSaleVolume = view.findViewById(R.id.iv_sales_volume);

        mLlPriceLow = view.findViewById(R.id.ll_price_low);
        mIvPriceLow = view.findViewById(R.id.iv_price_low);

        mLlPriceHigh = view.findViewById(R.id.ll_price_high);
        mIvPriceHigh = view.findViewById(R.id.iv_price_high);
    }

    /**
     * Each adapter starts with a null data set and is filled later by updata, setNewData or
     * addData as responses arrive.
     */
    private void initData() {
        //品牌
        mRvBrand.setLayoutManager(new LinearLayoutManager(getMyActivity()));
        mStoreBrandAdapter = new StoreBrandAdapter(getMyActivity(), null);
        mRvBrand.setAdapter(mStoreBrandAdapter);

        //分类
        mRvCategory.setLayoutManager(new LinearLayoutManager(getMyActivity()));
        mStoreCategoryAdapter = new StoreCategoryAdapter(getMyActivity(), null);
        mRvCategory.setAdapter(mStoreCategoryAdapter);

        // 商品列表
        mRvGoods.setLayoutManager(new LinearLayoutManager(getMyActivity()));
        mGoodsSearchAdapter = new GoodsSearchAdapter(getMyActivity(), null);
        mRvGoods.setAdapter(mGoodsSearchAdapter);

        // 品牌分类列表
        requestCategoryData();
        //查询购物车数量
        requestCartCnt();
    }

    /**
     * Sends plain view clicks to onClick, and adds listeners for the two adapters' rows, the two
     * empty layouts, pull-to-refresh and load-more on the goods list.
     */
    private void initListener() {
        mIvBack.setOnClickListener(this);
        mLlSearch.setOnClickListener(this);
        mFlCart.setOnClickListener(this);
        mLlGoodsSort.setOnClickListener(this);
        mLlSortEmpty.setOnClickListener(this);
        mLlGoodsBrand.setOnClickListener(this);
        mLlBrandEmpty.setOnClickListener(this);
        mLlSaleVolume.setOnClickListener(this);
        mLlPriceLow.setOnClickListener(this);
        mLlPriceHigh.setOnClickListener(this);
        //品牌点击事件
        mStoreBrandAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Position 0 is the synthetic 全部 entry from getBrandByLevel, so choosing it
                // restores the 品牌 label and sets brand id 0, which means no brand filter.
                StoreBrandBean mStoreBrandBean = (StoreBrandBean) mStoreBrandAdapter.getItem(position);
                mStoreBrandAdapter.setName(mStoreBrandBean.getBrandName());
                mStoreBrandAdapter.notifyDataSetChanged();
                mLlBrand.setVisibility(View.GONE);
                if(position == 0){
                    mTvBrand.setText("品牌");
                }else{
                    mTvBrand.setText(mStoreBrandBean.getBrandName());
                }
                // A brand change restarts the list at page 1 in replace mode; mIntPage is reset
                // inside the call argument.
                mIntBrandId = mStoreBrandBean.getBrandId();
                //查询筛选
                requestInitDataNew(downListener, mIntPage = 1);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        mEmptyLayoutMain.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows loading before retrying; parseCategoryData then hides the layout or shows
                // the error state again.
                mEmptyLayoutMain.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestCategoryData();
            }
        });

        mEmptyLayoutGoods.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEmptyLayoutGoods.setErrorType(EmptyLayout.NETWORK_LOADING);
                // A retry always reloads from page 1 in replace mode, with the current filter
                // fields.
                mIntPage = 1;
                requestInitDataNew(downListener, mIntPage);
            }
        });
        mRvGoods.setXRecyclerViewListener(new WRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads page 1; downListener replaces the list with the result.
                mIntPage = 1;
                requestInitDataNew(downListener, mIntPage);
            }
        });
        mGoodsSearchAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for the page after the last loaded one but leaves mIntPage unchanged; it
                // advances in parseListDataNew only if that page has items.
                requestInitDataNew(upListener,mIntPage + 1);
            }
        });

        //二级分类 点击事件
        mStoreCategoryAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                StoreCategoryBean mStoreCategoryBean = (StoreCategoryBean) mStoreCategoryAdapter.getItem(position);
                if (null != mStoreCategoryBean) {
                    // The tapped category becomes the list filter, and its name is shown above the
                    // goods.
                    mIntLevelId = mStoreCategoryBean.getId();
                    mTvCategoryName.setText("" + mStoreCategoryBean.getOneName());

                    // Clears every flag and then flips the tapped one. Because it was just
                    // cleared, the flip always makes it true, so tapping the already selected
                    // category keeps it selected and reloads.
                    for (int j = 0; j < isClicksCategory.size(); j++) {
                        isClicksCategory.set(j, false);
                    }
                    isClicksCategory.set(position, !isClicksCategory.get(position));
                    mStoreCategoryAdapter.setClickData(isClicksCategory);
                    mStoreCategoryAdapter.notifyDataSetChanged();

                    //品牌与分类联动
                    mStoreBrandAdapter.setName("全部");
                    mTvBrand.setText("品牌");
                    mIntBrandId = 0;//全部
                    mySetShowArrow(0);//数据源关闭，箭头复原
                    //查询筛选
                    requestInitDataNew(downListener, mIntPage = 1);
                }

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            // Toggles the brand panel; each opening fetches the brands for the current category
            // again.
            case R.id.ll_goods_brand://品牌
                if (mLlBrand.getVisibility() == View.VISIBLE) {
                    mySetShowArrow(0);
                } else {
                    mySetShowArrow(1);
                    getBrandByLevel();
                }

                break;
            case R.id.ll_empty_brand:
                mySetShowArrow(0);
                break;
            // Toggles the sort panel; no request is needed because the sort options are fixed
            // views.
            case R.id.ll_goods_sort://排序
                if (mLlSort.getVisibility() == View.VISIBLE) {
                    mySetShowArrow(0);
                } else {
                    mySetShowArrow(2);
                }
                break;

            case R.id.ll_empty_sort:
                mySetShowArrow(0);
                break;
            case R.id.ll_search:
                Bundle bundle = new Bundle();
                // shopId is passed to the search page only when known, and isSearch is always set
                // to true.
                if (null != mLongShopId) {
                    bundle.putLong("shopId", mLongShopId);
                }
                bundle.putBoolean("isSearch", true);
                openPage("door_goods_search", bundle, true);
                break;
            case R.id.fl_cart:
                // 进入购物车
                if (TextUtils.isEmpty(AppConstants.member.getSessionId())) {
                    openPage("login", null, true);
                } else {
                    Bundle cartBundle = new Bundle();
                    cartBundle.putBoolean("isFrom", false);
                    openPage("home_cart", cartBundle, true);
                }
                break;
            case R.id.ll_sales_volume: //销量
                // A new sort restarts the list: page 1 in replace mode, with the accumulated items
                // cleared.
                mIntPage = 1;
                mListTotalGoodsInfoBean.clear();
                mStrSort = "sale";//matching", "sale", "minprice", "maxprice
                requestInitDataNew(downListener, mIntPage);
                // setSortData only changes views and runs after the request is sent; the response
                // is handled later in downListener.
                setSortData(mIvSaleVolume);
                break;

            case R.id.ll_price_low://低价优先
                mIntPage = 1;
                mListTotalGoodsInfoBean.clear();
                mStrSort = "minprice";//matching", "sale", "minprice", "maxprice
                requestInitDataNew(downListener, mIntPage);
                setSortData(mIvPriceLow);
                break;

            case R.id.ll_price_high://高价优先
                mIntPage = 1;
                mListTotalGoodsInfoBean.clear();
                mStrSort = "maxprice";//matching", "sale", "minprice", "maxprice
                requestInitDataNew(downListener, mIntPage);
                setSortData(mIvPriceHigh);
                break;
            default:
                break;
        }
    }

    //控制点击事件的显示与隐藏
    private void mySetShowArrow(int mIntFlag){
        // Flag 0 closes both panels and greys both labels, 1 opens the brand panel and closes the
        // sort panel, and 2 does the reverse, so at most one panel is open after a call; other
        // values change nothing.
        switch (mIntFlag){
            case 0://全部关闭
                mLlBrand.setVisibility(View.GONE);
                mLlSort.setVisibility(View.GONE);

                mTvBrand.setTextColor(Color.parseColor("#838383"));
                mIvBrandArrow.setImageResource(R.mipmap.arrow_down_grey_small);

                mTvSort.setTextColor(Color.parseColor("#838383"));
                mIvSortArrow.setImageResource(R.mipmap.arrow_down_grey_small);

                break;
            case 1://品牌打开
                mLlBrand.setVisibility(View.VISIBLE);
                mLlSort.setVisibility(View.GONE);

                mTvBrand.setTextColor(Color.parseColor("#FF7200"));
                mIvBrandArrow.setImageResource(R.mipmap.arrow_down_yellow_small);

                mTvSort.setTextColor(Color.parseColor("#838383"));
                mIvSortArrow.setImageResource(R.mipmap.arrow_down_grey_small);
                break;
            case 2://排序打开
                mLlBrand.setVisibility(View.GONE);
                mLlSort.setVisibility(View.VISIBLE);

                mTvBrand.setTextColor(Color.parseColor("#838383"));
                mIvBrandArrow.setImageResource(R.mipmap.arrow_down_grey_small);

                mTvSort.setTextColor(Color.parseColor("#FF7200"));
                mIvSortArrow.setImageResource(R.mipmap.arrow_down_yellow_small);
                break;
        }

    }

    //设置选中的排序控件高亮
    private void setSortData(ImageView mIvSort){
        // Hides all three check marks before showing the chosen one, so exactly one stays visible.
        mIvSaleVolume.setVisibility(View.INVISIBLE);
        mIvPriceLow.setVisibility(View.INVISIBLE);
        mIvPriceHigh.setVisibility(View.INVISIBLE);
        mIvSort.setVisibility(View.VISIBLE);

        // Closes the sort panel and resets its label and arrow, like the sort half of
        // mySetShowArrow(0); the brand panel is left as it is.
        mTvSort.setTextColor(Color.parseColor("#838383"));
        mIvSortArrow.setImageResource(R.mipmap.arrow_down_grey_small);
        mLlSort.setVisibility(View.GONE);//数据显示隐藏

    }

    /**
     * @des 店铺商品分类查询
     */

    private void requestCategoryData() {
        HashMap<String, String> map = new HashMap<>();
        // Unlike the other requests, shopId is always put here; when mLongShopId is null, string
        // concatenation sends the text "null".
        map.put("shopId", "" + mLongShopId);
        String url = AppConstants.shop_category_and_brand;
        HgdApi.getRequestInstance().requestDataNew(mScCategory, map, url, "false");
    }

    private StringCallback mScCategory = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // A network failure shows the retry layout over the whole page.
            mEmptyLayoutMain.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            parseCategoryData(response);

        }
    };

    protected void parseCategoryData(String result) {
        // Expects a JSON object with a boolean "success"; on success "data" is parsed into
        // StoreBrandAndLevelBean, and only its levels are kept. Bad JSON, a missing "success" or a
        // null bean all reach the catch block, which shows the network error layout.
        try {
            JSONObject jsonObject = new JSONObject(result);
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                String data = jsonObject.getString("data");
                StoreBrandAndLevelBean mStoreBrandAndLevelBean = gson.fromJson(data, StoreBrandAndLevelBean.class);
                mListStoreCategoryBean = mStoreBrandAndLevelBean.getLevels();
                initCategoryData();
            } else {
                //接口异常暂时处理方式
                String message = "";
                // On failure the server message, if present and non-empty, is shown as a toast
                // before the error layout.
                if (jsonObject.has("message")) {
                    message = jsonObject.getString("message");
                }
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(getActivity(), message);
                }
                mEmptyLayoutMain.setErrorType(EmptyLayout.NETWORK_ERROR);
            }
        } catch (Exception e) {
            mEmptyLayoutMain.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    /**
     * 初始化商品分类数据
     */
    private void initCategoryData() {
        // Only a null list shows NO_DATA; an empty list still passes and gives a column with just
        // the 热销 entry.
        if (null != mListStoreCategoryBean && mListStoreCategoryBean.size() >= 0) {
            mEmptyLayoutMain.setErrorType(EmptyLayout.HIDE_LAYOUT);
            mListStoreCategoryTotalBean=new ArrayList<>();
            // Synthetic first entry with id 0, so selecting it sends levelId 0.
            StoreCategoryBean mStoreCategoryBean=new StoreCategoryBean();
            mStoreCategoryBean.setId(0);//热销
            mStoreCategoryBean.setOneName("热销");
            mStoreCategoryBean.setLevel(1);
            mListStoreCategoryTotalBean.add(mStoreCategoryBean);
            mListStoreCategoryTotalBean.addAll(mListStoreCategoryBean);

            // One flag per entry: for 4 server categories there are 5 flags, and only index 0 is
            // true.
            isClicksCategory = new ArrayList<>();
            for (int i = 0; i < mListStoreCategoryTotalBean.size(); i++) {
                isClicksCategory.add(i, false);
            }
            // 默认第一根标题颜色为selected
            isClicksCategory.set(0, true);

            // The 热销 entry is selected by default, so the first list load uses levelId 0 with the
            // current brand and sort.
            mIntLevelId=mListStoreCategoryTotalBean.get(0).getId();
            mTvCategoryName.setText("" + mListStoreCategoryTotalBean.get(0).getOneName());

            // 设置分类数据
            mStoreCategoryAdapter.setClickData(isClicksCategory);
            mStoreCategoryAdapter.updata(mListStoreCategoryTotalBean);

            //获取分类商品列表
            mEmptyLayoutGoods.setErrorType(EmptyLayout.NETWORK_LOADING);
            requestInitDataNew(downListener, mIntPage = 1);

        } else {
            mEmptyLayoutMain.setErrorType(EmptyLayout.NO_DATA);
        }
    }

    /**
     * @des 商品列表查询
     */
    private void requestInitDataNew(StringCallback sc, int mIntRequestPage) {
        // Builds the query from the current filter fields: memberId always, shopId and levelId
        // only when set, brandId defaulting to "0", sort only when non-empty, and the given page.
        // The callback decides the mode: downListener replaces the list, while upListener appends
        // to it.
        HashMap<String, String> map = new HashMap<>();
        map.put("memberId", "" + AppConstants.member.getMemberId());
        if (null != mLongShopId) {
            map.put("shopId", "" + mLongShopId);
        }
        if (null != mIntLevelId) {
            map.put("levelId", "" + mIntLevelId);
        }
        // A null brand id is sent as "0", the same value as the 全部 entry.
        map.put("brandId", (null == mIntBrandId)?"0":"" + mIntBrandId);

        if (null != mStrSort && !TextUtils.isEmpty(mStrSort)) {
            map.put("sort", mStrSort);
        }
        map.put("page", "" + mIntRequestPage);

        String url = AppConstants.shop_goods_list;
        HgdApi.getRequestInstance().requestDataNew(sc, map, url, "normal");
    }

    /**
     * Callback for loads that replace the list: the first load, refresh, retry, and filter or sort
     * changes.
     */
    private StringCallback downListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            mRvGoods.stopRefreshAndLoadMore();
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
     * Callback for load-more; on failure the adapter is told with loadMoreFail instead of showing
     * the error layout.
     */
    private StringCallback upListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if (null != mRvGoods) {
                mRvGoods.stopRefreshAndLoadMore();
            }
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
     * 解析门店搜索信息
     *
     * @param result
     */
    protected void parseListDataNew(String result, MODE dMode) {

        // Reads the page from the top-level "items" key rather than from "data". In DOWN mode it
        // resets mIntPage to 1, replaces the adapter data and shows NO_DATA for an empty page; in
        // UP mode an empty page ends load-more, and a non-empty one advances mIntPage and appends.
        try {
            JSONObject jsonObject = new JSONObject(result);
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                // Hidden first; the DOWN branch may show NO_DATA again immediately afterwards.
                mEmptyLayoutGoods.setErrorType(EmptyLayout.HIDE_LAYOUT);

                mListGoodsInfoBean = gson.fromJson(jsonObject.getString("items"), new TypeToken<List<ShopGoodsSearchBean>>() {
                }.getType());
                if (dMode == MODE.DOWN) {
                    mIntPage = 1;
                    mListTotalGoodsInfoBean.clear();
                    mGoodsSearchAdapter.setNewData(mListGoodsInfoBean);
                    if (null == mListGoodsInfoBean || mListGoodsInfoBean.size() <= 0) {
                        mEmptyLayoutGoods.setErrorType(EmptyLayout.NO_DATA);
                    }
                } else if (dMode == MODE.UP) {
                    if (null == mListGoodsInfoBean || mListGoodsInfoBean.size() <= 0) {
                        mGoodsSearchAdapter.loadMoreEnd();
                    } else {
                        mIntPage = mIntPage + 1;
                        mGoodsSearchAdapter.addData(mListGoodsInfoBean);
                        mGoodsSearchAdapter.loadMoreComplete();
                    }
                }
                //同步更新商品集合信息
                if (null != mListGoodsInfoBean && mListGoodsInfoBean.size() > 0) {
                    mListTotalGoodsInfoBean.addAll(mListGoodsInfoBean);
                }
            } else {
                if (dMode == MODE.DOWN) {
                    mEmptyLayoutGoods.setErrorType(EmptyLayout.NETWORK_ERROR);
                } else {
                    mGoodsSearchAdapter.loadMoreFail();
                }
                // The load state is set before the API error is handed to
                // CommonMethod.handleApiException.
                CommonMethod.handleApiException(getMyActivity(), jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (dMode == MODE.DOWN) {
                mEmptyLayoutGoods.setErrorType(EmptyLayout.NETWORK_ERROR);
            } else {
                mGoodsSearchAdapter.loadMoreFail();
            }
        }

    }

    /**
     * True only while parseCartData runs; cartListener drops any response that arrives while it is
     * set.
     */
    private boolean mFlagCart=false;
    /**
     * @Describe 查询购物车数量
     */
    private void requestCartCnt() {
        HashMap<String, String> map = new HashMap<>();
        // Sends no parameters, and the endpoint is a literal path rather than an AppConstants url.
        HgdApi.getRequestInstance().requestDataNew(mScCartCnt, map, "/api/v4/cart/cartListTotalNew", "true");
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

    private void parseCartCnt(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            boolean success = jsonObject.getBoolean("success");
            if (success) {
                // optInt falls back to 0 when "data" is missing or not a number, and 0 hides the
                // badge.
                int intCnt = jsonObject.optInt("data", 0);
                if (intCnt > 0) {
                    mTvCartCount.setVisibility(View.VISIBLE);
                    // For example, a count of 3 shows "3" and a count of 12 shows "9+".
                    if (intCnt > 9) {
                        mTvCartCount.setText("9+");
                    } else {
                        mTvCartCount.setText("" + intCnt);
                    }
                } else {
                    mTvCartCount.setVisibility(View.GONE);
                }
            }else {
                String message="";
                // Shows the server message when there is one, and otherwise a generic failure
                // toast.
                if(jsonObject.has("message")){
                    message = jsonObject.getString("message");
                }
                if(!TextUtils.isEmpty(message)){
                    UIUtil.showToast(message);
                }else{
                    UIUtil.showToast("查询购物车数量失败!");
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast(getActivity(), "查询购物车数量失败！");
        }
    }


    /**
     * Quantity for the next cart add: the list's cart button sets it to 1, and the SKU dialog
     * replaces it with the chosen quantity.
     */
    private int mIntGoodsCnt;
    /**
     * Goods picked by the last cart-button tap; requestSkuGoods and requestAddCart read it later,
     * so a second tap before the first finishes replaces it.
     */
    private Long mLongGoodsId;//商品id
    private void requestSkuGoods() {
        // The wait dialog is hidden in both mScFindSkuGoods callbacks.
        showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        if (null != mLongGoodsId) {
            map.put("goodsId", "" + mLongGoodsId);
        }
        if (null != mLongShopId) {
            map.put("shopId", "" + mLongShopId);
        }

        // The goods detail endpoint is used here only to get the goods' SKU list.
        HgdApi.getRequestInstance().requestDataNew(mScFindSkuGoods, map, AppConstants.goods_detail, "normal");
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

    private void parseSkuGoods(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                GoodsDetailNewBean goodsDetailNewBean = gson.fromJson(jsonObject.getString("data"), GoodsDetailNewBean.class);
                // Both the bean and its SKU list must be present; otherwise a generic error toast
                // is shown and nothing is added.
                if (null != goodsDetailNewBean && null != goodsDetailNewBean.getSkuValueList()) {
                    handleSpecInfo(goodsDetailNewBean, goodsDetailNewBean.getSkuValueList());
                } else {
                    UIUtil.showToast(R.string.OtherException);
                }
            } else {
                CommonMethod.handleApiException(getMyActivity(), jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast(R.string.OtherException);
        }
    }

    private void handleSpecInfo(GoodsDetailNewBean goodsDetailNewBean, List<SkuValueList> skuValueList) {
        // A single SKU is added at once with mIntGoodsCnt, which is 1 from the cart button; any
        // other size, including an empty list, opens the chooser dialog.
        if (skuValueList.size() == 1) {
            requestAddCart(skuValueList.get(0));
        } else {
            showSpecSelectDialog(goodsDetailNewBean);
        }
    }

    private void showSpecSelectDialog(GoodsDetailNewBean goodsDetailNewBean) {
        SelectGoodsSkuDialog dialog = new SelectGoodsSkuDialog(getMyActivity(), goodsDetailNewBean);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setCallBack(new ChooseSkuCallback() {
            @Override
            public void chooseResult(int type, Object o) {
                // Only SkuValueList results lead to an add, and the callback's int argument is
                // used as the quantity.
                if (o instanceof SkuValueList) {
                    mIntGoodsCnt = type;
                    SkuValueList ss = (SkuValueList) o;
                    requestAddCart(ss);
                }
            }
        });
    }


    private void requestAddCart(SkuValueList ss) {
        String url = AppConstants.cart_add;

        HashMap<String, String> map = new HashMap<>();
        if (null != mLongGoodsId) {
            map.put("goodsId", "" + mLongGoodsId);
        }
        if (null != mLongShopId) {
            map.put("shopId", "" + mLongShopId);
        }

        map.put("goodsCnt", "" + mIntGoodsCnt);
        // String concatenation turns a null spec value into the text "null".
        map.put("specName", "" + ss.getSupSkuValue());

        // The SKU id and SKU number are each sent only when present.
        if (null != ss.getShopGoodsSkuId()) {
            map.put("shopGoodsSkuId", "" + ss.getShopGoodsSkuId());
        }
        if (!TextUtils.isEmpty(ss.getGoodsSkuNo())) {
            map.put("goodsSkuNo", "" + ss.getGoodsSkuNo());
        }


        HgdApi.getRequestInstance().requestDataNew(cartListener, map, url, "normal");

    }

    private StringCallback cartListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            UIUtil.showToast(getActivity(), "加入购物车失败！");
        }

        @Override
        public void onResponse(String response, int id) {
            // A response that arrives while another is being parsed is ignored.
            if(mFlagCart){
                return;
            }
            parseCartData(response);
        }
    };

    protected void parseCartData(String result) {
        // Expects "data" to hold a CartAddBean whose suc is the string "true" on success; it then
        // shows a centred custom toast and updates the badge from the returned total.
        mFlagCart=true;
        try {
            JSONObject jsonObject = new JSONObject(result);
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                CartAddBean mCartAddBean = gson.fromJson(jsonObject.getString("data"), CartAddBean.class);
                if ("true".equals(mCartAddBean.getSuc())) {
                    View mToastView = View.inflate(getActivity(), R.layout.my_toast, null);
                    Toast mToast = new Toast(getActivity());    //创建一个Toast提示消息
                    mToast.setView(mToastView);            //设置Toast的显示视图
                    mToast.setGravity(Gravity.CENTER, 0, 0);  //设置Toast的显示位置，居中显示
                    mToast.setDuration(Toast.LENGTH_SHORT);    //设置Toast的显示时间
                    mToast.show();                            //显示Toast
                    int totalCnt = mCartAddBean.getCnt();
                    // A total of 0 or less leaves the badge as it was; positive totals use the
                    // same "9+" cap as parseCartCnt.
                    if (totalCnt > 0) {
                        mTvCartCount.setVisibility(View.VISIBLE);
                        if (totalCnt > 9) {
                            mTvCartCount.setText("9+");
                        } else {
                            mTvCartCount.setText("" + totalCnt);
                        }
                    }

                } else {
                    UIUtil.showToast(getActivity(), "加入购物车失败！");
                }
            } else {
                CommonMethod.handleApiException(getActivity(), jsonObject, "加入购物车失败！");
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast(getActivity(), "加入购物车失败！");
        }
        // Cleared after the try/catch, so the flag resets whether parsing succeeded or threw.
        mFlagCart=false;
    }


    /**
     * 根据一级分类、店铺id查询品牌
     */
    private void getBrandByLevel(){
        showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        // Brands depend on the selected category: oneLevelId is the current mIntLevelId, which is
        // 0 for 热销.
        if (null != mIntLevelId) {
            map.put("oneLevelId", "" + mIntLevelId);
        }
        if (null != mLongShopId) {
            map.put("shopId", "" + mLongShopId);
        }

        HgdApi.getRequestInstance().requestDataNew(new StringCallback(){
            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
                UIUtil.showToast(R.string.OtherException);
            }
            @Override
            public void onResponse(String response, int id) {
                hideWaitDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    Gson gson = new Gson();

                    // When success is false, the panel keeps its previous brands and no message is
                    // shown.
                    if (success) {
                        // The brand array sits under data.brands, so "data" is read as a string
                        // and parsed a second time.
                        String jsonStr = jsonObject.getString("data");
                        JSONObject json = new JSONObject(jsonStr);
                        List<StoreBrandBean> items = gson.fromJson(json.getString("brands")
                                , new TypeToken<List<StoreBrandBean>>(){}.getType());

                        // Rebuilt from scratch on each opening with 全部 (id 0) first, which is why
                        // the brand click treats position 0 as no filter.
                        mListStoreBrandBean.clear();
                        StoreBrandBean mStoreBrandBean=new StoreBrandBean();
                        mStoreBrandBean.setBrandId(0);//全部
                        mStoreBrandBean.setBrandName("全部");
                        mListStoreBrandBean.add(mStoreBrandBean);
                        mListStoreBrandBean.addAll(items);

                        mStoreBrandAdapter.updata(mListStoreBrandBean);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    UIUtil.showToast(R.string.OtherException);
                }
            }
        }, map, AppConstants.GETBRANDBYLEVEL, "normal");
    }



    /*********************************
     * 商品列表适配器
     ******************************/

    private class GoodsSearchAdapter extends BaseQuickAdapter<ShopGoodsSearchBean, BaseViewHolder> {
        /**
         * Tag for the log written when a row is tapped.
         */
        private static final String TAG = "GoodsSearchAdapter";

        public GoodsSearchAdapter(Context mContext, List<ShopGoodsSearchBean> mListShopGoodsBean) {
            // Every row uses the item_shop_goods layout, and the list given here becomes the
            // adapter's starting data.
            super(R.layout.item_shop_goods, mListShopGoodsBean);
        }

        @Override
        public void convert(BaseViewHolder helper, ShopGoodsSearchBean item) {

            helper.setSimpleDraweeViewByUrl(R.id.iv_content, item.getPicUrl());
            helper.setText(R.id.tv_name, "" + item.getGoodsName());
            // For example, 12 sales display as "已售出12件".
            helper.setText(R.id.tv_sale, "已售出" + item.getSales() + "件");
            helper.setText(R.id.tv_price, "¥" + Arith.doubleToString(item.getGoodsPrice()));

            //加入购物车
            myViewClick(helper, item);
        }

        public void myViewClick(BaseViewHolder helper, ShopGoodsSearchBean item) {

            helper.setOnClickListener(R.id.iv_join_cart, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 商品加购物车
                    if (TextUtils.isEmpty(AppConstants.member.getSessionId())) {
                        openPage("login", null, true);
                    } else {
                        // Quantity 1 and the goods id are stored before requestSkuGoods, because
                        // it and requestAddCart read these fields.
                        mIntGoodsCnt = 1;
                        mLongGoodsId = item.getGoodsId();
                        requestSkuGoods();
                    }
                }
            });
            //点击此处，跳转至商品详情
            helper.setOnClickListener(R.id.cl_main, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoggerUtil.d(TAG, "进入商品详情");
                    Bundle bundle = new Bundle();
                    // goodsId is always passed to the detail page, and shopId only when it is
                    // known.
                    bundle.putLong("goodsId", item.getGoodsId());
                    if (null != mLongShopId) {
                        bundle.putLong("shopId", mLongShopId);
                    }
                    openPage("goods_detail", bundle, true);
                }
            });

        }
    }


}
