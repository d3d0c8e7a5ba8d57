/*
 * Shows the user's full trade bill list, fetched page by page from the pay trade-list endpoint and
 * grouped by calendar month. The first load, a pull refresh and a retry tap on the empty layout
 * all fetch page 1 through downListener, which replaces the accumulated bills. Load-more fetches
 * the next page through upListener, which appends. Both paths end in parserListData, which
 * rebuilds the flat header-and-bill list and hands it to the adapter. Tapping a bill opens the
 * detail page with that item.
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
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import okhttp3.Call;

import org.json.JSONObject;

public class TradeAllFragment extends BaseFragment implements SellerTradeBillCallback {

    private EmptyLayout mEmptyLayout;
    private RecyclerRefreshLayout mPullScrollView;
    private RecyclerView mRvMain;

    private TradeBillAdapter mTradeBillAdapter;
    /**
     * Number of the last page merged into dataList. It is reset to 1 on refresh and advanced only
     * after a load-more page returns at least one bill, so after an empty page the next load-more
     * asks for the same page again.
     */
    private int index = 1;

    /**
     * Holds every fetched bill across pages in server order; groupBills and mDataArrayList are
     * both rebuilt from it in inflaterItems.
     */
    private List<SellerTradeBill> dataList = new ArrayList<>(); // 原始数据
    private ArrayList<SellerTradeBillItem> mDataArrayList = new ArrayList<>();

    /**
     * Maps a month key to that month's bills. A TreeMap keeps the keys sorted, and because the
     * pattern pads the month to two digits, string order matches calendar order (month 09 sorts
     * before 10).
     */
    private TreeMap<String, ArrayList<SellerTradeBill>> groupBills = new TreeMap<>();
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月", Locale.getDefault());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.seller_fragment_trade_all, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView(getView());
        initData();
        initListener();
    }

    private void initView(View view) {
        mEmptyLayout = view.findViewById(R.id.view_empty_layout);
        mPullScrollView = view.findViewById(R.id.sv_main);
        mRvMain = view.findViewById(R.id.rv_main);
        mRvMain.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        mRvMain.setNestedScrollingEnabled(false);
    }

    private void initData() {
        mTradeBillAdapter = new TradeBillAdapter(getActivity());
        mRvMain.setAdapter(mTradeBillAdapter);
        // post queues the first load on the view's message queue, so the loading state and the
        // request run after the refresh layout is attached.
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
                // Requests the page after the last merged one without changing index;
                // parserListData advances index only if that page actually holds bills.
                requestData(upListener, index + 1);
            }
        });
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                index = 1;
                requestData(downListener, index);
            }
        });
    }

    /**
     * Each request fixes type and roleType and varies only the page number; the callback passed in
     * decides whether the result replaces the list or extends it.
     */
    private void requestData(StringCallback callback, int mIndex) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "all");
        map.put("page", mIndex + "");
        map.put("roleType", "personal");
        HgdApi.getRequestInstance().requestDataNew(callback, map, "/api/v4/pay/tradelist", "normal");
    }

    /**
     * Handles page-1 loads: it stops the refresh indicator, and on a transport error it switches
     * the screen to the error view even if older bills are showing.
     */
    private StringCallback downListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if (mPullScrollView != null) {
                mPullScrollView.onComplete();
            }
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

    /**
     * Handles load-more pages: a transport error only stops the indicator and leaves the list
     * already shown in place.
     */
    private StringCallback upListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {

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

    /**
     * When success is true, the items array is decoded with Gson and merged. Otherwise, or on any
     * parse exception, a page-1 load shows the error view and a load-more shows a message.
     * Example: with index 2 and 30 bills shown, an UP response of 10 bills sets index to 3 and
     * regroups all 40.
     */
    private void parserListData(String response, MODE mMode) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean state = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (state) {
                String itemsStr = jsonObject.getString("items");
                List<SellerTradeBill> tmp = gson.fromJson(itemsStr, new TypeToken<List<SellerTradeBill>>() {
                }.getType());
                if (mMode == MODE.DOWN) {
                    // A refresh discards everything accumulated, so the page-1 result becomes the
                    // whole list.
                    index = 1;
                    dataList.clear();
                } else if (mMode == MODE.UP) {
                    if (tmp != null && tmp.size() > 0) {
                        index++;
                    } else {
                        UIUtil.showToast(getMyActivity(), "暂无更多数据");
                    }
                }
                // Gson returns null for a JSON null, and this guard keeps addAll from receiving
                // it.
                if (tmp != null) {
                    dataList.addAll(tmp);
                }
                // The grouped list is rebuilt from all bills, not just the new page, because a new
                // page can add bills under a month header that is already shown.
                inflaterItems();
                mTradeBillAdapter.setData(mDataArrayList);
                mTradeBillAdapter.notifyDataSetChanged();
                setView();
            } else {
                if (mMode == MODE.DOWN) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                }
                CommonMethod.handleApiException(getActivity(), jsonObject, "暂无更多数据");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mMode == MODE.DOWN) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            } else {
                UIUtil.showToast(getActivity(), "获取数据失败");
            }
        }
    }

    /**
     * Picks the overlay from the accumulated bills: hidden when any exist, the no-data state when
     * the list is empty after a successful load.
     */
    private void setView() {
        if (dataList != null && dataList.size() > 0) {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        } else {
            mEmptyLayout.setErrorType(EmptyLayout.NO_DATA);
        }
    }

    /**
     * Groups bills by the local-time month of createTime, read as epoch milliseconds, then
     * flattens the groups. Example: bills from months 03, 03 and 04 of one year give header 04
     * with its bill, then header 03 with its two bills. Inside a month, bills keep their dataList
     * order.
     */
    public void inflaterItems() {
        mDataArrayList.clear();
        groupBills.clear();
        for (SellerTradeBill bean : dataList) {
            String time = sdf.format(new Date(bean.getCreateTime()));
            if (groupBills.containsKey(time)) {
                groupBills.get(time).add(bean);
            } else {
                ArrayList<SellerTradeBill> tmpList = new ArrayList<>();
                tmpList.add(bean);
                groupBills.put(time, tmpList);
            }
        }
        // Newest month first: a group header followed by its bills
        Set<Map.Entry<String, ArrayList<SellerTradeBill>>> entries = groupBills.descendingMap().entrySet();
        for (Map.Entry<String, ArrayList<SellerTradeBill>> entry : entries) {
            // Type 1 marks a header carrying the month key and type 0 marks a bill row; the
            // adapter receives this list, so click positions are looked up in it.
            mDataArrayList.add(new SellerTradeBillItem(1, entry.getKey()));
            for (SellerTradeBill billItem : entry.getValue()) {
                mDataArrayList.add(new SellerTradeBillItem(0, billItem));
            }
        }
    }

    /**
     * Passes the row's item under the key Data, the same key TradeDetailFragment reads back from
     * its arguments.
     */
    @Override
    public void childContentClick(int position) {
        if (mDataArrayList.get(position) instanceof SellerTradeBillItem) {
            SellerTradeBillItem bean = (SellerTradeBillItem) mDataArrayList.get(position);
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("Data", bean);
            openPage("trade_detail", mBundle, false);
        }
    }

    @Override
    public void groupContentClick(int position) {
        // do nothing
    }
}
