/*
 * Reuses TextActivity's whole screen, changing only the database node that its list is read from.
 */
package com.miroro.wishesQuotes.ui.activity

import com.miroro.wishesQuotes.utils.Constant

/**
 * Lists the images of the image category named by the "Name" extra: TextActivity's screen on the
 * "Category" node.
 */
class WallActivity : TextActivity() {
    override val node = Constant.CHILD_DATABASE
}
