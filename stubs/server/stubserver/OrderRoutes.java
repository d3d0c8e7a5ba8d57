// The cart, order confirmation and payment paths of the shop API stand-in. Cart lines, orders and
// trades live in memory, read first from the keys cartShop, cartGoods, cartLines and cartCoupons of
// shop-data.json; a balance payment debits the member's wallet of the bank part (BankRoutes). The
// cart is the one of every part: the goods and activity parts add their goods to it (addToCart).
// The orders are the order centre's (OrderCentreRoutes, key orders): a placed order joins them in
// their shape (orderStatus unpay, undeliver once paid; goodsInfo), and its detail is theirs.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.imageio.ImageIO;

public class OrderRoutes {

    private static final Map<ShopServer, OrderRoutes> BY_SERVER = new WeakHashMap<>();

    private final ShopServer s;
    private final JsonObject shop;
    /** memberId -> cart lines {cartDetailId, barcodeId, cnt, goods: CartGoodsBean with its shopId}. */
    private final Map<Long, List<JsonObject>> carts = new HashMap<>();
    /** orderNo -> an order placed here, the same object as among the order centre's orders. */
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    /** tradeNo -> the order a trade paid. */
    private final Map<String, JsonObject> trades = new HashMap<>();
    private final Map<Long, Integer> wrongPasswords = new HashMap<>();
    /** cartId -> the goods of a shared cart, as the app sent them. */
    private final Map<Long, JsonArray> shares = new LinkedHashMap<>();
    private long nextId = 1;

    private OrderRoutes(ShopServer s) {
        this.s = s;
        shop = s.data.getAsJsonObject("cartShop");
        for (JsonElement e : s.data.getAsJsonArray("cartLines")) {
            JsonObject l = e.getAsJsonObject();
            addToCart(l.get("memberId").getAsLong(), own(l.get("barcodeId").getAsLong()), l.get("cnt").getAsInt());
        }
    }

    static void register(ShopServer s) {
        OrderRoutes o = new OrderRoutes(s);
        BY_SERVER.put(s, o);
        s.route("cart/cartListNew", true, o::cartList);
        s.route("cart/cartAddNew", true, o::cartAdd);
        s.route("cart/modifyNew", true, o::cartModify);
        s.route("cart/cartDeleteNew", true, o::cartDelete);
        s.route("cart/getCartContent", false, r -> ShopServer.ok(obj("content", o.shop.get("cartContent"))));
        s.route("cart/shareCart", true, o::shareCart);
        s.route("cart/buyAgain", true, o::buyAgain);
        s.route("newCoupon/getAvailableCoupons", false, r -> items(new JsonArray()));
        s.route("newCoupon/getCouponMoney", true, o::couponMoney);
        s.route("newCoupon/getCouponNumList", true, o::couponNum);
        s.route("newCoupon/getCouponListByOrder", true, o::couponList);
        s.route("order/preSaveOrderNew", true, o::preSave);
        s.route("order/generateOrderNo", true, r -> ShopServer.ok(obj("orderNo", new JsonPrimitive(o.newNo()))));
        s.route("order/saveOrderNew", true, o::saveOrder);
        s.route("index/calculateFreight", false, r -> ShopServer.ok(o.shop.get("freight")));
        s.route("bargain/customer/order/getFareMoney", false, r -> ShopServer.ok(obj("freight", o.shop.get("freight"))));
        s.route("bargain/customer/order/save", true, o::saveCutOrder);
        s.route("bargain/customer/order/checkZeroStatus", true, o::checkZeroStatus);
        s.route("pay/findPayMode", true, o::payModes);
        s.route("pay/balancePay", true, o::balancePay);
        s.route("pay/pre", true, o::payPre);
        s.route("pay/query", true, o::payQuery);
        s.route("pay/queryByOrderNo", true, o::payQueryByOrderNo);
        s.route("account/toGetBindUnionCardParam", true, o::bindCardParam);
        // A real bank-card payment can succeed, but this stub never completes one. For the
        // member's own order it always answers the fixed failure status 02 and leaves the order
        // unpaid. For any other order it answers null.
        s.route("pay/unionPay", true, r -> o.ownOrder(r) == null ? null : ShopServer.ok(o.unpaid("银行卡支付失败")));
    }

    // ---- Accessors for other parts ----

    /** The orders placed on server s, oldest first. */
    public static List<JsonObject> orders(ShopServer s) {
        return new ArrayList<>(BY_SERVER.get(s).orders.values());
    }

