// The stand-in's paths of "Mine": member centre, settings, account security, roles, personal info,
// feedback and invoices. Per-member figures come from the "account" key of shop-data.json; what
// the app sends is kept in memory.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

class AccountRoutes {

    private static final Map<ShopServer, AccountRoutes> BY_SERVER = new WeakHashMap<>();

    private final ShopServer s;
    private final JsonObject accounts;
    private final JsonArray titles;
    private final JsonArray invoices;
    private final JsonArray uploads = new JsonArray();
    final JsonArray feedbacks = new JsonArray();
    final JsonArray shopApplications = new JsonArray();
    private long nextId = 1000;

    private AccountRoutes(ShopServer s) {
        this.s = s;
        accounts = s.data.getAsJsonObject("account").deepCopy();
        titles = s.data.getAsJsonArray("invoiceTitles").deepCopy();
        invoices = s.data.getAsJsonArray("invoices").deepCopy();
        s.data.add("uploads", uploads);
    }

    static void register(ShopServer s) {
        AccountRoutes a = new AccountRoutes(s);
        BY_SERVER.put(s, a);
        s.route("member/idx", true, a::memberCenter);
        s.route("platform/platformMemberLevel", true, r -> ShopServer.ok(a.account(r).get("level")));
        s.route("newCoupon/memberCouponNum", true, r -> ShopServer.ok(a.account(r).get("coupons")));
        s.route("app/getNewVersion", false, r -> ShopServer.ok(s.data.get("appVersion")));
        s.route("member/logOut", true, a::cancelAccount);
        s.route("member/personal", true, a::personal);
        s.route("member/personal/modify", true, a::modifyPersonal);
        s.route("res/uploadBase64", false, a::upload);
        s.route("operated/feedback/save", true, a::feedback);
        s.route("shop/setpassword", true, a::setTradePassword);
        s.route("member/role/switch", true, a::roles);
        s.route("member/isHavePassword", false, a::hasPassword);
        s.route("member/role/add/second", false, a::applyShop);
        s.route("merchant/register/second", false, a::applyShop);
        s.route("invoiceTitle/invoiceTitleList", true, r -> a.items(a.mine(a.titles, r)));
        s.route("invoiceTitle/invoiceTitleDetail", true, a::titleDetail);
        s.route("invoiceTitle/editInvoiceTitle", true, a::editTitle);
        s.route("invoiceTitle/deleteInvoiceTitle", true, a::deleteTitle);
        s.route("invoice/applyInvoice", true, a::applyInvoice);
        s.route("invoice/getAppInvoiceDetail", true, a::invoiceDetail);
    }

    /** The member's figures; a member the sample data lacks gets empty ones. */
    private JsonObject account(ShopServer.Req r) {
        String id = r.member.get("memberId").getAsString();
        if (!accounts.has(id)) {
            JsonObject a = new JsonObject();
            a.addProperty("memberNo", "M00" + id);
            a.addProperty("level", 1);
            a.addProperty("coupons", 0);
            a.addProperty("roleNumber", 1);
            accounts.add(id, a);
        }
        return accounts.getAsJsonObject(id);
    }

    private JsonObject items(JsonArray list) {
        JsonObject o = ShopServer.ok(null);
        o.add("items", list);
        return o;
    }

