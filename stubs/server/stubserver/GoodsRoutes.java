// The goods part of the shop API stand-in: goods detail and SKUs, reviews, search, frequent
// purchases, barcodes, related goods, and the cart calls those screens make (into the one cart
// that OrderRoutes keeps).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class GoodsRoutes {

    private final ShopServer s;
    /** memberId -> search words, newest first. */
    private final Map<Long, List<String>> history = new HashMap<>();
    /** memberId -> couponIds received. */
    private final Map<Long, List<Long>> received = new HashMap<>();

    private GoodsRoutes(ShopServer s) {
        this.s = s;
    }

    static void register(ShopServer s) {
        GoodsRoutes g = new GoodsRoutes(s);
        s.route("goods/detail/goodsDetail", false, g::detail);
        s.route("goods/detail/getSkuInfo", false, g::skuInfo);
        s.route("evaluate/sell/shop/goodsDetail/list", false, g::reviews);
        s.route("evaluate/sell/goods/total", false, g::reviewTotals);
        s.route("goods/appSearchGoods", false, g::search);
        s.route("goods/levelList", false, r -> g.levels(r, g.search(r, null)));
        s.route("brandManage/brandList", false, r -> g.brands(r, g.search(r, null)));
        s.route("goods/history/hotSearch", false, g::hotWords);
        s.route("goods/mobile/cashier/search/getSuggest", false, g::suggest);
        s.route("search/history/list", false, g::historyList);
        s.route("search/history/remove", true, g::historyRemove);
        s.route("goods/frequentInventoryList", true, g::frequent);
        s.route("brandManage/getLevels", true, r -> g.levels(r, g.frequentGoods(r)));
        s.route("brandManage/getFrequentlyInventoryBrandByLevel", true, r -> g.brands(r, g.frequentGoods(r)));
        s.route("sup/goods/getShopBarcodeByBarcode", false, g::barcode);
        s.route("goods/getConcernGoods", false, g::concern);
        s.route("goods/detail", false, g::oldDetail);
        s.route("goods/list", false, g::list);
        s.route("brand/linkLevel", false, g::linkLevel);
        s.route("seekRecord/getHotSeekInfo", false, r -> {
            JsonObject o = g.hotWords(r);
            JsonArray words = new JsonArray();
            o.getAsJsonArray("items").forEach(e -> words.add(e.getAsJsonObject().get("keyword")));
            o.add("items", words);
            return o;
        });
        s.route("goods/history/add", false, r -> {
            if (r.member != null && !r.get("history").isEmpty()) {
                g.remember(r.member, r.get("history"));
            }
            return ShopServer.ok(null);
        });
        s.route("newCoupon/receivableCouponList", false, g::coupons);
        s.route("newCoupon/receiveCoupon", true, g::receiveCoupon);
        s.route("cart/cartAddNew", true, g::cartAdd);
        s.route("cart/cartListTotalNew", true, r -> g.cartCount(r, r.get("shopId")));
        s.route("order/preSaveOrderNew", true, g::preSaveOrder);
        s.page("/h5-view/goodsPoster", g::poster);
    }

    /**
     * The goods poster page (shopId, goodsId) the share dialog loads from the app's web address: it
     * draws the goods' name and price, and callbackSavePoster() hands the picture to the app's bridge.
     */
    private String poster(ShopServer.Req r) {
        JsonObject g = goods(r.get("shopId"), r.get("goodsId"));
        if (g == null) {
            return null;
        }
        JsonObject p = new JsonObject();
        p.add("name", g.get("goodsName"));
        p.addProperty("price", "¥" + price(g));
        return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "</head><body style=\"margin:0\"><canvas id=\"poster\" width=\"600\" height=\"800\" style=\"width:100%\"></canvas><script>\n"
                + "var goods = " + s.gson.toJson(p) + ";\n"
                + "var canvas = document.getElementById('poster'), c = canvas.getContext('2d');\n"
                + "c.fillStyle = '#ffffff'; c.fillRect(0, 0, 600, 800);\n"
                + "c.fillStyle = '#333333'; c.font = '36px sans-serif'; c.fillText(goods.name, 40, 640, 520);\n"
                + "c.fillStyle = '#ff4a00'; c.font = 'bold 48px sans-serif'; c.fillText(goods.price, 40, 720);\n"
                + "function callbackSavePoster() {\n"
                + "  hgd.savePoster(JSON.stringify({flag: true, imageBase64: canvas.toDataURL('image/png')}));\n"
                + "}\n</script></body></html>";
    }

    // ---- Goods ----

    private JsonObject goods(String shopId, String goodsId) {
        for (JsonElement e : s.data.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            if (g.get("goodsId").getAsString().equals(goodsId) && (shopId.isEmpty() || g.get("shopId").getAsString().equals(shopId))) {
                return g;
            }
        }
        return null;
    }

    /** shopId, goodsId -> GoodsDetailBean; an unknown goods answers the app's "not found" message. */
    private JsonObject detail(ShopServer.Req r) {
        JsonObject g = goods(r.get("shopId"), r.get("goodsId"));
        if (g == null) {
            return ShopServer.fail("商品已下架");
        }
        JsonObject d = new JsonObject();
        for (String k : new String[]{"goodsId", "shopId", "goodsName", "brandName", "picUrl", "sale", "detail", "shareUrl", "shopMobile"}) {
            d.add(k, g.get(k));
        }
        return ShopServer.ok(d);
    }

    /** shopId, goodsId -> GoodsDetailSkuInfoBean (goodsName, minPrice, maxPrice, skuInfo). */
    private JsonObject skuInfo(ShopServer.Req r) {
        JsonObject g = goods(r.get("shopId"), r.get("goodsId"));
        if (g == null) {
            return ShopServer.fail("商品已下架");
        }
        JsonObject d = new JsonObject();
        d.add("goodsName", g.get("goodsName"));
        JsonArray skus = g.getAsJsonArray("skuInfo");
        d.add("minPrice", skus.get(0).getAsJsonObject().get("minPrice"));
        d.add("maxPrice", skus.get(0).getAsJsonObject().get("maxPrice"));
        d.add("skuInfo", skus);
        return ShopServer.ok(d);
    }

    /** One search result row (SearchResultBean). */
    private static JsonObject row(JsonObject g) {
        JsonObject o = new JsonObject();
        JsonObject unit = firstUnit(g);
        o.add("goodsId", g.get("goodsId"));
        o.add("shopId", g.get("shopId"));
        o.add("goodsName", g.get("goodsName"));
        o.add("picUrl", g.getAsJsonArray("picUrl").get(0));
        o.add("goodsPrice", unit.get("price"));
        o.add("skuPrice", unit.get("price"));
        o.add("unitName", unit.get("unitName"));
        o.add("labelList", unit.get("labelList"));
        JsonArray skus = new JsonArray();
        for (JsonElement e : g.getAsJsonArray("skuInfo")) {
            skus.add(e.getAsJsonObject().get("skuName"));
        }
        o.add("skuValues", skus);
        o.add("skuNameList", skus);
        return o;
    }

    /** Whether goods g passes the request's keyword, level, brand and coupon filters. */
    private boolean matches(ShopServer.Req r, JsonObject g) {
        String kw = r.get("keyword");
        if (!kw.isEmpty() && !g.get("goodsName").getAsString().contains(kw) && !g.get("brandName").getAsString().contains(kw)) {
            return false;
        }
        if (!r.get("oneLevelId").isEmpty() && !g.get("oneLevelId").getAsString().equals(r.get("oneLevelId"))) {
            return false;
        }
        if (!r.get("threeLevelId").isEmpty() && !g.get("threeLevelId").getAsString().equals(r.get("threeLevelId"))) {
            return false;
        }
        if (!r.get("brandIds").isEmpty() && !("," + r.get("brandIds") + ",").contains("," + g.get("brandId").getAsString() + ",")) {
            return false;
        }
        if (!r.get("goodsType").isEmpty() && !g.get("goodsType").getAsString().equals(r.get("goodsType"))) {
            return false;
        }
        if (!r.get("couponId").isEmpty()) {
            JsonObject c = coupon(r.get("couponId"));
            return c != null && c.get("goodsId").getAsString().equals(g.get("goodsId").getAsString());
        }
        return true;
    }

    /** The price a list shows: that of the first unit of the first SKU. */
    private static double price(JsonObject g) {
        return firstUnit(g).get("price").getAsDouble();
    }

    private static JsonObject firstUnit(JsonObject g) {
        return g.getAsJsonArray("skuInfo").get(0).getAsJsonObject().getAsJsonArray("unitList").get(0).getAsJsonObject();
    }

    /** shopId, keyword, levels, brandIds, couponId, sort, page, pageSize -> items of SearchResultBean. */
    private JsonObject search(ShopServer.Req r) {
        List<JsonObject> found = search(r, r.get("sort"));
        if (r.member != null && !r.get("keyword").isEmpty()) {
            remember(r.member, r.get("keyword"));
        }
        JsonArray items = new JsonArray();
        for (JsonObject g : page(r, found)) {
            items.add(row(g));
        }
        return items(items);
    }

    private List<JsonObject> search(ShopServer.Req r, String sort) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : s.data.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            if (g.get("shopId").getAsString().equals(r.get("shopId")) && matches(r, g)) {
                found.add(g);
            }
        }
        if (sort != null && sort.toUpperCase().contains("PRICE")) {
            found.sort((a, b) -> Double.compare(price(a), price(b)));
            if (sort.toUpperCase().contains("DESC")) {
                java.util.Collections.reverse(found);
            }
        } else if (sort != null && sort.toUpperCase().contains("SALE")) {
            found.sort((a, b) -> b.get("sale").getAsInt() - a.get("sale").getAsInt());
        }
        return found;
    }

    private static <T> List<T> page(ShopServer.Req r, List<T> all) {
        int page = r.get("page").isEmpty() ? 1 : Integer.parseInt(r.get("page"));
        String sizeParam = r.get("pageSize").isEmpty() ? r.get("size") : r.get("pageSize");
        int size = sizeParam.isEmpty() ? 10 : Integer.parseInt(sizeParam);
        int from = Math.min(all.size(), (page - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    /** The one-level categories of the goods, each with its three-level ones (SearchLevelBean). */
    private JsonObject levels(ShopServer.Req r, List<JsonObject> goods) {
        Map<String, JsonObject> ones = new LinkedHashMap<>();
        for (JsonObject g : goods) {
            JsonObject one = ones.computeIfAbsent(g.get("oneLevelId").getAsString(), k -> {
                JsonObject o = new JsonObject();
                o.add("id", g.get("oneLevelId"));
                o.add("oneName", g.get("oneName"));
                o.add("onThreeLevels", new JsonArray());
                return o;
            });
            JsonArray threes = one.getAsJsonArray("onThreeLevels");
            JsonObject three = new JsonObject();
            three.add("id", g.get("threeLevelId"));
            three.add("threeName", g.get("threeName"));
            if (!threes.contains(three)) {
                threes.add(three);
            }
        }
        JsonArray items = new JsonArray();
        ones.values().forEach(items::add);
        return items(items);
    }

    /** The brands of the goods (BrandBean). */
    private JsonObject brands(ShopServer.Req r, List<JsonObject> goods) {
        JsonArray items = new JsonArray();
        for (JsonObject g : goods) {
            JsonObject b = new JsonObject();
            b.add("brandId", g.get("brandId"));
            b.add("brandName", g.get("brandName"));
            if (!items.contains(b)) {
                items.add(b);
            }
        }
        return items(items);
    }

    /** A list answer: the parsers of these paths read "items" beside "success". */
    private static JsonObject items(JsonArray items) {
        JsonObject o = ShopServer.ok(null);
        o.add("items", items);
        return o;
    }

    // ---- Reviews ----

    private List<JsonObject> reviewsOf(ShopServer.Req r, String action) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.data.getAsJsonArray("goodsReviews")) {
            JsonObject v = e.getAsJsonObject();
            if (!v.get("goodsId").getAsString().equals(r.get("goodsId")) || !v.get("shopId").getAsString().equals(r.get("shopId"))) {
                continue;
            }
            int star = v.get("goodsStarLevel").getAsInt();
            boolean keep = action.isEmpty()
                    || action.equals("totalPicUrl") && v.getAsJsonArray("picUrlList").size() > 0
                    || action.equals("totalGood") && star >= 4
                    || action.equals("totalMiddle") && star == 3
                    || action.equals("totalBad") && star <= 2;
            if (keep) {
                list.add(v);
            }
        }
        return list;
    }

    /** shopId, goodsId, page, action (""/totalPicUrl/totalGood/totalMiddle/totalBad) -> items. */
    private JsonObject reviews(ShopServer.Req r) {
        JsonArray items = new JsonArray();
        page(r, reviewsOf(r, r.get("action"))).forEach(items::add);
        return items(items);
    }

    /** shopId, goodsId -> GoodsEvaluateTotalBean. */
    private JsonObject reviewTotals(ShopServer.Req r) {
        JsonObject d = new JsonObject();
        int all = reviewsOf(r, "").size();
        int good = reviewsOf(r, "totalGood").size();
        d.addProperty("totalAll", all);
        d.addProperty("totalPicUrl", reviewsOf(r, "totalPicUrl").size());
        d.addProperty("totalGood", good);
        d.addProperty("totalMiddle", reviewsOf(r, "totalMiddle").size());
        d.addProperty("totalBad", reviewsOf(r, "totalBad").size());
        d.addProperty("goodRate", all == 0 ? 0 : 100.0 * good / all);
        return ShopServer.ok(d);
    }

    // ---- Words ----

    private void remember(JsonObject member, String word) {
        List<String> words = history.computeIfAbsent(member.get("memberId").getAsLong(), k -> new ArrayList<>());
        words.remove(word);
        words.add(0, word);
    }

    private static JsonObject words(List<String> words) {
        JsonArray items = new JsonArray();
        for (String w : words) {
            JsonObject o = new JsonObject();
            o.addProperty("keyword", w);
            items.add(o);
        }
        return items(items);
    }

    private JsonObject hotWords(ShopServer.Req r) {
        List<String> words = new ArrayList<>();
        s.data.getAsJsonArray("goodsHotWords").forEach(e -> words.add(e.getAsString()));
        return words(words);
    }

    /** type -> the member's own search words (none without a session). */
    private JsonObject historyList(ShopServer.Req r) {
        return words(r.member == null ? new ArrayList<>()
                : history.getOrDefault(r.member.get("memberId").getAsLong(), new ArrayList<>()));
    }

    private JsonObject historyRemove(ShopServer.Req r) {
        history.remove(r.member.get("memberId").getAsLong());
        return ShopServer.ok(null);
    }

    /** keyword -> items: the names of goods that hold it. */
    private JsonObject suggest(ShopServer.Req r) {
        JsonArray items = new JsonArray();
        for (JsonElement e : s.data.getAsJsonArray("goods")) {
            String name = e.getAsJsonObject().get("goodsName").getAsString();
            if (!r.get("keyword").isEmpty() && name.contains(r.get("keyword"))) {
                items.add(name);
            }
        }
        JsonObject o = items(items);
        JsonObject d = new JsonObject();
        d.add("suggests", items);
        o.add("data", d);
        return o;
    }

    // ---- Frequent purchases ----

    private List<JsonObject> frequentGoods(ShopServer.Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.data.getAsJsonArray("goodsFrequent")) {
            JsonObject f = e.getAsJsonObject();
            JsonObject g = goods(f.get("shopId").getAsString(), f.get("goodsId").getAsString());
            if (f.get("memberId").getAsLong() == r.member.get("memberId").getAsLong()
                    && f.get("shopId").getAsString().equals(r.get("shopId")) && g != null && matches(r, g)) {
                list.add(g);
            }
        }
        return list;
    }

    private int buyCount(ShopServer.Req r, JsonObject g) {
        for (JsonElement e : s.data.getAsJsonArray("goodsFrequent")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("goodsId").equals(g.get("goodsId")) && f.get("memberId").equals(r.member.get("memberId"))) {
                return f.get("buyCount").getAsInt();
            }
        }
        return 0;
    }

    /** shopId, keyword, levels, brandIds, sort, page, pageSize -> items of SearchResultBean with buyCount. */
    private JsonObject frequent(ShopServer.Req r) {
        List<JsonObject> found = frequentGoods(r);
        if (r.get("sort").equals("BUY_COUNT_DESC")) {
            found.sort((a, b) -> buyCount(r, b) - buyCount(r, a));
        } else if (r.get("sort").startsWith("PRICE")) {
            found.sort((a, b) -> Double.compare(price(a), price(b)));
            if (r.get("sort").endsWith("DESC")) {
                java.util.Collections.reverse(found);
            }
        }
        JsonArray items = new JsonArray();
        for (JsonObject g : page(r, found)) {
            JsonObject o = row(g);
            for (JsonElement e : s.data.getAsJsonArray("goodsFrequent")) {
                JsonObject f = e.getAsJsonObject();
                if (f.get("goodsId").equals(g.get("goodsId")) && f.get("memberId").equals(r.member.get("memberId"))) {
                    o.add("buyCount", f.get("buyCount"));
                    o.add("state", f.get("state"));
                }
            }
            items.add(o);
        }
        return items(items);
    }

    // ---- Barcodes, related goods ----

    /** shopId, barcode -> the shop's barcode record: id (barcodeId), shopId, goodsId, shopSkuId. */
    private JsonObject barcode(ShopServer.Req r) {
        for (JsonElement e : s.data.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            for (JsonElement sku : g.getAsJsonArray("skuInfo")) {
                for (JsonElement u : sku.getAsJsonObject().getAsJsonArray("unitList")) {
                    if (u.getAsJsonObject().get("barcode").getAsString().equals(r.get("barcode"))) {
                        JsonObject d = new JsonObject();
                        d.add("id", u.getAsJsonObject().get("barcodeId"));
                        d.add("shopId", g.get("shopId"));
                        d.add("goodsId", g.get("goodsId"));
                        d.add("shopSkuId", sku.getAsJsonObject().get("shopSkuId"));
                        d.add("barcode", u.getAsJsonObject().get("barcode"));
                        return ShopServer.ok(d);
                    }
                }
            }
        }
        return ShopServer.fail("未找到该条码对应的商品");
    }

    /** goodsId, shopId, page -> the other goods of the shop in the same one-level category (GoodsSearchNewBean). */
    private JsonObject concern(ShopServer.Req r) {
        JsonObject of = goods(r.get("shopId"), r.get("goodsId"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : s.data.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            if (of != null && g != of && g.get("shopId").equals(of.get("shopId")) && g.get("oneLevelId").equals(of.get("oneLevelId"))) {
                found.add(g);
            }
        }
        JsonArray items = new JsonArray();
        page(r, found).forEach(g -> items.add(listRow(g)));
        return items(items);
    }

    /** goodsId, shopId -> GoodsDetailNewBean, the older pages' detail: one skuValueList entry a SKU. */
    private JsonObject oldDetail(ShopServer.Req r) {
        JsonObject g = goods(r.get("shopId"), r.get("goodsId"));
        if (g == null) {
            return ShopServer.fail("商品已下架");
        }
        JsonObject d = new JsonObject();
        for (String k : new String[]{"goodsId", "shopId", "goodsName", "detail", "shareUrl"}) {
            d.add(k, g.get(k));
        }
        JsonArray pics = new JsonArray();
        for (JsonElement p : g.getAsJsonArray("picUrl")) {
            JsonObject pic = new JsonObject();
            pic.add("detailUrl", p);
            pic.add("miniatureUrl", p);
            pics.add(pic);
        }
        d.add("goodsPicUrl", pics);
        d.addProperty("goodsNo", "G" + g.get("goodsId").getAsString());
        d.addProperty("type", 0);
        JsonArray values = new JsonArray();
        for (JsonElement e : g.getAsJsonArray("skuInfo")) {
            JsonObject sku = e.getAsJsonObject();
            JsonObject u = sku.getAsJsonArray("unitList").get(0).getAsJsonObject();
            JsonObject v = new JsonObject();
            v.add("shopGoodsSkuId", sku.get("shopSkuId"));
            v.add("supSkuValue", sku.get("skuName"));
            v.add("price", u.get("price"));
            v.add("skuValueCnt", u.get("cnt"));
            v.add("skuGoodsPicUrl", sku.get("picUrl"));
            v.addProperty("goodsSkuNo", "S" + sku.get("shopSkuId").getAsString());
            v.add("barcodeId", u.get("barcodeId"));
            values.add(v);
        }
        d.add("skuValueList", values);
        d.add("minPrice", g.getAsJsonArray("skuInfo").get(0).getAsJsonObject().get("minPrice"));
        d.add("maxPrice", g.getAsJsonArray("skuInfo").get(0).getAsJsonObject().get("maxPrice"));
        d.add("saleCnt", g.get("sale"));
        return ShopServer.ok(d);
    }

    /**
     * keyword, firstcategoryId, thirdCategoryId, brandId, shopId (any shop when absent), sort, page ->
     * items of GoodsSearchNewBean.
     */
    private JsonObject list(ShopServer.Req r) {
        ShopServer.Req filter = new ShopServer.Req();
        filter.params.put("keyword", r.get("keyword"));
        filter.params.put("oneLevelId", r.get("firstcategoryId"));
        filter.params.put("threeLevelId", r.get("thirdCategoryId"));
        filter.params.put("brandIds", r.get("brandId"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : s.data.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            if ((r.get("shopId").isEmpty() || g.get("shopId").getAsString().equals(r.get("shopId"))) && matches(filter, g)) {
                found.add(g);
            }
        }
        JsonArray items = new JsonArray();
        for (JsonObject g : page(r, found)) {
            JsonObject o = listRow(g);
            o.addProperty("shopName", shopName(g));
            items.add(o);
        }
        return items(items);
    }

    /** One row of the older goods lists (GoodsSearchNewBean). */
    private static JsonObject listRow(JsonObject g) {
        JsonObject o = new JsonObject();
        o.add("id", g.get("goodsId"));
        o.add("shopId", g.get("shopId"));
        o.addProperty("goodsNo", "G" + g.get("goodsId").getAsString());
        o.add("title", g.get("goodsName"));
        o.add("pictureUrl", g.getAsJsonArray("picUrl").get(0));
        o.addProperty("price", price(g));
        o.add("sales", g.get("sale"));
        o.addProperty("type", 0);
        return o;
    }

    /** The name of a shop, from the shops of the sample data when they are there. */
    private String shopName(JsonObject g) {
        if (s.data.has("shops")) {
            for (JsonElement e : s.data.getAsJsonArray("shops")) {
                if (e.getAsJsonObject().get("shopId").equals(g.get("shopId")) && e.getAsJsonObject().has("shopName")) {
                    return e.getAsJsonObject().get("shopName").getAsString();
                }
            }
        }
        return "";
    }

    /** brandId -> data.levels (the brand's categories); level -> data.sellHot / unSellHot (its brands). */
    private JsonObject linkLevel(ShopServer.Req r) {
        List<JsonObject> goods = new ArrayList<>();
        for (JsonElement e : s.data.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            String level = r.get("level");
            if ((r.get("brandId").isEmpty() || g.get("brandId").getAsString().equals(r.get("brandId")))
                    && (level.isEmpty() || level.equals(g.get("oneLevelId").getAsString()) || level.equals(g.get("threeLevelId").getAsString()))) {
                goods.add(g);
            }
        }
        JsonObject d = new JsonObject();
        JsonArray levels = levels(r, goods).getAsJsonArray("items");
        for (JsonElement e : levels) {
            JsonObject one = e.getAsJsonObject();
            JsonObject two = new JsonObject();
            two.add("id", one.get("id"));
            two.add("twoName", one.get("oneName"));
            two.add("onThreeLevels", one.remove("onThreeLevels"));
            JsonArray twos = new JsonArray();
            twos.add(two);
            one.add("onTwoLevels", twos);
        }
        d.add("levels", levels);
        d.add("sellHot", brands(r, goods).getAsJsonArray("items"));
        d.add("unSellHot", new JsonArray());
        return ShopServer.ok(d);
    }

    // ---- Coupons of a goods ----

    private JsonObject coupon(String couponId) {
        for (JsonElement e : s.data.getAsJsonArray("goodsCoupons")) {
            if (e.getAsJsonObject().get("couponId").getAsString().equals(couponId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** shopId, goodsId -> items of CardPacketResultBean; type 1 once the member received it, else 0. */
    private JsonObject coupons(ShopServer.Req r) {
        JsonArray items = new JsonArray();
        for (JsonElement e : s.data.getAsJsonArray("goodsCoupons")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("shopId").getAsString().equals(r.get("shopId")) && c.get("goodsId").getAsString().equals(r.get("goodsId"))) {
                JsonObject o = c.deepCopy();
                o.addProperty("storeId", c.get("shopId").getAsLong());
                boolean mine = r.member != null && received.getOrDefault(r.member.get("memberId").getAsLong(), new ArrayList<>())
                        .contains(c.get("couponId").getAsLong());
                o.addProperty("type", mine ? 1 : 0);
                items.add(o);
            }
        }
        return items(items);
    }

    private JsonObject receiveCoupon(ShopServer.Req r) {
        JsonObject c = coupon(r.get("couponId"));
        if (c == null) {
            return ShopServer.fail("优惠券不存在");
        }
        List<Long> mine = received.computeIfAbsent(r.member.get("memberId").getAsLong(), k -> new ArrayList<>());
        if (mine.contains(c.get("couponId").getAsLong())) {
            return ShopServer.fail("您已领取过该优惠券");
        }
        mine.add(c.get("couponId").getAsLong());
        return ShopServer.ok(null);
    }

    // ---- Cart and pre-order ----

    private JsonObject unit(JsonObject g, String shopSkuId, String barcodeId) {
        for (JsonElement sku : g.getAsJsonArray("skuInfo")) {
            if (sku.getAsJsonObject().get("shopSkuId").getAsString().equals(shopSkuId)) {
                for (JsonElement u : sku.getAsJsonObject().getAsJsonArray("unitList")) {
                    if (u.getAsJsonObject().get("barcodeId").getAsString().equals(barcodeId)) {
                        return u.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    /** goodsId, shopId, shopSkuId, barcodeId, cnt -> data: the number of goods lines in the shop's cart. */
    private JsonObject cartAdd(ShopServer.Req r) {
        if (!r.get("goodsCnt").isEmpty()) {
            return oldCartAdd(r);
        }
        JsonObject g = goods(r.get("shopId"), r.get("goodsId"));
        JsonObject u = g == null ? null : unit(g, r.get("shopSkuId"), r.get("barcodeId"));
        if (u == null) {
            return ShopServer.fail("请选择商品规格");
        }
        int cnt = r.get("cnt").isEmpty() ? 0 : Integer.parseInt(r.get("cnt"));
        if (cnt <= 0) {
            return ShopServer.fail("请输入商品数量");
        }
        long memberId = r.member.get("memberId").getAsLong();
        int inCart = 0;
        for (JsonObject l : OrderRoutes.cart(s, memberId)) {
            inCart += l.get("barcodeId").getAsString().equals(r.get("barcodeId")) ? l.get("cnt").getAsInt() : 0;
        }
        if (inCart + cnt > u.get("cnt").getAsInt()) {
            return ShopServer.fail("商品库存不足");
        }
        OrderRoutes.addToCart(s, memberId, cartGoods(g, r.get("shopSkuId"), u), cnt);
        return cartCount(r, r.get("shopId"));
    }

    /** The goods unit of a barcode as a cart line shows it (CartGoodsBean), or null. */
    static JsonObject cartGoods(ShopServer s, long barcodeId) {
        for (JsonElement e : s.data.getAsJsonArray("goods")) {
            for (JsonElement sku : e.getAsJsonObject().getAsJsonArray("skuInfo")) {
                for (JsonElement u : sku.getAsJsonObject().getAsJsonArray("unitList")) {
                    if (u.getAsJsonObject().get("barcodeId").getAsLong() == barcodeId) {
                        return cartGoods(e.getAsJsonObject(), sku.getAsJsonObject().get("shopSkuId").getAsString(), u.getAsJsonObject());
                    }
                }
            }
        }
        return null;
    }

    /** The unit u of goods g's SKU shopSkuId as a cart line shows it (CartGoodsBean). */
    private static JsonObject cartGoods(JsonObject g, String shopSkuId, JsonObject u) {
        JsonObject c = new JsonObject();
        for (String k : new String[]{"goodsId", "shopId", "goodsName", "goodsType"}) {
            c.add(k, g.get(k));
        }
        for (JsonElement e : g.getAsJsonArray("skuInfo")) {
            if (e.getAsJsonObject().get("shopSkuId").getAsString().equals(shopSkuId)) {
                c.add("shopSkuId", e.getAsJsonObject().get("shopSkuId"));
                c.add("skuName", e.getAsJsonObject().get("skuName"));
                c.add("skuPicUrl", e.getAsJsonObject().get("picUrl"));
                c.add("saleOut", e.getAsJsonObject().get("saleOut"));
            }
        }
        for (String k : new String[]{"barcodeId", "unitName", "activityType", "useCoupon", "labelList", "specialInfo"}) {
            c.add(k, u.get(k));
        }
        c.add("goodsPrice", u.get("price"));
        c.add("skuCnt", u.get("cnt"));
        c.addProperty("skuStatus", "SALE");
        return c;
    }

    /**
     * The older pages' form: goodsId, shopId, shopGoodsSkuId, goodsCnt, specName -> data: CartAddBean
     * (suc, cnt); the SKU's first unit goes to the cart.
     */
    private JsonObject oldCartAdd(ShopServer.Req r) {
        JsonObject g = goods(r.get("shopId"), r.get("goodsId"));
        JsonObject sku = null;
        for (JsonElement e : g == null ? new JsonArray() : g.getAsJsonArray("skuInfo")) {
            if (e.getAsJsonObject().get("shopSkuId").getAsString().equals(r.get("shopGoodsSkuId"))) {
                sku = e.getAsJsonObject();
            }
        }
        if (sku == null) {
            return ShopServer.fail("请选择商品规格");
        }
        ShopServer.Req add = new ShopServer.Req();
        add.member = r.member;
        add.params.put("goodsId", r.get("goodsId"));
        add.params.put("shopId", r.get("shopId"));
        add.params.put("shopSkuId", r.get("shopGoodsSkuId"));
        add.params.put("barcodeId", sku.getAsJsonArray("unitList").get(0).getAsJsonObject().get("barcodeId").getAsString());
        add.params.put("cnt", r.get("goodsCnt"));
        JsonObject answer = cartAdd(add);
        if (!answer.get("success").getAsBoolean()) {
            return answer;
        }
        JsonObject d = new JsonObject();
        d.addProperty("suc", "true");
        d.add("cnt", answer.get("data"));
        return ShopServer.ok(d);
    }

    private JsonObject cartCount(ShopServer.Req r, String shopId) {
        int n = 0;
        for (JsonObject l : OrderRoutes.cart(s, r.member.get("memberId").getAsLong())) {
            n += l.getAsJsonObject("goods").get("shopId").getAsString().equals(shopId) ? 1 : 0;
        }
        return ShopServer.ok(new JsonPrimitive(n));
    }

    /** PreOrderRequestBean (JSON) -> PreOrderResultBean, priced from the sample data, the member taking the goods. */
    private JsonObject preSaveOrder(ShopServer.Req r) {
        JsonObject req = r.json.getAsJsonObject();
        String shopId = req.get("shopId").getAsString();
        JsonArray infos = new JsonArray();
        double total = 0;
        for (JsonElement e : req.getAsJsonArray("goodsInfos")) {
            JsonObject in = e.getAsJsonObject();
            JsonObject g = goods(shopId, in.get("goodsId").getAsString());
            JsonObject u = g == null || in.get("barcodeId") == null ? null
                    : unit(g, in.get("shopSkuId").getAsString(), in.get("barcodeId").getAsString());
            if (u == null) {
                return ShopServer.fail("商品已下架");
            }
            int cnt = in.get("goodsCnt").getAsInt();
            if (cnt > u.get("cnt").getAsInt()) {
                return ShopServer.fail("商品库存不足");
            }
            double price = u.get("price").getAsDouble();
            if (u.has("specialInfo") && cnt <= u.getAsJsonObject("specialInfo").get("limitNum").getAsInt()) {
                price = u.getAsJsonObject("specialInfo").get("specialPrice").getAsDouble();
            }
            JsonObject o = in.deepCopy();
            o.add("picUrl", g.getAsJsonArray("picUrl").get(0));
            o.addProperty("price", price);
            infos.add(o);
            total += price * cnt;
        }
        JsonObject d = new JsonObject();
        d.addProperty("shopId", Long.parseLong(shopId));
        d.addProperty("shopDistance", HomeRoutes.shopDistance(s, r, shopId));
        d.addProperty("takeGoodsReceiveName", r.member.get("nickName").getAsString());
        d.addProperty("takeGoodsReceiveMobile", r.member.get("mobile").getAsString());
        d.addProperty("payMoney", Math.round(total * 100) / 100.0);
        d.add("goodsInfos", infos);
        return ShopServer.ok(d);
    }
}
