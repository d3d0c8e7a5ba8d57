/*
 * Shows one shop activity page: a banner, a horizontal strip of coupons to claim, and a paged
 * goods list that can be filtered by category, brand, sort order and goods type, along with a cart
 * badge, a WeChat mini-program share and a spec dialog for adding to cart or buying at once.
 * Start-up runs in onActivityCreated: arguments are read, views and callbacks are wired, then the
 * preview, the first goods page and the cart count are requested, and the share dialog is built.
 * Every filter change writes its field, sets mIntPage back to 1 and runs searchGoodsResult in DOWN
 * mode, which replaces the list; load-more raises the page and runs UP mode, which appends and
 * steps the page back on failure. The app bar's collapse state, kept in mStrState, sets the filter
 * bar's look and decides whether toTopBehavior moves the bar.
 */
package com.valratia.user.ui.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.dingapp.andriod.consumer.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.callback.AppBarStateChangeListener;
import com.valratia.callback.ChooseCallback;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.handler.WxBitmapAsyncTask;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.adapters.ActCouponAdapter;
import com.valratia.user.adapters.ActGoodsAdapter;
import com.valratia.user.bean.ActPreviewBean;
import com.valratia.user.bean.BrandBean;
import com.valratia.user.bean.GoodsDetailSkuInfoBean;
import com.valratia.user.bean.PreOrderRequestBean;
import com.valratia.user.bean.PreOrderResultBean;
import com.valratia.user.bean.SearchLevelBean;
import com.valratia.user.bean.SearchResultBean;
import com.valratia.user.callback.SelectSpecCallback;
import com.valratia.user.dialog.ActShareDialog;
import com.valratia.user.dialog.NewSelectSpecDialog;
import com.valratia.user.util.GlideUtils;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.StatusBarCompat;
import com.valratia.utils.Util;
import com.valratia.view.BrandTabView;
import com.valratia.view.RankTypeTabView;
import com.valratia.view.SortTabView;
import com.valratia.view.SuperSwipeRefreshLayout;
import com.valratia.view.wrecycleview.WRecyclerView;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * All request callbacks write back into this fragment's fields and views, so the filter fields,
 * page counter and selected-goods fields below are shared state between the click handlers, the
 * tab callbacks and the network replies.
 */
public class OnlineActivityFragment extends BaseFragment implements View.OnClickListener {

    private final static String TAG = "OnlineActivityFragment";

    private ImageView mIvBack, mIvClear, mIvShare,mIvCart,mIvTop,mIvAct,mIvShareLogo;
    private TextView mTvTitle;
    private TextView mTvGoodsName,mTvSort,mTvRank,mTvBrand,mTvType,mTvCartNum;
    private WRecyclerView mRvActGoods;
    private RecyclerView mRvcoupon;
    private LinearLayout mLlSort,mLlRank,mLlBrand,mLlType,mLlEmpty,mLlFliter;
    private Toolbar mToolbar;
    private SortTabView mSortTab;
    private BrandTabView mBrandTab;
    private RankTypeTabView mRankTab,mTypeTab;
    private CoordinatorLayout mClMain;
    private SuperSwipeRefreshLayout mSrlMain;
    private ActGoodsAdapter mActGoodsAdapter;
    private AppBarLayout appbar;
    /**
     * Written on every app bar state change; mStrState holds "EXPANDED", "COLLAPSED" or "CENTER",
     * and only mStrState is read later, by toTopBehavior.
     */
    private boolean isExpanded=true;
    private String mStrState="EXPANDED";//头部的状态，默认展开
    private ActCouponAdapter mCouponAdapter;
    /**
     * Shop and activity ids come from the arguments, default to 0, and are sent with nearly every
     * request on this page.
     */
    private long mLongShopId, mLongActId,couponId;
    /**
     * mStrColorRes is passed to Color.parseColor in initData, so it must be a colour string that
     * method accepts, such as "#RRGGBB". mStrStyle picks the goods list layout; mStrShareAct is
     * the title and description of the shared mini-program card.
     */
    private String mStrColorRes,mStrStyle,mStrShareAct;
    private IWXAPI wxApi;
    private ActShareDialog mShareDialog;
    /**
     * A level id of 0 means "no category filter", and searchGoodsResult and getBrandList then
     * leave that parameter out. mLongGoodsId is the goods whose add button was tapped last; the
     * spec dialog and requestAddCart read it.
     */
    private long oneLevelId,secondLevelId,threeLevelId,mLongGoodsId;
    /**
     * isBrandChange true means the brand list must be fetched again because the category changed;
     * getBrandList clears it after a successful load, so later brand taps reuse the panel.
     */
    private boolean isSortChange=true,isBrandChange=true;
    /**
     * An empty brandIds sends no brand filter. mStrSort starts as "" and mStrGoodsType as null;
     * searchGoodsResult sends any non-null value, so sort goes out as "" at first while goodsType
     * is left out until a type is picked or reSearchGoods sets it to "".
     */
    private String mStrLevelName,mStrBrandName,brandIds ="",mStrKeyWord,mStrSort="",mStrGoodsType;
    /**
     * mIntPage counts from 1, and each page asks for 10 goods. mIntGoodsCnt is the quantity chosen
     * in the spec dialog, used by requestAddCart.
     */
    private int mIntPage=1,mIntGoodsCnt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with no parent; view lookups wait until onActivityCreated, when getView returns
        // this root.
        return View.inflate(getActivity(),R.layout.fragment_online_activity_layout,null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs once the view exists, giving the page a white status bar with dark icons.
        setStatusBar();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Order matters: initView reads mStrStyle from the arguments to pick the list layout,
        // initListener attaches to views and to the adapter that initView creates, and initData
        // parses mStrColorRes and starts the requests that fill those views.
        initBundleData();
        initView(getView());
        initListener();
        initData();
        initDialog();
    }

