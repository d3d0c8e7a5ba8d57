/*
 * Turns a list of order summaries into cards showing the shop name, a status label, the order
 * number, up to three goods thumbnails in a nested three-column grid, an item count and the paid
 * total. The order type given at construction decides which bean getters supply the status, count
 * and price. For "online" only, it also shows the action row, whose buttons are switched on and
 * off by status. Each button passes the row's bean to the callback set through setCallback.
 * setData swaps the list without notifying the RecyclerView, so the caller has to request the
 * refresh itself.
 */
package com.valratia.user.adapters;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.valratia.core.util.UIUtil;
import com.valratia.user.bean.OrderCenterGoodsBean;
import com.valratia.user.bean.OrderCenterListBean;
import com.valratia.utils.Arith;
import com.valratia.view.NoTouchRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses a single view type: onBindViewHolder casts every holder to OnlineOrderViewHolder, and that
 * cast holds because onCreateViewHolder only ever creates that class.
 */
public class OrderAllAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private onOrderCenterCallBack mCallback;
    private List<OrderCenterListBean> mDataArrayList = new ArrayList<>();
    //订单类型，online为线上订单
    private String mOrderType;
    /**
     * Receives the actions triggered from a card. Each method gets the bean from the latest bind
     * of that row, because the listeners are replaced on every bind.
     */
    public interface onOrderCenterCallBack{

        /**
         * 取消订单
         */
        void cancelOrder(OrderCenterListBean bean);

        /**
         * 确认收货
         */
        void confirmReceive(OrderCenterListBean bean);

        /**
         * 立即付款
         */
        void toPayNow(OrderCenterListBean bean);

        /**
         * 开票状态
         */
        void invoiceStatus(OrderCenterListBean bean);

        /**
         * 再次购买
         */
        void onBuyAgain(OrderCenterListBean bean);

        /**
         * 进入订单详情
         */
        void toOrderDetail(OrderCenterListBean orderCenterListBean);

        /**
         * 删除订单
         */
        void deleteOrder(OrderCenterListBean bean);

        /**
         * 申请退款
         */
        void refundOrder(OrderCenterListBean bean);
    }
    /**
     * orderType is compared with equals on each bind, so it must not be null. "online" selects the
     * online getters and the action row, and any other value takes the other getters.
     */
    public OrderAllAdapter(Context context,String orderType){
        mContext= context;
        mOrderType = orderType;
    }
    /**
     * Keeps the caller's list reference as given and calls no notify method. getItemCount reads
     * its size, so the list must not be null.
     */
    public void setData(List<OrderCenterListBean> dataArrayList){
        mDataArrayList = dataArrayList;
    }
    public void setCallback(onOrderCenterCallBack callback){
        mCallback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OnlineOrderViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_online_order_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((OnlineOrderViewHolder) holder, position);
    }

    /**
     * Resets text, visibility and listeners on every call because holders are recycled, so a
     * reused card shows none of its previous order's state.
     */
    public void bindViewHolder(final OnlineOrderViewHolder holder, final int position) {
        final OrderCenterListBean itemBean = mDataArrayList.get(position);
        holder.mTvShopName.setText(itemBean.getShopName()!=null?itemBean.getShopName():"");
        // Online orders take their status from getOrderStatus and others from getStatus. Null
        // becomes "" because a switch on a null String throws NullPointerException.
        String orderStatus="";
        if(mOrderType.equals("online")){
            orderStatus = itemBean.getOrderStatus()!=null?itemBean.getOrderStatus():"";
        }else {
            orderStatus = itemBean.getStatus()!=null?itemBean.getStatus():"";
        }
        // Any unknown or empty status clears the label; for example, a null status becomes "",
        // falls to default and leaves no text.
        switch (orderStatus) {
            case "unpay":
                holder.mTvOrderStatus.setText("待付款");
                break;
            case "undeliver":
                holder.mTvOrderStatus.setText("待发货");
                break;
            case "unreceipt":
                holder.mTvOrderStatus.setText("待收货");
                break;
            case "complete":
                holder.mTvOrderStatus.setText("已完成");
                break;
            case "closure":
                holder.mTvOrderStatus.setText("交易关闭");
                break;
            default:
                holder.mTvOrderStatus.setText("");
        }
        holder.mTvOrderNo.setText(itemBean.getOrderNo());
        if(mOrderType.equals("online")){
            // The count comes from getTotalGoods for online orders and getGoodsTotalCnt otherwise.
            holder.mTvGoodsNum.setText(String.format("共%1$s件",itemBean.getTotalGoods()));
        }else {
            holder.mTvGoodsNum.setText(String.format("共%1$s件",itemBean.getGoodsTotalCnt()));
        }
        if(mOrderType.equals("online")){
            // The price comes from getPayPrice for online orders and getPayMoney otherwise,
            // formatted by Arith.doubleToString after a yuan sign.
            holder.mTvTotalPrice.setText("¥"+ Arith.doubleToString(itemBean.getPayPrice()));
        }else {
            holder.mTvTotalPrice.setText("¥"+Arith.doubleToString(itemBean.getPayMoney()));
        }
        // For non-online orders the whole action row is hidden, so the buttons inside it are not
        // reset in that branch.
        holder.mLlOrderOperate.setVisibility(mOrderType.equals("online")?View.VISIBLE :View.GONE);
        if(mOrderType.equals("online")){
            // The resulting buttons per status are: unpay shows cancel and pay now; undeliver
            // shows buy again and refund; unreceipt shows refund, buy again and confirm receive;
            // complete shows delete, refund and buy again; closure shows delete and buy again.
            // Refund additionally needs isShowRefund to be true.
            holder.mTvDeleteOrder.setVisibility((orderStatus.equals("complete") ||orderStatus.equals("closure") )?View.VISIBLE:View.GONE);
            holder.mTvCancelOrder.setVisibility(orderStatus.equals("unpay") ? View.VISIBLE:View.GONE);
            holder.mTvInvoiceStatus.setVisibility(View.GONE);
            // The invoice label still follows getOpenInvoice: 0 gives the apply-for-invoice text,
            // and any other value gives the view-invoice text.
            holder.mTvInvoiceStatus.setText(itemBean.getOpenInvoice()==0 ?"申请开票":"查看发票");
            holder.mTvRefund.setVisibility((orderStatus.equals("complete")||orderStatus.equals("undeliver")
                    ||orderStatus.equals("unreceipt")) &&itemBean.isShowRefund() ? View.VISIBLE:View.GONE);
            holder.mTvBuyAgain.setVisibility(!orderStatus.equals("unpay") ?View.VISIBLE :View.GONE);
            // In unreceipt, buy again uses the outlined background with #333333 text. In every
            // other status it uses the filled background with white text.
            holder.mTvBuyAgain.setBackgroundResource(orderStatus.equals("unreceipt")?R.drawable.bg_shape_stroke_corner :R.drawable.btn_login_able);
            holder.mTvBuyAgain.setTextColor(Color.parseColor(orderStatus.equals("unreceipt")?"#333333" :"#FFFFFF"));
            holder.mTvPayNow.setVisibility(orderStatus.equals("unpay")?View.VISIBLE :View.GONE);
            holder.mTvConfirmReceive.setVisibility(orderStatus.equals("unreceipt")?View.VISIBLE :View.GONE);
        }
        // Only the first three goods are shown, matching the three-column grid; for example, five
        // goods become subList(0, 3). addAll copies those elements, so the adapter does not keep
        // the subList view of the bean's list. A null or empty goods list gives an empty grid.
        List<OrderCenterGoodsBean> dataList = new ArrayList<>();
        if(itemBean.getGoodsInfo()!=null &&itemBean.getGoodsInfo().size()>0) {
            dataList.addAll(itemBean.getGoodsInfo().size() > 3 ? itemBean.getGoodsInfo().subList(0, 3) : itemBean.getGoodsInfo());
        }
        // A new layout manager and goods adapter are created on each bind. The goods adapter is
        // always given "online", so it loads getPicUrl for this screen whatever mOrderType is.
        holder.mRvGoods.setNestedScrollingEnabled(false);
        holder.mRvGoods.setLayoutManager(new GridLayoutManager(mContext,3));
        OrderCenterGoodsAdapter orderCenterGoodsAdapter = new OrderCenterGoodsAdapter(mContext,dataList, "online");
        holder.mRvGoods.setAdapter(orderCenterGoodsAdapter);
        holder.mLlGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.toOrderDetail(itemBean);
            }
        });
        // Taps on the thumbnail grid are forwarded: on ACTION_UP it calls performClick on
        // mLlGoods, which opens the order detail just as the goods area does. Returning false
        // leaves the event to the grid itself.
        holder.mRvGoods.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_UP){
                    holder.mLlGoods.performClick();
                    Log.v("tag_touch",event.getAction()+"");
                }
                return false;
            }
        });
        // Copies the order number to the system clipboard under the label "text", then shows a
        // success toast.
        holder.mTvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cmb.setPrimaryClip(ClipData.newPlainText("text", itemBean.getOrderNo()));
                UIUtil.showToast(mContext,"复制成功");
            }
        });
        holder.mTvDeleteOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.deleteOrder(itemBean);
            }
        });
        holder.mTvCancelOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.cancelOrder(itemBean);
            }
        });

        holder.mTvInvoiceStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.invoiceStatus(itemBean);
            }
        });

        // Orders past the return window, as reported by isSurpassThreeMonth, show a toast asking
        // the user to contact the store, and refundOrder is not called.
        holder.mTvRefund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemBean.isSurpassThreeMonth()) UIUtil.showToast("该笔订单超过退换期限，如需退换请联系门店");
                else mCallback.refundOrder(itemBean);
            }
        });
        holder.mTvBuyAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               mCallback.onBuyAgain(itemBean);
            }
        });
        holder.mTvPayNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.toPayNow(itemBean);
            }
        });
        holder.mTvConfirmReceive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.confirmReceive(itemBean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataArrayList.size();
    }

    /**
     * Looks up every child view once per inflated card so that binds only set values on them.
     */
    public class OnlineOrderViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvShopName;
        private TextView mTvOrderStatus;
        private TextView mTvWatiPayTime;
        private TextView mTvOrderNo;
        private TextView mTvCopy;
        private LinearLayout mLlGoods;
        private NoTouchRecyclerView mRvGoods;
        private TextView mTvGoodsNum;
        private TextView mTvTotalPrice;
        private TextView mTvRefundStatus;
        private LinearLayout mLlOrderOperate;
        private TextView mTvDeleteOrder;
        private TextView mTvCancelOrder;
        private TextView mTvInvoiceStatus;
        private TextView mTvRefund;
        private TextView mTvBuyAgain;
        private TextView mTvPayNow;
        private TextView mTvConfirmReceive;
        public OnlineOrderViewHolder(View itemView) {
            super(itemView);
            mTvShopName = itemView.findViewById(R.id.tv_shop_name);
            mTvOrderStatus = itemView.findViewById(R.id.tv_order_status);
            mTvWatiPayTime = itemView.findViewById(R.id.tv_wait_pay_time);
            mTvOrderNo = itemView.findViewById(R.id.tv_order_no);
            mTvCopy = itemView.findViewById(R.id.tv_copy);
            mLlGoods = itemView.findViewById(R.id.ll_goods);
            mRvGoods = itemView.findViewById(R.id.rv_goods);
            mTvGoodsNum = itemView.findViewById(R.id.tv_goods_num);
            mTvTotalPrice = itemView.findViewById(R.id.tv_total_price);
            mTvRefundStatus = itemView.findViewById(R.id.tv_refund_status);
            mLlOrderOperate = itemView.findViewById(R.id.ll_order_operate);
            mTvDeleteOrder = itemView.findViewById(R.id.tv_delete_order);
            mTvCancelOrder = itemView.findViewById(R.id.tv_cancel_order);
            mTvInvoiceStatus = itemView.findViewById(R.id.tv_invoice_status);
            mTvRefund = itemView.findViewById(R.id.tv_refund);
            mTvBuyAgain = itemView.findViewById(R.id.tv_buy_again);
            mTvPayNow = itemView.findViewById(R.id.tv_pay_now);
            mTvConfirmReceive = itemView.findViewById(R.id.tv_confirm_receive);
        }
    }

}
