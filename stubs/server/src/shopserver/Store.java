package shopserver;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.*;

/**
 * The stand-in's in-memory state: the catalogue read from the seed file and everything users create
 * (accounts, carts, orders, coupons, addresses, group-buy teams …). All access goes through the one
 * lock held by {@link ShopServer} while a request runs.
 */
final class Store {
    static final String IMG_BASE = "http://img.shop.example:8080/";
    static final String APP_BASE = "http://app.shop.example:8080/shop-app-webapp/";
    static final BigDecimal ZERO = BigDecimal.ZERO.setScale(2);
    static final BigDecimal TEN = BigDecimal.TEN;
    static final SecureRandom RND = new SecureRandom();

    // ---- seed shapes (field names = keys of shop-seed.json) ----
    static final class Seed {
        List<User> users = new ArrayList<>();
        List<Level> levels = new ArrayList<>();
        SpellRule spellRule = new SpellRule();
        String defaultKeyword = "";
        List<String> hotWords = new ArrayList<>();
        List<Rule> enoughDeduct = new ArrayList<>();
        List<Category> categories = new ArrayList<>();
        List<Named> brands = new ArrayList<>();
        List<Warehouse> warehouses = new ArrayList<>();
        List<Named> countries = new ArrayList<>();
        List<Named> services = new ArrayList<>();
        List<Goods> goods = new ArrayList<>();
        List<CouponDef> coupons = new ArrayList<>();
        List<Province> regions = new ArrayList<>();
        List<Question> questions = new ArrayList<>();
        List<Named> groupCategories = new ArrayList<>();
        List<GroupGoods> groupGoods = new ArrayList<>();
        List<Named> banners = new ArrayList<>();
        List<Message> messages = new ArrayList<>();
        List<Express> expressCompanies = new ArrayList<>();
    }

    static final class Level { int level; String name; BigDecimal discount = TEN; }
    static final class SpellRule { int orders = 5; int cards = 1; }
    static final class Rule { BigDecimal enough; BigDecimal deduct; }
    static final class Named { int id; String name; String description = ""; }
    static final class Warehouse { int id; String name; BigDecimal freight = ZERO; BigDecimal freeAbove = ZERO; }
    static final class Province { String name; List<City> city = new ArrayList<>(); }
    static final class City { String name; List<String> area = new ArrayList<>(); }
    static final class Question { int id; String title; String content; }
    static final class Express { String name; }

    static final class Category {
        int id; String name; List<Category> children = new ArrayList<>();
        transient int parentid;
    }

    static final class Option { transient int id; String title; BigDecimal price; int stock; }

    static final class Goods {
        int id; String title; String shorttitle = ""; String subtitle = ""; int tcate;
        int brand, warehouse, country; List<Integer> services = new ArrayList<>();
        BigDecimal marketprice; String tariff = "0"; int maxbuy, minbuy = 1, sales; String spec = "规格";
        List<Option> options = new ArrayList<>(); String isdiscountTitle = ""; String content;
        int status = 1;
        transient int pcate, ccate;

        BigDecimal price() {
            BigDecimal min = null;
            for (Option o : options) if (min == null || o.price.compareTo(min) < 0) min = o.price;
            return min == null ? marketprice : min;
        }

        int stock() { int s = 0; for (Option o : options) s += o.stock; return s; }

        Option option(int id) { for (Option o : options) if (o.id == id) return o; return null; }
    }

    static final class CouponDef {
        int id; String name; BigDecimal enough = ZERO, deduct = ZERO, discount = ZERO;
        int timelimit, timedays, total, getmax = 1; String timestart, timeend, desc = "";
        List<Integer> limitcates = new ArrayList<>(), limitgoods = new ArrayList<>();
    }

    static final class GroupGoods {
        int id, cate, gid; String single = "0"; String title; BigDecimal price, groupsprice, singleprice;
        int groupnum = 2, hours = 24, stock, sales; String description = "", content = "";
    }

