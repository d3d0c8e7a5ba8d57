/*
 * Opens pages by name. Each StubActivity looks up the page name from its intent in a static
 * registry, builds the page's arguments from the opener's bundle and an optional JSON string,
 * creates the fragment and puts it in the content area. Every living host sits in
 * AppContext.stubActivityList in creation order. BaseFragment.openPage records the opening
 * fragment with setLastOpener before it starts the next host, so that when the next page calls
 * popBack, this class walks the list backwards to the previous host and hands the bundle to that
 * opener. Key events reach the hosted page before the activity.
 */
package com.valratia.core.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.valratia.core.util.LoggerUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hosts one page (a fragment from the page registry) per activity. The intent names the page
 * and carries its arguments: a JSON string (PAGE_JSON) and/or the opener's bundle (PAGE_BUNDLE).
 */
public class StubActivity extends BaseActivity {

    private static final String TAG = "StubActivity";

    /**
     * Intent extra with the registry name; a missing or unknown name makes onCreate finish the
     * activity at once.
     */
    public static final String PAGE_NAME = "page_name";
    /**
     * Used both as the intent extra key and as the key inside the page's argument bundle, so a
     * page reads its JSON with getArguments().getString(PAGE_JSON), as NavigationFragment does.
     */
    public static final String PAGE_JSON = "page_json";
    /**
     * The opener's bundle, which becomes the page's argument bundle itself rather than being
     * copied key by key.
     */
    public static final String PAGE_BUNDLE = "page_bundle";

    /** Page registry: page name -> fragment class, one line a page. */
    private static final Map<String, Class<? extends Fragment>> sPages = new HashMap<>();

