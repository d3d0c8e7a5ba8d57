/*
 * Shows the privacy statement page from the app's server inside a web view. The back icon and the
 * back key both finish the activity, and onDestroy releases the web view.
 */
package com.valratia.ui.more;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import com.valratia.AppConstants;
import com.dingapp.andriod.consumer.R;
import com.valratia.core.app.BaseActivity;
import com.valratia.utils.StatusBarCompat;
import com.valratia.utils.TxWebViewUtils;
import com.tencent.smtt.sdk.WebView;

public class PrivacyStatementActivity extends BaseActivity {


    private ImageView mIvBack;
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_statement);
        setStatusBar();
        initViews();
        initLoadData();
    }


    /**
     * The web view must be found and set up here before initLoadData calls loadUrl on it.
     */
    private void initViews() {
        mIvBack = (ImageView) findViewById(R.id.iv_protocol_back);

        mIvBack.setOnClickListener(view -> finish());

        mWebView = (WebView) findViewById(R.id.wv_main);
        TxWebViewUtils.initWebView(mWebView);
    }

    //加载隐私声明页面
    public void initLoadData() {
        // The address is the server base from AppConstants.getNetUrl() followed by the fixed
        // privacy page path.
        mWebView.loadUrl(AppConstants.getNetUrl() + "/Land/newPrivacy_statement.html");

    }


    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(this);
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Setting the field to null after destroy means a second pass through here skips the
        // destroy call.
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }


}
