/*
 * Hosts a back button and a two-page swiping view with a sliding tab strip, where the first page
 * lists bargains the user started and the second lists bargains the user helped cut. Once the
 * activity is created, the views are looked up, the pager adapter is attached and the listeners
 * are registered, in that order. Swipes and tab taps both write the selected page into a shared
 * position field. The status bar is recoloured white when the view is created and again each time
 * the fragment is shown.
 */
package com.valratia.user.ui.cut;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dingapp.andriod.consumer.R;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.utils.StatusBarCompat;

/**
 * 描述：我的砍价 - 切换页面(我发起的 & 我帮砍的)
 */
public class MineCutFragment extends BaseFragment implements View.OnClickListener, OnTabSelectListener {
    private static final String TAG = "MineCutFragment";

    private ImageView mIvBack;
    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;

    //标题the titles of all tabs
    private String[] mStrTabs = new String[]{"我发起的", "我帮砍的"};
    /**
     * Index of the selected page, written both by the pager's page-change listener and by the tab
     * select callback.
     */
    private int mIntCurrentPosition = 0;  //当前页位置
    private FragmentAdapter mFAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_cut, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only reapplies the status bar when the fragment becomes visible, so coming back to this
        // page restores the white bar set in onViewCreated.
        if (!hidden) {
            setStatusBar();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() is available here because onCreateView has already returned the inflated
        // layout.
        initView(getView());
        initData();
        initListener();
    }

    private void initView(View view) {
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        mTabLayout = (SlidingTabLayout) view.findViewById(R.id.stl_main);
        mViewPager = (ViewPager) view.findViewById(R.id.vp_main);

        // Keeps one page on each side alive, so with only two tabs both page fragments stay
        // created while swiping.
        mViewPager.setOffscreenPageLimit(1);
    }

    private void initData() {
        // The child fragment manager ties the page fragments to this fragment's lifecycle rather
        // than the activity's.
        mFAdapter = new FragmentAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mFAdapter);
        // Must come after setAdapter, since the tab strip builds its tabs from the pager's adapter
        // and page titles.
        mTabLayout.setViewPager(mViewPager);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTabLayout.setOnTabSelectListener(this);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                LoggerUtil.d(TAG, "onPageSelected position=" + position);
                mIntCurrentPosition = position;
                // Moves the tab indicator when the user swipes, so it stays in step with the page
                // just as it does after a tab tap.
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

    /**
     * tab switch listener
     * @param position
     */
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

        public FragmentAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // Neither page fragment reads its arguments, so this bundle is passed empty.
            Bundle bundle = new Bundle();
            Fragment fragment = null;
            // Position 0 is the started-by-me list and position 1 the helped-by-me list, matching
            // the order of the tab titles.
            switch (position) {
                case 0:
                    fragment = new MineCutSendFragment();
                    break;
                case 1:
                    fragment = new MineCutHelpFragment();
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

        @Override
        public int getItemPosition(Object object) {
            // Reports on each notifyDataSetChanged that no existing page keeps its position, so
            // the pager re-instantiates every page.
            return PagerAdapter.POSITION_NONE;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
