/*
 * Hosts a two-page tab pager of coupon records for the couponType given in the arguments: page 0
 * holds a CouponUsedFragment and page 1 a CouponOverdueFragment. onActivityCreated reads
 * couponType first, then binds the views, builds the pager, sets the title from couponType and
 * attaches the listeners. FragmentAdapter hands couponType to each child in a Bundle, which the
 * child reads back to filter its request. The status bar colour is set when the view is created
 * and again each time the fragment is shown after being hidden.
 */
package com.valratia.user.ui.card;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dingapp.andriod.consumer.R;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.utils.StatusBarCompat;

public class CouponRecordFragment extends BaseFragment implements View.OnClickListener, OnTabSelectListener {

    private final static String TAG =  "CouponRecordFragment";

    // 顶部返回键
    private ImageView mIvBack;
    private TextView mTvTitle;
    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;

    // TAB栏标题
    private String[] mStrTabs = {"已使用", "已过期"};

    private FragmentAdapter mFAdapter;
    /**
     * Index of the selected page, written both by the pager's page listener and by the tab bar's
     * select callback.
     */
    private int mIntCurrentPosition = 0;
    private String couponType;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coupon_record, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // A fragment shown again through a hide/show transaction does not pass through
        // onViewCreated, so the status bar is reapplied here in case another screen changed it
        // meanwhile.
        if (!hidden) {
            setStatusBar();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // couponType must be set before initData, which uses it for the title and for the
        // arguments of the pager's children.
        initBundleData();
        initView(getView());
        initData();
        initListener();
    }

    private void initBundleData() {
        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey("couponType")) {
            couponType = arguments.getString("couponType");
        }
    }

    private void initView(View view) {
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        mTvTitle = view.findViewById(R.id.tv_record_title);
        mTabLayout = (SlidingTabLayout) view.findViewById(R.id.stl_main);
        mViewPager = (ViewPager) view.findViewById(R.id.vp_main);
        // With only two pages, a limit of 1 keeps the neighbouring page alive, so both lists stay
        // loaded while switching tabs.
        mViewPager.setOffscreenPageLimit(1);
    }

    private void initData() {
        mFAdapter = new FragmentAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mFAdapter);
        // The tab bar is bound after the adapter is set so it can read the titles from
        // getPageTitle.
        mTabLayout.setViewPager(mViewPager);

        // A null couponType is mapped to the empty string because a switch on a null String throws
        // NullPointerException; that case and any unlisted type leave the title as the layout set
        // it.
        switch (couponType == null ? "" : couponType) {
            case "PLATFORM":
                mTvTitle.setText("平台补贴使用记录");
                break;
            case "COUPON":
                mTvTitle.setText("优惠券使用记录");
                break;
            case "REDPACKET":
                mTvTitle.setText("红包使用记录");
                break;
        }
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTabLayout.setOnTabSelectListener(this);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                LoggerUtil.d(TAG, "onPageSelected position=" + position);
                mIntCurrentPosition = position;
                // Keeps the tab bar in step when the page is changed by swiping rather than by
                // tapping a tab.
                mTabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            default:
                break;
        }
    }

    @Override
    public void onTabSelect(int position) {
        LoggerUtil.d(TAG, "onTabSelect&position--->" + position);
        mIntCurrentPosition = position;
    }

    @Override
    public void onTabReselect(int position) {
        LoggerUtil.d(TAG, "onTabReselect&position--->" + position);
    }

    private class FragmentAdapter extends FragmentPagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * FragmentPagerAdapter calls this only when the child FragmentManager has no fragment yet
         * for the position, otherwise it reattaches the earlier one. Each new child gets its own
         * Bundle with couponType. getCount limits positions to 0 and 1, matching the order of the
         * titles in mStrTabs.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            Bundle bundle = new Bundle();
            bundle.putString("couponType", couponType);
            switch (position) {
                case 0:
                    fragment = new CouponUsedFragment();
                    break;
                case 1:
                    fragment = new CouponOverdueFragment();
                    break;
            }
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return mStrTabs.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mStrTabs[position];
        }

        /**
         * POSITION_NONE makes the pager treat every page as changed whenever notifyDataSetChanged
         * is called.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }

}
