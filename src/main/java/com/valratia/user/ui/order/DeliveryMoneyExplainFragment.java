/*
 * Shows the delivery-fee rules for one shop and one delivery address, with the driving route
 * between them drawn on a map. The arguments supply the shop and address ids and both points'
 * coordinates. Two requests then start independently from onActivityCreated. The map SDK's route
 * search reports back through onGetDrivingRouteResult, which draws the route as an overlay. The
 * fee-rule call posts the two ids, and its JSON reply is parsed into a DeliveryFeeBean that
 * initDeliveryRuleInfo writes into the text rows. onDestroy releases the search module and the map
 * view.
 */
package com.valratia.user.ui.order;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.dingapp.andriod.consumer.R;
import com.google.gson.Gson;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.bean.DeliveryFeeBean;
import com.valratia.user.ui.address.DrivingRouteOverlay;
import com.valratia.utils.StatusBarCompat;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 配送费说明
 */
public class DeliveryMoneyExplainFragment extends BaseFragment implements View.OnClickListener, OnGetRoutePlanResultListener {


    private ImageView mIvback;
    private TextView mTvNormalMemberExplain;
    private TextView mTvHighMemberExplain;
    private TextView mTvSuperMemberExplain;
    private TextView mTvHonorMemberExplain;
    private TextView mTvOverDistanceMoney;
    private TextView mTvSingleOrder;
    private TextView mTvDistance;//距离
    private MapView mMapView = null; // 地图View  
    private BaiduMap mBaidumap = null;// 地图对象
    private BaiduMapOptions options = null;// 地图配置选项对象

    //地图相关
    private RoutePlanSearch mSearch = null; // 搜索模块
    /**
     * Builder for the single route request; initMap sets its start and end nodes and passes it
     * straight to drivingSearch.
     */
    private DrivingRoutePlanOption mDrivingRoutePlanOption;

    /**
     * Set to the first route line of the most recent successful driving search.
     */
    private RouteLine mRouteLine = null;


