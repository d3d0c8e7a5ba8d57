/*
 * Lets the user pick a city from a letter-indexed list with a header of located and recent cities,
 * or from a keyword search. The chosen city is returned by popping back with a Bundle holding
 * cityCode, cityName, longitude and latitude. Startup runs initView, initData and initListener in
 * order; initData builds the adapters and the location client, then checks location permission.
 * With permission, a Baidu location fix and a 5-second timeout race, and the first to arrive
 * requests the city list. The timeout requests it without coordinates. mIsLocSuccess is shared
 * between the location listener and the timeout handler, and the main list and the search use the
 * same endpoint, told apart by the name parameter.
 */
package com.valratia.user.ui.store;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.dingapp.andriod.consumer.R;
import com.google.gson.Gson;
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
import com.valratia.user.adapters.SelectCityAdapter;
import com.valratia.user.adapters.SelectCityHistoryAdapter;
import com.valratia.user.db.orm.SelectCityHeaderBean;
import com.valratia.user.db.orm.SelectCityHistoryBean;
import com.valratia.user.db.orm.SelectCityListBean;
import com.valratia.user.db.orm.SelectCityTotalBean;
import com.valratia.user.dialog.DialogHelp;
import com.valratia.user.dialog.LocationDeniedDialog;
import com.valratia.user.util.OptionSearch;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.PrefUtil;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.ClearEditText;
import com.valratia.view.EmptyLayout;
import com.valratia.view.indexlib.IndexBar.bean.BaseIndexPinyinBean;
import com.valratia.view.indexlib.IndexBar.widget.IndexBar;
import com.valratia.view.indexlib.decoration.DividerItemDecoration;
import com.valratia.view.indexlib.suspension.SuspensionDecoration;
import com.valratia.view.indexlib.utils.CommonAdapter;
import com.valratia.view.indexlib.utils.HeaderRecyclerAndFooterWrapperAdapter;
import com.valratia.view.indexlib.utils.OnItemClickListener;
import com.valratia.view.indexlib.utils.ViewHolder;
import com.valratia.view.recyclerview.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class SelectCityFragment extends BaseFragment implements EasyPermissions.PermissionCallbacks {

    private static final String TAG = "SelectCityFragment";
    /**
     * Message code for the location timeout; it must be a compile-time constant because
     * handleMessage uses it as a case label.
     */
    private static final int mIntBaiduLocationTimeOut = 0;
    private ImageView mIvBack;
    private ClearEditText mEtSearch;
    private FrameLayout mFlSearch;
    private RecyclerView mRvSearch;
    private TextView mTvCurrentCity;
    private RecyclerView mRvMain;
    private TextView mTvSideBarHint;
    private IndexBar mIndexBar;
    private EmptyLayout mEmptyLayoutMain;
    private EmptyLayout mEmptyLayoutSearch;
    /**
     * Trimmed search text, written by the text watcher; requestSearchCity reads it for the name
     * parameter, including on a retry from the search empty layout.
     */
    private String mStrSearchName;
    private SearchCityResultAdapter mSearchCityResultAdapter;
    private static final int ACCESS_COARSE_LOCATION = 1;
    private OptionSearch mOptionSearch;
    private SelectCityHistoryAdapter mSelectCityHistoryAdapter;
    private SelectCityAdapter mSelectCityAdapter;
    private HeaderRecyclerAndFooterWrapperAdapter mTotalAdapter;
    /**
     * Header bean followed by the sorted body rows, in the same order as the wrapped adapter's
     * rows; the index bar and the floating title decoration both read this list.
     */
    private List<BaseIndexPinyinBean> mSourceDatas;
    /**
     * Holds a single header bean, the located/recent block shown as header view 0;
     * parserCityListData later mutates this same object.
     */
    private List<SelectCityHeaderBean> mHeaderDatas;
    private LinearLayoutManager mLinearLayoutManager;
    private SuspensionDecoration mDecoration;
    /**
     * Null until the first successful city-list response replaces it with the server's list.
     */
    private List<SelectCityListBean> mBodyDatas;
    private String mStrCurrentCity;
    /**
     * Longitude and latitude as strings; empty when no fix was used, and copied into every
     * selection Bundle and into the location request parameter.
     */
    private String mStrLongitude;
    private String mStrLatitude;
    private LocationClient mLocationClient;
    /**
     * Set by the location listener and reset by requestDataWithLoc; the timeout handler checks it
     * so that a fix that already arrived does not trigger a second list request.
     */
    private boolean mIsLocSuccess;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_location, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // White status bar with dark icons; onHiddenChanged reapplies it because showing a hidden
        // fragment again does not rerun onViewCreated.
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#FFFFFF"));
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
        // The cityName argument is optional and is only used for the header label.
        if (getArguments() != null) {
            mStrCurrentCity = getArguments().getString("cityName");
        }
        // Order matters: initData needs the views found here, and initListener attaches a listener
        // to mSelectCityAdapter, which only exists after initData.
        initView(getView());
        initData();
        initListener();
    }

    private void initView(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        mEtSearch = view.findViewById(R.id.et_search_name);
        mFlSearch = view.findViewById(R.id.fl_search_result);
        mRvSearch = view.findViewById(R.id.rv_search_result);
        mRvSearch.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Starts with no data; parserSearchResultData fills it on each search response.
        mSearchCityResultAdapter = new SearchCityResultAdapter(getMyActivity(), null);
        mTvCurrentCity = view.findViewById(R.id.tv_current_city);
        mRvMain = view.findViewById(R.id.rv_main);
        mLinearLayoutManager = new LinearLayoutManager(getMyActivity());
        mRvMain.setLayoutManager(mLinearLayoutManager);
        mEmptyLayoutMain = view.findViewById(R.id.fl_empty_layout);
        mEmptyLayoutSearch = view.findViewById(R.id.fl_search_empty_layout);
        mTvSideBarHint = view.findViewById(R.id.tv_letter_hint);
        mIndexBar = view.findViewById(R.id.index_bar);
    }

    private void initData() {
        // Bound to the calling thread's looper, so the keyword listener runs on the same thread
        // that owns the views it touches.
        mOptionSearch = new OptionSearch(Looper.myLooper());
        mOptionSearch.setListener(keyword -> {
            LoggerUtil.d("SelectCityFragment", "keyword=" + keyword);
            // An empty keyword, such as after clearing the field, hides the search panel instead
            // of sending a request.
            if (!TextUtils.isEmpty(keyword)) {
                startSearch(keyword);
            } else {
                showSearchView(false);
            }
        });
        if (!TextUtils.isEmpty(mStrCurrentCity)) {
            mTvCurrentCity.setText("您正在看：" + mStrCurrentCity);
        }
        mRvSearch.setAdapter(mSearchCityResultAdapter);
        mSourceDatas = new ArrayList<>();
        mHeaderDatas = new ArrayList<>();
        // Placeholder shown until the server's history arrives: id, parent and level are -1 and
        // the code is empty, so the header click handler ignores a tap on it.
        List<SelectCityHistoryBean> listHistory = new ArrayList<>();
        SelectCityHistoryBean bean = new SelectCityHistoryBean();
        bean.setId(-1);
        bean.setParentId(-1);
        bean.setCode("");
        bean.setName("定位中");
        bean.setLetter("");
        bean.setLevel(-1);
        listHistory.add(bean);
        mHeaderDatas.add(new SelectCityHeaderBean(listHistory, "定位/最近访问", ""));
        // The header bean goes into mSourceDatas first so that index 0 there lines up with header
        // position 0 in the adapter.
        mSourceDatas.addAll(mHeaderDatas);
        // mBodyDatas is still null here; the real rows are set later through setDatas in
        // parserCityListData.
        mSelectCityAdapter = new SelectCityAdapter(getMyActivity(), mBodyDatas);
        // Wraps the body adapter so the located/recent block appears as a header above the city
        // rows.
        mTotalAdapter = new HeaderRecyclerAndFooterWrapperAdapter(mSelectCityAdapter) {
            @Override
            protected void onBindHeaderHolder(ViewHolder holder, int position, int viewType, Object o) {
                if (viewType == R.layout.layout_loc_city) {
                    SelectCityHeaderBean locCityBean = (SelectCityHeaderBean) o;
                    //定位
                    RecyclerView rv_loc = (RecyclerView) holder.getView(R.id.rv_loc);
                    rv_loc.setLayoutManager(new GridLayoutManager(getMyActivity(), 3));
                    // The header is rebound whenever notifyItemRangeChanged(0, 1) runs; the count
                    // check keeps the spacing decoration from stacking up on each rebind, while
                    // the history adapter is recreated from the current city list.
                    if (rv_loc.getItemDecorationCount() == 0) {
                        rv_loc.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtils.dip2px(getMyActivity(), 10), false));
                    }
                    mSelectCityHistoryAdapter = new SelectCityHistoryAdapter(getMyActivity(), locCityBean.getCityList());
                    rv_loc.setAdapter(mSelectCityHistoryAdapter);
                    mSelectCityHistoryAdapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                            // Clicks on an entry with no bean or no city code do nothing.
                            SelectCityHistoryBean bean = (SelectCityHistoryBean) mSelectCityHistoryAdapter.getItem(position);
                            // Only entries with a non-empty code return a result, which filters
                            // out the placeholder.
                            if (bean != null && !TextUtils.isEmpty(bean.getCode())) {
                                Bundle bundle = new Bundle();
                                bundle.putString("cityCode", bean.getCode());
                                bundle.putString("cityName", bean.getName());
                                bundle.putString("longitude", mStrLongitude);
                                bundle.putString("latitude", mStrLatitude);
                                popBack(bundle);
                            }
                        }

                        @Override
                        public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                            return false;
                        }
                    });
                }
            }
        }.setHeaderView(0, R.layout.layout_loc_city, mHeaderDatas.get(0));
        mRvMain.setAdapter(mTotalAdapter);
        //悬浮Decoration
        mRvMain.addItemDecoration(mDecoration = new SuspensionDecoration(getMyActivity(), mSourceDatas)
                .setTitleHeight((int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 35, getResources().getDisplayMetrics()))
                .setColorTitleBg(0xFFEFF1F5)
                .setTitleFontSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()))
                .setColorTitleFont(getMyActivity().getResources().getColor(R.color.text_color_two))
                .setHeaderViewCount(mTotalAdapter.getHeaderViewCount() - mHeaderDatas.size()));
        mRvMain.addItemDecoration(new DividerItemDecoration(getMyActivity(), LinearLayoutManager.VERTICAL));
        // Uses the same header offset as the decoration so that tapping a letter scrolls to the
        // matching adapter position.
        mIndexBar.setPressedShowTextView(mTvSideBarHint)
                .setNeedRealIndex(true)
                .setLayoutManager(mLinearLayoutManager)
                .setHeaderViewCount(mTotalAdapter.getHeaderViewCount() - mHeaderDatas.size());
        // Must run before startLocationByPermissions, since requestDataWithLoc calls start on the
        // client created here.
        initLocation();
        //获取城市列表信息
        startLocationByPermissions();
    }

    private void initListener() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Popping back with a null Bundle returns without a selection.
                popBack(null);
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
                mStrSearchName = s.toString().trim();
                // Every edit passes the trimmed text to OptionSearch, which hands the keyword back
                // to the listener set in initData.
                mOptionSearch.optionSearch(mStrSearchName);
            }
        });
        mSearchCityResultAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                SelectCityListBean bean = (SelectCityListBean) mSearchCityResultAdapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putString("cityCode", bean.getCode());
                bundle.putString("cityName", bean.getName());
                bundle.putString("longitude", mStrLongitude);
                bundle.putString("latitude", mStrLatitude);
                popBack(bundle);
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                return false;
            }
        });
        mSelectCityAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                SelectCityListBean bean = (SelectCityListBean) mSelectCityAdapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putString("cityCode", bean.getCode());
                bundle.putString("cityName", bean.getName());
                bundle.putString("longitude", mStrLongitude);
                bundle.putString("latitude", mStrLatitude);
                popBack(bundle);
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                return false;
            }
        });
        mEmptyLayoutSearch.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重新搜索
                mEmptyLayoutSearch.setErrorType(EmptyLayout.NETWORK_LOADING);
                // Retries with the current mStrSearchName and coordinates, after switching the
                // empty layout to its loading state.
                requestSearchCity();
            }
        });
        mEmptyLayoutMain.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重新加载
                mEmptyLayoutMain.setErrorType(EmptyLayout.NETWORK_LOADING);
                // Retrying the main list restarts location as well, not just the list request.
                requestDataWithLoc();
            }
        });
    }

    private void requestDataWithLoc() {
        // Reset before each attempt so the timeout reflects this attempt only. For example, a fix
        // at 2 s sets the flag and the 5 s message does nothing; with no fix by 5 s, the handler
        // calls startLocation.
        mIsLocSuccess = false;
        //开始请求定位
        mLocationClient.start();
        //下面这句为了防止百度地图一直收不到才超时的
        mHandlerSafe.sendEmptyMessageDelayed(mIntBaiduLocationTimeOut, 5000L);
    }

    private void startLocation() {
        // Despite its name, this does not locate: it clears the coordinates and requests the city
        // list without a location parameter.
        mStrLongitude = "";
        mStrLatitude = "";
        requestCityList();
    }

    private void showSearchView(boolean isShow) {
        if (isShow) {
            mFlSearch.setVisibility(View.VISIBLE);
        } else {
            mFlSearch.setVisibility(View.GONE);
        }
    }

    private void startSearch(String name) {
        // Empty names are also filtered by the caller; this keeps the panel hidden for an empty
        // name if called directly.
        if (!TextUtils.isEmpty(name)) {
            showSearchView(true);
            requestSearchCity();
        } else {
            showSearchView(false);
        }
    }

    @AfterPermissionGranted(ACCESS_COARSE_LOCATION)
    private void startLocationByPermissions() {
        // hasPermissions is true only when both coarse and fine location are granted.
        String[] perms = {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};
        if (EasyPermissions.hasPermissions(getMyActivity(), perms)) {
            // Have permission, do the thing!
            LoggerUtil.d(TAG, "hasPermissions");
            //开始请求定位
            requestDataWithLoc();
        } else {
            // When the stored check returns false, or the dialog is refused, a toast is shown and
            // the list is requested without location.
            if (CommonMethod.isRequestPermissions(PrefUtil.getInstance(getMyActivity()), "LOCATION_PERMISSION")) {
                String strMessage = getString(R.string.location_permission_denied);
                // When the stored check allows asking, a confirm dialog explains first; its
                // positive button starts the system request, whose result returns through
                // onRequestPermissionsResult.
                DialogHelp.getConfirmDialog(getMyActivity(), "权限申请",
                        strMessage, "确定", "拒绝", (dialog, which) -> {
                    // Do not have permissions, request them now
                    EasyPermissions.requestPermissions(SelectCityFragment.this,
                            getResources().getString(R.string.location_permission_denied),
                            ACCESS_COARSE_LOCATION,
                            perms);
                }, (dialog, which) -> {
                    UIUtil.showToast(getMyActivity(), "请在设置-应用-汉固达权限中设置位置权限");
                    // The refuse button still loads the list, only without coordinates.
                    startLocation();
                }).show();
            } else {
                UIUtil.showToast(getMyActivity(), "请在设置-应用-汉固达权限中设置位置权限");
                startLocation();
            }
        }
    }

    private void initLocation() {
        try {
            // If construction throws, the exception is only printed and setup continues.
            mLocationClient = new LocationClient(AppContext.getAppContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                LoggerUtil.d(TAG, "onReceiveLocation");
                //定位成功
                mIsLocSuccess = true;
                // Stopped after the first callback; requestDataWithLoc starts it again for the
                // next attempt.
                mLocationClient.stop();
                if (bdLocation == null) {
                    // A null result uses fixed fallback coordinates rather than empty ones, so the
                    // list request still carries a location.
                    mStrLongitude = "120.036591";
                    mStrLatitude = "30.24698";
                    requestCityList();
                    return;
                }
                int locType = bdLocation.getLocType();
                // Only GPS, network, offline and cached results count as a fix; any other type
                // falls back to the list without coordinates.
                if (locType != BDLocation.TypeGpsLocation && locType != BDLocation.TypeNetWorkLocation
                        && locType != BDLocation.TypeOffLineLocation && locType != BDLocation.TypeCacheLocation) {
                    startLocation();
                    return;
                }
                // A double joined with an empty string, so for example 120.5 becomes "120.5" in
                // the request parameter and in the Bundle.
                mStrLongitude = bdLocation.getLongitude() + "";
                mStrLatitude = bdLocation.getLatitude() + "";
                LoggerUtil.d(TAG, "lng=" + mStrLongitude);
                LoggerUtil.d(TAG, "lat=" + mStrLatitude);
                requestCityList();
            }
        });
    }

    private void showLocationDeniedWindow(boolean nativeLocEnabled) {
        LocationDeniedDialog popupWindows = new LocationDeniedDialog(getActivity(), nativeLocEnabled);
        popupWindows.setCancelable(false);
        popupWindows.setCanceledOnTouchOutside(false);
        popupWindows.show();
        // Index 0 retries location, 1 opens location settings, 2 opens this app's details page,
        // and any other value retries. The settings pages report back through onActivityResult
        // with codes 1001 to 1003.
        popupWindows.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int index) {
                //重新定位
                LoggerUtil.d(TAG, "result=" + index);
                switch (index) {
                    case 0:
                        //重试
                        requestDataWithLoc();
                        break;
                    case 1:
                        //跳转定位总开关
                        LoggerUtil.d(TAG, "跳转定位总开关");
                        Intent intent = new Intent();
                        intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
                        try {
                            startActivityForResult(intent, 1001);
                        } catch (ActivityNotFoundException ex) {
                            // 如果打开定位设置页面失败，尝试打开系统设置页面
                            intent.setAction("android.settings.SETTINGS");
                            try {
                                startActivityForResult(intent, 1002);
                            } catch (Exception e) {
                                // 如果还是失败，不处理
                                e.printStackTrace();
                            }
                        }
                        break;
                    case 2:
                        //跳转应用设置
                        LoggerUtil.d(TAG, "跳转应用设置");
                        Intent intentInstall = new Intent();
                        // On newer SDKs the app details page is opened by package URI; older ones
                        // use the explicit settings component with the package name extra.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                            intentInstall.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            LoggerUtil.d("getPackageName()=" + getMyActivity().getPackageName());
                            Uri uri = Uri.fromParts("package", getMyActivity().getPackageName(), null);
                            intentInstall.setData(uri);
                        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                            intentInstall.setAction(Intent.ACTION_VIEW);
                            intentInstall.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                            intentInstall.putExtra("com.android.settings.ApplicationPkgName", getMyActivity().getPackageName());
                        }
                        startActivityForResult(intentInstall, 1003);
                        break;
                    default:
                        requestDataWithLoc();
                        break;
                }
            }
        });
    }

    private StringCallback requestCityListListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // A failed list request switches the main empty layout to its network-error state,
            // whose click handler retries.
            mEmptyLayoutMain.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            parserCityListData(response);
        }
    };

    private void requestCityList() {
        HashMap<String, String> params = new HashMap<>();
        // The location parameter is sent only when both values are present, formatted as
        // "lng,lat", for example "120.5,30.2".
        if (!TextUtils.isEmpty(mStrLongitude) && !TextUtils.isEmpty(mStrLatitude)) {
            params.put("location", mStrLongitude + "," + mStrLatitude);
        }
        params.put("group", "false");
        HgdApi.getRequestInstance().requestDataNew(requestCityListListener, params, AppConstants.select_city, "normal");
    }

    private void parserCityListData(String response) {
        try {
            JSONObject object = new JSONObject(response);
            // A false success flag, or any JSON or Gson exception, shows the network-error state;
            // a null data object shows no-data.
            boolean isOK = object.getBoolean("success");
            Gson gson = new Gson();
            if (isOK) {
                SelectCityTotalBean bean = gson.fromJson(object.getString("data"), SelectCityTotalBean.class);
                if (bean != null) {
                    mEmptyLayoutMain.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    mBodyDatas = bean.getSelectCityListBean();
                    // Sorting before setDatas keeps the adapter order the same as the order the
                    // index bar and decoration read from mSourceDatas.
                    mIndexBar.getDataHelper().sortSourceDatas(mBodyDatas);
                    mSelectCityAdapter.setDatas(mBodyDatas);
                    mTotalAdapter.notifyDataSetChanged();
                    // mSourceDatas is rebuilt with the header bean at index 0 and the body rows
                    // following it. The index bar and the decoration use this combined list.
                    mSourceDatas.clear();
                    mSourceDatas.addAll(mHeaderDatas);
                    mSourceDatas.addAll(mBodyDatas);
                    // The index bar and decoration are given the rebuilt list only after the
                    // adapter has the same sorted rows.
                    mIndexBar.setSourceDatas(mSourceDatas).invalidate();
                    mDecoration.setDatas(mSourceDatas);
                    // Replaces the placeholder with the server's history list; notifying position
                    // 0 rebinds the header, which builds a new history adapter from it.
                    mHeaderDatas.get(0).setCityList(bean.getSelectCityHistoryBean());
                    mTotalAdapter.notifyItemRangeChanged(0, 1);
                } else {
                    mEmptyLayoutMain.setErrorType(EmptyLayout.NO_DATA);
                }
            } else {
                mEmptyLayoutMain.setErrorType(EmptyLayout.NETWORK_ERROR);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mEmptyLayoutMain.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    private StringCallback requestSearchListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // A failed search shows the network-error state in the search panel, where a click
            // retries the same search.
            mEmptyLayoutSearch.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            parserSearchResultData(response);
        }
    };

    private void parserSearchResultData(String response) {
        try {
            JSONObject object = new JSONObject(response);
            boolean isOK = object.getBoolean("success");
            Gson gson = new Gson();
            if (isOK) {
                SelectCityTotalBean bean = gson.fromJson(object.getString("data"), SelectCityTotalBean.class);
                if (bean != null) {
                    // A null or empty result list hides the results view and shows no-data; only a
                    // non-empty list replaces the adapter data.
                    if (bean.getSelectCityListBean() != null && bean.getSelectCityListBean().size() > 0) {
                        mEmptyLayoutSearch.setErrorType(EmptyLayout.HIDE_LAYOUT);
                        mRvSearch.setVisibility(View.VISIBLE);
                        mSearchCityResultAdapter.setDatas(bean.getSelectCityListBean()).notifyDataSetChanged();
                    } else {
                        mRvSearch.setVisibility(View.GONE);
                        mEmptyLayoutSearch.setErrorType(EmptyLayout.NO_DATA);
                    }
                } else {
                    mRvSearch.setVisibility(View.GONE);
                    mEmptyLayoutSearch.setErrorType(EmptyLayout.NO_DATA);
                }
            } else {
                mRvSearch.setVisibility(View.GONE);
                mEmptyLayoutSearch.setErrorType(EmptyLayout.NETWORK_ERROR);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mRvSearch.setVisibility(View.GONE);
            mEmptyLayoutSearch.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    /**
     * Same endpoint and parameters as requestCityList, plus name when the search text is
     * non-empty.
     */
    private void requestSearchCity() {
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(mStrLongitude) && !TextUtils.isEmpty(mStrLatitude)) {
            params.put("location", mStrLongitude + "," + mStrLatitude);
        }
        params.put("group", "false");
        if (!TextUtils.isEmpty(mStrSearchName)) {
            params.put("name", mStrSearchName);
        }
        HgdApi.getRequestInstance().requestDataNew(requestSearchListener, params, AppConstants.select_city, "normal");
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
        // Location is requested in both cases; without permission, the listener's type check or
        // the 5-second timeout falls back to the list without coordinates.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            LoggerUtil.d(TAG, "somePermissionPermanentlyDenied");
            //开始请求定位
            requestDataWithLoc();
        } else {
            //开始请求定位
            requestDataWithLoc();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Lets EasyPermissions dispatch the result to onPermissionsGranted, onPermissionsDenied
        // and the annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LoggerUtil.d(TAG, "requestCode=" + requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from location settings (1001, 1002) rechecks permissions, while returning from
        // the app details page (1003) restarts location directly.
        switch (requestCode) {
            case 1001:
            case 1002:
                //重新定位
                startLocationByPermissions();
                break;
            case 1003:
                //重新定位
                requestDataWithLoc();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops location and drops any pending timeout message, so neither can request the list
        // after the fragment is destroyed.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        if (mHandlerSafe != null) {
            mHandlerSafe.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Initialized with the fragment instance, before onActivityCreated, so requestDataWithLoc can
     * post to it on the first attempt.
     */
    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case mIntBaiduLocationTimeOut:
                    if (!mIsLocSuccess) {
                        startLocation();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Inner adapter for search results; each row shows only the city name through setSearchText.
     */
    public class SearchCityResultAdapter extends CommonAdapter<SelectCityListBean> {

        public SearchCityResultAdapter(Context mContext, List<SelectCityListBean> mDatas) {
            super(mContext, R.layout.item_search_city, mDatas);
        }

        @Override
        public void convert(ViewHolder holder, SelectCityListBean selectCityListBean, int position) {
            holder.setSearchText(R.id.tv_content, selectCityListBean.getName());
        }
    }
}
