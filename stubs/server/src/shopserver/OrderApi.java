/*
 * Registers handlers for the cart, checkout, orders, after-sale requests, coupons, comments and
 * payment parameters, all working on the Store held by the request. Checkout builds Line lists
 * either from one goods id (goodsLines) or from chosen cart rows (cartLines). Both check the
 * quantity against minbuy, maxbuy and option stock, and the lines are priced through Store.quote.
 * createOrder then copies the address into a snapshot, subtracts stock, marks any chosen coupon
 * used and stores the order. Order routes are registered twice, under "order/" and under
 * "groups/order/", and myOrder admits only orders whose group flag matches the prefix. A refund
 * application sets refundstate to 1, and cancelling it sets the refund status to -2 and
 * refundstate back to 0.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.*;

import static shopserver.Store.*;

/** Cart, checkout pricing, orders and their states, coupons, comments, after-sale, payment parameters. */
final class OrderApi {
    private OrderApi() { }

    static void register(Map<String, Req.Handler> routes) {
        routes.put("cart/query.do", OrderApi::cartQuery);
        routes.put("cart/add.do", OrderApi::cartAdd);
        routes.put("cart/update.do", OrderApi::cartUpdate);
        routes.put("cart/remove.do", r -> {
            User u = r.need();
            List<Integer> ids = ids(r.str("ids"));
            if (ids.isEmpty()) throw ApiError.bad("请选择要删除的商品");
            r.store.cart.removeIf(c -> c.userId == u.id && ids.contains(c.id));
            r.message = "删除成功";
            return new ArrayList<>(); // the screen parses this answer as RecommendBean (data: list)
        });
        routes.put("cart/query_total.do", r -> {
            User u = r.need();
            int n = 0;
            for (CartRow c : r.store.cart) if (c.userId == u.id) n += c.total;
            return n;
        });
        // checkout
        routes.put("order/get_discounts.do", r -> {
            User u = r.need();
            Quote q = r.store.quote(u, goodsLines(r, u), r.integer("couponid", 0), false);
            return r.store.discountsData(u, q, chosenAddress(r, u), null);
        });
        routes.put("order/get_cart_discounts.do", r -> {
            User u = r.need();
            Quote q = r.store.quote(u, cartLines(r, u), r.integer("couponid", 0), false);
            return r.store.discountsData(u, q, chosenAddress(r, u), null);
        });
        routes.put("dispatch/get_dispatch_price.do", r -> {
            User u = r.need();
            return dispatch(r.store, u, r.store.quote(u, goodsLines(r, u), 0, false));
        });
        routes.put("dispatch/get_cart_dispatch_price.do", r -> {
            User u = r.need();
            return dispatch(r.store, u, r.store.quote(u, cartLines(r, u), 0, false));
        });
        routes.put("order/add.do", r -> {
            User u = r.need();
            return placed(r, u, createOrder(r, u, goodsLines(r, u), false, 0));
        });
        routes.put("order/add_by_cart.do", r -> {
            User u = r.need();
            List<Integer> ids = ids(r.str("cartids"));
            Order o = createOrder(r, u, cartLines(r, u), false, 0);
            r.store.cart.removeIf(c -> c.userId == u.id && ids.contains(c.id));
            return placed(r, u, o);
        });
        for (boolean group : new boolean[]{false, true}) {
            String p = group ? "groups/order/" : "order/";
            routes.put(p + "query.do", r -> {
                User u = r.need();
                r.store.refreshTeams();
                List<Order> all = new ArrayList<>();
                for (Order o : r.store.ordersOf(u, group)) if (Store.inTab(o, r.str("status"))) all.add(o);
                List<Object> recs = new ArrayList<>();
                for (Order o : Store.page(all, r.page(), r.limit())) recs.add(r.store.orderItem(o));
                return paged(all, recs);
            });
            routes.put(p + "get.do", r -> {
                r.store.refreshTeams();
                return r.store.orderDetail(myOrder(r, r.need(), group));
            });
            routes.put(p + "cancel.do", r -> {
                Order o = myOrder(r, r.need(), group);
                if (o.status != 0) throw ApiError.bad("只有待付款的订单可以取消");
                r.store.closeOrder(o);
                r.store.refreshTeams();
                r.message = "订单已取消";
                return "";
            });
            routes.put(p + "delete.do", r -> {
                Order o = myOrder(r, r.need(), group);
                if (o.status != -1 && o.status != 3) throw ApiError.bad("该订单当前不能删除");
                o.userdeleted = true;
                r.message = "订单已删除";
                return "";
            });
            routes.put(p + "confirm.do", r -> {
                User u = r.need();
                Order o = myOrder(r, u, group);
                if (o.status != 2) throw ApiError.bad("该订单当前不能确认收货");
                if (o.refundstate != 0) throw ApiError.bad("售后处理中，暂不能确认收货");
                o.status = 3;
                if (group) {
                    SpellRule rule = r.store.seed.spellRule;
                    if (++u.groupOrdersDone >= rule.orders && rule.orders > 0) {
                        u.groupOrdersDone -= rule.orders;
                        u.spellTimes += rule.cards;
                    }
                }
                r.message = "已确认收货";
                return "";
            });
            String rp = group ? "groups/refund/" : "refund/";
            routes.put(rp + "init.do", r -> refundInit(r, group));
            routes.put(rp + "apply.do", r -> refundApply(r, group));
            routes.put(rp + "cancel.do", r -> {
                // the after-sale detail screen cancels every request (group orders too) through refund/cancel.do
                Order o = group ? myOrder(r, r.need(), true) : anyOrder(r, r.need());
                Refund f = o.refund;
                if (f == null || o.refundstate == 0 || !(f.status == 0 || f.status == 3 || f.status == 4))
                    throw ApiError.bad("没有可取消的售后申请");
                f.status = -2;
                o.refundstate = 0;
                r.message = "已取消售后申请";
                return "";
            });
        }
        routes.put("order/query_total.do", r -> {
            User u = r.need();
            Map<String, Object> m = new LinkedHashMap<>();
            for (String tab : new String[]{"1", "2", "3", "4"}) {
                int n = 0;
                for (Order o : r.store.ordersOf(u, false)) if (Store.inTab(o, tab)) n++;
                m.put(tab, n);
            }
            return m;
        });
        routes.put("dispatch/querry_express.do", r -> {
            User u = r.need();
            Order o = r.store.orderBySn(r.need("ordersn", "缺少订单号"));
            if (o == null || o.userId != u.id) throw ApiError.bad("订单不存在");
            if (o.expresssn.isEmpty()) throw ApiError.bad("订单尚未发货，暂无物流信息");
            List<Object> trace = new ArrayList<>(o.trace);
            Collections.reverse(trace);
            return map("expresscom", o.expresscom, "expresssn", o.expresssn, "data", trace);
        });
        routes.put("refund/query.do", OrderApi::refundList);
        routes.put("refund/view.do", r -> {
            Order o = anyOrder(r, r.need());
            Refund f = o.refund;
            if (f == null) throw ApiError.bad("该订单没有售后申请");
            return map("rtype", f.rtype, "reason", f.reason, "content", f.content, "applyprice", f.applyprice,
                    "status", f.status);
        });
        routes.put("refund/express.do", r -> {
            Order o = anyOrder(r, r.need());
            Refund f = o.refund;
            if (f == null || (f.status != 3 && f.status != 4)) throw ApiError.bad("当前无需填写退货快递单号");
            r.need("express", "请选择快递公司");
            r.need("expresssn", "请输入快递单号");
            f.status = 4;
            r.message = "提交成功";
            return "";
        });
        // coupons
        routes.put("coupon/query.do", OrderApi::myCoupons);
        routes.put("coupon_center/query.do", r -> {
            User u = r.user();
            List<Object> all = new ArrayList<>();
            for (CouponDef c : r.store.coupons.values()) if (c.total > 0) all.add(r.store.couponRecord(c, null, u));
            return paged(all, Store.page(all, r.page(), r.limit()));
        });
        routes.put("coupon_center/get.do", r -> {
            User u = r.need();
            CouponDef c = r.store.coupons.get(r.needInt("couponid", "缺少优惠券"));
            if (c == null) throw ApiError.bad("优惠券不存在");
            if (c.total <= 0) throw ApiError.bad("优惠券已领完");
            if (c.getmax > 0 && r.store.held(u, c) >= c.getmax) throw ApiError.bad("您已领取过该优惠券");
            if (c.timelimit == 1 && day(c.timeend, true) < now()) throw ApiError.bad("优惠券已过期");
            r.store.claim(u, c);
            r.message = "领取成功";
            return "";
        });
        routes.put("coupon_center/query_by_goods", r -> {
            User u = r.user();
            Goods g = r.store.goods.get(r.needInt("goodsid", "缺少商品"));
            List<Object> recs = new ArrayList<>();
            if (g != null)
                for (CouponDef c : r.store.coupons.values())
                    if (c.total > 0 && r.store.couponFits(c, g)) recs.add(r.store.couponRecord(c, null, u));
            return map("records", recs, "totalCount", s(recs.size()), "title", "领券");
        });
        routes.put("coupon/query_by_goods.do", r -> {
            User u = r.need();
            Goods g = r.store.onSale(r.needInt("goodsid", "缺少商品"));
            if (g == null) throw ApiError.bad("商品不存在或已下架");
            // goodsAmount is the amount the checkout shows for this goods; the coupon is judged on it
            Line l = r.store.line(g, null, 1);
            BigDecimal amount = r.dec("goodsAmount");
            if (amount != null && amount.signum() > 0) l.unit = amount;
            return usable(r.store, u, new ArrayList<>(List.of(l)));
        });
        routes.put("coupon/query_by_cart.do", r -> {
            User u = r.need();
            return usable(r.store, u, cartLines(r, u));
        });
        routes.put("comment/commit.do", r -> comment(r, false));
        routes.put("comment/append.do", r -> comment(r, true));
        routes.put("pay/to_alipay_rsa.do", OrderApi::alipay);
        routes.put("pay/to_wxpay.do", OrderApi::wxpay);
    }

