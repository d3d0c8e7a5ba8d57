/*
 * Drives an order-search screen: it lists the user's orders matching a typed keyword and shows
 * server-side search history while the box is empty. Typing flows through a TextWatcher into
 * mOptionSearch, whose registered listener starts a page-1 search or reloads the history, while
 * the refresh layout drives paging through requestData with the downListener or upListener
 * callback. Both callbacks end in parserListData, which owns mIntPage and mDataArrayList. Row
 * actions from OrderAllAdapter open confirmation dialogs, post delete, cancel or receive requests,
 * and on success reload page 1 through the same path. EventBus is registered in onActivityCreated
 * and unregistered in onDestroy, and an "invoice_apply" event also triggers a page-1 reload.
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
import com.valratia.callback.ChooseCallback;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.adapters.OrderAllAdapter;
import com.valratia.user.bean.OrderCenterListBean;
import com.valratia.user.db.orm.GoodsSearchHistoryBean;
import com.valratia.user.db.orm.GoodsSearchHistoryTotalBean;
import com.valratia.user.dialog.ApplyRefundDialog;
import com.valratia.user.dialog.CommonRequiryDialog;
import com.valratia.user.dialog.CommonTwoButtonDialog;
import com.valratia.user.dialog.NewCommonDialog;
import com.valratia.user.event.OrderEvent;
import com.valratia.user.util.BackTagConfig;
import com.valratia.user.util.OptionSearch;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.ClearEditText;
import com.valratia.view.EmptyLayout;
import com.valratia.view.RecyclerRefreshLayout;
import com.valratia.view.flowlayout.FlowLayout;
import com.valratia.view.flowlayout.TagAdapter;
import com.valratia.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 订单搜索页面
 */

