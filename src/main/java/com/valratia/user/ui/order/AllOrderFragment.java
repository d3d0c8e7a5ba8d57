/*
 * Shows the user's full order list (every request sends orderStatus "all") as a paged,
 * pull-to-refresh list, and carries out the row actions that OrderAllAdapter calls back into.
 * Every load goes through requestData with one of two callbacks. downListener reloads page 1 and
 * replaces the rows; upListener asks for mIntPage + 1 and appends. Both feed parserListData, which
 * moves mIntPage forward only when a load-more returns items. Cancel, delete and confirm-receive
 * each post a request whose parser reloads page 1 on success. The fragment registers with EventBus
 * in onActivityCreated and unregisters in onDestroy, so OrderEvent broadcasts can trigger a
 * reload.
 */
package com.valratia.user.ui.order;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.valratia.user.dialog.ApplyRefundDialog;
import com.valratia.user.dialog.CommonRequiryDialog;
import com.valratia.user.dialog.CommonTwoButtonDialog;
import com.valratia.user.dialog.NewCommonDialog;
import com.valratia.user.event.OrderEvent;
import com.valratia.user.util.BackTagConfig;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.view.EmptyLayout;
import com.valratia.view.RecyclerRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**全部訂單*/
public class AllOrderFragment extends BaseFragment implements OrderAllAdapter.onOrderCenterCallBack {
    private static final String TAG ="AllOrderFragment" ;
    /**
     * Backing list for the adapter; the same instance is handed to setData after every load, so
     * clearing and appending here is what changes the visible rows.
     */
    private List<OrderCenterListBean> mDataArrayList = new ArrayList<>();
    /**
     * Number of the last page merged into the list. It is reset to 1 on every refresh and raised
     * only by a non-empty load-more. For example, after pages 1 and 2 it holds 2, and the next
     * load-more asks for page 3.
     */
    private int mIntPage = 1;

    //UI
    private RecyclerRefreshLayout mSrlMain;
    private RecyclerView mRvMain;
    private EmptyLayout mEmptyLayout;
    private LinearLayoutManager mManager;


    private OrderAllAdapter mOrderAllAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflating with a null root means the layout's root params are not resolved against
        // container.
        return inflater.inflate(R.layout.fragment_order_all, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The guard keeps a second registration from throwing when onActivityCreated runs again
        // for a recreated view, since EventBus rejects a duplicate subscriber.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        // Order matters: initView must find mRvMain, mSrlMain and mEmptyLayout before initData
        // attaches the adapter and initListener sets the listeners.
        initView(getView());
        initData();
        initListener();
    }


    private void initView(View parent) {
        mSrlMain = parent.findViewById(R.id.sv_main);
        mRvMain = parent.findViewById(R.id.rv_main);
        mManager= new LinearLayoutManager(getMyActivity());
        mRvMain.setLayoutManager(mManager);
        mRvMain.setNestedScrollingEnabled(false);
        // Adds the 10dp row spacing computed in MainItemDecoration.
        mRvMain.addItemDecoration(new MainItemDecoration(getMyActivity()));
        mEmptyLayout = parent.findViewById(R.id.view_empty_layout);
    }

    private void initData() {
        mOrderAllAdapter = new OrderAllAdapter(getMyActivity(),"online");
        mOrderAllAdapter.setCallback(this);
        mRvMain.setAdapter(mOrderAllAdapter);

        // Posting runs the first page request from the refresh layout's message queue, after the
        // current setup call has returned.
        mSrlMain.post(new Runnable() {
            @Override
            public void run() {
                mIntPage = 1;
                requestData(downListener,mIntPage);
            }
        });
    }


