/*
 * Stand-in for the app's backend (NOT the real server): the catalogue part of the in-memory
 * state (shops with return addresses, the rental and hbfq category trees, products with specs,
 * SKUs, rent cycles, buyout tiers and Huabei stage fees, comments, the two home pages), seeded,
 * and the conversions to the app's list and detail shapes.
 * Product ids are one key per product ("P1001") used as itemId, productId and product_id.
 */
package standin.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Catalogue {

    /** Labels of R.array.oldNewDegree (indices 0-2 only). */
    public static final String[] DEGREE = {"全新", "99新", "95新"};

    public static final class ShopInfo {
        public String id, name, serviceTel, logo, background, enterpriseName, description;
        public boolean hbfq;
        public final List<Wire.ResponseBackAddress> returnAddresses = new ArrayList<Wire.ResponseBackAddress>();
    }

    public static final class Category {
        public long id, parentId; public String name, icon; public boolean hbfq;
    }

    public static final class Product {
        public String id;
        public boolean hbfq;
        public long categoryId;
        public String shopId, name, shortName, detail;
        public final List<String> images = new ArrayList<String>();
        public final List<Wire.Spec> specs = new ArrayList<Wire.Spec>();
        public final List<Wire.Sku> skus = new ArrayList<Wire.Sku>();
        public final List<Wire.ServiceMark> marks = new ArrayList<Wire.ServiceMark>();
        public final List<Wire.AdditionalServices> services = new ArrayList<Wire.AdditionalServices>();
        public Wire.RentRule rentRule, compensateRule;
        public int minAdvancedDays = 1, maxAdvancedDays = 10, salesVolume, monthlySales;
        public double logisticPrice;
        public long created;

        public Wire.Sku sku(int skuId) {
            for (Wire.Sku s : skus) if (s.id == skuId) return s;
            return null;
        }

        /** Smallest rent cycle in days over all SKUs (rental); 0 for hbfq. */
        public int minRentDays() {
            int m = Integer.MAX_VALUE;
            for (Wire.Sku s : skus) if (s.cyclePrices != null) for (Wire.RentDaySpec c : s.cyclePrices) m = Math.min(m, c.days);
            return m == Integer.MAX_VALUE ? 0 : m;
        }

        public int maxRentDays() {
            int m = 0;
            for (Wire.Sku s : skus) if (s.cyclePrices != null) for (Wire.RentDaySpec c : s.cyclePrices) m = Math.max(m, c.days);
            return m;
        }

        /** Rental: smallest daily price; hbfq: lowest marketPrice. */
        public double lowPrice() {
            double m = Double.MAX_VALUE;
            for (Wire.Sku s : skus) {
                if (hbfq) m = Math.min(m, s.marketPrice);
                else if (s.cyclePrices != null) for (Wire.RentDaySpec c : s.cyclePrices) m = Math.min(m, c.price);
            }
            return m == Double.MAX_VALUE ? 0 : m;
        }

        public int degree() { return skus.isEmpty() ? 0 : skus.get(0).oldNewDegree; }

        /** "银 64G": the SKU's values joined. */
        public static String skuTitle(Wire.Sku s) {
            StringBuilder sb = new StringBuilder();
            for (Wire.SpecValue v : s.values) sb.append(sb.length() == 0 ? "" : " ").append(v.name);
            return sb.toString();
        }

        public String skuImage(Wire.Sku s) { return s.values.isEmpty() ? images.get(0) : s.values.get(0).image; }
    }

    public static final class Comment {
        public int id;
        public String productId, uid, buyerName, avatar, content, picUrl;
        public int score, scanNum;
        public long createTime;
        public boolean approved = true;
    }

    /** A home page (channel 2 = rental, 1 = hbfq); tabs hold product ids. */
    public static final class Home {
        public final List<Wire.ResponseBanner> banners = new ArrayList<Wire.ResponseBanner>();
        public final List<Wire.ResponseBanner> loinBanners = new ArrayList<Wire.ResponseBanner>();
        public final List<Wire.ResponseCategoryTab> icons = new ArrayList<Wire.ResponseCategoryTab>();
        public final List<Wire.ResponseIndexTab> tabs = new ArrayList<Wire.ResponseIndexTab>();
        public final List<List<String>> tabProducts = new ArrayList<List<String>>();
    }

    private final State state;
    public final Map<String, ShopInfo> shops = new LinkedHashMap<String, ShopInfo>();
    public final List<Category> categories = new ArrayList<Category>();
    public final Map<String, Product> products = new LinkedHashMap<String, Product>();
    public final List<Comment> comments = new ArrayList<Comment>();
    public final Map<Integer, Home> homes = new LinkedHashMap<Integer, Home>();

    private int valueSeq = 100, skuSeq = 1000, cycleSeq = 1, buyoutSeq = 1, hbSkuSeq = 2000;

    Catalogue(State state) {
        this.state = state;
        seedShops();
        seedCategories();
        seedRentalProducts();
        seedHbfqProducts();
        seedComments();
        seedHomes();
    }

    // ---- look-ups ----

    public Product product(String id) { return id == null ? null : products.get(id); }

    public Product product(String id, boolean hbfq) {
        Product p = product(id);
        return p != null && p.hbfq == hbfq ? p : null;
    }

    /** The product holding this SKU id, or null. */
    public Product productOfSku(int skuId) {
        for (Product p : products.values()) if (p.sku(skuId) != null) return p;
        return null;
    }

    public Category category(long id, boolean hbfq) {
        for (Category c : categories) if (c.id == id && c.hbfq == hbfq) return c;
        return null;
    }

    public List<Category> children(long parentId, boolean hbfq) {
        List<Category> l = new ArrayList<Category>();
        for (Category c : categories) if (c.parentId == parentId && c.hbfq == hbfq) l.add(c);
        return l;
    }

    /** The category and all its descendants. */
    public List<Long> withDescendants(long id, boolean hbfq) {
        List<Long> out = new ArrayList<Long>();
        out.add(id);
        for (int i = 0; i < out.size(); i++) for (Category c : children(out.get(i), hbfq)) out.add(c.id);
        return out;
    }

    public List<Product> productsOf(boolean hbfq) {
        List<Product> l = new ArrayList<Product>();
        for (Product p : products.values()) if (p.hbfq == hbfq) l.add(p);
        return l;
    }

    public List<Product> productsOfShop(String shopId) {
        List<Product> l = new ArrayList<Product>();
        for (Product p : products.values()) if (p.shopId.equals(shopId)) l.add(p);
        return l;
    }

    /** Approved comments of a product (or all when productId is null), newest first. */
    public List<Comment> approvedComments(String productId) {
        List<Comment> l = new ArrayList<Comment>();
        for (Comment c : comments) if (c.approved && (productId == null || c.productId.equals(productId))) l.add(c);
        Collections.sort(l, new Comparator<Comment>() {
            @Override public int compare(Comment a, Comment b) {
                if (a.createTime != b.createTime) return a.createTime > b.createTime ? -1 : 1;
                return b.id - a.id;
            }
        });
        return l;
    }

    // ---- conversions ----

    public Wire.Shop shopWire(String shopId) {
        ShopInfo s = shops.get(shopId);
        if (s == null) return null;
        Wire.Shop w = new Wire.Shop();
        w.shopId = s.id; w.serviceTel = s.serviceTel; w.name = s.name; w.logo = s.logo; w.background = s.background;
        w.enterpriseName = s.enterpriseName; w.description = s.description; w.skuNum = productsOfShop(s.id).size();
        return w;
    }

    public static String price(double v) { return Api.money(v); }

    public Wire.ResponseProduct toProduct(Product p) {
        Wire.ResponseProduct r = new Wire.ResponseProduct();
        r.id = p.id; r.itemId = p.id; r.productId = p.id; r.image = p.images.get(0); r.name = p.name;
        r.minDays = String.valueOf(p.minRentDays()); r.price = price(p.lowPrice()); r.oldNewDegree = p.degree();
        r.freightPrice = price(p.logisticPrice);
        return r;
    }

    public Wire.ResponseCategoryProduct toCategoryProduct(Product p) {
        Wire.ResponseCategoryProduct r = new Wire.ResponseCategoryProduct();
        r.id = numericId(p.id); r.minRent = p.minRentDays(); r.oldNewDegree = p.degree(); r.itemId = p.id;
        r.sale = price(p.lowPrice()); r.name = p.name; r.shortName = p.shortName; r.image = p.images.get(0);
        r.serviceMarks = marksText(p);
        return r;
    }

    public Wire.DegreeAndPrice degreeAndPrice(Product p) {
        Wire.DegreeAndPrice d = new Wire.DegreeAndPrice();
        d.oldNewDegree = DEGREE[p.degree()]; d.sale = price(p.lowPrice()); d.price = price(p.lowPrice());
        return d;
    }

    public Wire.ResponseSearchedProduct toSearched(Product p) {
        Wire.ResponseSearchedProduct r = new Wire.ResponseSearchedProduct();
        r.id = numericId(p.id); r.productId = p.id; r.image = p.images.get(0); r.serviceMark = marksText(p);
        r.name = p.name; r.minRentCycle = p.minRentDays(); r.oldNewDegreeAndPrice = degreeAndPrice(p);
        return r;
    }

    public Wire.ResponseShopProduct toShopProduct(Product p) {
        Wire.ResponseShopProduct r = new Wire.ResponseShopProduct();
        r.image = p.images.get(0); r.id = numericId(p.id); r.createTime = Api.dashTime(new Date(p.created));
        r.name = p.name; r.productId = p.id; r.shpoId = p.shopId; r.minRentCycle = p.minRentDays();
        r.oldNewDegreeAndPrice = degreeAndPrice(p); r.shop = shopWire(p.shopId);
        return r;
    }

    public Wire.ResponseRecommendProduct toRecommend(Product p) {
        Wire.ResponseRecommendProduct r = new Wire.ResponseRecommendProduct();
        r.images = p.images.get(0); r.name = p.name; r.oldNewDegree = DEGREE[p.degree()]; r.price = price(p.lowPrice());
        r.min_rent_cycle = p.minRentDays(); r.product_id = p.id;
        return r;
    }

    public Wire.ShopRecommendProduct toShopRecommend(Product p) {
        Wire.ShopRecommendProduct r = new Wire.ShopRecommendProduct();
        r.id = numericId(p.id); r.productId = p.id; r.productName = p.name; r.image = p.images.get(0);
        r.sale = price(p.lowPrice()); r.price = price(p.lowPrice()); r.oldNewDegree = DEGREE[p.degree()];
        return r;
    }

    public Wire.ProductComment toComment(Comment c) {
        Wire.ProductComment w = new Wire.ProductComment();
        Product p = product(c.productId);
        w.score = c.score; w.scanNum = c.scanNum; w.avatar = c.avatar; w.buyerName = c.buyerName; w.content = c.content;
        w.createTime = Api.dashTime(new Date(c.createTime)); w.picUrl = c.picUrl; w.productName = p == null ? "" : p.name;
        return w;
    }

    public Wire.ResponseIndexComment toIndexComment(Comment c) {
        Wire.ResponseIndexComment w = new Wire.ResponseIndexComment();
        Product p = product(c.productId);
        w.id = c.id; w.avatar = c.avatar; w.buyerName = c.buyerName; w.content = c.content; w.productName = p == null ? "" : p.name;
        return w;
    }

    /** The product detail. */
    public Wire.ResponseProductDetail toDetail(Product p) {
        Wire.ResponseProductDetail d = new Wire.ResponseProductDetail();
        d.itemId = p.id;
        d.images = new ArrayList<Wire.ProductBanner>();
        for (int i = 0; i < p.images.size(); i++) d.images.add(new Wire.ProductBanner(p.images.get(i), i == 0 ? 1 : 0));
        d.shop = shopWire(p.shopId);
        d.specs = p.specs;
        d.skus = p.skus;
        d.rentRule = p.rentRule;
        d.compensateRule = p.compensateRule;
        d.name = p.name;
        d.detail = p.detail;
        d.monthlySalesVolume = String.valueOf(p.monthlySales);
        d.serviceMarks = p.marks;
        d.additionalServices = p.services;
        d.allCoupons = new ArrayList<Wire.ResponseCoupon>();
        d.platformCoupon = new ArrayList<Wire.ResponseCoupon>();
        for (State.CouponTemplate t : state.couponTemplates.values()) {
            if (!t.claimableIn.contains(p.id)) continue;
            if (t.shopId != null) d.allCoupons.add(t.toWire());
            else d.platformCoupon.add(t.toWire());
        }
        List<Comment> cs = approvedComments(p.id);
        d.commentInfo = new Wire.ProductCommentInfo();
        d.commentInfo.totalCount = cs.size();
        d.commentInfo.productComment = cs.isEmpty() ? null : toComment(cs.get(0));
        d.logisticPrice = (float) p.logisticPrice;
        d.salesVolume = p.salesVolume;
        d.minRentCycle = p.hbfq ? null : p.minRentDays();
        d.maxRentCycle = p.hbfq ? null : p.maxRentDays();
        d.minAdvancedDays = p.minAdvancedDays;
        d.maxAdvancedDays = p.maxAdvancedDays;
        d.recommendList = new ArrayList<Wire.ShopRecommendProduct>();
        for (Product o : productsOfShop(p.shopId)) {
            if (o == p || d.recommendList.size() >= 6) continue;
            d.recommendList.add(toShopRecommend(o));
        }
        return d;
    }

    private static String marksText(Product p) {
        StringBuilder sb = new StringBuilder();
        for (Wire.ServiceMark m : p.marks) sb.append(sb.length() == 0 ? "" : ",").append(m.marksName);
        return sb.toString();
    }

    /** "P1001" → 1001 (the numeric `id` fields the app does not read). */
    static int numericId(String id) {
        String digits = id.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    // ---- seed ----

    private void seedShops() {
        ShopInfo s1 = shop("S1", "趣租数码旗舰店", "021-60000001", false, "趣租数码（上海）有限公司", "正品数码租赁，免押金，随租随还");
        s1.returnAddresses.add(back(1, "趣租售后中心", "021-60000011", "上海市", "310000", "上海市", "310100", "徐汇区", "310104", "宜山路700号 B1 栋 3 楼"));
        s1.returnAddresses.add(back(2, "趣租华南仓", "020-60000012", "广东省", "440000", "广州市", "440100", "天河区", "440106", "黄埔大道西 100 号"));
        ShopInfo s2 = shop("S2", "花呗优选店", "0571-60000002", true, "优选数码（杭州）有限公司", "花呗分期，官方正品");
        s2.returnAddresses.add(back(3, "优选售后", "0571-60000013", "北京市", "110000", "北京市", "110100", "朝阳区", "110105", "酒仙桥路 10 号"));
    }

    private ShopInfo shop(String id, String name, String tel, boolean hbfq, String enterprise, String desc) {
        ShopInfo s = new ShopInfo();
        s.id = id; s.name = name; s.serviceTel = tel; s.hbfq = hbfq; s.enterpriseName = enterprise; s.description = desc;
        s.logo = state.image("shop-logo-" + id);
        s.background = state.image("shop-bg-" + id);
        shops.put(id, s);
        return s;
    }

    private static Wire.ResponseBackAddress back(int id, String name, String tel, String prov, String provId, String city,
                                                 String cityId, String area, String areaId, String street) {
        Wire.ResponseBackAddress a = new Wire.ResponseBackAddress();
        a.id = id; a.name = name; a.telephone = tel; a.provinceStr = prov; a.provinceId = provId; a.cityStr = city;
        a.cityId = cityId; a.areaStr = area; a.areaId = areaId; a.street = street;
        return a;
    }

    private void seedCategories() {
        cat(1, 0, "手机数码", false);
        cat(11, 1, "手机", false);
        cat(12, 1, "平板", false);
        cat(2, 0, "电脑办公", false);
        cat(21, 2, "笔记本", false);
        cat(22, 2, "游戏机", false);
        cat(101, 0, "手机", true);
        cat(102, 0, "电脑", true);
    }

    private void cat(long id, long parent, String name, boolean hbfq) {
        Category c = new Category();
        c.id = id; c.parentId = parent; c.name = name; c.hbfq = hbfq;
        c.icon = state.image("category-" + (hbfq ? "h" : "r") + id);
        categories.add(c);
    }

    private Product product(String id, boolean hbfq, long categoryId, String shopId, String name, String shortName,
                            double logistic, int sales) {
        Product p = new Product();
        p.id = id; p.hbfq = hbfq; p.categoryId = categoryId; p.shopId = shopId; p.name = name; p.shortName = shortName;
        p.logisticPrice = logistic; p.salesVolume = sales; p.monthlySales = sales / 3;
        p.created = state.startedAt - (products.size() + 1) * Api.DAY;
        for (int i = 1; i <= 3; i++) p.images.add(state.image("product-" + id + "-" + i));
        p.detail = "<h3>" + name + "</h3><p>官方正品，支持全国联保。</p><img src=\"" + state.image("detail-" + id) + "\"/>";
        p.rentRule = new Wire.RentRule(1, "租赁规则", "<p>1. 租期从签收次日开始计算。</p><p>2. 到期前可申请续租、买断或归还。</p>");
        p.compensateRule = new Wire.RentRule(2, "赔偿规则", "<p>屏幕损坏按维修价赔偿；丢失按官方价减已付租金赔偿。</p>");
        p.marks.add(new Wire.ServiceMark(1, "正品保障", "官方正品，假一赔十"));
        p.marks.add(new Wire.ServiceMark(2, hbfq ? "花呗分期" : "免押金", hbfq ? "支持花呗分期付款" : "信用良好可免押金"));
        products.put(id, p);
        return p;
    }

    private Wire.Spec spec(Product p, String name, String... values) {
        Wire.Spec s = new Wire.Spec(p.specs.size() + 1 + Catalogue.numericId(p.id) * 10, name);
        for (String v : values) s.values.add(new Wire.SpecValue(++valueSeq, v, String.valueOf(s.id), state.image("spec-" + valueSeq)));
        p.specs.add(s);
        return s;
    }

    /** A rental SKU: values in spec order; cycles as {days, dailyPrice} given in any order. */
    private Wire.Sku rentalSku(Product p, double marketPrice, int degree, double[] buyout, double[][] cycles, Wire.SpecValue... values) {
        Wire.Sku s = new Wire.Sku();
        s.id = ++skuSeq; s.itemId = p.id; s.marketPrice = marketPrice; s.inventory = 20; s.totalInventory = 50;
        s.oldNewDegree = degree;
        s.values.addAll(Arrays.asList(values));
        s.cyclePrices = new ArrayList<Wire.RentDaySpec>();
        for (double[] c : cycles) s.cyclePrices.add(new Wire.RentDaySpec(cycleSeq++, s.id, (int) c[0], c[1]));
        Collections.sort(s.cyclePrices, new Comparator<Wire.RentDaySpec>() {
            @Override public int compare(Wire.RentDaySpec a, Wire.RentDaySpec b) { return b.days - a.days; }
        });
        if (buyout != null) {
            Wire.Buyout b = new Wire.Buyout();
            b.id = buyoutSeq++; b.price1 = buyout[0]; b.price30 = buyout[1]; b.price90 = buyout[2]; b.price180 = buyout[3]; b.price365 = buyout[4];
            s.productBuyOut = b;
        }
        p.skus.add(s);
        return s;
    }

    private Wire.Sku hbSku(Product p, double marketPrice, Wire.SpecValue value) {
        Wire.Sku s = new Wire.Sku();
        s.id = ++hbSkuSeq; s.itemId = p.id; s.marketPrice = marketPrice; s.inventory = 30; s.totalInventory = 100;
        s.oldNewDegree = 0;
        s.values.add(value);
        s.hbStageFeeList = new ArrayList<Wire.HbStageFee>();
        int[] periods = {3, 6, 12};
        double[] feeRate = {0, 0.0075, 0.0065};   // per period; 3 periods interest-free
        for (int i = 0; i < periods.length; i++) {
            Wire.HbStageFee f = new Wire.HbStageFee();
            f.totalPeriods = periods[i];
            f.firstPeriodCatialFee = (float) Api.round2(marketPrice / periods[i]);
            f.otherPeriodCatialFee = f.firstPeriodCatialFee;
            f.firstPeriodServiceFee = (float) Api.round2(marketPrice * feeRate[i]);
            f.otherPeriodServiceFee = f.firstPeriodServiceFee;
            s.hbStageFeeList.add(f);
        }
        p.skus.add(s);
        return s;
    }

    private static double[][] cycles(double d90, double d30, double d7) { return new double[][]{{90, d90}, {30, d30}, {7, d7}}; }

    private void seedRentalProducts() {
        Product p1 = product("P1001", false, 11, "S1", "iPhone X", "iPhone X", 0, 1260);
        Wire.Spec color = spec(p1, "颜色", "银", "灰");
        Wire.Spec cap = spec(p1, "容量", "64G", "256G");
        double[] bo64 = {5200, 4800, 4200, 3600, 2800}, bo256 = {6400, 5900, 5200, 4500, 3500};
        rentalSku(p1, 5800, 0, bo64, cycles(8.0, 10.0, 15.0), color.values.get(0), cap.values.get(0));
        rentalSku(p1, 6800, 0, bo256, cycles(9.5, 12.0, 18.0), color.values.get(0), cap.values.get(1));
        rentalSku(p1, 5800, 0, bo64, cycles(8.0, 10.0, 15.0), color.values.get(1), cap.values.get(0));
        rentalSku(p1, 6800, 0, bo256, cycles(9.5, 12.0, 18.0), color.values.get(1), cap.values.get(1));
        p1.services.add(new Wire.AdditionalServices(1, "碎屏险", "租期内屏幕碎裂免费维修一次", "碎屏保障服务", 29.0));
        p1.services.add(new Wire.AdditionalServices(2, "意外险", "租期内意外损坏保障", "意外保障服务", 49.0));

        Product p2 = product("P1002", false, 11, "S1", "华为Mate20", "Mate20", 10, 860);
        Wire.Spec c2 = spec(p2, "颜色", "亮黑色", "宝石蓝");
        rentalSku(p2, 3999, 1, null, cycles(6.0, 7.5, 11.0), c2.values.get(0));
        rentalSku(p2, 3999, 1, null, cycles(6.0, 7.5, 11.0), c2.values.get(1));

        Product p3 = product("P1003", false, 21, "S1", "MacBook Air", "MacBook Air", 0, 420);
        Wire.Spec c3 = spec(p3, "配置", "i5/8G/128G", "i5/8G/256G");
        rentalSku(p3, 7999, 2, new double[]{7600, 7000, 6200, 5400, 4300}, cycles(12.0, 15.0, 22.0), c3.values.get(0));
        rentalSku(p3, 9499, 2, new double[]{9000, 8300, 7400, 6400, 5100}, cycles(14.0, 18.0, 26.0), c3.values.get(1));

        Product p4 = product("P1004", false, 22, "S1", "Switch 游戏机", "Switch", 10, 980);
        Wire.Spec c4 = spec(p4, "版本", "续航版", "日版");
        rentalSku(p4, 2299, 1, null, cycles(4.0, 5.0, 8.0), c4.values.get(0));
        rentalSku(p4, 2099, 1, null, cycles(3.5, 4.5, 7.0), c4.values.get(1));
    }

    private void seedHbfqProducts() {
        Product h1 = product("H2001", true, 101, "S2", "iPhone XR", "XR", 0, 3100);
        Wire.Spec s1 = spec(h1, "容量", "64G", "128G");
        hbSku(h1, 5099, s1.values.get(0));
        hbSku(h1, 5499, s1.values.get(1));
        Product h2 = product("H2002", true, 101, "S2", "小米9", "小米9", 0, 5200);
        Wire.Spec s2 = spec(h2, "内存", "6G+128G", "8G+128G");
        hbSku(h2, 2999, s2.values.get(0));
        hbSku(h2, 3299, s2.values.get(1));
        Product h3 = product("H2003", true, 102, "S2", "ThinkPad X1", "X1 Carbon", 15, 640);
        Wire.Spec s3 = spec(h3, "配置", "i5/8G/256G", "i7/16G/512G");
        hbSku(h3, 9999, s3.values.get(0));
        hbSku(h3, 13999, s3.values.get(1));
    }

    private void seedComments() {
        comment("P1001", "138****0000", 5, "手机成色很新，物流也快，推荐！",
                state.image("comment-1") + "," + state.image("comment-2"), 3);
        comment("P1001", "139****0000", 4, "租来试用很划算，电池还可以。", null, 2);
        comment("P1003", "138****0000", 5, "MacBook 很好用，客服态度好。", null, 1);
    }

    private void comment(String productId, String buyer, int score, String content, String pics, int daysAgo) {
        Comment c = new Comment();
        c.id = comments.size() + 1; c.productId = productId; c.buyerName = buyer; c.score = score; c.content = content;
        c.picUrl = pics; c.avatar = state.image("avatar-" + c.id); c.scanNum = 10 * c.id;
        c.createTime = state.startedAt - daysAgo * Api.DAY;
        comments.add(c);
    }

    private void seedHomes() {
        Home rent = new Home();
        rent.banners.add(new Wire.ResponseBanner(1, state.image("banner-1"), new Wire.BannerAction(1, "P1001").json()));
        rent.banners.add(new Wire.ResponseBanner(2, state.image("banner-2"), new Wire.BannerAction(4, state.url("static/activity.html")).json()));
        rent.loinBanners.add(new Wire.ResponseBanner(3, state.image("loin-1"), new Wire.BannerAction(1, "P1003").json()));
        rent.loinBanners.add(new Wire.ResponseBanner(4, state.image("loin-2"), new Wire.BannerAction(3, "1").json()));
        rent.loinBanners.add(new Wire.ResponseBanner(5, state.image("loin-3"), new Wire.BannerAction(4, state.url("appFAQ.html")).json()));
        rent.icons.add(new Wire.ResponseCategoryTab(1, "热租爆款", state.image("icon-1"), new Wire.BannerAction(1, "P1002").json()));
        rent.icons.add(new Wire.ResponseCategoryTab(2, "手机数码", state.image("icon-2"), new Wire.BannerAction(3, "1").json()));
        rent.icons.add(new Wire.ResponseCategoryTab(3, "电脑办公", state.image("icon-3"), new Wire.BannerAction(3, "2").json()));
        rent.icons.add(new Wire.ResponseCategoryTab(4, "租赁攻略", state.image("icon-4"), new Wire.BannerAction(4, state.url("appFAQ.html")).json()));
        rentTab(rent, 1, "热门手机", 1, "P1001", "P1002");
        rentTab(rent, 2, "办公娱乐", 2, "P1003", "P1004");
        homes.put(2, rent);

        Home hb = new Home();
        hb.banners.add(new Wire.ResponseBanner(11, state.image("hb-banner-1"), new Wire.BannerAction(1, "H2001").json()));
        hb.banners.add(new Wire.ResponseBanner(12, state.image("hb-banner-2"), new Wire.BannerAction(4, state.url("static/activity.html")).json()));
        hb.icons.add(new Wire.ResponseCategoryTab(11, "花呗手机", state.image("hb-icon-1"), new Wire.BannerAction(3, "101").json()));
        hb.icons.add(new Wire.ResponseCategoryTab(12, "花呗电脑", state.image("hb-icon-2"), new Wire.BannerAction(3, "102").json()));
        hbTab(hb, 11, "花呗手机", 101, "H2001", "H2002");
        hbTab(hb, 12, "花呗电脑", 102, "H2003", "H2001");
        homes.put(1, hb);
    }

    private void rentTab(Home h, long id, String name, long topCategory, String... productIds) {
        Wire.ResponseIndexTab t = new Wire.ResponseIndexTab();
        t.id = id; t.name = name; t.icon = state.image("tab-icon-" + id); t.tabImg = state.image("tab-" + id);
        t.moreUrl = state.url("static/category.html?id=" + topCategory);
        t.tabImgUrl = null;
        h.tabs.add(t);
        h.tabProducts.add(Arrays.asList(productIds));
    }

    private void hbTab(Home h, long id, String name, long category, String... productIds) {
        Wire.ResponseIndexTab t = new Wire.ResponseIndexTab();
        t.id = id; t.name = name; t.icon = state.image("tab-icon-" + id); t.tabImg = state.image("tab-" + id);
        t.moreUrl = new Wire.BannerAction(3, String.valueOf(category)).json();
        t.tabImgUrl = new Wire.BannerAction(1, productIds[0]).json();
        h.tabs.add(t);
        h.tabProducts.add(Arrays.asList(productIds));
    }

    public Wire.ResponseIndex toIndex(int channel) {
        Home h = homes.get(channel);
        Wire.ResponseIndex r = new Wire.ResponseIndex();
        if (h == null) return r;
        r.bannerList.addAll(h.banners);
        r.loinBanner.addAll(h.loinBanners);
        r.iconList.addAll(h.icons);
        for (int i = 0; i < h.tabs.size(); i++) {
            Wire.ResponseIndexCategory c = new Wire.ResponseIndexCategory();
            c.tab = h.tabs.get(i);
            c.products = new ArrayList<Wire.ResponseProduct>();
            for (String pid : h.tabProducts.get(i)) {
                Product p = product(pid);
                if (p != null) c.products.add(toProduct(p));
            }
            r.tabList.add(c);
        }
        return r;
    }
}
