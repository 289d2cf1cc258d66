/*
 * Stand-in for the app's shop server (api.purchase-shop.example, api.buyer.example,
 * app.buyer.example, api.shop-buyer.example, the page hosts app.vendor.example and
 * app.shop-portal.example, the older screens' hosts and the picture hosts), which cannot be had. Plain Java
 * on the JDK's com.sun.net.httpserver, listening on loopback. The app reaches it as its HTTP proxy
 * (http.proxyHost=127.0.0.1, http.proxyPort=port()), so requests arrive with absolute URIs and the
 * hosts in the app stay as written. State lives in memory (Shop), seeded from
 * stubs/server/data/shop-seed.json (or the file named by the system property shop.seed).
 *
 * Answers: {"code":0,"message":"ok","result":...}, or {"code":1,"message":"..."} when a rule says no;
 * an unknown path gets HTTP 404. Routing is by method and path: no two main hosts give one path two
 * meanings (/purchaser/update is on api.buyer.example and api.shop-buyer.example alike), so the host
 * only matters for pictures (any GET of *.png/.jpg/.jpeg/.gif, of /uploads/..., or on img.*) and an upload's address.
 * Paging: offset and limit (default 0 and 10); "total" is the full count. Times are Unix seconds.
 *
 * Path (method) -> request parameters -> serializer that reads the answer -> bean the screen checks
 *  POST /initialize -> device_id, channel_id, app_name, device_info -> AppSerialize -> AppBean
 *  POST /sms/shop/captcha -> mobile, type (1 register/new phone, 2 password) -> PostSerialize -> PostBean (value = code)
 *  POST /shop/user/register2 -> mobile, password, region_id, main_service, business_licence, shop_face [captcha|code]
 *      -> LoginSerialize -> LoginBean
 *  POST /shop/user/login1 -> account, password, app_id, channel_id -> LoginSerialize -> LoginBean
 *  POST /shop/user/findpassword -> mobile, password [captcha|code] -> PostSerialize -> PostBean
 *  POST /shop/user/changepassword/{shop} -> password, newpassword -> PostSerialize -> PostBean
 *  POST /shop/user/changeaccount/{shop} -> mobile [captcha|code] -> PostSerialize -> PostBean
 *  GET|POST /shop/profile/{shop} -> (POST: ShopActivity's fields) -> ShopSerialize -> ShopBean | PostSerialize (value = shop_id)
 *  GET /shop/reg/service -> - -> ServiceSerialize -> Map<Integer,List<ServiceBean>>
 *  GET /shop/stat/{shop} -> - -> StatisticsSerialize -> StatisticsBean
 *  GET /regions/province, /regions/city/{id}, /regions/district/{id} -> - -> CitySerialize (Province/District read the same) -> List<CityBean>
 *  GET /shop/banner -> - -> BannerSerialize -> List<BannerBean>
 *  GET /shop/product/category -> - -> RecommendSortSerialize -> List<RecommendSortBean>
 *  GET /product/parent/category, /product/child/category/{id} -> - -> SortSerialize (result is an array) -> List<SortBean>
 *  GET /product/category (ui.CategoryActivity) -> - -> CategorySerialize (as /product/parent/category) -> List<Category>
 *  GET /shop/brand/list -> - -> BrandSerialize -> List<BrandBean>
 *  GET /shop/filtercondition/{category} -> - -> FilterSerialize -> List<FilterBean>
 *  GET /shop/product -> category_id, brand_id, factory_id, region_id, keywords, attr_value_id, sort_order, offset, limit
 *      -> ProductSerialize (+ region, order_number, unit, returnable, guaranteed for the other product readers) -> List<ProductBean>
 *  GET /shop/recommended/product, /shop/like/product[/{shop}] (shop_id, app_id), /shop/product/recommended/{factory}[/{category}/{product}],
 *      /shop/collect/product/{shop}, /shop/history/product[/{shop}] (shop_id, app_id) -> offset, limit -> as /shop/product -> List<ProductBean>
 *  GET /shop/product/details/{id} -> shop_id, app_id -> ProductDetailSerialize -> ProductDetailBean
 *  GET /shop/supplier -> region_id, keywords, offset, limit -> CompanySerialize (+ returnable, guaranteed) -> List<CompanyBean>
 *  GET /shop/collect/factory/{shop} -> offset, limit -> as /shop/supplier -> List<CompanyBean>
 *  GET /shop/factory/homepage/{id} -> shop_id -> CompanyDetailSerialize -> CompanyDetailBean
 *  GET /shop/factory/details/{id} (core.activity.CompanyInfoActivity) -> - -> CompanyInfoSerialize -> CompanyInfo
 *  POST /shop/collect|uncollect/product|factory/{shop} -> product_id | factory_id -> PostSerialize -> PostBean
 *  POST /connection/{app_id} -> factory_id, sellpoint, shop_id -> PostSerialize -> PostBean
 *  GET /cart/product/{app_id} -> shop_id -> CartSerialize -> List<CartBean>
 *  POST /cart/{app_id} -> shop_id, product_id, factory_id, wholesale_id, quantity, sellpoint | cart_id, wholesale_id, quantity
 *      -> UpdateCartSerialize -> UpdateCartBean
 *  GET /cart/{app_id} -> shop_id -> PostSerialize -> PostBean (value = pieces in the cart)
 *  POST /cart/delete/{app_id} -> cart_ids -> PostSerialize -> PostBean
 *  POST /cart/selection -> cart_ids, is_selected -> PostSerialize -> PostBean
 *  GET|POST /shop/consignee/{shop} -> offset, limit, status | consignee, mobile, region_id, address, zipcode, status
 *      -> AddressSerialize -> List<AddressBean> | PostSerialize (value = consignee_id)
 *  GET|POST /shop/consignee/details/{shop}/{id} -> (POST: as adding) -> AddressDetailSerialize -> AddressDetailBean | PostBean
 *  POST /shop/consignee/delete/{shop} -> consignee_ids -> PostSerialize -> PostBean
 *  GET /coupon/shop/all/{shop} -> status, offset, limit -> ShopCouponSerialize -> CouponBean (not_used, used, overdue, list)
 *  GET /coupon/apply/{shop} -> amount -> ApplyCouponSerialize -> List<ApplyCouponBean>
 *  POST /shipments/calculate/freight -> data, consignee_id -> FreightSerialize -> List<FreightBean>
 *  POST /order/{shop} -> cart_ids, consignee_id, coupon_id, message, amount, app_id -> SubmitOrderSerialize -> SubmitOrderBean
 *  GET /order/{shop} -> status, offset, limit -> OrderSerialize (+ the detail's keys) -> List<OrderBean>
 *  GET /order/details/{shop}/{id} -> - -> OrderDetailSerialize -> OrderDetailBean
 *  GET /order/reason -> - -> OrderReasonSerialize -> OrderReasonBean
 *  POST /order/cancellation/{id} -> order_id, reason, shop_id -> PostSerialize -> PostBean
 *  POST /order/shipments/notify/{shop}, /order/takedelivery/{shop} -> order_id -> PostSerialize -> PostBean
 *  GET /shipments/api/{code}/{no} (app.buyer.example) -> - -> LogisticsSerialize -> LogisticsBean
 *  POST /refund/apply/{order}/{shop} -> refund_reason, amount, order_id, return_goods -> PostSerialize -> PostBean
 *  GET /refund/details/{order_sn} -> shop_id -> RefundDetailSerialize -> RefundDetailBean
 *  GET /order/payment/{sn} -> - -> PaymentSerialize -> PaymentBean
 *  GET /payment/unionpay/getTradeNo/{sn} -> - -> UnionPaySerialize -> UnionPayBean
 *  POST /payment/return/alipay|unionpay -> order_sn, return_status, metadata -> PostSerialize -> always "订单未支付" (unpaid)
 *  GET|POST /chat/purchaser/{shop} -> offset, limit | factory_id, message, channel_id, app_id
 *      -> ChatSerialize (+ chat_id) -> List<ChatBean> | ChatMessageSerialize -> ChatMessageBean
 *  GET /chat/purchaser/content/{shop}/{factory} -> offset, limit -> ChatDetailSerialize -> List<ChatDetailBean>
 *  POST /chat/purchaser/delete/{shop} (factory_id), /chat/single/purchaser/delete/{shop} (chat_id) -> PostSerialize -> PostBean
 *  POST /feedback -> content, app_id, shop_id -> PostSerialize -> PostBean
 *  POST /demand -> shop_id, category_name, product_name, brand_id, brand_name, number, price, moblie, contact, content, img_path
 *      -> PostSerialize -> PostBean
 *  GET|POST /purchaser/update (api.buyer.example, api.shop-buyer.example) -> ver -> UpdateSerialize -> UpdateBean
 *  POST /image/uploadTmp/{kind} (multipart, file + fields) -> UpLoadSerialize -> UpLoadBean (file_path)
 *  GET /download/*.apk -> the update's payload (a Range request gets that part, 206); /product/info/{id}, /page/notice.html, /coupon/help,
 *      /shipments/query/{code}/{no} (tracking) -> HTML pages
 */
