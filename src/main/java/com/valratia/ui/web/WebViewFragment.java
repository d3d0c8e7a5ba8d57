/*
 * Hosts a web page in an embedded WebView and connects it to native screens and services. Fragment
 * arguments supply the start URL and title. initView configures the view and registers
 * JavaScriptInterface under the name "hgd". The page then drives the header, search, sharing,
 * cart, calendar reminders and navigation through that bridge. Bridge methods that change the
 * header store their arguments in fields and post a message code to mHandlerSafe; handleMessage
 * switches header layouts there and also handles HgdApi network results. Native results go back to
 * the page as "Javascript:" URLs that call page functions such as callbackSearchContent. File
 * picking, permissions and the add-to-cart flow each keep pending state in fields between a
 * request and its callback.
 */
package com.valratia.ui.web;

import android.Manifest.permission;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.MailTo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dingapp.andriod.consumer.R;
import com.google.gson.Gson;
import com.valratia.AppConstants;
import com.valratia.bean.ContactMemberBean;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.AppContext;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.db.dao.MemberDao;
import com.valratia.core.db.orm.Member;
import com.valratia.core.util.AndroidUtil;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.SellerSharePicDialog;
import com.valratia.dialog.ShareWithPosterNewDialog;
import com.valratia.easypermissions.AfterPermissionGranted;
import com.valratia.easypermissions.EasyPermissions;
import com.valratia.handler.HandlerSafe;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.bean.AddCartRequestBean;
import com.valratia.user.bean.GoodsDetailSkuInfoBean;
import com.valratia.user.bean.PreOrderRequestBean;
import com.valratia.user.callback.SelectSpecCallback;
import com.valratia.user.dialog.ContactMemberDialog;
import com.valratia.user.dialog.DialogHelp;
import com.valratia.user.dialog.NewSelectSpecDialog;
import com.valratia.user.util.ImageUtils;
import com.valratia.user.util.LogoutUtils;
import com.valratia.user.util.OptionSearch;
import com.valratia.utils.CalendarUtils;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.ClearEditText;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every header button, dispatching on view id in onClick. Also
 * receives EasyPermissions results through onPermissionsGranted and onPermissionsDenied.
 */