    // ---- cart ----
    private static Object cartQuery(Req r) throws ApiError {
        User u = r.need();
        Store st = r.store;
        Map<Integer, List<Object>> groups = new LinkedHashMap<>();
        List<Object> invalid = new ArrayList<>();
        for (CartRow c : st.cart) {
            if (c.userId != u.id) continue;
            Goods g = st.goods.get(c.goodsId);
            Option o = g == null ? null : g.option(c.optionId);
            if (g == null) continue;
            boolean valid = g.status == 1 && o != null && o.stock > 0;
            Map<String, Object> m = map("id", s(c.id), "goodsid", s(g.id), "optionid", s(c.optionId),
                    "total", valid ? c.total : s(c.total), "goodstotal", valid ? o.stock : s(o == null ? 0 : o.stock),
                    "optionname", o == null ? "" : o.title,
                    "discountprice", valid ? o.price : money(o == null ? g.price() : o.price),
                    "goodstitle", g.title, "thumb", img("goods", g.id),
                    "warehouseid", s(g.warehouse), "warehousename", st.warehouseName(g.warehouse));
            if (valid) {
                m.put("goodsminbuy", Math.max(1, g.minbuy));
                m.put("goodsmaxbuy", g.maxbuy);
                groups.computeIfAbsent(g.warehouse, k -> new ArrayList<>()).add(m);
            } else {
                invalid.add(m);
            }
        }
        List<Object> valid = new ArrayList<>();
        groups.forEach((wid, carts) -> {
            Warehouse w = st.warehouses.get(wid);
            valid.add(map("warehouseid", s(wid), "warehousename", w == null ? "" : w.name,
                    "enoughremark", w == null ? "" : st.freightRemark(w), "carts", carts));
        });
        return map("valid", valid, "invalid", invalid);
    }

