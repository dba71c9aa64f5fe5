/*
 * Registers handlers, keyed by path, for a user's delivery addresses, a region tree, messages with
 * read marks, paged help questions and two HTML pages built from the store. Deleting an address
 * only sets its deleted flag, and if that address was the default, the mark passes to the address
 * Store.defaultAddress returns. After each create or edit, settleDefault clears the mark on the
 * user's other live addresses when the saved one is marked default, and marks the
 * Store.defaultAddress pick when no live address is marked. A message with userId 0 reaches every
 * user, and a read is recorded as a "messageId:userId" string in readMessages. Shop text passes
 * through esc before it goes into the page markup.
 */
package shopserver;

import java.nio.charset.StandardCharsets;
import java.util.*;

import static shopserver.Store.*;

/** Addresses and regions, messages, help questions, the app's index page. */
final class MiscApi {
    private MiscApi() { }

    static void register(Map<String, Req.Handler> routes) {
        routes.put("address/list.do", r -> {
            User u = r.need();
            List<Object> out = new ArrayList<>();
            Address def = r.store.defaultAddress(u);
            if (def != null) out.add(r.store.addressMap(def, false));
            for (Address a : r.store.addresses)
                if (a.userId == u.id && !a.deleted && a != def) out.add(r.store.addressMap(a, false));
            return out;
        });
        routes.put("address/create.do", r -> {
            User u = r.need();
            Address a = new Address();
            a.id = r.store.id();
            a.userId = u.id;
            fill(r, a);
            r.store.addresses.add(a);
            settleDefault(r.store, u, a);
            r.message = "地址添加成功";
            return map("id", s(a.id));
        });
        routes.put("address/edit.do", r -> {
            User u = r.need();
            Address a = r.store.address(u, r.needInt("id", "缺少地址"));
            if (a == null) throw ApiError.bad("地址不存在");
            fill(r, a);
            settleDefault(r.store, u, a);
            r.message = "地址修改成功";
            return "";
        });
        routes.put("address/delete.do", r -> {
            User u = r.need();
            Address a = r.store.address(u, r.needInt("id", "缺少地址"));
            if (a == null) throw ApiError.bad("地址不存在");
            a.deleted = true;
            if (a.isdefault == 1) {
                a.isdefault = 0;
                Address next = r.store.defaultAddress(u);
                if (next != null) next.isdefault = 1;
            }
            r.message = "地址已删除";
            return "";
        });
        routes.put("region/get_region.do", r -> {
            List<Object> out = new ArrayList<>();
            for (Province p : r.store.seed.regions) {
                List<Object> cities = new ArrayList<>();
                for (City c : p.city) cities.add(map("name", c.name, "area", c.area));
                out.add(map("name", p.name, "city", cities));
            }
            return out;
        });
        routes.put("msg/getmsg.do", MiscApi::messages);
        routes.put("msg/report.do", r -> {
            User u = r.need();
            int id = r.needInt("messageId", "缺少消息");
            for (Message m : r.store.messages)
                if (m.id == id && (m.userId == 0 || m.userId == u.id)) {
                    r.store.readMessages.add(m.id + ":" + u.id);
                    r.message = "已读";
                    return "";
                }
            throw ApiError.bad("消息不存在");
        });
        routes.put("question/query.do", r -> {
            List<Object> all = new ArrayList<>();
            for (Question q : r.store.seed.questions) all.add(map("id", q.id, "title", q.title));
            return paged(all, Store.page(all, r.page(), r.limit()));
        });
        routes.put("question/find.do", r -> {
            int id = r.needInt("id", "缺少问题");
            for (Question q : r.store.seed.questions) if (q.id == id) return map("title", q.title, "content", q.content);
            throw ApiError.bad("问题不存在");
        });
        routes.put("app/get_index_url.do", r -> APP_BASE + "app/index.html");
        routes.put("app/index.html", r -> html(indexPage(r.store)));
        routes.put("app/groups.html", r -> html(groupsPage(r.store)));
    }

