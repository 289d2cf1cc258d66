/*
 * Stand-in for the shop server (part of stubs/server): the server's state, held in memory and
 * seeded from stubs/server/data/shop-seed.json, and the work behind every path. Each handler takes
 * the request (path arguments and query/form parameters) and returns the "result" value of the
 * answer, or throws Fail, which the server answers as {"code":1,"message":...}.
 * Records are maps with the keys the app's serializers read; bookkeeping keys start with "_" and
 * are left out of the answers. All times are Unix seconds, written as strings.
 */
package com.torlatec.purchase.stub;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

@SuppressWarnings("unchecked")
final class Shop {

    static final class Fail extends RuntimeException {
        Fail(String message) {
            super(message);
        }
    }

    /** One request: method, path, the path's {arguments} and the merged query/form parameters. */
    static final class Req {
        String method, path;
        List<String> args = new ArrayList<>();
        Map<String, String> params = new HashMap<>();

        /** A parameter, with a missing value or the text "null" (an unset id in the app) read as "". */
        String get(String name) {
            String v = params.get(name);
            return v == null || "null".equals(v) ? "" : v.trim();
        }

        String arg(int i) {
            String v = args.get(i);
            return "null".equals(v) ? "" : v;
        }

        int num(String name, int def) {
            try {
                return Integer.parseInt(get(name));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    private static final long DAY = 86400;
    private final Random random = new Random();
    private long seq = 1000;
    private final String img;
    private final Map<String, Object> seed;

    private final Map<String, Map<String, Object>> regions = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> categories = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> brands = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> suppliers = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> products = new LinkedHashMap<>();
    private final Map<String, String> attrIds = new LinkedHashMap<>(); // "name=value" -> attr_value_id
    private final Map<String, String> devices = new HashMap<>();       // device_id -> app_id
    private final List<Map<String, Object>> accounts = new ArrayList<>();
    private final Map<String, Map<String, Object>> shops = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> captchas = new HashMap<>(); // mobile -> code, type, time
    private final List<Map<String, Object>> cart = new ArrayList<>();
    private final Map<String, List<String>> favProducts = new HashMap<>();
    private final Map<String, List<String>> favFactories = new HashMap<>();
    private final Map<String, List<String>> history = new HashMap<>();   // owner -> product ids, newest first
    private final Map<String, Integer> likeRounds = new HashMap<>();     // owner -> guess-you-like requests so far
    private final List<Map<String, Object>> addresses = new ArrayList<>();
    private final List<Map<String, Object>> coupons = new ArrayList<>();
    final List<Map<String, Object>> orders = new ArrayList<>();
    private final Map<String, List<String>> payBatches = new HashMap<>(); // payment sn -> order ids
    private final Map<String, Map<String, Object>> refunds = new HashMap<>(); // order id -> refund
    private final List<Map<String, Object>> chats = new ArrayList<>();
    final List<Map<String, Object>> feedback = new ArrayList<>();
    final List<Map<String, Object>> demands = new ArrayList<>();
    final List<Map<String, Object>> calls = new ArrayList<>();
    final Map<String, byte[]> uploads = new HashMap<>();

    Shop(String seedText) {
        seed = (Map<String, Object>) Json.parse(seedText);
        img = s(seed.get("image_host"));
        for (Map<String, Object> p : list(seed.get("regions"))) {
            addRegion(p, "");
        }
        for (Map<String, Object> c : list(seed.get("categories"))) {
            categories.put(s(c.get("id")), m("category_id", c.get("id"), "category_name", c.get("name"),
                    "img_path", img + c.get("img"), "_parent", ""));
            for (Map<String, Object> k : list(c.get("children"))) {
                categories.put(s(k.get("id")), m("category_id", k.get("id"), "category_name", k.get("name"),
                        "img_path", img + k.get("img"), "_parent", c.get("id")));
            }
        }
        for (Map<String, Object> b : list(seed.get("brands"))) {
            brands.put(s(b.get("id")), m("brand_id", b.get("id"), "brand_name", b.get("name"), "first_letter", b.get("letter")));
        }
        for (Map<String, Object> f : list(seed.get("suppliers"))) {
            String d = s(f.get("district"));
            suppliers.put(s(f.get("id")), m("factory_id", f.get("id"), "factory_name", f.get("name"),
                    "logo", img + f.get("logo"), "sign", f.get("sign"), "region", regionName(d), "address", f.get("address"),
                    "contact", f.get("contact"), "tel", f.get("tel"), "main_product", f.get("main_product"),
                    "returnable", f.get("returnable"), "guaranteed", f.get("guaranteed"), "_district", d,
                    "_freight", f.get("freight"), "_website", f.get("website"), "_qq", f.get("qq"), "_email", f.get("email")));
        }
        for (Map<String, Object> p : list(seed.get("products"))) {
            String id = s(p.get("id"));
            List<Map<String, Object>> tiers = new ArrayList<>();
            List<Object> rows = (List<Object>) p.get("tiers");
            for (int i = 0; i < rows.size(); i++) {
                List<Object> t = (List<Object>) rows.get(i);
                String next = i + 1 < rows.size() ? s(((List<Object>) rows.get(i + 1)).get(0)) : "";
                int min = ((Number) t.get(0)).intValue();
                tiers.add(m("id", String.valueOf(Integer.parseInt(id) * 100 + i + 1), "minimum", String.valueOf(min),
                        "name", next.isEmpty() ? "≥" + min + p.get("unit") : min + "-" + (Integer.parseInt(next) - 1) + p.get("unit"),
                        "price", t.get(1)));
            }
            List<Map<String, Object>> params = new ArrayList<>();
            List<String> attrs = new ArrayList<>();
            for (Object o : (List<Object>) p.get("params")) {
                List<Object> kv = (List<Object>) o;
                params.add(m("name", kv.get(0), "value", kv.get(1)));
                String key = kv.get(0) + "=" + kv.get(1);
                if (!attrIds.containsKey(key)) attrIds.put(key, String.valueOf(attrIds.size() + 1));
                attrs.add(attrIds.get(key));
            }
            products.put(id, m("product_id", id, "product_name", p.get("name"), "unit", p.get("unit"),
                    "_supplier", s(p.get("supplier")), "_category", s(p.get("category")), "_brand", s(p.get("brand")),
                    "_inv", ((Number) p.get("inventories")).intValue(), "_weight", ((Number) p.get("weight")).doubleValue(),
                    "_sales", ((Number) p.get("sales")).intValue(), "_rec", p.get("recommend"),
                    "_tiers", tiers, "_params", params, "_attrs", attrs));
        }
        Map<String, Object> a = (Map<String, Object>) seed.get("account");
        Map<String, Object> shop = new LinkedHashMap<>((Map<String, Object>) a.get("shop"));
        for (String k : new String[]{"logo", "business_licence", "shop_face"}) shop.put(k, img + shop.get(k));
        shop.put("mobile", a.get("mobile"));
        shop.put("status", "1");
        shop.put("region", regionName(s(shop.get("region_id"))));
        shop.put("service_name", serviceNames(s(shop.get("main_service"))));
        String shopId = s(shop.get("shop_id"));
        shops.put(shopId, shop);
        accounts.add(m("account", a.get("mobile"), "password", a.get("password"), "shop_id", shopId));
        Map<String, Object> ad = new LinkedHashMap<>((Map<String, Object>) a.get("address"));
        ad.put("status", "2");
        saveAddress(shopId, null, ad);
        for (Map<String, Object> c : list(seed.get("coupons"))) giveCoupon(shopId, c);
        Map<String, Object> conv = (Map<String, Object>) seed.get("conversation");
        for (Map<String, Object> msg : list(conv.get("messages"))) {
            chats.add(m("chat_id", id(), "_shop", shopId, "_factory", s(conv.get("supplier")),
                    "message", msg.get("text"), "oneself", Boolean.TRUE.equals(msg.get("from_shop")) ? "0" : "1",
                    "create_time", s(msg.get("time"))));
        }
    }

    // ---------------------------------------------------------------- helpers

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    private static List<Map<String, Object>> list(Object o) {
        return o == null ? new ArrayList<Map<String, Object>>() : (List<Map<String, Object>>) o;
    }

    private static String s(Object o) {
        return o == null ? "" : o instanceof Double && (Double) o == Math.floor((Double) o) ? String.valueOf(((Double) o).longValue()) : o.toString();
    }

    private String id() {
        return String.valueOf(++seq);
    }

    /** Wall-clock seconds (Instant, so a test runner that fakes the app's clock leaves the server's alone). */
    private static long now() {
        return java.time.Instant.now().getEpochSecond();
    }

    private static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    private static double dbl(String v, String error) {
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw new Fail(error);
        }
    }

    private static Set<String> ids(String csv) {
        Set<String> r = new LinkedHashSet<>();
        for (String x : csv.split(",")) if (!x.trim().isEmpty()) r.add(x.trim());
        return r;
    }

    /** A page of the list after offset and limit, with the full count as "total". */
    private static Map<String, Object> page(List<?> all, Req r) {
        int offset = Math.max(0, r.num("offset", 0));
        int limit = Math.max(1, Math.min(100, r.num("limit", 10)));
        List<Object> sub = new ArrayList<>();
        for (int i = offset; i < all.size() && i < offset + limit; i++) sub.add(all.get(i));
        return m("total", String.valueOf(all.size()), "list", sub);
    }

    private void addRegion(Map<String, Object> r, String parent) {
        regions.put(s(r.get("id")), m("id", r.get("id"), "name", r.get("name"), "_parent", parent));
        for (Map<String, Object> c : list(r.get("children"))) addRegion(c, s(r.get("id")));
    }

    /** The region's ids from itself up to its province. */
    private List<String> regionPath(String id) {
        List<String> path = new ArrayList<>();
        for (Map<String, Object> r = regions.get(id); r != null; r = regions.get(s(r.get("_parent")))) {
            path.add(0, s(r.get("id")));
        }
        return path;
    }

    private String regionName(String id) {
        StringBuilder b = new StringBuilder();
        for (String p : regionPath(id)) b.append(b.length() > 0 ? " " : "").append(regions.get(p).get("name"));
        return b.toString();
    }

    private String serviceNames(String csv) {
        String[] parts = csv.split("&", 2); // "id,id&text typed under 其他"
        Set<String> want = ids(parts[0]);
        StringBuilder b = new StringBuilder();
        for (Object group : (List<Object>) seed.get("services")) {
            for (Map<String, Object> sv : list(group)) {
                if (want.contains(s(sv.get("id")))) b.append(b.length() > 0 ? "," : "").append(sv.get("name"));
            }
        }
        if (parts.length > 1) b.append(b.length() > 0 ? "," : "").append(parts[1]);
        return b.toString();
    }

    private Map<String, Object> shop(String shopId) {
        Map<String, Object> shop = shops.get(shopId);
        if (shop == null) throw new Fail("请先登录");
        return shop;
    }

    private Map<String, Object> product(String id) {
        Map<String, Object> p = products.get(id);
        if (p == null) throw new Fail("商品不存在");
        return p;
    }

    private Map<String, Object> supplier(String id) {
        Map<String, Object> f = suppliers.get(id);
        if (f == null) throw new Fail("厂商不存在");
        return f;
    }

    private Map<String, Object> supplierOf(Map<String, Object> p) {
        return suppliers.get(s(p.get("_supplier")));
    }

    private List<Map<String, Object>> tiers(Map<String, Object> p) {
        return (List<Map<String, Object>>) p.get("_tiers");
    }

    private String photo(Map<String, Object> p, int i) {
        return img + "/product/" + p.get("product_id") + "-" + i + ".jpg";
    }

    /** The wholesale tier for a quantity: the highest minimum the quantity reaches. */
    private Map<String, Object> tier(Map<String, Object> p, int quantity) {
        Map<String, Object> hit = null;
        for (Map<String, Object> t : tiers(p)) if (quantity >= Integer.parseInt(s(t.get("minimum")))) hit = t;
        if (hit == null) throw new Fail("采购数量不能少于" + tiers(p).get(0).get("minimum") + p.get("unit"));
        return hit;
    }

    private int inv(Map<String, Object> p) {
        return (Integer) p.get("_inv");
    }

    private static String owner(String shopId, String appId) {
        return shopId.isEmpty() ? "a" + appId : "s" + shopId;
    }

    // ---------------------------------------------------------------- device and account

    /** POST /initialize: device_id, channel_id, app_name, device_info -> app_id (one per device). */
    Object initialize(Req r) {
        String device = r.get("device_id");
        String appId = device.isEmpty() ? null : devices.get(device);
        if (appId == null) {
            appId = id();
            if (!device.isEmpty()) devices.put(device, appId);
        }
        return m("app_id", appId);
    }

    /** POST /sms/shop/captcha: mobile, type (1 register or new phone, 2 forgotten password) -> the code. */
    Object captcha(Req r) {
        String mobile = r.get("mobile");
        String type = r.get("type").isEmpty() ? "1" : r.get("type");
        if (!mobile.matches("1[3-9]\\d{9}")) throw new Fail("手机号格式不正确");
        boolean known = account(mobile) != null;
        if ("1".equals(type) && known) throw new Fail("该手机号已注册");
        if ("2".equals(type) && !known) throw new Fail("该手机号未注册");
        Map<String, Object> last = captchas.get(mobile);
        if (last != null && now() - (Long) last.get("time") < 60 && type.equals(last.get("type"))) {
            throw new Fail("验证码已发送，请60秒后再试");
        }
        // The code is drawn here and handed back in the answer, and to lastCode; no text message
        // goes to the phone, unlike an SMS captcha, which reaches the user by text message.
        String code = String.format("%06d", random.nextInt(1000000));
        captchas.put(mobile, m("code", code, "type", type, "time", now()));
        return m("captcha", code);
    }

    String lastCode(String mobile) {
        Map<String, Object> c = captchas.get(mobile);
        return c == null ? null : s(c.get("code"));
    }

    /** A code of this type must have been sent to the phone in the last 30 minutes; it is used up. */
    private void useCaptcha(String mobile, String type, Req r) {
        Map<String, Object> c = captchas.get(mobile);
        if (c == null || !type.equals(c.get("type")) || now() - (Long) c.get("time") > 1800) {
            throw new Fail("请先获取验证码");
        }
        String sent = r.get("captcha").isEmpty() ? r.get("code") : r.get("captcha");
        if (!sent.isEmpty() && !sent.equals(c.get("code"))) throw new Fail("验证码不正确");
        captchas.remove(mobile);
    }

    private Map<String, Object> account(String mobile) {
        for (Map<String, Object> a : accounts) if (mobile.equals(a.get("account"))) return a;
        return null;
    }

    private static void checkPassword(String password) {
        if (password.length() < 6 || password.length() > 16) throw new Fail("密码必须为6-16个字符");
    }

    private Map<String, Object> loginAnswer(String shopId) {
        Map<String, Object> shop = shop(shopId);
        return m("shop_id", shopId, "shop_name", shop.get("shop_name"), "status", shop.get("status"), "logo", shop.get("logo"));
    }

    /** POST /shop/user/register2: mobile, password, region_id, main_service, business_licence, shop_face -> the new shop (login answer). */
    Object register(Req r) {
        String mobile = r.get("mobile");
        if (account(mobile) != null) throw new Fail("该手机号已注册");
        checkPassword(r.get("password"));
        useCaptcha(mobile, "1", r);
        String shopId = id();
        shops.put(shopId, m("shop_id", shopId, "shop_name", "", "company_name", "", "region_id", r.get("region_id"),
                "region", regionName(r.get("region_id")), "address", "", "contact", "", "tel", "", "mobile", mobile, "logo", "",
                "shop_area", "", "main_service", r.get("main_service"), "service_name", serviceNames(r.get("main_service")),
                "employee_number", "", "service_age", "", "branch_number", "", "business_licence", r.get("business_licence"),
                "shop_face", r.get("shop_face"), "status", "0"));
        accounts.add(m("account", mobile, "password", r.get("password"), "shop_id", shopId));
        giveCoupon(shopId, list(seed.get("coupons")).get(0)); // the first coupon welcomes new shops
        return loginAnswer(shopId);
    }

    /** POST /shop/user/login1: account, password, app_id, channel_id. Moves the device's cart to the shop. */
    Object login(Req r) {
        Map<String, Object> a = account(r.get("account"));
        if (a == null || !r.get("password").equals(a.get("password"))) throw new Fail("账号或密码错误");
        String shopId = s(a.get("shop_id"));
        if (!r.get("app_id").isEmpty()) {
            String from = owner("", r.get("app_id")), to = owner(shopId, "");
            for (Iterator<Map<String, Object>> it = cart.iterator(); it.hasNext(); ) {
                Map<String, Object> line = it.next();
                if (!from.equals(line.get("_owner"))) continue;
                Map<String, Object> same = cartLine(to, s(line.get("product_id")));
                if (same == null) {
                    line.put("_owner", to);
                } else {
                    Map<String, Object> p = products.get(s(line.get("product_id")));
                    same.put("quantity", String.valueOf(Math.min(inv(p), qty(same) + qty(line))));
                    it.remove();
                }
            }
        }
        return loginAnswer(shopId);
    }

    /** POST /shop/user/findpassword: mobile, password (after a type 2 code). */
    Object forgetPassword(Req r) {
        Map<String, Object> a = account(r.get("mobile"));
        if (a == null) throw new Fail("该手机号未注册");
        checkPassword(r.get("password"));
        useCaptcha(r.get("mobile"), "2", r);
        a.put("password", r.get("password"));
        return m("account", a.get("account"));
    }

    private Map<String, Object> accountOfShop(String shopId) {
        for (Map<String, Object> a : accounts) if (shopId.equals(a.get("shop_id"))) return a;
        throw new Fail("请先登录");
    }

    /** POST /shop/user/changepassword/{shop}: password (old), newpassword. */
    Object changePassword(Req r) {
        Map<String, Object> a = accountOfShop(r.arg(0));
        if (!r.get("password").equals(a.get("password"))) throw new Fail("原密码错误");
        checkPassword(r.get("newpassword"));
        a.put("password", r.get("newpassword"));
        return m("shop_id", a.get("shop_id"));
    }

    /** POST /shop/user/changeaccount/{shop}: mobile (the new phone, after a code sent to it). */
    Object changePhone(Req r) {
        Map<String, Object> a = accountOfShop(r.arg(0));
        String mobile = r.get("mobile");
        if (!mobile.matches("1[3-9]\\d{9}")) throw new Fail("手机号格式不正确");
        if (account(mobile) != null) throw new Fail("该手机号已注册");
        useCaptcha(mobile, "1", r);
        a.put("account", mobile);
        shop(r.arg(0)).put("mobile", mobile);
        return m("mobile", mobile);
    }

    // ---------------------------------------------------------------- shop profile, services, statistics

    /** GET /shop/profile/{shop}. */
    Object profile(Req r) {
        return shop(r.arg(0));
    }

    /** POST /shop/profile/{shop}: the profile fields ShopActivity sends -> shop_id. */
    Object saveProfile(Req r) {
        Map<String, Object> shop = shop(r.arg(0));
        if (!r.get("region_id").isEmpty() && !regions.containsKey(r.get("region_id"))) throw new Fail("所在地区不存在");
        for (String k : new String[]{"shop_name", "company_name", "region_id", "address", "contact", "tel", "mobile", "shop_area",
                "employee_number", "service_age", "branch_number", "business_licence", "shop_face", "main_service", "logo"}) {
            if (r.params.containsKey(k)) shop.put(k, r.get(k));
        }
        shop.put("region", regionName(s(shop.get("region_id"))));
        shop.put("service_name", serviceNames(s(shop.get("main_service"))));
        if (!s(shop.get("shop_name")).isEmpty()) shop.put("status", "1");
        return m("shop_id", shop.get("shop_id"));
    }

    /** GET /shop/reg/service: two groups of service items. */
    Object services(Req r) {
        List<Object> groups = new ArrayList<>();
        for (Object group : (List<Object>) seed.get("services")) {
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> sv : list(group)) items.add(m("service_id", sv.get("id"), "name", sv.get("name")));
            groups.add(items);
        }
        return groups;
    }

