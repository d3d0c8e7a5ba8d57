/*
 * Shows an unpaid order so the buyer can ask someone else to pay it. It loads the order detail by
 * id, then fills in the amount, a countdown to the close time and a goods list. Startup runs in
 * onActivityCreated in a fixed order: arguments are read, views are found, listeners and the
 * WeChat API are set up, and then initData sends the first request. A successful response sets
 * mOrderDetailBean and feeds the adapter. initOrderInfo then starts the countdown and prepares the
 * thumbnail that shareMini later reads from mIvWxShare and mBitmapMiNi when it sends the
 * mini-program card. onDestroy cancels the countdown.
 */
package com.valratia.ui.pay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.google.gson.Gson;
import com.valratia.AppConstants;
import com.valratia.callback.ChooseCallback;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.handler.WxBitmapAsyncTask;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.timer.MyPollingTimer;
import com.valratia.user.bean.OnlineOrderDetailBean;
import com.valratia.user.bean.OrderCenterGoodsBean;
import com.valratia.user.util.GlideUtils;
import com.valratia.utils.Arith;
import com.valratia.utils.MyTimeZoneUtil;
import com.valratia.utils.StatusBarCompat;
import com.valratia.utils.TextViewUtils;
import com.valratia.utils.Util;
import com.valratia.view.EmptyLayout;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 找人代付界面
 */
public class PayForAnotherFragment extends BaseFragment implements View.OnClickListener {
    //返回按钮
    private ImageView mIvBack;
    /**
     * 待付款金额
     */
    private TextView mTvPayMoney;
    /**
     * 等待付款时间
     */
    private TextView mTvWaitPayTime;
    /**
     * 找人代付按钮
     */
    private TextView mTvPayForAnother;
    //商品列表
    private RecyclerView mRvOrderInfo;
    //数据为空布局
    private EmptyLayout mEmptyLayout;

    /**
     * Last order detail parsed from the server; it is replaced on every successful load, including
     * retries started from the empty layout.
     */
    private OnlineOrderDetailBean mOrderDetailBean;
    /**
     * Sent as the orderId request parameter; it stays null when the fragment has no arguments and
     * is empty when the bundle lacks the key.
     */
    private String mStrOrderId;
    /**
     * Used only in the shared mini-program page path, so the person who opens the card lands on
     * this order number.
     */
    private String mStrOrderNo;

