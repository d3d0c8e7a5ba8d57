/*
 * Runs a goods search page: once the activity exists it binds the views, sets up three term lists
 * (search history, hot searches and typed-ahead suggestions), wires the listeners, then asks the
 * server for history and hot terms. Each edit of the search box hands the trimmed text to
 * OptionSearch, whose finish callback picks the panel: an empty keyword shows the history and hot
 * panel and fetches both again, and any other keyword shows the suggestion panel and fetches
 * suggestions. Tapping a term in any list, or pressing the keyboard's search action, pops back
 * with the term under "keyWord" in a Bundle. Each server reply is read as JSON with a "success"
 * flag, then mapped by Gson into beans for the adapters. Clearing history sends a request behind a
 * wait dialog and empties the history grid when the server confirms.
 */
package com.valratia.user.ui.search;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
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
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.adapters.GoodsLinkSearchAdapter;
import com.valratia.user.db.orm.GoodsSearchHistoryBean;
import com.valratia.user.db.orm.GoodsSearchHistoryTotalBean;
import com.valratia.user.util.OptionSearch;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.FlowLayoutManager;
import com.valratia.view.recyclerview.RecycleViewDivider;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Acts as the click listener for the back, scan, cart and clear-history views. The views, adapters
 * and request callbacks below are shared fields, set in onActivityCreated and then read by the
 * asynchronous network callbacks.
 */
public class ActivitySearchFragment extends BaseFragment implements View.OnClickListener {
    //返回
    private ImageView mIvBack;

    //扫描
    private ImageView mIvScan;

    //输入
    private EditText mEtGoods;

    //购物车
    private ImageView mIvCart;

    //数量
    private TextView mTvCartCount;

    //搜索
    private LinearLayout mLlSearch;

    //历史搜索
    private RecyclerView mRvHistorySearch;

    //热门搜索
    private RecyclerView mRvHotSearch;

    //联想搜索
    private RecyclerView mRvLinkSearch;

    //清除历史
    private TextView mTvClearRecord;

    //搜索记录
    private LinearLayout mLlHistory;

    /**
     * Holds the suggestion list; it is shown in place of mLlSearch while the keyword is non-empty.
     */
    private LinearLayout mLlLinkSearch;


    //历史记录数据
    private List<GoodsSearchHistoryBean> mListGoodsSearchHistoryBean = new ArrayList<>();
    //搜索记录适配器
    private GoodsSearchRecordAdapter mGoodsSearchHistoryAdapter;
    //热门搜索
    private GoodsSearchRecordAdapter mGoodsHotSearchAdapter;

    //联想搜索适配器
    private GoodsLinkSearchAdapter mGoodsLinkSearchAdapter;

