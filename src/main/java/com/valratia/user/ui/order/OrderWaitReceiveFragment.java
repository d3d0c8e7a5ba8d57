/*
 * Shows a paged list of orders that are waiting to be received and lets the user confirm receipt,
 * ask for a refund, buy again or open details. requestData fetches one page of unreceipt orders.
 * downListener and upListener pass the reply to parserListData, which rebuilds or extends
 * mDataArrayList and pushes it into OrderWaitReceiptAdapter. mIntPage is the shared page cursor:
 * pull-to-refresh, retry taps, confirmed receipts and invoice_apply events reset it to 1, and
 * load-more asks for the next page. Confirming receipt goes through isRefund, then
 * showConfirmDialog, then handleConfirmReceive, and a successful confirm reloads page 1.
 */
package com.valratia.user.ui.order;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.valratia.callback.ChooseCallback;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.adapters.OrderCenterGoodsAdapter;
import com.valratia.user.bean.OrderCenterGoodsBean;
import com.valratia.user.bean.OrderCenterListBean;
import com.valratia.user.dialog.ApplyRefundDialog;
import com.valratia.user.dialog.CommonTwoButtonDialog;
import com.valratia.user.dialog.NewCommonDialog;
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
 * 待收货
 */
public class OrderWaitReceiveFragment extends BaseFragment {

    private RecyclerRefreshLayout mSrlMain;
    private RecyclerView mRvMain;
    private EmptyLayout mEmptyLayout;
    private LinearLayoutManager mManager;
    /**
     * Holds every order loaded so far across pages. A refresh clears it and a load-more appends to
     * it, and the adapter is always handed this whole list.
     */
    private List<OrderCenterListBean> mDataArrayList = new ArrayList<>();
    private OrderWaitReceiptAdapter mOrderWaitReceiptAdapter;

