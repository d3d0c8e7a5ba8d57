/*
 * Shows a full-screen share sheet for a shop or goods poster: a transparent web view loads the
 * poster page, and a horizontal row of share buttons sits below it. A button press stores an
 * action code in mIntActionType. It then either reports straight to mCommonCallBack with no
 * bitmap, or asks the page for the rendered image by running its JavaScript function
 * callbackSavePoster. The page reaches the app through the JavaScriptInterface bridge. Its
 * savePoster decodes the Base64 image and, by the stored action code, saves it to the device or
 * hands the bitmap to the callback and closes. setCallBack must be called before any button that
 * reaches the callback is pressed.
 */
package com.valratia.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.valratia.utils.TxWebViewUtils;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 店铺/商品海报分享dialog
 *
 */
public class ShareShopPosterDialog extends Dialog implements View.OnClickListener {

    /**
     * Log tag used by the bridge methods in JavaScriptInterface; ShareAdapter declares its own
     * TAG, which hides this one inside the adapter.
     */
    private static final String TAG = "ShareCutGoodsDialog";
    private Context mContext;
    private WebView mWebView;
    private ShareAdapter mShareAdapter;
    private MyWebChromeClient client;
    private JavaScriptInterface jsInterface;
    private Long mLongGoodsId;
    /**
     * Icon and name pairs for the two-button set: shareIcon[i] goes with shareName[i], so both
     * arrays must keep the same length and order, and the click handler matches on these exact
     * name strings.
     */
    private int[] shareIcon = {R.mipmap.share_poster, R.mipmap.share_wx};
    /**
     * Icons for the three-button set, paired by index with shareNamePress; this is the set the row
     * starts with and the one it switches back to after 生成海报.
     */
    private int[] shareIconPress = {R.mipmap.share_wx, R.mipmap.share_friends, R.mipmap.save_poster};
    private String[] shareName = {"生成海报", "微信"};
    private String[] shareNamePress = {"微信", "朋友圈", "保存海报"};
    private BaseCallBack mCommonCallBack;
    private RecyclerView mRvMain;
    private List<ShareTypeBean> mListShareType;
    /**
     * Action code passed to the callback and checked in savePoster: 0 for 保存海报, 1 for 微信, 2 for
     * 朋友圈; it stays -1 until a share button is pressed.
     */
    private int mIntActionType = -1;
    /**
     * Becomes true once 生成海报 is pressed; from then on the 微信 button fetches the rendered image
     * through the page instead of reporting with a null bitmap.
     */
    private boolean IsPressPoster = false;
    private TextView mTvContent;
    private LinearLayout mLlShareMoney;
    private Long mLongShopId;


    public void setCallBack(BaseCallBack commonCallBack) {

        mCommonCallBack = commonCallBack;
    }