    private static void checkQty(Goods g, Option o, int qty) throws ApiError {
        if (qty < Math.max(1, g.minbuy)) throw ApiError.bad("该商品至少购买" + Math.max(1, g.minbuy) + "件");
        if (g.maxbuy > 0 && qty > g.maxbuy) throw ApiError.bad("该商品最多购买" + g.maxbuy + "件");
        if (o.stock < qty) throw ApiError.bad(o.stock == 0 ? "该规格已售罄" : "库存不足，仅剩" + o.stock + "件");
    }

    private static Option option(Goods g, int optionId) throws ApiError {
        Option o = g.option(optionId);
        if (o == null && g.options.size() == 1) o = g.options.get(0);
        if (o == null) throw ApiError.bad("请选择商品规格");
        return o;
    }

    private static Object cartAdd(Req r) throws ApiError {
        User u = r.need();
        Store st = r.store;
        Goods g = st.onSale(r.needInt("goodsid", "缺少商品"));
        if (g == null) throw ApiError.bad("商品不存在或已下架");
        Option o = option(g, r.integer("optionid", 0));
        int add = r.integer("total", 1);
        if (add < 1) throw ApiError.bad("数量不正确");
        CartRow row = null;
        for (CartRow c : st.cart) if (c.userId == u.id && c.goodsId == g.id && c.optionId == o.id) row = c;
        checkQty(g, o, (row == null ? 0 : row.total) + add);
        if (row == null) {
            row = new CartRow();
            row.id = st.id();
            row.userId = u.id;
            row.goodsId = g.id;
            row.optionId = o.id;
            st.cart.add(row);
        }
        row.total += add;
        r.message = "已加入购物车";
        return "";
    }

