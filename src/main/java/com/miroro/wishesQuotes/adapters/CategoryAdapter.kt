/*
 * Shows category items in a RecyclerView with Picasso-loaded thumbnails. A tap on an image
 * category opens WallActivity, and a tap on a text category opens TextActivity, with the title
 * passed as the "Name" extra. The adapter keeps the constructor's list untouched and shows a
 * mutable copy. The filter builds a subset from the full list, and publishResults swaps it into
 * the shown copy, so binding, click handlers and getItemCount all index the current filtered list.
 */
package com.miroro.wishesQuotes.adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.miroro.wishesQuotes.R
import com.miroro.wishesQuotes.models.CategoryItem
import com.miroro.wishesQuotes.ui.activity.TextActivity
import com.miroro.wishesQuotes.ui.activity.WallActivity
import com.miroro.wishesQuotes.utils.Constant
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import java.util.ArrayList
import java.util.Locale

class CategoryAdapter(
    private val exampleListFull: List<CategoryItem>,
    val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {
    /**
     * These are the rows on screen. They start as a copy of exampleListFull and are replaced by
     * each filter result, while exampleListFull stays unchanged.
     */
    private var exampleList: MutableList<CategoryItem> = ArrayList()

    init {
        exampleList.addAll(exampleListFull)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val vh: RecyclerView.ViewHolder
        // A text category gets a TextHolder and every other one an ImgViewHolder. Both inflate
        // the same layout, so only the holder class decides which activity a tap opens.
        vh = when (viewType) {
            Constant.TEXT_VIEW_TYPE -> {
                val v = inflater.inflate(R.layout.custom_category, parent, false)
                TextHolder(v)
            }

            else -> {
                val v = inflater.inflate(R.layout.custom_category, parent, false)
                ImgViewHolder(v)
            }
        }
        return vh
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only image and text categories are bound here.
        when (exampleList[position].viewType) {
            Constant.IMAGE_VIEW_TYPE -> {
                // The cast holds because getItemViewType returns this same viewType, and
                // onCreateViewHolder creates an ImgViewHolder for every type other than
                // TEXT_VIEW_TYPE.
                val imageHolder = holder as ImgViewHolder
                Picasso.get()
                    .load(exampleList[position].image)
                    .placeholder(R.drawable.placeholderimage)
                    .into(imageHolder.image, object : Callback {
                        override fun onSuccess() {
                            imageHolder.image.visibility = View.VISIBLE
                        }

                        override fun onError(e: Exception) {
                            // On a failed load the visibility is left as it was, and the ic_broken
                            // drawable replaces the placeholder.
                            imageHolder.image.setImageResource(R.drawable.ic_broken)
                        }
                    })
                imageHolder.title.text = exampleList[position].title
                // The lambda keeps the position from bind time. publishResults calls
                // notifyDataSetChanged, so every visible row is rebound after filtering and the
                // stored index again matches exampleList.
                imageHolder.image.setOnClickListener { v: View -> openWall(position, v) }
            }

            Constant.TEXT_VIEW_TYPE -> {
                val textHolder = holder as TextHolder
                Picasso.get()
                    .load(exampleList[position].image)
                    .placeholder(R.drawable.placeholderimage)
                    .into(textHolder.image, object : Callback {
                        override fun onSuccess() {
                            textHolder.image.visibility = View.VISIBLE
                        }

                        override fun onError(e: Exception) {
                            textHolder.image.setImageResource(R.drawable.ic_broken)
                        }
                    })
                textHolder.title.text = exampleList[position].title
                textHolder.image.setOnClickListener { v: View -> openText(position, v) }
            }
        }
    }

    /**
     * i indexes the shown list, so after filtering it refers to the filtered item rather than to
     * the original order.
     */
    private fun openWall(i: Int, v: View) {
        val intent = Intent(context, WallActivity::class.java)
        intent.putExtra("Name", exampleList[i].title)
        context.startActivity(intent)
    }

    private fun openText(i: Int, v: View) {
        val intent = Intent(context, TextActivity::class.java)
        intent.putExtra("Name", exampleList[i].title)
        context.startActivity(intent)
    }

    override fun getItemCount(): Int {
        return exampleList.size
    }

    /**
     * Passing the item's own viewType ties onCreateViewHolder's choice of holder to the cast made
     * in onBindViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return exampleList[position].viewType
    }

    override fun getFilter(): Filter {
        return exampleFilter
    }

    private val exampleFilter: Filter = object : Filter() {
        // An empty constraint returns every item. Otherwise the constraint is lowercased and
        // trimmed, and titles are matched as substrings, with null titles never matching. For
        // example, " Love " becomes "love" and matches "Love Quotes". A constraint of only spaces
        // is not empty but trims to "", which matches every non-null title.
        override fun performFiltering(constraint: CharSequence): FilterResults {
            val filteredList: MutableList<CategoryItem> = ArrayList()
            if (constraint.isEmpty()) {
                filteredList.addAll(exampleListFull)
            } else {
                val filterPattern = constraint.toString().lowercase(Locale.ROOT).trim()
                for (item in exampleListFull) {
                    if (item.title?.lowercase(Locale.ROOT)?.contains(filterPattern) == true) {
                        filteredList.add(item)
                    }
                }
            }
            val results = FilterResults()
            results.values = filteredList
            return results
        }

        // The cast holds because performFiltering always stores a MutableList<CategoryItem>. The
        // shown list is refilled in place and the whole RecyclerView is redrawn.
        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            exampleList.clear()
            exampleList.addAll(results.values as List<CategoryItem>)
            notifyDataSetChanged()
        }
    }

    /**
     * Both holder classes look up the same view ids, because both inflate custom_category.
     */
    class ImgViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var image: ImageView = itemView.findViewById(R.id.image_view)
        var title: TextView = itemView.findViewById(R.id.text_view1)

    }

    private class TextHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var image: ImageView = itemView.findViewById(R.id.image_view)
        var title: TextView = itemView.findViewById(R.id.text_view1)
    }
}
