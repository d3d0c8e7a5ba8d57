/*
 * Runs a zero-amount payment for an order and opens a page for the outcome. buyNow stores the
 * activity, the host fragment and the order number, asks the server to prepare a ZEROPAY trade,
 * and then queries that trade's result. A "paying" state starts a timer that repeats the query,
 * and mIsPollingQueryOrder keeps at most one poll request outstanding. Outcomes become codes: 1
 * for success, 2 for failure, 3 for an unknown state or a missing trade, and 4 for errors. Code 3
 * opens the unpaid order list and finishes the activity, while the other codes open the pay result
 * page. Every path that ends the flow hides the fragment's wait dialog, which this class never
 * shows.
 */
package com.valratia.ui.pay;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.valratia.AppConstants;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.timer.MyPollingTimer;
import com.valratia.user.bean.PayPrepareBean;
import com.valratia.user.bean.PayResultBean;
import com.valratia.user.util.BackTagConfig;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 零元支付流程
 */
public class SellerZeroPayConfig {
    /**
     * Set by buyNow, which must run first because every callback uses mActivity and fragment.
     */
    private Activity mActivity;
    //订单号
    private String mStrOrderNo;
    //交易单号
    private String mStrTradeNo;

    /**
     * Host page used to hide the wait dialog and to open the follow-up pages.
     */
    BaseFragment fragment;


    //region 支付交互事件
    public void buyNow(Activity mActivity, BaseFragment fragment, String strOrderNo) {
        this.mActivity = mActivity;
        this.fragment = fragment;
        mStrOrderNo = strOrderNo;
        requestZeroPayPrepare();
    }
    //endregion

    //region 准备支付交互
    private void requestZeroPayPrepare() {
        HashMap params = new HashMap<>();
        params.put("orderNo", "" + mStrOrderNo);
        params.put("type", "ZEROPAY");
        params.put("payType", "buy");
        // The prepare response goes to mCallbackPayPrepare; on success it leads to the first
        // result query.
        HgdApi.getRequestInstance().requestDataNew(mCallbackPayPrepare, params, AppConstants.pay_prepare, "true");
    }

