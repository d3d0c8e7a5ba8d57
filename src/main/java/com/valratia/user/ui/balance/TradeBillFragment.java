/*
 * Hosts the trade bill screen: a sliding tab strip over a ViewPager whose three pages list all,
 * income and expense trades, plus a back button. The pager adapter builds the page fragments in
 * the child fragment manager, and the tabs and pager stay on the same position in both directions.
 * The status bar is set to white with dark icons when the view is created, and again whenever the
 * fragment is shown after being hidden.
 */
package com.valratia.user.ui.balance;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dingapp.andriod.consumer.R;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.valratia.core.app.BaseFragment;
import com.valratia.utils.StatusBarCompat;

public class TradeBillFragment extends BaseFragment implements View.OnClickListener, OnTabSelectListener {

    private ImageView mIvBack;
    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;

    private FragmentAdapter mFAdapter;
    /**
     * These titles set the page count, and their order must match the cases in getItem.
     */
    private String[] mStrTabs = {"全部", "收入", "支出"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.seller_fragment_trade_bill, null);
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

    /**
     * Hiding and showing does not recreate the view, so the status bar style is applied again
     * here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setStatusBar();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView(getView());
        initData();
        initListener();
    }

    private void initView(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        mTabLayout = (SlidingTabLayout) view.findViewById(R.id.stl_bill);
        mViewPager = (ViewPager) view.findViewById(R.id.vp_bill);
        // A limit of 2 keeps all three pages alive, so switching tabs does not destroy and reload
        // the other lists.
        mViewPager.setOffscreenPageLimit(2);
    }

    private void initData() {
        mFAdapter = new FragmentAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mFAdapter);
        // setViewPager builds the tabs from the adapter's page titles.
        mTabLayout.setViewPager(mViewPager);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTabLayout.setOnTabSelectListener(this);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
            }

            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            // Moves the tab indicator to match a page reached by swiping.
            public void onPageSelected(int position) {
                mTabLayout.setCurrentTab(position);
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

    }

    @Override
    public void onTabReselect(int position) {
    }

    private class FragmentAdapter extends FragmentPagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * FragmentPagerAdapter calls this only when no fragment exists yet for a position; each
         * page gets an empty arguments Bundle.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            Bundle bundle = new Bundle();
            switch (position) {
                case 0:
                    fragment = new TradeAllFragment();
                    break;
                case 1:
                    fragment = new TradeIncomeFragment();
                    break;
                case 2:
                    fragment = new TradeExpendFragment();
                    break;
                default:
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
         * POSITION_NONE makes the ViewPager treat every page as changed whenever
         * notifyDataSetChanged is called.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

}
