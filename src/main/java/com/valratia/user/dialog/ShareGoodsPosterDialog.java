/*
 * A full-screen dialog offers sharing options for a goods item and, on request, loads a web page
 * that renders a poster image. The dialog first shows two options; choosing the poster option
 * swaps in three options and loads the poster page into the WebView. Later taps call the page's
 * callbackSavePoster() script, which is expected to call savePoster on the JavaScriptInterface
 * with a JSON object holding a base64 image. That image is either saved locally or decoded and
 * handed to the BaseCallBack with an action code. The field mIntActionType carries the chosen
 * action from the click handler to that asynchronous JS callback.
 */
package com.valratia.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.valratia.utils.TextViewColorsUtil;
import com.valratia.utils.TxWebViewUtils;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 分享商品生成海报
 */
public class ShareGoodsPosterDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "ShareGoodsPosterDialog";
    private BaseCallBack mCommonCallBack;
    private WebView mWebView;
    private LinearLayout mLlShareMoney;
    private TextView mTvContent;
    private RecyclerView mRvMain;

    private Context mContext;
    private List<ShareTypeBean> mListShareType;
    private ShareAdapter mShareAdapter;
    /**
     * Icon and name arrays are parallel: the loops index the name array with the icon array's
     * length, so each pair must keep equal lengths and the same order.
     */
    private int[] shareIcon = {R.mipmap.share_poster, R.mipmap.share_wx};
    private int[] shareIconPress = {R.mipmap.share_wx, R.mipmap.share_friends, R.mipmap.save_poster};

    /**
     * These labels are also matched literally in the click handler's switch, so renaming one here
     * without changing the matching case makes its item do nothing.
     */
    private String[] shareName = {"生成海报", "微信"};
    private String[] shareNamePress = {"微信", "朋友圈", "保存海报"};

    // 0 是保存，1 是分享微信，2 是分享朋友圈
    private int mIntActionType = -1;

    /**
     * Becomes true after the poster page is requested and is never reset, so later WeChat and
     * Moments taps go through the web page instead of the direct callback.
     */
    private boolean IsPressPoster = false;

    private Long mLongShopId;
    private Long mLongGoodsId;
    private MyWebChromeClient client;
    private JavaScriptInterface jsInterface;
    private String mStrContent;
    private Long mLongSpikeId;
    /**
     * Volatile because it is written by the chrome client callbacks and read by isAppPage from the
     * JavaScript interface methods, which may run on a different thread.
     */
    private volatile String mStrPageUrl;


    /**
     * Builds the view tree only; the public constructor must set the data fields before initData
     * runs.
     */
    private ShareGoodsPosterDialog(Context context, int themeResId) {
        super(context, themeResId);
        View rootView = View.inflate(context, R.layout.dialog_share_goods, null);
        mWebView = (WebView) rootView.findViewById(R.id.wv_webview);
        mLlShareMoney = (LinearLayout) rootView.findViewById(R.id.ll_share_money);
        mTvContent = (TextView) rootView.findViewById(R.id.tv_share_money);
        mRvMain = (RecyclerView) rootView.findViewById(R.id.rv_main);

        rootView.findViewById(R.id.cancel_share).setOnClickListener(this);
        // requestWindowFeature has to be called before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Any touch that reaches the root view, including the area outside the option row, closes
        // the dialog.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });
        super.setContentView(rootView);
    }


    public void setCallBack(BaseCallBack pageBuyCallBack) {
        mCommonCallBack = pageBuyCallBack;
    }

    /**
     * @param context
     * @param longShopId
     * @param longGoodsId
     * @param strContent  结算金额
     * @param longSpikeId
     */
    public ShareGoodsPosterDialog(Context context, Long longShopId, Long longGoodsId, String strContent, Long longSpikeId) {
        // Chains to the private constructor first so the views exist, then stores the arguments,
        // because initData reads mContext and mStrContent.
        this(context, R.style.DialogStyleGrey);
        mContext = context;
        mLongShopId = longShopId;
        mLongGoodsId = longGoodsId;
        mStrContent = strContent;
        mLongSpikeId = longSpikeId;
        initData();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pinning the window to the top with MATCH_PARENT width and height makes it cover the
        // whole screen, together with the fullscreen flag set below.
        getWindow().setGravity(Gravity.TOP);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        applyCompat();
    }

    /**
     * android 4.4 及以上设置全屏
     */
    private void applyCompat() {
        // Below API 19 the window keeps its default flags; from API 19 on the status bar is
        // hidden.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 取消
            case R.id.cancel_share:
                dismiss();
                break;
            default:
                break;
        }
    }

    private void initWebView() {
        TxWebViewUtils.initWebView(mWebView);

        // Zero is fully transparent, so the dialog's own background shows behind the web content.
        mWebView.setBackgroundColor(0); // 设置背景色
        client = new MyWebChromeClient();
        mWebView.setWebChromeClient(client);

        jsInterface = new JavaScriptInterface();
        // The page reaches the methods of JavaScriptInterface under this name.
        mWebView.addJavascriptInterface(jsInterface, "hgd");

    }

    private void initData() {

        // An empty or null amount hides the commission banner entirely.
        if (TextUtils.isEmpty(mStrContent)) {
            mLlShareMoney.setVisibility(View.GONE);
        } else {
            mLlShareMoney.setVisibility(View.VISIBLE);
            TextViewColorsUtil colorsUtil = new TextViewColorsUtil(mContext, "分享给好友，好友购买后您最高可得" + mStrContent + "提成，在我的-分享赚钱中查看", mStrContent, R.color.yellow_two);
            colorsUtil.fillColor();
            // If highlighting the amount produced no styled result, the same sentence is shown
            // uncoloured.
            if (colorsUtil.getResult() != null) {
                mTvContent.setText(colorsUtil.getResult());
            } else {
                mTvContent.setText("分享给好友，好友购买后您最高可得" + mStrContent + "提成，在我的-分享赚钱中查看");
            }
        }

        initWebView();

        // 初始化RecyclerView
        mRvMain.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        mRvMain.addItemDecoration(new ItemDecoration(mContext));
        // Starts with the two-item list: poster and WeChat.
        mShareAdapter = new ShareAdapter(mContext, getShareTypeData(false));
        mRvMain.setAdapter(mShareAdapter);
    }


    /**
     * Builds the two-item list and also keeps it in mListShareType, unlike the overload below,
     * which returns a fresh list each call.
     */
    public List<ShareTypeBean> getShareTypeData() {
        mListShareType = new ArrayList<>();

        for (int i = 0; i < shareIcon.length; i++) {
            ShareTypeBean item = new ShareTypeBean();
            item.setIcon(shareIcon[i]);
            item.setName(shareName[i]);
            mListShareType.add(item);
        }
        return mListShareType;
    }

    /**
     * true gives the three post-poster options (WeChat, Moments, save poster); false gives the
     * initial two.
     */
    public List<ShareTypeBean> getShareTypeData(boolean isPressPoster) {
        List<ShareTypeBean> list = new ArrayList<>();

        if (isPressPoster) {
            for (int i = 0; i < shareIconPress.length; i++) {
                ShareTypeBean item = new ShareTypeBean();
                item.setIcon(shareIconPress[i]);
                item.setName(shareNamePress[i]);
                list.add(item);
            }
        } else {
            for (int i = 0; i < shareIcon.length; i++) {
                ShareTypeBean item = new ShareTypeBean();
                item.setIcon(shareIcon[i]);
                item.setName(shareName[i]);
                list.add(item);
            }
        }

        return list;
    }


    public class ShareAdapter extends CommonAdapter<ShareTypeBean> {
        private static final String TAG = "ShareAdapter";

        public ShareAdapter(Context context, List<ShareTypeBean> data) {
            super(context, R.layout.item_cut_share_type, data);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            ViewHolder holder = super.onCreateViewHolder(viewGroup, i);

            return holder;
        }

        /**
         * Binds each item's icon and name and reattaches the click listener on every bind, so a
         * recycled holder always acts for its current item.
         */
        @Override
        public void convert(final ViewHolder viewHolder, ShareTypeBean itemBean, int position) {
            viewHolder.setImageResource(R.id.iv_head, itemBean.getIcon());
            viewHolder.setText(R.id.tv_content, "" + itemBean.getName());

            myViewClick(viewHolder, itemBean, position);
        }


        /**
         * Actions are chosen by the item's label, not by its position, so the same position means
         * different things before and after the list is swapped.
         */
        public void myViewClick(final ViewHolder viewHolder, final ShareTypeBean itemBean, final int itemPosition) {
            viewHolder.setOnClickListener(R.id.ll_share, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String mStrName = itemBean.getName();

                    // 0 是生成海报，1 是微信，2 是朋友圈，3 是保存海报
                    int mIntActionType2;
                    // Maps labels to local codes 0 to 3; these differ from mIntActionType, where 0
                    // means save, 1 WeChat and 2 Moments.
                    switch (mStrName) {
                        case "生成海报":
                            mIntActionType2 = 0;
                            break;
                        case "微信":
                            mIntActionType2 = 1;
                            break;
                        case "朋友圈":
                            mIntActionType2 = 2;
                            break;
                        case "保存海报":
                            mIntActionType2 = 3;
                            break;
                        default:
                            mIntActionType2 = -1;
                            break;
                    }

                    switch (mIntActionType2) {

                        // 生成海报
                        case 0:
                            // Hiding the banner and swapping the adapter data happen before the
                            // page loads, so the new options appear while the poster is still
                            // rendering.
                            IsPressPoster = true;
                            mLlShareMoney.setVisibility(View.GONE);
                            // 刷新适配器
                            mShareAdapter.updata(getShareTypeData(true));
                            // The Long is unboxed for the comparison with -1, so null must be
                            // checked first; a spike id of null or -1 selects the plain goods
                            // poster page.
                            if (mLongSpikeId != null && mLongSpikeId != -1) {
                                mWebView.loadUrl(AppConstants.getNetUrl() + "/h5-view/spikeShare?shopId=" + mLongShopId + "&goodsId=" + mLongGoodsId + "&spikeId=" + mLongSpikeId);
                            } else {
                                mWebView.loadUrl(AppConstants.getNetUrl() + "/h5-view/goodsPoster?shopId=" + mLongShopId + "&goodsId=" + mLongGoodsId);
                            }
                            break;

                        // 微信
                        case 1:
                            mIntActionType = 1;
                            handleData();
                            break;

                        // 朋友圈
                        case 2:
                            mIntActionType = 2;
                            handleData();
                            break;

                        // 保存海报
                        case 3:
                            // Saving always asks the page for the image, even before a poster page
                            // has been loaded; the result arrives later in savePoster.
                            mIntActionType = 0;
                            mWebView.loadUrl("Javascript:callbackSavePoster()");
                            break;

                        default:
                            break;

                    }

                }
            });
        }

    }


    /**
     * 当前页面是否属于应用自身的网页地址
     */
    private boolean isAppPage() {
        // Reads the volatile field once so all checks below use the same URL.
        String url = mStrPageUrl;
        String base = AppConstants.getNetUrl();
        // With no known page URL or no base URL, the page is treated as foreign and the JS getters
        // return "".
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(base)) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri app = Uri.parse(base);
        return page.getScheme() != null && page.getScheme().equalsIgnoreCase(app.getScheme())
                && page.getHost() != null && page.getHost().equalsIgnoreCase(app.getHost())
                && page.getPort() == app.getPort();
    }

    /**
     * 处理数据
     */
    private void handleData() {
        // After a poster exists, sharing needs the rendered image, so the page is asked for it;
        // savePoster then reads mIntActionType, which the caller set just before.
        if (IsPressPoster) {
            mWebView.loadUrl("Javascript:callbackSavePoster()");
        } else {

            // Without a poster, the callback gets only the action code and a null image, and the
            // dialog closes at once.
            mCommonCallBack.callBack(mIntActionType, null);
            dismiss();
        }
    }


    public class ItemDecoration extends RecyclerView.ItemDecoration {
        private int space;
        private Context mContext;

        public ItemDecoration(Context context) {
            this.mContext = context;
        }

        /**
         * Gives every item after the first a 50dp left gap, and every item 21dp above and 16dp
         * below.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            //从第二个item开始设置左间距为50dp
            if (parent.getChildAdapterPosition(view) != 0) {
                outRect.left = DensityUtils.dip2px(mContext, 50);
            }

            outRect.top = DensityUtils.dip2px(mContext, 21);
            outRect.bottom = DensityUtils.dip2px(mContext, 16);

        }

    }

    /**
     * Methods here are exposed to page script through the name set in initWebView.
     */
    public class JavaScriptInterface {
        @JavascriptInterface
        public String getSessionId() {
            LoggerUtil.d(TAG, "getSessionId, hasMember=" + (AppConstants.member != null));
            // Session and member id are handed only to pages whose scheme, host and port match the
            // app's base URL; any other page gets "".
            if (!isAppPage()) {
                return "";
            }
            return AppConstants.member == null ? "" : AppConstants.member.getSessionId();
        }


        @JavascriptInterface
        public String getMemberId() {
            LoggerUtil.d(TAG, "getMemberId=" + (AppConstants.member == null ? "" : AppConstants.member.getMemberId() + ""));
            if (!isAppPage()) {
                return "";
            }
            return AppConstants.member == null ? "" : AppConstants.member.getMemberId() + "";
        }

        /**
         * 接收网页生成的海报图片
         *
         * @param mStrParams
         */
        @JavascriptInterface
        public void savePoster(String mStrParams) {
            // An empty or null parameter is ignored without a toast.
            LoggerUtil.d("mStrParams=" + mStrParams);

            if (!TextUtils.isEmpty(mStrParams)) {
                try {
                    JSONObject jsonObject = new JSONObject(mStrParams);
                    // A missing or false flag means the page has not finished the image, so the
                    // user is told to wait rather than shown an error.
                    boolean isApply = jsonObject.has("flag") ? jsonObject.getBoolean("flag") : false;
                    if (isApply) {
                        String imageBase64 = jsonObject.has("imageBase64") ? jsonObject.getString("imageBase64") : "";
                        if (!TextUtils.isEmpty(imageBase64)) {
                            // 保存图片,0 是保存，1 是分享微信，2 是分享朋友圈
                            if (mIntActionType == 0) {
                                // Action 0 saves the image and reports success here; any other
                                // code decodes a Bitmap for the callback instead.
                                ImageUtils.saveImage(mContext, imageBase64);
                                UIUtil.showToast("保存成功");
                            } else {
                                // If decoding yields null, nothing is reported and the dialog
                                // stays open.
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
                    // Malformed JSON or a failure while saving or decoding ends here and shows the
                    // same retry message as an empty image.
                    e.printStackTrace();
                    UIUtil.showToast("图片生成失败，请重试");
                }
            }

        }

        /**
         * 获取app的版本号
         */
        @JavascriptInterface
        public String getAppVersion() {
            return "1.3.4";
        }

        // 0 表示安卓
        @JavascriptInterface
        public String getOsType() {
            String mStrOsType = "0";
            return mStrOsType;
        }

    }


    /**
     * Both overrides that read view.getUrl() keep mStrPageUrl current as the page loads, so
     * isAppPage checks the page being shown.
     */
    public class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Recorded on every progress update, without calling the superclass.
            mStrPageUrl = view.getUrl();
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            mStrPageUrl = view.getUrl();
            LoggerUtil.d("WebView title", "webpage title : " + title);
        }
    }

}
