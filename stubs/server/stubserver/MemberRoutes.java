// The shop API stand-in's paths of addresses, coupons and cards, points and messages. Addresses
// and messages live in the server's data (s.data) and change with what the app sends.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

public final class MemberRoutes {

    private static final int PAGE_SIZE = 10;
    /** The message types of the centre: msgType and the title the app maps to its page. */
    private static final String[][] MSG_TYPES = {{"cOrder", "订单提醒"}, {"advice", "服务通知"}, {"activity", "优惠活动"}};

    private MemberRoutes() {
    }

    static void register(ShopServer s) {
        // Addresses
        s.route("member/address/newAddressList", true, r -> items(addresses(s, memberId(r))));
        s.route("member/address/newAddOrEditAddress", true, r -> saveAddress(s, r));
        s.route("member/address/delete", true, r -> deleteAddress(s, r));
        s.route("member/address/newMemberAddress", false, r -> provinceAndCity(s, r));
        // Coupons, red packets and subsidies
        s.route("newCoupon/memberCouponListNum", true, r -> couponCounts(s, r));
        s.route("newCoupon/memberCouponList", true, r -> couponList(s, r));
        s.route("coupon/member/info", true, r -> couponInfo(s, r));
        // Points
        s.route("score/getScore", true, r -> score(s, r));
        s.route("notifier/unReadAllMsgCount", true, r -> {
            JsonObject d = new JsonObject();
            d.addProperty("unReadAllMsgCount", messages(s, r, m -> !m.get("read").getAsBoolean()).size());
            return ShopServer.ok(d);
        });
        s.route("score/getScoreDetail", true, r -> scoreDetail(s, r));
        s.route("scoreDuiba/getUrl", true, r -> ShopServer.ok(new JsonPrimitive(ShopServer.SERVER + "/duiba?type=" + r.get("type"))));
        s.page("/duiba", r -> scorePage(r.get("type")));
        // Messages
        s.route("notifier/msgListShow", true, r -> msgTypes(s, r));
        s.route("notifier/msgList", true, r -> msgList(s, r));
        s.route("notifier/setAppMsgRead", true, r -> markRead(s, r, m -> m.get("id").getAsString().equals(r.get("msgId"))));
        s.route("notifier/setAppMsgAllRead", true, r -> markRead(s, r, ofType(r.get("msgType"))));
        s.route("notifier/clearAppMsg", true, r -> clearMsgs(s, r, ofType(r.get("msgType"))));
        s.route("notifier/deleteMsgByMshType", true,
                r -> clearMsgs(s, r, r.get("msgType").isEmpty() ? m -> true : ofType(r.get("msgType"))));
        s.route("notifier/signEnterDetail", true, r -> ShopServer.ok(null));
        s.route("im/getChatList", true, r -> items(chats(s, r)));
        s.route("im/deleteMag", true, r -> deleteChats(s, r));
    }

