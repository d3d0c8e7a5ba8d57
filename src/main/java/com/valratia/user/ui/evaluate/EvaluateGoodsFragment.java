/*
 * Shows a product's reviews in a paged list, with five filter tabs (all, with pictures, good,
 * middle, bad), each labelled with its count. When the activity is created it reads the goods and
 * shop ids from the arguments and binds the views. It then requests the tab counts, which arrive
 * in mHandlerSafe, and the first page, and only after that wires the listeners. Every page request
 * goes through requestListData with one of two callbacks: downListener reloads from page 1, and
 * upListener fetches the next page. Both hand the body to parserListData, which replaces or
 * appends adapter data and sets the empty layout. mStrAction (the active filter) and mIntPage (the
 * last page loaded) are shared by every request.
 */
package com.valratia.user.ui.evaluate;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dingapp.andriod.consumer.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.core.app.BaseFragment;
import com.valratia.handler.HandlerSafe;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.adapters.EvaluateGoodsAdapter;
import com.valratia.user.bean.GoodsEvaluateDetailBean;
import com.valratia.user.bean.GoodsEvaluateTotalBean;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;
import com.valratia.view.recyclerview.RecycleViewDivider;
import com.valratia.view.wrecycleview.WRecyclerView;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Implements OnClickListener so the back button and all five filter tabs share the single onClick
 * dispatcher below.
 */
