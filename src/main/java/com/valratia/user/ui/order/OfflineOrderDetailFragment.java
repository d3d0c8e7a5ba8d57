/*
 * Shows the detail of one in-store order. The order id from the arguments is posted to the cashier
 * order-detail endpoint, the JSON reply is parsed into OfflineOrderDetailBean, and orderDetailData
 * copies its fields into the status, member, payment and totals rows. It also passes the goods
 * list to the inner adapter. The parsed bean and the order number are kept in fields, and the copy
 * button reads that number, so it does nothing until a reply has been rendered. onActivityCreated
 * fixes the sequence: arguments, then views, then adapter setup and the request.
 */
package com.valratia.user.ui.order;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.google.gson.Gson;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.bean.OfflineOrderDetailBean;
import com.valratia.utils.Arith;
import com.valratia.utils.StatusBarCompat;
import com.valratia.utils.TextViewUtils;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class OfflineOrderDetailFragment extends BaseFragment implements View.OnClickListener{

    private ImageView mIvBack;
    private TextView  mTvOrderStatus;//订单状态
    private TextView  mTvOrderDescribe;//订单描述
    private TextView  mTvOrderNo;//订单号
    private TextView  mTvCopy;//复制
    private TextView  mTvMemberName;//会员名
    private TextView  mTvMemberPhone;//会员电话
    private TextView  mTvShopName;//店铺名
    private RecyclerView mRvGoods;
    private TextView  mTvPlaceOrderTime;//下单时间
    private TextView  mTvPayTime;//支付时间
    private TextView  mTvPayType;//支付方式
    private TextView  mTvTotalMoney;//商品总额
    private TextView  mTvTotalNum;//商品合计
    private TextView  mTvInvoice;//发票
    private TextView  mTvPayMoney;//实付款


    /**
     * Created with no items in initData and refilled through updata once the detail arrives.
     */
    private OfflineOrderDetailGoodsAdapter mGoodsAdapter;


    /**
     * 0 when the argument is absent; sent as a decimal string.
     */
    private long mLongOrderId;
    private String mStrOrderNo;

    /**
     * Replaced on each successful parse; orderDetailData reads only this field.
     */
    private OfflineOrderDetailBean mOrderDetailBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout_ attributes are not resolved against a
        // container.
        return inflater.inflate(R.layout.fragment_offline_order_detail_layout,null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This screen lays out under a translucent status bar and does not reapply it when shown
        // again after being hidden.
        setStatusBar();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The arguments are read before initData issues the request, because the request sends
        // mLongOrderId.
        initBundleData();
        initView(getView());
        initData();
    }

    private void setStatusBar() {
        StatusBarCompat.translucentStatusBar(getActivity());
    }

    private void initBundleData() {
        Bundle bundle=getArguments();
        if (bundle!=null){
            mLongOrderId=bundle.getLong("orderId",0L);
        }
    }

    private void initView(View view) {

        mIvBack=view.findViewById(R.id.iv_back);
        mTvOrderStatus=view.findViewById(R.id.tv_order_status);
        mTvOrderDescribe=view.findViewById(R.id.tv_order_describe);
        mTvOrderNo=view.findViewById(R.id.tv_order_no);
        mTvCopy=view.findViewById(R.id.tv_copy);
        mTvMemberName=view.findViewById(R.id.tv_member_name);
        mTvMemberPhone=view.findViewById(R.id.tv_member_mobile);
        mTvShopName=view.findViewById(R.id.tv_shop_name);
        mRvGoods=view.findViewById(R.id.rv_goods);
        mTvPlaceOrderTime=view.findViewById(R.id.tv_order_time);
        mTvPayTime=view.findViewById(R.id.tv_pay_time);
        mTvPayType=view.findViewById(R.id.tv_pay_type);
        mTvTotalMoney=view.findViewById(R.id.tv_total_money);
        mTvTotalNum=view.findViewById(R.id.tv_total_num);
        mTvInvoice=view.findViewById(R.id.tv_invoice);
        mTvPayMoney=view.findViewById(R.id.tv_pay_money);

        mIvBack.setOnClickListener(this);
        mTvCopy.setOnClickListener(this);
    }

    private void initData() {
        // Starts with a null list; the goods only appear after the reply is rendered.
        mGoodsAdapter=new OfflineOrderDetailGoodsAdapter(getContext(),null);
        mRvGoods.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvGoods.setAdapter(mGoodsAdapter);

        requestOfflineOrderDetail();
    }

    @Override
    public void onClick(View view) {
            switch (view.getId()){
                case R.id.iv_back:
                    // Pops this fragment off the back stack.
                    popBack(null);
                    break;
                // mStrOrderNo is set only once the detail has loaded. Until then nothing is
                // copied.
                case R.id.tv_copy:
                    if (TextUtils.isEmpty(mStrOrderNo)) {
                        break;
                    }
                    // 获取系统剪贴板
                    ClipboardManager clipboard = (ClipboardManager) getMyActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    // 创建一个剪贴数据集，包含一个普通文本数据条目（需要复制的数据）,其他的还有
                    //newHtmlText、newIntent、newRawUri、newUri
                    ClipData clipData = ClipData.newPlainText("text", mStrOrderNo);
                    // 把数据集设置（复制）到剪贴板
                    clipboard.setPrimaryClip(clipData);
                    // Shown only after the order number has been placed on the system clipboard.
                    UIUtil.showToast("复制成功");
                    break;
        }
    }

    private void orderDetailData(){
        // Stored first so the copy button can use the number as soon as the rest is rendered.
        mStrOrderNo=mOrderDetailBean.getOrderNo();

        // Only the complete status sets a label; any other value leaves the layout's status text.
        switch (mOrderDetailBean.getStatus()){
            case "complete":
                mTvOrderStatus.setText("已完成");
                break;
        }

        // The description is fixed text and does not depend on the order.
        mTvOrderDescribe.setText("感谢您使用示例商城APP，欢迎再次下单~");
        mTvOrderNo.setText(mOrderDetailBean.getOrderNo());
        // A null member name or phone becomes empty text, clearing whatever the layout held.
        mTvMemberName.setText(mOrderDetailBean.getMemberName()!=null?mOrderDetailBean.getMemberName():"");
        mTvMemberPhone.setText(mOrderDetailBean.getMobile()!=null?mOrderDetailBean.getMobile():"");
        mTvShopName.setText(mOrderDetailBean.getShopName());
        // A missing order or payment time shows a dash.
        mTvPlaceOrderTime.setText(mOrderDetailBean.getCreateTime()!=null?mOrderDetailBean.getCreateTime():"——");
        mTvPayTime.setText(mOrderDetailBean.getPayTime()!=null?mOrderDetailBean.getPayTime():"——");
        // A null mode is switched on as an empty string. Each of the five codes maps to its own
        // label; any other code, including the empty one, leaves the pay-type text unchanged.
        switch (mOrderDetailBean.getMode()!=null?mOrderDetailBean.getMode():""){
            case "ALIPAY":
                mTvPayType.setText("支付宝支付");
                break;
            case "WECHAT":
                mTvPayType.setText("微信支付");
                break;
            case "BANKCARD":
                mTvPayType.setText("银行卡支付");
                break;
            case "BALANCE":
                mTvPayType.setText("余额支付");
                break;
            case "CASH":
                mTvPayType.setText("现金支付");
                break;
        }
        // Both amounts go through Arith.getTwoDecimal and are shown after a ¥ sign.
        mTvTotalMoney.setText("¥"+Arith.getTwoDecimal(mOrderDetailBean.getTotalMoney()));
        mTvTotalNum.setText(mOrderDetailBean.getGoodsTotalCnt().toString());
        mTvPayMoney.setText("¥"+ Arith.getTwoDecimal(mOrderDetailBean.getPayMoney()));
        // The invoice row always shows the same fixed no-invoice text.
        mTvInvoice.setText("不开发票");

        // Replaces the adapter's items with this order's goods list.
        mGoodsAdapter.updata(mOrderDetailBean.getGoodsInfo());
    }


    //查询订单详情
    private void requestOfflineOrderDetail() {
        // The dialog is hidden on every path that follows: the network error, both branches of the
        // reply and the catch block.
        showWaitDialog();
        Map<String, String> params = new HashMap<>();
        params.put("orderId", mLongOrderId+"");

        HgdApi.getRequestInstance().requestData(
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideWaitDialog();
                        UIUtil.showToast("加载失败，请稍后重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            final JSONObject jsonObject = new JSONObject(response);
                            boolean success = jsonObject.getBoolean("success");

                            Gson gson = new Gson();
                            if (success) {
                                // The data member is parsed by Gson; a null result leaves every
                                // row untouched.
                                String data = jsonObject.getString("data");
                                mOrderDetailBean=gson.fromJson(data,OfflineOrderDetailBean.class);
                                if (mOrderDetailBean!=null){
                                    orderDetailData();
                                }
                            }else {

                                // Missing or empty messages produce no toast, so a silent server
                                // failure only closes the dialog.
                                String msg=jsonObject.has("message")?jsonObject.getString("message"):"";
                                if (!TextUtils.isEmpty(msg)){
                                    UIUtil.showToast(getActivity(),msg);
                                }
                            }
                            hideWaitDialog();

                        } catch (Exception e) {
                            // Malformed JSON, a missing success key or an exception while
                            // rendering shows the same toast as a network error.
                            hideWaitDialog();
                            UIUtil.showToast("加载失败，请稍后重试");
                        }
                    }
                }, params, "/api/v4/COrder/cashierOrderDetail", "normal");
    }

    /*
     *   线下订单详情
     * */
    private class OfflineOrderDetailGoodsAdapter extends CommonAdapter<OfflineOrderDetailBean.OfflineOrderGoodsBean> {


        /**
         * Uses the online order's goods item layout for each row.
         */
        public OfflineOrderDetailGoodsAdapter(Context context, List<OfflineOrderDetailBean.OfflineOrderGoodsBean> datas) {
            super(context, R.layout.item_online_order_detail_goods_layout, datas);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Only delegates to the base class.
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void convert(ViewHolder holder, OfflineOrderDetailBean.OfflineOrderGoodsBean data, int position) {

            holder.setSimpleDraweeViewByUrl(R.id.sdv_goods,data.getPicUrls());
            holder.setText(R.id.tv_goods_name,data.getGoodsName());
            // The SKU row is visible only when the SKU name is not null. Its text joins the SKU
            // name and the unit name with a slash, so Large and box give 已选:Large/box.
            holder.setVisible(R.id.tv_sku_name,data.getShopSkuName() == null?false:true);
            holder.setText(R.id.tv_sku_name,"已选:"+data.getShopSkuName()+"/"+data.getUnitName());
            // The price text goes through TextViewUtils.ChangeTextSize rather than setText.
            TextViewUtils.ChangeTextSize((TextView) holder.getView(R.id.tv_goods_price),
                    "¥"+ Arith.getTwoDecimal(data.getGoodsPrice()));
            // The count is shown with its toString value after the quantity label.
            holder.setText(R.id.tv_goods_num,"数量："+data.getGoodsCnt().toString());
        }
    }
}