    public static JsonObject order(ShopServer s, String orderNo) {
        return BY_SERVER.get(s).orders.get(orderNo);
    }

    /** Records the order paid by WeChat Pay (payPath 2), as WeChat's notice to the shop's server would. */
    public static void payByWeChat(ShopServer s, String orderNo) {
        BY_SERVER.get(s).paid(order(s, orderNo), 2);
    }

    public static BigDecimal balance(ShopServer s, long memberId) {
        return new BigDecimal(BankRoutes.wallet(s, memberId).get("balance").getAsString());
    }

    /** The member's cart lines as the cart page reads them. */
    public static JsonArray cartLines(ShopServer s, long memberId) {
        return BY_SERVER.get(s).lines(memberId, "");
    }

    /** The goods of the carts shared on server s, oldest first. */
    public static List<JsonArray> sharedCarts(ShopServer s) {
        return new ArrayList<>(BY_SERVER.get(s).shares.values());
    }

    /** The member's cart lines {cartDetailId, barcodeId, cnt, goods}, for the parts that count them. */
    static List<JsonObject> cart(ShopServer s, long memberId) {
        return BY_SERVER.get(s).cart(memberId);
    }

    /** Adds cnt of goods (CartGoodsBean with its shopId) to the member's cart: one line a barcode. */
    static void addToCart(ShopServer s, long memberId, JsonObject goods, int cnt) {
        BY_SERVER.get(s).addToCart(memberId, goods, cnt);
    }

    // ---- Cart ----

    private JsonObject cartList(ShopServer.Req r) {
        JsonArray shops = new JsonArray();
        JsonArray lines = lines(id(r), r.get("shopId"));
        if (lines.size() > 0) {
            JsonObject g = obj("shopId", lines.get(0).getAsJsonObject().get("shopId"));
            g.addProperty("shopName", shopName(g.get("shopId").getAsString()));
            g.add("cartListGoods", lines);
            shops.add(g);
        }
        return items(shops);
    }

    private JsonObject cartAdd(ShopServer.Req r) {
        JsonObject goods = goods(num(r.get("barcodeId")));
        int cnt = (int) num(r.get("cnt"));
        if (goods == null) {
            return null; // not the cart's goods: another part answers
        }
        if (cnt < 1) {
            return ShopServer.fail("商品数量不能小于1");
        }
        addToCart(id(r), own(num(r.get("barcodeId"))), cnt);
        int total = 0;
        for (JsonObject l : cart(id(r))) {
            total += l.get("cnt").getAsInt();
        }
        return ShopServer.ok(new JsonPrimitive(total));
    }

    /** cartDetailId, cnt and (changing the spec) shopSkuId, barcodeId. */
    private JsonObject cartModify(ShopServer.Req r) {
        JsonObject line = line(id(r), num(r.get("cartDetailId")));
        if (line == null) {
            return ShopServer.fail("购物车商品不存在");
        }
        long barcodeId = r.get("barcodeId").isEmpty() ? line.get("barcodeId").getAsLong() : num(r.get("barcodeId"));
        JsonObject goods = known(id(r), barcodeId);
        int cnt = (int) num(r.get("cnt"));
        if (goods == null) {
            return ShopServer.fail("商品不存在");
        }
        if (cnt < 1) {
            return ShopServer.fail("商品数量不能小于1");
        }
        if (cnt > goods.get("skuCnt").getAsInt()) {
            return ShopServer.fail("此商品库存不足");
        }
        line.addProperty("barcodeId", barcodeId);
        line.add("goods", goods);
        line.addProperty("cnt", cnt);
        return ShopServer.ok(null);
    }

    /** cartDetailIds: ids joined by commas. */
    private JsonObject cartDelete(ShopServer.Req r) {
        List<JsonObject> cart = cart(id(r));
        for (String id : r.get("cartDetailIds").split(",")) {
            JsonObject line = line(id(r), num(id));
            if (line == null) {
                return ShopServer.fail("购物车商品不存在");
            }
            cart.remove(line);
        }
        return ShopServer.ok(null);
    }

