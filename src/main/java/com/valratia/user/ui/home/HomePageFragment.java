/*
 * Drives the app's home screen: it finds the device location, asks the server which shop the user
 * is in, and then loads that shop's home content. onActivityCreated runs the setup in a fixed
 * order (receiver, views, adapters, listeners, location client, permission check, update check),
 * because each step uses what the one before it built. A location fix, a null fix or the
 * ten-second handler timeout each lead to getHomeStoreShopId. Its success stores mShopId and calls
 * requestHomeData, which sends the asynchronous per-shop requests whose callbacks fill the banner,
 * icon grid, activity grid, category tabs, badges and background images. mShopId, the coordinate
 * strings and isShowShopDialog are the shared state that ties these callbacks together, and the
 * receiver and EventBus registration made at creation are released in onDestroy.
 */
package com.valratia.user.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.dingapp.andriod.consumer.R;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.callback.AppBarStateChangeListener;
import com.valratia.callback.ChooseCallback;
import com.valratia.core.app.AppContext;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.db.dao.MemberDao;
import com.valratia.core.db.orm.Member;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.easypermissions.AfterPermissionGranted;
import com.valratia.easypermissions.EasyPermissions;
import com.valratia.handler.HandlerSafe;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.shortcutbadger.ShortcutBadger;
import com.valratia.ui.more.JumpHtmlPageActivity;
import com.valratia.user.adapters.HomeAreaActAdapter;
import com.valratia.user.adapters.HomeTypeAdapter;
import com.valratia.user.bean.HomeAreaActBean;
import com.valratia.user.bean.HomeBannerBean;
import com.valratia.user.bean.HomeBgPicBean;
import com.valratia.user.bean.HomeCategoryInfoBean;
import com.valratia.user.bean.HomeShopPopBean;
import com.valratia.user.bean.OneLevelClassifyBean;
import com.valratia.user.db.orm.DoorListTotalBean;
import com.valratia.user.dialog.DialogHelp;
import com.valratia.user.dialog.HomeShopActDialog;
import com.valratia.user.dialog.SelectStoreDialog;
import com.valratia.user.dialog.UserGetCouponDialog;
import com.valratia.user.util.GlideImageLoader;
import com.valratia.user.util.GlideUtils;
import com.valratia.user.util.JumpUtils;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.MyTextUtils;
import com.valratia.utils.PrefUtil;
import com.valratia.utils.StatusBarCompat;
import com.valratia.utils.UpdateAppUtil;
import com.valratia.view.EmptyLayout;
import com.valratia.view.SuperSwipeRefreshLayout;
import com.valratia.view.banner.Banner;
import com.valratia.view.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Serves as the click listener for every header control wired in initListener. It also receives
 * the EasyPermissions grant and deny callbacks, which reach it through onRequestPermissionsResult.
 */
