/*
 * Shows a pull-to-refresh, load-more list of bargains the user started, loaded page by page from
 * the myBargainList endpoint with bargainType 1. A full refresh comes from the initial load, a tap
 * on the error layout, a pull-down or the adapter's refreshAndJump; it requests page 1 via
 * downListener and replaces the list. Scrolling to the end requests the next page via upListener
 * and appends it. Both listeners end the refresh animation and hand the response to
 * parserListData, which picks between list, no-data and error states. Taps on items arrive through
 * CutAreaGoodsCallback and open goods or bargain detail.
 */
package com.valratia.user.ui.cut;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.adapters.CutAreaListAdapter;
import com.valratia.user.bean.CutAreaGoodsBean;
import com.valratia.user.callback.CutAreaGoodsCallback;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.view.EmptyLayout;
import com.valratia.view.RecyclerRefreshLayout;
import com.valratia.view.recyclerview.RecycleViewDivider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 描述：我的砍价-我发起的
 */
public class MineCutSendFragment extends BaseFragment implements CutAreaGoodsCallback {
    private static final String TAG = "MineCutSendFragment";

    //组件
    private RecyclerRefreshLayout mSrlMain;
    private EmptyLayout mEmptyLayout;
    private RecyclerView mRvMain;

    /**
     * Highest page shown so far; reset to 1 by every full refresh and advanced only when a
     * load-more response carries items.
     */
    private int mIntPage = 1;
    private LinearLayoutManager mManager;
    private CutAreaListAdapter mCutAreaListAdapter;
    /**
     * Activity id of the most recently tapped item, copied into the detail bundle by goToDetail.
     */
    private int cutActivityId;
    /**
     * Replaced by each successful page-1 response; goToDetail looks items up in it by position and
     * the empty check tests its size.
     */
    private List<CutAreaGoodsBean> mDataArrayList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_limit_sale_common_new, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initView(getView());
        initData();
        initListener();
    }

    private void initView(View view) {
        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.view_empty_layout);
        mSrlMain = (RecyclerRefreshLayout) view.findViewById(R.id.sv_main);
        mRvMain = (RecyclerView) view.findViewById(R.id.rv_main);
    }

    private void initData() {
        mManager = new LinearLayoutManager(getMyActivity());
        mRvMain.setLayoutManager(mManager);
        // The divider thickness is one dp turned into pixels, coloured a light grey.
        mRvMain.addItemDecoration(new RecycleViewDivider(getMyActivity(), LinearLayoutManager.VERTICAL,
                DensityUtils.dip2px(getMyActivity(), 1), Color.parseColor("#FFEFEFEF")));

        mCutAreaListAdapter = new CutAreaListAdapter(getMyActivity());
        // Lets the adapter report item taps and refresh requests back to this fragment.
        mCutAreaListAdapter.setCallback(this);
        mRvMain.setAdapter(mCutAreaListAdapter);

        //加载数据
        mIntPage = 1;
        // The initial request uses downListener, so its reply sets the list and picks the empty or
        // error layout.
        requestData(downListener, mIntPage);
    }

    private void initListener() {
        //加载错误点击监听
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to the loading layout, then retries from the first page.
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

            // Requests one past mIntPage but leaves the counter alone; e.g. with 3 pages shown it
            // asks for 4, and asks for 4 again if that call failed or brought nothing.
            @Override
            public void onLoadMore() {
                // the page counter only advances once the next page has loaded
                requestData(upListener, mIntPage + 1);
            }
        });
    }

    /**
     * 请求数据
     * @param callback
     * @param page
     */
    private void requestData(StringCallback callback, int page) {
        HashMap<String, String> paramsMap = new HashMap<>();
        // Pages are numbered from 1, matching the reset value of mIntPage.
        paramsMap.put("page", page + "");
        //1，我发起的
        paramsMap.put("bargainType", "1");

        // Shares the endpoint with the helped-by-me list; only bargainType differs.
        HgdApi.getRequestInstance().requestDataNew(callback, paramsMap,
                "/api/v4/bargain/customer/myBargainList", "normal");
    }

    /**
     * 下拉刷新数据回调
     */
    private StringCallback downListener = new StringCallback() {

        // When a full refresh fails, the whole page becomes the network error layout, and tapping
        // it retries page 1.
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            if (mSrlMain != null) {
                // Ends the pull or load-more animation on every outcome.
                mSrlMain.onComplete();
            }
            //设置网络错误
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            if (mSrlMain != null) {
                mSrlMain.onComplete();
            }
            parserListData(response, MODE.DOWN);
        }
    };

    /**
     * 上拉加载更多数据回调
     */
    private StringCallback upListener = new StringCallback() {

        // A load-more failure just stops the indicator; the list and page counter keep their
        // values.
        @Override
        public void onError(Call call, Exception e, int id) {
            if (mSrlMain != null) {
                mSrlMain.onComplete();
            }
        }

        @Override
        public void onResponse(String response, int id) {
            if (mSrlMain != null) {
                mSrlMain.onComplete();
            }

            parserListData(response, MODE.UP);
        }
    };

    /**
     * 解析数据
     * @param response
     * @param mod
     */
    private void parserListData(String response, MODE mod) {
        try {
            // Bad JSON, a missing "success" or "items" field, or items Gson cannot map all throw
            // into the catch below.
            final JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                // The items array comes back as a JSON string that Gson then maps to a list of
                // CutAreaGoodsBean.
                String infoData = jsonObject.getString("items");
                List<CutAreaGoodsBean> infoDataMap = gson.fromJson(infoData, new TypeToken<List<CutAreaGoodsBean>>() {}.getType());

                //处理结果
                if (mod == MODE.DOWN) {
                    // Page-1 data resets paging and swaps out both the field list and the adapter
                    // contents.
                    mIntPage = 1;
                    mDataArrayList = infoDataMap;
                    mCutAreaListAdapter.setData(infoDataMap);
                    mCutAreaListAdapter.notifyDataSetChanged();
                } else if (mod == MODE.UP) {
                    // A null or empty page keeps the counter unchanged and only shows a
                    // no-more-data toast.
                    if (infoDataMap != null && infoDataMap.size() > 0) {
                        mIntPage++;
                        mCutAreaListAdapter.addData(infoDataMap);
                        mCutAreaListAdapter.notifyDataSetChanged();
                    } else {
                        UIUtil.showToast(getMyActivity(), "暂无更多数据");
                    }
                }
                //显示空白页面
                if (mDataArrayList != null && mDataArrayList.size() > 0) {
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                } else {
                    mEmptyLayout.setErrorType(EmptyLayout.NO_DATA);
                }
            } else {    //服务器返回异常
                // A server-side failure replaces the page with the error layout only on refresh;
                // load-more keeps the list and just runs the API error handler.
                if (mod == MODE.DOWN) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                }
                CommonMethod.handleApiException(getMyActivity(), jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On a parse failure, refresh shows the error layout while load-more shows a toast.
            if (mod == MODE.DOWN) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            } else {
                UIUtil.showToast(getActivity(), "获取数据失败");
            }
        }
    }

    /**
     * item被点击
     * @param position
     */
    @Override
    public void goToDetail(int position) {
        cutActivityId = mDataArrayList.get(position).getId();
        // Status 4 opens the goods page with goodsId and shopId when each is present; other
        // statuses open bargain detail for the activity id.
        if (mDataArrayList.get(position).getCustomerActivityStatus() == 4) {
            Bundle bundle = new Bundle();
            if (mDataArrayList.get(position).getGoodsId() != null)
                bundle.putLong("goodsId", mDataArrayList.get(position).getGoodsId());
            if (mDataArrayList.get(position).getShopId() != null)
                bundle.putLong("shopId", mDataArrayList.get(position).getShopId());
            openPage("goods_detail", bundle, true);
        } else {
            //进入详情页
            Bundle bundle = new Bundle();
            bundle.putLong("cutActivityId", cutActivityId);  //活动的id
            // detailType 1 matches bargainType 1 sent for this list; the helped-by-me list passes
            // 2.
            bundle.putInt("detailType", 1);
            openPage("cut_goods_detail", bundle, true);
        }
    }

    @Override
    public void refreshAndJump(int position) {
        LoggerUtil.d(TAG, "refreshAndJump position=" + position);
        // Triggered by the adapter; the position only goes to the log, then the list jumps to the
        // top and page 1 reloads under the loading layout.
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        CommonMethod.MoveToPosition(mManager, mRvMain, 0);//跳转到顶部
        mIntPage = 1;
        requestData(downListener, mIntPage); //刷新
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Skipped when the adapter was never built; otherwise its timers stop when the fragment is
        // destroyed.
        if (mCutAreaListAdapter != null) mCutAreaListAdapter.cancelAllTimers();
    }

}