    @Override
    protected void onDataReset(Bundle bundle) {
        super.onDataReset(bundle);

        if (bundle != null) {
            if (bundle.containsKey("keyWord")) {
                mStrKeyWord =  bundle.getString("keyWord", "");
                mTvGoodsName.setText(mStrKeyWord);
                mIvClear.setVisibility(!TextUtils.isEmpty(mStrKeyWord) ? View.VISIBLE:View.GONE);
                reSearchGoods();
            }
        }
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(this.getMyActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(this.getMyActivity());
    }

    private void initBundleData() {
        // With no arguments the ids stay 0; a bundle without the keys gives ids of 0, an empty
        // colour string and the list style "LISTDISPLAY".
        Bundle bundle = getArguments();
        if(bundle!=null){
            mLongShopId=bundle.getLong("shopId",0);
            mLongActId=bundle.getLong("activityId",0);
            mStrColorRes=bundle.getString("colorRes","");
            mStrStyle=bundle.getString("actStyle","LISTDISPLAY");
        }
    }

    /**
     * Binds the views, sets up the coupon strip and the goods list, then registers the four filter
     * panel callbacks. Each callback hides its own panel, updates the matching label and field,
     * and reloads from page 1 in DOWN mode.
     */
    private void initView(View mRootView) {
        mSrlMain = mRootView.findViewById(R.id.srl_main);
        mClMain=mRootView.findViewById(R.id.crl_main);
        appbar = mRootView.findViewById(R.id.app_bar_topic);
        mToolbar=mRootView.findViewById(R.id.toolbar);
        mIvBack=mRootView.findViewById(R.id.iv_back);
        mTvTitle=mRootView.findViewById(R.id.tv_top_title);
        mIvShare=mRootView.findViewById(R.id.iv_share);
        mTvGoodsName=mRootView.findViewById(R.id.tv_search_name);
        mIvClear=mRootView.findViewById(R.id.iv_clear);
        mLlFliter=mRootView.findViewById(R.id.ll_fliter);
        mLlSort=mRootView.findViewById(R.id.ll_sort);
        mTvSort=mRootView.findViewById(R.id.tv_sort);
        mLlRank=mRootView.findViewById(R.id.ll_rank);
        mTvRank=mRootView.findViewById(R.id.tv_rank);
        mLlBrand=mRootView.findViewById(R.id.ll_brand);
        mTvBrand=mRootView.findViewById(R.id.tv_brand);
        mLlType=mRootView.findViewById(R.id.ll_type);
        mTvType=mRootView.findViewById(R.id.tv_type);
        mSortTab =mRootView.findViewById(R.id.sort_tab);
        mBrandTab=mRootView.findViewById(R.id.brand_tab);
        mRankTab=mRootView.findViewById(R.id.rank_tab);
        mTypeTab=mRootView.findViewById(R.id.type_tab);
        mLlEmpty=mRootView.findViewById(R.id.ll_no_goods);
        mIvAct=mRootView.findViewById(R.id.iv_act);
        mRvcoupon = mRootView.findViewById(R.id.rv_coupon);
        mRvActGoods=mRootView.findViewById(R.id.rv_act_goods);
        mIvCart=mRootView.findViewById(R.id.iv_cart);
        mTvCartNum=mRootView.findViewById(R.id.tv_cart_num);
        mIvTop=mRootView.findViewById(R.id.iv_float_top);

        // Starts with no data; initActData fills it once the preview arrives. A tapped coupon is
        // claimed through operationReceiveCoupon, and a successful claim reloads the preview so
        // the strip is refreshed.
        mCouponAdapter=new ActCouponAdapter(getContext(),null);
        mRvcoupon.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,
                false));
        mRvcoupon.setAdapter(mCouponAdapter);
        mCouponAdapter.setOnCouponClick(new ActCouponAdapter.onCouponClickListener() {
            @Override
            public void onGetCoupon(ActPreviewBean.actCouponBean couponInfo) {
                if(couponInfo!=null){
                    operationReceiveCoupon(couponInfo.getCouponId());
                }
            }
        });

        // The same style string goes to the adapter and to the layout choice: "LISTDISPLAY" gets a
        // vertical list and "THUMBNAILDISPLAY" a two-column staggered grid.
        mActGoodsAdapter=new ActGoodsAdapter(getActivity(),mStrStyle,null);
        mRvActGoods.stopRefresh();
        if (mStrStyle.equals("LISTDISPLAY")) {
            mRvActGoods.setLayoutManager(new LinearLayoutManager(getContext()));
        } else if (mStrStyle.equals("THUMBNAILDISPLAY")) {
            mRvActGoods.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        }
        mRvActGoods.setAdapter(mActGoodsAdapter);
        mActGoodsAdapter.setOnAddCartClickListener(new ActGoodsAdapter.onAddCartListener() {
            @Override
            public void onGoodsDetail(long shopId, long goodsId) {
                Bundle bundle =new Bundle();
                if (goodsId != 0) {
                    bundle.putLong("goodsId",goodsId);
                }
                if (shopId != 0) {
                    bundle.putLong("shopId",shopId);
                }

                openPage("goods_detail_new", bundle, true);
            }

            @Override
            public void onAdd(SearchResultBean goodsInfo) {
                mLongGoodsId=goodsInfo.getGoodsId();
                getSkuInfoData(mLongGoodsId,mLongShopId);

            }
        });

