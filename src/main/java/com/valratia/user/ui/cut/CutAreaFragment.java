/*
 * Shows a paged list of bargain goods and asks the server for it with the device's Baidu location
 * coordinates when it can get them. On start it sets up the views, the adapter and the location
 * client, then checks permissions. With the permissions it starts a location fix, and the first
 * page is fetched when a fix arrives or after a 10 second timeout. Both paths share mIsLocSuccess,
 * so only the first of them requests. Refresh, retry, load-more and outside reset requests all go
 * through requestData. The results come back to parserListData, which either replaces the list
 * (DOWN) or appends to it (UP) and tracks the page number in mIntPage.
 */
package com.valratia.user.ui.cut;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bumptech.glide.Glide;
import com.dingapp.andriod.consumer.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.AppContext;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.easypermissions.AfterPermissionGranted;
import com.valratia.easypermissions.EasyPermissions;
import com.valratia.handler.HandlerSafe;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.adapters.CutAreaListAdapter;
import com.valratia.user.bean.CutAreaGoodsBean;
import com.valratia.user.callback.CutAreaGoodsCallback;
import com.valratia.user.dialog.CutRuleDialog;
import com.valratia.user.dialog.LocationDeniedDialog;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;
import com.valratia.view.RecyclerRefreshLayout;
import com.valratia.view.recyclerview.RecycleViewDivider;
import com.valratia.view.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 砍价专区
 */
