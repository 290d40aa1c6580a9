/*
 * Groups the tab, banner, loinBanner and icon lists. Each list is nullable, so any section may be
 * missing.
 */
package com.talvaro.rent_funmiao.common.model.response

data class ResponseIndex(val tabList : List<ResponseIndexCategory>?,
                         val bannerList : List<ResponseBanner>?,
                            val loinBanner: List<ResponseBanner>?,
                         val iconList : List<ResponseCategoryTab>?)
