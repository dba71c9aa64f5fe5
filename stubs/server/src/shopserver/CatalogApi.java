/*
 * Fills a route table with handlers for the goods catalogue: categories, searches and filtered
 * lists, goods detail and specs, brands, recommendations, and each user's favourites and browsing
 * history. Most goods lists go through list. It combines a base predicate (keyword, category
 * subtree, ids or warehouse) with the JSON drawer filter in q, keeps goods whose status is 1,
 * sorts by sales or price according to sf and st, and pages the result. get_query_condi.do uses
 * the same base predicates to gather the brand, category, country and service choices for that
 * drawer. Opening a goods detail while a user is known moves that goods to the end of the Store's
 * history list.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.*;
import java.util.function.Predicate;

import static shopserver.Store.*;

/** Categories, goods lists, search with filters, goods detail and specs, brands, favourites, history. */
final class CatalogApi {
    private CatalogApi() { }

    static void register(Map<String, Req.Handler> routes) {
        routes.put("goods/query_category.do", r -> {
            List<Object> out = new ArrayList<>();
            for (Category c : r.store.seed.categories)
                out.add(map("id", s(c.id), "name", c.name, "advimg", img("banner", "cate" + c.id)));
            return out;
        });
        routes.put("goods/query_pcate.do", CatalogApi::secondLevel);
        routes.put("goods/defaultsearch.do", r -> r.store.seed.defaultKeyword);
        routes.put("goods/hotsearch.do", r -> r.store.seed.hotWords);
        routes.put("goods/search.do", r -> list(r, matchKeyword(r.store, r.str("keyword"))));
        routes.put("goods/query_tcategoods.do", r -> {
            Set<Integer> cats = r.store.subtree(r.integer("tcate", -1));
            return list(r, g -> r.store.inCategories(g, cats));
        });
        routes.put("goods/query_ids.do", r -> list(r, byIds(r.store, r.str("type"), r.str("ids"))));
        routes.put("goods/query_warehouse.do", r -> {
            int w = r.integer("warehouseid", -1);
            return list(r, g -> g.warehouse == w);
        });
        routes.put("goods/get_query_condi.do", CatalogApi::conditions);
        routes.put("goods/get.do", CatalogApi::detail);
        routes.put("goods/get_spec.do", CatalogApi::spec);
        routes.put("brand/get_by_goodsid.do", CatalogApi::brandOfGoods);
        routes.put("goods/query_brand.do", r -> {
            int brand = r.integer("brandId", -1);
            List<Map<String, Object>> all = records(r.store, g -> g.brand == brand);
            return paged(all, page(all, r.page(), r.limit()));
        });
        routes.put("cart/recommend_goods.do", CatalogApi::recommend);
        // favourites
        routes.put("favourite/check.do", r -> {
            User u = r.need();
            Fav f = find(r.store.favourites, u, r.integer("goodsid", -1));
            return map("isfavourite", f != null, "favouriteid", f == null ? 0 : f.id);
        });
        routes.put("favourite/add.do", r -> {
            User u = r.need();
            Goods g = r.store.goods.get(r.needInt("goodsid", "缺少商品"));
            if (g == null) throw ApiError.bad("商品不存在");
            if (find(r.store.favourites, u, g.id) == null) r.store.favourites.add(fav(r.store, u, g.id));
            r.message = "收藏成功";
            return "";
        });
        routes.put("favourite/delete.do", r -> {
            User u = r.need();
            List<Integer> ids = ids(r.str("favoriteids"));
            if (ids.isEmpty()) throw ApiError.bad("请选择要删除的收藏");
            r.store.favourites.removeIf(f -> f.userId == u.id && ids.contains(f.id));
            r.message = "已取消收藏";
            return "";
        });
        routes.put("favourite/query.do", r -> favList(r, r.store.favourites));
        routes.put("history/query.do", r -> favList(r, r.store.history));
        routes.put("history/delete.do", r -> {
            User u = r.need();
            List<Integer> ids = ids(r.str("historyids"));
            if (ids.isEmpty()) throw ApiError.bad("请选择要删除的记录");
            r.store.history.removeIf(f -> f.userId == u.id && ids.contains(f.id));
            r.message = "删除成功";
            return "";
        });
    }

