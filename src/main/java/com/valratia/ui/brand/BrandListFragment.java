/*
 * Shows a full-screen brand list: a header grid of recommended brands above an alphabetically
 * sectioned list of all other brands, with a side index bar for jumping between letters. After the
 * activity is created, the fragment reads an optional shop id, builds the list with a placeholder
 * header, and requests brand data. The shared callback parses the reply and fills the body
 * adapter, the index source list and the header bean. Tapping a brand in either part opens the
 * goods search page with that brand's id and name, and tapping the empty layout retries the
 * request.
 */
package com.valratia.ui.brand;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.google.gson.Gson;
import com.valratia.AppConstants;
import com.valratia.bean.BrandAllBean;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.bean.SelectBrandHeaderBean;
import com.valratia.user.bean.SelectBrandListBean;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;
import com.valratia.view.indexlib.IndexBar.bean.BaseIndexPinyinBean;
import com.valratia.view.indexlib.IndexBar.widget.IndexBar;
import com.valratia.view.indexlib.suspension.SuspensionDecoration;
import com.valratia.view.indexlib.utils.CommonAdapter;
import com.valratia.view.indexlib.utils.HeaderRecyclerAndFooterWrapperAdapter;
import com.valratia.view.indexlib.utils.OnItemClickListener;
import com.valratia.view.indexlib.utils.ViewHolder;
import com.valratia.view.recyclerview.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 品牌列表界面
 */

