/*
 * Lets the user choose how to handle a refund for goods passed in the arguments: refund only,
 * return and refund, or exchange (return types 1, 2 and 3). It can also offer the shop's or the
 * service line's phone number. initData shows at most three goods, with a "scan all" row that
 * expands to the full list. It picks an adapter by order type, seeds mBundle with the order and
 * shop ids, and starts fetching the store phone. Choosing a type sends every item to
 * calculateRefundMoney. On success, the return type, the amount and the list are added to mBundle
 * and the next page opens.
 */
package com.valratia.user.ui.order;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.google.gson.Gson;
import com.valratia.AppConstants;
import com.valratia.callback.ChooseCallback;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.adapters.AlternativeRefundGoodsAdapter;
import com.valratia.user.adapters.RefundGoodsAdapter;
import com.valratia.user.bean.ApplyRefundBean;
import com.valratia.user.bean.RefundGoodsResultBean;
import com.valratia.user.dialog.CommonRequiryDialog;
import com.valratia.utils.StatusBarCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class SelectRefundTypeFragment extends BaseFragment implements View.OnClickListener {

    private ImageView mIvBack;
    private RecyclerView mRvRefundGoods;
    private LinearLayout mLlScanAll;
    private LinearLayout mLlRefund;
    private LinearLayout mLlRefundExchange;
    private LinearLayout mLlExchange;
    private LinearLayout mLlContactBusiness;
    private LinearLayout mLlService;
    private RefundGoodsAdapter mRefundGoodsAdapter;
    /**
     * Only one of the two adapters is created, chosen by mOrderType; onClick tests the same
     * condition to pick which one to update.
     */
    private AlternativeRefundGoodsAdapter mAlternativeRefundAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_select_refund_type, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The status-bar styling is re-applied each time the fragment becomes visible again, not
        // only when the view is first created.
        if (!hidden) {
            setStatusBar();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView(getView());
        initData();
        initListener();
    }

    private void initView(View mView) {
        mIvBack = mView.findViewById(R.id.iv_back);
        mRvRefundGoods = mView.findViewById(R.id.rv_refund_goods);
        mLlScanAll = mView.findViewById(R.id.ll_scan_all);
        mLlRefund = mView.findViewById(R.id.ll_refund);
        mLlRefundExchange = mView.findViewById(R.id.ll_refund_exchange);
        mLlExchange = mView.findViewById(R.id.ll_exchange);
        mLlContactBusiness = mView.findViewById(R.id.ll_contact_business);
        mLlService = mView.findViewById(R.id.ll_service);
    }

    /**
     * The full goods list from the arguments; it feeds the preview, the "scan all" expansion and
     * the refund-calculation request.
     */
    private ArrayList<RefundGoodsResultBean> refundList;
    private long orderId;
    private long shopId;
    private String mOrderType;
    /**
     * Arguments carried to the next page. orderId and shopId are set once; returnType, refundMoney
     * and refundList are put on each successful calculation. Because the same Bundle is reused, a
     * later choice overwrites the earlier values.
     */
    private Bundle mBundle;

    private void initData() {
        Bundle arguments = getArguments();
        if (null != arguments) {
            refundList = arguments.getParcelableArrayList("refundList");
            orderId = arguments.getLong("orderId", 0L);
            shopId = arguments.getLong("shopId", 0L);
            mOrderType = arguments.getString("orderType", "");
        }

        // With 5 goods, the "scan all" row is visible and limitList holds the first 3; with 2
        // goods, the row is hidden and both are shown. The subList view is copied into a new
        // ArrayList so the adapter gets its own list.
        mLlScanAll.setVisibility(null != refundList && refundList.size() > 3 ? View.VISIBLE : View.GONE);
        ArrayList<RefundGoodsResultBean> limitList = new ArrayList<>(refundList.size() > 3 ? refundList.subList(0, 3) : refundList);
        if (mOrderType.equals("CONSTRUCTIONORDER")) {
            mAlternativeRefundAdapter = new AlternativeRefundGoodsAdapter(getContext(), limitList);
            mRvRefundGoods.setLayoutManager(new LinearLayoutManager(getContext()));
            mRvRefundGoods.setAdapter(mAlternativeRefundAdapter);
        } else {
            mRefundGoodsAdapter = new RefundGoodsAdapter(getContext(), limitList, 2);
            mRvRefundGoods.setLayoutManager(new LinearLayoutManager(getContext()));
            mRvRefundGoods.setAdapter(mRefundGoodsAdapter);
        }
        mBundle = new Bundle();
        mBundle.putLong("orderId", orderId);
        mBundle.putLong("shopId", shopId);
        // Runs asynchronously, so mStrStoreMobile stays unset until the response arrives.
        getStoreInfo();
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mLlScanAll.setOnClickListener(this);
        mLlRefund.setOnClickListener(this);
        mLlRefundExchange.setOnClickListener(this);
        mLlExchange.setOnClickListener(this);
        mLlContactBusiness.setOnClickListener(this);
        mLlService.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.ll_scan_all:
                if (mOrderType.equals("CONSTRUCTIONORDER")) {
                    // Swaps the three-item preview for the full list in whichever adapter was
                    // created.
                    mAlternativeRefundAdapter.updata(refundList);
                } else {
                    mRefundGoodsAdapter.updata(refundList);
                }
                break;
            case R.id.ll_refund:
                //仅退款
                getRefundMoney(1);
                break;
            case R.id.ll_refund_exchange:
                //退货退款
                getRefundMoney(2);
                break;
            case R.id.ll_exchange:
                //仅换货
                getRefundMoney(3);
                break;
            case R.id.ll_contact_business:
                //联系商家
                if (TextUtils.isEmpty(mStrStoreMobile)) {
                    UIUtil.showToast("暂无可用电话");
                    return;
                }
                showDialPhone(mStrStoreMobile);
                break;
            case R.id.ll_service:
                showDialPhone("4000000000");
                break;
        }
    }

    /**
     * Tapping outside the dialog or pressing back cannot close it. Only the dialog callback starts
     * dialing, and ACTION_DIAL just opens the dialer prefilled with the number without placing the
     * call.
     */
    private void showDialPhone(String phoneNum) {
        CommonRequiryDialog common = new CommonRequiryDialog(getMyActivity(), "客服电话", phoneNum, "取消");
        common.setCancelable(false);
        common.setCanceledOnTouchOutside(false);
        common.show();
        common.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object obj) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
                startActivity(intent);
            }
        });
    }

    /**
     * Builds one SKU entry per item in the full refundList, not just the three shown, using each
     * item's selected quantity as refundNum. The bean is serialized with Gson and posted as a JSON
     * body.
     */
    private void getRefundMoney(final int returnType) {
        ApplyRefundBean applyRefundBean = new ApplyRefundBean();
        applyRefundBean.setOrderId(orderId);
        applyRefundBean.setReturnType(returnType);
        List<ApplyRefundBean.ApplyRefundSkusParam> infoList = new ArrayList<>();
        for (RefundGoodsResultBean bean : refundList) {
            ApplyRefundBean.ApplyRefundSkusParam skusParam = new ApplyRefundBean.ApplyRefundSkusParam();
            skusParam.setShopSkuId(bean.getShopSkuId());
            skusParam.setBarcodeId(bean.getBarcodeId());
            skusParam.setRefundNum(bean.getSelectNum());
            infoList.add(skusParam);
        }
        applyRefundBean.setSkuInfos(infoList);
        String toJson = new Gson().toJson(applyRefundBean);
        // On onError nothing happens, so the screen stays as it was and no message is shown.
        HgdApi.getRequestInstance().requestDataWithJson(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object = new JSONObject(response);
                    boolean success = object.getBoolean("success");
                    String message = object.has("message") ? object.getString("message") : "";
                    if (success) {
                        // "data" is read as a string and parsed again as its own JSON object to
                        // get refundMoney as a double.
                        String data = object.getString("data");
                        JSONObject jsonObject = new JSONObject(data);
                        double refundMoney = jsonObject.getDouble("refundMoney");
                        mBundle.putInt("returnType", returnType);
                        mBundle.putDouble("refundMoney", refundMoney);
                        mBundle.putParcelableArrayList("refundList", refundList);
                        openPage("order_refund_exchange", mBundle, false);
                    } else {
                        UIUtil.showToast(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, toJson, "/api/v4/order/calculateRefundMoney", "normal");
    }

    private String mStrStoreMobile;

    private void getStoreInfo() {
        Map<String, String> params = new HashMap<>();
        // The shop id sent here comes from AppConstants.member, not from the shopId field read
        // from the arguments.
        params.put("shopId", AppConstants.member.getShopId() + "");
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object = new JSONObject(response);
                    boolean success = object.getBoolean("success");
                    String message = object.has("message") ? object.getString("message") : "";
                    if (success) {
                        String data = object.getString("data");
                        JSONObject jsonObject = new JSONObject(data);
                        // getString throws if "serviceTel" is absent; the catch block then leaves
                        // mStrStoreMobile unset, and contacting the business shows the toast.
                        mStrStoreMobile = jsonObject.getString("serviceTel");
                    } else {
                        UIUtil.showToast(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, params, "/api/v4/order/getShopInformation", "normal");
    }

}