    /** The member's chats (ownerId); memberId in each is the member chatted with. */
    private static List<JsonObject> chats(ShopServer s, ShopServer.Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.data.getAsJsonArray("chats")) {
            if (e.getAsJsonObject().get("ownerId").getAsLong() == memberId(r)) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    /** otherMemberId -> deletes the member's chat with that member; without it, all of them. */
    private static JsonObject deleteChats(ShopServer s, ShopServer.Req r) {
        for (JsonObject c : chats(s, r)) {
            if (r.get("otherMemberId").isEmpty() || c.get("memberId").getAsString().equals(r.get("otherMemberId"))) {
                s.data.getAsJsonArray("chats").remove(c);
            }
        }
        return ShopServer.ok(null);
    }

    /** The page of the points mall (type 0), the lottery (1) or the sign-in (2) that scoreDuiba/getUrl names. */
    private static String scorePage(String type) {
        if (!type.matches("[0-2]")) {
            return null;
        }
        String title = new String[]{"积分商城", "抽奖", "签到"}[Integer.parseInt(type)];
        return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1></body></html>";
    }

    // ---- Accessors for other parts (the order pages read the addresses) ----

    /** The member's delivery addresses, as OrderAddressNewBean reads them, in the order saved. */
    public static List<JsonObject> addresses(ShopServer s, long memberId) {
        return ofMember(s, "addresses", memberId);
    }

    /** One address of the member, or null. */
    public static JsonObject address(ShopServer s, long memberId, long addressId) {
        for (JsonObject a : addresses(s, memberId)) {
            if (a.get("addressId").getAsLong() == addressId) {
                return a;
            }
        }
        return null;
    }

    // ---- Addresses ----

    /** receiverName, receiverMobile, address, houseNumber, latitude, longitude, defaultFlag; addressId edits. */
    private static JsonObject saveAddress(ShopServer s, ShopServer.Req r) {
        long memberId = memberId(r);
        if (r.get("receiverName").isEmpty() || r.get("receiverMobile").isEmpty() || r.get("address").isEmpty()) {
            return ShopServer.fail("请填写完整的地址信息");
        }
        JsonObject a;
        if (r.get("addressId").isEmpty()) {
            long id = 1;
            for (JsonElement e : s.data.getAsJsonArray("addresses")) {
                id = Math.max(id, e.getAsJsonObject().get("addressId").getAsLong() + 1);
            }
            a = new JsonObject();
            a.addProperty("memberId", memberId);
            a.addProperty("addressId", id);
            s.data.getAsJsonArray("addresses").add(a);
        } else {
            a = address(s, memberId, Long.parseLong(r.get("addressId")));
            if (a == null) {
                return ShopServer.fail("地址不存在");
            }
        }
        boolean isDefault = "1".equals(r.get("defaultFlag"));
        if (isDefault) {
            for (JsonObject other : addresses(s, memberId)) {
                other.addProperty("defaultFlag", 0);
            }
        }
        for (String k : new String[]{"receiverName", "receiverMobile", "address", "houseNumber", "latitude", "longitude"}) {
            a.addProperty(k, r.get(k));
        }
        a.addProperty("defaultFlag", isDefault ? 1 : 0);
        return ShopServer.ok(null);
    }

    private static JsonObject deleteAddress(ShopServer s, ShopServer.Req r) {
        JsonObject a = r.get("addressId").matches("\\d+") ? address(s, memberId(r), Long.parseLong(r.get("addressId"))) : null;
        if (a == null) {
            return ShopServer.fail("地址不存在");
        }
        s.data.getAsJsonArray("addresses").remove(a);
        return ShopServer.ok(null);
    }

    /** latitude, longitude -> data.provinceAndCity of the nearest known region. */
    private static JsonObject provinceAndCity(ShopServer s, ShopServer.Req r) {
        double lat;
        double lng;
        try {
            lat = Double.parseDouble(r.get("latitude"));
            lng = Double.parseDouble(r.get("longitude"));
        } catch (NumberFormatException e) {
            return ShopServer.fail("定位信息有误");
        }
        JsonObject best = null;
        double bestD = Double.MAX_VALUE;
        for (JsonElement e : s.data.getAsJsonArray("regions")) {
            JsonObject g = e.getAsJsonObject();
            double d = Math.hypot(g.get("lat").getAsDouble() - lat, g.get("lng").getAsDouble() - lng);
            if (d < bestD) {
                bestD = d;
                best = g;
            }
        }
        if (best == null || bestD > 1) {
            return ShopServer.fail("暂不支持该地区");
        }
        JsonObject d = new JsonObject();
        d.add("provinceAndCity", best.get("provinceAndCity"));
        return ShopServer.ok(d);
    }

    // ---- Coupons ----

    /** The member's coupons of one kind (COUPON, REDPACKET, PLATFORM) and state (USABLE, USED, OVERDUE). */
    private static List<JsonObject> coupons(ShopServer s, ShopServer.Req r, String kind, String state) {
        List<JsonObject> list = ofMember(s, "memberCoupons", memberId(r));
        list.removeIf(c -> !c.get("kind").getAsString().equals(kind) || !c.get("state").getAsString().equals(state));
        return list;
    }

    private static JsonObject couponCounts(ShopServer s, ShopServer.Req r) {
        JsonObject d = new JsonObject();
        for (String kind : new String[]{"COUPON", "REDPACKET", "PLATFORM"}) {
            d.addProperty(kind, coupons(s, r, kind, "USABLE").size());
        }
        return ShopServer.ok(d);
    }

    /** couponType, state, page, pageSize; filterType=expire keeps those about to expire, sortType=price sorts by money. */
    private static JsonObject couponList(ShopServer s, ShopServer.Req r) {
        List<JsonObject> list = coupons(s, r, r.get("couponType"), r.get("state"));
        if ("expire".equals(r.get("filterType"))) {
            list.removeIf(c -> !c.get("expireState").getAsBoolean());
        }
        if ("price".equals(r.get("sortType"))) {
            list.sort(Comparator.comparingDouble((JsonObject c) -> c.get("money").getAsDouble()).reversed());
        }
        return items(page(list, r));
    }

    /** id (couponId) -> the fields of CardBagDetailBean. */
    private static JsonObject couponInfo(ShopServer s, ShopServer.Req r) {
        for (JsonObject c : ofMember(s, "memberCoupons", memberId(r))) {
            if (c.get("couponId").getAsString().equals(r.get("id"))) {
                JsonObject d = new JsonObject();
                d.add("couponMoney", c.get("money"));
                d.add("limitMoney", c.get("limitMoney"));
                d.add("describe", c.get("desc"));
                d.add("startTime", c.get("useStartTime"));
                d.add("endTime", c.get("useEndTime"));
                d.add("state", c.get("state"));
                d.add("type", c.get("couponType"));
                d.add("shopId", c.get("storeId"));
                for (String k : new String[]{"typeIdNames", "brandNames", "goodsIdNames"}) {
                    d.add(k, c.get(k));
                }
                return ShopServer.ok(d);
            }
        }
        return ShopServer.fail("优惠券不存在");
    }

    // ---- Points ----

    /** -> allScore (the member's points) and availableScore (still to come with orders to receive). */
    private static JsonObject score(ShopServer s, ShopServer.Req r) {
        JsonObject d = new JsonObject();
        d.add("allScore", r.member.get("score"));
        int pending = 0;
        for (JsonObject p : ofMember(s, "pendingScores", memberId(r))) {
            pending += p.get("scoreNum").getAsInt();
        }
        d.addProperty("availableScore", pending);
        return ShopServer.ok(d);
    }

    /** page, payStatus (-1 all, 1 income, 0 expense) -> SellerScoreDetailBean items, latest first. */
    private static JsonObject scoreDetail(ShopServer s, ShopServer.Req r) {
        List<JsonObject> list = ofMember(s, "scoreRecords", memberId(r));
        String pay = r.get("payStatus");
        if (!"-1".equals(pay)) {
            String status = "1".equals(pay) ? "ADD" : "DECR";
            list.removeIf(x -> !x.get("status").getAsString().equals(status));
        }
        list.sort(Comparator.comparingLong((JsonObject x) -> x.get("completeTime").getAsLong()).reversed());
        return items(page(list, r));
    }

    // ---- Messages ----

    private static Predicate<JsonObject> ofType(String msgType) {
        return m -> m.get("type").getAsString().equals(msgType);
    }

    private static List<JsonObject> messages(ShopServer s, ShopServer.Req r, Predicate<JsonObject> which) {
        List<JsonObject> list = ofMember(s, "messages", memberId(r));
        list.removeIf(which.negate());
        list.sort(Comparator.comparingLong((JsonObject m) -> m.get("createTime").getAsLong()).reversed());
        return list;
    }

    /** One MessageTypeBean a type: its latest message, the time in seconds and the unread count. */
    private static JsonObject msgTypes(ShopServer s, ShopServer.Req r) {
        JsonArray out = new JsonArray();
        for (String[] t : MSG_TYPES) {
            List<JsonObject> list = messages(s, r, ofType(t[0]));
            JsonObject o = new JsonObject();
            o.addProperty("title", t[1]);
            int unread = 0;
            for (JsonObject m : list) {
                unread += m.get("read").getAsBoolean() ? 0 : 1;
            }
            o.addProperty("unReadCount", unread);
            if (!list.isEmpty()) {
                o.add("content", list.get(0).get("title"));
                o.addProperty("lastDate", list.get(0).get("createTime").getAsLong() / 1000);
            }
            out.add(o);
        }
        JsonObject answer = ShopServer.ok(null);
        answer.add("items", out);
        return answer;
    }

    private static JsonObject msgList(ShopServer s, ShopServer.Req r) {
        return items(page(messages(s, r, ofType(r.get("msgType"))), r));
    }

    private static JsonObject markRead(ShopServer s, ShopServer.Req r, Predicate<JsonObject> which) {
        for (JsonObject m : messages(s, r, which)) {
            m.addProperty("read", true);
        }
        return ShopServer.ok(null);
    }

    private static JsonObject clearMsgs(ShopServer s, ShopServer.Req r, Predicate<JsonObject> which) {
        List<JsonObject> gone = messages(s, r, which);
        for (Iterator<JsonElement> it = s.data.getAsJsonArray("messages").iterator(); it.hasNext(); ) {
            if (gone.contains(it.next().getAsJsonObject())) {
                it.remove();
            }
        }
        return ShopServer.ok(null);
    }

    // ---- Helpers ----

    private static long memberId(ShopServer.Req r) {
        return r.member.get("memberId").getAsLong();
    }

    /** The entries of a top-level data array that belong to the member (the same objects). */
    private static List<JsonObject> ofMember(ShopServer s, String key, long memberId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.data.getAsJsonArray(key)) {
            if (e.getAsJsonObject().get("memberId").getAsLong() == memberId) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    /** The request's page (from 1) of pageSize (default 10) entries. */
    private static List<JsonObject> page(List<JsonObject> list, ShopServer.Req r) {
        int page = r.get("page").matches("\\d+") ? Math.max(1, Integer.parseInt(r.get("page"))) : 1;
        int size = r.get("pageSize").matches("\\d+") ? Math.max(1, Integer.parseInt(r.get("pageSize"))) : PAGE_SIZE;
        int from = Math.min(list.size(), (page - 1) * size);
        return list.subList(from, Math.min(list.size(), from + size));
    }

    /** The list envelope these pages read: success and a top-level "items". */
    private static JsonObject items(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        JsonObject answer = ShopServer.ok(null);
        answer.add("items", a);
        return answer;
    }
}