public class BrandListFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "BrandListFragment";

    private ImageView mIvBack;
    private EmptyLayout mFlEmptyData;
    /*主体部分*/
    private RecyclerView mRvBrand;
    private LinearLayoutManager mLinearLayoutManager;
    private TextView mTvSideBarHint;
    private IndexBar mIndexBar;
    //从后台返回的品牌分类数据
    private List<SelectBrandListBean> mListUnHotBrandBean;
    private List<SelectBrandListBean> mListHotBrandBean;
    private List<SelectBrandListBean> mBodyDatas;
    private List<BaseIndexPinyinBean> mSourceDatas;
    private List<SelectBrandHeaderBean> mHeaderDatas;
    private SuspensionDecoration mDecoration;
    private SelectHotBrandAdapter mSelectHotBrandAdapter;
    private SelectBrandAdapter mSelectBrandAdapter;
    //包含header的adapter
    private HeaderRecyclerAndFooterWrapperAdapter mTotalAdapter;
    /**
     * Stays 0 when no "shopId" argument is given, and 0 means the request is sent without a shop
     * filter.
     */
    private long mShopId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with a null parent, so the layout's root layout params are not resolved against
        // the container.
        return View.inflate(getActivity(), R.layout.fragment_brand_list_new, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets a white status bar with dark icons; onHiddenChanged applies it again whenever the
        // fragment is shown.
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The order matters: the shop id must be read before the first request, views must exist
        // before initData configures them, and initData creates the adapter that initListener
        // attaches its click handler to.
        super.onActivityCreated(savedInstanceState);
        initBundleData();
        initView(getView());
        initData();
        initListener();
    }

    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("shopId")) {
            mShopId = bundle.getLong("shopId", 0);
        }
    }

    private void initView(View view) {
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        mFlEmptyData = (EmptyLayout) view.findViewById(R.id.fl_empty_layout);
        mRvBrand = (RecyclerView) view.findViewById(R.id.rv_brand);
        mRvBrand.setLayoutManager(mLinearLayoutManager = new LinearLayoutManager(getMyActivity()));
        mTvSideBarHint = (TextView) view.findViewById(R.id.tv_letter_hint);
        mIndexBar = (IndexBar) view.findViewById(R.id.index_bar);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        // The Bundle carries the brand id as a String, so id 42 becomes "42".
        mSelectBrandAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object bean, int position) {
                LoggerUtil.d(TAG, "品牌普通点击position=" + position);
                SelectBrandListBean item = mSelectBrandAdapter.getItem(position);
                if (item != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("brandId", "" + item.getBrandId());
                    bundle.putString("brandName", item.getBrandName());
                    bundle.putString("fromPage", "brand");
                    openPage("shop_goods_search", bundle, true);
                }
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
        mFlEmptyData.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the loading state first so the user sees the retry running before the
                // callback sets the result state.
                mFlEmptyData.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestBrandData();
            }
        });
    }

    private void initData() {
        mSourceDatas = new ArrayList<>();
        mHeaderDatas = new ArrayList<>();
        //添加假的数据
        List<SelectBrandListBean> brandList = new ArrayList<>();
        SelectBrandListBean brandListBean = new SelectBrandListBean();
        brandListBean.setBrandName("获取中");
        brandListBean.setBrandId(-1);
        brandList.add(brandListBean);
        mHeaderDatas.add(new SelectBrandHeaderBean(brandList, "  品牌推荐", "推荐"));
        // The header bean is added to the source list first, so index 0 of the source list matches
        // the header row and the body brands added later follow it.
        mSourceDatas.addAll(mHeaderDatas);
        mSelectBrandAdapter = new SelectBrandAdapter(getMyActivity(), mBodyDatas);
        // Wraps the body adapter so the hot-brand grid is shown as a header above the brand list.
        mTotalAdapter = new HeaderRecyclerAndFooterWrapperAdapter(mSelectBrandAdapter) {
            @Override
            protected void onBindHeaderHolder(ViewHolder holder, int headerPos, int layoutId, Object model) {
                switch (layoutId) {
                    case R.layout.layout_hot_brand:
                        SelectBrandHeaderBean selectBrandHeaderBean = (SelectBrandHeaderBean) model;
                        RecyclerView recyclerView = holder.getView(R.id.rv_hot_brand);
                        // Each bind gives the grid a fresh 4-column layout manager and a new
                        // hot-brand adapter built from the bean's current list, so rebinding after
                        // data arrives shows the new list.
                        recyclerView.setLayoutManager(new GridLayoutManager(getMyActivity(), 4));
                        // The spacing decoration is added only once, because the same holder can
                        // be rebound and each extra decoration would add its 10dp spacing again.
                        if (recyclerView.getItemDecorationCount() == 0) {
                            recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, DensityUtils.dip2px(getMyActivity(), 10), false));
                        }
                        mSelectHotBrandAdapter = new SelectHotBrandAdapter(getMyActivity(), selectBrandHeaderBean.getBrandList());
                        recyclerView.setAdapter(mSelectHotBrandAdapter);
                        mSelectHotBrandAdapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(ViewGroup parent, View view, Object bean, int position) {
                                SelectBrandListBean item = mSelectHotBrandAdapter.getItem(position);
                                if (item != null) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("brandId", "" + item.getBrandId());
                                    bundle.putString("brandName", item.getBrandName());
                                    bundle.putString("fromPage", "brand");
                                    openPage("shop_goods_search", bundle, true);
                                }
                            }

                            @Override
                            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                                return false;
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        }.setHeaderView(0, R.layout.layout_hot_brand, mHeaderDatas.get(0));
        mRvBrand.setAdapter(mTotalAdapter);
        // Draws sticky letter titles 25dp high with 16sp text, using the same source list as the
        // index bar.
        mRvBrand.addItemDecoration(mDecoration = new SuspensionDecoration(getMyActivity(), mSourceDatas)
                .setTitleHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics()))
                .setColorTitleBg(0xFFF5F5F5)
                .setTitleFontSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()))
                .setColorTitleFont(Color.parseColor("#FF111111"))
                .setHeaderViewCount(mTotalAdapter.getHeaderViewCount() - mHeaderDatas.size()));
        // The index bar shows the pressed letter in the hint view and scrolls the shared linear
        // layout manager.
        mIndexBar.setPressedShowTextView(mTvSideBarHint)
                .setNeedRealIndex(true)
                .setLayoutManager(mLinearLayoutManager)
                .setHeaderViewCount(mTotalAdapter.getHeaderViewCount() - mHeaderDatas.size());

        //请求品牌数据接口
        requestBrandData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            default:
                break;
        }
    }

    private void requestBrandData() {
        HashMap<String, String> params = new HashMap<>();
        // The shop id is sent only when it is non-zero, so without an argument all brands are
        // requested.
        if (mShopId != 0) {
            params.put("shopId", mShopId + "");
        }
        String request_url = AppConstants.brand_all;
        // The reply goes to mScBrand, which either parses it or switches the empty layout to the
        // network error state.
        HgdApi.getRequestInstance().requestDataNew(mScBrand, params, request_url, "normal");
    }

    private StringCallback mScBrand = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            mFlEmptyData.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            parseCategoryData(response);
        }
    };

    /**
     * Expects a JSON object with a boolean "success". On true, its "data" string is mapped with
     * Gson into recommended brands for the header and other brands for the body. On false, it
     * shows the error state and toasts the optional "message" when that message is non-empty.
     */
    protected void parseCategoryData(String response) {
        try {
            JSONObject jsonobj = new JSONObject(response);
            boolean success = jsonobj.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                BrandAllBean brandAllBean = gson.fromJson(jsonobj.getString("data"),
                        BrandAllBean.class);
                mListUnHotBrandBean = brandAllBean.getBrands();
                mListHotBrandBean = brandAllBean.getRecommendBrand();
                initBrandData();
            } else {
                mFlEmptyData.setErrorType(EmptyLayout.NETWORK_ERROR);
                String message = "";
                if (jsonobj.has("message"))
                    message = jsonobj.getString("message");
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(getActivity(), message);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            mFlEmptyData.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    /**
     * Chooses the empty state only when both lists are null or empty. For example, 3 recommended
     * brands and no others hides the empty layout and leaves the body as an empty list.
     */
    private void initBrandData() {
        if ((mListUnHotBrandBean == null || mListUnHotBrandBean.size() == 0)
                && (mListHotBrandBean == null || mListHotBrandBean.size() == 0)) {
            //无数据
            mFlEmptyData.setErrorType(EmptyLayout.NO_DATA);
        } else {
            mFlEmptyData.setErrorType(EmptyLayout.HIDE_LAYOUT);
        }
        mBodyDatas = mListUnHotBrandBean != null ? mListUnHotBrandBean : new ArrayList<SelectBrandListBean>();
        // The body is sorted before it reaches the adapter and the index bar, so each letter's
        // brands are contiguous and the index positions match the adapter rows.
        mIndexBar.getDataHelper().sortSourceDatas(mBodyDatas);
        mSelectBrandAdapter.setDatas(mBodyDatas);
        // Appends the body after the header bean, so the body brands follow the header entry in
        // the source list shared by the index bar and the decoration.
        mSourceDatas.addAll(mBodyDatas);
        mIndexBar.setSourceDatas(mSourceDatas)//设置数据
                .invalidate();
        // Replaces the placeholder with the recommended list, then rebinds position 0, which is
        // the header row, so onBindHeaderHolder builds a new hot-brand adapter from it.
        mHeaderDatas.get(0).setBrandList(mListHotBrandBean);
        mTotalAdapter.notifyItemRangeChanged(0, 1);
    }

    @Override
    public void onDestroy() {
        // Clears the reference to the recommended list before the fragment is destroyed.
        if (mListHotBrandBean != null) {
            mListHotBrandBean = null;
        }
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The status bar color belongs to the activity window, so it is set again each time this
        // fragment becomes visible.
        if (!hidden) {
            setStatusBar();
        }
    }

    /**
     * Binds each body brand row to its picture URL and name; the added empty string makes the text
     * a String even when the name is null.
     */
    public class SelectBrandAdapter extends CommonAdapter<SelectBrandListBean> {
        public SelectBrandAdapter(Context mContext, List<SelectBrandListBean> mListDatas) {
            super(mContext, R.layout.item_brand_list, mListDatas);

        }

        @Override
        public void convert(ViewHolder holder, SelectBrandListBean bean, int position) {
            holder.setSimpleDraweeViewByUrl(R.id.iv_pic, bean.getPicUrl());
            holder.setText(R.id.tv_name, bean.getBrandName() + "");
        }
    }

    /**
     * Binds each recommended-brand grid cell to the brand picture only, without a name.
     */
    public class SelectHotBrandAdapter extends CommonAdapter<SelectBrandListBean> {
        public SelectHotBrandAdapter(Context mContext, List<SelectBrandListBean> mListDatas) {
            super(mContext, R.layout.item_hot_brand_list, mListDatas);
        }

        @Override
        public void convert(ViewHolder holder, SelectBrandListBean bean, int position) {
            holder.setSimpleDraweeViewByUrl(R.id.iv_pic, bean.getPicUrl());
        }
    }

}
