/*
 * Forwards a click to onNoDoubleClick only when more than the throttle interval in milliseconds
 * has passed since the last forwarded click; state is kept per listener instance.
 */
package com.valratia.view.photopickup.baseadapter;

import android.view.View;

public abstract class BGAOnNoDoubleClickListener implements View.OnClickListener {
    /**
     * 最短点击间隔
     */
    private int mThrottleFirstTime = 1000;

    /**
     * 上次点击的时间戳
     */
    private long mLastClickTime = 0;

    public abstract void onNoDoubleClick(View v);

    public BGAOnNoDoubleClickListener() {
    }

    /***
     * 设置最短点击间隔 默认1秒
     *
     * @param throttleFirstTime 需要的间隔时间
     */
    public BGAOnNoDoubleClickListener(int throttleFirstTime) {
        mThrottleFirstTime = throttleFirstTime;
    }

    @Override
    public void onClick(View v) {

        long currentTime = System.currentTimeMillis();
        long delTime = currentTime - mLastClickTime;
        // The test is strictly greater: with 1000 ms, clicks at 5000 and 6000 ms forward only the
        // first, and one at 6001 passes. Dropped clicks leave mLastClickTime unchanged, and the
        // first click always passes because mLastClickTime starts at 0.
        if (delTime > mThrottleFirstTime) {
            mLastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }
}
