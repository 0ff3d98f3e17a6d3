/*
 * Every change the adapter reports rebuilds the whole stack in showCards. The views from the last
 * pass are offered back to getView for reuse, matched by position.
 */
package com.melvinia.beacon.internal.common.widget.stack

import android.content.Context
import android.database.DataSetObserver
import android.util.AttributeSet
import android.view.View
import android.widget.ArrayAdapter
import android.widget.FrameLayout

/**
 * Shows an adapter's items as a stack of cards, item 0 on top and each card below it shifted
 * down a little.
 */
internal class CardStackView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private var adapter: ArrayAdapter<*>? = null
    private val cards = mutableListOf<View>()
    /**
     * 8 dp in pixels. At density 2 each card sits 16 px below the one above it, so card 3 is at 48
     * px.
     */
    private val cardOffset = resources.displayMetrics.density * 8

    private val observer = object : DataSetObserver() {
        override fun onChanged() = showCards()
        override fun onInvalidated() = showCards()
    }

    fun setAdapter(adapter: ArrayAdapter<*>) {
        // Unregistering first stops a replaced adapter from redrawing this view.
        this.adapter?.unregisterDataSetObserver(observer)
        this.adapter = adapter
        adapter.registerDataSetObserver(observer)
        showCards()
    }

    private fun showCards() {
        val adapter = adapter ?: return
        // Views are removed before getView reuses them, because a view still attached to this
        // parent cannot be added again.
        removeAllViews()
        val shown = (0 until adapter.count).map { position ->
            adapter.getView(position, cards.getOrNull(position), this).also {
                it.translationY = cardOffset * position
            }
        }
        cards.clear()
        cards.addAll(shown)
        // Added bottom card first, so item 0 is drawn on top.
        shown.asReversed().forEach { addView(it) }
    }
}