    /**
     * Both ids are 0 when the argument is absent, and they are sent to the fee endpoint as decimal
     * strings.
     */
    private long mLongShopId;
    private long mLongAddressId;
    /**
     * Coordinates are kept as text from the arguments and parsed to double only in initMap; start
     * is the shop and end is the delivery address.
     */
    private String startLat;
    private String startLng;
    private String endLat;
    private String endLng;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout_ attributes are not resolved against a
        // container.
        return inflater.inflate(R.layout.fragment_delivery_money_explain, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    private void setStatusBar() {
        // Sets the status bar to white, then applies the helper's dark status-bar styling on top
        // of it.
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The status bar belongs to the whole activity, so another screen shown while this one was
        // hidden can leave its own colours; they are applied again each time this fragment becomes
        // visible.
        if (!hidden) {
            setStatusBar();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order is required: the arguments must be read first because initMap parses the
        // coordinates and getDeliveryFeeRule sends the ids, and the views must be bound before
        // initMap because it uses mMapView.
        initBundleData();
        initView(getView());
        initMap();
        getDeliveryFeeRule();

    }

    private void initBundleData() {
        Bundle bundle=getArguments();
        if (bundle!=null){
            // A missing id reads as 0 and a missing coordinate as an empty string.
            mLongShopId=bundle.getLong("shopId",0L);
            mLongAddressId=bundle.getLong("addressId",0L);

            endLat=bundle.getString("latitude","");
            endLng=bundle.getString("longitude","");

            startLat=bundle.getString("shopLatitude","");
            startLng=bundle.getString("shopLongitude","");
        }



    }

    private void initView(View view) {
        mIvback = view.findViewById(R.id.iv_back);
        mTvNormalMemberExplain = view.findViewById(R.id.tv_normal_member_explain);
        mTvHighMemberExplain = view.findViewById(R.id.tv_high_member_explain);
        mTvSuperMemberExplain = view.findViewById(R.id.tv_super_member_explain);
        mTvHonorMemberExplain = view.findViewById(R.id.tv_honor_member_explain);
        mTvOverDistanceMoney = view.findViewById(R.id.tv_over_Distance);
        mTvSingleOrder = view.findViewById(R.id.tv_single_order);
        mTvDistance = view.findViewById(R.id.tv_distance);
        mMapView = view.findViewById(R.id.map_view);

        mIvback.setOnClickListener(this);


    }


    /**
     * @Description:初始地图
     */
    private void initMap() {

        mMapView.showZoomControls(false);//隐藏缩放按钮
        mBaidumap = mMapView.getMap();

        // 地图初始化
        // 路线规划设置
        // 初始化搜索模块，注册事件监听
        mSearch = RoutePlanSearch.newInstance();
        // Results come back asynchronously to this fragment's callbacks. Only driving searches are
        // issued, so only onGetDrivingRouteResult acts; the other result callbacks are empty.
        mSearch.setOnGetRoutePlanResultListener(this);
        // 自车
        mDrivingRoutePlanOption = new DrivingRoutePlanOption();
        //开始
        PlanNode stMassTransitNode = PlanNode.withLocation(new LatLng(Double.parseDouble(startLat),Double.parseDouble(startLng)));
        //结束
        PlanNode enMassTransitNode = PlanNode.withLocation(new LatLng(Double.parseDouble(endLat),Double.parseDouble(endLng)));
        //规划
        mSearch.drivingSearch((mDrivingRoutePlanOption).from(stMassTransitNode).to(enMassTransitNode));

    }


    /**
     * Fills the rule rows from the server bean. Each of the three member tiers shows its formatted
     * string resource when its flag is false and a fixed free-delivery line when the flag is true.
     * For example, with the ordinary flag false, money 5 and kilometre 3, the
     * normal_member_explain format receives 5 then 3. Any null value is passed as *** instead. The
     * formatted text is parsed as HTML, so markup in the resource takes effect.
     */
    private void initDeliveryRuleInfo(DeliveryFeeBean deliveryFeeBean){


        if (!deliveryFeeBean.isOrdinaryMemberFlag()){
            mTvNormalMemberExplain.setText(Html.fromHtml(String.format(getString(R.string.normal_member_explain),
                    (deliveryFeeBean.getOrdinaryMemberMoney()!=null?deliveryFeeBean.getOrdinaryMemberMoney():"***"),
                    (deliveryFeeBean.getOrdinaryMemberKilometre()!=null?deliveryFeeBean.getOrdinaryMemberKilometre():"***"))));
        }else {
            mTvNormalMemberExplain.setText("1.普通会员：免配送费");
        }

        if (!deliveryFeeBean.isSeniorMemberFlag()){
            mTvHighMemberExplain.setText(Html.fromHtml(String.format(getString(R.string.high_member_explain),
                    (deliveryFeeBean.getSeniorMemberMoney()!=null?deliveryFeeBean.getSeniorMemberMoney():"***"),
                    (deliveryFeeBean.getSeniorMemberKilometre()!=null?deliveryFeeBean.getSeniorMemberKilometre():"***"))));

        }else {
            mTvHighMemberExplain.setText("2.高级会员：免配送费");
        }

        if (!deliveryFeeBean.isSuperMemberFlag()){
            mTvSuperMemberExplain.setText(Html.fromHtml(String.format(getString(R.string.super_member_explain),
                    (deliveryFeeBean.getSuperMemberMoney()!=null?deliveryFeeBean.getSuperMemberMoney():"***"),
                    (deliveryFeeBean.getSuperMemberKilometre()!=null?deliveryFeeBean.getSuperMemberKilometre():"***"))));
        }else {
            mTvSuperMemberExplain.setText("3.超级会员：免配送费");
        }

        // The honor tier takes nothing from the bean; its resource text is shown unchanged.
        mTvHonorMemberExplain.setText(getString(R.string.honor_member_explain));

        mTvOverDistanceMoney.setText(Html.fromHtml(String.format(getString(R.string.over_Distance),
                (deliveryFeeBean.getKilometreMoney()!=null?deliveryFeeBean.getKilometreMoney():"***"))));

        mTvSingleOrder.setText(Html.fromHtml(String.format(getString(R.string.single_order),
                (deliveryFeeBean.getMoney()!=null?deliveryFeeBean.getMoney():"***"))));

        // The distance is shown as plain text, not through HTML, with 0Km when the bean has none.
        mTvDistance.setText((deliveryFeeBean.getDistance()!=null?deliveryFeeBean.getDistance():"0Km"));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                //回退
                popBack(null);
                break;

        }
    }

    /**
     * @param drivingRouteResult
     * @Description: 开车路线规划结果
     */
    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
        // A null result and RESULT_NOT_FOUND end with the same toast. Any other error code that is
        // not NO_ERROR passes both checks and shows nothing.
        if (drivingRouteResult == null || drivingRouteResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            UIUtil.showToast("抱歉，未找到结果");
            return;
        }
        if (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
            // Only the first returned route line is used, both for the stored field and for the
            // overlay.
            mRouteLine = drivingRouteResult.getRouteLines().get(0);
            DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(mBaidumap);
            // The overlay is registered as the map's marker-click listener, so taps on markers it
            // adds are delivered to it.
            mBaidumap.setOnMarkerClickListener(drivingRouteOverlay);
            drivingRouteOverlay.setData(drivingRouteResult.getRouteLines().get(0));
            drivingRouteOverlay.addToMap();
            // Runs after addToMap so the camera fits the route that has just been drawn.
            drivingRouteOverlay.zoomToSpan();
        }
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }


