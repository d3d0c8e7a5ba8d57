/*
 * Shows a protocol page: a WebView set up by TxWebViewUtils loads a registration protocol HTML
 * path under the base URL from AppConstants, and a back icon pops the fragment. The status bar is
 * set to white with dark content on creation and again whenever the fragment is shown.
 */
package com.valratia.login;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valratia.AppConstants;
import com.dingapp.andriod.consumer.R;
import com.valratia.core.app.BaseFragment;
import com.valratia.utils.StatusBarCompat;
import com.valratia.utils.TxWebViewUtils;
import com.tencent.smtt.sdk.WebView;

/**
 * 商家用户服务协议
 */
public class SellerProtocolFragment extends BaseFragment {
	private ImageView mIvBack;
	private WebView mWebView;

	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.seller_protocol_new, null);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setStatusBar();
	}

	private void setStatusBar(){
		StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
		StatusBarCompat.setStatusBarBackgroundDark(getActivity());
	}

	/**
	 * Hide/show toggling keeps the fragment's view, so onViewCreated does not run again and the
	 * status bar is reapplied here.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(!hidden){
			setStatusBar();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mIvBack = (ImageView) getView().findViewById(R.id.iv_protocol_back);
		mIvBack.setOnClickListener(view->popBack(null));

		//open link
		mWebView = (WebView)getView().findViewById(R.id.wv_main);
		TxWebViewUtils.initWebView(mWebView);
		// The path is appended directly to the base URL and loaded once, after the view exists.
		mWebView.loadUrl(AppConstants.getNetUrl() + "/Land/registrationProtocol.html");
	}

}
