/*
 * Runs the after-sales request screen. It reads an order id, a SKU id string and a prepared
 * request bean from the fragment arguments, then posts that bean to fetch the refundable amounts.
 * The reply fills the goods summary, the gift grid and an editable refund amount. The user picks a
 * service type and a refund reason through dialogs, and picking a new type clears any reason
 * already chosen. On submit, the typed amount is checked against the refundable amount from the
 * server, copied with the selections into the same request bean and posted. Success opens a dialog
 * whose confirm button finishes the host activity.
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
import com.valratia.user.dialog.ExchangeReasonDialog;
import com.valratia.user.dialog.ServiceTypeDialog;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.MoneyTextWatcher;
import com.valratia.utils.MoneyValueFilter;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;
import com.valratia.view.recyclerview.GridSpacingItemDecoration;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 发起售后页面
 */
public class ApplyExchangeNewFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "ApplyExchangeNewFragment";
    private ImageView mIvBack;//返回
    private ConstraintLayout mClMain;

    private SimpleDraweeView mIvGoodsPic;//商品图片

    private TextView mTvGoodsName;//商品名称

    private LinearLayout mLaySkuUnit;
    private TextView mTvSpecName;
    private TextView mTvUnit;

    private TextView mTvGoodsPrice;//商品单价

    private TextView mTvGoodsNum;//商品数量

    private LinearLayout mLlPromoGift;//赠品 - 父布局
    private RecyclerView mRvPromoGift;//赠品 - recyclerview

    private LinearLayout mLlServiceType;//服务类型 - 父布局
    private TextView mTvServiceType;//服务类型，默认退货退款

    private LinearLayout mLlRefundReason;//退款原因 - 父布局
    private TextView mTvRefundReason;//显示退款原因

    private EditText mEtRefundMoney;//退款金额
    private TextView mTvFreight;
    private TextView mTvFreightHint;

    private EditText mEtReturnInstruction;//退货说明

    private RecyclerView mRvPics;
    private RefundPicAdapter mRefundPicAdapter;

    private TextView mTvSubmit;//提交发起售后申请

    private String mStrOrderId;
    private String mStrShopSkuId;
    private String mStrServiceType;
    /**
     * Numeric return type sent with the request: 1 when the chosen type is refund only, 2 for any
     * other choice. It is also reset to 2 when the detail loads.
     */
    private int mIntServiceType;
    private String mStrRefundReason;
    /**
     * Trimmed return instruction from the text watcher. It stays null if the field is never
     * edited, and that null is what gets sent.
     */
    private String mStrReturnInstruction;
    /**
     * Set only after every submit check has passed, just before requestRefunds copies it into the
     * request.
     */
    private Double mDoubleRefundsMoney;
    private OrderDetailBean orderDetailBean;
    /**
     * The same instance is serialized twice: first for the detail request, then again for the
     * submit once the return fields are set on it.
     */
    private RefundApplyRequestBean mRequestBean;//订单、所选商品和退款类型
    /**
     * Parsed detail reply. It is null until a successful detail response arrives, and the submit
     * check reads its refundable amount.
     */
    private RefundsMoneyBean mRefundsMoneyBean;
    private RefundSelectPromotionGiftAdapter mRefundSelectPromotionGiftAdapter;

    private EmptyLayout mEmptyLayout;//与网络请求相关的布局状态

    /**
     * Handles the detail request. A transport error hides the wait dialog and puts the empty
     * layout into its network-error state. A response is passed to parserDetail.
     */
    private StringCallback mStringCallbackDetail = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            parserDetail(response);
        }
    };

    /**
     * Handles the submit request. It hides the wait dialog shown by requestRefunds in both
     * outcomes before anything else runs.
     */
    private StringCallback mStringCallbackRefund = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast("退款申请提交失败");
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parserRefund(response);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_apply_exchange_new, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    private void setStatusBar() {
        // White status bar with dark icons. The same calls run again whenever the fragment is
        // shown after being hidden.
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setStatusBar();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The order matters: arguments must be read before initData serializes mRequestBean, and
        // views must be bound before listeners are attached to them.
        initBundleData();
        initView(getView());
        initData();
        initListener();
    }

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
            // Read without a containsKey check, so a missing entry leaves the request bean null.
            mRequestBean = (RefundApplyRequestBean) bundle.getSerializable("requestBean");
        }
    }

    private void initView(View view) {
        mIvBack = view.findViewById(R.id.iv_back);//返回
        mEmptyLayout = view.findViewById(R.id.view_empty_layout);

        mClMain = view.findViewById(R.id.cl_main);

        mIvGoodsPic = view.findViewById(R.id.iv_content);//商品图片
        mTvGoodsName = view.findViewById(R.id.tv_goods_name);//商品名称
        mLaySkuUnit = view.findViewById(R.id.lay_sku_unit);
        mTvSpecName = view.findViewById(R.id.tv_specs);
        mTvUnit = view.findViewById(R.id.tv_unit);
        mTvGoodsPrice = view.findViewById(R.id.tv_price);//商品价格
        mTvGoodsNum = view.findViewById(R.id.tv_goods_num);//商品数量

        mRvPics = view.findViewById(R.id.rv_pics);
        // Four-column grid for the pictures shown when several SKUs are being returned. The
        // spacing values are given in dp and converted to pixels.
        mRvPics.setLayoutManager(new GridLayoutManager(getMyActivity(), 4));
        mRvPics.addItemDecoration(new GridSpacingItemDecoration(4, DensityUtils.dip2px(getMyActivity(), 8), DensityUtils.dip2px(getMyActivity(), 12), false));

        mLlPromoGift = view.findViewById(R.id.ll_promotion_gift);
        mRvPromoGift = view.findViewById(R.id.rv_promo_gift);
        mRvPromoGift.setLayoutManager(new GridLayoutManager(getMyActivity(), 4));
        mRvPromoGift.addItemDecoration(new GridSpacingItemDecoration(4, DensityUtils.dip2px(getMyActivity(), 15), false));
        // Nested scrolling is turned off so the gift grid moves with the page instead of scrolling
        // on its own.
        mRvPromoGift.setNestedScrollingEnabled(false);

        mLlServiceType = view.findViewById(R.id.ll_service_type);//服务类型 - 父布局
        mTvServiceType = view.findViewById(R.id.tv_service_type);//服务类型

        mLlRefundReason = view.findViewById(R.id.ll_refund_reason);//退款原因 - 父布局
        mTvRefundReason = view.findViewById(R.id.tv_refund_reason);//显示退款原因

        mEtRefundMoney = view.findViewById(R.id.et_refund_money);
        // The refund amount field gets both a money text watcher and a money input filter.
        mEtRefundMoney.addTextChangedListener(new MoneyTextWatcher(mEtRefundMoney));
        mEtRefundMoney.setFilters(new InputFilter[]{new MoneyValueFilter()});

        mTvFreight = view.findViewById(R.id.tv_freight);
        mTvFreightHint = view.findViewById(R.id.tv_freight_hint);

        mEtReturnInstruction = view.findViewById(R.id.et_message);//退货说明

        mTvSubmit = view.findViewById(R.id.tv_submit);//提交申请
    }

    private void initData() {
        // Both adapters start with no data. handleDetail fills them once the reply has been
        // parsed.
        mRefundPicAdapter = new RefundPicAdapter(getMyActivity(), null);
        mRvPics.setAdapter(mRefundPicAdapter);

        mRefundSelectPromotionGiftAdapter = new RefundSelectPromotionGiftAdapter(getMyActivity(), null);
        mRvPromoGift.setAdapter(mRefundSelectPromotionGiftAdapter);
        // Posts the serialized request bean to the refund-amount endpoint. The reply goes to
        // mStringCallbackDetail.
        HgdApi.getRequestInstance().requestDataWithJson(mStringCallbackDetail, new Gson().toJson(mRequestBean),
                AppConstants.refund_money_new, "true");
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mLlServiceType.setOnClickListener(this);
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
                mStrReturnInstruction = s.toString().trim();
            }
        });

        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty layout only switches it to the loading state.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Leaves through popBack, so the host activity stays open.
                popBack(null);
                break;
            case R.id.ll_service_type:
                showServiceTypeDialog(mStrServiceType);
                break;
            case R.id.ll_refund_reason:
                // The reason dialog is given the service type, so a type must be chosen first.
                // Confirming the hint dialog then opens the type chooser.
                if (TextUtils.isEmpty(mStrServiceType)) {
                    showRefundHintDialog("请选择服务类型");
                    return;
                }
                showRefundReasonDialog(mStrServiceType, mStrRefundReason);
                break;
            case R.id.tv_submit:
                // Submit checks run in order: service type, then reason, then a non-empty amount,
                // then the upper bound. The first failure stops the submit.
                if (TextUtils.isEmpty(mStrServiceType)) {
                    showRefundHintDialog("请选择服务类型");
                    break;
                }

                if (TextUtils.isEmpty(mStrRefundReason)) {
                    showRefundHintDialog("请选择退款原因");
                    break;
                }

                String refundMoney = mEtRefundMoney.getText().toString().trim();
                if (TextUtils.isEmpty(refundMoney)) {
                    UIUtil.showToast("请输入退款金额");
                    break;
                }

                // Example: with a refundable amount of 50.00, typing 60 shows the toast and stops,
                // while 50 or 30.5 passes. The limit comes from mRefundsMoneyBean, which is set
                // only by a successful detail parse.
                if (Double.valueOf(refundMoney) > mRefundsMoneyBean.getRefundMoney()) {
                    UIUtil.showToast("退款金额不得超出实付款金额");
                    break;
                }

                mDoubleRefundsMoney = Double.valueOf(refundMoney);

                requestRefunds();
                break;
        }
    }

    private void parserDetail(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A true "success" flag means the "data" string is parsed into the bean. A missing key
            // or malformed JSON falls into the catch and shows the network-error state.
            boolean isSuccess = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (isSuccess) {
                mRefundsMoneyBean = gson.fromJson(jsonObject.getString("data"), RefundsMoneyBean.class);
                handleDetail();
            } else {
                // On failure, the server message is shown only when it is not empty, and the page
                // still switches to the error state.
                String msg = jsonObject.getString("statusMsg");
                if (!TextUtils.isEmpty(msg)) {
                    UIUtil.showToast(getActivity(), msg);
                }

                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }
        } catch (Exception e) {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    private void handleDetail() {
        // The default type of return-and-refund (2) is set before the null check, so a type is
        // shown even when the reply holds no data.
        mIntServiceType = 2;
        mStrServiceType = "退货退款";
        mTvServiceType.setText(mStrServiceType);

        if (mRefundsMoneyBean == null) {
            mEmptyLayout.setErrorType(EmptyLayout.NO_DATA);
            return;
        }

        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);

        // A comma in the SKU id string means several SKUs. For example, "12,34" hides the
        // single-goods card and shows every picture in the grid, while "12" shows the card with
        // one picture, name, price and count.
        if (mStrShopSkuId.contains(",")) { // 多个sku
            mClMain.setVisibility(View.GONE);
            mRvPics.setVisibility(View.VISIBLE);
            mRefundPicAdapter.updata(mRefundsMoneyBean.getPicUrls());
        } else {
            mClMain.setVisibility(View.VISIBLE);
            mRvPics.setVisibility(View.GONE);
            // The fallback drawable is used when the picture list is null, empty or starts with an
            // empty URL. Otherwise the first URL is loaded.
            if (mRefundsMoneyBean.getPicUrls() == null || mRefundsMoneyBean.getPicUrls().size() <= 0 || TextUtils.isEmpty(mRefundsMoneyBean.getPicUrls().get(0))) {
                mIvGoodsPic.setImageResource(R.drawable.default_list_fail);
            } else {
                mIvGoodsPic.setImageURI(mRefundsMoneyBean.getPicUrls().get(0));
            }
            mTvGoodsName.setText(mRefundsMoneyBean.getGoodsName());

            // Spec and unit appear only when the item is not a single SKU with a single unit. A
            // unit of "box" becomes "/box", and an empty unit shows nothing.
            if (mRefundsMoneyBean.isSingleSkuSingleUnit()) { // 单sku单单位
                mLaySkuUnit.setVisibility(View.GONE);
            } else {
                mLaySkuUnit.setVisibility(View.VISIBLE);
                mTvSpecName.setText(mRefundsMoneyBean.getShopSkuValue() + "");
                String strUnitName = TextUtils.isEmpty(mRefundsMoneyBean.getUnitName()) ? "" : "/" + mRefundsMoneyBean.getUnitName();
                mTvUnit.setText(strUnitName);
            }

            // Price is formatted by Arith with a ¥ prefix, and the count is prefixed with "x".
            mTvGoodsPrice.setText("¥" + Arith.doubleToString(mRefundsMoneyBean.getGoodsPrice()));
            mTvGoodsNum.setText("x" + mRefundsMoneyBean.getGoodsCnt());
        }

        // getGiftRefunds returns a Boolean object, so a null value hides the gift section just as
        // false does.
        if (mRefundsMoneyBean != null && mRefundsMoneyBean.getGiftRefunds() != null && mRefundsMoneyBean.getGiftRefunds()) {
            mLlPromoGift.setVisibility(View.VISIBLE);
            mRefundSelectPromotionGiftAdapter.updata(mRefundsMoneyBean.getGiftMessage());
        } else {
            mLlPromoGift.setVisibility(View.GONE);
        }

        // The field is prefilled with the full refundable amount, so submitting it unchanged
        // passes the upper-bound check.
        mEtRefundMoney.setText(Arith.doubleToString(mRefundsMoneyBean.getRefundMoney()) + "");

        // The freight note appears only for an "undeliver" status with non-zero freight. The
        // freight is joined to the text directly, without Arith formatting.
        if ("undeliver".equalsIgnoreCase(mRefundsMoneyBean.getOrderStatus()) && mRefundsMoneyBean.getFreight() != 0) {
            mTvFreight.setText("（包含运费¥" + mRefundsMoneyBean.getFreight() + ")");
        } else {
            mTvFreight.setText("");
        }

        // The freight hint is shown only for an "unreceipt" status with non-zero freight. Both
        // status checks ignore case and are independent of each other.
        if ("unreceipt".equalsIgnoreCase(mRefundsMoneyBean.getOrderStatus()) && mRefundsMoneyBean.getFreight() != 0) {
            mTvFreightHint.setVisibility(View.VISIBLE);
        } else {
            mTvFreightHint.setVisibility(View.GONE);
        }
    }

    //提示弹框，确认后打开对应的选择弹框
    private void showRefundHintDialog(final String content) {
        // The dialog cannot be dismissed by back or an outside tap. Its callback compares the
        // content text to choose which chooser to open, and any other text does nothing on
        // confirm.
        CommonHintDialog dialog = new CommonHintDialog(getMyActivity(), content, "");
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int code) {
                if (content.equalsIgnoreCase("请选择服务类型")) {
                    showServiceTypeDialog(mStrServiceType);
                } else if (content.equalsIgnoreCase("请选择退款原因")) {
                    showRefundReasonDialog(mStrServiceType, mStrRefundReason);
                }
            }
        });
    }

    //选择退款类型弹框
    private void showServiceTypeDialog(String serviceType) {
        ServiceTypeDialog serviceTypeDialog = new ServiceTypeDialog(getMyActivity(), serviceType);
        serviceTypeDialog.setCancelable(true);
        serviceTypeDialog.setCanceledOnTouchOutside(true);
        serviceTypeDialog.show();
        serviceTypeDialog.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object t) {
                // The result is cast to String and replaces both the stored type and the label.
                mStrServiceType = (String) t;
                mTvServiceType.setText(mStrServiceType);

                // "仅退款" (refund only) maps to 1, and every other choice maps to 2.
                if ("仅退款".equalsIgnoreCase(mStrServiceType)) {  //仅退款
                    mIntServiceType = 1;
                } else {
                    mIntServiceType = 2;
                }

                // The reason is cleared because reasons belong to a service type. After a type
                // change, submit stops until a new reason is chosen.
                mStrRefundReason = "";
                mTvRefundReason.setText(mStrRefundReason);
            }
        });
    }

    //选择退款原因弹框
    private void showRefundReasonDialog(String refundType, String refundReasonDetail) {
        // The current type and reason are passed to the dialog. The chosen result replaces the
        // stored reason and its label.
        ExchangeReasonDialog exchangeReasonDialog = new ExchangeReasonDialog(getMyActivity(), refundType, refundReasonDetail);
        exchangeReasonDialog.setCancelable(true);
        exchangeReasonDialog.setCanceledOnTouchOutside(true);
        exchangeReasonDialog.show();
        exchangeReasonDialog.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object t) {
                mStrRefundReason = (String) t;
                mTvRefundReason.setText(mStrRefundReason);
            }
        });
    }

    //申请售后
    private void requestRefunds() {
        // This wait dialog is dismissed in mStringCallbackRefund on both error and response.
        showWaitDialog();

        // The four return fields are set on the same bean used for the detail request, so its
        // order and SKU data are sent again unchanged.
        mRequestBean.setReturnType(mIntServiceType);
        mRequestBean.setRefundMoney(mDoubleRefundsMoney);
        mRequestBean.setReturnReason(mStrRefundReason);
        mRequestBean.setReturnInstruction(mStrReturnInstruction);
        String json = new Gson().toJson(mRequestBean);
        HgdApi.getRequestInstance().requestDataWithJson(mStringCallbackRefund, json, AppConstants.refund_apply_new, "normal");
    }

    private void parserRefund(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            // Success opens a confirm-only dialog. A failure flag goes to
            // CommonMethod.handleApiException with a fallback message, and a parse error shows
            // that same message as a toast.
            if (success) {
                showBaseDialog("提交成功", "请等待商家处理，24小时内可撤销退款申请，使用银行卡快捷支付的退款到账时间为1-5个工作日", "我知道了");
            } else {
                CommonMethod.handleApiException(getActivity(), jsonObject, "退换申请提交失败");
            }
        } catch (Exception e) {
            UIUtil.showToast("退换申请提交失败");
        }
    }

    //按钮文字只有一个的弹框
    private void showBaseDialog(String title, String msg, String okText) {
        NewBaseDialog newBaseDialog = new NewBaseDialog(getMyActivity(), title, msg, okText);
        // Cannot be dismissed by back or an outside tap, so the user has to go through the button.
        newBaseDialog.setCancelable(false);
        newBaseDialog.setCanceledOnTouchOutside(false);
        newBaseDialog.show();
        newBaseDialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int code) {
                // Only callback code 1 finishes the host activity.
                if (code == 1) {
                    getMyActivity().finish();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the chosen type and reason when the fragment is destroyed.
        if (mStrServiceType != null) {
            mStrServiceType = null;
        }
        if (mStrRefundReason != null) {
            mStrRefundReason = null;
        }
    }

    /**
     * Gives every item an 8dp offset on its top and left sides.
     */
    public class ItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public ItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.top = DensityUtils.dip2px(8);
            outRect.left = DensityUtils.dip2px(8);
        }
    }
}