    @Override
    public void onDestroy() {
        // mSearch is non-null only after initMap has run, hence the check before destroying it.
        super.onDestroy();
        // 释放控件
        if (mSearch != null) {
            mSearch.destroy();
        }
        //清楚所有地图的图层
        mBaidumap.clear();
        mMapView.onDestroy();
    }

    /*
     * @Description:配送费说明
     */
    private void getDeliveryFeeRule() {
        // Every path below hides this dialog again: the network error, success, a server-reported
        // failure and a parse exception.
        showWaitDialog();
        Map<String, String> params = new HashMap<>();
        params.put("shopId",mLongShopId+"");
        params.put("addressId",mLongAddressId+"");

        HgdApi.getRequestInstance().requestDataNew(
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideWaitDialog();
                        UIUtil.showToast(getActivity(), "网络异常，请稍后重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // The reply must be a JSON object with a boolean success. When it is
                            // true, the data member is parsed by Gson into DeliveryFeeBean; when
                            // it is false, the message member is toasted if it is present and
                            // non-empty.
                            final JSONObject jsonObject = new JSONObject(response);
                            boolean success = jsonObject.getBoolean("success");
                            Gson gson = new Gson();
                            if (success) {
                                DeliveryFeeBean deliveryFeeBean = gson.fromJson(jsonObject.getString("data"), DeliveryFeeBean.class);
                                // A null bean, for example from a null data member, leaves the
                                // rows with their layout text.
                                if (deliveryFeeBean != null) {
                                    initDeliveryRuleInfo(deliveryFeeBean);

                                }
                                hideWaitDialog();
                            } else {
                                hideWaitDialog();
                                String msg = jsonObject.has("message") ? jsonObject.getString("message") : "";
                                if (!TextUtils.isEmpty(msg)) {
                                    UIUtil.showToast(getActivity(), msg);
                                }
                            }
                        } catch (Exception e) {
                            // A missing success key, malformed JSON or an exception while filling
                            // the rows is only logged, with no toast.
                            hideWaitDialog();
                            e.printStackTrace();
                        }
                    }
                }, params, "/api/v4/index/getShopFreightRes", "normal");
    }
}
