/*
 * Shows a web page under a title, both supplied by the launching Intent. onCreate inflates the
 * layout, styles the status bar, wires the back icon to finish, and prepares the WebView through
 * TxWebViewUtils before loadView reads the "webview_titlle" and "webview_url" extras.
 */
package com.valratia.ui.more;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.dingapp.andriod.consumer.R;
import com.valratia.core.app.BaseActivity;
import com.valratia.utils.StatusBarCompat;
import com.valratia.utils.TxWebViewUtils;
import com.tencent.smtt.sdk.WebView;

public class AgreementActivity extends BaseActivity {

    private WebView mWebView;
    private TextView mTvProtocolTitlle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_instructions);
        setStatusBar();

        ImageView iv = (ImageView) findViewById(R.id.iv_protocol_back);
        iv.setOnClickListener(v -> finish());
        mTvProtocolTitlle = (TextView) findViewById(R.id.tv_protocol_titlle);

        mWebView = (WebView) findViewById(R.id.wv_main);
        TxWebViewUtils.initWebView(mWebView);
        loadView();
    }

    private void loadView() {
        // Both extras are optional. An absent or empty title keeps the layout's own title text,
        // and an absent or empty URL leaves the WebView without a page.
        String titlle = getIntent().getStringExtra("webview_titlle");
        String url = getIntent().getStringExtra("webview_url");
        if (!TextUtils.isEmpty(titlle)) {
            mTvProtocolTitlle.setText(titlle);
        }
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    /**
     * 设置状态栏样式
     */
    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(this);
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }
}
