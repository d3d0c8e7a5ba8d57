/*
 * Runs a keyword search over the user's refund orders, with a panel of past refund searches shown
 * while the field is empty. Each edit to the search field goes to OptionSearch, which hands a
 * keyword back through getKeyword: a non-empty keyword starts a page-1 request, and an empty one
 * reloads the history. Results come back through downListener (first page) or upListener (next
 * page) and are parsed by parserListData. That method replaces or extends mDataArrayList,
 * refreshes the adapter and sets the empty view. The shared fields mStrSearchName and mIntPage
 * carry the current keyword and page between these paths.
 */
package com.valratia.user.ui.order;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.valratia.user.adapters.GoodsSearchHistoryAdapter;
import com.valratia.user.bean.OrderRefundGoodsBean;
import com.valratia.user.db.orm.GoodsSearchHistoryBean;
import com.valratia.user.db.orm.GoodsSearchHistoryTotalBean;
import com.valratia.user.util.OptionSearch;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.ClearEditText;
import com.valratia.view.EmptyLayout;
import com.valratia.view.RecyclerRefreshLayout;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.MultiItemTypeAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class OrderRefundSearchFragment extends BaseFragment implements View.OnClickListener {

    private final static String TAG = "OrderRefundSearchFragment";

    private ImageView mIvBack;
    private ClearEditText mEtSearch;

    private RecyclerRefreshLayout mSrlMain;
    private RecyclerView mRvMain;
    private EmptyLayout mEmptyLayout;

    private OrderDetailRefundAdapter mOrderDetailRefundAdapter;
    /**
     * Keyword sent as "name" by requestData. It is written by the text watcher, the getKeyword
     * callback, initSearch and history-item clicks, so whichever ran last decides what the next
     * page request searches for.
     */
    private String mStrSearchName;

    /**
     * All rows loaded so far. A page-1 result clears it, and a load-more result appends to it; the
     * adapter is always given the whole list.
     */
    private List<OrderRefundGoodsBean> mDataArrayList = new ArrayList<OrderRefundGoodsBean>();
    /**
     * Last page actually applied, not the last page requested. Load-more asks for mIntPage + 1 and
     * increments only after a non-empty page arrives. For example, with page 1 shown, onLoadMore
     * requests page 2. If page 2 returns three items, mIntPage becomes 2; if it returns none,
     * mIntPage stays 1 and the next pull asks for 2 again.
     */
    private int mIntPage = 1;

    private OptionSearch mOptionSearch;

    /*
     * 搜索记录
     */
    private LinearLayout mLlHistorySearch;
    private RecyclerView mRvSearchRecord;
    private EmptyLayout mEmptyLayoutSearchRecord;
    private TextView mTvClearSearch;

    private GoodsSearchHistoryAdapter mGoodsSearchHistoryAdapter;
    /**
     * Replaced by each parsed history response and cleared in place after a successful clear
     * request.
     */
    private List<GoodsSearchHistoryBean> mListGoodsSearchHistoryBean = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_refund_search, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    private void setStatusBar() {
        // A white status bar is paired with dark status-bar text so the icons stay readable on the
        // light background.
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#ffffff"));/* 白色 */
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());/* 字色设置 */
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The colors are re-applied each time the fragment is shown again, because the status bar
        // is shared with whichever page was visible in between.
        if (!hidden) {
            setStatusBar();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order is required: initView binds the views, initData creates the adapters and
        // mOptionSearch, and initListener attaches listeners to both. Calling initListener earlier
        // would dereference null fields.
        initView(getView());
        initData();
        initListener();
    }

    private void initView(View view) {
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        mEtSearch = (ClearEditText) view.findViewById(R.id.et_search_name);

        mSrlMain = (RecyclerRefreshLayout) view.findViewById(R.id.sv_main);
        mRvMain = (RecyclerView) view.findViewById(R.id.rv_main);
        mRvMain.setLayoutManager(new LinearLayoutManager(getMyActivity()));
        mRvMain.setNestedScrollingEnabled(false);
        mRvMain.addItemDecoration(new MainItemDecoration(getMyActivity()));
        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.view_empty_layout);

        mLlHistorySearch = (LinearLayout) view.findViewById(R.id.ll_history_search);
        mRvSearchRecord = (RecyclerView) view.findViewById(R.id.rv_history_search);
        mRvSearchRecord.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false));
        mEmptyLayoutSearchRecord = (EmptyLayout) view.findViewById(R.id.fl_empty_history);
        mTvClearSearch = (TextView) view.findViewById(R.id.tv_clear_history);
    }

    private void initData() {
        // Adapters start with no data; each parse pushes a list in through updata.
        mOrderDetailRefundAdapter = new OrderDetailRefundAdapter(getMyActivity(), null);
        mRvMain.setAdapter(mOrderDetailRefundAdapter);

        mGoodsSearchHistoryAdapter = new GoodsSearchHistoryAdapter(getMyActivity(), null);
        mRvSearchRecord.setAdapter(mGoodsSearchHistoryAdapter);

        // OptionSearch is bound to the looper of the calling thread, which is the main thread
        // during onActivityCreated.
        mOptionSearch = new OptionSearch(Looper.myLooper());
        // History is requested immediately so the panel has content before the user types.
        requestSearchRecord();

        /*
         * 自动显示软件盘
         */
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CommonMethod.showSoftInputFromWindow(getMyActivity(), mEtSearch);
            }
        }, 500);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvClearSearch.setOnClickListener(this);
        // Tapping the empty or error view retries from page 1 and shows the loading state while
        // waiting.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                mIntPage = 1;
                requestData(downListener, mIntPage);
            }
        });
        // Pull-to-refresh restarts at page 1. Load-more leaves mIntPage untouched until
        // parserListData confirms that a non-empty page arrived.
        mSrlMain.setSuperRefreshLayoutListener(new RecyclerRefreshLayout.SuperRefreshLayoutListener() {
            @Override
            public void onRefreshing() {
                mIntPage = 1;
                requestData(downListener, mIntPage);
            }

            @Override
            public void onLoadMore() {
                requestData(upListener, mIntPage + 1);
            }
        });

        mOptionSearch.setListener(new OptionSearch.IFinishListener() {

            @Override
            public void getKeyword(String mKeyword) {
                // An empty keyword means the field was cleared, so the history list is refreshed
                // instead of searching.
                if (!TextUtils.isEmpty(mKeyword)) {
                    mIntPage = 1;
                    mStrSearchName = mKeyword;
                    requestData(downListener, mIntPage);
                } else {
                    requestSearchRecord();
                }
            }

        });

        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action triggers a search. Returning false lets the default
                // editor-action handling run as well.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    initSearch();
                    if (getMyActivity() != null) {
                        UIUtil.hideKeyboard(getActivity());
                    }
                }
                return false;
            }
        });

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so a field holding only spaces counts as empty and brings
                // back the history panel.
                mStrSearchName = s.toString().trim();
                if (TextUtils.isEmpty(mStrSearchName)) {
                    mLlHistorySearch.setVisibility(View.VISIBLE);
                    mEtSearch.clearFocus();
                    UIUtil.hideKeyboard(getMyActivity());
                } else {
                    mLlHistorySearch.setVisibility(View.GONE);
                }
                // Every change is forwarded, including an empty one, so the getKeyword callback
                // decides between searching and reloading history.
                mOptionSearch.optionSearch(mStrSearchName);
            }
        });

        mEmptyLayoutSearchRecord.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmptyLayoutSearchRecord.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestSearchRecord();
            }
        });

        mGoodsSearchHistoryAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // setText below fires afterTextChanged, which passes the keyword to OptionSearch.
                // That is how a history click leads to a search without calling requestData here.
                mLlHistorySearch.setVisibility(View.GONE);
                if (mGoodsSearchHistoryAdapter != null) {
                    GoodsSearchHistoryBean goodsSearchHistoryBean = mGoodsSearchHistoryAdapter.getItem(position);
                    mStrSearchName = goodsSearchHistoryBean.getKeyword();
                }

                mEtSearch.setText(mStrSearchName);
                if (getActivity() != null) {
                    UIUtil.hideKeyboard(getActivity());
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_back) {
            popBack(null);
        } else if (viewId == R.id.tv_clear_history) {
            requestClearSearchRecord();
        }
    }

    protected void initSearch() {
        // The raw, untrimmed text is read here, unlike in the text watcher, so only a completely
        // empty field triggers the prompt toast.
        mStrSearchName = mEtSearch.getText().toString();
        if (!TextUtils.isEmpty(mStrSearchName)) {
            mIntPage = 1;
            requestData(downListener, mIntPage);
        } else {
            UIUtil.showToast(getActivity(), "请输入搜索内容！");
        }
    }

    /**
     * Builds the request from the given page and the current mStrSearchName. The callback passed
     * in decides whether the response replaces the list or is appended to it.
     */
    private void requestData(StringCallback stringCallback, int page) {
        HashMap<String, String> map = new HashMap<>();
        map.put("page", "" + page);
        map.put("name", mStrSearchName);
        HgdApi.getRequestInstance().requestDataNew(stringCallback, map, AppConstants.refund_list, "normal");
    }

    /**
     * Handles page-1 loads. It dismisses the wait dialog and stops the refresh indicator; on a
     * network error the empty layout switches to its error state, which the user can tap to retry.
     */
    private StringCallback downListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            if (mSrlMain != null) {
                mSrlMain.onComplete();
            }
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String result, int id) {
            hideWaitDialog();
            if (mSrlMain != null) {
                mSrlMain.onComplete();
            }
            parserListData(result, MODE.DOWN);
        }
    };

    /**
     * Handles load-more. A failure only stops the loading indicator, so the rows already shown
     * stay visible.
     */
    private StringCallback upListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if (mSrlMain != null) {
                mSrlMain.onComplete();
            }
        }

        @Override
        public void onResponse(String result, int id) {
            if (mSrlMain != null) {
                mSrlMain.onComplete();
            }
            parserListData(result, MODE.UP);
        }
    };

    /**
     * Expects JSON with a boolean "success" and an "items" array of OrderRefundGoodsBean. A
     * missing key or malformed body throws and ends in the catch block: page-1 loads then show the
     * error view, while load-more shows a toast and keeps the current rows.
     */
    private void parserListData(String result, MODE mode) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                List<OrderRefundGoodsBean> list = gson.fromJson(jsonObject.getString("items"), new TypeToken<List<OrderRefundGoodsBean>>() {
                }.getType());
                if (mode == MODE.DOWN) {
                    // A DOWN result is always page 1, so the counter is reset and earlier rows are
                    // dropped before the new ones are added.
                    mIntPage = 1;
                    mDataArrayList.clear();
                } else if (mode == MODE.UP) {
                    if (list != null && list.size() > 0) {
                        mIntPage++;
                    } else {
                        UIUtil.showToast(getMyActivity(), "暂无更多数据");
                    }
                }

                if (list != null) {
                    mDataArrayList.addAll(list);
                }

                mOrderDetailRefundAdapter.updata(mDataArrayList);

                // The empty check runs on the combined list, so an empty load-more page leaves
                // earlier rows on screen.
                if (mDataArrayList == null || mDataArrayList.size() <= 0) {
                    mEmptyLayout.setErrorType(EmptyLayout.NO_ORDER);
                } else {
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                }

            } else {
                // When the server reports failure, only a page-1 load replaces the list with the
                // error view. CommonMethod.handleApiException receives the response with a
                // fallback message.
                if (mode == MODE.DOWN) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                }
                CommonMethod.handleApiException(getActivity(), jsonObject, "未知错误");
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

    /**
     * Top spacing for the refund list. Adapter position 0 gets 5dp and every other position,
     * including NO_POSITION, gets 12dp; both are converted to pixels by DensityUtils.dip2px.
     */
    public class MainItemDecoration extends RecyclerView.ItemDecoration {
        private Context mContext;

        public MainItemDecoration(Context context) {
            this.mContext = context;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            if (position == 0) {
                outRect.top = DensityUtils.dip2px(mContext, 5.0F);
            } else {
                outRect.top = DensityUtils.dip2px(mContext, 12.0F);
            }
        }
    }

    /**
     * Binds each OrderRefundGoodsBean to an item_refund_goods row and opens the refund detail page
     * when the row is tapped.
     */
    public class OrderDetailRefundAdapter extends CommonAdapter<OrderRefundGoodsBean> {
        private final static String TAG = "OrderDetailRefundAdapter";

        public OrderDetailRefundAdapter(Context context, List<OrderRefundGoodsBean> datas) {
            super(context, R.layout.item_refund_goods, datas);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void convert(final ViewHolder holder, final OrderRefundGoodsBean item, int position) {
            holder.setText(R.id.tv_shop_name, item.getShopName());
            holder.setText(R.id.tv_goods_name, item.getGoodsName());
            // Status is matched case-insensitively: "refunds" and "normal" both show the in-refund
            // text, and "success" shows the completed text. Any other status sets nothing, so the
            // view keeps whatever text it already held.
            if ("refunds".equalsIgnoreCase(item.getGoodsStatus())) {
                holder.setText(R.id.tv_state, "退款中");
            } else if ("success".equalsIgnoreCase(item.getGoodsStatus())) {
                holder.setText(R.id.tv_state, "退款成功");
            } else if ("normal".equalsIgnoreCase(item.getGoodsStatus())) {
                holder.setText(R.id.tv_state, "退款中");
            }

            holder.setImageByUrl(R.id.iv_goods_pic, item.getPicUrl());

            // An empty or null spec is written as "" so that a reused row does not keep the spec
            // text from an earlier item.
            if (!TextUtils.isEmpty(item.getShopSkuValue())) {
                holder.setText(R.id.tv_specs, item.getShopSkuValue());
            } else {
                holder.setText(R.id.tv_specs, "");
            }

            // The price is parsed as a double, formatted by Arith.doubleToString and prefixed with
            // ¥. The quantity is shown as "x" followed by the count.
            holder.setText(R.id.tv_price, "¥" + Arith.doubleToString(Double.valueOf(item.getGoodsPrice())));
            holder.setText(R.id.tv_goods_num, "x" + item.getGoodsCnt());

            myViewClick(holder, item, position);
        }

        public void myViewClick(ViewHolder holder, final OrderRefundGoodsBean item, final int position) {
            holder.setOnClickListener(R.id.ll_content, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            // Opens "order_refund_detail" with the ids and shop name as strings. String
            // concatenation turns a null value into the text "null" rather than leaving it out.
            holder.setOnClickListener(R.id.ll_main, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle intent = new Bundle();
                    intent.putString("refundsId", "" + item.getRefundsId());
                    intent.putString("shopId", "" + item.getShopId());
                    intent.putString("shopName", "" + item.getShopName());
                    OrderRefundSearchFragment.this.openPage("order_refund_detail", intent, true);
                }
            });

        }
    }

    /**
     * 请求搜索记录
     */
    private void requestSearchRecord() {
        // The history request is scoped to type REFUND, so only refund searches appear in this
        // panel.
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "REFUND");
        HgdApi.getRequestInstance().requestDataNew(recordListener, map, AppConstants.goods_search_history_new, "normal");
    }

    private StringCallback recordListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // A network failure is shown as "no history" instead of an error. Tapping that layout
            // calls requestSearchRecord again.
            mEmptyLayoutSearchRecord.setErrorType(EmptyLayout.NO_HISTORY);
        }

        @Override
        public void onResponse(String result, int id) {
            parserSearchRecordData(result);
        }
    };

    /**
     * The whole response body is mapped onto GoodsSearchHistoryTotalBean, and null items become an
     * empty list. The adapter is updated only when the list is non-empty; otherwise only the
     * layout switches to NO_HISTORY.
     */
    private void parserSearchRecordData(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            boolean isSuccess = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (isSuccess) {
                // The layout is hidden first and may be set back to NO_HISTORY a few lines later
                // if the list turns out to be empty.
                mEmptyLayoutSearchRecord.setErrorType(EmptyLayout.HIDE_LAYOUT);
                GoodsSearchHistoryTotalBean goodsSearchHistoryTotalBean = gson.fromJson(result, GoodsSearchHistoryTotalBean.class);
                mListGoodsSearchHistoryBean = goodsSearchHistoryTotalBean.getItems() != null
                        ? goodsSearchHistoryTotalBean.getItems() : new ArrayList<GoodsSearchHistoryBean>();
                if (mListGoodsSearchHistoryBean != null && mListGoodsSearchHistoryBean.size() > 0) {
                    mGoodsSearchHistoryAdapter.updata(mListGoodsSearchHistoryBean);
                } else {
                    mEmptyLayoutSearchRecord.setErrorType(EmptyLayout.NO_HISTORY);
                }
            } else {
                mEmptyLayoutSearchRecord.setErrorType(EmptyLayout.NO_HISTORY);
            }

        } catch (Exception e) {
            e.printStackTrace();
            mEmptyLayoutSearchRecord.setErrorType(EmptyLayout.NO_HISTORY);
        }
    }

    private void requestClearSearchRecord() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "REFUND");
        // The clear request uses the same REFUND type as the history request, so the stored
        // history list and this call cover the same entries.
        HgdApi.getRequestInstance().requestDataNew(clearListener, map, AppConstants.clear_search_history, "true");
    }

    private StringCallback clearListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            UIUtil.showToast("清空历史记录失败");
        }

        @Override
        public void onResponse(String result, int id) {
            parserClearSearchRecordData(result);
        }
    };

    /**
     * On success the local list is cleared in place and pushed to the adapter, so the panel
     * empties without another request. On failure the server's "message" is shown, or the
     * clear_history_fail string when it is empty. A response without a "message" key throws and
     * falls through to the catch block, which shows that same fallback string.
     */
    private void parserClearSearchRecordData(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            boolean issSuccess = jsonObject.getBoolean("success");
            if (issSuccess) {
                mListGoodsSearchHistoryBean.clear();
                mGoodsSearchHistoryAdapter.updata(mListGoodsSearchHistoryBean);
                mEmptyLayoutSearchRecord.setErrorType(EmptyLayout.NO_HISTORY);
            } else {
                String message = jsonObject.getString("message");
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(message);
                } else {
                    UIUtil.showToast(R.string.clear_history_fail);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast(R.string.clear_history_fail);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
