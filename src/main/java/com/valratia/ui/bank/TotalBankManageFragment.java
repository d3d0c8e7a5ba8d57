/*
 * Hosts two tabs, withdrawal cards and pay cards, in a ViewPager linked to a sliding tab strip.
 * The role argument is copied into each child page's Bundle. The tab-select and page-change
 * listeners both record the current index in mIntCurrentPosition. A back click pops this page, and
 * the status bar is set to white whenever the page is shown.
 */
package com.valratia.ui.bank;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 支付银行卡管理
 */
public class TotalBankManageFragment extends BaseFragment implements View.OnClickListener, OnTabSelectListener {
    private static final String TAG = "TotalBankManageFragment";
    //返回
    private ImageView mIvBack;
    private SlidingTabLayout mTabLayout;
    //内容viewpager
    private ViewPager mViewPager;
    //适配器
    private FragmentAdapter mFAdapter;
    //viewpager数据标题
    private String[] mStrTabs = new String[]{"提现银行卡", "支付银行卡"};
    //当前的position
    private int mIntCurrentPosition = 0;

    private String mStrRole;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root view's layout_* attributes are not applied.
        return View.inflate(getActivity(), R.layout.seller_fragment_bank_manage, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initBundleData();
        initView(getView());
        initData();
        initListener();
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    private void initBundleData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            mStrRole = arguments.getString("role");
        }
    }

    private void initView(View rootView) {
        mIvBack = (ImageView) rootView.findViewById(R.id.iv_back);

        mTabLayout = (SlidingTabLayout) rootView.findViewById(R.id.stl_main);

        mViewPager = (ViewPager) rootView.findViewById(R.id.vp_main);
        // The limit is length - 1, which is 1 for two tabs, so the page that is not showing stays
        // loaded and its list survives a tab switch.
        mViewPager.setOffscreenPageLimit(mStrTabs.length - 1);
    }

    private void initData() {
        // The child fragment manager ties both pages to this fragment's lifecycle.
        mFAdapter = new FragmentAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mFAdapter);
        // The tab strip takes its titles from the adapter's getPageTitle, so the adapter must be
        // set first.
        mTabLayout.setViewPager(mViewPager);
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
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: {
                popBack(null);
            }
            break;
            default: {

            }
            break;
        }
    }

    /**
     * Builds each page fragment with a new Bundle that carries only the role.
     */
    private class FragmentAdapter extends FragmentPagerAdapter {
        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            Bundle data = new Bundle();
            data.putString("role", mStrRole);
            // Position 0 gives CashBankManageFragment and position 1 gives PayBankManageFragment,
            // matching the order of mStrTabs.
            switch (position) {
                case 0: {
                    fragment = new CashBankManageFragment();
                }
                break;
                case 1: {
                    fragment = new PayBankManageFragment();
                }
                break;
            }
            fragment.setArguments(data);
            return fragment;
        }

        @Override
        public int getCount() {
            return mStrTabs.length;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE tells ViewPager to remove and re-add each page whenever
            // notifyDataSetChanged is called.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mStrTabs[position];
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

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The white status bar with dark icons is reapplied each time this fragment becomes
        // visible again after being hidden.
        if (!hidden) {
            setStatusBar();
            LoggerUtil.d(TAG, "hidden=" + hidden);
        }
    }


    @Subscribe
    public void onMessageEvent(String event) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


}
