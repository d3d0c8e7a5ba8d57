/*
 * Shows an evaluation center with two pager tabs, pending and done, whose titles carry counts
 * fetched from the server. onActivityCreated registers the fragment on the default EventBus, binds
 * the views, fires the first count request and wires the listeners. Whatever that request returns,
 * its callback hides the empty layout and builds the pager adapter, whose titles come from
 * getTitle. Later string events fire a second request on the same endpoint; its callback only
 * rewrites mStrTabs and redraws the tabs, leaving the built pages in place.
 */
package com.valratia.user.ui.evaluate;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.google.gson.Gson;
import com.valratia.AppConstants;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.bean.EvalTotalBean;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 评价中心
 */
public class EvaluateCenterFragment extends BaseFragment implements View.OnClickListener, OnTabSelectListener {

    /**
     * Tag for the tab select and reselect log lines.
     */
    private static final String TAG = "EvaluateCenterFragment";

    // 返回按钮
    private ImageView mIvBack;

    // 空视图
    private EmptyLayout mEmptyLayout;

    // tab选择器
    private SlidingTabLayout mTabLayout;

    // viewPager
    private ViewPager mViewPager;

    // fragment的adapter
    private FragmentAdapter mFAdapter;

    /**
     * Default titles; getCount uses this length, so the pager has two pages. refreshTitle replaces
     * the array, e.g. counts 3 and 5 give "待评价 (3)" and "已评价 (5)".
     */
    private String[] mStrTabs = {"待评价", "已评价"};

