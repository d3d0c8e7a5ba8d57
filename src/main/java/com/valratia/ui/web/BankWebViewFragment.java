/*
 * Hosts a bank-card binding page in a Tencent X5 WebView by filling a bundled HTML template with
 * values from an AddBindCardBean passed in the arguments. Setup runs in onActivityCreated in a
 * fixed order: arguments first, then views and WebView settings, then listeners, then the template
 * load, because initData needs both the bean and the WebView. The back icon, the hardware back
 * key, the close text and a JavaScript bridge named "hgd" all leave through popBack with a
 * "refresh" bundle. When the page asks for a file, a pending callback is stored and a
 * camera/storage permission check runs before a system picker opens; the callback is answered in
 * onActivityResult, or with null when permission is denied.
 */
package com.valratia.ui.web;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.MailTo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dingapp.andriod.consumer.R;
import com.valratia.bean.AddBindCardBean;
import com.valratia.core.app.AppContext;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.AndroidUtil;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.easypermissions.AfterPermissionGranted;
import com.valratia.easypermissions.EasyPermissions;
import com.valratia.user.dialog.DialogHelp;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.StatusBarCompat;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.List;
import java.util.regex.Matcher;

public class BankWebViewFragment extends BaseFragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    private static final String TAG = "WebViewFragment";

    private TextView mTvClose;
    private TextView mTvTitle;
    private ImageView mIvBack;
    private RelativeLayout mRlHead;

    private WebView mWebView;
    private ProgressBar pbLoading;

    /**
     * Header text, set once in initData; nothing in this class reassigns it, so the emptiness
     * check there always passes.
     */
    private String title = "支付";
    private LinearLayout mLlMain;
    private MyWebChromeClient client;
    private JavaScriptInterface jsInterface;
    /**
     * Request code for the file picker; onActivityResult acts only on results carrying it.
     */
    private static final int FILECHOOSER_RESULTCODE = 1;
    /**
     * Pending single-Uri callback from the openFileChooser overloads; it is cleared after it is
     * answered so the page is not left waiting.
     */
    private ValueCallback<Uri> uploadFile;
    /**
     * Pending multi-Uri callback from onShowFileChooser; onActivityResult checks it before
     * uploadFile.
     */
    private ValueCallback<Uri[]> uploadFiles;
    private final int REQUEST_PICTURE = 102;
    /**
     * initData reads its fields without a null check, so the arguments are expected to carry it
     * under "AddBindCardBean".
     */
    private AddBindCardBean mAddBindCardBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout_ attributes are not resolved against the
        // container.
        View rootView = inflater.inflate(R.layout.fragment_bank_webview, null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onHiddenChanged repeats this styling whenever the fragment is shown again.
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Styling is reapplied only when the fragment becomes visible, not when it is hidden.
        if (!hidden) {
            setStatusBar();
        }
        super.onHiddenChanged(hidden);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initBundleData must run before initData, and initView must run before initListener and
        // initData, since those read the fields assigned here.
        initBundleData();
        initView(getView());
        initListener();
        initData();
    }

    private void initBundleData() {
        Bundle bundle = getArguments();
        // With no arguments or no matching key, mAddBindCardBean stays null.
        if (getArguments() != null) {
            if (bundle.containsKey("AddBindCardBean")) {
                mAddBindCardBean = (AddBindCardBean) bundle.getSerializable("AddBindCardBean");
            }
        }
    }

    private void initView(View view) {
        mLlMain = view.findViewById(R.id.wv_main);
        mRlHead = view.findViewById(R.id.rl_header);
        mIvBack = view.findViewById(R.id.iv_back);
        mTvClose = view.findViewById(R.id.tv_close);
        mTvTitle = view.findViewById(R.id.tv_title);

        mWebView = view.findViewById(R.id.wv_webview);
        pbLoading = view.findViewById(R.id.pb_loading);

        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        WebSettings localWebSettings = mWebView.getSettings();
        // 设置默认的文本编码名称
        localWebSettings.setDefaultTextEncodingName("UTF-8");
        // 允许 js 自动打开窗口
        localWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        localWebSettings.setAllowFileAccess(true);
        localWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        localWebSettings.setSupportZoom(true);
        localWebSettings.setBuiltInZoomControls(true);//显示缩放按钮
        if (android.os.Build.VERSION.SDK_INT > 11) {
            localWebSettings.setDisplayZoomControls(false);//隐藏webview缩放按钮
        }
        // Together with overview mode, a wide page is scaled down to fit the screen width.
        localWebSettings.setUseWideViewPort(true);
        localWebSettings.setLoadWithOverviewMode(true);
        localWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        localWebSettings.setSupportMultipleWindows(true);
        localWebSettings.setAppCacheEnabled(true);
        localWebSettings.setDomStorageEnabled(true);
        localWebSettings.setJavaScriptEnabled(true);
        localWebSettings.setGeolocationEnabled(true);
        // Cache and database files go under app-private directories from getDir with mode 0.
        localWebSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        localWebSettings.setAppCachePath(AppContext.getAppContext().getDir("appcache", 0).getPath());
        localWebSettings.setDatabasePath(AppContext.getAppContext().getDir("databases", 0).getPath());
        //断网时加载缓存
        if (AndroidUtil.isNetworkAvailable(AppContext.getAppContext())) {
            localWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            localWebSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 兼容模式：不加载不安全来源的脚本
            localWebSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            localWebSettings.setLoadsImagesAutomatically(true);
        } else {
            localWebSettings.setLoadsImagesAutomatically(false);
        }

        localWebSettings.setPluginsEnabled(true);
        localWebSettings.setPluginState(WebSettings.PluginState.ON);
        // Returning true stops the WebView from navigating to mailto links; every other URL
        // returns false and loads in place.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LoggerUtil.d(TAG, "shouldOverrideUrlLoading url=" + url);
                //这里返回true表示自己消化了，用户点击事件，false交给系统处理
                if (MailTo.isMailTo(url)) {//如果是特殊的url 走if
                    LoggerUtil.d(TAG, "shouldOverrideUrlLoading MailTo");
                    MailTo.parse(url);
                    return true;
                }
                LoggerUtil.d(TAG, "shouldOverrideUrlLoading false");
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        client = new MyWebChromeClient();
        mWebView.setWebChromeClient(client);
        jsInterface = new JavaScriptInterface();
        // Exposes the bridge to page script as window.hgd, so the page can call hgd.closeWindow().
        mWebView.addJavascriptInterface(jsInterface, "hgd");
    }

    private void initListener() {
        this.mIvBack.setOnClickListener(this);
        this.mTvClose.setOnClickListener(this);
    }

    private void initData() {
        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
        }
        // Placeholders like "<%=sign%>" hold no regex metacharacters, so replaceAll matches them
        // literally; submitUrl is always replaced, the other four only when non-empty, leaving the
        // raw placeholder in the page otherwise.
        String html = AndroidUtil.getAssetsContents("add_bank.html");
        html = html.replaceAll("<%=submitUrl%>", htmlReplacement(mAddBindCardBean.getSubmitUrl()));
        if (!TextUtils.isEmpty(mAddBindCardBean.getSign())) {
            html = html.replaceAll("<%=sign%>", htmlReplacement(mAddBindCardBean.getSign()));
        }

        if (!TextUtils.isEmpty(mAddBindCardBean.getOrig())) {
            html = html.replaceAll("<%=orig%>", htmlReplacement(mAddBindCardBean.getOrig()));
        }
        if (!TextUtils.isEmpty(mAddBindCardBean.getReturnurl())) {
            html = html.replaceAll("<%=returnurl%>", htmlReplacement(mAddBindCardBean.getReturnurl()));
        }
        if (!TextUtils.isEmpty(mAddBindCardBean.getNotifyurl())) {
            html = html.replaceAll("<%=NOTIFYURL%>", htmlReplacement(mAddBindCardBean.getNotifyurl()));
        }

        // The blank base URL gives the page no origin; the null history URL means nothing else is
        // recorded for this entry.
        mWebView.loadDataWithBaseURL(
                "about:blank", html, "text/html", "UTF-8", null);
    }

    /**
     * Null becomes the text "null"; htmlEncode turns characters such as & and < into entities,
     * then quoteReplacement escapes \ and $ so replaceAll does not read them as group references.
     * Example: "a&b$1" becomes "a&amp;b$1", then "a&amp;b\$1", and is inserted as "a&amp;b$1".
     */
    private static String htmlReplacement(String value) {
        return Matcher.quoteReplacement(TextUtils.htmlEncode(value == null ? "null" : value));
    }


    @Override
    public void onClick(View v) {
        // The back icon first walks back through web history and pops the fragment only when none
        // is left; the close text always pops.
        switch (v.getId()) {
            case R.id.iv_back:
                hideKeyBoard();
                if (mWebView.canGoBack()) {
                    LoggerUtil.d(TAG, "canGoBack true");
                    mWebView.goBack();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("refresh","refresh");
                    popBack(bundle);
                    LoggerUtil.d(TAG, "canGoBack false");
                }
                break;
            case R.id.tv_close:
                Bundle bundle = new Bundle();
                bundle.putString("refresh","refresh");
                popBack(bundle);
                break;
        }
    }
    private void hideKeyBoard() {
        // The keyboard is hidden only when some view has focus, since that view's window token is
        // needed.
        if (getMyActivity().getCurrentFocus() != null) {
            ((InputMethodManager) getMyActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getMyActivity().getCurrentFocus().getWindowToken(), 0);
        }

    }

    /**
     * 接收文件选择结果并回传给网页
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only data.getData() is read, so at most one Uri reaches the page; a cancelled or empty
        // result is reported as null.
        if (requestCode == FILECHOOSER_RESULTCODE) {

            // For the array callback a missing result is passed as null rather than an empty
            // array.
            if (null != uploadFiles) {//兼容5.0
                Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                uploadFiles.onReceiveValue(result == null ? null : new Uri[]{result});
                uploadFiles = null;
            } else if (null != uploadFile) {//兼容5.0以下
                // Both legacy branches answer the callback exactly once and clear it, so the next
                // file request starts fresh.
                if (resultCode == Activity.RESULT_CANCELED) {//在选择页面点击返回请求线程释放
                    if (null != uploadFile) {
                        uploadFile.onReceiveValue(null);
                        uploadFile = null;
                    }
                } else {
                    Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                    uploadFile.onReceiveValue(result);
                    uploadFile = null;
                }
            }
        }

    }



    @Override
    public void onDestroy() {
        LoggerUtil.d(TAG,"onDestroy");
        if (mWebView != null) {
            // The view is detached from its parent before destroy, and script, history and cache
            // (disk files included) are cleared first.
            mLlMain.removeView(mWebView);
            mWebView.stopLoading();
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearHistory();
            mWebView.clearCache(true);
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Mirrors the back icon and returns true to consume the key; other keys go to the base
        // class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            hideKeyBoard();
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("refresh","refresh");
                popBack(bundle);
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * EasyPermissions reruns this method once REQUEST_PICTURE is granted, so the picker opens
     * after a successful request without extra code in onPermissionsGranted.
     */
    @AfterPermissionGranted(REQUEST_PICTURE)
    private void showTake() {
        if (EasyPermissions.hasPermissions(getMyActivity(), Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            // 相机权限和读写权限已经申请
            Log.d(TAG, "showTake hasPermissions");
            openFileChooseProcess();
        } else {
            // Do not have permissions, request them now
            Log.d(TAG, "showTake requestPermissions");
            // Asks for camera and storage together, showing the camera message as rationale.
            EasyPermissions.requestPermissions(this,
                    AppContext.getInstance().getString(R.string.permissions_camera_error),
                    REQUEST_PICTURE,
                    Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE);// request permission
        }
    }

    /**
     * js 调用 java
     */
    public class JavaScriptInterface {
        @JavascriptInterface
        public void closeWindow() {//与 H5约定的closeWindow
            Bundle bundle = new Bundle();
            bundle.putString("refresh","refresh");
            popBack(bundle);
        }


    }

    public class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            LoggerUtil.d("WebView title", "webpage title : " + title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The soft keyboard is hidden on every progress update while the page loads.
            CommonMethod.hideSoftInput(getMyActivity());

            pbLoading.setMax(100);

            // At 100 the bar hides and network images are unblocked; below that the bar is shown
            // if needed and set, e.g. 40 fills it to 40 of 100.
            if (newProgress == 100) {
                pbLoading.setVisibility(View.GONE);

                mWebView.getSettings().setBlockNetworkImage(false);
            } else {
                if (!pbLoading.isShown()) {
                    pbLoading.setVisibility(View.VISIBLE);
                }
                pbLoading.setProgress(newProgress);
            }

        }

        @Override
        public void onCloseWindow(final WebView window) {
            super.onCloseWindow(window);
        }

        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning true tells the WebView this fragment will answer filePathCallback, later
            // in onActivityResult or onPermissionsDenied.
            uploadFiles = filePathCallback;
            showTake();
            return true;
        }

        /**
         * All three overloads store the single-Uri callback and start the same permission check.
         */
        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            uploadFile = valueCallback;
            showTake();
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
            uploadFile = valueCallback;
            showTake();
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            uploadFile = valueCallback;
            showTake();
        }
    }
    private void openFileChooseProcess() {
        // Any openable content of any MIME type is allowed, and the chooser result comes back
        // under FILECHOOSER_RESULTCODE.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        startActivityForResult(
                Intent.createChooser(intent, "选择文件"),
                FILECHOOSER_RESULTCODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Left empty because the annotation on showTake reopens the picker.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        LoggerUtil.d(TAG,"onPermissionsDenied");
        // A pending callback is answered with null so the page's file input is released and a
        // later request can store a new one.
        if (requestCode == REQUEST_PICTURE) {
            if (null != uploadFiles) {
                uploadFiles.onReceiveValue(null);
                uploadFiles = null;
            }
            if (null != uploadFile) {
                uploadFile.onReceiveValue(null);
                uploadFile = null;
            }
        }
        String msg=getString(R.string.permissions_required_album_error);
        // The message follows the first denied permission, which reads perms.get(0) and so needs a
        // non-empty list: a denied CAMERA gives the camera message, a denied storage alone gives
        // the album message.
        if (perms.get(0).equals(Manifest.permission.CAMERA)) {//相机
            msg=getString(R.string.permissions_camera_error);
        } else if (perms.get(0).equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {//打开相册
            msg=getString(R.string.permissions_required_album_error);
        }
        // When any permission is permanently denied, a dialog offers this app's system details
        // screen to grant it by hand; otherwise a toast shows the message.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            DialogHelp.getConfirmDialog(getMyActivity(), "权限申请",
                    msg,
                    "去设置", "取消", (dialog, which) -> {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getMyActivity().getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);


                    }, null)
                    .show();
        } else {
            UIUtil.showToast(msg);
        }
    }


}
