package com.miroro.wishesQuotes.models

import com.miroro.wishesQuotes.utils.Constant

/**
 * image stays null when omitted; viewType falls back to an image row.
 */
data class WallItem(
    val image: String? = null,
    val viewType: Int = Constant.IMAGE_VIEW_TYPE
)