    /**
     * Stays null until a successful parse; while null, getTitle falls back to mStrTabs.
     */
    private EvalTotalBean mEvalTotalBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the fragment manager attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_evaluate_center, null);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Applied here on creation, and again in onHiddenChanged when the fragment is shown after
        // being hidden.
        setStatusBar();
    }

    private void setStatusBar() {
        //状态栏背景色和字体颜色
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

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
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initView must run first, because the request callbacks and the listeners use the view
        // fields it sets.
        initView(getView());
        initData();
        initListener();
    }

    private void initView(View rootView) {
        mIvBack = (ImageView) rootView.findViewById(R.id.iv_back);
        mEmptyLayout = (EmptyLayout) rootView.findViewById(R.id.view_empty_layout);
        mTabLayout = (SlidingTabLayout) rootView.findViewById(R.id.stl_main);
        mViewPager = (ViewPager) rootView.findViewById(R.id.vp_main);
        // Keeps one page on each side alive, so with two pages both stay in memory.
        mViewPager.setOffscreenPageLimit(1);
    }

    private void initData() {
        // 请求待评价 - 已评价 接口
        requestEvaluateTotalData();
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTabLayout.setOnTabSelectListener(this);
        // Moves the tab highlight when the user swipes the pager.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageSelected(int position) { mTabLayout.setCurrentTab(position); }

            @Override
            public void onPageScrollStateChanged(int state) { }
        });
        // Tapping the empty layout shows the loading state and repeats the first request, which
        // rebuilds the adapter.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestEvaluateTotalData();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Passes null to the base class's popBack.
                popBack(null);
                break ;
        }
    }

    /**
     * 请求"待评价"与"已评价"的数量
     */
    private void requestEvaluateTotalData() {
        Map<String, String> params = new HashMap<>();
        // The member id is concatenated into a string for the form map; AppConstants.member must
        // be non-null here.
        params.put("memberId", "" + AppConstants.member.getMemberId());
        HgdApi.getRequestInstance().requestDataNew(mScEvalTotal, params, "/api/v4/evaluate/sell/action/total", "normal");
    }

    /**
     * 处理"待评价"与"已评价"数量的请求结果
     */
    private StringCallback mScEvalTotal = new StringCallback() {
        // On failure the pages are still built, with the default titles.
        @Override
        public void onError(Call call, Exception e, int i) {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            refreshData();
        }
        @Override
        public void onResponse(String response, int i) {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            parseCouponCensus(response);
        }
    };

    /**
     * Expects JSON with a boolean "success" and a "data" object. Every path, including a missing
     * key that throws, ends in refreshData, so the pages are always built. Count titles appear
     * only when "data" was parsed.
     */
    private void parseCouponCensus (String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            boolean isSuccess = jsonObject.getBoolean("success");
            Gson gson = new Gson();

            if (isSuccess) {
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                // 解析评价数量
                mEvalTotalBean = gson.fromJson(jsonObject.getString("data"), EvalTotalBean.class);
                if ( mEvalTotalBean == null ) {
                    refreshData();
                } else {
                    refreshData();
                }
            } else {
                refreshData();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            refreshData();
        }
    }

    // 再次请求
    private void requestEvaluateTotalDataAgain() {
        // Same endpoint as the first request, but a different callback, so a refresh only updates
        // the titles and keeps the existing pages.
        Map<String, String> params = new HashMap<>();
        params.put("memberId", "" + AppConstants.member.getMemberId());
        HgdApi.getRequestInstance().requestDataNew(mScEvalTotalAgain, params, "/api/v4/evaluate/sell/action/total", "normal");
    }

    private StringCallback mScEvalTotalAgain = new StringCallback() {
        // Errors are ignored, and the current titles stay.
        @Override
        public void onError(Call call, Exception e, int i) { }

        @Override
        public void onResponse(String response, int i) {
            parseEvaluateTotalAgain(response);
        }
    };

    /**
     * Only a successful response reaches refreshTitle; a failed or unparsable one leaves the
     * titles unchanged.
     */
    private void parseEvaluateTotalAgain(String result) {
        try {
            JSONObject jsonObject = new JSONObject( result );
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();

            if (success) {
                // 解析数据
                mEvalTotalBean = gson.fromJson(jsonObject.getString("data"), EvalTotalBean.class);
                if ( mEvalTotalBean == null ) {
                    refreshTitle();
                } else {
                    refreshTitle();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshData() {
        // The count may answer after the user has left; a detached page has no child manager.
        if (!isAdded()) {
            return;
        }
        // Each call creates a new adapter and attaches it to the pager.
        mFAdapter = new FragmentAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mFAdapter);
        // Links the tabs to the pager so the tab titles are read from getPageTitle.
        mTabLayout.setViewPager(mViewPager);
    }

    private class FragmentAdapter extends FragmentPagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * FragmentPagerAdapter reuses a fragment it already holds in the child manager, so this
         * runs only when that position has none. The arguments bundle is empty.
         */
        public Fragment getItem(int position) {
            Fragment fragment = null;
            Bundle args = new Bundle();
            switch (position) {
                case 0:
                    fragment = new EvaluateUnFragment();
                    break ;
                case 1:
                    fragment = new EvaluateHasFragment();
                    break ;
            }
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // Makes the ViewPager treat every item as removed whenever the adapter's data set
            // changes.
            return POSITION_NONE;
        }

        @Override
        public int getCount() { return mStrTabs.length; }

        @Override
        public CharSequence getPageTitle(int position) {
            String tab = getTitle(position);
            return tab;
        }
    }

    @Override
    public void onTabSelect(int position) {
        LoggerUtil.d(TAG, "onTabSelect&position--->" + position);
    }

    @Override
    public void onTabReselect(int position) {
        LoggerUtil.d(TAG, "onTabReselect&position--->" + position);
    }

    /**
     * Position 0 is pending; any other position shows the evaluated count.
     */
    private String getTitle(int position) {
        if (mEvalTotalBean != null) {
            if (position == 0) {
                return "待评价 (" + mEvalTotalBean.getTotalUnevaluate() + ")";
            } else {
                return "已评价 (" + mEvalTotalBean.getTotalEvaluated() + ")";
            }
        }
        return mStrTabs[position];
    }

    @Subscribe
    public void onEvent(String event) {
        if (TextUtils.isEmpty(event))
            return ;

        if (event.equalsIgnoreCase("refreshTotal")) {
            EventBus.getDefault().post("refreshChild");
            requestEvaluateTotalDataAgain();
        } else if (event.equalsIgnoreCase("refreshMain")) {
            requestEvaluateTotalDataAgain();
        }
    }

    /**
     * mEvalTotalBean must be non-null here. mStrTabs now holds the counted titles, which getTitle
     * also returns as its fallback.
     */
    private void refreshTitle() {
        mStrTabs = new String[] { "待评价 (" + mEvalTotalBean.getTotalUnevaluate() + ")",
                "已评价 (" + mEvalTotalBean.getTotalEvaluated() + ")"};

        // Redraws the tab titles without touching the pager's pages.
        mTabLayout.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        // Matches the registration in onActivityCreated.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
