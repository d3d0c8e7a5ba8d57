/*
 * Shows the detail page for one goods item in one shop and lets the user pick a spec, add it to
 * the cart, buy it now, claim coupons, call the shop or share it. The goods and shop ids come from
 * the fragment arguments, and three independent requests (detail, unread messages, cart total)
 * repaint their own views as each response arrives. A successful detail response starts a second
 * request for SKU info, which is cached in mGoodsDetailSkuInfoBean and feeds both the price and
 * coupon area and the spec dialog. The spec dialog's callback copies the chosen SKU, unit, count
 * and prices into fields that add-to-cart then sends, while buy-now posts the dialog's own request
 * body to create a pre-order. Sharing runs a storage-permission check, then a poster dialog, then
 * builds a WeChat message on a worker thread from bitmaps prepared when the detail arrived.
 */
package com.valratia.user.ui.goods;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import co.lujun.androidtagview.TagContainerLayout;

import com.dingapp.andriod.consumer.R;
import com.google.gson.Gson;
import com.valratia.AppConstants;
import com.valratia.callback.BaseCallBack;
import com.valratia.callback.ChooseCallback;
import com.valratia.core.app.AppContext;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.db.orm.Member;
import com.valratia.core.util.AndroidUtil;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.easypermissions.AfterPermissionGranted;
import com.valratia.easypermissions.EasyPermissions;
import com.valratia.handler.WxBitmapAsyncTask;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.shortcutbadger.ShortcutBadger;
import com.valratia.user.bean.AddCartRequestBean;
import com.valratia.user.bean.GoodsDetailBean;
import com.valratia.user.bean.GoodsDetailSkuInfoBean;
import com.valratia.user.bean.PreOrderRequestBean;
import com.valratia.user.bean.PreOrderResultBean;
import com.valratia.user.callback.SelectSpecCallback;
import com.valratia.user.dialog.CommonRequiryDialog;
import com.valratia.user.dialog.DialogHelp;
import com.valratia.user.dialog.NewSelectSpecDialog;
import com.valratia.user.dialog.ShareShopPosterDialog;
import com.valratia.user.dialog.UserGetCouponDialog;
import com.valratia.user.util.GlideImageLoader;
import com.valratia.user.util.GlideUtils;
import com.valratia.user.util.LogoutUtils;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.PrefUtil;
import com.valratia.utils.StatusBarCompat;
import com.valratia.utils.TextViewUtils;
import com.valratia.utils.Util;
import com.valratia.view.banner.Banner;
import com.valratia.view.banner.listener.OnBannerListener;
import com.valratia.view.photopickup.SelectImageBean;
import com.valratia.view.photopickup.intent.PhotoPreviewIntent;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Acts as the click listener for every header, price-area and footer button through a single
 * onClick switch, and receives the permission callbacks used before sharing.
 */
