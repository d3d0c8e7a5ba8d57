/*
 * A fragment screen for creating, editing or deleting an invoice title, either personal or
 * company, against a remote API. Arguments set the mode ("add" or "edit") and the record id.
 * onActivityCreated reads them, binds the views, attaches listeners and, in edit mode, fetches the
 * stored title to prefill the form. The radio group drives mInvoiceType and which company-only
 * sections are shown. The complete button validates the form and posts it, delete posts the id,
 * and a successful response pops the fragment off the back stack.
 */
package com.valratia.user.ui.invoice;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dingapp.andriod.consumer.R;
import com.google.gson.Gson;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.bean.InvoiceTitleDetailBean;
import com.valratia.utils.StatusBarCompat;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * The fragment is its own click and radio-group listener, so each handler switches on the view id
 * to decide what to do.
 */
public class EditInvoiceTitleFragment extends BaseFragment implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {

    private ImageView mIvBack;
    private TextView mTvTitle;

    private RadioGroup mRgInvoiceType;
    private RadioButton mRbInvoicePerson;
    private RadioButton mRbInvoiceCompany;
    private EditText mEtInvoiceTitle;
    private LinearLayout mLlInvoiceCode;
    private EditText mEtInvoiceCode;
    private LinearLayout mLlBankInfo;
    private EditText mEtBankName;
    private EditText mEtBankAccount;
    private EditText mEtRegisterAddr;
    private EditText mEtRegisterPhone;
    private TextView mTvComplete;
    private TextView mTvDelete;

    /**
     * Type code sent to the server: 1 for personal, 2 for company, set only by onCheckedChanged.
     * It starts at 1, so the form validates and submits as personal until the company button is
     * checked.
     */
    private int mInvoiceType = 1;
    /**
     * Read from the arguments, or 0 when absent. It is sent as "id" for detail and edit, and as
     * "invoiceTitleId" for delete.
     */
    private long mLongInvoiceId;
    /**
     * Compared case-insensitively. A value other than "add" or "edit" shows the edit title but
     * hides the delete button and skips the prefill fetch.
     */
    private String mInvoiceState = "add";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without a parent, so the layout is not attached to the container.
        return inflater.inflate(R.layout.fragment_edit_invoice_title, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Recolors the status bar white each time the view is created.
        setStatusBar();
    }

    private void setStatusBar(){
        StatusBarCompat.setStatusBarColor(getActivity(),Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Order matters here. initBundleData must run before initView, which reads mInvoiceState
        // for the title and delete button. initView must run before initListener, whose fields it
        // binds. The fetch comes last, so a prefill's radio check reaches onCheckedChanged.
        super.onActivityCreated(savedInstanceState);
        initBundleData();
        initView(getView());
        initListener();
        if (mInvoiceState.equalsIgnoreCase("edit")){
            invoiceTitleDetail();
        }
    }

    private void initBundleData(){
        Bundle bundle = getArguments();
        if (bundle != null){
            // With no arguments the defaults stay: id 0 and "add" mode.
            mLongInvoiceId = bundle.getLong("invoiceId",0);
            mInvoiceState = bundle.getString("invoiceState","add");
        }
    }

    private void initView(View view){
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);

        mRgInvoiceType = (RadioGroup) view.findViewById(R.id.rg_invoice_type);
        mRbInvoicePerson = (RadioButton) view.findViewById(R.id.rb_person);
        mRbInvoiceCompany = (RadioButton) view.findViewById(R.id.rb_company);
        mEtInvoiceTitle = (EditText) view.findViewById(R.id.et_invoice_title);
        mLlInvoiceCode = (LinearLayout) view.findViewById(R.id.ll_invoice_code);
        mEtInvoiceCode = (EditText) view.findViewById(R.id.et_invoice_code);
        mLlBankInfo = (LinearLayout) view.findViewById(R.id.ll_bank_info);
        mEtBankName = (EditText) view.findViewById(R.id.et_bank_name);
        mEtBankAccount = (EditText) view.findViewById(R.id.et_bank_account);
        mEtRegisterAddr = (EditText) view.findViewById(R.id.et_register_addr);
        mEtRegisterPhone = (EditText) view.findViewById(R.id.et_register_phone);
        mTvComplete = (TextView) view.findViewById(R.id.tv_complete);
        mTvDelete = (TextView) view.findViewById(R.id.tv_delete);

        mTvDelete.setVisibility(mInvoiceState.equalsIgnoreCase("edit") ? View.VISIBLE : View.GONE);
        mTvTitle.setText(mInvoiceState.equalsIgnoreCase("add") ? "添加发票抬头" : "编辑发票抬头");
    }

