/*
 * Stand-in for the app's backend (NOT the real server): payments.
 *
 * Every pay endpoint registers a pending Payment {outTradeNo, kind, order, amount, ...} and
 * answers an Alipay order string: key=value pairs joined by '&', values URL-encoded (UTF-8):
 *   app_id, biz_content (JSON: out_trade_no, total_amount, subject, product_code, timeout_express),
 *   charset, format, method=alipay.trade.app.pay, notify_url=<root>app/alipay/notify, sign_type,
 *   timestamp, version, sign.
 * The app hands it to com.alipay.sdk.app.PayTask (its stand-in answers unpaid, 6001). When a test
 * switches that stand-in to paid, it posts the notice to notify_url as a form: every biz_content
 * key, plus method and trade_status=TRADE_SUCCESS. The notify endpoint maps out_trade_no back to
 * the payment, checks the amount, and applies the payment's effect once:
 *   freeze   (rental commit / userFrezzAgain) WAITING_PAYMENT → WAITING_BUSINESS_DELIVERY, stages made, stage 1 paid
 *   stages   (orderStageAppPay)               the chosen stages → status 3
 *   buyout   (orderBuyOutPay)                 ORDER_BUYOUT_WAIT_USER_PAY → ORDER_FINISH
 *   settlement (paymentStatement)            WAITING_SETTLEMENT_PAYMENT → ORDER_FINISH
 *   relet    (reletOrderSubmit)               → RELET_ORDER_RENTING, unrentTime += days, stages appended
 *   hbfq     (orderSubmit / orderSubmitAgain) status 1 → 5
 * A notice for an order that has moved on meanwhile (cancelled, timed out) is recorded as paid and
 * changes nothing. Nothing else completes a payment.
 */
package standin.server;

import standin.server.StandInServer.Handler;
import standin.server.StandInServer.Reply;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public final class PaymentRoutes implements StandInServer.Module {

    public static final String NOTIFY_PATH = "app/alipay/notify";

    @Override
    public void register(StandInServer s) {
        s.any(NOTIFY_PATH, new Handler() { public Reply handle(Req r) {
            return Reply.text(200, handleNotice(r));
        }});
    }

    /** Handles one payment notice; answers "success" (as Alipay expects) or "failure". */
    static String handleNotice(Req r) {
        Orders os = Orders.get();
        String tradeNo = r.opt("out_trade_no");
        String status = r.opt("trade_status");
        Orders.Payment p = tradeNo == null ? null : os.payments.get(tradeNo);
        if (p == null) return "failure";
        if (!"TRADE_SUCCESS".equals(status) && !"TRADE_FINISHED".equals(status)) return "failure";
        String amount = r.opt("total_amount");
        try {
            if (amount == null || Math.abs(Double.parseDouble(amount) - p.amount) > 0.005) return "failure";
        } catch (NumberFormatException e) {
            return "failure";
        }
        if (!p.paid) {
            p.paid = true;
            p.paidAt = Api.now();
            apply(os, p);
        }
        return "success";
    }

    /** Registers a pending payment and returns its Alipay order string. */
    public static String payString(String kind, String orderId, String uid, double amount, String subject) {
        return payString(newPayment(kind, orderId, uid, amount, subject));
    }

    public static Orders.Payment newPayment(String kind, String orderId, String uid, double amount, String subject) {
        Orders os = Orders.get();
        Orders.Payment p = new Orders.Payment();
        p.outTradeNo = os.newTradeNo();
        p.kind = kind;
        p.orderId = orderId;
        p.uid = uid;
        p.amount = Api.round2(amount);
        p.subject = subject;
        p.created = Api.now();
        os.payments.put(p.outTradeNo, p);
        return p;
    }

    public static String payString(Orders.Payment p) {
        Map<String, String> biz = new LinkedHashMap<String, String>();
        biz.put("out_trade_no", p.outTradeNo);
        biz.put("total_amount", Api.money(p.amount));
        biz.put("subject", p.subject == null ? "订单支付" : p.subject);
        biz.put("product_code", "QUICK_MSECURITY_PAY");
        biz.put("timeout_express", "30m");
        State st = State.get();
        Map<String, String> kv = new LinkedHashMap<String, String>();
        kv.put("app_id", "2021000000000001");
        kv.put("biz_content", Api.GSON.toJson(biz));
        kv.put("charset", "utf-8");
        kv.put("format", "json");
        kv.put("method", "alipay.trade.app.pay");
        kv.put("notify_url", st.server.rootAddress() + NOTIFY_PATH);
        kv.put("sign_type", "RSA2");
        kv.put("timestamp", Api.dashTime(new Date()));
        kv.put("version", "1.0");
        kv.put("sign", st.randomHex(32));
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : kv.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=').append(enc(e.getValue()));
        }
        return sb.toString();
    }

    private static String enc(String v) {
        try { return URLEncoder.encode(v, "UTF-8"); } catch (UnsupportedEncodingException e) { throw new RuntimeException(e); }
    }

    /** The effect of a completed payment (see the file comment). */
    static void apply(Orders os, Orders.Payment p) {
        long now = Api.now();
        if (Orders.Payment.HBFQ.equals(p.kind)) {
            Orders.InstallOrder o = os.install.get(p.orderId);
            if (o == null) return;
            os.lazy(o);
            if (o.status == 1) {
                o.status = 5;
                o.outTradeNo = p.outTradeNo;
            }
            return;
        }
        Orders.RentalOrder o = os.rental.get(p.orderId);
        if (o == null) return;
        os.lazy(o);
        if (Orders.Payment.FREEZE.equals(p.kind)) {
            if (!Orders.WAITING_PAYMENT.equals(o.status)) return;
            o.status = Orders.WAITING_BUSINESS_DELIVERY;
            o.stages.clear();
            os.addStages(o, o.totalPeriods, o.rent, now, Math.max(now, o.rentStart), true);
            o.stages.get(0).outTransNo = p.outTradeNo;
        } else if (Orders.Payment.STAGES.equals(p.kind)) {
            for (Orders.Stage s : o.stages) {
                if (p.stageIds.contains(s.id) && s.status != 3) {
                    s.status = 3;
                    s.outTransNo = p.outTradeNo;
                }
            }
        } else if (Orders.Payment.BUYOUT.equals(p.kind)) {
            if (!Orders.ORDER_BUYOUT_WAIT_USER_PAY.equals(o.status) || o.buyout == null) return;
            o.status = Orders.ORDER_FINISH;
            o.buyout.buyOutPayTime = now;
        } else if (Orders.Payment.SETTLEMENT.equals(p.kind)) {
            if (!Orders.WAITING_SETTLEMENT_PAYMENT.equals(o.status)) return;
            o.status = Orders.ORDER_FINISH;
        } else if (Orders.Payment.RELET.equals(p.kind)) {
            if (!o.permitRelet() && !Orders.ORDER_OVERDUE.equals(o.status)) return;
            long from = o.unrentTime;
            Wire.RentDaySpec c = Orders.cycleFor(o.productSku(os), p.reletDays);
            double total = Api.round2(c.price * p.reletDays);
            int periods = (p.reletDays + 29) / 30;
            o.status = Orders.RELET_ORDER_RENTING;
            o.unrentTime = from + p.reletDays * Api.DAY;
            o.days += p.reletDays;
            o.rent = Api.round2(o.rent + total);
            os.addStages(o, periods, total, now, from, true);
            o.stages.get(o.stages.size() - periods).outTransNo = p.outTradeNo;
        }
    }
}
