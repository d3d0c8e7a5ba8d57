/*
 * Shows an order's number and amount and lets the user build an invoice request. The invoice type
 * and title come from dialogs, and the receiving address comes from the default entry of an
 * address-list request or from a bundle passed to onDataReset. onActivityCreated runs setup in a
 * fixed order: read arguments, bind views, attach click listeners, then fill the header and fetch
 * addresses. The chosen ids live in fields that the commit button checks before acting. The isFrom
 * argument decides the outcome: value 1 hands the chosen parameters back through popBack, while
 * other values post the application to the server and pop the page on success.
 */
package com.valratia.user.ui.invoice;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dingapp.andriod.consumer.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.callback.ChooseCallback;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.bean.InvoiceParamBean;
import com.valratia.user.bean.InvoiceTitleBean;
import com.valratia.user.bean.OrderAddressNewBean;
import com.valratia.user.dialog.InvoiceTitleDialog;
import com.valratia.user.dialog.InvoiceTypeDialog;
import com.valratia.user.event.OrderEvent;
import com.valratia.utils.Arith;
import com.valratia.utils.StatusBarCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class ApplyInvoiceFragment extends BaseFragment implements View.OnClickListener {

    private ImageView mIvBack;
    private TextView mTvOrderNo;
    private double mOrderMoney;
    /**
     * Id of the chosen invoice title; it stays 0 until setInvoiceData runs, and the commit handler
     * treats 0 as nothing chosen.
     */
    private long mLongInvoiceTitleId;
    /**
     * Id of the receiving address, set only by setAddrData; a value of 0 blocks the commit handler
     * the same way.
     */
    private long mLongAddressId;
    private TextView mTvOrderMoney;
    private TextView mTvInvoiceType;
    private LinearLayout mLlInvoiceTitleType;
    private TextView mTvInvoiceTitleType;
    private TextView mTvInvoiceTitle;
    private LinearLayout mLlIdentificationCode;
    private TextView mTvIdentificationCode;
    private LinearLayout mLlBankInfo;
    private TextView mTvBankName;
    private TextView mTvBankAccount;
    private TextView mTvRegisterAddr;
    private TextView mTvRegisterPhone;
    private LinearLayout mLlExpand;
    private TextView mTvExpand;
    private LinearLayout mLlAddr;
    private TextView mTvAddAddr;
    private LinearLayout mLlAddrInfo;
    private TextView mTvReceiverName;
    private TextView mTvReceiverMobile;
    private TextView mTvReceiverAddr;
    private TextView mTvCommitApply;
    private TextView mTvNoInvoice;
    private String mStrOrderNo;
    /**
     * Receiver fields copied from the shown address and sent as-is by applyInvoice; the commit
     * check on the address id keeps applyInvoice from running before they are set.
     */
    private String receiveName;
    private String receiveMobile;
    private String receiveAddress;
    /**
     * Caller mode from the isFrom argument: 1 returns the parameters without a request; after a
     * successful request, 2 also posts an OrderEvent, 0 and 3 only pop the page, and any other
     * value leaves the page open.
     */
    private int isFrom = 0;

    /**
     * Whether the bank-details block is shown; setInvoiceData forces it back to false each time a
     * title is picked.
     */
    private boolean isExpand = false;

    /**
     * Invoice type code sent to the server; it starts as ORDINARY and is replaced by whatever
     * string the type dialog returns.
     */
    private String mInvoiceType = "ORDINARY";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_apply_invoice_layout, null);
        return root;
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
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // EventBus throws when the same subscriber is registered twice, so this check keeps a
        // second onActivityCreated on this instance from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Arguments must be read first because initData puts the order number and amount on
        // screen, and views must be bound before initListener attaches to them.
        initBundleData();
        initView(getView());
        initListener();
        initData();
    }

    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments the order number stays null, the amount stays 0 and isFrom stays
            // 0.
            mStrOrderNo = bundle.getString("orderNo", "");
            mOrderMoney = bundle.getDouble("payMoney", 0.00);
            isFrom = bundle.getInt("isFrom", 0);
        }
    }

    private void initView(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        mTvOrderNo = view.findViewById(R.id.tv_order_no);
        mTvOrderMoney = view.findViewById(R.id.tv_order_money);
        mTvInvoiceType = view.findViewById(R.id.tv_invoice_type);
        mLlInvoiceTitleType = view.findViewById(R.id.ll_invoice_title_type);
        mTvInvoiceTitleType = view.findViewById(R.id.tv_invoice_title_type);
        mTvInvoiceTitle = view.findViewById(R.id.tv_invoice_title);
        mLlIdentificationCode = view.findViewById(R.id.ll_identification_code);
        mTvIdentificationCode = view.findViewById(R.id.tv_identification_code);
        mLlBankInfo = view.findViewById(R.id.ll_bank_info);
        mTvBankName = view.findViewById(R.id.tv_bank_name);
        mTvBankAccount = view.findViewById(R.id.tv_bank_account);
        mTvRegisterAddr = view.findViewById(R.id.tv_register_address);
        mTvRegisterPhone = view.findViewById(R.id.tv_register_phone);
        mLlExpand = view.findViewById(R.id.ll_expand);
        mTvExpand = view.findViewById(R.id.tv_expand);
        mLlAddr = view.findViewById(R.id.ll_address);
        mTvAddAddr = view.findViewById(R.id.tv_add_addr);
        mLlAddrInfo = view.findViewById(R.id.ll_addr_info);
        mTvReceiverName = view.findViewById(R.id.tv_receiver_name);
        mTvReceiverMobile = view.findViewById(R.id.tv_receiver_mobile);
        mTvReceiverAddr = view.findViewById(R.id.tv_receive_addr);
        mTvCommitApply = view.findViewById(R.id.tv_commit_apply);
        mTvNoInvoice = view.findViewById(R.id.tv_no_invoice);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvInvoiceType.setOnClickListener(this);
        mTvInvoiceTitle.setOnClickListener(this);
        mLlExpand.setOnClickListener(this);
        mLlAddr.setOnClickListener(this);
        mTvCommitApply.setOnClickListener(this);
        mTvNoInvoice.setOnClickListener(this);
    }

    private void initData() {
        mTvOrderNo.setText(mStrOrderNo);
        // The amount is prefixed with the yuan sign and formatted by Arith.doubleToString.
        mTvOrderMoney.setText("\u00A5" + Arith.doubleToString(mOrderMoney));
        //请求收货地址数据
        requestAddressData();
    }

    /**
     * Fills the title section from the chosen title. Type 1 is labelled personal and any other
     * type enterprise; only type 2 shows the identification code row and the expand row and fills
     * the bank fields, with a dash for each null value. For example, a type 2 title with no bank
     * account shows its code and a dash for the account, and it starts collapsed because isExpand
     * is reset with the bank block hidden.
     */
    private void setInvoiceData(InvoiceTitleBean bean) {
        if (bean == null) {
            return;
        }
        mLongInvoiceTitleId = bean.getId();
        mLlInvoiceTitleType.setVisibility(View.VISIBLE);
        mTvInvoiceTitleType.setText(bean.getType() == 1 ? "个人" : "企业");
        mTvInvoiceTitle.setText(bean.getName() != null ? bean.getName() : "—");
        mLlIdentificationCode.setVisibility(bean.getType() == 2 ? View.VISIBLE : View.GONE);
        mLlExpand.setVisibility(bean.getType() == 2 ? View.VISIBLE : View.GONE);
        mLlBankInfo.setVisibility(View.GONE);
        isExpand = false;
        mTvExpand.setText("展开");
        mTvExpand.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.ic_arrow_down_blue), null);
        if (bean.getType() == 2) {
            mTvIdentificationCode.setText(bean.getIdentificationCode() != null ? bean.getIdentificationCode() : "—");
            mTvBankName.setText(bean.getAccountType() != null ? bean.getAccountType() : "—");
            mTvBankAccount.setText(bean.getBankAccount() != null ? bean.getBankAccount() : "—");
            mTvRegisterAddr.setText(bean.getRegisterAddress() != null ? bean.getRegisterAddress() : "—");
            mTvRegisterPhone.setText(bean.getRegisterMobile() != null ? bean.getRegisterMobile() : "—");
        }
    }

    /**
     * Shows an address in place of the add-address prompt and keeps its id and receiver fields for
     * the commit step. The street text is the address and house number joined with no separator,
     * so "Main St 5" and "Room 2" become "Main St 5Room 2".
     */
    private void setAddrData(OrderAddressNewBean bean) {
        mTvAddAddr.setVisibility(View.GONE);
        mLlAddrInfo.setVisibility(View.VISIBLE);
        mLongAddressId = bean.getAddressId();
        receiveName = bean.getReceiverName();
        receiveMobile = bean.getReceiverMobile();
        receiveAddress = bean.getAddress() + bean.getHouseNumber();
        mTvReceiverName.setText(receiveName);
        mTvReceiverMobile.setText(receiveMobile);
        mTvReceiverAddr.setText(receiveAddress);
    }

    @Override
    protected void onDataReset(Bundle bundle) {
        super.onDataReset(bundle);
        // Only a bundle carrying an address_info entry changes the screen; its value goes through
        // setAddrData, which also sets mLongAddressId and so unblocks the commit check.
        if (bundle != null && bundle.containsKey("address_info")) {
            OrderAddressNewBean addressInfo = (OrderAddressNewBean) bundle.getSerializable("address_info");
            if (addressInfo != null) {
                setAddrData(addressInfo);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are routed by view id; only the seven views given this listener in initListener
        // reach here.
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.tv_invoice_type:
                selectInvoiceType();
                break;
            case R.id.tv_invoice_title:
                selectInvoiceTitle();
                break;
            case R.id.ll_expand:
                // Toggles the bank block and swaps the label and arrow icon between the collapsed
                // and expanded states; setInvoiceData repeats the collapsed settings, so both
                // places need changing together.
                if (isExpand) {
                    isExpand = false;
                    mLlBankInfo.setVisibility(View.GONE);
                    mTvExpand.setText("展开");
                    mTvExpand.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.ic_arrow_down_blue), null);
                } else {
                    isExpand = true;
                    mLlBankInfo.setVisibility(View.VISIBLE);
                    mTvExpand.setText("收起");
                    mTvExpand.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.ic_arrow_up_blue), null);
                }
                break;
            case R.id.ll_address: //跳转地址选择
                openPage("select_address", null, true);
                break;
            case R.id.tv_commit_apply://申请开票
                // Both ids must be non-zero before anything is sent or returned; the title is
                // checked first, so with neither chosen only the title prompt appears.
                if (mLongInvoiceTitleId == 0) {
                    UIUtil.showToast("请选择发票抬头");
                    return;
                }
                if (mLongAddressId == 0) {
                    UIUtil.showToast("请选择收票人地址");
                    return;
                }
                // In mode 1 no request is made: the type, the fixed content text, the title id and
                // the address id travel back in an InvoiceParamBean under invoice_info, with the
                // displayed title type and name as strings for the caller to show.
                if (isFrom == 1) {
                    Bundle b = new Bundle();
                    InvoiceParamBean bean = new InvoiceParamBean();
                    bean.setInvoiceType(mInvoiceType);
                    bean.setInvoiceContent("商品明细");
                    bean.setInvoiceTitleId(mLongInvoiceTitleId);
                    bean.setAddressId(mLongAddressId);
                    b.putSerializable("invoice_info", bean);
                    b.putString("invoice_title_type", mTvInvoiceTitleType.getText().toString());
                    b.putString("invoice_title_name", mTvInvoiceTitle.getText().toString());
                    popBack(b);
                } else {
                    applyInvoice();
                }
                break;
            case R.id.tv_no_invoice://不开发票
                // Declining an invoice pops the page with a no_invoice entry instead of
                // invoice_info.
                Bundle bundle = new Bundle();
                bundle.putString("no_invoice", "不开发票");
                popBack(bundle);
                break;
        }
    }

    private void selectInvoiceType() {
        // A new dialog is built on every tap; only String results change the selected type, and
        // any value other than ORDINARY is shown with the special-invoice label.
        InvoiceTypeDialog dialog = new InvoiceTypeDialog(getContext());
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object result) {
                if (result instanceof String) {
                    mInvoiceType = (String) result;
                    mTvInvoiceType.setText(mInvoiceType.equals("ORDINARY") ? "普通发票" : "增值税专业发票");
                }
            }
        });
        dialog.show();
    }

    private void selectInvoiceTitle() {
        // Results that are not an InvoiceTitleBean are ignored, so the previous title and its id
        // stay in place.
        InvoiceTitleDialog invoiceTitleDialog = InvoiceTitleDialog.getInstance(this);
        invoiceTitleDialog.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object result) {
                if (result instanceof InvoiceTitleBean) {
                    InvoiceTitleBean invoiceTitle = (InvoiceTitleBean) result;
                    setInvoiceData(invoiceTitle);
                }
            }
        });
        invoiceTitleDialog.show(getChildFragmentManager(), "");
    }

    private void applyInvoice() {
        // The request carries the receiver name, mobile and address copied by setAddrData
        // alongside the address id, with ids sent as decimal strings; an address id of 42 becomes
        // "42".
        HashMap<String, String> map = new HashMap<>();
        map.put("orderNo", mStrOrderNo);
        map.put("invoiceType", mInvoiceType);
        map.put("content", "商品明细");
        map.put("addressId", mLongAddressId + "");
        map.put("receiveName", receiveName);
        map.put("receiveAddress", receiveAddress);
        map.put("receiveMobile", receiveMobile);
        map.put("invoiceTitleId", mLongInvoiceTitleId + "");
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                UIUtil.showToast("申请失败，请稍后重试");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject json = new JSONObject(response);
                    // getBoolean throws when success is missing or not a boolean, which lands in
                    // the catch block and shows the generic failure toast.
                    boolean success = json.getBoolean("success");
                    if (success) {
                        if (isFrom == 2) {
                            EventBus.getDefault().post(new OrderEvent("invoice_apply"));
                            popBack(null);
                        } else if (isFrom == 3|isFrom==0) {
                            popBack(null);
                        }
                    } else {
                        // A failure with no message, or with an empty one, shows nothing to the
                        // user.
                        String msg = "";
                        if (json.has("message")) {
                            msg = json.getString("message");
                        }
                        if (!TextUtils.isEmpty(msg)) {
                            UIUtil.showToast(getActivity(), msg);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    UIUtil.showToast("申请失败，请稍后重试");
                }
            }
        }, map, "/api/v4/invoice/applyInvoice", "normal");
    }

    private void requestAddressData() {
        showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Every exit path hides the wait dialog shown above.
                hideWaitDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject json = new JSONObject(response);
                    boolean success = json.getBoolean("success");
                    Gson gson = new Gson();
                    if (success) {
                        // The items array is parsed with Gson into address beans; every entry
                        // whose defaultFlag is 1 is passed to setAddrData in list order. When
                        // several are flagged, the last one stays on screen; when none is flagged,
                        // no address is set and the id stays 0.
                        ArrayList<OrderAddressNewBean> items = gson.fromJson(json.getString("items"), new TypeToken<List<OrderAddressNewBean>>() {
                        }.getType());
                        if (items != null && items.size() > 0) {
                            for (OrderAddressNewBean addrBean : items) {
                                if (addrBean.getDefaultFlag() == 1) {
                                    setAddrData(addrBean);
                                }
                            }
                        }
                        hideWaitDialog();
                    } else {
                        String msg = "";
                        if (json.has("message")) {
                            msg = json.getString("message");
                        }
                        if (!TextUtils.isEmpty(msg)) {
                            UIUtil.showToast(getActivity(), msg);
                        }
                        hideWaitDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    hideWaitDialog();
                }

            }
        }, map, AppConstants.address_list_new, "normal");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration made in onActivityCreated.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onMessageEvent(OrderEvent event) {

    }
}