    private void initListener(){
        mIvBack.setOnClickListener(this);
        mTvComplete.setOnClickListener(this);
        mTvDelete.setOnClickListener(this);
        mRgInvoiceType.setOnCheckedChangeListener(this);
    }

    /**
     * Fills the form from a fetched record. Checking the radio group fires onCheckedChanged, which
     * updates mInvoiceType and shows or hides the company sections before the fields are filled.
     * Any type other than 1 checks the company button. For example, type 3 selects company, but
     * its company fields stay untouched because they are filled only when the type is exactly 2. A
     * null name becomes an empty string.
     */
    private void invoiceTitleDetailData(InvoiceTitleDetailBean invoiceTitleDetailBean){
        if (invoiceTitleDetailBean.getType() != null){
            mRgInvoiceType.check(invoiceTitleDetailBean.getType() == 1 ? R.id.rb_person : R.id.rb_company);
        }
        mEtInvoiceTitle.setText(invoiceTitleDetailBean.getName() != null ? invoiceTitleDetailBean.getName() : "");
        if (invoiceTitleDetailBean.getType() != null && invoiceTitleDetailBean.getType() == 2){
            mEtInvoiceCode.setText(invoiceTitleDetailBean.getIdentificationCode() != null ? invoiceTitleDetailBean.getIdentificationCode() : "");
            mEtBankName.setText(invoiceTitleDetailBean.getAccountType() != null ? invoiceTitleDetailBean.getAccountType() : "");
            mEtBankAccount.setText(invoiceTitleDetailBean.getBankAccount() != null ? invoiceTitleDetailBean.getBankAccount() : "");
            mEtRegisterAddr.setText(invoiceTitleDetailBean.getRegisterAddress() != null ? invoiceTitleDetailBean.getRegisterAddress() : "");
            mEtRegisterPhone.setText(invoiceTitleDetailBean.getRegisterMobile() != null ? invoiceTitleDetailBean.getRegisterMobile(): "");

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.tv_complete:
                // Input is trimmed, so a name of only spaces counts as empty and is rejected with
                // a toast.
                if (mEtInvoiceTitle.getText().toString().trim().isEmpty()){
                    UIUtil.showToast("请输入发票抬头名称");
                    return;
                }
                // Company titles also need a taxpayer code whose trimmed length is between 15 and
                // 20 inclusive. An 18-character code passes, while 14 or 21 characters show the
                // error toast. The bank and registration fields are optional.
                if (mInvoiceType == 2){
                    if (mEtInvoiceCode.getText().toString().trim().isEmpty()){
                        UIUtil.showToast("请输入纳税人识别码");
                        return;
                    }
                    if (mEtInvoiceCode.getText().toString().trim().length() < 15 || mEtInvoiceCode.getText().toString().trim().length() > 20){
                        UIUtil.showToast("请正确输入纳税人识别码");
                        return;
                    }
                }
                // Reached only after every check above has passed.
                editInvoiceTitle();
                break;
            case R.id.tv_delete:
                deleteInvoiceTitle();
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        // Switching to personal only hides the company sections and leaves their text in place.
        // editInvoiceTitle reads those fields only when the type is 2, so hidden values are not
        // sent.
        switch (id) {
            case R.id.rb_person:
                mInvoiceType = 1;
                mLlInvoiceCode.setVisibility(View.GONE);
                mLlBankInfo.setVisibility(View.GONE);
                break;

            case R.id.rb_company:
                mInvoiceType = 2;
                mLlInvoiceCode.setVisibility(View.VISIBLE);
                mLlBankInfo.setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * Loads the stored title for prefill. A zero id returns before any request is made.
     */
    private void invoiceTitleDetail() {
        showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        if (mLongInvoiceId != 0){
            map.put("id", mLongInvoiceId + "");
        }else {
            return;
        }
        // Requests go through the shared HgdApi instance, with the parameter map, the endpoint
        // path and the "normal" mode as arguments.
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getBoolean throws when "success" is missing or not a boolean, and the catch
                    // below then just logs the error and hides the dialog. On success, the "data"
                    // string is parsed into the bean with Gson.
                    boolean success = jsonObject.getBoolean("success");
                    Gson gson = new Gson();
                    if (success) {
                        InvoiceTitleDetailBean invoiceTitleDetailBean = gson.fromJson(jsonObject.getString("data"), InvoiceTitleDetailBean.class);
                        if (invoiceTitleDetailBean != null){
                            invoiceTitleDetailData(invoiceTitleDetailBean);
                        }
                        hideWaitDialog();
                    } else {
                        // A failure response without "message" shows an empty toast.
                        String message = jsonObject.has("message") ? jsonObject.getString("message") : "";
                        UIUtil.showToast(message);
                        hideWaitDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    hideWaitDialog();
                }
            }
        }, map, "/api/v4/invoiceTitle/invoiceTitleDetail", "normal");
    }

