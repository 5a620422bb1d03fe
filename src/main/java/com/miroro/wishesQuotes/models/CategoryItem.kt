package com.miroro.wishesQuotes.models

import com.miroro.wishesQuotes.utils.Constant

/**
 * viewType falls back to an image row when omitted; title and image may be null.
 */
data class CategoryItem(
    val title: String?,
    val image: String?,
    val viewType: Int = Constant.IMAGE_VIEW_TYPE
)
