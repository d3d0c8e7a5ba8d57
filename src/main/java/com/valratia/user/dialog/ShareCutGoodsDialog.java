/*
 * Shows a full-screen share dialog with a horizontal row of share options and a transparent
 * embedded WebView used to build a poster image. The public constructor first runs the private
 * one, which inflates and wires the views, then stores the four ids and fills the list with the
 * two first-stage options. Tapping the poster option loads the poster page and swaps in the
 * three-option list. Later taps set mIntActionType and ask the page to run callbackSavePoster. The
 * page's reply reaches savePoster, which saves the image or hands a bitmap to the callback set
 * through setCallBack.
 */
package com.valratia.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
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

public class ShareCutGoodsDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "ShareCutGoodsDialog";
    private WebView mWebView;
    private RecyclerView mRvMain;
    private ShareAdapter mShareAdapter;

    private Context mContext;
    private List<ShareTypeBean> mListShareType;
    /**
     * Icons for the first stage; entry i pairs with shareName[i], and the list builder loops over
     * this array's length, so the name array must be at least as long.
     */
    private int[] shareIcon = {
            R.mipmap.share_poster,
            R.mipmap.share_wx
    };

    /**
     * Icons for the stage after a poster is requested, paired by index with shareNamePress;
     * share_poster is reused for the save option.
     */
    private int[] shareIconPress = {
            R.mipmap.share_poster,
            R.mipmap.share_wx,
            R.mipmap.share_friends
    };
    /**
     * These labels double as keys: myViewClick switches on the exact text, so renaming one without
     * updating that switch makes the button do nothing.
     */
    private String[] shareName = {"生成海报", "微信"};
    private String[] shareNamePress = {"保存海报", "微信", "朋友圈"};

    private BaseCallBack mCommonCallBack;
    /**
     * Stays -1 until a save or share tap sets it; savePoster treats 0 as save and every other
     * value as a share that passes the bitmap on.
     */
    private int mIntActionType = -1; // 0：保存海报,1.微信,2.朋友圈
    public void setCallBack(BaseCallBack callBack) {
        this.mCommonCallBack = callBack;
    }

    /**
     * 分享 goodsId shopId bargainId customerMemberId
     */
    private Long mLongGoodsId, mLongShopId, mLongBargainId, mLongCustomerMemberId;
    /**
     * Set to true once the poster page is requested and never reset here, so later WeChat taps
     * always go through the page instead of sharing without an image.
     */
    private boolean IsPressPoster = false;

    /**
     * The ids are only stored here and read later, when the poster URL is built; initData must run
     * after the private constructor has found mWebView and mRvMain.
     */
    public ShareCutGoodsDialog(Context context, Long mLongGoodsId, Long mLongShopId, Long mLongBargainId, Long mLongCustomerMemberId) {
        this(context, R.style.DialogStyleGrey);
        this.mContext = context;
        this.mLongGoodsId = mLongGoodsId;
        this.mLongShopId = mLongShopId;
        this.mLongBargainId = mLongBargainId;
        this.mLongCustomerMemberId = mLongCustomerMemberId;
        initData();
    }

    /**
     * The root view's touch listener dismisses on any touch that no child consumes, so tapping
     * empty space closes the dialog. requestWindowFeature is called before setContentView because
     * Android rejects window features requested after content is set.
     */
    private ShareCutGoodsDialog(Context context, int themeResId) {
        super(context, themeResId);

        View contentView = View.inflate(context, R.layout.dialog_share_cut_goods, null);

        mWebView = contentView.findViewById(R.id.wv_webview);
        mRvMain = contentView.findViewById(R.id.rv_main);
        contentView.findViewById(R.id.cancel_share).setOnClickListener(this);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });

        super.setContentView(contentView);
    }

    /**
     * Pins the window to the top and stretches it to match the parent in both directions, so the
     * root view covers the whole screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.TOP); // 此处设置dialog显示的位置为顶部
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        applyCompat();
    }

    /**
     * On API 19 and above the fullscreen flag hides the status bar; older versions keep the
     * default window.
     */
    private void applyCompat() {
        if (Build.VERSION.SDK_INT < 19) {
            return;
        }
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel_share) {
            dismiss();
        }
    }

    private MyWebChromeClient client;
    private JavaScriptInterface jsInterface;
    /**
     * A background of 0 makes the WebView transparent. The interface is registered as "hgd", the
     * name the page's script must use to reach getSessionId, savePoster and the other methods.
     */
    private void initWebView() {
        TxWebViewUtils.initWebView(mWebView);
        mWebView.setBackgroundColor(0);
        client = new MyWebChromeClient();
        mWebView.setWebChromeClient(client);
        jsInterface = new JavaScriptInterface();
        mWebView.addJavascriptInterface(jsInterface, "hgd");
    }

    /**
     * Starts with the two-option list; getShareTypeData(true) replaces it after the poster option
     * is tapped.
     */
    private void initData() {
        initWebView();

        mRvMain.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mRvMain.addItemDecoration(new ItemDecoration(mContext));
        mShareAdapter = new ShareAdapter(mContext, getShareTypeData(false));
        mRvMain.setAdapter(mShareAdapter);
    }

    /**
     * Returns a new list each call: false gives two entries (poster, WeChat), true gives three
     * (save poster, WeChat, moments), built from the parallel icon and name arrays.
     */
    public List<ShareTypeBean> getShareTypeData(boolean IsPicBoolean) {
        List<ShareTypeBean> listOne = new ArrayList<>();
        if (IsPicBoolean) {
            for (int index = 0; index < shareIconPress.length; index++) {
                ShareTypeBean bean = new ShareTypeBean();
                bean.setIcon(shareIconPress[index]);
                bean.setName(shareNamePress[index]);
                listOne.add(bean);
            }
        }else {
            for (int index = 0; index < shareIcon.length; index++) {
                ShareTypeBean bean = new ShareTypeBean();
                bean.setIcon(shareIcon[index]);
                bean.setName(shareName[index]);
                listOne.add(bean);
            }
        }
        return listOne;
    }

    public class ShareAdapter extends CommonAdapter<ShareTypeBean> {
        private static final String TAG = "ShareAdapter";

        public ShareAdapter(Context context, List<ShareTypeBean> listMain) {
            super(context, R.layout.item_cut_share_type, listMain);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder vh = super.onCreateViewHolder(parent, viewType);
            return vh;
        }

        @Override
        public void convert(ViewHolder holder, ShareTypeBean itemBean, int position) {
            holder.setImageResource(R.id.iv_head, itemBean.getIcon());
            holder.setText(R.id.tv_content, "" + itemBean.getName());
            myViewClick(holder, itemBean, position);
        }

        /**
         * Each tap maps the label to a code, then acts on it. Any label not matched leaves num at
         * -1, and no case runs.
         */
        public void myViewClick(final ViewHolder holder, final ShareTypeBean itemBean, final int position) {

            holder.setOnClickListener(R.id.ll_share, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int num = -1;
                    switch (itemBean.getName()) {
                        case "生成海报":
                            num = 0;
                            break;
                        case "保存海报":
                            num = 1;
                            break;
                        case "微信":
                            num = 2;
                            break;
                        case "朋友圈":
                            num = 3;
                            break;
                    }
                    switch (num) {
                        case 0:
                            // Swaps to the three-option list and loads the poster page. For ids 5,
                            // 7, 9 and 11 the query is
                            // "?goodsId=5&shopId=7&bargainId=9&customerMemberId=11"; a null id
                            // becomes the text "null".
                            IsPressPoster = true;
                            mShareAdapter.updata(getShareTypeData(IsPressPoster));
                            mWebView.loadUrl(AppConstants.getNetUrl()
                                    + "/h5-view/bargainPoster" + "?goodsId=" + String.valueOf(mLongGoodsId)
                                    + "&shopId=" + String.valueOf(mLongShopId)
                                    + "&bargainId=" + String.valueOf(mLongBargainId)
                                    + "&customerMemberId=" + String.valueOf(mLongCustomerMemberId));
                            break;
                        case 1:
                            // The type is set before the script call because the page's answer
                            // comes back through savePoster, which reads it to decide between
                            // saving and sharing.
                            mIntActionType = 0;
                            mWebView.loadUrl("Javascript:callbackSavePoster()");
                            break;
                        case 2:
                            mIntActionType = 1;
                            handleData();
                            break;
                        case 3:
                            mIntActionType = 2;
                            handleData();
                            break;
                    }
                }
            });
        }
    }

    /**
     * If a poster was requested, asks the page for the image, and the callback runs later from
     * savePoster. Otherwise it calls the callback at once with a null bitmap and closes, so
     * setCallBack must have been called before any WeChat tap.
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
     * Only logs the page title; progress and window-close events are not acted on.
     */
    public class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        @Override
        public void onReceivedTitle(com.tencent.smtt.sdk.WebView view, String title) {
            super.onReceivedTitle(view, title);
            LoggerUtil.d("WebView title", "webpage title : " + title);
        }

        @Override
        public void onCloseWindow(WebView view) {
            super.onCloseWindow(view);
        }
    }

    public class JavaScriptInterface {
        @JavascriptInterface
        public String getSessionId() {
            // Gives the page an empty string when no member is logged in, instead of failing on a
            // null member.
            String sessionId = AppConstants.member == null ? "" : AppConstants.member.getSessionId();
            LoggerUtil.d(TAG, "getSessionId, empty=" + TextUtils.isEmpty(sessionId));
            return sessionId;
        }

        @JavascriptInterface
        public String getMemberId() {
            String memberId = AppConstants.member == null ? "" : AppConstants.member.getMemberId() + "";
            LoggerUtil.d(TAG, "getMemberId=" + memberId);
            return memberId;
        }

        /**
         * imageBase64 生成的图片
         * flag true 代表图片已生成
         **/
        @JavascriptInterface
        public void savePoster(String mStrParams) {
            LoggerUtil.d("mStrParams=" + mStrParams);
            if (!TextUtils.isEmpty(mStrParams)) {
                try {
                    JSONObject object = new JSONObject(mStrParams);
                    boolean flag = false;
                    if (object.has("flag")) {
                        flag = object.getBoolean("flag");
                    }
                    if (flag) {
                        String str = "";
                        if (object.has("imageBase64")) {
                            str = object.getString("imageBase64");
                        }
                        if (!TextUtils.isEmpty(str)) {
                            if (mIntActionType == 0) {
                                ImageUtils.saveImage(mContext, str);
                                UIUtil.showToast("保存成功");
                            } else {
                                Bitmap bitmap = ImageUtils.webData2bitmap(str);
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

        @JavascriptInterface
        public String getAppVersion() {
            // Fixed values reported to the page as the app version and the OS type code.
            return "1.3.4";
        }

        @JavascriptInterface
        public String getOsType() {
            return "0";
        }
    }


    /**
     * Spaces the share items: every item except the first gets a 50dp left gap, and all items get
     * 21dp above and 16dp below.
     */
    public class ItemDecoration extends RecyclerView.ItemDecoration {

        private Context mContext;
        private int space;

        public ItemDecoration(Context context) {
            this.mContext = context;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // A view with no adapter position yields -1, which is not 0, so it also gets the left
            // gap.
            int pos = parent.getChildAdapterPosition(view);
            if (pos != 0) {
                outRect.left = DensityUtils.dip2px(mContext, 50);
            }
            outRect.top = DensityUtils.dip2px(mContext, 21);
            outRect.bottom = DensityUtils.dip2px(mContext, 16);
        }
    }

}
