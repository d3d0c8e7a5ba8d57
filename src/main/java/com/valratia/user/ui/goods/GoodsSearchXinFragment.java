/*
 * Runs a goods search screen with a keyword box, search history, hot words, live suggestions, a
 * paged result list, and three dropdown filters for category, brand and sort order. Every
 * submitted keyword, filter pick, sort change, refresh and load-more ends in requestInitDataNew.
 * That method builds one request from shared fields: keyword, category ids, brand id, sort key,
 * coordinates and suggestion id. The reply goes through downListener or upListener into
 * parseListDataNew. Coordinates are obtained once before the first list request, through the
 * permission flow, the location client and a five-second timeout on mHandlerSafe, which also
 * receives hot-word and suggestion results. Category and brand data are preloaded and fetched
 * again each time their dropdown is opened, and onActivityCreated must run its setup steps in
 * order because listeners are attached to adapters that initData creates.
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
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.valratia.user.bean.CartAddBean;
import com.valratia.user.bean.GoodsDetailNewBean;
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
 * @Description: 搜索页面（新版本）
 **/
public class GoodsSearchXinFragment extends BaseFragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    private static final String TAG = "GoodsSearchXinFragment";
    /**
     * Request code shared by the permission request and the annotation on
     * startLocationByPermissions, so both location permissions are handled as one request.
     */
    private static final int ACCESS_COARSE_LOCATION = 1;
    /**
     * What-code of the location timeout message on mHandlerSafe; it sits in the same switch as the
     * HgdApi message codes, so it has to differ from each of them for the switch to compile.
     */
    private static final int mIntBaiDuLocationTimeOut = 0;

    private LinearLayout mLlRoot;
    private ImageView mIvBack;
    private LinearLayout mLlSearch;
    private ClearEditText mEtSearch;
    private TextView mTvSearch;
    private TextView mTvCancelSearch;
    private LinearLayout mLlHistorySearch;
    private LinearLayout mLlNoHistory;
    private ImageView mIvClearSearch;
    private RecyclerView mRvSearchRecord;
    private RecyclerView mRvHotSearch;
    private LinearLayout mLlLinkSearch;
    private RecyclerView mRvLinkSearch;

    private LinearLayout mLlGoodsCategory;
    private LinearLayout mLlNoCategory;
    private TextView mTvCategoryName;
    private ImageView mIvCategory;
    private LinearLayout mLlGoodsBrand;
    private LinearLayout mLlNoBrand;
    private ImageView mIvBrand;
    private TextView mTvBrandName;
    private LinearLayout mLlGoodSort;
    private TextView mTvSortName;
    private ImageView mIvSortArrow;

    private WRecyclerView mRvMain;

    /**
     * 分类选择下拉列表
     */
    private LinearLayout mLlCategory;
    private RecyclerView mRvCategoryLeft;
    private RecyclerView mRvCategoryRight;
    private LinearLayout mLlEmptyCategory;

    /**
     * 品牌选择下拉列表
     */
    private LinearLayout mLlBrand;
    private RecyclerView mRvBrand;
    private TextView mTvSideBarHint;
    private IndexBar mIndexBar;
    private LinearLayout mLlEmptyBrand;

    /**
     * 排序下拉框
     */
    private LinearLayout mLlSort;
    private LinearLayout mLlSortDefault;
    private TextView mTvSortDefault;
    private ImageView mIvSortDefault;
    private LinearLayout mLlSaleVolume;
    private TextView mTvSalesVolume;
    private ImageView mIvSalesVolume;
    private LinearLayout mLlPriceLow;
    private TextView mTvPriceLow;
    private ImageView mIvPriceLow;
    private LinearLayout mLlPriceHigh;
    private TextView mTvPriceHigh;
    private ImageView mIvPriceHigh;
    private LinearLayout mLlEmptySort;
    private EmptyLayout mFlEmptyData;

    private CategoryLeftAdapter mCategoryAdapterLeft;
    private CategoryRightAdapter mCategoryAdapterRight;


    //品牌列表
    private List<BaseIndexPinyinBean> mSourceDatas;
    private List<SelectBrandListBean> mBodyDatas;
    private List<SelectBrandHeaderBean> mHeaderDatas;
    private SelectBrandAdapter mSelectBrandAdapter;
    private HeaderRecyclerAndFooterWrapperAdapter mTotalAdapter;
    private SelectHotBrandAdapter mSelectHotBrandAdapter;

    /**
     * Running total of items loaded since the last first-page reply; it is cleared by every sort
     * change and every first-page reply and extended by each page that returns items.
     */
    private List<GoodsSearchNewBean> mListTotalGoodsInfoBean = new ArrayList<>();//商品列表全部集合
    /**
     * Holds only the items of the latest reply and is replaced on every parse.
     */
    private List<GoodsSearchNewBean> mListGoodsInfoBean = new ArrayList<>();//商品列表集合
    private GoodsSearchAdapter mGoodsSearchAdapter;
    private List<GoodsSearchHistoryBean> mListGoodsSearchHistoryBean = new ArrayList<>(); //商品搜索历史记录集合
    private GoodsSearchHistoryAdapter mGoodsSearchHistoryAdapter;

    private GoodsHotSearchAdapter mGoodsHotSearchAdapter;
    private GoodsLinkSearchAdapter mGoodsLinkSearchAdapter;

    /**
     * Set together with mLongGoodsId and mStrGoodsNo by a row's cart button and read by
     * requestSkuGoods and requestAddCart, so they describe the row whose cart button was tapped
     * last.
     */
    private Long mLongShopId;
    private Long mLongGoodsId;
    /**
     * Each level id stays null until chosen; requestInitDataNew sends only the non-null ones, and
     * getLevelId picks the deepest non-null one for the brand request.
     */
    private Integer mIntOneLevelId;//一级分类id
    private Integer mIntTwoLevelId;//二级分类id
    private Integer mIntThreeLevelId;//三级分类id
    /**
     * Read by both brand adapters to draw the highlight and sent as brandId with the list and
     * category requests.
     */
    private Integer mIntBrandId;//品牌id
    //分类数据加载时的品牌id
    private Integer mIntRequestBrandId;
    private String mStrGoodsNo;
    /**
     * Count sent with the cart request: the cart button sets it to 1 and the SKU dialog replaces
     * it with the count picked there.
     */
    private int mIntGoodsCnt;//商品数量

    /**
     * Sent as sort with every list request; the four sort rows set distance, sale, minprice or
     * maxprice, and distance matches the row preselected in initView.
     */
    private String mStrSort = "distance";//排序方式
    private String mStrTitle = "";
    private String isHomeSearch = "false";//是否首页点击类目进入(默认不是)
    private String mStrBrandName = "品牌";
    /**
     * Last page that loaded successfully: load-more asks for this value plus one, and
     * parseListDataNew advances it only when that page returns items.
     */
    private int mIntPage = 1;//页数
    private boolean mIsSearch = false;//是点击搜索框进入该页面
    /**
     * mShouldScroll and mToPosition hold a pending second scroll step, set by smoothMoveToPosition
     * when the target row lies below the visible window and consumed by the brand list's scroll
     * listener.
     */
    private boolean mShouldScroll;
    private int mToPosition;//待滚动到的位置
    /**
     * One flag per first-level category, in the same order as mListHomeSortOneBean; the left
     * adapter reads it by position to draw the selected row.
     */
    private List<Boolean> isClicksCategoryLeft;//左侧分类选中状态

    private List<HomeSortOneBean> mListHomeSortOneBean;//分类一级列表数据
    /**
     * Third-level categories of the selected first level, flattened; the left-list click and
     * initCategoryData clear and refill this same list.
     */
    private List<HomeSortThreeBean> onThreeLevelsTotal;//分类筛选右侧数据
    /**
     * Both brand lists are replaced by parseBrandData, which turns a null from the reply into an
     * empty list before initBrandData reads them.
     */
    private List<SelectBrandListBean> mListUnHotBrandBean = new ArrayList<>();//品牌非热门  数组
    private List<SelectBrandListBean> mListHotBrandBean = new ArrayList<>();//品牌热门  数组

    //当前类目id及品牌数据加载时的类目id
    private Integer mIntLevelId;
    /**
     * mIntLevelId is written by getLevelId; mIntRequestLevelId copies it when brand data has been
     * applied.
     */
    private Integer mIntRequestLevelId;

    //三级分类,品牌,排序 点击箭头变量
    private boolean isShowCategory=false,isShowBrand=false;
    //请求联想搜索suggestId
    private Integer mIntSuggestId;
    //记录是否来源于联想词
    private boolean isLinkSearch=false;
    /**
     * Receives every edit of the keyword box and reports the keyword back through the listener set
     * in initData, which switches between the history panel and the suggestion panel.
     */
    private OptionSearch mOptionSearch;
    //定位
    private LocationClient mLocationClient;
    /**
     * Coordinates as text; both stay null until a location result or the default pair is stored.
     * While either is empty, startSearch goes through the location flow and requestInitDataNew
     * sends no location.
     */
    private String mStrLatitude;//纬度
    private String mStrLongitude;//经度
    private LinearLayoutManager mLinearLayoutManager;

    /**
     * False while a location attempt is pending; whichever of the location callback or the timeout
     * message runs first sets it to true and makes the single first-page request.
     */
    private boolean mIsLocSuccess ;
    /**
     * Handles the location timeout plus the hot-word and suggestion results that HgdApi posts with
     * this handler; onDestroy removes its pending messages.
     */
    private HandlerSafe mHandlerSafe = new HandlerSafe() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case mIntBaiDuLocationTimeOut://定位超时处理
                    // Reached only when no location result arrived within the 5000 ms set in
                    // requestDataWithLoc; the list is then requested without a location parameter
                    // unless coordinates were stored earlier.
                    if(!mIsLocSuccess){//定位未成功时直接请求
                        mIsLocSuccess = true;
                        if (mLocationClient != null) mLocationClient.stop();
                        // The assignment inside the call resets the page counter and passes 1 as
                        // the page in one step, a pattern used for every first-page request in
                        // this class.
                        requestInitDataNew(downListener,mIntPage=1);
                    }
                    break;
                case HgdApi.HOT_SEEK_INFO_FAIL://联想词请求失败
                    // Each message's object is cast by its code: a String error text for both
                    // failure codes, a list of words for hot-word success and a
                    // GoodsLinkSearchBean for suggestion success.
                    String resultStr = (String) msg.obj;
                    if (!TextUtils.isEmpty(resultStr)) {
                        UIUtil.showToast(resultStr);
                    }
                    break;
                //热销搜索请求
                case HgdApi.HOT_SEEK_INFO_SUCCESSFUL:
                    List<String> seekArray = (List<String>) msg.obj;
                    mGoodsHotSearchAdapter.updata(seekArray);
                    break;
                case HgdApi.LINK_SEARCH_FAIL://热销词请求失败
                    String errMsg = (String) msg.obj;
                    if (!TextUtils.isEmpty(errMsg)) {
                        UIUtil.showToast(errMsg);
                    }
                    break;
                case HgdApi.LINK_SEARCH_SUCCESSFUL://联想词请求
                    GoodsLinkSearchBean mGoodsLinkSearchBean = (GoodsLinkSearchBean)msg.obj;
                    // The suggestion id is kept until the next suggestion response replaces it. It
                    // is added to product-list requests only while the search came from a suggestion.
                    mIntSuggestId=mGoodsLinkSearchBean.getSuggestId();
                    // A reply without a suggestion list leaves the previous suggestions on screen,
                    // although its id has already replaced mIntSuggestId.
                    if(mGoodsLinkSearchBean.getSuggests()!=null){
                        mGoodsLinkSearchAdapter.updata(mGoodsLinkSearchBean.getSuggests());
                    }
                    break;

            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root's own layout_ attributes are not turned into layout
        // parameters; the fragment manager attaches the returned view.
        return View.inflate(getActivity(), R.layout.fragment_goods_search_xin,null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Status bar colors belong to the activity window, so they are applied here and again
        // whenever onHiddenChanged reports that this fragment is shown.
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order is required: arguments must be read before initData chooses between entry mode
        // and direct search, the location client must exist before startSearch may start it, and
        // initListener needs the adapters that initData creates.
        initBundleData();
        initView(getView());
        initLocation();
        initData();
        initListener();
    }

    private void initBundleData(){
        // Every key is optional; a missing key keeps the field's declared default, so a launch
        // without arguments shows results at once, with no keyword, no category or brand filter
        // and distance sorting.
        Bundle mBundle = getArguments();
        if(mBundle != null){
            if (mBundle.containsKey("oneLevelId")) {
                mIntOneLevelId = mBundle.getInt("oneLevelId");
            }
            if (mBundle.containsKey("twoLevelId")) {
                mIntTwoLevelId = mBundle.getInt("twoLevelId");
            }
            if (mBundle.containsKey("threeLevelId")) {
                mIntThreeLevelId = mBundle.getInt("threeLevelId");
                LoggerUtil.d(TAG,"mIntThreeLevelId="+mIntThreeLevelId);
            }
            if(mBundle.containsKey("brand_id")){
                mIntBrandId =  getArguments().getInt("brand_id");
            }
            if(mBundle.containsKey("brand_title")){
                mStrBrandName =  getArguments().getString("brand_title");
            }
            //是否从首页进入 默认是false
            if (mBundle.containsKey("home_search")) {
                isHomeSearch = mBundle.getString("home_search");
            }
            // True opens the page in keyword-entry mode with history and hot words; false hides
            // both panels and runs startSearch straight away in initData.
            if (mBundle.containsKey("isSearch")) {
                mIsSearch = mBundle.getBoolean("isSearch", false);

            }
        }
    }

    private void initView(View view){
        mLlRoot=(LinearLayout)view.findViewById(R.id.ll_root);
        mIvBack=(ImageView)view.findViewById(R.id.iv_back);
        mLlSearch=(LinearLayout)view.findViewById(R.id.ll_search);
        mEtSearch = view.findViewById(R.id.et_search_name);
        mTvSearch=(TextView)view.findViewById(R.id.tv_search_name);
        mTvCancelSearch=(TextView)view.findViewById(R.id.tv_cancel);
        mLlHistorySearch=(LinearLayout)view.findViewById(R.id.ll_history_search);
        mLlNoHistory=(LinearLayout)view.findViewById(R.id.ll_no_history);
        //显示搜索历史
        mIvClearSearch = view.findViewById(R.id.iv_clear_history);
        mRvSearchRecord = view.findViewById(R.id.rv_history_search);
        // History and hot-word chips both use a flow layout spaced by HistoryItemDecoration.
        mRvSearchRecord.addItemDecoration(new HistoryItemDecoration(getMyActivity()));
        mRvSearchRecord.setLayoutManager(new FlowLayoutManager());
        //热门搜索
        mRvHotSearch = view.findViewById(R.id.rv_hot_search);
        mRvHotSearch.addItemDecoration(new HistoryItemDecoration(getMyActivity()));
        mRvHotSearch.setLayoutManager(new FlowLayoutManager());
        //联想搜索
        mLlLinkSearch=(LinearLayout)view.findViewById(R.id.ll_link_search);
        mRvLinkSearch = view.findViewById(R.id.rv_link_search);
        // Suggestion rows are separated by a 1dp divider converted to pixels for the device.
        mRvLinkSearch.addItemDecoration(new RecycleViewDivider(
                getMyActivity(), LinearLayoutManager.VERTICAL, DensityUtils.dip2px(getMyActivity(),1), Color.parseColor("#FFE6E9EE")));
        mRvLinkSearch.setLayoutManager(new LinearLayoutManager(getMyActivity()));

        //商品搜索
        mLlGoodsCategory=(LinearLayout)view.findViewById(R.id.ll_goods_category);
        mLlNoCategory=(LinearLayout)view.findViewById(R.id.ll_no_category);
        mTvCategoryName=(TextView)view.findViewById(R.id.tv_category_name);
        mIvCategory=(ImageView)view.findViewById(R.id.iv_category);
        mLlGoodSort=(LinearLayout)view.findViewById(R.id.ll_goods_sort);
        mTvSortName=(TextView)view.findViewById(R.id.tv_sort_name);
        mIvSortArrow=(ImageView)view.findViewById(R.id.iv_sort);

        mLlGoodsBrand=(LinearLayout)view.findViewById(R.id.ll_goods_brand);
        mLlNoBrand=(LinearLayout)view.findViewById(R.id.ll_no_brand);
        mIvBrand=(ImageView)view.findViewById(R.id.iv_brand);
        mTvBrandName=(TextView)view.findViewById(R.id.tv_brand_name);

        mRvMain = view.findViewById(R.id.rv_goods_list);
        mRvMain.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRvMain.addItemDecoration(new RecycleViewDivider(
                getMyActivity(), LinearLayoutManager.VERTICAL, DensityUtils.dip2px(getMyActivity(),1), Color.parseColor("#FFEFEFEF")));

        //分类列表
        mLlCategory=(LinearLayout)view.findViewById(R.id.ll_category);
        mRvCategoryLeft=(RecyclerView)view.findViewById(R.id.rv_category_left);
        mRvCategoryRight=(RecyclerView)view.findViewById(R.id.rv_category_right);
        mLlEmptyCategory=(LinearLayout)view.findViewById(R.id.ll_empty_category);

        //品牌列表
        mLlBrand = view.findViewById(R.id.ll_brand);

        mRvBrand=(RecyclerView)view.findViewById(R.id.rv_brand);
        // The layout manager is kept in a field because the index bar set up in initData needs
        // this same instance to scroll the brand list.
        mRvBrand.setLayoutManager(mLinearLayoutManager = new LinearLayoutManager(getMyActivity()));
        mTvSideBarHint=(TextView)view.findViewById(R.id.tv_letter_hint);
        mIndexBar=(IndexBar)view.findViewById(R.id.index_bar);
        mLlEmptyBrand = view.findViewById(R.id.ll_empty_brand);
        //排序筛选列表
        mLlSort = view.findViewById(R.id.ll_sort);
        mLlSortDefault =(LinearLayout) view.findViewById(R.id.ll_sort_default);
        mTvSortDefault = (TextView) view.findViewById(R.id.tv_sort_default);
        // Preselects the default sort row so the panel matches the initial sort key distance.
        mTvSortDefault.setSelected(true);
        mIvSortDefault = (ImageView) view.findViewById(R.id.iv_sort_default);
        mLlSaleVolume = (LinearLayout) view.findViewById(R.id.ll_sales_volume);
        mTvSalesVolume = (TextView) view.findViewById(R.id.tv_sales_volume);
        mIvSalesVolume = (ImageView) view.findViewById(R.id.iv_sales_volume);
        mLlPriceLow = (LinearLayout) view.findViewById(R.id.ll_price_low);
        mTvPriceLow = (TextView) view.findViewById(R.id.tv_price_low);
        mIvPriceLow = (ImageView) view.findViewById(R.id.iv_price_low);
        mLlPriceHigh = (LinearLayout) view.findViewById(R.id.ll_price_high);
        mTvPriceHigh = (TextView) view.findViewById(R.id.tv_price_high);
        mIvPriceHigh = (ImageView) view.findViewById(R.id.iv_price_high);
        mLlEmptySort = view.findViewById(R.id.ll_empty_sort);
        //空数据
        mFlEmptyData = (EmptyLayout)view.findViewById(R.id.fl_empty_layout);

    }

    private void initListener(){
        // Every tap on these views is routed to onClick by view id; the adapter listeners below
        // need initData to have run first, or the adapters would still be null.
        mIvClearSearch.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mTvCancelSearch.setOnClickListener(this);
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

        mCategoryAdapterLeft.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                HomeSortOneBean homeSortOneBean = mCategoryAdapterLeft.getItem(position);
                if (homeSortOneBean != null) {
                    // A different first level drops the second- and third-level picks; picking the
                    // same first level keeps the third-level pick, which lets the replayed click
                    // in initCategoryData keep a third level from the arguments highlighted.
                    mIntTwoLevelId = null;
                    if (homeSortOneBean.getId() != null && !homeSortOneBean.getId().equals(mIntOneLevelId)) {
                        mIntThreeLevelId = null;
                    }
                    mIntOneLevelId = homeSortOneBean.getId();

                    // Clearing every flag and then toggling the clicked one leaves exactly one row
                    // selected.
                    for (int i = 0; i < isClicksCategoryLeft.size(); i++) {
                        isClicksCategoryLeft.set(i, false);
                    }

                    isClicksCategoryLeft.set(position, !isClicksCategoryLeft.get(position));
                    mCategoryAdapterLeft.setClickData(isClicksCategoryLeft);
                    mCategoryAdapterLeft.notifyDataSetChanged();

                    // The right list shows the third levels of every second level under this first
                    // level, flattened in order, and a null second level or a null third-level
                    // list is skipped. A left-row pick alone sends no list request; only a
                    // third-level pick does.
                    onThreeLevelsTotal.clear();
                    if (homeSortOneBean.getOnTwoLevels() != null && homeSortOneBean.getOnTwoLevels().size() > 0) {
                        for (int i = 0; i < homeSortOneBean.getOnTwoLevels().size(); i++) {
                            if (homeSortOneBean.getOnTwoLevels().get(i) != null && homeSortOneBean.getOnTwoLevels().get(i).getOnThreeLevels() != null) {
                                onThreeLevelsTotal.addAll(homeSortOneBean.getOnTwoLevels().get(i).getOnThreeLevels());
                            }
                        }
                    }
                    mCategoryAdapterRight.updata(onThreeLevelsTotal);

                }
            }
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mCategoryAdapterRight.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                HomeSortThreeBean homeSortThreeBean = mCategoryAdapterRight.getItem(position);
                // The dropdown closes before the bean is checked, so a tap that yields no item
                // still closes it.
                mySetShowArrow(0,true);
                if (homeSortThreeBean != null) {
                    // With the second level cleared, the request carries the first level kept from
                    // the left list plus this third level.
                    mIntTwoLevelId = null;
                    mIntThreeLevelId = homeSortThreeBean.getId();
                    // Rebinding moves the highlight, which CategoryRightAdapter derives from
                    // mIntThreeLevelId on each bind.
                    mCategoryAdapterRight.notifyDataSetChanged();
                    requestInitDataNew(downListener,mIntPage=1);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        mSelectBrandAdapter.setOnItemClickListener(new com.valratia.view.indexlib.utils.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                LoggerUtil.d(TAG,"品牌普通点击position="+position);
                SelectBrandListBean selectBrandListBean = mSelectBrandAdapter.getItem(position);
                mySetShowArrow(0,true);
                if (selectBrandListBean != null) {
                    // A brand pick keeps the category ids and only replaces mIntBrandId; notifying
                    // the wrapper rebinds the body rows and the header, and the header bind builds
                    // a new hot adapter, so both highlights follow.
                    mIntBrandId = selectBrandListBean.getBrandId();
                    mTotalAdapter.notifyDataSetChanged();
                    requestInitDataNew(downListener,mIntPage=1);
                }
            }
            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                return false;
            }
        });
        mGoodsSearchHistoryAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int i) {
                // A history chip runs the search like a typed keyword: isLinkSearch is cleared so
                // no suggestion id is sent, the keyword moves to the read-only text view and both
                // panels close before startSearch.
                if (mGoodsSearchHistoryAdapter != null) {
                    isLinkSearch=false;
                    GoodsSearchHistoryBean mGoodsSearchHistoryBean = mGoodsSearchHistoryAdapter.getItem(i);
                    mStrTitle=mGoodsSearchHistoryBean.getKeyword();
                    mEtSearch.setVisibility(View.GONE);
                    mTvSearch.setVisibility(View.VISIBLE);
                    mTvSearch.setText(mStrTitle);
                    mLlHistorySearch.setVisibility(View.GONE);
                    mLlLinkSearch.setVisibility(View.GONE);
                    startSearch();

                    if(getActivity() != null)
                        UIUtil.hideKeyboard(getActivity());
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int i) {
                return false;
            }
        });
        mGoodsHotSearchAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int i) {
                if (mGoodsHotSearchAdapter != null) {
                    // Hot words follow the same path as history chips; their adapter items are
                    // plain strings, cast here.
                    isLinkSearch=false;
                    mStrTitle=(String)mGoodsHotSearchAdapter.getItem(i);
                    mEtSearch.setVisibility(View.GONE);
                    mTvSearch.setVisibility(View.VISIBLE);
                    mTvSearch.setText(mStrTitle);
                    mLlHistorySearch.setVisibility(View.GONE);
                    mLlLinkSearch.setVisibility(View.GONE);
                    startSearch();

                    if(getActivity() != null)
                        UIUtil.hideKeyboard(getActivity());
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int i) {
                return false;
            }
        });
        mRvLinkSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Touching the suggestion list drops focus and the keyboard; returning false
                // leaves the touch unconsumed, so scrolling and item clicks still reach the list.
                if(getActivity() != null){
                    mEtSearch.clearFocus();
                    UIUtil.hideKeyboard(getActivity());
                }
                return false;
            }
        });
        mGoodsLinkSearchAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int i) {
                if (mGoodsLinkSearchAdapter != null) {
                    isLinkSearch=true;
                    // The suggestion item is markup; after it is rendered into mTvSearch, the
                    // keyword is read back from the view, so the request uses the rendered text
                    // instead of the raw item. isLinkSearch makes requestInitDataNew add the
                    // latest suggestion id.
                    mStrTitle=(String)mGoodsLinkSearchAdapter.getItem(i);
                    mEtSearch.setVisibility(View.GONE);
                    mTvSearch.setVisibility(View.VISIBLE);
                    MyTextUtils.setHtmlText(mTvSearch, mStrTitle);
                    mStrTitle=mTvSearch.getText().toString().trim();
                    LoggerUtil.d(TAG,"mStrTitle="+mStrTitle);
                    mLlHistorySearch.setVisibility(View.GONE);
                    mLlLinkSearch.setVisibility(View.GONE);
                    startSearch();
                    if(getActivity() != null)
                        UIUtil.hideKeyboard(getActivity());
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int i) {
                return false;
            }
        });
        mTvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the shown keyword returns to editing; setText on the edit box fires the
                // TextWatcher, so the keyword is handed to mOptionSearch again.
                mTvSearch.setVisibility(View.GONE);
                mEtSearch.setVisibility(View.VISIBLE);
                mEtSearch.setText(mStrTitle);
                // Places the caret after the last character so typing continues at the end.
                mEtSearch.setSelection(mEtSearch.getText().length());

                // The keyboard is requested 500 ms later through a Handler on the main thread, the
                // thread this click runs on.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CommonMethod.showSoftInputFromWindow(getMyActivity(), mEtSearch);

                    }
                }, 500);
            }
        });
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the search action key submits; returning false lets the editor's own
                // handling of the key run as well.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    initSearch();
                    if(getActivity() != null)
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
            public void afterTextChanged(Editable editable) {
                // mStrTitle follows every edit, so a refresh, sort change or filter pick made
                // before submitting already uses the typed text.
                mStrTitle = editable.toString().trim();
                mOptionSearch.optionSearch(mStrTitle);
            }
        });
        mFlEmptyData.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying from the empty layout shows the loading state and repeats startSearch,
                // which also posts the keyword to history again.
                mFlEmptyData.setErrorType(EmptyLayout.NETWORK_LOADING);
                startSearch();
            }
        });
        mRvMain.setXRecyclerViewListener(new WRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always restarts from page 1 with the current filters.
                requestInitDataNew(downListener,mIntPage=1);
            }
        });
        mGoodsSearchAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // mIntPage is not advanced here; parseListDataNew advances it only when the
                // requested page returns items, so a failed load-more asks for the same page next
                // time.
                requestInitDataNew(upListener,mIntPage+1);
            }
        });
        //RecyclerView 滑动监听事件
        mRvBrand.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Second step of smoothMoveToPosition: after a scroll toward a row below the
                // window, the next scroll-state change runs the move again so that row can be
                // aligned to the top.
                if (mShouldScroll) {
                    mShouldScroll = false;
                    smoothMoveToPosition(mRvBrand, mToPosition);
                }
            }
        });
    }

    private void initData(){

        // Created before any listener can run, because the left-list click and initCategoryData
        // both clear and refill this list.
        onThreeLevelsTotal = new ArrayList<>();
        // Built on the looper of the calling thread, which is the main thread during
        // onActivityCreated.
        mOptionSearch = new OptionSearch(Looper.myLooper());
        mOptionSearch.setListener(new OptionSearch.IFinishListener() {
            @Override
            public void getKeyword(String keyword) {
                // 设置更新的显示内容
                if (TextUtils.isEmpty(keyword)) {
                    // An empty keyword brings back the history panel and reloads history and hot
                    // words; any other keyword switches to the suggestion panel and asks for
                    // suggestions, which arrive as messages on mHandlerSafe.
                    mLlLinkSearch.setVisibility(View.GONE);
                    mLlHistorySearch.setVisibility(View.VISIBLE);
                    requestSearchRecord();
                    requestHotRecord();
                } else {
                    mLlLinkSearch.setVisibility(View.VISIBLE);
                    mLlHistorySearch.setVisibility(View.GONE);
                    //请求联想词
                    requestLinkSearch(keyword);
                }
            }
        });
        //分类列表
        mRvCategoryLeft.setLayoutManager(new LinearLayoutManager(getMyActivity()));
        // Both category adapters start empty; initCategoryData fills them when the category reply
        // arrives.
        mCategoryAdapterLeft = new CategoryLeftAdapter(getMyActivity(), null);
        mRvCategoryLeft.setAdapter(mCategoryAdapterLeft);

        mRvCategoryRight.setLayoutManager(new LinearLayoutManager(getMyActivity()));
        mCategoryAdapterRight = new CategoryRightAdapter(getMyActivity(), null);
        mRvCategoryRight.setAdapter(mCategoryAdapterRight);

        //品牌列表
        mSourceDatas = new ArrayList<>();
        //初始化头部数据源
        mHeaderDatas = new ArrayList<>();
        // The hot header starts with one placeholder row labelled as loading; initBrandData later
        // swaps the real hot list into this same header bean.
        List<SelectBrandListBean> mListSelectBrandListBeans = new ArrayList<>();
        SelectBrandListBean mSelectBrandListBean = new SelectBrandListBean();
        mSelectBrandListBean.setBrandName("获取中");
        //占位数据,id非null
        mSelectBrandListBean.setBrandId(-1);
        mListSelectBrandListBeans.add(mSelectBrandListBean);
        mHeaderDatas.add(new SelectBrandHeaderBean(mListSelectBrandListBeans, "热销", "热销"));

        // The index bar source starts with only the header entry and is rebuilt in initBrandData.
        mSourceDatas.addAll(mHeaderDatas);
        //初始化普通数据源
        mSelectBrandAdapter = new SelectBrandAdapter(getMyActivity(), mBodyDatas);
        // Wraps the alphabetical body adapter so the hot-brand block sits as a header at position
        // 0.
        mTotalAdapter = new HeaderRecyclerAndFooterWrapperAdapter(mSelectBrandAdapter) {
            @Override
            protected void onBindHeaderHolder(ViewHolder holder, int headerPos, int layoutId, Object o) {
                switch (layoutId) {
                    case R.layout.layout_select_brand://初始化header数据
                        SelectBrandHeaderBean mSelectBrandHeaderBean = (SelectBrandHeaderBean) o;
                        // Each header bind builds a fresh hot adapter from the header bean's
                        // current list and stores it in mSelectHotBrandAdapter, so the field and
                        // the click handler below refer to the most recently bound header.
                        RecyclerView mRecyclerView = holder.getView(R.id.rv_brand);
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(getMyActivity()));
                        mSelectHotBrandAdapter = new SelectHotBrandAdapter(getMyActivity(), mSelectBrandHeaderBean.getBrandList());
                        mRecyclerView.setAdapter(mSelectHotBrandAdapter);
                        mSelectHotBrandAdapter.setOnItemClickListener(new com.valratia.view.indexlib.utils.OnItemClickListener() {
                            @Override
                            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                                LoggerUtil.d(TAG,"热销点击position="+position);
                                SelectBrandListBean selectBrandListBean = mSelectHotBrandAdapter.getItem(position);
                                mySetShowArrow(0,true);
                                if (selectBrandListBean != null) {
                                    // A hot-brand pick has the same effect as a body-row pick:
                                    // dropdown closed, brand stored, highlight redrawn and page 1
                                    // requested.
                                    mIntBrandId = selectBrandListBean.getBrandId();
                                    mTotalAdapter.notifyDataSetChanged();
                                    requestInitDataNew(downListener,mIntPage=1);

                                }
                            }

                            @Override
                            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                                return false;
                            }
                        });

                        break;
                }

            }
        };
        // Ties header slot 0 to the first header bean, the object whose brand list initBrandData
        // later replaces with the hot brands.
        mTotalAdapter.setHeaderView(0, R.layout.layout_select_brand, mHeaderDatas.get(0));//关联headerview和对应数据
        mRvBrand.setAdapter(mTotalAdapter);


        // The header count given to the index bar is the wrapper's header count minus the number
        // of header beans, which is 0 when the wrapper reports one header for the one bean.
        mIndexBar.setPressedShowTextView(mTvSideBarHint)
                .setNeedRealIndex(true)//设置需要真实的索引
                .setLayoutManager(mLinearLayoutManager)//设置RecyclerView的LayoutManager
                .setHeaderViewCount(mTotalAdapter.getHeaderViewCount() - mHeaderDatas.size());//设置索引的HeaderView数量


        //商品列表及搜索
        mGoodsSearchAdapter=new GoodsSearchAdapter(getMyActivity(),null);
        mRvMain.setAdapter(mGoodsSearchAdapter);


        //商品搜索历史
        mGoodsSearchHistoryAdapter = new GoodsSearchHistoryAdapter(getMyActivity(), null);
        mRvSearchRecord.setAdapter(mGoodsSearchHistoryAdapter);
        mGoodsHotSearchAdapter = new GoodsHotSearchAdapter(getMyActivity(), null);
        mRvHotSearch.setAdapter(mGoodsHotSearchAdapter);
        mGoodsLinkSearchAdapter = new GoodsLinkSearchAdapter(getMyActivity(), null);
        mRvLinkSearch.setAdapter(mGoodsLinkSearchAdapter);


        // Category and brand data are fetched at once without opening their dropdowns, because
        // isShowCategory and isShowBrand are still false at this point.
        requestCategoryData();
        requestBrandData();

        // Entry mode loads history and hot words and raises the keyboard after 500 ms; direct mode
        // shows the read-only keyword view and searches at once.
        if (mIsSearch) {
            requestSearchRecord();
            requestHotRecord();
            //弹起软键盘
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    CommonMethod.showSoftInputFromWindow(getMyActivity(), mEtSearch);

                }
            }, 500);
        } else {
            mLlHistorySearch.setVisibility(View.GONE);
            mLlLinkSearch.setVisibility(View.GONE);
            mTvSearch.setVisibility(View.VISIBLE);
            mEtSearch.setVisibility(View.GONE);
            // Direct entry searches straight away with whatever filters the arguments supplied,
            // possibly with an empty keyword.
            startSearch();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // In result mode, back returns to keyword editing with history and hot words reloaded
            // instead of leaving the page; returning true consumes the key in both branches.
            if(mTvSearch.isShown()){
                mTvSearch.setVisibility(View.GONE);
                mEtSearch.setVisibility(View.VISIBLE);
                mLlLinkSearch.setVisibility(View.GONE);
                mLlHistorySearch.setVisibility(View.VISIBLE);
                requestSearchRecord();
                requestHotRecord();
            }else{
               popBack(null);

            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
            case R.id.tv_cancel:
                // The back arrow and cancel text behave like the back key in onKeyDown: leave
                // result mode first, leave the page second.
                if(mTvSearch.isShown()){
                    mTvSearch.setVisibility(View.GONE);
                    mEtSearch.setVisibility(View.VISIBLE);
                    mLlLinkSearch.setVisibility(View.GONE);
                    mLlHistorySearch.setVisibility(View.VISIBLE);
                    requestSearchRecord();
                    requestHotRecord();
                }else{
                 popBack(null);

                }
                break;
            case R.id.iv_clear_history:
                // The clear request is sent only after the user confirms in this dialog.
                showCommonDialog("确定删除全部历史记录");
                break;
            case R.id.ll_goods_category:
                // An open category dropdown closes; a closed one opens only after a fresh category
                // request returns, because initCategoryData checks isShowCategory before showing
                // the panel.
                if(mLlCategory.getVisibility() == View.VISIBLE){
                    mySetShowArrow(0,true);
                }else{
                    isShowCategory=true;
                    //加载loading
                    showWaitDialog();
                    requestCategoryData();

                }
                break;
            case R.id.ll_goods_sort:
                // The sort panel needs no data, so it opens or closes at once.
                if(mLlSort.getVisibility() == View.VISIBLE){
                    mySetShowArrow(0,true);
                }else{
                    mySetShowArrow(3,true);
                }
                break;
            case R.id.ll_goods_brand:
                // Like the category dropdown, the brand dropdown opens only after a fresh brand
                // request returns, sent for the deepest selected category level.
                if(mLlBrand.getVisibility() == View.VISIBLE){
                    mySetShowArrow(0,true);
                }else{
                    isShowBrand=true;
                    //加载loading
                    showWaitDialog();
                    requestBrandData();
                }

                break;
            case R.id.ll_empty_category:
            case R.id.ll_empty_brand:
            case R.id.ll_empty_sort:
                // Tapping the empty area of any dropdown closes all three.
                mySetShowArrow(0,true);
                break;
            case R.id.ll_sort_default:
                // Each sort row clears the running total, stores its key, requests page 1, then
                // marks itself and closes the panel through setSortData.
                mListTotalGoodsInfoBean.clear();
                mStrSort = "distance";
                //回到第一页
                requestInitDataNew(downListener,mIntPage=1);
                setSortData(mIvSortDefault, mTvSortDefault);
                break;
            case R.id.ll_sales_volume:
                mListTotalGoodsInfoBean.clear();
                mStrSort = "sale";
                //回到第一页
                requestInitDataNew(downListener,mIntPage=1);
                setSortData(mIvSalesVolume, mTvSalesVolume);
                break;
            case R.id.ll_price_low:
                mListTotalGoodsInfoBean.clear();
                mStrSort = "minprice";
                //回到第一页
                requestInitDataNew(downListener,mIntPage=1);
                setSortData(mIvPriceLow, mTvPriceLow);
                break;
            case R.id.ll_price_high:
                mListTotalGoodsInfoBean.clear();
                mStrSort = "maxprice";
                //回到第一页
                requestInitDataNew(downListener,mIntPage=1);
                setSortData(mIvPriceHigh, mTvPriceHigh);
                break;

        }
    }

    /**
     * 显示清空历史记录dialog
     *
     * @param hint 提示文字
     */
    private void showCommonDialog(String hint) {
        // Only result type 1, the confirm action, starts the clear request; any other result does
        // nothing.
        NewCommonDialog mNewCommonDialog = new NewCommonDialog(getMyActivity(), hint);
        mNewCommonDialog.setCancelable(true);
        mNewCommonDialog.setCanceledOnTouchOutside(true);
        mNewCommonDialog.show();
        mNewCommonDialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int type) {
                if (type == 1) {//点击确定
                    requestClearSearchRecord();
                }
            }
        });
    }

    @AfterPermissionGranted(ACCESS_COARSE_LOCATION)
    private void startLocationByPermissions() {
        // Coarse and fine location are checked and requested together under one request code.
        String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        if (EasyPermissions.hasPermissions(getMyActivity(), perms)) {

            LoggerUtil.log("hasPermissions");
            // With both permissions held, the location attempt starts at once; otherwise the
            // system prompt is shown and its outcome comes back through
            // onRequestPermissionsResult.
            requestDataWithLoc();
        } else {
            LoggerUtil.log("NoPermissions");
            EasyPermissions.requestPermissions(this, this.getResources().getString(R.string.location_permission_denied), ACCESS_COARSE_LOCATION, perms);
        }
    }

    private void requestDataWithLoc(){
        // Clearing the flag arms both the location callback and the timeout; whichever runs first
        // makes the page-1 request. Without a client only the timeout runs, after 5000 ms.
        mIsLocSuccess = false;
        if (mLocationClient != null) mLocationClient.start();
        mHandlerSafe.sendEmptyMessageDelayed(mIntBaiDuLocationTimeOut, 5000);
    }

    private void initLocation() {
        // If the client cannot be built, the method returns with mLocationClient null; each later
        // use checks for null, so list loading then depends on the timeout path.
        try {
            mLocationClient = new LocationClient(AppContext.getAppContext());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系
        option.setIsNeedAddress(true);
        option.setOpenGps(true);//可选，默认false,设置是否使用gps
        option.SetIgnoreCacheException(false);//可选，默认false，设置是否收集CRASH信息，默认收集
        option.setEnableSimulateGps(false);//可选，默认false，设置是否需要过滤gps仿真结果，默认需要
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                LoggerUtil.d(TAG, "onReceiveLocation");
                // This flag is set before anything else so that the pending timeout message does
                // not send a second first-page request. The client is stopped because one fix is
                // enough for this page. A fix after the timeout is dropped.
                if (mIsLocSuccess) return;
                mIsLocSuccess = true;
                mLocationClient.stop();
                // A null result falls back to a fixed default pair of coordinates, unlike the
                // timeout path, which sends no location.
                if (location == null) {
                    LoggerUtil.d(TAG,"location == null");
                    //定位失败使用默认经纬度
                    mStrLongitude="120.036591";
                    mStrLatitude="30.24698";
                    requestInitDataNew(downListener,mIntPage=1);
                    return;
                }
                // The doubles become text by concatenation; a value whose text is 4.9E-324 is
                // handled like a missing one and replaced by the same default pair.
                mStrLongitude = location.getLongitude() + "";
                mStrLatitude = location.getLatitude() + "";
                if (TextUtils.isEmpty(mStrLongitude) || TextUtils.isEmpty(mStrLatitude)
                        ||"4.9E-324".equalsIgnoreCase(mStrLongitude)||"4.9E-324".equalsIgnoreCase(mStrLatitude)) {
                    //获取不到经纬度时使用默认经纬度
                    mStrLongitude="120.036591";
                    mStrLatitude="30.24698";
                    LoggerUtil.d(TAG,"mStrLongitude == null");
                }
                //回到第一页
                requestInitDataNew(downListener,mIntPage=1);
            }
        });
    }


    /**
     * 商品列表解析
     */
    protected void parseListDataNew(String mResultStr, MODE mMode) {
        // A reply is read twice: org.json gets the success flag, then Gson maps the whole text to
        // GoodsSearchListTotalBean. MODE.DOWN replaces the shown list and MODE.UP appends to it.
        try {
            JSONObject mJsonObject = new JSONObject(mResultStr);
            boolean isTrue = mJsonObject.getBoolean("success");
            Gson mGson = new Gson();
            if (isTrue) {
                // The empty layout is hidden before the items are checked; a first page without
                // items sets it to NO_DATA just below.
                mFlEmptyData.setErrorType(EmptyLayout.HIDE_LAYOUT);
                GoodsSearchListTotalBean mGoodsSearchListTotalBean=mGson.fromJson(mResultStr, GoodsSearchListTotalBean.class);
                mListGoodsInfoBean=mGoodsSearchListTotalBean.getItems();
                if (mMode == MODE.DOWN) {
                    mIntPage = 1;
                    mListTotalGoodsInfoBean.clear();
                    mGoodsSearchAdapter.setNewData(mListGoodsInfoBean);
                    if (mListGoodsInfoBean == null || mListGoodsInfoBean.size() <= 0) {
                        mFlEmptyData.setErrorType(EmptyLayout.NO_DATA);
                    }
                } else if (mMode == MODE.UP) {
                    // Example: with page 3 shown, load-more asks for page 4; items make mIntPage 4
                    // and are appended, while no items leave it at 3 and mark the end of the list.
                    if (mListGoodsInfoBean != null && mListGoodsInfoBean.size() > 0) {
                        mIntPage = mIntPage + 1;
                        mGoodsSearchAdapter.addData(mListGoodsInfoBean);
                        mGoodsSearchAdapter.loadMoreComplete();
                    } else {
                        mGoodsSearchAdapter.loadMoreEnd();
                    }
                }
                // The running total grows by every page that has items, after being cleared for a
                // first page.
                if (mListGoodsInfoBean != null && mListGoodsInfoBean.size() > 0) {
                    mListTotalGoodsInfoBean.addAll(mListGoodsInfoBean);
                }
            } else {
                // A false success flag shows the error layout for a first page and a failed footer
                // for load-more, then goes to the shared API error handler.
                if (mMode == MODE.DOWN) {
                    mFlEmptyData.setErrorType(EmptyLayout.NETWORK_ERROR);
                } else {
                    mGoodsSearchAdapter.loadMoreFail();
                }

                CommonMethod.handleApiException(getMyActivity(), mJsonObject);

            }
        } catch (Exception e) {
            // Malformed JSON, a missing success key or a mapping failure all land here and get the
            // same screen state as a failed reply, without the API error handler.
            e.printStackTrace();
            //出现异常停止刷新
            if (mMode == MODE.DOWN) {
                mFlEmptyData.setErrorType(EmptyLayout.NETWORK_ERROR);
            } else {
                mGoodsSearchAdapter.loadMoreFail();
            }
        }
    }

    /**
     * 请求一级分类
     */
    private void requestCategoryData() {
        // Categories and brands come from the same endpoint: this request sends only the brand,
        // the brand request only the level, and the two replies read different parts of
        // BrandLinkLevelBean.
        HashMap<String, String> mRequestMap = new HashMap<>();
        if(mIntBrandId!=null){
            mRequestMap.put("brandId", mIntBrandId + "");
        }
        String mStrLinkAdress = AppConstants.merchant_detail_category;
        HgdApi.getRequestInstance().requestDataNew(mScCategory, mRequestMap, mStrLinkAdress, "normal");
    }

    //获取三层类目id
    private Integer getLevelId(){
        // Picks the deepest non-null level and also stores it in mIntLevelId. Example: first level
        // 5, second null and third 12 give 12; all three null give null.
        if(mIntThreeLevelId!=null){
            mIntLevelId=mIntThreeLevelId;
        }else if(mIntTwoLevelId!=null){
            mIntLevelId=mIntTwoLevelId;
        }else if(mIntOneLevelId!=null){
            mIntLevelId=mIntOneLevelId;
        }else{
            mIntLevelId=null;
        }
        return mIntLevelId;
    }
    /**
     * 请求品牌
     */
    private void requestBrandData() {
        HashMap<String, String> mRequestMap = new HashMap<>();
        // The level parameter is left out when no category is chosen at any level.
        if ((mIntLevelId=getLevelId())!=null) {
            mRequestMap.put("level", mIntLevelId + "");
        }
        String mStrLinkAdress = AppConstants.merchant_detail_category;
        HgdApi.getRequestInstance().requestDataNew(mScBrand, mRequestMap, mStrLinkAdress, "normal");
    }

    private StringCallback mScCategory = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // Both outcomes hide the wait dialog shown when the dropdown was requested; on error
            // the dropdown stays closed and a generic toast appears.
            hideWaitDialog();
            UIUtil.showToast(R.string.OtherException);

        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parseCategoryData(response);

        }
    };
    private StringCallback mScBrand = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // Same handling as the category callback: a failed request leaves the brand dropdown
            // closed.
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
     * 分类类目解析
     */
    protected void parseCategoryData(String mResultStr) {
        try {
            JSONObject mJsonObject = new JSONObject(mResultStr);
            boolean isTrue = mJsonObject.getBoolean("success");
            Gson mGson = new Gson();
            if (isTrue) {
                // Only the levels list of the data object is used for categories.
                BrandLinkLevelBean mBrandLinkLevelBean = mGson.fromJson(mJsonObject.getString("data"), BrandLinkLevelBean.class);
                mListHomeSortOneBean = mBrandLinkLevelBean.getLevels();
                initCategoryData();

            } else {
                // A failed reply shows the server message when one is present; an exception is
                // only printed, so the dropdown stays closed with no notice.
                String mStrMsg =  "";
                if(mJsonObject.has("message")){
                   mStrMsg = mJsonObject.getString("message");
                }
                if (!TextUtils.isEmpty(mStrMsg)) {
                    UIUtil.showToast(getActivity(),mStrMsg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * 品牌解析
     */
    protected void parseBrandData(String mResultStr) {
        try {
            JSONObject mJsonObject = new JSONObject(mResultStr);
            boolean isTrue = mJsonObject.getBoolean("success");
            Gson mGson = new Gson();
            if (isTrue) {
                BrandLinkLevelBean mBrandLinkLevelBean = mGson.fromJson(mJsonObject.getString("data"), BrandLinkLevelBean.class);
                // Null lists become empty ones so initBrandData can copy and measure both without
                // further null checks.
                mListUnHotBrandBean = mBrandLinkLevelBean.getUnSellHot();
                mListHotBrandBean = mBrandLinkLevelBean.getSellHot();
                if (mListHotBrandBean == null) mListHotBrandBean = new ArrayList<>();
                if (mListUnHotBrandBean == null) mListUnHotBrandBean = new ArrayList<>();
                initBrandData();
            } else {
                String mStrMsg =  "";
                if(mJsonObject.has("message")){
                    mStrMsg = mJsonObject.getString("message");
                }
                if (!TextUtils.isEmpty(mStrMsg)) {
                    UIUtil.showToast(getActivity(),mStrMsg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    private void initCategoryData() {
        // With no categories, a dropdown that was asked for opens with its no-data notice, while a
        // preload stays silent.
        if (mListHomeSortOneBean == null || mListHomeSortOneBean.size() == 0) {
            if (isShowCategory) {
                mySetShowArrow(1,false);
            }
            return;
        }
        isClicksCategoryLeft = new ArrayList<>();
        int mIntPosition=0;
        boolean mIsFindCategoryId=false;
        // Rows are matched against the current first-level id; if several rows share that id, the
        // last one is selected.
        for (int i = 0; i < mListHomeSortOneBean.size(); i++) {
            isClicksCategoryLeft.add(i, false);
            //找到对应的categoryId
            if(mIntOneLevelId!=null&&mIntOneLevelId.equals(mListHomeSortOneBean.get(i).getId())){
                isClicksCategoryLeft.set(i, true);
                mIntPosition=i;
                mIsFindCategoryId=true;
            }
        }
        mCategoryAdapterLeft.setClickData(isClicksCategoryLeft);
        mCategoryAdapterLeft.updata(mListHomeSortOneBean);
        // A match replays the left-list click, which rebuilds the right list and keeps the
        // third-level pick because the first level is unchanged; the holder argument is null and
        // the listener does not read it. With no listener attached, the right list stays as it
        // was.
        if(mIsFindCategoryId){
            //模拟分类点击事件
            MultiItemTypeAdapter.OnItemClickListener onItemClickListener=mCategoryAdapterLeft.getOnItemClickListener();
            if(onItemClickListener!=null){
                onItemClickListener.onItemClick(mRvCategoryLeft,null,mIntPosition);
            }
        }else{
            // Without a match no left row is highlighted, yet the right list shows the third
            // levels of the first row.
            onThreeLevelsTotal.clear();
            HomeSortOneBean homeSortOneBean = mListHomeSortOneBean.get(0);
            if (homeSortOneBean.getOnTwoLevels() != null && homeSortOneBean.getOnTwoLevels().size() > 0) {
                for (int i = 0; i < homeSortOneBean.getOnTwoLevels().size(); i++) {
                    if (homeSortOneBean.getOnTwoLevels().get(i) != null && homeSortOneBean.getOnTwoLevels().get(i).getOnThreeLevels() != null) {
                        onThreeLevelsTotal.addAll(homeSortOneBean.getOnTwoLevels().get(i).getOnThreeLevels());
                    }
                }
            }
            mCategoryAdapterRight.updata(onThreeLevelsTotal);
        }
        // Records which brand the category data was built for.
        mIntRequestBrandId = mIntBrandId;
        if (isShowCategory) {
            mySetShowArrow(1,true);
        }
    }

    private void initBrandData() {
        // When both brand groups are empty, a dropdown that was asked for opens with its no-data
        // notice and nothing else changes.
        if ((mListUnHotBrandBean == null || mListUnHotBrandBean.size() <= 0)
                && (mListHotBrandBean == null || mListHotBrandBean.size() == 0)) {
            if (isShowBrand) {
                mySetShowArrow(2,false);
            }
            return;
        }
        // Only non-hot brands form the alphabetical body; the hot ones go into the header block.
        mBodyDatas =mListUnHotBrandBean;
        mIndexBar.setNeedRealIndex(true);
        // The body list is passed to the index bar's data helper for sorting before the adapter
        // receives it.
        mIndexBar.getDataHelper().sortSourceDatas(mBodyDatas);
        mSelectBrandAdapter.setDatas(mBodyDatas);
        mTotalAdapter.notifyDataSetChanged();

        //更新包含Header在内的索引数据源
        mSourceDatas.clear();
        mSourceDatas.addAll(mHeaderDatas);
        mSourceDatas.addAll(mBodyDatas);

        // The index bar gets the header entry only when hot brands exist, so an empty hot group
        // adds no index entry.
        if (mListHotBrandBean != null && mListHotBrandBean.size() != 0) {
            mIndexBar.setSourceDatas(mSourceDatas)//设置数据
                    .invalidate();
        } else {
            mIndexBar.setSourceDatas(mBodyDatas)//设置数据
                    .invalidate();
        }
        // The header bean receives the hot list and row 0 is rebound, which builds a new hot
        // adapter in onBindHeaderHolder.
        mHeaderDatas.get(0).setBrandList(mListHotBrandBean);
        mTotalAdapter.notifyItemRangeChanged(0, 1);
        boolean mIsItemPosition=false;
        int mIntPosition=0;
        // Positions are counted over hot brands followed by non-hot ones. A hot match scrolls to
        // the header at 0. Any other match scrolls to its index minus the hot count, plus the
        // header row. For example, with 4 hot brands, combined index 9 gives 6.
        List<SelectBrandListBean> mListAllBrand = new ArrayList<>();
        mListAllBrand.addAll(mListHotBrandBean);
        mListAllBrand.addAll(mListUnHotBrandBean);
        // If the selected brand appears more than once in the combined list, the last match
        // decides the scroll target.
        for(int i=0;i<mListAllBrand.size();i++){
            if(mIntBrandId!=null&&mIntBrandId.equals(mListAllBrand.get(i).getBrandId())){
                mIsItemPosition=true;
                mIntPosition=i;
            }
        }
        if(mIsItemPosition){
            LoggerUtil.d(TAG,"mIntPosition="+mIntPosition);
            if(mIntPosition<mListHotBrandBean.size()){
                smoothMoveToPosition(mRvBrand,0);
            }else{
                smoothMoveToPosition(mRvBrand,mIntPosition-mListHotBrandBean.size()+mTotalAdapter.getHeaderViewCount());
            }

        }
        // Records which category level the brand data was built for.
        mIntRequestLevelId = mIntLevelId;
        if (isShowBrand) {
            mySetShowArrow(2,true);
        }
    }

    /**
     * Scrolls a row to the top of the list in up to two steps. Example: with rows 10 to 20
     * visible, target 15 scrolls by the top offset of the sixth child; target 30 first scrolls
     * until row 30 appears and sets mShouldScroll, and the scroll listener runs this method again
     * to align it; target 4 takes a plain smooth scroll.
     */
    private void smoothMoveToPosition(RecyclerView mRecyclerView, int position) {
        // 第一个可见位置
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        // 最后一个可见位置
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        if (position < firstItem) {
            // 第一种可能:跳转位置在第一个可见位置之前
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // 第二种可能:跳转位置在可见范围内
            int movePosition = position - firstItem;
            // Keeps the child index inside the range of laid-out children before reading its top.
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            // 第三种可能:跳转位置在最后可见项之后
            mRecyclerView.smoothScrollToPosition(position);
            // Stores the target so the brand list's scroll listener can finish the move.
            mToPosition = position;
            mShouldScroll = true;
        }
    }

    //获取商品信息
    private StringCallback downListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // First-page replies: the refresh spinner stops in both outcomes, and a transport
            // error shows the error layout, whose tap retries through startSearch.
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
            parseListDataNew(response, MODE.DOWN);
        }
    };
    private StringCallback upListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // Load-more replies: a transport error marks the footer as failed and leaves mIntPage
            // unchanged.
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();

            }
            mGoodsSearchAdapter.loadMoreFail();
        }

        @Override
        public void onResponse(String response, int id) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            parseListDataNew(response, MODE.UP);
        }
    };

    /**
     * 请求商品列表
     */
    private void requestInitDataNew(StringCallback callback, int pageNum) {
        // Only set filters are sent. Example: keyword tea, third level 12, sort sale, known
        // coordinates and page 2 give keyword=tea, thirdCategoryId=12, sort=sale, location and
        // page=2; first and second levels, brand and suggestId are left out while null.
        HashMap<String, String> mRequestMap = new HashMap<>();
        if(!TextUtils.isEmpty(mStrTitle)){
            mRequestMap.put("keyword", mStrTitle + "");
        }
        if(mIntOneLevelId!=null){
        mRequestMap.put("firstcategoryId", mIntOneLevelId + "");
        }
        if(mIntTwoLevelId!=null){
            mRequestMap.put("secondCategoryId", mIntTwoLevelId + "");
        }
        if(mIntThreeLevelId!=null){
            mRequestMap.put("thirdCategoryId", mIntThreeLevelId + "");
        }
        if(mIntBrandId!=null){
            mRequestMap.put("brandId", mIntBrandId + "");
        }
        if(!TextUtils.isEmpty(mStrSort)){
            mRequestMap.put("sort", mStrSort + "");
        }
        // Longitude comes first in the location value, separated from latitude by a comma.
        if(!TextUtils.isEmpty(mStrLongitude)&&!TextUtils.isEmpty(mStrLatitude)){
            mRequestMap.put("location", mStrLongitude+","+mStrLatitude);
        }
        // suggestId is added only after a suggestion tap and only once a suggestion reply has
        // supplied an id.
        if(isLinkSearch&&mIntSuggestId!=null){
            mRequestMap.put("suggestId", mIntSuggestId + "");
        }
        mRequestMap.put("page", pageNum + "");
        String mStrLinkAdress = AppConstants.prd_list_new;
        HgdApi.getRequestInstance().requestDataNew(callback, mRequestMap, mStrLinkAdress, "normal");
    }

    /**
     * 重置一级分类id
     */
    private void clearSearchParams(){
        // -1 is not null, so after this call requestInitDataNew sends firstcategoryId=-1 instead
        // of leaving the parameter out.
        mIntOneLevelId=-1;
    }

    /**
     * 请求添加搜索词
     */
    private void requestAddHistoryRecord(String mStrSearchKey){
        // The callback below ignores both outcomes, so a failed history write has no visible
        // effect.
        HashMap<String, String> map = new HashMap<>();
        map.put("history", mStrSearchKey);
        String mStrLinkAdress = AppConstants.goods_search_add_history;
        HgdApi.getRequestInstance().requestDataNew(mScAddHistory, map,mStrLinkAdress, "normal");
    }

    /**
     * 添加搜索词,无需关心接口是否调用成功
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
     * 请求搜索历史记录
     */
    private void requestSearchRecord() {
        HashMap<String, String> mRequestMap = new HashMap<>();
        // Asks only for goods-type history entries.
        mRequestMap.put("type", "GOODS");
        String mStrLinkAdress = AppConstants.goods_search_history_new;
        HgdApi.getRequestInstance().requestDataNew(recordListener, mRequestMap, mStrLinkAdress, "normal");
    }
    private StringCallback recordListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // A transport error shows the no-history notice and empties the chips.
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
     * 搜索历史记录解析
     */
    private void parserSearchRecordData(String mResultStr) {
        try {
            JSONObject mJsonObject = new JSONObject(mResultStr);
            boolean isTrue = mJsonObject.getBoolean("success");
            Gson mGson = new Gson();
            if (isTrue) {
                // The whole reply maps to GoodsSearchHistoryTotalBean; a null items list counts as
                // empty and shows the no-history notice.
                GoodsSearchHistoryTotalBean mGoodsSearchHistoryTotalBean=mGson.fromJson(mResultStr, GoodsSearchHistoryTotalBean.class);
                mListGoodsSearchHistoryBean=mGoodsSearchHistoryTotalBean.getItems();
                if(mListGoodsSearchHistoryBean!=null&&mListGoodsSearchHistoryBean.size()>0){
                    mLlNoHistory.setVisibility(View.GONE);
                }else{
                    mLlNoHistory.setVisibility(View.VISIBLE);
                }
                mGoodsSearchHistoryAdapter.updata(mListGoodsSearchHistoryBean);


            } else {
                // A false success flag is treated like an empty history.
                mLlNoHistory.setVisibility(View.VISIBLE);
                mListGoodsSearchHistoryBean.clear();
                mGoodsSearchHistoryAdapter.updata(mListGoodsSearchHistoryBean);
            }

        } catch (Exception e) {
            e.printStackTrace();
            mLlNoHistory.setVisibility(View.VISIBLE);
            // The null check matters because a successful reply may have stored a null items list
            // in this field.
            if(mListGoodsSearchHistoryBean!=null){
                mListGoodsSearchHistoryBean.clear();
                mGoodsSearchHistoryAdapter.updata(mListGoodsSearchHistoryBean);
            }



        }
    }

    /**
     * 请求热销词
     */
    private void requestHotRecord() {
        // Hot words come back as HOT_SEEK_INFO messages on mHandlerSafe, not through a
        // StringCallback.
        HgdApi.getRequestInstance().hotSeekInfo("APPC", mHandlerSafe);
    }

    /**
     * 清空搜索历史记录
     */
    private void requestClearSearchRecord() {
        //加载loading
        showWaitDialog();
        HashMap<String, String> mRequestMap = new HashMap<>();
        mRequestMap.put("type", "GOODS");
        String mStrLinkAdress = AppConstants.clear_search_history;

        HgdApi.getRequestInstance().requestDataNew(clearListener, mRequestMap, mStrLinkAdress, "true");
    }

    private StringCallback clearListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast("清空历史记录失败");
        }

        @Override
        public void onResponse(String response, int id) {
            // The wait dialog from requestClearSearchRecord is hidden before parsing in both
            // outcomes.
            hideWaitDialog();
            parserClearSearchRecordData(response);

        }
    };

    /**
     * 清空搜索历史记录解析
     */
    private void parserClearSearchRecordData(String mResultStr) {
        try {
            JSONObject mJsonObject = new JSONObject(mResultStr);
            boolean isTrue = mJsonObject.getBoolean("success");
            if (isTrue) {
                // A new empty list replaces the old one instead of clearing it, so the adapter
                // receives a fresh list object.
                mListGoodsSearchHistoryBean = new ArrayList<>();
                mGoodsSearchHistoryAdapter.updata(mListGoodsSearchHistoryBean);
                mLlNoHistory.setVisibility(View.VISIBLE);
            } else {
                // getString throws when message is absent, which lands in the catch below and
                // shows the same fallback text.
                String msg = mJsonObject.getString("message");
                if (!TextUtils.isEmpty(msg)) {
                    UIUtil.showToast(msg);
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
     * 请求联想词
     */
    private void requestLinkSearch(String mStrKeyWords) {
        // Suggestions come back as LINK_SEARCH messages on mHandlerSafe, carrying the suggestion
        // list and its id.
        HgdApi.getRequestInstance().linkSearch(mStrKeyWords, AppConstants.goods_link_search, mHandlerSafe);
    }

    protected void initSearch() {
        // Submitting typed text is never a suggestion search, so isLinkSearch is cleared; empty
        // input only shows a toast and keeps the edit box.
        mStrTitle = mEtSearch.getText().toString().trim();
        if (!TextUtils.isEmpty(mStrTitle)) {
            isLinkSearch=false;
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

    private void startSearch(){
        //添加搜索记录
        if (!TextUtils.isEmpty(mStrTitle)){
            // Every search with a keyword posts it to history, including repeats and retries from
            // the empty layout.
            requestAddHistoryRecord(mStrTitle);
        }
        // Known coordinates skip location entirely; otherwise the page-1 request is made later by
        // the location result, the default pair or the timeout, or waits on the permission dialog.
        if (!TextUtils.isEmpty(mStrLongitude) && !TextUtils.isEmpty(mStrLatitude)) {
            //回到第一页
            requestInitDataNew(downListener,mIntPage=1);
        } else {
            startLocationByPermissions();
        }
    }

    private void setSortData(ImageView iconView, TextView tvName) {
        // Exactly one sort row ends up with a visible mark and selected text.
        mIvSortDefault.setVisibility(View.INVISIBLE);
        mIvSalesVolume.setVisibility(View.INVISIBLE);
        mIvPriceLow.setVisibility(View.INVISIBLE);
        mIvPriceHigh.setVisibility(View.INVISIBLE);

        mTvSortDefault.setSelected(false);
        mTvSalesVolume.setSelected(false);
        mTvPriceHigh.setSelected(false);
        mTvPriceLow.setSelected(false);

        iconView.setVisibility(View.VISIBLE);
        tvName.setSelected(true);

        // The sort header is set back to its closed look here with its own color and icon, not
        // through mySetShowArrow, so the category and brand headers are left as they are.
        mTvSortName.setTextColor(Color.parseColor("#838383"));
        mIvSortArrow.setImageResource(R.mipmap.arrow_down_grey_small);
        mLlSort.setVisibility(View.GONE);
    }

    /**
     * @param showArrowType 0收起箭头，1显示分类箭头，2显示品牌箭头，3显示排序箭头
     * @param isNull  true有数据，false显示无数据提示
     */
    private void mySetShowArrow(int showArrowType, boolean isNull) {

        // Each case sets all three panels and all three headers, so the result does not depend on
        // which panel was open before; values other than 0 to 3 change nothing. isNull matters
        // only for 1 and 2, where false shows the no-data notice inside the opened panel.
        switch (showArrowType) {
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
                if (!isNull) {
                    mLlNoCategory.setVisibility(View.VISIBLE);
                } else {
                    mLlNoCategory.setVisibility(View.GONE);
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
                if (!isNull) {
                    mLlNoBrand.setVisibility(View.VISIBLE);
                } else {
                    mLlNoBrand.setVisibility(View.GONE);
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
        }
    }

    private void requestSkuGoods() {
        //加载loading
        showWaitDialog();
        // The ids come from the row whose cart button was tapped; the reply carries that product's
        // SKU list.
        HashMap<String, String> mRequestMap = new HashMap<>();
        if (mLongGoodsId != null) {
            mRequestMap.put("goodsId", mLongGoodsId + "");
        }
        if (mLongShopId != null) {
            mRequestMap.put("shopId", mLongShopId + "");
        }
        if (!TextUtils.isEmpty(mStrGoodsNo)) {
            mRequestMap.put("goodsNo", mStrGoodsNo);
        }
        String mStrLinkAdress = AppConstants.goods_detail;
        HgdApi.getRequestInstance().requestDataNew(mScFindSkuGoods, mRequestMap, mStrLinkAdress, "normal");
    }

    private StringCallback mScFindSkuGoods = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // A transport error hides the wait dialog and shows a generic toast; nothing is added
            // to the cart.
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
     * 商品详情(sku)
     */
    private void parseSkuGoods(String mResultStr) {
        try {
            JSONObject mJsonObject = new JSONObject(mResultStr);
            boolean isTrue = mJsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (isTrue) {
                GoodsDetailNewBean mGoodsDetailNewBean = gson.fromJson(mJsonObject.getString("data"), GoodsDetailNewBean.class);
                // A detail without a SKU list shows a generic error instead of adding anything.
                if(mGoodsDetailNewBean!=null&&mGoodsDetailNewBean.getSkuValueList()!=null){
                    handleSpecInfo(mGoodsDetailNewBean,mGoodsDetailNewBean.getSkuValueList());
                }else{
                    UIUtil.showToast(R.string.OtherException);
                }

            } else {
                CommonMethod.handleApiException(getMyActivity(), mJsonObject);
            }

        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast(R.string.OtherException);

        }
    }

    private void handleSpecInfo (GoodsDetailNewBean mGoodsDetailNewBean, List<SkuValueList> mListSkuValueList){
        // Exactly one SKU is added straight away with the count of 1 set by the cart button; zero
        // or several SKUs open the picker dialog.
        if (mListSkuValueList.size() == 1 ) {//单规格单个
            requestAddCart(mListSkuValueList.get(0));
        } else {
            showSpecSelectDialog(mGoodsDetailNewBean);
        }
    }

    /**
     * 规格选择
     */
    private void showSpecSelectDialog(GoodsDetailNewBean mGoodsDetailNewBean) {
        SelectGoodsSkuDialog mSelectGoodsSkuDialog = new SelectGoodsSkuDialog(getMyActivity(), mGoodsDetailNewBean);
        mSelectGoodsSkuDialog.setCancelable(true);
        mSelectGoodsSkuDialog.setCanceledOnTouchOutside(true);
        mSelectGoodsSkuDialog.show();
        mSelectGoodsSkuDialog.setCallBack(new ChooseSkuCallback() {
            @Override
            public void chooseResult(int goodsCnt, Object chooseSpecBean) {
                // Only a SkuValueList result is used; the dialog's count replaces mIntGoodsCnt
                // before the add request.
                if (chooseSpecBean instanceof SkuValueList) {//给SKU赋值
                    mIntGoodsCnt = goodsCnt;
                    SkuValueList mSkuValueList=(SkuValueList) chooseSpecBean;
                    requestAddCart(mSkuValueList);
                }
            }
        });
    }

    /**
     * 添加到购物车
     */
    private void requestAddCart(SkuValueList mSkuValueList) {
        String sessionId = AppConstants.cart_add;
        HashMap<String, String> map = new HashMap<>();
        // Goods id, shop id, SKU id, goods number and SKU number are each added only when present;
        // count and spec name are always sent.
        if (mLongGoodsId != null) {
            map.put("goodsId", "" + mLongGoodsId);
        }
        if (mLongShopId != null) {
            map.put("shopId", "" + mLongShopId);
        }

        map.put("goodsCnt", "" + mIntGoodsCnt);
        map.put("specName", "" + mSkuValueList.getSupSkuValue());
        if (mSkuValueList.getShopGoodsSkuId() != null) {
            map.put("shopGoodsSkuId", "" + mSkuValueList.getShopGoodsSkuId());
        }
        if (!TextUtils.isEmpty(mStrGoodsNo)) {
            map.put("goodsNo", "" + mStrGoodsNo);
        }
        if (!TextUtils.isEmpty(mSkuValueList.getGoodsSkuNo())) {
            map.put("goodsSkuNo", "" + mSkuValueList.getGoodsSkuNo());
        }

        HgdApi.getRequestInstance().requestDataNew(cartListener, map, sessionId, "normal");
    }

    private StringCallback cartListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            UIUtil.showToast(getActivity(),"加入购物车失败！");
        }

        @Override
        public void onResponse(String response, int id) {
            // parseCartData keeps mFlagCart true while it runs, so a reply delivered during that
            // time is dropped.
            if (mFlagCart) {
                return;
            }
            parseCartData(response);
        }
    };
    /**
     * Set at the start of parseCartData and cleared at its end, after the catch block, so an
     * exception during parsing also clears it.
     */
    private boolean mFlagCart = false;

    /**
     * 加入购物车解析
     */
    protected void parseCartData(String mResultStr) {
        mFlagCart = true;
        try {
            JSONObject mJsonObject = new JSONObject(mResultStr);
            boolean isTrue = mJsonObject.getBoolean("success");
            Gson mGson = new Gson();
            if (isTrue) {
                CartAddBean mCartAddBean = mGson.fromJson(mJsonObject.getString("data"), CartAddBean.class);
                // Success needs both the outer success flag and a data suc value equal to the
                // string true; the custom toast layout is shown in the center.
                if ("true".equals(mCartAddBean.getSuc())) {
                    View mView = View.inflate(getActivity(), R.layout.my_toast, null);
                    Toast mToast = new Toast(getActivity());
                    mToast.setView(mView);
                    mToast.setGravity(Gravity.CENTER, 0, 0);
                    mToast.setDuration(Toast.LENGTH_SHORT);
                    mToast.show();
                } else {
                    UIUtil.showToast(getActivity(),"加入购物车失败！");
                }
            } else {

                // A false success flag goes to the shared API error handler with the add-to-cart
                // failure text as its default.
                CommonMethod.handleApiException(getActivity(), mJsonObject, "加入购物车失败！");

            }

        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast(getActivity(),"加入购物车失败！");



        }
        mFlagCart = false;
    }

    private void showLocationDeniedWindow(boolean mIsPermisionDenied) {
        LoggerUtil.d(TAG,"showLocationDeniedWindow");
        LocationDeniedDialog mLocationDeniedDialog = new LocationDeniedDialog(getActivity(), mIsPermisionDenied);
        // The dialog cannot be cancelled by back or outside touch, so the user has to pick one of
        // its actions.
        mLocationDeniedDialog.setCancelable(false);
        mLocationDeniedDialog.setCanceledOnTouchOutside(false);
        mLocationDeniedDialog.show();
        mLocationDeniedDialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int type) {
                LoggerUtil.d(TAG, "result=" + type);
                switch (type) {
                    // Result 0 retries location as is, without going to any settings screen.
                    case 0://启动定位
                        requestDataWithLoc();
                        break;
                    case 1://跳转定位总开关
                        LoggerUtil.d(TAG, "跳转定位总开关");
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        try {
                            // Both settings requests return to onActivityResult under 1001 or
                            // 1002, which re-check permissions through startLocationByPermissions;
                            // if neither screen exists, nothing further happens.
                            startActivityForResult(intent, 1001);
                        } catch (ActivityNotFoundException e) {
                            // 找不到定位设置页时跳转系统设置
                            intent.setAction(Settings.ACTION_SETTINGS);
                            try {
                                startActivityForResult(intent, 1002);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                        break;
                    case 2://跳转应用设置
                        LoggerUtil.d(TAG, "跳转应用设置");
                        Intent intent1 = new Intent();
                        // App details are opened by action and package uri from SDK 9 on and by
                        // explicit component below that; returning under 1003 starts location
                        // directly, without a permission check.
                        if (Build.VERSION.SDK_INT >= 9) {
                            intent1.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            LoggerUtil.d("getPackageName()=" + getMyActivity().getPackageName());
                            intent1.setData(Uri.fromParts("package", getMyActivity().getPackageName(), null));
                        } else if (Build.VERSION.SDK_INT <= 8) {
                            intent1.setAction(Intent.ACTION_VIEW);
                            intent1.setClassName("com.android.settings",
                                    "com.android.settings.InstalledAppDetails");
                            intent1.putExtra("com.android.settings.ApplicationPkgName",
                                    getMyActivity().getPackageName());
                        }
                        startActivityForResult(intent1, 1003);
                        break;
                    // Any other result retries location the same way as result 0.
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

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        LoggerUtil.d(TAG, "onPermissionsDenied");
        // A permanent denial shows the settings dialog; any other denial still starts a location
        // attempt, which either gets a result or ends with the timeout request.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            LoggerUtil.d(TAG, "somePermissionPermanentlyDenied");
            showLocationDeniedWindow(true);
        } else {//开启定位权限
            requestDataWithLoc();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so the library can call onPermissionsGranted, onPermissionsDenied
        // and the method annotated with this request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LoggerUtil.d(TAG, "requestCode=" + requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 1001 and 1002 come from the location-settings path and re-check permissions; 1003
        // comes from the app-details path and starts location directly.
        switch (requestCode) {
            case 1001://定位总开关
            case 1002://系统设置
                startLocationByPermissions();
                break;
            case 1003://应用权限
                requestDataWithLoc();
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
        // Drops the data lists, stops location and removes pending handler messages, so a waiting
        // timeout or HgdApi result message is not handled after destruction.
        if (mListHomeSortOneBean != null) {
            mListHomeSortOneBean = null;
        }
        if (mListHotBrandBean != null) {
            mListHotBrandBean = null;
        }
        if (mListUnHotBrandBean != null) {
            mListUnHotBrandBean = null;
        }

        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        if(mHandlerSafe!=null){
            mHandlerSafe.removeCallbacksAndMessages(null);
        }
        super.onDestroy();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reapplies the window's status bar colors each time this fragment becomes visible again.
        if(!hidden){
            setStatusBar();
        }
    }

    public class HistoryItemDecoration extends RecyclerView.ItemDecoration {
        private Context mContext;
        private int space;

        public HistoryItemDecoration(Context context) {
            this.mContext = context;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Gives every chip 12dp of space below and 15dp on its left, converted to pixels.
            outRect.bottom = DensityUtils.dip2px(this.mContext, 12);
            outRect.left = DensityUtils.dip2px(this.mContext, 15);
        }
    }

    //搜索商品
    class GoodsSearchAdapter extends BaseQuickAdapter<GoodsSearchNewBean, BaseViewHolder> {
        private static final String TAG = "GoodsSearchAdapter";

        public GoodsSearchAdapter(Context context, List<GoodsSearchNewBean> data) {
            super(R.layout.item_goods_search_new, data);
        }



        @Override
        public void convert(BaseViewHolder holder, GoodsSearchNewBean mGoodsSearchNewBean) {
            // Binds one result row: picture, title as markup, price with the yuan sign, shop name
            // and, when present, distance.
            holder.setImageByUrl(R.id.iv_content, mGoodsSearchNewBean.getPictureUrl());
            holder.setHtmlText(R.id.tv_name, mGoodsSearchNewBean.getTitle());
            holder.setText(R.id.tv_price, "¥" + Arith.doubleToString(mGoodsSearchNewBean.getPrice()));
            holder.setText(R.id.tv_address, mGoodsSearchNewBean.getShopName() + "");
            if(mGoodsSearchNewBean.getDistance()!=null){
                // Distances up to 1000 are shown in m; larger ones are divided by 1000 and shown
                // in km with at most two decimals in the default locale, so 800 gives 800m and
                // 2500 gives 2.5km.
                if(mGoodsSearchNewBean.getDistance().getValue()==0||mGoodsSearchNewBean.getDistance().getValue()<=1000){
                    holder.setText(R.id.tv_distance, mGoodsSearchNewBean.getDistance().getValue() + "m");
                }else{
                    NumberFormat numberFormat = NumberFormat.getNumberInstance();
                    numberFormat.setMaximumFractionDigits(2);
                    holder.setText(R.id.tv_distance, numberFormat.format((double) mGoodsSearchNewBean.getDistance().getValue() / 1000) + "km");
                }

            }

            myViewClick(holder, mGoodsSearchNewBean);

        }

        public void myViewClick(BaseViewHolder holder, GoodsSearchNewBean mGoodsSearchNewBean) {
            holder.setOnClickListener(R.id.iv_join_cart, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a session id the cart button opens the login page instead of
                    // fetching SKUs.
                    if(TextUtils.isEmpty(AppConstants.member.getSessionId())){
                        openPage("login", null,true);
                    }else{
                        // These shared fields carry the tapped row into requestSkuGoods and
                        // requestAddCart, and the count starts at 1.
                        mIntGoodsCnt = 1;
                        mLongGoodsId = mGoodsSearchNewBean.getId();
                        mStrGoodsNo = mGoodsSearchNewBean.getGoodsNo();
                        mLongShopId = mGoodsSearchNewBean.getShopId();
                        requestSkuGoods();
                    }
                }
            });
            holder.setOnClickListener(R.id.tv_enter_shop, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoggerUtil.d(TAG, "进入门店");

                    Bundle mBundle = new Bundle();
                    // Opens the shop page with this row's shop id.
                    mBundle.putLong("shopId", mGoodsSearchNewBean.getShopId());
                    openPage("door_detail", mBundle, false);

                }
            });
            holder.setOnClickListener(R.id.cl_main, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoggerUtil.d(TAG, "进入商品详情");
                    // Rows with both a cut-activity id and a type open the cut-activity detail;
                    // every other row opens the goods detail.
                    if(mGoodsSearchNewBean.getCutActivityId() != null
                            && mGoodsSearchNewBean.getType() != null){
                        Bundle bundle = new Bundle();
                        bundle.putLong("cutActivityId",mGoodsSearchNewBean.getCutActivityId());
                        bundle.putInt("detailType", mGoodsSearchNewBean.getType());
                        openPage("cut_goods_detail",bundle, true);

                    }else{
                        Bundle mBundle = new Bundle();
                        // Each id is put into the bundle only when present.
                        if (mGoodsSearchNewBean.getId() != null) {
                            mBundle.putLong("goodsId", mGoodsSearchNewBean.getId());
                        }
                        if (mGoodsSearchNewBean.getShopId() != null) {
                            mBundle.putLong("shopId", mGoodsSearchNewBean.getShopId());
                        }
                        if (!TextUtils.isEmpty(mGoodsSearchNewBean.getGoodsNo())) {
                            mBundle.putString("goodsNo", mGoodsSearchNewBean.getGoodsNo());
                        }
                        openPage("goods_detail", mBundle,true);
                    }


                }
            });
        }

    }
    //左侧分类列表适配器
    public class CategoryLeftAdapter extends CommonAdapter<HomeSortOneBean> {

        private static final String TAG = "CategoryLeftAdapter";
        /**
         * Selection flags indexed by row position, shared with the fragment's isClicksCategoryLeft
         * list through setClickData.
         */
        private List<Boolean> isClicks;
        public void setClickData(List<Boolean> data){
            this.isClicks = data;
        }

        public CategoryLeftAdapter(Context context, List<HomeSortOneBean> data) {
            super(context, R.layout.item_store_catalog, data);
        }

        @Override
        public com.valratia.view.recyclerview.base.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void convert(com.valratia.view.recyclerview.base.ViewHolder holder, HomeSortOneBean mHomeSortOneBean, int position) {
            holder.setText(R.id.tv_name, mHomeSortOneBean.getOneName() + "");
            // A null flag list disables every row; otherwise a row is enabled exactly when its
            // flag is true, and the enabled state draws the selection.
            if(isClicks != null){
                if(isClicks.get(position)){
                    holder.setEnabled(R.id.ll_item, true);
                }else{
                    holder.setEnabled(R.id.ll_item, false);
                }
            }else{
                holder.setEnabled(R.id.ll_item, false);
            }

        }
    }

    //右侧分类列表适配器
    public class CategoryRightAdapter extends CommonAdapter<HomeSortThreeBean> {

        private static final String TAG = "CategoryRightAdapter";

        public CategoryRightAdapter(Context context, List<HomeSortThreeBean> data) {
            super(context, R.layout.item_search_catalog_right, data);
        }


        @Override
        public com.valratia.view.recyclerview.base.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void convert(com.valratia.view.recyclerview.base.ViewHolder holder, HomeSortThreeBean mHomeSortThreeBean, int position) {
            holder.setText(R.id.tv_name, mHomeSortThreeBean.getThreeName() + "");
            // The highlight follows the fragment's mIntThreeLevelId, so a change there shows after
            // the list is rebound.
            if(mIntThreeLevelId != null && mIntThreeLevelId.equals(mHomeSortThreeBean.getId())){
                holder.setTextColor(R.id.tv_name,Color.parseColor("#FFFF7915"));
            }else{
                holder.setTextColor(R.id.tv_name,Color.parseColor("#313131"));
            }
        }
    }

    //品牌列表适配器
    public class SelectBrandAdapter extends com.valratia.view.indexlib.utils.CommonAdapter<SelectBrandListBean> {

        public SelectBrandAdapter(Context mContext, List<SelectBrandListBean> datas) {
            super(mContext, R.layout.item_select_brand, datas);
        }

        @Override
        public void convert(ViewHolder holder, SelectBrandListBean mBrandListBean, int position) {

            // Every row gets its index tag as text; only visibility decides whether the tag is
            // seen.
            holder.setText(R.id.tv_hint, mBrandListBean.getSuspensionTag()+"     ");
            // The tag shows on the first row and on any row whose non-empty tag differs, ignoring
            // case, from the previous row's tag, so each letter group shows it once.
            if (position == 0) {
                holder.setVisible(R.id.tv_hint, View.VISIBLE);
            }else {//与上一项索引Tag不同时显示，忽略大小写
                if (!TextUtils.isEmpty(mBrandListBean.getSuspensionTag()) &&
                        !mBrandListBean.getSuspensionTag().equalsIgnoreCase(getDatas().get(position - 1).getSuspensionTag())) {
                    holder.setVisible(R.id.tv_hint, View.VISIBLE);
                } else {
                    holder.setVisible(R.id.tv_hint, View.INVISIBLE);
                }
            }
            // The picture is set only when a URL is present.
            if (!TextUtils.isEmpty(mBrandListBean.getPicUrl())) {
                holder.setSimpleDraweeViewByUrl(R.id.iv_pic, mBrandListBean.getPicUrl());
            }
            holder.setText(R.id.tv_name, mBrandListBean.getBrandName()+"");
            // The highlight follows the fragment's mIntBrandId, so it moves after the list is
            // rebound.
            if(mIntBrandId != null && mIntBrandId.equals(mBrandListBean.getBrandId())){
                holder.setTextColor(R.id.tv_name,Color.parseColor("#FFFF7915"));
            }else{
                holder.setTextColor(R.id.tv_name,Color.parseColor("#ff343434"));
            }

        }
    }
    //热门品牌列表适配器
    public class SelectHotBrandAdapter extends com.valratia.view.indexlib.utils.CommonAdapter<SelectBrandListBean> {

        public SelectHotBrandAdapter(Context mContext,List<SelectBrandListBean> datas) {
            super(mContext, R.layout.item_select_brand, datas);
        }
        @Override
        public void convert(ViewHolder holder, SelectBrandListBean mBrandListBean,int position) {
            // Only the first hot row shows the hint view, so it appears once above the group.
            if(position==0){
                holder.setVisible(R.id.tv_hint, View.VISIBLE);
            }else{
                holder.setVisible(R.id.tv_hint, View.INVISIBLE);
            }
            // The picture is set even when the URL is empty, unlike the body adapter.
            holder.setSimpleDraweeViewByUrl(R.id.iv_pic, mBrandListBean.getPicUrl());
            holder.setText(R.id.tv_name, mBrandListBean.getBrandName()+"");
            // Hot rows use the same mIntBrandId highlight as the body rows.
            if(mIntBrandId != null && mIntBrandId.equals(mBrandListBean.getBrandId())){
                holder.setTextColor(R.id.tv_name,Color.parseColor("#FFFF7915"));
            }else{
                holder.setTextColor(R.id.tv_name,Color.parseColor("#ff343434"));
            }
        }
    }

    //商品搜索历史
    public class GoodsSearchHistoryAdapter extends CommonAdapter<GoodsSearchHistoryBean> {

        private static final String TAG = "GoodsSearchHistoryAdapter";
        public GoodsSearchHistoryAdapter(Context context, List<GoodsSearchHistoryBean> data) {
            super(context, R.layout.item_search_record_new, data);
        }


        @Override
        public com.valratia.view.recyclerview.base.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void convert(com.valratia.view.recyclerview.base.ViewHolder holder, GoodsSearchHistoryBean mGoodsSearchHistoryBean, int position) {
            // Each chip shows one stored keyword.
            holder.setText(R.id.tv_name, mGoodsSearchHistoryBean.getKeyword() + "");

        }
    }

}
