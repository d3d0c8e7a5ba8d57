/*
 * Shows a paged list of refund records from the refund-list endpoint, always filtered by the
 * status "refunds". Page-one reloads come from first display, pull-to-refresh, a tap on the empty
 * layout and the "refreshRefundChild" EventBus string, and they use downListener; load-more asks
 * for the next page through upListener. Both callbacks stop the refresh indicators and then hand
 * the body to parserListData with a MODE. That method replaces or appends adapter data and
 * advances mIntPage. The fragment registers with EventBus in onActivityCreated and unregisters in
 * onDestroy.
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

public class RefundingListFragment extends BaseFragment {

    private EmptyLayout mEmptyLayout;
    private WRecyclerView mRvMain;
    private RefundListAdapter mRefundListAdapter;
    /**
     * Last page shown. Load-more asks for mIntPage + 1, and the counter only moves when that page
     * returns items, so a failed or empty load-more leaves it alone. For example, with page 2
     * shown, a failure keeps 2 and the next attempt asks for page 3 again.
     */
    private int mIntPage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_refund_common, null);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // EventBus throws if the same subscriber is registered twice, so a repeated
        // onActivityCreated must not register again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Views must be bound first, because initData and initListener dereference mRvMain,
        // mEmptyLayout and the adapter.
        initView(getView());
        initData();
        initListener();
    }

    private void initView(View mView) {
        mEmptyLayout = mView.findViewById(R.id.view_empty_layout);
        mRvMain = mView.findViewById(R.id.rv_main);
    }

    private void initData() {
        //设置recyclerview
        mRvMain.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRvMain.addItemDecoration(new RecycleViewDivider(getMyActivity(), LinearLayoutManager.VERTICAL, DensityUtils.dip2px(getMyActivity(), 9.0F), Color.parseColor("#FFF6F6F6")));
        //绑定adapter
        mRefundListAdapter = new RefundListAdapter(getActivity(), this, null);
        mRvMain.setAdapter(mRefundListAdapter);

        //请求数据
        requestListData(downListener, mIntPage = 1);
    }

    private void initListener() {
        mRvMain.setXRecyclerViewListener(new WRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                requestListData(downListener, mIntPage = 1);
            }
        });
        mRefundListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is not assigned here; parserListData increments mIntPage only after a
                // non-empty page arrives.
                requestListData(upListener, mIntPage + 1);
            }
        });
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestListData(downListener, mIntPage = 1);
            }
        });
    }

    /**
     * Both modes hit the same endpoint with the same parameters; only the callback decides whether
     * the result replaces or extends the list.
     */
    private void requestListData(StringCallback stringCallback, int page) {
        Map<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        params.put("status", "refunds");
        HgdApi.getRequestInstance().requestDataNew(stringCallback, params, AppConstants.refund_list_new, "normal");
    }

    /**
     * Handles page-one loads. On failure the empty layout shows the network-error state, which
     * also serves as the tap-to-retry target wired in initListener.
     */
    private StringCallback downListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if (null != mRvMain) {
                mRvMain.stopRefreshAndLoadMore();
            }
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            if (null != mRvMain) {
                mRvMain.stopRefreshAndLoadMore();
            }
            parserListData(response, MODE.DOWN);
        }
    };

    /**
     * Handles load-more. On failure only the adapter's load-more footer is marked failed, so rows
     * already loaded stay visible.
     */
    private StringCallback upListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if (null != mRvMain) {
                mRvMain.stopRefreshAndLoadMore();
            }
            mRefundListAdapter.loadMoreFail();
        }

        @Override
        public void onResponse(String response, int id) {
            if (null != mRvMain) {
                mRvMain.stopRefreshAndLoadMore();
            }
            parserListData(response, MODE.UP);
        }
    };

    /**
     * Reads the "success" flag, then parses "items" into beans with Gson. Any exception, such as
     * malformed JSON or a missing key, lands in the catch block and gets the same failure handling
     * as success=false, but without calling handleApiException.
     */
    private void parserListData(String response, MODE mode) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean resultCode = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (resultCode) {
                // The empty layout is hidden first; an empty first page re-shows it as NO_DATA
                // below.
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                List<OrderRefundGoodsBean> mList = gson.fromJson(jsonObject.getString("items"), new TypeToken<List<OrderRefundGoodsBean>>() {
                }.getType());
                if (mode == MODE.DOWN) {
                    mIntPage = 1;
                    mRefundListAdapter.setNewData(mList);
                    if (null == mList || mList.size() <= 0) {
                        mEmptyLayout.setErrorType(EmptyLayout.NO_DATA);
                    }
                    // Posted after every successful reload, even an empty one. This fragment
                    // itself only reacts to "refreshRefundChild", so the post does not trigger
                    // another reload here.
                    EventBus.getDefault().post("refreshRefundMain");
                } else if (mode == MODE.UP) {
                    // An empty or null page means there is nothing more to load, so the footer is
                    // ended instead of completed and mIntPage stays put.
                    if (null != mList && mList.size() > 0) {
                        mIntPage += 1;
                        mRefundListAdapter.addData(mList);
                        mRefundListAdapter.loadMoreComplete();
                    } else {
                        mRefundListAdapter.loadMoreEnd();
                    }
                }
            } else {
                if (mode == MODE.DOWN) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                } else {
                    mRefundListAdapter.loadMoreFail();
                }
                CommonMethod.handleApiException(getMyActivity(), jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mode == MODE.DOWN) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            } else {
                mRefundListAdapter.loadMoreFail();
            }
        }
    }

    @Subscribe
    public void onEvent(String event) {
        // The match ignores case; null and empty events are skipped before comparing.
        if (!TextUtils.isEmpty(event) && event.equalsIgnoreCase("refreshRefundChild")) {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            requestListData(downListener, mIntPage = 1);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
