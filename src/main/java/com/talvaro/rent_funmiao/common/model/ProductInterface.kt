/*
 * Declares, as a @Net interface, the product-side HTTP calls. On each method, @BaseParam gives the
 * endpoint path and, where set, the HTTP method; the parameters and return type describe the
 * request and the parsed reply. Most replies use the Response wrapper, and paged lists use ResList
 * with pageNumber and pageSize. Calls under app/ serve the home page, categories, search and its
 * history, product detail and comments, and the hbfq/ group repeats much of that set with the same
 * response types. getMyVersionInfo stands apart: it uses a full address and returns UpdateResponse
 * instead of Response.
 */
package com.talvaro.rent_funmiao.common.model

import com.melrono.net.BaseParam
import com.melrono.net.Net
import com.talvaro.rent_funmiao.common.model.response.ProductComment
import com.talvaro.rent_funmiao.common.model.response.ResList
import com.talvaro.rent_funmiao.common.model.response.Response
import com.talvaro.rent_funmiao.common.model.response.ResponseCategoryOrCategoryProduct
import com.talvaro.rent_funmiao.common.model.response.ResponseCategoryProduct
import com.talvaro.rent_funmiao.common.model.response.ResponseForceUpdate
import com.talvaro.rent_funmiao.common.model.response.ResponseIndex
import com.talvaro.rent_funmiao.common.model.response.ResponseIndexComment
import com.talvaro.rent_funmiao.common.model.response.ResponseProductDetail
import com.talvaro.rent_funmiao.common.model.response.ResponseRecommendWrapper
import com.talvaro.rent_funmiao.common.model.response.ResponseSearchHistory
import com.talvaro.rent_funmiao.common.model.response.ResponseSearchedProduct
import com.talvaro.rent_funmiao.common.model.response.ResponseShopProduct
import com.talvaro.rent_funmiao.common.model.response.UpdateData
import com.talvaro.rent_funmiao.common.model.response.UpdateResponse

/**
 * Des   :产品模块
 */
@Net
interface ProductInterface {
    //region home
    @BaseParam(url = "app/category/selectReceptionCategoryList", method = "get")
    fun getCategoryList(categoryId: Int): Response<List<ResponseCategoryOrCategoryProduct>>

    /**
     * channel is sent as a request field and the reply is one ResponseIndex object, the same type
     * getInstallIndex returns for hbfq/ without a channel.
     */
    @BaseParam(url = "app/index/getIndexActionList", method = "get")
    fun getIndex(channel: Int): Response<ResponseIndex>

    @BaseParam(url = "app/productComment/getClientShowCommentList", method = "get")
    fun getIndexGoodsComment(): Response<List<ResponseIndexComment>>

    /**
     * Marked deprecated with a note to use an h5 page instead; the answer comes back as a single
     * String.
     */
    @BaseParam(url = "app/user/getCommonQuestion", method = "get")
    @Deprecated("使用h5替代")
    fun getIndexQa(): Response<String>

    //endregion
    //region list
    @BaseParam(url = "app/category/selectCategoryProduct")
    fun getProductBySort(
            operateCategoryId: String,
            minRentCycleDays: Int?,
            oldNewDegreeStatus: Int?,
            orderBy: String,
            pageNumber: Int,
            pageSize: Int
    ): Response<ResList<ResponseCategoryProduct>>

    /**
     * Has the same filter and paging fields as getProductBySort, but is keyed by free search text
     * and answered with ResponseSearchedProduct items; getInstallProductSearch has the identical
     * shape under hbfq/.
     */
    @BaseParam(url = "app/product/productSearch")
    fun getProductBySearch(
            content: String,
            minRentCycleDays: Int?,
            oldNewDegreeStatus: Int?,
            orderBy: String,
            pageNumber: Int,
            pageSize: Int
    ): Response<ResList<ResponseSearchedProduct>>

    @BaseParam(url = "app/user/search/selectHistory")
    fun getSearchHistory(): Response<List<ResponseSearchHistory>>