public class HomeGoodsDetailNewFragment extends BaseFragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    private static final String TAG = "HomeGoodsDetailNewFragment";
    private final int SHARE_TO_PLATFORM = 121;
    /**
     * Off-screen ImageView created in initGoodsDetail; it first holds the app icon and is then
     * handed to the image loader with the first goods picture, and shareMini reads its drawable as
     * the fallback thumbnail.
     */
    private ImageView mIvShareLogo;
    private NewSelectSpecDialog mDialogSpec;
    /**
     * Quantity chosen in the spec dialog; it is sent as cnt when adding to the cart and compared
     * with mIntLimitNum to decide whether the special price still applies.
     */
    private int mIntGoodsCnt;
    private int mIntLimitNum;
    /**
     * Despite the int prefix these are longs; both keep their last value from the spec-dialog
     * callback and stay 0 until a callback supplies a non-null value.
     */
    private long mIntBarcodeId;
    private long mIntShopSkuId;
    /**
     * Boxed so a missing argument stays null; getSkuInfoData and requestAddCart then leave the key
     * out, while requestGoodsDetail and requestCartCnt concatenate the value into the string as it
     * stands.
     */
    private Long mLongGoodsId, mLongShopId;
    /**
     * Selection details from the spec dialog; the sku value and unit name are written back into
     * the sku and unit TextViews, and mStrShopMobile is the number the service button offers to
     * dial.
     */
    private String mStrSpecialType, mStrSupSkuUnitName, mStrSupSkuValue, mStrLatitude, mStrLongitude, mStrShopMobile;
    private GoodsDetailBean mGoodsDetailBean;
    private List<String> mLabelList = new ArrayList<>();
    private Banner mBanner;
    private TagContainerLayout mTagViewCoupon;
    private LinearLayout mLlSpecial, mLlCoupon;
    private ImageView mIvBack, mIvShare, mIvMsg;
    private TextView mTvMsgCount, mTvGoodsPrice, mTvSpecialPrice, mTvOmit, mTvCartCount,
            mTvGoodsName, mTvGoodsSale, mTvBrandName, mTvSkuName, mTvUnitName,
            mTvSkuCount, mTvStore, mTvService, mTvCart, mTvAddCart, mTvBuyNow, mTvNoCoupon;
    /**
     * Flag rather than a count: parserMsgData sets it to 1 when any message is unread and 0
     * otherwise, and the message button passes it to the message center page.
     */
    private int systemMsgCnt = 0;
    private String mStrSharePicUrl, mStrShareUrl, mStrGoodsName;
    private SwipeRefreshLayout swipeRefreshLayout;
    private IWXAPI wxApi;
    /**
     * Only overwritten when the dialog reports a non-zero price, so a selection with price 0 keeps
     * the previous value.
     */
    private double mDoubleNormalPrice, mSpecialPrice;
    /**
     * Copied from the latest spec selection; it decides which of the coupon row and the no-coupon
     * label is visible, and the two are always shown opposite each other.
     */
    private boolean isUseCoupon;
    private Bitmap mBitmapShare;
    /**
     * Thumbnail produced by WxBitmapAsyncTask from the first goods picture; it stays null until
     * that task calls back, and shareMini falls back to the mIvShareLogo drawable meanwhile.
     */
    private Bitmap mBitmapMiNi;
    /**
     * SKU list cached from the getSkuInfo response; while it is null, showSelectSpecDialog fetches
     * it instead of opening the dialog.
     */
    private GoodsDetailSkuInfoBean mGoodsDetailSkuInfoBean;
    /**
     * Handles the goods detail request; both branches stop the refresh spinner so that a
     * pull-to-refresh always ends, and only a response is passed on for parsing.
     */
    private StringCallback detailListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            swipeRefreshLayout.setRefreshing(false);
        }

        @Override
        public void onResponse(String response, int id) {
            swipeRefreshLayout.setRefreshing(false);
            parseGoodsDetailData(response);
        }
    };
    /**
     * Handles the unread-message count request; a failed request is ignored, so the badge keeps
     * whatever state it already had.
     */
    private StringCallback msgListener = new StringCallback() {
        @Override
        public void onResponse(String response, int id) {
            parserMsgData(response);
        }

        @Override
        public void onError(Call call, Exception e, int id) {

        }
    };
    /**
     * Handles the cart total request, whose response sets or hides the cart badge; a transport
     * failure only shows a toast.
     */
    private StringCallback mScCartCnt = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            UIUtil.showToast(getActivity(), "查询购物车数量失败！");
        }

        @Override
        public void onResponse(String response, int id) {
            parseCartCnt(response);
        }
    };
    private WebView mWebViewGoodsDetail;
    /**
     * Shared callback for every add-to-cart request; parseCartData turns the response into a toast
     * and the new badge value.
     */
    private StringCallback cartListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            UIUtil.showToast(getActivity(), "加入购物车失败！");
        }

        @Override
        public void onResponse(String response, int id) {
            parseCartData(response);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root element's layout parameters are not resolved
        // against the container.
        View view = View.inflate(getActivity(), R.layout.fragment_home_goods_detail_new, null);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Makes the status bar translucent each time the view is created, so the header images can
        // draw beneath it.
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.translucentStatusBar(getActivity());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: ids and location must be read before requestData uses them, views must be
        // bound before listeners are attached, and requests come last because their callbacks
        // write into those views.
        initBundleData();
        initShare();
        initView(getView());
        initListener();
        requestData();
    }

    /**
     * Reads goodsId and shopId only when present in the arguments, so either may stay null; the
     * member's longitude and latitude are stored for the store page, so AppConstants.member must
     * be set before this runs.
     */
    private void initBundleData() {
        Bundle extras = getArguments();
        if (extras != null) {
            if (extras.containsKey("goodsId")) {
                mLongGoodsId = extras.getLong("goodsId");
            }
            if (extras.containsKey("shopId")) {
                mLongShopId = extras.getLong("shopId");
            }
        }
        Member member = AppConstants.member;
        mStrLongitude = member.getLongitude();
        mStrLatitude  = member.getLatitude();
    }

    /**
     * Registers the app with the WeChat SDK; the resulting wxApi is used later for the install
     * check and for sending both kinds of share request.
     */
    private void initShare() {
        String APP_ID = "YOUR_WX_APP_ID";
        wxApi = WXAPIFactory.createWXAPI(getActivity(), APP_ID, true);
        wxApi.registerApp(APP_ID);
    }

    /**
     * Binds every view field from the inflated layout; any view read later by a click or response
     * handler must be found here first.
     */
    private void initView(View view) {
        swipeRefreshLayout = view.findViewById(R.id.srl_main);
        mIvBack = view.findViewById(R.id.iv_back);
        mIvShare = view.findViewById(R.id.iv_share_goods);
        mIvMsg = view.findViewById(R.id.iv_msg);
        mTvMsgCount = view.findViewById(R.id.tv_msg_count);

        mBanner = view.findViewById(R.id.banner);
        mTvGoodsPrice = view.findViewById(R.id.tv_goods_price);
        mLlSpecial = view.findViewById(R.id.ll_special_price);
        mTvSpecialPrice = view.findViewById(R.id.tv_special_price);
        mTvNoCoupon = view.findViewById(R.id.tv_no_coupon);
        mLlCoupon = view.findViewById(R.id.ll_coupon);
        mTagViewCoupon = view.findViewById(R.id.tag_view_coupon);
        mTvOmit = view.findViewById(R.id.tv_omit);
        mTvGoodsName = view.findViewById(R.id.tv_goods_name);
        mTvGoodsSale = view.findViewById(R.id.tv_goods_sale);
        mTvBrandName = view.findViewById(R.id.tv_brand_name);

        mTvSkuName = view.findViewById(R.id.tv_sku_name);
        mTvUnitName = view.findViewById(R.id.tv_unit_name);
        mTvSkuCount = view.findViewById(R.id.tv_sku_count);

        mWebViewGoodsDetail = view.findViewById(R.id.wv_goods_detail);
        mTvStore = view.findViewById(R.id.tv_store);
        mTvService = view.findViewById(R.id.tv_service);
        mTvCart = view.findViewById(R.id.tv_cart);
        mTvCartCount = view.findViewById(R.id.tv_cart_count);
        mTvAddCart = view.findViewById(R.id.tv_add_cart);
        mTvBuyNow = view.findViewById(R.id.tv_buy_now);
    }

    /**
     * Points every tappable view at this fragment's onClick; a pull-to-refresh re-runs all three
     * data requests.
     */
    private void initListener() {
        mIvBack.setOnClickListener(this);
        mIvShare.setOnClickListener(this);
        mIvMsg.setOnClickListener(this);
        mLlCoupon.setOnClickListener(this);
        mTvSkuName.setOnClickListener(this);

        mTvUnitName.setOnClickListener(this);
        mTvStore.setOnClickListener(this);
        mTvService.setOnClickListener(this);
        mTvCart.setOnClickListener(this);
        mTvAddCart.setOnClickListener(this);
        mTvBuyNow.setOnClickListener(this);
        // Reloading repeats the detail, message and cart requests, and the detail response then
        // reloads the SKU info too.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestData();
            }
        });

    }

    /**
     * Fills the page from mGoodsDetailBean after each successful detail response, including
     * refreshes: banner, share fields, texts, the HTML description and the share bitmaps.
     */
    @SuppressLint("SetTextI18n")
    private void initGoodsDetail() {
        // The banner block runs only when the detail has at least one picture; with none, the
        // banner keeps whatever it showed before.
        if (mGoodsDetailBean.getPicUrl() != null && mGoodsDetailBean.getPicUrl().size() > 0) {
            List<String> mListBanner = new ArrayList<>();
            for (int i = 0; i < mGoodsDetailBean.getPicUrl().size(); i++) {
                mListBanner.add(mGoodsDetailBean.getPicUrl().get(i) + "");
            }
            if (mListBanner.size() > 0) {
                // A refresh finds the banner already loaded, so it only stops auto-play and swaps
                // in the new list; the first load sets the loader and click handler and starts it.
                if (mBanner.getImageUrls() != null && mBanner.getImageUrls().size() > 0) {
                    mBanner.stopAutoPlay();
                    mBanner.update(mListBanner);
                } else {
                    mBanner.setImages(mListBanner).setImageLoader(new GlideImageLoader())
                            .setOnBannerListener(new OnBannerListener() {
                                @Override
                                public void OnBannerClick(int position) {
                                    // Builds one preview entry per banner image, each named after
                                    // the goods, so the previewer can page through all of them
                                    // starting at the tapped index.
                                    ArrayList<SelectImageBean> photoDatas = new ArrayList<>();
                                    for (int i = 0; i < mListBanner.size(); i++) {
                                        SelectImageBean selectImageBean = new SelectImageBean();
                                        selectImageBean.setName(mGoodsDetailBean.getGoodsName());
                                        selectImageBean.setUrl(mListBanner.get(i));
                                        photoDatas.add(selectImageBean);
                                    }

                                    if (photoDatas != null && photoDatas.size() > 0) {
                                        //调用图片预览
                                        PhotoPreviewIntent intent = new PhotoPreviewIntent(getMyActivity(), true, true);
                                        //当前点击的图片位置 下标从0开始
                                        intent.setCurrentItemSave(position);
                                        //最多显示图片的个数
                                        intent.setOffscreenPageLimit(photoDatas.size() - 1);
                                        // The preview intent opens at the tapped position, with
                                        // the page limit set to one less than the picture count.
                                        intent.setPhotoImagesSave(photoDatas);
                                        startActivity(intent);
                                    }
                                }
                            }).start();
                }
            }
        }
        // Share URL used as the fallback web link in the mini-program message.
        mStrShareUrl = mGoodsDetailBean.getShareUrl();
        // The first picture becomes the share picture. A null or empty list leaves it null.
        mStrSharePicUrl = mGoodsDetailBean.getPicUrl() != null && !mGoodsDetailBean.getPicUrl().isEmpty()
                ? mGoodsDetailBean.getPicUrl().get(0) : null;
        mStrGoodsName = mGoodsDetailBean.getGoodsName();
        // An empty string replaces a null mobile, so the dial dialog and the tel: URI always get a
        // string.
        mStrShopMobile = mGoodsDetailBean.getShopMobile() != null ? mGoodsDetailBean.getShopMobile() : "";
        mTvGoodsName.setText(mGoodsDetailBean.getGoodsName() != null ? mGoodsDetailBean.getGoodsName() : "");
        mTvBrandName.setText(mGoodsDetailBean.getBrandName() != null ? mGoodsDetailBean.getBrandName() : "");
        // Sale count appended to the label as returned, with no formatting.
        mTvGoodsSale.setText("销量" + mGoodsDetailBean.getSale());
        // Without a description the WebView keeps its previous content; with one, every %s in the
        // asset template is replaced by the detail HTML, which is loaded against about:blank.
        if (mGoodsDetailBean.getDetail() != null) {
            String detail = AndroidUtil.getAssetsContents("article_info2.html").replace("%s", mGoodsDetailBean.getDetail());
            mWebViewGoodsDetail.loadDataWithBaseURL("about:blank", detail, "text/html",
                    "UTF-8", null);
        }

        //异步加载bitMap
        mIvShareLogo = new ImageView(getActivity());
        // The app icon is set first, so shareMini always has a drawable thumbnail even if the
        // picture never loads.
        mIvShareLogo.setImageResource(R.mipmap.ic_hgd_icon);

        if (mGoodsDetailBean.getPicUrl() != null && mGoodsDetailBean.getPicUrl().size() > 0) {
            // Loads the first picture as a bitmap and passes it to WxBitmapAsyncTask, whose
            // callback stores the share and mini-program bitmaps; results that are not a Bitmap
            // are ignored.
            GlideUtils.displayNativeWithBitmap(mIvShareLogo, mGoodsDetailBean.getPicUrl().get(0), new ChooseCallback() {
                @Override
                public void myXuanZeResult(Object object) {
                    if (object instanceof Bitmap) {
                        Bitmap bitmap = (Bitmap) object;
                        WxBitmapAsyncTask wxAsyncTask = new WxBitmapAsyncTask(getMyActivity(), bitmap);
                        // 异步回传值的设置
                        wxAsyncTask.setCallBack((shareBitmap, miniBitmap) -> {
                            mBitmapShare = shareBitmap;
                            mBitmapMiNi = miniBitmap;
                        });
                        wxAsyncTask.execute();
                    }
                }
            });
        }
    }

    /**
     * Marks the default selection and renders the first SKU's first unit; the SKU list and each
     * unit list must be non-empty, otherwise get(0) throws and the calling try block only logs it.
     */
    @SuppressLint("SetTextI18n")
    private void initGoodsSkuInfoView(GoodsDetailSkuInfoBean goodsDetailSkuInfoBean) {
        // 默认选中第一个规格及每个规格的第一个单位
        for (int i = 0; i < goodsDetailSkuInfoBean.getSkuInfo().size(); i++) {
            // Each pass re-checks SKU 0 and checks the first unit of SKU i; for 3 SKUs the result
            // is SKU 0 checked and unit 0 checked in all three.
            goodsDetailSkuInfoBean.getSkuInfo().get(0).setChecked(true);
            goodsDetailSkuInfoBean.getSkuInfo().get(i).getUnitList().get(0).setChecked(true);
        }

        mTvSkuName.setText(goodsDetailSkuInfoBean.getSkuInfo().get(0).getSkuName());
        mTvUnitName.setText(goodsDetailSkuInfoBean.getSkuInfo().get(0).getUnitList().get(0).getUnitName());
        // The format string receives the SKU count, so a list of 3 SKUs fills %1$s with 3.
        mTvSkuCount.setText(String.format("共%1$s种规格", goodsDetailSkuInfoBean.getSkuInfo().size()));

        // A SPECIAL unit shows the special price large and the regular price struck through, and
        // coupon visibility follows isInnerOtherDis; any other type shows the regular price and
        // follows isUseCoupon.
        if (goodsDetailSkuInfoBean.getSkuInfo().get(0).getUnitList().get(0).getActivityType().equals("SPECIAL")) {
            mLlSpecial.setVisibility(View.VISIBLE);
            TextViewUtils.ChangeTextSize(mTvGoodsPrice, "¥" + goodsDetailSkuInfoBean.getSkuInfo().get(0).getUnitList().get(0).getSpecialInfo().getSpecialPrice());
            mTvSpecialPrice.setText("¥" + goodsDetailSkuInfoBean.getSkuInfo().get(0).getUnitList().get(0).getPrice());
            // setFlags replaces all paint flags, so anti-aliasing is listed here together with the
            // strike-through.
            mTvSpecialPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            mTvSpecialPrice.getPaint().setAntiAlias(true);//抗锯齿
            mTvNoCoupon.setVisibility(goodsDetailSkuInfoBean.getSkuInfo().get(0).getUnitList().get(0).getSpecialInfo().isInnerOtherDis() ? View.GONE : View.VISIBLE);
            mLlCoupon.setVisibility(goodsDetailSkuInfoBean.getSkuInfo().get(0).getUnitList().get(0).getSpecialInfo().isInnerOtherDis() ? View.VISIBLE : View.GONE);
        } else {
            mLlSpecial.setVisibility(View.GONE);
            TextViewUtils.ChangeTextSize(mTvGoodsPrice, "¥" + goodsDetailSkuInfoBean.getSkuInfo().get(0).getUnitList().get(0).getPrice());
            mTvNoCoupon.setVisibility(goodsDetailSkuInfoBean.getSkuInfo().get(0).getUnitList().get(0).isUseCoupon() ? View.GONE : View.VISIBLE);
            mLlCoupon.setVisibility(goodsDetailSkuInfoBean.getSkuInfo().get(0).getUnitList().get(0).isUseCoupon() ? View.VISIBLE : View.GONE);
        }
        // Tags are only set for a non-empty label list, capped at one line; an empty list leaves
        // the previous tags in place.
        if (!goodsDetailSkuInfoBean.getSkuInfo().get(0).getUnitList().get(0).getLabelList().isEmpty()) {
            mTagViewCoupon.setMaxLines(1);
            mTagViewCoupon.setTags(goodsDetailSkuInfoBean.getSkuInfo().get(0).getUnitList().get(0).getLabelList());
        }
    }

    /**
     * Fires three independent requests whose responses may arrive in any order; each callback only
     * touches its own views, and the message request is posted 500 ms later.
     */
    private void requestData() {
        requestGoodsDetail();

        requestUnReadMsgCountData();

        requestCartCnt();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; the spec types are 0 to change the selection only, 1 to add to
        // the cart and 2 to buy now.
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.iv_msg:
                Bundle bundle = new Bundle();
                // Passes the 0/1 unread flag, not the message count.
                bundle.putInt(AppConstants.KEY, systemMsgCnt);
                openPage("message_center", bundle, true);
                break;
            case R.id.iv_share_goods:
                showShareDialogByPermission();
                break;
            case R.id.tv_cart:
                Bundle mCartBundle = new Bundle();
                // Opens the cart page with isFrom set to false.
                mCartBundle.putBoolean("isFrom", false);
                openPage("home_cart", mCartBundle, true);
                break;
            case R.id.tv_service:
                showDialPhone();
                break;
            case R.id.tv_add_cart:
                //加入购物车规格弹框
                showSelectSpecDialog(1);
                break;
            case R.id.tv_buy_now:
                //查询商品规格信息缓存后请求后台创建订单
                showSelectSpecDialog(2);
                break;
            case R.id.ll_coupon:
                //领取优惠券弹窗
                showGetCouponDialog();
                break;
            case R.id.tv_sku_name:
            case R.id.tv_unit_name:
                // Type 0 only updates the shown selection; the dialog callback's switch has no
                // case for it.
                showSelectSpecDialog(0);
                break;
            case R.id.tv_store:
                Bundle bundle1 = new Bundle();
                // Sends the shop id with the member location read in initBundleData to the store
                // page.
                bundle1.putLong("shopId", mLongShopId);
                bundle1.putString("longitude",mStrLongitude);
                bundle1.putString("latitude",mStrLatitude);
                openPage("door_detail", bundle1, false);
                break;
            default:
                break;
        }
    }

    /**
     * 请求权限
     */
    @AfterPermissionGranted(121)
    private void showShareDialogByPermission() {
        // Both external-storage permissions are required before the share dialog opens.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // With permissions already granted the dialog opens directly; otherwise the answer of
        // CommonMethod.isRequestPermissions for the stored prefs and this key decides between
        // asking again and showing a settings hint.
        if (EasyPermissions.hasPermissions(getMyActivity(), perms)) {
            LoggerUtil.d(TAG, "hasPermissions");
            showShareDialog();
        } else {
            PrefUtil sp = PrefUtil.getInstance(getMyActivity());
            if (CommonMethod.isRequestPermissions(sp, "STORAGE_PERMISSION")) {
                String rationale = getString(R.string.share_storage_permission);
                // A confirm dialog explains the request first; confirming asks through
                // EasyPermissions with SHARE_TO_PLATFORM, refusing shows the same settings hint as
                // the branch below.
                DialogHelp.getConfirmDialog(getMyActivity(), "权限申请", rationale, "确定",
                                "拒绝",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        EasyPermissions.requestPermissions(HomeGoodsDetailNewFragment.this,
                                                getResources().getString(R.string.share_storage_permission), SHARE_TO_PLATFORM, perms);
                                    }
                                },
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        UIUtil.showToast(getMyActivity(), "请在设置-应用-示例应用权限中设置存储权限");

                                    }
                                })
                        .show();
            } else {
                UIUtil.showToast(getMyActivity(), "请在设置-应用-示例应用权限中设置存储权限");

            }
        }
    }

    /**
     * Opens the poster dialog for this shop and goods; its callback type 1 shares the mini
     * program, type 2 shares the returned bitmap, and any other type or a null bitmap does
     * nothing.
     */
    private void showShareDialog() {
        ShareShopPosterDialog shareShopPosterDialog = new ShareShopPosterDialog(getMyActivity(), mLongShopId, mLongGoodsId);
        shareShopPosterDialog.setCancelable(true);
        shareShopPosterDialog.setCanceledOnTouchOutside(true);
        shareShopPosterDialog.show();
        // The callback is only needed once the user taps inside the dialog, so attaching it after
        // show is enough.
        shareShopPosterDialog.setCallBack(new BaseCallBack() {
            @Override
            public void callBack(int type, Object result) {
                if (type == 1) {
                    //点击分享小程序
                    shareMini();
                } else if (type == 2) {
                    //点击分享图片
                    Bitmap bitmap = (Bitmap) result;
                    if (bitmap != null) {
                        sharePic(bitmap);
                    }
                }
            }
        });
    }


    /**
     * 分享到微信小程序
     */
    private void shareMini() {
        // The install check runs on the calling thread so the toast can be shown before any worker
        // thread starts.
        if (!wxApi.isWXAppInstalled()) {
            UIUtil.showToast(getActivity(), "未安装微信");
            return;
        }
        try {
            // The message is built and sent on a new thread, so reading the drawable and
            // compressing the thumbnail stay off the main thread.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    WXMiniProgramObject wxMiniProgramObject = new WXMiniProgramObject();
                    wxMiniProgramObject.webpageUrl = mStrShareUrl; // 兼容低版本的网页链接
                    // 正式版:0，测试版:1，体验版:2
                    wxMiniProgramObject.miniprogramType = AppConstants.getMiNiType();
                    wxMiniProgramObject.userName = "YOUR_MINI_PROGRAM_ID";     // 小程序原始id
                    // Encodes both ids into the scene parameter; shop 5 and goods 42 give
                    // pages/goods_detail/goods_detail?scene=shopId=5,goodsId=42.
                    wxMiniProgramObject.path = "pages/goods_detail/goods_detail?scene=shopId=" + String.valueOf(mLongShopId) +
                            ",goodsId=" + String.valueOf(mLongGoodsId);            //小程序页面路径
                    WXMediaMessage mediaMsg = new WXMediaMessage(wxMiniProgramObject);
                    mediaMsg.title = mStrGoodsName;                    // 小程序消息title
                    mediaMsg.description = mStrGoodsName;               // 小程序消息desc

                    // The cast relies on mIvShareLogo holding a bitmap drawable, which
                    // initGoodsDetail sets up, so sharing needs the detail to have loaded first.
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) mIvShareLogo.getDrawable();


                    // The prepared mini-program bitmap wins once WxBitmapAsyncTask has delivered
                    // it; before that the icon or loaded picture in mIvShareLogo is used.
                    Bitmap thumb = mBitmapMiNi != null ? mBitmapMiNi : bitmapDrawable.getBitmap();

                    mediaMsg.thumbData = Util.bitmapBytes(thumb, 128, true);

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The current time in milliseconds serves as the transaction tag for this
                    // request.
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = mediaMsg;
                    // Mini-program messages go to a chat session, unlike sharePic, which posts to
                    // the timeline.
                    req.scene = SendMessageToWX.Req.WXSceneSession;  // 目前只支持会话
                    wxApi.sendReq(req);
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享图片到微信朋友圈
     */
    private void sharePic(Bitmap shareBitMap) {
        // Same install check and worker-thread pattern as shareMini, but it sends the given bitmap
        // as a plain image to the timeline scene.
        if (!wxApi.isWXAppInstalled()) {
            UIUtil.showToast(getActivity(), "未安装微信");
            return;
        }
        try {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    WXImageObject imageObject = new WXImageObject(shareBitMap);
                    WXMediaMessage mediaMessage = new WXMediaMessage();
                    mediaMessage.mediaObject = imageObject;

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = mediaMessage;
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    wxApi.sendReq(req);
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 拨打客服电话
     */
    private void showDialPhone() {
        // Shows the shop mobile in a non-cancellable dialog; any callback value opens the dialer
        // with that number pre-filled, and ACTION_DIAL leaves placing the call to the user.
        CommonRequiryDialog shopDialog = new CommonRequiryDialog(getMyActivity(), "客服电话", mStrShopMobile, "取消");
        shopDialog.setCancelable(false);
        shopDialog.setCanceledOnTouchOutside(false);
        shopDialog.show();
        shopDialog.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object value) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mStrShopMobile));
                startActivity(intent);
            }
        });
    }

    /**
     * 点击领取优惠券
     */
    private void showGetCouponDialog() {
        // Opens the coupon dialog for this shop and goods with the GOODSCOUPON type; it cannot be
        // dismissed by back or outside taps.
        UserGetCouponDialog userGetCouponDialog = new UserGetCouponDialog(getMyActivity(), mLongShopId, mLongGoodsId, "GOODSCOUPON");
        userGetCouponDialog.setCancelable(false);
        userGetCouponDialog.setCanceledOnTouchOutside(false);
        userGetCouponDialog.show();
    }

    /**
     * 规格弹框
     *
     * @param type
     */
    private void showSelectSpecDialog(int type) {
        // Without cached SKU info the tap only starts the fetch and returns; the user must tap
        // again once the response has rendered the default selection.
        if (mGoodsDetailSkuInfoBean == null) {
            getSkuInfoData();
            return;
        }

        // The dialog receives the cached bean, whose checked flags initGoodsSkuInfoView set,
        // together with the action type chosen by the tapped button.
        mDialogSpec = new NewSelectSpecDialog(getMyActivity(), mLongShopId, mLongGoodsId, mGoodsDetailSkuInfoBean, type);
        mDialogSpec.setCancelable(true);
        mDialogSpec.setCanceledOnTouchOutside(true);
        mDialogSpec.show();
        mDialogSpec.setCallBack(new SelectSpecCallback() {
            @Override
            public void callback(PreOrderRequestBean preOrderRequestBean, int type, boolean isClose) {
                // Reads only the first goods entry; each field is overwritten only when the value
                // is present or non-zero, so earlier selections survive partial data.
                if (preOrderRequestBean != null) {
                    if (preOrderRequestBean.getGoodsInfos().get(0).getShopSkuId() != null)
                        mIntShopSkuId = preOrderRequestBean.getGoodsInfos().get(0).getShopSkuId();
                    if (!TextUtils.isEmpty(preOrderRequestBean.getGoodsInfos().get(0).getSkuName()))
                        mStrSupSkuValue = preOrderRequestBean.getGoodsInfos().get(0).getSkuName();
                    if (preOrderRequestBean.getGoodsInfos().get(0).getBarcodeId() != null)
                        mIntBarcodeId = preOrderRequestBean.getGoodsInfos().get(0).getBarcodeId();
                    if (preOrderRequestBean.getGoodsInfos().get(0).getUnitName() != null)
                        mStrSupSkuUnitName = preOrderRequestBean.getGoodsInfos().get(0).getUnitName();
                    // A non-zero check; a price of 0 keeps the previous mDoubleNormalPrice.
                    if (Math.abs(preOrderRequestBean.getGoodsInfos().get(0).getPrice()) > 0)
                        mDoubleNormalPrice = preOrderRequestBean.getGoodsInfos().get(0).getPrice();

                    //商品数
                    mIntGoodsCnt = preOrderRequestBean.getGoodsInfos().get(0).getGoodsCnt();

                    //活动名称
                    if (preOrderRequestBean.getGoodsInfos().get(0).getShopActivityType() != null) {
                        mStrSpecialType = preOrderRequestBean.getGoodsInfos().get(0).getShopActivityType();
                    }

                    //专享规格价格
                    if (Math.abs(preOrderRequestBean.getGoodsInfos().get(0).getSpecialPrice()) > 0)
                        mSpecialPrice = preOrderRequestBean.getGoodsInfos().get(0).getSpecialPrice();
                    isUseCoupon = preOrderRequestBean.getGoodsInfos().get(0).isUseCoupon();

                    //专享商品 limit num
                    mIntLimitNum = preOrderRequestBean.getGoodsInfos().get(0).getLimitNum();

                    //是否展示优惠券模块
                    if ("SPECIAL".equals(mStrSpecialType)) {
                        // 商品数 less than limit num    正常显示新人专享标签
                        if (mIntGoodsCnt <= mIntLimitNum) {
                            mLlSpecial.setVisibility(View.VISIBLE);
                            TextViewUtils.ChangeTextSize(mTvGoodsPrice, "¥" + mSpecialPrice);
                            mTvSpecialPrice.setText("¥" + preOrderRequestBean.getGoodsInfos().get(0).getCommonPrice());
                            mTvSpecialPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                            mTvSpecialPrice.getPaint().setAntiAlias(true);//抗锯齿
                        } else {
                            // 商品数 gt limit num    按普通价格显示
                            mLlSpecial.setVisibility(View.GONE);
                            TextViewUtils.ChangeTextSize(mTvGoodsPrice, "¥" + preOrderRequestBean.getGoodsInfos().get(0).getPrice());
                        }
                    } else {
                        mLlSpecial.setVisibility(View.GONE);
                        TextViewUtils.ChangeTextSize(mTvGoodsPrice, "¥" + preOrderRequestBean.getGoodsInfos().get(0).getPrice());
                    }
                    // These show the stored fields, which may still hold an earlier selection's
                    // values if this one lacked them.
                    mTvSkuName.setText(mStrSupSkuValue);
                    mTvUnitName.setText(mStrSupSkuUnitName);
                    mTvNoCoupon.setVisibility(isUseCoupon ? View.GONE : View.VISIBLE);
                    mLlCoupon.setVisibility(isUseCoupon ? View.VISIBLE : View.GONE);

                    // Tags are replaced only for a non-empty list, otherwise the old tags stay
                    // visible.
                    if (!preOrderRequestBean.getGoodsInfos().get(0).getLabelList().isEmpty()) {
                        mTagViewCoupon.setTags(preOrderRequestBean.getGoodsInfos().get(0).getLabelList());
                    }
                }
                // isClose means the dialog was dismissed without confirming, so only the displayed
                // selection changes; the type here is the callback's own parameter.
                if (!isClose) {
                    switch (type) {
                        case 1:
                            //加入购物车
                            AddCartRequestBean bean = new AddCartRequestBean();
                            bean.setGoodsId(mLongGoodsId);
                            bean.setShopId(mLongShopId);
                            bean.setShopSkuId(mIntShopSkuId);
                            bean.setCnt(mIntGoodsCnt);
                            bean.setBarcodeId(mIntBarcodeId);
                            // This bean only feeds the tracking call; requestAddCart builds its
                            // own parameters from the same fields.
                            HgdApi.getRequestInstance().buriedPoint("C_ADD_CART", bean);
                            requestAddCart();
                            break;
                        case 2:
                            //立即购买
                            buyNow(preOrderRequestBean);
                            // Buy-now hands the dialog's request bean on unchanged apart from the
                            // location buyNow adds.
                            break;
                    }
                }
            }
        });
    }

    /**
     * 商品详情
     */
    private void requestGoodsDetail() {
        // Ids are concatenated as they stand, so a missing id is sent as the text null.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("shopId", "" + mLongShopId);
        params.put("goodsId", "" + mLongGoodsId);
        HgdApi.getRequestInstance().requestDataNew(detailListener, params, "/api/v4/goods/detail/goodsDetail", "normal");
    }

    /**
     * On success it parses data into mGoodsDetailBean, renders it and then reloads the SKU info,
     * so every refresh also refreshes the spec area; parse errors are only logged.
     */
    private void parseGoodsDetailData(String response) {
        try {
            JSONObject object = new JSONObject(response);
            boolean success = object.getBoolean("success");
            Gson gson = new Gson();
            String message = "";
            String code = "";
            if (success) {
                String data = object.getString("data");
                mGoodsDetailBean = gson.fromJson(data, GoodsDetailBean.class);
                if (mGoodsDetailBean != null) {
                    initGoodsDetail();
                    getSkuInfoData();
                }
            } else {
                if (object.has("message")) {
                    message = object.getString("message");
                }
                if (object.has("code")) {
                    code = object.getString("code");
                }
                if (!TextUtils.isEmpty(code)) {
                    // Code 1001 logs the user out; code 8888 shows the message if any and leaves
                    // the page; other non-empty codes do nothing; with no code, the message or a
                    // fallback toast is shown and the page is left.
                    if (TextUtils.equals(code, "1001")) {
                        UIUtil.showToast(getActivity(), "身份登录信息失效");
                        LogoutUtils.logout(getActivity());
                    } else if (code.equals("8888")) {
                        if (!TextUtils.isEmpty(message)) {
                            UIUtil.showToast(getActivity(), message);
                        }
                        popBack(null);
                    }
                } else {
                    if (!TextUtils.isEmpty(message)) {
                        UIUtil.showToast(getActivity(), message);
                        popBack(null);
                    } else {
                        UIUtil.showToast(getActivity(), "商品不存在");
                        popBack(null);
                    }
                }
            }
        } catch (Exception e1) {
            LoggerUtil.d(TAG, "parseData=" + Log.getStackTraceString(e1));

        }
    }

    /**
     * Fetches SKU info and, on success, replaces the cache and re-renders the default selection;
     * transport errors are ignored and a failed response only shows a toast.
     */
    private void getSkuInfoData() {
        HashMap<String, String> params = new HashMap<String, String>();
        if (mLongGoodsId != null) {
            params.put("goodsId", mLongGoodsId + "");
        }
        if (mLongShopId != null) {
            params.put("shopId", mLongShopId + "");
        }
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object = new JSONObject(response);
                    boolean success = object.getBoolean("success");
                    Gson gson = new Gson();
                    if (success) {
                        String data = object.getString("data");
                        mGoodsDetailSkuInfoBean = gson.fromJson(data, GoodsDetailSkuInfoBean.class);
                        if (mGoodsDetailSkuInfoBean != null) {
                            initGoodsSkuInfoView(mGoodsDetailSkuInfoBean);
                        }
                    } else {
                        UIUtil.showToast("获取规格信息失败!");
                    }
                } catch (Exception e1) {
                    LoggerUtil.d(TAG, "parseData=" + Log.getStackTraceString(e1));

                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        }, params, "/api/v4/goods/detail/getSkuInfo", "normal");
    }

    /**
     * Parameters come from the fields filled by the last spec-dialog callback; the ids are left
     * out when null.
     */
    private void requestAddCart() {
        String addCart = AppConstants.cart_add;
        HashMap<String, String> params = new HashMap<>();
        if (mLongGoodsId != null)
            params.put("goodsId", mLongGoodsId + "");
        if (mLongShopId != null) {
            params.put("shopId", mLongShopId + "");
        }
        params.put("cnt", mIntGoodsCnt + "");
        params.put("shopSkuId", mIntShopSkuId + "");
        params.put("barcodeId", mIntBarcodeId + "");
        HgdApi.getRequestInstance().requestDataNew(cartListener, params, addCart, "true");

    }

    /**
     * On success the data field is the new cart total; 4 shows 4 and 12 shows 9+, while 0 leaves
     * the badge untouched; failures go to CommonMethod.handleApiException and any exception shows
     * a failure toast.
     */
    protected void parseCartData(String response) {
        try {
            JSONObject object = new JSONObject(response);
            boolean success = object.getBoolean("success");
            if (success) {
                UIUtil.showToast(getActivity(), "加入购物车成功！");
                int count = object.getInt("data");
                if (count > 0) {
                    mTvCartCount.setVisibility(View.VISIBLE);
                    if (count > 9) {
                        mTvCartCount.setText("9+");
                    } else
                        mTvCartCount.setText("" + count);
                }
            } else {
                CommonMethod.handleApiException(getActivity(), object, "加入购物车失败！");
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            UIUtil.showToast(getActivity(), "加入购物车失败！");
        }
    }

    /**
     * 立即购买请求后台创建订单
     */
    private void buyNow(PreOrderRequestBean mPreOrderRequestBean) {
        showWaitDialog();
        Gson gson = new Gson();
        // Writes the member's current location into the dialog's bean before it is serialized.
        mPreOrderRequestBean.setLatitude(AppConstants.member.getLatitude());
        mPreOrderRequestBean.setLongitude(AppConstants.member.getLongitude());
        String orderBean = gson.toJson(mPreOrderRequestBean);
        HgdApi.getRequestInstance().requestDataWithJson(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object = new JSONObject(response);
                    boolean success = object.getBoolean("success");
                    Gson gson = new Gson();
                    String message = "";
                    if (success) {
                        hideWaitDialog();
                        String data = object.getString("data");
                        PreOrderResultBean preOrderResultBean = gson.fromJson(data, PreOrderResultBean.class);
                        if (preOrderResultBean != null) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("PreOrderData", preOrderResultBean);
                            bundle.putInt("source", 1);
                            openPage("submit_order", bundle, false);
                        }
                    } else {
                        hideWaitDialog();
                        if (object.has("message")) {
                            message = object.getString("message");
                        }
                        // The toast shows an empty string when the failure response has no
                        // message.
                        UIUtil.showToast(message);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                    hideWaitDialog();
                }
            }
        }, orderBean, "/api/v4/order/preSaveOrderNew", "true");
    }

    /**
     * 请求未读消息
     */
    private void requestUnReadMsgCountData() {
        // The handler is created on the calling thread, and the request is posted to it after 500
        // ms.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("msgPushRole", "personal");
                HgdApi.getRequestInstance().requestDataNew(msgListener, params, AppConstants.url_msg_count, "true");
            }
        }, 500);
    }

    /**
     * 解析未读消息数量
     */
    private void parserMsgData(String response) {
        // Reads unReadAllMsgCount from data; a missing data object raises inside the try, and the
        // catch hides the badge.
        try {
            JSONObject object = new JSONObject(response);
            boolean success = object.getBoolean("success");
            Long msgCount = 0L;
            if (success) {
                JSONObject jsonData = object.optJSONObject("data");
                if (jsonData.has("unReadAllMsgCount")) {
                    msgCount = jsonData.getLong("unReadAllMsgCount");
                }
                // Positive counts show the badge, capped at 9+ (15 shows 9+); zero or a missing
                // field hides it and resets the flag.
                if (msgCount > 0) {
                    systemMsgCnt = 1;
                    mTvMsgCount.setVisibility(View.VISIBLE);
                    if (msgCount > 9) {
                        mTvMsgCount.setText("9+");
                    } else {
                        mTvMsgCount.setText("" + msgCount);
                    }
                } else {
                    systemMsgCnt = 0;
                    mTvMsgCount.setVisibility(View.GONE);
                }
                // The launcher badge gets the full uncapped count, so 15 unread gives 15 there and
                // 9+ on the page.
                int leavingMessageNums = msgCount.intValue();
                ShortcutBadger.applyCount(AppContext.getInstance(), leavingMessageNums);
            } else {
                mTvMsgCount.setVisibility(View.GONE);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            mTvMsgCount.setVisibility(View.GONE);
        }
    }

    /**
     * 请求购物车数量
     */
    private void requestCartCnt() {
        // Asks for this shop's cart total; the id is concatenated as it stands.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("shopId", "" + mLongShopId);
        HgdApi.getRequestInstance().requestDataNew(mScCartCnt, params, "/api/v4/cart/cartListTotalNew", "true");
    }

    /**
     * optInt defaults to 0, so a missing or non-numeric data field hides the badge; 7 shows 7 and
     * 12 shows 9+.
     */
    private void parseCartCnt(String response) {
        try {
            JSONObject object = new JSONObject(response);
            boolean success = object.getBoolean("success");
            String message = "";
            if (success) {
                int data = object.optInt("data", 0);
                if (data > 0) {
                    mTvCartCount.setVisibility(View.VISIBLE);
                    if (data > 9) {
                        mTvCartCount.setText("9+");
                    } else {
                        mTvCartCount.setText("" + data);
                    }
                } else {
                    mTvCartCount.setVisibility(View.GONE);
                }
            } else {
                //请求异常
                if (object.has("message")) {
                    message = object.getString("message");
                }
                // A failed response shows the server message when there is one, otherwise a fixed
                // failure text.
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(message);
                } else {
                    UIUtil.showToast("查询购物车数量失败!");
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            UIUtil.showToast(getActivity(), "查询购物车数量失败！");
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passes the result straight to the base class.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only logs the grant.
        LoggerUtil.log("onPermissionsGranted");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        String rationale = perms.get(0).equals(Manifest.permission.ACCESS_COARSE_LOCATION) ? getString(R.string.location_permission_denied) : getString(R.string.permissions_required_write_storage);
    }


    /**
     * Always returns false, so anything that asks this fragment whether to show a permission
     * rationale is told not to.
     */
    @Override
    public boolean shouldShowRequestPermissionRationale(String s) {
        return false;
    }
}