public class WebViewFragment extends BaseFragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    private static final String TAG = "WebViewFragment";
    private WebView mWebView;
    private LinearLayout mLlMain;
    private ImageView mIvBack;
    private TextView mTvTitle;
    private JavaScriptInterface jsInterface;

    /**
     * Chooses which share data showShareWithPoster reads. onClick sets it to true when the header
     * share icon is tapped; the page's share() bridge call sets it to false.
     */
    private boolean isTopShare;
    /**
     * Poster flags come from two sources. hasTopPoster is taken from the header share JSON in
     * handleMessage case 1, and hasPoster from the page's share() call.
     */
    private boolean hasTopPoster;
    private boolean hasPoster;
    /**
     * Set from "hasImage" in the page's share() call. When it is true and the share is not from
     * the header, the picture dialog is shown instead of the poster dialog.
     */
    private boolean hasShareImage;
    private String mStrShareImageUrl;
    private String mStrPosterUrl;
    private String mStrShareTitle;
    private String mStrShareDesc;
    private String mStrShareUrl;

    /**
     * Header share values are parsed from the functionContent JSON in handleMessage case 1.
     * mStrTopShareTitle is also replaced by every non-empty title from onReceivedTitle.
     */
    private String mStrTopShareTitle;
    private String mStrTopShareDesc;
    private String mStrTopShareUrl;
    private String mStrTopShareImageUrl;
    private String mStrTopPosterUrl;

    /**
     * These two hold the last values passed to actionBar, and their meaning depends on the view
     * type. In icon mode the type is "search" or "share". In text mode it is the button label, and
     * in dropdown mode it is the dropdown name.
     */
    private String mStrFunctionType;
    private String mStrFunctionContent;
    private String mStrRightContent;
    private String mStrDropDownName;
    private String mStrDropDownContent;

    /**
     * Starts at 0 and toggles between 0 and 1 on each dropdown title tap, so it only ever holds
     * those two values.
     */
    private int mIntOpened;
    /**
     * Holds the trimmed text of the search box, or a value the page supplied through
     * searchContent.
     */
    private String mStrSearchContent;

    private RelativeLayout mRlHead;
    private LinearLayout mLlActionBar;
    private ImageView mIvAction;
    private TextView mTvAction;
    private TextView mTvClose;

    private LinearLayout mLlSearch;
    private ImageView mIvSearchBack;
    private ClearEditText mEtSearch;

    private RelativeLayout mRlDropDown;
    private ImageView mIvBackDrop;
    private TextView mTvCloseDrop;
    private LinearLayout mLlTitleDrop;
    private TextView mTvTitleDrop;
    private ImageView mIvDropDown;
    private static final int REQUEST_ADD_CALENDAR = 103;
    /**
     * Handler message code 5. It shares the handleMessage switch with the actionBar header codes 0
     * to 4, so it must stay distinct from them.
     */
    public static final int HISTORY_SEARCH = 5;

    private ProgressBar pbLoading;
    /**
     * Used as the header text and the default share title when the arguments carry no "title".
     */
    private String title = "示例商城";
    private String url = "";
    private String mStrSearchUrl;
    private String mStrScanContent;
    private final int REQUEST_SCAN = 100;
    private final int REQUEST_QR_CODE = 101;
    private final int REQUEST_PICTURE = 102;
    /**
     * Request code for the file chooser activity, checked in onActivityResult.
     */
    private static final int FILECHOOSER_RESULTCODE = 1;
    private int mIntRequestCode;
    private int mIntScanType;

    /**
     * The reminder values are filled by addCalendarEventRemind before addCalendarReminder runs.
     * Keeping them in fields lets addCalendarReminder read them without parameters.
     */
    private String mStrReminderTitle;
    private String mStrReminderContent;
    private Long mLongReminderStartTime;
    private Long mLongReminderEndTime;
    private Integer mIntRemindMinutes;
    private MyWebChromeClient client;

    /**
     * Created and registered in initData; share(int) uses it to check for the WeChat app and send
     * requests.
     */
    private IWXAPI wxApi;
    // 店铺id
    private Long shopId;
    // 品牌名称
    private String brandName;

    // 品牌id
    private Long brandId;
    // 供应商id
    private Long supId;

    /**
     * Read by goToGoodsDetail for type 1: true opens "seller_goods_detail", false opens
     * "goods_detail".
     */
    private boolean mIsFromShop = false;

    /**
     * Created inside share(int) only to load the bundled share logo as a bitmap for the thumbnail.
     */
    private ImageView mIvShare;
    // 选择的规格表id
    private long mLongSkuId;

    // 购物车添加时所需的商品id
    private long mLongGoodsId;

    // 购物车添加时所需的商店id
    private long mLongShopId;

    // 添加购物时的商品数量
    private int mIntGoodsCnt;

    // 购物车添加时所需的条形码id
    private long mLongBarcodeId;
    /**
     * Receives every search-box text change through the TextWatcher. Its listener passes each
     * keyword back to the page's callbackSearchContent.
     */
    private OptionSearch mOptionSearch;

    /**
     * Inflates with a null parent, so no layout parameters from the container are applied to the
     * root view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_webview, null);
    }

    /**
     * Applies the status bar style when the view is created. onHiddenChanged applies it again
     * whenever the fragment becomes visible.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //引入状态栏
        setStatusBar();
    }

    /**
     * Sets a white status bar color, then applies the dark background style helper to the same
     * activity.
     */
    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            setStatusBar();
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * The order of these calls matters. initBundleData sets url and title, which initView's origin
     * check and initData's load read. initView must find the views before initListener attaches
     * listeners to them. initData loads the page last.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initBundleData();
        initView(getView());
        initListener();
        initData();

    }

    /**
     * Missing keys keep their defaults. The share title and URL start as the page title and the
     * start URL, so a later share() call that leaves them empty still has values to send.
     */
    private void initBundleData() {
        if (getArguments() != null) {
            if (getArguments().containsKey("turn_url")) {
                url = getArguments().getString("turn_url");

            }
            if (getArguments().containsKey("title")) {
                title = getArguments().getString("title");

            }
            if (getArguments().containsKey("scanContent")) {
                mStrScanContent = getArguments().getString("scanContent");
            }
            if (getArguments().containsKey("isFromShop")) {
                mIsFromShop = getArguments().getBoolean("isFromShop", false);
            }
        }
        mStrShareTitle = title;
        mStrShareUrl = url;
    }

    /**
     * Finds every header variant and the web view, then configures settings, the page client, the
     * chrome client and the "hgd" bridge. Loading does not start here; initData does that.
     */
    private void initView(View contentView) {
        mLlMain = contentView.findViewById(R.id.wv_main);

        mRlHead = contentView.findViewById(R.id.rl_header);
        mIvBack = contentView.findViewById(R.id.iv_back);
        mTvClose = contentView.findViewById(R.id.tv_close);
        mTvTitle = contentView.findViewById(R.id.tv_title);
        mLlActionBar = contentView.findViewById(R.id.ll_action_bar);
        mIvAction = contentView.findViewById(R.id.iv_action);
        mTvAction = contentView.findViewById(R.id.tv_action);

        mLlSearch = contentView.findViewById(R.id.ll_search);
        mIvSearchBack = contentView.findViewById(R.id.iv_search_back);
        mEtSearch = contentView.findViewById(R.id.et_search_name);

        mRlDropDown = contentView.findViewById(R.id.rl_drop_down);
        mIvBackDrop = contentView.findViewById(R.id.iv_back_drop);
        mTvCloseDrop = contentView.findViewById(R.id.tv_close_drop);
        mLlTitleDrop = contentView.findViewById(R.id.ll_title_drop);
        mTvTitleDrop = contentView.findViewById(R.id.tv_title_drop);
        mIvDropDown = contentView.findViewById(R.id.iv_down_drop);

        mWebView = contentView.findViewById(R.id.wv_webview);
        pbLoading = contentView.findViewById(R.id.pb_loading);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        //        隐藏缩放图标
        webSettings.setDisplayZoomControls(false);

        //自适应手机大小
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // 多窗口
        webSettings.setSupportMultipleWindows(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);//允许地图访问
        webSettings.setNeedInitialFocus(true);
        // The app cache size is unlimited. The cache and database paths point at private app
        // directories created by getDir with mode 0.
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        // 应用可以有缓存
        webSettings.setAppCachePath(AppContext.getAppContext().getDir("appcache", 0).getPath());
        // App的数据库路径
        webSettings.setDatabasePath(AppContext.getAppContext().getDir("databases", 0).getPath());

        // 有网络时默认加载，无网络时优先使用缓存
        if (AndroidUtil.isNetworkAvailable(AppContext.getAppContext())) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        //设置混合加载，解决https 和http 混合问题
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Images load automatically on KitKat and later; on older versions this setting turns
        // automatic loading off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            mWebView.getSettings().setLoadsImagesAutomatically(false);
        }
        //允许插件
        webSettings.setPluginsEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        LoggerUtil.d(TAG, "url=" + url);
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                LoggerUtil.d(TAG, "shouldOverrideUrlLoading url=" + url);
                if (MailTo.isMailTo(url)) {
                    LoggerUtil.d(TAG, "shouldOverrideUrlLoading MailTo");
                    // The chooser gets a null title and wraps an ACTION_SENDTO intent built from
                    // the full mailto URL.
                    startActivity(Intent.createChooser(new Intent(Intent.ACTION_SENDTO, Uri.parse(url)), null));
                    return true;

                } else if (!isSameOrigin(url)) {
                    // Another site opens in the browser, away from the page's "hgd" bridge.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        LoggerUtil.d(TAG, "shouldOverrideUrlLoading no browser");
                    }
                    return true;
                } else {
                    LoggerUtil.d(TAG, "shouldOverrideUrlLoading false");
                    return false;
                }
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
            }
        });
        // The chrome client is kept in a field; it also receives file chooser requests, which feed
        // uploadFiles and uploadFile.
        client = new MyWebChromeClient();
        mWebView.setWebChromeClient(client);
        jsInterface = new JavaScriptInterface();
        // The page reaches every @JavascriptInterface method of jsInterface through this name, as
        // hgd.methodName(...).
        mWebView.addJavascriptInterface(jsInterface, "hgd");
    }

    /**
     * Whether an http(s) link has the start page's scheme, host and port. Links of other schemes
     * are left to the web view, as before.
     */
    private boolean isSameOrigin(String link) {
        // Compares the link against the url field, which holds the start URL, not the current
        // page. Links elsewhere on the starting origin therefore stay inside the web view. Scheme
        // and host compare case-insensitively, and a link with no host returns false. When url is
        // "", the start scheme is null, so every http(s) link counts as another origin.
        Uri target = Uri.parse(link);
        if (!"http".equalsIgnoreCase(target.getScheme()) && !"https".equalsIgnoreCase(target.getScheme())) {
            return true;
        }
        Uri start = Uri.parse(url);
        return target.getScheme().equalsIgnoreCase(start.getScheme()) && target.getHost() != null
                && target.getHost().equalsIgnoreCase(start.getHost()) && target.getPort() == start.getPort();
    }

    // 转义后拼入 JS 字符串参数
    private static String escapeJs(String s) {
        if (s == null) {
            return null;
        }
        return s.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * Connects every header button to onClick. It also wires the search box both for live typing
     * and for the keyboard's search action.
     */
    private void initListener() {
        mIvSearchBack.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mTvClose.setOnClickListener(this);
        mIvAction.setOnClickListener(this);
        mTvAction.setOnClickListener(this);
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, including the setText calls in handleMessage cases 3 and
                // HISTORY_SEARCH. Those programmatic changes also reach mOptionSearch.
                mStrSearchContent = s.toString().trim();
                LoggerUtil.d(TAG, "mStrSearchContent=" + mStrSearchContent);
                mOptionSearch.optionSearch(mStrSearchContent);
            }
        });
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key sends the current text straight to the page without going through
                // mOptionSearch. Returning false lets the editor's default handling run as well.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mWebView.loadUrl("Javascript:callbackSearchContent('" + escapeJs(mStrSearchContent) + "')");
                    if (getActivity() != null) {
                        UIUtil.hideKeyboard(getActivity());
                    }
                }
                return false;
            }
        });
        mIvBackDrop.setOnClickListener(this);
        mTvCloseDrop.setOnClickListener(this);
        mLlTitleDrop.setOnClickListener(this);
    }

    /**
     * Registers the WeChat API with its app id, shows the title only when it is non-empty, and
     * starts loading the start URL.
     */
    private void initData() {
        wxApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID", true);
        wxApi.registerApp("YOUR_WX_APP_ID");
        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
        }
        mWebView.loadUrl(url);

        // Lifecycle callbacks run on the main thread, so myLooper() here is the main looper.
        mOptionSearch = new OptionSearch(Looper.myLooper());
        mOptionSearch.setListener(keyword -> {
            LoggerUtil.d(TAG, "keyword=" + keyword);
            mWebView.loadUrl("Javascript:callbackSearchContent('" + escapeJs(keyword) + "')");
        });
    }

    /**
     * Back buttons step back in web history when possible and otherwise pop this fragment. Close
     * buttons always pop it. The icon and text actions depend on the mode last set through
     * actionBar.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
            case R.id.iv_back_drop:
            case R.id.iv_search_back:
                hideKeyBoard();
                if (mWebView.canGoBack()) {
                    LoggerUtil.d(TAG, "canGoBack true");
                    mWebView.goBack();
                } else {
                    popBack(null);
                    LoggerUtil.d(TAG, "canGoBack false");
                }
                break;
            case R.id.tv_close:
            case R.id.tv_close_drop:
                popBack(null);
                break;
            case R.id.iv_action:
                // In search mode the header hides, the search bar shows, the keyboard opens and
                // mStrSearchUrl from handleMessage case 1 loads. In share mode the header share
                // data is used, subject to the storage permission check.
                if (!TextUtils.isEmpty(mStrFunctionType)) {
                    if ("search".equalsIgnoreCase(mStrFunctionType)) {
                        mRlHead.setVisibility(View.GONE);
                        mLlSearch.setVisibility(View.VISIBLE);
                        mRlDropDown.setVisibility(View.GONE);
                        CommonMethod.showSoftInputFromWindow(getMyActivity(), mEtSearch);
                        mWebView.loadUrl(mStrSearchUrl);
                    } else if ("share".equalsIgnoreCase(mStrFunctionType)) {
                        isTopShare = true;
                        showShareDialogByPermission();
                    }
                }

                break;
            case R.id.tv_action:
                // The text button's label, set from functionType in handleMessage case 2, decides
                // the action. "联系用户" dials the number in functionContent. "添加商品" calls the page's
                // callbackAddGoods.
                if ("联系用户".equalsIgnoreCase(mStrFunctionType)) {
                    if (TextUtils.isEmpty(mStrFunctionContent)) {
                        UIUtil.showToast(getActivity(), "暂未匹配到用户");
                    } else {
                        if (mStrFunctionContent != null && !TextUtils.isEmpty(mStrFunctionContent)) {
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mStrFunctionContent));
                            startActivity(intent);
                        } else {
                            UIUtil.showToast(getActivity(), "用户电话不可用");
                        }
                    }
                } else if ("添加商品".equalsIgnoreCase(mStrFunctionType)) {
                    LoggerUtil.d(TAG, "添加商品点击");
                    mWebView.loadUrl("Javascript:callbackAddGoods()");
                }
                break;
            case R.id.ll_title_drop:
                // Sends the dropdown name and the state from before the toggle. The first tap
                // sends opened '0', then shows the up arrow and stores 1; the next tap sends '1'
                // and stores 0.
                mWebView.loadUrl("javascript:callbackDropDown({'name':'" + mStrDropDownName + "','opened':'" + mIntOpened + "'})");

                switch (mIntOpened) {
                    case 0:
                        mIvDropDown.setImageResource(R.mipmap.arrow_to_up);
                        mIntOpened = 1;
                        break;
                    case 1:
                        mIvDropDown.setImageResource(R.mipmap.arrow_to_bottom);
                        mIntOpened = 0;
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the spec picker for goodsId and shopId. Its callback reads only the first goods entry
     * of the returned request. Sku and barcode ids are reset to 0 before reading, so an entry
     * without them does not keep an earlier selection. A 0 there makes requestAddCart leave the
     * field out.
     */
    private void showSelectSpecDialog(int type, long goodsId, long shopId, GoodsDetailSkuInfoBean bean) {
        NewSelectSpecDialog dialog = new NewSelectSpecDialog(getMyActivity(), shopId, goodsId, bean, type);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setCallBack(new SelectSpecCallback() {
            @Override
            public void callback(PreOrderRequestBean bean, int doType, boolean isSpecModel) {
                if (bean != null) {
                    mLongSkuId = 0;
                    mLongBarcodeId = 0;
                    if (bean.getGoodsInfos().get(0).getShopSkuId() != null) {
                        mLongSkuId = bean.getGoodsInfos().get(0).getShopSkuId();
                    }

                    if (bean.getGoodsInfos().get(0).getBarcodeId() != null) {
                        mLongBarcodeId = bean.getGoodsInfos().get(0).getBarcodeId();
                    }
                    mIntGoodsCnt = bean.getGoodsInfos().get(0).getGoodsCnt();

                    //非规格模式下加入购物车
                    if (!isSpecModel & doType == 1) {
                        AddCartRequestBean addCartRequestBean = new AddCartRequestBean();
                        addCartRequestBean.setGoodsId(mLongGoodsId);
                        addCartRequestBean.setShopId(mLongShopId);
                        addCartRequestBean.setShopSkuId(mLongSkuId);
                        addCartRequestBean.setCnt(mIntGoodsCnt);
                        addCartRequestBean.setBarcodeId(mLongBarcodeId);

                        // The same values go to HgdApi.buriedPoint under "C_ADD_CART" before the
                        // cart request is sent.
                        HgdApi.getRequestInstance().buriedPoint("C_ADD_CART", addCartRequestBean);

                        requestAddCart();
                    }
                }
            }
        });

    }

    /**
     * Only acts when a view has focus, because the window token is taken from the focused view.
     */
    private void hideKeyBoard() {
        if (getMyActivity().getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getMyActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getMyActivity().getCurrentFocus()
                    .getWindowToken(), 0); // 强制隐藏键盘
        }
    }

    /**
     * Builds the form from the fields that addCart and the spec dialog callback filled. Ids equal
     * to 0 are left out, while cnt is always sent. For example, goodsId 42, shopId 7, sku 0, cnt 2
     * and barcode 0 give {goodsId=42, shopId=7, cnt=2}. The local url shadows the page URL field.
     */
    private void requestAddCart() {
        String url = AppConstants.cart_add;

        HashMap<String, String> data = new HashMap<>();

        if (mLongGoodsId != 0) {
            data.put("goodsId", mLongGoodsId + "");
        }

        if (mLongShopId != 0) {
            data.put("shopId", mLongShopId + "");
        }

        if (mLongSkuId != 0) {
            data.put("shopSkuId", mLongSkuId + "");
        }

        data.put("cnt", mIntGoodsCnt + "");
        if (mLongBarcodeId != 0) {
            data.put("barcodeId", mLongBarcodeId + "");
        }
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                UIUtil.showToast(getActivity(), "加入购物车失败！");
            }

            @Override
            public void onResponse(String response, int id) {
                // A missing "success" key or a body that is not JSON reaches the catch and shows
                // the same failure toast as a network error. An explicit false goes to
                // CommonMethod.handleApiException instead.
                try {
                    JSONObject jo = new JSONObject(response);
                    boolean success = jo.getBoolean("success");

                    if (success) {
                        UIUtil.showToast(getActivity(), "加入购物车成功！");

                    } else {
                        CommonMethod.handleApiException(getActivity(), jo, "加入购物车失败！");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    UIUtil.showToast(getActivity(), "加入购物车失败！");
                }
            }
        }, data, url, "true");
    }

    /**
     * 联系用户
     */
    private void requestContactUser() {
        // Returns without a request or wait dialog when no member is logged in. The response is
        // handled by mScContactUser.
        if (AppConstants.member == null) {
            return;
        }
        showWaitDialog();
        HashMap<String, String> data = new HashMap<>();
        data.put("memberId", AppConstants.member.getMemberId() + "");
        data.put("type", "2");
        HgdApi.getRequestInstance().requestDataNew(mScContactUser, data,
                AppConstants.contact_person, "normal");
    }

    /**
     * Both outcomes dismiss the wait dialog that requestContactUser opened before doing anything
     * else.
     */
    private StringCallback mScContactUser = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast("请求联系用户失败");

        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parserContactPerson(response);
        }
    };

    /**
     * On success, the "data" string is parsed with Gson and shown in the contact dialog. On
     * failure, only code "1001" reacts, with a toast and a logout; other codes do nothing. Any
     * exception is only printed.
     */
    private void parserContactPerson(String response) {
        try {

            JSONObject jo = new JSONObject(response);
            boolean success = jo.getBoolean("success");

            Gson gson = new Gson();

            if (success) {

                ContactMemberBean bean = gson.fromJson(
                        jo.getString("data"), ContactMemberBean.class);

                if (bean != null) {

                    showContactMemberDialog(bean);

                } else {
                    UIUtil.showToast(getActivity(), "联系用户失败");
                }
            } else {

                String code = "";

                if (jo.has("code")) {
                    code = jo.getString("code");
                }

                if (TextUtils.equals(code, "1001")) {
                    UIUtil.showToast(getActivity(), "身份登录信息失效");

                    LogoutUtils.logout(getActivity());

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog reports the chosen action as an int. Type 1 only shows a toast when the member id
     * is null. Type 2 opens the dialer with the mobile number, or shows a toast when the number is
     * empty.
     */
    private void showContactMemberDialog(
            final ContactMemberBean mContactMemberBean) {
        ContactMemberDialog dialog = new ContactMemberDialog(getMyActivity());
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setCallBack(new CommonCallBack() {

            @Override
            public void callBack(int type) {
                switch (type) {
                    case 1:

                        if (mContactMemberBean.getMemberId() == null) {
                            UIUtil.showToast(getActivity(), "暂未匹配到用户");
                        }

                        break;

                    // 电话
                    case 2:

                        if (TextUtils.isEmpty(
                                mContactMemberBean.getMobile())) {
                            UIUtil.showToast(getActivity(), "暂未匹配到用户");
                        } else {
                            String phoneNumber = mContactMemberBean.getMobile();

                            if (phoneNumber != null && !TextUtils.isEmpty(phoneNumber)) {
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
                                startActivity(intent);
                            } else {
                                UIUtil.showToast(getActivity(), "用户电话不可用");
                            }
                        }
                        break;
                }
            }

        });

    }

    /**
     * Shows the poster dialog when the share came from the header or the page reported no image,
     * taking the flag and URL from the matching set. Otherwise it shows the picture dialog for
     * mStrShareImageUrl. For example, a page share with hasImage true and imageUrl "" only shows
     * the missing-image toast.
     */
    private void showShareWithPoster() {
        if (isTopShare || !hasShareImage) {
            ShareWithPosterNewDialog shareWithPosterNewDialog = new ShareWithPosterNewDialog(getMyActivity(), (isTopShare ? hasTopPoster : hasPoster), isTopShare ? mStrTopPosterUrl : mStrPosterUrl);
            shareWithPosterNewDialog.setCancelable(true);
            shareWithPosterNewDialog.setCanceledOnTouchOutside(true);
            shareWithPosterNewDialog.show();
            shareWithPosterNewDialog.setCallBack((type, value) -> {
            });

        } else {
            if (!TextUtils.isEmpty(mStrShareImageUrl)) {

                SellerSharePicDialog dialog = new SellerSharePicDialog(getMyActivity(), getMyActivity(), mStrShareImageUrl);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                dialog.setCallBack((type, value) -> {
                });
            }
            else {
                UIUtil.showToast("分享图片不存在");
            }


        }
    }

    /**
     * Value 121 is the storage permission request code. The same value also labels the
     * handleMessage case that reads a brand review status string.
     */
    private static final int SHARE_TO_PLATFORM = 121;

    @AfterPermissionGranted(SHARE_TO_PLATFORM)
    private void showShareDialogByPermission() {
        String[] perms = {permission.WRITE_EXTERNAL_STORAGE, permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(getMyActivity(), perms)) {
            LoggerUtil.d(TAG, "hasPermissions");
            getMyActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showShareWithPoster();
                }
            });

        } else {
            LoggerUtil.d(TAG, "NoPermissions");
            EasyPermissions.requestPermissions(this, getResources().getString(R.string.storage_permission_denied),
                    SHARE_TO_PLATFORM, perms);
        }
    }

    /**
     * Builds and sends a WeChat web page message on a new thread, provided the WeChat app is
     * installed. A missing share URL stops with a toast. The title falls back to the app name and
     * the description to the title. A thumbnail from the bundled logo is attached only when no
     * share image URL is set. Type 1 targets a chat session; any other value targets the timeline.
     */
    private void share(final int type) {
        if (wxApi.isWXAppInstalled()) {
            try {
                new Thread() {

                    @Override
                    public void run() {
                        super.run();
                        WXWebpageObject webpage = new WXWebpageObject();

                        if (!TextUtils.isEmpty(mStrShareUrl)) {

                            webpage.webpageUrl = mStrShareUrl;
                        } else {
                            UIUtil.showToast ("暂无分享链接");
                            return;
                        }

                        WXMediaMessage msg = new WXMediaMessage(webpage);
                        msg.title = TextUtils.isEmpty(mStrShareTitle) ? "示例商城" : mStrShareTitle;
                        msg.description = TextUtils.isEmpty(mStrShareDesc) ? mStrShareTitle : mStrShareDesc;
                        if (TextUtils.isEmpty(mStrShareImageUrl)) {
                            mIvShare = new ImageView(getActivity());
                            mIvShare.setImageResource(R.drawable.share_logo);
                            Bitmap bmp = ((BitmapDrawable) mIvShare.getDrawable()).getBitmap();
                            msg.thumbData = ImageUtils.getCompressBitmap(bmp, Bitmap.CompressFormat.JPEG);
                        }
                        // 构造一个Req
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        // transaction用于唯一标识一个请求
                        req.transaction = String.valueOf(System.currentTimeMillis());
                        req.message = msg;
                        // 发送到微信 WXSceneSession发送到聊天界面 WXSceneTimeline发送到朋友圈 WXSceneFavorite发送到收藏
                        if (type == 1) {
                            req.scene = SendMessageToWX.Req.WXSceneSession;
                        } else {
                            req.scene = SendMessageToWX.Req.WXSceneTimeline;
                        }
                        wxApi.sendReq(req);
                    }
                }.start();
            } catch (Exception e) {

            }

        } else {
            UIUtil.showToast(getActivity(), "未安装微信");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // h5上传文件回调
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (uploadFiles != null) {
                Uri result = intent == null || resultCode != Activity.RESULT_OK ? null
                        : intent.getData();
                uploadFiles.onReceiveValue(result == null ? null : new Uri[]{result});
                uploadFiles = null;
            } else if (uploadFile != null) {
                if (resultCode == 0) {
                    uploadFile.onReceiveValue(null);
                    uploadFile = null;
                } else {
                    Uri result = intent == null || resultCode != Activity.RESULT_OK ? null
                            : intent.getData();
                    uploadFile.onReceiveValue(result);
                    uploadFile = null;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        LoggerUtil.d(TAG, "onDestroy");
        if (mWebView != null) {
            mLlMain.removeView(mWebView);
            mWebView.stopLoading();
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearHistory();
            mWebView.clearCache(true);
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        if (mHandlerSafe != null) {
            mHandlerSafe.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            hideKeyBoard();
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                popBack(null);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each holds at most one pending page file request. A chrome client callback sets it, and
     * onActivityResult consumes and clears it.
     */
    private ValueCallback<Uri[]> uploadFiles;
    private ValueCallback<Uri> uploadFile;

    /**
     * Mirrors page state into the header and progress bar, and routes page file requests to the
     * system chooser.
     */
    public class MyWebChromeClient extends WebChromeClient {


        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            LoggerUtil.d("WebView title", "webpage title : " + title);
            if (!TextUtils.isEmpty(title)) {
                mTvTitle.setText(title);
                mStrTopShareTitle = title;
            }
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {

            CommonMethod.hideSoftInput(getMyActivity());
            pbLoading.setMax(100);
            if (progress == 100) {
                pbLoading.setVisibility(View.GONE);
                mWebView.getSettings().setBlockNetworkImage(false);
            } else {
                if (!pbLoading.isShown()) {
                    pbLoading.setVisibility(View.VISIBLE);
                }

                pbLoading.setProgress(progress);
            }

        }

        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);

        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {

            uploadFiles = filePathCallback;
            showTake();
            return true;
        }

        /**
         * The openFileChooser overloads take the single-Uri callback form. All of them open the
         * same chooser as onShowFileChooser.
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
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            uploadFile = uploadMsg;
            showTake();
        }
    }

    /**
     * Tagged with 102, the value of REQUEST_PICTURE. It checks no permission and opens the chooser
     * directly.
     */
    @AfterPermissionGranted(102)
    private void showTake() {
        openFileChooseProcess();
    }

    /**
     * Accepts any MIME type, restricted to openable content and wrapped in a chooser. The result
     * comes back to onActivityResult under FILECHOOSER_RESULTCODE.
     */
    private void openFileChooseProcess() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        startActivityForResult(
                Intent.createChooser(i, "选择文件"),
                FILECHOOSER_RESULTCODE);
    }


    @AfterPermissionGranted(REQUEST_ADD_CALENDAR)
    public void addCalendarReminder() {
        String[] perms = {permission.READ_CALENDAR, permission.WRITE_CALENDAR};
        if (EasyPermissions.hasPermissions(getMyActivity(), perms)) {
            try {
                showWaitDialog();
                CalendarUtils.addCalendarEventRemind(getMyActivity(),
                        mStrReminderTitle, mStrReminderContent,
                        mLongReminderStartTime, mLongReminderEndTime, mIntRemindMinutes,
                        new CalendarUtils.onCalendarRemindListener() {
                            @Override
                            public void onFailed(Status status) {
                                hideWaitDialog();
                                UIUtil.showToast("设置失败");
                                mWebView.loadUrl("Javascript:callbackAddCalendarResult('1')");
                            }

                            @Override
                            public void onSuccess() {
                                hideWaitDialog();
                                UIUtil.showToast("设置成功");
                                mWebView.loadUrl("Javascript:callbackAddCalendarResult('0')");
                            }

                            @Override
                            public void onSuccess(String url) {
                                hideWaitDialog();
                                UIUtil.showToast("设置成功");
                                mWebView.loadUrl("Javascript:callbackAddCalendarResult('0')");
                            }

                            @Override
                            public void onException() {
                                hideWaitDialog();
                                UIUtil.showToast("设置失败");

                                mWebView.loadUrl("Javascript:callbackAddCalendarResult('1')");
                            }
                        });

            } catch (Exception e) {
                e.printStackTrace();
                hideWaitDialog();
                UIUtil.showToast(getMyActivity(), "设置失败");
                mWebView.loadUrl("Javascript:callbackAddCalendarResult('1')");
            }
        } else {
            EasyPermissions.requestPermissions(this, "示例商城需要获取您的日历权限，以便您正常使用促销提醒等服务", REQUEST_ADD_CALENDAR,
                    perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        LoggerUtil.d(TAG, "onPermissionsDenied");
        int resId = R.string.permissions_required_album_error;

        //CAMERA Authorized failure
        if (perms.get(0).equals(permission.CAMERA)) {
            resId = R.string.permissions_camera_error;
        } else if (perms.get(0).equals(permission.READ_EXTERNAL_STORAGE)) {
            resId = R.string.permissions_required_album_error;
        }
        String cameraHintText = getString(resId);

        //Authorization Management(Authorized, later settings, and later settings prompts)
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            DialogHelp.getConfirmDialog(getMyActivity(), "权限申请", cameraHintText, "去设置", "取消", (dialog, which) -> {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getMyActivity().getPackageName(), null));
                startActivity(intent);
            }, null).show();
        } else {
            UIUtil.showToast(cameraHintText);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    /**
     * Every method here is callable from page JavaScript as hgd.<name>. Bridge calls that touch
     * the header or views go through mHandlerSafe or runOnUiThread.
     */
    public class JavaScriptInterface {

        @JavascriptInterface
        public String getSessionId() {
            String sessionId = "";
            if (AppConstants.member == null) {
                sessionId = "";
            } else {
                sessionId = AppConstants.member.getSessionId();
            }

            LoggerUtil.d(TAG, "getSessionId");
            return sessionId;
        }

        @JavascriptInterface
        public String getMemberId() {
            String sessionId = "";
            if (AppConstants.member != null) {
                sessionId = AppConstants.member.getMemberId() + "";
            }
            LoggerUtil.d(TAG, "getMemberId=" + sessionId);
            return sessionId;
        }

        @JavascriptInterface
        public void jumpToGoodsDetail(String mStrParams) {
            LoggerUtil.d(TAG, "商品详情调起来了");
        }

        @JavascriptInterface
        public void jumpToBestGoodsSkill() {
            LoggerUtil.d(TAG, "好货天天抢调起来了");

        }

        @JavascriptInterface
        public void jumpToLogin() {
            openPage("login", null, true);
            popBack(null);
        }

        @JavascriptInterface
        public void webLogin(String mStrParams) {
            LoggerUtil.d(TAG, "网页登录调起来了");

        }

        @JavascriptInterface
        public void actionBar(int viewType, String functionType, String functionContent) {
            LoggerUtil.d(TAG, "viewType=" + viewType);
            LoggerUtil.d(TAG, "functionType=" + functionType);
            LoggerUtil.d(TAG, "functionContent=" + functionContent);
            mStrFunctionType = functionType;
            mStrFunctionContent = functionContent;
            switch (viewType) {
                case 0:
                    mHandlerSafe.sendEmptyMessage(0);
                    break;
                case 1:
                    mHandlerSafe.sendEmptyMessage(1);
                    break;
                case 2:
                    mHandlerSafe.sendEmptyMessage(2);
                    break;
                case 3:
                    mHandlerSafe.sendEmptyMessage(3);
                    break;
                case 4:
                    mHandlerSafe.sendEmptyMessage(4);
                    break;
                default:
                    break;
            }
        }

        @JavascriptInterface
        public void searchContent(String content) {
            LoggerUtil.d(TAG, "searchContent=" + content);
            mStrSearchContent = content;
            mHandlerSafe.sendEmptyMessage(HISTORY_SEARCH);
        }

        @JavascriptInterface
        public void closeWindow() {
            popBack(null);
        }

        @JavascriptInterface
        public String getScanContent() {
            LoggerUtil.d(TAG, "getScanContent=" + mStrScanContent);
            return TextUtils.isEmpty(mStrScanContent) ? "" : mStrScanContent;
        }

        @JavascriptInterface
        public void goToGoodsDetail(String mStrParams) {
            LoggerUtil.d(TAG, "goToGoodsDetail mStrParams=" + mStrParams);
            LoggerUtil.d(TAG, "商品详情调起来了");
            if (!TextUtils.isEmpty(mStrParams)) {
                try {

                    JSONObject jo = new JSONObject(mStrParams);
                    int type = Integer.valueOf(jo.getString("type"));
                    if (type == 1) {
                        Long goodsId = jo.has("goodsId") ? Long.valueOf(jo.getString("goodsId")) : null;
                        Long shopId = jo.has("shopId") ? Long.valueOf(jo.getString("shopId")) : null;
                        String goodsNo = jo.has("goodsNo") ? jo.getString("goodsNo") : null;

                        Bundle bundle = new Bundle();
                        if (goodsId != null) {
                            bundle.putLong("goodsId", goodsId);
                        }
                        if (shopId != null) {
                            bundle.putLong("shopId", shopId);
                        }
                        if (!TextUtils.isEmpty(goodsNo)) {
                            bundle.putString("goodsNo", goodsNo);
                        }
                        if (mIsFromShop) {
                            openPage("seller_goods_detail", bundle, true);
                        } else {
                            openPage("goods_detail", bundle, true);
                        }
                    } else if (type == 2) {
                        Long goodsId = jo.has("goodsId") ? Long.valueOf(jo.getString("goodsId")) : null;
                        String goodsNo = jo.has("goodsNo") ? jo.getString("goodsNo") : null;
                        Bundle bundle = new Bundle();
                        if (goodsId != null) {
                            bundle.putLong("goodsId", goodsId);
                        }
                        if (!TextUtils.isEmpty(goodsNo)) {
                            bundle.putString("goodsNo", goodsNo);
                        }
                        openPage("seller_goods_detail", bundle, true);
                    } else if (type == 3) {
                        Long couponId = jo.has("couponId") ? Long.valueOf(jo.getString("couponId")) : null;
                        Bundle bundle = new Bundle();
                        if (couponId != null) {
                            bundle.putLong("couponId", couponId);
                        }
                        bundle.putString("roleType", "shop");
                        openPage("swell_detail", bundle, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        @JavascriptInterface
        public void payNow(String mStrParams) {
            LoggerUtil.d(TAG, "payNow mStrParams=" + mStrParams);
        }

        @JavascriptInterface
        public void jumpToApp(String mStrParams) {
            LoggerUtil.d("mStrParams=" + mStrParams);

        }

        @JavascriptInterface
        public void payInstant(String channel, String orderId, String channelType) {

        }

        @JavascriptInterface
        public void callPhone(String phoneNumber) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
            startActivity(intent);
        }

        @JavascriptInterface
        public void share(String mStrParams) {
            LoggerUtil.d(TAG, "mStrParams=" + mStrParams);

            if (!TextUtils.isEmpty(mStrParams)) {
                try {
                    JSONObject jo = new JSONObject(mStrParams);
                    String mStrShareTitle = jo.has("title") ? jo.getString("title") : "";
                    String mStrShareDesc = jo.has("description") ? jo.getString("description") : "";
                    String mStrShareUrl = jo.has("url") ? jo.getString("url") : "";
                    mStrShareImageUrl = jo.has("imageUrl") ? jo.getString("imageUrl") : "";
                    hasShareImage = jo.has("hasImage") ? jo.getBoolean("hasImage") : false;
                    hasPoster = jo.has("hasPoster") ? jo.getBoolean("hasPoster") : false;
                    mStrPosterUrl = jo.has("posterUrl") ? jo.getString("posterUrl") : "";
                    if (!TextUtils.isEmpty(mStrShareTitle)) {
                        WebViewFragment.this.mStrShareTitle = mStrShareTitle;
                    }
                    if (!TextUtils.isEmpty(mStrShareDesc)) {
                        WebViewFragment.this.mStrShareDesc = mStrShareDesc;
                    }
                    if (!TextUtils.isEmpty(mStrShareUrl)) {
                        WebViewFragment.this.mStrShareUrl = mStrShareUrl;
                    }
                    isTopShare = false;

                    showShareDialogByPermission();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }

        @JavascriptInterface
        public String getOsType() {
            return "0";
        }

        @JavascriptInterface
        public String getAppVersion() {
            return "1.3.4";
        }

        @JavascriptInterface
        public String getRole() {
            String role = "";
            MemberDao memberDao = new MemberDao();
            Member member = memberDao.get();
            if (member != null && member.getSessionId() != null && !TextUtils.isEmpty(member.getSessionId())) {
                if (!TextUtils.isEmpty(member.getUserRole()) && !"personal".equalsIgnoreCase(member.getUserRole())) {
                    role = "shop";
                } else {
                    role = "personal";
                }
            } else {
                role = "";
            }
            return role;
        }

        @JavascriptInterface
        public String getNickName() {
            LoggerUtil.d(TAG, "getNickName");
            String nickName5 = "";
            MemberDao memberDao = new MemberDao();
            Member member = memberDao.get();
            if (member != null && member.getSessionId() != null && !TextUtils.isEmpty(member.getSessionId())) {
                if (!TextUtils.isEmpty(member.getUserRole()) && !"personal".equalsIgnoreCase(member.getUserRole())) {
                    nickName5 = (TextUtils.isEmpty(AppConstants.member.getShopName()  ) ? AppConstants.member.getNickName() : AppConstants.member.getShopName()) + "";
                } else {
                    nickName5 = (TextUtils.isEmpty(AppConstants.member.getNickName() ) ? AppConstants.member.getShopName() : AppConstants.member.getNickName()) + "";
                }
            } else if (AppConstants.member != null) {
                nickName5 = (TextUtils.isEmpty(AppConstants.member.getNickName() ) ? AppConstants.member.getShopName() : AppConstants.member.getNickName()) + "";
            }

            return nickName5;
        }

        @JavascriptInterface
        public void saveImage(String mStrParams) {
            LoggerUtil.d("mStrParams=" + mStrParams);
            boolean flag = false;
            if (!TextUtils.isEmpty(mStrParams)) {
                try {
                    JSONObject jo = new JSONObject(mStrParams);
                    flag = jo.has("flag") ? jo.getBoolean("flag") : false;
                    if (flag) {
                        String mStrImageBase64 = jo.has("imageBase64") ? jo.getString("imageBase64") : "";
                        if (!TextUtils.isEmpty(mStrImageBase64)) {
                            com.valratia.utils.ImageUtils.saveImage(getMyActivity(), mStrImageBase64);
                            UIUtil.showToast("保存成功");
                        } else {
                            UIUtil.showToast("图片生成失败，请重试");
                        }
                    } else {
                        UIUtil.showToast("图片正在生成中，请稍后...");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    UIUtil.showToast("图片生成失败，请重试");
                }


            }
        }

        @JavascriptInterface
        public void addCalendarEventRemind(String mStrParams) {
            LoggerUtil.d(TAG, "payNow mStrParams=" + mStrParams);
            LoggerUtil.d(TAG, "添加日历调起来了");
            if (!TextUtils.isEmpty(mStrParams)) {
                try {

                    JSONObject jo = new JSONObject(mStrParams);
                    mStrReminderTitle = jo.getString("title");
                    mStrReminderContent = jo.getString("content");
                    mLongReminderStartTime = jo.has("startTime") ? Long.valueOf(jo.getString("startTime")) : null;
                    mLongReminderEndTime = jo.has("endTime") ? Long.valueOf(jo.getString("endTime")) : null;

                    mIntRemindMinutes = jo.has("minutes") ? Integer.valueOf(jo.getInt("minutes")) : null;

                    if (mLongReminderStartTime != null && mLongReminderEndTime != null && mIntRemindMinutes != null) {
                        mIntRequestCode = REQUEST_ADD_CALENDAR;
                        getMyActivity().runOnUiThread(WebViewFragment.this::addCalendarReminder);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @JavascriptInterface
        public void brandApply(String mStrParams) {
            if (!TextUtils.isEmpty(mStrParams)) {
                try {
                    JSONObject jo = new JSONObject(mStrParams);
                    brandName = jo.has("brandName") ? jo.getString("brandName") : "";
                    shopId = jo.has("shopId") ? Long.valueOf(jo.getString("shopId")) : null;
                    brandId = jo.has("brandId") ? Long.valueOf(jo.getString("brandId")) : null;
                    supId = jo.has("supId") ? Long.valueOf(jo.getString("supId")) : null;
                    showWaitDialog();
                    HgdApi.getRequestInstance().brandIsAccredit(brandId == null ? "" : "" + String.valueOf(brandId), "" + String.valueOf(supId), mHandlerSafe);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // 跳首页
        @JavascriptInterface
        public void jumpToHome(String mStrParams) {
            LoggerUtil.d("mStrParams=" + mStrParams);
            if (!TextUtils.isEmpty(mStrParams)) {
                try {
                    JSONObject jo = new JSONObject(mStrParams);
                    int type = jo.has("type") ? jo.getInt("type") : 1;
                    int page = jo.has("page") ? jo.getInt("page") : 0;

                    LoggerUtil.d("type=" + type + ";page=" + page);
                    switch (type) {
                        case 1:
                            CommonMethod.doIntentToEntryFragmentWithPage(getMyActivity(), page);
                            break;
                        case 2:
                            CommonMethod.doIntentToEntrySellerFragmentWithPage(getMyActivity(), page);
                            break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


        // 跳个人端或商铺端
        @JavascriptInterface
        public void changeRoleAndJump(String mStrParams) {
            LoggerUtil.d("mStrParams=" + mStrParams);
            if (!TextUtils.isEmpty(mStrParams)) {
                try {
                    JSONObject jo = new JSONObject(mStrParams);
                    String role = jo.has("role") ? jo.getString("role") : "";
                    if (!TextUtils.isEmpty(role)) {
                        switch (role) {
                            case "personal":
                                CommonMethod.doIntentToPersonal(getMyActivity(), mStrParams);
                                break;
                            case "shop":
                                CommonMethod.doIntentToShop(getMyActivity(), mStrParams);
                                break;
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @JavascriptInterface
        public void addCart(String mStrParams) {
            showWaitDialog();
            try {
                JSONObject jo = new JSONObject(mStrParams);

                mLongShopId = jo.getLong("shopId");
                mLongGoodsId = jo.getLong("goodsId");
                HgdApi.getRequestInstance().getSkuInfo(mLongGoodsId, mLongShopId, mHandlerSafe);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Handles three kinds of message on one switch. Codes 0 to 4 are header modes from actionBar,
     * 5 is HISTORY_SEARCH, and HgdApi codes carry network results in msg.obj. Code 121 carries the
     * brand review status.
     */
    private HandlerSafe mHandlerSafe = new HandlerSafe() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Mode 0 shows the plain header with no action area.
                case 0:
                    mRlHead.setVisibility(View.VISIBLE);
                    mLlSearch.setVisibility(View.GONE);
                    mLlActionBar.setVisibility(View.GONE);
                    mRlDropDown.setVisibility(View.GONE);
                    break;
                // Mode 1 shows an icon action. For "search", the content is kept as the URL to
                // load when tapped. For "share", the content is parsed as JSON into the header
                // share fields. If it is not JSON, the catch treats the whole content as the share
                // URL with no image; the try block's local is out of scope there, so the field is
                // assigned.
                case 1:
                    mRlHead.setVisibility(View.VISIBLE);
                    mLlSearch.setVisibility(View.GONE);
                    mLlActionBar.setVisibility(View.VISIBLE);
                    mTvAction.setVisibility(View.GONE);
                    mRlDropDown.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(mStrFunctionType)) {
                        if ("search".equals(mStrFunctionType)) {
                            mIvAction.setVisibility(View.VISIBLE);
                            mStrSearchUrl = mStrFunctionContent;
                            mIvAction.setImageResource(R.mipmap.ic_search_grey);
                        }
                        else if ("share".equals(mStrFunctionType)) {
                            mIvAction.setVisibility(View.VISIBLE);
                            mIvAction.setImageResource(R.mipmap.ic_share_grey);
                            try {
                                JSONObject jo = new JSONObject(mStrFunctionContent);
                                String mStrTopShareTitle = jo.has("title") ? jo.getString("title") : "";
                                String mStrTopShareDesc = jo.has("description") ? jo.getString("description") : "";
                                String mStrTopShareUrl = jo.has("url") ? jo.getString("url") : "";
                                mStrTopShareImageUrl = jo.has("imageUrl") ? jo.getString("imageUrl") : "";
                                hasTopPoster = jo.has("hasPoster") ? jo.getBoolean("hasPoster") : false;
                                mStrTopPosterUrl = jo.has("posterUrl") ? jo.getString("posterUrl") : "";
                                if (!TextUtils.isEmpty(mStrTopShareTitle)) {
                                    WebViewFragment.this.mStrTopShareTitle = mStrTopShareTitle;
                                }
                                if (!TextUtils.isEmpty(mStrTopShareDesc)) {
                                    WebViewFragment.this.mStrTopShareDesc = mStrTopShareDesc;
                                }
                                if (!TextUtils.isEmpty(mStrTopShareUrl)) {
                                    WebViewFragment.this.mStrTopShareUrl = mStrTopShareUrl;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                mStrTopShareUrl = mStrFunctionContent;
                                mStrTopShareImageUrl = "";
                            }
                        }
                    }

                    break;
                // Mode 2 shows a text button labelled with functionType. onClick compares that
                // same label to pick the action.
                case 2:
                    mRlHead.setVisibility(View.VISIBLE);
                    mLlSearch.setVisibility(View.GONE);
                    mLlActionBar.setVisibility(View.VISIBLE);
                    mIvAction.setVisibility(View.GONE);
                    mTvAction.setVisibility(View.VISIBLE);
                    mRlDropDown.setVisibility(View.GONE);
                    mTvAction.setText(mStrFunctionType);
                    mStrRightContent = mStrFunctionContent;

                    break;
                // Mode 3 shows the search bar, with functionContent as the hint when present.
                // Clearing the box passes "" through the TextWatcher to mOptionSearch.
                case 3:
                    mRlHead.setVisibility(View.GONE);
                    mLlSearch.setVisibility(View.VISIBLE);
                    mRlDropDown.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(mStrFunctionContent)) {
                        mEtSearch.setHint(mStrFunctionContent);
                    }
                    mEtSearch.setText("");
                    mStrSearchContent = "";
                    break;
                // Mode 4 shows the dropdown header titled with functionType and resets the arrow
                // to point down.
                case 4:
                    mRlHead.setVisibility(View.GONE);
                    mLlSearch.setVisibility(View.GONE);
                    mLlActionBar.setVisibility(View.GONE);
                    mRlDropDown.setVisibility(View.VISIBLE);
                    mStrDropDownName = mStrFunctionType;
                    mStrDropDownContent = mStrFunctionContent;
                    mTvTitleDrop.setText(mStrDropDownName + "");
                    mIvDropDown.setImageResource(R.mipmap.arrow_to_bottom);
                    break;
                // setText triggers the TextWatcher, which feeds mOptionSearch the trimmed text.
                // The untrimmed text is then also sent straight to the page.
                case HISTORY_SEARCH:
                    mEtSearch.setText(mStrSearchContent);
                    mWebView.loadUrl("Javascript:callbackSearchContent('" + escapeJs(mStrSearchContent) + "')");
                    break;

                // msg.obj is cast to String and shown as the failure message.
                case HgdApi.GOODS_SKU_FAIL:
                    hideWaitDialog();
                    UIUtil.showToast((String) msg.obj);
                    break;
                case HgdApi.GOODS_SKU_SUCCESSFUL:
                    hideWaitDialog();
                    GoodsDetailSkuInfoBean goodsDetailSkuInfoBean = (GoodsDetailSkuInfoBean) msg.obj;
                    if (goodsDetailSkuInfoBean == null) {
                        return;
                    }

                    // 遍历设置默认勾选
                    for (int j = 0; j < goodsDetailSkuInfoBean.getSkuInfo().size(); j++) {
                        // 第一个默认全部勾选
                        goodsDetailSkuInfoBean.getSkuInfo().get(0).setChecked(true);
                        goodsDetailSkuInfoBean.getSkuInfo().get(j).getUnitList().get(0).setChecked(true);
                    }

                    showSelectSpecDialog(1, mLongGoodsId, mLongShopId, goodsDetailSkuInfoBean);
                    break;
                // msg.obj is shown as a toast only when it is non-empty.
                case HgdApi.BRAND_IS_ACCREDIT_FAIL:
                    hideWaitDialog();
                    String mStrAccreditUrl = (String) msg.obj;
                    if (!TextUtils.isEmpty(mStrAccreditUrl)) {
                        UIUtil.showToast(mStrAccreditUrl);
                    }
                    break;
                case SHARE_TO_PLATFORM:
                    hideWaitDialog();
                    String mStrApplyAccredit = (String) msg.obj;
                    if (!TextUtils.isEmpty(mStrApplyAccredit)) {
                        String mStrDefaultBrandName = "申请品牌授权";
                        // "reviewing" opens the review page with the brand name, or a default
                        // label. "refused" opens the apply page with the stored ids. brandId and
                        // supId go through Integer.valueOf, so a value above Integer.MAX_VALUE
                        // throws NumberFormatException. Other statuses do nothing.
                        switch (mStrApplyAccredit) {
                            // 审核中
                            case "reviewing":
                                Bundle bundle = new Bundle();
                                bundle.putString("brandName", !TextUtils.isEmpty(brandName) ? brandName : mStrDefaultBrandName);
                                openPage("brand_review", bundle, true);
                                break;
                            // 审核失败
                            case "refused":
                                Bundle bundle1 = new Bundle();
                                bundle1.putString("brandName", !TextUtils.isEmpty(brandName) ? brandName : mStrDefaultBrandName);
                                if (shopId != null) {
                                    bundle1.putLong("shopId", shopId);
                                }
                                if (brandId != null) {
                                    bundle1.putInt("brandId", Integer.valueOf("" + String.valueOf(brandId)));
                                }
                                if (supId != null) {
                                    bundle1.putInt("supId", Integer.valueOf("" + String.valueOf(supId)));
                                }
                                openPage("brand_apply", bundle1, true);
                                break;
                        }
                    }
                    break;
                // msg.obj is shown as a toast only when it is non-empty.
                case HgdApi.CHECK_CAN_GET_GOODS_FAIL:
                    hideWaitDialog();
                    String mStrFailString = (String) msg.obj;
                    if (!TextUtils.isEmpty(mStrFailString)) {
                        UIUtil.showToast(mStrFailString);
                    }
                    break;
                case HgdApi.CHECK_CAN_GET_GOODS_SUCCESSFUL:
                    hideWaitDialog();
                    // msg.obj holds the goods id as text. A non-empty id opens the seller goods
                    // detail page for it.
                    String goodsId = (String) msg.obj;
                    if (!TextUtils.isEmpty(goodsId)) {
                        Bundle bundle = new Bundle();
                        bundle.putLong("goodsId", Long.valueOf(goodsId));
                        openPage("seller_goods_detail", bundle, true);
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