    /** shopId, goodsInfo -> cartId and shareUrl: the picture of a code that opens the shared cart in the mini program. */
    private JsonObject shareCart(ShopServer.Req r) {
        if (json(r).getAsJsonArray("goodsInfo").size() == 0) {
            return ShopServer.fail("请选择要分享的商品");
        }
        long cartId = nextId++;
        shares.put(cartId, json(r).getAsJsonArray("goodsInfo"));
        JsonObject d = obj("cartId", new JsonPrimitive(cartId));
        d.addProperty("shareUrl", qrCode("pages/shareShoppingCartList/shareShoppingCartList?scene=cartId=" + cartId));
        return ShopServer.ok(d);
    }

    /** A QR code of text, as a data: URL of a PNG picture. */
    private static String qrCode(String text) {
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
            BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_BYTE_BINARY);
            for (int x = 0; x < 200; x++) {
                for (int y = 0; y < 200; y++) {
                    img.setRGB(x, y, m.get(x, y) ? 0xff000000 : 0xffffffff);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(img, "png", png);
            return "data:image/png;base64," + Base64.getEncoder().encodeToString(png.toByteArray());
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** goodsInfo [{goodsId, shopId, shopSkuId, barcodeId, cnt}] -> items: the goods that went into the cart. */
    private JsonObject buyAgain(ShopServer.Req r) {
        JsonArray added = new JsonArray();
        for (JsonElement e : json(r).getAsJsonArray("goodsInfo")) {
            JsonObject g = e.getAsJsonObject();
            long barcodeId = g.get("barcodeId").getAsLong();
            JsonObject goods = goods(barcodeId);
            if (goods != null && goods.get("skuCnt").getAsInt() > 0) {
                addToCart(id(r), own(barcodeId), g.get("cnt").getAsInt());
                added.add(obj("barcodeId", g.get("barcodeId")));
            }
        }
        return items(added);
    }

    // ---- Coupons ----

    /** PreOrderRequestBean -> CartCouponDetailBean: the best coupon the chosen goods reach. */
    private JsonObject couponMoney(ShopServer.Req r) {
        JsonObject best = bestCoupon("COUPON", couponBase(json(r).getAsJsonArray("goodsInfos")));
        BigDecimal money = best == null ? BigDecimal.ZERO : best.get("money").getAsBigDecimal();
        JsonObject d = obj("couponMoney", new JsonPrimitive(money));
        d.addProperty("redPacketMoney", 0);
        d.addProperty("subsidyMoney", 0);
        d.addProperty("price", money);
        return ShopServer.ok(d);
    }

    /** RequestCouponBean -> CouponNumBean: "n张可用" for each kind not chosen yet. */
    private JsonObject couponNum(ShopServer.Req r) {
        JsonObject j = json(r);
        BigDecimal base = couponBase(j.getAsJsonArray("goodsInfos"));
        JsonObject d = new JsonObject();
        String[][] kinds = {{"COUPON", "couponId"}, {"REDPACKET", "redPacketId"}, {"PLATFORM", "subsidyId"}};
        for (String[] k : kinds) {
            int n = usable(k[0], base, true).size();
            d.addProperty(k[0], j.has(k[1]) ? "" : n > 0 ? n + "张可用" : "暂无可用");
        }
        return ShopServer.ok(d);
    }

    /** RequestCouponBean with type and couponState (usable / unusable) -> items: CouponResultBean. */
    private JsonObject couponList(ShopServer.Req r) {
        JsonObject j = json(r);
        BigDecimal base = couponBase(j.getAsJsonArray("goodsInfos"));
        return items(usable(r.get("type"), base, "usable".equals(r.get("couponState"))));
    }

    // ---- Orders ----

    /** PreOrderRequestBean -> PreOrderResultBean, with the best coupon chosen. */
    private JsonObject preSave(ShopServer.Req r) {
        JsonArray in = json(r).getAsJsonArray("goodsInfos");
        if (in == null || in.size() == 0) {
            return ShopServer.fail("请选择商品");
        }
        JsonObject d = shopInfo();
        d.addProperty("shopDistance", HomeRoutes.shopDistance(s, r, shop.get("shopId").getAsString()));
        d.addProperty("takeGoodsReceiveName", r.member.get("nickName").getAsString());
        d.addProperty("takeGoodsReceiveMobile", r.member.get("mobile").getAsString());
        JsonArray goodsInfos = new JsonArray();
        for (JsonElement e : in) {
            JsonObject g = e.getAsJsonObject().deepCopy();
            JsonObject goods = known(id(r), g.has("barcodeId") ? g.get("barcodeId").getAsLong() : 0);
            if (goods == null) {
                return null;
            }
            g.add("picUrl", goods.get("skuPicUrl"));
            goodsInfos.add(g);
        }
        d.addProperty("payMoney", goodsMoney(goodsInfos));
        d.add("goodsInfos", goodsInfos);
        JsonObject best = bestCoupon("COUPON", couponBase(goodsInfos));
        if (best != null) {
            d.add("couponId", best.get("id"));
            d.add("couponMoney", best.get("money"));
        }
        return ShopServer.ok(d);
    }

    /** SaveOrderBean -> orderNO, orderId. The amount is the server's: goods - discounts + fare. */
    private JsonObject saveOrder(ShopServer.Req r) {
        JsonObject j = json(r);
        JsonArray goodsInfos = j.getAsJsonArray("goodsInfos");
        if (goodsInfos == null || goodsInfos.size() == 0) {
            return ShopServer.fail("请选择商品");
        }
        int deliverType = j.get("deliverType").getAsInt();
        if (deliverType == 1 && !j.has("addressId")) {
            return ShopServer.fail("请选择收货地址");
        }
        BigDecimal money = goodsMoney(goodsInfos);
        BigDecimal base = couponBase(goodsInfos);
        String[][] kinds = {{"COUPON", "couponId"}, {"REDPACKET", "redPacketId"}, {"PLATFORM", "subsidyId"}};
        for (String[] k : kinds) {
            if (j.has(k[1]) && !j.get(k[1]).isJsonNull()) {
                JsonObject c = coupon(j.get(k[1]).getAsLong());
                if (c == null || !usable(k[0], base, true).contains(c)) {
                    return ShopServer.fail("优惠券不可用");
                }
                money = money.subtract(c.get("money").getAsBigDecimal());
            }
        }
        if (deliverType == 1) {
            money = money.add(shop.get("freight").getAsBigDecimal());
        }
        JsonObject o = newOrder(r, money.max(BigDecimal.ZERO), j.has("orderNo") ? j.get("orderNo").getAsString() : "");
        o.addProperty("deliverType", deliverType);
        o.add("receiverName", j.get("receiveName"));
        o.add("receiverMobile", j.get("receiveMobile"));
        o.add("receiveAddress", j.get("receiveAddress"));
        o.add("remark", j.get("remark"));
        o.add("deliverTime", j.get("deliverTime"));
        boolean invoice = j.has("openInvoice") && j.get("openInvoice").getAsBoolean();
        o.addProperty("openInvoice", invoice ? 1 : 0);
        o.add("invoiceParam", invoice ? j.get("invoiceParam") : null);
        JsonObject asked = invoice ? AccountRoutes.orderInvoice(s, r, o, j.getAsJsonObject("invoiceParam")) : null;
        if (asked != null && !asked.get("success").getAsBoolean()) {
            return asked;
        }
        JsonArray goodsList = new JsonArray();
        for (JsonElement e : goodsInfos) {
            JsonObject g = e.getAsJsonObject();
            JsonObject goods = known(id(r), g.get("barcodeId").getAsLong());
            if (goods == null) { // bought now from the goods part, not from the cart
                goods = GoodsRoutes.cartGoods(s, g.get("barcodeId").getAsLong());
            }
            goodsList.add(orderGoods(goods, g.get("goodsCnt"), g.get("price")));
            if (j.get("source").getAsInt() == 2) {
                cart(id(r)).removeIf(l -> l.get("barcodeId").equals(g.get("barcodeId")));
            }
        }
        o.add("goodsInfo", goodsList);
        return saved(o);
    }

    /** An order's goods line, shaped as OrderCenterGoodsBean. */
    private static JsonObject orderGoods(JsonObject goods, JsonElement cnt, JsonElement price) {
        JsonObject g = new JsonObject();
        for (String k : new String[]{"goodsId", "shopSkuId", "barcodeId", "goodsName", "unitName"}) {
            g.add(k, goods.get(k));
        }
        g.add("shopSkuValue", goods.get("skuName"));
        g.add("picUrl", goods.get("skuPicUrl"));
        g.add("goodsPrice", price);
        g.add("goodsCnt", cnt);
        g.addProperty("refundingCnt", 0);
        g.addProperty("refundSuccessCnt", 0);
        return g;
    }

    /** CutOrderRequestBean -> orderNO, orderId. */
    private JsonObject saveCutOrder(ShopServer.Req r) {
        JsonObject shopVo = json(r).getAsJsonObject("bargainShopInfoVo");
        JsonObject o = newOrder(r, shopVo.get("payMoney").getAsBigDecimal(), "");
        o.addProperty("orderType", "BARGAIN");
        o.add("shopName", shopVo.get("shopName"));
        JsonArray goodsList = new JsonArray();
        goodsList.add(shopVo.get("goodsInfo"));
        o.add("goodsInfo", goodsList);
        return saved(o);
    }

    /** orderNo -> status 1 for an unpaid order of zero price. */
    private JsonObject checkZeroStatus(ShopServer.Req r) {
        JsonObject o = ownOrder(r);
        if (o == null) {
            return ShopServer.fail("订单不存在");
        }
        boolean zero = unpay(o) && o.get("payMoney").getAsDouble() == 0;
        return ShopServer.ok(obj("status", new JsonPrimitive(zero ? 1 : 0)));
    }

    // ---- Payment ----

    private JsonObject payModes(ShopServer.Req r) {
        if (ownOrder(r) == null) {
            return null; // not an order: the recharge part answers
        }
        JsonArray modes = new JsonArray();
        String[][] all = {{"BALANCE", "余额支付"}, {"WECHAT", "微信支付"}, {"ALIPAY", "支付宝支付"}, {"BANKCARD", "银行卡支付"}};
        for (String[] m : all) {
            JsonObject t = obj("value", new JsonPrimitive(m[0]));
            t.addProperty("text", m[1]);
            t.addProperty("payCountdown", 0);
            if ("BALANCE".equals(m[0])) {
                t.addProperty("balance", balance(s, id(r)));
            }
            modes.add(t);
        }
        return items(modes);
    }

    /** orderNo, password (upper-case MD5) -> PayPrepareBean: a paid trade, or payInfo error / frozen. */
    private JsonObject balancePay(ShopServer.Req r) {
        JsonObject o = ownOrder(r);
        long id = id(r);
        if (o == null || !unpay(o)) {
            return ShopServer.fail("订单不存在或已支付");
        }
        int wrong = wrongPasswords.getOrDefault(id, 0);
        JsonObject wallet = BankRoutes.wallet(s, id);
        String password = wallet.has("tradePassword") ? wallet.get("tradePassword").getAsString() : null;
        if (wrong >= 3 || !r.get("password").equalsIgnoreCase(password)) {
            wrongPasswords.put(id, wrong + 1);
            return ShopServer.ok(obj("payInfo", new JsonPrimitive(wrong + 1 >= 3 ? "frozen" : "error")));
        }
        wrongPasswords.remove(id);
        BigDecimal money = o.get("payMoney").getAsBigDecimal();
        BigDecimal balance = balance(s, id);
        if (balance.compareTo(money) < 0) {
            return ShopServer.ok(unpaid("余额不足"));
        }
        wallet.addProperty("balance", balance.subtract(money).setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
        return ShopServer.ok(paid(o, 3));
    }

    /** orderNo, type: ZEROPAY pays an order of zero price; a bank card (no bank here) stays unpaid. */
    private JsonObject payPre(ShopServer.Req r) {
        JsonObject o = ownOrder(r);
        if (o == null) {
            return null;
        }
        if (!unpay(o)) {
            return ShopServer.fail("订单不存在或已支付");
        }
        if ("ZEROPAY".equals(r.get("type"))) {
            return o.get("payMoney").getAsDouble() == 0 ? ShopServer.ok(paid(o, 0)) : ShopServer.fail("订单金额不为0");
        }
        if ("BANKCARD".equals(r.get("type"))) {
            return ShopServer.ok(unpaid("短信验证码获取失败，请重新操作"));
        }
        return ShopServer.fail("暂不支持该支付方式");
    }

    private JsonObject payQuery(ShopServer.Req r) {
        JsonObject o = trades.get(r.get("tradeNo"));
        return o == null ? null : ShopServer.ok(state(o));
    }

    private JsonObject payQueryByOrderNo(ShopServer.Req r) {
        JsonObject o = ownOrder(r);
        return o == null ? null : ShopServer.ok(state(o));
    }

    /** The card-binding form of the bank's web page; with no bank here it posts back to the stand-in. */
    private JsonObject bindCardParam(ShopServer.Req r) {
        JsonObject d = obj("submitUrl", new JsonPrimitive(s.getBaseUrl() + "/unionpay/bindCard"));
        // sign and orig are fixed empty strings here, whereas a real bank's binding form carries a
        // signature over its fields.
        d.addProperty("sign", "");
        d.addProperty("orig", "");
        d.addProperty("returnurl", s.getBaseUrl() + "/unionpay/return");
        d.addProperty("notifyurl", s.getBaseUrl() + "/unionpay/notify");
        return ShopServer.ok(d);
    }

    private JsonObject unpaid(String message) {
        JsonObject d = obj("status", new JsonPrimitive("02"));
        d.addProperty("message", message);
        return d;
    }

    private JsonObject paid(JsonObject o, int payPath) {
        String tradeNo = "T" + newNo();
        trades.put(tradeNo, o);
        o.addProperty("orderStatus", "undeliver");
        o.addProperty("showRefund", true);
        o.addProperty("payPath", payPath);
        o.addProperty("payTime", now());
        JsonObject d = obj("status", new JsonPrimitive("00"));
        d.add("trade", obj("no", new JsonPrimitive(tradeNo)));
        return d;
    }

    private static JsonObject state(JsonObject o) {
        return obj("state", new JsonPrimitive(unpay(o) ? "unpaid" : "success"));
    }

    /** Whether o is an online order waiting for its payment (a cashier order has no orderStatus). */
    private static boolean unpay(JsonObject o) {
        return o.has("orderStatus") && "unpay".equals(o.get("orderStatus").getAsString());
    }

    // ---- Helpers ----

    private JsonObject newOrder(ShopServer.Req r, BigDecimal payMoney, String orderNo) {
        JsonObject o = shopInfo();
        long orderId = nextId++;
        o.addProperty("orderId", orderId);
        o.addProperty("orderNo", orderNo.isEmpty() ? newNo() : orderNo);
        o.addProperty("memberId", id(r));
        o.addProperty("orderType", "ONLINE");
        o.addProperty("orderStatus", "unpay");
        o.addProperty("placeTime", now());
        o.addProperty("currentTime", now());
        o.addProperty("endTime", String.format("%tF %<tT", System.currentTimeMillis() + 30 * 60000));
        o.addProperty("payMoney", payMoney);
        o.addProperty("payPrice", payMoney);
        o.addProperty("openInvoice", 0);
        o.addProperty("showRefund", false);
        o.addProperty("surpassThreeMonth", false);
        return o;
    }

    private JsonObject saved(JsonObject o) {
        BigDecimal cnt = BigDecimal.ZERO;
        for (JsonElement g : o.getAsJsonArray("goodsInfo")) {
            cnt = cnt.add(g.getAsJsonObject().get("goodsCnt").getAsBigDecimal());
        }
        o.addProperty("totalGoods", cnt);
        orders.put(o.get("orderNo").getAsString(), o);
        s.data.getAsJsonArray("orders").add(o);
        JsonObject d = obj("orderNO", o.get("orderNo"));
        d.add("orderId", o.get("orderId"));
        return ShopServer.ok(d);
    }

    /** The request's order by orderNo or orderId, if it is the member's own. */
    private JsonObject ownOrder(ShopServer.Req r) {
        for (JsonElement e : s.data.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            boolean match = o.get("orderNo").getAsString().equals(r.get("orderNo"))
                    || o.get("orderId").getAsString().equals(r.get("orderId"));
            if (match && o.get("memberId").getAsLong() == id(r)) {
                return o;
            }
        }
        return null;
    }

    private JsonObject shopInfo() {
        JsonObject d = new JsonObject();
        for (String k : new String[]{"shopId", "shopName", "shopAddress", "shopDistance", "shopLatitude", "shopLongitude"}) {
            d.add(k, shop.get(k));
        }
        return d;
    }

    private List<JsonObject> cart(long memberId) {
        return carts.computeIfAbsent(memberId, k -> new ArrayList<>());
    }

    private JsonObject line(long memberId, long cartDetailId) {
        for (JsonObject l : cart(memberId)) {
            if (l.get("cartDetailId").getAsLong() == cartDetailId) {
                return l;
            }
        }
        return null;
    }

    private void addToCart(long memberId, JsonObject goods, int cnt) {
        for (JsonObject l : cart(memberId)) {
            if (l.get("barcodeId").getAsLong() == goods.get("barcodeId").getAsLong()) {
                l.addProperty("cnt", l.get("cnt").getAsInt() + cnt);
                return;
            }
        }
        JsonObject l = obj("cartDetailId", new JsonPrimitive(nextId++));
        l.add("barcodeId", goods.get("barcodeId"));
        l.addProperty("cnt", cnt);
        l.add("goods", goods);
        cart(memberId).add(l);
    }

    /**
     * The lines of a shop ("" = all) joined with their goods: CartGoodsBean, with the price the
     * line is bought at (buyPrice), which the cart reads for lines it has not shown yet.
     */
    private JsonArray lines(long memberId, String shopId) {
        JsonArray a = new JsonArray();
        for (JsonObject l : cart(memberId)) {
            JsonObject g = l.getAsJsonObject("goods").deepCopy();
            if (!shopId.isEmpty() && !shopId.equals(g.get("shopId").getAsString())) {
                continue;
            }
            g.add("cartDetailId", l.get("cartDetailId"));
            g.add("cnt", l.get("cnt"));
            g.add("buyPrice", g.get("goodsPrice"));
            a.add(g);
        }
        return a;
    }

    /** The goods of a barcode in the member's cart, else one of the sample cart goods, or null. */
    private JsonObject known(long memberId, long barcodeId) {
        for (JsonObject l : cart(memberId)) {
            if (l.get("barcodeId").getAsLong() == barcodeId) {
                return l.getAsJsonObject("goods");
            }
        }
        return own(barcodeId);
    }

    /** One of the sample cart goods with the sample cart's shop, or null. */
    private JsonObject own(long barcodeId) {
        JsonObject g = goods(barcodeId);
        if (g != null) {
            g = g.deepCopy();
            g.add("shopId", shop.get("shopId"));
        }
        return g;
    }

    private String shopName(String shopId) {
        for (JsonElement e : s.data.getAsJsonArray("shops")) {
            if (e.getAsJsonObject().get("shopId").getAsString().equals(shopId)) {
                return e.getAsJsonObject().get("shopName").getAsString();
            }
        }
        return shop.get("shopName").getAsString();
    }

    private JsonObject goods(long barcodeId) {
        for (JsonElement e : s.data.getAsJsonArray("cartGoods")) {
            if (e.getAsJsonObject().get("barcodeId").getAsLong() == barcodeId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject coupon(long id) {
        for (JsonElement e : s.data.getAsJsonArray("cartCoupons")) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The coupons of a kind that money reaches (usable) or does not reach. */
    private List<JsonObject> usable(String type, BigDecimal money, boolean usable) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.data.getAsJsonArray("cartCoupons")) {
            JsonObject c = e.getAsJsonObject();
            boolean reached = money.compareTo(c.get("limitMoney").getAsBigDecimal()) >= 0;
            if (type.equals(c.get("type").getAsString()) && reached == usable) {
                list.add(c);
            }
        }
        return list;
    }

    private JsonObject bestCoupon(String type, BigDecimal money) {
        JsonObject best = null;
        for (JsonObject c : usable(type, money, true)) {
            if (best == null || c.get("money").getAsDouble() > best.get("money").getAsDouble()) {
                best = c;
            }
        }
        return best;
    }

    private static BigDecimal goodsMoney(JsonArray goodsInfos) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonElement e : goodsInfos) {
            JsonObject g = e.getAsJsonObject();
            sum = sum.add(g.get("price").getAsBigDecimal().multiply(g.get("goodsCnt").getAsBigDecimal()));
        }
        return sum;
    }

    /** The money of the goods that take coupons. */
    private static BigDecimal couponBase(JsonArray goodsInfos) {
        JsonArray taking = new JsonArray();
        for (JsonElement e : goodsInfos) {
            JsonElement use = e.getAsJsonObject().get("useCoupon");
            if (use != null && use.getAsBoolean()) {
                taking.add(e);
            }
        }
        return goodsMoney(taking);
    }

    private static JsonObject json(ShopServer.Req r) {
        return r.json == null ? new JsonObject() : r.json.getAsJsonObject();
    }

    private static JsonObject items(Iterable<? extends JsonElement> list) {
        JsonObject o = ShopServer.ok(null);
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        o.add("items", a);
        return o;
    }

    private static JsonObject obj(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static long id(ShopServer.Req r) {
        return r.member.get("memberId").getAsLong();
    }

    private static long num(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private String newNo() {
        return String.format("%tY%<tm%<td%<tH%<tM%<tS%04d", System.currentTimeMillis(), nextId++);
    }

    private static String now() {
        return String.format("%tF %<tT", System.currentTimeMillis());
    }
}