    private JsonArray mine(JsonArray list, ShopServer.Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get("memberId").equals(r.member.get("memberId"))) {
                out.add(e);
            }
        }
        return out;
    }

    private JsonObject find(JsonArray list, String key, String value, ShopServer.Req r) {
        for (JsonElement e : mine(list, r)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    // ---- Member centre, settings, security ----

    /** MemberPersonInfoBean. */
    private JsonObject memberCenter(ShopServer.Req r) {
        JsonObject a = account(r);
        JsonObject d = new JsonObject();
        for (String k : new String[]{"mobile", "nickName", "score"}) {
            d.add(k, r.member.get(k));
        }
        d.add("headerProfile", a.get("header"));
        d.add("birthDate", a.get("birthDate"));
        d.add("gender", a.get("gender"));
        for (String k : new String[]{"memberNo", "paying", "shipping", "receipting", "saleReturn"}) {
            d.add(k, a.get(k));
        }
        d.add("couponCnt", a.get("coupons"));
        return ShopServer.ok(d);
    }

    /** data: SUCCESS (the reasons the real server may give instead are not kept here). */
    private JsonObject cancelAccount(ShopServer.Req r) {
        account(r).addProperty("cancelled", true);
        return ShopServer.ok(new JsonPrimitive("SUCCESS"));
    }

    /** PersonInfoBean: the gender as shown (男/女). */
    private JsonObject personal(ShopServer.Req r) {
        JsonObject a = account(r);
        JsonObject d = new JsonObject();
        d.add("header", a.get("header"));
        d.add("nickName", r.member.get("nickName"));
        d.add("gender", a.get("gender"));
        d.add("birthDate", a.get("birthDate"));
        return ShopServer.ok(d);
    }

    /** option HEADER (headerId), GENDER (male/female), BIRTHDATE (yyyy-MM-dd), NICKNAME (nickName). */
    private JsonObject modifyPersonal(ShopServer.Req r) {
        JsonObject a = account(r);
        switch (r.get("option")) {
            case "HEADER":
                JsonObject pic = null;
                for (JsonElement e : uploads) {
                    if (e.getAsJsonObject().get("id").getAsString().equals(r.get("headerId"))) {
                        pic = e.getAsJsonObject();
                    }
                }
                if (pic == null) {
                    return ShopServer.fail("图片不存在");
                }
                a.add("header", pic.get("url"));
                break;
            case "GENDER":
                if (!r.get("gender").matches("male|female")) {
                    return ShopServer.fail("性别有误");
                }
                a.addProperty("gender", r.get("gender").equals("male") ? "男" : "女");
                break;
            case "BIRTHDATE":
                if (!r.get("birthDate").matches("\\d{4}-\\d{2}-\\d{2}")) {
                    return ShopServer.fail("生日格式有误");
                }
                a.addProperty("birthDate", r.get("birthDate"));
                break;
            case "NICKNAME":
                r.member.addProperty("nickName", r.get("nickName"));
                break;
            default:
                return ShopServer.fail("未知的修改项");
        }
        return ShopServer.ok(null);
    }

    /** A JSON array of {body (Base64), type, originalName} -> items [{id, uid, url}]. */
    private JsonObject upload(ShopServer.Req r) {
        if (r.json == null || !r.json.isJsonArray() || r.json.getAsJsonArray().size() == 0) {
            return ShopServer.fail("请选择图片");
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : r.json.getAsJsonArray()) {
            JsonObject in = e.getAsJsonObject();
            if (!in.has("body") || in.get("body").getAsString().isEmpty()) {
                return ShopServer.fail("图片内容为空");
            }
            String uid = UUID.randomUUID().toString().replace("-", "");
            JsonObject pic = new JsonObject();
            pic.addProperty("id", nextId++);
            pic.addProperty("uid", uid);
            pic.addProperty("url", "/res/" + uid + ".png");
            uploads.add(pic);
            out.add(pic);
        }
        return items(out);
    }

    private JsonObject feedback(ShopServer.Req r) {
        if (r.get("describe").isEmpty()) {
            return ShopServer.fail("反馈内容不能为空");
        }
        JsonObject f = new JsonObject();
        f.addProperty("describe", r.get("describe"));
        f.addProperty("image", r.get("image"));
        f.add("memberId", r.member.get("memberId"));
        feedbacks.add(f);
        return ShopServer.ok(null);
    }

    /** mobile, code (the SMS code), newpassword and password (both MD5 hex), type. */
    private JsonObject setTradePassword(ShopServer.Req r) {
        if (!r.get("mobile").equals(r.member.get("mobile").getAsString())) {
            return ShopServer.fail("手机号与账号不符");
        }
        if (!smsCodeMatches(r.get("mobile"), r.get("code"))) {
            return ShopServer.fail("验证码错误");
        }
        if (!r.get("newpassword").equalsIgnoreCase(r.get("password"))) {
            return ShopServer.fail("两次输入的密码不一致");
        }
        account(r).addProperty("tradePassword", r.get("password").toUpperCase());
        return ShopServer.ok(null);
    }

    private boolean smsCodeMatches(String mobile, String code) {
        String sent = s.lastSmsCode(mobile);
        return sent != null && sent.equals(code);
    }

    // ---- Roles and shop applications ----

    /** ChangeRoleBean. */
    private JsonObject roles(ShopServer.Req r) {
        JsonObject a = account(r);
        JsonObject d = new JsonObject();
        d.add("roleNumber", a.get("roleNumber"));
        d.add("status", a.get("roleStatus"));
        d.add("mobile", r.member.get("mobile"));
        d.add("nickName", r.member.get("nickName"));
        d.add("header", a.get("header"));
        d.add("shopName", a.get("shopName"));
        return ShopServer.ok(d);
    }

    /** success when the phone's member has a login password (the form then asks for none). */
    private JsonObject hasPassword(ShopServer.Req r) {
        for (JsonObject m : s.members.values()) {
            if (m.get("mobile").getAsString().equals(r.get("mobile"))) {
                return m.get("password").getAsString().isEmpty() ? ShopServer.fail("未设置密码") : ShopServer.ok(null);
            }
        }
        return ShopServer.fail("未设置密码");
    }

    /** The shop form: checked as the server would, then kept; the member's role goes to audit. */
    private JsonObject applyShop(ShopServer.Req r) {
        if (!smsCodeMatches(r.get("mobile"), r.get("checkCode"))) {
            return ShopServer.fail("验证码错误");
        }
        for (String k : new String[]{"shopName", "contactName", "address", "houseNumber", "shopLongitude",
                "shopLatitude", "businessIicenseImgUid", "cardFrontImgUid", "cardBackImgUid", "shopImgUid"}) {
            if (r.get(k).isEmpty()) {
                return ShopServer.fail("资料不完整：" + k);
            }
        }
        JsonObject app = new JsonObject();
        for (String k : r.params.keySet()) {
            app.addProperty(k, r.get(k));
        }
        shopApplications.add(app);
        for (JsonObject m : s.members.values()) {
            if (m.get("mobile").getAsString().equals(r.get("mobile"))) {
                JsonObject a = accounts.getAsJsonObject(m.get("memberId").getAsString());
                if (a != null) {
                    a.addProperty("roleStatus", "audit");
                }
            }
        }
        return ShopServer.ok(null);
    }

    // ---- Invoices ----

    private JsonObject titleDetail(ShopServer.Req r) {
        JsonObject t = find(titles, "id", r.get("id"), r);
        return t == null ? ShopServer.fail("发票抬头不存在") : ShopServer.ok(t);
    }

    /** Adds a title, or edits the member's title id. */
    private JsonObject editTitle(ShopServer.Req r) {
        JsonObject t;
        if (r.get("id").isEmpty()) {
            t = new JsonObject();
            t.addProperty("id", nextId++);
            t.add("memberId", r.member.get("memberId"));
            titles.add(t);
        } else {
            t = find(titles, "id", r.get("id"), r);
            if (t == null) {
                return ShopServer.fail("发票抬头不存在");
            }
        }
        t.addProperty("type", Integer.parseInt(r.get("type")));
        t.addProperty("name", r.get("name"));
        for (String k : new String[]{"identificationCode", "accountType", "bankAccount", "registerAddress",
                "registerMobile"}) {
            t.addProperty(k, "2".equals(r.get("type")) ? r.params.get(k) : null);
        }
        return ShopServer.ok(null);
    }

    private JsonObject deleteTitle(ShopServer.Req r) {
        JsonObject t = find(titles, "id", r.get("invoiceTitleId"), r);
        if (t == null) {
            return ShopServer.fail("发票抬头不存在");
        }
        titles.remove(t);
        return ShopServer.ok(null);
    }

    /** One invoice an order: a refused one may be applied for again. */
    private JsonObject applyInvoice(ShopServer.Req r) {
        JsonObject old = find(invoices, "orderNo", r.get("orderNo"), r);
        if (old != null && old.get("status").getAsInt() != -1) {
            return ShopServer.fail("该订单已申请过发票");
        }
        if (find(titles, "id", r.get("invoiceTitleId"), r) == null) {
            return ShopServer.fail("请选择发票抬头");
        }
        if (r.get("receiveAddress").isEmpty()) {
            return ShopServer.fail("请选择收票人地址");
        }
        JsonObject inv = new JsonObject();
        inv.addProperty("orderNo", r.get("orderNo"));
        inv.add("memberId", r.member.get("memberId"));
        inv.addProperty("status", 0);
        inv.addProperty("result", "");
        double money = old == null ? 0 : old.get("payMoney").getAsDouble();
        inv.addProperty("invoiceMoney", money);
        inv.addProperty("payMoney", money);
        inv.addProperty("createTime", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        inv.addProperty("invoiceType", r.get("invoiceType"));
        inv.addProperty("content", r.get("content"));
        inv.addProperty("invoiceTitleId", Long.parseLong(r.get("invoiceTitleId")));
        for (String k : new String[]{"receiveName", "receiveAddress", "receiveMobile"}) {
            inv.addProperty(k, r.get(k));
        }
        inv.add("picUrl", new JsonArray());
        if (old != null) {
            invoices.remove(old);
        }
        invoices.add(inv);
        return ShopServer.ok(null);
    }

    /**
     * The invoice asked for with a new order (InvoiceParamBean), applied for as the invoice page does,
     * with the order's money; the order gets its title's name (invoiceName). A refusal is returned.
     */
    static JsonObject orderInvoice(ShopServer s, ShopServer.Req r, JsonObject order, JsonObject param) {
        AccountRoutes a = BY_SERVER.get(s);
        ShopServer.Req apply = new ShopServer.Req();
        apply.member = r.member;
        apply.params.put("orderNo", order.get("orderNo").getAsString());
        apply.params.put("invoiceType", param.get("invoiceType").getAsString());
        apply.params.put("content", param.get("invoiceContent").getAsString());
        apply.params.put("invoiceTitleId", param.get("invoiceTitleId").getAsString());
        JsonObject to = MemberRoutes.address(s, r.member.get("memberId").getAsLong(), param.get("addressId").getAsLong());
        if (to != null) {
            apply.params.put("receiveName", to.get("receiverName").getAsString());
            apply.params.put("receiveAddress", to.get("address").getAsString() + to.get("houseNumber").getAsString());
            apply.params.put("receiveMobile", to.get("receiverMobile").getAsString());
        }
        JsonObject answer = a.applyInvoice(apply);
        if (answer.get("success").getAsBoolean()) {
            JsonObject inv = a.find(a.invoices, "orderNo", apply.get("orderNo"), r);
            inv.add("invoiceMoney", order.get("payMoney"));
            inv.add("payMoney", order.get("payMoney"));
            order.add("invoiceName", a.find(a.titles, "id", apply.get("invoiceTitleId"), r).get("name"));
        }
        return answer;
    }

    /** InvoiceDetailBean: the invoice with its title's fields. */
    private JsonObject invoiceDetail(ShopServer.Req r) {
        JsonObject inv = find(invoices, "orderNo", r.get("orderNo"), r);
        if (inv == null) {
            return ShopServer.fail("该订单未申请发票");
        }
        JsonObject d = inv.deepCopy();
        JsonObject t = find(titles, "id", inv.get("invoiceTitleId").getAsString(), r);
        if (t != null) {
            for (String k : new String[]{"type", "name", "identificationCode", "accountType", "bankAccount",
                    "registerAddress", "registerMobile"}) {
                d.add(k, t.get(k));
            }
        }
        return ShopServer.ok(d);
    }
}
