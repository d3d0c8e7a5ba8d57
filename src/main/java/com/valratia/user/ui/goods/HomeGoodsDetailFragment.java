/*
 * Hosts a goods detail screen made of a back button, a tab strip and a ViewPager. It first asks
 * the server for the goods type, using the goodsId and shopId from its arguments.
 * mCallbackCouponCensus receives the answer. A request error calls refreshData, which attaches a
 * new FragmentAdapter. A response goes to parseCouponCensus, which on failure shows the error
 * layout and toasts, and may log out or pop back. FragmentAdapter picks its tab titles from
 * mStrGoodsType, and on its first page builds HomeGoodsDetailNewFragment carrying the ids. The
 * status bar is set to white when the view is created and each time the fragment is shown again.
 */
package com.valratia.user.ui.goods;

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
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.util.LogoutUtils;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONObject;

public class HomeGoodsDetailFragment extends BaseFragment implements View.OnClickListener, OnTabSelectListener {
    private static final String TAG = "HomeGoodsDetailFragment";
    /**
     * Boxed types keep ids that were not passed as null, so getItem can tell "absent" from zero.
     */
    private Long mLongGoodsId;
    private Long mLongShopId;
    private Long mLongSpikeId;
    private Integer spikeTime;

    /**
     * getCount and getPageTitle read mStrTabsOne when mStrGoodsType is empty and mStrTabsTwo
     * otherwise.
     */
    private String[] mStrTabsOne = {"详情"};
    private String[] mStrTabsTwo = {"详情", "主机"};
    private String[] mStrTabsThree = {"详情", "配件"};

    /**
     * Null or empty means a single detail tab; any other value gives two tabs.
     */
    private String mStrGoodsType;

    private ImageView mIvBack;
    private ImageView mIvShare;
    private EmptyLayout mEmptyLayout;
    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    private FragmentAdapter mFAdapter;

    private Long mLongConcernGoodsId;
    private Integer concernNum;

    //标记当前显示的Tab的位置
    private int mIntCurrentPosition = 0;

