// Paths of the online activity page, the bargain zone, my bargains, collected articles and the
// web page's add to cart (into the one cart that OrderRoutes keeps). Sample data: shop-data.json
// keys activities, bargains, myBargains, articleCollections.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

final class ActivityRoutes {

    private static final int PAGE_SIZE = 10;

    /** "memberId:couponId" of the coupons received. */
    private final Set<String> received = new HashSet<>();
    private final ShopServer s;

    private ActivityRoutes(ShopServer s) {
        this.s = s;
    }

    static void register(ShopServer s) {
        ActivityRoutes a = new ActivityRoutes(s);
        s.route("index/getPreview", false, a::preview);
        s.route("index/getActivityH5Goods", false, a::activityGoods);
        s.route("goods/activityLevel", false, a::activityLevels);
        s.route("goods/activityBrand", false, a::activityBrands);
        s.route("newCoupon/receiveCoupon", true, a::receiveCoupon);
        s.route("goods/detail/getSkuInfo", false, a::skuInfo);
        s.route("cart/cartAddNew", true, a::cartAdd);
        s.route("cart/cartListTotalNew", true, r -> a.cartCount(r) == 0 ? null : ShopServer.ok(new com.google.gson.JsonPrimitive(a.cartCount(r))));
        s.route("order/preSaveOrderNew", true, a::preSaveOrder);
        s.route("goods/mobile/cashier/search/getSuggest", false, a::suggest);
        s.route("userOperate/buriedPoint", false, r -> ShopServer.ok(null));
        s.route("bargain/customer/list", false, a::bargainList);
        s.route("bargain/customer/myBargainList", true, a::myBargains);
        s.route("/api/v2/article/collect_list", true, a::collectList);
    }

    /** The envelope of the list paths whose parsers read "items". */
    private static JsonObject items(JsonArray list) {
        JsonObject o = ShopServer.ok(null);
        o.add("items", list);
        return o;
    }

