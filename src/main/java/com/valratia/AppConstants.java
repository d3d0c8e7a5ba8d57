/*
 * Holds the values the app's network and messaging code reads: a server address and a web-page
 * address, plus a fixed version string, intent action names, one static Member cache and several
 * hundred relative API paths. Each address is read from the SP public store, with a built-in
 * default when the stored text is empty. Both getters read the store on every call, so a newly
 * saved address applies on the next call. Apart from one absolute address, the path fields start
 * with "/api/", and the default addresses end without a slash, so plain concatenation gives one
 * separator. Non-final fields can be reassigned by any code, and later readers then see the new
 * value.
 */
package com.valratia;

import com.alverix.selectserver.store.SP;
import com.valratia.core.db.orm.Member;

/**
 * No constructor is declared, so the compiler supplies a public no-argument one, but nothing here
 * needs an instance. All state lives in static fields shared by the whole process.
 */
public class AppConstants {
    //服务器域名
    public static String getBaseUrl() {
        // The address chosen on the start screen; the literal is the default that it writes.
        String server = SP.getPublic().getString(SP.server);
        // Only an empty stored string selects the default. Any other value is returned exactly as
        // stored, with no trimming and no slash added or removed. For example, a stored value
        // ending in "/" joined with "/api/v4/index" gives a doubled slash. isEmpty is called
        // straight on the result, so this requires getString to return a non-null string for
        // SP.server.
        return server.isEmpty() ? "https://api.shop.example" : server;
    }

    /**
     * 获取小程序类型
     *
     * @return
     */
    public static int getMiNiType() {

        // Returns the constant 0 on every call, so any caller that branches on this value always
        // takes the same branch.
        return 0;
    }

    //版本号
    public static String getVersionName() {

        // The version text is fixed in source and is not read from the store here, so changing the
        // reported version means editing this literal.
        return "1.3.4";
    }

    //H5 域名
    public static String getNetUrl() {
        // Reads SP.net from the same public store as getBaseUrl, on each call, so a value saved
        // later takes effect without a restart.
        String net = SP.getPublic().getString(SP.net);
        // Same rule as getBaseUrl: only an empty string falls back to the default, any other value
        // is returned untouched, and a null from getString would make isEmpty throw.
        return net.isEmpty() ? "https://m.shop.example" : net;
    }

    /**
     * Not final, so this is a runtime field rather than a compile-time constant. Callers read its
     * current value, and an assignment anywhere changes it for all later reads.
     */
    public static String KEY = "key";
    //集合key
    public final static String CONTENT = "CONTENT";
    /**
     * A static final String set from a literal is a compile-time constant, so javac copies its
     * text into every class that uses it. After editing such a literal, the classes that read it
     * must be recompiled too, or they keep the old text.
     */
    public static final String PAGENAME = "com.dingapp.andriod.consumer";
    /**
     * Shares the "/api/v4/member/address/" prefix with ADDRESS_ADD and its neighbours further
     * down, but sits apart from that group.
     */
    public static final String PROVINCE_AND_CITY = "/api/v4/member/address/newMemberAddress";//获取省级与市级
    /**
     * Non-final, so reassigning it changes the platform text for every later reader in the
     * process.
     */
    public static String PLATFORM = "android";
    /**
     * User-facing message text rather than a path. It is non-final, so it can be replaced at run
     * time, and readers after that see the replacement.
     */
    public static String NetNotice = "网络好像断开了，请检查...";


    /**
     * 监测的key
     */
    public static final String KILL = "KILL";

    /**
     * Unlike the "com.valratia.action." names, this uses a "com.xxx.valratia" prefix. It is also
     * non-final, so a reassignment changes the string for every later reader. An action string
     * matches only when sender and receiver use exactly the same text.
     */
    public static String EXIT_ACTION = "com.xxx.valratia.exit";

    /**
     * 微信登录回调跳转到APP
     */
    public final static String INTENT_ACTION_WX_TO_APP = "com.valratia.action.WX_TO_APP";
    /**
     * 微信登录回调跳转到授权页面
     */
    public final static String INTENT_ACTION_WX_TO_AUTH = "com.valratia.action.WX_TO_AUTH";
    /**
     * 跳转首页
     */
    public final static String INTENT_ACTION_JUMP_TO_HOME = "com.valratia.action.JUMP_HOME";
    /**
     * 登出跳转
     */
    public final static String INTENT_ACTION_LEAVE_APP = "com.valratia.action.LEAVE_APP";
    /**
     * 支付取消
     */
    public final static String INTENT_ACTION_PAY_CANCEL = "com.valratia.action.PAY_CANCEL";
    /**
     * 支付失败
     */
    public final static String INTENT_ACTION_PAY_FAIL = "com.valratia.action.PAY_FAIL";
    /**
     * 支付成功
     */
    public final static String INTENT_ACTION_PAY_SUCESS = "com.valratia.action.PAY_SUCESS";
    /**
     * 商品详情的广播
     */
    public final static String INTENT_ACTION_GOODS_DETAIL = "com.valratia.action.GOODS_DETAIL";
    /**
     * 支付结果未知
     */
    public final static String INTENT_ACTION_PAY_UNKNOWN = "com.valratia.action.PAY_UNKNOWN";
    /**
     * 消息提示
     */
    public final static String INTENT_ACTION_MESSAGE = "com.valratia.action.MESSAGE";
    //静态缓存
    public static Member member;

    /**
     * THREE, TWO and ONE hold just 3, 2 and 1. As compile-time constants they are inlined into
     * callers, and their names carry nothing beyond the number.
     */
    public static final int THREE = 3;
    public static final int TWO = 2;
    public static final int ONE = 1;
    /**
     * Shares the "/api/v4/goods/detail/" prefix with shop_goods_detail, while goods_detail holds
     * "/api/v4/goods/detail" itself. Each field is a whole path, and none is built from another.
     */
    public static final String GOODS_DETAIL_GETSKUINFO = "/api/v4/goods/detail/getSkuInfo";