        mSortTab.setCallBack(new SortTabView.ChooseLevelCallBack() {
            @Override
            public void selectResult(int childCheckPos, SearchLevelBean levelInfo, int threeLevelPos) {
                mSortTab.setVisibility(View.GONE);
                if(childCheckPos!=-1&&threeLevelPos!=-1) {
                    mTvSort.setSelected(true);
                    mTvSort.setText(levelInfo.getOnThreeLevels().get(threeLevelPos).getThreeName());
                    if (threeLevelId != levelInfo.getOnThreeLevels().get(threeLevelPos).getId()) {
                        isBrandChange=true;
                    }
                    oneLevelId=levelInfo.getId();
                    threeLevelId=levelInfo.getOnThreeLevels().get(threeLevelPos).getId();
                }else{
                    mTvSort.setSelected(false);
                    mTvSort.setText("分类");
                    isBrandChange=true;
                    oneLevelId=0;
                    threeLevelId=0;
                }
                mIntPage=1;
                searchGoodsResult(MODE.DOWN);
            }
        });

        mBrandTab.setCallBack(new BrandTabView.ChooseLevelCallBack() {
            @Override
            public void selectResult(String brandId,String brandName) {
                mBrandTab.setVisibility(View.GONE);

                if (TextUtils.isEmpty(brandId)) {
                    mTvBrand.setSelected(false);
                    mTvBrand.setText("品牌");
                    brandIds ="";
                } else {
                    mTvBrand.setSelected(true);
                    mTvBrand.setText(brandName);
                    brandIds =brandId;
                }

                mIntPage=1;
                searchGoodsResult(MODE.DOWN);
            }
        });

        mRankTab.setCallBack(new RankTypeTabView.ChooseLevelCallBack() {
            @Override
            public void selectResult(String name, String value) {
                mRankTab.setVisibility(View.GONE);
                mTvRank.setSelected(true);
                mTvRank.setText(name);
                mStrSort=value;
                mIntPage=1;
                searchGoodsResult(MODE.DOWN);
            }
        });

