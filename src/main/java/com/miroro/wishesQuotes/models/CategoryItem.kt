package com.miroro.wishesQuotes.models

/**
 * viewType falls back to 1 when omitted; title and image may be null.
 */
data class CategoryItem(
    val title: String?,
    val image: String?,
    val viewType: Int = 1
)
