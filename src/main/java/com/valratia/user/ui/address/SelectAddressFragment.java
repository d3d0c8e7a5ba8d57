/*
 * Lets the user pick an address on a Baidu map and hands the chosen place's name and coordinates
 * to popBack. onActivityCreated reads the starting city, binds the views, wires the listeners and
 * sets up the location client, then starts a single location fix after a permission check. The fix
 * centers the map, adds the marker and locate button, and fills the search list with nearby
 * places. Map drags reverse-geocode the center into the location list, and typing runs a city
 * keyword search whose results replace the search list. Tapping any row confirms it by reverse
 * geocoding before leaving; mStrCity is the shared city for search and display.
 */
package com.valratia.user.ui.address;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MapViewLayoutParams;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.dingapp.andriod.consumer.R;
import com.valratia.bean.SearchAddressBean;
import com.valratia.core.app.AppContext;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.easypermissions.AfterPermissionGranted;
import com.valratia.easypermissions.EasyPermissions;
import com.valratia.user.dialog.LocationDeniedDialog;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.photopickup.util.DensityUtils;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;
import com.valratia.view.wrecycleview.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择地址
 */
public class SelectAddressFragment extends BaseFragment implements View.OnClickListener,
        BaiduMap.OnMapStatusChangeListener, OnGetPoiSearchResultListener, EasyPermissions.PermissionCallbacks {

    private static final String TAG = "SelectAddressFragment";


    /**
     * Request code for the location permission request; the same value tags
     * startLocationByPermissions and is matched in onPermissionsGranted.
     */
    private static final int ACCESS_COARSE_LOCATION = 1;

    private ImageView mIvBack;
    private LinearLayout mLlCity;
    private TextView mTvCity;
    //地图控件
    private MapView mMapView;
    //百度地图
    private BaiduMap mBaiduMap;

    //地图中心点定位
    private ImageView centerLocation;

    //地图定位
    private View mViewLoc;
    private LinearLayout mLlLoc;

    //搜索地址
    private EditText mEtSearchName;
    private LinearLayout mLlSearchAddr;
    private RecyclerView mRvSearchAddr;

    //定位地址
    private LinearLayout mLlLocAddr;
    private RecyclerView mRvLocAddr;

    private LinearLayout mLlNoAddress;
    /**
     * Header row added to the search adapter; its child mLlNoAddress is shown when a search yields
     * no usable rows and hidden when rows exist.
     */
    private View mHeadViewNotice;

    //地址适配器
    private SearchAddressAdapter mSearchAddressAdapter;

    //定位地址适配器
    private SearchAddressAdapter mLocAddressAdapter;

    // 定位相关
    private LocationClient mLocClient;

    //获取位置方向
    private int mCurrentDirection = 0;

    //获取纬度
    private double mCurrentLat = 0.0;

    //获取经度
    private double mCurrentLon = 0.0;

    private MyLocationData locData;

    private int registerType;

    /**
     * Guards the one-time addView calls for the marker and locate button; adding the same view to
     * the map twice would fail because it already has a parent.
     */
    boolean isFirstLoc = true; // 是否首次定位

    //定位监听
    public MyLocationListener myListener = new MyLocationListener();


    private PoiSearch mPoiSearch;//搜索


    /**
     * Nearby places from the last fix, kept so clearing the search text can put them back into the
     * search list.
     */
    private List<SearchAddressBean> mListSearchAddress;
    private List<SearchAddressBean> mListLocAddress;


    //返回数据
    private double mReturnLon;
    private double mReturnLat;
    private String mReturnAddress;
    /**
     * Overwritten for every POI in a reverse-geocode result, so it ends up holding the city of the
     * last POI.
     */
    private String mReturnCity;
    private String mReturnNotes;

    /**
     * City used both as the keyword search scope and as the header label; it is set from the
     * arguments, each fix, each map reverse geocode, and the city picker, with the "市" suffix
     * removed on the fix and reverse-geocode paths.
     */
    private String mStrCity;


    /**
     * Area code from the last successful map reverse geocode; it is not read elsewhere in this
     * class.
     */
    private Integer adCode;

    /**
     * When true, the next onMapStatusChangeFinish clears it and skips reverse geocoding.
     */
    private boolean isSelectCity;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_select_address, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The white status bar is set here and again in onHiddenChanged each time the fragment
        // becomes visible.
        setStatusBar();
    }


    /**
     * 状态栏颜色设为白色
     */
    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());//黑暗模式
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setStatusBar();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: arguments first so mStrCity is known, views before the listeners that
        // attach to them, and initData last because it reads mStrCity and configures the map.
        initBundleData();
        initView(getView());
        initListener();
        initData();
    }

    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("city")) {
                mStrCity = bundle.getString("city");
            }
        }
    }

    private void initView(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        mLlCity = view.findViewById(R.id.ll_city);
        mTvCity = view.findViewById(R.id.tv_loc);

        mMapView = (MapView) view.findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();//获取地图


        // The marker is built in code rather than in the layout; setUserMapCenter later pins it at
        // the map's center, where it marks the point that onMapStatusChangeFinish
        // reverse-geocodes.
        centerLocation = new ImageView(getMyActivity());  //初始化图标
        centerLocation.setImageResource(R.mipmap.icon_mark); //设置图标

        // Inflated without a parent and added to the map only by addLocDialog after the first fix,
        // so the button appears only once mCurrentLat and mCurrentLon hold a real fix.
        mViewLoc = LayoutInflater.from(getMyActivity()).inflate(R.layout.layout_popup_loc, null);
        mLlLoc = mViewLoc.findViewById(R.id.ll_loc);
        mLlLoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //定位按钮
                setCurrentMapLoc();
            }
        });

        mEtSearchName = view.findViewById(R.id.et_name);
        mLlSearchAddr = view.findViewById(R.id.ll_search_addr);
        mRvSearchAddr = view.findViewById(R.id.rv_search_addr);

        mLlLocAddr = view.findViewById(R.id.ll_loc_addr);
        mRvLocAddr = view.findViewById(R.id.rv_loc_addr);


        mHeadViewNotice = LayoutInflater.from(getActivity()).inflate(R.layout.layout_no_address, null);
        mLlNoAddress = mHeadViewNotice.findViewById(R.id.ll_no_address);


        //搜索地址
        mRvSearchAddr.setLayoutManager(new LinearLayoutManager(getMyActivity()));
        // Both adapters start with no data; every later update goes through setNewData.
        mSearchAddressAdapter = new SearchAddressAdapter(getMyActivity(), null);
        mSearchAddressAdapter.addHeaderView(mHeadViewNotice);
        mRvSearchAddr.setAdapter(mSearchAddressAdapter);

        //定位地址
        mRvLocAddr.setLayoutManager(new LinearLayoutManager(getMyActivity()));
        mLocAddressAdapter = new SearchAddressAdapter(getMyActivity(), null);
        mRvLocAddr.setAdapter(mLocAddressAdapter);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mLlCity.setOnClickListener(this);
        mBaiduMap.setOnMapStatusChangeListener(this);

        mPoiSearch = PoiSearch.newInstance();
        //添加地址搜索事件
        mPoiSearch.setOnGetPoiSearchResultListener(this);

        // Returning false lets the EditText still handle the touch itself for focus and keyboard;
        // on the first touch down it also reveals the search panel.
        mEtSearchName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    mEtSearchName.setCursorVisible(true);
                    mLlSearchAddr.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });

        mEtSearchName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // With empty text no search runs; the nearby list comes back only if a fix
                // produced one, otherwise the previous rows stay visible.
                if (!(charSequence.length() > 0)) {
                    if (mListSearchAddress != null && mListSearchAddress.size() > 0) {
                        mLlNoAddress.setVisibility(View.GONE);
                        mSearchAddressAdapter.setNewData(mListSearchAddress);
                    }
                    return;
                }
                // Every text change fires a new first-page search in mStrCity; the answer arrives
                // asynchronously in onGetPoiResult.
                mPoiSearch.searchInCity(new PoiCitySearchOption().city(mStrCity).keyword(charSequence.toString()).pageNum(0));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void initData() {
        if (!TextUtils.isEmpty(mStrCity)) {
            mTvCity.setText(mStrCity);
        }

        //去掉百度logo
        View child = mMapView.getChildAt(1);
        if (null != child && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        //不显示地图缩放控件（按钮控制栏）
        mMapView.showZoomControls(false);
        //不显示比例
        mMapView.showScaleControl(false);


        // Enables the map's my-location layer that setMyLocationData in MyLocationListener draws
        // into.
        mBaiduMap.setMyLocationEnabled(true);
        // 定位初始化
        try {
            mLocClient = new LocationClient(AppContext.getAppContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        mLocClient.registerLocationListener(myListener);

        LocationClientOption option = new LocationClientOption();

        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); //可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        // bd09ll is the coordinate type the Baidu map expects, so fix coordinates can go straight
        // into MyLocationData and LatLng without conversion.
        option.setCoorType("bd09ll"); // 可选，默认gcj02，设置返回的定位结果坐标系，
        // The address is needed for location.getCity() and the POI list for location.getPoiList()
        // in onReceiveLocation.
        option.setIsNeedAddress(true); // 可选，设置是否需要地址信息，默认不需要
        option.setOpenGps(true); // 可选，默认false,设置是否使用gps

        option.SetIgnoreCacheException(false); // 可选，默认false，设置是否收集CRASH信息，默认收集


        option.setEnableSimulateGps(false); //可选，默认false，设置是否需要过滤gps仿真结果，默认需要


        option.setIsNeedLocationPoiList(true); //周边,可选，默认不需要
        mLocClient.setLocOption(option);


        //先开启定位服务
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startLocationByPermissions();
            }
        }, 200);
    }

    @AfterPermissionGranted(ACCESS_COARSE_LOCATION)
    private void startLocationByPermissions() {
        boolean hasPermission = false;
        String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION};
        // Both coarse and fine location must already be held for an immediate start; otherwise a
        // request is sent and the start is left to the permission callbacks.
        if (EasyPermissions.hasPermissions(getMyActivity(), perms)) {
            LoggerUtil.log("hasPermissions");
            hasPermission = true;
        } else {
            LoggerUtil.log("NoPermissions");
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getResources().getString(R.string.location_permission_denied),
                    ACCESS_COARSE_LOCATION, perms);
        }

        if (hasPermission) {
            mLocClient.start();
        }
    }

    //定位的弹窗
    private void showLocationDeniedWindow(boolean isAllDenied) {
        LoggerUtil.d(TAG, "showLocationDeniedWindow");
        LocationDeniedDialog mLocationDeniedDialog = new LocationDeniedDialog(this.getActivity(), isAllDenied);
        mLocationDeniedDialog.setCancelable(false);
        mLocationDeniedDialog.setCanceledOnTouchOutside(false);
        mLocationDeniedDialog.show();
        // The dialog's result codes lead to onActivityResult through request codes 1001 and 1002,
        // which rerun the permission check, or 1003, which starts the client directly.
        mLocationDeniedDialog.setCallBack((result -> {
            //result 1: 跳转定位总开关 2: 跳转应用设置 其他: 直接定位
            LoggerUtil.d(TAG, "result=" + result);
            switch (result) {
                case 0:
                    mLocClient.start();
                    break;
                case 1:
                    LoggerUtil.d(TAG, "跳转定位总开关");
                    Intent intent_gps = new Intent();
                    intent_gps.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    try {
                        // If no activity handles the location-source screen, the general settings
                        // screen is tried with request code 1002, and a second failure is only
                        // printed.
                        startActivityForResult(intent_gps, 1001);
                    } catch (ActivityNotFoundException e) {
                        intent_gps.setAction(Settings.ACTION_SETTINGS);
                        try {
                            startActivityForResult(intent_gps, 1002);
                        } catch (Exception e1) {
                            //跳转失败
                            e1.printStackTrace();
                        }
                    }
                    break;
                case 2:
                    LoggerUtil.d(TAG, "跳转应用设置");
                    Intent intent = new Intent();
                    // API level 9 and above open the app-details screen for this package via a
                    // package: URI; older builds target the settings app's InstalledAppDetails
                    // activity with the package name as an extra.
                    if (Build.VERSION.SDK_INT >= 9) {
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        LoggerUtil.d("getPackageName()=" + getMyActivity().getPackageName());
                        intent.setData(Uri.fromParts("package", getMyActivity().getPackageName(), null));
                    } else if (Build.VERSION.SDK_INT <= 8) {
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                        intent.putExtra("com.android.settings.ApplicationPkgName", getMyActivity().getPackageName());
                    }
                    startActivityForResult(intent, 1003);
                    break;
                default:
                    mLocClient.start();
                    break;
            }
        }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.ll_city:
                //选择城市
                Bundle bundle = new Bundle();
                // The current city is passed to the picker; the chosen city returns through
                // onDataReset under the same "cityName" key.
                bundle.putString("cityName", mStrCity); //定位 默认城市
                openPage("select_city", bundle, true);
                break;
        }
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }


    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    /**
     * Reverse-geocodes the map's center target after each move so the location list shows the
     * places under the center marker.
     */
    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        //移动地图后调用反地理编码,获取当前坐标
        if (isSelectCity) {
            isSelectCity = false;
            return;
        }
        LoggerUtil.d(TAG, "onMapStatusChangeFinish");
        // A fresh GeoCoder is made per move and destroyed inside its own result callback, so
        // overlapping moves each keep their own instance until they answer.
        GeoCoder mGeoCoder = GeoCoder.newInstance();
        mGeoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                LoggerUtil.d(TAG, "onGetGeoCodeResult");
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                LoggerUtil.d(TAG, "onGetReverseGeoCodeResult");
                mGeoCoder.destroy();
                if (reverseGeoCodeResult != null
                        && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {

                    // Each POI becomes one row; the city label is rewritten per POI, so the last
                    // POI with a non-empty city wins, e.g. "北京市" becomes "北京".
                    if (reverseGeoCodeResult != null && reverseGeoCodeResult.getPoiList() != null && reverseGeoCodeResult.getPoiList().size() > 0) {
                        List<SearchAddressBean> mList = new ArrayList<>();
                        for (PoiInfo info : reverseGeoCodeResult.getPoiList()) {
                            Log.v("tag_poi", info.toString());
                            SearchAddressBean mLocAddressBean = new SearchAddressBean();
                            String address = info.address;
                            String city = info.city;
                            String name = info.name;
                            mReturnCity = city;
                            mLocAddressBean.setCommunityName(name);
                            mLocAddressBean.setAddressName(address);
                            mLocAddressBean.setCityName(city);
                            mLocAddressBean.setLongitude(info.location.longitude);
                            mLocAddressBean.setLatitude(info.location.latitude);
                            mList.add(mLocAddressBean);
                            if (reverseGeoCodeResult.getAddressDetail() != null) {
                                // The area code comes from the result's address detail, so it is
                                // the same on every pass through the loop.
                                adCode = reverseGeoCodeResult.getAddressDetail().adcode;
                            }

                            if (!TextUtils.isEmpty(mReturnCity)) {
                                mStrCity = mReturnCity;
                                if (mStrCity.contains("市")) {
                                    mStrCity = mStrCity.replace("市", "");
                                }
                                mTvCity.setText(mStrCity);
                            }

                        }
                        // The location list is replaced only when there are POIs; an empty POI
                        // list leaves the old rows, and an error shows a toast instead.
                        mLocAddressAdapter.setNewData(mList);
                    }

                } else {
                    UIUtil.showToast("未找到结果");
                }
            }
        });
        mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                .location(mapStatus.target).newVersion(1));
    }

    /**
     * A null result or RESULT_NOT_FOUND empties the list and shows the no-address header; any
     * other error code, or a success with no POIs, leaves the current rows as they are.
     */
    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        if (poiResult == null
                || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            UIUtil.showToast("未找到结果");
            mLlNoAddress.setVisibility(View.VISIBLE);
            mSearchAddressAdapter.setNewData(new ArrayList<SearchAddressBean>());
            return;
        }
        if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
            //只保留名称、地址和坐标都有的poi
            if (poiResult != null && poiResult.getAllPoi() != null && poiResult.getAllPoi().size() > 0) {
                List<SearchAddressBean> mList = new ArrayList<>();
                for (PoiInfo info : poiResult.getAllPoi()) {
                    SearchAddressBean mSearchAddressBean = new SearchAddressBean();
                    // Incomplete POIs are dropped; e.g. 10 results with 3 missing an address give
                    // 7 rows, and if all are dropped the header is shown over an empty list.
                    if (!TextUtils.isEmpty(info.name) && !TextUtils.isEmpty(info.address)
                            && info.location != null) {
                        mSearchAddressBean.setCommunityName(info.name);
                        mSearchAddressBean.setAddressName(info.address);
                        mSearchAddressBean.setCityName(info.city);
                        mSearchAddressBean.setLongitude(info.location.longitude);
                        mSearchAddressBean.setLatitude(info.location.latitude);
                        mList.add(mSearchAddressBean);
                    }
                }

                if (mList.size() == 0) {
                    mLlNoAddress.setVisibility(View.VISIBLE);
                } else {
                    mLlNoAddress.setVisibility(View.GONE);
                }
                mSearchAddressAdapter.setNewData(mList);
            }
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }


    @Override
    public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    /**
     * 将地图移动到当前定位
     */
    private void setCurrentMapLoc() {
        //定义Maker坐标点
        LatLng point = new LatLng(mCurrentLat, mCurrentLon);

        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(point).zoom(18.0f);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

    }

    /**
     * 设置用户定位中心
     */
    private void setUserMapCenter() {
        // The center is in map-view pixels, e.g. a 1080x1600 map gives (540, 800); this needs the
        // map already laid out, since a 0x0 size would put the marker at (0, 0).
        Point centerPoint = new Point(mMapView.getWidth() / 2, mMapView.getHeight() / 2);
        //定位图层显示方式
        MapViewLayoutParams centerLayoutParams = new MapViewLayoutParams.Builder()
                .layoutMode(MapViewLayoutParams.ELayoutMode.absoluteMode)
                .height(DensityUtils.dp2px(getMyActivity(), 36))
                .width(DensityUtils.dp2px(getMyActivity(), 16))
                .point(centerPoint)
                .build();
        mMapView.addView(centerLocation, centerLayoutParams);
        mMapView.refreshDrawableState();
    }

    private void addLocDialog() {
        // The button view has no parent yet, so it is measured with UNSPECIFIED specs to get its
        // natural size for the layout params.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mViewLoc.measure(w, h);

        MapViewLayoutParams.Builder builder = new MapViewLayoutParams.Builder();
        builder.layoutMode(MapViewLayoutParams.ELayoutMode.absoluteMode);
        builder.width(mViewLoc.getMeasuredWidth());
        builder.height(mViewLoc.getMeasuredHeight());
        // Anchored at the bottom middle of the map, e.g. (540, 1600) for a 1080x1600 map.
        builder.point(new Point(mMapView.getWidth() / 2, mMapView.getHeight()));
        builder.align(1, 16);
        mMapView.addView(mViewLoc, builder.build());

    }

    /**
     * Row adapter shared by the search list and the location list; a tap on a row confirms that
     * place and leaves the page.
     */
    public class SearchAddressAdapter extends BaseQuickAdapter<SearchAddressBean, BaseViewHolder> {
        private static final String TAG = "SearchAddressAdapter";


        public SearchAddressAdapter(Context context, List<SearchAddressBean> data) {
            super(R.layout.item_search_address, data);
        }

        @Override
        public void convert(@NonNull BaseViewHolder baseViewHolder, SearchAddressBean mSearchAddressBean) {
            // The row at position 0 gets the selected icon and #004B8E text, every other row the
            // unselected icon and #111111.
            int currentPosition = getCurrentPosition(mSearchAddressBean);
            if (currentPosition == 0) {
                baseViewHolder.setImageResource(R.id.iv_loc, R.mipmap.ic_loc_select);
                baseViewHolder.setTextColor(R.id.tv_state, Color.parseColor("#004B8E"));
            } else {
                baseViewHolder.setImageResource(R.id.iv_loc, R.mipmap.ic_loc_un_select);
                baseViewHolder.setTextColor(R.id.tv_state, Color.parseColor("#111111"));
            }

            // Rows without a community name hide the name line and show only the address.
            if (!TextUtils.isEmpty(mSearchAddressBean.getCommunityName())) {
                baseViewHolder.setVisible(R.id.tv_state, true);
                baseViewHolder.setText(R.id.tv_state, mSearchAddressBean.getCommunityName());
            } else {
                baseViewHolder.setVisible(R.id.tv_state, false);
            }

            baseViewHolder.setText(R.id.tv_address, mSearchAddressBean.getAddressName());


            // The click listener is rebound on every bind so it captures the bean currently shown
            // in this recycled holder.
            myViewClick(baseViewHolder, mSearchAddressBean);

        }


        /**
         * recyclerView item 中控件的单击事件
         */
        public void myViewClick(BaseViewHolder baseViewHolder, SearchAddressBean mSearchAddressBean) {


            baseViewHolder.setOnClickListener(R.id.ll_main, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The wait dialog stays up until the reverse geocode answers, which hides it
                    // on both success and failure.
                    showWaitDialog();
                    //反地理编码
                    GeoCoder mGeoCoder = GeoCoder.newInstance();
                    mGeoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                        @Override
                        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                            LoggerUtil.d(TAG, "onGetGeoCodeResult");
                        }

                        @Override
                        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                            hideWaitDialog();
                            mGeoCoder.destroy();
                            if (reverseGeoCodeResult != null
                                    && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {

                                if (reverseGeoCodeResult != null) {
                                    Bundle bundle = new Bundle();
                                    // Values go into the bundle as strings, e.g. latitude 39.9
                                    // becomes "39.9", and a null community name becomes "null"
                                    // through the concatenation.
                                    bundle.putString("communityName", mSearchAddressBean.getCommunityName() + "");
                                    bundle.putString("longitude", mSearchAddressBean.getLongitude() + "");
                                    bundle.putString("latitude", mSearchAddressBean.getLatitude() + "");
                                    popBack(bundle);
                                }
                            } else {
                                UIUtil.showToast("未找到结果");
                            }
                        }
                    });
                    mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                            .newVersion(1)
                            .location(new LatLng(mSearchAddressBean.getLatitude(), mSearchAddressBean.getLongitude())));

                }
            });

        }

    }


    /**
     * A non-empty picked city replaces mStrCity and the label, so later keyword searches use it;
     * the map itself is not moved here.
     */
    @Override
    protected void onDataReset(Bundle data) {
        super.onDataReset(data);
        if (data != null) {
            if (data.containsKey("cityName")) {
                String selectCityName = data.getString("cityName");
                LoggerUtil.d(TAG, "选择城市=" + selectCityName);
                if (!TextUtils.isEmpty(selectCityName)) {
                    isSelectCity = false;
                    mStrCity = selectCityName;
                    mTvCity.setText(selectCityName);
                }
            }
        }
    }

    /**
     * The client starts only if fine location is among the granted permissions; a grant of coarse
     * location alone starts nothing.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        LoggerUtil.d(TAG, "perms=" + perms.toString());
        LoggerUtil.d(TAG, "onPermissionsGranted requestCode=" + requestCode);
        switch (requestCode) {
            case ACCESS_COARSE_LOCATION:
                if (perms != null) {
                    if (perms.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        //定位功能
                        mLocClient.start();
                    }
                }
                break;
        }
    }

    /**
     * If any permission is permanently denied, the settings dialog is shown; otherwise the client
     * is started without the grant.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        LoggerUtil.d(TAG, "onPermissionsDenied");
        //设置权限被拒绝或不再提示的状态
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            LoggerUtil.d(TAG, "somePermissionPermanentlyDenied");
            showLocationDeniedWindow(true);
        } else {
            mLocClient.start();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so EasyPermissions can call onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LoggerUtil.d(TAG, "requestCode=" + requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        // These request codes come from the settings screens opened in showLocationDeniedWindow.
        switch (requestCode) {
            case 1001:
            case 1002:
                startLocationByPermissions();
                break;
            case 1003:
                mLocClient.start();
                break;
        }
    }


    @Override
    public void onDestroy() {
        LoggerUtil.d(TAG, "onDestroy");
        // Each reference is nulled after release, so a fix that arrives late finds mMapView null
        // and returns early in onReceiveLocation.
        if (mPoiSearch != null) {
            mPoiSearch.destroy();
            mPoiSearch = null;
        }
        if (mLocClient != null) {
            mLocClient.stop();
            mLocClient = null;
        }
        if (mBaiduMap != null) {
            //退出时销毁定位
            mBaiduMap.setMyLocationEnabled(false);
            mBaiduMap = null;
        }
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }
        super.onDestroy();
    }


    /**
     * 定位SDK监听函数
     */
    public class MyLocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // The client is stopped on every callback, so each start() produces one fix; a later
            // start from the dialog or from returning from settings asks for another.
            if (mLocClient != null) {
                mLocClient.stop();
            }
            // A null location or a destroyed map ends the callback after the client has already
            // been stopped.
            if (location == null || mMapView == null) {
                return;
            }
            mCurrentLat = location.getLatitude();
            mCurrentLon = location.getLongitude();

            // The fix's city replaces mStrCity with "市" removed, so keyword searches follow the
            // device's city.
            if (!TextUtils.isEmpty(location.getCity())) {
                mStrCity = location.getCity();
                if (mStrCity.contains("市")) {
                    mStrCity = mStrCity.replace("市", "");
                }
                mTvCity.setText(mStrCity);
            }

            // Accuracy is the fix radius; direction is mCurrentDirection, which nothing in this
            // class changes from 0.
            locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(mCurrentDirection)
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude())
                    .build();
            mBaiduMap.setMyLocationData(locData);     //设置定位数据

            // The first fix adds the locate button and the center marker; the map is laid out by
            // then, so both get real positions.
            if (isFirstLoc) {
                isFirstLoc = false;
                addLocDialog();
                setUserMapCenter();
            }

            setCurrentMapLoc();

            //附近地址
            List<Poi> mListPoi = location.getPoiList();
            if (mListPoi != null && mListPoi.size() > 0) {
                mListSearchAddress = new ArrayList<>();
                for (Poi mPoi : mListPoi) {
                    SearchAddressBean mSearchAddressBean = new SearchAddressBean();
                    mSearchAddressBean.setCommunityName(mPoi.getName());
                    mSearchAddressBean.setAddressName(mPoi.getName());
                    mSearchAddressBean.setCityName(mStrCity);
                    mSearchAddressBean.setLongitude(mCurrentLon);
                    mSearchAddressBean.setLatitude(mCurrentLat);
                    mListSearchAddress.add(mSearchAddressBean);
                }

                if (mListSearchAddress.size() == 0) {
                    mLlNoAddress.setVisibility(View.VISIBLE);
                } else {
                    mLlNoAddress.setVisibility(View.GONE);
                }

                // These rows fill the search list and are what empty search text restores.
                mSearchAddressAdapter.setNewData(mListSearchAddress);
            }
        }
    }
}
