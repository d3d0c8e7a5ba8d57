/*
 * Shows the order cancellation detail page: onCreateView inflates its layout and onViewCreated
 * makes the status bar translucent. onActivityCreated then runs the argument, view and data steps
 * in that order. initBundleData reads the arguments but keeps nothing, and initView and initData
 * leave the page as the layout defines it.
 */
package com.valratia.user.ui.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dingapp.andriod.consumer.R;
import com.valratia.core.app.BaseFragment;
import com.valratia.utils.StatusBarCompat;

/**
 * 订单详情-取消详情
 */
public class OrderRefundDetailFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_refund_detail_layout, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The super call comes first, so getView returns the inflated root before initView
        // receives it.
        super.onActivityCreated(savedInstanceState);
        initBundleData();
        initView(getView());
        initData();
    }

    private void setStatusBar() {
        StatusBarCompat.translucentStatusBar(getActivity());
    }

    private void initBundleData() {
        getArguments();
    }

    private void initView(View mRoot) {

    }

    private void initData() {

    }
}
