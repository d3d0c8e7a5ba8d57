/*
 * Shows the user's orders that are waiting for delivery as a paged, refreshable list. Each request
 * sends orderStatus "undeliver" and a page number, and the JSON reply is parsed into
 * OrderCenterListBean items held in mDataArrayList. A pull-to-refresh, a tap on the empty layout,
 * the first load and an "invoice_apply" OrderEvent all reload page 1 through downListener, which
 * replaces the list. Load-more goes through upListener, which appends rows and moves mIntPage
 * forward only when the page had items. The fragment registers with EventBus in onActivityCreated
 * and unregisters in onDestroy.
 */
package com.valratia.user.ui.order;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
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
import com.valratia.user.adapters.OrderCenterGoodsAdapter;
import com.valratia.user.bean.OrderCenterGoodsBean;
import com.valratia.user.bean.OrderCenterListBean;
import com.valratia.user.dialog.ApplyRefundDialog;
import com.valratia.user.event.OrderEvent;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.view.EmptyLayout;
import com.valratia.view.NoTouchRecyclerView;
import com.valratia.view.RecyclerRefreshLayout;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 待发货
 */
public class OrderWaitDeliverFragment extends BaseFragment {

    /**
     * Drives both pull-to-refresh and load-more; each callback calls its onComplete so the spinner
     * stops whether the request succeeds or fails.
     */
    private RecyclerRefreshLayout mSrlMain;
    private RecyclerView mRvMain;
    private EmptyLayout mEmptyLayout;
    private OrderWaitDeliverAdapter mOrderWaitDeliverAdapter;
    private LinearLayoutManager mManager;
    /**
     * Rows from every loaded page; a successful DOWN response clears it and an UP response appends
     * to it.
     */
    private List<OrderCenterListBean> mDataArrayList = new ArrayList<>();
    /**
     * Last page loaded successfully. Load-more asks for mIntPage + 1, but the count only goes up
     * after a non-empty UP reply: with mIntPage 2, load-more requests page 3, and an empty or
     * failed reply leaves it at 2, so the next load-more asks for page 3 again.
     */
    private int mIntPage = 1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_wait_deliver, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The check stops a second register call on this instance, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View view = getView();
        // Views come first because initData uses mRvMain and mSrlMain, and initListener uses
        // mEmptyLayout and mSrlMain.
        initView(view);
        initData();
        initListener();
    }

    private void initView(View view) {
        mSrlMain = view.findViewById(R.id.sv_main);
        mRvMain = view.findViewById(R.id.rv_main);
        mManager = new LinearLayoutManager(getMyActivity());
        mRvMain.setLayoutManager(mManager);
        mRvMain.setNestedScrollingEnabled(false);
        mRvMain.addItemDecoration(new MainItemDecoration(getMyActivity()));
        mEmptyLayout = view.findViewById(R.id.view_empty_layout);
    }


    private void initData() {
        // The adapter starts with no data; parserListData supplies the list through updata.
        mOrderWaitDeliverAdapter = new OrderWaitDeliverAdapter(getMyActivity(), null);
        mRvMain.setAdapter(mOrderWaitDeliverAdapter);
        // Posting puts the first page-1 request on the UI message queue, so it runs after the
        // current setup pass has finished.
        mSrlMain.post(new Runnable() {
            @Override
            public void run() {
                mIntPage = 1;
                requestData(downListener, mIntPage);
            }
        });
    }

    private void initListener() {
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the loading state while the list is fetched again from page 1.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                mIntPage = 1;
                requestData(downListener, mIntPage);
            }
        });
        //下拉刷新，上拉加载
        mSrlMain.setSuperRefreshLayoutListener(new RecyclerRefreshLayout.SuperRefreshLayoutListener() {
            @Override
            public void onRefreshing() {
                mIntPage = 1;
                requestData(downListener, mIntPage);
            }

            @Override
            public void onLoadMore() {
                // mIntPage is left alone here; parserListData increments it only when the next
                // page returns items.
                requestData(upListener, mIntPage + 1);
            }
        });
    }

    /**
     * Callback for page-1 loads; a failure shows NETWORK_ERROR in place of the whole list.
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
     * Callback for load-more; a failure only stops the spinner, so rows already shown stay
     * visible.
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


    /**
     * The page goes in as text, so page 3 is sent as "3"; the callback decides whether the reply
     * replaces or extends the list.
     */
    private void requestData(StringCallback callback, int page) {
        Map<String, String> map = new HashMap<>();
        map.put("orderStatus", "undeliver");
        map.put("page", page + "");
        HgdApi.getRequestInstance().requestDataNew(callback, map, "/api/v4/COrder/listNew", "normal");
    }

    /**
     * Reads the "success" flag first. On success, "items" is turned into beans: DOWN clears the
     * list, UP increments the page or shows a no-more-data toast when empty, and the rows are then
     * appended and pushed to the adapter. On a false flag, DOWN shows the error layout and
     * CommonMethod.handleApiException gets the reply. Any exception, such as a missing key or bad
     * JSON, shows the error layout for DOWN and a toast for UP.
     */
    private void parserListData(String response, MODE mode) {
        try {
            JSONObject data = new JSONObject(response);
            boolean isSuccess = data.getBoolean("success");
            Gson mGson = new Gson();
            if (isSuccess) {
                List<OrderCenterListBean> tempArray = mGson.fromJson(data.getString("items"), new TypeToken<List<OrderCenterListBean>>() {
                }.getType());
                if (mode == MODE.DOWN) {
                    // Keeps the page count at 1 for every reload, whatever triggered it.
                    mIntPage = 1;
                    mDataArrayList.clear();
                } else if (mode == MODE.UP) {
                    if (tempArray != null && tempArray.size() > 0) {
                        mIntPage++;
                    } else {
                        UIUtil.showToast(getMyActivity(), "暂无更多数据");
                    }
                }
                // If Gson returns null, the existing rows stay and the adapter still gets
                // refreshed.
                if (tempArray != null)
                    mDataArrayList.addAll(tempArray);
                mOrderWaitDeliverAdapter.updata(mDataArrayList);
                // The empty state depends on the full list, not on this page alone, so a load-more
                // that returns nothing never hides rows already loaded.
                if (mDataArrayList != null && mDataArrayList.size() > 0) {
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                } else {
                    mEmptyLayout.setErrorType(EmptyLayout.NO_ORDER);
                }
            } else {
                // A failed load-more keeps the list on screen and shows only the API error.
                if (mode == MODE.DOWN) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                }
                CommonMethod.handleApiException(getActivity(), data, "未知错误");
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
     * Only "invoice_apply" events cause a reload; the list scrolls to the top first so the new
     * page 1 is shown from its start.
     */
    @Subscribe
    public void onMessageEvent(OrderEvent orderEvent) {
        if (orderEvent.orderEvent.equals("invoice_apply")) {
            mIntPage = 1;
            CommonMethod.MoveToPosition(mManager, mRvMain, 0);
            requestData(downListener, mIntPage);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onActivityCreated.
        EventBus.getDefault().unregister(this);
    }

    public class OrderWaitDeliverAdapter extends CommonAdapter<OrderCenterListBean> {

        private static final String TAG = "OrderWaitDeliverAdapter";

        public OrderWaitDeliverAdapter(Context context, List<OrderCenterListBean> mDatas) {
            super(context, R.layout.item_order_wait_deliver, mDatas);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder holder = super.onCreateViewHolder(parent, viewType);
            return holder;
        }

        @Override
        public void convert(ViewHolder holder, final OrderCenterListBean mItem, int position) {
            // A null shop name is shown as an empty string.
            holder.setText(R.id.tv_shop_name, mItem.getShopName() != null ? mItem.getShopName() : "");
            holder.setText(R.id.tv_order_status, "待发货");
            holder.setText(R.id.tv_order_no, mItem.getOrderNo());
            // Fills the count into the template, so a totalGoods of 5 gives "共5件".
            holder.setText(R.id.tv_goods_num, String.format("共%1$s件", mItem.getTotalGoods()));
            holder.setText(R.id.tv_total_price, "¥" + Arith.doubleToString(mItem.getPayPrice()));
            // The invoice button is always hidden in this tab, even though myViewClick still
            // attaches a handler to it.
            holder.setVisible(R.id.tv_invoice_status, false);
            holder.setVisible(R.id.tv_refund, mItem.isShowRefund());
            List<OrderCenterGoodsBean> goodsInfo = new ArrayList<>();
            if (mItem.getGoodsInfo() != null && mItem.getGoodsInfo().size() > 0) {
                // Only the first three goods are shown. With 5 goods, subList(0, 3) gives items 0
                // to 2, which are copied into goodsInfo.
                goodsInfo.addAll(mItem.getGoodsInfo().size() > 3 ? mItem.getGoodsInfo().subList(0, 3) : mItem.getGoodsInfo());
            }
            NoTouchRecyclerView rv_goods = holder.getView(R.id.rv_goods);
            Context context = rv_goods.getContext();
            rv_goods.setNestedScrollingEnabled(false);
            // A three-column grid matches the three-item cap; a new layout manager and adapter are
            // set on every bind.
            rv_goods.setLayoutManager(new GridLayoutManager(getContext(), 3));
            rv_goods.setAdapter(new OrderCenterGoodsAdapter(context, goodsInfo));
            // Listeners are set again on every bind so that each one holds this row's item, not
            // the one from a recycled row.
            myViewClick(holder, mItem, position);
        }

        /**
         * Each handler packs the ids it needs into a Bundle and opens a named page through
         * openPage.
         */
        public void myViewClick(ViewHolder holder, final OrderCenterListBean item, int position) {
            holder.setOnClickListener(R.id.ll_goods, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("orderId", item.getOrderId());
                    openPage("order_detail", bundle, true);
                }
            });
            holder.setOnClickListener(R.id.tv_shop_name, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("shopId", item.getShopId());
                    openPage("door_detail", bundle, true);
                }
            });

            holder.setOnClickListener(R.id.tv_invoice_status, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("orderNo", item.getOrderNo());
                    // An openInvoice of 0 leads to the apply page with the paid amount and isFrom
                    // 2; any other value opens the invoice detail for this order number.
                    if (item.getOpenInvoice() == 0) {
                        //申请发票
                        bundle.putDouble("payMoney", item.getPayPrice());
                        bundle.putInt("isFrom", 2);
                        openPage("apply_invoice", bundle, true);
                    } else {
                        openPage("invoice_detail", bundle, true);
                    }
                }
            });
            holder.setOnClickListener(R.id.tv_refund, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Orders flagged as past three months get a toast and no refund dialog.
                    if (item.isSurpassThreeMonth()) {
                        UIUtil.showToast("该笔订单超过退换期限，如需退换请联系门店");
                        return;
                    }
                    //申请退款
                    ApplyRefundDialog applyRefundDialog = new ApplyRefundDialog(OrderWaitDeliverAdapter.this.getContext(), item.getOrderId(), item.getShopId(),item.getOrderType(), OrderWaitDeliverFragment.this);
                    applyRefundDialog.setCancelable(false);
                    applyRefundDialog.setCanceledOnTouchOutside(false);
                    applyRefundDialog.show();
                }
            });
            holder.setOnClickListener(R.id.tv_buy_again, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Buy-again only goes ahead when the order's shop matches the member's current
                    // shop; otherwise a toast asks the user to switch shops.
                    if (!item.getShopId().equals(AppConstants.member.getShopId())) {
                        UIUtil.showToast("订单与当前所在门店不同\n如需再次购买请切换订单门店");
                        return;
                    }
                    Bundle bundle = new Bundle();
                    // Sends the full goods list as JSON, not just the three shown in the row.
                    bundle.putString("order_detail_goods", new Gson().toJson(item.getGoodsInfo()));
                    bundle.putString("shopName", item.getShopName());
                    bundle.putLong("shopId", item.getShopId());
                    openPage("buy_again", bundle, true);
                }
            });
        }

    }

    /**
     * Adds 10dp below every item and a further 10dp above the first one, so the list has even
     * spacing from its top edge down.
     */
    public class MainItemDecoration extends RecyclerView.ItemDecoration {
        private Context mContext;

        public MainItemDecoration(Context mContext) {
            super();
            this.mContext = mContext;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Only adapter position 0 gets the top offset; a view with no adapter position (-1)
            // gets just the bottom gap.
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = DensityUtils.dip2px(mContext, 10);
            }
            outRect.bottom = DensityUtils.dip2px(mContext, 10);
        }
    }
}
