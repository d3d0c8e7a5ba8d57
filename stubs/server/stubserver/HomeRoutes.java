// The shop API stand-in's paths of the home page, categories and stores: the shops of "shops" with
// their home content, the platform's "levels" and "brands", the goods of "shopGoods" (by the goodsId of the
// same goods in "goods", which the goods part reads) and the coupons of "offeredCoupons" (a received one
// goes to "memberCoupons").
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class HomeRoutes {

    /** A shop farther than this (metres) from the device's position is in another place. */
    private static final double NEAR = 50000;

    /** deviceNo -> the shop it entered last. */
    private final Map<String, Long> entered = new HashMap<>();
    /** Search type (CHASHOP for shops) -> its keywords, latest first. */
    private final Map<String, List<String>> history = new HashMap<>();
    /** The cities whose shops were listed, latest first. */
    private final List<String> cities = new ArrayList<>();

    private HomeRoutes() {
    }

    static void register(ShopServer s) {
        HomeRoutes h = new HomeRoutes();
        s.route("user/getCurrentEnterShop", false, r -> h.currentShop(s, r));
        s.route("user/enterShop", false, r -> {
            if (shop(s, r.get("shopId")) == null) {
                return ShopServer.fail("门店不存在");
            }
            h.entered.put(r.get("deviceNo"), Long.parseLong(r.get("shopId")));
            return ShopServer.ok(null);
        });
        s.route("shop/selectShop", false, r -> h.selectShop(s, r));
        s.route("region/browser/city", false, r -> h.cities(s, r));
        // Without a session the device's history; a member's is the goods part's.
        s.route("search/history/list", false, r -> {
            if (r.member != null) {
                return null;
            }
            JsonArray out = new JsonArray();
            for (String k : h.history.getOrDefault(r.get("type"), new ArrayList<>())) {
                JsonObject o = new JsonObject();
                o.addProperty("keyword", k);
                out.add(o);
            }
            return items(out);
        });
        s.route("search/history/remove", true, r -> {
            if (r.member != null) {
                return null;
            }
            h.history.remove(r.get("type"));
            return ShopServer.ok(null);
        });
        s.route("index/getShopDetail", false, r -> shopDetail(s, r));
        s.route("index/getShopFreightRes", false, r -> {
            JsonObject shop = shop(s, r.get("shopId"));
            if (shop == null) {
                return ShopServer.fail("门店不存在");
            }
            JsonObject d = shop.getAsJsonObject("freight").deepCopy();
            for (JsonElement e : array(s, "addresses")) {
                JsonObject a = e.getAsJsonObject();
                if (a.get("addressId").getAsString().equals(r.get("addressId"))) {
                    double[] at = position(a.get("latitude").getAsString(), a.get("longitude").getAsString());
                    d.addProperty("distance", at == null ? "0Km" : String.format("%.1fKm", distance(at, shop) / 1000));
                }
            }
            return ShopServer.ok(d);
        });
        s.route("order/getShopInformation", false, r -> {
            JsonObject shop = shop(s, r.get("shopId"));
            if (shop == null) {
                return ShopServer.fail("门店不存在");
            }
            JsonObject d = new JsonObject();
            d.add("name", shop.get("shopName"));
            d.add("serviceTel", shop.get("mobile"));
            d.add("mobile", shop.get("mobile"));
            d.add("address", shop.get("shopAddress"));
            return ShopServer.ok(d);
        });
        s.route("goods/history/add", false, r -> {
            if (r.member != null) {
                return null;
            }
            remember(h.history.computeIfAbsent("GOODS", k -> new ArrayList<>()), r.get("history"));
            return ShopServer.ok(null);
        });
        s.route("goods/list", false, r -> goodsList(s, r));
        s.route("brandManage/getBrandByLevel", false, r -> {
            int level = num(r.get("threeLevelId"));
            level = level != 0 ? level : num(r.get("secondLevelId"));
            level = level != 0 ? level : num(r.get("oneLevelId"));
            JsonObject d = new JsonObject();
            d.add("brands", allBrands(s, r.get("shopId"), level).getAsJsonObject("data").get("brands"));
            return ShopServer.ok(d);
        });
        s.route("shopGoods/goodsList", false, r -> shopGoodsList(s, r));
        s.route("brandManage/brandLevels", false, r -> {
            JsonObject d = new JsonObject();
            d.add("brands", allBrands(s, r.get("shopId"), 0).getAsJsonObject("data").get("brands"));
            d.add("levels", levelTree(s, r.get("shopId")));
            return ShopServer.ok(d);
        });
        s.route("goods/shopLevels", false, r -> {
            for (JsonElement one : levelTree(s, r.get("shopId"))) {
                if (one.getAsJsonObject().get("id").getAsString().equals(r.get("oneLevelId"))) {
                    return items(one.getAsJsonObject().get("onTwoLevels"));
                }
            }
            return items(new JsonArray());
        });
        s.route("goods/getAllLevel", false, r -> items(levelTree(s, r.get("shopId"))));
        s.route("brandManage/getAllBrand", false, r -> allBrands(s, r.get("shopId"), 0));
        s.route("index/getShopBanner", false, r -> items(shopList(s, r, "banners")));
        s.route("index/getHomeIcon", false, r -> items(shopList(s, r, "icons")));
        s.route("index/getShopActivityArea", false, r -> items(shopList(s, r, "areas")));
        s.route("index/getHomeBackground", false, r -> items(shopList(s, r, "backgrounds")));
        s.route("index/getShopPop", true, r -> {
            JsonObject shop = shop(s, r.get("shopId"));
            JsonElement pop = shop == null ? null : shop.get("pop");
            return ShopServer.ok(pop == null || pop.isJsonNull() ? new JsonPrimitive("") : pop);
        });
        s.route("shop/getMemberLevel", true, r -> {
            JsonObject shop = shop(s, r.get("shopId"));
            return ShopServer.ok(new JsonPrimitive(shop == null ? 0 : shop.get("memberLevel").getAsInt()));
        });
        s.route("system/findSystemGreySwitch", false, r -> ShopServer.ok(new JsonPrimitive(false)));
        s.route("index/indexRecommendGoodsLevelList", false, r -> {
            JsonArray out = new JsonArray();
            JsonObject all = new JsonObject();
            all.addProperty("levelId", 0);
            all.addProperty("levelName", "");
            out.add(all);
            for (JsonElement e : array(s, "levels")) {
                JsonObject l = e.getAsJsonObject();
                if (l.get("parentId").getAsInt() == 0 && !goods(s, r.get("shopId"), l.get("levelId").getAsInt(), "").isEmpty()) {
                    out.add(level(l));
                }
            }
            return items(out);
        });
        s.route("index/indexRecommendGoodsListNew", false,
                r -> items(page(goods(s, r.get("shopId"), num(r.get("levelId")), ""), r, "page", "pageSize")));
        // The goods of a category in the shop nearest to the position sent (the first shop without one).
        s.route("index/recommend/byLevelId", false, r -> {
            String shopId = nearestShops(s, position(r.get("latitude"), r.get("longitude")), "").get(0).get("shopId").getAsString();
            return items(page(goods(s, shopId, num(r.get("levelId")), ""), r, "page", "pageSize"));
        });
        s.route("newCoupon/getNewMemberCouponState", false, r -> {
            boolean open = false;
            for (JsonElement e : coupons(s, r, "NEWUSERREDPACKET")) {
                open |= e.getAsJsonObject().get("type").getAsInt() == 0;
            }
            return ShopServer.ok(new JsonPrimitive(open));
        });
        s.route("newCoupon/getNewMemberCouponList", false, r -> items(coupons(s, r, "NEWUSERREDPACKET")));
        s.route("newCoupon/receiveCoupon", true, r -> receiveCoupon(s, r));
    }

    // ---- Shops ----

    private JsonObject currentShop(ShopServer s, ShopServer.Req r) {
        double[] here = position(r.get("latitude"), r.get("longitude"));
        JsonObject nearest = nearestShops(s, here, "").get(0);
        Long id = entered.get(r.get("deviceNo"));
        JsonObject shop = id == null ? null : shop(s, "" + id);
        boolean changed = shop != null && here != null && distance(here, shop) > NEAR;
        if (shop == null) {
            shop = nearest;
            entered.put(r.get("deviceNo"), shop.get("shopId").getAsLong());
        }
        JsonObject d = new JsonObject();
        d.add("shopId", shop.get("shopId"));
        d.add("shopName", shop.get("shopName"));
        d.addProperty("locationChanged", changed);
        return ShopServer.ok(d);
    }

    /** cityName, latitude, longitude, shopName -> StoreListResultBean: the city's shops nearest first. */
    private JsonObject selectShop(ShopServer s, ShopServer.Req r) {
        double[] here = position(r.get("latitude"), r.get("longitude"));
        remember(cities, r.get("cityName"));
        if (!r.get("shopName").isEmpty()) {
            remember(history.computeIfAbsent("CHASHOP", k -> new ArrayList<>()), r.get("shopName"));
        }
        JsonArray list = new JsonArray();
        for (JsonObject shop : nearestShops(s, here, r.get("cityName"))) {
            if (shop.get("shopName").getAsString().contains(r.get("shopName"))) {
                list.add(door(shop, here));
            }
        }
        JsonArray history = new JsonArray();
        Long id = entered.get(r.get("deviceNo"));
        if (id != null) {
            history.add(door(shop(s, "" + id), here));
        }
        JsonObject d = new JsonObject();
        d.add("shopList", list);
        d.add("historyShopList", history);
        return ShopServer.ok(d);
    }

    private static void remember(List<String> list, String value) {
        if (!value.isEmpty()) {
            list.remove(value);
            list.add(0, value);
        }
    }

    /** location, name -> SelectCityTotalBean: the cities that have shops (named like name), and the ones chosen. */
    private JsonObject cities(ShopServer s, ShopServer.Req r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : array(s, "cities")) {
            if (e.getAsJsonObject().get("name").getAsString().contains(r.get("name"))) {
                list.add(e);
            }
        }
        JsonArray chosen = new JsonArray();
        for (String name : cities) {
            for (JsonElement e : array(s, "cities")) {
                if (e.getAsJsonObject().get("name").getAsString().equals(name)) {
                    chosen.add(e);
                }
            }
        }
        JsonObject d = new JsonObject();
        d.add("regions", list);
        d.add("history", chosen);
        return ShopServer.ok(d);
    }

    /** shopId, latitude, longitude -> ShopDetailBean with the distance from there. */
    private static JsonObject shopDetail(ShopServer s, ShopServer.Req r) {
        JsonObject shop = shop(s, r.get("shopId"));
        if (shop == null) {
            return ShopServer.fail("店铺已下架");
        }
        JsonObject d = door(shop, position(r.get("latitude"), r.get("longitude")));
        for (String k : new String[]{"mobile", "businessTime", "businessServices", "shopImgList"}) {
            d.add(k, shop.get(k));
        }
        d.addProperty("latitude", shop.get("latitude").getAsString());
        d.addProperty("longitude", shop.get("longitude").getAsString());
        d.addProperty("sharlurl", "/h5-view/sharePoster?shopId=" + r.get("shopId"));
        return ShopServer.ok(d);
    }

    private static JsonObject door(JsonObject shop, double[] here) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"shopId", "shopName", "shopImage", "shopAddress"}) {
            o.add(k, shop.get(k));
        }
        o.addProperty("shopDistance", here == null ? "" : String.format("%.1fkm", distance(here, shop) / 1000));
        return o;
    }

    /** shopDistance of an order's shop from the request's latitude and longitude, as door() gives it. */
    static String shopDistance(ShopServer s, ShopServer.Req r, String shopId) {
        JsonObject shop = shop(s, shopId);
        return shop == null ? "" : door(shop, position(r.get("latitude"), r.get("longitude"))).get("shopDistance").getAsString();
    }

    /** The shops of a city (any city for ""), nearest to here first (in data order without here). */
    private static List<JsonObject> nearestShops(ShopServer s, double[] here, String city) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array(s, "shops")) {
            JsonObject shop = e.getAsJsonObject();
            if (city.isEmpty() || shop.get("cityName").getAsString().startsWith(city.replace("市", ""))) {
                list.add(shop);
            }
        }
        if (here != null) {
            list.sort(Comparator.comparingDouble(shop -> distance(here, shop)));
        }
        return list;
    }

    static JsonObject shop(ShopServer s, String shopId) {
        for (JsonElement e : array(s, "shops")) {
            if (e.getAsJsonObject().get("shopId").getAsString().equals(shopId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonArray shopList(ShopServer s, ShopServer.Req r, String key) {
        JsonObject shop = shop(s, r.get("shopId"));
        return shop == null ? new JsonArray() : shop.getAsJsonArray(key);
    }

    private static double[] position(String lat, String lng) {
        try {
            return new double[]{Double.parseDouble(lat), Double.parseDouble(lng)};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Metres between here and a shop. */
    static double distance(double[] here, JsonObject shop) {
        double la1 = Math.toRadians(here[0]);
        double la2 = Math.toRadians(shop.get("latitude").getAsDouble());
        double dLng = Math.toRadians(shop.get("longitude").getAsDouble() - here[1]);
        double a = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000 * 2 * Math.asin(Math.sqrt(a));
    }

    // ---- Categories and goods ----

    private static JsonObject level(JsonObject l) {
        JsonObject o = new JsonObject();
        o.add("levelId", l.get("levelId"));
        o.add("levelName", l.get("levelName"));
        return o;
    }

    /** The category tree (HomeSortOneBean) of the levels that have goods in the shop ("" = any). */
    private static JsonArray levelTree(ShopServer s, String shopId) {
        JsonArray ones = new JsonArray();
        for (JsonObject one : children(s, shopId, 0)) {
            JsonObject o = new JsonObject();
            o.add("id", one.get("levelId"));
            o.addProperty("level", 1);
            o.add("oneName", one.get("levelName"));
            o.addProperty("picUrl", "");
            JsonArray twos = new JsonArray();
            for (JsonObject two : children(s, shopId, one.get("levelId").getAsInt())) {
                JsonObject t = new JsonObject();
                t.add("id", two.get("levelId"));
                t.add("twoName", two.get("levelName"));
                JsonArray threes = new JsonArray();
                for (JsonObject three : children(s, shopId, two.get("levelId").getAsInt())) {
                    JsonObject h = new JsonObject();
                    h.add("id", three.get("levelId"));
                    h.add("threeName", three.get("levelName"));
                    h.addProperty("picUrl", "");
                    threes.add(h);
                }
                t.add("onThreeLevels", threes);
                twos.add(t);
            }
            o.add("onTwoLevels", twos);
            ones.add(o);
        }
        return ones;
    }

    /** The levels under parentId that have goods in the shop. */
    private static List<JsonObject> children(ShopServer s, String shopId, int parentId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array(s, "levels")) {
            JsonObject l = e.getAsJsonObject();
            if (l.get("parentId").getAsInt() == parentId && !goods(s, shopId, l.get("levelId").getAsInt(), "").isEmpty()) {
                list.add(l);
            }
        }
        return list;
    }

    /**
     * shopId, levelId -> BrandAllBean: the brands of the shop's goods (all shops without one) in the
     * category (0 = any), recommended ones apart.
     */
    private static JsonObject allBrands(ShopServer s, String shopId, int levelId) {
        JsonArray brands = new JsonArray();
        JsonArray recommended = new JsonArray();
        for (JsonElement e : array(s, "brands")) {
            JsonObject b = e.getAsJsonObject();
            boolean sold = false;
            for (JsonObject g : goods(s, shopId, levelId, "")) {
                sold |= g.get("brandId").equals(b.get("brandId"));
            }
            if (sold) {
                brands.add(b);
                if (b.get("recommend").getAsBoolean()) {
                    recommended.add(b);
                }
            }
        }
        JsonObject d = new JsonObject();
        d.add("brands", brands);
        d.add("recommendBrand", recommended);
        return ShopServer.ok(d);
    }

    /**
     * shopId, keyword, brandId, firstcategoryId / secondCategoryId / thirdCategoryId, sort (as
     * shopGoods/goodsList), page -> GoodsSearchNewBean items, 20 a page.
     */
    private static JsonObject goodsList(ShopServer s, ShopServer.Req r) {
        int level = num(r.get("thirdCategoryId"));
        level = level != 0 ? level : num(r.get("secondCategoryId"));
        level = level != 0 ? level : num(r.get("firstcategoryId"));
        JsonObject shop = shop(s, r.get("shopId"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject g : sort(goods(s, r.get("shopId"), level, r.get("keyword")), r.get("sort"))) {
            if (r.get("brandId").isEmpty() || g.get("brandId").getAsString().equals(r.get("brandId"))) {
                JsonObject o = new JsonObject();
                o.add("id", g.get("goodsId"));
                o.add("shopId", g.get("shopId"));
                o.add("title", g.get("goodsName"));
                o.add("pictureUrl", g.get("picUrl"));
                o.add("price", g.get("goodsPrice"));
                o.addProperty("sales", 0);
                o.add("shopName", shop == null ? null : shop.get("shopName"));
                list.add(o);
            }
        }
        return list.isEmpty() ? null : items(page(list, r, "page", "pageSize"));
    }

    /**
     * shopId, levelId (0 = all), brandId (0 = all), sort (matching, sale, minprice: cheapest first,
     * maxprice: dearest first), page -> ShopGoodsSearchBean items, 20 a page.
     */
    private static JsonObject shopGoodsList(ShopServer s, ShopServer.Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject g : goods(s, r.get("shopId"), num(r.get("levelId")), "")) {
            if (num(r.get("brandId")) == 0 || g.get("brandId").getAsInt() == num(r.get("brandId"))) {
                list.add(g);
            }
        }
        return items(page(sort(list, r.get("sort")), r, "page", "pageSize"));
    }

    /** list ordered by sort: sale, minprice (cheapest first), maxprice (dearest first); others keep it. */
    private static List<JsonObject> sort(List<JsonObject> list, String sort) {
        Comparator<JsonObject> price = Comparator.comparingDouble(g -> g.get("goodsPrice").getAsDouble());
        switch (sort) {
            case "sale":
                list.sort(Comparator.comparingInt((JsonObject g) -> g.has("sales") ? g.get("sales").getAsInt() : 0).reversed());
                break;
            case "minprice":
                list.sort(price);
                break;
            case "maxprice":
                list.sort(price.reversed());
                break;
            default:
                break;
        }
        return list;
    }

    /** The goods of a shop ("" = any) under a category (0 = any) whose name holds keyword. */
    private static List<JsonObject> goods(ShopServer s, String shopId, int levelId, String keyword) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array(s, "shopGoods")) {
            JsonObject g = e.getAsJsonObject();
            if ((shopId.isEmpty() || g.get("shopId").getAsString().equals(shopId))
                    && (levelId == 0 || g.getAsJsonArray("levelIds").contains(new JsonPrimitive(levelId)))
                    && g.get("goodsName").getAsString().contains(keyword)) {
                list.add(g);
            }
        }
        return list;
    }

    // ---- Coupons ----

    /** The shop's coupons of a type, each with type 1 when the member has it and 0 when not. */
    private static JsonArray coupons(ShopServer s, ShopServer.Req r, String couponType) {
        JsonArray out = new JsonArray();
        for (JsonElement e : array(s, "offeredCoupons")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("couponType").getAsString().equals(couponType) && c.get("storeId").getAsString().equals(r.get("shopId"))) {
                boolean have = r.member != null && memberCoupon(s, r.member, c.get("couponId")) != null;
                JsonObject o = c.deepCopy();
                o.addProperty("type", have ? 1 : 0);
                out.add(o);
            }
        }
        return out;
    }

    private static JsonObject memberCoupon(ShopServer s, JsonObject member, JsonElement couponId) {
        for (JsonElement e : array(s, "memberCoupons")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("memberId").equals(member.get("memberId")) && c.get("couponId").equals(couponId)) {
                return c;
            }
        }
        return null;
    }

    /** couponId -> the coupon joins the member's coupons, once. */
    private static JsonObject receiveCoupon(ShopServer s, ShopServer.Req r) {
        JsonObject offered = null;
        for (JsonElement e : array(s, "offeredCoupons")) {
            if (e.getAsJsonObject().get("couponId").getAsString().equals(r.get("couponId"))) {
                offered = e.getAsJsonObject();
            }
        }
        if (offered == null) {
            return null; // not a coupon of the home page: another part answers
        }
        if (memberCoupon(s, r.member, offered.get("couponId")) != null) {
            return ShopServer.fail("您已领取过该优惠券");
        }
        JsonObject c = offered.deepCopy();
        c.add("memberId", r.member.get("memberId"));
        c.addProperty("kind", "COUPON");
        c.addProperty("state", "USABLE");
        if (!s.data.has("memberCoupons")) {
            s.data.add("memberCoupons", new JsonArray());
        }
        s.data.getAsJsonArray("memberCoupons").add(c);
        return ShopServer.ok(null);
    }

    // ---- Helpers ----

    static JsonArray array(ShopServer s, String key) {
        return s.data.has(key) ? s.data.getAsJsonArray(key) : new JsonArray();
    }

    static JsonObject items(JsonElement list) {
        JsonObject o = ShopServer.ok(null);
        o.add("items", list);
        return o;
    }

    static JsonArray toArray(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    /** One page (from 1) of a list, by the request's page and size parameters. */
    static JsonArray page(List<JsonObject> list, ShopServer.Req r, String pageKey, String sizeKey) {
        int size = Math.max(1, num(r.get(sizeKey)) == 0 ? 20 : num(r.get(sizeKey)));
        int from = (Math.max(1, num(r.get(pageKey))) - 1) * size;
        return toArray(list.subList(Math.min(from, list.size()), Math.min(from + size, list.size())));
    }

    static int num(String v) {
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
