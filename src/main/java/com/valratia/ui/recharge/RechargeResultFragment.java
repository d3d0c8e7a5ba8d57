/*
 * Shows the outcome of a recharge from an int result code passed in the arguments: 1 is success, 2
 * is failure, and any other value shows recharge in progress. onActivityCreated reads the
 * arguments, binds the views, fills them in initData and then attaches the listeners, so initData
 * relies on the fields set by both earlier steps. The back icon and the hardware back key finish
 * the whole activity. "Recharge again" and "pay again" only pop this fragment, and "check balance"
 * opens "balance_center".
 */
package com.valratia.ui.recharge;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dingapp.andriod.consumer.R;
import com.valratia.core.app.BaseFragment;
import com.valratia.utils.StatusBarCompat;

/**
 * <p/>
 * 功能简介:充值结果界面
 */
public class RechargeResultFragment extends BaseFragment implements View.OnClickListener {
    private ImageView mIvBack, mIvState;
    private TextView mTvTitle, mTvState, mTvRechargeAgain, mTvCheckBalance, mTvPayAgain;
    private LinearLayout mLlOperate;
    /**
     * This is 0 when the "RESULT_CODE" key is missing or no arguments exist, and 0 falls into the
     * in-progress branch.
     */
    private int mIntResultCode;
    /**
     * This is "" when the key is missing but null when there are no arguments; initData handles
     * both with TextUtils.isEmpty before comparing.
     */
    private String isFrom;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recharge_result, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();

    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            setStatusBar();
        }
        super.onHiddenChanged(hidden);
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
        Bundle args = getArguments();
        if (args != null) {
            mIntResultCode = args.getInt("RESULT_CODE");
            isFrom = args.getString("isFrom", "");
        }
    }

    private void initView(View id) {
        mIvBack = (ImageView) id.findViewById(R.id.iv_back);
        mTvTitle = (TextView) id.findViewById(R.id.tv_title);
        mIvState = (ImageView) id.findViewById(R.id.iv_state);
        mTvState = (TextView) id.findViewById(R.id.tv_state);
        mLlOperate = (LinearLayout) id.findViewById(R.id.ll_operate);

        mTvRechargeAgain = (TextView) id.findViewById(R.id.tv_recharge_again);
        mTvCheckBalance = (TextView) id.findViewById(R.id.tv_check_balance);
        mTvPayAgain = (TextView) id.findViewById(R.id.tv_pay_again);
    }

    private void initData() {
        // The match ignores case, so "BALANCE_RECHARGE" also sets the title; otherwise the title
        // keeps whatever the layout defines.
        if (!TextUtils.isEmpty(isFrom) && isFrom.equalsIgnoreCase("balance_recharge")) {
            mTvTitle.setText("余额充值");
        }
        switch (mIntResultCode) {
            case 2: // 充值失败
                mIvState.setImageResource(R.mipmap.ic_pay_result_fail);
                mTvState.setText("充值失败");
                // 支付失败情况，再次支付
                mTvRechargeAgain.setVisibility(View.GONE);
                mTvCheckBalance.setVisibility(View.GONE);
                // On failure, "pay again" is the only action button left visible.
                mTvPayAgain.setVisibility(View.VISIBLE);
                break;
            // On success, the action buttons keep the visibility the layout gives them.
            case 1: // 充值成功
                mIvState.setImageResource(R.mipmap.ic_pay_result_success);
                mTvState.setText("充值成功");

                break;
            // This covers every code other than 1 and 2. INVISIBLE hides the whole action row but
            // keeps its space, so the layout does not shift.
            default: // 充值中
                mIvState.setImageResource(R.mipmap.ic_pay_result_paying);
                mTvState.setText("充值中");
                mLlOperate.setVisibility(View.INVISIBLE);
                break;
        }

    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvRechargeAgain.setOnClickListener(this);
        mTvCheckBalance.setOnClickListener(this);
        mTvPayAgain.setOnClickListener(this);
    }

    /**
     * The back icon ends the activity, whereas recharge again and pay again pop only this
     * fragment, leaving the activity open.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                getMyActivity().finish();
                break;
            case R.id.tv_recharge_again:
                popBack(null);
                break;
            case R.id.tv_check_balance:
                openPage("balance_center", null, false);
                break;
            case R.id.tv_pay_again:
                popBack(null);
                break;
            default:
                break;
        }
    }


    /**
     * The back key is consumed by returning true and, like the back icon, finishes the activity.
     * Other keys return false so they are handled elsewhere.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            getMyActivity().finish();
            return true;
        }
        return false;
    }
}
