/*
 * Pairs an Int totalCount with at most one ProductComment, which may be null.
 */
package com.talvaro.rent_funmiao.common.model.response

import java.io.Serializable

data class ProductCommentInfo(
    val totalCount: Int,
    val productComment: ProductComment?
):Serializable
