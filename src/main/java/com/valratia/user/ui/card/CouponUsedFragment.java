/*
 * Lists coupon records in the USED state for the couponType passed in the arguments, one server
 * page at a time. After onActivityCreated sets up the views and adapter, the first request is
 * posted so it runs once the listeners are attached. Pull-to-refresh and a tap on the empty layout
 * restart from page 1 through downListener, while the adapter's load-more asks for mIntPage + 1
 * through upListener. parserListData is the single place that applies a response: it replaces or
 * appends items, chooses the empty-layout state and moves mIntPage.
 */
package com.valratia.user.ui.card;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.bean.CardPacketResultBean;
import com.valratia.core.app.BaseFragment;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.adapters.CouponRecordAdapter;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.view.EmptyLayout;
import com.valratia.view.wrecycleview.WRecyclerView;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class CouponUsedFragment extends BaseFragment {

    private static final String TAG = "SellerCouponUsedFragment";

    private WRecyclerView mRvMain;
    private EmptyLayout mEmptyLayout;

    private CouponRecordAdapter mCouponRecordAdapter;

    // 显示第几页
    private int mIntPage = 1;
    /**
     * Copied from the arguments in initBundleData; when the key is absent it stays null and
     * requestData still puts it into the parameter map.
     */
    private String couponType;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_card_red_packet, null);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView(getView());
        initBundleData();
        initData();
        initListener();
    }


    private void initView(View view) {
        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.view_empty_layout);
        mRvMain = (WRecyclerView) view.findViewById(R.id.rv_main);
    }

    private void initData() {
        mRvMain.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRvMain.addItemDecoration(new ItemDecoration(getMyActivity()));
        mRvMain.setNestedScrollingEnabled(false);
        mCouponRecordAdapter = new CouponRecordAdapter(getActivity(),this, null);
        mRvMain.setAdapter(mCouponRecordAdapter);

        new Handler().post(() -> {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            mIntPage = 1;
            requestData(downListener, 1);
        });
    }

    private void initBundleData() {
        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey("couponType")) {
            couponType = arguments.getString("couponType");
        }
    }


    private void initListener() {
        // A refresh resets mIntPage before the request so a later load-more cannot ask for a page
        // beyond the fresh list; the response resets it again in parserListData.
        mRvMain.setXRecyclerViewListener(() -> {
            mIntPage = 1;
            requestData(downListener, 1);
        });

        mCouponRecordAdapter.setOnLoadMoreListener(() -> requestData(upListener, mIntPage + 1));

        // Retry after an error or an empty result: the layout shows loading again and page 1 is
        // requested anew.
        mEmptyLayout.setOnLayoutClickListener(view -> {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            mIntPage = 1;
            requestData(downListener, 1);
        });
    }

    private void requestData(StringCallback callback, int page) {
        HashMap<String, String> params = new HashMap<>();
        params.put("receiveRole", "PERSONAL");
        params.put("couponType", couponType);
        params.put("state", "USED");
        // The page number travels as decimal text, so page 2 is sent as "2", alongside the fixed
        // PERSONAL role and the USED state.
        params.put("page", page + "");
        HgdApi.getRequestInstance().requestDataNew(callback, params, "/api/v4/newCoupon/memberCouponList", "normal");
    }

    /**
     * Replaces the list with page 1. A network error covers the list with NETWORK_ERROR even if
     * earlier items are still there, and the adapter's load-more state is left untouched.
     */
    private StringCallback downListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // Both outcomes stop the recycler's refresh and load-more indicators before the body
            // is looked at, so a parse failure below cannot leave them spinning.
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String json, int id) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            parserListData(json, MODE.DOWN);
        }
    };

    /**
     * Handles next-page results. A network error leaves the list and empty layout as they were,
     * stops the loading indicator and marks the load-more as failed.
     */
    private StringCallback upListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            mCouponRecordAdapter.loadMoreFail();
        }

        @Override
        public void onResponse(String json, int id) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            parserListData(json, MODE.UP);
        }
    };

    @SuppressWarnings("unchecked")
    private void parserListData(String json, MODE footer) {
        try {
            JSONObject jsonObj = new JSONObject(json);
            boolean success = jsonObj.getBoolean("success");
            Gson g = new Gson();
            if (success) {
                // Hiding comes first so that a DOWN with no items can switch the layout straight
                // back to NO_RED_PACKET below.
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                List<CardPacketResultBean> list = g.fromJson(jsonObj.getString("items"),
                        new TypeToken<List<CardPacketResultBean>>() {
                        }.getType());
                if (footer == MODE.DOWN) {
                    // A refresh puts the counter back to the first page: after loading pages 1 to
                    // 3 and pulling to refresh, mIntPage is 1 and the next load-more asks for page
                    // 2.
                    mIntPage = 1;
                    mCouponRecordAdapter.setNewData(list);
                    if (list == null || list.size() <= 0) {
                        mEmptyLayout.setErrorType(EmptyLayout.NO_RED_PACKET);
                    }
                } else if (footer == MODE.UP) {
                    if (list != null && list.size() > 0) {
                        mIntPage++;
                        mCouponRecordAdapter.addData(list);
                        mCouponRecordAdapter.loadMoreComplete();
                    } else {
                        // A null or empty page ends paging with loadMoreEnd(true) and leaves
                        // mIntPage unchanged, so the items already listed stay as they are.
                        mCouponRecordAdapter.loadMoreEnd(true);
                    }
                }
            } else {
                if (footer == MODE.DOWN) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                } else {
                    mCouponRecordAdapter.loadMoreFail();
                }
                CommonMethod.handleApiException(getMyActivity(), jsonObj);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (footer == MODE.DOWN) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            } else {
                mCouponRecordAdapter.loadMoreFail();
            }
        }
    }


    public class ItemDecoration extends RecyclerView.ItemDecoration {

        private Context mContext;

        public ItemDecoration(Context pContext) {
            this.mContext = pContext;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // getChildAdapterPosition returns NO_POSITION, which is -1, for a view it cannot
            // place, so such a view gets the plain inset without the extra top.
            int position = parent.getChildAdapterPosition(view);
            if (position == 0) {
                outRect.top = DensityUtils.dip2px(mContext, 10);
                outRect.bottom = DensityUtils.dip2px(mContext, 10);
                outRect.left = DensityUtils.dip2px(mContext, 10);
                outRect.right = DensityUtils.dip2px(mContext, 10);
            } else {
                outRect.bottom = DensityUtils.dip2px(mContext, 10);
                outRect.left = DensityUtils.dip2px(mContext, 10);
                outRect.right = DensityUtils.dip2px(mContext, 10);
            }
        }
    }
}
