/*
 * Stand-in for the app's backend, which can't be had here. A small HTTP server on the JDK's
 * com.sun.net.httpserver that answers the paths the HttpConfig* constants name. Each request
 * carries its entity as VolleyManager builds it (query parameter "request": URL-encoded Base64 of
 * DES/ECB/PKCS5Padding of the entity's JSON, key "YOUR_KEY"); each answer is the JSON that the
 * caller's Cell class reads. Answers are computed from the request and the server's in-memory
 * state (users, tokens, SMS codes, balances, cards, products, investments, coupons, records,
 * feedback, uploads), seeded from stubs/server/seed.json. GETs under /icon/ answer a placeholder
 * PNG (or an uploaded avatar); support/view/*.php answer the HTML pages in stubs/server/pages/.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public final class FinanceServer {
    private static final String KEY = "YOUR_KEY";
    private static final long CODE_TTL = 10 * 60_000L, DAY = 86_400_000L;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    // ---- seed shapes (field names as in seed.json) ----
    static class Seed {
        Ad splash; List<Ad> banners; Notice notice; Map<String, String> company; List<Bank> banks;
        Limit recharge_limit; Fee withdraw_fee; List<Product> products; List<Map<String, String>> rate_conditions, profit_text;
        List<CouponTpl> register_coupons; List<Carnival> carnival; List<Version> versions;
    }
    static class Ad { String img_url, img_link, title; }
    static class Notice { String image; List<String> texts; }
    static class Bank { int id; String bank_id, bank_name, bank_image, back_img, bank_color; List<String> bins; double every_money, day_money; }
    static class Limit { double every_money, day_money; }
    static class Fee { double ratio_poundage, min_poundage, max_poundage; }
    static class Product {
        int invest_id, invest_type_id, invest_time_limit, open_days; String invest_title, invest_category, image, create_time;
        double invest_rate, invest_total_amount, can_money, min_money; List<Map<String, String>> details, portfolio;
    }
    static class CouponTpl { String name; int coupon_type, coupon_min_limittime, valid_days; double coupon_money, coupon_min_investmoney; }
    static class Carnival { int id; String title, text, type; double money; }
    static class Version { int version_code; String version_name, title, file; List<String> contents; boolean force; }

    // ---- state ----
    static class User {
        int id, platform; String mobile, pwd, payPwd, name, identity, email, avatar; double balance;
        long paySetOk, payResetOk;
        final List<Card> cards = new ArrayList<>(); final List<Coupon> coupons = new ArrayList<>(); final List<Trade> trades = new ArrayList<>();
    }
    static class Card { int id; Bank bank; String number, phone; }
    static class Coupon { int id; CouponTpl tpl; long until; boolean used; long usedAt; }
    static class Invest { int id, repayment; User user; Product p; double money, pay, extra, profit; Coupon coupon; long time; }
    static class Trade { String no, mold; long time; double money, after; boolean in; }
    static class Order { String no; Carnival c; User paidBy; }
    static class Code { String code; int owner; long time; boolean used; }

    private final HttpServer http;
    private final Path dir;
    private final Seed seed;
    private final long started = System.currentTimeMillis();
    private final Random rnd = new SecureRandom();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    private final Map<String, Long> forgetOk = new HashMap<>();
    private final List<Invest> invests = new ArrayList<>();
    private final List<Map<String, Object>> feedback = new ArrayList<>(), uploads = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private int seq = 1000;

    private FinanceServer(int port, Path seedFile) throws IOException {
        dir = seedFile.toAbsolutePath().getParent();
        seed = GSON.fromJson(Files.readString(seedFile, StandardCharsets.UTF_8), Seed.class);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "finance-server"); t.setDaemon(true); return t; }));
        http.start();
    }

    /** Starts on 127.0.0.1 (port 0 = any free port), seeded from -Drenletec.seed or stubs/server/seed.json. */
    public static FinanceServer start(int port) {
        String s = System.getProperty("renletec.seed");
        return start(port, s != null ? Paths.get(s) : Paths.get("stubs", "server", "seed.json"));
    }

    public static FinanceServer start(int port, Path seedFile) {
        try {
            return new FinanceServer(port, seedFile);
        } catch (IOException e) {
            throw new IllegalStateException("FinanceServer could not start: " + e, e);
        }
    }

    public int port() { return http.getAddress().getPort(); }
    /** The value for BuildConfig.HOST (system property renletec.host). */
    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }
    /** The value for BuildConfig.IMAGE (system property renletec.image). */
    public String imageUrl() { return baseUrl() + "icon"; }
    public void stop() { http.stop(0); ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow(); }

    public static void main(String[] args) {
        FinanceServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? Paths.get(args[1]) : Paths.get(System.getProperty("renletec.seed", "stubs/server/seed.json")));
        System.out.println("FinanceServer listening on " + s.baseUrl() + " (-Drenletec.host=" + s.baseUrl()
                + " -Drenletec.image=" + s.imageUrl() + ")");
    }

    // ---- test-facing accessors (copies; the server's state is not exposed) ----
    public synchronized void createUser(String mobile, String password, int platform) {
        createUser(mobile, password, platform, null, null, null, 0);
    }

    /** A ready user: real name and identity, pay password and balance may be null / 0. */
    public synchronized void createUser(String mobile, String password, int platform, String realName, String identity,
                                        String payPassword, double balance) {
        if (users.containsKey(mobile)) throw new IllegalArgumentException("exists: " + mobile);
        User u = addUser(mobile, password, platform);
        u.name = realName; u.identity = identity; u.payPwd = payPassword;
        if (balance > 0) { u.balance = r2(balance); trade(u, "初始资金", balance, true); }
    }

    public synchronized boolean passwordMatches(String mobile, String pwd) { User u = users.get(mobile); return u != null && u.pwd.equals(pwd); }
    public synchronized double balance(String mobile) { return users.get(mobile).balance; }
    public synchronized boolean hasPayPassword(String mobile) { return users.get(mobile).payPwd != null; }
    public synchronized boolean signedIn(String token) { return token != null && tokens.containsKey(token); }
    public synchronized double remaining(int investId) { return product(investId).can_money; }
    public synchronized String lastSmsCode(String mobile, String type) { Code c = codes.get(mobile + "|" + type); return c == null ? null : c.code; }
    public synchronized String lastEmailCode(String email) { Code c = codes.get(email + "|email"); return c == null ? null : c.code; }
    public synchronized List<Map<String, Object>> feedback() { return copy(feedback); }
    public synchronized List<Map<String, Object>> uploads() { return copy(uploads); }

    /** mobile, name, identity, email, avatar, platform, balance, payPasswordSet. */
    public synchronized Map<String, Object> user(String mobile) {
        User u = users.get(mobile);
        return u == null ? null : Collections.unmodifiableMap(m("mobile", u.mobile, "name", u.name, "identity", u.identity, "email", u.email,
                "avatar", u.avatar, "platform", u.platform, "balance", u.balance, "payPasswordSet", u.payPwd != null));
    }

    public synchronized List<Map<String, Object>> cards(String mobile) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Card c : users.get(mobile).cards) l.add(m("bc_id", c.id, "bank_name", c.bank.bank_name, "number", c.number, "phone", c.phone));
        return copy(l);
    }

    public synchronized List<Map<String, Object>> investments(String mobile) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Invest i : invests) if (i.user.mobile.equals(mobile))
            l.add(m("invest_detail_id", i.id, "invest_id", i.p.invest_id, "money", i.money, "paid", i.pay, "profit", i.profit,
                    "sendlog_id", i.coupon == null ? 0 : i.coupon.id, "repayment_id", i.repayment));
        return copy(l);
    }

    public synchronized List<Map<String, Object>> trades(String mobile) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Trade t : users.get(mobile).trades) l.add(m("no", t.no, "mold", t.mold, "money", t.money, "income", t.in, "balance_after", t.after));
        return copy(l);
    }

    public synchronized List<Map<String, Object>> coupons(String mobile) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Coupon c : users.get(mobile).coupons) { Map<String, Object> x = coupon(c); x.put("used", c.used); l.add(x); }
        return copy(l);
    }

    /** Carnival orders handed out by the carnival pages: no, id, money, paidBy (mobile or null). */
    public synchronized List<Map<String, Object>> orders() {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Order o : orders.values()) l.add(m("no", o.no, "id", o.c.id, "money", o.c.money, "type", o.c.type, "paidBy", o.paidBy == null ? null : o.paidBy.mobile));
        return copy(l);
    }

    private static List<Map<String, Object>> copy(List<Map<String, Object>> l) {
        List<Map<String, Object>> r = new ArrayList<>();
        for (Map<String, Object> x : l) r.add(Collections.unmodifiableMap(new LinkedHashMap<>(x)));
        return Collections.unmodifiableList(r);
    }

    // ---- HTTP ----
    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            Req r = new Req(ex);
            if (path.startsWith("icon/")) { icon(ex, path.substring(4)); return; }
            if (path.startsWith("app/download/")) { download(ex, path.substring(13)); return; }
            if (path.startsWith("support/view/") || path.equals("app/support/api/renletec_security.php")) {
                String html;
                synchronized (this) { html = page(path, r); }
                send(ex, html == null ? 404 : 200, "text/html; charset=UTF-8", (html == null ? "<h1>404</h1>" : html).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object answer;
            if (r.bad != null) answer = no(r.bad);
            else synchronized (this) { answer = api(path, r); }
            if (r.setCookie != null) ex.getResponseHeaders().add("Set-Cookie", r.setCookie);
            send(ex, answer == null ? 404 : 200, "application/json; charset=UTF-8",
                    GSON.toJson(answer == null ? no("接口不存在: " + path) : answer).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=UTF-8", GSON.toJson(no("服务器内部错误")).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head || body.length == 0 ? -1 : body.length);
        try (OutputStream o = ex.getResponseBody()) { if (!head) o.write(body); }
    }

    private Object api(String path, Req r) {
        switch (path.startsWith("app/") ? path.substring(4) : path) {
            case "index.php": return ads();
            case "support_new/api/login.php": return login(r);
            case "person/api/renletec_sms_send.php": return sms(r);
            case "V2.0/support/api/renletec_user_regist.php": return register(r);
            case "support_new/api/password_find.php": return forget(r);
            case "support/api/loginout.php": tokens.remove(r.s("safe_token")); return ok("已退出登录");
            case "support/api/renletec_pwd_change.php": return pwdChange(r);
            case "person/api/renletec_cust_paypwd_check.php": { User u = user(r); return u == null ? offline(r) : ok("", "mark", u.payPwd == null ? 0 : 1); }
            case "person/api/renletec_cust_paypwd_set.php": return paySet(r);
            case "person/api/renletec_cust_paypwd_reset.php": return payReset(r);
            case "person/api/renletec_cust_money.php": return money(r);
            case "V2.0/person/api/my_center.php": return myCenter(r);
            case "person/api/renletec_trading_record.php": return tradingRecord(r);
            case "support/api/renletec_limit_money.php": return limitMoney(r);
            case "support/api/renletec_app_configure.php": return ok("", "max_poundage", seed.withdraw_fee.max_poundage,
                    "min_poundage", seed.withdraw_fee.min_poundage, "ratio_poundage", seed.withdraw_fee.ratio_poundage);
            case "support/api/renletec_pay_answer.php": return canPay(r);
            case "V2.0/support/api/renletec_user_payaction.php": return payAction(r);
            case "V2.0/person/api/userinfo_bank_list.php": return cardList(r);
            case "V2.0/person/api/userinfo_bank.php": return bindCard(r);
            case "person/api/person_attribute.php": return banks(r);
            case "V2.0/support/api/renletec_get_baseinfo.php": return userInfo(r);
            case "person_new/api/userinfo_base.php": return baseInfo(r);
            case "person/api/renletec_cust_feedback.php": return feedback(r);
            case "support/api/renletec_company_info.php": { Map<String, Object> c = ok(""); c.putAll(seed.company); return c; }
            case "support/api/renletec_version_newest.php": return upgrade(r);
            case "comm/headpic_upload.php": return avatar(r);
            case "support/api/renletec_app_log.php": return logUpload(r);
            case "support/api/renletec_app_pay.php": return appPay(r);
            case "invest_new/api/renletec_invest_ad.php": return banners();
            case "invest_new/api/renletec_invest_notice.php": return notices();
            case "invest_new/api/renletec_invest_list.php": return productList();
            case "invest_new/api/renletec_invest_detail.php": return productLab(r);
            case "invest_new/api/renletec_invest_detailtext.php": return productText(r, 0);
            case "invest_new/api/renletec_invest_portfolio.php": return productText(r, 1);
            case "invest_new/api/renletec_invest_ratecondition.php": return productText(r, 2);
            case "invest_new/api/renletec_invest_profittext.php": return productText(r, 3);
            case "invest_new/api/renletec_invest_investlog.php": return investLog(r);
            case "invest_new/api/renletec_comm_coupon.php": return buyCoupons(r);
            case "invest_new/api/renletec_comm_profit.php": return profit(r);
            case "invest_new/api/renletec_invest_paysubmit.php": return paySubmit(r);
            case "invest_new/api/renletec_cust_myinvest.php": return reCast(r);
            case "person/api/renletec_cust_myinvestlist.php": return recordList(r);
            case "person/api/renletec_cust_myinvestdetail.php": return recordDetail(r);
            case "person/api/renletec_cust_couponlist.php": return couponList(r);
            case "person/api/renletec_cust_coupondetail.php": return couponDetail(r);
            default: return null;
        }
    }

    // ---- sign-in family (HttpConfigS, LOGOUT, RENLETEC_PWD_CHANGE) ----
    private Object login(Req r) {
        String mobile = r.s("login_name"), pwd = r.s("login_pwd");
        if (mobile.isEmpty() || pwd.isEmpty()) return no("请输入手机号码和密码");
        User u = users.get(mobile);
        if (u == null) return put(no("该手机号未注册"), "exist_mark", 2);
        int type = r.i("login_type");
        if (type == 2) { if (!useCode(mobile + "|1002", pwd, 0)) return no("验证码错误或已过期"); }
        else if (type != 1) return no("登录方式错误");
        else if (!u.pwd.equals(pwd)) return put(no("密码错误"), "exist_mark", 3);
        return ok("登录成功", "safe_token", token(u), "user_type", u.platform, "exist_mark", 1);
    }

    private Object sms(Req r) {
        String type = r.s("type"), mobile = r.s("mobile");
        switch (type) {
            case "1001": case "1002": case "1003":
                if (!mobile.matches("1\\d{10}")) return no("手机号码格式错误");
                if (type.equals("1001") && users.containsKey(mobile)) return no("该手机号已注册，请直接登录");
                if (!type.equals("1001") && !users.containsKey(mobile)) return no("该手机号未注册");
                break;
            case "0026": case "0027": {
                User u = user(r);
                if (u == null) return offline(r);
                if (type.equals("0026") && u.payPwd == null) return no("请先设置支付密码");
                if (type.equals("0027") && u.payPwd != null) return no("已设置支付密码");
                mobile = u.mobile;
                break;
            }
            default: return no("短信类型错误");
        }
        String code = newCode(mobile + "|" + type, 0);
        System.out.println("SMS code for " + mobile + " (type " + type + "): " + code);
        return ok("验证码已发送至" + mask(mobile));
    }

    private Object register(Req r) {
        int op = r.i("operation");
        if (op == 1) {
            String mobile = r.s("phone"), pwd = r.s("pwd");
            if (!mobile.matches("1\\d{10}")) return no("手机号码格式错误");
            if (users.containsKey(mobile)) return no("该手机号已注册");
            if (pwd.length() < 6 || pwd.length() > 16) return no("密码必须为6-16位字母或数字");
            if (!useCode(mobile + "|1001", r.s("code"), 0)) return no("验证码错误或已过期");
            User u = addUser(mobile, pwd, 2);
            String t = token(u), sid = hex(12);
            sessions.put(sid, t);
            r.setCookie = "RSESSID=" + sid + "; Path=/; HttpOnly";
            return ok("注册成功", "safe_token", t);
        }
        // Later steps name the account by safe_token; during sign-up the app still holds none, so the
        // sign-up session cookie set at step 1 names it.
        User u = user(r);
        if (u == null && r.s("safe_token").isEmpty() && r.sid != null) u = tokens.get(sessions.get(r.sid));
        if (u == null) return offline(r);
        if (op == 2) return realName(u, r.s("cust_name"), r.s("cust_identity"));
        String email = r.s("cust_email").trim();
        if (op == 3) {
            if (!email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) return no("请填写正确的邮箱地址");
            for (User o : users.values()) if (o != u && email.equalsIgnoreCase(o.email)) return no("该邮箱已被其他账户绑定");
            String code = newCode(email + "|email", u.id);
            System.out.println("Email code for " + email + " (user " + u.mobile + "): " + code);
            return ok("验证邮件已发送至" + email + "，请查收");
        }
        if (op == 4) {
            if (email.isEmpty() || r.s("cust_code").trim().isEmpty()) return no("请填写邮箱和邮件中的验证码");
            if (!useCode(email + "|email", r.s("cust_code").trim(), u.id)) return no("邮箱验证码错误或已过期");
            u.email = email;
            return ok("邮箱绑定成功");
        }
        return no("注册步骤错误");
    }

    private Object forget(Req r) {
        String mobile = r.s("phone");
        User u = users.get(mobile);
        if (u == null) return no("该手机号未注册");
        int step = r.i("step");
        if (step == 1) {
            if (!useCode(mobile + "|1003", r.s("code"), 0)) return no("验证码错误或已过期");
            forgetOk.put(mobile, now());
            return ok("验证成功");
        }
        if (step != 2) return no("参数错误");
        Long t = forgetOk.get(mobile);
        if (t == null || now() - t > CODE_TTL) return no("请先完成短信验证");
        String pwd = r.s("pwd");
        if (pwd.length() < 6 || pwd.length() > 16) return no("密码必须为6-16位字母或数字");
        u.pwd = pwd;
        forgetOk.remove(mobile);
        tokens.values().removeIf(x -> x == u);
        return ok("密码重置成功，请使用新密码登录");
    }

    private Object pwdChange(Req r) {
        User u = user(r);
        if (u == null) return offline(r);
        String old = r.s("psdold"), nw = r.s("psdnew");
        if (!u.pwd.equals(old)) return no("原登录密码错误");
        if (nw.length() < 6 || nw.length() > 16) return no("密码必须为6-16位字母或数字");
        if (nw.equals(old)) return no("新密码不能与原密码相同");
        u.pwd = nw;
        return ok("登录密码修改成功");
    }

    // ---- pay password (PAYPWD_SET / RESET; PAYPWD_CHECK is in api) ----
    private Object paySet(Req r) {
        User u = user(r);
        if (u == null) return offline(r);
        if (u.payPwd != null) return no("已设置支付密码，请通过修改支付密码更改");
        if (r.i("step") == 1) {
            if (!useCode(u.mobile + "|0027", r.s("code"), 0)) return no("验证码错误或已过期");
            u.paySetOk = now();
            return ok("验证成功");
        }
        if (now() - u.paySetOk > CODE_TTL) return no("请先完成短信验证");
        if (!r.s("pwd").matches("\\d{6}")) return no("支付密码必须为6位数字");
        u.payPwd = r.s("pwd");
        u.paySetOk = 0;
        return ok("支付密码设置成功");
    }

    private Object payReset(Req r) {
        User u = user(r);
        if (u == null) return offline(r);
        if (u.payPwd == null) return no("请先设置支付密码");
        Map<String, Object> phone = m("phone", u.mobile);
        switch (r.i("type")) {
            case 1:
                if (!u.payPwd.equals(r.s("old_pwd"))) return no("原支付密码错误");
                u.payResetOk = now();
                return ok("验证成功", "data", phone);
            case 2:
                if (r.i("step") != 3) return ok("", "data", phone);
                if (!useCode(u.mobile + "|0026", r.s("code"), 0)) return no("验证码错误或已过期");
                u.payResetOk = now();
                return ok("验证成功", "data", phone);
            case 3: case 4:
                if (now() - u.payResetOk > CODE_TTL) return no("请先验证原支付密码或短信验证码");
                String nw = r.s("new_pwd");
                if (!nw.matches("\\d{6}")) return no("支付密码必须为6位数字");
                if (nw.equals(u.payPwd)) return no("新支付密码不能和旧支付密码相同");
                u.payPwd = nw;
                u.payResetOk = 0;
                return ok("支付密码修改成功", "data", phone);
            default: return no("参数错误");
        }
    }

    private static String payPwdError(User u, String pwd) {
        if (u.payPwd == null) return "请先设置支付密码";
        return u.payPwd.equals(pwd) ? null : "支付密码错误";
    }

    // ---- account, recharge, withdraw ----
    private Object money(Req r) {
        User u = user(r);
        if (u == null) return offline(r);
        double held = 0, profit = 0;
        for (Invest i : invests) if (i.user == u) { held += i.money; profit += i.profit; }
        return ok("", "fund_balance", u.balance, "cust_name", u.name, "cust_pic", u.avatar, "totalMoney", r2(u.balance + held),
                "canMoney", u.balance, "totalProfit", r2(profit), "principal", r2(held));
    }

    private Object myCenter(Req r) {
        if (badToken(r)) return offline(r);
        User u = user(r);
        Version v = newest();
        boolean newer = v.version_code > r.i("app_version");
        long usable = u == null ? 0 : u.coupons.stream().filter(c -> !c.used && c.until > now()).count();
        String card = u == null ? "登录后查看" : u.cards.isEmpty() ? "未绑定" : u.cards.get(0).bank.bank_name + " 尾号" + tail(u.cards.get(0).number);
        List<Map<String, Object>> rows = new ArrayList<>();
        rows.add(row(u == null ? "登录后查看" : "¥" + fmt(u.balance), 0));
        rows.add(row(card, u == null || !u.cards.isEmpty() ? 100 : 0));
        rows.add(row(u == null ? "登录后查看" : usable + "张可用", usable > 0 ? 0 : 100));
        rows.add(row(seed.company.get("kf_tel"), 100));
        rows.add(row(newer ? "发现新版本 " + v.version_name : "已是最新版本", newer ? 0 : 100));
        rows.add(row("", 100));
        rows.add(row("", 100));
        return ok("", "data", rows);
    }

    private static Map<String, Object> row(String mark, int color) { return m("mark", mark, "status", 1, "color", color); }

    private Object tradingRecord(Req r) {
        User u = user(r);
        if (u == null) return offline(r);
        double withdrawn = 0;
        List<Map<String, Object>> l = new ArrayList<>();
        for (Trade t : u.trades) {
            if (t.mold.startsWith("提现")) withdrawn += t.money;
            l.add(0, m("capital_businessId", t.no, "capital_date", date(t.time, "yyyy-MM-dd HH:mm:ss"), "capital_mold", t.mold,
                    "capital_money", t.money, "capital_type", t.in ? "1" : "2", "balance_money", t.after));
        }
        return ok("", "balance", u.balance, "frost", 0, "withdraw", r2(withdrawn), "data", l);
    }

    private double[] limits(User u) {
        Bank b = u.cards.isEmpty() ? null : u.cards.get(0).bank;
        double every = b == null ? seed.recharge_limit.every_money : b.every_money, day = b == null ? seed.recharge_limit.day_money : b.day_money;
        String today = date(now(), "yyyy-MM-dd");
        for (Trade t : u.trades) if (t.mold.startsWith("充值") && date(t.time, "yyyy-MM-dd").equals(today)) day -= t.money;
        return new double[]{every, Math.max(0, r2(day))};
    }

    private Object limitMoney(Req r) {
        User u = user(r);
        if (u == null) return offline(r);
        double[] l = limits(u);
        return ok("", "every_money", l[0], "can_money", l[1]);
    }

    private Object canPay(Req r) {
        User u = user(r);
        if (u == null) return offline(r);
        int type = r.i("type");
        if (type < 2 || type > 4) return no("交易类型错误");
        if (u.name == null) return no("请先完成实名认证");
        return ok("可以交易");
    }

    private Object payAction(Req r) {
        User u = user(r);
        if (u == null) return offline(r);
        int op = r.i("operation");
        double money = r2(r.d("money"));
        if (op != 1 && op != 2) return no("交易类型错误");
        if (money <= 0) return no("金额错误");
        if (u.cards.isEmpty()) return no("请先绑定银行卡");
        String err = payPwdError(u, r.s("pwd"));
        if (err != null) return no(err);
        Card c = u.cards.get(0);
        String via = c.bank.bank_name + " 尾号" + tail(c.number);
        if (op == 1) {
            double[] l = limits(u);
            if (money > l[0]) return no("超出单笔充值限额" + fmt(l[0]) + "元");
            if (money > l[1]) return no("超出今日充值限额，今日还可充值" + fmt(l[1]) + "元");
            u.balance = r2(u.balance + money);
            trade(u, "充值-" + via, money, true);
            return ok("充值成功");
        }
        if (money > u.balance) return no("账户余额不足");
        Fee f = seed.withdraw_fee;
        double fee = Math.min(f.max_poundage, Math.max(f.min_poundage, Math.ceil(f.ratio_poundage * money)));
        u.balance = r2(u.balance - money);
        trade(u, "提现-" + via + " (手续费" + fmt(fee) + "元)", money, false);
        return ok("提现申请成功，到账" + fmt(Math.max(0, money - fee)) + "元");
    }

    // ---- bank cards ----
    private Object cardList(Req r) {
        User u = user(r);
        if (u == null) return offline(r);
        List<Map<String, Object>> l = new ArrayList<>();
        for (Card c : u.cards)
            l.add(m("cust_name", u.name, "bc_bankcard", tail(c.number), "phone", c.phone, "bank_image", c.bank.bank_image,
                    "back_img", c.bank.back_img, "bc_bankname", c.bank.bank_name, "bank_color", c.bank.bank_color,
                    "every_money", fmt(c.bank.every_money) + "元", "day_money", fmt(c.bank.day_money) + "元", "bc_id", c.id));
        return ok("", "data", l);
    }

    private Object bindCard(Req r) {
        User u = user(r);
        if (u == null) return offline(r);
        if (r.i("operation") == 1) {
            boolean removed = u.cards.removeIf(c -> c.id == r.i("bc_id"));
            return removed ? ok("银行卡解绑成功") : no("银行卡不存在");
        }
        if (r.i("operation") != 2) return no("参数错误");
        String num = r.s("bank_num").replace(" ", ""), phone = r.s("bank_phone");
        if (u.name == null) return no("请先完成实名认证");
        if (!u.cards.isEmpty()) return no("暂只支持绑定一张银行卡");
        if (!num.matches("\\d{16,19}")) return no("银行卡号格式错误");
        if (!phone.matches("1\\d{10}")) return no("请输入11位且正确的预留手机号码");
        for (Bank b : seed.banks)
            for (String bin : b.bins)
                if (num.startsWith(bin)) {
                    Card c = new Card();
                    c.id = ++seq; c.bank = b; c.number = num; c.phone = phone;
                    u.cards.add(c);
                    return ok("银行卡绑定成功");
                }
        return no("暂不支持该银行的银行卡");
    }

    private Object banks(Req r) {
        if (!"bank".equals(r.s("method"))) return no("参数错误");
        List<Map<String, Object>> l = new ArrayList<>();
        for (Bank b : seed.banks) l.add(m("id", b.id, "bank_name", b.bank_name, "bank_id", b.bank_id, "bank_image", b.bank_image));
        return ok("", "data", l);
    }

    // ---- user info ----
    private Object userInfo(Req r) {
        User u = user(r);
        if (u == null) return offline(r);
        int sex = u.identity == null || u.identity.length() != 18 ? 0 : (u.identity.charAt(16) - '0') % 2 == 1 ? 1 : 2;
        return ok("", "data", m("uid", String.valueOf(u.id), "avatar", u.avatar, "sex", sex, "name", u.name,
                "phone", u.mobile, "email", u.email));
    }

    private Object baseInfo(Req r) {
        User u = user(r);
        if (u == null) return offline(r);
        if (r.i("operation") == 2) {
            JsonObject d = r.j.has("data") && r.j.get("data").isJsonObject() ? r.j.getAsJsonObject("data") : new JsonObject();
            return realName(u, str(d.get("cust_name")), str(d.get("cust_identity")));
        }
        int edit = u.name == null ? 1 : 0;
        String id = u.identity == null ? "" : u.identity.length() != 18 ? u.identity : u.identity.substring(0, 4) + "**********" + u.identity.substring(14);
        return ok("", "data", Arrays.asList(
                m("id", "cust_name", "key", "真实姓名", "value", u.name == null ? "" : u.name, "type", 2, "edit_mark", edit),
                m("id", "cust_identity", "key", "身份证号", "value", id, "type", 2, "edit_mark", edit),
                m("id", "phone", "key", "手机号码", "value", mask(u.mobile), "type", 2, "edit_mark", 0),
                m("id", "email", "key", "电子邮箱", "value", u.email == null ? "未绑定" : u.email, "type", 2, "edit_mark", 0)));
    }

    private Object realName(User u, String name, String id) {
        if (u.name != null) return no("实名信息已提交，不可修改");
        if (!name.trim().matches("[\\u4e00-\\u9fa5]+")) return no("请输入真实姓名");
        if (!id.trim().matches("\\d{17}[\\dXx]")) return no("请输入18位身份证号码");
        u.name = name.trim();
        u.identity = id.trim().toUpperCase(Locale.ROOT);
        return ok("实名认证成功");
    }

    private Object feedback(Req r) {
        if (badToken(r)) return offline(r);
        String content = r.s("content").trim();
        if (content.isEmpty()) return no("反馈内容不能为空");
        User u = user(r);
        feedback.add(m("mobile", u == null ? null : u.mobile, "content", content, "time", date(now(), "yyyy-MM-dd HH:mm:ss")));
        return ok("感谢您的反馈，我们会尽快处理");
    }

    private Object avatar(Req r) {
        User u = user(r);
        if (u == null) return offline(r);
        String key = r.files.containsKey("data1") ? "data1" : r.files.keySet().stream().findFirst().orElse(null);
        if (key == null || r.files.get(key).length == 0) return no("请选择头像图片");
        String name = r.fileNames.get(key), ext = name.contains(".") ? name.substring(name.lastIndexOf('.')).toLowerCase(Locale.ROOT) : ".jpg";
        String path = "/Upload/UploadHead/" + u.id + "_" + (++seq) + ext;
        files.put(path, r.files.get(key));
        u.avatar = path;
        uploads.add(m("kind", "avatar", "mobile", u.mobile, "path", path, "file", name, "size", r.files.get(key).length));
        return ok("头像上传成功");
    }

    private Object logUpload(Req r) {
        byte[] data = r.files.get("data");
        if (data == null) return no("没有日志文件");
        Map<String, Object> x = m("kind", "log", "file", r.fileNames.get("data"), "size", data.length,
                "text", new String(data, StandardCharsets.UTF_8));
        x.putAll(r.parts);
        uploads.add(x);
        return ok("日志上传成功");
    }

    private Object upgrade(Req r) {
        Version v = newest();
        int status = v.version_code > r.i("version") ? (v.force ? 2 : 1) : 0;
        List<Map<String, Object>> data = new ArrayList<>();
        for (String c : v.contents) data.add(m("content", c));
        return ok("", "status", status, "title_version", v.title, "url_version", baseUrl() + "app/download/" + v.file,
                "version_name", v.version_name, "data", data);
    }

    private Version newest() {
        return seed.versions.stream().max(Comparator.comparingInt(v -> v.version_code)).orElseThrow();
    }

    // ---- home: ads, banners, notices, products ----
    private Object ads() {
        Ad a = seed.splash;
        return ok("", "img_url", a.img_url, "img_link", link(a.img_link), "title", a.title);
    }

    private Object banners() {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Ad a : seed.banners) l.add(m("img_url", a.img_url, "img_link", link(a.img_link), "title", a.title));
        return ok("", "data", l);
    }

    private Object notices() {
        List<Map<String, Object>> l = new ArrayList<>();
        for (String t : seed.notice.texts) l.add(m("textContent", t));
        return ok("", "image", imageUrl() + seed.notice.image, "data", l);
    }

    private Product product(int id) {
        for (Product p : seed.products) if (p.invest_id == id) return p;
        return null;
    }

    /** 1 open, 2 sold out, 3 closed. */
    private int status(Product p) {
        return p.can_money <= 0 ? 2 : now() > started + p.open_days * DAY ? 3 : 1;
    }

    private Object productList() {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Product p : seed.products) {
            long n = invests.stream().filter(i -> i.p == p).count();
            l.add(m("image", p.image, "invest_category", p.invest_category, "invest_rate", p.invest_rate, "invest_time_limit", p.invest_time_limit,
                    "invest_total_amount", p.invest_total_amount, "can_count", n, "invest_type_id", p.invest_type_id, "invest_id", p.invest_id,
                    "progress", r2(100 * (1 - p.can_money / p.invest_total_amount))));
        }
        return ok("", "data", l);
    }

    private Object productLab(Req r) {
        Product p = product(r.i("invest_id"));
        if (p == null) return no("项目不存在");
        long left = Math.max(0, (started + p.open_days * DAY - now()) / 1000);
        return ok("", "data", m("invest_id", p.invest_id, "invest_status_id", status(p), "invest_title", p.invest_title,
                "invest_time_limit", p.invest_time_limit, "invest_rate", p.invest_rate, "create_time", p.create_time,
                "active_time", status(p) == 1 ? left : 0, "can_money", p.can_money));
    }

    /** which: 0 detail text, 1 portfolio, 2 rate condition, 3 profit text. */
    private Object productText(Req r, int which) {
        Product p = product(r.i("invest_id"));
        if (p == null) return no("项目不存在");
        List<Map<String, Object>> l = new ArrayList<>();
        String example = "投资10,000.00元，期满预期收益" + fmt(10000 * p.invest_rate / 100 * p.invest_time_limit / 12) + "元";
        if (which == 0) {
            l.add(nc("项目名称", p.invest_title));
            l.add(nc("年化收益", p.invest_rate + "%"));
            l.add(nc("项目期限", p.invest_time_limit + "个月"));
            l.add(nc("项目总额", fmt(p.invest_total_amount) + "元"));
            l.add(nc("剩余可投", fmt(p.can_money) + "元"));
            l.add(nc("起投金额", fmt(p.min_money) + "元"));
            l.add(nc("募集截止", date(started + p.open_days * DAY, "yyyy-MM-dd HH:mm")));
        }
        List<Map<String, String>> from = which == 0 ? p.details : which == 1 ? p.portfolio : which == 2 ? seed.rate_conditions : seed.profit_text;
        for (Map<String, String> x : from) l.add(new LinkedHashMap<>(x));
        if (which == 2) l.add(m("name", "本项目收益", "content", "年化" + p.invest_rate + "%，期限" + p.invest_time_limit + "个月", "example", example));
        if (which == 3) l.add(nc("收益计算", "预期收益 = 投资金额 × 年化收益率 × 期限(月) ÷ 12；" + example));
        return ok("", "data", l);
    }

    private Object investLog(Req r) {
        Product p = product(r.i("invest_id"));
        if (p == null) return no("项目不存在");
        List<Map<String, Object>> l = new ArrayList<>();
        for (Invest i : invests)
            if (i.p == p) l.add(0, m("invest_time", date(i.time, "yyyy-MM-dd HH:mm:ss"), "cust_name", i.user.name == null ? "***" : i.user.name.charAt(0) + "**",
                    "invest_money", fmt(i.money), "cust_identity", mask(i.user.mobile)));
        return l.isEmpty() ? no("暂无投资记录") : ok("", "data", l);
    }

    // ---- buying ----
    static class Quote { String err; Product p; double money, pay, profit, extra; Coupon coupon; }

    private Quote quote(User u, Req r) {
        Quote q = new Quote();
        q.p = product(r.i("invest_id"));
        q.money = r2(r.d("invest_money"));
        int sendlog = r.i("sendlog_id");
        if (q.p == null) q.err = "项目不存在";
        else if (status(q.p) != 1) q.err = status(q.p) == 2 ? "该项目已满标" : "该项目已截止募集";
        else if (q.money <= 0) q.err = "请输入购买金额";
        else if (q.money < q.p.min_money) q.err = "起投金额为" + fmt(q.p.min_money) + "元";
        else if (q.money > q.p.can_money) q.err = "可购买金额不足，剩余" + fmt(q.p.can_money) + "元";
        if (q.err != null || sendlog == 0) { if (q.err == null) calc(q); return q; }
        for (Coupon c : u == null ? Collections.<Coupon>emptyList() : u.coupons) if (c.id == sendlog) q.coupon = c;
        if (q.coupon == null || q.coupon.used || q.coupon.until < now()) q.err = "优惠券不可用";
        else if (q.money < q.coupon.tpl.coupon_min_investmoney) q.err = "投资金额未满足优惠券使用条件";
        else if (q.p.invest_time_limit < q.coupon.tpl.coupon_min_limittime) q.err = "该项目期限不满足优惠券使用条件";
        else calc(q);
        return q;
    }

    private static void calc(Quote q) {
        int t = q.coupon == null ? 0 : q.coupon.tpl.coupon_type;
        double cm = q.coupon == null ? 0 : q.coupon.tpl.coupon_money;
        q.extra = t == 1 ? cm : 0;
        q.profit = r2(q.money * (q.p.invest_rate + q.extra) / 100 * q.p.invest_time_limit / 12 + (t == 2 ? cm : 0));
        q.pay = r2(q.money - (t == 3 ? cm : 0));
    }

    private Object profit(Req r) {
        if (badToken(r)) return offline(r);
        Quote q = quote(user(r), r);
        return q.err != null ? no(q.err) : ok("", "data", m("principal", q.pay, "profit", q.profit));
    }

    private Object paySubmit(Req r) {
        User u = user(r);
        if (u == null) return offline(r);
        Quote q = quote(u, r);
        if (q.err != null) return no(q.err);
        if (u.name == null) return no("请先完成实名认证");
        String err = payPwdError(u, r.s("pwd"));
        if (err != null) return no(err);
        if (q.pay > u.balance) return no("账户余额不足，请先充值（需支付" + fmt(q.pay) + "元，余额" + fmt(u.balance) + "元）");
        u.balance = r2(u.balance - q.pay);
        q.p.can_money = r2(q.p.can_money - q.money);
        if (q.coupon != null) { q.coupon.used = true; q.coupon.usedAt = now(); }
        Invest i = new Invest();
        i.id = ++seq; i.user = u; i.p = q.p; i.money = q.money; i.pay = q.pay; i.extra = q.extra;
        i.profit = q.profit; i.coupon = q.coupon; i.time = now(); i.repayment = r.i("repayment_id") == 1 ? 1 : 2;
        invests.add(i);
        trade(u, "投资-" + q.p.invest_title, q.pay, false);
        return ok("购买成功，投资" + fmt(q.money) + "元，预期收益" + fmt(q.profit) + "元");
    }

    private Object appPay(Req r) {
        User u = user(r);
        if (u == null) return offline(r);
        Order o = orders.get(r.s("merorderno"));
        if (o == null || !o.c.type.equals(r.s("type"))) return no("订单不存在");
        if (o.paidBy != null) return no("订单已支付");
        if (u.name == null) return no("请先完成实名认证");
        String err = payPwdError(u, r.s("cust_pwd_pay"));
        if (err != null) return no(err);
        if (o.c.money > u.balance) return no("账户余额不足，请先充值");
        u.balance = r2(u.balance - o.c.money);
        o.paidBy = u;
        trade(u, "活动支付-" + o.c.title, o.c.money, false);
        return ok("支付成功");
    }

    // ---- records ----
    private Object reCast(Req r) {
        User u = user(r);
        if (u == null) return offline(r);
        double held = 0, profit = 0;
        List<Map<String, Object>> list = new ArrayList<>();
        for (Invest i : invests) {
            if (i.user != u) continue;
            held += i.money; profit += i.profit;
            if (status(i.p) != 1 || i.p.can_money < i.money) continue;
            List<Map<String, Object>> usable = new ArrayList<>();
            for (Coupon c : u.coupons)
                if (!c.used && c.until > now() && c.tpl.coupon_min_limittime <= i.p.invest_time_limit && c.tpl.coupon_min_investmoney <= i.money) usable.add(coupon(c));
            list.add(m("recast_list", Arrays.asList(m("value", i.p.invest_title),
                            m("value", i.p.invest_rate + "%", "value2", i.extra > 0 ? "+" + i.extra + "%" : ""),
                            m("value", i.p.invest_time_limit + "个月"), m("value", date(i.time, "yyyy-MM-dd"))),
                    "data_list", m("invest_id", i.p.invest_id, "invest_money", i.money), "coupon_list", usable));
        }
        return ok("", "data", m("invest_capital", String.format(Locale.US, "%.2f", held), "earnings", String.format(Locale.US, "%.2f", profit)), "list", list);
    }

    private Object recordList(Req r) {
        User u = user(r);
        if (u == null) return offline(r);
        List<Map<String, Object>> l = new ArrayList<>();
        for (Invest i : invests)
            if (i.user == u) l.add(m("id", i.id, "name", i.p.invest_title, "title", i.p.invest_title, "type", 0, "data", Arrays.asList(
                    kv("投资金额", fmt(i.money)), kv("预期收益", fmt(i.profit)), kv("已获收益", "0.00"),
                    kv("期限", String.valueOf(i.p.invest_time_limit)), kv("投资时间", date(i.time, "yyyy-MM-dd HH:mm")))));
        if (l.isEmpty()) return no("暂无投资记录");
        l.add(0, m("id", 0, "name", "投资中 (" + l.size() + "笔)", "type", 1));
        return ok("", "data", l);
    }

    private Object recordDetail(Req r) {
        User u = user(r);
        if (u == null) return offline(r);
        Invest i = invests.stream().filter(x -> x.user == u && x.id == r.i("invest_detail_id")).findFirst().orElse(null);
        if (i == null) return no("投资记录不存在");
        int n = i.p.invest_time_limit, periods = i.repayment == 1 ? n : 1;
        List<Map<String, Object>> plan = new ArrayList<>();
        Calendar cal = Calendar.getInstance();
        for (int k = 1; k <= periods; k++) {
            cal.setTimeInMillis(i.time);
            cal.add(Calendar.MONTH, i.repayment == 1 ? k : n);
            plan.add(m("period_number", k + "/" + periods, "recovery_money", fmt(k == periods ? i.money : 0),
                    "invest_interest", fmt(i.profit / periods), "end_time", date(cal.getTimeInMillis(), "yyyy-MM-dd"), "profit_time", "未发放"));
        }
        return ok("", "data", m("expire_profit", fmt(i.profit), "invest_detail_id", i.id, "invest_id", i.p.invest_id,
                "invest_money", fmt(i.money), "invest_status", "投资中", "sum_profit", "0.00"), "data_list", plan);
    }

    // ---- coupons ----
    private Map<String, Object> coupon(Coupon c) {
        CouponTpl t = c.tpl;
        return m("sendlog_id", c.id, "coupon_type", t.coupon_type, "coupon_money", t.coupon_money, "coupon_min_limittime", t.coupon_min_limittime,
                "coupon_min_investmoney", t.coupon_min_investmoney, "time", "有效期至" + date(c.until, "yyyy-MM-dd"),
                "remark", "单笔投资满" + fmt(t.coupon_min_investmoney) + "元，期限" + t.coupon_min_limittime + "个月及以上可用", "type", t.name);
    }

    private Object couponList(Req r) {
        User u = user(r);
        if (u == null) return offline(r);
        int tab = r.i("coupon_type");
        List<Map<String, Object>> l = new ArrayList<>();
        for (Coupon c : u.coupons) {
            int s = c.used ? 2 : c.until < now() ? 3 : 1;
            if (s == tab) l.add(coupon(c));
        }
        return ok("", "data", l);
    }

    private Object couponDetail(Req r) {
        User u = user(r);
        if (u == null) return offline(r);
        Coupon c = u.coupons.stream().filter(x -> x.id == r.i("sendlog_id")).findFirst().orElse(null);
        if (c == null) return no("优惠券不存在");
        CouponTpl t = c.tpl;
        String value = t.coupon_type == 1 ? "年化加息" + t.coupon_money + "%" : fmt(t.coupon_money) + "元";
        String state = c.used ? "已使用 (" + date(c.usedAt, "yyyy-MM-dd HH:mm") + ")" : c.until < now() ? "已过期" : "未使用";
        return ok("", "data", Arrays.asList(nc("名称", t.name), nc("面值", value), nc("起投金额", fmt(t.coupon_min_investmoney) + "元"),
                nc("适用项目", t.coupon_min_limittime + "个月及以上"), nc("有效期至", date(c.until, "yyyy-MM-dd HH:mm")),
                nc("状态", state), nc("来源", "注册奖励")));
    }

    private Object buyCoupons(Req r) {
        User u = user(r);
        if (u == null) return offline(r);
        Product p = product(r.i("invest_id"));
        if (p == null) return no("项目不存在");
        List<Map<String, Object>> l = new ArrayList<>();
        for (Coupon c : u.coupons)
            if (!c.used && c.until > now() && c.tpl.coupon_min_limittime <= p.invest_time_limit) l.add(coupon(c));
        return ok("", "data", m("array_coupon", l));
    }

    // ---- pages, images, package ----
    private String page(String path, Req r) throws IOException {
        String name = path.startsWith("support/view/") ? path.substring(13).replaceFirst("\\.php$", "") : "security";
        if (!name.matches("[\\w-]+")) return null;
        Path f = dir.resolve("pages").resolve(name + ".html");
        if (!Files.isRegularFile(f)) return null;
        String html = Files.readString(f, StandardCharsets.UTF_8);
        Map<String, Object> v = new HashMap<>();
        if (name.equals("app_carnival")) {
            int id = 0;
            try { id = Integer.parseInt(r.query.getOrDefault("id", "0")); } catch (NumberFormatException ignored) { }
            Carnival c = null;
            for (Carnival x : seed.carnival) if (x.id == id) c = x;
            if (c == null) return null;
            Order o = new Order();
            o.no = "C" + date(now(), "yyyyMMddHHmmss") + (++seq); o.c = c;
            orders.put(o.no, o);
            v = m("title", c.title, "text", c.text, "money", String.format(Locale.US, "%.2f", c.money), "type", c.type, "order", o.no);
        } else if (name.equals("app_contract")) {
            User u = user(r);
            Invest i = invests.stream().filter(x -> x.user == u && x.id == r.i("invest_detail_id")).findFirst().orElse(null);
            if (i == null) return page("support/view/app_contract_static.php", r);
            v = m("no", i.id, "name", i.user.name, "identity", i.user.identity, "mobile", mask(i.user.mobile), "title", i.p.invest_title,
                    "money", fmt(i.money), "rate", i.p.invest_rate + i.extra, "months", i.p.invest_time_limit, "date", date(i.time, "yyyy-MM-dd"),
                    "profit", fmt(i.profit));
        }
        for (Map.Entry<String, Object> e : v.entrySet()) html = html.replace("{{" + e.getKey() + "}}", esc(String.valueOf(e.getValue())));
        return html;
    }

    private void icon(HttpExchange ex, String path) throws IOException {
        byte[] stored;
        synchronized (this) { stored = files.get(path); }
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        if (stored != null) send(ex, 200, ext.equals("png") ? "image/png" : ext.equals("gif") ? "image/gif" : "image/jpeg", stored);
        else send(ex, 200, "image/png", Files.readAllBytes(dir.resolve("icon.png")));
    }

    private void download(HttpExchange ex, String file) throws IOException {
        Version v = seed.versions.stream().filter(x -> x.file.equals(file)).findFirst().orElse(null);
        if (v == null) { send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8)); return; }
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(b)) {
            z.putNextEntry(new ZipEntry("README.txt"));
            z.write(("Placeholder package of version " + v.version_name + " (" + v.version_code + ")\n" + String.join("\n", v.contents))
                    .getBytes(StandardCharsets.UTF_8));
            z.closeEntry();
        }
        send(ex, 200, "application/vnd.android.package-archive", b.toByteArray());
    }

    // ---- state helpers ----
    private User addUser(String mobile, String pwd, int platform) {
        User u = new User();
        u.id = ++seq; u.mobile = mobile; u.pwd = pwd; u.platform = platform;
        for (CouponTpl t : seed.register_coupons) {
            Coupon c = new Coupon();
            c.id = ++seq; c.tpl = t; c.until = now() + t.valid_days * DAY;
            u.coupons.add(c);
        }
        users.put(mobile, u);
        return u;
    }

    private String token(User u) {
        String t = hex(16);
        tokens.put(t, u);
        return t;
    }

    private void trade(User u, String mold, double money, boolean in) {
        Trade t = new Trade();
        t.no = "T" + date(now(), "yyyyMMddHHmmss") + (++seq); t.time = now(); t.mold = mold; t.money = r2(money); t.in = in; t.after = u.balance;
        u.trades.add(t);
    }

    private String newCode(String key, int owner) {
        Code c = new Code();
        c.code = String.format("%06d", rnd.nextInt(1_000_000)); c.owner = owner; c.time = now();
        codes.put(key, c);
        return c.code;
    }

    private boolean useCode(String key, String code, int owner) {
        Code c = codes.get(key);
        if (c == null || c.used || c.owner != owner || now() - c.time > CODE_TTL || !c.code.equals(code.trim())) return false;
        c.used = true;
        return true;
    }

    private User user(Req r) { return tokens.get(r.s("safe_token")); }
    private boolean badToken(Req r) { return !r.s("safe_token").isEmpty() && user(r) == null; }
    private static Map<String, Object> offline(Req r) {
        return m("state", -1, "message", r.s("safe_token").isEmpty() ? "请先登录" : "登录已失效，请重新登录");
    }

    private String link(String l) { return l == null || l.isEmpty() || l.startsWith("http") ? l : baseUrl() + l; }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        rnd.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    // ---- small utilities ----
    private static long now() { return System.currentTimeMillis(); }
    private static double r2(double x) { return Math.round(x * 100) / 100.0; }
    private static String fmt(double x) { return String.format(Locale.US, "%,.2f", x); }
    private static String date(long t, String p) { return new SimpleDateFormat(p, Locale.US).format(new Date(t)); }
    private static String mask(String mobile) { return mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile; }
    private static String tail(String n) { return n.length() > 4 ? n.substring(n.length() - 4) : n; }
    private static String str(JsonElement e) { return e == null || e.isJsonNull() ? "" : e.getAsString(); }
    private static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;"); }
    private static Map<String, Object> kv(String k, String v) { return m("key", k, "value", v); }
    private static Map<String, Object> nc(String n, String c) { return m("name", n, "content", c); }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, Object> ok(String msg, Object... kv) {
        Map<String, Object> m = m("state", 1, "message", msg);
        m.putAll(m(kv));
        return m;
    }

    private static Map<String, Object> no(String msg) { return m("state", 0, "message", msg); }
    private static Map<String, Object> put(Map<String, Object> m, String k, Object v) { m.put(k, v); return m; }

    /** One request: the decrypted entity, the other query values, multipart parts and the sign-up cookie. */
    static final class Req {
        JsonObject j = new JsonObject();
        final Map<String, String> query = new HashMap<>(), parts = new LinkedHashMap<>(), fileNames = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        String sid, setCookie, bad;

        Req(HttpExchange ex) throws IOException {
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) for (String kv : raw.split("&")) {
                int e = kv.indexOf('=');
                if (e > 0) query.put(kv.substring(0, e), URLDecoder.decode(kv.substring(e + 1), StandardCharsets.UTF_8));
            }
            String req = query.get("request");
            if (req != null) {
                try {
                    Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
                    c.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY.getBytes(StandardCharsets.UTF_8))));
                    j = JsonParser.parseString(new String(c.doFinal(Base64.getDecoder().decode(req.trim())), StandardCharsets.UTF_8)).getAsJsonObject();
                } catch (Exception e) {
                    bad = "请求数据无法解析";
                }
            }
            String cookie = ex.getRequestHeaders().getFirst("Cookie");
            Matcher cm = cookie == null ? null : Pattern.compile("(?:^|;\\s*)RSESSID=([0-9a-f]+)").matcher(cookie);
            if (cm != null && cm.find()) sid = cm.group(1);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
                byte[] body;
                try (InputStream in = ex.getRequestBody()) { body = in.readAllBytes(); }
                if (bm.find()) multipart(body, bm.group(1));
            }
        }

        private void multipart(byte[] body, String boundary) {
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), sep = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) break;
                start += 2;
                int next = indexOf(body, delim, start), head = indexOf(body, sep, start);
                if (next < 0 || head < 0 || head > next) break;
                String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
                byte[] data = Arrays.copyOfRange(body, head + 4, Math.max(head + 4, next - 2));
                String name = attr(headers, "name"), file = attr(headers, "filename");
                if (name != null) {
                    if (file != null) { files.put(name, data); fileNames.put(name, file); }
                    else parts.put(name, new String(data, StandardCharsets.UTF_8));
                }
                pos = next;
            }
        }

        private static String attr(String headers, String key) {
            Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
            return m.find() ? m.group(1) : null;
        }

        private static int indexOf(byte[] a, byte[] b, int from) {
            outer:
            for (int i = from; i <= a.length - b.length; i++) {
                for (int k = 0; k < b.length; k++) if (a[i + k] != b[k]) continue outer;
                return i;
            }
            return -1;
        }

        String s(String k) { return str(j.get(k)); }

        int i(String k) {
            try { return j.get(k).getAsInt(); } catch (Exception e) { return 0; }
        }

        double d(String k) {
            try { return j.get(k).getAsDouble(); } catch (Exception e) { return 0; }
        }
    }
}
