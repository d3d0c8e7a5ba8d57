/*
 * Base for the evaluation tabs. Subclasses give the list key, the Gson item type and the adapter.
 * The base owns paging, the empty and error layout and refresh events. Page-1 loads come from the
 * first load, pull-to-refresh, the retry tap and "refreshChild", and go through downListener.
 * Load-more asks for one page past mIntPage through upListener. parserListData applies both and
 * moves mIntPage forward only when rows arrive.
 */
package com.valratia.user.ui.evaluate;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dingapp.andriod.consumer.R;
import com.google.gson.Gson;
import com.valratia.AppConstants;
import com.valratia.core.app.BaseFragment;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.view.EmptyLayout;
import com.valratia.view.recyclerview.RecycleViewDivider;
import com.valratia.view.wrecycleview.WRecyclerView;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;
import com.valratia.view.wrecycleview.base.BaseViewHolder;

import java.util.HashMap;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * A tab of EvaluateCenterFragment: one page of the evaluation centre list at a time, loaded again on
 * "refreshChild"; each first-page load posts "refreshMain" so the host refetches the counts.
 */
public abstract class EvaluateListFragment<T> extends BaseFragment {

    private EmptyLayout mEmptyLayout;
    private WRecyclerView mRvMain;
    protected BaseQuickAdapter<T, ? extends BaseViewHolder> mAdapter;
    /**
     * Number of the last page shown: reset to 1 by every page-1 request, raised only after a
     * load-more brings rows.
     */
    private int mIntPage = 1;

    /** The list's key in the evaluation centre ("totalUnevaluate", "totalEvaluated"). */
    protected abstract String action();

    /** The type of the list of items the list answers with. */
    protected abstract Type itemsType();

    /**
     * Called once, in initData, before initListener attaches the load-more listener to it.
     */
    protected abstract BaseQuickAdapter<T, ? extends BaseViewHolder> createAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_evaluate_list, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The order matters: views are looked up first, initData creates mAdapter, then
        // initListener uses it.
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
        // A 9dp divider in the page background colour separates the rows.
        mRvMain.addItemDecoration(new RecycleViewDivider(getMyActivity(), LinearLayoutManager.VERTICAL, DensityUtils.dip2px(getMyActivity(), 9.0F), Color.parseColor("#FFF6F6F6")));
        mAdapter = createAdapter();
        mRvMain.setAdapter(mAdapter);
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        // The assignment resets mIntPage and also passes 1 as the page to fetch.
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
                // mIntPage advances only when the next page brings rows.
                requestListData(upListener, mIntPage + 1);
            }
        });
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The empty layout doubles as a retry button after an error or empty result:
                // loading is shown again and page 1 is refetched.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestListData(downListener, mIntPage = 1);
            }
        });
    }

    /**
     * The evaluation centre list; action picks the tab by the key of its count in the totals, as
     * the goods reviews list does with its own totals.
     */
    private void requestListData(StringCallback callback, int page) {
        Map<String, String> params = new HashMap<>();
        // The member id is read from the shared AppConstants.member.
        params.put("memberId", "" + AppConstants.member.getMemberId());
        params.put("action", action());
        params.put("page", "" + page);
        HgdApi.getRequestInstance().requestDataNew(callback, params, AppConstants.url_evaluate_center, "normal");
    }

    /**
     * Handles page-1 answers; a network error puts the error state in the empty layout instead of
     * the list.
     */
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

    /**
     * Handles load-more answers; a network error only marks the load-more as failed, leaving the
     * rows already shown.
     */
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

    /**
     * A success answer hides the empty layout and parses "items" with the subclass's type. Page 1
     * replaces the list, shows NO_EVALUATE if it is empty and posts "refreshMain". Load-more
     * appends rows and advances the page, or ends loading when none come. If page 3 is requested
     * after page 2 and brings no rows, mIntPage stays 2 and loadMoreEnd is called.
     */
    private void parserListData(String response, MODE mode) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getBoolean("success")) {
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                List<T> list = new Gson().fromJson(jsonObject.getString("items"), itemsType());
                if (mode == MODE.DOWN) {
                    mIntPage = 1;
                    mAdapter.setNewData(list);
                    if (list == null || list.isEmpty()) {
                        mEmptyLayout.setErrorType(EmptyLayout.NO_EVALUATE);
                    }
                    // The host only refetches its counts on this; it does not reload the tabs.
                    EventBus.getDefault().post("refreshMain");
                } else if (list != null && !list.isEmpty()) {
                    mIntPage += 1;
                    mAdapter.addData(list);
                    mAdapter.loadMoreComplete();
                } else {
                    mAdapter.loadMoreEnd();
                }
            } else {
                // success false: page 1 shows the error layout and a load-more is marked failed,
                // then the answer is passed to handleApiException.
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
     * Posted by EvaluateCenterFragment when an evaluation was published or deleted.
     */
    @Subscribe
    public void onEvent(String event) {
        // The String events this fragment posts, such as "refreshMain", reach this subscriber too
        // and are ignored; only "refreshChild", in any letter case, reloads page 1.
        if (!TextUtils.isEmpty(event) && event.equalsIgnoreCase("refreshChild")) {
            requestListData(downListener, mIntPage = 1);
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onActivityCreated, so a destroyed fragment gets no more
        // events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
