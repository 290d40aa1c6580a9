/*
 * Stand-in for the app's backend (NOT the real server): the in-memory state, rebuilt from the
 * seed data at every start. Users, tokens, SMS codes, captchas, real-name codes,
 * addresses, regions, coupons, stored files and search history live here; the catalogue (shops,
 * categories, products, comments, home pages) lives in Catalogue. Order state lives in
 * Orders (kept in `extras` under "orders").
 *
 * Static hooks for tests: lastSmsCode(phone), lastSmsCode(phone, type), lastCaptchaText(),
 * captchaTextFor(token). All access happens under the State's monitor (the server synchronises
 * every request on it); the static hooks synchronise too.
 */
package standin.server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class State {

    private static volatile State current;

    /** The state of the running (last started) server. */
    public static State get() {
        State s = current;
        if (s == null) throw new IllegalStateException("stand-in server not started");
        return s;
    }

    static void reset(StandInServer server) { current = new State(server); }

    // ---- test hooks ----

    /** The latest SMS code issued to this phone (any type: login, register, realName), or null. */
    public static String lastSmsCode(String phone) {
        State s = get();
        synchronized (s) {
            SmsCode c = s.lastSmsByPhone.get(phone);
            return c == null ? null : c.code;
        }
    }

    /** The latest SMS code issued to this phone for this type ("login", "realName"), or null. */
    public static String lastSmsCode(String phone, String type) {
        State s = get();
        synchronized (s) {
            SmsCode c = s.smsCodes.get(phone + "|" + type);
            return c == null ? null : c.code;
        }
    }

    /** Text of the captcha image served last (to anybody), or null. */
    public static String lastCaptchaText() {
        State s = get();
        synchronized (s) { return s.lastCaptcha; }
    }

    /** Text of the captcha issued for this token (or client IP when no token was sent), or null. */
    public static String captchaTextFor(String tokenOrIp) {
        State s = get();
        synchronized (s) {
            Captcha c = s.captchas.get(tokenOrIp);
            return c == null ? null : c.text;
        }
    }

    // ---- entities ----

    public static final class User {
        public String uid;
        public String telephone;
        public String alipayUid;
        public long created;
        /** 0 未实名, 1 认证中, 2 已实名, 3 认证失败, 4 认证不一致 */
        public int certStatus;
        public String certName;
        public String certIdCard;
        /** identity photo URLs by upload type 1-6 (index 0 unused) */
        public final String[] photos = new String[7];
        public boolean newPackageTaken;
    }

    public static final class SmsCode {
        public String code; public long expiry; public long sentAt;
    }

    public static final class Captcha { public String text; public long expiry; }

    public static final class RealnameCode {
        public String key, mobile, time, smsCode; public long expiry;
    }

    public static final class Address {
        public int id;
        public String uid;
        public String province, city, area, provinceStr, cityStr, areaStr, street, realname, telephone;
        public int isDefault;
        public long created;

        public Wire.ResponseAddress toWire() {
            Wire.ResponseAddress a = new Wire.ResponseAddress();
            a.id = id; a.province = province; a.city = city; a.area = area;
            a.provinceStr = provinceStr; a.cityStr = cityStr; a.areaStr = areaStr;
            a.street = street; a.telephone = telephone; a.realname = realname; a.isDefault = isDefault;
            return a;
        }

        /** One display line: names joined, then the street. */
        public String fullText() { return provinceStr + cityStr + areaStr + street; }
    }

    public static final class CouponTemplate {
        public String couponId, name;
        public double value, minPurchase;
        /** validity in days from claiming (used when fixedStart/fixedEnd are null) */
        public int duration;
        public Date fixedStart, fixedEnd;
        /** null = platform coupon */
        public String shopId, shopName;
        public boolean inNewUserPackage;
        public String exchangeCode;
        /** products whose detail page offers this coupon for claiming (shop coupons: allCoupons) */
        public final List<String> claimableIn = new ArrayList<String>();

        public Wire.ResponseCoupon toWire() {
            Wire.ResponseCoupon c = new Wire.ResponseCoupon();
            c.id = 0; c.couponId = couponId; c.name = name; c.minPurchase = minPurchase; c.value = value;
            c.duration = duration;
            c.start = fixedStart == null ? null : Api.dashTime(fixedStart);
            c.end = fixedEnd == null ? null : Api.dashTime(fixedEnd);
            c.shopId = shopId; c.shopName = shopName; c.scope = shopId == null ? 0 : 1;
            return c;
        }
    }

    public static final class UserCoupon {
        public long id;
        public String uid;
        public String couponId;
        public long obtainedAt, start, end;
        public boolean used;
        public String usedOnOrderId;

        /** 0 unused, 1 used, 2 expired (end passed) */
        public int status() { return used ? 1 : (end < Api.now() ? 2 : 0); }
    }

    public static final class StoredFile {
        public String id, name, contentType; public byte[] bytes;
    }

    public static final class HistoryWord { public int id; public String word; public long time; }

    // ---- state ----

    public final StandInServer server;
    public final SecureRandom random = new SecureRandom();
    private int seq = 5000;

    public final Map<String, User> users = new LinkedHashMap<String, User>();
    public final Map<String, String> tokens = new HashMap<String, String>();
    public final Map<String, SmsCode> smsCodes = new HashMap<String, SmsCode>();
    private final Map<String, SmsCode> lastSmsByPhone = new HashMap<String, SmsCode>();
    public final Map<String, Captcha> captchas = new HashMap<String, Captcha>();
    private String lastCaptcha;
    public final Map<String, RealnameCode> realnameCodes = new HashMap<String, RealnameCode>();
    public final List<Address> addresses = new ArrayList<Address>();
    public final List<Wire.ResponseArea> regions = new ArrayList<Wire.ResponseArea>();
    public final Map<String, CouponTemplate> couponTemplates = new LinkedHashMap<String, CouponTemplate>();
    public final List<UserCoupon> userCoupons = new ArrayList<UserCoupon>();
    public final Map<String, StoredFile> files = new HashMap<String, StoredFile>();
    /** key uid + "|" + catalogue ("app" or "hbfq"), most recent first */
    public final Map<String, List<HistoryWord>> searchHistory = new HashMap<String, List<HistoryWord>>();
    public final List<Wire.ResponseBackExpress> expressCompanies = new ArrayList<Wire.ResponseBackExpress>();
    public final Catalogue catalogue;
    /** The platform service telephone (getPlatformServiceTelephone). */
    public String platformPhone = "400-000-0000";
    /** State objects of endpoint groups, by name (Orders under "orders"). */
    public final Map<String, Object> extras = new HashMap<String, Object>();
    /** Server start time (seed order times may use it). */
    public final long startedAt = Api.now();

    private State(StandInServer server) {
        this.server = server;
        seedRegions();
        seedUsers();
        catalogue = new Catalogue(this);
        seedCoupons();
        seedExpress();
        seedHistory();
    }

    // ---- ids, urls ----

    public synchronized int nextId() { return ++seq; }

    public String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }

    public String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    /** Absolute URL on this server for a path without leading slash. */
    public String url(String path) { return server.publicBase() + path; }

    /** A generated solid-colour PNG served by PageRoutes. */
    public String image(String name) { return url("static/img/" + name + ".png"); }

    public String contractUrl() { return url("static/contract.html"); }

    /** Stores a file; returns its URL. */
    public String storeFile(String name, String contentType, byte[] bytes) {
        StoredFile f = new StoredFile();
        f.id = randomHex(8);
        f.name = name == null || name.isEmpty() ? "file.bin" : name.replaceAll("[^A-Za-z0-9._-]", "_");
        f.contentType = contentType == null ? guessType(f.name) : contentType;
        f.bytes = bytes;
        files.put(f.id, f);
        return url("files/" + f.id + "/" + f.name);
    }

    static String guessType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".webp")) return "image/webp";
        if (n.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    // ---- users, tokens, codes ----

    public User userByToken(String token) {
        if (token == null) return null;
        String uid = tokens.get(token);
        return uid == null ? null : users.get(uid);
    }

    public User userByPhone(String phone) {
        for (User u : users.values()) if (u.telephone.equals(phone)) return u;
        return null;
    }

    public User userByAlipayUid(String alipayUid) {
        if (alipayUid == null) return null;
        for (User u : users.values()) if (alipayUid.equals(u.alipayUid)) return u;
        return null;
    }

    public User createUser(String phone) {
        User u = new User();
        int n = 1001;
        while (users.containsKey("U" + n)) n++;
        u.uid = "U" + n;
        u.telephone = phone;
        u.created = Api.now();
        users.put(u.uid, u);
        return u;
    }

    public String issueToken(User u) {
        String t = randomHex(16);
        tokens.put(t, u.uid);
        return t;
    }

    /** Test hook: a token for a seeded (or any) user without going through SMS. */
    public static String loginAs(String uid) {
        State s = get();
        synchronized (s) {
            User u = s.users.get(uid);
            if (u == null) throw new IllegalArgumentException("no user " + uid);
            return s.issueToken(u);
        }
    }

    public SmsCode issueSms(String phone, String type) {
        SmsCode c = new SmsCode();
        c.code = randomDigits(6);
        c.sentAt = Api.now();
        c.expiry = c.sentAt + 5 * Api.MINUTE;
        smsCodes.put(phone + "|" + type, c);
        lastSmsByPhone.put(phone, c);
        System.out.println("[stand-in SMS] " + type + " code for " + phone + ": " + c.code);
        return c;
    }

    /** Checks and consumes the code for (phone, type). */
    public boolean consumeSms(String phone, String type, String code) {
        SmsCode c = smsCodes.get(phone + "|" + type);
        if (c == null || code == null || c.expiry < Api.now() || !c.code.equals(code.trim())) return false;
        smsCodes.remove(phone + "|" + type);
        return true;
    }

    public Captcha issueCaptcha(String key) {
        String alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 4; i++) sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
        Captcha c = new Captcha();
        c.text = sb.toString();
        c.expiry = Api.now() + 5 * Api.MINUTE;
        captchas.put(key, c);
        lastCaptcha = c.text;
        System.out.println("[stand-in captcha] for " + key + ": " + c.text);
        return c;
    }

    // ---- addresses and regions ----

    /** The user's addresses: the default first, then newest first. */
    public List<Address> addressesOf(String uid) {
        List<Address> l = new ArrayList<Address>();
        for (Address a : addresses) if (a.uid.equals(uid)) l.add(a);
        Collections.sort(l, new Comparator<Address>() {
            @Override public int compare(Address x, Address y) {
                if (x.isDefault != y.isDefault) return y.isDefault - x.isDefault;
                if (x.created != y.created) return x.created > y.created ? -1 : 1;
                return y.id - x.id;
            }
        });
        return l;
    }

    /** The default address, else the first one, else null. */
    public Address defaultAddress(String uid) {
        List<Address> l = addressesOf(uid);
        return l.isEmpty() ? null : l.get(0);
    }

    public Address address(String uid, int id) {
        for (Address a : addresses) if (a.id == id && a.uid.equals(uid)) return a;
        return null;
    }

    /** Finds a region by value code below the given list (null = top level). */
    public Wire.ResponseArea region(List<Wire.ResponseArea> in, String value) {
        if (in == null || value == null) return null;
        for (Wire.ResponseArea a : in) if (a.value.equals(value)) return a;
        return null;
    }

    public Wire.ResponseArea regionById(List<Wire.ResponseArea> in, int id) {
        if (in == null) return null;
        for (Wire.ResponseArea a : in) {
            if (a.id == id) return a;
            Wire.ResponseArea r = regionById(a.subList, id);
            if (r != null) return r;
        }
        return null;
    }

    /** Fills the names from the value codes; false when the codes are not a path in the tree. */
    public boolean resolveRegions(Address a) {
        Wire.ResponseArea p = region(regions, a.province);
        Wire.ResponseArea c = p == null ? null : region(p.subList, a.city);
        Wire.ResponseArea d = c == null ? null : region(c.subList, a.area);
        if (d == null) return false;
        a.provinceStr = p.name; a.cityStr = c.name; a.areaStr = d.name;
        return true;
    }

    public Address addAddress(String uid, String province, String city, String area, String street,
                              String realname, String telephone, boolean isDefault) {
        Address a = new Address();
        a.id = nextId(); a.uid = uid; a.province = province; a.city = city; a.area = area;
        a.street = street; a.realname = realname; a.telephone = telephone; a.created = Api.now();
        if (!resolveRegions(a)) return null;
        boolean first = addressesOf(uid).isEmpty();
        if (isDefault || first) {
            for (Address o : addresses) if (o.uid.equals(uid)) o.isDefault = 0;
            a.isDefault = 1;
        }
        addresses.add(a);
        return a;
    }

    // ---- coupons ----

    public UserCoupon grantCoupon(String uid, CouponTemplate t) {
        UserCoupon c = new UserCoupon();
        c.id = nextId(); c.uid = uid; c.couponId = t.couponId; c.obtainedAt = Api.now();
        if (t.fixedStart != null && t.fixedEnd != null) {
            c.start = t.fixedStart.getTime(); c.end = t.fixedEnd.getTime();
        } else {
            c.start = c.obtainedAt; c.end = c.obtainedAt + t.duration * Api.DAY;
        }
        userCoupons.add(c);
        return c;
    }

    public List<UserCoupon> couponsOf(String uid) {
        List<UserCoupon> l = new ArrayList<UserCoupon>();
        for (UserCoupon c : userCoupons) if (c.uid.equals(uid)) l.add(c);
        return l;
    }

    public boolean hasUnused(String uid, String couponId) {
        for (UserCoupon c : couponsOf(uid)) if (c.couponId.equals(couponId) && c.status() == 0) return true;
        return false;
    }

    public Wire.ResponseCoupon toWire(UserCoupon uc) {
        CouponTemplate t = couponTemplates.get(uc.couponId);
        Wire.ResponseCoupon c = t.toWire();
        c.id = uc.id;
        c.start = Api.dashTime(new Date(uc.start));
        c.end = Api.dashTime(new Date(uc.end));
        return c;
    }

    // ---- search history ----

    public List<HistoryWord> history(String uid, String catalogueKey) {
        String k = uid + "|" + catalogueKey;
        List<HistoryWord> l = searchHistory.get(k);
        if (l == null) searchHistory.put(k, l = new ArrayList<HistoryWord>());
        return l;
    }

    /** Adds a word: dedupe, most recent first, keep 10. */
    public void addHistory(String uid, String catalogueKey, String word) {
        List<HistoryWord> l = history(uid, catalogueKey);
        for (int i = l.size() - 1; i >= 0; i--) if (l.get(i).word.equalsIgnoreCase(word)) l.remove(i);
        HistoryWord h = new HistoryWord();
        h.id = nextId(); h.word = word; h.time = Api.now();
        l.add(0, h);
        while (l.size() > 10) l.remove(l.size() - 1);
    }

    // ---- seed ----

    private void seedRegions() {
        Object[][] tree = {
                {"北京市", "110000", new Object[][]{{"北京市", "110100", new String[][]{{"东城区", "110101"}, {"朝阳区", "110105"}}}}},
                {"上海市", "310000", new Object[][]{{"上海市", "310100", new String[][]{{"黄浦区", "310101"}, {"徐汇区", "310104"}}}}},
                {"广东省", "440000", new Object[][]{
                        {"广州市", "440100", new String[][]{{"天河区", "440106"}, {"荔湾区", "440103"}}},
                        {"深圳市", "440300", new String[][]{{"福田区", "440304"}, {"南山区", "440305"}}}}},
        };
        for (Object[] p : tree) {
            Wire.ResponseArea prov = area((String) p[0], (String) p[1]);
            prov.subList = new ArrayList<Wire.ResponseArea>();
            for (Object[] c : (Object[][]) p[2]) {
                Wire.ResponseArea city = area((String) c[0], (String) c[1]);
                city.subList = new ArrayList<Wire.ResponseArea>();
                for (String[] d : (String[][]) c[2]) city.subList.add(area(d[0], d[1]));
                prov.subList.add(city);
            }
            regions.add(prov);
        }
    }

    private static Wire.ResponseArea area(String name, String value) {
        Wire.ResponseArea a = new Wire.ResponseArea();
        a.name = name; a.value = value; a.id = Integer.parseInt(value);
        return a;
    }

    private void seedUsers() {
        User u1 = createUser("13800000000");
        u1.created = startedAt - 30 * Api.DAY;
        Address a1 = addAddress(u1.uid, "110000", "110100", "110105", "建国路88号 3号楼 1201", "张三", "13800000000", true);
        a1.created = startedAt - 20 * Api.DAY;
        Address a2 = addAddress(u1.uid, "440000", "440100", "440106", "天河路385号 太古汇 1座", "张三", "13800000000", false);
        a2.created = startedAt - 10 * Api.DAY;

        User u2 = createUser("13900000000");
        u2.created = startedAt - 60 * Api.DAY;
        u2.certStatus = 2;
        u2.certName = "李四";
        u2.certIdCard = "11010519900101123X";
        // a known Alipay user (appAuthLogin with authToken "seedalipay" logs U1002 in at once)
        u2.alipayUid = "ali_seedalipay";
        for (int t = 1; t <= 6; t++) u2.photos[t] = image("identity" + t);
        addAddress(u2.uid, "310000", "310100", "310104", "漕溪北路 18 号", "李四", "13900000000", true);
    }

    private void seedCoupons() {
        CouponTemplate c1 = template("C1", "新人立减20", 20, 100, 30, null, null);
        c1.inNewUserPackage = true;
        CouponTemplate c2 = template("C2", "新人免运费5", 5, 0, 30, null, null);
        c2.inNewUserPackage = true;
        Catalogue.ShopInfo s1 = catalogue.shops.get("S1");
        CouponTemplate c3 = template("C3", "店铺满500减50", 50, 500, 15, s1.id, s1.name);
        c3.claimableIn.add("P1001");
        c3.claimableIn.add("P1003");
        CouponTemplate c4 = template("C4", "兑换券30", 30, 200, 30, null, null);
        c4.exchangeCode = "WELCOME30";
        // only held (expired) by U1001; not offered anywhere
        CouponTemplate c5 = template("C5", "平台满减10", 10, 50, 7, null, null);

        String uid = "U1001";
        grantCoupon(uid, c3);
        grantCoupon(uid, c1);
        UserCoupon used = grantCoupon(uid, c2);
        used.used = true;
        used.usedOnOrderId = "R20240101000000001";
        UserCoupon expired = grantCoupon(uid, c5);
        expired.obtainedAt = startedAt - 40 * Api.DAY;
        expired.start = expired.obtainedAt;
        expired.end = startedAt - 33 * Api.DAY;
    }

    private CouponTemplate template(String id, String name, double value, double min, int days, String shopId, String shopName) {
        CouponTemplate t = new CouponTemplate();
        t.couponId = id; t.name = name; t.value = value; t.minPurchase = min; t.duration = days;
        t.shopId = shopId; t.shopName = shopName;
        couponTemplates.put(id, t);
        return t;
    }

    private void seedExpress() {
        expressCompanies.add(new Wire.ResponseBackExpress(1, "顺丰速运", image("express-sf"), "SF", "95338"));
        expressCompanies.add(new Wire.ResponseBackExpress(2, "中通快递", image("express-zto"), "ZTO", "95311"));
        expressCompanies.add(new Wire.ResponseBackExpress(3, "圆通速递", image("express-yto"), "YTO", "95554"));
    }

    private void seedHistory() {
        addHistory("U1001", "app", "笔记本");
        addHistory("U1001", "app", "苹果");
        addHistory("U1001", "hbfq", "小米");
    }
}
