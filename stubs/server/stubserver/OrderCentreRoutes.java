// Order centre, refunds and evaluation: the member's orders from the "orders" sample data, kept
// and changed in memory.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class OrderCentreRoutes {

    private static final int PAGE_SIZE = 10;

    private final ShopServer s;
    private int lastEvaluationId = 1000;

    private OrderCentreRoutes(ShopServer s) {
        this.s = s;
    }

    static void register(ShopServer s) {
        OrderCentreRoutes o = new OrderCentreRoutes(s);
        s.route("COrder/listNew", true, r -> o.list(r, false));
        s.route("COrder/cashierOrder", true, r -> o.list(r, true));
        s.route("COrder/detailNew", true, o::detail);
        s.route("COrder/cashierOrderDetail", true, o::detail);
        s.route("order/cancel", true, r -> o.change(r, "unpay", "closure", "该订单不能取消"));
        s.route("order/receipt", true, r -> o.change(r, "unreceipt", "complete", "该订单不能确认收货"));
        s.route("order/deleted", true, o::delete);
        s.route("order/isRefundIngByOrderNo", true, o::isRefunding);
        s.route("evaluate/sell/action/total", true, o::evaluateTotal);
        s.route("evaluate/sell/center", true, o::evaluateCenter);
        s.route("evaluate/sell/plan", true, o::evaluatePlan);
        s.route("evaluate/sell/publish", true, o::evaluatePublish);
        s.route("evaluate/person/goodsList/delete", true, o::evaluateDelete);
    }

    /** The member's orders: online ones carry orderStatus, cashier ones status. */
    private JsonArray orders() {
        return s.data.getAsJsonArray("orders");
    }

    private JsonObject order(ShopServer.Req r, String idKey) {
        for (JsonElement e : orders()) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("orderId").getAsString().equals(r.get(idKey)) && mine(r, o)) {
                return o;
            }
        }
        return null;
    }

    private static boolean mine(ShopServer.Req r, JsonObject o) {
        return o.get("memberId").getAsLong() == r.member.get("memberId").getAsLong();
    }

    /** orderStatus (all...) or status (complete), name (goods name or order number), page from 1 -> items. */
    private JsonObject list(ShopServer.Req r, boolean cashier) {
        String key = cashier ? "status" : "orderStatus";
        String status = r.get(key);
        String name = r.get("name");
        int page = r.get("page").isEmpty() ? 1 : Math.max(1, Integer.parseInt(r.get("page")));
        JsonArray found = new JsonArray();
        for (JsonElement e : orders()) {
            JsonObject o = e.getAsJsonObject();
            if (!mine(r, o) || !o.has(key) || !("all".equals(status) || o.get(key).getAsString().equals(status))) {
                continue;
            }
            if (!name.isEmpty() && !o.get("orderNo").getAsString().contains(name) && !hasGoods(o, name)) {
                continue;
            }
            found.add(o);
        }
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(found.size(), page * PAGE_SIZE); i++) {
            items.add(found.get(i));
        }
        JsonObject answer = ShopServer.ok(null);
        answer.add("items", items);
        return answer;
    }

    private static boolean hasGoods(JsonObject o, String name) {
        for (JsonElement g : o.getAsJsonArray("goodsInfo")) {
            if (g.getAsJsonObject().get("goodsName").getAsString().contains(name)) {
                return true;
            }
        }
        return false;
    }

    /** orderId -> the order with its detail fields. */
    private JsonObject detail(ShopServer.Req r) {
        JsonObject o = order(r, "orderId");
        if (o == null) {
            return ShopServer.fail("订单不存在");
        }
        JsonObject d = o.deepCopy();
        if (o.has("orderStatus")) {
            d.add("status", o.get("orderStatus"));
        }
        d.add("goodsList", o.get("goodsInfo"));
        return ShopServer.ok(d);
    }

    /** orderId: an order in status from goes to status to. */
    private JsonObject change(ShopServer.Req r, String from, String to, String refusal) {
        JsonObject o = order(r, "orderId");
        if (o == null) {
            return ShopServer.fail("订单不存在");
        }
        if (!o.has("orderStatus") || !from.equals(o.get("orderStatus").getAsString())) {
            return ShopServer.fail(refusal);
        }
        o.addProperty("orderStatus", to);
        return ShopServer.ok(null);
    }

    /** orderId: only a done or closed order can be deleted. */
    private JsonObject delete(ShopServer.Req r) {
        JsonObject o = order(r, "orderId");
        if (o == null) {
            return ShopServer.fail("订单不存在");
        }
        String status = o.has("orderStatus") ? o.get("orderStatus").getAsString() : "";
        if (!"complete".equals(status) && !"closure".equals(status)) {
            return ShopServer.fail("该订单不能删除");
        }
        orders().remove(o);
        return ShopServer.ok(null);
    }

    /** no (order number) -> data true while a refund of that order is under way. */
    private JsonObject isRefunding(ShopServer.Req r) {
        boolean refunding = false;
        for (JsonElement e : orders()) {
            JsonObject o = e.getAsJsonObject();
            if (mine(r, o) && o.get("orderNo").getAsString().equals(r.get("no"))) {
                refunding = o.has("refunding") && o.get("refunding").getAsBoolean();
            }
        }
        JsonObject answer = ShopServer.ok(null);
        answer.addProperty("data", refunding);
        return answer;
    }

    // ---- Evaluation: the goods of done orders wait for one; "evaluations" keeps those given ----

    private JsonArray evaluations() {
        return s.data.getAsJsonArray("evaluations");
    }

    private JsonObject evaluation(long orderId, long goodsId) {
        for (JsonElement e : evaluations()) {
            JsonObject v = e.getAsJsonObject();
            if (v.get("orderId").getAsLong() == orderId && v.get("goodsId").getAsLong() == goodsId) {
                return v;
            }
        }
        return null;
    }

    /** The member's goods lines of done orders that have no evaluation yet (of one order, or all for null). */
    private JsonArray pending(ShopServer.Req r, String orderId) {
        JsonArray lines = new JsonArray();
        for (JsonElement e : orders()) {
            JsonObject o = e.getAsJsonObject();
            if (!mine(r, o) || !o.has("orderStatus") || !"complete".equals(o.get("orderStatus").getAsString())
                    || (orderId != null && !o.get("orderId").getAsString().equals(orderId))) {
                continue;
            }
            for (JsonElement g : o.getAsJsonArray("goodsInfo")) {
                JsonObject goods = g.getAsJsonObject();
                if (evaluation(o.get("orderId").getAsLong(), goods.get("goodsId").getAsLong()) == null) {
                    JsonObject line = goods.deepCopy();
                    line.add("orderId", o.get("orderId"));
                    line.add("orderNo", o.get("orderNo"));
                    line.add("shopId", o.get("shopId"));
                    line.add("orderDetailId", goods.get("goodsId"));
                    line.add("skuName", goods.get("shopSkuValue"));
                    lines.add(line);
                }
            }
        }
        return lines;
    }

    private JsonArray evaluated(ShopServer.Req r) {
        JsonArray done = new JsonArray();
        for (JsonElement e : evaluations()) {
            if (mine(r, e.getAsJsonObject())) {
                done.add(e);
            }
        }
        return done;
    }

    /** -> data totalUnevaluate, totalEvaluated. */
    private JsonObject evaluateTotal(ShopServer.Req r) {
        JsonObject d = new JsonObject();
        d.addProperty("totalUnevaluate", pending(r, null).size());
        d.addProperty("totalEvaluated", evaluated(r).size());
        return ShopServer.ok(d);
    }

    /** action (totalUnevaluate or totalEvaluated, the keys of the totals), page -> items. */
    private JsonObject evaluateCenter(ShopServer.Req r) {
        JsonArray all;
        if ("totalUnevaluate".equals(r.get("action"))) {
            all = pending(r, null);
        } else if ("totalEvaluated".equals(r.get("action"))) {
            all = evaluated(r);
        } else {
            return ShopServer.fail("参数错误");
        }
        int page = r.get("page").isEmpty() ? 1 : Math.max(1, Integer.parseInt(r.get("page")));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) {
            items.add(all.get(i));
        }
        JsonObject answer = ShopServer.ok(null);
        answer.add("items", items);
        return answer;
    }

    /** orderId -> items: the order's goods still to evaluate. */
    private JsonObject evaluatePlan(ShopServer.Req r) {
        if (order(r, "orderId") == null) {
            return ShopServer.fail("订单不存在");
        }
        JsonObject answer = ShopServer.ok(null);
        answer.add("items", pending(r, r.get("orderId")));
        return answer;
    }

    /** JSON shopComment (orderId, shopId, three stars) and goodsComments (orderId, goodsId, goodsStarLevel, content, picIds). */
    private JsonObject evaluatePublish(ShopServer.Req r) {
        JsonObject shop = r.json == null ? null : r.json.getAsJsonObject().getAsJsonObject("shopComment");
        if (shop == null || !shop.has("orderId")) {
            return ShopServer.fail("参数错误");
        }
        JsonArray lines = pending(r, shop.get("orderId").getAsString());
        JsonArray comments = r.json.getAsJsonObject().getAsJsonArray("goodsComments");
        if (lines.size() == 0 || comments == null) {
            return ShopServer.fail("该订单没有待评价的商品");
        }
        for (JsonElement c : comments) {
            JsonObject comment = c.getAsJsonObject();
            for (JsonElement l : lines) {
                JsonObject line = l.getAsJsonObject();
                if (line.get("goodsId").equals(comment.get("goodsId"))) {
                    JsonObject v = line.deepCopy();
                    v.add("memberId", r.member.get("memberId"));
                    v.addProperty("evaluationGoodsId", ++lastEvaluationId);
                    v.add("goodsStarLevel", comment.get("goodsStarLevel"));
                    v.add("content", comment.get("content"));
                    v.addProperty("contentTime", "2026-12-17 10:00:00");
                    v.add("picUrlList", new JsonArray());
                    evaluations().add(v);
                }
            }
        }
        return ShopServer.ok(null);
    }

    /** evaluationGoodsId, orderNo. */
    private JsonObject evaluateDelete(ShopServer.Req r) {
        for (JsonElement e : evaluated(r)) {
            JsonObject v = e.getAsJsonObject();
            if (v.get("evaluationGoodsId").getAsString().equals(r.get("evaluationGoodsId"))
                    && v.get("orderNo").getAsString().equals(r.get("orderNo"))) {
                evaluations().remove(v);
                return ShopServer.ok(null);
            }
        }
        return ShopServer.fail("评价不存在");
    }
}