    static final class Message {
        int id; String type = "3"; String title = ""; String content = ""; String redirect = "";
        String conditions = ""; int orderid; transient int userId; transient long createtime;
    }

    static final class User {
        int id; String mobile; String password; String nickname = ""; int gender = 1;
        String birthyear = "", birthmonth = "", birthday = ""; int level;
        String realname = "", idnumber = ""; int spellTimes, groupOrdersDone;
        transient String avatar = "", imidFront = "", imidBack = "", openid, regid = "", invCode = "";
        transient long regtime;
    }

    // ---- runtime records ----
    static final class CartRow { int id, userId, goodsId, optionId, total; }
    static final class Fav { int id, userId, goodsId; }
    static final class Address {
        int id, userId, isdefault; String realname, mobile, province, city, area, address; boolean deleted;
    }
    static final class CouponData {
        int id, couponId, userId, orderId; long gettime, start, end, usetime; boolean used;
    }
    static final class Line {
        int goodsId, optionId, total, warehouseId, groupGoodsId; String title, optionname, thumb;
        BigDecimal unit;
        BigDecimal sum() { return unit.multiply(BigDecimal.valueOf(total)).setScale(2, RoundingMode.HALF_UP); }
    }
    static final class Quote {
        BigDecimal goodsprice = ZERO, vip = ZERO, enough = ZERO, coupon = ZERO, freight = ZERO, real = ZERO;
        int dispatchId; String enoughTitle = ""; CouponData couponData;
    }
    static final class Order {
        int id, userId, status, iscomment, refundstate, paytype, payChannel, warehouseId, couponDataId, teamId;
        String ordersn, expresscom = "", expresssn = "";
        List<Line> lines = new ArrayList<>(); Quote quote; Address address; boolean group, userdeleted;
        long createtime, sendtime;
        Refund refund; List<Map<String, Object>> trace = new ArrayList<>();
    }
    static final class Refund {
        int orderId, rtype, status; String reason = "", content = "";
        BigDecimal applyprice = ZERO;
        long createtime;
    }
    static final class Team {
        int id, groupGoodsId, leaderOrderId, spellSeats, success; long start; int hours;
        List<Integer> orderIds = new ArrayList<>();
    }
    static final class Code { String code, rc; long expires; }
    static final class Upload { String type; byte[] bytes; }

    // ---- state ----
    final Seed seed;
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, Integer> thirdBinds = new HashMap<>();
    final Map<Integer, Category> categories = new LinkedHashMap<>();
    final Map<Integer, Goods> goods = new LinkedHashMap<>();
    final Map<Integer, Named> brands = new LinkedHashMap<>();
    final Map<Integer, Warehouse> warehouses = new LinkedHashMap<>();
    final Map<Integer, CouponDef> coupons = new LinkedHashMap<>();
    final Map<Integer, GroupGoods> groupGoods = new LinkedHashMap<>();
    final List<CartRow> cart = new ArrayList<>();
    final List<Fav> favourites = new ArrayList<>();
    final List<Fav> history = new ArrayList<>();
    final List<Address> addresses = new ArrayList<>();
    final List<CouponData> couponData = new ArrayList<>();
    final Map<Integer, Order> orders = new LinkedHashMap<>();
    final Map<Integer, Team> teams = new LinkedHashMap<>();
    final List<Message> messages = new ArrayList<>();
    final Set<String> readMessages = new HashSet<>();
    final List<Map<String, Object>> comments = new ArrayList<>();
    final Map<String, Code> smsCodes = new HashMap<>();
    final Map<String, String> lastSms = new HashMap<>();
    final Map<String, String> captchas = new HashMap<>();
    /** User id → when the current phone's SMS code was checked (changing the phone needs it first). */
    final Map<Integer, Long> mobileChecked = new HashMap<>();
    volatile String lastCaptcha;
    final Map<String, Upload> uploads = new HashMap<>();
    private int nextId = 1000;

