/*
 * Shows a paged, pull-to-refresh list of refunded goods and opens related pages from each row.
 * Once the activity is created, the views are bound, the adapter is attached and a first page
 * request is posted. Refresh and the empty-layout retry reload page 1 through downListener, while
 * load-more asks for the next page through upListener. Both callbacks end in parserListData, which
 * merges parsed items into the shared mDataArrayList, advances mIntPage only when a next page
 * returns items, and switches the empty layout between hidden, no-order and error states. The
 * inner adapter renders each item and sends row taps to the shop or refund-detail page.
 */
package com.valratia.user.ui.order;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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
import com.valratia.user.bean.OrderRefundGoodsBean;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;
import com.valratia.view.RecyclerRefreshLayout;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class OrderRefundListFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "OrderRefundListFragment";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means layout params from the container are not applied to
        // the root view.
        View rootView = inflater.inflate(R.layout.fragment_order_refund_list, null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The status bar is styled here and again in onHiddenChanged, because a fragment that is
        // shown again after being hidden does not pass through onViewCreated.
        setStatusBar();
    }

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
        // Order matters: initView must fill the view fields before initData and initListener use
        // them, and getView() is the root returned from onCreateView.
        initView(getView());
        initData();
        initListener();
    }

    private ImageView mIvBack;
    private ImageView mIvSearch;
    private RecyclerRefreshLayout mSrlMain;
    private RecyclerView mRvMain;
    private EmptyLayout mEmptyLayout;

    private void initView(View view) {
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        mIvSearch = (ImageView) view.findViewById(R.id.iv_search);
        mSrlMain = (RecyclerRefreshLayout) view.findViewById(R.id.sv_main);
        mRvMain = (RecyclerView) view.findViewById(R.id.rv_main);
        // With nested scrolling disabled, the list does not pass scroll deltas to a
        // nested-scrolling parent.
        mRvMain.setNestedScrollingEnabled(false);
        mRvMain.setLayoutManager(new LinearLayoutManager(getMyActivity()));
        // The decoration adds a 12dp gap above every row except the first.
        mRvMain.addItemDecoration(new MainItemDecoration(getMyActivity()));
        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.view_empty_layout);
    }

    private OrderDetailRefundAdapter mOrderDetailRefundAdapter;

    private void initData() {
        // The empty layout starts hidden, so the blank list shows until the first response chooses
        // between content, no-order and error.
        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        // The adapter starts with null data and gets its rows only through updata calls from
        // parserListData.
        mOrderDetailRefundAdapter = new OrderDetailRefundAdapter(getMyActivity(), null);
        mRvMain.setAdapter(mOrderDetailRefundAdapter);
        // The first request is posted to the refresh layout's queue, so it runs on the main thread
        // after the current setup call returns.
        mSrlMain.post(new Runnable() {
            @Override
            public void run() {
                mIntPage = 1;
                requestData(downListener, mIntPage);
            }
        });
    }

    /**
     * Holds the rows accumulated across pages; a DOWN response clears it, and an UP response
     * appends to it. mIntPage is the last page loaded, counted from 1.
     */
    private List<OrderRefundGoodsBean> mDataArrayList = new ArrayList<>();
    private int mIntPage = 1;

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mIvSearch.setOnClickListener(this);
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry shows the loading state and then reloads from page 1 as a fresh list.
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

            @Override
            public void onLoadMore() {
                // This asks for mIntPage + 1 without changing mIntPage, which advances only in
                // parserListData when that page returns items. For example, with page 2 loaded
                // this asks for page 3; if page 3 is empty, mIntPage stays 2 and the next
                // load-more asks for 3 again.
                requestData(upListener, mIntPage + 1);
            }
        });
    }

    /**
     * Callback for page-1 loads. On error it hides the wait dialog, stops the refresh indicator
     * and covers the list with the network-error layout.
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
        public void onResponse(String response, int id) {
            hideWaitDialog();
            if (mSrlMain != null) {
                mSrlMain.onComplete();
            }
            parserListData(response, MODE.DOWN);
        }
    };

    /**
     * Callback for next-page loads. On error it only stops the loading indicator and leaves the
     * existing rows and empty-layout state as they are.
     */
    private StringCallback upListener = new StringCallback() {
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.iv_search:
                openPage("order_refund_search", null, true);
                break;
        }
    }

    private void requestData(StringCallback listener, int intPage) {
        HashMap<String, String> params = new HashMap<>();
        // The page number is sent as a decimal string (page 3 becomes "3") to
        // AppConstants.refund_list, and the result goes to the given callback.
        params.put("page", intPage + "");
        HgdApi.getRequestInstance().requestDataNew(listener, params, AppConstants.refund_list, "normal");
    }

    private void parserListData(String response, MODE mode) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // getBoolean throws if "success" is missing or is not a boolean, so that case falls
            // into the catch below, as malformed JSON does.
            boolean isSuccess = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (isSuccess) {
                String itemsString = jsonObject.getString("items");
                // Gson turns the "items" JSON array into beans; a JSON null gives a null list,
                // which the null checks below handle.
                List<OrderRefundGoodsBean> mDatas = gson.fromJson(itemsString, new TypeToken<List<OrderRefundGoodsBean>>() {
                }.getType());
                // DOWN resets the page to 1 and drops the old rows before adding the new ones. UP
                // advances the page only if the response held at least one item, and otherwise
                // shows a no-more-data toast.
                if (mode == MODE.DOWN) {
                    mIntPage = 1;
                    mDataArrayList.clear();
                } else if (mode == MODE.UP) {
                    if (mDatas != null && mDatas.size() > 0) {
                        mIntPage++;
                    } else {
                        UIUtil.showToast(getMyActivity(), "暂无更多数据");
                    }
                }
                if (mDatas != null) {
                    mDataArrayList.addAll(mDatas);
                }
                // The adapter always receives the same accumulated list instance.
                mOrderDetailRefundAdapter.updata(mDataArrayList);
                // An empty result after merging shows the no-order layout; for example, a refresh
                // whose items is [] leaves the list empty and shows NO_ORDER.
                if (mDataArrayList != null && mDataArrayList.size() > 0) {
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                } else {
                    mEmptyLayout.setErrorType(EmptyLayout.NO_ORDER);
                }
            } else {
                // On success=false, only a page-1 load swaps in the error layout, and a failed
                // load-more keeps its rows. Both pass the response to
                // CommonMethod.handleApiException, with a fallback message.
                if (mode == MODE.DOWN) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                }
                CommonMethod.handleApiException(getActivity(), jsonObject, "未知错误");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On a parse failure, a page-1 load shows the error layout, while a load-more shows a
            // toast and keeps the rows already listed.
            if (mode == MODE.DOWN) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            } else {
                UIUtil.showToast(getActivity(), "获取数据失败");
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Binds each OrderRefundGoodsBean to the item_refund_goods row layout; the list itself is
     * owned by the fragment and passed in through updata.
     */
    public class OrderDetailRefundAdapter extends CommonAdapter<OrderRefundGoodsBean> {

        private static final String TAG = "OrderDetailRefundAdapter";

        public OrderDetailRefundAdapter(Context context, List<OrderRefundGoodsBean> datas) {
            super(context, R.layout.item_refund_goods, datas);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            ViewHolder viewHolder = super.onCreateViewHolder(viewGroup, viewType);
            return viewHolder;
        }

        @Override
        public void convert(ViewHolder holder, final OrderRefundGoodsBean item, final int position) {
            holder.setText(R.id.tv_shop_name, item.getShopName());
            holder.setText(R.id.tv_goods_name, item.getGoodsName());
            // Statuses "refunds" and "normal" both show the in-refund label, and "success" shows
            // the refund-success label, case-insensitively; an empty or other status leaves
            // tv_state untouched.
            if (!TextUtils.isEmpty(item.getGoodsStatus())) {
                if ("refunds".equalsIgnoreCase(item.getGoodsStatus())) {
                    // 退款中
                    holder.setText(R.id.tv_state, "退款中");
                } else if ("success".equalsIgnoreCase(item.getGoodsStatus())) {
                    holder.setText(R.id.tv_state, "退款成功");
                } else if ("normal".equalsIgnoreCase(item.getGoodsStatus())) {
                    holder.setText(R.id.tv_state, "退款中");
                }
            }
            holder.setImageByUrl(R.id.iv_goods_pic, item.getPicUrl());
            // The specs text is cleared explicitly when empty, so that a recycled holder does not
            // show the previous row's specs.
            if (!TextUtils.isEmpty(item.getShopSkuValue())) {
                holder.setText(R.id.tv_specs, item.getShopSkuValue());
            } else {
                holder.setText(R.id.tv_specs, "");
            }
            // goodsPrice goes through Double.valueOf, is formatted by Arith.doubleToString and
            // gets a yuan sign; the count gets an "x" prefix, so 3 becomes "x3".
            holder.setText(R.id.tv_price, "¥" + Arith.doubleToString(Double.valueOf(item.getGoodsPrice())));
            holder.setText(R.id.tv_goods_num, "x" + item.getGoodsCnt());
            myViewClick(holder, item, position);
        }

        /**
         * Wires two tap targets: ll_content opens door_detail with shopId as a long, and ll_main
         * opens order_refund_detail with ids and the shop name as strings.
         */
        public void myViewClick(ViewHolder holder, final OrderRefundGoodsBean item, int position) {
            holder.setOnClickListener(R.id.ll_content, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("shopId", item.getShopId());
                    openPage("door_detail", bundle, true);
                }
            });
            holder.setOnClickListener(R.id.ll_main, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // Values become strings by concatenation, so a null shop name arrives as the
                    // text "null".
                    bundle.putString("refundsId", item.getRefundsId() + "");
                    bundle.putString("shopId", item.getShopId() + "");
                    bundle.putString("shopName", item.getShopName() + "");
                    openPage("order_refund_detail", bundle, true);
                }
            });
        }
    }

    /**
     * Spaces the rows apart by giving every row except the first a top offset; mContext is kept
     * for the dp-to-pixel conversion.
     */
    public class MainItemDecoration extends RecyclerView.ItemDecoration {
        private Context mContext;

        public MainItemDecoration(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // getChildAdapterPosition returns RecyclerView.NO_POSITION (-1) for a view being
            // removed, and because -1 is not 0, such a view also gets the top offset.
            int position = parent.getChildAdapterPosition(view);
            if (position != 0) {
                outRect.top = DensityUtils.dip2px(mContext, 12);
            }
        }
    }

}