    /**
     * 会员---------接口---------------------
     */
    //代客下单：删除订单
    public static String REPLACECLIENT_DELETEORDER = "/api/v4/goods/replaceClient/deleteOrder";
    /**
     * The replaceClient fields are non-final and unsynchronized. A reassignment is seen by later
     * readers, but another thread is not guaranteed to see it at once.
     */
    public static String REPLACECLIENT_GETCARTCOUNT = "/api/v4/goods/replaceClient/getCartCount";
    /**
     * Removing cart goods and deleting an order use separate paths, this one and
     * REPLACECLIENT_DELETEORDER, under the same "/api/v4/goods/replaceClient/" prefix.
     */
    public static String REPLACECLIENT_DELETECARTGOODS = "/api/v4/goods/replaceClient/deleteCartGoods";
    //获取已保存的订单
    public static String REPLACECLIENT_GETORDERLIST = "/api/v4/goods/replaceClient/getOrderList";
    //获取订单详情
    public static String REPLACECLIENT_GETORDERDETAIL = "/api/v4/goods/replaceClient/getOrderDetail";
    //更新sku数量
    public static String REPLACECLIENT_UPDATESKUCNT = "/api/v4/goods/replaceClient/updateSkuCnt";
    //添加购物车
    public static String REPLACECLIENT_ADDCART = "/api/v4/goods/replaceClient/addCart";
    //生成订单
    public static String REPLACECLIENT_GENERATEORDER = "/api/v4/goods/replaceClient/generateOrder";
    //获取门店id
    public static String REPLACECLIENT_GETSHOPID = "/api/v4/goods/getShopId";
    public static String brand_all = "/api/v4/brandManage/getAllBrand";//品牌
    public static String UPDATESHOPAPPLY_POPUP = "/api/v4/shop/updateShopApply/popup"; //弹框状态
    public static String UPDATESHOPAPPLY_DETAIL = "/api/v4/shop/updateShopApply/detail";//详情
    public static String UPDATESHOPAPPLY_APPLY = "/api/v4/shop/updateShopApply/apply";//提交更新
    /**
     * CATEGORY_SHOPLEVELS sits under "/api/v4/goods/" while the brand paths beside it sit under
     * "/api/v4/brandManage/".
     */
    public static String CATEGORY_SHOPLEVELS = "/api/v4/goods/shopLevels";//类别
    public static String GETBRANDBYLEVEL = "/api/v4/brandManage/getBrandByLevel";//获取品牌列表
    /**
     * Final, unlike its neighbours from brand_all to HOME_CART_LISTNEW. Editing its literal
     * requires recompiling the classes that read it; edits to the non-final fields beside it do
     * not.
     */
    public static final String HOME_CART_SHARE = "/api/v4/cart/shareCart";
    public static String HOME_CART_LISTNEW = "/api/v4/cart/cartListNew";


    /**
     * 商业---------接口---------------------
     */

    public static final String get_shop_info = "/api/v4/order/getShopInformation";
    /**
     * cart_cnt ("cartListTotalNew") and HOME_CART_LISTNEW ("cartListNew") differ only by "Total".
     * Picking the wrong field still compiles and reaches the other endpoint.
     */
    public static final String cart_cnt = "/api/v4/cart/cartListTotalNew";
    public static final String get_cart_content = "/api/v4/cart/getCartContent";
    public static final String get_coupon_money = "/api/v4/newCoupon/getCouponMoney";
    public static final String get_coupon_list_by_order = "/api/v4/newCoupon/getCouponListByOrder";
    public static final String invoice_detail = "/api/v4/invoice/getAppInvoiceDetail";
    public static final String get_cart_goods_coupon_list = "/api/v4/newCoupon/getAvailableCoupons";
    /**
     * generate_orderNo, pre_commit_order and commit_order are three separate paths. Nothing in
     * this class links them, so any required order of requests is kept by the code that sends
     * them.
     */
    public static final String generate_orderNo = "/api/v4/order/generateOrderNo";
    public static final String pre_commit_order = "/api/v4/order/preSaveOrderNew";
    public static final String commit_order = "/api/v4/order/saveOrderNew";
    /**
     * delivery_fee_rule_info ("getShopFreightRes") and order_delivery_fee ("calculateFreight") are
     * both under "/api/v4/index/" but are different endpoints.
     */
    public static final String delivery_fee_rule_info = "/api/v4/index/getShopFreightRes";
    //发票抬头
    public static final String invoice_title_list = "/api/v4/invoiceTitle/invoiceTitleList";
    /**
     * The invoice-title fields share "/api/v4/invoiceTitle/", while apply_invoice and
     * invoice_detail live under "/api/v4/invoice/".
     */
    public static final String invoice_title_detail = "/api/v4/invoiceTitle/invoiceTitleDetail";
    public static final String edit_invoice_title = "/api/v4/invoiceTitle/editInvoiceTitle";
    public static final String delete_invoice_title = "/api/v4/invoiceTitle/deleteInvoiceTitle";
    public static final String apply_invoice = "/api/v4/invoice/applyInvoice";
    //收货地址
    public static final String ADDRESS_ADD = "/api/v4/member/address/add";
    /**
     * Editing uses a "modify" path. ADDRESS_ADD_EDIT below is a separate path whose text names
     * both actions, distinct from ADDRESS_ADD and ADDRESS_EDIT.
     */
    public static final String ADDRESS_EDIT = "/api/v4/member/address/modify";
    public static final String ADDRESS_DELETE = "/api/v4/member/address/delete";
    public static final String ADDRESS_ADD_EDIT = "/api/v4/member/address/newAddOrEditAddress";
    /**
     * The activity fields mix "/api/v4/index/" and "/api/v4/goods/" prefixes, so the prefix alone
     * does not tell which group a path belongs to.
     */
    public static final String activity_preview = "/api/v4/index/getPreview";
    public static final String activity_h5_brand = "/api/v4/goods/activityBrand";
    public static final String activity_h5_goods = "/api/v4/index/getActivityH5Goods";
    public static final String activity_h5_level = "/api/v4/goods/activityLevel";

    /**
     * 退换货
     */
    public static final String refund_exchange_list = "/api/v4/order/newRefundsList";
    /**
     * These refund fields use "newRefunds…" paths. refund_list_new, refund_detail_new and
     * refund_apply_new further down hold other paths, so "new" in a field name does not mean a
     * "new" path.
     */
    public static final String refund_detail = "/api/v4/order/newRefundsDetail";
    public static final String delete_refund_order = "/api/v4/order/delRefundOrder";
    public static final String get_refund_money = "/api/v4/order/calculateRefundMoney";
    public static final String get_refund_goods_info = "/api/v4/order/getReturnableGoodsInfo";
    public static final String commit_refund_apply = "/api/v4/order/newBatchRefunds";
    public static final String order_is_refunding = "/api/v4/order/isRefundIngByOrderNo";

    //门店首页
    public static final String get_shop_detail = "/api/v4/index/getShopDetail";
    /**
     * Store-home paths are mostly under "/api/v4/index/". shop_recommend_goods is under
     * "/api/v4/shop/", and the coupon fields are under "/api/v4/newCoupon/".
     */
    public static final String shop_recommend_goods = "/api/v4/shop/shopIndexRecommendGoodsList";
    public static final String home_banner = "/api/v4/index/getShopBanner";
    public static final String home_one_level_list = "/api/v4/index/indexRecommendGoodsLevelList";
    public static final String home_recommend_goods = "/api/v4/index/indexRecommendGoodsList";
    /**
     * home_recommend_goods and home_recommend_goods_new differ only by the "New" suffix of their
     * paths. Both stay defined, so the caller's choice of field picks the endpoint.
     */
    public static final String home_recommend_goods_new = "/api/v4/index/indexRecommendGoodsListNew";
    public static final String order_delivery_fee = "/api/v4/index/calculateFreight";
    public static final String get_home_bg = "/api/v4/index/getHomeBackground";
    public static final String get_home_shop_pop = "/api/v4/index/getShopPop";
    public static final String get_home_activity_info = "/api/v4/index/getShopActivityArea";
    public static final String coupon_num = "/api/v4/newCoupon/getCouponNumList";
    public static final String get_goods_detail_coupon_lsit = "/api/v4/newCoupon/receivableCouponList";
    public static final String member_card_num = "/api/v4/newCoupon/memberCouponNum";
    public static final String member_card_list = "/api/v4/newCoupon/memberCouponList";
    public static final String get_home_member_coupon_state = "/api/v4/newCoupon/getNewMemberCouponState";
    /**
     * One of several receive paths. url_coupon_receive ("/api/v4/coupon/receive") and
     * RECEIVE_COUPON (under "/api/v4/cActivity/") are separate endpoints.
     */
    public static final String home_member_receive_coupon = "/api/v4/newCoupon/receiveCoupon";
    public static final String get_home_member_coupon_list = "/api/v4/newCoupon/getNewMemberCouponList";
    public static final String get_home_bottom_label = "/api/v4/index/getBottomLabel";
    public static final String get_home_store_shopId = "/api/v4/user/getCurrentEnterShop";
    public static final String enter_shop = "/api/v4/user/enterShop";
    //用户中心图标
    public static final String user_home_icon = "/api/v4/index/getHomeIcon";
    /**
     * live
     */
    public static String start_forecast_live = "/api/v4/live/startForecastLiveRoom";
    /**
     * The live fields are non-final, unlike most of the store-home group above, so callers read
     * their text at run time.
     */
    public static String subscribe_forecast_live = "/api/v4/live/subscribeForecastLiveRoom";
    //停止直播
    public static String stop_live = "/api/v4/live/stopLive";
    public static String skip_live_detail = "/api/v4/live/getSkipLiveDetail";
    public static String save_comment = "/api/v4/live/saveComment";
    public static String get_live_vod_list = "/api/v4/live/list";
    public static String live_goods_list = "/api/v4/live/liveGoodsList";
    public static String live_heart = "/api/v4/live/likeOrUnLike";
    public static String live_heart_status = "/api/v4/live/getLikeStatus";
    public static String live_online_num_and_heart = "/api/v4/live/getlikeAndOnlineCount";
    /**
     * Points to the region endpoint "/api/v4/region/allRegion", not to a live path, even though it
     * sits in the live group.
     */
    public static String live_select_area = "/api/v4/region/allRegion";
    public static String share_live_count = "/api/v4/live/updateShareLiveCount";

