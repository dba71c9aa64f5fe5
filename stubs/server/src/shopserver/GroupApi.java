package shopserver;

import java.util.*;

import static shopserver.Store.*;

/** Group-buy: goods and categories, teams started/joined/filled/failed, free-group cards. */
final class GroupApi {
    private GroupApi() { }

    static void register(Map<String, Req.Handler> routes) {
        routes.put("groups/goods/getadv.do", r -> {
            List<Object> out = new ArrayList<>();
            for (Named b : r.store.seed.banners) out.add(map("advname", b.name, "thumb", img("banner", b.id)));
            return out;
        });
        Req.Handler cats = r -> {
            List<Object> out = new ArrayList<>();
            for (Named c : r.store.seed.groupCategories) out.add(map("id", s(c.id), "name", c.name));
            return out;
        };
        routes.put("groups/goods/query_index_category.do", cats);
        routes.put("groups/goods/query_category.do", cats);
        routes.put("groups/goods/query_by_cate.do", r -> {
            int cate = r.integer("cateid", 0);
            String title = r.str("title");
            List<GroupGoods> all = new ArrayList<>();
            for (GroupGoods g : r.store.groupGoods.values())
                if ((cate == 0 || g.cate == cate) && (title.isEmpty() || g.title.contains(title))) all.add(g);
            List<Object> recs = new ArrayList<>();
            for (GroupGoods g : Store.page(all, r.page(), r.limit())) recs.add(record(g));
            return map("records", recs);
        });
        // the detail screen's "you may also like" reads nothing of this answer
        routes.put("groups/goods/get_recommend.do", r -> map());
        routes.put("groups/goods/get.do", GroupApi::goodsDetail);
        routes.put("groups/order/joingroups.do", GroupApi::openTeams);
        routes.put("groups/order/get_discounts.do", r -> discounts(r, "1"));
        routes.put("groups/order/get_discounts_join.do", r -> discounts(r, "2"));
        routes.put("groups/order/get_discounts_single.do", r -> discounts(r, "3"));
        routes.put("groups/order/add.do", GroupApi::add);
        routes.put("groups/order/usespell.do", GroupApi::useSpell);
        routes.put("groups/spell/get.do", r -> {
            User u = r.need();
            SpellRule rule = r.store.seed.spellRule;
            return map("spellsnum", s(rule.cards), "spellTimes", s(u.spellTimes), "spellsorder", s(rule.orders));
        });
        routes.put("groups/order/get_group.do", GroupApi::teamStatus);
        routes.put("groups/order/querygroups.do", GroupApi::myGroups);
        routes.put("groups/order/share.do", r -> APP_BASE + "app/groups.html");
    }

    private static Map<String, Object> record(GroupGoods g) {
        return map("id", s(g.id), "title", g.title, "thumb", img("group", g.id), "groupsprice", money(g.groupsprice),
                "price", money(g.price), "groupnum", s(g.groupnum));
    }

    private static GroupGoods groupGoods(Req r) throws ApiError {
        GroupGoods g = r.store.groupGoods.get(r.needInt("goodsid", "缺少拼团商品"));
        if (g == null) throw ApiError.bad("拼团商品不存在");
        return g;
    }

    private static Object goodsDetail(Req r) throws ApiError {
        GroupGoods g = groupGoods(r);
        r.store.refreshTeams();
        int people = 0;
        for (Team t : r.store.teams.values()) if (t.groupGoodsId == g.id && t.success >= 0) people += r.store.members(t).size();
        return map("gid", g.gid == 0 ? "" : s(g.gid), "single", g.single, "title", g.title,
                "thumb", img("group", g.id), "thumbUrls", List.of(img("group", g.id), img("group", g.id + "-2")),
                "price", money(g.price), "groupsprice", money(g.groupsprice), "singleprice", money(g.singleprice),
                "description", g.description, "content", g.content, "sales", s(g.sales), "teamnum", s(people),
                "groupnum", s(g.groupnum));
    }

    private static boolean memberOf(Store st, Team t, User u) {
        if (u == null) return false;
        for (Order o : st.members(t)) if (o.userId == u.id) return true;
        return false;
    }

    private static List<Team> open(Store st, GroupGoods g, User notFor) {
        st.refreshTeams();
        List<Team> out = new ArrayList<>();
        for (Team t : st.teams.values())
            if (t.groupGoodsId == g.id && t.success == 0 && st.remaining(t) > 0 && !memberOf(st, t, notFor)) out.add(t);
        return out;
    }

    private static Object openTeams(Req r) throws ApiError {
        Store st = r.store;
        List<Team> all = open(st, groupGoods(r), r.user());
        List<Object> recs = new ArrayList<>();
        for (Team t : Store.page(all, r.page(), r.limit())) {
            Order lead = st.orders.get(t.leaderOrderId);
            User u = lead == null ? null : st.users.get(lead.userId);
            GroupGoods g = st.groupGoods.get(t.groupGoodsId);
            recs.add(map("orderid", s(t.leaderOrderId), "nickname", u == null ? "" : u.nickname,
                    "avatar", u == null ? img("avatar", 0) : st.avatar(u), "groupnum", s(g.groupnum),
                    "counts", s(st.members(t).size() + t.spellSeats), "starttime", s(t.start), "endtime", s(t.hours)));
        }
        return map("records", recs);
    }