    static {
        // NavigationFragment builds its tabs from the JSON string, so "navigation" needs a json
        // argument; without one it logs the parse failure and shows no tabs.
        sPages.put("navigation", NavigationFragment.class);
        sPages.put("account_cancel", com.valratia.ui.my.AccountCancelFragment.class);
        sPages.put("account_has_canceled", com.valratia.ui.my.AccountHasCanceledFragment.class);
        sPages.put("activity_goods_search", com.valratia.user.ui.search.ActivitySearchFragment.class);
        // Several names map to one class ("add_bank_one" and "identify_one", "goods_detail" and
        // "goods_detail_new", the two score detail names); the page name itself is not put into
        // the page's arguments.
        sPages.put("add_bank_one", com.valratia.ui.more.IdentifyOneFragment.class);
        sPages.put("add_bank_webview", com.valratia.ui.web.BankWebViewFragment.class);
        sPages.put("add_role", com.valratia.ui.my.AddRoleXinFragment.class);
        sPages.put("apply_invoice", com.valratia.user.ui.invoice.ApplyInvoiceFragment.class);
        sPages.put("balance_center", com.valratia.user.ui.balance.BalanceFragment.class);
        sPages.put("bank_manage", com.valratia.ui.bank.BankManageFragment.class);
        sPages.put("bank_manage_detail", com.valratia.ui.bank.BankManageDetailFragment.class);
        sPages.put("brand_list", com.valratia.ui.brand.BrandListFragment.class);
        sPages.put("buy_again", com.valratia.user.ui.order.OrderGoodsBuyAgainFragment.class);
        sPages.put("card_bag", com.valratia.user.ui.card.CardBagFragment.class);
        sPages.put("change_login_password", com.valratia.ui.more.ChangeLoginPasswordFragment.class);
        sPages.put("change_trade_password", com.valratia.ui.more.ChangeTradePasswordFragment.class);
        sPages.put("contact_us", com.valratia.ui.more.ContactUsFragment.class);
        sPages.put("coupon_record", com.valratia.user.ui.card.CouponRecordFragment.class);
        sPages.put("cut_area", com.valratia.user.ui.cut.CutAreaFragment.class);
        sPages.put("delivery_fee_explain", com.valratia.user.ui.order.DeliveryMoneyExplainFragment.class);
        sPages.put("door_detail", com.valratia.user.ui.store.StoreDetailFragment.class);
        sPages.put("door_goods_search", com.valratia.user.ui.store.ShopGoodsSearchFragment.class);
        sPages.put("door_home", com.valratia.user.ui.home.HomeDoorFragment.class);
        sPages.put("eval_goods", com.valratia.user.ui.evaluate.EvaluateGoodsFragment.class);
        sPages.put("eval_publish", com.valratia.user.ui.evaluate.EvaluatePublishXinFragment.class);
        sPages.put("feedback", com.valratia.ui.more.FeedBackFragment.class);
        sPages.put("forget_password", com.valratia.login.ForgetPasswordFragment.class);
        // Keys must stay unique: a second put with the same key replaces the earlier class without
        // any warning. Each class also needs a public no-argument constructor, since onCreate and
        // NavigationFragment create pages with newInstance.
        sPages.put("goods_detail", com.valratia.user.ui.goods.HomeGoodsDetailNewFragment.class);
        sPages.put("goods_detail_new", com.valratia.user.ui.goods.HomeGoodsDetailNewFragment.class);
        sPages.put("goods_search", com.valratia.user.ui.goods.GoodsSearchXinFragment.class);
        sPages.put("home_cart", com.valratia.user.ui.home.HomeCartNewFragment.class);
        sPages.put("home_page", com.valratia.user.ui.home.HomePageFragment.class);
        sPages.put("home_sort", com.valratia.user.ui.home.HomeSortFragment.class);
        sPages.put("identify_one", com.valratia.ui.more.IdentifyOneFragment.class);
        sPages.put("identify_state", com.valratia.ui.more.IdentifyStateFragment.class);
        sPages.put("identify_two", com.valratia.ui.more.IdentifyTwoFragment.class);
        sPages.put("invoice_detail", com.valratia.user.ui.invoice.InvoiceDetailFragment.class);
        sPages.put("invoice_preview", com.valratia.user.ui.invoice.InvoicePicPreviewFragment.class);
        sPages.put("invoice_title_edit", com.valratia.user.ui.invoice.EditInvoiceTitleFragment.class);
        sPages.put("invoice_title_list", com.valratia.user.ui.invoice.InvoiceTitleListFragment.class);
        sPages.put("login", com.valratia.login.LoginNewFragment.class);
        sPages.put("member_add_address", com.valratia.user.ui.address.AddressEditFragment.class);
        sPages.put("member_center", com.valratia.user.ui.home.HomeMineFragment.class);
        sPages.put("member_personal_info", com.valratia.user.ui.person.MemberPersonalInfoFragment.class);
        sPages.put("member_qr_code", com.valratia.user.ui.person.MemberQrCodeFragment.class);
        sPages.put("message_center", com.valratia.user.ui.mes.MessageCenterFragment.class);
        sPages.put("message_detail", com.valratia.user.ui.mes.MessageDetailFragment.class);
        sPages.put("mine_cut", com.valratia.user.ui.cut.MineCutFragment.class);
        sPages.put("modify_nickname", com.valratia.user.ui.person.ModifyNicknameFragment.class);
        sPages.put("more_settings", com.valratia.user.ui.more.MemberSettingsFragment.class);
        sPages.put("online_activity", com.valratia.user.ui.activity.OnlineActivityFragment.class);
        sPages.put("opening_bank_search", com.valratia.ui.more.OpeningBankSearchFragment.class);
        sPages.put("order_apply_exchange", com.valratia.user.ui.order.ApplyExchangeNewFragment.class);
        sPages.put("order_apply_refund", com.valratia.user.ui.order.ApplyRefundNewFragment.class);
        sPages.put("order_center", com.valratia.user.ui.order.OrderCenterFragment.class);
        sPages.put("order_detail", com.valratia.user.ui.order.OrderDetailFragment.class);
        sPages.put("order_detail_common", com.valratia.user.ui.order.OrderDetailNewFragment.class);
        sPages.put("order_message", com.valratia.user.ui.mes.OrderMessageFragment.class);
        sPages.put("order_refund_detail", com.valratia.user.ui.order.RefundDetailFragment.class);
        sPages.put("order_refund_exchange", com.valratia.user.ui.order.ApplyRefundExchangeFragment.class);
        sPages.put("order_refund_goods", com.valratia.user.ui.order.RefundSelectGoodsFragment.class);
        sPages.put("order_refund_list", com.valratia.user.ui.order.RefundCenterFragment.class);
        sPages.put("order_refund_search", com.valratia.user.ui.order.OrderRefundSearchFragment.class);
        sPages.put("pay_agreement", com.valratia.ui.pay.SellerPayAgreementFragment.class);
        sPages.put("pay_bank_manage_detail", com.valratia.ui.bank.PayBankManageDetailFragment.class);
        sPages.put("pay_for_another", com.valratia.ui.pay.PayForAnotherFragment.class);
        sPages.put("pay_result", com.valratia.ui.result.PayResultNewFragment.class);
        sPages.put("promotion_message", com.valratia.user.ui.mes.PromotionMessageFragment.class);
        sPages.put("purchase_goods_search", com.valratia.user.ui.search.PurchaseGoodsSearchFragment.class);
        sPages.put("register_select_address", com.valratia.user.ui.address.SelectAddressFragment.class);
        sPages.put("scan_goods_code", com.valratia.scan.ScanAddCartFragment.class);
        sPages.put("select_address", com.valratia.user.ui.address.OrderSelectAddressFragment.class);
        sPages.put("select_city", com.valratia.user.ui.store.SelectCityFragment.class);
        sPages.put("select_pay_type", com.valratia.ui.pay.SelectPayTypeFragment.class);
        sPages.put("select_refund_type", com.valratia.user.ui.order.SelectRefundTypeFragment.class);
        sPages.put("seller_protocol", com.valratia.login.SellerProtocolFragment.class);
        sPages.put("seller_recharge_result", com.valratia.ui.recharge.RechargeResultFragment.class);
        sPages.put("seller_score_detail", com.valratia.user.ui.score.UserScoreDetailFragment.class);
        sPages.put("seller_webview_fragment", com.valratia.ui.web.WebViewFragment.class);
        sPages.put("service_message", com.valratia.user.ui.mes.ServiceMessageFragment.class);
        sPages.put("shop_goods_search", com.valratia.user.ui.search.ShopGoodsSearchFragment.class);
        sPages.put("store_classification_search", com.valratia.user.ui.store.StoreClassificationSearchFragment.class);
        sPages.put("submit_order", com.valratia.user.ui.order.PayOrderFragment.class);
        sPages.put("trade_bill", com.valratia.user.ui.balance.TradeBillFragment.class);
        sPages.put("trade_detail", com.valratia.user.ui.balance.TradeDetailFragment.class);
        sPages.put("user_account_security", com.valratia.user.ui.more.AccountSecurityFragment.class);
        sPages.put("user_recharge_type", com.valratia.ui.recharge.RechargePayTypeFragment.class);
        sPages.put("user_score_detail", com.valratia.user.ui.score.UserScoreDetailFragment.class);
        sPages.put("wx_login", com.valratia.login.LoginWxBindFragment.class);
        sPages.put("new_register_shop_apply_fragment", com.valratia.login.NewRegisterShopApplyFragment.class);
        sPages.put("add_bank_two_fragment", com.valratia.ui.bank.AddBankTwoFragment.class);
        sPages.put("cash_bank_manage_fragment", com.valratia.ui.bank.CashBankManageFragment.class);
        sPages.put("pay_bank_manage_fragment", com.valratia.ui.bank.PayBankManageFragment.class);
        sPages.put("total_bank_manage_fragment", com.valratia.ui.bank.TotalBankManageFragment.class);
        sPages.put("online_loans_fragment", com.valratia.ui.more.OnlineLoansFragment.class);
        sPages.put("remind_settings_fragment", com.valratia.ui.more.RemindSettingsFragment.class);
        sPages.put("change_role_fragment", com.valratia.ui.my.ChangeRoleFragment.class);
        sPages.put("account_recharge_fragment", com.valratia.ui.recharge.AccountRechargeFragment.class);
        sPages.put("trade_all_fragment", com.valratia.user.ui.balance.TradeAllFragment.class);
        sPages.put("trade_expend_fragment", com.valratia.user.ui.balance.TradeExpendFragment.class);
        sPages.put("trade_income_fragment", com.valratia.user.ui.balance.TradeIncomeFragment.class);
        sPages.put("card_coupon_detail_fragment", com.valratia.user.ui.card.CardCouponDetailFragment.class);
        sPages.put("card_coupon_fragment", com.valratia.user.ui.card.CardCouponFragment.class);
        sPages.put("card_platform_subsidy_fragment", com.valratia.user.ui.card.CardPlatformSubsidyFragment.class);
        sPages.put("card_red_packet_detail_fragment", com.valratia.user.ui.card.CardRedPacketDetailFragment.class);
        sPages.put("card_red_packet_fragment", com.valratia.user.ui.card.CardRedPacketFragment.class);
        sPages.put("coupon_overdue_fragment", com.valratia.user.ui.card.CouponOverdueFragment.class);
        sPages.put("coupon_used_fragment", com.valratia.user.ui.card.CouponUsedFragment.class);
        sPages.put("my_collection_fragment", com.valratia.user.ui.collect.MyCollectionFragment.class);
        sPages.put("mine_cut_help_fragment", com.valratia.user.ui.cut.MineCutHelpFragment.class);
        sPages.put("mine_cut_send_fragment", com.valratia.user.ui.cut.MineCutSendFragment.class);
        sPages.put("evaluate_center_fragment", com.valratia.user.ui.evaluate.EvaluateCenterFragment.class);
        sPages.put("evaluate_has_fragment", com.valratia.user.ui.evaluate.EvaluateHasFragment.class);
        sPages.put("evaluate_publish_fragment", com.valratia.user.ui.evaluate.EvaluatePublishFragment.class);
        sPages.put("evaluate_un_fragment", com.valratia.user.ui.evaluate.EvaluateUnFragment.class);
        sPages.put("goods_detail_list_fragment", com.valratia.user.ui.goods.GoodsDetailListFragment.class);
        sPages.put("goods_search_fragment", com.valratia.user.ui.goods.GoodsSearchFragment.class);
        sPages.put("home_goods_common_fragment", com.valratia.user.ui.goods.HomeGoodsCommonFragment.class);
        sPages.put("home_goods_detail_fragment", com.valratia.user.ui.goods.HomeGoodsDetailFragment.class);
        sPages.put("home_cart_fragment", com.valratia.user.ui.home.HomeCartFragment.class);
        sPages.put("home_recommend_fragment", com.valratia.user.ui.home.HomeRecommendFragment.class);
        sPages.put("procotol_fragment", com.valratia.user.ui.my.ProcotolFragment.class);
        sPages.put("all_order_fragment", com.valratia.user.ui.order.AllOrderFragment.class);
        sPages.put("offline_order_detail_fragment", com.valratia.user.ui.order.OfflineOrderDetailFragment.class);
        sPages.put("order_complete_fragment", com.valratia.user.ui.order.OrderCompleteFragment.class);
        sPages.put("order_offline_fragment", com.valratia.user.ui.order.OrderOfflineFragment.class);
        sPages.put("order_refund_detail_fragment", com.valratia.user.ui.order.OrderRefundDetailFragment.class);
        sPages.put("order_refund_list_fragment", com.valratia.user.ui.order.OrderRefundListFragment.class);
        sPages.put("order_search_fragment", com.valratia.user.ui.order.OrderSearchFragment.class);
        sPages.put("order_wait_deliver_fragment", com.valratia.user.ui.order.OrderWaitDeliverFragment.class);
        sPages.put("order_wait_pay_fragment", com.valratia.user.ui.order.OrderWaitPayFragment.class);
        sPages.put("order_wait_receive_fragment", com.valratia.user.ui.order.OrderWaitReceiveFragment.class);
        sPages.put("pay_order_cut_fragment", com.valratia.user.ui.order.PayOrderCutFragment.class);
        sPages.put("refund_detail_new_fragment", com.valratia.user.ui.order.RefundDetailNewFragment.class);
        sPages.put("refund_success_list_fragment", com.valratia.user.ui.order.RefundSuccessListFragment.class);
        sPages.put("refunding_list_fragment", com.valratia.user.ui.order.RefundingListFragment.class);
        sPages.put("score_all_fragment", com.valratia.user.ui.score.ScoreAllFragment.class);
        sPages.put("score_expend_fragment", com.valratia.user.ui.score.ScoreExpendFragment.class);
        sPages.put("score_income_fragment", com.valratia.user.ui.score.ScoreIncomeFragment.class);
        sPages.put("store_classification_fragment", com.valratia.user.ui.store.StoreClassificationFragment.class);
        sPages.put("store_goods_list_fragment", com.valratia.user.ui.store.StoreGoodsListFragment.class);
    }