    //获取当前商品类型
    private StringCallback mCallbackCouponCensus = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // Even when the type request fails, the pager is built, so the detail page still shows
            // with the default single tab.
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            refreshData();
        }

        @Override
        public void onResponse(String response, int id) {
            // Hidden before parsing; parseCouponCensus may switch it back to the error state.
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            parseCouponCensus(response);
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_goods_detail_home, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //设置状态栏颜色
        setStatusBar();
    }

    private void setStatusBar() {
        // "#ffffff" parses to opaque white; the dark-background helper is called after the color
        // is set.
        StatusBarCompat.setStatusBarColor(getActivity(),
                Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The status bar belongs to the window, so it is set again each time this fragment becomes
        // visible.
        if (!hidden) {
            setStatusBar();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments come first because requestSpecialData reads the ids, and views come before
        // initData because the callback touches mEmptyLayout.
        initBundleData();
        initView(getView());
        initData();
        initListener();
    }

    /**
     * Only keys that are present are copied. Missing spike values stay null, and getItem then
     * leaves them out of the child's arguments.
     */
    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("goodsId"))
                mLongGoodsId = bundle.getLong("goodsId");
            if (bundle.containsKey("shopId"))
                mLongShopId = bundle.getLong("shopId");
            if (bundle.containsKey("spikeId"))
                mLongSpikeId = bundle.getLong("spikeId");
            if (bundle.containsKey("spikeTime"))
                spikeTime = bundle.getInt("spikeTime");
        }
    }

    private void initView(View parent) {
        mIvBack = parent.findViewById(R.id.iv_back);
        mIvShare = parent.findViewById(R.id.iv_share);
        mEmptyLayout = parent.findViewById(R.id.view_empty_layout);
        mTabLayout = parent.findViewById(R.id.stl_main);
        mViewPager = parent.findViewById(R.id.vp_main);

    }

    private void initData() {
        requestSpecialData();
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mIvShare.setOnClickListener(this);
        mTabLayout.setOnTabSelectListener(this);

        // A page swipe updates mIntCurrentPosition and moves the tab strip; onTabSelect records
        // position for taps on a tab.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                LoggerUtil.d(TAG, "onPageSelected position=" + position);
                mIntCurrentPosition = position;
                mTabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Tapping the error layout shows loading and sends the type request again.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestSpecialData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the back button's id is acted on here.
        if (id == R.id.iv_back) {
            popBack(null);
        }
    }

    //获取当前商品类型
    private void requestSpecialData() {
        HashMap<String, String> params = new HashMap<>();
        // String concatenation turns each id into its decimal text.
        params.put("goodsId", "" + mLongGoodsId);
        params.put("shopId", "" + mLongShopId);
        HgdApi.getRequestInstance().requestDataNew(mCallbackCouponCensus, params,
                AppConstants.url_goods_detail_type, "normal");
    }

    /**
     * Parses the type response. On success it hides the empty layout and reads the data field. On
     * failure it shows the error layout and acts on the optional code and message fields.
     */
    private void parseCouponCensus(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                //商品类型
                jsonObject.getString("data");
            } else {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                String message = "";
                if (jsonObject.has("message")) {
                    message = jsonObject.getString("message");
                }
                String code = "";
                if (jsonObject.has("code")) {
                    code = jsonObject.getString("code");
                }
                // Code 1001 toasts and logs out. Code 8888 toasts any message and pops back. Any
                // other code only keeps the error layout. With no code, a toast shows the message
                // or a fallback text, then the fragment pops back.
                if (!TextUtils.isEmpty(code)) {
                    if (TextUtils.equals(code, "1001")) {//未登录
                        UIUtil.showToast(getActivity(), "身份登录信息失效");
                        LogoutUtils.logout(getActivity());
                    } else if (code.equals("8888")) {
                        if (!TextUtils.isEmpty(message)) {
                            UIUtil.showToast(getActivity(), message);
                        }
                        popBack(null);
                    }
                } else {
                    if (!TextUtils.isEmpty(message)) {
                        UIUtil.showToast(getActivity(), message);
                        popBack(null);
                    } else {
                        UIUtil.showToast(getActivity(), "商品不存在");
                        popBack(null);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Malformed JSON, or a missing "success" or "data", ends here with the error layout
            // and no toast.
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    private void refreshData() {
        // The type may answer after the user has left; a detached page has no child manager.
        if (!isAdded()) {
            return;
        }
        // A fresh adapter is built on each call, so its pages are made again from the current
        // fields.
        mFAdapter = new FragmentAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mFAdapter);
        // Set after the adapter, so the tab strip reads the new count and titles.
        mTabLayout.setViewPager(mViewPager);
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
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 适配器类
     **/
    private class FragmentAdapter extends FragmentPagerAdapter {

        /**
         * Only updated when position 0 becomes the primary item.
         */
        Fragment currentFragment;

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            LoggerUtil.d(TAG, "setPrimaryItem position=" + position);
            if (position == 0) {
                currentFragment = (Fragment) object;
            }
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public Fragment getItem(int position) {
            // When mStrGoodsType is empty, getCount returns 1, so position 0 is the only page
            // asked for. That page gets the goods and shop ids, plus the spike values when
            // present, and sets the tab colors.
            Fragment fragment = null;
            Bundle bundle = new Bundle();
            if (!TextUtils.isEmpty(mStrGoodsType)) {

            } else {
                //普通商品类型
                if (position == 0) {
                    fragment = new HomeGoodsDetailNewFragment();
                    mTabLayout.setTextSelectColor(Color.parseColor("#FF303030"));
                    mTabLayout.setIndicatorColor(Color.parseColor("#ffffff"));
                    bundle.putLong("goodsId", mLongGoodsId);
                    bundle.putLong("shopId", mLongShopId);
                    if (mLongSpikeId != null)
                        bundle.putLong("spikeId", mLongSpikeId);
                    if (spikeTime != null)
                        bundle.putInt("spikeTime", spikeTime);

                }
            }
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            // Example: an empty type gives 1 page titled from mStrTabsOne, and any other type
            // gives 2 pages titled from mStrTabsTwo.
            if (!TextUtils.isEmpty(mStrGoodsType)) {
                return mStrTabsTwo.length;
            } else {
                return mStrTabsOne.length;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (!TextUtils.isEmpty(mStrGoodsType)) {
                return mStrTabsTwo[position];
            } else {
                return mStrTabsOne[position];
            }
        }


        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager treat every page as changed on
            // notifyDataSetChanged, so pages are rebuilt rather than reused.
            return POSITION_NONE;
        }


    }
}
