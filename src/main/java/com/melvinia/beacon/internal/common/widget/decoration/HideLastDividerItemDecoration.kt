/*
 * Item decoration for vertical RecyclerView lists that draws the theme's list divider under each
 * item except the last. The divider comes from the theme's listDivider attribute, read once when
 * the decoration is built. getItemOffsets reserves space below each item for the divider's height,
 * and onDraw paints the divider into that space. Both use isLastItem to skip the final item. When
 * the theme gives no divider, nothing is reserved or drawn.
 */
package com.melvinia.beacon.internal.common.widget.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View

/**
 * This works similar to [DividerItemDecoration] but supports the removal of a
 * divider on the last item.
 */
internal class HideLastDividerItemDecoration(context: Context) : RecyclerView.ItemDecoration() {

  private var divider: Drawable? = null
  private val bounds = Rect()

  init {
    val a = context.obtainStyledAttributes(ATTRS)
    divider = a.getDrawable(0)
    if (divider == null) {
      Log.w(TAG, "@android:attr/listDivider was not set in the theme used for this " +
          "DividerItemDecoration. Please set that attribute all call setDrawable()")
    }
    // The styled attribute array must be recycled after reading the drawable.
    a.recycle()
  }

  private fun drawVertical(c: Canvas, parent: RecyclerView) {
    // The canvas is saved so that the padding clip below is undone by restore at the end.
    c.save()
    val left: Int
    val right: Int

    // With clipToPadding, dividers span only the padded width and are clipped to the padded area;
    // otherwise they span the full width.
    if (parent.clipToPadding) {
      left = parent.paddingLeft
      right = parent.width - parent.paddingRight
      c.clipRect(left, parent.paddingTop, right, parent.height - parent.paddingBottom)
    } else {
      left = 0
      right = parent.width
    }

    val childCount = parent.childCount
    for (i in 0 until childCount) {
      val child = parent.getChildAt(i)

      if (isLastItem(child, parent)) {
        continue
      }

      parent.getDecoratedBoundsWithMargins(child, bounds)
      // For example, a bounds bottom of 120, a translationY of 4.6 (rounded to 5) and a divider
      // height of 2 give bottom 125 and top 123, so the divider follows items that are moving.
      val bottom = bounds.bottom + Math.round(child.translationY)
      val top = bottom - (divider?.intrinsicHeight ?: 0)
      divider?.setBounds(left, top, right, bottom)
      divider?.draw(c)
    }
    c.restore()
  }

  private fun isLastItem(child: View, parent: RecyclerView): Boolean {
    val adapter = parent.adapter
    val position: Int = parent.getChildAdapterPosition(child)
    val layoutManager = parent.layoutManager

    // In a reversed LinearLayoutManager the last item is adapter position 0; otherwise it is
    // itemCount - 1, and with no adapter no item counts as last.
    return if (layoutManager is LinearLayoutManager && layoutManager.reverseLayout) {
      position == 0
    } else {
      adapter != null && position == adapter.itemCount - 1
    }
  }

  override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
    if (divider == null) {
      outRect.set(0, 0, 0, 0)
      return
    }

    if (isLastItem(view, parent)) {
      outRect.set(0, 0, 0, 0)
    } else {
      // Space for the divider is reserved only at the bottom, matching where drawVertical paints
      // it.
      outRect.set(0, 0, 0, divider?.intrinsicHeight ?: 0)
    }
  }

  override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
    if (parent.layoutManager != null && divider != null) {
      drawVertical(c, parent)
    }
  }

  companion object {
    private const val TAG = "HideLastDivDecoration"
    private val ATTRS = intArrayOf(android.R.attr.listDivider)
  }
}
