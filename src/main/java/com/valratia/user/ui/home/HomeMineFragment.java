/*
 * Shows the signed-in member's account page: profile header, balance, score, coupon count,
 * membership level, unread-message badge and order-state counters, plus entry points to related
 * pages. When the activity is created, it binds the views, makes this fragment the click listener
 * for all of them and fills the header from the cached AppConstants.member. It then fires several
 * independent network requests whose callbacks write straight into the views, and the same
 * requests run again whenever the fragment is unhidden. Person-info responses also update the
 * cached member and save it through MemberDao, so later reads of the cache see the new profile.
 * Clicks open pages by name through openPage, and users without a session id are sent to login
 * first.
 */
package com.valratia.user.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dingapp.andriod.consumer.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.valratia.AppConstants;
import com.valratia.bean.AccountBalanceBean;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.AppContext;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.db.dao.MemberDao;
import com.valratia.core.db.orm.Member;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.handler.HandlerSafe;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.shortcutbadger.ShortcutBadger;
import com.valratia.ui.more.JumpHtmlPageActivity;
import com.valratia.user.bean.MemberPersonInfoBean;
import com.valratia.user.dialog.GuideMineDialog;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.MyTextUtils;
import com.valratia.utils.StatusBarCompat;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Description：个人信息
 */