    /** Lines of a group order: the group price (or the single price for type 3), no freight, no coupon. */
    private static List<Line> lines(Req r, GroupGoods g, String type) throws ApiError {
        int total = r.integer("total", 1);
        if (total < 1) throw ApiError.bad("数量不正确");
        if (g.stock < total) throw ApiError.bad("库存不足");
        Line l = new Line();
        l.goodsId = g.id;
        l.groupGoodsId = g.id;
        l.total = total;
        l.title = g.title;
        l.optionname = "";
        l.thumb = img("group", g.id);
        l.unit = type.startsWith("3") ? g.singleprice : g.groupsprice;
        return new ArrayList<>(List.of(l));
    }

    private static String resolveType(Req r, GroupGoods g, User u, String kind) throws ApiError {
        if (!kind.equals("2")) return kind;
        List<Team> teams = open(r.store, g, u);
        if (teams.isEmpty()) throw ApiError.bad("暂无可参加的团，您可以自己开团");
        return "2-" + teams.get(0).id;
    }

    private static Object discounts(Req r, String kind) throws ApiError {
        User u = r.need();
        GroupGoods g = groupGoods(r);
        String type = resolveType(r, g, u, kind);
        Quote q = r.store.quote(u, lines(r, g, type), 0, true);
        return r.store.discountsData(u, q, OrderApi.chosenAddress(r, u), type);
    }

    private static Object add(Req r) throws ApiError {
        Store st = r.store;
        User u = r.need();
        GroupGoods g = groupGoods(r);
        String type = r.has("type") ? r.str("type") : "1";
        Team join = null;
        if (type.startsWith("2")) {
            int id = type.contains("-") ? Integer.parseInt(type.substring(type.indexOf('-') + 1)) : 0;
            st.refreshTeams();
            join = st.teams.get(id);
            if (join == null) {
                List<Team> teams = open(st, g, u);
                join = teams.isEmpty() ? null : teams.get(0);
            }
            if (join == null || join.groupGoodsId != g.id || join.success != 0 || st.remaining(join) == 0)
                throw ApiError.bad("该团已满或已结束，请重新选择");
            if (memberOf(st, join, u)) throw ApiError.bad("您已在该团中");
        } else if (type.startsWith("3") && !"1".equals(g.single)) {
            throw ApiError.bad("该商品不能单独购买");
        }
        Order o = OrderApi.createOrder(r, u, lines(r, g, type), true, 0);
        if (!type.startsWith("3")) {
            Team t = join;
            if (t == null) {
                t = new Team();
                t.id = st.id();
                t.groupGoodsId = g.id;
                t.leaderOrderId = o.id;
                t.start = now();
                t.hours = g.hours;
                st.teams.put(t.id, t);
            }
            t.orderIds.add(o.id);
            o.teamId = t.id;
            st.refreshTeams();
        }
        return OrderApi.placed(r, u, o);
    }

    private static Object useSpell(Req r) throws ApiError {
        Store st = r.store;
        User u = r.need();
        Order o = OrderApi.myOrder(r, u, true);
        st.refreshTeams();
        Team t = st.teamOf(o);
        if (t == null || t.success != 0) throw ApiError.bad("该团无需使用免拼卡");
        if (o.status != 1) throw ApiError.bad("订单付款后才能使用免拼卡");
        if (u.spellTimes <= 0) throw ApiError.bad("您没有可用的免拼卡");
        u.spellTimes--;
        t.spellSeats += st.remaining(t);
        st.refreshTeams();
        r.message = "免拼成功，已成团";
        return "";
    }

    private static Object teamStatus(Req r) throws ApiError {
        Store st = r.store;
        st.refreshTeams();
        Order o = r.has("orderid") ? st.orders.get(r.integer("orderid", -1)) : st.orderBySn(r.str("odersn"));
        if (o == null || !o.group) throw ApiError.bad("拼团订单不存在");
        Team t = st.teamOf(o);
        if (t == null) throw ApiError.bad("该订单为单独购买，没有拼团信息");
        GroupGoods g = st.groupGoods.get(t.groupGoodsId);
        List<String> avatars = new ArrayList<>();
        for (Order m : st.members(t)) avatars.add(st.avatar(st.users.get(m.userId)));
        for (int i = 0; i < t.spellSeats; i++) avatars.add("default");
        while (avatars.size() < g.groupnum) avatars.add("");
        return map("title", g.title, "thumb", img("group", g.id),
                "shareUrl", APP_BASE + "app/groups.html?orderid=" + o.id, "groupnum", s(g.groupnum),
                "groupsprice", money(g.groupsprice), "price", money(g.price), "remainnum", s(st.remaining(t)),
                "success", s(t.success), "creattime", s(t.start), "endtime", s(t.hours), "avatarList", avatars);
    }

    private static Object myGroups(Req r) throws ApiError {
        Store st = r.store;
        User u = r.need();
        st.refreshTeams();
        String status = r.str("status");
        List<Order> all = new ArrayList<>();
        for (Order o : st.ordersOf(u, true)) {
            Team t = st.teamOf(o);
            if (t != null && (status.isEmpty() || status.equals("all") || status.equals(s(t.success)))) all.add(o);
        }
        List<Object> recs = new ArrayList<>();
        for (Order o : Store.page(all, r.page(), r.limit())) {
            List<Object> goods = new ArrayList<>();
            for (Line l : o.lines)
                goods.add(map("thumb", l.thumb, "title", l.title, "orderid", s(o.id), "price", money(l.unit),
                        "total", s(l.total)));
            recs.add(map("ordersn", o.ordersn, "price", money(o.quote.real), "goodsList", goods));
        }
        return map("records", recs);
    }
}
