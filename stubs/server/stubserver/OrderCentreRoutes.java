// Order centre, refunds and evaluation: the member's orders from the "orders" sample data, kept
// and changed in memory, with the orders placed in the app (OrderRoutes adds them).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class OrderCentreRoutes {

    private static final int PAGE_SIZE = 10;

    private final ShopServer s;
    private int lastEvaluationId = 1000;
    private int lastRefundNo = 100;

    private OrderCentreRoutes(ShopServer s) {
        this.s = s;
    }

    static void register(ShopServer s) {
        OrderCentreRoutes o = new OrderCentreRoutes(s);
        s.route("COrder/listNew", true, r -> o.list(r, false));
        s.route("COrder/cashierOrder", true, r -> o.list(r, true));
        s.route("COrder/detailNew", true, o::detail);
        s.route("COrder/cashierOrderDetail", true, o::detail);
        s.route("order/detail", true, o::detail);
        s.route("order/getNormalGoodsList", true, o::normalGoods);
        s.route("order/cancel", true, r -> o.change(r, "unpay", "closure", "该订单不能取消"));
        s.route("order/receipt", true, r -> o.change(r, "unreceipt", "complete", "该订单不能确认收货"));
        s.route("order/deleted", true, o::delete);
        s.route("order/isRefundIngByOrderNo", true, o::isRefunding);
        s.route("order/getReturnableGoodsInfo", true, o::returnable);
        s.route("order/calculateRefundMoney", true, o::refundMoney);
        s.route("order/newBatchRefunds", true, o::applyRefund);
        s.route("order/newRefundsList", true, o::refundList);
        s.route("order/newRefundsDetail", true, o::refundDetail);
        s.route("order/cancelRefund", true, o::cancelRefund);
        s.route("order/delRefundOrder", true, o::deleteRefund);
        s.route("order/refundsList", true, r -> o.refundGoods(r, false));
        s.route("order/difStatusRefundList", true, r -> o.refundGoods(r, true));
        s.route("order/batchGoodsRefundMoney", true, o::goodsRefundMoney);
        s.route("order/batchRefunds", true, o::goodsRefund);
        s.route("/api/v5/order/refundsDetail", true, o::goodsRefundDetail);
        s.route("memberId/contactMember", true, o::contactMember);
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

    /** orderId -> items: the order's goods. */
    private JsonObject normalGoods(ShopServer.Req r) {
        JsonObject o = order(r, "orderId");
        if (o == null) {
            return ShopServer.fail("订单不存在");
        }
        JsonObject answer = ShopServer.ok(null);
        answer.add("items", o.get("goodsInfo"));
        return answer;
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
                for (JsonElement f : refunds()) {
                    refunding |= f.getAsJsonObject().get("orderId").equals(o.get("orderId"))
                            && "refunds".equals(f.getAsJsonObject().get("status").getAsString());
                }
            }
        }
        JsonObject answer = ShopServer.ok(null);
        answer.addProperty("data", refunding);
        return answer;
    }

    // ---- Evaluation: the goods of done orders wait for one; "evaluations" keeps those given ----

    /** Refunds and exchanges applied for, oldest first. */
    private JsonArray refunds() {
        return s.data.getAsJsonArray("refunds");
    }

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

    /**
     * JSON shopComment (orderId, shopId, three stars) and goodsComments (orderId, goodsId,
     * goodsStarLevel, content, picIds: ids of uploaded pictures joined by commas).
     */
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
                    v.add("picUrlList", pictures(comment.get("picIds")));
                    evaluations().add(v);
                }
            }
        }
        return ShopServer.ok(null);
    }

    /** The uploaded pictures of picIds as the done tab reads them. */
    private JsonArray pictures(JsonElement picIds) {
        JsonArray pics = new JsonArray();
        for (String id : picIds == null || picIds.isJsonNull() ? new String[0] : picIds.getAsString().split(",")) {
            for (JsonElement u : s.data.getAsJsonArray("uploads")) {
                if (u.getAsJsonObject().get("id").getAsString().equals(id.trim())) {
                    JsonObject pic = new JsonObject();
                    pic.add("miniatureUrl", u.getAsJsonObject().get("url"));
                    pic.add("detailUrl", u.getAsJsonObject().get("url"));
                    pics.add(pic);
                }
            }
        }
        return pics;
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

    // ---- Refunds and exchanges ----

    /** orderId -> items: the goods of a paid order with the count that no refund holds yet. */
    private JsonObject returnable(ShopServer.Req r) {
        JsonObject o = order(r, "orderId");
        if (!paid(o)) {
            return ShopServer.fail("该订单不能申请售后");
        }
        JsonArray items = new JsonArray();
        for (JsonElement g : o.getAsJsonArray("goodsInfo")) {
            JsonObject goods = g.getAsJsonObject();
            double left = goods.get("goodsCnt").getAsDouble() - held(o, goods.get("shopSkuId"));
            if (left > 0) {
                JsonObject item = new JsonObject();
                for (String k : new String[] {"goodsId", "shopSkuId", "goodsName", "picUrl", "unitName"}) {
                    item.add(k, goods.get(k));
                }
                item.add("skuName", goods.get("shopSkuValue"));
                item.addProperty("num", left);
                item.add("refundPrice", goods.get("goodsPrice"));
                item.addProperty("type", "normal");
                items.add(item);
            }
        }
        JsonObject answer = ShopServer.ok(null);
        answer.add("items", items);
        return answer;
    }

    /** Whether o is an online order that was paid and not closed, so refunds may be asked for. */
    private static boolean paid(JsonObject o) {
        return o != null && o.has("orderStatus") && !"unpay".equals(o.get("orderStatus").getAsString())
                && !"closure".equals(o.get("orderStatus").getAsString());
    }

    /** The count of a goods of an order that refunds under way or done hold. */
    private double held(JsonObject o, JsonElement shopSkuId) {
        double n = 0;
        for (JsonElement e : refunds()) {
            JsonObject f = e.getAsJsonObject();
            String status = f.get("status").getAsString();
            if (f.get("orderId").equals(o.get("orderId")) && ("refunds".equals(status) || "success".equals(status))) {
                for (JsonElement k : f.getAsJsonArray("goodsInfos")) {
                    if (k.getAsJsonObject().get("shopSkuId").equals(shopSkuId)) {
                        n += k.getAsJsonObject().get("refundNum").getAsDouble();
                    }
                }
            }
        }
        return n;
    }

    /** The goods lines of a refund request (orderId, skuInfos: shopSkuId, refundNum), checked against what is left. */
    private JsonArray refundLines(ShopServer.Req r, JsonObject o) {
        JsonObject body = r.json == null || !r.json.isJsonObject() ? new JsonObject() : r.json.getAsJsonObject();
        JsonArray skus = body.getAsJsonArray("skuInfos");
        JsonArray lines = new JsonArray();
        for (JsonElement k : skus == null ? new JsonArray() : skus) {
            JsonObject sku = k.getAsJsonObject();
            double num = sku.has("refundNum") ? sku.get("refundNum").getAsDouble() : 0;
            for (JsonElement g : o.getAsJsonArray("goodsInfo")) {
                JsonObject goods = g.getAsJsonObject();
                if (goods.get("shopSkuId").equals(sku.get("shopSkuId"))) {
                    if (num <= 0 || num > goods.get("goodsCnt").getAsDouble() - held(o, sku.get("shopSkuId"))) {
                        return null;
                    }
                    lines.add(line(goods, num));
                }
            }
        }
        return lines.size() == 0 ? null : lines;
    }

    /** A refund's line for num of an order's goods. */
    private static JsonObject line(JsonObject goods, double num) {
        JsonObject line = new JsonObject();
        line.add("goodsId", goods.get("goodsId"));
        line.add("goodsName", goods.get("goodsName"));
        line.add("skuName", goods.get("shopSkuValue"));
        line.add("unitName", goods.get("unitName"));
        line.add("picUrl", goods.get("picUrl"));
        line.addProperty("type", "normal");
        line.addProperty("num", num);
        line.addProperty("total", Math.round(num * goods.get("goodsPrice").getAsDouble() * 100) / 100.0);
        line.add("shopSkuId", goods.get("shopSkuId"));
        line.addProperty("refundNum", num);
        return line;
    }

    private JsonObject orderOf(ShopServer.Req r) {
        if (r.json == null || !r.json.isJsonObject() || !r.json.getAsJsonObject().has("orderId")) {
            return null;
        }
        r.params.put("orderId", r.json.getAsJsonObject().get("orderId").getAsString());
        return order(r, "orderId");
    }

    private static double total(JsonArray lines) {
        double sum = 0;
        for (JsonElement l : lines) {
            sum += l.getAsJsonObject().get("total").getAsDouble();
        }
        return Math.round(sum * 100) / 100.0;
    }

    /** JSON orderId, returnType, skuInfos -> data refundMoney. */
    private JsonObject refundMoney(ShopServer.Req r) {
        JsonObject o = orderOf(r);
        JsonArray lines = o == null ? null : refundLines(r, o);
        if (lines == null) {
            return ShopServer.fail("退款商品有误");
        }
        JsonObject d = new JsonObject();
        d.addProperty("refundMoney", total(lines));
        return ShopServer.ok(d);
    }

    /**
     * JSON orderId, returnType (1 refund, 2 return and refund, 3 exchange), skuInfos, returnReason,
     * returnInstruction, receiveName/Mobile/Address, imgIds -> a refund under way ("refunds").
     */
    private JsonObject applyRefund(ShopServer.Req r) {
        JsonObject o = orderOf(r);
        JsonArray lines = o == null ? null : refundLines(r, o);
        if (lines == null) {
            return ShopServer.fail("退款商品有误");
        }
        JsonObject body = r.json.getAsJsonObject();
        if (!body.has("returnReason") || body.get("returnReason").getAsString().isEmpty()) {
            return ShopServer.fail("请选择申请原因");
        }
        addRefund(r, o, body, lines, body.get("returnType").getAsInt() == 3 ? 0 : total(lines));
        return ShopServer.ok(null);
    }

    /** Keeps a refund under way of order o for lines, with the request body's type, reason, note and address. */
    private void addRefund(ShopServer.Req r, JsonObject o, JsonObject body, JsonArray lines, double money) {
        JsonObject f = new JsonObject();
        f.add("memberId", r.member.get("memberId"));
        f.addProperty("refundsId", ++lastRefundNo);
        f.addProperty("refundNo", "R20261217" + lastRefundNo);
        f.add("shopId", o.get("shopId"));
        f.add("orderId", o.get("orderId"));
        f.add("orderNo", o.get("orderNo"));
        f.add("returnType", body.get("returnType"));
        f.addProperty("status", "refunds");
        f.add("shopName", o.get("shopName"));
        f.addProperty("shopMobile", "");
        f.addProperty("createTime", "2026-12-17 10:00:00");
        f.addProperty("modifyTime", "2026-12-17 10:00:00");
        f.addProperty("totalRefundMoney", money);
        f.addProperty("freightMoney", 0);
        f.addProperty("goodsNum", lines.size());
        f.add("totalGoodsNum", o.get("totalGoods"));
        for (String k : new String[] {"returnReason", "returnInstruction", "receiveName", "receiveMobile", "receiveAddress", "imgIds"}) {
            f.add(k, body.get(k));
        }
        f.add("goodsInfos", lines);
        refunds().add(f);
    }

    /** The member's refund of refundNo, or of refundsId (the newer pages). */
    private JsonObject refund(ShopServer.Req r) {
        for (JsonElement e : refunds()) {
            JsonObject f = e.getAsJsonObject();
            if (mine(r, f) && (f.get("refundNo").getAsString().equals(r.get("refundNo"))
                    || f.get("refundsId").getAsString().equals(r.get("refundsId")))) {
                return f;
            }
        }
        return null;
    }

    /** page -> items: the member's refunds, newest first. */
    private JsonObject refundList(ShopServer.Req r) {
        int page = r.get("page").isEmpty() ? 1 : Math.max(1, Integer.parseInt(r.get("page")));
        JsonArray mine = new JsonArray();
        for (int i = refunds().size() - 1; i >= 0; i--) {
            if (mine(r, refunds().get(i).getAsJsonObject())) {
                mine.add(refunds().get(i));
            }
        }
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(mine.size(), page * PAGE_SIZE); i++) {
            items.add(mine.get(i));
        }
        JsonObject answer = ShopServer.ok(null);
        answer.add("items", items);
        return answer;
    }

    /** refundNo -> data. */
    private JsonObject refundDetail(ShopServer.Req r) {
        JsonObject f = refund(r);
        return f == null ? ShopServer.fail("售后单不存在") : ShopServer.ok(f);
    }

    /** refundNo or refundsId: only a refund under way can be cancelled. */
    private JsonObject cancelRefund(ShopServer.Req r) {
        JsonObject f = refund(r);
        if (f == null || !"refunds".equals(f.get("status").getAsString())) {
            return ShopServer.fail("该售后单不能取消");
        }
        f.addProperty("status", "canceled");
        return ShopServer.ok(null);
    }

    /** refundNo: a refund under way cannot be deleted. */
    private JsonObject deleteRefund(ShopServer.Req r) {
        JsonObject f = refund(r);
        if (f == null || "refunds".equals(f.get("status").getAsString())) {
            return ShopServer.fail("该售后单不能删除");
        }
        refunds().remove(f);
        return ShopServer.ok(null);
    }

    /**
     * The newer refund lists, one row a refunded goods: page, name (goods name) for refundsList;
     * page, status (refunds, success) for difStatusRefundList -> items.
     */
    private JsonObject refundGoods(ShopServer.Req r, boolean byStatus) {
        JsonArray rows = new JsonArray();
        for (int i = refunds().size() - 1; i >= 0; i--) {
            JsonObject f = refunds().get(i).getAsJsonObject();
            if (!mine(r, f) || (byStatus && !f.get("status").getAsString().equals(r.get("status")))) {
                continue;
            }
            for (JsonElement l : f.getAsJsonArray("goodsInfos")) {
                JsonObject line = l.getAsJsonObject();
                if (!line.get("goodsName").getAsString().contains(r.get("name"))) {
                    continue;
                }
                JsonObject row = new JsonObject();
                for (String k : new String[] {"refundsId", "shopId", "shopName"}) {
                    row.add(k, f.get(k));
                }
                row.add("goodsStatus", f.get("status"));
                row.add("goodsName", line.get("goodsName"));
                row.add("picUrl", line.get("picUrl"));
                row.add("shopSkuValue", line.get("skuName"));
                row.add("unitName", line.get("unitName"));
                row.addProperty("goodsPrice", line.get("total").getAsDouble() / line.get("num").getAsDouble());
                row.add("goodsCnt", line.get("num"));
                rows.add(row);
            }
        }
        int page = r.get("page").isEmpty() ? 1 : Math.max(1, Integer.parseInt(r.get("page")));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(rows.size(), page * PAGE_SIZE); i++) {
            items.add(rows.get(i));
        }
        JsonObject answer = ShopServer.ok(null);
        answer.add("items", items);
        return answer;
    }

    // ---- Refunds per goods, from the new order detail ----

    /**
     * The order of a per-goods request, whose orderId and shopSkuIds come as form fields (ids
     * joined by commas) or in a JSON body (ids in a list); the ids are left in the fields.
     */
    private JsonObject goodsOrder(ShopServer.Req r) {
        if (r.json != null && r.json.isJsonObject()) {
            JsonObject body = r.json.getAsJsonObject();
            r.params.put("orderId", body.has("orderId") ? body.get("orderId").getAsString() : "");
            StringBuilder ids = new StringBuilder();
            for (JsonElement id : body.has("shopSkuIds") ? body.getAsJsonArray("shopSkuIds") : new JsonArray()) {
                ids.append(ids.length() == 0 ? "" : ",").append(id.getAsString());
            }
            r.params.put("shopSkuIds", ids.toString());
        }
        return order(r, "orderId");
    }

    /** The chosen goods of a paid order o, each with num: the count no refund holds yet; null if one has none left. */
    private JsonArray chosen(ShopServer.Req r, JsonObject o) {
        if (!paid(o)) {
            return null;
        }
        JsonArray goodsList = new JsonArray();
        for (String id : r.get("shopSkuIds").split(",")) {
            for (JsonElement g : o.getAsJsonArray("goodsInfo")) {
                JsonObject goods = g.getAsJsonObject();
                if (goods.get("shopSkuId").getAsString().equals(id.trim())) {
                    double left = goods.get("goodsCnt").getAsDouble() - held(o, goods.get("shopSkuId"));
                    if (left <= 0) {
                        return null;
                    }
                    JsonObject chosen = goods.deepCopy();
                    chosen.addProperty("num", left);
                    goodsList.add(chosen);
                }
            }
        }
        return goodsList.size() == 0 ? null : goodsList;
    }

    /** The most that can be refunded for the chosen goods (the sample orders carry no freight). */
    private static double most(JsonArray chosen) {
        double sum = 0;
        for (JsonElement g : chosen) {
            sum += g.getAsJsonObject().get("num").getAsDouble() * g.getAsJsonObject().get("goodsPrice").getAsDouble();
        }
        return Math.round(sum * 100) / 100.0;
    }

    /** orderId, shopSkuIds -> data: the first chosen goods, the pictures of all, the most to refund, the order's status. */
    private JsonObject goodsRefundMoney(ShopServer.Req r) {
        JsonObject o = goodsOrder(r);
        JsonArray chosen = chosen(r, o);
        if (chosen == null) {
            return ShopServer.fail("退款商品有误");
        }
        JsonObject first = chosen.get(0).getAsJsonObject();
        JsonObject d = new JsonObject();
        for (String k : new String[] {"goodsId", "goodsName", "goodsPrice", "shopSkuId", "shopSkuValue", "unitName", "picUrl"}) {
            d.add(k, first.get(k));
        }
        d.add("goodsCnt", first.get("num"));
        d.addProperty("singleSkuSingleUnit", first.get("shopSkuValue").getAsString().isEmpty());
        JsonArray pics = new JsonArray();
        for (JsonElement g : chosen) {
            pics.add(g.getAsJsonObject().get("picUrl"));
        }
        d.add("picUrls", pics);
        d.addProperty("refundMoney", most(chosen));
        d.addProperty("freight", 0);
        d.add("orderStatus", o.get("orderStatus"));
        d.addProperty("giftRefunds", false);
        return ShopServer.ok(d);
    }

    /**
     * JSON orderId, returnType (1 refund, 2 return and refund), shopSkuIds, refundMoney (up to the
     * most), returnReason, returnInstruction -> a refund under way of all that is left of the goods.
     */
    private JsonObject goodsRefund(ShopServer.Req r) {
        JsonObject o = goodsOrder(r);
        JsonArray chosen = chosen(r, o);
        if (chosen == null) {
            return ShopServer.fail("退款商品有误");
        }
        JsonObject body = r.json.getAsJsonObject();
        if (!body.has("returnReason") || body.get("returnReason").getAsString().isEmpty()) {
            return ShopServer.fail("请选择退款原因");
        }
        double money = body.has("refundMoney") ? body.get("refundMoney").getAsDouble() : 0;
        if (money <= 0 || money > most(chosen)) {
            return ShopServer.fail("退款金额不得超出实付款金额");
        }
        JsonArray lines = new JsonArray();
        for (JsonElement g : chosen) {
            lines.add(line(g.getAsJsonObject(), g.getAsJsonObject().get("num").getAsDouble()));
        }
        addRefund(r, o, body, lines, money);
        return ShopServer.ok(null);
    }

    /** refundsId -> data: the refund, told by its first goods, and all its goods. */
    private JsonObject goodsRefundDetail(ShopServer.Req r) {
        JsonObject f = refund(r);
        if (f == null) {
            return ShopServer.fail("售后单不存在");
        }
        JsonObject d = new JsonObject();
        for (String k : new String[] {"refundsId", "shopId", "shopName", "returnType", "returnReason", "returnInstruction"}) {
            d.add(k, f.get(k));
        }
        d.add("goodsStatus", f.get("status"));
        d.add("applyTime", f.get("createTime"));
        d.add("returnTime", f.get("modifyTime"));
        d.add("returnMoney", f.get("totalRefundMoney"));
        d.addProperty("revocable", "refunds".equals(f.get("status").getAsString()));
        JsonArray goodsList = new JsonArray();
        for (JsonElement l : f.getAsJsonArray("goodsInfos")) {
            JsonObject line = l.getAsJsonObject();
            JsonObject goods = new JsonObject();
            for (String k : new String[] {"goodsId", "goodsName", "shopSkuId", "picUrl", "unitName"}) {
                goods.add(k, line.get(k));
            }
            goods.add("shopSkuValue", line.get("skuName"));
            goods.add("goodsCnt", line.get("num"));
            goods.addProperty("goodsPrice", line.get("total").getAsDouble() / line.get("num").getAsDouble());
            goods.addProperty("singleSkuSingleUnit", line.get("skuName").getAsString().isEmpty());
            goodsList.add(goods);
        }
        for (String k : new String[] {"goodsId", "goodsName", "shopSkuId", "shopSkuValue", "picUrl", "goodsCnt", "goodsPrice"}) {
            d.add(k, goodsList.get(0).getAsJsonObject().get(k));
        }
        d.add("goodsInfo", goodsList);
        d.add("giftMessage", new JsonArray());
        return ShopServer.ok(d);
    }

    /** shopId, type 1 -> data: the shop's name and phone to contact it. */
    private JsonObject contactMember(ShopServer.Req r) {
        JsonObject shop = HomeRoutes.shop(s, r.get("shopId"));
        if (shop == null) {
            return ShopServer.fail("门店不存在");
        }
        JsonObject d = new JsonObject();
        d.add("memberNick", shop.get("shopName"));
        d.add("mobile", shop.get("mobile"));
        return ShopServer.ok(d);
    }
}
