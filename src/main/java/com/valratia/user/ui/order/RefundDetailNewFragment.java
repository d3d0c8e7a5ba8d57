/*
 * Shows one refund request's details and lets the user contact the shop or withdraw the request.
 * onActivityCreated reads the refund id, shop id and shop name from the arguments, binds the views
 * and sends the first detail request. The response is parsed with Gson into mRefundDetailBean,
 * which setView binds and which the click handlers and the cancel dialog later read. Contacting
 * the shop is a second request whose result opens a contact dialog. Confirming the cancel dialog
 * calls cancelRefund, and mHandlerSafe gets the outcome; on success it posts a refresh event and
 * finishes the hosting activity.
 */
package com.valratia.user.ui.order;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dingapp.andriod.consumer.R;
import com.google.gson.Gson;
import com.valratia.AppConstants;
import com.valratia.bean.ContactMemberBean;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.AppContext;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.NewCommonDialog;
import com.valratia.handler.HandlerSafe;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.adapters.PayOrderPromotionGiftAdapter;
import com.valratia.user.bean.RefundDetailBean;
import com.valratia.user.dialog.ContactMemberDialog;
import com.valratia.user.util.GlideUtils;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;
import com.valratia.view.recyclerview.GridSpacingItemDecoration;

import java.util.HashMap;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class RefundDetailNewFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "RefundDetailFragment";
    /**
     * Read from the "refundsId" argument. It stays null if the key is missing, and then
     * requestData's string concatenation sends the text "null".
     */
    private String mStrRefundsId;//退款ID
    /**
     * Used only for the contact-person request. Opening the shop page uses the shop id from
     * mRefundDetailBean instead.
     */
    private String mStrShopId;//门店ID
    /**
     * Taken from the arguments and shown as the shop name, whatever the detail response contains.
     */
    private String mStrShopName;//门店名称
    /**
     * Null until a detail response parses with success true. The click handlers check it before
     * using it, and each refresh replaces it.
     */
    private RefundDetailBean mRefundDetailBean;
    private PayOrderPromotionGiftAdapter mPayOrderPromotionGiftAdapter;
    private ImageView mIvBack;
    private TextView mTvContactShop;
    private EmptyLayout mEmptyLayout;
    private SwipeRefreshLayout mSrlMain;
    private TextView mTvOrderState;
    private TextView mTvRefundTip;
    private TextView mTvApplyTime;
    private LinearLayout mLlRefundTime;
    private TextView mTvRefundTime;
    private TextView mTvRefundMoney;
    private LinearLayout mLlRefundPath;
    private TextView mTvRefundPath;
    private TextView mTvRefundType;
    private TextView mTvRefundReason;
    private TextView mTvRefundDesc;
    private TextView mTvShopName;
    private LinearLayout mClGoods;
    private ImageView mIvGoodsPic;
    private TextView mTvGoodsName;
    private TextView mTvSpecName;
    private LinearLayout mLaySkuUnit;
    private TextView mTvUnitName;
    private TextView mTvGoodsPrice;
    private TextView mTvGoodsNum;
    private LinearLayout mLlPromoGift;
    private RecyclerView mRvPromoGiftGoodsInfo;
    private LinearLayout mLlCancelRefundApply;
    private TextView mTvCancelRefundApply;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_refund_detail_new, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The white status bar with dark icons is applied here once per view, and again in
        // onHiddenChanged.
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    /**
     * onViewCreated runs once per view, so the status bar is re-applied each time hide/show
     * transactions make the fragment visible again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setStatusBar();
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // EventBus throws if an object is registered twice, so registration only happens when it
        // is not registered yet.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The order matters: the arguments must be read before initData builds the request, and
        // initView must run before initData sets the adapter on the gift RecyclerView.
        initBundleData();
        initView(getView());
        initData();
        initListener();
    }

    /**
     * 获取页面参数
     */
    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("refundsId")) {
                mStrRefundsId = bundle.getString("refundsId");
            }
            if (bundle.containsKey("shopId")) {
                mStrShopId = bundle.getString("shopId");
            }
            if (bundle.containsKey("shopName")) {
                mStrShopName = bundle.getString("shopName");
            }
        }
    }

    private void initView(View v) {
        mIvBack = v.findViewById(R.id.iv_back);
        mTvContactShop = v.findViewById(R.id.tv_contact_shop);
        mEmptyLayout = v.findViewById(R.id.view_empty_layout);
        mSrlMain = v.findViewById(R.id.srl_main);
        mTvOrderState = v.findViewById(R.id.tv_state);
        mTvRefundTip = v.findViewById(R.id.tv_refund_tip);
        mTvApplyTime = v.findViewById(R.id.tv_apply_time);
        mLlRefundTime = v.findViewById(R.id.ll_refund_time);
        mTvRefundTime = v.findViewById(R.id.tv_refund_time);
        mTvRefundMoney = v.findViewById(R.id.tv_refund_money);
        mLlRefundPath = v.findViewById(R.id.ll_refund_path);
        mTvRefundPath = v.findViewById(R.id.tv_refund_path);
        mTvRefundType = v.findViewById(R.id.tv_refund_type);
        mTvRefundReason = v.findViewById(R.id.tv_refund_reasons);
        mTvRefundDesc = v.findViewById(R.id.tv_refund_desc);
        mTvShopName = v.findViewById(R.id.tv_shop_name);
        mClGoods = v.findViewById(R.id.cl_main);
        mIvGoodsPic = v.findViewById(R.id.iv_content);
        mTvGoodsName = v.findViewById(R.id.tv_goods_name);
        mTvSpecName = v.findViewById(R.id.tv_specs);
        mLaySkuUnit = v.findViewById(R.id.lay_sku_unit);
        mTvUnitName = v.findViewById(R.id.tv_unit);
        mTvGoodsPrice = v.findViewById(R.id.tv_price);
        mTvGoodsNum = v.findViewById(R.id.tv_goods_num);
        mLlPromoGift = v.findViewById(R.id.ll_promotion_gift);
        mRvPromoGiftGoodsInfo = v.findViewById(R.id.rv_shop_gift);
        // The gift grid has 5 columns. The spacing decoration gets the same column count and a gap
        // of 10dp converted to pixels.
        mRvPromoGiftGoodsInfo.setLayoutManager(new GridLayoutManager(getMyActivity(), 5));
        int spacingInPixels = DensityUtils.dip2px(getMyActivity(), 10.0F);
        mRvPromoGiftGoodsInfo.addItemDecoration(new GridSpacingItemDecoration(5, spacingInPixels, false));
        // Nested scrolling is turned off, so the grid does not scroll on its own inside the page's
        // scroll container.
        mRvPromoGiftGoodsInfo.setNestedScrollingEnabled(false);

        mLlCancelRefundApply = v.findViewById(R.id.ll_cancel_refund_apply);
        mTvCancelRefundApply = v.findViewById(R.id.tv_cancel_refund_apply);
    }

    private void initData() {
        // The adapter starts with no data. setView fills it through updata when the response has
        // gifts.
        mPayOrderPromotionGiftAdapter = new PayOrderPromotionGiftAdapter(getMyActivity(), null);
        mRvPromoGiftGoodsInfo.setAdapter(mPayOrderPromotionGiftAdapter);

        requestData();


    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvContactShop.setOnClickListener(this);
        // Pull-to-refresh sends the same detail request again. Both callback paths stop the
        // spinner.
        mSrlMain.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestData();
            }
        });
        mTvCancelRefundApply.setOnClickListener(this);
        mTvShopName.setOnClickListener(this);
        mClGoods.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.tv_contact_shop://联系商家
                // Taps are ignored until the detail has loaded, although the request itself uses
                // mStrShopId from the arguments.
                if (mRefundDetailBean == null) {
                    return;
                }
                requestContactMember();
                break;
            case R.id.tv_cancel_refund_apply: //取消退款
                // Only asks for confirmation here. The cancel request is sent from the dialog's
                // callback.
                showCommonDialog("", AppContext.getInstance().getString(R.string.cancel_refund_tip), "确定", "取消");
                break;
            case R.id.tv_shop_name:
                // getShopId returns a boxed value, so the null check also prevents an unboxing
                // exception in putLong.
                if (mRefundDetailBean == null || mRefundDetailBean.getShopId() == null) {
                    return;
                }
                Bundle bundle1 = new Bundle();
                bundle1.putLong("shopId", mRefundDetailBean.getShopId());
                openPage("door_detail", bundle1, true);
                break;
            case R.id.cl_main:
                if (mRefundDetailBean == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                // Each id goes into the bundle only if present. The goods page is opened even when
                // the bundle ends up empty.
                if (mRefundDetailBean.getGoodsId() != null) {
                    bundle.putLong("goodsId", mRefundDetailBean.getGoodsId());
                }
                if (mRefundDetailBean.getShopId() != null) {
                    bundle.putLong("shopId", mRefundDetailBean.getShopId());
                }
                openPage("goods_detail", bundle, true);
                break;
        }
    }

    private void requestData() {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("refundsId", "" + mStrRefundsId);
        // Sent with every detail request together with the refund id.
        paramsMap.put("type", "1");
        HgdApi.getRequestInstance().requestDataNew(mStringCallbackRefundDetail, paramsMap, AppConstants.refund_detail_new, "normal");
    }

    private StringCallback mStringCallbackRefundDetail = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int i) {
            // Both callbacks stop the refresh spinner first, so a failed refresh does not leave it
            // spinning.
            mSrlMain.setRefreshing(false);
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            UIUtil.showToast(R.string.OtherException);
        }

        @Override
        public void onResponse(String response, int i) {
            mSrlMain.setRefreshing(false);
            // The empty layout is hidden before parsing, and parserData may switch it back to an
            // error or no-data state.
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            parserData(response);
        }
    };

    private void parserData(String json) {
        // setView runs inside this try, so an exception thrown while binding is also caught and
        // shows the network error layout.
        try {
            JSONObject jsonObject = new JSONObject(json);
            boolean isSuccess = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (isSuccess) {
                mRefundDetailBean = gson.fromJson(jsonObject.getString("data"), RefundDetailBean.class);
                setView();
            } else {
                // A response with success false shows the error layout, and handleApiException
                // gets "未知错误" as its fallback message.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                CommonMethod.handleApiException(getActivity(), jsonObject, "未知错误");
            }
        } catch (Exception e) {
            e.printStackTrace();
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    private void setView() {
        // Reached when Gson yields null for the "data" value. The no-data layout is shown and
        // nothing is bound.
        if (mRefundDetailBean == null) {
            mEmptyLayout.setErrorType(EmptyLayout.NO_DATA);
            return;
        }

        mTvApplyTime.setText("" + mRefundDetailBean.getApplyTime());
        // An empty or null reason is shown as "其他".
        if (TextUtils.isEmpty(mRefundDetailBean.getReturnReason())) {
            mTvRefundReason.setText("其他");
        } else {
            mTvRefundReason.setText("" + mRefundDetailBean.getReturnReason());
        }
        mTvRefundDesc.setText(TextUtils.isEmpty(mRefundDetailBean.getReturnInstruction()) ? "" : mRefundDetailBean.getReturnInstruction());
        mTvRefundMoney.setText("¥" + mRefundDetailBean.getReturnMoney());
        // returnType 1 shows "仅退款" and 2 shows "退货退款". Any other value leaves the view's previous
        // text.
        if (mRefundDetailBean.getReturnType() != null) {
            if (mRefundDetailBean.getReturnType().equals(1)) {
                mTvRefundType.setText("仅退款");
            } else if (mRefundDetailBean.getReturnType().equals(2)) {
                mTvRefundType.setText("退货退款");
            }
        }
        //判断退款是否可撤销
        if (mRefundDetailBean.getRevocable() == null || !mRefundDetailBean.getRevocable()) {
            mLlCancelRefundApply.setVisibility(View.GONE);
        } else {
            mLlCancelRefundApply.setVisibility(View.VISIBLE);
        }
        // goodsStatus is matched case-insensitively, so "SUCCESS" also selects the success branch.
        // A status other than the three handled ones leaves the state text, tip and time/path rows
        // as they were.
        if ("refunds".equalsIgnoreCase(mRefundDetailBean.getGoodsStatus())) {
            mLlRefundTime.setVisibility(View.GONE);
            mLlRefundPath.setVisibility(View.GONE);
            mTvOrderState.setText("退款审核中");
            mTvRefundTip.setVisibility(View.VISIBLE);
            // The tip text depends on returnType, and with neither 1 nor 2 the tip keeps its
            // earlier text.
            if (mRefundDetailBean.getReturnType() != null && mRefundDetailBean.getReturnType().equals(1)) {
                mTvRefundTip.setText(R.string.refund_tip_one);
            } else if (mRefundDetailBean.getReturnType() != null && mRefundDetailBean.getReturnType().equals(2)) {
                mTvRefundTip.setText(R.string.refund_tip_two);
            }
        } else if ("unreceive".equalsIgnoreCase(mRefundDetailBean.getGoodsStatus())) {
            mLlRefundTime.setVisibility(View.GONE);
            mLlRefundPath.setVisibility(View.GONE);
            mTvOrderState.setText("退货待确认中");
            mTvRefundTip.setVisibility(View.VISIBLE);
            mTvRefundTip.setText(R.string.refund_tip_three);
        } else if ("success".equalsIgnoreCase(mRefundDetailBean.getGoodsStatus())) {
            mTvOrderState.setText("退款成功");
            mLlRefundTime.setVisibility(View.VISIBLE);
            mLlRefundPath.setVisibility(View.VISIBLE);
            mTvRefundTip.setVisibility(View.GONE);
            mTvRefundTime.setText("" + mRefundDetailBean.getReturnTime());
            // Path codes 1, 2, 4 and 5 map to Alipay, WeChat, balance and bank card. A null path
            // is shown as Alipay, and any other code, for example 3, leaves the text unchanged.
            if (mRefundDetailBean.getReturnPath() != null) {
                if (mRefundDetailBean.getReturnPath().equals(1)) {
                    mTvRefundPath.setText("支付宝");
                } else if (mRefundDetailBean.getReturnPath().equals(2)) {
                    mTvRefundPath.setText("微信");
                } else if (mRefundDetailBean.getReturnPath().equals(4)) {
                    mTvRefundPath.setText("余额");
                } else if (mRefundDetailBean.getReturnPath().equals(5)) {
                    mTvRefundPath.setText("银行卡");
                }
            } else {
                mTvRefundPath.setText("支付宝");
            }
        }
        mTvShopName.setText("" + mStrShopName);
        GlideUtils.displayNativeWithUrl(mIvGoodsPic, mRefundDetailBean.getPicUrl());
        mTvGoodsName.setText("" + mRefundDetailBean.getGoodsName());
        // Only the first goodsInfo entry decides the spec/unit row. If it is marked single SKU and
        // single unit, the row is hidden.
        if (mRefundDetailBean.getGoodsInfo().get(0).isSingleSkuSingleUnit()) {
            mLaySkuUnit.setVisibility(View.GONE);
        } else {
            mLaySkuUnit.setVisibility(View.VISIBLE);
            mTvSpecName.setText(TextUtils.isEmpty(mRefundDetailBean.getGoodsInfo().get(0).getShopSkuValueX()) ? "" : mRefundDetailBean.getGoodsInfo().get(0).getShopSkuValueX());
            // The unit name gets a "/" prefix, so "件" is shown as "/件". An empty name shows
            // nothing.
            mTvUnitName.setText(TextUtils.isEmpty(mRefundDetailBean.getGoodsInfo().get(0).getUnitName()) ? "" : ("/" + mRefundDetailBean.getGoodsInfo().get(0).getUnitName()));
        }
        // The price goes through Double.valueOf before Arith formats it, so a value that cannot be
        // parsed throws and ends in parserData's catch.
        mTvGoodsPrice.setText("¥" + Arith.doubleToString(Double.valueOf(mRefundDetailBean.getGoodsPrice())));
        mTvGoodsNum.setText("x" + mRefundDetailBean.getGoodsCnt());
        //赠品
        if (mRefundDetailBean.getGiftMessage() != null && mRefundDetailBean.getGiftMessage().size() > 0) {
            mLlPromoGift.setVisibility(View.VISIBLE);
            mPayOrderPromotionGiftAdapter.updata(mRefundDetailBean.getGiftMessage());
        } else {
            mLlPromoGift.setVisibility(View.GONE);
        }
    }

    /**
     * Both callbacks close the wait dialog opened in requestContactMember before doing anything
     * else.
     */
    private StringCallback mScContactPerson = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int i) {
            hideWaitDialog();
            UIUtil.showToast("请求联系商家失败");
        }

        @Override
        public void onResponse(String response, int i) {
            hideWaitDialog();
            parserContactPerson(response);
        }
    };

    /**
     * The wait dialog shown here stays up until one of mScContactPerson's callbacks runs.
     */
    private void requestContactMember() {
        showWaitDialog();
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("shopId", "" + mStrShopId);
        paramsMap.put("type", "1");
        HgdApi.getRequestInstance().requestDataNew(mScContactPerson, paramsMap, AppConstants.contact_person, "normal");
    }

    /**
     * A null bean shows a toast, and success false goes to handleApiException. Parse exceptions
     * are only printed, and the wait dialog is already closed by then.
     */
    private void parserContactPerson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            boolean isSuccess = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (isSuccess) {
                ContactMemberBean mContactMemberBean = gson.fromJson(jsonObject.getString("data"), ContactMemberBean.class);
                if (mContactMemberBean != null) {
                    showContactMemberDialog(mContactMemberBean);
                } else {
                    UIUtil.showToast(getActivity(), "联系商家失败");
                }
            } else {
                CommonMethod.handleApiException(getActivity(), jsonObject, "未知错误");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //展示联系商家弹窗
    private void showContactMemberDialog(ContactMemberBean mContactMemberBean) {
        // The dialog is shown before its callback is set. Code 1 checks for a member id, and code
        // 2 opens the dialer.
        ContactMemberDialog mContactMemberDialog = new ContactMemberDialog(getMyActivity());
        mContactMemberDialog.setCancelable(true);
        mContactMemberDialog.setCanceledOnTouchOutside(true);
        mContactMemberDialog.show();
        mContactMemberDialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int i) {
                switch (i) {
                    case 1:
                        // Case 1 only shows the "暂未匹配到商家" toast when memberId is null.
                        if (mContactMemberBean.getMemberId() == null) {
                            UIUtil.showToast(getActivity(), "暂未匹配到商家");
                        }
                        break;
                    case 2:
                        String contactUsMobile = mContactMemberBean.getMobile();
                        // An empty or null mobile number stops here with a toast, so no dial
                        // intent is built.
                        if (TextUtils.isEmpty(contactUsMobile)) {
                            UIUtil.showToast(getActivity(), "暂未匹配到商家");
                            return;
                        }
                        try {
                            // ACTION_DIAL only pre-fills the dialer and needs no call permission.
                            // Exceptions from startActivity, such as no app handling the intent,
                            // are caught and printed.
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contactUsMobile));
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });
    }

    /**
     * 显示公用dialog
     *
     * @param title       dialog标题
     * @param content     dialog内容
     * @param confirmText 确定按钮的文字
     * @param cancelText  取消按钮的文字
     */
    private void showCommonDialog(String title, String content, String confirmText, String cancelText) {
        // The dialog uses the given texts for its title, message and buttons; showCommonDialog is
        // called with an empty title.
        NewCommonDialog mResetPasswordDialog = new NewCommonDialog(getMyActivity(), title, content, confirmText, cancelText);
        mResetPasswordDialog.setCancelable(true);
        mResetPasswordDialog.setCanceledOnTouchOutside(true);
        mResetPasswordDialog.show();
        mResetPasswordDialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int i) {
                switch (i) {
                    case 1://确认取消申退
                        // Callback code 1 is the confirm choice. The refund id comes from the
                        // loaded bean, and cancelRefund reports its result through mHandlerSafe.
                        HgdApi.getRequestInstance().cancelRefund(mRefundDetailBean.getRefundsId(), mHandlerSafe);
                        break;
                }
            }
        });
    }

    /**
     * Gets cancelRefund's result. Both outcomes close the wait dialog, and other message codes are
     * ignored.
     */
    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HgdApi.CANCEL_REFUND_FAIL: //取消申退失败
                    hideWaitDialog();
                    // msg.obj is cast to String, and a null or empty message shows no toast.
                    String cancelError = (String) msg.obj;//异常提示
                    if (!TextUtils.isEmpty(cancelError)) {
                        UIUtil.showToast(cancelError);
                    }
                    break;
                case HgdApi.CANCEL_REFUND_SUCCESSFUL: //取消申退成功
                    hideWaitDialog();
                    // Posts the "refreshRefundTotal" string event on the default bus, then
                    // finishes the whole hosting activity instead of popping just this fragment.
                    EventBus.getDefault().post("refreshRefundTotal");
                    getMyActivity().finish();
                    break;
            }
        }
    };

    @Subscribe
    public void onEvent(String cmd) {
    }

    @Override
    public void onDestroy() {
        // This pairs with the registration in onActivityCreated, so the bus stops holding a
        // reference to this fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
