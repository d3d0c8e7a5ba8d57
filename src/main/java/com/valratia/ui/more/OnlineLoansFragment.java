/*
 * Hosts a web view that loads one fixed external address, under a white status bar. The views are
 * looked up in onActivityCreated, after onCreateView has returned the root, so getView() is set by
 * then. The back icon pops this fragment, and onDestroy releases the web view.
 */
package com.valratia.ui.more;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dingapp.andriod.consumer.R;
import com.valratia.core.app.BaseFragment;
import com.valratia.utils.StatusBarCompat;
import com.valratia.utils.TxWebViewUtils;
import com.tencent.smtt.sdk.WebView;

public class OnlineLoansFragment extends BaseFragment  {
    private ImageView mIvBack;

    private WebView mWebView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_online_loans, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setStatusBar();
    }

    /**
     * The status bar is part of the shared activity window, so it is set again whenever this
     * fragment becomes visible.
     */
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

        mIvBack = (ImageView) getView().findViewById(R.id.iv_back);

        mWebView = (WebView) getView().findViewById(R.id.wv_main);

        mIvBack.setOnClickListener(view -> popBack(null));

        // The view is set up through the shared helper before the first load, so that load uses
        // the configured settings.
        TxWebViewUtils.initWebView(mWebView);
        mWebView.loadUrl("https://b.pingan.com.cn/kyb/apply/index.html#/infoSwd?productCode=80200001&inputChId=YOUR_CHANNEL_ID&custMaId=YOUR_MANAGER_ID&spread=w&from=qrcode&VNK=YOUR_VNK");

    }

    @Override
    public void onDestroy() {
        // The null check covers a destroy that happens before onActivityCreated has looked up the
        // view.
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