    private static Object cartUpdate(Req r) throws ApiError {
        User u = r.need();
        int id = r.needInt("id", "缺少购物车记录");
        for (CartRow c : r.store.cart) {
            if (c.id != id || c.userId != u.id) continue;
            Goods g = r.store.goods.get(c.goodsId);
            Option o = g == null ? null : g.option(c.optionId);
            if (o == null || g.status != 1) throw ApiError.bad("商品已失效");
            int total = r.needInt("total", "缺少数量");
            checkQty(g, o, total);
            c.total = total;
            r.message = "修改成功";
            return new ArrayList<>(); // parsed as RecommendBean (data: list)
        }
        throw ApiError.bad("购物车记录不存在");
    }

    // ---- checkout ----
    static List<Line> goodsLines(Req r, User u) throws ApiError {
        Goods g = r.store.onSale(r.needInt("goodsid", "缺少商品"));
        if (g == null) throw ApiError.bad("商品不存在或已下架");
        Option o = option(g, r.integer("optionid", 0));
        int total = r.integer("total", 1);
        checkQty(g, o, total);
        return new ArrayList<>(List.of(r.store.line(g, o, total)));
    }

    static List<Line> cartLines(Req r, User u) throws ApiError {
        List<Integer> ids = ids(r.need("cartids", "请选择要结算的商品"));
        List<Line> out = new ArrayList<>();
        for (CartRow c : r.store.cart) {
            if (c.userId != u.id || !ids.contains(c.id)) continue;
            Goods g = r.store.onSale(c.goodsId);
            Option o = g == null ? null : g.option(c.optionId);
            if (o == null) throw ApiError.bad("购物车中有已失效的商品");
            checkQty(g, o, c.total);
            out.add(r.store.line(g, o, c.total));
        }
        if (out.isEmpty()) throw ApiError.bad("请选择要结算的商品");
        return out;
    }

    static Address chosenAddress(Req r, User u) {
        Address a = r.integer("addressid", 0) > 0 ? r.store.address(u, r.integer("addressid", 0)) : null;
        return a != null ? a : r.store.defaultAddress(u);
    }

    private static Object dispatch(Store st, User u, Quote q) {
        return map("dispatchEncry", hash(u.id + "|" + q.dispatchId + "|" + q.freight),
                "dispatch", map("dispatchid", s(q.dispatchId), "dispatchprice", money(q.freight), "dispatchtype", "0"));
    }

    /** Checks address and real name, prices the lines, takes stock and coupon, records the order (status 0). */
    static Order createOrder(Req r, User u, List<Line> lines, boolean group, int teamId) throws ApiError {
        Store st = r.store;
        Address a = st.address(u, r.integer("addressid", 0));
        if (a == null) throw ApiError.bad("请选择收货地址");
        if (!st.realNameChecked(u)) throw new ApiError("701", "根据海关要求，购买跨境商品需先完成实名认证");
        Quote q = st.quote(u, lines, group ? 0 : r.integer("couponid", 0), group);
        Order o = new Order();
        o.id = st.id();
        o.ordersn = st.newOrderSn();
        o.userId = u.id;
        o.lines = lines;
        o.quote = q;
        o.group = group;
        o.teamId = teamId;
        o.createtime = now();
        o.warehouseId = lines.get(0).warehouseId;
        Address snap = new Address();
        snap.id = a.id; snap.userId = u.id; snap.realname = a.realname; snap.mobile = a.mobile;
        snap.province = a.province; snap.city = a.city; snap.area = a.area; snap.address = a.address; snap.isdefault = a.isdefault;
        o.address = snap;
        for (Line l : lines) {
            if (group) {
                st.groupGoods.get(l.groupGoodsId).stock -= l.total;
            } else {
                st.goods.get(l.goodsId).option(l.optionId).stock -= l.total;
            }
        }
        if (q.couponData != null) {
            q.couponData.used = true;
            q.couponData.usetime = now();
            q.couponData.orderId = o.id;
            o.couponDataId = q.couponData.id;
        }
        st.orders.put(o.id, o);
        return o;
    }