public class HomeMineFragment extends BaseFragment implements View.OnClickListener {
    private static final String  TAG = "HomeMineFragment";
    /**
     * Set by onDataReset when the incoming bundle carries a guide key. It is read and cleared only
     * in onActivityCreated, so the guide dialog shows at most once per creation and only if the
     * flag was set before that method ran.
     */
    private              boolean isGuide;                        //指导
    /**
     * Starts at 0 and is handed to the message center page under AppConstants.KEY when the message
     * icon is clicked.
     */
    private              int     systemMsgCnt = 0;               //系统信息未读消息数量
    /**
     * Sent as the type parameter of the score redemption URL request; while it is 0, that page
     * also receives the score-store title.
     */
    private              int     mIntActivityType;               //活动类型
    //订单
    private RelativeLayout mRlAllOrder;                         //所有订单
    private RelativeLayout mRlWaitPay;                          //待支付
    private TextView       mTvWaitPayCount;                     //待支付数量
    private RelativeLayout mRlWaitDeliver;                      //待发货
    private TextView       mTvWaitDeliverCount;                 //待发货数量
    private RelativeLayout mRlWaitReceive;                      //待收货
    private TextView       mTvWaitReceiveCount;                 //待收货数量
    private RelativeLayout mRlRefund;                           //退货
    private TextView       mTvRefundCount;                      //退货数量
    private LinearLayout   mLlInvoiceTitle;                     //发票抬头
    private LinearLayout   mLlReceiveAddr;                      //收货地址
    private RelativeLayout mRlPurchaseList;                     //进货清单
    private TextView       mTvPurchaseListNum;                  //进货清单件数
    private LinearLayout   mLlScoreStore;                       //积分商城
    private LinearLayout   mLlSet;                              //设置
    private LinearLayout   mLlContactUs;                        //联系我们
    private LinearLayout   mLlHelpCenter;                       //帮助中心
    //个人信息
    private SimpleDraweeView mIvHead;                           //头像
    private TextView         mTvNickName;                       //昵称
    private TextView         mTvPhone;                          //手机号
    private ImageView        mIvSet;                            //设置
    private ImageView        mIvMsg;                            //消息
    private TextView         mTvMsgCount;                       //信息数量
    private TextView         mTvBalance;                        //余额
    private LinearLayout     mLlBalance;                        //余额
    private TextView         mTvScore;                          //积分
    private LinearLayout     mLlScore;                          //积分
    private TextView         mTvCouponCardNum;                  //优惠券
    private LinearLayout     mLlCouponCard;                     //优惠券
    private ImageView        mIvMembers;                        //会员等级
    private ImageView        mIvQrCode;                         //二维码
    /**
     * Stored from person info only when non-empty, so an earlier number survives a later response
     * without one; the QR code page receives it together with mStrHeadUrl.
     */
    private String           mStrMemberNo;                      //会员编号
    /**
     * mStrHeadUrl is likewise kept only from non-empty person-info head URLs, while mStrQrCodeUrl
     * is declared without being set here.
     */
    private String           mStrQrCodeUrl,mStrHeadUrl;         //二维码地址、头像地址
    /**
     * Receives the result messages of the balance request made in requestAccountAll and writes the
     * balance text according to msg.what.
     */
    private HandlerSafe mHandlerSafe     = new HandlerSafe() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // A failed balance lookup shows "0.00" rather than leaving an older value on
                // screen.
                case HgdApi.ACCOUNT_BALANCE_FAIL:      //获取余额失败
                    mTvBalance.setText("" + "0.00");
                    break;
                case HgdApi.ACCOUNT_BALANCE_SUCCESSFUL:    //成功获取余额
                    AccountBalanceBean bean = (AccountBalanceBean) msg.obj;
                    // A success message with a null bean changes nothing, so the previous text
                    // stays; a bean with an empty balance shows "0.00".
                    if (bean != null) {
                        if (!TextUtils.isEmpty(bean.getBalance())) {
                            mTvBalance.setText("" + bean.getBalance());
                        } else {
                            mTvBalance.setText("0.00");
                        }
                    }
                    break;
            }
        }
    };
    /**
     * Person-info callback: errors leave the header and order counters as they were, and every
     * response body goes to parserInfoData.
     */
    private StringCallback   mScPersonInfo = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {

        }

        @Override
        public void onResponse(String response, int id) {
            parserInfoData(response);
        }
    };
    /**
     * Membership-level callback; errors are ignored, so the level icon keeps its current state.
     */
    private StringCallback membersListener     = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {

        }

        @Override
        public void onResponse(String response, int id) {
            parseMembersData(response);
        }
    };
    /**
     * Unread-message callback; on error the badge keeps whatever visibility it had before.
     */
    private StringCallback msgListener         = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {

        }

        @Override
        public void onResponse(String response, int id) {
            parserMsgData(response);
        }
    };
    /**
     * Score callback: a failed request shows 0 instead of the cached score set in initPersonData.
     */
    private StringCallback mScScoreGet         = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            mTvScore.setText("0");
        }

        @Override
        public void onResponse(String response, int id) {
            parserScore(response);
        }
    };
    /**
     * Redemption URL callback: both paths hide the wait dialog opened in requestScoreDuiBa first,
     * so the dialog closes whether the request fails or answers.
     */
    private StringCallback mScScoreDuiBa       = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast(R.string.OtherException);
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parserScoreDuiBa(response);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout_ attributes are not resolved against the
        // container; the fragment manager attaches the returned view.
        View view = inflater.inflate(R.layout.fragment_home_mine, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The status bar is made translucent here and again in onHiddenChanged, because sibling
        // fragments in the same activity may have changed it.
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.translucentStatusBar(getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The order matters: initView must run first because initListener and initPersonData
        // dereference the bound views, and the cached data is shown before initData's responses
        // overwrite it.
        super.onActivityCreated(savedInstanceState);
        initView(getView());
        initListener();
        initPersonData();
        initData();

        // The flag is cleared before the dialog is shown, so a re-entry into this method does not
        // show the guide a second time.
        if (isGuide) {
            isGuide = false;
            showGuideDialog();
        }
    }

    private void initView(View view) {
        mIvHead = (SimpleDraweeView) view.findViewById(R.id.iv_head);
        mTvNickName = (TextView) view.findViewById(R.id.tv_name);
        mTvPhone = (TextView) view.findViewById(R.id.tv_phone);
        mIvSet = (ImageView) view.findViewById(R.id.iv_set);
        mIvMsg = (ImageView) view.findViewById(R.id.iv_msg);
        mTvMsgCount = (TextView) view.findViewById(R.id.tv_msg_count);
        mTvBalance = (TextView) view.findViewById(R.id.tv_balance);
        mLlBalance = (LinearLayout) view.findViewById(R.id.ll_balance);
        mTvScore = (TextView) view.findViewById(R.id.tv_score);
        mLlScore = (LinearLayout) view.findViewById(R.id.ll_score);
        mTvCouponCardNum = (TextView) view.findViewById(R.id.tv_card_num);
        mLlCouponCard = (LinearLayout) view.findViewById(R.id.ll_coupon_card);
        mIvMembers = (ImageView) view.findViewById(R.id.iv_members);
        mIvQrCode = (ImageView) view.findViewById(R.id.iv_qr_code);

        mRlAllOrder = (RelativeLayout) view.findViewById(R.id.rl_all_order);
        mRlWaitPay = (RelativeLayout) view.findViewById(R.id.rl_wait_pay);
        mTvWaitPayCount = (TextView) view.findViewById(R.id.tv_wait_pay_count);
        mRlWaitDeliver = (RelativeLayout) view.findViewById(R.id.rl_wait_deliver);
        mTvWaitDeliverCount = (TextView) view.findViewById(R.id.tv_wait_deliver_count);
        mRlWaitReceive = (RelativeLayout) view.findViewById(R.id.rl_wait_receive);
        mTvWaitReceiveCount = (TextView) view.findViewById(R.id.tv_wait_receive_count);
        mRlRefund = (RelativeLayout) view.findViewById(R.id.rl_refund);
        mTvRefundCount = (TextView) view.findViewById(R.id.tv_refund_exchange);

        mLlInvoiceTitle = (LinearLayout) view.findViewById(R.id.ll_invoice_title);
        mLlReceiveAddr = (LinearLayout) view.findViewById(R.id.ll_receive_addr);
        mRlPurchaseList = (RelativeLayout) view.findViewById(R.id.rl_purchase_list);
        mTvPurchaseListNum = (TextView) view.findViewById(R.id.tv_purchase_list_count);
        mLlScoreStore = (LinearLayout) view.findViewById(R.id.ll_score_store);
        mLlSet = (LinearLayout) view.findViewById(R.id.ll_set);
        mLlContactUs = (LinearLayout) view.findViewById(R.id.ll_contact_us);
        mLlHelpCenter = (LinearLayout) view.findViewById(R.id.ll_help_center);

    }

    /**
     * Every clickable view shares this fragment as its listener; onClick tells them apart by view
     * id, so any new view must also get a case there.
     */
    private void initListener() {
        mIvHead.setOnClickListener(this);
        mTvNickName.setOnClickListener(this);
        mTvPhone.setOnClickListener(this);
        mIvSet.setOnClickListener(this);
        mIvMsg.setOnClickListener(this);
        mLlBalance.setOnClickListener(this);
        mLlScore.setOnClickListener(this);
        mLlCouponCard.setOnClickListener(this);

        mIvMembers.setOnClickListener(this);
        mIvQrCode.setOnClickListener(this);
        mRlAllOrder.setOnClickListener(this);
        mRlWaitPay.setOnClickListener(this);
        mRlWaitReceive.setOnClickListener(this);
        mRlWaitDeliver.setOnClickListener(this);
        mRlRefund.setOnClickListener(this);

        mLlInvoiceTitle.setOnClickListener(this);
        mLlReceiveAddr.setOnClickListener(this);
        mRlPurchaseList.setOnClickListener(this);
        mLlScoreStore.setOnClickListener(this);
        mLlSet.setOnClickListener(this);
        mLlContactUs.setOnClickListener(this);
        mLlHelpCenter.setOnClickListener(this);
    }

    /**
     * The six requests run in parallel with no ordering between them. Since initPersonData,
     * refreshData and parserScore all write the score text, whichever response arrives last
     * decides the value shown.
     */
    private void initData() {
        requestMembersData();
        requestPersonInfo();        //获取用户信息
        requestAccountAll();        //余额
        requestScore();             //积分
        requestCardNum();           //优惠券
        requestUnReadMsgCountData();//系统消息未读
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Gate for every click: without a session id, each view opens login instead of its own
        // page.
        if (TextUtils.isEmpty(AppConstants.member.getSessionId())) {
            openPage("login", null, true);
        } else {
            switch (id) {
                case R.id.iv_set: //设置
                case R.id.ll_set:
                    Bundle bundle = new Bundle();
                    bundle.putString("userRole", "personal");
                    openPage("more_settings", bundle, false);
                    break;
                case R.id.iv_head:
                case R.id.tv_name:
                case R.id.tv_phone:
                    openPage("member_personal_info", null, false);
                    break;
                case R.id.iv_msg:  //消息 信息
                    Bundle b = new Bundle();
                    // The message center receives systemMsgCnt under AppConstants.KEY.
                    b.putInt(AppConstants.KEY, systemMsgCnt);
                    openPage("message_center", b, true);

                    break;
                case R.id.ll_balance:  //余额
                    openPage("balance_center", null, true);
                    break;
                case R.id.ll_score:  //积分
                case R.id.ll_score_store: //积分商城
                    // The score entry and the score store both open the same detail page with
                    // userClient set to GOODS.
                    Bundle jfBundle = new Bundle();
                    jfBundle.putString("userClient", "GOODS");
                    openPage("user_score_detail", jfBundle, true);
                    break;
                case R.id.ll_coupon_card:   //优惠券
                    openPage("card_bag", null, false);
                    break;
                case R.id.iv_members:  //会员等级
                    // The member-level page is a web page opened in JumpHtmlPageActivity; the
                    // session id and shop id are appended as query parameters, for example
                    // .../weixin/memberInfo?sessionId=abc&shopId=12.
                    startActivity(new Intent(getMyActivity(), JumpHtmlPageActivity.class)
                            .putExtra("web_url", AppConstants.getNetUrl() + "/weixin/memberInfo" +
                                    "?sessionId=" + AppConstants.member.getSessionId() +
                                    "&shopId=" + AppConstants.member.getShopId()));
                    break;
                case R.id.iv_qr_code: //二维码
                    Bundle qrcodeBnd = new Bundle();
                    // If no member number has arrived yet, the QR page opens with an empty bundle
                    // and gets neither the member number nor the head URL.
                    if (!TextUtils.isEmpty(mStrMemberNo)) {
                        qrcodeBnd.putString(AppConstants.KEY, mStrMemberNo);
                        qrcodeBnd.putString("headurl", mStrHeadUrl);
                    }
                    openPage("member_qr_code", qrcodeBnd, true);
                    break;
                case R.id.rl_all_order:   //所有订单
                    // All orders opens the order center with an empty bundle, while the three
                    // cases below narrow it with an orderStatus of unpay, undeliver or unreceipt.
                    openPage("order_center", new Bundle(), true);
                    break;
                case R.id.rl_wait_pay: //待支付
                    Bundle waitPayBundle = new Bundle();
                    waitPayBundle.putString("orderStatus", "unpay");
                    openPage("order_center", waitPayBundle, true);
                    break;
                case R.id.rl_wait_deliver: //待发货
                    Bundle waitDeliverBundle = new Bundle();
                    waitDeliverBundle.putString("orderStatus", "undeliver");
                    openPage("order_center", waitDeliverBundle, true);
                    break;
                case R.id.rl_wait_receive: //待收货
                    Bundle waitReceiveBundle = new Bundle();
                    waitReceiveBundle.putString("orderStatus", "unreceipt");
                    openPage("order_center", waitReceiveBundle, true);
                    break;
                case R.id.rl_refund: //退货
                    // The session is checked again here with the same login fallback as the outer
                    // gate; fromPage=mine tells the refund list which page opened it.
                    if (TextUtils.isEmpty(AppConstants.member.getSessionId())) {
                        openPage("login", null, true);
                    } else {
                        Bundle refundBundle = new Bundle();
                        refundBundle.putString("fromPage", "mine");       //用于页面判断是哪个页面进去 mine
                        openPage("order_refund_list", refundBundle, false);
                    }
                    break;
                case R.id.ll_invoice_title: //发票抬头
                    openPage("invoice_title_list", null, true);
                    break;
                case R.id.ll_receive_addr:  //收货地址
                    Bundle b1 = new Bundle();
                    // from_manage=true opens the address selector for managing addresses rather
                    // than for picking one.
                    b1.putBoolean("from_manage", true);
                    openPage("select_address", b1, false);
                    break;
                case R.id.rl_purchase_list: //进货清单
                    // Reports the named event through HgdApi before opening the purchase search
                    // scoped to the member's shop id.
                    HgdApi.getRequestInstance().buriedPoint("C_CLIENT_FREQUENT_INVENTORY", null);
                    Bundle b2 = new Bundle();
                    b2.putLong("shopId", AppConstants.member.getShopId());
                    openPage("purchase_goods_search", b2, true);
                    break;
                case R.id.ll_help_center://帮助中心
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("title", "帮助中心");
                    // The help center is a web page built from the configured server URL plus the
                    // help path and shown in the shared webview fragment.
                    bundle2.putString("turn_url", AppConstants.getNetUrl() + "/h5-view/help/index");
                    openPage("seller_webview_fragment", bundle2, true);
                    break;
                case R.id.ll_contact_us:
                    openPage("contact_us", null, false);
                    break;
            }
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    private void initPersonData() {
        // Without a member or session, only the head image is reset to a bundled resource;
        // nickname and score keep their layout defaults and the method stops early.
        if (AppConstants.member == null || TextUtils.isEmpty(AppConstants.member.getSessionId())) {
            mIvHead.setImageURI("res://mipmap/2131624080");
            return;
        }

        if (AppConstants.member == null) {
            mTvNickName.setText("暂未设置昵称");
            return;
        }
        // The head image is replaced only when a profile URL exists, so the layout placeholder
        // stays otherwise.
        if (!MyTextUtils.isEmpty(AppConstants.member.getHeaderProfile())) {
            mIvHead.setImageURI(AppConstants.member.getHeaderProfile());
        }
        if (!TextUtils.isEmpty(AppConstants.member.getNickName())) {
            mTvNickName.setText(AppConstants.member.getNickName());
        } else {
            // Without a nickname, the mobile number passed through CommonMethod.getEncryptAccount
            // is shown in its place.
            mTvNickName.setText("" + CommonMethod.getEncryptAccount(AppConstants.member.getMobile()));
        }

        // A null cached score shows 0, so the view never displays the text "null".
        if (AppConstants.member.getScore() != null) {
            mTvScore.setText("" + AppConstants.member.getScore());
        } else {
            mTvScore.setText("0");
        }


    }

    /**
     * Applies a person-info response to the header, the four order counters and the cached member,
     * then saves the member. It does nothing when no member is cached.
     */
    private void refreshData(MemberPersonInfoBean bean) {
        if (AppConstants.member == null) {
            return;
        }
        if (!TextUtils.isEmpty(bean.getHeaderProfile())) {
            mIvHead.setImageURI(bean.getHeaderProfile());
            mStrHeadUrl = bean.getHeaderProfile();
        }
        if (!TextUtils.isEmpty(bean.getNickName())) {
            mTvNickName.setText(bean.getNickName());
        } else {
            mTvNickName.setText("" + CommonMethod.getEncryptAccount(bean.getMobile()));
        }
        if (!TextUtils.isEmpty(bean.getMemberNo())) {
            mStrMemberNo = bean.getMemberNo();
        }
        // A null mobile shows a long dash instead of the masked number.
        mTvPhone.setText("" + (bean.getMobile() != null ? CommonMethod.getEncryptAccount(bean.getMobile()) : "——"));
        if (bean.getScore() != null) {
            mTvScore.setText("" + bean.getScore());
        } else {
            mTvScore.setText("0");
        }
        // Each order counter follows the same rule: null or 0 hides the badge with INVISIBLE,
        // keeping its layout space; 1 to 9 shows the number; anything larger shows "9+". For
        // example, paying=3 shows "3" and paying=15 shows "9+".
        if (bean.getPaying() != null && bean.getPaying() > 0) {
            mTvWaitPayCount.setVisibility(View.VISIBLE);
            if (bean.getPaying() > 9) {
                mTvWaitPayCount.setText("9+");
            } else {
                mTvWaitPayCount.setText("" + bean.getPaying());
            }
        } else {
            mTvWaitPayCount.setVisibility(View.INVISIBLE);
        }
        if (bean.getShipping() != null && bean.getShipping() > 0) {
            mTvWaitDeliverCount.setVisibility(View.VISIBLE);
            if (bean.getShipping() > 9) {
                mTvWaitDeliverCount.setText("9+");
            } else {
                mTvWaitDeliverCount.setText("" + bean.getShipping());
            }
        } else {
            mTvWaitDeliverCount.setVisibility(View.INVISIBLE);
        }
        if (bean.getReceipting() != null && bean.getReceipting() > 0) {
            mTvWaitReceiveCount.setVisibility(View.VISIBLE);
            if (bean.getReceipting() > 9) {
                mTvWaitReceiveCount.setText("9+");
            } else {
                mTvWaitReceiveCount.setText("" + bean.getReceipting());
            }
        } else {
            mTvWaitReceiveCount.setVisibility(View.INVISIBLE);
        }
        if (bean.getSaleReturn() != null && bean.getSaleReturn() > 0) {
            mTvRefundCount.setVisibility(View.VISIBLE);
            // The refund counter uses the same rule in ternary form, so 12 returns shows "9+".
            mTvRefundCount.setText(bean.getSaleReturn() > 9 ? "9+" : "" + bean.getSaleReturn());
        } else {
            mTvRefundCount.setVisibility(View.INVISIBLE);
        }

        // Writes the response back into the shared cached member. Score, nickname, birthday and
        // gender are always overwritten, even with null, while the head URL is replaced only when
        // non-empty.
        Member m = AppConstants.member;
        m.setScore(bean.getScore());
        if (!TextUtils.isEmpty(bean.getHeaderProfile())) {
            m.setHeaderProfile(bean.getHeaderProfile());
        }
        m.setNickName(bean.getNickName());
        m.setBirthday(bean.getBirthDate());
        m.setGender(bean.getGender());
        // Persists the updated member through MemberDao so the new profile outlives this screen.
        MemberDao dao = new MemberDao();
        dao.add(m);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Coming back into view reapplies the status bar and repeats every request in initData, so
        // the counters and badge refresh each time the tab is shown; initPersonData is not
        // repeated.
        if (!hidden) {
            setStatusBar();
            initData();
        }
    }

    private void showGuideDialog() {
        GuideMineDialog guideMineDialog = new GuideMineDialog(getMyActivity());
        // The guide can be dismissed with back but not by touching outside it; a callback type of
        // 1 opens the login page, and other types do nothing.
        guideMineDialog.setCancelable(true);
        guideMineDialog.setCanceledOnTouchOutside(false);
        guideMineDialog.show();
        guideMineDialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int type) {
                if (type == 1) {
                    openPage("login", null, true);
                }
            }
        });
    }

    /**
     * 请求个人信息
     */
    private void requestPersonInfo() {
        HashMap<String, String> map = new HashMap<>();
        // No parameters are added here; the endpoint is AppConstants.member_center_info, and the
        // response is handled by mScPersonInfo.
        HgdApi.getRequestInstance().requestDataNew(mScPersonInfo, map, AppConstants.member_center_info, "true");
    }

    /**
     * 解析
     *
     * @param response
     */
    private void parserInfoData(String response) {
        try {
            JSONObject jsonObj = new JSONObject(response);
            // getBoolean throws if success is missing, which lands in the catch and leaves the
            // views unchanged. A false value goes to CommonMethod.handleApiException with the
            // whole response object.
            boolean isSuccess = jsonObj.getBoolean("success");
            Gson gson = new Gson();
            if (isSuccess) {
                MemberPersonInfoBean bean = gson.fromJson(jsonObj.getString("data"), MemberPersonInfoBean.class);
                if (bean != null) {
                    refreshData(bean);
                }
            } else {
                CommonMethod.handleApiException(getMyActivity(), jsonObj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求会员等级
     */
    private void requestMembersData() {
        // The level request is sent only when a session id exists, so a signed-out user keeps the
        // icon's layout state.
        if (!TextUtils.isEmpty(AppConstants.member.getSessionId())) {
            HashMap<String, String> birthdayListMap = new HashMap<String, String>();
            birthdayListMap.put("sessionId", AppConstants.member.getSessionId());
            String url = AppConstants.GET_PLATFORM_MEMBERLEVEL;
            HgdApi.getRequestInstance().requestDataNew(membersListener, birthdayListMap, url, "true");
        }
    }

    protected void parseMembersData(String response) {
        try {
            JSONObject jsonObj = new JSONObject(response);
            boolean isSuccess = jsonObj.getBoolean("success");
            Gson gson = new Gson();
            if (isSuccess) {
                // The level arrives as a plain integer in data; a non-numeric value throws and is
                // only logged, while a false success shows the server message as a toast.
                int type = jsonObj.getInt("data");
                isShowMembers(type);
            } else {
                UIUtil.showToast(getMyActivity(), jsonObj.getString("message"));
            }
        } catch (Exception e) {
            LoggerUtil.v(TAG, e.toString());
        }
    }

    /**
     * @param type 判断会员等级显示个人界面会员等级
     */
    private void isShowMembers(int type) {
        // The icon is made visible before the switch, so a type outside 1 to 4 shows the icon with
        // whatever image it already had.
        mIvMembers.setVisibility(View.VISIBLE);
        switch (type) {
            case 1:
                mIvMembers.setImageResource(R.mipmap.ic_member_normal);
                break;
            case 2:
                mIvMembers.setImageResource(R.mipmap.ic_member_high);
                break;
            case 3:
                mIvMembers.setImageResource(R.mipmap.ic_member_super);
                break;
            case 4:
                mIvMembers.setImageResource(R.mipmap.ic_member_honor);
                break;
        }
    }

    /**
     * 获取消息未读
     */
    private void requestUnReadMsgCountData() {
        // The Handler binds to the calling thread's looper, which is the main thread when called
        // from lifecycle methods, and the request starts 500 ms later. Each call schedules its own
        // request, so quick hide and show cycles queue several.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> jsonObject = new HashMap<String, String>();
                jsonObject.put("msgPushRole", "personal");
                String durl = AppConstants.url_msg_count;
                HgdApi.getRequestInstance().requestDataNew(msgListener, jsonObject, durl, "true");
            }
        }, 500);
    }

    private void parserMsgData(String response) {
        try {
            JSONObject jsonObj = new JSONObject(response);
            boolean isSuccess = jsonObj.getBoolean("success");
            if (isSuccess) {
                JSONObject jsonObjData = jsonObj.optJSONObject("data");
                // A data object without unReadAllMsgCount counts as 0. A missing data object makes
                // optJSONObject return null, and the resulting exception is caught below.
                Long count = jsonObjData.has("unReadAllMsgCount") ? jsonObjData.getLong("unReadAllMsgCount") : 0;
                if (count > 0) {
                    mTvMsgCount.setVisibility(View.VISIBLE);
                    // The in-app badge is capped at "9+" while the launcher badge gets the full
                    // count; for example, 23 unread shows "9+" in the app and 23 on the icon.
                    if (count > 9) {
                        mTvMsgCount.setText("9+");
                    } else {
                        mTvMsgCount.setText(count + "");
                    }
                    int n = count.intValue();
                    ShortcutBadger.applyCount(AppContext.getInstance(), n); //桌面角标
                } else {
                    // Zero unread and a false success both hide the badge and clear the launcher
                    // count, keeping the two in step.
                    mTvMsgCount.setVisibility(View.GONE);
                    ShortcutBadger.removeCount(AppContext.getInstance()); //桌面角标
                }
            } else {
                mTvMsgCount.setVisibility(View.GONE);
                ShortcutBadger.removeCount(AppContext.getInstance()); //桌面角标
            }
        } catch (Exception e) {
            // A parse error hides only the in-app badge, so the launcher count keeps its last
            // value.
            e.printStackTrace();
            mTvMsgCount.setVisibility(View.GONE);
        }
    }

    private void requestAccountAll() {
        // The balance request reports through mHandlerSafe messages instead of a StringCallback,
        // with the role set to personal.
        HgdApi.getRequestInstance().accountBalance("personal", mHandlerSafe);
    }

    private void requestScore() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "GOODS");
        // Asks for the GOODS score and reads allScore from data in parserScore.
        HgdApi.getRequestInstance().requestDataNew(mScScoreGet, map, "/api/v4/score/getScore", "true");
    }

    private void parserScore(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean isSuccess = jsonObject.getBoolean("success");
            if (isSuccess) {
                JSONObject object = jsonObject.getJSONObject("data");
                // A missing allScore shows 0; a false success leaves the score text untouched.
                int score = object.has("allScore") ? object.getInt("allScore") : 0;
                mTvScore.setText("" + score);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestCardNum() {
        HashMap<String, String> get = new HashMap<String, String>();
        get.put("receiveRole", "PERSONAL");
        // The coupon count callback is inline: errors are ignored, and a success writes the count
        // from data.
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
                                                       @Override
                                                       public void onError(Call call, Exception e, int id) {

                                                       }

                                                       @Override
                                                       public void onResponse(String response, int id) {
                                                           try {
                                                               JSONObject jsonObject = new JSONObject(response);
                                                               boolean isSuccess = jsonObject.getBoolean("success");
                                                               if (isSuccess) {
                                                                   // optInt falls back to 0 when data is missing or not
                                                                   // numeric, and any value of 0 or below shows "0";
                                                                   // for example, -1 shows "0".
                                                                   int coupons = jsonObject.optInt("data", 0);
                                                                   if (coupons > 0) {
                                                                       mTvCouponCardNum.setText("" + coupons);
                                                                   } else {
                                                                       mTvCouponCardNum.setText("0");
                                                                   }
                                                               }
                                                           } catch (Exception e) {
                                                               e.printStackTrace();
                                                           }

                                                       }
                                                   }, get, "/api/v4/newCoupon/memberCouponNum"
                , "normal");

    }

    //请求兑吧数据
    private void requestScoreDuiBa() {
        // The wait dialog opened here is closed by both branches of mScScoreDuiBa.
        showWaitDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "" + mIntActivityType);
        params.put("role", "PERSONAL");
        HgdApi.getRequestInstance().requestDataNew(mScScoreDuiBa, params, "/api/v4/scoreDuiba/getUrl", "normal");
    }

    private void parserScoreDuiBa(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean isSuccess = jsonObject.getBoolean("success");
            if (isSuccess) {
                String data;
                // A missing or empty data URL shows a failure toast instead of opening an empty
                // webview.
                if (jsonObject.has("data")) {
                    data = jsonObject.getString("data");
                } else {
                    data = "";
                }
                if (!TextUtils.isEmpty(data)) {
                    Bundle b = new Bundle();
                    // Only activity type 0 gets the score-store title; other types open the
                    // webview without a title entry.
                    if (mIntActivityType == 0) {
                        b.putString("title", "积分商城");
                    }
                    b.putString("turn_url", data);
                    openPage("seller_webview_fragment", b, true);
                } else {
                    UIUtil.showToast("获取网址失败");
                }
            } else {
                CommonMethod.handleApiException(getMyActivity(), jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDataReset(Bundle data) {
        super.onDataReset(data);
        // Only the presence of the guide key matters, not its value; the flag is consumed in
        // onActivityCreated.
        if (data != null && data.containsKey("guide")) {
            isGuide = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
