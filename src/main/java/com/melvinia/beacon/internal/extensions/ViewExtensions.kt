/*
 * Android view helpers that colour widgets from the Beacon settings, show snackbars, hide the
 * keyboard, render HTML with images into a TextView and load image thumbnails. Each colouring call
 * reads the colours afresh through BeaconComponent.getValue with the view's context. The luminance
 * check decides whether a light-background colour replaces the primary one. tint applies a colour
 * filter that tintItems and the floating button helper reuse.
 */
package com.melvinia.beacon.internal.extensions

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.support.annotation.ColorInt
import android.support.annotation.StringRes
import android.support.design.widget.FloatingActionButton
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.support.v4.graphics.drawable.DrawableCompat
import android.support.v4.text.HtmlCompat
import android.support.v4.text.util.LinkifyCompat
import android.support.v4.widget.ImageViewCompat
import android.text.util.Linkify
import android.view.Menu
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.melvinia.beacon.internal.common.BeaconComponent
import com.melvinia.beacon.internal.common.widget.HtmlImageGetter
import com.melvinia.beacon.ui.R

/**
 * Compared against the brightness from isLuminanceMoreThanVisualThreshold, whose weights sum to
 * 790, so the scale runs from 0 up to 201 for white.
 */
private val luminanceThreshold = 138

internal fun ProgressBar.applyBeaconColor() {
    BeaconComponent.getValue(context).colors.primaryColor.let {
            indeterminateTintList = ColorStateList.valueOf(it)
        }
}

internal fun ImageView.applyBeaconColor() {
    BeaconComponent.getValue(context).colors.primaryColor.let {
            ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(it))
        }
}

internal fun TextView.applyBeaconTextColour() {
    BeaconComponent.getValue(context).colors.textColor
        .let { setTextColor(it) }
}

internal fun ImageView.applyBeaconColorWhenOnLightBackground() {
    var colorToApply = BeaconComponent.getValue(context).colors.primaryColor
    // A primary colour at or above the threshold is swapped. For example, white scores 201 and is
    // replaced, while pure blue scores 12 and is kept.
    if (colorToApply.isLuminanceMoreThanVisualThreshold()) {
        colorToApply = BeaconComponent.getValue(context).colors.colorForLightBackground
    }
    ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(colorToApply))
}

internal fun View.snack(message: String, length: Int = Snackbar.LENGTH_LONG) {
    Snackbar.make(this, message, length).show()
}

internal fun View.snack(@StringRes messageRes: Int, length: Int = Snackbar.LENGTH_LONG) {
    val string = resources.getString(messageRes)
    Snackbar.make(this, string, length).show()
}

/**
 * Hides the soft keyboard from the window this view is attached to.
 */
internal fun View.hideKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(this.windowToken, 0)
}

/**
 * Sets the state of the button to enabled or disabled, and in addition applies the colour accordingly.
 */
internal fun Button.setEnabledAndApplyBackgroundColor(enabled: Boolean) {
    this.isEnabled = enabled
    // Enabled buttons go through applyBeaconColor, which also covers a missing background. The
    // disabled branch tints the existing background with the resource colour.
    if (enabled) {
        applyBeaconColor()
    } else {
        val disabledColor = ContextCompat.getColor(context, R.color.hs_beacon_button_disabled_bg)
        DrawableCompat.setTint(background, disabledColor)
    }
}

/**
 * Colors in the button with the Beacon colour taken from settings.
 */
internal fun Button.applyBeaconColor() {
    BeaconComponent.getValue(context).colors.primaryColor
        .let {
            // An existing background keeps its shape and is only tinted; without one, a plain
            // ColorDrawable in the primary colour is set.
            if (background != null) {
                DrawableCompat.setTint(background, it)
            } else {
                background = ColorDrawable(it)
            }
        }
}

internal fun FloatingActionButton.applyBeaconColor() {
    BeaconComponent.getValue(context).colors.primaryColor
        .let {
            // The background takes the primary colour and the icon the text colour, both through a
            // SRC_ATOP colour filter.
            contentBackground.tint(it)
        }

    BeaconComponent.getValue(context).colors.textColor
        .let {
            drawable.tint(it)
        }
}

internal fun TextView.formatTextAsHtmlWithImages() {
    // Empty text is left alone. The text is re-read as a plain string, so any existing spans are
    // dropped before HTML parsing; links are added afterwards so they apply to the rendered text.
    if (!text.isNullOrEmpty()) {
        val imageGetter = HtmlImageGetter(this)
        val html = if (Build.VERSION.SDK_INT >= 24) {
            HtmlListTagHandler.replaceHtmlListTagsWithCustomListTags(text.toString())
        } else {
            text.toString()
        }

        text = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY, imageGetter, HtmlListTagHandler())
        LinkifyCompat.addLinks(
            this, Linkify.ALL
        )
    }
}

internal fun ImageView.setThumbnailFromURI(uri: Uri, context: Context) {
    val thumbnailWidth =
        context.resources.getDimension(R.dimen.hs_beacon_message_attachment_thumbnail_width).toInt()
    val thumbnailHeight =
        context.resources.getDimension(R.dimen.hs_beacon_message_attachment_thumbnail_height).toInt()

    // The full image is decoded from the content URI first, then scaled and cropped to the
    // thumbnail size in pixels, truncated from the dimension resources.
    val bitmap = ThumbnailUtils.extractThumbnail(
        MediaStore.Images.Media.getBitmap(context.contentResolver, uri), thumbnailWidth, thumbnailHeight
    )
    setImageBitmap(bitmap)
}

internal fun Int.isLuminanceMoreThanVisualThreshold(): Boolean {
    // The channels are weighted, summed, divided by 1000 and rounded. For example, grey
    // 128,128,128 gives 101.12, which rounds to 101 and stays below the threshold.
    val valueThatRepresentsPerceivedBrightness = Math.rint(
        ((Color.red(this) * 219) + (Color.green(this) * 522) + (Color.blue(this) * 49)).toDouble() / 1000
    )
    return valueThatRepresentsPerceivedBrightness >= luminanceThreshold
}

internal fun Drawable.tint(@ColorInt color: Int) {
    setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
}

internal fun Menu.tintItems(@ColorInt color: Int) {
    repeat(size()) { index ->
        getItem(index).let {
            it.icon?.let { drawable ->
                drawable.mutate()
                drawable.tint(color)
            }
        }
    }
}