    private JsonObject activity(ShopServer.Req r) {
        for (JsonElement e : s.data.getAsJsonArray("activities")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("activityId").getAsString().equals(r.get("activityId"))
                    && a.get("shopId").getAsString().equals(r.get("shopId"))) {
                return a;
            }
        }
        return null;
    }

    /** activityId, shopId -> ActPreviewBean; a coupon the member received has type 1 (0: to receive). */
    private JsonObject preview(ShopServer.Req r) {
        JsonObject a = activity(r);
        if (a == null) {
            return ShopServer.fail("活动不存在");
        }
        JsonObject d = new JsonObject();
        d.add("activityName", a.get("activityName"));
        d.add("bannerUrl", a.get("bannerUrl"));
        JsonArray coupons = new JsonArray();
        for (JsonElement e : a.getAsJsonArray("coupons")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            if (r.member != null && received.contains(r.member.get("memberId") + ":" + c.get("couponId"))) {
                c.addProperty("type", 1);
            }
            coupons.add(c);
        }
        d.add("receivableCouponResList", coupons);
        return ShopServer.ok(d);
    }

    /** activityId, shopId, keyword, oneLevelId, threeLevelId, brandIds, page, pageSize -> items of SearchResultBean. */
    private JsonObject activityGoods(ShopServer.Req r) {
        JsonObject a = activity(r);
        if (a == null) {
            return items(new JsonArray());
        }
        JsonArray all = new JsonArray();
        for (JsonElement e : a.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            if (!g.get("goodsName").getAsString().contains(r.get("keyword"))
                    || !r.get("oneLevelId").isEmpty() && !g.get("oneLevelId").getAsString().equals(r.get("oneLevelId"))
                    || !r.get("threeLevelId").isEmpty() && !g.get("threeLevelId").getAsString().equals(r.get("threeLevelId"))
                    || !r.get("brandIds").isEmpty() && !("," + r.get("brandIds") + ",").contains("," + g.get("brandId").getAsString() + ",")) {
                continue;
            }
            JsonObject o = g.deepCopy();
            o.add("shopId", a.get("shopId"));
            o.add("skuPrice", g.get("goodsPrice"));
            o.add("skuValues", new JsonArray());
            o.getAsJsonArray("skuValues").add("默认");
            all.add(o);
        }
        int size = r.get("pageSize").isEmpty() ? PAGE_SIZE : Integer.parseInt(r.get("pageSize"));
        return items(page(all, Integer.parseInt(r.get("page")), size));
    }

    private static JsonArray page(JsonArray all, int page, int size) {
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < all.size() && i < page * size; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    /** activityId, shopId -> items of SearchLevelBean (one level with its third levels). */
    private JsonObject activityLevels(ShopServer.Req r) {
        JsonObject a = activity(r);
        Map<String, JsonObject> levels = new java.util.LinkedHashMap<>();
        for (JsonElement e : a == null ? new JsonArray() : a.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            JsonObject one = levels.computeIfAbsent(g.get("oneLevelId").getAsString(), k -> {
                JsonObject o = new JsonObject();
                o.add("id", g.get("oneLevelId"));
                o.add("oneName", g.get("oneName"));
                o.add("onThreeLevels", new JsonArray());
                return o;
            });
            JsonObject three = new JsonObject();
            three.add("id", g.get("threeLevelId"));
            three.add("threeName", g.get("threeName"));
            if (!one.getAsJsonArray("onThreeLevels").contains(three)) {
                one.getAsJsonArray("onThreeLevels").add(three);
            }
        }
        JsonArray list = new JsonArray();
        levels.values().forEach(list::add);
        return list.size() == 0 ? null : items(list);
    }

    /** activityId, shopId, oneLevelId, threeLevelId -> items of BrandBean. */
    private JsonObject activityBrands(ShopServer.Req r) {
        JsonObject a = activity(r);
        JsonArray list = new JsonArray();
        for (JsonElement e : a == null ? new JsonArray() : a.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            if (!r.get("threeLevelId").isEmpty() && !g.get("threeLevelId").getAsString().equals(r.get("threeLevelId"))) {
                continue;
            }
            JsonObject b = new JsonObject();
            b.add("brandId", g.get("brandId"));
            b.add("brandName", g.get("brandName"));
            if (!list.contains(b)) {
                list.add(b);
            }
        }
        return items(list);
    }

    /** couponId -> no data; a coupon is received once a member. */
    private JsonObject receiveCoupon(ShopServer.Req r) {
        boolean ours = false;
        for (JsonElement a : s.data.getAsJsonArray("activities")) {
            for (JsonElement c : a.getAsJsonObject().getAsJsonArray("coupons")) {
                ours |= c.getAsJsonObject().get("couponId").getAsString().equals(r.get("couponId"));
            }
        }
        if (!ours) {
            return null;
        }
        String key = r.member.get("memberId") + ":" + r.get("couponId");
        if (!received.add(key)) {
            return ShopServer.fail("您已领取过该优惠券");
        }
        return ShopServer.ok(null);
    }

    private JsonObject goods(String goodsId) {
        for (JsonElement a : s.data.getAsJsonArray("activities")) {
            for (JsonElement e : a.getAsJsonObject().getAsJsonArray("goods")) {
                if (e.getAsJsonObject().get("goodsId").getAsString().equals(goodsId)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** goodsId, shopId -> GoodsDetailSkuInfoBean: one sku with one unit, 99 in stock (cnt). */
    private JsonObject skuInfo(ShopServer.Req r) {
        JsonObject g = goods(r.get("goodsId"));
        if (g == null) {
            return null; // not an activity's goods: the goods part answers
        }
        JsonObject unit = new JsonObject();
        unit.addProperty("barcodeId", g.get("goodsId").getAsLong() * 100);
        unit.addProperty("cnt", 99);
        unit.addProperty("activityType", "COMMON");
        unit.add("price", g.get("goodsPrice"));
        unit.add("unitName", g.get("unitName"));
        unit.add("unitRatioDesc", g.get("unitName"));
        unit.addProperty("useCoupon", true);
        JsonObject sku = new JsonObject();
        sku.addProperty("skuName", "默认");
        sku.addProperty("shopSkuId", g.get("goodsId").getAsLong() * 10);
        sku.add("minPrice", g.get("goodsPrice"));
        sku.add("maxPrice", g.get("goodsPrice"));
        sku.addProperty("saleOut", 1);
        sku.add("unitList", new JsonArray());
        sku.getAsJsonArray("unitList").add(unit);
        JsonObject d = new JsonObject();
        d.add("goodsName", g.get("goodsName"));
        d.add("minPrice", g.get("goodsPrice"));
        d.add("maxPrice", g.get("goodsPrice"));
        d.add("skuInfo", new JsonArray());
        d.getAsJsonArray("skuInfo").add(sku);
        return ShopServer.ok(d);
    }

    /** The pieces of activity goods in the member's cart. */
    private int cartCount(ShopServer.Req r) {
        int n = 0;
        for (JsonObject l : OrderRoutes.cart(s, r.member.get("memberId").getAsLong())) {
            n += goods(l.getAsJsonObject("goods").get("goodsId").getAsString()) != null ? l.get("cnt").getAsInt() : 0;
        }
        return n;
    }

    /** goodsId, shopId, shopSkuId, barcodeId, cnt -> the pieces of activity goods in the cart. */
    private JsonObject cartAdd(ShopServer.Req r) {
        JsonObject g = goods(r.get("goodsId"));
        if (g == null) {
            return null;
        }
        int cnt = r.get("cnt").isEmpty() ? 0 : Integer.parseInt(r.get("cnt"));
        if (cnt <= 0) {
            return ShopServer.fail("请选择购买数量");
        }
        long id = g.get("goodsId").getAsLong();
        JsonObject c = new JsonObject();
        c.add("goodsId", g.get("goodsId"));
        for (JsonElement a : s.data.getAsJsonArray("activities")) {
            if (a.getAsJsonObject().getAsJsonArray("goods").contains(g)) {
                c.add("shopId", a.getAsJsonObject().get("shopId"));
            }
        }
        c.addProperty("shopSkuId", id * 10);
        c.addProperty("barcodeId", id * 100);
        c.add("goodsName", g.get("goodsName"));
        c.addProperty("skuName", "默认");
        c.add("unitName", g.get("unitName"));
        c.addProperty("skuPicUrl", "");
        c.add("goodsPrice", g.get("goodsPrice"));
        c.addProperty("skuCnt", 99);
        c.addProperty("skuStatus", "SALE");
        c.addProperty("saleOut", 1);
        c.addProperty("activityType", "COMMON");
        c.addProperty("useCoupon", true);
        OrderRoutes.addToCart(s, r.member.get("memberId").getAsLong(), c, cnt);
        return ShopServer.ok(new com.google.gson.JsonPrimitive(cartCount(r)));
    }

    /** PreOrderRequestBean as JSON -> PreOrderResultBean with the shop and the money to pay. */
    /** An order of activity goods: the shop and the money to pay; other goods are another part's. */
    private JsonObject preSaveOrder(ShopServer.Req r) {
        boolean ours = false;
        if (r.json != null && r.json.isJsonObject() && r.json.getAsJsonObject().has("goodsInfos")) {
            for (JsonElement e : r.json.getAsJsonObject().getAsJsonArray("goodsInfos")) {
                JsonElement id = e.getAsJsonObject().get("goodsId");
                ours |= id != null && goods(id.getAsString()) != null;
            }
        }
        if (!ours) {
            return null;
        }
        JsonObject d = new JsonObject();
        d.addProperty("shopId", r.get("shopId"));
        d.addProperty("shopDistance", HomeRoutes.shopDistance(s, r, r.get("shopId")));
        d.addProperty("payMoney", new java.math.BigDecimal(r.get("payMoney").isEmpty() ? "0" : r.get("payMoney")));
        return ShopServer.ok(d);
    }

    /** keyword -> items: names of the activity goods that contain it. */
    private JsonObject suggest(ShopServer.Req r) {
        JsonArray list = new JsonArray();
        for (JsonElement a : s.data.getAsJsonArray("activities")) {
            for (JsonElement e : a.getAsJsonObject().getAsJsonArray("goods")) {
                String name = e.getAsJsonObject().get("goodsName").getAsString();
                if (!r.get("keyword").isEmpty() && name.contains(r.get("keyword"))) {
                    list.add(name);
                }
            }
        }
        return list.size() == 0 ? null : items(list);
    }

    private JsonObject bargain(JsonElement id) {
        for (JsonElement e : s.data.getAsJsonArray("bargains")) {
            if (e.getAsJsonObject().get("id").equals(id)) {
                JsonObject b = e.getAsJsonObject().deepCopy();
                long now = System.currentTimeMillis();
                b.addProperty("currentTime", now);
                b.addProperty("endTime", now + 86400000L);
                return b;
            }
        }
        return null;
    }

    /** page -> items of CutAreaGoodsBean. */
    private JsonObject bargainList(ShopServer.Req r) {
        JsonArray all = new JsonArray();
        for (JsonElement e : s.data.getAsJsonArray("bargains")) {
            all.add(bargain(e.getAsJsonObject().get("id")));
        }
        return items(page(all, Integer.parseInt(r.get("page")), PAGE_SIZE));
    }

    /** bargainType (1 started, 2 helped), page -> items of CutAreaGoodsBean with the member's progress. */
    private JsonObject myBargains(ShopServer.Req r) {
        JsonArray all = new JsonArray();
        for (JsonElement e : s.data.getAsJsonArray("myBargains")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("memberId").equals(r.member.get("memberId"))
                    && m.get("bargainType").getAsString().equals(r.get("bargainType"))) {
                JsonObject b = bargain(m.get("id"));
                for (String k : new String[]{"currentPrice", "currentNum", "customerActivityStatus"}) {
                    b.add(k, m.get(k));
                }
                all.add(b);
            }
        }
        return items(page(all, Integer.parseInt(r.get("page")), PAGE_SIZE));
    }

    /** page_idx (from 0) -> statusCode and data: the member's collected ArticleBeans. */
    private JsonObject collectList(ShopServer.Req r) {
        JsonArray all = new JsonArray();
        for (JsonElement e : s.data.getAsJsonArray("articleCollections")) {
            if (e.getAsJsonObject().get("memberId").equals(r.member.get("memberId"))) {
                all.add(e);
            }
        }
        JsonObject o = ShopServer.ok(page(all, Integer.parseInt(r.get("page_idx")) + 1, PAGE_SIZE));
        return o;
    }
}