    private static void fill(Req r, Address a) throws ApiError {
        a.realname = r.need("realname", "请输入收货人姓名");
        a.mobile = r.need("mobile", "请输入手机号");
        if (!a.mobile.matches("1\\d{10}")) throw ApiError.bad("手机号格式不正确");
        a.province = r.need("province", "请选择所在地区");
        a.city = r.need("city", "请选择所在地区");
        a.area = r.str("area");
        a.address = r.need("address", "请输入详细地址");
        a.isdefault = r.integer("isdefault", 0) == 1 ? 1 : 0;
    }

    /** Exactly one default address: the one just marked, else the existing one, else the first. */
    private static void settleDefault(Store st, User u, Address changed) {
        boolean any = false;
        for (Address a : st.addresses) {
            if (a.userId != u.id || a.deleted) continue;
            if (changed.isdefault == 1 && a != changed) a.isdefault = 0;
            any |= a.isdefault == 1;
        }
        if (!any) {
            Address first = st.defaultAddress(u);
            if (first != null) first.isdefault = 1;
        }
    }

    private static Object messages(Req r) throws ApiError {
        User u = r.need();
        Store st = r.store;
        List<Message> mine = new ArrayList<>();
        for (Message m : st.messages) if (m.userId == 0 || m.userId == u.id) mine.add(m);
        mine.sort((a, b) -> Long.compare(b.createtime, a.createtime) != 0 ? Long.compare(b.createtime, a.createtime) : b.id - a.id);
        List<Object> recs = new ArrayList<>();
        for (Message m : Store.page(mine, r.page(), r.limit())) {
            recs.add(map("pushId", s(m.id), "msgTitle", m.title, "msgContent", m.content, "thumb", "", "type", m.type,
                    "status", st.readMessages.contains(m.id + ":" + u.id) ? "1" : "0",
                    "orderid", m.orderid == 0 ? "" : s(m.orderid), "redirect", m.redirect, "conditions", m.conditions,
                    "createTime", s(m.createtime)));
        }
        return map("records", recs);
    }

    private static Req.Raw html(String body) {
        return new Req.Raw("text/html;charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String page(String title, StringBuilder body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body>" + body + "</body></html>";
    }

    /** The home page the index URL names: categories, then goods on sale. */
    static String indexPage(Store st) {
        StringBuilder b = new StringBuilder("<h1>优选商城</h1><h2>商品分类</h2><ul class=\"categories\">");
        for (Category c : st.seed.categories) {
            b.append("<li><a href=\"?cate_id=").append(c.id).append("\">").append(esc(c.name)).append("</a><ul>");
            for (Category sub : c.children)
                b.append("<li><a href=\"?cate_id=").append(sub.id).append("\">").append(esc(sub.name)).append("</a></li>");
            b.append("</ul></li>");
        }
        b.append("</ul><h2>商品</h2><ul class=\"goods\">");
        for (Goods g : st.goods.values()) {
            if (g.status != 1) continue;
            b.append("<li><a href=\"?goods_id=").append(g.id).append("\"><img src=\"").append(img("goods", g.id))
                    .append("\" width=\"80\" height=\"80\"/>").append(esc(g.title)).append("</a> <span class=\"price\">¥")
                    .append(money(g.price())).append("</span></li>");
        }
        return page("优选商城", b.append("</ul>"));
    }

    static String groupsPage(Store st) {
        StringBuilder b = new StringBuilder("<h1>拼团</h1><ul class=\"groups\">");
        for (GroupGoods g : st.groupGoods.values())
            b.append("<li><img src=\"").append(img("group", g.id)).append("\" width=\"80\" height=\"80\"/>")
                    .append(esc(g.title)).append(" <span class=\"price\">¥").append(money(g.groupsprice))
                    .append("</span> ").append(g.groupnum).append("人成团</li>");
        return page("拼团", b.append("</ul>"));
    }
}
