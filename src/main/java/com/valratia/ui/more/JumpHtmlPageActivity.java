/*
 * Shows a web page whose address comes from the "web_url" intent extra. After each page finishes
 * loading, the page's title is copied into the title bar. onCreate calls initView before
 * getIntentData because loading needs mWebView, which initView finds and sets up.
 */
package com.valratia.ui.more;

import android.content.Intent;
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
import com.tencent.smtt.sdk.WebViewClient;

public class JumpHtmlPageActivity extends BaseActivity {

    private ImageView mIvBack;

    private WebView mWebView;
    private TextView mWebTitlle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jumphtmlpage);
        setStatusBar();
        initView();
        getIntentData();
    }


    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_protocol_back);
        mWebTitlle = (TextView) findViewById(R.id.web_titlle);

        // The back icon closes the activity; it does not go back through the web history.
        mIvBack.setOnClickListener(view -> finish());

        mWebView = (WebView) findViewById(R.id.wv_main);
        TxWebViewUtils.initWebView(mWebView);
    }

    /**
     * 获取intent 数据
     */
    public void getIntentData() {
        Intent intent = this.getIntent();
        String web_url = intent.getStringExtra("web_url");
        // When the extra is missing or empty, nothing is loaded, no client is attached, and the
        // title keeps its layout text.
        if (!TextUtils.isEmpty(web_url)) {
            mWebView.loadUrl(web_url);
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView webView, String url) {
                    super.onPageFinished(webView, url);
                    // Copies the title of the finished page into the header, so the header changes
                    // again after each new page loads in the view.
                    mWebTitlle.setText(webView.getTitle());
                }
            });

        }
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


}
