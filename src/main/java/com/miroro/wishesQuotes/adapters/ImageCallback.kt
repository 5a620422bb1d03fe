/*
 * Ties a Picasso load to one WallAdapter row; a failed load leaves the image's visibility as it
 * was and only swaps in the broken-image drawable.
 */
package com.miroro.wishesQuotes.adapters

import android.view.View
import com.miroro.wishesQuotes.R
import com.squareup.picasso.Callback

/**
 * Picasso callback for an image row: the image is shown once loaded, the broken image on error.
 */
class ImageCallback(private val holder: WallAdapter.ImageViewHolder) : Callback {
    override fun onSuccess() {
        holder.imageView.visibility = View.VISIBLE
    }

    override fun onError(e: Exception) {
        holder.imageView.setImageResource(R.drawable.ic_broken)
    }
}
