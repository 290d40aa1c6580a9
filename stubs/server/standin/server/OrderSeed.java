/*
 * Stand-in for the app's backend (NOT the real server): the seed orders, built at
 * every start relative to the start time (State.startedAt), with the stand-in price formulas.
 * They stand in for the merchant steps: each status the screens distinguish has an order
 * already in it. Ids are fixed so tests can name them:
 *
 * Rental, user U1001 (newest first):
 *   RS01 WAITING_PAYMENT (created at start; pay window 30 min)  RS02 ORDER_BUYOUT_WAIT_USER_PAY (deposit covers: pay → "2")
 *   RS03 ORDER_BUYOUT_WAIT_USER_PAY (deposit waived: pay string) RS04, RS05 WAITING_BUSINESS_DELIVERY
 *   RS06, RS07 WAITING_USER_RECEIVE_CONFIRM (express)            RS08 WAITING_GIVE_BACK (buyout, 3 stages, 1 paid)
 *   RS09 WAITING_GIVE_BACK (no buyout)   RS10 RELET_ORDER_RENTING   RS11 ORDER_BUYOUT_WAII_BUS_CONFITM
 *   RS12 WAITING_BUSINESS_RECEIVE_CONFIRM   RS13 WAITING_SETTLEMENT   RS14 WAITING_CONFIRM_SETTLEMENT
 *   RS15 WAITING_SETTLEMENT_PAYMENT (damage 50, lost null, violation type 1 20)   RS16, RS17 ORDER_OVERDUE
 *   RS18 ORDER_VERDUE   RS19 ORDER_FINISH (bought out)   RS20 USER_CANCELED_CLOSED   RS21 USER_OVERTIME_PAYMENT_CLOSED
 * Rental, user U1002: RS31 WAITING_GIVE_BACK.
 * hbfq, user U1001: HS01, HS02 status 1; HS03, HS04 5; HS05, HS06 8 (express); HS07, HS08 12; HS09 13; HS10 2.
 */
package standin.server;

import java.util.ArrayList;
import java.util.Date;

final class OrderSeed {

    private final State st;
    private final Orders os;
    private final long t0;

    OrderSeed(State st, Orders os) {
        this.st = st;
        this.os = os;
        this.t0 = st.startedAt;
    }

    private static final long H = 3600_000L;

