/*
 * Lists the user's income bills page by page, grouped under month headers, with pull-to-refresh
 * and load-more. Every request asks the trade list service for one page of type income. Replies
 * for the first page, refresh or retry go to downListener, and replies for further pages go to
 * upListener; both hand the JSON to parserListData. That method adds the bills to dataList and
 * makes inflaterItems build all header and bill rows again for the adapter. The field index tracks
 * the last non-empty page, EmptyLayout reflects loading, error, empty or content, and a tap on a
 * bill row opens its detail page.
 */
package com.valratia.user.ui.balance;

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
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.adapters.TradeBillAdapter;
import com.valratia.user.bean.SellerTradeBill;
import com.valratia.user.bean.SellerTradeBillItem;
import com.valratia.user.callback.SellerTradeBillCallback;
import com.valratia.utils.CommonMethod;
import com.valratia.view.EmptyLayout;
import com.valratia.view.RecyclerRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 收入账单
 */
public class TradeIncomeFragment extends BaseFragment implements SellerTradeBillCallback {

    private RecyclerRefreshLayout mPullScrollView;
    private RecyclerView mRvMain;
    private EmptyLayout mEmptyLayout;

    /**
     * Page number of the last reply that added bills; refresh sets it back to 1, and load-more
     * adds 1 only after a non-empty page.
     */
    private int index = 1;
    /**
     * All bills fetched across pages, in the order received; it is the single source for the rows
     * shown.
     */
    private List<SellerTradeBill> dataList = new ArrayList<>();
    /**
     * Rows in display order, with each month header followed by its bills. Adapter click positions
     * refer to this list.
     */
    private ArrayList<SellerTradeBillItem> mDataArrayList = new ArrayList<>();
    private TreeMap<String, ArrayList<SellerTradeBill>> groupBills = new TreeMap<>();
    private TradeBillAdapter mTradeBillAdapter;