    private ShareShopPosterDialog(Context context, int theme) {
        super(context, theme);

        // The layout is inflated in the constructor rather than in onCreate, so the public
        // constructors can fill the views and start loading the page before the dialog is shown.
        View view = View.inflate(context, R.layout.dialog_share_shop, null);
        mWebView = view.findViewById(R.id.wv_webview);
        mLlShareMoney = view.findViewById(R.id.ll_share_money);
        mTvContent = view.findViewById(R.id.tv_share_money);
        mRvMain = view.findViewById(R.id.rv_main);

        view.findViewById(R.id.cancel_share).setOnClickListener(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Any touch delivered to the root view itself closes the dialog; since the window covers
        // the whole screen, this acts as tapping outside the content.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });
        super.setContentView(view);
    }

    public ShareShopPosterDialog(Context context, Long LongShopId) {

        // Builds the views first, because initData below uses them.
        this(context, R.style.DialogStyleGrey);
        // mContext must be assigned before initData, which hands it to the layout manager, the
        // item decoration and the adapter.
        mContext = context;
        mLongShopId = LongShopId;

        // Loads the shop poster page, which needs only the shop id.
        initData("shop");

    }

    public ShareShopPosterDialog(Context context, Long LongShopId, Long LongGoodsId) {

        this(context, R.style.DialogStyleGrey);
        mContext = context;
        mLongShopId = LongShopId;
        mLongGoodsId = LongGoodsId;

        // Loads the goods poster page, which takes both ids in its query.
        initData("goods");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();

        // Top gravity with MATCH_PARENT in both directions makes the dialog cover the screen, so
        // the poster page and the button row fill it.
        window.setGravity(Gravity.TOP);
        WindowManager.LayoutParams winParams = window.getAttributes();
        winParams.width = WindowManager.LayoutParams.MATCH_PARENT;// 设置宽度
        winParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(winParams);
        applyCompat();
    }

    /**
     * 兼容Kitkat，隐藏顶部状态栏，需要在onCreate之后使用
     */
    private void applyCompat() {
        // Below API 19 the status bar is left as it is.
        if (Build.VERSION.SDK_INT < 19) {// 19表示4.4
            return;
        }
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN); // 隐藏顶部状态栏
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_share://取消分享
                dismiss();
                break;
        }
    }

    private void initWebView() {
        TxWebViewUtils.initWebView(mWebView);
        // A transparent background lets the dialog's own backdrop show around the poster page.
        mWebView.setBackgroundColor(0);
        client = new MyWebChromeClient();
        mWebView.setWebChromeClient(client);
        jsInterface = new JavaScriptInterface();
        // Page script calls the bridge methods below through the name hgd, for example
        // hgd.savePoster(...).
        mWebView.addJavascriptInterface(jsInterface, "hgd");
    }

    private void initData(String type) {


        initWebView();
        // Lays the share buttons out in one horizontal row.
        mRvMain.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mRvMain.addItemDecoration(new ItemDecoration(mContext));
        // Starts with the three-button set while IsPressPoster is still false, so at first 微信
        // reports straight to the callback without an image.
        mShareAdapter = new ShareAdapter(mContext, getShareTypeData(true));
        mRvMain.setAdapter(mShareAdapter);

        // Any type other than "shop" loads the goods poster page.
        if (type.equals("shop")) {
            mWebView.loadUrl(AppConstants.getNetUrl() + "/h5-view/sharePoster?shopId=" + mLongShopId);

        } else {
            mWebView.loadUrl(AppConstants.getNetUrl() + "/h5-view/goodsPoster?shopId=" + mLongShopId + "&goodsId=" + mLongGoodsId);

        }

    }

    /**
     * Builds the two-button set, stores it in mListShareType and returns that same list; each call
     * replaces the field with a new list.
     */
    public List<ShareTypeBean> getShareTypeData() {
        mListShareType = new ArrayList<>();
        for (int i = 0; i < shareIcon.length; i++) {
            ShareTypeBean shareTypeBean = new ShareTypeBean();
            shareTypeBean.setIcon(shareIcon[i]);
            shareTypeBean.setName(shareName[i]);
            mListShareType.add(shareTypeBean);
        }

        return mListShareType;

    }

    /**
     * true gives the three-button set (3 items) from the Press arrays, false the two-button set (2
     * items); each call builds a fresh list and leaves mListShareType untouched.
     */
    public List<ShareTypeBean> getShareTypeData(boolean isPress) {
        List<ShareTypeBean> listShareType = new ArrayList<>();

        if (isPress) {
            for (int i = 0; i < shareIconPress.length; i++) {
                ShareTypeBean shareTypeBean = new ShareTypeBean();
                shareTypeBean.setIcon(shareIconPress[i]);
                shareTypeBean.setName(shareNamePress[i]);
                listShareType.add(shareTypeBean);
            }
        } else {
            for (int i = 0; i < shareIcon.length; i++) {
                ShareTypeBean shareTypeBean = new ShareTypeBean();
                shareTypeBean.setIcon(shareIcon[i]);
                shareTypeBean.setName(shareName[i]);
                listShareType.add(shareTypeBean);
            }
        }

        return listShareType;

    }

    /**
     * Binds each ShareTypeBean to item_cut_share_type and routes taps by the item's display name.
     */
    public class ShareAdapter extends CommonAdapter<ShareTypeBean> {
        private static final String TAG = "ShareAdapter";


        public ShareAdapter(Context context, List<ShareTypeBean> mListShareCount) {
            super(context, R.layout.item_cut_share_type, mListShareCount);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return super.onCreateViewHolder(parent, viewType);

        }

        @Override
        public void convert(ViewHolder holder, ShareTypeBean itemBean, int position) {

            holder.setImageResource(R.id.iv_head, itemBean.getIcon());
            // Appending "" turns a null name into the text "null" instead of passing null to the
            // view.
            holder.setText(R.id.tv_content, itemBean.getName() + "");
            // The listener is set again on every bind, so a recycled holder always carries the
            // handler for the item it now shows.
            myViewClick(holder, itemBean, position);
        }


        public void myViewClick(ViewHolder holder, final ShareTypeBean itemBean, int pos) {
            holder.setOnClickListener(R.id.ll_share, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dispatch is by displayed label, so behaviour is tied to the name arrays; a
                    // label with no matching case here makes its button do nothing.
                    switch (itemBean.getName()) {
                        case "生成海报":
                            // From here on, 微信 asks the page for an image; see handleData.
                            IsPressPoster = true;
                            mLlShareMoney.setVisibility(View.GONE);

                            // mShareAdapter is this adapter, so the row swaps itself to the
                            // three-button set.
                            mShareAdapter.updata(getShareTypeData(true));
                            // Reloads the shop poster page using only shopId.
                            mWebView.loadUrl(AppConstants.getNetUrl() + "/h5-view/sharePoster?shopId=" + String.valueOf(mLongShopId));
                            break;
                        case "微信":
                            mIntActionType = 1;
                            handleData();
                            break;
                        case "朋友圈":
                            mIntActionType = 2;
                            // Runs the page's callbackSavePoster; when the page calls savePoster
                            // with an image, code 2 sends the bitmap to the callback.
                            mWebView.loadUrl("Javascript:callbackSavePoster()");
                            break;
                        case "保存海报":
                            mIntActionType = 0;
                            // Code 0 makes savePoster write the image to storage instead of
                            // passing it to the callback.
                            mWebView.loadUrl("Javascript:callbackSavePoster()");
                            break;
                    }

                }
            });
        }


    }


    /**
     * Logs page titles; progress is ignored and window closing keeps the default behaviour.
     */
    public class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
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

    public class JavaScriptInterface {


        @JavascriptInterface
        public String getSessionId() {
            String mStrId = "";
            if (AppConstants.member == null) {
                mStrId = "";
            } else {
                mStrId = AppConstants.member.getSessionId();
            }
            LoggerUtil.d(TAG, "getSessionId called");
            return mStrId;
        }

        @JavascriptInterface
        public String getMemberId() {
            String mStrId = "";
            if (AppConstants.member != null) {
                mStrId = AppConstants.member.getMemberId() + "";
            }
            LoggerUtil.d(TAG, "getMemberId=" + mStrId);
            return mStrId;
        }

        @JavascriptInterface
        public void savePoster(final String mStrParams) {

            LoggerUtil.d("mStrParams=" + mStrParams);

            // A null or empty payload is ignored without any message.
            if (TextUtils.isEmpty(mStrParams)) {
                return;


            }
            try {


                JSONObject jsonObject = new JSONObject(mStrParams);
                boolean flag = false;
                if (jsonObject.has("flag")) {
                    flag = jsonObject.getBoolean("flag");
                }

                Log.v("tag_params", mStrParams + "///" + flag);

                // Example: {"flag":true,"imageBase64":"..."} with mIntActionType 0 saves the image
                // and shows 保存成功; with 1 or 2 the bitmap goes to the callback with that code and
                // the dialog closes.
                if (flag) {
                    String imageBase64 = "";

                    if (jsonObject.has("imageBase64")) {
                        imageBase64 = jsonObject.getString("imageBase64");
                    }


                    if (TextUtils.isEmpty(imageBase64)) {
                        UIUtil.showToast("图片生成失败，请重试");
                    } else {
                        // Code 0 saves through ImageUtils and keeps the dialog open; every other
                        // code, including -1 when no button was pressed, goes to the callback.
                        if (mIntActionType == 0) {
                            ImageUtils.saveImage(mContext, imageBase64);
                            UIUtil.showToast("保存成功");

                        } else {


                            Bitmap bitmapTemp = ImageUtils.webData2bitmap(imageBase64);

                            // If decoding yields no bitmap, nothing is reported and the dialog
                            // stays open.
                            if (bitmapTemp != null) {
                                mCommonCallBack.callBack(mIntActionType, bitmapTemp);
                                dismiss();
                            }

                        }

                    }

                } else {
                    UIUtil.showToast("图片正在生成中，请稍后...");

                }


            } catch (Exception e) {
                // JSON errors and failures from saving, decoding or the callback all end here and
                // show the same failure toast.
                e.printStackTrace();
                UIUtil.showToast("图片生成失败，请重试");

            }


        }


        @JavascriptInterface
        public String getAppVersion() {
            // Fixed version string reported to the page; it is a literal, not read from the
            // installed package.
            return "1.3.4";
        }

        @JavascriptInterface
        public String getOsType() {
            // Fixed OS type code reported to the page.
            return "0";
        }

    }


    /**
     * Called only by the 微信 button. Before a poster is generated, it reports code 1 with a null
     * bitmap and closes. Afterwards it asks the page for the image and leaves closing to
     * savePoster.
     */
    private void handleData() {
        if (IsPressPoster) {
            mWebView.loadUrl("Javascript:callbackSavePoster()");


        } else {
            mCommonCallBack.callBack(mIntActionType, null);
            dismiss();
        }

    }

    /**
     * Spaces the share buttons: every item except the first gets a 50dp left gap, and all get 21dp
     * above and 16dp below, converted to pixels for the device density.
     */
    public class ItemDecoration extends RecyclerView.ItemDecoration {
        private int space;
        private Context mContext;

        public ItemDecoration(Context context) {


            mContext = context;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            if (parent.getChildAdapterPosition(view) != 0) {
                // The first item has no left gap, so the row starts flush with the list edge.
                outRect.left = DensityUtils.dip2px(mContext, 50);
            }
            outRect.top = DensityUtils.dip2px(mContext, 21);
            outRect.bottom = DensityUtils.dip2px(mContext, 16);
        }
    }

}
