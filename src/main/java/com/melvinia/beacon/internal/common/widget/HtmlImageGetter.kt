/*
 * Supplies drawables for images in HTML shown in a text view. Each image source gets an empty
 * placeholder at once, while Glide loads the bitmap asynchronously. When the bitmap arrives, it is
 * wrapped, scaled to the text view's width and handed to the placeholder, which then draws it.
 */
package com.melvinia.beacon.internal.common.widget

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.Html
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

internal class HtmlImageGetter(
  private val textView: TextView
) : Html.ImageGetter {

  private val pendingDrawables: MutableList<DrawableTarget> = mutableListOf()

  override fun getDrawable(source: String?): Drawable {
    val placeholder = PlaceholderDrawable()
    Glide.with(textView.context)
        .asBitmap()
        .load(source)
        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
        .into(DrawableTarget(textView, placeholder))
    pendingDrawables.add(DrawableTarget(textView, placeholder))

    return placeholder
  }

  class DrawableTarget(
    val textView: TextView,
    val placeholder: PlaceholderDrawable
  ) : SimpleTarget<Bitmap>() {

    override fun onResourceReady(
      resource: Bitmap,
      transition: Transition<in Bitmap>?
    ) {
      val drawable = BitmapDrawable(textView.resources, resource)
      applyDrawable(drawable)
    }

    private fun applyDrawable(
      drawable: BitmapDrawable
    ) {
      // Posting runs the update on the view's message queue. The height keeps the bitmap's aspect
      // ratio, so a 200 by 100 image in a 600-wide view gets 600 by 300.
      textView.post {
        val width = textView.width
        val height = width * drawable.intrinsicHeight / drawable.intrinsicWidth

        val bounds = Rect(0, 0, width, height)
        drawable.bounds = bounds

        placeholder.bounds = bounds
        placeholder.setDrawable(drawable)

        textView.apply {
          // Assigning the text back to itself makes the view lay out the spans again with the
          // placeholder's new bounds.
          text = text
          invalidate()
        }
      }
    }
  }

  inner class PlaceholderDrawable : BitmapDrawable() {
    private var drawable: Drawable? = null

    fun setDrawable(drawable: Drawable?) {
      this.drawable = drawable
    }

    override fun draw(
      canvas: Canvas
    ) {
      drawable?.draw(canvas)
    }
  }
}