        mTypeTab.setCallBack(new RankTypeTabView.ChooseLevelCallBack() {
            @Override
            public void selectResult(String name, String value) {
                mTypeTab.setVisibility(View.GONE);
                mTvType.setSelected(true);
                mTvType.setText(name);
                mStrGoodsType=value;
                mIntPage=1;
                searchGoodsResult(MODE.DOWN);
            }
        });

    }

    /**
     * 设置监听
     */
    private void initListener() {
        // All of these taps go to onClick below. Pull-to-refresh is turned off here and again on
        // every app bar offset change, so the layout never starts a refresh on this page.
        mIvBack.setOnClickListener(this);
        mTvGoodsName.setOnClickListener(this);
        mIvClear.setOnClickListener(this);
        mIvShare.setOnClickListener(this);
        mLlSort.setOnClickListener(this);
        mLlRank.setOnClickListener(this);
        mLlBrand.setOnClickListener(this);
        mLlType.setOnClickListener(this);
        mIvCart.setOnClickListener(this);
        mIvTop.setOnClickListener(this);
        mSrlMain.setEnabled(false);

        mActGoodsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            // The page is raised before the request; each failure path in searchGoodsResult lowers
            // it again. Example: if page 3 fails, mIntPage returns to 2, so the next load-more
            // asks for page 3 again instead of skipping it.
            @Override
            public void onLoadMoreRequested() {
                mIntPage++;
                searchGoodsResult(MODE.UP);
            }
        });

        appbar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int verticalOffset) {
                if (state == State.EXPANDED) {
                    //展开状态
                    LoggerUtil.d(TAG,"展开状态");
                    isExpanded=true;
                    mStrState="EXPANDED";
                    mLlFliter.setBackgroundResource(R.drawable.bg_white_corner_8);
                    LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            DensityUtils.dip2px(44));
                    mLayoutParams.gravity= Gravity.CENTER_HORIZONTAL;
                    mLayoutParams.setMargins(DensityUtils.dip2px(10),0,DensityUtils.dip2px(10),0);
                    mLlFliter.setLayoutParams(mLayoutParams);
                    mToolbar.setVisibility(View.INVISIBLE);
                    mIvTop.setVisibility(View.GONE);
                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    LoggerUtil.d(TAG,"折叠状态");
                    isExpanded=false;
                    mStrState="COLLAPSED";
                    mLlFliter.setBackgroundResource(R.color.white);
                    LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            DensityUtils.dip2px(44));
                    mLayoutParams.gravity= Gravity.CENTER_HORIZONTAL;
                    mLayoutParams.setMargins(0,0,0,0);
                    mLlFliter.setLayoutParams(mLayoutParams);
                    mToolbar.setVisibility(View.VISIBLE);
                    mIvTop.setVisibility(View.VISIBLE);
                } else {
                    //中间状态
                    LoggerUtil.d(TAG,"中间状态");
                    isExpanded=false;
                    mStrState="CENTER";
                    mLlFliter.setBackgroundResource(R.drawable.bg_white_corner_8);
                    LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            DensityUtils.dip2px(44));
                    mLayoutParams.gravity= Gravity.CENTER_HORIZONTAL;
                    mLayoutParams.setMargins(DensityUtils.dip2px(10),0,DensityUtils.dip2px(10),0);
                    mLlFliter.setLayoutParams(mLayoutParams);
                    mToolbar.setVisibility(View.INVISIBLE);
                    mIvTop.setVisibility(View.GONE);
                }

            }

            @Override
            public void onMyOffsetChanged(AppBarLayout layout, int verticalOffset) {
                // Turns pull-to-refresh off again on every offset change, whatever state another
                // part of the code left it in.
                mSrlMain.setEnabled(false);
            }
        });
    }

    private void initData() {
        // Runs after initView, so the root colour and the WeChat registration from initShare are
        // set before any share. The three requests run at the same time, and their replies can
        // arrive in any order.
        mClMain.setBackgroundColor(Color.parseColor(mStrColorRes));
        initShare();
        getActPreView();
        searchGoodsResult(MODE.DOWN);
        requestCartCnt();

    }

    private void initDialog() {
        mShareDialog = new ActShareDialog(getContext());
        mShareDialog.setCancelable(true);
        mShareDialog.setCanceledOnTouchOutside(true);
        // Any result from the dialog starts the mini-program share; the object it passes is
        // ignored.
        mShareDialog.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object obj) {
                shareMini();
            }
        });
    }

    /**
     * The page title falls back to "活动" when the name is null, but mStrShareAct takes the raw
     * name. The banner keeps a 375:180 ratio at full screen width: with a width of 1080 px the
     * height is 1080*180/375 = 518 px after integer division.
     */
    private void initActData(ActPreviewBean actInfo) {
        String mStrActName=actInfo.getActivityName()!=null?actInfo.getActivityName():"活动";
        mTvTitle.setText(mStrActName);

        mStrShareAct=actInfo.getActivityName();
        String mStrImgUrl=actInfo.getBannerUrl();
        ViewGroup.LayoutParams mLayoutParams=mIvAct.getLayoutParams();
        mLayoutParams.width= CommonMethod.getScreenWidth(getContext());
        mLayoutParams.height=mLayoutParams.width*180/375;
        mIvAct.setLayoutParams(mLayoutParams);
        Glide.with(getContext()).load(mStrImgUrl).into(mIvAct);

        // When the preview has no coupons, the adapter keeps whatever list it already shows.
        if(!actInfo.getReceivableCouponResList().isEmpty()){
            mCouponAdapter.updata(actInfo.getReceivableCouponResList());
        }

        // The share logo starts as the app icon and is rebuilt on each preview load. Once the
        // banner bitmap has loaded, WxBitmapAsyncTask makes two thumbnails; shareMini prefers
        // mBitmapMiNi and uses the logo's drawable until that thumbnail exists.
        mIvShareLogo=new ImageView(getContext());
        mIvShareLogo.setImageResource(R.mipmap.ic_hgd_icon);
        GlideUtils.displayNativeWithBitmap(mIvShareLogo, mStrImgUrl, new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object obj) {
                if(obj instanceof Bitmap){
                    Bitmap mBitmap = (Bitmap) obj;
                    WxBitmapAsyncTask async = new WxBitmapAsyncTask(getMyActivity(), mBitmap);
                    async.setCallBack((squareThumbnail, miniThumbnail) -> {
                        mBitmapShare=squareThumbnail;
                        mBitmapMiNi=miniThumbnail;
                    });
                    async.execute();
                }
            }
        });
    }

    /**
     * Both stay null until the WxBitmapAsyncTask started in initActData reports back.
     */
    private Bitmap mBitmapShare,mBitmapMiNi;

    /**
     * Clears all four filters and their labels but keeps the keyword, then reloads page 1.
     * isBrandChange is set because the category is cleared.
     */
    private void reSearchGoods() {
        //这里重置筛选条件
        mTvSort.setSelected(false);
        mTvSort.setText("分类");
        isBrandChange=true;
        oneLevelId=0;
        threeLevelId=0;

        mTvBrand.setSelected(false);
        mTvBrand.setText("品牌");
        brandIds = "";

        // Rank and type go back to "", so the next search sends them as empty strings rather than
        // leaving them out.
        mTvRank.setSelected(false);
        mTvRank.setText("排序");
        mStrSort = "";

        mTvType.setSelected(false);
        mTvType.setText("类型");
        mStrGoodsType = "";

        mIntPage=1;
        searchGoodsResult(MODE.DOWN);
    }

    @Override
    public void onClick(View v) {
        // Opening any filter panel first collapses the app bar and hides the other three panels,
        // so at most one panel is visible. The category panel always fetches its list again, the
        // brand panel fetches only when isBrandChange is set, and rank and type fill their panels
        // locally from a key.
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.tv_search_name:
                openPage("activity_goods_search",null,true);
                break;
            case R.id.iv_clear:
                // Clearing the keyword also clears every filter, the same as a new keyword coming
                // in through onDataReset.
                mTvGoodsName.setText("");
                mStrKeyWord ="";
                mIvClear.setVisibility(View.GONE);
                reSearchGoods();
                break;
            case R.id.ll_sort:
                toTopBehavior(false);
                mRankTab.setVisibility(View.GONE);
                mBrandTab.setVisibility(View.GONE);
                mTypeTab.setVisibility(View.GONE);
                getLevelList();
                break;
            case R.id.ll_rank:
                toTopBehavior(false);
                mSortTab.setVisibility(View.GONE);
                mBrandTab.setVisibility(View.GONE);
                mTypeTab.setVisibility(View.GONE);
                mRankTab.upData("rank");
                break;
            case R.id.ll_brand:
                toTopBehavior(false);
                mSortTab.setVisibility(View.GONE);
                mRankTab.setVisibility(View.GONE);
                mTypeTab.setVisibility(View.GONE);
                // A successful getBrandList clears isBrandChange, so after the first load the
                // existing panel is shown again until the category changes.
                if(isBrandChange){
                    getBrandList();
                }else{
                    mBrandTab.showTabView();
                }
                break;
            case R.id.ll_type:
                toTopBehavior(false);
                mSortTab.setVisibility(View.GONE);
                mRankTab.setVisibility(View.GONE);
                mBrandTab.setVisibility(View.GONE);
                mTypeTab.upData("type");
                break;
            case R.id.iv_cart:
                Bundle bundle = new Bundle();
                // The cart page is opened with "isFrom" set to false.
                bundle.putBoolean("isFrom", false);
                openPage("home_cart", bundle, true);
                break;
            case R.id.iv_share:
                mShareDialog.show();
                break;
            case R.id.iv_float_top:
                // Hides all panels before expanding the bar, so none is left open over the
                // restored header.
                mSortTab.setVisibility(View.GONE);
                mRankTab.setVisibility(View.GONE);
                mBrandTab.setVisibility(View.GONE);
                mTypeTab.setVisibility(View.GONE);

                toTopBehavior(true);
                break;
            default:
                break;
        }
    }

    /**
     * Moves the app bar through its AppBarLayout.Behavior, and does nothing when the bar has a
     * different behavior. isTop resets a non-zero offset to 0 and expands. Otherwise, unless the
     * bar is already collapsed, the offset becomes the bar height minus the toolbar height (600 −
     * 150 = 450 px, for example) and the bar collapses.
     */
    private void toTopBehavior(boolean isTop) {
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appbar.getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();

        if(behavior instanceof AppBarLayout.Behavior){
            AppBarLayout.Behavior behaviorApp=(AppBarLayout.Behavior)behavior;
            int topHeight=behaviorApp.getTopAndBottomOffset();
            if(isTop){
                if(topHeight!=0){
                    behaviorApp.setTopAndBottomOffset(0);
                    appbar.setExpanded(true);
                }
            }else{
                if(!mStrState.equals("COLLAPSED")){
                    behaviorApp.setTopAndBottomOffset((int) (appbar.getHeight() - mToolbar.getHeight()));
                    appbar.setExpanded(false);
                }
            }
        }
    }

    private void initShare(){
        // Registers the app id with the WeChat SDK; shareMini relies on wxApi, so this must run
        // first, which initData does.
        wxApi = WXAPIFactory.createWXAPI(getContext(), "YOUR_WX_APP_ID", true);
        wxApi.registerApp("YOUR_WX_APP_ID");
    }

    private void shareMini(){
        // Without WeChat installed, a toast is shown and nothing is sent.
        if (! wxApi.isWXAppInstalled()) {
            UIUtil.showToast(getActivity(),"未安装微信");
            return;
        }
        // Makes sure there is a fallback thumbnail when sharing happens before any preview has
        // loaded.
        if (mIvShareLogo == null) {
            mIvShareLogo = new ImageView(getContext());
            mIvShareLogo.setImageResource(R.mipmap.ic_hgd_icon);
        }

        // The message and thumbnail are built on a new thread. The try block only covers starting
        // the thread, so an exception thrown inside run is not caught here.
        try {
            Thread thread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    WXMiniProgramObject miniProgramObject = new WXMiniProgramObject();
                    miniProgramObject.webpageUrl = "https://www.shop.example";
                    miniProgramObject.miniprogramType = AppConstants.getMiNiType();
                    /**{小程序原始Id}*/
                    miniProgramObject.userName = "YOUR_MINI_PROGRAM_ID";
                    /**小程序页面路径**/

                    miniProgramObject.path= "pages/activity/activity?shopId="+mLongShopId+"&activityId="+mLongActId;

                    WXMediaMessage msg = new WXMediaMessage(miniProgramObject);
                    //小程序消息title
                    msg.title = mStrShareAct;
                    //小程序消息desc
                    msg.description = mStrShareAct;

                    // mIvShareLogo is set by initActData or, before that, by shareMini, and its
                    // drawable must be a BitmapDrawable for this cast.
                    BitmapDrawable mDrawable=(BitmapDrawable)mIvShareLogo.getDrawable();

                    Bitmap mShareBitmap;
                    // The mini thumbnail from WxBitmapAsyncTask is preferred; before it arrives,
                    // the bitmap of the logo's drawable is used.
                    if(mBitmapMiNi!=null){
                        mShareBitmap=mBitmapMiNi;
                    }else{
                        mShareBitmap=mDrawable.getBitmap();
                    }

                    msg.thumbData = Util.bitmapBytes(mShareBitmap, 128, true);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // A timestamp serves as the transaction id, and the request goes to the
                    // chat-session scene.
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    wxApi.sendReq(req);
                }
            };
            thread.start();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /***获取活动预览信息*/
    private void getActPreView(){
        // The member id comes from the logged-in member in AppConstants. Network errors are
        // ignored without any message; a success parses "data" into ActPreviewBean and fills the
        // banner, title and coupons; a failure shows the server message only when there is one.
        Map<String, String> params = new HashMap<>();
        params.put("activityId", mLongActId+"");
        params.put("shopId",mLongShopId+"");
        params.put("memberId", "" + AppConstants.member.getMemberId());
        params.put("type","new");

        String url = "/api/v4/index/getPreview";
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {

                try{
                    JSONObject mJsonObject=new JSONObject(response);
                    boolean isSuccess=mJsonObject.getBoolean("success");
                    Gson gson = new Gson();
                    if (isSuccess) {
                        String mItemsList = mJsonObject.getString("data");
                        ActPreviewBean mRootBean = gson.fromJson(mItemsList, ActPreviewBean.class);
                        if(mRootBean != null){
                            initActData(mRootBean);
                        }
                    }else{
                        String mStrMessage="";
                        if(mJsonObject.has("message"))mStrMessage=mJsonObject.getString("message");
                        if(!TextUtils.isEmpty(mStrMessage)){
                            UIUtil.showToast(mStrMessage);
                        }
                    }
                }catch (Exception e){

                    e.printStackTrace();
                }
            }
        }, params, url, "normal");
    }

    /**
     * 请求搜索活动商品接口
     */
    private void searchGoodsResult(MODE mode) {
        // Parameters equal to 0 or empty are left out, except sort and goodsType, which are sent
        // whenever they are not null. The wait dialog shown here is hidden first in both
        // callbacks.
        showWaitDialog();
        Map<String, String> params = new HashMap<>();
        params.put("shopId", mLongShopId +"");
        params.put("activityId", mLongActId +"");
        if (!TextUtils.isEmpty(mStrKeyWord )) {
            params.put("keyword",mStrKeyWord );
        }
        if(oneLevelId!=0){
            params.put("oneLevelId",oneLevelId+"");
        }
        if(threeLevelId!=0){
            params.put("threeLevelId",threeLevelId+"");
        }
        if (!TextUtils.isEmpty(brandIds)) {
            params.put("brandIds", brandIds);
        }
        if(mStrSort!=null){
            params.put("sort", mStrSort);
        }
        if(mStrGoodsType!=null){
            params.put("goodsType", mStrGoodsType);
        }

        params.put("page",mIntPage+"");
        params.put("pageSize","10");
        String url = "/api/v4/index/getActivityH5Goods";

        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
                // Only a load-more failure lowers the page and marks the load as failed; a failed
                // first page leaves the list as it was.
                if (mode == MODE.UP) {
                    mIntPage--;
                    mActGoodsAdapter.loadMoreFail();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                hideWaitDialog();
                try{
                    JSONObject mJsonObject=new JSONObject(response);
                    boolean isSuccess=mJsonObject.getBoolean("success");
                    Gson gson = new Gson();
                    if (isSuccess) {
                        String mItemsList = mJsonObject.getString("items");
                        List<SearchResultBean> mRootBean = (List<SearchResultBean>) gson.fromJson(mItemsList, new TypeToken<List<SearchResultBean>>() {
                        }.getType());

                        // DOWN replaces the list and shows the empty view when there are no items.
                        // UP appends the items, and when none come back it ends load-more, so the
                        // list stops asking for pages.
                        if (mode == MODE.DOWN) {
                            if (mRootBean == null || mRootBean.size() <= 0) {
                                mActGoodsAdapter.setNewData(null);
                                mLlEmpty.setVisibility(View.VISIBLE);
                            } else {
                                mActGoodsAdapter.setNewData(mRootBean);
                                mLlEmpty.setVisibility(View.GONE);
                            }
                        } else if (mode == MODE.UP) {
                            if (mRootBean == null || mRootBean.size() <= 0) {
                                mActGoodsAdapter.loadMoreEnd();
                            } else {
                                mActGoodsAdapter.addData(mRootBean);
                                mActGoodsAdapter.loadMoreComplete();
                                mLlEmpty.setVisibility(View.GONE);
                            }
                        }
                    }else{
                        /**对没有更多数据做相关处理**/
                        if (mode == MODE.DOWN) {
                            mLlEmpty.setVisibility(View.VISIBLE);
                        } else {
                            // An unsuccessful load-more lowers the page again, as onError does, so
                            // a retry asks for the same page.
                            mIntPage--;
                            mActGoodsAdapter.loadMoreFail();
                        }

                        CommonMethod.handleApiException(getMyActivity(),mJsonObject);
                    }
                }catch (Exception e){

                    e.printStackTrace();
                    // A reply that cannot be parsed is treated like a network failure for
                    // load-more; in DOWN mode the list and empty view are left untouched.
                    if (mode == MODE.UP) {
                        mIntPage--;
                        mActGoodsAdapter.loadMoreFail();
                    }
                }


            }
        }, params, url, "normal");
    }

    //获取分类
    private void getLevelList() {
        // Categories are requested for the current keyword only, not for the brand, sort or type
        // filters, and are handed to the category panel.
        showWaitDialog();

        Map<String, String> params = new HashMap<>();

        params.put("shopId", mLongShopId +"");
        params.put("activityId", mLongActId +"");
        if (!TextUtils.isEmpty(mStrKeyWord )) {
            params.put("keyword",mStrKeyWord );
        }

        String url = "/api/v4/goods/activityLevel";
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                hideWaitDialog();
                try{
                    JSONObject mJsonObject=new JSONObject(response);
                    boolean isSuccess=mJsonObject.getBoolean("success");
                    Gson gson = new Gson();
                    if (isSuccess) {
                        String mItemsList = mJsonObject.getString("items");
                        List<SearchLevelBean> mRootBean = (List<SearchLevelBean>) gson.fromJson(mItemsList,new TypeToken<List<SearchLevelBean>>(){}.getType());
                        if(mRootBean != null){
                            mSortTab.upData(mRootBean);
                            isSortChange=false;
                        }
                    }else{
                        String mStrMessage="";
                        if(mJsonObject.has("message"))mStrMessage=mJsonObject.getString("message");
                        if(!TextUtils.isEmpty(mStrMessage)){
                            UIUtil.showToast(mStrMessage);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }, params, url, "normal");
    }

    /**
     * Sends the chosen category ids so the brand list matches that category. Only a successful
     * parse clears isBrandChange; an error leaves it set, so the next brand tap tries again.
     */
    private void getBrandList() {
        showWaitDialog();
        Map<String, String> params = new HashMap<>();
        params.put("shopId", mLongShopId +"");
        params.put("activityId", mLongActId +"");
        if(oneLevelId!=0){
            params.put("oneLevelId",oneLevelId+"");
        }
        if(threeLevelId!=0){
            params.put("threeLevelId",threeLevelId+"");
        }

        String url = "/api/v4/goods/activityBrand";
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                hideWaitDialog();
                try{
                    JSONObject mJsonObject=new JSONObject(response);
                    boolean isSuccess=mJsonObject.getBoolean("success");
                    Gson gson = new Gson();
                    if (isSuccess) {
                        String mItemsList = mJsonObject.getString("items");
                        List<BrandBean> mRootBean = (List<BrandBean>) gson.fromJson(mItemsList, new TypeToken<List<BrandBean>>() {
                        }.getType());

                        if(mRootBean!=null){
                            mBrandTab.upData(mRootBean);
                            isBrandChange=false;
                        }
                    }else{
                        String mStrMessage="";
                        if(mJsonObject.has("message"))mStrMessage=mJsonObject.getString("message");
                        if(!TextUtils.isEmpty(mStrMessage)){
                            UIUtil.showToast(mStrMessage);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }, params, url, "normal");
    }

    //请求购物车数量接口
    private void requestCartCnt() {
        // The badge is hidden at 0 and shows 1 to 9 exactly; anything above shows "9+", so a count
        // of 12 shows "9+". A failed or unreadable reply shows a toast, but network errors are
        // ignored without any message.
        Map<String, String> params = new HashMap<>();
        params.put("shopId", mLongShopId +"");
        String mStrRequestUrl = "/api/v4/cart/cartListTotalNew";
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject mJsonObject = new JSONObject(response);
                    boolean isSuccess = mJsonObject.getBoolean("success");
                    if (isSuccess) {
                        int mData = mJsonObject.optInt("data", 0);
                        if (mData > 0) {
                            mTvCartNum.setVisibility(View.VISIBLE);
                            if (mData > 9) {
                                mTvCartNum.setText("9+");
                            } else {
                                mTvCartNum.setText(mData+"");

                            }
                        } else {
                            mTvCartNum.setVisibility(View.GONE);
                        }
                    } else {
                        String mStrMessage = "";
                        if (mJsonObject.has("message")) {
                            mStrMessage = mJsonObject.getString("message");
                        }
                        if (!TextUtils.isEmpty(mStrMessage)) {
                            UIUtil.showToast(mStrMessage);
                        } else {
                            UIUtil.showToast("查询购物车数量失败!");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    UIUtil.showToast(getActivity(),"查询购物车数量失败！");
                }
            }
        }, params, mStrRequestUrl, "true");
    }

    /**
     * The parameter hides the couponId field. Platform, role and source are fixed values. A
     * successful claim reloads the whole preview, which also rebuilds the banner and share logo.
     */
    private void operationReceiveCoupon(long couponId){

        Map<String, String> params = new HashMap<>();
        params.put("couponId", couponId+"");
        params.put("platform", "ANDROID");
        params.put("receiveRole", "PERSONAL");
        params.put("receiveSource", "H5");
        String mStrRequestUrl = "/api/v4/newCoupon/receiveCoupon";

        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                try{
                    JSONObject mJsonObject=new JSONObject(response);
                    boolean isSuccess=mJsonObject.getBoolean("success");
                    Gson gson = new Gson();
                    if (isSuccess) {
                        UIUtil.showToast(getContext(),"领取成功");
                        getActPreView();
                    }else{
                        UIUtil.showToast(getContext(),mJsonObject.getString("message"));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }, params, mStrRequestUrl, "normal");
    }

    /**
     * The last spec info loaded; showSelectSpecDialog builds its dialog from it and fetches it
     * again while it is null.
     */
    private GoodsDetailSkuInfoBean mGoodsDetailSkuInfoBean;//规格查询
    private NewSelectSpecDialog mDialogSpec;
    /**
     * Boxed so that null can mean "not chosen"; requestAddCart leaves null ids out of the request.
     */
    private Long mIntShopSkuId, mIntBarcodeId;

    //获取商品规格信息
    private void getSkuInfoData(long goodsId,long shopId){

        // The reply goes to skuInfoData, which opens the spec dialog when it parses.
        showWaitDialog();
        Map<String, String> params = new HashMap<>();
        params.put("goodsId", goodsId+"");
        params.put("shopId",shopId + "");
        params.put("activityId", mLongActId +"");

        String mStrRequestUrl = "/api/v4/goods/detail/getSkuInfo";
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                hideWaitDialog();
                skuInfoData(response);

            }
        }, params, mStrRequestUrl, "normal");
    }

    /**
     * On success the first spec and the first unit of each spec are pre-checked as defaults, then
     * the dialog opens for mLongGoodsId, the goods set by the last add tap. A failure shows a
     * toast, and parse errors are only logged.
     */
    protected void skuInfoData(String data){

        try {
            JSONObject jsonObject=new JSONObject(data);
            boolean success=jsonObject.getBoolean("success");
            Gson gson=new Gson();
            if(success){
                String specInfoData=jsonObject.getString("data");
                mGoodsDetailSkuInfoBean=gson.fromJson(specInfoData, GoodsDetailSkuInfoBean.class);
                if(mGoodsDetailSkuInfoBean!=null){
                    for (int i = 0; i < mGoodsDetailSkuInfoBean.getSkuInfo().size(); i++) {
                        mGoodsDetailSkuInfoBean.getSkuInfo().get(0).setChecked(true);
                        mGoodsDetailSkuInfoBean.getSkuInfo().get(i).getUnitList().get(0).setChecked(true);
                    }
                    showSelectSpecDialog(0,mLongGoodsId,mLongShopId);
                }
            }else{
                UIUtil.showToast("获取规格信息失败!");
            }
        } catch (Exception e) {
            LoggerUtil.d(TAG,"parseData="+Log.getStackTraceString(e));
        }
    }

    //选择规格
    private void showSelectSpecDialog(int isXuanPu,long goodsId,long shopId) {
        // A null cache triggers a fetch, which calls back into this method once parsed; otherwise
        // a new dialog is built each time.
        if (mGoodsDetailSkuInfoBean == null) {
            getSkuInfoData(goodsId,shopId);
        } else {

            mDialogSpec = new NewSelectSpecDialog(getMyActivity(), shopId, goodsId,mGoodsDetailSkuInfoBean, isXuanPu);
            mDialogSpec.setCancelable(true);
            mDialogSpec.setCanceledOnTouchOutside(true);
            mDialogSpec.show();
            mDialogSpec.setCallBack(new SelectSpecCallback() {

                @Override
                public void callback(final PreOrderRequestBean obj, final int isClear, boolean isXuanPu) {
                    if (obj != null) {


                        // Cleared first so that a sku or barcode from an earlier goods item is not
                        // sent with this one.
                        mIntShopSkuId = null;
                        mIntBarcodeId = null;
                        if (obj.getGoodsInfos().get(0).getShopSkuId() != null) {
                            mIntShopSkuId = obj.getGoodsInfos().get(0).getShopSkuId();
                        }
                        if (obj.getGoodsInfos().get(0).getBarcodeId() != null) {
                            mIntBarcodeId = obj.getGoodsInfos().get(0).getBarcodeId();
                        }
                        mIntGoodsCnt = obj.getGoodsInfos().get(0).getGoodsCnt();


                        if (isClear == 1) {

                            //添加购物车
                            requestAddCart();
                        } else if (isClear == 2) {
                            //立即购买
                            buyNow(obj);
                        }
                    }
                }
            });
        }
    }

    //添加购物车
    private void requestAddCart() {

        // Builds the request from the fields set by the spec dialog callback. A goods id of 0 and
        // null sku or barcode ids are left out.
        String requestUrl = AppConstants.cart_add;
        Map<String, String> params = new HashMap<>();
        if (mLongGoodsId != 0) {
            params.put("goodsId", mLongGoodsId + "");

        }

        params.put("shopId", mLongShopId +"");

        if (mIntShopSkuId != null) {
            params.put("shopSkuId", mIntShopSkuId + "");
        }
        params.put("cnt", mIntGoodsCnt + "");
        if (mIntBarcodeId != null) {
            params.put("barcodeId", mIntBarcodeId + "");

        }

        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean isSuccess = jsonObject.getBoolean("success");
                    if (isSuccess) {
                        UIUtil.showToast(getActivity(),"加入购物车成功！");
                        // "data" is read as the new cart count and follows the badge rule of
                        // requestCartCnt (15 shows "9+"), except that a count of 0 does not hide a
                        // badge that is already visible.
                        int mData=jsonObject.getInt("data");
                        if (mData > 0) {
                            mTvCartNum.setVisibility(View.VISIBLE);
                        }
                        if (mData > 9) {
                            mTvCartNum.setText("9+");
                        } else {
                            mTvCartNum.setText(""+mData);
                        }
                    } else {
                        CommonMethod.handleApiException(getActivity(),jsonObject,"加入购物车失败！");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    UIUtil.showToast(getActivity(),"加入购物车失败！");
                }
            }
        }, params, requestUrl, "true");
    }

    //立即购买
    private void buyNow(PreOrderRequestBean bean) {

        // The member's latitude and longitude are added to the spec dialog's request before it is
        // posted as JSON. Every reply path hides the wait dialog; a success opens "submit_order"
        // with the parsed result under "PreOrderData" and a source of 1.
        showWaitDialog();

        Gson gson = new Gson();
        bean.setLatitude(AppConstants.member.getLatitude());
        bean.setLongitude(AppConstants.member.getLongitude());
        String jsonStr = gson.toJson(bean);
        //请求订单结算接口
        HgdApi.getRequestInstance().requestDataWithJson(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean isSuccess = jsonObject.getBoolean("success");
                    Gson gson = new Gson();
                    if (isSuccess) {
                        hideWaitDialog();
                        PreOrderResultBean dataBean = gson.fromJson(jsonObject.getString("data"), PreOrderResultBean.class);
                        if (dataBean != null) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("PreOrderData", dataBean);
                            bundle.putInt("source",  1);
                            openPage("submit_order", bundle, false);
                        }
                    } else {
                        hideWaitDialog();
                        String mMessage=jsonObject.has("message")?jsonObject.getString("message"):"";
                        UIUtil.showToast(mMessage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    hideWaitDialog();
                }
            }
        }, jsonStr, "/api/v4/order/preSaveOrderNew", "true");
    }

}
