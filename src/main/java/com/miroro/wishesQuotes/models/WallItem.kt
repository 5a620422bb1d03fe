package com.miroro.wishesQuotes.models

/**
 * image stays null when omitted; viewType falls back to 1.
 */
data class WallItem(
    val image: String? = null,
    val viewType: Int = 1
)
