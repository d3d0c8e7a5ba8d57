/*
 * Shows a paged list of the user's refund and exchange requests and lets each one be copied,
 * deleted, cancelled or opened in detail. onActivityCreated reads the arguments, binds the views,
 * builds the adapter and requests page 1, then attaches the listeners. Pull-to-refresh and taps on
 * the empty layout request page 1 through downListener, and load-more requests mIntPage + 1
 * through upListener. Both callbacks pass the response to parserListData, which either replaces or
 * appends rows. Row buttons open a confirmation dialog, then call deleteRefundOrder or
 * cancelRefundOrder, whose success Runnable edits the adapter's data in place instead of reloading
 * the list.
 */
package com.valratia.user.ui.order;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.callback.ChooseCallback;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.net.HgdApi;
import com.valratia.user.bean.OrderRefundExchangeResultBean;
import com.valratia.user.dialog.CommonRequiryDialog;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;
import com.valratia.view.wrecycleview.WRecyclerView;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;
import com.valratia.view.wrecycleview.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class RefundCenterFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "RefundCenterFragment";
    private ImageView mIvBack;
    private EmptyLayout mEmptyLayout;
    private WRecyclerView mRvRefund;
    /**
     * Last page that loaded successfully. Refresh resets it to 1, and load-more asks for mIntPage
     * + 1 without changing it. parserListData raises it only after a non-empty UP page, so a
     * failed or empty load-more asks for the same page again next time.
     */
    private int mIntPage = 1;
    private RefundListAdapter mRefundListAdapter;
    /**
     * Stays null when the fragment has no arguments, and becomes "mine" when the arguments lack
     * the key. Both back handlers treat null and "mine" the same way.
     */
    private String fromPage;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_refund_center, null);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paints a white status bar with dark icons.
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initBundleData();
        initView(getView());
        // initData must run before initListener because initListener registers the load-more
        // listener on mRefundListAdapter, which initData creates; reversing them would dereference
        // a null adapter.
        initData();
        initListener();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // A fragment that is hidden and then shown does not run onViewCreated again, so the
            // status bar style is applied again here.
            setStatusBar();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initBundleData() {
        Bundle argument = getArguments();
        // Without an argument bundle, fromPage is left null.
        if (argument != null) {
            fromPage = argument.getString("fromPage", "mine");
        }
    }

    private void initView(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        mEmptyLayout = view.findViewById(R.id.view_empty_layout);
        mRvRefund = (WRecyclerView) view.findViewById(R.id.rv_refund);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mRvRefund.setXRecyclerViewListener(new WRecyclerView.XRecyclerViewListener() {

            @Override
            public void onRefresh() {
                // The assignment resets mIntPage before the request is sent, so the page sent and
                // the stored page agree at 1.
                requestListData(downListener, mIntPage = 1);

            }
        });

        mRefundListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Sends the next page number but leaves mIntPage unchanged until the response
                // proves the page had rows.
                requestListData(upListener, mIntPage + 1);
            }
        });

        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches the empty layout to its loading state before retrying page 1, so the
                // error view does not stay up while the request runs.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestListData(downListener, mIntPage = 1);
            }
        });
    }

    private void initData() {
        // The adapter starts with no rows, and the first downListener response fills it through
        // setNewData.
        mRefundListAdapter = new RefundListAdapter(getContext(), null);
        mRvRefund.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvRefund.setAdapter(mRefundListAdapter);

        requestListData(downListener, mIntPage = 1);

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_back) {
            // For any origin other than "mine", the on-screen back arrow finishes the whole
            // activity, while the hardware back key below navigates to entry page 3 instead.
            if (fromPage == null || fromPage.equals("mine")) {
                popBack(null);
            } else {
                getMyActivity().finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fromPage == null || fromPage.equals("mine")) {
                popBack(null);
            } else {
                CommonMethod.doIntentToEntryFragmentWithPage(getMyActivity(), 3);
            }
            // The back key is always consumed here; every other key returns false so it can be
            // handled elsewhere.
            return true;
        } else {
            return false;
        }
    }

    /**
     * 下拉监听
     */
    private com.valratia.http.callback.StringCallback downListener = new com.valratia.http.callback.StringCallback() {
        @Override
        public void onError(okhttp3.Call call, Exception e, int id) {
            if (mRvRefund != null) mRvRefund.stopRefreshAndLoadMore();
            // A failed refresh shows the network-error state over the list, and tapping it retries
            // page 1.
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            if (mRvRefund != null) mRvRefund.stopRefreshAndLoadMore();
            parserListData(response, BaseFragment.MODE.DOWN);

        }
    };

    /**
     * 上拉监听
     */
    private com.valratia.http.callback.StringCallback upListener = new com.valratia.http.callback.StringCallback() {
        @Override
        public void onError(okhttp3.Call call, Exception e, int id) {
            if (mRvRefund != null) mRvRefund.stopRefreshAndLoadMore();
            // A failed load-more keeps the rows already shown and leaves mIntPage as it was.
            mRefundListAdapter.loadMoreFail();
        }

        @Override
        public void onResponse(String response, int id) {
            if (mRvRefund != null) mRvRefund.stopRefreshAndLoadMore();
            parserListData(response, BaseFragment.MODE.UP);

        }
    };

    /**
     * 退款列表接口
     *
     * @param callback
     * @param page
     */
    private void requestListData(com.valratia.http.callback.StringCallback callback, int page) {
        // The only request parameter is the page number as a string; whether the result replaces
        // or extends the list depends only on which callback is passed.
        HashMap<String, String> map = new HashMap<>();
        map.put("page", page + "");
        HgdApi.getRequestInstance().requestDataNew(callback, map,
                "/api/v4/order/newRefundsList",
                "normal");
    }

    /**
     * Example: with mIntPage at 2, load-more requests page 3. A successful UP response with rows
     * appends them and sets mIntPage to 3, and an empty one calls loadMoreEnd and leaves it at 2.
     * A missing "success" or "items" key throws and falls into the catch, which applies the same
     * error state as success=false but skips handleApiException.
     */
    private void parserListData(String response, MODE mode) {
        try {
            JSONObject object = new JSONObject(response);
            boolean success = object.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                List<OrderRefundExchangeResultBean> list = gson.fromJson(object.getString("items"),
                        new TypeToken<List<OrderRefundExchangeResultBean>>() {
                        }.getType());
                if (mode == MODE.DOWN) {
                    mIntPage = 1;
                    mRefundListAdapter.setNewData(list);
                    // setNewData runs first, so an empty first page clears old rows and then shows
                    // the no-data view.
                    if (list == null || list.size() <= 0) {
                        mEmptyLayout.setErrorType(EmptyLayout.NO_DATA);
                    }
                } else if (mode == MODE.UP) {
                    if (list == null || list.size() <= 0) {
                        mRefundListAdapter.loadMoreEnd();
                    } else {
                        mIntPage += 1;
                        mRefundListAdapter.addData(list);
                        mRefundListAdapter.loadMoreComplete();
                    }
                }
            } else {
                if (mode == MODE.DOWN) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                } else {
                    mRefundListAdapter.loadMoreFail();
                }
                // The view state is updated before the API error is passed to the shared handler.
                CommonMethod.handleApiException(getMyActivity(), object);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mode == MODE.DOWN) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            } else {
                mRefundListAdapter.loadMoreFail();
            }
        }
    }

    /**
     * Binds one refund or exchange request per row, including a horizontal strip of its goods
     * thumbnails and the action buttons that fit its status.
     */
    public class RefundListAdapter extends BaseQuickAdapter<OrderRefundExchangeResultBean, BaseViewHolder> {
        private static final String TAG = "RefundListAdapter";
        private Context mContext;

        public RefundListAdapter(Context context, List<OrderRefundExchangeResultBean> datas) {
            super(R.layout.item_refund_list_goods_layout, datas);
            mContext = context;
        }

        @Override
        public void convert(BaseViewHolder helper, OrderRefundExchangeResultBean item) {
            helper.setText(R.id.tv_shop_name, (item.getShopName() != null) ? item.getShopName() : "——");
            // A null return type is treated as 0, which gives an empty type label and follows the
            // non-exchange branches, because they test refund != 3.
            int refund = 0;
            if (item.getReturnType() != null) {
                refund = item.getReturnType();
            }
            String refundStr = "";
            switch (refund) {
                case 1:
                    refundStr = "仅退款";
                    break;
                case 2:
                    refundStr = "退货退款";
                    break;
                case 3:
                    refundStr = "换货";
                    break;
            }
            helper.setText(R.id.tv_refund_type, refundStr);
            helper.setText(R.id.tv_refund_no, (item.getRefundNo() != null) ? item.getRefundNo() : "——");
            List<OrderRefundExchangeResultBean.RefundGoodsBean> mDatas = new ArrayList<>();
            if (item.getGoodsInfos() != null && item.getGoodsInfos().size() > 0) {
                // At most the first three goods are shown. For example, 5 goods give subList(0,
                // 3), and addAll copies those into a fresh list for the nested adapter.
                mDatas.addAll(item.getGoodsInfos().size() > 3 ? item.getGoodsInfos().subList(0, 3) : item.getGoodsInfos());
            }
            RecyclerView recyclerView = helper.getView(R.id.rv_refund_goods);
            // A new nested adapter and layout manager are created on every bind, so a recycled row
            // never keeps the previous item's goods.
            RefundGoodsAdapter mRefundGoodsAdapter = new RefundGoodsAdapter(RefundCenterFragment.this.getContext(), mDatas);
            LinearLayoutManager layoutManager = new LinearLayoutManager(RefundCenterFragment.this.getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(mRefundGoodsAdapter);

            // getGoodsNum and getTotalGoodsNum must not be null here, since toString is called on
            // them directly.
            helper.setText(R.id.tv_total_num, "" + item.getGoodsNum().toString());
            helper.setText(R.id.tv_apply_num, "" + item.getTotalGoodsNum().toString());

            helper.setText(R.id.tv_total_money, "¥" + Arith.doubleToString(item.getTotalRefundMoney()));
            StringBuilder sb = new StringBuilder();
            // The label prefix depends on whether the request is an exchange. For example, refund
            // 3 with status "success" gives "换货状态  已成功换货". Any other success appends the refund
            // amount.
            sb.append((refund == 3) ? "换货状态  " : "退款状态  ");
            // A switch on a null String throws, so getStatus must be non-null. Unknown statuses
            // leave only the prefix.
            switch (item.getStatus()) {
                case "refunds":
                    sb.append("审核中");
                    break;
                case "canceled":
                    sb.append("已取消");
                    break;
                case "success":
                    sb.append((refund == 3) ? "已成功换货" : "成功退款¥" + Arith.doubleToString(item.getTotalRefundMoney()));
                    break;
                case "failure":
                    sb.append("拒绝退款");
                    break;
            }
            helper.setText(R.id.tv_refund_status, sb.toString());

            // Exactly one of the three action buttons is visible. Delete shows for every status
            // except "refunds". While the status is "refunds", cancel-exchange shows for return
            // type 3 and cancel-refund shows for any other type.
            helper.setVisible(R.id.tv_order_delete, !item.getStatus().equals("refunds"));
            helper.setVisible(R.id.tv_cancel_refund, item.getStatus().equals("refunds") && refund != 3);
            helper.setVisible(R.id.tv_cancel_exchange, item.getStatus().equals("refunds") && refund == 3);
            // Listeners are bound again on every bind so that each one captures the row's current
            // item.
            myViewClick(helper, item);
        }

        public void myViewClick(BaseViewHolder helper, final OrderRefundExchangeResultBean item) {
            helper.setOnClickListener(R.id.tv_copy, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager cm = (ClipboardManager) getMyActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    // The clipboard gets the refund number shown in the row.
                    ClipData mClipData = ClipData.newPlainText("text", item.getRefundNo());
                    cm.setPrimaryClip(mClipData);
                    UIUtil.showToast("复制成功");
                }
            });

            //删除退款单
            helper.setOnClickListener(R.id.tv_order_delete, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonRequiryDialog mDialog = new CommonRequiryDialog(RefundCenterFragment.this.getContext(), "确定删除订单吗", "确定", "取消");
                    mDialog.setCancelable(true);
                    mDialog.setCanceledOnTouchOutside(true);
                    mDialog.setCallBack(new ChooseCallback() {
                        @Override
                        public void myXuanZeResult(Object o) {
                            // The dialog's result object is ignored; confirming is enough to send
                            // the delete request.
                            deleteRefundOrder(item.getRefundNo(), new Runnable() {
                                @Override
                                public void run() {
                                    //移除当前item并刷新
                                    mRefundListAdapter.mData.remove(item);
                                    RefundListAdapter.this.notifyDataSetChanged();
                                }
                            });
                        }
                    });
                    mDialog.show();
                }
            });

            //取消退款
            helper.setOnClickListener(R.id.tv_cancel_refund, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonRequiryDialog mDialog = new CommonRequiryDialog(RefundCenterFragment.this.getContext(), "确定取消订单吗", "确定", "取消");
                    mDialog.setCancelable(true);
                    mDialog.setCanceledOnTouchOutside(true);
                    mDialog.setCallBack(new ChooseCallback() {
                        @Override
                        public void myXuanZeResult(Object o) {

                            cancelRefundOrder(item.getRefundNo(), new Runnable() {
                                @Override
                                public void run() {

                                    // The status is changed only on the client. Rebinding then
                                    // hides both cancel buttons and shows delete, without
                                    // refetching the list.
                                    item.setStatus("canceled");
                                    RefundListAdapter.this.notifyDataSetChanged();
                                }
                            });
                        }
                    });
                    mDialog.show();
                }
            });

            //取消换货
            helper.setOnClickListener(R.id.tv_cancel_exchange, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonRequiryDialog mDialog = new CommonRequiryDialog(RefundCenterFragment.this.getContext(), "确定取消订单吗", "确定", "取消");
                    mDialog.setCancelable(true);
                    mDialog.setCanceledOnTouchOutside(true);
                    mDialog.setCallBack(new ChooseCallback() {
                        @Override
                        public void myXuanZeResult(Object o) {

                            // Cancelling an exchange calls the same cancelRefundOrder request and
                            // uses the same local status update as cancelling a refund.
                            cancelRefundOrder(item.getRefundNo(), new Runnable() {
                                @Override
                                public void run() {

                                    item.setStatus("canceled");
                                    RefundListAdapter.this.notifyDataSetChanged();
                                }
                            });
                        }
                    });
                    mDialog.show();
                }
            });

            //查看详情
            helper.setOnClickListener(R.id.tv_order_detail, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle mBundle = new Bundle();
                    // The detail page is keyed only by the refund number.
                    mBundle.putString("refundNo", item.getRefundNo());
                    openPage("order_refund_detail", mBundle, true);
                }
            });

        }
    }

    /**
     * Shows one thumbnail per goods item. The gift tag is visible only when the type equals
     * "gift", and a null type hides it.
     */
    public class RefundGoodsAdapter extends CommonAdapter<OrderRefundExchangeResultBean.RefundGoodsBean> {
        private static final String TAG = "OrderCenterGoodsAdapter";

        public RefundGoodsAdapter(Context context, List<OrderRefundExchangeResultBean.RefundGoodsBean> datas) {
            super(context, R.layout.item_online_order_center_goods, datas);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void convert(final ViewHolder holder, final OrderRefundExchangeResultBean.RefundGoodsBean item,
                            final int position) {
            holder.setSimpleDraweeViewByUrl(R.id.sdv_goods, item.getPicUrl());
            holder.setVisible(R.id.tv_gift, (item.getType() != null && item.getType().equals("gift")));
        }
    }

    /**
     * 删除退款订单
     */
    private void deleteRefundOrder(String orderNo, final Runnable runnable) {
        // The wait dialog opens before the request and is hidden on every path: a network error, a
        // server reply of success or failure, or a parse exception. A network error shows no
        // toast.
        showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("refundNo", orderNo);
        HgdApi.getRequestInstance().requestDataNew(new com.valratia.http.callback.StringCallback() {
            @Override
            public void onError(okhttp3.Call call, Exception e, int id) {
                hideWaitDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object = new JSONObject(response);
                    boolean success = object.getBoolean("success");

                    // When the server omits "message", a failed deletion shows an empty toast.
                    String message = object.has("message") ? object.getString("message") : "";

                    if (success) {
                        UIUtil.showToast("删除成功");
                        // The row is removed before the wait dialog is hidden, and only when the
                        // server reports success.
                        runnable.run();
                    } else {
                        UIUtil.showToast(message);
                    }
                    hideWaitDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                    hideWaitDialog();
                    // A reply that cannot be parsed is reported as a generic deletion failure and
                    // never runs the Runnable.
                    UIUtil.showToast("删除失败");
                }
            }
        }, map, "/api/v4/order/delRefundOrder", "normal");
    }

    /**
     * 取消退款订单
     */
    private void cancelRefundOrder(String orderNo, final Runnable runnable) {
        // Works the same way as deleteRefundOrder, with the same dialog handling and the same
        // success-only Runnable. It posts to the cancel endpoint from AppConstants, and parse
        // errors show a cancellation failure toast.
        showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("refundNo", orderNo);
        HgdApi.getRequestInstance().requestDataNew(new com.valratia.http.callback.StringCallback() {
            @Override
            public void onError(okhttp3.Call call, Exception e, int id) {
                hideWaitDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object = new JSONObject(response);
                    boolean success = object.getBoolean("success");

                    String message = object.has("message") ? object.getString("message") : "";

                    if (success) {
                        UIUtil.showToast("取消成功");
                        // The Runnable marks the item canceled before the wait dialog closes.
                        runnable.run();
                    } else {
                        UIUtil.showToast(message);
                    }
                    hideWaitDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                    hideWaitDialog();
                    UIUtil.showToast("取消失败");
                }
            }
        }, map, AppConstants.url_cancel_refund, "normal");
    }
}
