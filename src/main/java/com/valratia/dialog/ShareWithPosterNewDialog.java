/*
 * Shows a full-screen share sheet whose horizontal list offers a poster-save entry plus two share
 * entries, or only the two share entries, and reports the choice through a BaseCallBack.
 * Construction inflates the layout, loads the given page into a transparent embedded WebView and
 * fills the list. Tapping an entry records an action type and, when a poster is offered, runs the
 * page's callbackSavePoster script. The page answers through the bridge's savePoster, which reads
 * the recorded action type to either save the image or hand a decoded Bitmap to the callback. The
 * bridge also returns account ids, gated by a host-and-scheme comparison with the loaded URL.
 */
package com.valratia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.valratia.AppConstants;
import com.valratia.bean.ShareTypeBean;
import com.valratia.callback.BaseCallBack;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.ImageUtils;
import com.valratia.utils.TxWebViewUtils;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.MultiItemTypeAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ShareWithPosterNewDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "ShareWithPosterDialog";


    private Context mContext;
    private String mStrUrl;
    /**
     * Action chosen by the last list tap: 0 for "保存海报", 1 and 2 for the other two entries.
     * savePoster reads it when the page calls back, so it must be set before the script is run.
     */
    private int mIntActionType;

    private RecyclerView mRvMain;
    private ShareAdapter mShareAdapter;

    private WebView mWebView;
    private MyWebChromeClient client;
    private JavaScriptInterface jsInterface;
    /**
     * Last URL the WebView reported in onProgressChanged. It is volatile so that a write from the
     * WebView callback is visible to the JavaScript bridge methods, which read it through
     * isSameOriginPage.
     */
    private volatile String mStrCurrentUrl;
    private boolean hasPoster;// 是否有"保存海报"功能

    private List<ShareTypeBean> mListShareType;

    /**
     * The icon and name arrays are parallel: index i of shareIcon pairs with index i of shareName,
     * and the same holds for the Normal pair. The names must match the case labels in the item
     * click handler, because the action is chosen by comparing names.
     */
    private int[] shareIcon = {R.mipmap.share_poster, R.mipmap.share_wx, R.mipmap.share_friends};
    private int[] shareIconNormal = {R.mipmap.share_wx, R.mipmap.share_friends};
    private String[] shareName = {"保存海报", "微信", "朋友圈"};
    private String[] shareNameNormal = {"微信", "朋友圈"};

    /**
     * 回调接口
     */
    private BaseCallBack mCommonCallBack;

    /**
     * The callback is invoked directly on cancel and on every completed choice, so it has to be
     * set before the dialog is shown.
     */
    public void setCallBack(BaseCallBack commonCallBack) {
        mCommonCallBack = commonCallBack;
    }


    /**
     * Inflates the layout and wires the cancel button. requestWindowFeature has to run before
     * setContentView, because Android rejects feature requests once content has been added.
     */
    private ShareWithPosterNewDialog(Context context, int style) {
        super(context, style);
        View main_view = View.inflate(context, R.layout.dialog_share_with_poster_new, null);
        mWebView = (WebView) main_view.findViewById(R.id.wv_webview);
        mRvMain = (RecyclerView) main_view.findViewById(R.id.rv_main);
        main_view.findViewById(R.id.cancle_share).setOnClickListener(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Touches that no child view consumes reach the root view and close the dialog without
        // invoking the callback, unlike the cancel button.
        main_view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                dismiss();
                return true;
            }
        });
        super.setContentView(main_view);
    }

    /**
     * 构造
     *
     * @param context
     * @param hasPoster
     * @param strUrl
     */
    public ShareWithPosterNewDialog(Context context, boolean hasPoster, String strUrl) {
        // Fields are assigned after this(...) has inflated the views and before initData, which
        // needs mStrUrl for the page load and hasPoster to pick the entries.
        this(context, R.style.DialogStyleGrey);

        mContext = context;
        this.hasPoster = hasPoster;
        mStrUrl = strUrl;

        initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Top gravity with MATCH_PARENT width and height makes the dialog cover the whole window;
        // applyCompat then hides the status bar.
        getWindow().setGravity(Gravity.TOP);
        android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        applyCompat();
    }

    /**
     * 使dialog全屏显示（隐藏状态栏）
     */
    private void applyCompat() {

        // Below API 19 the dialog keeps the status bar visible.
        if (android.os.Build.VERSION.SDK_INT < 19) {
            return;
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancle_share:
                // Cancel reports code 0 with no data, then closes the dialog.
                mCommonCallBack.callBack(0, null);
                dismiss();
                break;
        }

    }

    private void initWebView() {
        TxWebViewUtils.initWebView(mWebView);
        // Colour 0 is fully transparent, so the WebView does not paint an opaque background over
        // the dialog.
        mWebView.setBackgroundColor(0);

        //重载方法
        client = new MyWebChromeClient();
        mWebView.setWebChromeClient(client);
        jsInterface = new JavaScriptInterface();
        // The page reaches JavaScriptInterface under the name hgd. The interface is registered
        // before loadUrl so that the first page load can see it.
        mWebView.addJavascriptInterface(jsInterface, "hgd");
        // With an empty URL nothing is loaded, and poster requests then have no page to answer
        // them.
        if (!TextUtils.isEmpty(mStrUrl)) {
            mWebView.loadUrl(mStrUrl);
        }

    }

    /**
     * Returns true only when the current page's host and scheme equal those of the URL passed in,
     * ignoring case; path, port and query are not compared. A current URL on the same host and
     * scheme but with another path gives true, while the same host under a different scheme gives
     * false. Empty URLs, or a missing host or scheme in the expected URL, give false.
     */
    private boolean isSameOriginPage() {
        String current = mStrCurrentUrl;
        if (TextUtils.isEmpty(current) || TextUtils.isEmpty(mStrUrl)) {
            return false;
        }
        Uri expected = Uri.parse(mStrUrl);
        Uri actual = Uri.parse(current);
        return expected.getHost() != null && expected.getHost().equalsIgnoreCase(actual.getHost())
                && expected.getScheme() != null && expected.getScheme().equalsIgnoreCase(actual.getScheme());
    }

    private void initData() {
        initWebView();
        mRvMain.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mRvMain.addItemDecoration(new ItemDecoration(mContext));
        mShareAdapter = new ShareAdapter(mContext, getShareTypeData());
        mRvMain.setAdapter(mShareAdapter);

        mShareAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                ShareTypeBean shareTypeBean = mShareAdapter.getItem(position);
                if (shareTypeBean != null) {
                    String shareName = shareTypeBean.getName();
                    // The loadUrl calls run the page's callbackSavePoster function. The result
                    // arrives later through savePoster, not here.
                    switch (shareName) {
                        case "保存海报":
                            // 保存
                            mIntActionType = 0;
                            mWebView.loadUrl("Javascript:callbackSavePoster()");
                            break;
                        case "微信":
                            // 好友
                            mIntActionType = 1;
                            // Without a poster, the share is reported at once with null data and
                            // the dialog closes. With a poster, the page must first supply the
                            // image.
                            if (hasPoster) {
                                mWebView.loadUrl("Javascript:callbackSavePoster()");
                            } else {
                                mCommonCallBack.callBack(1, null);
                                dismiss();
                            }


                            break;
                        case "朋友圈":
                            // 朋友圈
                            mIntActionType = 2;
                            if (hasPoster) {
                                mWebView.loadUrl("Javascript:callbackSavePoster()");
                            } else {
                                mCommonCallBack.callBack(2, null);
                                dismiss();
                            }

                            break;
                    }
                }

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * Rebuilds mListShareType on each call: three entries when hasPoster is true, otherwise two,
     * each pairing an icon with the name at the same index.
     */
    public List<ShareTypeBean> getShareTypeData() {
        mListShareType = new ArrayList<>();
        if (hasPoster) {
            for (int i = 0; i < shareIcon.length; i++) {
                ShareTypeBean typesBean = new ShareTypeBean();
                typesBean.setIcon(shareIcon[i]);
                typesBean.setName(shareName[i]);
                mListShareType.add(typesBean);
            }
        } else {
            for (int i = 0; i < shareIconNormal.length; i++) {
                ShareTypeBean typesBean = new ShareTypeBean();
                typesBean.setIcon(shareIconNormal[i]);
                typesBean.setName(shareNameNormal[i]);
                mListShareType.add(typesBean);
            }
        }

        return mListShareType;
    }

    /**
     * Spaces the entries: every item except the first gets a 30 dp left gap, and all items get 20
     * dp above and 17 dp below, each converted to pixels through DensityUtils.dip2px.
     */
    public class ItemDecoration extends RecyclerView.ItemDecoration {
        private Context mContext;
        private int space;

        public ItemDecoration(Context context) {
            mContext = context;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildAdapterPosition(view) != 0) {// 除首个条目外添加左侧间距
                outRect.left = DensityUtils.dip2px(mContext, 30);
            }

            // 所有条目添加顶部、底部间距
            outRect.top = DensityUtils.dip2px(mContext, 20);
            outRect.bottom = DensityUtils.dip2px(mContext, 17);
        }
    }

    public class ShareAdapter extends CommonAdapter<ShareTypeBean> {
        private static final String TAG = "ShareAdapter";

        public ShareAdapter(Context context, List<ShareTypeBean> datas) {
            super(context, R.layout.item_share_type, datas);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return super.onCreateViewHolder(parent, viewType);
        }

        /**
         * Concatenating with an empty string shows a null name as the text "null" instead of
         * passing null to setText.
         */
        @Override
        public void convert(ViewHolder holder, final ShareTypeBean shareTypeBean, int position) {
            // 图标
            holder.setImageResource(R.id.iv_head, shareTypeBean.getIcon());
            // 名称
            holder.setText(R.id.tv_content, "" + shareTypeBean.getName());
        }
    }

    /**
     * 重载类
     */
    public class MyWebChromeClient extends WebChromeClient {

        /**
         * Records the page URL on every progress update, including later navigations, so
         * isSameOriginPage checks the page actually shown rather than the one first requested.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            mStrCurrentUrl = view.getUrl();
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            LoggerUtil.d("WebView title", "webpage title : " + title);
        }

        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
        }
    }

    /**
     * 添加js接口
     */
    public class JavaScriptInterface {

        /**
         * webView调用app getAppVersion接口获取app版本号
         *
         * @return
         */
        @JavascriptInterface
        public String getAppVersion() {
            String strVersion = "1.3.4";
            return strVersion;
        }

        /**
         * webView调用app getSessionId接口获取sessionId
         *
         * @return
         */
        @JavascriptInterface
        public String getSessionId() {
            String strSessionId = "";
            // Returns an empty string when no member is present or the page fails
            // isSameOriginPage. The log line records only whether the value was empty.
            if (AppConstants.member != null && isSameOriginPage()) {
                strSessionId = AppConstants.member.getSessionId();
            }
            LoggerUtil.d(TAG, "getSessionId, empty=" + TextUtils.isEmpty(strSessionId));
            return strSessionId;
        }

        /**
         * webView调用app getMemberId接口获取memberId
         *
         * @return
         */
        @JavascriptInterface
        public String getMemberId() {
            String strMemberId = "";
            // Uses the same gate as getSessionId; the member id is turned into a string by
            // concatenation.
            if (AppConstants.member != null && isSameOriginPage()) {
                strMemberId = AppConstants.member.getMemberId() + "";
            }
            LoggerUtil.d(TAG, "getMemberId=" + strMemberId);
            return strMemberId;
        }

        /**
         * webView调用app getOsType接口获取osType
         *
         * @return
         */
        @JavascriptInterface
        public String getOsType() {
            String strOsType = "0";
            return strOsType;
        }


        /**
         * webView调用app savePoster接口保存海报
         *
         * @param params 请求参数
         */
        @JavascriptInterface
        public void savePoster(String params) {
            String mStrParams = params;
            LoggerUtil.d("mStrParams=" + mStrParams);
            // Expects JSON with a boolean flag and a string imageBase64. Empty params do nothing.
            // A missing or false flag means the page is still rendering. A true flag with no
            // image, or any parsing error, shows the failure toast.
            if (!TextUtils.isEmpty(mStrParams)) {
                try {
                    JSONObject jsonObject = new JSONObject(mStrParams);
                    boolean flag = jsonObject.has("flag") ? jsonObject.getBoolean("flag") : false;
                    if (flag) {
                        String imageBase64 = jsonObject.has("imageBase64") ? jsonObject.getString("imageBase64") : "";
                        if (!TextUtils.isEmpty(imageBase64)) {

                            // Action 0 saves the image and leaves the dialog open. Actions 1 and 2
                            // pass the decoded Bitmap to the callback with the same code, for
                            // example a tap on "朋友圈" leads to callBack(2, bitmap). They close the
                            // dialog only if decoding produced a bitmap.
                            if (mIntActionType == 0) {
                                ImageUtils.saveImage(mContext, imageBase64);
                                UIUtil.showToast("保存成功");
                            } else {
                                Bitmap bitmap = ImageUtils.webData2bitmap(imageBase64);
                                if (bitmap != null) {
                                    mCommonCallBack.callBack(mIntActionType, bitmap);
                                    dismiss();
                                }
                            }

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

    }
}