    /**
     * Add and edit share one endpoint. The "id" key is put only in edit mode, so an add request
     * carries no id.
     */
    private void editInvoiceTitle() {
        showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        if (mInvoiceState.equalsIgnoreCase("edit")){
            map.put("id", mLongInvoiceId + "");
        }
        map.put("name", mEtInvoiceTitle.getText().toString().trim());
        map.put("type", "" + mInvoiceType);
        // Company-only fields are added only when non-empty after trimming, so blank optional
        // fields are omitted rather than sent as empty strings.
        if (mInvoiceType == 2){
            if (!mEtInvoiceCode.getText().toString().trim().isEmpty()){
                map.put("identificationCode", mEtInvoiceCode.getText().toString().trim());
            }
            if (!mEtBankName.getText().toString().trim().isEmpty()){
                map.put("accountType", mEtBankName.getText().toString().trim());
            }
            if (!mEtBankAccount.getText().toString().trim().isEmpty()){
                map.put("bankAccount", mEtBankAccount.getText().toString().trim());
            }
            if (!mEtRegisterAddr.getText().toString().trim().isEmpty()){
                map.put("registerAddress", mEtRegisterAddr.getText().toString().trim());
            }
            if (!mEtRegisterPhone.getText().toString().trim().isEmpty()){
                map.put("registerMobile", mEtRegisterPhone.getText().toString().trim());
            }
        }
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        // On success the fragment pops back to the previous screen. On failure the
                        // user stays on the form with its input intact.
                        popBack(null);
                        hideWaitDialog();
                    } else {
                        String message = jsonObject.has("message") ? jsonObject.getString("message") : "";
                        UIUtil.showToast(message);
                        hideWaitDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    hideWaitDialog();
                }
            }
        }, map, "/api/v4/invoiceTitle/editInvoiceTitle", "normal");
    }

    /**
     * Sends the id under "invoiceTitleId", unlike the detail and edit requests, which use "id".
     */
    private void deleteInvoiceTitle() {
        showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("invoiceTitleId", mLongInvoiceId + "");
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        // A successful delete also leaves the screen by popping back, just as a
                        // successful save does.
                        popBack(null);
                        hideWaitDialog();
                    } else {
                        String message = jsonObject.has("message") ? jsonObject.getString("message") : "";
                        UIUtil.showToast(message);
                        hideWaitDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    hideWaitDialog();
                }
            }
        }, map, "/api/v4/invoiceTitle/deleteInvoiceTitle", "normal");
    }

}