    /**
     * Last page merged into the list. It only moves forward after a load-more reply that holds
     * items.
     */
    private int mIntPage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_wait_receive, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The isRegistered guard means a second onActivityCreated on the same instance does not
        // register twice, which EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // initView must run first because initData and initListener use the views it looks up.
        initView(getView());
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
        // The adapter starts with no data and is filled later through updata once the first page
        // arrives.
        mOrderWaitReceiptAdapter = new OrderWaitReceiptAdapter(getMyActivity(), null);
        mRvMain.setAdapter(mOrderWaitReceiptAdapter);
        // Posting the first page-1 load defers it until after onActivityCreated returns, so
        // initListener has already wired the refresh and empty-layout listeners.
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
                // A tap on the empty or error layout switches it to the loading state and reloads
                // from page 1.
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
                // Asks for the page after mIntPage without changing it. The counter only advances
                // in parserListData when that page returns items, so a failed or empty page is
                // asked for again on the next load-more.
                requestData(upListener, mIntPage + 1);
            }
        });
    }


    /**
     * Each call builds a fresh parameter map. The page number is sent as a decimal string, for
     * example page 2 becomes "2".
     */
    private void requestData(StringCallback callback, int page) {
        Map<String, String> param = new HashMap<>();
        param.put("orderStatus", "unreceipt");
        param.put("page", page + "");

        HgdApi.getRequestInstance().requestDataNew(callback, param, "/api/v4/COrder/listNew", "normal");
    }

    /**
     * Handles page-1 loads. It also hides the wait dialog, because a confirmed receipt reloads
     * through this callback while its dialog is still showing.
     */
    private StringCallback downListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            if (mSrlMain != null) {
                mSrlMain.onComplete();
            }
            // A failed first-page load replaces the list with the network-error layout, which the
            // user can tap to retry.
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
     * Handles load-more replies. On error it only stops the loading indicator, so the orders
     * already shown stay on screen.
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
     * Expects a JSON object with a boolean success and, on success, an items array of orders. DOWN
     * replaces the list with the new page, while UP appends to it and advances mIntPage only when
     * items came back. Example: after page 1, a load-more asks for page 2. If page 2 has items
     * they are appended and mIntPage becomes 2. If it is empty, a no-more-data toast shows and
     * mIntPage stays 1.
     */
    private void parserListData(String response, MODE mode) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                String itemsJson = jsonObject.getString("items");
                List<OrderCenterListBean> orderInfoBeans = gson.fromJson(itemsJson, new TypeToken<List<OrderCenterListBean>>() {
                }.getType());

                if (mode == MODE.DOWN) {
                    // Setting mIntPage to 1 here keeps the cursor right even when the load was not
                    // started through one of the paths that reset it.
                    mIntPage = 1;
                    mDataArrayList.clear();
                } else if (mode == MODE.UP) {
                    if (orderInfoBeans != null && orderInfoBeans.size() > 0) {
                        mIntPage++;
                    } else {
                        UIUtil.showToast(getMyActivity(), "暂无更多数据");
                    }
                }

                // A null items value adds nothing. The list is still pushed to the adapter and the
                // empty-state check below still runs.
                if (orderInfoBeans != null) {
                    mDataArrayList.addAll(orderInfoBeans);
                }

                mOrderWaitReceiptAdapter.updata(mDataArrayList);

                // The empty layout depends on the whole merged list, not on this page. An empty
                // load-more after earlier pages keeps the list visible, while an empty first page
                // shows the no-order layout.
                if (mDataArrayList != null && mDataArrayList.size() > 0) {
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                } else {
                    mEmptyLayout.setErrorType(EmptyLayout.NO_ORDER);
                }
            } else {
                // A rejected page-1 request shows the error layout. A rejected load-more leaves
                // the list alone, and both cases pass the reply to handleApiException.
                if (mode == MODE.DOWN) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                }

                CommonMethod.handleApiException(getActivity(), jsonObject, "未知错误");
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Parse failures also cover a missing success or items key, because getBoolean and
            // getString throw when the key is absent.
            if (mode == MODE.DOWN) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            } else {
                UIUtil.showToast(getActivity(), "获取数据失败");
            }
        }
    }

    private StringCallback mStringCallbackConfirmReceive = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();

        }

        @Override
        public void onResponse(String response, int id) {
            parserConfirmReceive(response);
        }
    };

    /**
     * Shows the wait dialog before sending the confirm-receipt request. On success, the dialog is
     * closed by the page-1 reload that parserConfirmReceive starts.
     */
    private void handleConfirmReceive(long orderId) {
        showWaitDialog();
        Map<String, String> map = new HashMap<>();
        map.put("orderId", orderId + "");

        boolean noNetwork = HgdApi.getRequestInstance().requestDataNew(mStringCallbackConfirmReceive, map, AppConstants.confirm_receive, "true");
        // When requestDataNew returns true, the dialog is hidden at once, since the request did
        // not go out and no callback will run.
        if (noNetwork) {
            hideWaitDialog();
        }
    }

    private void parserConfirmReceive(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            if (success) {
                UIUtil.showToast("确认收货成功");
                // Tells other subscribers that the order state changed, then reloads page 1 so the
                // confirmed order leaves this list.
                EventBus.getDefault().post(new OrderEvent(-1));
                mIntPage = 1;
                requestData(downListener, mIntPage);
            } else {
                hideWaitDialog();
                // Shows the server message when there is one and falls back to a generic failure
                // toast otherwise. A missing message key is caught below with the same generic
                // toast.
                String message = jsonObject.getString("message");
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(message);
                } else {
                    UIUtil.showToast("确认收货失败");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            hideWaitDialog();
            UIUtil.showToast("确认收货失败");
        }
    }

    /**
     * 根据订单号判断是否存在售后
     */
    private void isRefund(String no, long mOrderId) {
        // Asks the server, by order number, whether an after-sale request is in progress. The
        // boolean in data decides whether a warning dialog comes before the confirm dialog.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("no", no);

        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                UIUtil.showToast("获取数据失败");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean isSuccess = jsonObject.getBoolean("success");
                    if (isSuccess) {
                        boolean result = jsonObject.getBoolean("data");
                        if (result) {
                            //存在售后中的订单，先弹窗提示
                            CommonTwoButtonDialog dialog = new CommonTwoButtonDialog(getContext(), getString(R.string.confirm_receive_order));
                            dialog.setCancelable(true);
                            dialog.setCanceledOnTouchOutside(true);
                            dialog.setCallBack(new CommonCallBack() {
                                @Override
                                public void callBack(int type) {
                                    // The callback's type is ignored, so any callback from the
                                    // warning dialog moves on to the confirm dialog.
                                    showConfirmDialog(mOrderId);
                                }
                            });
                            dialog.show();
                        } else {
                            showConfirmDialog(mOrderId);
                        }
                    } else {
                        // When the server returns success false with an empty message, no toast
                        // appears and no dialog opens.
                        String message = jsonObject.getString("message");
                        if (!TextUtils.isEmpty(message)) {
                            UIUtil.showToast(message);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    UIUtil.showToast("获取数据失败");
                }
            }
        }, hashMap, "/api/v4/order/isRefundIngByOrderNo", "normal");
    }

    /**
     * The last step before the request. The confirm-receipt call is made only from this dialog's
     * callback, so cancelling or tapping outside sends nothing.
     */
    private void showConfirmDialog(long orderId) {
        NewCommonDialog dialog = new NewCommonDialog(getContext(), "确认收货？", "(请确认收到商品无误后，再确认收货)");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object object) {
                handleConfirmReceive(orderId);
            }
        });
        dialog.show();
    }

    /**
     * Binds one order card per item and wires its buttons to this fragment's pages, dialogs and
     * confirm-receipt flow.
     */
    public class OrderWaitReceiptAdapter extends CommonAdapter<OrderCenterListBean> {

        private static final String TAG = "OrderWaitReceiptAdapter";

        public OrderWaitReceiptAdapter(Context context, List<OrderCenterListBean> data) {
            super(context, R.layout.item_order_wait_receive, data);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {


            return super.onCreateViewHolder(viewGroup, viewType);
        }

        @Override
        public void convert(ViewHolder holder, OrderCenterListBean item, int position) {

            // A null shop name shows as an empty string. The order number and other fields are set
            // as returned.
            holder.setText(R.id.tv_shop_name, item.getShopName() != null ? item.getShopName() : "");
            holder.setText(R.id.tv_order_status, "待收货");
            holder.setText(R.id.tv_order_no, item.getOrderNo());
            holder.setText(R.id.tv_goods_num, String.format("共%1$s件", item.getTotalGoods()));
            holder.setText(R.id.tv_total_price, "¥" + Arith.doubleToString(item.getPayPrice()));

            // The invoice label is hidden on every card, and the refund label shows only when the
            // order allows it.
            holder.setVisible(R.id.tv_invoice_status, false);
            holder.setVisible(R.id.tv_refund, item.isShowRefund());

            List<OrderCenterGoodsBean> goodsInfo = new ArrayList<>();
            // Only the first three goods are previewed, to fit one row of the three-column grid.
            // For example, an order with five goods shows goods 0 to 2.
            if (item.getGoodsInfo() != null && item.getGoodsInfo().size() > 0) {
                goodsInfo.addAll(item.getGoodsInfo().size() > 3 ? item.getGoodsInfo().subList(0, 3) : item.getGoodsInfo());
            }
            NoTouchRecyclerView rvGoods = holder.getView(R.id.rv_goods);
            Context context = rvGoods.getContext();
            rvGoods.setNestedScrollingEnabled(false);
            // A new layout manager and goods adapter are set on every bind, because the holder may
            // have been recycled from another order.
            rvGoods.setLayoutManager(new GridLayoutManager(getContext(), 3));
            rvGoods.setAdapter(new OrderCenterGoodsAdapter(context, goodsInfo));

            myViewClick(holder, item, position);
        }

        public void myViewClick(ViewHolder holder, OrderCenterListBean item, int position) {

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
                    // An openInvoice value of 0 opens the invoice request page with the paid
                    // amount and isFrom 2. Any other value opens the invoice details for the order
                    // number.
                    if (item.getOpenInvoice() == 0) {
                        //申请发票
                        bundle.putDouble("payMoney", item.getPayPrice());
                        bundle.putInt("isFrom", 2);
                        openPage("apply_invoice", bundle, true);
                    } else {
                        //查看发票
                        openPage("invoice_detail", bundle, true);
                    }
                }
            });

            holder.setOnClickListener(R.id.tv_refund, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Orders flagged as past the return window only show a toast and never open
                    // the refund dialog.
                    if (item.isSurpassThreeMonth()) {
                        UIUtil.showToast("该笔订单超过退换期限，如需退换请联系门店");
                        return;
                    }
                    // The refund dialog gets the order id, shop id, order type and this fragment.
                    // It cannot be dismissed by back or by an outside tap.
                    ApplyRefundDialog applyRefundDialog = new ApplyRefundDialog(getContext(), item.getOrderId(), item.getShopId(), item.getOrderType(), OrderWaitReceiveFragment.this);
                    applyRefundDialog.setCancelable(false);
                    applyRefundDialog.setCanceledOnTouchOutside(false);
                    applyRefundDialog.show();
                }
            });

            holder.setOnClickListener(R.id.tv_buy_again, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Buy-again works only when the order's shop matches the member's current
                    // shop. It sends the full goods list as JSON, not the three-item preview.
                    if (!item.getShopId().equals(AppConstants.member.getShopId())) {
                        UIUtil.showToast("订单与当前所在门店不同\n如需再次购买请切换订单门店");
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("order_detail_goods", new Gson().toJson(item.getGoodsInfo()));
                        bundle.putString("shopName", item.getShopName());
                        bundle.putLong("shopId", item.getShopId());
                        openPage("buy_again", bundle, true);
                    }
                }
            });

            holder.setOnClickListener(R.id.tv_confirm_receive, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirming receipt starts with the after-sale check, not the confirm
                    // request.
                    isRefund(item.getOrderNo(), item.getOrderId());
                }
            });
        }

    }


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
        EventBus.getDefault().unregister(this);
    }

    /**
     * Spaces the order cards 10dp apart. The first card also gets 10dp above it, so there is room
     * at the top of the list.
     */
    public class MainItemDecoration extends RecyclerView.ItemDecoration {
        private Context mContext;

        public MainItemDecoration(Context context) {
            mContext = context;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int pos = parent.getChildAdapterPosition(view);
            if (pos == 0) {
                outRect.top = DensityUtils.dip2px(mContext, 10);
            }

            // Every card gets a 10dp bottom margin, but only the first one gets a top margin. That
            // keeps the gap between two cards at 10dp instead of 20dp.
            outRect.bottom = DensityUtils.dip2px(mContext, 10);
        }
    }
}