    /**
     * 订单接口---------接口---------------------
     */
    public static final String online_order_list = "/api/v4/COrder/listNew";
    /**
     * Online orders use "/api/v4/COrder/…New" paths and offline ones "cashierOrder…".
     * physical_order_list and physical_order_detail further down use "/api/v4/shop/cashier/"
     * instead.
     */
    public static final String online_order_detail = "/api/v4/COrder/detailNew";
    public static final String offline_order_list = "/api/v4/COrder/cashierOrder";
    public static final String offline_order_detail = "/api/v4/COrder/cashierOrderDetail";
    /**
     * delete_msg_chat and msg_chat_list are chat paths placed in the order group. msg_chat_list
     * holds the same text as GET_CHATLIST, but the fields are independent, so changing one leaves
     * the other as it was.
     */
    public static final String delete_msg_chat = "/api/v4/im/deleteMag";
    public static final String msg_chat_list = "/api/v4/im/getChatList";
    public static final String buy_again = "/api/v4/cart/buyAgain";

    //积分
    public static final String url_score_duiba = "/api/v4/scoreDuiba/getUrl";//获取跳转链接
    /**
     * url_score_duiba and url_score_sign_popup use a different prefix from the other three score
     * fields, which use "/api/v4/score/".
     */
    public static final String url_score_get = "/api/v4/score/getScore";//获取积分
    public static final String url_score_sign_popup = "/api/v4/scoreDuiba/getScorePopupStatus";//是否弹窗页面
    public static final String url_score_rule = "/api/v4/score/getScoreRules";//积分规则
    public static final String url_score_detail = "/api/v4/score/getScoreDetail";//积分明细

    /**
     * 活动列表页与抽奖接口具体用
     */
    //首页数据
    public static String home_data = "/api/v4/index";
    /**
     * These coupon paths use "/api/v4/coupon/", while the earlier coupon fields use
     * "/api/v4/newCoupon/". They are separate endpoints even where field names look alike.
     */
    public static final String url_coupon_sum = "/api/v4/coupon/couponTotal";
    public static final String url_coupon_receive = "/api/v4/coupon/receive";
    public static final String url_coupon_list = "/api/v4/coupon/list";
    public static final String url_coupon_add = "/api/v4/coupon/add";
    public static final String url_coupon_del = "/api/v4/coupon/del";
    /**
     * url_coupon_receive_list and url_card_list use "/api/v17/" while their neighbours use
     * "/api/v4/", so no single version prefix can be factored out for this group.
     */
    public static final String url_coupon_receive_list = "/api/v17/coupon/receiveList";
    public static final String url_card_list = "/api/v17/coupon/member/list";
    public static final String url_card_detail = "/api/v4/coupon/member/info";
    public static final String url_card_census = "/api/v4/newCoupon/memberCouponListNum";
    /**
     * Non-final between final neighbours. This field, url_pick_coupon and user_operate_add can be
     * reassigned at run time.
     */
    public static String url_judge_suitable_coupon = "/api/v4/coupon/judgeSuitableCoupon";        //判断能否使用优惠券
    public static String url_pick_coupon = "/api/v4/coupon/oneClickPickupCoupon";                 //一键领券
    //用户操作记录
    public static String user_operate_add = "/api/v4/userOperate/add";

    /**
     * 红包配置
     */
    public static String RECEIVE_REDPACKET = "/api/v4/cActivity/receiveActivityRedPacket";
    //支付成功回调页
    public static String PAYSUCCESS_REDPACKET = "/api/v4/cActivity/paySuccessReceiveActivityCoupon";//支付领券
    //支付回调页优惠券不含红包
    public static String RECEIVE_COUPON = "/api/v4/cActivity/receiveActivityCoupon";//支付领券
    //红包领取状态
    public static String RECEIVE_REDPACKET_STATUS = "/api/v4/cActivity/activityRedPacketStatus";
    /**
     * Differs from RECEIVE_REDPACKET_STATUS only by the "New" suffix of its path. Both are kept,
     * so the caller's choice of field picks the endpoint.
     */
    public static String RECEIVE_REDPACKET_STATUSNew = "/api/v4/cActivity/activityRedPacketStatusNew";
    /**
     * 商品相关
     */
    public static String shop_goods_list = "/api/v4/shopGoods/goodsList";