    /**
     * Marked deprecated with a note that the server side handles it.
     */
    @Deprecated("后台处理")
    @BaseParam(url = "app/user/search/insertHistory")
    fun addSearchHistory(word: String) : Response<String>

    /**
     * Sends no word or id, unlike addSearchHistory, which takes a word.
     */
    @BaseParam(url = "app/user/search/deleteHistory")
    fun deleteSearchHistory(): Response<String>
    //endregion
    //region detail
    @BaseParam(url = "app/product/selectProductDetail", method = "get")
    fun getProductDetail(itemId: String): Response<ResponseProductDetail>

    /**
     * Unlike the other paged calls, the page type here is ResList<List<ProductComment>>, a list
     * nested inside the paged wrapper.
     */
    @BaseParam(url = "app/productComment/getProductCommentList")
    fun getGoodsComment(
            pageNumber: Int,
            pageSize: Int,
            productId: String
    ): Response<ResList<List<ProductComment>>>
    //endregion

    @BaseParam(url = "app/product/recommendPoductList", method = "get")
    fun getRecommendProductList(): Response<ResponseRecommendWrapper>

    /**
     * Uses the same path as UserInterface.getRecruit, but the star-projected Response<*> leaves
     * the payload type open, so callers must cast it.
     */
    @BaseParam(url = "app/product/selectNewPackageList", method = "get")
    fun getRecruitCouponList(): Response<*>

    @BaseParam(url = "app/product/selectShopProductList", method = "get")
    fun getShopProductList(pageNumber: Int, pageSize: Int, shopId: String): Response<ResList<ResponseShopProduct>>

    @BaseParam(url = "app/user/getPlatformServiceTelephone", method = "get")
    fun getPlatformServiceTelephone(): Response<String>

    /**
     * version is sent as an Int; the ResponseForceUpdate reply is kept apart from the
     * getMyVersionInfo check below.
     */
    @BaseParam(url = "app/user/appForcedUpdating", method = "get")
    fun checkForceUpdate(version: Int): Response<ResponseForceUpdate>

    /**
     * This is the only call here that gives a full address instead of a relative path, and the
     * only one whose result is UpdateResponse<UpdateData> rather than Response.
     */
    @BaseParam(url = "https://open.winder-tech.com/api/app/checkupdate/YOUR_APP_ID/android/com.talvaro.rent_funmiao/43", method = "get")
    fun getMyVersionInfo(): UpdateResponse<UpdateData>

    //region 分期促销

    @BaseParam(url = "hbfq/index/getIndexActionList", method = "get")
    fun getInstallIndex(): Response<ResponseIndex>

    @BaseParam(url = "hbfq/category/selectReceptionCategoryList", method = "get")
    fun getInstallCategories(categoryId: Int): Response<List<ResponseCategoryOrCategoryProduct>>

    /**
     * Unlike getProductBySort, the category id is an Int and only paging is sent, with no rent
     * cycle, degree or order filters.
     */
    @BaseParam(url = "hbfq/category/selectCategoryProductNew")
    fun getInstallCategoryProduct(operateCategoryId: Int, pageNumber: Int, pageSize: Int): Response<ResList<ResponseCategoryProduct>>

    @BaseParam(url = "hbfq/product/productSearch")
    fun getInstallProductSearch(content: String, minRentCycleDays: Int?, oldNewDegreeStatus: Int?, orderBy: String, pageNumber: Int, pageSize: Int): Response<ResList<ResponseSearchedProduct>>

    @BaseParam(url = "hbfq/user/search/selectHistory")
    fun getInstallSearchHistory(): Response<List<ResponseSearchHistory>>

    @BaseParam(url = "hbfq/user/search/deleteHistory")
    fun deleteInstallSearchHistory(): Response<String>

    /**
     * This is the only method in the interface that sets customRootAddress in addition to url and
     * method.
     */
    @BaseParam(url = "hbfq/product/selectProductDetail", customRootAddress = "", method = "get")
    fun getInstallProductDetail(itemId: String): Response<ResponseProductDetail>
    //endregion
}