    /** GET /shop/stat/{shop}: favourites and orders by state. */
    Object statistics(Req r) {
        String shopId = r.arg(0);
        shop(shopId);
        int[] n = new int[8];
        for (Map<String, Object> o : shopOrders(shopId)) {
            String st = s(o.get("order_status"));
            if (st.matches("[0-7]")) n[Integer.parseInt(st)]++;
        }
        return m("product_count", String.valueOf(favs(favProducts, shopId).size()),
                "factory_count", String.valueOf(favs(favFactories, shopId).size()),
                "pending_payment", String.valueOf(n[1]), "non_delivery", String.valueOf(n[2]), "non_receive", String.valueOf(n[3]));
    }

    // ---------------------------------------------------------------- catalogue

    /** The records under the path's {id} (the top level when there is none). */
    private static List<Object> children(Map<String, Map<String, Object>> all, Req r) {
        String parent = r.args.isEmpty() ? "" : r.arg(0);
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> g : all.values()) if (parent.equals(g.get("_parent"))) out.add(g);
        return out;
    }

    /** GET /regions/province, /regions/city/{id}, /regions/district/{id}. */
    Object regions(Req r) {
        return children(regions, r);
    }

    /** GET /shop/banner. */
    Object banners(Req r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> b : list(seed.get("banners"))) {
            out.add(m("img_path", img + b.get("img"), "event_type", b.get("event_type"), "url", b.get("url"), "type_id", b.get("type_id")));
        }
        return page(out, r);
    }

    /** GET /shop/product/category: the child categories with pictures, paged (total/list). */
    Object recommendCategories(Req r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : categories.values()) if (!s(c.get("_parent")).isEmpty()) out.add(c);
        return page(out, r);
    }

    /** GET /product/parent/category and /product/child/category/{id}: a plain array. */
    Object categories(Req r) {
        return children(categories, r);
    }

    /** GET /shop/brand/list: groups by first letter, each with its brands under "item". */
    Object brands(Req r) {
        Map<String, List<Object>> groups = new java.util.TreeMap<>();
        for (Map<String, Object> b : brands.values()) {
            String letter = s(b.get("first_letter"));
            if (!groups.containsKey(letter)) groups.put(letter, new ArrayList<Object>());
            groups.get(letter).add(b);
        }
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, List<Object>> e : groups.entrySet()) out.add(m("first_letter", e.getKey(), "item", e.getValue()));
        return out;
    }

    private boolean inCategory(Map<String, Object> p, String category) {
        if (category.isEmpty() || "0".equals(category)) return true;
        String c = s(p.get("_category"));
        return c.equals(category) || category.equals(categories.get(c).get("_parent"));
    }

    private boolean inRegion(Map<String, Object> f, String region) {
        return region.isEmpty() || "00".equals(region) || "0".equals(region) || regionPath(s(f.get("_district"))).contains(region);
    }

    /** GET /shop/filtercondition/{category}: brand, city and attribute groups of the category's products. */
    Object filters(Req r) {
        Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
        for (Map<String, Object> p : products.values()) {
            if (!inCategory(p, r.arg(0))) continue;
            Map<String, Object> b = brands.get(s(p.get("_brand")));
            filterItem(groups, "品牌", "brand_id", s(b.get("brand_id")), s(b.get("brand_name")));
            List<String> path = regionPath(s(supplierOf(p).get("_district")));
            String city = path.get(Math.min(1, path.size() - 1));
            filterItem(groups, "地区", "region_id", city, s(regions.get(city).get("name")));
            for (Map<String, Object> pa : (List<Map<String, Object>>) p.get("_params")) {
                String key = pa.get("name") + "=" + pa.get("value");
                filterItem(groups, s(pa.get("name")), "attr_value_id", attrIds.get(key), s(pa.get("value")));
            }
        }
        return page(new ArrayList<Object>(groups.values()), r);
    }

    private static void filterItem(Map<String, Map<String, Object>> groups, String name, String field, String id, String value) {
        Map<String, Object> g = groups.get(name);
        if (g == null) groups.put(name, g = m("name", name, "field_name", field, "items", new ArrayList<Object>()));
        List<Map<String, Object>> items = (List<Map<String, Object>>) g.get("items");
        for (Map<String, Object> it : items) if (id.equals(it.get("id"))) return;
        items.add(m("id", id, "name", value));
    }

    /** A product as the list screens read it. */
    private Map<String, Object> productItem(Map<String, Object> p) {
        Map<String, Object> f = supplierOf(p), t = tiers(p).get(0);
        return m("product_id", p.get("product_id"), "factory_id", f.get("factory_id"), "img_path", photo(p, 1),
                "product_name", p.get("product_name"), "price", t.get("price"), "wholesale_id", t.get("id"),
                "minimum_wholesale", t.get("minimum"), "unit", p.get("unit"), "region", f.get("region"),
                "order_number", String.valueOf(p.get("_sales")), "returnable", f.get("returnable"), "guaranteed", f.get("guaranteed"));
    }

    private Map<String, Object> productPage(List<Map<String, Object>> ps, Req r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> p : ps) out.add(productItem(p));
        return page(out, r);
    }

    private double price(Map<String, Object> p) {
        return Double.parseDouble(s(tiers(p).get(0).get("price")));
    }

    /**
     * GET /shop/product: category_id (a parent takes its children), brand_id, factory_id, region_id,
     * keywords, attr_value_id (comma list, all must match), sort_order (1 price high-low, 2 price
     * low-high, 3 sales low-high, 4 sales high-low), offset, limit.
     */
    Object searchProducts(Req r) {
        List<Map<String, Object>> hits = new ArrayList<>();
        String kw = r.get("keywords").toLowerCase(Locale.ROOT);
        Set<String> attrs = ids(r.get("attr_value_id"));
        for (Map<String, Object> p : products.values()) {
            Map<String, Object> f = supplierOf(p);
            if (!inCategory(p, r.get("category_id")) || !inRegion(f, r.get("region_id"))) continue;
            if (!r.get("brand_id").isEmpty() && !r.get("brand_id").equals(p.get("_brand"))) continue;
            if (!r.get("factory_id").isEmpty() && !r.get("factory_id").equals(p.get("_supplier"))) continue;
            if (!((List<String>) p.get("_attrs")).containsAll(attrs)) continue;
            String text = (p.get("product_name") + " " + brands.get(s(p.get("_brand"))).get("brand_name") + " "
                    + categories.get(s(p.get("_category"))).get("category_name") + " " + f.get("factory_name")).toLowerCase(Locale.ROOT);
            if (!kw.isEmpty() && !text.contains(kw)) continue;
            hits.add(p);
        }
        final String sort = r.get("sort_order");
        if (!sort.isEmpty()) {
            Collections.sort(hits, new Comparator<Map<String, Object>>() {
                public int compare(Map<String, Object> a, Map<String, Object> b) {
                    if ("1".equals(sort)) return Double.compare(price(b), price(a));
                    if ("2".equals(sort)) return Double.compare(price(a), price(b));
                    int d = (Integer) a.get("_sales") - (Integer) b.get("_sales");
                    return "3".equals(sort) ? d : -d;
                }
            });
        }
        return productPage(hits, r);
    }

    private List<Map<String, Object>> bySales(List<Map<String, Object>> ps) {
        Collections.sort(ps, new Comparator<Map<String, Object>>() {
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return (Integer) b.get("_sales") - (Integer) a.get("_sales");
            }
        });
        return ps;
    }

    /** GET /shop/recommended/product: the recommended products, best sellers first. */
    Object recommendedProducts(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : products.values()) if (Boolean.TRUE.equals(p.get("_rec"))) out.add(p);
        return productPage(bySales(out), r);
    }

    /**
     * GET /shop/like/product[/{shop}]: shop_id, app_id; products of the categories browsed, then best
     * sellers. Each request of the same owner starts one page further on (the home tab's 换一组 asks again
     * with the same offset), wrapping round.
     */
    Object likedProducts(Req r) {
        String shopId = r.args.isEmpty() ? r.get("shop_id") : r.arg(0), owner = owner(shopId, r.get("app_id"));
        List<String> seen = historyOf(shopId, r.get("app_id"));
        Set<String> cats = new LinkedHashSet<>();
        for (String id : seen) cats.add(s(products.get(id).get("_category")));
        List<Map<String, Object>> first = new ArrayList<>(), rest = new ArrayList<>();
        for (Map<String, Object> p : products.values()) {
            if (seen.contains(s(p.get("product_id")))) continue;
            (cats.contains(s(p.get("_category"))) ? first : rest).add(p);
        }
        first = bySales(first);
        first.addAll(bySales(rest));
        int round = likeRounds.containsKey(owner) ? likeRounds.get(owner) : 0;
        likeRounds.put(owner, round + 1);
        if (!first.isEmpty()) Collections.rotate(first, -(round * Math.max(1, Math.min(100, r.num("limit", 10))) % first.size()));
        return productPage(first, r);
    }

    /** GET /shop/product/recommended/{factory}[/{category}/{product}]: the supplier's other products, same category first. */
    Object relatedProducts(Req r) {
        String factory = r.arg(0), category = r.args.size() > 1 ? r.arg(1) : "", self = r.args.size() > 2 ? r.arg(2) : "";
        List<Map<String, Object>> first = new ArrayList<>(), rest = new ArrayList<>();
        for (Map<String, Object> p : products.values()) {
            if (!factory.equals(p.get("_supplier")) || self.equals(p.get("product_id"))) continue;
            (category.equals(p.get("_category")) ? first : rest).add(p);
        }
        first = bySales(first);
        first.addAll(bySales(rest));
        return productPage(first, r);
    }

    private List<String> historyOf(String shopId, String appId) {
        return favs(history, owner(shopId, appId));
    }

    /** GET /shop/product/details/{id}: shop_id, app_id. Also records the browsing history. */
    Object productDetail(Req r) {
        Map<String, Object> p = product(r.arg(0)), f = supplierOf(p);
        String id = s(p.get("product_id"));
        if (!r.get("shop_id").isEmpty() || !r.get("app_id").isEmpty()) {
            List<String> h = historyOf(r.get("shop_id"), r.get("app_id"));
            h.remove(id);
            h.add(0, id);
            while (h.size() > 50) h.remove(h.size() - 1);
        }
        List<Object> gallery = new ArrayList<>();
        for (int i = 1; i <= 3; i++) gallery.add(m("img_id", id + i, "img_path", photo(p, i)));
        return m("product_id", id, "product_name", p.get("product_name"), "price", tiers(p).get(0).get("price"),
                "unit", p.get("unit"), "sign", f.get("sign"), "category_id", p.get("_category"), "factory_id", f.get("factory_id"),
                "factory_name", f.get("factory_name"), "logo", f.get("logo"), "region", f.get("region"),
                "is_collected", favs(favProducts, r.get("shop_id")).contains(id) ? "1" : "0", "tel", f.get("tel"),
                "inventories", String.valueOf(inv(p)), "main_product", f.get("main_product"), "returnable", f.get("returnable"),
                "guaranteed", f.get("guaranteed"), "wholesale", tiers(p), "params", p.get("_params"), "gallery", gallery);
    }

    /** GET /shop/history/product/{shop}: shop_id/app_id also taken from the query. Newest first. */
    Object historyProducts(Req r) {
        String shopId = r.args.isEmpty() ? r.get("shop_id") : r.arg(0);
        List<Map<String, Object>> out = new ArrayList<>();
        for (String id : historyOf(shopId, r.get("app_id"))) out.add(products.get(id));
        return productPage(out, r);
    }

    // ---------------------------------------------------------------- suppliers and favourites

    private Map<String, Object> companyItem(Map<String, Object> f) {
        return m("factory_id", f.get("factory_id"), "factory_name", f.get("factory_name"), "logo", f.get("logo"),
                "region", f.get("region"), "main_product", f.get("main_product"), "returnable", f.get("returnable"),
                "guaranteed", f.get("guaranteed"));
    }

    /** GET /shop/supplier: region_id ("00" = all), keywords, offset, limit. */
    Object suppliers(Req r) {
        List<Object> out = new ArrayList<>();
        String kw = r.get("keywords");
        for (Map<String, Object> f : suppliers.values()) {
            if (!inRegion(f, r.get("region_id"))) continue;
            if (!kw.isEmpty() && !(s(f.get("factory_name")) + s(f.get("main_product"))).contains(kw)) continue;
            out.add(companyItem(f));
        }
        return page(out, r);
    }

    /** GET /shop/factory/homepage/{id}: shop_id. */
    Object supplierDetail(Req r) {
        Map<String, Object> f = supplier(r.arg(0));
        Map<String, Object> out = new LinkedHashMap<>(f);
        out.put("is_collected", favs(favFactories, r.get("shop_id")).contains(s(f.get("factory_id"))) ? "1" : "0");
        return out;
    }

    /** GET /shop/factory/details/{id}: the supplier's profile, with the brands of its products. */
    Object supplierInfo(Req r) {
        Map<String, Object> f = supplier(r.arg(0));
        Set<String> names = new LinkedHashSet<>();
        for (Map<String, Object> p : products.values()) {
            if (s(f.get("factory_id")).equals(p.get("_supplier"))) names.add(s(brands.get(s(p.get("_brand"))).get("brand_name")));
        }
        return m("factory_id", f.get("factory_id"), "factory_name", f.get("factory_name"), "brand_name", String.join("、", names),
                "region", f.get("region"), "address", f.get("address"), "main_product", f.get("main_product"),
                "website", s(f.get("_website")), "tel", f.get("tel"), "contact", f.get("contact"), "qq", s(f.get("_qq")),
                "email", s(f.get("_email")));
    }

    /** The owner's id list in a store (favourites, history), made empty on first use. */
    private static List<String> favs(Map<String, List<String>> store, String owner) {
        if (!store.containsKey(owner)) store.put(owner, new ArrayList<String>());
        return store.get(owner);
    }

    /** POST /shop/collect|uncollect/product|factory/{shop}: product_id or factory_id. */
    Object collect(Req r, boolean product, boolean on) {
        shop(r.arg(0));
        String id = r.get(product ? "product_id" : "factory_id");
        if (product) product(id); else supplier(id);
        List<String> list = favs(product ? favProducts : favFactories, r.arg(0));
        list.remove(id);
        if (on) list.add(0, id);
        return m(product ? "product_id" : "factory_id", id);
    }

    /** GET /shop/collect/product/{shop}: favourite products, newest first. */
    Object favouriteProducts(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String id : favs(favProducts, r.arg(0))) out.add(products.get(id));
        return productPage(out, r);
    }

    /** GET /shop/collect/factory/{shop}: favourite suppliers, newest first. */
    Object favouriteSuppliers(Req r) {
        List<Object> out = new ArrayList<>();
        for (String id : favs(favFactories, r.arg(0))) out.add(companyItem(suppliers.get(id)));
        return page(out, r);
    }

    /** POST /connection/{app_id}: factory_id, sellpoint, shop_id. Records a call to a supplier. */
    Object call(Req r) {
        supplier(r.get("factory_id"));
        String callId = id();
        calls.add(m("call_id", callId, "factory_id", r.get("factory_id"), "sellpoint", r.get("sellpoint"),
                "shop_id", r.get("shop_id"), "app_id", r.arg(0), "time", String.valueOf(now())));
        return m("call_id", callId);
    }

    // ---------------------------------------------------------------- cart

    private static int qty(Map<String, Object> line) {
        return Integer.parseInt(s(line.get("quantity")));
    }

    private Map<String, Object> cartLine(String owner, String productId) {
        for (Map<String, Object> l : cart) if (owner.equals(l.get("_owner")) && productId.equals(l.get("product_id"))) return l;
        return null;
    }

    private Map<String, Object> cartLineById(String cartId) {
        for (Map<String, Object> l : cart) if (cartId.equals(l.get("cart_id"))) return l;
        return null;
    }

    private static int parseQuantity(String v) {
        try {
            int q = Integer.parseInt(v);
            if (q > 0) return q;
        } catch (NumberFormatException e) {
            // falls through
        }
        throw new Fail("请输入正确的数量");
    }

    /** Checks that the supplier sells and stocks this quantity; answers the tier as the app reads it. */
    private Map<String, Object> setQuantity(Map<String, Object> line, int q) {
        Map<String, Object> p = product(s(line.get("product_id")));
        if (!"1".equals(supplierOf(p).get("sign"))) throw new Fail("产品等待报价中,暂不能购买");
        if (q > inv(p)) throw new Fail("库存不足，最多可采购" + inv(p) + p.get("unit"));
        Map<String, Object> t = tier(p, q);
        line.put("quantity", String.valueOf(q));
        line.put("wholesale_id", t.get("id"));
        return m("cart_id", line.get("cart_id"), "wholesale_id", t.get("id"), "price", t.get("price"));
    }

    /**
     * POST /cart/{app_id}: with cart_id it sets that line's quantity; else it adds product_id
     * (factory_id, wholesale_id, quantity, sellpoint) to the cart of shop_id, or of the device
     * when no shop is logged in. The price tier follows from the quantity.
     */
    Object saveCart(Req r) {
        int q = parseQuantity(r.get("quantity"));
        if (!r.get("cart_id").isEmpty()) {
            Map<String, Object> line = cartLineById(r.get("cart_id"));
            if (line == null) throw new Fail("购物车商品不存在");
            return setQuantity(line, q);
        }
        String owner = owner(r.get("shop_id"), r.arg(0));
        Map<String, Object> p = product(r.get("product_id"));
        Map<String, Object> line = cartLine(owner, s(p.get("product_id")));
        if (line != null) {
            return setQuantity(line, qty(line) + q);
        }
        line = m("cart_id", id(), "_owner", owner, "product_id", p.get("product_id"), "wholesale_id", "",
                "quantity", "0", "is_selected", "1", "_sellpoint", r.get("sellpoint"));
        Map<String, Object> answer = setQuantity(line, q);
        cart.add(line);
        return answer;
    }

    /** GET /cart/{app_id}: shop_id. The number of pieces in the cart. */
    Object cartCount(Req r) {
        int n = 0;
        String owner = owner(r.get("shop_id"), r.arg(0));
        for (Map<String, Object> l : cart) if (owner.equals(l.get("_owner"))) n += qty(l);
        return m("count", String.valueOf(n));
    }

    /** GET /cart/product/{app_id}: shop_id. The cart grouped by supplier. */
    Object cartList(Req r) {
        String owner = owner(r.get("shop_id"), r.arg(0));
        Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
        for (Map<String, Object> l : cart) {
            if (!owner.equals(l.get("_owner"))) continue;
            Map<String, Object> p = products.get(s(l.get("product_id"))), f = supplierOf(p);
            String fid = s(f.get("factory_id"));
            Map<String, Object> g = groups.get(fid);
            if (g == null) {
                groups.put(fid, g = m("factory_id", fid, "factory_name", f.get("factory_name"), "factory_tel", f.get("tel"),
                        "total_quantity", "0", "amount", "0.00", "products", new ArrayList<Object>()));
            }
            Map<String, Object> t = tier(p, qty(l));
            ((List<Object>) g.get("products")).add(m("cart_id", l.get("cart_id"), "product_id", p.get("product_id"),
                    "product_name", p.get("product_name"), "img_path", photo(p, 1), "wholesale_id", t.get("id"),
                    "minimum", tiers(p).get(0).get("minimum"), "unit", p.get("unit"), "price", t.get("price"),
                    "quantity", l.get("quantity"), "inventories", String.valueOf(inv(p)), "is_selected", l.get("is_selected")));
            g.put("total_quantity", String.valueOf(Integer.parseInt(s(g.get("total_quantity"))) + qty(l)));
            g.put("amount", money(Double.parseDouble(s(g.get("amount"))) + qty(l) * Double.parseDouble(s(t.get("price")))));
        }
        return m("total", String.valueOf(groups.size()), "list", new ArrayList<Object>(groups.values()));
    }

    /** POST /cart/delete/{app_id}: cart_ids (comma list). */
    Object deleteCart(Req r) {
        Set<String> want = ids(r.get("cart_ids"));
        int n = 0;
        for (Iterator<Map<String, Object>> it = cart.iterator(); it.hasNext(); ) {
            if (want.contains(s(it.next().get("cart_id")))) { it.remove(); n++; }
        }
        if (n == 0) throw new Fail("购物车商品不存在");
        return m("deleted", String.valueOf(n));
    }

    /** POST /cart/selection: cart_ids (comma list), is_selected (1 or 0). */
    Object selectCart(Req r) {
        String sel = "1".equals(r.get("is_selected")) ? "1" : "0";
        int n = 0;
        for (String id : ids(r.get("cart_ids"))) {
            Map<String, Object> l = cartLineById(id);
            if (l != null) { l.put("is_selected", sel); n++; }
        }
        if (n == 0) throw new Fail("购物车商品不存在");
        return m("selected", String.valueOf(n));
    }

    // ---------------------------------------------------------------- addresses

    private Map<String, Object> address(String shopId, String id) {
        for (Map<String, Object> a : addresses) if (shopId.equals(a.get("_shop")) && id.equals(a.get("consignee_id"))) return a;
        throw new Fail("收货地址不存在");
    }

    private List<Map<String, Object>> addressesOf(String shopId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : addresses) if (shopId.equals(a.get("_shop"))) out.add(a);
        return out;
    }

    /** Adds (old == null) or updates an address; the first one and one sent with status 2 become the default. */
    private String saveAddress(String shopId, Map<String, Object> old, Map<String, Object> in) {
        if (s(in.get("consignee")).isEmpty()) throw new Fail("请填写收货人");
        if (!s(in.get("mobile")).matches("1[3-9]\\d{9}|[0-9-]{7,20}")) throw new Fail("请填写正确的联系电话");
        if (!regions.containsKey(s(in.get("region_id")))) throw new Fail("请选择所在地区");
        if (s(in.get("address")).isEmpty()) throw new Fail("请填写详细地址");
        boolean makeDefault = "2".equals(s(in.get("status"))) || addressesOf(shopId).isEmpty();
        if (makeDefault) for (Map<String, Object> a : addressesOf(shopId)) a.put("status", "0");
        Map<String, Object> a = old != null ? old : m("consignee_id", id(), "_shop", shopId);
        a.put("consignee", s(in.get("consignee")));
        a.put("mobile", s(in.get("mobile")));
        a.put("region", regionName(s(in.get("region_id"))));
        a.put("address", s(in.get("address")));
        a.put("region_id", s(in.get("region_id")));
        a.put("zipcode", s(in.get("zipcode")));
        a.put("status", makeDefault ? "2" : "0");
        if (old == null) addresses.add(a);
        return s(a.get("consignee_id"));
    }

    /** GET /shop/consignee/{shop}: offset, limit, status (2 = the default one only). Default first. */
    Object addressList(Req r) {
        shop(r.arg(0));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : addressesOf(r.arg(0))) {
            if (!r.get("status").isEmpty() && !r.get("status").equals(a.get("status"))) continue;
            if ("2".equals(a.get("status"))) out.add(0, a); else out.add(a);
        }
        return page(out, r);
    }

    /** POST /shop/consignee/{shop}: consignee, mobile, region_id, address, zipcode, status -> consignee_id. */
    Object addAddress(Req r) {
        shop(r.arg(0));
        return m("consignee_id", saveAddress(r.arg(0), null, new LinkedHashMap<String, Object>(r.params)));
    }

    /** GET /shop/consignee/details/{shop}/{id}. */
    Object addressDetail(Req r) {
        return address(r.arg(0), r.arg(1));
    }

    /** POST /shop/consignee/details/{shop}/{id}: the same fields as adding -> consignee_id. */
    Object updateAddress(Req r) {
        return m("consignee_id", saveAddress(r.arg(0), address(r.arg(0), r.arg(1)), new LinkedHashMap<String, Object>(r.params)));
    }

    /** POST /shop/consignee/delete/{shop}: consignee_ids (comma list). */
    Object deleteAddresses(Req r) {
        Set<String> want = ids(r.get("consignee_ids"));
        int n = 0;
        for (Iterator<Map<String, Object>> it = addresses.iterator(); it.hasNext(); ) {
            Map<String, Object> a = it.next();
            if (r.arg(0).equals(a.get("_shop")) && want.contains(s(a.get("consignee_id")))) { it.remove(); n++; }
        }
        if (n == 0) throw new Fail("收货地址不存在");
        return m("deleted", String.valueOf(n));
    }

    // ---------------------------------------------------------------- coupons

    private void giveCoupon(String shopId, Map<String, Object> c) {
        coupons.add(m("coupon_id", id(), "name", c.get("name"), "amount", s(c.get("amount")),
                "validity_period", c.get("start") + "至" + c.get("expire"), "condition", "满" + s(c.get("min_amount")) + "元可用",
                "expire_time", c.get("expire"), "status", "0", "_shop", shopId,
                "_min", ((Number) c.get("min_amount")).doubleValue(), "_order", ""));
    }

    /** 0 not used, 1 used (on an order), 2 expired. */
    private static String couponStatus(Map<String, Object> c) {
        if (!s(c.get("_order")).isEmpty()) return "1";
        try {
            long end = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(s(c.get("expire_time"))).getTime() / 1000 + DAY;
            return end < now() ? "2" : "0";
        } catch (ParseException e) {
            return "2";
        }
    }

    private List<Map<String, Object>> couponsOf(String shopId, String status) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : coupons) {
            if (!shopId.equals(c.get("_shop"))) continue;
            c.put("status", couponStatus(c));
            if (status.equals(c.get("status"))) out.add(c);
        }
        return out;
    }

    /** GET /coupon/shop/all/{shop}: status (0 not used, 1 used, 2 expired), offset, limit; with the three counts. */
    Object couponList(Req r) {
        shop(r.arg(0));
        Map<String, Object> out = page(couponsOf(r.arg(0), r.get("status").isEmpty() ? "0" : r.get("status")), r);
        out.put("not_used", String.valueOf(couponsOf(r.arg(0), "0").size()));
        out.put("used", String.valueOf(couponsOf(r.arg(0), "1").size()));
        out.put("overdue", String.valueOf(couponsOf(r.arg(0), "2").size()));
        return out;
    }

    private List<Map<String, Object>> usable(String shopId, double amount) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : couponsOf(shopId, "0")) if (amount >= (Double) c.get("_min")) out.add(c);
        return out;
    }

    /** GET /coupon/apply/{shop}: amount (goods amount) -> the unused coupons whose minimum it reaches. */
    Object applicableCoupons(Req r) {
        shop(r.arg(0));
        double amount = r.get("amount").isEmpty() ? 0 : dbl(r.get("amount"), "金额不正确");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : usable(r.arg(0), amount)) out.add(c);
        return m("total", String.valueOf(out.size()), "list", out);
    }

    // ---------------------------------------------------------------- freight and orders

    /** Freight of one supplier's goods: free from free_over, else first fee plus extra fee per started kg. */
    private double freight(Map<String, Object> f, double weight, double goods) {
        Map<String, Object> rule = (Map<String, Object>) f.get("_freight");
        double free = ((Number) rule.get("free_over")).doubleValue();
        if (free > 0 && goods >= free) return 0;
        double first = ((Number) rule.get("first_weight")).doubleValue();
        return ((Number) rule.get("first_fee")).doubleValue()
                + Math.ceil(Math.max(0, weight - first)) * ((Number) rule.get("extra_fee")).doubleValue();
    }

    /** POST /shipments/calculate/freight: data ([{factory_id, item:[{product_id, quantity}]}]), consignee_id. */
    Object calculateFreight(Req r) {
        if (r.get("consignee_id").isEmpty()) throw new Fail("请添加收货地址");
        Object data;
        try {
            data = Json.parse(r.get("data"));
        } catch (RuntimeException e) {
            throw new Fail("参数错误");
        }
        List<Object> fees = new ArrayList<>();
        for (Map<String, Object> g : list(data)) {
            Map<String, Object> f = supplier(s(g.get("factory_id")));
            double weight = 0, goods = 0;
            for (Map<String, Object> it : list(g.get("item"))) {
                Map<String, Object> p = product(s(it.get("product_id")));
                int q = ((Number) it.get("quantity")).intValue();
                weight += q * (Double) p.get("_weight");
                goods += q * Double.parseDouble(s(tier(p, q).get("price")));
            }
            fees.add(m("factory_id", f.get("factory_id"), "fee", money(freight(f, weight, goods))));
        }
        return m("shipping_fee", fees);
    }

    private List<Map<String, Object>> shopOrders(String shopId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : orders) {
            if (!shopId.equals(o.get("_shop"))) continue;
            expire(o);
            out.add(0, o);
        }
        return out;
    }

    /** An unpaid order closes when its time is up. */
    private void expire(Map<String, Object> o) {
        if ("1".equals(o.get("order_status")) && Long.parseLong(s(o.get("sys_close_time"))) < now()) closeOrder(o, "5", "超时未付款");
    }

    private Map<String, Object> order(String shopId, String orderId) {
        for (Map<String, Object> o : shopOrders(shopId)) if (orderId.equals(o.get("order_id"))) return o;
        throw new Fail("订单不存在");
    }

    private static double payable(Map<String, Object> o) {
        return Double.parseDouble(s(o.get("total_amount"))) + Double.parseDouble(s(o.get("shipping_fee")))
                - Double.parseDouble(s(o.get("coupon_amount")));
    }

    /**
     * POST /order/{shop}: cart_ids (comma list), consignee_id, coupon_id, message
     * ("factory_id:text#@@#..."), amount, app_id. Moves the lines into one order per supplier
     * and answers the payment record (order_sn is the order's, or a batch's for several orders).
     */
    Object submitOrder(Req r) {
        String shopId = r.arg(0);
        shop(shopId);
        Map<String, Object> to = address(shopId, r.get("consignee_id"));
        Map<String, List<Map<String, Object>>> groups = new LinkedHashMap<>();
        for (String id : ids(r.get("cart_ids"))) {
            Map<String, Object> l = cartLineById(id);
            if (l == null || !(owner(shopId, "").equals(l.get("_owner")) || owner("", r.get("app_id")).equals(l.get("_owner")))) {
                throw new Fail("购物车商品已失效，请刷新购物车");
            }
            Map<String, Object> p = product(s(l.get("product_id")));
            setQuantity(m("product_id", p.get("product_id")), qty(l)); // still on sale, in stock, reaching the minimum
            String fid = s(p.get("_supplier"));
            if (!groups.containsKey(fid)) groups.put(fid, new ArrayList<Map<String, Object>>());
            groups.get(fid).add(l);
        }
        if (groups.isEmpty()) throw new Fail("请选择要购买的商品");
        Map<String, String> notes = new HashMap<>();
        for (String part : r.get("message").split("#@@#")) {
            int c = part.indexOf(':');
            if (c > 0) notes.put(part.substring(0, c), part.substring(c + 1));
        }
        double goodsAll = 0;
        List<Map<String, Object>> made = new ArrayList<>();
        long t = now();
        for (Map.Entry<String, List<Map<String, Object>>> e : groups.entrySet()) {
            Map<String, Object> f = suppliers.get(e.getKey());
            double goods = 0, weight = 0;
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> l : e.getValue()) {
                Map<String, Object> p = products.get(s(l.get("product_id")));
                Map<String, Object> tr = tier(p, qty(l));
                goods += qty(l) * Double.parseDouble(s(tr.get("price")));
                weight += qty(l) * (Double) p.get("_weight");
                items.add(m("product_id", p.get("product_id"), "product_name", p.get("product_name"), "price", tr.get("price"),
                        "quantity", l.get("quantity"), "img_path", photo(p, 1), "unit", p.get("unit"), "create_time", String.valueOf(t)));
            }
            goodsAll += goods;
            String orderId = id();
            made.add(m("order_id", orderId, "order_sn", new SimpleDateFormat("yyyyMMdd", Locale.US).format(t * 1000) + orderId,
                    "factory_id", f.get("factory_id"), "factory_name", f.get("factory_name"), "factory_tel", f.get("tel"),
                    "order_status", "1", "amount", "", "total_amount", money(goods), "original_amount", money(goods),
                    "shipping_fee", money(freight(f, weight, goods)), "coupon_amount", "0.00", "create_time", String.valueOf(t),
                    "payment_time", "", "shipping_time", "", "receipt_time", "", "sys_close_time", String.valueOf(t + DAY),
                    "sys_refund_time", "", "sys_receipt_time", "", "shipping_code", "", "invoice_no", "",
                    "consignee", to.get("consignee"), "mobile", to.get("mobile"), "region", to.get("region"), "address", to.get("address"),
                    "message", notes.containsKey(e.getKey()) ? notes.get(e.getKey()) : "", "is_changed", "0", "products", items,
                    "_shop", shopId, "_lines", e.getValue(), "_close_reason", "", "_reminded", 0L));
        }
        if (!r.get("coupon_id").isEmpty()) {
            Map<String, Object> coupon = null;
            for (Map<String, Object> c : usable(shopId, goodsAll)) if (r.get("coupon_id").equals(c.get("coupon_id"))) coupon = c;
            if (coupon == null) throw new Fail("优惠券不可用");
            Map<String, Object> first = made.get(0);
            double off = Math.min(Double.parseDouble(s(coupon.get("amount"))), Double.parseDouble(s(first.get("total_amount"))));
            first.put("coupon_amount", money(off));
            first.put("_coupon", coupon.get("coupon_id"));
            coupon.put("_order", first.get("order_id"));
        }
        List<String> orderIds = new ArrayList<>();
        for (Map<String, Object> o : made) {
            o.put("amount", money(payable(o)));
            orderIds.add(s(o.get("order_id")));
            for (Map<String, Object> l : (List<Map<String, Object>>) o.remove("_lines")) {
                Map<String, Object> p = products.get(s(l.get("product_id")));
                p.put("_inv", inv(p) - qty(l));
                cart.remove(l);
            }
            orders.add(o);
        }
        String sn = made.size() == 1 ? s(made.get(0).get("order_sn")) : "P" + made.get(0).get("order_sn");
        payBatches.put(sn, orderIds);
        return paymentRecord(sn);
    }

    /** GET /order/{shop}: status (0 all, else that state), offset, limit. Newest first. */
    Object orderList(Req r) {
        shop(r.arg(0));
        String status = r.get("status");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : shopOrders(r.arg(0))) {
            if (status.isEmpty() || "0".equals(status) || status.equals(o.get("order_status"))) out.add(o);
        }
        return page(out, r);
    }

    /** GET /order/details/{shop}/{order_id}. */
    Object orderDetail(Req r) {
        return order(r.arg(0), r.arg(1));
    }

    private void closeOrder(Map<String, Object> o, String status, String reason) {
        o.put("order_status", status);
        o.put("_close_reason", reason);
        for (Map<String, Object> it : list(o.get("products"))) {
            Map<String, Object> p = products.get(s(it.get("product_id")));
            p.put("_inv", inv(p) + Integer.parseInt(s(it.get("quantity"))));
        }
        for (Map<String, Object> c : coupons) if (s(o.get("order_id")).equals(c.get("_order"))) c.put("_order", "");
    }

    /** POST /order/cancellation/{order_id}: order_id, reason, shop_id. Only an unpaid order. */
    Object cancelOrder(Req r) {
        Map<String, Object> o = order(r.get("shop_id"), r.arg(0));
        if (!"1".equals(o.get("order_status"))) throw new Fail("当前订单状态不能取消");
        closeOrder(o, "7", r.get("reason"));
        return m("order_id", o.get("order_id"));
    }

    /** POST /order/shipments/notify/{shop}: order_id. Only a paid order, once an hour. */
    Object remindOrder(Req r) {
        Map<String, Object> o = order(r.arg(0), r.get("order_id"));
        if (!"2".equals(o.get("order_status"))) throw new Fail("当前订单状态不能提醒发货");
        if (now() - (Long) o.get("_reminded") < 3600) throw new Fail("已提醒卖家发货，请耐心等待");
        o.put("_reminded", now());
        return m("order_id", o.get("order_id"));
    }

    /** POST /order/takedelivery/{shop}: order_id. Only a shipped order. */
    Object confirmOrder(Req r) {
        Map<String, Object> o = order(r.arg(0), r.get("order_id"));
        if (!"3".equals(o.get("order_status"))) throw new Fail("当前订单状态不能确认收货");
        o.put("order_status", "6");
        o.put("receipt_time", String.valueOf(now()));
        return m("order_id", o.get("order_id"));
    }

    /** GET /order/reason: the cancel and refund reasons, "|"-separated. */
    Object reasons(Req r) {
        Map<String, Object> rs = (Map<String, Object>) seed.get("reasons");
        return m("close_reason", rs.get("close"), "refund_reason", rs.get("refund"));
    }

    /** GET /shipments/api/{shipping_code}/{invoice_no}: the latest tracking line of that shipment. */
    Object logistics(Req r) {
        for (Map<String, Object> o : orders) {
            if (!r.arg(1).isEmpty() && r.arg(1).equals(o.get("invoice_no")) && r.arg(0).equals(o.get("shipping_code"))) {
                String when = s(o.get("shipping_time"));
                String time = when.isEmpty() ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Long.parseLong(when) * 1000);
                String region = s(suppliers.get(s(o.get("factory_id"))).get("region"));
                // No courier's tracking service is asked: the one line is composed from the
                // order's invoice number, its shipping time and the supplier's region.
                return m("context", "【" + region + "】卖家已发货，运单号" + o.get("invoice_no"), "dateline", time);
            }
        }
        throw new Fail("暂无物流信息");
    }

    /** POST /refund/apply/{order_id}/{shop}: refund_reason, amount, return_goods. A paid or shipped order. */
    Object applyRefund(Req r) {
        Map<String, Object> o = order(r.arg(1), r.arg(0));
        String st = s(o.get("order_status"));
        if (!"2".equals(st) && !"3".equals(st)) throw new Fail("当前订单状态不能申请退款");
        if (r.get("refund_reason").isEmpty()) throw new Fail("请选择退款原因");
        double amount = dbl(r.get("amount"), "退款金额不正确");
        if (amount <= 0 || amount > payable(o) + 0.001) throw new Fail("退款金额不能超过" + money(payable(o)) + "元");
        refunds.put(s(o.get("order_id")), m("refund_id", id(), "return_goods", r.get("return_goods").isEmpty() ? "0" : r.get("return_goods"),
                "refund_reason", r.get("refund_reason"), "amount", money(amount), "create_time", String.valueOf(now()),
                "status", "0", "reject_reason", "", "_from_status", st));
        o.put("order_status", "4");
        return m("order_id", o.get("order_id"));
    }

    /** GET /refund/details/{order_sn}: shop_id. */
    Object refundDetail(Req r) {
        for (Map<String, Object> o : shopOrders(r.get("shop_id"))) {
            if (r.arg(0).equals(o.get("order_sn")) && refunds.containsKey(s(o.get("order_id")))) return refunds.get(s(o.get("order_id")));
        }
        throw new Fail("退款记录不存在");
    }

    // ---------------------------------------------------------------- payment (the gateways answer unpaid)

    private List<Map<String, Object>> payOrders(String sn) {
        List<String> ids = payBatches.get(sn);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : orders) {
            if (sn.equals(o.get("order_sn")) || ids != null && ids.contains(s(o.get("order_id")))) {
                expire(o);
                if (!"1".equals(o.get("order_status"))) throw new Fail("订单当前状态不能付款");
                out.add(o);
            }
        }
        if (out.isEmpty()) throw new Fail("订单不存在");
        return out;
    }

    /** GET /order/payment/{order_sn}. */
    Object payment(Req r) {
        return paymentRecord(r.arg(0));
    }

    /** order_sn, total_fee, subject, body of the unpaid order(s). */
    private Map<String, Object> paymentRecord(String sn) {
        List<Map<String, Object>> os = payOrders(sn);
        double fee = 0;
        StringBuilder body = new StringBuilder();
        for (Map<String, Object> o : os) {
            fee += payable(o);
            for (Map<String, Object> it : list(o.get("products"))) body.append(body.length() > 0 ? "," : "").append(it.get("product_name"));
        }
        return m("order_sn", sn, "total_fee", money(fee), "subject", "采购订单-" + os.get(0).get("factory_name")
                + (os.size() > 1 ? "等" + os.size() + "家" : ""), "body", body.toString());
    }

    /** GET /payment/unionpay/getTradeNo/{order_sn}: a trade number for the unpaid order(s). */
    Object unionPayTrade(Req r) {
        payOrders(r.arg(0));
        // The trade number is made up locally from TN, the order_sn and the next value of the id
        // counter; with UnionPay the merchant server gets the tn from UnionPay's gateway, and no
        // such request is made here.
        return m("tn", "TN" + r.arg(0) + id());
    }

    /**
     * POST /payment/return/alipay|unionpay: order_sn, return_status, metadata. The order stays unpaid
     * whatever the client reports, because the payment gateways here confirm no payment.
     */
    Object paymentReturn(Req r) {
        payOrders(r.get("order_sn"));
        throw new Fail("订单未支付");
    }

    // ---------------------------------------------------------------- chat

    private Map<String, Object> chatView(Map<String, Object> c) {
        Map<String, Object> f = suppliers.get(s(c.get("_factory"))), shop = shops.get(s(c.get("_shop")));
        boolean mine = "0".equals(c.get("oneself"));
        return m("chat_id", c.get("chat_id"), "name", mine ? shop.get("shop_name") : f.get("factory_name"),
                "logo", mine ? shop.get("logo") : f.get("logo"), "message", c.get("message"), "oneself", c.get("oneself"),
                "create_time", c.get("create_time"));
    }

    /** GET /chat/purchaser/{shop}: one row per supplier with its latest message, newest first. */
    Object conversations(Req r) {
        shop(r.arg(0));
        Map<String, Map<String, Object>> latest = new LinkedHashMap<>();
        for (int i = chats.size() - 1; i >= 0; i--) {
            Map<String, Object> c = chats.get(i);
            String fid = s(c.get("_factory"));
            if (!r.arg(0).equals(c.get("_shop")) || latest.containsKey(fid)) continue;
            Map<String, Object> f = suppliers.get(fid);
            latest.put(fid, m("chat_id", c.get("chat_id"), "factory_id", fid, "factory_name", f.get("factory_name"),
                    "factory_logo", f.get("logo"), "message", c.get("message"), "create_time", c.get("create_time")));
        }
        return page(new ArrayList<Object>(latest.values()), r);
    }

    /** GET /chat/purchaser/content/{shop}/{factory}: offset, limit. Newest first. */
    Object chatMessages(Req r) {
        shop(r.arg(0));
        supplier(r.arg(1));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : chats) {
            if (r.arg(0).equals(c.get("_shop")) && r.arg(1).equals(c.get("_factory"))) out.add(0, chatView(c));
        }
        return page(out, r);
    }

    /** POST /chat/purchaser/{shop}: factory_id, message, channel_id, app_id -> chat_id, logo, create_time. */
    Object sendChat(Req r) {
        shop(r.arg(0));
        supplier(r.get("factory_id"));
        if (r.get("message").isEmpty()) throw new Fail("消息内容不能为空");
        Map<String, Object> c = m("chat_id", id(), "_shop", r.arg(0), "_factory", r.get("factory_id"),
                "message", r.params.get("message"), "oneself", "0", "create_time", String.valueOf(now()));
        chats.add(c);
        Map<String, Object> v = chatView(c);
        return m("chat_id", v.get("chat_id"), "logo", v.get("logo"), "create_time", v.get("create_time"));
    }

    /** A supplier's message to a shop (the supplier side's send) -> the push the shop's device gets, as PushSerialize reads it. */
    Map<String, Object> reply(String shopId, String factoryId, String text) {
        shop(shopId);
        Map<String, Object> f = supplier(factoryId);
        Map<String, Object> c = m("chat_id", id(), "_shop", shopId, "_factory", factoryId, "message", text, "oneself", "1",
                "create_time", String.valueOf(now()));
        chats.add(c);
        return m("chat_id", c.get("chat_id"), "factory_id", factoryId, "factory_name", f.get("factory_name"),
                "factory_logo", f.get("logo"), "message", text, "create_time", c.get("create_time"));
    }

    /** POST /chat/purchaser/delete/{shop}: factory_id (the whole conversation); /chat/single/...: chat_id. */
    Object deleteChat(Req r, boolean single) {
        int n = 0;
        for (Iterator<Map<String, Object>> it = chats.iterator(); it.hasNext(); ) {
            Map<String, Object> c = it.next();
            if (!r.arg(0).equals(c.get("_shop"))) continue;
            if (single ? r.get("chat_id").equals(c.get("chat_id")) : r.get("factory_id").equals(c.get("_factory"))) {
                it.remove();
                n++;
            }
        }
        if (n == 0) throw new Fail("消息不存在");
        return m("deleted", String.valueOf(n));
    }

    // ---------------------------------------------------------------- feedback, purchase requests, update, uploads

    /** POST /feedback: content, app_id, shop_id. */
    Object feedback(Req r) {
        if (r.get("content").isEmpty()) throw new Fail("请填写反馈内容");
        String fid = id();
        feedback.add(m("feedback_id", fid, "content", r.get("content"), "app_id", r.get("app_id"), "shop_id", r.get("shop_id"),
                "time", String.valueOf(now())));
        return m("feedback_id", fid);
    }

    /**
     * POST /demand: shop_id, category_name, product_name, brand_id, brand_name, number, price,
     * moblie (sic, as the app sends it), contact, content, img_path (comma list).
     */
    Object demand(Req r) {
        shop(r.get("shop_id"));
        if (r.get("product_name").isEmpty()) throw new Fail("请填写产品名称");
        String did = id();
        Map<String, Object> d = m("demand_id", did, "time", String.valueOf(now()));
        d.putAll(r.params);
        d.put("images", new ArrayList<String>(ids(r.get("img_path"))));
        demands.add(d);
        return m("demand_id", did);
    }

    /** GET /purchaser/update: ver (sent on every request). The latest release; forced below min_version. */
    Object update(Req r, String apkUrl, int apkLength) {
        Map<String, Object> v = (Map<String, Object>) seed.get("version");
        boolean forced = !r.get("ver").isEmpty() && older(r.get("ver"), s(v.get("min_version")));
        return m("version", v.get("version"), "url", apkUrl, "description", v.get("description"),
                "length", apkLength, "is_update", forced ? "1" : "0");
    }

    private static boolean older(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
            if (p != q) return p < q;
        }
        return false;
    }

    String version() {
        return s(((Map<String, Object>) seed.get("version")).get("version"));
    }

    String page(String path) {
        Map<String, Object> pages = (Map<String, Object>) seed.get("pages");
        if (pages.containsKey(path)) return s(pages.get(path));
        if (path.startsWith("/product/info/") && products.containsKey(path.substring(14))) {
            Map<String, Object> p = products.get(path.substring(14));
            StringBuilder b = new StringBuilder("<h3>" + p.get("product_name") + "</h3><ul>");
            for (Map<String, Object> pa : (List<Map<String, Object>>) p.get("_params")) {
                b.append("<li>").append(pa.get("name")).append("：").append(pa.get("value")).append("</li>");
            }
            return b.append("</ul>").toString();
        }
        if (path.matches("/shipments/query/[^/]+/[^/]+")) { // the order detail's tracking page
            Req r = new Req();
            r.args.addAll(Arrays.asList(path.substring(17).split("/")));
            try {
                Map<String, Object> l = (Map<String, Object>) logistics(r);
                return "<h3>物流查询</h3><p>" + l.get("dateline") + " " + l.get("context") + "</p>";
            } catch (Fail f) {
                return "<h3>物流查询</h3><p>" + f.getMessage() + "</p>";
            }
        }
        return null;
    }

    /** Stores an uploaded file under a new path of the upload host; answers what UpLoadSerialize reads. */
    Object upload(String host, String kind, String fileName, byte[] data) {
        if (data == null || data.length == 0) throw new Fail("请选择要上传的文件");
        String ext = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')).toLowerCase(Locale.ROOT) : ".png";
        String path = "/uploads/" + kind + "/" + id() + (ext.matches("\\.[a-z0-9]{1,5}") ? ext : ".png");
        uploads.put(path, data);
        return Arrays.asList(m("file_path", "http://" + host + path));
    }
}