    Store(Seed seed) {
        this.seed = seed;
        long now = now();
        for (User u : seed.users) {
            u.openid = "wap_user_" + u.id + "_" + u.mobile;
            u.regtime = now - 86400L * 30;
            users.put(u.id, u);
        }
        for (Category c : seed.categories) addCategory(c, 0);
        for (Named b : seed.brands) brands.put(b.id, b);
        for (Warehouse w : seed.warehouses) warehouses.put(w.id, w);
        for (Goods g : seed.goods) {
            Category t = categories.get(g.tcate);
            if (t != null) {
                Category c = categories.get(t.parentid);
                g.ccate = c == null ? 0 : c.id;
                g.pcate = c == null ? 0 : c.parentid;
            }
            for (int i = 0; i < g.options.size(); i++) g.options.get(i).id = g.id * 100 + i + 1;
            if (g.content == null) g.content = "<p>" + g.title + "</p><p><img src=\"" + img("goods", g.id + "-d") + "\"/></p>";
            goods.put(g.id, g);
        }
        for (CouponDef c : seed.coupons) coupons.put(c.id, c);
        for (GroupGoods gg : seed.groupGoods) groupGoods.put(gg.id, gg);
        for (Message m : seed.messages) { m.createtime = now - 3600L * m.id; messages.add(m); }
    }

    private void addCategory(Category c, int parent) {
        c.parentid = parent;
        categories.put(c.id, c);
        for (Category ch : c.children) addCategory(ch, c.id);
    }

