/*
 * View helpers for showing, hiding and fading, an EditText watcher built from optional lambdas,
 * Glide image loading, app bar expand and collapse, and ListView header and footer checks.
 * crossfade and fadeIn set alpha to 0 and make the view visible, then animate it to full opacity
 * over the platform's short animation time. crossfade hides the other view only after its fade-out
 * ends.
 */
package com.melvinia.beacon.internal.extensions

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.support.design.widget.AppBarLayout
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.DrawableImageViewTarget

internal fun View.crossfade(hiding: View) {
    val shortAnimationDuration = this.context.resources.getInteger(android.R.integer.config_shortAnimTime).toLong()

    // Alpha is zeroed before the view is shown, so it never appears at full opacity before the
    // fade starts.
    alpha = 0f
    show()
    animate()
        .alpha(1f)
        .setDuration(shortAnimationDuration)
        .setListener(null)

    hiding.animate()
        .alpha(0f)
        .setDuration(shortAnimationDuration)
        .setListener(object : AnimatorListenerAdapter() {
            // The view becomes GONE only after the fade finishes, so it keeps its layout space
            // while fading. Its alpha stays 0, and only crossfade and fadeIn reset it when showing
            // it again.
            override fun onAnimationEnd(animation: Animator) {
                hiding.hide()
            }
        })
}

internal fun View.fadeIn() {
    val shortAnimationDuration = this.context.resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
    alpha = 0f
    show()
    animate()
        .alpha(1f)
        .setDuration(shortAnimationDuration)
        .setListener(null)
}

/**
 * Each callback is optional, and null ones are skipped. The watcher is returned so the caller can
 * later pass it to removeTextChangedListener.
 */
internal fun EditText.addTextWatcher(
    beforeTextChanged: ((CharSequence, Int, Int, Int) -> Unit)? = null,
    onTextChanged: ((CharSequence, Int, Int, Int) -> Unit)? = null,
    afterTextChanged: ((Editable) -> Unit)? = null
): TextWatcher {
    val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            beforeTextChanged?.invoke(s, start, count, after)
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            onTextChanged?.invoke(s, start, before, count)
        }

        override fun afterTextChanged(s: Editable) {
            afterTextChanged?.invoke(s)
        }
    }
    addTextChangedListener(textWatcher)
    return textWatcher
}

internal fun EditText.afterTextChanged(action: (Editable) -> Unit): TextWatcher =
    addTextWatcher(afterTextChanged = action)

internal fun EditText.setTextAndSelect(text: String) {
    setText(text)
    // This puts the cursor at the end of the new text.
    setSelection(text.length)
}

internal fun ImageView.loadImage(imageUrl: String, target: DrawableImageViewTarget) {
    // The image is center-cropped and delivered to the given target, not directly to this view.
    Glide.with(context)
        .load(imageUrl)
        .apply(RequestOptions().centerCrop())
        .into(target)
}

internal fun View.hide() {
    // GONE removes the view from layout, unlike invisible(), which keeps its space.
    visibility = View.GONE
}

internal fun View.show() {
    visibility = View.VISIBLE
}

internal fun View.invisible() {
    visibility = View.INVISIBLE
}

fun AppBarLayout.collapse() {
    // The second argument animates the change.
    setExpanded(false, true)
}

fun AppBarLayout.expand() {
    setExpanded(true, true)
}

internal fun ListView.isHeaderAdded(): Boolean = headerViewsCount >= 1

internal fun ListView.isFooterAdded(): Boolean = footerViewsCount >= 1
