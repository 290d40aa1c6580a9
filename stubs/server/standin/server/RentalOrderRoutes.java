/*
 * Stand-in for the app's backend (NOT the real server): the rental orders (app/order,
 * app/orderByStages, app/reletOrder) and their rules: confirm (server-side prices by
 * the stand-in formulas), commit, list by status/showStatus with paging, detail, status counts,
 * cancel, pay (freeze), receive, express, return with return addresses and express companies,
 * renewal apply/confirm/commit, buyout price/apply/detail/pay, repayment stages and paying chosen
 * ones, settlement change request and payment. Pay endpoints answer Alipay order strings made by
 * PaymentRoutes; a payment only takes effect through its notice.
 */
package standin.server;

import standin.server.StandInServer.Handler;
import standin.server.StandInServer.Reply;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public final class RentalOrderRoutes implements StandInServer.Module {

    private static State st() { return State.get(); }
    private static Orders os() { return Orders.get(); }

    /** Test hook: ids of the user's rental orders in this status, newest first. */
    public static List<String> orderIds(String uid, String status) {
        State s = State.get();
        synchronized (s) {
            List<String> l = new ArrayList<String>();
            for (Orders.RentalOrder o : Orders.get().rentalOfUser(uid)) if (o.status.equals(status)) l.add(o.orderId);
            return l;
        }
    }

    @Override
    public void register(StandInServer s) {
        Orders.get();                                              // seed the orders at start
        // ---- counts and list ----
        s.post("app/order/userOrderStatusCount", new Handler() { public Reply handle(Req r) {
            State.User u = r.needUserOrUid();
            OrderWire.ResponseOrderCount c = new OrderWire.ResponseOrderCount();
            for (Orders.RentalOrder o : os().rentalOfUser(u.uid)) {
                String status = o.status;
                if (status.equals(Orders.WAITING_PAYMENT)) c.WAITING_PAYMENT++;
                else if (status.equals(Orders.WAITING_BUSINESS_DELIVERY)) c.WAITING_BUSINESS_DELIVERY++;
                else if (status.equals(Orders.WAITING_USER_RECEIVE_CONFIRM)) c.WAITING_USER_RECEIVE_CONFIRM++;
                else if (status.equals(Orders.WAITING_GIVE_BACK)) c.WAITING_GIVE_BACK++;
                else if (status.equals(Orders.WAITING_SETTLEMENT)) c.WAITING_SETTLEMENT++;
                else if (status.equals(Orders.WAITING_CONFIRM_SETTLEMENT)) c.WAITING_CONFIRM_SETTLEMENT++;
                else if (status.equals(Orders.WAITING_SETTLEMENT_PAYMENT)) c.WAITING_SETTLEMENT_PAYMENT++;
                else if (status.equals(Orders.ORDER_OVERDUE)) c.ORDER_OVERDUE++;
            }
            return Api.ok(c);
        }});
        s.post("app/order/userOrderList", new Handler() { public Reply handle(Req r) {
            State.User u = r.needUser();
            List<String> filter = r.list("status");
            if (filter.isEmpty() && r.opt("showStatus") != null) filter = expandShowStatus(r.opt("showStatus"));
            List<OrderWire.ResponseMyOrder> rows = new ArrayList<OrderWire.ResponseMyOrder>();
            for (Orders.RentalOrder o : os().rentalOfUser(u.uid))
                if (filter.isEmpty() || filter.contains(o.status)) rows.add(os().toMyOrder(o));
            return Api.ok(Api.page(rows, r));
        }});

        // ---- confirm, commit, pay, cancel ----
        s.post("app/order/userConfirmOrder", new Handler() { public Reply handle(Req r) {
            State.User u = r.needUser();
            Catalogue.Product p = st().catalogue.product(r.opt("productId"), false);
            if (p == null) throw Api.fail("商品不存在");
            Integer skuId = r.optInt("skuTitle");
            if (skuId == null) skuId = r.optInt("skuId");
            Wire.Sku sku = skuId == null ? null : p.sku(skuId);
            if (sku == null) throw Api.fail("请选择商品规格");
            int days = r.optInt("duration", 0);
            if (days <= 0) throw Api.fail("请选择租期");
            if (days < Orders.minCycle(sku)) throw Api.fail("租期不能少于" + Orders.minCycle(sku) + "天");
            if (days > 3 * 365) throw Api.fail("租期过长");
            Date start = r.opt("start") == null ? null : Api.parse("yyyy-MM-dd", r.opt("start"));
            if (start == null) throw Api.fail("请选择起租日期");
            List<Wire.AdditionalServices> services = selectedServices(p, r.opt("additionalServicesIds"));
            Orders.RentalQuote q = quote(u, p, sku, days, start, services, true);
            q.orderId = os().newOrderId("R");
            if (r.opt("end") != null) q.end = r.opt("end");
            os().rentalQuotes.put(q.orderId, q);
            return Api.ok(toConfirm(u, p, sku, q));
        }});
        s.post("app/order/userSubmitOrder", new Handler() { public Reply handle(Req r) {
            State.User u = r.needUser();
            Orders.RentalQuote q = os().rentalQuotes.get(r.opt("orderId", ""));
            if (q == null || !q.uid.equals(u.uid)) throw Api.fail("订单已失效，请重新下单");
            Integer addressId = r.optInt("address");
            if (addressId == null) addressId = r.optInt("addressId");
            State.Address a = addressId == null ? null : st().address(u.uid, addressId);
            if (a == null) throw Api.fail("请选择收货地址");
            if (r.opt("skuId") != null && !r.opt("skuId").equals(String.valueOf(q.skuId))) throw Api.fail("订单信息不一致，请重新下单");
            if (r.opt("itemId") != null && !r.opt("itemId").equals(q.productId)) throw Api.fail("订单信息不一致，请重新下单");
            if (q.coupon != null && q.coupon.status() != 0) {           // used elsewhere meanwhile
                q.coupon = null;
                q.couponValue = 0;
                q.firstPeriodsPrice = Api.round2(Math.max(0, q.firstPeriodsRentPrice + q.freight + q.servicesPrice));
            }
            os().rentalQuotes.remove(q.orderId);
            Orders.RentalOrder o = fromQuote(q, a.toWire(), Api.now());
            o.remark = r.opt("message", "");
            if (q.coupon != null) {
                q.coupon.used = true;
                q.coupon.usedOnOrderId = o.orderId;
                o.couponId = q.coupon.id;
            }
            os().rental.put(o.orderId, o);
            Orders.Payment pay = PaymentRoutes.newPayment(Orders.Payment.FREEZE, o.orderId, u.uid, o.firstPeriodsPrice,
                    "租赁首期及押金冻结-" + os().product(o.productId).name);
            OrderWire.ResponseOrder out = new OrderWire.ResponseOrder();
            out.freezeStr = new OrderWire.FreezeInfo(0, "", PaymentRoutes.payString(pay));
            out.orders = new OrderWire.CommitResponseOrder();
            out.orders.id = st().nextId();
            out.orders.paymentNo = pay.outTradeNo;
            out.orders.type = 1;
            out.orders.status = o.status;
            out.orders.orderId = o.orderId;
            return Api.ok(out, "下单成功");
        }});
        s.get("app/order/userFrezzAgain", new Handler() { public Reply handle(Req r) {
            State.User u = r.needUser();
            Orders.RentalOrder o = os().rentalOf(u, r.opt("orderId"));
            if (!Orders.WAITING_PAYMENT.equals(o.status)) throw Api.fail("当前状态不可支付");
            String pay = PaymentRoutes.payString(Orders.Payment.FREEZE, o.orderId, u.uid, o.firstPeriodsPrice,
                    "租赁首期及押金冻结-" + os().product(o.productId).name);
            // Response<Response<Response<String>>>: the pay string sits at data.data.data
            Api.Envelope inner = new Api.Envelope(Api.CODE_SUCCESS, "", pay);
            return Api.ok(new Api.Envelope(Api.CODE_SUCCESS, "", inner));
        }});
        s.get("app/order/userCancleOrder", new Handler() { public Reply handle(Req r) {
            State.User u = r.needUser();
            Orders.RentalOrder o = os().rentalOf(u, r.opt("orderId"));
            boolean unpaid = Orders.WAITING_PAYMENT.equals(o.status);
            if (!unpaid && !Orders.WAITING_BUSINESS_DELIVERY.equals(o.status)) throw Api.fail("当前状态不可取消");
            o.status = Orders.USER_CANCELED_CLOSED;
            o.cancelReason = r.opt("reason", "");
            if (unpaid) os().releaseCoupon(o.couponId);
            return Api.ok("取消成功", "取消成功");
        }});

        // ---- detail, receipt, express ----
        s.get("app/order/selectUserOrderDetail", new Handler() { public Reply handle(Req r) {
            State.User u = r.needUser();
            return Api.ok(os().toDetail(os().rentalOf(u, r.opt("orderId"))));
        }});
        s.get("app/order/userConfirmReceipt", new Handler() { public Reply handle(Req r) {
            State.User u = r.needUser();
            Orders.RentalOrder o = os().rentalOf(u, r.opt("orderId"));
            if (!Orders.WAITING_USER_RECEIVE_CONFIRM.equals(o.status)) throw Api.fail("当前状态不可确认收货");
            o.status = Orders.WAITING_GIVE_BACK;
            o.received = true;
            o.rentStart = Api.now();
            o.unrentTime = o.rentStart + o.days * Api.DAY;
            os().redateStages(o);
            return Api.ok("收货成功", "收货成功");
        }});
        s.get("app/order/getExpressInfo", new Handler() { public Reply handle(Req r) {
            State.User u = r.needUser();
            return Api.ok(Orders.toExpress(os().rentalOf(u, r.opt("orderId")).express));
        }});

        // ---- repayment stages ----
        s.get("app/orderByStages/selectOrderByStagesList", new Handler() { public Reply handle(Req r) {
            State.User u = r.needUser();
            Orders.RentalOrder o = os().rentalOf(u, r.opt("orderId"));
            List<OrderWire.ResponseInstallment> l = new ArrayList<OrderWire.ResponseInstallment>();
            for (Orders.Stage x : o.stages) l.add(os().toStage(x));
            return Api.ok(l);
        }});
        s.get("app/orderByStages/orderStageAppPay", new Handler() { public Reply handle(Req r) {
            State.User u = r.needUser();
            List<String> ids = r.list("stageIds");
            if (ids.isEmpty()) ids = r.list("stageids");
            if (ids.isEmpty()) throw Api.fail("请选择分期");
            Orders.RentalOrder order = null;
            List<Integer> chosen = new ArrayList<Integer>();
            double total = 0;
            for (String idText : ids) {
                int id;
                try { id = Integer.parseInt(idText.trim()); } catch (NumberFormatException e) { throw Api.fail("分期不存在"); }
                Orders.RentalOrder owner = null;
                Orders.Stage stage = null;
                for (Orders.RentalOrder o : os().rental.values())
                    for (Orders.Stage x : o.stages) if (x.id == id) { owner = o; stage = x; }
                if (stage == null || !owner.uid.equals(u.uid)) throw Api.fail("分期不存在");
                if (order != null && order != owner) throw Api.fail("请选择同一订单的分期");
                if (stage.status == 2 || stage.status == 3) throw Api.fail("第" + stage.currentPeriods + "期已支付");
                order = owner;
                if (!chosen.contains(id)) { chosen.add(id); total += stage.rent; }
            }
            Orders.Payment p = PaymentRoutes.newPayment(Orders.Payment.STAGES, order.orderId, u.uid, total,
                    "租金分期还款-" + os().product(order.productId).name);
            p.stageIds.addAll(chosen);
            return Api.ok(PaymentRoutes.payString(p));
        }});

        // ---- buyout ----
        s.get("app/order/getOrderBuyoutPrice", new Handler() { public Reply handle(Req r) {
            State.User u = r.needUser();
            Orders.RentalOrder o = buyoutable(os().rentalOf(u, r.opt("orderId")));
            OrderWire.ResponseBuyoutInfo w = new OrderWire.ResponseBuyoutInfo();
            w.buyOutPrice = Api.money(buyoutPrice(o));
            w.orderStageAmount = Api.money(o.paidStageTotal());
            w.productPrice = Api.money(o.productSku(os()).marketPrice);
            return Api.ok(w);
        }});
        s.get("app/order/userOrderBuyoutApply", new Handler() { public Reply handle(Req r) {
            State.User u = r.needUser();
            Orders.RentalOrder o = buyoutable(os().rentalOf(u, r.opt("orderId")));
            Orders.Buyout b = new Orders.Buyout();
            b.buyOutPrice = buyoutPrice(o);
            b.busCheckPrice = b.buyOutPrice;
            b.payAmount = b.buyOutPrice;
            b.buyOutPayTime = Api.now();
            o.buyout = b;
            o.status = Orders.ORDER_BUYOUT_WAII_BUS_CONFITM;
            return Api.ok("申请成功", "申请成功");
        }});
        s.get("app/order/orderBuyOutDetail", new Handler() { public Reply handle(Req r) {
            State.User u = r.needUser();
            Orders.RentalOrder o = os().rentalOf(u, r.opt("orderId"));
            if (o.buyout == null) throw Api.fail("暂无买断信息");
            Catalogue.Product p = os().product(o.productId);
            Wire.Sku sku = p.sku(o.skuId);
            OrderWire.ResponseBuyoutDetail w = new OrderWire.ResponseBuyoutDetail();
            w.id = Catalogue.numericId(o.orderId) % 1000000;
            w.buyerId = o.uid;
            w.orderId = o.orderId;
            w.busCheckPrice = Api.money(o.buyout.busCheckPrice);
            w.deposit = Api.money(o.frozenDeposit());
            w.payAmount = Api.money(o.buyout.payAmount);
            w.orderStageAmount = Api.money(o.paidStageTotal());
            w.productPrice = Api.money(sku.marketPrice);
            w.productName = p.name;
            w.skuTitle = Catalogue.Product.skuTitle(sku);
            return Api.ok(w);
        }});
        s.get("app/order/orderBuyOutPay", new Handler() { public Reply handle(Req r) {
            State.User u = r.needUser();
            Orders.RentalOrder o = os().rentalOf(u, r.opt("orderId"));
            if (!Orders.ORDER_BUYOUT_WAIT_USER_PAY.equals(o.status) || o.buyout == null) throw Api.fail("当前状态不可买断支付");
            double due = o.buyout.busCheckPrice;
            if (o.frozenDeposit() >= due) {
                o.status = Orders.ORDER_FINISH;
                o.buyout.buyOutPayTime = Api.now();
                return Api.ok("2", "已使用押金支付");
            }
            return Api.ok(PaymentRoutes.payString(Orders.Payment.BUYOUT, o.orderId, u.uid, due - o.frozenDeposit(),
                    "买断支付-" + os().product(o.productId).name));
        }});

        // ---- return ----
        s.get("app/order/giveBack/getOrderGiveBackAddress", new Handler() { public Reply handle(Req r) {
            State.User u = r.needUser();
            Orders.RentalOrder o = os().rentalOf(u, r.opt("orderId"));
            return Api.ok(st().catalogue.shops.get(o.shopId).returnAddresses);
        }});
        s.get("app/order/giveBack/expressList", new Handler() { public Reply handle(Req r) {
            return Api.ok(st().expressCompanies);
        }});
        s.post("app/order/giveBack/userOrderBackSubmitConfirm", new Handler() { public Reply handle(Req r) {
            State.User u = r.needUser();
            Orders.RentalOrder o = os().rentalOf(u, r.opt("orderId"));
            if (!Arrays.asList(Orders.WAITING_GIVE_BACK, Orders.RELET_ORDER_RENTING, Orders.ORDER_OVERDUE, Orders.ORDER_VERDUE)
                    .contains(o.status)) throw Api.fail("当前状态不可归还");
            Integer addressId = r.optInt("addressId");
            Wire.ResponseBackAddress back = null;
            for (Wire.ResponseBackAddress a : st().catalogue.shops.get(o.shopId).returnAddresses)
                if (addressId != null && a.id == addressId) back = a;
            if (back == null) throw Api.fail("请选择归还地址");
            Integer expressId = r.optInt("expressId");
            Wire.ResponseBackExpress ex = null;
            for (Wire.ResponseBackExpress e : st().expressCompanies) if (expressId != null && e.id == expressId) ex = e;
            if (ex == null) throw Api.fail("请选择快递公司");
            String no = r.opt("expressNo");
            if (no == null) throw Api.fail("请输入快递单号");
            if (!no.matches("[A-Za-z0-9-]{6,32}")) throw Api.fail("快递单号格式有误");
            o.backAddressId = back.id;
            o.backExpressId = ex.id;
            o.backExpressNo = no;
            o.status = Orders.WAITING_BUSINESS_RECEIVE_CONFIRM;
            return Api.ok("提交成功", "提交成功");
        }});

        // ---- settlement ----
        s.get("app/order/settlement/userApplicationForAmendmentOfSettlementForm", new Handler() { public Reply handle(Req r) {
            State.User u = r.needUser();
            Orders.RentalOrder o = os().rentalOf(u, r.opt("orderId"));
            if (!Orders.WAITING_SETTLEMENT_PAYMENT.equals(o.status)) throw Api.fail("当前状态不可申请修改结算单");
            o.status = Orders.WAITING_CONFIRM_SETTLEMENT;
            return Api.ok("申请成功", "申请成功");
        }});
        s.post("app/order/settlement/paymentStatement", new Handler() { public Reply handle(Req r) {
            State.User u = r.needUser();
            Orders.RentalOrder o = os().rentalOf(u, r.opt("orderId"));
            if (!Orders.WAITING_SETTLEMENT_PAYMENT.equals(o.status)) throw Api.fail("当前状态不可支付结算单");
            double amount = o.settlementAmount();
            if (amount <= 0) {
                o.status = Orders.ORDER_FINISH;
                return Api.ok("SETTLED_WITHOUT_PAYMENT", "结算完成");
            }
            return Api.ok(PaymentRoutes.payString(Orders.Payment.SETTLEMENT, o.orderId, u.uid, amount,
                    "结算单支付-" + os().product(o.productId).name));
        }});

        // ---- renewal ----
        s.get("app/reletOrder/userApplyReletOrder", new Handler() { public Reply handle(Req r) {
            State.User u = r.needUser();
            Orders.RentalOrder o = reletable(os().rentalOf(u, r.opt("orderId")));
            Wire.Sku sku = o.productSku(os());
            OrderWire.ResponseRenewalInfo w = new OrderWire.ResponseRenewalInfo();
            w.rentMinRentCycle = Orders.minCycle(sku);
            w.rentMaxRentCycle = Orders.maxCycle(sku);
            w.reletStartTime = reletStart(o);
            w.cyclePricesList = sku.cyclePrices;
            return Api.ok(w);
        }});
        s.post("app/reletOrder/reletOrderConfirm", new Handler() { public Reply handle(Req r) {
            State.User u = r.needUser();
            Orders.RentalOrder o = reletable(os().rentalOf(u, r.opt("orderId")));
            int days = reletDays(o, r);
            Catalogue.Product p = os().product(o.productId);
            Wire.Sku sku = p.sku(o.skuId);
            double total = Api.round2(Orders.cycleFor(sku, days).price * days);
            int periods = (days + 29) / 30;
            String first = Api.money(total / periods);
            OrderWire.ResponseRenewalConfirmOrder w = new OrderWire.ResponseRenewalConfirmOrder();
            w.productName = p.name;
            w.skuName = Catalogue.Product.skuTitle(sku);
            w.duration = days;
            w.skuImgUrl = p.skuImage(sku);
            w.reletNeedPayTotal = first;
            w.reletTotalRent = Api.money(total);
            w.reletStageOrder = new OrderWire.OrderStage();
            w.reletStageOrder.reletFirstRent = first;
            w.reletStageOrder.reletOtherRent = first;
            w.reletStageOrder.reletTotalPeriods = periods;
            w.couponPrice = "0.00";
            w.externalContractUrl = st().contractUrl();
            return Api.ok(w);
        }});
        s.post("app/reletOrder/reletOrderSubmit", new Handler() { public Reply handle(Req r) {
            State.User u = r.needUser();
            Orders.RentalOrder o = reletable(os().rentalOf(u, r.opt("orderId")));
            int days = reletDays(o, r);
            Wire.Sku sku = o.productSku(os());
            double total = Api.round2(Orders.cycleFor(sku, days).price * days);
            int periods = (days + 29) / 30;
            Orders.Payment p = PaymentRoutes.newPayment(Orders.Payment.RELET, o.orderId, u.uid, Api.round2(total / periods),
                    "续租" + days + "天-" + os().product(o.productId).name);
            p.reletDays = days;
            return Api.ok(PaymentRoutes.payString(p));
        }});
        // never called by the app (renewal coupons are never loaded): no renewal coupons exist
        s.get("app/reletOrder/reletOrderGetCouponDTOList", new Handler() { public Reply handle(Req r) {
            r.needUser();
            return Api.ok(new ArrayList<Object>());
        }});
    }

    // ---- rules ----

    /** A lone showStatus, expanded to the statuses of its tab. */
    static List<String> expandShowStatus(String showStatus) {
        if (Orders.WAITING_PAYMENT.equals(showStatus))
            return Arrays.asList(Orders.WAITING_PAYMENT, Orders.ORDER_BUYOUT_WAIT_USER_PAY);
        if (Orders.WAITING_SETTLEMENT.equals(showStatus))
            return Arrays.asList(Orders.WAITING_SETTLEMENT, Orders.WAITING_CONFIRM_SETTLEMENT, Orders.WAITING_SETTLEMENT_PAYMENT);
        return Arrays.asList(showStatus);
    }

    /** additionalServicesIds "1,2" filtered to the product's services. */
    static List<Wire.AdditionalServices> selectedServices(Catalogue.Product p, String ids) {
        List<Wire.AdditionalServices> l = new ArrayList<Wire.AdditionalServices>();
        if (ids == null) return l;
        for (String part : ids.split(",")) {
            part = part.trim();
            for (Wire.AdditionalServices a : p.services)
                if (String.valueOf(a.id).equals(part) && !l.contains(a)) l.add(a);
        }
        return l;
    }

    /** The stand-in price formulas. */
    static Orders.RentalQuote quote(State.User u, Catalogue.Product p, Wire.Sku sku, int days, Date start,
                                    List<Wire.AdditionalServices> services, boolean withCoupon) {
        Orders.RentalQuote q = new Orders.RentalQuote();
        q.uid = u.uid;
        q.productId = p.id;
        q.skuId = sku.id;
        q.days = days;
        q.start = Api.day(start);
        q.end = Api.day(new Date(start.getTime() + days * Api.DAY));
        q.dailyPrice = Orders.cycleFor(sku, days).price;
        q.rent = Api.round2(q.dailyPrice * days);
        q.totalPeriods = (days + 29) / 30;
        q.firstPeriodsRentPrice = Api.round2(q.rent / q.totalPeriods);
        q.services.addAll(services);
        for (Wire.AdditionalServices a : services) q.servicesPrice += a.price;
        q.servicesPrice = Api.round2(q.servicesPrice);
        q.freight = p.logisticPrice;
        q.deposit = sku.marketPrice;
        q.depositReduce = u.certStatus == 2 ? Api.round2(q.deposit * 0.5) : 0;
        if (withCoupon) {
            q.coupon = Orders.get().bestCoupon(u.uid, p.shopId, q.rent, false);
            q.couponValue = q.coupon == null ? 0 : st().couponTemplates.get(q.coupon.couponId).value;
        }
        q.firstPeriodsPrice = Api.round2(Math.max(0, q.firstPeriodsRentPrice + q.freight + q.servicesPrice - q.couponValue));
        q.created = Api.now();
        return q;
    }

    static OrderWire.ResponseOrderConfirm toConfirm(State.User u, Catalogue.Product p, Wire.Sku sku, Orders.RentalQuote q) {
        OrderWire.ResponseOrderConfirm c = new OrderWire.ResponseOrderConfirm();
        c.sku = new OrderWire.OrderSku();
        c.sku.image = p.skuImage(sku);
        c.sku.spec = Catalogue.Product.skuTitle(sku);
        c.sku.skuId = String.valueOf(sku.id);
        c.num = 1;
        c.start = q.start;
        c.end = q.end;
        c.duration = q.days;
        c.from = 2;
        c.orderId = q.orderId;
        State.Address a = st().defaultAddress(u.uid);
        c.defaultUserAddress = a == null ? null : a.toWire();
        c.product = st().catalogue.toProduct(p);
        c.image = new ArrayList<String>(p.images);
        OrderWire.PriceList pl = new OrderWire.PriceList();
        pl.depositAmount = Api.money(q.deposit);
        pl.firstPeriodsRentPrice = Api.money(q.firstPeriodsRentPrice);
        pl.firstPeriodsPrice = Api.money(q.firstPeriodsPrice);
        pl.otherPeriodsPrice = Api.money(q.firstPeriodsRentPrice);
        pl.restPeriods = String.valueOf(q.totalPeriods - 1);
        pl.logisticPrice = Api.money(q.freight);
        pl.rentPrice = Api.money(q.rent);
        pl.totalPeriods = String.valueOf(q.totalPeriods);
        pl.originalMonthRentPrice = Api.money(q.dailyPrice * 30);
        pl.totalRent = Api.money(q.rent);
        pl.depositReduce = Api.money(q.depositReduce);
        c.priceList = pl;
        c.coupons = new OrderWire.OrderCoupon();
        for (State.UserCoupon uc : Orders.get().applicableCoupons(u.uid, p.shopId, q.rent, false)) c.coupons.coupons.add(st().toWire(uc));
        if (q.coupon != null) {
            State.CouponTemplate t = st().couponTemplates.get(q.coupon.couponId);
            c.coupons.defaultCoupon = new OrderWire.DefaultCoupon();
            c.coupons.defaultCoupon.type = t.shopId == null ? 0 : 1;
            c.coupons.defaultCoupon.couponId = String.valueOf(q.coupon.id);
            c.coupons.defaultCoupon.couponValue = Api.money(t.value);
        }
        c.additionalServices = new ArrayList<Wire.AdditionalServices>(q.services);
        c.realNameStatus = u.certStatus;
        c.contractUrl = st().contractUrl();
        return c;
    }

    /** A new order from a quote, status WAITING_PAYMENT; rent dates are the planned ones until receipt. */
    static Orders.RentalOrder fromQuote(Orders.RentalQuote q, Wire.ResponseAddress address, long createTime) {
        Orders.RentalOrder o = new Orders.RentalOrder();
        o.orderId = q.orderId;
        o.uid = q.uid;
        o.productId = q.productId;
        o.shopId = Orders.get().product(q.productId).shopId;
        o.skuId = q.skuId;
        o.days = q.days;
        o.status = Orders.WAITING_PAYMENT;
        o.createTime = createTime;
        Date start = Api.parse("yyyy-MM-dd", q.start);
        o.rentStart = start == null ? createTime : start.getTime();
        o.unrentTime = o.rentStart + o.days * Api.DAY;
        o.address = address;
        o.dailyPrice = q.dailyPrice; o.rent = q.rent; o.firstPeriodsRentPrice = q.firstPeriodsRentPrice;
        o.freight = q.freight; o.servicesPrice = q.servicesPrice; o.couponValue = q.couponValue;
        o.deposit = q.deposit; o.depositReduce = q.depositReduce; o.firstPeriodsPrice = q.firstPeriodsPrice;
        o.totalPeriods = q.totalPeriods;
        o.services.addAll(q.services);
        return o;
    }

    static Orders.RentalOrder buyoutable(Orders.RentalOrder o) {
        if (!Orders.WAITING_GIVE_BACK.equals(o.status) && !Orders.RELET_ORDER_RENTING.equals(o.status))
            throw Api.fail("当前状态不可申请买断");
        if (o.productSku(Orders.get()).productBuyOut == null) throw Api.fail("该商品不支持买断");
        return o;
    }

    /** Tier price for the rental length minus the stage rent already paid, floored at 0. */
    static double buyoutPrice(Orders.RentalOrder o) {
        Wire.Buyout b = o.productSku(Orders.get()).productBuyOut;
        return Api.round2(Math.max(0, Orders.tier(b, o.days) - o.paidStageTotal()));
    }

    static Orders.RentalOrder reletable(Orders.RentalOrder o) {
        if (!o.permitRelet()) throw Api.fail("当前状态不可续租");
        return o;
    }

    /** yyyy-MM-dd of the day after unrentTime. */
    static String reletStart(Orders.RentalOrder o) { return Api.day(new Date(o.unrentTime + Api.DAY)); }

    static int reletDays(Orders.RentalOrder o, Req r) {
        Wire.Sku sku = o.productSku(Orders.get());
        Integer days = r.optInt("duration");
        int min = Orders.minCycle(sku), max = Orders.maxCycle(sku);
        if (days == null) throw Api.fail("请选择续租天数");
        if (days < min || days > max) throw Api.fail("续租天数需在" + min + "-" + max + "天之间");
        String start = r.opt("rentStartTime");
        if (start != null && !start.equals(reletStart(o))) throw Api.fail("续租起始日期有误，请重新选择");
        return days;
    }
}