    void seed() {
        String u = "U1001";
        // id, product, sku index, days, status, created (days before start), received (days before start or -1), paid stages
        rental("RS01", u, "P1001", 0, 30, Orders.WAITING_PAYMENT, 0, -1, 0).services.add(st.catalogue.product("P1001").services.get(0));
        fixServices(os.rental.get("RS01"));
        Orders.RentalOrder rs02 = rental("RS02", u, "P1003", 0, 90, Orders.ORDER_BUYOUT_WAIT_USER_PAY, 63, 60, 2);
        buyout(rs02, 1 * H);
        Orders.RentalOrder rs03 = rental("RS03", u, "P1001", 1, 180, Orders.ORDER_BUYOUT_WAIT_USER_PAY, 125, 122, 4);
        rs03.depositReduce = rs03.deposit;                         // deposit waived on credit: nothing frozen
        buyout(rs03, 2 * H);
        rental("RS04", u, "P1002", 0, 30, Orders.WAITING_BUSINESS_DELIVERY, 0.05, -1, 1);
        rental("RS05", u, "P1004", 1, 90, Orders.WAITING_BUSINESS_DELIVERY, 1, -1, 1);
        rental("RS06", u, "P1001", 2, 90, Orders.WAITING_USER_RECEIVE_CONFIRM, 2, -1, 1);
        rental("RS07", u, "P1003", 1, 30, Orders.WAITING_USER_RECEIVE_CONFIRM, 3, -1, 1);
        rental("RS08", u, "P1001", 0, 90, Orders.WAITING_GIVE_BACK, 23, 20, 1);
        rental("RS09", u, "P1004", 0, 30, Orders.WAITING_GIVE_BACK, 8, 5, 1);
        Orders.RentalOrder rs10 = rental("RS10", u, "P1002", 1, 30, Orders.RELET_ORDER_RENTING, 43, 40, 1);
        relet(rs10, 30);
        Orders.RentalOrder rs11 = rental("RS11", u, "P1003", 1, 90, Orders.ORDER_BUYOUT_WAII_BUS_CONFITM, 33, 30, 1);
        buyout(rs11, 3 * H);
        Orders.RentalOrder rs12 = rental("RS12", u, "P1002", 0, 30, Orders.WAITING_BUSINESS_RECEIVE_CONFIRM, 35, 32, 1);
        returned(rs12);
        Orders.RentalOrder rs13 = rental("RS13", u, "P1004", 1, 30, Orders.WAITING_SETTLEMENT, 40, 37, 1);
        returned(rs13);
        settle(rs13, 33, null, null);
        Orders.RentalOrder rs14 = rental("RS14", u, "P1001", 3, 30, Orders.WAITING_CONFIRM_SETTLEMENT, 45, 42, 1);
        returned(rs14);
        settle(rs14, 31, 80.0, null);
        Orders.RentalOrder rs15 = rental("RS15", u, "P1003", 0, 30, Orders.WAITING_SETTLEMENT_PAYMENT, 38, 35, 1);
        returned(rs15);
        settle(rs15, 32, 50.0, null);
        rs15.violations.add(new Orders.Violation(st.nextId(), 1, 20.0, "逾期归还2天"));
        rental("RS16", u, "P1001", 1, 7, Orders.ORDER_OVERDUE, 13, 10, 1);
        rental("RS17", u, "P1002", 1, 30, Orders.ORDER_OVERDUE, 36, 33, 1);
        rental("RS18", u, "P1004", 0, 7, Orders.ORDER_VERDUE, 12, 9, 1);
        Orders.RentalOrder rs19 = rental("RS19", u, "P1001", 3, 90, Orders.ORDER_FINISH, 70, 67, 2);
        buyout(rs19, 10 * 24 * H);
        rental("RS20", u, "P1002", 0, 30, Orders.USER_CANCELED_CLOSED, 4, -1, 0).cancelReason = "不想租了";
        rental("RS21", u, "P1004", 1, 7, Orders.USER_OVERTIME_PAYMENT_CLOSED, 5, -1, 0);
        rental("RS31", "U1002", "P1003", 1, 30, Orders.WAITING_GIVE_BACK, 6, 3, 1);

        // hbfq: id, product, sku index, periods, status, created (hours before start)
        install("HS01", u, "H2001", 0, 3, 1, 0);
        install("HS02", u, "H2002", 1, 6, 1, 5.0 / 60);
        install("HS03", u, "H2003", 0, 12, 5, 20);
        install("HS04", u, "H2001", 1, 6, 5, 44);
        install("HS05", u, "H2002", 0, 3, 8, 70);
        install("HS06", u, "H2003", 1, 12, 8, 96);
        install("HS07", u, "H2001", 0, 6, 12, 150);
        install("HS08", u, "H2002", 1, 3, 12, 190);
        install("HS09", u, "H2003", 0, 3, 13, 360);
        install("HS10", u, "H2002", 0, 12, 2, 480).cancelReason = "重复下单";
    }

    private void fixServices(Orders.RentalOrder o) {
        double s = 0;
        for (Wire.AdditionalServices a : o.services) s += a.price;
        o.servicesPrice = Api.round2(s);
        o.firstPeriodsPrice = Api.round2(Math.max(0, o.firstPeriodsRentPrice + o.freight + o.servicesPrice - o.couponValue));
    }

