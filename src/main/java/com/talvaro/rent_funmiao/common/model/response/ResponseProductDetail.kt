/*
 * A serializable product-detail response that groups product content, shop and SKU data, rules,
 * coupons, comments and rent-cycle limits. The two lookup methods scan skus in list order for an
 * id equal to specId. getSelectSku returns the first match. getSelectSpec also picks a cycle price
 * for the requested rent days. Both return null when skus is null or nothing matches.
 */
package com.talvaro.rent_funmiao.common.model.response

import java.io.Serializable

data class ResponseProductDetail(

    val itemId: String,
    val images: List<ProductBanner>,       // 商品图片
    val shop: Shop?,
    val specs: List<Spec>?,
    val skus: List<Sku>?,
    val rentRule: RentRule?,              //租赁规则
    val compensateRule: RentRule?,        //赔偿规则
    val name: String,                     //商品名称
    val detail: String,                   //商品描述
    val monthlySalesVolume: String,       //月销量
    val serviceMarks: List<ServiceMark>?,     //服务标记
    val additionalServices: List<AdditionalServices>?,
    val allCoupons: List<ResponseCoupon>,         //领券中心
    val platformCoupon: List<ResponseCoupon>?,    //可用券
    val commentInfo: ProductCommentInfo?,         //评价信息
    val logisticPrice: Float?,       //物流价格
    val salesVolume: Int?,           //销量
    val minRentCycle: Int?,
    val maxRentCycle: Int?,
    val minAdvancedDays: Int?,
    val maxAdvancedDays: Int?,
    val recommendList: List<ShopRecommendProduct>?
) : Serializable {

    /**
     * 获取选中的sku对象和天数对象
     * @param [specId] 规格id
     * @param [rentDays] 租赁天数
     */
    fun getSelectSpec(specId: Int, rentDays: Int): Pair<Sku, RentDaySpec>? {
        skus?.let {
            for (sku in it) {
                // A SKU with a null id never matches. If a matching SKU has no fitting cycle
                // price, the scan goes on to later SKUs.
                if (sku.id?.equals(specId) == true) {
                    sku.cyclePrices?.let { cyclePrices ->
                        for (cyclePrice in cyclePrices) {
                            // 按顺序的第一个小于等于选择的天数作为购买规格
                            val result = rentDays - cyclePrice.days!!
                            // List order decides, not closeness. With days 30, 7, 1 and rentDays
                            // 10, the first gives -20 and is skipped, then 7 gives 3 and is
                            // returned.
                            if (result >= 0) {
                                return Pair(sku, cyclePrice)
                            }
                        }
                    }
                }
            }
        }
        return null
    }

    /**
     * 获取选中的sku
     */
    fun getSelectSku(specId: Int): Sku? {
        skus?.let {
            for (sku in it) {
                if (sku.id?.equals(specId) == true) {
                    return sku
                }
            }
        }
        return null
    }
}