    static Object placed(Req r, User u, Order o) {
        r.message = "下单成功";
        return map("ordersn", o.ordersn, "price", money(o.quote.real), "orderid", s(o.id));
    }

    static Order myOrder(Req r, User u, boolean group) throws ApiError {
        Order o = r.store.orders.get(r.needInt("orderid", "缺少订单"));
        if (o == null || o.userId != u.id || o.group != group || o.userdeleted) throw ApiError.bad("订单不存在");
        return o;
    }

    private static Order anyOrder(Req r, User u) throws ApiError {
        Order o = r.store.orders.get(r.needInt("orderid", "缺少订单"));
        if (o == null || o.userId != u.id) throw ApiError.bad("订单不存在");
        return o;
    }

    // ---- after-sale ----
    private static List<Integer> refundTypes(Order o) {
        return o.status == 1 ? List.of(0) : List.of(0, 1, 2);
    }

    private static Order refundable(Req r, boolean group) throws ApiError {
        Order o = myOrder(r, r.need(), group);
        if (o.status < 1 || o.status > 3) throw ApiError.bad("该订单当前不能申请售后");
        if (o.refundstate != 0) throw ApiError.bad("该订单已有售后申请在处理中");
        return o;
    }

    private static Object refundInit(Req r, boolean group) throws ApiError {
        Order o = refundable(r, group);
        return map("orderprice", o.quote.real);
    }

    private static Object refundApply(Req r, boolean group) throws ApiError {
        Order o = refundable(r, group);
        int rtype = r.integer("rtype", -1);
        if (!refundTypes(o).contains(rtype)) throw ApiError.bad("请选择正确的售后类型");
        String reason = r.need("reason", "请选择售后原因");
        BigDecimal price = r.dec("applyprice");
        if (rtype == 2) price = ZERO;
        if (price == null || price.signum() < 0 || (rtype != 2 && price.signum() == 0))
            throw ApiError.bad("请输入退款金额");
        if (price.compareTo(o.quote.real) > 0) throw ApiError.bad("退款金额不能超过" + money(o.quote.real) + "元");
        Refund f = new Refund();
        f.orderId = o.id;
        f.rtype = rtype;
        f.reason = reason;
        f.content = r.str("content");
        f.applyprice = price.setScale(2, java.math.RoundingMode.HALF_UP);
        f.createtime = now();
        o.refund = f;
        o.refundstate = 1;
        r.message = "售后申请已提交";
        return "";
    }

    private static Object refundList(Req r) throws ApiError {
        User u = r.need();
        List<Order> all = new ArrayList<>();
        for (Order o : r.store.orders.values()) if (o.userId == u.id && o.refund != null) all.add(o);
        all.sort((a, b) -> Long.compare(b.refund.createtime, a.refund.createtime));
        List<Object> recs = new ArrayList<>();
        for (Order o : Store.page(all, r.page(), r.limit())) {
            Refund f = o.refund;
            recs.add(map("orderid", o.id, "createtime", (int) f.createtime, "status", f.status,
                    "applyprice", f.applyprice, "goodsList", r.store.lineMaps(o)));
        }
        return paged(all, recs);
    }

    // ---- coupons ----
    private static Object myCoupons(Req r) throws ApiError {
        User u = r.need();
        Store st = r.store;
        String status = r.has("status") ? r.str("status") : "0";
        long n = now();
        List<Object> all = new ArrayList<>();
        List<CouponData> mine = new ArrayList<>();
        for (CouponData d : st.couponData) if (d.userId == u.id) mine.add(d);
        mine.sort((a, b) -> Integer.compare(b.id, a.id));
        for (CouponData d : mine) {
            boolean expired = !d.used && d.end != 0 && d.end < n;
            String state = d.used ? "1" : expired ? "2" : "0";
            if (state.equals(status)) all.add(st.couponRecord(st.coupons.get(d.couponId), d, u));
        }
        return paged(all, Store.page(all, r.page(), r.limit()));
    }

    private static Object usable(Store st, User u, List<Line> lines) {
        List<Object> recs = new ArrayList<>();
        for (CouponData d : st.couponData) {
            if (d.userId != u.id || st.couponValue(d, lines) == null) continue;
            Map<String, Object> m = st.couponRecord(st.coupons.get(d.couponId), d, u);
            m.put("isget", "1");
            recs.add(m);
        }
        return map("records", recs, "totalCount", s(recs.size()), "title", recs.isEmpty() ? "暂无可用优惠券" : recs.size() + "张可用");
    }

