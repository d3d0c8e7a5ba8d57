/*
 * Shows the details of one invoice request for an order and lets the user re-apply after a
 * refusal. The order number comes from the fragment arguments. getInvoiceDetail posts it to the
 * invoice detail endpoint, parses the JSON "data" object with Gson into an InvoiceDetailBean, and
 * invoiceDetailData fills the status, amounts, title and enterprise fields and the picture banner.
 * The detail is fetched again whenever the fragment is shown or its data is reset. Tapping a
 * banner picture opens the preview page with every picture URL. mStrOrderNo, mPayMoney and
 * mListBannerUrls carry values from one load to the click handlers.
 */
package com.valratia.user.ui.invoice;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dingapp.andriod.consumer.R;
import com.google.gson.Gson;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.bean.InvoiceDetailBean;
import com.valratia.user.util.GlideImageLoader;
import com.valratia.utils.Arith;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.banner.Banner;
import com.valratia.view.banner.listener.OnBannerListener;
import com.valratia.view.photopickup.SelectImageBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 发票详情
 */
public class InvoiceDetailFragment extends BaseFragment implements View.OnClickListener {

    private ImageView mIvBack;//返回键
    private TextView mTvInvoiceState;//开票状态
    private ImageView mIvInvoiceState;//开票状态图片
    private TextView mTvInvoiceMoney1;//开票金额
    private TextView mTvInvoiceMoney2;//订单金额
    private TextView mTvInvoiceRefund;//拒绝理由
    private TextView mTvApplyTime;//申请时间
    private TextView mTvInvoiceType;//发票类型
    private TextView mTvInvoiceContent;//发票内容
    private TextView mTvInvoiceTitleType;//发票抬头类型
    private TextView mTvInvoiceTitle;//发票抬头
    private LinearLayout mLlIdentificationCode;//纳税人识别号
    private TextView mTvIdentificationCode;//纳税人识别号
    private LinearLayout mLlBankInfo;//银行信息
    private TextView mTvBankName;//开户银行
    private TextView mTvBankAccount;//银行账号
    private TextView mTvRegisterAddr;//注册地址
    private TextView mTvRegisterPhone;//注册电话
    private LinearLayout mLlExpand;//展开|收起
    private TextView mTvExpand;//展开|收起
    private TextView mTvApplyAgain;//重新申请
    private LinearLayout mLlPreview;//开票预览
    private Banner mInvoiceBanner;//发票图片
    private TextView mTvIndicatorNum;//图片指示器
    /**
     * Whether the bank info block is open; it starts closed and only onClick changes it, so the
     * open or closed state survives a refetch because invoiceDetailData never touches it or
     * mLlBankInfo.
     */
    private boolean isExpand = false;