    /**
     * Final, while shop_goods_list above is not. Their paths also sit under different prefixes,
     * "/api/v4/goods/detail/" and "/api/v4/shopGoods/".
     */
    public static final String shop_goods_detail = "/api/v4/goods/detail/goodsDetail";
    public static String sup_search_recommend = "/api/v4/history/supSearch";//推荐
    /**
     * Despite the trailing note, this field and sup_search_recommend hold different paths,
     * "/api/v4/goods/recommended" and "/api/v4/history/supSearch", so they reach different
     * endpoints.
     */
    public static String cart_recommend = "/api/v4/goods/recommended";//推荐 同sup_search_recommend
    public static String prd_list_new = "/api/v4/goods/list";//门店商品 分类
    public static String shop_category_and_brand = "/api/v4/brandManage/brandLevels";//分类品牌
    public static String multi_refund_list_for_goods = "/api/v4/shop/cashierOrder/multiRefundListForGoods";//门店售后退款列表
    public static String order_finish_recommend = "/api/v4/goods/orderFinishRecommended";//推荐列表
    public static String query_live_comment_list = "/api/v4/live/queryLiveCommentList";//直播评论
    public static String request_vod_comment_list = "/api/v4/live/queryLiveCommentListByPage";//点播评论
    public static String goods_link_search = "/api/v4/goods/mobile/cashier/search/getSuggest";//搜索联想
    /**
     * Merchant registration spans four paths under "/api/v4/merchant/register". shop_register's
     * text is a prefix of the others, but each field is sent as its own whole path.
     */
    public static String shop_is_register = "/api/v4/merchant/register/checkout";//注册效验
    public static String shop_check_code = "/api/v4/merchant/register/checkCode";//注册验证码
    public static String shop_register_new = "/api/v4/merchant/register/second";//新注册
    public static String shop_register = "/api/v4/merchant/register";//注册
    /**
     * Personal registration uses a separate "/api/v4/member/personal/register" tree; its check
     * path adds "/mobile/checkout".
     */
    public static String person_is_register = "/api/v4/member/personal/register/mobile/checkout";//个人注册校验
    public static String person_register = "/api/v4/member/personal/register";//个人注册
    public static String get_live_pusher_url = "/api/v4/live/createLiveRoom";//直播主播推流
    public static String operate_record_count = "/api/v4/userOperate/recordCount";
    public static String operate_record_time = "/api/v4/userOperate/recordTime";
    /**
     * The swell fields mix "/api/v4/swellCoupon/", "/api/v4/swell/" and "/api/v4/order/" prefixes,
     * as swell_order_cancel, swell_submit_order and swell_order_detail show.
     */
    public static String swell_area = "/api/v4/swellCoupon/swellActivity";
    public static String swell_list = "/api/v4/swellCoupon/swellActivityList";
    public static String swell_detail = "/api/v4/swellCoupon/swellActivityDetail";
    public static String swell_goods_remind = "/api/v4/swellCoupon/swellActivityRemindOrUnRemind";
    /**
     * order_detail_new holds "/api/v4/order/detail", while online_order_detail holds
     * "/api/v4/COrder/detailNew". The "new" in a field name does not follow the "New" in a path.
     */
    public static String order_detail_new = "/api/v4/order/detail";
    public static String order_cancel = "/api/v4/order/cancel";
    public static String swell_order_cancel = "/api/v4/swell/cancel";
    public static String refund_list_new = "/api/v4/order/difStatusRefundList";
    /**
     * The only field in this refund set under "/api/v5/".
     */
    public static String refund_detail_new = "/api/v5/order/refundsDetail";
    public static String refund_apply_goods = "/api/v4/order/getNormalGoodsList";
    public static String refund_apply_new = "/api/v4/order/batchRefunds";
    /**
     * refund_money and refund_money_new reach different endpoints, and get_refund_money
     * ("calculateRefundMoney") is a third.
     */
    public static String refund_money = "/api/v4/order/refundsMoney";
    public static String refund_money_new = "/api/v4/order/batchGoodsRefundMoney";
    /**
     * cut_freight_info and check_zero_status are under "/api/v4/bargain/customer/order/". The
     * other bargain fields sit further down in the alphabetical block.
     */
    public static String cut_freight_info = "/api/v4/bargain/customer/order/getFareMoney";
    public static String freight_info = "/api/v4/order/freightInfo";
    public static String check_zero_status = "/api/v4/bargain/customer/order/checkZeroStatus";
    /**
     * submit_order ("save") and commit_order ("saveOrderNew") are separate order-saving paths.
     */
    public static String submit_order = "/api/v4/order/save";
    public static String swell_submit_order = "/api/v4/swell/saveCouponOrder";
    public static String refund_apply = "/api/v4/order/refunds";
    public static String refund_list = "/api/v4/order/refundsList";
    public static String refund_count = "/api/v4/order/getRefundDifStatusTabCount";
    //取消退货
    public static String url_cancel_refund = "/api/v4/order/cancelRefund";
    public static String coin_Goods_Look = "/api/v4/Purchaseon/coinGoodsLook";
    public static String swell_order_detail = "/api/v4/order/getSwellOrderDetail";
    /**
     * agree_privacy_statement holds "agreePrivacyPolicy" and privacy_statement_agreement holds
     * "acqPrivacyPolicyRecord". The names nearly mirror each other, but the paths differ.
     */
    public static String agree_privacy_statement = "/api/v4/member/agreePrivacyPolicy";//同意隐私政策
    public static String privacy_statement_agreement = "/api/v4/member/acqPrivacyPolicyRecord";
    public static String account_is_live_ing = "/api/v4/live/hasLiving";
    public static String member_center_info = "/api/v4/member/idx";
    /**
     * The notifier fields here share "/api/v4/notifier/". url_msg_read, url_msg_show and
     * out_clear_all_msg further down are separate paths under the same prefix.
     */
    public static String url_msg_list = "/api/v4/notifier/msgList";
    public static String account_is_live_off = "/api/v4/live/liveOff";
    public static String url_msg_count = "/api/v4/notifier/unReadAllMsgCount";
    public static String url_set_msg_read = "/api/v4/notifier/setAppMsgRead";
    public static String url_set_all_msg_read = "/api/v4/notifier/setAppMsgAllRead";
    public static String url_clear_all_msg = "/api/v4/notifier/clearAppMsg";
    public static String url_seller_order_num = "/api/v4/purchase/showOrder/OrderNumber";
    public static String url_person_info = "/api/v4/member/personal";
    public static String url_person_modify = "/api/v4/member/personal/modify";
    public static String url_seller_person_info = "/api/v4/member/shop";
    public static String url_seller_shop_modify = "/api/v4/member/shop/modify";
    /**
     * add_role below ends in "/second", while url_add_role further down is
     * "/api/v4/member/role/add", so the two fields differ.
     */
    public static String role_login = "/api/v4/member/role/login";
    public static String login_get_role = "/api/v4/member/getRole";
    public static String login_password = "/api/v4/member/app/passwordLogin";
    public static String forget_password = "/api/v4/member/forgetPassword";
    public static String login_sms = "/api/v4/member/app/smsLogin";
    public static String login_has_password = "/api/v4/member/isHavePassword";
    public static String login_wx = "/api/v4/wx/appWxLogin";
    public static String login_wx_get_openid = "/api/v4/wx/getOpenId";
    public static String add_role = "/api/v4/member/role/add/second";
    public static String verify_remote = "/api/v4/member/verifyRemote/sms";
    //系统置灰开关
    public static final String set_app_theme_grey = "/api/v4/system/findSystemGreySwitch";
    public static String send_captcha = "/api/v4/member/send_valid_code";
    /**
     * The "/api/v4/member/logOut" path belongs to url_account_cancel, while the field named logout
     * holds "/api/v2/member/logout". The two are not interchangeable.
     */
    public static String url_account_cancel = "/api/v4/member/logOut";
    public static String logout = "/api/v2/member/logout";
    /**
     * feedback uses "/api/v2/app/feedback" and feedback_save uses
     * "/api/v4/operated/feedback/save". They are distinct endpoints with no shared prefix.
     */
    public static String feedback = "/api/v2/app/feedback";
    public static final String feedback_save = "/api/v4/operated/feedback/save";
    public static String about_us = "/api/v4/helpCenter/getHelpCenterByType";
    public static String contact_person = "/api/v4/memberId/contactMember";
    public static String newset_app = "/api/v4/app/getNewVersion";
    /**
     * Unlike the path fields, this holds a complete address with scheme and host. Joining it to
     * getBaseUrl() or getNetUrl() would produce an invalid address, so it has to be used as is.
     */
    public static String qq_url = "http://q.url.cn/s/rY4xf6m?_type=wpa";
    /**
     * The four pay fields share "/api/v4/pay/". url_withdraw_pay_type at the end is a separate
     * "/api/v4/pay/withdraw/findPayMode" path.
     */
    public static String pay_type = "/api/v4/pay/findPayMode";                  //支付方式列表
    public static String pay_prepare = "/api/v4/pay/pre";                       //支付预下单
    public static String query_pay_result = "/api/v4/pay/query";                //支付结果
    public static String query_pay_result_by_no = "/api/v4/pay/queryByOrderNo"; //支付结果(订单号)
    public static String confirm_receive = "/api/v4/order/receipt";             //确认收货
    public static String address_list_new = "/api/v4/member/address/newAddressList";
    /**
     * Uses "/api/v17/", while order_no_to_id below is a v4 path.
     */
    public static String order_list_new = "/api/v17/order/list";
    public static String order_no_to_id = "/api/v4/order/getOrderId";
    /**
     * Picture search has two paths, this cashier one and goods_picSearch under
     * "/api/v4/sup/goods/". goods_discernSearch is a third, under "/api/v4/res/".
     */
    public static String goods_shop_picSearch = "/api/v4/shop/cashier/picSearch";   //图片识别
    public static String goods_search_history_new = "/api/v4/search/history/list";
    /**
     * Four order-time coupon paths sit under "/api/v4/coupon/member/". order_red_list and
     * order_rednew_list are separate endpoints that differ by "New".
     */
    public static String order_coupon_list = "/api/v4/coupon/member/placeOrder";
    public static String order_red_list = "/api/v4/coupon/member/placeOrderRedpacket";
    public static String order_shop_coupon_list = "/api/v4/coupon/member/getPlaceOrderCoupon";//优惠券
    public static String order_rednew_list = "/api/v4/coupon/member/placeOrderRedpacketNew";//下单红包列表
    public static String get_order_goods_coupon = "/api/v4/coupon/member/getPlaceOrderGoodsCoupon";
    /**
     * The shop and sup promotion discounts use "/c/" and "/b/" path segments respectively.
     */
    public static String get_order_shop_promotion = "/api/v4/promotion/c/discount";
    public static String get_order_sup_promotion = "/api/v4/promotion/b/discount";
    public static String get_order_sup_gold = "/api/v4/goldCoin/order/getCoinNum";
    public static String order_delete = "/api/v4/order/deleted";
    /**
     * The bare "/api/v4/goods/detail", which is a prefix of GOODS_DETAIL_GETSKUINFO and
     * shop_goods_detail. Each field is sent as a complete path, so edits here do not carry over to
     * them.
     */
    public static String goods_detail = "/api/v4/goods/detail";
    public static String goods_detail_record_time = "/api/v4/operate/addBuriedPointLog";
    /**
     * cart_add, cart_del and cart_modify use the "New" cart paths. The merchant cart uses
     * "/api/v4/cart/merchant/" paths in the purchase block.
     */
    public static String cart_add = "/api/v4/cart/cartAddNew";
    public static String cart_del = "/api/v4/cart/cartDeleteNew";
    public static String cart_modify = "/api/v4/cart/modifyNew";
    /**
     * Removal uses "/api/v4/search/history/remove", while goods_search_add_history adds under
     * "/api/v4/goods/history/add". The add and remove paths share no prefix.
     */
    public static String clear_search_history = "/api/v4/search/history/remove";
    public static String goods_search_add_history = "/api/v4/goods/history/add";    //添加到搜索历史
    public static String url_goods_detail_list = "/api/v4/goods/getConcernGoods";//关联商品
    public static String url_goods_detail_type = "/api/v4/goods/getGoodsType";
    public static String goods_picSearch = "/api/v4/sup/goods/picSearch";
    public static String goods_discernSearch = "/api/v4/res/discernSearch";
    /**
     * goods_hot_search (under "/api/v4/seekRecord/") and shop_hot_search (under
     * "/api/v4/goods/history/") are different endpoints.
     */
    public static String goods_hot_search = "/api/v4/seekRecord/getHotSeekInfo";
    public static final String shop_hot_search = "/api/v4/goods/history/hotSearch";
    public static final String app_search_goods = "/api/v4/goods/appSearchGoods";
    public static final String search_brand_list = "/api/v4/brandManage/brandList";
    public static final String search_level_list = "/api/v4/goods/levelList";
    public static final String purchase_search_brand_list = "/api/v4/brandManage/getFrequentlyInventoryBrandByLevel";
    public static final String purchase_search_goods = "/api/v4/goods/frequentInventoryList";
    public static final String purchase_search_level_list = "/api/v4/brandManage/getLevels";
    /**
     * get_goods_by_barcode (non-final, cashier path) and get_barcode_by_barcode (final, sup goods
     * path) are separate lookups.
     */
    public static String get_goods_by_barcode = "/api/v4/shop/cashier/getGoodsByBarcode";
    public static final String get_barcode_by_barcode = "/api/v4/sup/goods/getShopBarcodeByBarcode";
    public static String home_category = "/api/v4/index/level";                 //首页分类
    public static String home_recommend = "/api/v4/index/recommend";            //首页推荐
    public static String home_adv = "/api/v4/index/getShopScreenAdv";              //首页广告
    public static String home_brand = "/api/v4/home/brands";
    public static String home_cart_list = "/api/v4/cart/list";                  //购物车
    public static String category_all_level = "/api/v4/goods/getAllLevel";
    /**
     * category_list1 and category_list2 use "/api/v2/", while category_all_level above is a v4
     * path.
     */
    public static String category_list1 = "/api/v2/goods/type_level_1";
    public static String category_list2 = "/api/v2/goods/type_level_2";
    public static String collect_list = "/api/v2/article/collect_list";
    public static String get_select_store_list = "/api/v4/shop/selectShop";
    public static String select_city = "/api/v4/region/browser/city";

