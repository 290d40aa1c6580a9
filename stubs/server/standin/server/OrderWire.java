/*
 * Stand-in for the app's backend (NOT the real server): the JSON shapes of the order endpoints,
 * one class per app response class (common/model/response), same field names and JSON
 * types: strings where the app has String, numbers where it has Int/Double/Float, objects only
 * where it has a class. Public fields; nullable ones go out as null (Api.GSON serialises nulls).
 */
package standin.server;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public final class OrderWire {
    private OrderWire() {}

    // ---- rental list, count, detail ----

    public static final class ResponseOrderCount {
        public int WAITING_PAYMENT, WAITING_BUSINESS_DELIVERY, WAITING_USER_RECEIVE_CONFIRM, WAITING_GIVE_BACK,
                WAITING_SETTLEMENT, WAITING_CONFIRM_SETTLEMENT, WAITING_SETTLEMENT_PAYMENT, ORDER_OVERDUE;
    }

    public static final class OrderImage {
        public String src;
        public OrderImage(String src) { this.src = src; }
    }

    public static final class ResponseMyOrder {
        public String orderId, status;
        public double totalRent;
        public String productName, serviceTel, skuTitle, createTime, shopId;
        public boolean isPermitReletOrder;
        public Boolean buyOutBool;
        public List<OrderImage> images;
    }

    public static final class UserOrder {
        public String orderId, status, realName, telephone;
        public int nums, rentDuration;
        public String remark, createTimeStr, unrentTimeStr, rentStartStr;
    }

    public static final class OrderProduct {
        public String skuTitle, productId, productName;
        public List<OrderImage> images;
        public Wire.Shop shop;
        public List<Wire.AdditionalServices> additionalServicesList;
    }

    public static final class ViolationRecord {
        public int id, type; public double amount; public String reason;
    }

    public static final class OrderPrice {
        public String deposit, actualPayment, couponPrice, additionalServicesPrice;
        @SerializedName("firtOrderStagsPrice") public String firtOrderStagsPrice;
        public String total, totalRent, freightPrice, realTotalRent, realDays, originalDays, damagePrice, lostPrice;
        public List<ViolationRecord> userViolationRecords;
    }

    public static final class OrderBuyout { public String payAmount, buyOutPayTime, buyOutPrice, busCheckPrice; }

    public static final class ResponseOrderDetail {
        public Wire.ResponseAddress userAddress;
        public UserOrder userOrders;
        public OrderProduct product;
        public OrderPrice cashes;
        public String payUserId;
        public OrderBuyout orderBuyOut;
    }

    public static final class ExpressRoute {
        public String time, context;
        public ExpressRoute(String time, String context) { this.time = time; this.context = context; }
    }

    public static final class ResponseOrderExpressInfo {
        public String expressName, expressNo, address, nameInfo;
        public List<ExpressRoute> routeList;
    }

    // ---- rental confirm / commit ----

    public static final class OrderSku { public String image, spec, skuId; }

    public static final class PriceList {
        public String depositAmount, firstPeriodsRentPrice, firstPeriodsPrice, otherPeriodsPrice, restPeriods,
                logisticPrice, rentPrice, totalPeriods, originalMonthRentPrice, totalRent, depositReduce;
    }

    public static final class DefaultCoupon { public int type; public String couponId; public String couponValue; }

    public static final class OrderCoupon {
        public List<Wire.ResponseCoupon> coupons = new ArrayList<Wire.ResponseCoupon>();
        public DefaultCoupon defaultCoupon;
    }

    public static final class ResponseOrderConfirm {
        public OrderSku sku;
        public int num;
        public String start, end;
        public int duration, from;
        public String orderId;
        public Wire.ResponseAddress defaultUserAddress;
        public Wire.ResponseProduct product;
        public List<String> image;
        public PriceList priceList;
        public OrderCoupon coupons;
        public List<Wire.AdditionalServices> additionalServices;
        public int realNameStatus;
        public String contractUrl;
    }

    public static final class FreezeInfo {
        public int code; public String msg; public String data;
        public FreezeInfo(int code, String msg, String data) { this.code = code; this.msg = msg; this.data = data; }
    }

    public static final class CommitResponseOrder { public int id; public String paymentNo; public int type; public String status, orderId; }

    public static final class ResponseOrder { public FreezeInfo freezeStr; public CommitResponseOrder orders; }

    // ---- stages, buyout, renewal ----

    public static final class ResponseInstallment {
        public int id, status, totalPeriods, currentPeriods;
        public double currentPeriodsRent;
        public String statementDateStr, outTransNo;
        public boolean isPaySelected;
    }

    public static final class ResponseBuyoutInfo { public String orderStageAmount, buyOutPrice, productPrice; }

    public static final class ResponseBuyoutDetail {
        public int id;
        public String buyerId, orderId, busCheckPrice, deposit, payAmount, orderStageAmount, productPrice, productName, skuTitle;
    }

    public static final class ResponseRenewalInfo {
        public int rentMinRentCycle, rentMaxRentCycle;
        public String reletStartTime;
        public List<Wire.RentDaySpec> cyclePricesList;
    }

    public static final class OrderStage { public String reletFirstRent, reletOtherRent; public int reletTotalPeriods; }

    public static final class ResponseRenewalConfirmOrder {
        public String productName, skuName;
        public Integer duration;
        public String skuImgUrl, reletNeedPayTotal, reletTotalRent;
        public OrderStage reletStageOrder;
        public String businessCouponId, businessCouponValue, platformCouponId, platformCouponValue, couponPrice, externalContractUrl;
    }

    // ---- installment (hbfq) ----

    public static final class ResponseInstallmentConfirmOrder {
        public String productName, skuId, skuTitle, skuPrice, payAmount;
        public Integer totalPeriods;
        public String periodAmount, freightAmount, platformCoupon, shopCoupon, serviceFee, contractUrl, skuImgUrl, orderId;
        public Wire.ResponseAddress userAddressDTO;
    }

    public static final class ResponseInstallmentOrder {
        public String userPhone, userName, productName, shopName;
        public float payAmount;
        public boolean isShowAfterSalesButton;
        public String skuTitle;
        public float skuPrice;
        public String skuImgUrl, shopServicePhone;
        public int id;
        public String orderId, outTradeNo, shopId, createTime, statusStr;
    }

    public static final class ResponseInstallOrderDetail {
        public int status, totalPeriods;
        public float serviceFee, perStageAmount, freightPrice, skuPrice, platformCoupon, shopCoupon;
        public String userPhone, userName, productName, shopName, payAmount, skuTitle, skuImgUrl, shopServicePhone,
                productId, userOrderAddress, orderId, createTime;
    }
}
