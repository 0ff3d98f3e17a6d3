/*
 * items holds the rows, and loadingMore adds one spinner row after them. Every change goes through
 * a matching notify call so RecyclerView's positions stay in step. Subclasses supply the item view
 * holder and how it binds an item with the click callback.
 */
package com.melvinia.beacon.internal.common.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar

/**
 * A list that grows page by page, with a spinner row at its end while a page loads.
 */
internal abstract class PaginatedAdapter<T>(
    private val itemClick: (T) -> Unit,
    protected val paginationEnabled: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val items: MutableList<T> = ArrayList()
    private var loadingMore = false

    abstract fun getItemLayout(): Int

    abstract fun createViewHolder(parent: ViewGroup): ItemViewHolder<T>

    fun addItems(newItems: List<T>) {
        // New rows go at the old end, in front of the spinner row if one is showing, and the
        // spinner moves down.
        val start = items.size
        items.addAll(newItems)
        notifyItemRangeInserted(start, newItems.size)
    }

    fun clearItems() {
        items.clear()
        loadingMore = false
        notifyDataSetChanged()
    }

    fun showLoadingMore() {
        if (!loadingMore) {
            loadingMore = true
            // The spinner sits at position items.size, just past the last item. The flag check
            // stops a second insert.
            notifyItemInserted(items.size)
        }
    }

    fun hideLoadingMore() {
        if (loadingMore) {
            loadingMore = false
            notifyItemRemoved(items.size)
        }
    }

    /**
     * With 10 items and loadingMore set, this returns 11, and position 10 is the spinner.
     */
    override fun getItemCount() = items.size + if (loadingMore) 1 else 0

    override fun getItemViewType(position: Int) = if (position < items.size) TYPE_ITEM else TYPE_LOADING

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == TYPE_ITEM) {
            createViewHolder(parent)
        } else {
            // The spinner row is built in code: a frame with the progress bar centred in it.
            val row = FrameLayout(parent.context)
            row.addView(ProgressBar(parent.context), FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER))
            object : RecyclerView.ViewHolder(row) {}
        }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Spinner holders are not ItemViewHolder, so they are skipped. Item holders come from
        // createViewHolder, which returns ItemViewHolder<T>, so the cast matches T.
        if (holder is ItemViewHolder<*>) {
            (holder as ItemViewHolder<T>).bind(items[position], itemClick)
        }
    }

    abstract class ItemViewHolder<T>(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(item: T, itemClick: (T) -> Unit)
    }

    private companion object {
        const val TYPE_ITEM = 0
        const val TYPE_LOADING = 1
    }
}
