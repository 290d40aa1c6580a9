/*
 * Stand-in for the app's backend (NOT the real server): the installment (Huabei, hbfq)
 * orders and their rules: confirm (stand-in prices), submit, pay again, list by tab
 * key with paging, detail, express, cancel, refund request, receipt, comment image upload and
 * publishing the comment. Pay endpoints answer Alipay order strings made by PaymentRoutes; a
 * payment only takes effect (status 1 → 5) through its notice.
 */
package standin.server;

import standin.server.StandInServer.Handler;
import standin.server.StandInServer.Reply;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class InstallmentOrderRoutes implements StandInServer.Module {

    private static State st() { return State.get(); }
    private static Orders os() { return Orders.get(); }

    /** Test hook: ids of the user's hbfq orders in this int status, newest first. */
    public static List<String> orderIds(String uid, int status) {
        State s = State.get();
        synchronized (s) {
            List<String> l = new ArrayList<String>();
            for (Orders.InstallOrder o : Orders.get().installOfUser(uid)) if (o.status == status) l.add(o.orderId);
            return l;
        }
    }

    @Override
    public void register(StandInServer s) {
        s.post("hbfq/userOrders/orderConfirm", new Handler() { public Reply handle(Req r) {
            State.User u = r.needUser();
            Catalogue.Product p = st().catalogue.product(r.opt("productId"), true);
            if (p == null) throw Api.fail("商品不存在");
            Integer skuId = r.optInt("skuId");
            Wire.Sku sku = skuId == null ? null : p.sku(skuId);
            if (sku == null) throw Api.fail("请选择商品规格");
            Integer addressId = r.optInt("userAddressId");
            State.Address a = addressId == null ? null : st().address(u.uid, addressId);
            if (addressId != null && a == null) throw Api.fail("收货地址不存在");
            if (a == null) a = st().defaultAddress(u.uid);
            Orders.InstallQuote q = quote(u, p, sku, r.optInt("totalPeriods"), true);
            q.addressId = a == null ? null : a.id;
            q.orderId = os().newOrderId("H");
            os().installQuotes.put(q.orderId, q);
            OrderWire.ResponseInstallmentConfirmOrder c = new OrderWire.ResponseInstallmentConfirmOrder();
            c.productName = p.name;
            c.skuId = String.valueOf(sku.id);
            c.skuTitle = Catalogue.Product.skuTitle(sku);
            c.skuPrice = Api.money(q.skuPrice);
            c.payAmount = Api.money(q.payAmount);
            c.totalPeriods = q.totalPeriods;
            c.periodAmount = Api.money(q.periodAmount);
            c.freightAmount = Api.money(q.freight);
            c.platformCoupon = "0.00";
            c.shopCoupon = Api.money(q.shopCoupon);
            c.serviceFee = Api.money(q.serviceFee);
            c.contractUrl = st().contractUrl();
            c.skuImgUrl = p.skuImage(sku);
            c.orderId = q.orderId;
            c.userAddressDTO = a == null ? null : a.toWire();
            return Api.ok(c);
        }});
        s.post("hbfq/userOrders/orderSubmit", new Handler() { public Reply handle(Req r) {
            State.User u = r.needUser();
            // Submitting again after a payment that did not go through: a new pay string, as orderSubmitAgain.
            Orders.InstallOrder placed = os().install.get(r.opt("orderId", ""));
            if (placed != null && placed.uid.equals(u.uid)) {
                os().lazy(placed);
                if (placed.status == 1) return Api.ok(payString(placed));
            }
            Orders.InstallQuote q = os().installQuotes.get(r.opt("orderId", ""));
            if (q == null || !q.uid.equals(u.uid)) throw Api.fail("订单已失效，请重新下单");
            if (r.opt("skuId") == null || !r.opt("skuId").equals(String.valueOf(q.skuId))) throw Api.fail("订单信息不一致，请重新下单");
            Integer addressId = r.optInt("userAddressId");
            State.Address a = addressId == null ? null : st().address(u.uid, addressId);
            if (a == null) throw Api.fail("请选择收货地址");
            Integer periods = r.optInt("totalPeriods");
            if (periods != null && periods != q.totalPeriods) throw Api.fail("订单信息不一致，请重新下单");
            if (q.coupon != null && q.coupon.status() != 0) {
                q.coupon = null;
                q.payAmount = Api.round2(q.payAmount + q.shopCoupon);
                q.shopCoupon = 0;
                q.periodAmount = Api.round2(q.payAmount / q.totalPeriods);
            }
            os().installQuotes.remove(q.orderId);
            Orders.InstallOrder o = fromQuote(q, u, a, Api.now());
            o.remark = r.opt("userRemark", "");
            if (q.coupon != null) {
                q.coupon.used = true;
                q.coupon.usedOnOrderId = o.orderId;
                o.couponId = q.coupon.id;
            }
            os().install.put(o.orderId, o);
            return Api.ok(payString(o), "下单成功");
        }});
        s.get("hbfq/userOrders/orderSubmitAgain", new Handler() { public Reply handle(Req r) {
            State.User u = r.needUser();
            Orders.InstallOrder o = os().installOf(u, r.opt("orderId"));
            if (o.status != 1) throw Api.fail("当前状态不可支付");
            return Api.ok(payString(o));
        }});
        s.post("hbfq/userOrders/userOrdersList", new Handler() { public Reply handle(Req r) {
            State.User u = r.needUser();
            List<Integer> filter = tabStatuses(r.opt("showStatus"));
            List<OrderWire.ResponseInstallmentOrder> rows = new ArrayList<OrderWire.ResponseInstallmentOrder>();
            for (Orders.InstallOrder o : os().installOfUser(u.uid))
                if (filter == null || filter.contains(o.status)) rows.add(os().toInstallRow(o));
            return Api.ok(Api.page(rows, r));
        }});
        s.get("hbfq/userOrders/selectUserOrderDetail", new Handler() { public Reply handle(Req r) {
            State.User u = r.needUser();
            return Api.ok(os().toInstallDetail(os().installOf(u, r.opt("orderId"))));
        }});
        s.get("hbfq/userOrders/getExpressInfo", new Handler() { public Reply handle(Req r) {
            State.User u = r.needUser();
            return Api.ok(Orders.toExpress(os().installOf(u, r.opt("orderId")).express));
        }});
        s.get("hbfq/userOrders/orderCancel", new Handler() { public Reply handle(Req r) {
            State.User u = r.needUser();
            Orders.InstallOrder o = os().installOf(u, r.opt("orderId"));
            if (o.status != 1) throw Api.fail("当前状态不可取消");
            o.status = 2;
            o.cancelReason = r.opt("reason", "");
            os().releaseCoupon(o.couponId);
            return Api.ok("取消成功", "取消成功");
        }});
        s.post("hbfq/userOrders/userApplyRefund", new Handler() { public Reply handle(Req r) {
            State.User u = r.needUser();
            Orders.InstallOrder o = os().installOf(u, r.opt("orderId"));
            if (o.status != 5) throw Api.fail("当前状态不可申请退款");
            String reason = r.opt("refundReason");
            if (reason == null) throw Api.fail("请选择退款原因");
            o.refundReason = reason;
            o.refundRemark = r.opt("refundRemark", "");
            o.status = 9;
            return Api.ok("退款申请已提交", "退款申请已提交");
        }});
        s.get("hbfq/userOrders/userConfirmReceipt", new Handler() { public Reply handle(Req r) {
            State.User u = r.needUser();
            Orders.InstallOrder o = os().installOf(u, r.opt("orderId"));
            if (o.status != 8) throw Api.fail("当前状态不可确认收货");
            o.status = 12;
            return Api.ok("收货成功", "收货成功");
        }});
        s.post("hbfq/productComment/upload", new Handler() { public Reply handle(Req r) {
            r.needUser();
            Req.Upload f = r.upload("file");
            if (f == null || f.bytes.length == 0) throw Api.fail("请选择图片");
            return Api.ok(st().storeFile(f.fileName, f.contentType, f.bytes), "上传成功");
        }});
        s.post("hbfq/userOrders/userOrderEvaluation", new Handler() { public Reply handle(Req r) {
            State.User u = r.needUser();
            Orders.InstallOrder o = os().installOf(u, r.opt("orderId"));
            if (o.status != 12) throw Api.fail("当前状态不可评价");
            int score = r.optInt("score", 5);
            if (score < 0 || score > 5) throw Api.fail("评分有误");
            String content = r.opt("content");
            if (content == null) throw Api.fail("请输入评论");
            List<String> pics = r.list("picUrl");
            Catalogue.Comment c = new Catalogue.Comment();
            c.id = st().catalogue.comments.size() + 1;
            c.productId = o.productId;
            c.uid = u.uid;
            c.buyerName = Orders.maskPhone(u.telephone);
            c.avatar = st().image("avatar-" + u.uid);
            c.content = content;
            c.picUrl = pics.isEmpty() ? null : join(pics);
            c.score = score;
            c.scanNum = 0;
            c.createTime = Api.now();
            c.approved = true;
            st().catalogue.comments.add(c);
            o.status = 13;
            return Api.ok("评价成功", "评价成功");
        }});
    }

    /** Tab key → int statuses; null = all. A statusStr value is accepted as well. */
    static List<Integer> tabStatuses(String key) {
        if (key == null || "ALL_ORDER".equals(key)) return null;
        if ("WAIT_USER_PAY".equals(key)) return Arrays.asList(1);
        if ("WAITING_BUSINESS_DELIVERY".equals(key)) return Arrays.asList(5);
        if ("WAIT_USER_RECEIVE_CONFIRM".equals(key)) return Arrays.asList(8);
        if ("WAIT_USER_EVALUATE".equals(key)) return Arrays.asList(12);
        List<Integer> l = new ArrayList<Integer>();
        for (int i = 1; i <= 18; i++) if (key.equals(Orders.installStatusStr(i))) l.add(i);
        return l.isEmpty() ? null : l;
    }

    private static String join(List<String> l) {
        StringBuilder sb = new StringBuilder();
        for (String x : l) sb.append(sb.length() == 0 ? "" : ",").append(x);
        return sb.toString();
    }

    static String payString(Orders.InstallOrder o) {
        return PaymentRoutes.payString(Orders.Payment.HBFQ, o.orderId, o.uid, o.payAmount,
                "花呗分期" + o.totalPeriods + "期-" + os().product(o.productId).name);
    }

    /** Stand-in prices; totalPeriods unmatched or null → the SKU's first entry. */
    static Orders.InstallQuote quote(State.User u, Catalogue.Product p, Wire.Sku sku, Integer totalPeriods, boolean withCoupon) {
        Wire.HbStageFee fee = null;
        for (Wire.HbStageFee f : sku.hbStageFeeList) if (totalPeriods != null && f.totalPeriods == totalPeriods) fee = f;
        if (fee == null) fee = sku.hbStageFeeList.get(0);
        Orders.InstallQuote q = new Orders.InstallQuote();
        q.uid = u.uid;
        q.productId = p.id;
        q.skuId = sku.id;
        q.totalPeriods = fee.totalPeriods;
        q.skuPrice = sku.marketPrice;
        q.serviceFee = Api.round2(fee.otherPeriodServiceFee * fee.totalPeriods);
        q.freight = p.logisticPrice;
        if (withCoupon) {
            q.coupon = os().bestCoupon(u.uid, p.shopId, q.skuPrice, true);
            q.shopCoupon = q.coupon == null ? 0 : st().couponTemplates.get(q.coupon.couponId).value;
        }
        q.payAmount = Api.round2(q.skuPrice + q.freight + q.serviceFee - q.shopCoupon);
        q.periodAmount = Api.round2(q.payAmount / q.totalPeriods);
        return q;
    }

    static Orders.InstallOrder fromQuote(Orders.InstallQuote q, State.User u, State.Address a, long createTime) {
        Orders.InstallOrder o = new Orders.InstallOrder();
        o.id = st().nextId();
        o.orderId = q.orderId;
        o.uid = u.uid;
        o.productId = q.productId;
        o.shopId = os().product(q.productId).shopId;
        o.skuId = q.skuId;
        o.status = 1;
        o.totalPeriods = q.totalPeriods;
        o.createTime = createTime;
        o.skuPrice = q.skuPrice; o.serviceFee = q.serviceFee; o.freight = q.freight; o.shopCoupon = q.shopCoupon;
        o.platformCoupon = 0; o.payAmount = q.payAmount; o.periodAmount = q.periodAmount;
        o.userName = a.realname;
        o.userPhone = a.telephone;
        o.addressText = a.fullText();
        return o;
    }
}