    /**
     * The hosted page; after a recreation it is found again by container id instead of being
     * created, so onKeyDown keeps reaching it.
     */
    private Fragment mFragment;
    /** The page of this activity that opened the next page, which gets its popBack bundle. */
    private BaseFragment mLastOpener;

    /**
     * Checked by openPage and NavigationFragment before they use a name, so an unknown name is
     * only logged instead of starting a host that finishes itself.
     */
    public static boolean hasPage(String pageName) {
        return sPages.containsKey(pageName);
    }

    /**
     * Returns null for an unknown name; NavigationFragment only asks for names whose tabs passed
     * hasPage.
     */
    public static Class<? extends Fragment> getPage(String pageName) {
        return sPages.get(pageName);
    }

    /**
     * Built on the application context, so no activity is needed to make the intent. A null json
     * adds no PAGE_JSON extra, and the page then gets only the PAGE_BUNDLE arguments, if any.
     */
    public static Intent ctorJmpIntent(String pageName, String json) {
        Intent intent = new Intent(AppContext.getAppContext(), StubActivity.class);
        intent.putExtra(PAGE_NAME, pageName);
        if (json != null) {
            intent.putExtra(PAGE_JSON, json);
        }
        return intent;
    }

    /** The same page in a new task, for a switch of role that replaces every open screen. */
    public static Intent ctorJmpIntentChangeRoleJump(String pageName, String json) {
        // NEW_TASK with CLEAR_TASK finishes every activity of the task before this one starts;
        // each finished host removes itself from stubActivityList in onDestroy.
        return ctorJmpIntent(pageName, json)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added before the name check, so the host that finishes at once is still removed by
        // onDestroy and every add has its matching remove.
        AppContext.stubActivityList.add(this);
        String pageName = getIntent().getStringExtra(PAGE_NAME);
        Class<? extends Fragment> page = sPages.get(pageName);
        // Unknown name: the return stops before any fragment is created, and the finished activity
        // shows nothing.
        if (page == null) {
            LoggerUtil.d(TAG, "no page for " + pageName);
            finish();
            return;
        }
        // After a recreation the fragment manager has already restored the page with its old
        // arguments, and creating it again would put a second copy into android.R.id.content.
        // mLastOpener is not saved, so it stays null here until the page opens another page.
        if (savedInstanceState != null) {
            mFragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
            return;
        }
        // Example: PAGE_BUNDLE {id=5} with json "{…}" gives arguments holding id and page_json;
        // json alone gives a new bundle with page_json only; neither gives null arguments.
        Bundle args = getIntent().getBundleExtra(PAGE_BUNDLE);
        String json = getIntent().getStringExtra(PAGE_JSON);
        if (json != null) {
            args = args != null ? args : new Bundle();
            args.putString(PAGE_JSON, json);
        }
        try {
            // Any failure to create the page, such as a missing no-argument constructor, becomes
            // an IllegalStateException naming the page, which ends the start with a crash.
            mFragment = page.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create page " + pageName, e);
        }
        mFragment.setArguments(args);
        // commitNow attaches the page before onCreate returns, so the page exists as soon as the
        // activity does.
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, mFragment).commitNow();
    }

    /**
     * Called by BaseFragment.openPage just before it starts the next host. Only one opener is
     * kept, so when two fragments of this activity open pages, the later one receives the popBack
     * bundle.
     */
    void setLastOpener(BaseFragment opener) {
        mLastOpener = opener;
    }

    /** Finishes this page and hands bundle to the page that opened it, which is shown again. */
    void popBack(Bundle bundle) {
        // The static list shared by all hosts, oldest first; a finishing host stays in it until
        // its onDestroy.
        List<android.app.Activity> list = AppContext.stubActivityList;
        // The opener's page is the nearest earlier one that is not closing already.
        for (int i = list.indexOf(this) - 1; i >= 0; i--) {
            if (list.get(i).isFinishing()) {
                continue;
            }
            // The cast relies on the list holding StubActivity instances, as onCreate adds them.
            BaseFragment opener = ((StubActivity) list.get(i)).mLastOpener;
            // An opener that is no longer added to its activity gets no data and is not shown
            // again, but the search still ends at this host.
            if (opener != null && opener.isAdded()) {
                opener.onDataReset(bundle);
                // The opener is shown again, as in a stack of pages in one activity.
                opener.onHiddenChanged(false);
            }
            // Only the nearest living host is asked, even when it has no opener; earlier hosts
            // never receive the bundle.
            break;
        }
        // Runs in every case, whether or not an opener got the bundle.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // True from the page consumes the key, so the activity's own handling (such as closing on
        // back) does not run.
        if (mFragment instanceof BaseFragment && ((BaseFragment) mFragment).onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Keeps the list matched with living hosts; popBack skips finishing hosts because they
        // stay listed until this point.
        AppContext.stubActivityList.remove(this);
        super.onDestroy();
    }
}