    private static Object secondLevel(Req r) throws ApiError {
        Category p = r.store.categories.get(r.needInt("pcate", "缺少分类"));
        if (p == null) throw ApiError.bad("分类不存在");
        List<Object> out = new ArrayList<>();
        for (Category c : p.children) {
            List<Object> kids = new ArrayList<>();
            for (Category k : c.children) kids.add(map("id", k.id, "name", k.name, "thumb", img("category", k.id)));
            out.add(map("id", s(c.id), "name", c.name, "categoryChilds", kids));
        }
        return out;
    }

    static Predicate<Goods> matchKeyword(Store st, String keyword) {
        String k = keyword.toLowerCase(Locale.ROOT).trim();
        return g -> {
            if (k.isEmpty()) return true;
            Named b = st.brands.get(g.brand);
            Category t = st.categories.get(g.tcate);
            String text = (g.title + " " + g.shorttitle + " " + (b == null ? "" : b.name) + " " + (t == null ? "" : t.name))
                    .toLowerCase(Locale.ROOT);
            for (String word : k.split("\\s+")) if (!text.contains(word)) return false;
            return true;
        };
    }

    /** type 0: ids are goods ids; type 1: ids are category ids; no ids: every goods. */
    static Predicate<Goods> byIds(Store st, String type, String csv) {
        List<Integer> ids = ids(csv);
        if (ids.isEmpty()) return g -> true;
        if ("1".equals(type)) return g -> st.inCategories(g, ids);
        return g -> ids.contains(g.id);
    }