    /**
     * Order number from the arguments: an empty string when the key is absent, and null when there
     * are no arguments at all; it is sent as the request parameter and forwarded to the apply
     * page.
     */
    private String mStrOrderNo;
    /**
     * Pay money of the last loaded detail, 0 until the first load; it is set only for status -1, 0
     * or 1 and is forwarded when the user re-applies.
     */
    private double mPayMoney;
    /**
     * URLs of the last loaded pictures; the banner click listener is created only once, so it
     * reads this field rather than a per-load list and sees the newest URLs after a refresh.
     */
    private final List<String> mListBannerUrls = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the root view's layout_ attributes in the XML are not applied
        // against the container.
        return inflater.inflate(R.layout.fragment_invoice_detail_layout, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    /**
     * 设置状态栏沉浸式
     */
    private void setStatusBar() {
        StatusBarCompat.translucentStatusBar(getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: the arguments and views must be ready before the request starts,
        // because the response writes straight into the views.
        initBundleData();
        initView(getView());
        initListener();
        getInvoiceDetail();
    }

    @Override
    protected void onDataReset(Bundle bundle) {
        super.onDataReset(bundle);
        // Back from applying again: the detail is fetched again.
        getInvoiceDetail();
    }

    private void initBundleData() {
        Bundle bundle = getArguments();
        // Without arguments mStrOrderNo stays null and goes into the request params as null.
        if (bundle != null) {
            mStrOrderNo = bundle.getString("orderNo", "");
        }
    }

    private void initView(View rootView) {
        mIvBack = rootView.findViewById(R.id.iv_back);
        mTvInvoiceState = rootView.findViewById(R.id.tv_invoice_state);
        mIvInvoiceState = rootView.findViewById(R.id.iv_invoice_state);
        mTvInvoiceMoney1 = rootView.findViewById(R.id.tv_invoice_money_1);
        mTvInvoiceMoney2 = rootView.findViewById(R.id.tv_invoice_money_2);
        mTvInvoiceRefund = rootView.findViewById(R.id.tv_refund_reason);
        mTvApplyTime = rootView.findViewById(R.id.tv_apply_time);
        mTvInvoiceType = rootView.findViewById(R.id.tv_invoice_type);
        mTvInvoiceContent = rootView.findViewById(R.id.tv_invoice_content);
        mTvInvoiceTitleType = rootView.findViewById(R.id.tv_invoice_title_type);
        mTvInvoiceTitle = rootView.findViewById(R.id.tv_invoice_title);
        mLlIdentificationCode = rootView.findViewById(R.id.ll_identification_code);
        mTvIdentificationCode = rootView.findViewById(R.id.tv_identification_code);
        mLlBankInfo = rootView.findViewById(R.id.ll_bank_info);
        mTvBankName = rootView.findViewById(R.id.tv_bank_name);
        mTvBankAccount = rootView.findViewById(R.id.tv_bank_account);
        mTvRegisterAddr = rootView.findViewById(R.id.tv_register_address);
        mTvRegisterPhone = rootView.findViewById(R.id.tv_register_phone);
        mLlExpand = rootView.findViewById(R.id.ll_expand);
        mTvExpand = rootView.findViewById(R.id.tv_expand);
        mTvApplyAgain = rootView.findViewById(R.id.tv_apply_again);
        mLlPreview = rootView.findViewById(R.id.ll_invoice_preview);
        mInvoiceBanner = rootView.findViewById(R.id.banner_invoice);
        mTvIndicatorNum = rootView.findViewById(R.id.tv_indicator_num);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mLlExpand.setOnClickListener(this);
        mTvApplyAgain.setOnClickListener(this);
    }

    /**
     * Fills the views from one response; a status other than -1, 0 or 1 leaves the state text,
     * amounts, image and mPayMoney as they were. Any exception thrown here, such as from a null
     * amount or a null invoice type, is caught in onResponse, and the fields after it are then not
     * updated.
     */
    private void invoiceDetailData(InvoiceDetailBean inv) {
        switch (inv.getStatus()) {
            case -1://拒绝开票
                mTvInvoiceState.setText("拒绝开票");
                mTvInvoiceMoney1.setText("已申请开发票金额  ¥" + Arith.doubleToString(inv.getInvoiceMoney().doubleValue()));
                mTvInvoiceMoney2.setText("¥" + Arith.doubleToString(inv.getPayMoney().doubleValue()));
                mTvInvoiceRefund.setVisibility(View.VISIBLE);
                mTvInvoiceRefund.setText("拒绝理由:" + (TextUtils.isEmpty(inv.getResult()) ? "" : inv.getResult()));
                mIvInvoiceState.setImageResource(R.mipmap.ic_invoice_refund);
                mPayMoney = inv.getPayMoney().doubleValue();
                break;
            case 0://开票中
                mTvInvoiceState.setText("开票中");
                mTvInvoiceMoney1.setText("已申请开发票金额  ¥" + Arith.doubleToString(inv.getInvoiceMoney().doubleValue()));
                mTvInvoiceMoney2.setText("¥" + Arith.doubleToString(inv.getPayMoney().doubleValue()));
                mTvInvoiceRefund.setVisibility(View.GONE);
                mIvInvoiceState.setImageResource(R.mipmap.ic_invoice);
                mPayMoney = inv.getPayMoney().doubleValue();
                break;
            case 1://已开票
                mTvInvoiceState.setText("已开票");
                mTvInvoiceMoney1.setText("已开票金额  ¥" + Arith.doubleToString(inv.getInvoiceMoney().doubleValue()));
                mTvInvoiceMoney2.setText("¥" + Arith.doubleToString(inv.getPayMoney().doubleValue()));
                mTvInvoiceRefund.setVisibility(View.GONE);
                mIvInvoiceState.setImageResource(R.mipmap.ic_invoice_complete);
                mPayMoney = inv.getPayMoney().doubleValue();
                break;
        }

        // Only a refused invoice (-1) can be applied for again.
        mTvApplyAgain.setVisibility(inv.getStatus() == -1 ? View.VISIBLE : View.GONE);
        mTvApplyTime.setText(inv.getCreateTime() != null ? inv.getCreateTime() : "—");
        // Any invoice type other than "ORDINARY" shows the special VAT label.
        mTvInvoiceType.setText(inv.getInvoiceType().equals("ORDINARY") ? "普通发票" : "增值税专业发票");
        mTvInvoiceContent.setText(inv.getContent() != null ? inv.getContent() : "商品明细 ");
        // Type 1 is personal and every other type is labelled enterprise. A type that is neither 1
        // nor 2 shows the tax code row, but without the expand toggle and without setting its
        // text.
        mTvInvoiceTitleType.setText(inv.getType() == 1 ? "个人" : "企业");
        mTvInvoiceTitle.setText(inv.getName() != null ? inv.getName() : "—");
        mLlIdentificationCode.setVisibility(inv.getType() == 1 ? View.GONE : View.VISIBLE);
        mLlExpand.setVisibility(inv.getType() == 2 ? View.VISIBLE : View.GONE);
        // Enterprise fields are written only for type 2; for other types they keep their earlier
        // text, and a null value shows a dash.
        if (inv.getType() == 2) {
            mTvIdentificationCode.setText(inv.getIdentificationCode() != null ? inv.getIdentificationCode() : "—");
            mTvBankName.setText(inv.getAccountType() != null ? inv.getAccountType() : "—");
            mTvBankAccount.setText(inv.getBankAccount() != null ? inv.getBankAccount() : "—");
            mTvRegisterAddr.setText(inv.getRegisterAddress() != null ? inv.getRegisterAddress() : "—");
            mTvRegisterPhone.setText(inv.getRegisterMobile() != null ? inv.getRegisterMobile() : "—");
        }

        // The preview block shows only for an issued invoice (status 1) that has at least one
        // picture.
        mLlPreview.setVisibility(inv.getStatus() != 1 ||
                inv.getPicUrl() == null ||
                inv.getPicUrl().size() <= 0
                ? View.GONE : View.VISIBLE);

        // Per-load copy given to the banner; the page listener below captures it for the total in
        // the indicator.
        final List<String> mListBanner = new ArrayList<>();
        if (inv.getPicUrl() != null && inv.getPicUrl().size() > 0) {
            mListBanner.addAll(inv.getPicUrl());
            mListBannerUrls.clear();
            mListBannerUrls.addAll(mListBanner);
            //校验是否已经设置banner
            if (mInvoiceBanner.getImageUrls() != null && mInvoiceBanner.getImageUrls().size() > 0){
                mInvoiceBanner.stopAutoPlay();
                //通知banner更新
                mInvoiceBanner.update(mListBanner);
            }else {
                //设置banner图片、加载器及点击事件
                mInvoiceBanner.setImages(mListBanner)
                        .setImageLoader(new GlideImageLoader())
                        .setOnBannerListener(new OnBannerListener() {
                            @Override
                            public void OnBannerClick(int position) {
                                // Each URL is wrapped with an empty name, so files saved from the
                                // preview are named from the page number alone.
                                ArrayList<SelectImageBean> mListImage = new ArrayList<>();
                                for (int i = 0; i < mListBannerUrls.size(); i++){
                                    SelectImageBean selectImageBean = new SelectImageBean();
                                    selectImageBean.setName("");
                                    selectImageBean.setUrl(mListBannerUrls.get(i));
                                    mListImage.add(selectImageBean);
                                }
                                if (mListImage.size() > 0){
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("select_image", mListImage);
                                    bundle.putInt("image_index", position);
                                    // Used as the preview's offscreen page limit; for example, 3
                                    // pictures give 2, so the other two pages stay loaded around
                                    // the current one.
                                    bundle.putInt("image_limit", mListImage.size() - 1);
                                    openPage("invoice_preview", bundle, true);
                                }
                            }
                        })
                        .start();
                // The indicator is set to "1/n" only on the first setup; on the update path its
                // text stays as it is until a page changes.
                mTvIndicatorNum.setText("1/" + mListBanner.size());
            }

            // The listener is set again on each load so the total refers to the latest list; page
            // index 0 of 3 shows "1/3".
            mInvoiceBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }
                @Override
                public void onPageSelected(int i) {
                    mTvIndicatorNum.setText((i + 1) + "/" + mListBanner.size());
                }
                @Override
                public void onPageScrollStateChanged(int i) {
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.ll_expand:
                // Toggles the bank block and swaps the arrow icon to match the new state.
                if (isExpand) {
                    isExpand = false;
                    mLlBankInfo.setVisibility(View.GONE);
                    mTvExpand.setText("展开");
                    mTvExpand.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            getResources().getDrawable(R.mipmap.ic_arrow_down_blue), null);
                } else {
                    isExpand = true;
                    mLlBankInfo.setVisibility(View.VISIBLE);
                    mTvExpand.setText("收起");
                    mTvExpand.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            getResources().getDrawable(R.mipmap.ic_arrow_up_blue), null);
                }
                break;
            case R.id.tv_apply_again://重新申请
                // Passes the order number and the pay money from the last loaded detail to the
                // apply page.
                Bundle applyInvoice = new Bundle();
                applyInvoice.putString("orderNo", mStrOrderNo);
                applyInvoice.putDouble("payMoney", mPayMoney);
                applyInvoice.putInt("isFrom", 3);
                openPage("apply_invoice", applyInvoice, true);
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refetches each time the fragment is shown again, such as on return from the apply page.
        if (!hidden)
            getInvoiceDetail();
    }

    /**
     * 请求发票详情数据
     */
    private void getInvoiceDetail() {
        // The wait dialog is hidden on every path below: network error, success, server failure
        // and parse exception.
        showWaitDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("orderNo", mStrOrderNo);
        HgdApi.getRequestInstance()
                .requestDataNew(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                hideWaitDialog();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    // When success is false, the server's message is shown, or an
                                    // empty toast if the response has no message.
                                    if (jsonObject.getBoolean("success")) {
                                        Gson mGson = new Gson();
                                        // "data" is read as a string and then parsed; a null
                                        // result updates nothing, so the earlier values stay on
                                        // screen.
                                        InvoiceDetailBean data = mGson.fromJson(jsonObject.getString("data"), InvoiceDetailBean.class);
                                        if (null != data) {
                                            invoiceDetailData(data);
                                        }
                                        hideWaitDialog();
                                    } else {
                                        UIUtil.showToast(jsonObject.has("message") ? jsonObject.getString("message") : "");
                                        hideWaitDialog();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    hideWaitDialog();
                                }
                            }
                        }
                        , params
                        , "/api/v4/invoice/getAppInvoiceDetail"
                        , "normal");
    }
}