    // ---- comments ----
    private static Object comment(Req r, boolean append) throws ApiError {
        User u = r.need();
        JsonObject data;
        try { data = JsonParser.parseString(r.need("data", "评价内容为空")).getAsJsonObject(); }
        catch (RuntimeException e) { throw ApiError.bad("评价内容格式不正确"); }
        Order o = r.store.orders.get(data.has("orderid") ? data.get("orderid").getAsInt() : -1);
        if (o == null || o.userId != u.id) throw ApiError.bad("订单不存在");
        if (o.status != 3) throw ApiError.bad("订单完成后才能评价");
        if (o.iscomment != (append ? 1 : 0)) throw ApiError.bad(append ? "该订单不能追加评价" : "该订单已评价");
        List<Object> goodsComments = new ArrayList<>();
        JsonElement gc = data.get("goodscomments");
        if (gc != null && gc.isJsonArray()) {
            for (JsonElement e : (JsonArray) gc) {
                JsonObject c = e.getAsJsonObject();
                String content = c.has("content") && !c.get("content").isJsonNull() ? c.get("content").getAsString() : "";
                goodsComments.add(map("goodsid", c.has("goodsid") ? c.get("goodsid").getAsString() : "",
                        "level", c.has("level") ? c.get("level").getAsInt() : 5, "content", content,
                        "images", c.has("images") ? c.get("images").toString() : "[]"));
            }
        }
        r.store.comments.add(map("orderid", o.id, "userId", u.id, "append", append,
                "level", data.has("level") ? data.get("level").getAsInt() : 5,
                "content", data.has("content") && !data.get("content").isJsonNull() ? data.get("content").getAsString() : "",
                "goodscomments", goodsComments, "time", now()));
        o.iscomment = append ? 2 : 1;
        r.message = append ? "追加评价成功" : "评价成功";
        return "";
    }

    // ---- payment parameters (the pay SDK stand-ins answer unpaid; tests call ShopServer.markPaid) ----
    private static Order payable(Req r) throws ApiError {
        User u = r.need();
        Order o = r.store.orderBySn(r.need("ordersn", "缺少订单号"));
        if (o == null || o.userId != u.id) throw ApiError.bad("订单不存在");
        if (o.status != 0) throw ApiError.bad(o.status == -1 ? "订单已关闭" : "订单已支付");
        return o;
    }

    private static Object alipay(Req r) throws ApiError {
        Order o = payable(r);
        o.payChannel = 22;
        String biz = "{\"out_trade_no\":\"" + o.ordersn + "\",\"total_amount\":\"" + money(o.quote.real)
                + "\",\"subject\":\"" + (r.has("subject") ? r.str("subject") : "商品") + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
        String ts = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        // Unlike a real Alipay app-pay request, the app_id here is fixed, and the sign appended
        // below is Store.hash of the unsigned string rather than an RSA2 signature made with a
        // merchant private key, even though sign_type says RSA2. Building these parameters does
        // not change the order's status.
        String unsigned = "app_id=2021000000000000&biz_content=" + enc(biz) + "&charset=utf-8&method=alipay.trade.app.pay"
                + "&notify_url=" + enc(APP_BASE + "pay/notify.do") + "&sign_type=RSA2&timestamp=" + enc(ts) + "&version=1.0";
        return unsigned + "&sign=" + enc(hash(unsigned));
    }

    private static Object wxpay(Req r) throws ApiError {
        Order o = payable(r);
        o.payChannel = 21;
        // The appid and partnerid are fixed, and the prepay id is random hex made here, whereas in
        // WeChat Pay the prepayid comes from its unified-order API. The sign is the upper-cased
        // Store.hash of the parameter string, with no merchant key added.
        String nonce = randomHex(16), ts = s(now()), prepay = "wx" + randomHex(14);
        String sign = hash("appid=wx0000000000000000&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=1900000000&prepayid="
                + prepay + "&timestamp=" + ts).toUpperCase(Locale.ROOT);
        return map("appid", "wx0000000000000000", "partnerid", "1900000000", "prepayid", prepay,
                "packageValue", "Sign=WXPay", "noncestr", nonce, "timestamp", ts, "sign", sign);
    }

    private static String enc(String s) { return URLEncoder.encode(s, StandardCharsets.UTF_8); }
}
