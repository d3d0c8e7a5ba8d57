package com.valratia.user.ui.evaluate;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dingapp.andriod.consumer.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.callback.ChooseCallback;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.handler.HandlerSafe;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.adapters.HasEvaluateOrderAdapter;
import com.valratia.user.bean.HasEvaluateOrderBean;
import com.valratia.user.callback.EvaluateOrderCallback;
import com.valratia.user.dialog.CommonRequiryDialog;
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
 * 已评价: the tab of EvaluateCenterFragment listing the user's evaluations, each deletable. A
 * delete posts "refreshTotal", so the host reloads both tabs and the counts.
 */
public class EvaluateHasFragment extends BaseFragment implements EvaluateOrderCallback {

    private EmptyLayout mEmptyLayout;
    private WRecyclerView mRvMain;
    private HasEvaluateOrderAdapter mAdapter;
    private int mIntPage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_evaluate_list, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView(getView());
        initData();
        initListener();
    }

    private void initView(View view) {
        mEmptyLayout = view.findViewById(R.id.view_empty_layout);
        mRvMain = view.findViewById(R.id.rv_main);
    }

    private void initData() {
        mRvMain.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRvMain.addItemDecoration(new RecycleViewDivider(getMyActivity(), LinearLayoutManager.VERTICAL, DensityUtils.dip2px(getMyActivity(), 9.0F), Color.parseColor("#FFF6F6F6")));
        mAdapter = new HasEvaluateOrderAdapter(getActivity(), this, null);
        mAdapter.setCallback(this);
        mRvMain.setAdapter(mAdapter);
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        requestListData(downListener, mIntPage = 1);
    }

    private void initListener() {
        mRvMain.setXRecyclerViewListener(new WRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                requestListData(downListener, mIntPage = 1);
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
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
     * Same list as the pending tab, with the other action.
     */
    private void requestListData(StringCallback callback, int page) {
        Map<String, String> params = new HashMap<>();
        params.put("memberId", "" + AppConstants.member.getMemberId());
        params.put("action", "totalEvaluated");
        params.put("page", "" + page);
        HgdApi.getRequestInstance().requestDataNew(callback, params, AppConstants.url_evaluate_center, "normal");
    }

    private StringCallback downListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            mRvMain.stopRefreshAndLoadMore();
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            mRvMain.stopRefreshAndLoadMore();
            parserListData(response, MODE.DOWN);
        }
    };

    private StringCallback upListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            mRvMain.stopRefreshAndLoadMore();
            mAdapter.loadMoreFail();
        }

        @Override
        public void onResponse(String response, int id) {
            mRvMain.stopRefreshAndLoadMore();
            parserListData(response, MODE.UP);
        }
    };

    private void parserListData(String response, MODE mode) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getBoolean("success")) {
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                List<HasEvaluateOrderBean> list = new Gson().fromJson(jsonObject.getString("items"),
                        new TypeToken<List<HasEvaluateOrderBean>>() {
                        }.getType());
                if (mode == MODE.DOWN) {
                    mIntPage = 1;
                    mAdapter.setNewData(list);
                    if (list == null || list.isEmpty()) {
                        mEmptyLayout.setErrorType(EmptyLayout.NO_EVALUATE);
                    }
                    EventBus.getDefault().post("refreshMain");
                } else if (list != null && !list.isEmpty()) {
                    mIntPage += 1;
                    mAdapter.addData(list);
                    mAdapter.loadMoreComplete();
                } else {
                    mAdapter.loadMoreEnd();
                }
            } else {
                if (mode == MODE.DOWN) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                } else {
                    mAdapter.loadMoreFail();
                }
                CommonMethod.handleApiException(getMyActivity(), jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mode == MODE.DOWN) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            } else {
                mAdapter.loadMoreFail();
            }
        }
    }

    /**
     * Done rows have no evaluate button.
     */
    @Override
    public void goToEvaluate(int position) {
    }

    /**
     * Asks first; the position is taken when the delete is tapped and may be -1 while a row is
     * being removed.
     */
    @Override
    public void delOrder(int position) {
        if (position < 0 || position >= mAdapter.getData().size()) {
            return;
        }
        final HasEvaluateOrderBean bean = mAdapter.getItem(position);
        CommonRequiryDialog dialog = new CommonRequiryDialog(getMyActivity(), "确定删除评价吗", "确定", "取消");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object result) {
                showWaitDialog();
                HgdApi.getRequestInstance().evaluateDel(bean.getEvaluationGoodsId(), bean.getOrderNo(), mHandlerSafe);
            }
        });
        dialog.show();
    }

    /**
     * evaluateDel reports a network error as EVALUATE_PLAN_FAIL.
     */
    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HgdApi.EVALUATE_DEL_SUCCESSFUL:
                    hideWaitDialog();
                    UIUtil.showToast(getMyActivity(), "删除成功");
                    EventBus.getDefault().post("refreshTotal");
                    break;
                case HgdApi.EVALUATE_DEL_FAIL:
                case HgdApi.EVALUATE_PLAN_FAIL:
                    hideWaitDialog();
                    String message = msg.obj instanceof String ? (String) msg.obj : "";
                    UIUtil.showToast(getMyActivity(), TextUtils.isEmpty(message) ? "删除失败" : message);
                    break;
                default:
                    break;
            }
        }
    };

    @Subscribe
    public void onEvent(String event) {
        if (!TextUtils.isEmpty(event) && event.equalsIgnoreCase("refreshChild")) {
            requestListData(downListener, mIntPage = 1);
        }
    }

    @Override
    public void onDestroy() {
        mHandlerSafe.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