    /**
     * 订单商品节点适配器
     */
    private OrderDetailGoodsAdapter mGoodsAdapter;
    //计时器
    private MyPollingTimer payTimer;
    /**
     * Set during onActivityCreated, before any click can be handled, so shareMini can rely on it
     * being non-null.
     */
    private IWXAPI wxApi;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pay_for_another, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();

    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initView must find the views before initListener and initData use them,
        // and initData sends the request whose callback needs the adapter that initData creates.
        initBundleData();
        initView(getView());
        initListener();
        initWeiXin();
        initData();
    }

    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The empty-string default keeps the request parameter non-null when the key is
            // missing from a bundle that is present.
            mStrOrderId = bundle.getString("orderId", "");
            mStrOrderNo = bundle.getString("orderNo", "");
        }
    }

    private void initView(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        mTvPayMoney = view.findViewById(R.id.tv_pay_money);
        mTvWaitPayTime = view.findViewById(R.id.tv_wait_pay_time);
        mTvPayForAnother = view.findViewById(R.id.tv_pay_for_another);

        mRvOrderInfo = view.findViewById(R.id.rv_order_info);
        mEmptyLayout = view.findViewById(R.id.empty_layout);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvPayForAnother.setOnClickListener(this);
        // Tapping the empty or error layout sends the same detail request again.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getOrderDetail();
            }
        });
    }

    private void initWeiXin() {
        wxApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    private void initData() {
        // The adapter starts with no rows; the success path of getOrderDetail later calls updata
        // with the goods list.
        mGoodsAdapter = new OrderDetailGoodsAdapter(getContext(), null);
        mRvOrderInfo.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvOrderInfo.setAdapter(mGoodsAdapter);
        getOrderDetail();
    }

    /**
     * Thumbnail produced by WxBitmapAsyncTask from the first goods picture; it stays null until
     * that task calls back, and shareMini then falls back to the drawable in mIvWxShare.
     */
    private Bitmap mBitmapMiNi;

    /**
     * 根据订单信息赋值
     */
    private void initOrderInfo(OnlineOrderDetailBean mOrderDetailBean) {
        // Called only after a successful detail response; it fills the amount, works out the
        // countdown and builds the share image.
        mTvPayMoney.setText(Arith.doubleToString(mOrderDetailBean.getPayMoney()));
        //服务器当前时间
        long serverTime;
        // The remaining time is measured against the server's current time when one is given; the
        // device clock is only the fallback.
        if (mOrderDetailBean.getCurrentTime() != null) {
            serverTime = MyTimeZoneUtil.getDataToTimestamp(mOrderDetailBean.getCurrentTime());
        } else {
            serverTime = System.currentTimeMillis();
        }
        //自动关单时间
        long autoCloseTime;
        if (mOrderDetailBean.getEndTime() != null) {
            autoCloseTime = MyTimeZoneUtil.getDataToTimestamp(mOrderDetailBean.getEndTime());
        } else {
            // A missing end time gives 0, which is never greater than serverTime, so no timer
            // starts and the label shows 00:00:00.
            autoCloseTime = 0;
        }
        // Example: a server time of 10:00:00 and an end time of 10:30:00 start a countdown of
        // 1,800,000 ms; an end time at or before the server time shows zero.
        if (autoCloseTime > serverTime) {
            startPayTimer(autoCloseTime - serverTime);
        } else {
            mTvWaitPayTime.setText("00:00:00");
        }

        // A new ImageView that is never added to the layout holds the default icon as the fallback
        // thumbnail; once it is non-null, shareMini is allowed to proceed.
        mIvWxShare = new ImageView(getActivity());
        mIvWxShare.setImageResource(R.mipmap.ic_hgd_icon_corner);
        //返回的商品列表
        if (mOrderDetailBean.getGoodsList() != null && mOrderDetailBean.getGoodsList().size() > 0) {
            // Only the first goods picture is used; its bitmap goes to WxBitmapAsyncTask, and the
            // second bitmap that task returns becomes mBitmapMiNi.
            GlideUtils.displayNativeWithBitmap(mIvWxShare, mOrderDetailBean.getGoodsList().get(0).getPicUrl(), new ChooseCallback() {
                @Override
                public void myXuanZeResult(Object o) {
                    // The callback receives a plain Object, and only a Bitmap starts the thumbnail
                    // task.
                    if (o instanceof Bitmap) {
                        Bitmap bitmap = (Bitmap) o;
                        WxBitmapAsyncTask wxBitmapAsyncTask = new WxBitmapAsyncTask(getMyActivity(), bitmap);
                        wxBitmapAsyncTask.setCallBack((bitmap1, bitmap2) -> mBitmapMiNi = bitmap2);
                        wxBitmapAsyncTask.execute();
                    }
                }
            });

        }
    }

    /**
     * 启动定时器
     */
    private void startPayTimer(long times) {
        // The timer is built once; later calls call start again on the existing instance.
        if (payTimer == null) {
            // Ticks every 1000 ms and formats the remaining milliseconds with timeToFen; stop
            // resets the label to zero.
            payTimer = new MyPollingTimer(getMyActivity(), times, 1000, new MyPollingTimer.MyTimeCallBack() {
                @Override
                public void onTick(long millisUntilFinished) {
                    mTvWaitPayTime.setText(MyTimeZoneUtil.timeToFen(millisUntilFinished));

                }

                @Override
                public void stop() {
                    mTvWaitPayTime.setText("00:00:00");
                }
            });
            payTimer.start();
        } else {
            payTimer.start();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: //返回订单界面
                popBack(null);
                break;
            case R.id.tv_pay_for_another:
                shareMini();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (payTimer != null) {
            // Stops the countdown so its ticks no longer update the label after the fragment is
            // destroyed.
            payTimer.cancel();
        }
    }

    private ImageView mIvWxShare;

    /**
     * 分享小程序
     */
    private void shareMini() {
        // Nothing is sent until the order detail has loaded and the thumbnail view exists.
        if (mIvWxShare == null) {
            return;
        }
        // Without the WeChat app installed the request cannot be delivered, so a toast is shown
        // and nothing is sent.
        if (!wxApi.isWXAppInstalled()) {
            UIUtil.showToast(getActivity(), "未安装微信");
            return;
        }

        try {
            // Converting the thumbnail to bytes and sending the request run on a new thread
            // instead of the main thread.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                    miniProgramObj.webpageUrl = "https://www.shop.example"; // 兼容低版本的网页链接
                    miniProgramObj.miniprogramType = AppConstants.getMiNiType();
                    miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";     // 小程序原始id
                    // The order number is appended as the orderNo query parameter, so the
                    // mini-program page opens this order.
                    miniProgramObj.path = "pages/pleasePayment/pleasePayment?orderNo="+mStrOrderNo;            //小程序页面路径
                    WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                    msg.title = "Hi，请你帮我付个款呗~";                    // 小程序消息title
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) mIvWxShare.getDrawable();
                    // Prefers the scaled mBitmapMiNi; if the async task has not delivered it yet,
                    // the bitmap from mIvWxShare's drawable is used.
                    msg.thumbData = Util.bitmapBytes(mBitmapMiNi != null ? mBitmapMiNi : bitmapDrawable.getBitmap(), 128, false); // 小程序消息封面图片

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The current time in milliseconds serves as the transaction string for this
                    // request.
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    // WXSceneSession sends the card to a chat session.
                    req.scene = SendMessageToWX.Req.WXSceneSession;  // 分享到会话
                    wxApi.sendReq(req);
                }
            }.start();
        } catch (Exception e) {
            // Catches only failures from creating or starting the thread; exceptions thrown inside
            // run are not caught here.
            e.printStackTrace();
        }
    }

    /**
     * 请求订单详情
     */
    private void getOrderDetail() {
        // Every path below hides this dialog again: network error, success, server failure and
        // parse exception.
        showWaitDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", mStrOrderId);
        HgdApi.getRequestInstance().requestData(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                hideWaitDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A success value of false leads to a toast with the server message, when one
                    // is present, and to the network-error layout.
                    boolean b = jsonObject.getBoolean("success");
                    Gson gson = new Gson();
                    if (b) {
                        String data = jsonObject.getString("data");
                        mOrderDetailBean = gson.fromJson(data, OnlineOrderDetailBean.class);
                        // Gson returns null for a JSON null body, so the views are filled only
                        // when data is present; the empty layout is hidden either way.
                        if (mOrderDetailBean != null) {
                            mGoodsAdapter.updata(mOrderDetailBean.getGoodsList());
                            initOrderInfo(mOrderDetailBean);
                        }
                        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    } else {
                        String message = "";
                        if (jsonObject.has("message")) {
                            message = jsonObject.getString("message");
                        }
                        if (!TextUtils.isEmpty(message))
                            UIUtil.showToast(getActivity(), message);
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    }
                    hideWaitDialog();
                } catch (Exception e) {
                    // Any JSON or mapping exception, including a missing success key, shows the
                    // error layout, so tapping it retries the request.
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    hideWaitDialog();
                }
            }
        }, params, "/api/v4/COrder/detailNew", "normal");
    }

    /**
     * 订单商品节点适配器
     */
    private class OrderDetailGoodsAdapter extends CommonAdapter<OrderCenterGoodsBean> {

        /**
         * Rows are inflated from the goods item layout, starting from the list passed in here.
         */
        public OrderDetailGoodsAdapter(Context context, List<OrderCenterGoodsBean> datas) {
            super(context, R.layout.item_online_order_detail_goods_layout, datas);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return super.onCreateViewHolder(parent, viewType);
        }

        /**
         * Binds one goods row: the SKU line is hidden when the SKU value is null, and each refund
         * counter is hidden when its value is 0. Example: a refund-success count of 2 shows the
         * line with that count, and 0 hides it.
         */
        @Override
        public void convert(ViewHolder holder, OrderCenterGoodsBean goodsBean, int position) {
            //商品图片
            holder.setSimpleDraweeViewByUrl(R.id.sdv_goods, goodsBean.getPicUrl());
            //商品名字
            holder.setText(R.id.tv_goods_name, goodsBean.getGoodsName());
            //商品sku
            holder.setVisible(R.id.tv_sku_name, goodsBean.getShopSkuValue() == null ? false : true);
            // The text is set even when the line is hidden, so a null SKU value is never visible.
            holder.setText(R.id.tv_sku_name, "已选:" + goodsBean.getShopSkuValue() + "/" + goodsBean.getUnitName());
            //商品价格 大小不同
            TextViewUtils.ChangeTextSize(((TextView) holder.getView(R.id.tv_goods_price)), "¥" + Arith.doubleToString(goodsBean.getGoodsPrice()));
            //(数量：)商品数量
            holder.setText(R.id.tv_goods_num, "数量：" + goodsBean.getGoodsCnt().toString());
            //退款成功数
            holder.setVisible(R.id.tv_refund_success_cnt, goodsBean.getRefundSuccessCnt().doubleValue() == 0.0 ? false : true);
            //退款中数
            holder.setVisible(R.id.tv_refunding_cnt, goodsBean.getRefundingCnt().doubleValue() == 0.0 ? false : true);

            holder.setText(R.id.tv_refund_success_cnt, "退款成功：" + goodsBean.getRefundSuccessCnt().toString());
            holder.setText(R.id.tv_refunding_cnt, "退款中：" + goodsBean.getRefundingCnt().toString());

        }

    }
}
