/*
 * Plain holder of public fields that pairs a category item's root, logo and name views with the
 * HomeCategoryInfoBean shown in them.
 */
package com.valratia.user.adapters;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valratia.user.bean.HomeCategoryInfoBean;

public class HomeCategoryItemHolder{
    public LinearLayout mLlRoot = null;
    public ImageView mIvLogo = null;
    public TextView mTvName = null;
    public HomeCategoryInfoBean mData = null;
}