public class OrderSearchFragment extends BaseFragment implements View.OnClickListener, OrderAllAdapter.onOrderCenterCallBack {
    private static final String TAG = "OrderSearchFragment";
    private ImageView mIvBack;
    private ClearEditText mEtSearch;
    private RecyclerView mRvMain;
    private RecyclerRefreshLayout mSrlMain;
    private OrderAllAdapter mOrderAllAdapter;
    private TextView mTvCancel;
    private EmptyLayout mEmptyLayout;
    private LinearLayoutManager mManager;
    /**
     * Last page loaded into mDataArrayList; reset to 1 by every fresh search and advanced only by
     * parserListData when a load-more returns rows.
     */
    private int mIntPage = 1;
    /**
     * Trimmed search text, rewritten by the TextWatcher, by initSearch, by a history tag click and
     * by the mOptionSearch listener; requestData itself reads the edit box, not this field.
     */
    private String mStrSearchName;
    private OptionSearch mOptionSearch;
    private TagFlowLayout mTagFlow;
    private LinearLayout mLlHistorySearch;
    private TagAdapter<GoodsSearchHistoryBean> mTagHistoryAdapter;
    /**
     * History entries shown as tags; the tag click handler indexes into this list by position, so
     * it must stay the same list the adapter was last given through updateData.
     */
    private List<GoodsSearchHistoryBean> mListGoodsSearchHistoryBean = new ArrayList<>();
    private TextView mTvClearSearch;
    private EmptyLayout mEmptyLayoutSearchRecord;
    /**
     * Accumulated rows across pages; cleared on a DOWN response and appended to on both DOWN and
     * UP, then handed to the adapter as a whole.
     */
    private List<OrderCenterListBean> mDataArrayList = new ArrayList<>();
    /**
     * Either "online" or "offline" as read from the arguments; requestData picks both the filter
     * parameter and the endpoint from it.
     */
    private String mOrderType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_search, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reapplied in onHiddenChanged because another page can change the status bar while this
        // fragment is hidden.
        setStatusBar();
    }

    //设置状态栏
    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setStatusBar();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // greenrobot EventBus throws when the same subscriber registers twice, so registration is
        // skipped if this fragment is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Order matters: views must be bound before initData uses mRvMain and mTagFlow, mOrderType
        // must be read before the adapter is built with it, and mOptionSearch must exist before
        // initListener sets its listener.
        initView(getView());
        initBundleData();
        initData();
        initListener();
    }

    private void initView(View view) {
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        mEtSearch = (ClearEditText) view.findViewById(R.id.et_search_name);
        mTvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        mSrlMain = (RecyclerRefreshLayout) view.findViewById(R.id.sv_main);
        mRvMain = (RecyclerView) view.findViewById(R.id.rv_main);
        mManager = new LinearLayoutManager(getMyActivity());
        mRvMain.setLayoutManager(mManager);
        // Nested scrolling is turned off so the list scrolls within the refresh layout rather than
        // handing scroll to a parent.
        mRvMain.setNestedScrollingEnabled(false);
        //设置分割线
        mRvMain.addItemDecoration(new MainItemDecoration(getMyActivity()));
        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.view_empty_layout);
        //历史搜索相关view
        mLlHistorySearch = (LinearLayout) view.findViewById(R.id.ll_history_search);
        mEmptyLayoutSearchRecord = (EmptyLayout) view.findViewById(R.id.fl_empty_history);
        mTagFlow = (TagFlowLayout) view.findViewById(R.id.tag_history_search);
        mTvClearSearch = (TextView) view.findViewById(R.id.tv_clear_history);
    }

    private void initBundleData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Defaults to an empty string when the key is missing, in which case requestData sends
            // no status filter and uses the cashier endpoint.
            mOrderType = arguments.getString("orderType", "");
        }
    }

    private void initData() {
        mOrderAllAdapter = new OrderAllAdapter(getContext(), mOrderType);
        mOrderAllAdapter.setCallback(this);
        mRvMain.setAdapter(mOrderAllAdapter);
        // Bound to the looper of the calling thread, which here is the main thread, so its
        // listener callbacks can touch views.
        mOptionSearch = new OptionSearch(Looper.myLooper());
        //请求历史搜索记录
        requestSearchRecord();
        //延迟弹出软键盘
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Runs after a 500 ms delay on the main thread instead of straight away while the
                // view hierarchy is still being set up.
                CommonMethod.showSoftInputFromWindow(getMyActivity(), mEtSearch);
            }
        }, 500);

        //适配搜索记录
        mTagHistoryAdapter = new TagAdapter<GoodsSearchHistoryBean>(mListGoodsSearchHistoryBean) {
            @Override
            public View getView(FlowLayout parent, int position, GoodsSearchHistoryBean s) {
                // Each tag inflates a fresh TextView with mTagFlow as the layout parent but not
                // attached, so the flow layout adds it itself.
                TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_spec_new,
                        mTagFlow, false);
                tv.setText(s.getKeyword());
                return tv;
            }
        };
        mTagFlow.setAdapter(mTagHistoryAdapter);
        mTagFlow.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                //隐藏历史搜索布局
                mLlHistorySearch.setVisibility(View.GONE);
                if (mListGoodsSearchHistoryBean != null) {
                    // Reads by tag position from the current history list, which
                    // parserSearchRecordData replaces on each history load.
                    mStrSearchName = mListGoodsSearchHistoryBean.get(position).getKeyword();
                }
                // setText fires the TextWatcher, which hides history, shows cancel and passes the
                // keyword on to mOptionSearch, so the search starts from there.
                mEtSearch.setText(mStrSearchName);
                if (getMyActivity() != null) {
                    UIUtil.hideKeyboard(getMyActivity());
                }
                return true;
            }
        });
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvClearSearch.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry from the empty or error layout shows the loading state and restarts paging
                // from page 1.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                mIntPage = 1;
                requestData(downListener, mIntPage);
            }
        });
        mSrlMain.setSuperRefreshLayoutListener(new RecyclerRefreshLayout.SuperRefreshLayoutListener() {
            @Override
            public void onRefreshing() {
                // Pull-to-refresh always reloads from page 1 with the DOWN callback, which clears
                // the old rows.
                mIntPage = 1;
                requestData(downListener, mIntPage);
            }

            @Override
            public void onLoadMore() {
                // mIntPage is not advanced here; parserListData increments it only when the next
                // page returns rows, so a failed or empty load can be retried for the same page.
                requestData(upListener, mIntPage + 1);
            }
        });
        mOptionSearch.setListener(new OptionSearch.IFinishListener() {
            @Override
            public void getKeyword(String keyword) {
                // An empty keyword means the box was cleared, so the history tags are refreshed
                // instead of searching.
                if (!TextUtils.isEmpty(keyword)) {
                    mIntPage = 1;
                    mStrSearchName = keyword;
                    requestData(downListener, mIntPage);
                } else {
                    //请求历史搜索记录
                    requestSearchRecord();
                }
            }
        });
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action triggers an immediate search; initSearch shows a
                // toast for blank input.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //点击键盘上的搜索按钮，立即搜索
                    initSearch();
                    if (getMyActivity() != null) {
                        UIUtil.hideKeyboard(getMyActivity());
                    }
                }
                // Returning false lets the default editor action handling continue after the
                // search starts.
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
                // Trimmed, so input of only spaces counts as empty and brings the history back.
                mStrSearchName = s.toString().trim();
                //输入框无文字则显示历史记录
                if (TextUtils.isEmpty(mStrSearchName)) {
                    // Empty input shows history, hides the cancel button and drops focus and
                    // keyboard; any text does the reverse.
                    mLlHistorySearch.setVisibility(View.VISIBLE);
                    mTvCancel.setVisibility(View.GONE);
                    mEtSearch.clearFocus();
                    UIUtil.hideKeyboard(getMyActivity());
                } else {
                    mLlHistorySearch.setVisibility(View.GONE);
                    mTvCancel.setVisibility(View.VISIBLE);
                }
                // Every text change, empty or not, is passed on, and the listener set above
                // decides between search and history reload.
                mOptionSearch.optionSearch(mStrSearchName);
            }
        });
        //异常布局点击刷新
        mEmptyLayoutSearchRecord.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmptyLayoutSearchRecord.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestSearchRecord();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                //返回上一级
                popBack(null);
                break;
            case R.id.tv_cancel:
                //清除重置
                mEtSearch.setText("");
                break;
            case R.id.tv_clear_history:
                //清除搜索记录
                requestClearSearchRecord();
                break;
            default:
                break;
        }
    }

    /**
     * 初始化搜索
     */
    protected void initSearch() {
        // Reads the edit box directly, so the search uses what is visible even if mStrSearchName
        // was set elsewhere.
        mStrSearchName = mEtSearch.getText().toString().trim();
        if (!TextUtils.isEmpty(mStrSearchName)) {
            mIntPage = 1;
            requestData(downListener, mIntPage);
        } else {
            UIUtil.showToast(getActivity(), "请输入搜索内容！");
        }
    }

    /**
     * 网络请求数据
     */
    private void requestData(StringCallback responseHandler, int page) {
        Map<String, String> params = new HashMap<>();
        //线上订单传all,线下订单传complete
        if (mOrderType.equals("online")) {
            params.put("orderStatus", "all");
        } else if (mOrderType.equals("offline")) {
            params.put("status", "complete");
        }

        // Page number as a decimal string, for example page 3 sends "3".
        params.put("page", "" + page);
        // The search term comes from the edit box at call time, so a load-more after editing the
        // text pages through the new term.
        params.put("name", mEtSearch.getText().toString().trim());
        // Any order type other than "online", including "offline" or empty, goes to the cashier
        // order list.
        String api = mOrderType.equals("online") ?
                "/api/v4/COrder/listNew" : "/api/v4/COrder/cashierOrder";
        HgdApi.getRequestInstance()
                .requestDataNew(responseHandler, params, api, "normal");
    }

    /**
     * 页面加载时的回调
     */
    private StringCallback downListener = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int i) {
            // Only this DOWN callback hides the wait dialog, which the delete, cancel and receive
            // flows rely on after their page-1 reload.
            hideWaitDialog();
            if (mSrlMain != null)
                mSrlMain.onComplete();
            // A failed first-page load replaces the list area with the network error layout, whose
            // click retries page 1.
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int i) {
            hideWaitDialog();
            if (mSrlMain != null)
                mSrlMain.onComplete();
            // The refresh spinner is stopped before parsing so it ends even if parsing throws.
            parserListData(response, MODE.DOWN);
        }
    };

    /**
     * 上拉加载的回调
     */
    private StringCallback upListener = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int i) {
            // A failed load-more only stops the spinner; rows already shown stay and mIntPage is
            // unchanged.
            if (mSrlMain != null)
                mSrlMain.onComplete();
        }

        @Override
        public void onResponse(String response, int i) {
            if (mSrlMain != null)
                mSrlMain.onComplete();
            parserListData(response, MODE.UP);
        }
    };

    /**
     * Turns a list response into adapter data; mode DOWN replaces rows, mode UP appends. Expects a
     * JSON object with a boolean "success" and, when true, an "items" array of
     * OrderCenterListBean.
     */
    private void parserListData(String response, MODE mode) {
        try {
            JSONObject object = new JSONObject(response);
            // getBoolean throws when "success" is missing or not a boolean, which lands in the
            // catch and shows the network error layout.
            boolean success = object.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                // "items" is read as a string and parsed again by Gson into the bean list.
                List<OrderCenterListBean> getData = gson.fromJson(
                        object.getString("items"),
                        new TypeToken<List<OrderCenterListBean>>() {
                        }.getType());
                // DOWN resets paging: with pages 1 to 3 loaded, a refresh sets mIntPage to 1 and
                // drops all old rows before adding the new ones.
                if (mode == MODE.DOWN) {
                    mIntPage = 1;
                    mDataArrayList.clear();
                } else if (mode == MODE.UP) {
                    // UP advances the page only when rows arrive: at mIntPage 2, a load-more asks
                    // for page 3, and 10 returned rows make mIntPage 3; an empty page leaves it at
                    // 2 and shows the no-more toast.
                    if (getData != null && getData.size() >  0) {
                        mIntPage++;
                    } else {
                        UIUtil.showToast(getMyActivity(), "暂无更多数据");
                    }
                }

                // A null items result adds nothing, so the list keeps its previous rows on UP or
                // ends up empty on DOWN.
                if (getData != null) {
                    mDataArrayList.addAll(getData);
                }
                // The adapter gets the same list instance each time, followed by a full refresh.
                mOrderAllAdapter.setData(mDataArrayList);
                mOrderAllAdapter.notifyDataSetChanged();
                // Zero total rows after the merge shows the no-order layout; any row hides the
                // overlay.
                if (mDataArrayList != null && mDataArrayList.size() > 0) {
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                } else {
                    mEmptyLayout.setErrorType(EmptyLayout.NO_ORDER);
                }
            } else {
                // A failed load-more keeps the rows on screen; only a failed first-page load
                // switches to the error layout.
                if (mode == MODE.DOWN) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                }
                // The server error is handled by the shared helper, with a fallback text when the
                // response gives none.
                CommonMethod.handleApiException(getActivity(), object, "未知错误");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any parse failure, on DOWN or UP, switches to the network error layout.
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    /**
     * 获取历史搜索记录
     */
    private void requestSearchRecord() {
        Map<String, String> params = new HashMap<>();
        // "CORDER" is the history type sent here and also when clearing, so both calls act on the
        // same history list.
        params.put("type", "CORDER");
        HgdApi.getRequestInstance()
                .requestDataNew(recordListener, params, AppConstants.goods_search_history_new, "normal");
    }

    private StringCallback recordListener = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int i) {
            // A network failure shows the no-history layout, which is also clickable to retry the
            // history request.
            mEmptyLayoutSearchRecord.setErrorType(EmptyLayout.NO_HISTORY);
        }

        @Override
        public void onResponse(String response, int i) {
            parserSearchRecordData(response);
        }
    };

    /**
     * 历史搜索记录解析
     */
    private void parserSearchRecordData(String result) {
        try {
            JSONObject object = new JSONObject(result);
            boolean success = object.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                // The overlay is hidden first and shown again below only if the list turns out
                // empty.
                mEmptyLayoutSearchRecord.setErrorType(EmptyLayout.HIDE_LAYOUT);
                // The whole response is parsed into GoodsSearchHistoryTotalBean, whose items field
                // holds the entries.
                GoodsSearchHistoryTotalBean total = gson.fromJson(result,
                        GoodsSearchHistoryTotalBean.class);
                // Replaces the field with a new list, never null; the tag click handler reads this
                // new list by position.
                mListGoodsSearchHistoryBean = total.getItems() != null
                        ? total.getItems() : new ArrayList<GoodsSearchHistoryBean>();
                // The adapter is only updated when there are entries; with none it keeps its
                // previous tags and the no-history layout is shown over them.
                if (mListGoodsSearchHistoryBean != null
                        && mListGoodsSearchHistoryBean.size() > 0) {
                    mTagHistoryAdapter.updateData(mListGoodsSearchHistoryBean);
                } else {
                    mEmptyLayoutSearchRecord.setErrorType(EmptyLayout.NO_HISTORY);
                }
            } else {
                mEmptyLayoutSearchRecord.setErrorType(EmptyLayout.NO_HISTORY);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A malformed response is treated the same as having no history.
            mEmptyLayoutSearchRecord.setErrorType(EmptyLayout.NO_HISTORY);
        }
    }

    /**
     * 处理删除业务
     */
    private void handleOrderDel(OrderCenterListBean data) {
        showWaitDialog();
        Map<String, String> params = new HashMap<>();
        // The order id is sent as a decimal string built from the bean.
        params.put("orderId", "" + data.getOrderId());
        boolean result = HgdApi.getRequestInstance()
                .requestDataNew(mStringCallbackOrderDel,
                        params, AppConstants.order_delete, "true");
        if (result) {
            hideWaitDialog();
        }
    }

    private StringCallback mStringCallbackOrderDel = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int i) {
            hideWaitDialog();
            UIUtil.showToast("删除订单失败");
        }

        @Override
        public void onResponse(String response, int i) {
            parserOrderDel(response);
        }
    };

    private void parserOrderDel(String result) {
        try {
            JSONObject object = new JSONObject(result);
            //解析数据
            boolean success = object.getBoolean("success");
            // On success the list reloads from page 1, and the wait dialog stays until the
            // reload's DOWN callback hides it.
            if (success) {
                UIUtil.showToast("删除订单成功");
                mIntPage = 1;
                requestData(downListener, 1);
            } else {
                // On failure the dialog is hidden here, since no reload follows.
                hideWaitDialog();
                // getString throws if "message" is absent, which falls into the catch and shows
                // the generic failure toast instead.
                String message = object.getString("message");
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(message);
                } else {
                    UIUtil.showToast("删除订单失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideWaitDialog();
            UIUtil.showToast("删除订单失败");
        }
    }

    /**
     * 处理取消订单业务
     */
    private void handleOrderCancel(OrderCenterListBean data) {
        showWaitDialog();
        Map<String, String> params = new HashMap<>();
        params.put("orderId", "" + data.getOrderId());
        boolean result = HgdApi.getRequestInstance()
                .requestDataNew(mStringCallbackOrderCancel,
                        params, AppConstants.order_cancel, "true");
        if (result) {
            hideWaitDialog();
        }
    }

    private StringCallback mStringCallbackOrderCancel = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int i) {
            hideWaitDialog();
        }

        @Override
        public void onResponse(String response, int i) {
            parserOrderCancel(response);
        }
    };

    /**
     * Same flow as parserOrderDel: success reloads page 1 and leaves the wait dialog to
     * downListener; failure hides it and toasts the server message or a fallback.
     */
    private void parserOrderCancel(String result) {
        try {
            JSONObject object = new JSONObject(result);
            //解析数据
            boolean success = object.getBoolean("success");
            if (success) {
                UIUtil.showToast("取消订单成功");

                // Page 1 is passed explicitly and mIntPage is reset to match it.
                mIntPage = 1;
                requestData(downListener, 1);
            } else {
                hideWaitDialog();
                String message = object.getString("message");
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(message);
                } else {
                    UIUtil.showToast("取消失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideWaitDialog();
            UIUtil.showToast("取消失败");
        }
    }

    /**
     * 清除历史搜索记录
     */
    private void requestClearSearchRecord() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "CORDER");
        HgdApi.getRequestInstance()
                .requestDataNew(clearListener, params, AppConstants.clear_search_history, "true");
    }

    private StringCallback clearListener = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int i) {
            UIUtil.showToast("清空历史记录失败");
        }

        @Override
        public void onResponse(String response, int i) {
            parserClearSearchRecordData(response);
        }
    };

    /**
     * 清除历史搜索记录解析
     */
    private void parserClearSearchRecordData(String result) {
        try {
            JSONObject object = new JSONObject(result);
            boolean success = object.getBoolean("success");
            if (success) {
                // Clears the existing list in place so the tag adapter and the click handler still
                // share one list, now empty.
                mListGoodsSearchHistoryBean.clear();
                mTagHistoryAdapter.updateData(mListGoodsSearchHistoryBean);
                // Once cleared, the no-history layout covers the tag area.
                mEmptyLayoutSearchRecord.setErrorType(EmptyLayout.NO_HISTORY);
            } else {
                String message = object.getString("message");
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(message);
                } else {
                    // Falls back to a string resource when the server message is empty.
                    UIUtil.showToast(R.string.clear_history_fail);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast(R.string.clear_history_fail);
        }
    }

    /**
     * 查询订单是否有退款单
     */
    private void isHasRefund(String orderNo, final long orderId) {
        // Checks by order number whether a refund is pending. If "data" is true, a warning dialog
        // comes before the receipt confirmation; if false, the confirmation opens directly.
        // A network error shows a failure toast, and a server failure only shows its message when
        // there is one.
        Map<String, String> params = new HashMap<>();
        // The refund check is keyed by order number, while the later receipt confirmation is keyed
        // by order id.
        params.put("no", orderNo);
        StringCallback stringCallback = new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int i) {
                UIUtil.showToast("确认收货失败");
            }

            @Override
            public void onResponse(String response, int i) {
                try {
                    JSONObject object = new JSONObject(response);
                    //解析数据
                    boolean success = object.getBoolean("success");
                    if (success) {
                        boolean isHas = object.getBoolean("data");
                        if (isHas) {
                            //有退款单，先弹窗提示
                            CommonTwoButtonDialog twoButtonDialog = new CommonTwoButtonDialog(getContext(),
                                    getString(R.string.confirm_receive_order));
                            twoButtonDialog.setCancelable(true);
                            twoButtonDialog.setCanceledOnTouchOutside(true);
                            // The index passed in is not checked, so whenever the warning dialog
                            // invokes this callback the receipt confirmation follows.
                            twoButtonDialog.setCallBack(new CommonCallBack() {
                                @Override
                                public void callBack(int index) {
                                    showConfirmDialog(orderId);
                                }
                            });
                            twoButtonDialog.show();
                        } else {
                            showConfirmDialog(orderId);
                        }
                    } else {
                        String message = object.getString("message");
                        if (!TextUtils.isEmpty(message)) {
                            UIUtil.showToast(message);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // Called by confirmReceive; the path is confirmReceive, this check, an optional warning,
        // showConfirmDialog and then handleConfirmReceive.
        HgdApi.getRequestInstance()
                .requestDataNew(stringCallback, params, "/api/v4/order/isRefundIngByOrderNo", "normal");
    }

    /**
     * 处理确认收货业务
     */
    private void handleConfirmReceive(long orderId) {
        showWaitDialog();
        Map<String, String> params = new HashMap<>();
        params.put("orderId", "" + orderId);
        boolean result = HgdApi.getRequestInstance()
                .requestDataNew(mStringCallbackConfirmReceive,
                        params, AppConstants.confirm_receive, "true");
        if (result) {
            hideWaitDialog();
        }
    }

    private StringCallback mStringCallbackConfirmReceive = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int i) {
            hideWaitDialog();
        }

        @Override
        public void onResponse(String response, int i) {
            parserConfirmReceive(response);
        }
    };

    private void parserConfirmReceive(String result) {
        try {
            JSONObject object = new JSONObject(result);
            //解析数据
            boolean success = object.getBoolean("success");
            if (success) {
                UIUtil.showToast("确认收货成功");
                mIntPage = 1;
                requestData(downListener, 1);
            } else {
                hideWaitDialog();
                String message = object.getString("message");
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(message);
                } else {
                    UIUtil.showToast("确认收货失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideWaitDialog();
            UIUtil.showToast("确认收货失败");
        }
    }

    /**
     * Last step before the receive request; the dialog callback ignores its data argument and
     * always posts the confirm-receive request for orderId.
     */
    private void showConfirmDialog(final long orderId) {
        NewCommonDialog mCommonDialog = new NewCommonDialog(getContext(),
                "确认收货？",
                "(请确认收到商品无误后，再确认收货)");
        mCommonDialog.setCancelable(true);
        mCommonDialog.setCanceledOnTouchOutside(true);
        mCommonDialog.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object data) {
                handleConfirmReceive(orderId);
            }
        });
        mCommonDialog.show();
    }

    //订单详情
    @Override
    public void toOrderDetail(OrderCenterListBean itemBean) {
        // The detail page gets only the order id, as a long under "orderId".
        Bundle bundle = new Bundle();
        bundle.putLong("orderId", itemBean.getOrderId());
        openPage("order_detail", bundle, true);
    }

    //删除订单
    @Override
    public void deleteOrder(final OrderCenterListBean itemBean) {
        // Deletion needs a confirming tap; the callback ignores its argument and posts the delete
        // for this item.
        CommonRequiryDialog dialog = new CommonRequiryDialog(getContext(),
                "确定删除订单吗", "确定", "取消");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object data) {
                handleOrderDel(itemBean);
            }
        });
        dialog.show();
    }

    //取消订单
    @Override
    public void cancelOrder(final OrderCenterListBean itemBean) {
        // Cancellation goes through the same confirm-then-post flow as deletion, using the cancel
        // endpoint.
        CommonRequiryDialog dialog = new CommonRequiryDialog(getContext(),
                "确定取消订单吗", "确定", "取消");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object data) {
                handleOrderCancel(itemBean);
            }
        });
        dialog.show();
    }

    //退款
    @Override
    public void refundOrder(OrderCenterListBean itemBean) {
        //弹出申请退款框
        ApplyRefundDialog applyRefundDialog = new ApplyRefundDialog(getContext(),
                itemBean.getOrderId(), itemBean.getShopId(),
                itemBean.getOrderType(), this);
        // The refund dialog cannot be dismissed by back or an outside tap; this fragment is passed
        // in as its host.
        applyRefundDialog.setCancelable(false);
        applyRefundDialog.setCanceledOnTouchOutside(false);
        applyRefundDialog.show();
    }

    //再次购买
    @Override
    public void onBuyAgain(OrderCenterListBean itemBean) {
        //先判断原来的门店是否是当前门店
        if (!itemBean.getShopId().equals(AppConstants.member.getShopId())) {
            UIUtil.showToast("订单与当前所在门店不同\n如需再次购买请切换订单门店");
            return;
        }
        // Reached only when the order's shop id equals the member's current shop id; otherwise the
        // toast above is shown and nothing opens.
        Bundle bundle = new Bundle();
        Gson gson = new Gson();
        // The goods list is passed as a JSON string because the bundle carries it as text.
        bundle.putString("order_detail_goods", gson.toJson(itemBean.getGoodsInfo()));
        bundle.putString("shopName", itemBean.getShopName());
        bundle.putLong("shopId", itemBean.getShopId());
        openPage("buy_again", bundle, true);
    }


    //选择付款方式
    @Override
    public void toPayNow(OrderCenterListBean itemBean) {
        //先判断原来的门店是否是当前门店
        if (!itemBean.getShopId().equals(AppConstants.member.getShopId())) {
            UIUtil.showToast("订单与当前所在门店不同\n如需支付请切换订单门店");
            return;
        }
        Bundle bundle = new Bundle();
        // Every value in this bundle except backTag is sent as a string, with the pay price
        // formatted by Arith.doubleToString.
        bundle.putString("totalPrice", "" + Arith.doubleToString(itemBean.getPayPrice()));
        bundle.putString("orderNo", "" + itemBean.getOrderNo());
        bundle.putString("orderId", "" + itemBean.getOrderId());
        // Like the shop check above, this only runs when the order belongs to the member's current
        // shop.
        bundle.putInt("backTag", BackTagConfig.BACK_INDIRECT);
        //区分是从订单页面跳到收银台的
        bundle.putString("isFrom", "user_order");
        bundle.putString("shopId", "" + itemBean.getShopId());
        openPage("select_pay_type", bundle, false);
    }

    //确认收货
    @Override
    public void confirmReceive(OrderCenterListBean itemBean) {
        isHasRefund(itemBean.getOrderNo(), itemBean.getOrderId());
    }

    //发票按钮
    @Override
    public void invoiceStatus(OrderCenterListBean itemBean) {
        Bundle bundle = new Bundle();
        bundle.putString("orderNo", itemBean.getOrderNo());
        // openInvoice 0 opens the invoice application with the paid amount; any other value opens
        // the invoice detail for the order number.
        if (itemBean.getOpenInvoice() == 0) {
            //跳转申请开发票
            bundle.putDouble("payMoney", itemBean.getPayPrice());
            // isFrom 2 tells the invoice page the request came from the order center.
            bundle.putInt("isFrom", 2);//代表着是从订单中心跳转过去的申请开发票
            openPage("apply_invoice", bundle, true);
        } else {
            //跳转到发票详情页面
            openPage("invoice_detail", bundle, true);
        }
    }

    @Subscribe
    public void onMessageEvent(OrderEvent event) {
        // Only "invoice_apply" is handled: after an invoice is applied for, the list scrolls to
        // the top and reloads from page 1 so the invoice state is current.
        if (event.orderEvent.equals("invoice_apply")) {
            mIntPage = 1;
            // Scrolling to position 0 before the reload keeps the view at the top when the rows
            // are replaced.
            CommonMethod.MoveToPosition(mManager, mRvMain, 0);
            requestData(downListener, mIntPage);
        }
    }

    /**
     * 分割线
     */

    public class MainItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Kept for converting dp to pixels in getItemOffsets.
         */
        private Context mContext;

        public MainItemDecoration(Context context) {
            this.mContext = context;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The first row gets a 10 dp top gap and every other row 12 dp; at density 3.0 that is
            // 30 px and 36 px if dip2px multiplies by density.
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = DensityUtils.dip2px(mContext, 10);
            } else {
                outRect.top = DensityUtils.dip2px(mContext, 12);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in onActivityCreated, so no events reach this fragment
        // after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
