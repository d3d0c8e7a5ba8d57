/*
 * Shows a paged list of completed cashier orders, with pull-to-refresh, load-more and empty or
 * error states. initView sets up the RecyclerView, initData attaches OrderAllAdapter and queues
 * the first page load, and initListener wires refresh, load-more and retry. requestData sends each
 * page with either downListener, which reloads, or upListener, which appends, and both hand the
 * reply to parserListData. That method replaces or extends mDataArrayList and advances mIntPage
 * only when a page brings items. An OrderEvent with position 0 scrolls to the top and reloads page
 * 1.
 */
package com.valratia.user.ui.order;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.adapters.OrderAllAdapter;
import com.valratia.user.bean.OrderCenterListBean;
import com.valratia.user.event.OrderEvent;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.view.EmptyLayout;
import com.valratia.view.RecyclerRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 订单中心-线下订单
 */
public class OrderOfflineFragment extends BaseFragment implements View.OnClickListener {
    private RecyclerRefreshLayout mSrlMain;
    private RecyclerView mRvMain;
    private EmptyLayout mEmptyLayout;
    private ImageView mIvPurchase;
    /**
     * Owned by this fragment; it is cleared on reload, extended on load-more, and handed to the
     * adapter after each parse.
     */
    private List<OrderCenterListBean> mDataArrayList = new ArrayList<>();
    private OrderAllAdapter mOrderOfflineAdapter;
    /**
     * The last page whose items were appended; load-more asks for the next page and only a
     * non-empty reply moves this forward.
     */
    private int mIntPage = 1;
    private LinearLayoutManager mManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_offline, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData needs mRvMain and mSrlMain, and initListener needs mEmptyLayout and
        // mIvPurchase, so views must be bound first.
        initView(getView());
        initData();
        initListener();
    }

    private void initView(View view) {
        mSrlMain = (RecyclerRefreshLayout) view.findViewById(R.id.sv_main);
        mRvMain = (RecyclerView) view.findViewById(R.id.rv_main);
        mIvPurchase = (ImageView) view.findViewById(R.id.iv_purchase);
        mManager = new LinearLayoutManager(getMyActivity());
        mRvMain.setLayoutManager(mManager);
        mRvMain.setNestedScrollingEnabled(false);
        mRvMain.addItemDecoration(new MainItemDecoration(getMyActivity()));
        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.view_empty_layout);
    }

    /**
     * Gives the first item 10dp above it and every item 10dp below it, so neighbours are 10dp
     * apart and the list has 10dp at both ends.
     */
    public class MainItemDecoration extends RecyclerView.ItemDecoration {
        private Context mContext;

        public MainItemDecoration(Context context) {
            this.mContext = context;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = DensityUtils.dip2px(mContext, 10.0f);
            }
            outRect.bottom = DensityUtils.dip2px(mContext, 10.0f);
        }
    }

    private void initData() {
        mOrderOfflineAdapter = new OrderAllAdapter(getMyActivity(), "offline");
        mRvMain.setAdapter(mOrderOfflineAdapter);
        // Every adapter action callback is empty, so those actions have no effect on this screen.
        mOrderOfflineAdapter.setCallback(new OrderAllAdapter.onOrderCenterCallBack() {
            @Override
            public void confirmReceive(OrderCenterListBean bean) {

            }

            @Override
            public void invoiceStatus(OrderCenterListBean bean) {

            }

            @Override
            public void onBuyAgain(OrderCenterListBean bean) {

            }

            @Override
            public void cancelOrder(OrderCenterListBean bean) {

            }

            @Override
            public void refundOrder(OrderCenterListBean bean) {

            }

            @Override
            public void toPayNow(OrderCenterListBean bean) {

            }

            @Override
            public void deleteOrder(OrderCenterListBean bean) {

            }

            @Override
            public void toOrderDetail(OrderCenterListBean bean) {

            }
        });
        //获取数据
        mSrlMain.post(new Runnable() {
            @Override
            public void run() {
                mIntPage = 1;
                requestData(downListener, mIntPage);
            }
        });
    }

    private void initListener() {
        mIvPurchase.setOnClickListener(this);

        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the empty or error layout shows the loading state and reloads from page
                // 1.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                mIntPage = 1;
                requestData(downListener, mIntPage);
            }
        });

        mSrlMain.setSuperRefreshLayoutListener(new RecyclerRefreshLayout.SuperRefreshLayoutListener() {
            @Override
            public void onRefreshing() {
                mIntPage = 1;
                requestData(downListener, mIntPage);
            }

            @Override
            public void onLoadMore() {
                // mIntPage is left unchanged here; parserListData advances it only if this page
                // returns items.
                requestData(upListener, mIntPage + 1);
            }
        });
    }

    private void requestData(StringCallback listener, int page) {
        // The page number is sent as a string together with the fixed "complete" status.
        HashMap params = new HashMap<>();
        params.put("page", "" + page);
        params.put("status", "complete");
        HgdApi.getRequestInstance().requestDataNew(listener, params, "/api/v4/COrder/cashierOrder", "normal");
    }

    /**
     * Handles reloads: closes the wait dialog, stops the refresh spinner, and on failure replaces
     * the list area with the network-error layout.
     */
    private StringCallback downListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            if (null != mSrlMain) {
                mSrlMain.onComplete();
            }
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            if (null != mSrlMain) {
                mSrlMain.onComplete();
            }
            parserListData(response, MODE.DOWN);
        }
    };

    /**
     * Handles load-more: a failed page only stops the spinner, so the items already shown stay
     * visible.
     */
    private StringCallback upListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if (null != mSrlMain) {
                mSrlMain.onComplete();
            }
        }

        @Override
        public void onResponse(String response, int id) {
            if (null != mSrlMain) {
                mSrlMain.onComplete();
            }
            parserListData(response, MODE.UP);
        }
    };

    private void parserListData(String response, MODE mode) {
        try {
            JSONObject object = new JSONObject(response);
            boolean success = object.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                List<OrderCenterListBean> orderBeans;
                String jsonStr = object.getString("items");

                orderBeans = gson.fromJson(jsonStr, new TypeToken<List<OrderCenterListBean>>() {
                }.getType());
                // For example, with mIntPage 2 load-more requests page 3; five orders move
                // mIntPage to 3, while an empty page keeps it at 2 and shows a no-more-data toast,
                // so the next pull asks for page 3 again.
                if (mode == MODE.DOWN) {
                    mIntPage = 1;
                    mDataArrayList.clear();
                } else if (mode == MODE.UP) {
                    if (null != orderBeans && orderBeans.size() > 0) {
                        mIntPage = mIntPage + 1;
                    } else {
                        UIUtil.showToast(getMyActivity(), "暂无更多数据");
                    }
                }
                // A null items list adds nothing but still refreshes the adapter and the empty
                // state below.
                if (null != orderBeans) {
                    mDataArrayList.addAll(orderBeans);
                }
                mOrderOfflineAdapter.setData(mDataArrayList);
                mOrderOfflineAdapter.notifyDataSetChanged();
                // Runs after the merge, so a reload with no orders shows the no-order layout,
                // while an empty extra page leaves the existing list visible.
                if (null != mDataArrayList && mDataArrayList.size() > 0) {
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                } else {
                    mEmptyLayout.setErrorType(EmptyLayout.NO_ORDER);
                }
            } else {
                // When the server reports failure, only a reload switches to the error layout; in
                // both modes the reply object goes to handleApiException.
                if (mode == MODE.DOWN) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                }
                CommonMethod.handleApiException(getMyActivity(), object);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A reply that cannot be parsed shows the error layout on reload and a failure toast
            // on load-more.
            if (mode == MODE.DOWN) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            } else {
                UIUtil.showToast(getActivity(), "获取数据失败");
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_purchase:
                // Logs the tracking event, then opens the product search page for the logged-in
                // member's shop; AppConstants.member must be set at this point.
                HgdApi.getRequestInstance().buriedPoint("C_CLIENT_FREQUENT_INVENTORY", null);
                Bundle bundle = new Bundle();
                bundle.putLong("shopId", AppConstants.member.getShopId());
                openPage("purchase_goods_search", bundle, true);
                break;
        }
    }

    /**
     * Called by EventBus; only an event with position 0 resets to the loading state, scrolls to
     * the top and reloads page 1.
     */
    @Subscribe
    public void onMessageEvent(OrderEvent orderEvent) {
        if (orderEvent.position == 0) {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            mIntPage = 1;
            CommonMethod.MoveToPosition(mManager, mRvMain, 0);
            requestData(downListener, mIntPage);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
