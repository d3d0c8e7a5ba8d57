// The stand-in's paths of the member's money: balance, bills, recharge, bank cards, real-name and
// the trade password. State is per server and per member, in memory only; the sample data are the
// "bank" key of shop-data.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class BankRoutes {

    private static final Map<ShopServer, BankRoutes> INSTANCES = new WeakHashMap<>();
    private static final int PAGE_SIZE = 10;

    private final JsonObject sample;
    private final SecureRandom random = new SecureRandom();
    /** memberId -> the member's wallet: balance, tradePassword (MD5 hex), wrongTries, real, cards, payCards, trades, remind. */
    private final Map<Long, JsonObject> wallets = new HashMap<>();
    /** Recharge order number -> {memberId, money, mode, state}. */
    private final Map<String, JsonObject> recharges = new HashMap<>();
    /** Trade number -> recharge order number. */
    private final Map<String, String> trades = new HashMap<>();
    /** The last code "sent" by SMS for a card binding or a card payment, by memberId. */
    private final Map<Long, String> codes = new HashMap<>();
    private long seq = 1000;

    private BankRoutes(ShopServer s) {
        sample = s.data.getAsJsonObject("bank");
    }

    static void register(ShopServer s) {
        BankRoutes b = new BankRoutes(s);
        synchronized (INSTANCES) {
            INSTANCES.put(s, b);
        }
        s.route("pingan/accountBalance", true, b::balance);
        s.route("pingan/getAccountState", true, r -> ShopServer.ok(new JsonPrimitive(true)));
        s.route("pay/tradelist", true, b::tradeList);
        s.route("pingan/isReal", true, r -> ShopServer.ok(new JsonPrimitive(b.wallet(r).has("real"))));
        s.route("pingan/isSetPwd", true, r -> ShopServer.ok(new JsonPrimitive(b.wallet(r).has("tradePassword"))));
        s.route("pingan/bindCard/checkPassword", true, b::checkPassword);
        s.route("pingan/getBindBankList", true, b::bindBankList);
        s.route("pingan/getBankList", true, r -> items(b.sample.get("banks")));
        s.route("pingan/getCardType", true, r -> items(b.sample.get("certTypes")));
        s.route("pingan/getBankRegion", true, b::region);
        s.route("pingan/bindCard", true, b::bindCard);
        s.route("pingan/bindCardCheck", true, b::bindCardCheck);
        s.route("pingan/realInfo", true, b::realInfo);
        s.route("pingan/unbindRelateAcct", true, b::unbindCard);
        s.route("pay/queryUnionBindCardInfo", true, r -> items(b.wallet(r).get("payCards")));
        s.route("account/unBindPayCard", true, b::unbindPayCard);
        s.route("pay/findPayMode", true, r -> items(b.sample.get("rechargeModes")));
        s.route("order/recharge", true, b::recharge);
        s.route("pay/pre", true, b::payPrepare);
        s.route("pay/unionPay", true, b::unionPay);
        s.route("pay/query", true, r -> b.payState(b.trades.get(r.get("tradeNo"))));
        s.route("pay/queryByOrderNo", false, r -> b.payState(r.get("orderNo")));
        s.route("whitebar/shop/msgRemindStatus", true, r -> ShopServer.ok(b.wallet(r).get("remind")));
        s.route("whitebar/shop/msgRemind", true, b::setRemind);
        s.route("pingan/getBranchBank", true, r -> branches(s, r));
    }

    /** The last code "sent" by SMS to the member of the server (card binding or card payment), or amount paid to a card being bound. */
    public static String lastCode(ShopServer s, long memberId) {
        synchronized (s) {
            return INSTANCES.get(s).codes.get(memberId);
        }
    }

    /** The member's wallet, made from the sample wallet on first use. */
    private JsonObject wallet(ShopServer.Req r) {
        return wallet(r.member.get("memberId").getAsLong());
    }

    private JsonObject wallet(long memberId) {
        return wallets.computeIfAbsent(memberId, k -> sample.getAsJsonObject("wallet").deepCopy());
    }

    /** The member's wallet (balance, trade password...), which the payment part debits too. */
    public static JsonObject wallet(ShopServer s, long memberId) {
        return INSTANCES.get(s).wallet(memberId);
    }

    private static JsonObject items(JsonElement items) {
        JsonObject o = ShopServer.ok(null);
        o.add("items", items);
        return o;
    }

    private static String money(BigDecimal m) {
        return m.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private String newNo(String prefix) {
        return prefix + new SimpleDateFormat("yyyyMMdd").format(new Date()) + (++seq);
    }

    private String sendCode(ShopServer.Req r) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(r.member.get("memberId").getAsLong(), code);
        System.out.println("SMS code for " + r.member.get("mobile").getAsString() + ": " + code);
        return code;
    }

    private boolean useCode(ShopServer.Req r, String code) {
        long id = r.member.get("memberId").getAsLong();
        if (code.isEmpty() || !code.equals(codes.get(id))) {
            return false;
        }
        codes.remove(id);
        return true;
    }

    // ---- Balance and bills ----

    /** role -> AccountBalanceBean. */
    private JsonObject balance(ShopServer.Req r) {
        JsonObject w = wallet(r);
        JsonObject d = new JsonObject();
        d.addProperty("memberCode", r.member.get("memberId").getAsString());
        d.addProperty("balance", w.get("balance").getAsString());
        d.addProperty("withdrawCashBal", w.get("balance").getAsString());
        d.addProperty("unableBal", "0.00");
        return ShopServer.ok(d);
    }

    /** type (all, income, expend), page (from 1) -> items: SellerTradeBill, newest first. */
    private JsonObject tradeList(ShopServer.Req r) {
        String type = r.get("type");
        int page = r.get("page").isEmpty() ? 1 : Integer.parseInt(r.get("page"));
        JsonArray all = wallet(r).getAsJsonArray("trades");
        JsonArray matching = new JsonArray();
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject t = all.get(i).getAsJsonObject();
            boolean income = t.get("money").getAsDouble() >= 0;
            if ("all".equals(type) || ("income".equals(type) && income) || ("expend".equals(type) && !income)) {
                matching.add(t);
            }
        }
        JsonArray pageItems = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < matching.size() && i < page * PAGE_SIZE; i++) {
            pageItems.add(matching.get(i));
        }
        return items(pageItems);
    }

    private void addTrade(JsonObject w, String type, String typeDesc, BigDecimal money, String mode, String modeText) {
        JsonObject t = new JsonObject();
        t.addProperty("createTime", System.currentTimeMillis());
        t.addProperty("type", type);
        t.addProperty("typeDesc", typeDesc);
        t.addProperty("money", money);
        JsonObject m = new JsonObject();
        m.addProperty("value", mode);
        m.addProperty("text", modeText);
        t.add("mode", m);
        t.addProperty("no", newNo("T"));
        t.addProperty("state", "success");
        t.addProperty("moneyText", (money.signum() >= 0 ? "+" : "") + money(money));
        w.getAsJsonArray("trades").add(t);
    }

    // ---- Trade password ----

    /**
     * newPassword + confirmPassword (MD5 hex) set the password; password checks it. -> data.payInfo:
     * "" when set or right, "error" when wrong, "frozen" from the third wrong try on.
     */
    private JsonObject checkPassword(ShopServer.Req r) {
        JsonObject w = wallet(r);
        JsonObject d = new JsonObject();
        if (!r.get("newPassword").isEmpty()) {
            if (!r.get("newPassword").equalsIgnoreCase(r.get("confirmPassword"))) {
                return ShopServer.fail("两次输入的密码不一致");
            }
            w.addProperty("tradePassword", r.get("newPassword").toUpperCase());
            w.addProperty("wrongTries", 0);
            d.addProperty("payInfo", "");
            return ShopServer.ok(d);
        }
        if (!w.has("tradePassword")) {
            return ShopServer.fail("请先设置交易密码");
        }
        d.addProperty("payInfo", checkTradePassword(w, r.get("password")));
        return ShopServer.ok(d);
    }

    /** "" for the right password, else "error", or "frozen" from the third wrong try on. */
    private static String checkTradePassword(JsonObject w, String md5) {
        int tries = w.get("wrongTries").getAsInt();
        if (tries < 3 && md5.equalsIgnoreCase(w.get("tradePassword").getAsString())) {
            w.addProperty("wrongTries", 0);
            return "";
        }
        w.addProperty("wrongTries", ++tries);
        return tries >= 3 ? "frozen" : "error";
    }

    // ---- Withdrawal cards and real-name ----

    /** -> BankManageBean. */
    private JsonObject bindBankList(ShopServer.Req r) {
        JsonObject d = new JsonObject();
        JsonArray cards = wallet(r).getAsJsonArray("cards");
        d.addProperty("bindStatus", cards.size() > 0);
        d.add("bindBankCardList", cards);
        return ShopServer.ok(d);
    }

    /** No code -> provinces; code (a province's) -> its cities. items: {code, name}. */
    private JsonObject region(ShopServer.Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : sample.getAsJsonArray("regions")) {
            JsonObject p = e.getAsJsonObject();
            if (r.get("code").isEmpty()) {
                JsonObject o = new JsonObject();
                o.add("code", p.get("code"));
                o.add("name", p.get("name"));
                out.add(o);
            } else if (p.get("code").getAsString().equals(r.get("code"))) {
                out = p.getAsJsonArray("cities");
            }
        }
        return items(out);
    }

    /**
     * cardCode, IDCard, aprShowmsg, cardName, mobile, cardType (+ bankDreccode, bankBnkcode) ->
     * BindCardBean with status 1: a code goes by SMS to the card's phone (to the log here); for a
     * card starting 6230, status 2: a small amount goes to the card (to the log), to be typed back.
     */
    private JsonObject bindCard(ShopServer.Req r) {
        String card = r.get("cardCode");
        if (!card.matches("\\d{12,19}")) {
            return ShopServer.fail("银行卡号有误，请核对后重新输入");
        }
        if (!r.get("IDCard").matches("\\d{17}[\\dXx]")) {
            return ShopServer.fail("证件号码有误，请核对后重新输入");
        }
        for (JsonElement e : wallet(r).getAsJsonArray("cards")) {
            if (e.getAsJsonObject().get("cardCode").getAsString().equals(card)) {
                return ShopServer.fail("该银行卡已绑定");
            }
        }
        JsonObject pending = new JsonObject();
        for (String k : new String[]{"cardCode", "IDCard", "aprShowmsg", "cardName", "mobile"}) {
            pending.addProperty(k, r.get(k));
        }
        wallet(r).add("pending", pending);
        int status = card.startsWith("6230") ? 2 : 1;
        if (status == 1) {
            sendCode(r);
        } else {
            String amount = String.format("0.%02d", 1 + random.nextInt(99));
            codes.put(r.member.get("memberId").getAsLong(), amount);
            System.out.println("Amount paid to card " + card + ": " + amount);
        }
        JsonObject d = new JsonObject();
        d.addProperty("memberId", r.member.get("memberId").getAsString());
        d.addProperty("status", status);
        d.addProperty("tranNetMemberCode", "M" + r.member.get("memberId").getAsString());
        d.addProperty("subAcctNo", "SA" + r.member.get("memberId").getAsString());
        d.addProperty("cardCode", card);
        return ShopServer.ok(d);
    }

    /** memberId, status, tranNetMemberCode, subAcctNo, cardCode, checkCode -> binds the card, real-name done. */
    private JsonObject bindCardCheck(ShopServer.Req r) {
        JsonObject w = wallet(r);
        JsonObject p = w.has("pending") ? w.getAsJsonObject("pending") : null;
        if (p == null || !p.get("cardCode").getAsString().equals(r.get("cardCode"))) {
            return ShopServer.fail("请重新提交绑卡申请");
        }
        if (!useCode(r, r.get("checkCode"))) {
            return ShopServer.fail(r.get("status").equals("2") ? "验证金额错误" : "验证码错误");
        }
        w.remove("pending");
        String card = p.get("cardCode").getAsString();
        JsonObject c = new JsonObject();
        c.addProperty("id", ++seq);
        c.addProperty("bankName", p.get("aprShowmsg").getAsString());
        c.addProperty("bankCardCode", "**** **** **** " + card.substring(card.length() - 4));
        c.addProperty("icon", "");
        c.addProperty("picUrl", "");
        c.addProperty("cardCode", card);
        w.getAsJsonArray("cards").add(c);
        if (!w.has("real")) {
            String id = p.get("IDCard").getAsString();
            JsonObject real = new JsonObject();
            real.add("realName", p.get("cardName"));
            real.addProperty("realCodeFirst", id.substring(0, 1));
            real.addProperty("realCodeLast", id.substring(id.length() - 1));
            real.addProperty("realTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            w.add("real", real);
        }
        return ShopServer.ok(null);
    }

    /** -> RealInfoBean. */
    private JsonObject realInfo(ShopServer.Req r) {
        JsonObject w = wallet(r);
        return w.has("real") ? ShopServer.ok(w.get("real")) : ShopServer.fail("尚未实名认证");
    }

    /** bankId, role, payPassword (MD5 hex), savePwd -> removes the withdrawal card. */
    private JsonObject unbindCard(ShopServer.Req r) {
        JsonObject w = wallet(r);
        if (!w.has("tradePassword") || !checkTradePassword(w, r.get("payPassword")).isEmpty()) {
            return ShopServer.fail("交易密码错误");
        }
        for (Iterator<JsonElement> it = w.getAsJsonArray("cards").iterator(); it.hasNext(); ) {
            if (it.next().getAsJsonObject().get("id").getAsString().equals(r.get("bankId"))) {
                it.remove();
                return ShopServer.ok(null);
            }
        }
        return ShopServer.fail("银行卡不存在");
    }

    // ---- Payment cards ----

    /** openId, customerId, role -> removes the payment card. */
    private JsonObject unbindPayCard(ShopServer.Req r) {
        for (Iterator<JsonElement> it = wallet(r).getAsJsonArray("payCards").iterator(); it.hasNext(); ) {
            if (it.next().getAsJsonObject().get("openId").getAsString().equals(r.get("openId"))) {
                it.remove();
                return ShopServer.ok(null);
            }
        }
        return ShopServer.fail("银行卡不存在");
    }

    // ---- Recharge ----

    /** type, money, mode -> RechargePrepareBean {no}. */
    private JsonObject recharge(ShopServer.Req r) {
        BigDecimal money;
        try {
            money = new BigDecimal(r.get("money"));
        } catch (NumberFormatException e) {
            return ShopServer.fail("充值金额有误");
        }
        if (money.compareTo(new BigDecimal("0.1")) < 0) {
            return ShopServer.fail("充值金额不得小于0.1");
        }
        JsonObject o = new JsonObject();
        o.add("memberId", r.member.get("memberId"));
        o.addProperty("money", money);
        o.addProperty("mode", r.get("mode"));
        o.addProperty("state", "unpay");
        String no = newNo("R");
        recharges.put(no, o);
        JsonObject d = new JsonObject();
        d.addProperty("no", no);
        return ShopServer.ok(d);
    }

    /**
     * orderNo, type, payType, openId (bank card) -> PayPrepareBean. A bank card gets status "01"
     * and a code by SMS; WeChat and Alipay get SDK parameters that no wallet app here can use.
     */
    private JsonObject payPrepare(ShopServer.Req r) {
        JsonObject o = recharges.get(r.get("orderNo"));
        if (o == null) {
            return ShopServer.fail("订单不存在");
        }
        String tradeNo = newNo("T");
        trades.put(tradeNo, r.get("orderNo"));
        JsonObject d = new JsonObject();
        JsonObject t = new JsonObject();
        t.addProperty("no", tradeNo);
        d.add("trade", t);
        if ("BANKCARD".equalsIgnoreCase(r.get("type"))) {
            if (!hasPayCard(r, r.get("openId"))) {
                d.addProperty("status", "02");
                d.addProperty("message", "请选择银行卡");
                return ShopServer.ok(d);
            }
            o.addProperty("openId", r.get("openId"));
            sendCode(r);
            d.addProperty("status", "01");
        } else {
            JsonObject sdk = new JsonObject();
            sdk.addProperty("orderInfo", "no_wallet_app");
            sdk.addProperty("appId", "no_wallet_app");
            d.add("sdkParams", sdk);
        }
        return ShopServer.ok(d);
    }

    private boolean hasPayCard(ShopServer.Req r, String openId) {
        for (JsonElement e : wallet(r).getAsJsonArray("payCards")) {
            if (e.getAsJsonObject().get("openId").getAsString().equals(openId)) {
                return true;
            }
        }
        return false;
    }

    /** tradeNo, verifyCode, openId -> PayPrepareBean status "00" paid; a wrong code is a failure. */
    private JsonObject unionPay(ShopServer.Req r) {
        String no = trades.get(r.get("tradeNo"));
        JsonObject o = no == null ? null : recharges.get(no);
        if (o == null || !r.get("openId").equals(o.has("openId") ? o.get("openId").getAsString() : null)) {
            return ShopServer.fail("交易不存在");
        }
        if (!useCode(r, r.get("verifyCode"))) {
            return ShopServer.fail("验证码错误");
        }
        if ("unpay".equals(o.get("state").getAsString())) {
            o.addProperty("state", "success");
            JsonObject w = wallet(r);
            BigDecimal money = o.get("money").getAsBigDecimal();
            w.addProperty("balance", money(w.get("balance").getAsBigDecimal().add(money)));
            addTrade(w, "recharge", "余额充值", money, "BANKCARD", "银行卡");
        }
        JsonObject d = new JsonObject();
        d.addProperty("status", "00");
        return ShopServer.ok(d);
    }

    /** A recharge order's number -> PayResultBean {state}: success, or unpay while nothing paid it. */
    private JsonObject payState(String orderNo) {
        JsonObject o = orderNo == null ? null : recharges.get(orderNo);
        if (o == null) {
            return ShopServer.fail("交易不存在");
        }
        JsonObject d = new JsonObject();
        d.add("state", o.get("state"));
        return ShopServer.ok(d);
    }

    /** remind (true/false) -> sets the repayment reminder. */
    private JsonObject setRemind(ShopServer.Req r) {
        wallet(r).addProperty("remind", Boolean.parseBoolean(r.get("remind")));
        return ShopServer.ok(null);
    }

    /**
     * aprValue, cityAreacode, keyword (part of the name, may be empty) -> items of the bank's
     * opening branches in the city {bankLname, bankBnkcode, bankDreccode}, from the top-level
     * "branches" of shop-data.json.
     */
    private static JsonObject branches(ShopServer s, ShopServer.Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.data.getAsJsonArray("branches")) {
            JsonObject b = e.getAsJsonObject();
            if (b.get("aprValue").getAsString().equals(r.get("aprValue"))
                    && b.get("cityAreacode").getAsString().equals(r.get("cityAreacode"))
                    && b.get("bankLname").getAsString().contains(r.get("keyword"))) {
                out.add(b);
            }
        }
        return items(out);
    }
}
