/*
 * Shows a user's score detail screen: a header with the total score and a line for points
 * obtainable on receipt confirmation, above a three-page tabbed pager of score lists. Setup runs
 * in onActivityCreated, which reads the client type from the arguments, binds views, attaches the
 * pager adapter and listeners, then requests the totals that parserScore writes into the header.
 * Clicks either open other pages through openPage or request a web URL for a score activity. The
 * chosen activity type is kept in a field so that the asynchronous callback can title the page it
 * opens. The current tab index is tracked from both the pager and the tab strip.
 */
package com.valratia.user.ui.score;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dingapp.andriod.consumer.R;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.valratia.AppConstants;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.StatusBarCompat;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class UserScoreDetailFragment extends BaseFragment implements View.OnClickListener, OnTabSelectListener {

    private static final String TAG = "SellerScoreDetailFragme" + "nt";
    private ImageView mIvBack;
    private TextView mTvScoreRule, mTvScoreSign, mTvScoreTotal, mTvScoreGet, mTvScoreStore;
    private SlidingTabLayout mTabLayout;
    /**
     * Tab titles; their count fixes the number of pager pages through getCount, so each index
     * needs a matching case in FragmentAdapter.getItem.
     */
    private String[] mStrTabs = new String[]{"全部", "收入", "支出"};
    private ViewPager mViewPager;
    private FragmentAdapter mFAdapter;
    /**
     * Index of the visible page, kept in step by both onPageSelected and onTabSelect.
     */
    private int mIntCurrentPosition = 0;
    /**
     * Activity type sent with the URL request and read again by parserScoreDuiBa when the reply
     * arrives; onClick sets 0 for the store and 2 for sign-in. A second click before the first
     * reply lands changes the title that the first reply uses.
     */
    private int mIntActivityType = 0;
    /**
     * Client type from the arguments; it is sent as the type of the score request and decides
     * where the receipt line leads. It stays null when no arguments were passed.
     */
    private String mStrClient;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_score_detail_new, null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    /**
     * Called on first view creation and again each time the fragment is shown after being hidden,
     * so the colour is applied again on every return.
     */
    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#F2F2F2"));
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setStatusBar();
            // Score totals are requested again here, when the fragment is shown again after being
            // hidden. The setup in onActivityCreated fetches them the first time.
            requestScore();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments are read first because requestScore sends mStrClient, and views are bound
        // before initData and initListener touch them.
        initBundleData();
        initView(getView());
        initData();
        initListener();
        requestScore();
    }

    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mStrClient = bundle.getString("userClient", "");
        }
    }

    private void initView(View view) {
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        mTvScoreRule = (TextView) view.findViewById(R.id.tv_score_rule);
        mTvScoreTotal = (TextView) view.findViewById(R.id.tv_score);
        mTvScoreGet = (TextView) view.findViewById(R.id.tv_score_get);
        mTabLayout = (SlidingTabLayout) view.findViewById(R.id.stl_score);
        mViewPager = (ViewPager) view.findViewById(R.id.vp_score);
        // With three pages, a limit of two keeps both other pages alive from any position, so
        // moving between tabs does not recreate the list fragments.
        mViewPager.setOffscreenPageLimit(2);
        mTvScoreStore = (TextView) view.findViewById(R.id.tv_score_store);
        mTvScoreSign = (TextView) view.findViewById(R.id.tv_score_sign);
    }

    private void initData() {
        // The child fragment manager ties the page fragments to this fragment's lifecycle.
        mFAdapter = new FragmentAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mFAdapter);
        mTabLayout.setViewPager(mViewPager);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTabLayout.setOnTabSelectListener(this);
        mTvScoreRule.setOnClickListener(this);
        mTvScoreGet.setOnClickListener(this);
        mTvScoreStore.setOnClickListener(this);
        mTvScoreSign.setOnClickListener(this);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                LoggerUtil.d(TAG, "onPageSelected position=" + position);
                mIntCurrentPosition = position;
                mTabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.tv_score_get:
                // Only the STOCK and GOODS clients lead anywhere; an empty or other client value
                // leaves the click without effect. STOCK opens the unreceived purchase bills in a
                // web page, and GOODS opens the order centre filtered to unreceived orders.
                if (!TextUtils.isEmpty(mStrClient)) {
                    switch (mStrClient) {
                        case "STOCK":
                            Bundle bundle2 = new Bundle();
                            bundle2.putString("title", "待收货");
                            bundle2.putString("turn_url", AppConstants.getNetUrl() + "/purchase/html/myImportBill.html?orderType=unreceipt");
                            openPage("seller_webview_fragment", bundle2, true);
                            break;
                        case "GOODS":
                            Bundle bundle = new Bundle();
                            bundle.putString("orderStatus", "unreceipt");
                            openPage("order_center", bundle, true);
                            break;
                    }
                }
                break;
            case R.id.tv_score_rule:
                Bundle bundle = new Bundle();
                bundle.putString("title", "积分规则");
                bundle.putString("turn_url", AppConstants.getNetUrl() + "/h5-view/help/integralRules");
                openPage("seller_webview_fragment", bundle, true);
                break;
            case R.id.tv_score_store:
                // Type 0 asks for the score store URL; the reply is handled in parserScoreDuiBa.
                mIntActivityType = 0;
                requestScoreDuiBa();
                break;
            case R.id.tv_score_sign:
                // Type 2 asks for the sign-in URL through the same request and parser.
                mIntActivityType = 2;
                requestScoreDuiBa();
                break;
        }
    }

    /**
     * Shows a wait dialog, which both callback paths hide, then asks the server for a web URL for
     * the activity in mIntActivityType, with the role fixed to PERSONAL.
     */
    private void requestScoreDuiBa() {
        showWaitDialog();
        Map<String, String> maps = new HashMap<>();
        maps.put("type", "" + mIntActivityType);
        maps.put("role", "PERSONAL");

        HgdApi.getRequestInstance().requestDataNew(mScScoreDuiBa, maps, "/api/v4/scoreDuiba/getUrl", "normal");
    }

    /**
     * Hides the dialog on both outcomes so it cannot stay up after a failed request.
     */
    private StringCallback mScScoreDuiBa = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast(R.string.OtherException);
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parserScoreDuiBa(response);
        }
    };

    /**
     * Opens the returned URL only when success is true and data is non-empty, with a title chosen
     * by mIntActivityType. Empty data gives a toast, a false success goes to the shared API error
     * handler, and malformed JSON, including a missing success key, is only printed.
     */
    private void parserScoreDuiBa(String strJson) {

        try {
            final JSONObject jsonObject = new JSONObject(strJson);
            if (jsonObject.getBoolean("success")) {
                String strData = "";
                if (jsonObject.has("data")) {
                    strData = jsonObject.getString("data");
                }

                if (!TextUtils.isEmpty(strData)) {
                    Bundle bundle = new Bundle();
                    switch (mIntActivityType) {
                        case 0://商城
                            bundle.putString("title", "积分商城");
                            break;
                        case 1://抽奖
                            bundle.putString("title", "抽奖");
                            break;
                        case 2://签到
                            bundle.putString("title", "签到");
                            break;
                    }
                    bundle.putString("turn_url", strData);
                    openPage("seller_webview_fragment", bundle, true);
                } else {
                    UIUtil.showToast("获取网址失败");
                }
            } else {
                CommonMethod.handleApiException(getMyActivity(), jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the score totals for the current client type without a wait dialog; results reach
     * parserScore through mScScoreGet.
     */
    private void requestScore() {
        Map<String, String> maps = new HashMap<>();
        maps.put("type", mStrClient);
        HgdApi.getRequestInstance().requestDataNew(mScScoreGet, maps, "/api/v4/score/getScore", "true");
    }

    /**
     * A failure only shows a generic toast; the totals are requested again the next time the
     * fragment is shown after being hidden.
     */
    private StringCallback mScScoreGet = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            UIUtil.showToast(R.string.OtherException);
        }

        @Override
        public void onResponse(String response, int id) {
            parserScore(response);
        }
    };

    /**
     * Missing keys default to 0, so a data object of {"allScore":120} shows 120 as the total and a
     * receipt line offering 0 points. A missing data object throws inside the try, and the
     * previous texts stay in place.
     */
    private void parserScore(String strJson) {
        try {
            JSONObject jsonObject = new JSONObject(strJson);
            if (jsonObject.getBoolean("success")) {
                JSONObject jsonData = jsonObject.getJSONObject("data");
                int allScore = 0;
                if (jsonData.has("allScore")) {
                    allScore = jsonData.getInt("allScore");
                }

                int availableScore = 0;
                if (jsonData.has("availableScore")) {
                    availableScore = jsonData.getInt("availableScore");
                }

                mTvScoreTotal.setText("" + allScore);
                mTvScoreGet.setText("确认收货可得" + availableScore + "积分");
            } else {
                CommonMethod.handleApiException(getMyActivity(), jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTabSelect(int position) {
        LoggerUtil.d(TAG, "onTabSelect&position--->" + position);
        // Tab taps only record the index here, matching what onPageSelected records for swipes.
        mIntCurrentPosition = position;
    }

    @Override
    public void onTabReselect(int position) {
        LoggerUtil.d(TAG, "onTabReselect&position--->" + position);
    }

    /**
     * Builds one fragment per tab, with index 0 for all entries, 1 for income and 2 for expense,
     * each given an empty argument bundle.
     */
    private class FragmentAdapter extends FragmentPagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            Bundle bundle = new Bundle();
            switch (position) {
                case 0:
                    fragment = new ScoreAllFragment();
                    break;
                case 1:
                    fragment = new ScoreIncomeFragment();
                    break;
                case 2:
                    fragment = new ScoreExpendFragment();
                    break;
            }
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return mStrTabs.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mStrTabs[position];
        }
    }
}
