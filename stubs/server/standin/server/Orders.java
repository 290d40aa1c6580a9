/*
 * Stand-in for the app's backend (NOT the real server): the order part of the in-memory state.
 * Rental orders with their repayment stages, express records, returns,
 * settlements and buyouts; installment (hbfq) orders; pending confirmations;
 * pending payments. Kept in State.extras under "orders", rebuilt with the seed at
 * every start. Prices are the stand-in formulas.
 *
 * Only the lazy rules change an order without a user request (pay timeout after
 * 30 min, rental overdue once unrentTime passed); nothing else advances an order by itself:
 * merchant steps exist only as seed orders already in that state, and a payment takes
 * effect only when its notice reaches PaymentRoutes (app/alipay/notify).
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

public final class Orders {

    // ---- rental statuses ----
    public static final String WAITING_PAYMENT = "WAITING_PAYMENT";
    public static final String ORDER_BUYOUT_WAIT_USER_PAY = "ORDER_BUYOUT_WAIT_USER_PAY";
    public static final String WAITING_BUSINESS_DELIVERY = "WAITING_BUSINESS_DELIVERY";
    public static final String WAITING_USER_RECEIVE_CONFIRM = "WAITING_USER_RECEIVE_CONFIRM";
    public static final String WAITING_GIVE_BACK = "WAITING_GIVE_BACK";
    public static final String RELET_ORDER_RENTING = "RELET_ORDER_RENTING";
    public static final String ORDER_BUYOUT_WAII_BUS_CONFITM = "ORDER_BUYOUT_WAII_BUS_CONFITM";
    public static final String WAITING_BUSINESS_RECEIVE_CONFIRM = "WAITING_BUSINESS_RECEIVE_CONFIRM";
    public static final String WAITING_SETTLEMENT = "WAITING_SETTLEMENT";
    public static final String WAITING_CONFIRM_SETTLEMENT = "WAITING_CONFIRM_SETTLEMENT";
    public static final String WAITING_SETTLEMENT_PAYMENT = "WAITING_SETTLEMENT_PAYMENT";
    public static final String ORDER_OVERDUE = "ORDER_OVERDUE";
    public static final String ORDER_VERDUE = "ORDER_VERDUE";
    public static final String ORDER_FINISH = "ORDER_FINISH";
    public static final String USER_CANCELED_CLOSED = "USER_CANCELED_CLOSED";
    public static final String USER_OVERTIME_PAYMENT_CLOSED = "USER_OVERTIME_PAYMENT_CLOSED";
    public static final String PLATFORM_CLOSE_ORDER = "PLATFORM_CLOSE_ORDER";
    public static final String BUSINESS_REFUND_CLOSE_ORDER = "BUSINESS_REFUND_CLOSE_ORDER";

    /** The 8 keys of ResponseOrderCount. */
    public static final List<String> COUNT_KEYS = Arrays.asList(WAITING_PAYMENT, WAITING_BUSINESS_DELIVERY,
            WAITING_USER_RECEIVE_CONFIRM, WAITING_GIVE_BACK, WAITING_SETTLEMENT, WAITING_CONFIRM_SETTLEMENT,
            WAITING_SETTLEMENT_PAYMENT, ORDER_OVERDUE);

    /** Pay window of unpaid orders (both kinds). */
    public static final long PAY_WINDOW_MS = 30 * Api.MINUTE;

    // ---- entities ----

    /** One entry of a rental repayment schedule (ResponseInstallment). */
    public static final class Stage {
        public int id;
        /** 1 待扣款 (unpaid), 3 已完成 (paid) */
        public int status;
        public int totalPeriods, currentPeriods;
        public double rent;
        public long due;
        public String outTransNo = "";
    }

    public static final class Express {
        public String expressName, expressNo, address, nameInfo;
        /** newest first: {time, context} */
        public final List<String[]> routes = new ArrayList<String[]>();
    }

    public static final class Buyout {
        public double buyOutPrice, busCheckPrice, payAmount;
        public long buyOutPayTime;
    }

    public static final class Violation {
        public int id, type; public double amount; public String reason;
        Violation(int id, int type, double amount, String reason) { this.id = id; this.type = type; this.amount = amount; this.reason = reason; }
    }

    /** What userConfirmOrder computed; userSubmitOrder turns it into an order. */
    public static final class RentalQuote {
        public String orderId, uid, productId;
        public int skuId, days;
        public String start, end;
        public double dailyPrice, rent, firstPeriodsRentPrice, freight, servicesPrice, couponValue, deposit, depositReduce, firstPeriodsPrice;
        public int totalPeriods;
        public final List<Wire.AdditionalServices> services = new ArrayList<Wire.AdditionalServices>();
        /** the user coupon applied by default, or null */
        public State.UserCoupon coupon;
        public long created;
    }

    public static final class RentalOrder {
        public String orderId, uid, productId, shopId, status, remark = "";
        public int skuId, days;
        public long createTime;
        /** planned start (yyyy-MM-dd from the confirm call) until received, then the receipt time */
        public long rentStart;
        public long unrentTime;
        public boolean received;
        public Wire.ResponseAddress address;
        public double dailyPrice, rent, firstPeriodsRentPrice, freight, servicesPrice, couponValue, deposit, depositReduce, firstPeriodsPrice;
        public int totalPeriods;
        public final List<Wire.AdditionalServices> services = new ArrayList<Wire.AdditionalServices>();
        public Long couponId;
        public final List<Stage> stages = new ArrayList<Stage>();
        public Express express;
        public Integer backAddressId, backExpressId;
        public String backExpressNo;
        /** settlement (filled by the merchant; seed orders) */
        public boolean settled;
        public double realTotalRent;
        public int realDays;
        public Double damagePrice, lostPrice;
        public final List<Violation> violations = new ArrayList<Violation>();
        public Buyout buyout;
        public String cancelReason;

        /** The frozen deposit: depositAmount − depositReduce. */
        public double frozenDeposit() { return Api.round2(deposit - depositReduce); }

        public double paidStageTotal() {
            double t = 0;
            for (Stage s : stages) if (s.status == 2 || s.status == 3) t += s.rent;
            return Api.round2(t);
        }

        public double settlementAmount() {
            double m = (damagePrice == null ? 0 : damagePrice) + (lostPrice == null ? 0 : lostPrice);
            for (Violation v : violations) m += v.amount;
            return Api.round2(m);
        }

        public Wire.Sku productSku(Orders os) { return os.product(productId).sku(skuId); }

        public boolean permitRelet() { return WAITING_GIVE_BACK.equals(status) || RELET_ORDER_RENTING.equals(status); }
    }

    /** What hbfq orderConfirm computed. */
    public static final class InstallQuote {
        public String orderId, uid, productId;
        public int skuId, totalPeriods;
        public Integer addressId;
        public double skuPrice, serviceFee, freight, shopCoupon, payAmount, periodAmount;
        public State.UserCoupon coupon;
    }

    public static final class InstallOrder {
        public int id;
        public String orderId, uid, productId, shopId;
        public int skuId, status, totalPeriods;
        public long createTime;
        public double skuPrice, serviceFee, freight, shopCoupon, platformCoupon, payAmount, periodAmount;
        public Long couponId;
        public String userName, userPhone, addressText, remark = "";
        public String refundReason, refundRemark, cancelReason;
        public String outTradeNo;
        public Express express;
    }

    /** A pending (or completed) payment: the out_trade_no of an Alipay order string. */
    public static final class Payment {
        public static final String FREEZE = "freeze", STAGES = "stages", BUYOUT = "buyout",
                SETTLEMENT = "settlement", RELET = "relet", HBFQ = "hbfq";
        public String outTradeNo, kind, orderId, uid, subject;
        public double amount;
        public List<Integer> stageIds = new ArrayList<Integer>();
        public int reletDays;
        public boolean paid;
        public long created, paidAt;
    }

    // ---- store ----

    public final Map<String, RentalOrder> rental = new LinkedHashMap<String, RentalOrder>();
    public final Map<String, RentalQuote> rentalQuotes = new LinkedHashMap<String, RentalQuote>();
    public final Map<String, InstallOrder> install = new LinkedHashMap<String, InstallOrder>();
    public final Map<String, InstallQuote> installQuotes = new LinkedHashMap<String, InstallQuote>();
    public final Map<String, Payment> payments = new LinkedHashMap<String, Payment>();
    private int orderSeq = 0, tradeSeq = 0;

    private final State st;

    private Orders(State st) { this.st = st; }

    /** The order state of the running server (created and seeded on first use after a start). */
    public static Orders get() {
        State s = State.get();
        synchronized (s) {
            Orders o = (Orders) s.extras.get("orders");
            if (o == null) {
                o = new Orders(s);
                s.extras.put("orders", o);
                new OrderSeed(s, o).seed();
            }
            return o;
        }
    }

    public State state() { return st; }

    // ---- ids ----

    /** "R" / "H" + yyyyMMddHHmmss + 3 digits. */
    public String newOrderId(String prefix) {
        orderSeq = (orderSeq + 1) % 1000;
        return prefix + Api.fmt("yyyyMMddHHmmss", new Date()) + String.format("%03d", orderSeq);
    }

    public String newTradeNo() {
        tradeSeq++;
        return "T" + Api.fmt("yyyyMMddHHmmss", new Date()) + String.format("%04d", tradeSeq);
    }

    // ---- look-ups (owner checks; unknown id → error envelope) ----

    public RentalOrder rentalOf(State.User u, String orderId) {
        if (orderId == null) throw Api.fail("缺少参数 orderId");
        RentalOrder o = rental.get(orderId);
        if (o == null || !o.uid.equals(u.uid)) throw Api.fail("订单不存在");
        lazy(o);
        return o;
    }

    public InstallOrder installOf(State.User u, String orderId) {
        if (orderId == null) throw Api.fail("缺少参数 orderId");
        InstallOrder o = install.get(orderId);
        if (o == null || !o.uid.equals(u.uid)) throw Api.fail("订单不存在");
        lazy(o);
        return o;
    }

    /** The user's rental orders, newest first, lazy rules applied. */
    public List<RentalOrder> rentalOfUser(String uid) {
        List<RentalOrder> l = new ArrayList<RentalOrder>();
        for (RentalOrder o : rental.values()) if (o.uid.equals(uid)) { lazy(o); l.add(o); }
        Collections.sort(l, new Comparator<RentalOrder>() {
            @Override public int compare(RentalOrder a, RentalOrder b) {
                if (a.createTime != b.createTime) return a.createTime > b.createTime ? -1 : 1;
                return b.orderId.compareTo(a.orderId);
            }
        });
        return l;
    }

    public List<InstallOrder> installOfUser(String uid) {
        List<InstallOrder> l = new ArrayList<InstallOrder>();
        for (InstallOrder o : install.values()) if (o.uid.equals(uid)) { lazy(o); l.add(o); }
        Collections.sort(l, new Comparator<InstallOrder>() {
            @Override public int compare(InstallOrder a, InstallOrder b) {
                if (a.createTime != b.createTime) return a.createTime > b.createTime ? -1 : 1;
                return b.orderId.compareTo(a.orderId);
            }
        });
        return l;
    }

    // ---- lazy rules ----

    /** Pay timeout (30 min) and overdue (unrentTime passed). */
    public void lazy(RentalOrder o) {
        long now = Api.now();
        if (WAITING_PAYMENT.equals(o.status) && now - o.createTime > PAY_WINDOW_MS) {
            o.status = USER_OVERTIME_PAYMENT_CLOSED;
            releaseCoupon(o.couponId);
        } else if (o.permitRelet() && o.received && o.unrentTime < now) {
            o.status = ORDER_OVERDUE;
        }
    }

    /** Pay timeout of hbfq orders: 1 → 3. */
    public void lazy(InstallOrder o) {
        if (o.status == 1 && Api.now() - o.createTime > PAY_WINDOW_MS) {
            o.status = 3;
            releaseCoupon(o.couponId);
        }
    }

    public void releaseCoupon(Long couponId) {
        if (couponId == null) return;
        for (State.UserCoupon c : st.userCoupons) if (c.id == couponId) { c.used = false; c.usedOnOrderId = null; }
    }

    public State.UserCoupon userCoupon(Long id) {
        if (id == null) return null;
        for (State.UserCoupon c : st.userCoupons) if (c.id == id) return c;
        return null;
    }

    /**
     * The best applicable unused coupon of the user for an amount: shop coupons of this shop and
     * platform coupons, minPurchase ≤ amount; the highest value wins. shopOnly limits to the shop's.
     */
    public State.UserCoupon bestCoupon(String uid, String shopId, double amount, boolean shopOnly) {
        State.UserCoupon best = null;
        double bestValue = 0;
        for (State.UserCoupon c : applicableCoupons(uid, shopId, amount, shopOnly)) {
            double v = st.couponTemplates.get(c.couponId).value;
            if (v > bestValue) { best = c; bestValue = v; }
        }
        return best;
    }

    public List<State.UserCoupon> applicableCoupons(String uid, String shopId, double amount, boolean shopOnly) {
        List<State.UserCoupon> l = new ArrayList<State.UserCoupon>();
        long now = Api.now();
        for (State.UserCoupon c : st.couponsOf(uid)) {
            if (c.status() != 0 || c.start > now) continue;
            State.CouponTemplate t = st.couponTemplates.get(c.couponId);
            if (t == null || t.minPurchase > amount) continue;
            if (t.shopId == null ? shopOnly : !t.shopId.equals(shopId)) continue;
            l.add(c);
        }
        return l;
    }

    // ---- stages ----

    /** Builds n stages summing to total; the first one paid now, the rest due every 30 days from `from`. */
    public void addStages(RentalOrder o, int n, double total, long firstDue, long from, boolean firstPaid) {
        double each = Api.round2(total / n);
        int base = o.stages.size();
        for (int i = 0; i < n; i++) {
            Stage s = new Stage();
            s.id = st.nextId();
            s.currentPeriods = base + i + 1;
            s.rent = i == n - 1 ? Api.round2(total - each * (n - 1)) : each;
            s.due = dueAt(i == 0 ? firstDue : from + i * 30L * Api.DAY);
            s.status = i == 0 && firstPaid ? 3 : 1;
            if (s.status == 3) s.outTransNo = newTradeNo();
            o.stages.add(s);
        }
        for (Stage s : o.stages) s.totalPeriods = o.stages.size();
    }

    /** Re-dates the unpaid stages every 30 days from the rent start (after receipt). */
    public void redateStages(RentalOrder o) {
        for (Stage s : o.stages) {
            if (s.status == 3) continue;
            s.due = dueAt(o.rentStart + (s.currentPeriods - 1) * 30L * Api.DAY);
        }
    }

    /** Due dates at 10:00:00 (the app parses one with KK, hours 0-11). */
    static long dueAt(long t) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(t);
        c.set(java.util.Calendar.HOUR_OF_DAY, 10);
        c.set(java.util.Calendar.MINUTE, 0);
        c.set(java.util.Calendar.SECOND, 0);
        c.set(java.util.Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    // ---- catalogue helpers ----

    public Catalogue.Product product(String id) { return st.catalogue.product(id); }

    /** The cycle whose days == duration, else the largest days ≤ duration, else the smallest. */
    public static Wire.RentDaySpec cycleFor(Wire.Sku sku, int days) {
        Wire.RentDaySpec best = null;
        for (Wire.RentDaySpec c : sku.cyclePrices) if (c.days == days) return c;
        for (Wire.RentDaySpec c : sku.cyclePrices) if (c.days <= days && (best == null || c.days > best.days)) best = c;
        if (best == null) for (Wire.RentDaySpec c : sku.cyclePrices) if (best == null || c.days < best.days) best = c;
        return best;
    }

    public static int minCycle(Wire.Sku sku) {
        int m = Integer.MAX_VALUE;
        for (Wire.RentDaySpec c : sku.cyclePrices) m = Math.min(m, c.days);
        return m;
    }

    public static int maxCycle(Wire.Sku sku) {
        int m = 0;
        for (Wire.RentDaySpec c : sku.cyclePrices) m = Math.max(m, c.days);
        return m;
    }

    /** Buyout tier for a rental length. */
    public static double tier(Wire.Buyout b, int days) {
        if (days < 30) return b.price1;
        if (days < 90) return b.price30;
        if (days < 180) return b.price90;
        if (days < 365) return b.price180;
        return b.price365;
    }

    // ---- conversions to the app's shapes ----

    static List<OrderWire.OrderImage> images(Catalogue.Product p, Wire.Sku sku) {
        List<OrderWire.OrderImage> l = new ArrayList<OrderWire.OrderImage>();
        if (sku != null) l.add(new OrderWire.OrderImage(p.skuImage(sku)));
        for (String i : p.images) l.add(new OrderWire.OrderImage(i));
        return l;
    }

    public OrderWire.ResponseMyOrder toMyOrder(RentalOrder o) {
        Catalogue.Product p = product(o.productId);
        Wire.Sku sku = p.sku(o.skuId);
        OrderWire.ResponseMyOrder w = new OrderWire.ResponseMyOrder();
        w.orderId = o.orderId;
        w.status = o.status;
        w.totalRent = Api.round2(o.rent);
        w.productName = p.name;
        w.serviceTel = st.catalogue.shops.get(o.shopId).serviceTel;
        w.skuTitle = Catalogue.Product.skuTitle(sku);
        w.createTime = Api.slashTime(new Date(o.createTime));
        w.shopId = o.shopId;
        w.isPermitReletOrder = o.permitRelet();
        w.buyOutBool = WAITING_GIVE_BACK.equals(o.status) && sku.productBuyOut != null;
        w.images = images(p, sku);
        return w;
    }

    public OrderWire.OrderPrice cashes(RentalOrder o) {
        OrderWire.OrderPrice c = new OrderWire.OrderPrice();
        c.deposit = Api.money(o.frozenDeposit());
        c.actualPayment = Api.money(o.firstPeriodsPrice);
        c.couponPrice = Api.money(o.couponValue);
        c.additionalServicesPrice = Api.money(o.servicesPrice);
        c.firtOrderStagsPrice = Api.money(o.firstPeriodsRentPrice);
        c.total = Api.money(Math.max(0, o.rent + o.freight + o.servicesPrice - o.couponValue));
        c.totalRent = Api.money(o.rent);
        c.freightPrice = Api.money(o.freight);
        c.originalDays = String.valueOf(o.days);
        if (o.settled) {
            c.realTotalRent = Api.money(o.realTotalRent);
            c.realDays = String.valueOf(o.realDays);
            c.damagePrice = o.damagePrice == null ? null : Api.money(o.damagePrice);
            c.lostPrice = o.lostPrice == null ? null : Api.money(o.lostPrice);
        } else {
            int rented = o.received ? (int) Math.max(0, (Math.min(Api.now(), o.unrentTime) - o.rentStart) / Api.DAY) : 0;
            c.realTotalRent = Api.money(o.paidStageTotal());
            c.realDays = String.valueOf(rented);
        }
        c.userViolationRecords = new ArrayList<OrderWire.ViolationRecord>();
        for (Violation v : o.violations) {
            OrderWire.ViolationRecord r = new OrderWire.ViolationRecord();
            r.id = v.id; r.type = v.type; r.amount = v.amount; r.reason = v.reason;
            c.userViolationRecords.add(r);
        }
        return c;
    }

    public OrderWire.ResponseOrderDetail toDetail(RentalOrder o) {
        Catalogue.Product p = product(o.productId);
        Wire.Sku sku = p.sku(o.skuId);
        OrderWire.ResponseOrderDetail d = new OrderWire.ResponseOrderDetail();
        d.userAddress = o.address;
        OrderWire.UserOrder u = new OrderWire.UserOrder();
        u.orderId = o.orderId;
        u.status = o.status;
        u.realName = o.address == null ? "" : o.address.realname;
        u.telephone = o.address == null ? "" : o.address.telephone;
        u.nums = 1;
        u.rentDuration = o.days;
        u.remark = o.remark == null ? "" : o.remark;
        u.createTimeStr = Api.slashTime(new Date(o.createTime));
        u.rentStartStr = Api.slashTime(new Date(o.rentStart));
        u.unrentTimeStr = Api.slashTime(new Date(o.unrentTime));
        d.userOrders = u;
        OrderWire.OrderProduct op = new OrderWire.OrderProduct();
        op.skuTitle = Catalogue.Product.skuTitle(sku);
        op.productId = p.id;
        op.productName = p.name;
        op.images = images(p, sku);
        op.shop = st.catalogue.shopWire(o.shopId);
        op.additionalServicesList = new ArrayList<Wire.AdditionalServices>(o.services);
        d.product = op;
        d.cashes = cashes(o);
        d.payUserId = o.uid;
        if (o.buyout != null) {
            OrderWire.OrderBuyout b = new OrderWire.OrderBuyout();
            b.payAmount = Api.money(o.buyout.payAmount);
            b.buyOutPayTime = Api.dashTime(new Date(o.buyout.buyOutPayTime));
            b.buyOutPrice = Api.money(o.buyout.buyOutPrice);
            b.busCheckPrice = Api.money(o.buyout.busCheckPrice);
            d.orderBuyOut = b;
        }
        return d;
    }

    public static OrderWire.ResponseOrderExpressInfo toExpress(Express e) {
        OrderWire.ResponseOrderExpressInfo w = new OrderWire.ResponseOrderExpressInfo();
        w.routeList = new ArrayList<OrderWire.ExpressRoute>();
        if (e == null) return w;
        w.expressName = e.expressName; w.expressNo = e.expressNo; w.address = e.address; w.nameInfo = e.nameInfo;
        for (String[] r : e.routes) w.routeList.add(new OrderWire.ExpressRoute(r[0], r[1]));
        return w;
    }

    public OrderWire.ResponseInstallment toStage(Stage s) {
        OrderWire.ResponseInstallment w = new OrderWire.ResponseInstallment();
        w.id = s.id; w.status = s.status; w.totalPeriods = s.totalPeriods; w.currentPeriods = s.currentPeriods;
        w.currentPeriodsRent = s.rent; w.statementDateStr = Api.slashTime(new Date(s.due)); w.outTransNo = s.outTransNo;
        w.isPaySelected = false;
        return w;
    }

    /** int status → statusStr of the hbfq list. */
    public static String installStatusStr(int status) {
        switch (status) {
            case 1: return "USER_ORDER_PAYING";
            case 2: return "USER_CANCELED_CLOSED";
            case 3: return "USER_OVERTIME_PAYMENT_CLOSED";
            case 5: return "WAITING_BUSINESS_DELIVERY";
            case 7: return "PLATFORM_CLOSE_ORDER";
            case 8: return "WAITING_USER_RECEIVE_CONFIRM";
            case 9: return "WAIT_BUSINESS_REFUND_BEFORE_DELIVERY";
            case 10: return "BUSINESS_REFUND_FINISH";
            case 6: case 11: return "BUSINESS_REFUND_CLOSE_ORDER";
            case 12: return "WAITING_USER_EVALUATE";
            case 13: return "ORDER_FINISH";
            default: return status >= 14 && status <= 18 ? "REFUND_OR_AFTER_SALE" : null;
        }
    }

    public OrderWire.ResponseInstallmentOrder toInstallRow(InstallOrder o) {
        Catalogue.Product p = product(o.productId);
        Wire.Sku sku = p.sku(o.skuId);
        Catalogue.ShopInfo shop = st.catalogue.shops.get(o.shopId);
        OrderWire.ResponseInstallmentOrder w = new OrderWire.ResponseInstallmentOrder();
        w.userPhone = o.userPhone; w.userName = o.userName; w.productName = p.name; w.shopName = shop.name;
        w.payAmount = (float) o.payAmount; w.isShowAfterSalesButton = false; w.skuTitle = Catalogue.Product.skuTitle(sku);
        w.skuPrice = (float) o.skuPrice; w.skuImgUrl = p.skuImage(sku); w.shopServicePhone = shop.serviceTel;
        w.id = o.id; w.orderId = o.orderId; w.outTradeNo = o.outTradeNo; w.shopId = o.shopId;
        w.createTime = Api.dashTime(new Date(o.createTime)); w.statusStr = installStatusStr(o.status);
        return w;
    }

    public OrderWire.ResponseInstallOrderDetail toInstallDetail(InstallOrder o) {
        Catalogue.Product p = product(o.productId);
        Wire.Sku sku = p.sku(o.skuId);
        Catalogue.ShopInfo shop = st.catalogue.shops.get(o.shopId);
        OrderWire.ResponseInstallOrderDetail d = new OrderWire.ResponseInstallOrderDetail();
        d.status = o.status; d.totalPeriods = o.totalPeriods; d.serviceFee = (float) o.serviceFee;
        d.perStageAmount = (float) o.periodAmount; d.freightPrice = (float) o.freight; d.skuPrice = (float) o.skuPrice;
        d.platformCoupon = (float) o.platformCoupon; d.shopCoupon = (float) o.shopCoupon;
        d.userPhone = o.userPhone; d.userName = o.userName; d.productName = p.name; d.shopName = shop.name;
        d.payAmount = Api.money(o.payAmount); d.skuTitle = Catalogue.Product.skuTitle(sku); d.skuImgUrl = p.skuImage(sku);
        d.shopServicePhone = shop.serviceTel; d.productId = p.id; d.userOrderAddress = o.addressText; d.orderId = o.orderId;
        d.createTime = Api.dashTime(new Date(o.createTime));
        return d;
    }

    /** Masked phone for comments: 138****0000. */
    public static String maskPhone(String phone) {
        if (phone == null || phone.length() < 7) return "匿名用户";
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    // ---- express records (merchant delivery; used by the seed) ----

    public Express express(String company, String no, Wire.ResponseAddress to, long shippedAt, boolean delivered) {
        Express e = new Express();
        e.expressName = company;
        e.expressNo = no;
        e.address = to == null ? "" : to.provinceStr + to.cityStr + to.areaStr + to.street;
        e.nameInfo = to == null ? "" : to.realname + " " + to.telephone;
        String city = to == null ? "" : to.cityStr;
        List<String[]> r = new ArrayList<String[]>();
        r.add(new String[]{Api.dashTime(new Date(shippedAt)), "【发货仓】商家已发货，" + company + "已揽收"});
        r.add(new String[]{Api.dashTime(new Date(shippedAt + 6 * 3600_000L)), "快件已到达【转运中心】，正在发往" + city});
        r.add(new String[]{Api.dashTime(new Date(shippedAt + 20 * 3600_000L)), "快件已到达【" + city + "营业点】"});
        if (delivered) r.add(new String[]{Api.dashTime(new Date(shippedAt + 26 * 3600_000L)), "快件派送中，快递员电话 13000000000"});
        Collections.reverse(r);
        e.routes.addAll(r);
        return e;
    }
}