public class CutAreaFragment extends BaseFragment implements
        EasyPermissions.PermissionCallbacks, CutAreaGoodsCallback, View.OnClickListener {

    private static final String TAG = "CutAreaFragment";

    private ImageView mIvBack;
    private TextView mTvCutRule;
    private ImageView mIvMyCut;
    private EmptyLayout mEmptyLayout;
    private RecyclerRefreshLayout mSrlMain;
    private RecyclerView mRvMain;
    private LinearLayoutManager mManager;

    /**
     * Last page that loaded without error. Every DOWN load resets it to 1, and it goes up only
     * when an UP load returns items.
     */
    private int mIntPage = 1;
    private CutAreaListAdapter mCutAreaListAdapter;
    private HeaderAndFooterWrapper mHeaderAndFooterWrapper;
    /**
     * List the detail clicks index into. Only a DOWN load replaces it, and an UP load's items go
     * to the adapter instead.
     */
    private List<CutAreaGoodsBean> mDataArrayList = new ArrayList<>();
    /* 选择的位置 */
    private int mIntOriginalPosition = -1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with no parent and not attached, so the fragment system adds the view itself.
        View view = inflater.inflate(R.layout.fragment_cut_price_area, null);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Applied here and again in onHiddenChanged, because showing a hidden fragment does not
        // run onViewCreated again.
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            // The white status bar with dark icons is reapplied each time the fragment becomes
            // visible, in case another screen changed it while this one was hidden.
            setStatusBar();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: initData and initListener use the views found by initView, and
        // startLocationByPermissions may call mLocationClient.start, which initLocation has to
        // create first.
        initView(getView());
        initData();
        initListener();
        initLocation();
        startLocationByPermissions();
    }

    private void initView(View view) {
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        mTvCutRule = (TextView) view.findViewById(R.id.tv_cut_rule);
        mIvMyCut = (ImageView) view.findViewById(R.id.iv_my_cut);
        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.view_empty_layout);
        mSrlMain = (RecyclerRefreshLayout) view.findViewById(R.id.sv_main);
        mRvMain = (RecyclerView) view.findViewById(R.id.rv_main);
    }

    private void initData() {

        mManager = new LinearLayoutManager(getMyActivity());
        mRvMain.setLayoutManager(mManager);

        RecycleViewDivider recycleViewDivider = new RecycleViewDivider(getMyActivity(),
                LinearLayoutManager.VERTICAL,
                DensityUtils.dip2px(getMyActivity(), 1.0F),
                Color.parseColor("#FFEFEFEF"));
        // Adds a 1dp light-grey line between rows.
        mRvMain.addItemDecoration(recycleViewDivider);

        mCutAreaListAdapter = new CutAreaListAdapter(getMyActivity());
        mCutAreaListAdapter.setCallback(this);
        // The list adapter is wrapped so a footer row can follow the items, and notifications go
        // through the wrapper so the footer is counted too.
        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper(mCutAreaListAdapter);
        View view = LayoutInflater.from(getMyActivity()).inflate(R.layout.item_rv_footer, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        // The gravity is set after setLayoutParams, but it is the same params object, so the
        // footer still gets it.
        params.gravity = Gravity.CENTER;
        mHeaderAndFooterWrapper.addFootView(view);
        mRvMain.setAdapter(mHeaderAndFooterWrapper);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvCutRule.setOnClickListener(this);
        mIvMyCut.setOnClickListener(this);

        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 加载中
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                // Retries from page 1 with whatever coordinates the fields hold now, and does not
                // look for a new location.
                requestData(downListener, mIntPage = 1);
            }
        });
        mSrlMain.setSuperRefreshLayoutListener(new RecyclerRefreshLayout.SuperRefreshLayoutListener() {
            @Override
            public void onRefreshing() {
                requestData(downListener, mIntPage = 1);
            }

            @Override
            public void onLoadMore() {
                // Asks for the page after mIntPage but leaves the counter unchanged.
                // parserListData moves it forward only if that page has items. For example, on
                // page 2 this asks for 3, and an empty reply keeps 2, so the next load-more asks
                // for 3 again.
                requestData(upListener, mIntPage + 1);
            }
        });

        mRvMain.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Movements under 4dp are ignored so small jitters do not toggle the button. A
                // positive dy means the content is scrolling towards later items, which hides the
                // "my bargains" button, and scrolling back shows it.
                boolean isSignificantDelta = Math.abs(dy) > mScrollThreshold;
                if (isSignificantDelta) {
                    if (dy > 0) {
                        // 隐藏
                        mIvMyCut.setVisibility(View.GONE);
                    } else {
                        // 显示
                        mIvMyCut.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE://停止状态
                        // Image loading is resumed only when a drag or fling had paused it, and
                        // the button is shown again once the list stops.
                        if (sIsScrolling) {
                            mIvMyCut.setVisibility(View.VISIBLE);
                            Glide.with(getMyActivity()).resumeRequests();
                            Fresco.getImagePipeline().resume();
                        }
                        sIsScrolling = false;
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        sIsScrolling = true;
                        // Glide and Fresco requests pause while the list moves, to save work
                        // during scrolling.
                        Glide.with(getMyActivity()).pauseRequests();
                        Fresco.getImagePipeline().pause();
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.tv_cut_rule:
                showGuideDialog();
                break;
            case R.id.iv_my_cut:
                // 点击我的砍价
                if (TextUtils.isEmpty(AppConstants.member.getSessionId())) {
                    // 未登录
                    openPage("login", null, true);
                    return;
                } else {
                    // 已经登录
                    openPage("mine_cut", null, false);
                }
                break;
        }
    }

    /**
     * 砍价规则弹框
     */
    private void showGuideDialog() {

        // The rules dialog closes with back or a tap outside, and its result callback does
        // nothing.
        CutRuleDialog dialog = new CutRuleDialog(getMyActivity());
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int result) {

            }
        });
    }

    /**
     * 加载数据
     *
     * @param listener 回调
     * @param pageId   页码
     */
    private void requestData(StringCallback listener, int pageId) {

        // Every call sends the page and both coordinates as strings. The coordinates are empty
        // when the location step found no usable fix.
        HashMap<String, String> postParams = new HashMap<>();
        postParams.put("page", "" + pageId);
        postParams.put("longitude", "" + mStrLongitude);
        postParams.put("latitude", "" + mStrLatitude);

        // The reply goes to the listener passed in: downListener parses it as a replacement,
        // upListener as an append.
        HgdApi.getRequestInstance().requestDataNew(listener, postParams, "/api/v4/bargain/customer/list", "normal");
    }

    private void parserListData(String jsonData, MODE mode) {
        try {
            JSONObject data = new JSONObject(jsonData);
            if (data.getBoolean("success")) {
                Gson gson = new Gson();
                // Decodes the "items" array into beans. A missing "success" or "items" key throws,
                // and the catch below handles it.
                List<CutAreaGoodsBean> datas = gson.fromJson(data.getString("items"), new TypeToken<List<CutAreaGoodsBean>>() {
                }.getType());

                if (mode == MODE.DOWN) {
                    mIntPage = 1;
                    // A DOWN load replaces the list reference outright, so an earlier UP append to
                    // the adapter is dropped.
                    mDataArrayList = datas;
                    mCutAreaListAdapter.setData(mDataArrayList);
                    mHeaderAndFooterWrapper.notifyDataSetChanged();
                } else if (mode == MODE.UP) {
                    if (datas != null && datas.size() > 0) {
                        mIntPage++;
                        mCutAreaListAdapter.addData(datas);
                        mHeaderAndFooterWrapper.notifyDataSetChanged();
                    } else {
                        UIUtil.showToast(getMyActivity(), "暂无更多数据");
                    }
                }

                // The empty or hidden state is decided from mDataArrayList, so an UP page alone
                // never changes it.
                if (mDataArrayList != null && mDataArrayList.size() > 0) {
                    // 隐藏空布局
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                } else {
                    // 无数据
                    mEmptyLayout.setErrorType(EmptyLayout.NO_CUT_ACTIVITY);
                }
            } else {
                // On a failed reply only a DOWN load switches to the error layout, because the
                // list already on screen stays after a failed load-more. The whole JSON goes to
                // the shared API error handler.
                if (mode == MODE.DOWN) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                }
                CommonMethod.handleApiException(getMyActivity(), data);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A parse failure on a DOWN load shows the error layout, and on an UP load it only
            // shows a toast.
            if (mode == MODE.DOWN) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            } else {
                UIUtil.showToast(getActivity(), "获取数据失败");
            }
        }
    }

    private int cutActivityId;
    private int detailType;

    /**
     * 跳转详情
     *
     * @param position 详情位置
     */
    @Override
    public void goToDetail(int position) {

        // The position indexes mDataArrayList, the list the last DOWN load set.
        cutActivityId = mDataArrayList.get(position).getId();

        // Items with status 4 open the normal goods page with goodsId and shopId. Each id is put
        // only when non-null, since putLong takes a primitive and unboxing a null would throw. All
        // other items open the bargain detail page with the activity id and detailType 1.
        if (mDataArrayList.get(position).getCustomerActivityStatus() == 4) {
            Bundle bundle = new Bundle();
            if (mDataArrayList.get(position).getGoodsId() != null) {
                bundle.putLong("goodsId", mDataArrayList.get(position).getGoodsId());
            }

            if (mDataArrayList.get(position).getShopId() != null) {
                bundle.putLong("shopId", mDataArrayList.get(position).getShopId());
            }
            openPage("goods_detail", bundle, true);
        } else {
            Bundle bundle = new Bundle();
            bundle.putLong("cutActivityId", cutActivityId);
            bundle.putInt("detailType", 1);
            openPage("cut_goods_detail", bundle, true);
        }
    }

    //下拉刷新
    private StringCallback downListener = new StringCallback() {

        // A failed first-page request hides the wait dialog, ends the refresh spinner and shows
        // the network error layout.
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            if (mSrlMain != null) {
                mSrlMain.onComplete();
            }
            // 网络请求失败
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String jsonData, int id) {
            hideWaitDialog();
            if (mSrlMain != null) {
                mSrlMain.onComplete();
            }
            parserListData(jsonData, MODE.DOWN);
        }
    };

    //上拉加载
    private StringCallback upListener = new StringCallback() {

        // A failed load-more only ends the spinner, so the current list and page counter stay as
        // they were.
        @Override
        public void onError(Call call, Exception e, int id) {
            if (mSrlMain != null) {
                mSrlMain.onComplete();
            }
        }

        @Override
        public void onResponse(String jsonData, int id) {
            if (mSrlMain != null) {
                mSrlMain.onComplete();
            }
            parserListData(jsonData, MODE.UP);
        }
    };

    @Override
    public void refreshAndJump(int position) {
        // Scrolls to the top, shows the loading layout and reloads page 1. The position argument
        // is only logged.
        LoggerUtil.d(TAG, "refreshAndJump position=" + position);
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        CommonMethod.MoveToPosition(mManager, mRvMain, 0);
        requestData(downListener, mIntPage = 1);
    }

    /**
     * 百度定位
     */

    private static final int mIntBaiDuLocationTimeOut = 0;
    /**
     * Coordinates as text, set by the location listener. They are blank when the fix was null or
     * unusable.
     */
    private String mStrLatitude;
    private String mStrLongitude;
    private LocationClient mLocationClient;
    private BDAbstractLocationListener mLocationListener;
    /**
     * Shared by the location callback and the timeout message, so only the first of them issues
     * the first-page request after a location start.
     */
    private boolean mIsLocSuccess;

    private void initLocation() {
        try {
            // 声明LocationClient类
            mLocationClient = new LocationClient(AppContext.getAppContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        LocationClientOption option = new LocationClientOption();
        // Asks for high-accuracy mode with GPS, bd09ll coordinates and address details.
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，设置定位模式，默认高精度
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
        option.setOpenGps(true);//可选，默认false,设置是否使用gps
        option.SetIgnoreCacheException(false);//可选，默认false，设置是否收集CRASH信息，默认收集
        option.setEnableSimulateGps(false);//可选，默认false，设置是否需要过滤gps仿真结果，默认需要

        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(mLocationListener = new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                LoggerUtil.d(TAG, "onReceiveLocation");
                // Setting the flag first lets the pending timeout message see that a result came
                // in, so it won't issue a second first-page request. The timeout stops the client,
                // so no fix follows it.
                mIsLocSuccess = true;
                mLocationClient.stop();
                if (bdLocation == null) {
                    LoggerUtil.d(TAG, "location == null");
                    mStrLongitude = "";
                    mStrLatitude = "";
                    requestData(downListener, mIntPage = 1);
                    return;
                }
                mStrLongitude = bdLocation.getLongitude() + "";
                mStrLatitude = bdLocation.getLatitude() + "";

                // 4.9E-324 is how Java prints Double.MIN_VALUE. A coordinate that prints as that,
                // or an empty one, blanks both fields, and the request is then sent with empty
                // coordinates.
                if (TextUtils.isEmpty(mStrLongitude) || TextUtils.isEmpty(mStrLatitude) || "4.9E-324".equalsIgnoreCase(mStrLongitude) || "4.9E-324".equalsIgnoreCase(mStrLatitude)) {
                    LoggerUtil.d(TAG, "mStrLongitude == null");
                    mStrLongitude = "";
                    mStrLatitude = "";
                }
                requestData(downListener, mIntPage = 1);
            }
        });
    }

    /**
     * Handles the delayed timeout message. If no fix has set mIsLocSuccess by then, it sets the
     * flag itself, stops the client and loads page 1 with the current coordinate fields.
     */
    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case mIntBaiDuLocationTimeOut:
                    if (!mIsLocSuccess) {
                        mIsLocSuccess = true;
                        if (mLocationClient != null) mLocationClient.stop();
                        // 超时，再加载一次
                        requestData(downListener, mIntPage = 1);
                    }
                    break;
            }
        }
    };

    private void requestDataWithLoc() {
        // The flag is cleared before start so this round's fix or timeout can claim it. The
        // timeout message fires after 10000 ms, which is 10 seconds.
        mIsLocSuccess = false;
        mLocationClient.start();
        mHandlerSafe.sendEmptyMessageDelayed(mIntBaiDuLocationTimeOut, 10000);
    }

    private void showLocationDeniedWindow(boolean forever) {
        LoggerUtil.d(TAG, "showLocationDeniedWindow");
        // The dialog cannot be cancelled, so the user must choose one of its results: 1 opens the
        // location switch settings, 2 opens this app's settings, and anything else tries to locate
        // anyway.
        LocationDeniedDialog locDeniedDialog = new LocationDeniedDialog(getActivity(), forever);
        locDeniedDialog.setCancelable(false);
        locDeniedDialog.setCanceledOnTouchOutside(false);
        locDeniedDialog.show();
        locDeniedDialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int result) {
                LoggerUtil.d(TAG, "result=" + result);
                switch (result) {
                    case 1:
                        LoggerUtil.d(TAG, "跳转定位总开关");
                        Intent myIntent = new Intent();
                        myIntent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        try {
                            startActivityForResult(myIntent, BTN_LOC_SWITCH_REQUESTCODE);
                        } catch (ActivityNotFoundException e) {
                            // If no activity handles the location source screen, it falls back to
                            // the main settings screen under its own request code. A failure there
                            // is only printed.
                            myIntent.setAction(Settings.ACTION_SETTINGS);
                            try {
                                startActivityForResult(myIntent, BTN_LOC_SWITCH_SECOND_REQUESTCODE);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                        break;
                    case 2:
                        LoggerUtil.d(TAG, "跳转应用设置");
                        Intent intent = new Intent();
                        // API 9 and later open the app details screen for this package. Older
                        // versions open the settings app's installed-app screen with the package
                        // name as an extra.
                        if (Build.VERSION.SDK_INT >= 9) {
                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            LoggerUtil.d("getPackageName()=" + getMyActivity().getPackageName());
                            intent.setData(Uri.fromParts("package", getMyActivity().getPackageName(), null));
                        } else if (Build.VERSION.SDK_INT <= 8) {
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                            intent.putExtra("com.android.settings.ApplicationPkgName", getMyActivity().getPackageName());
                        }
                        // onActivityResult matches this code and restarts location once the user
                        // comes back.
                        startActivityForResult(intent, APP_SETTING_REQUESTCODE);
                        break;
                    case 0:
                    default:
                        requestDataWithLoc();
                        break;
                }
            }
        });
    }

    /**
     * EasyPermissions接入方案
     */

    //打开总定位开关
    private static final int BTN_LOC_SWITCH_REQUESTCODE = 1001;
    //定位开关页面无法打开时跳转到设置首页
    private static final int BTN_LOC_SWITCH_SECOND_REQUESTCODE = 1002;
    //跳转到应用管理
    private static final int APP_SETTING_REQUESTCODE = 1003;

    private static final int ACCESS_COARSE_LOCATION = 1;

    @AfterPermissionGranted(ACCESS_COARSE_LOCATION)
    private void startLocationByPermissions() {
        // All four permissions, storage included, must be held before location starts directly.
        // Missing any of them triggers one request for the whole group.
        String[] perms = new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(getMyActivity(), perms)) {
            LoggerUtil.d(TAG, "hasPermissions");
            // Already have permission, do the thing
            requestDataWithLoc();
        } else {
            // Do not have permissions, request them now
            LoggerUtil.d(TAG, "NoPermissions");
            EasyPermissions.requestPermissions(this, getResources().getString(R.string.location_permission_denied), ACCESS_COARSE_LOCATION, perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        LoggerUtil.d(TAG, "perms=" + perms.toString());
        LoggerUtil.d(TAG, "onPermissionsGranted requestCode=" + requestCode);
        if (requestCode == ACCESS_COARSE_LOCATION) {
            // EasyPermissions may report a partial grant here. Location is not started here: a
            // full grant starts it through the annotated method, a partial one through
            // onPermissionsDenied.
            if (perms != null && perms.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
                LoggerUtil.d(TAG, "fine location granted");
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // (Optional) Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
        LoggerUtil.d(TAG, "onPermissionsDenied");
        // If any permission was denied with "never ask again", the settings dialog opens in its
        // permanent form. Otherwise location starts anyway with whatever was granted.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            LoggerUtil.d(TAG, "somePermissionPermanentlyDenied");
            showLocationDeniedWindow(true);
        } else {
            requestDataWithLoc();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarding the result is what makes EasyPermissions call onPermissionsGranted and
        // onPermissionsDenied and run the annotated method.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LoggerUtil.d(TAG, "requestCode=" + requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from app settings starts location at once, while coming back from either
        // location-switch screen checks the permissions again first.
        switch (requestCode) {
            case APP_SETTING_REQUESTCODE:
                requestDataWithLoc();
                break;
            case BTN_LOC_SWITCH_REQUESTCODE:
            case BTN_LOC_SWITCH_SECOND_REQUESTCODE:
                startLocationByPermissions();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the adapter's timers, drops any pending timeout message so it cannot request after
        // destroy, and then stops and detaches the location client.
        if (mCutAreaListAdapter != null)
            mCutAreaListAdapter.cancelAllTimers();
        mHandlerSafe.removeCallbacksAndMessages(null);
        if (mLocationClient != null) {
            mLocationClient.stop();
            if (mLocationListener != null) {
                mLocationClient.unRegisterLocationListener(mLocationListener);
            }
        }
    }

    @Override
    protected void onDataReset(Bundle arguments) {
        super.onDataReset(arguments);
        // Only arguments holding a "refresh" key reload page 1, and other resets keep the current
        // list.
        if (arguments != null && arguments.containsKey("refresh")) {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            requestData(downListener, mIntPage = 1);
        }
    }


    /**
     * 列表是否在滑动中，滑动时暂停图片加载
     */
    private boolean sIsScrolling = false;
    /**
     * 4dp in pixels, computed once when the fragment is created. It is the least vertical scroll
     * that changes the button's visibility.
     */
    private int mScrollThreshold = DensityUtils.dip2px(4.0F);
}
