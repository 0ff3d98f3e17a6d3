/*
 * RecyclerView calls onScrolled on every scroll. The subclass's onLoadMore receives the next page
 * number, and the loading and listening flags decide whether another call can happen.
 */
package com.melvinia.beacon.internal.common.adapter

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

/**
 * Asks for the next page when the list is scrolled near its end. Page 1 is the one loaded first;
 * a new request waits for finishLoading, and stopListening ends paging until reset.
 */
internal abstract class EndlessScrollListener(
    private val layoutManager: LinearLayoutManager
) : RecyclerView.OnScrollListener() {

    private val visibleThreshold = 3
    private var currentPage = 1
    private var loading = false
    private var listening = true

    abstract fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView)

    override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
        if (!listening || loading) return
        val totalItemCount = layoutManager.itemCount
        // Fires once the last visible row is within visibleThreshold of the end. With 20 items and
        // row 17 last visible, 17 + 3 >= 20, so page 2 is requested. An empty list never fires.
        if (totalItemCount > 0 && layoutManager.findLastVisibleItemPosition() + visibleThreshold >= totalItemCount) {
            // Set before the callback, so the many onScrolled calls of a single fling request a
            // page only once.
            loading = true
            currentPage++
            onLoadMore(currentPage, totalItemCount, view)
        }
    }

    fun reset() {
        currentPage = 1
        loading = false
        listening = true
    }

    fun stopListening() {
        listening = false
    }

    fun finishLoading() {
        loading = false
    }
}
