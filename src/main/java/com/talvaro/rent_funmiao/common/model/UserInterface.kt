/*
 * Declares, as a @Net interface, the user-side HTTP calls: phone and third-party login, SMS codes,
 * profile and real-name checks, coupons, delivery addresses and identity photos. On each method,
 * @BaseParam gives the path and, where set, the method, and the parameters become the request
 * fields. Most calls return the Response wrapper. register, logout, changeAddress, delAddress,
 * setAddressDefault and getImgCode return a raw String, so callers must read those replies
 * themselves. Paths mostly sit under app/, while the identity photo pair uses user/.
 */
package com.talvaro.rent_funmiao.common.model

import com.melrono.net.BaseParam
import com.melrono.net.Net
import com.talvaro.rent_funmiao.common.model.bean.Account
import com.talvaro.rent_funmiao.common.model.response.Response
import com.talvaro.rent_funmiao.common.model.response.ResponseAddress
import com.talvaro.rent_funmiao.common.model.response.ResponseArea
import com.talvaro.rent_funmiao.common.model.response.ResponseAuthInfo
import com.talvaro.rent_funmiao.common.model.response.ResponseCouponWrapper
import com.talvaro.rent_funmiao.common.model.response.ResponseIdentityInfo
import com.talvaro.rent_funmiao.common.model.response.ResponseLogin
import com.talvaro.rent_funmiao.common.model.response.ResponseLoginByThird
import com.talvaro.rent_funmiao.common.model.response.ResponseMyCoupon
import com.talvaro.rent_funmiao.common.model.response.ResponseProtocol
import com.talvaro.rent_funmiao.common.model.response.ResponseRealname
import com.talvaro.rent_funmiao.common.model.response.ResponseRealnameCode
import com.talvaro.rent_funmiao.common.model.table.User
import java.io.File

/**
 * Des   :用户相关接口
 */
@Net
interface UserInterface {
    /**
     * alipayUid is nullable, so the call can be made with only telephone and code.
     */
    @BaseParam(url = "app/user/appLogin")
    fun login(telephone: String, code: String, alipayUid: String?): Response<ResponseLogin>

    @BaseParam(url = "app/user/appUserRegister")
    fun register(telephone: String): String

    @BaseParam(url = "app/user/appGetAuthSinature", method = "get")
    fun getLoginByAlipayCommand(targetId: String): Response<String>

    @BaseParam(url = "app/user/authExist", method = "get")
    fun authFail(): Response<String>

    /**
     * Returns ResponseLoginByThird rather than ResponseLogin, so this login and the phone login
     * are parsed into different types.
     */
    @BaseParam(url = "app/user/appAuthLogin", method = "get")
    fun authLogin(authToken: String): Response<ResponseLoginByThird>

    /**
     * type is marked with Account.VerifyCodeType, and only the values that annotation names should
     * be passed.
     */
    @BaseParam(url = "app/user/appSendSmsCode", method = "get")
    fun getVerifyCode(
            telephone: String, @Account.VerifyCodeType
            type: String
    ): Response<String>

    @BaseParam(url = "app/user/appExtraData", method = "get")
    fun getRegisterProtocol(): Response<ResponseProtocol>

    @BaseParam(url = "app/user/appGetUserByToken", method = "get")
    fun getUserInfo(): Response<User>

    @BaseParam(method = "get", url = "app/user/certification/selectUserCertification")
    fun getRealnameVerify(): Response<ResponseRealname>

    /**
     * All six fields are non-null Strings, so each must be filled before the call.
     */
    @BaseParam(url = "app/user/certification/userCertificationAuth")
    fun realNameVerify(codeKey: String, codeTime: String, idcard: String, mobile: String, smsCode: String, userName: String): Response<String>

    @BaseParam(method = "get", url = "app/sendSms/sendSmsCode")
    fun getRealnameVerifyCode(mobile: String, code: String): Response<ResponseRealnameCode>

    @BaseParam(url = "app/user/appUserLogout", method = "get")
    fun logout(token: String): String

    /**
     * type defaults to 1, so callers that leave it out send that value.
     */
    @BaseParam(method = "get", url = "app/coupon/getNewPackage")
    fun receiveAllRecruitCoupon(uid: String, type: Int = 1): Response<String>

    /**
     * Uses the same path as ProductInterface.getRecruitCouponList, but here the reply is parsed
     * into a typed ResponseCouponWrapper.
     */
    @BaseParam(method = "get", url = "app/product/selectNewPackageList")
    fun getRecruit(): Response<ResponseCouponWrapper>

    @BaseParam(method = "get", url = "/app/coupon/getCoupon")
    fun getCoupon(couponId: String): Response<String>

    @BaseParam(method = "get", url = "app/coupon/userExchangeCouponByCode")
    fun exchangeCoupon(couponCode: String): Response<String>

    /**
     * Takes paging arguments but returns a plain List inside Response, not ResList like the paged
     * product calls.
     */
    @BaseParam(url = "app/coupon/getUserCouponList")
    fun getMyCouponList(status: Int, pageNumber: Int, pageSize: Int): Response<List<ResponseMyCoupon>>

    @BaseParam(url = "app/userAddress/insertAddress")
    fun addAddress(province: String, city: String, area: String, street: String, isDefault: Int, realname: String, telephone: String): Response<String>

    /**
     * Takes the same fields as addAddress plus the address id, yet returns a raw String instead of
     * Response<String>.
     */
    @BaseParam(url = "app/userAddress/updateAddress")
    fun changeAddress(id: Int, province: String, city: String, area: String, street: String, isDefault: Int, realname: String, telephone: String): String

    @BaseParam(method = "get", url = "app/userAddress/getUserAllAddressList")
    fun getMyAddressList(): Response<List<ResponseAddress>>

    @BaseParam(method = "get", url = "app/userAddress/deleteAddress")
    fun delAddress(id: Int): String

    @BaseParam(method = "get", url = "app/userAddress/selectDistrictList")
    fun getProvinceCityList(districtId: Int): Response<List<ResponseArea>>

    @BaseParam(method = "get", url = "app/userAddress/selectByAddressListByUid")
    fun getAddressDetail(id: Int): Response<ResponseAddress>

    @BaseParam(method = "get", url = "app/userAddress/setDefaultAddress")
    fun setAddressDefault(id: Int): String

    @BaseParam(method = "get", url = "app/user/certification/validateCode")
    fun getImgCode(): String

    /**
     * Marked deprecated in favour of getAuthInfo2, which has the same parameter and
     * ResponseAuthInfo result but a different path.
     */
    @BaseParam(method = "get", url = "app/user/youdunAuth")
    @Deprecated("使用getAuthInfo2替代")
    fun getAuthInfo(params: String?): Response<ResponseAuthInfo>

    @BaseParam(method = "get", url = "app/user/certification/appCheckUserCertification")
    fun getAuthInfo2(params: String?): Response<ResponseAuthInfo>

    /**
     * This is the only call that takes a File; it and checkAuthPhoto use the user/ prefix instead
     * of app/.
     */
    @BaseParam(url = "user/userAuthPhoto/upload")
    fun uploadIdentity(type: Int, file: File): Response<String>

    @BaseParam(method = "get", url = "user/userAuthPhoto/checkAuthPhoto")
    fun checkAuthPhoto(): Response<ResponseIdentityInfo>
}
