/*
 * Marker annotation with no members, usable on parameters, properties and types.
 */
package com.talvaro.rent_funmiao.common.model.response

@Target(
    AnnotationTarget.VALUE_PARAMETER,
    AnnotationTarget.PROPERTY,
    AnnotationTarget.TYPE
)
annotation class CouponScope
