/*
 * Shows one shop's categories in two panes. On creation it reads three optional arguments: the
 * shop id, a preselected first-level category id and a flag that hides the back arrow. It then
 * wires the views, fetches the shop's first-level categories and fetches the cart count. When the
 * first-level list arrives, it fills the left pane, picks the selected entry and requests that
 * entry's second-level categories, which fill the right pane. Tapping another left entry updates
 * selectPos and mIntOnOneLevel and repeats only the second-level request. Each time the fragment
 * is shown again, the status bar and the cart badge are refreshed.
 */
package com.valratia.user.ui.store;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dingapp.andriod.consumer.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.adapters.SortCategoryLeftAdapter;
import com.valratia.user.adapters.StoreClassificationRightAdapter;
import com.valratia.user.bean.HomeSortOneBean;
import com.valratia.user.bean.HomeSortTwoBean;
import com.valratia.user.bean.StoreBrandAndLevelBean;
import com.valratia.user.bean.StoreCategoryBean;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;
import com.valratia.view.MyListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 商品列表分类
 */
public class StoreClassificationFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "HomeSortFragment";
    private ImageView mIvBack;
    private FrameLayout mFlCart;
    private TextView mTvCartCount;
    private LinearLayout mLlSearch;
    private ListView mLvCategoryLeft;
    private ListView mLvCategoryRight;
    private LinearLayout mLlNoData;
    private EmptyLayout mEmptyLayoutLoading;

    /**
     * First-level entries copied from the shop response. selectPos indexes into this list, so it
     * must be filled before a left-pane tap or a second-level response is handled.
     */
    private List<HomeSortOneBean> mListHomeSortOneBean;
    /**
     * Replaced by each successful second-level response, not cleared and refilled.
     */
    private List<HomeSortTwoBean> mListHomeSortTwoBean;
    /**
     * Raw levels from the shop response, used only as the source for mListHomeSortOneBean.
     */
    private List<StoreCategoryBean> mListStoreCategoryBean;
    private SortCategoryLeftAdapter mSortCategoryLeftAdapter;
    private StoreClassificationRightAdapter mSortCategoryRightAdapter;

    /**
     * Defaults to true, so without the argument the back arrow stays hidden.
     */
    private boolean isFormHome = true;

    /**
     * Id of the selected first-level category, sent as oneLevelId. It starts as the category_id
     * argument and is overwritten when the list loads or an entry is tapped.
     */
    private int mIntOnOneLevel = 0;
    /**
     * Stays 0 when no shopId argument is given; sent as a string in the shop requests and handed
     * to the right adapter.
     */
    private long mShopId = 0;
    /**
     * Index of the selected entry in mListHomeSortOneBean, read by the second-level handlers to
     * pick the entry's picture.
     */
    private int selectPos = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the container's layout params are not applied to the
        // root view.
        return inflater.inflate(R.layout.fragment_home_sort, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    private void setStatusBar() {
        // A white background is paired with dark status bar text on the next line so the icons
        // stay readable.
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));//状态栏颜色
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());  // 状态栏黑色字体
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the showing transition acts. It reapplies the status bar and refreshes the cart
        // badge; the category panes are not reloaded.
        if (!hidden) {
            setStatusBar();
            initData();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The arguments must be read first. initView uses isFormHome for the back arrow and gives
        // mShopId to the right adapter, and requestClassificationData sends mShopId.
        initBundleData();
        initView(getView());
        initListener();
        requestClassificationData();
        initData();
    }

    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Each key is read only when present, so an absent key leaves the field's default in
            // place.
            if (bundle.containsKey("isFormHome")) {
                this.isFormHome = bundle.getBoolean("isFormHome", true);
            }
            if (bundle.containsKey("category_id")) {
                mIntOnOneLevel = bundle.getInt("category_id");
            }
            if (bundle.containsKey("shopId")) {
                mShopId = bundle.getLong("shopId");
            }
        }
    }

    private void initView(View view) {
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        if (isFormHome) {
            mIvBack.setVisibility(View.GONE);
        } else {
            mIvBack.setVisibility(View.VISIBLE);
        }
        mLlSearch = (LinearLayout) view.findViewById(R.id.ll_search);
        mFlCart = (FrameLayout) view.findViewById(R.id.fl_cart);
        mTvCartCount = (TextView) view.findViewById(R.id.tv_cart_count);
        // The view is cast to MyListView but kept in a plain ListView field.
        mLvCategoryLeft = (MyListView) view.findViewById(R.id.lv_category);
        mLvCategoryRight = (ListView) view.findViewById(R.id.lv_category_right);
        mLlNoData = (LinearLayout) view.findViewById(R.id.ll_no_data);

        mEmptyLayoutLoading = (EmptyLayout) view.findViewById(R.id.view_empty_layout);

        mListHomeSortOneBean = new ArrayList<>();
        // The adapter starts with its own empty list; parsed entries reach it later through
        // setNewData.
        mSortCategoryLeftAdapter = new SortCategoryLeftAdapter(getActivity(), new ArrayList<HomeSortOneBean>());
        mLvCategoryLeft.setAdapter(mSortCategoryLeftAdapter);

        mListHomeSortTwoBean = new ArrayList<>();
        // The shop id is fixed into the adapter here, so it must be set before this point.
        mSortCategoryRightAdapter = new StoreClassificationRightAdapter(getActivity(), this, this.mShopId);
        mLvCategoryRight.setAdapter(mSortCategoryRightAdapter);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mLlSearch.setOnClickListener(this);
        mFlCart.setOnClickListener(this);
        // Tapping the empty or error layout shows loading and retries only the first-level
        // request. On success, that request leads on to the second-level one.
        mEmptyLayoutLoading.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // loading state
                mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestClassificationData();
            }
        });

        mLvCategoryLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LoggerUtil.d("item click", "curr：" + position + ", prev:" + mSortCategoryLeftAdapter.getSelectedPosition());
                // Tapping the entry that is already selected does nothing, so no duplicate request
                // is sent.
                if (mSortCategoryLeftAdapter.getSelectedPosition() == position) {
                    return;
                }
                // Both selection fields are set before the request because the response handler
                // reads selectPos. For example, tapping position 2 sends entry 2's id as
                // oneLevelId.
                selectPos = position;

                mIntOnOneLevel = mListHomeSortOneBean.get(selectPos).getId();

                mSortCategoryLeftAdapter.setSelectedPosition(position);
                mSortCategoryLeftAdapter.notifyDataSetChanged();

                requestCategoryData();
            }
        });
    }

    private void initData() {
        requestCartCnt();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_cart:
                // With no session id, the login page opens instead of the cart.
                if (TextUtils.isEmpty(AppConstants.member.getSessionId())) {
                    openPage("login", null, true);
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("isFrom", false);
                openPage("home_cart", bundle, true);
                break;
            case R.id.ll_search:
                Bundle bundleSearch = new Bundle();
                // The search page gets the same shop id, with isSearch set to true.
                bundleSearch.putLong("shopId", mShopId);
                bundleSearch.putBoolean("isSearch", true);
                openPage("door_goods_search", bundleSearch, false);
                break;
            case R.id.iv_back:
                popBack(null);
                break;
        }
    }

    /**
     * 查询分类
     */
    private void requestClassificationData() {
        HashMap<String, String> params = new HashMap<>();
        // Sent as "0" when no shopId argument was given.
        params.put("shopId", "" + mShopId);
        String url = AppConstants.shop_category_and_brand;
        HgdApi.getRequestInstance().requestDataNew(mScClassification, params, url, "false");
    }

    private StringCallback mScClassification = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // The error state shown here is the layout whose click listener retries the request.
            mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            parseClassificationData(response);
        }
    };

    /**
     * Expects JSON with a boolean success and, on success, a data object whose levels become
     * first-level entries. A non-JSON body, a missing success key or null levels throws and ends
     * in the error state. A failure with a non-empty message shows it as a toast before the error
     * state.
     */
    protected void parseClassificationData(String content) {
        try {
            JSONObject toBecontentJson = new JSONObject(content);
            boolean isSuccess = toBecontentJson.getBoolean("success");
            if (isSuccess) {
                Gson gson = new Gson();
                String bodyDatas = toBecontentJson.getString("data");
                StoreBrandAndLevelBean bean = gson.fromJson(bodyDatas, StoreBrandAndLevelBean.class);
                mListStoreCategoryBean = bean.getLevels();

                // Cleared before the copy so that a retry after an error does not append a second
                // set of entries.
                mListHomeSortOneBean.clear();
                for (StoreCategoryBean bean1:mListStoreCategoryBean){
                    HomeSortOneBean homeSortOneBean = new HomeSortOneBean();
                    homeSortOneBean.setId(bean1.getId());
                    homeSortOneBean.setLevel(bean1.getLevel());
                    homeSortOneBean.setOneName(bean1.getOneName());
                    // A null or empty picture url is stored as an empty string.
                    homeSortOneBean.setPicUrl(TextUtils.isEmpty(bean1.getPicUrl()) ? "" : bean1.getPicUrl());

                    mListHomeSortOneBean.add(homeSortOneBean);
                }
                // Moves on to choosing the selected entry and requesting its second-level list.
                initClassificationData();
            } else {
                String strMsg = "";
                if (toBecontentJson.has("message")) {
                    strMsg = toBecontentJson.getString("message");
                }
                if (!TextUtils.isEmpty(strMsg)) {
                    UIUtil.showToast(getActivity().getApplicationContext(),strMsg);
                }
                mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_ERROR);
            }
        } catch (Exception e) {
            mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    /**
     * 查询分类数据
     */
    private void requestCategoryData() {
        HashMap<String, String> params = new HashMap<>();

        params.put("shopId", String.valueOf(mShopId));
        // Sends whatever mIntOnOneLevel holds at call time, so each caller sets it first.
        params.put("oneLevelId", String.valueOf(mIntOnOneLevel));

        String url = AppConstants.CATEGORY_SHOPLEVELS;
        HgdApi.getRequestInstance().requestDataNew(mScCategory, params, url, "normal");
    }

    private StringCallback mScCategory = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            parseCategoryData(response);
        }
    };

    /**
     * Unlike the first-level response, the second-level list sits under a top-level items key, not
     * data. Parse failures and unsuccessful responses both end in the error state.
     */
    protected void parseCategoryData(String content) {
        try {
            JSONObject toBecontentJson = new JSONObject(content);
            boolean isSuccess = toBecontentJson.getBoolean("success");
            if (isSuccess) {
                Gson gson = new Gson();
                String bodyDatas = toBecontentJson.getString("items");
                Type listType = new TypeToken<List<HomeSortTwoBean>>() {
                }.getType();
                mListHomeSortTwoBean = gson.fromJson(bodyDatas, listType);
                // The first-level id is read from the entry at selectPos when the response
                // arrives, not from the request parameters.
                initCategoryRightData(mListHomeSortOneBean.get(selectPos).getId(), mListHomeSortTwoBean);
            } else {
                String strMsg = "";
                if (toBecontentJson.has("message")) {
                    strMsg = toBecontentJson.getString("message");
                }
                if (!TextUtils.isEmpty(strMsg)) {
                    UIUtil.showToast(strMsg);
                }
                mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_ERROR);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    /**
     * 加载分类数据
     */
    private void initCategoryData() {
        if (mListHomeSortOneBean != null && mListHomeSortOneBean.size() > 0) {
            mEmptyLayoutLoading.setErrorType(EmptyLayout.HIDE_LAYOUT);
            mSortCategoryLeftAdapter.setNewData(mListHomeSortOneBean);
            int selectPos = 0;
            for (int i = 0; i < mListHomeSortOneBean.size(); i++) {
                if (mListHomeSortOneBean.get(i).getId().equals(mIntOnOneLevel)) {
                    selectPos = i;
                    mSortCategoryLeftAdapter.setSelectedPosition(i);
                    mSortCategoryLeftAdapter.notifyDataSetChanged();
                }
            }
            this.selectPos = selectPos;
        } else {
            mEmptyLayoutLoading.setErrorType(EmptyLayout.NO_DATA);
        }
    }

    private void initClassificationData() {
        // Runs after each successful first-level response.
        if (mListHomeSortOneBean != null && mListHomeSortOneBean.size() > 0) {
            mEmptyLayoutLoading.setErrorType(EmptyLayout.HIDE_LAYOUT);
            mSortCategoryLeftAdapter.setNewData(mListHomeSortOneBean);
            int selectPos = 0;

            // The loop below selects the last entry whose id matches the category id from the
            // arguments; when none matches, index 0 stays selected and its id is used.
            for (int i = 0; i < mListHomeSortOneBean.size(); i++) {
                if (mListHomeSortOneBean.get(i).getId().equals(mIntOnOneLevel)) {
                    selectPos = i;
                    mSortCategoryLeftAdapter.setSelectedPosition(i);
                    mSortCategoryLeftAdapter.notifyDataSetChanged();
                }
            }
            this.selectPos = selectPos;
            // The id is reread and the selection reapplied after the loop. The loop only sets the
            // adapter's selection on a match, and this also covers the fallback to index 0.
            mIntOnOneLevel = mListHomeSortOneBean.get(selectPos).getId();
            mSortCategoryLeftAdapter.setSelectedPosition(selectPos);
            mSortCategoryLeftAdapter.notifyDataSetChanged();

            // Sent only after selectPos and mIntOnOneLevel both point at the chosen entry.
            requestCategoryData();
        } else {
            // With no first-level entries, the no-data state is shown and no second-level request
            // is made.
            mEmptyLayoutLoading.setErrorType(EmptyLayout.NO_DATA);
        }
    }

    /**
     * Sends the selected entry's picture along with the id, or an empty string when the entry has
     * none.
     */
    private void initCategoryRightData(int sortOneId, List<HomeSortTwoBean> listHomeSortTwoBean) {
        String sortOnePicUrl = "";
        if (!TextUtils.isEmpty(mListHomeSortOneBean.get(selectPos).getPicUrl())) {
            sortOnePicUrl = mListHomeSortOneBean.get(selectPos).getPicUrl();
        }
        // A null or empty list hides the right pane and shows the no-data panel. setData is not
        // called, so the adapter keeps its previous rows.
        if (listHomeSortTwoBean != null && listHomeSortTwoBean.size() > 0) {
            mLvCategoryRight.setVisibility(View.VISIBLE);
            mLlNoData.setVisibility(View.GONE);
            mSortCategoryRightAdapter.setData(sortOneId, listHomeSortTwoBean, sortOnePicUrl);
        } else {
            mLvCategoryRight.setVisibility(View.GONE);
            mLlNoData.setVisibility(View.VISIBLE);
        }
        // Each response resets the right pane to its top.
        mLvCategoryRight.setSelection(0);
    }

    private void requestCartCnt() {
        HashMap<String, String> params = new HashMap<>();
        String url = "/api/v4/cart/cartListTotalNew";
        // Sent with an empty parameter map.
        HgdApi.getRequestInstance().requestDataNew(mScCartCnt, params, url, "true");
    }

    private StringCallback mScCartCnt = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // A network failure only shows a toast; the badge keeps whatever it showed before.
            UIUtil.showToast(getActivity(), "查询购物车数量失败！");
        }

        @Override
        public void onResponse(String response, int id) {
            parseCartCnt(response);
        }
    };

    private void parseCartCnt(String content) {
        try {
            JSONObject toBecontentJson = new JSONObject(content);
            boolean isSuccess = toBecontentJson.getBoolean("success");
            if (isSuccess) {
                // Read with a fallback of 0, so a missing or non-numeric data value hides the
                // badge.
                int cartListSize = toBecontentJson.optInt("data", 0);
                if (cartListSize > 0) {
                    mTvCartCount.setVisibility(View.VISIBLE);
                    // Counts are capped for display. For example, 12 shows "9+", 3 shows "3" and 0
                    // hides the badge.
                    if (cartListSize > 9) {
                        mTvCartCount.setText("9+");
                    } else {
                        mTvCartCount.setText("" + cartListSize);
                    }
                } else {
                    mTvCartCount.setVisibility(View.GONE);
                }
            } else {
                String strMsg = "";
                if (toBecontentJson.has("message")) {
                    strMsg = toBecontentJson.getString("message");
                }
                if (!TextUtils.isEmpty(strMsg)) {
                    UIUtil.showToast(strMsg);
                } else {
                    // With no message, a generic failure toast is shown instead.
                    UIUtil.showToast("查询购物车数量失败!");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any parse failure, such as a non-JSON body or a missing success key, also shows the
            // failure toast.
            UIUtil.showToast(getActivity(), "查询购物车数量失败！");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
