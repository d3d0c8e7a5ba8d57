package com.valratia.timer;

import android.app.Activity;
import android.os.CountDownTimer;

/**
 * A countdown that calls back every interval and once at the end. Calls are dropped once the
 * activity it was made for is finishing, so a page that is gone gets no callbacks.
 */
public class MyPollingTimer extends CountDownTimer {

    public interface MyTimeCallBack {
        /**
         * Every interval, with the milliseconds left.
         */
        void onTick(long millisUntilFinished);

        /**
         * When the time is over.
         */
        void stop();
    }

    private final Activity mActivity;
    private final MyTimeCallBack mCallBack;

    public MyPollingTimer(Activity activity, long millisInFuture, long countDownInterval, MyTimeCallBack callBack) {
        super(millisInFuture, countDownInterval);
        mActivity = activity;
        mCallBack = callBack;
    }

    private boolean isAlive() {
        return mCallBack != null && (mActivity == null || !mActivity.isFinishing());
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (isAlive()) {
            mCallBack.onTick(millisUntilFinished);
        }
    }

    @Override
    public void onFinish() {
        if (isAlive()) {
            mCallBack.stop();
        }
    }
}
