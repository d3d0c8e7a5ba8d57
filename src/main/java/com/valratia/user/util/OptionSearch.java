package com.valratia.user.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Waits until typing pauses before searching: each keyword replaces the one still waiting, and
 * the listener gets the last one after {@link #DELAY_MILLIS} on the given looper.
 */
public class OptionSearch {

    private static final long DELAY_MILLIS = 500;

    public interface IFinishListener {
        void getKeyword(String keyword);
    }

    private final Handler mHandler;
    private IFinishListener mListener;
    private String mKeyword;

    private final Runnable mSearch = new Runnable() {
        @Override
        public void run() {
            if (mListener != null) {
                mListener.getKeyword(mKeyword);
            }
        }
    };

    public OptionSearch(Looper looper) {
        mHandler = new Handler(looper);
    }

    public void setListener(IFinishListener listener) {
        mListener = listener;
    }

    public void optionSearch(String keyword) {
        mKeyword = keyword;
        mHandler.removeCallbacks(mSearch);
        mHandler.postDelayed(mSearch, DELAY_MILLIS);
    }
}
