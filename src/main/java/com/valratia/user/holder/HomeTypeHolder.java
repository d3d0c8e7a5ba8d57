/*
 * Plain holder whose public fields keep one item's root layout, logo image, name text and
 * HomeTypeInfoBean together. The constructor sets nothing, so callers fill every field.
 */
package com.valratia.user.holder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valratia.user.bean.HomeTypeInfoBean;

public class HomeTypeHolder {
    public LinearLayout mLlRoot = null;
    public ImageView mIvLogo = null;
    public TextView mTvName = null;
    public HomeTypeInfoBean mData;

    public HomeTypeHolder() {
    }

}