    /** A rental order in a status, with the history that status implies. */
    private Orders.RentalOrder rental(String id, String uid, String productId, int skuIndex, int days, String status,
                                      double createdDaysAgo, double receivedDaysAgo, int paidStages) {
        State.User user = st.users.get(uid);
        Catalogue.Product p = st.catalogue.product(productId);
        Wire.Sku sku = p.skus.get(skuIndex);
        long created = t0 - (long) (createdDaysAgo * 24 * H);
        Date plannedStart = new Date(Orders.dueAt(created + 2 * 24 * H) - 10 * H);   // 00:00, two days later
        Orders.RentalQuote q = RentalOrderRoutes.quote(user, p, sku, days, plannedStart, new ArrayList<Wire.AdditionalServices>(), false);
        q.orderId = id;
        Orders.RentalOrder o = RentalOrderRoutes.fromQuote(q, st.defaultAddress(uid).toWire(), created);
        o.status = status;
        os.rental.put(id, o);
        if (paidStages > 0) {
            long paidAt = created + 5 * Api.MINUTE;
            os.addStages(o, o.totalPeriods, o.rent, paidAt, paidAt, true);
        }
        boolean delivered = receivedDaysAgo >= 0 || Orders.WAITING_USER_RECEIVE_CONFIRM.equals(status);
        if (receivedDaysAgo >= 0) {
            o.received = true;
            o.rentStart = t0 - (long) (receivedDaysAgo * 24 * H);
            o.unrentTime = o.rentStart + days * Api.DAY;
            os.redateStages(o);
        }
        if (delivered) {
            long shipped = o.received ? o.rentStart - 30 * H : created + 6 * H;
            o.express = os.express("顺丰速运", "SF" + (1300000000L + Catalogue.numericId(id) * 7919L), o.address, shipped, o.received);
        }
        for (int i = 1; i < paidStages && i < o.stages.size(); i++) {
            Orders.Stage s = o.stages.get(i);
            s.status = 3;
            s.outTransNo = os.newTradeNo();
        }
        return o;
    }

    /** A buyout applied for (and, per status, confirmed or paid). */
    private void buyout(Orders.RentalOrder o, long appliedAgo) {
        Orders.Buyout b = new Orders.Buyout();
        b.buyOutPrice = RentalOrderRoutes.buyoutPrice(o);
        b.busCheckPrice = b.buyOutPrice;
        b.payAmount = b.buyOutPrice;
        b.buyOutPayTime = t0 - appliedAgo;
        o.buyout = b;
    }

    /** Renewed once by `days` and paid. */
    private void relet(Orders.RentalOrder o, int days) {
        long from = o.unrentTime;
        Wire.RentDaySpec c = Orders.cycleFor(o.productSku(os), days);
        double total = Api.round2(c.price * days);
        int periods = (days + 29) / 30;
        o.unrentTime = from + days * Api.DAY;
        o.days += days;
        o.rent = Api.round2(o.rent + total);
        os.addStages(o, periods, total, from - 2 * 24 * H, from, true);
    }

    /** Sent back by the user (WAITING_BUSINESS_RECEIVE_CONFIRM and later). */
    private void returned(Orders.RentalOrder o) {
        Wire.ResponseBackAddress back = st.catalogue.shops.get(o.shopId).returnAddresses.get(0);
        o.backAddressId = back.id;
        o.backExpressId = st.expressCompanies.get(1).id;
        o.backExpressNo = "ZTO" + (7500000000L + Catalogue.numericId(o.orderId));
        for (Orders.Stage s : o.stages) if (s.status != 3) { s.status = 3; s.outTransNo = os.newTradeNo(); }
    }

    /** The merchant's settlement. */
    private void settle(Orders.RentalOrder o, int realDays, Double damage, Double lost) {
        o.settled = true;
        o.realDays = realDays;
        o.realTotalRent = Api.round2(o.dailyPrice * realDays);
        o.damagePrice = damage;
        o.lostPrice = lost;
    }

    private Orders.InstallOrder install(String id, String uid, String productId, int skuIndex, int periods, int status, double createdHoursAgo) {
        State.User user = st.users.get(uid);
        Catalogue.Product p = st.catalogue.product(productId);
        Wire.Sku sku = p.skus.get(skuIndex);
        Orders.InstallQuote q = InstallmentOrderRoutes.quote(user, p, sku, periods, false);
        q.orderId = id;
        long created = t0 - (long) (createdHoursAgo * H);
        Orders.InstallOrder o = InstallmentOrderRoutes.fromQuote(q, user, st.defaultAddress(uid), created);
        o.status = status;
        if (status != 1 && status != 2 && status != 3) o.outTradeNo = os.newTradeNo();
        if (status == 8 || status == 12 || status == 13) {
            Wire.ResponseAddress to = st.defaultAddress(uid).toWire();
            o.express = os.express("中通快递", "ZTO" + (7300000000L + Catalogue.numericId(id) * 7919L), to, created + 8 * H, true);
        }
        os.install.put(id, o);
        return o;
    }
}
