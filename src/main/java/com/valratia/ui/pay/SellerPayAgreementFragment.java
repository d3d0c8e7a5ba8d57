/*
 * Shows the seller payment agreement page in a WebView whose address is the app's network base URL
 * plus a fixed page path. A back button pops the page, and the white status bar is applied on
 * creation and again each time the fragment is shown.
 */
package com.valratia.ui.pay;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dingapp.andriod.consumer.R;
import com.valratia.AppConstants;
import com.valratia.core.app.BaseFragment;
import com.valratia.utils.StatusBarCompat;
import com.valratia.utils.TxWebViewUtils;
import com.tencent.smtt.sdk.WebView;

public class SellerPayAgreementFragment extends BaseFragment{
    private ImageView mIvBack;
    private WebView mWebView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.seller_pay_agreement, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    /**
     * Reapplied from onHiddenChanged so the bar colors return when the fragment becomes visible
     * again after being hidden.
     */
    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden){
            setStatusBar();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views are looked up here through getView; initWebView must configure the WebView
        // before loadUrl is called.
        mIvBack = getView().findViewById(R.id.iv_back);
        mIvBack.setOnClickListener((v)->popBack(null));
        mWebView = getView().findViewById(R.id.wv_main);
        TxWebViewUtils.initWebView(mWebView);
        mWebView.loadUrl(AppConstants.getNetUrl() + "/Land/pay_agreement.html");
    }
}