    /**
     * 准备支付请求 回调
     */
    private StringCallback mCallbackPayPrepare = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int id) {
           // A network failure before any trade exists only shows a toast; no result page is
           // opened.
           fragment.hideWaitDialog();
            UIUtil.showToast("支付失败");
        }

        @Override
        public void onResponse(String response, int id) {
            parsePayPrepare(response);
        }
    };

    private void parsePayPrepare(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean b = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (b) {
                String data = jsonObject.getString("data");
                PayPrepareBean payPrepareBean = gson.fromJson(data, PayPrepareBean.class);
                handlePayPrepare(payPrepareBean);
            } else {
               fragment.hideWaitDialog();
                // getString throws when the message key is absent; the catch then still shows the
                // generic failure toast.
                String errorMsg = jsonObject.getString("message");
                if (!TextUtils.isEmpty(errorMsg)) {
                    UIUtil.showToast(errorMsg);
                } else {
                    UIUtil.showToast("支付失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
          fragment.hideWaitDialog();
            UIUtil.showToast("支付失败");
        }
    }

    /**
     * 处理 准备支付返回
     */
    private void handlePayPrepare(PayPrepareBean payPrepareBean) {
        // A missing trade or an empty trade number leaves mStrTradeNo empty, which
        // requestPayResult treats as code 3. A null payPrepareBean throws here, and the catch in
        // parsePayPrepare shows the failure toast.
        mStrTradeNo = (payPrepareBean.getTrade() != null && !TextUtils.isEmpty(payPrepareBean.getTrade().getNo())) ? payPrepareBean.getTrade().getNo() : "";
        requestPayResult();
    }
    //endregion

    //region 获取支付结果查询
    private void requestPayResult() {
        // Without a trade number no result can be queried, so the flow goes straight to the
        // unknown-state handling.
        if (TextUtils.isEmpty(mStrTradeNo)) {
           fragment.hideWaitDialog();
            jumpToPayResult(3);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("tradeNo", mStrTradeNo);
        HgdApi.getRequestInstance().requestDataNew(mCallbackPayResult, params, AppConstants.query_pay_result, "true");
    }

    /**
     * 支付结果
     */
    private StringCallback mCallbackPayResult = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
           fragment.hideWaitDialog();
            jumpToPayResult(4);
        }

        @Override
        public void onResponse(String response, int id) {
            parsePayResult(response);
        }
    };

    /**
     * 根据不同的支付结果跳转界面
     */
    private void jumpToPayResult(int resultCode) {
        // Code 3 is the only code sent to the order list; codes 1, 2 and 4 share the result page,
        // which receives the code as RESULT_CODE.
        if (resultCode == 3) {
            //未知的处理异常情况
            jumpToUnknownPay(resultCode);
        } else {
            //其余结果统一到支付结果界面
            jumpToCommonPayResult(resultCode);
        }
    }

    /**
     * 跳转到支付结果界面
     */
    private void jumpToCommonPayResult(int resultCode) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESULT_CODE", resultCode);
        bundle.putInt("backTag", BackTagConfig.BACK_INDIRECT);
        bundle.putString("orderNo", mStrOrderNo);
        bundle.putString("isFrom", "user_order");
        fragment.openPage("pay_result",bundle, false);

    }

    /**
     * 跳转到非确定的支付状态
     */
    private void jumpToUnknownPay(int resultCode) {
        // Opens the order center filtered to unpaid orders and then finishes the current activity.
        Bundle bundle = new Bundle();
        bundle.putString("orderStatus", "unpay");
        fragment.openPage("order_center",bundle, true);
        mActivity.finish();

    }

    /**
     * 解析支付结果
     */
    private void parsePayResult(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean b = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (b) {
                String data = jsonObject.getString("data");
                PayResultBean payResultBean = gson.fromJson(data, PayResultBean.class);
                if (payResultBean != null) {
                    // States are compared ignoring case. "paying" keeps the dialog up and hands
                    // off to polling, and any state other than the three known ones yields code 3.
                    if ("success".equalsIgnoreCase(payResultBean.getState())) {
                       fragment.hideWaitDialog();
                        jumpToPayResult(1);
                    } else if ("paying".equalsIgnoreCase(payResultBean.getState())) {
                        //轮训查询支付结果
                        pollingProcess();
                    } else if ("failure".equalsIgnoreCase(payResultBean.getState())) {
                       fragment.hideWaitDialog();
                        jumpToPayResult(2);
                    } else {
                       fragment.hideWaitDialog();
                        jumpToPayResult(3);
                    }
                } else {
                   fragment.hideWaitDialog();
                    jumpToPayResult(4);
                }
            } else {
                // A missing message key throws, and the catch also yields code 4.
                String errorMsg = jsonObject.getString("message");
                if (!TextUtils.isEmpty(errorMsg)) {
                    UIUtil.showToast(errorMsg);
                }
                fragment.hideWaitDialog();
                jumpToPayResult(4);
            }
        } catch (Exception e) {
            e.printStackTrace();
           fragment.hideWaitDialog();
            jumpToPayResult(4);
        }
    }
    //endregion

    //region 轮训查询结果
    private MyPollingTimer myPollingTimer;
    /**
     * Set before each poll request and cleared on its response or error, so a tick that fires
     * while a query is pending sends nothing.
     */
    private boolean mIsPollingQueryOrder = false;

    /**
     * 轮询交互
     */
    private void pollingProcess() {
        if (myPollingTimer == null) {
            // The timer runs for 20,000 ms and ticks every 5,000 ms, so a poll goes out roughly
            // every 5 s. If no final state arrives before the time runs out, stop hides the dialog
            // and reports code 4.
            myPollingTimer = new MyPollingTimer(mActivity, 20 * 1000, 5 * 1000, new MyPollingTimer.MyTimeCallBack() {
                @Override
                public void onTick(long millisUntilFinished) {
                    pollingOrder();
                }

                @Override
                public void stop() {
                   fragment.hideWaitDialog();
                    jumpToPayResult(4);
                }

            });
            myPollingTimer.start();
        } else {
            myPollingTimer.start();
        }
    }

    /**
     * 轮询查找订单
     */
    private void pollingOrder() {
        if (mIsPollingQueryOrder) {
            return;
        }
        mIsPollingQueryOrder = true;
        HashMap<String, String> params = new HashMap<>();
        params.put("tradeNo", mStrTradeNo);
        // Uses its own callback, so poll results go to parsePayResultPoll, which keeps the timer
        // running while the state is "paying".
        HgdApi.getRequestInstance().requestDataNew(mCallbackPayResultPoll, params, AppConstants.query_pay_result, "true");
    }

    /**
     * 轮询支付结果
     */
    private StringCallback mCallbackPayResultPoll = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // Clearing the flag lets the next tick query again; a failed poll does not end the
            // flow.
            mIsPollingQueryOrder = false;
        }

        @Override
        public void onResponse(String response, int id) {
            parsePayResultPoll(response);
        }
    };

    private void parsePayResultPoll(String response) {
        // Cleared before parsing so the next tick can query again even if parsing throws.
        mIsPollingQueryOrder = false;
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean b = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (b) {
                String data = jsonObject.getString("data");
                PayResultBean payResultBean = gson.fromJson(data, PayResultBean.class);
                if (payResultBean != null) {
                    // Each final state cancels the timer before jumping, so no further ticks send
                    // queries.
                    if ("success".equalsIgnoreCase(payResultBean.getState())) {
                       fragment.hideWaitDialog();
                        closeTimer();
                        jumpToPayResult(1);
                    } else if ("paying".equalsIgnoreCase(payResultBean.getState())) {
                        //继续轮询
                    } else if ("failure".equalsIgnoreCase(payResultBean.getState())) {
                        fragment.hideWaitDialog();
                        closeTimer();
                        jumpToPayResult(2);
                    } else {
                        fragment.hideWaitDialog();
                        closeTimer();
                        jumpToPayResult(3);
                    }
                } else {
                   fragment.hideWaitDialog();
                    closeTimer();
                    jumpToPayResult(4);
                }
            } else {
                String errorMsg = jsonObject.getString("message");
                if (!TextUtils.isEmpty(errorMsg)) {
                    UIUtil.showToast(errorMsg);
                }
                fragment.hideWaitDialog();
                closeTimer();
                jumpToPayResult(4);
            }
        } catch (Exception e) {
            e.printStackTrace();
           fragment.hideWaitDialog();
            closeTimer();
            jumpToPayResult(4);
        }
    }

    private void closeTimer() {
        // Does nothing when polling never started, as when the first query already returned a
        // final state.
        if (myPollingTimer != null) {
            myPollingTimer.cancel();
        }
    }
    //endregion
}
