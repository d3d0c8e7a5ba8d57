/*
 * Shows a paged, pull-to-refresh list of the signed-in user's completed orders, and acts on each
 * order card. requestData posts a page number to the order list endpoint. Its reply goes to
 * downListener for a fresh first page or to upListener for the next page. Both hand the reply to
 * parserListData, which fills the shared mDataArrayList and mIntPage, pushes the list to the
 * adapter and switches the empty layout. Order deletion and an "invoice_apply" bus event both end
 * by reloading page 1, and the adapter's click handlers open other pages or dialogs for each
 * order.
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
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.adapters.OrderCenterGoodsAdapter;
import com.valratia.user.bean.OrderCenterGoodsBean;
import com.valratia.user.bean.OrderCenterListBean;
import com.valratia.user.dialog.ApplyRefundDialog;
import com.valratia.user.dialog.CommonRequiryDialog;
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

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class OrderCompleteFragment extends BaseFragment {

    private RecyclerRefreshLayout mSrlMain;

    private EmptyLayout mEmptyLayout;

    private RecyclerView mRvMain;

    private LinearLayoutManager mManager;

    /**
     * Holds every order loaded so far across pages. A down load clears it, an up load appends to
     * it, and the whole list is handed to the adapter after each successful parse.
     */
    private List<OrderCenterListBean> mDataArrayList = new ArrayList<>();

    private OrderCompleteAdapter mOrderCompleteAdapter;

    /**
     * Last page that loaded with data. It starts at 1 and only parserListData advances it, so a
     * failed or empty load-more keeps the same page for the next try.
     */
    private int mIntPage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_complete, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // EventBus throws if the same subscriber registers twice, so the check lets this run again
        // when the activity is recreated. It is unregistered in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView(getView());
        initData();
        initListener();
    }

    private void initView(View view) {
        mSrlMain = view.findViewById(R.id.sv_main);
        mRvMain = view.findViewById(R.id.rv_main);
        mManager = new LinearLayoutManager(getMyActivity());
        mRvMain.setLayoutManager(mManager);
        // The list and its refresh layout handle scrolling themselves, so nested scrolling is
        // turned off.
        mRvMain.setNestedScrollingEnabled(false);

        mRvMain.addItemDecoration(new MainItemDecoration(getMyActivity()));

        mEmptyLayout = view.findViewById(R.id.view_empty_layout);
    }

    private void initData() {
        // The adapter starts with no data; rows appear only after parserListData calls updata with
        // the loaded list.
        mOrderCompleteAdapter = new OrderCompleteAdapter(getMyActivity(), null);
        mRvMain.setAdapter(mOrderCompleteAdapter);
        // Posting to the refresh layout defers the first page-1 request to the main thread's
        // message queue, after the current setup pass has finished.
        mSrlMain.post(new Runnable() {
            @Override
            public void run() {
                mIntPage = 1;
                requestData(downListener, mIntPage);
            }
        });
    }

    private void initListener() {
        // Tapping the empty or error view shows the loading state and retries from page 1 as a
        // fresh load.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

            // Asks for the page after mIntPage without changing it yet. For example, with mIntPage
            // 2 this requests page 3, and mIntPage becomes 3 only if page 3 comes back non-empty.
            @Override
            public void onLoadMore() {
                requestData(upListener, mIntPage + 1);
            }
        });
    }

    /**
     * Each call asks only for orders with status "complete" at the given page. The listener passed
     * in decides whether the result replaces the list or is appended to it.
     */
    private void requestData(StringCallback listener, int page) {
        HashMap<String, String> param = new HashMap<>();
        param.put("orderStatus", "complete");
        param.put("page", page + "");
        HgdApi.getRequestInstance().requestDataNew(listener, param, "/api/v4/COrder/listNew", "normal");
    }

    /**
     * Handles first-page loads from startup, pull-to-refresh, retry, deletion and invoice events.
     * A network failure here switches the whole screen to the error layout.
     */
    private StringCallback downListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            if (mSrlMain != null){
                mSrlMain.onComplete();
            }

            // Unlike upListener, a failed first page leaves the user on the error view, whose tap
            // listener retries.
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            if (mSrlMain != null){
                mSrlMain.onComplete();
            }
            parserListData(response, MODE.DOWN);
        }
    };

    /**
     * Handles load-more replies. A network error only stops the refresh spinner, so the rows
     * already shown stay on screen.
     */
    private StringCallback upListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {

            if (mSrlMain != null){
                mSrlMain.onComplete();
            }
        }

        @Override
        public void onResponse(String response, int id) {
            if (mSrlMain != null){
                mSrlMain.onComplete();
            }
            parserListData(response, MODE.UP);
        }
    };

    /**
     * Expects a JSON object with a boolean "success" and, on success, an "items" array that Gson
     * maps to OrderCenterListBean objects. A missing field or malformed JSON lands in the catch
     * block.
     */
    private void parserListData(String result, MODE pullMode) {
        try {
            JSONObject json = new JSONObject(result);
            boolean isSuccess = json.getBoolean("success");
            Gson gson = new Gson();
            if (isSuccess) {
                List<OrderCenterListBean> dataList = gson.fromJson(json.getString("items"), new TypeToken<List<OrderCenterListBean>>() {
                }.getType());
                // A down load restarts paging, so old rows are dropped before the new page is
                // added.
                if (pullMode == MODE.DOWN) {
                    mIntPage = 1;
                    mDataArrayList.clear();
                } else if (pullMode == MODE.UP) {
                    // An empty or null next page means the list is exhausted. The page counter
                    // stays put and a toast tells the user there is no more data.
                    if (dataList != null && dataList.size() > 0) {
                        mIntPage += 1;
                    } else {
                        UIUtil.showToast(getMyActivity(), "暂无更多数据");
                    }
                }
                if (dataList != null){
                    mDataArrayList.addAll(dataList);
                }

                // The full accumulated list is pushed every time, not just the new page.
                mOrderCompleteAdapter.updata(mDataArrayList);
                // If the list is empty after the update, the empty layout shows the no-order
                // state; otherwise it is hidden.
                if (mDataArrayList != null && mDataArrayList.size() > 0) {
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                } else {
                    mEmptyLayout.setErrorType(EmptyLayout.NO_ORDER);
                }
            } else {
                // A failure the server reports replaces the screen with the error view only on a
                // down load. On a load-more the rows already shown are kept, and only the API
                // error handling runs.
                if (pullMode == MODE.DOWN) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                }
                CommonMethod.handleApiException(getActivity(), json, "未知错误");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On a parse failure the handling is split the same way: the error view for a down
            // load, a toast for a load-more.
            if (pullMode == MODE.DOWN) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            } else {
                UIUtil.showToast(getActivity(), "获取数据失败");
            }
        }
    }

    /**
     * Binds each order to the item_order_has_completed card and wires its click actions through
     * myViewClick on every bind.
     */
    public class OrderCompleteAdapter extends CommonAdapter<OrderCenterListBean> {

        private static final String TAG = "OrderWaitDeliverAdapter";

        /**
         * @param context     上下文
         * @param datas       实体类列表
         */
        public OrderCompleteAdapter(Context context, List<OrderCenterListBean> datas) {
            super(context, R.layout.item_order_has_completed, datas);
        }

        /**
         * ViewHolder创建
         */
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder holder = super.onCreateViewHolder(parent, viewType);
            return holder;
        }

        /**
         * Rebuilds the whole card, including a fresh goods grid and adapter, each time a row is
         * bound. Recycled holders therefore never keep the previous order's goods.
         */
        @Override
        public void convert(ViewHolder holder, final OrderCenterListBean item, int position) {
            holder.setText(R.id.tv_shop_name, item.getShopName() != null ? item.getShopName() : "");
            // Only "complete" and "closure" get a status label; any other status leaves the label
            // blank.
            switch (item.getOrderStatus()) {
                case "complete":
                    holder.setText(R.id.tv_order_status, "已完成");
                    break;
                case "closure":
                    holder.setText(R.id.tv_order_status, "交易关闭");
                    break;
                default:
                    holder.setText(R.id.tv_order_status, "");
                    break;
            }
            holder.setText(R.id.tv_order_no, item.getOrderNo());
            // The refund button appears only when the order is "complete" and the bean allows a
            // refund, so closed orders never show it.
            holder.setVisible(R.id.tv_refund, (item.getOrderStatus().equals("complete") && item.isShowRefund()));
            holder.setVisible(R.id.tv_invoice_status ,false);
            // The label chosen here is also what the click handler uses: 0 means no invoice yet
            // and leads to the apply flow; any other value leads to the invoice detail page.
            holder.setText(R.id.tv_invoice_status, item.getOpenInvoice().intValue() == 0 ? "申请开票" : "查看发票");
            holder.setText(R.id.tv_goods_num, String.format("共%1$s件", item.getTotalGoods()));
            holder.setText(R.id.tv_total_price, "¥" + Arith.doubleToString(item.getPayPrice()));

            // At most three goods are shown. For example, an order with 5 goods shows subList(0,
            // 3), while one with 2 shows both, laid out in the 3-column grid below.
            List<OrderCenterGoodsBean> goodsBeans = new ArrayList<>();
            if (item.getGoodsInfo() != null && item.getGoodsInfo().size() > 0) {
                goodsBeans.addAll(item.getGoodsInfo().size() > 3 ? item.getGoodsInfo().subList(0, 3) : item.getGoodsInfo());
            }
            NoTouchRecyclerView rv_goods = holder.getView(R.id.rv_goods);
            Context context = rv_goods.getContext();
            rv_goods.setNestedScrollingEnabled(false);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
            rv_goods.setLayoutManager(gridLayoutManager);
            OrderCenterGoodsAdapter detailGoodsAdapter = new OrderCenterGoodsAdapter(context, goodsBeans);
            rv_goods.setAdapter(detailGoodsAdapter);

            // 我的点击事件
            myViewClick(holder, item, position);
        }

        /**
         * Sets fresh listeners on each bind so every closure captures the order bound at that
         * moment.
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
            // Deletion needs confirmation first, and only the dialog's callback starts
            // handleOrderDel.
            holder.setOnClickListener(R.id.tv_delete_order, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonRequiryDialog confirmDialog = new CommonRequiryDialog(OrderCompleteAdapter.this.getContext(),
                            "确定删除订单吗", "确定", "取消");
                    confirmDialog.setCancelable(true);
                    confirmDialog.setCanceledOnTouchOutside(true);
                    confirmDialog.setCallBack(new ChooseCallback() {
                        @Override
                        public void myXuanZeResult(Object object) {
                            handleOrderDel(item);
                        }
                    });
                    confirmDialog.show();
                }
            });
            // Both branches pass the order number. Only the apply branch also adds the paid amount
            // and isFrom 2.
            holder.setOnClickListener(R.id.tv_invoice_status, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("orderNo", item.getOrderNo());
                    if (item.getOpenInvoice().intValue() == 0) {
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
                    // Orders flagged as past three months are refused with a toast, and the refund
                    // dialog is not opened.
                    if (item.isSurpassThreeMonth()) {
                        UIUtil.showToast("该笔订单超过退换期限，如需退换请联系门店");
                        return;
                    }
                    // 弹出选择退货弹窗
                    ApplyRefundDialog applyRefundDialog = new ApplyRefundDialog(OrderCompleteAdapter.this.getContext(), item.getOrderId(),
                            item.getShopId(), item.getOrderType(), OrderCompleteFragment.this);
                    // The refund dialog can't be dismissed by back or an outside tap, so the user
                    // must leave it through its own controls. It gets this fragment as its last
                    // argument.
                    applyRefundDialog.setCancelable(false);
                    applyRefundDialog.setCanceledOnTouchOutside(false);
                    applyRefundDialog.show();
                }
            });
            holder.setOnClickListener(R.id.tv_buy_again, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Buying again is allowed only when the order's shop matches the member's
                    // current shop; otherwise the user is told to switch shops first.
                    if (!item.getShopId().equals(AppConstants.member.getShopId())) {
                        UIUtil.showToast("订单与当前所在门店不同\n如需再次购买请切换订单门店");
                        return;
                    }
                    Bundle bundle = new Bundle();
                    // The order's goods are passed to the buy_again page as a JSON string, along
                    // with the shop's name and id.
                    bundle.putString("order_detail_goods", new Gson().toJson(item.getGoodsInfo()));
                    bundle.putString("shopName",item.getShopName());
                    bundle.putLong("shopId", item.getShopId());
                    openPage("buy_again", bundle, true);
                }
            });
        }
    }

    /**
     * Shows the wait dialog, then sends the order id to the delete endpoint with the result going
     * to mStringCallbackOrderDel.
     */
    private void handleOrderDel(OrderCenterListBean orderListBean) {
        showWaitDialog();
        HashMap<String, String> param = new HashMap<>();
        param.put("orderId", orderListBean.getOrderId() + "");
        boolean canRequest = HgdApi.getRequestInstance().requestDataNew(mStringCallbackOrderDel,
                param, AppConstants.order_delete, "true");
        // The wait dialog is hidden right here when requestDataNew returns true.
        if (canRequest) {
            hideWaitDialog();
        }
    }

    private StringCallback mStringCallbackOrderDel = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast("删除订单失败");
        }

        @Override
        public void onResponse(String response, int id) {
            parserOrderDel(response);
        }
    };

    private void parserOrderDel(String result) {
        try {
            JSONObject object = new JSONObject(result);
            boolean isSuccess = object.getBoolean("success");
            // After a successful delete the list is reloaded from page 1, so the removed order
            // drops out and paging starts over.
            if (isSuccess) {
                UIUtil.showToast("删除订单成功");
                mIntPage = 1;
                requestData(downListener, mIntPage);
            } else {
                hideWaitDialog();
                // Shows the server's "message" when it is present and non-empty, and falls back to
                // the generic delete-failed text otherwise.
                String msg = object.getString("message");
                if (!TextUtils.isEmpty(msg)) {
                    UIUtil.showToast(msg);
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
     * Receives OrderEvent posts from the default EventBus while this fragment is registered,
     * between onActivityCreated and onDestroy.
     */
    @Subscribe
    public void onMessageEvent(OrderEvent orderEvent) {
        // Only "invoice_apply" is acted on: the list scrolls to the top and reloads page 1 so the
        // cards show the new invoice state.
        if (orderEvent.orderEvent.equals("invoice_apply")) {
            mIntPage = 1;
            CommonMethod.MoveToPosition(mManager, mRvMain, 0);
            requestData(downListener, mIntPage);
        }
    }

    /**
     * Spaces order cards evenly: 10dp above the first card and 10dp below every card, so
     * neighbours are 10dp apart.
     */
    public class MainItemDecoration extends RecyclerView.ItemDecoration {

        private Context mContext;

        public MainItemDecoration(Context context) {
            mContext = context;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int itemPosition = parent.getChildAdapterPosition(view);
            // Only adapter position 0 gets a top gap, so the first card doesn't touch the top edge
            // and the others aren't double-spaced.
            if (itemPosition == 0) {
                outRect.top = DensityUtils.dip2px(mContext, 10.0F);
            }
            outRect.bottom = DensityUtils.dip2px(mContext, 10.0F);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only in onDestroy, so events may still arrive while the fragment's view is
        // gone but the fragment is alive.
        EventBus.getDefault().unregister(this);
    }
}
