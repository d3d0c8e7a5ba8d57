/*
 * Shows one store's detail page: it reads a shop id and optional coordinates from the arguments,
 * gets a location fix when coordinates are missing, then requests store details, member grade and
 * recommended goods and binds each response into its own views. The detail response fills
 * detailBean, which the dial, navigation and share actions read later, so those actions depend on
 * a successful detail load. Tapping a recommended item loads its SKU info and opens a spec dialog;
 * the dialog's choice either adds to the cart or creates a pre-order and opens the submit page.
 * Sharing passes a storage-permission check and a poster dialog, then sends a mini-program card or
 * an image to WeChat from a background thread.
 */
package com.valratia.user.ui.store;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.dingapp.andriod.consumer.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.callback.BaseCallBack;
import com.valratia.callback.ChooseCallback;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.AppContext;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.easypermissions.AfterPermissionGranted;
import com.valratia.easypermissions.EasyPermissions;
import com.valratia.handler.HandlerSafe;
import com.valratia.handler.WxBitmapAsyncTask;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.ui.more.JumpHtmlPageActivity;
import com.valratia.user.adapters.HomeGoodsListAdapter;
import com.valratia.user.bean.GoodsDetailSkuInfoBean;
import com.valratia.user.bean.HomeGoodsNewBean;
import com.valratia.user.bean.PreOrderRequestBean;
import com.valratia.user.bean.PreOrderResultBean;
import com.valratia.user.callback.SelectSpecCallback;
import com.valratia.user.db.orm.ShopDetailBean;
import com.valratia.user.dialog.CommonRequiryDialog;
import com.valratia.user.dialog.DialogHelp;
import com.valratia.user.dialog.NewSelectSpecDialog;
import com.valratia.user.dialog.SelectMapDialog;
import com.valratia.user.dialog.ShareShopPosterDialog;
import com.valratia.user.util.GlideImageLoader;
import com.valratia.user.util.GlideUtils;
import com.valratia.user.util.ImageUtils;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.PrefUtil;
import com.valratia.utils.StatusBarCompat;
import com.valratia.utils.Util;
import com.valratia.view.EmptyLayout;
import com.valratia.view.banner.Banner;
import com.valratia.view.banner.listener.OnBannerListener;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class StoreDetailFragment extends BaseFragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    private static final String TAG = "StoreDetailFragment";

    private EmptyLayout mEmptyLayout;
    private ImageView mIvTopBack;
    private TextView mTvTopStoreName;
    private Banner mBanner;

    private TextView mTvStoreName;
    private TextView mTvStoreShare;
    private TextView mTvAddress;
    private TextView mTvNavigation;

    private TextView mTvDistance;
    private TextView mTvPhoneNum;
    private TextView mTvDial;

    private TextView mTvOpenTime;

    private TextView mTvBusinessService;

    private RecyclerView mRvRecommendGoods;
    private ImageView mIvMembersLevel;

    private HomeGoodsListAdapter mShopRecommendAdapter;
    /**
     * Taken from the "shopId" argument and sent as shopId in every request; it stays 0 when the
     * arguments are null or lack the key.
     */
    private long mLongShopId;

    private LocationClient mLocationClient;
    /**
     * Set to true by every location callback, including a null result, and reset by
     * requestStoreWithLoc; the timeout handler reads it to decide whether to retry.
     */
    private boolean mIsLocSuccess;

    /**
     * Last fix from the location callback; the address default is only replaced once a callback
     * with a non-null location arrives.
     */
    private double startLatitude = 0.0;
    private double startLongitude = 0.0;
    private String startAddress = "杭州";
    public static final String ROUTE_PLAN_NODE = "routePlanNode";


    /**
     * Coordinates sent with the detail request, held as strings: either the values passed in the
     * arguments or the latest fix, and empty until one of these is set.
     */
    private String mStrLongitude = "";
    private String mStrLatitude = "";

    private List<ShopDetailBean.PicUrl> mListFocusPics;
    private ShopDetailBean detailBean; //门店详情数据

    /**
     * Copied from detailBean in initData and read later by the share threads, so they are null
     * until a detail response has been bound.
     */
    private String mStrShareUrl;
    private String mStrShopAddress;
    private String mStrShopName;

    /**
     * Off-screen ImageView used only to hold a drawable: initView gives it an icon, Glide loads
     * the first shop image into it, and shareMini falls back to its drawable as a thumbnail.
     */
    private ImageView mIvWxShare;

    /**
     * SKU data and the last spec choice; skuInfoData fills the bean, and the dialog callback sets
     * the ids and count that requestAddCart sends.
     */
    private NewSelectSpecDialog mDialogSpec;
    private GoodsDetailSkuInfoBean mGoodsDetailSkuInfoBean;

    private long mLongGoodsId;
    private Long mIntShopSkuId;
    private Long mIntBarcodeId;
    private int mIntGoodsCnt;

    private IWXAPI wxApi;

    /**
     * Both produced by WxBitmapAsyncTask after the first shop image loads; shareMini prefers
     * mBitmapMiNi and uses the view's drawable while it is still null.
     */
    private Bitmap mBitmapShare;
    private Bitmap mBitmapMiNi;
    private String mStrShareShopUrl;


    private static final int authBaseRequestCode = 1;
    private static final int authComRequestCode = 2;
    private static final int authNavigationRequestCode = 3;

    /**
     * Used as the Message.what value for the location timeout, not as a duration; the 10 s delay
     * is given where the message is sent.
     */
    private static final int mIntBaiduLocationTimeOut = 0;

    private static final int ACCESS_COARSE_LOCATION = 5;

    private static final String APP_FOLDER_NAME = "BNSDKSimpleDemo";

    private boolean hasInitSuccess = false;

    String mStrBaiduMapCheckMsg = "";
    private String mSDCardPath = null;

    /**
     * Receives the timeout message 10 s after requestStoreWithLoc. If no location callback
     * arrived, it calls requestStoreWithLoc again, which schedules the next timeout, so retries
     * repeat every 10 s until a callback sets mIsLocSuccess or onDestroy removes the message.
     */
    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == mIntBaiduLocationTimeOut && !mIsLocSuccess) {
                requestStoreWithLoc();
            }
        }
    };

    /**
     * Request code 0x79 (121) that links the storage permission request to the annotated
     * showShareDialogByPermission, which EasyPermissions runs again after a grant.
     */
    private final int SHARE_TO_PLATFORM = 0x79;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_door_detail_xin, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    private void setStatusBar() {
        // White status bar with dark icons; onHiddenChanged calls this again so the colors are
        // restored whenever the fragment becomes visible again.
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
        // initLocation must run first, because initBundleData may start location through
        // requestLocByPermissions, which uses mLocationClient; initView must precede initListener,
        // which attaches listeners to the views it finds.
        initLocation();
        initBundleData();
        initWeiXin();
        initView(this.getView());
        initListener();
        // The three data requests run 200 ms after setup, so all views and listeners exist by
        // then. The detail request sends whatever coordinates the fields hold at that moment. A
        // valid location fix that arrives later sends the detail request again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                requestData();
            }
        }, 200);

    }


    /**
     * Reads the shop id and coordinates; if either coordinate is missing or empty it starts the
     * location flow. With null arguments nothing is read and no location is requested, so requests
     * go out with shopId 0 and empty coordinates.
     */
    private void initBundleData() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            if (bundle.containsKey("shopId")) {
                mLongShopId = bundle.getLong("shopId");
            }
            if (bundle.containsKey("longitude")) {
                mStrLongitude = bundle.getString("longitude", "");
            }
            if (bundle.containsKey("latitude")) {
                mStrLatitude = bundle.getString("latitude", "");
            }

            // 有传进来的经纬度优先使用
            if (mStrLongitude.isEmpty() || mStrLatitude.isEmpty()) {
                requestLocByPermissions();
            }
        }
    }

    private void initView(View view) {
        mEmptyLayout = view.findViewById(R.id.empty_layout);
        mIvTopBack = view.findViewById(R.id.iv_top_back);
        mTvTopStoreName = view.findViewById(R.id.tv_top_store_name);

        mBanner = view.findViewById(R.id.fl_banner);

        mTvStoreName = view.findViewById(R.id.tv_store_name);
        mIvMembersLevel = view.findViewById(R.id.iv_members_level);
        mTvStoreShare = view.findViewById(R.id.tv_store_share);

        mTvAddress = view.findViewById(R.id.tv_address);
        mTvNavigation = view.findViewById(R.id.tv_navigation);

        mTvDistance = view.findViewById(R.id.tv_distance);
        mTvPhoneNum = view.findViewById(R.id.tv_phone_num);
        mTvDial = view.findViewById(R.id.tv_dial_phone);

        mTvOpenTime = view.findViewById(R.id.tv_open_time);

        mTvBusinessService = view.findViewById(R.id.tv_business_service);

        mRvRecommendGoods = view.findViewById(R.id.rv_recommend);
        mShopRecommendAdapter = new HomeGoodsListAdapter(getMyActivity(), this, null);
        mRvRecommendGoods.setLayoutManager(new GridLayoutManager(getMyActivity(), 2));
        mRvRecommendGoods.setNestedScrollingEnabled(false);
        mRvRecommendGoods.addItemDecoration(new RecommendSpacesItemDecoration(getMyActivity(), 10));
        mRvRecommendGoods.setAdapter(mShopRecommendAdapter);

        mIvWxShare = new ImageView(getActivity());
        mIvWxShare.setImageResource(R.mipmap.ic_hgd_icon_corner);

    }

    private void initLocation() {
        try {
            mLocationClient = new LocationClient(AppContext.getAppContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // High accuracy, bd09ll coordinates, address lookup and GPS are enabled, so each fix comes
        // in the same coordinate system the detail request and the navigation code use.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度

        option.setCoorType("bd09ll"); //百度GPS坐标

        option.setIsNeedAddress(true);//需要地址信息

        option.setOpenGps(true);//使用gps

        option.SetIgnoreCacheException(false);

        option.setEnableSimulateGps(false);
        //不接受GPS仿真结果
        mLocationClient.setLocOption(option);

        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Set before the null check so the timeout handler stops retrying even when the
                // callback brings no location; stopping the client means each start yields a
                // single report.
                mIsLocSuccess = true;
                mLocationClient.stop();
                if (location == null) {
                    UIUtil.showToast("定位失败，请重试");
                    return;
                }
                startAddress = location.getStreet();
                startLatitude = location.getLatitude();
                startLongitude = location.getLongitude();

                // Doubles become strings by concatenation, e.g. 30.25 becomes "30.25"; the
                // validity check below compares these strings.
                mStrLongitude = startLongitude + "";
                mStrLatitude = startLatitude + "";


                LoggerUtil.d(TAG, "startAddress=" + startAddress + ";startLatitude=" + startLatitude + ";startLongitude=" + startLongitude);
                // 4.9E-324 表示定位失败时返回的无效坐标
                if (!TextUtils.isEmpty(mStrLongitude) &&
                        !TextUtils.isEmpty(mStrLatitude) &&
                        !"4.9E-324".equalsIgnoreCase(mStrLongitude) &&
                        !"4.9E-324".equalsIgnoreCase(mStrLatitude)) {

                    // A valid fix is stored app-wide with its timestamp, then the detail is
                    // requested again so that its distance text is reloaded with these
                    // coordinates.
                    AppContext.getInstance().setLongitude(mStrLongitude);
                    AppContext.getInstance().setLatitude(mStrLatitude);
                    AppContext.getInstance().setLocTime(System.currentTimeMillis());
                    requestDetailData();
                } else {
                    UIUtil.showToast("定位失败，请重试");
                }
            }
        });
    }


    private void initListener() {
        mIvTopBack.setOnClickListener(this);

        mIvMembersLevel.setOnClickListener(this);
        mTvStoreShare.setOnClickListener(this);
        mTvNavigation.setOnClickListener(this);
        mTvDial.setOnClickListener(this);

        // Tapping the error layout shows the loading state and sends all three requests again.
        mEmptyLayout.setOnLayoutClickListener(view -> {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            requestData();

        });

        mShopRecommendAdapter.setChooseCallback(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object result) {
                // The adapter hands back the tapped item; its goods id is kept for the spec
                // dialog, cart and buy requests, and the SKU fetch ends in showSelectSpecDialog.
                HomeGoodsNewBean bean = (HomeGoodsNewBean) result;
                if (bean != null) {
                    mLongGoodsId = bean.getGoodsId();
                    getSkuInfoData(mLongGoodsId, mLongShopId);

                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_top_back:
                popBack(null);
                break;
            case R.id.iv_members_level:
                // The member page URL carries the shop id and the current session id as query
                // parameters.
                startActivity(new Intent(getMyActivity(), JumpHtmlPageActivity.class).putExtra("web_url", AppConstants.getNetUrl() + "/weixin/memberInfo?shopId=" + mLongShopId + "&sessionId=" + AppConstants.member.getSessionId()));
                break;
            case R.id.tv_dial_phone:
                showDialPhone();
                break;
            case R.id.tv_navigation:
                showSelectMap();
                break;
            case R.id.tv_store_share:
                showShareDialogByPermission();
                break;
        }
    }

    /**
     * Three independent requests; their responses can arrive in any order, and each updates only
     * its own part of the screen.
     */
    private void requestData() {
        requestDetailData();
        requestMembersData();
        requestRecommendGoods();
    }


    private void startLocation() {
        mLocationClient.start();
    }

    /**
     * EasyPermissions runs this method again after a grant for request code 5;
     * onPermissionsGranted also starts location for that code.
     */
    @AfterPermissionGranted(ACCESS_COARSE_LOCATION)
    private void requestLocByPermissions() {
        String permission = Manifest.permission.ACCESS_COARSE_LOCATION;
        String permission1 = Manifest.permission.ACCESS_FINE_LOCATION;
        String[] perms = {permission, permission1};
        // Both coarse and fine location must be granted before location starts.
        if (EasyPermissions.hasPermissions(getMyActivity(), perms)) {

            LoggerUtil.d(TAG, "hasPermissions");
            requestStoreWithLoc();
        } else {
            //判断是否需要 向用户解释为什么需要申请该权限
            if (CommonMethod.isRequestPermissions(PrefUtil.getInstance(getMyActivity()), "LOCATION_PERMISSION")) {
                String showText = getString(R.string.location_permission_denied);
                DialogHelp.getConfirmDialog(getMyActivity(), "权限申请", showText, "确定", "拒绝", (dialog, which) -> {
                    EasyPermissions.requestPermissions(this, getResources().getString(R.string.location_permission_denied),
                            ACCESS_COARSE_LOCATION, perms);
                }, (dialog, which) -> UIUtil.showToast(getMyActivity(), "请在设置-应用-优品权限中设置位置权限")).show();
            } else {
                UIUtil.showToast(getMyActivity(), "请在设置-应用-优品权限中设置位置权限");
            }
        }
    }


    private void requestStoreWithLoc() {

        // The flag is cleared before starting so that the 10 s timeout message retries unless a
        // callback arrives in the meantime.
        mIsLocSuccess = false;
        mLocationClient.start();
        // 定位超时后重新发起定位
        mHandlerSafe.sendEmptyMessageDelayed(mIntBaiduLocationTimeOut, 10000);


    }

    /**
     * Builds the URL list from mListFocusPics; a null image becomes the string "null" through the
     * concatenation. A banner that already has images stops auto-play and swaps the list; an empty
     * banner is set up with the loader and a click listener that does nothing, then started.
     */
    private void initBanner() {

        List<String> list = new ArrayList<>();
        for (int i = 0; i < mListFocusPics.size(); i++) {
            list.add(mListFocusPics.get(i).getShopImg() + "");
        }
        if (mBanner.getImageUrls() != null
                && mBanner.getImageUrls().size() > 0) {
            mBanner.stopAutoPlay();
            mBanner.update(list);
        } else {
            mBanner.setImages(list).setImageLoader(new GlideImageLoader()).setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {

                }
            }).start();
        }
    }

    /**
     * 拨打电话
     */
    private void showDialPhone() {
        // Shows the store's mobile number; confirming opens the dialer with a "tel:" URI through
        // ACTION_DIAL, which only fills in the number and places no call. It needs detailBean
        // loaded.
        CommonRequiryDialog dialog = new CommonRequiryDialog(getMyActivity(), "客服电话",
                detailBean.getMobile(), "取消");
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object result) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + detailBean.getMobile()));
                startActivity(intent);
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes a pending timeout so the handler cannot start location again after destroy, then
        // stops the client.
        mHandlerSafe.removeMessages(mIntBaiduLocationTimeOut);
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
    }


    private void initData() {

        // A null bean means the response "data" parsed to nothing, so the no-data state is shown
        // and no view is touched.
        if (detailBean == null) {
            mEmptyLayout.setErrorType(EmptyLayout.NO_DATA);
            return;
        }

        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);

        mListFocusPics = detailBean.getShopImgList();

        mTvTopStoreName.setText(detailBean.getShopName());

        mTvStoreName.setText(detailBean.getShopName());

        mTvAddress.setText(detailBean.getShopAddress());
        // The distance string is inserted as it comes, e.g. "1.2km" gives "门店位置距您1.2km".
        mTvDistance.setText(String.format("门店位置距您%1$s", detailBean.getShopDistance()));

        mTvPhoneNum.setText(detailBean.getMobile());

        mTvOpenTime.setText(detailBean.getBusinessTime());
        mTvBusinessService.setText(detailBean.getBusinessServices());

        initBanner();
        mStrShareUrl = detailBean.getSharlurl();
        mStrShopAddress = detailBean.getShopAddress();
        mStrShopName = detailBean.getShopName();

        // Only the first shop image is used for sharing: its URL is kept for share(), and its
        // bitmap goes to WxBitmapAsyncTask, whose two results are stored for sharing when it
        // finishes.
        if (detailBean.getShopImgList() != null && detailBean.getShopImgList().size() > 0) {
            mStrShareShopUrl = detailBean.getShopImgList().get(0).getShopImg();
            GlideUtils.displayNativeWithBitmap(mIvWxShare, detailBean.getShopImgList().get(0).getShopImg(), new ChooseCallback() {
                @Override
                public void myXuanZeResult(Object result) {
                    if (result instanceof Bitmap) {
                        Bitmap bitmap = (Bitmap) result;
                        WxBitmapAsyncTask task = new WxBitmapAsyncTask(getMyActivity(), bitmap);
                        task.setCallBack((bitmap1, bitmap2) -> {
                            mBitmapShare = bitmap1;
                            mBitmapMiNi = bitmap2;
                        });
                        task.execute();
                    }

                }
            });
        }
    }


    private void initWeiXin() {
        // The API object is created and registered with the app id here, before any send call uses
        // it.
        wxApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * 显示选择导航的地图选项
     */
    private void showSelectMap() {
        SelectMapDialog selectMapDialog = new SelectMapDialog(getMyActivity());
        selectMapDialog.setCancelable(true);
        selectMapDialog.setCanceledOnTouchOutside(true);
        selectMapDialog.show();
        selectMapDialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int position) {
                // Positions 1, 2 and 3 each open a different map app; any other position does
                // nothing.
                switch (position) {
                    case 1:
                        //跳转到百度地图
                        goToBaiduMap();
                        break;
                    case 2:
                        //跳转到高德地图
                        goToGaoDeMap();
                        break;
                    case 3:
                        //跳转到腾讯地图
                        goToTencentMap();
                        break;
                }
            }
        });
    }

    /**
     * 判断是否有安装
     */
    private boolean isInstalled(String packageName) {
        // Checks installation by scanning the full installed-package list and comparing names one
        // by one; a null list counts as not installed.
        PackageManager packageManager = AppContext.getAppContext().getPackageManager();
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        if (packageInfos != null) {
            for (PackageInfo packageInfo : packageInfos) {
                if (packageInfo.packageName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 跳转到百度地图
     */
    private void goToBaiduMap() {
        if (!isInstalled("com.baidu.BaiduMap")) {
            UIUtil.showToast("请先安装百度地图客户端");
            return;
        }
        // The destination goes as "lat,lng|name:address" in bd09ll, the system the detail
        // coordinates already use, so no conversion is needed; e.g. latitude "30.1" and longitude
        // "120.2" give "latlng:30.1,120.2". The address is URI-encoded and src is this app's
        // package name.
        StringBuilder url = new StringBuilder();
        url.append("baidumap://map/direction?destination=latlng:")
                .append(detailBean.getLatitude())
                .append(",")
                .append(detailBean.getLongitude())
                .append("|name:")
                .append(Uri.encode(detailBean.getShopAddress()))
                .append("&mode=driving&coord_type=bd09ll&src=")
                .append(AppContext.getAppContext().getPackageName());
        Intent intent = new Intent();
        intent.setData(Uri.parse(url.toString()));
        startActivity(intent);
    }

    /**
     * 跳转到高德地图
     */
    private void goToGaoDeMap() {
        if (!isInstalled("com.autonavi.minimap")) {
            UIUtil.showToast("请先安装高德地图客户端");
            return;
        }
        // The detail coordinates are strings, parsed to doubles, then converted from BD09 to GCJ02
        // before being put into this app's URI.
        LatLng latLng = BD2GCJ(
                new LatLng(Double.parseDouble(detailBean.getLatitude()), Double.parseDouble(detailBean.getLongitude())));
        StringBuffer url = new StringBuffer("amapuri://route/plan/?");
        // dev and t are appended as the fixed value 0; the address is URI-encoded as the
        // destination name.
        url.append("dlat=").append(latLng.latitude)
                .append("&dlon=").append(latLng.longitude)
                .append("&dname=" + Uri.encode(detailBean.getShopAddress()))
                .append("&dev=").append(0)
                .append("&t=").append(0);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.toString()));
        // Setting the package sends the intent only to that app rather than to any app that can
        // handle the URI.
        intent.setPackage("com.autonavi.minimap");
        startActivity(intent);
    }


    /**
     * 跳转腾讯地图的导航
     */
    private void goToTencentMap() {
        if (!isInstalled("com.tencent.map")) {
            UIUtil.showToast("请先安装腾讯地图客户端");
            return;
        }

        // Same parse and BD09-to-GCJ02 conversion as goToGaoDeMap; the converted point goes into
        // tocoord as "lat,lng".
        LatLng latLng = BD2GCJ(new LatLng(Double.parseDouble(detailBean.getLatitude()), Double.parseDouble(detailBean.getLongitude())));
        StringBuffer url = new StringBuffer("qqmap://map/routeplan?type=drive");
        url.append("&tocoord=").append(latLng.latitude)
                .append(",").append(latLng.longitude)
                .append("&to=" + Uri.encode(detailBean.getShopAddress()));
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.toString()));
        startActivity(intent);
    }


    /**
     * 百度坐标(BD09)转换为国测局坐标(GCJ02)
     */
    public static LatLng BD2GCJ(LatLng bd09) {
        // Subtracts fixed offsets, turns the shifted point into a polar radius z and angle theta,
        // applies small sine and cosine corrections, then converts back. For input longitude
        // 0.0065 and latitude 0.006, x and y are 0, z is 0 and both outputs are 0, whatever theta
        // is.
        double x = bd09.longitude - 0.0065, y = bd09.latitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI);
        double gg_lng = z * Math.cos(theta);
        double gg_lat = z * Math.sin(theta);
        return new LatLng(gg_lat, gg_lng);
    }


    /**
     * EasyPermissions runs this again after a grant for request code 0x79; onPermissionsGranted
     * has no branch for this code, so the annotation is the only path that resumes sharing.
     */
    @AfterPermissionGranted(SHARE_TO_PLATFORM)
    private void showShareDialogByPermission() {
        String permissionW = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        String permissionR = Manifest.permission.READ_EXTERNAL_STORAGE;
        String[] perms = {permissionW, permissionR};
        // Write and read external storage must both be granted before the share dialog opens.
        if (EasyPermissions.hasPermissions(getMyActivity(), perms)) {
            LoggerUtil.d(TAG, "hasPermissions");
            showShareDialog();
        } else {
            //判断是否需要 向用户解释为什么需要申请该权限
            if (CommonMethod.isRequestPermissions(PrefUtil.getInstance(getMyActivity()), "STORAGE_PERMISSION")) {
                String showText = getString(R.string.share_storage_permission);
                DialogHelp.getConfirmDialog(getMyActivity(), "权限申请", showText, "确定", "拒绝", (dialog, which) -> {
                    EasyPermissions.requestPermissions(this, getResources().getString(R.string.share_storage_permission),
                            SHARE_TO_PLATFORM, perms);
                }, (dialog, which) -> UIUtil.showToast(getMyActivity(), "请在设置-应用-优品权限中设置存储权限")).show();
            } else {
                UIUtil.showToast(getMyActivity(), "请在设置-应用-优品权限中设置存储权限");
            }
        }
    }


    /**
     * 分享门店海报对话框：1 分享小程序，2 分享图片
     */
    private void showShareDialog() {
        // The poster dialog gets the shop id; source 1 shares the mini-program card, and source 2
        // shares the bitmap passed as obj, which is skipped when null.
        ShareShopPosterDialog tipsDialog = new ShareShopPosterDialog(getMyActivity(), mLongShopId);
        tipsDialog.setCancelable(true);
        tipsDialog.setCanceledOnTouchOutside(true);
        tipsDialog.show();
        tipsDialog.setCallBack(new BaseCallBack() {
            @Override
            public void callBack(int source, Object obj) {
                if (source == 0x1) {
                    shareMini();
                } else if (source == 0x2) {
                    Bitmap bitmap = (Bitmap) obj;
                    if (bitmap != null) {
                        sharePic(bitmap);
                    }
                }

            }
        });

    }


    /**
     * @param type 1 分享到会话，其他分享到朋友圈
     */
    private void share(int type) {
        // Checks for the WeChat app before starting the thread, so nothing else runs when it is
        // missing.
        if (!wxApi.isWXAppInstalled()) {
            UIUtil.showToast(getActivity(), "未安装微信");
            return;
        }
        try {
            // The send runs on a new thread because one branch downloads the shop image with
            // URL.openStream, and network access on the main thread throws
            // NetworkOnMainThreadException.
            Thread mThread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    WXWebpageObject webpage = new WXWebpageObject();
                    if (TextUtils.isEmpty(mStrShareUrl)) {
                        UIUtil.showToast("暂无分享链接");
                        return;
                    }
                    LoggerUtil.d(TAG, "mStrShareUrl=" + mStrShareUrl);
                    webpage.webpageUrl = mStrShareUrl;
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    if (!TextUtils.isEmpty(mStrShopName)) {
                        msg.title = mStrShopName;
                    } else {
                        msg.title = "优品商城";
                    }
                    msg.description = mStrShopAddress;
                    // With no shop image URL the thumbnail is the app icon compressed as JPEG;
                    // otherwise the image is downloaded, scaled to 120x150, the original is
                    // recycled, and the scaled copy is converted to bytes.
                    if (TextUtils.isEmpty(mStrShareShopUrl)) {

                        mIvWxShare = new ImageView(getActivity());
                        mIvWxShare.setImageResource(R.mipmap.ic_hgd_icon);
                        msg.thumbData = ImageUtils.getCompressBitmap(((BitmapDrawable) mIvWxShare.getDrawable()).getBitmap(), Bitmap.CompressFormat.JPEG);
                    } else {
                        Bitmap bmp = null;
                        try {
                            bmp = BitmapFactory.decodeStream(new URL(mStrShareShopUrl).openStream());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 120, 150, true);
                        bmp.recycle();
                        msg.thumbData = Util.bitmapBytes(thumbBmp, 32, true);
                    }
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The current time in milliseconds, as a string, tags each request.
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    // Type 1 sends to a chat session; every other value posts to the timeline.
                    if (type == 1) {
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                    } else {
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    }
                    wxApi.sendReq(req);
                }
            };

            mThread.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares the poster bitmap as an image, always to the timeline, on a separate thread.
     */
    private void sharePic(Bitmap shareBitMap) {
        if (!wxApi.isWXAppInstalled()) {
            UIUtil.showToast(getActivity(), "未安装微信");
            return;
        }
        try {
            Thread mThread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    WXImageObject imageObject = new WXImageObject(shareBitMap);
                    WXMediaMessage msg = new WXMediaMessage();
                    msg.mediaObject = imageObject;
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    wxApi.sendReq(req);
                }
            };

            mThread.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds a mini-program card that is always sent to a chat session; mStrShareUrl serves as the
     * web page link inside the card.
     */
    private void shareMini() {
        if (!wxApi.isWXAppInstalled()) {
            UIUtil.showToast(getActivity(), "未安装微信");
            return;
        }
        try {
            Thread mThread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    WXMiniProgramObject webpage = new WXMiniProgramObject();
                    webpage.webpageUrl = mStrShareUrl; // 兼容低版本的网页链接
                    webpage.miniprogramType = AppConstants.getMiNiType();// 正式版:0，测试版:1，体验版:2
                    webpage.userName = "YOUR_MINI_PROGRAM_ID";     // 小程序原始id
                    // The shop id is put into the scene parameter, e.g. shop 88 gives
                    // "pages/home_page/home_page?scene=shopId=88".
                    webpage.path = "pages/home_page/home_page?scene=shopId=" + mLongShopId;            // 小程序页面路径
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    if (!TextUtils.isEmpty(mStrShopName)) {
                        msg.title = mStrShopName;
                    } else {
                        msg.title = "优品商城";
                    }
                    msg.description = mStrShopAddress;

                    // mIvWxShare holds either the icon set in initView or the image Glide loaded
                    // into it; its bitmap is used only while mBitmapMiNi is still null.
                    BitmapDrawable drawable = (BitmapDrawable) mIvWxShare.getDrawable();
                    msg.thumbData = Util.bitmapBytes((mBitmapMiNi != null) ? mBitmapMiNi : drawable.getBitmap(), 128, false);

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    wxApi.sendReq(req);
                }
            };

            mThread.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取会员等级
     */
    private void requestMembersData() {
        // Member grade request for this shop; the response goes to membersListener and
        // parseMembersData.
        Map<String, String> params = new HashMap<String, String>();
        params.put("shopId", mLongShopId + "");
        String testAddress = AppConstants.GET_MEMBERLEVEL;
        HgdApi.getRequestInstance().requestDataNew(membersListener, params, testAddress, "true");
    }

    /**
     * 获取门店详情
     */
    private void requestDetailData() {
        // Sends the shop id with the current coordinates, which are empty strings when no location
        // is known yet; the location callback calls this again after a valid fix.
        Map<String, String> params = new HashMap<String, String>();
        params.put("shopId", mLongShopId + "");
        params.put("longitude", mStrLongitude);
        params.put("latitude", mStrLatitude);
        String testAddress = "/api/v4/index/getShopDetail";
        HgdApi.getRequestInstance().requestDataNew(
                listener, params, testAddress, "false");

    }

    /**
     * A missing "success" key or bad JSON throws and is caught, which shows the network-error
     * layout. success=false shows no-data, toasts the server message (or the fallback text when it
     * is empty or absent) and leaves the page.
     */
    protected void parseData(String response) {
        try {
            JSONObject jsonobject = new JSONObject(response);
            boolean success = jsonobject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                detailBean = gson.fromJson(jsonobject.getString("data"), ShopDetailBean.class);

                initData();
            } else {
                mEmptyLayout.setErrorType(EmptyLayout.NO_DATA);
                String message = "";
                if (jsonobject.has("message")) {
                    message = jsonobject.getString("message");
                }
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(message);
                } else {
                    UIUtil.showToast("店铺已下架");
                }

                popBack(null);
            }
        } catch (Exception e) {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    /**
     * 接收详情
     */
    private StringCallback listener = new StringCallback() {
        @Override
        public void onResponse(String response, int id) {
            parseData(response);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            // A failed detail request shows the error layout, whose tap sends all three requests
            // again.
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    };


    /**
     * 接收会员等级
     */
    private StringCallback membersListener = new StringCallback() {
        @Override
        public void onResponse(String response, int id) {
            parseMembersData(response);
        }

        // Member-grade failures are ignored, so the icon keeps whatever state the layout gave it.
        @Override
        public void onError(Call call, Exception e, int id) {

        }
    };

    /**
     * Only a successful response with an integer "data" updates the icon; parse errors are
     * swallowed.
     */
    protected void parseMembersData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            if (success) {
                isShowMembers(jsonObject.getInt("data"));
            }
        } catch (Exception e) {
        }
    }





    /*********************************推荐商品*********************************/

    /**
     * 获取推荐商品
     */
    private void requestRecommendGoods() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("shopId", mLongShopId + "");
        HgdApi.getRequestInstance().requestDataNew(shopGoodsListener, params, "/api/v4/index/indexRecommendGoodsListNew", "normal");
    }

    /**
     * 接收推荐
     */
    private StringCallback shopGoodsListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // A failed recommended-goods request also puts the whole page into the network-error
            // layout, even when the detail has already been bound.
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            parserGoodsListData(response);
        }
    };

    /**
     * 解析推荐
     *
     * @param response
     */
    private void parserGoodsListData(String response) {
        // The "items" array is parsed into a list through a TypeToken, and setNewData replaces the
        // adapter's contents. On failure the server message is toasted; a missing message key
        // throws and is only logged.
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                List<HomeGoodsNewBean> list_goods = gson.fromJson(jsonObject.getString("items"), new TypeToken<List<HomeGoodsNewBean>>() {
                }.getType());
                mShopRecommendAdapter.setNewData(list_goods);
            } else {
                UIUtil.showToast(jsonObject.getString("message"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取规格选商品
     */
    private void getSkuInfoData(long goodsId, long shopId) {
        // The wait dialog opened here is hidden in both the error and the response callbacks.
        showWaitDialog();
        Map<String, String> params = new HashMap<String, String>();
        params.put("goodsId", goodsId + "");
        params.put("shopId", shopId + "");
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
        }, params, "/api/v4/goods/detail/getSkuInfo", "normal");
    }

    protected void skuInfoData(String response) {
        try {
            JSONObject jsonobject = new JSONObject(response);
            boolean success = jsonobject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                mGoodsDetailSkuInfoBean = gson.fromJson(jsonobject.getString("data"), GoodsDetailSkuInfoBean.class);
                if (null != mGoodsDetailSkuInfoBean) {
                    // For each SKU the first unit is marked checked, and the first SKU itself is
                    // marked on every pass; e.g. with two SKUs, SKU 0 plus the first unit of SKUs
                    // 0 and 1 end up checked. An empty unit list throws, which is logged, and no
                    // dialog opens.
                    for (int i = 0; i < mGoodsDetailSkuInfoBean.getSkuInfo().size(); i++) {
                        mGoodsDetailSkuInfoBean.getSkuInfo().get(0).setChecked(true);
                        mGoodsDetailSkuInfoBean.getSkuInfo().get(i).getUnitList().get(0).setChecked(true);
                    }
                    showSelectSpecDialog(0, mLongGoodsId, mLongShopId);
                }
            } else {
                UIUtil.showToast("获取规格信息失败!");
            }
        } catch (Exception e) {
            LoggerUtil.d(TAG, "parseData=" + Log.getStackTraceString(e));

        }
    }

    /**
     * 加入购物车
     */
    private void requestAddCart() {
        String addr = AppConstants.cart_add;
        Map<String, String> params = new HashMap<String, String>();
        // A goods id of 0 and null SKU or barcode ids are left out of the request; the count is
        // always sent.
        if (mLongGoodsId != 0) {
            params.put("goodsId", mLongGoodsId + "");
        }
        params.put("shopId", mLongShopId + "");
        if (mIntShopSkuId != null) {
            params.put("shopSkuId", mIntShopSkuId + "");
        }
        params.put("cnt", mIntGoodsCnt + "");
        if (mIntBarcodeId != null) {
            params.put("barcodeId", mIntBarcodeId + "");
        }

        HgdApi.getRequestInstance().requestDataNew(cartListener, params, addr, "true");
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

    protected void parseCartData(String response) {
        try {
            JSONObject jsonobject = new JSONObject(response);
            boolean success = jsonobject.getBoolean("success");
            if (success) {
                UIUtil.showToast(getActivity(), "加入购物车成功！");
                // The server returns the cart count, which is shown in badge slot 3 and capped as
                // text: 12 gives "9+", 5 gives "5".
                int data = jsonobject.getInt("data");
                if (data > 9) {
                    setNewsVisible(3, "9+");
                } else {
                    setNewsVisible(3, "" + data);
                }
            } else {
                // On failure the badge in slot 3 is hidden and the error goes through
                // handleApiException with the fallback message.
                setNewsGone(3);
                CommonMethod.handleApiException(getActivity(), jsonobject, "加入购物车失败！");
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast(getActivity(), "加入购物车失败！");
        }
    }

    /**
     * 获取预下单
     */
    private void buyNow(PreOrderRequestBean bean) {
        showWaitDialog();
        Gson gson = new Gson();
        // The member's stored coordinates replace any on the bean before it is serialized as the
        // JSON body.
        bean.setLatitude(AppConstants.member.getLatitude());
        bean.setLongitude(AppConstants.member.getLongitude());
        String json = gson.toJson(bean);

        HgdApi.getRequestInstance().requestDataWithJson(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonobject = new JSONObject(response);
                    boolean success = jsonobject.getBoolean("success");
                    Gson gson = new Gson();
                    if (success) {
                        hideWaitDialog();
                        PreOrderResultBean preOrder = gson.fromJson(jsonobject.getString("data"), PreOrderResultBean.class);
                        // Only a non-null pre-order opens the "submit_order" page, with source 1;
                        // a null result closes the wait dialog and opens nothing.
                        if(null != preOrder){
                            Bundle bd = new Bundle();
                            bd.putSerializable("PreOrderData", preOrder);
                            bd.putInt("source",1);  //门店
                            openPage("submit_order", bd, false);
                        }
                    } else {
                        hideWaitDialog();
                        String message = "";
                        if (jsonobject.has("message")) {
                            message = jsonobject.getString("message");
                        }
                        UIUtil.showToast(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    hideWaitDialog();
                }
            }
        }, json, "/api/v4/order/preSaveOrderNew", "true");
    }


    /***
     * 规格选择对话框
     *
     * @param position
     */
    private void showSelectSpecDialog(int position, long goodsId, long shopId) {
        // Without SKU info this fetches it first; skuInfoData then calls back into this method
        // once the data is present.
        if (mGoodsDetailSkuInfoBean == null) {
            getSkuInfoData(goodsId, shopId);
            return;
        }
        mDialogSpec = new NewSelectSpecDialog(getMyActivity(), shopId, goodsId, mGoodsDetailSkuInfoBean, position);
        mDialogSpec.setCancelable(true);
        mDialogSpec.setCanceledOnTouchOutside(true);
        mDialogSpec.show();
        mDialogSpec.setCallBack(new SelectSpecCallback() {
            @Override
            public void callback(PreOrderRequestBean params, int position, boolean isDefType) {
                if (params != null) {
                    // Only the first goods entry is read. Null SKU and barcode ids are cleared to
                    // null so that values from an earlier selection are not sent with the next
                    // cart request.
                    if (params.getGoodsInfos().get(0).getShopSkuId() != null) {
                        mIntShopSkuId = params.getGoodsInfos().get(0).getShopSkuId();
                    } else {
                        mIntShopSkuId = null;
                    }
                    if (params.getGoodsInfos().get(0).getBarcodeId() != null) {
                        mIntBarcodeId = params.getGoodsInfos().get(0).getBarcodeId();
                    } else {
                        mIntBarcodeId = null;
                    }
                    mIntGoodsCnt = params.getGoodsInfos().get(0).getGoodsCnt();
                    // The callback's position, not the method parameter of the same name, picks
                    // the action: 1 adds to the cart, 2 buys now, anything else does nothing.
                    switch (position) {
                        case 1:
                            // 加入购物车
                            requestAddCart();
                            break;
                        case 2:
                            // 立即购买
                            buyNow(params);
                            break;
                    }
                }
            }
        });
    }


    private void isShowMembers(int grade) {
        // The icon becomes visible for any grade; grades 1 to 4 pick an image, and other values
        // keep the current one.
        mIvMembersLevel.setVisibility(View.VISIBLE);
        switch (grade) {
            case 1:
                mIvMembersLevel.setImageResource(R.mipmap.ic_vip_normal);
                break;
            case 2:
                mIvMembersLevel.setImageResource(R.mipmap.ic_vip_high);
                break;
            case 3:
                mIvMembersLevel.setImageResource(R.mipmap.ic_vip_super);
                break;
            case 4:
                mIvMembersLevel.setImageResource(R.mipmap.ic_vip_honor);
                break;
            default:

                break;
        }
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String permission) {
        // Always false, so the explanation step depends only on the CommonMethod preference checks
        // in the request methods.
        return false;
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        LoggerUtil.d(TAG, "perms=" + perms.toString());
        LoggerUtil.d(TAG, "onPermissionsGranted requestCode=" + requestCode);

        // Only the location code resumes its flow here; the storage code resumes through the
        // @AfterPermissionGranted method.
        if (requestCode == ACCESS_COARSE_LOCATION) {
            requestStoreWithLoc();
        }

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        LoggerUtil.d(TAG, "onPermissionsDenied");
        getString(perms.get(0).equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) ? R.string.permissions_required_write_storage
                : R.string.permissions_required_album_error);
        // A toast points to the settings only when at least one of the denied permissions was
        // permanently denied.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            UIUtil.showToast(getMyActivity(), "请在设置-应用-优品权限中设置相关权限");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards results to EasyPermissions so that it calls onPermissionsGranted or
        // onPermissionsDenied and runs the annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LoggerUtil.d(TAG, "requestCode=" + requestCode);
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Spacing for the two-column recommended grid. Positions 0 and 1 get a 9 dp top, every item
     * gets a 9 dp bottom, even positions get a 12 dp left, and odd positions get a 7 dp left and a
     * 12 dp right; e.g. position 3 gets left 7, right 12 and bottom 9 dp.
     */
    private class RecommendSpacesItemDecoration extends RecyclerView.ItemDecoration {

        private int space;
        private Context mContext;

        public RecommendSpacesItemDecoration(Context context, int space) {
            this.mContext = context;
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildAdapterPosition(view) == 0 ||
                    parent.getChildAdapterPosition(view) == 1) {
                outRect.top = DensityUtils.dip2px(mContext, 9);
            }
            outRect.bottom = DensityUtils.dip2px(mContext, 9);
            if (parent.getChildAdapterPosition(view) % 2 == 0) {
                outRect.left = DensityUtils.dip2px(mContext, 12);
            } else {
                outRect.left = DensityUtils.dip2px(mContext, 7);
                outRect.right = DensityUtils.dip2px(mContext, 12);
            }
        }
    }


}
