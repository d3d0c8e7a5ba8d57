/*
 * Shows the access instructions page from the app's server in a web view, under a white status
 * bar. The back icon and the back key both finish the activity. onDestroy destroys the web view
 * and clears the field.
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

public class ThirdInstructionsActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_instructions);
        setStatusBar();

        // The back icon is only used for its click listener, so it is kept as a local variable
        // rather than a field.
        ImageView ivBack = (ImageView) findViewById(R.id.iv_protocol_back);
        ivBack.setOnClickListener(view -> finish());

        webView = (WebView) findViewById(R.id.wv_main);
        TxWebViewUtils.initWebView(webView);
        // The address is the server base from AppConstants.getNetUrl() followed by the fixed
        // instructions page path.
        webView.loadUrl(AppConstants.getNetUrl() + "/Land/accessInstructions.html");


    }


    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(this);
    }

    @Override
    protected void onDestroy() {
        // Clearing the field after destroy makes a repeated call skip the destroy.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }
}