    private void initListener() {
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty or error layout switches it to the loading state and retries
                // page 1 as a refresh.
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
                // The page number is not changed here. parserListData raises it only when items
                // come back, so a failed or empty page is asked for again on the next load-more.
                requestData(upListener, mIntPage + 1);
            }
        });
    }

    /**
     * Both parameters are sent as strings, so page 3 goes out as "3"; the endpoint path and the
     * "normal" flag are the same for refresh and load-more.
     */
    private void requestData(StringCallback listener, int page) {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("orderStatus", "all");
        paramsMap.put("page", page + "");
        HgdApi.getRequestInstance().requestDataNew(listener, paramsMap, "/api/v4/COrder/listNew", "normal");
    }

    /**
     * Callback for refresh loads (page 1). It also hides the wait dialog, which lets the reload
     * after a cancel, delete or confirm close the dialog those actions opened. A network error
     * swaps the list for the error layout.
     */
    private StringCallback downListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int i) {
            hideWaitDialog();
            if (null != mSrlMain) {
                mSrlMain.onComplete();
            }
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int i) {
            hideWaitDialog();
            if (null != mSrlMain) {
                mSrlMain.onComplete();
            }
            parserListData(response, MODE.DOWN);
        }
    };

    /**
     * Callback for load-more. An error only stops the footer animation and leaves the current rows
     * and mIntPage untouched.
     */
    private StringCallback upListener = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int i) {
            if (null != mSrlMain) {
                mSrlMain.onComplete();
            }
        }

        @Override
        public void onResponse(String response, int i) {
            if (null != mSrlMain) {
                mSrlMain.onComplete();
            }
            parserListData(response, MODE.UP);
        }
    };

    /**
     * Expects a JSON object with a boolean "success" and, when true, an "items" array of
     * OrderCenterListBean. A missing key or malformed body throws and is handled in the catch
     * block below, according to the mode.
     */
    private void parserListData(String response, MODE mode) {
        try {
            JSONObject jsonObject = new JSONObject(response);

            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();

            if (success) {

                List<OrderCenterListBean> listBeans = gson.fromJson(jsonObject.getString("items"),new TypeToken<List<OrderCenterListBean>>(){}.getType());

                // On refresh the old rows are cleared first, so the response replaces the list
                // instead of adding to it.
                if (mode == MODE.DOWN) {
                    mIntPage = 1;
                    mDataArrayList.clear();
                } else if (mode == MODE.UP) {
                    // Worked case: with mIntPage at 2, a page-3 response with 5 items raises it to
                    // 3. An empty response shows the no-more-data toast and keeps it at 2.
                    if (listBeans != null && listBeans.size() > 0) {
                        mIntPage++;
                    } else {
                        UIUtil.showToast(getMyActivity(), "暂无更多数据");
                    }
                }
                if (listBeans != null) {
                    mDataArrayList.addAll(listBeans);
                }
                mOrderAllAdapter.setData(mDataArrayList);
                mOrderAllAdapter.notifyDataSetChanged();
                // The empty state is judged on the whole merged list. So an empty refresh shows
                // NO_ORDER, while an empty load-more keeps the existing rows visible.
                if (mDataArrayList != null && mDataArrayList.size() > 0) {
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                } else {
                    mEmptyLayout.setErrorType(EmptyLayout.NO_ORDER);
                }
            } else {
                // A server-side failure replaces the list with the error layout only on refresh;
                // on load-more the rows stay and only the API handler reacts.
                if (mode == MODE.DOWN) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                }
                CommonMethod.handleApiException(getMyActivity(), jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A parse failure shows the error layout on refresh but only a toast on load-more, so
            // rows already on screen are kept.
            if (mode == MODE.DOWN) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            } else {
                UIUtil.showToast(getActivity(), "获取数据失败");
            }
        }
    }

    /**
     * Opens the wait dialog and posts the order id to the cancel endpoint; the response is handled
     * by mStringCallbackOrderCancel.
     */
    private void handleOrderCancel(OrderCenterListBean itemBean) {
        showWaitDialog();
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("orderId", itemBean.getOrderId()+"");
        String useUrl = AppConstants.order_cancel;
        boolean isSuccess = HgdApi.getRequestInstance().requestDataNew(mStringCallbackOrderCancel, paramsMap, useUrl, "true");
        if (isSuccess) {
            hideWaitDialog();
        }
    }

    /**
     * onError hides the wait dialog without a toast. onResponse leaves hiding to the parser, which
     * keeps the dialog up on success until the page-1 reload answers.
     */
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

    private void parserOrderCancel(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            // On success the dialog stays open on purpose; downListener hides it when the reload
            // finishes.
            if (success) {
                UIUtil.showToast("取消订单成功");
                mIntPage = 1;
                requestData(downListener,1);
                // The fragment's own onMessageEvent also receives this event, scrolls to the top
                // and requests page 1 again, as do any other subscribers.
                EventBus.getDefault().post(new OrderEvent("order_refresh"));
            }else {
                hideWaitDialog();
                // getString throws when "message" is absent, which lands in the catch block and
                // shows the generic cancel-failed toast.
                String message = jsonObject.getString("message");
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(message);
                }else {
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
     * Same flow as cancelling, against the delete endpoint. Unlike cancel, no OrderEvent is posted
     * on success, and a network error shows a toast.
     */
    private void handleOrderDel(OrderCenterListBean itemBean) {
        showWaitDialog();
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("orderId", itemBean.getOrderId() + "");
        String useUrl = AppConstants.order_delete;
        boolean isSuccess = HgdApi.getRequestInstance().requestDataNew(mStringCallbackOrderDel, paramsMap, useUrl, "true");
        if (isSuccess) {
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
    private void parserOrderDel(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            if (success) {
                UIUtil.showToast("删除订单成功");
                mIntPage = 1;
                requestData(downListener,1);
            }else {
                hideWaitDialog();
                String message = jsonObject.getString("message");
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(message);
                }else {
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
     * Takes only the order id because it is reached from showConfirmDialog, after the refund check
     * and the user's confirmation.
     */
    private void handleConfirmReceive(long itemOrderId) {
        showWaitDialog();
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("orderId", itemOrderId + "");
        String useUrl = AppConstants.confirm_receive;
        boolean isSuccess = HgdApi.getRequestInstance().requestDataNew(mStringCallbackConfirmReceive, paramsMap, useUrl, "true");
        if (isSuccess) {
            hideWaitDialog();
        }
    }
    /**
     * onError hides the wait dialog without a toast. A successful response leaves the dialog up
     * until the page-1 reload answers.
     */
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
    private void parserConfirmReceive(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            if (success) {
                UIUtil.showToast("确认收货成功");
                mIntPage = 1;
                requestData(downListener, 1);
            }else {
                hideWaitDialog();
                String message = jsonObject.getString("message");
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(message);
                }else {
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
     * The detail page receives the order id as a long under "orderId".
     */
    @Override
    public void toOrderDetail(OrderCenterListBean orderCenterListBean) {
        Bundle mBundle = new Bundle();
        mBundle.putLong("orderId",orderCenterListBean.getOrderId());
        openPage("order_detail",mBundle,true);
    }

    /**
     * Nothing is sent until the user picks the confirming option. The result passed to
     * myXuanZeResult is ignored, and the item is captured in a final local for the anonymous
     * callback.
     */
    @Override
    public void deleteOrder(OrderCenterListBean itemOrderCenterListBean) {
        CommonRequiryDialog commonRequiryDialog = new CommonRequiryDialog(getContext(), "确定删除订单吗", "确定", "取消");
        commonRequiryDialog.setCancelable(true);
        commonRequiryDialog.setCanceledOnTouchOutside(true);
        final OrderCenterListBean itemBean = itemOrderCenterListBean;
        commonRequiryDialog.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object result) {
                handleOrderDel(itemBean);
            }
        });
        commonRequiryDialog.show();
    }

    @Override
    public void cancelOrder(OrderCenterListBean itemOrderCenterListBean) {
        CommonRequiryDialog commonRequiryDialog = new CommonRequiryDialog(getContext(), "确定取消订单吗", "确定", "取消");
        commonRequiryDialog.setCancelable(true);
        commonRequiryDialog.setCanceledOnTouchOutside(true);
        final OrderCenterListBean itemBean = itemOrderCenterListBean;
        commonRequiryDialog.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object result) {
                handleOrderCancel(itemBean);
            }
        });
        commonRequiryDialog.show();
    }

    @Override
    public void refundOrder(OrderCenterListBean itemOrderCenterListBean) {
        // The dialog receives the order, shop and order type plus this fragment. It cannot be
        // dismissed by back or outside touch, so it must close itself.
        final ApplyRefundDialog mApplyRefundDialog = new ApplyRefundDialog(getContext(),
                itemOrderCenterListBean.getOrderId(),itemOrderCenterListBean.getShopId(),itemOrderCenterListBean.getOrderType(),this);
        mApplyRefundDialog.setCancelable(false);
        mApplyRefundDialog.setCanceledOnTouchOutside(false);
        mApplyRefundDialog.show();
    }

    @Override
    public void onBuyAgain(OrderCenterListBean itemOrderCenterListBean) {
        // Buy-again works only for an order from the member's current shop; the ids are compared
        // with equals, so a different shop stops here with a toast.
        if (!itemOrderCenterListBean.getShopId().equals(AppConstants.member.getShopId())) {
            UIUtil.showToast("订单与当前所在门店不同\n如需再次购买请切换订单门店");
            return;
        }
        Bundle bundle = new Bundle();
        // The order's goods are serialized to a JSON string, so the buy_again page gets them as
        // text, not as objects.
        bundle.putString("order_detail_goods", new Gson().toJson(itemOrderCenterListBean.getGoodsInfo()));
        bundle.putString("shopName", itemOrderCenterListBean.getShopName());
        bundle.putLong("shopId", itemOrderCenterListBean.getShopId());
        openPage("buy_again", bundle, true);
    }

    @Override
    public void toPayNow(OrderCenterListBean itemOrderCenterListBean) {
        // Paying also requires the order's shop to match the member's current shop.
        if (!itemOrderCenterListBean.getShopId().equals(AppConstants.member.getShopId())) {
            UIUtil.showToast("订单与当前所在门店不同\n如需支付请切换订单门店");
            return;
        }

        Bundle bundle = new Bundle();
        // Every value is passed as a string, including orderId and shopId, unlike toOrderDetail,
        // which passes a long.
        bundle.putString("totalPrice", "" + Arith.doubleToString(itemOrderCenterListBean.getPayPrice()));
        bundle.putString("orderNo", "" + itemOrderCenterListBean.getOrderNo());
        bundle.putString("orderId", "" + itemOrderCenterListBean.getOrderId());
        bundle.putInt("backTag", BackTagConfig.BACK_INDIRECT);
        bundle.putString("isFrom", "user_order");
        bundle.putString("shopId", itemOrderCenterListBean.getShopId() + "");
        openPage("select_pay_type", bundle, false);
    }

    @Override
    public void confirmReceive(final OrderCenterListBean itemOrderCenterListBean) {

        // Confirming receipt takes three steps: a refund-in-progress check, then one or two
        // dialogs, and only then handleConfirmReceive.
        isHasRefund(itemOrderCenterListBean.getOrderNo(),itemOrderCenterListBean.getOrderId());
    }

    /**獲得該訂單當前是不是有在退款中*/
    private void isHasRefund(String mOrderNo,final long mOrderId) {
        // Looks the order up by its order number under "no"; only this check uses the order
        // number, while the receive request itself uses the numeric id.
        HashMap<String, String> params = new HashMap<>();
        params.put("no", mOrderNo);
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network error here shows the confirm-failed toast even though no receive
                // request has been sent yet.
                UIUtil.showToast("确认收货失败");

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        boolean data = jsonObject.getBoolean("data");
                        if (data) {//true OR false 如果是true 就是有退款中的訂單
                            //如果有退款订单，给出提示，询问是否继续收货
                            CommonTwoButtonDialog commonRequiryDialog = new CommonTwoButtonDialog(getContext(), getString(R.string.confirm_receive_order));
                            commonRequiryDialog.setCancelable(true);
                            commonRequiryDialog.setCanceledOnTouchOutside(true);
                            commonRequiryDialog.setCallBack(new CommonCallBack() {
                                @Override
                                public void callBack(int which) {
                                    // The button index "which" is not examined; whenever this
                                    // callback fires, the flow goes on to the final confirmation
                                    // dialog.
                                    showConfirmDialog(mOrderId);
                                }
                            });
                            commonRequiryDialog.show();
                        } else {
                            //如果没有退款订单。则弹出个新的对话框， 询问确商品无误后在确认收货
                            showConfirmDialog(mOrderId);
                        }
                    } else {
                        // A failed check with an empty message shows nothing, and a malformed body
                        // is only logged, so the user gets no dialog in either case.
                        String message = jsonObject.getString("message");
                        if (!TextUtils.isEmpty(message)) {
                            UIUtil.showToast(message);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, params, "/api/v4/order/isRefundIngByOrderNo", "normal");
    }

    /**
     * Final step before the request: handleConfirmReceive runs only from this dialog's callback,
     * with the id copied into a final local for the anonymous class.
     */
    private void showConfirmDialog(long mOrderId) {
        NewCommonDialog mNewCommonDialog = new NewCommonDialog(getContext(), "确认收货？", "(请确认收到商品无误后，再确认收货)");
        mNewCommonDialog.setCancelable(true);
        mNewCommonDialog.setCanceledOnTouchOutside(true);
        final long itemOrderId = mOrderId;
        mNewCommonDialog.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object result) {
                handleConfirmReceive(itemOrderId);
            }
        });
        mNewCommonDialog.show();
    }


    @Override
    public void invoiceStatus(OrderCenterListBean itemOrderCenterListBean) {
        Bundle bundle = new Bundle();
        bundle.putString("orderNo", itemOrderCenterListBean.getOrderNo());
        // An openInvoice value of 0 opens the apply page with the paid amount and isFrom 2; any
        // other value opens the invoice detail page with the order number only.
        if (itemOrderCenterListBean.getOpenInvoice()==0) {
            bundle.putDouble("payMoney", itemOrderCenterListBean.getPayPrice());
            bundle.putInt("isFrom", 2);
            openPage("apply_invoice", bundle, true);
        }else {
            openPage("invoice_detail", bundle, true);
        }
    }

    @Subscribe
    public void onMessageEvent(OrderEvent event) {
        // Reacts only to these two event names. It scrolls to the top before the page-1 reload so
        // the refreshed list is seen from its first row.
        if (event.orderEvent.equals("invoice_apply") || event.orderEvent.equals("order_refresh")) {
            //刷新發票狀態
            mIntPage = 1;
            CommonMethod.MoveToPosition(mManager,mRvMain, 0);
            requestData(downListener, mIntPage);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded registration in onActivityCreated; after this, no further
        // OrderEvents reach the fragment.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Spacing for order rows: the first row gets a 10dp top gap and every row gets a 10dp bottom
     * gap. With three rows that gives 10dp above the first row, 10dp between each pair of rows and
     * 10dp after the last.
     */
    public class MainItemDecoration extends RecyclerView.ItemDecoration {
        private Context mContext;

        public MainItemDecoration(Context context) {
            this.mContext = context;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // getChildAdapterPosition gives the row's adapter position, so only adapter position 0
            // gets the top gap.
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = DensityUtils.dip2px(mContext, 10.0F);
            }
            outRect.bottom = DensityUtils.dip2px(mContext, 10.0F);
        }
    }


}
