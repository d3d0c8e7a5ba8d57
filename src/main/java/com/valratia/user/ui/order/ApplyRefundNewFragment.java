/*
 * A refund application form for one or more order items. It reads the order, SKU ids and a
 * prepared request bean from the fragment arguments, and sends that bean to the refund-amount
 * endpoint. The reply, a RefundsMoneyBean, fills in the goods display, the optional gift list, the
 * prefilled refund amount and the freight notes. The user picks a reason in a dialog, may edit the
 * amount and add an instruction, then submits. Submit checks the input, writes it into the same
 * request bean and posts it to the apply endpoint. On success a dialog can close the activity.
 */
package com.valratia.user.ui.order;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.valratia.AppConstants;
import com.valratia.callback.ChooseCallback;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.CommonHintDialog;
import com.valratia.dialog.NewBaseDialog;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.adapters.RefundPicAdapter;
import com.valratia.user.adapters.RefundSelectPromotionGiftAdapter;
import com.valratia.user.bean.OrderDetailBean;
import com.valratia.user.bean.RefundApplyRequestBean;
import com.valratia.user.bean.RefundsMoneyBean;
import com.valratia.user.dialog.RefundReasonDialog;
import com.valratia.utils.Arith;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.MoneyTextWatcher;
import com.valratia.utils.MoneyValueFilter;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;
import com.valratia.view.recyclerview.GridSpacingItemDecoration;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * One onClick handles the back button, the reason row and the submit button; each is registered in
 * initListener.
 */