package com.torlatec.purchase.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class ShopServer {

    interface Handler {
        Object handle(Shop.Req r);
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.path = Pattern.compile(path.replace("{}", "([^/]+)"));
            this.handler = handler;
        }
    }

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Charset LATIN1 = Charset.forName("ISO-8859-1");

    private final HttpServer http;
    private final String seed;
    private Shop shop;
    private final List<Route> routes = new ArrayList<>();
    private final byte[] png;
    private final byte[] apk;

    private ShopServer(int port, String seed) throws IOException {
        this.seed = seed;
        shop = new Shop(seed);
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 8; x++) for (int y = 0; y < 8; y++) image.setRGB(x, y, new Color(0xCC, 0xCC, 0xCC).getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        png = out.toByteArray();
        apk = ("stand-in update package " + shop.version()).getBytes(UTF8);
        routes();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        http.start();
    }

    /** Starts the server on the loopback port (0 = a free one), seeded from the seed file. */
    public static ShopServer start(int port) {
        try {
            return new ShopServer(port, new String(Files.readAllBytes(seedFile().toPath()), UTF8));
        } catch (IOException e) {
            throw new IllegalStateException("shop server stand-in: " + e, e);
        }
    }

    private static File seedFile() {
        String named = System.getProperty("shop.seed");
        if (named != null) return new File(named);
        for (File dir = new File("").getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File f = new File(dir, "stubs/server/data/shop-seed.json");
            if (f.isFile()) return f;
        }
        throw new IllegalStateException("stubs/server/data/shop-seed.json not found");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Back to the seeded state, so that each test starts from it. */
    public void reset() {
        synchronized (this) {
            shop = new Shop(seed);
        }
    }

    /** The last captcha code sent to this phone (null if none is outstanding). */
    public String lastCode(String phone) {
        synchronized (this) {
            return shop.lastCode(phone);
        }
    }

    /** The live order records (keys as in the order detail answer); change them only while holding this server's lock. */
    public List<Map<String, Object>> orders() {
        return shop.orders;
    }

    /**
     * A supplier writes to a shop (the supplier app's side, which the shop app never calls): the
     * message is stored in their conversation, and the answer is the push message text the push
     * service hands to the shop's device.
     */
    public String reply(String shopId, String factoryId, String text) {
        synchronized (this) {
            return Json.write(shop.reply(shopId, factoryId, text));
        }
    }

    /** The feedback (POST /feedback) and purchase requests (POST /demand) received; read them while holding this server's lock. */
    public List<Map<String, Object>> feedback() {
        return shop.feedback;
    }

    public List<Map<String, Object>> demands() {
        return shop.demands;
    }

    /** The calls to suppliers recorded by POST /connection/{app_id}; read them while holding this server's lock. */
    public List<Map<String, Object>> calls() {
        return shop.calls;
    }

    public static void main(String[] args) {
        ShopServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.port());
    }

    private void route(String method, String path, Handler handler) {
        routes.add(new Route(method, path, handler));
    }

    private void routes() {
        route("POST", "/initialize", r -> shop.initialize(r));
        route("POST", "/sms/shop/captcha", r -> shop.captcha(r));
        route("POST", "/shop/user/register2", r -> shop.register(r));
        route("POST", "/shop/user/login1", r -> shop.login(r));
        route("POST", "/shop/user/findpassword", r -> shop.forgetPassword(r));
        route("POST", "/shop/user/changepassword/{}", r -> shop.changePassword(r));
        route("POST", "/shop/user/changeaccount/{}", r -> shop.changePhone(r));
        route("GET", "/shop/profile/{}", r -> shop.profile(r));
        route("POST", "/shop/profile/{}", r -> shop.saveProfile(r));
        route("GET", "/shop/reg/service", r -> shop.services(r));
        route("GET", "/shop/stat/{}", r -> shop.statistics(r));
        route("GET", "/regions/province", r -> shop.regions(r));
        route("GET", "/regions/(?:city|district)/{}", r -> shop.regions(r));
        route("GET", "/shop/banner", r -> shop.banners(r));
        route("GET", "/shop/product/category", r -> shop.recommendCategories(r));
        route("GET", "/product/(?:parent/)?category", r -> shop.categories(r));
        route("GET", "/product/child/category/{}", r -> shop.categories(r));
        route("GET", "/shop/brand/list", r -> shop.brands(r));
        route("GET", "/shop/filtercondition/{}", r -> shop.filters(r));
        route("GET", "/shop/product", r -> shop.searchProducts(r));
        route("GET", "/shop/recommended/product", r -> shop.recommendedProducts(r));
        route("GET", "/shop/like/product(?:/{})?", r -> shop.likedProducts(r));
        route("GET", "/shop/product/recommended/{}(?:/{}/{})?", r -> shop.relatedProducts(r));
        route("GET", "/shop/product/details/{}", r -> shop.productDetail(r));
        route("GET", "/shop/history/product(?:/{})?", r -> shop.historyProducts(r));
        route("GET", "/shop/supplier", r -> shop.suppliers(r));
        route("GET", "/shop/factory/homepage/{}", r -> shop.supplierDetail(r));
        route("GET", "/shop/factory/details/{}", r -> shop.supplierInfo(r));
        route("GET", "/shop/collect/product/{}", r -> shop.favouriteProducts(r));
        route("GET", "/shop/collect/factory/{}", r -> shop.favouriteSuppliers(r));
        route("POST", "/shop/collect/product/{}", r -> shop.collect(r, true, true));
        route("POST", "/shop/uncollect/product/{}", r -> shop.collect(r, true, false));
        route("POST", "/shop/collect/factory/{}", r -> shop.collect(r, false, true));
        route("POST", "/shop/uncollect/factory/{}", r -> shop.collect(r, false, false));
        route("POST", "/connection/{}", r -> shop.call(r));
        route("POST", "/cart/selection", r -> shop.selectCart(r));
        route("POST", "/cart/delete/{}", r -> shop.deleteCart(r));
        route("GET", "/cart/product/{}", r -> shop.cartList(r));
        route("POST", "/cart/{}", r -> shop.saveCart(r));
        route("GET", "/cart/{}", r -> shop.cartCount(r));
        route("POST", "/shop/consignee/delete/{}", r -> shop.deleteAddresses(r));
        route("GET", "/shop/consignee/details/{}/{}", r -> shop.addressDetail(r));
        route("POST", "/shop/consignee/details/{}/{}", r -> shop.updateAddress(r));
        route("GET", "/shop/consignee/{}", r -> shop.addressList(r));
        route("POST", "/shop/consignee/{}", r -> shop.addAddress(r));
        route("GET", "/coupon/shop/all/{}", r -> shop.couponList(r));
        route("GET", "/coupon/apply/{}", r -> shop.applicableCoupons(r));
        route("POST", "/shipments/calculate/freight", r -> shop.calculateFreight(r));
        route("GET", "/order/reason", r -> shop.reasons(r));
        route("GET", "/order/details/{}/{}", r -> shop.orderDetail(r));
        route("GET", "/order/payment/{}", r -> shop.payment(r));
        route("POST", "/order/cancellation/{}", r -> shop.cancelOrder(r));
        route("POST", "/order/shipments/notify/{}", r -> shop.remindOrder(r));
        route("POST", "/order/takedelivery/{}", r -> shop.confirmOrder(r));
        route("GET", "/order/{}", r -> shop.orderList(r));
        route("POST", "/order/{}", r -> shop.submitOrder(r));
        route("GET", "/shipments/api/{}/{}", r -> shop.logistics(r));
        route("POST", "/refund/apply/{}/{}", r -> shop.applyRefund(r));
        route("GET", "/refund/details/{}", r -> shop.refundDetail(r));
        route("GET", "/payment/unionpay/getTradeNo/{}", r -> shop.unionPayTrade(r));
        route("POST", "/payment/return/(?:alipay|unionpay)", r -> shop.paymentReturn(r));
        route("POST", "/chat/purchaser/delete/{}", r -> shop.deleteChat(r, false));
        route("POST", "/chat/single/purchaser/delete/{}", r -> shop.deleteChat(r, true));
        route("GET", "/chat/purchaser/content/{}/{}", r -> shop.chatMessages(r));
        route("GET", "/chat/purchaser/{}", r -> shop.conversations(r));
        route("POST", "/chat/purchaser/{}", r -> shop.sendChat(r));
        route("POST", "/feedback", r -> shop.feedback(r));
        route("POST", "/demand", r -> shop.demand(r));
        route("*", "/purchaser/update", r -> shop.update(r, "http://app.buyer.example/download/purchaser-" + shop.version() + ".apk", apk.length));
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String host = uri.getHost();
            if (host == null) {
                host = ex.getRequestHeaders().getFirst("Host");
                host = host == null ? "" : host.replaceFirst(":\\d+$", "");
            }
            String path = uri.getPath() == null ? "/" : uri.getPath();
            if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
            String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            byte[] body = readAll(ex.getRequestBody());
            if ("GET".equals(method) && file(ex, host, path)) return;
            Shop.Req req = new Shop.Req();
            req.method = method;
            req.path = path;
            form(req, uri.getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            type = type == null ? "" : type;
            Object answer;
            if ("POST".equals(method) && path.startsWith("/image/uploadTmp/") && type.startsWith("multipart/form-data")) {
                answer = upload(host, path.substring("/image/uploadTmp/".length()), type, body);
            } else {
                if (!type.startsWith("multipart/")) form(req, new String(body, UTF8));
                Handler handler = find(req);
                if (handler == null) {
                    send(ex, 404, "application/json; charset=utf-8",
                            Json.write(Shop.m("code", 404, "message", "接口不存在: " + method + " " + path)).getBytes(UTF8));
                    return;
                }
                synchronized (this) {
                    answer = handler.handle(req);
                }
            }
            send(ex, 200, "application/json; charset=utf-8", Json.write(Shop.m("code", 0, "message", "ok", "result", answer)).getBytes(UTF8));
        } catch (Shop.Fail f) {
            send(ex, 200, "application/json; charset=utf-8", Json.write(Shop.m("code", 1, "message", f.getMessage())).getBytes(UTF8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", Json.write(Shop.m("code", 500, "message", String.valueOf(e))).getBytes(UTF8));
        }
    }

    private Handler find(Shop.Req req) {
        for (Route route : routes) {
            if (!route.method.equals("*") && !route.method.equals(req.method)) continue;
            Matcher m = route.path.matcher(req.path);
            if (!m.matches()) continue;
            for (int i = 1; i <= m.groupCount(); i++) if (m.group(i) != null) req.args.add(m.group(i));
            return route.handler;
        }
        return null;
    }

    /** Pictures, uploads, the update package and the few web pages; true when answered. */
    private boolean file(HttpExchange ex, String host, String path) throws IOException {
        byte[] stored;
        String page;
        synchronized (this) {
            stored = shop.uploads.get(path);
            page = shop.page(path);
        }
        if (stored != null && !picturePath(path)) {
            send(ex, 200, "application/octet-stream", stored);
        } else if (stored != null && picture(stored)) {
            send(ex, 200, (stored[0] & 0xFF) == 0x89 ? "image/png" : (stored[0] & 0xFF) == 0xFF ? "image/jpeg" : "image/gif", stored);
        } else if (picturePath(path) || path.startsWith("/uploads/") || host.startsWith("img.")) {
            send(ex, 200, "image/png", png);
        } else if (path.startsWith("/download/") && path.endsWith(".apk")) {
            sendPart(ex, "application/vnd.android.package-archive", apk);
        } else if (page != null) {
            send(ex, 200, "text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"></head><body>" + page + "</body></html>").getBytes(UTF8));
        } else {
            return false;
        }
        return true;
    }

    private static boolean picturePath(String path) {
        return path.matches("(?i).*\\.(png|jpe?g|gif)$");
    }

    /** True for PNG, JPEG and GIF data; any other upload shown as a picture gets the plain PNG. */
    private static boolean picture(byte[] d) {
        return d.length > 3 && ((d[0] & 0xFF) == 0x89 && d[1] == 'P' || (d[0] & 0xFF) == 0xFF && (d[1] & 0xFF) == 0xD8 || d[0] == 'G' && d[1] == 'I');
    }

    /** Parses one multipart/form-data body: the first file part is stored, the fields are kept with it. */
    private Object upload(String host, String kind, String type, byte[] body) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (!b.find()) throw new Shop.Fail("上传格式错误");
        String text = new String(body, LATIN1);
        String fileName = null;
        byte[] data = null;
        for (String part : text.split(Pattern.quote("--" + b.group(1)))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (file.find() && data == null) {
                fileName = file.group(1);
                data = content.getBytes(LATIN1);
            }
        }
        synchronized (this) {
            return shop.upload(host, kind.replaceAll("[^A-Za-z0-9_]", ""), fileName == null ? "" : fileName, data);
        }
    }

    private static void form(Shop.Req req, String text) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                req.params.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                req.params.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Answers "Range: bytes=first-[last]" (the update download's threads each fetch one block) with that part, else the whole. */
    private static void sendPart(HttpExchange ex, String type, byte[] data) throws IOException {
        Matcher range = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Range")));
        if (!range.matches()) {
            send(ex, 200, type, data);
            return;
        }
        long first = Long.parseLong(range.group(1));
        long last = range.group(2).isEmpty() ? data.length - 1 : Math.min(Long.parseLong(range.group(2)), data.length - 1);
        if (first > last) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
            ex.sendResponseHeaders(416, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Range", "bytes " + first + "-" + last + "/" + data.length);
        send(ex, 206, type, java.util.Arrays.copyOfRange(data, (int) first, (int) last + 1));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length);
        OutputStream out = ex.getResponseBody();
        out.write(data);
        out.close();
    }
}
