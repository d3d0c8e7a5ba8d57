/*
 * Shows one trade bill, passed in the arguments under the key Data, with its state, number, type,
 * payment mode, amount and time. initBundleData must run before initData, which reads the stored
 * item directly. initView must also bind the text views before they are filled. After the fields
 * are filled the empty layout is hidden; a tap on it shows loading and fills the fields again from
 * the same item.
 */
package com.valratia.user.ui.balance;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dingapp.andriod.consumer.R;
import com.valratia.bean.PayType;
import com.valratia.core.app.BaseFragment;
import com.valratia.user.bean.SellerTradeBillItem;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Description: 交易明细
 */

public class TradeDetailFragment extends BaseFragment implements View.OnClickListener {

    private EmptyLayout mEmptyLayout;
    private ImageView mIvBack;

    private TextView mTvTradeState;
    private TextView mTvTradeNo;
    private TextView mTvTradeType;
    private TextView mTvTradeMode;
    private TextView mTvTradeMoney;
    private TextView mTvTradeTime;

    /**
     * The item chosen on the list page; it is set once from the arguments and read by initData.
     */
    private SellerTradeBillItem mSellerTradeBillItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.seller_fragment_trade_detaill, null);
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
        if (!hidden) {
            setStatusBar();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initBundleData();
        initView(getView());
        initData();
        initListener();
    }

    private void initBundleData() {
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            mSellerTradeBillItem = (SellerTradeBillItem) mBundle.getSerializable("Data");
        }
    }

    private void initView(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.view_empty_layout);
        mTvTradeState = (TextView) view.findViewById(R.id.tv_trade_state);
        mTvTradeNo = (TextView) view.findViewById(R.id.tv_trade_no);
        mTvTradeType = (TextView) view.findViewById(R.id.tv_trade_type);
        mTvTradeMode = (TextView) view.findViewById(R.id.tv_trade_mode);
        mTvTradeMoney = (TextView) view.findViewById(R.id.tv_trade_money);
        mTvTradeTime = (TextView) view.findViewById(R.id.tv_trade_time);
    }

    private void initData() {
        // Maps the state code to a label. failure and refuse share the same text, and a state not
        // listed leaves the field as the layout defines it.
        switch (mSellerTradeBillItem.getTradeState()) {
            case "paying":
                mTvTradeState.setText("支付中");
                break;
            case "success":
                mTvTradeState.setText("支付成功");
                break;
            case "failure":
                mTvTradeState.setText("支付失败");
                break;
            case "refuse":
                mTvTradeState.setText("支付失败");
                break;
            case "unpay":
                mTvTradeState.setText("未支付");
                break;
        }
        mTvTradeNo.setText(mSellerTradeBillItem.getTradeNo() + "");
        mTvTradeType.setText(mSellerTradeBillItem.getTypeDesc() + "");
        // A workingCash trade type is labelled business income whatever its pay mode. Otherwise, a
        // pay mode matching PayType.BANKCARD's string form (compared case-insensitively) gets a
        // fixed bank-card label, and any other mode shows its own text.
        if (mSellerTradeBillItem.getTradeType().equalsIgnoreCase("workingCash")) {
            mTvTradeMode.setText("经营收入");
        } else if (PayType.BANKCARD.toString().equalsIgnoreCase(mSellerTradeBillItem.getPayMode().getValue())) {
            mTvTradeMode.setText("银行卡");
        } else {
            mTvTradeMode.setText(mSellerTradeBillItem.getPayMode().getText() + "");
        }
        mTvTradeMoney.setText("¥" + mSellerTradeBillItem.getTradeMoney());
        // Formats createTime as epoch milliseconds in the device's time zone, down to the minute
        // without seconds.
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        mTvTradeTime.setText(sdf1.format(new Date(mSellerTradeBillItem.getCreateTime())));

        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                // Fills the fields again from the stored item rather than a new request, so a
                // retry shows the same data.
                initData();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            default:
                break;
        }
    }
}
