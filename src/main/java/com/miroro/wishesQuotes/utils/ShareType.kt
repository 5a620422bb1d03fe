/*
 * Lists the targets an item can be shared to, saved to or copied to.
 */
package com.miroro.wishesQuotes.utils

enum class ShareType {
    FACEBOOK,
    TWITTER,
    INSTAGRAM,
    WHATSAPP,
    SHARE,
    DOWNLOAD,
    CLIPBOARD
}