public class EvaluateGoodsFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "EvaluateUnFragment";

    private WRecyclerView mRvMain;
    private EvaluateGoodsAdapter mEvaluateGoodsAdapter;
    private ImageView mIvBack;

    /**
     * Last page that loaded successfully. Reloads reset it to 1. It goes up only after a non-empty
     * next page arrives, so a failed or empty load-more asks for the same next page again.
     */
    private int mIntPage = 1;

    private EmptyLayout mEmptyLayout;

    /**
     * 查询列表的条件
     */
    private String mStrAction = "";
    private TextView mTvAll;
    private TextView mTvTotalPicUrl;
    private TextView mTvTotalGood;
    private TextView mTvTotalMiddle;
    private TextView mTvTotalBad;
    /**
     * Boxed ids filled from the argument bundle. getLong returns 0 for a missing key, so these are
     * never null after initBundleData. Each is turned into a string with concatenation for the
     * requests.
     */
    private Long mLongGoodsId;
    private Long mLongShopId;

    /**
     * 获取商品评价头部标签数量
     */
    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        @Override
        public void handleMessage(Message msg) {
            // Only the count-success message code is handled; any other what value falls through
            // and is ignored.
            switch (msg.what) {
                case HgdApi.GOODS_EVALUATE_TOTAL_SUCCESSFUL:
                    GoodsEvaluateTotalBean goodsEvaluateTotalBean = (GoodsEvaluateTotalBean) msg.obj;
                    // A null bean leaves all five tab labels as they were.
                    if (goodsEvaluateTotalBean != null) {

                        // 全部
                        if (goodsEvaluateTotalBean.getTotalAll() != null && goodsEvaluateTotalBean.getTotalAll() != 0) {
                            // Every tab follows the same rule: a null or zero count gives the bare
                            // label, a count above 999 is capped as 999+, and anything else is
                            // shown in full-width brackets. For example, 1200 gives "全部（999+）" and
                            // 35 gives "全部（35）".
                            if (goodsEvaluateTotalBean.getTotalAll() > 999) {
                                mTvAll.setText("全部（999+）");
                            } else {
                                mTvAll.setText("全部（" + goodsEvaluateTotalBean.getTotalAll() + "）");
                            }
                        } else {
                            mTvAll.setText("全部");
                        }

                        // 有图
                        if (goodsEvaluateTotalBean.getTotalPicUrl() != null && goodsEvaluateTotalBean.getTotalPicUrl() != 0) {
                            if (goodsEvaluateTotalBean.getTotalPicUrl() > 999) {
                                mTvTotalPicUrl.setText("有图（999+）");
                            } else {
                                mTvTotalPicUrl.setText("有图（" + goodsEvaluateTotalBean.getTotalPicUrl() + "）");
                            }
                        } else {
                            mTvTotalPicUrl.setText("有图");
                        }

                        // 好评
                        if (goodsEvaluateTotalBean.getTotalGood() != null && goodsEvaluateTotalBean.getTotalGood() != 0) {
                            if (goodsEvaluateTotalBean.getTotalGood() > 999) {
                                mTvTotalGood.setText("好评（999+）");
                            } else {
                                mTvTotalGood.setText("好评（" + goodsEvaluateTotalBean.getTotalGood() + "）");
                            }
                        } else {
                            mTvTotalGood.setText("好评");
                        }

                        // 中评
                        if (goodsEvaluateTotalBean.getTotalMiddle() != null && goodsEvaluateTotalBean.getTotalMiddle() != 0) {
                            if (goodsEvaluateTotalBean.getTotalMiddle() > 999) {
                                mTvTotalMiddle.setText("中评（999+）");
                            } else {
                                mTvTotalMiddle.setText("中评（" + goodsEvaluateTotalBean.getTotalMiddle() + "）");
                            }
                        } else {
                            mTvTotalMiddle.setText("中评");
                        }

                        // 差评
                        if (goodsEvaluateTotalBean.getTotalBad() != null && goodsEvaluateTotalBean.getTotalBad() != 0) {
                            if (goodsEvaluateTotalBean.getTotalBad() > 999) {
                                mTvTotalBad.setText("差评（999+）");
                            } else {
                                // Splitting the literal here produces the same text as the other
                                // tabs, e.g. 7 gives "差评（7）".
                                mTvTotalBad.setText("差评" + "（" + goodsEvaluateTotalBean.getTotalBad() + "）");
                            }
                        } else {
                            mTvTotalBad.setText("差评");
                        }
                    }
                    break;
                default:
            }
        }
    };

    /**
     * 静默刷新
     */
    private StringCallback downListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int i) {
            // mRvMain is checked for null because the callback may run after the views are gone or
            // before initView has run.
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            // A failed reload shows the network error state; tapping that layout retries page 1
            // through the listener set in initListener.
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String s, int i) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            parserListData(s, MODE.DOWN);
        }
    };

    /**
     * 静默加载
     */
    private StringCallback upListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int i) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            // A failed load-more keeps the items already shown and only marks the adapter footer
            // as failed, so the user can trigger it again.
            mEvaluateGoodsAdapter.loadMoreFail();
        }

        @Override
        public void onResponse(String s, int i) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            parserListData(s, MODE.UP);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout parameters declared on the XML root are not applied
        // against the container.
        View rootView = inflater.inflate(R.layout.fragment_goods_evaluate, null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // White status bar with dark icons; onHiddenChanged applies the same setup again whenever
        // the fragment is shown.
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Order matters: initData needs the ids read here and the views bound by initView, and
        // initListener needs the adapter created in initData.
        initBundleData();

        initView(getView());

        initData();

        initListener();
    }

    private void initBundleData() {
        Bundle bundle = getArguments();
        // Needs an arguments bundle; getArguments returning null would throw here, before any view
        // is set up.
        mLongGoodsId = bundle.getLong("goodsId");
        mLongShopId = bundle.getLong("shopId");
    }

    private void initView(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        mTvAll = view.findViewById(R.id.tv_all);
        mTvTotalPicUrl = view.findViewById(R.id.tv_has_pic);
        mTvTotalGood = view.findViewById(R.id.tv_good);
        mTvTotalMiddle = view.findViewById(R.id.tv_middle);
        mTvTotalBad = view.findViewById(R.id.tv_bad);
        mEmptyLayout = view.findViewById(R.id.view_empty_layout);

        mRvMain = view.findViewById(R.id.rv_main);
    }

    private void initData() {
        mRvMain.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRvMain.addItemDecoration(new RecycleViewDivider(getMyActivity(), LinearLayoutManager.VERTICAL,
                DensityUtils.dip2px(getMyActivity(), 5.0F), Color.parseColor("#FFF2F2F2")));
        // The adapter starts without data; parserListData fills it on the first successful reload.
        mEvaluateGoodsAdapter = new EvaluateGoodsAdapter(getActivity(), this, null);
        mRvMain.setAdapter(mEvaluateGoodsAdapter);

        // 请求评价数量
        HgdApi.getRequestInstance().evaluateGoodsNum(mLongShopId, mLongGoodsId, mHandlerSafe);

        // The assignment inside the argument both resets mIntPage and passes 1 as the page to
        // load.
        requestListData(downListener, mIntPage = 1);
    }


    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvAll.setOnClickListener(this);
        mTvTotalPicUrl.setOnClickListener(this);
        mTvTotalGood.setOnClickListener(this);
        mTvTotalMiddle.setOnClickListener(this);
        mTvTotalBad.setOnClickListener(this);

        // 静默刷新
        mRvMain.setXRecyclerViewListener(new WRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads page 1 while keeping the currently selected filter.
                requestListData(downListener, mIntPage = 1);
            }
        });

        // 静默加载
        mEvaluateGoodsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for the following page without changing mIntPage; parserListData increments
                // it only when that page brings items.
                requestListData(upListener, mIntPage + 1);
            }
        });

        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the loading state before retrying page 1, so the error view does not stay
                // up while the request runs.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestListData(downListener, mIntPage = 1);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.tv_all:
                // A tab click does nothing if that filter is already active. Otherwise it stores
                // the filter key, highlights the tab, shows loading and reloads page 1. The tab
                // counts are not requested again.
                if (TextUtils.isEmpty(mStrAction)) {
                    return;
                }
                mStrAction = "";

                setBtnView(mTvAll);

                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestListData(downListener, mIntPage = 1);

                break;
            case R.id.tv_has_pic:
                // Compared ignoring case against the same literal assigned on the next line, so a
                // repeated click on the active tab returns early.
                if (mStrAction.equalsIgnoreCase("totalPicUrl")) {
                    return;
                }
                mStrAction = "totalPicUrl";

                setBtnView(mTvTotalPicUrl);

                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestListData(downListener, mIntPage = 1);
                break;
            case R.id.tv_good:
                if (mStrAction.equalsIgnoreCase("totalGood")) {
                    return;
                }
                mStrAction = "totalGood";

                setBtnView(mTvTotalGood);

                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestListData(downListener, mIntPage = 1);
                break;
            case R.id.tv_middle:
                if (mStrAction.equalsIgnoreCase("totalMiddle")) {
                    return;
                }
                mStrAction = "totalMiddle";

                setBtnView(mTvTotalMiddle);

                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestListData(downListener, mIntPage = 1);
                break;
            case R.id.tv_bad:
                if (mStrAction.equalsIgnoreCase("totalBad")) {
                    return;
                }
                mStrAction = "totalBad";

                setBtnView(mTvTotalBad);

                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestListData(downListener, mIntPage = 1);
                break;
            default:
                break;
        }
    }

    /**
     * Resets all five tabs to the grey unselected style, then highlights the one passed in, so
     * exactly one tab looks selected afterwards.
     */
    private void setBtnView(TextView textView) {
        mTvAll.setTextColor(Color.parseColor("#FF343434"));
        mTvAll.setBackgroundResource(R.drawable.btn_eval_unselect);
        mTvTotalPicUrl.setTextColor(Color.parseColor("#FF343434"));
        mTvTotalPicUrl.setBackgroundResource(R.drawable.btn_eval_unselect);
        mTvTotalGood.setTextColor(Color.parseColor("#FF343434"));
        mTvTotalGood.setBackgroundResource(R.drawable.btn_eval_unselect);
        mTvTotalMiddle.setTextColor(Color.parseColor("#FF343434"));
        mTvTotalMiddle.setBackgroundResource(R.drawable.btn_eval_unselect);
        mTvTotalBad.setTextColor(Color.parseColor("#FF343434"));
        mTvTotalBad.setBackgroundResource(R.drawable.btn_eval_unselect);

        textView.setTextColor(Color.parseColor("#FFFF5A00"));
        textView.setBackgroundResource(R.drawable.btn_eval_select);
    }

    /**
     * 请求评价列表
     *
     * @param stringCallback
     * @param pageNum
     */
    private void requestListData(StringCallback stringCallback, int pageNum) {
        // Every parameter is sent as a string. The page comes from the caller, and the ids and
        // filter come from fields.
        HashMap<String, String> map = new HashMap<String, String>();
        // 店铺id
        map.put("shopId", "" + mLongShopId);

        map.put("goodsId", "" + mLongGoodsId);

        map.put("page", "" + pageNum);

        // An empty action means no filter, which is the "all" tab; the other tabs send their key,
        // such as totalGood.
        map.put("action", !TextUtils.isEmpty(mStrAction) ? mStrAction : "");

        // The callback receives the raw response body as a string and parses it in parserListData.
        HgdApi.getRequestInstance().requestDataNew(stringCallback, map, "/api/v4/evaluate/sell/shop/goodsDetail/list", "normal");
    }

    /**
     * Expects a JSON object with a boolean success and an items array of review beans; mode
     * decides whether the items replace or extend the list.
     */
    private void parserListData(String json, MODE mode) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // getBoolean throws if success is missing or not a boolean, and the catch block below
            // treats that as a failure.
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                // The empty layout is hidden first; a reload that returns no items then shows it
                // again as the no-reviews state.
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                List<GoodsEvaluateDetailBean> list =
                        gson.fromJson(jsonObject.getString("items"), new TypeToken<List<GoodsEvaluateDetailBean>>() {
                        }.getType());
                if (mode == MODE.DOWN) {
                    // A successful reload puts the page counter back to 1 and replaces all adapter
                    // data with the new list.
                    mIntPage = 1;
                    mEvaluateGoodsAdapter.setNewData(list);
                    if (list == null || list.size() <= 0) {
                        mEmptyLayout.setErrorType(EmptyLayout.NO_EVALUATE);
                    }
                } else if (mode == MODE.UP) {
                    // Example: with page 1 shown, load-more asks for page 2. Ten items raise
                    // mIntPage to 2 and append them, and the next request asks for page 3. If page
                    // 3 is empty, loadMoreEnd marks the list as finished and mIntPage stays 2.
                    if (list != null && list.size() > 0) {
                        mIntPage++;
                        mEvaluateGoodsAdapter.addData(list);
                        mEvaluateGoodsAdapter.loadMoreComplete();
                    } else {
                        mEvaluateGoodsAdapter.loadMoreEnd();
                    }
                }
            } else {
                // A server-reported failure is shown the same way as a network failure for each
                // mode, then passed on for shared handling.
                if (mode == MODE.DOWN) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                } else {
                    mEvaluateGoodsAdapter.loadMoreFail();
                }

                /**
                 * 全局处理失败情况
                 */
                CommonMethod.handleApiException(getMyActivity(), jsonObject);
            }
        } catch (Exception ex) {
            // Malformed JSON or missing keys end up here. They get the same reload or load-more
            // failure display, but handleApiException is not called.
            ex.printStackTrace();
            if (mode == MODE.DOWN) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            } else {
                mEvaluateGoodsAdapter.loadMoreFail();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Only delegates to the base class; no requests or callbacks are cancelled here.
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The status bar is set up again only when the fragment becomes visible; hiding it changes
        // nothing.
        if (!hidden) {
            setStatusBar();
        }
        super.onHiddenChanged(hidden);
    }
}