    static List<Map<String, Object>> records(Store st, Predicate<Goods> p) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Goods g : st.goods.values()) if (g.status == 1 && p.test(g)) out.add(st.goodsRecord(g));
        return out;
    }

    /** A goods list page: base filter, then the drawer filter q, sort sf/st, page/limit. */
    private static Object list(Req r, Predicate<Goods> base) {
        Store st = r.store;
        Predicate<Goods> filter = base.and(drawerFilter(r.str("q")));
        List<Goods> all = new ArrayList<>();
        for (Goods g : st.goods.values()) if (g.status == 1 && filter.test(g)) all.add(g);
        String sf = r.str("sf"), so = r.str("st");
        Comparator<Goods> cmp = null;
        if ("1".equals(sf)) cmp = Comparator.comparingInt(g -> g.sales);
        if ("2".equals(sf)) cmp = Comparator.comparing(Goods::price);
        if (cmp != null) {
            boolean desc = "1".equals(so) || ("1".equals(sf) && !"0".equals(so));
            all.sort(desc ? cmp.reversed() : cmp);
        }
        int limit = r.limit(), page = r.page();
        // The second-level category screen sends page as an offset (0, 10, 20 …), the list screens a page number.
        int p = r.integer("page", -1);
        if (r.path.equals("goods/query_tcategoods.do") && (p == 0 || (p >= limit && p % limit == 0))) page = p / limit + 1;
        List<Map<String, Object>> recs = new ArrayList<>();
        for (Goods g : Store.page(all, page, limit)) recs.add(st.goodsRecord(g));
        return paged(all, recs);
    }

    /** q = {"brand":[ids],"cate":[ids],"country":[ids],"service":[ids],"startprice":…,"endprice":…} or "". */
    static Predicate<Goods> drawerFilter(String q) {
        if (q == null || q.isBlank() || !q.trim().startsWith("{")) return g -> true;
        JsonObject o;
        try { o = JsonParser.parseString(q).getAsJsonObject(); } catch (RuntimeException e) { return g -> true; }
        List<Integer> brand = idList(o.get("brand")), cate = idList(o.get("cate")),
                country = idList(o.get("country")), service = idList(o.get("service"));
        BigDecimal from = price(o.get("startprice")), to = price(o.get("endprice"));
        return g -> (brand.isEmpty() || brand.contains(g.brand))
                && (cate.isEmpty() || cate.contains(g.tcate) || cate.contains(g.ccate) || cate.contains(g.pcate))
                && (country.isEmpty() || country.contains(g.country))
                && (service.isEmpty() || g.services.stream().anyMatch(service::contains))
                && (from == null || g.price().compareTo(from) >= 0)
                && (to == null || g.price().compareTo(to) <= 0);
    }

    private static List<Integer> idList(JsonElement e) {
        List<Integer> out = new ArrayList<>();
        if (e == null || e.isJsonNull()) return out;
        if (e.isJsonArray()) {
            for (JsonElement x : (JsonArray) e) {
                try { out.add((int) Double.parseDouble(x.getAsString())); } catch (RuntimeException ignored) { }
            }
            return out;
        }
        return ids(e.getAsString().replace("[", "").replace("]", ""));
    }

    private static BigDecimal price(JsonElement e) {
        if (e == null || e.isJsonNull() || !e.isJsonPrimitive()) return null;
        return Store.dec(e.getAsString());
    }

    private static Object conditions(Req r) {
        Store st = r.store;
        String kw = r.str("keyword");
        Predicate<Goods> base;
        switch (r.str("source")) {
            case "1": { Set<Integer> cats = st.subtree(r.integer("keyword", -1)); base = g -> st.inCategories(g, cats); break; }
            case "2": base = byIds(st, r.str("type"), kw); break;
            case "3": { int w = r.integer("keyword", -1); base = g -> g.warehouse == w; break; }
            default: base = matchKeyword(st, kw);
        }
        TreeMap<Integer, String> brand = new TreeMap<>(), cate = new TreeMap<>(), country = new TreeMap<>(), service = new TreeMap<>();
        for (Goods g : st.goods.values()) {
            if (g.status != 1 || !base.test(g)) continue;
            Named b = st.brands.get(g.brand);
            if (b != null) brand.put(b.id, b.name);
            Category c = st.categories.get(g.tcate);
            if (c != null) cate.put(c.id, c.name);
            for (Named n : st.seed.countries) if (n.id == g.country) country.put(n.id, n.name);
            for (Named n : st.seed.services) if (g.services.contains(n.id)) service.put(n.id, n.name);
        }
        return map("brand", named(brand), "cate", named(cate), "country", named(country), "service", named(service));
    }

    private static List<Object> named(TreeMap<Integer, String> m) {
        List<Object> out = new ArrayList<>();
        m.forEach((id, name) -> out.add(map("id", id, "name", name)));
        return out;
    }

    private static Object detail(Req r) throws ApiError {
        Store st = r.store;
        Goods g = st.onSale(r.needInt("goodsid", "缺少商品"));
        if (g == null) throw ApiError.bad("商品不存在或已下架");
        User u = r.user();
        if (u != null) {
            Fav h = find(st.history, u, g.id);
            if (h != null) st.history.remove(h);
            st.history.add(fav(st, u, g.id));
        }
        Warehouse w = st.warehouses.get(g.warehouse);
        Named b = st.brands.get(g.brand);
        List<String> other = new ArrayList<>();
        for (Named n : st.seed.countries) if (n.id == g.country) other.add("产地：" + n.name);
        if (b != null) other.add("品牌：" + b.name);
        for (Named n : st.seed.services) if (g.services.contains(n.id)) other.add(n.name);
        List<String> deduct = new ArrayList<>();
        for (Rule rule : st.seed.enoughDeduct) deduct.add("满" + rule.enough.toPlainString() + "元减" + rule.deduct.toPlainString() + "元");
        List<String> dispatch = new ArrayList<>();
        List<Object> enough = new ArrayList<>();
        if (w != null) {
            dispatch.add(w.name + "发货");
            dispatch.add(st.freightRemark(w) + "，不满收运费" + w.freight.toPlainString() + "元");
            enough.add(map("enoughareas", "", "enoughorder", w.freeAbove.toPlainString()));
        }
        List<String> thumbs = List.of(img("goods", g.id), img("goods", g.id + "-2"), img("goods", g.id + "-3"));
        return map("thumb", img("goods", g.id), "title", g.title, "shorttitle", g.shorttitle,
                "subtitle", g.subtitle, "productprice", money(g.marketprice), "marketprice", money(g.marketprice),
                "discounts", money(g.price()), "total", s(g.stock()), "maxbuy", s(g.maxbuy), "minbuy", s(g.minbuy),
                "expDate", "", "vipLevel", u == null ? "" : st.level(u).name, "content", g.content, "tariff", g.tariff,
                "warehousename", w == null ? "" : w.name, "pricedesc", "", "thumbUrls", thumbs, "otherinfo", other,
                "enoughDeduct", deduct, "dispatchInfo", dispatch, "enoughDispatchInfo", enough);
    }

    private static Object spec(Req r) throws ApiError {
        Goods g = r.store.onSale(r.needInt("goodsid", "缺少商品"));
        if (g == null) throw ApiError.bad("商品不存在或已下架");
        Map<String, Object> options = new LinkedHashMap<>();
        List<Object> items = new ArrayList<>();
        for (Option o : g.options) {
            options.put(s(o.id), map("id", s(o.id), "marketprice", money(g.marketprice), "disprice", money(o.price),
                    "stock", s(o.stock), "thumb", img("goods", g.id)));
            items.add(map("id", s(o.id), "title", o.title));
        }
        Map<String, Object> spec = map("title", g.spec, "goodsSpecItems", items);
        return map("maxbuy", s(g.maxbuy), "minbuy", s(g.minbuy), "total", s(g.stock()), "price", money(g.price()),
                "thumb", img("goods", g.id), "goodsOption", options, "goodsSpec", List.of(spec));
    }

    private static Object brandOfGoods(Req r) throws ApiError {
        Store st = r.store;
        Goods g = st.goods.get(r.needInt("goodsid", "缺少商品"));
        Named b = g == null ? null : st.brands.get(g.brand);
        if (b == null) throw new ApiError("500", "该商品暂无品牌");
        List<Object> list = new ArrayList<>();
        for (Goods x : st.goods.values()) if (x.brand == b.id && x.status == 1) list.add(st.goodsRecord(x));
        return map("id", s(b.id), "uniacid", "1", "name", b.name, "description", b.description,
                "pic", img("brand", b.id), "advPic", img("banner", "brand" + b.id),
                "total", s(list.size()), "brandGoodsList", list);
    }

    private static Object recommend(Req r) {
        Store st = r.store;
        User u = r.user();
        Set<Integer> inCart = new HashSet<>();
        if (u != null) for (CartRow c : st.cart) if (c.userId == u.id) inCart.add(c.goodsId);
        List<Goods> all = new ArrayList<>();
        for (Goods g : st.goods.values()) if (g.status == 1 && g.stock() > 0 && !inCart.contains(g.id)) all.add(g);
        all.sort((a, b) -> Integer.compare(b.sales, a.sales));
        List<Object> out = new ArrayList<>();
        for (Goods g : all.subList(0, Math.min(6, all.size())))
            out.add(map("id", s(g.id), "thumb", img("goods", g.id), "title", g.title, "discounts", money(g.price()),
                    "total", g.stock()));
        return out;
    }

    private static Fav find(List<Fav> list, User u, int goodsId) {
        for (Fav f : list) if (f.userId == u.id && f.goodsId == goodsId) return f;
        return null;
    }

    private static Fav fav(Store st, User u, int goodsId) {
        Fav f = new Fav();
        f.id = st.id();
        f.userId = u.id;
        f.goodsId = goodsId;
        return f;
    }

    private static Object favList(Req r, List<Fav> source) throws ApiError {
        User u = r.need();
        List<Fav> mine = new ArrayList<>();
        for (Fav f : source) if (f.userId == u.id && r.store.goods.containsKey(f.goodsId)) mine.add(f);
        mine.sort((a, b) -> Integer.compare(b.id, a.id));
        List<Object> recs = new ArrayList<>();
        for (Fav f : Store.page(mine, r.page(), r.limit())) {
            Goods g = r.store.goods.get(f.goodsId);
            recs.add(map("id", s(f.id), "goodsid", s(g.id), "title", g.title, "shorttitle", g.shorttitle,
                    "thumb", img("goods", g.id), "price", money(g.price()), "isdiscountTitle", g.isdiscountTitle));
        }
        return map("records", recs);
    }
}