public class ApplyRefundNewFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "ApplyRefundFragment";
    // UI
    private ImageView mIvBack;
    /**
     * Covers the form with loading, error or no-data states; tapping it sends the detail request
     * again.
     */
    private EmptyLayout mEmptyLayout;
    /**
     * Single-item card, shown only when mStrShopSkuId holds no comma; the picture grid is shown
     * instead otherwise.
     */
    private ConstraintLayout mClMain;
    private SimpleDraweeView mIvGoodsPic;
    private TextView mTvGoodsName;
    private TextView mTvSpecName;
    private TextView mTvGoodsPrice;
    private TextView mTvGoodsNum;
    private RecyclerView mRvPics;  //商品图片
    private LinearLayout mLlPromoGift;
    private RecyclerView mRvPromoGift; //赠品选择
    private LinearLayout mLlRefundReason;  //退货原因
    private TextView mTvRefundReason;
    private EditText mEtRefundMoney;
    private TextView mTvFreight; //运费
    /**
     * Visible only when the order status is "unreceipt" and the freight is non-zero.
     */
    private TextView mTvFreightHint;
    private EditText mEtReturnInstruction;  //退货原因说明
    private TextView mTvSubmit; //提交

    // Data
    private String mStrOrderId; // 订单ID
    private String mStrServiceType; // 退款类型
    /**
     * Set only by the reason dialog's callback; while it is empty, submit opens the hint dialog
     * instead of sending.
     */
    private String mStrRefundReason; // 退货原因
    /**
     * Updated, trimmed, on every edit of the instruction field; stays null if the user never
     * types, and is sent as is.
     */
    private String mStrReturnInstruction; // 退货说明
    /**
     * A comma in this value selects the multi-item layout; handleDetail calls contains on it, so
     * the arguments are expected to carry shopSkuId.
     */
    private String mStrShopSkuId;
    /**
     * Detail reply; its refund money both prefills the amount field and caps what may be
     * submitted.
     */
    private RefundsMoneyBean mRefundsMoneyBean;
    private RefundPicAdapter mRefundPicAdapter;
    private RefundSelectPromotionGiftAdapter mRefundSelectPromotionGiftAdapter;
    /**
     * Amount parsed from the input after validation, copied into mRequestBean by requestRefunds.
     */
    private Double mDoubleRefundsMoney;
    private OrderDetailBean orderDetailBean;
    /**
     * Serialized unchanged for the detail request, then filled with amount, reason and instruction
     * and serialized again for the apply request.
     */
    private RefundApplyRequestBean mRequestBean; // 订单、所选商品和退款类型

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_apply_refund_new, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The status bar is set when the view is created and again in onHiddenChanged.
        setStatusBar();
    }

    /**
     * Sets a white status bar and applies StatusBarCompat's dark background setting to the hosting
     * activity.
     */
    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reapplied only when the fragment becomes visible again, so a status bar style set while
        // it was hidden is replaced.
        if (!hidden) {
            setStatusBar();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: the arguments must be read before initData, because requestData sends
        // mRequestBean. initView must run before initData, because the adapters are attached to the
        // RecyclerViews it looks up.
        initBundleData();
        initView(getView());
        initData();
        initListener();
    }

    /**
     * With no arguments, every field stays null; each optional key is read only when present.
     */
    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("orderId")) {
                mStrOrderId = bundle.getString("orderId");
            }
            if (bundle.containsKey("shopSkuId")) {
                mStrShopSkuId = bundle.getString("shopSkuId");
            }
            if (bundle.containsKey("orderDetailBean")) {
                orderDetailBean = (OrderDetailBean) bundle.getSerializable("orderDetailBean");
            }
            // Read without a containsKey check; a missing key gives null, and Gson turns a null
            // bean into the JSON text "null".
            mRequestBean = (RefundApplyRequestBean) bundle.getSerializable("requestBean");
        }
    }

    private void initView(View view) {
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.view_empty_layout);
        mClMain = (ConstraintLayout) view.findViewById(R.id.cl_main);
        mIvGoodsPic = (SimpleDraweeView) view.findViewById(R.id.iv_content);
        mTvGoodsName = (TextView) view.findViewById(R.id.tv_goods_name);
        mTvSpecName = (TextView) view.findViewById(R.id.tv_specs);
        mTvGoodsPrice = (TextView) view.findViewById(R.id.tv_price);
        mTvGoodsNum = (TextView) view.findViewById(R.id.tv_goods_num);
        mRvPics = (RecyclerView) view.findViewById(R.id.rv_pics);
        // Four-column grid for the pictures of several items.
        mRvPics.setLayoutManager(new GridLayoutManager(getMyActivity(), 4));
        //GridSpacingItemDecoration说明，列数，左右间隔，上设备间隔，是否包含头部
        mRvPics.addItemDecoration(new GridSpacingItemDecoration(4, DensityUtils.dip2px(getMyActivity(), 8), DensityUtils.dip2px(getMyActivity(), 12), false));
        mLlPromoGift = (LinearLayout) view.findViewById(R.id.ll_promotion_gift);
        mRvPromoGift = (RecyclerView) view.findViewById(R.id.rv_promo_gift);
        mRvPromoGift.setLayoutManager(new GridLayoutManager(getMyActivity(), 4));
        // The gift grid uses four columns with 15dp spacing and does not take part in nested
        // scrolling.
        mRvPromoGift.addItemDecoration(new GridSpacingItemDecoration(4, DensityUtils.dip2px(getMyActivity(), 15), false));
        mRvPromoGift.setNestedScrollingEnabled(false);
        mLlRefundReason = (LinearLayout) view.findViewById(R.id.ll_refund_reason);
        mTvRefundReason = (TextView) view.findViewById(R.id.tv_refund_reason);
        mEtRefundMoney = (EditText) view.findViewById(R.id.et_refund_money);
        // Both the watcher and the filter act on every edit of the amount; submit parses whatever
        // text remains.
        mEtRefundMoney.addTextChangedListener(new MoneyTextWatcher(mEtRefundMoney));
        mEtRefundMoney.setFilters(new InputFilter[]{new MoneyValueFilter()});

        mTvFreight = (TextView) view.findViewById(R.id.tv_freight);
        mTvFreightHint = (TextView) view.findViewById(R.id.tv_freight_hint);
        mEtReturnInstruction = (EditText) view.findViewById(R.id.et_message);
        mTvSubmit = (TextView) view.findViewById(R.id.tv_submit);
    }

    private void initData() {
        // Both adapters start with no list; handleDetail fills them through updata once the reply
        // arrives.
        mRefundPicAdapter = new RefundPicAdapter(getMyActivity(), null);
        mRvPics.setAdapter(mRefundPicAdapter);
        mRefundSelectPromotionGiftAdapter = new RefundSelectPromotionGiftAdapter(getMyActivity(), null);
        mRvPromoGift.setAdapter(mRefundSelectPromotionGiftAdapter);
        // The request starts at once; the form stays behind the empty layout until the reply is
        // handled.
        requestData();
    }
    private void initListener() {
        mIvBack.setOnClickListener(this);
        mLlRefundReason.setOnClickListener(this);
        mTvSubmit.setOnClickListener(this);

        mEtReturnInstruction.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the final text matters, so the other two watcher callbacks are left empty.
                mStrReturnInstruction = s.toString().trim();
            }
        });
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to the loading state before the retry so the overlay does not keep
                // showing the old error.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestData();
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.ll_refund_reason:
                showRefundReasonDialog(mStrRefundReason);
                break;
            case R.id.tv_submit:
                // Checks run in order: reason, non-empty amount, then the cap. With refund money
                // 50.0, input "60" shows the cap toast and stops; "50" passes because the
                // comparison is strict.
                if (TextUtils.isEmpty(mStrRefundReason)) {
                    showRefundHintDialog();
                    return;
                }
                String refunds = mEtRefundMoney.getText().toString().trim();
                if (TextUtils.isEmpty(refunds)) {
                    UIUtil.showToast("请输入退款金额");
                    return;
                }
                Double dRefunds = Double.valueOf(refunds);
                // mRefundsMoneyBean is only set after a successful detail reply.
                if (dRefunds > mRefundsMoneyBean.getRefundMoney()) {
                    UIUtil.showToast("退款金额不得超出实付款金额");
                    return;
                }
                mDoubleRefundsMoney = dRefunds;
                requestRefunds();
                break;
            default:
                break;
        }
    }


    private void requestData() {
        // Sends the request bean exactly as it came from the arguments.
        String jsonBody = new Gson().toJson(mRequestBean);
        HgdApi.getRequestInstance().requestDataWithJson(mStringCallbackDetail, jsonBody,
                AppConstants.refund_money_new, "true");
    }

    /**
     * Network failures show the error state; every other reply goes to parserDetail.
     */
    private StringCallback mStringCallbackDetail = new StringCallback() {

        @Override
        public void onError(Call call, final Exception e, int id) {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            parserDetail(response);
        }
    };

    /**
     * The reply must be JSON with a boolean "success". handleDetail runs inside the try block, so
     * an exception it throws also ends in the error state.
     */
    private void parserDetail(String response) {
        try {
            JSONObject object = new JSONObject(response);
            boolean success = object.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                // getString returns a nested object as its JSON text, which Gson then maps onto
                // RefundsMoneyBean.
                mRefundsMoneyBean = gson.fromJson(object.getString("data"), RefundsMoneyBean.class);
                handleDetail();
            } else {
                // If "statusMsg" is missing, getString throws and the catch block shows the error
                // state instead.
                String statusMsg = object.getString("statusMsg");
                if (!TextUtils.isEmpty(statusMsg)) {
                    UIUtil.showToast(getActivity(), statusMsg); //请求失败
                }
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }
        } catch (Exception e) {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    private void handleDetail() {
        // Null when the reply's "data" holds no object for Gson to map.
        if (mRefundsMoneyBean == null) {
            mEmptyLayout.setErrorType(EmptyLayout.NO_DATA);
            return;
        }
        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        // For example, "12,15" shows the picture grid for all items, while "12" shows the
        // single-item card.
        if (mStrShopSkuId.contains(",")) {//1、如果是多件
            mClMain.setVisibility(View.GONE);
            mRvPics.setVisibility(View.VISIBLE);
            mRefundPicAdapter.updata(mRefundsMoneyBean.getPicUrls());
        } else {//2、如果是单件
            mClMain.setVisibility(View.VISIBLE);
            mRvPics.setVisibility(View.GONE);
            // Uses the first picture URL when there is a non-empty one, otherwise the default
            // image.
            if (mRefundsMoneyBean.getPicUrls() != null && mRefundsMoneyBean.getPicUrls().size() > 0 && !TextUtils.isEmpty(mRefundsMoneyBean.getPicUrls().get(0))) {
                mIvGoodsPic.setImageURI(mRefundsMoneyBean.getPicUrls().get(0));
            } else {
                mIvGoodsPic.setImageResource(R.drawable.default_list_fail);
            }
            mTvGoodsName.setText(mRefundsMoneyBean.getGoodsName());
            if (TextUtils.isEmpty(mRefundsMoneyBean.getShopSkuValue())) {
                mTvSpecName.setText("");
            } else {
                // Shown as "value/unit"; with no SKU value the spec line is cleared.
                mTvSpecName.setText(mRefundsMoneyBean.getShopSkuValue() + "/" + mRefundsMoneyBean.getUnitName());
            }
            mTvGoodsPrice.setText("¥" + Arith.doubleToString(Double.valueOf(mRefundsMoneyBean.getGoodsPrice())));

            mTvGoodsNum.setText("x" + mRefundsMoneyBean.getGoodsCnt());
        }
        // getGiftRefunds is a Boolean, and a null value hides the gift section, the same as false.
        if (mRefundsMoneyBean != null && mRefundsMoneyBean.getGiftRefunds() != null &&
                mRefundsMoneyBean.getGiftRefunds()) {
            mLlPromoGift.setVisibility(View.VISIBLE);
            mRefundSelectPromotionGiftAdapter.updata(mRefundsMoneyBean.getGiftMessage());
        } else {
            mLlPromoGift.setVisibility(View.GONE);
        }
        // Prefills the field with the maximum refund, so an unchanged amount passes the submit
        // check.
        mEtRefundMoney.setText("" + Arith.doubleToString(Double.valueOf(mRefundsMoneyBean.getRefundMoney())));
        // "undeliver" shows the freight as part of the amount; "unreceipt" with non-zero freight
        // shows the hint; any other status shows neither.
        if ("undeliver".equalsIgnoreCase(mRefundsMoneyBean.getOrderStatus())) {
            mTvFreight.setText("（包含运费¥" + mRefundsMoneyBean.getFreight() + ")");
        } else {
            mTvFreight.setText("");
        }
        if ("unreceipt".equalsIgnoreCase(mRefundsMoneyBean.getOrderStatus()) && mRefundsMoneyBean.getFreight() != 0) {
            mTvFreightHint.setVisibility(View.VISIBLE);
        } else {
            mTvFreightHint.setVisibility(View.GONE);
        }
    }

    /**
     * Cannot be dismissed by back or outside touch; its callback, of any type, opens the reason
     * dialog.
     */
    private void showRefundHintDialog() {
        final CommonHintDialog commonHintDialog = new CommonHintDialog(getMyActivity(), "请选择退款原因", "");
        commonHintDialog.setCancelable(false);
        commonHintDialog.setCanceledOnTouchOutside(false);
        commonHintDialog.show();
        commonHintDialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int type) {
                showRefundReasonDialog(mStrRefundReason);
            }
        });
    }

    /**
     * Opens with the current reason, which may be null, so the dialog can preselect it.
     */
    private void showRefundReasonDialog(String strRefundReason) {
        RefundReasonDialog dialog = new RefundReasonDialog(getMyActivity(), strRefundReason);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object strings) {
                // The chosen result is cast to String and both stored and shown.
                mStrRefundReason = (String) strings;
                mTvRefundReason.setText(mStrRefundReason);
            }
        });
    }

    /**
     * The wait dialog is hidden in both callbacks of mStringCallbackRefund. The same bean is
     * changed each time, so a second submit overwrites the earlier amount, reason and instruction.
     */
    private void requestRefunds() {
        showWaitDialog();
        mRequestBean.setRefundMoney(mDoubleRefundsMoney);
        mRequestBean.setReturnReason(mStrRefundReason);
        mRequestBean.setReturnInstruction(mStrReturnInstruction);
        String jsonBody = new Gson().toJson(mRequestBean);
        HgdApi.getRequestInstance().requestDataWithJson(mStringCallbackRefund, jsonBody,
                AppConstants.refund_apply_new, "normal");
    }

    private StringCallback mStringCallbackRefund = new StringCallback() {

        @Override
        public void onError(Call call, final Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast("退款申请提交失败");
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parserRefund(response);
        }
    };

    /**
     * Success shows the confirmation dialog. Otherwise the reply's "message" is shown, and a
     * missing key or bad JSON falls back to the generic failure toast.
     */
    private void parserRefund(String response) {
        try {
            JSONObject object = new JSONObject(response);
            boolean success = object.getBoolean("success");
            if (success) {
                showBaseDialog("提交成功", "请等待商家处理，24小时内可撤销退款申请，使用银行卡快捷支付的退款到账时间为1-5个工作日", "我知道了");
            } else {
                UIUtil.showToast(object.getString("message"));
            }
        } catch (Exception e) {
            UIUtil.showToast("退款申请提交失败");
        }
    }

    /**
     * Non-cancelable dialog; only callback type 1 finishes the activity, and other types do
     * nothing here.
     */
    private void showBaseDialog(String message, String content, String rightString) {
        final NewBaseDialog baseDialog = new NewBaseDialog(getMyActivity(), message, content, rightString);
        baseDialog.setCancelable(false);
        baseDialog.setCanceledOnTouchOutside(false);
        baseDialog.show();
        baseDialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int type) {
                if (type == 1) {//跳转回订单页面
                    getMyActivity().finish();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the service type and chosen reason when the fragment is destroyed.
        if (mStrServiceType != null)
            mStrServiceType = null;
        if (mStrRefundReason != null)
            mStrRefundReason = null;
    }

    public class ItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public ItemDecoration(int space) {
            this.space = space;
        }

        /**
         * Every item gets 8dp above and 6dp on the left, converted to pixels by DensityUtils.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.top = DensityUtils.dip2px(8);
            outRect.left = DensityUtils.dip2px(6);
        }
    }
}