    static Store load() {
        Gson gson = new Gson();
        try (InputStream in = openSeed()) {
            return new Store(gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class));
        } catch (java.io.IOException e) {
            throw new IllegalStateException("cannot read shop-seed.json", e);
        }
    }

    private static InputStream openSeed() throws java.io.IOException {
        InputStream in = Store.class.getResourceAsStream("/shop-seed.json");
        if (in != null) return in;
        String prop = System.getProperty("shopserver.seed");
        for (String p : new String[]{prop, "stubs/server/data/shop-seed.json", "data/shop-seed.json", "shop-seed.json"}) {
            if (p != null && Files.isRegularFile(Paths.get(p))) return Files.newInputStream(Path.of(p));
        }
        throw new java.io.FileNotFoundException("/shop-seed.json not on the class path");
    }

    // ---- small helpers ----
    int id() { return ++nextId; }

    static long now() { return System.currentTimeMillis() / 1000; }

    static String img(String kind, Object name) { return IMG_BASE + "img/" + kind + "/" + name + ".png"; }

    static String money(BigDecimal v) { return v == null ? "0.00" : v.setScale(2, RoundingMode.HALF_UP).toPlainString(); }

    static BigDecimal dec(String s) {
        try { return s == null || s.isBlank() ? null : new BigDecimal(s.trim()); } catch (NumberFormatException e) { return null; }
    }

    static String randomDigits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(RND.nextInt(10));
        return b.toString();
    }

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RND.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    static String hash(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < 12; i++) b.append(String.format("%02x", d[i]));
            return b.toString();
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    static long day(String date, boolean end) {
        if (date == null || date.isBlank()) return 0;
        LocalDate d = LocalDate.parse(date.trim());
        if (end) d = d.plusDays(1);
        return d.atStartOfDay(ZoneId.systemDefault()).toEpochSecond() - (end ? 1 : 0);
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        return m;
    }

    static String s(Object o) { return o == null ? "" : String.valueOf(o); }

    static <T> List<T> page(List<T> all, int page, int limit) {
        int from = Math.max(0, (page - 1) * limit);
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit)));
    }

    static Map<String, Object> paged(List<?> all, List<?> records) { return map("totalCount", all.size(), "records", records); }

    static List<Integer> ids(String csv) {
        List<Integer> out = new ArrayList<>();
        if (csv == null) return out;
        for (String p : csv.split("[,\\s]+")) {
            try { if (!p.isEmpty()) out.add(Integer.parseInt(p.trim())); } catch (NumberFormatException ignored) { }
        }
        return out;
    }

    // ---- users ----
    User userByMobile(String mobile) {
        for (User u : users.values()) if (u.mobile.equals(mobile)) return u;
        return null;
    }

    User createUser(String mobile, String password) {
        User u = new User();
        u.id = users.keySet().stream().mapToInt(Integer::intValue).max().orElse(0) + 1;
        u.mobile = mobile;
        u.password = password;
        u.nickname = "用户" + mobile.substring(Math.max(0, mobile.length() - 4));
        u.openid = "wap_user_" + u.id + "_" + mobile;
        u.regtime = now();
        users.put(u.id, u);
        return u;
    }

    Level level(User u) {
        for (Level l : seed.levels) if (l.level == u.level) return l;
        Level l = new Level();
        l.name = "普通等级";
        return l;
    }

    String token(User u) {
        String t = randomHex(16);
        tokens.put(t, u.id);
        return t;
    }

    String avatar(User u) { return u.avatar.isEmpty() ? img("avatar", u.id) : u.avatar; }

    boolean realNameChecked(User u) { return !u.realname.isBlank() && !u.idnumber.isBlank(); }

    // ---- catalogue ----
    Goods onSale(int id) {
        Goods g = goods.get(id);
        return g != null && g.status == 1 ? g : null;
    }

    /** The category and all categories below it. */
    Set<Integer> subtree(int catId) {
        Set<Integer> out = new HashSet<>();
        Category c = categories.get(catId);
        if (c != null) collect(c, out);
        return out;
    }

    private void collect(Category c, Set<Integer> out) {
        out.add(c.id);
        for (Category ch : c.children) collect(ch, out);
    }

    boolean inCategories(Goods g, Collection<Integer> catIds) {
        for (int c : catIds) if (c == g.tcate || c == g.ccate || c == g.pcate) return true;
        return false;
    }

    String warehouseName(int id) { Warehouse w = warehouses.get(id); return w == null ? "" : w.name; }

    String freightRemark(Warehouse w) {
        return w.freeAbove.signum() > 0 ? "满" + w.freeAbove.stripTrailingZeros().toPlainString() + "元包邮" : "包邮";
    }

    Map<String, Object> goodsRecord(Goods g) {
        return map("id", s(g.id), "title", g.title, "shorttitle", g.shorttitle, "thumb", img("goods", g.id),
                "discounts", money(g.price()), "total", g.stock());
    }

    // ---- coupons ----
    boolean couponFits(CouponDef c, Goods g) {
        if (!c.limitgoods.isEmpty() && !c.limitgoods.contains(g.id)) return false;
        return c.limitcates.isEmpty() || inCategories(g, c.limitcates);
    }

    /** Amount of the lines the coupon may be applied to. */
    BigDecimal couponBase(CouponDef c, List<Line> lines) {
        BigDecimal sum = ZERO;
        for (Line l : lines) {
            Goods g = goods.get(l.goodsId);
            if (g != null && couponFits(c, g)) sum = sum.add(l.sum());
        }
        return sum;
    }

    boolean couponLive(CouponData d) { long n = now(); return !d.used && d.start <= n && (d.end == 0 || d.end >= n); }

    /** Value of a claimed coupon on these lines, or null when it can't be used on them. */
    BigDecimal couponValue(CouponData d, List<Line> lines) {
        CouponDef c = coupons.get(d.couponId);
        if (c == null || !couponLive(d)) return null;
        BigDecimal base = couponBase(c, lines);
        if (base.signum() <= 0 || base.compareTo(c.enough) < 0) return null;
        if (c.deduct.signum() > 0) return c.deduct.min(base).setScale(2, RoundingMode.HALF_UP);
        if (c.discount.signum() > 0 && c.discount.compareTo(TEN) < 0)
            return base.multiply(TEN.subtract(c.discount)).divide(TEN, 2, RoundingMode.HALF_UP);
        return null;
    }

    CouponData claim(User u, CouponDef c) {
        CouponData d = new CouponData();
        d.id = id();
        d.couponId = c.id;
        d.userId = u.id;
        d.gettime = now();
        if (c.timelimit == 1) {
            d.start = day(c.timestart, false);
            d.end = day(c.timeend, true);
        } else {
            d.start = d.gettime;
            d.end = c.timedays > 0 ? d.gettime + c.timedays * 86400L : 0;
        }
        couponData.add(d);
        c.total--;
        return d;
    }

    long held(User u, CouponDef c) { return couponData.stream().filter(d -> d.userId == u.id && d.couponId == c.id).count(); }

    Map<String, Object> couponRecord(CouponDef c, CouponData d, User u) {
        long start, end;
        if (d != null) { start = d.start; end = d.end; }
        else if (c.timelimit == 1) { start = day(c.timestart, false); end = day(c.timeend, true); }
        else { start = now(); end = c.timedays > 0 ? start + c.timedays * 86400L : 0; }
        if (end == 0) end = 4102444800L; // permanent: shown as "永久有效", the date is never read
        StringBuilder gIds = new StringBuilder(), cIds = new StringBuilder();
        for (int i : c.limitgoods) gIds.append(gIds.length() > 0 ? "," : "").append(i);
        for (int i : c.limitcates) cIds.append(cIds.length() > 0 ? "," : "").append(i);
        boolean isget = d != null || (u != null && held(u, c) >= Math.max(1, c.getmax));
        return map("couponDataId", d == null ? "" : s(d.id), "couponid", s(c.id), "couponname", c.name,
                "isget", isget ? "1" : "0", "timestart", s(start), "timeend", s(end), "timelimit", c.timelimit,
                "timedays", c.timedays, "discount", c.discount, "deduct", c.deduct, "enough", c.enough,
                "desc", c.desc, "limitgoodcateids", cIds.toString(), "limitgoodids", gIds.toString(),
                "limitgoods", c.limitgoods.isEmpty() ? "" : "1", "limitcates", c.limitcates.isEmpty() ? "" : "1");
    }

    // ---- pricing ----
    Line line(Goods g, Option o, int total) {
        Line l = new Line();
        l.goodsId = g.id;
        l.optionId = o == null ? 0 : o.id;
        l.total = total;
        l.warehouseId = g.warehouse;
        l.title = g.title;
        l.optionname = o == null ? "" : o.title;
        l.thumb = img("goods", g.id);
        l.unit = o == null ? g.price() : o.price;
        return l;
    }

    /** Prices lines: goods, member discount, full-reduction, coupon, freight per warehouse. */
    Quote quote(User u, List<Line> lines, int couponDataId, boolean group) throws ApiError {
        Quote q = new Quote();
        for (Line l : lines) q.goodsprice = q.goodsprice.add(l.sum());
        if (!group) {
            BigDecimal rate = level(u).discount;
            if (rate != null && rate.compareTo(TEN) < 0)
                q.vip = q.goodsprice.multiply(TEN.subtract(rate)).divide(TEN, 2, RoundingMode.HALF_UP);
            for (Rule r : seed.enoughDeduct) {
                if (q.goodsprice.compareTo(r.enough) >= 0 && r.deduct.compareTo(q.enough) > 0) {
                    q.enough = r.deduct.setScale(2);
                    q.enoughTitle = "满" + r.enough.toPlainString() + "减" + r.deduct.toPlainString();
                }
            }
            if (couponDataId > 0) {
                CouponData d = couponData.stream().filter(x -> x.id == couponDataId && x.userId == u.id).findFirst().orElse(null);
                BigDecimal v = d == null ? null : couponValue(d, lines);
                if (v == null) throw new ApiError("400", "该优惠券不可用");
                q.coupon = v;
                q.couponData = d;
            }
            Map<Integer, BigDecimal> perWarehouse = new LinkedHashMap<>();
            for (Line l : lines) perWarehouse.merge(l.warehouseId, l.sum(), BigDecimal::add);
            for (Map.Entry<Integer, BigDecimal> e : perWarehouse.entrySet()) {
                Warehouse w = warehouses.get(e.getKey());
                if (w == null) continue;
                if (q.dispatchId == 0) q.dispatchId = w.id;
                if (w.freeAbove.signum() == 0 || e.getValue().compareTo(w.freeAbove) < 0) q.freight = q.freight.add(w.freight);
            }
        }
        q.freight = q.freight.setScale(2, RoundingMode.HALF_UP);
        q.real = q.goodsprice.subtract(q.vip).subtract(q.enough).subtract(q.coupon);
        if (q.real.signum() < 0) q.real = ZERO;
        q.real = q.real.add(q.freight).setScale(2, RoundingMode.HALF_UP);
        return q;
    }

    Address address(User u, int id) {
        for (Address a : addresses) if (a.id == id && a.userId == u.id && !a.deleted) return a;
        return null;
    }

    Address defaultAddress(User u) {
        Address first = null;
        for (Address a : addresses) {
            if (a.userId != u.id || a.deleted) continue;
            if (a.isdefault == 1) return a;
            if (first == null) first = a;
        }
        return first;
    }

    Map<String, Object> addressMap(Address a, boolean asStrings) {
        Object id = asStrings ? s(a.id) : a.id, def = asStrings ? s(a.isdefault) : a.isdefault;
        return map("id", id, "realname", a.realname, "mobile", a.mobile, "province", a.province, "city", a.city,
                "area", a.area, "address", a.address, "isdefault", def);
    }

    Map<String, Object> discountsData(User u, Quote q, Address addr, String type) {
        Map<String, Object> m = new LinkedHashMap<>();
        if (addr != null) m.put("defaultAddress", addressMap(addr, true));
        m.put("enoughdeducttitle", q.enoughTitle);
        // realprice before freight: the checkout screen adds dispatch.dispatchprice to it
        m.put("discounts", map("realprice", q.real.subtract(q.freight), "marketprice", q.goodsprice, "couponprice", q.coupon,
                "vipdiscounts", q.vip, "enoughdeduct", q.enough, "distributionprice", q.freight, "promotionprice", ZERO));
        m.put("dispatch", map("dispatchid", s(q.dispatchId), "dispatchtype", "0", "dispatchprice", money(q.freight)));
        m.put("discountsEncry", hash(u.id + "|" + q.goodsprice + "|" + q.vip + "|" + q.enough + "|" + q.coupon));
        m.put("dispatchEncry", hash(u.id + "|" + q.dispatchId + "|" + q.freight));
        if (type != null) m.put("type", type);
        return m;
    }

    // ---- orders ----
    String newOrderSn() {
        return "SH" + new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + randomDigits(4);
    }

    Order orderBySn(String sn) {
        for (Order o : orders.values()) if (o.ordersn.equals(sn)) return o;
        return null;
    }

    Team teamOf(Order o) { return o.teamId == 0 ? null : teams.get(o.teamId); }

    /** Members of a team: its orders that were not cancelled. */
    List<Order> members(Team t) {
        List<Order> out = new ArrayList<>();
        for (int id : t.orderIds) {
            Order o = orders.get(id);
            if (o != null && o.status != -1) out.add(o);
        }
        return out;
    }

    int remaining(Team t) {
        GroupGoods gg = groupGoods.get(t.groupGoodsId);
        return Math.max(0, gg.groupnum - members(t).size() - t.spellSeats);
    }

    /** Fills teams that are full and fails teams whose time ran out. */
    void refreshTeams() {
        long n = now();
        for (Team t : teams.values()) {
            if (t.success != 0) continue;
            if (remaining(t) == 0) t.success = 1;
            else if (n >= t.start + t.hours * 3600L || members(t).isEmpty()) {
                t.success = -1;
                for (Order o : members(t)) {
                    if (o.status == 0 || o.status == 1) closeOrder(o);
                }
            }
        }
    }

    /** Cancels or closes an order: stock and coupon go back. */
    void closeOrder(Order o) {
        if (o.status == -1) return;
        for (Line l : o.lines) {
            if (o.group) {
                GroupGoods gg = groupGoods.get(l.groupGoodsId);
                if (gg != null) gg.stock += l.total;
            } else {
                Goods g = goods.get(l.goodsId);
                Option op = g == null ? null : g.option(l.optionId);
                if (op != null) op.stock += l.total;
            }
        }
        if (o.couponDataId != 0) {
            for (CouponData d : couponData) if (d.id == o.couponDataId && o.status == 0) { d.used = false; d.orderId = 0; d.usetime = 0; }
        }
        o.status = -1;
    }

    Map<String, Object> lineMap(Order o, Line l) {
        Map<String, Object> m = map("goodsid", s(l.goodsId), "title", l.title, "thumb", l.thumb, "price", l.sum(),
                "total", l.total, "optionname", l.optionname);
        if (o.group) m.put("groupsprice", money(l.unit));
        return m;
    }

    List<Map<String, Object>> lineMaps(Order o) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Line l : o.lines) out.add(lineMap(o, l));
        return out;
    }

    Map<String, Object> orderItem(Order o) {
        User u = users.get(o.userId);
        Map<String, Object> m = map("id", o.id, "ordersn", o.ordersn, "price", money(o.quote.real), "status", o.status,
                "iscomment", o.iscomment, "refundstate", o.refundstate, "goodsList", lineMaps(o));
        if (o.group) {
            Team t = teamOf(o);
            m.put("success", t == null ? "1" : s(t.success));
            m.put("canUseSpell", u != null && u.spellTimes > 0 && t != null && t.success == 0 ? "1" : "0");
        } else {
            m.put("success", "");
            m.put("canUseSpell", "0");
        }
        return m;
    }

    Map<String, Object> orderDetail(Order o) {
        User u = users.get(o.userId);
        Quote q = o.quote;
        Map<String, Object> m = map("id", o.id, "ordersn", o.ordersn, "price", money(q.real), "status", o.status,
                "iscomment", o.iscomment, "refundstate", o.refundstate, "createtime", (int) o.createtime,
                "openid", u == null ? "" : u.openid, "warehousename", warehouseName(o.warehouseId),
                "paytype", o.paytype, "goodsprice", q.goodsprice, "dispatchprice", money(q.freight),
                "discountprice", q.vip, "commissionPrice", ZERO, "isdiscountprice", ZERO, "deductenough", q.enough,
                "couponprice", q.coupon);
        if (o.address != null) m.put("orderAddress", addressMap(o.address, false));
        m.put("orderGoodsVos", lineMaps(o));
        return m;
    }

    /** Order statuses as the list tabs ask for them: 0 all, 1 to pay, 2 to ship, 3 to receive, 4 to comment. */
    static boolean inTab(Order o, String tab) {
        switch (tab == null ? "0" : tab) {
            case "1": return o.status == 0;
            case "2": return o.status == 1;
            case "3": return o.status == 2;
            case "4": return o.status == 3 && o.iscomment < 2;
            default: return true;
        }
    }

    List<Order> ordersOf(User u, boolean group) {
        List<Order> out = new ArrayList<>();
        for (Order o : orders.values()) if (o.userId == u.id && o.group == group && !o.userdeleted) out.add(o);
        out.sort((a, b) -> Integer.compare(b.id, a.id));
        return out;
    }

    void addMessage(int userId, String type, String title, String content, int orderid) {
        Message m = new Message();
        m.id = id();
        m.userId = userId;
        m.type = type;
        m.title = title;
        m.content = content;
        m.orderid = orderid;
        m.createtime = now();
        messages.add(m);
    }
}