public class HomePageFragment extends BaseFragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * Equals the literal request code 1 that startLocationByPermissions passes to EasyPermissions
     * and that onPermissionsGranted and onPermissionsDenied test for.
     */
    private static final int ACCESS_COARSE_LOCATION = 1;
    /**
     * Equals the literal request code 100 that startScanActivity uses for the camera permission
     * and that onPermissionsGranted tests before opening the scanner.
     */
    private static final int REQUEST_SCAN = 100;
    private static final String TAG = "HomePageFragment";
    private static final int mIntBaiduLocationTimeOut = 0;
    private AppBarLayout appbar;
    private Banner mBanner;
    private EmptyLayout mEmptyLayout;
    private FloatingActionButton mFabToTop;
    private HomeAreaActAdapter mHomeActAdapter;
    private HomeTypeAdapter mHomeTypeAdapter;
    private ImageView mIvCloseNote;
    private ImageView mIvLocation;
    private ImageView mIvMemberLevel;
    private ImageView mIvMsg;
    private ImageView mIvNewMember;
    private ImageView mIvScan;
    private ImageView mIvShare;
    /**
     * First-level categories from the last non-empty getOneLevelInfo response. FragmentAdapter
     * uses them for its page count, titles and arguments. The field stays null until that response
     * arrives, and the refresh listener checks it before switching tabs.
     */
    private List<OneLevelClassifyBean> mLevelList;
    private LinearLayout mLlAreaAct;
    private LinearLayout mLlBanner;
    private LinearLayout mLlLoc;
    private LinearLayout mLlRecommend;
    private LinearLayout mLlSearch;
    /**
     * Stays null if its constructor throws in initLocation, which is why requestDataWithLoc and
     * the timeout handler check for null before starting or stopping it.
     */
    private LocationClient mLocationClient;
    private RecyclerView mRvHomeAreaAct;
    private RecyclerView mRvHomeType;
    private SuperSwipeRefreshLayout mSrlMain;
    private TextView mTvClassify;
    private TextView mTvMesCount;
    private TextView mTvOpenPermission;
    private TextView mTvStoreName;
    public ViewPager mVpGoods;
    /**
     * Holds 1 when the server reports any unread messages and 0 otherwise, not the count itself.
     * onClick passes this flag to the message center page.
     */
    private int systemMsgCnt = 0;
    /**
     * An empty string means there is no usable fix. The value is sent unchanged to
     * getCurrentEnterShop and the store pages, so the server gets empty coordinates when location
     * fails or times out.
     */
    private String mStrLongitude = "";
    private String mStrLatitude = "";
    /**
     * City from the most recent location fix. It stays null until a fix arrives and is passed to
     * the shop chooser and the store selection dialog.
     */
    private String mStrCityName;
    /**
     * Current shop id, 0 until getHomeStoreShopId succeeds. Every per-shop request reads it when
     * the request is sent, so changing it and then calling requestHomeData reloads the whole page
     * for the new shop.
     */
    private long mShopId;
    /**
     * Sent as the startLocation parameter. It is set true when location permission is held or
     * granted, and false when the user refuses or cannot be asked.
     */
    private boolean mIsStartLoc;
    /**
     * Set false by requestDataWithLoc and true by the location callback or the timeout message.
     * The timeout path acts only while the flag is still false, so a fix that arrives first stops
     * the timeout from requesting the shop a second time.
     */
    private boolean mIsLocSuccess;
    /**
     * True at start and whenever the shop changes. parseHomePopData clears it after a successful
     * response, so the shop popup is requested only once per shop rather than on every refresh.
     */
    private boolean isShowShopDialog = true;
    private final int REQUEST_QR_CODE = 101;
    private Long mIntBarcodeId;
    private Long mIntShopSkuId;
    private Long mLongGoodsId;
    private int mIntGoodsCnt;
    private String mShopName;
    private String mStrDeviceId;
    public SlidingTabLayout mTabLayout;
    private Toolbar mToolbar;
    /**
     * Receives message codes on the main looper. Code 223 carries a Boolean for the grey theme,
     * 126 carries an error text, 127 carries a web address, and 0 is the location timeout posted
     * by requestDataWithLoc.
     */
    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        @Override
        public void handleMessage(Message msg) {
            int i = msg.what;
            if (i == 223) {
                // A true flag passes 0.0f to isThemeGrey and a false flag passes 1.0f. The step is
                // skipped when the view has already been torn down.
                boolean isGrey = ((Boolean) msg.obj).booleanValue();
                if (HomePageFragment.this.getView() == null) {
                    return;
                }
                HomePageFragment homePageFragment = HomePageFragment.this;
                homePageFragment.isThemeGrey(homePageFragment.getView(), isGrey ? 0.0f : 1.0f);
            } else if (i != 126) {
                if (i == 127) {
                    HomePageFragment.this.hideWaitDialog();
                    // A non-empty address opens the web view page titled with the shop's score
                    // mall label. An empty or null one shows a failure toast instead.
                    String frameStr = (String) msg.obj;
                    if (!TextUtils.isEmpty(frameStr)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "积分商城");
                        bundle.putString("turn_url", frameStr);
                        HomePageFragment.this.openPage("seller_webview_fragment", bundle, true);
                        return;
                    }
                    UIUtil.showToast("获取网址失败");
                }
            } else {
                // Hides the wait dialog and shows the error text, if there is one.
                HomePageFragment.this.hideWaitDialog();
                String errorMsg = (String) msg.obj;
                if (!TextUtils.isEmpty(errorMsg)) {
                    UIUtil.showToast(errorMsg);
                }
            }
            // Location timed out: request the shop without coordinates
            if (msg.what == 0 && !HomePageFragment.this.mIsLocSuccess) {
                // Marking the attempt as finished makes any later timeout message a no-op until
                // requestDataWithLoc starts a new attempt. The client is stopped before the shop
                // is requested with whatever coordinates are stored.
                HomePageFragment.this.mIsLocSuccess = true;
                if (HomePageFragment.this.mLocationClient != null) HomePageFragment.this.mLocationClient.stop();
                HomePageFragment.this.getHomeStoreShopId();
            }
        }
    };
    /**
     * Errors are ignored here, so the icon grid keeps its previous items when the request fails.
     */
    private StringCallback mScHomeIcon = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
        }

        @Override
        public void onResponse(String s, int id) {
            HomePageFragment.this.parserHomeIconData(s);
        }
    };
    /**
     * Errors are ignored, which leaves the activity area in whatever visibility state it already
     * had.
     */
    private StringCallback mScActInfo = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
        }

        @Override
        public void onResponse(String s, int id) {
            HomePageFragment.this.parserActInfoData(s);
        }
    };
    /**
     * A failed request leaves the member level icon unchanged.
     */
    private StringCallback membersListener = new StringCallback() {
        @Override
        public void onResponse(String s, int i) {
            HomePageFragment.this.parseMembersData(s);
        }

        @Override
        public void onError(Call call, Exception e, int i) {
        }
    };
    /**
     * A failed popup request leaves isShowShopDialog true, so the next requestHomeData asks for
     * the popup again.
     */
    private StringCallback mScPopListener = new StringCallback() {
        @Override
        public void onResponse(String s, int id) {
            HomePageFragment.this.parseHomePopData(s);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
        }
    };
    /**
     * Errors are ignored, so the unread badge keeps its last state.
     */
    private StringCallback msgListener = new StringCallback() {
        @Override
        public void onResponse(String s, int i) {
            HomePageFragment.this.parserMsgData(s);
        }

        @Override
        public void onError(Call call, Exception e, int i) {
        }
    };
    /**
     * Unlike the other shared callbacks, a cart count failure is reported to the user with a
     * toast.
     */
    private StringCallback mScCartCnt = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            UIUtil.showToast(HomePageFragment.this.getActivity(), "查询购物车数量失败！");
        }

        @Override
        public void onResponse(String s, int id) {
            HomePageFragment.this.parseCartCnt(s);
        }
    };
    /**
     * Handles the two actions registered in initReceiver. One is a pushed-message tap that is
     * routed to a page; the other is a request from another app to open a store's detail page.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is matched by hash code and then equals. This leaves c at 0 for MESSAGE,
            // 1 for WX_TO_APP, and 65535 (char -1) for anything else, which falls through both
            // branches and does nothing.
            char c;
            String action = intent.getAction();
            int hashCode = action.hashCode();
            if (hashCode != -1204452440) {
                if (hashCode == -318531212 && action.equals("com.valratia.action.MESSAGE")) {
                    c = 0;
                } else {
                    c = 65535;
                }
            } else {
                if (action.equals("com.valratia.action.WX_TO_APP")) {
                    c = 1;
                } else {
                    c = 65535;
                }
            }
            if (c == 0) {
                // Clears the stored push info before jumping. Missing extras default to empty
                // strings, and urlParams is passed only when the key is present, otherwise as an
                // empty string.
                AppContext.getInstance().setPushInfoBean(null);
                JumpUtils.jumpToPage(intent.getExtras().getString("msgType", ""), intent.getExtras().getString("turnType", ""), intent.getExtras().getString("turnUrl", ""), intent.getExtras().getString("msgTitle", ""), intent.getExtras().getString("articleId", ""), intent.getExtras().getString("status", ""), intent.getExtras().containsKey("urlParams") ? intent.getExtras().getString("urlParams", "") : "", HomePageFragment.this);
            } else if (c != 1) {
            } else {
                LoggerUtil.d("HomePageFragment", "接收跳转app通知");
                // wx_params must be a JSON object. Only viewName "door_detail" with a non-empty
                // shopId opens the store page; any other view name returns without action.
                String mMsgInfo = intent.getStringExtra("wx_params");
                if (TextUtils.isEmpty(mMsgInfo)) {
                    return;
                }
                // A missing key makes getString throw and a non-numeric shopId makes Long.valueOf
                // throw. Both are caught below, so a malformed payload just logs a stack trace.
                try {
                    JSONObject object = new JSONObject(mMsgInfo);
                    String viewName = object.getString("viewName");
                    if (!TextUtils.isEmpty(viewName)) {
                        char c2 = 65535;
                        if (viewName.hashCode() == -218492414 && viewName.equals("door_detail")) {
                            c2 = 0;
                        }
                        if (c2 != 0) {
                            return;
                        }
                        String szStoreId = object.getString("shopId");
                        if (MyTextUtils.isEmpty(szStoreId)) {
                            return;
                        }
                        Bundle pBundle = new Bundle();
                        pBundle.putLong("shopId", Long.valueOf(szStoreId));
                        HomePageFragment.this.openPage("door_detail", pBundle, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the container's layout parameters are not applied to the
        // root view.
        View view = inflater.inflate(R.layout.fragment_home_page, (ViewGroup) null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reapplied in onHiddenChanged as well, because another fragment shown in between can
        // change the status bar.
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.setTranslucentStatus(getMyActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The isRegistered check avoids the exception EventBus throws when the same subscriber is
        // registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Each step uses what the previous one built: views must exist before adapters and
        // listeners are attached, and the location client must be configured before
        // startLocationByPermissions can start it.
        initReceiver();
        initView(getView());
        initData();
        initListener();
        initLocation();
        startLocationByPermissions();
        requestCheckUpdate();
    }

    private void initReceiver() {
        IntentFilter filter = new IntentFilter("com.valratia.action.MESSAGE");
        filter.addAction("com.valratia.action.WX_TO_APP");
        // Registered as not exported, so on platform versions that honor the flag the receiver
        // only gets broadcasts from this app. onDestroy unregisters it from the same activity.
        ContextCompat.registerReceiver(getMyActivity(), this.mReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Must run before initData and initListener, because both dereference these fields directly.
     */
    private void initView(View view) {
        this.mIvLocation = (ImageView) view.findViewById(R.id.iv_location);
        this.mTvStoreName = (TextView) view.findViewById(R.id.tv_store_name);
        this.mIvMemberLevel = (ImageView) view.findViewById(R.id.iv_vip_level);
        this.mIvShare = (ImageView) view.findViewById(R.id.iv_share);
        this.mIvNewMember = (ImageView) view.findViewById(R.id.iv_new_member);
        this.mIvScan = (ImageView) view.findViewById(R.id.iv_scan);
        this.mIvMsg = (ImageView) view.findViewById(R.id.iv_msg);
        this.mTvMesCount = (TextView) view.findViewById(R.id.tv_msg_count);
        this.mLlLoc = (LinearLayout) view.findViewById(R.id.ll_loc);
        this.mTvOpenPermission = (TextView) view.findViewById(R.id.tv_open_permission);
        this.mIvCloseNote = (ImageView) view.findViewById(R.id.iv_close_loc_note);
        this.mLlAreaAct = (LinearLayout) view.findViewById(R.id.ll_area_act);
        this.mRvHomeType = (RecyclerView) view.findViewById(R.id.rv_home_type);
        this.mRvHomeAreaAct = (RecyclerView) view.findViewById(R.id.rv_area_act);
        this.mTabLayout = (SlidingTabLayout) view.findViewById(R.id.stl_main);
        this.mTvClassify = (TextView) view.findViewById(R.id.tv_classify);
        this.mVpGoods = (ViewPager) view.findViewById(R.id.vp_main);
        this.mSrlMain = (SuperSwipeRefreshLayout) view.findViewById(R.id.srl_main);
        this.appbar = (AppBarLayout) view.findViewById(R.id.app_bar_topic);
        this.mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        this.mEmptyLayout = (EmptyLayout) view.findViewById(R.id.home_page_empty_layout);
        this.mLlBanner = (LinearLayout) view.findViewById(R.id.ll_banner);
        this.mBanner = (Banner) view.findViewById(R.id.home_banner);
        this.mLlSearch = (LinearLayout) view.findViewById(R.id.ll_search);
        this.mFabToTop = (FloatingActionButton) view.findViewById(R.id.fab_to_top);
    }

    private void initData() {
        // Both adapters start with null data. parserHomeIconData and parserActInfoData fill them
        // later through updata.
        this.mHomeTypeAdapter = new HomeTypeAdapter(getMyActivity(), null);
        // The category icons are laid out five per row.
        GridLayoutManager manager = new GridLayoutManager(getMyActivity(), 5);
        this.mRvHomeType.setLayoutManager(manager);
        this.mRvHomeType.setAdapter(this.mHomeTypeAdapter);
        this.mHomeActAdapter = new HomeAreaActAdapter(getMyActivity(), null);
        // Activity tiles sit two per row. ItemDecoration adds 5dp on every side, so neighbouring
        // tiles end up 10dp apart.
        this.mRvHomeAreaAct.setLayoutManager(new GridLayoutManager(getMyActivity(), 2));
        this.mRvHomeAreaAct.addItemDecoration(new ItemDecoration(DensityUtils.dip2px(5.0f)));
        this.mRvHomeAreaAct.setAdapter(this.mHomeActAdapter);
    }

    private void initListener() {
        this.mIvLocation.setOnClickListener(this);
        this.mTvStoreName.setOnClickListener(this);
        this.mIvMemberLevel.setOnClickListener(this);
        this.mIvShare.setOnClickListener(this);
        this.mIvNewMember.setOnClickListener(this);
        this.mIvScan.setOnClickListener(this);
        this.mIvMsg.setOnClickListener(this);
        this.mTvOpenPermission.setOnClickListener(this);
        this.mIvCloseNote.setOnClickListener(this);
        this.mLlSearch.setOnClickListener(this);
        this.mTvClassify.setOnClickListener(this);
        this.mFabToTop.setOnClickListener(this);
        // Pull to refresh first returns the category pager to its first tab, if tabs are loaded,
        // and then reloads everything for the current shop. The spinner is stopped only by the
        // banner request's callbacks.
        this.mSrlMain.setOnRefreshListener(() -> {
            List<OneLevelClassifyBean> list = this.mLevelList;
            if (list != null && list.size() > 0) {
                this.mTabLayout.setCurrentTab(0);
            }
            requestHomeData();
        });
        // Tapping the empty layout retries the whole flow: permission check, then location, then
        // shop lookup.
        this.mEmptyLayout.setOnLayoutClickListener(view -> startLocationByPermissions());
        // Overrides the click on the first tab of the host's tab bar. Tapping it while already on
        // the home page reloads the data, scrolls the app bar back to expanded and reselects that
        // tab.
        getTabHost().getTabWidget().getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomePageFragment.this.requestHomeData();
                HomePageFragment.this.toTopBehavior();
                HomePageFragment.this.getTabHost().setCurrentTab(0);
            }
        });
        this.mHomeTypeAdapter.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object obj) {
                // Maps the icon's imgType to a case number. Classify is 0, brand 1, inventory 2,
                // score 3 and custom 4; an unknown type becomes 65535 and opens nothing.
                char c;
                HomeCategoryInfoBean bean = (HomeCategoryInfoBean) obj;
                String imgType = bean.getImgType();
                switch (imgType) {
                    case "iconScoreImg":
                        c = 3;
                        break;
                    case "iconCustomImg":
                        c = 4;
                        break;
                    case "iconClassifyImg":
                        c = 0;
                        break;
                    case "iconInventoryImg":
                        c = 2;
                        break;
                    case "iconBrandImg":
                        c = 1;
                        break;
                    default:
                        c = 65535;
                        break;
                }
                // The nested checks dispatch the case number. Custom opens an activity page, score
                // opens the score detail, inventory opens the goods search and records a tracking
                // point, brand opens the brand list, and classify opens the category page.
                if (c != 0) {
                    if (c != 1) {
                        if (c != 2) {
                            if (c != 3) {
                                if (c == 4) {
                                    Bundle bundle = new Bundle();
                                    bundle.putLong("activityId", bean.getActivityId());
                                    bundle.putLong("shopId", HomePageFragment.this.mShopId);
                                    bundle.putString("colorRes", bean.getBackgroundColor());
                                    bundle.putString("actStyle", bean.getDisplayStyle());
                                    HomePageFragment.this.openPage("online_activity", bundle, true);
                                    return;
                                }
                                return;
                            }
                            Bundle bundle2 = new Bundle();
                            bundle2.putString("userClient", "GOODS");
                            HomePageFragment.this.openPage("user_score_detail", bundle2, true);
                            return;
                        }
                        Bundle bundle3 = new Bundle();
                        bundle3.putLong("shopId", HomePageFragment.this.mShopId);
                        HomePageFragment.this.openPage("purchase_goods_search", bundle3, true);
                        // The tracking point is recorded after the page is opened and passes no
                        // extra data.
                        HgdApi.getRequestInstance().buriedPoint("C_CLIENT_FREQUENT_INVENTORY", null);
                        return;
                    }
                    Bundle bundle4 = new Bundle();
                    bundle4.putLong("shopId", HomePageFragment.this.mShopId);
                    HomePageFragment.this.openPage("brand_list", bundle4, true);
                    return;
                }
                Bundle bundle5 = new Bundle();
                bundle5.putBoolean("isFormHome", false);
                bundle5.putLong("shopId", HomePageFragment.this.mShopId);
                HomePageFragment.this.openPage("home_sort", bundle5, true);
            }
        });
        // Each activity tile opens the same activity page as a custom icon. Its id, colour and
        // display style go into the bundle along with the current shop.
        this.mHomeActAdapter.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object obj) {
                HomeAreaActBean item = (HomeAreaActBean) obj;
                Bundle bundle = new Bundle();
                bundle.putLong("activityId", item.getActivityId());
                bundle.putLong("shopId", HomePageFragment.this.mShopId);
                bundle.putString("colorRes", item.getBackgroundColor());
                bundle.putString("actStyle", item.getDisplayStyle());
                HomePageFragment.this.openPage("online_activity", bundle, true);
            }
        });
        // Only page selection is handled. It moves the tab strip to follow a swipe, and the tab
        // strip is bound back to the pager in getOneLevelInfo.
        this.mVpGoods.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                HomePageFragment.this.mTabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Waits for the banner's first layout pass before attaching the app bar state listener.
        // The listener removes itself through the banner container's tree observer before doing
        // so.
        this.mBanner.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                HomePageFragment.this.mLlBanner.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                HomePageFragment.this.appbar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
                    @Override
                    public void onStateChanged(AppBarLayout appBarLayout, State state, int verticalOffset) {
                        // The back-to-top button is shown only when the app bar is fully
                        // collapsed. It is hidden when the bar is expanded or in any state in
                        // between.
                        if (state == State.EXPANDED) {
                            HomePageFragment.this.mFabToTop.hide();
                        } else if (state == State.COLLAPSED) {
                            LoggerUtil.d(HomePageFragment.TAG, "折叠状态");
                            HomePageFragment.this.mFabToTop.show();
                        } else {
                            LoggerUtil.d(HomePageFragment.TAG, "中间状态");
                            HomePageFragment.this.mFabToTop.hide();
                        }
                    }

                    @Override
                    public void onMyOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                        // Pull to refresh is enabled only at offset 0, when the app bar is fully
                        // expanded. Any scroll, such as an offset of -120, disables it, so a
                        // downward drag scrolls the content instead of refreshing.
                        if (verticalOffset == 0) {
                            HomePageFragment.this.mSrlMain.setEnabled(true);
                        } else {
                            HomePageFragment.this.mSrlMain.setEnabled(false);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onDataReset(Bundle pBundle) {
        super.onDataReset(pBundle);
        if (pBundle != null) {
            this.mShopId = pBundle.getLong("shopId");
            this.mShopName = pBundle.getString("shopName");
            this.mTvStoreName.setText(this.mShopName);
            Member mMember = AppConstants.member;
            MemberDao dao = new MemberDao();
            // Writes the new shop id into the shared member record and saves it through MemberDao,
            // so the choice is kept outside this fragment.
            mMember.setShopId(this.mShopId);
            dao.add(mMember);
            // Forces the shop popup to be fetched again for the new shop before reloading the
            // page.
            this.isShowShopDialog = true;
            requestHomeData();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Ids with no case fall to the default and are
        // ignored.
        switch (v.getId()) {
            case R.id.fab_to_top:
                toTopBehavior();
                return;
            case R.id.iv_close_loc_note:
                // Closing the note only hides it. A later startLocationByPermissions can show it
                // again if permission is still missing.
                this.mLlLoc.setVisibility(View.GONE);
                return;
            case R.id.iv_location:
                // Opens the shop chooser with the last known city and coordinates. Empty strings
                // are passed when there is no fix.
                Bundle pBundle = new Bundle();
                pBundle.putString("cityName", this.mStrCityName);
                pBundle.putString("longitude", this.mStrLongitude);
                pBundle.putString("latitude", this.mStrLatitude);
                openPage("door_home", pBundle, true);
                return;
            case R.id.iv_msg:
                Bundle pBundleMsg = new Bundle();
                // Passes the 0 or 1 unread flag kept in systemMsgCnt, not the number of unread
                // messages.
                pBundleMsg.putInt(AppConstants.KEY, this.systemMsgCnt);
                openPage("message_center", pBundleMsg, true);
                return;
            case R.id.iv_new_member:
                showNewMemberCouponDialog();
                return;
            case R.id.iv_scan:
                startScanActivity();
                return;
            case R.id.iv_vip_level:
                // Builds the member info page address from the configured base URL, the member's
                // session id and the current shop id, and opens it in the web page activity.
                startActivity(new Intent(getMyActivity(), JumpHtmlPageActivity.class).putExtra("web_url", AppConstants.getNetUrl() + "/weixin/memberInfo?sessionId=" + AppConstants.member.getSessionId() + "&shopId=" + this.mShopId));
                return;
            case R.id.ll_cart:
                // An empty session id means no signed-in member, so the login page opens instead
                // of the cart.
                if (TextUtils.isEmpty(AppConstants.member.getSessionId())) {
                    openPage("login", null, true);
                    return;
                }
                Bundle b3 = new Bundle();
                b3.putBoolean("isFrom", false);
                openPage("home_cart", b3, true);
                return;
            case R.id.ll_search:
                Bundle bundle = new Bundle();
                bundle.putString("fromPage", "search");
                openPage("shop_goods_search", bundle, true);
                return;
            case R.id.tv_classify:
                Bundle b2 = new Bundle();
                b2.putBoolean("isFormHome", false);
                b2.putLong("shopId", this.mShopId);
                openPage("home_sort", b2, true);
                return;
            case R.id.tv_open_permission:
                Intent localIntent = new Intent();
                // The SDK_INT check chooses between the application details settings action with a
                // package URI and the older explicit settings component. Request code 16061 brings
                // the result back to onActivityResult.
                if (Build.VERSION.SDK_INT >= 9) {
                    localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    localIntent.setData(Uri.fromParts("package", getMyActivity().getPackageName(), null));
                } else if (Build.VERSION.SDK_INT <= 8) {
                    localIntent.setAction("android.intent.action.VIEW");
                    localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                    localIntent.putExtra("com.android.settings.ApplicationPkgName", getMyActivity().getPackageName());
                }
                startActivityForResult(localIntent, 16061);
                return;
            case R.id.tv_store_name:
                Bundle bundle2 = new Bundle();
                bundle2.putLong("shopId", this.mShopId);
                bundle2.putString("longitude", this.mStrLongitude);
                bundle2.putString("latitude", this.mStrLatitude);
                // The store detail page gets the shop id and coordinates. It is the only page in
                // this switch opened with false as the last openPage argument.
                openPage("door_detail", bundle2, false);
                return;
            default:
                return;
        }
    }

    /**
     * Expands the app bar by resetting its behavior offset to 0 and then calling setExpanded. For
     * example, an offset of -300 jumps straight to 0; an offset already at 0 is left alone.
     * Nothing happens if the app bar's behavior is not an AppBarLayout.Behavior.
     */
    private void toTopBehavior() {
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) this.appbar.getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior Behavior = (AppBarLayout.Behavior) behavior;
            int topAndBottomOffset = Behavior.getTopAndBottomOffset();
            if (topAndBottomOffset != 0) {
                Behavior.setTopAndBottomOffset(0);
                this.appbar.setExpanded(true);
            }
        }
    }

    /**
     * The dialog requests the new member coupon type for the current shop. It cannot be dismissed
     * by back or by an outside tap, so the user has to act on it.
     */
    private void showNewMemberCouponDialog() {
        UserGetCouponDialog dialog = new UserGetCouponDialog(getMyActivity(), this.mShopId, "NEWUSERREDPACKET");
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * If the client cannot be created, the field stays null and the options and listener are
     * skipped. Later starts then do nothing, and only the ten-second timeout moves the flow on.
     */
    private void initLocation() {
        try {
            this.mLocationClient = new LocationClient(AppContext.getAppContext());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        LocationClientOption option = new LocationClientOption();
        // Asks for high accuracy with GPS on and address data included, which the callback reads
        // back through getCity. Simulated GPS is disabled.
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        this.mLocationClient.setLocOption(option);
        this.mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                LoggerUtil.d(HomePageFragment.TAG, "onReceiveLocation");
                // Each start yields a single fix. The client is stopped on the first callback and
                // the success flag is set, so the pending timeout message does nothing.
                HomePageFragment.this.mIsLocSuccess = true;
                HomePageFragment.this.mLocationClient.stop();
                // A null fix still looks up the shop, but with empty coordinates, so the server
                // chooses the shop without a position.
                if (location == null) {
                    LoggerUtil.d(HomePageFragment.TAG, "location == null");
                    HomePageFragment.this.mStrLongitude = "";
                    HomePageFragment.this.mStrLatitude = "";
                    HomePageFragment.this.getHomeStoreShopId();
                    return;
                }
                // Coordinates are stored as decimal strings; a longitude of 116.4 becomes "116.4".
                // "4.9E-324" is how Double.MIN_VALUE prints, and the check below treats it as no
                // position.
                HomePageFragment.this.mStrLongitude = "" + location.getLongitude();
                HomePageFragment.this.mStrLatitude = "" + location.getLatitude();
                HomePageFragment.this.mStrCityName = location.getCity();
                // If either value is empty or equals that minimum value, both are cleared, so the
                // server never gets one coordinate without the other.
                if (TextUtils.isEmpty(HomePageFragment.this.mStrLongitude) || TextUtils.isEmpty(HomePageFragment.this.mStrLatitude) || "4.9E-324".equalsIgnoreCase(HomePageFragment.this.mStrLongitude) || "4.9E-324".equalsIgnoreCase(HomePageFragment.this.mStrLatitude)) {
                    LoggerUtil.d(HomePageFragment.TAG, "mStrLongitude == null");
                    HomePageFragment.this.mStrLongitude = "";
                    HomePageFragment.this.mStrLatitude = "";
                }
                // Publishes the coordinates to the app context and the stored member record before
                // the shop lookup, so other screens see the same values.
                AppContext.getInstance().setLongitude(HomePageFragment.this.mStrLongitude);
                AppContext.getInstance().setLatitude(HomePageFragment.this.mStrLatitude);
                Member mMember = AppConstants.member;
                mMember.setLongitude(HomePageFragment.this.mStrLongitude);
                mMember.setLatitude(HomePageFragment.this.mStrLatitude);
                new MemberDao().add(mMember);
                HomePageFragment.this.getHomeStoreShopId();
            }
        });
    }

    /**
     * Starts one location attempt and posts message 0 to fire 10000 ms later. If no fix has set
     * mIsLocSuccess within ten seconds, the handler stops the client and requests the shop without
     * a position.
     */
    private void requestDataWithLoc() {
        this.mIsLocSuccess = false;
        if (this.mLocationClient != null) this.mLocationClient.start();
        this.mHandlerSafe.sendEmptyMessageDelayed(0, 10000L);
    }

    /**
     * Has three outcomes. If permission is held, location starts with startLocation true and the
     * search bar shows. If asking is not allowed, a toast and the location note show, and location
     * still starts with startLocation false. Otherwise a rationale dialog offers the system
     * request.
     */
    private void startLocationByPermissions() {
        String[] perms = {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};
        if (EasyPermissions.hasPermissions(getMyActivity(), perms)) {
            LoggerUtil.d(TAG, "hasPermissions");
            requestDataWithLoc();
            this.mIsStartLoc = true;
            this.mLlSearch.setVisibility(View.VISIBLE);
            this.mLlLoc.setVisibility(View.GONE);
        } else if (!CommonMethod.isRequestPermissions(PrefUtil.getInstance(getMyActivity()), "LOCATION_PERMISSION")) {
            UIUtil.showToast(getMyActivity(), "请在设置-应用-示例应用权限中设置位置权限");
            this.mLlLoc.setVisibility(View.VISIBLE);
            this.mLlSearch.setVisibility(View.GONE);
            this.mIsStartLoc = false;
            requestDataWithLoc();
        } else {
            String rationale = getString(R.string.location_permission_denied);
            DialogHelp.getConfirmDialog(getMyActivity(), "权限申请", rationale, "确定", "拒绝", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Request code 1 routes the system answer through onRequestPermissionsResult
                    // to onPermissionsGranted or onPermissionsDenied.
                    EasyPermissions.requestPermissions(HomePageFragment.this, HomePageFragment.this.getResources().getString(R.string.location_permission_denied), 1, perms);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Refusing in the rationale dialog matches the not-askable branch above. The
                    // shop is still looked up, without a position.
                    UIUtil.showToast(HomePageFragment.this.getMyActivity(), "请在设置-应用-示例应用权限中设置位置权限");
                    HomePageFragment.this.mLlLoc.setVisibility(View.VISIBLE);
                    HomePageFragment.this.mLlSearch.setVisibility(View.GONE);
                    HomePageFragment.this.mIsStartLoc = false;
                    HomePageFragment.this.requestDataWithLoc();
                }
            }).show();
        }
    }

    /**
     * Opens the scanner right away when the camera permission is held. Otherwise it follows the
     * same ask-or-explain pattern as the location request, with request code 100.
     */
    private void startScanActivity() {
        String[] perms = {"android.permission.CAMERA"};
        if (EasyPermissions.hasPermissions(getMyActivity(), perms)) {
            LoggerUtil.d(TAG, "hasPermissions");
            Bundle b = new Bundle();
            b.putBoolean("isFromHome", false);
            b.putLong("shopId", this.mShopId);
            // The scanner page gets the current shop, the isFromHome flag and the scan mode value;
            // onPermissionsGranted repeats the same bundle.
            b.putInt("ScanMode", 768);
            openPage("scan_goods_code", b, true);
        } else if (!CommonMethod.isRequestPermissions(PrefUtil.getInstance(getMyActivity()), "CAMERA")) {
            UIUtil.showToast(getMyActivity(), "请在设置-应用-示例应用权限中设置相机权限");
        } else {
            String rationale = getString(R.string.scan_permission_denied);
            DialogHelp.getConfirmDialog(getMyActivity(), "权限申请", rationale, "确定", "拒绝", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    EasyPermissions.requestPermissions(HomePageFragment.this, HomePageFragment.this.getResources().getString(R.string.scan_permission_denied), 100, perms);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    UIUtil.showToast(HomePageFragment.this.getMyActivity(), "请在设置-应用-示例应用权限中设置相机权限");
                }
            }).show();
        }
    }

    private void requestCheckUpdate() {
        // Runs the update check against the hosting activity; its result is handled entirely by
        // UpdateAppUtil.
        new UpdateAppUtil(getActivity()).requestData(getActivity(), false);
    }

    /**
     * Fires every per-shop request for the current mShopId without waiting for any of them, so
     * their callbacks can finish in any order. Only the banner callbacks stop the refresh spinner.
     */
    private void requestHomeData() {
        // Passes the handler to the API layer; the grey theme flag is handled by message 223 in
        // mHandlerSafe.
        HgdApi.getRequestInstance().setThemeGrey(this.mHandlerSafe);
        requestBannerData();
        getHomeIcon();
        getActivityInfo();
        getOneLevelInfo();
        requestMembersData();
        getHomeBackground();
        // The popup is requested only while the flag is set, that is, once per shop until a
        // successful response clears it.
        if (this.isShowShopDialog) {
            getHomePopData();
        }
        requestHomeCouponState();
        requestCartCnt();
        requestUnReadMsgCountData();
    }

    /**
     * Asks the server which shop the device is in, using the stored coordinates, the
     * location-started flag and a shortened device id. A wait dialog shows until either callback
     * hides it.
     */
    private void getHomeStoreShopId() {
        showWaitDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("startLocation", "" + this.mIsStartLoc);
        params.put("longitude", this.mStrLongitude);
        params.put("latitude", this.mStrLatitude);
        // IDs longer than nine characters lose their first nine. A 15-character id, for example,
        // is sent as its last six characters, and an id of nine or fewer characters is sent whole.
        this.mStrDeviceId = CommonMethod.getUniquePsuedoID();
        if (this.mStrDeviceId.length() > 9) {
            this.mStrDeviceId = this.mStrDeviceId.substring(9);
        }
        params.put("deviceNo", this.mStrDeviceId);
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                HomePageFragment.this.hideWaitDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                HomePageFragment.this.hideWaitDialog();
                try {
                    JSONObject object = new JSONObject(response);
                    // On success the empty layout is hidden and the shop id, name and member
                    // record are replaced before the page reloads. A failed response only shows
                    // the server's message.
                    if (object.getBoolean("success")) {
                        JSONObject mData = object.optJSONObject("data");
                        boolean mIsLocationChanged = mData.has("locationChanged") && mData.getBoolean("locationChanged");
                        HomePageFragment.this.mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                        // A missing shopId becomes 0, and all later requests then send shopId "0".
                        long mNewShopId = mData.has("shopId") ? mData.getLong("shopId") : 0L;
                        // Any change of shop, including from the initial 0, re-arms the popup so
                        // the new shop's popup is fetched.
                        if (mNewShopId != HomePageFragment.this.mShopId) {
                            HomePageFragment.this.isShowShopDialog = true;
                        }
                        HomePageFragment.this.mShopId = mNewShopId;
                        HomePageFragment.this.mShopName = mData.has("shopName") ? mData.getString("shopName") : "";
                        HomePageFragment.this.mTvStoreName.setText(HomePageFragment.this.mShopName);
                        Member mMember = AppConstants.member;
                        MemberDao dao = new MemberDao();
                        mMember.setShopId(HomePageFragment.this.mShopId);
                        dao.add(mMember);
                        // The page is reloaded for the new shop first. If the server reports
                        // locationChanged, the store selection dialog then appears on top.
                        HomePageFragment.this.requestHomeData();
                        if (mIsLocationChanged) {
                            HomePageFragment.this.ShowSelectStoreDialog();
                        }
                    } else {
                        UIUtil.showToast(HomePageFragment.this.getMyActivity(), object.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, params, "/api/v4/user/getCurrentEnterShop", "false");
    }

    /**
     * Offers a list of stores for the current city and coordinates. The dialog cannot be dismissed
     * by back or an outside tap, and a null choice leaves the shop unchanged.
     */
    private void ShowSelectStoreDialog() {
        SelectStoreDialog dialog = new SelectStoreDialog(getMyActivity(), this.mStrCityName, this.mStrLongitude, this.mStrLatitude);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.setChooseCallback(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object obj) {
                DoorListTotalBean mDoorShopListBean = (DoorListTotalBean) obj;
                if (mDoorShopListBean != null) {
                    // A chosen store replaces the shop id and name and is saved to the member
                    // record. The popup is re-armed and the page reloaded, the same steps as
                    // onDataReset.
                    HomePageFragment.this.mShopId = mDoorShopListBean.getShopId();
                    HomePageFragment.this.mShopName = mDoorShopListBean.getShopName();
                    HomePageFragment.this.mTvStoreName.setText(HomePageFragment.this.mShopName);
                    Member mMember = AppConstants.member;
                    MemberDao dao = new MemberDao();
                    mMember.setShopId(HomePageFragment.this.mShopId);
                    dao.add(mMember);
                    HomePageFragment.this.isShowShopDialog = true;
                    HomePageFragment.this.requestHomeData();
                }
            }
        });
    }

    /**
     * Requests the icon grid for the current shop. mScHomeIcon passes the response to
     * parserHomeIconData.
     */
    private void getHomeIcon() {
        HashMap<String, String> mHm = new HashMap<>();
        mHm.put("shopId", "" + this.mShopId);
        HgdApi.getRequestInstance().requestDataNew(this.mScHomeIcon, mHm, "/api/v4/index/getHomeIcon", "normal");
    }

    /**
     * Reads the items array into icon beans. A failed response shows the server message, and
     * malformed JSON is caught and only logged.
     */
    private void parserHomeIconData(String szJson) {
        try {
            JSONObject object = new JSONObject(szJson);
            boolean mBool = object.getBoolean("success");
            Gson gson = new Gson();
            if (mBool) {
                String mInfo = object.getString("items");
                List<HomeCategoryInfoBean> list = (List) gson.fromJson(mInfo, new TypeToken<List<HomeCategoryInfoBean>>() {
                }.getType());
                // An empty or missing list keeps the icons already shown instead of clearing the
                // grid.
                if (list != null && list.size() > 0) {
                    this.mHomeTypeAdapter.updata(list);
                }
            } else {
                UIUtil.showToast(getMyActivity(), object.getString("message"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the activity area for the current shop. mScActInfo passes the response to
     * parserActInfoData.
     */
    private void getActivityInfo() {
        HashMap<String, String> mHm = new HashMap<>();
        mHm.put("shopId", "" + this.mShopId);
        HgdApi.getRequestInstance().requestDataNew(this.mScActInfo, mHm, "/api/v4/index/getShopActivityArea", "normal");
    }

    private void parserActInfoData(String szJson) {
        try {
            JSONObject object = new JSONObject(szJson);
            boolean mBool = object.getBoolean("success");
            Gson gson = new Gson();
            if (mBool) {
                String mInfo = object.getString("items");
                List<HomeAreaActBean> list = (List) gson.fromJson(mInfo, new TypeToken<List<HomeAreaActBean>>() {
                }.getType());
                // The activity area is shown only when the list has items. It is hidden on an
                // empty list or a failed response, and left as is when parsing throws.
                if (list != null && list.size() > 0) {
                    this.mHomeActAdapter.updata(list);
                    this.mLlAreaAct.setVisibility(View.VISIBLE);
                } else {
                    this.mLlAreaAct.setVisibility(View.GONE);
                }
            } else {
                this.mLlAreaAct.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the member level for the current shop. The "true" argument is passed as well,
     * unlike the "normal" used by the icon and activity requests.
     */
    private void requestMembersData() {
        HashMap<String, String> mHm = new HashMap<>();
        mHm.put("shopId", "" + this.mShopId);
        HgdApi.getRequestInstance().requestDataNew(this.membersListener, mHm, AppConstants.GET_MEMBERLEVEL, "true");
    }

    protected void parseMembersData(String szJson) {
        try {
            JSONObject object = new JSONObject(szJson);
            boolean mBool = object.getBoolean("success");
            if (mBool) {
                // data must be an integer level. A missing or non-numeric value throws, and the
                // icon keeps its previous state.
                int level = object.getInt("data");
                isShowMembers(level);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The icon is made visible before the switch. Levels 1 to 4 each pick an image, while any
     * other level leaves it visible with whatever image it already had.
     */
    private void isShowMembers(int type) {
        this.mIvMemberLevel.setVisibility(View.VISIBLE);
        switch (type) {
            case 1:
                this.mIvMemberLevel.setImageResource(R.mipmap.ic_vip_normal);
                return;
            case 2:
                this.mIvMemberLevel.setImageResource(R.mipmap.ic_vip_high);
                return;
            case 3:
                this.mIvMemberLevel.setImageResource(R.mipmap.ic_vip_super);
                return;
            case 4:
                this.mIvMemberLevel.setImageResource(R.mipmap.ic_vip_honor);
                return;
            default:
                return;
        }
    }

    /**
     * Loads background images for the toolbar, the banner area and the activity area. Items with
     * any other imgType are skipped.
     */
    private void getHomeBackground() {
        HashMap<String, String> params = new HashMap<>();
        params.put("shopId", "" + this.mShopId);
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object = new JSONObject(response);
                    boolean mBool = object.getBoolean("success");
                    Gson gson = new Gson();
                    if (mBool) {
                        String mInfo = object.getString("items");
                        List<HomeBgPicBean> list = (List) gson.fromJson(mInfo, new TypeToken<List<HomeBgPicBean>>() {
                        }.getType());
                        if (list != null && list.size() > 0) {
                            for (HomeBgPicBean bgPicBean : list) {
                                // The image type is matched by hash code and then equals. Head
                                // maps to 0 (toolbar), middle to 1 (banner container) and bottom
                                // to 2 (activity area); anything else stays 65535 and loads
                                // nothing.
                                char c = 65535;
                                String imgType = bgPicBean.getImgType();
                                int hashCode = imgType.hashCode();
                                if (hashCode != -888893430) {
                                    if (hashCode != -178014027) {
                                        if (hashCode == 1355751520 && imgType.equals("backgroundMiddleImg")) {
                                            c = 1;
                                        }
                                    } else {
                                        if (imgType.equals("backgroundHeadImg")) {
                                            c = 0;
                                        }
                                    }
                                } else {
                                    if (imgType.equals("backgroundBottomImg")) {
                                        c = 2;
                                    }
                                }
                                if (c == 0) {
                                    // A null picture URL falls back to a bundled resource id, so
                                    // each area always gets a background once the server lists its
                                    // type.
                                    GlideUtils.LoadImgToBackground(HomePageFragment.this.getMyActivity(), bgPicBean.getPicUrl() != null ? bgPicBean.getPicUrl() : Integer.valueOf((int) R.mipmap.ic_tool_bar_bg), HomePageFragment.this.mToolbar);
                                } else if (c == 1) {
                                    GlideUtils.LoadImgToBackground(HomePageFragment.this.getMyActivity(), bgPicBean.getPicUrl() != null ? bgPicBean.getPicUrl() : Integer.valueOf((int) R.mipmap.ic_banner_bg), HomePageFragment.this.mLlBanner);
                                } else if (c == 2) {
                                    GlideUtils.LoadImgToBackground(HomePageFragment.this.getMyActivity(), bgPicBean.getPicUrl() != null ? bgPicBean.getPicUrl() : Integer.valueOf((int) R.color.transparent), HomePageFragment.this.mLlAreaAct);
                                }
                            }
                            return;
                        }
                        return;
                    }
                    // Only a failed response reaches this toast. A success with an empty list
                    // returns early and keeps the current backgrounds.
                    UIUtil.showToast(HomePageFragment.this.getMyActivity(), object.getString("message"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        }, params, "/api/v4/index/getHomeBackground", "normal");
    }

    private void getHomePopData() {
        HashMap<String, String> mHm = new HashMap<>();
        mHm.put("shopId", "" + this.mShopId);
        HgdApi.getRequestInstance().requestDataNew(this.mScPopListener, mHm, "/api/v4/index/getShopPop", "true");
    }

    /**
     * A non-empty data string is parsed into a popup bean and shown. A success with empty data
     * still clears the flag, so that shop is not asked again until the shop changes.
     */
    private void parseHomePopData(String szJson) {
        try {
            JSONObject object = new JSONObject(szJson);
            boolean mBool = object.getBoolean("success");
            Gson gson = new Gson();
            if (mBool) {
                // getString throws when data is absent. The exception is caught below before the
                // flag is cleared, which leaves the popup re-armed for the next reload.
                if (!object.getString("data").isEmpty()) {
                    String info = object.getString("data");
                    HomeShopPopBean infoBean = (HomeShopPopBean) gson.fromJson(info, HomeShopPopBean.class);
                    if (infoBean != null) {
                        showPopDialog(infoBean);
                    }
                }
                this.isShowShopDialog = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showPopDialog(HomeShopPopBean infoBean) {
        HomeShopActDialog dialog = new HomeShopActDialog(getMyActivity(), infoBean, this);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Shows the new member coupon icon only when the server returns data true.
     */
    private void requestHomeCouponState() {
        HashMap<String, String> mHm = new HashMap<>();
        mHm.put("shopId", "" + this.mShopId);
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onResponse(String s, int id) {
                try {
                    JSONObject object = new JSONObject(s);
                    boolean mBool = object.getBoolean("success");
                    Gson gson = new Gson();
                    if (mBool) {
                        // optBoolean returns false when data is missing or not a boolean, which
                        // hides the icon.
                        boolean mBoolean = object.optBoolean("data");
                        // 0 and 8 are View.VISIBLE and View.GONE.
                        HomePageFragment.this.mIvNewMember.setVisibility(mBoolean ? 0 : 8);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {
            }
        }, mHm, "/api/v4/newCoupon/getNewMemberCouponState", "normal");
    }

    /**
     * Requests the cart total for the current shop. mScCartCnt passes the response to
     * parseCartCnt.
     */
    private void requestCartCnt() {
        HashMap<String, String> mHm = new HashMap<>();
        mHm.put("shopId", "" + this.mShopId);
        HgdApi.getRequestInstance().requestDataNew(this.mScCartCnt, mHm, "/api/v4/cart/cartListTotalNew", "true");
    }

    /**
     * Writes the cart count onto badge slot 3. A count of 4 shows "4", a count of 12 shows "9+",
     * and 0 or a missing value hides the badge.
     */
    private void parseCartCnt(String szJson) {
        try {
            JSONObject object = new JSONObject(szJson);
            boolean mBool = object.getBoolean("success");
            String toast = "";
            if (mBool) {
                int cnt = object.optInt("data", 0);
                if (cnt > 0) {
                    if (cnt > 9) {
                        setNewsVisible(3, "9+");
                    } else {
                        setNewsVisible(3, "" + cnt);
                    }
                } else {
                    setNewsGone(3);
                }
            } else {
                // On failure the badge is hidden and the server message is shown, or a fixed
                // failure text when no message is given.
                if (object.has("message")) {
                    toast = object.getString("message");
                }
                setNewsGone(3);
                if (!TextUtils.isEmpty(toast)) {
                    UIUtil.showToast(toast);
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
     * The count request is sent 500 ms after the call through a Handler on the calling thread's
     * looper, both here and when the fragment is shown again. Unlike the other requests it sends
     * no shop id.
     */
    private void requestUnReadMsgCountData() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> mHm = new HashMap<>();
                mHm.put("msgPushRole", "personal");
                HgdApi.getRequestInstance().requestDataNew(HomePageFragment.this.msgListener, mHm, AppConstants.url_msg_count, "true");
            }
        }, 500L);
    }

    /**
     * Sets the unread badge text and the app icon badge. For example, 15 unread shows "9+" on the
     * badge but passes 15 to ShortcutBadger, while 0 hides the badge and clears the flag.
     */
    private void parserMsgData(String val) {
        try {
            JSONObject object = new JSONObject(val);
            boolean mBool = object.getBoolean("success");
            if (mBool) {
                JSONObject mData = object.optJSONObject("data");
                // A missing count is treated as 0. A missing data object throws and is caught
                // below, which hides the badge.
                Long mIntCount = mData.has("unReadAllMsgCount") ? Long.valueOf(mData.getLong("unReadAllMsgCount")) : 0L;
                if (mIntCount.longValue() > 0) {
                    this.systemMsgCnt = 1;
                    this.mTvMesCount.setVisibility(View.VISIBLE);
                    if (mIntCount.longValue() > 9) {
                        this.mTvMesCount.setText("9+");
                    } else {
                        this.mTvMesCount.setText("" + mIntCount);
                    }
                } else {
                    this.systemMsgCnt = 0;
                    this.mTvMesCount.setVisibility(View.GONE);
                }
                ShortcutBadger.applyCount(AppContext.getInstance(), mIntCount.intValue());
                return;
            }
            // A failed response hides the badge but leaves systemMsgCnt and the app icon badge
            // unchanged.
            this.mTvMesCount.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
            this.mTvMesCount.setVisibility(View.GONE);
        }
    }

    /**
     * The only home request whose callbacks stop the refresh spinner. A successful response is
     * parsed and cached, and a failed one falls back to the cached list.
     */
    private void requestBannerData() {
        HashMap<String, String> mHm = new HashMap<>();
        mHm.put("shopId", "" + this.mShopId);
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                HomePageFragment.this.mSrlMain.setRefreshing(false);
                // Reads the list saved by parseBannerData under the "HomeBannerBean" key. A
                // missing or empty cache leaves the banner as it is.
                List<HomeBannerBean> mList = (List) CommonMethod.getObject(HomePageFragment.this.getMyActivity(), "HomeBannerBean");
                if (mList != null && mList.size() > 0) {
                    HomePageFragment.this.updateBannerView(mList);
                }
            }

            @Override
            public void onResponse(String s, int id) {
                HomePageFragment.this.mSrlMain.setRefreshing(false);
                HomePageFragment.this.parseBannerData(s);
            }
        }, mHm, "/api/v4/index/getShopBanner", "normal");
    }

    /**
     * Rebuilds the URL list from the beans; a null URL becomes the string "null". A copy of the
     * beans is then stored on the banner so clicks can look them up by position.
     */
    private void updateBannerView(List<HomeBannerBean> list) {
        List<String> bannerUrlList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            bannerUrlList.add("" + list.get(i).getBannerPictureUrl());
        }
        List<HomeBannerBean> bannerData = new ArrayList<>();
        bannerData.addAll(list);
        this.mBanner.setBannerData(bannerData);
        // If the banner already holds images it is only updated, after auto play is stopped.
        // Otherwise it is set up with the image loader and click listener and started, so the
        // listener is attached only on the first fill.
        if (this.mBanner.getImageUrls() != null && this.mBanner.getImageUrls().size() > 0) {
            LoggerUtil.d(TAG, "updateBannerView update");
            this.mBanner.stopAutoPlay();
            this.mBanner.update(bannerUrlList);
            return;
        }
        LoggerUtil.d(TAG, "updateBannerView setImages");
        this.mBanner.setImages(bannerUrlList).setImageLoader(new GlideImageLoader()).setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                LoggerUtil.d(HomePageFragment.TAG, "position=" + position);
                try {
                    // Looks up the bean stored by setBannerData at the clicked position. A bad
                    // index or a null field throws and is caught, so the click just logs.
                    HomeBannerBean bannerBean = (HomeBannerBean) HomePageFragment.this.mBanner.getBannerData().get(position);
                    if (bannerBean != null && bannerBean.getJumpTypeOne() != null) {
                        Gson gson = new Gson();
                        // The tracking point is recorded for every banner with a non-null jump
                        // type, before the type is checked.
                        HgdApi.getRequestInstance().buriedPoint("C_CLIENT_BANNER", bannerBean);
                        String jumpTypeOne = bannerBean.getJumpTypeOne();
                        // ACTIVE becomes case 0 and H5 case 1; both fall through to open the
                        // activity page. MODULE becomes case 2 and, like any unmatched type left
                        // at 65535, returns without opening anything.
                        char c = 65535;
                        int hashCode = jumpTypeOne.hashCode();
                        if (hashCode != -2015454612) {
                            if (hashCode != 2285) {
                                if (hashCode == 1925346054 && jumpTypeOne.equals("ACTIVE")) {
                                    c = 0;
                                }
                            } else if (jumpTypeOne.equals("H5")) {
                                c = 1;
                            }
                        } else if (jumpTypeOne.equals("MODULE")) {
                            c = 2;
                        }
                        if (c != 0) {
                            if (c != 1) {
                                if (c != 2) {
                                    return;
                                }
                                return;
                            }
                        }
                        Bundle bundle = new Bundle();
                        bundle.putLong("activityId", bannerBean.getActivityId());
                        bundle.putLong("shopId", HomePageFragment.this.mShopId);
                        bundle.putString("colorRes", bannerBean.getBackgroundColor());
                        bundle.putString("actStyle", bannerBean.getDisplayStyle());
                        HomePageFragment.this.openPage("online_activity", bundle, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * On success the parsed list is cached for the error fallback and then shown. On failure a
     * code of "1001" shows an expired-login toast, and other failures stay silent.
     */
    private void parseBannerData(String szJson) {
        try {
            JSONObject object = new JSONObject(szJson);
            boolean mBool = object.getBoolean("success");
            Gson gson = new Gson();
            if (mBool) {
                String mInfo = object.getString("items");
                List<HomeBannerBean> list = (List) gson.fromJson(mInfo, new TypeToken<List<HomeBannerBean>>() {
                }.getType());
                CommonMethod.saveObject(getMyActivity(), "HomeBannerBean", list);
                updateBannerView(list);
                return;
            }
            String code = object.has("code") ? object.getString("code") : "";
            if (TextUtils.equals(code, "1001")) {
                UIUtil.showToast(getActivity(), "身份登录信息失效");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the category tabs and rebuilds the pager and tab strip from them. An empty list
     * keeps the current tabs.
     */
    private void getOneLevelInfo() {
        HashMap<String, String> mHm = new HashMap<>();
        mHm.put("shopId", "" + this.mShopId);
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object = new JSONObject(response);
                    boolean mBool = object.getBoolean("success");
                    Gson gson = new Gson();
                    if (mBool) {
                        String mInfo = object.getString("items");
                        List<OneLevelClassifyBean> levelList = (List) gson.fromJson(mInfo, new TypeToken<List<OneLevelClassifyBean>>() {
                        }.getType());
                        if (levelList != null && levelList.size() > 0) {
                            HomePageFragment.this.mLevelList = levelList;
                            // A new adapter on each response drops the old pages, so refreshed
                            // categories and the current shop id reach every page.
                            FragmentAdapter mFragmentAdapter = new FragmentAdapter(HomePageFragment.this.getChildFragmentManager());
                            HomePageFragment.this.mVpGoods.setAdapter(mFragmentAdapter);
                            // Keeps every category page alive. For example, 5 categories give a
                            // limit of 4; a single category gives 0, which ViewPager raises to its
                            // minimum of 1.
                            HomePageFragment.this.mVpGoods.setOffscreenPageLimit(HomePageFragment.this.mLevelList.size() - 1);
                            // The tab strip reads its titles from the new adapter and then selects
                            // the first tab, matching the pager's starting page.
                            HomePageFragment.this.mTabLayout.setViewPager(HomePageFragment.this.mVpGoods);
                            HomePageFragment.this.mTabLayout.setCurrentTab(0);
                        }
                    } else {
                        String error = "";
                        if (object.has("message")) {
                            error = object.getString("message");
                        }
                        if (!TextUtils.isEmpty(error)) {
                            UIUtil.showToast(error);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {
            }
        }, mHm, "/api/v4/index/indexRecommendGoodsLevelList", "normal");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Reached through EasyPermissions from onRequestPermissionsResult, with the permissions that
     * were granted.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        LoggerUtil.d(TAG, "perms=" + perms.toString());
        LoggerUtil.d(TAG, "onPermissionsGranted requestCode=" + requestCode);
        if (requestCode == 1) {
            // The location request counts only if fine location is among the grants. Coarse alone
            // does nothing here, and the flow waits for the denied callback or a later retry.
            if (perms.contains("android.permission.ACCESS_FINE_LOCATION")) {
                this.mIsStartLoc = true;
                requestDataWithLoc();
                this.mLlLoc.setVisibility(View.GONE);
                this.mLlSearch.setVisibility(View.VISIBLE);
                return;
            }
            return;
        } else if (requestCode != 100) {
            return;
        } else {
            // Granting the camera opens the scanner with the same arguments as startScanActivity.
            Bundle b = new Bundle();
            b.putBoolean("isFromHome", false);
            b.putLong("shopId", this.mShopId);
            b.putInt("ScanMode", 768);
            openPage("scan_goods_code", b, true);
            return;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        LoggerUtil.d(TAG, "onPermissionsDenied");
        if (requestCode != 1) {
            return;
        }
        this.mLlLoc.setVisibility(View.VISIBLE);
        this.mLlSearch.setVisibility(View.GONE);
        requestDataWithLoc();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // EasyPermissions sorts the results and calls onPermissionsGranted or onPermissionsDenied
        // on this fragment.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LoggerUtil.d(TAG, "requestCode=" + requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 16061) {
            // After returning from settings the permission is checked again, which sets the
            // location note and search to match the result.
            startLocationByPermissions();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setStatusBar();
            requestUnReadMsgCountData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        getMyActivity().unregisterReceiver(this.mReceiver);
    }

    @Subscribe
    public void onMessageEvent(Object Obj) {
    }

    /**
     * Builds one HomeRecommendFragment per category in mLevelList. It is created only after that
     * list has been set to a non-empty value.
     */
    private class FragmentAdapter extends FragmentStatePagerAdapter {
        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return HomePageFragment.this.mLevelList.size();
        }

        @Override
        public Fragment getItem(int position) {
            LoggerUtil.d(HomePageFragment.TAG, "getItem position=" + position);
            Bundle b = new Bundle();
            b.putInt("levelId", ((OneLevelClassifyBean) HomePageFragment.this.mLevelList.get(position)).getLevelId());
            b.putLong("shopId", HomePageFragment.this.mShopId);
            Fragment mF = new HomeRecommendFragment();
            mF.setArguments(b);
            return mF;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A category with levelId 0 gets a fixed featured-goods title; every other category
            // uses its name from the server.
            return ((OneLevelClassifyBean) HomePageFragment.this.mLevelList.get(position)).getLevelId() == 0 ? "精选商品" : ((OneLevelClassifyBean) HomePageFragment.this.mLevelList.get(position)).getLevelName();
        }

        @Override
        public int getItemPosition(Object object) {
            // -2 is PagerAdapter.POSITION_NONE, which makes the pager recreate all pages whenever
            // the data set changes instead of reusing old ones.
            return -2;
        }
    }

    /**
     * Pads each item equally on all four sides with a pixel value, here converted from 5dp in
     * initData.
     */
    public class ItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public ItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // With a space of 10px, each item gets a 10px margin on every side, so two neighbours
            // are 20px apart while items at the edges are 10px from the list border.
            outRect.top = this.space;
            outRect.left = this.space;
            outRect.right = this.space;
            outRect.bottom = this.space;
        }
    }
}
