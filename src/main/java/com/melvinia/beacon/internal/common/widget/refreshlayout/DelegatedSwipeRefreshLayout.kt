/*
 * Once a delegate is set, it answers the scroll check in place of SwipeRefreshLayout's own test of
 * its direct child.
 */
package com.melvinia.beacon.internal.common.widget.refreshlayout

import android.content.Context
import android.support.v4.widget.SwipeRefreshLayout
import android.util.AttributeSet

/**
 * A pull-to-refresh layout that asks its delegate whether the content can still scroll up, for a
 * scrolling view that is not its direct child.
 */
internal class DelegatedSwipeRefreshLayout(context: Context, attrs: AttributeSet?) : SwipeRefreshLayout(context, attrs) {

    private var viewDelegate: RefreshViewDelegate? = null

    fun setViewDelegate(delegate: RefreshViewDelegate) {
        viewDelegate = delegate
    }

    /**
     * True means the content can still scroll up, so a downward pull scrolls it instead of
     * starting a refresh. With no delegate, the default check runs.
     */
    override fun canChildScrollUp(): Boolean = viewDelegate?.canScrollUp() ?: super.canChildScrollUp()
}

internal fun interface RefreshViewDelegate {
    fun canScrollUp(): Boolean
}
