/*
 * Stand-in for the app's backend (NOT the real server): the JSON shapes the app parses with Gson,
 * one class per app response class (common/model/response, common/model/table), same field names
 * and JSON types. Public fields; nullable ones go out as null (Api.GSON serialises nulls).
 */
package standin.server;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public final class Wire {
    private Wire() {}

    // ---- user and account ----

    /** table/User.kt: id is sent as "appUid". */
    public static final class User {
        @SerializedName("appUid") public String id;
        public String telephone;
        public int isAuth;
        public String token;
    }

    public static final class ResponseLogin { public String uuid; public String token; }

    public static final class ResponseLoginByThird { public String phone; public String token; public String alipayUid; }

    public static final class ResponseProtocol { public String contractUrl; }

    public static final class ResponseRealnameCode { public String code_key; public String code_time; }

    public static final class ResponseAuthInfo { public String partnerOrderId; public String notifyUrl; public int status; }

    public static final class ResponseRealname { public long id; public String userName; public String idCard; }

    public static final class ResponseIdentityInfo {
        public int id;
        public String frontIdCard, backIdCard, handIdCard, infoUrlOne, infoUrlTwo, infoUrlThree;
    }

    // ---- address and region ----

    public static final class ResponseAddress {
        public int id;
        public String province, city, area, provinceStr, cityStr, areaStr, street, telephone, realname;
        public Integer isDefault;
    }

    public static final class ResponseArea {
        public int id;
        public String name;
        public String value;
        /** non-null for provinces and cities, null for areas */
        public List<ResponseArea> subList;
    }

    // ---- coupons ----

    public static final class ResponseCoupon {
        public long id;
        public String couponId;
        public String name;
        public double minPurchase;
        public double value;
        public int duration;
        public String start;
        public String end;
        public String shopId;
        public String shopName;
        public int scope;
    }

    public static final class ResponseCouponWrapper { public List<ResponseCoupon> list = new ArrayList<ResponseCoupon>(); }

    public static final class ResponseMyCoupon {
        public List<ResponseCoupon> userShopCoupon = new ArrayList<ResponseCoupon>();
        public List<ResponseCoupon> userPlatformCoupon = new ArrayList<ResponseCoupon>();
    }

    // ---- catalogue ----

    public static final class ResponseIndex {
        public List<ResponseIndexCategory> tabList = new ArrayList<ResponseIndexCategory>();
        public List<ResponseBanner> bannerList = new ArrayList<ResponseBanner>();
        public List<ResponseBanner> loinBanner = new ArrayList<ResponseBanner>();
        public List<ResponseCategoryTab> iconList = new ArrayList<ResponseCategoryTab>();
    }

    public static final class ResponseIndexCategory { public ResponseIndexTab tab; public List<ResponseProduct> products; }

    public static final class ResponseIndexTab {
        public long id;
        public String name, icon, tabImg, moreUrl, tabImgUrl;
    }

    public static final class ResponseBanner {
        public long id; public String imgSrc; public String jumpUrl;
        public ResponseBanner(long id, String imgSrc, String jumpUrl) { this.id = id; this.imgSrc = imgSrc; this.jumpUrl = jumpUrl; }
    }

    public static final class ResponseCategoryTab {
        public long id; public String iconName; public String imgSrc; public String jumpUrl;
        public ResponseCategoryTab(long id, String iconName, String imgSrc, String jumpUrl) {
            this.id = id; this.iconName = iconName; this.imgSrc = imgSrc; this.jumpUrl = jumpUrl;
        }
    }

    /** bean/BannerAction.kt: {"type":int,"value":"str"} (sent as a JSON string inside jumpUrl etc.). */
    public static final class BannerAction {
        public int type; public String value;
        public BannerAction(int type, String value) { this.type = type; this.value = value; }
        public String json() { return Api.GSON.toJson(this); }
    }

    public static final class ResponseProduct {
        public String id, itemId, image, name, minDays, price;
        public int oldNewDegree;
        public String productId, freightPrice;
    }

    public static final class ResponseCategoryOrCategoryProduct { public long id; public String name; public String icon; }

    public static final class ResponseCategoryProduct {
        public int id, minRent, oldNewDegree;
        public String itemId, sale, name, shortName, image, serviceMarks;
    }

    public static final class DegreeAndPrice { public String oldNewDegree, sale, price; }

    public static final class ResponseSearchedProduct {
        public int id;
        public String productId, image, serviceMark, name;
        public int minRentCycle;
        public DegreeAndPrice oldNewDegreeAndPrice;
    }

    public static final class ResponseShopProduct {
        public String image;
        public int id;
        public String createTime, name, productId, shpoId;
        public int minRentCycle;
        public DegreeAndPrice oldNewDegreeAndPrice;
        public Shop shop;
    }

    public static final class ResponseSearchHistory {
        public int id; public String word;
        public ResponseSearchHistory(int id, String word) { this.id = id; this.word = word; }
    }

    public static final class ResponseIndexComment { public int id; public String avatar, buyerName, content, productName; }

    public static final class ProductComment {
        public int score, scanNum;
        public String avatar, buyerName, content, createTime, picUrl, productName;
    }

    public static final class ProductCommentInfo { public int totalCount; public ProductComment productComment; }

    public static final class ResponseRecommendProduct {
        public String images, name, oldNewDegree, price;
        public int min_rent_cycle;
        public String product_id;
    }

    public static final class ResponseRecommendWrapper { public List<ResponseRecommendProduct> maps = new ArrayList<ResponseRecommendProduct>(); }

    public static final class ResponseForceUpdate {
        public boolean update;
        public ResponseForceUpdate(boolean update) { this.update = update; }
    }

    public static final class Shop {
        public String shopId, serviceTel, name, logo, background, enterpriseName, description;
        public int skuNum;
    }

    public static final class Spec {
        public int id; public String name; public List<SpecValue> values = new ArrayList<SpecValue>();
        public Spec(int id, String name) { this.id = id; this.name = name; }
    }

    public static final class SpecValue {
        public int id; public String name; public String productSpecId; public String image;
        public SpecValue(int id, String name, String productSpecId, String image) {
            this.id = id; this.name = name; this.productSpecId = productSpecId; this.image = image;
        }
    }

    public static final class Buyout {
        public int id;
        public double price1, price30, price90, price180, price365;
    }

    public static final class RentDaySpec {
        public int id, skuId, days; public double price;
        public RentDaySpec(int id, int skuId, int days, double price) { this.id = id; this.skuId = skuId; this.days = days; this.price = price; }
    }

    public static final class HbStageFee {
        public int totalPeriods;
        public float firstPeriodCatialFee, otherPeriodCatialFee, firstPeriodServiceFee, otherPeriodServiceFee;
    }

    public static final class Sku {
        public int id;
        public String itemId;
        public double marketPrice;
        public int inventory, totalInventory, oldNewDegree;
        public Buyout productBuyOut;
        public List<SpecValue> values = new ArrayList<SpecValue>();
        /** rental: ordered by days descending */
        public List<RentDaySpec> cyclePrices;
        public List<HbStageFee> hbStageFeeList;
    }

    public static final class RentRule {
        public int id; public String name; public String content;
        public RentRule(int id, String name, String content) { this.id = id; this.name = name; this.content = content; }
    }

    public static final class ServiceMark {
        public int id; public String description; public String marksName;
        public ServiceMark(int id, String marksName, String description) { this.id = id; this.marksName = marksName; this.description = description; }
    }

    public static final class AdditionalServices {
        public int id; public String name, content, description; public double price;
        public AdditionalServices(int id, String name, String content, String description, double price) {
            this.id = id; this.name = name; this.content = content; this.description = description; this.price = price;
        }
    }

    public static final class ProductBanner {
        public String src; public int isMain;
        public ProductBanner(String src, int isMain) { this.src = src; this.isMain = isMain; }
    }

    public static final class ShopRecommendProduct {
        public int id;
        public String productId, productName, image, sale, price, oldNewDegree;
    }

    public static final class ResponseProductDetail {
        public String itemId;
        public List<ProductBanner> images;
        public Shop shop;
        public List<Spec> specs;
        public List<Sku> skus;
        public RentRule rentRule, compensateRule;
        public String name, detail, monthlySalesVolume;
        public List<ServiceMark> serviceMarks;
        public List<AdditionalServices> additionalServices;
        public List<ResponseCoupon> allCoupons;
        public List<ResponseCoupon> platformCoupon;
        public ProductCommentInfo commentInfo;
        public Float logisticPrice;
        public Integer salesVolume, minRentCycle, maxRentCycle, minAdvancedDays, maxAdvancedDays;
        public List<ShopRecommendProduct> recommendList;
    }

    // ---- returns (used by the order endpoints; seeded here) ----

    public static final class ResponseBackAddress {
        public int id;
        public String telephone, name, provinceStr, provinceId, cityStr, cityId, areaStr, areaId, street;
    }

    public static final class ResponseBackExpress {
        public int id; public String name, logo, shortName, telephone;
        public ResponseBackExpress(int id, String name, String logo, String shortName, String telephone) {
            this.id = id; this.name = name; this.logo = logo; this.shortName = shortName; this.telephone = telephone;
        }
    }

    // ---- update host: UpdateResponse<UpdateData>, not the envelope ----

    public static final class UpdateResponse { public boolean success; public UpdateData data; }

    public static final class UpdateData { public UpdateAppInfo app; public UpdateVersionInfo version; }

    public static final class UpdateAppInfo { public String appName, shortUrl, releaseVersionId; public int currentVersion; }

    public static final class UpdateVersionInfo { public String versionStr; public int versionCode; public String downloadUrl; }
}
