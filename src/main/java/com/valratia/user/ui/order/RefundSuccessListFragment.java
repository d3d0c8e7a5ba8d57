/*
 * Shows a paged list of successful refunds that reloads from page 1 and loads more pages on
 * demand. Each request goes through requestListData with either downListener, for a fresh first
 * page, or upListener, for the next page. Both callbacks hand the reply to parserListData with a
 * mode that tells it whether to replace or append the rows. mIntPage holds the last page loaded
 * and is shared by both paths. The fragment is also an EventBus subscriber: a successful refresh
 * posts an event for the parent page, and one matching incoming event reloads page 1.
 */
package com.valratia.user.ui.order;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dingapp.andriod.consumer.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.core.app.BaseFragment;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.adapters.RefundListAdapter;
import com.valratia.user.bean.OrderRefundGoodsBean;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.view.EmptyLayout;
import com.valratia.view.recyclerview.RecycleViewDivider;
import com.valratia.view.wrecycleview.WRecyclerView;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 退款成功
 */
public class RefundSuccessListFragment extends BaseFragment {
    private EmptyLayout mEmptyLayout;
    private WRecyclerView mRvMain;
    private RefundListAdapter mRefundListAdapter;
    /**
     * Advanced only when a load-more reply has items, so a failed or empty page is requested again
     * next time.
     */
    private int mIntPage = 1;

    //列表回调
    private StringCallback downListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            // A failed first-page load shows the network error layout, and tapping it retries.
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            parserListData(response, MODE.DOWN);
        }
    };

    //列表回调
    private StringCallback upListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            // A failed load-more keeps the existing rows and only marks the footer as failed.
            mRefundListAdapter.loadMoreFail();
        }

        @Override
        public void onResponse(String response, int id) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            parserListData(response, MODE.UP);
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_refund_common, null);
    }

    //状态发生变化时调用
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The check avoids a second registration, which EventBus rejects by throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView(getView());
        initData();
        initListener();
    }


    private void initView(View main) {
        mEmptyLayout = main.findViewById(R.id.view_empty_layout);
        mRvMain = main.findViewById(R.id.rv_main);
    }

    private void initData() {
        mRvMain.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRvMain.addItemDecoration(new RecycleViewDivider(getMyActivity(), LinearLayoutManager.VERTICAL, DensityUtils.dip2px(getMyActivity(), 9), Color.parseColor("#FFF6F6F6")));
        mRefundListAdapter = new RefundListAdapter(getActivity(), this, null);
        mRvMain.setAdapter(mRefundListAdapter);

        //初次进入刷新
        mIntPage = 1;
        // The first load uses the refresh callback, so its reply replaces the list.
        requestListData(downListener, mIntPage);
    }

    private void initListener() {
        mRvMain.setXRecyclerViewListener(new WRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                mIntPage = 1;
                requestListData(downListener, mIntPage);
            }
        });

        mRefundListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Requests the page after mIntPage without changing it; parserListData advances
                // mIntPage only when that page has items. For example, after page 2, an empty page
                // 3 ends loading and mIntPage stays 2.
                requestListData(upListener, mIntPage + 1);
            }
        });

        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the empty or error layout shows the loading state and reloads page 1.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                mIntPage = 1;
                requestListData(downListener, mIntPage);
            }
        });

    }

    //请求列表
    private void requestListData(StringCallback Callback, int page) {
        Map<String, String> map = new HashMap<>();
        map.put("page", "" + page);
        // The status filter limits this list to successful refunds; the reply's rows are read from
        // its items key.
        map.put("status", "success");
        HgdApi.getRequestInstance().requestDataNew(Callback, map, AppConstants.refund_list_new, "normal");
    }

    //解析列表数据
    private void parserListData(String response, MODE mode) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                String strItems = jsonObject.getString("items");
                List<OrderRefundGoodsBean> list = gson.fromJson(strItems, new TypeToken<List<OrderRefundGoodsBean>>() {
                }.getType());

                switch (mode) {
                    case UP:
                        if (list != null && list.size() > 0) {
                            mIntPage++;
                            mRefundListAdapter.addData(list);//添加数据
                            mRefundListAdapter.loadMoreComplete();
                        } else {
                            mRefundListAdapter.loadMoreEnd();
                        }
                        break;
                    // A refresh resets mIntPage, replaces the rows, shows the no-data layout for a
                    // null or empty list, and posts the event for the parent page.
                    case DOWN:
                        mIntPage = 1;
                        mRefundListAdapter.setNewData(list);
                        if (list == null || list.size() <= 0) {
                            mEmptyLayout.setErrorType(EmptyLayout.NO_DATA);
                        }

                        EventBus.getDefault().post("refreshRefundMain");
                        break;

                    default:
                        break;
                }
            } else {
                switch (mode) {
                    case UP:
                        mRefundListAdapter.loadMoreFail();
                        break;
                    case DOWN:
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        break;
                    default:
                        break;
                }
                // Handed to CommonMethod after the list state has been set.
                CommonMethod.handleApiException(getMyActivity(), jsonObject);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Parse errors are handled the same way as a failure reply in each mode.
            switch (mode) {
                case UP:
                    mRefundListAdapter.loadMoreFail();
                    break;
                case DOWN:
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    break;
                default:
                    break;
            }
        }

    }


    //监听事件
    @Subscribe
    public void onEvent(String event) {
        // Only this exact event text, compared without case, triggers a reload; the event this
        // fragment posts itself has different text, so its own refresh does not trigger another.
        if (!TextUtils.isEmpty(event) && event.equalsIgnoreCase("refreshRefundChild")) {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            mIntPage = 1;
            requestListData(downListener, mIntPage);
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the register in onActivityCreated, so EventBus stops delivering events to a
        // destroyed page.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


}
