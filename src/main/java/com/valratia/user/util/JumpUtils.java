/*
 * Routes a push or in-app message target to a page. Each method switches on a turn-type string and
 * calls openPage on the given fragment with a page key and, where needed, a Bundle of ids parsed
 * from the target. jumpToPage and jumpToSellerPage take the target as separate strings and use
 * customer-side and seller-side page keys respectively. messageToPage and messageToSellerPage read
 * the same kind of fields from a MessageBean, and fall back to a plain message_detail page when
 * the bean carries no target. A turn type that no case matches opens nothing, and the only shared
 * state read is AppConstants.member in jumpToPage's WITHDRAW case.
 */
package com.valratia.user.util;

import android.os.Bundle;
import android.text.TextUtils;

import com.valratia.AppConstants;
import com.valratia.bean.MessageBean;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.MyTextUtils;
import com.valratia.utils.MyTimeZoneUtil;

public class JumpUtils {

    /**
     * Log tag for the debug lines written while URL parameters are parsed.
     */
    private static final String TAG = "JumpUtils";

    /**
     * Customer-side router. type is read only when turnType is "No", and turnId, articleStatus,
     * urlParams and turnUrl are each read by only some cases, so callers may pass null for the
     * ones their case does not use. fragment must be non-null for any case that opens a page.
     */
    public static void jumpToPage(String type, String turnType, String turnUrl, String title, String turnId,
                                  String articleStatus, String urlParams, BaseFragment fragment) {

        // 转发类型
        if (TextUtils.isEmpty(turnType)) {
            return;
        }
        // 跳转的内容
        String mStrGoodsId = "", mStrShopId = "", goodsNo = "";
        switch (turnType) {
            case "No":// 消息页
                // With a type, the matching message list opens and an unknown type opens nothing;
                // only an empty or null type goes to the message center, and that branch calls
                // gotoPage rather than openPage.
                if (!TextUtils.isEmpty(type)) {
                    switch (type) {
                        case "activity":
                            fragment.openPage("promotion_message", null, true);
                            break;
                        case "cOrder":
                            fragment.openPage("order_message", null, true);
                            break;
                        case "advice":
                            fragment.openPage("service_message", null, true);
                            break;
                        default:
                            break;
                    }
                } else {
                    fragment.gotoPage("message_center", null, true);
                }
                break;
            case "article":// 文章详情 || 视频详情
                // Both values are required: turnId becomes the long articleId, and articleStatus
                // chooses between the article page and the video page.
                if (MyTextUtils.isEmpty(turnId) || MyTextUtils.isEmpty(articleStatus)) {
                    // 数据有误
                    return;
                }
                Bundle bundle = new Bundle();
                // turnId must be decimal text that fits a long; Long.valueOf throws
                // NumberFormatException on anything else, and this case has no catch, so the
                // exception reaches the caller.
                bundle.putLong("articleId", Long.valueOf(turnId));
                // Only the exact string "1" means article; any other non-empty status, such as "2"
                // or "0", opens the video detail.
                if (articleStatus.equals("1")) {// 文章
                    fragment.openPage("find_detail_article", bundle, true);
                } else {// 视频
                    fragment.openPage("find_detail_video", bundle, true);
                }
                break;
            case "GOODSID":// 商品详情
                if (!TextUtils.isEmpty(urlParams)) {
                    try {
                        // Splits a query-like string such as "goodsId=12&shopId=3&goodsNo=A9" into
                        // pairs and tests every pair for all three keys, which here yields goodsId
                        // 12, shopId 3 and goodsNo "A9". A later pair with the same key overwrites
                        // the earlier value.
                        String[] split = urlParams.split("&");
                        for (String str : split) {
                            if (str.contains("goodsId=")) {
                                // contains matches anywhere in the pair, so "xgoodsId=5" also sets
                                // the id. A pair that ends in "goodsId=" splits into one element,
                                // because String.split drops trailing empty strings; index 1 then
                                // throws, and the catch below abandons the jump.
                                mStrGoodsId = str.split("goodsId=")[1].trim();
                                LoggerUtil.d(TAG, "goodsId=" + mStrGoodsId);
                            }
                            if (str.contains("shopId=")) {
                                mStrShopId = str.split("shopId=")[1].trim();
                                LoggerUtil.d(TAG, "mStrShopId=" + mStrShopId);
                            }
                            if (str.contains("goodsNo=")) {
                                goodsNo = str.split("goodsNo=")[1].trim();
                                LoggerUtil.d(TAG, "goodsNo=" + goodsNo);
                            }
                        }
                        // Each key is added only when it was found, so goods_detail still opens
                        // with an empty Bundle if urlParams held none of the three keys.
                        Bundle data = new Bundle();
                        if (!TextUtils.isEmpty(mStrGoodsId)) {
                            data.putLong("goodsId", Long.valueOf(mStrGoodsId));
                        }
                        if (!TextUtils.isEmpty(mStrShopId)) {
                            data.putLong("shopId", Long.valueOf(mStrShopId));
                        }
                        if (!TextUtils.isEmpty(goodsNo)) {
                            data.putString("goodsNo", goodsNo);
                        }
                        fragment.openPage("goods_detail", data, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case "CLASSID":// 搜索页（1级分类）
                if (TextUtils.isEmpty(turnId)) {
                    // 非法请求 or 数据出错
                    return;
                }
                Bundle bundle_ = new Bundle();
                // turnId must be decimal text that fits an int, so "15" gives oneLevelId 15. Other
                // text throws NumberFormatException out of this method.
                bundle_.putInt("oneLevelId", Integer.valueOf("" + turnId));
                bundle_.putBoolean("isSearch", false);
                fragment.openPage("goods_search", bundle_, false);
                break;
            case "BRANDID":// 搜索页（品牌）
                if (TextUtils.isEmpty(turnId)) {
                    // 非法请求 or 数据出错
                    return;
                }
                Bundle bundle1 = new Bundle();
                // The brand id is stored under brand_id here, while the seller-side routers use
                // brandId.
                bundle1.putInt("brand_id", Integer.valueOf("" + turnId));
                bundle1.putBoolean("isSearch", false);
                fragment.openPage("goods_search", bundle1, false);
                break;
            case "spike":// 限时秒杀
                fragment.openPage("time_spike", null, true);
                break;
            case "bargain":// 急速砍价
                fragment.openPage("cut_area", null, true);
                break;
            case "Score":// 积分
                Bundle bundle2 = new Bundle();
                // The GOODS client value distinguishes this entry from the STOCK value the
                // seller-side routers pass to the same seller_score_detail page.
                bundle2.putString("userClient", "GOODS");
                fragment.openPage("seller_score_detail", bundle2, true);
                break;
            case "H5":// 网页
                if (!TextUtils.isEmpty(turnUrl)) {
                    Bundle bundle3 = new Bundle();
                    // An empty title falls back to the fixed label, and turnUrl goes through
                    // CommonMethod.getTotalUrl before it is stored under turn_url.
                    title = TextUtils.isEmpty(title) ? "网页" : title;
                    bundle3.putString("title", title);
                    bundle3.putString("turn_url", CommonMethod.getTotalUrl(turnUrl));
                    fragment.openPage("seller_webview_fragment", bundle3, true);
                }
                break;
            case "CREDCARDBAG":// 购物卡
                Bundle bundle4 = new Bundle();
                // Here card_bag gets position 1 (its 红包 tab) for 购物卡, and 0 (its 优惠券 tab) for
                // 优惠券 in the CCOUPONCARDBAG case below.
                bundle4.putInt("position", 1);
                fragment.openPage("card_bag", bundle4, true);
                break;
            case "CCOUPONCARDBAG":// 优惠券
                Bundle bundle5 = new Bundle();
                // Only position differs from the CREDCARDBAG case: both open card_bag, with 0 here
                // and 1 there.
                bundle5.putInt("position", 0);
                fragment.openPage("card_bag", bundle5, true);
                break;
            case "WITHDRAW":// 提现
                // A missing member or an empty session id means no logged-in user, so the login
                // page opens instead. AppConstants.member is the same field that
                // LogoutUtils.logout sets to null.
                if (AppConstants.member == null || TextUtils.isEmpty(AppConstants.member.getSessionId())) {
                    fragment.openPage("login", null, true);
                } else {
                    fragment.openPage("balance_center", null, true);
                }
                break;
            case "ORDERDETAIL":// 订单详情
                if (MyTextUtils.isEmpty(turnId)) {
                    // 非法请求
                    return;
                }
                Bundle bundle6 = new Bundle();
                // The order id is passed as text without parsing, so any non-empty turnId is
                // accepted. Note the page key order_detail_common, whereas messageToPage opens
                // order_detail.
                bundle6.putString("orderId", "" + turnId);
                fragment.openPage("order_detail_common", bundle6, true);
                break;
        }
    }

    /**
     * Seller-side counterpart with the same parameter order but different page keys. Unlike
     * jumpToPage, turnType "No" with an empty type opens nothing rather than a message center.
     */
    public static void jumpToSellerPage(String type, String turnType, String turnUrl, String title, String turnId,
                                        String articleStatus, String urlParams, BaseFragment fragment) {

        // 转发类型
        if (TextUtils.isEmpty(turnType)) {
            return;
        }
        // These four are assigned only inside the BrandSupGoods case.
        String mStrShopId;
        String supId;
        String brandId;
        String supName;
        switch (turnType) {
            case "No":// 消息页
                if (!TextUtils.isEmpty(type)) {
                    switch (type) {
                        case "activity":
                            fragment.openPage("seller_promotion_message", null, true);
                            break;
                        case "purchaseOrder":// 采购订单
                            fragment.openPage("seller_purchase_message", null, true);
                            break;
                        case "saleOrder"://销售订单
                            fragment.openPage("seller_sale_message", null, true);
                            break;
                        case "advice":// 意见反馈
                            fragment.openPage("seller_service_message", null, true);
                            break;
                        default:
                            break;
                    }
                }
                break;
            case "GOODSID":// 商品详情
                if (MyTextUtils.isEmpty(turnId)) {
                    return;
                }
                Bundle bundle1 = new Bundle();
                // Here the goods id comes straight from turnId, not from urlParams as in
                // jumpToPage, and it must be decimal text that fits a long.
                bundle1.putLong("goodsId", Long.valueOf(turnId));
                fragment.openPage("seller_goods_detail", bundle1, true);
                break;
            case "CLASSID":// 搜索页（1级分类）
                if (MyTextUtils.isEmpty(turnId)) {
                    // 非法请求 or 数据出错
                    return;
                }
                // -1 is treated as no category: the Bundle then carries only isSearch, and
                // seller_goods_search receives no oneLevelId.
                int mTurnIdInt = Integer.valueOf("" + turnId);
                Bundle bundle2 = new Bundle();
                if (mTurnIdInt != -1) {
                    bundle2.putInt("oneLevelId", mTurnIdInt);
                }
                bundle2.putBoolean("isSearch", false);
                fragment.openPage("seller_goods_search", bundle2, true);
                break;
            case "BRANDID":// 搜索页（品牌）
                if (MyTextUtils.isEmpty(turnId)) {
                    // 非法请求 or 数据出错
                    return;
                }
                Bundle bundle3 = new Bundle();
                bundle3.putInt("brandId", Integer.valueOf(turnId));
                bundle3.putBoolean("isSearch", false);
                fragment.openPage("seller_goods_search", bundle3, true);
                break;
            case "PURCHASE":// 采购
                // Leaves the fragment's page stack and hands the hosting activity and page index 1
                // to CommonMethod.
                CommonMethod.doIntentToEntrySellerFragmentWithPage(fragment.getMyActivity(), 1);
                break;
            case "GOLDCOIN":// 金币详情
                if (TextUtils.isEmpty(articleStatus)) {
                    // 非法请求
                    return;
                }
                // "1" opens gold_detail and "2" opens gold_sup; any other non-empty value opens
                // nothing.
                if (articleStatus.equals("1")) {
                    fragment.openPage("gold_detail", null, true);
                } else if (articleStatus.equals("2")) {
                    fragment.openPage("gold_sup", null, true);
                }
                break;
            case "COMBO":// 混批超值
                fragment.openPage("seller_mix_super", null, true);
                break;
            case "WITHDRAW":// 提现
                fragment.openPage("assets_management", null, true);
                break;
            case "BREDCARDBAG":// 购物卡
                Bundle bundle4 = new Bundle();
                // Seller tab positions are the reverse of the customer ones: the card bag uses 0
                // here and the coupon case below uses 1.
                bundle4.putInt("position", 0);
                fragment.openPage("seller_card_bag", bundle4, true);
                break;
            case "BCOUPONCARDBAG":// 优惠券
                Bundle bundle5 = new Bundle();
                bundle5.putInt("position", 1);
                fragment.openPage("seller_card_bag", bundle5, true);
                break;
            case "SWELL":// 需求单
                Bundle bundle6 = new Bundle();
                bundle6.putString("roleType", "shop");
                fragment.openPage("swell_list", bundle6, true);
                break;
            case "Score":// 积分
                Bundle bundle8 = new Bundle();
                bundle8.putString("userClient", "STOCK");
                fragment.openPage("seller_score_detail", bundle8, true);
                break;
            case "H5":// 网页
                if (!TextUtils.isEmpty(turnUrl)) {
                    Bundle bundle9 = new Bundle();
                    title = TextUtils.isEmpty(title) ? "网页" : title;
                    bundle9.putString("title", title);
                    bundle9.putString("turn_url", CommonMethod.getTotalUrl(turnUrl));
                    fragment.openPage("seller_webview_fragment", bundle9, true);
                }
                break;
            case "SHOPPROMOTION":// 优惠活动
                fragment.openPage("sup_all_promotion", null, true);
                break;
            case "live":// 活动直播
                // An empty turnId is read as an ended live stream and only shows the toast. A
                // present turnId is not passed on; hgd_college opens with no Bundle.
                if (MyTextUtils.isEmpty(turnId)) {
                    // 直播已结束
                    UIUtil.showToast("直播已结束");
                    return;
                }
                fragment.openPage("hgd_college", null, true);
                break;
            case "BWhiteBar":// 白条
                fragment.openPage("seller_white_bar", null, true);
                break;
            case "SpecialSellGoodsList":// 限时抢购
                fragment.openPage("seller_limited_sale", null, true);
                break;
            case "SupGoodsLib":// 供货中
                fragment.openPage("sup_goods_lib", null, true);
                break;
            case "BrandUnPutaway":// 未上架
                Bundle bundle7 = new Bundle();
                bundle7.putString("putaway", "unputaway");
                fragment.openPage("brand_manage", bundle7, true);
                break;
            case "BrandSupGoods":// 品牌供货－商品列表
                // Without parameters none of the required ids can be read, so the method returns
                // before anything opens.
                if (TextUtils.isEmpty(urlParams)) {
                    return;
                }
                try {
                    supName = "";
                    mStrShopId = "";
                    brandId = "";
                    supId = "";
                    // Parses four keys in the same way as jumpToPage's GOODSID case, for example
                    // "supName=A&shopId=7&brandId=3&supId=9" gives supName "A", shopId 7, brandId
                    // 3 and supId 9.
                    String[] split = urlParams.split("&");
                    for (String str : split) {
                        if (str.contains("supName=")) {
                            supName = str.split("supName=")[1].trim();
                            LoggerUtil.d(TAG, "supName=" + supName);
                        }
                        if (str.contains("shopId=")) {
                            mStrShopId = str.split("shopId=")[1].trim();
                            LoggerUtil.d(TAG, "mStrShopId=" + mStrShopId);
                        }
                        if (str.contains("brandId=")) {
                            brandId = str.split("brandId=")[1].trim();
                            LoggerUtil.d(TAG, "goodsNo=" + brandId);
                        }
                        if (str.contains("supId=")) {
                            supId = str.split("supId=")[1].trim();
                            LoggerUtil.d(TAG, "supId=" + supId);
                        }
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("from", "unputaway");
                    bundle.putString("supName", "" + supName);
                    // Unlike GOODSID, shopId, brandId and supId are all required: a missing one
                    // stays "", Long.valueOf("") or Integer.valueOf("") throws, and the catch ends
                    // the jump without opening a page. supName may stay empty.
                    bundle.putLong("shopId", Long.valueOf(mStrShopId));
                    bundle.putInt("brandId", Integer.valueOf(brandId));
                    bundle.putInt("supId", Integer.valueOf(supId));
                    fragment.openPage("sup_goods", bundle, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * bean must be non-null. With a turn type, the method routes like jumpToPage, though some page
     * keys differ; without one, it shows the message's own title, time and content.
     */
    public static void messageToPage(MessageBean bean, BaseFragment fragment) {
        if (!TextUtils.isEmpty(bean.getTurnType())) {
            switch (bean.getTurnType()) {
                case "CTradeBill":// 交易账单
                    fragment.openPage("trade_bill", null, true);
                    break;
                case "CCardBag":// 我的卡包
                    // Opens card_bag with no Bundle, so no position is passed, unlike the two
                    // card-bag cases below.
                    fragment.openPage("card_bag", null, false);
                    break;
                case "ORDERDETAIL":// 订单详情
                    // Only null is rejected here; the id is then turned into text, so any non-null
                    // value reaches order_detail.
                    if (bean.getTurnId() == null) {
                        return;
                    }
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("orderId", "" + bean.getTurnId());
                    fragment.openPage("order_detail", bundle1, true);
                    break;
                case "CREDCARDBAG":// 购物卡
                    Bundle bundle2 = new Bundle();
                    bundle2.putInt("position", 1);
                    fragment.openPage("card_bag", bundle2, true);
                    break;
                case "CCOUPONCARDBAG":// 优惠券
                    Bundle bundle3 = new Bundle();
                    bundle3.putInt("position", 0);
                    fragment.openPage("card_bag", bundle3, true);
                    break;
                case "H5":// 网页
                    if (!TextUtils.isEmpty(bean.getTurnUrl())) {
                        Bundle bundle5 = new Bundle();
                        // Unlike jumpToPage, an empty title is not replaced, and the URL is passed
                        // as-is without CommonMethod.getTotalUrl.
                        bundle5.putString("title", "" + bean.getTitle());
                        bundle5.putString("turn_url", "" + bean.getTurnUrl());
                        fragment.openPage("seller_webview_fragment", bundle5, true);
                    }
                    break;
                case "Score":// 积分
                    Bundle bundle6 = new Bundle();
                    bundle6.putString("userClient", "GOODS");
                    // For the same GOODS client value, this opens user_score_detail, whereas
                    // jumpToPage opens seller_score_detail.
                    fragment.openPage("user_score_detail", bundle6, true);
                    break;
                default:
                    break;
            }
        } else {
            // Fallback detail view, built only from fields of the message itself.
            Bundle bundle = new Bundle();
            if (!TextUtils.isEmpty(bean.getType())) {
                // topTitle is set only for type "activity", matched ignoring case, so "Activity"
                // also sets it.
                if ("activity".equalsIgnoreCase(bean.getType())) {
                    bundle.putString("topTitle", "优惠活动详情");
                }
            }
            bundle.putString("title", bean.getTitle());
            // MyTimeZoneUtil.getTime turns the bean's create time into the display string stored
            // under time.
            bundle.putString("time", MyTimeZoneUtil.getTime(bean.getCreateTime()));
            bundle.putString("content", bean.getContent());
            fragment.openPage("message_detail", bundle, false);
        }
    }

    /**
     * Seller-side message router. A non-empty turnUrl wins over any turn type, so turnType is only
     * read when there is no URL. With neither, the method falls back to the same message_detail
     * page as messageToPage.
     */
    public static void messageToSellerPage(MessageBean bean, BaseFragment fragment) {
        String supName;
        String mStrShopId;
        String brandId;
        String supId;
        if (!TextUtils.isEmpty(bean.getTurnUrl())) {
            Bundle bundle9 = new Bundle();
            bundle9.putString("title", "" + bean.getTitle());
            bundle9.putString("turn_url", "" + bean.getTurnUrl());
            fragment.openPage("seller_webview_fragment", bundle9, true);
        } else if (!TextUtils.isEmpty(bean.getTurnType())) {
            switch (bean.getTurnType()) {
                case "GOODSID":// 商品详情
                    // A null turnId skips the case without opening anything; otherwise the id is
                    // stored directly as goodsId.
                    if (bean.getTurnId() != null) {
                        Bundle bundle1 = new Bundle();
                        bundle1.putLong("goodsId", bean.getTurnId());
                        fragment.openPage("seller_goods_detail", bundle1, true);
                    }
                    break;
                case "CLASSID":// 搜索页
                    if (bean.getTurnId() == null) {
                        // 非法请求 or 数据出错
                        return;
                    }
                    // The id is converted through its text form into an int, so a value outside
                    // the int range throws NumberFormatException, which is not caught here. -1
                    // again means that no oneLevelId is sent.
                    int mTurnIdInt = Integer.valueOf("" + bean.getTurnId());
                    Bundle bundle2 = new Bundle();
                    if (mTurnIdInt != -1) {
                        bundle2.putInt("oneLevelId", mTurnIdInt);
                    }
                    bundle2.putBoolean("isSearch", false);
                    fragment.openPage("seller_goods_search", bundle2, true);
                    break;
                case "BRANDID":// 搜索页（品牌）
                    if (bean.getTurnId() == null) {
                        // 非法请求 or 数据出错
                        return;
                    }
                    Bundle bundle3 = new Bundle();
                    // The brand id goes through the same text-to-int conversion as the CLASSID
                    // case.
                    bundle3.putInt("brandId", Integer.valueOf("" + bean.getTurnId()));
                    bundle3.putBoolean("isSearch", false);
                    fragment.openPage("seller_goods_search", bundle3, true);
                    break;
                case "Score":// 积分
                    Bundle bundle6 = new Bundle();
                    bundle6.putString("userClient", "STOCK");
                    fragment.openPage("seller_score_detail", bundle6, true);
                    break;
                case "BCardBag":// 卡包
                    fragment.openPage("seller_card_bag", null, true);
                    break;
                case "BTradeBill":// 交易账单
                    fragment.openPage("trade_bill", null, true);
                    break;
                case "BWhiteBar":// 白条
                    fragment.openPage("seller_white_bar", null, true);
                    break;
                case "SpecialSellGoodsList":// 限时抢购
                    fragment.openPage("seller_limited_sale", null, true);
                    break;
                case "SupGoodsLib":// 供货中
                    fragment.openPage("sup_goods_lib", null, true);
                    break;
                case "BrandUnPutaway":// 未上架
                    Bundle bundle7 = new Bundle();
                    bundle7.putString("putaway", "unputaway");
                    fragment.openPage("brand_manage", bundle7, true);
                    break;
                case "BrandSupGoods":// 品牌供货－商品列表
                    // The ids come from the bean's urlParams string and are parsed with the same
                    // rules and exception handling as in jumpToSellerPage.
                    if (TextUtils.isEmpty(bean.getUrlParams())) {
                        return;
                    }
                    try {
                        supName = "";
                        mStrShopId = "";
                        brandId = "";
                        supId = "";
                        String[] split = bean.getUrlParams().split("&");
                        for (String str : split) {
                            if (str.contains("supName=")) {
                                supName = str.split("supName=")[1].trim();
                                LoggerUtil.d(TAG, "supName=" + supName);
                            }
                            if (str.contains("shopId=")) {
                                mStrShopId = str.split("shopId=")[1].trim();
                                LoggerUtil.d(TAG, "mStrShopId=" + mStrShopId);
                            }
                            if (str.contains("brandId=")) {
                                brandId = str.split("brandId=")[1].trim();
                                LoggerUtil.d(TAG, "goodsNo=" + brandId);
                            }
                            if (str.contains("supId=")) {
                                supId = str.split("supId=")[1].trim();
                                LoggerUtil.d(TAG, "supId=" + supId);
                            }
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("from", "unputaway");
                        bundle.putString("supName", "" + supName);
                        // As in jumpToSellerPage, a missing shopId, brandId or supId makes valueOf
                        // throw on "", and the catch stops the jump.
                        bundle.putLong("shopId", Long.valueOf(mStrShopId));
                        bundle.putInt("brandId", Integer.valueOf(brandId));
                        bundle.putInt("supId", Integer.valueOf(supId));
                        fragment.openPage("sup_goods", bundle, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "GOLDCOIN":// 金币
                    if (bean.getArticleStatus() == null) {
                        return;
                    }
                    // equals(1) compares against the boxed Integer 1, so status 1 opens
                    // gold_detail, 2 opens gold_sup, and any other value opens nothing.
                    if (bean.getArticleStatus().equals(1)) {
                        fragment.openPage("gold_detail", null, true);
                    } else if (bean.getArticleStatus().equals(2)) {
                        fragment.openPage("gold_sup", null, true);
                    }
                    break;
                case "BREDCARDBAG":// 购物卡
                    Bundle bundle4 = new Bundle();
                    bundle4.putInt("position", 0);
                    fragment.openPage("seller_card_bag", bundle4, true);
                    break;
                case "BCOUPONCARDBAG":// 优惠券
                    Bundle bundle5 = new Bundle();
                    bundle5.putInt("position", 1);
                    fragment.openPage("seller_card_bag", bundle5, true);
                    break;
                case "SWELL":// 需求单
                    Bundle bundle8 = new Bundle();
                    bundle8.putString("roleType", "shop");
                    fragment.openPage("swell_list", bundle8, true);
                    break;
                case "WITHDRAW":// 提现
                    fragment.openPage("assets_management", null, true);
                    break;
                case "PURCHASE":// 采购
                    CommonMethod.doIntentToEntrySellerFragmentWithPage(fragment.getMyActivity(), 1);
                    break;
                case "SHOPPROMOTION":// 优惠活动
                    fragment.openPage("sup_all_promotion", null, true);
                    break;
                case "live":// 活动直播
                    // A null turnId is read as an ended live stream and only shows the toast;
                    // otherwise hgd_college opens without the id.
                    if (bean.getTurnId() == null) {
                        // 直播已结束
                        UIUtil.showToast("直播已结束");
                        return;
                    }
                    fragment.openPage("hgd_college", null, true);
                    break;
                case "COMBO":// 混批超值
                    fragment.openPage("seller_mix_super", null, true);
                    break;
            }
        } else {
            Bundle bundle = new Bundle();
            if (!TextUtils.isEmpty(bean.getType())) {
                if ("activity".equalsIgnoreCase(bean.getType())) {
                    bundle.putString("topTitle", "优惠活动详情");
                }
            }
            bundle.putString("title", bean.getTitle());
            bundle.putString("time", MyTimeZoneUtil.getTime(bean.getCreateTime()));
            bundle.putString("content", bean.getContent());
            fragment.openPage("message_detail", bundle, false);
        }

    }
}