    /**
     * Most cashier fields here are under "/api/v4/shop/cashier/". The exceptions are
     * CASHIERDESK_BRANDLIST ("/cashierDesk/") and PURCHASE_SPECIALSELL_GOODSBRANDLIST
     * ("/api/v4/purchase/").
     */
    public static String ONETHREE_LEVELLIST = "/api/v4/shop/cashier/oneThreeLevelList";         // 收银台一级分类
    public static String CASHIER_GOODSLIST = "/api/v4/shop/cashier/goodsList";
    public static String CASHIER_GOODSDETAIL_UPLOADPIC = "/api/v4/shop/cashier/goodsDetail4UploadPic";
    public static String CASHIER_UPLOADGOODSPIC = "/api/v4/shop/cashier/uploadGoodsPic";
    public static String CASHIERDESK_BRANDLIST = "/api/v4/shop/cashierDesk/goodsList/brandList";
    public static String PURCHASE_SPECIALSELL_GOODSBRANDLIST = "/api/v4/purchase/specialSellGoodsBrandList";
    public static String cashier_pay_success_today = "/api/v4/shop/cashier/paySuccessToday";
    public static String submit_cashier_goods = "/api/v4/shop/cashier/submitGoodsToCashier";
    /**
     * The physical order list, detail, close and delete fields share the cashier prefix.
     * physical_refund_detail is under "/api/v4/shop/cashierOrder/".
     */
    public static String physical_order_list = "/api/v4/shop/cashier/cashierOrderList";
    public static String physical_order_detail = "/api/v4/shop/cashier/cashierOrderDetail";
    public static String physical_order_close = "/api/v4/shop/cashier/closeCashierOrder";
    public static String physical_order_del = "/api/v4/shop/cashier/deleteCashierOrder";
    public static String physical_refund_detail = "/api/v4/shop/cashierOrder/getShopCashierRefundDetail";
    /**
     * This IM group includes GET_CHATLIST, whose text equals msg_chat_list above. Reassigning one
     * field at run time does not change the other.
     */
    public static String GET_IMNODE = "/api/v4/im/getIMNode";
    public static String GET_CHATLIST = "/api/v4/im/getChatList";
    public static String GET_CHATDETAILLIST = "/api/v4/im/getChatDetailList";
    public static String GET_ALLUNREADNUM = "/api/v4/im/getAllUnReadNum";
    public static String GET_ONLINELIST = "/api/v4/im/getOnLineList";
    public static String SEND_MSG = "/api/v4/im/sendMsg";

