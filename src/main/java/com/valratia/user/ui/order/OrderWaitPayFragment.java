/*
 * Shows the signed-in user's unpaid orders as a paged list with pull-to-refresh, load-more and
 * per-order pay, cancel, copy and navigation actions. Every fetch goes through requestData, which
 * asks for one page of orders with status "unpay". Replies go to downListener for a first-page
 * reload or upListener for the next page, and both hand the JSON to parserListData. That method
 * merges results into mDataArrayList, advances mIntPage and switches mEmptyLayout. The fragment
 * registers with EventBus in onActivityCreated and unregisters in onDestroy, and each OrderEvent
 * it receives reloads the first page.
 */
package com.valratia.user.ui.order;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.valratia.user.dialog.CommonRequiryDialog;
import com.valratia.user.event.OrderEvent;
import com.valratia.user.util.BackTagConfig;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.MyTimeZoneUtil;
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

public class OrderWaitPayFragment extends BaseFragment  {

    private RecyclerRefreshLayout mSrlMain;
    private RecyclerView mRvMain;
    private OrderWaitPayAdapter mOrderWaitPayAdapter;
    private LinearLayoutManager mManager;
    private EmptyLayout mEmptyLayout;

    /**
     * Number of the last page loaded. Load-more asks for mIntPage + 1, and the field only advances
     * once that page comes back non-empty.
     */
    private int mIntPage = 1;
    /**
     * The single backing list handed to the adapter. A first-page load clears it and a next-page
     * load appends to it.
     */
    private List<OrderCenterListBean> mDataArrayList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_wait_pay, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // EventBus throws if the same subscriber is registered twice, so the check protects
        // against onActivityCreated running again for this instance.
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
        // Nested scrolling is turned off on the outer list.
        mRvMain.setNestedScrollingEnabled(false);
        MainItemDecoration mainItemDecoration = new MainItemDecoration(getMyActivity());
        mRvMain.addItemDecoration(mainItemDecoration);
        mEmptyLayout = view.findViewById(R.id.view_empty_layout);
    }

    private void initData() {
        // The adapter starts with no data; rows appear only after parserListData calls updata.
        mOrderWaitPayAdapter = new OrderWaitPayAdapter(getMyActivity(), null);
        mRvMain.setAdapter(mOrderWaitPayAdapter);

        // Posting defers the first page request to the refresh layout's message queue instead of
        // running it during onActivityCreated.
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
                // Tapping the empty or error layout retries from page 1 and shows the loading
                // state while the request runs.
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
                // mIntPage is not changed here, so a failed or empty load-more leaves the page
                // counter where it was.
                requestData(upListener, mIntPage + 1);
            }
        });
    }

    /**
     * The parameter shadows the field, so the page sent is whatever the caller passes, not
     * necessarily the current field value.
     */
    private void requestData(StringCallback callBack, int mIntPage) {
        HashMap<String, String> params = new HashMap<>();
        params.put("orderStatus", "unpay");
        params.put("page", mIntPage + "");
        HgdApi.getRequestInstance().requestDataNew(callBack
                , params, "/api/v4/COrder/listNew", "normal");
    }

    /**
     * Handles first-page loads (initial, pull-to-refresh, retry, events). It also hides the wait
     * dialog left open by a successful cancel.
     */
    private StringCallback downListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            if (mSrlMain != null)
                mSrlMain.onComplete();
            // A failed first-page request replaces the view with the network-error layout, even if
            // rows were already shown.
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            if (mSrlMain != null)
                mSrlMain.onComplete();
            parserListData(response, MODE.DOWN);
        }
    };

    /**
     * Handles next-page loads. A network error only stops the load-more indicator and keeps the
     * current rows.
     */
    private StringCallback upListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if (mSrlMain != null)
                mSrlMain.onComplete();
        }

        @Override
        public void onResponse(String response, int id) {
            if (mSrlMain != null)
                mSrlMain.onComplete();
            parserListData(response, MODE.UP);
        }
    };

    /**
     * Reads the "success" flag, then converts the "items" array into beans with Gson. For DOWN it
     * resets the page and clears the list. For UP it advances the page only on a non-empty result.
     * Example: with page 2 loaded, load-more asks for page 3. If page 3 is empty, a "no more data"
     * toast appears, mIntPage stays 2, and the next load-more asks for page 3 again.
     */
    private void parserListData(String response, MODE mode) {
        try {
            JSONObject object = new JSONObject(response);
            boolean success = object.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                String items = object.getString("items");

                List<OrderCenterListBean> mOrderCenterListBeans = gson.fromJson(items, new TypeToken<List<OrderCenterListBean>>() {
                }.getType());
                if (mode == MODE.DOWN) {
                    mIntPage = 1;
                    mDataArrayList.clear();
                } else if (mode == MODE.UP) {
                    if (null != mOrderCenterListBeans && mOrderCenterListBeans.size() > 0) {
                        mIntPage = mIntPage + 1;
                    } else {
                        UIUtil.showToast(getMyActivity(), "暂无更多数据");
                    }
                }
                if (null != mOrderCenterListBeans) {
                    mDataArrayList.addAll(mOrderCenterListBeans);
                }
                // The same list instance is passed each time, so the adapter always sees the full
                // accumulated list.
                mOrderWaitPayAdapter.updata(mDataArrayList);

                // The empty-order layout appears only when the accumulated list, not the latest
                // page, is empty.
                if (null != mDataArrayList && mDataArrayList.size()>0) {
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                } else {
                    mEmptyLayout.setErrorType(EmptyLayout.NO_ORDER);
                }
            } else {//说明是错误提示
                // When the server reports failure, only a first-page load switches to the error
                // layout. A next-page failure keeps the rows and relies on handleApiException.
                if (mode == MODE.DOWN) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                }
                CommonMethod.handleApiException(getActivity(), object, "未知错误");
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
     * Shows the wait dialog before posting the cancel. If requestDataNew returns true the dialog
     * is hidden at once; otherwise it stays until a callback hides it.
     */
    private void handleOrderCancel(OrderCenterListBean item) {
        showWaitDialog();
        HashMap<String, String> mHashMapOrderCancel = new HashMap<>();
        mHashMapOrderCancel.put("orderId", item.getOrderId() + "");
        String url = AppConstants.order_cancel;
        if (HgdApi.getRequestInstance().requestDataNew(mStringCallbackOrderCancel, mHashMapOrderCancel, url, "true")) {
            hideWaitDialog();
        }
    }

    /**
     * onResponse does not hide the wait dialog itself; parserOrderCancel decides when it closes.
     */
    private StringCallback mStringCallbackOrderCancel = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
        }

        @Override
        public void onResponse(String response, int id) {
            parserOrderCancel(response);
        }
    };

    /**
     * On success it reloads page 1 and leaves the wait dialog open until downListener hides it. It
     * then posts an "order_refresh" OrderEvent, which this fragment's own onMessageEvent also
     * receives.
     */
    private void parserOrderCancel(String response) {
        try {
            JSONObject object = new JSONObject(response);
            boolean success = object.getBoolean("success");
            if (success) {
                UIUtil.showToast("取消成功");
                mIntPage = 1;

                requestData(downListener, mIntPage);
                EventBus.getDefault().post(new OrderEvent("order_refresh"));
            } else {
                hideWaitDialog();
                // getString throws when "message" is absent, which leads to the catch block and
                // its generic failure toast.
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
     * Adds 10dp above the first row and 10dp below every row, so each row is separated by 10dp
     * including the top of the list. A view with no adapter position gets only the bottom inset.
     */
    public class MainItemDecoration extends RecyclerView.ItemDecoration {

        private Context mContext;

        public MainItemDecoration(Context context) {
            mContext = context;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int mPosition = parent.getChildAdapterPosition(view);
            if (mPosition == 0) {
                outRect.top = DensityUtils.dip2px(mContext, 10);
            }
            outRect.bottom = DensityUtils.dip2px(mContext, 10);
        }
    }

    @Subscribe
    public void onMessageEvent(OrderEvent event) {
        // The position check runs first, so an event with position 1 shows the loading layout no
        // matter its name. Other events reload only when named "order_refresh".
        if (event.position == 1) {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            mIntPage = 1;
            // Scrolls back to the top before reloading, because page 1 replaces the whole list.
            CommonMethod.MoveToPosition(mManager, mRvMain, 0);
            requestData(downListener, mIntPage);
        } else if (event.orderEvent.equals("order_refresh")) {
            mIntPage = 1;
            CommonMethod.MoveToPosition(mManager, mRvMain, 0);
            requestData(downListener, mIntPage);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onActivityCreated so the bus drops its reference to this
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * An inner class so its click handlers can call the fragment's openPage and handleOrderCancel.
     */
    public class OrderWaitPayAdapter extends CommonAdapter<OrderCenterListBean> {
        private static final String TAG = "OrderWaitPayAdapter";

        public OrderWaitPayAdapter(Context context, List<OrderCenterListBean> datas) {
            super(context, R.layout.item_order_wait_pay, datas);

        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
            return super.onCreateViewHolder(viewGroup, position);
        }

        @Override
        public void convert(ViewHolder holder, OrderCenterListBean item, int position) {
            String shopName = item.getShopName();
            shopName = null != shopName ? shopName : "";
            holder.setText(R.id.tv_shop_name, shopName);
            // The status label is fixed because this list only requests unpaid orders.
            holder.setText(R.id.tv_order_status, "待付款");
            holder.setVisible(R.id.tv_wait_pay_time, true);
            // The remaining pay time is computed once per bind, so the text only changes when the
            // row is rebound. Example: an end time 15 minutes ahead gives a deadline of 900000 ms.
            // A null or past end time leaves the text empty.
            long currentTime = System.currentTimeMillis();
            long endTimeStamp =0;
            if(item.getEndTime()!=null){
                endTimeStamp = MyTimeZoneUtil.getDataToTimestamp(item.getEndTime());
            }

            if (endTimeStamp>currentTime) {
                long deadline = endTimeStamp-currentTime;

                holder.setText(R.id.tv_wait_pay_time, MyTimeZoneUtil.getCountTime(deadline));
            } else {
                holder.setText(R.id.tv_wait_pay_time, "");
            }
            holder.setText(R.id.tv_order_no, item.getOrderNo());
            holder.setText(R.id.tv_goods_num, String.format("共%1$s件", item.getTotalGoods()));
            holder.setText(R.id.tv_total_price, "¥"+ Arith.doubleToString(item.getPayPrice()));

            List<OrderCenterGoodsBean> mGoodsInfo = new ArrayList<>();

            if(item.getGoodsInfo()!=null&&item.getGoodsInfo().size() > 0) {
                // Caps the preview at 3 goods to match the 3-column grid. For example, 5 goods
                // yields subList(0, 3). addAll copies those items into a new list for the nested
                // adapter.
                int count = item.getGoodsInfo().size() > 3 ? 3 : item.getGoodsInfo().size();
                mGoodsInfo.addAll(item.getGoodsInfo().subList(0, count));
            }

            NoTouchRecyclerView recyclerView = holder.getView(R.id.rv_goods);
            Context context = recyclerView.getContext();

            recyclerView.setNestedScrollingEnabled(false);
            // A fresh layout manager and goods adapter are set on every bind, so a recycled row
            // never keeps the previous order's goods.
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
            recyclerView.setAdapter(new OrderCenterGoodsAdapter(context, mGoodsInfo));


            myViewClick(holder, item, position);
        }

        /**
         * Called on every bind, so each listener is replaced and captures the item and position of
         * the row being bound.
         */
        public void myViewClick(ViewHolder holder, final OrderCenterListBean item, final int position) {
            holder.setOnClickListener(R.id.ll_goods, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("orderId", item.getOrderId());
                    openPage("order_detail",bundle, true);
                }
            });
            holder.setOnClickListener(R.id.tv_shop_name, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("shopId", item.getShopId());
                    openPage("door_detail",bundle, true);
                }
            });
            holder.setOnClickListener(R.id.tv_pay_now, v -> {
                // Payment is refused unless the order's shop equals the member's current shop. The
                // comparison uses equals, so shop ids are compared by value.
                if(!item.getShopId().equals(AppConstants.member.getShopId())){
                    UIUtil.showToast("订单与当前所在门店不同\n如需支付请切换订单门店");
                    return;
                }

                Bundle bundle = new Bundle();

                bundle.putString("totalPrice", "" + Arith.doubleToString(item.getPayPrice()));
                bundle.putString("orderNo", "" + item.getOrderNo());
                bundle.putString("orderId", "" + item.getOrderId());
                // Every value in the payment bundle is passed as a string except backTag, which is
                // an int.
                bundle.putInt("backTag", BackTagConfig.BACK_INDIRECT);
                bundle.putString("isFrom", "user_order");
                bundle.putString("shopId", item.getShopId() + "");

                openPage("select_pay_type", bundle, false);
            });
            holder.setOnClickListener(R.id.tv_cancel_order, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 取消订单
                    CommonRequiryDialog dialog = new CommonRequiryDialog(getContext(), "确定取消订单吗", "确定", "取消");
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.setCallBack(new ChooseCallback() {
                        @Override
                        public void myXuanZeResult(Object data) {
                            handleOrderCancel(item);
                        }
                    });
                    dialog.show();
                }
            });
            holder.setOnClickListener(R.id.tv_copy, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies the order number as plain text under the label "text".
                    ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(getContext().CLIPBOARD_SERVICE);

                    cmb.setPrimaryClip(ClipData.newPlainText("text", item.getOrderNo()));
                    UIUtil.showToast(getContext(), "复制成功");
                }
            });
        }
    }
}
