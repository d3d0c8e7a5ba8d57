/*
 * Starts an Alipay payment on a new background thread and reports the result to a listener. pay()
 * builds a runnable that reads the activity from a weak reference and calls PayTask.payV2 with the
 * order string. It wraps the returned map in a Message tagged ALIPAY_SDK_PAY_FLAG and sends it to
 * mHandlerSafe. The handler reads the status through MyAliPayResult and calls onSuccess, onWait or
 * onCancel. The listener must be set before the result arrives, or the outcome is dropped without
 * notice.
 */
package com.valratia.user.pay.alipay;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.valratia.core.util.LoggerUtil;
import com.valratia.handler.HandlerSafe;

import java.lang.ref.WeakReference;
import java.util.Map;

public class MyAlipayOperate {

    /**
     * Tag for pay-result messages; handleMessage ignores every other what value.
     */
    private static final int ALIPAY_SDK_PAY_FLAG = 1;

    private OnAlipayListener mListener;
    public void setListener(OnAlipayListener mListener) {
        this.mListener = mListener;
    }

    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == ALIPAY_SDK_PAY_FLAG) {
                // The cast is unchecked and relies on msg.obj being the map that payV2 returned in
                // pay().
                MyAliPayResult payResult = new MyAliPayResult((Map<String, String>) msg.obj);
                String resultInfo = payResult.getResult();// 同步返回需要验证的信息

                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    if (mListener != null) {
                        mListener.onSuccess();
                    }
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    // 判断resultStatus 为“8000”则代表支付结果还在等待确认
                    if (mListener != null) {
                        mListener.onWait();
                    }
                } else {
                    // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                    if (mListener != null) {
                        mListener.onCancel();
                    }
                }
            }
        }
    };

    /**
     * 使用弱引用持有activity
     */
    private WeakReference<Activity> mActivity;

    public MyAlipayOperate(Activity activity) {
        mActivity = new WeakReference<Activity>(activity);
    }

    /**
     * 支付
     *
     * @param payInfo 订单信息
     */
    public void pay(final String payInfo) {
        LoggerUtil.d("payInfo", "payInfo=" + payInfo);
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // The activity is read only when the thread runs; if it has been collected by
                // then, no payment starts and no callback fires.
                Activity activity = mActivity.get();
                if (activity == null) {
                    return;
                }
                // 构造PayTask 对象
                PayTask alipay = new PayTask(activity);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(payInfo, true);

                // The result goes to the handler instead of to the listener directly from this
                // thread.
                Message msg = new Message();
                msg.what = ALIPAY_SDK_PAY_FLAG;
                msg.obj = result;
                mHandlerSafe.sendMessage(msg);
            }
        };
        // 在子线程中调用支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * The empty default methods let callers override only the outcomes they need.
     */
    public static class OnAlipayListener {
        // 支付成功后的回调
        public void onSuccess() {
        }

        // 支付取消后的回调
        public void onCancel() {
        }

        // 支付结果待确认的回调
        public void onWait() {
        }
    }
}