    //新版本排行榜
    public static String url_seller_brand = "/api/v4/brandAndLevel";//品牌列表
    /**
     * Holds "/api/v4/brandAndLevel", outside the "/api/v4/Purchaseon/" prefix used by the next
     * four fields.
     */
    public static String url_seller_goods_category = "/api/v4/Purchaseon/LevelAndBrand";//分类品牌
    public static String url_seller_goods_list = "/api/v4/Purchaseon/LikeSort";//排行榜列表
    public static String url_seller_goods_sort = "/api/v4/Purchaseon/ShowLevel";//商品一级分类
    public static String url_seller_goods_details = "/api/v4/Purchaseon/GoodsData";//商品更多详情
    /**
     * Holds the same path text as url_home_goods_sort further down, yet the two are separate
     * fields.
     */
    public static String url_seller_home_goods_sort = "/api/v4/index/recommend/level";//商品一级分类
    public static String url_seller_home_goods_list = "/api/v4/purchaseHome/recommend";//首页推荐商品

    public static String GET_PLATFORM_MEMBERLEVEL = "/api/v4/platform/platformMemberLevel";
    public static String PLATFORM_MEMBERDETAIL = "/api/v4/platform/platformMemberDetail";
    public static String GET_MEMBERLEVEL = "/api/v4/shop/getMemberLevel";
    public static String SIGNENTERDETAIL = "/api/v4/notifier/signEnterDetail";

    /**
     * Holds "/api/v4/activity/getCouponMoney", distinct from get_coupon_money
     * ("/api/v4/newCoupon/getCouponMoney") despite the near-identical names.
     */
    public static String GETCOUPONMONEY = "/api/v4/activity/getCouponMoney"; // 优惠券
    public static String GETREBATEMONEY = "/api/v4/activity/getRebateMoney"; //返利金额
    public static String GET_REDMONEY = "/api/v4/activity/getRedMoney"; // 红包

    public static String upload_base64 = "/api/v4/res/uploadBase64";
    public static String upload_video = "/api/v4/res/uploadVideo";

    /**
     * These five fields use four different prefixes, so the group is held together by placement
     * only.
     */
    public static String balance_pay = "/api/v4/pay/balancePay";
    public static String bank_list = "/api/v4/pingan/getBankList";
    public static String exist_pay_password = "/api/v4/whitebar/existPayPassword";
    public static final String get_account_state = "/api/v4/pingan/getAccountState";
    public static String set_shop_password = "/api/v4/shop/setpassword";

    public static String merchant_detail_category = "/api/v4/brand/linkLevel";
    public static String merchant_detail_new = "/api/v4/merchant/detail";
    public static String merchant_invite_banner = "/api/v4/merchant/inviteBanner";
    /**
     * The only path here ending in ".json"; the suffix is part of the text sent.
     */
    public static String merchant_list_new = "/api/v4/merchant/list.json";
    /**
     * A notifier path placed among the merchant fields.
     */
    public static String out_clear_all_msg = "/api/v4/notifier/deleteMsgByMshType";

    //盘点
    public static String stock_check_order_detail = "/api/v4/sup/goods/shopBlitemDetail";
    /**
     * The stock-check fields share "/api/v4/sup/goods/". update_stock_check_order has the same
     * text as url_seller_save_or_complete_inventory further down, but the two fields are
     * independent.
     */
    public static String stock_check_order_list = "/api/v4/sup/goods/shopBlitemList";
    public static String stock_check_select_goods_list = "/api/v4/sup/goods/shopSkuStockList";
    public static String update_stock_check_order = "/api/v4/sup/goods/updateShopBlitem";

    //采购
    public static String seller_area_protect = "/api/v4/cart/merchant/list/supNameJudge";
    /**
     * The purchase block is in alphabetical order of field name and mixes prefixes; this first
     * field, for instance, is a merchant cart path.
     */
    public static String seller_cart_del = "/api/v4/cart/merchant/delete";
    public static String seller_cart_edit = "/api/v4/cart/merchant/edit";
    public static String seller_cart_modify = "/api/v4/cart/merchant/modify";
    public static String seller_combination_check = "/api/v4/purchaseon/combinationCheck";
    public static String seller_goods_detail_mix_super = "/api/v4/purchaseon/goodsDetailCombinationList";
    public static String seller_goods_link_search = "/api/v4/solr/likeB";
    public static String seller_home_activity_goods = "/api/v4/purchaseHome/activityGoodsList";
    public static String seller_home_banner = "/api/v4/purchaseHome/focusList";
    public static String seller_home_brand = "/api/v4/purchaseHome/brandList";
    public static String seller_home_cart_get_price = "/api/v4/cart/merchant/placeOrder/getPrice";
    public static String seller_home_cart_list = "/api/v4/cart/merchant/list";
    public static String seller_home_category = "/api/v4/purchaseHome/levelList";
    public static String seller_home_channel = "/api/v4/channel/indexChannelList";
    public static String seller_home_combination = "/api/v4/purchaseon/combinationHome";
    public static String seller_home_data = "/api/v4/Purchaseon/PurchaseHome";
    public static String seller_home_economize_goods = "/api/v4/purchaseHome/economizeGoodsList";
    public static String seller_home_promotion_list = "/api/v4/purchaseon/promationListPlus";
    public static String seller_home_promotions = "/api/v4/purchaseHome/specialGoodsList";
    public static String seller_home_rank_goods = "/api/v4/purchaseHome/getRankingGoodsList";
    public static String seller_home_recommend = "/api/v4/purchaseHome/goodsList";
    /**
     * Holds "/api/v4/shop/overview", outside the purchaseHome prefix of its neighbours.
     */
    public static String seller_home_sale = "/api/v4/shop/overview";
    public static String seller_mix_super_list = "/api/v4/purchaseon/combinationList";
    public static String seller_overdue_sign = "/api/v4/shop/overdueSign";
    /**
     * seller_ranking_goods_list ("rankingGoodsList") and seller_home_rank_goods
     * ("getRankingGoodsList") are two different paths.
     */
    public static String seller_ranking_goods_list = "/api/v4/purchaseHome/rankingGoodsList";
    public static String seller_search_goods_status = "/api/v4/operate/manage/getStatus";
    public static String seller_spike_edit = "/api/v4/spike/edit";
    public static String seller_sup_detail_mix_super = "/api/v4/purchaseon/supStoreCombination";
    public static String seller_url_gold_get = "/api/v4/goldCoin/order/getShopCoinNum";