    /**
     * Created in initListener, before the text watcher that feeds it is attached, so the first
     * edit already has a listener to report to.
     */
    private OptionSearch mOptionSearch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_activity_search_layout, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initView fills the view fields that initAdapter uses, initAdapter creates
        // the adapters that initListener gives callbacks to, and the requests go last because
        // their callbacks write into those views and adapters.
        initView(getView());
        initAdapter();
        initListener();
        requestSearchRecord();
        requestHotRecord();
    }

    private void initView(View parentView) {
        mIvBack = parentView.findViewById(R.id.iv_back);
        mIvScan = parentView.findViewById(R.id.iv_scan);
        mEtGoods = parentView.findViewById(R.id.et_search_name);

        mIvCart = parentView.findViewById(R.id.iv_cart);
        mTvCartCount = parentView.findViewById(R.id.tv_cart_count);
        mLlSearch = parentView.findViewById(R.id.ll_search);
        mTvClearRecord = parentView.findViewById(R.id.tv_clear_history);
        mLlHistory = parentView.findViewById(R.id.ll_history_search);

        mRvHistorySearch = parentView.findViewById(R.id.rv_history_search);
        mRvHotSearch = parentView.findViewById(R.id.rv_hot_search);

        mLlLinkSearch = parentView.findViewById(R.id.ll_link_search);
        mRvLinkSearch = parentView.findViewById(R.id.rv_link_search);
    }

    private void initAdapter() {
        // Adapters start with no data; the parse methods fill them later through updata. The
        // history and hot grids use the same adapter class, decoration and flow layout.
        mGoodsSearchHistoryAdapter = new GoodsSearchRecordAdapter(getMyActivity(), null);
        mRvHistorySearch.addItemDecoration(new HistoryItemDecoration(getMyActivity()));
        mRvHistorySearch.setLayoutManager(new FlowLayoutManager());
        mRvHistorySearch.setAdapter(mGoodsSearchHistoryAdapter);

        mGoodsHotSearchAdapter = new GoodsSearchRecordAdapter(getMyActivity(), null);
        mRvHotSearch.addItemDecoration(new HistoryItemDecoration(getMyActivity()));
        mRvHotSearch.setLayoutManager(new FlowLayoutManager());
        mRvHotSearch.setAdapter(mGoodsHotSearchAdapter);

        mGoodsLinkSearchAdapter = new GoodsLinkSearchAdapter(getMyActivity(), null);
        // A divider one dp thick, converted to pixels for the screen, is drawn between suggestion
        // rows.
        mRvLinkSearch.addItemDecoration(new RecycleViewDivider(getMyActivity(), LinearLayoutManager.VERTICAL,
                DensityUtils.dip2px(getMyActivity(), 1), Color.parseColor("#FFE6E9EE")));
        mRvLinkSearch.setLayoutManager(new LinearLayoutManager(getMyActivity()));
        mRvLinkSearch.setAdapter(mGoodsLinkSearchAdapter);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mIvScan.setOnClickListener(this);
        mTvClearRecord.setOnClickListener(this);
        mIvCart.setOnClickListener(this);
        // Uses the looper of the calling thread, which for this lifecycle callback is the main
        // thread, so the finish callback can change views directly.
        mOptionSearch = new OptionSearch(Looper.myLooper());
        mOptionSearch.setListener(new OptionSearch.IFinishListener() {
            @Override
            public void getKeyword(String keyWord) {
                // An empty keyword brings back the default panel and fetches history and hot terms
                // again, so the panel reflects any search made meanwhile.
                if (TextUtils.isEmpty(keyWord)) {
                    mLlSearch.setVisibility(View.VISIBLE);
                    mLlLinkSearch.setVisibility(View.GONE);
                    requestSearchRecord();
                    requestHotRecord();
                } else {
                    mLlSearch.setVisibility(View.GONE);
                    mLlLinkSearch.setVisibility(View.VISIBLE);
                    requestLinkSearch(keyWord);
                }
            }
        });

        mGoodsHotSearchAdapter.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object key) {
                // The cast expects each adapter to pass the chosen term as a String; anything else
                // throws ClassCastException here.
                String mKey = (String) key;
                Bundle bundle = new Bundle();
                bundle.putString("keyWord", mKey);
                popBack(bundle);
            }
        });

        mGoodsSearchHistoryAdapter.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object key) {
                String mKey = (String) key;
                Bundle bundle = new Bundle();
                bundle.putString("keyWord", mKey);
                popBack(bundle);
            }
        });

        mGoodsLinkSearchAdapter.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object key) {
                String mKey = (String) key;
                Bundle bundle = new Bundle();
                bundle.putString("keyWord", mKey);
                popBack(bundle);
            }
        });

        mEtGoods.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled. Returning false leaves the event unconsumed,
                // so the default editor handling still runs. Even an empty box pops back, with an
                // empty keyWord.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏输入法
                    if (getActivity() != null) {
                        UIUtil.hideKeyboard(getActivity());
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("keyWord", mEtGoods.getText().toString().trim());
                    popBack(bundle);
                }
                return false;
            }
        });

        mEtGoods.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming here means input made only of spaces reaches OptionSearch as an empty
                // string.
                mOptionSearch.optionSearch(s.toString().trim());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.iv_cart:
                Bundle bundle = new Bundle();
                // The cart page is opened with isFrom set to false in its bundle.
                bundle.putBoolean("isFrom", false);
                openPage("home_cart", bundle, true);
                break;

            case R.id.tv_clear_history:
                requestClearSearchRecord();
                break;
        }
    }

    /**
     * On a network failure the history section stays visible and the held list is replaced by a
     * new empty list.
     */
    private StringCallback recordListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // The adapter is not given the new list, so the grid keeps whatever items it already
            // had.
            mLlHistory.setVisibility(View.VISIBLE);
            mListGoodsSearchHistoryBean = new ArrayList<>();
        }

        @Override
        public void onResponse(String response, int id) {
            parserSearchRecordData(response);
        }
    };

    private void requestSearchRecord() {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "GOODS");
        HgdApi.getRequestInstance().requestDataNew(recordListener, params, AppConstants.goods_search_history_new, "normal");
    }

    private void parserSearchRecordData(String response) {
        try {
            JSONObject object = new JSONObject(response);
            // getBoolean throws when "success" is missing or not a boolean; the catch below then
            // hides the history section.
            boolean success = object.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                GoodsSearchHistoryTotalBean goodsSearchHistoryTotalBean = gson.fromJson(response, GoodsSearchHistoryTotalBean.class);
                mListGoodsSearchHistoryBean = goodsSearchHistoryTotalBean.getItems();
                // Worked case: items of two entries shows the section; a null or zero-length items
                // hides it.
                if (mListGoodsSearchHistoryBean != null && mListGoodsSearchHistoryBean.size() > 0) {
                    mLlHistory.setVisibility(View.VISIBLE);
                } else {
                    mLlHistory.setVisibility(View.GONE);
                }
                // Called even for an empty result, so a fresh empty reply also clears terms shown
                // earlier.
                mGoodsSearchHistoryAdapter.updata(mListGoodsSearchHistoryBean);
            } else {
                mLlHistory.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mLlHistory.setVisibility(View.GONE);
        }
    }

    private StringCallback hotSearchListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {

        }

        @Override
        public void onResponse(String response, int id) {
            parserHotSearchData(response);
        }
    };

    private void requestHotRecord() {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "GOODS");
        HgdApi.getRequestInstance().requestDataNew(hotSearchListener, params, "/api/v4/goods/history/hotSearch", "normal");
    }

    private void parserHotSearchData(String response) {
        try {
            JSONObject object = new JSONObject(response);
            boolean success = object.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                GoodsSearchHistoryTotalBean goodsSearchHistoryTotalBean = gson.fromJson(response, GoodsSearchHistoryTotalBean.class);
                List<GoodsSearchHistoryBean> hotList = goodsSearchHistoryTotalBean.getItems();
                // Unlike history, an empty hot result leaves the adapter as it was, so earlier hot
                // terms stay on screen; this method never changes the hot section's visibility.
                if (hotList != null && hotList.size() > 0) {
                    mGoodsHotSearchAdapter.updata(hotList);
                }
            } else {
                // getString throws when "message" is absent, and the catch below then swallows the
                // failure without a toast.
                UIUtil.showToast(getMyActivity(), object.getString("message"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private StringCallback linkSearchListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {

        }

        @Override
        public void onResponse(String response, int id) {
            parserLinkSearchData(response);
        }
    };

    private void requestLinkSearch(String keyWord) {
        HashMap<String, String> params = new HashMap<>();
        // Concatenating with "" always gives a String (a null would become "null"); here keyWord
        // is non-empty because only the non-empty branch calls this.
        params.put("keyword", "" + keyWord);
        params.put("source", "2");
        HgdApi.getRequestInstance().requestDataNew(linkSearchListener, params, AppConstants.goods_link_search, "normal");
    }

    private void parserLinkSearchData(String response) {
        try {
            JSONObject object = new JSONObject(response);
            boolean success = object.getBoolean("success");
            Gson gson = new Gson();
            // Defaults to empty and is read only when present, so a reply without "message" does
            // not throw before success is checked.
            String message = "";
            if (object.has("message")) {
                message = object.getString("message");
            }

            if (success) {
                // getString returns the items value as JSON text, which Gson then reads into a
                // list of strings.
                List<String> lists = gson.fromJson(object.getString("items"), new TypeToken<List<String>>() {
                }.getType());
                // An empty suggestion result clears the previous suggestions from the screen.
                if (lists != null && lists.size() > 0) {
                    mGoodsLinkSearchAdapter.updata(lists);
                } else {
                    mGoodsLinkSearchAdapter.updata(new ArrayList<String>());
                }
            } else {
                UIUtil.showToast(getMyActivity(), message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private StringCallback clearListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // The wait dialog opened in requestClearSearchRecord is closed on both the error and
            // the response path, so it never stays on screen after the request ends.
            hideWaitDialog();
            UIUtil.showToast("清空历史记录失败");
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parserClearSearchRecordData(response);
        }
    };

    private void requestClearSearchRecord() {
        // The dialog goes up before the request is sent, and clearListener takes it down again.
        showWaitDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "GOODS");
        HgdApi.getRequestInstance().requestDataNew(clearListener, params, AppConstants.clear_search_history, "true");
    }

    private void parserClearSearchRecordData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            if (success) {
                // Replaces the list with a new empty one and gives it to the adapter, so
                // the history grid empties at once.
                mListGoodsSearchHistoryBean = new ArrayList<>();
                mGoodsSearchHistoryAdapter.updata(mListGoodsSearchHistoryBean);
                // The whole history section is hidden, not just emptied, matching
                // parserSearchRecordData when no items come back.
                mLlHistory.setVisibility(View.GONE);
            } else {
                // If the key is missing, getString throws and the catch shows the same fallback
                // failure toast as an empty message.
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

    /**
     * Inner class, so it holds a reference to this fragment. It serves both the history and hot
     * grids, and each instance reports taps through its own callback.
     */
    public class GoodsSearchRecordAdapter extends CommonAdapter<GoodsSearchHistoryBean> {

        private static final String TAG = "GoodsSearchHistoryAdapter";

        public void setCallBack(ChooseCallback callBack) {
            this.mCallBack = callBack;
        }

        private ChooseCallback mCallBack;

        public GoodsSearchRecordAdapter(Context context, List<GoodsSearchHistoryBean> datas) {
            super(context, R.layout.item_search_record_new, datas);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void convert(ViewHolder holder, final GoodsSearchHistoryBean itemBean, int position) {
            // Concatenating with "" turns the keyword into text for the label; a null keyword is
            // shown as "null".
            holder.setText(R.id.tv_name, itemBean.getKeyword() + "");
            holder.setOnClickListener(R.id.tv_name, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setCallBack must be called before any tap, or mCallBack is null;
                    // initListener sets it on both instances.
                    mCallBack.myXuanZeResult(itemBean.getKeyword());
                }
            });
        }
    }

    /**
     * Gives each term chip in the flow layouts a gap below it and to its left.
     */
    public class HistoryItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        private Context mContext;

        public HistoryItemDecoration(Context context) {
            this.mContext = context;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Offsets are 12 dp below and 15 dp on the left, converted to pixels by DensityUtils
            // for the current screen on every call; top and right stay zero.
            outRect.bottom = DensityUtils.dip2px(mContext, 12);
            outRect.left = DensityUtils.dip2px(mContext, 15);
        }
    }
}