    /**
     * Month grouping key; year first and a zero-padded month make lexical order match calendar
     * order for the TreeMap.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月", Locale.getDefault());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.seller_fragment_trade_income, null);
        return v;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView runs first because initData sets the adapter on the RecyclerView it finds, and
        // initListener hooks onto that adapter.
        initView(getView());
        initData();
        initListener();
    }

    private void initView(View parent) {
        mEmptyLayout = parent.findViewById(R.id.view_empty_layout);
        mPullScrollView = parent.findViewById(R.id.sv_main);
        mRvMain = parent.findViewById(R.id.rv_main);

        mRvMain.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRvMain.setNestedScrollingEnabled(false);
    }

    private void initData() {
        mTradeBillAdapter = new TradeBillAdapter(getActivity());
        mRvMain.setAdapter(mTradeBillAdapter);

        //加载数据
        mPullScrollView.post(new Runnable() {
            @Override
            public void run() {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                index = 1;
                requestData(downListener, index);
            }
        });
    }

    private void initListener() {
        mTradeBillAdapter.setCallback(this);
        mPullScrollView.setSuperRefreshLayoutListener(new RecyclerRefreshLayout.SuperRefreshLayoutListener() {
            @Override
            public void onRefreshing() {
                index = 1;
                requestData(downListener, index);
            }

            @Override
            public void onLoadMore() {
                // index is left alone here; it moves only when the reply holds bills. Example:
                // with index 1, page 2 is requested; an empty reply keeps index at 1, so the next
                // load-more asks for page 2 again.
                requestData(upListener, index + 1);
            }
        });
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                index = 1;
                requestData(downListener, index);
            }
        });
    }

    private void requestData(final StringCallback listener, int index) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "income");
        // Sends the parameter, not the field, so the page sent for load-more can be ahead of
        // index.
        map.put("page", index + "");
        map.put("roleType", "personal");
        HgdApi.getRequestInstance().requestDataNew(listener, map, "/api/v4/pay/tradelist", "normal");
    }

    private StringCallback downListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if (mPullScrollView != null) {
                mPullScrollView.onComplete();
            }
            // Failure on page 1 switches to the error layout, and tapping that layout requests
            // page 1 again.
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            if (mPullScrollView != null) {
                mPullScrollView.onComplete();
            }
            parserListData(response, MODE.DOWN);
        }
    };
    private StringCallback upListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // A failed load-more just ends the spinner; rows and index are unchanged.
            if (mPullScrollView != null) {
                mPullScrollView.onComplete();
            }
        }

        @Override
        public void onResponse(String response, int id) {
            if (mPullScrollView != null) {
                mPullScrollView.onComplete();
            }
            parserListData(response, MODE.UP);
        }
    };

    private void parserListData(String response, MODE mode) {
        try {
            JSONObject json = new JSONObject(response);
            boolean success = json.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                List<SellerTradeBill> list = gson.fromJson(json.getString("items"),
                        new TypeToken<List<SellerTradeBill>>() {
                        }.getType());

                // The old bills are dropped only now, after a successful page-1 reply, so a failed
                // refresh still shows the earlier list.
                if (mode == MODE.DOWN) {//刷新
                    index = 1;
                    dataList.clear();
                } else if (mode == MODE.UP) {
                    if (list != null && list.size() > 0) {
                        index += 1;
                    } else {
                        UIUtil.showToast(getMyActivity(), "暂无更多数据");
                    }
                }
                // With no list nothing is appended, yet the rows are rebuilt and setView runs, so
                // an empty first page shows NO_DATA.
                if (list != null) {
                    dataList.addAll(list);
                }
                inflaterItems();
                mTradeBillAdapter.setData(mDataArrayList);
                mTradeBillAdapter.notifyDataSetChanged();
                setView();
            } else {
                // A rejected refresh shows the error layout; a rejected load-more keeps the list
                // and only reports through handleApiException.
                if (mode == MODE.DOWN) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                }
                CommonMethod.handleApiException(getMyActivity(), json, "暂无更多数据");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mode == MODE.DOWN) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            } else {
                UIUtil.showToast(getActivity(), "获取数据失败");
            }
        }
    }

    private void setView() {
        if (dataList != null && dataList.size() > 0) {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        } else {
            mEmptyLayout.setErrorType(EmptyLayout.NO_DATA);
        }
    }

    /**
     * Groups all of dataList by month and rebuilds the rows from nothing each time. Example: four
     * bills, three from one month and one from an earlier month, give six rows, with the later
     * month's header and three bills coming first.
     */
    public void inflaterItems() {
        mDataArrayList.clear();
        groupBills.clear();
        for (SellerTradeBill bill : dataList) {
            // Date treats getCreateTime as epoch milliseconds; the month is taken in the device's
            // default time zone.
            String date = sdf.format(new Date(bill.getCreateTime()));
            if (groupBills.containsKey(date)) {
                groupBills.get(date).add(bill);
            } else {
                ArrayList<SellerTradeBill> tradeBillList = new ArrayList<>();
                tradeBillList.add(bill);
                groupBills.put(date, tradeBillList);
            }
        }

        // Iterating the descending view puts the latest month first; bills keep their dataList
        // order inside each month.
        Iterator<Map.Entry<String, ArrayList<SellerTradeBill>>> iterator = groupBills.descendingMap().entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ArrayList<SellerTradeBill>> entry = iterator.next();

            // Header rows are type 1 with the month string; bill rows below are type 0.
            SellerTradeBillItem groupItem = new SellerTradeBillItem(1, entry.getKey());
            mDataArrayList.add(groupItem);
            for (SellerTradeBill bill : entry.getValue()) {
                SellerTradeBillItem childItem = new SellerTradeBillItem(0, bill);
                mDataArrayList.add(childItem);
            }
        }

    }

    @Override
    public void groupContentClick(int position) {
    }

    @Override
    public void childContentClick(int position) {
        // position indexes mDataArrayList, the list passed to the adapter, so a header or bill row
        // is read from the same list that was shown.
        Object object = mDataArrayList.get(position);
        if (object instanceof SellerTradeBillItem) {
            SellerTradeBillItem data = mDataArrayList.get(position);
            Bundle bundle = new Bundle();
            // The whole row item goes into the Bundle under Data, which is why SellerTradeBillItem
            // has to be Serializable.
            bundle.putSerializable("Data", data);
            openPage("trade_detail", bundle, false);
        }
    }
}