    /**
     * A second block in alphabetical order that mixes final and non-final fields. The final ones
     * are inlined into callers at compile time; the others are read at run time.
     */
    public static final String url_account_balance = "/api/v4/pingan/accountBalance";
    public static final String url_add_cut_goods = "/api/v4/bargain/activity/save";
    /**
     * Lacks the "/second" suffix that add_role has, so the two fields reach different endpoints.
     */
    public static final String url_add_role = "/api/v4/member/role/add";
    public static final String url_address_select = "/api/v4/region/findByParent";
    public static String url_apply_purchase_cash = "/api/v4/pingan/workingCash/verificationCode";
    public static final String url_bank_address_select = "/api/v4/pingan/getBankRegion";
    public static final String url_bind_bank_card = "/api/v4/account/toGetBindUnionCardParam";
    public static final String url_bind_bank_info = "/api/v4/pay/queryUnionBindCardInfo";
    public static final String url_bind_bank_list = "/api/v4/pingan/getBindBankList";
    public static final String url_bind_card = "/api/v4/pingan/bindCard";
    public static final String url_bind_card_check = "/api/v4/pingan/bindCardCheck";
    public static final String url_blacklist = "/api/v4/operated/blacklist/find";
    public static final String url_branch_bank = "/api/v4/pingan/getBranchBank";
    /**
     * url_brand_batch_reserve and url_goods_lib_batch_reserve use "/api/v5/", while the rest of
     * this block uses v4.
     */
    public static final String url_brand_batch_reserve = "/api/v5/brandManage/batchSaveReserve";
    public static String url_brand_goods_search = "/api/v4/goods/searchGoodsRepertory";
    public static final String url_brand_isAccredit = "/api/v4/shopBrand/isAccredit";
    public static final String url_brand_manage_apply = "/api/v4/brandManage/apply";
    public static final String url_brand_manage_info = "/api/v4/brandManage/brandSupInfo";
    /**
     * url_brand_manage_list and url_brand_manage_list_new differ by a "/new/" segment.
     */
    public static final String url_brand_manage_list = "/api/v4/brandManage/gbchoose";
    public static final String url_brand_manage_list_new = "/api/v4/brandManage/new/gbchoose";
    public static final String url_brand_reserve_save = "/api/v4/brandManage/setReserve/save";
    public static final String url_brand_search = "/api/v4/brandManage/searchBrands";
    public static final String url_brand_set_reserve = "/api/v4/brandManage/setReserve";
    public static final String url_brand_sup_info = "/api/v4/brandManage/supGoodsInfo";
    public static final String url_change_role = "/api/v4/member/role/switch";
    public static final String url_check_activity_show = "/api/v4/activity/88/checkHiddenButton";
    public static final String url_check_activity_status = "/api/v4/bargain/customer/checkActivityStatus";
    public static final String url_check_can_get_goods = "/api/v4/Purchaseon/checkRegion";
    public static final String url_check_cut_goods = "/api/v4/bargain/activity/checkGoods";
    public static String url_check_or_set_pwd = "/api/v4/pingan/bindCard/checkPassword";
    public static String url_check_purchase_cash = "/api/v4/pingan/workingCash/check";
    public static final String url_cut_activity_detail = "/api/v4/bargain/activity/get";
    public static final String url_cut_activity_finish = "/api/v4/bargain/activity/finish";
    public static final String url_cut_activity_list = "/api/v4/bargain/activity/list";
    public static final String url_cut_area_list = "/api/v4/bargain/customer/list";
    public static final String url_cut_goods_detail = "/api/v4/bargain/customer/get";
    public static final String url_cut_goods_order = "/api/v4/bargain/customer/order/save";
    public static final String url_cut_goods_search = "/api/v4/shopGoods/getShopGoodsList";
    public static final String url_cut_goods_sku = "/api/v4/shopGoods/getShopGoodsSkuList";
    public static String url_cut_pick_type = "/api/v4/bargain/customer/order/getDeliverType";
    public static final String url_cut_record = "/api/v4/bargain/customer/getBargainRecord";
    public static final String url_evaluate_center = "/api/v4/evaluate/sell/center";
    public static final String url_evaluate_goods_list = "/api/v4/evaluate/shop/goods";
    public static final String url_evaluate_plan = "/api/v4/evaluate/sell/plan";
    public static final String url_evaluate_publish = "/api/v4/evaluate/sell/publish";
    /**
     * Holds the same path text as url_shop_evaluate_info further down.
     */
    public static final String url_evaluate_shop_info = "/api/v4/evaluate/shop/info";
    public static final String url_evaluate_shop_score = "/api/v4/evaluate/shop/storeRating/list";
    public static final String url_evaluate_total = "/api/v4/evaluate/sell/action/total";
    public static String url_find_article_click = "/api/v4/article/linkClick";
    public static String url_find_article_collect = "/api/v4/article/articleCollect";
    public static String url_find_article_comment = "/api/v4/article/createComment";
    public static String url_find_article_comment_list = "/api/v4/article/articleComment";
    public static String url_find_article_detail = "/api/v4/article/articleDetail";
    public static String url_find_article_list = "/api/v4/article/articleList";
    /**
     * A region path, placed among the article fields only by alphabetical order.
     */
    public static final String url_find_country = "/api/v4/region/findByCountryCode";
    public static String url_find_del_comment = "/api/v4/article/delComment";
    public static String url_find_search_history = "/api/v4/article/historyList";
    public static String url_find_share_article = "/api/v4/article/share";
    public static final String url_get_card_type = "/api/v4/pingan/getCardType";
    public static String url_get_popup_dialog = "/api/v4/operated/popUps/getPopupStatus";
    public static String url_gold_detail = "/api/v4/goldCoin/order/getShopCoinDetail";
    public static String url_gold_sup = "/api/v4/goldCoin/order/getSupCoinNum";
    public static final String url_goods_evaluate_delete = "/api/v4/evaluate/person/goodsList/delete";
    public static final String url_goods_evaluate_list = "/api/v4/evaluate/sell/shop/goodsDetail/list";
    public static final String url_goods_evaluate_total = "/api/v4/evaluate/sell/goods/total";
    public static final String url_goods_extension_list = "/api/v4/sup/goods/give/getExtensionList";
    /**
     * url_goods_lib_list and url_goods_lib_list_new use different prefixes.
     */
    public static final String url_goods_lib_batch_reserve = "/api/v5/brandManage/batchSave";
    public static final String url_goods_lib_brand = "/api/v4/ShopBrand/showShopBrandName";
    public static final String url_goods_lib_category = "/api/v4/Purchaseon/AllLevel";
    public static final String url_goods_lib_list = "/api/v4/Purchaseon/selectRepertory";
    public static final String url_goods_lib_list_new = "/api/v4/shop/goodsRepertory";
    public static String url_home_find_type = "/api/v4/article/typeList";
    /**
     * url_home_goods_list and url_home_goods_sort share "/api/v4/index/recommend/"; the sort path
     * equals url_seller_home_goods_sort.
     */
    public static String url_home_goods_list = "/api/v4/index/recommend/byLevelId";
    public static String url_home_goods_sort = "/api/v4/index/recommend/level";
    public static final String url_home_spike = "/api/v4/spike/shop/index";
    public static final String url_initiate_cut_goods = "/api/v4/bargain/customer/initiateBargain";
    public static final String url_invite_recommend_shop = "/api/v4/activity/invite/recommend/shopAddress";
    public static final String url_is_real = "/api/v4/pingan/isReal";
    public static String url_is_set_pwd = "/api/v4/pingan/isSetPwd";
    public static String url_msg_read = "/api/v4/notifier/msgRead";
    public static String url_msg_show = "/api/v4/notifier/msgListShow";
    public static final String url_my_cut_list = "/api/v4/bargain/customer/myBargainList";
    /**
     * url_operate_save_record ("buriedPoint") and user_operate_add ("add") are separate
     * userOperate paths.
     */
    public static final String url_operate_save_record = "/api/v4/userOperate/buriedPoint";
    public static String url_pay_success_gold = "/api/v4/goldCoin/order/getPaySuccessCoin";
    /**
     * url_pick_type ("pickUpType/list") and url_seller_pick_type ("pickUp/list") differ only by
     * "Type" in the path.
     */
    public static String url_pick_type = "/api/v4/order/pickUpType/list";
    public static final String url_real_info = "/api/v4/pingan/realInfo";
    public static String url_seller_account_all = "/api/v4/account/all";
    public static String url_seller_alipay_account = "/api/v4/alipay/switch";
    public static String url_seller_alipay_withdraw = "/api/v4/alipay/withdraw";
    public static String url_seller_cart_add = "/api/v4/cart/merchant/add";
    public static String url_seller_cart_cnt = "/api/v4/cart/merchant/listCount";
    public static String url_seller_freight_info = "/api/v4/purchase/order/FareSupOrder";
    public static String url_seller_get_QRCode = "/api/v4/shop/getQRCode";
    public static final String url_seller_goods_brand = "/api/v4/Purchaseon/sellGoodsBrand";
    public static String url_seller_goods_detail_list = "/api/v4/Purchaseon/getConcernGoods";
    public static String url_seller_goods_detail_type = "/api/v4/Purchaseon/getGoodsType";
    public static final String url_seller_hot_goods_sort = "/api/v4/Purchaseon/sellGoodsSort";
    public static String url_seller_inventory_brand = "/api/v4/shop/cashier/goodsBrandAndClass";
    /**
     * url_seller_inventory_order_operate ("shopBlitemUpdate") and
     * url_seller_save_or_complete_inventory ("updateShopBlitem") swap the word order and are
     * different paths.
     */
    public static String url_seller_inventory_order_operate = "/api/v4/sup/goods/shopBlitemUpdate";
    public static String url_seller_is_sign = "/api/v4/shop/isSign";
    public static String url_seller_order_add_gold = "/api/v4/goldCoin/order/getAddCoinNum";
    public static String url_seller_pick_type = "/api/v4/order/pickUp/list";
    public static String url_seller_prefect_goods_list = "/api/v4/goods/selectGoods/list";
    public static String url_seller_recharge = "/api/v4/order/recharge";
    /**
     * Same text as update_stock_check_order above.
     */
    public static String url_seller_save_or_complete_inventory = "/api/v4/sup/goods/updateShopBlitem";
    public static String url_seller_special_goods_list = "/api/v4/purchase/specialSellGoodsList";
    public static String url_seller_special_goods_remind = "/api/v4/purchase/specialSellGoods/remind";
    public static String url_seller_special_goods_unremind = "/api/v4/purchase/specialSellGoods/unremind";
    /**
     * The spike fields use "/api/v4/spike/" for the seller paths and "/api/v4/spike/shop/" for the
     * shop paths.
     */
    public static final String url_seller_spike_detail = "/api/v4/spike/detail";
    public static final String url_seller_spike_finish = "/api/v4/spike/finish";
    public static final String url_seller_spike_list = "/api/v4/spike/list";
    public static String url_seller_submit_order = "/api/v4/Purchaseon/MakeOrder";
    public static String url_seller_sup_goods_brand = "/api/v4/sup/brand/list";
    public static String url_seller_sup_goods_category = "/api/v4/supGoods/goodsType/list";
    public static String url_seller_withdraw_money = "/api/v4/alipay/withdraw_money";
    /**
     * url_seller_withdraw_submit (v4) and url_seller_withdraw_submit_new (v5) differ only in the
     * version segment.
     */
    public static String url_seller_withdraw_submit = "/api/v4/alipay/submit";
    public static String url_seller_withdraw_submit_new = "/api/v5/alipay/submit";
    /**
     * Same path text as url_evaluate_shop_info.
     */
    public static final String url_shop_evaluate_info = "/api/v4/evaluate/shop/info";
    public static final String url_shop_goods_count = "/api/v4/member/shop/goodsCount";
    public static final String url_shop_poster = "/api/v4/shop/shopPoster";
    public static final String url_shop_promotion_detail = "/api/v4/sup/goods/promotionGoodsPlus/shopDetails";
    public static final String url_shop_promotion_goods_recommend = "/api/v4/sup/goods/promotionGoodsPlus/assignDetailApp";
    public static final String url_shop_shield = "/api/v4/member/shop/isNormal";
    public static final String url_shop_spike_check = "/api/v4/spike/shop/checkNumber";
    public static final String url_shop_spike_list = "/api/v4/spike/shop/home";
    public static final String url_spike_banner = "/api/v4/spike/shop/banner";
    public static final String url_spike_list = "/api/v4/spike/shop/list";
    public static final String url_sup_category = "/api/v4/supGoods/goodsTypeList";
    public static final String url_sup_index = "/api/v4/sup/index";
    public static final String url_sup_search_goods = "/api/v4/brandManage/searchGoods";
    public static final String url_trade_list = "/api/v4/pay/tradelist";
    public static final String url_unbind_bank = "/api/v4/pingan/unbindRelateAcct";
    public static final String url_unbind_pay_bank = "/api/v4/account/unBindPayCard";
    public static final String url_unionPay = "/api/v4/pay/unionPay";
    /**
     * The white-bar paths are not all written the same way: this field, url_whitebar_set_remind
     * and url_whitebar_status use a lower-case "whitebar" segment, and the others use "whiteBar".
     * Each text must stay exactly as written.
     */
    public static final String url_user_white = "/api/v4/whitebar/userwhite";
    public static final String url_whitebar_balance = "/api/v4/whiteBar/shop/totalBalance";
    public static final String url_whitebar_list = "/api/v4/whiteBar/shop/list";
    public static final String url_whitebar_order_list = "/api/v4/whiteBar/orderList";
    public static final String url_whitebar_repay = "/api/v4/whiteBar/shop/repay";
    public static final String url_whitebar_set_remind = "/api/v4/whitebar/shop/msgRemind";
    public static final String url_whitebar_status = "/api/v4/whitebar/shop/msgRemindStatus";
    /**
     * The last two fields are non-final. url_withdraw_submit uses a different prefix from the
     * seller withdraw submit paths.
     */
    public static String url_withdraw_pay_type = "/api/v4/pay/withdraw/findPayMode";
    public static String url_withdraw_submit = "/api/v4/pingan/withdrawCash";
}
